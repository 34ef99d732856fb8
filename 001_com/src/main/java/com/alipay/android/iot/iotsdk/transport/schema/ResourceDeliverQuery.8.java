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
 * Holder for the two message types below. It has no instances or state of its own.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQuery {

    /**
     * Read-only view shared by ContextInfo and its Builder, so code that only reads key and value
     * can take either.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ContextInfoOrBuilder extends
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
    /**
     * <pre>
     * ContextInfo
     * </pre>
     *
     * Protobuf type {@code ContextInfo}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public  static final class ContextInfo extends
            GeneratedMessageLite<
                    ContextInfo, ContextInfo.Builder> implements
            ContextInfoOrBuilder {
        /**
         * This is a key/value string pair. Both fields start as "" rather than null, and every
         * writer keeps them non-null, so the isEmpty() checks in writeTo, getSerializedSize and
         * VISIT never meet null.
         */
        private ContextInfo() {
            key_ = "";
            value_ = "";
        }
        /**
         * This must match tag 10 in MERGE_FROM_STREAM and the number passed in writeTo. Changing
         * it breaks reading of bytes written before the change.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private String key_;
        /**
         * <code>string key = 1;</code>
         */
        @Override
        public final String getKey() {
            return key_;
        }
        /**
         * <code>string key = 1;</code>
         */
        @Override
        public final ByteString getKeyBytes() {
            // A fresh UTF-8 ByteString is built on every call and nothing is cached, so callers in
            // a loop should keep the result.
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKey(
                String value) {
            // Null is refused, because the empty string is what stands for unset. Use clearKey()
            // to unset.
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
        }
        /**
         * <code>string key = 1;</code>
         */
        private void clearKey() {

            // This resets to the default instance's value, which the constructor sets to "".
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
            // Byte strings that are not valid UTF-8 are rejected before anything is stored, so a
            // failed call leaves key_ unchanged.
            checkByteStringIsUtf8(value);

            key_ = value.toStringUtf8();
        }

        public static final int VALUE_FIELD_NUMBER = 2;
        private String value_;
        /**
         * <code>string value = 2;</code>
         */
        @Override
        public final String getValue() {
            return value_;
        }
        /**
         * <code>string value = 2;</code>
         */
        @Override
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

        /**
         * Fields go out in field-number order, then any unknown fields kept from parsing, so data
         * this class does not know survives a read-then-write. An empty string is not written at
         * all, and a reader gets "" back, the same value.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size is not computed yet. Caching is sound only because a
            // built message is not changed afterwards: every mutation goes through a Builder that
            // copies first.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // This must skip exactly what writeTo skips, or the size and the written bytes
            // disagree. Example: key "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in
            // all.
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

        /**
         * Every parseFrom overload hands off to the library with DEFAULT_INSTANCE as the type
         * template. Malformed input surfaces as InvalidProtocolBufferException.
         */
        public static ContextInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ContextInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ContextInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ContextInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ContextInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * This expects a varint length before the message bytes, so several messages can share one
         * stream.
         */
        public static ContextInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ContextInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ContextInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ContextInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This starts from the empty default; the second form starts from a copy of the
         * prototype's fields.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ContextInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * ContextInfo
         * </pre>
         *
         * Protobuf type {@code ContextInfo}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public  static final class Builder extends
                GeneratedMessageLite.Builder<
                        ContextInfo, Builder> implements
                ContextInfoOrBuilder {
            /**
             * Construct using
             * com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ContextInfo.newBuilder()
             */
            private Builder() {
                // The builder starts on the shared immutable default. Nothing is written to that
                // default because every setter calls copyOnWrite() first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string key = 1;</code>
             */
            @Override
            public final String getKey() {
                return instance.getKey();
            }
            /**
             * <code>string key = 1;</code>
             */
            @Override
            public final ByteString getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder setKey(String value) {
                // This must come before the mutation. It swaps in a private copy, so a message
                // already returned by build() does not change under its holder.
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
            @Override
            public final String getValue() {
                return instance.getValue();
            }
            /**
             * <code>string value = 2;</code>
             */
            @Override
            public final ByteString getValueBytes() {
                return instance.getValueBytes();
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder setValue(String value) {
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
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ContextInfo();
                }
                // No field is required, so this message is always initialized; a non-null return
                // reports that.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There is nothing to freeze, because the only fields are Strings, which are
                // already immutable.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // This is the merge step. For each field, a non-empty value in other replaces this
                // one and an empty one leaves it as is, so a merge never clears a field.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ContextInfo other = (ContextInfo) arg1;
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                            !other.key_.isEmpty(), other.key_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                            !other.value_.isEmpty(), other.value_);
                    MergeFromVisitor
                            mergeVisitor = MergeFromVisitor.INSTANCE;

                    return this;
                }
                // This reads tag by tag into a mutable instance. A field that appears twice keeps
                // the last value read.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A null registry is refused before any byte is read.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input.
                                case 0:
                                    done = true;
                                    break;
                                // Unknown fields are kept so writeTo can emit them again. A false
                                // return means an end-group tag, which also ends this message.
                                // Java matches cases by value, so listing default first does not
                                // hide cases 10 and 18.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a
                                // length-delimited string. Invalid UTF-8 fails the whole parse
                                // rather than storing a damaged key.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    key_ = s;
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2).
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    value_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Checked exceptions cannot leave dynamicMethod, so they are wrapped. The
                        // partly read message is attached so the caller can see what was read
                        // before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException,
                        // so callers unwrap only one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // MERGE_FROM_STREAM also falls through into this case when its loop ends, so a
                // stream merge returns the default instance while the merged data stays in this
                // instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // This is double-checked lazy creation. PARSER is volatile so another thread never
                // sees a half-built parser, and at most one parser is created.
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (ContextInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ContextInfo>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                // This is always 1: with no required fields the initialized state never changes,
                // so the set case has nothing to record.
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
         * This is the shared, immutable empty message. Builders start from it and parsing uses it
         * as the type template, so it must never be mutated.
         */
        private static final ContextInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ContextInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ContextInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ContextInfo> PARSER;

        public static Parser<ContextInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
         String getIdentify();
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
         ByteString
        getIdentifyBytes();

        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
         String getVersion();
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
         ByteString
        getVersionBytes();
    }
    /**
     * <pre>
     * ResInfo
     * </pre>
     *
     * Protobuf type {@code ResInfo}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public  static final class ResInfo extends
            GeneratedMessageLite<
                    ResInfo, ResInfo.Builder> implements
            ResInfoOrBuilder {
        /**
         * A resource identifier and version pair. Both start as "" and stay non-null, so an unset
         * identify or version reads as "", the same as one set to empty.
         */
        private ResInfo() {
            identify_ = "";
            version_ = "";
        }
        /**
         * Field numbers are part of the wire format. Tags 10 and 18 in MERGE_FROM_STREAM and the
         * numbers in writeTo must agree with these.
         */
        public static final int IDENTIFY_FIELD_NUMBER = 1;
        private String identify_;
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        @Override
        public final String getIdentify() {
            return identify_;
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        @Override
        public final ByteString getIdentifyBytes() {
            return ByteString.copyFromUtf8(identify_);
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        private void setIdentify(
                String value) {
            // Null is refused; clearIdentify() is the way to unset.
            if (value == null) {
                throw new NullPointerException();
            }

            identify_ = value;
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        private void clearIdentify() {

            identify_ = getDefaultInstance().getIdentify();
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        private void setIdentifyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 throws before the assignment, leaving identify_ unchanged.
            checkByteStringIsUtf8(value);

            identify_ = value.toStringUtf8();
        }

        public static final int VERSION_FIELD_NUMBER = 2;
        private String version_;
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        @Override
        public final String getVersion() {
            return version_;
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        @Override
        public final ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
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
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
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

        /**
         * The same order and empty-skipping rule as ContextInfo apply: identify, then version,
         * then unknown fields. Example: version "1.0" is written as tag 18, length 3, then 3
         * bytes.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!identify_.isEmpty()) {
                output.writeString(1, getIdentify());
            }
            if (!version_.isEmpty()) {
                output.writeString(2, getVersion());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // This must skip exactly what writeTo skips. With identify "" and version "1.0" the
            // size is 1 + 1 + 3 = 5 bytes, cached for later calls.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!identify_.isEmpty()) {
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

        public static ResInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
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
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ResInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * ResInfo
         * </pre>
         *
         * Protobuf type {@code ResInfo}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public  static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResInfo, Builder> implements
                ResInfoOrBuilder {
            /**
             * Construct using
             * com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResInfo.newBuilder()
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            @Override
            public final String getIdentify() {
                return instance.getIdentify();
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            @Override
            public final ByteString getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentify(String value) {
                // copyOnWrite() comes first, so a ResInfo already built from this builder keeps
                // its old identify.
                copyOnWrite();
                instance.setIdentify(value);
                return this;
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            public final Builder clearIdentify() {
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentifyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setIdentifyBytes(value);
                return this;
            }

            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            @Override
            public final String getVersion() {
                return instance.getVersion();
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            @Override
            public final ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            public final Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResInfo();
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
                // Non-empty fields of other win, and empty ones leave this unchanged.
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
                // This is the same loop as ContextInfo: tag 10 reads identify, tag 18 reads
                // version, tag 0 ends, and anything else is kept as unknown. A later duplicate
                // field replaces an earlier one.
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
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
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
                        // Parse failures are wrapped with the partly read message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // MERGE_FROM_STREAM also falls through into this case when its loop ends; the
                // merged identify and version stay in this instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // The volatile field plus the double-checked lock give one parser, seen fully
                    // built by every thread.
                    if (PARSER == null) {    synchronized (ResInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ResInfo>(DEFAULT_INSTANCE);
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


        /**
         * Immutable empty ResInfo shared by all builders and parsers; never mutate it.
         */
        private static final ResInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ResInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ResInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ResInfo> PARSER;

        public static Parser<ResInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
