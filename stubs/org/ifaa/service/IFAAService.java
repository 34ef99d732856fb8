// Stand-in for the terminal's TEE secure-camera service "org.ifaa.service" (a vendor system service): answers ping, getVersion and sendBuffer over its binder codes.
package org.ifaa.service;

import android.hardware.HardwareBuffer;
import android.os.Binder;
import android.os.Parcel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Replies start with a status int (1 = done). ping (5) echoes its input; getVersion (4) gives
 * VERSION; sendBuffer (3) gives the SHA-256 of the buffer's size and format and the two byte arrays.
 */
public class IFAAService extends Binder {
    public static final String DESCRIPTOR = "org.ifaa.service";
    public static final int VERSION = 1;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 5:
                reply.writeInt(1);
                reply.writeInt(data.readInt());
                return true;
            case 4:
                reply.writeInt(1);
                reply.writeInt(VERSION);
                return true;
            case 3:
                HardwareBuffer buffer = HardwareBuffer.CREATOR.createFromParcel(data);
                byte[] digest = digest(buffer, data.createByteArray(), data.createByteArray());
                reply.writeInt(1);
                reply.writeInt(digest.length);
                reply.writeByteArray(digest);
                return true;
            default:
                return false;
        }
    }

    private static byte[] digest(HardwareBuffer buffer, byte[] first, byte[] second) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update((buffer.getWidth() + "x" + buffer.getHeight() + "/" + buffer.getFormat()).getBytes());
            if (first != null) {
                md.update(first);
            }
            if (second != null) {
                md.update(second);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
