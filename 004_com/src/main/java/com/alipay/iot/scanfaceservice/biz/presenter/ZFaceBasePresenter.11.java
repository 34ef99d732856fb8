package com.alipay.iot.scanfaceservice.biz.presenter;
import app.quavorio.result.QuavoRioHelper;
import app.quavorio.cert.CertEntry;
import app.quavorio.cert.CertManager;
import app.quavorio.cert.IDRecordUtils;
import app.verify.callback.VerifyDecision;
import app.verify.decision.VerifyResultDecision;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BehaviorLogger;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.manager.BioSession;
import com.alipay.iot.scanfaceservice.biz.apm.PerfLog;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadCallBack;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.general.GeneralResponse;
import com.alipay.zoloz.smile2pay.general.IGeneralCallback;
import com.alipay.zoloz.pelsafen.face.FeatureVerifyResult;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceCallback;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceBasePresenter implements PelsafenFaceCallback, CertManager.RemoteVerifier, IZFaceListenerCallback {

    public static final String TAG = ZFaceBasePresenter.class.getSimpleName();

    public BioSession mBioSession;
    public long uploadStartTime;
    public long startTime;
    public int local4CheckTimer;
    public CertManager certManager;
    public int faceSearchMode;
    public final HashMap<Long, Long> frameTimeMap = new HashMap<>();
    public boolean downGradeEnabled = false;
    public boolean networkDowngraded = false;
    public boolean verifyHandled = false;
    public boolean cameraFlag = false;
    public int flowState = 1;
    public volatile boolean stopped = false;
    public long blobSize = 0L;
    public VerifyDecision decisionListener = null;
    public final AtomicBoolean local4CheckDone;
    public Context context;

    public void updateCertInfo(Map<String, String> certInfo,
            @Nullable IGeneralCallback callback) {
        // Read the field once so the null check and every later use refer to the same manager.
        CertManager manager = this.certManager;
        if (certInfo == null || manager == null) {
            IDRecordUtils.logIdVerifyIgnore(2, "参数缺失");

            BioLog.w(TAG, "certInfo is null");
            if (callback != null) {
                callback.onResponse(
                        new GeneralResponse(false, "1001", "Illegal state",
                                null));
            }
            return;
        }

        HashMap<String, String> extraParams = new HashMap<>();
        String certName;
        String certNo;
        String certType;
        String certPhoto;
        try {
            String outFaceId = certInfo.containsKey("outFaceId") ? certInfo.get("outFaceId") : null;
            certName = certInfo.containsKey("certName") ? certInfo.get("certName") : null;
            certNo = certInfo.containsKey("certNo") ? certInfo.get("certNo") : null;
            certType = certInfo.containsKey("certType") ? certInfo.get("certType") : null;
            certPhoto = certInfo.containsKey("certPhotoBase64Str") ? certInfo.get("certPhotoBase64Str") : null;

            // Required fields per certType: VID needs outFaceId; IDCARD needs a photo, or both
            // name and number; IMAGE needs a photo. Any other type, or none, needs name, number
            // and type.
            if (TextUtils.equals(certType, "VID")) {
                if (TextUtils.isEmpty(outFaceId)) {
                    BioLog.w("CertManager", "invalid outFaceId");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:outFaceId");
                    if (callback != null) {
                        callback.onResponse(new GeneralResponse(false, "1001", "Invalid param vid", null));
                    }
                    return;
                } else {
                    extraParams.put("outFaceId", outFaceId);
                }
            } else if (TextUtils.equals(certType, "IDCARD")) {
                if (TextUtils.isEmpty(certPhoto) && (TextUtils.isEmpty(certName) || TextUtils.isEmpty(certNo))) {
                    BioLog.w("CertManager", "invalid name or no");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:certNo or certName");
                    if (callback != null) {
                        callback.onResponse(new GeneralResponse(false, "1001",
                                "Invalid param certNo or certName", null));
                    }
                    return;
                }
            } else if (TextUtils.equals(certType, "IMAGE")) {
                if (TextUtils.isEmpty(certPhoto)) {
                    BioLog.w("CertManager", "invalid cert photo");
                    IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:certPhoto");
                    if (callback != null) {
                        callback.onResponse(new GeneralResponse(false, "1001", "Invalid param certPhoto", null));
                    }
                    return;
                }
                extraParams.put("compareType", "image");
            } else if (TextUtils.isEmpty(certName) || TextUtils.isEmpty(certNo) || TextUtils.isEmpty(certType)) {
                BioLog.w("CertManager", "invalid cert info");
                IDRecordUtils.logIdVerifyIgnore(2, "参数缺失:cert info");
                if (callback != null) {
                    callback.onResponse(new GeneralResponse(false, "1001", "Invalid cert info", null));
                }
                return;
            }
        } catch (Exception e) {
            BioLog.w("CertManager", "invalid format of cert param");
            IDRecordUtils.logIdVerifyIgnore(2, "参数缺失");
            if (callback != null) {
                callback.onResponse(new GeneralResponse(false, "1001", "Invalid param", null));
            }
            return;
        }

        CertEntry certEntry = new CertEntry(certName, certNo, certType, certPhoto, extraParams);
        boolean accepted;
        // Same lock as the response check in MyBioUploadCallBack, so storing a certificate and
        // accepting a remote 1:N response never interleave.
        synchronized (manager) {
            BioLog.w("CertManager",
                    "setCertEntry()...传入证件信息:" + certEntry + " 1VNState:" + manager.oneToNState);
            // During a 1:1 run the entry is not stored, and the caller gets the same 1001 "Invalid
            // param" reply as for bad input.
            if (manager.oneToOneRunning) {
                IDRecordUtils.logIdVerifyIgnore(1, "1:1进行中");
                BioLog.w("CertManager", "setCertEntry()...1:1 running，ignore");
                accepted = false;
            } else {
                manager.certEntry = certEntry;
                // Any state other than 0 marks the 1:N search as pending when the certificate
                // arrives.
                boolean pending = manager.oneToNState != 0;
                manager.oneToNPending = pending;
                IDRecordUtils.logCertEntry(certEntry, pending);
                // Stop the running or finished 1:N search before switching to the certificate
                int state = manager.oneToNState;
                // Each state clears different parts. State 1 resets only the local search, state 2
                // both searches and state 4 only the remote one; any other state is left
                // untouched.
                if (state == 1) {
                    UploadFuture uploadFuture = manager.uploadFuture;
                    if (uploadFuture != null) {
                        uploadFuture.cancel(true);
                    }
                    manager.setOneToNState(0, null);
                    manager.resetLocalSearch();
                } else if (state == 2) {
                    UploadFuture uploadFuture = manager.uploadFuture;
                    if (uploadFuture != null) {
                        uploadFuture.cancel(true);
                    }
                    manager.setOneToNState(0, null);
                    manager.resetRemoteSearch();
                    manager.resetLocalSearch();
                } else if (state == 4) {
                    UploadFuture uploadFuture = manager.uploadFuture;
                    if (uploadFuture != null) {
                        uploadFuture.cancel(true);
                    }
                    manager.setOneToNState(0, null);
                    manager.resetRemoteSearch();
                }
                accepted = true;
            }
        }
        // The reply is sent after the lock is released, so caller code never runs while holding
        // the manager lock.
        if (callback != null) {
            if (accepted) {
                callback.onResponse(new GeneralResponse(true, "1000", "SUCCESS", null));
            } else {
                callback.onResponse(new GeneralResponse(false, "1001", "Invalid param", null));
            }
        }
    }

    public void onSessionChanged(String sessionId) {}

    /**
     * Every switch request is accepted.
     */
    public boolean onSessionSwitchRequest(String sessionId) {
        return true;
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class Local4FlowRunnable implements Runnable {

        public final PelsafenFaceData data;

        public Local4FlowRunnable(PelsafenFaceData data) {
            this.data = data;
        }

        @Override
        public void run() {
            BioLog.i(TAG, "startLocal4CheckFlow");
            FeatureVerifyResult featureVerifyResult = getFeatureVerifyResult2(data);

            // Frame completion is dispatched before the result is generated.
            dispatchFrameComplete(null);

            generateMobile4Result(data, featureVerifyResult);

            // Set only after generateMobile4Result returns, so whoever sees the flag true finds
            // the result already generated.
            local4CheckDone.set(true);

            HashMap args = new HashMap<>();
            args.put("local4CheckTimerDuration", "" + local4CheckTimer);
            AlipayLoggerFactory.getSequenceLogger().add("uncertainverify").params(args).submit();
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class MyBioUploadCallBack implements BioUploadCallBack {

        @Override
        public boolean onResponse(BioUploadResult result) {
            BioLog.i(TAG, "zolozTime --> response2|upload|" + result);

            int productRetCode = result.productRetCode;
            ((BehaviorLogger) AlipayLoggerFactory.getBehaviorLogger()
                    .add("zf_net_response")
                    .param("retCode", "" + productRetCode))
                    .submit();

            final long cost = System.currentTimeMillis() - uploadStartTime;
            AlipayLoggerFactory.getPerfLogger().addPerf("zf_rpc_cost", cost);
            // Only calls slower than 1500 ms are reported; for example, 2300 ms is reported and
            // 1200 ms is not. The report runs on the background handler so it does not delay this
            // callback.
            if (cost > 1500L) {
                ThreadUtils.getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        QuavoRioHelper.reportNetworkEvent(context,
                                AlipayLoggerFactory.getRemoteLogId(), blobSize, cost);
                    }
                });
            }

            PerfLog.recordZFaceRemoteUploadReturn();
            // Ignore the remote response when it belongs to another running 1:1 session
            // or when no 1:N search is running
            if (certManager != null) {
                CertManager manager = certManager;
                boolean ignored;
                synchronized (manager) {
                    BioLog.e("CertManager", "checkAndIgnore1VNResponse()...");
                    String oneToOneSessionId = manager.oneToOneSessionId;
                    // While a 1:1 session with an id is running, only the response carrying that
                    // same session id (compared ignoring case) passes; a null result.sessionId is
                    // ignored.
                    if (manager.oneToOneRunning && !TextUtils.isEmpty(oneToOneSessionId)) {
                        if (!oneToOneSessionId.equalsIgnoreCase(result.sessionId)) {
                            BioLog.e("CertManager", "ignore remote 1:N response");
                            ignored = true;
                        } else {
                            ignored = false;
                        }
                    } else {
                        // With no 1:1 running, the response is used only in state 1 or 2; it then
                        // moves the state to 4 and clears oneToNPending, so a second response for
                        // the same search is ignored.
                        int state = manager.oneToNState;
                        if (state != 1 && state != 2) {
                            BioLog.e("CertManager", "1:N not running, ignore remote 1:N response");
                            ignored = true;
                        } else {
                            manager.oneToNPending = false;
                            manager.setOneToNState(4, null);
                            ignored = false;
                        }
                    }
                }
                if (ignored) {
                    return false;
                }
            }

            // A response whose session id differs from the current BioSession is dropped even
            // after passing the CertManager check.
            if (!TextUtils.equals(mBioSession.getSessionId(), result.sessionId)) {
                BioLog.e(TAG, "Illegal sessionId");
                return false;
            }

            // decisionListener must be a VerifyResultDecision; the cast fails for any other
            // implementation.
            if (decisionListener != null) {
                ((VerifyResultDecision) decisionListener).callback.onFinish(1, result);
            }
            else {
                BioLog.e(TAG, "mVerifyResultEngine is null");
            }
            // Returns false on every path.
            return false;
        }
    }

}
