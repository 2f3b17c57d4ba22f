/*
 * Reads and writes typed values in the app's default SharedPreferences, writing each one
 * synchronously with commit(). The Activity overloads of the commit methods also copy each written
 * value into a Pref record and insert it through the preference repository of the AppLock
 * application, while the Context overloads only touch SharedPreferences. Which overload runs
 * depends on the static type of the argument: a variable declared as Context runs the Context
 * version even when it holds an Activity. Getters return a fixed default for a missing key or a
 * null receiver, and the String getters differ in which default they use.
 */
package com.lanmenix.knowyourself.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.prefs.Pref;

public class PrefUtil {

    /**
     * Builds one Pref in which both id and prefKey are the preference key, then fills only the
     * value field named by type, matched case-insensitively. The value must have the boxed class
     * that matches type: "integer" with a Long throws ClassCastException. A type string that
     * matches none of the four branches still inserts a Pref with no value set. The activity must
     * be non-null and its application must be AppLock, or the cast fails; the callers in this
     * class check for null before calling.
     */
    public static void saveSharedPreferenceChange(String key, String type, Object value, final Activity activity) {
        Pref pref = new Pref();
        pref.id = key;
        pref.prefKey = key;
        pref.type = type;
        // The primitive values from the commit methods arrive autoboxed, so an int passed as
        // "integer" becomes an Integer and the cast succeeds.
        if (type.equalsIgnoreCase("boolean")) {
            pref.prefBoolean = (Boolean)value;
        }
        else if (type.equalsIgnoreCase("string")) {
            pref.prefString = (String)value;
        }
        else if (type.equalsIgnoreCase("integer")) pref.prefInteger = (Integer)value;
        else if (type.equalsIgnoreCase("long")) pref.prefLong = (Long)value;
        ((AppLock) activity.getApplication()).getPreferenceRepository().insert(pref);
    }

    public static void commitStringPrefs(String key, String value, final Activity activity) {
        if (activity != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            // commit() blocks until the write is done and its boolean result is ignored, so the
            // repository copy below is inserted whether or not the write succeeded.
            editor.commit();
            saveSharedPreferenceChange(key, "string", value, activity);
        }
    }

    /**
     * Writes to SharedPreferences only and inserts no Pref, unlike the Activity overload.
     */
    public static void commitStringPrefs(String key, String value, final Context ctx) {
        if (ctx != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    public static void commitIntPrefs(String key, int value, final Activity activity) {
        if (activity != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
            saveSharedPreferenceChange(key, "integer", value, activity);
        }
    }

    public static void commitIntPrefs(String key, int value, final Context ctx) {
        if (ctx != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public static void commitLongPrefs(String key, long value, final Context ctx) {
        if (ctx != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public static void commitLongPrefs(String key, long value, final Activity activity) {
        if (activity != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, value);
            editor.commit();
            saveSharedPreferenceChange(key, "long", value, activity);
        }
    }

    public static void commitBooleanPrefs(String key, boolean value, final Activity activity) {
        if (activity != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
            saveSharedPreferenceChange(key, "boolean", value, activity);
        }
    }

    public static void commitBooleanPrefs(String key, boolean value, final Context ctx) {
        if (ctx != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Returns "" both for a null activity and for a missing key, so an empty stored string cannot
     * be told apart from an absent one.
     */
    public static String getStringPrefs(String key, final Activity activity) {
        if (activity == null) {
            return "";
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return preferences.getString(key, "");
    }

    /**
     * 0 is returned for a null activity, for a missing key and for a stored 0 alike.
     */
    public static int getIntPrefs(String key, final Activity activity) {
        if (activity == null) {
            return 0;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return preferences.getInt(key, 0);
    }

    public static long getLongPrefs(String key, final Activity activity) {
        if (activity == null) {
            return 0;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return preferences.getLong(key, 0);
    }

    public static boolean getBooleanPrefs(String key, final Activity activity) {
        if (activity == null) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        return preferences.getBoolean(key, false);
    }

    /**
     * Returns false for a null context, for a missing key and for a stored false alike.
     */
    public static boolean getBooleanPrefs(String key, final Context ctx) {
        if (ctx == null) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getBoolean(key, false);
    }

    /**
     * Unlike the Activity overload, returns null rather than "" for a missing key or a null
     * context.
     */
    public static String getStringPrefs(String key, final Context ctx) {
        if (ctx == null) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getString(key, null);
    }


    /**
     * The caller's default is used only for a missing key; a null context gives null, not the
     * default.
     */
    public static String getStringPrefsDefault(String key, String value, final Context ctx) {
        if (ctx == null) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return preferences.getString(key, value);
    }



}
