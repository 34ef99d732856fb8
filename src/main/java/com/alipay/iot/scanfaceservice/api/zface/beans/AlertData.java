package com.alipay.iot.scanfaceservice.api.zface.beans;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An alert of the face flow: its type picks the screen, the codes and texts say why; fields left
 * empty are filled with the type's defaults by the screen that shows it.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class AlertData {
    public int type;
    public int errorCode;
    public String retCode;
    public String subCode;
    public String subMsg;
    public String scene;
    public String title;
    public String subTitle;
    public String leftBtnText;
    public String rightBtnText;
    public String result;

    @Override
    public String toString() {
        return "AlertData{type=" + type + ", errorCode=" + errorCode + ", retCode=" + retCode
                + ", subCode=" + subCode + ", subMsg=" + subMsg + ", scene=" + scene + '}';
    }
}
