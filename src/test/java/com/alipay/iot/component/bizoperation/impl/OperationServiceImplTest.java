package com.alipay.iot.component.bizoperation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.iot.framework.api.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperationServiceImplTest {

    /** The registry's operation manager makes an H5 operation view: a web page of the H5 container loading the content's url. A type other than h5 or cube gives no view. */
    @Test
    public void createsTheH5View() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        OperationManager manager = ServiceManager.getInstance().getService(OperationManager.class);
        OperationParam param = new OperationParam();
        param.type = "h5";
        param.extParams.put("url", "https://booth.example/index.html");
        param.extParams.put("content", "{\"title\":\"coupon\"}");
        View view = manager.createView(app, param).getView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view instanceof WebView);
        assertTrue(shadowOf((WebView) view).getLastLoadedUrl().startsWith("https://booth.example/index.html"));

        OperationParam other = new OperationParam();
        other.type = "native";
        assertNull(manager.createView(app, other));
    }

    /** A cube view whose schema the engine can't render reports it at getView (Q40109), as its callers count cube failures by it. */
    @Test
    public void unrenderedCubeViewFailsAtGetView() {
        OperationParam param = new OperationParam();
        param.type = "cube";
        param.engineSchema = "";
        OperationView view = ServiceManager.getInstance().getService(OperationManager.class)
                .createView(RuntimeEnvironment.getApplication(), param);
        try {
            view.getView();
            fail("getView gave the unrendered view");
        } catch (OperationException e) {
            assertEquals("Q40109", e.getCode());
        }
    }
}
