/*
 * Describes a cube view by app id and pixel size, and compares infos by value through equals and
 * hashCode.
 */
package com.alipay.zoloz.rocket.view;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Which mini-app a face-scan cube view renders and at what size; equal infos share one
 * preloaded view.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class QuavoRioCubeViewInfo {
    /**
     * The fields are public and mutable, so an info must not change while it is a hash key, or
     * lookups will miss it.
     */
    public String mAppId;
    public int mWidthPx;
    public int mHeightPx;

    public QuavoRioCubeViewInfo() {
    }

    public QuavoRioCubeViewInfo(String appId, int widthPx, int heightPx) {
        mAppId = appId;
        mWidthPx = widthPx;
        mHeightPx = heightPx;
    }

    public QuavoRioCubeViewInfo(QuavoRioCubeViewInfo other) {
        this(other.mAppId, other.mWidthPx, other.mHeightPx);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QuavoRioCubeViewInfo)) {
            return false;
        }
        QuavoRioCubeViewInfo that = (QuavoRioCubeViewInfo) o;
        return mWidthPx == that.mWidthPx && mHeightPx == that.mHeightPx
                && (mAppId == null ? that.mAppId == null : mAppId.equals(that.mAppId));
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares. For a null app id, width 100 and
        // height 200, it gives (0*31+100)*31+200 = 3300.
        return ((mAppId == null ? 0 : mAppId.hashCode()) * 31 + mWidthPx) * 31 + mHeightPx;
    }
}
