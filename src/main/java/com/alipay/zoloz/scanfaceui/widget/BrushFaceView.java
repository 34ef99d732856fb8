/*
 * Custom view that draws face-guide artwork from bitmaps decoded once in the constructor, centred
 * in the view and scaled by a density-based factor. onDraw picks a drawing path from the animating
 * flag. The static path draws the first circle/smile pair, or a single multi-face image when state
 * is 21. The animating path draws the second pair with the circle rotated. The public translate,
 * rotation, alpha and state fields are shared drawing state. setStartAnim passes this view to
 * animator listeners defined elsewhere, and setVisibility(INVISIBLE) cancels the animator and puts
 * those fields back to their defaults.
 */
package com.alipay.zoloz.scanfaceui.widget;

import app.quavorio.widget.BrushAnimatorListener;
import app.quavorio.widget.BrushUpdateListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-component-scanfaceui",Product="业务组件",Level="product")
public class BrushFaceView extends View {
    private static final String TAG = "BrushFacePayAnimView";

    public Bitmap circleBitmap1;
    public Bitmap smileBitmap1;
    public Bitmap circleBitmap2;
    public Bitmap smileBitmap2;
    public Bitmap multiFaceBitmap;

    public int viewWidth;
    public int viewHeight;
    public int alpha = 255;

    public float translateX = 0;
    public float translateY;
    public float rotation = 0;
    public float scaleFactor = 1;
    /**
     * Ratio of 107 to the screen's densityDpi, set in the constructor; for example, on a 320 dpi
     * screen 107/320 ≈ 0.334, so bitmaps are drawn at about a third of their decoded pixel size.
     */
    public float densityScale;
    public boolean animating = false;


    public ValueAnimator animator;

    public PaintFlagsDrawFilter drawFilter;

    public Rect srcRect = new Rect();
    public Rect dstRect = new Rect();
    public Paint paint = new Paint();

    /**
     * Compared only against 21 in drawFacePair; reset to 0 when the view becomes invisible.
     */
    public int state;

    public BrushFaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushFaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        circleBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.circle_1);
        smileBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.smile_1);

        circleBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.circle_2);
        smileBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.smile_2);

        multiFaceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.multi_face_1);

        densityScale = 107f / context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Centres the bitmap at its own pixel size: a 400x400 view and a 100x100 bitmap give the
     * destination (150,150)-(250,250). The canvas is then scaled about the view centre, so the
     * bitmap stays centred after scaling. The scale is not undone here, which is why every caller
     * wraps the call in save/restore. The given alpha is written into the shared paint.
     */
    public final void drawScaledBitmap(Canvas canvas, Bitmap bp, int alpha) {
        int srcW = bp.getWidth();
        int srcH = bp.getHeight();
        int dstW = srcW;
        int dstH = srcH;
        // viewWidth and viewHeight come from onLayout; before the first layout they are 0.
        int startX = (viewWidth - dstW) / 2;
        int startY = (viewHeight - dstH) / 2;
        srcRect.set(0, 0, srcW, srcH);
        dstRect.set(startX, startY, startX + dstW, startY + dstH);

        paint.setAlpha(alpha);
        canvas.scale(densityScale, densityScale, (float) viewWidth / 2, (float) viewHeight / 2);
        canvas.drawBitmap(bp, srcRect, dstRect, paint);
    }

    public final void drawFacePair(Canvas canvas, Bitmap circleBp, Bitmap smileBp) {
        // The filter turns on anti-aliasing and bitmap filtering for the scaled draw, and it is
        // cleared before each return.
        canvas.setDrawFilter(drawFilter);
        // State 21 replaces both images with the multi-face bitmap at full opacity, ignoring the
        // alpha and translation fields.
        if (state == 21) {
            canvas.save();
            canvas.translate(0, 0);
            drawScaledBitmap(canvas, multiFaceBitmap, 255);
            canvas.restore();
            canvas.setDrawFilter(null);
            return;
        }

        canvas.save();
        //translate the layer
        canvas.translate(0, 0);
        //set scale factor
        drawScaledBitmap(canvas, circleBp, alpha);
        canvas.restore();

        // Only the smile layer is shifted by translateX/translateY; the circle stays centred.
        canvas.save();
        //translate the layer
        canvas.translate(translateX, translateY);
        //set scale factor
        drawScaledBitmap(canvas, smileBp, alpha);
        canvas.restore();
        canvas.setDrawFilter(null);
    }

    /**
     * Rotates only the circle, by rotation degrees about the view centre; the smile is drawn
     * unrotated on top, and the outer save/restore wraps both layers.
     */
    public final void drawRotatingPair(Canvas canvas, Bitmap circleBp, Bitmap smileBp) {
        canvas.save();
        canvas.save();
        canvas.translate(0, 0);
        canvas.rotate(rotation, viewWidth / 2.0F, viewHeight / 2.0F);
        drawScaledBitmap(canvas, circleBp, alpha);
        canvas.restore();

        canvas.save();
        canvas.translate(0, 0);
        drawScaledBitmap(canvas, smileBp, alpha);
        canvas.restore();

        canvas.restore();
        canvas.setDrawFilter(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // animating is set by setStartAnim and cleared when the view is made INVISIBLE.
        if (animating) {
            drawRotatingPair(canvas, circleBitmap2, smileBitmap2);
        } else {
            drawFacePair(canvas, circleBitmap1, smileBitmap1);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        viewWidth = r - l;
        viewHeight = b - t;
    }

    /**
     * Sets animating before anything else so the next draw already uses the second pair. The
     * animator (a float from 0 to 1 over 500 ms) is created only on the first call, so a listener
     * passed on a later call is not attached. Each call that finds the animator not running adds
     * another update listener, then starts it with infinite repeat.
     */
    public void setStartAnim(AnimationListener listener) {
        this.animating = true;

        if (null == animator) {
            float start = 0f;
            float end = 1.0f;
            animator = ValueAnimator.ofFloat(start, end);
            animator.setDuration(500);
            animator.addListener(new BrushAnimatorListener(this, listener));
        }

        if (!animator.isRunning()) {
            animator.addUpdateListener(new BrushUpdateListener(this));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    // stop anim and reset
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only INVISIBLE triggers the reset; GONE and VISIBLE leave the animator and drawing
        // fields as they are, and invalidate redraws with the static pair.
        if (visibility == View.INVISIBLE) {
            if (null != animator && animator.isRunning()) {
                animator.cancel();
            }
            state = 0;
            translateX = 0;
            translateY = 0;
            scaleFactor = 1f;
            rotation = 0;
            alpha = 255;
            animating = false;

            invalidate();
        }
    }

    /**
     * Handed to BrushAnimatorListener together with this view when the animator is first created.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
