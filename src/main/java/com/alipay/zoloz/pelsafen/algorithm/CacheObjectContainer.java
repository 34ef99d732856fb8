/*
 * Keeps a growing list of instances of one class and lends them out for reuse. getObject returns
 * the first entry not in use, or builds a new instance with the no-argument constructor when every
 * entry is taken. release marks an instance free again but leaves it in the list. Both methods
 * lock on the container, so borrow and return calls from different threads see a consistent in-use
 * flag. Only destory empties the list.
 */
package com.alipay.zoloz.pelsafen.algorithm;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Product = "业务组件", Level = "product")
public class CacheObjectContainer<T> {
    private Class<T> type;
    private List<CacheObject> cacheObjectList;

    public CacheObjectContainer(Class<T> tClass){
        type = tClass;
        cacheObjectList = new ArrayList<>();
    }

    /**
     * Clears the list without checking in-use flags, so instances still held by callers are
     * forgotten and later release calls for them do nothing.
     */
    public void destory(){
        cacheObjectList.clear();
    }

    public List<CacheObject> getCacheObjectList(){
        return cacheObjectList;
    }

    public T getObject(){
        T obj = null;
        // Locks lookup and creation; release takes the same lock.
        synchronized (this) {
            Iterator<CacheObject> iterator = cacheObjectList.iterator();
            while(iterator.hasNext()){
                CacheObject cacheObject = iterator.next();
                if(!cacheObject.isUsing()){
                    // reuse a released instance and mark it as taken again
                    cacheObject.setUsing(true);
                    obj = (T)cacheObject.getCacheObject();
                    return obj;
                }
            }

            try {
                // newInstance needs an accessible no-argument constructor; on any failure the
                // message is logged, null is returned and nothing is added to the list.
                obj = type.newInstance();
                CacheObject newCacheObject = new CacheObject();
                newCacheObject.setUsing(true);
                newCacheObject.setCacheObject(obj);
                cacheObjectList.add(newCacheObject);
                return obj;
            } catch (Exception e) {
                PelsafenLog.e("Pelsafen", e.getMessage());
                return null;
            }
        }
    }

    public void release(T targetObj){
        synchronized (this) {
            Iterator<CacheObject> iterator = cacheObjectList.iterator();
            while(iterator.hasNext()){
                CacheObject cacheObject = iterator.next();
                // Matches by reference identity, not equals; an object this container did not
                // issue is silently ignored.
                if(cacheObject.getCacheObject() == targetObj){
                    cacheObject.setUsing(false);
                    break;
                }
            }
        }
    }

    /**
     * Swaps the list without taking the lock; getObject and release use whichever list is current
     * when they enter.
     */
    public void setCacheObjectList(List<CacheObject> value){
        cacheObjectList = value;
    }
}
