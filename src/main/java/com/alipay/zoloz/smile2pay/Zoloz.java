/*
 * Public facade for the face-payment SDK: a single lazily created instance wraps a ZolozImpl built
 * from the first Context passed to getInstance, and every instance method except the two-argument
 * camera register hands its arguments to that impl. Callers obtain the instance, then drive
 * install/register, detect and verify flows, camera-preview and event registrations,
 * query/call/cancel requests and the booth view lifecycle, mostly receiving results through the
 * callback objects they pass. Only preCapture alters its input, by substituting a default zimId.
 */
package com.alipay.zoloz.smile2pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scan2pay.ScanCallback;
import com.alipay.zoloz.smile2pay.booth.BoothCallback;
import com.alipay.zoloz.smile2pay.booth.BoothMetaInfoCallback;
import com.alipay.zoloz.smile2pay.camera.CameraPreviewCallback;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.event.SmileEventCallback;
import com.alipay.zoloz.smile2pay.feature.FeatureCallback;
import com.alipay.zoloz.smile2pay.feature.FeatureListInfo;
import com.alipay.zoloz.smile2pay.general.GeneralCallback;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.common.log.Logger;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-framework-zolozapi", Level = "lib", Product = "接入层")
public final class Zoloz {
    /**
     * Deprecated keys and values kept as public constants; nothing in this class reads them.
     */
    @Deprecated
    public static final int SMILE_MODE_DEFAULT_DISPLAY = 0;
    @Deprecated
    public static final int SMILE_MODE_EXT_DISPLAY = 1;
    @Deprecated
    public static final String KEY_SMILE_MODE = "smile_mode";
    @Deprecated
    public static final String KEY_STOP_DETECT = "stopDetectType";
    @Deprecated
    public static final String VALUE_STOP_DETECT_OTHER_PAY = "stopDetectType_OtherPay";
    @Deprecated
    public static final String KEY_INIT_RESP_NAME = "zim.init.resp";
    @Deprecated
    public static final String KEY_PHONE_NUMBER = "phone_number";
    @Deprecated
    public static final String MERCHANT_INFO_DEVICE_NUM = "deviceNum";
    @Deprecated
    public static final String MERCHANT_INFO_STORE_CODE = "storeCode";
    @Deprecated
    public static final String MERCHANT_INFO_ALIPAY_STORE_CODE = "alipayStoreCode";
    @Deprecated
    public static final String MERCHANT_INFO_PID = "merchantId";
    @Deprecated
    public static final String LADYBIRD_ONLY_DETECT_ENTRY = "only_detect_entry";
    @Deprecated
    public static final String LADYBIRD_SHOW_AVATAR = "ladybird_show_avatar";
    @Deprecated
    public static final String LADYBIRD_CALLBACK_FACE_TRACKING = "callback_face_tracking";
    @Deprecated
    public static final String LADYBIRD_SHOW_CAMERA_PREVIEW = "ladybird_show_camera_preview";
    @Deprecated
    public static final String LADYBIRD_INTERVAL_RATE = "interval_rate";
    /**
     * Set once in the constructor; every instance method except the two-argument camera register
     * delegates to it.
     */
    private ZolozImpl mZolozImpl;
    /**
     * Null until the first getInstance call, then set at most once under the Zoloz.class lock.
     */
    private static Zoloz SINGLE_INSTANCE = null;

    /**
     * Double-checked creation: the unlocked check returns an existing instance without locking,
     * and the recheck under the lock stops two concurrent first callers from both constructing
     * one. Only the first call's context is used; contexts passed on later calls are ignored.
     */
    public static Zoloz getInstance(Context context) {
        if (SINGLE_INSTANCE != null) {
            return SINGLE_INSTANCE;
        } else {
            synchronized(Zoloz.class) {
                if (SINGLE_INSTANCE == null) {
                    SINGLE_INSTANCE = new Zoloz(context);
                }

                return SINGLE_INSTANCE;
            }
        }
    }

