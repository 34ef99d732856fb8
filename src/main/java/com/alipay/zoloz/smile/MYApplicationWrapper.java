/*
 * Connects the application lifecycle to SmileApplication: each forwarded call looks up
 * SmileApplication.getInstance for the owning MYApplication and passes the call on. Before
 * attaching, it packs the BuildConfig constants into a map and hands it to setBuildConfig, so
 * SmileApplication already has them when its attachBaseContext runs. Preference lookups go to
 * SmileApplication's cached preferences. The uncached path tries SmileApplication's own store
 * first and falls back to the platform's. Every method can be short-circuited by PatchProxy
 * through the static redirectTarget, the same way as in MYApplication.
 */
package com.alipay.zoloz.smile;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.framework.startup.api.IPreferences;
import com.alipay.iot.framework.startup.api.SmileApplication;

import java.util.HashMap;
import java.util.Map;

public class MYApplicationWrapper implements IPreferences,
        MYApplication.IMyApplicationWrapper {
    public static ChangeQuickRedirect redirectTarget;

    private static final String TAG = MYApplicationWrapper.class.getSimpleName();

    /**
     * The owning application, used as the key for every getInstance call and as the last fallback
     * for preferences.
     */
    private MYApplication application;

    /**
     * MYApplication.attachBaseContext calls this constructor by reflection with a MYApplication
     * argument, so its signature must stay as it is.
     */
    public MYApplicationWrapper(MYApplication application) {
        this.application = application;
    }

    @Override
    public void attachBaseContext(Context base, long attachBaseContextBeginTime) {
        if (MYApplicationWrapper.redirectTarget != null && PatchProxy.proxy(
                new Object[]{base, new Long(attachBaseContextBeginTime)}, this,
                MYApplicationWrapper.redirectTarget, false, "attachBaseContext(android.content.Context,long)",
                new Class[]{Context.class, long.class}, void.class).isSupported) {
            return;
        }
        ChangeQuickRedirect redirectTarget = MYApplicationWrapper.redirectTarget;
        PatchProxyResult result;
        Map buildConfigMap;
        // patchable build config lookup
        if (redirectTarget != null && (result = PatchProxy.proxy(new Object[0], this, redirectTarget, false,
                "getBuildConfig()", new Class[0], Map.class)).isSupported) {
            buildConfigMap = (Map) result.result;
        } else {
            buildConfigMap = new HashMap();
            // Values are autoboxed and keyed by field name: the booleans arrive as Boolean,
            // VERSION_CODE as Integer and the rest as String.
            buildConfigMap.put("ENABLE_SS", BuildConfig.ENABLE_SS);
            buildConfigMap.put("DEBUG", BuildConfig.DEBUG);
            buildConfigMap.put("VERSION_NAME", BuildConfig.VERSION_NAME);
            buildConfigMap.put("VERSION_CODE", BuildConfig.VERSION_CODE);
            buildConfigMap.put("APPLICATION_ID", BuildConfig.APPLICATION_ID);
            buildConfigMap.put("BUILD_TYPE", BuildConfig.BUILD_TYPE);
            buildConfigMap.put("FLAVOR", BuildConfig.FLAVOR);
            buildConfigMap.put("FLAVOR_NEW", BuildConfig.FLAVOR_NEW);
            buildConfigMap.put("TEMPLATE_MODE", BuildConfig.TEMPLATE_MODE);
        }
        // setBuildConfig is called before attachBaseContext so the config is already in place
        // during attach.
        SmileApplication.getInstance(application).setBuildConfig(buildConfigMap);
        SmileApplication.getInstance(application).attachBaseContext(base, attachBaseContextBeginTime);


    }

    @Override
    public void onCreate(long onCreateBeginTime) {
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{new Long(onCreateBeginTime)}, this,
                redirectTarget, false, "onCreate(long)", new Class[]{long.class}, void.class).isSupported) {
            return;
        }
        SmileApplication.getInstance(application).onCreate(onCreateBeginTime);
    }

    @Override
    public void onLowMemory() {
        ChangeQuickRedirect redirectTarget = MYApplicationWrapper.redirectTarget;
        if (redirectTarget != null && PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onLowMemory()",
                new Class[0], void.class).isSupported) {
            return;
        }
        SmileApplication.getInstance(application).onLowMemory();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name, mode}, this, redirectTarget, false,
                    "getSharedPreferences(java.lang.String,int)", new Class[]{String.class, int.class},
                    SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        // Passes this wrapper as the IPreferences argument, together with the name and mode.
        return SmileApplication.getInstance(application).getCachedSharedPreferences(this, name, mode);
    }

    @Override
    public SharedPreferences getSuperSharedPreferences(String name, int mode) {
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name, mode}, this, redirectTarget, false,
                    "getSuperSharedPreferences(java.lang.String,int)", new Class[]{String.class, int.class},
                    SharedPreferences.class);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        final SharedPreferences sp = SmileApplication.getInstance(application).getAntSpSharedPreferences(name, mode);
        // When SmileApplication's store returns null, this falls back to
        // MYApplication.getSuperSharedPreferences. That method calls the base implementation
        // rather than the wrapper, so no call loop occurs.
        return null != sp ? sp : application.getSuperSharedPreferences(name, mode);
    }

}
