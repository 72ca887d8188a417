// Stand-in for SpinKit's Wave style (not served by any registry):
// five bars that swell in turn from left to right.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    private static final int BARS = 5;

    public Wave() {
        super(1200);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int side = Math.min(bounds.width(), bounds.height());
        float left = bounds.centerX() - side / 2f;
        float slot = side / (float) BARS;
        float barWidth = slot * 0.6f;
        Paint barPaint = colorPaint();
        for (int i = 0; i < BARS; i++) {
            // Each bar runs 0.1 of a cycle behind the one to its left: it grows from 40% to full
            // height over the first fifth of its phase, shrinks back over the next fifth, then rests.
            float phase = (cycleFraction() - i * 0.1f + 1f) % 1f;
            float scale = phase < 0.2f ? 0.4f + 3f * phase : phase < 0.4f ? 1f - 3f * (phase - 0.2f) : 0.4f;
            float half = side * scale / 2f;
            float x = left + i * slot + (slot - barWidth) / 2f;
            canvas.drawRect(x, bounds.centerY() - half, x + barWidth, bounds.centerY() + half, barPaint);
        }
    }
}