    /**
     * Static, so it needs no instance; it acts through ZolozImpl's static setter.
     */
    public static void setLogger(Logger logger) {
        ZolozImpl.setLogger(logger);
    }

    /**
     * Private, so getInstance is the only way to build one.
     */
    private Zoloz(Context context) {
        this.mZolozImpl = new ZolozImpl(context);
    }

    public void install(Map<String, Object> featureEnv) {
        this.mZolozImpl.install(featureEnv);
    }

    /**
     * Overloads are chosen at compile time by argument types; register(Map, ScanCallback) has the
     * same first parameter, so passing a bare null callback is ambiguous and needs a cast.
     */
    public void register(Map<String, Object> paramMap, InstallCallback callback) {
        this.mZolozImpl.register(paramMap, callback);
    }

    public void getMetaInfo(Map<String, Object> paramMap, MetaInfoCallback metaInfoCallback) {
        this.mZolozImpl.getMetaInfo(paramMap, metaInfoCallback);
    }

    /**
     * Three detect entry points: this one and speedyDetect carry no zimId, while the third takes
     * one explicitly; each maps to the impl method of the same name and arguments.
     */
    public void detect(Map<String, Object> paramMap, DetectCallback detectCallback) {
        this.mZolozImpl.detect(paramMap, detectCallback);
    }

    public void speedyDetect(Map<String, Object> paramMap, DetectCallback detectCallback) {
        this.mZolozImpl.speedyDetect(paramMap, detectCallback);
    }

    public void detect(String zimId, Map<String, Object> paramMap, DetectCallback detectCallback) {
        this.mZolozImpl.detect(zimId, paramMap, detectCallback);
    }

    /**
     * Same three-way split as detect, delivering results to a VerifyCallback.
     */
    public void verify(Map<String, Object> paramMap, VerifyCallback verifyCallback) {
        this.mZolozImpl.verify(paramMap, verifyCallback);
    }

    public void speedyVerify(Map<String, Object> paramMap, VerifyCallback verifyCallback) {
        this.mZolozImpl.speedyVerify(paramMap, verifyCallback);
    }

