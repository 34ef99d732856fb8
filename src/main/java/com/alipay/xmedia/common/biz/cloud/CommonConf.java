/*
 * Holds the common media settings that fastjson fills from short JSON keys. Any field whose key is
 * missing keeps its default, and the helper methods turn the int switches into booleans by
 * comparing them with 1.
 */
package com.alipay.xmedia.common.biz.cloud;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
public class CommonConf {
    /**
     * space check config
     */
    @JSONField(name = "sdsc")
    public SdSpaceConf spaceConf = new SdSpaceConf();

    /**
     * log config
     */
    @JSONField(name = "log")
    public LogConf logConf = new LogConf();

    /**
     * preload id config
     */
    @JSONField(name = "plidc")
    public String[] preloadIdConfig = null;

    @JSONField(name = "cafts")
    public int checkAftsId = 0;

    /**
     * Defaults to 1, so MD5 checking stays on unless the config sets another value. Any value
     * other than 1, such as 0 or 2, turns it off.
     */
    @JSONField(name = "md5s")
    public int md5CheckSwitch = 1;

    @JSONField(name = "rvai")
    public int reVerifyAftsId = 0;

    @JSONField(name = "preAcquirePermissions")
    public int enablePreAcquirePermissions = 1;

    /**
     * 为1时拷贝文件之前先删除目标路径已有文件，默认不删除
     */
    @JSONField(name = "cfpd")
    public int copyFilePreDelete = 0;

    /**
     * Only exactly 1 enables pre-deletion, so the default 0 leaves existing target files in place.
     */
    public boolean needPreDelete() {
        return copyFilePreDelete == 1;
    }

    public boolean getCheckMd5Switch() {
        return md5CheckSwitch == 1;
    }

    public boolean needReVerifyAftsId() {
        return this.reVerifyAftsId == 1;
    }

}
