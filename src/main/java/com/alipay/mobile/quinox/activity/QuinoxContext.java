/*
 * Builds a per-activity context that wraps a base context but answers with the class loader and
 * resources of the bundle the activity belongs to. The constructor attaches the base and copies
 * selected private Application fields from the launcher application by reflection. It stores the
 * managers, class loader and class name, picks resources in initResources, and writes them into
 * the base context's mResources field. getResources, getClassLoader and getApplicationContext then
 * return those choices, while component callbacks go to the base context's application.
 */
package com.alipay.mobile.quinox.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.Bundle;
import com.alipay.mobile.quinox.bundle.BundleManager;
import com.alipay.mobile.quinox.classloader.BundleClassLoader;
import com.alipay.mobile.quinox.resources.BundleResources;
import com.alipay.mobile.quinox.resources.ResourcesProvider;
import com.alipay.mobile.quinox.utils.ApiCompat;
import com.alipay.mobile.quinox.utils.CompatUtils;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

@MpaasClassInfo(BundleName="android-phone-mobilesdk-quinox",Product="quinox",Level="framework",ExportJarName="unknown")
public class QuinoxContext extends Application {
    /**
     * Private Application fields read from the launcher application and written into this
     * instance; a failure for any name is logged and the remaining names are still copied.
     */
    private static final String[] copiedFieldNames = {
            "mLoadedApk",
    };

    private ResourcesProvider resourcesManager;
    private BundleManager bundleManager;
    private ClassLoader classLoader;
    private Resources resources;
    private String className;

    public QuinoxContext(Activity activity, Context base, LauncherApplication application, ClassLoader classLoader, String className) {
        // Must come first, because initResources calls getBaseContext().
        attachBaseContext(base);

        for (String fname : copiedFieldNames) {
            try {
                Object val = ReflectUtil.getFieldValue(Application.class, application, fname);
                ReflectUtil.setFieldValue(Application.class, this, fname, val);
            } catch (Throwable e) {
                TraceLogger.e("QuinoxContext", e);
            }
        }

        this.resourcesManager = (ResourcesProvider) application.getResourcesManager();
        this.bundleManager = (BundleManager) application.getBundleManager();
        this.classLoader = classLoader;
        this.className = className;
        // Runs after the fields above are set, since it reads classLoader, className,
        // bundleManager and resourcesManager.
        initResources(activity, base);

        try {
            // Makes lookups through the base context see the chosen resources too; if reflection
            // fails, the base keeps its own resources and only a warning is logged.
            ReflectUtil.setFieldValue(base.getClass(), base, "mResources", resources);
        } catch (Throwable e) {
            TraceLogger.w("QuinoxContext", e);
        }
    }

    private void initResources(Activity activity, Context base) {
        Resources baseContextResource = getBaseContext().getResources();
        // Base resources that already belong to a bundle other than the one named
        // application_resources are reused as they are, and no theme is rebuilt in that case.
        boolean isSharedResource = baseContextResource instanceof BundleResources && !"application_resources" .equals (
                ((BundleResources) baseContextResource).getBundleName());
        if (isSharedResource) {
            TraceLogger.i("QuinoxContext", "use replaced resources:" + baseContextResource);
            resources = baseContextResource;
        } else {
            com.alipay.mobile.quinox.bundle.Bundle b = null;
            // A BundleClassLoader names its bundle directly; otherwise the bundle is looked up
            // from the class name, which needs bundleManager to be set.
            if (classLoader instanceof BundleClassLoader) {
                BundleClassLoader bcl = (BundleClassLoader) classLoader;
                b = bcl.getBundle();
                TraceLogger.i("QuinoxContext", "get resource from bundle: " + b);
            } else {
                if (bundleManager != null) {
                    b = bundleManager.findBundleByLocation(className);
                }
                if (b == null) {
                    TraceLogger.w("QuinoxContext", "Failed to findBundle by Activity:" + activity.getClass().getName());
                } else {
                    TraceLogger.i("QuinoxContext", "get resource from component: " + b);
                }
            }

            if (b != null) {
                try {
                    // The activity's display metrics are passed so the bundle resources use the
                    // same metrics; any failure here leaves resources null.
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    resources = resourcesManager.getResources(b, metrics);
                    TraceLogger.i("QuinoxContext", "get resource from bundle: " + b);
                } catch (Throwable e) {
                    TraceLogger.w("QuinoxContext", e);
                }
            }

            if (resources == null) {
                TraceLogger.w("QuinoxContext", "set application_resources to " + activity.getClass().getName());
                // Fallback when no bundle or no bundle resources were found; the activity's theme
                // is then left untouched.
                resources = base.getApplicationContext().getResources();
            } else {
                int mOldThemeResid = 0;
                try {
                    // Zero, which is also the value when reading fails, means there is no theme
                    // resource to reapply.
                    mOldThemeResid = CompatUtils.getThemeResId(activity);
                } catch (Exception e) {
                    TraceLogger.w("QuinoxContext", e);
                }

                if (mOldThemeResid != 0) {
                    // getResources() returns the bundle resources just chosen, so the new theme is
                    // built from them. It is seeded with the application theme and then given the
                    // activity's theme style with force set, so the activity's values win.
                    Resources.Theme newthemeBundle=getResources().newTheme();
                    Resources.Theme currentTheme = base.getApplicationContext().getTheme();
                    if (currentTheme != null) {
                        newthemeBundle.setTo(currentTheme);
                    }
                    newthemeBundle.applyStyle(mOldThemeResid, true);
                    try {
                        ApiCompat.setTheme(activity, newthemeBundle);
                    } catch (Exception e) {
                        TraceLogger.w("QuinoxContext", e);
                    }
                }
            }
        }
        TraceLogger.i("QuinoxContext", "initResources for: " + className + ",resource=" + resources);
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public Context getApplicationContext() {
        // Always the launcher application singleton, not the base context's application context.
        return LauncherApplication.getInstance();
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        // register on the base context's application context instead of this wrapper
        getBaseContext().getApplicationContext().registerComponentCallbacks(callback);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        getBaseContext().getApplicationContext().unregisterComponentCallbacks(callback);
    }

    @Override
    public Resources getResources() {
        // Application resources when no bundle resources could be obtained.
        return resources;
    }
}
