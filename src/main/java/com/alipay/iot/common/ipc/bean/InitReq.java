/*
 * Groups the settings sent with an init request: media scene, speech parameters, content app id,
 * ad position types, interval values, extra key-value pairs and a material size cap.
 */
package com.alipay.iot.common.ipc.bean;

import com.alipay.iot.common.ipc.speech.SpeechBizParam;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class InitReq extends BaseReq {
    /**
     * Defaults to -1 until the caller assigns a type.
     */
    public int initType = -1;
    public String mediascene;
    public SpeechBizParam speechBizParam;
    public String clientPackageName;
    public String contentAppId;
    /**
     * Both collections start empty rather than null, so callers can add entries directly.
     */
    public List<String> adPosTypes = new ArrayList<String>();
    public long getAdBatchInterval;
    public long adControllerSleepInterval;
    public Map<String, String> extInfo = new HashMap<String, String>();
    public long maxMaterialSize;
}
