/*
 * Reads the current and maximum volume of an audio stream through the system AudioManager.
 */
package com.alipay.iot.common.utils;

import android.content.Context;
import android.media.AudioManager;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class VolumeUtil {
    /**
     * Returns 0 when context is null or the audio service is unavailable, which callers cannot
     * tell apart from a muted stream.
     */
    public static int getStreamVolume(Context context, int streamType) {
        int ret = 0;

        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                ret = am.getStreamVolume(streamType);
            }
        }

        return ret;
    }

    /**
     * Uses the same fallback to 0 as getStreamVolume.
     */
    public static int getStreamMaxVolume(Context context, int streamType) {
        int ret = 0;

        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                ret = am.getStreamMaxVolume(streamType);
            }
        }

        return ret;
    }
}
