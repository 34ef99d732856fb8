/*
 * Holds the singleton slot, a listener and a state string, initially "idle", for the login-state
 * flow. It also provides the static releaseLatch helper that the verify and live-to-pay callbacks
 * call on failure.
 */
package app.quavorio.component;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LoginStateParamsManage {
    private static final String TAG = "LoginStateParamsManage";
    public LoginStateListener listener;
    public static volatile LoginStateParamsManage instance = null;
    public String state = "idle";

    // counts the latch down to zero so that waiting threads are released
    public static void releaseLatch(LoginStateParamsManage manager, CountDownLatch latch) {
        // The count is read once and counted down that many times. For example, a count of 2 needs
        // two countDowns to reach 0 and release every await, while a count of 0 skips the loop.
        long count = latch.getCount();
        BioLog.d(TAG, "life2pay count:" + count);
        for (long i = 0L; i < count; i++) {
            latch.countDown();
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface LoginStateListener {
    }
}
