/*
 * Client for a scan-to-pay service bound in another app package. All work runs on a private
 * HandlerThread. register posts a task that binds if needed, blocking that thread for up to 15
 * seconds until the connection arrives, then registers one shared binder callback together with
 * the extra params. The remote service calls back through that binder, and the calls are forwarded
 * to the current ScanCallback. A disconnect unbinds, reports DISCONNECT_ERROR and schedules a
 * rebind one second later. mScanToPayService and mScanCallback are shared by the worker thread,
 * the main thread and binder threads without locking.
 */
package com.alipay.zoloz.scan2pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.scan2pay.service.IScan2PayCallback;
import com.alipay.zoloz.scan2pay.service.IScan2PayService;
import com.alipay.zoloz.smile2pay.internal.ZCodeConstants;
import com.alipay.zoloz.smile2pay.logger.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName="iot-framework-zolozapi", ExportJarName="api", Level="lib", Product="接入层")
public final class ZolozScan
{
  /**
   * Milliseconds handleReconnect waits before trying to rebind.
   */
  private static final int DELAYED_CONNNECT_TIME = 1000;
  private static final String SCAN2PAY_ACTION = "com.alipay.zoloz.scan2pay.service.Scan2PayService";
  private static final String SMILE2PAY_PACKAGE = "com.alipay.zoloz.smile";
  private static final String TAG = "Zoloz_Scan";
  /**
   * Seconds bindService waits for onServiceConnected.
   */
  private static final int TIMEOUT = 15;
  private final Context mContext;
  /**
   * Params sent to the service on registration; setExtInfo rewrites this map in place.
   */
  private Map<String, Object> mExtInfo = new HashMap();
  private final Handler mHandler;
  /**
   * Created once in the constructor and reused, so unregisterScanPay receives the same binder
   * object that regisiterScanPay got.
   */
  private IScan2PayCallback mIScanToCallback;
  /**
   * Current listener: set in doRegister, cleared in unregister, read from binder threads.
   */
  private ScanCallback mScanCallback;
  private IScan2PayService mScanToPayService;
  private ScanServiceConnection mServiceConnection;
  
  public ZolozScan(Context context)
  {
    // The application context is used so that the binding does not depend on the caller's
    // component.
    this.mContext = context.getApplicationContext();
    HandlerThread handlerThread = new HandlerThread("zoloz_scan_instance");
    handlerThread.setDaemon(true);
    // 10 is Thread.MAX_PRIORITY; as a daemon thread it does not keep the process alive.
    handlerThread.setPriority(10);
    handlerThread.start();
    this.mHandler = new Handler(handlerThread.getLooper());
    // Must run before any register task, because doRegister passes mIScanToCallback to the
    // service.
    initCallback();
    Log.w("Zoloz_Scan", "HandlerThread(zoloz_scan_instance).start()");
  }
  
  public void register(Map<String, Object> params, final ScanCallback scanCallback)
  {
    String paramsText = "null";
    if (params != null) {
      paramsText = TextUtils.join(",", params.entrySet());
    }
    Log.i("Zoloz_Scan", "register() begin, params:" + paramsText);
    // The map is updated on the caller's thread, but the worker reads it later, so it sends
    // whatever the latest register call stored.
    setExtInfo(params);
    this.mHandler.post(new Runnable()
    {
      public void run()
      {
        Log.i("Zoloz_Scan", "register() in worker thread begin");
        try
        {
          if (ZolozScan.this.mScanToPayService == null) {
            // Blocks this worker for up to TIMEOUT seconds, so tasks queued behind it, including
            // unregister, wait too.
            ZolozScan.this.bindService();
          }
          // If binding failed or timed out the service is still null, and doRegister reports
          // SMILE_SERVICE_ERROR instead of throwing.
          ZolozScan.this.doRegister(ZolozScan.this.mExtInfo, scanCallback);
          return;
        }
        catch (Throwable e)
        {
          Log.w("Zoloz_Scan", e);
          ZolozScan.this.handleException(ZCodeConstants.SMILE_APP_ERROR, scanCallback);
        }
      }
    });
  }
  
  public void unregister(ScanCallback scanCallback)
  {
    this.mHandler.post(new Runnable()
    {
      public void run()
      {
        Log.i("Zoloz_Scan", "register() in worker thread begin");
        try
        {
          if (ZolozScan.this.mScanToPayService != null) {
            ZolozScan.this.mScanToPayService.unregisterScanPay(ZolozScan.this.mIScanToCallback);
          }
          return;
        }
        catch (Throwable e)
        {
          Log.w("Zoloz_Scan", e);
          return;
        }
        finally
        {
          // Runs even when there is no service or the remote call fails, so later remote callbacks
          // always find no listener and are dropped.
          ZolozScan.this.mScanCallback = null;
        }
      }
    });
  }
  
