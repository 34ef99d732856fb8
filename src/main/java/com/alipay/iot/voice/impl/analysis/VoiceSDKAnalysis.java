/*
 * Reports a voice play event with subType voicesdk_play, whose content is built from a map
 * supplied by the caller.
 */
package com.alipay.iot.voice.impl.analysis;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * The voice SDK play analysis
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "刷脸业务", Level = "base-component", BundleName = "iot-middleware-iotvoice")
public class VoiceSDKAnalysis extends ClientBaseAnalysis {
    private static final String TAG = VoiceSDKAnalysis.class.getSimpleName();

    private String content;

    public VoiceSDKAnalysis() {
        super("iot_voice_sdk");
        subType = "voicesdk_play";
        content = "";
    }

    public void setContentMap(Map<String, Object> contentMap) {
        // A null map leaves the previous content in place. An empty map sets the content to an
        // empty string.
        if (contentMap != null) {
            StringBuffer builder = new StringBuffer();
            // Pairs follow the map's iteration order; for example {a=1, b=2} in that order becomes
            // a=1^b=2. A null value throws from toString and leaves content unchanged.
            for (Map.Entry<String, Object> entry : contentMap.entrySet()) {
                builder.append(entry.getKey());
                builder.append('=');
                builder.append(entry.getValue().toString());
                builder.append('^');
            }
            // drop the trailing separator
            this.content = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
        }
    }

    @Override
    protected String getAnalysisContent() {
        return this.content;
    }
}
