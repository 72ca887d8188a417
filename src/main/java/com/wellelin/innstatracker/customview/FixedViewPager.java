package com.wellelin.innstatracker.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class FixedViewPager extends ViewPager {
    // Locks the pager: while set, touches are never intercepted.
    public boolean locked;

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked is true, touches are never intercepted.
        if (!this.locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException unused) {
                return false;
            }
        } else {
            return false;
        }

    }
}
