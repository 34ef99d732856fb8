/*
 * A process-wide key/value store reached only through static methods, plus integer codes for
 * activity lifecycle stages and string keys for values kept in the store. Reads and writes lock
 * the same map, so callers on any thread see each other's puts.
 */
package com.alipay.mobile.quinox.data;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="util", Level="framework", Product="quinox", BundleName="android-phone-mobilesdk-quinox")
public class DataProvider
{
  /**
   * Codes follow lifecycle order: new 0, create 1, restart 2, start 3, resume 4, pause 5, stop 6,
   * destroy 7.
   */
  public static final int ACTIVITY_LIFECYCLE_NEW_ACTIVITY = 0;
  public static final int ACTIVITY_LIFECYCLE_ON_CREATE = 1;
  public static final int ACTIVITY_LIFECYCLE_ON_DESTROY = 7;
  public static final int ACTIVITY_LIFECYCLE_ON_PAUSE = 5;
  public static final int ACTIVITY_LIFECYCLE_ON_RESTART = 2;
  public static final int ACTIVITY_LIFECYCLE_ON_RESUME = 4;
  public static final int ACTIVITY_LIFECYCLE_ON_START = 3;
  public static final int ACTIVITY_LIFECYCLE_ON_STOP = 6;
  public static final String KEY_ACTIVITY_WHICH_LIFECYCLE_GOING = "activityWhichLifeCycleGoing";
  public static final String KEY_APPLICATION_ON_CREATE_END_TIME = "app_on_create_end_time";
  public static final String KEY_FIRST_CREATED_ACTIVITY_NAME = "first_created_activity_name";
  public static final String KEY_FIRST_CREATED_ACTIVITY_REFER = "first_created_activity_refer";
  public static final String KEY_LAST_ACTIVITY_STOP_TIME = "last_activity_stop_time";
  public static final String KEY_PROCESS_LAUNCH_TIME = "process_launch_time";
  public static final String KEY_SAVED_LOCAL = "saved_local";
  public static final String KEY_UI_RES_ADJUST = "uiResAdjust";
  /**
   * Guarded by its own monitor; HashMap accepts null keys and values.
   */
  private static final Map<String, Object> sDataMap = new HashMap();

  public static Object getData(String key)
  {
    synchronized (sDataMap)
    {
      // A missing key and a key stored with null both yield null, so callers cannot tell them
      // apart.
      Object value = sDataMap.get(key);
      Object result = value;
      if (value == null)
        result = null;
      return result;
    }
  }

  public static void putData(String key, Object data)
  {
    synchronized (sDataMap)
    {
      // Replaces any earlier value for the key; storing null makes later getData calls behave as
      // if the key were absent.
      sDataMap.put(key, data);
      return;
    }
  }
}
