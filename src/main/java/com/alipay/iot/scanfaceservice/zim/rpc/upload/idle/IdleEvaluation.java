/*
 * Runs a daily window in which registered IdleCallbacks receive repeated timeUp calls, and passes
 * idle or busy changes on to those callbacks and to IdleStateService. setBizIdleTime arms an exact
 * RTC alarm at a time of day aimed at IdleBroadcastReceiver. The receiver re-arms the alarm and
 * calls timeUp, which calls every callback each idleRate ms on a single-thread scheduler until
 * idleInterval has passed since the window opened. setIdle holds back idle=true behind a delayed
 * post to the main looper, while busy is delivered at once. The callbacks list is locked on
 * itself, because the scheduler thread, the main thread and callers all read or change it.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.upload.idle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alipay.idle.IdleStateService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * IdleEvaluation
 * <p>
 * 1、业务侧通过 {@code getInstance()} 获取当前的实例；<br/>
 * 2、业务侧通过 {@code setBizIdleTime()} 设置倒计时的开始时间、任务执行间隔、任务执行周期；<br/>
 * 3、业务侧通过 {@code registerIdleCallback()} 注册回调；<br/>
 * 4、业务侧无需主动执行任务，IDE 不再使用时务必通过 {@code unregisterIdleCallback()} 取消注册；
 * 5、业务侧必须主动调用 {@code setIdle()}，当 {@code idle = true}，表示处于空闲状态，否则为忙碌状态；<br/>
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class IdleEvaluation {

    public static final String TAG = "IdleEvaluation";

    public static final long INTERVAL_HOURS = TimeUnit.HOURS.toMillis(1);
    public static final long INTERVAL_MINUTES = TimeUnit.MINUTES.toMillis(1);
    public static final long INTERVAL_SECONDS = TimeUnit.SECONDS.toMillis(1);

    /**
     * SimpleDateFormat is not thread-safe, which is why getDetailDateFormat locks on this instance
     * before formatting.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy:MM:dd-HH:mm:ss", Locale.US);

    /**
     * Created lazily by getInstance. The Context given on the first call is the one kept for good.
     */
    public static IdleEvaluation sharedInstance;

    /**
     * Duplicates are allowed: a callback registered twice is notified twice, and one unregister
     * removes only one entry.
     */
    public final List<IdleCallback> callbacks = new ArrayList<>();
    public final Context context;
    public final Handler mainHandler;
    /**
     * A single reusable Runnable, so that removeCallbacks in setIdle can cancel a pending idle
     * notification.
     */
    public final IdleRunnable idleRunnable = new IdleRunnable();

    /**
     * Non-null only while a window is running. timeUp uses null as the signal to start a new
     * window.
     */
    public ScheduledExecutorService scheduledExecutor;
    public PendingIntent pendingIntent;
    /**
     * Milliseconds after local midnight at which the daily alarm fires. It starts at 0, so the
     * constructor's 22h differs from it and arms the first alarm.
     */
    public long idleStartTime;
    public long idleInterval;
    public long idleRate;

    public static String getDetailDateFormat(long millis) {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(new Date(millis));
        }
    }

    /**
     * 获取单例
     *
     * @param context context
     * @return 单例
     */
    @SuppressWarnings("ConstantConditions")
    public static IdleEvaluation getInstance(Context context) {
        // Fast path without locking. The synchronized block below makes sure only one instance is
        // built when threads race here.
        if (null != sharedInstance) {
            return sharedInstance;
        }
        synchronized (IdleEvaluation.class) {
            if (null == sharedInstance) {
                sharedInstance = new IdleEvaluation(context);
            }
        }
        return sharedInstance;
    }

    /**
     * 将时间毫秒数转换成 00:00:00 格式类型字符串
     *
     * @param milliseconds 毫秒数
     * @return 00:00:00 格式类型
     */
    public static String startTime(long milliseconds) {
        // Hours are not wrapped at 24. For example, 3,723,000 ms gives 1 h, 123,000 ms left gives
        // 2 min, and 3,000 ms gives 3 s, so the result is "01:02:03".
        long hours = milliseconds / INTERVAL_HOURS;
        long minutes = (milliseconds % INTERVAL_HOURS) / INTERVAL_MINUTES;
        long seconds = (milliseconds % INTERVAL_MINUTES) / INTERVAL_SECONDS;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    public IdleEvaluation(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Defaults: the window opens at 22:00 local time, lasts 10 hours, and callbacks run
        // hourly.
        setBizIdleTime(TimeUnit.HOURS.toMillis(22), TimeUnit.HOURS.toMillis(10), TimeUnit.HOURS.toMillis(1));
    }

    /**
     * 注册 callback
     *
     * @param callback not null
     */
    public void registerIdleCallback(IdleCallback callback) {
        if (null == callback) {
            throw new IllegalArgumentException("null == callback");
        }
        BioLog.d(TAG, "registerIdleCallback() callback=" + callback);
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * 设置执行任务的时间、间隔、执行规律
     *
     * @param startTime 毫秒数. 范围：{@code [0, 24 HOURS]}
     * @param interval  毫秒数. 范围：{@code [0, 24 HOURS]}
     * @param rate      毫秒数. 表示每隔一段时间执行一次. 该值务必大于 0
     */
    public void setBizIdleTime(long startTime, long interval, long rate) {
        // startTime is an offset from local midnight, so 24h is the largest accepted value.
        if (startTime < 0 || startTime > TimeUnit.HOURS.toMillis(24)) {
            throw new IllegalArgumentException("Idle time must be in [0, 24h] : startTime=" + startTime);
        }
        if (interval > TimeUnit.HOURS.toMillis(24)) {
            throw new IllegalArgumentException("Idle time interval must be in [0, 24h] : interval=" + interval);
        }
        BioLog.d(TAG, new StringBuilder("setBizIdleTime() startTime=").append(startTime(startTime))
                .append(", interval=").append(TimeUnit.MILLISECONDS.toHours(interval)).append(" Hours, rate=")
                .append(TimeUnit.MILLISECONDS.toMinutes(rate)).append(" Minutes; while pre startTime=")
                .append(startTime(idleStartTime)).append(", pre interval=")
                .append(TimeUnit.MILLISECONDS.toHours(idleInterval)).append(" Hours, pre rate=")
                .append(TimeUnit.MILLISECONDS.toMinutes(idleRate)).append(" Minutes.").toString());
        // Interval and rate are stored even when startTime is unchanged. A running window reads
        // idleInterval on every round, so it picks up the new interval, but its rate was fixed
        // when it was scheduled.
        idleInterval = interval;
        idleRate = rate;
        // Only a new start time rebuilds the alarm. An equal value leaves the current alarm and
        // any running window untouched.
        if (idleStartTime != startTime) {
            idleStartTime = startTime;

            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (null == alarmManager) {
                BioLog.w(TAG, new RuntimeException("null == alarmManager"));
                return;
            }

            BioLog.i(TAG, new StringBuilder("IdleEvaluation.reInit() : scheduledExecutorService=").append(scheduledExecutor)
                    .toString());
            // Shutting down the running window lets the next timeUp create a fresh executor with
            // the new settings.
            if (null != scheduledExecutor) {
                scheduledExecutor.shutdown();
                scheduledExecutor = null;
            }
            BioLog.i(TAG, new StringBuilder("AlarmManager.cancel() : pendingIntent=").append(pendingIntent).toString());
            if (null != pendingIntent) {
                alarmManager.cancel(pendingIntent);
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), IdleBroadcastReceiver.class.getName()));
            // The same component and request code 0 give the same PendingIntent identity each
            // time, so the cancel above and the receiver's re-arm both act on this one alarm.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            long triggerAtMillis;
            long now = System.currentTimeMillis();
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(new Date(now));
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            int ms = calendar.get(Calendar.MILLISECOND);
            // Milliseconds elapsed since local midnight, so now - deltaTime is today's midnight.
            long deltaTime = h * INTERVAL_HOURS + m * INTERVAL_MINUTES + s * INTERVAL_SECONDS + ms;
            // For example, with startTime at 22h and the time now 10:00, the delta is 10h < 22h,
            // so the alarm fires today at 22:00. At 23:30 the delta is 23.5h, so 24h is added and
            // it fires tomorrow at 22:00.
            boolean today = deltaTime < startTime;
            if (today) {
                triggerAtMillis = startTime + (now - deltaTime);
            } else {
                triggerAtMillis = startTime + (now - deltaTime) + TimeUnit.HOURS.toMillis(24);
            }
            BioLog.d(TAG, new StringBuilder("getTriggerAtMillis() : startTime=").append(startTime(startTime))
                    .append(", now=").append(getDetailDateFormat(now)).append(", delta=").append(startTime(deltaTime))
                    .append(", today=").append(today).append(", triggerAtMillis=")
                    .append(getDetailDateFormat(triggerAtMillis)).toString());

            // setExactAndAllowWhileIdle still fires during Doze. Both exact calls are one-shot,
            // which is why IdleBroadcastReceiver books the next day itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerAtMillis, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC, triggerAtMillis, pendingIntent);
            } else {
                // Before KitKat, setRepeating repeats the alarm every 24 hours, so the receiver
                // does not re-arm it.
                alarmManager.setRepeating(AlarmManager.RTC, triggerAtMillis, TimeUnit.HOURS.toMillis(24), pendingIntent);
            }
        } else {
            BioLog.w(TAG, "idleStartTime == startTime");
        }
    }

    /**
     * 设置 idle 状态
     *
     * @param isIdle 是否 idle
     */
    public void setIdle(boolean isIdle) {
        BioLog.d(TAG, "IdleEvaluation.setIdle(" + isIdle + "), while idleRunnable.idle=" + idleRunnable.idle);
        // Cancels any idle notification still waiting, so a quick idle-then-busy sequence never
        // reports idle.
        mainHandler.removeCallbacks(idleRunnable);
        idleRunnable.idle = isIdle;
        if (isIdle) {
            // The idle delay is read from ConfigService (business / delayToIdle) and treated as
            // seconds.
            int delayToIdle = BioServiceManager.getInstance().getBioService(ConfigService.class).getConfig("business", "delayToIdle", 60);
            mainHandler.postDelayed(idleRunnable, TimeUnit.SECONDS.toMillis(delayToIdle));
        } else {
            // Busy is reported at once, on the caller's thread rather than the main looper.
            idleRunnable.run();
        }
    }

    public void timeUp() {
        // A window that is already running is not restarted. The call is only logged, so a second
        // alarm during an open window has no effect.
        if (null == scheduledExecutor) {
            // 创建一个定时任务
            scheduledExecutor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

                // Gives thread names idle_evalu_1 and so on. Each executor has its own counter and
                // a single worker thread.
                public int index = 0;

                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, new StringBuilder("idle_evalu_").append(++index).toString());
                }

            });
            BioLog.d(TAG, "IdleEvaluation.timeUp() : scheduledExecutorService = newSingleThreadScheduledExecutor()");
            // The moment the window opens. The stop check measures elapsed time from here.
            final long startTime = System.currentTimeMillis();
            // The first round runs at once, then each next round starts idleRate after the
            // previous one ends. With the defaults, rounds run at about 0h, 1h … 10h, and the
            // window stops after the first round that ends more than 10h after it opened.
            scheduledExecutor.scheduleWithFixedDelay(
                    new Runnable() {

                        @Override
                        public void run() {
                            // 执行任务
                            synchronized (callbacks) {
                                for (IdleCallback callback : callbacks) {
                                    try {
                                        callback.timeUp();
                                    } catch (RuntimeException e) {
                                        BioLog.w(TAG, e);
                                    }
                                }
                            }
                            // 判断是否达到执行时间，如果是则停止任务
                            if (System.currentTimeMillis() - startTime > idleInterval) {
                                // The field is cleared so a later timeUp can open a new window.
                                scheduledExecutor.shutdown();
                                scheduledExecutor = null;
                                BioLog.d(TAG, "IdleEvaluation.timeUp() : scheduledExecutorService = null");
                            }
                        }

                    },
                    0,
                    idleRate,
                    TimeUnit.MILLISECONDS
            );
        } else {
            // Logged with an exception so the warning carries a stack trace showing who called it.
            BioLog.w(TAG, new RuntimeException("IdleEvaluation.timeUp() : null != scheduledExecutorService"));
        }
    }

    /**
     * 取消注册 callback
     *
     * @param callback not null
     */
    public void unregisterIdleCallback(IdleCallback callback) {
        if (null == callback) {
            throw new IllegalArgumentException("null == callback");
        }
        BioLog.d(TAG, "registerIdleCallback() callback=" + callback);
        synchronized (callbacks) {
            // Uses equals, so only the first matching entry is removed. Removing a callback that
            // was never added does nothing.
            callbacks.remove(callback);
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public class IdleRunnable implements Runnable {

        /**
         * Written by setIdle and read when run executes, possibly on another thread, hence
         * volatile.
         */
        public volatile boolean idle = true;

        @Override
        public void run() {
            // Callbacks are notified while the list lock is held, so register and unregister calls
            // wait until every callback has run. IdleCallback.idle catches Throwable, so one
            // failing callback does not stop the others.
            synchronized (callbacks) {
                for (IdleCallback callback : callbacks) {
                    callback.idle(idle);
                }
                // 空闲状态通知
                IdleStateService service;
                // If ServiceManager or IdleStateService is missing, the callbacks are still
                // notified and only the system-wide idle report is skipped.
                final ServiceManager serviceManager = ServiceManager.getInstance();
                if (null != serviceManager) {
                    service = (IdleStateService) serviceManager.getService(IdleStateService.class);
                } else {
                    service = null;
                    BioLog.e("getService()...serviceManager is null");
                }
                if (null != service) {
                    service.setIdle(idle);
                }
            }
        }
    }
}
