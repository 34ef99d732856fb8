/*
 * Runnable that destroys a collection of QuavoRioCubeView instances and then stores the given view
 * info and the current time in the rocket_view_manager shared preferences. On the next start,
 * initAfterTinyReady reads exactly these two keys to pick its template view info and to decide
 * whether to preload. Each write has its own catch, so a failed view info write still records the
 * timestamp.
 */
package app.rocket;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.rocket.view.QuavoRioCubeViewInfo;

import cube.view.QuavoRioCubeView;

import java.util.Collection;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product",
        Product = "业务组件")

public class ViewInfoSaveTask implements Runnable {
    public final RocketViewManager manager;
    public final Collection views;
    public final QuavoRioCubeViewInfo viewInfo;

    public ViewInfoSaveTask(RocketViewManager manager, Collection views, QuavoRioCubeViewInfo viewInfo) {
        this.manager = manager;
        this.views = views;
        this.viewInfo = viewInfo;
    }

    @Override
    public void run() {
        // A null collection skips teardown but still writes both preferences.
        if (views != null) {
            for (Object object : views) {
                // Every element must be a QuavoRioCubeView, or this cast throws
                // ClassCastException.
                QuavoRioCubeView view = (QuavoRioCubeView) object;
                view.asyncListener = null;
                view.cancelTimer();
                view.destroy();
            }
        }
        try {
            // Written with fastjson, the same library initAfterTinyReady uses to parse it back
            // into QuavoRioCubeViewInfo.
            String viewInfoString = JSON.toJSONString(viewInfo);
            BioLog.d("RocketViewManager", "writeViewInfo:" + viewInfoString);
            manager.context.getSharedPreferences("rocket_view_manager", Context.MODE_PRIVATE).edit()
                    .putString("view_info", viewInfoString).apply();
        } catch (Throwable t) {
            BioLog.e("RocketViewManager", t);
        }

        // Compared against EXPIRE_MILLIS at the next init. apply writes to disk asynchronously, so
        // a read right after run may not yet see it on disk.
        long currentTime = System.currentTimeMillis();
        try {
            manager.context.getSharedPreferences("rocket_view_manager", Context.MODE_PRIVATE).edit()
                    .putLong("last_used_time_stamp", currentTime).apply();
        } catch (Throwable t) {
            BioLog.e("RocketViewManager", t);
        }
    }
}
