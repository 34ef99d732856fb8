package com.alipay.iot.framework.tiny.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.R;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.signal.SignalIconView;
import com.alipay.iot.framework.tiny.ui.FlowManager;
import com.alipay.iot.middleware.uiflow.biz.comp.UIFlowServiceImplTest;
import com.alipay.iot.middleware.uiflow.biz.ui.CompActivity;
import com.alipay.iot.iotiny.engine.MiniAppEngine;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.uiflow.flow.FlowListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TinyPresentationTest {

    /**
     * A mini-app started as a page opens its layout and runs in its presentation; its JS APIs show
     * and hide the page's network signal icon (answered), a title colour it cannot parse is answered
     * as an error, and its "back" ends the flow.
     */
    @Test
    public void miniAppPageOpensItsLayoutShowsTheNetworkSignalAndGoesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        TinyService tiny = ServiceManager.getInstance().getService(TinyService.class);
        tiny.init(false);
        // The registry is a static of the JVM and outlives each test's application: the service
        // starts its flows from this test's application, as in a new process.
        ReflectionHelpers.setField(tiny, "mFlowManager", new FlowManager(app));
        final List<String> results = new ArrayList<>();
        tiny.startTinyPresentation(Uri.parse("engine://platformapi/startapp?appId=" + TinyServiceImplTest.BUILT_IN_APP + "&type=cube"), new FlowListener() {
            @Override
            public void onEvent(String event) {
            }

            @Override
            public void onResult(int code, String result, String detail, Map<String, Object> extInfo) {
                results.add(code + ":" + result);
            }

            @Override
            public void onShow(String pageName, boolean isInApp) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Intent host = UIFlowServiceImplTest.nextStartedActivity();
        Robolectric.buildActivity(CompActivity.class, host).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The page's layout (tiny_presentation_container, 0x2e040003) comes from the bundle's own resource package.
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof TinyPresentation);
        ViewGroup container = page.findViewById(R.id.containerParent);
        assertEquals("com.alipay.iot.framework.tiny:layout/tiny_presentation_container",
                page.getContext().getResources().getResourceName(R.layout.tiny_presentation_container));
        assertNotNull(page.findViewById(R.id.ivToolBarBack));
        // The display gives the page's mini-app view a surface.
        CubeView view = (CubeView) container.getChildAt(0);
        view.getRocket().onSurfaceChanged(new Surface(new SurfaceTexture(false)), PixelFormat.RGBA_8888, 800, 480);
        MiniAppEngine.App mini = null;
        for (int i = 0; i < 500 && (mini = MiniAppEngine.appOf(view.getRocket())) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(mini);

        ViewGroup root = page.findViewById(R.id.content);
        final View signal = root.getChildAt(root.getChildCount() - 1);
        assertTrue(signal instanceof SignalIconView);
        assertEquals(View.GONE, signal.getVisibility());
        // The page answers, then shows or hides the icon on the main thread.
        assertEquals("{}", MiniAppEngine.callJsApi(mini, "showNetworkSignal", "{}"));
        IoTServiceHost.runMainLooperUntil(5000, () -> signal.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, signal.getVisibility());
        assertEquals("{}", MiniAppEngine.callJsApi(mini, "hideNetworkSignal", "{}"));
        IoTServiceHost.runMainLooperUntil(5000, () -> signal.getVisibility() == View.GONE);
        assertEquals(View.GONE, signal.getVisibility());
        IoTServiceHost.awaitTaskGroupDone("tiny_NetworkSignalJsApi");

        assertEquals(1, JSONObject.parseObject(MiniAppEngine.callJsApi(mini, "setTitleBarTitleStyle", "{\"color\":\"nope\"}")).getIntValue("error"));
        shadowOf(Looper.getMainLooper()).idle();

        MiniAppEngine.callJsApi(mini, "back", "{}");
        // The page handles a JS API on the tiny bridge's serial worker, after answering it.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[1000:Z6002]", results.toString());
    }
}
