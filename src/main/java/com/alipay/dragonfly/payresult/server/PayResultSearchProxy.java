/*
 * Declares the pay result query contract that PayResultSearchImpl implements: an auth token
 * request, main result and content queries that answer through callbacks, and a stop flag that
 * ends their polling. Its fields are implicitly public static final constants: int codes passed to
 * PayResultCallback.onError, retCode strings the implementation compares against RPC and pushed
 * responses, and strings such as SECURITY_CODE and BAR_CODE that are sent as the dynamic id type.
 */
package com.alipay.dragonfly.payresult.server;

import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.payresult.AuthTokenCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface PayResultSearchProxy {
    /**
     * AuthToken 获取
     */
    public void getAuthToken(InsideParams insideParams, AuthTokenCallback callback);

    /**
     * rpc 获取主页面数据
     * @param params
     * @param callback
     */
    void getMainData(InsideParams params, PayResultCallback callback);

    /**
     * rpc 获取广告数据
     * @param params
     * @param callback
     */
    void getContentData(InsideParams params, PayResultCallback callback);

    /**
     * startQuery clears the stop flag, stopQuery sets it so no further polling round is scheduled,
     * and isStopQuery reads its current value.
     */
    void startQuery();
    void stopQuery();
    boolean isStopQuery();

    //----------------业务错误码-----------------------------
    /**
     * service初始化错误
     */
    public int FACADE_INIT_ERROR = 1000;
    /**
     * 查询超时错误
     */
    public int TIMEOUT_ERROR = 1001;
    /**
     * RPC返回信息空错误
     */
    public int RES_NULL_ERROR = 1002;
    /**
     * RPC调用异常错误
     */
    public int RPC_OPERATION_ERROR = 1003;
    /**
     * RPC调用返回系统错误
     */
    public int RES_SYSTEM_ERROR = 1004;

    //----------------push String type-----------------------------

    /**
     * 业务失败
     */
    public String ANT_FAIL = "ANT_FAIL";

    /**
     * 业务未知
     */
    public String ANT_UNKNOWN = "ANT_UNKNOWN";

    //----------------RPC返回值处理及业务回调动作-----------------------------

    /**
     * 成功
     */
    public String OK_SUCCESS = "SUCCESS";
    /**
     * Delivered to onMainResult by the implementation without ending the poll, unlike SUCCESS.
     */
    public String FLASH_SUCCESS = "FLASH_SUCCESS";
    /**
     * 未知
     */
    public String UNKNOWN = "UNKNOWN";
    /**
     * 系统异常
     */
    public String SYSTEM_ERROR = "SYSTEM_ERROR";

    /**
     * 查询默认返回页
     */
    public String DEFAULT_ACTIVITY = "DEFAULT_ACTIVITY";
    /**
     * 查询失败返回页
     */
    public String FAIL_ACTIVITY = "FAIL_ACTIVITY";


    //----------------RPC返回值解析Key及渠道值-----------------------------

    public String ZHI = "ZHI";
    public String FORK = "FORK";
    public String HOOK = "HOOK";


    //----------------广告查询及回调动作-----------------------------

    /**
     * 需要主页面查询结果
     */
    public String NEED_QUERY = "NEED_QUERY";
    /**
     * 需要广告页面查询结果
     */
    public String CONTENT_NEED_QUERY = "CONTENT_NEED_QUERY";
    /**
     * 广告成功查询结果
     */
    public String CONTENT_SUCCESS = "CONTENT_SUCCESS";
    /**
     * 广告启动不覆盖返回值
     */
    public String CONTENT_EMPTY = "CONTENT_EMPTY";

    //----------------JSONObject push数据解析Key-----------------------------

    public String KEY_DATA = "data";
    public String KEY_AUTH_TOKEN = "authToken";
    public String KEY_KEY = "key";
    public String KEY_TOKEN = "token";
    public String KEY_RETCODE = "retCode";
    public String KEY_RETCODESUB = "retCodeSub";

    //----------------Spm-----------------------------
    public String BUSINESS_PAY = "business_pay";
    public String OUTER_PAY = "outer_pay";
    public String POS_PAY = "pos_pay";
    public String CANTEEN = "canteen";
    /**
     * Dynamic id type sent for face payments when none is given; BAR_CODE is the default for every
     * other payment.
     */
    public String SECURITY_CODE = "security_code";
    public String BAR_CODE = "bar_code";

    public String BUSINESS_OPERATION_TYPE = "BusinessOperation";
    public String PAYMENT_TYPE = "Payment";
    public String CDP_OPERATION_TYPE = "CdpOperation";

}
