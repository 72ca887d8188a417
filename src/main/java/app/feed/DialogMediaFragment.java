/*
 * Shows one ImageItem's file full-screen, either as a zoomable image loaded by Picasso or as a
 * video in a VideoView with a MediaController. The item comes in through the constructor and is
 * also written into the argument bundle, so onCreate can restore it when the fragment is rebuilt
 * with the empty constructor. onActivityCreated uses MyApplication.isImageFile to choose image or
 * video mode. setMenuVisibility starts playback when shown and stops it when hidden. All views are
 * looked up through findCachedView, whose cache is cleared in onDestroyView so views from a
 * destroyed layout are not handed out again.
 */
package app.feed;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import app.model.ImageItem;

import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;
import com.ortiz.touchview.TouchImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

public final class DialogMediaFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a view id (boxed Integer) to the View found in the current layout; created lazily by
     * findCachedView and emptied in onDestroyView.
     */
    public HashMap viewCache;
    public ImageItem post;
    public int index;

    @Override // androidx.fragment.app.Fragment
    public void setMenuVisibility(boolean visible) {
        // A true argument starts playback and a false one stops it; exceptions from either path
        // are printed rather than thrown.
        try {
            if (visible) {
                playMedia();
            } else if ((VideoView) findCachedView(R.id.videoView) != null) {
                VideoView videoView = (VideoView) findCachedView(R.id.videoView);
                videoView.stopPlayback();
            }
            super.setMenuVisibility(visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        MyApplication instance = MyApplication.getInstance();
        ImageItem imageItem = this.post;
        // Image files switch the layout to the TouchImageView; every other path is treated as
        // video.
        if (instance.isImageFile(imageItem.imagePath)) {
            ImageView imageview = (TouchImageView) findCachedView(R.id.imageview);
            imageview.setVisibility(View.VISIBLE);
            VideoView videoView = (VideoView) findCachedView(R.id.videoView);
            videoView.setVisibility(View.GONE);
            Picasso picasso = Picasso.get();
            ImageItem imageItem2 = this.post;
            // The path is a local file, so it is wrapped with Uri.fromFile before Picasso loads
            // it; no load callback is passed.
            picasso.load(Uri.fromFile(new File(imageItem2.imagePath))).into((TouchImageView) findCachedView(R.id.imageview), null);
        } else {
            VideoView videoView2 = (VideoView) findCachedView(R.id.videoView);
            videoView2.setVisibility(View.VISIBLE);
            ImageView imageview2 = (TouchImageView) findCachedView(R.id.imageview);
            imageview2.setVisibility(View.GONE);
            // Playback starts here only when the page is already user-visible; otherwise it waits
            // for setMenuVisibility(true).
            if (getUserVisibleHint() && this.post != null) {
                playMedia();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only fills post when the constructor did not, which is the case after recreation through
        // the no-argument constructor; the "post" key matches the one written in the item
        // constructor.
        if (this.post == null && getArguments() != null) {
            this.post = (ImageItem) getArguments().getSerializable("post");
        }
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

    public DialogMediaFragment() {
    }

    public DialogMediaFragment(ImageItem imageItem) {
        this.post = imageItem;
        Bundle arguments = new Bundle();
        arguments.putSerializable("post", imageItem);
        setArguments(arguments);
    }

    /**
     * Returns the cached view on a hit; on a miss it searches the fragment's root view and caches
     * the result. Returns null without caching when getView() is null.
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

    public final void playMedia() {
        try {
            ImageItem imageItem = this.post;
            String imagePath = imageItem.imagePath;
            // With no path nothing is configured and the video view is left untouched.
            if (imagePath == null) {
                return;
            }
            MediaController mediaController = new MediaController(getActivity());
            VideoView videoView = (VideoView) findCachedView(R.id.videoView);
            // The listener is registered before setVideoURI, so start() and showing the controls
            // run once preparation finishes; a VideoView cannot start before it is prepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                public final void onPrepared(MediaPlayer mediaPlayer) {
                    VideoView videoView2 = (VideoView) DialogMediaFragment.this.findCachedView(R.id.videoView);
                    videoView2.start();
                    mediaController.show();
                }
            });
            VideoView videoView2 = (VideoView) findCachedView(R.id.videoView);
            videoView2.setMediaController(mediaController);
            mediaController.setMediaPlayer((VideoView) findCachedView(R.id.videoView));
            VideoView videoView3 = (VideoView) findCachedView(R.id.videoView);
            ImageItem imageItem2 = this.post;
            // Setting the URI begins asynchronous preparation, which later calls the listener
            // above.
            videoView3.setVideoURI(Uri.parse(imageItem2.imagePath));
            VideoView videoView4 = (VideoView) findCachedView(R.id.videoView);
            // Any exception in this method, such as a missing view before the layout exists, is
            // swallowed, so playback simply does not begin.
            videoView4.requestFocus();
        } catch (Exception e) {
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
    }
}
