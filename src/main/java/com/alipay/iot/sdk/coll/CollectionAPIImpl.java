/*
 * Implements CollectionAPI by forwarding each report to the static Collection writers. Map
 * payloads are first flattened into Pair arrays. Calls made without a BizType are tagged COMMON,
 * so the BEHAVIOR event id check never applies to them. Initialization keeps no state and reports
 * success at once.
 */
package com.alipay.iot.sdk.coll;

import android.content.Context;

import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.Map;

@MpaasClassInfo(ExportJarName="api", Product="基础组件", Level="framework", BundleName="iot-middleware-device")
public class CollectionAPIImpl
  implements CollectionAPI
{
  /**
   * key and value are the subType and eventId. A null or empty map sends nothing. Otherwise each
   * entry becomes one Pair in the map's iteration order, so a two-entry map yields a two-element
   * array, which the Pair overload then sends as COMMON.
   */
  public void report(String key, String value, Map<String, String> data)
  {
    if (data == null) {
      return;
    }
    if (data.isEmpty()) {
      return;
    }
    Pair[] pairs = new Pair[data.size()];
    int i = 0;
    Iterator iterator = data.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<String, String> entry = (Map.Entry)iterator.next();
      Pair k = new Pair();
      k.key = entry.getKey();
      k.value = entry.getValue();
      pairs[(i++)] = k;
    }
    report(key, value, pairs);
  }
  
  public void report(String subType, String eventId, Pair[] data)
  {
    Collection.WritePairs(CollectionAPI.BizType.COMMON, subType, eventId, data);
  }
  
  public void report(String subType, String eventId, String data)
  {
    Collection.WriteData(CollectionAPI.BizType.COMMON, subType, eventId, data);
  }
  
  public void finallize() {}
  
  /**
   * Same flattening as the three-argument form, but it keeps the caller's BizType. With BEHAVIOR
   * and a null or empty value, which is the eventId, Collection drops the record.
   */
  public void report(BizType type, String key, String value, Map<String, String> data)
  {
    if (data == null) {
      return;
    }
    if (data.isEmpty()) {
      return;
    }
    Pair[] pairs = new Pair[data.size()];
    int i = 0;
    Iterator iterator = data.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry<String, String> entry = (Map.Entry)iterator.next();
      Pair k = new Pair();
      k.key = entry.getKey();
      k.value = entry.getValue();
      pairs[(i++)] = k;
    }
    Collection.WritePairs(type, key, value, pairs);
  }

  public void initialize(Context context, String appId)
  {
      
  }

  /**
   * Runs the two-argument initialize, then reports true to a non-null callback on the calling
   * thread.
   */
  public void initialize(Context context, String appId, InitFinishCallback callback)
  {
    initialize(context,appId);
    if(callback != null)
    {
      callback.initFinished(true);
    }
  }

  public void reportTradeData(boolean isFailed, TradeDataConstants.TradeFailType reason, String errorCode, TradeDataConstants.NetworkType netType, int timeConsuming)
  {
    Collection.WriteTradeData(isFailed, reason, errorCode, netType, timeConsuming);
  }
  
  /**
   * Returns Collection's 0, which only means the write was queued.
   */
  public int reportTransactionData(String tradeId, String qrCodeUrl)
  {
    return Collection.WriteTransactionData(tradeId, qrCodeUrl);
  }
  
  public int reportTransactionData(String tradeId, String qrCodeUrl, String riskMetaInfo, String bussType)
  {
    return Collection.WriteTransactionData(tradeId, qrCodeUrl, riskMetaInfo, bussType);
  }
  
  public void reportSpm(Behavior behavior)
  {
    Collection.writeSpm(behavior);
  }
}
