/*
 * Wraps an Android Context so code built on it sees a chosen screen size and, optionally, a
 * substituted Resources. setDisplaySize stores the display size and runs measure, which takes the
 * screen size from ConfigurationData if given, else from DisplayData, falling back to the display
 * size and then the real display metrics. updateConfiguration then writes that size into the
 * Resources configuration as orientation and dp width and height. setResource makes getResources
 * return an AdaptiveResources instead of the base one, and the static replaceResources swaps the
 * mResources field along a chain of base contexts by reflection.
 */
package com.alipay.zoloz.uiflow.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.Display;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.ConfigurationData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.utils.ObjectUtils;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Context包装类
 * <p/>
 * <p>1. 适配分辨率</p>
 * <p/>
 * <p>2. 替换Resources</p>
 *
 * @see AdaptiveResources
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api",
        Level = "lib", Product = "刷脸业务")
public class AdaptiveContextWrapper extends ContextWrapper {

    private static final String TAG = AdaptiveContextWrapper.class.getSimpleName();

    private final DisplayData mDisplayData;
    private final ConfigurationData mConfigurationData;

    private ClassLoader bundleClassLoader;
    private String bundlePackageName;

    // display size
    private int displayHeight;
    /**
     * Both stay 0 until setDisplaySize; measure treats zero or negative as unset.
     */
    private int displayWidth;

    // screen size
    private Pair<Integer, Integer> screenSize;

    /**
     * Null until setResource; while null, getResources falls back to the base context.
     */
    private Resources mResources;

    public AdaptiveContextWrapper(Context base, DisplayData displayData) {
        this(base, displayData, null);
    }

    /**
     * A non-null configurationData overrides both DisplayData and the display size in measure.
     */
    public AdaptiveContextWrapper(Context base, DisplayData displayData, ConfigurationData configurationData) {
        super(base);
        this.mDisplayData = displayData;
        this.mConfigurationData = configurationData;
    }

    /**
     * The size must be stored before measure reads it; this does not touch Resources, which only
     * updateConfiguration changes.
     */
    public void setDisplaySize(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
        BioLog.i(TAG, "setDisplaySize size " + width + "x" + height);
        measure();
    }

    /**
     * Only records the pair, even zero or negative values; nothing is remeasured or applied here.
     */
    public void setScreenSize(int width, int height) {
        this.screenSize = new Pair<Integer, Integer>(width, height);
        BioLog.i(TAG, "setScreenSize size " + width + "x" + height);
    }

    /**
     * Only logs; the base wrapper builds the returned context, which is not an
     * AdaptiveContextWrapper.
     */
    @Override
    public Context createDisplayContext(Display display) {
        BioLog.i(TAG, "createDisplayContext");
        return super.createDisplayContext(display);
    }

    /**
     * Example with no ConfigurationData: display size 0x0 on a 1920x1080 screen and DisplayData
     * 800 by -1 gives 800x1080.
     */
    private void measure() {
        int screenWidth;
        int screenHeight;
        if (mConfigurationData != null) {
            // Configuration sizes are used as is, with none of the fallbacks below.
            screenWidth = mConfigurationData.configurationWidth;
            screenHeight = mConfigurationData.configurationHeight;
        } else {
            int dstWidth = displayWidth;
            int dstHeight = displayHeight;
            // Each axis falls back on its own to the metrics of getResources, which may already be
            // the replaced Resources.
            if (dstWidth <= 0 || dstHeight <= 0) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                dstWidth = dstWidth <= 0 ? metrics.widthPixels : dstWidth;
                dstHeight = dstHeight <= 0 ? metrics.heightPixels : dstHeight;
            }
            int measureViewWidth = dstWidth;
            int measureViewHeight = dstHeight;
            if (mDisplayData != null) {
                // Here only negative values fall back; a DisplayData size of 0 is used as 0.
                measureViewWidth = mDisplayData.displayWidth < 0 ? dstWidth : mDisplayData.displayWidth;
                measureViewHeight = mDisplayData.displayHeight < 0 ? dstHeight : mDisplayData.displayHeight;
            }
            screenWidth = measureViewWidth;
            screenHeight = measureViewHeight;
        }
        setScreenSize(screenWidth, screenHeight);
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    /**
     * -1 means no screen size has been set yet.
     */
    public int getScreenWidth() {
        return screenSize == null ? -1 : screenSize.first;
    }

    public int getScreenHeight() {
        return screenSize == null ? -1 : screenSize.second;
    }

    public Pair<Integer, Integer> getScreenSize() {
        return screenSize;
    }

