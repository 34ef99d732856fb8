/*
 * BundleDataPacker is a singleton that converts a Packet to an Android Bundle and back. dump
 * writes the header fields and the attribute and parameter counts under the fixed keys in
 * DataPacker. Each attribute code is written under an indexed key and its value under a key built
 * from that code; each parameter is written under its list index. toBundle picks a typed Bundle
 * setter for each value. load reverses this: it reads the type to choose the Packet subclass, then
 * walks the counts to rebuild the attributes and parameters in order.
 */
package com.alipay.iot.framework.okipc.api.protocol;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import com.alipay.iot.framework.okipc.api.logger.IpcLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bundle 数据封包解包器
 */
@MpaasClassInfo(BundleName = "iot-framework-okipc", 
        ExportJarName = "unknown",Level = "framework", Product = "容器")
public final class BundleDataPacker implements DataPacker<Bundle> {

    private static final String TAG = BundleDataPacker.class.getSimpleName();

    private BundleDataPacker() {
    }

    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile BundleDataPacker sBundleDataPacker = null;

    public static BundleDataPacker getInstance() {
        if (sBundleDataPacker == null) {
            synchronized (BundleDataPacker.class) {
                if (sBundleDataPacker == null) {
                    sBundleDataPacker = new BundleDataPacker();
                }
            }
        }
        return sBundleDataPacker;
    }

