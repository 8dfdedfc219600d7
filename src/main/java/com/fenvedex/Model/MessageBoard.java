/*
 * Gson target for one page of the message board: status, message, the page's comments and
 * last_page, mapped from snake_case. The boxed Integer fields stay null, not 0, when the JSON
 * omits them.
 */
package com.fenvedex.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageBoard {

    private Integer status;
    private String message;
    private ArrayList<MessageBoardData> data;
    @SerializedName("last_page")
    private Integer lastPage;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<MessageBoardData> getData() {
        return data;
    }

    public Integer getLastPage() {
        return lastPage;
    }
}
