/*
 * Calls the common JS APIs of a running built-in mini-app through the engine and checks their
 * answers. The first test covers storage, the version, UI events sent as local broadcasts, and the
 * window and remote controls. The second covers RSA encryption and decryption with a generated
 * key, an HTTP GET against a local server, and the page report. Each test starts the app itself
 * and then looks it up by its id. The window and remote calls answer before their work ends, so
 * the test waits for their task groups.
 */
package com.alipay.iot.framework.tiny.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.iotiny.engine.MiniAppEngine;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.zoloz.common.app.AppInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RocketJsApiManagerTest {

    /**
     * A running mini-app keeps data in its storage, reads the app version and sends UI events to the
     * app; in a view with no window or remote of its own its window controls and remote messages
     * are answered.
     */
    @Test
    public void miniAppUsesTheCommonJsApis() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        TinyServiceImplTest.runBuiltInApp(new ArrayList<String>());
        MiniAppEngine.App app = MiniAppEngine.findApp(TinyServiceImplTest.BUILT_IN_APP);

        // setStorage answers "{}", and getStorage returns under "data" the value stored under the
        // same key.
        assertEquals("{}", MiniAppEngine.callJsApi(app, "setStorage", "{\"key\":\"k\",\"data\":\"v1\"}"));
        assertEquals("v1", JSONObject.parseObject(MiniAppEngine.callJsApi(app, "getStorage", "{\"key\":\"k\"}")).getString("data"));

        // The version name the mini-app reads is the host app's own version name.
        JSONObject version = JSONObject.parseObject(MiniAppEngine.callJsApi(app, "getVersionSync", "{}"));
        assertEquals(AppInfo.getInstance().getVersionName(), version.getString("versionName"));

        final List<String> events = new ArrayList<>();
        // Listens on the application's local broadcast manager for the UI-event action; the topic
        // and status of sendEvent arrive as intent extras, recorded here as "topic/status".
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("topic") + "/" + intent.getStringExtra("status"));
            }
        }, new IntentFilter("com.alipay.zoloz.smile.ACTION_UI_EVENT"));
        MiniAppEngine.callJsApi(app, "sendEvent", "{\"topic\":\"pay\",\"status\":\"done\"}");
        assertTrue(events.toString(), events.contains("pay/done"));

        // Both calls answer "{}" at once and hand their work to a task group; waiting for both
        // groups keeps that work from running into the next test.
        assertEquals("{}", MiniAppEngine.callJsApi(app, "controlTouch", "{\"enableTouch\":false}"));
        assertEquals("{}", MiniAppEngine.callJsApi(app, "sendMessageToRemote", "{\"action\":\"rocketResume\"}"));
        IoTServiceHost.awaitTaskGroupDone("tiny_WindowControlJsApi");
        IoTServiceHost.awaitTaskGroupDone("tiny_RemoteChannelJsApi");
    }

    /**
     * A running mini-app decrypts with a 2048-bit key what it encrypted, sends a GET request whose
     * data goes into the query, and has its page report answered.
     */
    @Test
    public void miniAppDecryptsRequestsAndReports() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        TinyServiceImplTest.runBuiltInApp(new ArrayList<String>());
        MiniAppEngine.App app = MiniAppEngine.findApp(TinyServiceImplTest.BUILT_IN_APP);

        // The public key is passed in its standard X.509 encoding and the private key in PKCS#8,
        // each Base64-encoded. The same JSON object is reused: text becomes the ciphertext, and
        // action and key switch for the decrypt call.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        JSONObject rsa = new JSONObject();
        rsa.put("action", "encrypt");
        rsa.put("text", "hello");
        rsa.put("key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        rsa.put("text", JSONObject.parseObject(MiniAppEngine.callJsApi(app, "rsa", rsa.toJSONString())).getString("text"));
        rsa.put("action", "decrypt");
        rsa.put("key", Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        assertEquals("hello", JSONObject.parseObject(MiniAppEngine.callJsApi(app, "rsa", rsa.toJSONString())).getString("text"));

        final List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free port. The handler records the method and URI and
        // answers 200 with a small JSON body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] body = "{\"ok\":true}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/q";
        // For GET, the data object goes into the query, so {"a":"1"} reaches the server as /q?a=1.
        JSONObject answer = JSONObject.parseObject(MiniAppEngine.callJsApi(app, "request",
                "{\"url\":\"" + url + "\",\"method\":\"GET\",\"data\":{\"a\":\"1\"}}"));
        // The server is stopped before the asserts; the request is already recorded because
        // callJsApi returns only after the response.
        server.stop(0);
        assertEquals("[GET /q?a=1]", requests.toString());
        assertEquals(200, answer.getIntValue("status"));

        // The page report answers "{}".
        assertEquals("{}", MiniAppEngine.callJsApi(app, "reportSpm", "{\"spmId\":\"a.b.c\",\"actionId\":\"clicked\"}"));
    }
}
