package com.alipay.iot.sdk.apiv2;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 蚂蚁物联网平台SDK API接口
 * 预置了支付、OTA、设备及安全相关的功能，使用方法请参考接口详细说明。
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public interface IoTSDKApiV2 extends IoTAPI {
    /**
     * 获取设备id
     *
     * @return 失败时返回null；
     */
    String getDeviceId();

    /**
     * 获取设备的SN号
     *
     * @return 失败或未设置时返回null。
     */
    String getDeviceSn();

    /**
     * 获取APDID token
     *
     * @return 失败、设备未注册或未设置时返回null。
     */
    String getApdidToken();

    /**
     * 获取设备状态
     *
     * @return 失败时返回0
     */
    int getDeviceStatus();

    /**
     * 获取供应商id
     *
     * @return 失败时返回null
     */
    String getSupplierId();

    /**
     * 获取产品Key
     *
     * @return 成功或设置时返回获取到的productKey，失败或未设置时返回null
     */
    String getProductKey();

    /**
     * 获取产品Id
     *
     * @return 失败或未设置时返回null
     */
    String getItemId();

    /**
     * 获取SDK的版本
     *
     * @return 成功或设置时返回获取到的SDK版本，失败或未设置时返回null
     */
    String getIoTSDKVersion();

    /**
     * 获取iot应用容器的did
     *
     * @return 成功或设置时返回did，失败或未设置时返回null
     */
    String getIotDid();

    /**
     * 注册OTA
     *
     * @param appid        应用id
     * @param packageName  软件包名
     * @param version      当前版本
     * @param extra        额外信息
     * @param downloadPath 下载目录
     * @return OTA服务的返回值；OTA服务不可用时返回-102，调用失败时返回-1
     */
    int registerOta(String appid, String packageName, String version, String extra, String downloadPath);

    /**
     * 反注册OTA
     *
     * @param appid       应用id
     * @param packageName 软件包名
     * @return OTA服务的返回值；OTA服务不可用时返回-102，调用失败时返回-1
     */
    int unregisterOta(String appid, String packageName);

    /**
     * 主动检测新版本
     */
    void checkUpdate();

    /**
     * 性能数据上报
     *
     * @param Biztid    对发起action的对象的唯一id，比如用户id，订单id等；
     * @param appKey    应用的id或者标志
     * @param metircRsp 性能数据相关的Key-Value
     * @return true为成功；false为失败
     */
    boolean report(String Biztid, String appKey, Map<String, String> metircRsp);

    /**
     * 性能数据上报
     *
     * @param Biztid  对发起action的对象的唯一id，比如用户id，订单id等；
     * @param appKey  应用的id或者标志
     * @param jsonRsp 性能信息的json串
     * @return true为成功；false为失败
     */
    boolean report(String Biztid, String appKey, String jsonRsp);

    /**
     * 交易数据上报
     *
     * @param Biztid  交易动作name
     * @param orderId 交易订单id
     * @param amt     交易金额
     * @param jsonRsq 交易相关的json串
     * @return true为成功；false为失败
     */
    boolean reportTransactionData(String Biztid, String orderId, String amt, String jsonRsq);

    /**
     * 远程支付
     *
     * @param rpcContext  此参数会原样传递给支付的服务端
     * @param appMetaData 应用附加数据
     * @return 签名后的sign；服务不可用时返回null，签名失败时返回含错误码的JSON字符串
     */
    String signWithPaymentQrcode(String rpcContext, String appMetaData);

    /**
     * 远程支付
     *
     * @param rpcContext 此参数会原样传递给支付的服务端
     * @return 签名后的sign；服务不可用时返回null，签名失败时返回含错误码的JSON字符串
     */
    String signWithPaymentQrcode(String rpcContext);

    /**
     * 接口描述: 人脸支付的加密
     *
     * @param pubKey      公钥
     * @param appMetaData 应用附加数据
     * @return 签名后的sign；服务不可用时返回null，签名失败时返回含错误码的JSON字符串
     */
    String signWithFaceToken(String pubKey, String appMetaData);

    /**
     * 接口描述: 人脸支付的加密
     *
     * @param pubKey 公钥
     * @return 签名后的sign；服务不可用时返回null，签名失败时返回含错误码的JSON字符串
     */
    String signWithFaceToken(String pubKey);

    /**
     * 远程代理支付
     *
     * @param rpcContext
     * @return 服务不可用时返回null
     */
    String signWithDelegated(String rpcContext, String appMetaData);

    /**
     * 远程代理支付
     *
     * @param rpcContext
     * @return 服务不可用时返回null
     */
    String signWithDelegated(String rpcContext);

    /**
     * 远程签约支付
     *
     * @param rpcContext
     * @return 服务不可用时返回null
     */
    String signWithDelegatedByAgreement(String rpcContext, String appMetaData);

    /**
     * 远程签约支付
     *
     * @param rpcContext
     * @return 服务不可用时返回null
     */
    String signWithDelegatedByAgreement(String rpcContext);

    /**
     * 远程代收款
     *
     * @param rpcContext
     * @return 服务不可用时返回null
     */
    String signWithReceivableQrcode(String rpcContext, String appMetaData);

    /**
     * 远程代收款
     *
     * @param rpcContext
     * @return 服务不可用时返回null
     */
    String signWithReceivableQrcode(String rpcContext);

    /**
     * 远程安全签名
     *
     * @param params 待签名的参数集合
     * @return 签名结果
     */
    String securitySign(String params);

}
