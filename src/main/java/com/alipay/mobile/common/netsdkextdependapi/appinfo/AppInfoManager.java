/*
 * Covers product, release, channel, MPaaS ids and background state; AppInfoManagerAdapter answers
 * each with null or false.
 */
package com.alipay.mobile.common.netsdkextdependapi.appinfo;

/** What the network SDK asks about the app. */
public interface AppInfoManager {

    String getProductVersion();

    String getTrackerID();

    String getProductId();

    String getReleaseType();

    boolean isReleaseTypeDev();

    boolean isReleaseTypeRC();

    boolean isDebuggable();

    String getReleaseCode();

    String getChannelId();

    String getProductName();

    String getWorkspaceIdForMPaaS();

    String getAppIdForMPaaS();

    boolean isBackgroundRunning();
}
