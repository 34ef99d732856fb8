/*
 * Keeps a fresh ZimInfo available by refreshing it on a private handler thread and pushing each
 * valid result to a single listener. A small state machine guarded by lock coordinates callers.
 * requestUpdate moves to REQUEST_UPDATE and posts the update task. The task switches to UPDATE
 * while it fetches, then returns to REQUEST_UPDATE and reschedules itself for when the result
 * expires. stopUpdate moves to STOP and cancels pending runs. A null listener is treated as not
 * initialized or destroyed and makes requestUpdate, stopUpdate and the update task return early.
 * Outcomes are reported as speedyZimInfo behavior records with numeric codes.
 */
package app.zim.verify;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.zimid.ZimInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SpeedyZimInfoManager {
    private static final String TAG = "SpeedyZimInfoManager";

    public final Handler handler;

    public ZimInfoListener listener = null;

    /**
     * Latest valid ZimInfo; it is cleared when an update starts or is requested, and set only
     * after the listener has received it.
     */
    public final AtomicReference<ZimInfo> zimInfoRef = new AtomicReference<>(null);

    public final Object lock = new Object();

    /**
     * One of STOP, REQUEST_UPDATE or UPDATE; read and written under lock.
     */
    public int state = STOP;

    /**
     * Time the previous update finished; it is -1 until the first update, which disables the
     * throttle.
     */
    public long lastUpdateTime = -1;

    public final MonitorLogService monitorLogService;

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static class ZimInfoManagerHolder {
        public static final SpeedyZimInfoManager instance = new SpeedyZimInfoManager();
    }

    private SpeedyZimInfoManager() {
        HandlerThread handlerThread = new HandlerThread("SpeedyZimInfoManager");
        handlerThread.start();
        // Every posted run of updateTask executes on this one background thread, so runs never
        // overlap.
        handler = new Handler(handlerThread.getLooper());
        monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
    }

    public final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Throttle: if the last update ended under a second ago, the task sleeps a full
            // second; for example, an update that ended 300 ms ago still waits 1000 ms, not 700.
            if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime < TimeUnit.SECONDS.toMillis(1)) {
                try {
                    Thread.sleep(1000);
                } catch (Throwable t) {
                    BioLog.e(TAG, t);
                }
            }
            synchronized (lock) {
                BioLog.i(TAG, "getZimInfo, state is " + stateName(state));
                // Removing pending copies of this task keeps the run in progress as the only one
                // until it reschedules.
                cancelScheduled();
                zimInfoRef.set(null);
                if (listener == null) {
                    reportBehavior("-1", "getZimInfoRun: not init Or already destroy", null);
                    return;
                } else if (state != REQUEST_UPDATE) {
                    reportBehavior("-2", "getZimInfoRun: state is " + stateName(state), null);
                    return;
                }
                setState(UPDATE);
            }
            reportBehavior(String.valueOf(1), "getZimInfoRun: getZimInfo", null);

            // The fetch runs outside the lock; meanwhile, state UPDATE makes requestUpdate and
            // stopUpdate leave the task alone.
            ZimInfo zimInfo = null;
            BioServiceManager bioServiceManager = BioServiceManager.getInstance();
            ZimIdService zimIdService = bioServiceManager != null
                    ? (ZimIdService) bioServiceManager.getBioService(ZimIdService.class) : null;
            if (zimIdService != null) {
                try {
                    zimInfo = zimIdService.getZimId2();
                } catch (Exception e) {
                    BioLog.e("ZimIdManager", e);
                }
            }
            if (!isValidZimInfo(zimInfo)) {
                BioLog.i(TAG, "invalidZimInfo");
                synchronized (lock) {
                    reportBehavior("-3", "getZimInfoRun: inValidZimInfo", null);
                    if (listener == null) {
                        reportBehavior("-1", "getZimInfoRun: not init Or already destroy", null);
                        return;
                    }
                    setState(REQUEST_UPDATE);
                    // A missing or invalid result is retried after 10 seconds.
                    scheduleUpdate(10000);
                    return;
                }
            }
            BioLog.i(TAG, "onZimIdUpdate");
            reportBehavior(String.valueOf(2), "getZimInfoRun: onZimIdUpdate", null);
            // The listener is invoked on the shared serial executor, and the latch holds this
            // thread until it returns, so the next run cannot start before the listener has
            // finished.
            CountDownLatch latch = new CountDownLatch(1);
            final ZimInfo updatedZimInfo = zimInfo;
            String verifySource = "verifier_speedy_con";
            ThreadUtils.executeSerially(new Runnable() {
                @Override
                public void run() {
                    ZimInfoListener zimInfoListener = listener;
                    if (zimInfoListener != null) {
                        zimInfoListener.onZimInfoUpdate(updatedZimInfo);
                    }
                    latch.countDown();
                }
            }, verifySource, verifySource);
            // wait until the listener has handled the new ZimInfo
            try {
                latch.await();
            } catch (Exception e) {
                BioLog.e(e);
            }
            lastUpdateTime = System.currentTimeMillis();
            synchronized (lock) {
                if (listener == null) {
                    reportBehavior("-1", "getZimInfoRun: not init Or already destroy", null);
                    return;
                }
                setState(REQUEST_UPDATE);
                zimInfoRef.set(zimInfo);
                // Example: an expiry 90 s from now gives a 90000 ms delay; an expiry already
                // reached gives a non-positive delay, which scheduleUpdate posts immediately.
                long expiredTime = zimInfo.expiredDate;
                long now = System.currentTimeMillis();
                // refresh again once the current ZimInfo expires
                scheduleUpdate(expiredTime - now);
            }
        }
    };

    /**
     * Delays of zero or less post the task to run as soon as the handler thread is free.
     */
    public final void scheduleUpdate(long delay) {
        if (delay <= 0) {
            handler.post(updateTask);
        } else {
            handler.postDelayed(updateTask, delay);
        }
    }

    public final boolean isValidZimInfo(ZimInfo zimInfo) {
        if (zimInfo == null) {
            return false;
        }
        final String bizId = zimInfo.zimId;
        final String initResp = zimInfo.zimInitClientData;
        final long expiredTime = zimInfo.expiredDate;
        final long now = System.currentTimeMillis();
        // Valid means a non-empty zimId, non-empty client init data, and an expiry not yet in the
        // past.
        return !TextUtils.isEmpty(bizId)
                && !TextUtils.isEmpty(initResp) && expiredTime >= now;
    }

    public final void reportBehavior(String code, String msg, Map<String, String> ut) {
        Map<String, String> attr = new HashMap<>();
        attr.put("code", code);
        attr.put("msg", msg);
        if (ut != null) {
            attr.putAll(ut);
        }
        if (monitorLogService != null) {
            monitorLogService.behavior("speedyZimInfo", attr);
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface ZimInfoListener {
        void onZimInfoUpdate(ZimInfo zimInfo);
    }

    private static final int REQUEST_UPDATE = 1;
    private static final int UPDATE = 2;
    private static final int STOP = 0;

    public final void cancelScheduled() {
        handler.removeCallbacks(updateTask);
    }

    public final void setState(int newState) {
        int oldState = state;
        state = newState;
        BioLog.e(TAG, "state is set from " + stateName(oldState) + " to " + stateName(newState));
    }

    public boolean requestUpdate() {
        BioLog.i(TAG, "updateZimInfo");
        synchronized (lock) {
            if (listener == null) {
                reportBehavior("-1", "updateZimInfo: not init Or already destroy", null);
                return false;
            } else {
                // While an update is running, the request is accepted without queuing another run,
                // because that run reschedules itself.
                if (state == UPDATE) {
                    reportBehavior("-2", "updateZimInfo: state is " + stateName(state), null);
                    return true;
                }
                setState(REQUEST_UPDATE);
                zimInfoRef.set(null);
                cancelScheduled();
                scheduleUpdate(0);
                return true;
            }
        }
    }

    /**
     * Any value other than STOP or REQUEST_UPDATE is named UPDATE.
     */
    public final String stateName(int state) {
        if (state == STOP) {
            return "STOP";
        } else if (state == REQUEST_UPDATE) {
            return "REQUEST_UPDATE";
        } else {
            return "UPDATE";
        }
    }

    public final boolean stopUpdate() {
        BioLog.i(TAG, "stopUpdateZimInfo");
        synchronized (lock) {
            if (listener == null) {
                return false;
            }
            // Stopping is refused mid-update; when that run ends, it reschedules and the state is
            // REQUEST_UPDATE again.
            if (state == UPDATE) {
                reportBehavior("-2", "stopUpdateZimInfo: state is " + stateName(state), null);
                return false;
            }
            setState(STOP);
            cancelScheduled();
            return true;
        }
    }
}
