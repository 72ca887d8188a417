package app.core.main.activities;

import android.widget.Toast;

import com.wellelin.innstatracker.Activities.ProfilePostFullScreenActivity;
import com.wellelin.innstatracker.Application.MyApplication;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Reads the video url of a post from its details and hands it to the viewer to save or share.
 */
public final class PostInfoResponseHandler extends TextHttpResponseHandler {
    public final ProfilePostFullScreenActivity activity;
    /**
     * true shares the video after download. false only saves it.
     */
    public final boolean isShare;

    public PostInfoResponseHandler(ProfilePostFullScreenActivity activity, boolean isShare) {
        super();
        this.activity = activity;
        this.isShare = isShare;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // The loading dialog is hidden on both the success path and the failure path.
        MyApplication.getInstance().hideLoadingDialog();
        String videoUrl;
        try {
            // A reply without graphql.shortcode_media.video_url, such as an image post or an error
            // page, ends in the "Download failed" toast.
            videoUrl = new JSONObject(responseString).getJSONObject("graphql").getJSONObject("shortcode_media").getString("video_url");
        } catch (Exception e) {
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // This runs outside the try, so an exception here is not reported as a failed download.
        activity.downloadVideo(videoUrl, isShare);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        MyApplication.getInstance().hideLoadingDialog();
        Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
    }
}
