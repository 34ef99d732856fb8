/*
 * Holds a small message with an integer status, a text message and an untyped payload. The
 * constants give status values for screen actions such as loading, scanning, toasts and finishing
 * the page, and toString prints all three fields.
 */
package com.alipay.dragonfly.framework.evenbus;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public class ActivityBus {

    public final static int SHOW_CENTER_LOADING = 0;
    public final static int DISSMISS_CENTER_LOADING = 1;
    public final static int BLINK = 2;
    public final static int BARCODE_SEND = 3; // 返回条码

    /**
     * Codes run from 0 to 21 with no constant for 4, so a status of 4 matches none of them.
     */
    public final static int SCAN_NORMAL_ERROR = 5;
    public final static int SCAN_TOAST_ERROR = 6;
    public final static int FINISH = 7;//结束页面
    public final static int DISSMISS_LOADING = 8; //关闭loading

    public final static int FORCE_RESUME = 9; //强制刷脸后resume

    public final static int TOAST = 10; //轻提示

    public final static int REFRESH_UUID = 11; //刷新＋条码
    public final static int PAYLOADING_FINISH = 12; //交易处理中提示
    public final static int START_COUNTDOWN_TIMER = 13; //开始倒计时
    public final static int PAUSE = 14; //暂停
    public final static int FINISH_BLACK = 15; //结束页面

    public final static int START_SCAN = 16; //开始扫码
    public final static int STOP_SCAN = 17; //停止扫码

    public final static int CLOSE_PERSONAL_PAGE = 18; //关闭个人码页面

    public final static int CONTENT_TOAST = 19; //轻提示
    public final static int CONTENT_SHOW_LOADING = 20; //显示loading
    public final static int CONTENT_DISMISS_LOADING = 21; //关闭loading

    /**
     * Starts as the empty string rather than null, so getMsg returns null only after setMsg(null).
     */
    private String msg = "";
    /**
     * The default 0 equals SHOW_CENTER_LOADING, so a new instance reads as that action until
     * setStatus is called.
     */
    private int status = 0;

    /**
     * This field is public and has no getter; readers cast it themselves.
     */
    public Object ext;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ActivityBus{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", ext=" + ext +
                '}';
    }
}