  private void doRegister(Map<String, Object> params, ScanCallback scanCallback)
    throws RemoteException
  {
    Log.i("Zoloz_Scan", "doRegister() begin");
    if (this.mScanToPayService == null)
    {
      Log.w("Zoloz_Scan", new IllegalStateException("null == mScanToPayService"));
      handleException(ZCodeConstants.SMILE_SERVICE_ERROR, scanCallback);
      return;
    }
    long start = System.currentTimeMillis();
    // The listener is set before the remote call, so results the service sends during or right
    // after registration reach it.
    this.mScanCallback = scanCallback;
    this.mScanToPayService.regisiterScanPay(params, this.mIScanToCallback);
    Log.i("Zoloz_Scan", "doRegister() end, cost " + (System.currentTimeMillis() - start) + " ms.");
  }
  
  private void initCallback()
  {
    // Each method forwards to the current listener and does nothing while none is set: error calls
    // become onEvent, and V1 result calls pass null extInfo. The sync variants return true only
    // when a listener received the result.
    this.mIScanToCallback = new IScan2PayCallback.Stub()
    {
      public void onError(String error)
        throws RemoteException
      {
        Log.d("Zoloz_Scan", "onError()...error:" + error);
        if (ZolozScan.this.mScanCallback != null) {
          ZolozScan.this.mScanCallback.onEvent(error, "");
        }
      }
      
      public void onErrorV2(String zcode, String errorMsg)
        throws RemoteException
      {
        Log.d("Zoloz_Scan", "onErrorV2()...zcode:" + zcode);
        if (ZolozScan.this.mScanCallback != null) {
          ZolozScan.this.mScanCallback.onEvent(zcode, errorMsg);
        }
      }
      
      public void onResult(String code)
        throws RemoteException
      {
        Log.d("Zoloz_Scan", "onResult()...");
        if (ZolozScan.this.mScanCallback != null) {
          ZolozScan.this.mScanCallback.onResult(code, null);
        }
      }
      
      public void onResultV2(String code, String extInfo)
        throws RemoteException
      {
        Log.d("Zoloz_Scan", "onResultV2()...");
        if (ZolozScan.this.mScanCallback != null) {
          ZolozScan.this.mScanCallback.onResult(code, extInfo);
        }
      }
      
      public boolean onSyncResult(String code)
        throws RemoteException
      {
        Log.d("Zoloz_Scan", "onSyncResult()...");
        boolean handled = false;
        if (ZolozScan.this.mScanCallback != null)
        {
          ZolozScan.this.mScanCallback.onResult(code, null);
          handled = true;
        }
        return handled;
      }
      
      public boolean onSyncResultV2(String code, String extInfo)
        throws RemoteException
      {
        Log.d("Zoloz_Scan", "onSyncResultV2()...");
        boolean handled = false;
        if (ZolozScan.this.mScanCallback != null)
        {
          ZolozScan.this.mScanCallback.onResult(code, extInfo);
          handled = true;
        }
        return handled;
      }
    };
  }
  
  private void bindService()
  {
    Intent intent = new Intent();
    intent.setAction("com.alipay.zoloz.scan2pay.service.Scan2PayService");
    // Setting the package makes the action intent explicit, which bindService requires for intents
    // identified by an action.
    intent.setPackage("com.alipay.zoloz.smile");
    // A new connection, with a fresh latch of count one, is made for each bind attempt.
    this.mServiceConnection = new ScanServiceConnection();
    boolean ret = false;
    try
    {
      Log.i("Zoloz_Scan", "bindService : begin");
      // Flag 1 is Context.BIND_AUTO_CREATE. ServiceConnection callbacks arrive on the main thread,
      // so this wait must run on the worker thread to be released.
      ret = this.mContext.bindService(intent, this.mServiceConnection, 1);
      Log.i("Zoloz_Scan", "bindService : ret = " + ret);
      if (ret)
      {
        Log.d("Zoloz_Scan", "serviceConnection.countDownLatch.await(15, TimeUnit.SECONDS) begin.");
        // The await result is ignored: after a timeout the service is still null, but a late
        // onServiceConnected still sets it.
        this.mServiceConnection.countDownLatch.await(15L, TimeUnit.SECONDS);
        Log.d("Zoloz_Scan", "serviceConnection.countDownLatch end. ScanToPayService=" + this.mScanToPayService);
      }
    }
    catch (Throwable e)
    {
      Log.w("Zoloz_Scan", e);
    }
    // Unbinds only when bindService returned false or threw. A timeout with ret true keeps the
    // pending binding.
    if (!ret) {
      unbindService();
    }
  }
  
