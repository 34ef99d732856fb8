/*
 * Boosts through HypnusManagerProxy. newInstance returns null when no manager could be created.
 * initWithConfig ignores the config and returns the manager's isHypnusOK answer. startBoost sends
 * actions 12 and 13 with the given timeout, and stopBoost sends them with 0. Both act only while
 * the inherited mInitSucceed flag is set, and destroy has nothing to release.
 */
package com.alipay.mobile.quinox.perfhelper.oppo;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.perfhelper.BaseBooster;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", Product = "quinox", Level = "framework", ExportJarName = "unknown")
public class OppoBooster extends BaseBooster {
    private final HypnusManagerProxy hypnusManager;

    public static OppoBooster newInstance() {
        HypnusManagerProxy hypnusManager = HypnusManagerProxy.newInstance();
        if (hypnusManager == null) {
            return null;
        }
        return new OppoBooster(hypnusManager);
    }

    private OppoBooster(HypnusManagerProxy proxy) {
        super();
        hypnusManager = proxy;
    }

    @Override
    public String getId() {
        return "oppo";
    }

    @Override
    public boolean initWithConfig(JSONObject config) {
        return hypnusManager.isHypnusOK();
    }

    @Override
    public boolean startBoost(int timeoutMs) {
        if (mInitSucceed) {
            // Both actions get the same timeout. The method returns true whenever the flag is set,
            // because hypnusSetAction swallows its own failures.
            hypnusManager.hypnusSetAction(12, timeoutMs);
            hypnusManager.hypnusSetAction(13, timeoutMs);
            return true;
        }
        return false;
    }

    @Override
    public void stopBoost() {
        if (mInitSucceed) {
            // Sends the same two action codes as startBoost, passing 0 in place of the timeout.
            hypnusManager.hypnusSetAction(12, 0);
            hypnusManager.hypnusSetAction(13, 0);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public String toString() {
        return "OppoBooster.oppo.isOk:" + mInitSucceed;
    }
}
