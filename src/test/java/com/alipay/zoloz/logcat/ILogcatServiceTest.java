/*
 * Checks that ILogcatService's generated Stub and proxy carry a dump request through Binder
 * marshalling, both with a filled Bundle and with null. A plain Binder forwards each transaction
 * to the stub, so the proxy writes a Parcel and the stub reads it back.
 */
package com.alipay.zoloz.logcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ILogcatServiceTest {
    @Test
    public void dumpRequestCrossesTheBinderIntact() throws RemoteException {
        final List<Bundle> received = new ArrayList<>();
        final ILogcatService.Stub service = new ILogcatService.Stub() {
            @Override
            public void dump(Bundle args) {
                received.add(args);
            }
        };
        // another process's view of the service: a binder that only forwards transactions
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands the raw parcel to the stub, which unmarshals it and calls dump.
                return service.transact(code, data, reply, flags);
            }
        };
        ILogcatService proxy = ILogcatService.Stub.asInterface(remote);
        // The forwarding binder has no local interface attached, so asInterface returns a proxy
        // rather than the stub itself.
        assertNotSame(service, proxy);

        Bundle args = new Bundle();
        args.putString("path", "/sdcard/logcat.txt");
        args.putInt("lines", 500);
        proxy.dump(args);
        // A null Bundle must arrive as null, not as an empty Bundle.
        proxy.dump(null);

        assertEquals(2, received.size());
        assertEquals("/sdcard/logcat.txt", received.get(0).getString("path"));
        assertEquals(500, received.get(0).getInt("lines"));
        assertEquals(null, received.get(1));
    }
}
