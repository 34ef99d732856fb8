/*
 * Routes local-service calls, dismissals and preloads to the SoldeTecComponent registered in
 * ServiceManager under the given component id, and fans events out to the components listening to
 * that id. A service request first copies display fields out of the extInfo JSON into the
 * component params, then requires a monitor id, and reports an E60016 failure through onResult
 * when no component is registered. onEvent and onResult are synchronized on this instance, so the
 * two never run at the same time, while observer notification happens later on a worker thread.
 */
package com.alipay.iot.framework.soldetec.biz.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.EventMessage;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.soldetec.biz.utils.LogUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public class SoldeTecLocalService extends LocalService {

    private static final String TAG = SoldeTecLocalService.class.getSimpleName();

    @Override
    public void localService(String soldeTecComponentId, Bundle soldeTecComponentParam, String soldeTecComponentSubscribeId,
        Bundle params) {
        // Runs first and writes into soldeTecComponentParam, so the component already sees the
        // display fields as top-level strings.
        flatDisplayData(soldeTecComponentParam);
        // Defaulting to "" lets a null params Bundle fall through to the same emptiness check as a
        // missing key.
        String soldeTecMonitorId = "";
        if (params != null) {
            soldeTecMonitorId = params.getString("soldeTecMonitorId");
        }
        // A null params Bundle also ends here, so every call must carry a non-empty
        // soldeTecMonitorId.
        if (TextUtils.isEmpty(soldeTecMonitorId)) {
            throw new IllegalArgumentException("soldeTecMonitorId is null");
        }
        LogUtils.i(TAG,"localService componentId=" + soldeTecComponentId + ",id=" + soldeTecComponentSubscribeId + ",soldeTecMonitorId:" + soldeTecMonitorId);
        // The component is looked up on every call rather than cached, so whatever ServiceManager
        // currently holds for this id is used.
        SoldeTecComponent soldeTecComponent
                = ServiceManager.getInstance().getSoldeTecComponent(soldeTecComponentId);
        if (soldeTecComponent != null) {
            // This service instance is handed over together with the already validated monitor id.
            soldeTecComponent.localService(this, soldeTecComponentId,
                    soldeTecComponentParam, soldeTecComponentSubscribeId, params, soldeTecMonitorId);
        } else {
            LogUtils.e(TAG,"no soldetec component found");
            // A missing component is answered with a failure result for this subscribe id instead
            // of an exception, so the caller still receives a result.
            onResult(soldeTecComponentId, buildResult(false, "E60016",
                    "not found component，componentId=" + soldeTecComponentId, null), soldeTecComponentSubscribeId);
        }
    }

    @Override
    public void onDismiss(String soldeTecComponentId, Bundle soldeTecComponentParam, String soldeTecComponentSubscribeId) {
        // Unlike localService, a missing component here is only logged and no result is sent.
        LogUtils.i(TAG,"onDismiss componentId=" + soldeTecComponentId + ",id=" + soldeTecComponentSubscribeId);
        SoldeTecComponent soldeTecComponent
                = ServiceManager.getInstance().getSoldeTecComponent(soldeTecComponentId);
        if (soldeTecComponent != null) {
            soldeTecComponent.onDismiss(soldeTecComponentId, soldeTecComponentParam, soldeTecComponentSubscribeId);
        } else {
            LogUtils.e(TAG,"onDismiss no component found");
        }
    }

    @Override
    public void onPreload(String soldeTecComponentId, Bundle params, Bundle bundle, String s) {
        // The base class handles preload first; the component is then called with the same
        // arguments.
        super.onPreload(soldeTecComponentId, params, bundle, s);
        SoldeTecComponent soldeTecComponent = ServiceManager
            .getInstance().getSoldeTecComponent(soldeTecComponentId);
        if (soldeTecComponent != null) {
            soldeTecComponent.onPreload(soldeTecComponentId, params, bundle, s);
        } else {
            LogUtils.e(TAG, "onPreload no component found");
        }
    }

    @Override
    public synchronized int onEvent(String soldeTecComponentId, EventMessage eventMessage, Bundle bundle, String s) {
        // The base result is returned unchanged. Dispatch only schedules work, so the return does
        // not wait for observers.
        int ret = super.onEvent(soldeTecComponentId, eventMessage, bundle, s);
        dispatchToInnerComponent(soldeTecComponentId, eventMessage);
        return ret;
    }

    /**
     * Forwards an event to every component that listens to soldeTecComponentId. Observers run on a
     * worker thread, so the lock held by onEvent is not held while they run.
     */
    private void dispatchToInnerComponent(final String soldeTecComponentId, final EventMessage eventMessage) {
        // The listener set is keyed by the source component id and is iterated later on another
        // thread through this same reference.
        final Set<String> observerComponentIds = ServiceManager
                .getInstance().getListenSubscribeRecords().get(soldeTecComponentId);
        // With no listeners, no worker task is scheduled.
        if (observerComponentIds == null || observerComponentIds.isEmpty()) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String id : observerComponentIds) {
                        // The per-observer catch lets the remaining observers run when one throws;
                        // the outer catch covers failures of the iteration itself.
                        try {
                            // The source component is fetched again on the worker thread, and an
                            // observer is skipped when either side is no longer registered.
                            SoldeTecComponent invoked = ServiceManager.getInstance().getSoldeTecComponent(soldeTecComponentId);
							SoldeTecComponent onEventComponent = ServiceManager.getInstance().getSoldeTecComponent(id);
                            if (onEventComponent != null && invoked != null) {
                                onEventComponent.onComponentEvent(invoked, eventMessage);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, e);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e);
                }
            }
        }, "DispatchEvent");
    }

    /**
     * Synchronizing here serializes results with onEvent and with other results on this instance.
     */
    @Override
    public synchronized int onResult(String soldeTecComponentId, Bundle soldeTecComponentResult, String s) {
        return super.onResult(soldeTecComponentId, soldeTecComponentResult, s);
    }

    private static void flatDisplayData(Bundle data) {
        if (data == null) {
            return;
        }
        // Only a non-empty extInfo string is parsed; a missing one leaves the Bundle untouched.
        String extInfo = data.getString("extInfo");
        if (TextUtils.isEmpty(extInfo)) {
            return;
        }
        try {
            // A null parse result is logged rather than thrown, so the request continues with its
            // original params.
            JSONObject jsonObject = FastJsonProxy.parseObject(extInfo);
            if (jsonObject == null) {
                Log.i(TAG, "flatDisplayData fail, extInfo not json " + extInfo);
            } else {
                // For extInfo {"displayWidth":800,"displayX":0}, data gains displayWidth "800" and
                // displayX "0" as strings. Keys absent from the JSON leave existing Bundle entries
                // as they were.
                if (jsonObject.containsKey("displayWidth")) {
                    data.putString("displayWidth", jsonObject.getString("displayWidth"));
                }
                if (jsonObject.containsKey("displayHeight")) {
                    data.putString("displayHeight", jsonObject.getString("displayHeight"));
                }
                if (jsonObject.containsKey("displayX")) {
                    data.putString("displayX", jsonObject.getString("displayX"));
                }
                if (jsonObject.containsKey("displayY")) {
                    data.putString("displayY", jsonObject.getString("displayY"));
                }
            }
        } catch (Exception e) {
            // Parse errors are swallowed, so malformed extInfo never stops localService from
            // reaching the component.
            BioLog.e(TAG, e);
        }
    }

}
