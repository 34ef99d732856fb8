package com.alipay.mobile.quinox.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherActivity;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.api.activity.ActivityRouter;
import com.alipay.mobile.quinox.api.activity.ActivityRouterManager;
import com.alipay.mobile.quinox.api.activity.ActivityStartParamInterceptorManager;
import com.alipay.mobile.quinox.api.activity.LifecycleCallbackManager;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.BundleClassLoader;
import com.alipay.mobile.quinox.classloader.HostClassLoader;
import com.alipay.mobile.quinox.data.DataProvider;
import com.alipay.instantrun.log.Log;
import com.alipay.mobile.quinox.obfuscate.HwPerfBooster;
import com.alipay.mobile.quinox.resources.BundleResources;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.ApiCompat;
import com.alipay.mobile.quinox.utils.AppCheckUtil;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.CompatUtils;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.InstrumentationDelegate;
import com.alipay.mobile.quinox.utils.InstrumentationDelegateRegistry;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.bytedata.ByteOrderDataUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instances are constructed with the application and the instrumentation they wrap. They override
 * the public Instrumentation hooks and also declare an extra hidden-signature start overload.
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Product = "quinox", Level = "framework")
public class QuinoxInstrumentation extends Instrumentation {

    /**
     * The instrumentation in use before this one. The execStartActivity overloads are hidden on
     * Instrumentation, so they are invoked on this object by reflection rather than through super.
     */
    private Instrumentation baseInstrumentation;
    private LauncherApplication launcherApplication;

    /**
     * Becomes true after the first callApplicationOnCreate. From then on newApplication returns
     * launcherApplication instead of building a new instance, and later onCreate requests are only
     * logged.
     */
    private boolean applicationCreated = false;
    /**
     * Written through setConfigurationChanged and reset to false at the end of every
     * callActivityOnResume.
     */
    private boolean configurationChanged = false;

    /**
     * Static, so the entry-activity startup check in callActivityOnCreate runs once per process,
     * whichever instance handles the first create.
     */
    private static boolean startupChecked = false;
    /**
     * Static and set at the start of the first newActivity call, even if that creation later
     * throws. hasActivityCreated reports it.
     */
    private static boolean firstActivityCreated = false;

    private String pendingTag = null;

    /**
     * Created lazily by precreateActivity and keyed by class name, so it holds at most one waiting
     * instance per class. A later precreate for the same class replaces the earlier one, and
     * takePrecreatedActivity removes the entry it hands out.
     */
    private HashMap<String, Activity> precreatedActivities;

    public QuinoxInstrumentation(LauncherApplication launcherApplication, Instrumentation baseInstrumentation) {
        this.launcherApplication = launcherApplication;
        this.baseInstrumentation = baseInstrumentation;
    }

