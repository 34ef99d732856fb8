package com.alipay.android.phone.mobilesdk.apm.service;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public abstract class IAPMInnerService$Stub extends android.os.Binder implements IAPMInnerService {

    /**
     * Both proxy and stub use this code; it must not change on one side only.
     */
    static final int TRANSACTION_obtainExtraUsages = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    /**
     * Construct the stub and attach it to the interface.
     */
    public IAPMInnerService$Stub() {
        this.attachInterface(this, "com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
    }

    /**
     * Cast an IBinder object into an com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService interface,
     * generating a proxy if needed.
     */
    public static IAPMInnerService asInterface(android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // Within the same process the local object is returned directly, skipping parceling.
        android.os.IInterface iin = obj.queryLocalInterface("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
        if (((iin != null) && (iin instanceof IAPMInnerService))) {
            return ((IAPMInnerService) iin);
        }
        return new IAPMInnerService$Stub$Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
                return true;
            }
            case TRANSACTION_obtainExtraUsages: {
                // Rejects calls whose interface token does not match.
                data.enforceInterface("com.alipay.android.phone.mobilesdk.apm.service.IAPMInnerService");
                long _arg0;
                // Read order must match the proxy's writes: one long.
                _arg0 = data.readLong();
                List<Bundle> _result = this.obtainExtraUsages(_arg0);
                // Written before the list because the proxy calls readException first.
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
