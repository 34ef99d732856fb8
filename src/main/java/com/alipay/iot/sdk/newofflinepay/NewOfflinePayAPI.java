package com.alipay.iot.sdk.newofflinepay;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * NewOfflinePay API
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level="framework", Product="基础组件")
public interface NewOfflinePayAPI extends IoTAPI {

    /**
     * Initialize Offlinepay
     * @param initInfo Init information
     * @return Init result
     */
    InitResult init(InitInfo initInfo);
    /**
     * Generate order code
     * @param orderInfo Order information
     * @return Generate order code result
     */
    GenOrderCodeResult genOrderCode(OrderInfo orderInfo);
    /**
     * Verify receipt code
     * @param receiptCodeStr Receipt code string
     * @param orderInfo Order information
     * @return Verify Result
     */
    VerifyResult verifyReceiptCode(String receiptCodeStr,OrderInfo orderInfo);

    /**
     * Sends the raw string to the service and returns the outTradeNo it decodes. A null argument
     * gives RV_WRONG_PARAM without any IPC call.
     */
    ParseOutTradeNoResult parseOutTradeNo(String outTradeNoStr);


}
