/*
 * Checks that a pay call from an H5 page reaches the PayPlugin's callback. The test builds and
 * initialises the H5 container directly, waits for its app provider, opens a web view for a booth
 * URL and registers a PayPlugin whose callback stores the params. It then calls the page bridge's
 * call method by reflection, as the page's script would, and runs the main looper until the
 * callback fires.
 */
package app.h5.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.iot.framework.h5.impl.H5ServiceImpl;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayPluginTest {

    /** A face-scan H5 page's "pay" call reaches the flow's pay callback with the page's params. */
    @Test
    public void pagePayReachesTheFlowCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the container itself, not the registry's lazy instance (the registry's own test checks it is built on first lookup)
        H5Service h5Service = new H5ServiceImpl();
        h5Service.init(app, null);
        // Up to 200 checks 50 ms apart for the app provider, looked up by its class name; the view
        // is only created after this wait.
        for (int i = 0; i < 200 && H5Utils.getProvider(H5AppProvider.class.getName()) == null; i++) {
            Thread.sleep(50);
        }
        AtomicReference<JSONObject> paid = new AtomicReference<>();
        BoothInfo booth = new BoothInfo();
        booth.url = "https://render.alipay.com/p/smile/index.html";
        H5Factory factory = h5Service.newH5Factory(app);
        WebView webView = (WebView) factory.createH5View(booth);
        factory.registerPlugin(new PayPlugin(new PayCallback2() {
            @Override
            public void onPay(JSONObject params) {
                paid.set(params);
            }

            @Override
            public void onSelectAccounts() {
            }

            @Override
            public void onStartApp() {
            }
        }));

        // Robolectric's web view shadow keeps each object added as a JavaScript interface. That
        // lets the test fetch the bridge named H5Bridge and invoke its call(method, params,
        // callback id) as the page would.
        Object bridge = Shadows.shadowOf(webView).getJavascriptInterface("H5Bridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets invoke succeed even when the bridge's class is not public.
        call.setAccessible(true);
        call.invoke(bridge, "pay", "{\"tradeNo\":\"T20261214\",\"amount\":\"8.00\"}", "cb3");
        // Each of up to 200 rounds idles the main looper, then sleeps 50 ms, until the callback
        // has stored the params.
        for (int i = 0; i < 200 && paid.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertNotNull("no pay callback", paid.get());
        // onPay receives the page's params string as a parsed JSON object, so its fields can be
        // read by name.
        assertEquals("T20261214", paid.get().getString("tradeNo"));
        factory.destroy();
    }
}
