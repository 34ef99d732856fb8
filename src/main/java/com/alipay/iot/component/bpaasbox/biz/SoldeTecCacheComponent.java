/*
 * Serves key-value cache requests made through local service calls. Entries are keyed by the MD5
 * hex of the caller's key and held in one static map shared by every instance. localService
 * dispatches on the bundle's operate value (read, write or error) and answers through
 * localService.onResult with a status under code. A read of an unknown or expired key answers code
 * 0 and marks the entry pending, and the entry stays pending until a write fills it or fifteen
 * minutes pass. onCreate starts a background sweep that runs every five minutes and drops filled
 * entries whose lifetime has run out.
 */
package com.alipay.iot.component.bpaasbox.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.MD5Utils;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 key 读写缓存数据的组件，数据过期后定时清理
 */

@MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SoldeTecCacheComponent extends SoldeTecComponent {
    private static final String TAG = "SoldeTecCacheComponent";

    public static final String COMPONENT_NAME = "SoldeTecCache";
    /**
     * Delay in milliseconds before the first expiry sweep and between later sweeps.
     */
    private static final int VERIFY_CACHE_DATA_RATE = 300000;//验证缓存数据是否过期频率，5分钟间隔
    private static final int DEFAULT_EXPIRE_TIME = 3600000; //默认数据有效时间，1小时时间 60 * 60 * 1000
    /**
     * How long an entry may stay pending after a code 0 answer before a read resets it, so that a
     * later read asks for the data again.
     */
    private static final int DEFAULT_NOT_RESPOND_TIME = 900000; //默认未响应后重新请求时间，15分钟后再请求 15 * 60 * 1000
    private static final String OPERATE_READ = "read";
    private static final String OPERATE_WRITE = "write";
    private static final String OPERATE_ERROR = "error";
    private static final int WHAT_VERIFY_CACHE_DATA = 437;
    /**
     * Values put under code in the result bundle. Reads also answer code 0, which has no constant
     * here, when the caller is asked to supply the data.
     */
    private static final int STATUS_KEY_SUCCESS = 1000;     //处理成功
    private static final int STATUS_KEY_NONE = 1001;        //无数据
    private static final int STATUS_KEY_PROCESSING = 1002;  //处理中
    private static final int STATUS_KEY_OPERATE_ERROR = 1003;   //写入时交易处理错误
    private static final int STATUS_REQUEST_PARAMS_ERROR = 1004;    //请求参数错误

    /**
     * Operations that check and then insert or remove also hold this map's monitor, and the sweep
     * holds it for its whole pass.
     */
    private static final Map<String, CacheBean> S_CACHE_MAP = new ConcurrentHashMap<>(8);

    @Override
    public void onCreate(ServiceManager manager) {
        BioLog.i(TAG, "onCreate..");
        //开启定时验证任务
        ThreadUtils.getBackgroundHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Locking the map keeps the sweep from interleaving with localService's locked
                // get-or-create and removals. Removing through the key-set iterator deletes from
                // the map itself.
                synchronized (S_CACHE_MAP) {
                    Set<String> keySet = S_CACHE_MAP.keySet();
                    for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
                        String cachekey = it.next();
                        CacheBean cacheBean = S_CACHE_MAP.get(cachekey);
                        // Pending entries (null or empty data, or any zero time) are skipped, so
                        // the sweep only ever drops filled entries. A pending entry is reset only
                        // by the fifteen-minute check in a read.
                        if (TextUtils.isEmpty(cacheBean.cacheData) || (cacheBean.expireTime == 0)
                                || (cacheBean.cacheTime == 0) || (cacheBean.requestTime == 0)) continue;
                        // Example: an entry written at 1,000,000 with the default lifetime of
                        // 3,600,000 ms is removed by the first sweep after 4,600,000.
                        if ((cacheBean.cacheTime + cacheBean.expireTime) < System.currentTimeMillis()) {
                            it.remove();
                        }
                    }
                    // Reposting the same Runnable makes the sweep repeat every
                    // VERIFY_CACHE_DATA_RATE.
                    ThreadUtils.getBackgroundHandler().postDelayed(this, VERIFY_CACHE_DATA_RATE);
                }
            }
        }, VERIFY_CACHE_DATA_RATE);
    }

    @Override
    public void onDestroy() {
        BioLog.i(TAG, "onDestroy..");
    }

    @Override
    public void localService(LocalService localService, String componentId, Bundle bundle, String id, Bundle env, String clientId) {
        // A wrong component id is the only case answered with a failure result. Every other
        // outcome below is a success result whose code field carries the real status.
        if (!COMPONENT_NAME.equalsIgnoreCase(componentId)) {
            localService.onResult(componentId, LocalService.buildResult(false,
                    "E60017", "component not match", null), id);
            BioLog.e(TAG, "localService SoldeTecIdCardReadComponent failed!!" + "component not match");
            return;
        }
        String appId = getAppId(env);
        String key = getBundleString(bundle, "key");
        String operate = getBundleString(bundle, "operate");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(operate)) {
            BioLog.i(TAG, "appId = " + appId + ", key = " + key + ", operate = " + operate +", key or operate is empty");
            //请求参数错误
            Bundle bundleResult = new Bundle();
            bundleResult.putInt("code", STATUS_REQUEST_PARAMS_ERROR);
            localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecStorage key or operate is null", bundleResult), id);
        } else {
            // The map key is this MD5 hex, which a first read reports back as keyMD5 when it asks
            // for the data.
            String md5KEy = MD5Utils.encodeToHexMD5(key);
            BioLog.i(TAG, key + " to md5 " + md5KEy);
            CacheBean cacheBean;
            // Get-or-create runs under the lock so that concurrent requests for the same key share
            // one CacheBean. The bean's fields are then changed outside the lock.
            synchronized (S_CACHE_MAP) {
                cacheBean = S_CACHE_MAP.get(md5KEy);
                if (cacheBean == null) {
                    cacheBean = new CacheBean();
                    S_CACHE_MAP.put(md5KEy, cacheBean);
                }
            }
            // error discards the entry, so the next read creates a fresh bean and answers code 0
            // to request the data again.
            if (OPERATE_ERROR.equals(operate)) {
                BioLog.i(TAG, "appId = " + appId + ", key = " + key + ", keyMD5 = " + md5KEy +", operate = " + operate);
                synchronized (S_CACHE_MAP) {
                    S_CACHE_MAP.remove(md5KEy);
                }
                Bundle bundleResult = new Bundle();
                bundleResult.putInt("code", STATUS_KEY_OPERATE_ERROR);
                localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache receive error", bundleResult), id);
            } else if (OPERATE_WRITE.equals(operate)){
                String data = getBundleString(bundle, "data");
                // getBundleInt falls back to the default only when the bundle is null, and
                // Bundle.getInt gives 0 for a missing key. A missing expireTime therefore arrives
                // as 0, and the next line turns it, like any negative value, into one hour.
                int expireTime = getBundleInt(bundle,"expireTime", DEFAULT_EXPIRE_TIME);
                if(expireTime <= 0) expireTime = DEFAULT_EXPIRE_TIME;
                BioLog.i(TAG,"appId = " + appId + ", key = " + key + ", keyMD5 = " + md5KEy +", operate = " + operate +", expireTime = " + expireTime + ", data = " + data);
                //缓存
                Bundle bundleResult;
                // A write without data counts as a failed fetch: the entry is dropped and 1003 is
                // returned, so the next read starts a new request.
                if (TextUtils.isEmpty(data)){
                    //入参判断错误
                    BioLog.i(TAG,"data is null, used default value");
                    synchronized (S_CACHE_MAP){
                        S_CACHE_MAP.remove(md5KEy);
                    }
                    //写入时交易处理错误
                    bundleResult = new Bundle();
                    bundleResult.putInt("code", STATUS_KEY_OPERATE_ERROR);
                    localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache receive error", bundleResult), id);
                }else {
                    // Non-zero cacheTime and expireTime take the entry out of the pending state,
                    // so reads and the sweep treat it as filled.
                    cacheBean.expireTime = expireTime;
                    cacheBean.cacheData = data;
                    cacheBean.cacheTime = System.currentTimeMillis();

                    bundleResult = new Bundle();
                    bundleResult.putInt("code", STATUS_KEY_SUCCESS);
                    bundleResult.putString("data", data);
                    localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache completed", bundleResult), id);
                }
            }else if (OPERATE_READ.equals(operate)) {
                BioLog.i(TAG, "appId = " + appId + ", key = " + key + ", keyMD5 = " + md5KEy +", operate = " + operate);
                Bundle bundleResult;
                // Reads act on the bean's state. Null data means nothing has been requested yet.
                // Empty data with zero times means pending. Non-zero times mean filled, either
                // still valid or expired.
                if(cacheBean.cacheData == null) {
                    BioLog.i(TAG, "no cache, request " + md5KEy);
                    // This marks the entry pending, so later reads of the key answer 1002 instead
                    // of also being asked to fetch.
                    cacheBean.cacheData = "";
                    cacheBean.requestTime = System.currentTimeMillis();
                    cacheBean.cacheTime = 0L;
                    cacheBean.expireTime = 0;
                    bundleResult = new Bundle();
                    bundleResult.putString("keyMD5", md5KEy);
                    bundleResult.putInt("code", 0);
                    bundleResult.putString("ext", key);
                    localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache request data", bundleResult), id);
                }else if (cacheBean.cacheTime == 0 || cacheBean.expireTime == 0){
                    //处理中
                    BioLog.i(TAG,md5KEy + "is processing");
                    bundleResult = new Bundle();
                    bundleResult.putInt("code", STATUS_KEY_PROCESSING);
                    localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache PROCESSING", bundleResult), id);
                    // Example: after a request at time 0, a read at 900,000 ms still answers 1002
                    // but resets data to null. The read after it then answers code 0 and a new
                    // fetch starts.
                    long requestTime = cacheBean.requestTime;
                    if ((System.currentTimeMillis() - requestTime) >= DEFAULT_NOT_RESPOND_TIME) {
                        //交易超过时间后重新请求
                        cacheBean.cacheData = null;
                        cacheBean.requestTime = 0L;
                    }
                }else if((cacheBean.cacheTime + cacheBean.expireTime) >= System.currentTimeMillis()){
                    BioLog.i(TAG, md5KEy + "'s data is available");
                    bundleResult = new Bundle();
                    bundleResult.putInt("code", STATUS_KEY_SUCCESS);
                    bundleResult.putString("data", cacheBean.cacheData);
                    localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache completed", bundleResult), id);
                }else {
                    BioLog.i(TAG, md5KEy + "'s data is out of date");
                    //数据有效时间已过
                    cacheBean.cacheData = "";
                    cacheBean.requestTime = System.currentTimeMillis();
                    cacheBean.cacheTime = 0L;
                    cacheBean.expireTime = 0;
                    bundleResult = new Bundle();
                    bundleResult.putInt("code", 0);
                    localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache request data", bundleResult), id);
                }
            }else {
                BioLog.i(TAG, "appId = " + appId + ", key = " + key + ", keyMD5 = " + md5KEy +", operate = " + operate +", operate is not match");
                //请求操作无法识别错误
                Bundle bundleResult = new Bundle();
                bundleResult.putInt("code", STATUS_REQUEST_PARAMS_ERROR);
                localService.onResult(componentId, LocalService.buildResult(true, "SUCCESS", "SoldeTecCache operate is not match", bundleResult), id);
            }
        }
    }

    @Override
    public void onDismiss(String s, Bundle bundle, String s1) {
        BioLog.i(TAG, "onDismiss..");
    }

    /**
     * Returns null when env is null or reading it throws. appId is only written to the log.
     */
    private String getAppId(Bundle bundle) {
        String appId = null;
        try {
            if (bundle != null) {
                appId = bundle.getString("appId");
            }
        } catch (Throwable e) {
            BioLog.e(TAG, "getAppId error", e);
        }
        return appId;
    }

    private String getBundleString(Bundle bundle, String key) {
        try {
            if (bundle != null) {
                return bundle.getString(key);
            }
        } catch (Throwable e) {
            BioLog.e(TAG, "invalid type, key=" + key, e);
        }
        return null;
    }

    private int getBundleInt(Bundle bundle, String key, int defaultValue) {
        try {
            if (bundle != null) {
                return bundle.getInt(key);
            }
        } catch (Throwable e) {
            BioLog.e(TAG, "invalid type, key=" + key, e);
        }
        return defaultValue;
    }

    // 缓存项
    @MpaasClassInfo(BundleName = "iot-component-bpaasbox", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    static class CacheBean {

        private long cacheTime; //单位：毫秒
        private String cacheData;
        private int expireTime; //单位：毫秒
        private long requestTime; //单位：毫秒

        private CacheBean() {
        }
    }
}
