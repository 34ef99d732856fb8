/*
 * Wire protobuf message for a response: four string fields, a main and a sub code each with a
 * message, at tags 1 to 4, followed by the same ten map sections as RequestPB at tags 5 to 14.
 * Setting fields by tag, shallow copying, equality and cached hashing follow the RequestPB
 * pattern, extended to all fourteen fields.
 */
package com.alipay.zoloz.general.device.heartbeat;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResponsePB extends Message {

    /**
     * These empty-string defaults are not applied by the constructors here, so an unset code or
     * message field stays null.
     */
    public static final String DEFAULT_RETCODE = "";

    public static final String DEFAULT_RETMESSAGE = "";

    public static final String DEFAULT_RETCODESUB = "";

    public static final String DEFAULT_RETMESSAGESUB = "";

    /**
     * 主错误码
     */
    @ProtoField(tag = TAG_RETCODE, type = Message.Datatype.STRING)
    public String retCode;

    /**
     * 主错误消息
     */
    @ProtoField(tag = TAG_RETMESSAGE, type = Message.Datatype.STRING)
    public String retMessage;

    /**
     * 次要错误码
     */
    @ProtoField(tag = TAG_RETCODESUB, type = Message.Datatype.STRING)
    public String retCodeSub;

    /**
     * 次要错误消息
     */
    @ProtoField(tag = TAG_RETMESSAGESUB, type = Message.Datatype.STRING)
    public String retMessageSub;

    /**
     * The sections share their names with RequestPB, but their tags are shifted by four, so common
     * is 5 here and 1 there.
     */
    @ProtoField(tag = TAG_COMMON)
    public MapStringString common;

    @ProtoField(tag = TAG_FEATURES)
    public MapStringString features;

    @ProtoField(tag = TAG_SOLUTION)
    public MapStringString solution;

    @ProtoField(tag = TAG_DEVICE)
    public MapStringString device;

    @ProtoField(tag = TAG_APPLOG)
    public MapStringString applog;

    @ProtoField(tag = TAG_BIZCONFIG)
    public MapStringString bizconfig;

    @ProtoField(tag = TAG_BIZAUTH)
    public MapStringString bizauth;

    @ProtoField(tag = TAG_BARCODES)
    public MapStringString barcodes;

    @ProtoField(tag = TAG_BIZTAGS)
    public MapStringString biztags;

    @ProtoField(tag = TAG_BIZINFO)
    public MapStringString bizinfo;

    public ResponsePB() {

    }

    /**
     * Copies all fourteen references from builder. Strings are immutable, but the MapStringString
     * sections become shared between the two messages. A null builder returns before any copy,
     * leaving every field null.
     */
    public ResponsePB(ResponsePB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        this.retCode = builder.retCode;
        this.retMessage = builder.retMessage;
        this.retCodeSub = builder.retCodeSub;
        this.retMessageSub = builder.retMessageSub;
        this.common = builder.common;
        this.features = builder.features;
        this.solution = builder.solution;
        this.device = builder.device;
        this.applog = builder.applog;
        this.bizconfig = builder.bizconfig;
        this.bizauth = builder.bizauth;
        this.barcodes = builder.barcodes;
        this.biztags = builder.biztags;
        this.bizinfo = builder.bizinfo;
    }

    /**
     * Dispatches on tag: 1 to 4 expect a String and 5 to 14 a MapStringString, and a value of the
     * wrong type throws ClassCastException. Unknown tags return this unchanged, and a null value
     * clears the field. For example, fillTagValue(1, "x") sets retCode, while tag 1 in RequestPB
     * would set common.
     */
    public final ResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_RETCODE:
                retCode = (String) value;
                break;
            case TAG_RETMESSAGE:
                retMessage = (String) value;
                break;
            case TAG_RETCODESUB:
                retCodeSub = (String) value;
                break;
            case TAG_RETMESSAGESUB:
                retMessageSub = (String) value;
                break;
            case TAG_COMMON:
                common = (MapStringString) value;
                break;
            case TAG_FEATURES:
                features = (MapStringString) value;
                break;
            case TAG_SOLUTION:
                solution = (MapStringString) value;
                break;
            case TAG_DEVICE:
                device = (MapStringString) value;
                break;
            case TAG_APPLOG:
                applog = (MapStringString) value;
                break;
            case TAG_BIZCONFIG:
                bizconfig = (MapStringString) value;
                break;
            case TAG_BIZAUTH:
                bizauth = (MapStringString) value;
                break;
            case TAG_BARCODES:
                barcodes = (MapStringString) value;
                break;
            case TAG_BIZTAGS:
                biztags = (MapStringString) value;
                break;
            case TAG_BIZINFO:
                bizinfo = (MapStringString) value;
                break;
            default:
                return this;
        }
        return this;
    }


    /**
     * Equal only when all fourteen fields match pairwise with the inherited null-tolerant helper,
     * with the codes checked first so a code mismatch stops the chain early. Identity returns
     * true, and any object that is not a ResponsePB, or null, returns false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResponsePB)) {
            return false;
        }
        ResponsePB another = (ResponsePB) obj;

        return equals(retCode, another.retCode) && equals(retMessage, another.retMessage) && equals(retCodeSub, another.retCodeSub) && equals(retMessageSub, another.retMessageSub) && equals(common, another.common) && equals(features, another.features) && equals(solution, another.solution) && equals(device, another.device) && equals(applog, another.applog) && equals(bizconfig, another.bizconfig) && equals(bizauth, another.bizauth) && equals(barcodes, another.barcodes) && equals(biztags, another.biztags) && equals(bizinfo, another.bizinfo);
    }

    /**
     * Same folding as RequestPB over fourteen fields, codes first: each step is result*37 plus the
     * field hash, or 0 when null. With only retCode set, to hash h, the result is h*37^13, which
     * overflows and wraps as Java int arithmetic does. A final value of 0 is never stored, so such
     * a message rehashes on each call.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMessage != null ? retMessage.hashCode() : 0);
            result = result * 37 + (retCodeSub != null ? retCodeSub.hashCode() : 0);
            result = result * 37 + (retMessageSub != null ? retMessageSub.hashCode() : 0);
            result = result * 37 + (common != null ? common.hashCode() : 0);
            result = result * 37 + (features != null ? features.hashCode() : 0);
            result = result * 37 + (solution != null ? solution.hashCode() : 0);
            result = result * 37 + (device != null ? device.hashCode() : 0);
            result = result * 37 + (applog != null ? applog.hashCode() : 0);
            result = result * 37 + (bizconfig != null ? bizconfig.hashCode() : 0);
            result = result * 37 + (bizauth != null ? bizauth.hashCode() : 0);
            result = result * 37 + (barcodes != null ? barcodes.hashCode() : 0);
            result = result * 37 + (biztags != null ? biztags.hashCode() : 0);
            result = result * 37 + (bizinfo != null ? bizinfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final int TAG_RETCODE = 1;

    public static final int TAG_RETMESSAGE = 2;

    public static final int TAG_RETCODESUB = 3;

    public static final int TAG_RETMESSAGESUB = 4;

    public static final int TAG_COMMON = 5;

    public static final int TAG_FEATURES = 6;

    public static final int TAG_SOLUTION = 7;

    public static final int TAG_DEVICE = 8;

    public static final int TAG_APPLOG = 9;

    public static final int TAG_BIZCONFIG = 10;

    public static final int TAG_BIZAUTH = 11;

    public static final int TAG_BARCODES = 12;

    public static final int TAG_BIZTAGS = 13;

    public static final int TAG_BIZINFO = 14;

}
