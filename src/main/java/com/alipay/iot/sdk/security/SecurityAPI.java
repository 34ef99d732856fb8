/*
 * Declares the IoT SDK security service. It covers signing a string, looking up a risk result by
 * UA name and properties, and reading an integer secure value. It also covers running a custom
 * algorithm that returns a code and a message, and signing, encrypting and block-encrypting face
 * data along with fetching its key id. Every method is annotated with the lowest service version
 * it targets, which ranges from 2.1.1 up to 3.2.1.
 */
package com.alipay.iot.sdk.security;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface SecurityAPI extends IoTAPI {

    public static final String UA_TEXT_DETECT = "text_detect";
    public static final String UA_PICTURE_DETECT = "picture_detect";

    @IoTTargetApi(minServiceVersion = "2.1.1")
    public String securitySign(String param);

    /**
     * 获取apdid riskResult
     */
    @IoTTargetApi(minServiceVersion = "2.6.0")
    public EdgeRiskResult getRiskResult(String uaName, Map<String, String> properties);

    /**
     * The implementation in this package returns 0 when the call fails, so 0 is also the failure
     * value.
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    public int getSecValue(int key);

    /**
     * 获取定制算法返回结果
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    public SecCustomFunResult getSecCustomFunc(int funcId, String keyId, int keyVersion, int attrLen);

    /**
     * Plain result holder for getSecCustomFunc, whose code and message are public and also exposed
     * through accessors, and start as 0 and null until set.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public class SecCustomFunResult {
        public int code;
        public String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    ;

    /**
     * 安全签名
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    public String faceSign(byte[] unSigned);

    /**
     * 加密
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    public String faceEncrypt(byte[] unEncrypted);

    /**
     * 获取kid
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    public String getFaceKID();

    /**
     * 分块加密
     */
    @IoTTargetApi(minServiceVersion = "3.2.1")
    public byte[] faceBlockEncrypt(byte[] unEncrypted);
}
