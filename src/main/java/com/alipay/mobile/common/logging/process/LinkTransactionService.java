/*
 * Turns a wire protobuf message into a map from field tag to FieldInfo by reflection, and reads
 * the biz type out of that map under the tag the link performance renderer names.
 */
package com.alipay.mobile.common.logging.process;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.render.LinkPerformanceRender;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** Reads full-link messages field by field, keyed by their protobuf tags. */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class LinkTransactionService {

    /** Each set field of the message under its tag: numbers as intValue, everything as stringValue. */
    public static Map<Integer, FieldInfo> getFieldMap(Message entity) {
        Map<Integer, FieldInfo> fields = new HashMap<Integer, FieldInfo>();
        if (entity == null) {
            return fields;
        }
        // getFields() lists public fields, inherited ones included; fields without ProtoField are
        // skipped, as are fields holding null, so unset tags are absent from the map.
        for (Field field : entity.getClass().getFields()) {
            ProtoField proto = field.getAnnotation(ProtoField.class);
            if (proto == null) {
                continue;
            }
            try {
                Object value = field.get(entity);
                if (value != null) {
                    // Numbers keep their int value and text, others get 0: a Long 7 gives (7,
                    // "7"), a String "pay" gives (0, "pay"); longs beyond int range wrap through
                    // intValue.
                    int number = value instanceof Number ? ((Number) value).intValue() : 0;
                    fields.put(proto.tag(), new FieldInfo(number, String.valueOf(value)));
                }
            } catch (IllegalAccessException e) {
                // public fields only
            }
        }
        return fields;
    }

    public static String getBizTypeFromMessage(Message entity) {
        FieldInfo info = getFieldMap(entity).get(LinkPerformanceRender.bizTypeKey);
        // Null when the message is null or that tag is unset.
        return info == null ? null : info.stringValue;
    }
}
