/*
 * Collects the string keys for stored preferences and install or update flags, plus a few Android
 * string resource ids. All of them are implicitly public static final interface fields.
 */
package com.lanmenix.knowyourself;

public interface Constants {

    /***PREFERENCE IDS FOR APP USE***/
    String PRIMARY_USER_ID = "primary_user_id";
    String COLOR_THEME = "color_theme";
    String VERSION_INITIALLY_INSTALLED = "version_initially_installed";
    String APP_UPDATED = "app_updated";
    String NEW_INSTALL = "new_install";
    String APP_UPDATED_TO_4_3 = "app_updated";
    String DATABASE_SET = "database_set";
    String CHANGE_TEST_NAME = "change_test_name";
    String SHOW_NEW_FEATURE_4_3 = "showed_new_feature_4_3";
    String SHOW_NEW_FEATURE_4_4_2 = "showed_new_feature_4_4_2";
    String UPDATE_VERSION = "update_version";
    String IS_RELEASED_CHANGED = "is_released_changed";
    String IS_RELEASED_CHANGED_4_4_14 = "is_released_changed_4_4_14";

    String UNSELECTED_EARNED_TESTS = "unselected_earned_tests";



 /* *** Checked for installation /update**** */
    String PREFS_SAVED_TO_DATABASE_4_1 = "prefs_saved_to_database_4_1";
    String UPDATE_DATABASE_4_1 = "update_database_4_1";
    String PREFS_SET_4_3 = "prefs_set_4_3";
    /**
     * AdUtils reads this key from the default SharedPreferences with a default of true. It commits
     * false once the support package is found, and later checks then skip that package lookup.
     */
    String USE_ADS = "use_ads";

    String PRIMARY_USER = "primary_user";
    String LANGUAGE = "language";

    String ROOM_DATA_NAME = "know_yourself_database";
    String INIT_PASSWORD = "init_password";

    String COLOR_UPDATE_MESSAGE = "color_update_message";
    String NEW_FEATURE = "new_feature";

    String BACKUP_SAVED = "backup_saved";
    String DATANAME = "dataname";
    /**
     * These four are int resource ids, not text, so they must be resolved through a Context or
     * Resources getString call before use.
     */
    int GOOGLELINK = R.string.googlelink;
    int GOOGLESTR = R.string.app_title_google;
    int DATADIR = R.string.data_file;
    int ADAPTY_KEY = R.string.adaptySDKkey;

    /***ONDEVICE DATA FOR VERSIONS OF APP INSTALLED******/
    String AGREE_TERMS = "agree_terms";
    String TO_UPDATE = "update";
    String OPEN_COUNT = "open_count";
    /**
     * For any key that is read from stored data, changing its string value leaves the values saved
     * under the old key unreachable.
     */
    String DATA_RESTORE_FILE = "com.lanmenix.knowyourself_data";
    String DATABASE_VERSION_BACKUP = "database_version_backup";

    String RESTORE_DATA_COMPLETE = "restore_data_complete";

    String TESTS_ADDED_4_3 = "tests_added_4_3_1";

    String TESTS_ADDED_4_3_6 = "tests_added_4_3_6";
    String TESTS_ADDED_4_4_2 = "tests_added_4_4_2";

}
