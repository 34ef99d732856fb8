// Stand-in for a phone maker's scene-aware SDK (not served by any registry): a device without the maker's service refuses registration.
package com.huawei.emui.hiexperience.iaware.sdk.appsdk;

public class IAwareAppSdk {

    /** False: this device has no such service. */
    public boolean registerApp(String packageName) {
        return false;
    }

    public void notifyAppScene(int scene, int status) {
        throw new IllegalStateException("not registered");
    }

    public void addVipThreads(long[] threadIds) {
        throw new IllegalStateException("not registered");
    }

    public void cancelVipThreads(long[] threadIds) {
        throw new IllegalStateException("not registered");
    }
}