    public void verify(String zimId, Map<String, Object> paramMap, VerifyCallback verifyCallback) {
        this.mZolozImpl.verify(zimId, paramMap, verifyCallback);
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so either is replaced by a fixed
     * placeholder id, and the impl always receives a non-empty zimId; for example, preCapture("",
     * m, cb) reaches the impl as preCapture("zim_id_preCapture_verify", m, cb).
     */
    public void preCapture(String zimId, Map<String, Object> paramMap, VerifyCallback verifyCallback) {
        if (TextUtils.isEmpty(zimId)) {
            zimId = "zim_id_preCapture_verify";
        }

        this.mZolozImpl.preCapture(zimId, paramMap, verifyCallback);
    }

    public void command(Map<String, Object> order) {
        this.mZolozImpl.command(order);
    }

    /**
     * Always throws RuntimeException naming the replacement and never reaches the impl, so callers
     * must move to the three-argument form with an image config map.
     */
    @Deprecated
    public void register(int frameSize, CameraPreviewCallback cameraPreviewCallback) {
        throw new RuntimeException("Please call register(int, Map<String, Object>, CameraPreviewCallback) instead.");
    }

    /**
     * frameSize and imageConfig pass to the impl unchanged along with the preview callback.
     */
    public void register(int frameSize, Map<String, Object> imageConfig, CameraPreviewCallback cameraPreviewCallback) {
        this.mZolozImpl.register(frameSize, imageConfig, cameraPreviewCallback);
    }

    public void unregister(CameraPreviewCallback cameraPreviewCallback) {
        this.mZolozImpl.unregister(cameraPreviewCallback);
    }

    public void setConnectCallback(ZolozConnectCallback zolozConnectCallback) {
        this.mZolozImpl.setConnectCallback(zolozConnectCallback);
    }

    /**
     * Deprecated feature-database operations; unlike the deprecated camera register, each of them
     * still forwards its arguments.
     */
    @Deprecated
    public void loadFeature(String resourceDir, FeatureListInfo featureListInfo, FeatureCallback callback) {
        this.mZolozImpl.loadFeature(resourceDir, featureListInfo, callback);
    }

    @Deprecated
    public void releaseFeature(String resourceDir, FeatureCallback callback) {
        this.mZolozImpl.releaseFeature(resourceDir, callback);
    }

    @Deprecated
    public void insertFeature(String resourceDir, FeatureListInfo featureListInfo, FeatureCallback callback) {
        this.mZolozImpl.insertFeature(resourceDir, featureListInfo, callback);
    }

    @Deprecated
    public void removeFeature(String resourceDir, List<String> facedbList, FeatureCallback callback) {
        this.mZolozImpl.removeFeature(resourceDir, facedbList, callback);
    }

    @Deprecated
    public void setFeatureOrder(List<String> facedbOrder, FeatureCallback callback) {
        this.mZolozImpl.setFeatureOrder(facedbOrder, callback);
    }

    /**
     * The event registration methods return the impl's boolean result unchanged; the
     * operation-event pair uses the same callback type but separate impl methods.
     */
    public boolean register(SmileEventCallback callback) {
        return this.mZolozImpl.register(callback);
    }

    public boolean unregister(SmileEventCallback callback) {
        return this.mZolozImpl.unregister(callback);
    }

    public boolean registerOperationEvent(SmileEventCallback callback) {
        return this.mZolozImpl.registerOperationEvent(callback);
    }

    public boolean unregisterOperationEvent(SmileEventCallback callback) {
        return this.mZolozImpl.unregisterOperationEvent(callback);
    }

    public void register(Map<String, Object> paramMap, ScanCallback scanCallback) {
        this.mZolozImpl.register(paramMap, scanCallback);
    }

    public void unregister(ScanCallback scanCallback) {
        this.mZolozImpl.unregister(scanCallback);
    }

    /**
     * QueryCallback's nested Action and Param classes hold constants for the action and param
     * arguments.
     */
    public void query(int action, Map<String, Object> param, QueryCallback callback) {
        this.mZolozImpl.query(action, param, callback);
    }

    /**
     * Two call/cancel pairs take either an int or a String type, and each maps to the impl
     * overload with the same argument types.
     */
    public void call(int type, Map<String, Object> param, GeneralCallback callback) {
        this.mZolozImpl.call(type, param, callback);
    }

    public void cancel(int type, Map<String, Object> param, GeneralCallback callback) {
        this.mZolozImpl.cancel(type, param, callback);
    }

    public void call(String type, Map<String, Object> param, GeneralCallback callback) {
        this.mZolozImpl.call(type, param, callback);
    }

    public void cancel(String type, Map<String, Object> param, GeneralCallback callback) {
        this.mZolozImpl.cancel(type, param, callback);
    }

    public void getBoothMetaInfo(Map<String, Object> params, BoothMetaInfoCallback boothMetaInfoCallback) {
        this.mZolozImpl.getBoothMetaInfo(params, boothMetaInfoCallback);
    }

    /**
     * The final modifiers have no effect for callers; all four arguments go to the impl.
     */
    public void boothCreate(ViewGroup container, ViewGroup.LayoutParams layoutParams, final Map<String, Object> params, final BoothCallback callback) {
        this.mZolozImpl.boothCreate(container, layoutParams, params, callback);
    }

    /**
     * Resume, pause and destroy each take their own param map, and each forwards it as is.
     */
    public void boothResume(Map<String, Object> resumeParams) {
        this.mZolozImpl.boothResume(resumeParams);
    }

    public void boothPause(Map<String, Object> pauseParams) {
        this.mZolozImpl.boothPause(pauseParams);
    }

    public void boothDestroy(Map<String, Object> destroyParams) {
        this.mZolozImpl.boothDestroy(destroyParams);
    }

    /**
     * Raw Map types in and out, so no key or value types are checked at compile time; this is the
     * only method here that returns a map directly instead of through a callback.
     */
    public Map querySync(Map params) {
        return this.mZolozImpl.querySync(params);
    }
}
