/*
 * Key-value cache over Android SharedPreferences, where each spaceName names a separate
 * preferences file. Writing, reading, removing and clearing go through SharedPreferenceUtils with
 * the stored Context, while contains and getAll open the file directly in private mode. The single
 * instance exists only after createInstance(Context), and before that getInstance logs and returns
 * null. process returns null for any call.
 */
package com.alipay.iot.middleware.clientaibiz.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.iot.middleware.clientaibiz.base.AI_LOG;
import com.alipay.iot.middleware.clientaibiz.impl.internalapi.IClientAIPythonDispatcherNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-clientai", Level = "product", Product = "业务组件")
public class CacheManager implements CacheInterface, IClientAIPythonDispatcherNode {

    private static final String TAG        = "CacheManager";
    private Context mContext;
    private static volatile CacheManager sInstance = null;

    private CacheManager(Context context) {
        mContext = context;
    }

    /**
     * Only the first call stores its Context, so a later call with another Context is ignored.
     */
    public static void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheManager(context);
        }
    }

    public static CacheManager getInstance() {
        if (sInstance == null) {
            AI_LOG.d(TAG, "sInstance is null");
        }
        return sInstance;
    }

    @Override
    public void init(String spaceName) {
    }

    @Override
    public void put(String spaceName, String key, String value) {
        SharedPreferenceUtils.put(mContext, false, spaceName, key, value);
    }

    @Override
    public void putSyn(String spaceName, String key, String value) {
        // Differs from put only in passing true instead of false as the flag to
        // SharedPreferenceUtils.put.
        SharedPreferenceUtils.put(mContext, true, spaceName, key, value);
    }

    @Override
    public String get(String spaceName, String key, String defaultValue) {
        // The helper's result is returned through toString. If the helper returns null, this
        // method returns null rather than defaultValue.
        Object object = SharedPreferenceUtils.get(mContext, spaceName, key, defaultValue);
        if (object != null) {
            return object.toString();
        }
        return null;
    }

    @Override
    public boolean contains(String spaceName, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(spaceName, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    @Override
    public Map<String, String> getAll(String spaceName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(spaceName, Context.MODE_PRIVATE);
        Map<String, ?> serverMap = sharedPreferences.getAll();
        Map<String, String> resultMap = new HashMap<>();
        // Every value is converted with toString, so a stored int 3 comes back as "3" and a
        // boolean as "true". The result is a new HashMap, so editing it does not touch the
        // preferences.
        for (Map.Entry<String, ?> entry : serverMap.entrySet()) {
            resultMap.put(entry.getKey().toString(), entry.getValue().toString());
        }
        return resultMap;
    }

    @Override
    public void remove(String spaceName, String key) {
        SharedPreferenceUtils.remove(mContext, spaceName, key);
    }

    @Override
    public void clear(String spaceName) {
        SharedPreferenceUtils.clear(mContext, spaceName);
    }


    @Override
    public Object process(String api, Map params) {
        return null;
    }
}
