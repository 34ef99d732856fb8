package com.alipay.mobile.quinox.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.activity.QuinoxInstrumentation;
import com.alipay.mobile.quinox.perfhelper.StartupResConstant;
import com.alipay.mobile.quinox.preload.ExcaliburService;
import com.alipay.mobile.quinox.preload.PreInflateViewCache;
import com.alipay.mobile.quinox.preload.PreloadPolicy;
import com.alipay.mobile.quinox.preload.PreloadableActivity;
import com.alipay.mobile.quinox.resources.BundleResources;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.utils.AppState;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.EmptyActivityLifecycleCallback;
import com.alipay.mobile.quinox.utils.FuseGuard;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="biz", Level="framework", Product="quinox")
public class LauncherApplicationWrapper implements LauncherApplication.IApplicationWrapper {
    private static final String TAG = "LauncherApplicationWrapper";

    private static final String ACTIVITY_AGENT_TAG_RB = "activityAgent(region)";

    private AtomicBoolean mPreloadingActivity = new AtomicBoolean(false);

    private LauncherApplication mLauncherApplication;
    private QuinoxInstrumentation mQuinoxInstrumentation;
    private ResourcesProvider mResourcesManager;

    private String mAgentActivity;

    private void internalPreloadActivity() {
        beforePreloadActivity();
        startPushWhenPreloadAndWeCan(false);

        // Flag bit 0x40 turns off pre-inflating the launch views and preloading startup drawables.
        if ((PreloadPolicy.getFlag(mLauncherApplication) & 0x40) == 0) {
            // 使用启动页主题预先创建视图，并预加载启动图片资源
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    FuseGuard.run(new Runnable() {
                        @Override
                        public void run() {
                            final BundleResources defaultResources = (BundleResources) mResourcesManager.getResources();

                            int themeResId = getLauncherActivityThemeResources();
                            if (themeResId != 0) {
                                // Theme attributes of the launcher activity must resolve against
                                // the bundle resources, not the application's, or pre-inflated
                                // views would not match the real launch screen.
                                Context ctx = new ContextThemeWrapper(mLauncherApplication, themeResId) {
                                    @Override
                                    public Resources getResources() {
                                        return defaultResources;
                                    }
                                };

                                @MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox", ExportJarName="biz", Level="framework", Product="quinox")
                                class PreloadEmptyActivity extends Activity {
                                    @Override
                                    public Resources getResources() {
                                        return defaultResources;
                                    }

                                    /**
                                     * Exposes the protected attachBaseContext so this hand-built
                                     * activity gets a themed base context without being started.
                                     */
                                    public void attachCxt(Context context) {
                                        attachBaseContext(context);
                                    }

                                    @Override
                                    public Object getSystemService(String name) {
                                        // Only the inflater comes from the activity, because it
                                        // never goes through the framework's own attach; every
                                        // other service is taken from the application.
                                        return TextUtils.equals(name, LAYOUT_INFLATER_SERVICE) ?
                                                super.getSystemService(name) : mLauncherApplication.getSystemService(name);
                                    }
                                }

                                PreloadEmptyActivity activity = new PreloadEmptyActivity();
                                activity.attachCxt(ctx);
                                PreInflateViewCache.init(ctx, activity, defaultResources);
                            }

                            // Drawables are preloaded even when no theme was found and no views
                            // were pre-inflated.
                            defaultResources.preloadDrawables(StartupResConstant.STARTUP_DRAWABLES);
                        }
                    }, "Preload_PreInflateView");
                }
            });
        }

        // Preloading ends at the first new activity that is not a PreloadableActivity. This
        // callback and the lifecycle callback below may both fire; endPreloadActivity acts only
        // once, and each callback removes itself after firing.
        Callback<Activity> bizEnterCallback = new Callback<Activity>() {
            @Override
            public void onCallback(Activity activity) {
                if (!(activity instanceof PreloadableActivity)) {
                    endPreloadActivity();
                    if (mQuinoxInstrumentation != null) {
                        mQuinoxInstrumentation.removeNewActivityCallback(this);
                    }
                }
            }
        };
        // Without an instrumentation only the lifecycle callback can end the preload.
        if (mQuinoxInstrumentation != null) {
            mQuinoxInstrumentation.addNewActivityCallback(bizEnterCallback);
        }

        mLauncherApplication.registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!(activity instanceof PreloadableActivity)) {
                    endPreloadActivity();
                    mLauncherApplication.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }


    private void keepFgServiceIfWeCan(int preloadFlag) {
        // Flag bit 0x100 asks to keep the process in the foreground. On API 21 to 23 this binds a
        // service by name, and on 24 and above ExcaliburService is started in the foreground.
        // Without the flag, API 26 and above only deletes its channel.
        if ((preloadFlag & 0x100) != 0) {
            if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 23) {
                try {
                    ComponentName startComponent = new ComponentName(mLauncherApplication.getPackageName(),
                            "com.alipay.android.launcher.service.WonderfulService");
                    Intent startIntent = new Intent();
                    startIntent.setComponent(startComponent);
                    mLauncherApplication.superBindService(startIntent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                } catch (Throwable t) {
                    TraceLogger.w(TAG, t);
                }
            } else if (Build.VERSION.SDK_INT >= 24) {
                ExcaliburService.startAsFgOrStop(mLauncherApplication.getBaseContext(), true, new Intent(mLauncherApplication, ExcaliburService.class));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ExcaliburService.deleteChannel();
            }
        }
    }

    private void startPushWhenPreloadAndWeCan(boolean isForce) {
        // Flag bit 8 suppresses starting push during preload unless isForce is true.
        if (isForce || (PreloadPolicy.getFlag(mLauncherApplication) & 8) == 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mLauncherApplication.getPackageName(),
                    "com.alipay.pushsdk.push.NotificationService"));
            // The action carries the source of this preload, for example "preload_" followed by
            // the value SystemUtil returns.
            intent.setAction("preload_" + SystemUtil.getCommonPreloadBy());
            Context ctx = mLauncherApplication.getBaseContext();
            try {
                ctx.startService(intent);

                try {
                    ctx.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                } catch (Throwable t) {
                    TraceLogger.e(TAG, t);
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);

                try {
                    ctx.bindService(intent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }
                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    }, Context.BIND_AUTO_CREATE);
                } catch (Throwable t2) {
                    TraceLogger.e(TAG, t2);
                }
            }
        }
    }

    /**
     * Returns 0 when there is no package manager, no launch intent, no resolved activity, or any
     * failure; a 0 means the launch views are not pre-inflated. getThemeResource gives the
     * application theme when the activity declares none.
     */
    private int getLauncherActivityThemeResources() {
        PackageManager pm = mLauncherApplication.getPackageManager();
        int themeResId = 0;
        if (pm != null) {
            try {
                Intent launchIntentForPackage = pm.getLaunchIntentForPackage(mLauncherApplication.getPackageName());
                if (launchIntentForPackage != null) {
                    ResolveInfo ri = pm.resolveActivity(launchIntentForPackage, 0);
                    if (ri != null && ri.activityInfo != null) {
                        themeResId = ri.activityInfo.getThemeResource();
                    }
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);
            }
        }
        return themeResId;
    }

    private void beforePreloadActivity() {
        try {
            // Only the first call marks the app as preloading and blocks the pipeline. If the
            // reflective call throws, the flag stays set, so endPreloadActivity still resets it.
            if (mPreloadingActivity.compareAndSet(false, true)) {
                AppState.setPreloadingActivity(true);
                ReflectUtil.invokeMethod("com.alipay.mobile.framework.pipeline.BlockablePipelineInvoker",
                        "setBlockPipeline", new Class[]{boolean.class}, new Object[]{Boolean.TRUE});
            }
        } catch (Exception e) {
            com.alipay.mobile.quinox.log.Log.w(TAG, e);
        }
    }

    /**
     * Does nothing unless a preload is in progress, so repeated calls from several callbacks are
     * harmless.
     */
    public void endPreloadActivity() {
        try {
            if (mPreloadingActivity.compareAndSet(true, false)) {
                AppState.setPreloadingActivity(false);
                ReflectUtil.invokeMethod("com.alipay.mobile.framework.pipeline.BlockablePipelineInvoker",
                        "setBlockPipeline", new Class[]{boolean.class}, new Object[]{Boolean.FALSE});

                // Cached views and drawables are released 8 seconds later rather than at once, so
                // the first screens can still use them.
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 清除预加载占用资源
                            PreInflateViewCache.clearCache();
                            mResourcesManager.getResources();
                            BundleResources.clearDrawableCache();
                        } catch (Throwable t) {
                            TraceLogger.w(TAG, t);
                        }
                    }
                }, 8000L);
            }
        } catch (Exception e) {
            com.alipay.mobile.quinox.log.Log.w(TAG, e);
        }
    }

    @Override
    public Application.ActivityLifecycleCallbacks registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
        return callback;
    }

    @Override
    public Application.ActivityLifecycleCallbacks unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback){
        return callback;
    }

    @Override
    public void notifyRegionChanged(String oldRegion, String newRegion){
        // The old region is not used; the agent activity is looked up again from the new region
        // only.
        mAgentActivity = getAgentActivity(mLauncherApplication, newRegion);
        TraceLogger.d(TAG, "update " + ACTIVITY_AGENT_TAG_RB + " = " + mAgentActivity);
    }

}
