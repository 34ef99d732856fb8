/*
 * Shared instance holding a host whitelist and check-time state, plus static helpers that tag
 * DataflowModel objects as original media. markIfNotThumb tags any model whose extParams lack
 * thumb=true: it sets nbnet_media, then lets markOriginalMedia log the URL and set original_media
 * and original_reason. getInstance creates the instance on its first call; requireInstance returns
 * it or throws if none exists yet.
 */
package com.alipay.mobile.logmonitor.analysis.traffic;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.DataflowModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class OriginalMediaMonitor {
    /**
     * Twenty minutes, 20 * 60 * 1000 = 1,200,000 ms.
     */
    public static final long CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(20);
    private static OriginalMediaMonitor instance;
    public Set<String> hostWhitelist;
    public long lastCheckTime;
    public boolean marked;
    private Context context;

    /**
     * Locks the class for the whole method, so only one instance is ever made; the context from
     * the first call is the one kept.
     */
    public static synchronized OriginalMediaMonitor getInstance(final Context context) {
        if (instance == null) {
            instance = new OriginalMediaMonitor(context);
        }
        return instance;
    }

    /**
     * Does not create the instance; getInstance must have been called earlier, or
     * IllegalStateException is thrown.
     */
    public static OriginalMediaMonitor requireInstance() {
        if (instance == null) {
            throw new IllegalStateException("need createInstance befor use");
        }
        return instance;
    }

    private OriginalMediaMonitor(final Context context) {
        this.context = context;
        hostWhitelist = new HashSet<String>();
        hostWhitelist.add("api.media.example");
        hostWhitelist.add("up.media.example");
        hostWhitelist.add("dl.media.example");
        hostWhitelist.add("up-mirror.media.example");
        hostWhitelist.add("api-mirror.media.example");
        hostWhitelist.add("dl-cdn.media.example");
        hostWhitelist.add("pay-dl.media.example");
        hostWhitelist.add("pay.up.media.example");
        hostWhitelist.add("pay.dl.media.example");
        // Starts the check clock at construction time; marked starts false.
        lastCheckTime = System.currentTimeMillis();
        marked = false;
    }

    public static void markIfNotThumb(final DataflowModel model) {
        // Models with null extParams are left alone. A missing thumb key reads as null, does not
        // match, and is tagged; the match ignores case, so "TRUE" also counts as a thumbnail.
        if (model.extParams != null && !"true".equalsIgnoreCase(model.extParams.get("thumb"))) {
            model.putParam("nbnet_media", "true");
            markOriginalMedia(model, "thumb_false");
        }
    }

    public static void markOriginalMedia(final DataflowModel model, final String reason) {
        // Concatenation prints "null" when the model has no url.
        LoggerFactory.getTraceLogger().info("OriginalMediaMonitor", "markOriginalMedia by " + reason + ", url: " + model.url);
        model.putParam("original_media", "true");
        model.putParam("original_reason", reason);
    }
}
