/*
 * Implements ConfigManager over the shared ConfigService: lookups pass straight through, while
 * callbacks sit in a map keyed by increasing ids starting at 1. Native notification is switched on
 * by the first registration and off whenever the map empties. The constructor installs a
 * ConfigCallbackListenerImpl on the native bridge, whose worker thread later calls
 * runConfigCallbacks.
 */
package com.alipay.android.iot.iotsdk.transport.config.biz;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.android.iot.iotsdk.transport.config.api.ConfigManager;
import com.alipay.android.iot.iotsdk.transport.config.api.ConfigValueCallback;
import com.alipay.android.iot.iotsdk.transport.config.jni.ConfigNativeJniCallbacks;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "api", Level = "framework", Product = "基础组件", BundleName = "iot-middleware-network")
public class ConfigManagerImpl implements ConfigManager {
    private static final String TAG = "ConfigManagerImpl";
    private int mapId = 1;
    private Map<Integer, ConfigValueCallback> configCallbackMap = new ConcurrentHashMap<Integer, ConfigValueCallback>(
            4);
    private ConfigService service = ConfigServiceFactory.getInstance();


    public ConfigManagerImpl() {
        ConfigNativeJniCallbacks.getInstance().setCallbackListener(new ConfigCallbackListenerImpl());
    }

    @Override
    public String getValue(String key, String defaultValue) {
        return service.GetValue(key, defaultValue);
    }

    @Override
    public synchronized int registerCallback(ConfigValueCallback listener) {
        // Returns 0 without registering when the listener is null or already in the map, so one
        // object never holds two ids.
        int ret = 0;
        if (listener == null) {
            return ret;
        }
        if (configCallbackMap.containsValue(listener)) {
            return ret;
        }
        // Only the step from no callbacks to one enables notification; for example, the first call
        // enables it and returns 1, and the second returns 2 without enabling again.
        if (configCallbackMap.isEmpty()) {
            service.EnableNotification(true);
            LogUtil.info(TAG, "[registerCallback] enable callback.");
        }
        ret = mapId;
        mapId++;

        configCallbackMap.put(ret, listener);
        return ret;
    }

    @Override
    public synchronized void unregisterCallback(int callbackId) {
        configCallbackMap.remove(callbackId);
        // Disables notification whenever the map is empty afterwards, including when the id was
        // unknown and nothing was removed.
        if (configCallbackMap.isEmpty()) {
            service.EnableNotification(false);
            LogUtil.info(TAG, "[unregisterCallback] disable callback.");
        }
    }

    /**
     * Runs on the listener's worker thread, and holding this lock makes registration changes wait
     * until every callback has returned.
     */
    public synchronized void runConfigCallbacks(String key, String value) {
        Iterator<Entry<Integer, ConfigValueCallback>> iterator = configCallbackMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Entry<Integer, ConfigValueCallback> next = iterator.next();
            ConfigValueCallback vcb = next.getValue();
            if (vcb != null) {
                vcb.onValueChange(key, value);
            }
        }
    }
}
