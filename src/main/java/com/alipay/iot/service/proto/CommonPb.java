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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class CommonPb {
    private static final Descriptors.Descriptor internal_static_GetSdkStateReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GetSdkStateReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_GetSdkStateRsp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GetSdkStateRsp_fieldAccessorTable;

    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized descriptor of common_pb.proto
        String str = "\n\u000fcommon_pb.proto\"\u0010\n\u000eGetSdkStateReq\"*\n\u000eGetSdkState" +
                "Rsp\u0012\u0018\n\u0005state\u0018\u0001 \u0001(\u000e2\t.SdkState*@\n\bSdkSt" +
                "ate\u0012\f\n\bStarting\u0010\u0000\u0012\f\n\bStopping\u0010\u0001\u0012\u000b" +
                "\n\u0007Started\u0010\u0002\u0012\u000b\n\u0007Stopped\u0010\u0003B\u001e\n\u001c" +
                "com.alipay.iot.service.protob\u0006proto3";
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{str}, new Descriptors.FileDescriptor[]{}, assigner);
        internal_static_GetSdkStateReq_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_GetSdkStateReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_GetSdkStateReq_descriptor, new String[]{});
        internal_static_GetSdkStateRsp_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_GetSdkStateRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_GetSdkStateRsp_descriptor, new String[]{"State"});
    }

    private CommonPb() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface GetSdkStateRspOrBuilder extends MessageOrBuilder {
        SdkState getState();

        int getStateValue();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class GetSdkStateRsp extends GeneratedMessageV3 implements GetSdkStateRspOrBuilder {
        public static final int STATE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final GetSdkStateRsp DEFAULT_INSTANCE = new GetSdkStateRsp();
        private static final Parser<GetSdkStateRsp> PARSER = new AbstractParser<GetSdkStateRsp>() {
            @Override
            public final GetSdkStateRsp parsePartialFrom(CodedInputStream codedInputStream,
                                                         ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new GetSdkStateRsp(codedInputStream, extensionRegistryLite);
            }
        };

        private byte memoizedIsInitialized;
        private int state_;

        private GetSdkStateRsp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private GetSdkStateRsp() {
            this.memoizedIsInitialized = -1;
            this.state_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetSdkStateRsp(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            if (readTag != 8) {
                                if (!parseUnknownFieldProto3(codedInputStream, builder, extensionRegistryLite, readTag)) {
                                    done = true;
                                }
                            } else {
                                this.state_ = codedInputStream.readEnum();
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        throw new InvalidProtocolBufferException(ex).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    this.unknownFields = builder.build();
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = builder.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommonPb.internal_static_GetSdkStateRsp_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonPb.internal_static_GetSdkStateRsp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(GetSdkStateRsp.class, Builder.class);
        }

        @Override
        public final int getStateValue() {
            return this.state_;
        }

        @Override
        public final SdkState getState() {
            SdkState valueOf = SdkState.valueOf(this.state_);
            return valueOf == null ? SdkState.UNRECOGNIZED : valueOf;
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (this.state_ != SdkState.Starting.getNumber()) {
                codedOutputStream.writeEnum(1, this.state_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int fieldsSize = 0;
            if (this.state_ != SdkState.Starting.getNumber()) {
                fieldsSize = 0 + CodedOutputStream.computeEnumSize(1, this.state_);
            }
            int serializedSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetSdkStateRsp)) {
                return super.equals(obj);
            }
            GetSdkStateRsp getSdkStateRsp = (GetSdkStateRsp) obj;
            if (this.state_ == getSdkStateRsp.state_ && this.unknownFields.equals(getSdkStateRsp.unknownFields)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = (((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + this.state_) * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static GetSdkStateRsp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static GetSdkStateRsp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static GetSdkStateRsp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static GetSdkStateRsp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static GetSdkStateRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetSdkStateRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static GetSdkStateRsp parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static GetSdkStateRsp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetSdkStateRsp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static GetSdkStateRsp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetSdkStateRsp parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static GetSdkStateRsp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetSdkStateRsp getSdkStateRsp) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(getSdkStateRsp);
        }

        @Override
        public final Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static GetSdkStateRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetSdkStateRsp> parser() {
            return PARSER;
        }

        @Override
        public final Parser<GetSdkStateRsp> getParserForType() {
            return PARSER;
        }

        @Override
        public final GetSdkStateRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetSdkStateRspOrBuilder {
            private int state_ = 0;

            public static final Descriptors.Descriptor getDescriptor() {
                return CommonPb.internal_static_GetSdkStateRsp_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommonPb.internal_static_GetSdkStateRsp_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(GetSdkStateRsp.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = GetSdkStateRsp.alwaysUseFieldBuilders;
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.state_ = 0;
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return CommonPb.internal_static_GetSdkStateRsp_descriptor;
            }

            @Override
            public final GetSdkStateRsp getDefaultInstanceForType() {
                return GetSdkStateRsp.getDefaultInstance();
            }

            @Override
            public final GetSdkStateRsp build() {
                GetSdkStateRsp buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public final GetSdkStateRsp buildPartial() {
                GetSdkStateRsp getSdkStateRsp = new GetSdkStateRsp(this);
                getSdkStateRsp.state_ = this.state_;
                onBuilt();
                return getSdkStateRsp;
            }

            @Override
            public final Builder clone() {
                return super.clone();
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return super.setRepeatedField(fieldDescriptor, index, obj);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                if (message instanceof GetSdkStateRsp) {
                    return mergeFrom((GetSdkStateRsp) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder mergeFrom(GetSdkStateRsp getSdkStateRsp) {
                if (getSdkStateRsp == GetSdkStateRsp.getDefaultInstance()) {
                    return this;
                }
                if (getSdkStateRsp.state_ != 0) {
                    setStateValue(getSdkStateRsp.getStateValue());
                }
                mergeUnknownFields(getSdkStateRsp.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                GetSdkStateRsp getSdkStateRsp = null;
                GetSdkStateRsp parsePartialFrom;
                try {
                    try {
                        parsePartialFrom = (GetSdkStateRsp) GetSdkStateRsp.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        getSdkStateRsp = (GetSdkStateRsp) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (getSdkStateRsp != null) {
                        mergeFrom(getSdkStateRsp);
                    }
                    throw t;
                }
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            }

            @Override
            public final int getStateValue() {
                return this.state_;
            }

            public final Builder setStateValue(int value) {
                this.state_ = value;
                onChanged();
                return this;
            }

            @Override
            public final SdkState getState() {
                SdkState valueOf = SdkState.valueOf(this.state_);
                return valueOf == null ? SdkState.UNRECOGNIZED : valueOf;
            }

            public final Builder setState(SdkState sdkState) {
                if (sdkState != null) {
                    this.state_ = sdkState.getNumber();
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final Builder clearState() {
                this.state_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface GetSdkStateReqOrBuilder extends MessageOrBuilder {
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class GetSdkStateReq extends GeneratedMessageV3 implements GetSdkStateReqOrBuilder {
        private static final long serialVersionUID = 0;
        private static final GetSdkStateReq DEFAULT_INSTANCE = new GetSdkStateReq();
        private static final Parser<GetSdkStateReq> PARSER = new AbstractParser<GetSdkStateReq>() {
            @Override
            public final GetSdkStateReq parsePartialFrom(CodedInputStream codedInputStream,
                                                         ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new GetSdkStateReq(codedInputStream, extensionRegistryLite);
            }
        };

        private byte memoizedIsInitialized;

        private GetSdkStateReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private GetSdkStateReq() {
            this.memoizedIsInitialized = -1;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private GetSdkStateReq(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            boolean done = false;
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            if (!parseUnknownFieldProto3(codedInputStream, builder, extensionRegistryLite, readTag)) {
                                done = true;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException ex) {
                        throw new InvalidProtocolBufferException(ex).setUnfinishedMessage(this);
                    }
                } catch (Throwable t) {
                    this.unknownFields = builder.build();
                    makeExtensionsImmutable();
                    throw t;
                }
            }
            this.unknownFields = builder.build();
            makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CommonPb.internal_static_GetSdkStateReq_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CommonPb.internal_static_GetSdkStateReq_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(GetSdkStateReq.class, Builder.class);
        }

        @Override
        public final boolean isInitialized() {
            byte initialized = this.memoizedIsInitialized;
            if (initialized == 1) {
                return true;
            }
            if (initialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int serializedSize = 0 + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetSdkStateReq)) {
                return super.equals(obj);
            }
            if (this.unknownFields.equals(((GetSdkStateReq) obj).unknownFields)) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = ((779 + getDescriptor().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static GetSdkStateReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static GetSdkStateReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static GetSdkStateReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static GetSdkStateReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static GetSdkStateReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static GetSdkStateReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static GetSdkStateReq parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static GetSdkStateReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetSdkStateReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static GetSdkStateReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static GetSdkStateReq parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static GetSdkStateReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(GetSdkStateReq getSdkStateReq) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(getSdkStateReq);
        }

        @Override
        public final Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static GetSdkStateReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetSdkStateReq> parser() {
            return PARSER;
        }

        @Override
        public final Parser<GetSdkStateReq> getParserForType() {
            return PARSER;
        }

        @Override
        public final GetSdkStateReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements GetSdkStateReqOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return CommonPb.internal_static_GetSdkStateReq_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CommonPb.internal_static_GetSdkStateReq_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(GetSdkStateReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean useFieldBuilders = GetSdkStateReq.alwaysUseFieldBuilders;
            }

            @Override
            public final Builder clear() {
                super.clear();
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return CommonPb.internal_static_GetSdkStateReq_descriptor;
            }

            @Override
            public final GetSdkStateReq getDefaultInstanceForType() {
                return GetSdkStateReq.getDefaultInstance();
            }

            @Override
            public final GetSdkStateReq build() {
                GetSdkStateReq buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public final GetSdkStateReq buildPartial() {
                GetSdkStateReq getSdkStateReq = new GetSdkStateReq(this);
                onBuilt();
                return getSdkStateReq;
            }

            @Override
            public final Builder clone() {
                return super.clone();
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.setField(fieldDescriptor, obj);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return super.clearField(fieldDescriptor);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return super.clearOneof(oneofDescriptor);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return super.setRepeatedField(fieldDescriptor, index, obj);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                if (message instanceof GetSdkStateReq) {
                    return mergeFrom((GetSdkStateReq) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder mergeFrom(GetSdkStateReq getSdkStateReq) {
                if (getSdkStateReq == GetSdkStateReq.getDefaultInstance()) {
                    return this;
                }
                mergeUnknownFields(getSdkStateReq.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                GetSdkStateReq getSdkStateReq = null;
                GetSdkStateReq parsePartialFrom;
                try {
                    try {
                        parsePartialFrom = (GetSdkStateReq) GetSdkStateReq.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    } catch (InvalidProtocolBufferException e) {
                        getSdkStateReq = (GetSdkStateReq) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (getSdkStateReq != null) {
                        mergeFrom(getSdkStateReq);
                    }
                    throw t;
                }
                if (parsePartialFrom != null) {
                    mergeFrom(parsePartialFrom);
                }
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum SdkState implements ProtocolMessageEnum {
        Starting(0),
        Stopping(1),
        Started(2),
        Stopped(3),
        UNRECOGNIZED(-1);
        
        public static final int Started_VALUE = 2;
        public static final int Starting_VALUE = 0;
        public static final int Stopped_VALUE = 3;
        public static final int Stopping_VALUE = 1;
        private static final Internal.EnumLiteMap<SdkState> internalValueMap = new Internal.EnumLiteMap<SdkState>() {
            @Override
            public final SdkState findValueByNumber(int number) {
                return SdkState.forNumber(number);
            }
        };
        private static final SdkState[] VALUES = values();
        private final int value;

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static SdkState valueOf(int number) {
            return forNumber(number);
        }

        public static SdkState forNumber(int number) {
            if (number == 0) {
                return Starting;
            }
            if (number == 1) {
                return Stopping;
            }
            if (number == 2) {
                return Started;
            }
            if (number != 3) {
                return null;
            }
            return Stopped;
        }

        public static Internal.EnumLiteMap<SdkState> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return CommonPb.getDescriptor().getEnumTypes().get(0);
        }

        public static SdkState valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() == getDescriptor()) {
                return enumValueDescriptor.getIndex() == -1 ? UNRECOGNIZED : VALUES[enumValueDescriptor.getIndex()];
            }
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }

        private SdkState(int value) {
            this.value = value;
        }
    }
}
