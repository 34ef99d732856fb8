/*
 * Asks the operation manager for a cube view running the built-in mini-app and idles the main
 * looper so the view's app starts. It then calls two JS APIs on that app through the engine and
 * checks their raw answers. The context data comes back as an empty value with success false, and
 * the sync report answers an empty string.
 */
package com.alipay.bizoperation.framework.container.module.cubeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.iotiny.engine.MiniAppEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayResultCubeViewTest {
    /**
     * A booth mini-app in the operation manager's cube view calls the booth JS APIs the view registers: its
     * context data (a cube view holds no bar token: empty, not a success) and the sync report.
     */
    @Test
    public void boothMiniAppCallsTheViewsJsApis() throws Throwable {
        OperationManager manager = ServiceManager.getInstance().getService(OperationManager.class);
        // Cube support must be available, otherwise createView is not tried.
        assertTrue(manager.isCubeAvailable());
        OperationParam param = new OperationParam();
        param.type = "cube";
        param.appId = TinyServiceImplTest.BUILT_IN_APP;
        // The schema repeats the app id and the type in its query string.
        param.engineSchema = "engine://platformapi/startapp?appId=" + TinyServiceImplTest.BUILT_IN_APP + "&type=cube";
        CubeView view = (CubeView) manager.createView(RuntimeEnvironment.getApplication(), param).getView();
        // One idle pass runs what the view posted to the main looper before the app is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The app is found from the view's getRocket result.
        MiniAppEngine.App app = MiniAppEngine.appOf(view.getRocket());

        JSONObject context = JSONObject.parseObject(MiniAppEngine.callJsApi(app, "getContextData", "{}"));
        assertEquals("", context.getString("value"));
        assertFalse(context.getBooleanValue("success"));
        assertEquals("", MiniAppEngine.callJsApi(app, "reportSync", "{\"seedId\":\"booth.view\"}"));
    }
}