    @Override
    public final Bundle dump(Packet packet) {
        if (packet == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        // Header
        bundle.putInt(VERSION, packet.header.version);
        // The enum's numeric code is what gets written, and load matches on that same number.
        bundle.putInt(TYPE, packet.header.type.code);

        // Body
        int attrCount = packet.body.attrs.size();
        int paramsCount = packet.body.params.size();
        bundle.putInt(ATTR_COUNT, attrCount);
        bundle.putInt(PARAMS_COUNT, paramsCount);
        // Example: with SERVER (code 0) and METHOD (code 1) set, this writes attr_index_0=0,
        // attr_0=server, attr_index_1=1 and attr_1=method.
        for (int i = 0; i < attrCount; i++) {
            int code = packet.body.attrs.keyAt(i);
            Attribute attribute = packet.body.attrs.get(code);
            bundle.putInt(ATTR_INDEX_PREFIX + i, code);
            toBundle(bundle, ATTR_PREFIX + code, attribute.value);
        }
        for (int i = 0; i < paramsCount; i++) {
            Object param = packet.body.params.get(i);
            // A null parameter writes no key, but the count still covers it, so load reads null at
            // that index and positions are kept.
            toBundle(bundle, PARAMS_PREFIX + i, param);
        }

        return bundle;
    }

    @SuppressWarnings("unchecked")
    private void toBundle(Bundle bundle, String key, Object value) {
        // Nothing is written for null, so load later reads null for this key.
        if (value == null) {
            return;
        }
        Class<?> clazz = value.getClass();
        // Exact-class matches come first. Subclasses and interface types fall through to the
        // instanceof branches further down.
        if (clazz == short.class || clazz == Short.class) {
            bundle.putShort(key, (short) value);
        } else if (clazz == int.class || clazz == Integer.class) {
            bundle.putInt(key, (int) value);
        } else if (clazz == long.class || clazz == Long.class) {
            bundle.putLong(key, (long) value);
        } else if (clazz == float.class || clazz == Float.class) {
            bundle.putFloat(key, (float) value);
        } else if (clazz == double.class || clazz == Double.class) {
            bundle.putDouble(key, (double) value);
        } else if (clazz == byte.class || clazz == Byte.class) {
            bundle.putByte(key, (byte) value);
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            bundle.putBoolean(key, (boolean) value);
        } else if (clazz == char.class || clazz == Character.class) {
            bundle.putChar(key, (char) value);
        } else if (clazz == short[].class) {
            bundle.putShortArray(key, (short[]) value);
        } else if (clazz == int[].class) {
            bundle.putIntArray(key, (int[]) value);
        } else if (clazz == long[].class) {
            bundle.putLongArray(key, (long[]) value);
        } else if (clazz == float[].class) {
            bundle.putFloatArray(key, (float[]) value);
        } else if (clazz == double[].class) {
            bundle.putDoubleArray(key, (double[]) value);
        } else if (clazz == byte[].class) {
            bundle.putByteArray(key, (byte[]) value);
        } else if (clazz == boolean[].class) {
            bundle.putBooleanArray(key, (boolean[]) value);
        } else if (clazz == char[].class) {
            bundle.putCharArray(key, (char[]) value);
        } else if (clazz == String[].class) {
            bundle.putStringArray(key, (String[]) value);
        } else if (clazz == String.class) {
            bundle.putString(key, (String) value);
        } else if (clazz == Bundle.class) {
            // This is tested before the Parcelable branch, so a Bundle is stored with putBundle.
            bundle.putBundle(key, (Bundle) value);
        } else if (clazz == CharSequence[].class) {
            bundle.putCharSequenceArray(key, (CharSequence[]) value);
        } else if (clazz == Parcelable[].class) {
            bundle.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof IBinder) {
            bundle.putBinder(key, (IBinder) value);
        } else if (value instanceof ArrayList) {
            // The element type is judged only by the first element. An empty list is stored as a
            // Parcelable list.
            if (((List)value).isEmpty()) {
                bundle.putParcelableArrayList(key, (ArrayList) value);
            } else {
                Object first = ((List)value).get(0);
                if (first instanceof Integer) {
                    bundle.putIntegerArrayList(key, (ArrayList) value);
                } else if (first instanceof CharSequence) {
                    bundle.putCharSequenceArrayList(key, (ArrayList) value);
                } else if (first instanceof Parcelable) {
                    bundle.putParcelableArrayList(key, (ArrayList) value);
                } else {
                    // The key is left unwritten, so this value comes back as null after load.
                    IpcLogger.w(TAG, "not support list class type " + first.getClass()
                            + "; key=" + key + "; value=" + first);
                }
            }

        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // Unsupported values are only logged; the packet is still dumped without this key.
            IpcLogger.w(TAG, "not support class " + clazz + "; key=" + key + "; value=" + value);
        }
    }

    @Override
    public final Packet load(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        // Header
        int version = bundle.getInt(VERSION);
        // A bundle with no type key reads as 0, which is the CALL code. A code that matches none
        // of the four types makes load return null.
        int type = bundle.getInt(TYPE);
        Packet packet = null;
        if (type == Packet.PacketType.CALL.code) {
            packet = new Call(version);
        } else if (type == Packet.PacketType.RESULT.code) {
            packet = new Result(version);
        } else if (type == Packet.PacketType.ACK.code) {
            packet = new Ack(version);
        } else if (type == Packet.PacketType.PROGRESS.code) {
            packet = new Progress(version);
        } else {
            return null;
        }

        // Body
        int attrCount = bundle.getInt(ATTR_COUNT);
        // Missing counts read as 0, which gives an empty body.
        int paramsCount = bundle.getInt(PARAMS_COUNT);

        for (int i = 0; i < attrCount; i++) {
            int code = bundle.getInt(ATTR_INDEX_PREFIX + i);
            Packet.AttrType attrType = Packet.AttrType.from(code);
            // Codes that AttrType does not know are skipped silently.
            if (attrType != null) {
                Object value = bundle.get(ATTR_PREFIX + code);
                packet.body.addAttr(attrType, value);
            }
        }
        for (int i = 0; i < paramsCount; i++) {
            // bundle.get returns the stored object without conversion, so each value keeps the
            // type it had when dumped.
            Object param = bundle.get(PARAMS_PREFIX + i);
            packet.body.params.add(param);
        }

        return packet;
    }

}
