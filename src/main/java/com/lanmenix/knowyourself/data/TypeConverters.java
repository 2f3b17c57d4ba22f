package com.lanmenix.knowyourself.data;

import androidx.room.TypeConverter;

import java.util.ArrayList;
import java.util.Collections;

public class TypeConverters {

    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // String.split drops trailing empty strings, so "a,b," gives [a, b]. An empty string gives
        // one empty element, and null (how an empty list is stored) gives an empty list.
        ArrayList<String> al = new ArrayList<>();
        if (value == null) return al;
        String[] list = value.split(",");
        Collections.addAll(al, list);
        return al;
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        // An empty list returns null rather than "", which fromString reads back as an empty
        // list.
        String s = null;
        for (int i = 0; i < list.size(); i++) {
            if (s != null)
                s = s + "," + list.get(i);
            else
                s = list.get(i);
        }
        return s;
    }
}
