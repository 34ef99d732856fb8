/*
 * Every string query returns null, not an empty string, and every flag returns false, so a
 * subclass overrides only the answers it has.
 */
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

/** AppInfoManager that knows nothing: every answer is empty. */
public class AppInfoManagerAdapter implements AppInfoManager {

    @Override
    public String getProductVersion() {
        // Callers get this null directly, e.g. AppInfoUtil.getProductVersion returns whatever the
        // default bean gives.
        return null;
    }

    @Override
    public String getTrackerID() {
        return null;
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public String getReleaseType() {
        return null;
    }

    @Override
    public boolean isReleaseTypeDev() {
        // With both release flags false, the build reads as neither dev nor RC.
        return false;
    }

    @Override
    public boolean isReleaseTypeRC() {
        return false;
    }

    @Override
    public boolean isDebuggable() {
        return false;
    }

    @Override
    public String getReleaseCode() {
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getProductName() {
        return null;
    }

    @Override
    public String getWorkspaceIdForMPaaS() {
        return null;
    }

    @Override
    public String getAppIdForMPaaS() {
        return null;
    }

    @Override
    public boolean isBackgroundRunning() {
        // false reports the app as not in the background.
        return false;
    }
}
