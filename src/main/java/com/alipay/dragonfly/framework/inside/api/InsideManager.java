/*
 * Declares an abstract local service that drives a payment result screen. init takes string
 * parameters; after that, each show, close or pay method takes its own parameter object plus an
 * InsideCallBack, through which events and results come back.
 */
package com.alipay.dragonfly.framework.inside.api;

import com.alipay.dragonfly.framework.LocalService;
import com.alipay.dragonfly.framework.inside.model.InsideCloseParams;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsidePayParams;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public abstract class InsideManager extends LocalService {

    public abstract void init(Map<String, String> initParams); //初始化
    public abstract void showDefaultResult(InsideParams insideParams, InsideCallBack insideCallBack); //生成指定模板
    /**
     * Only this display method also takes an int resultType and a string extension map.
     */
    public abstract void showSmileResult(int resultType, InsideParams insideParams, InsideCallBack insideCallBack, Map<String, String> extParams); //显示结果页,刷脸支付
    public abstract void showScanPayResult(InsideParams insideParams, InsideCallBack insideCallBack); //扫码
    public abstract void closePayResult(InsideCloseParams closeParams, InsideCallBack insideCallBack); //关闭
    public abstract void payAndResult(InsidePayParams payParams, InsideCallBack insideCallBack); //根据支付结果，生成结果页
    public abstract void showPayResult(InsideParams insideParams, InsideCallBack insideCallBack); //直接展示结果页

    public static final String KEY_SUPPLIER_ID = "supplierID";
    public static final String KEY_DEVICE_ID = "deviceId";

    /**
     * Each TYPE_ value multiplies a decimal literal by 1, so the multiplication changes nothing.
     * TYPE_NORMAL is 2000, TYPE_DEFAULT is 2001, and the rest run from 2002 to 2005.
     */
    public static final int TYPE_DEFAULT = 0x00000001*2001;
    public static final int TYPE_NORMAL = 0x00000001*2000;

    public static final int TYPE_ERROR = 0x00000001*2002; //error

    public static final int TYPE_CLOSE = 0x00000001*2003; //close

    public static final int TYPE_ADD_SESSION = 0x00000001*2004; //继续会话

    public static final int TYPE_SCAN = 0x00000001*2005; //新扫码

}
