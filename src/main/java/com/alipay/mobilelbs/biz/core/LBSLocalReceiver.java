/*
 * Persists the reverse-geocode cache when the app framework broadcasts that the user is leaving. A
 * leave-hint action looks up the shared GeoHub cache and, if the switch allows it and the cache
 * has changed, queues a SaveCacheTask on the log agent's handler. A null intent or empty action is
 * only logged, and any other action is ignored.
 */
package com.alipay.mobilelbs.biz.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobilelbs.biz.core.log.LBSLogAgentUtil;
import com.alipay.mobilelbs.biz.geocache.GeoHub;
import com.alipay.mobilelbs.biz.geocache.ReGeoCacheManager;
import com.alipay.mobilelbs.biz.geocache.SaveCacheTask;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSLocalReceiver
    extends BroadcastReceiver
{

    public LBSLocalReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
        if(intent == null)
        {
            LoggerFactory.getTraceLogger().info(TAG_NAME, "onReceive, intent == null");
        } else
        if(TextUtils.isEmpty(intent.getAction()))
        {
            LoggerFactory.getTraceLogger().info(TAG_NAME, "onReceive, intent.getAction is empty");
        } else
        {
            // Catching Throwable keeps a failure in GeoHub, the switch lookup or the handler from
            // escaping onReceive; it is only logged.
            try
            {
                if("com.alipay.mobile.framework.USERLEAVEHINT".equals(intent.getAction()))
                {
                    LoggerFactory.getTraceLogger().info(TAG_NAME, "onReceive, FRAMEWORK_ACTIVITY_USERLEAVEHINT");
                    GeoHub geoHub = GeoHub.getInstance();
                    LoggerFactory.getTraceLogger().info("CacheManager", "saveReGeocodeToSharedPreference");
                    ReGeoCacheManager cacheManager = geoHub.reGeoCache;
                    // A switch value of exactly 1 turns off saving here; any other value lets the
                    // save go ahead.
                    if(LBSSwitchConfig.getRegeoCacheToSp() != 1)
                    {
                        LoggerFactory.getTraceLogger().info("ReGeoCacheManager", "saveCacheToSharedPreference, isCacheUpdate=" + cacheManager.isCacheUpdate.get());
                        // Persist the reverse-geocode cache only when it changed since the last save
                        if(cacheManager.isCacheUpdate.get())
                        {
                            // The flag is cleared before the task is posted. Any change made after
                            // this point sets it again, so the next leave hint saves once more.
                            cacheManager.isCacheUpdate.set(false);
                            // The write to storage runs on the handler's thread, not on the thread
                            // delivering the broadcast.
                            LBSLogAgentUtil.getHandler().post(new SaveCacheTask(cacheManager));
                        }
                    }
                }
            }
            catch(Throwable throwable)
            {
                LoggerFactory.getTraceLogger().error(TAG_NAME, "onReceive error, msg=".concat(String.valueOf(throwable)));
            }
        }
    }

    private static final String TAG_NAME = "LBSLocalReceiver";
}
