/*
 * Carries the media download, media upload and AFTS feature switches, which are read from JSON
 * under short field names. Each check method returns true only when its integer field is exactly
 * 1, so 0, 2 or any negative value turns that feature off. The download switch and the
 * download-whitelist switch start off, and the other four start on.
 */
package com.alipay.xmedia.apmutils.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Product = "框架", Level = "framework", BundleName = "iot-middleware-dynamicrelease")
public class MmtcConf extends BaseConfig{

    @JSONField(name = "mds")
    public int mmtcDlSwitch = 0; // 媒体下载开关

    @JSONField(name = "mus")
    public int mmtcUpSwitch = 1; // 媒体上传开关

    @JSONField(name = "ats")
    public int aftsTokenSwitch = 1;

    @JSONField(name = "aams")
    public int aftsAddMarkSwitch = 1;

    @JSONField(name = "aamp")
    public int aftsAddMarkPublic = 1;

    @JSONField(name = "mdws")
    public int mmtcDlWhiteSwitch = 0;

    @Override
    public void updateTime() {
        super.updateTime();
    }

    public boolean checkDlSwitch() {
        return 1 == mmtcDlSwitch;
    }

    public boolean checkUpSwitch() {
        return 1 == mmtcUpSwitch;
    }

    public boolean checkAtfsToken() {
        return 1 == aftsTokenSwitch;
    }

    public boolean checkAftsAddMark() {
        return 1 == aftsAddMarkSwitch;
    }

    public boolean aftsAddMarkPublic() {
        return 1 == aftsAddMarkPublic;
    }

    public boolean checkDlWhiteSwitch() {
        return 1 == mmtcDlWhiteSwitch;
    }

}
