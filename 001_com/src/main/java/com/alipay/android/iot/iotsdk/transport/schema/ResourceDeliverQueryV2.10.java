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

/**
 * Holder for the nested message types only. It has no fields or methods of its own.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResInfo extends GeneratedMessageLite<ResInfo, ResInfo.Builder> implements ResInfoOrBuilder {
        /**
         * Fields start as "" and never hold null. writeTo, getSerializedSize and VISIT call
         * isEmpty on them without a null check.
         */
        private ResInfo() {
            identify_ = "";
            version_ = "";
        }

        public final static int IDENTIFY_FIELD_NUMBER = 1;
        private String identify_;
        /**
         * <code>string identify = 1;</code>
         */
        public final String getIdentify() {
            return identify_;
        }
        /**
         * <code>string identify = 1;</code>
         */
        public final ByteString getIdentifyBytes() {
            // Encodes a fresh ByteString on every call. Callers that need the bytes repeatedly
            // should keep the result.
            return ByteString.copyFromUtf8(identify_);
        }
        /**
         * <code>string identify = 1;</code>
         */
        private void setIdentify(
            String value) {
            // Null is rejected so the non-null rule above holds. To reset the field, use
            // clearIdentify instead.
            if (value == null) {
                throw new NullPointerException();
            }

            identify_ = value;
        }
        /**
         * <code>string identify = 1;</code>
         */
        private void clearIdentify() {

            // Resets to the default instance's value, which is "", so the field is omitted when
            // written.
            identify_ = getDefaultInstance().getIdentify();
        }
        /**
         * <code>string identify = 1;</code>
         */
        private void setIdentifyBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before they are decoded into the String
            // field.
            checkByteStringIsUtf8(value);

            identify_ = value.toStringUtf8();
        }

        public final static int VERSION_FIELD_NUMBER = 2;
        private String version_;
        /**
         * <code>string version = 2;</code>
         */
        public final String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 2;</code>
         */
        public final ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }
        /**
         * <code>string version = 2;</code>
         */
        private void setVersion(
            String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }
        /**
         * <code>string version = 2;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <code>string version = 2;</code>
         */
        private void setVersionBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();
        }

        @java.lang.Override
        public final void writeTo(CodedOutputStream output)
                                throws java.io.IOException {
            // Empty strings are the field default and are left off the wire, so an all-default
            // message serializes to zero bytes plus any unknown fields. A parser reads a missing
            // field back as "".
            if (!identify_.isEmpty()) {
                output.writeString(1, getIdentify());
            }
            if (!version_.isEmpty()) {
                output.writeString(2, getVersion());
            }
            // Unknown fields go last, after the known ones, matching the order getSerializedSize
            // counts them.
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value stays correct because
            // a built message is never mutated: the setters are private, and Builder copies before
            // writing.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!identify_.isEmpty()) {
                // For example, identify "abc" costs 1 tag byte + 1 length byte + 3 bytes of UTF-8
                // = 5 bytes.
                size += CodedOutputStream
                .computeStringSize(1, getIdentify());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream
                .computeStringSize(2, getVersion());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload delegates to the base class with DEFAULT_INSTANCE as the
         * prototype. Each returns a new message and throws InvalidProtocolBufferException on
         * malformed input.
         */
        public static ResInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, then exactly that many bytes. This allows several
         * messages to be read one after another from the same stream.
         */
        public static ResInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ResInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an empty message. The cast holds because NEW_BUILDER always returns this
            // class's Builder.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ResInfo prototype) {
            // Starts from a copy of prototype. Later builder changes do not affect prototype.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResInfo();
                }
                // A non-null result means the message is initialized. With no required fields,
                // every instance always is.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are no repeated or map fields to freeze, so making the message immutable
                // needs no work beyond the base class.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges other into this instance field by field. A field counts as present only
                // when it is non-empty, so an empty string in other never overwrites a value
                // already set here.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResInfo other = (ResInfo) arg1;
                    identify_ = visitor.visitString(!identify_.isEmpty(), identify_,
                         !other.identify_.isEmpty(), other.identify_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                         !other.version_.isEmpty(), other.version_);
                    MergeFromVisitor
                        mergeVisitor = MergeFromVisitor.INSTANCE;

                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A registry is required even though this message has no extensions.
                    if (extensionRegistry == null) {
                      throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            // Each tag packs the field number and wire type as (field << 3) |
                            // type. Both fields are length-delimited strings (type 2), so identify
                            // is 1 << 3 | 2 = 10 and version is 2 << 3 | 2 = 18. Renumbering a
                            // field in the schema means changing these constants and the writeTo
                            // field numbers together.
                            switch (tag) {
                                // readTag returns 0 only at the end of the input, so this is the
                                // normal end of a message.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Tags this message does not know are kept in unknownFields
                                    // and written back out by writeTo, so data from a newer schema
                                    // survives a parse and reserialize. A false return means an
                                    // end-group tag, which also ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // If a field appears more than once in the input, the last value
                                // wins because each occurrence overwrites identify_.
                                case 10: {
                                    // Invalid UTF-8 throws InvalidProtocolBufferException here
                                    // rather than producing a mangled string.
                                    String s = input.readStringRequireUtf8();

                                    identify_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The checked parse error is wrapped in an unchecked one because
                        // dynamicMethod cannot throw checked exceptions. setUnfinishedMessage
                        // attaches whatever was merged before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure is converted into the same protobuf exception
                        // type, so callers only need to handle one kind of error.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through
                }
                // MERGE_FROM_STREAM falls through to here after a successful parse. The parsed
                // values are already in this instance, and the returned default instance is only a
                // non-null result.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null outside the lock also sees a fully built parser. Only one parser is
                    // ever created per class.
                    if (PARSER == null) {
                        synchronized (ResInfo.class) {
                        if (PARSER == null) {
                            PARSER =
                                new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                        }
                    }
                    return PARSER;
                }
                // Always reports 1 (initialized), consistent with IS_INITIALIZED above. That makes
                // SET_MEMOIZED_IS_INITIALIZED a no-op.
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * The shared empty message. It acts as the prototype for builders and parsers and as the
         * source of field defaults.
         */
        private static final ResInfo DEFAULT_INSTANCE = new ResInfo();
        static {
            // Frozen once at class load. Builders start from this instance, so it must never be
            // mutated through them.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ResInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily on the first GET_PARSER request.
         */
        private static volatile Parser<ResInfo> PARSER;

        public static Parser<ResInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                ResInfo, Builder> implements
        ResInfoOrBuilder {

            /**
             * Private, so builders are obtained only through newBuilder.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string identify = 1;</code>
             */
            public final String getIdentify() {
                return instance.getIdentify();
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final ByteString getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentify(
                    String value) {
                // copyOnWrite runs before every mutation. A message already returned by build
                // stays unchanged, which keeps its cached size valid.
                copyOnWrite();
                // Throws NullPointerException on null, before any field changes.
                instance.setIdentify(value);
                return this;
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final Builder clearIdentify() {
                // Like the setters, this copies first so earlier built messages keep their value.
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentifyBytes(
                    ByteString value) {
                // The UTF-8 check runs on the copy. If it throws, the builder holds an unchanged
                // copy of its previous state.
                copyOnWrite();
                instance.setIdentifyBytes(value);
                return this;
            }

            /**
             * <code>string version = 2;</code>
             */
            public final String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 2;</code>
             */
            public final ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 2;</code>
             */
            public final Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 2;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 2;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }
        }
    }

    /**
     * Same wire layout and rules as ResInfo: two proto3 string fields, key and value. Empty values
     * are omitted on write, and fields never hold null.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ExtraInfo extends GeneratedMessageLite<ExtraInfo, ExtraInfo.Builder> implements ExtraInfoOrBuilder {
        /**
         * Both fields start as "" and never hold null. writeTo, getSerializedSize and VISIT rely
         * on this.
         */
        private ExtraInfo() {
            key_ = "";
            value_ = "";
        }

        public final static int KEY_FIELD_NUMBER = 1;
        private String key_;
        /**
         * <code>string key = 1;</code>
         */
        public final String getKey() {
            return key_;
        }
        /**
         * <code>string key = 1;</code>
         */
        public final ByteString getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKey(
            String value) {
            // Null is rejected so the non-null rule holds. Use clearKey to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
        }
        /**
         * <code>string key = 1;</code>
         */
        private void clearKey() {

            key_ = getDefaultInstance().getKey();
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKeyBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before they become the String field.
            checkByteStringIsUtf8(value);

            key_ = value.toStringUtf8();
        }

        public final static int VALUE_FIELD_NUMBER = 2;
        private String value_;
        /**
         * <code>string value = 2;</code>
         */
        public final String getValue() {
            return value_;
        }
        /**
         * <code>string value = 2;</code>
         */
        public final ByteString getValueBytes() {
            return ByteString.copyFromUtf8(value_);
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValue(
            String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            value_ = value;
        }
        /**
         * <code>string value = 2;</code>
         */
        private void clearValue() {

            value_ = getDefaultInstance().getValue();
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValueBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            value_ = value.toStringUtf8();
        }

        @java.lang.Override
        public final void writeTo(CodedOutputStream output)
                                throws java.io.IOException {
            // Empty strings are the default and are not written, so a message with both fields
            // empty serializes to zero bytes plus any unknown fields.
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cache stays valid because mutation
            // happens only on builder copies.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!key_.isEmpty()) {
                size += CodedOutputStream
                .computeStringSize(1, getKey());
            }
            if (!value_.isEmpty()) {
                size += CodedOutputStream
                .computeStringSize(2, getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ExtraInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ExtraInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ExtraInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ExtraInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ExtraInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ExtraInfo other = (ExtraInfo) arg1;
                    // A field counts as present only when non-empty, so an empty value in other
                    // never replaces a set value here.
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                         !other.key_.isEmpty(), other.key_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                         !other.value_.isEmpty(), other.value_);
                    MergeFromVisitor
                        mergeVisitor = MergeFromVisitor.INSTANCE;

                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                      throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            // key uses tag 10 (1 << 3 | 2) and value uses tag 18 (2 << 3 | 2). A
                            // repeated field keeps its last value.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept and written back by writeTo. A false
                                    // return means an end-group tag and ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    key_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    value_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped unchecked, with the partially merged message attached, because
                        // dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through
                }
                // A successful MERGE_FROM_STREAM falls through to here. The result is only a
                // non-null marker.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation on the volatile PARSER field, so only one
                    // parser instance is ever created.
                    if (PARSER == null) {
                        synchronized (ExtraInfo.class) {
                        if (PARSER == null) {
                            PARSER =
                                new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ExtraInfo DEFAULT_INSTANCE = new ExtraInfo();
        static {
            // Frozen at class load, because every builder starts from this shared instance.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ExtraInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ExtraInfo> PARSER;

        public static Parser<ExtraInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                ExtraInfo, Builder> implements
        ExtraInfoOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string key = 1;</code>
             */
            public final String getKey() {
                return instance.getKey();
            }
            /**
             * <code>string key = 1;</code>
             */
            public final ByteString getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder setKey(
                    String value) {
                // Copies first, so messages already built from this builder keep their values.
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>string value = 2;</code>
             */
            public final String getValue() {
                return instance.getValue();
            }
            /**
             * <code>string value = 2;</code>
             */
            public final ByteString getValueBytes() {
                return instance.getValueBytes();
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder setValue(
                    String value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder setValueBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }
        }
    }

    /**
     * Read access shared by ResInfo and its Builder. Getters return "" rather than null for unset
     * fields.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResInfoOrBuilder extends
        MessageLiteOrBuilder {

        /**
         * <code>string identify = 1;</code>
         */
        String getIdentify();
        /**
         * <code>string identify = 1;</code>
         */
        ByteString
            getIdentifyBytes();

        /**
         * <code>string version = 2;</code>
         */
        String getVersion();
        /**
         * <code>string version = 2;</code>
         */
        ByteString
            getVersionBytes();
    }

    /**
     * Read access shared by ExtraInfo and its Builder. Getters return "" rather than null for
     * unset fields.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ExtraInfoOrBuilder extends
        MessageLiteOrBuilder {

        /**
         * <code>string key = 1;</code>
         */
        String getKey();
        /**
         * <code>string key = 1;</code>
         */
        ByteString
            getKeyBytes();

        /**
         * <code>string value = 2;</code>
         */
        String getValue();
        /**
         * <code>string value = 2;</code>
         */
        ByteString
            getValueBytes();
    }
}
