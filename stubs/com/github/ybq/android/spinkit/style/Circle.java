// Stand-in for the spinner library's Circle style: child sprites placed round a circle.
package com.github.ybq.android.spinkit.style;

import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.SpriteContainer;

/**
 * Abstract and childless here; the library's Circle builds its own twelve dots.
 */
public abstract class Circle extends SpriteContainer {

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect square = clipSquare(bounds);
        int radius = square.width() / 2;
        int dotRadius = radius / 6;
        for (int i = 0; i < getChildCount(); i++) {
            double angle = 2 * Math.PI * i / getChildCount();
            int cx = (int) (square.centerX() + (radius - dotRadius) * Math.sin(angle));
            int cy = (int) (square.centerY() - (radius - dotRadius) * Math.cos(angle));
            getChildAt(i).setDrawBounds(cx - dotRadius, cy - dotRadius, cx + dotRadius, cy + dotRadius);
        }
    }
}
