package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

@MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
public abstract interface PandoraLightAppInitializeModel$PandoraLightAppInitializeRequestOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract boolean containsSdkInfo(String paramString);
  
  public abstract String getPid();
  
  public abstract ByteString getPidBytes();
  
  @Deprecated
  public abstract Map<String, String> getSdkInfo();
  
  public abstract int getSdkInfoCount();
  
  public abstract Map<String, String> getSdkInfoMap();
  
  public abstract String getSdkInfoOrDefault(String paramString1, String paramString2);
  
  /**
   * Implementations throw IllegalArgumentException for a missing key rather than returning null.
   */
  public abstract String getSdkInfoOrThrow(String paramString);
  
  public abstract String getServiceId();
  
  public abstract ByteString getServiceIdBytes();
}
