/*
 * Merges resource data from many ResourceExtraGetterV2 instances, registered per resource type,
 * and exposes the result through the ResourceExtraGetter interface. addResourceGetter and
 * removeResourceGetter keep a map from type.toString() to a HashSet of getters. getExtras,
 * getResourceInUse and getLocalResource walk every set while holding mGetterLock, query each
 * getter, and fold what it returns into one Bundle or list. Each of the three query methods
 * catches any Exception, logs it, and returns whatever was merged before the failure rather than
 * throwing.
 */
package com.alipay.iot.middleware.dynamicrelease.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.api.request.ResourceExtraGetter;
import com.alipay.iot.dcpc.api.resource.LocalResourceInfo;
import com.alipay.iot.dcpc.api.resource.ResourceManager;
import com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * a wrapper for all ResourceExtraGetter
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class ResourceGetter implements ResourceExtraGetter {
    /**
     * When this is non-null, every method below except the constructor first passes its call to
     * PatchProxy.proxy; if the result reports isSupported, that result is returned and the method
     * body is skipped.
     */
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = "ResourceGetter";
    public Context mContext;

    // resource_type -> HashSet<ResourceExtraGetterV2> , not null type, not null getter
    private ConcurrentHashMap<String, HashSet<ResourceExtraGetterV2>> mResourceGetter;
    /**
     * Held while a set's contents are changed, when a new set is put into the map, and while any
     * query method iterates. The HashSet values are not thread-safe themselves, so the map being
     * concurrent does not cover them.
     */
    private Object mGetterLock;

    /**
     * The Context is only stored; nothing in this class reads it.
     */
    public ResourceGetter(Context context) {
        mContext = context;
        mResourceGetter = new ConcurrentHashMap<>();
        mGetterLock = new Object();
    }

    /**
     * Builds the result from two getter calls. Bundles from getExtras are combined with putAll, so
     * when two getters use the same key, the one visited last wins. String values from
     * getAppendedExtras are joined with commas instead: if one getter appends k=a and another
     * appends k=b, the result holds k="a,b". The order follows HashSet and map iteration, so it is
     * not fixed.
     */
    @Override
    public Bundle getExtras() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getExtras()", new Class[0], Bundle.class);
            if (patchProxyResult.isSupported) {
                return (Bundle) patchProxyResult.result;
            }
        }
        // Created outside the try, so an exception partway through still returns the keys merged
        // up to that point in cacheBundle and appendedBundle. Those are copied in only after the
        // loop, so in practice it returns an empty bundle.
        Bundle finalBundle = new Bundle();
        try {
            Iterator<Map.Entry<String, HashSet<ResourceExtraGetterV2>>> iterGetter = mResourceGetter.entrySet().iterator();
            // Plain extras and appended extras are gathered separately, so the comma joining
            // applies only to appended values and never mixes with the overwrite rule of putAll.
            Bundle cacheBundle = new Bundle();
            Bundle appendedBundle = new Bundle();
            synchronized (mGetterLock) {
                while (iterGetter != null && iterGetter.hasNext()) {
                    HashSet<ResourceExtraGetterV2> setGetter = iterGetter.next().getValue();
                    if (setGetter != null) {
                        Iterator<ResourceExtraGetterV2> iterType = setGetter.iterator();
                        while (iterType != null && iterType.hasNext()) {
                            ResourceExtraGetterV2 getter = iterType.next();
                            if (getter != null) {
                                Bundle bundle = getter.getExtras();
                                if (bundle != null && !bundle.isEmpty()) {
                                    cacheBundle.putAll(bundle);
                                }
                                Bundle temp = getter.getAppendedExtras();
                                // A getter may return null here; its keys then count as absent and
                                // the getter adds nothing appended.
                                Set<String> keys = temp != null ? temp.keySet() : null;
                                if (keys != null) {
                                    for (String key : keys) {
                                        String value = temp.getString(key);
                                        // getString yields null for a key whose value is not a
                                        // String, and TextUtils.isEmpty rejects both null and "".
                                        // Such entries are dropped rather than joined.
                                        if (!TextUtils.isEmpty(value)) {
                                            if (appendedBundle.containsKey(key)) {
                                                // The earlier value is read back from
                                                // appendedBundle, so three getters with x, y and z
                                                // build "x,y" and then "x,y,z".
                                                value = String.format("%s,%s", new Object[]{appendedBundle.getString(key), value});
                                            }
                                            appendedBundle.putString(key, value);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!cacheBundle.isEmpty()) {
                finalBundle.putAll(cacheBundle);
            }
            // Copied after cacheBundle, so a key present in both takes the joined appended value.
            if (!appendedBundle.isEmpty()) {
                finalBundle.putAll(appendedBundle);
            }
        } catch (Exception e) {
            BioLog.e(e);
        }
        // Logs the full bundle at error level on every call, including calls where nothing failed.
        BioLog.e(TAG, "getExtras()...bundle:" + finalBundle.toString());
        return finalBundle;
    }

    /**
     * Combines each getter's in-use bundle with putAll. A key reported by several getters keeps
     * the value from whichever getter is iterated last, and getters returning null or an empty
     * bundle are skipped.
     */
    @Override
    public Bundle getResourceInUse() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getResourceInUse()", new Class[0], Bundle.class);
            if (patchProxyResult.isSupported) {
                return (Bundle) patchProxyResult.result;
            }
        }
        Bundle finalBundle = new Bundle();
        try {
            Iterator<Map.Entry<String, HashSet<ResourceExtraGetterV2>>> iterGetter = mResourceGetter.entrySet().iterator();
            synchronized (mGetterLock) {

                while (iterGetter != null && iterGetter.hasNext()) {
                    HashSet<ResourceExtraGetterV2> setGetter = iterGetter.next().getValue();
                    if (setGetter != null) {
                        Iterator<ResourceExtraGetterV2> iterType = setGetter.iterator();
                        while (iterType != null && iterType.hasNext()) {
                            ResourceExtraGetterV2 getter = iterType.next();
                            // A null getter and a null result are both skipped without stopping
                            // the walk.
                            Bundle temp = getter != null ? getter.getResourceInUse() : null;
                            if (temp != null && !temp.isEmpty()) {
                                finalBundle.putAll(temp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            BioLog.e(e);
        }
        BioLog.e(TAG, "getResourceInUse()...bundle:" + finalBundle.toString());
        return finalBundle;
    }

    /**
     * Concatenates every getter's LocalResourceInfo list into one ArrayList. Entries reported by
     * more than one getter appear once per getter, since nothing removes duplicates.
     */
    @Override
    public List<LocalResourceInfo> getLocalResource() {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getLocalResource()", new Class[0], List.class);
            if (patchProxyResult.isSupported) {
                return (List) patchProxyResult.result;
            }
        }
        List<LocalResourceInfo> localResourceInfoList = new ArrayList<>();
        try {
            Iterator<Map.Entry<String, HashSet<ResourceExtraGetterV2>>> iterGetter = mResourceGetter.entrySet().iterator();
            synchronized (mGetterLock) {

                while (iterGetter != null && iterGetter.hasNext()) {
                    HashSet<ResourceExtraGetterV2> setGetter = iterGetter.next().getValue();
                    if (setGetter != null) {
                        Iterator<ResourceExtraGetterV2> iterType = setGetter.iterator();
                        while (iterType != null && iterType.hasNext()) {
                            ResourceExtraGetterV2 getter = iterType.next();
                            List<LocalResourceInfo> temp = getter != null ? getter.getLocalResource() : null;
                            if (temp != null && !temp.isEmpty()) {
                                localResourceInfoList.addAll(temp);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            BioLog.e(e);
        }
        BioLog.e(TAG, "getLocalResource()...localResource:" + localResourceInfoList.toString());
        return localResourceInfoList;
    }

    /**
     * Adds getter to the set for type.toString(), creating the set on first use. A null type or
     * getter returns false. Otherwise the result is true, including when the same getter was
     * already registered, since HashSet.add ignores the repeat.
     */
    public boolean addResourceGetter(ResourceManager.ResourceType type, ResourceExtraGetterV2 getter) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, getter}, this, 支Asm, false, "addResourceGetter(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2)", new Class[]{ResourceManager.ResourceType.class, ResourceExtraGetterV2.class}, boolean.class);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        boolean newSet = false;
        if (!(type == null || getter == null)) {
            HashSet<ResourceExtraGetterV2> setGetter = null;
            // The lookup happens before mGetterLock is taken; only the set change and the map put
            // are done under the lock.
            if (mResourceGetter.containsKey(type.toString())) {
                setGetter = mResourceGetter.get(type.toString());
            }
            if (setGetter == null) {
                setGetter = new HashSet<>();
                newSet = true;
            }
            synchronized (mGetterLock) {
                setGetter.add(getter);
                result = true;
                // An existing set was already changed in place by add, so the map is written only
                // for a freshly created set.
                if (newSet) {
                    mResourceGetter.put(type.toString(), setGetter);
                }
                BioLog.d(TAG, "addResourceGetter()...type size:" + mResourceGetter.size() + "getter size:" + setGetter.size());
            }
        }
        return result;
    }

    /**
     * Returns true for any non-null type and getter, even when no set exists for the type or the
     * getter was never added. A set emptied here stays in the map and is reused by the next add
     * for that type.
     */
    public boolean removeResourceGetter(ResourceManager.ResourceType type, ResourceExtraGetterV2 getter) {
        if (支Asm != null) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type, getter}, this, 支Asm, false, "removeResourceGetter(com.alipay.iot.dcpc.api.resource.ResourceManager$ResourceType,com.alipay.iot.middleware.dynamicrelease.api.ResourceExtraGetterV2)", new Class[]{ResourceManager.ResourceType.class, ResourceExtraGetterV2.class}, boolean.class);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
        }
        boolean result = false;
        if (!(type == null || getter == null)) {
            HashSet<ResourceExtraGetterV2> setGetter = mResourceGetter.get(type.toString());
            synchronized (mGetterLock) {
                if (setGetter != null) {
                    setGetter.remove(getter);
                    BioLog.d(TAG, "removeResourceGetter()...type size:" + mResourceGetter.size() + "getter size:" + setGetter.size());
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Empties the whole map without taking mGetterLock. Getters added afterwards start new sets.
     */
    public void clearResourceGetter() {
        if (支Asm == null || !PatchProxy.proxy(new Object[0], this, 支Asm, false, "clearResourceGetter()", new Class[0], Void.TYPE).isSupported) {
            mResourceGetter.clear();
        }
    }
}
