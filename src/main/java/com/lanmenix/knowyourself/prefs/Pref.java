/*
 * Room entity storing one preference per row under a string primary key, with a type tag and a
 * separate column for each supported value type.
 */
package com.lanmenix.knowyourself.prefs;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Pref {
    @PrimaryKey
    @NonNull
    public String id;
    public String prefKey;
    public String type;


    public int prefInteger;
    public String prefString;
    public boolean prefBoolean;
    public long prefLong;
}
