package com.alipay.iot.iohub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import iohubapp.TinyCommandHub;

@RunWith(RobolectricTestRunner.class)
public class TinyCommandManagerTest {
    private static final String HUB = "com.alipay.iot.iohub";

    /** Installs the hub app with its POS command service. */
    private static TinyCommandHub installHub(Application app) {
        TinyCommandHub hub = new TinyCommandHub();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = HUB;
        pm.installPackage(info);
        ComponentName service = new ComponentName(HUB, TinyCommandHub.class.getName());
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(TinyCommandManagerImplV3.KEY_ACTION));
        pm.addIntentFilterForService(service, new IntentFilter(TinyCommandManagerImplV3.KEY_ACTION_INNER));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, hub);
        return hub;
    }

    /** The client admitted by the hub asks the POS and gets its answer, answers the POS's request and sends it a command. */
    @Test
    public void commandsAreExchangedWithThePosThroughTheHub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyCommandHub hub = installHub(app);
        hub.tokens.put("service_ABCP", "token-1");
        hub.pos = command -> command.contains("\"pay\"") ? "{\"paid\":true}" : null;

        // A new process, as on a device whose hub app is installed before the program starts: the
        // client is process-wide, and the starts of earlier tests made it while no hub was there.
        Field instance = TinyCommandManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        TinyCommandManager manager = TinyCommandManager.getInstance(app);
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
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && connected.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(connected.contains(HUB));

        assertEquals(-50, manager.init("service_ABCP", "wrong"));
        assertEquals(0, manager.init("service_ABCP", "token-1"));

        int[] code = new int[1];
        String[] response = new String[1];
        long[] requestId = new long[1];
        assertEquals(0, manager.requestCommandSync("pos-1", "{\"pay\":100}", code, response, requestId, 1000));
        assertEquals(0, code[0]);
        assertEquals("{\"paid\":true}", response[0]);

        List<String> requests = new CopyOnWriteArrayList<>();
        manager.registerRequestListener((id, request) -> {
            requests.add(request);
            return manager.respond(id, "ack:" + request);
        });
        long posRequest = hub.request("{\"query\":\"status\"}");
        assertEquals("[{\"query\":\"status\"}]", requests.toString());
        assertEquals("ack:{\"query\":\"status\"}", hub.responses.get(posRequest));

        assertEquals(0, manager.sendCommand(TinyCommandManager.COMMAND_SEND_BARCODE, "{\"code\":\"2800\"}"));
        assertTrue(hub.commands.contains("{\"code\":\"2800\"}"));
        manager.unbind();
    }
}
