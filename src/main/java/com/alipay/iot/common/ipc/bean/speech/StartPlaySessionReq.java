/*
 * Describes one playback request: which file, event or number to play, audio stream types, minimum
 * volume, timeout, whether it may be interrupted, and its speech type. toString joins every field
 * into one string of key=value pairs separated by carets.
 */
package com.alipay.iot.common.ipc.bean.speech;

import com.alipay.iot.common.ipc.bean.BaseReq;
import com.alipay.iot.common.ipc.bean.SpeechType;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class StartPlaySessionReq extends BaseReq {
    public String bizName;
    public String filePath;
    public String eventId;
    public String number;
    public int audioType = 4;
    public int audioTypeRef = 3;
    public int minVolume;
    public int timeout;
    public boolean canInterrupt = true;
    /**
     * Defaults to SPEECH_TYPE_OTHER, whose level is 1024.
     */
    public SpeechType speechType = SpeechType.SPEECH_TYPE_OTHER;
    public boolean preheat;

    @Override
    public String toString() {
        // speechType must be non-null because name() is called on it; other null fields print as
        // the text null, e.g.
        // bizName=null^filePath=null^...^playPriority=SPEECH_TYPE_OTHER^preheat=false.
        return "bizName=" + bizName
                + "^filePath=" + filePath
                + "^eventId=" + eventId
                + "^number=" + number
                + "^audioType=" + audioType
                + "^audioTypeRef=" + audioTypeRef
                + "^minVolume=" + minVolume
                + "^timeout=" + timeout
                + "^canInterrupt=" + canInterrupt
                + "^playPriority=" + speechType.name()
                + "^preheat=" + preheat;
    }
}
