/*
 * Converts between a String-keyed Map and an Android Bundle in both directions. bundleToMap sets a
 * class loader and then copies every non-null value. mapToBundle checks each value's runtime type
 * in a fixed order and uses the matching typed Bundle put; it throws IllegalArgumentException for
 * a type it cannot store. In both methods null input gives null and empty input gives an empty
 * result.
 */
package com.alipay.zoloz.smile2pay.internal;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description: Convenient helper to convert between Map and Bundle.
 * 
 */

@MpaasClassInfo(Product = "接入层", BundleName = "iot-framework-zolozapi", Level = "lib", ExportJarName = "api")
public class Converter {
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // The class loader must be set before get() so the Bundle can rebuild Parcelable values
        // whose classes come from the loader of Smile2PayResponse.
        bundle.setClassLoader(Smile2PayResponse.class.getClassLoader());
        Map<String, Object> map = new HashMap<String, Object>(bundle.size());
        Set<String> keys = bundle.keySet();

        if (keys.isEmpty()) {
            return map;
        }

        // Null values are dropped, so a key that maps to null in the Bundle is missing from the
        // map instead of present with null.
        for (String key : keys) {
            Object val = bundle.get(key);
            if (val != null) {
                map.put(key, val);
            }
        }

        return map;
    }

    public static Bundle mapToBundle(Map<String, Object> map) {
        if (map == null) {
            return null;
        }

        Bundle bundle = new Bundle();

        if (map.isEmpty()) {
            return bundle;
        }

        // The first instanceof check that matches wins. A Bundle is caught before the general
        // Parcelable branch, boxed types such as Integer are caught before the Serializable
        // branch, and a String matches the CharSequence check and is stored with putCharSequence.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object val = entry.getValue();

            if (val instanceof Bundle) {
                bundle.putBundle(key, (Bundle) val);
            } else if (val instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) val);
            } else if (val instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) val);
            } else if (val instanceof Byte) {
                bundle.putByte(key, (Byte) val);
            } else if (val instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) val);
            } else if (val instanceof Character) {
                bundle.putChar(key, (Character) val);
            } else if (val instanceof char[]) {
                bundle.putCharArray(key, (char[]) val);
            } else if (val instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) val);
            } else if (val instanceof CharSequence[]) {
                bundle.putCharSequenceArray(key, (CharSequence[]) val);
            } else if (val instanceof Double) {
                bundle.putDouble(key, (Double) val);
            } else if (val instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) val);
            } else if (val instanceof Float) {
                bundle.putFloat(key, (Float) val);
            } else if (val instanceof float[]) {
                bundle.putFloatArray(key, (float[]) val);
            } else if (val instanceof Integer) {
                bundle.putInt(key, (Integer) val);
            } else if (val instanceof int[]) {
                bundle.putIntArray(key, (int[]) val);
            } else if (val instanceof Long) {
                bundle.putLong(key, (Long) val);
            } else if (val instanceof long[]) {
                bundle.putLongArray(key, (long[]) val);
            } else if (val instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) val);
            } else if (val instanceof Parcelable[]) {
                bundle.putParcelableArray(key, (Parcelable[]) val);
            } else if (val instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) val);
            } else if (val instanceof Short) {
                bundle.putShort(key, (Short) val);
            } else if (val instanceof short[]) {
                bundle.putShortArray(key, (short[]) val);
            } else if (val instanceof String) {
                bundle.putString(key, (String) val);
            } else if (val instanceof String[]) {
                bundle.putStringArray(key, (String[]) val);
            } else if (val instanceof SparseArray) {
                bundle.putSparseParcelableArray(key, (SparseArray<? extends Parcelable>) val);
            } else if (Build.VERSION.SDK_INT < 21) {
                throw new IllegalArgumentException("[" + key + ", " + val + "] can't be convert to Bundle.");
            } else if (val instanceof Size) {
                bundle.putSize(key, (Size) val);
            } else if (val instanceof SizeF) {
                bundle.putSizeF(key, (SizeF) val);
            } else {
                // Any other type, for example a plain Object, stops the whole conversion; entries
                // already put are thrown away along with the local bundle.
                throw new IllegalArgumentException("[" + key + ", " + val + "] can't be convert to Bundle.");
            }
        }

        return bundle;
    }
}
