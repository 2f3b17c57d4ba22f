package com.lanmenix.knowyourself.info.article;

/**
 * This is the Article class that stores articles for articles list
 */
public class Article {
  public String title;
  public String description;
  public String url;
  /**
   * A float, so it can hold the fractional values a RatingBar reports.
   */
  public float rating;
  public String id;
  public String category;
  public String content;
}
