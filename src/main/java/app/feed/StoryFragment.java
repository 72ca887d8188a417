/*
 * Shows one story item full-screen from URLs passed to the constructor. Video items play in a
 * VideoView with a MediaController, and anything else is loaded by Picasso into a zoomable image
 * view. onActivityCreated configures an AsyncHttpClient, creates the shared MediaController and
 * picks the mode from postType. setMenuVisibility replays videoUrl when the page is shown, and
 * stops playback and hides the controls when it is hidden. Views are looked up through
 * findCachedView, whose cache is cleared in onDestroyView.
 */
package app.feed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.prefs.Preferences;

import com.wellelin.innstatracker.R;
import com.loopj.android.http.AsyncHttpClient;
import com.ortiz.touchview.TouchImageView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import kotlin.text.StringsKt;

public final class StoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a view id to the View found in the current layout; built lazily and emptied when the
     * view is destroyed.
     */
    public HashMap viewCache;
    public String postType;
    /**
     * Created in onActivityCreated and used by playVideo, its prepared listener and
     * setMenuVisibility.
     */
    public MediaController mediaController;
    public int index;
    public String videoUrl;
    public AsyncHttpClient httpClient;
    public String imageUrl;

    @Override // androidx.fragment.app.Fragment
    public void setMenuVisibility(boolean visible) {
        try {
            if (visible) {
                String url = this.videoUrl;
                // Becoming visible restarts preparation and playback of videoUrl.
                playVideo(url);
            } else if ((VideoView) findCachedView(R.id.videoView) != null) {
                VideoView videoView = (VideoView) findCachedView(R.id.videoView);
                videoView.stopPlayback();
                MediaController mediaController = this.mediaController;
                // The controls are hidden together with stopping playback.
                mediaController.hide();
            }
            super.setMenuVisibility(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.httpClient = new AsyncHttpClient();
        AsyncHttpClient asyncHttpClient = this.httpClient;
        // Each limit is 30000 ms, that is 30 seconds, for the overall, connect and response
        // timeouts.
        asyncHttpClient.setTimeout(30000);
        AsyncHttpClient asyncHttpClient2 = this.httpClient;
        asyncHttpClient2.setConnectTimeout(30000);
        AsyncHttpClient asyncHttpClient3 = this.httpClient;
        asyncHttpClient3.setResponseTimeout(30000);
        AsyncHttpClient asyncHttpClient4 = this.httpClient;
        // The user agent comes from the stored "userAgent" preference, or is an empty string when
        // preferences are not loaded.
        asyncHttpClient4.setUserAgent(Preferences.prefs != null ? Preferences.prefs.getString("userAgent", "") : "");
        // Image mode is the default; the video branch below reverses these visibilities.
        ImageView imageview = (TouchImageView) findCachedView(R.id.imageview);
        imageview.setVisibility(View.VISIBLE);
        VideoView videoView = (VideoView) findCachedView(R.id.videoView);
        videoView.setVisibility(View.GONE);
        // Must exist before playVideo runs, because playVideo and its prepared listener
        // dereference it.
        this.mediaController = new MediaController(getActivity());
        // video posts play in the VideoView, anything else is loaded as an image
        if (StringsKt.equals(this.postType, "GraphVideo", false)) {
            ImageView imageview2 = (TouchImageView) findCachedView(R.id.imageview);
            imageview2.setVisibility(View.GONE);
            VideoView videoView2 = (VideoView) findCachedView(R.id.videoView);
            videoView2.setVisibility(View.VISIBLE);
            String url = this.videoUrl;
            playVideo(url);
        } else {
            // A null or differently cased postType also lands here, since Kotlin's equals is
            // null-safe and compares case-sensitively when ignoreCase is false.
            Picasso picasso = Picasso.get();
            String url = this.imageUrl;
            // The image is loaded from the remote URL string, with no callback.
            picasso.load(url).into((TouchImageView) findCachedView(R.id.imageview), null);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialogscreen, container, false);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public StoryFragment() {
    }

    /**
     * The URLs and type are kept only in fields, not in the argument bundle.
     */
    public StoryFragment(String imageUrl, String postType, String videoUrl) {
        this.imageUrl = imageUrl;
        this.postType = postType;
        this.videoUrl = videoUrl;
    }

    /**
     * Returns a cached view or finds and caches it from the root view. Returns null while
     * getView() is null.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        HashMap hashMap = this.viewCache;
        View cachedView = (View) hashMap.get(Integer.valueOf(id));
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            HashMap hashMap2 = this.viewCache;
            hashMap2.put(Integer.valueOf(id), cachedView);
        }
        return cachedView;
    }

    public final void playVideo(String path) {
        try {
            VideoView videoView = (VideoView) findCachedView(R.id.videoView);
            // Registered before setVideoPath so that start() and showing the controls run once the
            // asynchronous preparation finishes.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    VideoView videoView2 = (VideoView) StoryFragment.this.findCachedView(R.id.videoView);
                    videoView2.start();
                    MediaController mediaController = StoryFragment.this.mediaController;
                    mediaController.show();
                }
            });
            VideoView videoView2 = (VideoView) findCachedView(R.id.videoView);
            videoView2.setMediaController(this.mediaController);
            MediaController mediaController = this.mediaController;
            mediaController.setMediaPlayer((VideoView) findCachedView(R.id.videoView));
            VideoView videoView3 = (VideoView) findCachedView(R.id.videoView);
            // Setting the path starts preparation, which later calls the listener above.
            videoView3.setVideoPath(path);
            VideoView videoView4 = (VideoView) findCachedView(R.id.videoView);
            // Any exception in this setup is swallowed, so the video just does not play.
            videoView4.requestFocus();
        } catch (Exception e) {
        }
    }
}
