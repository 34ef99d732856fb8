// Stand-in for the versioned-parcel base class in the shrunk member names that the in-tree ParcelVersionedParcel overrides (the served library names them otherwise).
package androidx.versionedparcelable;

import android.os.Parcelable;

public abstract class VersionedParcel {
    /** Moves to the field with this id; false when there is none. */
    public abstract boolean b(int fieldId);

    /** Starts writing the field with this id. */
    public abstract void c(int fieldId);

    /** Closes the field being written. */
    public abstract void a();

    /** A parcel for a nested object. */
    protected abstract VersionedParcel b();

    public abstract void a(byte[] bytes);

    public abstract void a(int value);

    public abstract void a(String value);

    public abstract void a(Parcelable value);

    public abstract int c();

    public abstract String d();

    public abstract byte[] e();

    public abstract <T extends Parcelable> T f();
}
