package com.alipay.iot.framework.soldetec.biz.tinycommand.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alipay.iot.iohub.TinyCommandManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import iohubapp.TinyCommandHub;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecTinyCommandManagerTest {
    private static final String HUB = "com.alipay.iot.iohub";

    /**
     * The bus's POS command channel signs in at the hub app with the token of its setting and
     * broadcasts each state of the channel to the apps holding the bus's receiver permission.
     */
    @Test
    public void channelStatesAreBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TinyCommandHub hub = new TinyCommandHub();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = HUB;
        pm.installPackage(info);
        ComponentName service = new ComponentName(HUB, TinyCommandHub.class.getName());
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter("com.alipay.iot.tinycommand.action.TINY_COMMAND_PROXY"));
        pm.addIntentFilterForService(service, new IntentFilter("com.alipay.iot.tinycommand.action.TINY_COMMAND_SENDER_INNER"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, hub);
        hub.tokens.put("service_ABCP", "soldetec-local");

        final List<Integer> states = new CopyOnWriteArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getIntExtra("status", Integer.MIN_VALUE));
            }
        }, new IntentFilter("com.alipay.iot.soldetec.TinyCommandStatusChange"), "com.alipay.iot.soldetec.RECEIVER", null);

        // A new process, as on a device whose hub app is installed before the program starts: the
        // channel and its hub client are process-wide, and earlier tests' starts made them with no hub.
        ReflectionHelpers.setStaticField(TinyCommandManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(SoldeTecTinyCommandManager.class, "sInstance", null);
        SoldeTecTinyCommandManager.getInstance().start(app);
        for (int i = 0; i < 200 && !SoldeTecTinyCommandManager.getInstance().isServiceConnected; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(SoldeTecTinyCommandManager.getInstance().isServiceConnected);
        // the hub admitted the channel's service key with the setting's token
        assertTrue(ReflectionHelpers.<AtomicInteger>getField(hub, "mTokens").get() > 0);

        int connected = TinyStatus.CLOUD_REGISTERED_FLAG | TinyStatus.SERIAL_CONNECT_FLAG;
        hub.changeState(connected);
        for (int i = 0; i < 200 && !states.contains(connected); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(states.toString(), states.contains(connected));
        SoldeTecTinyCommandManager.getInstance().stop();
    }
}
