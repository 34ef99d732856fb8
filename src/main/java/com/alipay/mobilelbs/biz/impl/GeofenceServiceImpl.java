/*
 * Geofence service whose create and destroy hooks and location-failure callback do nothing. Its
 * only work is in the location-changed callback. That callback looks up the LBS info service
 * through the launcher's micro-application context and removes this object from that service's
 * listeners, ignoring the location passed in.
 */
package com.alipay.mobilelbs.biz.impl;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.GeofenceService;
import com.alipay.mobile.framework.service.LBSInfoService;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class GeofenceServiceImpl extends GeofenceService implements LBSInfoService.LBSInfoListener {

    /**
     * Three states; nothing in this class reads or sets them.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public enum LocationStatus {
        Idle,
        SyncGeofenceData,
        GeofenceTrigger
    }

    @Override
    protected final void onDestroy(Bundle bundle) {
    }

    @Override
    protected final void onCreate(Bundle bundle) {
    }

    @Override
    public final void onGetLBSInfoFailed(int i) {
    }

    @Override
    public final void onLBSInfoChanged(Location location) {
        // Only one update is needed: unregister right away.
        ((LBSInfoService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(LBSInfoService.class.getName())).removeUpdates(this);
    }
}
