/*
 * A lazily created singleton that fetches the device's mapped public address once per call to
 * getMappedAddressAsync, on a new thread, from the host and port saved in PersistConfig. The
 * result is kept in a volatile field, so getMappedAddress can read it from any thread, and it
 * stays null until a lookup succeeds.
 */
package com.alipay.deviceid.apdid.common.stun;

import android.content.Context;

import com.alipay.deviceid.apdid.config.PersistConfig;
import com.alipay.deviceid.apdid.javani.ApseExport;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Learns the device's public address from the server the token server named (webrtcUrl,
 * "host:port"), off the calling thread.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class StunClient {

    private static StunClient sInstance;
    private final Context mContext;
    /**
     * Null until a lookup succeeds; a failed lookup leaves the previous value in place.
     */
    private volatile String mMappedAddress;

    private StunClient(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so only one instance is made; the first context passed is kept and later ones
     * are ignored.
     */
    public static synchronized StunClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StunClient(context);
        }
        return sInstance;
    }

    public String getMappedAddress() {
        return mMappedAddress;
    }

    public void getMappedAddressAsync() {
        final String url = PersistConfig.getWebRtcUrl(mContext);
        // Skips the lookup when no URL is stored or when no colon follows the first character,
        // since the host and port cannot be split.
        if (StringTool.isBlank(url) || url.lastIndexOf(':') <= 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Splits at the last colon: "stun.example:3478" gives host "stun.example" and
                    // port 3478. A port that is not a number throws here, and the error is logged.
                    int colon = url.lastIndexOf(':');
                    mMappedAddress = ApseExport.getInstance(mContext).getRealIpAddress(url.substring(0, colon),
                            Integer.parseInt(url.substring(colon + 1)));
                } catch (Throwable t) {
                    Logger.e("stun failed", t);
                }
            }
        }, "apdid-stun").start();
    }
}
