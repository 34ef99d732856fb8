/*
 * Client-side Binder proxy for the service whose descriptor IIFAAService defines. Each call
 * obtains a data and a reply Parcel, writes the interface token and arguments, runs a synchronous
 * transact with its transaction code, then reads a status int, where only 1 means a payload
 * follows. Any Exception becomes a failure value (1879048197, the IFAA_ERR_SERVICE_CONNECT value,
 * for ping, -1 for getVersion, null for sendBuffer), while other Throwables are rethrown; both
 * parcels are recycled on every path.
 */
package camera.ifaa.org.api;

import android.hardware.HardwareBuffer;
import android.os.IBinder;
import android.os.Parcel;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IFAAServiceProxy implements IIFAAService {
    private IBinder binder;

    public IFAAServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    public String getInterfaceDescriptor() {
        return IIFAAService.DESCRIPTOR;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override // camera.ifaa.org.api.IIFAAService
    public int ping(int input) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(IIFAAService.DESCRIPTOR);
            data.writeInt(input);
            // Code 5 is TRANSACTION_PING; flag 0 makes the call block until the reply is filled.
            this.binder.transact(5, data, reply, 0);
            if (reply.readInt() == 1) {
                result = reply.readInt();
            } else {
                // A status other than 1 gives the same value as a caught exception, so callers
                // cannot tell the two apart.
                result = 1879048197;
            }
        } catch (Exception e) {
            reply.recycle();
            data.recycle();
            return 1879048197;
        } catch (Throwable t) {
            reply.recycle();
            data.recycle();
            throw t;
        }
        reply.recycle();
        data.recycle();
        return result;
    }

    @Override // camera.ifaa.org.api.IIFAAService
    public byte[] sendBuffer(HardwareBuffer hardwareBuffer, byte[] firstBytes, byte[] secondBytes) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] result = null;
        try {
            data.writeInterfaceToken(IIFAAService.DESCRIPTOR);
            // A null hardwareBuffer throws a NullPointerException here, which is caught and yields
            // null.
            hardwareBuffer.writeToParcel(data, 0);
            // Parcel.writeByteArray writes a length and then the bytes, using -1 for a null array.
            data.writeByteArray(firstBytes);
            data.writeByteArray(secondBytes);
            this.binder.transact(3, data, reply, 0);
            if (reply.readInt() == 1) {
                int length = reply.readInt();
                // A zero or negative length leaves result null, so an empty payload also comes
                // back as null.
                if (length > 0) {
                    byte[] bytes = new byte[length];
                    reply.readByteArray(bytes);
                    result = bytes;
                }
            }
        } catch (Exception e) {
            reply.recycle();
            data.recycle();
            return null;
        } catch (Throwable t) {
            reply.recycle();
            data.recycle();
            throw t;
        }
        reply.recycle();
        data.recycle();
        return result;
    }

    @Override // camera.ifaa.org.api.IIFAAService
    public int getVersion() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(IIFAAService.DESCRIPTOR);
            this.binder.transact(4, data, reply, 0);
            if (reply.readInt() == 1) {
                result = reply.readInt();
            } else {
                result = -1;
            }
        } catch (Exception e) {
            reply.recycle();
            data.recycle();
            return -1;
        } catch (Throwable t) {
            reply.recycle();
            data.recycle();
            throw t;
        }
        reply.recycle();
        data.recycle();
        return result;
    }
}
