/*
 * Serves device requests from a LocalService caller: listing connected peripherals of a type, and
 * subscribing or unsubscribing an app to connect and disconnect events. localService validates the
 * component name and the params JSON, then dispatches on operationType. Subscriptions are kept per
 * appId in mMonitorMap, and one broadcast receiver is registered while any subscription exists and
 * unregistered once no app has any left. Each broadcast becomes one DeviceMonitor EventMessage,
 * pushed through onEvent to every subscription whose type filter matches, while the device list is
 * fetched asynchronously once the device manager service connects.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.component.bpaasbox.biz.peripheral.DeviceConst;
import com.alipay.iot.component.bpaasbox.biz.peripheral.DeviceManagerButler;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.device.DeviceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecDeviceManagerComponent extends SoldeTecComponent {

    public static final String COMPONENT_NAME = "SoldeTecDeviceManagerComponent";

    private static final String MESSAGE_TYPE = "DeviceMonitor";

    private static final String TAG = SoldeTecDeviceManagerComponent.class.getSimpleName();

    /**
     * One subscription: localService, componentId and id say where events are sent, and typeCode,
     * from DeviceConst.getDeviceTypeCode, filters which devices are reported.
     */
    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static class MonitorDevice {

        final LocalService localService;

        final String componentId;

        final String id;

        final int typeCode;

        MonitorDevice(LocalService localService, String componentId, String id, int typeCode) {
            this.localService = localService;
            this.componentId = componentId;
            this.id = id;
            this.typeCode = typeCode;
        }
    }

    /**
     * Maps appId to its subscriptions; each start appends, so repeated starts for one appId keep
     * every entry, while stop drops the whole list. The ArrayList values are not thread safe, so
     * every read or change of them happens inside synchronized (mMonitorMap).
     */
    private final Map<String, List<MonitorDevice>> mMonitorMap = new ConcurrentHashMap<>();

    /**
     * True while mDeviceReceiver is registered; the compare-and-set in register and unregister
     * turns repeated calls into no-ops.
     */
    private final AtomicBoolean mRegister = new AtomicBoolean();

    /**
     * Receives connect and disconnect broadcasts while registered and fans each one out to the
     * matching subscriptions.
     */
    private final BroadcastReceiver mDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            DeviceInfo device = intent.getParcelableExtra("device");
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            // size counts appIds, not subscriptions; with no appIds the broadcast is only logged.
            int size = mMonitorMap.size();
            BioLog.i(TAG, "device receiver, action=" + action + "; device=" + device + "; monitor=" + size);
            if (size <= 0) {
                return;
            }
            // 512 = connected, 0 = disconnected
            device.setState("com.alipay.iot.device.DEVICE_CONNECTED".equals(action)
                    ? 512 : 0);
            BioLog.i(TAG, "from receiver device->" + device);
            // The message is built once, and the same EventMessage goes to every matching
            // subscription, with result always true and the converted device under info.
            JSONObject deviceJsonObject = DeviceConst.deviceInfo2Json(device);
            JSONObject object = new JSONObject();
            object.put("result", Boolean.TRUE);
            object.put("info", deviceJsonObject);
            EventMessage message = EventMessage.build(MESSAGE_TYPE, object.toJSONString());
            // Holding the map lock keeps start and stop from changing a list while it is iterated
            // here.
            synchronized (mMonitorMap) {
                for (String appId : mMonitorMap.keySet()) {
                    List<MonitorDevice> list = mMonitorMap.get(appId);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }
                    for (MonitorDevice monitorDevice : list) {
                        // -2: unknown type, never notified
                        if (monitorDevice.typeCode == -2) {
                            continue;
                        }
                        // 0: any type
                        if (monitorDevice.typeCode == 0
                                || monitorDevice.typeCode == device.getDeviceType()) {
                            // Each match gets the shared message on its own componentId and id; a
                            // typeCode of 0 is notified for every device, any other code only when
                            // it equals device.getDeviceType().
                            monitorDevice.localService.onEvent(monitorDevice.componentId, message, null, monitorDevice.id);
                        }
                    }
                }
            }
        }
    };

    /**
     * Only obtains the device manager for the application context; the returned instance is not
     * kept, and getDeviceList reaches the manager through DeviceManagerButler instead.
     */
    @Override
    public void onCreate(ServiceManager serviceManager) {
        BioLog.i(TAG, "onCreate");
        DeviceManager.getInstance(serviceManager.getApplicationContext());
    }

    /**
     * Closes the device manager obtained for the ServiceManager application context; mMonitorMap
     * and the receiver registration are not touched here.
     */
    @Override
    public void onDestroy() {
        BioLog.i(TAG, "onDestroy");
        Context context = ServiceManager.getInstance().getApplicationContext();
        DeviceManager.getInstance(context).close();
    }

    /**
     * Checks run in order and the first failure answers through paramsError with success false: a
     * wrong componentId gives E60017, then null data, empty params, or params JSON without a
     * usable type give E60003. Example: params {"type":...} with operationType getDevice lists
     * devices of that type, and an unknown operationType also gives E60003.
     */
    @Override
    public void localService(LocalService localService, String componentId, Bundle data, String id, Bundle env, String clientId) {
        if (!COMPONENT_NAME.equalsIgnoreCase(componentId)) {
            String msg = "component not match";
            paramsError(localService, componentId, id, "E60017", msg, null);
            BioLog.e(TAG, "localService " + COMPONENT_NAME + " failed!!" + msg);
            return;
        }
        if (data == null) {
            String msg = "params is null";
            paramsError(localService, componentId, id, "E60003", msg, null);
            BioLog.e(TAG, "localService " + COMPONENT_NAME + " failed!!" + msg);
            return;
        }
        final String operationType = ExtraUtils.getBundleString(data, "operationType");
        String params = ExtraUtils.getBundleString(data, "params");
        String extInfo = ExtraUtils.getBundleString(data, "extInfo");
        BioLog.i(TAG, "【DeviceManagerComponent】【START】operationType=" + operationType
                + "; params=" + params + "; extInfo=" + extInfo);
        if (TextUtils.isEmpty(params)) {
            paramsError(localService, componentId, id, "E60003", "params empty", null);
            return;
        }
        String type = null;
        // Any failure while parsing or reading type is only logged; type then stays null and is
        // reported as type invalid below.
        try {
            JSONObject object = JSONObject.parseObject(params);
            type = object.getString("type");
        } catch (Throwable e) {
            BioLog.e(TAG, "parse json error", e);
        }
        if (TextUtils.isEmpty(type)) {
            paramsError(localService, componentId, id, "E60003", "type invalid", null);
            return;
        }
        // Only getDevice and stopMonitorDevice send an onResult on success; startMonitorDevice
        // answers later through onEvent pushes.
        if ("getDevice".equals(operationType)) {
            getDeviceList(localService, componentId, id, type);
        } else if ("startMonitorDevice".equals(operationType)) {
            startMonitorDevice(localService, componentId, id, ExtraUtils.getAppId(env), type);
        } else if ("stopMonitorDevice".equals(operationType)) {
            stopMonitorDevice(localService, componentId, id, ExtraUtils.getAppId(env), type);
        } else {
            BioLog.e(TAG, "invalid operationType " + operationType);
            String msg = "not support operationType " + operationType;
            paramsError(localService, componentId, id, "E60003", msg, null);
        }
    }

    /**
     * Nothing is removed here, so subscriptions persist until stopMonitorDevice is called for the
     * appId.
     */
    @Override
    public void onDismiss(String sessionId, Bundle env, String clientId) {
        //TODO 增加onDismiss监听
    }

    /**
     * Adds a subscription for appId and registers the receiver. total is summed after the add, so
     * it is at least one and registration is attempted on every start, with mRegister turning
     * later attempts into no-ops. The caller gets no onResult here; matching broadcasts arrive
     * through onEvent with its componentId and id.
     */
    private void startMonitorDevice(@NonNull LocalService localService, String componentId,
                                    String id, String appId, String type) {
        int typeCode = DeviceConst.getDeviceTypeCode(type);
        int size = 0;
        int total = 0;
        synchronized (mMonitorMap) {
            List<MonitorDevice> list = mMonitorMap.get(appId);
            if (list == null) {
                list = new ArrayList<>();
                mMonitorMap.put(appId, list);
            }
            list.add(new MonitorDevice(localService, componentId, id, typeCode));
            size = list.size();
            for (String key : mMonitorMap.keySet()) {
                List<MonitorDevice> deviceList = mMonitorMap.get(key);
                if (deviceList != null) {
                    total += deviceList.size();
                }
            }
        }
        BioLog.i(TAG, "startMonitorDevice appId=" + appId
                + "; type=" + type + "; size=" + size + "; total=" + total);
        if (total > 0) {
            registerDeviceListener(localService.getApplicationContext());
        }
    }

    /**
     * Removes the whole list for appId whatever the type; type is only logged. size stays -1 when
     * the appId had no subscriptions. Only the caller gets a SUCCESS onResult, and always.
     */
    private void stopMonitorDevice(@NonNull LocalService localService, String componentId,
                                   String id, String appId, String type) {
        int size = -1;
        int total = 0;
        synchronized (mMonitorMap) {
            List<MonitorDevice> list = mMonitorMap.remove(appId);
            if (list != null) {
                size = list.size();
            }
            for (String key : mMonitorMap.keySet()) {
                List<MonitorDevice> deviceList = mMonitorMap.get(key);
                if (deviceList != null) {
                    total += deviceList.size();
                }
            }
        }
        BioLog.i(TAG, "stopMonitorDevice appId=" + appId
                + "; type=" + type + "; size=" + size + "; total=" + total);
        // Unregisters only once no app at all has a subscription left; subscriptions of other apps
        // keep the receiver registered.
        if (total <= 0) {
            unregisterDeviceListener(localService.getApplicationContext());
        }
        Bundle data = LocalService.buildResult(true, "SUCCESS", "SUCCESS",
                getResult(0, "SUCCESS", "SUCCESS", null));
        localService.onResult(componentId, data, id);
    }

    /**
     * Registers mDeviceReceiver for both device actions once per unregistered period; a
     * registerReceiver failure is only logged.
     */
    private void registerDeviceListener(Context context) {
        if (mRegister.compareAndSet(false, true)) {
            BioLog.i(TAG, "registerDeviceListener");
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alipay.iot.device.DEVICE_CONNECTED");
            filter.addAction("com.alipay.iot.device.DEVICE_DISCONNECTED");
            try {
                context.registerReceiver(mDeviceReceiver, filter);
            } catch (Throwable e) {
                BioLog.e(TAG, "registerDeviceListener registerReceiver error", e);
            }
        }
    }

    /**
     * Runs only if the flag was set, so calling it when nothing is registered does nothing; an
     * unregisterReceiver failure is logged, not thrown.
     */
    private void unregisterDeviceListener(Context context) {
        if (mRegister.compareAndSet(true, false)) {
            BioLog.i(TAG, "unregisterDeviceListener");
            try {
                context.unregisterReceiver(mDeviceReceiver);
            } catch (Throwable e) {
                BioLog.e(TAG, "unregisterDeviceListener unregisterReceiver error", e);
            }
        }
    }

    /**
     * Answers asynchronously through DeviceManagerButler: on connection the query runs on a serial
     * background thread via ThreadUtils.executeSerially, while disconnection and timeout answer at
     * once with inner codes -1 and -2.
     */
    private void getDeviceList(@NonNull final LocalService localService, final String componentId,
                               final String id, final String type) {
        DeviceManagerButler.getInstance(localService.getApplicationContext())
                .getDeviceManager(new DeviceManagerButler.DeviceManagerCallback() {
                    @Override
                    public void onServiceConnected(final DeviceManager deviceManager) {
                        ThreadUtils.executeSerially(new Runnable() {
                            @Override
                            public void run() {
                                int typeCode = DeviceConst.getDeviceTypeCode(type);
                                List<DeviceInfo> list = null;
                                // A failing query is logged and then treated like an empty list.
                                try {
                                    list = deviceManager.getDeviceList(typeCode);
                                } catch (Throwable e) {
                                    BioLog.e(TAG, "getDeviceList error", e);
                                }
                                JSONObject object = new JSONObject();
                                JSONArray array = new JSONArray();
                                // An empty list sets success false, yet the outer result is still
                                // SUCCESS with code 0 and info is always an array. Example: two
                                // convertible devices give success true with two entries in info;
                                // none gives success false and an empty info array.
                                if (list == null || list.isEmpty()) {
                                    object.put("success", Boolean.FALSE);
                                } else {
                                    object.put("success", Boolean.TRUE);
                                    for (DeviceInfo device : list) {
                                        BioLog.i(TAG, "from list device->" + device);
                                        JSONObject deviceJsonObj = DeviceConst.deviceInfo2Json(device);
                                        // Devices the converter returns null for are left out, so
                                        // info may hold fewer entries than the list.
                                        if (deviceJsonObj != null) {
                                            array.add(deviceJsonObj);
                                        }
                                    }
                                }
                                object.put("info", array);
                                String result = object.toJSONString();
                                BioLog.i(TAG, "getDeviceList result=" + result);
                                Bundle data = LocalService.buildResult(true, "SUCCESS", "SUCCESS",
                                        getResult(0, "SUCCESS", "SUCCESS", result));
                                localService.onResult(componentId, data, id);
                            }
                        }, "getDeviceList", TAG);
                    }

                    @Override
                    public void onServiceDisConnected() {
                        // The outer result reports success even here; callers must read code,
                        // subCode and subMsg inside it to see the failure.
                        Bundle data = LocalService.buildResult(true, "SUCCESS", "SUCCESS",
                                getResult(-1, "DISCONNECTED", "device manager service disconnected", null));
                        localService.onResult(componentId, data, id);
                    }

                    @Override
                    public void onTimeout() {
                        Bundle data = LocalService.buildResult(true, "SUCCESS", "SUCCESS",
                                getResult(-2, "TIMEOUT", "device manager service connect timeout", null));
                        localService.onResult(componentId, data, id);
                    }
                });
    }

    /**
     * Builds the inner result bundle; extInfo carries the device list JSON string for getDevice
     * and null otherwise.
     */
    private Bundle getResult(int code, String subCode, String subMsg, String extInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("subCode", subCode);
        bundle.putString("subMsg", subMsg);
        bundle.putString("extInfo", extInfo);
        return bundle;
    }

    /**
     * Unlike the other replies, marks the outer result unsuccessful and carries the error code;
     * callers pass componentId and id as sessionId and clientId.
     */
    private void paramsError(LocalService service, String sessionId, String clientId, String code, String subMsg, Bundle extInfo) {
        Bundle data = LocalService.buildResult(false, code, subMsg, extInfo);
        service.onResult(sessionId, data, clientId);
    }
}
