// Stand-in for the native library libmsgpack (Robolectric shadow of MsgPack's natives): JSON <-> MessagePack
// through msgpack-core, with dictionary words written as their index; bsdiff patches through jbsdiff.
package com.alipay.zoloz.tools.msgpack;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import io.sigpipe.jbsdiff.Diff;
import io.sigpipe.jbsdiff.Patch;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.ValueType;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MsgPackNative {
    private static final Map<Integer, List<String>> DICTIONARIES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);

    private MsgPackNative() {
    }

    @Implements(MsgPack.class)
    public static class ShadowMsgPack {
        /** Packs JSON text; object keys found in the dictionary go as their index. Null on bad JSON. */
        @Implementation
        protected static byte[] json2MsgPack(byte[] json, int dictionary) {
            try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
                Object value = JSON.parse(new String(json, StandardCharsets.UTF_8), Feature.OrderedField);
                pack(packer, value, DICTIONARIES.get(dictionary));
                return packer.toByteArray();
            } catch (Exception e) {
                return null;
            }
        }

        /** Unpacks the first length bytes back to JSON text. Null on bad data. */
        @Implementation
        protected static byte[] msgPack2Json(byte[] msgpack, int length, int dictionary) {
            try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(msgpack, 0, Math.min(length, msgpack.length))) {
                Object value = unpack(unpacker, DICTIONARIES.get(dictionary));
                return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }

        @Implementation
        protected static int initDictionary(String[] dictContent) {
            int handle = NEXT_HANDLE.getAndIncrement();
            DICTIONARIES.put(handle, Arrays.asList(dictContent.clone()));
            return handle;
        }

        @Implementation
        protected static void releaseDictionary(int dictHandle) {
            DICTIONARIES.remove(dictHandle);
        }

        @Implementation
        protected static int bsdiff(String oldPath, String newPath, String patchPath) {
            return bsdiffV1(oldPath, newPath, patchPath);
        }

        @Implementation
        protected static int bspatch(String oldPath, String patchPath, String newPath) {
            return bspatchV1(oldPath, patchPath, newPath);
        }

        @Implementation
        protected static int bsdiffV1(String oldPath, String newPath, String patchPath) {
            try {
                byte[] patch = bsdiffBufferV1(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(newPath)));
                if (patch == null) {
                    return -1;
                }
                Files.write(Paths.get(patchPath), patch);
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        @Implementation
        protected static int bspatchV1(String oldPath, String patchPath, String newPath) {
            try {
                byte[] result = bspatchBufferV1(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(patchPath)));
                if (result == null) {
                    return -1;
                }
                Files.write(Paths.get(newPath), result);
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        @Implementation
        protected static byte[] bspatchBuffer(byte[] oldBuf, String patchPath) {
            try {
                return bspatchBufferV1(oldBuf, Files.readAllBytes(Paths.get(patchPath)));
            } catch (IOException e) {
                return null;
            }
        }

        @Implementation
        protected static int bsdiffBuffer(byte[] oldBuf, byte[] newBuf, String patchPath) {
            byte[] patch = bsdiffBufferV1(oldBuf, newBuf);
            if (patch == null) {
                return -1;
            }
            try {
                Files.write(Paths.get(patchPath), patch);
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        @Implementation
        protected static byte[] bsdiffBufferV1(byte[] oldBuf, byte[] newBuf) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Diff.diff(oldBuf, newBuf, out);
                return out.toByteArray();
            } catch (Exception e) {
                return null;
            }
        }

        @Implementation
        protected static byte[] bspatchBufferV1(byte[] oldBuf, byte[] patchBuf) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Patch.patch(oldBuf, patchBuf, out);
                return out.toByteArray();
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static void pack(MessageBufferPacker packer, Object value, List<String> dictionary) throws IOException {
        if (value == null) {
            packer.packNil();
        } else if (value instanceof JSONObject) {
            Map<String, Object> map = (JSONObject) value;
            packer.packMapHeader(map.size());
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                int index = dictionary == null ? -1 : dictionary.indexOf(entry.getKey());
                if (index >= 0) {
                    packer.packInt(index);
                } else {
                    packer.packString(entry.getKey());
                }
                pack(packer, entry.getValue(), dictionary);
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            packer.packArrayHeader(array.size());
            for (Object item : array) {
                pack(packer, item, dictionary);
            }
        } else if (value instanceof Boolean) {
            packer.packBoolean((Boolean) value);
        } else if (value instanceof BigInteger) {
            packer.packBigInteger((BigInteger) value);
        } else if (value instanceof Integer || value instanceof Long) {
            packer.packLong(((Number) value).longValue());
        } else if (value instanceof BigDecimal || value instanceof Double || value instanceof Float) {
            packer.packDouble(((Number) value).doubleValue());
        } else {
            packer.packString(String.valueOf(value));
        }
    }

    private static Object unpack(MessageUnpacker unpacker, List<String> dictionary) throws IOException {
        ValueType type = unpacker.getNextFormat().getValueType();
        switch (type) {
            case NIL:
                unpacker.unpackNil();
                return null;
            case BOOLEAN:
                return unpacker.unpackBoolean();
            case INTEGER: {
                BigInteger integer = unpacker.unpackBigInteger();
                if (integer.bitLength() < 32) {
                    return integer.intValue();
                }
                return integer.bitLength() < 64 ? (Object) integer.longValue() : integer;
            }
            case FLOAT:
                return unpacker.unpackDouble();
            case STRING:
                return unpacker.unpackString();
            case ARRAY: {
                int size = unpacker.unpackArrayHeader();
                JSONArray array = new JSONArray(size);
                for (int i = 0; i < size; i++) {
                    array.add(unpack(unpacker, dictionary));
                }
                return array;
            }
            case MAP: {
                int size = unpacker.unpackMapHeader();
                JSONObject object = new JSONObject(true);
                for (int i = 0; i < size; i++) {
                    Object key = unpack(unpacker, dictionary);
                    if (key instanceof Integer && dictionary != null && (Integer) key >= 0 && (Integer) key < dictionary.size()) {
                        key = dictionary.get((Integer) key);
                    }
                    object.put(String.valueOf(key), unpack(unpacker, dictionary));
                }
                return object;
            }
            default:
                throw new IOException("unsupported msgpack type " + type);
        }
    }
}
