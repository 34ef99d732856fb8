/*
 * Turns a login-state detection response into a "loginState" entry in a shared params map, then
 * counts the latch down once so the waiting thread can read it. Any code other than 1000 gives
 * "1VN". Code 1000 also stores the whole response under "data" and replaces "loginState" with the
 * nested result when the JSON reports success. The manager argument is not kept, and onEvent does
 * nothing.
 */
package app.quavorio.component;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LoginStateCallback implements SoldeTecCallback {
    public final Map params;
    public final CountDownLatch latch;

    public LoginStateCallback(LoginStateParamsManage manager, Map params, CountDownLatch latch) {
        this.params = params;
        this.latch = latch;
    }

    @Override
    public void onResponse(SoldeTecResponse soldeTecResponse) {
        // For example, a data string {"userAoiData":{"success":true,"data":{"result":"X"}}} gives
        // loginState "X". If success is false or a key is missing, loginState stays "1VN".
        if (soldeTecResponse.getCode() == 1000) {
            Bundle result = soldeTecResponse.getResult();
            // The default is set before parsing, so it remains whenever the nested keys are
            // absent.
            params.put("loginState", "1VN");
            params.put("data", soldeTecResponse);
            String dataValue = result.getString("data");
            BioLog.e("LoginStateParamsManage", "data:" + dataValue);
            try {
                JSONObject jsonObject = JSONObject.parseObject(dataValue);
                if (jsonObject.containsKey("userAoiData")) {
                    JSONObject loginState = jsonObject.getJSONObject("userAoiData");
                    if (loginState.containsKey("success")) {
                        boolean success = loginState.getBoolean("success");
                        if (success && loginState.containsKey("data")) {
                            JSONObject dataJson = loginState.getJSONObject("data");
                            String stateResult = dataJson.getString("result");
                            params.put("loginState", stateResult);
                        }
                    }
                }
            } catch (Exception e) {
                BioLog.e("LoginStateParamsManage", e);
                params.put("loginState", "1VN");
            }

        } else {
            params.put("loginState", "1VN");
        }
        // Counts down exactly once on every path, unlike the other callbacks, which drain the
        // latch on failure.
        latch.countDown();
    }

    @Override
    public void onEvent(String s, String s1, Bundle bundle) {

    }
}
