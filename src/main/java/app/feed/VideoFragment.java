package app.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.prefs.Preferences;

import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;
import com.loopj.android.http.AsyncHttpClient;
import com.ortiz.touchview.TouchImageView;
import com.squareup.picasso.Picasso;

/**
 * Page for one post: the picture, or for a video post the video, whose url is looked up by the
 * post's shortcode and played while the page is on screen.
 */
public final class VideoFragment extends Fragment {
    public String url;
    public String type;
    public String shortcode;
    public String videoUrl;
    // True while the page is on screen; a video url that arrives then is played at once.
    public boolean shouldPlay;
    public MediaController mediaController;

    public VideoFragment() {
    }

    public VideoFragment(String url, String type, String shortcode) {
        this.url = url;
        this.type = type;
        this.shortcode = shortcode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.custom_dialogscreen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TouchImageView imageview = view.findViewById(R.id.imageview);
        VideoView videoView = view.findViewById(R.id.videoView);
        mediaController = new MediaController(getActivity());
        // Only type "GraphVideo" takes the lookup path. Any other type, null included, shows url
        // as a picture.
        if ("GraphVideo".equals(type)) {
            imageview.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            MyApplication.getInstance().showLoadingDialog(getActivity());
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // Timeout in milliseconds, so 30 seconds.
            httpClient.setTimeout(30000);
            httpClient.setUserAgent(Preferences.getString("userAgent"));
            // The video url comes from the post's JSON, found by shortcode. The handler stores it
            // and plays it only if shouldPlay is set.
            httpClient.get(Preferences.getString("BASE_URL") + "p/" + shortcode + "?__a=1", new VideoUrlResponseHandler(this));
        } else {
            imageview.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            Picasso.get().load(url).into(imageview);
        }
    }

    /**
     * Used as the page's visibility signal. A page coming on screen plays a url already fetched; a
     * page leaving stops playback and hides the controls.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        shouldPlay = visible;
        // Before the view exists or after it is gone, only shouldPlay is recorded.
        if (getView() == null) return;
        if (visible) {
            if (videoUrl != null) playVideo(videoUrl);
        } else {
            ((VideoView) getView().findViewById(R.id.videoView)).stopPlayback();
            mediaController.hide();
        }
    }

    public void playVideo(String url) {
        // A view that is already gone ignores the url.
        if (getView() == null) return;
        VideoView videoView = getView().findViewById(R.id.videoView);
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        // Playback starts only once the player has prepared the path set below.
        videoView.setOnPreparedListener(mediaPlayer -> videoView.start());
        videoView.setVideoPath(url);
        videoView.requestFocus();
    }
}
