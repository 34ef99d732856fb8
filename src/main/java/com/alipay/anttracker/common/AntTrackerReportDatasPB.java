/*
 * Models the batch of records sent in one upload as a Wire message with a single repeated field at
 * tag 1. The copy constructor duplicates the list, fillTagValue sets it by tag number, and equals
 * and hashCode look only at that list. The hash is cached in the hashCode field inherited from
 * Message.
 */
package com.alipay.anttracker.common;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点上报数据: the records of one upload.
 */
public final class AntTrackerReportDatasPB extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<AntTrackerAllFieldsPB> pdatas;

    public AntTrackerReportDatasPB() {
    }

    public AntTrackerReportDatasPB(AntTrackerReportDatasPB source) {
        super(source);
        if (source == null) {
            return;
        }
        // A new ArrayList is built, so adding to or removing from this message's list leaves the
        // source's list unchanged; the record objects themselves are shared by both.
        this.pdatas = source.pdatas == null ? null : new ArrayList<AntTrackerAllFieldsPB>(source.pdatas);
    }

    public final AntTrackerReportDatasPB fillTagValue(int tag, Object value) {
        if (tag == 1) {
            // Unchecked cast: a value that is a List of other element types is accepted here and
            // fails only when an element is read. Any tag other than 1 is ignored.
            pdatas = (List<AntTrackerAllFieldsPB>) value;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || (obj instanceof AntTrackerReportDatasPB
                && equals(pdatas, ((AntTrackerReportDatasPB) obj).pdatas));
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list hashes to 1 rather than 0, because 0 in the cache means not yet
            // computed. An empty list also hashes to 1 under List.hashCode.
            result = pdatas != null ? pdatas.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }
}
