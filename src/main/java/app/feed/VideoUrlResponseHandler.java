/*
 * Handles the JSON response for a single post by reading graphql.shortcode_media.video_url into
 * the owning VideoFragment. The loading dialog is hidden in both callbacks. A malformed body is
 * ignored and leaves videoUrl unchanged.
 */
package app.feed;

import com.wellelin.innstatracker.Application.MyApplication;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class VideoUrlResponseHandler extends TextHttpResponseHandler {
    public final VideoFragment owner;

    public VideoUrlResponseHandler(VideoFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        MyApplication.getInstance().hideLoadingDialog();
        try {
            JSONObject media = new JSONObject(responseString).getJSONObject("graphql").getJSONObject("shortcode_media");
            this.owner.videoUrl = media.getString("video_url");
            // When shouldPlay is false the URL is only stored on the owner and playback is not
            // started.
            if (this.owner.shouldPlay) {
                this.owner.playVideo(this.owner.videoUrl);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        MyApplication.getInstance().hideLoadingDialog();
    }
}
