package com.sunmi.rfid;

import android.os.RemoteException;
import com.sunmi.rfid.entity.DataParameter;

/** Reader callback registered with the RFID service: command results, tags read and failures. */
public abstract class ReaderCall {
    public abstract void onSuccess(byte cmd, DataParameter params) throws RemoteException;

    public abstract void onTag(byte cmd, byte state, DataParameter tag) throws RemoteException;

    public abstract void onFailed(byte cmd, byte errorCode, String msg) throws RemoteException;
}
