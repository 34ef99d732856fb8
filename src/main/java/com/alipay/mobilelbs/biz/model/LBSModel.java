/*
 * Serializable holder that pairs a raw location with its reverse-geocode result. The getters and
 * setters store and return the same references they are given, without copying, so callers share
 * those objects.
 */
package com.alipay.mobilelbs.biz.model;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.io.Serializable;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class LBSModel implements Serializable {
    /**
     * Both fields start null and stay null until their setters are called.
     */
    private LBSLocation mLBSLocation;
    private ReGeocodeResult mReGeocodeResult;

    public LBSLocation getmLBSLocation() {
        return this.mLBSLocation;
    }

    public void setmLBSLocation(LBSLocation mLBSLocation) {
        this.mLBSLocation = mLBSLocation;
    }

    public ReGeocodeResult getmReGeocodeResult() {
        return this.mReGeocodeResult;
    }

    public void setmReGeocodeResult(ReGeocodeResult mReGeocodeResult) {
        this.mReGeocodeResult = mReGeocodeResult;
    }
}
