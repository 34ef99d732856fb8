package com.alipay.zoloz.scanfaceui.api.upload;

import android.content.Context;

import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflow of face data to the server. A verify with enableDelayReflowData keeps its group result
 * here under its biz id instead of uploading it at once.
 */
public abstract class DataReflowManager {
    public static final Map<String, GroupResult> cachedGroupResults = new ConcurrentHashMap<>();

    public DataReflowManager(Context context) {
    }

    /** A null biz id or result is not kept. */
    public static void cacheGroupResult(String bizId, GroupResult groupResult) {
        if (bizId != null && groupResult != null) {
            cachedGroupResults.put(bizId, groupResult);
        }
    }

    public abstract void uploadConfirmData(BioUploadItem item);

    public abstract void uploadDataRefux(BioUploadItem item);

    public abstract void uploadFullData(boolean isAttachBlob, String format, GroupResult groupResult);

    public abstract void uploadPartData(String bizId, String format, String scene, GroupResult groupResult, int fileType, Map<String, String> extInfo);
}
