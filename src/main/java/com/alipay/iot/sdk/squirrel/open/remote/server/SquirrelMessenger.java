/*
 * Parcelable wrapper around a Messenger that can be handed to another process and used there to
 * send messages back. Only the Messenger's binder is parceled. The receiving copy keeps the binder
 * as its token, and initMessenger wraps it in a new Messenger the first time either send method
 * runs. Both send methods log a RemoteException and do not rethrow it. send(Message) drops the
 * message silently when no Messenger can be built, while send(int, Bundle) logs a warning.
 * ISActivityManager takes instances in registerMessenger and unregisterMessenger. writeToParcel,
 * initMessenger, both send methods and createFromParcel first offer the call to PatchProxy through
 * redirectTarget.
 */
package com.alipay.iot.sdk.squirrel.open.remote.server;

import android.os.Bundle;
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

public class SquirrelMessenger implements Parcelable {

    /**
     * Public codes callers may pass as what to send(int, Bundle); nothing in this class reads
     * them.
     */
    public static final int MSG_CLIENT_CREATE = 101;
    public static final int MSG_CLIENT_DIED = 102;

    /**
     * Bundle keys for the data argument of send(int, Bundle); this class does not read them
     * either.
     */
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_ACTIVITY_NAME = "activityName";

    public static ChangeQuickRedirect redirectTarget;

    /**
     * Null on a copy rebuilt from a Parcel until initMessenger runs.
     */
    private Messenger messenger;
    /**
     * The only field written to a Parcel.
     */
    private IBinder token;

    public SquirrelMessenger(Messenger messenger) {
        this.messenger = messenger;
        this.token = messenger.getBinder();
    }

    public SquirrelMessenger(Parcel in) {
        this.token = in.readStrongBinder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ChangeQuickRedirect redirectTarget = SquirrelMessenger.redirectTarget;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{dest, Integer.valueOf(flags)}, this, redirectTarget, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            dest.writeStrongBinder(token);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SquirrelMessenger> CREATOR = new Creator<SquirrelMessenger>() {
        // Patch hook of the creator itself, separate from the outer class's hook
        public static ChangeQuickRedirect redirectTarget;

        @Override
        public SquirrelMessenger createFromParcel(Parcel in) {
            ChangeQuickRedirect creatorRedirectTarget = redirectTarget;
            if (creatorRedirectTarget != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, creatorRedirectTarget, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, SquirrelMessenger.class);
                if (proxyResult.isSupported) {
                    return (SquirrelMessenger) proxyResult.result;
                }
            }
            return new SquirrelMessenger(in);
        }

        @Override
        public SquirrelMessenger[] newArray(int size) {
            return new SquirrelMessenger[size];
        }
    };

    /**
     * Returns the binder whichever constructor built the object, even before any send has built a
     * Messenger.
     */
    public IBinder getToken() {
        return token;
    }

    private void initMessenger() {
        ChangeQuickRedirect redirectTarget = SquirrelMessenger.redirectTarget;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[0], this, redirectTarget, false, "initMessenger()", new Class[0], Void.TYPE).isSupported) {
            // Runs on every send but builds only once; with a null token the messenger stays null
            // and the send is dropped.
            if (messenger == null && token != null) {
                messenger = new Messenger(token);
            }
        }
    }

    public void send(Message msg) {
        ChangeQuickRedirect redirectTarget = SquirrelMessenger.redirectTarget;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{msg}, this, redirectTarget, false, "send(android.os.Message)", new Class[]{Message.class}, Void.TYPE).isSupported) {
            initMessenger();
            if (messenger != null) {
                try {
                    // A failing receiver is logged here, not rethrown.
                    messenger.send(msg);
                } catch (RemoteException e) {
                    SLogger.w(e);
                }
            }
        }
    }

    public void send(int what, Bundle data) {
        ChangeQuickRedirect redirectTarget = SquirrelMessenger.redirectTarget;
        if (redirectTarget == null || !PatchProxy.proxy(new Object[]{Integer.valueOf(what), data}, this, redirectTarget, false, "send(int,android.os.Bundle)", new Class[]{Integer.TYPE, Bundle.class}, Void.TYPE).isSupported) {
            initMessenger();
            if (messenger != null) {
                try {
                    Message msg = Message.obtain();
                    msg.what = what;
                    msg.setData(data);
                    messenger.send(msg);
                } catch (RemoteException e) {
                    SLogger.w(e);
                }
            } else {
                // Reached only when both messenger and token are null.
                SLogger.w("SquirrelMessenger fail messenger null");
            }
        }
    }
}
