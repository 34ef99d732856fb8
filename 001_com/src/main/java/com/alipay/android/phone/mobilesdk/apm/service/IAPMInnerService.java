package com.alipay.android.phone.mobilesdk.apm.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IAPMInnerService extends IInterface {
    /**
     * The result may be null when there is nothing to report.
     */
    List<Bundle> obtainExtraUsages(long sedimentSize) throws RemoteException;

}
