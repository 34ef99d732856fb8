/*
 * Hands device telemetry, trade results and transaction records to native writers without blocking
 * the caller. Each public Write method wraps the matching native call in a Runnable. It submits
 * that task to the SDK executor service keyed 1001 when SDKThreadConfig provides an executor, and
 * otherwise to a class-wide pool of six threads. The native calls run later on a worker thread,
 * and any exception they throw is caught and dropped there, so the caller learns nothing of the
 * outcome. Transaction methods return 0 once the task is queued, not the native result.
 */
package com.alipay.iot.sdk.coll;

import com.alipay.iot.sdk.datadriver.DataDriverAPI;
import com.alipay.iot.sdk.executor.SDKThreadConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@MpaasClassInfo(ExportJarName="api", Product="基础组件", Level="framework", BundleName="iot-middleware-device")
public class Collection
{
  /**
   * Fallback pool shared by every method when no SDK executor is configured. With six threads, two
   * writes submitted back to back may run at once and finish in either order. It is created once
   * at class load and is not shut down in this class.
   */
  private static ExecutorService mCachedThreadPool = Executors.newFixedThreadPool(6);
  
  /**
   * bizType here is the BizType number (1 to 7), not its ordinal.
   */
  private static native void nativeWriteData(int bizType, String subType, String eventId, String data);
  
  private static native void nativeWritePairs(int bizType, String subType, String eventId, Pair[] pairs);
  
  /**
   * Returns an int status, but each Java caller in this class ignores it and reports 0.
   */
  private static native int nativeWriteTransactionData(String tradeId, String qrCode, String ftoken, String barcode);
  
  /**
   * type is the ordinal of DataDriverAPI.TransactionDataType, so the value sent depends on that
   * enum's declaration order.
   */
  private static native int nativeWriteTransactionDataWithType(int type, String tradeId);
  
  private static native void nativeWriteSpm(Behavior behavior);
  
  private static native void nativeWriteTradeData(boolean result, int failReason, String failDesc, int netType, int timeConsuming);
  
  private static native int nativeWriteSecondaryTransactionData(String tradeId, String qrCode, String ftoken, String barcode);
  
  private static native int nativeWriteSecondaryTransactionDataWithType(int type, String tradeId);
  
