/*
 * Holds the countdown data shared by the controller and the scheduled task: durations in
 * milliseconds, the remaining time, the running timer's future and the listener slot. Only
 * listener is read and written under lock; the constructor sets all four timings from its
 * arguments after these initializers have run.
 */
package app.countdown;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ScheduledFuture;

/**
 * 倒计时的状态
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class CountDownState {
    public Object lock = new Object();
    public CountDownListener listener;

    public CountDownState(int totalDuration, int initialDelay, int period) {
        this.totalDuration = totalDuration;
        this.remaining = totalDuration;
        this.initialDelay = initialDelay;
        this.period = period;
    }

    /**
     * Has no methods; it only types the listener slot, whose occupant the task and controller cast
     * to CountDownController.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
    public interface CountDownListener {
    }

    public ScheduledFuture<?> future = null;
    public int totalDuration = 30 * 1000;// 默认30秒钟
    public int remaining = totalDuration;
    public int initialDelay = 1 * 1000;// 默认1秒钟
    public int period = 1 * 1000;// 默认1秒
}
