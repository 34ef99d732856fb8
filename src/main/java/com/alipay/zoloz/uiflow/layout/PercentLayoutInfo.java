/*
 * Turns percent attributes into pixel sizes on each measure pass. A child's layout params build
 * one instance through fromAttributes, which cuts a key out of each matching attribute name,
 * parses the value with parse into a PercentVal and stores it by key with set. On each measure the
 * percent layout calls applyToChildren, which works out the parent's inner size and the screen
 * size and passes them to apply for each child that has percent info. apply turns each set value
 * into pixels with PercentVal.pixels and writes it over the child's params, padding or text size.
 * Because this happens every pass, a percent replaces any fixed value given for the same property.
 */
package com.alipay.zoloz.uiflow.layout;

import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.zoloz.uiflow.utils.SizeUtils;

/**
 * Sizes of a child of a percent layout as fractions of the parent's width or height, or of the
 * screen's. In layout XML a value reads "NN%" with an optional base: w, h (the parent), sw, sh
 * (the screen); without one, widths and horizontal margins take the parent's width and the
 * others its height. The layout applies them to the child's params before each measure.
 */
public class PercentLayoutInfo {

    /**
     * Chooses which length a percent is taken of: the parent's inner width or height, or the
     * screen's width or height as SizeUtils.getScreenSize reports it.
     */
    public enum BASEMODE {
        BASE_WIDTH, BASE_HEIGHT, BASE_SCREEN_WIDTH, BASE_SCREEN_HEIGHT
    }

    /**
     * One parsed percent value: a fraction together with the length it is a fraction of.
     */
    public static class PercentVal {
        /**
         * Stored as a fraction, so "50%" holds 0.5; the default -1 marks the value as unset for
         * given. Nothing caps it at 1, so "150%" gives one and a half times the base.
         */
        public float percent = -1;
        /**
         * A null mode is treated as BASE_WIDTH by pixels.
         */
        public BASEMODE basemode;

        public PercentVal() {
        }

        public PercentVal(float percent, BASEMODE basemode) {
            this.percent = percent;
            this.basemode = basemode;
        }

        /**
         * Picks the base length from basemode and scales it by percent; screen is read only for
         * the two screen modes.
         */
        int pixels(int parentWidth, int parentHeight, Pair<Integer, Integer> screen) {
            int base;
            switch (basemode == null ? BASEMODE.BASE_WIDTH : basemode) {
                case BASE_HEIGHT:
                    base = parentHeight;
                    break;
                case BASE_SCREEN_WIDTH:
                    base = screen.first;
                    break;
                case BASE_SCREEN_HEIGHT:
                    base = screen.second;
                    break;
                default:
                    base = parentWidth;
            }
            // The cast truncates toward zero: 33.3% of a 1000-pixel base gives 333.
            return (int) (base * percent);
        }
    }

    /**
     * Each field stays null when its attribute is absent. The margin and padding shorthands store
     * one PercentVal object in several fields, so those fields share it.
     */
    public PercentVal widthPercent;
    public PercentVal heightPercent;
    public PercentVal leftMarginPercent;
    public PercentVal topMarginPercent;
    public PercentVal rightMarginPercent;
    public PercentVal bottomMarginPercent;
    public PercentVal startMarginPercent;
    public PercentVal endMarginPercent;
    public PercentVal textSizePercent;
    public PercentVal paddingLeftPercent;
    public PercentVal paddingTopPercent;
    public PercentVal paddingRightPercent;
    public PercentVal paddingBottomPercent;

