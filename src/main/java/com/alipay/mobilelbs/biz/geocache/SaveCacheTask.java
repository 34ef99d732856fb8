/*
 * Runnable that persists the reverse-geocode cache. It first gets a deep copy from
 * ReGeoCacheManager.cloneCache under the manager's lock. It then Java-serializes the copy,
 * Base64-encodes it and stores it in the "regeocode_sp_filename" preferences under
 * "regeocode_sp_keyname", the same place getCacheFromSharedPreference reads from. Failures during
 * serialization or writing are logged and swallowed.
 */
package com.alipay.mobilelbs.biz.geocache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobilelbs.biz.model.ReGeocodeModel;
import com.alipay.mobilelbs.biz.util.LRUCache;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="unknown", Level="framework", Product="基础组件")
public final class SaveCacheTask implements Runnable {
    final ReGeoCacheManager manager;

    public SaveCacheTask(ReGeoCacheManager regeoCacheManager) {
        manager = regeoCacheManager;
    }

    @Override
    public final void run() {
        // Called outside the try block, so an exception while copying propagates to whoever runs
        // this task.
        LRUCache<String, Map<String, ReGeocodeModel>> reGeoCache = manager
                .cloneCache();
        try {
            long startTime = System.currentTimeMillis() ;
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "saveCacheToSP, starTime="+startTime);

            SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext()
                    .getSharedPreferences("regeocode_sp_filename",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(reGeoCache);
            String strObject = null;
            // Despite the name, these are the raw serialized bytes; the encoding happens on the
            // next line.
            byte[] base64Bytes = bao.toByteArray();
            strObject = Base64.encode(base64Bytes);
            oos.close();
            bao.close();
            editor.putString("regeocode_sp_keyname", strObject);
            // commit() writes synchronously and blocks this thread until the write finishes,
            // unlike apply().
            editor.commit();
            long endTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "saveCacheToSP, time spend ="+(endTime-startTime));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("ReGeoCacheManager", "saveCacheToSP error, msg="+e);
        }

    }
}