    /**
     * Does nothing until a screen size exists, and it changes whichever Resources getResources
     * returns: the replacement after setResource, otherwise the base context's.
     */
    public void updateConfiguration() {
        if (screenSize == null) {
            return;
        }
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Edits go on a copy, so the live configuration changes only through updateConfiguration
        // below.
        Configuration config = new Configuration(res.getConfiguration()); // copy
        // A square size such as 1080x1080 counts as portrait.
        if (screenSize.first > screenSize.second) {
            config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            config.orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        config.screenWidthDp = SizeUtils.px2dip(this, screenSize.first);
        config.screenHeightDp = SizeUtils.px2dip(this, screenSize.second);
        res.updateConfiguration(config, dm);
        BioLog.d(TAG, "updateConfiguration()  " + res.getConfiguration());
    }

    @Override
    public Resources getResources() {
        return mResources != null ? mResources : super.getResources();
    }

    /**
     * Anything not already an AdaptiveResources is wrapped in one before it is stored.
     */
    public void setResource(Resources r) {
        if (r instanceof AdaptiveResources) {
            this.mResources = r;
        } else {
            this.mResources = new AdaptiveResources(r);
        }
    }

    /**
     * Pushes dst's Resources into context's chain; does nothing if either is null.
     */
    public static void replaceResources(Context context, Context dst) {
        if (context != null && dst != null) {
            replaceResources(context, dst.getResources());
        }
    }

    /**
     * Walks from context through getBaseContext links, setting mResources on each
     * ContextThemeWrapper and each non-wrapper context it meets. It stops once a context already
     * returns dst, a base context is null, a non-wrapper ends the chain, or 20 contexts have been
     * visited. Any thrown error is logged and swallowed.
     */
    public static void replaceResources(Context context, Resources dst) {
        if (context == null || dst == null) {
            return;
        }
        try {
            int i = 0;
            do {
                i++;
                // Checked before patching, so a chain whose current context already resolves to
                // dst is left as it is.
                if (context.getResources() == dst) {
                    BioLog.d(TAG, "replaceResources()...same resources type, finish invoke " + i);
                    return;
                }
                // plain ContextWrapper instances are skipped; only themed or non-wrapper contexts are patched
                if (context instanceof ContextThemeWrapper || !(context instanceof ContextWrapper)) {
                    // For any ContextThemeWrapper subclass the field is looked up on
                    // ContextThemeWrapper itself, since getDeclaredField does not search
                    // superclasses; other contexts use their exact runtime class.
                    Class<?> targetClass = context instanceof ContextThemeWrapper ? ContextThemeWrapper.class : context.getClass();
                    String key = targetClass.getName();
                    Field field = null;
                    // Created on first use and shared by every call.
                    if (sResourcesFieldMap == null) {
                        sResourcesFieldMap = new HashMap<String, Field>(4);
                    }
                    if (!sResourcesFieldMap.containsKey(key)) {
                        try {
                            field = targetClass.getDeclaredField("mResources"); //$NON-NLS-1$
                            field.setAccessible(true);
                        } catch (Throwable e) {
                            BioLog.w(TAG, "replaceResources()... mResources field not found " + key);
                        }
                        // A failed lookup caches null, so that class is not searched again.
                        sResourcesFieldMap.put(key, field);
                    } else {
                        field = sResourcesFieldMap.get(key);
                    }
                    if (field != null) {
                        try {
                            // Read only for the log line, before the field is overwritten.
                            Resources res = context.getResources();
                            field.set(context, dst);
                            BioLog.i(TAG, "replaceResources()... " + ObjectUtils.getSimpleName(res) + " -> " + ObjectUtils.getSimpleName(dst));
                        } catch (Throwable e) {
                            BioLog.w(TAG, "replaceResources()... field error " + key, e);
                        }
                    }
                }
                // Each pass goes one level deeper; the loop gives up after 20 passes even if
                // wrappers remain.
                if (context instanceof ContextWrapper) {
                    Context nextContext = ((ContextWrapper) context).getBaseContext();
                    if (nextContext == null) {
                        BioLog.d(TAG, "replaceResources()...base context null " + context);
                        return;
                    }
                    context = nextContext;
                } else {
                    BioLog.d(TAG, "replaceResources()...end invoke " + i);
                    return;
                }
            } while (i < 20);
        } catch (Throwable e) {
            BioLog.e(TAG, "replaceResources()... error", e);
        }
    }

    /**
     * Only stored and returned; nothing else here reads the bundle package name or class loader.
     */
    @Deprecated
    public String getBundlePackageName() {
        return bundlePackageName;
    }

    @Deprecated
    public void setBundlePackageName(String bundlePackageName) {
        this.bundlePackageName = bundlePackageName;
    }

    @Deprecated
    public void setBundleClassLoader(ClassLoader classLoader) {
        this.bundleClassLoader = classLoader;
    }

    @Deprecated
    public ClassLoader getBundleClassLoader() {
        return bundleClassLoader;
    }

    /**
     * Keys are class names; values are the accessible mResources field, or null when the class has
     * none.
     */
    private static Map<String, Field> sResourcesFieldMap;

}
