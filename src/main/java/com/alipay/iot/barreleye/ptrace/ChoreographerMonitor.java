/*
 * Measures main-thread frame jitter. Through reflection, it places itself in the Choreographer's
 * input callback queue and pairs that with main-Looper dispatch notifications. When the queued
 * callback runs, run() marks the current message as a vsync frame. When LooperMonitor then reports
 * the end of that dispatch, doFrameEnd() reads the display event receiver's vsync timestamp,
 * reports the elapsed milliseconds and queues itself again for the next frame. start() begins the
 * cycle and needs init() to have completed; stop() only removes the Looper listener.
 */
package com.alipay.iot.barreleye.ptrace;

import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import com.alipay.iot.barreleye.ptrace.utils.ReflectUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace",
        ExportJarName = "api",
        Level = "lib",
        Product = "IoTSDK-Base")
public class ChoreographerMonitor implements Runnable {
    private final String TAG = getClass().getSimpleName();
    /**
     * The singleton is built during class initialization, so the first use of this class must
     * happen on the main thread or init() throws.
     */
    private static final ChoreographerMonitor sInstance = new ChoreographerMonitor();
    /**
     * Defaults to one 60 Hz frame: 1,000,000,000 / 60 = 16,666,666 ns.
     */
    private long frameIntervalNanos = 1000000 * 1000L / 60;
    private boolean isInit = false;
    private boolean isVsyncFrame = false;
    private Object callbackQueueLock;
    private Object[] callbackQueues;
    private Choreographer choreographer;
    private Object vsyncReceiver;
    private Method addInputQueue;
    private Method addAnimationQueue;
    private Method addTraversalQueue;
    private Method addCommitQueue;
    private static int CALLBACK_LAST;
    public static final int CALLBACK_INPUT = 0;
    public static final int CALLBACK_ANIMATION = 1;
    public static final int CALLBACK_TRAVERSAL = 2;
    public static final int CALLBACK_COMMIT = 3;
    /**
     * Holds one flag per callback type. The flag is set once a callback is queued and cleared just
     * before queuing again, so addFrameCallback refuses a second insertion while it is set.
     */
    private final boolean[] callbackExist;
    private static final String[] CALLBACK_TRACE_TITLES = {
            "input", "animation", "traversal", "commit"
    };

    private static final String ADD_CALLBACK = "addCallbackLocked";

    public static ChoreographerMonitor getMonitor() {
        return sInstance;
    }

    @Override
    public void run() {
        doFrameBegin();
    }

    private ChoreographerMonitor() {
        // Types up to commit are tracked from Android M on, and up to traversal before that. For
        // example, on API 22 callbackExist gets 3 slots (indexes 0 to 2), and on API 23 it gets 4.
        CALLBACK_LAST = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 2 : 3;
        callbackExist = new boolean[CALLBACK_LAST + 1];
        init();
    }

    /**
     * 初始化反射数据
     */
    @SuppressWarnings("ConstantConditions")
    private void init() {
        // Choreographer.getInstance() is bound to the calling Looper thread, so only the main
        // thread reaches the main thread's Choreographer.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new AssertionError("must be init in main thread!");
        }
        frameIntervalNanos = ReflectUtils.reflectObject(choreographer, "mFrameIntervalNanos", frameIntervalNanos);

        // Choreographer
        choreographer = Choreographer.getInstance();
        // 回调锁
        callbackQueueLock = ReflectUtils.reflectObject(choreographer, "mLock",
                new Object());
        // 回调内容
        callbackQueues = ReflectUtils.reflectObject(choreographer, "mCallbackQueues", null);
        // Adder methods are looked up for the input, animation and traversal queues;
        // addFrameCallback skips any type whose method field is null.
        if (callbackQueues != null) {
            addInputQueue = ReflectUtils.reflectMethod(callbackQueues[CALLBACK_INPUT], ADD_CALLBACK, long.class,
                    Object.class, Object.class);
            addAnimationQueue = ReflectUtils.reflectMethod(callbackQueues[CALLBACK_ANIMATION], ADD_CALLBACK, long.class,
                    Object.class, Object.class);
            addTraversalQueue = ReflectUtils.reflectMethod(callbackQueues[CALLBACK_TRAVERSAL], ADD_CALLBACK, long.class,
                    Object.class, Object.class);
        }

