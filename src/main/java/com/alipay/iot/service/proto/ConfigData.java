package com.alipay.iot.service.proto;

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
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;

@com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class ConfigData {
    private ConfigData() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface ConfigRequestOrBuilder extends MessageOrBuilder {

        String getBiztid();

        ByteString getBiztidBytes();

        String getAppId();

        ByteString getAppIdBytes();

        String getConfigKey();

        ByteString getConfigKeyBytes();

        String getAppVersion();

        ByteString getAppVersionBytes();
    }

    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class ConfigRequest extends GeneratedMessageV3 implements ConfigRequestOrBuilder {
        public static final int BIZTID_FIELD_NUMBER = 1;
        public static final int APP_ID_FIELD_NUMBER = 2;
        public static final int CONFIG_KEY_FIELD_NUMBER = 3;
        public static final int APP_VERSION_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        private static final ConfigRequest DEFAULT_INSTANCE = new ConfigRequest();
        private static final com.google.protobuf.Parser<ConfigRequest> PARSER = new com.google.protobuf.AbstractParser<ConfigRequest>() {
            @Override
            public ConfigRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ConfigRequest(input, extensionRegistry);
            }
        };
        private volatile Object biztid_;
        private volatile Object appId_;
        private volatile Object configKey_;
        private volatile Object appVersion_;
        private byte memoizedIsInitialized = -1;

        private ConfigRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ConfigRequest() {
            biztid_ = "";
            appId_ = "";
            configKey_ = "";
            appVersion_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private ConfigRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            this.biztid_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 18: {
                            this.appId_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 26: {
                            this.configKey_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 34: {
                            this.appVersion_ = input.readStringRequireUtf8();
                            break;
                        }
                        default: {
                            if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ConfigData.internal_static_ConfigRequest_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ConfigData.internal_static_ConfigRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigRequest.class, ConfigRequest.Builder.class);
        }

        @Override
        public final String getBiztid() {
            Object ref = biztid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                biztid_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getBiztidBytes() {
            Object ref = biztid_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                biztid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final String getAppId() {
            Object ref = appId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                appId_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getAppIdBytes() {
            Object ref = appId_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                appId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final String getConfigKey() {
            Object ref = configKey_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                configKey_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getConfigKeyBytes() {
            Object ref = configKey_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                configKey_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final String getAppVersion() {
            Object ref = appVersion_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                appVersion_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getAppVersionBytes() {
            Object ref = appVersion_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                appVersion_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws java.io.IOException {
            if (!getBiztidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, biztid_);
            }
            if (!getAppIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, appId_);
            }
            if (!getConfigKeyBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, configKey_);
            }
            if (!getAppVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, appVersion_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getBiztidBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, biztid_);
            }
            if (!getAppIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, appId_);
            }
            if (!getConfigKeyBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, configKey_);
            }
            if (!getAppVersionBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, appVersion_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ConfigRequest)) {
                return super.equals(obj);
            }
            ConfigRequest other = (ConfigRequest) obj;

            if (!getBiztid().equals(other.getBiztid())) return false;
            if (!getAppId().equals(other.getAppId())) return false;
            if (!getConfigKey().equals(other.getConfigKey())) return false;
            if (!getAppVersion().equals(other.getAppVersion())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash = hash + getDescriptor().hashCode();
            hash = (37 * hash) + BIZTID_FIELD_NUMBER;
            hash = (53 * hash) + getBiztid().hashCode();
            hash = (37 * hash) + APP_ID_FIELD_NUMBER;
            hash = (53 * hash) + getAppId().hashCode();
            hash = (37 * hash) + CONFIG_KEY_FIELD_NUMBER;
            hash = (53 * hash) + getConfigKey().hashCode();
            hash = (37 * hash) + APP_VERSION_FIELD_NUMBER;
            hash = (53 * hash) + getAppVersion().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static ConfigRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigRequest parseFrom(java.io.InputStream input) throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ConfigRequest parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConfigRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ConfigRequest parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConfigRequest parseFrom(CodedInputStream input) throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ConfigRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ConfigRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ConfigRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ConfigRequest> parser() {
            return PARSER;
        }

        @Override
        public final ConfigRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public final com.google.protobuf.Parser<ConfigRequest> getParserForType() {
            return PARSER;
        }

        @Override
        public final ConfigRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final ConfigRequest.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected ConfigRequest.Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends
                GeneratedMessageV3.Builder<ConfigRequest.Builder> implements ConfigRequestOrBuilder {
            public final static Descriptors.Descriptor
            getDescriptor() {
                return ConfigData.internal_static_ConfigRequest_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return ConfigData.internal_static_ConfigRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigRequest.class, ConfigRequest.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ConfigRequest.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public final ConfigRequest.Builder clear() {
                super.clear();
                biztid_ = "";
                appId_ = "";
                configKey_ = "";
                appVersion_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor
            getDescriptorForType() {
                return ConfigData.internal_static_ConfigRequest_descriptor;
            }

            @Override
            public final ConfigRequest getDefaultInstanceForType() {
                return ConfigRequest.getDefaultInstance();
            }

            @Override
            public final ConfigRequest build() {
                ConfigRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public final ConfigRequest buildPartial() {
                ConfigRequest result = new ConfigRequest(this);
                result.biztid_ = biztid_;
                result.appId_ = appId_;
                result.configKey_ = configKey_;
                result.appVersion_ = appVersion_;
                onBuilt();
                return result;
            }

            @Override
            public final ConfigRequest.Builder clone() {
                return super.clone();
            }

            @Override
            public final ConfigRequest.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public final ConfigRequest.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public final ConfigRequest.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final ConfigRequest.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final ConfigRequest.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final ConfigRequest.Builder mergeFrom(Message other) {
                if (other instanceof ConfigRequest) {
                    return mergeFrom((ConfigRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public final ConfigRequest.Builder mergeFrom(ConfigRequest other) {
                if (other == ConfigRequest.getDefaultInstance()) return this;
                if (!other.getBiztid().isEmpty()) {
                    biztid_ = other.biztid_;
                    onChanged();
                }
                if (!other.getAppId().isEmpty()) {
                    appId_ = other.appId_;
                    onChanged();
                }
                if (!other.getConfigKey().isEmpty()) {
                    configKey_ = other.configKey_;
                    onChanged();
                }
                if (!other.getAppVersion().isEmpty()) {
                    appVersion_ = other.appVersion_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final ConfigRequest.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ConfigRequest parsedMessage = null;
                try {
                    parsedMessage = ConfigRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ConfigRequest) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private Object biztid_ = "";

            @Override
            public final String getBiztid() {
                Object ref = biztid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    biztid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getBiztidBytes() {
                Object ref = biztid_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    biztid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setBiztid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                biztid_ = value;
                onChanged();
                return this;
            }

            public final Builder clearBiztid() {

                biztid_ = getDefaultInstance().getBiztid();
                onChanged();
                return this;
            }

            public final Builder setBiztidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                biztid_ = value;
                onChanged();
                return this;
            }

            private Object appId_ = "";

            @Override
            public final String getAppId() {
                Object ref = appId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getAppIdBytes() {
                Object ref = appId_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    appId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setAppId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                appId_ = value;
                onChanged();
                return this;
            }

            public final Builder clearAppId() {

                appId_ = getDefaultInstance().getAppId();
                onChanged();
                return this;
            }

            public final Builder setAppIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                appId_ = value;
                onChanged();
                return this;
            }

            private Object configKey_ = "";

            @Override
            public final String getConfigKey() {
                Object ref = configKey_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    configKey_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getConfigKeyBytes() {
                Object ref = configKey_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    configKey_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setConfigKey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                configKey_ = value;
                onChanged();
                return this;
            }

            public final Builder clearConfigKey() {

                configKey_ = getDefaultInstance().getConfigKey();
                onChanged();
                return this;
            }

            public final Builder setConfigKeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                configKey_ = value;
                onChanged();
                return this;
            }

            private Object appVersion_ = "";

            @Override
            public final String getAppVersion() {
                Object ref = appVersion_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appVersion_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getAppVersionBytes() {
                Object ref = appVersion_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    appVersion_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setAppVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                appVersion_ = value;
                onChanged();
                return this;
            }

            public final Builder clearAppVersion() {

                appVersion_ = getDefaultInstance().getAppVersion();
                onChanged();
                return this;
            }

            public final Builder setAppVersionBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                appVersion_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface ConfigResponseOrBuilder extends MessageOrBuilder {

        String getErrorCode();

        ByteString getErrorCodeBytes();

        String getErrorMsg();

        ByteString getErrorMsgBytes();

        String getAppId();

        ByteString getAppIdBytes();

        String getConfigContent();

        ByteString getConfigContentBytes();
    }

    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class ConfigResponse extends GeneratedMessageV3 implements ConfigResponseOrBuilder {
        public static final int ERROR_CODE_FIELD_NUMBER = 1;
        public static final int ERROR_MSG_FIELD_NUMBER = 2;
        public static final int APP_ID_FIELD_NUMBER = 3;
        public static final int CONFIG_CONTENT_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        private static final ConfigResponse DEFAULT_INSTANCE = new ConfigResponse();
        private static final com.google.protobuf.Parser<ConfigResponse> PARSER = new com.google.protobuf.AbstractParser<ConfigResponse>() {
            @Override
            public ConfigResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ConfigResponse(input, extensionRegistry);
            }
        };
        private volatile Object errorCode_;
        private volatile Object errorMsg_;
        private volatile Object appId_;
        private volatile Object configContent_;
        private byte memoizedIsInitialized = -1;

        private ConfigResponse(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ConfigResponse() {
            errorCode_ = "";
            errorMsg_ = "";
            appId_ = "";
            configContent_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        private ConfigResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            this.errorCode_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 18: {
                            this.errorMsg_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 26: {
                            this.appId_ = input.readStringRequireUtf8();
                            break;
                        }
                        case 34: {
                            this.configContent_ = input.readStringRequireUtf8();
                            break;
                        }
                        default: {
                            if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ConfigData.internal_static_ConfigResponse_descriptor;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return ConfigData.internal_static_ConfigResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigResponse.class, ConfigResponse.Builder.class);
        }

        @Override
        public final String getErrorCode() {
            Object ref = errorCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                errorCode_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getErrorCodeBytes() {
            Object ref = errorCode_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                errorCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final String getErrorMsg() {
            Object ref = errorMsg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                errorMsg_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getErrorMsgBytes() {
            Object ref = errorMsg_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                errorMsg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final String getAppId() {
            Object ref = appId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                appId_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getAppIdBytes() {
            Object ref = appId_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                appId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final String getConfigContent() {
            Object ref = configContent_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                configContent_ = s;
                return s;
            }
        }

        @Override
        public final ByteString getConfigContentBytes() {
            Object ref = configContent_;
            if (ref instanceof String) {
                ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                configContent_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws java.io.IOException {
            if (!getErrorCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, errorCode_);
            }
            if (!getErrorMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, errorMsg_);
            }
            if (!getAppIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, appId_);
            }
            if (!getConfigContentBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, configContent_);
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getErrorCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, errorCode_);
            }
            if (!getErrorMsgBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, errorMsg_);
            }
            if (!getAppIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, appId_);
            }
            if (!getConfigContentBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, configContent_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public final boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ConfigResponse)) {
                return super.equals(obj);
            }
            ConfigResponse other = (ConfigResponse) obj;

            if (!getErrorCode().equals(other.getErrorCode())) return false;
            if (!getErrorMsg().equals(other.getErrorMsg())) return false;
            if (!getAppId().equals(other.getAppId())) return false;
            if (!getConfigContent().equals(other.getConfigContent())) return false;
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public final int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 779;
            hash = hash + getDescriptor().hashCode();
            hash = (37 * hash) + ERROR_CODE_FIELD_NUMBER;
            hash = (53 * hash) + getErrorCode().hashCode();
            hash = (37 * hash) + ERROR_MSG_FIELD_NUMBER;
            hash = (53 * hash) + getErrorMsg().hashCode();
            hash = (37 * hash) + APP_ID_FIELD_NUMBER;
            hash = (53 * hash) + getAppId().hashCode();
            hash = (37 * hash) + CONFIG_CONTENT_FIELD_NUMBER;
            hash = (53 * hash) + getConfigContent().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static ConfigResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ConfigResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigResponse parseFrom(java.io.InputStream input) throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ConfigResponse parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConfigResponse parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ConfigResponse parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConfigResponse parseFrom(CodedInputStream input) throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ConfigResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ConfigResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static ConfigResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ConfigResponse> parser() {
            return PARSER;
        }

        @Override
        public final ConfigResponse.Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public final com.google.protobuf.Parser<ConfigResponse> getParserForType() {
            return PARSER;
        }

        @Override
        public final ConfigResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public final ConfigResponse.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected ConfigResponse.Builder newBuilderForType(BuilderParent parent) {
            return new Builder(parent);
        }

        @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends
                GeneratedMessageV3.Builder<ConfigResponse.Builder> implements ConfigResponseOrBuilder {
            public final static Descriptors.Descriptor
            getDescriptor() {
                return ConfigData.internal_static_ConfigResponse_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return ConfigData.internal_static_ConfigResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigResponse.class, ConfigResponse.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ConfigResponse.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public final ConfigResponse.Builder clear() {
                super.clear();
                errorCode_ = "";
                errorMsg_ = "";
                appId_ = "";
                configContent_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor
            getDescriptorForType() {
                return ConfigData.internal_static_ConfigResponse_descriptor;
            }

            @Override
            public final ConfigResponse getDefaultInstanceForType() {
                return ConfigResponse.getDefaultInstance();
            }

            @Override
            public final ConfigResponse build() {
                ConfigResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public final ConfigResponse buildPartial() {
                ConfigResponse result = new ConfigResponse(this);
                result.errorCode_ = errorCode_;
                result.errorMsg_ = errorMsg_;
                result.appId_ = appId_;
                result.configContent_ = configContent_;
                onBuilt();
                return result;
            }

            @Override
            public final ConfigResponse.Builder clone() {
                return super.clone();
            }

            @Override
            public final ConfigResponse.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public final ConfigResponse.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public final ConfigResponse.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public final ConfigResponse.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final ConfigResponse.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public final ConfigResponse.Builder mergeFrom(Message other) {
                if (other instanceof ConfigResponse) {
                    return mergeFrom((ConfigResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public final ConfigResponse.Builder mergeFrom(ConfigResponse other) {
                if (other == ConfigResponse.getDefaultInstance()) return this;
                if (!other.getErrorCode().isEmpty()) {
                    errorCode_ = other.errorCode_;
                    onChanged();
                }
                if (!other.getErrorMsg().isEmpty()) {
                    errorMsg_ = other.errorMsg_;
                    onChanged();
                }
                if (!other.getAppId().isEmpty()) {
                    appId_ = other.appId_;
                    onChanged();
                }
                if (!other.getConfigContent().isEmpty()) {
                    configContent_ = other.configContent_;
                    onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final ConfigResponse.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ConfigResponse parsedMessage = null;
                try {
                    parsedMessage = ConfigResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ConfigResponse) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private Object errorCode_ = "";

            @Override
            public final String getErrorCode() {
                Object ref = errorCode_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    errorCode_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getErrorCodeBytes() {
                Object ref = errorCode_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    errorCode_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setErrorCode(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                errorCode_ = value;
                onChanged();
                return this;
            }

            public final Builder clearErrorCode() {

                errorCode_ = getDefaultInstance().getErrorCode();
                onChanged();
                return this;
            }

            public final Builder setErrorCodeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                errorCode_ = value;
                onChanged();
                return this;
            }

            private Object errorMsg_ = "";

            @Override
            public final String getErrorMsg() {
                Object ref = errorMsg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    errorMsg_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getErrorMsgBytes() {
                Object ref = errorMsg_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    errorMsg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setErrorMsg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                errorMsg_ = value;
                onChanged();
                return this;
            }

            public final Builder clearErrorMsg() {

                errorMsg_ = getDefaultInstance().getErrorMsg();
                onChanged();
                return this;
            }

            public final Builder setErrorMsgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                errorMsg_ = value;
                onChanged();
                return this;
            }

            private Object appId_ = "";

            @Override
            public final String getAppId() {
                Object ref = appId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getAppIdBytes() {
                Object ref = appId_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    appId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setAppId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                appId_ = value;
                onChanged();
                return this;
            }

            public final Builder clearAppId() {

                appId_ = getDefaultInstance().getAppId();
                onChanged();
                return this;
            }

            public final Builder setAppIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                appId_ = value;
                onChanged();
                return this;
            }

            private Object configContent_ = "";

            @Override
            public final String getConfigContent() {
                Object ref = configContent_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    configContent_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            @Override
            public final ByteString getConfigContentBytes() {
                Object ref = configContent_;
                if (ref instanceof String) {
                    ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                    configContent_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public final Builder setConfigContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                configContent_ = value;
                onChanged();
                return this;
            }

            public final Builder clearConfigContent() {

                configContent_ = getDefaultInstance().getConfigContent();
                onChanged();
                return this;
            }

            public final Builder setConfigContentBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                configContent_ = value;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }

    private static final Descriptors.Descriptor
            internal_static_ConfigRequest_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_ConfigRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_ConfigResponse_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_ConfigResponse_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n" +
                        "\u0011config_data.proto\"X\n" +
                        "\rConfigRequest\u0012\u000e\n" +
                        "\u0006biztid\u0018\u0001 \u0001(\t\u0012\u000e\n" +
                        "\u0006app_id\u0018\u0002 \u0001(\t\u0012\u0012\n" +
                        "\n" +
                        "config_key\u0018\u0003 \u0001(\t\u0012\u0013\n" +
                        "\u000bapp_version\u0018\u0004 \u0001(\t\"_\n" +
                        "\u000eConfigResponse\u0012\u0012\n" +
                        "\n" +
                        "error_code\u0018\u0001 \u0001(\t\u0012\u0011\n" +
                        "\terror_msg\u0018\u0002 \u0001(\t\u0012\u000e\n" +
                        "\u0006app_id\u0018\u0003 \u0001(\t\u0012\u0016\n" +
                        "\u000econfig_content\u0018\u0004 \u0001(\tB\u001e\n" +
                        "\u001ccom.alipay.iot.service.protob\u0006proto3"
        };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        internal_static_ConfigRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_ConfigRequest_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_ConfigRequest_descriptor,
                new String[]{"Biztid", "AppId", "ConfigKey", "AppVersion",});
        internal_static_ConfigResponse_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_ConfigResponse_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_ConfigResponse_descriptor,
                new String[]{"ErrorCode", "ErrorMsg", "AppId", "ConfigContent",});
    }
}