    /** Reads the layout_*Percent attributes of a child's XML. */
    static PercentLayoutInfo fromAttributes(AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        // A null attribute set skips the loop and returns an info with every field null, so apply
        // changes nothing.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if (name == null || !name.startsWith("layout_") || !name.endsWith("Percent")) {
                continue;
            }
            // Strips the prefix and suffix: "layout_marginStartPercent" gives "marginStart". A key
            // that set does not know is parsed and then dropped.
            String key = name.substring("layout_".length(), name.length() - "Percent".length());
            // Sets the default base for a value without a suffix: width and the left, right, start
            // and end margins and paddings default to the parent's width; height, top, bottom,
            // textSize and the margin and padding shorthands default to its height.
            boolean horizontal = key.equals("width") || key.contains("Left") || key.contains("Right")
                    || key.contains("Start") || key.contains("End");
            PercentVal val = parse(attrs.getAttributeValue(i), horizontal);
            if (val != null) {
                info.set(key, val);
                // The shorthand was stored with the height default on all four sides; left and
                // right are parsed again with the width default, so "10%" in a 400 by 800 parent
                // gives 40 left and right and 80 top and bottom. Attributes are handled in set
                // order, so a later side-specific attribute overrides the shorthand, and an
                // earlier one is overridden by it.
                if (key.equals("margin")) {
                    info.leftMarginPercent = info.rightMarginPercent = parse(attrs.getAttributeValue(i), true);
                }
            }
        }
        return info;
    }

    /**
     * Returns null when the value has no '%' after at least one character, or its number does not
     * parse; the attribute is then ignored.
     */
    private static PercentVal parse(String value, boolean horizontal) {
        if (value == null || value.indexOf('%') <= 0) {
            return null;
        }
        int mark = value.indexOf('%');
        // The text after the first '%', trimmed and lowercased, so "50% SW" selects the screen
        // width; any other suffix, including none, keeps the default base.
        String suffix = value.substring(mark + 1).trim().toLowerCase();
        BASEMODE mode = horizontal ? BASEMODE.BASE_WIDTH : BASEMODE.BASE_HEIGHT;
        if (suffix.equals("w")) {
            mode = BASEMODE.BASE_WIDTH;
        } else if (suffix.equals("h")) {
            mode = BASEMODE.BASE_HEIGHT;
        } else if (suffix.equals("sw")) {
            mode = BASEMODE.BASE_SCREEN_WIDTH;
        } else if (suffix.equals("sh")) {
            mode = BASEMODE.BASE_SCREEN_HEIGHT;
        }
        try {
            // Example: "12.5%sh" gives percent 0.125 with BASE_SCREEN_HEIGHT, while "abc%" throws
            // here and yields null.
            return new PercentVal(Float.parseFloat(value.substring(0, mark).trim()) / 100f, mode);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Maps a key to its field. The shorthands fill all four sides, and keys not listed leave the
     * info unchanged.
     */
    private void set(String key, PercentVal val) {
        switch (key) {
            case "width": widthPercent = val; break;
            case "height": heightPercent = val; break;
            case "margin":
                leftMarginPercent = topMarginPercent = rightMarginPercent = bottomMarginPercent = val;
                break;
            case "marginLeft": leftMarginPercent = val; break;
            case "marginTop": topMarginPercent = val; break;
            case "marginRight": rightMarginPercent = val; break;
            case "marginBottom": bottomMarginPercent = val; break;
            case "marginStart": startMarginPercent = val; break;
            case "marginEnd": endMarginPercent = val; break;
            case "textSize": textSizePercent = val; break;
            case "padding":
                paddingLeftPercent = paddingTopPercent = paddingRightPercent = paddingBottomPercent = val;
                break;
            case "paddingLeft": paddingLeftPercent = val; break;
            case "paddingTop": paddingTopPercent = val; break;
            case "paddingRight": paddingRightPercent = val; break;
            case "paddingBottom": paddingBottomPercent = val; break;
            default:
        }
    }

    private static boolean given(PercentVal val) {
        // Zero counts as set, so "0%" forces a zero size; a negative value such as "-5%" is
        // skipped.
        return val != null && val.percent >= 0;
    }

    /** Sets the child's size, margins, padding and text size from its percents. */
    void apply(View child, int parentWidth, int parentHeight, Pair<Integer, Integer> screen) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Width and height replace whatever the params held, including match_parent or
        // wrap_content.
        if (given(widthPercent)) {
            params.width = widthPercent.pixels(parentWidth, parentHeight, screen);
        }
        if (given(heightPercent)) {
            params.height = heightPercent.pixels(parentWidth, parentHeight, screen);
        }
        // Margins exist only on margin params; with other params the margin percents are ignored.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            if (given(leftMarginPercent)) {
                margins.leftMargin = leftMarginPercent.pixels(parentWidth, parentHeight, screen);
            }
            if (given(topMarginPercent)) {
                margins.topMargin = topMarginPercent.pixels(parentWidth, parentHeight, screen);
            }
            if (given(rightMarginPercent)) {
                margins.rightMargin = rightMarginPercent.pixels(parentWidth, parentHeight, screen);
            }
            if (given(bottomMarginPercent)) {
                margins.bottomMargin = bottomMarginPercent.pixels(parentWidth, parentHeight, screen);
            }
            if (given(startMarginPercent)) {
                margins.setMarginStart(startMarginPercent.pixels(parentWidth, parentHeight, screen));
            }
            if (given(endMarginPercent)) {
                margins.setMarginEnd(endMarginPercent.pixels(parentWidth, parentHeight, screen));
            }
        }
        // setPadding takes all four sides, so each side without a percent passes its current
        // padding and keeps it.
        if (given(paddingLeftPercent) || given(paddingTopPercent) || given(paddingRightPercent) || given(paddingBottomPercent)) {
            child.setPadding(
                    given(paddingLeftPercent) ? paddingLeftPercent.pixels(parentWidth, parentHeight, screen) : child.getPaddingLeft(),
                    given(paddingTopPercent) ? paddingTopPercent.pixels(parentWidth, parentHeight, screen) : child.getPaddingTop(),
                    given(paddingRightPercent) ? paddingRightPercent.pixels(parentWidth, parentHeight, screen) : child.getPaddingRight(),
                    given(paddingBottomPercent) ? paddingBottomPercent.pixels(parentWidth, parentHeight, screen) : child.getPaddingBottom());
        }
        // The size is set in raw pixels, with no density scaling: 5% of an 800-pixel parent height
        // gives 40-pixel text.
        if (given(textSizePercent) && child instanceof TextView) {
            ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePercent.pixels(parentWidth, parentHeight, screen));
        }
    }

    /** Applies the percents of every child of a percent layout, from the layout's measure specs. */
    static void applyToChildren(ViewGroup parent, int widthMeasureSpec, int heightMeasureSpec) {
        // The base is the measure-spec size less the parent's padding: a 1080 spec with 20 padding
        // on each side gives 1040, so a 50% width child gets 520. Whatever size the spec carries
        // is used, so a spec of size 0 gives 0 for every parent-based percent.
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - parent.getPaddingLeft() - parent.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - parent.getPaddingTop() - parent.getPaddingBottom();
        // The screen size is fetched at most once per pass, and only when some child has percent
        // info.
        Pair<Integer, Integer> screen = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Children whose params are not percent params, or whose info is null, are left
            // untouched.
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (screen == null) {
                        screen = SizeUtils.getScreenSize(parent.getContext());
                    }
                    info.apply(child, width, height, screen);
                }
            }
        }
    }
}
