package com.wellelin.innstatracker.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of progress bars, one per story. The current bar fills over the story's duration; when it
 * is full the next bar starts and the listener hears onNext, after the last one onComplete.
 */
public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<PausableProgressBar> progressBars = new ArrayList<>();
    private int storiesCount;
    // The pager page these stories belong to.
    private int storiesStartIndex = -1;
    private int current = -1;
    private StoriesListener storiesListener;

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public int getStoriesCount() {
        return storiesCount;
    }

    public void setStoriesCount(int storiesCount) {
        this.storiesCount = storiesCount;
    }

    public int getStoriesStartIndex() {
        return storiesStartIndex;
    }

    public void setStoriesStartIndex(int storiesStartIndex) {
        this.storiesStartIndex = storiesStartIndex;
    }

    public int getCurrent() {
        return current;
    }

    public List<PausableProgressBar> getProgressBars() {
        return progressBars;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    /** Lays out one empty bar per story and makes the first current; it runs once started or resumed. */
    public void startStories() {
        removeAllViews();
        progressBars.clear();
        for (int i = 0; i < storiesCount; i++) {
            PausableProgressBar bar = new PausableProgressBar(getContext(), this);
            addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            progressBars.add(bar);
        }
        current = storiesCount > 0 ? 0 : -1;
    }

    public void setAllStoryDuration(long duration) {
        for (PausableProgressBar bar : progressBars) {
            bar.setDuration(duration);
        }
    }

    /** Restarts the row at story index: the bars before it full, the ones after it empty. */
    public void setStoriesCountDebug(int index) {
        if (index < 0 || index >= progressBars.size()) return;
        for (int i = 0; i < progressBars.size(); i++) {
            progressBars.get(i).clear(i < index);
        }
        current = index;
        progressBars.get(index).startProgress();
    }

    /** Ends the current story now, as if its bar had filled. */
    public void skip() {
        if (current < 0) return;
        progressBars.get(current).clear(true);
        onBarFinished(progressBars.get(current));
    }

    /** Goes back one story: the current bar is emptied and the previous one starts over. */
    public void reverse() {
        if (current < 0) return;
        progressBars.get(current).clear(false);
        if (current > 0) current--;
        progressBars.get(current).startProgress();
        if (storiesListener != null) storiesListener.onPrev();
    }

    public void pause() {
        if (current < 0) return;
        progressBars.get(current).pauseProgress();
    }

    public void resume() {
        if (current < 0) return;
        progressBars.get(current).resumeProgress();
    }

    void onBarFinished(PausableProgressBar bar) {
        if (current < 0 || progressBars.get(current) != bar) return;
        if (current + 1 < progressBars.size()) {
            current++;
            progressBars.get(current).startProgress();
            if (storiesListener != null) storiesListener.onNext();
        } else if (storiesListener != null) {
            storiesListener.onComplete();
        }
    }

    /** One story's bar, filled by a timer that a pause holds. */
    public static final class PausableProgressBar extends ProgressBar {
        private static final int MAX = 1000;
        private static final long TICK_MS = 50L;
        private final StoriesProgressView row;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable tick = this::update;
        private long duration = 4000L;
        private boolean running;
        // Time already shown before the last pause, and when the bar last went on (-1 while paused).
        private long shownMs;
        private long resumedAt = -1;

        PausableProgressBar(Context context, StoriesProgressView row) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            this.row = row;
            setMax(MAX);
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        /** Fills the bar from empty over the duration. */
        public void startProgress() {
            clear(false);
            running = true;
            resumeProgress();
        }

        /** Stops the bar and empties it. */
        public void stopProgress() {
            clear(false);
        }

        void pauseProgress() {
            if (resumedAt < 0) return;
            shownMs += SystemClock.uptimeMillis() - resumedAt;
            resumedAt = -1;
            handler.removeCallbacks(tick);
        }

        /** Continues a paused bar, or starts one that is not running. */
        void resumeProgress() {
            if (!running) {
                startProgress();
            } else if (resumedAt < 0) {
                resumedAt = SystemClock.uptimeMillis();
                update();
            }
        }

        private void update() {
            long shown = shownMs + SystemClock.uptimeMillis() - resumedAt;
            if (shown < duration) {
                setProgress((int) (shown * MAX / duration));
                handler.postDelayed(tick, TICK_MS);
            } else {
                clear(true);
                row.onBarFinished(this);
            }
        }

        void clear(boolean full) {
            handler.removeCallbacks(tick);
            running = false;
            shownMs = 0;
            resumedAt = -1;
            setProgress(full ? MAX : 0);
        }
    }
}
