/*
 * Opens an H5 booth view through the operation manager with a bar token among its params, then
 * plays the page's part. It calls the "H5Bridge" JavaScript interface's call method with the
 * callback id "cb3" and waits for the JavaScript the view evaluates in reply. That reply must name
 * the callback and carry the token as value and success true.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.H5Service;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AdsPluginTest {

    /** A booth's H5 page asks its context data through the bridge: the booth plugin answers the bar token the view was opened with. */
    @Test
    public void pageGetsTheBarToken() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        H5Service h5Service = ServiceManager.getInstance().getService(H5Service.class);
        // The container is set up once per process (a later init is ignored): wait for its app provider.
        h5Service.init(app, null);
        // Up to 200 checks 50 ms apart, about 10 s. The loop ends as soon as the provider is
        // registered and does not itself fail on timeout; the later steps would.
        for (int i = 0; i < 200 && H5Utils.getProvider(H5AppProvider.class.getName()) == null; i++) {
            Thread.sleep(50);
        }
        OperationParam param = new OperationParam();
        param.type = "h5";
        param.extParams.put("url", "https://booth.example/index.html");
        param.extParams.put("content", "{}");
        param.extParams.put("barToken", "286012345678901234");
        // extParams carries the url, the page content and the bar token; getView on the created
        // holder gives the WebView.
        WebView page = (WebView) ServiceManager.getInstance().getService(OperationManager.class).createView(app, param).getView();
        ShadowWebView shadow = shadowOf(page);

        Object bridge = shadow.getJavascriptInterface("H5Bridge");
        // Looked up by reflection with three string parameters: API name, JSON arguments and
        // callback id. setAccessible lets it be invoked even when the bridge's class is not
        // public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "getContextData", "{}", "cb3");
        String answered = null;
        // Each pass idles the main looper and reads the last evaluated script, up to 200 passes 50
        // ms apart. Only the latest script is kept, so the loop waits for one that names "cb3".
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            answered = shadow.getLastEvaluatedJavascript();
            if (answered != null && answered.contains("cb3")) {
                break;
            }
            Thread.sleep(50);
        }
        // The reply itself is the failure message, so a wrong answer shows what the page got.
        assertTrue(answered, answered != null && answered.contains("\"value\":\"286012345678901234\"") && answered.contains("\"success\":true"));
    }
}
