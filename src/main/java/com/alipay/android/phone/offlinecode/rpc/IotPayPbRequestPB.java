/*
 * Wire protobuf message that carries the init RPC's eight string fields; OCRpcServiceBiz fills it
 * from OCInitRpcRequest and sends it through IotPayService.init. For each field, the tag in its
 * @ProtoField annotation matches a TAG_ constant and a case in fillTagValue, so all three must
 * change together. equals and hashCode compare and hash all eight fields, and the hash is cached
 * in the Message superclass field.
 */
package com.alipay.android.phone.offlinecode.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IotPayPbRequestPB extends Message {
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_KEYINDEX = "";
    public static final String DEFAULT_BIZTID = "";
    public static final String DEFAULT_PID = "";
    public static final String DEFAULT_INDEX = "";
    public static final String DEFAULT_GROUPID = "";
    public static final String DEFAULT_EXTINFOS = "";
    public static final String DEFAULT_SIGN = "";
    public static final int TAG_VERSION = 1;
    public static final int TAG_KEYINDEX = 2;
    public static final int TAG_BIZTID = 3;
    public static final int TAG_PID = 4;
    public static final int TAG_INDEX = 5;
    public static final int TAG_GROUPID = 6;
    public static final int TAG_EXTINFOS = 7;
    public static final int TAG_SIGN = 8;

    @ProtoField(
            tag = 1,
            type = Datatype.STRING
    )
    public String version;
    @ProtoField(
            tag = 2,
            type = Datatype.STRING
    )
    public String keyIndex;
    @ProtoField(
            tag = 3,
            type = Datatype.STRING
    )
    public String bizTid;
    @ProtoField(
            tag = 4,
            type = Datatype.STRING
    )
    public String pid;
    @ProtoField(
            tag = 5,
            type = Datatype.STRING
    )
    public String index;
    @ProtoField(
            tag = 6,
            type = Datatype.STRING
    )
    public String groupId;
    @ProtoField(
            tag = 7,
            type = Datatype.STRING
    )
    public String extInfos;
    @ProtoField(
            tag = 8,
            type = Datatype.STRING
    )
    public String sign;

    public IotPayPbRequestPB() {
    }

    /**
     * Copies all eight fields; a null builder leaves every field null.
     */
    public IotPayPbRequestPB(IotPayPbRequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.version = builder.version;
        this.keyIndex = builder.keyIndex;
        this.bizTid = builder.bizTid;
        this.pid = builder.pid;
        this.index = builder.index;
        this.groupId = builder.groupId;
        this.extInfos = builder.extInfos;
        this.sign = builder.sign;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof IotPayPbRequestPB)) {
            return false;
        } else {
            IotPayPbRequestPB other = (IotPayPbRequestPB) object;
            // Checks the fields in declaration order and stops at the first mismatch; two messages
            // are equal only when all eight fields match.
            return !this.equals(this.version, other.version) ? false : (!this.equals(this.keyIndex, other.keyIndex) ? false : (!this.equals(this.bizTid, other.bizTid) ? false : (!this.equals(this.pid, other.pid) ? false : (!this.equals(this.index, other.index) ? false : (!this.equals(this.groupId, other.groupId) ? false : (!this.equals(this.extInfos, other.extInfos) ? false : this.equals(this.sign, other.sign)))))));
        }
    }

    /**
     * Sets the field for one tag and returns this for chaining; an unknown tag such as 9 changes
     * nothing, and a value that is not a String throws ClassCastException.
     */
    public IotPayPbRequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.version = (String) value;
                return this;
            case 2:
                this.keyIndex = (String) value;
                return this;
            case 3:
                this.bizTid = (String) value;
                return this;
            case 4:
                this.pid = (String) value;
                return this;
            case 5:
                this.index = (String) value;
                return this;
            case 6:
                this.groupId = (String) value;
                return this;
            case 7:
                this.extInfos = (String) value;
                return this;
            case 8:
                this.sign = (String) value;
                return this;
            default:
                return this;
        }
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a hash that works out
        // to 0, for example with all fields null, is rebuilt on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = this.version != null ? this.version.hashCode() : 0;
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null; a
            // version hash of 2 and a keyIndex hash of 5 give 2*37+5 = 79 before bizTid is added.
            result = result * 37 + (this.keyIndex != null ? this.keyIndex.hashCode() : 0);
            result = result * 37 + (this.bizTid != null ? this.bizTid.hashCode() : 0);
            result = result * 37 + (this.pid != null ? this.pid.hashCode() : 0);
            result = result * 37 + (this.index != null ? this.index.hashCode() : 0);
            result = result * 37 + (this.groupId != null ? this.groupId.hashCode() : 0);
            result = result * 37 + (this.extInfos != null ? this.extInfos.hashCode() : 0);
            result = result * 37 + (this.sign != null ? this.sign.hashCode() : 0);
            // The cache is never cleared, so all fields should be set before the first call to
            // hashCode.
            super.hashCode = result;
        }

        return result;
    }
}
