package com.alipay.iot.component.bizoperation.impl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.BoothQuery;
import com.alipay.bizoperation.framework.smile.api.ConfigManager;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.iot.sdk.message.MessageComeCallback;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.soldetec.payresult.impl.booth.BoothLocalMemory;
import com.alipay.zoloz.manager.MqttManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.soldetec.api.service.LocalService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import boothgw.BoothServer;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecEasterBoothComponentTest {
    /** Takes the results the component gives. */
    static class Answers extends LocalService {
        final List<Bundle> results = new CopyOnWriteArrayList<>();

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
    }

    private static Bundle call(Bundle params) throws InterruptedException {
        SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecEasterBoothComponent.COMPONENT_ID);
        Answers answers = new Answers();
        Bundle caller = new Bundle();
        caller.putString("appId", "2021012");
        component.localService(answers, SoldeTecEasterBoothComponent.COMPONENT_ID, params, "sub-1", caller, "trace-1");
        for (int i = 0; i < 200 && answers.results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answers.results.isEmpty() ? null : answers.results.get(0);
    }

    /**
     * The face easter egg: a preload builds the booth token of the face token on the dsp booth (no space code
     * given: the component's default slot D_RESULT_CAIDAN), a render of that token fetches its content from the
     * available booth and shows the easter view (the booth bundle's layout, ids 0x3e…) with the content's H5 page
     * on the screen. A token renders once; an unknown option is refused.
     */
    @Test
    public void preloadedEasterIsShown() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        BoothServer booth = new BoothServer();
        booth.contents.put("D_RESULT_CAIDAN", "{\"modules\":[{\"displayTime\":\"10\",\"itemType\":\"H5\","
                + "\"data\":\"{\\\"url\\\":\\\"https://booth.example/easter.html\\\"}\"}]}");
        booth.serveOn(gateway);
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            Bundle preload = new Bundle();
            preload.putString("option", "preload");
            preload.putString("token", "ft-egg");
            preload.putString("tokenType", "ftoken");
            preload.putString("ext", "{\"merchantId\":\"m-1\"}");
            Bundle built = call(preload);
            assertNotNull(built);
            String boothToken = built.getBundle("result").getString("boothToken");
            assertEquals("D_RESULT_CAIDAN-ft-egg", boothToken);

            Bundle render = new Bundle();
            render.putString("option", "render");
            render.putString("token", boothToken);
            render.putString("tokenType", "ftoken");
            call(render);
            View shown = shownView();
            ViewGroup container = shown.findViewById(R.id.container_h5);
            assertNotNull(shown.findViewById(R.id.view_group));
            assertTrue(container.getChildAt(0) instanceof WebView);

            // a booth token is shown once: a second render of it is refused
            Bundle again = call(render);
            assertEquals("Q70104", again.getString("subCode"));
            render.putString("option", "show");
            assertEquals("E69003", call(render).getString("subCode"));
        } finally {
            gateway.stop();
        }
    }
    /**
     * Booth content that the server pushes over MQTT (key iotBoothContent, which the device-ready valve's
     * BoothMqttService takes) for a preloaded token is what the token's render shows; the booth's own answer to
     * the content fetch the preload starts, coming after the push, does not replace it.
     */
    @Test
    public void pushedContentIsRendered() throws Exception {
        // the preload's background fetch asks the booth at once and the device keeps a token's first content:
        // the booth answers only once the push is made, else the test would race that fetch
        CountDownLatch pushed = new CountDownLatch(1);
        MobileGatewayServer gateway = new MobileGatewayServer(18700) {
            @Override
            public void serve(String operationType, Operation operation) {
                super.serve(operationType, !BoothServer.OP_AVAILABLE_BUILD.equals(operationType) ? operation : body -> {
                    pushed.await(10, TimeUnit.SECONDS);
                    return operation.answer(body);
                });
            }
        };
        BoothServer booth = new BoothServer();
        booth.contents.put("D_RESULT_PUSH", easter("https://booth.example/asked.html"));
        booth.serveOn(gateway);
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            assertTrue(IoTServiceHost.activateDevice("2088000000000121"));
            Bundle preload = new Bundle();
            preload.putString("option", "preload");
            preload.putString("token", "ft-push");
            preload.putString("tokenType", "ftoken");
            preload.putString("spaceCode", "D_RESULT_PUSH");
            preload.putString("ext", "{\"merchantId\":\"m-1\"}");
            String boothToken = call(preload).getBundle("result").getString("boothToken");

            JSONObject content = JSONObject.parseObject(easter("https://booth.example/pushed.html"));
            content.put("boothToken", boothToken);
            JSONObject payResult = new JSONObject();
            payResult.put("boothContent", content.toJSONString());
            JSONObject message = new JSONObject();
            message.put("content", payResult.toJSONString());
            MessageComeCallback sdkSide = (MessageComeCallback) ServiceManager.getInstance().getService(MqttManager.class);
            // the valve registers the push service on its own thread once the device is ready
            for (int i = 0; i < 50 && BoothLocalMemory.getInstance().get(boothToken) == null; i++) {
                sdkSide.onMessageCome("m-" + i, "iotBoothContent", System.currentTimeMillis(), message.toJSONString());
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            pushed.countDown();

            Bundle render = new Bundle();
            render.putString("option", "render");
            render.putString("token", boothToken);
            render.putString("tokenType", "ftoken");
            call(render);
            WebView page = (WebView) ((ViewGroup) shownView().findViewById(R.id.container_h5)).getChildAt(0);
            assertEquals("https://booth.example/pushed.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            pushed.countDown();
            gateway.stop();
        }
    }

    /**
     * With the offscreen booth closed by the server's config (PayResult closeOffscreenBooth), a preloaded token whose
     * content the booth did not have yet when the device asked keeps no content on the device: its render fetches
     * the content from the booth and shows it.
     */
    @Test
    public void renderFetchesTheContentTheDeviceHasNot() throws Exception {
        AtomicInteger queries = new AtomicInteger();
        CountDownLatch ready = new CountDownLatch(1);
        MobileGatewayServer gateway = new MobileGatewayServer(18700) {
            @Override
            public void serve(String operationType, Operation operation) {
                super.serve(operationType, !BoothServer.OP_QUERY.equals(operationType) ? operation : body -> {
                    queries.incrementAndGet();
                    return ready.getCount() == 0 ? operation.answer(body) : BoothQuery.BoothQueryRes.newBuilder()
                            .setSuccess(false).setRetCode("BOOTH_NOT_EXIST").build().toByteArray();
                });
            }
        };
        gateway.configs.put("smileMiscConfig", "{\"PayResult\":{\"closeOffscreenBooth\":true,\"closeBoothLoop\":true,"
                + "\"boothRpcLoopLimit\":1}}");
        String data = Base64.getUrlEncoder().encodeToString("{\"url\":\"https://booth.example/fetched.html\"}"
                .getBytes(StandardCharsets.UTF_8));
        BoothServer booth = new BoothServer();
        booth.contents.put("D_RESULT_FETCH", "{\"engine_type\":\"h5\",\"content_list\":[{\"timeout\":10,"
                + "\"url\":\"https://booth.example/fetched.html\",\"data\":\"" + data + "\"}]}");
        booth.serveOn(gateway);
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        ConfigManager configManager = ServiceManager.getInstance().getService(ConfigManager.class);
        try {
            // the config sync needs the device's serial and an apdid token (given back at the end)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            ShadowBuild.setSerial("SN-EGG-01");
            SdkService.setFact("apdidtoken", "apdid-egg");
            assertTrue(IoTServiceHost.activateDevice("2088000000000122"));
            // a sync within 5 s of the last one is dropped: ask again until one runs
            boolean closed = false;
            for (int i = 0; i < 20 && !closed; i++) {
                configManager.update();
                Thread.sleep(1000);
                closed = configManager.getValue("PayResult", "closeOffscreenBooth", Boolean.FALSE);
            }
            assertTrue(closed);

            Bundle preload = new Bundle();
            preload.putString("option", "preload");
            preload.putString("token", "ft-fetch");
            preload.putString("tokenType", "ftoken");
            preload.putString("spaceCode", "D_RESULT_FETCH");
            preload.putString("ext", "{\"merchantId\":\"m-1\"}");
            String boothToken = call(preload).getBundle("result").getString("boothToken");
            // the preload's one content fetch is refused; the booth has the content from then on
            for (int i = 0; i < 100 && queries.get() == 0; i++) {
                Thread.sleep(50);
            }
            ready.countDown();

            Bundle render = new Bundle();
            render.putString("option", "render");
            render.putString("token", boothToken);
            render.putString("tokenType", "ftoken");
            call(render);
            WebView page = (WebView) ((ViewGroup) shownView().findViewById(R.id.container_h5)).getChildAt(0);
            assertEquals("https://booth.example/fetched.html", shadowOf(page).getLastLoadedUrl());
        } finally {
            ready.countDown();
            // the process keeps the synced misc config: sync once more without it, so later tests' configs are taken
            gateway.configs.clear();
            for (int i = 0; i < 20 && configManager.getValue("PayResult", "closeOffscreenBooth", Boolean.FALSE); i++) {
                configManager.update();
                Thread.sleep(1000);
            }
            gateway.stop();
            SdkService.setFact("apdidtoken", null);
        }
    }

    /**
     * Offscreen content the device holds for a rendered token, with two modules, shows each module's page in its
     * own offscreen view beside the easter.
     */
    @Test
    public void offscreenModulesShowTheirOwnPages() throws Exception {
        MobileGatewayServer gateway = new MobileGatewayServer(18700);
        BoothServer booth = new BoothServer();
        booth.contents.put("D_RESULT_OFF", easter("https://booth.example/main.html"));
        booth.serveOn(gateway);
        gateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        try {
            Bundle preload = new Bundle();
            preload.putString("option", "preload");
            preload.putString("token", "ft-off");
            preload.putString("tokenType", "ftoken");
            preload.putString("spaceCode", "D_RESULT_OFF");
            preload.putString("ext", "{\"merchantId\":\"m-1\"}");
            String boothToken = call(preload).getBundle("result").getString("boothToken");
            BoothLocalMemory.getInstance().pushOffscreenContent(boothToken,
                    easter("https://booth.example/first.html", "https://booth.example/second.html"), "2.0");

            Bundle render = new Bundle();
            render.putString("option", "render");
            render.putString("token", boothToken);
            render.putString("tokenType", "ftoken");
            call(render);
            WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
            List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
            for (int i = 0; i < 200 && views.size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
            }
            List<String> pages = new ArrayList<>();
            for (View view : views) {
                pages.add(shadowOf((WebView) ((ViewGroup) view.findViewById(R.id.container_h5)).getChildAt(0)).getLastLoadedUrl());
            }
            assertTrue(pages.toString(), pages.contains("https://booth.example/first.html"));
            assertTrue(pages.toString(), pages.contains("https://booth.example/second.html"));
        } finally {
            gateway.stop();
        }
    }

    private static String easter(String... urls) {
        StringBuilder modules = new StringBuilder();
        for (String url : urls) {
            modules.append(modules.length() > 0 ? "," : "").append("{\"displayTime\":\"10\",\"itemType\":\"H5\","
                    + "\"data\":\"{\\\"url\\\":\\\"").append(url).append("\\\"}\"}");
        }
        return "{\"modules\":[" + modules + "]}";
    }

    private static View shownView() throws InterruptedException {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        for (int i = 0; i < 200 && views.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        }
        assertEquals(1, views.size());
        return views.get(0);
    }
}
