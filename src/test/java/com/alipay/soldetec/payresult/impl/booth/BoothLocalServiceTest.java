/*
 * Drives the booth component of the service registry through its local-service entry, the way a
 * partner's booth view does. Booth content is first pushed under a booth token; then bundles
 * carrying a commandCode are sent, and a LocalService callback catches each answer. The call
 * helper owns that round trip: it waits on the main looper for the answer keyed by the subscribe
 * id, then waits for the BoothLocalService task group to finish. The tests cover a full start,
 * layout and end cycle, a request with no params, and a booth pushed with two modules.
 */
package com.alipay.soldetec.payresult.impl.booth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecBoothComponentV2;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.soldetec.api.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class BoothLocalServiceTest {

    /**
     * Booth content pushed to the booth service (BizOperationService.pushBoothContent) is shown by the bus component
     * BoothLocalServiceV6 as a partner's booth view drives it: its start is answered E00000, and its layout puts the
     * booth's mini-app (the content's cube engine schema) in a floating window, which its end closes.
     */
    @Test
    public void pushedBoothIsShownAsAFloatingMiniApp() throws Exception {
        JSONObject module = new JSONObject();
        // The module's data is itself a JSON string naming a cube engine schema for the built-in
        // mini-app.
        module.put("data", "{\"engineSchema\":\"engine://platformapi/startapp?appId=" + TinyServiceImplTest.BUILT_IN_APP
                + "&type=cube\"}");
        JSONObject content = new JSONObject();
        content.put("boothToken", "bt-float");
        content.put("modules", new JSONArray().fluentAdd(module));
        // The push must come before the start command, because start looks up the booth by the
        // same token, bt-float.
        ServiceManager.getInstance().getService(BizOperationService.class).pushBoothContent(content.toJSONString());

        Bundle start = new Bundle();
        start.putInt("commandCode", 0);
        start.putString("boothToken", "bt-float");
        start.putString("type", "cube");
        // The answer bundle reports both a success flag and a sub code, and both are checked.
        Bundle started = call(start, "op-1");
        assertTrue(started.getBoolean("success"));
        assertEquals("E00000", started.getString("subCode"));

        Bundle layout = new Bundle();
        // The layout command gives the booth view's right and bottom edges and its position on
        // screen. The window width checked below, 400, is the layoutRight value.
        layout.putInt("commandCode", 2000);
        layout.putString("type", "cube");
        layout.putInt("layoutRight", 400);
        layout.putInt("layoutBottom", 300);
        layout.putInt("locationOnScreenX", 20);
        layout.putInt("locationOnScreenY", 40);
        call(layout, "op-2");
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The floating window is added asynchronously, so the main looper is run for up to 10
        // seconds until Robolectric's window-manager shadow lists a view.
        assertTrue(IoTServiceHost.runMainLooperUntil(10000,
                () -> !((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty()));
        // The first view held by the window manager is taken as the booth's floating window.
        View shown = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().get(0);
        assertEquals(400, shown.getLayoutParams().width);

        // the booth view's end closes the floating window
        Bundle destroy = new Bundle();
        destroy.putInt("commandCode", 3);
        destroy.putString("type", "cube");
        // End must answer success and then leave the window manager with no views at all.
        assertTrue(call(destroy, "op-3").getBoolean("success"));
        assertTrue(IoTServiceHost.runMainLooperUntil(10000,
                () -> ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty()));
    }

    /** A partner's request without params goes to the booth load, which answers that the booth token is missing. */
    @Test
    public void requestWithoutParamsIsAnsweredMissingToken() {
        // Null params still produce an answer bundle; otherwise getString on a null result would
        // throw here.
        Bundle answer = call(null, "op-none");
        assertEquals("E60003", answer.getString("subCode"));
    }

    /** A pushed booth with two modules is made from its first module (a mini-app), which the second one's data does not replace. */
    @Test
    public void pushedBoothWithTwoModulesIsMadeFromTheFirst() throws Exception {
        JSONObject first = new JSONObject();
        first.put("data", "{\"engineSchema\":\"engine://platformapi/startapp?appId=" + TinyServiceImplTest.BUILT_IN_APP
                + "&type=cube\"}");
        JSONObject second = new JSONObject();
        second.put("data", "{\"title\":\"second\"}");
        JSONObject content = new JSONObject();
        content.put("boothToken", "bt-two");
        // fluentAdd keeps insertion order, so the cube module comes first and the title-only
        // module second.
        content.put("modules", new JSONArray().fluentAdd(first).fluentAdd(second));
        ServiceManager.getInstance().getService(BizOperationService.class).pushBoothContent(content.toJSONString());

        Bundle start = new Bundle();
        start.putInt("commandCode", 0);
        start.putString("boothToken", "bt-two");
        start.putString("type", "cube");
        // Only success is checked; the start uses the same token, bt-two, so it is this two-module
        // booth that opens.
        assertTrue(call(start, "op-1").getBoolean("success"));

        Bundle destroy = new Bundle();
        destroy.putInt("commandCode", 3);
        destroy.putString("type", "cube");
        // End closes the booth opened above; its answer is not checked.
        call(destroy, "op-3");
    }

    /**
     * Sends one local-service request and returns the result bundle delivered for that subscribe
     * id, or null if none arrived within the wait.
     */
    private static Bundle call(Bundle params, String id) {
        // A concurrent map, because onResult may run on another thread; keying by subscribe id
        // means only the answer to this call is returned.
        final Map<String, Bundle> results = new ConcurrentHashMap<>();
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecBoothComponentV2.COMPONENT_ID);
        component.localService(new LocalService() {
            @Override
            public int onResult(String componentId, Bundle result, String subscribeId) {
                // Only onResult records anything; the other two callbacks are left empty.
                results.put(subscribeId, result);
                return 0;
            }

            @Override
            public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
            }

            @Override
            public void onDismiss(String componentId, Bundle param, String subscribeId) {
            }
        }, SoldeTecBoothComponentV2.COMPONENT_ID, params, id, new Bundle(), "trace-1");
        // The looper runs until the answer arrives. The BoothLocalService task group is then
        // awaited, so work it started after answering has finished before the next command.
        IoTServiceHost.runMainLooperUntil(10000, () -> results.containsKey(id));
        IoTServiceHost.awaitTaskGroupDone("BoothLocalService");
        return results.get(id);
    }
}
