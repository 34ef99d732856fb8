package com.alipay.iot.service.proto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class RegisterApp {
    private static final Descriptors.Descriptor internal_static_XDeviceManagerRegisterAppRep_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_XDeviceManagerRegisterAppRep_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_XDeviceManagerRegisterAppResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_XDeviceManagerRegisterAppResp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0012register_app.proto\"m\n\u001cXDeviceManagerRegisterAppRep\u0012\r\n\u0005appid\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0003 \u0001(\t\u0012\r\n\u0005extra\u0018\u0004 \u0001(\t\u0012\u0010\n\bfilepath\u0018\u0005 \u0001(\t\"+\n\u001dXDeviceManagerRegisterAppResp\u0012\n\n\u0002rv\u0018\u0001 \u0001(\u0005B+\n\u001ccom.alipay.iot.service.protoB\u000bRegisterAppb\u0006proto3"}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                RegisterApp.descriptor = fileDescriptor;
                return null;
            }
        });
        internal_static_XDeviceManagerRegisterAppRep_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_XDeviceManagerRegisterAppRep_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_XDeviceManagerRegisterAppRep_descriptor, new String[]{"Appid", "Name", "Version", "Extra", "Filepath"});
        internal_static_XDeviceManagerRegisterAppResp_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_XDeviceManagerRegisterAppResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_XDeviceManagerRegisterAppResp_descriptor, new String[]{"Rv"});
    }

    private RegisterApp() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface XDeviceManagerRegisterAppRepOrBuilder extends MessageOrBuilder {
        String getAppid();

        ByteString getAppidBytes();

        String getExtra();

        ByteString getExtraBytes();

        String getFilepath();

        ByteString getFilepathBytes();

        String getName();

        ByteString getNameBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class XDeviceManagerRegisterAppRep extends GeneratedMessageV3 implements XDeviceManagerRegisterAppRepOrBuilder {
        public static final int APPID_FIELD_NUMBER = 1;
        public static final int EXTRA_FIELD_NUMBER = 4;
        public static final int FILEPATH_FIELD_NUMBER = 5;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int VERSION_FIELD_NUMBER = 3;
        private static final XDeviceManagerRegisterAppRep DEFAULT_INSTANCE = new XDeviceManagerRegisterAppRep();
        private static final Parser<XDeviceManagerRegisterAppRep> PARSER = new AbstractParser<XDeviceManagerRegisterAppRep>() {
            public final XDeviceManagerRegisterAppRep parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new XDeviceManagerRegisterAppRep(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private volatile Object appid_;
        private volatile Object extra_;
        private volatile Object filepath_;
        private byte memoizedIsInitialized = -1;
        private volatile Object name_;
        private volatile Object version_;

        private XDeviceManagerRegisterAppRep(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private XDeviceManagerRegisterAppRep() {
            this.appid_ = "";
            this.name_ = "";
            this.version_ = "";
            this.extra_ = "";
            this.filepath_ = "";
        }

        private XDeviceManagerRegisterAppRep(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 10) {
                                this.appid_ = input.readStringRequireUtf8();
                            } else if (tag == 18) {
                                this.name_ = input.readStringRequireUtf8();
                            } else if (tag == 26) {
                                this.version_ = input.readStringRequireUtf8();
                            } else if (tag == 34) {
                                this.extra_ = input.readStringRequireUtf8();
                            } else if (tag != 42) {
                                if (!parseUnknownFieldProto3(input, unknownFields2, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.filepath_ = input.readStringRequireUtf8();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RegisterApp.internal_static_XDeviceManagerRegisterAppRep_descriptor;
        }

        public static XDeviceManagerRegisterAppRep parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppRep parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static XDeviceManagerRegisterAppRep parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static XDeviceManagerRegisterAppRep parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(XDeviceManagerRegisterAppRep prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static XDeviceManagerRegisterAppRep getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<XDeviceManagerRegisterAppRep> parser() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RegisterApp.internal_static_XDeviceManagerRegisterAppRep_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerRegisterAppRep.class, Builder.class);
        }

        public final String getAppid() {
            Object ref = this.appid_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.appid_ = s;
            return s;
        }

        public final ByteString getAppidBytes() {
            Object ref = this.appid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.appid_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public final String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.name_ = s;
            return s;
        }

        public final ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public final String getVersion() {
            Object ref = this.version_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.version_ = s;
            return s;
        }

        public final ByteString getVersionBytes() {
            Object ref = this.version_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.version_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public final String getExtra() {
            Object ref = this.extra_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.extra_ = s;
            return s;
        }

        public final ByteString getExtraBytes() {
            Object ref = this.extra_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.extra_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public final String getFilepath() {
            Object ref = this.filepath_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.filepath_ = s;
            return s;
        }

        public final ByteString getFilepathBytes() {
            Object ref = this.filepath_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.filepath_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!getAppidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.appid_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.name_);
            }
            if (!getVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.version_);
            }
            if (!getExtraBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.extra_);
            }
            if (!getFilepathBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.filepath_);
            }
            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!getAppidBytes().isEmpty()) {
                size2 = 0 + GeneratedMessageV3.computeStringSize(1, this.appid_);
            }
            if (!getNameBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(2, this.name_);
            }
            if (!getVersionBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(3, this.version_);
            }
            if (!getExtraBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(4, this.extra_);
            }
            if (!getFilepathBytes().isEmpty()) {
                size2 += GeneratedMessageV3.computeStringSize(5, this.filepath_);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof XDeviceManagerRegisterAppRep)) {
                return super.equals(obj);
            }
            XDeviceManagerRegisterAppRep other = (XDeviceManagerRegisterAppRep) obj;
            if (getAppid().equals(other.getAppid()) && getName().equals(other.getName()) && getVersion().equals(other.getVersion()) && getExtra().equals(other.getExtra()) && getFilepath().equals(other.getFilepath()) && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        public final int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getAppid().hashCode()) * 37) + 2) * 53) + getName().hashCode()) * 37) + 3) * 53) + getVersion().hashCode()) * 37) + 4) * 53) + getExtra().hashCode()) * 37) + 5) * 53) + getFilepath().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public final Parser<XDeviceManagerRegisterAppRep> getParserForType() {
            return PARSER;
        }

        public final XDeviceManagerRegisterAppRep getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements XDeviceManagerRegisterAppRepOrBuilder {
            private Object appid_;
            private Object extra_;
            private Object filepath_;
            private Object name_;
            private Object version_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RegisterApp.internal_static_XDeviceManagerRegisterAppRep_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RegisterApp.internal_static_XDeviceManagerRegisterAppRep_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerRegisterAppRep.class, Builder.class);
            }

            private Builder() {
                this.appid_ = "";
                this.name_ = "";
                this.version_ = "";
                this.extra_ = "";
                this.filepath_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.appid_ = "";
                this.name_ = "";
                this.version_ = "";
                this.extra_ = "";
                this.filepath_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = XDeviceManagerRegisterAppRep.alwaysUseFieldBuilders;
            }

            public final Builder clear() {
                super.clear();
                this.appid_ = "";
                this.name_ = "";
                this.version_ = "";
                this.extra_ = "";
                this.filepath_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return RegisterApp.internal_static_XDeviceManagerRegisterAppRep_descriptor;
            }

            public final XDeviceManagerRegisterAppRep getDefaultInstanceForType() {
                return XDeviceManagerRegisterAppRep.getDefaultInstance();
            }

            public final XDeviceManagerRegisterAppRep build() {
                XDeviceManagerRegisterAppRep result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public final XDeviceManagerRegisterAppRep buildPartial() {
                XDeviceManagerRegisterAppRep result = new XDeviceManagerRegisterAppRep(this);
                result.appid_ = this.appid_;
                result.name_ = this.name_;
                result.version_ = this.version_;
                result.extra_ = this.extra_;
                result.filepath_ = this.filepath_;
                onBuilt();
                return result;
            }

            public final Builder clone() {
                return super.clone();
            }

            public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public final Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof XDeviceManagerRegisterAppRep) {
                    return mergeFrom((XDeviceManagerRegisterAppRep) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(XDeviceManagerRegisterAppRep other) {
                if (other == XDeviceManagerRegisterAppRep.getDefaultInstance()) {
                    return this;
                }
                if (!other.getAppid().isEmpty()) {
                    this.appid_ = other.appid_;
                    onChanged();
                }
                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    onChanged();
                }
                if (!other.getVersion().isEmpty()) {
                    this.version_ = other.version_;
                    onChanged();
                }
                if (!other.getExtra().isEmpty()) {
                    this.extra_ = other.extra_;
                    onChanged();
                }
                if (!other.getFilepath().isEmpty()) {
                    this.filepath_ = other.filepath_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                XDeviceManagerRegisterAppRep parsedMessage = null;
                XDeviceManagerRegisterAppRep parsedMessage2;
                try {
                    try {
                        parsedMessage2 = (XDeviceManagerRegisterAppRep) XDeviceManagerRegisterAppRep.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (XDeviceManagerRegisterAppRep) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // keep whatever was parsed before the failure
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public final String getAppid() {
                Object ref = this.appid_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.appid_ = s;
                return s;
            }

            public final ByteString getAppidBytes() {
                Object ref = this.appid_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.appid_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public final Builder setAppid(String value) {
                if (value != null) {
                    this.appid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder clearAppid() {
                this.appid_ = XDeviceManagerRegisterAppRep.getDefaultInstance().getAppid();
                onChanged();
                return this;
            }

            public final Builder setAppidBytes(ByteString value) {
                if (value != null) {
                    XDeviceManagerRegisterAppRep.checkByteStringIsUtf8(value);
                    this.appid_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final String getName() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.name_ = s;
                return s;
            }

            public final ByteString getNameBytes() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.name_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public final Builder setName(String value) {
                if (value != null) {
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder clearName() {
                this.name_ = XDeviceManagerRegisterAppRep.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public final Builder setNameBytes(ByteString value) {
                if (value != null) {
                    XDeviceManagerRegisterAppRep.checkByteStringIsUtf8(value);
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final String getVersion() {
                Object ref = this.version_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.version_ = s;
                return s;
            }

            public final ByteString getVersionBytes() {
                Object ref = this.version_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.version_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public final Builder setVersion(String value) {
                if (value != null) {
                    this.version_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder clearVersion() {
                this.version_ = XDeviceManagerRegisterAppRep.getDefaultInstance().getVersion();
                onChanged();
                return this;
            }

            public final Builder setVersionBytes(ByteString value) {
                if (value != null) {
                    XDeviceManagerRegisterAppRep.checkByteStringIsUtf8(value);
                    this.version_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final String getExtra() {
                Object ref = this.extra_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.extra_ = s;
                return s;
            }

            public final ByteString getExtraBytes() {
                Object ref = this.extra_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.extra_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public final Builder setExtra(String value) {
                if (value != null) {
                    this.extra_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder clearExtra() {
                this.extra_ = XDeviceManagerRegisterAppRep.getDefaultInstance().getExtra();
                onChanged();
                return this;
            }

            public final Builder setExtraBytes(ByteString value) {
                if (value != null) {
                    XDeviceManagerRegisterAppRep.checkByteStringIsUtf8(value);
                    this.extra_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final String getFilepath() {
                Object ref = this.filepath_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.filepath_ = s;
                return s;
            }

            public final ByteString getFilepathBytes() {
                Object ref = this.filepath_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.filepath_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            public final Builder setFilepath(String value) {
                if (value != null) {
                    this.filepath_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder clearFilepath() {
                this.filepath_ = XDeviceManagerRegisterAppRep.getDefaultInstance().getFilepath();
                onChanged();
                return this;
            }

            public final Builder setFilepathBytes(ByteString value) {
                if (value != null) {
                    XDeviceManagerRegisterAppRep.checkByteStringIsUtf8(value);
                    this.filepath_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface XDeviceManagerRegisterAppRespOrBuilder extends MessageOrBuilder {
        int getRv();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class XDeviceManagerRegisterAppResp extends GeneratedMessageV3 implements XDeviceManagerRegisterAppRespOrBuilder {
        private static final XDeviceManagerRegisterAppResp DEFAULT_INSTANCE = new XDeviceManagerRegisterAppResp();
        private static final Parser<XDeviceManagerRegisterAppResp> PARSER = new AbstractParser<XDeviceManagerRegisterAppResp>() {
            public final XDeviceManagerRegisterAppResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new XDeviceManagerRegisterAppResp(input, extensionRegistry);
            }
        };
        public static final int RV_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private int rv_;

        private XDeviceManagerRegisterAppResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private XDeviceManagerRegisterAppResp() {
            this.rv_ = 0;
        }

        private XDeviceManagerRegisterAppResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields2 = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag != 8) {
                                if (!parseUnknownFieldProto3(input, unknownFields2, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.rv_ = input.readInt32();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    this.unknownFields = unknownFields2.build();
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            this.unknownFields = unknownFields2.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RegisterApp.internal_static_XDeviceManagerRegisterAppResp_descriptor;
        }

        public static XDeviceManagerRegisterAppResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static XDeviceManagerRegisterAppResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static XDeviceManagerRegisterAppResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(XDeviceManagerRegisterAppResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static XDeviceManagerRegisterAppResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<XDeviceManagerRegisterAppResp> parser() {
            return PARSER;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return RegisterApp.internal_static_XDeviceManagerRegisterAppResp_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerRegisterAppResp.class, Builder.class);
        }

        public final int getRv() {
            return this.rv_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            int i = this.rv_;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            int i = this.rv_;
            if (i != 0) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, i);
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSize = size3;
            return size3;
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof XDeviceManagerRegisterAppResp)) {
                return super.equals(obj);
            }
            XDeviceManagerRegisterAppResp other = (XDeviceManagerRegisterAppResp) obj;
            if (getRv() == other.getRv() && this.unknownFields.equals(other.unknownFields)) {
                return true;
            }
            return false;
        }

        public final int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getRv()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        public final Parser<XDeviceManagerRegisterAppResp> getParserForType() {
            return PARSER;
        }

        public final XDeviceManagerRegisterAppResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements XDeviceManagerRegisterAppRespOrBuilder {
            private int rv_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RegisterApp.internal_static_XDeviceManagerRegisterAppResp_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return RegisterApp.internal_static_XDeviceManagerRegisterAppResp_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerRegisterAppResp.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = XDeviceManagerRegisterAppResp.alwaysUseFieldBuilders;
            }

            public final Builder clear() {
                super.clear();
                this.rv_ = 0;
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return RegisterApp.internal_static_XDeviceManagerRegisterAppResp_descriptor;
            }

            public final XDeviceManagerRegisterAppResp getDefaultInstanceForType() {
                return XDeviceManagerRegisterAppResp.getDefaultInstance();
            }

            public final XDeviceManagerRegisterAppResp build() {
                XDeviceManagerRegisterAppResp result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public final XDeviceManagerRegisterAppResp buildPartial() {
                XDeviceManagerRegisterAppResp result = new XDeviceManagerRegisterAppResp(this);
                result.rv_ = this.rv_;
                onBuilt();
                return result;
            }

            public final Builder clone() {
                return super.clone();
            }

            public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public final Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof XDeviceManagerRegisterAppResp) {
                    return mergeFrom((XDeviceManagerRegisterAppResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final Builder mergeFrom(XDeviceManagerRegisterAppResp other) {
                if (other == XDeviceManagerRegisterAppResp.getDefaultInstance()) {
                    return this;
                }
                if (other.getRv() != 0) {
                    setRv(other.getRv());
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                XDeviceManagerRegisterAppResp parsedMessage = null;
                XDeviceManagerRegisterAppResp parsedMessage2;
                try {
                    try {
                        parsedMessage2 = (XDeviceManagerRegisterAppResp) XDeviceManagerRegisterAppResp.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (XDeviceManagerRegisterAppResp) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // keep whatever was parsed before the failure
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public final int getRv() {
                return this.rv_;
            }

            public final Builder setRv(int value) {
                this.rv_ = value;
                onChanged();
                return this;
            }

            public final Builder clearRv() {
                this.rv_ = 0;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
