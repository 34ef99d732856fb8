/*
 * Carries the parameters for showing a pay result page: placement on screen, single or dual
 * display, face or not, timeouts, the loading flag and caller details. The constructor sets
 * defaults for the flags and numbers, while all string fields start null, and toString writes
 * every field for logging.
 */
package com.alipay.dragonfly.payresult.module.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 支付结果页参数
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public class PayResultBean {

    // 宽
    public int displayWidth;

    //高
    public int displayHeight;

    //x坐标
    public int displayX;

    //y坐标
    public int displayY;

    //双屏标识，true 双屏 false单屏
    public boolean doubleDisplays;

    //是否人脸
    public boolean isFace;

    //支付超时时间
    public int payTimeOut;

    //支付结果超时时间
    public int resultTimeOut;

    //加载loading标志
    public boolean showLoading;

    public String appId;

    public String userId;

    public String backgroudLogo;

    public String userLogo;

    public String account;

    public String btnName;

    public String callFrom;

    public boolean online;

    public String bizTid;

    public String data;

    /**
     * Width and height start at -1, the value PayConfig names UNDEFINED; the page starts at 0,0 on
     * a single display, as a face payment, with a pay timeout of 30, a result timeout of 5,
     * loading shown and online.
     */
    public PayResultBean() {
        displayWidth = -1;
        displayHeight = -1;
        displayX = 0;
        displayY = 0;
        doubleDisplays = false;
        isFace = true;
        payTimeOut = 30;
        resultTimeOut = 5;
        showLoading = true;
        online = true;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; strings are wrapped in single quotes, and an
        // unset one prints as null, for example appId='null'.
        final StringBuilder sb = new StringBuilder("PayResultBean{");
        sb.append("displayWidth=").append(displayWidth);
        sb.append(", displayHeight=").append(displayHeight);
        sb.append(", displayX=").append(displayX);
        sb.append(", displayY=").append(displayY);
        sb.append(", doubleDisplays=").append(doubleDisplays);
        sb.append(", isFace=").append(isFace);
        sb.append(", payTimeOut=").append(payTimeOut);
        sb.append(", resultTimeOut=").append(resultTimeOut);
        sb.append(", showLoading=").append(showLoading);
        sb.append(", appId='").append(appId).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", backgroudLogo='").append(backgroudLogo).append('\'');
        sb.append(", userLogo='").append(userLogo).append('\'');
        sb.append(", account='").append(account).append('\'');
        sb.append(", btnName='").append(btnName).append('\'');
        sb.append(", callFrom='").append(callFrom).append('\'');
        sb.append(", online=").append(online);
        sb.append(", bizTid='").append(bizTid).append('\'');
        sb.append(", data='").append(data).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
