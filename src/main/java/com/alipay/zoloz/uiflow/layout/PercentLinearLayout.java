/*
 * A LinearLayout that rewrites its children's params from their percents just before each measure.
 * Its own LayoutParams type carries a PercentLayoutInfo, read from XML attributes when inflated
 * and empty otherwise. checkLayoutParams rejects every other params type, so a child added with
 * foreign params is converted through generateLayoutParams and keeps the copied size, plus margins
 * when the source has them, but starts with no percents.
 */
package com.alipay.zoloz.uiflow.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A LinearLayout whose children may size and place themselves by percent (PercentLayoutInfo). */
public class PercentLinearLayout extends LinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must come before super.onMeasure so LinearLayout measures the children with the pixel
        // values computed from this pass's specs.
        PercentLayoutInfo.applyToChildren(this, widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Vertical gives a match_parent width and horizontal gives wrap_content; the height is
        // wrap_content either way.
        return new LayoutParams(getOrientation() == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margin params go to the constructor that copies margins; plain params keep only width
        // and height.
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams implements PercentLayoutParams {
        private PercentLayoutInfo mPercentLayoutInfo;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // The only constructor that reads percents; the others hold an empty info, so nothing
            // is applied until setPercentLayoutInfo supplies one.
            mPercentLayoutInfo = PercentLayoutInfo.fromAttributes(attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            mPercentLayoutInfo = new PercentLayoutInfo();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            mPercentLayoutInfo = new PercentLayoutInfo();
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
            mPercentLayoutInfo = new PercentLayoutInfo();
        }

        @Override
        public PercentLayoutInfo getPercentLayoutInfo() {
            return mPercentLayoutInfo;
        }

        /**
         * A null info makes applyToChildren skip this child.
         */
        public void setPercentLayoutInfo(PercentLayoutInfo info) {
            mPercentLayoutInfo = info;
        }
    }
}
