// Stand-in for the support library's FragmentActivity: a platform Activity with a support FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final FragmentManager supportFragmentManager = new FragmentManager();
    {
        supportFragmentManager.host = this;
    }
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    public FragmentManager getSupportFragmentManager() {
        return supportFragmentManager;
    }

    @Override
    protected void onStart() {
        supportFragmentManager.stateSaved = false;
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /**
     * No ON_PAUSE or ON_STOP ever reaches the registry here, since onPause and onStop are not
     * overridden. In the support library the lifecycle falls back through those events.
     */
    @Override
    protected void onResume() {
        supportFragmentManager.stateSaved = false;
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        supportFragmentManager.stateSaved = true;
        super.onSaveInstanceState(outState);
    }
}
