/*
 * Starts a UI flow from any Context, showing its page straight away or first sending the user
 * through PermissionActivity. It waits for PermissionActivity when, on API 23 and up, overlay
 * drawing or the permissions PermissionActivity checks are missing. On that path, start packs the
 * data into two local-broadcast intents, one for granted and one for denied. The singleton's
 * receiver, registered on the first start, unpacks the data and either shows the page or tells
 * observers the window permission was refused. Pages are shown through a PageProxy that
 * PresentationManager caches by the display data's pageProxy key; a failed show dismisses the page
 * and reports a system exception to CompObserverManager.
 */
package com.alipay.iot.middleware.uiflow.biz.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.biz.ui.PageProxyImpl;
import com.alipay.iot.middleware.uiflow.biz.ui.PermissionActivity;
import com.alipay.iot.middleware.uiflow.biz.ui.PresentationManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.StringUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.flow.CodeConstants;
import com.alipay.zoloz.uiflow.observers.CompObserverData;
import com.alipay.zoloz.uiflow.observers.CompObserverManager;
import com.alipay.zoloz.uiflow.ui.PageProxy;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;

/**
 * 发起刷脸：{@link #start(Context, BaseData)}
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class FlowServiceManager {

    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this one
     * object, which also holds the receiver-registration flag.
     */
    private final static FlowServiceManager sInstance = new FlowServiceManager();
    /**
     * Read and written only inside the synchronized register, so mReceiver is added to
     * LocalBroadcastManager at most once, however many times start runs.
     */
    private boolean isRegistered;
    private static final String TAG = "FlowServiceManager_UIFLOW";
    /**
     * The two action strings must match both the filter in register and the intents built in
     * start, or the permission result is never handled.
     */
    private static final String ACTION_SERVICE_MANAGER_START_FLOW = "com.alipay.iot.soldetec.component.flow.ACTION_SERVICE_MANAGER_START_FLOW";
    private static final String ACTION_SERVICE_MANAGER_STOP_FLOW = "com.alipay.iot.soldetec.component.flow.ACTION_SERVICE_MANAGER_STOP_FLOW";

    /**
     * Handles the granted and denied intents built in start. Both carry the same bundle and data
     * id, so the action alone decides between showing the page and reporting the refusal.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            String action = intent.getAction();
            // Without the bundle there is no data to restore, so the broadcast is dropped after a
            // warning.
            Bundle bundle = intent.getBundleExtra("comp_bundle");
            if (bundle == null) {
                BioLog.w(TAG, "broadcast bundle null " + action);
                return;
            }

            String dataId = intent.getStringExtra("comp_data_id");
            // Prefers the class loader of the flow registered under this data id, so that data
            // whose class came from that flow's loader can be unparceled.
            ClassLoader classLoader = null;
            if (dataId != null) {
                FlowRecord flowRecord = FlowRecord.get(dataId, false);
                FlowProxy<?> flowProxy = flowRecord == null ? null : flowRecord.getFlow();
                if (flowProxy != null) {
                    classLoader = flowProxy.getClassLoader();
                } else {
                    BioLog.w(TAG, "broadcast flow null dataId=" + dataId + ", " + action);
                }
            } else {
                BioLog.w(TAG, "broadcast dataId null " + action);
            }

            // Fallback when the id is absent or no flow is found: the loader that loaded BaseData
            // itself.
            if (classLoader == null) {
                classLoader = BaseData.class.getClassLoader();
            }
            // Must come before getParcelable, because the bundle resolves the parcelable class
            // through this loader when it is unpacked.
            bundle.setClassLoader(classLoader);
            final BaseData data = bundle.getParcelable("comp_data");
            if (data == null) {
                BioLog.w(TAG, "broadcast data null dataId=" + dataId + ", " + action);
                return;
            }
            if (ACTION_SERVICE_MANAGER_START_FLOW.equals(action)) {
                BioLog.i(TAG, "start flow from broadcast "
                        + " dataId=" + data.getDataId() + "; " + data);
                // Posted to the main looper because showing a page is UI work; the broadcast's
                // context is kept for the later call.
                ThreadUtils.runMainLooper(new Runnable() {
                    @Override
                    public void run() {
                        showPresentationFromService(context, data);
                    }
                });
            } else if (ACTION_SERVICE_MANAGER_STOP_FLOW.equals(action)) {
                BioLog.i(TAG, "stop flow start from broadcast "
                        + " dataId=" + data.getDataId() + "; " + data);
                // Uptime start mark, used only for the cost figure in the closing log.
                long stepTime = SystemClock.uptimeMillis();

                CompObserverData observerData = new CompObserverData();
                // Reports the refusal as code 1001 with the NO_WINDOW_PERMISSION sub code and its
                // message, tagged with the data id so observers can match it to their request.
                observerData.code = 1001;
                observerData.subCode = CodeConstants.NO_WINDOW_PERMISSION;
                observerData.subMessage = CodeConstants.getMessage(CodeConstants.NO_WINDOW_PERMISSION);
                observerData.data = null;
                observerData.dataId = data.getDataId();
                CompObserverManager.getInstance().notifyDataChange(observerData);

                // The counts are read back from observerData after notifyDataChange, so the log
                // shows how many observers took the result.
                BioLog.i(TAG, StringUtils.getAppendString("stop flow end ",
                        ObjectUtils.getSimpleName(this),
                        ", dataId=", data.getDataId(),
                        ", handleCount=", observerData.getHandleCount(),
                        ", receiveCount=", observerData.getReceiveCount(),
                        ", countObservers=", observerData.getCountObservers(),
                        ", cost=", SystemClock.uptimeMillis() - stepTime));
            }
        }
    };

    public static FlowServiceManager getInstance() {
        return sInstance;
    }

    private FlowServiceManager() {

    }

    /**
     * Called from start before PermissionActivity is launched, so the receiver is listening by the
     * time a granted or denied intent is broadcast.
     */
    private synchronized void register(Context context) {
        if (!isRegistered) {
            isRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(FlowServiceManager.ACTION_SERVICE_MANAGER_START_FLOW);
            intentFilter.addAction(FlowServiceManager.ACTION_SERVICE_MANAGER_STOP_FLOW);
            LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
        }
    }

    /**
     * The key is displayData.pageProxy and is null when data or displayData is null; it is passed
     * on unchanged. On a miss, a PageProxyImpl named by the key is created and stored, so later
     * calls with the same key reuse it. Synchronized, so two calls on this manager cannot both
     * miss and create a second proxy for one key.
     */
    private synchronized PageProxy getPageProxy(BaseData data) {
        DisplayData displayData = data == null ? null : data.displayData;
        String dynamicFlowUrl = displayData == null ? null : displayData.pageProxy;
        PageProxy pageProxy = PresentationManager.getInstance().getPageProxy(dynamicFlowUrl);
        if (pageProxy == null) {
            pageProxy = new PageProxyImpl();
            pageProxy.setName(dynamicFlowUrl);
            PresentationManager.getInstance().addPageStack(dynamicFlowUrl, pageProxy);
            BioLog.d(TAG, "create pageProxy " + dynamicFlowUrl);
        } else {
            BioLog.d(TAG, "use cache pageProxy " + pageProxy);
        }
        return pageProxy;
    }

    /**
     * Reached from both start paths on the main looper. Any Throwable from show dismisses that
     * same proxy and reports 1001 with ZCODE_SYSTEM_EXC through doCallback.
     */
    private void showPresentationFromService(Context context, BaseData data) {
        PageProxy pageProxy = getPageProxy(data);
        try {
            BioLog.d(TAG, "showComp show start");
            pageProxy.show(context, data);
            BioLog.d(TAG, "showComp show end");
        } catch (Throwable t) {
            BioLog.w(TAG, t);
            pageProxy.dismiss(context, data);
            doCallback(1001, CodeConstants.ZCODE_SYSTEM_EXC,
                    CodeConstants.getMessage(CodeConstants.ZCODE_SYSTEM_EXC));
        }
    }

    /**
     * Sends a fresh CompObserverData that has only code, subCode and subMessage set; dataId and
     * data keep their defaults.
     */
    protected void doCallback(int code, String subCode, String subMessage) {
        BioLog.i(TAG, "doCallback code:" + code
                + ",subCode:" + subCode
                + ",subMessage:" + subMessage);
        // 回调
        CompObserverData observerData = new CompObserverData();
        observerData.code = code;
        observerData.subCode = subCode;
        observerData.subMessage = subMessage;
        CompObserverManager.getInstance().notifyDataChange(observerData);
    }

    public void start(final Context context, final BaseData data) {
        // A null context or null data ends the call after a log, before any registration or
        // display.
        if (context == null || data == null) {
            BioLog.i(TAG, "start fail, context=" + context + "; data=" + data);
            return;
        }
        register(context);

        // On API 23 and up, a missing overlay permission or any permission that PermissionActivity
        // checks defers the show. Below 23, or with everything granted, the page is shown at once.
        if (Build.VERSION.SDK_INT >= 23 && (!Settings.canDrawOverlays(context)
                || !PermissionActivity.hasPermissions(context.getApplicationContext()))) {
            BioLog.i(TAG, "start flow with permission" + data);

            // One bundle is shared by both result intents. The data id also goes on as a plain
            // string extra, so the receiver can pick the class loader before unparceling the
            // bundle.
            Bundle bundle = new Bundle();
            bundle.putParcelable("comp_data", data);
            Intent grantedIntent = new Intent(FlowServiceManager.ACTION_SERVICE_MANAGER_START_FLOW);
            grantedIntent.putExtra("comp_data_id", data.getDataId());
            grantedIntent.putExtra("comp_bundle", bundle);
            Intent deniedIntent = new Intent(FlowServiceManager.ACTION_SERVICE_MANAGER_STOP_FLOW);
            deniedIntent.putExtra("comp_data_id", data.getDataId());
            deniedIntent.putExtra("comp_bundle", bundle);

            Intent intent = new Intent(context, PermissionActivity.class);
            intent.putExtra("granted_intent", grantedIntent);
            intent.putExtra("denied_intent", deniedIntent);
            intent.putExtra("type", "local_broadcast");
            // The platform requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
            // non-Activity context such as a Service or the Application.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            BioLog.i(TAG, "start flow " + data);
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    showPresentationFromService(context, data);
                }
            });
        }
    }

    public void stop(Context context, BaseData data) {
        if (context == null || data == null) {
            BioLog.i(TAG, "stop fail, context=" + context + "; data=" + data);
            return;
        }
    }
}
