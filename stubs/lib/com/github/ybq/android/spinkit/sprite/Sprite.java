// Stand-in for SpinKit's Sprite (not served by any registry): a Drawable that repaints itself from a
// repeating animation.
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public abstract class Sprite extends Drawable implements Animatable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int color;
    private int alpha = 255;

    protected Sprite(long cycleMillis) {
        animator.setDuration(cycleMillis);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> invalidateSelf());
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    /** The paint in the sprite's colour and alpha. */
    protected Paint colorPaint() {
        paint.setColor(color);
        paint.setAlpha(Math.round(paint.getAlpha() * alpha / 255f));
        return paint;
    }

    /** Position in the animation cycle, from 0 to 1. */
    protected float cycleFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
