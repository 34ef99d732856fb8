/*
 * Bundles the parameters handed to MqttNativeJni.activate: credentials, product key, device name,
 * client version, two callback-registration flags, host data, extra strings and an RRpc switch.
 */
package com.alipay.android.iot.iotsdk.transport.mqtt.jni;

import com.alipay.android.iot.iotsdk.transport.bifrost.jni.BifrostHostModel;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api",
        Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class MqttActivateModel {


    /**
     * 用户名
     */
    public String username;

    /**
     * 密码
     */
    public String password;

    /**
     * 产品key
     */
    public String productKey;

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 客户端版本号
     */
    public String clientVersion;

    /**
     * 注册签名回调，用于Jni层获取外部签名时调用；<br/>
     * jni层该回调对象 java层对应{@link MqttSignJniCallback}
     */
    public boolean isRegisteredSignCallback = false;


    /**
     * 注册连接建立回调，用于Jni层将连接结果回调给应用层
     */
    public boolean isRegisterConnAckCallback = false;

    public BifrostHostModel bifrostHostModel;

    public String[] externMapStrings;

    /**
     * Defaults to false, like both callback-registration flags.
     */
    public boolean enableRRpc = false;

    /**
     * The password is printed as *** when set and as null otherwise, so logs built from this
     * string do not contain it.
     */
    @Override
    public String toString() {
        return "MqttActivateModel{" +
                "username='" + username + '\'' +
                ", password='" + (password != null ? "***" : null) + '\'' +
                ", productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", isRegisteredSignCallback=" + isRegisteredSignCallback +
                ", isRegisterConnAckCallback=" + isRegisterConnAckCallback +
                ", bifrostHostModel=" + bifrostHostModel +
                ", externMapStrings=" + externMapStrings +
                ", enableRRpc=" + enableRRpc +
                '}';
    }
}
