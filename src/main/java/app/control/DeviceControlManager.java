/*
 * Keeps the device's current security and iotvsp control entries: it restores them from encrypted
 * preferences, updates them from pushed commands, persists them and informs the device service.
 * The constructor registers a push callback and queues the initial restore, both through
 * ThreadUtils.executeSerially under the "device-control" name. processDCState merges new entries,
 * rewrites the stored state, releases local features when the security action requires it, and
 * then calls notifyDCState. notifyDCState sends the state over the notifier's messenger, or queues
 * it and starts a bind when no messenger is available.
 */
package app.control;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import app.notify.PacemakerNotifier;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.eagle.feature.FeatureManager;
import com.alipay.zoloz.general.device.service.DeviceService;
import com.alipay.zoloz.manager.OtherCmdCallback;
import com.alipay.zoloz.manager.PushIotCmdManager;
import com.alipay.zoloz.security.DCEntry;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceControlManager {
    private static final String TAG = "DeviceControlManager";
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    public static volatile DeviceControlManager instance = null;
    public ContextWrapper context;
    /**
     * Read once from the "mock" preference at construction; while true, pushed device-control
     * lists are ignored.
     */
    public boolean mockEnabled = false;
    public AtomicReference<DCEntry> iotVspDC = new AtomicReference<>();
    public AtomicReference<DCEntry> securityDC = new AtomicReference<>();

    public DeviceControlManager() {
        this.context = new ContextWrapper(ServiceManager.getInstance().getApplicationContext());
        this.mockEnabled = ((Boolean) SharedPreferenceUtils.get(this.context, "mock", Boolean.FALSE)).booleanValue();
        PushIotCmdManager.getInstance().registerOtherCmdCallback(new OtherCmdCallback() {
            public void onOtherCmdPush(JSONObject jSONObject) {
                // Only pushes containing "deviceControlList" are handled. They are passed on with
                // fromHeart false, so a push never clears a held entry merely because its type is
                // absent.
                if (jSONObject.containsKey("deviceControlList")) {
                    try {
                        String deviceControl = jSONObject.getString("deviceControlList");
                        BioLog.d("DeviceControlManager", "deviceControl is " + deviceControl);
                        if (!DeviceControlManager.this.mockEnabled) {
                            ThreadUtils.executeSerially(new DcStateProcessor(DeviceControlManager.this, deviceControl, false), "update-dc-state", "device-control");
                        }
                    } catch (Exception e) {
                        BioLog.e("DeviceControlManager", e);
                    }
                }
            }
        });
        ThreadUtils.executeSerially(new Runnable() {
            @Override
            public void run() {
                BioLog.d("DeviceControlManager", "readDCState()...begin");
                String value = (String) SharedPreferenceUtils.get(DeviceControlManager.this.context, "deviceControl", "");
                try {
                    // An empty stored value skips decryption, and parseDCEntries returns null for
                    // null, so both references end up null.
                    List<DCEntry> dcItemList = DcStateUtils.parseDCEntries(TextUtils.isEmpty(value) ? null : TaobaoSecurityEncryptor.dynamicDecrypt(DeviceControlManager.this.context, value));
                    int size = dcItemList != null ? dcItemList.size() : 0;
                    // Both references are reset before the loop, so a type missing from storage
                    // stays null. When two stored entries share a type, the later one wins; other
                    // types are ignored.
                    DeviceControlManager.this.securityDC.set(null);
                    DeviceControlManager.this.iotVspDC.set(null);
                    for (int i = 0; i < size; i++) {
                        DCEntry item = dcItemList.get(i);
                        if (item != null && !TextUtils.isEmpty(item.controlType)) {
                            if ("security".equalsIgnoreCase(item.controlType)) {
                                DeviceControlManager.this.securityDC.set(item);
                            } else if ("iotvsp".equalsIgnoreCase(item.controlType)) {
                                DeviceControlManager.this.iotVspDC.set(item);
                            }
                        }
                    }
                } catch (Exception e) {
                    BioLog.e("DeviceControlManager", e);
                }
                BioLog.d("DeviceControlManager", "readDCState()...securityDC:" + DeviceControlManager.this.securityDC + " IotVSPDC:" + DeviceControlManager.this.iotVspDC);
            }
        }, "dc-init", "device-control");
    }

    public static DeviceControlManager getInstance() {
        if (instance == null) {
            synchronized (DeviceControlManager.class) {
                if (instance == null) {
                    instance = new DeviceControlManager();
                }
            }
        }
        return instance;
    }

    public final void notifyDCState() {
        // forbiddenFeature records isLocalClearRequired as it is at the time of the call.
        String deviceControl = DcStateUtils.buildDCState(this.securityDC, this.iotVspDC);
        BioLog.d("DeviceControlManager", "notifyDCState() : dcState=" + deviceControl);
        HashMap<String, Object> bundle = new HashMap<>(2);
        bundle.put("deviceControl", deviceControl);
        bundle.put("forbiddenFeature", Boolean.valueOf(isLocalClearRequired()));
        PacemakerNotifier notifier = PacemakerNotifier.instance;
        BioLog.i("PacemakerNotifier", "notifyDeviceControl serviceMessenger=" + notifier.serviceMessenger);
        boolean sent = false;
        // On a send failure the service is unbound and the messenger cleared, so this call falls
        // through to the queuing path below.
        if (notifier.serviceMessenger != null) {
            Message message = Message.obtain();
            // 1034: device-control notification for the device service
            message.what = 1034;
            message.obj = bundle;
            try {
                notifier.serviceMessenger.send(message);
                sent = true;
            } catch (Throwable e) {
                BioLog.w("PacemakerNotifier", e);
                notifier.context.unbindService(notifier);
                notifier.serviceMessenger = null;
            }
        }
        if (!sent) {
            // queue the notification and bind to the device service if not already binding
            synchronized (notifier.pendingMessages) {
                // The queued copy is a Bundle with the same two values. It is appended under the
                // same message code while holding the pendingMessages lock.
                Bundle pending = new Bundle();
                pending.putString("deviceControl", deviceControl);
                pending.putBoolean("forbiddenFeature", ((Boolean) bundle.get("forbiddenFeature")).booleanValue());
                notifier.pendingMessages.append(1034, pending);
            }
            // Only the caller that flips bindingPending from false to true starts a bind, so
            // concurrent callers do not bind twice.
            if (notifier.bindingPending.compareAndSet(false, true)) {
                Intent intent = new Intent(notifier.context, DeviceService.class);
                notifier.context.bindService(intent, notifier, 1);
            }
        }
    }

    /**
     * True only for the security actions "CLEAR_LOCAL" and "FORBIDDEN_CLEAR_SMILE"; false when no
     * security entry is held.
     */
    public boolean isLocalClearRequired() {
        String action = DcStateUtils.getControlAction(this.securityDC);
        return TextUtils.equals(action, "CLEAR_LOCAL") || TextUtils.equals(action, "FORBIDDEN_CLEAR_SMILE");
    }

    /**
     * Returns true when nothing changed, without touching storage or notifying. Otherwise it
     * returns releaseFeature's result when a local clear is required, and true when it is not.
     */
    public boolean processDCState(String dcState, boolean fromHeart) {
        BioLog.d("DeviceControlManager", "processDCState() : dcState=" + dcState + " fromHeart:" + fromHeart);
        if (!DcStateUtils.updateDCInfo(DcStateUtils.parseDCEntries(dcState), this.securityDC, this.iotVspDC, fromHeart)) {
            BioLog.d("DeviceControlManager", "no update, return");
            return true;
        }
        BioLog.d("DeviceControlManager", "writeDCState() : securityDC =" + this.securityDC + " iotVSPDC =" + this.iotVspDC);
        try {
            String dcStateTmp = DcStateUtils.buildDCState(this.securityDC, this.iotVspDC);
            String enDeviceControl = TaobaoSecurityEncryptor.dynamicEncrypt(this.context, dcStateTmp);
            // An empty encrypted value removes the stored key instead of writing an empty string.
            if (TextUtils.isEmpty(enDeviceControl)) {
                SharedPreferenceUtils.remove(this.context, "deviceControl");
            } else {
                SharedPreferenceUtils.putSyn(this.context, "deviceControl", enDeviceControl);
            }
        } catch (Exception e) {
            // A storage failure is only logged. The in-memory references keep their new values,
            // and the feature release and notification still run.
            BioLog.e("DeviceControlManager", e);
        }
        BioLog.d("DeviceControlManager", "writeDCState()...end");
        boolean result2 = true;
        if (isLocalClearRequired()) {
            result2 = FeatureManager.getInstance().releaseFeature(this.context);
        }
        // Notification follows the feature release whatever that release returned.
        notifyDCState();
        return result2;
    }
}
