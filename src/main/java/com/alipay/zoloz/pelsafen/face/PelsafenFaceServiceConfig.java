/*
 * Gathers the face service's settings in one mutable object: a sub-config for each algorithm stage
 * (quality, liveness, camera, common, task flow, face search, feature extraction, iffa, face-id
 * risk, reflux) plus context, session id, ISP type and a result callback. Callers build it with
 * default sub-configs or pass every part to the long constructor, then set the public fields
 * directly. checkValidity consults only the liveness and quality parts, so the other sub-configs
 * are never checked here.
 */
package com.alipay.zoloz.pelsafen.face;

import iot.alg.pelsafen.util.PelsafenCrypto;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenServiceConfig;
import com.alipay.zoloz.pelsafen.algorithm.IffaConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenCameraConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenCollectionConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenCommonConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceIdRiskConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFaceSearchConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenFeatureExtractorConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenLivenessConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenQualityConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenRefluxConfig;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenTaskFlowConfig;
import com.alipay.zoloz.toyger.blob.ToygerCryptoAbstractManager;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-alg", Product = "业务组件", Level = "product")
public class PelsafenFaceServiceConfig implements PelsafenServiceConfig, Cloneable {
    public static final String PELSAFEN_ISP_PRO2 = "PELSAFEN_ISP_PRO2";
    public PelsafenCameraConfig cameraConfig;
    public PelsafenCommonConfig commonConfig;
    public Context context;
    public PelsafenFaceIdRiskConfig faceIdRiskConfig;
    public PelsafenFaceSearchConfig faceSearchConfig;
    public PelsafenFeatureExtractorConfig featureExtractorConfig;
    public IffaConfig iffaConfig;
    /**
     * Null after either constructor, so it stays unset until a caller assigns it. toString wraps
     * it in quotes, so an unset value prints as 'null'.
     */
    public String ispType;
    public PelsafenLivenessConfig livenessConfig;
    public PelsafenQualityConfig qualityConfig;
    public PelsafenRefluxConfig refluxConfig;
    /**
     * Neither constructor assigns it, so it reads 0 until a caller sets it.
     */
    public int sessionId;
    public PelsafenTaskFlowConfig taskFlowConfig;
    public PelsafenFaceCallback pelsafenFaceCallback;

    /**
     * Every sub-config except the callback and ispType starts as a fresh default instance, so
     * callers can set fields on them straight away.
     */
    public PelsafenFaceServiceConfig() {
        this.pelsafenFaceCallback = null;
        // The camera config is assigned again three lines below with a fresh instance, so this
        // null never survives construction.
        this.cameraConfig = null;
        this.qualityConfig = new PelsafenQualityConfig();
        this.livenessConfig = new PelsafenLivenessConfig();
        this.cameraConfig = new PelsafenCameraConfig();
        this.commonConfig = new PelsafenCommonConfig();
        this.taskFlowConfig = new PelsafenTaskFlowConfig();
        this.faceSearchConfig = new PelsafenFaceSearchConfig();
        this.featureExtractorConfig = new PelsafenFeatureExtractorConfig();
        this.iffaConfig = new IffaConfig();
        this.faceIdRiskConfig = new PelsafenFaceIdRiskConfig();
        // Left null on purpose with the default constructor, unlike the sub-configs, so callers
        // must choose an ISP type themselves.
        this.ispType = null;
        this.refluxConfig = new PelsafenRefluxConfig();
    }

    /**
     * Stores the arguments as given, so null sub-configs stay null. The collection config argument
     * is not stored. The context, ispType and sessionId fields keep their Java defaults of null
     * and 0.
     */
    public PelsafenFaceServiceConfig(PelsafenQualityConfig qualityConfig, PelsafenLivenessConfig livenessConfig, PelsafenCameraConfig cameraConfig, PelsafenCommonConfig commonConfig, PelsafenTaskFlowConfig taskFlowConfig, PelsafenFeatureExtractorConfig featureExtractorConfig, PelsafenFaceSearchConfig faceSearchConfig, PelsafenCollectionConfig pelsafenCollectionConfig, IffaConfig iffaConfig, PelsafenFaceIdRiskConfig faceIdRiskConfig, PelsafenRefluxConfig refluxConfig, PelsafenFaceCallback pelsafenFaceCallback) {
        this.qualityConfig = qualityConfig;
        this.livenessConfig = livenessConfig;
        this.cameraConfig = cameraConfig;
        this.commonConfig = commonConfig;
        this.taskFlowConfig = taskFlowConfig;
        this.faceSearchConfig = faceSearchConfig;
        this.featureExtractorConfig = featureExtractorConfig;
        this.iffaConfig = iffaConfig;
        // The callback is stored as given and may be null, just as the default constructor leaves
        // it.
        this.pelsafenFaceCallback = pelsafenFaceCallback;
        this.refluxConfig = refluxConfig;
        this.faceIdRiskConfig = faceIdRiskConfig;
    }

    /**
     * A null liveness or quality config counts as valid. The non-short-circuit & still runs the
     * quality check after a failed liveness check.
     */
    public boolean checkValidity() {
        boolean valid = true;
        PelsafenLivenessConfig pelsafenLivenessConfig = this.livenessConfig;
        if (pelsafenLivenessConfig != null) {
            // Since true & x equals x, valid becomes exactly the liveness result.
            valid = true & pelsafenLivenessConfig.checkValidity();
        }
        PelsafenQualityConfig pelsafenQualityConfig = this.qualityConfig;
        // With liveness false and quality true this gives false & true = false. With no liveness
        // config and quality true it returns true.
        return pelsafenQualityConfig != null ? valid & pelsafenQualityConfig.checkValidity() : valid;
    }

    /**
     * Object.clone is shallow, so the copy shares every sub-config and the callback with the
     * original.
     */
    public Object clone() throws CloneNotSupportedException {
        // Cloneable is implemented, so Object.clone succeeds and the declared exception is not
        // raised for this class.
        return super.clone();
    }

    /**
     * Writes a static field on PelsafenCrypto. The manager therefore applies process-wide, not just
     * to this config instance.
     */
    public void setCryptoManager(ToygerCryptoAbstractManager pelsafenCryptoAbstractManager) {
        PelsafenCrypto.manager = pelsafenCryptoAbstractManager;
    }

    public String toString() {
        // Each sub-config is printed through its own toString, so the output reflects their
        // current field values. A null sub-config prints as "null" rather than failing.
        return "PelsafenFaceServiceConfig{context=" + this.context + ", iffaConfig=" + this.iffaConfig + ", pelsafenFaceCallback=" + this.pelsafenFaceCallback + ", sessionId=" + this.sessionId + ", qualityConfig=" + this.qualityConfig + ", livenessConfig=" + this.livenessConfig + ", cameraConfig=" + this.cameraConfig + ", commonConfig=" + this.commonConfig + ", taskFlowConfig=" + this.taskFlowConfig + ", faceSearchConfig=" + this.faceSearchConfig + ", featureExtractorConfig=" + this.featureExtractorConfig + ", faceIdRiskConfig=" + this.faceIdRiskConfig + ", refluxConfig=" + this.refluxConfig + ", ispType='" + this.ispType + '\'' + '}';
    }
}
