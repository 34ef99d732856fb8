/*
 * Runs a countdown: a CountDownTask on a background timer subtracts period from the shared
 * CountDownState on each run and posts a CountDownNotifier to a main-looper Handler, which turns
 * the remaining milliseconds into tick or finish calls on the TickListener. The state's listener
 * slot, guarded by its lock, works as the on/off switch: start puts the controller there and
 * cancelTimer clears it, so later runs stop posting. destroy also drops queued notifiers and the
 * handler, after which nothing more is delivered.
 */
package app.countdown;

import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时管理类。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class CountDownController implements CountDownState.CountDownListener {
    public CountDownState state;
    public TickListener listener;
    /**
     * Bound to the main looper, so notifier callbacks run on the main thread; destroy sets it to
     * null, and every poster checks for null before posting.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 倒计时回调接口
     * <p>
     * 在 onCountDownFinish 基础之上，增加 onCountDownTick 接口
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
    public interface TickListener extends FinishListener {

        /**
         * 剩余时间，单位：秒
         *
         * @param seconds 剩余时间，单位：秒
         */
        void onCountDownTick(int seconds);

    }

    /**
     * 倒计时结束回调接口
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
    public interface FinishListener {

        /**
         * 倒计时结束回调
         */
        void onCountDownFinish();

    }

    /**
     * @param totalDuration 倒计时总时长，毫秒
     * @param period 定时任务间隔，毫秒
     * @param initialDelay  首次执行前的延迟，毫秒
     * @param listener 倒计时回调
     * @param finishRunnable 未使用
     */
    public CountDownController(int totalDuration, int period, int initialDelay, TickListener listener, CountDownNotifier finishRunnable) {
        // CountDownState's constructor takes initialDelay before period, the reverse of this
        // constructor's order; finishRunnable is not stored anywhere.
        state = new CountDownState(totalDuration, initialDelay, period);
        this.listener = listener;
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // Clearing listener under the same lock the task reads it with means that, once this
        // returns, the task posts no further notifiers; ones already queued in the handler still
        // run.
        synchronized (state.lock) {
            state.listener = null;
        }
        // Resetting remaining lets a later start count from the full duration; cancel(false) does
        // not interrupt a run already in progress.
        state.remaining = state.totalDuration;
        if (state.future != null) {
            state.future.cancel(false);
            state.future = null;
        }
    }

    /**
     * 取消定时器并释放回调和 Handler
     */
    public void destroy() {
        cancelTimer();
        listener = null;
        if (handler != null) {
            // removeCallbacksAndMessages(null) drops notifiers still queued, so no tick or finish
            // arrives after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 开启定时器
     */
    public void start() {
        // Installing the controller as the state's listener is what lets CountDownTask post;
        // without it every run skips the post.
        synchronized (state.lock) {
            state.listener = this;
        }
        // Resetting remaining means a restart after a finish counts from the full time; the
        // notifier posted next reports a tick of totalDuration/1000 seconds, e.g. 30 for 30000,
        // unless remaining is 0 when it runs.
        int firstNotify = state.remaining = state.totalDuration;
        // 先把完整时长通知一次
        CountDownState.CountDownListener stateListener = state.listener;
        if (stateListener != null) {
            // The cast holds because start is the only place that stores a non-null listener, and
            // it stores this controller.
            CountDownController controller = (CountDownController) stateListener;
            if (controller.handler != null) {
                controller.handler.post(new CountDownNotifier(controller, firstNotify));
            }
        }
        state.remaining = state.totalDuration;
        // Cancels any timer from an earlier start, so calling start twice leaves a single timer
        // running.
        if (state.future != null) {
            state.future.cancel(false);
            state.future = null;
        }
        // With 30000 total and 1000 for delay and period, the initial post reports 30, the runs
        // report 29 down to 1, and the run that reaches 0 produces the finish about 30 seconds
        // after start.
        state.future = ThreadUtils.scheduleAtFixedRate(new CountDownTask(state), "DetectTimerTask"
                , state.initialDelay, state.period
                , TimeUnit.MILLISECONDS);
    }
}
