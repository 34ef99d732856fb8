package com.alipay.iot.component.bizoperation.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.api.ScanEasterManager;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ModuleItem;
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

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import boothgw.BoothServer;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecScanCodeEasterComponentTest {

    private final List<Bundle> results = new CopyOnWriteArrayList<>();

    /**
     * The scan-code easter egg: the booths the device pre-heats for scanned codes (one multiple build of the scan
     * slots) give an Alipay code's easter, which the bus component BPaaSScanEasterV1 shows in the scan easter view
     * (the booth bundle's layout) with the booth's mini-app until the customer closes it.
     */
    @Test
    public void scannedCodeShowsThePreHeatedEaster() throws Exception {
        View shown = scan("DF", "281234567890123456");
        assertNotNull(shown.findViewById(R.id.scancode_layout));
        assertTrue(((ViewGroup) shown.findViewById(R.id.container_h5)).getChildAt(0) instanceof CubeView);

        // the customer closes it: the window goes and the caller is answered
        shown.findViewById(R.id.exit_btn).performClick();
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> !results.isEmpty()));
        assertEquals("Q30000", results.get(0).getString("subCode"));
        assertTrue(windows().isEmpty());
    }

    /** An easter of an open app ("ZOO") first shows the tip; a tap on it opens the easter view for the code, which ends the easter when closed. */
    @Test
    public void openAppEasterShowsTheTipUntilTapped() throws Exception {
        View tip = scan("ZOO", "281234567890123457");
        assertNotNull(tip.findViewById(R.id.lottiePlaceHolder));
        tip.findViewById(R.id.lottiePlaceHolder).performClick();
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> windows().stream()
                .anyMatch(view -> view.findViewById(R.id.scancode_layout) != null)));
        windows().stream().filter(view -> view.findViewById(R.id.scancode_layout) != null).findFirst().get()
                .findViewById(R.id.exit_btn).performClick();
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> !results.isEmpty()));
        assertEquals("Q30000", results.get(0).getString("subCode"));
        // the tip goes a second after the easter view came up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(IoTServiceHost.runMainLooperUntil(10000, () -> windows().isEmpty()));
    }

    /** A call without params is answered as an input error, and frees the component for the next call. */
    @Test
    public void callWithoutParamsIsAnsweredAndFreesTheComponent() {
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecScanCodeEasterComponent.SCAN_CODE_COMPONENT_ID);
        component.localService(collector(), SoldeTecScanCodeEasterComponent.SCAN_CODE_COMPONENT_ID, null, "sub-1", new Bundle(), "trace-1");
        component.localService(collector(), SoldeTecScanCodeEasterComponent.SCAN_CODE_COMPONENT_ID, null, "sub-2", new Bundle(), "trace-2");
        assertEquals(2, results.size());
        assertEquals("input param error(Q30108)", results.get(0).getString("subMsg"));
        assertEquals("input param error(Q30108)", results.get(1).getString("subMsg"));
    }

    /** Pre-heats the Alipay scan slot's easter of the given type and scans a code; gives the window shown. */
    private View scan(String easterType, String code) throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        BoothServer booth = new BoothServer();
        booth.contents.put("D_SCANRESULT_SLOTS", "{\"timeoutCache\":600,\"easterType\":\"" + easterType
                + "\",\"engineSchema\":\"engine://platformapi/startapp?appId=" + TinyServiceImplTest.BUILT_IN_APP
                + "&type=cube\"}");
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
            // the pre-heat fills the cached entry field by field, its content last: wait for the content a scan takes
            assertTrue(IoTServiceHost.runMainLooperUntil(10000,
                    () -> easterType.equals(easterTypeOf(easters.getScanCodeBuildResp("D_SCANRESULT_SLOTS").content))));
        } finally {
            gateway.stop();
        }

        Bundle scan = new Bundle();
        scan.putString("token", code);
        scan.putString("tokenType", "barCode");
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecScanCodeEasterComponent.SCAN_CODE_COMPONENT_ID);
        component.localService(collector(), SoldeTecScanCodeEasterComponent.SCAN_CODE_COMPONENT_ID, scan, "sub-1", new Bundle(), "trace-1");
        assertTrue(String.valueOf(results), IoTServiceHost.runMainLooperUntil(10000, () -> !windows().isEmpty()));
        IoTServiceHost.awaitTaskGroupDone("BoothController");
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    /** A caller that keeps the component's answers in results. */
    private LocalService collector() {
        return new LocalService() {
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
        };
    }

    /** The easter type of a cached pre-heat content, as the entry parses it (null for none). */
    private static String easterTypeOf(String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        ContentData data = JSONObject.parseObject(content, ContentData.class);
        return JSONObject.parseObject(data.contentModuleList.get(0).data, ModuleItem.class).easterType;
    }

    private static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
