package com.alipay.iot.middleware.clientaibiz.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.clientaibiz.BizClientAITest;
import com.alipay.iot.middleware.clientaibiz.ClientAIDependency;
import com.alipay.iot.middleware.clientaibiz.ClientAIManager;
import com.alipay.iot.middleware.clientaibiz.api.deps.BootContextConfig;
import com.alipay.iot.middleware.clientaibiz.impl.modulemanager.AIModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DebugServerTest {

    /** A debug build of the embedding program turns the server on: it lists the installed AI modules over HTTP. */
    @Test
    public void aDebugBuildListsTheInstalledModulesOverHttp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAIManager.releaseInstance();
        ClientAIManager.createClientAIWithDependency(context, new ClientAIDependency.Builder()
                .setBootContextConfig(new BootContextConfig()).setAppContext(context)
                .enableDebugServer(true).build());
        AIModuleManager.getInstance().installModuleSync("error_detect", 4, "1",
                BizClientAITest.module("class EntryTask(object):\n    pass\n").getPath());

        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8282/aimodules").openConnection();
        assertEquals(200, connection.getResponseCode());
        String answer;
        try (InputStream in = connection.getInputStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject reply = JSON.parseObject(answer);
        assertEquals(1000, reply.getIntValue("retCode"));
        assertTrue(answer, reply.getJSONObject("data").getJSONArray("modules").stream().anyMatch(m ->
                "error_detect".equals(((JSONObject) m).getString("moduleName")) && ((JSONObject) m).getIntValue("version") == 4));
    }
}
