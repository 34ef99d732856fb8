/*
 * When the daily idle alarm fires, re-arms the same PendingIntent 24 hours ahead, then asks the
 * shared IdleEvaluation to open its periodic callback window through timeUp.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.upload.idle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class IdleBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BioLog.d(IdleEvaluation.TAG, "IdleBroadcastReceiver.onReceive() : intent=" + intent);
        // Without the AlarmManager service the broadcast is dropped: neither the re-arm nor timeUp
        // happens.
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (null == alarmManager) {
            BioLog.w(IdleEvaluation.TAG, new RuntimeException("null == alarmManager"));
            return;
        }
        IdleEvaluation instance = IdleEvaluation.getInstance(context);
        PendingIntent pendingIntent = instance.pendingIntent;
        // The PendingIntent is only set once setBizIdleTime has armed an alarm, so null means
        // there is nothing to re-arm.
        if (null != pendingIntent) {
            long nextTriggerMillis = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(24);
            BioLog.d(IdleEvaluation.TAG, new StringBuilder("reset alarm at : ").append(IdleEvaluation.getDetailDateFormat(nextTriggerMillis)).toString());
            // Exact alarms fire once, so each delivery books the next one. Below KitKat nothing is
            // booked here, because setBizIdleTime used setRepeating with a 24-hour period.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, nextTriggerMillis, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC, nextTriggerMillis, pendingIntent);
            }
        }
        instance.timeUp();
    }

}
