package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

@MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
public abstract interface PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
  extends MessageLiteOrBuilder
{
  public abstract String getAppId();
  
  public abstract ByteString getAppIdBytes();
  
  public abstract String getData();
  
  public abstract ByteString getDataBytes();
  
  public abstract String getRetCode();
  
  public abstract ByteString getRetCodeBytes();
  
  public abstract String getRetCodeSub();
  
  public abstract ByteString getRetCodeSubBytes();
  
  public abstract String getRetMessage();
  
  public abstract ByteString getRetMessageBytes();
  
  public abstract String getRetMessageSub();
  
  public abstract ByteString getRetMessageSubBytes();
  
  public abstract String getSubUrl();
  
  public abstract ByteString getSubUrlBytes();
  
  public abstract boolean getSuccess();
  
  public abstract String getUrl();
  
  public abstract ByteString getUrlBytes();
}
