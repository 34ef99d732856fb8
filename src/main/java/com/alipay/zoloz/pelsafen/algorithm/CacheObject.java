/*
 * Holds one pooled instance together with a flag saying whether a caller has it checked out.
 * CacheObjectContainer reads and flips that flag while holding its own lock.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class CacheObject {
    private Object cacheObject;
    private boolean isUsing;

    public Object getCacheObject(){
        return cacheObject;
    }

    public boolean isUsing(){
        return isUsing;
    }

    public void setCacheObject(Object value){
        cacheObject = value;
    }

    public void setUsing(boolean value){
        isUsing = value;
    }
}
