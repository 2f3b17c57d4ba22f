package com.lanmenix.knowyourself;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanmenix.knowyourself";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 230040430;
  public static final String VERSION_NAME = "4.4.30";
}
