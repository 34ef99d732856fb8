// Stand-in for the web container engine: the plug-ins of one node and the actions each takes.
package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class H5PluginManagerImpl implements H5PluginManager {
    private final H5CoreNode node;
    private final Map<H5Plugin, Set<String>> plugins = new LinkedHashMap<>();

    public H5PluginManagerImpl(H5CoreNode node) {
        this.node = node;
    }

    @Override
    public boolean register(H5Plugin plugin) {
        if (plugin == null) {
            return false;
        }
        final Set<String> actions = new HashSet<>();
        synchronized (plugins) {
            if (plugins.containsKey(plugin)) {
                return false;
            }
            plugins.put(plugin, actions);
        }
        plugin.onInitialize(node);
        plugin.onPrepare(new H5EventFilter() {
            @Override
            public void addAction(String action) {
                actions.add(action);
            }
        });
        return true;
    }

    @Override
    public boolean register(List<H5Plugin> list) {
        boolean all = true;
        for (H5Plugin plugin : list) {
            all &= register(plugin);
        }
        return all;
    }

    @Override
    public boolean unregister(H5Plugin plugin) {
        boolean removed;
        synchronized (plugins) {
            removed = plugins.remove(plugin) != null;
        }
        if (removed) {
            plugin.onRelease();
        }
        return removed;
    }

    @Override
    public boolean unregister(List<H5Plugin> list) {
        boolean all = true;
        for (H5Plugin plugin : list) {
            all &= unregister(plugin);
        }
        return all;
    }

    @Override
    public boolean canHandle(String action) {
        synchronized (plugins) {
            for (Set<String> actions : plugins.values()) {
                if (actions.contains(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<H5Plugin> takers(String action) {
        List<H5Plugin> result = new ArrayList<>();
        synchronized (plugins) {
            for (Map.Entry<H5Plugin, Set<String>> entry : plugins.entrySet()) {
                if (entry.getValue().contains(action)) {
                    result.add(entry.getKey());
                }
            }
        }
        return result;
    }

    @Override
    public void onInitialize(H5CoreNode coreNode) {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
    }

    @Override
    public void onRelease() {
        List<H5Plugin> all;
        synchronized (plugins) {
            all = new ArrayList<>(plugins.keySet());
            plugins.clear();
        }
        for (H5Plugin plugin : all) {
            plugin.onRelease();
        }
    }

    /**
     * True when a plug-in that takes the action intercepts it.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bc) {
        for (H5Plugin plugin : takers(event.getAction())) {
            if (plugin.interceptEvent(event, bc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The plug-ins that take the action, in order of registering, until one handles it.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bc) {
        for (H5Plugin plugin : takers(event.getAction())) {
            if (plugin.handleEvent(event, bc)) {
                return true;
            }
        }
        return false;
    }
}
