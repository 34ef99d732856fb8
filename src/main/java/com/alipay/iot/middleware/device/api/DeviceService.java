package com.alipay.iot.middleware.device.api;

import android.content.Context;
import android.os.Bundle;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.ota.OTAAPI;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 设备相关服务接口
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public abstract class DeviceService extends LocalService {
  /**
   * 初始化服务
   *
   * @param context  应用的上下文
   * @param appKey   与IoT开放平台应用对应的appkey
   * @param callback 初始化完成的回调函数
   */
  public abstract void initialize(Context context, String appKey, InitFinishCallback callback);

  /**
   * 销毁服务
   */
  public abstract void release();

  /**
   * 上报数据
   *
   * @param category      事件的分类
   * @param label         事件名称
   * @param reportContent 上报的内容
   * @return 上报请求是否成功发送
   */
  public abstract boolean report(String category, String label, Map<String, String> reportContent);

  /**
   * 对字符串做签名
   *
   * @param content 要签名的内容
   * @return 签名字符串
   */
  public abstract String securitySign(String content);

  /**
   * 获取当前设备的类型
   *
   * @return 设备类型
   */
  public abstract String getProductKey();

  /**
   * 获取当前设备的类型
   *
   * @return 返回类型
   */
  public abstract String getProductKey(Context context);

  /**
   * 等待初始化结果(阻塞调用)
   *
   * @param context 应用上下文
   * @return 初始化结果
   */
  public abstract boolean waitForInitFinish(Context context);

  /**
   * 等待并获取 deviceId
   *
   * @param callback 获取到 deviceId 后的回调函数
   */
  public abstract void waitAndGetDeviceId(DeviceIdCallback callback);


  /**
   * 获取 deviceId
   *
   * @return deviceId
   */
  public abstract String getDeviceId();

  /**
   * 获取设备的序列号
   *
   * @return 设备的具体产品序列号
   */
  public abstract String getDeviceSn();

  /**
   * 获取 apdidToken
   *
   * @return apdidToken
   */
  public abstract String getApdidToken();
  /**
   * 获取设备的 itemId
   */
  public abstract String getItemId();

  /**
   * 接口参数授权认证
   *
   * @param context Activity Context
   * @return true：调用此次接口被授权，false：调用此次接口未授权
   */
  public abstract boolean authorize(Context context);

  /**
   * 扫码信息上报
   *
   * @param code 扫码结果
   * @return 是否成功
   */
  public abstract boolean reportBarCode(String code);

  /**
   * 获取adid
   *
   * @return adid
   */
  public abstract String getAdid();

  /**
   * 获取供应商编号
   *
   * @return 供应商编号
   */
  public abstract String getSupplierId();

  /**
   * 具备注册能力的应用可以调用本接口
   */
  public abstract int register(String productKey, String itemId, String sn, Bundle bundle, boolean
      formal, String plugin, OTAAPI.OTAUpdateCallback update);

  /**
   * 具备注销能力的应用可以调用本接口
   */
  public abstract int unregister(String productKey, String deviceName);
}
