/*
 * Checks the H5 bridge's rpc action end to end against a local HTTP gateway. The gateway answers
 * one operation type. The test inits the container and opens a booth page, then calls the page's
 * H5Bridge interface by reflection, as page script would. It then pumps the main looper until the
 * WebView has evaluated script carrying the callback id and the computed answer.
 */
package com.alipay.iot.framework.h5.plugin;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RpcPluginTest {

    /** A booth page's "rpc" call goes to the gateway and its answer comes back to the page's callback. */
    @Test
    public void pageRpcReachesTheGatewayAndAnswersThePage() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        // The request body is the requestData array: for [{price:3,count:4}] the handler returns
        // {"total":12}, which the final assertion looks for.
        gateway.serve("alipay.booth.price.quote", request -> {
            JSONObject item = JSON.parseArray(new String(request, StandardCharsets.UTF_8)).getJSONObject(0);
            JSONObject answer = new JSONObject();
            answer.put("total", item.getIntValue("price") * item.getIntValue("count"));
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        // Started before the try, so the finally stops it however the test ends.
        gateway.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
            // The container is set up once per process (a later init is ignored): wait for its app provider.
            h5Service.init(app, null);
            for (int i = 0; i < 200 && H5Utils.getProvider(H5AppProvider.class.getName()) == null; i++) {
                Thread.sleep(50);
            }

            BoothInfo booth = new BoothInfo();
            booth.url = "https://render.alipay.com/p/booth/index.html";
            H5Factory factory = h5Service.newH5Factory(app);
            WebView webView = (WebView) factory.createH5View(booth);
            ShadowWebView shadow = Shadows.shadowOf(webView);

            // The page calls the bridge.
            Object bridge = shadow.getJavascriptInterface("H5Bridge");
            // The bridge's call takes an action name, its JSON parameters and a callback id.
            // setAccessible lets the invoke work whatever the bridge class's own visibility.
            Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
            call.setAccessible(true);
            call.invoke(bridge, "rpc", "{\"operationType\":\"alipay.booth.price.quote\",\"requestData\":[{\"price\":3,\"count\":4}]}", "cb7");

            String answered = null;
            // Up to 200 rounds of 50 ms, about 10 s. Each round idles the main looper so script
            // posted there is evaluated, and the loop stops once the last script names cb7.
            for (int i = 0; i < 200; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                answered = shadow.getLastEvaluatedJavascript();
                if (answered != null && answered.contains("cb7")) {
                    break;
                }
                Thread.sleep(50);
            }
            // The script text is the failure message. The quoted id and the product 3 × 4 = 12
            // show the gateway's answer reached this callback.
            assertTrue(answered, answered != null && answered.contains("\"cb7\"") && answered.contains("\"total\":12"));
            factory.destroy();
        } finally {
            gateway.stop();
        }
    }
}
