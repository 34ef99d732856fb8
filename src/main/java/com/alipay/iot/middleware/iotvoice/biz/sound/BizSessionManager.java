/*
 * Keeps a process-wide record of which play session ids are active under each business code, so
 * playback code can register a session when it starts, drop it when it ends, and query or clear
 * sessions per business. A single lazily built instance owns a map from business code to a set of
 * ids. Each method other than getInstance does its work under one shared static lock, and readers
 * get copies of the sets rather than the live ones. Every public method first offers the call to
 * the patch hook and returns the hook's result when it is marked supported.
 */
package com.alipay.iot.middleware.iotvoice.biz.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IoTVoice的播放session管理类，采用单例模式
 */

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", Level = "base-component", Product = "刷脸业务", ExportJarName = "unknown")
public class BizSessionManager {
    // 热修复补丁入口，由补丁框架按名称设置
    public static ChangeQuickRedirect 支Asm;
    private static final String TAG = BizSessionManager.class.getSimpleName();
    /**
     * Static lock used by all instance methods; the map is concurrent, but its values are plain
     * HashSets, so every set access has to stay under this lock.
     */
    private static final Object lock = new Object();
    /**
     * A key can remain with an empty set after its last session is removed; only
     * removePlaySessionInBiz and clearAllSessions delete keys.
     */
    private ConcurrentHashMap<String, HashSet<Long>> sessionsByBiz;
    /**
     * volatile is required for the double-checked locking in getInstance, so that no thread sees a
     * reference to a partly constructed instance.
     */
    private static volatile BizSessionManager instance = null;

    private BizSessionManager (){
        sessionsByBiz = new ConcurrentHashMap<>(8);
    }

