/*
 * Lazily created singleton service registry. init reads the asset metainfos.json, parses it into a
 * MetaInfoConfig, creates each listed MetaInfo class by reflection, merges their name-to-service
 * maps, then calls attach(this) on every service. getService looks services up by their class's
 * fully qualified name, so registrations must use that name as key. destroy detaches and clears
 * all services for good; since isInit is never reset, a later init does not reload them.
 */
package com.alipay.dragonfly.framework.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.dragonfly.framework.AbstractServiceManager;
import com.alipay.dragonfly.framework.LocalService;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class LocalServiceManager implements AbstractServiceManager {
    private static final String TAG = "LocalServiceManager";
    private static LocalServiceManager _instance;
    private Map<String, LocalService> mLocalServices;
    private Context mContext;
    private boolean isDestroy = false;
    private boolean isInit = false;

    private LocalServiceManager() {
        // android.util.ArrayMap exists from API 19 (KITKAT), so older devices fall back to
        // HashMap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLocalServices = new ArrayMap<>();
        } else {
            mLocalServices = new HashMap<>();
        }
    }


    /**
     * Every value in the map must be non-null, because each one is dereferenced to call attach.
     */
    private void attach(Map<String, LocalService> ms) {
        if (ms != null) {
            for (String key : ms.keySet()) {
                ms.get(key).attach(this);
            }
        }
    }

    private void detach(Map<String, LocalService> ms) {
        if (ms != null) {
            for (String key : ms.keySet()) {
                ms.get(key).detach(this);
            }
        }
    }


    /**
     * Double-checked locking, so the class lock is taken only while the instance is still unset.
     */
    public static LocalServiceManager getInstance() {
        if (_instance == null) {
            synchronized (LocalServiceManager.class) {
                if (_instance == null) {
                    _instance = new LocalServiceManager();
                }
            }
        }
        return _instance;
    }

    private void initServices() {
        loadLocalServices(mContext, mLocalServices);
    }

    /**
     * 服务注册
     */
    private void loadLocalServices(Context context, Map<String, LocalService> ms) {
        // All services are loaded before any is attached. attach runs inside synchronized init,
        // and the lock is reentrant, so a service can call getService during attach and find its
        // peers.
        loadMetaInfos(context, ms);
        attach(ms);
    }

    /**
     * 加载服务
     */
    private void loadMetaInfos(Context context, Map<String, LocalService> ms) {
        // getFromAssets returns an empty string when the asset is missing or unreadable, which
        // takes the logging branch below.
        String h5Config = getFromAssets(context, "metainfos.json");
        if (!TextUtils.isEmpty(h5Config)) {
            // For example, {"metaInfo":["a.b.MyMetaInfo"]} makes one reflective instantiation of
            // a.b.MyMetaInfo.
            MetaInfoConfig infoConfig = JSONObject.parseObject(h5Config, MetaInfoConfig.class);
            for (String clazz : infoConfig.getMetaInfo()) {
                try {
                    // Each listed class needs a public no-arg constructor; reflection failures are
                    // logged and that entry is skipped. A class that is not a MetaInfo fails the
                    // cast, and that error is not caught here.
                    MetaInfo metaInfo = getObject(clazz);
                    // If two MetaInfo classes register the same name, the one listed later
                    // overwrites the earlier one.
                    ms.putAll(metaInfo.getServices());
                } catch (InstantiationException e) {
                    BioLog.e(TAG, e);
                } catch (IllegalAccessException e) {
                    BioLog.e(TAG, e);
                } catch (ClassNotFoundException e) {
                    BioLog.e(TAG, e);
                }
            }
        } else {
            BioLog.e(TAG, "metainfos.json is not exit");
        }
    }

    private void printLog(Exception e) {
        BioLog.e(TAG, e.toString());
    }

    /**
     * destroy detaches before clearing so each service still sees the registry during detach.
     * After it, getService returns null.
     */
    public synchronized void destroy() {
        FLog.i(TAG, "[destroy]");
        if (mLocalServices != null) {
            detach(mLocalServices);
            mLocalServices.clear();
        }
        isDestroy = true;
    }

    @Override
    public synchronized Context getApplicationContext() {
        return mContext;
    }


    /**
     * Lines are joined without separators, so newlines are dropped, which is harmless for JSON. If
     * reading fails, whatever was read before the failure is returned, which is empty when open
     * fails.
     */
    public String getFromAssets(Context context, String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        StringBuilder result = new StringBuilder();
        try {
            inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = null;
            while ((line = bufReader.readLine()) != null)
                result.append(line);
            return result.toString();
        } catch (Exception e) {
            printLog(e);
        } finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    printLog(e);
                }
            }
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    printLog(e);
                }
            }
        }

        return result.toString();

    }

    /**
     * The unchecked cast means the caller's expected type is checked only where the result is
     * assigned.
     */
    public <T> T getObject(String name) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        Class<?> clazz = Class.forName(name);
        return (T) clazz.newInstance();
    }


    /**
     * The key is clazz.getName(), so a service registered as "a.b.FooService" is found only
     * through that exact class. The method returns null, after logging, when nothing is registered
     * under it or after destroy.
     */
    @Override
    public synchronized <T extends LocalService, I> T getService(Class<T> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("getService input param is null...");
        }
        if (!isDestroy) {
            if (mLocalServices.containsKey(clazz.getName())) {
                return (T) mLocalServices.get(clazz.getName());
            }
            printLog(new Exception("can not find  class of " + clazz.getName()));
        } else {
            printLog(new Exception("service manager is destoried"));
        }
        return null;
    }


    /**
     * Only the first successful call takes effect; later calls keep the first context and do not
     * reload services.
     */
    public synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (isInit) {
            return;
        }
        FLog.i(TAG, "[init]");

        mContext = context;
        initServices();

        isInit = true;
    }

    public boolean isInit() {
        return isInit;
    }
}
