/*
 * Caches byte arrays for reuse, grouped by exact length, and holds them only through weak
 * references so the garbage collector can still reclaim an idle one. recycleByteArray adds an
 * array while the running total stays within maxMemorySize, obtainByteArray hands back a cached
 * array of the requested length or allocates a new one, and free drops every entry. Each of these
 * three reads and updates byteArrayPool and cachedMemorySize inside the byteArrayPool monitor.
 */
package com.alipay.zoloz.common.pool;

import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;
import com.alipay.zoloz.common.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//使用方式：配置内存池大小MemoryPool.setMaxMemorySize(200*1024);，使用完毕后
//调用MemoryPool.recycleByteArray(bytes)回收byte[]内存块
//如果确定不需要在使用内存池自动管理，可以调用MemoryPool.free()释放所有缓存的内存块
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class MemoryPool {

    public static final int BUFFER_SIZE_1K = 1024;
    public static final int BUFFER_SIZE_4K = 4 * BUFFER_SIZE_1K;
    public static final int BUFFER_SIZE_8K = 8 * BUFFER_SIZE_1K;
    public static final int BUFFER_SIZE_16K = 16 * BUFFER_SIZE_1K;
    private static final String TAG = "MemoryPool";
    /**
     * Maps an array length to the weak references of cached arrays of exactly that length. The map
     * object also serves as the lock for all pool state.
     */
    public static final SparseArray<List<WeakReference<byte[]>>> byteArrayPool = new SparseArray<>(5);
    public static int maxMemorySize = 1024 * 1024;
    /**
     * Sum of the lengths of all entries in the lists. It includes references the collector has
     * already cleared, until clearGarbageByteArrayLocked or obtainByteArray removes them.
     */
    public static int cachedMemorySize = 0;

    /**
     * Reuses an array only when its length equals size exactly. Its contents are whatever the last
     * user left in it, because it is not zeroed.
     */
    public static byte[] obtainByteArray(int size) {
        byte[] bytes = null;
        final int initialCachedMemorySize;
        synchronized (byteArrayPool) {
            initialCachedMemorySize = cachedMemorySize;
            // Skips the map lookup when nothing is cached.
            if (cachedMemorySize > 0) {
                final List<WeakReference<byte[]>> byteArrays = byteArrayPool.get(size);
                if (byteArrays != null && !byteArrays.isEmpty()) {
                    // Pops from the head and skips cleared references, subtracting size for each
                    // one popped. Example: for size 4096 with one cleared entry and then one live
                    // entry, the total drops by 8192 and the live array is returned.
                    do {
                        if (!byteArrays.isEmpty()) {
                            WeakReference<byte[]> reference = (byteArrays.remove(0));
                            cachedMemorySize -= size;
                            bytes = reference.get();
                        } else {
                            break;
                        }
                    } while (null == bytes);
                }
            }
        }
        if (null == bytes) {
            // Fallback when the list is missing, empty or holds only cleared references.
            bytes = new byte[size];
            ComLog.i(TAG, StringUtils.getAppendString("obtainByteArray new size ", size, ", cache memory ",
                    initialCachedMemorySize, "->", cachedMemorySize));
        } else {
            ComLog.i(TAG, StringUtils.getAppendString("obtainByteArray from cache size ", size, ", cache memory ",
                    initialCachedMemorySize, "->", cachedMemorySize));
        }
        return bytes;
    }

    public static void recycleByteArray(byte[] bytes) {
        if (null == bytes) {
            return;
        }
        synchronized (byteArrayPool) {
            // Purges cleared references first, so the cap check below counts only arrays that
            // still exist.
            clearGarbageByteArrayLocked(false);
            int size = bytes.length;
            // Example: with maxMemorySize 1048576 and cachedMemorySize 1046528, recycling 4096
            // bytes gives 1050624, which is over the cap. The array is not cached and is left for
            // the collector.
            if ((cachedMemorySize + size) > maxMemorySize) {
                ComLog.i(TAG, StringUtils.getAppendString("recycleByteArray over memory size ",
                    size, ", cache memory ", cachedMemorySize));
                return;
            }
            List<WeakReference<byte[]>> byteArrays = byteArrayPool.get(size);
            if (null == byteArrays) {
                byteArrays = new ArrayList<>();
                byteArrayPool.put(size, byteArrays);
            }
            // A weak reference means the collector may reclaim this array at any time;
            // obtainByteArray tolerates such cleared entries.
            byteArrays.add(new WeakReference<>(bytes));
            cachedMemorySize += size;
            ComLog.i(TAG, StringUtils.getAppendString("recycleByteArray to cache size ",
                size, ", cache memory ", cachedMemorySize));
        }
    }

    /**
     * With clean set to true it removes and clears every entry; with false it removes only the
     * entries the collector has cleared. Both callers here hold the byteArrayPool monitor. Emptied
     * lists stay in the map.
     */
    public static void clearGarbageByteArrayLocked(boolean clean) {
        final int initialCachedMemorySize = cachedMemorySize;
        if (initialCachedMemorySize <= 0) {
            return;
        }
        final int size = byteArrayPool.size();
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            final int key = byteArrayPool.keyAt(i);
            final List<WeakReference<byte[]>> byteArrays = byteArrayPool.get(key);
            final Iterator<WeakReference<byte[]>> iterator = byteArrays.iterator();
            while (iterator.hasNext()) {
                WeakReference<byte[]> reference = iterator.next();
                if (clean || null == reference.get()) {
                    iterator.remove();
                    if (clean) {
                        reference.clear();
                    }
                    cachedMemorySize -= key;
                }
            }
        }
        ComLog.i(TAG, StringUtils.getAppendString("clear garbage ", initialCachedMemorySize, "->", cachedMemorySize));
    }

    public static void free() {
        synchronized (byteArrayPool) {
            clearGarbageByteArrayLocked(true);
        }
    }

    /**
     * 设置内存池允许的最大内存
     *
     * @param size 内存池允许的最大内存
     */
    public static void setMaxMemorySize(int size) {
        maxMemorySize = size;
        ComLog.i(TAG, "setMaxMemorySize size " + size);
    }

}
