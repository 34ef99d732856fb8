/*
 * Process-wide facade for converting between file paths and local IDs: one lazily created instance
 * forwards every APMLocalId call to the OldLocalIdTool singleton, so all callers share its caches
 * and store.
 */
package com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.storage.tools.db.LocalIdDao;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

/**
 * 本地ID工具，委托给 OldLocalIdTool 实现
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class LocalIdTool implements APMLocalId {

    private APMLocalId mService;
    private static LocalIdTool sTool;

    private LocalIdTool() {
        // Captured once; because OldLocalIdTool.get() also returns a singleton, mService and the
        // instance setConfig reaches are the same object.
        mService = OldLocalIdTool.get();
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public synchronized static LocalIdTool get() {
        if (null == sTool) {
            sTool = new LocalIdTool();
        }
        return sTool;
    }

    @Override
    public String encodeToLocalId(String path) {
        return mService.encodeToLocalId(path);
    }

    @Override
    public void saveIdWithPath(String path, String localId) {
        mService.saveIdWithPath(path, localId);
    }

    @Override
    public String decodeToPath(String localId) {
        return mService.decodeToPath(localId);
    }

    @Override
    public boolean isLocalIdRes(String localId) {
        return mService.isLocalIdRes(localId);
    }

    public void setConfig(LocalIdDao.Config config) {
        OldLocalIdTool.get().setConfig(config);
    }


    @Override
    public void clean() {
        mService.clean();
    }

}
