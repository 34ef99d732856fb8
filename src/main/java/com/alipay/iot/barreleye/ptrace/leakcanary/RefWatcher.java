/*
 * Tracks objects that should become unreachable and counts, per name, how many are still held.
 * watch wraps each object in a KeyedWeakReference that carries a random key and the shared
 * ReferenceQueue. When the GC clears a reference it is placed on the queue, and
 * removeWeaklyReachableReferences drops its key and decrements its name's count. install creates
 * one process-wide instance and hooks it into the activity, service, fragment and root-view
 * watchers, which call watch. ensureGo forces a GC before ActivityRefWatcher reads the counts.
 */
package com.alipay.iot.barreleye.ptrace.leakcanary;

import android.content.Context;
import android.util.Log;

import com.alipay.iot.barreleye.ptrace.APMConfigs;
import com.alipay.iot.barreleye.ptrace.IAPMCallback;
import com.alipay.iot.barreleye.ptrace.utils.Preconditions;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
public final class RefWatcher {
    private static final String TAG = RefWatcher.class.getSimpleName();
    /**
     * Keys of watched objects not yet seen on the queue; an empty set means nothing is
     * outstanding.
     */
    private final Set<String> retainedKeys;
    /**
     * Holds the wrapper objects strongly, because a Reference that is itself unreachable may be
     * collected without ever being enqueued.
     */
    private final Set<KeyedWeakReference> references;
    private final ReferenceQueue<Object> queue;
    private final GcTrigger gcTrigger;
    /**
     * Per-name count of watched objects not yet collected; entries are never removed, so a name
     * stays in the map with count 0.
     */
    public final Map<String, AtomicInteger> referenceMap;
    public final IAPMCallback apmCallback;

    public static RefWatcher sInstance = null;

    public String currentActivity;

    private RefWatcher(IAPMCallback apmCallback) {
        this.retainedKeys = new CopyOnWriteArraySet<String>();
        this.references = Collections.newSetFromMap(
                new ConcurrentHashMap<KeyedWeakReference, Boolean>());
        this.queue = new ReferenceQueue<Object>();
        this.referenceMap = new ConcurrentHashMap<String, AtomicInteger>();
        this.gcTrigger = GcTrigger.DEFAULT;
        this.apmCallback = apmCallback;
    }

    /**
     * Only the first call creates the instance and wires the watchers; later calls keep the first
     * callback.
     */
    public static void install(Context context, IAPMCallback apmCallback) {
        if (sInstance == null) {
            sInstance = new RefWatcher(apmCallback);
            ActivityRefWatcher.install(context, sInstance);
            ServiceWatcher.install(context, sInstance);
            FragmentRefWatcher.Helper.install(context, sInstance);
            RootViewWatcher.install(context, sInstance);
        }
    }

    public void watch(Object watchedReference, String referenceName) {
        Preconditions.checkNotNull(watchedReference, "watchedReference");
        Preconditions.checkNotNull(referenceName, "referenceName");
        final long watchStartNanoTime = System.nanoTime();
        if (APMConfigs.DEBUG) {
            Log.d(TAG, "RefWatcher watch " + referenceName);
        }
        // A random UUID per call keeps every watch separate, even when the same object is watched
        // twice.
        String key = UUID.randomUUID().toString();
        retainedKeys.add(key);
        // Watching two MainActivity instances gives MainActivity=2; once one is collected and the
        // queue is drained, it drops to 1.
        AtomicInteger count = referenceMap.get(referenceName);
        if (count == null) {
            referenceMap.put(referenceName, new AtomicInteger(1));
        } else {
            count.incrementAndGet();
        }
        final KeyedWeakReference reference = new KeyedWeakReference(watchedReference, key,
                referenceName, queue);
        references.add(reference);

        // Draining on each watch keeps the counts current without a separate thread.
        removeWeaklyReachableReferences();
    }

    public void watch(Object watchedReference) {
        watch(watchedReference, "");
    }

    public void clearWatchedReferences() {
        retainedKeys.clear();
    }

    boolean isEmpty() {
        removeWeaklyReachableReferences();
        return retainedKeys.isEmpty();
    }

    Set<String> getRetainedKeys() {
        // Returns a copy, so callers cannot change the live set.
        return new HashSet<String>(retainedKeys);
    }

    private boolean gone(KeyedWeakReference reference) {
        return !retainedKeys.contains(reference.key);
    }

    void ensureGo() {
        // Skips the GC when no key is retained; isEmpty has already drained the queue once.
        if (isEmpty()) {
            return;
        }

        gcTrigger.runGc();

        removeWeaklyReachableReferences();
    }

    private void removeWeaklyReachableReferences() {
        KeyedWeakReference ref;
        // poll never blocks, so the loop ends as soon as the queue is empty.
        while ((ref = (KeyedWeakReference) queue.poll()) != null) {
            references.remove(ref);
            retainedKeys.remove(ref.key);
            AtomicInteger count = referenceMap.get(ref.name);
            // watch creates the map entry before the reference, so an entry exists for every
            // queued name; this check stops the count from going below zero.
            if (count.get() <= 0) throw new IllegalStateException("count is null");
            count.decrementAndGet();
        }
    }
}
