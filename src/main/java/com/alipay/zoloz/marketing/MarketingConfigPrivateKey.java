/*
 * Keys for three more configuration entries; pollingInterval and smileMiscConfig are the names
 * PollingIntervalTask and MiscConfigTask print in their logs.
 */
package com.alipay.zoloz.marketing;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public class MarketingConfigPrivateKey {

    public static final String KEY_POLLING_INTERVAL = "pollingInterval";

    public static final String KEY_EVENT_TRACKING = "eventTracking";

    public static final String KEY_MISC_CONFIG = "smileMiscConfig";

}
