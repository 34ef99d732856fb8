/*
 * Manages one face-verification session for script callers and routes their commands and queries
 * to the capture and verification services. The session is the single SessionData held in
 * SessionHolder.instance: doCreateSession stores it with a random id, doDestroySession clears it,
 * and every operate or query call must present that same id. Commands go to the listener in
 * QuavoRioHolder, cast to RocketQuavoRioService, and most reach
 * QuavoRioService.instance.providerService after QuavoRioService.init. Queries run on a
 * ThreadUtils executor and read the engine's frame bitmaps, replying with base64 JPEG data URIs.
 * Callers must create a session first, pass its id to operate and query calls, then destroy it
 * with the same id.
 */
package com.alipay.zoloz.rocket.jsapi;

import app.facescan.ui.PluginConfig;
import app.quavorio.util.AvatarImageUtils;
import app.perf.logging.PerfTracker;
import app.quavorio.jsapi.QuavoRioHolder;
import app.quavorio.rocket.QuavoRioListener;
import app.quavorio.rocket.RocketQuavoRioService;
import app.quavorio.rocket.QuavoRioService;
import session.SessionData;
import session.SessionHolder;
import app.quavorio.capture2.AmountKeyEventManager;
import app.belnovio.CreateSessionRequest;
import app.belnovio.DestroySessionRequest;
import app.belnovio.QuavoRioJsApi;
import app.belnovio.QuavoRioRequest;
import app.belnovio.QuavoRioQuery;
import app.belnovio.QuavoRioTexts;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tiny.jsapi.FaceVerifyCoreApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class FaceVerifyCoreJsApi extends QuavoRioJsApi {

    /**
     * Marker type with no members; doQuerySession only ever uses the engine by casting it to
     * RocketQuavoRioService.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public interface QuavoRioEngine {}

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
    public enum QuavoRioSessionErrorCode {
        PARAMS_NULL(-6000),
        SESSION_BUSY(-6001),
        SESSION_NULL(-6002),
        SESSION_MISMATCH(-6003);


        /**
         * Read directly by the outer class's methods, which can reach a private field of a nested
         * enum.
         */
        private final int errorCode;

        QuavoRioSessionErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    /**
     * Queries need this set and of runtime type RocketQuavoRioService. If it is null, the query
     * fails with -1. If it is another type, the cast throws on the executor thread and no reply is
     * sent.
     */
    public QuavoRioEngine engine;

    /**
     * Guards every read and write of SessionHolder.instance.session made here; the holder is a
     * shared singleton, so another FaceVerifyCoreJsApi instance would hold its own separate lock.
     */
    public final Object lock = new Object();

    public FaceVerifyCoreJsApi() {
        super(null);
    }

    @Override
    public void doCreateSession(final CreateSessionRequest request, final JSONObject params, final BaseCubeJsApi.AsyncCallback<?> callback) {
        // Only the request is null-checked; callback is used without a check, so callers must
        // always supply one.
        if (request == null) {
            callback.errorCallback(QuavoRioSessionErrorCode.PARAMS_NULL.errorCode);
            return;
        }
        // The null check and the assignment happen under one lock, so of two concurrent creates
        // only one can succeed and the other receives -6001.
        synchronized (lock) {
            SessionHolder holder = SessionHolder.instance;
            if (holder.session != null) {
                callback.errorCallback(QuavoRioSessionErrorCode.SESSION_BUSY.errorCode);
            } else {
                holder.session = new SessionData();
                // The id is a random UUID string; it is the only handle a caller has, and every
                // later call must send it back unchanged.
                holder.session.sessionId = java.util.UUID.randomUUID().toString();
                String sessionId = holder.session.sessionId;
                // If building the reply fails the caller gets -1, while the session created above
                // is kept either way.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("quavoRioSessionId", sessionId);
                    // Reply looks like {"quavoRioSessionId":"<uuid>"}.
                    callback.successCallback(jsonObject.toString());
                } catch (Exception e) {
                    callback.errorCallback(-1);
                }
            }
        }
    }

    @Override
    public void doDestroySession(final DestroySessionRequest request, final JSONObject params, final BaseCubeJsApi.AsyncCallback<?> callback) {
        // A missing id is rejected with -6000 before the lock is taken, so it never touches
        // session state.
        if (request == null || request.quavoRioSessionId == null) {
            callback.errorCallback(QuavoRioSessionErrorCode.PARAMS_NULL.errorCode);
            return;
        }
        synchronized (lock) {
            SessionData session = SessionHolder.instance.session;
            if (session == null) {
                callback.errorCallback(QuavoRioSessionErrorCode.SESSION_NULL.errorCode);
            } else if (!request.quavoRioSessionId.equals(session.sessionId)) {
                callback.errorCallback(QuavoRioSessionErrorCode.SESSION_MISMATCH.errorCode);
            } else {
                SessionHolder holder = SessionHolder.instance;
                SessionData current = holder.session;
                if (current != null) {
                    // The id is cleared before the reference is dropped; once holder.session is
                    // null a new doCreateSession can succeed.
                    current.sessionId = null;
                    holder.session = null;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Success reply is the empty object "{}".
                    callback.successCallback(jsonObject.toString());
                } catch (Exception e) {
                    callback.errorCallback(-1);
                }
            }
        }
    }

    @Override
    public void doOperateSession(final QuavoRioRequest operation, final JSONObject params, final BaseCubeJsApi.AsyncCallback<?> callback) {
        // The asynchronous form forwards the callback so each outcome is reported.
        dispatchCommand(operation, callback);
    }

    @Override
    public void doOperateSessionSync(final QuavoRioRequest operation, final JSONObject params) {
        // With a null callback every reply branch in dispatchCommand is skipped, so errors and
        // success are both silent for synchronous callers.
        dispatchCommand(operation, null);
    }

    /**
     * Validates the session under the lock, then releases it before running the command, so the
     * command itself runs unlocked and the session may be destroyed while it runs.
     */
    public final void dispatchCommand(final QuavoRioRequest operation, final BaseCubeJsApi.AsyncCallback callback) {
        if (operation == null || operation.sessionId == null) {
            if (callback != null) {
                callback.errorCallback(QuavoRioSessionErrorCode.PARAMS_NULL.errorCode);
            }
            return;
        }
        synchronized (lock) {
            SessionData session = SessionHolder.instance.session;
            if (session == null) {
                if (callback != null) {
                    callback.errorCallback(QuavoRioSessionErrorCode.SESSION_NULL.errorCode);
                }
                return;
            }
            if (!operation.sessionId.equals(session.sessionId)) {
                if (callback != null) {
                    callback.errorCallback(QuavoRioSessionErrorCode.SESSION_MISMATCH.errorCode);
                }
                return;
            }
        }
        // A missing listener fails with -1 even when the session id matched.
        QuavoRioListener listener = QuavoRioHolder.instance.listener;
        if (listener == null) {
            if (callback != null) {
                callback.errorCallback(-1);
            }
            return;
        }
        // operation types are dispatched by their ordinal
        switch (operation.operateType.ordinal()) {
            // Pauses the provider; case 8 is its counterpart that resumes it.
            case 0: {
                // init runs before every access to the singleton. The listener must be a
                // RocketQuavoRioService, or the cast throws.
                QuavoRioService.init(((RocketQuavoRioService) listener).appContext);
                QuavoRioService service = QuavoRioService.instance;
                BioLog.d("QuavoRioService", "pause");
                service.providerService.pause();
                break;
            }
            // Calls the listener directly, without initialising QuavoRioService.
            case 2:
                ((RocketQuavoRioService) listener).startDetect();
                break;
            case 3:
                ((RocketQuavoRioService) listener).stopFaceVerify();
                break;
            // Parses commandInfo and copies each value as its toString into a String map, so
            // {"a":1} becomes "a" to "1" and a JSON null stays null; a parse failure is only
            // logged and the caller still gets success.
            case 4: {
                String commandInfo = operation.hasCommandInfo ? operation.commandInfo : null;
                QuavoRioService.init(((RocketQuavoRioService) listener).appContext);
                QuavoRioService service = QuavoRioService.instance;
                if (!TextUtils.isEmpty(commandInfo)) {
                    try {
                        com.alibaba.fastjson.JSONObject jsonCommandInfo = com.alibaba.fastjson.JSONObject.parseObject(commandInfo);
                        HashMap certInfo = new HashMap<>();
                        for (String key : jsonCommandInfo.keySet()) {
                            Object value = jsonCommandInfo.get(key);
                            certInfo.put(key, value != null ? value.toString() : null);
                        }
                        service.providerService.updateCertInfo(certInfo);
                    } catch (Exception e) {
                        BioLog.w("QuavoRioService", "sendCommandInfo", e);
                    }
                }
                break;
            }
            case 5:
                ((RocketQuavoRioService) listener).startDetect();
                // continues with starting the verification
            case 7: {
                // Case 5 arrives here after its extra startDetect. An absent click type becomes
                // -1, which skips the bizData rewrite below so only startVerify runs.
                FaceVerifyCoreApi.ClickType clickType = operation.hasClickType ? operation.clickType : null;
                int clickTypeValue = clickType == null ? -1 : clickType.value;
                String commandInfo = operation.hasCommandInfo ? operation.commandInfo : null;
                HashMap extInfo = null;
                // Unlike case 4, values are copied unconverted and parsing is not wrapped in a
                // try, so a malformed string throws out of dispatchCommand before any reply is
                // sent.
                if (!TextUtils.isEmpty(commandInfo)) {
                    com.alibaba.fastjson.JSONObject jsonExtInfo = JSON.parseObject(commandInfo);
                    if (jsonExtInfo != null) {
                        extInfo = new HashMap<>();
                        extInfo.putAll(jsonExtInfo);
                    }
                }
                QuavoRioService.init(((RocketQuavoRioService) listener).appContext);
                QuavoRioService service = QuavoRioService.instance;
                BioLog.d("QuavoRioService", "startVerify:" + clickTypeValue);
                PluginConfig pluginConfig = PluginConfig.instance;
                // The bizData rewrite needs both a registered provider service and a click type of
                // zero or more.
                QuavoRioProviderService provider = (QuavoRioProviderService) ServiceManager.getInstance()
                        .getService(QuavoRioProviderService.class);
                if (provider != null && clickTypeValue > -1) {
                    // All edits below are made on the map returned here; a null map is only logged
                    // and verification still starts.
                    Map bizData = (Map) provider.getCurrentBioAppDescription().getExtProperty("bizData");
                    if (bizData == null) {
                        BioLog.e("PluginConfig", "bizdata is null");
                    } else {
                        String serviceParams = (String) bizData.get("serviceParams");
                        com.alibaba.fastjson.JSONObject bizExtInfo = com.alibaba.fastjson.JSONObject.parseObject((String) bizData.get("extInfo"));
                        String newServiceParams;
                        com.alibaba.fastjson.JSONObject buttonExtInfo;
                        Map subBizData;
                        // Click type 0 selects the "MAIN" plugin keys and pay info; any other
                        // value, such as 1, selects "SUB" and may also gather extra sub-button
                        // data.
                        if (clickTypeValue != 0) {
                            newServiceParams = pluginConfig.appendPluginKeys(serviceParams, "SUB");
                            buttonExtInfo = pluginConfig.buildPayInfo("SUB");
                            if (!TextUtils.isEmpty(pluginConfig.pluginConfigJson)) {
                                try {
                                    // subButtonBizDataInfo lists key names whose values are copied
                                    // from the same config; for example
                                    // {"subButtonBizDataInfo":["k"],"k":"v"} yields {k=v}. A
                                    // non-string entry or value makes the cast throw.
                                    com.alibaba.fastjson.JSONObject config = com.alibaba.fastjson.JSONObject.parseObject(pluginConfig.pluginConfigJson);
                                    JSONArray keys;
                                    if (config.containsKey("subButtonBizDataInfo")
                                            && (keys = config.getJSONArray("subButtonBizDataInfo")) != null
                                            && keys.size() > 0) {
                                        HashMap subData = new HashMap<>();
                                        for (int i = 0; i < keys.size(); i++) {
                                            String key = (String) keys.get(i);
                                            subData.put(key, (String) config.get(key));
                                        }
                                        subBizData = subData;
                                    } else {
                                        subBizData = null;
                                    }
                                } catch (Exception e) {
                                    BioLog.e("PluginConfig", e);
                                    subBizData = null;
                                }
                            } else {
                                subBizData = null;
                            }
                        } else {
                            newServiceParams = pluginConfig.appendPluginKeys(serviceParams, "MAIN");
                            buttonExtInfo = pluginConfig.buildPayInfo("MAIN");
                            subBizData = null;
                        }
                        // Button pay info overwrites same-named keys in the existing extInfo,
                        // which is then stored back as a JSON string.
                        bizExtInfo.putAll(buttonExtInfo);
                        bizData.put("extInfo", bizExtInfo.toJSONString());
                        bizData.put("serviceParams", newServiceParams);
                        // Sub-button data is merged last, so its keys replace any top-level
                        // bizData entries of the same name, including extInfo or serviceParams.
                        if (subBizData != null && subBizData.size() > 0) {
                            bizData.putAll(subBizData);
                        }
                    }
                }
                // Runs for both cases 5 and 7 whether or not bizData was rewritten; extInfo is
                // null when no commandInfo was given.
                service.providerService.startVerify(extInfo);
                PerfTracker.INSTANCE.startSnapshot();
                break;
            }
            case 6: {
                // A missing motion type fails with -2 and returns early, so no success reply
                // follows.
                if (!operation.hasMotionDetectType) {
                    if (callback != null) {
                        callback.errorCallback(-2);
                    }
                    return;
                }
                // The ordinal is swapped: ordinal 0 maps to motion type 1 and ordinal 1 to motion
                // type 0; any other ordinal fails with -2.
                int motionOrdinal = operation.motionDetectType.ordinal();
                int motionType;
                if (motionOrdinal == 0) {
                    motionType = 1;
                } else if (motionOrdinal == 1) {
                    motionType = 0;
                } else {
                    if (callback != null) {
                        callback.errorCallback(-2);
                    }
                    return;
                }
                QuavoRioService.init(((RocketQuavoRioService) listener).appContext);
                QuavoRioService service = QuavoRioService.instance;
                // Type 0 registers the service as the provider's ZFace callback before
                // motionDetect(0); type 1 only calls motionDetect(1).
                if (motionType == 0) {
                    service.providerService.setZFaceCallback(service);
                    service.providerService.motionDetect(0);
                } else if (motionType == 1) {
                    service.providerService.motionDetect(1);
                }
                break;
            }
            case 8: {
                QuavoRioService.init(((RocketQuavoRioService) listener).appContext);
                QuavoRioService service = QuavoRioService.instance;
                BioLog.d("QuavoRioService", "resume");
                service.providerService.resume();
                break;
            }
            // This operation is refused with -2 and returns, skipping the success reply below.
            case 9:
                if (callback != null) {
                    callback.errorCallback(-2);
                }
                return;
            // Ordinals with no case, including 1, do nothing but still receive the success reply.
            default:
                break;
        }
        // Reached by every case that breaks; "{}" only means the command was dispatched, not that
        // the provider call succeeded.
        if (callback != null) {
            try {
                JSONObject jsonObject2 = new JSONObject();
                callback.successCallback(jsonObject2.toString());
            } catch (Exception e2) {
                callback.errorCallback(-1);
            }
        }
    }

    @Override
    public void doQuerySession(final QuavoRioQuery query, final JSONObject params, final BaseCubeJsApi.AsyncCallback<QuavoRioTexts> callback) {
        // Validation mirrors dispatchCommand, with -6000, -6002 and -6003 sent before any work
        // starts.
        if (query == null || query.sessionId == null) {
            callback.errorCallback(QuavoRioSessionErrorCode.PARAMS_NULL.errorCode);
            return;
        }
        synchronized (lock) {
            SessionData session = SessionHolder.instance.session;
            if (session == null) {
                callback.errorCallback(QuavoRioSessionErrorCode.SESSION_NULL.errorCode);
                return;
            }
            if (!query.sessionId.equals(session.sessionId)) {
                callback.errorCallback(QuavoRioSessionErrorCode.SESSION_MISMATCH.errorCode);
                return;
            }
        }
        // engine is checked on the calling thread but read again inside the runnable, so its value
        // may differ by the time the task runs.
        if (this.engine != null) {
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    QuavoRioEngine quavoRioEngine = FaceVerifyCoreJsApi.this.engine;
                    final QuavoRioQuery quavoRioQuery = query;
                    RocketQuavoRioService rocketQuavoRioService = (RocketQuavoRioService) quavoRioEngine;
                    QuavoRioTexts texts = null;
                    // Ordinal 0 stores a pay amount, 1 returns a blurred frame and 2 returns a
                    // cropped face image; any other ordinal falls through to the empty reply.
                    switch (quavoRioQuery.queryType.ordinal()) {
                        case 0:
                            // The amount is written both into the startup ext info as
                            // "tradeAmount" and into AmountKeyEventManager; without a value
                            // nothing changes and the reply is "{}".
                            if (quavoRioQuery.hasResultValue) {
                                rocketQuavoRioService.startupData.putExtInfo("tradeAmount", quavoRioQuery.getResultValue());
                                AmountKeyEventManager.getInstance().amountText = quavoRioQuery.getResultValue();
                                BioLog.d("RocketQuavoRioService", "setPayAmount = " + quavoRioQuery.getResultValue());
                            }
                            break;
                        case 1: {
                            // The blur is computed once from frameBitmap with arguments 18 and 6
                            // and kept on the service, so later queries reuse it while
                            // blurredBitmap stays set, even if frameBitmap has changed.
                            if (rocketQuavoRioService.blurredBitmap == null && rocketQuavoRioService.frameBitmap != null) {
                                rocketQuavoRioService.blurredBitmap = AvatarImageUtils.blurBitmap(rocketQuavoRioService.frameBitmap, 18, 6);
                            }
                            Bitmap blurredBitmap = rocketQuavoRioService.blurredBitmap;
                            if (blurredBitmap != null) {
                                byte[] imgBytes2 = BitmapHelper.bitmap2Bytes(blurredBitmap);
                                if (imgBytes2 != null) {
                                    // Flag 2 is Base64.NO_WRAP, so the data URI carries no line
                                    // breaks.
                                    String blurredFrameImage = "data:image/jpeg;base64," + Base64.encodeToString(imgBytes2, 2);
                                    BioLog.d("RocketQuavoRioService", "callbackForQueryBlurredFrameImage, length: " + blurredFrameImage.length());
                                    texts = new QuavoRioTexts();
                                    texts.hasPrimaryText = true;
                                    texts.primaryText = blurredFrameImage;
                                }
                            }
                            break;
                        }
                        case 2: {
                            Bitmap frameBitmap = rocketQuavoRioService.frameBitmap;
                            PelsafenFaceAttr faceAttr = rocketQuavoRioService.lastFaceAttr;
                            if (frameBitmap != null && faceAttr != null) {
                                // Needs both a frame and the last face attributes; only element 1
                                // of the cropped result is encoded.
                                byte[] imgBytes = BitmapHelper.bitmap2Bytes(AvatarImageUtils.cropAvatarWithExtension(frameBitmap, null, faceAttr, false, false, 2, 2.0F)[1]);
                                if (imgBytes != null) {
                                    String hdAvatarImage = "data:image/jpeg;base64," + Base64.encodeToString(imgBytes, 2);
                                    BioLog.d("RocketQuavoRioService", "callbackForQueryHDAvatar, length: " + hdAvatarImage.length());
                                    texts = new QuavoRioTexts();
                                    texts.hasSecondaryText = true;
                                    texts.secondaryText = hdAvatarImage;
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // When no image was produced an empty QuavoRioTexts stands in, giving the
                    // reply "{}".
                    if (texts == null) {
                        texts = new QuavoRioTexts();
                    }
                    try {
                        BaseCubeJsApi.AsyncCallback asyncCallback = callback;
                        JSONObject jsonObject = new JSONObject();
                        // Each query fills at most one field, so a reply holds either
                        // blurredFrameImage or hdAvatarImage, never both.
                        if (texts.hasPrimaryText) jsonObject.put("blurredFrameImage", texts.primaryText);
                        if (texts.hasSecondaryText) jsonObject.put("hdAvatarImage", texts.secondaryText);
                        asyncCallback.successCallback(jsonObject.toString());
                    } catch (JSONException e) {
                        // Only a JSONException from building the reply is turned into -1 here.
                        callback.errorCallback(-1);
                    }
                }
            });
        } else {
            // Without an engine the query fails at once with -1 on the calling thread, and no task
            // is queued.
            callback.errorCallback(-1);
        }
    }
}