  /**
   * Queues one data string for the native writer. A null bizType passes the check below, then
   * throws NullPointerException inside the task when getNumber is called; that exception is caught
   * there and the record is lost.
   */
  public static void WriteData(final CollectionAPI.BizType bizType, final String subType, final String eventId, final String data)
  {
    // behavior records need an event id
    if ((bizType == CollectionAPI.BizType.BEHAVIOR) && ((eventId == null) || (eventId.isEmpty()))) {
      // Example: (BEHAVIOR, "s", "", "d") returns here with no task queued, while (COMMON, "s",
      // "", "d") is queued, because the event id check applies to BEHAVIOR only.
      return;
    }
    // The executor is looked up on every call, so one set in SDKThreadConfig after earlier calls
    // is used from then on.
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      // The parameters are final so the anonymous Runnable can read them after this method has
      // returned.
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            // The catch covers Exception only. An Error from the native call, such as
            // UnsatisfiedLinkError when the library is not linked, is not caught here.
            Collection.nativeWriteData(bizType.getNumber(), subType, eventId, data);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      // Same task as above, sent to the fallback pool because no SDK executor exists.
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteData(bizType.getNumber(), subType, eventId, data);
          }
          catch (Exception e) {}
        }
      });
      return;
    }
  }
  
  /**
   * Same flow as WriteData but passes a Pair array. The array reference is captured, not copied,
   * so changes a caller makes to it before the task runs are seen by the native call.
   */
  public static void WritePairs(final CollectionAPI.BizType bizType, final String subType, final String eventId, final Pair[] data)
  {
    // behavior records need an event id
    if ((bizType == CollectionAPI.BizType.BEHAVIOR) && ((eventId == null) || (eventId.isEmpty()))) {
      return;
    }
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWritePairs(bizType.getNumber(), subType, eventId, data);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWritePairs(bizType.getNumber(), subType, eventId, data);
          }
          catch (Exception e) {}
        }
      });
      return;
    }
  }
  
  /**
   * Both enums are turned into their getNumber values inside the task, not before queueing. A null
   * failReson or netType therefore fails on the worker thread rather than in the caller, and
   * nothing is checked up front.
   */
  public static void WriteTradeData(final boolean result, final TradeDataConstants.TradeFailType failReson, final String failDesc, final TradeDataConstants.NetworkType netType, final int timeConsuming)
  {
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTradeData(result, failReson.getNumber(), failDesc, netType.getNumber(), timeConsuming);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTradeData(result, failReson.getNumber(), failDesc, netType.getNumber(), timeConsuming);
          }
          catch (Exception e) {}
        }
      });
      return;
    }
  }

  /**
   * Two-field form: sends empty strings for ftoken and barcode to the same native writer as the
   * four-field overload.
   */
  public static int WriteTransactionData(final String tradeId, final String qrCode)
  {
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTransactionData(tradeId, qrCode, "", "");
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTransactionData(tradeId, qrCode, "", "");
          }
          catch (Exception e) {}
        }
      });
      return 0;
    }
    // 0 only means the task was handed to an executor; the native status is discarded.
    return 0;
  }
  
  public static int WriteTransactionData(final String tradeId, final String qrCode, final String ftoken, final String barcode)
  {
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTransactionData(tradeId, qrCode, ftoken, barcode);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTransactionData(tradeId, qrCode, ftoken, barcode);
          }
          catch (Exception e) {}
        }
      });
      return 0;
    }
    return 0;
  }
  
  /**
   * Typed form: the native call receives type.ordinal(), so the first declared constant sends 0,
   * and a null type fails inside the task.
   */
  public static int WriteTransactionData(final DataDriverAPI.TransactionDataType type, final String tradeId)
  {
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTransactionDataWithType(type.ordinal(), tradeId);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteTransactionDataWithType(type.ordinal(), tradeId);
          }
          catch (Exception e) {}
        }
      });
      return 0;
    }
    return 0;
  }
  
  /**
   * Mirrors the four-field WriteTransactionData but calls the secondary native writer; it returns
   * 0 in both branches.
   */
  public static int WriteSecondaryTransactionData(final String tradeId, final String qrCode, final String ftoken, final String barcode)
  {
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteSecondaryTransactionData(tradeId, qrCode, ftoken, barcode);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteSecondaryTransactionData(tradeId, qrCode, ftoken, barcode);
          }
          catch (Exception e) {}
        }
      });
      return 0;
    }
    return 0;
  }
  
  /**
   * Mirrors the typed WriteTransactionData for the secondary writer, using ordinal() the same way.
   */
  public static int WriteSecondaryTransactionData(final DataDriverAPI.TransactionDataType type, final String tradeId)
  {
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteSecondaryTransactionDataWithType(type.ordinal(), tradeId);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteSecondaryTransactionDataWithType(type.ordinal(), tradeId);
          }
          catch (Exception e) {}
        }
      });
      return 0;
    }
    return 0;
  }
  
  /**
   * Passes the Behavior object itself to native code, so its fields are read when the task runs,
   * not when this method is called.
   */
  public static void writeSpm(final Behavior behavior)
  {
    if (SDKThreadConfig.getSdkThreadExecutor() != null)
    {
      SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1001).execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteSpm(behavior);
          }
          catch (Exception e) {}
        }
      });
    }
    else
    {
      mCachedThreadPool.execute(new Runnable()
      {
        public final void run()
        {
          try
          {
            Collection.nativeWriteSpm(behavior);
          }
          catch (Exception e) {}
        }
      });
      return;
    }
  }
}
