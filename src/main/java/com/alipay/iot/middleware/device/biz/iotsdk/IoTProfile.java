/*
 * Caches device profile values read from the profile content provider in one process-wide
 * instance. initIoTProfile stores the application context and fills all five values by calling
 * queryContent once per key. getDT(Context) refreshes only the DT value. The plain getters return
 * the cached strings. They stay null until initIoTProfile runs, or whenever a lookup finds
 * nothing.
 */
package com.alipay.iot.middleware.device.biz.iotsdk;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="api,biz", Level="framework", Product="基础组件")
public class IoTProfile
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private static final String TAG = IoTProfile.class.getSimpleName();
  /**
   * Cached lookup results; a null value means not yet loaded or not found.
   */
  private String dtValue = null;
  private String itermNameValue = null;
  private String itermidValue = null;
  private Context mContext = null;
  private String spNameValue = null;
  private String spidValue = null;
  
  /**
   * Returns the single instance held by SingletonInstance; the JVM creates it when that holder
   * class is first loaded.
   */
  public static synchronized IoTProfile getInstance()
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], IoTProfile.class);
      if (result.isSupported) {
        return (IoTProfile)result.result;
      }
    }
    return SingletonInstance.INSTANCE;
  }
  
  public String getDT()
  {
    // Returns the cached value without querying; call getDT(Context) or initIoTProfile first.
    return this.dtValue;
  }
  
  public String getDT(Context context)
  {
    if (changeQuickRedirect != null)
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "getDT(android.content.Context)", new Class[] { Context.class }, String.class);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    // Stores the context as well, so a later queryContent call works even without initIoTProfile.
    this.mContext = context.getApplicationContext();
    this.dtValue = queryContent("DT");
    return this.dtValue;
  }
  
  public String getItermId()
  {
    return this.itermidValue;
  }
  
  public String getItermName()
  {
    return this.itermNameValue;
  }
  
  public String getSPId()
  {
    return this.spidValue;
  }
  
  public String getSPName()
  {
    return this.spNameValue;
  }
  
  public void initIoTProfile(Context context)
  {
    if ((changeQuickRedirect != null) && (PatchProxy.proxy(new Object[] { context }, this, changeQuickRedirect, false, "initIoTProfile(android.content.Context)", new Class[] { Context.class }, Void.TYPE).isSupported)) {
      return;
    }
    // The application context is kept rather than the caller's context, so an Activity is not held
    // by the singleton.
    this.mContext = context.getApplicationContext();
    this.dtValue = queryContent("DT");
    this.spidValue = queryContent("SUPPLIERID");
    this.itermidValue = queryContent("ITEMID");
    this.itermNameValue = queryContent("ITEMNAME");
    this.spNameValue = queryContent("SUPPLIERNAME");
  }
  
  // The key is passed as the selection; the last row's "value" column wins.
  private String queryContent(String key)
  {
    // Requires mContext to be set; otherwise getContentResolver throws outside the try block and
    // the exception reaches the caller.
    String value = null;
    if (changeQuickRedirect != null)
    {
      PatchProxyResult result = PatchProxy.proxy(new Object[] { key }, this, changeQuickRedirect, false, "queryContent(java.lang.String)", new Class[] { String.class }, String.class);
      if (result.isSupported) {
        return (String)result.result;
      }
    }
    ContentResolver contentResolver = this.mContext.getContentResolver();
    Uri uri = Uri.parse("content://com.alipay.iot.profile");
    Cursor cursor = null;
    try
    {
      // The key is passed as the selection with no projection, selection arguments or sort order;
      // how the key is matched is up to the provider.
      cursor = contentResolver.query(uri, null, key, null, "");
      if (cursor != null)
      {
        cursor.getCount();
        while (cursor.moveToNext()) {
          // If the cursor has no "value" column, getColumnIndex returns -1 and getString throws.
          // The catch then logs the exception and returns whatever value was set before.
          value = cursor.getString(cursor.getColumnIndex("value"));
        }
      }
      else
      {
        BioLog.e(TAG, "profile info is null, key :" + key);
        value = null;
      }
    }
    catch (Exception e)
    {
      BioLog.e(TAG, "query Exception:" + e);
    }
    finally
    {
      // The cursor is closed on both the success and the exception paths; a failure while closing
      // is only logged.
      if (cursor != null) {
        try
        {
          cursor.close();
        }
        catch (Exception e)
        {
          BioLog.e(TAG, "close Exception:" + e);
        }
      }
    }
    return value;
  }
  
  @MpaasClassInfo(BundleName="iot-middleware-device", ExportJarName="api,biz", Level="framework", Product="基础组件")
  static class SingletonInstance
  {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Initialised when SingletonInstance is first loaded, so creation happens once without
     * explicit locking.
     */
    private static final IoTProfile INSTANCE = new IoTProfile();
    
    private SingletonInstance() {}
  }
}
