/*
 * Debug-only broadcast receiver that turns an Intent into a pay-result request. onReceive reads
 * the "type" string extra and takes a parameter Bundle from the nested "params" extra, or else
 * from the intent's own extras. getParams copies that Bundle into a ThirdInsideParams. Each branch
 * may adjust a field, then forwards the params to the PayResultService singleton through call or
 * callPos, using a fixed code and a callback that only logs. Type "110" instead hands the raw
 * Bundle to BizOperationService.boothPreBuild on a background thread. Any other type value, a
 * missing type, or a non-debuggable build does nothing.
 */
package com.alipay.dragonfly.payresult;

import app.text.LogHelper2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.soldetec.payresult.impl.PayResultService;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.ThirdInsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown", Level="product", BundleName="iot-component-payresult", Product=":iot-component-payresult")
public class MockReceiver extends BroadcastReceiver {
    /**
     * Builds a fresh ThirdInsideParams from Bundle keys, using defaults for absent keys:
     * payTimeOut 15, resultTimeOut 5, displayWidth and displayHeight -1, displayX and displayY 0,
     * type -1, and isFace and enablePlayVoice true. Any Throwable is caught and logged, so the
     * caller always receives an object. Fields assigned before the failure keep their values, and
     * the rest stay at the object's own initial values.
     */
    public ThirdInsideParams getParams(Bundle process) {
        ThirdInsideParams openApiPayParams = new ThirdInsideParams();
        try {
            openApiPayParams.isFace = process.getBoolean("isFace", true);
            openApiPayParams.appId = process.getString("appId");
            openApiPayParams.ftoken = process.getString("ftoken");
            openApiPayParams.barToken = process.getString("barCode");
            openApiPayParams.dynamicIdType = process.getString("dynamicIdType");
            openApiPayParams.callFrom = process.getString("callFrom");
            openApiPayParams.tradeNo = process.getString("tradeNo");
            openApiPayParams.userId = process.getString("alipayUid");
            openApiPayParams.payTimeOut = process.getInt("payTimeOut", 15);
            openApiPayParams.resultTimeOut = process.getInt("resultTimeOut", 5);
            openApiPayParams.showLoading = process.getBoolean("showLoading", false);
            openApiPayParams.doubleDisplays = process.getBoolean("doubleDisplays", false);
            openApiPayParams.isPolling = process.getBoolean("isPolling", false);
            openApiPayParams.displayWidth = process.getInt("displayWidth", -1);
            openApiPayParams.displayHeight = process.getInt("displayHeight", -1);
            openApiPayParams.displayX = process.getInt("displayX", 0);
            openApiPayParams.displayY = process.getInt("displayY", 0);
            // The raw data string is stored before any parsing, so it survives even if the JSON
            // parse below throws.
            openApiPayParams.data = process.getString("data");
            openApiPayParams.showLoading = process.getBoolean("showLoading", false);
            openApiPayParams.type = process.getInt("type", -1);
            openApiPayParams.subMsg = process.getString("subMsg");
            openApiPayParams.subCode = process.getString("subCode");
            openApiPayParams.enablePlayVoice = process.getBoolean("enablePlayVoice", true);
            // fromAdb decides how data is read. When it is true, data is Base64 text whose decoded
            // bytes are parsed as JSON; otherwise data is parsed as JSON directly.
            boolean fromAdb = process.getBoolean("fromAdb", false);
            // An absent or empty data string skips parsing and leaves debugData as
            // ThirdInsideParams initialises it.
            if (process.containsKey("data")) {
                String data = process.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    if (fromAdb) {
                        // Base64.decode throws IllegalArgumentException on malformed input, and
                        // the catch below absorbs it. The decoded bytes become a String with the
                        // platform default charset.
                        byte[] temp = Base64.decode(data, Base64.DEFAULT);
                        openApiPayParams.debugData = JSON.parseObject(new String(temp));
                    } else {
                        openApiPayParams.debugData = JSON.parseObject(data);
                    }
                }
            }
        } catch (Throwable t) {
            // Catching Throwable also absorbs Errors, so a bad Bundle never escapes to onReceive.
            FLog.i("MockReceiver", "Throwable:" + t);
        }
        return openApiPayParams;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // In a non-debuggable build every broadcast is dropped here, before any extra is read.
        if (!AppInfo.getInstance().isDebuggable()) {
            return;
        }
        // TextUtils.equals is null-safe, so an intent without a "type" extra matches no branch and
        // is ignored.
        final String type = intent.getStringExtra("type");
        // Types 100 and 109 share this branch. For 109, params.data is cleared after parsing, so
        // debugData parsed from it is kept while the raw string is dropped.
        if (TextUtils.equals(type, "100") || TextUtils.equals(type, "109")) {
            // A nested "params" Bundle is preferred. Without one, the intent's top-level extras
            // are used directly, which then also contain the "type" extra itself.
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            // getExtras returns null when the intent carries no extras at all, and the broadcast
            // is then ignored.
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            final ThirdInsideParams paramsA = new ThirdInsideParams();
            // ThirdInsideParams is assignable to InsideParams, and call takes it through that
            // type. Only InsideParams members, such as data, are touched afterwards.
            InsideParams params = getParams(bundle);
            if (type.equals("109")) {
                params.data = null;
            }
            // IGeneralCallback.Stub supplies asBinder. Responses are logged with only their
            // success flag, and events are logged in full.
            IGeneralCallback callback = new IGeneralCallback.Stub() {
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", LogHelper2.newBuilder("isSuccess: ").append(generalResponse.isSuccess()).toString());
                }
                
                @Override
                public void onEvent(Map map) {
                    FLog.i("MockReceiver", "onEvent " + map);
                    if (map.containsKey("EVENT")) {
                        String event = (String) map.get("EVENT");
                        if ("CLOSE".equals(event)) {
                        }
                    }
                }
            };
            // Code 2000 goes through PayResultService.call. Types 100, 102 and 109 all use it;
            // they differ only in how params.data is left.
            PayResultService.getInstance().call(2000, params, callback);
        } else if (TextUtils.equals(type, "101")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            final ThirdInsideParams paramsA = new ThirdInsideParams();
            ThirdInsideParams params = getParams(bundle);
            params.type = 2;
            // This callback implements IGeneralCallback directly, so asBinder is written by hand.
            // Events are ignored and only the success flag of the response is logged.
            PayResultService.getInstance().callPos(2007, params, new IGeneralCallback() {
                
                @Override
                public void onEvent(Map map) {
                }
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", LogHelper2.newBuilder("isSuccess: ").append(generalResponse.isSuccess()).toString());
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } else if (TextUtils.equals(type, "102")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            ThirdInsideParams paramsA = new ThirdInsideParams();
            ThirdInsideParams params = getParams(bundle);
            IGeneralCallback callback = new IGeneralCallback.Stub() {
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", LogHelper2.newBuilder("isSuccess: ").append(generalResponse.isSuccess()).toString());
                }
                
                @Override
                public void onEvent(Map map) {
                    FLog.i("MockReceiver", "onEvent " + map);
                    if (map.containsKey("EVENT")) {
                        String event = (String) map.get("EVENT");
                        if ("CLOSE".equals(event)) {
                        }
                    }
                }
            };
            PayResultService.getInstance().call(2000, params, callback);
        } else if (TextUtils.equals(type, "103")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            final ThirdInsideParams paramsA = new ThirdInsideParams();
            ThirdInsideParams params = getParams(bundle);
            Map<String, Object> map = new HashMap<>();
            params.type = 4;
            PayResultService.getInstance().callPos(2007, params, new IGeneralCallback() {
                
                @Override
                public void onEvent(Map map) {
                }
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", LogHelper2.newBuilder("generalResponse: ").append(generalResponse.toString()).toString());
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } else if (TextUtils.equals(type, "104")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            ThirdInsideParams paramsA = new ThirdInsideParams();
            ThirdInsideParams params = getParams(bundle);
            IGeneralCallback callback = new IGeneralCallback.Stub() {
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", " call--close-->generalResponse:" + generalResponse);
                }
                
                @Override
                public void onEvent(Map map) {
                    FLog.i("MockReceiver", " call--close-->onEvent");
                }
            };
            PayResultService.getInstance().call(2003, params, callback);
        } else if (TextUtils.equals(type, "105")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            final ThirdInsideParams paramsA = new ThirdInsideParams();
            ThirdInsideParams params = getParams(bundle);
            params.enablePreBuildPayResult = true;
            PayResultService.getInstance().callPos(2007, params, new IGeneralCallback() {
                
                @Override
                public void onEvent(Map map) {
                    FLog.i("MockReceiver", "callPos  onEvent");
                }
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", LogHelper2.newBuilder("callPos generalResponse: ").append(generalResponse.toString()).toString());
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } else if (TextUtils.equals(type, "106")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            final ThirdInsideParams paramsA = new ThirdInsideParams();
            ThirdInsideParams params = getParams(bundle);
            PayResultService.getInstance().callPos(2007, params, new IGeneralCallback() {
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", LogHelper2.newBuilder("generalResponse: ").append(generalResponse.toString()).toString());
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
                
                @Override
                public void onEvent(Map map) {
                }
            });
        } else if (TextUtils.equals(type, "107")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            final ThirdInsideParams paramsA = new ThirdInsideParams();
            InsideParams params = getParams(bundle);
            params.isPolling = false;
            PayResultService.getInstance().call(2001, params, new IGeneralCallback() {
                
                @Override
                public void onResponse(GeneralResponse generalResponse) {
                    FLog.i("MockReceiver", LogHelper2.newBuilder("generalResponse: ").append(generalResponse.toString()).toString());
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
                
                @Override
                public void onEvent(Map map) {
                }
            });
        } else if (TextUtils.equals(type, "110")) {
            Bundle bundle = intent.getBundleExtra("params");
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is adb");
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                FLog.i("MockReceiver", "bundle is null--return");
                return;
            }
            // bundle is reassigned above, so it is not effectively final. The anonymous Runnable
            // can only capture this final copy.
            final Bundle finalBundle = bundle;
            // The service lookup and boothPreBuild run on a ThreadUtils thread named
            // "MockReceiver", so onReceive returns before that work finishes.
            ThreadUtils.execute(new Runnable() {
                
                @Override
                public void run() {
                    BizOperationService boothComponent = (BizOperationService) ServiceManager.getInstance()
                        .getService(BizOperationService.class);
                    // If no BizOperationService is registered with ServiceManager, the request is
                    // only logged and dropped.
                    if (boothComponent != null) {
                        FLog.i("MockReceiver", "come on  boothPreBuild");
                        boothComponent.boothPreBuild(0, finalBundle);
                    } else {
                        FLog.i("MockReceiver", "boothComponent is null");
                    }
                }
            }, "MockReceiver");
        }
    }
}
