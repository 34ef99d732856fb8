/*
 * Keeps the most recent face feature record in a process-wide cache so later steps can read it. On
 * a failed verification, onVerifyFail takes the first person entry from the recognition result. It
 * copies that entry's features and face region, the current session id, the flow's good RGB frame
 * and the remote log id into a FaceFeatureInfo. It then stores the record through
 * cacheFaceFeatureInfo, which stamps the current time. Cache reads and writes are synchronized on
 * the instance, and clear drops the record.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import app.text.LogHelper2;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.biz.presenter.archv2.ZFacePresenter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.toyger.blob.BitmapHelper;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceFeatureCache {
    private static final String TAG = "FaceFeatureCache";
    /**
     * Created lazily by getInstance, which checks for null again inside the class lock so that
     * only one instance is built.
     */
    public static FaceFeatureCache instance;

    public static FaceFeatureCache getInstance() {
        if (instance == null) {
            synchronized (FaceFeatureCache.class) {
                if (instance == null) {
                    instance = new FaceFeatureCache();
                }
            }
        }
        return instance;
    }

    /**
     * Holds at most one record. Each cache call replaces the previous record rather than adding to
     * it.
     */
    public volatile FaceFeatureInfo lastFaceFeatureInfo;

    public synchronized void clear() {
        lastFaceFeatureInfo = null;
        BioLog.d(TAG, "clear");
    }

    public final synchronized void cacheFaceFeatureInfo(@NonNull FaceFeatureInfo faceFeatureInfo) {
        this.lastFaceFeatureInfo = faceFeatureInfo;
        // The timestamp is written into the passed object itself, so the caller's reference also
        // sees the new time.
        this.lastFaceFeatureInfo.setTimeStamp(System.currentTimeMillis());
        BioLog.d(TAG, "cacheFaceFeatureInfo:" + this.lastFaceFeatureInfo);
    }

    /**
     * Returns without touching the cache when the result is null, has no person entries, or its
     * first entry lacks feature data. In those cases an earlier cached record stays in place.
     */
    public synchronized void onVerifyFail(PelsafenFaceData pelsafenFaceData, ZFaceFlowData zFaceFlowData) {
        BioLog.d(TAG, "onVerifyFail");
        if (pelsafenFaceData == null) {
            return;
        }

        PelsafenPersonInfo pelsafenPersonInfo = null;
        if (pelsafenFaceData.getPersonInfo() != null
                && pelsafenFaceData.getPersonInfo().size() > 0) {
            pelsafenPersonInfo = (PelsafenPersonInfo) pelsafenFaceData.getPersonInfo().get(0);
        }

        if (pelsafenPersonInfo == null
                || pelsafenPersonInfo.getFaceFeatureData() == null) {
            return;
        }

        FaceFeatureInfo faceFeatureInfo = new FaceFeatureInfo();
        faceFeatureInfo.setFeatures(pelsafenPersonInfo.getFaceFeatureData());
        // Records built here always have from1V1 set to false.
        faceFeatureInfo.setFrom1V1(false);
        faceFeatureInfo.setFaceRegion(pelsafenPersonInfo.getRgbFaceAttr().faceRegion);
        faceFeatureInfo.setSessionId(ZFacePresenter.getInstance().getBioSession().getSessionId());
        // If the flow's bitmap is null, goodFrameBase64 stays null.
        faceFeatureInfo.setGoodFrame(zFaceFlowData.mGoodRgbBitmap);
        faceFeatureInfo.setBizId(AlipayLoggerFactory.getRemoteLogId());
        cacheFaceFeatureInfo(faceFeatureInfo);
    }

    @Nullable
    public synchronized FaceFeatureInfo getLastFaceFeatureInfo() {
        return lastFaceFeatureInfo;
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class FaceFeatureInfo {
        public Map<String, byte[]> features;
        public boolean from1V1;
        public long timeStamp;
        public String goodFrameBase64;
        public RectF faceRegion;
        public String sessionId;
        public String bizId;

        public String getBizId() {
            return bizId;
        }

        public RectF getFaceRegion() {
            return faceRegion;
        }

        /**
         * Returns null when no region was set. Otherwise it returns a JSON object holding left,
         * top, right and bottom as floats.
         */
        @Nullable
        public JSONObject getFaceRegionAsJSONObject() {
            if (faceRegion == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("left", faceRegion.left);
            jsonObject.put("top", faceRegion.top);
            jsonObject.put("right", faceRegion.right);
            jsonObject.put("bottom", faceRegion.bottom);
            return jsonObject;
        }

        public Map<String, byte[]> getFeatures() {
            return features;
        }

        public String getGoodFrameBase64() {
            return goodFrameBase64;
        }

        public String getSessionId() {
            return sessionId;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public boolean isFrom1V1() {
            return from1V1;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setFaceRegion(RectF faceRegion) {
            this.faceRegion = faceRegion;
        }

        public void setFeatures(Map<String, byte[]> features) {
            this.features = features;
        }

        public void setFrom1V1(boolean from1V1) {
            this.from1V1 = from1V1;
        }

        /**
         * Encodes the bitmap's bytes as Base64 with no line breaks and adds a data-URI prefix. If
         * the conversion returns null, the previous value is kept.
         */
        public void setGoodFrame(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            byte[] data = BitmapHelper.bitmap2Bytes(bitmap);
            if (data != null) {
                goodFrameBase64 = LogHelper2.create("data:image/jpeg;base64,")
                        .append(Base64.encodeToString(data, Base64.NO_WRAP)).toString();
            }
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }


        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * Prints sizes instead of raw data, so feature bytes and the image stay out of logs. A
         * missing frame shows as length -1 and missing features as 0.
         */
        @Override
        public String toString() {
            return LogHelper2.create("FaceFeatureInfo{")
                    .append("features.size=").append(features != null ? features.size() : 0)
                    .append(", from1V1=").append(from1V1)
                    .append(", bizId=").append(bizId)
                    .append(", timeStamp=").append(timeStamp)
                    .append(", goodFrameBase64Len='").append(goodFrameBase64 != null ? goodFrameBase64.length() : -1)
                    .append(", sessionId='").append(sessionId).append('\'')
                    .append('}').toString();
        }
    }
}
