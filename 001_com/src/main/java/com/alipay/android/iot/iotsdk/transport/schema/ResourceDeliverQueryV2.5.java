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

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceRpcInfoOrBuilder extends MessageLiteOrBuilder {
        String getBundleName();

        ByteString getBundleNameBytes();

        String getDigest();

        ByteString getDigestBytes();

        String getDigestSign();

        ByteString getDigestSignBytes();

        String getDownloadUrl();

        ByteString getDownloadUrlBytes();

        String getExtInfo();

        ByteString getExtInfoBytes();

        String getIdentify();

        ByteString getIdentifyBytes();

        String getName();

        ByteString getNameBytes();

        long getPackageSize();

        String getType();

        ByteString getTypeBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceRpcInfo extends GeneratedMessageLite<ResourceRpcInfo, ResourceRpcInfo.Builder> implements ResourceRpcInfoOrBuilder {
        private static final ResourceRpcInfo DEFAULT_INSTANCE = new ResourceRpcInfo();
        private static volatile Parser<ResourceRpcInfo> PARSER;
        private String bundleName_ = "";
        private String digestSign_ = "";
        private String digest_ = "";
        private String downloadUrl_ = "";
        private String extInfo_ = "";
        private String identify_ = "";
        private String name_ = "";
        private long packageSize_;
        private String type_ = "";
        private String version_ = "";

        /**
         * The default instance holds "" in every string field, so clearing makes the field equal
         * to its default, and writeTo will then omit it.
         */
        private void clearName() {
            this.name_ = DEFAULT_INSTANCE.getName();
        }

        /**
         * This accepts only bytes that are valid UTF-8, so the getters can always re-encode the
         * stored String. A null value throws a NullPointerException and leaves the field
         * unchanged. The other *Bytes setters follow the same rules.
         */
        private void setNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.name_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getVersion() {
            return this.version_;
        }

        /**
         * A new UTF-8 ByteString is built from the stored String on every call. Nothing is cached
         * here.
         */
        public final ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
        }

        /**
         * A null value is rejected and never stored, so every string field stays non-null, with ""
         * as its empty state. writeTo relies on this when it calls isEmpty().
         */
        private void setVersion(String value) {
            if (value != null) {
                this.version_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearVersion() {
            this.version_ = DEFAULT_INSTANCE.getVersion();
        }

        private void setVersionBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.version_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getIdentify() {
            return this.identify_;
        }

        public final ByteString getIdentifyBytes() {
            return ByteString.copyFromUtf8(this.identify_);
        }

        private void setIdentify(String value) {
            if (value != null) {
                this.identify_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearIdentify() {
            this.identify_ = DEFAULT_INSTANCE.getIdentify();
        }

        private void setIdentifyBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.identify_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getDownloadUrl() {
            return this.downloadUrl_;
        }

        public final ByteString getDownloadUrlBytes() {
            return ByteString.copyFromUtf8(this.downloadUrl_);
        }

        private void setDownloadUrl(String value) {
            if (value != null) {
                this.downloadUrl_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearDownloadUrl() {
            this.downloadUrl_ = DEFAULT_INSTANCE.getDownloadUrl();
        }

        private void setDownloadUrlBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.downloadUrl_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final long getPackageSize() {
            return this.packageSize_;
        }

        /**
         * Any long is accepted, including negative values. Zero is the default, and writeTo omits
         * it.
         */
        private void setPackageSize(long value) {
            this.packageSize_ = value;
        }

        private void clearPackageSize() {
            this.packageSize_ = 0;
        }

        public final String getDigest() {
            return this.digest_;
        }

        public final ByteString getDigestBytes() {
            return ByteString.copyFromUtf8(this.digest_);
        }

        private void setDigest(String value) {
            if (value != null) {
                this.digest_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearDigest() {
            this.digest_ = DEFAULT_INSTANCE.getDigest();
        }

        private void setDigestBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.digest_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getDigestSign() {
            return this.digestSign_;
        }

        public final ByteString getDigestSignBytes() {
            return ByteString.copyFromUtf8(this.digestSign_);
        }

        private void setDigestSign(String value) {
            if (value != null) {
                this.digestSign_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearDigestSign() {
            this.digestSign_ = DEFAULT_INSTANCE.getDigestSign();
        }

        private void setDigestSignBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.digestSign_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getExtInfo() {
            return this.extInfo_;
        }

        public final ByteString getExtInfoBytes() {
            return ByteString.copyFromUtf8(this.extInfo_);
        }

        private void setExtInfo(String value) {
            if (value != null) {
                this.extInfo_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearExtInfo() {
            this.extInfo_ = DEFAULT_INSTANCE.getExtInfo();
        }

        private void setExtInfoBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.extInfo_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getBundleName() {
            return this.bundleName_;
        }

        public final ByteString getBundleNameBytes() {
            return ByteString.copyFromUtf8(this.bundleName_);
        }

        private void setBundleName(String value) {
            if (value != null) {
                this.bundleName_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearBundleName() {
            this.bundleName_ = DEFAULT_INSTANCE.getBundleName();
        }

        private void setBundleNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.bundleName_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Proto3 style: empty strings and a zero size are left out of the output, so an
         * all-default message serializes to no bytes apart from unknown fields. The fields are
         * written in ascending field number. getSerializedSize must apply the same skip rules, or
         * the cached size will not match the bytes written.
         */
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
            // packageSize_ is written as an unsigned 64-bit varint. A negative long still encodes,
            // but it takes the full 10 bytes and reads back as the same long bit pattern.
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
            if (!this.bundleName_.isEmpty()) {
                output.writeString(10, getBundleName());
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * The result is cached in memoizedSerializedSize, and -1 means not yet computed. Any
         * change to a field after the first call is not reflected in the cached value.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (!this.type_.isEmpty()) {
                size = CodedOutputStream.computeStringSize(1, getType()) + 0;
            } else {
                size = 0;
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
            if (!this.bundleName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getBundleName());
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public static ResourceRpcInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This reads a varint length prefix first and then exactly that many bytes. It is the
         * counterpart of writing messages one after another on a single stream.
         */
        public static ResourceRpcInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with a copy of the prototype's field values, so changes made through
         * it do not alter the prototype.
         */
        public static Builder newBuilder(ResourceRpcInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean z = true;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ResourceRpcInfo();
                // The result is always non-null, so every instance counts as initialized. This
                // message has no required fields to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // There are no repeated or map fields to freeze, so there is nothing to do here.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Each field takes the other message's value only as the visitor's presence flags
                // decide. A flag is true for a non-empty string or a non-zero size. When merging,
                // an empty or zero value in other leaves this message's value unchanged.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ResourceRpcInfo other = (ResourceRpcInfo) arg1;
                    this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !other.type_.isEmpty(), other.type_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                    this.identify_ = visitor.visitString(!this.identify_.isEmpty(), this.identify_, !other.identify_.isEmpty(), other.identify_);
                    this.downloadUrl_ = visitor.visitString(!this.downloadUrl_.isEmpty(), this.downloadUrl_, !other.downloadUrl_.isEmpty(), other.downloadUrl_);
                    this.packageSize_ = visitor.visitLong(this.packageSize_ != 0, this.packageSize_, other.packageSize_ != 0, other.packageSize_);
                    this.digest_ = visitor.visitString(!this.digest_.isEmpty(), this.digest_, !other.digest_.isEmpty(), other.digest_);
                    this.digestSign_ = visitor.visitString(!this.digestSign_.isEmpty(), this.digestSign_, !other.digestSign_.isEmpty(), other.digestSign_);
                    this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !other.extInfo_.isEmpty(), other.extInfo_);
                    this.bundleName_ = visitor.visitString(!this.bundleName_.isEmpty(), this.bundleName_, other.bundleName_.isEmpty() ? false : z, other.bundleName_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null extension registry is rejected with a NullPointerException further
                    // down, even though this message declares no extensions.
                    if (extensionRegistry != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                // The tag packs field number and wire type as (field << 3) | type.
                                // So string field 1 gives (1 << 3) | 2 = 10, field 10 gives 82,
                                // and varint field 6 gives (6 << 3) | 0 = 48. A case value must
                                // change whenever a field number or type changes. A tag of 0 means
                                // the input has ended.
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    // If a field appears more than once in the input, the last
                                    // value read replaces the earlier ones.
                                    case 10:
                                        this.type_ = input.readStringRequireUtf8();
                                        break;
                                    case 18:
                                        this.name_ = input.readStringRequireUtf8();
                                        break;
                                    case 26:
                                        this.version_ = input.readStringRequireUtf8();
                                        break;
                                    case 34:
                                        this.identify_ = input.readStringRequireUtf8();
                                        break;
                                    case 42:
                                        this.downloadUrl_ = input.readStringRequireUtf8();
                                        break;
                                    case 48:
                                        this.packageSize_ = input.readUInt64();
                                        break;
                                    case 58:
                                        this.digest_ = input.readStringRequireUtf8();
                                        break;
                                    case 66:
                                        this.digestSign_ = input.readStringRequireUtf8();
                                        break;
                                    case 74:
                                        this.extInfo_ = input.readStringRequireUtf8();
                                        break;
                                    case 82:
                                        this.bundleName_ = input.readStringRequireUtf8();
                                        break;
                                    // Tags not listed above are kept in unknownFields, so they are
                                    // written back out by writeTo. parseUnknownField returns false
                                    // on an end-group tag, which stops this loop.
                                    default:
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                            break;
                                        }
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        // merged in place; like GET_DEFAULT_INSTANCE, the default instance is returned
                        return DEFAULT_INSTANCE;
                    }
                    throw new NullPointerException();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // The parser is created lazily with double-checked locking. PARSER is
                    // volatile, so other threads see a fully built instance. Every call after the
                    // first returns the same parser.
                    if (PARSER == null) {
                        synchronized (ResourceRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Always reports 1 (initialized), which matches IS_INITIALIZED above, so the set
                // request below can be ignored.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ResourceRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResourceRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
