// Stand-in for the Wire runtime's reflective codec: the protobuf wire format over @ProtoField fields.
package com.squareup.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

final class WireCodec {
    private static final int VARINT = 0;
    private static final int FIXED64 = 1;
    private static final int LENGTH_DELIMITED = 2;
    private static final int FIXED32 = 5;

    private WireCodec() {
    }

    private static final class FieldInfo {
        final Field field;
        final int tag;
        final Message.Datatype type;
        final Message.Label label;
        final Class<?> valueClass;

        FieldInfo(Field field, ProtoField annotation) {
            this.field = field;
            this.tag = annotation.tag();
            this.label = annotation.label();
            Class<?> cls = field.getType();
            if (List.class.isAssignableFrom(cls)) {
                Type generic = field.getGenericType();
                Type arg = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : null;
                cls = arg instanceof Class ? (Class<?>) arg : Object.class;
            }
            this.valueClass = cls;
            this.type = annotation.type() != Message.Datatype.MESSAGE || Message.class.isAssignableFrom(cls)
                    ? annotation.type() : inferType(cls);
        }

        boolean repeated() {
            return label == Message.Label.REPEATED || label == Message.Label.PACKED;
        }
    }

    private static Message.Datatype inferType(Class<?> cls) {
        if (cls == String.class) {
            return Message.Datatype.STRING;
        } else if (cls == Integer.class) {
            return Message.Datatype.INT32;
        } else if (cls == Long.class) {
            return Message.Datatype.INT64;
        } else if (cls == Boolean.class) {
            return Message.Datatype.BOOL;
        } else if (cls == Float.class) {
            return Message.Datatype.FLOAT;
        } else if (cls == Double.class) {
            return Message.Datatype.DOUBLE;
        } else if (cls == ByteString.class) {
            return Message.Datatype.BYTES;
        }
        return Message.Datatype.MESSAGE;
    }

    private static List<FieldInfo> fields(Class<?> cls) {
        List<FieldInfo> result = new ArrayList<>();
        for (Field field : cls.getFields()) {
            ProtoField annotation = field.getAnnotation(ProtoField.class);
            if (annotation != null && !Modifier.isStatic(field.getModifiers())) {
                result.add(new FieldInfo(field, annotation));
            }
        }
        return result;
    }

    private static int wireType(Message.Datatype type) {
        switch (type) {
            case FIXED64:
            case SFIXED64:
            case DOUBLE:
                return FIXED64;
            case FIXED32:
            case SFIXED32:
            case FLOAT:
                return FIXED32;
            case STRING:
            case BYTES:
            case MESSAGE:
                return LENGTH_DELIMITED;
            default:
                return VARINT;
        }
    }

    // ---- encoding

    static byte[] encode(Message message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Fields go out in the order getFields returns, which Java leaves unspecified, so the
            // bytes can differ from Wire's, which writes fields in tag order; any parser still
            // reads them the same.
            for (FieldInfo info : fields(message.getClass())) {
                Object value = info.field.get(message);
                if (value == null) {
                    continue;
                }
                if (info.repeated()) {
                    List<?> list = (List<?>) value;
                    if (info.label == Message.Label.PACKED && !list.isEmpty()) {
                        ByteArrayOutputStream packed = new ByteArrayOutputStream();
                        for (Object element : list) {
                            writeValue(packed, info.type, element);
                        }
                        writeVarint(out, ((long) info.tag << 3) | LENGTH_DELIMITED);
                        writeVarint(out, packed.size());
                        packed.writeTo(out);
                    } else {
                        for (Object element : list) {
                            writeField(out, info, element);
                        }
                    }
                } else {
                    writeField(out, info, value);
                }
            }
        } catch (IllegalAccessException | IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, FieldInfo info, Object value) throws IOException {
        Message.Datatype type = info.type == Message.Datatype.MESSAGE && !(value instanceof Message)
                ? inferType(value.getClass()) : info.type;
        writeVarint(out, ((long) info.tag << 3) | wireType(type));
        writeValue(out, type, value);
    }

