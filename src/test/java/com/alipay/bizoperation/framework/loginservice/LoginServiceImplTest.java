/*
 * Runs the login service and the login-manage bus component against local servers that
 * SoldeTecTestHost starts in a temporary folder. Before each test the bus config is reset and the
 * token client's stored apdid tokens are saved. After it, the "soldetec" config is removed from
 * the gateway and pulled once more, the servers stop, the apdid fact and official app are cleared
 * and the tokens are restored. Each test first calls officialAppServes so that the official app
 * publishes one service whose single remote node the test's lambda answers as the server. It then
 * calls the service or component and waits for answers gathered in thread-safe holders.
 */
package com.alipay.bizoperation.framework.loginservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.deviceid.apdid.apdid.ApdidTokenClient;
import com.alipay.deviceid.apdid.storage.StorageManager;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.impl.api.SoldeTecLoginManage;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.framework.soldetec.biz.manager.OfficialAppManager;
import com.alipay.iot.framework.soldetec.biz.manager.SoldeTecRemoteConfigManager;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;
import com.alipay.iot.soldetec.api.service.LocalService;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.zoloz.middleware.remoteconfig.api.RemoteConfigService;
import com.alipay.zoloz.middleware.remoteconfig.base.ConfigUpdateRpcService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import mobilegw.MobileGatewayServer;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {
    /**
     * The official app's id: named in the gateway's bus config and expected back from both the
     * official app manager and TaskUnit.
     */
    private static final String APP_ID = "2021052";
    /**
     * A fresh folder for each test, removed after it; the servers keep their files there.
     */
    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    /**
     * The token client's own context, read from its private field rather than this test's
     * Application, so tokens are saved to and restored from the store the client uses.
     */
    private Context tokenStore;
    /**
     * Two names: the client's secret id and "public".
     */
    private String[] tokenNames;
    /**
     * The tokens found before the test, matched to tokenNames by index; a null entry is written
     * back as "".
     */
    private String[] storedTokens;

    @Before
    public void startServers() throws Exception {
        // Reset before the servers start, so the bus reads its config anew from this Application's
        // config service.
        resetBusConfig();
        SoldeTecTestHost.startServers(files.getRoot());
        // the process's token client (made with an earlier Application) keeps the apdid token the device gives it
        ApdidTokenClient tokens = ApdidTokenClient.getInstance(RuntimeEnvironment.getApplication());
        tokenStore = (Context) get(tokens, "mContext");
        tokenNames = new String[]{(String) get(tokens, "mSecretId"), "public"};
        storedTokens = new String[tokenNames.length];
        for (int i = 0; i < tokenNames.length; i++) {
            // Read with the client's context, the same one used to write the tokens back in
            // stopServers.
            storedTokens[i] = StorageManager.getApdidToken(tokenStore, tokenNames[i]);
        }
    }

    @After
    public void stopServers() throws Exception {
        try {
            // the process keeps the pulled bus config (its database): pull once more without it (dropped), as before
            gateway().configs.remove("soldetec");
            RemoteConfigService config = ServiceManager.getInstance().getService(RemoteConfigService.class);
            ((ConfigUpdateRpcService) get(config, "updateRpcService")).fetchConfigAsync("soldetec", null,
                    Collections.singleton("soldetec"));
            assertNull(config.getConfigItem("soldetec"));
            // Waits for the pull's task group before stopping the servers it talks to.
            IoTServiceHost.awaitTaskGroupDone("remoteconfig");
        } finally {
            SoldeTecTestHost.stopServers();
            // Clears the fact that officialAppServes set.
            SdkService.setFact("apdidtoken", null);
            // one process, many Applications: later tests start without this official app
            resetBusConfig();
            set(OfficialAppManager.class, OfficialAppManager.getInstance(), "mOfficialApp", null);
            // the token client stored the device's apdid token: put back what it held before
            for (int i = 0; i < tokenNames.length; i++) {
                // Written back even when nothing was stored before, as an empty string.
                StorageManager.saveApdidToken(tokenStore, tokenNames[i], storedTokens[i] == null ? "" : storedTokens[i]);
            }
        }
    }

    /** The login state query goes to the official app's bus service IoTFaceExtension, whose remote node asks the server; the server's state comes back by data id. */
    @Test
    public void queryGivesTheServersLoginState() throws Exception {
        // The server's handler for the method receives the business JSON and returns the answer.
        // sessionParams is a JSON string inside serviceParams, so it is parsed twice, and its
        // session id is echoed back.
        officialAppServes("1.0.0", "IoTFaceExtension", "alipay.iot.face.extension.query", biz -> {
            JSONObject session = JSONObject.parseObject(JSONObject.parseObject(biz.getString("serviceParams"))
                    .getString("sessionParams"));
            // Two contents: the session id, and userAoiData as a JSON string whose result is
            // "1VY". The test expects both in the result, keyed by their data ids.
            return answer("E00000", content("iotLoginSessionId", session.getString("iotLoginSessionId")),
                    content("userAoiData", "{\"success\":true,\"data\":{\"result\":\"1VY\"}}"));
        });

        Bundle option = new Bundle();
        // Doubly encoded: sessionParams is a string that holds JSON, so its quotes are escaped
        // inside serviceParams.
        option.putString("serviceParams", "{\"sessionParams\":\"{\\\"iotLoginSessionId\\\":\\\"ls-7\\\"}\"}");
        // Written by the callback on its thread and read by the test thread.
        final AtomicReference<SoldeTecResponse> response = new AtomicReference<>();
        ServiceManager.getInstance().getService(BizOperationService.class).getLoginService().query(option,
                new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse soldeTecResponse) {
                        response.set(soldeTecResponse);
                    }

                    @Override
                    public void onEvent(String type, String data, Bundle extInfo) {
                    }
                });
        // Blocks until the callback has stored a response.
        SoldeTecTestHost.await(() -> response.get() != null);
        Bundle state = response.get().getResult();
        // The server answered "E00000"; the caller is expected to see code 1000.
        assertEquals(1000, state.getInt("code"));
        assertEquals("ls-7", state.getString("iotLoginSessionId"));
        // The data string holds userAoiData parsed as an object, with its own data object inside.
        assertEquals("1VY", JSONObject.parseObject(state.getString("data")).getJSONObject("userAoiData")
                .getJSONObject("data").getString("result"));
    }

    /**
     * The bus component SoldeTecLoginManage runs a partner's login and logout in turn on the official app's
     * session service IoTUserSessionManage (remote node, the server); an unknown option is refused (Z6015).
     */
    @Test
    public void loginManageLogsInAndOutInTurn() throws Exception {
        // Requests in the order the server got them; copy-on-write because the server's thread
        // adds while the test thread reads.
        final List<JSONObject> asked = new CopyOnWriteArrayList<>();
        officialAppServes("2.0.0", "IoTUserSessionManage", "alipay.iot.user.session.manage", biz -> {
            asked.add(biz);
            JSONObject params = JSONObject.parseObject(biz.getString("serviceParams"));
            // A login answers "s-" plus the partner's app id as its session, e.g. "s-2021099". A
            // logout answers "E00000" when it names a session and "E69001" when it does not.
            return "login".equals(biz.getString("sceneCode"))
                    ? answer("E00000", content("iotLoginSessionId", "s-" + params.getString("soldetecAppId")))
                    : answer(params.getString("iotLoginSessionId") == null ? "E69001" : "E00000");
        });
        com.alipay.iot.framework.api.component.SoldeTecComponent component = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecLoginManage.COMPONENT_ID);
        // Answers keyed by subscribe id, op-0 to op-2.
        final Map<String, Bundle> results = new ConcurrentHashMap<>();
        LocalService answers = new LocalService() {
            @Override
            public int onResult(String componentId, Bundle result, String subscribeId) {
                // Stores each answer under its subscribe id, so distinct ids keep them apart; the
                // 0 returned is all the component gets back.
                results.put(subscribeId, result);
                return 0;
            }

            @Override
            public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
            }

            @Override
            public void onDismiss(String componentId, Bundle param, String subscribeId) {
            }
        };
        Bundle partner = new Bundle();
        // The partner app id, which the login's session id is built from.
        partner.putString("appId", "2021099");
        Bundle login = new Bundle();
        login.putString("option", "login");
        login.putString("serviceParams", "{\"userId\":\"u-1\"}");
        Bundle logout = new Bundle();
        logout.putString("option", "logout");
        // The session the login is expected to return, given back so the server sees it on logout.
        logout.putString("iotLoginSessionId", "s-2021099");
        Bundle other = new Bundle();
        // An option the component does not handle; it is expected to be refused with Z6015.
        other.putString("option", "bind");
        // Three calls in a row with the same listener and trace id, each with its own subscribe
        // id.
        component.localService(answers, SoldeTecLoginManage.COMPONENT_ID, other, "op-0", partner, "trace-1");
        component.localService(answers, SoldeTecLoginManage.COMPONENT_ID, login, "op-1", partner, "trace-1");
        component.localService(answers, SoldeTecLoginManage.COMPONENT_ID, logout, "op-2", partner, "trace-1");
        // Waits until all three answers are in, whatever order they came in.
        SoldeTecTestHost.await(() -> results.size() == 3);

        assertEquals("Z6015", results.get("op-0").getString("subCode"));
        // A success carries its figures in a nested "result" bundle, while the refusal carries
        // subCode at the top level.
        Bundle in = results.get("op-1").getBundle("result");
        assertEquals(1000, in.getInt("code"));
        assertEquals("s-2021099", in.getString("iotLoginSessionId"));
        assertEquals(1000, results.get("op-2").getBundle("result").getInt("code"));
        // the logout went out after the login, with the session the partner named
        assertEquals("login", asked.get(0).getString("sceneCode"));
        // The login's serviceParams reached the server unchanged.
        assertEquals("u-1", JSONObject.parseObject(asked.get(0).getString("serviceParams")).getString("userId"));
        // The server's second request is the logout, so it came after the login.
        assertEquals("logout", asked.get(1).getString("sceneCode"));
    }

    /** A logout the official app can't run (it offers no session service) is reported to the partner as failed. */
    @Test
    public void logoutTheAppCantRunIsReportedFailed() throws Exception {
        // The app publishes only IoTFaceExtension, so it offers no session service for the logout
        // to run on.
        officialAppServes("3.0.0", "IoTFaceExtension", "alipay.iot.face.extension.query", biz -> answer("E00000"));
        final Map<String, Bundle> results = new ConcurrentHashMap<>();
        LocalService answers = new LocalService() {
            @Override
            public int onResult(String componentId, Bundle result, String subscribeId) {
                results.put(subscribeId, result);
                return 0;
            }

            @Override
            public void localService(String componentId, Bundle param, String subscribeId, Bundle params) {
            }

            @Override
            public void onDismiss(String componentId, Bundle param, String subscribeId) {
            }
        };
        Bundle partner = new Bundle();
        partner.putString("appId", "2021099");
        Bundle logout = new Bundle();
        logout.putString("option", "logout");
        logout.putString("iotLoginSessionId", "s-2021099");
        ServiceManager.getInstance().getSoldeTecComponent(SoldeTecLoginManage.COMPONENT_ID)
                .localService(answers, SoldeTecLoginManage.COMPONENT_ID, logout, "op-1", partner, "trace-1");
        SoldeTecTestHost.await(() -> results.containsKey("op-1"));
        // The failure is read from the top-level success flag.
        assertFalse(results.get("op-1").getBoolean("success"));
    }

    /**
     * Makes the server's bus config name the official app (the config pull needs an activated device with its
     * serial and an apdid token) and publishes the app's service, whose one remote node the server answers; a
     * version of the app's services of its own, since the bus keeps the versions it synced for the process.
     */
    private static void officialAppServes(String appVersion, String serviceCode, String method, Function<JSONObject, JSONObject> server)
            throws Exception {
        // The permission and serial the config pull needs, as the doc above says.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowBuild.setSerial("SN-LS-01");
        // The apdid token fact, cleared again in stopServers.
        SdkService.setFact("apdidtoken", "apdid-ls");
        // Activation must succeed for the config pull.
        assertTrue(IoTServiceHost.activateDevice("2088000000000105"));
        // The bus config names APP_ID with auto update off. Its app version is fixed at "1.0.0",
        // while the published service takes the caller's appVersion.
        gateway().configs.put("soldetec", "{\"officialApp\":{\"appId\":\"" + APP_ID
                + "\",\"appVersion\":\"1.0.0\",\"disableAutoUpdate\":true}}");
        // the device-ready valve read the bus config before it was pulled; at a next start (the bus's cached
        // config dropped) the official app manager reads it from the config service
        SoldeTecTestHost.await(() -> {
            try {
                resetBusConfig();
            } catch (Exception e) {
                // Checked exceptions from the reflective reset can't leave the lambda, so they are
                // wrapped.
                throw new AssertionError(e);
            }
            OfficialAppManager.getInstance().init(RuntimeEnvironment.getApplication());
            return APP_ID.equals(OfficialAppManager.getInstance().getAppId());
        });
        // TaskUnit must see the same official app id.
        assertEquals(APP_ID, TaskUnit.getAppId());
        // The handler is registered before the service is published, so the node finds it on its
        // first call.
        SoldeTecTestHost.server.remoteServices.put(method, server);
        // The DSL has one node, "call", which is also the start, has remote scope and calls the
        // given method.
        SoldeTecTestHost.publish(APP_ID, appVersion, serviceCode, "{\"serviceCode\":\"" + serviceCode
                + "\",\"dslVersion\":1,\"start\":\"call\",\"nodes\":[{\"id\":\"call\",\"type\":\"GENERAL\","
                + "\"scope\":\"remote\",\"function\":{\"method\":\"" + method + "\"}}]}");
        // The test expects initClient to return null for the app.
        assertNull(SoldeTecTestHost.initClient(APP_ID));
    }

    /**
     * The gateway sits in a private static field of SoldeTecTestHost, so it is read by reflection
     * with a null target.
     */
    private static MobileGatewayServer gateway() throws Exception {
        Field gateway = SoldeTecTestHost.class.getDeclaredField("sGateway");
        gateway.setAccessible(true);
        return (MobileGatewayServer) gateway.get(null);
    }

    /**
     * A server answer: the given code, message "ok" and a contentList of the given contents, empty
     * when none are given.
     */
    private static JSONObject answer(String code, JSONObject... contents) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("message", "ok");
        // The cast makes asList yield a List<Object>, the type JSONArray's list constructor takes.
        answer.put("contentList", new JSONArray(java.util.Arrays.asList((Object[]) contents)));
        return answer;
    }

    /**
     * One content entry: a data id and its data string.
     */
    private static JSONObject content(String dataId, String data) {
        JSONObject content = new JSONObject();
        content.put("dataId", dataId);
        content.put("data", data);
        return content;
    }

    /** The bus's remote config is held for the process; read it anew from this Application's config service. */
    private static void resetBusConfig() throws Exception {
        // Three private fields are cleared: both loaded values are set to null and the
        // update-registration flag to false.
        SoldeTecRemoteConfigManager config = SoldeTecRemoteConfigManager.getInstance();
        set(SoldeTecRemoteConfigManager.class, config, "mLoadConfig", null);
        set(SoldeTecRemoteConfigManager.class, config, "mLoadContentVersion", null);
        set(SoldeTecRemoteConfigManager.class, config, "isRegisterUpdate", false);
    }

    /**
     * Looks the field up on the object's runtime class only, so a field declared in a superclass
     * is not found and NoSuchFieldException is thrown.
     */
    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Takes the declaring class explicitly, unlike get, so it also reaches fields of a superclass;
     * a null target serves a static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
