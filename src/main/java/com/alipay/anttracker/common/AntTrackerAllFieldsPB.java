/*
 * Holds a Wire protobuf message with three fields: a nested common-fields message under tag 1 and
 * two raw byte fields under tags 2 and 3. Values are set by the copy constructor or one tag at a
 * time through fillTagValue, which returns the instance for chaining. The hash is computed once
 * and cached.
 */
package com.alipay.anttracker.common;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * 各个字段信息
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public final class AntTrackerAllFieldsPB extends Message {

    public static final ByteString DEFAULT_EVENTFIELDS = ByteString.EMPTY;
    public static final ByteString DEFAULT_BIZFIELDS = ByteString.EMPTY;
    public static final int TAG_COMMONFIELDS = 1;
    public static final int TAG_EVENTFIELDS = 2;
    public static final int TAG_BIZFIELDS = 3;
    @ProtoField(tag = 1)
    public AntTrackerCommonFieldsPB commonFields;
    /**
     * 埋点事件信息
     */
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public ByteString eventFields;
    /**
     * 业务相关每个埋点时的信息
     */
    @ProtoField(tag = TAG_BIZFIELDS, type = Message.Datatype.BYTES)
    public ByteString bizFields;

    public AntTrackerAllFieldsPB() {
    }

    public AntTrackerAllFieldsPB(AntTrackerAllFieldsPB builder) {
        super(builder);
        // On null, returns early and the three fields stay null.
        if (builder == null) {
            return;
        }
        // Only references are copied, so the nested message and byte strings are shared with the
        // source.
        this.commonFields = builder.commonFields;
        this.eventFields = builder.eventFields;
        this.bizFields = builder.bizFields;
    }

    /**
     * Unknown tags are ignored; a wrong-typed obj throws ClassCastException. Example:
     * fillTagValue(3, bytes) sets bizFields.
     */
    public final AntTrackerAllFieldsPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                commonFields = (AntTrackerCommonFieldsPB) obj;
                break;
            case 2:
                eventFields = (ByteString) obj;
                break;
            case TAG_BIZFIELDS:
                bizFields = (ByteString) obj;
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AntTrackerAllFieldsPB)) {
            return false;
        }
        AntTrackerAllFieldsPB other = (AntTrackerAllFieldsPB) obj;
        return equals(commonFields, other.commonFields)
                && equals(eventFields, other.eventFields)
                && equals(bizFields, other.bizFields);
    }

    @Override
    public final int hashCode() {
        // A cached 0 means not yet computed. Example: with only eventFields set, with hash h, the
        // steps give 0, h, 37h, then 37h.
        int result = hashCode;
        if (result == 0) {
            int hash = ((commonFields != null) ? commonFields.hashCode() : 0) * 37;
            hash += (eventFields != null ? eventFields.hashCode() : 0);
            hash *= 37;
            hash += (bizFields != null ? bizFields.hashCode() : 0);
            result = hash;
            hashCode = result;
        }
        return result;
    }

}
