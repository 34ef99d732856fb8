/*
 * Signs a face-token payment on an activated device and reads the result as JSON. It then runs the
 * offline pay code cycle: init with a merchant JSON, generate a code for an order, and verify that
 * code. Each offline step must return RV_OK, and verifying the generated code must give back the
 * order's outTradeNo.
 */
package com.alipay.iot.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.offlinepay.GeneratePayCodeResult;
import com.alipay.iot.sdk.offlinepay.OfflinePayAPI;
import com.alipay.iot.sdk.offlinepay.OfflinePayStatus;
import com.alipay.iot.sdk.offlinepay.VerifyResult;
import com.alipay.iot.service.shell.IoTServiceHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentAPIImplTest {
    /** A face-token payment is signed by the device, and an offline pay code verifies back to its order. */
    @Test
    public void paymentIsSignedAndOfflinePayCodeVerifies() throws Exception {
        IoTServiceHost.activateDevice("2088000000000003");

        JSONObject signed = new JSONObject(APIManager.getInstance().getPaymentAPI().signWithFaceToken("ftoken-1", "100"));
        // The signed JSON names the device in its biztid field, equal to the activated id.
        assertEquals("2088000000000003", signed.getString("biztid"));
        assertFalse(signed.getString("sign").isEmpty());

        OfflinePayAPI offlinePay = APIManager.getInstance().getOfflinePayAPI();
        assertEquals(OfflinePayStatus.RV_OK, offlinePay.initOfflineCode("{\"merchant\":\"m-1\"}"));
        GeneratePayCodeResult code = offlinePay.generatePayCode("{\"outTradeNo\":\"T-900\",\"amount\":\"100\"}");
        assertEquals(OfflinePayStatus.RV_OK, code.status);
        // The generated code's result string is passed to verify as is, and T-900 set at
        // generation must come back from it.
        VerifyResult verified = offlinePay.verifyPayResult(code.result);
        assertEquals(OfflinePayStatus.RV_OK, verified.status);
        assertEquals("T-900", verified.outTradeNo);
    }
}
