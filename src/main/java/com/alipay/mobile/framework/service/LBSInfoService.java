package com.alipay.mobile.framework.service;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobilelbs.common.service.facade.vo.Location;

/**
 * The location service of the framework: tells listeners of location changes until removed.
 */
public abstract class LBSInfoService extends ExternalService {

    public interface LBSInfoListener {
        void onGetLBSInfoFailed(int errorCode);

        void onLBSInfoChanged(Location location);
    }

    public abstract void removeUpdates(LBSInfoListener listener);
}
