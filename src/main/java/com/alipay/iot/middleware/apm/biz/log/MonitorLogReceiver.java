/*
 * Receives broadcasts that either start a log upload or request a heap dump. An upload request
 * merges the intent's extras with defaults for any missing key: task type, network condition, a
 * three-day window ending now, no size limit, and an account name built from the device's utdid.
 * The result goes to the monitor context, with this receiver as the status callback. A static flag
 * marks an upload as in progress from the moment it starts until onSuccess or onFail clears it,
 * and upload requests arriving in between are dropped. Both callbacks broadcast the outcome back
 * to the app's own package.
 */
package com.alipay.iot.middleware.apm.biz.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.monitor.analysis.diagnose.Code;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;
import com.alipay.mobile.monitor.api.MonitorFactory;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-middleware-apm",ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class MonitorLogReceiver extends BroadcastReceiver implements UploadTaskStatus{
    private static final String TAG = "MonitorLogReceiver";

    /**
     * These two actions are matched in onReceive; any other action is logged and otherwise
     * ignored.
     */
    public static final String ACTION_DUMP_MEM = "com.alipay.zoloz.smile2pay.receiver.action.dumpmem";
    public static final String ACTION_UPLOAD_LOG = "com.alipay.zoloz.smile2pay.receiver.action.uploadlog";
    /**
     * This one action is used for the result broadcast after both success and failure. The boolean
     * extra "result" tells which one happened.
     */
    public static final String RECEIVER_UPLOAD_SUCCESS = "com.zoloz.general.receiver.upload.success";
    public static ChangeQuickRedirect instantRunRedirect;
    public static String ZERO_CLICK_MONITOR = "monitor_upload";

    /**
     * The flag is static, so every receiver instance shares it. It is set when an upload starts
     * and cleared only by the upload callbacks, so if neither callback runs, later uploads stay
     * blocked.
     */
    private static final AtomicBoolean uploading = new AtomicBoolean(false);

    /**
     * Kept from the latest onReceive so the upload callbacks, which arrive later, can send their
     * result broadcast. It stays null until a broadcast has been received.
     */
    private Context context;
    private boolean notDebuggable;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context,intent}, this, instantRunRedirect, false, "onReceive(android.content.Context,android.content.Intent)", new Class[]{Context.class,Intent.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        // getExtras returns null when the intent carries no extras; uploadLog then substitutes an
        // empty bundle.
        Bundle bundle = intent.getExtras();

        String action = intent.getAction();
        this.context = context;
        notDebuggable = !AppInfo.getInstance().isDebuggable();
        BioLog.i(TAG, "MonitorLogReceiver.onReceive() : action=" + action + ", bundle=" + (bundle == null? null : bundle.toString()));
        if (ACTION_UPLOAD_LOG.equals(action)) {
            uploadLog(context, bundle);
        } else if (ACTION_DUMP_MEM.equals(action)) {
            dumpMem();
        }
    }

    private void uploadLog(Context context, Bundle bundle) {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context,bundle}, this, instantRunRedirect, false, "uploadLog(android.content.Context,android.os.Bundle)", new Class[]{Context.class,Bundle.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        if (uploading.get()) {
            BioLog.i(TAG, "uploadLog is processing, return.");
            return;
        }
        uploading.set(true);

        // Caller-supplied keys win, and only absent keys get defaults. When a bundle was given, it
        // is filled in place.
        Bundle uploadBundle = bundle != null? bundle : new Bundle();
        if (!uploadBundle.containsKey("bizType")) {
            uploadBundle.putString("bizType", "Biometrics");
        }
        if (!uploadBundle.containsKey("taskType")) {
            uploadBundle.putString("taskType", "applog");
        }
        if (!uploadBundle.containsKey("networkCondition")) {
            uploadBundle.putString("networkCondition", "any");
        }
        long now = System.currentTimeMillis();
        if (!uploadBundle.containsKey("toTime")) {
            uploadBundle.putLong("toTime", now);
        }
        if (!uploadBundle.containsKey("fromTime")) {
            // For example, with now = 1,000,000,000 ms, fromTime defaults to 1,000,000,000 −
            // 259,200,000 = 740,800,000, which is three days earlier.
            uploadBundle.putLong("fromTime", now - TimeUnit.DAYS.toMillis(3));
        }
        if (!uploadBundle.containsKey("zippedLenLimit")) {
            uploadBundle.putLong("zippedLenLimit", Long.MAX_VALUE);
        }

        if (!uploadBundle.containsKey("accountName")) {
            String utdid = DeviceInfo.getInstance().getUtdid();
            // The utdid bytes are encoded with the URL-safe alphabet, no line breaks and no
            // trailing padding, so the result is a single unbroken token.
            String base64Str = Base64.encodeToString(utdid.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            BioLog.i(TAG, "MonitorLogReceiver.uploadLog() : utdid=" + utdid + ", accountName=" + base64Str);
            uploadBundle.putString("accountName", base64Str);
        }
        BioLog.i(TAG, "uploadLogByManualTrigger: bundle=" + uploadBundle.toString());
        // Starts the upload. Its result comes back later through onSuccess or onFail on this
        // object.
        MonitorFactory.getMonitorContext().uploadLogByManualTrigger(uploadBundle, this);

        // One sequence log event is recorded per accepted upload request, right after hand-off and
        // not on completion.
        recordMonitorSdk();
    }

    private void recordMonitorSdk() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "recordMonitorSdk()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        AlipayLoggerFactory.getSequenceLogger().add(ZERO_CLICK_MONITOR).submit();
    }

    private void dumpMem() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "dumpMem()", new Class[0], Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        // The dump runs on a worker thread, so onReceive returns without waiting for a possibly
        // large heap write.
        ThreadUtils.execute(new DumpMemTask(), "DumpMemTask");
    }

    @Override
    public void onSuccess(String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, instantRunRedirect, false, "onSuccess(java.lang.String)", new Class[]{String.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        // The flag is cleared before the broadcast, so the next upload request is accepted even if
        // sending the broadcast throws.
        uploading.set(false);
        BioLog.i(TAG, "MonitorLogReceiver.onSuccess() : " + msg);
        // context is null only if onReceive never ran on this instance; in that case no result is
        // broadcast.
        if (context != null) {
            Intent intent = new Intent();
            // Setting the package limits delivery of the result to components of this app.
            intent.setPackage(context.getPackageName());
            intent.setAction(RECEIVER_UPLOAD_SUCCESS);
            intent.putExtra("result", true);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void onFail(Code errorCode, String msg) {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{errorCode,msg}, this, instantRunRedirect, false, "onFail(com.alipay.mobile.monitor.analysis.diagnose.Code,java.lang.String)", new Class[]{Code.class,String.class}, Void.TYPE);
            if (proxyResult.isSupported){
                return;
            }
        }
        // Same reset and broadcast as onSuccess but with result false, so listeners need to watch
        // only the one action.
        uploading.set(false);
        BioLog.w(TAG, "MonitorLogReceiver.onFail() : code=" + errorCode + ", msg=" + msg);
        if (context != null) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction(RECEIVER_UPLOAD_SUCCESS);
            intent.putExtra("result", false);
            context.sendBroadcast(intent);
        }
    }
}
