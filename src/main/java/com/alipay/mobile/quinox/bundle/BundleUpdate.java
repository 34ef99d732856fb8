/*
 * Stores and reads the set of update bundle keys, strings of the form name@version, in the file
 * update.cfg inside the app's private "plugins" directory, and derives bundle names or a
 * name-to-version map from them. The public read and save methods take the class monitor plus a
 * lock built on a shared cache-dir file path, then hand off to private read and write methods.
 * Those methods drop any entry without '@' and, when the flag asks, pass the keys to
 * MonitorLogger. The two reused-bundle methods flatten or sort the table that ReusedBundles
 * returns.
 */
package com.alipay.mobile.quinox.bundle;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.tools.BundleHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ProcessLock;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="biz,core", Level="framework", Product="quinox")
public class BundleUpdate
{
    /**
     * Name of the key file inside the "plugins" directory; the read and write paths spell out the
     * same name as a literal.
     */
    public static final String UPDATE_CFG = "update.cfg";
    static final String TAG = "BundleUpdate";

    /**
     * Reads the keys through the locked path, which also logs them, and keeps only the name part
     * of each non-empty key; because the result is a set, keys that yield the same name collapse
     * into one entry.
     */
    public static Set<String> getUpdateBundleNames(Context appContext)
        {
          Set<String> keys = getUpdateBundleKeys(appContext, true);
          Set names = new HashSet(keys.size());
          for (String key : keys)
          {
            if (!StringUtil.isEmpty(key)) {
              names.add(BundleHelper.keyToName(key));
            }
          }
          TraceLogger.d("BundleUpdate", "Read BundleUpdate(Name): " + StringUtil.collection2String(names));
          return names;
        }

      /**
       * Both the class monitor and a lock on the cache-dir file path guard the read, and
       * saveUpdateBundleKeys builds its lock on the same path, so reads and writes through these
       * methods contend for one lock; finally releases it even when reading throws.
       */
      public static synchronized Set<String> getUpdateBundleKeys(Context appContext, boolean bUpLogParam)
          {
              ProcessLock lock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.getUpdateBundleKeys.lock");
              try
              {
                lock.lock();
                return readUpdateBundleKeys(appContext, bUpLogParam);
              }
              finally
              {
                lock.unlock();
              }
            }

          /**
           * Skips any key whose name or version part comes back null. When two keys give the same
           * name, the one iterated later overwrites the earlier, and HashSet iteration order is
           * not defined.
           */
          public static Map<String, String> getUpdateBundles(Context appContext)
            {
              Map bundles = new HashMap();
              Set<String> keys = getUpdateBundleKeys(appContext, true);
              if ((keys == null) || (keys.isEmpty())) {
                return bundles;
              }
              for (String key : keys)
              {
                String bundleName = BundleHelper.keyToName(key);
                String bundleVersion = BundleHelper.keyToVersion(key);
                if ((bundleName != null) && (bundleVersion != null)) {
                  bundles.put(bundleName, bundleVersion);
                }
              }
              return bundles;
            }

          /**
           * A missing file yields an empty set, and a read failure is logged rather than thrown,
           * so callers never get null.
           */
          private static synchronized Set<String> readUpdateBundleKeys(Context appContext, boolean bUpLogParam)
            {
              Set keys = new HashSet();
              File srcFile = new File(appContext.getDir("plugins", 0), "update.cfg");
              BufferedInputStream bis = null;
              if (srcFile.exists())
                try
                              {
                                bis = new BufferedInputStream(new FileInputStream(srcFile));
                                // Entries go into a HashSet first, so duplicates stored in the
                                // file collapse before filtering.
                                List keysList = ByteOrderDataUtil.readStringList2(bis);
                                if ((keysList != null) && (!keysList.isEmpty()))
                                {
                                  keys.addAll(keysList);
                                  Iterator iter = keys.iterator();
                                  while (iter.hasNext())
                                  {
                                    String item = (String)iter.next();
                                    if (!item.contains("@"))
                                    {
                                      TraceLogger.d("BundleUpdate", "remove bad bundle key:" + item);
                                      iter.remove();
                                    }
                                  }
                                }
                              }
                              catch (Throwable e)
                              {
                                TraceLogger.e("BundleUpdate", e);
                              }
                              finally
                              {
                                StreamUtil.closeSafely(bis);
                              }
              TraceLogger.d("BundleUpdate", "Read BundleUpdate(Key): " + StringUtil.collection2String(keys));
              if (bUpLogParam) {
                MonitorLogger.updateUpdateBundleKeysToLog(keys);
              }
              return keys;
            }

