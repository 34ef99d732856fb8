/*
 * Attribute holds one packet attribute as a type code plus a raw value, with lenient converters
 * that fall back to a default.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Packet attribute
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public class Attribute {

    public final int type;
    public final Object value;

    public Attribute(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public String toStr() {
        return value == null ? null : String.valueOf(value);
    }

    public long toLong(long defaultVal) {
        // An exact Long returns at once. Other numbers and strings go through text parsing:
        // Integer 5 gives "5", which parses to 5, while Double 2.5 gives "2.5", which fails and
        // returns the default.
        if (value instanceof Long) {
            return (long) value;
        } else if (value instanceof Number || value instanceof String) {
            try {
                return Long.parseLong(String.valueOf(value));
            } catch (Throwable t) {
                // ignore
            }
        }
        return defaultVal;
    }

    public int toInt(int defaultVal) {
        if (value instanceof Integer) {
            // A Long of 10 parses to 10, but a Long outside the int range makes parseInt throw, so
            // the default is returned.
            return (int) value;
        } else if (value instanceof Number || value instanceof String) {
            try {
                return Integer.parseInt(String.valueOf(value));
            } catch (Throwable t) {
                // ignore
            }
        }
        return defaultVal;
    }

    public Throwable toException() {
        return value instanceof Throwable ? (Throwable) value : null;
    }
}
