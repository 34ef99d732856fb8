/*
 * Fans resource callbacks out to many ResourceRequireListener instances per resource type.
 * addResourceListener keeps one ResourceListener per type.toString(), adds the caller's listener
 * to it, and returns that ResourceListener as the single listener that stands for all registered
 * ones of the type. Each callback on a ResourceListener copies its set and forwards the call to
 * every member under its mLock, logging and moving past any member that throws. The adapter's
 * mListenerLock covers changes made through the adapter, while each ResourceListener's mLock
 * guards its own set, so those locks are taken nested during add and remove.
 */
package com.alipay.iot.middleware.dynamicrelease.biz;

import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * listener 转换
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceListenerAdapter {
    /**
     * When non-null, each method of the adapter first offers its call to PatchProxy.proxy and
     * returns that result if isSupported.
     */
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = "ResourceListenerAdapter";
    /**
     * Stored only; nothing in this class reads it.
     */
    public Context mContext;

    // resource_type -> ResourceListener
    private ConcurrentHashMap<String, ResourceListener> mResourceListener;
    /**
     * Held around adding a listener to, or removing one from, a type's ResourceListener, and
     * around putting a new ResourceListener into the map. Map lookups happen before it is taken.
     */
    private Object mListenerLock;

    public ResourceListenerAdapter(Context context) {
        mContext = context;
        mResourceListener = new ConcurrentHashMap<>();
        mListenerLock = new Object();
    }

    /**
     * Returns the shared ResourceListener for the type, not the listener passed in. Every add for
     * that type returns the same object as long as its map entry survives. A null type or listener
     * returns null and registers nothing.
     */
    public ResourceRequireListener addResourceListener(ResourceManager.ResourceType type, ResourceRequireListener listener) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, listener}, this, 支Asm, false, "addResourceListener(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{ResourceManager.ResourceType.class, ResourceRequireListener.class}, ResourceRequireListener.class);
            if (patchProxyResult.isSupported) {
                return (ResourceRequireListener) patchProxyResult.result;
            }
        }
        ResourceRequireListener result = null;
        boolean newListener = false;
        if (!(type == null || listener == null)) {
            ResourceListener resourceListener = null;
            if (mResourceListener.containsKey(type.toString())) {
                resourceListener = mResourceListener.get(type.toString());
            }
            if (resourceListener == null) {
                newListener = true;
                resourceListener = new ResourceListener();
            }
            synchronized (mListenerLock) {
                resourceListener.addListener(listener);
                if (newListener) {
                    // An existing ResourceListener already received the listener through
                    // addListener, so only a new one has to be stored.
                    mResourceListener.put(type.toString(), resourceListener);
                }
                result = resourceListener;
                BioLog.d(TAG, "addResourceGetter()...type size:" + mResourceListener.size());
            }
        }
        return result;
    }

    /**
     * Removes listener from the type's ResourceListener. Returns true for any non-null type and
     * listener, whether or not anything was registered. The ResourceListener stays mapped even
     * when it becomes empty, so a later add reuses it and the caller keeps getting the same
     * object.
     */
    public boolean removeResourceListener(ResourceManager.ResourceType type, ResourceRequireListener listener) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, listener}, this, 支Asm, false, "removeResourceListener(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{ResourceManager.ResourceType.class, ResourceRequireListener.class}, boolean.class);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        if (!(type == null || listener == null)) {
            ResourceListener resourceListener = mResourceListener.get(type.toString());
            synchronized (mListenerLock) {
                if (resourceListener != null) {
                    resourceListener.removeListener(listener);
                    BioLog.d(TAG, "removeResourceGetter()...type size:" + mResourceListener.size());
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Drops every type's ResourceListener from the map. Objects already returned by
     * addResourceListener keep their members and keep forwarding. A later add for the same type
     * creates and returns a new ResourceListener.
     */
    public void clearResourceListener() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "clearResourceListener()", new Class[0], Void.TYPE).isSupported) {
            mResourceListener.clear();
        }
    }

    /**
     * Stands in for all listeners registered for one type: every ResourceRequireListener callback
     * it receives is passed to each member of listenerForOuter.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static class ResourceListener implements ResourceRequireListener {
        public static ChangeQuickRedirect 支Asm;
        /**
         * Membership follows the listeners' equals and hashCode, so adding the same listener twice
         * keeps a single entry and it is called once per event.
         */
        private HashSet<ResourceRequireListener> listenerForOuter;
        /**
         * Guards listenerForOuter for add, remove and every forwarding loop, so an add or remove
         * from another thread waits until a forward in progress finishes.
         */
        private Object mLock = new Object();

        public ResourceListener() {
            listenerForOuter = new HashSet<>();
        }

        /**
         * HashSet.remove accepts null and a listener that is not present, so neither case throws.
         */
        public void removeListener(ResourceRequireListener listener) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{listener}, this, 支Asm, false, "removeListener(com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{ResourceRequireListener.class}, Void.TYPE).isSupported) {
                synchronized (mLock) {
                    if (listenerForOuter != null) {
                        listenerForOuter.remove(listener);
                    }
                }
                // The size is read after the lock is released, so it can already include changes
                // from other threads.
                BioLog.d(ResourceListenerAdapter.TAG, "removeListener()...size:" + (listenerForOuter != null ? listenerForOuter.size() : 0));
            }
        }

        public void addListener(ResourceRequireListener listener) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{listener}, this, 支Asm, false, "addListener(com.alipay.iot.dcpc.api.callback.ResourceRequireListener)", new Class[]{ResourceRequireListener.class}, Void.TYPE).isSupported) {
                synchronized (mLock) {
                    if (listenerForOuter != null) {
                        listenerForOuter.add(listener);
                    }
                }
                BioLog.d(ResourceListenerAdapter.TAG, "addListener()...size:" + (listenerForOuter != null ? listenerForOuter.size() : 0));
            }
        }

        /**
         * Forwards only when resourceInfos is non-null and non-empty. The other four callbacks
         * forward whatever arguments they get.
         */
        @Override
        public void onResourceReady(Set<ResourceInfo> resourceInfos) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{resourceInfos}, this, 支Asm, false, "onResourceReady(java.util.Set)", new Class[]{Set.class}, Void.TYPE).isSupported) {
                BioLog.d(ResourceListenerAdapter.TAG, "onResourceReady()...size:" + (resourceInfos != null ? resourceInfos.size() : 0));
                if (resourceInfos != null && !resourceInfos.isEmpty()) {
                    Iterator<ResourceRequireListener> iterator = null;
                    synchronized (mLock) {
                        if (listenerForOuter != null) {
                            // The loop runs over a copy while still inside mLock. A member that
                            // calls addListener or removeListener on the same thread re-enters the
                            // lock and changes the live set. The copy keeps that from breaking
                            // this iteration, and such a change takes effect from the next event.
                            iterator = new HashSet<ResourceRequireListener>(listenerForOuter).iterator();
                        }
                        while (iterator != null) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            // Each member gets its own try, so one listener throwing is logged and
                            // the remaining members are still called.
                            try {
                                ResourceRequireListener listener = iterator.next();
                                if (listener != null) {
                                    listener.onResourceReady(resourceInfos);
                                }
                            } catch (Exception e) {
                                BioLog.e(ResourceListenerAdapter.TAG, e);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Passes resourceKey and version unchanged to each member, null included.
         */
        @Override
        public void onStartDownloading(String resourceKey, String version) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{resourceKey, version}, this, 支Asm, false, "onStartDownloading(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                BioLog.d(ResourceListenerAdapter.TAG, "onStartDownloading()...resourceKey:" + resourceKey);
                Iterator<ResourceRequireListener> iterator = null;
                synchronized (mLock) {
                    if (listenerForOuter != null) {
                        iterator = new HashSet<ResourceRequireListener>(listenerForOuter).iterator();
                    }
                    while (iterator != null) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        try {
                            ResourceRequireListener listener = iterator.next();
                            if (listener != null) {
                                listener.onStartDownloading(resourceKey, version);
                            }
                        } catch (Exception e) {
                            BioLog.e(ResourceListenerAdapter.TAG, e);
                        }
                    }
                }
            }
        }

        /**
         * The log guards against a null rollbackResourceInfo, and the same possibly-null object is
         * then passed unchanged to every member.
         */
        @Override
        public void onRollback(String resourceKey, String version, ResourceInfo rollbackResourceInfo) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{resourceKey, version, rollbackResourceInfo}, this, 支Asm, false, "onRollback(java.lang.String,java.lang.String,com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo)", new Class[]{String.class, String.class, ResourceInfo.class}, Void.TYPE).isSupported) {
                BioLog.d(ResourceListenerAdapter.TAG, "onRollback()...resourceKey:" + resourceKey + "version:" + version + " target version:" + (rollbackResourceInfo != null ? rollbackResourceInfo.version : null));
                Iterator<ResourceRequireListener> iterator = null;
                synchronized (mLock) {
                    if (listenerForOuter != null) {
                        iterator = new HashSet<ResourceRequireListener>(listenerForOuter).iterator();
                    }
                    while (iterator != null) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        try {
                            ResourceRequireListener listener = iterator.next();
                            if (listener != null) {
                                listener.onRollback(resourceKey, version, rollbackResourceInfo);
                            }
                        } catch (Exception e) {
                            BioLog.e(ResourceListenerAdapter.TAG, e);
                        }
                    }
                }
            }
        }

        /**
         * Forwards even when downloadedResources is null or empty. The size shown in the log is 0
         * in both cases.
         */
        @Override
        public void onIntegrationResourceReady(String publishId, Set<ResourceInfo> downloadedResources) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{publishId, downloadedResources}, this, 支Asm, false, "onIntegrationResourceReady(java.lang.String,java.util.Set)", new Class[]{String.class, Set.class}, Void.TYPE).isSupported) {
                BioLog.d(ResourceListenerAdapter.TAG, "onIntegrationResourceReady(publishId:" + publishId + ",resources:" + (downloadedResources != null ? downloadedResources.size() : 0) + ")");
                Iterator<ResourceRequireListener> iterator = null;
                synchronized (mLock) {
                    if (listenerForOuter != null) {
                        iterator = new HashSet<ResourceRequireListener>(listenerForOuter).iterator();
                    }
                    while (iterator != null) {
                        if (!iterator.hasNext()) {
                            // Returning here ends the method. This has the same effect as the
                            // break in the earlier callbacks, since nothing follows the loop.
                            return;
                        }
                        try {
                            ResourceRequireListener listener = iterator.next();
                            if (listener != null) {
                                listener.onIntegrationResourceReady(publishId, downloadedResources);
                            }
                        } catch (Exception e) {
                            BioLog.e(ResourceListenerAdapter.TAG, e);
                        }
                    }
                }
            }
        }

        /**
         * Forwards to each member with the same arguments, whatever their values. A member that
         * throws is logged, and the loop continues with the rest.
         */
        @Override
        public void onIntegrationRollback(String publishId, String publishVersion, Set<ResourceInfo> rollbackResources) {
            if (支Asm == null || !PatchProxy.proxy(new Object[]{publishId, publishVersion, rollbackResources}, this, 支Asm, false, "onIntegrationRollback(java.lang.String,java.lang.String,java.util.Set)", new Class[]{String.class, String.class, Set.class}, Void.TYPE).isSupported) {
                BioLog.d(ResourceListenerAdapter.TAG, "onIntegrationRollback(publishId:" + publishId + ",publishVersion:" + publishVersion + " rollbackInfo.size:" + (rollbackResources != null ? rollbackResources.size() : 0) + ")");
                Iterator<ResourceRequireListener> iterator = null;
                synchronized (mLock) {
                    if (listenerForOuter != null) {
                        iterator = new HashSet<ResourceRequireListener>(listenerForOuter).iterator();
                    }
                    while (iterator != null) {
                        if (!iterator.hasNext()) {
                            return;
                        }
                        try {
                            ResourceRequireListener listener = iterator.next();
                            if (listener != null) {
                                listener.onIntegrationRollback(publishId, publishVersion, rollbackResources);
                            }
                        } catch (Exception e) {
                            BioLog.e(ResourceListenerAdapter.TAG, e);
                        }
                    }
                }
            }
        }
    }
}
