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
    private boolean booted;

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
        booted = true;
    }

    public void preLoad(Activity activity) {
        this.activity = activity;
    }

    public void postInit(Activity activity) {
        this.activity = activity;
        booted = true;
        if (microApplicationContext != null) {
            microApplicationContext.updateActivity(activity);
        }
        Log.i(TAG, "postInit: boot finished, " + activity.getClass().getName() + " is the top activity");
    }

    /** Whether the framework reported its boot to this launcher. */
    public boolean isBooted() {
        return booted;
    }

    /** The launcher keeps its own resources. */
    public android.content.res.Resources getResources() {
        return null;
    }
}
