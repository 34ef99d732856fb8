/*
 * Draws a translucent mask over the whole view and cuts a rounded-rectangle hole in it, either at
 * a rectangle the caller sets or, in full-display mode, across the entire view. The drawing
 * happens in an offscreen layer, so the hole clears only the mask and not whatever lies behind the
 * view.
 */
package com.alipay.zoloz.scanfaceui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-component-scanfaceui",Product="业务组件",Level="product")
public class RoundView extends View {
    public final Paint paint;
    public boolean fullDisplay;
    public final RectF roundRect = new RectF();
    /**
     * Default mask is black with alpha 0xE6 (230 of 255, about 90% opaque); setBackgroundColor
     * replaces this value.
     */
    public int maskColor = 0xE6000000;

    public float radiusX = 30;
    public float radiusY = 30;

    /**
     * DST_OUT keeps the destination only where the source is transparent, so an opaque shape
     * erases the mask beneath it.
     */
    public final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

    public RoundView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.paint = new Paint();

        paint.setAntiAlias(true);
        // Keeps the view's own drawing from being skipped.
        setWillNotDraw(false);
    }

    public void setRect(RectF rect) {
        roundRect.set(rect);
    }

    public void setRect(Rect rect) {
        roundRect.set(rect);
    }

    public void setFullDisplay(boolean fullDisplay) {
        this.fullDisplay = fullDisplay;
    }

    public void setRadiusX(float radiusX) {
        this.radiusX = radiusX;
    }

    public void setRadiusY(float radiusY) {
        this.radiusY = radiusY;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // A zero-sized view has nothing to mask, so the layer is not created.
        if (width == 0 || height == 0) {
            return ;
        }

        // Null bounds make the layer cover the whole canvas; restoreToCount later composites it
        // back.
        final int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, height, paint);

        paint.setXfermode(xfermode);
        // Under DST_OUT only this colour's alpha matters; full alpha makes the hole completely
        // clear.
        paint.setColor(0xFFFF0000);

        if (fullDisplay) {
            // Full display overwrites roundRect, so a rectangle passed to setRect earlier is
            // replaced.
            roundRect.set(0, 0, width, height);
        }
        canvas.drawRoundRect(roundRect, radiusX, radiusY, paint);

        try {
            canvas.restoreToCount(saveCount);
        } catch (Throwable ignore) {
        }

        // Clears the xfermode so the next mask fill blends normally.
        paint.setXfermode(null);
    }

    @Override
    public void setBackgroundColor(int maskColor) {
        this.maskColor = maskColor;
    }
}
