/*
 * Tests the client of the hub app's command service under Robolectric. Each test installs one or
 * more fake apps whose service is a TinyCommandHub, clears the process-wide client, and binds a
 * fresh one. It waits through ConnectAppHost.await for the connection callback before exchanging
 * anything, and calls unbind at the end. The fake hub records the commands it gets and holds the
 * tokens that admit a client. It also has a pos function that answers requests, and it can send a
 * POS request of its own to the client, recording the client's responses by request id.
 */
package com.alipay.iot.iohub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import com.alipay.iot.peripheral.ConnectAppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import iohubapp.TinyCommandHub;

@RunWith(RobolectricTestRunner.class)
public class TinyCommandManagerTest {
    /**
     * Package of the hub app; the tests assert that only this package is bound.
     */
    private static final String HUB = "com.alipay.iot.iohub";

    /** Installs the hub app with its POS command service. */
    private static TinyCommandHub installHub(Application app) {
        // The default hub answers both actions of the V3 client.
        return installHub(app, HUB, TinyCommandManagerImplV3.KEY_ACTION, TinyCommandManagerImplV3.KEY_ACTION_INNER);
    }

    /** Installs an app of the given package with a POS command service answering the given actions. */
    private static TinyCommandHub installHub(Application app, String packageName, String... actions) {
        // Installs the package, adds a service component with one intent filter per action, and
        // tells the shadow application to hand over this hub as the binder when that component is
        // bound.
        TinyCommandHub hub = new TinyCommandHub();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        pm.installPackage(info);
        ComponentName service = new ComponentName(packageName, TinyCommandHub.class.getName());
        pm.addServiceIfNotPresent(service);
        for (String action : actions) {
            pm.addIntentFilterForService(service, new IntentFilter(action));
        }
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, hub);
        return hub;
    }

    /**
     * A new process: the client is process-wide, and the starts of earlier tests made it for their
     * own application.
     */
    private static TinyCommandManager newClient(Application app) throws Exception {
        // Clears the static instance by reflection so getInstance builds a client for this test's
        // application.
        Field instance = TinyCommandManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return TinyCommandManager.getInstance(app);
    }

    private static List<String> bind(TinyCommandManager manager) {
        // A thread-safe list, because the connection callback may run on another thread than the
        // test that polls it.
        List<String> connected = new CopyOnWriteArrayList<>();
        manager.bind(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected.add(name.getPackageName());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        });
        return connected;
    }

    /** A hub app installed after the client started is bound once its package broadcast has settled (1 s). */
    @Test
    public void hubInstalledLaterIsBoundThroughThePackageWatcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyCommandManager manager = newClient(app);
        List<String> connected = bind(manager);
        // Before any hub is installed the heartbeat fails with -99.
        assertEquals(-99, manager.sendCommand(TinyCommandManager.COMMAND_HEARTBEAT, "{}"));

        TinyCommandHub hub = installHub(app);
        // The package-added broadcast names the hub's package. Idling the main looper clock for
        // 1000 ms lets the delayed bind run.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + HUB)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(ConnectAppHost.await(() -> connected.contains(HUB)));
        assertEquals(0, manager.sendCommand(TinyCommandManager.COMMAND_HEARTBEAT, "{}"));
        // The hub received exactly one command, the heartbeat's "{}".
        assertEquals("[{}]", hub.commands.toString());
        manager.unbind();
    }

    /** The client admitted by the hub asks the POS and gets its answer, answers the POS's request and sends it a command. */
    @Test
    public void commandsAreExchangedWithThePosThroughTheHub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyCommandHub hub = installHub(app);
        // The hub admits "service_ABCP" with this token. Its pos answers any command containing
        // "pay" and returns null otherwise.
        hub.tokens.put("service_ABCP", "token-1");
        hub.pos = command -> command.contains("\"pay\"") ? "{\"paid\":true}" : null;

        TinyCommandManager manager = newClient(app);
        List<String> connected = bind(manager);
        assertTrue(ConnectAppHost.await(() -> connected.contains(HUB)));

        // A wrong token gives -50; the right one gives 0.
        assertEquals(-50, manager.init("service_ABCP", "wrong"));
        assertEquals(0, manager.init("service_ABCP", "token-1"));

        // One-element arrays serve as out parameters for the answer code, the response text and
        // the request id; the last argument, 1000, is the timeout.
        int[] code = new int[1];
        String[] response = new String[1];
        long[] requestId = new long[1];
        assertEquals(0, manager.requestCommandSync("pos-1", "{\"pay\":100}", code, response, requestId, 1000));
        assertEquals(0, code[0]);
        assertEquals("{\"paid\":true}", response[0]);

        List<String> requests = new CopyOnWriteArrayList<>();
        // The listener answers through respond with the request id. The hub stores that answer
        // under the id of its own request, and it is already stored when hub.request returns.
        manager.registerRequestListener((id, request) -> {
            requests.add(request);
            return manager.respond(id, "ack:" + request);
        });
        long posRequest = hub.request("{\"query\":\"status\"}");
        assertEquals("[{\"query\":\"status\"}]", requests.toString());
        assertEquals("ack:{\"query\":\"status\"}", hub.responses.get(posRequest));

        // The barcode payload arrives unchanged among the hub's commands.
        assertEquals(0, manager.sendCommand(TinyCommandManager.COMMAND_SEND_BARCODE, "{\"code\":\"2800\"}"));
        assertTrue(hub.commands.contains("{\"code\":\"2800\"}"));
        manager.unbind();
    }

    /** A request answered by the POS and then sent again under its id is not told a timeout by the first send's timer. */
    @Test
    public void answeredRequestSentAgainHearsNoStaleTimeout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyCommandHub hub = installHub(app);
        hub.tokens.put("service_ABCP", "token-1");
        hub.pos = command -> command.contains("\"pay\"") ? "{\"paid\":true}" : null;
        TinyCommandManager manager = newClient(app);
        List<String> connected = bind(manager);
        assertTrue(ConnectAppHost.await(() -> connected.contains(HUB)));
        assertEquals(0, manager.init("service_ABCP", "token-1"));

        List<Integer> codes = new CopyOnWriteArrayList<>();
        long[] requestId = new long[1];
        // The callback records each answer code and returns 0 either way. This request contains
        // "pay", so the hub answers it and the code is 0.
        assertEquals(0, manager.requestCommandAsync("pos-1", "{\"pay\":100}", (id, code, response) -> codes.add(code) ? 0 : 0,
                requestId, 1000));
        assertTrue(ConnectAppHost.await(() -> codes.size() == 1));
        // The retry reuses the first request's id with a 60 s timeout. Its payload holds no "pay",
        // so the hub's pos returns null and no answer comes back.
        assertEquals(0, manager.retryCommandAsync("pos-1", "{\"query\":100}", (id, code, response) -> codes.add(code) ? 0 : 0,
                requestId[0], 60000));
        // Seven seconds of looper time pass the first send's 1000 ms timer but not the retry's 60
        // s, so only a stale timeout from the first send could add a code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // await returns false when its condition never holds while it waits, so no second code
        // arrived.
        assertFalse(ConnectAppHost.await(() -> codes.size() > 1));
        assertEquals("[0]", codes.toString());
        manager.unbind();
    }

    /** A service of another app answering the hub's two actions is not bound: commands reach the hub app alone. */
    @Test
    public void sameActionServiceOfAnotherAppIsNotBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyCommandHub hub = installHub(app);
        // A second app declares the same two actions.
        TinyCommandHub other = installHub(app, "com.example.other", TinyCommandManagerImplV3.KEY_ACTION, TinyCommandManagerImplV3.KEY_ACTION_INNER);
        TinyCommandManager manager = newClient(app);
        List<String> connected = bind(manager);
        assertTrue(ConnectAppHost.await(() -> connected.contains(HUB)));
        // Drains the looper so that any later bind to the other app would have shown up before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the hub's package connected, and only the hub received the heartbeat.
        assertEquals("[" + HUB + "]", connected.toString());
        assertEquals(0, manager.sendCommand(TinyCommandManager.COMMAND_HEARTBEAT, "{}"));
        assertEquals("[{}]", hub.commands.toString());
        assertTrue(other.commands.isEmpty());
        manager.unbind();
    }

    /** With a hub app that serves the command action alone, a service of another app answering it is not bound either. */
    @Test
    public void sameActionServiceOfAnotherAppIsNotBoundByTheSingleActionClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both apps declare only the V2 client's single action.
        TinyCommandHub hub = installHub(app, HUB, TinyCommandManagerImplV2.KEY_ACTION);
        TinyCommandHub other = installHub(app, "com.example.other", TinyCommandManagerImplV2.KEY_ACTION);
        TinyCommandManager manager = newClient(app);
        List<String> connected = bind(manager);
        assertTrue(ConnectAppHost.await(() -> connected.contains(HUB)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[" + HUB + "]", connected.toString());
        assertEquals(0, manager.sendCommand(TinyCommandManager.COMMAND_HEARTBEAT, "{}"));
        assertEquals("[{}]", hub.commands.toString());
        assertTrue(other.commands.isEmpty());
        manager.unbind();
    }
}
