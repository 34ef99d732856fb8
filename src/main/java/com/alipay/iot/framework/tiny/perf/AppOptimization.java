package com.alipay.iot.framework.tiny.perf;

import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/** Optimizes installed mini-apps in the background (their animations preloaded), once each. */
public class AppOptimization {
    private static final AppOptimization sInstance = new AppOptimization();

    private final List<TinyAppInfo> mPending = new ArrayList<>();

    public static AppOptimization getInstance() {
        return sInstance;
    }

    private AppOptimization() {
    }

    public synchronized void addTinyApp(TinyAppInfo appInfo) {
        if (appInfo != null && !mPending.contains(appInfo)) {
            mPending.add(appInfo);
        }
    }

    /** Runs the task of every app added since the last start on a worker thread. */
    public void startOptimization() {
        final List<TinyAppInfo> apps;
        synchronized (this) {
            if (mPending.isEmpty()) {
                return;
            }
            apps = new ArrayList<>(mPending);
            mPending.clear();
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (TinyAppInfo app : apps) {
                    new OptimizationTask(app).start();
                }
            }
        });
    }
}
