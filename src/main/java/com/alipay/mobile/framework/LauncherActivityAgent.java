package com.alipay.mobile.framework;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The framework side of the launcher activity, named by the manifest meta-data "agent.activity":
 * the launcher shows its start screen and forwards its lifecycle here. Once the framework has
 * booted (postInit) the agent registers the launcher as the top activity of the
 * MicroApplicationContext; the payment screens open on demand from there.
 */
public class LauncherActivityAgent {
    private static final String TAG = "LauncherActivityAgent";

    private MicroApplicationContext microApplicationContext;
    private Activity activity;

    public void attachBaseContext() {
        Log.i(TAG, "attachBaseContext");
    }

    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
    }

    public void attachMicroApplicationContext(Object context) {
        if (context instanceof MicroApplicationContext) {
            microApplicationContext = (MicroApplicationContext) context;
        }
    }

    public void preInit(Activity activity) {
        this.activity = activity;
    }

    public void bootFinish(Activity activity) {
        this.activity = activity;
    }

    public void preLoad(Activity activity) {
        this.activity = activity;
    }

    public void postInit(Activity activity) {
        this.activity = activity;
        if (microApplicationContext != null) {
            microApplicationContext.updateActivity(activity);
        }
        Log.i(TAG, "postInit: boot finished, " + activity.getClass().getName() + " is the top activity");
    }

    public void onStart() {
    }

    /** The resumed launcher is the top activity again. */
    public void onResume() {
        if (microApplicationContext != null && activity != null) {
            microApplicationContext.updateActivity(activity);
        }
    }

    /** The launcher keeps its own class loader. */
    public ClassLoader getClassLoader() {
        return null;
    }

    /** The launcher keeps its own resources. */
    public android.content.res.Resources getResources() {
        return null;
    }
}
