/*
 * Abstracts any source of a readable SQLiteDatabase, which DataBase stores through init.
 */
package com.lanmenix.knowyourself.data;

import android.database.sqlite.SQLiteDatabase;

public interface DataInterface {
    SQLiteDatabase getReadableDatabase();
}
