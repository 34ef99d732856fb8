package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public final class ResourceDeliverQuery {

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public interface ExtraInfoOrBuilder extends MessageLiteOrBuilder {
        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public static final class ExtraInfo extends GeneratedMessageLite<ExtraInfo, Builder> implements ExtraInfoOrBuilder {
        private static final ExtraInfo DEFAULT_INSTANCE = new ExtraInfo();
        public static final int KEY_FIELD_NUMBER = 1;

        private static volatile Parser<ExtraInfo> PARSER;
        public static final int VALUE_FIELD_NUMBER = 2;
        private String key_ = "";
        private String value_ = "";

        private ExtraInfo() {
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
        public static final class Builder extends GeneratedMessageLite.Builder<ExtraInfo, Builder> implements ExtraInfoOrBuilder {
            private Builder() {
                super(ExtraInfo.DEFAULT_INSTANCE);
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final String getKey() {
                return ((ExtraInfo) this.instance).getKey();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final ByteString getKeyBytes() {
                return ((ExtraInfo) this.instance).getKeyBytes();
            }

            public final Builder setKey(String str) {
                // The instance is copied first, so messages already returned by build() are not
                // changed by this setter.
                copyOnWrite();
                ((ExtraInfo) this.instance).setKey(str);
                return this;
            }

            public final Builder clearKey() {
                copyOnWrite();
                ((ExtraInfo) this.instance).clearKey();
                return this;
            }

            public final Builder setKeyBytes(ByteString byteString) {
                copyOnWrite();
                ((ExtraInfo) this.instance).setKeyBytes(byteString);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final String getValue() {
                return ((ExtraInfo) this.instance).getValue();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final ByteString getValueBytes() {
                return ((ExtraInfo) this.instance).getValueBytes();
            }

            public final Builder setValue(String str) {
                copyOnWrite();
                ((ExtraInfo) this.instance).setValue(str);
                return this;
            }

            public final Builder clearValue() {
                copyOnWrite();
                ((ExtraInfo) this.instance).clearValue();
                return this;
            }

            public final Builder setValueBytes(ByteString byteString) {
                copyOnWrite();
                ((ExtraInfo) this.instance).setValueBytes(byteString);
                return this;
            }
        }

        private void setKey(String str) {
            // Null is rejected with NullPointerException. Use clearKey to reset the field to the
            // empty string.
            if (str != null) {
                this.key_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearKey() {
            // Resets the key to the default's empty string, which writeTo then skips.
            this.key_ = getDefaultInstance().getKey();
        }

        private void setKeyBytes(ByteString byteString) {
            if (byteString != null) {
                // Invalid UTF-8 is refused here, so key_ always holds text that can be encoded
                // back to the same bytes.
                checkByteStringIsUtf8(byteString);
                this.key_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setValue(String str) {
            if (str != null) {
                this.value_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        private void setValueBytes(ByteString byteString) {
            // Same UTF-8 check as setKeyBytes, applied to the value.
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.value_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final String getKey() {
            return this.key_;
        }

        @Override
        public final ByteString getKeyBytes() {
            // Encodes the string again on every call. Callers that need the bytes repeatedly
            // should keep the result.
            return ByteString.copyFromUtf8(this.key_);
        }

        @Override
        public final String getValue() {
            return this.value_;
        }

        @Override
        public final ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fields are written in field-number order, followed by any unknown fields kept from
            // parsing.
            if (!this.key_.isEmpty()) {
                codedOutputStream.writeString(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                codedOutputStream.writeString(2, getValue());
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. The cache is only valid
            // because a built message is never mutated. Builders call copyOnWrite before every
            // change.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if (!this.key_.isEmpty()) {
                // For a key of "ab" this adds 4 bytes: 1 tag byte, 1 length byte and 2 data bytes.
                i2 = 0 + CodedOutputStream.computeStringSize(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                i2 += CodedOutputStream.computeStringSize(2, getValue());
            }
            int serializedSize = i2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static ExtraInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static ExtraInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static ExtraInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static ExtraInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ExtraInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static ExtraInfo parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            // Reads a varint length prefix first, then exactly that many bytes as one message.
            return (ExtraInfo) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ExtraInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static ExtraInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ExtraInfo extraInfo) {
            // The builder starts as a copy of the given message. Later changes do not affect that
            // message.
            return (Builder) DEFAULT_INSTANCE.createBuilder(extraInfo);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            Parser<ExtraInfo> parser;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ExtraInfo();
                case NEW_BUILDER:
                    return new Builder();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing needs freezing, because both fields are immutable strings.
                    return null;
                case VISIT:
                    ExtraInfo extraInfo = (ExtraInfo) obj2;
                    // A field counts as present only when it is non-empty, which matches how
                    // writeTo decides what to emit.
                    this.key_ = ((GeneratedMessageLite.Visitor) obj).visitString(!this.key_.isEmpty(), this.key_, !extraInfo.key_.isEmpty(), extraInfo.key_);
                    this.value_ = ((GeneratedMessageLite.Visitor) obj).visitString(!this.value_.isEmpty(), this.value_, true ^ extraInfo.value_.isEmpty(), extraInfo.value_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    // A null registry is rejected outright, even though these fields need no
                    // extensions.
                    if (extensionRegistryLite != null) {
                        boolean z = false;
                        while (!z) {
                            try {
                                int readTag = codedInputStream.readTag();
                                // A tag of 0 means the input is exhausted, so the loop ends.
                                if (readTag != 0) {
                                    // A tag packs the field number and wire type as (number << 3)
                                    // | type. Here 10 = (1 << 3) | 2 means field 1,
                                    // length-delimited, and 18 = (2 << 3) | 2 means field 2. Any
                                    // other tag for these fields goes through the unknown-field
                                    // path.
                                    if (readTag == 10) {
                                        // Bytes that are not valid UTF-8 make this throw rather
                                        // than produce a mangled string.
                                        this.key_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 18) {
                                        this.value_ = codedInputStream.readStringRequireUtf8();
                                    } else if (!parseUnknownField(readTag, codedInputStream)) {
                                        z = true;
                                    }
                                } else {
                                    z = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The partly filled message is attached so callers can inspect
                                // what was read before the failure.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Plain I/O errors are rewrapped as
                                // InvalidProtocolBufferException, so callers only see one
                                // exception type.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                    } else {
                        throw new NullPointerException();
                    }
                    // after the stream is merged, falls through to return the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser.
                    Parser<ExtraInfo> parser2 = PARSER;
                    if (parser2 != null) {
                        return parser2;
                    }
                    synchronized (ExtraInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                        parser = PARSER;
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // There are no required fields, so every instance reports itself initialised.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ExtraInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ExtraInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            // The shared default must be frozen before any builder or parser copies from it.
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
