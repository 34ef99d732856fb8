/*
 * Delivers one countdown update on the handler's thread, choosing between finish and tick by
 * reading the controller's state when it runs rather than the value it was created with.
 */
package app.countdown;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 在主线程执行倒计时回调：剩余时间为 0 时回调结束，否则回调剩余秒数
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class CountDownNotifier implements Runnable {
    public final CountDownController controller;
    public final int secondsLeft;

    public CountDownNotifier(CountDownController controller, int secondsLeft) {
        this.controller = controller;
        this.secondsLeft = secondsLeft;
    }

    @Override
    public void run() {
        CountDownState state = controller.state;
        // A notifier posted with a non-zero value still reports finish if remaining has reached 0
        // by the time it runs.
        if (state != null && state.remaining == 0) {
            if (controller.listener != null) {
                controller.listener.onCountDownFinish();
            }
        } else {
            if (controller.listener != null) {
                // secondsLeft holds milliseconds and integer division truncates: 2500 total with
                // period 1000 gives ticks of 1 and then 0 before the finish.
                controller.listener.onCountDownTick(secondsLeft / 1000);
            }
        }
    }
}
