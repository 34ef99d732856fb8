/*
 * Holds a list of location models, starting empty, and a time value taken from LBSSwitchConfig.
 */
package com.alipay.mobilelbs.biz.geocache;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobilelbs.biz.model.LocationModel;
import com.alipay.mobilelbs.biz.util.LBSSwitchConfig;

import java.util.LinkedList;
import java.util.List;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="unknown", Level="framework", Product="基础组件")
public final class LocationHistory {
    private List<LocationModel> locations;
    private long timestamp;

    public LocationHistory() {
        locations = new LinkedList<LocationModel>();
        // Read only once, at construction, so later configuration changes do not reach an existing
        // instance.
        timestamp = LBSSwitchConfig.getLocationValidTime();
    }
}
