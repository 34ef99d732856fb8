/*
 * Shared advert constants: event ids are grouped by thousands, with poster events in the 1000s and
 * prepay events in the 2000s, plus string keys and prepay mode values.
 */
package com.alipay.dragonfly.framework.advert.module;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class AdvertConstants {
    public static final boolean ENABLE = true;

    /**
     * Poster events run from 1000 to 1003; a new poster event would take 1004 to stay inside its
     * block.
     */
    public static final int EVENT_POSTER_DISPLAY_RESULT = 1000;
    public static final int EVENT_POSTER_UPDATE = 1001;
    public static final int EVENT_POSTER_DISMISS = 1002;
    public static final int EVENT_POSTER_AVAILABLE = 1003;

    /**
     * Prepay events run from 2000 to 2004, kept apart from the poster block so an id alone tells
     * the two apart.
     */
    public static final int EVENT_PREPAY_DISPLAY_RESULT = 2000;
    public static final int EVENT_PREPAY_UPDATE = 2001;
    public static final int EVENT_PREPAY_DISMISS = 2002;
    public static final int EVENT_PREPAY_DISPLAY_ERROR = 2003;
    public static final int EVENT_PREPAY_CLICK = 2004;

    /**
     * The two allowed prepay mode values, small as 0 and large as 1.
     */
    public static final int VALUE_PREPAY_MODE_SMALL = 0;
    public static final int VALUE_PREPAY_MODE_LARGE = 1;

    public static final String KEY_POSTER_CONTENT = "posterContent";
    public static final String KEY_POSTER_DISPLAY_SUCCESS = "posterDisplaySuccess";
    public static final String KEY_POSTER_DISPLAY_ERROR = "posterDisplayError";

    public static final String KEY_PREPAY_CONTENT = "prepayContent";
    public static final String KEY_PREPAY_MODE = "prepayMode";
    public static final String KEY_PREPAY_DISPLAY_SUCCESS = "posterDisplaySuccess";
    public static final String KEY_PREPAY_DISPLAY_ERROR = "posterDisplayError";
    public static final String KEY_PREPAY_BUTTON_PATH = "payButtonPath";
}
