/*
 * Checks that events raised inside the program reach a client app that subscribed the UIEvent
 * topic through SoldeTecApi. Each test publishes an app with an empty DSL, inits the client and
 * subscribes with a callback that keeps the pushed data. It then raises an event, either a local
 * UI-event broadcast or a pay result sent by PayResultStatus. The pushed data is JSON with bizType
 * and status fields. Config servers run in a fresh temporary folder for each test.
 */
package com.alipay.iot.framework.soldetec.biz.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.dragonfly.payresult.module.common.PayResultStatus;
import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.soldetec.api.SoldeTecApi;
import com.alipay.iot.soldetec.api.service.EventCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TopicManagerTest {
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    @Before
    public void startServers() throws Exception {
        SoldeTecTestHost.startServers(files.getRoot());
    }

    @After
    public void stopServers() {
        SoldeTecTestHost.stopServers();
    }

    /** A UI event of the program reaches the client app that subscribed its topic. */
    @Test
    public void uiEventIsPushedToTheSubscribedClient() throws Exception {
        SoldeTecTestHost.publish("2021007", "1.0.0", "pay.none", "{\"dslVersion\":1,\"nodes\":[]}");
        // initClient returns null on success, so a non-null value here means the client's init
        // failed.
        assertNull(SoldeTecTestHost.initClient("2021007"));
        final AtomicReference<String> pushed = new AtomicReference<>();
        SoldeTecApi.getInstance().subscribe("UIEvent", "main", null, new EventCallback() {
            @Override
            public void onEvent(String type, String data, Bundle extInfo) {
                pushed.set(data);
            }
        });
        Intent event = new Intent("com.alipay.zoloz.smile.ACTION_UI_EVENT")
                .putExtra("bizType", "PAY").putExtra("status", "RESULT_SUCCESS");
        // The broadcast is sent again on every poll, so an event sent before the subscription
        // takes hold only delays the test instead of failing it.
        SoldeTecTestHost.await(() -> {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(event);
            return pushed.get() != null;
        });
        JSONObject content = JSONObject.parseObject(pushed.get());
        assertEquals("PAY", content.getString("bizType"));
        assertEquals("RESULT_SUCCESS", content.getString("status"));
    }

    /**
     * The program's pay result reaches the client app that subscribed the UI topic, through a
     * receiver that takes the broadcasts of this app alone.
     */
    @Test
    public void payResultOfTheProgramIsPushedThroughAReceiverOfThisAppAlone() throws Exception {
        SoldeTecTestHost.publish("2021007", "1.0.0", "pay.none", "{\"dslVersion\":1,\"nodes\":[]}");
        assertNull(SoldeTecTestHost.initClient("2021007"));
        final AtomicReference<String> pushed = new AtomicReference<>();
        SoldeTecApi.getInstance().subscribe("UIEvent", "main", null, new EventCallback() {
            @Override
            public void onEvent(String type, String data, Bundle extInfo) {
                pushed.set(data);
            }
        });
        final AtomicReference<ShadowApplication.Wrapper> payResultReceiver = new AtomicReference<>();
        SoldeTecTestHost.await(() -> {
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                // A receiver qualifies when its class is nested in TopicManager (its name starts
                // with TopicManager$) and its filter holds the pay-result action; the lookup is
                // repeated until such a receiver shows up.
                if (wrapper.getBroadcastReceiver().getClass().getName().startsWith(TopicManager.class.getName() + "$")
                        && wrapper.getIntentFilter().hasAction(PayResultStatus.ACTION)) {
                    payResultReceiver.set(wrapper);
                }
            }
            return payResultReceiver.get() != null;
        });
        // RECEIVER_NOT_EXPORTED in the registration flags is what keeps other apps' broadcasts
        // away from this receiver.
        assertTrue((payResultReceiver.get().flags & Context.RECEIVER_NOT_EXPORTED) != 0);

        // A retry status sent with a null first argument is expected to reach the client as
        // bizType PAY_RESULT and status RESULT_RETRY.
        PayResultStatus.getInstance().sendStatus(null, PayResultStatus.STATUS_RETRY);
        SoldeTecTestHost.await(() -> pushed.get() != null);
        JSONObject content = JSONObject.parseObject(pushed.get());
        assertEquals("PAY_RESULT", content.getString("bizType"));
        assertEquals("RESULT_RETRY", content.getString("status"));
    }
}
