package com.alipay.iot.component.bizoperation.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alipay.bizoperation.framework.booth.api.ScanEasterManager;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodePreHotUtil;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.soldetec.api.service.LocalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import boothgw.BoothServer;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecScanCodeEasterComponentTest {

    /**
     * The scan-code easter egg: the booths the device pre-heats for scanned codes (one multiple build of the scan
     * slots) give an Alipay code's easter, which the bus component BPaaSScanEasterV1 shows in the scan easter view
     * (the booth bundle's layout) with the booth's mini-app until the customer closes it.
     */
    @Test
    public void scannedCodeShowsThePreHeatedEaster() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        BoothServer booth = new BoothServer();
        booth.contents.put("D_SCANRESULT_SLOTS", "{\"timeoutCache\":600,\"easterType\":\"DF\",\"engineSchema\":"
                + "\"engine://platformapi/startapp?appId=" + TinyServiceImplTest.BUILT_IN_APP + "&type=cube\"}");
        booth.serveOn(gateway);
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            // the mini-app container the booth service starts 60 s after the start
            ServiceManager.getInstance().getService(OperationManager.class).init();
            TinyService tiny = ServiceManager.getInstance().getService(TinyService.class);
            assertTrue(IoTServiceHost.runMainLooperUntil(10000, tiny::isCanUse));
            // the start's pre-heat ran before this server was up: the program's refresh asks again
            ScanCodePreHotUtil.onlyCallNewCommon();
            ScanEasterManager easters = ServiceManager.getInstance().getService(ScanEasterManager.class);
            assertTrue(IoTServiceHost.runMainLooperUntil(10000,
                    () -> easters.getScanCodeBuildResp("D_SCANRESULT_SLOTS").content != null));

            final List<Bundle> results = new CopyOnWriteArrayList<>();
            Bundle scan = new Bundle();
            scan.putString("token", "281234567890123456");
            scan.putString("tokenType", "barCode");
            SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecScanCodeEasterComponent.SCAN_CODE_COMPONENT_ID);
            component.localService(new LocalService() {
                @Override
                public int onResult(String componentId, Bundle result, String subscribeId) {
                    results.add(result);
                    return 0;
                }

                @Override
                public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
                }

                @Override
                public void onDismiss(String componentId, Bundle param, String subscribeId) {
                }
            }, SoldeTecScanCodeEasterComponent.SCAN_CODE_COMPONENT_ID, scan, "sub-1", new Bundle(), "trace-1");

            WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
            assertTrue(String.valueOf(results), IoTServiceHost.runMainLooperUntil(10000,
                    () -> !((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty()));
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
            assertEquals(1, views.size());
            assertNotNull(views.get(0).findViewById(R.id.scancode_layout));
            assertTrue(((ViewGroup) views.get(0).findViewById(R.id.container_h5)).getChildAt(0) instanceof CubeView);

            // the customer closes it: the window goes and the caller is answered
            views.get(0).findViewById(R.id.exit_btn).performClick();
            assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> !results.isEmpty()));
            assertEquals("Q30000", results.get(0).getString("subCode"));
            assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty());
        } finally {
            gateway.stop();
            IoTServiceHost.awaitTaskGroupDone("BoothController");
        }
    }
}
