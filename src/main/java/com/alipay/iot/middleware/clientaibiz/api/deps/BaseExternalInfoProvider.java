/*
 * Keeps a map from path requirements to callbacks and routes path change events to them.
 * registerChangeReceiver stores a new ExternalInfoRequirement on each call,
 * unregisterChangeReceiver drops every requirement mapped to the given callback, and dispatchEvent
 * calls each callback whose requirement matches the event path.
 */
package com.alipay.iot.middleware.clientaibiz.api.deps;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName = "iot-middleware-clientai", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BaseExternalInfoProvider implements IExternalInfoProvider {
    private final static String TAG = "BaseExternalInfoProvider";
    private final Set<Callback> callbacks;
    private final HashMap<ExternalInfoRequirement, Callback> requirementToCallbackMap;

    public BaseExternalInfoProvider() {
        this.callbacks = new LinkedHashSet<>();
        this.requirementToCallbackMap = new HashMap<>();
    }
    @Override
    public void registerChangeReceiver(String path, boolean needNotifyForDescent, Callback callback) {
        this.callbacks.add(callback);
        ExternalInfoRequirement requirement = new ExternalInfoRequirement(path, needNotifyForDescent);
        // ExternalInfoRequirement does not override equals or hashCode, so each call adds a new
        // key even when the path and callback repeat, and one callback can sit under several
        // paths.
        requirementToCallbackMap.put(requirement, callback);
    }

    @Override
    public void unregisterChangeReceiver(Callback callback) {
        this.callbacks.remove(callback);

        // Iterates a copy, because removing keys while looping over the map's own entry set would
        // throw ConcurrentModificationException.
        HashMap<ExternalInfoRequirement, Callback> requirementToCallbackMap =
                new HashMap<>(this.requirementToCallbackMap);

        for (Map.Entry<ExternalInfoRequirement, Callback> entry : requirementToCallbackMap.entrySet()) {
            if (entry.getValue() == callback) {
                this.requirementToCallbackMap.remove(entry.getKey());
            }
        }
    }

    public void dispatchEvent(final String path, final JSONObject data) {
        // Dispatch also runs on a snapshot, so a callback may register or unregister receivers
        // inside onChange without breaking the loop; callback order follows HashMap iteration and
        // is unspecified.
        HashMap<ExternalInfoRequirement, Callback> requirementToCallbackMap =
                new HashMap<>(this.requirementToCallbackMap);
        for (Map.Entry<ExternalInfoRequirement, Callback> entry : requirementToCallbackMap.entrySet()) {
            ExternalInfoRequirement originRequirement = entry.getKey();

            // 验证别的模块要求是否符合
            boolean targetPath = originRequirement.isTargetPath(path);

            if (targetPath) {
                entry.getValue().onChange(path, data);
            }
        }
    }
}
