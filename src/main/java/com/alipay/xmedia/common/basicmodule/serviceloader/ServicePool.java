/*
 * Keeps three maps keyed by interface class: registered implementation classes, live instances,
 * and instances built from a default implementation name. Every method is synchronized on the
 * pool, so each single read or write is atomic. Check-then-create sequences that span calls rely
 * on the loader's own locks.
 */
package com.alipay.xmedia.common.basicmodule.serviceloader;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ServicePool {

    private Map<Class, Class> mServiceInterfMap = new HashMap<>();
    private Map<Class, Object> mServiceImplMap = new HashMap<>();
    private Map<Class, Object> mServiceDefaultImplMap = new HashMap<>();


    public synchronized boolean containsInterf(Class interf){
        // The default-instance map is not checked, so an interface served only by a default
        // instance still counts as unregistered.
        return mServiceInterfMap.containsKey(interf) || mServiceImplMap.containsKey(interf);
    }

    public synchronized void putInterfAndImplKVCls(Class interf,Class implClz){
        mServiceInterfMap.put(interf,implClz);
    }

    public synchronized void putInterfAndImplKV(Class interf,Object obj){
        mServiceImplMap.put(interf,obj);
    }



    public synchronized void putInterfAndDefaultImplKV(Class interf,Object defaultObj){
        mServiceDefaultImplMap.put(interf,defaultObj);
    }



    public synchronized Object getImplObj(Class interf){
        Object result = mServiceImplMap.get(interf); //可能返回的是objet
        // The instance map wins: once a registered instance is stored, a default-built one for the
        // same interface is no longer returned.
        return result == null ? mServiceDefaultImplMap.get(interf) : result;
    }

    public synchronized Object getImplForImplKV(Class interf){
        return mServiceImplMap.get(interf);
    }

    public synchronized Object getImplForDefaultImplKV(Class interf){
        return mServiceDefaultImplMap.get(interf);
    }

    public synchronized Class getImplClsForImplKVCls(Class interf){
        return mServiceInterfMap.get(interf);
    }


    /**
     * Clears the interface from all three maps so the next lookup starts over.
     */
    public synchronized void remove(Class interf){
        mServiceInterfMap.remove(interf);
        mServiceImplMap.remove(interf);
        mServiceDefaultImplMap.remove(interf);
    }


}
