/*
 * Tracks recently used keys in LRU order. Each access stores the key with one shared placeholder
 * value. When the count exceeds maxSize, the least recently accessed key is evicted and passed to
 * ICacheCallback.onCacheRemoved on the looper of ThreadHelper's ANTSP handler, not on the thread
 * that caused the eviction. Example: with maxSize 2, accessing "a", "b", "c" evicts "a" and posts
 * one message carrying "a".
 */
package com.alipay.iot.common.antsp.biz.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-common-antsp", Level = "base-component", ExportJarName = "api", Product = "基础组件")
public class CacheHelper extends LruCache<String, Object> {
    private static final int MSG_WHAT_CACHE = 1;
    private static final String TAG = "ANTSP-LRU";
    private final CacheHandler mCacheHandler;
    private final InternalInterface.ICacheCallback mCallback;
    /**
     * The single placeholder value means only key order matters. Because sizeOf is not overridden,
     * each key counts as 1 toward maxSize.
     */
    private final Object mValue = new Object();

    @MpaasClassInfo(BundleName = "iot-common-antsp", Level = "base-component", ExportJarName = "api", Product = "基础组件")
    public class CacheHandler extends Handler {
        public CacheHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_CACHE) {
                String key = (String) msg.obj;
                mCallback.onCacheRemoved(key);
            }
        }
    }

    public CacheHelper(int maxSize, InternalInterface.ICacheCallback callback) {
        super(maxSize);
        mCallback = callback;
        mCacheHandler = new CacheHandler(ThreadHelper.getInstance().getANTSPHandler().getLooper());
    }

    /**
     * Re-accessing an existing key replaces its value, which moves the key to most recent. That
     * replacement calls entryRemoved with evicted false, so no callback fires.
     */
    public void access(String key) {
        put(key, mValue);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
        // Explicit remove() calls and value replacements also arrive here with evicted false and
        // are ignored; only size-driven evictions are forwarded to the handler.
        if (evicted) {
            mCacheHandler.sendMessage(Message.obtain(mCacheHandler, MSG_WHAT_CACHE, key));
        }
    }
}
