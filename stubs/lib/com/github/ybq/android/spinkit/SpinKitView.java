// Stand-in for SpinKit's SpinKitView (not served by any registry): an indeterminate ProgressBar that
// draws and animates the sprite it is given.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setIndeterminateDrawable(Sprite sprite) {
        super.setIndeterminateDrawable(sprite);
        // ProgressBar sizes its drawable only when its own size changes, so size the new one now.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        // ProgressBar starts and stops an Animatable drawable as the view is attached, shown or
        // hidden; one set while the view already shows is started here.
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            sprite.start();
        }
    }
}
