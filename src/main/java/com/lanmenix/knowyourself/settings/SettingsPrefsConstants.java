/*
 * Preference key names for settings. OPT_PASSWORD and PASSWORD_PREF both name the same "password"
 * key.
 */
package com.lanmenix.knowyourself.settings;

public interface SettingsPrefsConstants {
    String PASSWORD_SET = "password_set";
    String OPT_PASSWORD = "password";
    String OBF = "obf";
    String PASSWORD_PREF = "password";
    String QUESTION_ANSWER_PREF = "questionAnswer";
    String QUESTION_PREF = "question";
}
