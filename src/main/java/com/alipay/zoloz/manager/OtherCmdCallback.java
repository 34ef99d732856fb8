package com.alipay.zoloz.manager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * called when push content received
 */
@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown",
    Level = "framework", Product = "框架")
public interface OtherCmdCallback {

  /**
   * called for every pushed content, whether or not it carries a cmd
   *
   * @param jsonObject json content for "content" json of the mqtt pushed
   */


  void onOtherCmdPush(JSONObject jsonObject);


}
