// Stand-in for the support library's FragmentActivity: a platform Activity with a support FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private final FragmentManager supportFragmentManager = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return supportFragmentManager;
    }

    @Override
    protected void onStart() {
        supportFragmentManager.stateSaved = false;
        super.onStart();
    }

    @Override
    protected void onResume() {
        supportFragmentManager.stateSaved = false;
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        supportFragmentManager.stateSaved = true;
        super.onSaveInstanceState(outState);
    }
}
