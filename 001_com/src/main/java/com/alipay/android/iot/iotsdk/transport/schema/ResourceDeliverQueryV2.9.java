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
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {
    /**
     * This message has an actuator id and version plus three repeated lists. The Builder delegates
     * every read to the current instance and every write to it after copyOnWrite.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorReqInfo extends
            GeneratedMessageLite<ActuatorReqInfo, ActuatorReqInfo.Builder> implements
            ActuatorReqInfoOrBuilder {
        /**
         * This is the shared starting prototype for every ActuatorReqInfo builder.
         */
        private static final ActuatorReqInfo DEFAULT_INSTANCE = new ActuatorReqInfo();

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ActuatorReqInfo, ActuatorReqInfo.Builder> implements
                ActuatorReqInfoOrBuilder {
            private Builder() {
                // The builder starts from the shared default instance. copyOnWrite replaces it
                // with a private copy before the first change.
                super(ActuatorReqInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getActuatorId() {
                return instance.getActuatorId();
            }

            @Override
            public final ByteString
            getActuatorIdBytes() {
                return instance.getActuatorIdBytes();
            }

            public final Builder setActuatorId(final String value) {
                // copyOnWrite must come before every mutation, so neither the shared default nor
                // an already built message is changed.
                copyOnWrite();
                ((ActuatorReqInfo) instance).setActuatorId(value);
                return this;
            }

            public final Builder clearActuatorId() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearActuatorId();
                return this;
            }

            public final Builder setActuatorIdBytes(final ByteString value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance)
                        .setActuatorIdBytes(value);
                return this;
            }

            @Override
            public final String getActuatorVersion() {
                return instance.getActuatorVersion();
            }

            @Override
            public final ByteString
            getActuatorVersionBytes() {
                return instance.getActuatorVersionBytes();
            }

            public final Builder setActuatorVersion(final String value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setActuatorVersion(value);
                return this;
            }

            public final Builder clearActuatorVersion() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearActuatorVersion();
                return this;
            }

            public final Builder setActuatorVersionBytes(final ByteString value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance)
                        .setActuatorVersionBytes(value);
                return this;
            }

            @Override
            public final List<ExtraInfo> getExtrasList() {
                // The list is wrapped so callers cannot edit it directly and bypass copyOnWrite.
                return Collections.unmodifiableList(((ActuatorReqInfo) instance).getExtrasList());
            }

            @Override
            public final int getExtrasCount() {
                return instance.getExtrasCount();
            }

            @Override
            public final ExtraInfo getExtras(final int index) {
                return instance.getExtras(index);
            }

            public final Builder setExtras(final int index,
                    final ExtraInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setExtras(index, value);
                return this;
            }

            public final Builder setExtras(final int index,
                    final ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setExtras(index,
                    builderForValue);
                return this;
            }

            public final Builder addExtras(final ExtraInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(value);
                return this;
            }

            public final Builder addExtras(final int index,
                    final ExtraInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(index, value);
                return this;
            }

            public final Builder addExtras(final ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(builderForValue);
                return this;
            }

            public final Builder addExtras(final int index,
                    final ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(index,
                    builderForValue);
                return this;
            }

            public final Builder addAllExtras(final Iterable<? extends ExtraInfo> values) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addAllExtras(values);
                return this;
            }

            public final Builder clearExtras() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearExtras();
                return this;
            }

            public final Builder removeExtras(final int index) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).removeExtras(index);
                return this;
            }

            @Override
            public final List<ResInfo> getInfoListList() {
                // The list is wrapped so edits must go through the builder methods, which call
                // copyOnWrite.
                return Collections.unmodifiableList(((ActuatorReqInfo) instance).getInfoListList());
            }

            @Override
            public final int getInfoListCount() {
                return instance.getInfoListCount();
            }

            @Override
            public final ResInfo getInfoList(final int index) {
                return instance.getInfoList(index);
            }

            public final Builder setInfoList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setInfoList(index, value);
                return this;
            }

            public final Builder setInfoList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setInfoList(index,
                    builderForValue);
                return this;
            }

            public final Builder addInfoList(final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(value);
                return this;
            }

            public final Builder addInfoList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(index, value);
                return this;
            }

            public final Builder addInfoList(final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(builderForValue);
                return this;
            }

            public final Builder addInfoList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(index,
                    builderForValue);
                return this;
            }

            public final Builder addAllInfoList(final Iterable<? extends ResInfo> values) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addAllInfoList(values);
                return this;
            }

            public final Builder clearInfoList() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearInfoList();
                return this;
            }

            public final Builder removeInfoList(final int index) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).removeInfoList(index);
                return this;
            }

            @Override
            public final List<ResInfo> getUsingListList() {
                // The list is wrapped so edits must go through the builder methods, which call
                // copyOnWrite.
                return Collections.unmodifiableList(((ActuatorReqInfo) instance).getUsingListList());
            }

            @Override
            public final int getUsingListCount() {
                return instance.getUsingListCount();
            }

            @Override
            public final ResInfo getUsingList(final int index) {
                return instance.getUsingList(index);
            }

            public final Builder setUsingList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setUsingList(index, value);
                return this;
            }

            public final Builder setUsingList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setUsingList(index,
                    builderForValue);
                return this;
            }

            public final Builder addUsingList(final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(value);
                return this;
            }

            public final Builder addUsingList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(index, value);
                return this;
            }

            public final Builder addUsingList(final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(builderForValue);
                return this;
            }

            public final Builder addUsingList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(index,
                    builderForValue);
                return this;
            }

            public final Builder addAllUsingList(final Iterable<? extends ResInfo> values) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addAllUsingList(values);
                return this;
            }

            public final Builder clearUsingList() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearUsingList();
                return this;
            }

            public final Builder removeUsingList(final int index) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).removeUsingList(index);
                return this;
            }
        }
    }

    /**
     * This is a key/value pair of UTF-8 strings. Both default to "" and are left out of the
     * encoding when empty.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ContextInfo extends
            GeneratedMessageLite<ContextInfo, ContextInfo.Builder> implements
            ContextInfoOrBuilder {
        private static final ContextInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ContextInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Instances come only from the default instance, builders and parsing.
         */
        private ContextInfo() {
        }

        @Override
        public final String getKey() {
            return this.key_;
        }

        @Override
        public final ByteString
        getKeyBytes() {
            // The bytes are encoded fresh on every call and nothing is cached.
            return ByteString.copyFromUtf8(this.key_);
        }

        private void setKey(final String value) {
            // Null is refused. Use clearKey to return to the empty default.
            if (value == null) {
                throw new NullPointerException();
            }
            this.key_ = value;
        }

        private void clearKey() {
            // This resets key_ to the default instance's key, which is the empty string, so the
            // field is then omitted from output.
            this.key_ = getDefaultInstance().getKey();
        }

        private void setKeyBytes(final ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 is rejected here, before key_ is touched. On failure the old value
            // is kept.
            checkByteStringIsUtf8(value);
            this.key_ = value.toStringUtf8();
        }

        /**
         * This must equal the field number in tag 10 used when parsing.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private String key_ = "";

        @Override
        public final String getValue() {
            return this.value_;
        }

        @Override
        public final ByteString
        getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        private void setValue(final String value) {
            // Null is refused. Use clearValue to return to the empty default.
            if (value == null) {
                throw new NullPointerException();
            }
            this.value_ = value;
        }

        private void clearValue() {
            // This resets value_ to the default's empty string, so the field is omitted from
            // output.
            this.value_ = getDefaultInstance().getValue();
        }

        private void setValueBytes(final ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 is rejected before value_ is changed.
            checkByteStringIsUtf8(value);
            this.value_ = value.toStringUtf8();
        }

        /**
         * This must equal the field number in tag 18 used when parsing.
         */
        public static final int VALUE_FIELD_NUMBER = 2;
        private String value_ = "";

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ContextInfo, ContextInfo.Builder> implements
                ContextInfoOrBuilder {
            /**
             * The builder starts from the shared frozen default. Each setter calls copyOnWrite
             * first, so the default is never written.
             */
            private Builder() {
                super(ContextInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getKey() {
                return instance.getKey();
            }

            @Override
            public final ByteString
            getKeyBytes() {
                return instance.getKeyBytes();
            }

            public final Builder setKey(final String value) {
                copyOnWrite();
                ((ContextInfo) instance).setKey(value);
                return this;
            }

            public final Builder clearKey() {
                copyOnWrite();
                ((ContextInfo) instance).clearKey();
                return this;
            }

            public final Builder setKeyBytes(final ByteString value) {
                copyOnWrite();
                ((ContextInfo) instance)
                        .setKeyBytes(value);
                return this;
            }

            @Override
            public final String getValue() {
                return instance.getValue();
            }

            @Override
            public final ByteString
            getValueBytes() {
                return instance.getValueBytes();
            }

            public final Builder setValue(final String value) {
                copyOnWrite();
                ((ContextInfo) instance)
                        .setValue(value);
                return this;
            }

            public final Builder clearValue() {
                copyOnWrite();
                ((ContextInfo) instance)
                        .clearValue();
                return this;
            }

            public final Builder setValueBytes(final ByteString value) {
                copyOnWrite();
                ((ContextInfo) instance)
                        .setValueBytes(value);
                return this;
            }
        }

        @Override
        public final void writeTo(final CodedOutputStream output)
                throws IOException {
            // An empty string is the default value and is not written. On the wire, "" and an
            // unset key look the same.
            if (!this.key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            // Unknown fields go out last so a parsed message re-serializes with everything it was
            // given.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks the size as not yet computed. The cached value stays valid because a built
            // message is never changed; setters are private and only reached through the Builder
            // after copyOnWrite.
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize != -1) {
                return memoizedSerializedSize;
            }
            memoizedSerializedSize = 0;
            // These conditions must mirror writeTo exactly, or the size will not match the bytes
            // written.
            if (!this.key_.isEmpty()) {
                // For example, key "ab" costs 1 tag byte, 1 length byte and 2 data bytes, which is
                // 4 bytes.
                memoizedSerializedSize += CodedOutputStream
                        .computeStringSize(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                memoizedSerializedSize += CodedOutputStream
                        .computeStringSize(2, getValue());
            }

            // Unknown fields count toward the size because writeTo emits them too.
            memoizedSerializedSize += unknownFields
                    .getSerializedSize();
            this.memoizedSerializedSize = memoizedSerializedSize;
            return memoizedSerializedSize;
        }

        /**
         * Every parseFrom overload starts from DEFAULT_INSTANCE and fills a new mutable copy,
         * never the shared default.
         */
        public static ContextInfo parseFrom(final ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContextInfo parseFrom(final ByteBuffer data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContextInfo parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContextInfo parseFrom(final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContextInfo parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContextInfo parseFrom(final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContextInfo parseFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContextInfo parseFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The input must begin with a varint length prefix. Only that many bytes are read, so
         * several messages can follow one another on one stream.
         */
        public static ContextInfo parseDelimitedFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ContextInfo parseDelimitedFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ContextInfo parseFrom(final CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContextInfo parseFrom(final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The new builder starts with a copy of the prototype's fields. Later edits do not affect
         * the prototype.
         */
        public static Builder newBuilder(final ContextInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * This is the single dispatch point through which GeneratedMessageLite reaches the
         * generated code for building, parsing, merging and the parser.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                // A fresh mutable instance is what copyOnWrite and parsing write into.
                case NEW_MUTABLE_INSTANCE:
                    return new ContextInfo();
                // Any non-null answer means initialized. Both fields are plain strings with
                // defaults, so this message can never be uninitialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // There is nothing to freeze, because the only fields are immutable Strings.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new ContextInfo.Builder();
                // Presence is judged only by non-emptiness. An empty string in other therefore
                // counts as unset, and the visitor treats it as such when merging or comparing.
                case VISIT: {
                    final ContextInfo other = (ContextInfo) arg1;
                    this.key_ = ((Visitor) arg0).visitString(!this.key_
                            .isEmpty(), this.key_, !other.key_.isEmpty(), other.key_);
                    this.value_ = ((Visitor) arg0).visitString(!this.value_
                            .isEmpty(), this.value_, !other.value_.isEmpty(), other.value_);
                    return this;
                }
                // This merges into the current instance and does not reset it first. Fields absent
                // from the stream keep their existing values.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Parsing requires a registry. Callers with no extensions pass the empty
                    // registry, not null.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input, and that is the only
                                // normal way out of the loop.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), which means a
                                // length-delimited value. It must stay in step with
                                // KEY_FIELD_NUMBER.
                                case 10: {
                                    // readStringRequireUtf8 rejects malformed UTF-8 and throws
                                    // InvalidProtocolBufferException, which the catch below wraps.
                                    final String key_ = input
                                            .readStringRequireUtf8();

                                    // If the stream holds field 1 more than once, each read
                                    // overwrites the last, so the final occurrence wins.
                                    this.key_ = key_;
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2). It must stay in
                                // step with VALUE_FIELD_NUMBER.
                                case 18: {
                                    final String value_ = input
                                            .readStringRequireUtf8();

                                    this.value_ = value_;
                                    break;
                                }
                                // Fields with numbers this class does not know are kept in
                                // unknownFields rather than dropped, so writeTo re-emits them. A
                                // false result ends parsing of this message.
                                default: {
                                    if (!parseUnknownField(tag,
                                            input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so the parse error is
                            // wrapped in a RuntimeException. setUnfinishedMessage attaches the
                            // partly filled message so whatever was read before the failure stays
                            // reachable.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            // A plain I/O failure is turned into an InvalidProtocolBufferException
                            // first, so callers see a single error type either way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // after parsing, falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking creates the parser only once across threads. It
                    // relies on PARSER being volatile.
                    if (PARSER == null) {
                        synchronized (ContextInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // The message is always initialized (see IS_INITIALIZED), so the memoized flag is
                // fixed at 1 and setting it is ignored.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    break;
            }
            // Only unlisted method kinds reach this point. MERGE_FROM_STREAM falls through to
            // return DEFAULT_INSTANCE, and every other listed case returns directly.
            throw new UnsupportedOperationException();
        }

        public static ContextInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile is needed for the double-checked creation in GET_PARSER to publish a fully
         * built parser.
         */
        private static volatile Parser<ContextInfo> PARSER;

        public static Parser<ContextInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Both the message and its Builder implement this, so read-only code can accept either.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorReqInfoOrBuilder extends
            MessageLiteOrBuilder {

        String getActuatorId();

        ByteString getActuatorIdBytes();

        String getActuatorVersion();

        ByteString getActuatorVersionBytes();

        ExtraInfo getExtras(int index);

        int getExtrasCount();

        List<ExtraInfo> getExtrasList();

        ResInfo getInfoList(int index);

        int getInfoListCount();

        List<ResInfo> getInfoListList();

        ResInfo getUsingList(int index);

        int getUsingListCount();

        List<ResInfo> getUsingListList();
    }

    /**
     * Both the message and its Builder implement this, so read-only code can accept either.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ContextInfoOrBuilder extends
            MessageLiteOrBuilder {

        String getKey();

        ByteString
        getKeyBytes();

        String getValue();

        ByteString
        getValueBytes();
    }
}
