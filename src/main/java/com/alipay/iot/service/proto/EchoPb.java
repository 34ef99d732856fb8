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
public final class EchoPb {
    private static final Descriptors.Descriptor internal_static_EchoReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EchoReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_EchoRsp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_EchoRsp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\recho_pb.proto\"\u0016\n\u0007EchoReq\u0012\u000b\n\u0003msg\u0018\u0001 \u0001(\t\"\u0016\n\u0007EchoRsp\u0012\u000b\n\u0003msg\u0018\u0001 \u0001(\tB\u001e\n\u001ccom.alipay.iot.service.protob\u0006proto3"}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                EchoPb.descriptor = root;
                return null;
            }
        });
        Descriptors.Descriptor reqDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_EchoReq_descriptor = reqDescriptor;
        internal_static_EchoReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(reqDescriptor, new String[]{"Msg"});
        Descriptors.Descriptor rspDescriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_EchoRsp_descriptor = rspDescriptor;
        internal_static_EchoRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(rspDescriptor, new String[]{"Msg"});
    }

    private EchoPb() {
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
    public interface EchoRspOrBuilder extends MessageOrBuilder {
        String getMsg();

        ByteString getMsgBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface EchoReqOrBuilder extends MessageOrBuilder {
        String getMsg();

        ByteString getMsgBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class EchoReq extends GeneratedMessageV3 implements EchoReqOrBuilder {
        private static final EchoReq DEFAULT_INSTANCE = new EchoReq();
        private static final Parser<EchoReq> PARSER = new AbstractParser<EchoReq>() {
            @Override
            public final EchoReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EchoReq(input, extensionRegistry);
            }
        };
        public static final int MSG_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private volatile Object msg_;

        private EchoReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private EchoReq() {
            this.msg_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private EchoReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag != 10) {
                                if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.msg_ = input.readStringRequireUtf8();
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        this.unknownFields = unknownFields.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EchoPb.internal_static_EchoReq_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return EchoPb.internal_static_EchoReq_fieldAccessorTable.ensureFieldAccessorsInitialized(EchoReq.class, Builder.class);
        }

        @Override
        public final String getMsg() {
            Object ref = this.msg_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.msg_ = s;
            return s;
        }

        @Override
        public final ByteString getMsgBytes() {
            Object ref = this.msg_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.msg_ = b;
            return b;
        }

        @Override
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

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!getMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.msg_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if (!getMsgBytes().isEmpty()) {
                fieldsSize = 0 + GeneratedMessageV3.computeStringSize(1, this.msg_);
            }
            int serializedSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EchoReq)) {
                return super.equals(obj);
            }
            EchoReq other = (EchoReq) obj;
            return getMsg().equals(other.getMsg()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public final int hashCode() {
            int cached = this.memoizedHashCode;
            if (cached != 0) {
                return cached;
            }
            int hash = ((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getMsg().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static EchoReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EchoReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EchoReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EchoReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EchoReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EchoReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EchoReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static EchoReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static EchoReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static EchoReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EchoReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static EchoReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public final EchoReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static EchoReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static EchoReq.Builder newBuilder(EchoReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public final EchoReq.Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new EchoReq.Builder();
            }
            return new EchoReq.Builder().mergeFrom(this);
        }

        @Override
        protected final EchoReq.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new EchoReq.Builder(parent);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<EchoReq.Builder> implements EchoReqOrBuilder {
            private Object msg_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return EchoPb.internal_static_EchoReq_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return EchoPb.internal_static_EchoReq_fieldAccessorTable.ensureFieldAccessorsInitialized(EchoReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = EchoReq.alwaysUseFieldBuilders;
            }

            @Override
            public final EchoReq.Builder clear() {
                super.clear();
                this.msg_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return EchoPb.internal_static_EchoReq_descriptor;
            }

            @Override
            public final EchoReq getDefaultInstanceForType() {
                return EchoReq.getDefaultInstance();
            }

            @Override
            public final EchoReq build() {
                EchoReq result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public final EchoReq buildPartial() {
                EchoReq result = new EchoReq(this);
                result.msg_ = this.msg_;
                onBuilt();
                return result;
            }

            @Override
            public final EchoReq.Builder clone() {
                return super.clone();
            }

            @Override
            public final EchoReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public final EchoReq.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public final EchoReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final EchoReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final EchoReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final EchoReq.Builder mergeFrom(Message other) {
                if (other instanceof EchoReq) {
                    return mergeFrom((EchoReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final EchoReq.Builder mergeFrom(EchoReq other) {
                if (other == EchoReq.getDefaultInstance()) {
                    return this;
                }
                if (!other.getMsg().isEmpty()) {
                    this.msg_ = other.msg_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final EchoReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                EchoReq parsedMessage = null;
                EchoReq parsed;
                try {
                    try {
                        parsed = EchoReq.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (EchoReq) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final String getMsg() {
                Object ref = this.msg_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.msg_ = s;
                return s;
            }

            @Override
            public final ByteString getMsgBytes() {
                Object ref = this.msg_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.msg_ = b;
                return b;
            }

            public final EchoReq.Builder setMsg(String value) {
                if (value != null) {
                    this.msg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final EchoReq.Builder clearMsg() {
                this.msg_ = EchoReq.getDefaultInstance().getMsg();
                onChanged();
                return this;
            }

            public final EchoReq.Builder setMsgBytes(ByteString value) {
                if (value != null) {
                    EchoReq.checkByteStringIsUtf8(value);
                    this.msg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public final EchoReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final EchoReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        public static EchoReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EchoReq> parser() {
            return PARSER;
        }

        @Override
        public final Parser<EchoReq> getParserForType() {
            return PARSER;
        }

        @Override
        public final EchoReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class EchoRsp extends GeneratedMessageV3 implements EchoRspOrBuilder {
        private static final EchoRsp DEFAULT_INSTANCE = new EchoRsp();
        private static final Parser<EchoRsp> PARSER = new AbstractParser<EchoRsp>() {
            @Override
            public final EchoRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EchoRsp(input, extensionRegistry);
            }
        };
        public static final int MSG_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized = -1;
        private volatile Object msg_;

        private EchoRsp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private EchoRsp() {
            this.msg_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private EchoRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry != null) {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag != 10) {
                                if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                            } else {
                                this.msg_ = input.readStringRequireUtf8();
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw e.setUnfinishedMessage(this);
                        } catch (IOException e) {
                            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                        }
                    } catch (Throwable t) {
                        this.unknownFields = unknownFields.build();
                        makeExtensionsImmutable();
                        throw t;
                    }
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
                return;
            }
            throw new NullPointerException();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return EchoPb.internal_static_EchoRsp_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return EchoPb.internal_static_EchoRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(EchoRsp.class, Builder.class);
        }

        @Override
        public final String getMsg() {
            Object ref = this.msg_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.msg_ = s;
            return s;
        }

        @Override
        public final ByteString getMsgBytes() {
            Object ref = this.msg_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.msg_ = b;
            return b;
        }

        @Override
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

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!getMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.msg_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if (!getMsgBytes().isEmpty()) {
                fieldsSize = 0 + GeneratedMessageV3.computeStringSize(1, this.msg_);
            }
            int serializedSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof EchoRsp)) {
                return super.equals(obj);
            }
            EchoRsp other = (EchoRsp) obj;
            return getMsg().equals(other.getMsg()) && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public final int hashCode() {
            int cached = this.memoizedHashCode;
            if (cached != 0) {
                return cached;
            }
            int hash = ((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getMsg().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static EchoRsp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EchoRsp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EchoRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EchoRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EchoRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static EchoRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static EchoRsp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static EchoRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static EchoRsp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static EchoRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static EchoRsp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static EchoRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public final EchoRsp.Builder newBuilderForType() {
            return newBuilder();
        }

        public static EchoRsp.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static EchoRsp.Builder newBuilder(EchoRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public final EchoRsp.Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new EchoRsp.Builder();
            }
            return new EchoRsp.Builder().mergeFrom(this);
        }

        @Override
        protected final EchoRsp.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new EchoRsp.Builder(parent);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<EchoRsp.Builder> implements EchoRspOrBuilder {
            private Object msg_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return EchoPb.internal_static_EchoRsp_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return EchoPb.internal_static_EchoRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(EchoRsp.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean forceBuilders = EchoRsp.alwaysUseFieldBuilders;
            }

            @Override
            public final EchoRsp.Builder clear() {
                super.clear();
                this.msg_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return EchoPb.internal_static_EchoRsp_descriptor;
            }

            @Override
            public final EchoRsp getDefaultInstanceForType() {
                return EchoRsp.getDefaultInstance();
            }

            @Override
            public final EchoRsp build() {
                EchoRsp result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public final EchoRsp buildPartial() {
                EchoRsp result = new EchoRsp(this);
                result.msg_ = this.msg_;
                onBuilt();
                return result;
            }

            @Override
            public final EchoRsp.Builder clone() {
                return super.clone();
            }

            @Override
            public final EchoRsp.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public final EchoRsp.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public final EchoRsp.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final EchoRsp.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final EchoRsp.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final EchoRsp.Builder mergeFrom(Message other) {
                if (other instanceof EchoRsp) {
                    return mergeFrom((EchoRsp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public final EchoRsp.Builder mergeFrom(EchoRsp other) {
                if (other == EchoRsp.getDefaultInstance()) {
                    return this;
                }
                if (!other.getMsg().isEmpty()) {
                    this.msg_ = other.msg_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final EchoRsp.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                EchoRsp parsedMessage = null;
                EchoRsp parsed;
                try {
                    try {
                        parsed = EchoRsp.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (EchoRsp) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw t;
                }
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            @Override
            public final String getMsg() {
                Object ref = this.msg_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.msg_ = s;
                return s;
            }

            @Override
            public final ByteString getMsgBytes() {
                Object ref = this.msg_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.msg_ = b;
                return b;
            }

            public final EchoRsp.Builder setMsg(String value) {
                if (value != null) {
                    this.msg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public final EchoRsp.Builder clearMsg() {
                this.msg_ = EchoRsp.getDefaultInstance().getMsg();
                onChanged();
                return this;
            }

            public final EchoRsp.Builder setMsgBytes(ByteString value) {
                if (value != null) {
                    EchoRsp.checkByteStringIsUtf8(value);
                    this.msg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            @Override
            public final EchoRsp.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final EchoRsp.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        public static EchoRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<EchoRsp> parser() {
            return PARSER;
        }

        @Override
        public final Parser<EchoRsp> getParserForType() {
            return PARSER;
        }

        @Override
        public final EchoRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }
    }
}
