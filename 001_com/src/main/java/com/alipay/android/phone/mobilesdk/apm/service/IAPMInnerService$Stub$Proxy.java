package com.alipay.android.phone.mobilesdk.apm.service;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
class IAPMInnerService$Stub$Proxy implements IAPMInnerService {

    private android.os.IBinder remote;

    IAPMInnerService$Stub$Proxy(android.os.IBinder remote) {
        this.remote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return remote;
    }

    public java.lang.String getInterfaceDescriptor() {
        return "com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService";
    }

    @Override
    public List<Bundle> obtainExtraUsages(long sedimentSize) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        List<Bundle> _result;
        try {
            // The token must match the descriptor the stub enforces, and writes must follow the
            // order the stub reads them.
            _data.writeInterfaceToken("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
            _data.writeLong(sedimentSize);
            // Flag 0 makes this a blocking call that waits for the reply.
            remote.transact(IAPMInnerService$Stub.TRANSACTION_obtainExtraUsages, _data, _reply, 0);
            // Rethrows an exception written by the remote side before the result is read.
            _reply.readException();
            _result = _reply.createTypedArrayList(Bundle.CREATOR);
        }
        finally {
            // Both parcels are recycled even if the transaction or reading throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
