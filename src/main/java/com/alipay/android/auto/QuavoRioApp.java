/*
 * An Application subclass that keeps its application context in a static field for
 * getContextInstance. It also has activity-style hooks: onStart launches MainActivity, and
 * onRestart repeats that launch.
 */
package com.alipay.android.auto;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class QuavoRioApp extends Application {
    private static Context cxt;

    protected void onCreate(Bundle bundle) {
        cxt = getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls only this no-argument onCreate as a lifecycle step. The Bundle overload
        // sets the same field only if something calls it directly.
        cxt = getApplicationContext();
    }

    protected void onStart() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MainActivity.class);
        getApplicationContext().startActivity(intent);
    }

    protected void onStop() {
    }

    protected void onRestart(Bundle bundle) {
        onStart();
    }

    protected void onDestroy(Bundle bundle) {
    }

    /**
     * Returns the context stored by onCreate, or null until that method has run.
     */
    public static Context getContextInstance() {
        return cxt;
    }

    public String getEntryClassName() {
        return null;
    }
}
