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
public final class UnregisterApp {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable;

    static {
        String[] array = new String[1];
        array[0] = "\n\u0014unregister_app.proto\"/\n\u001eXDeviceManagerUnRegisterAppRep\u0012\r\n\u0005appid\u0018\u0001 \u0001(\t\"-\n\u001fXDeviceManagerUnRegisterAppResp\u0012\n\n\u0002rv\u0018\u0001 \u0001(\u0005B-\n\u001ccom.alipay.iot.service.protoB\rUnregisterAppb\u0006proto3";
        Descriptors.FileDescriptor.InternalDescriptorAssigner internalDescriptorAssigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                UnregisterApp.descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(array, new Descriptors.FileDescriptor[0], internalDescriptorAssigner);
        internal_static_XDeviceManagerUnRegisterAppRep_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_XDeviceManagerUnRegisterAppRep_descriptor, new String[]{"Appid"});
        internal_static_XDeviceManagerUnRegisterAppResp_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_XDeviceManagerUnRegisterAppResp_descriptor, new String[]{"Rv"});
    }

    private UnregisterApp() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface XDeviceManagerUnRegisterAppRepOrBuilder extends MessageOrBuilder {
        String getAppid();

        ByteString getAppidBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class XDeviceManagerUnRegisterAppRep extends GeneratedMessageV3 implements XDeviceManagerUnRegisterAppRepOrBuilder {
        public static final int APPID_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final XDeviceManagerUnRegisterAppRep DEFAULT_INSTANCE = new XDeviceManagerUnRegisterAppRep();
        private static final Parser<XDeviceManagerUnRegisterAppRep> PARSER = new AbstractParser<XDeviceManagerUnRegisterAppRep>() {
            @Override
            public XDeviceManagerUnRegisterAppRep parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new XDeviceManagerUnRegisterAppRep(codedInputStream, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized = -1;
        private volatile Object appid_;

        private XDeviceManagerUnRegisterAppRep() {
            this.appid_ = "";
        }

        private XDeviceManagerUnRegisterAppRep(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private XDeviceManagerUnRegisterAppRep(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite != null) {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag != 10) {
                                    if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                        done = true;
                                    }
                                } else {
                                    this.appid_ = codedInputStream.readStringRequireUtf8();
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static XDeviceManagerUnRegisterAppRep parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(XDeviceManagerUnRegisterAppRep xDeviceManagerUnRegisterAppRep) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(xDeviceManagerUnRegisterAppRep);
        }

        public static XDeviceManagerUnRegisterAppRep parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static XDeviceManagerUnRegisterAppRep parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppRep getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<XDeviceManagerUnRegisterAppRep> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof XDeviceManagerUnRegisterAppRep)) {
                return super.equals(obj);
            }
            XDeviceManagerUnRegisterAppRep xDeviceManagerUnRegisterAppRep = (XDeviceManagerUnRegisterAppRep) obj;
            return getAppid().equals(xDeviceManagerUnRegisterAppRep.getAppid()) && this.unknownFields.equals(xDeviceManagerUnRegisterAppRep.unknownFields);
        }

        @Override
        public XDeviceManagerUnRegisterAppRep getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public String getAppid() {
            Object obj = this.appid_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.appid_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public ByteString getAppidBytes() {
            Object obj = this.appid_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.appid_ = copyFromUtf8;
            return copyFromUtf8;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!getAppidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.appid_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeStringSize = (getAppidBytes().isEmpty() ? 0 : GeneratedMessageV3.computeStringSize(1, this.appid_)) + this.unknownFields.getSerializedSize();
            this.memoizedSize = computeStringSize;
            return computeStringSize;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerUnRegisterAppRep.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte state = this.memoizedIsInitialized;
            if (state == 1) {
                return true;
            }
            if (state == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Parser<XDeviceManagerUnRegisterAppRep> getParserForType() {
            return PARSER;
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = (((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + getAppid().hashCode()) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements XDeviceManagerUnRegisterAppRepOrBuilder {
            private Object appid_;

            private Builder() {
                this.appid_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.appid_ = "";
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = XDeviceManagerUnRegisterAppRep.alwaysUseFieldBuilders;
            }

            public Builder clearAppid() {
                this.appid_ = XDeviceManagerUnRegisterAppRep.getDefaultInstance().getAppid();
                onChanged();
                return this;
            }

            @Override
            public XDeviceManagerUnRegisterAppRep build() {
                XDeviceManagerUnRegisterAppRep buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public XDeviceManagerUnRegisterAppRep buildPartial() {
                XDeviceManagerUnRegisterAppRep xDeviceManagerUnRegisterAppRep = new XDeviceManagerUnRegisterAppRep(this);
                xDeviceManagerUnRegisterAppRep.appid_ = this.appid_;
                onBuilt();
                return xDeviceManagerUnRegisterAppRep;
            }

            public Builder mergeFrom(XDeviceManagerUnRegisterAppRep xDeviceManagerUnRegisterAppRep) {
                if (xDeviceManagerUnRegisterAppRep == XDeviceManagerUnRegisterAppRep.getDefaultInstance()) {
                    return this;
                }
                if (!xDeviceManagerUnRegisterAppRep.getAppid().isEmpty()) {
                    this.appid_ = xDeviceManagerUnRegisterAppRep.appid_;
                    onChanged();
                }
                mergeUnknownFields(xDeviceManagerUnRegisterAppRep.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            public Builder setAppid(String str) {
                if (str != null) {
                    this.appid_ = str;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setAppidBytes(ByteString byteString) {
                if (byteString != null) {
                    XDeviceManagerUnRegisterAppRep.checkByteStringIsUtf8(byteString);
                    this.appid_ = byteString;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof XDeviceManagerUnRegisterAppRep) {
                    return mergeFrom((XDeviceManagerUnRegisterAppRep) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                XDeviceManagerUnRegisterAppRep unfinished = null;
                XDeviceManagerUnRegisterAppRep parsed;
                try {
                    try {
                        parsed = XDeviceManagerUnRegisterAppRep.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (XDeviceManagerUnRegisterAppRep) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public String getAppid() {
                Object obj = this.appid_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.appid_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public ByteString getAppidBytes() {
                Object obj = this.appid_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.appid_ = copyFromUtf8;
                return copyFromUtf8;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerUnRegisterAppRep.class, Builder.class);
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.appid_ = "";
                return this;
            }

            @Override
            public XDeviceManagerUnRegisterAppRep getDefaultInstanceForType() {
                return XDeviceManagerUnRegisterAppRep.getDefaultInstance();
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface XDeviceManagerUnRegisterAppRespOrBuilder extends MessageOrBuilder {
        int getRv();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class XDeviceManagerUnRegisterAppResp extends GeneratedMessageV3 implements XDeviceManagerUnRegisterAppRespOrBuilder {
        public static final int RV_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final XDeviceManagerUnRegisterAppResp DEFAULT_INSTANCE = new XDeviceManagerUnRegisterAppResp();
        private static final Parser<XDeviceManagerUnRegisterAppResp> PARSER = new AbstractParser<XDeviceManagerUnRegisterAppResp>() {
            @Override
            public XDeviceManagerUnRegisterAppResp parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new XDeviceManagerUnRegisterAppResp(codedInputStream, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized = -1;
        private int rv_;

        private XDeviceManagerUnRegisterAppResp() {
            this.rv_ = 0;
        }

        private XDeviceManagerUnRegisterAppResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private XDeviceManagerUnRegisterAppResp(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite != null) {
                UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                if (readTag != 8) {
                                    if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                        done = true;
                                    }
                                } else {
                                    this.rv_ = codedInputStream.readInt32();
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        this.unknownFields = newBuilder.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                this.unknownFields = newBuilder.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes);
        }

        public static XDeviceManagerUnRegisterAppResp parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(bytes, extensionRegistryLite);
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(XDeviceManagerUnRegisterAppResp xDeviceManagerUnRegisterAppResp) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(xDeviceManagerUnRegisterAppResp);
        }

        public static XDeviceManagerUnRegisterAppResp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static XDeviceManagerUnRegisterAppResp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static XDeviceManagerUnRegisterAppResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<XDeviceManagerUnRegisterAppResp> parser() {
            return PARSER;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof XDeviceManagerUnRegisterAppResp)) {
                return super.equals(obj);
            }
            XDeviceManagerUnRegisterAppResp xDeviceManagerUnRegisterAppResp = (XDeviceManagerUnRegisterAppResp) obj;
            return getRv() == xDeviceManagerUnRegisterAppResp.getRv() && this.unknownFields.equals(xDeviceManagerUnRegisterAppResp.unknownFields);
        }

        @Override
        public XDeviceManagerUnRegisterAppResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getRv() {
            return this.rv_;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.rv_ != 0) {
                codedOutputStream.writeInt32(1, this.rv_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeInt32Size = (this.rv_ != 0 ? CodedOutputStream.computeInt32Size(1, this.rv_) : 0) + this.unknownFields.getSerializedSize();
            this.memoizedSize = computeInt32Size;
            return computeInt32Size;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerUnRegisterAppResp.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte state = this.memoizedIsInitialized;
            if (state == 1) {
                return true;
            }
            if (state == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Parser<XDeviceManagerUnRegisterAppResp> getParserForType() {
            return PARSER;
        }

        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = (((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + getRv()) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements XDeviceManagerUnRegisterAppRespOrBuilder {
            private int rv_;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
            }

            private void maybeForceBuilderInitialization() {
                boolean alwaysUse = XDeviceManagerUnRegisterAppResp.alwaysUseFieldBuilders;
            }

            public Builder clearRv() {
                this.rv_ = 0;
                onChanged();
                return this;
            }

            @Override
            public XDeviceManagerUnRegisterAppResp build() {
                XDeviceManagerUnRegisterAppResp buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public XDeviceManagerUnRegisterAppResp buildPartial() {
                XDeviceManagerUnRegisterAppResp xDeviceManagerUnRegisterAppResp = new XDeviceManagerUnRegisterAppResp(this);
                xDeviceManagerUnRegisterAppResp.rv_ = this.rv_;
                onBuilt();
                return xDeviceManagerUnRegisterAppResp;
            }

            public Builder mergeFrom(XDeviceManagerUnRegisterAppResp xDeviceManagerUnRegisterAppResp) {
                if (xDeviceManagerUnRegisterAppResp == XDeviceManagerUnRegisterAppResp.getDefaultInstance()) {
                    return this;
                }
                if (xDeviceManagerUnRegisterAppResp.getRv() != 0) {
                    setRv(xDeviceManagerUnRegisterAppResp.getRv());
                }
                mergeUnknownFields(xDeviceManagerUnRegisterAppResp.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFieldsProto3(unknownFieldSet);
            }

            public Builder setRv(int i) {
                this.rv_ = i;
                onChanged();
                return this;
            }

            @Override
            public Builder mergeFrom(Message message) {
                if (message instanceof XDeviceManagerUnRegisterAppResp) {
                    return mergeFrom((XDeviceManagerUnRegisterAppResp) message);
                }
                super.mergeFrom(message);
                return this;
            }

            @Override
            public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                XDeviceManagerUnRegisterAppResp unfinished = null;
                XDeviceManagerUnRegisterAppResp parsed;
                try {
                    try {
                        parsed = XDeviceManagerUnRegisterAppResp.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        unfinished = (XDeviceManagerUnRegisterAppResp) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public int getRv() {
                return this.rv_;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable.ensureFieldAccessorsInitialized(XDeviceManagerUnRegisterAppResp.class, Builder.class);
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
            }

            @Override
            public Builder clear() {
                super.clear();
                this.rv_ = 0;
                return this;
            }

            @Override
            public XDeviceManagerUnRegisterAppResp getDefaultInstanceForType() {
                return XDeviceManagerUnRegisterAppResp.getDefaultInstance();
            }
        }
    }
}
