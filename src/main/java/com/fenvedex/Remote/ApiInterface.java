/*
 * Retrofit endpoints resolved against ApiClient.BASE_URL: the video list for a user, and one page
 * of a video's message board. Arguments are sent as the query parameters user_id, page and
 * video_id.
 */
package com.fenvedex.Remote;

import com.fenvedex.Model.EmbededVideo;
import com.fenvedex.Model.MessageBoard;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("embeddedvideo")
    Call<EmbededVideo> GetVideoApi(@Query("user_id") String user_id);

    @GET("messageboard")
    Call<MessageBoard> GetMessageFromApi(@Query("page") int page, @Query("video_id") String video_id);
}
