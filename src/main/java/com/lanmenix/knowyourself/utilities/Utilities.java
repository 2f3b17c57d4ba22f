/*
 * Static helpers that turn a string array into a list, link regex matches in a TextView to one
 * fixed URL and read a string from the default preferences.
 */
package com.lanmenix.knowyourself.utilities;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    public static ArrayList<String> createArrayFromStringList(String[] list) {
        ArrayList<String> listStringArray = new ArrayList<>();
        // A null array gives an empty list, not null.
        if (list != null) Collections.addAll(listStringArray, list);
        return listStringArray;
    }

    public static void addLink(TextView textView, String searchFor, final String linkTo){

        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(final Matcher match, String url) {
                return linkTo;
            }
        };
        // searchFor is compiled as a regular expression, so a "." in it matches any character;
        // every match links to linkTo because the transform filter ignores the matched text.
        Pattern pattern = Pattern.compile(searchFor);
        Linkify.addLinks(textView, pattern, null, null, transformFilter);
    }

    public static String getStringPrefs(String key, String defaultValue, final Context ctx) {
        if (ctx != null) {
            return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, defaultValue);
        }

        // A null context returns the caller's default.
        return defaultValue;
    }
}
