/*
 * Wire protobuf message with string token (tag 1), int32 type (tag 2), int32 sampleMode (tag 3),
 * string androidcfg (tag 5) and string ioscfg (tag 6), and no field at tag 4. fillTagValue assigns
 * decoded values by tag, and equals and hashCode cover all five fields in that order, with the
 * hash cached in the Message base class. BisClientConfig holds it at its tag 1.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class BisClientConfigContent extends Message {

    public static final String DEFAULT_ANDROIDCFG = "";
    public static final String DEFAULT_IOSCFG = "";
    public static final String DEFAULT_TOKEN = "";
    public static final Integer DEFAULT_TYPE = 0;
    /**
     * Reuses the DEFAULT_TYPE Integer, so both defaults are 0 and are the same object.
     */
    public static final Integer DEFAULT_SAMPLEMODE = DEFAULT_TYPE;
    public static final int TAG_ANDROIDCFG = 5;
    public static final int TAG_IOSCFG = 6;
    public static final int TAG_TOKEN = 1;
    public static final int TAG_TYPE = 2;
    public static final int TAG_SAMPLEMODE = 3;

    @ProtoField(tag = TAG_ANDROIDCFG, type = Message.Datatype.STRING)
    public String androidcfg;

    @ProtoField(tag = TAG_IOSCFG, type = Message.Datatype.STRING)
    public String ioscfg;

    @ProtoField(tag = TAG_TOKEN, type = Message.Datatype.STRING)
    public String token;

    @ProtoField(tag = TAG_TYPE, type = Message.Datatype.INT32)
    public Integer type;

    @ProtoField(tag = TAG_SAMPLEMODE, type = Message.Datatype.INT32)
    public Integer sampleMode;

    /**
     * Copies all five field references from content; a null source leaves every field null.
     */
    public BisClientConfigContent(BisClientConfigContent content) {
        super(content);
        if (content == null) {
            return;
        }
        this.token = content.token;
        this.type = content.type;
        this.sampleMode = content.sampleMode;
        this.androidcfg = content.androidcfg;
        this.ioscfg = content.ioscfg;
    }

    public BisClientConfigContent() {
    }

    /**
     * Tag 4 and any other unlisted tag leave the message unchanged; this is returned for chaining
     * either way.
     */
    public BisClientConfigContent fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.token = (String) obj;
        } else if (i == 2) {
            // Integer fields need a boxed Integer here; a String or Long value throws
            // ClassCastException.
            this.type = (Integer) obj;
        } else if (i == 3) {
            this.sampleMode = (Integer) obj;
        } else if (i == 5) {
            this.androidcfg = (String) obj;
        } else if (i == 6) {
            this.ioscfg = (String) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BisClientConfigContent)) {
            return false;
        }
        BisClientConfigContent content = (BisClientConfigContent) obj;
        return equals(this.token, content.token) && equals(this.type, content.type) && equals(this.sampleMode, content.sampleMode) && equals(this.androidcfg, content.androidcfg) && equals(this.ioscfg, content.ioscfg);
    }

    public int hashCode() {
        // As in the other messages, 0 doubles as not computed, so an all-null instance is rehashed
        // on every call.
        int i = super.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        String str = this.token;
        // Each field is added and the sum multiplied by 37 before the next; with only type = 1 set
        // this gives 1*37*37*37 = 50653, since Integer 1 hashes to 1 and null fields count as 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        Integer num = this.type;
        int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
        Integer num2 = this.sampleMode;
        int hashCode3 = (hashCode2 + (num2 != null ? num2.hashCode() : 0)) * 37;
        String str2 = this.androidcfg;
        int hashCode4 = (hashCode3 + (str2 != null ? str2.hashCode() : 0)) * 37;
        String str3 = this.ioscfg;
        if (str3 != null) {
            i2 = str3.hashCode();
        }
        int i3 = hashCode4 + i2;
        super.hashCode = i3;
        return i3;
    }
}
