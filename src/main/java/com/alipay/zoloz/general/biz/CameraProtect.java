/*
 * Collects camera error broadcasts and kills the process when camera failures pile up or a
 * face-scan error code names a sensor failure. The singleton's constructor registers a receiver
 * for the camera-error action on the application context. Each broadcast adds a (code, message)
 * pair to listErrors, and once more than five are held while no smile-to-pay flow or entry
 * detection is active, doKillProcess is called. protectCameraError is the second path: it triggers
 * the same kill when the given zcode is a camera error, or when any broadcast errors are already
 * recorded. The static killSent flag turns a repeat kill request into a logged warning.
 */
package com.alipay.zoloz.general.biz;

import app.quavorio.util.ProcessKiller;
import app.text.LogHelper2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CameraProtect {
    private static final String TAG = "CameraProtect";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile CameraProtect instance;
    public static boolean killSent = false;
    /**
     * Pairs of (error code as decimal string, message), one per matching broadcast; the size
     * counts toward both kill paths.
     */
    public List<Pair<String, String>> listErrors = new ArrayList<>(5);

    public CameraProtect(Context context) {
        // Each constructor call registers a fresh receiver, and it uses the application context so
        // the registration does not depend on the caller's context.
        context.getApplicationContext().registerReceiver(new CameraProtectReceiver(), new IntentFilter("com.alipay.zoloz.hardware.ACTION_CAMERA_ERROR"));
    }

    /**
     * The context is used only when the first instance is built; later calls ignore it.
     */
    public static CameraProtect getInstance(Context context) {
        if (instance == null) {
            synchronized (CameraProtect.class) {
                if (instance == null) {
                    instance = new CameraProtect(context);
                }
            }
        }
        return instance;
    }

    /**
     * The flag is set before logging and killing, so a call arriving while the kill is under way
     * returns early with a warning.
     */
    public void doKillProcess(int errorCount, String subCode, String errorMsg) {
        if (killSent) {
            BioLog.w(TAG, "smiletopay protect to killProcess, but has sended before!");
            return;
        }
        killSent = true;
        BioLog.i(TAG, "smiletopay protect protectCamera to doKillProcess, mListErrors.size=" + errorCount + ",subCode=" + subCode + ", errorMsg=" + errorMsg);
        AlipayLoggerFactory.getBehaviorLogger().add("vd_protect_kill").param("type", "CAMERA_ERROR").param("subCode", subCode)
                .param1(Integer.toString(errorCount)).param2(errorMsg).submit();
        ProcessKiller.killProcess();
    }

    /**
     * Null or empty codes give false; otherwise the code is compared case-insensitively against 19
     * constants covering missing, permission, open, stream, render and detach failures of the
     * color, depth and IR sensors.
     */
    public boolean isCameraError(String zcode) {
        boolean isError;
        if (TextUtils.isEmpty(zcode)) {
            isError = false;
        } else {
            isError = ZcodeConstants.ZCODE_NO_COLOR_SENSOR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_NO_DEPTH_SENSOR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_NO_IR_SENSOR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_NOTFOUND_SENSOR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_COLOR_SENSOR_NO_PERMISSION.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_DEPTH_SENSOR_NO_PERMISSION.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_IR_SENSOR_NO_PERMISSION.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_OPEN_COLOR_SENSOR_FAILED.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_OPEN_DEPTH_SENSOR_FAILED.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_OPEN_IR_SENSOR_FAILED.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_COLOR_STREAM_ERROR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_DEPTH_STREAM_ERROR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_IR_STREAM_ERROR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_COLOR_RENDER_ERROR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_DEPTH_RENDER_ERROR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_IR_RENDER_ERROR.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_COLOR_SENSOR_DETACH.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_DEPTH_SENSOR_DETACH.equalsIgnoreCase(zcode) || ZcodeConstants.ZCODE_IR_SENSOR_DETACH.equalsIgnoreCase(zcode);
        }
        BioLog.i(TAG, "isCameraError zcode = " + zcode + ", bRet = " + isError);
        return isError;
    }

    /**
     * Example: a non-camera zcode with three recorded errors m1, m2 and m3 kills with errorCount
     * 3, subCode "facePhase" and message "m1|m2|m3|". With no recorded errors and a non-camera
     * code, it returns false and kills nothing.
     */
    public boolean protectCameraError(String zcode) {
        BioLog.d(TAG, "protectCameraError, zcode is " + zcode);
        int size = this.listErrors.size();
        String errorMessages = "";
        boolean cameraError = false;
        if (isCameraError(zcode)) {
            LogHelper2.logString("protectCameraError, isCameraError, zcode is ", zcode, TAG);
            cameraError = true;
        } else {
            // Blanked so that a kill triggered only by recorded errors reports "facePhase" instead
            // of the unrelated code.
            zcode = "";
        }
        if (size > 0) {
            if (TextUtils.isEmpty(zcode)) {
                zcode = "facePhase";
            }
            StringBuffer stringBuffer = new StringBuffer();
            // At most the first 10 messages are joined, each followed by "|", while errorCount
            // still reports the full list size.
            for (int i = 0; i < Math.min(size, 10); i++) {
                stringBuffer.append(this.listErrors.get(i).second);
                stringBuffer.append("|");
            }
            cameraError = true;
            errorMessages = stringBuffer.toString();
        }
        if (cameraError) {
            doKillProcess(size, zcode, errorMessages);
        }
        return cameraError;
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class CameraProtectReceiver extends BroadcastReceiver {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean running = false;
            // A missing code is recorded as 0, and the message may be null.
            int intExtra = intent.getIntExtra("CameraErrorCode", 0);
            String stringExtra = intent.getStringExtra("CameraErrorMessage");
            // Other actions add nothing, but the size check below still runs on the existing list.
            if (TextUtils.equals(action, "com.alipay.zoloz.hardware.ACTION_CAMERA_ERROR")) {
                CameraProtect.this.listErrors.add(new Pair<>(Integer.toString(intExtra), stringExtra));
            }
            int size = CameraProtect.this.listErrors.size();
            BioLog.d(CameraProtect.TAG, "smile2pay receive cameraError:errorCode=" + intExtra + ", errMsg=" + stringExtra + ",mListErrors.size=" + size);
            // With the threshold above five, the sixth recorded error is the first that can kill.
            // While a smile-to-pay flow or entry detection is active the kill is skipped, and each
            // later broadcast checks again.
            if (size > 5) {
                if (SmileToPayUtil.isRunning() || SmileToPayUtil.isEntryDetecting.get()) {
                    running = true;
                }
                if (!running) {
                    // Reported as "otherPhase" with only the newest broadcast's message.
                    CameraProtect.this.doKillProcess(CameraProtect.this.listErrors.size(), "otherPhase", stringExtra);
                }
            }
        }
    }
}
