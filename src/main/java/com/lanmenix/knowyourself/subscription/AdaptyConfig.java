/*
 * Declares an empty public class that has no fields or methods.
 */
package com.lanmenix.knowyourself.subscription;

public class AdaptyConfig {
}
