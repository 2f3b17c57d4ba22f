package com.lanmenix.knowyourself;

/**
 * Empty class only used to trigger data binding.
 */

public class DataBindingTriggerClass {
}
