package app.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Facebook video downloader service. The body is {"url": <facebook link>}; the answer carries
 * status, thumbnial, hd_video_link, normal_quality and title.
 */
public interface IndexApi {
    /**
     * Relative to the Retrofit base url; the JSON body is sent as is.
     */
    @POST("index")
    Call<JsonObject> postIndex(@Body JsonObject body);
}
