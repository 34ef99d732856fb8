package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQuery {
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceRpcInfo extends
            GeneratedMessageLite<ResourceRpcInfo, ResourceRpcInfo.Builder> implements
            ResourceRpcInfoOrBuilder {

        private String type_ = "";
        private String name_ = "";
        private String version_ = "";
        private String identify_ = "";
        private String downloadUrl_ = "";
        private long packageSize_;
        private String digest_ = "";
        private String digestSign_ = "";
        private String extInfo_ = "";

        @Override
        public final ByteString getDigestSignBytes() {
            // Builds a new ByteString from the UTF-8 encoding on every call; nothing is cached.
            return ByteString.copyFromUtf8(this.digestSign_);
        }

        /**
         * Reached through Builder.setDigestSign after copyOnWrite. Null is rejected with
         * NullPointerException, so use clearDigestSign or an empty string to unset the field.
         */
        private void setDigestSign(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.digestSign_ = value;
        }

        private void clearDigestSign() {
            // Resets to the default instance's value, the empty string, which writeTo then skips.
            this.digestSign_ = getDefaultInstance().getDigestSign();
        }

        private void setDigestSignBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException on bytes that are not valid UTF-8, before the field
            // is changed.
            checkByteStringIsUtf8(value);
            this.digestSign_ = value.toStringUtf8();
        }

        @Override
        public final String getExtInfo() {
            return this.extInfo_;
        }

        @Override
        public final ByteString getExtInfoBytes() {
            return ByteString.copyFromUtf8(this.extInfo_);
        }

        /**
         * Null is rejected. An empty string counts as unset and is not serialised.
         */
        private void setExtInfo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.extInfo_ = value;
        }

        private void clearExtInfo() {
            this.extInfo_ = getDefaultInstance().getExtInfo();
        }

        private void setExtInfoBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.extInfo_ = value.toStringUtf8();
        }

        /**
         * Fields at their default, an empty string or zero, are not written at all. An empty
         * message serialises to no bytes apart from unknown fields. Fields go out in field-number
         * order.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.type_.isEmpty()) {
                output.writeString(1, getType());
            }
            if (!this.name_.isEmpty()) {
                output.writeString(2, getName());
            }
            if (!this.version_.isEmpty()) {
                output.writeString(3, getVersion());
            }
            if (!this.identify_.isEmpty()) {
                output.writeString(4, getIdentify());
            }
            if (!this.downloadUrl_.isEmpty()) {
                output.writeString(5, getDownloadUrl());
            }
            // A negative packageSize_ is still written, and as an unsigned varint it takes the
            // full ten bytes.
            if (this.packageSize_ != 0) {
                output.writeUInt64(6, this.packageSize_);
            }
            if (!this.digest_.isEmpty()) {
                output.writeString(7, getDigest());
            }
            if (!this.digestSign_.isEmpty()) {
                output.writeString(8, getDigestSign());
            }
            if (!this.extInfo_.isEmpty()) {
                output.writeString(9, getExtInfo());
            }
            // Unknown fields kept from parsing go out last, after all known fields.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks the size as not yet computed. Each skip condition below must match writeTo,
            // or the length computed here will not agree with the bytes written.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.type_.isEmpty()) {
                    // The count covers the tag, the varint length and the UTF-8 bytes: "abc" in
                    // field 1 costs 1 + 1 + 3 = 5 bytes.
                    size += CodedOutputStream.computeStringSize(1, getType());
                }
                if (!this.name_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, getName());
                }
                if (!this.version_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, getVersion());
                }
                if (!this.identify_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, getIdentify());
                }
                if (!this.downloadUrl_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(5, getDownloadUrl());
                }
                if (this.packageSize_ != 0) {
                    // For example, a size of 300 costs one tag byte plus a two-byte varint, three
                    // bytes in all.
                    size += CodedOutputStream.computeUInt64Size(6, this.packageSize_);
                }
                if (!this.digest_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(7, getDigest());
                }
                if (!this.digestSign_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(8, getDigestSign());
                }
                if (!this.extInfo_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(9, getExtInfo());
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Each parseFrom overload fills a fresh instance made from DEFAULT_INSTANCE. It throws
         * InvalidProtocolBufferException on malformed input or on invalid UTF-8 in a string field.
         */
        public static ResourceRpcInfo parseFrom(
                ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(
                ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The InputStream overloads read to the end of the stream. Use parseDelimitedFrom to read
         * one message from a stream that carries several.
         */
        public static ResourceRpcInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes, so several messages can
         * share one stream. At the end of the stream it returns null instead of throwing.
         */
        public static ResourceRpcInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(
                CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an empty message. The builder copies before its first write, so
            // DEFAULT_INSTANCE itself is never changed.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResourceRpcInfo prototype) {
            // Starts with the prototype's field values, and the prototype is not changed by later
            // setters.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Mutable front for ResourceRpcInfo. Each setter calls copyOnWrite before touching
         * instance, so a message returned by an earlier build does not see later changes.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ResourceRpcInfo, Builder> implements
                ResourceRpcInfoOrBuilder {
            // Construct using ResourceDeliverQuery.ResourceRpcInfo.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string type = 1;</code>
             */
            @Override
            public final String getType() {
                return instance.getType();
            }

            /**
             * <code>string type = 1;</code>
             */
            @Override
            public final ByteString getTypeBytes() {
                return instance.getTypeBytes();
            }

            /**
             * <code>string type = 1;</code>
             */
            public final Builder setType(String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            /**
             * <code>string type = 1;</code>
             */
            public final Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
             * <code>string type = 1;</code>
             */
            public final Builder setTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            /**
             * <code>string name = 2;</code>
             */
            @Override
            public final String getName() {
                return instance.getName();
            }

            /**
             * <code>string name = 2;</code>
             */
            @Override
            public final ByteString getNameBytes() {
                return instance.getNameBytes();
            }

            /**
             * <code>string name = 2;</code>
             */
            public final Builder setName(String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            /**
             * <code>string name = 2;</code>
             */
            public final Builder clearName() {
                copyOnWrite();
                instance.clearName();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             */
            public final Builder setNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final String getVersion() {
                return instance.getVersion();
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string identify = 4;</code>
             */
            @Override
            public final String getIdentify() {
                return instance.getIdentify();
            }

            /**
             * <code>string identify = 4;</code>
             */
            @Override
            public final ByteString getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }

            /**
             * <code>string identify = 4;</code>
             */
            public final Builder setIdentify(String value) {
                copyOnWrite();
                instance.setIdentify(value);
                return this;
            }

            /**
             * <code>string identify = 4;</code>
             */
            public final Builder clearIdentify() {
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }

            /**
             * <code>string identify = 4;</code>
             */
            public final Builder setIdentifyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setIdentifyBytes(value);
                return this;
            }

            @Override
            public final String getDownloadUrl() {
                return instance.getDownloadUrl();
            }

            @Override
            public final ByteString getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }

            /**
             * A null value throws NullPointerException; use clearDownloadUrl to unset the field.
             */
            public final Builder setDownloadUrl(String value) {
                copyOnWrite();
                instance.setDownloadUrl(value);
                return this;
            }

            public final Builder clearDownloadUrl() {
                copyOnWrite();
                instance.clearDownloadUrl();
                return this;
            }

            public final Builder setDownloadUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDownloadUrlBytes(value);
                return this;
            }

            @Override
            public final long getPackageSize() {
                return instance.getPackageSize();
            }

            /**
             * Any long is accepted. Zero is the same as unset and is not serialised.
             */
            public final Builder setPackageSize(long value) {
                copyOnWrite();
                instance.setPackageSize(value);
                return this;
            }

            public final Builder clearPackageSize() {
                copyOnWrite();
                instance.clearPackageSize();
                return this;
            }

            /**
             * <code>string digest = 7;</code>
             */
            @Override
            public final String getDigest() {
                return instance.getDigest();
            }

            /**
             * <code>string digest = 7;</code>
             */
            @Override
            public final ByteString getDigestBytes() {
                return instance.getDigestBytes();
            }

            /**
             * <code>string digest = 7;</code>
             */
            public final Builder setDigest(String value) {
                copyOnWrite();
                instance.setDigest(value);
                return this;
            }

            /**
             * <code>string digest = 7;</code>
             */
            public final Builder clearDigest() {
                copyOnWrite();
                instance.clearDigest();
                return this;
            }

            /**
             * <code>string digest = 7;</code>
             */
            public final Builder setDigestBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDigestBytes(value);
                return this;
            }

            @Override
            public final String getDigestSign() {
                return instance.getDigestSign();
            }

            @Override
            public final ByteString getDigestSignBytes() {
                return instance.getDigestSignBytes();
            }

            public final Builder setDigestSign(String value) {
                copyOnWrite();
                instance.setDigestSign(value);
                return this;
            }

            public final Builder clearDigestSign() {
                copyOnWrite();
                instance.clearDigestSign();
                return this;
            }

            public final Builder setDigestSignBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDigestSignBytes(value);
                return this;
            }

            @Override
            public final String getExtInfo() {
                return instance.getExtInfo();
            }

            @Override
            public final ByteString getExtInfoBytes() {
                return instance.getExtInfoBytes();
            }

            public final Builder setExtInfo(String value) {
                copyOnWrite();
                instance.setExtInfo(value);
                return this;
            }

            public final Builder clearExtInfo() {
                copyOnWrite();
                instance.clearExtInfo();
                return this;
            }

            public final Builder setExtInfoBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setExtInfoBytes(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResourceRpcInfo();
                }
                // A non-null return reports the message as initialized. Every field here has a
                // default, so the check passes, matching the memoized value of 1 below.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are no repeated fields or sub-messages to freeze, so nothing is done here.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges other into this. A string counts as set only when it is non-empty, and
                // the size only when it is non-zero. An empty or zero value in other therefore
                // never overwrites a value held here.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResourceRpcInfo other = (ResourceRpcInfo) arg1;
                    this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !other.type_.isEmpty(), other.type_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                    this.identify_ = visitor.visitString(!this.identify_.isEmpty(), this.identify_, !other.identify_.isEmpty(), other.identify_);
                    this.downloadUrl_ = visitor.visitString(!this.downloadUrl_.isEmpty(), this.downloadUrl_, !other.downloadUrl_
                            .isEmpty(), other.downloadUrl_);
                    this.packageSize_ = visitor.visitLong(this.packageSize_ != 0L, this.packageSize_, other.packageSize_ != 0L, other.packageSize_);
                    this.digest_ = visitor.visitString(!this.digest_.isEmpty(), this.digest_, !other.digest_.isEmpty(), other.digest_);
                    this.digestSign_ = visitor.visitString(!this.digestSign_.isEmpty(), this.digestSign_, !other.digestSign_.isEmpty(),
                            other.digestSign_);
                    this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !other.extInfo_.isEmpty(), other.extInfo_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // arg1 is the extension registry, and a null one is refused even though this
                    // message reads no extensions.
                    if (arg1 == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                default: {
                                    // Unrecognised tags are kept in unknownFields and written back
                                    // out by writeTo. A false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // readTag returns 0 at the end of input, which ends the loop
                                // normally.
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // A tag is the field number shifted left three bits plus the wire
                                // type. Field 1 as a length-delimited string is 1 << 3 | 2 = 10,
                                // and so on up to field 9 as 74. These tags must match the field
                                // numbers that writeTo passes to writeString.
                                case 10: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on invalid UTF-8, and the handler below catches it.
                                    this.type_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    this.version_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    this.identify_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    this.downloadUrl_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Field 6 is a varint, wire type 0, so its tag is 6 << 3 | 0 = 48.
                                // readUInt64 keeps all 64 bits, so a size above Long.MAX_VALUE
                                // comes back negative.
                                case 48: {

                                    this.packageSize_ = input.readUInt64();
                                    break;
                                }
                                case 58: {
                                    this.digest_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    this.digestSign_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {
                                    this.extInfo_ = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the parse error in an unchecked exception so it can leave
                            // dynamicMethod, which declares no checked exceptions. The partly
                            // filled message is attached to it for the caller.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                // When the read loop ends, MERGE_FROM_STREAM has no return of its own and falls
                // into this case. It therefore returns the default instance, and the parsed values
                // stay in this object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and the lock lets at most one be
                    // created.
                    if (PARSER == null) {
                        synchronized (ResourceRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ResourceRpcInfo>(DEFAULT_INSTANCE);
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

        private static final ResourceRpcInfo DEFAULT_INSTANCE;
        /**
         * Created lazily in GET_PARSER.
         */
        private static volatile Parser<ResourceRpcInfo> PARSER;

        static {
            // The default instance backs getDefaultInstance, every parseFrom, newBuilder and the
            // clear methods, so it is built once when the class loads.
            DEFAULT_INSTANCE = new ResourceRpcInfo();
        }

        public static ResourceRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResourceRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by ResourceRpcInfo and its Builder, so callers can read fields without
     * knowing which one they hold.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceRpcInfoOrBuilder extends MessageLiteOrBuilder {
        /**
         * Field 9, a string; empty when unset.
         */
        String getExtInfo();
        ByteString getExtInfoBytes();
        /**
         * <code>string type = 1;</code>
         */
        String getType();

        /**
         * <code>string type = 1;</code>
         */
        ByteString getTypeBytes();

        /**
         * <code>string name = 2;</code>
         */
        String getName();

        /**
         * <code>string name = 2;</code>
         */
        ByteString getNameBytes();

        /**
         * <code>string version = 3;</code>
         */
        String getVersion();

        /**
         * <code>string version = 3;</code>
         */
        ByteString getVersionBytes();

        /**
         * <code>string identify = 4;</code>
         */
        String getIdentify();

        /**
         * <code>string identify = 4;</code>
         */
        ByteString getIdentifyBytes();

        /**
         * Field 5, a string; empty when unset.
         */
        String getDownloadUrl();

        ByteString getDownloadUrlBytes();

        /**
         * Field 6, written as an unsigned 64-bit varint; zero when unset.
         */
        long getPackageSize();

        /**
         * <code>string digest = 7;</code>
         */
        String getDigest();

        /**
         * <code>string digest = 7;</code>
         */
        ByteString getDigestBytes();

        /**
         * Field 8, a string; empty when unset.
         */
        String getDigestSign();

        ByteString getDigestSignBytes();
    }

    /**
     * Request message. The FIELD_NUMBER constants are the wire field numbers; fields 1 to 4 are
     * strings and fields 5 to 8 are repeated messages.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceDeliverQueryRequest extends
            GeneratedMessageLite<ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements
            ResourceDeliverQueryRequestOrBuilder {

        private static volatile Parser<ResourceDeliverQueryRequest> PARSER;
        /**
         * This initialiser sits before the static block below, and static initialisers run in
         * textual order. The instance therefore exists when makeImmutable runs on it, and moving
         * the block above this line would call it on null.
         */
        private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE = new ResourceDeliverQueryRequest();

        private int bitField0_;
        public static final int SDKVERSION_FIELD_NUMBER = 1;
        private String sdkVersion_;
        public static final int OSTYPE_FIELD_NUMBER = 2;
        private String osType_;
        public static final int OSVERSION_FIELD_NUMBER = 3;
        private String osVersion_;
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private String timestamp_;
        public static final int RESINFOS_FIELD_NUMBER = 5;
        private Internal.ProtobufList<ResInfo> resInfos_;
        public static final int EXTRAS_FIELD_NUMBER = 6;
        private Internal.ProtobufList<ExtraInfo> extras_;
        public static final int INFOLIST_FIELD_NUMBER = 7;
        private Internal.ProtobufList<ActuatorReqInfo> infoList_;
        public static final int CONTEXTS_FIELD_NUMBER = 8;
        private Internal.ProtobufList<ContextInfo> contexts_;

        static {
            // Freezes the shared default so its lists cannot be changed through it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        @Override
        public final String getSdkVersion() {
            return this.sdkVersion_;
        }

        /**
         * Strings start empty, meaning unset. Lists start as the shared empty ProtobufList, which
         * is immutable, so adding to one needs a mutable copy first.
         */
        private ResourceDeliverQueryRequest() {
            this.sdkVersion_ = "";
            this.osType_ = "";
            this.osVersion_ = "";
            this.timestamp_ = "";
            this.resInfos_ = emptyProtobufList();
            this.extras_ = emptyProtobufList();
            this.infoList_ = emptyProtobufList();
            this.contexts_ = emptyProtobufList();
        }
    }
}
