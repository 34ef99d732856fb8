/*
 * Keeps in-process caches of booth material keyed by booth token: one list for on-screen content,
 * which also has push listeners, and one for off-screen content. Producers call push or
 * pushOffscreenContent. Consumers read with get or getOffscreen, or take entries with pop or
 * popOffscreen. popUtilTimeout polls pop until content arrives, the booth state stops looping, or
 * about 15 seconds pass. Each list holds at most three entries with the newest at the front, and
 * each list's own monitor guards every read and write of it. The process-wide instance comes from
 * getInstance.
 */
package com.alipay.soldetec.payresult.impl.booth;

import android.text.TextUtils;

import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.dragonfly.booth.state.BoothState;
import com.alipay.dragonfly.booth.state.BoothStateManager;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class BoothLocalMemory {

    private static final String TAG = "BoothLocalMemory";
    public static final int SOURCE_MQTT_PUSH = 1;
    public static final int SOURCE_LOOP_PULL = 2;

    /**
     * The capacity of each list. Each push inserts at most one entry, so one tail removal is
     * enough to stay within it.
     */
    private static final int CACHE_MAX_SIZE = 3;
    /**
     * Index 0 holds the newest entry and the tail the oldest. Tokens are unique within each list
     * because a push skips tokens already present.
     */
    private final LinkedList<BoothEntry> boothEntryCacheList = new LinkedList<>();
    private final LinkedList<BoothEntry> boothEntryCacheOffscreenList = new LinkedList<>();


    private static BoothLocalMemory _instance;

    /**
     * Creates the single instance lazily, under the class lock, on first use.
     */
    public static BoothLocalMemory getInstance() {
        if (_instance == null) {
            synchronized (BoothLocalMemory.class) {
                if (_instance == null) {
                    _instance = new BoothLocalMemory();
                }
            }
        }
        return _instance;
    }

    private BoothLocalMemory() {
        listenerMap = new ConcurrentHashMap<>();
    }

    /**
     * key: boothToken
     * val: listener
     */
    private Map<String, BoothPushListener> listenerMap = new ConcurrentHashMap<>();

    /**
     * push boothToken & content
     *
     * @param boothToken
     * @param content
     */
    public void push(String boothToken, String content, String pushVersion) {
        BioLog.i(TAG, "[push] boothToken=" + boothToken + "," + "content=" + content);
        // An empty token or empty content is dropped without caching it or notifying any listener.
        if (TextUtils.isEmpty(boothToken) || TextUtils.isEmpty(content)) {
            BioLog.w(TAG, "push fail: invalid params");
            return;
        }

        synchronized (boothEntryCacheList) {
            // A token that is already cached is neither re-added nor updated. Pushing token T
            // twice keeps the first content in the list.
            boolean isNewItem = true;
            for (BoothEntry item : boothEntryCacheList) {
                if (TextUtils.equals(item.boothToken, boothToken)) {
                    isNewItem = false;
                    break;
                }
            }
            if (isNewItem) {
                boothEntryCacheList.add(0, new BoothEntry(boothToken, content, pushVersion));
            }

            // Example: with [C, B, A] cached, pushing D gives [D, C, B, A], and then A is dropped.
            if (boothEntryCacheList.size() > CACHE_MAX_SIZE) {//超限清理末尾元素
                BoothEntry lastEntry = boothEntryCacheList.removeLast();
                BioLog.d(TAG, "remove entry cache: boothToken=" + lastEntry.boothToken);
            }
        }

        // The listener is looked up and called outside the list lock, on the calling thread. It
        // receives a fresh entry with this call's content even when the token was already cached,
        // and it stays registered afterwards.
        BoothPushListener listener = listenerMap.get(boothToken);
        BioLog.i(TAG, "push listener=" + listener);
        if (listener != null) {
            listener.onMessage(new BoothEntry(boothToken, content, pushVersion));
        }
    }

    /**
     * push boothToken & content & miniLefttime
     *
     * @param boothToken
     * @param content
     * @param miniLefttime
     */
    public void push(String boothToken, String content, String pushVersion, long miniLefttime) {
        // Same as the push above, except that both the cached entry and the one handed to the
        // listener carry miniLefttime as leftTime instead of the default.
        BioLog.i(TAG, "[push] boothToken=" + boothToken + "," + "content=" + content);
        if (TextUtils.isEmpty(boothToken) || TextUtils.isEmpty(content)) {
            BioLog.w(TAG, "push fail: invalid params");
            return;
        }

        synchronized (boothEntryCacheList) {
            boolean isNewItem = true;
            for (BoothEntry item : boothEntryCacheList) {
                if (TextUtils.equals(item.boothToken, boothToken)) {
                    isNewItem = false;
                    break;
                }
            }
            if (isNewItem) {
                boothEntryCacheList.add(0, new BoothEntry(boothToken, content, pushVersion, miniLefttime));
            }

            if (boothEntryCacheList.size() > CACHE_MAX_SIZE) {//超限清理末尾元素
                BoothEntry lastEntry = boothEntryCacheList.removeLast();
                BioLog.d(TAG, "remove entry cache: boothToken=" + lastEntry.boothToken);
            }
        }

        BoothPushListener listener = listenerMap.get(boothToken);
        BioLog.i(TAG, "push listener=" + listener);
        if (listener != null) {
            listener.onMessage(new BoothEntry(boothToken, content, pushVersion, miniLefttime));
        }
    }

    /**
     * pop until timeout
     *
     * @param boothToken
     * @return
     */
    public BoothEntry popUtilTimeout(String boothToken) {
        BoothEntry entry = null;
        long startTime = System.currentTimeMillis();
        // When looping is turned off, a single pop decides the result and no timing report is
        // sent.
        if (BoothConfig.getInstance().closeBoothLoop()) {
            entry = BoothLocalMemory.getInstance().pop(boothToken);
            return entry;
        } else {
            int count = 0;
            while (true) {
                // The state is read before the pop, so content that arrived just as looping ended
                // is still taken. A null state never ends the wait by itself.
                BoothState state = BoothStateManager.getInstance().getBoothState(boothToken);
                BioLog.i(TAG, "[render]boothState=" + state);
                entry = BoothLocalMemory.getInstance().pop(boothToken);
                if (entry != null) {
                    BioLog.i(TAG, "get entry success");
                    break;
                }

                if (state != null && !state.enableLoop()) {
                    BioLog.i(TAG, "get loop end");
                    break;
                }

                try {
                    // An interrupt is logged and the wait goes on; catching the exception clears
                    // the thread's interrupt flag.
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    BioLog.e(TAG, e);
                }

                // count runs from 0 to 30 across passes. That allows at most 31 pops and 31 sleeps
                // of 500 ms, about 15.5 s, before giving up with null.
                if (count < 30) {
                    count++;
                } else {
                    break;
                }
            }
        }
        // Reports the elapsed milliseconds and whether an entry was found.
        SpmReportUtils.boothloopCache(System.currentTimeMillis() - startTime, entry != null);
        return entry;
    }

    /**
     * pop entry
     *
     * @param boothToken
     * @return
     */
    public BoothEntry pop(String boothToken) {
        BoothEntry entry;
        if (TextUtils.isEmpty(boothToken)) {
            BioLog.w(TAG, "pop fail: invalid params");
            entry = null;
        } else {
            // Removes the matching entry as it returns it, so a cached entry is handed out by pop
            // at most once. An empty token or no match gives null.
            synchronized (boothEntryCacheList) {
                Iterator<BoothEntry> iterator = boothEntryCacheList.iterator();
                entry = null;
                while (iterator.hasNext()) {
                    BoothEntry item = iterator.next();
                    if (item != null) {
                        if (TextUtils.equals(boothToken, item.boothToken)) {
                            entry = item;
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            BioLog.i(TAG, "[pop] entry=" + entry);
        }
        return entry;
    }

    /**
     * get
     *
     * @param boothToken
     * @return get entry
     */
    public BoothEntry get(String boothToken) {
        BoothEntry entry;
        if (TextUtils.isEmpty(boothToken)) {
            BioLog.w(TAG, "pop fail: invalid params");
            entry = null;
        } else {
            BioLog.w(TAG, "[get] boothToken=" + boothToken);
            // Same lookup as pop, but the entry stays cached, so later get or pop calls still see
            // it.
            synchronized (boothEntryCacheList) {
                Iterator<BoothEntry> iterator = boothEntryCacheList.iterator();
                entry = null;
                while (iterator.hasNext()) {
                    BoothEntry item = iterator.next();
                    if (item != null) {
                        if (TextUtils.equals(boothToken, item.boothToken)) {
                            entry = item;
                            break;
                        }
                    }
                }
            }
            BioLog.i(TAG, "[get] content=" + entry);
        }
        return entry;
    }

    /**
     * Replaces any listener already registered for the token. ConcurrentHashMap throws on a null
     * token or null listener.
     */
    public void addPushListener(String boothToken, BoothPushListener listener) {
        listenerMap.put(boothToken, listener);
    }

    public void removePushListener(String boothToken) {
        listenerMap.remove(boothToken);
    }

    /**
     * 缓存不上屏素材
     * @param boothToken
     * @param content
     * @param pushVersion
     */
    public void pushOffscreenContent(String boothToken, String content, String pushVersion) {
        // Mirrors push for the off-screen list, with its own lock and the same cap of three. It
        // notifies no listener, and the material goes into offscreenBoothContent.
        BioLog.i(TAG, "[push] boothToken=" +  boothToken + "," + "content=" + content);
        if (TextUtils.isEmpty(boothToken) || TextUtils.isEmpty(content)) {
            BioLog.w(TAG, "push fail: invalid params");
            return;
        }

        synchronized (boothEntryCacheOffscreenList) {
            boolean isNewItem = true;
            for (BoothEntry item : boothEntryCacheOffscreenList) {
                if (TextUtils.equals(item.boothToken, boothToken)) {
                    isNewItem = false;
                    break;
                }
            }
            if (isNewItem) {
                boothEntryCacheOffscreenList.add(0, new BoothEntry(boothToken, "", content, pushVersion));
            }

            if (boothEntryCacheOffscreenList.size() > CACHE_MAX_SIZE) {//超限清理末尾元素
                BoothEntry lastEntry = boothEntryCacheOffscreenList.removeLast();
                BioLog.d(TAG, "remove entry cache: boothToken=" + lastEntry.boothToken);
            }
        }

    }

    /**
     * The list lock is what coordinates with pushOffscreenContent. The method lock additionally
     * serialises this method with getOffscreen on the same instance.
     */
    public synchronized BoothEntry popOffscreen(String boothToken) {
        BoothEntry entry = null;
        if (TextUtils.isEmpty(boothToken)) {
            BioLog.w(TAG, "[popOffscreen] pop fail: invalid params");
        } else {
            synchronized (boothEntryCacheOffscreenList) {
                Iterator<BoothEntry> iterator = boothEntryCacheOffscreenList.iterator();
                while (iterator.hasNext()) {
                    BoothEntry item = iterator.next();
                    if (item != null) {
                        if (TextUtils.equals(boothToken, item.boothToken)) {
                            entry = item;
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            BioLog.i(TAG, "[popOffscreen] entry=" + entry);
        }
        return entry;
    }

    /**
     * The non-removing counterpart of popOffscreen: a matching entry stays in the off-screen list.
     */
    public synchronized BoothEntry getOffscreen(String boothToken) {
        BoothEntry entry = null;
        if (TextUtils.isEmpty(boothToken)) {
            BioLog.w(TAG, "[getOffscreen] pop fail: invalid params");
        } else {
            BioLog.w(TAG, "[getOffscreen] boothToken=" + boothToken);
            synchronized (boothEntryCacheOffscreenList) {
                Iterator<BoothEntry> iterator = boothEntryCacheOffscreenList.iterator();
                while (iterator.hasNext()) {
                    BoothEntry item = iterator.next();
                    if (item != null) {
                        if (TextUtils.equals(boothToken, item.boothToken)) {
                            entry = item;
                            break;
                        }
                    }
                }
            }
            BioLog.i(TAG, "[getOffscreen] OffscreenContent:" + entry);
        }
        return entry;
    }

}
