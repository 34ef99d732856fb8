/*
 * Serves serial-port requests routed by the "operationType" string in the request bundle. Config
 * and write go to NetworkTo485Manager or to SerialPortButler, depending on an "isUse485" flag in
 * the JSON "params" string, while start and stop manage observers that push received data as
 * events. Observers are kept in mObserverMap under an "appId_id" key, so a later stop request, or
 * onDismiss, can find every observer started for that app and port and unregister it from
 * SerialPortButler. onCreate obtains the 485 manager and onDestroy releases it. Replies pair an
 * outer buildResult status with an inner bundle from getResult.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.component.bpaasbox.biz.bvs.NetworkTo485Manager;
import com.alipay.iot.component.bpaasbox.biz.peripheral.SerialPortButler;
import com.alipay.iot.component.bpaasbox.biz.peripheral.SerialPortConst;
import com.alipay.iot.component.bpaasbox.biz.peripheral.SerialPortMaid;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.device.SerialPortConfig;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.HexUtils;
import com.alipay.zoloz.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class SoldeTecSerialPortComponent extends SoldeTecComponent {

    public static final String COMPONENT_NAME = "SoldeTecSerialPortComponent";
    private static final String TAG = SoldeTecSerialPortComponent.class.getSimpleName();
    /**
     * Event type attached to every data and error event sent by the observers created in
     * startSerialPortObserver.
     */
    private static final String MESSAGE_TYPE = "SerialPortObserver";

    /**
     * Set in onCreate and cleared in onDestroy; used only on the 485 path of config and write.
     */
    private NetworkTo485Manager mNetworkTo485Manager;
    /**
     * Map<"appId_id", List<MonitorSerialPortObserver>>. 监听串口数据
     */
    private final Map<String, List<MonitorSerialPortObserver>> mObserverMap = new ConcurrentHashMap<>();

    @Override
    public void onCreate(ServiceManager manager) {
        mNetworkTo485Manager = NetworkTo485Manager.getInstance();
    }

    @Override
    public void localService(LocalService localService, String component, Bundle params, String soldetecId, Bundle deployInfo, String extInfo) {
        // These early rejections reply through paramsError with a false outer status: an unknown
        // component gets E60017, a null bundle gets E60003.
        if (!COMPONENT_NAME.equalsIgnoreCase(component)) {
            paramsError(localService, component, soldetecId, "E60017", "component not match", null);
            BioLog.e(TAG, "localService " + COMPONENT_NAME + " failed!!" + "component not match");
            return;
        }
        if(params == null){
            paramsError(localService, component, soldetecId, "E60003", "params is null", null);
            BioLog.e(TAG, "localService " + COMPONENT_NAME + " failed!!" + "params is null");
            return;
        }
        // The three fields are plain strings. "params" holds JSON that each operation parses
        // itself, and extInfo is only logged.
        String operationType = ExtraUtils.getBundleString(params, "operationType");
        String paramsString = ExtraUtils.getBundleString(params, "params");
        String extInfoString = ExtraUtils.getBundleString(params, "extInfo");
        BioLog.i(TAG, "【SerialPortComponent】【START】operationType=" + operationType
                + "; params=" + paramsString + "; extInfo=" + extInfoString);
        // Operation names are matched case-sensitively, unlike the component name; a null or
        // unknown operationType falls to the E60003 branch.
        if ("config".equals(operationType)) {
            config(localService, component, soldetecId, paramsString);
        } else if ("write".equals(operationType)) {
            write(localService, component, soldetecId, paramsString);
        } else if ("startSerialPortObserver".equals(operationType)) {
            startSerialPortObserver(localService, component, soldetecId, ExtraUtils.getAppId(deployInfo), paramsString);
        } else if ("stopSerialPortObserver".equals(operationType)) {
            stopSerialPortObserver(localService, component, soldetecId, ExtraUtils.getAppId(deployInfo), paramsString);
        } else {
            BioLog.e(TAG, "invalid operationType " + operationType);
            // The unsupported name is echoed in subMsg, e.g. "not support operationType read".
            paramsError(localService, component, soldetecId, "E60003", "not support operationType " + operationType, null);
        }
    }

    private void config(@NonNull final LocalService localService, final String component, final String soldetecId,
                        String paramsString) {
        // A null or unparseable JSON string leaves params null, which means port id 0 and no 485,
        // and null is passed on to json2SerialPortConfig.
        JSONObject params = null;
        if (paramsString != null) {
            try {
                params = JSONObject.parseObject(paramsString);
            } catch (Throwable ignore) {
            }
        }
        boolean isUse485 = isUse485(params);
        int id = 0;
        if (params != null && params.containsKey("id")) {
            id = params.getIntValue("id");
        }

        SerialPortConfig serialPortConfig = null;
        // Only a conversion failure is reported as a false-status error here, with E60003 and the
        // exception message.
        try {
            serialPortConfig = SerialPortConst.json2SerialPortConfig(params);
        } catch (Throwable e) {
            BioLog.e(TAG, "json2SerialPortConfig error", e);
            paramsError(localService, component, soldetecId, "E60003", "invalid params " + e.getMessage(), null);
            return;
        }

        // The 485 path receives only the port config and no id; the other path targets port id
        // through SerialPortButler.
        if (isUse485) {
            mNetworkTo485Manager.configBaudRate(serialPortConfig, new SerialPortButler.SerialPortTaskCallback() {
                @Override
                public void onSuccess() {
                    Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(0, "SUCCESS", "SUCCESS", null));
                    localService.onResult(component, result, soldetecId);
                }

                @Override
                public void onError(int code, String subCode, String subMsg) {
                    // Both callbacks report a true outer status. The outcome sits in the inner
                    // bundle: code 0 on success, otherwise the callback's code, subCode and
                    // subMsg.
                    Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(code, subCode, subMsg, null));
                    localService.onResult(component, result, soldetecId);
                }
            });
        } else {
            SerialPortButler.getInstance().config(localService.getApplicationContext(), id, serialPortConfig, new SerialPortButler.SerialPortTaskCallback() {
                @Override
                public void onSuccess() {
                    Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(0, "SUCCESS", "SUCCESS", null));
                    localService.onResult(component, result, soldetecId);
                }

                @Override
                public void onError(int code, String subCode, String subMsg) {
                    Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(code, subCode, subMsg, null));
                    localService.onResult(component, result, soldetecId);
                }
            });
        }
    }

    /**
     * True only when params exist and contain "isUse485" set to true; for {"isUse485":true} it
     * returns true, and for {} or null params it returns false.
     */
    private boolean isUse485(JSONObject params) {
        return params != null && params.containsKey("isUse485") ? params.getBoolean("isUse485") : false;
    }

    /**
     * Builds a mock response frame, wrapped in "02" ... "03".
     */
    private String mockTest() {
        StringBuilder sb = new StringBuilder();
        sb.append("0001");
        sb.append("01");
        sb.append("0111");
        sb.append("10");
        sb.append("10");
        sb.append("00000000000000000006000000000000");
        sb.append("00");
        String response = StringUtils.convertStringToHex(sb.toString());
        response = "02" + response + "03";
        return response;
    }

    private void write(@NonNull final LocalService localService, final String component,
                               final String soldetecId, final String paramsString) {
        // Parsing follows config: bad or missing JSON yields id 0 and null content.
        JSONObject params = null;
        if (paramsString != null) {
            try {
                params = JSONObject.parseObject(paramsString);
            } catch (Throwable ignore) {
            }
        }
        boolean isUse485 = isUse485(params);
        int id = 0;
        byte[] content = null;
        if (params != null) {
            if (params.containsKey("id")) {
                id = params.getIntValue("id");
            }
            // content arrives as a hex string and HexUtils turns it into the bytes to send;
            // without the key the write receives null.
            if (params.containsKey("content")) {
                String contentHex = params.getString("content");
                BioLog.i(TAG, "contentHex=" +contentHex);
                content = HexUtils.decodeHex(contentHex);
            }
        }

        if (isUse485) {
            // The 485 write is synchronous and answers on the calling thread. A null response is
            // reported as inner code 1 with "content is empty".
            NetworkTo485Manager.WriteResponse writeResponse = mNetworkTo485Manager.writeSync(content);
            if (writeResponse == null) {
                Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(1, "ERROR", "content is empty", null));
                localService.onResult(component, result, soldetecId);
            } else {
                // The device's reply, when non-empty, goes into extInfo as {"response": ...}; with
                // an empty reply extInfo is "{}".
                JSONObject ext = new JSONObject();
                if (!TextUtils.isEmpty(writeResponse.result)) {
                    ext.put("response", writeResponse.result);
                }
                // Failure maps to inner code 1, with the manager's numeric code as subCode: code 5
                // gives subCode "5", and subMsg comes from the response.
                int code = writeResponse.success ? 0 : 1;
                Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(code,
                        writeResponse.success ? "SUCCESS" : String.valueOf(writeResponse.code),
                        writeResponse.success ? "SUCCESS" : writeResponse.subMsg, ext.toJSONString()));
                localService.onResult(component, result, soldetecId);
            }
        } else {
            // The non-485 write is asynchronous; its result arrives through the callback with the
            // same code layout as config.
            SerialPortButler.getInstance().write(localService.getApplicationContext(), id, content, new SerialPortButler.SerialPortTaskCallback() {
                @Override
                public void onSuccess() {
                    Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(0, "SUCCESS", "SUCCESS", null));
                    localService.onResult(component, result, soldetecId);
                }

                @Override
                public void onError(int code, String subCode, String subMsg) {
                    Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(code, subCode, subMsg, null));
                    localService.onResult(component, result, soldetecId);
                }
            });
        }
    }

    private void startSerialPortObserver(@NonNull final LocalService localService,
                                         final String component, final String soldetecId, String appId,
                                         String paramsString) {
        JSONObject params = null;
        if (paramsString != null) {
            try {
                params = JSONObject.parseObject(paramsString);
            } catch (Throwable ignore) {
            }
        }
        int id = 0;
        if (params != null && params.containsKey("id")) {
            id = params.getIntValue("id");
        }
        // Keys join appId and port id, e.g. appId "A1" with id 2 gives "A1_2"; a null appId
        // becomes "null_2" through string concatenation.
        String tag = appId + "_" + id;
        // Each start gets its own observer. It forwards every chunk as a MESSAGE_TYPE event with
        // id, code 0 and hex content, and every error with id, code and errorMsg. No onResult is
        // sent at start.
        SerialPortMaid.SerialPortObserver observer = new SerialPortMaid.SerialPortObserver()
        {
            @Override
            public void onData(int id, byte[] content, String contentHex) {
                JSONObject data = new JSONObject();
                data.put("id", id);
                data.put("code", 0);
                data.put("content", contentHex);
                EventMessage eventMessage = EventMessage.build(MESSAGE_TYPE, data.toJSONString());
                localService.onEvent(component, eventMessage, null, soldetecId);
            }

            @Override
            public void onError(int id, int code, String contentHex) {
                JSONObject data = new JSONObject();
                data.put("id", id);
                data.put("code", code);
                data.put("errorMsg", contentHex);
                EventMessage eventMessage = EventMessage.build(MESSAGE_TYPE, data.toJSONString());
                localService.onEvent(component, eventMessage, null, soldetecId);
            }
        };
        List<MonitorSerialPortObserver> serialPortObserverList;
        // Lookup, creation and append happen under one lock, so two starts for the same key share
        // one list; repeated starts append more entries rather than replacing earlier ones.
        synchronized (mObserverMap) {
            serialPortObserverList = mObserverMap.get(tag);
            if (null == serialPortObserverList) {
                serialPortObserverList = new ArrayList<>();
                mObserverMap.put(tag, serialPortObserverList);
            }
            // The entry keeps the caller's LocalService, component and soldetecId, so stop can
            // answer this start request later.
            serialPortObserverList.add(new MonitorSerialPortObserver(id, localService, component, soldetecId, observer));
        }
        BioLog.i(TAG, "startSerialPortObserver size=" + serialPortObserverList.size());
        // The observer instance stored in the map is the one registered here, so stop can pass
        // that same instance to stopObserver.
        SerialPortButler.getInstance().startObserver(localService.getApplicationContext(), id, observer);
    }

    private void stopSerialPortObserver(@NonNull final LocalService localService,
                                        final String component, final String soldetecId, String appId,
                                        String paramsString) {
        JSONObject params = null;
        if (paramsString != null) {
            try {
                params = JSONObject.parseObject(paramsString);
            } catch (Throwable ignore) {
            }
        }
        int id = 0;
        if (params != null && params.containsKey("id")) {
            id = params.getIntValue("id");
        }

        // Removal uses the same appId_id key as start, so only observers started by that app on
        // that port are affected.
        String tag = appId + "_" + id;
        synchronized (mObserverMap) {
            List<MonitorSerialPortObserver> list = mObserverMap.remove(tag);
            // A missing or empty list is only logged; the stop still succeeds below.
            if (list == null || list.isEmpty()) {
                BioLog.i(TAG, "stopSerialPortObserver empty appId=" + appId + "; id=" + id);
            } else {
                BioLog.i(TAG, "stopSerialPortObserver appId=" + appId + "; id=" + id + "; size="
                        + list.size());
                // Each stored observer is unregistered, and its original start request then gets a
                // success result through its own LocalService and soldetecId.
                for (MonitorSerialPortObserver item : list) {
                    SerialPortButler.getInstance().stopObserver(localService.getApplicationContext(), id, item.observer);
                    Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(0, "SUCCESS", "SUCCESS", null));
                    item.localService.onResult(item.componentId, result, item.soldetecId);
                }
            }
        }
        // The stop request itself always receives success, even when no observer was found.
        Bundle result = LocalService.buildResult(true, "SUCCESS", "SUCCESS", getResult(0, "SUCCESS", "SUCCESS", null));
        localService.onResult(component, result, soldetecId);
    }

    @Override
    public void onDismiss(String component, Bundle deployInfo, String soldetecId) {
        // The same map key is used for all components and soldetecIds; dismiss stops every observer,
        // each with its own context and id, and sends no results.
        BioLog.i(TAG, "onDismiss, observerMap size "  + mObserverMap.size());
        // Stop and drop every registered observer on dismiss
        synchronized (mObserverMap) {
            // Removing entries while walking keySet is permitted on a ConcurrentHashMap, whose
            // iterators do not throw ConcurrentModificationException.
            for (String tag : mObserverMap.keySet()) {
                List<MonitorSerialPortObserver> list = mObserverMap.remove(tag);
                if (list == null || list.isEmpty()) {
                    BioLog.i(TAG, "stopSerialPortObserver empty key=" + tag);
                } else {
                    BioLog.i(TAG, "stopSerialPortObserver key=" + tag + "; size="
                            + list.size());
                    for (MonitorSerialPortObserver listener : list) {
                        SerialPortButler.getInstance().stopObserver(listener.localService.getApplicationContext(),
                                listener.id,
                                listener.observer);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases only the 485 manager; SerialPortButler observers are unregistered in stop and
        // onDismiss, not here.
        if (mNetworkTo485Manager != null) {
            mNetworkTo485Manager.destroy();
        }
        mNetworkTo485Manager = null;
    }

    /**
     * Failure replies carry a false outer status with the subCode and subMsg, and extInfo as the
     * payload bundle.
     */
    private void paramsError(LocalService localService, String component, String soldetecId,
                             String subCode, String subMsg, Bundle extInfo) {
        localService.onResult(component, LocalService.buildResult(false, subCode, subMsg, extInfo), soldetecId);
    }

    /**
     * Builds the inner payload for every true-status reply: code 0 means success, and extInfo is a
     * JSON string or null.
     */
    private Bundle getResult(int code, String subCode, String subMsg, String extInfo) {
        Bundle result = new Bundle();
        result.putInt("code", code);
        result.putString("subCode", subCode);
        result.putString("subMsg", subMsg);
        result.putString("extInfo", extInfo);
        return result;
    }

    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Product = "业务组件", Level = "product")
    static class MonitorSerialPortObserver {
        final int id;
        final LocalService localService;
        final String componentId;
        final String soldetecId;
        final SerialPortMaid.SerialPortObserver observer;

        MonitorSerialPortObserver(int id, LocalService localService, String componentId, String soldetecId,
                                  SerialPortMaid.SerialPortObserver observer) {
            this.id = id;
            this.localService = localService;
            this.componentId = componentId;
            this.soldetecId = soldetecId;
            this.observer = observer;
        }
    }
}
