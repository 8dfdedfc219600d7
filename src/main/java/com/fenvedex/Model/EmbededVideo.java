/*
 * Gson target for the video-list answer: a status code and the list of videos, either of which
 * stays null when the JSON omits it.
 */
package com.fenvedex.Model;

import java.util.ArrayList;

public class EmbededVideo {

    private Integer status;
    private ArrayList<EmbededVideoData> data;

    public Integer getStatus() {
        return status;
    }

    public ArrayList<EmbededVideoData> getData() {
        return data;
    }
}
