/*
 * Turns a JSON mock string into pay result page requests so pages can be raised without a real
 * trade. pushData parses the string, getParams copies the known keys into a ThirdInsideParams, and
 * the resultType key then picks a type value and a request code for PayResultService, sent through
 * call or callPos with callbacks that at most log. closeResult sends request code 2003 with empty
 * InsideParams. The single instance is made lazily under a class lock and reads the app's debug
 * flag when it is constructed.
 */
package com.alipay.dragonfly.payresult.module.bugless;

import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.soldetec.payresult.impl.PayResultService;
import com.alipay.dragonfly.framework.api.LocalServiceManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.ThirdInsideParams;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.Map;

/**
 * 支付结果页调试入口：根据模拟数据唤起对应的结果页
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product",
        Product = ":iot-component-payresult")
public class NativeResultBugless {

    public static final String TAG = "NativeResultBugless";

    private static boolean sIsDebug;

    /**
     * Volatile, so a thread that sees a non-null reference also sees the fully constructed object.
     */
    private static volatile NativeResultBugless sInstance;

    public static NativeResultBugless getInstance() {
        if (sInstance == null) {
            synchronized (NativeResultBugless.class) {
                if (sInstance == null) {
                    sInstance = new NativeResultBugless();
                }
            }
        }
        return sInstance;
    }

    private NativeResultBugless() {
        // Reads the application debug flag once, when the instance is first created, into a static
        // field shared by the class.
        sIsDebug = AppUtils.isDebug(LocalServiceManager.getInstance().getApplicationContext());
    }

    /**
     * Copies the mock keys into a new ThirdInsideParams; barCode goes to barToken and alipayUid to
     * userId. Reading stops at the first exception, which is only logged, so the fields read
     * before it keep their values and the partly filled object is still returned.
     */
    public ThirdInsideParams getParams(JSONObject mData) {
        ThirdInsideParams insideParams = new ThirdInsideParams();
        try {
            insideParams.isFace = mData.getBoolean("isFace");
            insideParams.appId = mData.getString("appId");
            insideParams.ftoken = mData.getString("ftoken");
            insideParams.barToken = mData.getString("barCode");
            insideParams.dynamicIdType = mData.getString("dynamicIdType");
            insideParams.tradeNo = mData.getString("tradeNo");
            insideParams.userId = mData.getString("alipayUid");
            insideParams.payTimeOut = mData.getInteger("payTimeOut");
            insideParams.resultTimeOut = mData.getInteger("resultTimeOut");
            insideParams.showLoading = mData.getBoolean("showLoading");
            insideParams.displayWidth = mData.getInteger("displayWidth");
            insideParams.displayHeight = mData.getInteger("displayHeight");
            insideParams.displayX = mData.getInteger("displayX");
            insideParams.displayY = mData.getInteger("displayY");
            // The optional data string is kept both as raw text and parsed into debugData, which
            // PayResultBugless reads to build a query response; an empty or absent value leaves
            // both untouched.
            if (mData.containsKey("data")) {
                final String dataStr = mData.getString("data");
                if (!TextUtils.isEmpty(dataStr)) {
                    FLog.i(TAG, "baseStr :" + dataStr);
                    insideParams.data = dataStr;
                    insideParams.debugData = JSON.parseObject(dataStr);
                }
            }
        } catch (Throwable throwable) {
            FLog.i("startService", "Throwable:" + throwable);
        }
        return insideParams;
    }

    /**
     * 解析模拟数据，并按resultType唤起对应的结果页
     *
     * @param mockInfo 模拟数据JSON
     */
    public void pushData(String mockInfo) {
        // Returns without sending anything when the input is null, when it parses to null, or when
        // resultType is empty; a parse error on invalid JSON propagates to the caller.
        if (mockInfo == null) {
            return;
        }

        FLog.i(TAG, "mockInfo :" + mockInfo);
        JSONObject mData = (JSONObject) JSONObject.parseObject(mockInfo);
        ThirdInsideParams insideParams = new ThirdInsideParams();
        if (mData == null) {
            return;
        }

        String resultType = mData.getString("resultType");
        insideParams = getParams(mData);
        if (insideParams == null) {
            return;
        }

        if (TextUtils.isEmpty(resultType)) {
            return;
        }
        FLog.i(TAG, "resultType :" + resultType);
        FLog.i(TAG, "insideParams :" + insideParams.toString());
        // Each resultType chooses the type and request code sent: for example, "4" sends type 0
        // through call with 2000, and "5" sends type 2 through callPos with 2007 after forcing a
        // non-face pos_pay trade. A value that no branch matches sends nothing.
        if (TextUtils.equals(resultType, "4")) {
            insideParams.type = 0;
            PayResultService.getInstance().call(2000, insideParams,
                    new IGeneralCallback.Stub() {
                        @Override
                        public void onResponse(GeneralResponse generalResponse) {
                            FLog.i("startService", "isSuccess: " + generalResponse.isSuccess());
                        }

                        @Override
                        public void onEvent(Map map) {
                            FLog.i("startService", "onEvent " + map);
                        }
                    });
        } else if (TextUtils.equals(resultType, "5")) {
            // This branch overrides isFace and dynamicIdType from the mock, so those keys have no
            // effect for resultType 5.
            insideParams.type = 2;
            insideParams.isFace = false;
            insideParams.dynamicIdType = "pos_pay";
            PayResultService.getInstance().callPos(2007, insideParams,
                    new IGeneralCallback.Stub() {
                        @Override
                        public void onResponse(GeneralResponse generalResponse) {
                            FLog.i("startService", "isSuccess: " + generalResponse.isSuccess());
                        }

                        @Override
                        public void onEvent(Map map) {
                            FLog.i("startService", "onEvent " + map);
                        }
                    });
        } else if (TextUtils.equals(resultType, "6")) {
            // Uses the same request code and channel as resultType 5, but with type 3 and the
            // mock's own isFace and dynamicIdType.
            insideParams.type = 3;
            PayResultService.getInstance().callPos(2007, insideParams,
                    new IGeneralCallback.Stub() {
                        @Override
                        public void onResponse(GeneralResponse generalResponse) {
                            FLog.i("startService", "isSuccess: " + generalResponse.isSuccess());
                        }

                        @Override
                        public void onEvent(Map map) {
                            FLog.i("startService", "onEvent " + map);
                        }
                    });
        } else if (TextUtils.equals(resultType, "7")) {
            // Sends 2003, the code closeResult uses, leaves type as getParams set it, and ignores
            // both callbacks.
            PayResultService.getInstance().call(2003, insideParams,
                    new IGeneralCallback.Stub() {
                        @Override
                        public void onResponse(GeneralResponse generalResponse) {
                        }

                        @Override
                        public void onEvent(Map map) {
                        }
                    });
        } else if (TextUtils.equals(resultType, "8")) {
            // Uses a plain IGeneralCallback rather than a Stub, returning null from asBinder; the
            // response is only logged.
            insideParams.type = 4;
            PayResultService.getInstance().callPos(2007, insideParams,
                    new IGeneralCallback() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onResponse(GeneralResponse generalResponse) {
                            FLog.i(TAG, "generalResponse: " + generalResponse.toString());
                        }

                        @Override
                        public void onEvent(Map map) {

                        }
                    });
        } else if (TextUtils.equals(resultType, "9")) {
            // Polling is switched off before type 6 is sent through call with code 2001.
            insideParams.isPolling = false;
            insideParams.type = 6;
            PayResultService.getInstance().call(2001, insideParams,
                    new IGeneralCallback() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onResponse(GeneralResponse generalResponse) {
                            FLog.i(TAG, "generalResponse: " + generalResponse.toString());
                        }

                        @Override
                        public void onEvent(Map map) {

                        }
                    });
        }
    }

    /**
     * 关闭结果页
     */
    public void closeResult() {
        // Closing needs no trade data, so a fresh empty InsideParams is sent with the same 2003
        // code as resultType 7.
        InsideParams params = new InsideParams();
        PayResultService.getInstance().call(2003, params,
                new IGeneralCallback.Stub() {
                    @Override
                    public void onResponse(GeneralResponse generalResponse) {
                    }

                    @Override
                    public void onEvent(Map map) {
                    }
                });
    }
}