    private static void writeValue(ByteArrayOutputStream out, Message.Datatype type, Object value) throws IOException {
        switch (type) {
            case INT32:
                writeVarint(out, ((Number) value).intValue());
                break;
            case UINT32:
                writeVarint(out, ((Number) value).intValue() & 0xFFFFFFFFL);
                break;
            case INT64:
            case UINT64:
                writeVarint(out, ((Number) value).longValue());
                break;
            case SINT32: {
                int n = ((Number) value).intValue();
                writeVarint(out, ((n << 1) ^ (n >> 31)) & 0xFFFFFFFFL);
                break;
            }
            case SINT64: {
                long n = ((Number) value).longValue();
                writeVarint(out, (n << 1) ^ (n >> 63));
                break;
            }
            case BOOL:
                writeVarint(out, ((Boolean) value) ? 1 : 0);
                break;
            case ENUM:
                // Enums go out as their ordinal, unlike Wire, which writes the value the enum
                // declares; an enum whose constants carry 1 and 2 goes out as 0 and 1 here.
                writeVarint(out, value instanceof Enum ? ((Enum<?>) value).ordinal() : ((Number) value).intValue());
                break;
            case FIXED32:
            case SFIXED32:
                writeFixed32(out, ((Number) value).intValue());
                break;
            case FLOAT:
                writeFixed32(out, Float.floatToIntBits((Float) value));
                break;
            case FIXED64:
            case SFIXED64:
                writeFixed64(out, ((Number) value).longValue());
                break;
            case DOUBLE:
                writeFixed64(out, Double.doubleToLongBits((Double) value));
                break;
            case STRING:
                writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
                break;
            case BYTES:
                writeBytes(out, value instanceof ByteString ? ((ByteString) value).toByteArray() : (byte[]) value);
                break;
            default:
                writeBytes(out, encode((Message) value));
                break;
        }
    }

    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) throws IOException {
        writeVarint(out, bytes.length);
        out.write(bytes);
    }

    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }

    private static void writeFixed32(ByteArrayOutputStream out, int value) {
        for (int i = 0; i < 4; i++) {
            out.write((value >>> (8 * i)) & 0xFF);
        }
    }

    private static void writeFixed64(ByteArrayOutputStream out, long value) {
        for (int i = 0; i < 8; i++) {
            out.write((int) ((value >>> (8 * i)) & 0xFF));
        }
    }

    // ---- decoding

    private static final class Reader {
        final byte[] data;
        int pos;
        final int limit;

        Reader(byte[] data, int pos, int limit) {
            this.data = data;
            this.pos = pos;
            this.limit = limit;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= limit) {
                    throw new IOException("truncated varint");
                }
                byte b = data[pos++];
                result |= (long) (b & 0x7F) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        long fixed(int size) throws IOException {
            if (pos + size > limit) {
                throw new IOException("truncated fixed value");
            }
            long result = 0;
            for (int i = 0; i < size; i++) {
                result |= (long) (data[pos++] & 0xFF) << (8 * i);
            }
            return result;
        }

        byte[] bytes() throws IOException {
            int length = (int) varint();
            if (length < 0 || pos + length > limit) {
                throw new IOException("truncated length-delimited value");
            }
            byte[] result = new byte[length];
            System.arraycopy(data, pos, result, 0, length);
            pos += length;
            return result;
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case VARINT:
                    varint();
                    break;
                case FIXED64:
                    fixed(8);
                    break;
                case LENGTH_DELIMITED:
                    bytes();
                    break;
                case FIXED32:
                    fixed(4);
                    break;
                default:
                    throw new IOException("unsupported wire type " + wireType);
            }
        }
    }

    static <M extends Message> M decode(byte[] bytes, Class<M> messageClass) throws IOException {
        M message;
        try {
            message = messageClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("cannot create " + messageClass, e);
        }
        List<FieldInfo> infos = fields(messageClass);
        Reader reader = new Reader(bytes, 0, bytes.length);
        try {
            while (reader.pos < reader.limit) {
                long key = reader.varint();
                int tag = (int) (key >>> 3);
                int wireType = (int) (key & 7);
                FieldInfo info = null;
                for (FieldInfo candidate : infos) {
                    if (candidate.tag == tag) {
                        info = candidate;
                        break;
                    }
                }
                if (info == null || (info.type == Message.Datatype.MESSAGE && !Message.class.isAssignableFrom(info.valueClass))) {
                    // Fields of unknown tags are skipped and lost, so they are not written again
                    // on encode, unlike Wire, which keeps them as unknown fields.
                    reader.skip(wireType);
                    continue;
                }
                if (info.repeated()) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) info.field.get(message);
                    if (list == null) {
                        list = new ArrayList<>();
                        info.field.set(message, list);
                    }
                    if (wireType == LENGTH_DELIMITED && wireType(info.type) != LENGTH_DELIMITED) {
                        byte[] packed = reader.bytes();
                        Reader inner = new Reader(packed, 0, packed.length);
                        while (inner.pos < inner.limit) {
                            list.add(readValue(inner, info));
                        }
                    } else {
                        list.add(readValue(reader, info));
                    }
                } else {
                    info.field.set(message, readValue(reader, info));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        // Required fields are not checked, unlike Wire, whose build throws when a required field
        // is missing.
        return message;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Reader reader, FieldInfo info) throws IOException {
        switch (info.type) {
            case INT32:
            case UINT32:
                return (int) reader.varint();
            case INT64:
            case UINT64:
                return reader.varint();
            case SINT32: {
                int n = (int) reader.varint();
                return (n >>> 1) ^ -(n & 1);
            }
            case SINT64: {
                long n = reader.varint();
                return (n >>> 1) ^ -(n & 1);
            }
            case BOOL:
                return reader.varint() != 0;
            case ENUM: {
                int n = (int) reader.varint();
                if (info.valueClass.isEnum()) {
                    Object[] constants = info.valueClass.getEnumConstants();
                    // The number is taken as an ordinal, and one past the constants gives null,
                    // where Wire looks the value up and keeps an unknown one as an unknown field.
                    return n >= 0 && n < constants.length ? constants[n] : null;
                }
                return n;
            }
            case FIXED32:
            case SFIXED32:
                return (int) reader.fixed(4);
            case FLOAT:
                return Float.intBitsToFloat((int) reader.fixed(4));
            case FIXED64:
            case SFIXED64:
                return reader.fixed(8);
            case DOUBLE:
                return Double.longBitsToDouble(reader.fixed(8));
            case STRING:
                return new String(reader.bytes(), StandardCharsets.UTF_8);
            case BYTES: {
                byte[] bytes = reader.bytes();
                return info.valueClass == byte[].class ? bytes : ByteString.of(bytes);
            }
            default:
                return decode(reader.bytes(), (Class<? extends Message>) info.valueClass);
        }
    }

    static String toString(Message message) {
        StringBuilder sb = new StringBuilder(message.getClass().getSimpleName()).append('{');
        boolean first = true;
        try {
            for (FieldInfo info : fields(message.getClass())) {
                Object value = info.field.get(message);
                if (value != null) {
                    sb.append(first ? "" : ", ").append(info.field.getName()).append('=').append(value);
                    first = false;
                }
            }
        } catch (IllegalAccessException e) {
            sb.append(e);
        }
        return sb.append('}').toString();
    }
}
