/*
 * Runs a merchant-side verify under Robolectric and checks that it broadcasts the pre-zimId
 * interval taken from the server's answer. The test grants the permissions and overlay drawing
 * first, then routes the Smile2Pay bind intent to a service created in-process by a
 * ServiceController. It installs a client and calls verify with a zim init answer whose client
 * config sets the interval to 30. It then turns the main looper and searches the application's
 * sent broadcasts with find until the pre-zimId action appears. The finally block ends the verify,
 * releases the provider and destroys the service.
 */
package app.precapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.zoloz.smile2pay.Smile2PayService;
import com.alipay.zoloz.smile2pay.internal.ZolozImpl;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.alipay.zoloz.zface.orange.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class ParamsManagerTest {

    /**
     * A merchant app's verify (after its install), with the server's client config (in its zim init answer) naming an interval for pre-fetching zimIds
     * (capture.pre_zimid_interval), tells the vending apps that interval by broadcast
     * (com.alipay.zoloz.vending.pre.zimid) when the verify's parameters are set up.
     */
    @Test
    public void verifyBroadcastsTheConfiguredPreZimIdInterval() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The grants are made before any service is created, so checks made during create, install
        // and verify already see them.
        shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS_REQUEST);
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent("com.alipay.zoloz.smile2pay.Smile2PayService").setPackage("com.alipay.zoloz.smile");
        ServiceController<Smile2PayService> controller = Robolectric.buildService(Smile2PayService.class, intent).create();
        // With this mapping, a bindService for this exact intent connects to the binder from the
        // controller's own service, which keeps the whole exchange inside the test process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, Smile2PayService.class), controller.get().onBind(intent));
        // The provider is fetched before the try block so the finally block can release it.
        QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        try {
            ZolozImpl client = new ZolozImpl(app);
            Map<String, Object> merchant = new HashMap<>();
            merchant.put("merchantId", "2088000000000001");
            client.install(merchant);
            // the server's zim init answer the merchant app hands on: its face-pay info's client config
            JSONObject capture = new JSONObject();
            // The answer is built as JSON nested inside JSON strings. The capture object sits in
            // clientConfig, which is serialised into facepayInfo, which is serialised as
            // facepayInfoMap into extParams, and zimInit is serialised once more as zimInitResp.
            // Collapsing any of these layers would change the shape the verify has to parse.
            capture.put("pre_zimid_interval", 30);
            JSONObject clientConfig = new JSONObject();
            clientConfig.put("capture", capture);
            JSONObject facepayInfo = new JSONObject();
            facepayInfo.put("clientConfig", clientConfig.toJSONString());
            JSONObject extParams = new JSONObject();
            extParams.put("facepayInfoMap", facepayInfo.toJSONString());
            JSONObject zimInit = new JSONObject();
            zimInit.put("extParams", extParams);
            Map<String, Object> params = new HashMap<>();
            params.put("zimInitResp", zimInit.toJSONString());
            // The callback is empty because the test checks the broadcast, not the verify's
            // response.
            client.verify("zim-1", params, new VerifyCallback() {
                @Override
                public void onResponse(Smile2PayResponse response) {
                }
            });
            Intent sent = null;
            // Up to 200 rounds with a 50 ms sleep between them give the broadcast about 10 seconds
            // to appear.
            for (int i = 0; i < 200 && sent == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                sent = find(shadowOf(app).getBroadcastIntents());
                if (sent == null) {
                    Thread.sleep(50);
                }
            }
            assertTrue(sent != null);
            // The default of -1 makes a missing extra fail the check instead of reading as zero.
            assertEquals(30, sent.getIntExtra("pre_zimid_interval", -1));
        } finally {
            SmileToPayUtil.verifyEnd();
            provider.release();
            controller.destroy();
        }
    }

    /**
     * Returns the first sent intent whose action matches, or null when there is none, including
     * when nothing was sent.
     */
    private static Intent find(List<Intent> sent) {
        for (Intent intent : sent) {
            if ("com.alipay.zoloz.vending.pre.zimid".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
