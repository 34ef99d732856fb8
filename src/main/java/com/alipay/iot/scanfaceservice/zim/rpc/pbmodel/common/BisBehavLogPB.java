/*
 * Wire protobuf message wrapping one nested BehavCommonPB at tag 3; its equality and its cached
 * hash both come straight from that nested message.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class BisBehavLogPB extends Message {

    public static final int TAG_BEHAVCOMMON = 3;

    @ProtoField(tag = TAG_BEHAVCOMMON)
    public BehavCommonPB behavCommon;

    public BisBehavLogPB() {
    }

    public BisBehavLogPB(BisBehavLogPB pb) {
        super(pb);
        if (pb == null) {
            return;
        }
        // Only the reference is copied, so the copy and the source share one BehavCommonPB
        // instance.
        this.behavCommon = pb.behavCommon;
    }

    public BisBehavLogPB fillTagValue(int i, Object obj) {
        // Any tag but 3 is ignored.
        if (i == 3) {
            this.behavCommon = (BehavCommonPB) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BisBehavLogPB)) {
            return false;
        }
        return equals(this.behavCommon, ((BisBehavLogPB) obj).behavCommon);
    }

    public int hashCode() {
        int i = super.hashCode;
        if (i != 0) {
            return i;
        }
        BehavCommonPB behavCommonPB = this.behavCommon;
        // The hash is the nested message's own hash, or 0 when it is null; since 0 also means not
        // cached, an empty message is rehashed on each call.
        int hashCode = behavCommonPB != null ? behavCommonPB.hashCode() : 0;
        super.hashCode = hashCode;
        return hashCode;
    }
}
