/*
 * Wraps a list of string-pair entries as a Wire protobuf message. The copy constructor shares the
 * other message's list reference. Equality and the cached hash both depend only on that list.
 */
package com.alipay.mobile.framework.service.ext.commpb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * A string-to-string map as a protobuf message: its entries.
 */
public final class MapStringString extends Message {
    public static final int TAG_ENTRIES = 1;

    @ProtoField(tag = TAG_ENTRIES, label = Message.Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString other) {
        super(other);
        if (other != null) {
            // Only the reference is copied, so later edits to the list show in both messages.
            entries = other.entries;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof MapStringString && equals(entries, ((MapStringString) obj).entries));
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from the Wire Message base, where 0 means not yet
        // computed. A null list hashes as 1, so that case is cached as well.
        int result = hashCode;
        if (result == 0) {
            result = entries != null ? entries.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }
}
