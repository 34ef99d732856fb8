/*
 * Wire protobuf message carrying ten optional string-to-string map sections, at tags 1 to 10, for
 * a request. Fields are set directly or by tag number through fillTagValue. The copy constructor
 * shares the section objects rather than copying them. equals and hashCode cover all ten sections,
 * and the hash is cached in the inherited hashCode field.
 */
package com.alipay.zoloz.general.device.heartbeat;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class RequestPB extends Message {

    /**
     * Tag numbers here differ from ResponsePB, where the same section names start at 5, so tags
     * from one message cannot be used for the other.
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

    public RequestPB() {}

    /**
     * Copies each section reference from builder, so both messages then point at the same
     * MapStringString objects. When builder is null the method returns before any copy, leaving
     * every section null.
     */
    public RequestPB(RequestPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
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
     * Sets the section for a tag number and returns this for chaining. An unknown tag changes
     * nothing, a null value clears the section, and a value that is not a MapStringString throws
     * ClassCastException. For example, fillTagValue(4, m) sets device.
     */
    public final RequestPB fillTagValue(int tag, Object value) {
        switch (tag) {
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
     * Two messages are equal when all ten sections match pairwise through the inherited
     * null-tolerant equals helper. Identity short-circuits to true, and any object that is not a
     * RequestPB, including null, is unequal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RequestPB)) {
            return false;
        }
        RequestPB another = (RequestPB) obj;

        return equals(common, another.common) && equals(features, another.features) && equals(solution, another.solution) && equals(device, another.device) && equals(applog, another.applog) && equals(bizconfig, another.bizconfig) && equals(bizauth, another.bizauth) && equals(barcodes, another.barcodes) && equals(biztags, another.biztags) && equals(bizinfo, another.bizinfo);

    }

    /**
     * Folds the ten section hashes in field order, each step being result*37 plus the section
     * hash, or 0 for null, and then stores the total in the inherited cache. With only common set,
     * to hash h, the result is h*37^9, wrapping on int overflow. A computed hash of 0 is not
     * cached, so it is recomputed on every call.
     */
    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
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

    public static final int TAG_COMMON = 1;

    public static final int TAG_FEATURES = 2;

    public static final int TAG_SOLUTION = 3;

    public static final int TAG_DEVICE = 4;

    public static final int TAG_APPLOG = 5;

    public static final int TAG_BIZCONFIG = 6;

    public static final int TAG_BIZAUTH = 7;

    public static final int TAG_BARCODES = 8;

    public static final int TAG_BIZTAGS = 9;

    public static final int TAG_BIZINFO = 10;

}
