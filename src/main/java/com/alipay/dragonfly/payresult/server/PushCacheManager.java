/*
 * Holds response data delivered by push so that the pay result queries can skip their RPC. A
 * lazily created singleton owns two maps, one for main result responses and one for content
 * responses. pushMainData and pushContentData store each response under its ftoken and its tradeNo
 * when these are non-empty, and the get methods look up an entry from an InsideParams. Entries
 * stay until clear() empties both maps, so a hit is returned again on every later lookup with the
 * same key.
 */
package com.alipay.dragonfly.payresult.server;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery.ResultPageQueryContentInfoRes;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery.ResultPageQueryRes;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PushCacheManager {

    private static final String TAG = PushCacheManager.class.getSimpleName();

    /**
     * Created on the first getInstance call, with double-checked locking on the class.
     */
    private static PushCacheManager instance;

    private Map<String, ResultPageQueryRes> mainDatas;

    private Map<String, ResultPageQueryContentInfoRes> contentDatas;

    private PushCacheManager() {
        mainDatas = new HashMap<>();
        contentDatas = new HashMap<>();
    }

    public static PushCacheManager getInstance() {
        if (instance == null) {
            synchronized (PushCacheManager.class) {
                if (instance == null) {
                    instance = new PushCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The only way entries leave the cache; both maps are emptied together.
     */
    public void clear() {
        mainDatas.clear();
        contentDatas.clear();
    }

    /**
     * The same response is stored under both keys so either identifier finds it; a null response
     * or an empty key stores nothing, and a later push for the same key replaces the earlier one.
     */
    public void pushMainData(String ftoken, String tradeNo, ResultPageQueryRes resultPageQueryRes) {
        FLog.i(TAG, "pushMainData token=" + ftoken);
        if (!TextUtils.isEmpty(ftoken) && null != resultPageQueryRes) {
            mainDatas.put(ftoken, resultPageQueryRes);
        }
        if (!TextUtils.isEmpty(tradeNo) && null != resultPageQueryRes) {
            mainDatas.put(tradeNo, resultPageQueryRes);
        }
    }

    /**
     * Same storage rule as pushMainData, applied to the content map.
     */
    public void pushContentData(String ftoken, String tradeNo, ResultPageQueryContentInfoRes resultPageQueryContentInfoRes) {
        FLog.i(TAG, "pushContentData token=" + ftoken + ",tradeNo=" + tradeNo);
        if (!TextUtils.isEmpty(ftoken) && null != resultPageQueryContentInfoRes) {
            contentDatas.put(ftoken, resultPageQueryContentInfoRes);
        }
        if (!TextUtils.isEmpty(tradeNo) && null != resultPageQueryContentInfoRes) {
            contentDatas.put(tradeNo, resultPageQueryContentInfoRes);
        }
    }


    /**
     * Looks up by ftoken first, and tries barToken only when ftoken has no entry; null params give
     * null.
     */
    public ResultPageQueryContentInfoRes getContentData(InsideParams insideParams) {
        ResultPageQueryContentInfoRes resultPageQueryContentInfoRes = null;
        if (insideParams != null && contentDatas.containsKey(insideParams.ftoken)) {
            resultPageQueryContentInfoRes = contentDatas.get(insideParams.ftoken);
        } else if (insideParams != null && contentDatas.containsKey(insideParams.barToken)) {
            resultPageQueryContentInfoRes = contentDatas.get(insideParams.barToken);
        }
        if (null == resultPageQueryContentInfoRes && insideParams != null && mainDatas.containsKey(insideParams.appId + ":" + insideParams.tradeNo)) {
            resultPageQueryContentInfoRes = contentDatas.get(insideParams.appId + ":" + insideParams.tradeNo);
        }
        return resultPageQueryContentInfoRes;
    }

    /**
     * Lookup order is ftoken, then barToken, then appId:tradeNo, stopping at the first key
     * present. The last step matches only a key stored exactly in that form: appId A1 with tradeNo
     * T9 looks up "A1:T9".
     */
    public ResultPageQueryRes getMainDateRes(InsideParams insideParams) {
        ResultPageQueryRes resultPageQueryRes = null;
        if (insideParams != null && mainDatas.containsKey(insideParams.ftoken)) {
            resultPageQueryRes = mainDatas.get(insideParams.ftoken);
        } else if (insideParams != null && mainDatas.containsKey(insideParams.barToken)) {
            resultPageQueryRes = mainDatas.get(insideParams.barToken);
        }
        if (null == resultPageQueryRes && insideParams != null && mainDatas.containsKey(insideParams.appId + ":" + insideParams.tradeNo)) {
            resultPageQueryRes = mainDatas.get(insideParams.appId + ":" + insideParams.tradeNo);
        }
        return resultPageQueryRes;
    }

}
