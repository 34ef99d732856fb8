/*
 * Coordinates a 1:1 check of a live face against a certificate photo, which runs alongside a 1:N
 * search. A successful upload result switches the manager into 1:1 mode. Features and a liveness
 * result are then fed in. checkAndExecuteLocal1V1 runs the local comparison only when the
 * certificate photo, the features and a true liveness result are all present, so these may arrive
 * in any order. Most methods synchronize on the manager so that state changes and checks do not
 * interleave, and the re-verify listener set is guarded by its own lock.
 */
package app.quavorio.cert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceReVerifyListener;
import com.alipay.iot.scanfaceservice.api.zface.services.BizConfig;
import com.alipay.iot.scanfaceservice.zim.rpc.upload.UploadFuture;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class CertManager {
    private static final String TAG = "CertManager";
    public CertEntry cert;
    public RemoteVerifier verifier;
    /**
     * Starts at 0. It is set to 2 when a local 1:N response is accepted and to 1 when an upload
     * fails.
     */
    public int oneToNState;
    /**
     * Turns true once an upload succeeds. It gates local 1:1 and causes local 1:N responses to be
     * ignored.
     */
    public boolean running1V1;
    public UploadFuture uploadFuture;
    public String sessionId;
    public boolean remoteIgnored = false;
    public PelsafenFaceData faceData = null;
    public HashMap<String, byte[]> features;
    public final Set<ZFaceReVerifyListener> reVerifyListeners = new HashSet<>();
    /**
     * Null until a liveness result is known. Local 1:1 runs only when it is TRUE.
     */
    public Boolean livenessResult = null;
    /** A 1:N search was under way when the certificate arrived. */
    public boolean oneToNPending;

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface RemoteVerifier {
        void reUploadForRemote1V1Verify(PelsafenFaceData faceData);
    }

    /**
     * While 1:1 runs for an IMAGE certificate, the business/ignoreRemote1v1 entry from BizConfig
     * decides the result. In every other case the result is false.
     */
    public boolean isIgnoreRemote1V1() {
        if (running1V1 && cert != null && TextUtils.equals(cert.certType, "IMAGE")) {
            return BizConfig.getInstance().getConfig("business", "ignoreRemote1v1", true);
        }
        return false;
    }

    /**
     * Decides whether the certificate carries enough to verify. IDCARD needs name and number, VID
     * needs nothing more, IMAGE needs the photo string, and any other type needs a non-empty type,
     * number and name. For example, an IDCARD entry with an empty number gives false, and no
     * certificate at all gives false.
     */
    public synchronized boolean hasCertInfo() {
        boolean result = false;
        if (cert != null) {
            String certType = cert.certType;
            if (TextUtils.equals(certType, "IDCARD")) {
                result = !TextUtils.isEmpty(cert.certName) && !TextUtils.isEmpty(cert.certNo);
            } else if (TextUtils.equals(certType, "VID")) {
                result = true;
            } else if (TextUtils.equals(certType, "IMAGE")) {
                result = !TextUtils.isEmpty(cert.certPhoto64Str);
            } else {
                result = !TextUtils.isEmpty(certType) && !TextUtils.isEmpty(cert.certNo) && !TextUtils.isEmpty(cert.certName);
            }
        }
        return result;
    }

    //用证件照与已有特征发起本地 1:1 比对
    public final synchronized boolean checkAndExecuteLocal1V1() {
        BioLog.d(TAG, "checkAndExecuteLocal1V1()...1V1:" + running1V1 + " " + "1VN:" + oneToNState);
        if (!running1V1) {
            BioLog.w(TAG, "1:1 not running, ignore");
            return false;
        }
        // Each check returns false without side effects, so the call can simply be repeated
        // whenever a missing piece arrives.
        boolean canPerform = (cert != null) && (!TextUtils.isEmpty(cert.certPhoto64Str)) && (features != null) && (features.size() > 0);
        if (!canPerform) {
            BioLog.w(TAG, "no cert photo or feature");
            return false;
        }
        if (livenessResult == null || !livenessResult) {
            BioLog.w(TAG, "invalid liveness result:" + livenessResult);
            return false;
        }

        // The photo is decoded again from the Base64 string here rather than taken from the
        // entry's Bitmap. A string that does not decode to an image stops the comparison.
        Bitmap photo = getCertPhoto();
        if (photo == null) {
            BioLog.w(TAG, "wrong format of cert photo");
            return false;
        }
        int w = photo.getWidth();
        int h = photo.getHeight();
        // The face service receives the photo as raw RGBA bytes together with its width and
        // height.
        byte[] idData = BitmapHelper.bitmap2RGBA(photo);
        TGFrame frame = new TGFrame(idData, w, h, 0, 3, 0, 0L, null, System.currentTimeMillis());
        BioLog.w(TAG, "execute idVerify");
        PelsafenFaceService.sharedInstance().doIDVerify(frame, features);
        // True means only that the comparison was handed to the face service, not that it matched.
        return true;
    }

    /**
     * While 1:1 runs, a local 1:N response is dropped and true is returned. Otherwise the response
     * is accepted, the state becomes 2 with no upload future, and false is returned.
     */
    public synchronized boolean checkAndIgnore1VNLocalResponse() {
        BioLog.d(TAG, "checkAndIgnore1VNLocalResponse()...1V1:" + running1V1 + " " + "1VN:" + oneToNState);
        if (running1V1) {
            // 1:1 running, ignore 1VN response
            BioLog.e(TAG, "ignore local 1:N response");
            return true;
        }
        setOneToNState(2, null);
        return false;
    }

    /**
     * Decodes a new Bitmap on each call. Returns null when there is no certificate, no photo
     * string, or the data is not a decodable image.
     */
    public synchronized Bitmap getCertPhoto() {
        BioLog.d(TAG, "getCertPhoto()...");
        Bitmap photo = null;
        if (cert != null && !TextUtils.isEmpty(cert.certPhoto64Str)) {
            try {
                byte[] imageData = Base64.decode(cert.certPhoto64Str, Base64.DEFAULT);
                if (imageData != null && imageData.length > 0) {
                    photo = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return photo;
    }

    /**
     * Each listener is called with null. Code that adds or removes listeners must lock the same
     * set, or this iteration can fail with ConcurrentModificationException.
     */
    public final void notifyReVerify() {
        BioLog.w(TAG, "notifyReVerify()...");
        synchronized (reVerifyListeners) {
            if (reVerifyListeners != null) {
                for (ZFaceReVerifyListener next : reVerifyListeners) {
                    if (next != null) {
                        next.onReVerify(null);
                    }
                }
            }
        }
    }

    //重新上传人脸数据做远程 1:1，再尝试本地 1:1
    public final void reUpload() {
        BioLog.w(TAG, "reUpload()...");
        BioLog.w(TAG, "executeRemote1V1()...mPelsafenFaceData:" + (faceData == null));
        // The remote re-upload needs both a verifier and the kept face data. The local attempt
        // below runs either way and returns early by itself if anything is missing.
        if (this.verifier != null && faceData != null) {
            this.verifier.reUploadForRemote1V1Verify(faceData);
        }
        checkAndExecuteLocal1V1();
    }

    synchronized public void setOneToNState(int oneToNState, UploadFuture uploadFuture) {
        this.oneToNState = oneToNState;
        this.uploadFuture = uploadFuture;
    }

    /**
     * A failed upload records state 1 with its future. A successful one turns 1:1 mode on and
     * keeps the session id from the future, so uf must be non-null on success.
     */
    synchronized public void handleUploadResult(boolean ret, UploadFuture uf) {
        if (!ret) {
            setOneToNState(1, uf);
        } else {
            String sessionId = uf.getSessionId();
            synchronized (this) {
                running1V1 = true;
                this.sessionId = sessionId;
            }
        }
    }

    synchronized public void updateFeatureToCert(Map<String, byte[]> featureMap) {
        BioLog.d(TAG, "updateFeatureToCert, livenessResult:" + livenessResult);
        // A null or empty map keeps the previous features. A non-empty one replaces them entirely,
        // so keys from an earlier map do not linger.
        if (featureMap != null && featureMap.size() > 0) {
            if (features == null) {
                features = new HashMap<>();
            }
            features.clear();
            features.putAll(featureMap);
        }
        // The features may be the last piece needed, so local 1:1 is tried at once.
        checkAndExecuteLocal1V1();
    }

    /**
     * The verifier may be null, in which case reUpload skips the remote step.
     */
    public CertManager(RemoteVerifier verifier) {
        this.verifier = verifier;
    }

    /** Drops the local 1:N search's state: the features and liveness result it produced. */
    public synchronized void resetLocalSearch() {
        // After this, checkAndExecuteLocal1V1 returns false until new features and a true liveness
        // result are set.
        features = null;
        livenessResult = null;
    }

    /** Drops the remote 1:N search's state: the face data kept for the upload and its ignore flag. */
    public synchronized void resetRemoteSearch() {
        faceData = null;
        remoteIgnored = false;
    }
}
