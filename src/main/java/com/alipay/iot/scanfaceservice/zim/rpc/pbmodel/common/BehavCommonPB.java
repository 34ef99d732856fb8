/*
 * Wire protobuf message with three string fields: invtp (tag 1), tm (tag 2) and retry (tag 3).
 * fillTagValue sets a field by tag number, and equals and hashCode use the same three fields, with
 * the hash cached in the Message base class.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class BehavCommonPB extends Message {

    public static final String DEFAULT_INVTP = "";
    public static final String DEFAULT_RETRY = "";
    public static final String DEFAULT_TM = "";
    public static final int TAG_INVTP = 1;
    public static final int TAG_RETRY = 3;
    public static final int TAG_TM = 2;

    @ProtoField(tag = TAG_INVTP, type = Message.Datatype.STRING)
    public String invtp;

    @ProtoField(tag = TAG_TM, type = Message.Datatype.STRING)
    public String tm;

    @ProtoField(tag = TAG_RETRY, type = Message.Datatype.STRING)
    public String retry;

    public BehavCommonPB() {
    }

    /**
     * Copies the field references from pb; a null source leaves an empty message.
     */
    public BehavCommonPB(BehavCommonPB pb) {
        super(pb);
        if (pb == null) {
            return;
        }
        this.invtp = pb.invtp;
        this.tm = pb.tm;
        this.retry = pb.retry;
    }

    /**
     * Tags other than 1, 2 and 3 are ignored; a non-String value for a known tag throws
     * ClassCastException.
     */
    public BehavCommonPB fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.invtp = (String) obj;
        } else if (i == 2) {
            this.tm = (String) obj;
        } else if (i == 3) {
            this.retry = (String) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BehavCommonPB)) {
            return false;
        }
        BehavCommonPB pb = (BehavCommonPB) obj;
        return equals(this.invtp, pb.invtp) && equals(this.tm, pb.tm) && equals(this.retry, pb.retry);
    }

    public int hashCode() {
        // Zero means not yet computed, so a message whose hash really is 0, such as one with all
        // fields null, is rehashed on each call; nothing here resets the cache when a field
        // changes.
        int i = super.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        String str = this.invtp;
        // Fields fold as (invtp*37 + tm)*37 + retry with null as 0; invtp "a" (hash 97) alone
        // gives 97*37*37 = 132793.
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        String str2 = this.tm;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.retry;
        if (str3 != null) {
            i2 = str3.hashCode();
        }
        int i3 = hashCode2 + i2;
        super.hashCode = i3;
        return i3;
    }
}
