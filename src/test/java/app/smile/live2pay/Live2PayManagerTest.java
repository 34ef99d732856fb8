/*
 * Runs Live2PayManager.startConfirm while a local gateway answers the face-pay action with
 * OK_SUCCESS and a barCode result. It waits for an activity start recorded by the host
 * instrumentation. It then checks the request's type, token and user id, the startup data on the
 * current bio app, and the result the manager's component holds. The finally block stops the
 * manager, ends the verify, releases the provider, stops the gateway and clears the singleton, so
 * a later test gets a fresh manager.
 */
package app.smile.live2pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.zface.orange.StartupData;
import com.alipay.zoloz.zface.orange.ThunderActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import app.quavorio.component.VerifyFinishCallback;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

@RunWith(RobolectricTestRunner.class)
public class Live2PayManagerTest {
    private static final String OP_ACTION = "com.alipay.iotface.facepay.action";

    /**
     * A face confirm (live2pay) sends the face token and uid to the face-pay action server; its OK_SUCCESS
     * opens the capture page with the confirm keyboard (startup data live2Pay), holding the reply's result.
     */
    @Test
    public void confirmAsksTheServerAndOpensTheConfirmPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Settings.canDrawOverlays report true for the app.
        ShadowSettings.setCanDrawOverlays(true);
        List<JSONObject> requests = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve(OP_ACTION, body -> {
            requests.add(JSON.parseArray(new String(body, StandardCharsets.UTF_8)).getJSONObject(0));
            JSONObject answer = new JSONObject();
            answer.put("retcode", "OK_SUCCESS");
            // The result is a JSON string, and the manager's component must hold it unchanged.
            answer.put("result", "{\"barCode\":\"28-confirm\"}");
            return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        });
        gateway.start();
        // The provider is fetched first; its current bio app description is where the startup data
        // is read later.
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        Map<String, Object> params = new HashMap<>();
        params.put("ftoken", "ftoken-28");
        params.put("alipayUid", "2088-28");
        // The avatar bytes and the remote log id are sent along, but no assertion reads them.
        params.put("avatarData", new byte[]{1, 2, 3});
        params.put("remoteLogID", "log-28");
        Live2PayManager manager = Live2PayManager.getInstance(app);
        try {
            // Both callback methods are empty; the test judges the flow by the activity it starts.
            manager.startConfirm(params, new VerifyFinishCallback() {
                @Override
                public void onFinished(boolean eventHandled) {
                }

                @Override
                public void onResponse(Smile2PayResponse response) {
                }
            });
            // the container wraps the instrumentation the app sees: the host's own one records the starts
            Instrumentation host = ReflectionHelpers.callStaticMethod(
                    Class.forName("androidx.test.platform.app.InstrumentationRegistry"), "getInstrumentation");
            // Up to 500 rounds of idling the main looper, asking the host's shadow for a started
            // activity, and sleeping 20 ms.
            Intent started = null;
            for (int i = 0; i < 500 && started == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = ReflectionHelpers.callInstanceMethod(shadowOf(host), "getNextStartedActivity");
                Thread.sleep(20);
            }

            assertNotNull(started);
            assertEquals(ThunderActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(1, requests.size());
            // The uid passed as "alipayUid" reaches the server as "userId".
            assertEquals("live2pay", requests.get(0).getString("type"));
            assertEquals("ftoken-28", requests.get(0).getString("ftoken"));
            assertEquals("2088-28", requests.get(0).getString("userId"));
            // The startup data is read from the "startup_data" ext property of the provider's
            // current bio app.
            StartupData startupData = (StartupData) provider.getCurrentBioAppDescription().getExtProperty("startup_data");
            assertTrue(startupData.live2Pay);
            assertEquals("{\"barCode\":\"28-confirm\"}", manager.component.getResult());
        } finally {
            manager.stop();
            SmileToPayUtil.verifyEnd();
            provider.release();
            gateway.stop();
            // Clearing the static instance makes the next getInstance build a new manager.
            Live2PayManager.instance = null;
        }
    }
}
