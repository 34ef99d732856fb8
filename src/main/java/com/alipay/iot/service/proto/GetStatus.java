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
public final class GetStatus {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_XDeviceManagerGetStatusResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_XDeviceManagerGetStatusResp_fieldAccessorTable;

    private GetStatus() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class XDeviceManagerGetStatusResp extends GeneratedMessageV3 implements XDeviceManagerGetStatusRespOrBuilder {
        private static final long serialVersionUID = 0;
        public static final int RV_FIELD_NUMBER = 1;
        private int rv_;
        private byte memoizedIsInitialized;
        private static final XDeviceManagerGetStatusResp DEFAULT_INSTANCE = new XDeviceManagerGetStatusResp();
        private static final Parser<XDeviceManagerGetStatusResp> PARSER = new AbstractParser<XDeviceManagerGetStatusResp>() {
            public XDeviceManagerGetStatusResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new XDeviceManagerGetStatusResp(input, extensionRegistry);
            }
        };

        private XDeviceManagerGetStatusResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private XDeviceManagerGetStatusResp() {
            this.memoizedIsInitialized = -1;
            this.rv_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private XDeviceManagerGetStatusResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;

                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.rv_ = input.readInt32();
                                break;
                            default:
                                if (!this.parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return GetStatus.internal_static_XDeviceManagerGetStatusResp_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return GetStatus.internal_static_XDeviceManagerGetStatusResp_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerGetStatusResp.class, Builder.class);
        }

        public final int getRv() {
            return this.rv_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.rv_ != 0) {
                output.writeInt32(1, this.rv_);
            }

            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.rv_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.rv_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof XDeviceManagerGetStatusResp)) {
                return super.equals(obj);
            } else {
                XDeviceManagerGetStatusResp other = (XDeviceManagerGetStatusResp) obj;
                boolean result = true;
                result = result && this.getRv() == other.getRv();
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public final int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getRv();
                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static XDeviceManagerGetStatusResp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (XDeviceManagerGetStatusResp) PARSER.parseFrom(data);
        }

        public static XDeviceManagerGetStatusResp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (XDeviceManagerGetStatusResp) PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerGetStatusResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (XDeviceManagerGetStatusResp) PARSER.parseFrom(data);
        }

        public static XDeviceManagerGetStatusResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (XDeviceManagerGetStatusResp) PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerGetStatusResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (XDeviceManagerGetStatusResp) PARSER.parseFrom(data);
        }

        public static XDeviceManagerGetStatusResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (XDeviceManagerGetStatusResp) PARSER.parseFrom(data, extensionRegistry);
        }

        public static XDeviceManagerGetStatusResp parseFrom(InputStream input) throws IOException {
            return (XDeviceManagerGetStatusResp) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static XDeviceManagerGetStatusResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (XDeviceManagerGetStatusResp) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static XDeviceManagerGetStatusResp parseDelimitedFrom(InputStream input) throws IOException {
            return (XDeviceManagerGetStatusResp) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static XDeviceManagerGetStatusResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (XDeviceManagerGetStatusResp) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static XDeviceManagerGetStatusResp parseFrom(CodedInputStream input) throws IOException {
            return (XDeviceManagerGetStatusResp) GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static XDeviceManagerGetStatusResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (XDeviceManagerGetStatusResp) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(XDeviceManagerGetStatusResp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected final Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static XDeviceManagerGetStatusResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<XDeviceManagerGetStatusResp> parser() {
            return PARSER;
        }

        public final Parser<XDeviceManagerGetStatusResp> getParserForType() {
            return PARSER;
        }

        public final XDeviceManagerGetStatusResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements XDeviceManagerGetStatusRespOrBuilder {
            private int rv_;

            public static final Descriptors.Descriptor getDescriptor() {
                return GetStatus.internal_static_XDeviceManagerGetStatusResp_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return GetStatus.internal_static_XDeviceManagerGetStatusResp_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerGetStatusResp.class, Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUseFieldBuilders = XDeviceManagerGetStatusResp.alwaysUseFieldBuilders;
            }

            public final Builder clear() {
                super.clear();
                this.rv_ = 0;
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return GetStatus.internal_static_XDeviceManagerGetStatusResp_descriptor;
            }

            public final XDeviceManagerGetStatusResp getDefaultInstanceForType() {
                return XDeviceManagerGetStatusResp.getDefaultInstance();
            }

            public final XDeviceManagerGetStatusResp build() {
                XDeviceManagerGetStatusResp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final XDeviceManagerGetStatusResp buildPartial() {
                XDeviceManagerGetStatusResp result = new XDeviceManagerGetStatusResp(this);
                result.rv_ = this.rv_;
                this.onBuilt();
                return result;
            }

            public final Builder clone() {
                return (Builder) super.clone();
            }

            public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public final Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof XDeviceManagerGetStatusResp) {
                    return this.mergeFrom((XDeviceManagerGetStatusResp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public final Builder mergeFrom(XDeviceManagerGetStatusResp other) {
                if (other == XDeviceManagerGetStatusResp.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getRv() != 0) {
                        this.setRv(other.getRv());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                XDeviceManagerGetStatusResp parsedMessage = null;

                try {
                    parsedMessage = XDeviceManagerGetStatusResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (XDeviceManagerGetStatusResp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final int getRv() {
                return this.rv_;
            }

            public final Builder setRv(int value) {
                this.rv_ = value;
                this.onChanged();
                return this;
            }

            public final Builder clearRv() {
                this.rv_ = 0;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface XDeviceManagerGetStatusRespOrBuilder extends MessageOrBuilder {
        int getRv();
    }

    static {
        String[] descriptorData = new String[]{"\n\u0010get_status.proto\")\n\u001bXDeviceManagerGetStatusResp\u0012\n\n\u0002rv\u0018\u0001 \u0001(\u0005B)\n\u001ccom.alipay.iot.service.protoB\tGetStatusb\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                GetStatus.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_XDeviceManagerGetStatusResp_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_XDeviceManagerGetStatusResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_XDeviceManagerGetStatusResp_descriptor, new String[]{"Rv"});
    }
}
