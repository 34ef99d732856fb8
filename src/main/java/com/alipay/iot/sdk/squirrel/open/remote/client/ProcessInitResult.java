/*
 * Parcelable result pairing a process id with a client binder, returned by
 * ISClientManager.initProcess. The sender fills the public fields, writeToParcel writes pid then
 * client, and the Parcel constructor reads them back in that order. writeToParcel, toString and
 * createFromParcel first offer the call to PatchProxy via redirectTarget. They use their own body
 * only when redirectTarget is null or the proxy does not handle the call.
 */
package com.alipay.iot.sdk.squirrel.open.remote.client;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class ProcessInitResult implements Parcelable {
    public static ChangeQuickRedirect redirectTarget;

    public int pid;
    public IBinder client;

    /**
     * Leaves pid at 0 and client null, so callers set the public fields before the object is
     * parceled.
     */
    public ProcessInitResult() {

    }

    /**
     * Must read in the order writeToParcel writes: the int first, then the binder.
     */
    public ProcessInitResult(Parcel in) {
        this.pid = in.readInt();
        this.client = in.readStrongBinder();
    }

    public static final Creator<ProcessInitResult> CREATOR = new Creator<ProcessInitResult>() {
        // Patch hook of the creator itself, separate from the outer class's hook
        public static ChangeQuickRedirect redirectTarget;

        @Override
        public ProcessInitResult createFromParcel(Parcel in) {
            ChangeQuickRedirect creatorRedirectTarget = redirectTarget;
            if (creatorRedirectTarget != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, creatorRedirectTarget, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, ProcessInitResult.class);
                if (proxyResult.isSupported) {
                    return (ProcessInitResult) proxyResult.result;
                }
            }
            return new ProcessInitResult(in);
        }

        @Override
        public ProcessInitResult[] newArray(int size) {
            return new ProcessInitResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ChangeQuickRedirect redirectTarget = ProcessInitResult.redirectTarget;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, redirectTarget, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeInt(this.pid);
            dest.writeStrongBinder(client);
        }
    }

    @Override
    public String toString() {
        ChangeQuickRedirect redirectTarget = ProcessInitResult.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "toString()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // For a pid of 1234 this yields ProcessInitResult{pid=1234, client=...}, with the binder's
        // own toString in place of the dots.
        return "ProcessInitResult{pid=" + this.pid + ", client=" + this.client + '}';
    }
}
