/*
 * Drives CLocalRocketService end to end through Messengers, in the way a client process would use
 * it. Each test binds the service with a process name, sends numbered messages keyed by a remote
 * rocket id, and records each reply the service sends back to the client's Messenger as a short
 * string in replies. Under the paused looper nothing runs until the main looper is idled, so
 * awaitReplies and the polling loops idle it between short sleeps. The second test also reaches
 * into the rendered mini-app through MiniAppEngine to call JS APIs and read the events it
 * received.
 */
package com.alipay.iot.iotiny.cl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.Surface;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.TinyServiceImplTest;
import com.alipay.iot.framework.tiny.api.TinyService;
import com.alipay.iot.iotiny.engine.MiniAppEngine;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CLocalRocketServiceTest {
    /**
     * A copy-on-write list, so the wait loops can read its size and contents while the client
     * handler appends to it.
     */
    private final List<String> replies = new CopyOnWriteArrayList<>();

    /**
     * Every request carries the rocket id under "remote_rocket_id". A null client leaves replyTo
     * empty, so the service has no Messenger to answer that message on.
     */
    private static Message message(int what, String remoteRocketId, Messenger client) {
        Message msg = Message.obtain(null, what);
        msg.getData().putString("remote_rocket_id", remoteRocketId);
        msg.replyTo = client;
        return msg;
    }

    /**
     * A what-3 message names a method and its parameter bundle. The tests send it with no replyTo,
     * so any answer reaches the client that registered the rocket.
     */
    private static Message call(String remoteRocketId, String method, Bundle params) {
        Message msg = message(3, remoteRocketId, null);
        msg.getData().putString("method_name", method);
        msg.getData().putBundle("params", params);
        return msg;
    }

    /**
     * Waits at most about 5 s (500 rounds of idle plus 10 ms). It returns quietly on timeout and
     * leaves the failure to the caller's assertion, which then prints what did arrive.
     */
    private void awaitReplies(int count) throws InterruptedException {
        for (int i = 0; i < 500 && replies.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A client process binds the service, creates a rocket, starts a mini-app on it and hands it a surface: the app launches there. */
    @Test
    public void clientRendersAMiniAppInTheService() throws Exception {
        // The tiny service must be initialised before the rocket service can start an app.
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        // onBind is called directly on the built service. The "process_name" extra names the
        // binding process.
        Messenger server = new Messenger(Robolectric.buildService(CLocalRocketService.class).create().get()
                .onBind(new Intent().putExtra("process_name", "client")));
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                // Records "what:rocketId", and for what 1 also ":appId:code". A launch of the
                // built-in app with code 0 on r1 becomes "1:r1:<app id>:0".
                replies.add(msg.what + ":" + data.getString("remote_rocket_id") + (msg.what == 1 ? ":" + data.getString("app_id") + ":" + data.getInt("code") : ""));
            }
        });

        server.send(message(1, "r1", client));
        awaitReplies(1);
        // Registering r1 (what 1) is answered by exactly one what-4 reply naming r1 before
        // anything else is sent.
        assertEquals("[4:r1]", replies.toString());

        Bundle start = new Bundle();
        start.putString("app_id", TinyServiceImplTest.BUILT_IN_APP);
        server.send(call("r1", "start_app", start));
        Bundle surface = new Bundle();
        surface.putParcelable("surface", new Surface(new SurfaceTexture(false)));
        surface.putInt("format", PixelFormat.RGBA_8888);
        surface.putInt("width", 800);
        surface.putInt("height", 480);
        // The surface call carries the format and an 800×480 size along with the Surface.
        server.send(call("r1", "on_surface_changed", surface));
        awaitReplies(2);
        // contains is used rather than equality, since the launch reply only has to be among the
        // replies. The list is printed if it is missing.
        assertTrue(replies.toString(), replies.contains("1:r1:" + TinyServiceImplTest.BUILT_IN_APP + ":0"));
    }

    /**
     * The mini-app a partner app has rendered here registers for the partner's messages (answered)
     * and hears one the partner sends (what 4); a mini-app that did not register does not; the
     * mini-app's sendMessageToRemote reaches the partner as the message "jsEvent".
     */
    @Test
    public void partnerAndItsMiniAppExchangeMessages() throws Exception {
        ServiceManager.getInstance().getService(TinyService.class).init(false);
        Messenger server = new Messenger(Robolectric.buildService(CLocalRocketService.class).create().get()
                .onBind(new Intent().putExtra("process_name", "partner")));
        Messenger partner = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle message = msg.getData().getBundle("message");
                replies.add(msg.what + (msg.what == 5 ? ":" + msg.getData().getString("message_name") + ":"
                        + message.getString("jsName") + ":" + message.getString("jsParams") : ""));
            }
        });
        server.send(message(1, "r2", partner));
        Bundle start = new Bundle();
        start.putString("app_id", TinyServiceImplTest.BUILT_IN_APP);
        server.send(call("r2", "start_app", start));
        Bundle surface = new Bundle();
        surface.putParcelable("surface", new Surface(new SurfaceTexture(false)));
        surface.putInt("format", PixelFormat.RGBA_8888);
        surface.putInt("width", 800);
        surface.putInt("height", 480);
        server.send(call("r2", "on_surface_changed", surface));
        awaitReplies(2);
        // The app rendered for the partner is reached through the delegate the service keeps under
        // "r2". The second app is started apart from the service, so it has no partner.
        MiniAppEngine.App rendered = MiniAppEngine.appOf(CLocalRocketService.getRocketDelegate("r2"));
        MiniAppEngine.App other = MiniAppEngine.appOf(TinyServiceImplTest.runBuiltInApp(new ArrayList<String>()).getRocket());

        // Registering with an empty JSON argument returns "{}" and subscribes only this app to the
        // partner's messages.
        assertEquals("{}", MiniAppEngine.callJsApi(rendered, "registerRocketInfo", "{}"));
        Message post = message(4, "r2", null);
        post.getData().putString("message_name", "AppData");
        Bundle data = new Bundle();
        data.putString("amount", "12.00");
        post.getData().putBundle("message", data);
        server.send(post);
        // The partner's message name is joined by a colon to its bundle as JSON; "amount"="12.00"
        // becomes {"amount":"12.00"}.
        String heard = "AppData:{\"amount\":\"12.00\"}";
        // The message is delivered asynchronously, so the events are polled for up to about 5 s.
        for (int i = 0; i < 500 && !rendered.events.contains(heard); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(rendered.events.toString(), rendered.events.contains(heard));
        // The unregistered app must not hear the message.
        assertFalse(other.events.toString(), other.events.contains(heard));

        assertEquals("{}", MiniAppEngine.callJsApi(rendered, "sendMessageToRemote", "{\"action\":\"rocketResume\"}"));
        awaitReplies(3);
        // This partner handler prints details only for what 5. The full order is the what-4 reply,
        // the launch (what 1), then the forwarded JS call as message "jsEvent".
        assertEquals("[4, 1, 5:jsEvent:sendMessageToRemote:{\"action\":\"rocketResume\"}]", replies.toString());
        // Waits for the background work of both JS APIs to finish, so none of it outlives the
        // test.
        IoTServiceHost.awaitTaskGroupDone("tiny_RegisterRocketInfoJsApi");
        IoTServiceHost.awaitTaskGroupDone("tiny_RemoteChannelJsApi");
        // A final what-2 message is sent for r2, with no reply expected.
        server.send(message(2, "r2", null));
    }
}
