/*
 * Wire protobuf message carrying a string content (tag 100), a nested BisClientConfigContent (tag
 * 1) and a byte-string sign (tag 2). fillTagValue routes decoded values by tag, while equals and
 * the cached hashCode cover all three fields in the order content, contentBytes, sign.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.pbmodel.common;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class BisClientConfig extends Message {

    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_SIGN = "";
    public static final int TAG_CONTENT = 100;
    public static final int TAG_CONTENTBYTES = 1;
    public static final int TAG_SIGN = 2;

    @ProtoField(tag = TAG_CONTENT, type = Message.Datatype.STRING)
    public String content;

    @ProtoField(tag = TAG_CONTENTBYTES)
    public BisClientConfigContent contentBytes;

    @ProtoField(tag = TAG_SIGN, type = Message.Datatype.BYTES)
    public ByteString sign;

    public BisClientConfig() {
    }

    public BisClientConfig(BisClientConfig config) {
        super(config);
        if (config == null) {
            return;
        }
        this.content = config.content;
        // The nested content message and the sign bytes are shared with the source by reference,
        // not duplicated.
        this.contentBytes = config.contentBytes;
        this.sign = config.sign;
    }

    /**
     * Tag 100 is matched through TAG_CONTENT while tags 1 and 2 use literals; other tags are
     * ignored, and a value of the wrong type throws ClassCastException.
     */
    public BisClientConfig fillTagValue(int i, Object obj) {
        if (i == 1) {
            this.contentBytes = (BisClientConfigContent) obj;
        } else if (i == 2) {
            this.sign = (ByteString) obj;
        } else if (i == TAG_CONTENT) {
            this.content = (String) obj;
        }
        return this;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BisClientConfig)) {
            return false;
        }
        BisClientConfig config = (BisClientConfig) obj;
        return equals(this.content, config.content) && equals(this.contentBytes, config.contentBytes) && equals(this.sign, config.sign);
    }

    public int hashCode() {
        // A cached 0 is treated as not computed, so an all-null config is rehashed on every call.
        int i = super.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        String str = this.content;
        // Folds as (content*37 + contentBytes)*37 + sign, with null fields counted as 0 and the
        // nested part taken from BisClientConfigContent.hashCode.
        int hashCode = (str != null ? str.hashCode() : 0) * 37;
        BisClientConfigContent bisClientConfigContent = this.contentBytes;
        int hashCode2 = (hashCode + (bisClientConfigContent != null ? bisClientConfigContent.hashCode() : 0)) * 37;
        ByteString byteString = this.sign;
        if (byteString != null) {
            i2 = byteString.hashCode();
        }
        int i3 = hashCode2 + i2;
        super.hashCode = i3;
        return i3;
    }
}
