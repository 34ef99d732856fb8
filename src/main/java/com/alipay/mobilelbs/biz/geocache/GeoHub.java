/*
 * Lazily created singleton that holds one LocationHistory and one ReGeoCacheManager, built with
 * double-checked locking on the class.
 */
package com.alipay.mobilelbs.biz.geocache;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="unknown", Level="framework", Product="基础组件")
public class GeoHub {
    private static GeoHub instance = null;

    private LocationHistory history = new LocationHistory();
    /**
     * Building the manager posts a background load of persisted reverse-geocode data, so the first
     * getInstance call starts that load.
     */
    public ReGeoCacheManager reGeoCache = new ReGeoCacheManager();

    private GeoHub() {
    }

    public static GeoHub getInstance() {
        if (instance == null) {
            synchronized (GeoHub.class) {
                if (instance == null) {
                    instance = new GeoHub();
                }
            }
        }
        return instance;
    }
}