        // The display event receiver holds the timestamp of the latest vsync, which
        // getOnVsyncTimestampNanos reads back on each frame end.
        vsyncReceiver = ReflectUtils.reflectObject(choreographer, "mDisplayEventReceiver",
                null);
        // This is set after every lookup, whatever each one returned, so start() checks only that
        // init() ran, not that the queues were found.
        isInit = true;
    }

    private void doQueueBegin(int type) {
    }

    private void doQueueEnd(int type) {
        callbackExist[type] = false;
    }

    private void doFrameBegin() {
        // Runs inside the input callback, that is, within the main-Looper message that renders the
        // frame. The flag lets dispatchEnd tell that message apart from all others.
        isVsyncFrame = true;
    }

    private void doFrameEnd() {
        // The input flag must be cleared first; otherwise the request at the end would be refused
        // as a duplicate.
        callbackExist[0] = false;
        long vsyncNanos = getOnVsyncTimestampNanos(0);
        if (vsyncNanos > 0) {
            // Example: a vsync at 5,000,000,000 ns and now at 5,023,500,000 ns give 23 ms after
            // integer division. A timestamp of 0, the value passed as default, skips reporting.
            int jitterMs = (int) ((System.nanoTime() - vsyncNanos) / (long) 1000000);
            Ptrace.traceCounterWithUnitMs(jitterMs);
            UiMonitor.get().setMainJitterMillis(jitterMs);
        }
        // Queued Choreographer callbacks run once, so each frame must add this one again to keep
        // sampling.
        addFrameCallback(CALLBACK_INPUT, this, true);
    }

    public void start() {
        if (!isInit) {
            Log.e(TAG, "ChoreographerMonitor must init before start");
            return;
        }
        // The listener is registered before the first callback is queued, so the end of that first
        // frame's dispatch is seen.
        LooperMonitor.register(mListener);
        addFrameCallback(CALLBACK_INPUT, this, true);
    }

    public void stop() {
        // An input callback that is already queued may still run once and set isVsyncFrame. With
        // no listener, doFrameEnd is never reached, so nothing is queued again and the cycle ends.
        LooperMonitor.unregister(mListener);
    }

    private LooperMonitor.LooperDispatchListener mListener = new LooperMonitor.LooperDispatchListener() {

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void dispatchStart() {
            super.dispatchStart();

        }

        @Override
        public void dispatchEnd() {
            super.dispatchEnd();
            // Only the dispatch in which run() fired counts as a frame. The flag is then cleared
            // so later messages are ignored until the next callback.
            if (isVsyncFrame) {
                doFrameEnd();
                isVsyncFrame = false;
            }
        }
    };

    /**
     * Locks this instance against repeat requests, then takes the Choreographer's own mLock so the
     * insertion does not interleave with the Choreographer editing the same queue.
     */
    @SuppressWarnings("ConstantConditions")
    private synchronized void addFrameCallback(int type, Runnable callback, boolean isAddHeader) {
        if (callbackExist[type]) {
            Log.w(TAG, String.format("[addFrameCallback] this type %s callback has exist! isAddHeader:%s", type, isAddHeader));
            return;
        }
        try {
            synchronized (callbackQueueLock) {
                Method method = null;
                switch (type) {
                    case CALLBACK_INPUT:
                        method = addInputQueue;
                        break;
                    case CALLBACK_ANIMATION:
                        method = addAnimationQueue;
                        break;
                    case CALLBACK_TRAVERSAL:
                        method = addTraversalQueue;
                        break;
                    case CALLBACK_COMMIT:
                        method = addCommitQueue;
                        break;
                }
                if (method != null) {
                    // Arguments follow the reflected signature (long, Object, Object): a due time,
                    // the action and a null token. A due time of -1 orders this entry ahead of
                    // entries timed with the current uptime.
                    method.invoke(callbackQueues[type], isAddHeader ? -1L : SystemClock.uptimeMillis(), callback, null);
                    // The flag is set only after invoke returns. An exception leaves it clear, so
                    // a later call can try again.
                    callbackExist[type] = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }


    /**
     * Any exception during the reflective read yields defaultValue; doFrameEnd passes 0, so no
     * jitter is reported in that case.
     */
    private long getOnVsyncTimestampNanos(long defaultValue) {
        try {
            return ReflectUtils.reflectObject(vsyncReceiver,
                    "mTimestampNanos", defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            return defaultValue;
        }
    }
}
