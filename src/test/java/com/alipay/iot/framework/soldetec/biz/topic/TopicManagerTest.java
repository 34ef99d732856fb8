package com.alipay.iot.framework.soldetec.biz.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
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
        SoldeTecTestHost.await(() -> {
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(event);
            return pushed.get() != null;
        });
        JSONObject content = JSONObject.parseObject(pushed.get());
        assertEquals("PAY", content.getString("bizType"));
        assertEquals("RESULT_SUCCESS", content.getString("status"));
    }
}
