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

    /**
     * Reads the post's video url; playback starts only if the fragment asked to play before the
     * url arrived.
     */
    @Override
    public void onSuccess(int i, Header[] headers, String s) {
        MyApplication.getInstance().hideLoadingDialog();
        try {
            JSONObject graphql = new JSONObject(s).getJSONObject("graphql").getJSONObject("shortcode_media");
            this.owner.videoUrl = graphql.getString("video_url");
            // When shouldPlay is false, the url is only stored for later use.
            if (this.owner.shouldPlay) {
                VideoFragment videoFragment = this.owner;
                String videoUrl = videoFragment.videoUrl;
                videoFragment.playVideo(videoUrl);
            }
        } catch (Exception e) {
        }
    }

    /**
     * On failure the dialog is hidden, and the video url stays as it was.
     */
    @Override
    public void onFailure(int i, Header[] headers, String s, Throwable th) {
        MyApplication.getInstance().hideLoadingDialog();
    }
}
