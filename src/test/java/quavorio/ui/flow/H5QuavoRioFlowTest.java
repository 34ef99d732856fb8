/*
 * Runs the H5 flow of a light app against a MobileGatewayServer on port 18700 that serves the
 * light-app initialize operation. lightAppServer records each decoded request in asked and answers
 * with a fixed response whose retCode is NO_PAGE_ followed by the request's pid. startPage grants
 * runtime permissions, starts the flow, and brings up the CompActivity the UI-flow service asked
 * for. It captures the H5Presentation through an overriding createPresentation. Each test waits
 * with await for the page to change, then checks the error text on a refusal or the loaded web
 * view on success, and stops the gateway in finally.
 */
package quavorio.ui.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.webkit.WebView;

import com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel.PandoraLightAppInitializeRequest;
import com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel.PandoraLightAppInitializeResponse;
import com.alipay.bizoperation.framework.zoloz.component.data.H5Data;
import com.alipay.iot.middleware.uiflow.biz.comp.UIFlowServiceImplTest;
import com.alipay.iot.middleware.uiflow.biz.ui.CompActivity;
import com.alipay.zoloz.component.ui.H5Presentation;
import com.alipay.zoloz.uiflow.flow.FlowListener;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

import mobilegw.MobileGatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class H5QuavoRioFlowTest {
    /**
     * JUnit makes a fresh instance for each test, so each test sees only the requests its own
     * gateway received. The list is written on the gateway's thread and read on the test thread.
     */
    private final List<PandoraLightAppInitializeRequest> asked = new CopyOnWriteArrayList<>();

    /**
     * An H5 page named by its light app (no url) asks the light-app server for its page with the
     * member card's pid and the app id; a refusal shows 请求出错[retCode] on the page.
     */
    @Test
    public void refusedLightAppShowsTheServersCode() throws Exception {
        MobileGatewayServer gateway = lightAppServer(PandoraLightAppInitializeResponse.newBuilder().setSuccess(false));
        try {
            H5Presentation page = startPage();
            await(() -> page.errorView.getVisibility() == View.VISIBLE);

            // The server names the retCode after the pid, so member card pid 2088000000000019
            // gives NO_PAGE_2088000000000019 inside the 请求出错[...] text.
            assertEquals("请求出错[NO_PAGE_2088000000000019]", page.errorView.getText().toString());
            // The app id set on H5Data in startPage must reach the first request's sdkInfo map
            // under the key appId.
            assertEquals("2021000000000042", asked.get(0).getSdkInfoMap().get("appId"));
        } finally {
            gateway.stop();
        }
    }

    /** The server's page (its url and sub-path) is loaded in the H5 container's web view on the page. */
    @Test
    public void servedLightAppLoadsItsPage() throws Exception {
        MobileGatewayServer gateway = lightAppServer(PandoraLightAppInitializeResponse.newBuilder().setSuccess(true)
                .setUrl("https://lightapp.example/index.html").setSubUrl("card").setAppId("2021000000000042"));
        try {
            H5Presentation page = startPage();
            await(() -> page.h5View != null);

            // Exactly one child is expected: the web view is added to the container once.
            assertEquals(1, page.h5Container.getChildCount());
            assertTrue(page.h5View instanceof WebView);
            String loaded = shadowOf((WebView) page.h5View).getLastLoadedUrl();
            // Only the prefix is checked, which leaves room for whatever follows the server's url,
            // such as the sub-path.
            assertTrue(loaded, loaded.startsWith("https://lightapp.example/index.html"));
            assertEquals(View.GONE, page.errorView.getVisibility());
        } finally {
            gateway.stop();
        }
    }

    /** The light-app server of the gateway stand-in: answers with the given response, its retCode named after the pid. */
    private MobileGatewayServer lightAppServer(PandoraLightAppInitializeResponse.Builder answer) throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve("com.alipay.iotbsp.pandrola.lightapp.initialize", body -> {
            PandoraLightAppInitializeRequest request = PandoraLightAppInitializeRequest.parseFrom(body);
            asked.add(request);
            // retCode is set on the shared builder before each build, so each answer names the pid
            // of the request it answers.
            return answer.setRetCode("NO_PAGE_" + request.getPid()).build().toByteArray();
        });
        gateway.start();
        return gateway;
    }

    /** Starts the H5 flow of a light app through the UI-flow service and its host activity; returns its page. */
    private static H5Presentation startPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions the flow may check, so none of them is missing when the page
        // comes up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        List<H5Presentation> pages = new CopyOnWriteArrayList<>();
        H5Data data = new H5Data();
        data.appId = "2021000000000042";
        data.memberCardPid = "2088000000000019";
        data.needAuth = false;
        // The anonymous subclass records every page the flow creates. The list is copy-on-write
        // because createPresentation may run off the test thread.
        H5QuavoRioFlow flow = new H5QuavoRioFlow(app, data) {
            @Override
            public CompBasePresentation createPresentation(Context context, Display display, H5Data data, PageProxy proxy) {
                H5Presentation page = (H5Presentation) super.createPresentation(context, display, data, proxy);
                pages.add(page);
                return page;
            }
        };
        flow.start(new FlowListener() {
            @Override
            public void onEvent(String event) {
            }

            @Override
            public void onResult(int code, String result, String detail, Map<String, Object> extInfo) {
            }

            @Override
            public void onShow(String pageName, boolean isInApp) {
            }
        });
        // Robolectric does not launch activities that are started, so the intent the UI-flow
        // service sent is taken from UIFlowServiceImplTest and the host activity is built from it
        // by hand.
        Intent host = UIFlowServiceImplTest.nextStartedActivity();
        Robolectric.buildActivity(CompActivity.class, host).setup();
        // Idling the main looper lets the presentation be created before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one page must have been created; the test returns it for the caller to inspect.
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeping lets the gateway's reply arrive on its own thread, and idling then runs
        // whatever it posted to the main looper. The condition is checked before each pass.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a timeout fails with this message
        // rather than with a later null or visibility error.
        assertTrue("no answer in time", condition.getAsBoolean());
    }
}
