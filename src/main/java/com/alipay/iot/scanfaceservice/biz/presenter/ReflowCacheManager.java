/*
 * Keeps a small, time-throttled ring buffer of face data frames and a second one of log strings,
 * and drains them for upload when a detection phase reports its frame info. onSpeedyDataReflux and
 * onGazeDetectDataReflux fill the shared frame buffer and share one throttle timestamp.
 * onGazeDetectUploadLog fills the log buffer. onFrameInfoReady and onGazeDetectFrameInfoReady
 * empty the buffers oldest first, pass the frames to a new UploadCacheManager and submit them as
 * monitor data. onConfigSuccess resets both buffers and reloads their size, interval and enable
 * flag, and each method that changes the buffers is synchronized on the single shared instance.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import app.quavorio.config2.DetectConfig;
import app.face.pelsafen.config.PelsafenConfigFactory;
import app.upload.blob.UploadCacheManager;

import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceDataConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ReflowCacheManager {
    private final static String TAG = ReflowCacheManager.class.getSimpleName();
    /**
     * Capacity of both the frame buffer and the log buffer; once a buffer is full, each new entry
     * overwrites the slot at its index.
     */
    public int maxSize = 3; // 最大缓存图片数量
    /**
     * Minimum gap between accepted entries, tracked separately for frames and for logs.
     */
    public int cacheIntervalMs = 500; // 保存间隔时间
    public boolean reflowEnable = true;
    /**
     * Slot to overwrite next once the frame buffer is full, which is also its oldest entry; it
     * stays 0 until the buffer first fills.
     */
    public int currentIndex = 0;
    public int currentLogIndex = 0;
    /**
     * Starts at 0, so the first frame always passes the interval check.
     */
    public long lastCacheTime = 0;
    public long lastLogCacheTime = 0;
    public final List<PelsafenFaceData> reflowCacheList = new ArrayList<>();
    public final List<String> logCacheList = new ArrayList<>();
    public static final ReflowCacheManager INSTANCE = new ReflowCacheManager();

    public static ReflowCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a single "deviceInfo" entry whose value is a JSON text holding the device serial; if
     * the put fails, the text is "{}".
     */
    public final Map<String, String> buildDeviceInfoMap() {
        Map<String, String> deviceInfo = new HashMap<>();
        JSONObject jo = new JSONObject();
        try {
            jo.put("deviceSN", DeviceInfo.getInstance().getSn());
        } catch (JSONException e) {

        }
        deviceInfo.put("deviceInfo", jo.toString());
        return deviceInfo;
    }

    /**
     * Resets the defaults first, so without a ConfigService the values are 3, 500 and true, and
     * each getConfig call falls back to them. The buffers and their indexes are cleared together,
     * so no index can point past a new, smaller maxSize.
     */
    public synchronized void onConfigSuccess() {
        currentIndex = 0;
        lastCacheTime = 0;
        reflowCacheList.clear();

        currentLogIndex = 0;
        lastLogCacheTime = 0;
        logCacheList.clear();

        maxSize = 3;
        cacheIntervalMs = 500;
        reflowEnable = true;

        ConfigService configService = BioServiceManager.getInstance().getBioService(ConfigService.class);
        if (configService != null) {
            maxSize = configService.getConfig("business", "cacheSize", maxSize);
            cacheIntervalMs = configService.getConfig("business", "cacheInterval", cacheIntervalMs);
            reflowEnable = configService.getConfig("business", "reflowEnable", reflowEnable);
        }
        BioLog.i(TAG, "onConfigSuccess, MAX_SIZE = " + maxSize + ", CACHE_INTERVAL_TIME = " + cacheIntervalMs + "ms");
    }

    /**
     * Returns early when reflow is disabled or nothing is cached; in the disabled case the cached
     * frames stay where they are.
     */
    public synchronized void onFrameInfoReady(final BioAppDescription bioAppDescription) {
        BioLog.i(TAG, "onFrameInfoReady, reflowCacheList size = " + reflowCacheList.size() + ", reflowEnable = " + reflowEnable);
        if (reflowEnable == false || reflowCacheList.isEmpty()) {
            return;
        }
        List<PelsafenFaceData> pelsafenFaceDataList = new ArrayList<>();
        // A nonzero index means the buffer is full and has wrapped, so reading starts at the
        // oldest slot. For example, with maxSize 3, frames A, B and C fill the buffer, then D
        // overwrites slot 0 and the index becomes 1. The loop then yields B, C, D.
        if (currentIndex == 0) {
            pelsafenFaceDataList.addAll(reflowCacheList);
        } else {
            do {
                pelsafenFaceDataList.add(reflowCacheList.get(currentIndex));
                currentIndex++;
                if (currentIndex == reflowCacheList.size()) {
                    currentIndex = 0;
                }
            } while (pelsafenFaceDataList.size() != reflowCacheList.size());
        }
        // Cleared before the upload is built, so frames cached from now on start a new round.
        reflowCacheList.clear();
        currentIndex = 0;
        // One upload manager per flush, bound to the description's token, zim id and biz id.
        UploadCacheManager uploadCacheManager = new UploadCacheManager(bioAppDescription.getBistoken(), bioAppDescription.getZimId(), bioAppDescription.getBizId());
        for (PelsafenFaceData data : pelsafenFaceDataList) {
            // Each frame gets a fresh panorama config that requests RGB attributes, the whole
            // depth image and the depth attributes, stored as "monitor".
            PelsafenFaceDataConfig faceDataConfig = PelsafenConfigFactory.buildPanoConfig();
            faceDataConfig.rgbImageAttrNeeded = true;
            faceDataConfig.rgbImageAttrType = "dataReflux";
            faceDataConfig.rgbImageAttrSubType = "detectPhaseAttr";
            faceDataConfig.depthImageNeeded = true;
            faceDataConfig.depthImageType = "face";
            faceDataConfig.depthImageSubType = "DepthWholeImage";
            faceDataConfig.depthImageAttrNeeded = true;
            faceDataConfig.depthImageAttrType = "dataReflux";
            faceDataConfig.depthImageAttrSubType = "detectPhaseDepthAttr";
            faceDataConfig.storeType = "monitor";
            Map<String, Object> keyValues = new HashMap<>();
            // The zim id is sent as authToken with every frame.
            keyValues.put("authToken", bioAppDescription.getZimId());
            uploadCacheManager.addFaceData(data, faceDataConfig, keyValues);
        }
        // Submits the whole batch once, with the device serial map attached.
        uploadCacheManager.submitIdle(InvokeType.MONITOR, "monitor", buildDeviceInfoMap());
    }

    /**
     * Drains the log buffer first, even when reflow is disabled or the frame buffer is empty. The
     * frames are then handled as in onFrameInfoReady, but with the gaze-detect config.
     */
    public synchronized void onGazeDetectFrameInfoReady(final BioAppDescription bioAppDescription) {
        BioLog.i(TAG, "onGazeDetectFrameInfoReady, reflowCacheList size = " + reflowCacheList.size() + ", reflowEnable = " + reflowEnable);
        // 上传过程log
        if (!logCacheList.isEmpty()) {
            List<String> tempLogList = new ArrayList<>();
            // Same wrap-around ordering as the frame buffer, so the logs are emitted oldest first.
            if (currentLogIndex == 0) {
                tempLogList.addAll(logCacheList);
            } else {
                do {
                    tempLogList.add(logCacheList.get(currentLogIndex));
                    currentLogIndex++;
                    if (currentLogIndex == logCacheList.size()) {
                        currentLogIndex = 0;
                    }
                } while (tempLogList.size() != logCacheList.size());
            }
            logCacheList.clear();
            currentLogIndex = 0;
            // Each cached log becomes its own sequence-log event, carried in the "result"
            // parameter.
            for (String cacheLog : tempLogList) {
                AlipayLoggerFactory.getSequenceLogger().add("gaze_detect_authorizationWillingness")
                        .param("result", cacheLog).submit();
            }
        }
        if (reflowEnable == false || reflowCacheList.isEmpty()) {
            return;
        }
        List<PelsafenFaceData> pelsafenFaceDataList = new ArrayList<>();
        if (currentIndex == 0) {
            pelsafenFaceDataList.addAll(reflowCacheList);
        } else {
            do {
                pelsafenFaceDataList.add(reflowCacheList.get(currentIndex));
                currentIndex++;
                if (currentIndex == reflowCacheList.size()) {
                    currentIndex = 0;
                }
            } while (pelsafenFaceDataList.size() != reflowCacheList.size());
        }
        reflowCacheList.clear();
        currentIndex = 0;
        UploadCacheManager uploadCacheManager = new UploadCacheManager(bioAppDescription.getBistoken(), bioAppDescription.getZimId(), bioAppDescription.getBizId());
        for (PelsafenFaceData data : pelsafenFaceDataList) {
            PelsafenFaceDataConfig faceDataConfig = PelsafenConfigFactory.buildGazeDetectConfig();
            Map<String, Object> keyValues = new HashMap<>();
            keyValues.put("authToken", bioAppDescription.getZimId());
            uploadCacheManager.addFaceData(data, faceDataConfig, keyValues);
        }
        uploadCacheManager.submitIdle(InvokeType.MONITOR, "monitor", buildDeviceInfoMap());
    }

    /**
     * Always returns true. A call that comes too soon after the last accepted log is dropped: with
     * a 500 ms interval and the last log at 1000, a call at 1300 is dropped and a call at 1600 is
     * kept.
     */
    public synchronized boolean onGazeDetectUploadLog(String logStr) {
        long currentCacheTime = System.currentTimeMillis();
        if (currentCacheTime - lastLogCacheTime < cacheIntervalMs) {
            BioLog.i(TAG, "onGazeDetectUploadLog, lastLogCacheTime = " + lastLogCacheTime + ", currentTimeMillis = " + currentCacheTime);
            return true;
        }
        if (logCacheList.size() < maxSize) {
            logCacheList.add(logStr);
        } else {
            // The buffer is full, so the oldest log is overwritten and the index moves on,
            // wrapping to 0 at maxSize.
            logCacheList.set(currentLogIndex, logStr);
            currentLogIndex++;
            if (currentLogIndex == maxSize) {
                currentLogIndex = 0;
            }
        }
        BioLog.i(TAG, "onGazeDetectUploadLog, logCacheList size = " + logCacheList.size() + ", currentLogIndex = " + currentLogIndex
                + ", lastLogCacheTime = " + lastLogCacheTime + ", currentCacheTime = " + currentCacheTime);
        // Updated only for accepted logs, so dropped calls do not push the next window back.
        lastLogCacheTime = currentCacheTime;
        return true;
    }

    /**
     * Returns false when depth is disabled or the data type is not 8388608, which leaves the frame
     * unclaimed. Otherwise it returns true, even if the frame was throttled or not cached.
     */
    public synchronized boolean onSpeedyDataReflux(PelsafenFaceData faceData) {
        if (!DetectConfig.instance.depthEnabled) {
            return false;
        }
        long currentCacheTime = System.currentTimeMillis();
        int dataType = faceData.getDataType();
        if (dataType == 8388608) {
            // 判断是否达到了缓存最小时间间隔
            if (currentCacheTime - lastCacheTime < cacheIntervalMs) {
                BioLog.i(TAG, "onSpeedyDataReflux, lastCacheTime = " + lastCacheTime + ", currentTimeMillis = " + currentCacheTime);
                return true;
            }
            // Only a frame whose first person has both RGB and depth face attributes is cached.
            if (faceData.getPersonInfo().get(0) != null
                    && faceData.getPersonInfo().get(0).getRgbFaceAttr() != null
                    && faceData.getPersonInfo().get(0).getDepthFaceAttr() != null) {
                if (reflowCacheList.size() < maxSize) {
                    reflowCacheList.add(faceData);
                } else {
                    reflowCacheList.set(currentIndex, faceData);
                    currentIndex++;
                    if (currentIndex == maxSize) {
                        currentIndex = 0;
                    }
                }
            }
            BioLog.i(TAG, "onSpeedyDataReflux, reflowCacheList size = " + reflowCacheList.size() + ", currentIndex = " + currentIndex
                    + ", lastCacheTime = " + lastCacheTime + ", currentCacheTime = " + currentCacheTime);
            // Updated even when the frame was not cached for missing attributes, so any frame of
            // this type that passes the interval check restarts the interval.
            lastCacheTime = currentCacheTime;
            return true;
        }
        return false;
    }

    /**
     * Works like onSpeedyDataReflux, but without the depth-enabled check, for data type
     * 1073741824, and requiring only RGB face attributes. It shares lastCacheTime and the frame
     * buffer with onSpeedyDataReflux, so a frame taken by either method throttles the other.
     */
    public synchronized boolean onGazeDetectDataReflux(PelsafenFaceData faceData) {
        long currentCacheTime = System.currentTimeMillis();
        int dataType = faceData.getDataType();
        if (dataType == 1073741824) {
            // 判断是否达到了缓存最小时间间隔
            if (currentCacheTime - lastCacheTime < cacheIntervalMs) {
                BioLog.i(TAG, "onGazeDetectDataReflux, lastCacheTime = " + lastCacheTime + ", currentTimeMillis = " + currentCacheTime);
                return true;
            }
            if (faceData.getPersonInfo().get(0) != null
                    && faceData.getPersonInfo().get(0).getRgbFaceAttr() != null) {
                if (reflowCacheList.size() < maxSize) {
                    reflowCacheList.add(faceData);
                } else {
                    reflowCacheList.set(currentIndex, faceData);
                    currentIndex++;
                    if (currentIndex == maxSize) {
                        currentIndex = 0;
                    }
                }
            }
            BioLog.i(TAG, "onGazeDetectDataReflux, reflowCacheList size = " + reflowCacheList.size() + ", currentIndex = " + currentIndex
                    + ", lastCacheTime = " + lastCacheTime + ", currentCacheTime = " + currentCacheTime);
            lastCacheTime = currentCacheTime;
            return true;
        }
        return false;
    }
}
