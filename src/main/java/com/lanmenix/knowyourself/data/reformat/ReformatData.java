/*
 * Task type extending BaseTask that adds no members of its own.
 */
package com.lanmenix.knowyourself.data.reformat;

import com.lanmenix.knowyourself.utilities.asynctask.BaseTask;

public class ReformatData extends BaseTask {
}
