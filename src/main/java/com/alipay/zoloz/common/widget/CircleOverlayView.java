/*
 * Fills the view with a dim colour and cuts transparent holes in it: a large "arc" circle starting
 * above the view, an inner circle at the centre, and a dotted ring drawn around the centre. Sizes
 * come from XML attributes; once onSizeChanged knows the width, width percentages replace absolute
 * sizes, the arc is placed and the ring paint is built. The flags mShowArc, mShowCircle and
 * mShowRing choose what onDraw paints. Animators for the arc shrinking into the circle, the
 * background fade and the ring spin write shared fields and call invalidate.
 */
package com.alipay.zoloz.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.alipay.iot.middleware.uiflow.api.R;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 一个可以同时支持渐变圆到大圆的同心圆的自定义View。
 * 该View伴随着圆弧到大圆的过程，背景从渐变透明到灰色。
 *
 * 持续时间和半径可以支持修改。
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
public class CircleOverlayView extends FrameLayout {

    /**
     * Inner circle radius in pixels; replaced by mRadiusPercent times the width when the percent
     * is above 0.
     */
    private float mRadius = 100;
    private float mRadiusPercent = 0;
    private float mCenterX, mCenterY;

    // 起始位置半径、中心位置
    private float mArcCenterX, mArcCenterY;
    /**
     * Moved from mArcCenterY toward mCenterY by the arc animation.
     */
    private float mCurrentArcCenterY; // 随圆移动改变

    /**
     * mArcRadius is the start radius; mCurrentArcRadius is interpolated toward mRadius.
     */
    private float mArcRadius, mCurrentArcRadius; // 开始的圆弧半径

    private int mHeight;
    private int mWidth;

    // 圆的画笔，主要是 clear
    private Paint mCirclePaint;

    // 背景颜色
    private int mBgStartColor = Color.parseColor("#52000000");
    private int mBgEndColor = Color.parseColor("#D5000000");
    /**
     * The colour onDraw fills with; each background method writes it.
     */
    private int mCurrentBgColor;

    /**
     * Rebuilt on every spin frame, because the phase is fixed when the effect is constructed.
     */
    private PathEffect mPathEffect;

    // ring属性
    private Paint mRingPaint;
    private float mRingRadius;
    private float mRingRadiusPercent;
    /**
     * Offset along the ring path in pixels, kept between 0 and mDistance by the spin animator.
     */
    private float mPhase;
    /**
     * Dots around the ring and the divisor for their spacing; a count of 0 makes the spacing
     * infinite.
     */
    private int mRingBlockCount = 30;
    private Path mRingUnit;
    private int mRingColor = Color.parseColor("#979797");
    private float mRingWidth = 5;
    private float mRingWidthPercent;
    /**
     * Arc length between neighbouring dots, set in initRing.
     */
    private float mDistance;
    private ValueAnimator mWhirlAnimator;

    /**
     * Overwritten by the show_arc attribute whenever attributes are read.
     */
    private boolean mShowArc = true;// 默认显示

    private boolean mShowCircle = false;
    private boolean mShowRing = false;

    public CircleOverlayView(@NonNull Context context) {
        this(context, null);
    }

