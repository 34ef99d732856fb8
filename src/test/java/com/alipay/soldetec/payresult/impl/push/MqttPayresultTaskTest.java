package com.alipay.soldetec.payresult.impl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.iot.iotsdk.transport.schema.ResultPageQuery;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.server.PushCacheManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.sdk.message.MessageComeCallback;
import com.alipay.soldetec.payresult.api.PayResultComponent;
import com.alipay.zoloz.manager.MqttManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MqttPayresultTaskTest {

    /** The payment's session, as a result call stores it. */
    private static InsideParams session(String id) {
        InsideParams payment = new InsideParams();
        payment.barToken = "bar-" + id;
        payment.ftoken = "ftoken-" + id;
        payment.appId = "A";
        payment.tradeNo = "T" + id;
        payment.dynamicIdType = "security_code";
        PayResultConfig.getInstance().addSessions(payment.barToken, payment.ftoken, payment);
        return payment;
    }

    /** A content push for a dynamic id of the given type, as the IoT SDK hands it to the registry's MQTT service. */
    private static void push(String ftoken, String dynamicIdType) throws Exception {
        JSONObject module = new JSONObject();
        module.put("type", "Marketing");
        module.put("data", "{\"title\":\"coupon\"}");
        JSONObject payResult = new JSONObject();
        payResult.put("success", true);
        payResult.put("retCode", "CONTENT_SUCCESS");
        payResult.put("retMessage", "content");
        payResult.put("modules", new JSONArray().fluentAdd(module));
        JSONObject checkParams = new JSONObject();
        checkParams.put("dynamicId", ftoken);
        checkParams.put("dynamicIdType", dynamicIdType);
        JSONObject content = new JSONObject();
        content.put("payResult", payResult.toJSONString());
        content.put("checkParams", checkParams);
        JSONObject message = new JSONObject();
        message.put("content", content.toJSONString());
        MessageComeCallback sdkSide = (MessageComeCallback) ServiceManager.getInstance().getService(MqttManager.class);
        sdkSide.onMessageCome("m-" + ftoken, "iotResultPage", System.currentTimeMillis(), message.toJSONString());
    }

    private static ResultPageQuery.ResultPageQueryContentInfoRes awaitKept(InsideParams payment) throws Exception {
        ResultPageQuery.ResultPageQueryContentInfoRes kept = null;
        for (int i = 0; i < 100 && (kept = PushCacheManager.getInstance().getContentData(payment)) == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return kept;
    }

    /**
     * A result-page push (key iotResultPage) that the IoT SDK hands to the registry's MQTT service
     * reaches the result service, and its content is kept for the payment's page.
     */
    @Test
    public void pushedContentIsKeptForThePaymentsPage() throws Exception {
        // The result-page component registers the result service for pushes when it is created.
        ServiceManager.getInstance().getComponent(PayResultComponent.class);
        InsideParams payment = session("5");
        push(payment.ftoken, payment.dynamicIdType);
        ResultPageQuery.ResultPageQueryContentInfoRes kept = awaitKept(payment);
        assertNotNull(kept);
        assertEquals("CONTENT_SUCCESS", kept.getRetCode());
        assertEquals("{\"title\":\"coupon\"}", kept.getModules(0).getData());
    }

    /** A push whose dynamic id type is not the one of the payment's session is dropped. */
    @Test
    public void pushOfAnotherIdTypeIsDropped() throws Exception {
        ServiceManager.getInstance().getComponent(PayResultComponent.class);
        InsideParams payment = session("6");
        push(payment.ftoken, "bar_code");
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(PushCacheManager.getInstance().getContentData(payment));
    }
}
