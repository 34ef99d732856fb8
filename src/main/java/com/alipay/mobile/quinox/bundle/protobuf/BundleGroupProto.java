/*
 * A Wire protobuf message for a named group of bundles. Tag 1 is the group name, tag 2 a repeated
 * list of string labels, and tag 3 a repeated list of nested BundleInfoProto entries. equals
 * compares all three fields. hashCode combines them with a multiplier of 37 and caches the result
 * in the hashCode field inherited from Message.
 */
package com.alipay.mobile.quinox.bundle.protobuf;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = "quinox")
public final class BundleGroupProto extends Message {
    /**
     * Empty immutable lists stand for unset repeated fields; labels and bundles have no
     * initializers, so they start null.
     */
    public static final List<String> DEFAULT_LABELS;
    public static final List<BundleInfoProto> DEFAULT_BUNDLES;
    /**
     * The tag numbers fix the wire format, so changing one breaks reading data written with the
     * old tag.
     */
    @ProtoField(type = Message.Datatype.STRING, tag = 1)
    public String name;
    @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.STRING, tag = 2)
    public List<String> labels;
    @ProtoField(label = Message.Label.REPEATED, tag = 3)
    public List<BundleInfoProto> bundles;

    static {
        DEFAULT_LABELS = Collections.emptyList();
        DEFAULT_BUNDLES = Collections.emptyList();
    }

    @Override
    public final boolean equals(Object o) {
        boolean isEqual;
        if (o == this) {
            isEqual = true;
        } else if (!(o instanceof BundleGroupProto)) {
            isEqual = false;
        } else {
            BundleGroupProto bundleGroupProto = (BundleGroupProto) o;
            // The List<?> casts pick Message's list overload of equals rather than the Object one.
            if (equals(this.name, bundleGroupProto.name) && equals((List<?>) this.labels, (List<?>) bundleGroupProto.labels) && equals((List<?>) this.bundles, (List<?>) bundleGroupProto.bundles)) {
                isEqual = true;
            } else {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        int nameHash;
        int labelsHash = 1;
        int bundlesHash = 1;
        int result = this.hashCode;
        // Zero in the inherited cache means not yet computed, so a hash that works out to zero is
        // recomputed on every call.
        if (result == 0) {
            if (this.name != null) {
                nameHash = this.name.hashCode();
            } else {
                nameHash = 0;
            }
            int afterName = nameHash * 37;
            if (this.labels != null) {
                labelsHash = this.labels.hashCode();
            }
            // A null list counts as 1, the same as an empty list's hash. With all three fields
            // null: the name gives 0, then (1 + 0) * 37 = 37, and 37 + 1 = 38.
            int afterLabels = (labelsHash + afterName) * 37;
            if (this.bundles != null) {
                bundlesHash = this.bundles.hashCode();
            }
            result = afterLabels + bundlesHash;
            this.hashCode = result;
        }
        return result;
    }
}
