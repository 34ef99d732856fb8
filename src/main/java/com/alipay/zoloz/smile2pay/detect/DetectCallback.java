/*
 * Turns raw detection callbacks into subclass hooks. Each public final method logs the call,
 * converts any Bundle to a Map through Converter, and forwards to the matching protected on*
 * method. Every forward runs inside a try/catch on Throwable, so an exception thrown by a subclass
 * hook is logged as a warning and never reaches the caller. Only onError is abstract; the other
 * hooks do nothing unless overridden. faceDetect also replaces encoded avatar bytes with a decoded
 * Bitmap before its hook runs.
 */
package com.alipay.zoloz.smile2pay.detect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.internal.Converter;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * face detect callback
 */
@MpaasClassInfo(ExportJarName = "api", Product = "接入层", Level = "lib", BundleName = "iot-framework-zolozapi")
public abstract class DetectCallback {

    /**
     * Key in the map passed to onFaceDetect. It is present only if the incoming value was a
     * non-empty byte array that decoded without throwing, and its value is the decode result.
     */
    public static final String KEY_AVATAR = "avatar";

    private static final String TAG = "DetectCallback";

    public static final int EVENT_CODE_HAS_FACE = 0;

    private static final int EVENT_CODE_EYE_FOCUS = 1;

    private static final int EVENT_CODE_XXX_POSTURE = 2;

    /**
     * callback when faces are tracked.
     *
     * @param faceAttrs - list of detected faces
     * @param extInfo  - extend info.
     */
    public final void faceTrack(List<FaceAttr> faceAttrs, Bundle extInfo) {
        // Only the Bundle's key names are logged, not its values; a null Bundle logs as "null".
        Log.v(TAG, getClass().getSimpleName() + ".onFaceTrack(): faceAttrs="
                + faceAttrs + ", extInfo="
                + ((extInfo == null) ? "null" : Arrays.toString(extInfo.keySet().toArray())));

        // A failure inside the subclass hook is caught and logged, so it cannot propagate back
        // into the code that delivered the event.
        try {
            onFaceTrack(faceAttrs,Converter.bundleToMap(extInfo));
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * @see DetectCallback#faceTrack(List, Bundle)
     */
    protected void onFaceTrack(List<FaceAttr> faceAttrs,Map<String, Object> extInfo) {

    }

    /**
     * face detect callback.
     *
     * <table summary="">
     *     <tr>
     *         <th>key</th>
     *         <th>value type</th>
     *         <th>desc</th>
     *     </tr>
     *     <tr>
     *         <td>{@link DetectCallback#KEY_AVATAR}</td>
     *         <td>{@link Bitmap}/{@code null}</td>
     *         <td>
     *             头像：非空的 {@code byte[]} 数据会被解码为 {@link Bitmap}；<br>
     *             其它情形下该字段被移除。
     *         </td>
     *     </tr>
     * </table>
     */
    public final void faceDetect(boolean focused,boolean verify, Bundle extInfo) {
        // onFaceDetect receives this converted map, so the avatar rewrite below edits it in place.
        // The null check that follows covers a null result from the conversion.
        Map<String, Object> map = Converter.bundleToMap(extInfo);

        Bitmap avatar = null;
        if (map != null && map.containsKey(KEY_AVATAR)) {
            // The raw entry is removed first, so any value other than a non-empty byte array
            // leaves the key out of the map; for example, a String or an empty array drops the
            // avatar entirely.
            Object obj = map.remove(KEY_AVATAR);
            // Only whether the avatar was null is logged, never its content.
            Log.d(TAG, "avatar=" + ((obj == null) ? "null" : "***"));
            if (obj instanceof byte[]) {
                obj = (byte[]) obj;
                byte[] buf = (byte[]) obj;
                if (buf.length != 0) {
                    try {
                        // If decoding throws, the error is logged, the key stays removed, and
                        // avatar stays null for the log line below.
                        avatar = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                        map.put(KEY_AVATAR, avatar);
                    } catch (Throwable t) {
                        Log.e(TAG, t);
                    }
                }
            }
        }

        Log.i(TAG, getClass().getSimpleName() + ".onFaceDetect(): faceDetected="
                + focused + ", avatar=" + avatar + ", newFace=" + verify
                + ", extInfo=" + ((extInfo == null) ? "null" : Arrays.toString(extInfo.keySet().toArray())));

        try {
            onFaceDetect(focused, verify, map);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * @see #faceDetect(boolean, boolean, Bundle)
     */
    protected void onFaceDetect(boolean focused,boolean verify, Map<String, Object> extInfo) {

    }

    /**
     * an error occurred.
     */
    public final void error(String zcode, String msg) {
        Log.e(TAG, getClass().getSimpleName() + ".onError(" + zcode + ") : " + msg);

        try {
            onError(zcode, msg);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * a callback event occurred, which is not error.
     */
    public final void triggerEvent(int eventCode, boolean onEvent, Bundle extInfo) {
        Log.d(TAG, getClass().getSimpleName() + ".onTriggerEvent(): eventCode=" + eventCode
                + ", trigger=" + onEvent + ", extInfo="
                + ((extInfo == null) ? "null" : Arrays.toString(extInfo.keySet().toArray())));

        try {
            onTriggerEvent(eventCode, onEvent, Converter.bundleToMap(extInfo));
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    /**
     * @see #triggerEvent(int, boolean, Bundle)
     */
    protected void onTriggerEvent(int eventCode, boolean onEvent,Map<String, Object> extInfo) {

    }

    /**
     * Follows the same log-and-forward pattern as the other entry points; the response is handed
     * over unchanged because it carries no Bundle.
     */
    public final void faceVerify(Smile2PayResponse response) {
        Log.d(TAG, getClass().getSimpleName() + ".onFaceVerify(): smile2PayResponse=" + response);
        try {
            onFaceVerify(response);
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
    }

    protected void onFaceVerify(Smile2PayResponse response) {

    }

    /**
     * The one hook a subclass must implement; error passes the code and message straight through.
     */
    protected abstract void onError(String zcode, String msg);
}
