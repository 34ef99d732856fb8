// Stand-in for the face-search accelerator's system service ant.barrelface under Robolectric: it answers the status query (command 1) from the accelerator a run describes; the search commands, which need the accelerator's hardware, answer -1.
package com.alipay.barrelface.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.alipay.barrelface.api.BarrelfaceDTX;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

public class BarrelfaceServiceHost extends Binder implements IInterface {
    private final boolean supported;
    private final long maxMem;
    private final String serviceVersion;
    private final String modelVersion;

    private BarrelfaceServiceHost(boolean supported, long maxMem, String serviceVersion, String modelVersion) {
        this.supported = supported;
        this.maxMem = maxMem;
        this.serviceVersion = serviceVersion;
        this.modelVersion = modelVersion;
    }

    /** Serves an accelerator with this memory, service version and search model version as ant.barrelface. */
    public static BarrelfaceServiceHost install(boolean supported, long maxMem, String serviceVersion, String modelVersion) {
        BarrelfaceServiceHost host = new BarrelfaceServiceHost(supported, maxMem, serviceVersion, modelVersion);
        ShadowServiceManager.addBinderService(BarrelfaceDTX.DESCRIPTOR, BarrelfaceServiceHost.class, host);
        // The client transacts on the raw binder, so the service manager hands out this binder itself.
        Map<String, ?> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get(BarrelfaceDTX.DESCRIPTOR), "cachedBinder", host);
        return host;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(BarrelfaceDTX.DESCRIPTOR);
        if (code != BarrelfaceDTX.COMMAND_GET_STATUS) {
            reply.writeInt(-1);
            return true;
        }
        data.readString();
        reply.writeInt(0);
        reply.writeInt(supported ? 1 : 0);
        reply.writeLong(maxMem);
        reply.writeString(serviceVersion);
        reply.writeString(modelVersion);
        return true;
    }
}
