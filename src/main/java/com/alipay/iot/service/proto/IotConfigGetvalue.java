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
public final class IotConfigGetvalue {
    private static Descriptors.Descriptor internal_static_ConfigGetValueReq_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_ConfigGetValueReq_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_ConfigGetValueResp_descriptor;
    private static GeneratedMessageV3.FieldAccessorTable internal_static_ConfigGetValueResp_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private IotConfigGetvalue() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    static {
        String[] descriptorData = {"\n\u0019iot_config_getvalue.proto\"7\n\u0011ConfigGetValueReq\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\u0015\n\rdefault_value\u0018\u0002 \u0001(\t\"#\n\u0012ConfigGetValueResp\u0012\r\n\u0005value\u0018\u0001 \u0001(\tB\u001e\n\u001ccom.alipay.iot.service.protob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner internalDescriptorAssigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                IotConfigGetvalue.descriptor = fileDescriptor;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], internalDescriptorAssigner);
        internal_static_ConfigGetValueReq_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_ConfigGetValueReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ConfigGetValueReq_descriptor, new String[]{"Key", "DefaultValue"});
        internal_static_ConfigGetValueResp_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_ConfigGetValueResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ConfigGetValueResp_descriptor, new String[]{"Value"});
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class ConfigGetValueReq extends GeneratedMessageV3 implements ConfigGetValueReqOrBuilder {
        public static final int DEFAULT_VALUE_FIELD_NUMBER = 2;
        public static final int KEY_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final ConfigGetValueReq DEFAULT_INSTANCE = new ConfigGetValueReq();
        private static final Parser<ConfigGetValueReq> PARSER = new AbstractParser<ConfigGetValueReq>() {
            @Override
            public ConfigGetValueReq parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new ConfigGetValueReq(codedInputStream, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized;
        private volatile Object defaultValue_;
        private volatile Object key_;

        private ConfigGetValueReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private ConfigGetValueReq() {
            this.memoizedIsInitialized = (byte) -1;
            this.key_ = "";
            this.defaultValue_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ConfigGetValueReq(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag == 10) {
                            this.key_ = codedInputStream.readStringRequireUtf8();
                        } else if (readTag == 18) {
                            this.defaultValue_ = codedInputStream.readStringRequireUtf8();
                        } else if (!parseUnknownFieldProto3(codedInputStream, builder, extensionRegistryLite, readTag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
            } finally {
                this.unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IotConfigGetvalue.internal_static_ConfigGetValueReq_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return IotConfigGetvalue.internal_static_ConfigGetValueReq_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigGetValueReq.class, Builder.class);
        }

        @Override
        public final String getKey() {
            Object obj = this.key_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.key_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public final ByteString getKeyBytes() {
            Object obj = this.key_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.key_ = copyFromUtf8;
            return copyFromUtf8;
        }

        @Override
        public final String getDefaultValue() {
            Object obj = this.defaultValue_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.defaultValue_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public final ByteString getDefaultValueBytes() {
            Object obj = this.defaultValue_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.defaultValue_ = copyFromUtf8;
            return copyFromUtf8;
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
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!getKeyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.key_);
            }
            if (!getDefaultValueBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.defaultValue_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if (!getKeyBytes().isEmpty()) {
                size = 0 + GeneratedMessageV3.computeStringSize(1, this.key_);
            }
            if (!getDefaultValueBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.defaultValue_);
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ConfigGetValueReq)) {
                return super.equals(obj);
            }
            ConfigGetValueReq configGetValueReq = (ConfigGetValueReq) obj;
            return (getKey().equals(configGetValueReq.getKey()) && getDefaultValue().equals(configGetValueReq.getDefaultValue())) && this.unknownFields.equals(configGetValueReq.unknownFields);
        }

        @Override
        public final int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = (((((((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + getKey().hashCode()) * 37) + 2) * 53) + getDefaultValue().hashCode()) * 29) + this.unknownFields.hashCode());
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static ConfigGetValueReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static ConfigGetValueReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static ConfigGetValueReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ConfigGetValueReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ConfigGetValueReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigGetValueReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static ConfigGetValueReq parseFrom(InputStream inputStream) throws IOException {
            return (ConfigGetValueReq) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static ConfigGetValueReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ConfigGetValueReq) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ConfigGetValueReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (ConfigGetValueReq) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static ConfigGetValueReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ConfigGetValueReq) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ConfigGetValueReq parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (ConfigGetValueReq) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static ConfigGetValueReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ConfigGetValueReq) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public final ConfigGetValueReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ConfigGetValueReq configGetValueReq) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(configGetValueReq);
        }

        @Override
        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static ConfigGetValueReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConfigGetValueReq> parser() {
            return PARSER;
        }

        @Override
        public final Parser<ConfigGetValueReq> getParserForType() {
            return PARSER;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ConfigGetValueReqOrBuilder {
            private Object defaultValue_;
            private Object key_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IotConfigGetvalue.internal_static_ConfigGetValueReq_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return IotConfigGetvalue.internal_static_ConfigGetValueReq_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigGetValueReq.class, Builder.class);
            }

            private Builder() {
                this.key_ = "";
                this.defaultValue_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.key_ = "";
                this.defaultValue_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ConfigGetValueReq.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.key_ = "";
                this.defaultValue_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return IotConfigGetvalue.internal_static_ConfigGetValueReq_descriptor;
            }

            @Override
            public final ConfigGetValueReq getDefaultInstanceForType() {
                return ConfigGetValueReq.getDefaultInstance();
            }

            @Override
            public final ConfigGetValueReq build() {
                ConfigGetValueReq buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException((Message) buildPartial);
            }

            @Override
            public final ConfigGetValueReq buildPartial() {
                ConfigGetValueReq configGetValueReq = new ConfigGetValueReq(this);
                configGetValueReq.key_ = this.key_;
                configGetValueReq.defaultValue_ = this.defaultValue_;
                onBuilt();
                return configGetValueReq;
            }

            @Override
            public final Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, index, obj);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                if (message instanceof ConfigGetValueReq) {
                    return mergeFrom((ConfigGetValueReq) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder mergeFrom(ConfigGetValueReq configGetValueReq) {
                if (configGetValueReq != ConfigGetValueReq.getDefaultInstance()) {
                    if (!configGetValueReq.getKey().isEmpty()) {
                        this.key_ = configGetValueReq.key_;
                        onChanged();
                    }
                    if (!configGetValueReq.getDefaultValue().isEmpty()) {
                        this.defaultValue_ = configGetValueReq.defaultValue_;
                        onChanged();
                    }
                    mergeUnknownFields(configGetValueReq.unknownFields);
                    onChanged();
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ConfigGetValueReq configGetValueReq = null;
                try {
                    ConfigGetValueReq parsePartialFrom = ConfigGetValueReq.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (parsePartialFrom != null) {
                        mergeFrom(parsePartialFrom);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    configGetValueReq = (ConfigGetValueReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (configGetValueReq != null) {
                        mergeFrom(configGetValueReq);
                    }
                }
            }

            @Override
            public final String getKey() {
                Object obj = this.key_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.key_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public final ByteString getKeyBytes() {
                Object obj = this.key_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.key_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public final Builder setKey(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.key_ = str;
                onChanged();
                return this;
            }

            public final Builder clearKey() {
                this.key_ = ConfigGetValueReq.getDefaultInstance().getKey();
                onChanged();
                return this;
            }

            public final Builder setKeyBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                ConfigGetValueReq.checkByteStringIsUtf8(byteString);
                this.key_ = byteString;
                onChanged();
                return this;
            }

            @Override
            public final String getDefaultValue() {
                Object obj = this.defaultValue_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.defaultValue_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public final ByteString getDefaultValueBytes() {
                Object obj = this.defaultValue_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.defaultValue_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public final Builder setDefaultValue(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.defaultValue_ = str;
                onChanged();
                return this;
            }

            public final Builder clearDefaultValue() {
                this.defaultValue_ = ConfigGetValueReq.getDefaultInstance().getDefaultValue();
                onChanged();
                return this;
            }

            public final Builder setDefaultValueBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                ConfigGetValueReq.checkByteStringIsUtf8(byteString);
                this.defaultValue_ = byteString;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface ConfigGetValueReqOrBuilder extends MessageOrBuilder {
        String getDefaultValue();

        ByteString getDefaultValueBytes();

        String getKey();

        ByteString getKeyBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class ConfigGetValueResp extends GeneratedMessageV3 implements ConfigGetValueRespOrBuilder {
        public static final int VALUE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private static final ConfigGetValueResp DEFAULT_INSTANCE = new ConfigGetValueResp();
        private static final Parser<ConfigGetValueResp> PARSER = new AbstractParser<ConfigGetValueResp>() {
            @Override
            public ConfigGetValueResp parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new ConfigGetValueResp(codedInputStream, extensionRegistryLite);
            }
        };
        private byte memoizedIsInitialized;
        private volatile Object value_;

        private ConfigGetValueResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private ConfigGetValueResp() {
            this.memoizedIsInitialized = (byte) -1;
            this.value_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private ConfigGetValueResp(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag == 0) {
                            done = true;
                        } else if (readTag != 10) {
                            if (!parseUnknownFieldProto3(codedInputStream, builder, extensionRegistryLite, readTag)) {
                                done = true;
                            }
                        } else {
                            this.value_ = codedInputStream.readStringRequireUtf8();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
                    }
                }
            } finally {
                this.unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return IotConfigGetvalue.internal_static_ConfigGetValueResp_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return IotConfigGetvalue.internal_static_ConfigGetValueResp_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigGetValueResp.class, Builder.class);
        }

        @Override
        public final String getValue() {
            Object obj = this.value_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.value_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public final ByteString getValueBytes() {
            Object obj = this.value_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.value_ = copyFromUtf8;
            return copyFromUtf8;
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
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!getValueBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.value_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = !getValueBytes().isEmpty() ? 0 + GeneratedMessageV3.computeStringSize(1, this.value_) : 0;
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ConfigGetValueResp)) {
                return super.equals(obj);
            }
            ConfigGetValueResp configGetValueResp = (ConfigGetValueResp) obj;
            return getValue().equals(configGetValueResp.getValue()) && this.unknownFields.equals(configGetValueResp.unknownFields);
        }

        @Override
        public final int hashCode() {
            int memoized = this.memoizedHashCode;
            if (memoized != 0) {
                return memoized;
            }
            int hashCode = (((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + getValue().hashCode()) * 29) + this.unknownFields.hashCode());
            this.memoizedHashCode = hashCode;
            return hashCode;
        }

        public static ConfigGetValueResp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static ConfigGetValueResp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static ConfigGetValueResp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static ConfigGetValueResp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static ConfigGetValueResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigGetValueResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static ConfigGetValueResp parseFrom(InputStream inputStream) throws IOException {
            return (ConfigGetValueResp) GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static ConfigGetValueResp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ConfigGetValueResp) GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ConfigGetValueResp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (ConfigGetValueResp) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static ConfigGetValueResp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ConfigGetValueResp) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static ConfigGetValueResp parseFrom(CodedInputStream codedInputStream) throws IOException {
            return (ConfigGetValueResp) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static ConfigGetValueResp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return (ConfigGetValueResp) GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public final ConfigGetValueResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ConfigGetValueResp configGetValueResp) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(configGetValueResp);
        }

        @Override
        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static ConfigGetValueResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConfigGetValueResp> parser() {
            return PARSER;
        }

        @Override
        public final Parser<ConfigGetValueResp> getParserForType() {
            return PARSER;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ConfigGetValueRespOrBuilder {
            private Object value_;

            public static final Descriptors.Descriptor getDescriptor() {
                return IotConfigGetvalue.internal_static_ConfigGetValueResp_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return IotConfigGetvalue.internal_static_ConfigGetValueResp_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigGetValueResp.class, Builder.class);
            }

            private Builder() {
                this.value_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.value_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ConfigGetValueResp.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.value_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return IotConfigGetvalue.internal_static_ConfigGetValueResp_descriptor;
            }

            @Override
            public final ConfigGetValueResp getDefaultInstanceForType() {
                return ConfigGetValueResp.getDefaultInstance();
            }

            @Override
            public final ConfigGetValueResp build() {
                ConfigGetValueResp buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException((Message) buildPartial);
            }

            @Override
            public final ConfigGetValueResp buildPartial() {
                ConfigGetValueResp configGetValueResp = new ConfigGetValueResp(this);
                configGetValueResp.value_ = this.value_;
                onBuilt();
                return configGetValueResp;
            }

            @Override
            public final Builder clone() {
                return (Builder) super.clone();
            }

            @Override
            public final Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.setField(fieldDescriptor, obj);
            }

            @Override
            public final Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
                return (Builder) super.clearField(fieldDescriptor);
            }

            @Override
            public final Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
                return (Builder) super.clearOneof(oneofDescriptor);
            }

            @Override
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
                return (Builder) super.setRepeatedField(fieldDescriptor, index, obj);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                if (message instanceof ConfigGetValueResp) {
                    return mergeFrom((ConfigGetValueResp) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder mergeFrom(ConfigGetValueResp configGetValueResp) {
                if (configGetValueResp != ConfigGetValueResp.getDefaultInstance()) {
                    if (!configGetValueResp.getValue().isEmpty()) {
                        this.value_ = configGetValueResp.value_;
                        onChanged();
                    }
                    mergeUnknownFields(configGetValueResp.unknownFields);
                    onChanged();
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                ConfigGetValueResp configGetValueResp = null;
                try {
                    ConfigGetValueResp parsePartialFrom = ConfigGetValueResp.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                    if (parsePartialFrom != null) {
                        mergeFrom(parsePartialFrom);
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    configGetValueResp = (ConfigGetValueResp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (configGetValueResp != null) {
                        mergeFrom(configGetValueResp);
                    }
                }
            }

            @Override
            public final String getValue() {
                Object obj = this.value_;
                if (obj instanceof String) {
                    return (String) obj;
                }
                String stringUtf8 = ((ByteString) obj).toStringUtf8();
                this.value_ = stringUtf8;
                return stringUtf8;
            }

            @Override
            public final ByteString getValueBytes() {
                Object obj = this.value_;
                if (!(obj instanceof String)) {
                    return (ByteString) obj;
                }
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.value_ = copyFromUtf8;
                return copyFromUtf8;
            }

            public final Builder setValue(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.value_ = str;
                onChanged();
                return this;
            }

            public final Builder clearValue() {
                this.value_ = ConfigGetValueResp.getDefaultInstance().getValue();
                onChanged();
                return this;
            }

            public final Builder setValueBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                ConfigGetValueResp.checkByteStringIsUtf8(byteString);
                this.value_ = byteString;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.setUnknownFieldsProto3(unknownFieldSet);
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
                return (Builder) super.mergeUnknownFields(unknownFieldSet);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface ConfigGetValueRespOrBuilder extends MessageOrBuilder {
        String getValue();

        ByteString getValueBytes();
    }
}
