/*
 * One video of the video-list answer. Gson fills it through the snake_case names in
 * @SerializedName, and it has only getters, so its values come solely from parsing.
 */
package com.fenvedex.Model;

import com.google.gson.annotations.SerializedName;

public class EmbededVideoData {

    @SerializedName("embedded_video_id")
    private String embeddedVideoId;
    @SerializedName("embedded_video_name")
    private String embeddedVideoName;
    @SerializedName("embedded_video_link")
    private String embeddedVideoLink;
    /**
     * The like status arrives as a string, not a number or boolean, so callers compare it as text.
     */
    @SerializedName("like_status")
    private String likeStatus;
    /**
     * Primitive counts stay 0 when the JSON omits them, unlike the String fields, which stay null.
     */
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("dislike_count")
    private int dislikeCount;

    public String getEmbeddedVideoId() {
        return embeddedVideoId;
    }

    public String getEmbeddedVideoName() {
        return embeddedVideoName;
    }

    public String getEmbeddedVideoLink() {
        return embeddedVideoLink;
    }

    public String getLikeStatus() {
        return likeStatus;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getDislikeCount() {
        return dislikeCount;
    }
}
