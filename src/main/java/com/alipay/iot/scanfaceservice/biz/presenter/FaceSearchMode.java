/*
 * Names the three face search modes as int constants 0 to 2 and turns a mode number into a
 * readable log label.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class FaceSearchMode {
    public static final int REMOTE_SEARCH = 0;
    public static final int ELASTIC_SEARCH = 1;
    public static final int LOCAL_SEARCH = 2;

    /**
     * A known mode gives its name plus its number, so 1 yields ELASTIC_SEARCH(1). Any other value,
     * such as 5, yields NotSupportSearchMode(5) instead of an error.
     */
    public static String toString(int mode) {
        switch (mode) {
            case REMOTE_SEARCH:
                return "REMOTE_SEARCH(0)";
            case ELASTIC_SEARCH:
                return "ELASTIC_SEARCH(1)";
            case LOCAL_SEARCH:
                return "LOCAL_SEARCH(2)";
            default:
                return "NotSupportSearchMode(" + mode + ")";
        }
    }
}
