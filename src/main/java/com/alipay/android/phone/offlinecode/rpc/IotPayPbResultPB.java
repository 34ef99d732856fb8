/*
 * Wire protobuf message for the init RPC's reply: the status fields success, resultCode and
 * resultMsg, plus certStr, priKey, pid and the two 64-bit values expDate and refreshCycleSec. The
 * fields are boxed, so any value that is not set stays null, and OCRpcServiceBiz.toResponse
 * unboxes four of them into primitives. The @ProtoField tags, the TAG_ constants and the
 * fillTagValue cases share the numbers 1 to 8, and equals and hashCode cover all eight fields.
 */
package com.alipay.android.phone.offlinecode.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IotPayPbResultPB extends Message {
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final Integer DEFAULT_RESULTCODE = 101;
    public static final String DEFAULT_RESULTMSG = "";
    public static final String DEFAULT_CERTSTR = "";
    public static final String DEFAULT_PRIKEY = "";
    public static final String DEFAULT_PID = "";
    public static final Long DEFAULT_EXPDATE = 0L;
    public static final Long DEFAULT_REFRESHCYCLESEC = 0L;
    public static final int TAG_SUCCESS = 1;
    public static final int TAG_RESULTCODE = 2;
    public static final int TAG_RESULTMSG = 3;
    public static final int TAG_CERTSTR = 4;
    public static final int TAG_PRIKEY = 5;
    public static final int TAG_PID = 6;
    public static final int TAG_EXPDATE = 7;
    public static final int TAG_REFRESHCYCLESEC = 8;

    @ProtoField(
            tag = 1,
            type = Datatype.BOOL
    )
    public Boolean success;
    @ProtoField(
            tag = 2,
            type = Datatype.INT32
    )
    public Integer resultCode;
    @ProtoField(
            tag = 3,
            type = Datatype.STRING
    )
    public String resultMsg;
    @ProtoField(
            tag = 4,
            type = Datatype.STRING
    )
    public String certStr;
    @ProtoField(
            tag = 5,
            type = Datatype.STRING
    )
    public String priKey;
    @ProtoField(
            tag = 6,
            type = Datatype.STRING
    )
    public String pid;
    /**
     * INT64 fields are held as Long, matching the Long casts in fillTagValue.
     */
    @ProtoField(
            tag = 7,
            type = Datatype.INT64
    )
    public Long expDate;
    @ProtoField(
            tag = 8,
            type = Datatype.INT64
    )
    public Long refreshCycleSec;

    public IotPayPbResultPB() {
    }

    /**
     * Copies all eight fields; a null builder leaves them all null.
     */
    public IotPayPbResultPB(IotPayPbResultPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.success = builder.success;
        this.resultCode = builder.resultCode;
        this.resultMsg = builder.resultMsg;
        this.certStr = builder.certStr;
        this.priKey = builder.priKey;
        this.pid = builder.pid;
        this.expDate = builder.expDate;
        this.refreshCycleSec = builder.refreshCycleSec;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof IotPayPbResultPB)) {
            return false;
        } else {
            IotPayPbResultPB other = (IotPayPbResultPB) object;
            // Stops at the first differing field in declaration order; equality needs all eight
            // fields to match.
            return !this.equals(this.success, other.success) ? false : (!this.equals(this.resultCode, other.resultCode) ? false : (!this.equals(this.resultMsg, other.resultMsg) ? false : (!this.equals(this.certStr, other.certStr) ? false : (!this.equals(this.priKey, other.priKey) ? false : (!this.equals(this.pid, other.pid) ? false : (!this.equals(this.expDate, other.expDate) ? false : this.equals(this.refreshCycleSec, other.refreshCycleSec)))))));
        }
    }

    /**
     * Each tag expects its own boxed type: 1 takes Boolean, 2 takes Integer, 7 and 8 take Long,
     * and the rest take String. A mismatched value throws ClassCastException, and an unknown tag
     * leaves the message unchanged.
     */
    public IotPayPbResultPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                return this;
            case 2:
                this.resultCode = (Integer) value;
                return this;
            case 3:
                this.resultMsg = (String) value;
                return this;
            case 4:
                this.certStr = (String) value;
                return this;
            case 5:
                this.priKey = (String) value;
                return this;
            case 6:
                this.pid = (String) value;
                return this;
            case 7:
                this.expDate = (Long) value;
                return this;
            case 8:
                this.refreshCycleSec = (Long) value;
                return this;
            default:
                return this;
        }
    }

    @Override
    public int hashCode() {
        // 0 also serves as the not-yet-computed marker, so a hash of 0, as with all fields null,
        // is recomputed on each call.
        int result = super.hashCode;
        if (result == 0) {
            // Boolean.hashCode is 1231 for true, so with only success set to true the chain gives
            // 1231 multiplied by 37 seven times, wrapping on int overflow.
            result = this.success != null ? this.success.hashCode() : 0;
            result = result * 37 + (this.resultCode != null ? this.resultCode.hashCode() : 0);
            result = result * 37 + (this.resultMsg != null ? this.resultMsg.hashCode() : 0);
            result = result * 37 + (this.certStr != null ? this.certStr.hashCode() : 0);
            result = result * 37 + (this.priKey != null ? this.priKey.hashCode() : 0);
            result = result * 37 + (this.pid != null ? this.pid.hashCode() : 0);
            result = result * 37 + (this.expDate != null ? this.expDate.hashCode() : 0);
            result = result * 37 + (this.refreshCycleSec != null ? this.refreshCycleSec.hashCode() : 0);
            // The cached value is kept even if a public field changes later, so the fields should
            // be complete before hashing.
            super.hashCode = result;
        }

        return result;
    }
}
