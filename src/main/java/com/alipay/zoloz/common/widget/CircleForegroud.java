package com.alipay.zoloz.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * A foreground that covers its bounds with a colour and leaves a hole where the mask is opaque:
 * by default a centred circle. Subclasses give other shapes through createMask1().
 */
public class CircleForegroud extends View {
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mMask;
    private final int mForegroundColor = Color.WHITE;

    public CircleForegroud(Context context) {
        this(context, null);
    }

    public CircleForegroud(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleForegroud(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** The hole, as an alpha mask the size of the view. */
    public Bitmap createMask1() {
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffffff);
        new Canvas(mask).drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        return mask;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMask = w > 0 && h > 0 ? createMask1() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mForegroundColor);
        if (mMask != null) {
            canvas.drawBitmap(mMask, 0, 0, mMaskPaint);
        }
    }
}
