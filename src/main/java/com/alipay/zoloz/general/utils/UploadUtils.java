/*
 * Decides whether a log upload may run now, and records when an upload has succeeded. isCanUpload
 * allows an upload only between 8:00 and 21:59, and only when more than 24 hours have passed since
 * the last recorded success. It reads that time from a static cache or, on first use, from the
 * "smile" preferences key "upload_time". onReceive handles the success broadcast and forwards the
 * result to DeviceService through PacemakerNotifier, queuing it and binding when no messenger is
 * ready. On a true result it writes the current time to both the cache and the preferences, which
 * isCanUpload reads.
 */
package com.alipay.zoloz.general.utils;

import app.notify.PacemakerNotifier;
import app.text.LogHelper2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.device.service.DeviceService;

import java.util.Date;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", ExportJarName = "unknown", Level = "product")
public class UploadUtils extends BroadcastReceiver {
    private static final String TAG = "UploadUtils";
    public static final String ACTION_UPLOAD_LOG = "com.alipay.zoloz.smile2pay.receiver.action.uploadlog";
    public static final String RECEIVER_UPLOAD_SUCCESS = "com.zoloz.general.receiver.upload.success";
    /**
     * Last successful upload time in epoch milliseconds, or -1 while unknown; both methods share
     * it, it is lost when the process ends, and preferences hold the lasting copy.
     */
    public static long lastUploadTime = -1;

    public static boolean isCanUpload(Context context) {
        Date date = new Date();
        BioLog.i(TAG, "current hours is:" + date.getHours());
        boolean canUpload = false;
        // Passes for hours 8 through 21: hour 21 is below 22 and at least 8, while hours 22 and 7
        // both fail.
        if ((date.getHours() < 22 || date.getHours() > 24) && date.getHours() >= 8) {
            canUpload = true;
        }
        long current = System.currentTimeMillis();
        long pre = -1;
        // When neither the cache nor preferences holds a time, pre and the cache both stay -1, so
        // preferences are read again on the next call.
        if (lastUploadTime == -1) {
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("smile", 0);
                long temp = -1;
                if (preferences != null) {
                    temp = preferences.getLong("upload_time", -1);
                }
                if (temp != -1) {
                    pre = temp;
                    lastUploadTime = pre;
                }
            }
        } else {
            pre = lastUploadTime;
        }
        BioLog.i(TAG, "current:" + current + " pre:" + pre);
        // Only one upload per day is allowed
        if (pre == -1 || current - pre > 24 * 60 * 60 * 1000) {
        } else {
            // The cooldown can only turn an in-window result false; e.g. a call 23 hours after the
            // last upload gives 82,800,000 ms, which is not above 86,400,000, so the upload is
            // refused.
            canUpload = false;
        }
        LogHelper2.logBool("isCanUpload:", canUpload, TAG);
        return canUpload;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            BioLog.i(TAG, "RECEIVER_UPLOAD_SUCCESS， intent = null!");
        } else {
            String action = intent.getAction();
            // A missing extra counts as success.
            boolean result = intent.getBooleanExtra("result", true);
            BioLog.i(TAG, "RECEIVER_UPLOAD_SUCCESS! result:" + result);
            if ("com.zoloz.general.receiver.upload.success".equals(action)) {
                PacemakerNotifier notifier = PacemakerNotifier.getInstance(context);
                BioLog.d("PacemakerNotifier", "notifyAppLogEnd() : success=" + result);
                Bundle bundle = new Bundle();
                bundle.putBoolean("uploadResult", result);
                boolean sent = false;
                if (notifier.serviceMessenger != null) {
                    Message message = Message.obtain();
                    message.what = 1027;
                    message.setData(bundle);
                    try {
                        notifier.serviceMessenger.send(message);
                        sent = true;
                    } catch (Throwable e) {
                        BioLog.w("PacemakerNotifier", e);
                        // A failed send drops the connection so the bind below starts again; sent
                        // stays false, so the message is queued.
                        notifier.context.unbindService(notifier);
                    }
                }
                if (!sent) {
                    // Keep the message until the service is bound
                    synchronized (notifier.pendingMessages) {
                        notifier.pendingMessages.append(1027, bundle);
                    }
                    // The flag lets only one bind request be outstanding at a time; later failures
                    // only add to the queue.
                    if (notifier.bindingPending.compareAndSet(false, true)) {
                        Intent serviceIntent = new Intent(notifier.context, DeviceService.class);
                        // Flag value 1 is Context.BIND_AUTO_CREATE, so the service is created if
                        // it is not running.
                        notifier.context.bindService(serviceIntent, notifier, 1);
                    }
                }
                // Only a successful upload starts the 24-hour cooldown, so after a failed one the
                // next isCanUpload check can allow a retry.
                if (result) {
                    long current = System.currentTimeMillis();
                    if (lastUploadTime != current && context != null) {
                        lastUploadTime = current;
                        SharedPreferences sp = context.getSharedPreferences("smile", 0);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong("upload_time", lastUploadTime);
                        editor.commit();
                    }
                }
            }
        }
    }
}
