/*
 * JSON response of the bizconfig gateway call. It holds top-level return and sub-return codes and
 * messages, plus an optional nested Result. Each field carries a JSONField name equal to its own
 * name, so the JSON keys match the field names exactly.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.bizconfig;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class SmileFaceBizConfigGwResponse {
  @JSONField(name = "retCode")
  public String retCode;
  @JSONField(name = "retCodeSub")
  public String retCodeSub;
  @JSONField(name = "retMessage")
  public String retMessage;
  @JSONField(name = "retMessageSub")
  public String retMessageSub;
  /**
   * Null when the response has no result object; toString then prints result=null.
   */
  @JSONField(name = "result")
  public Result result;

  /**
   * Nested payload with three string fields: authImage, kid and key.
   */
  @MpaasClassInfo(ExportJarName = "api", Level = "product", BundleName = "iot-component-scanfaceservice", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
  public static class Result {
    @JSONField(name = "authImage")
    public String authImage;
    @JSONField(name = "kid")
    public String kid;
    @JSONField(name = "key")
    public String key;

    /**
     * Prints all three fields, including the key value, so this string carries whatever the
     * gateway returned in key.
     */
    @Override
    public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("Result{");
      sb.append("authImage='").append(authImage).append('\'');
      sb.append("kid='").append(kid).append('\'');
      sb.append("key='").append(key).append('\'');
      sb.append('}');
      return sb.toString();
    }
  }

  /**
   * Delegates the nested result to Result.toString, so one call logs the whole response.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("SmileFaceBizConfigGwResponse{");
    sb.append("retCode='").append(retCode).append('\'');
    sb.append(", retCodeSub='").append(retCodeSub).append('\'');
    sb.append(", retMessage='").append(retMessage).append('\'');
    sb.append(", retMessageSub='").append(retMessageSub).append('\'');
    sb.append(", result=").append(result);
    sb.append('}');
    return sb.toString();
  }
}