    /**
     * Only the wrapped instrumentation was attached to the process by the system (its thread and
     * component), so ending the instrumentation is handed to it.
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        baseInstrumentation.finish(resultCode, results);
    }

    public void setConfigurationChanged(boolean configurationChanged) {
        this.configurationChanged = configurationChanged;
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // With applicationCreated true, for example when the platform asks again after startup,
        // the existing launcherApplication is returned and the cl and className arguments are
        // ignored.
        if (applicationCreated) {
            Log.v("Instrumentation", "newApplication() but already created, Application:" + launcherApplication);
            return launcherApplication;
        } else {
            Log.v("Instrumentation", "newApplication(cl=" + cl + ", className=" + className + ", context=" + context + ")");
            return super.newApplication(cl, className, context);
        }
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        // The flag is set after the branch in both cases, so only the first app passed in ever has
        // its onCreate dispatched.
        if (!applicationCreated) {
            super.callApplicationOnCreate(app);
            Log.v("Instrumentation", "callApplicationOnCreate(app=" + app + ")");
        } else {
            Log.v("Instrumentation", "callApplicationOnCreate(app=" + app + ") again??");
        }
        applicationCreated = true;
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target,
                                            Intent intent, int requestCode, Bundle options) {

        HwPerfBooster.registerActivityScene(intent);

        Object result = null;
        try {
            // Overload used for starts from a String target. It only registers the scene and
            // forwards. If reflection fails, the error is logged and null is returned, which
            // callers see as no immediate ActivityResult.
            result = ReflectUtil.invokeMethod(Instrumentation.class, baseInstrumentation, "execStartActivity",
                new Class[]{Context.class, IBinder.class, IBinder.class, String.class, Intent.class, int.class,
                    Bundle.class},
                new Object[] { who, contextThread, token, target, intent, requestCode, options });
        } catch (Throwable throwable) {

            TraceLogger.e("Instrumentation", throwable);
        }
        Log.v("Instrumentation", "execStartActivity(target=" + target + ") ActivityResult:" + result);
        return (ActivityResult) result;
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options) {
        TraceLogger.i("Instrumentation", "execStartActivity(" + who + "|" + target + "|" + intent + ") start.");
        // A router may return a replacement intent. A null return or an exception leaves the
        // original intent in place, and later steps use whichever intent resulted.
        ActivityRouter activityRouter = ActivityRouterManager.getInstance().getActivityRouter();
        if (activityRouter != null) {
            try {
                Intent intentInterceptd = activityRouter.execStartActivity(who, intent, requestCode);
                if (intentInterceptd != null) {
                    intent = intentInterceptd;
                }
            } catch (Throwable t) {
                TraceLogger.e("Instrumentation", t);
            }
        }

        HwPerfBooster.registerActivityScene(intent);

        try {
            // A null activityInfo means the package manager cannot resolve the intent. The intent
            // is then handed to the bundle activity helper for dispatch, and the component is
            // logged afterwards to show what the dispatch produced.
            ActivityInfo activityInfo = intent.resolveActivityInfo(launcherApplication.getPackageManager(),
                PackageManager.GET_ACTIVITIES);
            if (activityInfo == null) {
                ((BundleManager) launcherApplication.getBundleManager()).getBundleActivityHelper().dispatchActivity(
                    intent);
                TraceLogger.d("Instrumentation", "componentName=" + intent.getComponent());
            } else {
                // An activity in another package counts as a jump out. The out-callback is told
                // the target name and package. Its failure is only logged.
                if (!TextUtils.equals(launcherApplication.getPackageName(), activityInfo.packageName)) {
                    try {
                        ReflectUtil.invokeMethod("com.alipay.mobile.uepbiz.advice.ActivityInOutCallback", "onActivityOut",
                            new Class[]{String.class, Intent.class, String.class},
                            new Object[]{activityInfo.name, intent, activityInfo.packageName});
                    } catch (Throwable tr) {
                        android.util.Log.i("Instrumentation", "ActivityInOutCallback error", tr);
                    }

                    // try execute fusion event handler
                    if (launcherApplication.isAllDexPrepared) {
                        try {
                            ActivityResult fusionActivityResult = (ActivityResult)ReflectUtil.invokeMethod("com.alipay.android.phone.event.activity.ActivityJumpOutEventTrigger",
                                    "execStartActivity",new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class,
                                            Bundle.class},new Object[]{who, contextThread, token, target, intent, requestCode, options});
                            if (fusionActivityResult != null) {
                                TraceLogger.i("Instrumentation", "execStartActivity(" + target + "/" + intent + ") got fusionActivityResult:" + fusionActivityResult);
                                return fusionActivityResult;
                            }
                        } catch (Throwable tr) {
                            TraceLogger.i("Instrumentation", "ActivityJumpOutEventTrigger error", tr);

                        }
                    }
                }
            }
        } catch (Throwable t) {
            // A failure anywhere in resolution or dispatch, including a null intent, is logged,
            // and the start still proceeds to forwarding below.
            TraceLogger.e("Instrumentation", t);
        }

        Object result = null;
        try {
            Class<?> clazz = Instrumentation.class;
            // Order matters: the transition helper adjusts options first, and the interceptor
            // manager receives the options already modified, so its result is what the base
            // instrumentation sees.
            options = TransitionHelper.beforeStartActivity(who, intent, options);

            options = ActivityStartParamInterceptorManager.getInstance().intercept(who, intent, options);

            result = ReflectUtil.invokeMethod(clazz, baseInstrumentation, "execStartActivity",
                new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class,
                    Bundle.class},
                new Object[] { who, contextThread, token, target, intent, requestCode, options });
        } catch (Throwable throwable) {
            TraceLogger.e("Instrumentation", throwable);
        }
        TraceLogger.i("Instrumentation", "execStartActivity(" + target + "/" + intent + ") ActivityResult:" + result);
        // Runs even when forwarding threw, with the options produced before the failure.
        TransitionHelper.afterStartActivity(who, intent, options);
        return (ActivityResult) result;
    }

    @SuppressWarnings("unused")
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options, UserHandle user) {
        TraceLogger.i("Instrumentation", "execStartActivity(target=" + target + "/" + intent + "/" + user
            + ") start.");

        HwPerfBooster.registerActivityScene(intent);

        Object result = null;
        try {
            result = ReflectUtil.invokeMethod(Instrumentation.class, baseInstrumentation, "execStartActivity",
                new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class,
                    Bundle.class, UserHandle.class},
                new Object[] { who, contextThread, token, target, intent, requestCode, options, user });
        } catch (Throwable throwable) {
            TraceLogger.e("Instrumentation", throwable);
        }
        TraceLogger.i("Instrumentation", "execStartActivity(target=" + target + "/" + intent + "/" + user
            + ") ActivityResult:" + result);
        return (ActivityResult) result;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) {

        // Tells the startup safeguard that UI has begun launching before any creation work, so the
        // flag is set even if creation then fails.
        StartupSafeguard.getInstance().setUILaunched(true);

        // Phase values published by this class are 0 for newActivity, 1 create, 2 restart, 3
        // start, 4 resume, 5 pause, 6 stop and 7 destroy. Every path clears the key in finally.
        DataProvider.putData("activityWhichLifeCycleGoing", 0);

        try {
            Activity activity = null;
            //first activity callback
            if (!firstActivityCreated) {
                // The flag is set before the callback runs, and the callback is dropped after one
                // use. A callback registered after the first activity was created is therefore
                // never invoked.
                firstActivityCreated = true;
                if (firstActivityCreatedCallback != null) {
                    firstActivityCreatedCallback.onCallback(className);
                    firstActivityCreatedCallback = null;
                }

            }
            //realClassLoader
            BundleManager bundleManager = (BundleManager) launcherApplication.getBundleManager();
            com.alipay.mobile.quinox.bundle.Bundle bundle = null;

            if (bundleManager != null) {
                // The bundle is looked up by the class name the platform requested. With no bundle
                // manager, or no matching bundle, the loader passed in is kept.
                bundle = bundleManager.findBundleByLocation(className);
            }

            ClassLoader tmpCl = cl;
            // try to load directly
            if (bundle != null) {
                cl = ((HostClassLoader) launcherApplication.getHostClassLoader()).getBundleClassLoader(
                    bundle.getName(), true);
            }
            // getBundleClassLoader may return null. The original loader is then restored so that
            // creation still has a loader.
            if (cl == null) {
                // no bundleclassloader found
                cl = tmpCl;
            }
            if (intent != null) {
                // Extras carrying parcelables whose classes live in the bundle can only be
                // unparcelled with the bundle's loader.
                intent.setExtrasClassLoader(cl);
            }
            if (bundleManager != null) {
                bundleManager.getBundleActivityHelper();
                // className is replaced by the component that ActivityDispatcher resolves from the
                // intent, so the class that gets instantiated can differ from the one the platform
                // asked for. The loader chosen above still comes from the original name.
                ComponentName componentName = ActivityDispatcher.resolveComponent(intent);
                if (componentName != null) {
                    className = componentName.getClassName();
                } else {
                    TraceLogger.e("Instrumentation", "componentName is null?");
                }
            }
            TraceLogger.v("Instrumentation", "newActivity(className=" + className + ", intent=" + intent + ", cl=" + cl
                + ", tmpCl=" + tmpCl + ", bundle=" + bundle + ")");
            try {
                InstrumentationDelegate instrumentationDelegate = InstrumentationDelegateRegistry.getDelegate();
                if (instrumentationDelegate != null) {
                    InstrumentationDelegate.InterceptResult interceptResult = instrumentationDelegate.newActivity(cl,
                        className, intent);
                    // A delegate that did not intercept, or that intercepted with a null result,
                    // leaves activity null. The precreated and platform paths are then tried.
                    if (interceptResult.intercepted) {
                        activity = (Activity) interceptResult.result;
                    }
                    LoggerFactory.getTraceLogger().info("Instrumentation", "newActivity intercept result, intercepted=" + interceptResult.intercepted + ", activity=" + interceptResult.result);
                }

                if (activity == null) {
                    activity = takePrecreatedActivity(className);
                    if (activity == null) {
                        activity = super.newActivity(cl, className, intent);
                    }
                }
            } catch (Throwable throwable) {
                // Any creation failure is logged and rethrown as a RuntimeException whose message
                // carries the loader, class name and intent.
                TraceLogger.e("Instrumentation",
                    "newActivity exception: (classloader=" + cl + ", className=" + className + ", intent="
                        + intent + ")", throwable);

                throw new RuntimeException("classloader=" + cl + ", className=" + className + ", intent="
                    + intent, throwable);
            }

            // Reaching here with no instance, for example when the platform creation returned
            // null, is reported as a NullPointerException with the same context.
            if (activity == null) {
                throw new NullPointerException("classloader=" + cl + ", className=" + className + ", intent="
                    + intent);
            }

            try {
                // Callbacks run in registration order. One that throws stops the remaining ones
                // for this activity, but the activity is still returned.
                for (Callback<Activity> callback : newActivityCallbacks) {
                    callback.onCallback(activity);
                }
            } catch (Throwable thr) {
                TraceLogger.e("Instrumentation", thr);
            }

            MonitorLogger.notifyClientEvent("ClientEvent_PageLaunch", null);

            return activity;
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    // takes a precreated activity for the class, detaching its base context
    private Activity takePrecreatedActivity(String className) {
        // Removal makes each precreated instance usable once. Its base context is cleared because
        // the platform's attach calls attachBaseContext, which rejects a ContextWrapper whose base
        // is already set. Any reflection failure yields null, so the caller builds a fresh
        // instance.
        Activity activity = null;
        if (precreatedActivities != null) {
            try {
                activity = precreatedActivities.remove(className);
                if (activity != null) {
                    ReflectUtil.setFieldValue(Class.forName("android.content.ContextWrapper"), activity, "mBase", null);
                }
            } catch (Throwable t) {
                activity = null;
            }
        }
        return activity;
    }

    //预创建Activity
    public Activity precreateActivity(String className, ClassLoader cl) {
        // Builds an activity ahead of its launch with an empty Intent, attaching the application's
        // ContextImpl so it can be used before the platform attaches it. The same bundle class
        // loader selection as in newActivity is used. Any failure returns null, and so does a
        // missing ContextImpl.
        com.alipay.mobile.quinox.bundle.Bundle bundle = null;
        try {
            BundleManager bundleManager = (BundleManager) launcherApplication.getBundleManager();

            if (bundleManager != null) {
                bundle = bundleManager.findBundleByLocation(className);
            }

            ClassLoader tmpCl = cl;
            // try to load directly
            if (bundle != null) {
                cl = ((HostClassLoader) launcherApplication.getHostClassLoader()).getBundleClassLoader(
                    bundle.getName(), true);
            }
            if (cl == null) {
                // no bundleclassloader found
                cl = tmpCl;
            }

            Activity activity = super.newActivity(cl, className, new Intent());

            // The application's base is read. If it is not a ContextImpl itself, one more level of
            // wrapping is unwrapped. For example, an app base W whose own base is the ContextImpl
            // succeeds, while deeper nesting leaves a non-ContextImpl value, and null is returned.
            Object mBase = ReflectUtil.getFieldValue(Class.forName("android.content.ContextWrapper"),
                launcherApplication,
                "mBase");
            if (!"android.app.ContextImpl".equals(mBase.getClass().getName())) {
                mBase = ReflectUtil.getFieldValue(Class.forName("android.content.ContextWrapper"), mBase, "mBase");
            }

            if (mBase != null && "android.app.ContextImpl".equals(mBase.getClass().getName())) {
                // attachBaseContext is protected on ContextThemeWrapper, so it is invoked
                // reflectively there. mApplication is set directly so getApplication works before
                // the real attach.
                ReflectUtil.invokeMethod(Class.forName("android.view.ContextThemeWrapper"), activity, "attachBaseContext",
                    new Class[]{Context.class}, new Object[]{mBase});
                ReflectUtil.setFieldValue(activity.getClass(), activity, "mApplication", launcherApplication);

                if (precreatedActivities == null) {
                    precreatedActivities = new HashMap<String, Activity>();
                }
                // Cached only after successful attachment, so newActivity can hand the prepared
                // instance out through takePrecreatedActivity.
                precreatedActivities.put(className, activity);

                return activity;
            }
        } catch (Throwable t) {
            TraceLogger.d("Instrumentation", "QuinoxInstrumentation precreateActivity error!", t);
        }
        return null;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        try {
            DataProvider.putData("activityWhichLifeCycleGoing", 1);
            // Consumed by the first onCreate in the process. If that activity is not one of the
            // listed entry activities, the safeguard is told the startup crashed. An exception
            // here is only logged.
            if (!startupChecked) {
                startupChecked = true;
                try {
                    LogUtil.d("QuinoxInstrumentation", "callActivityOnCreate(activity="
                        + activity.getClass().getSimpleName() + ")");
                    String activityName = activity.getClass().getName();

                    if (!("com.eg.android.AlipayGphone.AlipayLogin".equals(activityName)
                        || "com.alipay.mobile.quinox.LauncherActivity".equals(activityName)
                        || "com.alipay.mobile.quinox.LauncherActivity.alias".equals(activityName)
                        || "com.alipay.mobile.permission.PermissionGateActivity".equals(activityName)
                        || "com.alipay.mobile.quinox.SchemeLauncherActivity".equals(activityName))) {
                        StartupSafeguard.getInstance().setStartupCrash(true);
                    }
                } catch (Throwable tr) {
                    TraceLogger.w("Quinox.ActivityLifecycleCallback", tr);
                }

            }

            try {
                // Activity routes its own startActivity calls through its mInstrumentation field.
                // Pointing that field at this object makes later starts from the activity use the
                // routing overload above.
                ReflectUtil.setFieldValue(Activity.class, activity, "mInstrumentation", this);
            } catch (Throwable throwable) {
                TraceLogger.e("Instrumentation", throwable);
            }

            ClassLoader classLoader = activity.getClass().getClassLoader();

            Intent intent = activity.getIntent();
            if (intent != null) {
                intent.setExtrasClassLoader(classLoader);
            }

            // A saved-state bundle means a restore. readBundleName returns the bundle recorded for
            // this activity class at save time, if there is one, and that bundle's loader then
            // replaces the activity's own loader for the icicle and its view hierarchy state.
            if (icicle != null) {
                String bundleName = readBundleName(activity);
                if (!TextUtils.isEmpty(bundleName)) {
                    TraceLogger.d("Instrumentation", "callActivityOnCreate() get bundleName=" + bundleName);
                    ClassLoader _classLoader = ((HostClassLoader) launcherApplication.getHostClassLoader())
                        .getBundleClassLoader(bundleName, true);
                    if (_classLoader != null) {
                        classLoader = _classLoader;
                    }
                }

                icicle.setClassLoader(classLoader);
                try {
                    Bundle bundle = icicle.getBundle("android:viewHierarchyState");
                    if (bundle != null) {
                        bundle.setClassLoader(classLoader);
                    }
                } catch (Throwable tThrowable) {
                    TraceLogger.e("Instrumentation", tThrowable);
                }
            }

            // QuinoxContext receives the activity, its current base context, the application, the
            // chosen loader and the class name. It supplies the resources and is installed as the
            // base context further down.
            QuinoxContext quinoxContext = new QuinoxContext(activity, activity.getBaseContext(),
                launcherApplication, classLoader, activity.getClass().getName());
            try {
                Resources quinoxResources = quinoxContext.getResources();
                Object currentResources = ReflectUtil.getFieldValue(ContextThemeWrapper.class, activity, "mResources");
                // Resources already of the BundleResources type are kept. Any other value is
                // replaced with the QuinoxContext resources.
                if (!(currentResources instanceof BundleResources)) {
                    ReflectUtil.setFieldValue(ContextThemeWrapper.class, activity, "mResources", quinoxResources);
                }
                Resources activityResources = activity.getResources();
                // Some activity classes override getResources. If the result is still neither the
                // new resources nor BundleResources, a repair is attempted. LauncherActivity is
                // exempt.
                if (activityResources != quinoxResources && !(activityResources instanceof BundleResources) && !(activity instanceof LauncherActivity)) {
                    String msg = "found activity.getResources() is not BundleResource!, activity=" + activity.getClass().getName() +
                            " resources=" + activityResources.getClass().getName();
                    TraceLogger.w("Instrumentation", msg);
                    // Above API 23 the activity's own Resources object is kept, but its
                    // implementation is swapped for the one behind quinoxResources through the
                    // hidden setImpl method, so both objects read the same data.
                    if (Build.VERSION.SDK_INT > 23) {
                        TraceLogger.i("Instrumentation", activityResources.getClass().getName() + " setImpl() -> " + quinoxResources);
                        Object resourcesImpl = ReflectUtil.getFieldValue(quinoxResources, "mResourcesImpl");
                        ReflectUtil.invokeMethod(activityResources, "setImpl", new Class[]{Class.forName("android.content.res.ResourcesImpl")},
                                new Object[]{resourcesImpl});
                    } else {
                        String resourcesClass = activityResources.getClass().getName();
                        // On older APIs an AppCompat TintResources wrapper is rebuilt. The field
                        // is cleared and getResources is called again so the wrapper wraps the new
                        // base, and the theme is dropped and reapplied from the original theme id
                        // so it is inflated against it.
                        if (resourcesClass.equals("android.support.v7.widget.TintResources") || resourcesClass.equals("androidx.appcompat.widget.TintResources")) {
                            TraceLogger.i("Instrumentation", "try to fix TintResources for AppCompatActivity");
                            ReflectUtil.setFieldValue(activity, "mResources", null);
                            activity.getResources(); // Init TintResources
                            int originThemeResId = CompatUtils.getThemeResId(activity);
                            ApiCompat.setTheme(activity, null);
                            if (originThemeResId != 0) {
                                activity.setTheme(originThemeResId);
                            }
                        } else {
                            // Other resource classes on older APIs are only reported to monitoring
                            // and left as they are.
                            MonitorLogger.exception("checkActivityResources", null, msg);
                        }
                    }
                }
                Resources.Theme theme = activity.getTheme();
                if (theme != null) {
                    int originThemeResId = CompatUtils.getThemeResId(activity);
                    AssetManager themeResourcesAssets = null;
                    // Theme.getResources exists from API 21. Earlier versions keep the
                    // AssetManager in the theme's mAssets field.
                    if (Build.VERSION.SDK_INT >= 21) {
                        themeResourcesAssets = ((Resources)ReflectUtil.invokeMethod(theme, "getResources")).getAssets();
                    } else {
                        themeResourcesAssets = (AssetManager) ReflectUtil.getFieldValue(theme, "mAssets");
                    }

                    if (themeResourcesAssets != null && themeResourcesAssets != activity.getResources().getAssets()) {
                        // this theme uses different AssetManager
                        if (SharedPreferenceUtil.getInstance().getDefaultSharedPreference(LauncherApplication.getInstance()).getBoolean("quinox_fix_theme_resources", true)) {
                            ApiCompat.setTheme(activity, null);
                            if (originThemeResId != 0) {
                                activity.setTheme(originThemeResId);
                                TraceLogger.i("Instrumentation", "fix theme AssetManager resources.");
                            }
                        }
                    }
                }
            } catch (Throwable tThrowable) {
                // A failure in the resource or theme repair is logged only above API 16. Either
                // way, creation continues.
                if (Build.VERSION.SDK_INT > 16) {
                    TraceLogger.e("Instrumentation", tThrowable);
                }
            }

            try {
                // The base context is replaced after the resource work above. The second write
                // targets a field of the same name declared on ContextThemeWrapper where one
                // exists, and each write is guarded separately so a missing field only logs.
                ReflectUtil.setFieldValue(ContextWrapper.class, activity, "mBase", quinoxContext);
            } catch (Throwable throwable) {
                TraceLogger.e("Instrumentation", throwable);
            }
            try {
                ReflectUtil.setFieldValue(ContextThemeWrapper.class, activity, "mBase", quinoxContext);
            } catch (Throwable throwable) {
                TraceLogger.e("Instrumentation", throwable);
            }
            try {
                //OPPO 5.1 LayoutInflater bug
                if (PreferenceManager.getDefaultSharedPreferences(ContextHolder.getContext()).getBoolean("fix_oppo_5_1_res_bug", true)  && Build.VERSION.SDK_INT == 21 && TextUtils.equals(Build.VERSION.RELEASE, "5.1")
                   && SystemUtil.isOppoDevice() && SystemUtil.isPreloadLaunch() && TextUtils.equals(activity.getClass().getName(), "com.alipay.mobile.quinox.SchemeLauncherActivity")) {
                    LayoutInflater layoutInflater = activity.getLayoutInflater();
                    TraceLogger.i("Instrumentation", "check inflater resources:" + layoutInflater.getContext().getResources() + ", themeRes:" + layoutInflater.getContext().getTheme().getResources() + ", context:" + layoutInflater.getContext());
                    if (quinoxContext.getResources() != layoutInflater.getContext().getResources()) {
                        ReflectUtil.setFieldValue(ContextThemeWrapper.class, activity, "mInflater", null);
                        layoutInflater = activity.getLayoutInflater();
                        TraceLogger.i("Instrumentation", "after fix, check inflater resources:" + layoutInflater.getContext().getResources());
                    }
                }
            } catch (Throwable t) {
                TraceLogger.e("Instrumentation", t);
            }
            TraceLogger.v("Instrumentation", "callActivityOnCreate(activity=" + activity + ", icicle="
                + (icicle == null ? "null" : icicle.toString()) + ")");

            // Order around onCreate is: the instrument callback, then the jump-in trigger, then
            // the hJump start mark, the real onCreate, and the hJump end mark. If onCreate throws,
            // the end mark is skipped but the phase is still cleared.
            LifecycleCallbackManager.QuinoxInstrumentCallback qiCallback = LifecycleCallbackManager
                .getInstrumentCallback();
            if (qiCallback != null) {
                qiCallback.onCallActivityOnCreate(activity, icicle);
            }

            // execute fusion handler only if dex is prepared
            triggerJumpInOnCreate(activity, icicle);

            LifecycleCallbackManager.HJumpActivityCallback hJumpActivityCallback = LifecycleCallbackManager.gethJumpActivityCallback();
            if (hJumpActivityCallback != null) {
                hJumpActivityCallback.onCallStart(activity, "onCreate");
            }

            super.callActivityOnCreate(activity, icicle);

            if (hJumpActivityCallback != null) {
                hJumpActivityCallback.onCallEnd(activity, "onCreate");
            }
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        // Only logs after delegating. No phase is published for post-create.
        super.callActivityOnPostCreate(activity, icicle);
        TraceLogger.v("Instrumentation", "callActivityOnPostCreate(activity=" + activity + ", icicle="
            + (icicle == null ? "null" : icicle.toString()) + ")");
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        // execute fusion handler only if dex is prepared
        triggerJumpInOnNewIntent(activity, intent);

        // The jump-in trigger runs before the new intent is delivered to the activity.
        super.callActivityOnNewIntent(activity, intent);
        TraceLogger.v("Instrumentation", "callActivityOnNewIntent(activity=" + activity + ", intent=" + intent
            + ")");
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        try {
            // Phase 3 is start. Restart publishes 2 and, in the platform's order, runs just before
            // start.
            DataProvider.putData("activityWhichLifeCycleGoing", 3);

            LifecycleCallbackManager.QuinoxInstrumentCallback qiCallback = LifecycleCallbackManager
                .getInstrumentCallback();
            if (qiCallback != null) {
                qiCallback.onCallActivityOnStart(activity);
            }

            LifecycleCallbackManager.HJumpActivityCallback hJumpActivityCallback = LifecycleCallbackManager.gethJumpActivityCallback();
            if (hJumpActivityCallback != null) {
                hJumpActivityCallback.onCallStart(activity, "onStart");
            }

            super.callActivityOnStart(activity);

            if (hJumpActivityCallback != null) {
                hJumpActivityCallback.onCallEnd(activity, "onStart");
            }

            TraceLogger.v("Instrumentation", "callActivityOnStart(activity=" + activity + ")");
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        try {
            DataProvider.putData("activityWhichLifeCycleGoing", 2);
            super.callActivityOnRestart(activity);
            TraceLogger.v("Instrumentation", "callActivityOnRestart(activity=" + activity + ")");
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        try {
            DataProvider.putData("activityWhichLifeCycleGoing", 4);

            LifecycleCallbackManager.HJumpActivityCallback hJumpActivityCallback = LifecycleCallbackManager.gethJumpActivityCallback();
            if (hJumpActivityCallback != null) {
                hJumpActivityCallback.onCallStart(activity, "onResume");
            }
            super.callActivityOnResume(activity);
            if (hJumpActivityCallback != null) {
                hJumpActivityCallback.onCallEnd(activity, "onResume");
            }

            TraceLogger.v("Instrumentation", "callActivityOnResume(activity=" + activity + ")");
            // Every resume clears configurationChanged, so a value set by the setter lasts until
            // the next resumed activity.
            setConfigurationChanged(false);
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        Log.v("Instrumentation", "invokeContextMenuAction(targetActivity=" + targetActivity + ", id=" + id + ", flag="
            + flag + ")");
        return super.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        TraceLogger.v("Instrumentation", "callActivityOnUserLeaving(activity=" + activity + ")");
        super.callActivityOnUserLeaving(activity);

        // Runs after the activity's user-leaving hint. The check is given the application.
        AppCheckUtil.checkAppCovered(launcherApplication);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        // After the activity has filled outState, its top-level values are scanned. The first
        // value whose class was loaded by a BundleClassLoader other than the activity's own loader
        // decides which bundle name is recorded, and the loop stops there. Values nested in inner
        // bundles are not inspected.
        super.callActivityOnSaveInstanceState(activity, outState);
        if (outState != null) {
            Set<String> keySet = outState.keySet();
            if (keySet != null && !keySet.isEmpty()) {
                ClassLoader _classLoader = activity.getClassLoader();
                for (String key : keySet) {
                    Object object = outState.get(key);
                    if (object != null) {
                        ClassLoader classLoader = object.getClass().getClassLoader();
                        if (_classLoader != classLoader && classLoader instanceof BundleClassLoader) {
                            String bundleName = ((BundleClassLoader) classLoader).getBundle().getName();
                            saveBundleName(activity, bundleName);
                            TraceLogger.d("Instrumentation",
                                "callActivityOnSaveInstanceState() put bundleName=" + bundleName);
                            break;
                        }
                    }
                }
            }
        }
        TraceLogger.v("Instrumentation", "callActivityOnSaveInstanceState(activity=" + activity + ")");
    }

    /**
     * Writes a single file in the bundle base directory holding the activity class name and the
     * bundle name as a two-entry array. Each save overwrites it, so only the most recent record
     * survives. IO errors are logged and the save is dropped.
     */
    private void saveBundleName(Activity activity, String bundleName) {
        BundleManager bundleManager = (BundleManager) launcherApplication.getBundleManager();
        if (bundleManager != null) {
            File cfgFile = new File(bundleManager.getBundleBaseDir(), "SaveInstanceState.cfg");
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(cfgFile));
                ByteOrderDataUtil.writeStringArray2(bos,
                    new String[]{activity.getClass().getName(), bundleName});
            } catch (IOException ioe) {
                TraceLogger.w("Instrumentation", ioe);
            } finally {
                StreamUtil.closeSafely(bos);
            }
        }
    }

    /**
     * Returns the recorded bundle name only when the file holds exactly two entries and the first
     * matches this activity's class. The file is deleted after any read attempt, whether it
     * matched or not. For example, if the file holds A and b1 and activity B is restored, null is
     * returned and the file is removed.
     */
    private String readBundleName(Activity activity) {
        String bundleName = null;
        BundleManager bundleManager = (BundleManager) launcherApplication.getBundleManager();
        if (bundleManager != null) {
            File cfgFile = new File(bundleManager.getBundleBaseDir(), "SaveInstanceState.cfg");
            if (cfgFile.exists()) {
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(new FileInputStream(cfgFile));
                    String[] ary = ByteOrderDataUtil.readStringArray2(bis);
                    if (ary != null && 2 == ary.length && StringUtil.equals(activity.getClass().getName(), ary[0])) {
                        bundleName = ary[1];
                    }
                } catch (IOException e) {
                    TraceLogger.w("Instrumentation", e);
                } finally {
                    StreamUtil.closeSafely(bis);
                }

                FileUtil.deleteFile(cfgFile);
            }
        }
        return bundleName;
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        TraceLogger.v("Instrumentation", "callActivityOnRestoreInstanceState(activity=" + activity
            + ", savedInstanceState=" + savedInstanceState + ")");
        super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        try {
            // Phase 5 is pause. It is cleared in finally even if the activity's onPause throws.
            DataProvider.putData("activityWhichLifeCycleGoing", 5);
            TraceLogger.v("Instrumentation", "callActivityOnPause(activity=" + activity + ")");
            super.callActivityOnPause(activity);
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        try {
            DataProvider.putData("activityWhichLifeCycleGoing", 6);
            TraceLogger.v("Instrumentation", "callActivityOnStop(activity=" + activity + ")");
            // The instrument callback is told about the stop only after the activity's onStop
            // returns normally.
            super.callActivityOnStop(activity);
            LifecycleCallbackManager.QuinoxInstrumentCallback qiCallback = LifecycleCallbackManager
                .getInstrumentCallback();
            if (qiCallback != null) {
                qiCallback.onCallActivityOnStop(activity);
            }
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        try {
            DataProvider.putData("activityWhichLifeCycleGoing", 7);
            TraceLogger.v("Instrumentation", "callActivityOnDestroy(activity=" + activity + ")");
            // Exceptions from the hJump callbacks and from the activity's onDestroy are caught and
            // logged, not propagated, so a failing destroy does not crash the caller.
            try {
                LifecycleCallbackManager.HJumpActivityCallback hJumpActivityCallback = LifecycleCallbackManager.gethJumpActivityCallback();
                if (hJumpActivityCallback != null) {
                    hJumpActivityCallback.onCallStart(activity, "onDestroy");
                }

                super.callActivityOnDestroy(activity);

                if (hJumpActivityCallback != null) {
                    hJumpActivityCallback.onCallEnd(activity, "onDestroy");
                }
            } catch (Throwable throwable) {
                TraceLogger.w("Instrumentation", throwable);
            }
        } finally {
            DataProvider.putData("activityWhichLifeCycleGoing", null);
        }
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        TraceLogger.w("Instrumentation", "onException(obj=" + obj + ")", e);
        // Logs and then defers to the default handling, which decides whether the exception counts
        // as handled.
        return super.onException(obj, e);
    }

    private void triggerJumpInOnCreate(Activity activity, Bundle icicle) {
        try {
            // Only runs once all dex is prepared, and needs an activity that has an intent.
            if (!launcherApplication.isAllDexPrepared || activity == null || activity.getIntent() == null) {
                return;
            }
            // 此activity为被其他模块跳转过来
            String referrerPkg = SystemUtil.reflectGetReferrer(activity);
            // Counts as a jump in only when the referrer package is non-empty, is not this app,
            // does not contain ".launcher" or ".packageinstaller", does not end with "launcher",
            // and is not one specific home package. Starts from launchers and installers therefore
            // never reach the trigger.
            if (!TextUtils.isEmpty(referrerPkg) && !launcherApplication.getPackageName().equals(referrerPkg)
                    && !referrerPkg.contains(".launcher") && !referrerPkg.endsWith("launcher")
                    && !referrerPkg.contains(".packageinstaller")
                    && !referrerPkg.contains("com.miui.home")) {

                ReflectUtil.invokeMethod("com.alipay.android.phone.event.activity.ActivityJumpInOnCreateEventTrigger",
                        "callActivityOnCreate",new Class[]{Activity.class, Bundle.class},new Object[]{activity, icicle});
            }
        } catch (Throwable tr) {
            TraceLogger.i("Instrumentation", "ActivityJumpInOnNewIntentEventTrigger error", tr);
        }
    }

    private void triggerJumpInOnNewIntent(Activity activity, Intent intent) {
        try {
            if (!launcherApplication.isAllDexPrepared || activity == null) {
                return;
            }
            // A null new intent falls back to the activity's current intent for the presence check
            // only. The trigger still receives the original intent argument, which may be null.
            Intent intentToCheck = intent;
            if (intentToCheck == null) {
                intentToCheck = activity.getIntent();
            }
            if (intentToCheck == null) {
                return;
            }

            // 此activity为被其他模块跳转过来
            String referrerPkg = SystemUtil.reflectGetReferrer(activity);
            if (!TextUtils.isEmpty(referrerPkg) && !launcherApplication.getPackageName().equals(referrerPkg)
                    && !referrerPkg.contains(".launcher") && !referrerPkg.endsWith("launcher")
                    && !referrerPkg.contains(".packageinstaller")
                    && !referrerPkg.contains("com.miui.home")) {

                ReflectUtil.invokeMethod("com.alipay.android.phone.event.activity.ActivityJumpInOnNewIntentEventTrigger",
                        "callActivityOnNewIntent",new Class[]{Activity.class, Intent.class},new Object[]{activity, intent});
            }
        } catch (Throwable tr) {
            TraceLogger.i("Instrumentation", "ActivityJumpInOnNewIntentEventTrigger error", tr);
        }
    }

    //第一个Activity创建回调
    private Callback<Object> firstActivityCreatedCallback = null;
    //所有的Activity创建回调
    private final CopyOnWriteArrayList<Callback<Activity>> newActivityCallbacks = new CopyOnWriteArrayList<Callback<Activity>>();

    /**
     * Takes effect only if set before the first newActivity call in the process. The callback
     * receives the requested class name and is cleared after it runs.
     */
    public void setFirstActivityCreatedCallback(Callback<Object> callback) {
        firstActivityCreatedCallback = callback;
    }

    /**
     * The list is copy-on-write, so adding during a running callback loop does not affect that
     * loop. The same callback added twice is invoked twice.
     */
    public void addNewActivityCallback(Callback<Activity> callback) {
        newActivityCallbacks.add(callback);
    }

    /**
     * Removes one occurrence. A callback removed during a loop already in progress still runs in
     * that loop.
     */
    public void removeNewActivityCallback(Callback<Activity> callback) {
        newActivityCallbacks.remove(callback);
    }

    /**
     * True once any instance has entered newActivity in this process, regardless of whether that
     * creation succeeded.
     */
    public static boolean hasActivityCreated() {
        return firstActivityCreated;
    }

}
