package quavorio.ui.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Display;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
public class H5QuavoRioFlowTest {

    /**
     * An H5 page named by its light app (no url) asks the light-app server for its page with the
     * member card's pid and the app id; a refusal shows 请求出错[retCode] on the page.
     */
    @Test
    public void refusedLightAppShowsTheServersCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        List<PandoraLightAppInitializeRequest> asked = new CopyOnWriteArrayList<>();
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        gateway.serve("com.alipay.iotbsp.pandrola.lightapp.initialize", body -> {
            PandoraLightAppInitializeRequest request = PandoraLightAppInitializeRequest.parseFrom(body);
            asked.add(request);
            return PandoraLightAppInitializeResponse.newBuilder().setSuccess(false)
                    .setRetCode("NO_PAGE_" + request.getPid()).build().toByteArray();
        });
        gateway.start();
        List<H5Presentation> pages = new CopyOnWriteArrayList<>();
        try {
            H5Data data = new H5Data();
            data.appId = "2021000000000042";
            data.memberCardPid = "2088000000000019";
            data.needAuth = false;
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
            Intent host = UIFlowServiceImplTest.nextStartedActivity();
            Robolectric.buildActivity(CompActivity.class, host).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, pages.size());
            H5Presentation page = pages.get(0);
            for (int i = 0; i < 500 && page.errorView.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("请求出错[NO_PAGE_2088000000000019]", page.errorView.getText().toString());
            assertEquals(View.VISIBLE, page.errorView.getVisibility());
            assertNotNull(asked.get(0).getSdkInfoMap());
            assertEquals("2021000000000042", asked.get(0).getSdkInfoMap().get("appId"));
            flow.stop();
        } finally {
            gateway.stop();
        }
    }
}
