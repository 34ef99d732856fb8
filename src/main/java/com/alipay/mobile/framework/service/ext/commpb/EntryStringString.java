/*
 * Defines one key/value pair of a MapStringString as a Wire protobuf message, with string fields
 * at tags 1 and 2. equals compares both fields through Message's equals helper. hashCode caches
 * its value in the inherited hashCode field, where 0 means not yet computed.
 */
package com.alipay.mobile.framework.service.ext.commpb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One key/value pair of a MapStringString.
 */
public final class EntryStringString extends Message {
    public static final int TAG_KEY = 1;
    public static final int TAG_VALUE = 2;

    @ProtoField(tag = TAG_KEY, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = TAG_VALUE, type = Message.Datatype.STRING)
    public String value;

    public EntryStringString() {
    }

    /**
     * Passes the source to Message's copy constructor, then copies both fields; a null source
     * leaves both fields null.
     */
    public EntryStringString(EntryStringString other) {
        super(other);
        if (other != null) {
            key = other.key;
            value = other.value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryStringString)) {
            return false;
        }
        EntryStringString other = (EntryStringString) obj;
        return equals(key, other.key) && equals(value, other.value);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: key "a" (hash 97) and a null value give 97 * 37 + 0 = 3589. When both
            // fields are null the result is 0, so it is computed again on every call.
            result = (key != null ? key.hashCode() : 0) * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
}
