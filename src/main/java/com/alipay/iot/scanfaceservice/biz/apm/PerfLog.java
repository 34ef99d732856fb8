/*
 * Collects timestamps for one face-verify session in static volatile fields and logs the durations
 * between them through BioLog under KEY_TAG. Each record method stamps a field, using
 * System.currentTimeMillis or a caller-supplied time, and several then subtract earlier stamps. A
 * value of -1 means a stamp was not taken, and the cost getters return -1 unless both ends are
 * positive. recordZFaceInitBegin resets the session, including the elasticSearchEnabled flag that
 * gates several logs, so setElasticSearchFlag must be called after it. Once cacheImageReadyTime is
 * above 0, several records log cache timings or return early.
 */
package com.alipay.iot.scanfaceservice.biz.apm;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice",
        ExportJarName = "api",
        Level = "product",
        Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class PerfLog {

    public static final String KEY_TAG = "zolozTime --> ";

    /**
     * Gates the face-token, offline, feature-extraction, search and liveness logs; the upload,
     * complete, image-ready and final-result logs ignore it.
     */
    public static volatile boolean elasticSearchEnabled = false;

    public static volatile boolean preCaptureResult = false;

    /**
     * Not cleared by recordZFaceInitBegin, so it keeps the last recordEntrySdkTime value across
     * sessions.
     */
    public static volatile long entrySdkTime = -1;

    public static volatile long firstCameraFrameTime = -1;

    public static volatile long firstPelsafenFrameTime = -1;

    public static volatile long faceVerifyBeginTime = -1;

    public static volatile long faceImageReadyTime = -1;

    public static volatile long livenessBeginTime = -1;

    public static volatile long remoteUploadBeginTime = -1;

    public static volatile long remoteUploadReturnTime = -1;

    public static volatile long extractFeatureBeginTime = -1;

    public static volatile long extractFeatureEndTime = -1;

    public static volatile long searchBeginTime = -1;

    public static volatile boolean mIsLocalQuickFailed = false;

    public static volatile long searchEndTime = -1;

    public static volatile long pelsafenCompleteTime = -1;

    public static volatile long fetchImageTime = -1;

    public static volatile long cacheImageReadyTime = -1;

    public static volatile long offlineBeginTime = -1;

    public static volatile long offlineEndTime = -1;

    public static volatile long faceTokenBeginTime = -1;

    public static volatile long faceTokenEndTime = -1;

    /**
     * Except for zfaceFirstPelsafenFrameTime, each zface duration is written only when its start
     * stamp is above 0; otherwise it stays -1 after the reset.
     */
    public static volatile long zfaceAlgTime = -1;

    public static volatile long zfaceExtractFeatureTime = -1;

    public static volatile long zfaceFirstPelsafenFrameTime = -1;

    public static volatile long zfaceLivenessTime = -1;

    public static volatile long zfaceLocalSearchTime = -1;

    public static volatile long zfaceRecoTime = -1;

    public static volatile long zfaceVerifyTime = -1;


    /**
     * For example, begin 5000 and end 5120 give 120; an unset end (-1) or a zero stamp gives -1.
     */
    public static long getFaceTokenCost() {
        if (faceTokenBeginTime > 0 && faceTokenEndTime > 0) {
            return faceTokenEndTime - faceTokenBeginTime;
        }
        return -1;
    }

    public static long getOfflineCost() {
        if (offlineBeginTime > 0 && offlineEndTime > 0) {
            return offlineEndTime - offlineBeginTime;
        }
        return -1;
    }

    public static boolean getPreCaptureResult() {
        return preCaptureResult;
    }

    public static long getRemoteUploadCost() {
        if (remoteUploadBeginTime > 0 && remoteUploadReturnTime > 0) {
            return remoteUploadReturnTime - remoteUploadBeginTime;
        }
        return -1;
    }

    public static void recordEntrySdkTime() {
        entrySdkTime = System.currentTimeMillis();
    }

    public static void recordFaceTokenBegin() {
        faceTokenBeginTime = System.currentTimeMillis();
    }

    /**
     * The end stamp is stored before the flag check, so getFaceTokenCost works with logging off.
     * With search end 3000, begin 3040 and end 3200, it logs faceTokenGap=40, faceTokenTime=160.
     */
    public static void recordFaceTokenEnd() {
        faceTokenEndTime = System.currentTimeMillis();

        if (!elasticSearchEnabled) {
            return;
        }

        String gapTime = "faceTokenGap=" + (faceTokenBeginTime - searchEndTime);
        String feTime = ", faceTokenTime=" + (faceTokenEndTime - faceTokenBeginTime);
        BioLog.d(KEY_TAG, gapTime + feTime);
    }

    /**
     * Always logs, with no flag check: entry 1000, verify begin 1050 and now 2000 give
     * totalTime=1000, faceVerifyTime=950.
     */
    public static void recordFinalResult() {

        long now = System.currentTimeMillis();
        String totalTimeStr = "totalTime=" + (now - entrySdkTime);
        String faceVerifyTimeStr = ", faceVerifyTime=" + (now - faceVerifyBeginTime);
        BioLog.d(KEY_TAG, totalTimeStr + faceVerifyTimeStr);
    }

    public static void recordOffLineBegin() {
        offlineBeginTime = System.currentTimeMillis();
    }

    /**
     * Follows the same pattern as recordFaceTokenEnd: the stamp survives for getOfflineCost, and
     * the gap is measured from searchEndTime.
     */
    public static void recordOffLineEnd() {
        offlineEndTime = System.currentTimeMillis();

        if (!elasticSearchEnabled) {
            return;
        }

        String offLineGap = "offLineGap=" + (offlineBeginTime - searchEndTime);
        String offLineTime = ", offLineTime=" + (offlineEndTime - offlineBeginTime);
        BioLog.d(KEY_TAG, offLineGap + offLineTime);
    }

    public static void recordZFaceFirstCameraFrame() {
        firstCameraFrameTime = System.currentTimeMillis();
    }

    public static void recordZFaceFirstPelsafenFrame() {
        firstPelsafenFrameTime = System.currentTimeMillis();
    }


    /**
     * Resets every stamp and duration to -1 and sets elasticSearchEnabled and preCaptureResult to
     * false, but leaves entrySdkTime and mIsLocalQuickFailed unchanged.
     */
    public static void recordZFaceInitBegin() {
        elasticSearchEnabled = false;
        preCaptureResult = false;
        firstCameraFrameTime = -1;
        firstPelsafenFrameTime = -1;
        faceVerifyBeginTime = -1;
        faceImageReadyTime = -1;
        livenessBeginTime = -1;
        remoteUploadBeginTime = -1;
        remoteUploadReturnTime = -1;
        extractFeatureBeginTime = -1;
        extractFeatureEndTime = -1;
        searchBeginTime = -1;
        searchEndTime = -1;
        pelsafenCompleteTime = -1;
        fetchImageTime = -1;
        cacheImageReadyTime = -1;
        offlineBeginTime = -1;
        offlineEndTime = -1;
        faceTokenBeginTime = -1;
        faceTokenEndTime = -1;
        zfaceExtractFeatureTime = -1;
        zfaceLivenessTime = -1;
        zfaceLocalSearchTime = -1;
        zfaceFirstPelsafenFrameTime = -1;
        zfaceAlgTime = -1;
        zfaceRecoTime = -1;
        zfaceVerifyTime = -1;
        System.currentTimeMillis();
    }

    public static void recordZFaceRemoteUploadBegin() {
        remoteUploadBeginTime = System.currentTimeMillis();
    }

    /**
     * Logs on every call, with no flag check. On the normal path, image ready 1400, upload begin
     * 1500 and return 1900 give blobTime=100, uploadTime=400. When a cached image was recorded,
     * blob time is measured from cacheImageReadyTime instead, and the method returns before the
     * normal log.
     */
    public static void recordZFaceRemoteUploadReturn() {
        remoteUploadReturnTime = System.currentTimeMillis();

        if (cacheImageReadyTime > 0) {
            String cacheBlobTime = "cacheBlobTime=" + (remoteUploadBeginTime - cacheImageReadyTime);
            String cacheUploadTime = ", cacheUploadTime=" + (remoteUploadReturnTime - remoteUploadBeginTime);
            BioLog.d(KEY_TAG, cacheBlobTime + cacheUploadTime);
            return;
        }

        String blobTime = "blobTime=" + (remoteUploadBeginTime - faceImageReadyTime);
        String uploadTime = ", uploadTime=" + (remoteUploadReturnTime - remoteUploadBeginTime);
        BioLog.d(KEY_TAG, blobTime + uploadTime);
    }

    /**
     * Measured from recordZFacePelsafenFetchImage; for example, fetch at 2000 and now at 2300 log
     * cacheImageTime=300. Once this value is above 0, the complete, feature, search and upload
     * records take the cache path until the next recordZFaceInitBegin.
     */
    public static void recordZFacePelsafenCacheImageReady(long now) {
        cacheImageReadyTime = now;
        String cacheIamgeTimeStr = "cacheImageTime=" + (cacheImageReadyTime - fetchImageTime);
        BioLog.i(KEY_TAG, cacheIamgeTimeStr);
    }

    /**
     * The cache path logs only cacheAlgTime since fetchImageTime and leaves the zface durations
     * untouched. Otherwise, with verify begin 1050, first frame 1150, image ready 1400 and
     * complete 1700, it logs verifyTime=650, recoTime=300, algTime=550. Each value is logged even
     * when its start is -1, but stored only when that start is above 0.
     */
    public static void recordZFacePelsafenComplete(long now) {
        pelsafenCompleteTime = now;

        if (cacheImageReadyTime > 0) {
            String cacheAlgTime = "cacheAlgTime=" + (pelsafenCompleteTime - fetchImageTime);
            BioLog.i(KEY_TAG, cacheAlgTime);
            return;
        }

        long algTime = pelsafenCompleteTime - firstPelsafenFrameTime;
        String algTimeStr = ", algTime=" + algTime;
        if (firstPelsafenFrameTime > 0) {
            zfaceAlgTime = algTime;
        }

        long verifyTime = pelsafenCompleteTime - faceVerifyBeginTime;
        String verifyTimeStr = "verifyTime=" + verifyTime;
        if (faceVerifyBeginTime > 0) {
            zfaceVerifyTime = verifyTime;
        }

        long recoTime = pelsafenCompleteTime - faceImageReadyTime;
        String recoTimeStr = ", recoTime=" + recoTime;
        if (faceImageReadyTime > 0) {
            zfaceRecoTime = recoTime;
        }

        BioLog.i(KEY_TAG,  verifyTimeStr + recoTimeStr + algTimeStr);
    }

    /**
     * Returns without logging on the cache path, when the flag is off, or when the begin stamp is
     * exactly 0. The gap is always logged as 0. Begin 1500 and end 1580 store and log
     * extractFeatureTime=80.
     */
    public static void recordZFacePelsafenExtraceFeatureEnd(long now) {
        extractFeatureEndTime = now;

        if (cacheImageReadyTime > 0) {
            return;
        }

        if (!elasticSearchEnabled || extractFeatureBeginTime == 0) {
            return;
        }
        String extractAlgFeatureGapStr = "extractAlgFeatureGap=" + 0;
        long extractFeatureTime = extractFeatureEndTime - extractFeatureBeginTime;
        String extractFeatureTimeStr = ", extractFeatureTime=" + extractFeatureTime;
        if (extractFeatureBeginTime > 0) {
            zfaceExtractFeatureTime = extractFeatureTime;
        }
        BioLog.i(KEY_TAG, extractAlgFeatureGapStr + extractFeatureTimeStr);
    }

    public static void recordZFacePelsafenExtractFeatureBegin(long now) {
        extractFeatureBeginTime = now;

        if (cacheImageReadyTime > 0) {
            return;
        }
    }

    /**
     * zfaceFirstPelsafenFrameTime is stored even if either frame time is still -1.
     */
    public static void recordZFacePelsafenFaceImageReady(long now) {
        faceImageReadyTime = now;

        // For example, entry 1000, camera 1100, first frame 1150 and image 1400 give
        // firstCameraFrame 100, firstPelsafenFrame 50 and faceImageTime 250.
        long firstCameraFrameTimeStr = firstCameraFrameTime - entrySdkTime;
        long firstPelsafenFrameTimeStr = firstPelsafenFrameTime - firstCameraFrameTime;
        zfaceFirstPelsafenFrameTime = firstPelsafenFrameTimeStr;
        long faceImageTimeStr = faceImageReadyTime - firstPelsafenFrameTime;

        // Logged on every call regardless of the flag: verify begin 1050 and image ready 1400 give
        // faceCaptureTime=350.
        String faceCaptureTimeStr = "faceCaptureTime=" + (faceImageReadyTime - faceVerifyBeginTime);
        String tmpFirstCameraFrameTimeStr = ", firstCameraFrame=" + (firstCameraFrameTimeStr);
        String tmpFirstPelsafenFrameTimeStr = ", firstPelsafenFrame=" + (firstPelsafenFrameTimeStr);
        String tmpFaceImageTimeStr  = ", faceImageTime=" + (faceImageTimeStr);

        BioLog.i(KEY_TAG, faceCaptureTimeStr  +  tmpFirstCameraFrameTimeStr + tmpFirstPelsafenFrameTimeStr + tmpFaceImageTimeStr);

    }

    /**
     * Starts the cache timings; cacheImageTime and cacheAlgTime are both measured from this stamp.
     */
    public static void recordZFacePelsafenFetchImage() {
        fetchImageTime = System.currentTimeMillis();
    }

    public static void recordZFacePelsafenLivenessBegin(long now) {
        livenessBeginTime = now;
    }

    /**
     * Takes its end time from the clock rather than from a parameter. With the flag on, begin 1200
     * and now 1450 log livenessTime=250 and store it.
     */
    public static void recordZFacePelsafenLivenessEnd() {
        if (!elasticSearchEnabled || livenessBeginTime == 0) {
            return;
        }

        long now = System.currentTimeMillis();
        long livenessTime = now - livenessBeginTime;
        String livenessTimeStr = "livenessTime=" + livenessTime;
        if (livenessBeginTime > 0) {
            zfaceLivenessTime = livenessTime;
        }
        BioLog.i(KEY_TAG, livenessTimeStr);
    }

    /**
     * The gap runs from the end of feature extraction to the start of the search: extract end
     * 1580, search begin 1600 and end 1650 log searchAlgGap=20, searchTime=50. The cache path, the
     * flag being off, or a begin of exactly 0 skips the log but keeps the stamp.
     */
    public static void recordZFacePelsafenSearchEnd(long now) {
        searchEndTime = now;

        if (cacheImageReadyTime > 0) {
            return;
        }

        if (!elasticSearchEnabled || searchBeginTime == 0) {
            return;
        }

        long searchAlgGap = searchBeginTime - extractFeatureEndTime;
        String searchAlgGapStr = "searchAlgGap=" + searchAlgGap;

        long searchTime = searchEndTime - searchBeginTime;
        String searchTimeStr = ", searchTime=" + searchTime;
        if (searchBeginTime > 0) {
            zfaceLocalSearchTime = searchTime;
        }
        BioLog.i(KEY_TAG, searchAlgGapStr + searchTimeStr);
    }

    public static void recordZFacePelsafenSearchStart(long now) {
        searchBeginTime = now;
    }

    public static void recordZFaceVerifyBegin() {
        faceVerifyBeginTime = System.currentTimeMillis();
    }

    /**
     * Only 1 turns logging on; 0, 2 or any other value turns it off.
     */
    public static void setElasticSearchFlag(int flag) {
        if (flag == 1) {
            elasticSearchEnabled = true;
        } else {
            elasticSearchEnabled = false;
        }
    }

    public static void setPreCaptureResult(boolean precapture) {
        preCaptureResult = precapture;
    }
}
