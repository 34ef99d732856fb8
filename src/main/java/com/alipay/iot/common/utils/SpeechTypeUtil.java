/*
 * Maps an integer priority to the SpeechType constant whose getLevel matches it, falling back to
 * SPEECH_TYPE_OTHER when none does.
 */
package com.alipay.iot.common.utils;

import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class SpeechTypeUtil {
    /**
     * Filled once at class load. If two constants share a level, the one later in values() order
     * wins.
     */
    private static final Map<Integer, SpeechType> speechTypeByLevel = new HashMap<Integer, SpeechType>();
    static {
        for (SpeechType speechType : SpeechType.values()) {
            speechTypeByLevel.put(speechType.getLevel(), speechType);
        }
    }

    public static SpeechType speechTypeFromPriority(int priority) {
        SpeechType ret = speechTypeByLevel.get(priority);
        if (ret == null) {
            ret = SpeechType.SPEECH_TYPE_OTHER;
        }

        return ret;
    }
}
