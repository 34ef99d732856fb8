/*
 * Receives the live-to-pay RPC response, logs how long the call took since startTime, and leaves
 * the outcome under "data" in a params map shared with a thread waiting on the latch. A successful
 * response whose retcode equals OK_SUCCESS is stored and counts the latch down once. A network
 * disconnect or any other response stores null and drains the latch through releaseLatch, so the
 * waiter wakes at once.
 */
package app.quavorio.component;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LivePayCallback implements BaseRequest.ResponseCallback {
    public final LoginStateParamsManage manager;
    public final long startTime;
    /**
     * The value is written before the latch is counted down, so a thread returning from await sees
     * it through CountDownLatch's happens-before rule.
     */
    public final Map params;
    public final CountDownLatch latch;

    public LivePayCallback(LoginStateParamsManage manager, long startTime, Map params, CountDownLatch latch) {
        this.manager = manager;
        this.startTime = startTime;
        this.params = params;
        this.latch = latch;
    }

    @Override
    public void onResponse(ActionResponse actionResponse) {
        BioLog.i("LoginStateParamsManage", "life2pay response=" + actionResponse);
        long usedTime = System.currentTimeMillis() - startTime;
        BioLog.d("LoginStateParamsManage", "Live2PayTime =" + usedTime);
        // Disconnect is checked first, so a disconnected response is treated as a failure whatever
        // its success flag says.
        if (actionResponse.isNetworkDisconnect) {
            params.put("data", null);
            LoginStateParamsManage.releaseLatch(manager, latch);
        } else if (actionResponse.isSuccess && ActionResponse.OK_SUCCESS.equals(actionResponse.retcode)) {
            params.put("data", actionResponse);
            latch.countDown();
        } else {
            params.put("data", null);
            LoginStateParamsManage.releaseLatch(manager, latch);
        }
    }
}
