/*
 * Abstract base for services that need an Android Context. onCreate copies the manager's
 * application context into mContext before delegating to the superclass, and the accessors let
 * callers read or replace it later.
 */
package com.alipay.iot.scanfaceservice.zim.service.local;

import android.content.Context;

import com.alipay.iot.scanfaceservice.zim.service.BioService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "api",BundleName = "iot-component-scanfaceservice",Level = "product",Product = "业务组件")
public abstract class LocalService extends BioService {
    public Context mContext;

    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        // With a null manager, mContext keeps whatever value it already had, and super.onCreate
        // still runs with null.
        if (null != bioServiceManager) {
            mContext = bioServiceManager.getBioApplicationContext();
        }

        super.onCreate(bioServiceManager);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
