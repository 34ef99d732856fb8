/*
 * Maps a thread priority number to a fixed lowercase label through a switch over eleven known
 * values.
 */
package com.alipay.iot.common.threadpool.impl;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 线程优先级数值对应的名称
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "unknown", Level = "lib", Product = "库")
public final class ProcessPriority {
    public static ChangeQuickRedirect 支Asm;

    public static String getName(int prio) {
        switch (prio) {
            case 19:
                return "lowest";

            case 10:
                return "background";

            case 0:
                return "default";

            case -4:
                return "display";

            case -8:
                return "urgent_display";

            case -10:
                return "urgent_video";

            case -16:
                return "audio";

            case -19:
                return "urgent_audio";

            case -2:
                return "foreground";

            case -1:
                return "more_favorable";

            case 1:
                return "less_favorable";

        }
        // Any value without a case, such as 5 or -20, yields null, so callers must handle a
        // missing name.
        return null;
    }
}
