package com.alipay.iot.scanfaceservice.biz.presenter;

import app.text.LogHelper2;
import app.callback.base.CallbackDispatcher;
import app.callback.base.CallbackRecord;
import app.quavorio.cert.CertManager;
import app.quavorio.config2.DetectConfig;
import face.config.FaceDeviceSetting;
import app.verify.callback.VerifyDecision;
import app.verify.decision.VerifyResultDecision;
import app.face.pelsafen.config.EyeOpenHistory;
import app.face.pelsafen.config.FaceDataUtils;
import app.face.light.LightVerifyConfig;
import app.face.verify.ModelManager;
import app.face.verify.UploadManager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.NetworkQueryCallback;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.LocalVerifyData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.manager.AlertManager;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceStage;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.pelsafen.ClientAIService;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceServiceConfig;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenSessionInfo;
import com.alipay.zoloz.zface.manager.CameraSetting;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter
    implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {

  // upload decision listener
  public VerifyDecision decisionListener = null;

  public final EyeOpenHistory blinkTracker = new EyeOpenHistory();
  public GroupResult groupResult;

  public static final String TAG = ZFaceBasePresenter.class.getSimpleName();
  public static AtomicBoolean captureEnabled = new AtomicBoolean(false);

  public final Set<ZFaceLifecycleListener> lifecycleListeners = new HashSet<>();
  public final Set<ZFaceFrameListener> frameListeners = new HashSet<>();

  public volatile ZFaceStage stage = ZFaceStage.IDLE;
  public volatile boolean performedStop = false;
  public volatile boolean performedDetect = false;
  public volatile boolean performedVerify = false;
  public volatile PelsafenSessionInfo sessionInfo;
  public volatile ZFaceCallback callback;
  public UploadFuture uploadFuture;
  public long detectFrameInterval;

  /**
   * This is set in internalInit from config, with a default of 4000 and a cap of 10000.
   */
  public int local4CheckTimer;

  public int faceSearchMode;
  public UploadManager mUploadManager;
  public boolean hasPendingUpload;
  public boolean isMaskFlag;

  public PelsafenFaceServiceConfig faceServiceConfig;
  public PelsafenFaceAttr faceAttr;
  public CountDownLatch releaseLatch;
  public CallbackDispatcher<CallbackRecord> callbackDispatcher;
  public CameraPresenter cameraPresenter;
  public long captureStartTime;
  public long captureStartTime2;
  public BioSession mBioSession;
  public long uploadStartTime;
  public long verifyTime;
  public BioAppDescription mBioAppDescription;
  public ConfigService configService;
  public CertManager certManager;
  public final HashMap<Long, HashMap> frameExtras = new HashMap<>();
  public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
  public boolean downGradeEnabled = false;
  public boolean uploadTriggered = false;
  public boolean ladybirdScene = false;
  public boolean cameraFlag = false;
  public long intervalRate = -1L;
  public long lastDetectTime = -1L;
  public boolean verifyDone = false;
  public volatile boolean started = false;
  public boolean faceImageReady = false;
  public int frameCount = 0;
  public ArrayList<TGFrame> frames = new ArrayList<>();
  public final Object frameLock = new Object();
  public final AtomicBoolean collecting = new AtomicBoolean(false);
  public AtomicBoolean uploadStarted = new AtomicBoolean(false);
  public int frameTypeCache;
  public int frameTypeLast;
  public float lastGender;
  public boolean lastAttrOk;
  public Context context;

  public final void resetUploadState() {
    if (uploadFuture != null && mUploadManager != null) {
      boolean ret = uploadFuture.cancel(true);
      List<UploadFuture> pendingFutures = mUploadManager.pendingFutures;
      if (pendingFutures != null) {
        pendingFutures.remove(uploadFuture);
      }
      BioLog.d(TAG,
          LogHelper2.create("cancelUploadingTask, mLastUploadFuture: ").append(uploadFuture).append(", ret: ").append(ret).toString());
      uploadFuture = null;
    }

    // New AtomicBoolean objects are assigned here rather than calling set(false). Any code still
    // holding the previous instance keeps seeing its old value. Because captureEnabled is static,
    // the reset reaches every presenter.
    uploadStarted = new AtomicBoolean(false);
    captureEnabled = new AtomicBoolean(false);
    uploadTriggered = false;
  }

  // Local Face Search failure, upload images for remote.
  public final void uploadForRemoteVerifyForLocalSearchFailed(PelsafenFaceData faceData){
    BioLog.i(TAG,
        LogHelper2.create("uploadForRemoteVerifyForLocalSearchFailed(), curAlgStage:").append(stage).toString());

    // no re-upload while light verify is enabled
    if (LightVerifyConfig.instance.lightVerifyEnable) {
      return;
    }

    // uploadStarted stays true until resetUploadState, so only the first call in a detect round
    // uploads.
    if (!uploadStarted.get() && mUploadManager != null) {
      uploadStarted.compareAndSet(false, true);
      long captureTime = System.currentTimeMillis() - captureStartTime;
      AlipayLoggerFactory.getPerfLogger().addPerf("zf_capture_cost", captureTime);
      uploadStartTime = System.currentTimeMillis();
      // Failures in uploadSessionData or uploadFaceInfo are only logged. uploadFuture may then
      // stay null, and the decision listener below is still notified.
      try {
        uploadSessionData();
        String sessionId = mBioSession.getSessionId();
        uploadFuture = mUploadManager.uploadFaceInfo(sessionId, true, false, new MyBioUploadCallBack(null));
      } catch (Exception ex) {
        BioLog.e(TAG, "uploadForRemoteVerifyForLocalSearchFailed:", ex);
      }
      BioLog.d(TAG, LogHelper2.create("uploadFuture:").append(uploadFuture).toString());
      // This cast assumes the listener was built by motionDetect. Any other VerifyDecision
      // implementation would throw ClassCastException here.
      if (decisionListener != null) {
        ((VerifyResultDecision) decisionListener).notifyUploadRequest(faceData);
      }
    }
  }

  /**
   * Null data counts as a match. With non-null data, sessionInfo must be set, or this throws
   * NullPointerException.
   */
  public final boolean checkCallbackSessionMatch(PelsafenFaceData data) {
    boolean ok = true;
    if (data != null) {
      int sessionId1 = data.getSessionId();
      PelsafenSessionInfo info = sessionInfo;
      BioLog.i(TAG, "sessionId:" + sessionId1 + ", mPelsafenSessionInfo.sessionId:" + info.getSessionId());
      if (info.getSessionId() != sessionId1) {
        ok = false;
      }
    }

    if (!ok) {
      // The stack trace of a new Throwable records which callback path delivered the mismatched
      // session.
      BioLog.e(TAG, LogHelper2.create("checkCallbackEventSessionMatch failed at ").append(Log.getStackTraceString(new Throwable())).toString());
    }

    return ok;
  }

  public void initScene(BioAppDescription bioAppDescription) {
    // only_detect_entry must hold a Boolean and interval_rate a Long, or the casts throw.
    // interval_rate is read only when only_detect_entry is present. intervalRate is never reset
    // here, so a value from an earlier call persists.
    final Object depth = bioAppDescription.getExtProperty("only_detect_entry");
    if (depth != null) {
      cameraFlag = (Boolean) depth;
      final Object interval = bioAppDescription.getExtProperty("interval_rate");
      if (interval != null) {
        intervalRate = (Long) interval;
      }
    } else {
      cameraFlag = false;
    }
    // detectFrameInterval changes only when cameraFlag is set and the rate is positive. Otherwise
    // it keeps its previous value.
    if (cameraFlag && intervalRate > 0) {
      if (intervalRate <= 0) {
        BioLog.w(TAG, "wrong detection fps value, ignored");
      } else {
        detectFrameInterval = intervalRate;
        BioLog.d(TAG, "setDetectInterval:" + detectFrameInterval);
      }
    }

    ladybirdScene = false;

    final Object productCode = bioAppDescription.getExtProperty("product_code");
    // product_code must be an Integer. A value of 1 marks the ladybird scene, which later forces
    // remote search.
    if (productCode != null && 1 == ((Integer) productCode).intValue()) {
      ladybirdScene = true;
    }

    // In verify mode one, this follows the camera type directly. Otherwise remote config decides,
    // with the camera type as the default.
    downGradeEnabled = DetectConfig.instance.isVerifyModeOne() ?
        CameraSetting.getInstance().isNonDefaultCameraType() :
        configService.getConfig("capture", "down_grade_depth",
            Boolean.valueOf(CameraSetting.getInstance().isNonDefaultCameraType())).booleanValue();

    BioLog.d(TAG, LogHelper2.create("mOnlyDetectEntry：").append(cameraFlag).append(", detectInterval:")
            .append(intervalRate).append(", ladybird:").append(ladybirdScene)
            .append(", downgradeDepth:").append(downGradeEnabled).toString());

    // get search mode
    final Object appSearchModePriority = bioAppDescription.getExtProperty("key_search_mode");
    BioLog.d(TAG, "searchMode:" + appSearchModePriority);

    // search mode from remote config, falls back to remote search when local search is not usable
    int serverVerifyModePri = BizConfig.getInstance().getConfig("faceSearch", "searchMode", 0).intValue();
    // Search mode precedence runs from lowest to highest. The server value comes first, and a 1
    // from it is demoted to 0 for an incompatible model, a ladybird scene, or an extInfo that
    // carries outFaceId. Verify mode one then forces 2. An app-supplied key_search_mode overrides
    // both.
    if (1 == serverVerifyModePri) {
      if (!ModelManager.getInstance().modelCompatible) {
        BioLog.w(TAG, "model is inCompatible!");
        serverVerifyModePri = 0;
      } else if (ladybirdScene) {
        BioLog.w(TAG, "Ladybird scene, force to remote search");
        serverVerifyModePri = 0;
      } else {
        boolean is1V1WithOutFaceId = false;
        // This reads the mBioAppDescription field, not the parameter, so the field must already be
        // assigned. Cast or JSON parse failures on bizData and extInfo are caught and leave local
        // search enabled.
        Object bizData = mBioAppDescription.getExtProperty().get("bizData");
        if (bizData != null) {
          try {
            String extInfo = (String) ((Map) bizData).get("extInfo");
            if(!TextUtils.isEmpty(extInfo)
                  && !TextUtils.isEmpty(JSONObject.parseObject(extInfo).getString("outFaceId"))
              ) {
              is1V1WithOutFaceId = true;
            }
          } catch (Exception ex) {
            BioLog.w(TAG, "is1V1WithOutFaceId", ex);
          }
        }
        if (is1V1WithOutFaceId) {
          BioLog.w(TAG, "not supported local 1v1 verify with vid, force to remote search");
          serverVerifyModePri = 0;
        }
      }
    }

    faceSearchMode = serverVerifyModePri;
    if (DetectConfig.instance.isVerifyModeOne()) {
      faceSearchMode = 2;
    }
    // This cast sits outside any try, so a non-Integer key_search_mode throws.
    if (appSearchModePriority != null) {
      faceSearchMode = (Integer) appSearchModePriority;
    }

    if (!ModelManager.getInstance().modelCompatible) {
      AlipayLoggerFactory.getSequenceLogger().add("modelRisk").submit();
    }
  }

  /**
   * 初始化场景参数
   *
   * @param bioAppDescription the bio app description
   */
  public synchronized void internalInit(final BioAppDescription bioAppDescription) {
    BioLog.i(TAG, "zolozTime --> bioAppDescription:" + bioAppDescription);
    PerfLog.recordZFaceInitBegin();
    mBioAppDescription = bioAppDescription;
    // The field is assigned before the null check, so a null argument leaves mBioAppDescription
    // null.
    if (bioAppDescription == null) {
      AlipayLoggerFactory.getExceptionLogger().add("zf_ZFaceBasePresenter_construction_error")
          .param("type", "mBioAppDescription_null").submit();
      BioLog.e(TAG, "mBioAppDescription is null!");
      return;
    }

    frameTypeCache = -1;
    frameTypeLast = -1;
    lastGender = -1.0F;
    lastAttrOk = false;

    LightVerifyConfig.instance.parseLightVerifyConfig(bioAppDescription);

    // 初始化完成
    notifyZFaceInit(bioAppDescription);

    int curFrameType = cameraPresenter != null ? cameraPresenter.getCurrentFrameTypes() : -1;
    BioLog.d(TAG,
        LogHelper2.create("zface init, curStage:")
            .append(stage)
            .append(", curFrameType:").append(curFrameType)
            .toString());
    // Frame types are compared only while detecting. A different type restarts with the new types.
    // The same type is treated as a duplicate init: it stops and releases, then returns before the
    // timer and network setup. STOPPED and any other stage start nothing.
    if ((stage == ZFaceStage.DETECTING || stage == ZFaceStage.MOTIONDETECTING) &&
        curFrameType != FaceDeviceSetting.instance.getFrameTypes()) {
      start2(FaceDeviceSetting.instance.getFrameTypes());
    } else if (stage == ZFaceStage.DETECTING || stage == ZFaceStage.MOTIONDETECTING) {
      BioLog.e(TAG, "Illegal zface state, duplicated init, released");
      stopZFace();
      internalRelease();
      return ;
    } else if (stage == ZFaceStage.IDLE) {
      start2(FaceDeviceSetting.instance.getFrameTypes());
    } else if (stage == ZFaceStage.VERIFYING) {
      BioLog.e(TAG, "invalidate zface state");
      if (AppInfo.getInstance().isDebuggable()) {
        throw new IllegalStateException("invalidate zface state");
      }
    }
    // The default is 4000 and the value is capped at 10000. There is no lower bound, so zero or
    // negative config values pass through.
    local4CheckTimer = BizConfig.getInstance().getConfig("business", "local4CheckTimerDuration", 4000).intValue();
    // max 10s
    if (local4CheckTimer > 10000) {
      local4CheckTimer = 10000;
    }
    // The network-level callback is installed only when the config flag is on and the service is
    // registered.
    if (BizConfig.getInstance().getConfig("alg", "useNetworkDowngrade", Boolean.FALSE).booleanValue()) {
      final NetworkQueryCallback networkQueryCallback = (NetworkQueryCallback) ServiceManager.getInstance()
          .getService2("com.alipay.iot.middleware.clientai.api.NetworkQueryCallback");
      if (networkQueryCallback != null) {
        ClientAIService.setClientAICallback(new ClientAIService.PelsafenAICallback() {

          @Override
          public boolean queryLowNetworkLevel() {
            return networkQueryCallback.queryLowNetworkLevel();
          }

          @Override
          public void startAIContext() {
            networkQueryCallback.startAIContext();
          }
        });
      }
    }
  }

  public void internalRelease() {
    BioLog.i(TAG, LogHelper2.create("zface release, curAlgStage:").append(stage).toString());
    // The wait is bounded to 500 ms. The latch is cleared in finally whether it counted down,
    // timed out, or was interrupted.
    CountDownLatch latch = releaseLatch;
    if (latch != null && latch.getCount() > 0) {
      try {
        try {
          BioLog.d(TAG, "zface release, wait start");
          releaseLatch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          BioLog.w(TAG, e);
        }
      } finally {
        releaseLatch = null;
        BioLog.d(TAG, "zface release, wait end");
      }
    }
    // Stopping must come before resetSession and disconnect. Listeners are told about the release
    // last, after the cert manager is cleared.
    if (stage != ZFaceStage.STOPPED) {
      BioLog.d(TAG, "make sure perform stop() firstly");
      stopZFace();
    }
    resetSession(true);
    if (mUploadManager != null) {
      mUploadManager = null;
    }
    if (cameraPresenter != null) {
      cameraPresenter.disconnect();
    }
    if (faceServiceConfig != null) {
      faceServiceConfig.pelsafenFaceCallback = null;
    }
    clearCertManager();
    certManager = null;

    synchronized (lifecycleListeners) {
      for (ZFaceLifecycleListener listener : lifecycleListeners) {
        listener.onZFaceRelease();
      }
    }
  }

  public boolean isElasticSearch() {
    return 1 == faceSearchMode;
  }

  /**
   * Only index 0 is inspected at each level. The result is true only when the first person, its
   * featureVerifyResult, and its first verify info are non-null, and the uid is non-empty. result
   * itself must be non-null.
   */
  public final boolean checkUserIdExists(PelsafenFaceData result) {
    boolean ok = true;
    final List<PelsafenPersonInfo> personInfos = result.getPersonInfo();
    if (personInfos == null || personInfos.isEmpty()) {
      ok = false;
      BioLog.e(TAG,
          LogHelper2.create("checkUserIdExists failed: result data personInfos array is ")
              .append(personInfos != null ? "empty" : "null")
              .toString());
    } else {
      PelsafenPersonInfo personInfo = personInfos.get(0);
      if (personInfo == null) {
        ok = false;
        BioLog.e(TAG, "checkUserIdExists failed: first person info is null");
      } else {
        FeatureVerifyResult featureVerifyResult = personInfo.getFeatureVerifyResult();
        if (featureVerifyResult == null) {
          ok = false;
          BioLog.e(TAG, "checkUserIdExists failed: first person's featureVerifyResult is null");
        } else if (featureVerifyResult.listVerifyInfo == null || featureVerifyResult.listVerifyInfo.isEmpty()) {
          ok = false;
          BioLog.e(TAG,
              LogHelper2.create("checkUserIdExists failed: first person's listVerifyInfo is ")
                  .append(featureVerifyResult.listVerifyInfo != null ? "empty" : "null")
                  .toString());
        } else {
          FeatureVerifyResult.FeatureVerifyInfo firstVerifyInfo = featureVerifyResult.listVerifyInfo.get(0);
          if (firstVerifyInfo == null) {
            ok = false;
            BioLog.e(TAG, "checkUserIdExists failed: first verify info is null");
          } else if (TextUtils.isEmpty(firstVerifyInfo.uid)) {
            ok = false;
            BioLog.e(TAG,
                LogHelper2.create("checkUserIdExists failed: first verify info's uid is ")
                    .append(firstVerifyInfo.uid != null ? "empty" : "null")
                    .toString());
          }
        }
      }
    }
    return ok;
  }

  public final void notifyZFaceDetect(boolean success) {
    // Listeners run while the set's monitor is held. A listener that adds or removes listeners
    // from inside its callback would break the iteration with ConcurrentModificationException.
    synchronized (lifecycleListeners) {
      for (ZFaceLifecycleListener listener : lifecycleListeners) {
        listener.onZFaceDetect(success);
      }
    }
  }

  public final void notifyZFaceInit(BioAppDescription bioAppDescription) {
    // 初始化完成
    synchronized (lifecycleListeners) {
      for (ZFaceLifecycleListener zfaceLifecycleListener : lifecycleListeners) {
        BioLog.d(TAG, "zfaceLifecycleListener:" + zfaceLifecycleListener);
        zfaceLifecycleListener.onZFaceInit(bioAppDescription);
      }
    }
  }

  public final void uploadPelsafenBlob(String blobMode) {
    // The blob is uploaded only when idle upload is configured and verify mode one is active.
    if (BizConfig.getInstance().needIdleUpload() && DetectConfig.instance.isVerifyModeOne()) {
      Map<String, Object> map = generateDataBlob(blobMode);
      if (map != null) {
        // zloloze blob
        byte[] blobBytes = (byte[])map.get("content");
        // cammera blob
        byte[] environmentFrame = (byte[])map.get("panoDigest");
        // Unboxing needs a Boolean under isUTF8, or this throws NullPointerException.
        boolean isUTF8 = (Boolean)map.get("isUTF8");
        BioLog.d(TAG, "generateBlob before setBlobInfo");
        setBlobInfo(blobBytes, environmentFrame, isUTF8);
      } else {
        BioLog.e(TAG, "generatePelsafenDataBlob is null");
        dispatchErrorEvent(AlertManager.parseAlertData(2));
      }
    }
  }

  /*移动检测*/
  public void motionDetect(int type) {
    // cameraPresenter must be non-null here, because the log line dereferences it.
    BioLog.d(TAG,
        LogHelper2.create("zface motionDetect deliverFrame2Pelsafen:")
            .append(collecting.get())
            .append(", mPerformedStop:")
            .append(performedStop)
            .append(", mPerformedDetect:")
            .append(performedDetect)
            .append(",performedVerify:")
            .append(performedVerify)
            .append(", mZFaceCallback:")
            .append(callback)
            .append(", curFrameType:")
            .append(cameraPresenter.getCurrentFrameTypes())
            .toString());

    // Starting again without a stop throws in debuggable builds. Release builds only log and
    // continue.
    if (performedVerify && !performedStop) {
      if (AppInfo.getInstance().isDebuggable()) {
        throw new IllegalStateException("start ZFace failure due to it was already started");
      } else {
        BioLog.e(TAG, "start failure due to it was already started");
      }
    }

    if (callback == null) {
      BioLog.w(TAG, "zfaceCallback is still null");
    }

    resetUploadState();
    stage = ZFaceStage.MOTIONDETECTING;
    // This is true only when the previous round both detected and stopped, which makes this call a
    // restart. It must be computed before performedDetect is set below.
    boolean detectSuccess = performedDetect && performedStop;

    if (type == 0) {
      ReflowCacheManager.getInstance().onConfigSuccess();
    }
    recordCaptureStart(detectSuccess);
    performedDetect = true;
    notifyZFaceDetect(detectSuccess);

    if (detectSuccess) {
      onReStart2(type);
    }

    BioLog.i(TAG, "createVerifyResultDecision");

    // listener for verify results
    VerifyDecision.VerifyResultListener verifyResultListener = new VerifyDecision.VerifyResultListener() {
      @Override
      public void onGroupResultReady(LocalVerifyData localVerifyData) {
        callbackGroupResult();
      }
    };
    // A fresh decision object replaces the one from the previous round.
    decisionListener = new VerifyResultDecision(verifyResultListener);

    // Dispatch only when the dispatcher is not already running, so one callback is not dispatched
    // twice. callbackDispatcher must be set whenever callback is.
    if (callback != null && !callbackDispatcher.isDispatching()) {
      callbackDispatcher.dispatch(callback);
    }
    startDeliverFrame();
    flushAlertData();
  }

  public final Map<String, Object> buildVerifyExtParams() {
    Map<String, Object> verifyExt = new HashMap<>();

    // authToken
    String zimId = mBioAppDescription != null ? mBioAppDescription.getZimId() : "";
    verifyExt.put("authToken", zimId);
    // sessionId
    String sessionId = mBioSession.getSessionId() != null ? mBioSession.getSessionId() : "";
    verifyExt.put("sessionId", sessionId);
    // uploadId
    String uploadId = mBioSession.getUploadId() != null ? mBioSession.getUploadId() : "";
    verifyExt.put("uploadId", uploadId);
    long captureTime = System.currentTimeMillis() - captureStartTime2;
    verifyExt.put("captureTime", String.valueOf(captureTime));

    // autoConfirmSupport
    boolean autoConfirmSupport = false;
    // With depth enabled, userAuthed is sent and autoConfirmSupport stays false.
    if (DetectConfig.instance.depthEnabled) {
      verifyExt.put("userAuthed",
          String.valueOf(BizConfig.getInstance().getConfig("capture", "isSilentAuth", Boolean.FALSE)));
    } else {
      autoConfirmSupport = BizConfig.getInstance().getConfig("capture", "autoConfirmFromServer", Boolean.FALSE).booleanValue();
    }
    verifyExt.put("autoConfirmSupport", String.valueOf(autoConfirmSupport));

    // hasFace参数
    if (DetectConfig.instance.depthEnabled) {
      verifyExt.put("hasFace", String.valueOf(faceImageReady));
      verifyExt.put("captureMode", String.valueOf(DetectConfig.instance.depthEnabled));
    }

    // The returned map must be non-null. Only the cameraTemperature key is copied.
    Map customConf = CameraInterface.getInstance().getCameraCustomInfo(new String[]{"cameraTemperature"});
    if (customConf.containsKey("cameraTemperature")) {
      verifyExt.put("cameraTemperature", customConf.get("cameraTemperature").toString());
    }

    if (faceAttr != null) {
      ArrayList<Object> faceStateArray = FaceDataUtils.buildFaceState(faceAttr.frameId, faceAttr,
          null, frameCount, mBioSession.getSessionId(),
          mBioSession.getUploadId());
      if (faceStateArray != null) {
        ArrayList<ArrayList> faceStateArrayList = new ArrayList<>();
        faceStateArrayList.add(faceStateArray);
        // Only the first processed frame entry is serialized into sucRGBFrameInfo.
        List<ArrayList> frameList = FaceDataUtils.applyCostTimes(faceStateArrayList,
            frameExtras,
            frameTimeMap,faceAttr);
        if (frameList != null && !frameList.isEmpty()) {
          String json = JSON.toJSONString(frameList.get(0));
          BioLog.d(TAG, "success frame info: " + json);
          verifyExt.put("sucRGBFrameInfo", json);
        }
      }
    }

    if (hasPendingUpload) {
      verifyExt.put("sucIrFrameInfo", "true");
    }

    return verifyExt;
  }

  public final void generateMobile4Result(PelsafenFaceData data, FeatureVerifyResult verifyResult) {
    BioLog.i(TAG, "generateMobile4()");
    JSONObject solutionExt = new JSONObject();
    solutionExt.put("retcode", "OK_SUCCESS");
    JSONObject result = new JSONObject();
    result.put("ftoken", "");
    result.put("action", "mobile-4");
    // faceVerifyResult is nested as a JSON string, and extParams is stored as a string too, so
    // consumers decode twice.
    result.put("faceVerifyResult", solutionExt.toJSONString());
    result.put("isMask", Boolean.valueOf(isMaskFlag));
    JSONObject extParams = new JSONObject();
    extParams.put("result", result);
    extParams.put("retSubCode", "");
    extParams.put("retcode", "");
    extParams.put("retmessage", "");
    LocalVerifyData localVerifyData = new LocalVerifyData();
    localVerifyData.extParams = new HashMap<>();
    localVerifyData.extParams.put("solutionExt", extParams.toJSONString());

    // data must carry at least one person info, and groupResult must be non-null. localVerifyData
    // is attached before callbackGroupResult so the callback sees it.
    uploadPelsafenBlob("sync");
    setVerifyResult(verifyResult, false, true);
    setFeatureLibInfo(data.getPersonInfo().get(0).getFeatureLibInfo());
    groupResult.localVerifyData = localVerifyData;
    callbackGroupResult();
  }

}
