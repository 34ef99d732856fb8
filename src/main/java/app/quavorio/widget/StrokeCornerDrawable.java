/*
 * Builds a GradientDrawable from styled attributes: fill colour, stroke, and corner settings.
 * fromAttributes hands colour-state lists to GradientDrawable directly on Lollipop and later. On
 * older versions it stores the lists so that onStateChange can resolve one plain colour for each
 * state. Corners are chosen by priority: per-corner radii first, then a single radius, then a flag
 * that makes onBoundsChange round the shape to half its shorter side.
 */
package app.quavorio.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import quavorio.util.FrameResourceIds;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class StrokeCornerDrawable extends GradientDrawable {

    /**
     * Only fromAttributes sets this, and only when no explicit radius was given. That ensures
     * onBoundsChange never overwrites configured radii.
     */
    public boolean roundCorners;

    /**
     * fillColor and strokeColor are assigned only on pre-Lollipop versions. On newer versions they
     * stay null, so the overrides below add nothing there.
     */
    public ColorStateList fillColor;
    public ColorStateList strokeColor;
    public int strokeWidth;

    /**
     * 从属性中构造StrokeCornerDrawable
     *
     * @param context      context
     * @param attrs        attributes
     * @param defStyleAttr style attr
     * @return StrokeCornerDrawable
     */
    public static StrokeCornerDrawable fromAttributes(Context context,
            AttributeSet attrs, int defStyleAttr) {
        // The ids below are positions in the FrameResourceIds.faceIconIds array passed here, so
        // they must follow that array's order.
        final TypedArray a = context.obtainStyledAttributes(attrs, FrameResourceIds.faceIconIds,
                defStyleAttr, 0);
        final int fillId = 0, strokeColorId = 7,
                strokeWidthId = 8, roundCornersId = 1,
                cornerRadiusId = 2, topLeftId = 5,
                topRightId = 6, bottomRightId = 4, bottomLeftId = 3;
        final ColorStateList fillColor = a.getColorStateList(fillId);
        final ColorStateList strokeColor = a.getColorStateList(strokeColorId);
        final int strokeWidth = a.getDimensionPixelSize(strokeWidthId, 0);
        // Corners default to rounded when the attribute is absent.
        boolean roundCorners = a.getBoolean(roundCornersId, true);
        final int cornerRadius = a.getDimensionPixelSize(cornerRadiusId, 0);
        int topLeft = a.getDimensionPixelSize(topLeftId, 0);
        int topRight = a.getDimensionPixelSize(topRightId, 0);
        int bottomRight = a.getDimensionPixelSize(bottomRightId, 0);
        int bottomLeft = a.getDimensionPixelSize(bottomLeftId, 0);
        // Every value is read before recycle, because a TypedArray must not be used after it is
        // returned to the pool.
        a.recycle();

        final StrokeCornerDrawable drawable = new StrokeCornerDrawable();
        // fill
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The ColorStateList overload of setColor exists from Lollipop on and lets
            // GradientDrawable track state changes itself.
            drawable.setColor(fillColor);
        } else {
            drawable.fillColor = fillColor;
            // Older versions get one colour resolved for the current state, or transparent when no
            // list is given. Later state changes arrive through onStateChange.
            drawable.setColor(fillColor == null ? Color.TRANSPARENT
                    : fillColor.getColorForState(drawable.getState(), Color.TRANSPARENT));
        }
        // stroke
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setStroke(strokeWidth, strokeColor);
        } else {
            drawable.strokeWidth = strokeWidth;
            drawable.strokeColor = strokeColor;
            drawable.setStroke(strokeWidth, strokeColor == null ? Color.TRANSPARENT
                    : strokeColor.getColorForState(drawable.getState(), Color.TRANSPARENT));
        }
        // corner
        if (topLeft > 0 || topRight > 0 || bottomRight > 0 || bottomLeft > 0) {
            final float[] reds = new float[]{topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft};
            drawable.setCornerRadii(reds);
        } else if (cornerRadius > 0) {
            drawable.setCornerRadius(cornerRadius);
        } else {
            drawable.roundCorners = roundCorners;
        }
        return drawable;
    }

    @Override
    public boolean isStateful() {
        // Reporting stateful makes the view pass state changes to onStateChange, which the stored
        // pre-Lollipop lists depend on.
        return (fillColor != null && fillColor.isStateful())
                || (strokeColor != null && strokeColor.isStateful())
                || super.isStateful();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (roundCorners) {
            // For example, bounds of 200 by 80 give radius 40, which turns both short ends into
            // semicircles. The integer division happens before the value is widened to float.
            setCornerRadius(Math.min(bounds.width(), bounds.height()) / 2);
        }
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        // changed is forced to true whenever a list is stored, so the drawable is redrawn even if
        // the resolved colour did not change.
        boolean changed = super.onStateChange(stateSet);
        if (fillColor != null) {
            int newColor = fillColor.getColorForState(stateSet, Color.TRANSPARENT);
            setColor(newColor);
            changed = true;
        }
        if (strokeColor != null) {
            int newColor = strokeColor.getColorForState(stateSet, Color.TRANSPARENT);
            // setStroke takes width and colour together, so the stored width has to be passed
            // again along with the new colour.
            setStroke(strokeWidth, newColor);
            changed = true;
        }
        return changed;
    }
}
