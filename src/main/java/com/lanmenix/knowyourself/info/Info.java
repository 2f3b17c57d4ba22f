package com.lanmenix.knowyourself.info;

/**
 * This is a basic Info class holding the fields shared by the info lists.
 */
public class Info {
  /**
   * All fields are public; order and length are held as strings, not numbers.
   */
  public String title;
  public String description;
  public String thumbnail_url;
  public String url;
  public String category;
  public String order;
  public String link_title;
  public String copyright;
  public String summary;
  public String id;
  public boolean isFaq;
  public String length;
  public String transcript;
}
