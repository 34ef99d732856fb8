/*
 * Passes framework (android.app) fragments and their views to RefWatcher once they are destroyed.
 * watchFragments registers one shared callback object on an activity's FragmentManager with
 * recursive set to true, so nested child fragments are covered as well. Names join the host
 * activity class, the fragment's simple name and, for views, the view's simple name, e.g.
 * MainActivity$ListFragment$FrameLayout, and the counts in RefWatcher are grouped by these names.
 */
package com.alipay.iot.barreleye.ptrace.leakcanary;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-iot-barreleye-ptrace", ExportJarName = "api", Level = "lib", Product = "IoTSDK-Base")
class AndroidOFragmentRefWatcher implements FragmentRefWatcher {

  private final RefWatcher refWatcher;

  AndroidOFragmentRefWatcher(RefWatcher refWatcher) {
    this.refWatcher = refWatcher;
  }

  private final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks =
      new FragmentManager.FragmentLifecycleCallbacks() {
        @Override public void onFragmentViewDestroyed(FragmentManager fm, Fragment fragment) {
    	  	View view = fragment.getView();
          	// When getView returns null there is nothing to watch, so the view step is skipped.
          	if (view != null) {
          		String referenceName = fragment.getActivity().getClass().getName() + "$" + fragment.getClass().getSimpleName() + "$" + view.getClass().getSimpleName();
              	refWatcher.watch(view, referenceName);
          	}
        }

        @Override public void onFragmentDestroyed(FragmentManager fm, Fragment fragment) {
          	String referenceName = fragment.getActivity().getClass().getName() + "$" + fragment.getClass().getSimpleName();
          	refWatcher.watch(fragment, referenceName);
        }
      };

  @Override public void watchFragments(Activity activity) {
    FragmentManager fragmentManager = activity.getFragmentManager();
    fragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true);
  }
}
