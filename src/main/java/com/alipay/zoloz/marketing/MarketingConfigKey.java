/*
 * Holds the string keys that name each marketing configuration entry; each key here matches the
 * name that one task class in the tasks package prints when it checks its content.
 */
package com.alipay.zoloz.marketing;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MarketingConfigKey {

    public static final String KEY_BARRAGE = "barrage";

    public static final String KEY_EFFECT_SMILE_STICKER = "effectSmileSticker";

    public static final String KEY_CAPTURE_PAY_BUTTON = "capturePayBtn";

    public static final String KEY_FUNNY_CAPTURE_STICKER = "funnyCaptureSticker";

    /**
     * The value is funnyMidaTor, not the constant's name; FunnyMidaTorTask logs under that same
     * string.
     */
    public static final String KEY_FUNNY_VIDEO_STICKER = "funnyMidaTor";

    public static final String KEY_RESULT_PAGE_SKIN = "resultPageSkin";

    public static final String KEY_RESULT_PAGE_USABLE_STICKER = "resultPageUsableSticker";
}
