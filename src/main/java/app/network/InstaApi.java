package app.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The HD-profile service: answers {"status":bool,"data":{url,full_name,follower_count,
 * following_count,media_count,is_private}} for one user.
 */
public interface InstaApi {
    @FormUrlEncoded
    @POST("profile")
    Call<JsonObject> postInstaAccount(@Field("user_id") String userId, @Field("user_name") String userName);
}
