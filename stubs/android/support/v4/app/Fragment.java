// Stand-in for the support library's Fragment: a part of a FragmentActivity host.
package android.support.v4.app;

import android.content.Context;

public class Fragment {
    FragmentActivity host;
    private FragmentManager childFragmentManager;

    public final FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            // The child manager gets no host here, unlike the support library's, which is attached
            // to this fragment's host.
            childFragmentManager = new FragmentManager();
        }
        return childFragmentManager;
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        if (host == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        host.requestPermissions(permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return host != null && host.shouldShowRequestPermissionRationale(permission);
    }
}
