/*
 * Wraps the Huawei performance and iAware SDKs behind one lazily created singleton whose methods
 * all synchronize on it. init must run first: it stores the context and builds the perf factory
 * and its four feature modules, and registerAppWithScene later uses that stored context to
 * register the package. The registration result gates the scene and VIP-thread calls. Every SDK
 * call sits inside a catch of Throwable, so SDK failures are only logged and never reach callers.
 */
package com.alipay.mobile.perf.huawei;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.huawei.emui.hiexperience.hwperf.HwPerfFactory;
import com.huawei.emui.hiexperience.hwperf.imageview.HwPerfImageEffect;
import com.huawei.emui.hiexperience.hwperf.speedloader.HwPerfSpeedLoader;
import com.huawei.emui.hiexperience.hwperf.threadpool.HwPerfThreadPoolSize;
import com.huawei.emui.hiexperience.hwperf.thumbnailmanager.HwPerfThumbnailManager;
import com.huawei.emui.hiexperience.iaware.sdk.appsdk.IAwareAppSdk;

import java.util.Arrays;

/**
 * Huawei Experience Kit Wrapper
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public class HwExperienceKitWrapper {
    private static String TAG = "HwExperienceKitWrapper";
    /**
     * Created on first getInstance and then shared by every caller.
     */
    private static HwExperienceKitWrapper instance = null;

    private Context context;
    private HwPerfFactory perfFactory;
    private HwPerfSpeedLoader speedLoader;
    private HwPerfImageEffect imageEffect;
    private HwPerfThumbnailManager thumbnailManager;
    private HwPerfThreadPoolSize threadPoolSize;

    private IAwareAppSdk appSdk;
    /**
     * Set only from registerApp's result in registerAppWithScene; while false,
     * unregisterAppWithScene, addVipThreads and cancelVipThreads do nothing.
     */
    private boolean registered = false;
    private boolean inited = false;

    private HwExperienceKitWrapper() {

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock keeps two racing first callers from each building one.
     */
    public static HwExperienceKitWrapper getInstance() {
        if (instance == null) {
            synchronized (HwExperienceKitWrapper.class) {
                if (instance == null) {
                    instance = new HwExperienceKitWrapper();
                }
            }
        }
        return instance;
    }


    // Init the factory and create the feature modules
    public synchronized void init(Context context) {
        if (inited) {
            TraceLogger.w(TAG, "already inited");
            return;
        }

        // Marked before any SDK call, so a second init returns early even when the first one threw
        // below.
        inited = true;
        this.context = context;

        try {
            if (perfFactory == null) {
                // Init the perf factory
                perfFactory = HwPerfFactory.getInstance(context);
            }

            // When the factory is null, no module is created and isAvailable keeps returning
            // false.
            if (perfFactory != null) {
                // Create the feature modules for the perf factory
                if (speedLoader == null) {
                    // Each createFeature result is cast to the field's module type; a mismatch
                    // throws ClassCastException, caught below, which leaves the later modules
                    // unset.
                    speedLoader = (HwPerfSpeedLoader) perfFactory.createFeature(1);
                }
                if (imageEffect == null) {
                    imageEffect = (HwPerfImageEffect) perfFactory.createFeature(2);
                }
                if (thumbnailManager == null) {
                    thumbnailManager = (HwPerfThumbnailManager) perfFactory.createFeature(3);
                }
                if (threadPoolSize == null) {
                    threadPoolSize = (HwPerfThreadPoolSize) perfFactory.createFeature(4);
                }
            } else {
                TraceLogger.d(TAG, "HwPerf not available");
            }

        } catch (Throwable t) {
            TraceLogger.e(TAG, "fail init HwExp", t);
        }

        TraceLogger.d(TAG, "HwExpKit sdk inited");
    }

    // Is the perf factory instance init and available
    public synchronized boolean isAvailable() {
        return perfFactory != null;
    }

    // Get the speed loader feature module
    public synchronized HwPerfSpeedLoader getSpeedLoader() {
        return speedLoader;
    }

    // get the thumbnail manager feature module
    public synchronized HwPerfThumbnailManager getThumbnailManager() {
        return thumbnailManager;
    }

    /**
     * Returns the SDK's suggested pool size, or -1 when the module is missing, the call throws, or
     * the value is not positive; e.g. 8 gives 8, while 0 gives -1.
     */
    public synchronized int getBestPoolSize() {
        int poolcore = -1;
        try {
            if (threadPoolSize != null) {
                poolcore = threadPoolSize.HwPerfGetPoolSize();
            }
        } catch (Throwable te) {
            TraceLogger.e(TAG, "HwPerfGetPoolSize", te);
        }
        TraceLogger.d(TAG, "getBestPoolSize poolcore=" + poolcore);
        return poolcore > 0 ? poolcore : -1;
    }

    /**
     * 注册应用并通知业务场景开始
     *
     * @param scene 业务场景值
     */
    public synchronized void registerAppWithScene(int scene) {
        try {
            // Registration is attempted only on the first call: once appSdk exists, its
            // registerApp result is kept and later calls only notify. context comes from init, so
            // calling this before init throws NullPointerException, which the catch logs.
            if (appSdk == null) {
                appSdk = new IAwareAppSdk();
                registered = appSdk.registerApp(context.getPackageName());
            }
            TraceLogger.d(TAG, "registerAppWithScene registered=" + registered + ";scene=" + scene);
            if (registered) {
                appSdk.notifyAppScene(scene, 1);
            }
        } catch (Throwable e) {
            TraceLogger.e(TAG, "fail notifyAppScene: " + scene, e);
        }
    }

    /**
     * 通知业务场景结束
     *
     * @param scene 业务场景值
     */
    public synchronized void unregisterAppWithScene(int scene) {
        TraceLogger.d(TAG, "unregisterAppWithScene registered=" + registered + "; scene=" + scene);
        // registered being true also means appSdk was created, so appSdk is non-null here.
        if (registered) {
            try {
                appSdk.notifyAppScene(scene, 2);
            } catch (Throwable e) {
                TraceLogger.e(TAG, "fail cancel notifyAppScene: " + scene, e);
            }
        }
    }

    /**
     * 添加识别线程
     *
     * @param threadIds 识别的线程号
     */
    public synchronized void addVipThreads(long[] threadIds) {
        // A null array or an unregistered app returns at once, without logging.
        if (!registered || threadIds == null) return;
        TraceLogger.d(TAG, "addVipThreads threadid=" + Arrays.toString(threadIds));
        try {
            appSdk.addVipThreads(threadIds);
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, "fail addVipThreads: " + Arrays.toString(threadIds), throwable);
        }
    }

    /**
     * 删除识别线程
     *
     * @param threadIds 识别的线程号
     */
    public synchronized void cancelVipThreads(long[] threadIds) {
        // Same guard as addVipThreads, so cancelling before registration is a silent no-op.
        if (!registered || threadIds == null) return;
        TraceLogger.d(TAG, "cancelVipThreads threadid=" + Arrays.toString(threadIds));
        try {
            appSdk.cancelVipThreads(threadIds);
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, "fail cancelVipThreads: " + Arrays.toString(threadIds), throwable);
        }
    }
}
