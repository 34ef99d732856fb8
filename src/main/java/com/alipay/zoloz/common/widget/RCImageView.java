/*
 * Draws an ImageView's picture clipped to the circle inscribed in its bounds, or unclipped, then
 * strokes an optional border along that circle or along the view's edges. Each setter stores its
 * value and calls invalidate, and onDraw reads circle, type and borderWidth afresh on every pass.
 */
package com.alipay.zoloz.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The face-scan UI's avatar view (the rcType/rcBorder* attributes of 009's R): a picture clipped to a
 * circle (setCircle(true) or type 0) or drawn square (type -1), with an optional border of the given
 * colour and width.
 */
public class RCImageView extends ImageView {

    private final Path clip = new Path();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only 0 turns clipping on; the default -1 and any other value leave the picture square unless
     * circle is set.
     */
    private int type = -1;
    private boolean circle;
    private int borderWidth;

    public RCImageView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
        border.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean round = circle || type == 0;
        // Half the shorter side, so a 200x100 view gets radius 50 centred at (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (!round) {
            super.onDraw(canvas);
        } else {
            clip.reset();
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
            // Saving and restoring limits the clip to the picture, so the border drawn afterwards
            // is not clipped.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        }
        if (borderWidth > 0) {
            // The stroke straddles its path, so moving it in by half the width keeps it inside:
            // width 4 on that 200x100 view draws a circle of radius 48 whose outer edge reaches
            // 50.
            float inset = borderWidth / 2f;
            if (round) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - inset, border);
            } else {
                canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, border);
            }
        }
    }
}
