package com.alipay.iot.framework.soldetec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alipay.iot.framework.soldetec.api.ServiceResult;
import com.alipay.iot.framework.soldetec.api.SoldeTecServiceCallback;
import com.alipay.iot.framework.soldetec.biz.service.SoldeTecLocalService;
import com.alipay.iot.soldetec.api.IBPaaSService2;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.SoldeTecInitCallback;
import com.alipay.iot.soldetec.api.SoldeTecService2;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.soldetec.api.service.IInitCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;

import filecloud.FileCloudServer;
import fi.iki.elonen.NanoHTTPD;
import mobilegw.MobileGatewayServer;
import soldetecgw.SoldeTecServiceServer;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The host's part in the bus tests: it serves bindService and waits for answers on other threads. */
public final class SoldeTecTestHost {
    /** The gateway port of the setting mobilegw.url; the file cloud's port is the test's own. */
    private static final int GATEWAY_PORT = 18700;
    private static final int FILE_PORT = 18741;

    private static MobileGatewayServer sGateway;
    private static FileCloudServer sFiles;
    public static SoldeTecServiceServer server;

    private SoldeTecTestHost() {
    }

    /** The bus's server behind the RPC gateway, and the file cloud its service files come from. */
    public static void startServers(File dir) throws IOException {
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        sGateway = new MobileGatewayServer(GATEWAY_PORT);
        server = new SoldeTecServiceServer();
        server.serveOn(sGateway);
        sGateway.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        sFiles = new FileCloudServer(FILE_PORT, dir);
        sFiles.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public static void stopServers() {
        sGateway.stop();
        sFiles.stop();
    }

    /** Puts a service's DSL on the file cloud and into the app's config on the server. */
    public static void publish(String appId, String appVersion, String serviceCode, String dsl) throws Exception {
        byte[] bytes = dsl.getBytes(StandardCharsets.UTF_8);
        JSONObject detail = new JSONObject();
        detail.put("serviceCode", serviceCode);
        detail.put("version", "1");
        detail.put("fileName", serviceCode + ".sc");
        detail.put("fileUrl", "http://127.0.0.1:" + FILE_PORT + "/file/download?fileIds=" + sFiles.store(bytes));
        detail.put("fileMd5", md5(bytes));
        detail.put("isSign", "00");
        JSONObject app = server.apps.get(appId);
        if (app == null || !appVersion.equals(app.getString("appVersion"))) {
            app = new JSONObject();
            app.put("appId", appId);
            app.put("appVersion", appVersion);
            app.put("serviceDetails", new JSONArray());
            server.apps.put(appId, app);
        }
        app.getJSONArray("serviceDetails").add(detail);
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static void serve(Intent intent, ComponentName name, IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
    }

    /** This app's own LocalService, which the bus binds by its component name (with the device's apps the start binds). */
    public static void serveLocalService() {
        IoTServiceHost.install(RuntimeEnvironment.getApplication());
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), SoldeTecLocalService.class);
        serve(new Intent().setComponent(name), name, Robolectric.setupService(SoldeTecLocalService.class).onBind(null));
    }

    /** Serves the bus to clients that bind it by its action and this app's package. */
    public static void serveBus() {
        Intent intent = new Intent("com.alipay.iot.soldetec.api.SoldeTecService2")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        serve(intent, new ComponentName(RuntimeEnvironment.getApplication(), SoldeTecService2.class),
                Robolectric.setupService(SoldeTecService2.class).onBind(intent));
    }

    /** The client SDK of this process connected to the bus with the app inited; null on success, else the error. */
    public static String initClient(String appId) {
        serveLocalService();
        serveBus();
        final AtomicReference<String> outcome = new AtomicReference<>();
        SoldeTecApi.getInstance().init(RuntimeEnvironment.getApplication(), appId, "1.0", new Bundle(),
                new SoldeTecInitCallback() {
                    @Override
                    public void onSuccess() {
                        outcome.set("");
                    }

                    @Override
                    public void onFail(String error) {
                        outcome.set(error);
                    }
                });
        await(() -> outcome.get() != null);
        return outcome.get().isEmpty() ? null : outcome.get();
    }

    /** The bus as a partner app binds it. */
    public static IBPaaSService2 bus() {
        Intent intent = new Intent("com.alipay.iot.soldetec.api.SoldeTecService2");
        return IBPaaSService2.Stub.asInterface(Robolectric.setupService(SoldeTecService2.class).onBind(intent));
    }

    /** Inits the app on the bus; gives null on success, else the failure's sub code. */
    public static String init(IBPaaSService2 bus, String appId) throws Exception {
        Bundle extInfo = new Bundle();
        extInfo.putString("appId", appId);
        extInfo.putString("packageName", "com.example.partner");
        extInfo.putString("version", "1.0");
        final AtomicReference<String> outcome = new AtomicReference<>();
        bus.init(extInfo, new IInitCallback.Stub() {
            @Override
            public void onSuccess() {
                outcome.set("");
            }

            @Override
            public void onFail(String subCode, String message) {
                outcome.set(subCode);
            }
        });
        await(() -> outcome.get() != null);
        return outcome.get().isEmpty() ? null : outcome.get();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void await(BooleanSupplier condition) {
        assertTrue("no answer in time", IoTServiceHost.runMainLooperUntil(20000, condition));
    }

    /** The response of a bus call. */
    public static ServiceResult call(Consumer<SoldeTecServiceCallback> call) {
        final AtomicReference<ServiceResult> result = new AtomicReference<>();
        call.accept(new SoldeTecServiceCallback() {
            @Override
            public void onResponse(ServiceResult serviceResult) {
                result.set(serviceResult);
            }

            @Override
            public void onEvent(String type, String event, Bundle bundle) {
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }
}
