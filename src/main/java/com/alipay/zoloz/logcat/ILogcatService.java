/*
 * Defines a Binder IPC contract with a single one-way dump call that carries an optional Bundle.
 * Stub is the receiving side: it reads the parcel and calls dump on itself. Proxy is the calling
 * side: it writes the parcel and sends it. asInterface chooses between them, returning the local
 * object when the binder lives in this process and a Proxy otherwise. Both sides must agree on the
 * descriptor token and the transaction code.
 */
package com.alipay.zoloz.logcat;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api",
    Level = "lib", Product = "接入层")
public interface ILogcatService extends IInterface {
  /**
   * Local-side IPC implementation stub class.
   */
  @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api",
      Level = "lib", Product = "接入层")
  public static abstract class Stub extends Binder implements ILogcatService {
    private static final String DESCRIPTOR = "com.alipay.zoloz.logcat.ILogcatService";

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an com.alipay.zoloz.logcat.ILogcatService interface,
     * generating a proxy if needed.
     */
    public static ILogcatService asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface returns the object attached in the constructor only when the binder is
      // in this process, so local callers skip parceling altogether.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof ILogcatService))) {
        return (ILogcatService) iin;
      }
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }

        case TRANSACTION_dump: {
          data.enforceInterface(DESCRIPTOR);
          android.os.Bundle _arg0;
          // A leading int flags whether a Bundle follows: 0 means null. This matches the writes in
          // Proxy.dump.
          if ((0 != data.readInt())) {
            _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
          } else {
            _arg0 = null;
          }
          this.dump(_arg0);
          return true;
        }
      }
      // Codes this stub does not know fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    @MpaasClassInfo(BundleName = "iot-framework-zolozapi", ExportJarName = "api",
        Level = "lib", Product = "接入层")
    private static class Proxy implements ILogcatService {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void dump(Bundle values) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((values != null)) {
            _data.writeInt(1);
            values.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // FLAG_ONEWAY makes transact return without waiting for the receiver, so no reply parcel
          // is passed and nothing dump throws on the remote side comes back here.
          mRemote.transact(TRANSACTION_dump, _data, null, FLAG_ONEWAY);
        } finally {
          // The pooled parcel is recycled even when transact throws.
          _data.recycle();
        }
      }
    }

    /**
     * Call codes start at FIRST_CALL_TRANSACTION. onTransact switches on this value, so both sides
     * must use the same code.
     */
    static final int TRANSACTION_dump = (IBinder.FIRST_CALL_TRANSACTION + 0);
  }


  public void dump(Bundle values) throws RemoteException ;
}