    public CircleOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // hasValue checks keep the field defaults when an attribute is absent; percent attributes
        // are only stored here and applied in onSizeChanged.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleOverlayView);
        if (typedArray != null) {
            if (typedArray.hasValue(R.styleable.CircleOverlayView_inner_radius)) {
                mRadius = typedArray.getDimension(R.styleable.CircleOverlayView_inner_radius, 100);
            }
            if (typedArray.hasValue(R.styleable.CircleOverlayView_innerRadiusPercentBaseParentWidth)) {
                mRadiusPercent = typedArray.getFloat(R.styleable.CircleOverlayView_innerRadiusPercentBaseParentWidth, 0f);
            }

            if (typedArray.hasValue(R.styleable.CircleOverlayView_ring_radius)) {
                mRingRadius = typedArray.getDimension(R.styleable.CircleOverlayView_ring_radius, 100);
            }
            if (typedArray.hasValue(R.styleable.CircleOverlayView_ringRadiusPercentBaseParentWidth)) {
                mRingRadiusPercent = typedArray.getFloat(R.styleable.CircleOverlayView_ringRadiusPercentBaseParentWidth, 0f);
            }

            if (typedArray.hasValue(R.styleable.CircleOverlayView_ring_block_width)) {
                mRingWidth = typedArray.getDimension(R.styleable.CircleOverlayView_ring_block_width, 5);
            }
            if (typedArray.hasValue(R.styleable.CircleOverlayView_ringBlockWidthPercentBaseParentWidth)) {
                mRingWidthPercent = typedArray.getFloat(R.styleable.CircleOverlayView_ringBlockWidthPercentBaseParentWidth, 0f);
            }

            mRingColor = typedArray.getColor(R.styleable.CircleOverlayView_ring_color, mRingColor);
            // The fallback is the literal 30, not the current field value.
            mRingBlockCount = typedArray.getInt(R.styleable.CircleOverlayView_ring_block_count, 30);

            mBgStartColor = typedArray.getColor(R.styleable.CircleOverlayView_bg_color_start, mBgStartColor);
            mBgEndColor = typedArray.getColor(R.styleable.CircleOverlayView_bg_color_end, mBgEndColor);

            mShowArc = typedArray.getBoolean(R.styleable.CircleOverlayView_show_arc, true);
            typedArray.recycle();
        }
        init();
    }


    private void init() {
        setWillNotDraw(false);// 让 onDraw 执行
        // An offscreen layer lets CLEAR erase only this view's pixels, so what lies beneath shows
        // through the holes.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        mCurrentBgColor = mBgStartColor;

        //抗锯齿
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 透明
        mCirclePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Integer division on ints: a width of 1081 gives a centre of 540.0, not 540.5.
        mCenterX = mWidth / 2;// 中心位
        mCenterY = mHeight / 2;

        mArcCenterX = mWidth / 2;
        // The arc starts above the top edge. For a height of 1000, the centre y is -300 and the
        // radius is 1100, so the hole reaches down to y = 800.
        mArcCenterY = (-mHeight) * 0.3f;
        mCurrentArcCenterY = mArcCenterY;

        mArcRadius = mHeight * 1.1f; // 1.1为了超出底层
        mCurrentArcRadius = mArcRadius;

        // 先等View大小确定了再进行计算，等画布大小定了才第一次算
        if (mRingRadiusPercent > 0) {
            mRingRadius = mRingRadiusPercent * mWidth;
        }
        if (mRadiusPercent > 0) {
            mRadius = mRadiusPercent * mWidth;
        }
        if (mRingWidthPercent > 0) {
            mRingWidth = mWidth * mRingWidthPercent;
        }
        // Run after the sizes are final, because the dot size and spacing depend on mRingWidth and
        // mRingRadius. mRingPaint stays null until the first onSizeChanged.
        initRing();
    }

    /**
     * 初始化ring，注意有可能定义的是百分比。
     */
    private void initRing() {
        mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingUnit = new Path();
        // Each dot is a circle whose radius equals mRingWidth, so its diameter is twice the
        // configured block width.
        mRingUnit.addCircle(0, 0, mRingWidth, Path.Direction.CCW);
        // With radius 432 and 30 blocks: 2π·432/30 ≈ 90.5 px between dots.
        mDistance = calRingUnitDistance(mRingRadius, mRingBlockCount);
        // PathDashPathEffect stamps the dot every mDistance pixels along the drawn circle; ROTATE
        // turns each stamp with the path.
        mPathEffect = new PathDashPathEffect(mRingUnit, mDistance, mPhase, PathDashPathEffect.Style.ROTATE);
        mRingPaint.setPathEffect(mPathEffect);
    }

    /**
     * 这里有个约定：只有显示圆弧时才会自动绘制出arc进入圆的过程，否则直接显示终态。
     * 如果时间为0也直接显示终态。
     *
     * 圆弧从远处到圆进眼的过程，持续时间ms
     *
     * @param millisecond
     */
    public void arcToCircle(int millisecond) {
        // Animates only for a positive duration while the arc is shown; otherwise jumps straight
        // to the end state with the ring.
        if (millisecond > 0 && mShowArc) {
            arcToCircle(millisecond, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At animation end the arc hole lies exactly on the inner circle, so only the
                    // ring flag is turned on and mShowCircle stays false.
                    mShowRing = true;
                    invalidate();
                }
            });
        } else {
            showCircle(true);
        }
    }


    /**
     * 圆弧的视图是否显示
     *
     * @param visibility
     */
    public void setArcVisibility(boolean visibility) {
        mShowArc = visibility;
        invalidate();
    }

    /**
     * 重置视图到初始化状态
     */
    public void reset() {
        // Leaves mShowArc and any running spin untouched. After showCircle has cleared the arc
        // flag, the arc stays hidden until setArcVisibility(true).
        mCurrentBgColor = mBgStartColor;
        mCurrentArcCenterY = mArcCenterY;
        mCurrentArcRadius = mArcRadius;
        mShowRing = false;
        mShowCircle = false;
        invalidate();
    }

    /**
     * 立即显示圆以及圆环。
     *
     * @param showRing
     */
    private void showCircle(boolean showRing) {
        // The arc is hidden because the circle takes its place.
        mShowArc = false;
        mShowCircle = true;
        mShowRing = showRing;
        invalidate();
    }


    /**
     * 圆弧向圆的过渡。动画进度0-1，0是圆弧起始状态，1是最终的圆，动画中设置重绘事件。
     */
    private void arcToCircle(final int millisecond, Animator.AnimatorListener aniListener) {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.setDuration(millisecond);
        va.setInterpolator(new AccelerateDecelerateInterpolator());

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = (float) animation.getAnimatedValue();
                // Linear blend from start to end, with per eased by the interpolator. For height
                // 1000, centre 500 and start -300, per 0.5 gives y = 100; for radius 300 and start
                // radius 1100, it gives 700.
                mCurrentArcCenterY = (mCenterY - mArcCenterY) * per + mArcCenterY;
                mCurrentArcRadius = (mRadius - mArcRadius) * per + mArcRadius;
                invalidate();
            }
        });
        // The listener is added before start so its end callback fires.
        if (aniListener != null)
            va.addListener(aniListener);
        va.start();
    }


    /**
     * 绘制从天而降的圆弧
     *
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        // Drawn with the CLEAR paint, so the "arc" is the edge of a hole in the dim fill.
        canvas.drawCircle(mArcCenterX, mCurrentArcCenterY, mCurrentArcRadius, mCirclePaint);
    }

    /**
     * 绘制圆
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mCirclePaint);
    }

    private void drawRing(Canvas canvas) {
        // Uses the ring paint with its dot effect, not the clearing paint, so the dots are visible
        // colour.
        canvas.drawCircle(mCenterX, mCenterY, mRingRadius, mRingPaint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 先刷新背景
        canvas.drawColor(mCurrentBgColor);
        // The holes are cut after the fill so they erase it. The ring is drawn last so dots over
        // the inner hole still show.
        if (mShowArc)
            drawArc(canvas);
        if (mShowCircle)
            drawCircle(canvas);
        if (mShowRing)
            drawRing(canvas);
    }


    /**
     * ring旋转函数
     */
    public void startWhirl() {
        // No duration is set, so one cycle uses ValueAnimator's default of 300 ms, repeating
        // forever.
        mWhirlAnimator = ValueAnimator.ofFloat(0, 1);
        mWhirlAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWhirlAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 因为绘制的单元过程虽然有旋转代码，但是单元到下个单元的变换不是旋转
                mPhase = (float) animation.getAnimatedValue() * mDistance;
                // The paint is null before the first onSizeChanged; the phase is still stored for
                // the first initRing.
                if (mRingPaint != null) {
                    mPathEffect = new PathDashPathEffect(mRingUnit, mDistance, mPhase, PathDashPathEffect.Style.ROTATE);
                    mRingPaint.setPathEffect(mPathEffect);
                }
                invalidate();
            }
        });

        mWhirlAnimator.setInterpolator(new LinearInterpolator());
        mWhirlAnimator.start();
    }

    /**
     * 销毁动画
     */
    public void stopWhirl() {
        if (mWhirlAnimator != null) {
            // Update listeners are removed first, so no further phase changes or redraws happen
            // and the ring keeps its last phase.
            mWhirlAnimator.removeAllUpdateListeners();
            mWhirlAnimator.cancel();
        }
    }


    /**
     * 计算块之间的步长
     *
     * @param radius
     * @param partCount
     * @return
     */
    private float calRingUnitDistance(float radius, int partCount) {
        // Circumference divided by the dot count gives the arc length between dots.
        double perimeter = 2 * Math.PI * radius;
        float result = (float) (perimeter / partCount);
        return result;
    }

    /**
     * 背景渐变成深灰色, ring有单独的animator。重点注意背景色也可以单独的参数。
     *
     * @param millisecond
     * @param aniListener
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void dimBackground(int millisecond, Animator.AnimatorListener aniListener) {
        // 背景带alpha的渐变效果，使用ValueAnimator
        ValueAnimator va = ValueAnimator.ofArgb(mBgStartColor, mBgEndColor);
        va.setDuration(millisecond);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentBgColor = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (aniListener != null)
            va.addListener(aniListener);
        va.start();
    }

    /**
     * Sets the end colour at once, without animating.
     */
    public void dimBackground() {
        mCurrentBgColor = mBgEndColor;
        invalidate();
    }

    public void lightBgColor() {
        mCurrentBgColor = mBgStartColor;
        invalidate();
    }

    /**
     * 背景变成从A颜色到B颜色，因为用的ValueAnimator.ofArgb，需要API 21
     *
     * @param colorFrom
     * @param colorTo
     * @param duration 毫秒
     * @param aniListener
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void transitionBgColor(
            @ColorInt int colorFrom, @ColorInt int colorTo,
            int duration, @Nullable Animator.AnimatorListener aniListener) {

        // Changes only mCurrentBgColor; reset and lightBgColor still return to mBgStartColor.
        ValueAnimator va = ValueAnimator.ofArgb(colorFrom, colorTo);
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentBgColor = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (aniListener != null)
            va.addListener(aniListener);
        va.start();
    }

}
