package com.alipay.iot.dcpc.api.callback;

import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Set;

/**
 * Single resources use onResourceReady and onRollback, while combined resources get their own
 * ready and rollback calls carrying the whole set. onStartDownloading concerns the combined
 * package only.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public interface ResourceRequireListener {

  /**
   * 资源就绪回调接口
   * @param readyResources 已准备好的资源
   */
  void onResourceReady(Set<ResourceInfo> readyResources);

  /**
   * 组合资源就绪回调接口
   * @param integrationResourceName 组合资源名字
   * @param resources 已准备好的资源
   */
  void onIntegrationResourceReady(String integrationResourceName, Set<ResourceInfo> resources);

  /**
   * 回滚接口
   * @param resourceName
   * @param version
   * @param resourceInfo
   */
  void onRollback(String resourceName, String version, ResourceInfo resourceInfo);

  /**
   * 组合大包回滚接口
   * @param integrationResourceName
   * @param version
   * @param resources
   */
  void onIntegrationRollback(String integrationResourceName, String version, Set<ResourceInfo> resources);

  /**
   * 大包资源下载状态回调
   * @param integrationResourceName 组合资源名字
   * @param version 组合资源大包版本
   */
  void onStartDownloading(String integrationResourceName, String version);

}
