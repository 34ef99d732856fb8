/*
 * Performs one countdown step per scheduled run: it subtracts period from remaining, clamps at
 * zero and cancels its own future when time is up, then posts the new remaining value to the
 * controller's handler.
 */
package app.countdown;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 倒计时定时任务
 * <p>
 * 用来执行定时任务，每隔一段时间执行一次run()
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class CountDownTask implements Runnable {
    public final CountDownState state;

    public CountDownTask(CountDownState state) {
        this.state = state;
    }

    @Override
    public void run() {
        // Can go below zero when period does not divide the total: 2500 minus 1000 three times
        // gives -500, which the next block clamps to 0.
        state.remaining -= state.period;
        // cancel(false) does not interrupt this running execution, so the final 0 is still posted
        // below and the notifier reports finish.
        if (state.remaining <= 0) {
            state.remaining = 0;
            if (state.future != null) {
                state.future.cancel(false);
            }
        }
        // Reading listener under the lock pairs with cancelTimer clearing it under the same lock,
        // so no post happens after cancelTimer returns.
        synchronized (state.lock) {
            // 把剩余时间通知到主线程
            CountDownState.CountDownListener listener = state.listener;
            if (listener != null) {
                int remaining = state.remaining;
                CountDownController controller = (CountDownController) listener;
                Handler handler = controller.handler;
                if (handler != null) {
                    handler.post(new CountDownNotifier(controller, remaining));
                }
            }
        }
    }
}
