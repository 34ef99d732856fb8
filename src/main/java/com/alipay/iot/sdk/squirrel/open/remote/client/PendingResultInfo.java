/*
 * Parcelable handle that lets another process report that a piece of pending work has finished.
 * The sending side wraps its own Messenger, and parceling carries only the public id and that
 * Messenger's binder. A copy rebuilt from a Parcel therefore has no Messenger until finish() wraps
 * the binder in one. finish() sends one Message with what set to MSG_FINISH and arg1 set to id.
 * createFromParcel, writeToParcel and finish first offer the call to PatchProxy through
 * redirectTarget, and skip their own body when the proxy handles it.
 */
package com.alipay.iot.sdk.squirrel.open.remote.client;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;

public class PendingResultInfo implements Parcelable {
    /**
     * Value of Message.what sent by finish(); the receiver tells handles apart by arg1, not by
     * this code.
     */
    public static final int MSG_FINISH = 0;
    public static ChangeQuickRedirect redirectTarget;

    public static final Creator<PendingResultInfo> CREATOR = new Creator<PendingResultInfo>() {
        // Patch hook of the creator itself, separate from the outer class's hook
        public static ChangeQuickRedirect redirectTarget;

        @Override
        public PendingResultInfo createFromParcel(Parcel in) {
            ChangeQuickRedirect creatorRedirectTarget = redirectTarget;
            if (creatorRedirectTarget != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, creatorRedirectTarget, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, PendingResultInfo.class);
                if (proxyResult.isSupported) {
                    return (PendingResultInfo) proxyResult.result;
                }
            }
            return new PendingResultInfo(in);
        }

        @Override
        public PendingResultInfo[] newArray(int size) {
            return new PendingResultInfo[size];
        }
    };

    /**
     * Set only by the Messenger constructor or lazily by finish(), so a Parcel copy starts with
     * null here.
     */
    private Messenger messenger;

    /**
     * The Messenger constructor leaves this at 0, so assign it before parceling, since finish()
     * reports it as arg1.
     */
    public int id;
    private IBinder token;

    public PendingResultInfo(Messenger messenger) {
        this.messenger = messenger;
        this.token = messenger.getBinder();
    }

    /**
     * Reads must follow writeToParcel's order, int first and then the binder, or the fields come
     * back wrong.
     */
    public PendingResultInfo(Parcel in) {
        this.id = in.readInt();
        this.token = in.readStrongBinder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ChangeQuickRedirect redirectTarget = PendingResultInfo.redirectTarget;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, redirectTarget, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeInt(id);
            dest.writeStrongBinder(token);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void finish() {
        ChangeQuickRedirect redirectTarget = PendingResultInfo.redirectTarget;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[0], this, redirectTarget, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            // The Messenger is built once and reused, and a handle whose token is null sends
            // nothing.
            if (messenger == null && token != null) {
                messenger = new Messenger(token);
            }
            if (messenger != null) {
                Message msg = Message.obtain();
                msg.what = MSG_FINISH;
                msg.arg1 = id;
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    SLogger.w(e);
                }
            }
        }
    }
}
