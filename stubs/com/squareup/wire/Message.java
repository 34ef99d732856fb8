// Stand-in for the Wire runtime's Message in the form the generated classes use: protobuf encoding by reflection over @ProtoField fields.
package com.squareup.wire;

import java.util.List;

public abstract class Message {

    public enum Datatype {
        INT32, INT64, UINT32, UINT64, SINT32, SINT64, BOOL, ENUM, STRING, BYTES, MESSAGE,
        FIXED32, SFIXED32, FIXED64, SFIXED64, FLOAT, DOUBLE
    }

    public enum Label {
        REQUIRED, OPTIONAL, REPEATED, PACKED
    }

    /**
     * The cached hash code of the subclasses, 0 while not computed.
     */
    protected transient int hashCode = 0;

    protected Message() {
    }

    /**
     * The copy constructor the generated classes call; they copy their own fields.
     */
    protected Message(Message message) {
    }

    public byte[] toByteArray() {
        return WireCodec.encode(this);
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    protected boolean equals(List<?> a, List<?> b) {
        return equals((Object) a, (Object) b);
    }

    @Override
    public String toString() {
        return WireCodec.toString(this);
    }
}
