/*
 * Activates the transport once per process. It loads the native library, registers the STN
 * callback and checks the info object, then hands it to BifrostActivateManager under a class lock.
 * A static flag records success, so later calls return true at once. A failed activation leaves
 * the flag false, and the next call tries again.
 */
package com.alipay.android.iot.iotsdk.transport.bifrost.api;

import android.text.TextUtils;

import com.alipay.android.iot.iotsdk.transport.bifrost.biz.BifrostActivateManager;
import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mars.stn.StnLogic;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 激活服务实现类
 */
@MpaasClassInfo(BundleName="iot-middleware-network", ExportJarName="api", Level="framework", Product="基础组件")
public class BifrostActivateServiceImpl implements BifrostActivateService {

    private static final String TAG = "BifrostActivateService";
    /**
     * Static, so it is shared by every instance and not just the one the factory holds.
     */
    private static boolean activated = false;

    @Override
    public boolean activate(BifrostActivateInfo bifrostActivateInfo) {
        if (activated)
            return true;
        // 加载SO
        BifrostLoadLibraryFactory.getInstance().loadLibrary();
        // Library loading and callback registration happen before validation, so they run even
        // when the checks below throw.
        StnLogic.setCallBack(new BifrostStnLogicCallbackImpl());
        // 参数校验
        if (bifrostActivateInfo == null) {
            throw new IllegalArgumentException("bifrostActivateInfo maybe null.");
        }
        if (TextUtils.isEmpty(bifrostActivateInfo.appsDirPath)) {
            throw new IllegalArgumentException("The appsDirPath field in BifrostActivateInfo is null.");
        }
        if (bifrostActivateInfo.bifrostHostInfo == null) {
            throw new IllegalArgumentException("The bifrostHostModel field in BifrostActivateInfo is null.");
        }
        if (TextUtils.isEmpty(bifrostActivateInfo.bifrostHostInfo.getHostPort())) {
            throw new IllegalArgumentException("The hostPost field in BifrostActivateInfo#bifrostHostModel is null.");
        }

        if (bifrostActivateInfo.bifrostAppInfoCallback == null) {
            throw new IllegalArgumentException("The bifrostAppInfoCallback field in BifrostActivateInfo is null.");
        }

        // logcat可以不設置
        if (bifrostActivateInfo.bifrostLogCatCallback == null) {
            LogUtil.warn(TAG, "The bifrostLogCatCallback field in BifrostActivateInfo is null.");
        }

        LogUtil.info(TAG, "[activate] Accept. " + bifrostActivateInfo.toString());

        // Rechecks the flag under the lock, because two callers may both have passed the first
        // check.
        synchronized (BifrostActivateServiceImpl.class) {
            if (activated)
                return true;
            if (BifrostActivateManager.getInstance().activate(bifrostActivateInfo)) {
                activated = true;
            }
        }

        LogUtil.info(TAG, "[activate] result = " + activated);
        return activated;
    }

    /**
     * 通知IOTSDK预连接
     */
    @Override
    public void preConnectMultiplexLink() {
        // Any failure here, including a library load error, is swallowed, and nothing is returned
        // or logged.
        try {
            BifrostLoadLibraryFactory.getInstance().loadLibrary();
            BifrostActivateManager.getInstance().preConnectMultiplexLink();
        } catch (Throwable throwable) {
        }
    }
}
