package com.alipay.iot.component.bpaasbox.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.api.component.SoldeTecComponent;
import com.alipay.iot.peripheral.ConnectAppHost;
import com.alipay.iot.peripheral.device.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoldeTecDeviceManagerComponentTest {
    /**
     * Produces, for example, operationType=getDevice with params={"type":"printer"}.
     */
    private static Bundle request(String operation, String params) {
        Bundle data = new Bundle();
        data.putString("operationType", operation);
        data.putString("params", params);
        return data;
    }

    /** The peripheral app's printers are listed, and a printer that connects is told to the monitoring app. */
    @Test
    public void printersAreListedAndTheirConnectionMonitored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Id 21 is the value looked for later, both in the device list and in the connection
        // event.
        DeviceInfo printer = new DeviceInfo(21, DeviceInfo.DEVICE_TYPE_PRINTER, -1, "acme", "receipt printer",
                DeviceInfo.CONNECT_TYPE_USB, 1155, 22304, "PR-21", "", "", 0, "/dev/usb/lp0", 0);
        // The printer is attached to the host that install returns, so getDevice can list it.
        ConnectAppHost.install(app).attach(printer);
        SoldeTecComponent devices = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecDeviceManagerComponent.COMPONENT_NAME);
        SoldeTecSerialPortComponentTest.Partner partner = new SoldeTecSerialPortComponentTest.Partner();
        Bundle deploy = new Bundle();
        // The appId tells calling apps apart; the second test depends on this by using two
        // different ids.
        deploy.putString("appId", "2021000000000002");

        // The list may be answered on another thread, so the test waits until the partner holds a
        // result before reading it.
        devices.localService(partner, SoldeTecDeviceManagerComponent.COMPONENT_NAME, request("getDevice", "{\"type\":\"printer\"}"), "sub-2", deploy, null);
        assertTrue(ConnectAppHost.await(() -> !partner.results.isEmpty()));
        Bundle list = partner.results.get(0).getBundle("result");
        assertEquals(0, list.getInt("code"));
        // "extInfo" is a JSON string whose "info" array holds one object per device, each with at
        // least an id and a type.
        JSONArray info = JSONObject.parseObject(list.getString("extInfo")).getJSONArray("info");
        assertTrue(info.toJSONString(), info.stream().anyMatch(o -> ((JSONObject) o).getIntValue("id") == 21
                && "printer".equals(((JSONObject) o).getString("type"))));

        devices.localService(partner, SoldeTecDeviceManagerComponent.COMPONENT_NAME, request("startMonitorDevice", "{\"type\":\"printer\"}"), "sub-2", deploy, null);
        // The connection is announced by a broadcast carrying the printer as its "device" extra,
        // and only then awaited as an event.
        app.sendBroadcast(new Intent("com.alipay.iot.device.DEVICE_CONNECTED").putExtra("device", printer));
        assertTrue(ConnectAppHost.await(() -> !partner.events.isEmpty()));
        String event = partner.events.get(0);
        // Partner stores each event as messageType + " " + content. Stripping "DeviceMonitor "
        // therefore leaves the JSON content, whose "info" object describes the device.
        assertTrue(event, event.startsWith("DeviceMonitor "));
        JSONObject connected = JSONObject.parseObject(event.substring("DeviceMonitor ".length())).getJSONObject("info");
        assertEquals(21, connected.getIntValue("id"));
        assertEquals(DeviceInfo.STATE_CONNECTED, connected.getIntValue("state"));
        // Ends this app's monitoring again before the test finishes.
        devices.localService(partner, SoldeTecDeviceManagerComponent.COMPONENT_NAME, request("stopMonitorDevice", "{\"type\":\"printer\"}"), "sub-2", deploy, null);
    }

    /** One app stops monitoring while another still monitors: only the stopping app is answered. */
    @Test
    public void stopAnswersOnlyTheStoppingApp() {
        SoldeTecComponent devices = ServiceManager.getInstance().getSoldeTecComponent(SoldeTecDeviceManagerComponent.COMPONENT_NAME);
        SoldeTecSerialPortComponentTest.Partner stopping = new SoldeTecSerialPortComponentTest.Partner();
        SoldeTecSerialPortComponentTest.Partner staying = new SoldeTecSerialPortComponentTest.Partner();
        Bundle first = new Bundle();
        first.putString("appId", "2021000000000003");
        Bundle second = new Bundle();
        second.putString("appId", "2021000000000004");

        // Both apps monitor printers, and the first then stops under a new subscription, "sub-5".
        devices.localService(stopping, SoldeTecDeviceManagerComponent.COMPONENT_NAME, request("startMonitorDevice", "{\"type\":\"printer\"}"), "sub-3", first, null);
        devices.localService(staying, SoldeTecDeviceManagerComponent.COMPONENT_NAME, request("startMonitorDevice", "{\"type\":\"printer\"}"), "sub-4", second, null);
        devices.localService(stopping, SoldeTecDeviceManagerComponent.COMPONENT_NAME, request("stopMonitorDevice", "{\"type\":\"printer\"}"), "sub-5", first, null);

        // The counts are read without waiting. At this point the stopping app holds exactly one
        // result, and the app still monitoring holds none.
        assertEquals(1, stopping.results.size());
        assertEquals(0, staying.results.size());
        devices.localService(staying, SoldeTecDeviceManagerComponent.COMPONENT_NAME, request("stopMonitorDevice", "{\"type\":\"printer\"}"), "sub-6", second, null);
    }
}
