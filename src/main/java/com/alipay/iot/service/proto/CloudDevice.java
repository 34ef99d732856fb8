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
public final class CloudDevice {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_CloudDeviceModelRsp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceModelRsp_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_CloudDeviceModelReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceModelReq_fieldAccessorTable;

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0015cloud_device_pb.proto\"M\n\u0013CloudDeviceModelReq\u0012\u0011\n\tmodelName\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007modelId\u0018\u0002 \u0001(\t\u0012\u0012\n\nmodelValue\u0018\u0003 \u0001(\t\"!\n\u0013CloudDeviceModelRsp\u0012\n\n\u0002rv\u0018\u0001 \u0001(\u0005B+\n\u001ccom.alipay.iot.service.protoB\u000bCloudDeviceb\u0006proto3"}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
                CloudDevice.descriptor = descriptor;
                return null;
            }
        });
        internal_static_CloudDeviceModelReq_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_CloudDeviceModelReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CloudDeviceModelReq_descriptor, new String[]{"ModelName", "ModelId", "ModelValue"});
        internal_static_CloudDeviceModelRsp_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_CloudDeviceModelRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CloudDeviceModelRsp_descriptor, new String[]{"Rv"});
    }

    private CloudDevice() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions(((ExtensionRegistryLite) registry));
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return CloudDevice.descriptor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface CloudDeviceModelReqOrBuilder extends MessageOrBuilder {
        String getModelName();

        ByteString getModelNameBytes();

        String getModelId();

        ByteString getModelIdBytes();

        String getModelValue();

        ByteString getModelValueBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class CloudDeviceModelReq extends GeneratedMessageV3 implements CloudDeviceModelReqOrBuilder {
        public static final int MODELNAME_FIELD_NUMBER = 1;
        private volatile Object modelName_;
        public static final int MODELID_FIELD_NUMBER = 2;
        private volatile Object modelId_;
        public static final int MODELVALUE_FIELD_NUMBER = 3;
        private volatile Object modelValue_;
        private byte memoizedIsInitialized = -1;
        private static final long serialVersionUID = 0L;
        private static final CloudDeviceModelReq DEFAULT_INSTANCE = new CloudDeviceModelReq();
        private static final Parser<CloudDeviceModelReq> PARSER = new AbstractParser<CloudDeviceModelReq>() {
            @Override
            public final CloudDeviceModelReq parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
                return new CloudDeviceModelReq(stream, lite);
            }
        };

        private CloudDeviceModelReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private CloudDeviceModelReq() {
            this.modelName_ = "";
            this.modelId_ = "";
            this.modelValue_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CloudDeviceModelReq(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            this();
            if(lite == null) {
                throw new NullPointerException();
            }

            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            int done = 0;
            while(done == 0) {
                try {
                    try {
                        int tag = stream.readTag();
                        switch(tag) {
                            case 0:
                                done = 1;
                                continue;
                            case 10:
                                this.modelName_ = stream.readStringRequireUtf8();
                                continue;
                            case 18:
                                this.modelId_ = stream.readStringRequireUtf8();
                                continue;
                            case 26:
                                this.modelValue_ = stream.readStringRequireUtf8();
                                continue;
                            default:
                                if(!parseUnknownFieldProto3(stream, builder, lite, tag)) {
                                    done = 1;
                                }
                                continue;
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    this.unknownFields = builder.build();
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.unknownFields = builder.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CloudDevice.internal_static_CloudDeviceModelReq_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CloudDevice.internal_static_CloudDeviceModelReq_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelReq.class, CloudDeviceModelReq.Builder.class);
        }

        @Override
        public final String getModelName() {
            String value;
            Object current = this.modelName_;
            if((current instanceof String)) {
                value = ((String)current);
            }
            else {
                value = ((ByteString)current).toStringUtf8();
                this.modelName_ = value;
            }

            return value;
        }

        @Override
        public final ByteString getModelNameBytes() {
            ByteString bytes;
            Object current = this.modelName_;
            if((current instanceof String)) {
                bytes = ByteString.copyFromUtf8(((String)current));
                this.modelName_ = bytes;
            }
            else {
                bytes = (ByteString)current;
            }

            return bytes;
        }

        @Override
        public final String getModelId() {
            String value;
            Object current = this.modelId_;
            if((current instanceof String)) {
                value = ((String)current);
            }
            else {
                value = ((ByteString)current).toStringUtf8();
                this.modelId_ = value;
            }

            return value;
        }

        @Override
        public final ByteString getModelIdBytes() {
            ByteString bytes;
            Object current = this.modelId_;
            if((current instanceof String)) {
                bytes = ByteString.copyFromUtf8(((String)current));
                this.modelId_ = bytes;
            }
            else {
                bytes = (ByteString)current;
            }

            return bytes;
        }

        @Override
        public final String getModelValue() {
            String value;
            Object current = this.modelValue_;
            if((current instanceof String)) {
                value = ((String)current);
            }
            else {
                value = ((ByteString)current).toStringUtf8();
                this.modelValue_ = value;
            }

            return value;
        }

        @Override
        public final ByteString getModelValueBytes() {
            ByteString bytes;
            Object current = this.modelValue_;
            if((current instanceof String)) {
                bytes = ByteString.copyFromUtf8(((String)current));
                this.modelValue_ = bytes;
            }
            else {
                bytes = (ByteString)current;
            }

            return bytes;
        }

        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != 1) {
                if(memoized == 0) {
                    initialized = false;
                }
                else {
                    this.memoizedIsInitialized = 1;
                }
            }

            return initialized;
        }

        @Override
        public final void writeTo(CodedOutputStream stream) throws IOException {
            if(!this.getModelNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(stream, 1, this.modelName_);
            }

            if(!this.getModelIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(stream, 2, this.modelId_);
            }

            if(!this.getModelValueBytes().isEmpty()) {
                GeneratedMessageV3.writeString(stream, 3, this.modelValue_);
            }

            this.unknownFields.writeTo(stream);
        }

        @Override
        public final int getSerializedSize() {
            int valueSize;
            int memoized = this.memoizedSize;
            if(memoized != -1) {
                return memoized;
            }

            int size = 0;
            if(!this.getModelNameBytes().isEmpty()) {
                size = 0 + GeneratedMessageV3.computeStringSize(1, this.modelName_);
            }

            if(!this.getModelIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.modelId_);
            }

            if(!this.getModelValueBytes().isEmpty()) {
                valueSize = GeneratedMessageV3.computeStringSize(3, this.modelValue_);
                size += valueSize;
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public final boolean equals(Object o) {
            boolean result = true;
            if(o != this) {
                if(!(o instanceof CloudDeviceModelReq)) {
                    return super.equals(o);
                }

                CloudDeviceModelReq other = (CloudDeviceModelReq)o;
                if((this.getModelName().equals(other.getModelName())) && (this.getModelId().equals(other.getModelId())) && (this.getModelValue().equals(other.getModelValue())) && (this.unknownFields.equals(other.unknownFields))) {
                    return result;
                }

                result = false;
            }

            return result;
        }

        @Override
        public final int hashCode() {
            int memoized = this.memoizedHashCode;
            if(memoized != 0) {
                return memoized;
            }

            int hash = 779 + getDescriptor().hashCode();
            hash = hash * 37 + 1;
            hash = hash * 53 + this.getModelName().hashCode();
            hash = hash * 37 + 2;
            hash = hash * 53 + this.getModelId().hashCode();
            hash = hash * 37 + 3;
            hash = hash * 53 + this.getModelValue().hashCode();
            hash = hash * 29 + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static CloudDeviceModelReq parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return CloudDeviceModelReq.PARSER.parseFrom(buffer);
        }

        public static CloudDeviceModelReq parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return CloudDeviceModelReq.PARSER.parseFrom(buffer, lite);
        }

        public static CloudDeviceModelReq parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return CloudDeviceModelReq.PARSER.parseFrom(string);
        }

        public static CloudDeviceModelReq parseFrom(ByteString string, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return CloudDeviceModelReq.PARSER.parseFrom(string, lite);
        }

        public static CloudDeviceModelReq parseFrom(byte[] bs) throws InvalidProtocolBufferException {
            return CloudDeviceModelReq.PARSER.parseFrom(bs);
        }

        public static CloudDeviceModelReq parseFrom(byte[] bs, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return CloudDeviceModelReq.PARSER.parseFrom(bs, lite);
        }

        public static CloudDeviceModelReq parseFrom(InputStream stream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelReq.PARSER, stream);
        }

        public static CloudDeviceModelReq parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelReq.PARSER, stream, lite);
        }

        public static CloudDeviceModelReq parseDelimitedFrom(InputStream stream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(CloudDeviceModelReq.PARSER, stream);
        }

        public static CloudDeviceModelReq parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(CloudDeviceModelReq.PARSER, stream, lite);
        }

        public static CloudDeviceModelReq parseFrom(CodedInputStream stream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelReq.PARSER, stream);
        }

        public static CloudDeviceModelReq parseFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelReq.PARSER, stream, lite);
        }

        @Override
        public final Builder newBuilderForType() {
            return CloudDeviceModelReq.newBuilder();
        }

        public static Builder newBuilder() {
            return CloudDeviceModelReq.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CloudDeviceModelReq req) {
            return CloudDeviceModelReq.DEFAULT_INSTANCE.toBuilder().mergeFrom(req);
        }

        @Override
        public final Builder toBuilder() {
            return this == CloudDeviceModelReq.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static CloudDeviceModelReq getDefaultInstance() {
            return CloudDeviceModelReq.DEFAULT_INSTANCE;
        }

        public static Parser<CloudDeviceModelReq> parser() {
            return CloudDeviceModelReq.PARSER;
        }

        @Override
        public final Parser<CloudDeviceModelReq> getParserForType() {
            return CloudDeviceModelReq.PARSER;
        }

        @Override
        public final CloudDeviceModelReq getDefaultInstanceForType() {
            return CloudDeviceModelReq.DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<CloudDeviceModelReq.Builder> implements CloudDeviceModelReqOrBuilder {
            private Object modelName_;
            private Object modelId_;
            private Object modelValue_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CloudDevice.internal_static_CloudDeviceModelReq_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CloudDevice.internal_static_CloudDeviceModelReq_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelReq.class, Builder.class);
            }

            private Builder() {
                super();
                this.modelName_ = "";
                this.modelId_ = "";
                this.modelValue_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.modelName_ = "";
                this.modelId_ = "";
                this.modelValue_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if(CloudDeviceModelReq.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.modelName_ = "";
                this.modelId_ = "";
                this.modelValue_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return CloudDevice.internal_static_CloudDeviceModelReq_descriptor;
            }

            @Override
            public final CloudDeviceModelReq getDefaultInstanceForType() {
                return CloudDeviceModelReq.getDefaultInstance();
            }

            @Override
            public final CloudDeviceModelReq build() {
                CloudDeviceModelReq req = buildPartial();
                if(!req.isInitialized()) {
                    throw newUninitializedMessageException(req);
                }

                return req;
            }

            @Override
            public final CloudDeviceModelReq buildPartial() {
                CloudDeviceModelReq req = new CloudDeviceModelReq(this);
                req.modelName_ = this.modelName_;
                req.modelId_ = this.modelId_;
                req.modelValue_ = this.modelValue_;
                this.onBuilt();
                return req;
            }

            @Override
            public final Builder clone() {
                return super.clone();
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                Builder builder = message instanceof CloudDeviceModelReq ? this.mergeFrom(((CloudDeviceModelReq)message)) : super.mergeFrom(message);
                return builder;
            }

            public final Builder mergeFrom(CloudDeviceModelReq req) {
                if(req == CloudDeviceModelReq.getDefaultInstance()) {
                    return this;
                }

                if(!req.getModelName().isEmpty()) {
                    this.modelName_ = req.modelName_;
                    this.onChanged();
                }

                if(!req.getModelId().isEmpty()) {
                    this.modelId_ = req.modelId_;
                    this.onChanged();
                }

                if(!req.getModelValue().isEmpty()) {
                    this.modelValue_ = req.modelValue_;
                    this.onChanged();
                }

                this.mergeUnknownFields(req.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
                CloudDeviceModelReq unfinished = null;
                CloudDeviceModelReq parsed;
                try {
                    try {
                        parsed = (CloudDeviceModelReq)CloudDeviceModelReq.PARSER.parsePartialFrom(stream, lite);
                    }
                    catch(InvalidProtocolBufferException e) {
                        unfinished = (CloudDeviceModelReq)e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                }
                catch(Throwable e) {
                    if(unfinished != null) {
                        this.mergeFrom(unfinished);
                    }

                    throw e;
                }

                if(parsed != null) {
                    this.mergeFrom(parsed);
                }

                return this;
            }

            @Override
            public final String getModelName() {
                String value;
                Object current = this.modelName_;
                if(!(current instanceof String)) {
                    value = ((ByteString)current).toStringUtf8();
                    this.modelName_ = value;
                }
                else {
                    value = ((String)current);
                }

                return value;
            }

            @Override
            public final ByteString getModelNameBytes() {
                ByteString bytes;
                Object current = this.modelName_;
                if((current instanceof String)) {
                    bytes = ByteString.copyFromUtf8(((String)current));
                    this.modelName_ = bytes;
                }
                else {
                    bytes = (ByteString)current;
                }

                return bytes;
            }

            public final Builder setModelName(String modelName) {
                if(modelName == null) {
                    throw new NullPointerException();
                }

                this.modelName_ = modelName;
                this.onChanged();
                return this;
            }

            public final Builder clearModelName() {
                this.modelName_ = CloudDeviceModelReq.getDefaultInstance().getModelName();
                this.onChanged();
                return this;
            }

            public final Builder setModelNameBytes(ByteString modelName) {
                if(modelName == null) {
                    throw new NullPointerException();
                }

                CloudDeviceModelReq.checkByteStringIsUtf8(modelName);
                this.modelName_ = modelName;
                this.onChanged();
                return this;
            }

            @Override
            public final String getModelId() {
                String value;
                Object current = this.modelId_;
                if(!(current instanceof String)) {
                    value = ((ByteString)current).toStringUtf8();
                    this.modelId_ = value;
                }
                else {
                    value = ((String)current);
                }

                return value;
            }

            @Override
            public final ByteString getModelIdBytes() {
                ByteString bytes;
                Object current = this.modelId_;
                if((current instanceof String)) {
                    bytes = ByteString.copyFromUtf8(((String)current));
                    this.modelId_ = bytes;
                }
                else {
                    bytes = (ByteString)current;
                }

                return bytes;
            }

            public final Builder setModelId(String modelId) {
                if(modelId == null) {
                    throw new NullPointerException();
                }

                this.modelId_ = modelId;
                this.onChanged();
                return this;
            }

            public final Builder clearModelId() {
                this.modelId_ = CloudDeviceModelReq.getDefaultInstance().getModelId();
                this.onChanged();
                return this;
            }

            public final Builder setModelIdBytes(ByteString modelId) {
                if(modelId == null) {
                    throw new NullPointerException();
                }

                CloudDeviceModelReq.checkByteStringIsUtf8(modelId);
                this.modelId_ = modelId;
                this.onChanged();
                return this;
            }

            @Override
            public final String getModelValue() {
                String value;
                Object current = this.modelValue_;
                if(!(current instanceof String)) {
                    value = ((ByteString)current).toStringUtf8();
                    this.modelValue_ = value;
                }
                else {
                    value = ((String)current);
                }

                return value;
            }

            @Override
            public final ByteString getModelValueBytes() {
                ByteString bytes;
                Object current = this.modelValue_;
                if((current instanceof String)) {
                    bytes = ByteString.copyFromUtf8(((String)current));
                    this.modelValue_ = bytes;
                }
                else {
                    bytes = (ByteString)current;
                }

                return bytes;
            }

            public final Builder setModelValue(String modelValue) {
                if(modelValue == null) {
                    throw new NullPointerException();
                }

                this.modelValue_ = modelValue;
                this.onChanged();
                return this;
            }

            public final Builder clearModelValue() {
                this.modelValue_ = CloudDeviceModelReq.getDefaultInstance().getModelValue();
                this.onChanged();
                return this;
            }

            public final Builder setModelValueBytes(ByteString modelValue) {
                if(modelValue == null) {
                    throw new NullPointerException();
                }

                CloudDeviceModelReq.checkByteStringIsUtf8(modelValue);
                this.modelValue_ = modelValue;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet set) {
                return ((Builder)super.setUnknownFieldsProto3(set));
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet set) {
                return ((Builder)super.mergeUnknownFields(set));
            }
        }

    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface CloudDeviceModelRspOrBuilder extends MessageOrBuilder {
        int getRv();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class CloudDeviceModelRsp extends GeneratedMessageV3 implements CloudDeviceModelRspOrBuilder {
        public static final int RV_FIELD_NUMBER = 1;
        private int rv_;
        private byte memoizedIsInitialized = -1;
        private static final long serialVersionUID = 0L;
        private static final CloudDeviceModelRsp DEFAULT_INSTANCE = new CloudDeviceModelRsp();
        private static final Parser<CloudDeviceModelRsp> PARSER = new AbstractParser<CloudDeviceModelRsp>() {
            @Override
            public final CloudDeviceModelRsp parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
                return new CloudDeviceModelRsp(stream, lite);
            }
        };

        private CloudDeviceModelRsp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private CloudDeviceModelRsp() {
            this.rv_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private CloudDeviceModelRsp(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            this();
            if(lite == null) {
                throw new NullPointerException();
            }

            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            int done = 0;
            while(done == 0) {
                try {
                    try {
                        int tag = stream.readTag();
                        switch(tag) {
                            case 0:
                                done = 1;
                                continue;
                            case 8:
                                this.rv_ = stream.readInt32();
                                continue;
                            default:
                                if(!parseUnknownFieldProto3(stream, builder, lite, tag)) {
                                    done = 1;
                                }
                                continue;
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    this.unknownFields = builder.build();
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.unknownFields = builder.build();
            this.makeExtensionsImmutable();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CloudDevice.internal_static_CloudDeviceModelRsp_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CloudDevice.internal_static_CloudDeviceModelRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelRsp.class, CloudDeviceModelRsp.Builder.class);
        }

        @Override
        public final int getRv() {
            return this.rv_;
        }

        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != 1) {
                if(memoized == 0) {
                    initialized = false;
                }
                else {
                    this.memoizedIsInitialized = 1;
                }
            }

            return initialized;
        }

        @Override
        public final void writeTo(CodedOutputStream stream) throws IOException {
            if(this.rv_ != 0) {
                stream.writeInt32(1, this.rv_);
            }

            this.unknownFields.writeTo(stream);
        }

        @Override
        public final int getSerializedSize() {
            int rvSize;
            int memoized = this.memoizedSize;
            if(memoized != -1) {
                return memoized;
            }

            int size = 0;
            if(this.rv_ != 0) {
                rvSize = CodedOutputStream.computeInt32Size(1, this.rv_);
                size = 0 + rvSize;
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public final boolean equals(Object o) {
            boolean result = true;
            if(o != this) {
                if(!(o instanceof CloudDeviceModelRsp)) {
                    return super.equals(o);
                }

                CloudDeviceModelRsp other = (CloudDeviceModelRsp)o;
                if((this.getRv() == other.getRv()) && (this.unknownFields.equals(other.unknownFields))) {
                    return result;
                }

                result = false;
            }

            return result;
        }

        @Override
        public final int hashCode() {
            int memoized = this.memoizedHashCode;
            if(memoized != 0) {
                return memoized;
            }

            int hash = ((((779 + getDescriptor().hashCode()) * 37 + 1) * 53 + this.getRv()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static CloudDeviceModelRsp parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
            return CloudDeviceModelRsp.PARSER.parseFrom(buffer);
        }

        public static CloudDeviceModelRsp parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return CloudDeviceModelRsp.PARSER.parseFrom(buffer, lite);
        }

        public static CloudDeviceModelRsp parseFrom(ByteString string) throws InvalidProtocolBufferException {
            return CloudDeviceModelRsp.PARSER.parseFrom(string);
        }

        public static CloudDeviceModelRsp parseFrom(ByteString string, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return CloudDeviceModelRsp.PARSER.parseFrom(string, lite);
        }

        public static CloudDeviceModelRsp parseFrom(byte[] bs) throws InvalidProtocolBufferException {
            return CloudDeviceModelRsp.PARSER.parseFrom(bs);
        }

        public static CloudDeviceModelRsp parseFrom(byte[] bs, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
            return CloudDeviceModelRsp.PARSER.parseFrom(bs, lite);
        }

        public static CloudDeviceModelRsp parseFrom(InputStream stream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelRsp.PARSER, stream);
        }

        public static CloudDeviceModelRsp parseFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelRsp.PARSER, stream, lite);
        }

        public static CloudDeviceModelRsp parseDelimitedFrom(InputStream stream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(CloudDeviceModelRsp.PARSER, stream);
        }

        public static CloudDeviceModelRsp parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(CloudDeviceModelRsp.PARSER, stream, lite);
        }

        public static CloudDeviceModelRsp parseFrom(CodedInputStream stream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelRsp.PARSER, stream);
        }

        public static CloudDeviceModelRsp parseFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(CloudDeviceModelRsp.PARSER, stream, lite);
        }

        @Override
        public final Builder newBuilderForType() {
            return CloudDeviceModelRsp.newBuilder();
        }

        public static Builder newBuilder() {
            return CloudDeviceModelRsp.DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CloudDeviceModelRsp rsp) {
            return CloudDeviceModelRsp.DEFAULT_INSTANCE.toBuilder().mergeFrom(rsp);
        }

        @Override
        public final Builder toBuilder() {
            return this == CloudDeviceModelRsp.DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static CloudDeviceModelRsp getDefaultInstance() {
            return CloudDeviceModelRsp.DEFAULT_INSTANCE;
        }

        public static Parser<CloudDeviceModelRsp> parser() {
            return CloudDeviceModelRsp.PARSER;
        }

        @Override
        public final Parser<CloudDeviceModelRsp> getParserForType() {
            return CloudDeviceModelRsp.PARSER;
        }

        @Override
        public final CloudDeviceModelRsp getDefaultInstanceForType() {
            return CloudDeviceModelRsp.DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<CloudDeviceModelRsp.Builder> implements CloudDeviceModelRspOrBuilder {
            private int rv_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CloudDevice.internal_static_CloudDeviceModelRsp_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CloudDevice.internal_static_CloudDeviceModelRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelRsp.class, Builder.class);
            }

            private Builder() {
                super();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if(CloudDeviceModelRsp.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.rv_ = 0;
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return CloudDevice.internal_static_CloudDeviceModelRsp_descriptor;
            }

            @Override
            public final CloudDeviceModelRsp getDefaultInstanceForType() {
                return CloudDeviceModelRsp.getDefaultInstance();
            }

            @Override
            public final CloudDeviceModelRsp build() {
                CloudDeviceModelRsp rsp = buildPartial();
                if(!rsp.isInitialized()) {
                    throw newUninitializedMessageException(rsp);
                }

                return rsp;
            }

            @Override
            public final CloudDeviceModelRsp buildPartial() {
                CloudDeviceModelRsp rsp = new CloudDeviceModelRsp(this);
                rsp.rv_ = this.rv_;
                this.onBuilt();
                return rsp;
            }

            @Override
            public final Builder clone() {
                return super.clone();
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                Builder builder = message instanceof CloudDeviceModelRsp ? this.mergeFrom(((CloudDeviceModelRsp)message)) : super.mergeFrom(message);
                return builder;
            }

            public final Builder mergeFrom(CloudDeviceModelRsp rsp) {
                if(rsp == CloudDeviceModelRsp.getDefaultInstance()) {
                    return this;
                }

                if(rsp.getRv() != 0) {
                    this.setRv(rsp.getRv());
                }

                this.mergeUnknownFields(rsp.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream stream, ExtensionRegistryLite lite) throws IOException {
                CloudDeviceModelRsp unfinished = null;
                CloudDeviceModelRsp parsed;
                try {
                    try {
                        parsed = (CloudDeviceModelRsp)CloudDeviceModelRsp.PARSER.parsePartialFrom(stream, lite);
                    }
                    catch(InvalidProtocolBufferException e) {
                        unfinished = (CloudDeviceModelRsp)e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                }
                catch(Throwable e) {
                    if(unfinished != null) {
                        this.mergeFrom(unfinished);
                    }

                    throw e;
                }

                if(parsed != null) {
                    this.mergeFrom(parsed);
                }

                return this;
            }

            @Override
            public final int getRv() {
                return this.rv_;
            }

            public final Builder setRv(int rv) {
                this.rv_ = rv;
                this.onChanged();
                return this;
            }

            public final Builder clearRv() {
                this.rv_ = 0;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet set) {
                return ((Builder)super.setUnknownFieldsProto3(set));
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet set) {
                return ((Builder)super.mergeUnknownFields(set));
            }
        }

    }

}
