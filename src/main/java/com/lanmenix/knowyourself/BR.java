/*
 * Holds the data binding field id 0, which signals all properties.
 */
package com.lanmenix.knowyourself;

public class BR {
  public static final int _all = 0;
}
