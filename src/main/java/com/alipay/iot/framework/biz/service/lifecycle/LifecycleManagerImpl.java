/*
 * A process-wide lifecycle service that combines per-source trackers and fans their events out to
 * registered listeners. init creates an activity tracker and a presentation tracker, gives each
 * this object as its LifecycleCallback, and keeps them in mUICallbacks. Their onCreated,
 * onResumed, onPaused and onDestroyed calls arrive here and are replayed to each listener in
 * mLifecycleCallbacks. isForeground, isBackground and getCount combine the trackers' answers.
 * release tears the trackers down and drops all listeners, after which init can build them again.
 */
package com.alipay.iot.framework.biz.service.lifecycle;

import android.app.Application;
import android.content.Context;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.api.lifecycle.LifecycleCallback;
import com.alipay.iot.framework.api.lifecycle.LifecycleManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class LifecycleManagerImpl extends LifecycleManager implements LifecycleCallback {

    // Instant-run patch hook; when set, a patch may take over a method's body.
    public static ChangeQuickRedirect instantRunRedirect;
    private static final String TAG = LifecycleManagerImpl.class.getSimpleName();

    /**
     * Set only after both trackers are created and added; it blocks a double init and gates
     * release and getCount.
     */
    private AtomicBoolean mInited = new AtomicBoolean(false);
    /**
     * Trackers created by init, activity first and presentation second; release empties this list.
     */
    private final List<ILifecycle> mUICallbacks = new CopyOnWriteArrayList<ILifecycle>();
    /**
     * Outside listeners; every access here also locks on the list, so dispatch and registration
     * never overlap.
     */
    private final List<LifecycleCallback> mLifecycleCallbacks = new CopyOnWriteArrayList<LifecycleCallback>();

    /**
     * Instances come only from getInstance.
     */
    private LifecycleManagerImpl(){

    }

    @MpaasClassInfo(BundleName = "iot-framework-framework", ExportJarName = "unknown", Level = "framework", Product = "框架")
    private static class InnerClass {
        /**
         * Built when InnerClass is first loaded, which is the first getInstance call; class
         * initialization makes this creation happen once, even across threads.
         */
        static LifecycleManagerImpl sInstance = new LifecycleManagerImpl();
    }

    public static LifecycleManagerImpl getInstance() {
        return InnerClass.sInstance;
    }

    @Override
    public boolean init(Context context) {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, instantRunRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        BioLog.d(TAG, "init()...");
        // Repeated calls return true without creating a second pair of trackers.
        if (mInited.get()) {
            // already inited here
            return true;
        }
        try {
            // init activity
            if (context != null) {
                // The cast needs the application context to be an Application; otherwise the
                // ClassCastException lands in the catch below and init returns false. The tracker
                // registers itself with that Application in its own init.
                ActivityLifecycleCallback activityCallback = new ActivityLifecycleCallback(this, (Application) context.getApplicationContext());
                activityCallback.init();
                mUICallbacks.add(activityCallback);

                // init presentation
                PresentationLifecycleCallback presentationCallback = new PresentationLifecycleCallback(this) ;
                presentationCallback.init();
                mUICallbacks.add(presentationCallback);

                // inited
                mInited.set(true);
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
            // mInited becomes false, so isInited, release and getCount treat the manager as not
            // set up.
            mInited.set(false);
        }

        BioLog.d(TAG, "init()...size:" + mUICallbacks.size());
        return mInited.get();
    }

    @Override
    public boolean isInited() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "isInited()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return mInited.get();
    }

    @Override
    public void release() {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "release()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BioLog.d(TAG, "release()...");
        // Before init, or after a failed one, release does nothing, and listeners registered in
        // the meantime are kept.
        if (!mInited.get()) {
            // not inited here
            return;
        }
        try {
            // lifecycle
            for (int i = 0; i < mUICallbacks.size(); ++i) {
                ILifecycle callback = mUICallbacks.get(i);
                if (callback != null) {
                    callback.release();
                }
            }
        } catch (Throwable throwable) {
            BioLog.e(TAG, throwable);
        } finally {
            // clear
            mUICallbacks.clear();
            // Listeners are dropped too, so callers must register again after the next init.
            synchronized (mLifecycleCallbacks) {
                mLifecycleCallbacks.clear();
            }

            // released
            mInited.set(false);
        }
    }

    @Override
    public boolean isForeground() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "isForeground()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Becomes true as soon as any tracker reports foreground; with no trackers the result is
        // false. For example, an activity tracker giving false and a presentation tracker giving
        // true yields true after two iterations.
        boolean foreground = false;
        for (int i = 0; i < mUICallbacks.size(); ++i) {
            ILifecycle callback = mUICallbacks.get(i);
            if (callback != null) {
                foreground = callback.isForeground();
            }

            if (foreground) {
                break;
            }
        }
        BioLog.d(TAG, "isForeground()...:" + foreground);
        return foreground;
    }

    @Override
    public boolean isBackground() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "isBackground()", new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True only if no tracker reports being visible; the loop stops at the first false, and an
        // empty list gives true, which is also the answer before init.
        boolean background = true;
        for (int i = 0; i < mUICallbacks.size(); ++i) {
            ILifecycle callback = mUICallbacks.get(i);
            if (callback != null) {
                background = callback.isBackground();
            }

            if (!background) {
                break;
            }
        }
        BioLog.d(TAG, "isBackground()...:" + background);
        return background;
    }

    @Override
    public Map<Integer, Integer> getCount() {
        if (instantRunRedirect != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, instantRunRedirect, false, "getCount()", new Class[0], Map.class);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        // Callers get null, not an empty map, before init.
        if (!isInited()) {
            // not inited here
            return null;
        }
        // Maps each tracker type to its live count. For example, two live activities and no
        // presentations give {0=2}, and when nothing is alive the map is empty.
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (int i = 0; i < mUICallbacks.size(); ++i) {
            ILifecycle callback = mUICallbacks.get(i);
            int counter = 0;
            if (callback != null) {
                counter = callback.getCount();
            }

            // Only positive counts are stored, which also keeps a null entry, whose counter stays
            // 0, from reaching getType.
            if (counter > 0) {
                counts.put(callback.getType(), counter);
            }
        }
        BioLog.d(TAG, "getCount()...:" + counts);
        return counts;
    }

    @Override
    public void registerLifecycleCallback(LifecycleCallback callback) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{callback}, this, instantRunRedirect, false, "registerLifecycleCallback(com.alipay.iot.framework.api.lifecycle.LifecycleCallback)", new Class[]{LifecycleCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null listeners are ignored; a listener added twice is stored twice and called twice per
        // event.
        if (callback == null) {
            return;
        }
        BioLog.d(TAG, "registerLifecycleCallback " + callback);
        synchronized (mLifecycleCallbacks) {
            mLifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterLifecycleCallback(LifecycleCallback callback) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{callback}, this, instantRunRedirect, false, "unregisterLifecycleCallback(com.alipay.iot.framework.api.lifecycle.LifecycleCallback)", new Class[]{LifecycleCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback == null) {
            return;
        }
        BioLog.d(TAG, "unregisterLifecycleCallback " + callback);

        synchronized (mLifecycleCallbacks) {
            // List.remove drops only the first equal entry, so a listener added twice needs two
            // unregister calls.
            mLifecycleCallbacks.remove(callback);
        }
    }

    @Override
    public void onCreated(final int type, final Object obj) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{new Integer(type), obj}, this, instantRunRedirect, false, "onCreated(int,java.lang.Object)", new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The lock is held while each listener runs, so register and unregister calls from other
        // threads wait until dispatch ends; listeners are called in registration order.
        synchronized (mLifecycleCallbacks) {
            for (int i = 0; i < mLifecycleCallbacks.size(); i++) {
                LifecycleCallback callback = mLifecycleCallbacks.get(i);
                if (callback != null) {
                    callback.onCreated(type, obj);
                }
            }
        }
    }

    @Override
    public void onResumed(final int type, final Object obj) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{new Integer(type), obj}, this, instantRunRedirect, false, "onResumed(int,java.lang.Object)", new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same locked, in-order dispatch as onCreated; type tells listeners whether obj is an
        // Activity (0) or an AdaptivePresentation (1).
        synchronized (mLifecycleCallbacks) {
            for (int i = 0; i < mLifecycleCallbacks.size(); i++) {
                LifecycleCallback callback = mLifecycleCallbacks.get(i);
                if (callback != null) {
                    callback.onResumed(type, obj);
                }
            }
        }
    }

    @Override
    public void onPaused(final int type, final Object obj) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{new Integer(type), obj}, this, instantRunRedirect, false, "onPaused(int,java.lang.Object)", new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (mLifecycleCallbacks) {
            for (int i = 0; i < mLifecycleCallbacks.size(); i++) {
                LifecycleCallback callback = mLifecycleCallbacks.get(i);
                if (callback != null) {
                    callback.onPaused(type, obj);
                }
            }
        }
    }

    @Override
    public void onDestroyed(final int type, final Object obj) {
        if (instantRunRedirect != null && PatchProxy.proxy(new Object[]{new Integer(type), obj}, this, instantRunRedirect, false, "onDestroyed(int,java.lang.Object)", new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Receives both activity destruction and presentation stop.
        synchronized (mLifecycleCallbacks) {
            for (int i = 0; i < mLifecycleCallbacks.size(); i++) {
                LifecycleCallback callback = mLifecycleCallbacks.get(i);
                if (callback != null) {
                    callback.onDestroyed(type, obj);
                }
            }
        }
    }
}