  private void unbindService()
  {
    Log.e("Zoloz_Scan", "unbindService() serviceConnection=" + this.mServiceConnection);
    try
    {
      if (this.mServiceConnection != null) {
        this.mContext.unbindService(this.mServiceConnection);
      }
      return;
    }
    catch (Throwable e)
    {
      Log.w("Zoloz_Scan", "", e);
    }
    finally
    {
      // Clearing both makes the next register or reconnect bind again.
      this.mServiceConnection = null;
      this.mScanToPayService = null;
    }
  }
  
  private void handleReconnect()
  {
    Log.i("Zoloz_Scan", "handleReconnect()");
    // The rebind is posted to the worker thread, which is needed because bindService blocks until
    // the main thread delivers the connection.
    this.mHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        ZolozScan.this.doReconnect();
      }
    }, 1000L);
  }
  
  private void doReconnect()
  {
    Log.i("Zoloz_Scan", "doReconnect()...mScanToPayService:" + this.mScanToPayService);
    // Skipped if the service was reconnected in the meantime.
    if (this.mScanToPayService == null) {
      try
      {
        bindService();
        return;
      }
      catch (Throwable e)
      {
        Log.w("Zoloz_Scan", e);
        handleException(ZCodeConstants.SMILE_APP_ERROR, this.mScanCallback);
      }
    }
  }
  
  private void setExtInfo(Map<String, Object> info)
  {
    String infoText = "null";
    if (info != null) {
      infoText = TextUtils.join(",", info.entrySet());
    }
    Log.d("Zoloz_Scan", "setExtInfo() info=[" + infoText + "], mExtInfo=[" + (this.mExtInfo == null ? "null" : TextUtils.join(",", this.mExtInfo.entrySet())) + "]");
    if (info != null)
    {
      // New params replace the old ones; a null argument keeps the previous map.
      this.mExtInfo.clear();
      this.mExtInfo.putAll(info);
    }
    // Set after the copy, so any caller values for these two keys are overwritten with true.
    this.mExtInfo.put("scanErrorCallbackV2", Boolean.valueOf(true));
    this.mExtInfo.put("scanResultCallbackV2", Boolean.valueOf(true));
  }
  
  private void handleException(String subCode, ScanCallback scanCallback)
  {
    Log.i("Zoloz_Scan", "handleException() subCode:" + subCode);
    // The human-readable message is looked up from the code and passed to onEvent with it.
    String message = ZCodeConstants.getMessage(subCode);
    if (scanCallback != null) {
      scanCallback.onEvent(subCode, message);
    }
  }
  
  private void handleConnected(ScanCallback scanCallback)
  {
    Log.i("Zoloz_Scan", "handleConnected()");
    if (scanCallback != null) {
      scanCallback.onEvent("0", "");
    }
  }
  
  @MpaasClassInfo(BundleName="iot-framework-zolozapi", ExportJarName="api", Level="lib", Product="接入层")
  private class ScanServiceConnection
    implements ServiceConnection
  {
    /**
     * Released by either connect or disconnect, so the bindService wait ends early in both cases.
     */
    CountDownLatch countDownLatch = new CountDownLatch(1);
    
    public void onServiceConnected(ComponentName name, IBinder service)
    {
      Log.w("Zoloz_Scan", getClass().getSimpleName() + ".onServiceConnected() : name=" + name + ", service=" + service);
      ZolozScan.this.mScanToPayService = IScan2PayService.Stub.asInterface(service);
      // On the first register mScanCallback is still null here, because doRegister sets it only
      // after binding, so no "0" event is sent. On a reconnect after a disconnect, the existing
      // listener receives onEvent("0", "").
      ZolozScan.this.handleConnected(ZolozScan.this.mScanCallback);
      Log.d("Zoloz_Scan", "countDownLatch.countDown()");
      this.countDownLatch.countDown();
    }
    
    public void onServiceDisconnected(ComponentName name)
    {
      Log.w("Zoloz_Scan", getClass().getSimpleName() + ".onServiceDisconnected() : name=" + name);
      // Order: clear the service and connection, release any waiting bind, report DISCONNECT_ERROR
      // to the listener, then schedule a rebind after DELAYED_CONNNECT_TIME.
      ZolozScan.this.unbindService();
      this.countDownLatch.countDown();
      ZolozScan.this.handleException(ZCodeConstants.DISCONNECT_ERROR, ZolozScan.this.mScanCallback);
      ZolozScan.this.handleReconnect();
    }
  }
}
