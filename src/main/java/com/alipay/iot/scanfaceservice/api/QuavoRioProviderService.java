/*
 * Abstract LocalService that only declares the face-scan provider API; no behaviour lives here, so
 * any call order or shared state is defined by a subclass. Lifecycle control covers init,
 * startDetect, startVerify, pause, resume, continued, stop and release. Listeners and callbacks
 * are set through add/remove and register/unregister pairs plus setters. Other methods query or
 * switch model loading, and the rest set or read configuration built on BioAppDescription,
 * ZimInitGwResponse and the Pelsafen config types.
 */
package com.alipay.iot.scanfaceservice.api;

import android.content.Context;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.UploadCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.presenter.detector.FaceDetectListener;
import com.alipay.iot.scanfaceservice.zim.rpc.init.ZimInitGwResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.idle.IdleCallback;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenTaskFlowConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class QuavoRioProviderService extends LocalService {
    /**
     * These are compile-time constants, so their values are inlined into callers; changing a value
     * takes effect only in code that is recompiled.
     */
    public static final String KEY_AUTO_UPLOAD = "keyAutoUpload";
    public static final String KEY_HAS_FACE_DETECTION_FPS = "hasFaceDetectionFps";
    public static final String KEY_LAST_PELSAFEN_LIVENESS_CONFIG = "key_last_pelsafen_liveness_config";
    public static final String KEY_LIGHT_FACE_VERIFY_ENABLE = "light_face_verify_enable";
    public static final String KEY_LIGHT_FACE_VERIFY_FEATURES = "light_face_verify_features";
    public static final String KEY_NEED_OPT_3D_LIGHT = "key_app_desc_needOptimize3DLight";
    public static final String KEY_NO_FACE_DETECTION_FPS = "noFaceDetectionFps";
    public static final String KEY_OFFLINE_TOKEN = "key_app_desc_offline_token";
    public static final String KEY_OPEN_ELASTIC_CLOSE_LIVENESS = "open_elastic_close_liveness";
    public static final String KEY_PRECAPTURE = "preCapture";
    public static final String KEY_SEARCH_MODE = "key_search_mode";
    public static final String KEY_SMILE_FTOKEN_RESULT = "smile_ftoken_result";
    public static final String LADYBIRD_ONLY_DETECT_ENTRY = "only_detect_entry";
    /**
     * An int compile-time constant, inlined into callers just like the string constants above.
     */
    public static final int PRODUCT_CODE_LADYBIRD = 1;

    /**
     * Holder for four int codes, 51 to 54, with no instance members.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class FaceCaptureStateCode {
        public static final int STATE_CODE_BANGS = 54;
        public static final int STATE_CODE_GLASSES = 51;
        public static final int STATE_CODE_HAT = 53;
        public static final int STATE_CODE_MASK = 52;
    }

    /**
     * Paired with removeReVerifyListener; registration bookkeeping belongs to the subclass.
     */
    public abstract void addReVerifyListener(ZFaceReVerifyListener zFaceReVerifyListener);

    public abstract boolean allBootModelsLoaded();

    public abstract boolean baseModelsLoaded();

    public abstract boolean canPreLoadModel();

    public abstract void continued();

    /**
     * Varargs, so callers may pass no codes at all; the subclass defines what an empty array
     * means.
     */
    public abstract void downgrade(int... codes);

    public abstract void flushUploadBlobCacheRequest();

    public abstract AlertData getAlertData(int code);

    public abstract BioSession getBioSession();

    public abstract PelsafenFaceDataConfig getConfirmRgbConfig();

    public abstract BioAppDescription getCurrentBioAppDescription();

    public abstract ZFaceCallback getCurrentCallback();

    public abstract ZFaceStage getCurrentStage();

    public abstract String getFaceMode();

    /**
     * Maps string keys to raw byte arrays.
     */
    public abstract Map<String, byte[]> getFaceVerifyFeature();

    public abstract int getRecognizeMode();

    public abstract String getRuntimeMetaInfos(Context context, Map<String, Object> map);

    public abstract PelsafenFaceSearchConfig getPelsafenFaceSearchConfig();

    public abstract PelsafenTaskFlowConfig getPelsafenTaskFlowConfig();

    public abstract int getVerifyMode();

    public abstract void init(BioAppDescription bioAppDescription);

    public abstract void initZFaceConfig(Map<String, String> map, int mode, String value, boolean flag);

    public abstract boolean isElasticSearch();

    public abstract boolean isEnclosedElasticVerify();

    public abstract boolean isIdVerify();

    public abstract boolean isLocalVerify();

    public abstract boolean isModelCompatible();

    public abstract boolean isSequentialRecognizeMode();

    public abstract void motionDetect(int state);

    public abstract BioAppDescription newBioAppDescription();

    /**
     * Its ZimInitGwResponse argument matches the type parseZimInitGwResponse returns, so a parsed
     * response can be passed straight in; the no-argument overload takes no inputs.
     */
    public abstract BioAppDescription newBioAppDescription(String data, ZimInitGwResponse zimInitGwResponse, Map<String, String> map);

    public abstract ZimInitGwResponse parseZimInitGwResponse(String response);

    public abstract void pause();

    public abstract void preLoadPelsafenClass();

    /**
     * Paired with unregisterFaceDetector, taking the same listener type.
     */
    public abstract void registerFaceDetector(FaceDetectListener faceDetectListener);

    /**
     * Unlike the other registration methods it returns a boolean, leaving success to the subclass.
     */
    public abstract boolean registerIdleCallback(IdleCallback idleCallback);

    public abstract void release();

    public abstract void removeReVerifyListener(ZFaceReVerifyListener zFaceReVerifyListener);

    public abstract void resetZFaceConfig();

    public abstract void resume();

    public abstract void setBootModels(int models);

    public abstract void setCameraType(String cameraType);

    /**
     * Takes an RPC proxy context, two flags and a long value, whose meaning is set by the
     * subclass.
     */
    public abstract void setInitRpcLdc(RpcProxyContext rpcProxyContext, boolean flag, boolean otherFlag, long value);

    public abstract void setPreLoadModel(boolean preLoad);

    public abstract void setRocketQuavoRioMode(boolean enabled);

    public abstract void setSmileInfo(Map<String, Object> map);

    public abstract void setUploadCallback(UploadCallback uploadCallback);

    public abstract void setZFaceCallback(ZFaceCallback zFaceCallback);

    public abstract void startDetect();

    public abstract void startVerify();

    /**
     * Overload of startVerify that also accepts a string-to-object options map.
     */
    public abstract void startVerify(Map<String, Object> map);

    public abstract void stop();

    public abstract void unregisterFaceDetector(FaceDetectListener faceDetectListener);

    public abstract void updateCertInfo(Map<String, String> map);

    /**
     * Overload of updateCertInfo that also takes an IGeneralCallback.
     */
    public abstract void updateCertInfo(Map<String, String> map, IGeneralCallback iGeneralCallback);

    public abstract void uploadNineShoot();
}
