/*
 * Data holder for one keyed preference, with boolean, string, int and long slots and a type
 * string.
 */
package com.lanmenix.knowyourself.data.model;

public class Pref {
    public String id;

    public String prefKey;

    public boolean prefBoolean;

    public String prefString;

    public int prefInteger;

    public long prefLong;

    public String type;
}
