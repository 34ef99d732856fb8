/*
 * Stores fields in an Android Parcel as records, each a header of a size int and a field id int
 * followed by the field's data, where the size counts the header too. Writing goes through c(int),
 * which back-patches the previous field's size via a() and then writes a new header with a
 * placeholder size, so a() must run once more after the last field. Reading uses b(int), which
 * scans headers forward from next until the id matches and leaves the parcel positioned at that
 * field's data. b() creates a nested view over the same Parcel, sharing its data position.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public final class ParcelVersionedParcel extends VersionedParcel {
    private static final String TAG = "VersionedParcelParcel";
    private final int end;
    private int next;
    private final Parcel parcel;
    private final String prefix;
    private final SparseIntArray offsets = new SparseIntArray();
    private int currentField = -1;
    private final int start;

    private ParcelVersionedParcel(Parcel parcel, int start, int end, String prefix) {
        this.next = 0;
        this.parcel = parcel;
        this.start = start;
        this.end = end;
        this.next = this.start;
        this.prefix = prefix;
    }

    ParcelVersionedParcel(Parcel parcel) {
        // Covers the bytes from the current position up to the parcel's data size, with an empty
        // prefix.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "");
    }

    // Scans the field headers (size, id) until the given field id is found.
    @Override
    public final boolean b(int i) {
        int position;
        while (true) {
            position = -1;
            // The scan only moves forward, so once next reaches end, this lookup and any later
            // lookup of a field already passed return false.
            if (this.next >= this.end) {
                break;
            }
            this.parcel.setDataPosition(this.next);
            int size = this.parcel.readInt();
            int fieldId = this.parcel.readInt();
            // The size includes the 8-byte header, so next lands on the following record's header.
            this.next += size;
            if (fieldId == i) {
                position = this.parcel.dataPosition();
                break;
            }
        }
        if (position == -1) {
            return false;
        }
        this.parcel.setDataPosition(position);
        return true;
    }

    // Closes the previous field and writes a placeholder size followed by the new field id.
    @Override
    public final void c(int fieldId) {
        a();
        this.currentField = fieldId;
        // Records where the header starts so that a() can later overwrite its size slot.
        this.offsets.put(fieldId, this.parcel.dataPosition());
        a(0);
        a(fieldId);
    }

    // Back-patches the size of the current field.
    @Override
    public final void a() {
        int field = this.currentField;
        if (field >= 0) {
            int fieldStart = this.offsets.get(field);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            // E.g. a header at 100 followed by one int leaves the position at 112, so 12 is
            // written.
            this.parcel.writeInt(dataPosition - fieldStart);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    @Override
    protected final VersionedParcel b() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int subEnd = this.next;
        // Before any field has been found, the child reaches the parent's end; afterwards it ends
        // at the end of the field just found.
        if (subEnd == this.start) {
            subEnd = this.end;
        }
        return new ParcelVersionedParcel(parcel, dataPosition, subEnd, this.prefix + "  ");
    }

    @Override
    public final void a(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        // A length of -1 marks null; e() returns null for any negative length.
        this.parcel.writeInt(-1);
    }

    @Override
    public final void a(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public final void a(String value) {
        this.parcel.writeString(value);
    }

    @Override
    public final void a(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final int c() {
        return this.parcel.readInt();
    }

    @Override
    public final String d() {
        return this.parcel.readString();
    }

    @Override
    public final byte[] e() {
        int length = this.parcel.readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final <T extends Parcelable> T f() {
        return this.parcel.readParcelable(getClass().getClassLoader());
    }
}
