/*
 * One comment as Gson reads it from user_name and user_comment; AdapterUserComment puts the two
 * values into a row.
 */
package com.fenvedex.Model;

import com.google.gson.annotations.SerializedName;

public class MessageBoardData {

    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_comment")
    private String userComment;

    public String getUserName() {
        return userName;
    }

    public String getUserComment() {
        return userComment;
    }
}
