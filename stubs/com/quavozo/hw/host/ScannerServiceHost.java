// Stand-in for the vendor's scanner system service ls_scannerInterface (IScannerInterface) under Robolectric: while a client reads, each code a run scans is handed to the client's callback.
package com.quavozo.hw.host;

import android.os.RemoteException;

import com.quavozo.hw.Interface.IHWDataCallBack;
import com.quavozo.hw.Interface.IScannerInterface;

import org.robolectric.shadows.ShadowServiceManager;

import java.nio.charset.StandardCharsets;

public class ScannerServiceHost extends IScannerInterface.Stub {
    private IHWDataCallBack reader;

    /** Serves a new scanner service as ls_scannerInterface and returns it. */
    public static ScannerServiceHost install() {
        ScannerServiceHost host = new ScannerServiceHost();
        ShadowServiceManager.addBinderService("ls_scannerInterface", IScannerInterface.class, host);
        return host;
    }

    /** A code read by the scanner; false when no client is reading. */
    public boolean scan(String code) throws RemoteException {
        IHWDataCallBack callback;
        synchronized (this) {
            callback = reader;
        }
        if (callback == null) {
            return false;
        }
        byte[] bytes = code.getBytes(StandardCharsets.UTF_8);
        callback.onDataReceived(bytes, bytes.length);
        return true;
    }

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public void deInit() {
        stopRead();
    }

    @Override
    public synchronized boolean startRead(IHWDataCallBack callback) {
        reader = callback;
        return true;
    }

    @Override
    public synchronized void stopRead() {
        reader = null;
    }
}
