/*
 * Lazily creates one EdgeClient per process and forwards init to ApseExport, using the context the
 * client was first created with.
 */
package com.alipay.deviceid.edge;

import android.content.Context;

import com.alipay.deviceid.apdid.javani.ApseExport;
import com.alipay.mobile.framework.MpaasClassInfo;

/** Device risk checks on the device itself, in the builds that carry them. */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class EdgeClient {

    private static EdgeClient sInstance;
    private final Context mContext;

    private EdgeClient(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; contexts passed after
     * the first are ignored.
     */
    public static synchronized EdgeClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EdgeClient(context);
        }
        return sInstance;
    }

    public long init() {
        // The long from ApseExport.init is returned unchanged.
        return ApseExport.getInstance(mContext).init();
    }
}
