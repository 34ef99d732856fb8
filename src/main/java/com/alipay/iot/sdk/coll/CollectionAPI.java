/*
 * Declares the public reporting interface of the collection module, built on IoTAPI, along with
 * the BizType categories that tag each record. Every report method carries an IoTTargetApi
 * service-version range, and both reportTransactionData methods are deprecated.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.iot.sdk.IoTAPI;
import com.alipay.iot.sdk.internal.annotation.IoTTargetApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName="api", Product="基础组件", Level="framework", BundleName="iot-middleware-device")
public interface CollectionAPI
  extends IoTAPI
{
  @MpaasClassInfo(ExportJarName="api", Product="基础组件", Level="framework", BundleName="iot-middleware-device")
  public static enum BizType
  {
    PERFORMANCE(1),
    /**
     * Collection handles only BEHAVIOR specially: such records are dropped when eventId is null or
     * empty.
     */
    BEHAVIOR(2),
    NETWORK(3),
    CRASH(4),
    INSPECT(5),
    COUNTER(6),
    COMMON(7);
    
    private final int value;
    
    private BizType(int value)
    {
      this.value = value;
    }
    
    public final int getNumber()
    {
      return this.value;
    }
  }
  
  @IoTTargetApi(minServiceVersion="2.1.1")
  public abstract void report(String subType, String eventId, String data);
  
  @IoTTargetApi(minServiceVersion="2.1.1")
  public abstract void report(String subType, String eventId, Pair[] pairs);
  
  @IoTTargetApi(minServiceVersion="2.1.1")
  public abstract void report(String subType, String eventId, Map<String, String> data);
  
  @IoTTargetApi(minServiceVersion="2.1.1")
  public abstract void report(BizType bizType, String subType, String eventId, Map<String, String> data);
  
  @IoTTargetApi(minServiceVersion="2.2.1")
  public abstract void reportTradeData(boolean result, TradeDataConstants.TradeFailType failReason, String failDesc, TradeDataConstants.NetworkType netType, int timeConsuming);
  
  @IoTTargetApi(minServiceVersion="2.3.0", maxServiceVersion="2.6.0")
  @Deprecated
  public abstract int reportTransactionData(String tradeId, String qrCode);
  
  @IoTTargetApi(minServiceVersion="2.3.4")
  public abstract void reportSpm(Behavior behavior);
  
  @IoTTargetApi(minServiceVersion="2.3.3", maxServiceVersion="2.6.0")
  @Deprecated
  public abstract int reportTransactionData(String tradeId, String qrCode, String ftoken, String barcode);
}