            /**
             * Takes the same class monitor and cache-dir lock as getUpdateBundleKeys and releases
             * the lock in finally.
             */
            public static synchronized void saveUpdateBundleKeys(Context appContext, Set<String> keys, boolean isUpdateLogBizParams)
                {
                  ProcessLock lock = new ProcessLock(LauncherApplication.getInstance().getCacheDir() + "/.getUpdateBundleKeys.lock");
                  try
                  {
                    lock.lock();
                    writeUpdateBundleKeys(appContext, keys, isUpdateLogBizParams);
                  }
                  finally
                  {
                    lock.unlock();
                  }
                }

              /**
               * Overwrites update.cfg with the given keys. The caller's set is filtered in place,
               * so keys lacking '@' disappear from it too. A null or empty set writes an empty
               * array, which clears the stored list. A failed write is only logged, as
               * result=false.
               */
              private static synchronized void writeUpdateBundleKeys(Context appContext, Set<String> keys, boolean isUpdateLogBizParams)
                {
                  if ((null != keys) && (!keys.isEmpty())) {
                    for (Iterator iter = keys.iterator(); iter.hasNext();) {
                      if (!((String)iter.next()).contains("@")) {
                        iter.remove();
                      }
                    }
                  }
                  String[] updateBundleKeys = new String[null == keys ? 0 : keys.size()];
                  if (null != keys) {
                    keys.toArray(updateBundleKeys);
                  }
                  BufferedOutputStream bos = null;

                  boolean result = false;
                  File distFile = new File(appContext.getDir("plugins", 0), "update.cfg");
                  try
                                {
                                  // FileOutputStream truncates the existing file on open, so a
                                  // failure after this point can leave the stored list empty or
                                  // partial.
                                  bos = new BufferedOutputStream(new FileOutputStream(distFile));
                                  ByteOrderDataUtil.writeStringArray2(bos, updateBundleKeys);
                                  bos.flush();
                                  result = true;
                                }
                                catch (Throwable e)
                                {
                                  TraceLogger.e("BundleUpdate", e);
                                }
                                finally
                                {
                                  StreamUtil.closeSafely(bos);
                                }
                  TraceLogger.d("BundleUpdate", "Write BundleUpdate(result=" + result + "): " + StringUtil.collection2String(keys));
                  if (isUpdateLogBizParams)
                    MonitorLogger.updateUpdateBundleKeysToLog(keys);
                }

              public static Set<String> getReusableBundleKeys(Context appContext)
                {
                  Set reusableBundleKeys = null;
                  Map<String, Map<String, Set<String>>> appReusableBundles = ReusedBundles.getInstance(appContext).getReusedBundles();
                  if ((appReusableBundles != null) && (!appReusableBundles.isEmpty()))
                  {
                    reusableBundleKeys = new HashSet();
                    for(Map<String, Set<String>> inHostReusableBundleCombination :appReusableBundles.values())
                    {
                      for (Map.Entry<String, Set<String>> e : inHostReusableBundleCombination.entrySet())
                      {
                        String inAppName = (String)e.getKey();
                        for (String inAppVersion : e.getValue())
                        {
                          String verkey = inAppName + "@" + inAppVersion;
                          reusableBundleKeys.add(verkey);
                        }
                      }
                    }
                  }
                  TraceLogger.d("BundleUpdate", "getReusableBundleKeys: " + StringUtil.collection2String(reusableBundleKeys));
                  return reusableBundleKeys;
                }

              /**
               * Returns the inner maps of the reused-bundle table, one per outer key, ordered by
               * entry count; null when the table is null or empty.
               */
              static List<Map<String, Set<String>>> getReusableBundleCombinations(Context appContext)
                {
                  List allReusableBundleCombinations = null;
                  Map<String, Map<String, Set<String>>> appReusableBundles = ReusedBundles.getInstance(appContext).getReusedBundles();
                  if ((appReusableBundles != null) && (!appReusableBundles.isEmpty()))
                  {
                    allReusableBundleCombinations = new ArrayList(appReusableBundles.values());
                    Collections.sort(allReusableBundleCombinations, new Comparator<Map<String, Set<String>>>()
                    {
                      public int compare(Map<String, Set<String>> m1, Map<String, Set<String>> m2)
                      {
                        // Descending by size: maps of sizes 1, 3 and 2 sort as 3, 2, 1. Both sizes
                        // are non-negative, so the subtraction cannot overflow.
                        return m2.size() - m1.size();
                      }
                    });
                  }
                  TraceLogger.d("BundleUpdate", "getReusableBundleCombinations: " + StringUtil.collection2String(allReusableBundleCombinations));
                  return allReusableBundleCombinations;
                }
}
