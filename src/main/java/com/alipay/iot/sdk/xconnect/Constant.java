/*
 * Holds the string constants that client and server code share: Bundle keys, message method names,
 * device-type values, and intent action and package strings. Because both sides must read and
 * write the same text, changing any value changes what the other side can recognise.
 */
package com.alipay.iot.sdk.xconnect;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @Tag SDK
 * 常量定义类
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface Constant {
    static final String TAG = "XconnectServer";  // 日志打印统一的tag
    String VERSION = "1.0.0";
    String EXTRAS = "extras";


    /**
     * 基础信息配置
     */
    String MASTER_XP_ID = "masterXpId"; // 主XpId
    String SLAVER_XP_ID = "slaverXpId";
    String PKG_NAME = "pkgName";
    String BUNDLE = "bundle";
    String METHOD = "method"; // method字段
    String REQUEST_ID = "requestId";

    String PRODUCT_KEY = "productKey"; // productKey字段
    String TOKEN = "token";

    String ERROR_CODE = "errorCode";
    String ERROR_MSG = "errorMsg";
    String PAYLOAD = "payload";

    /**
     * 注册者服务
     */
    String REGISTER_SERVICE = "registerService"; // 注册服务
    /**
     * Request names in this interface pair with an Ack-suffixed reply name where one exists, for
     * example connect with connectAck and serviceReport with serviceReportAck; heartbeat has no
     * Ack partner.
     */
    String REGISTER_SERVICE_ACK = "registerServiceAck"; // 注册服务响应
    String UN_REGISTER_SERVICE = "unRegisterService"; // 注销服务
    String SERVICE_VERSION = "serviceVersion";
    String TINY_COMMAND = "service_newTinyCommand";

    String TIMEOUT = "timeout";
    String TIMEOUT_ACK = "timeoutAck";
    String CALLER_PACKAGE_NAME = "callerPackageName";
    String IS_REQ = "isReq";

    /**
     * 连接有关内容
     */
    String CONNECT = "connect";
    String CONNECT_ACK = "connectAck";
    String HEARTBEAT = "heartbeat";
    String DISCONNECT = "disconnect";
    String DISCONNECT_ACK = "disconnectAck";

    /**
     * 查询与发现有关内容
     */
    String DISCOVERY_DEVICE = "discoveryDevice";
    String DISCOVERY_DEVICE_ACK = "discoveryDeviceAck";
    String QUERY_DEVICE_LIST = "queryDeviceList";
    String QUERY_DEVICE_LIST_ACK = "queryDeviceListAck";
    String DEVICE_LIST = "deviceList";
    String BIND_ACK = "bindAck";
    String XP_DEVICE = "xpDevice";

    /**
     * 服务注册有关内容
     */
    String SERVICE_REPORT = "serviceReport";
    String SERVICE_REPORT_ACK = "serviceReportAck";

    // 服务上报的key关键字
    String SERVICE_INFO = "serviceInfo";
    String SERVICE_KEY = "serviceKey";

    /**
     * 绑定相关内容
     */
    String BIND = "bind";

    /**
     * 统一Bridge 服务
     */
    String THIS_REQ_REMOTE = "thisReqRemote";
    String THIS_ACK_REMOTE = "thisAckRemote";
    String REMOTE_REQ_THIS = "remoteReqThis";
    String REMOTE_ACK_THIS = "remoteAckThis";

    /**
     * Toservice前缀
     */
    String TO_SERVICE_PRE = "toService.";


    String XP_MESSAGE = "xpMessage";
    String XP_CONTEXT = "xpContext";
    String XP_ID = "xpId";
    String DEVICE_NAME = "deviceName";
    String SUCCESS = "success";

    String IOT_CONNECT_IOT_HUB_PRODUCT_KEY = "G_IOT_XConnect.AlipayBoxFx";

    String SDK_SERVICE_PACKAGE = "com.alipay.iot.service";

    String SDK_SERVICE_ACTION = "com.alipay.iot.xconnectserver.service.XconnectService.action";//serverSDK中的服务

    String REMOVE_CLIENT_REQ_ID = "removeClientReqId";

    /**
     * XP_ID 为 0 代表ServerSDK
     */
    String SERVER_XP_ID = "0";

    /**
     * deviceType 对应 值
     */
    String DEVICE_TYPE_TRAD = "TRAD";
    String DEVICE_TYPE_BLEMESH = "BLEMESH";
    String DEVICE_TYPE_DIRECT = "DIRECT";
    String DEVICE_TYPE_GATEWAY = "GATEWAY";

    String EVALUATION_ACTION = "cloudbus.evaluation.task.post.action";
    String EVALUATION_CMD = "evaluation.cmd";

    String REPORT_TIME_LOG_RESP_KEY = "reportTimeLog";
    String LOG_TO_XP  = "logToXp";
}
