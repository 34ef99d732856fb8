/*
 * Declares voice playback driven by event ids. Callers can fetch the list of event ids the service
 * knows, play one event by id, play an event combined with a number given as text, and stop
 * playback. Each of these four methods is marked as needing service version 2.3.3 or later.
 */
package com.alipay.iot.sdk.voice;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface VoiceAPI extends IoTAPI {
    /**
     * The name() strings of these constants are what callers pass as event ids; the implementation
     * matches ZFBDZ and ZFDZ by name to pick a guarded path.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
    enum EventIdName {
        ZFBDZ, //支付宝到账
        ZFDZ,  //到账
        ONLYPRICE,//金额读取
        BATTERY, //电池电量
        DECIMAL,//小数读取
        ORDIMAL;//序数词读取

        public static ChangeQuickRedirect changeQuickRedirect;
    }



    @IoTTargetApi(minServiceVersion = "2.3.3")
    public List<String> getEventList();

    @IoTTargetApi(minServiceVersion = "2.3.3")
    public boolean play(String eventId);

    @IoTTargetApi(minServiceVersion = "2.3.3")
    public boolean play(String eventId,String numin);

    @IoTTargetApi(minServiceVersion = "2.3.3")
    public void stop();
}
