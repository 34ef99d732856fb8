/*
 * Sends JSON requests through the soldetec connector channel that the bus registers with
 * RequestService, and reads the replies that channel records by request id. Each test publishes a
 * one-node service whose node runs general.param_convert, serves this app's LocalService and sets
 * a biztid fact so the bus starts. It then waits for the channel before sending. The config
 * servers run on a fresh temporary folder for each test and are stopped afterwards.
 */
package com.alipay.iot.framework.soldetec.biz.lavida;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.soldetec.SoldeTecTestHost;
import com.alipay.iot.lavida.RequestService;
import com.alipay.iot.service.shell.IoTServiceHost;
import com.alipay.iot.service.shell.SdkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecIotConnectorManagerTest {
    /**
     * The start node is the only node, so a run of conn.pay is a single param_convert call in
     * local scope.
     */
    private static final String DSL = "{\"serviceCode\":\"conn.pay\",\"version\":\"1\",\"dslVersion\":1,\"start\":\"local\","
            + "\"nodes\":[{\"id\":\"local\",\"type\":\"GENERAL\",\"scope\":\"local\",\"function\":{\"method\":\"general.param_convert\"}}]}";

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

    /** A request from the IoT connector starts an app's service on the bus and gets the service's result back. */
    @Test
    public void connectorRequestRunsTheService() throws Exception {
        SoldeTecTestHost.publish("2021009", "2.0.0", "conn.pay", DSL);
        SoldeTecTestHost.serveLocalService();
        SdkService.setFact("biztid", "2088000000000032");
        // The channel only appears once the bus has started, which the biztid fact above sets off;
        // until then get returns null.
        IoTServiceHost.await(30000, () -> RequestService.get("soldetec") != null);
        RequestService connector = RequestService.get("soldetec");

        connector.request("r1", JSONObject.parseObject("{\"body\":{\"method\":\"startService\",\"params\":{"
                + "\"appId\":\"2021009\",\"serviceCode\":\"conn.pay\",\"packageName\":\"com.example.partner\","
                + "\"version\":\"2.0.0\",\"params\":{\"amount\":\"5.00\"}}}}"));
        connector.request("r2", JSONObject.parseObject("{\"body\":{\"method\":\"stopService\"}}"));
        // Responses arrive asynchronously and are keyed by the ids passed to request, so the test
        // waits until both r1 and r2 are present.
        IoTServiceHost.await(20000, () -> connector.responses.containsKey("r1") && connector.responses.containsKey("r2"));

        JSONObject served = connector.responses.get("r1").getJSONObject("body");
        assertEquals(1000, served.getIntValue("code"));
        // The amount 5.00 sent in the inner params comes back three result levels below the body,
        // unchanged by the convert node.
        assertEquals("5.00", served.getJSONObject("result").getJSONObject("result").getJSONObject("result").getString("amount"));
        JSONObject unknown = connector.responses.get("r2").getJSONObject("body");
        // A stopService request with no params gets code 1001 and subCode E60001 instead of a
        // service run.
        assertEquals(1001, unknown.getIntValue("code"));
        assertEquals("E60001", unknown.getJSONObject("result").getString("subCode"));
    }

    /** A startService request that names its service type still waits for the app's config and runs the service. */
    @Test
    public void requestWithServiceTypeRunsTheService() throws Exception {
        SoldeTecTestHost.publish("2021010", "2.0.0", "conn.pay", DSL);
        SoldeTecTestHost.serveLocalService();
        SdkService.setFact("biztid", "2088000000000032");
        IoTServiceHost.await(30000, () -> RequestService.get("soldetec") != null);
        RequestService connector = RequestService.get("soldetec");

        connector.request("t1", JSONObject.parseObject("{\"body\":{\"method\":\"startService\",\"params\":{"
                + "\"appId\":\"2021010\",\"serviceCode\":\"conn.pay\",\"packageName\":\"com.example.partner\","
                + "\"version\":\"2.0.0\",\"type\":1,\"params\":{\"amount\":\"6.00\"}}}}"));
        IoTServiceHost.await(20000, () -> connector.responses.containsKey("t1"));

        assertEquals(1000, connector.responses.get("t1").getJSONObject("body").getIntValue("code"));
    }
}
