/*
 * Legacy answer record mapped by Firebase; the getters return the numeric ids as decimal strings,
 * so a userID of 7 yields "7".
 */
package com.lanmenix.knowyourself.data.olddata;

import com.google.firebase.database.PropertyName;

public class OldAnswer {
    @PropertyName("id")
    public long id;
    public int questionID;
    public int answer;
    public int userID;
    public int aboutUserID;

    public String getId() {
        return String.valueOf(id);
    }

    public String getUserId() {
        return String.valueOf(userID);
    }

    public String getAboutUserId() {
        return String.valueOf(aboutUserID);
    }
}
