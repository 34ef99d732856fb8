/*
 * Keeps listeners for each group and config name pair and relays change notices to them,
 * optionally chained under a parent provider. Registering the first listener for a pair creates
 * its list and subscribes internalListener on the parent for that pair. When a pair's list
 * empties, that subscription and the map entry are dropped again. Both notifyListeners and
 * internalListener copy the live listeners while holding the instance lock, pruning refs whose
 * listener is gone, and call onChange only after the lock is released. Value lookups declared by
 * ConfigProvider2 but not defined here are left to subclasses.
 */
package app.quavorio.config;

import android.util.Pair;

import app.text.LogHelper2;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class BaseConfigProvider implements ConfigProvider2 {
    private static final String TAG = "BaseConfigProvider";
    /**
     * Upstream provider whose changes are relayed; it may be null, and then every parent register
     * and unregister step is skipped.
     */
    public final ConfigProvider2 parentProvider;
    public final String providerName;
    /**
     * Maps group name to config name to registered refs. Every access in this class holds this
     * instance's monitor, and inner lists are created only by createListenerList.
     */
    public Map<String, Map<String, List<ListenerRef>>> listeners = new HashMap();
    // Registered on the parent provider; forwards changes to the local listeners
    public final ConfigListener internalListener = new ConfigListener() {
        @Override
        public void onChange(ConfigProvider2 configProvider, String groupName, String configName) {
            // Listeners are collected under the lock and called after it is released, so a
            // listener that registers or unregisters from inside onChange does not modify the list
            // being iterated.
            List listenersCopy = null;
            synchronized (BaseConfigProvider.this) {
                List<ListenerRef> listenerRefs = BaseConfigProvider.this.getListeners(groupName, configName);
                if (listenerRefs != null) {
                    Iterator it = listenerRefs.iterator();
                    while (it.hasNext()) {
                        ConfigListener listener = (ConfigListener) ((ListenerRef) it.next()).getListener();
                        if (listener == null) {
                            // A ref whose listener is gone is removed here, so the list shrinks as
                            // notices arrive.
                            it.remove();
                        } else {
                            if (listenersCopy == null) {
                                listenersCopy = new ArrayList();
                            }
                            listenersCopy.add(listener);
                        }
                    }
                }
            }
            if (listenersCopy != null) {
                Iterator it2 = listenersCopy.iterator();
                while (it2.hasNext()) {
                    ((ConfigListener) it2.next()).onChange(configProvider, groupName, configName);
                }
                return;
            }

            // Reached only when no live listener was found. The list is fetched again under a
            // fresh lock, since it may have changed after the first block, and the pair is torn
            // down only if the list still exists and is empty.
            synchronized (BaseConfigProvider.this) {
                List<ListenerRef> listenerRefs = BaseConfigProvider.this.getListeners(groupName, configName);
                if (listenerRefs != null && listenerRefs.isEmpty()) {
                    if (parentProvider != null) {
                        parentProvider.unregisterListener(BaseConfigProvider.this.internalListener, groupName, configName);
                    }
                    ((Map) BaseConfigProvider.this.listeners.get(groupName)).remove(configName);
                }
            }
        }
    };

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class ListenerRef {
        public final WeakReference<ConfigListener> weakListener;
        public final ConfigListener strongListener;

        public ListenerRef(String groupName, String configName, ConfigListener listener, boolean isWeakRef) {
            if (isWeakRef) {
                this.weakListener = new WeakReference(listener);
                this.strongListener = null;
            } else {
                this.weakListener = null;
                this.strongListener = listener;
            }

        }

        /**
         * A strong listener is returned directly; a weak one yields null once collected, which
         * callers treat as a dead entry to prune or skip.
         */
        public ConfigListener getListener() {
            if (this.strongListener != null) {
                return this.strongListener;
            } else {
                return this.weakListener != null ? (ConfigListener) this.weakListener.get() : null;
            }
        }
    }

    public BaseConfigProvider(String providerName, ConfigProvider2 parentProvider) {
        this.providerName = providerName;
        this.parentProvider = parentProvider;
    }

    @Override
    public String getProviderName() {
        return this.providerName;
    }


    @Override
    public void registerListener2(ConfigListener listener, String groupName, String configName) {
        // A null listener, group or config name is logged and ignored without touching any state.
        if (listener == null) {
            BioLog.e(LogHelper2.create("BaseConfigProvider_").append(this.providerName).toString(), "registerListener called listener of null");
        } else if (groupName != null && configName != null) {
            BioLog.d("BaseConfigProvider", "registerListener() called with: listener = [" + listener + "], groupName = [" + groupName + "], configName = [" + configName + "]");
            List listenerRefs;

            synchronized (this) {
                listenerRefs = this.getListeners(groupName, configName);
                if (listenerRefs == null) {
                    // createListenerList returns true only when it actually added the list, so
                    // internalListener is subscribed on the parent at most once while the pair's
                    // list lives. The list is then read back for the add below.
                    if (this.createListenerList(groupName, configName) && this.parentProvider != null) {
                        this.parentProvider.registerListener2(this.internalListener, groupName, configName);
                    }

                    listenerRefs = this.getListeners(groupName, configName);
                }

                // Duplicates are detected by identity through findListener; a second registration
                // of the same object is logged and not added, so one change calls it once.
                if (BaseConfigProvider.findListener(listenerRefs, listener) != null) {
                    BioLog.e("BaseConfigProvider_" + this.providerName, "listener " + listener + " registered more than once");
                } else {
                    // isWeakRef is false here, so the ref keeps the listener reachable until it is
                    // unregistered.
                    listenerRefs.add(new ListenerRef(groupName, configName, listener, false));
                }

            }
        } else {
            BioLog.e(LogHelper2.create("BaseConfigProvider_").append(this.providerName).toString(), "registerListener called with null groupName or configName ");
        }
    }


    @Override
    public void unregisterListener(ConfigListener listener, String groupName, String configName) {
        if (listener != null) {
            synchronized (this) {
                List<ListenerRef> listenerRefs = this.getListeners(groupName, configName);
                if (listenerRefs != null) {
                    // Removes every ref whose listener is the same object and records whether any
                    // matched, for the log below.
                    boolean hasRule = false;
                    Iterator<ListenerRef> iterator = listenerRefs.iterator();

                    while (iterator.hasNext()) {
                        ListenerRef listenerRef = iterator.next();
                        if (listenerRef.getListener() == listener) {
                            hasRule = true;
                            iterator.remove();
                        }
                    }

                    if (!hasRule) {
                        BioLog.e("BaseConfigProvider_" + this.providerName, "unregister listener " + listener + " failed, not registered before");
                    }

                    // Once the pair has no refs left and a parent exists, the parent subscription
                    // is cancelled and the empty list is removed from the group map.
                    if (listenerRefs.isEmpty() && this.parentProvider != null) {
                        this.parentProvider.unregisterListener(this.internalListener, groupName, configName);
                        this.listeners.get(groupName).remove(configName);
                    }
                } else {
                    BioLog.e("BaseConfigProvider_" + this.providerName, "unregister listener " + listener + " failed, not registered before");
                }
            }
        }
    }


    @Override
    public void removeListenerFromAll(ConfigListener listener) {
        if (listener != null) {
            // Pairs are gathered first because unregisterListener may remove entries from these
            // maps, which would break the HashMap key iterators below if done while iterating.
            List<Pair<String, String>> tempListeners = new ArrayList<>();
            synchronized (this) {
                Iterator groupIterator = this.listeners.keySet().iterator();

                while (groupIterator.hasNext()) {
                    String groupName = (String) groupIterator.next();
                    Map<String, List<ListenerRef>> map = this.listeners.get(groupName);
                    Iterator configIterator = map.keySet().iterator();

                    while (configIterator.hasNext()) {
                        String configName = (String) configIterator.next();
                        List<ListenerRef> listenerRefs = map.get(configName);
                        ListenerRef refToRemove = findListener(listenerRefs, listener);
                        if (refToRemove != null) {
                            tempListeners.add(new Pair(groupName, configName));
                        }
                    }
                }
            }
            // Unregister outside the lock
            Iterator iterator = tempListeners.iterator();

            while (iterator.hasNext()) {
                Pair<String, String> entry = (Pair<String, String>) iterator.next();
                // Each call takes the lock again and removes the listener from that one pair, with
                // the empty-list handling of unregisterListener.
                unregisterListener(listener, (String) entry.first, (String) entry.second);
            }
        }
    }

    /**
     * Called with the monitor held. It creates the group map on demand, then adds an empty list
     * for configName. For an existing pair it logs, changes nothing and returns false: a first
     * call for (g, c) returns true and a second returns false.
     */
    public boolean createListenerList(String groupName, String configName) {
        Map<String, List<BaseConfigProvider.ListenerRef>> map = (Map) this.listeners.get(groupName);
        if (map == null) {
            map = new HashMap();
            this.listeners.put(groupName, map);
        }

        if (map.containsKey(configName)) {
            BioLog.e("BaseConfigProvider", "createListenerListLocked called for groupName:" + groupName + ",configName:" + configName + " more than once");
            return false;
        } else {
            map.put(configName, new ArrayList());
            return true;
        }
    }

    /**
     * Returns null when either the group or the config name is absent; callers hold the monitor
     * and handle the null themselves.
     */
    public List<ListenerRef> getListeners(String groupName, String configName) {
        Map<String, List<ListenerRef>> map = (Map) this.listeners.get(groupName);
        return map != null ? (List<ListenerRef>) map.get(configName) : null;
    }

    /**
     * Live listeners are copied under the lock and refs whose listener is gone are dropped. For
     * example, a list with one strong ref and one collected weak ref ends with one ref and one
     * onChange call. If every ref was collected, the list empties and the pair is unsubscribed
     * from the parent and removed.
     */
    public void notifyListeners(String groupName, String configName) {
        List copy = null;
        synchronized (this) {
            Map<String, List<ListenerRef>> map = (Map) this.listeners.get(groupName);
            if (map != null) {
                List<ListenerRef> listenerRefs = (List) map.get(configName);
                if (listenerRefs != null) {
                    Iterator iterator = listenerRefs.iterator();

                    while (iterator.hasNext()) {
                        ListenerRef listenerRef = (ListenerRef) iterator.next();
                        ConfigListener listener = listenerRef.getListener();
                        if (listener == null) {
                            iterator.remove();
                        } else {
                            if (copy == null) {
                                copy = new ArrayList();
                            }

                            copy.add(listener);
                        }
                    }

                    if (listenerRefs.isEmpty()) {
                        if (this.parentProvider != null) {
                            this.parentProvider.unregisterListener(this.internalListener, groupName, configName);
                        }
                        ((Map) this.listeners.get(groupName)).remove(configName);
                    }
                }
            }
        }

        if (copy != null) {
            Iterator iterator1 = copy.iterator();

            while (iterator1.hasNext()) {
                ConfigListener listener = (ConfigListener) iterator1.next();
                // Runs after the lock is released and passes this instance as the provider, so a
                // listener may unregister itself inside onChange.
                listener.onChange(this, groupName, configName);
            }
        }

    }

    /**
     * Linear search by identity, not equals. It returns the first match, or null for a null list
     * or no match.
     */
    public static ListenerRef findListener(List<ListenerRef> listenerRefs, ConfigListener listener) {
        if (listenerRefs != null) {
            Iterator iterator = listenerRefs.iterator();

            while (iterator.hasNext()) {
                ListenerRef listenerRef = (ListenerRef) iterator.next();
                if (listenerRef.getListener() == listener) {
                    return listenerRef;
                }
            }
        }

        return null;
    }
}
