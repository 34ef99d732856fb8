/*
 * Handles a 1:1 face verify result for the login-state flow and logs how long it took since
 * startTime. Code 1000 sets loginState to "1" and counts the latch down once. A null response or
 * any other code sets "1VN" and drains the latch through releaseLatch, so the waiter wakes at
 * once.
 */
package app.quavorio.component;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Verify1v1Callback extends VerifyCallback {
    public final LoginStateParamsManage manager;
    public final long startTime;
    public final Map params;
    public final CountDownLatch latch;

    public Verify1v1Callback(LoginStateParamsManage manager, long startTime, Map params, CountDownLatch latch) {
        this.manager = manager;
        this.startTime = startTime;
        this.params = params;
        this.latch = latch;
    }

    @Override
    public void onResponse(Smile2PayResponse smile2PayResponse) {
        long usedTime = System.currentTimeMillis() - startTime;
        BioLog.d("LoginStateParamsManage", "verify1v1Time =" + usedTime);
        // The null check comes first, so a missing response is treated as a failed verify.
        if (smile2PayResponse != null && smile2PayResponse.getCode() == 1000) {
            params.put("loginState", "1");
            latch.countDown();
        } else {
            params.put("loginState", "1VN");
            LoginStateParamsManage.releaseLatch(manager, latch);
        }
    }
}