    public static BizSessionManager getInstance(){
        if(支Asm != null){
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getInstance()",
                    new Class[0], BizSessionManager.class);
            if(patchResult.isSupported){
                return (BizSessionManager) patchResult.result;
            }
        }
        // The first check skips the monitor once the instance exists; the second check, under the
        // class monitor, stops two racing threads from both constructing one.
        if(instance == null){
            synchronized (BizSessionManager.class){
                if(instance == null){
                    instance = new BizSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加处于播放的session
     *
     * @param bizCode 业务类型
     * @param session 播放id
     */

    public void addPlaySession(String bizCode, Long session){
        if(支Asm != null && PatchProxy.proxy(new Object[]{bizCode, session}, this, 支Asm, false,
                "addPlaySession(java.lang.String,java.lang.Long)", new Class[]{String.class, Long.class},
                void.class).isSupported){
            return;
        }
        synchronized (lock){
            // The map is rebuilt if it is ever null, so adding always has a map to write to.
            if(sessionsByBiz == null){
                sessionsByBiz = new ConcurrentHashMap<>(8);
            }
            // bizCode must not be null, because ConcurrentHashMap.containsKey throws
            // NullPointerException for a null key. Example: add("A", 5) then add("A", 7) leaves A
            // mapped to {5, 7}, and adding 5 again changes nothing because a set holds no
            // duplicates.
            if(!sessionsByBiz.containsKey(bizCode) || sessionsByBiz.get(bizCode) == null){
                HashSet<Long> sessions = new HashSet<>();
                sessions.add(session);
                sessionsByBiz.put(bizCode, sessions);
            }else {
                sessionsByBiz.get(bizCode).add(session);
            }
        }
    }

    /**
     * 播放完毕，移除对应session
     * @param bizCode 播放业务
     * @param session 播放id
     */

    public void removePlaySession(String bizCode, Long session){
        if(支Asm != null && PatchProxy.proxy(new Object[]{bizCode, session}, this, 支Asm, false,
                "removePlaySession(java.lang.String,java.lang.Long)", new Class[]{String.class, Long.class},
                void.class).isSupported){
            return;
        }
        synchronized (lock){
            // Removing an unknown code or id does nothing, and the key stays in the map even when
            // its set becomes empty.
            if(sessionsByBiz != null && sessionsByBiz.containsKey(bizCode) && sessionsByBiz.get(bizCode) != null){
                HashSet<Long> set = sessionsByBiz.get(bizCode);
                if(set != null){
                    set.remove(session);
                }
            }
        }
    }

    /**
     * 移除指定的播放业务下所有的session
     * @param bizCode 播放业务
     */

    public void removePlaySessionInBiz(String bizCode){
        if(支Asm != null && PatchProxy.proxy(new Object[]{bizCode}, this, 支Asm, false,
                "removePlaySessionInBiz(java.lang.String)", new Class[]{String.class}, void.class).isSupported){
            return;
        }
        synchronized (lock){
            // Removes the whole set for the code, so later reads of that code return an empty set.
            if(sessionsByBiz != null && sessionsByBiz.containsKey(bizCode)) {
                sessionsByBiz.remove(bizCode);
            }
        }
    }

    /**
     * 获得指定播放业务下的所有session
     * @param bizCode 播放业务
     * @return 对应播放session集合
     */
    public HashSet<Long> getSessionsInBiz(String bizCode){
        if(支Asm != null){
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bizCode}, this, 支Asm, false,
                    "getSessionsInBiz(java.lang.String)", new Class[]{String.class}, HashSet.class);
            if(patchResult.isSupported){
                return (HashSet<Long>) patchResult.result;
            }
        }
        HashSet<Long> result = null;
        synchronized (lock){
            if(sessionsByBiz == null){
                // Null is returned only when the map is missing; an unknown code gives an empty
                // set, never null.
                return null;
            }
            result = new HashSet<>();
            if(sessionsByBiz.containsKey(bizCode) && sessionsByBiz.get(bizCode) != null) {
                // A copy is returned so the caller can iterate or change it without holding the
                // lock and without touching the live set.
                result = new HashSet<>(sessionsByBiz.get(bizCode));
            }
        }
        return result;
    }

    /**
     * 获得所有播放业务下的session
     * @return 所有session
     */

    public HashSet<Long> getAllSessions(){
        if(支Asm != null){
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getAllSessions()",
                    new Class[0], HashSet.class);
            if(patchResult.isSupported){
                return (HashSet<Long>) patchResult.result;
            }
        }
        HashSet<Long> result = null;
        synchronized (lock){
            if(sessionsByBiz == null){
                return null;
            }
            result = new HashSet<>();
            // Calling getSessionsInBiz here takes the same lock again, which Java monitors allow
            // for the owning thread. Ids are merged across codes: A={1,2} and B={2,3} give
            // {1,2,3}.
            for(Map.Entry<String, HashSet<Long>> entry : sessionsByBiz.entrySet()){
                result.addAll(getSessionsInBiz(entry.getKey()));
            }
        }
        return result;
    }

    /**
     * 清空所有播放业务下的session
     */

    public void clearAllSessions(){
        if(支Asm != null && PatchProxy.proxy(new Object[0], this, 支Asm, false, "clearAllSessions()", new Class[0],
                void.class).isSupported){
            return;
        }
        synchronized (lock){
            if(sessionsByBiz != null){
                sessionsByBiz.clear();
            }
        }
    }

    /**
     * 判断当前是否没有任何播放业务记录
     * @return 无播放业务记录时true，否则false
     */

    public boolean isEmpty(){
        if(支Asm != null){
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, 支Asm, false, "isEmpty()",
                    new Class[0], boolean.class);
            if(patchResult.isSupported){
                return (Boolean) patchResult.result;
            }
        }
        synchronized (lock){
            if(sessionsByBiz != null){
                // The result is true only when no business code is present. After add("A",1) and
                // remove("A",1), A still maps to an empty set, so this returns false.
                return sessionsByBiz.isEmpty();
            }
        }
        // The method reports false, not true, when the map is null.
        return false;
    }
}
