/*
 * Mutable holder of four public flags, all false by default, saying whether to show a tip about
 * glasses, a hat, bangs or a mask; there are no accessors or checks.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceAttrTipTaskData {
    public boolean isShowBangsTip = false;
    public boolean isShowGlassesTip = false;
    public boolean isShowHatTip = false;
    public boolean isShowMaskTip = false;

    @Override
    public String toString() {
        return LogHelper2.create("FaceAttrTipTaskData{isShowGlassesTip=")
                .append(this.isShowGlassesTip).append(", isShowHatTip=")
                .append(this.isShowHatTip).append(", isShowBangsTip=")
                .append(this.isShowBangsTip).append(", isShowMaskTip=")
                .append(this.isShowMaskTip).append('}')
                .toString();
    }
}
