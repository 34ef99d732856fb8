package com.alipay.iot.service.proto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class TinyApp {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_TinyAppInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TinyAppInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TinyAppRunStateReportReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TinyAppRunStateReportReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TinyAppHandlerRegisterReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TinyAppHandlerRegisterReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TinyAppHandlerUnRegisterReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TinyAppHandlerUnRegisterReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TinyAppRsp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TinyAppRsp_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_TinyAppList_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_TinyAppList_fieldAccessorTable;

    private TinyApp() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite)extensionRegistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface TinyAppHandlerRegisterReqOrBuilder extends MessageOrBuilder {
        String getTargetId();

        ByteString getTargetIdBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface TinyAppHandlerUnRegisterReqOrBuilder extends MessageOrBuilder {
        String getTargetId();

        ByteString getTargetIdBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface TinyAppInfoOrBuilder extends MessageOrBuilder {
        String getAppId();

        ByteString getAppIdBytes();

        String getVersion();

        ByteString getVersionBytes();

        String getName();

        ByteString getNameBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface TinyAppListOrBuilder extends MessageOrBuilder {
        String getBiztid();

        ByteString getBiztidBytes();

        String getTaskId();

        ByteString getTaskIdBytes();

        String getTargetId();

        ByteString getTargetIdBytes();

        List<TinyApp.TinyAppInfo> getTinyAppInfosList();

        TinyApp.TinyAppInfo getTinyAppInfos(int index);

        int getTinyAppInfosCount();

        List<? extends TinyApp.TinyAppInfoOrBuilder> getTinyAppInfosOrBuilderList();

        TinyApp.TinyAppInfoOrBuilder getTinyAppInfosOrBuilder(int index);
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface TinyAppRspOrBuilder extends MessageOrBuilder {
        int getResult();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface TinyAppRunStateReportReqOrBuilder extends MessageOrBuilder {
        int getRunStateValue();

        TinyApp.RunState getRunState();

        int getStatus();

        String getAppId();

        ByteString getAppIdBytes();

        String getVersion();

        ByteString getVersionBytes();

        String getMsg();

        ByteString getMsgBytes();

        String getTargetId();

        ByteString getTargetIdBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static enum RunState implements ProtocolMessageEnum {
        START(0),
        STOP(1),
        UNRECOGNIZED(-1);

        public static final int START_VALUE = 0;
        public static final int STOP_VALUE = 1;
        private static final Internal.EnumLiteMap<TinyApp.RunState> internalValueMap = new Internal.EnumLiteMap<TinyApp.RunState>() {
            public TinyApp.RunState findValueByNumber(int number) {
                return TinyApp.RunState.forNumber(number);
            }
        };
        private static final TinyApp.RunState[] VALUES = values();
        private final int value;

        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else {
                return this.value;
            }
        }

        @Deprecated
        public static TinyApp.RunState valueOf(int value) {
            return forNumber(value);
        }

        public static TinyApp.RunState forNumber(int value) {
            switch(value) {
                case 0:
                    return START;
                case 1:
                    return STOP;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<TinyApp.RunState> internalGetValueMap() {
            return internalValueMap;
        }

        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor)TinyApp.getDescriptor().getEnumTypes().get(0);
        }

        public static TinyApp.RunState valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
            }
        }

        private RunState(int value) {
            this.value = value;
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class TinyAppList extends GeneratedMessageV3 implements TinyApp.TinyAppListOrBuilder {
        private static final long serialVersionUID = 0L;
        private int bitField0_;
        public static final int BIZTID_FIELD_NUMBER = 1;
        private volatile Object biztid_;
        public static final int TASKID_FIELD_NUMBER = 2;
        private volatile Object taskId_;
        public static final int TARGETID_FIELD_NUMBER = 3;
        private volatile Object targetId_;
        public static final int TINYAPPINFOS_FIELD_NUMBER = 4;
        private List<TinyApp.TinyAppInfo> tinyAppInfos_;
        private byte memoizedIsInitialized;
        private static final TinyApp.TinyAppList DEFAULT_INSTANCE = new TinyApp.TinyAppList();
        private static final Parser<TinyApp.TinyAppList> PARSER = new AbstractParser<TinyApp.TinyAppList>() {
            public TinyApp.TinyAppList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TinyApp.TinyAppList(input, extensionRegistry);
            }
        };

        private TinyAppList(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TinyAppList() {
            this.memoizedIsInitialized = -1;
            this.biztid_ = "";
            this.taskId_ = "";
            this.targetId_ = "";
            this.tinyAppInfos_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TinyAppList(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.biztid_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.taskId_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                this.targetId_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                if ((mutable_bitField0_ & 8) != 8) {
                                    this.tinyAppInfos_ = new ArrayList();
                                    mutable_bitField0_ |= 8;
                                }

                                this.tinyAppInfos_.add(input.readMessage(TinyApp.TinyAppInfo.parser(), extensionRegistry));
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
                    if ((mutable_bitField0_ & 8) == 8) {
                        this.tinyAppInfos_ = Collections.unmodifiableList(this.tinyAppInfos_);
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TinyApp.internal_static_TinyAppList_descriptor;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TinyApp.internal_static_TinyAppList_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppList.class, TinyApp.TinyAppList.Builder.class);
        }

        public final String getBiztid() {
            Object ref = this.biztid_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.biztid_ = s;
                return s;
            }
        }

        public final ByteString getBiztidBytes() {
            Object ref = this.biztid_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.biztid_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final String getTaskId() {
            Object ref = this.taskId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.taskId_ = s;
                return s;
            }
        }

        public final ByteString getTaskIdBytes() {
            Object ref = this.taskId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.taskId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final String getTargetId() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.targetId_ = s;
                return s;
            }
        }

        public final ByteString getTargetIdBytes() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.targetId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final List<TinyApp.TinyAppInfo> getTinyAppInfosList() {
            return this.tinyAppInfos_;
        }

        public final List<? extends TinyApp.TinyAppInfoOrBuilder> getTinyAppInfosOrBuilderList() {
            return this.tinyAppInfos_;
        }

        public final int getTinyAppInfosCount() {
            return this.tinyAppInfos_.size();
        }

        public final TinyApp.TinyAppInfo getTinyAppInfos(int index) {
            return (TinyApp.TinyAppInfo)this.tinyAppInfos_.get(index);
        }

        public final TinyApp.TinyAppInfoOrBuilder getTinyAppInfosOrBuilder(int index) {
            return (TinyApp.TinyAppInfoOrBuilder)this.tinyAppInfos_.get(index);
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
            if (!this.getBiztidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.biztid_);
            }

            if (!this.getTaskIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.taskId_);
            }

            if (!this.getTargetIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.targetId_);
            }

            for(int i = 0; i < this.tinyAppInfos_.size(); ++i) {
                output.writeMessage(4, this.tinyAppInfos_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getBiztidBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.biztid_);
                }

                if (!this.getTaskIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, this.taskId_);
                }

                if (!this.getTargetIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, this.targetId_);
                }

                for(int i = 0; i < this.tinyAppInfos_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(4, this.tinyAppInfos_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TinyApp.TinyAppList)) {
                return super.equals(obj);
            } else {
                TinyApp.TinyAppList other = (TinyApp.TinyAppList)obj;
                boolean result = true;
                result = result && this.getBiztid().equals(other.getBiztid());
                result = result && this.getTaskId().equals(other.getTaskId());
                result = result && this.getTargetId().equals(other.getTargetId());
                result = result && this.getTinyAppInfosList().equals(other.getTinyAppInfosList());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public final int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getBiztid().hashCode();
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getTaskId().hashCode();
                hash = hash * 37 + 3;
                hash = hash * 53 + this.getTargetId().hashCode();
                if (this.getTinyAppInfosCount() > 0) {
                    hash = hash * 37 + 4;
                    hash = hash * 53 + this.getTinyAppInfosList().hashCode();
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static TinyApp.TinyAppList parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppList)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppList parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppList)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppList parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppList)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppList parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppList)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppList parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppList)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppList parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppList)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppList parseFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppList)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppList parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppList)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppList parseDelimitedFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppList)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppList parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppList)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppList parseFrom(CodedInputStream input) throws IOException {
            return (TinyApp.TinyAppList)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppList parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppList)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final TinyApp.TinyAppList.Builder newBuilderForType() {
            return newBuilder();
        }

        public static TinyApp.TinyAppList.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TinyApp.TinyAppList.Builder newBuilder(TinyApp.TinyAppList prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final TinyApp.TinyAppList.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TinyApp.TinyAppList.Builder() : (new TinyApp.TinyAppList.Builder()).mergeFrom(this);
        }

        protected final TinyApp.TinyAppList.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new TinyApp.TinyAppList.Builder(parent);
        }

        public static TinyApp.TinyAppList getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TinyApp.TinyAppList> parser() {
            return PARSER;
        }

        public final Parser<TinyApp.TinyAppList> getParserForType() {
            return PARSER;
        }

        public final TinyApp.TinyAppList getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<TinyApp.TinyAppList.Builder> implements TinyApp.TinyAppListOrBuilder {
            private int bitField0_;
            private Object biztid_;
            private Object taskId_;
            private Object targetId_;
            private List<TinyApp.TinyAppInfo> tinyAppInfos_;
            private RepeatedFieldBuilderV3<TinyApp.TinyAppInfo, TinyApp.TinyAppInfo.Builder, TinyApp.TinyAppInfoOrBuilder> tinyAppInfosBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TinyApp.internal_static_TinyAppList_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TinyApp.internal_static_TinyAppList_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppList.class, TinyApp.TinyAppList.Builder.class);
            }

            private Builder() {
                this.biztid_ = "";
                this.taskId_ = "";
                this.targetId_ = "";
                this.tinyAppInfos_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.biztid_ = "";
                this.taskId_ = "";
                this.targetId_ = "";
                this.tinyAppInfos_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TinyApp.TinyAppList.alwaysUseFieldBuilders) {
                    this.getTinyAppInfosFieldBuilder();
                }

            }

            public final TinyApp.TinyAppList.Builder clear() {
                super.clear();
                this.biztid_ = "";
                this.taskId_ = "";
                this.targetId_ = "";
                if (this.tinyAppInfosBuilder_ == null) {
                    this.tinyAppInfos_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                } else {
                    this.tinyAppInfosBuilder_.clear();
                }

                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return TinyApp.internal_static_TinyAppList_descriptor;
            }

            public final TinyApp.TinyAppList getDefaultInstanceForType() {
                return TinyApp.TinyAppList.getDefaultInstance();
            }

            public final TinyApp.TinyAppList build() {
                TinyApp.TinyAppList result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final TinyApp.TinyAppList buildPartial() {
                TinyApp.TinyAppList result = new TinyApp.TinyAppList(this);
                result.biztid_ = this.biztid_;
                result.taskId_ = this.taskId_;
                result.targetId_ = this.targetId_;
                if (this.tinyAppInfosBuilder_ == null) {
                    if ((this.bitField0_ & 8) == 8) {
                        this.tinyAppInfos_ = Collections.unmodifiableList(this.tinyAppInfos_);
                        this.bitField0_ &= -9;
                    }

                    result.tinyAppInfos_ = this.tinyAppInfos_;
                } else {
                    result.tinyAppInfos_ = this.tinyAppInfosBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public final TinyApp.TinyAppList.Builder clone() {
                return (TinyApp.TinyAppList.Builder)super.clone();
            }

            public final TinyApp.TinyAppList.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppList.Builder)super.setField(field, value);
            }

            public final TinyApp.TinyAppList.Builder clearField(Descriptors.FieldDescriptor field) {
                return (TinyApp.TinyAppList.Builder)super.clearField(field);
            }

            public final TinyApp.TinyAppList.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (TinyApp.TinyAppList.Builder)super.clearOneof(oneof);
            }

            public final TinyApp.TinyAppList.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (TinyApp.TinyAppList.Builder)super.setRepeatedField(field, index, value);
            }

            public final TinyApp.TinyAppList.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppList.Builder)super.addRepeatedField(field, value);
            }

            public final TinyApp.TinyAppList.Builder mergeFrom(Message other) {
                return other instanceof TinyApp.TinyAppList ? this.mergeFrom((TinyApp.TinyAppList)other) : (TinyApp.TinyAppList.Builder)super.mergeFrom(other);
            }

            public final TinyApp.TinyAppList.Builder mergeFrom(TinyApp.TinyAppList other) {
                if (other == TinyApp.TinyAppList.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getBiztid().isEmpty()) {
                        this.biztid_ = other.biztid_;
                        this.onChanged();
                    }

                    if (!other.getTaskId().isEmpty()) {
                        this.taskId_ = other.taskId_;
                        this.onChanged();
                    }

                    if (!other.getTargetId().isEmpty()) {
                        this.targetId_ = other.targetId_;
                        this.onChanged();
                    }

                    if (this.tinyAppInfosBuilder_ == null) {
                        if (!other.tinyAppInfos_.isEmpty()) {
                            if (this.tinyAppInfos_.isEmpty()) {
                                this.tinyAppInfos_ = other.tinyAppInfos_;
                                this.bitField0_ &= -9;
                            } else {
                                this.ensureTinyAppInfosIsMutable();
                                this.tinyAppInfos_.addAll(other.tinyAppInfos_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.tinyAppInfos_.isEmpty()) {
                        if (this.tinyAppInfosBuilder_.isEmpty()) {
                            this.tinyAppInfosBuilder_.dispose();
                            this.tinyAppInfosBuilder_ = null;
                            this.tinyAppInfos_ = other.tinyAppInfos_;
                            this.bitField0_ &= -9;
                            this.tinyAppInfosBuilder_ = TinyApp.TinyAppList.alwaysUseFieldBuilders ? this.getTinyAppInfosFieldBuilder() : null;
                        } else {
                            this.tinyAppInfosBuilder_.addAllMessages(other.tinyAppInfos_);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public final TinyApp.TinyAppList.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TinyApp.TinyAppList parsedMessage = null;

                try {
                    parsedMessage = (TinyApp.TinyAppList)TinyApp.TinyAppList.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TinyApp.TinyAppList)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final String getBiztid() {
                Object ref = this.biztid_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.biztid_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getBiztidBytes() {
                Object ref = this.biztid_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.biztid_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppList.Builder setBiztid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.biztid_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppList.Builder clearBiztid() {
                this.biztid_ = TinyApp.TinyAppList.getDefaultInstance().getBiztid();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppList.Builder setBiztidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppList.checkByteStringIsUtf8(value);
                    this.biztid_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final String getTaskId() {
                Object ref = this.taskId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.taskId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getTaskIdBytes() {
                Object ref = this.taskId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.taskId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppList.Builder setTaskId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.taskId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppList.Builder clearTaskId() {
                this.taskId_ = TinyApp.TinyAppList.getDefaultInstance().getTaskId();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppList.Builder setTaskIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppList.checkByteStringIsUtf8(value);
                    this.taskId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final String getTargetId() {
                Object ref = this.targetId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.targetId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getTargetIdBytes() {
                Object ref = this.targetId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.targetId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppList.Builder setTargetId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppList.Builder clearTargetId() {
                this.targetId_ = TinyApp.TinyAppList.getDefaultInstance().getTargetId();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppList.Builder setTargetIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppList.checkByteStringIsUtf8(value);
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            private void ensureTinyAppInfosIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.tinyAppInfos_ = new ArrayList(this.tinyAppInfos_);
                    this.bitField0_ |= 8;
                }

            }

            public final List<TinyApp.TinyAppInfo> getTinyAppInfosList() {
                return this.tinyAppInfosBuilder_ == null ? Collections.unmodifiableList(this.tinyAppInfos_) : this.tinyAppInfosBuilder_.getMessageList();
            }

            public final int getTinyAppInfosCount() {
                return this.tinyAppInfosBuilder_ == null ? this.tinyAppInfos_.size() : this.tinyAppInfosBuilder_.getCount();
            }

            public final TinyApp.TinyAppInfo getTinyAppInfos(int index) {
                return this.tinyAppInfosBuilder_ == null ? (TinyApp.TinyAppInfo)this.tinyAppInfos_.get(index) : (TinyApp.TinyAppInfo)this.tinyAppInfosBuilder_.getMessage(index);
            }

            public final TinyApp.TinyAppList.Builder setTinyAppInfos(int index, TinyApp.TinyAppInfo value) {
                if (this.tinyAppInfosBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureTinyAppInfosIsMutable();
                    this.tinyAppInfos_.set(index, value);
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.setMessage(index, value);
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder setTinyAppInfos(int index, TinyApp.TinyAppInfo.Builder builderForValue) {
                if (this.tinyAppInfosBuilder_ == null) {
                    this.ensureTinyAppInfosIsMutable();
                    this.tinyAppInfos_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder addTinyAppInfos(TinyApp.TinyAppInfo value) {
                if (this.tinyAppInfosBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureTinyAppInfosIsMutable();
                    this.tinyAppInfos_.add(value);
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.addMessage(value);
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder addTinyAppInfos(int index, TinyApp.TinyAppInfo value) {
                if (this.tinyAppInfosBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureTinyAppInfosIsMutable();
                    this.tinyAppInfos_.add(index, value);
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.addMessage(index, value);
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder addTinyAppInfos(TinyApp.TinyAppInfo.Builder builderForValue) {
                if (this.tinyAppInfosBuilder_ == null) {
                    this.ensureTinyAppInfosIsMutable();
                    this.tinyAppInfos_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder addTinyAppInfos(int index, TinyApp.TinyAppInfo.Builder builderForValue) {
                if (this.tinyAppInfosBuilder_ == null) {
                    this.ensureTinyAppInfosIsMutable();
                    this.tinyAppInfos_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder addAllTinyAppInfos(Iterable<? extends TinyApp.TinyAppInfo> values) {
                if (this.tinyAppInfosBuilder_ == null) {
                    this.ensureTinyAppInfosIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.tinyAppInfos_);
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.addAllMessages(values);
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder clearTinyAppInfos() {
                if (this.tinyAppInfosBuilder_ == null) {
                    this.tinyAppInfos_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.clear();
                }

                return this;
            }

            public final TinyApp.TinyAppList.Builder removeTinyAppInfos(int index) {
                if (this.tinyAppInfosBuilder_ == null) {
                    this.ensureTinyAppInfosIsMutable();
                    this.tinyAppInfos_.remove(index);
                    this.onChanged();
                } else {
                    this.tinyAppInfosBuilder_.remove(index);
                }

                return this;
            }

            public final TinyApp.TinyAppInfo.Builder getTinyAppInfosBuilder(int index) {
                return (TinyApp.TinyAppInfo.Builder)this.getTinyAppInfosFieldBuilder().getBuilder(index);
            }

            public final TinyApp.TinyAppInfoOrBuilder getTinyAppInfosOrBuilder(int index) {
                return this.tinyAppInfosBuilder_ == null ? (TinyApp.TinyAppInfoOrBuilder)this.tinyAppInfos_.get(index) : (TinyApp.TinyAppInfoOrBuilder)this.tinyAppInfosBuilder_.getMessageOrBuilder(index);
            }

            public final List<? extends TinyApp.TinyAppInfoOrBuilder> getTinyAppInfosOrBuilderList() {
                return this.tinyAppInfosBuilder_ != null ? this.tinyAppInfosBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.tinyAppInfos_);
            }

            public final TinyApp.TinyAppInfo.Builder addTinyAppInfosBuilder() {
                return (TinyApp.TinyAppInfo.Builder)this.getTinyAppInfosFieldBuilder().addBuilder(TinyApp.TinyAppInfo.getDefaultInstance());
            }

            public final TinyApp.TinyAppInfo.Builder addTinyAppInfosBuilder(int index) {
                return (TinyApp.TinyAppInfo.Builder)this.getTinyAppInfosFieldBuilder().addBuilder(index, TinyApp.TinyAppInfo.getDefaultInstance());
            }

            public final List<TinyApp.TinyAppInfo.Builder> getTinyAppInfosBuilderList() {
                return this.getTinyAppInfosFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<TinyApp.TinyAppInfo, TinyApp.TinyAppInfo.Builder, TinyApp.TinyAppInfoOrBuilder> getTinyAppInfosFieldBuilder() {
                if (this.tinyAppInfosBuilder_ == null) {
                    this.tinyAppInfosBuilder_ = new RepeatedFieldBuilderV3(this.tinyAppInfos_, (this.bitField0_ & 8) == 8, this.getParentForChildren(), this.isClean());
                    this.tinyAppInfos_ = null;
                }

                return this.tinyAppInfosBuilder_;
            }

            public final TinyApp.TinyAppList.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppList.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final TinyApp.TinyAppList.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppList.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class TinyAppInfo extends GeneratedMessageV3 implements TinyApp.TinyAppInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int APPID_FIELD_NUMBER = 1;
        private volatile Object appId_;
        public static final int VERSION_FIELD_NUMBER = 2;
        private volatile Object version_;
        public static final int NAME_FIELD_NUMBER = 3;
        private volatile Object name_;
        private byte memoizedIsInitialized;
        private static final TinyApp.TinyAppInfo DEFAULT_INSTANCE = new TinyApp.TinyAppInfo();
        private static final Parser<TinyApp.TinyAppInfo> PARSER = new AbstractParser<TinyApp.TinyAppInfo>() {
            public TinyApp.TinyAppInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TinyApp.TinyAppInfo(input, extensionRegistry);
            }
        };

        private TinyAppInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TinyAppInfo() {
            this.memoizedIsInitialized = -1;
            this.appId_ = "";
            this.version_ = "";
            this.name_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TinyAppInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.appId_ = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.version_ = input.readStringRequireUtf8();
                                break;
                            case 26:
                                this.name_ = input.readStringRequireUtf8();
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
            return TinyApp.internal_static_TinyAppInfo_descriptor;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TinyApp.internal_static_TinyAppInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppInfo.class, TinyApp.TinyAppInfo.Builder.class);
        }

        public final String getAppId() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.appId_ = s;
                return s;
            }
        }

        public final ByteString getAppIdBytes() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.appId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final String getVersion() {
            Object ref = this.version_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.version_ = s;
                return s;
            }
        }

        public final ByteString getVersionBytes() {
            Object ref = this.version_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.version_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final String getName() {
            Object ref = this.name_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.name_ = s;
                return s;
            }
        }

        public final ByteString getNameBytes() {
            Object ref = this.name_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.name_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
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
            if (!this.getAppIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.appId_);
            }

            if (!this.getVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.version_);
            }

            if (!this.getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.name_);
            }

            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getAppIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.appId_);
                }

                if (!this.getVersionBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(2, this.version_);
                }

                if (!this.getNameBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, this.name_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TinyApp.TinyAppInfo)) {
                return super.equals(obj);
            } else {
                TinyApp.TinyAppInfo other = (TinyApp.TinyAppInfo)obj;
                boolean result = true;
                result = result && this.getAppId().equals(other.getAppId());
                result = result && this.getVersion().equals(other.getVersion());
                result = result && this.getName().equals(other.getName());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public final int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getAppId().hashCode();
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getVersion().hashCode();
                hash = hash * 37 + 3;
                hash = hash * 53 + this.getName().hashCode();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static TinyApp.TinyAppInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppInfo)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppInfo)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppInfo)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppInfo parseFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppInfo)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppInfo)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppInfo parseDelimitedFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppInfo)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppInfo)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppInfo parseFrom(CodedInputStream input) throws IOException {
            return (TinyApp.TinyAppInfo)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppInfo)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final TinyApp.TinyAppInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        public static TinyApp.TinyAppInfo.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TinyApp.TinyAppInfo.Builder newBuilder(TinyApp.TinyAppInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final TinyApp.TinyAppInfo.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TinyApp.TinyAppInfo.Builder() : (new TinyApp.TinyAppInfo.Builder()).mergeFrom(this);
        }

        protected final TinyApp.TinyAppInfo.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new TinyApp.TinyAppInfo.Builder(parent);
        }

        public static TinyApp.TinyAppInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TinyApp.TinyAppInfo> parser() {
            return PARSER;
        }

        public final Parser<TinyApp.TinyAppInfo> getParserForType() {
            return PARSER;
        }

        public final TinyApp.TinyAppInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<TinyApp.TinyAppInfo.Builder> implements TinyApp.TinyAppInfoOrBuilder {
            private Object appId_;
            private Object version_;
            private Object name_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TinyApp.internal_static_TinyAppInfo_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TinyApp.internal_static_TinyAppInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppInfo.class, TinyApp.TinyAppInfo.Builder.class);
            }

            private Builder() {
                this.appId_ = "";
                this.version_ = "";
                this.name_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.appId_ = "";
                this.version_ = "";
                this.name_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TinyApp.TinyAppInfo.alwaysUseFieldBuilders) {
                }

            }

            public final TinyApp.TinyAppInfo.Builder clear() {
                super.clear();
                this.appId_ = "";
                this.version_ = "";
                this.name_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return TinyApp.internal_static_TinyAppInfo_descriptor;
            }

            public final TinyApp.TinyAppInfo getDefaultInstanceForType() {
                return TinyApp.TinyAppInfo.getDefaultInstance();
            }

            public final TinyApp.TinyAppInfo build() {
                TinyApp.TinyAppInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final TinyApp.TinyAppInfo buildPartial() {
                TinyApp.TinyAppInfo result = new TinyApp.TinyAppInfo(this);
                result.appId_ = this.appId_;
                result.version_ = this.version_;
                result.name_ = this.name_;
                this.onBuilt();
                return result;
            }

            public final TinyApp.TinyAppInfo.Builder clone() {
                return (TinyApp.TinyAppInfo.Builder)super.clone();
            }

            public final TinyApp.TinyAppInfo.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppInfo.Builder)super.setField(field, value);
            }

            public final TinyApp.TinyAppInfo.Builder clearField(Descriptors.FieldDescriptor field) {
                return (TinyApp.TinyAppInfo.Builder)super.clearField(field);
            }

            public final TinyApp.TinyAppInfo.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (TinyApp.TinyAppInfo.Builder)super.clearOneof(oneof);
            }

            public final TinyApp.TinyAppInfo.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (TinyApp.TinyAppInfo.Builder)super.setRepeatedField(field, index, value);
            }

            public final TinyApp.TinyAppInfo.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppInfo.Builder)super.addRepeatedField(field, value);
            }

            public final TinyApp.TinyAppInfo.Builder mergeFrom(Message other) {
                return other instanceof TinyApp.TinyAppInfo ? this.mergeFrom((TinyApp.TinyAppInfo)other) : (TinyApp.TinyAppInfo.Builder)super.mergeFrom(other);
            }

            public final TinyApp.TinyAppInfo.Builder mergeFrom(TinyApp.TinyAppInfo other) {
                if (other == TinyApp.TinyAppInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getAppId().isEmpty()) {
                        this.appId_ = other.appId_;
                        this.onChanged();
                    }

                    if (!other.getVersion().isEmpty()) {
                        this.version_ = other.version_;
                        this.onChanged();
                    }

                    if (!other.getName().isEmpty()) {
                        this.name_ = other.name_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public final TinyApp.TinyAppInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TinyApp.TinyAppInfo parsedMessage = null;

                try {
                    parsedMessage = (TinyApp.TinyAppInfo)TinyApp.TinyAppInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TinyApp.TinyAppInfo)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final String getAppId() {
                Object ref = this.appId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.appId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getAppIdBytes() {
                Object ref = this.appId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.appId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppInfo.Builder setAppId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.appId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppInfo.Builder clearAppId() {
                this.appId_ = TinyApp.TinyAppInfo.getDefaultInstance().getAppId();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppInfo.Builder setAppIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppInfo.checkByteStringIsUtf8(value);
                    this.appId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final String getVersion() {
                Object ref = this.version_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.version_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getVersionBytes() {
                Object ref = this.version_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.version_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppInfo.Builder setVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.version_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppInfo.Builder clearVersion() {
                this.version_ = TinyApp.TinyAppInfo.getDefaultInstance().getVersion();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppInfo.Builder setVersionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppInfo.checkByteStringIsUtf8(value);
                    this.version_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final String getName() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.name_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getNameBytes() {
                Object ref = this.name_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.name_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppInfo.Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppInfo.Builder clearName() {
                this.name_ = TinyApp.TinyAppInfo.getDefaultInstance().getName();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppInfo.Builder setNameBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppInfo.checkByteStringIsUtf8(value);
                    this.name_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppInfo.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppInfo.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final TinyApp.TinyAppInfo.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppInfo.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class TinyAppHandlerUnRegisterReq extends GeneratedMessageV3 implements TinyApp.TinyAppHandlerUnRegisterReqOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int TARGETID_FIELD_NUMBER = 1;
        private volatile Object targetId_;
        private byte memoizedIsInitialized;
        private static final TinyApp.TinyAppHandlerUnRegisterReq DEFAULT_INSTANCE = new TinyApp.TinyAppHandlerUnRegisterReq();
        private static final Parser<TinyApp.TinyAppHandlerUnRegisterReq> PARSER = new AbstractParser<TinyApp.TinyAppHandlerUnRegisterReq>() {
            public TinyApp.TinyAppHandlerUnRegisterReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TinyApp.TinyAppHandlerUnRegisterReq(input, extensionRegistry);
            }
        };

        private TinyAppHandlerUnRegisterReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TinyAppHandlerUnRegisterReq() {
            this.memoizedIsInitialized = -1;
            this.targetId_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TinyAppHandlerUnRegisterReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.targetId_ = input.readStringRequireUtf8();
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
            return TinyApp.internal_static_TinyAppHandlerUnRegisterReq_descriptor;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TinyApp.internal_static_TinyAppHandlerUnRegisterReq_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppHandlerUnRegisterReq.class, TinyApp.TinyAppHandlerUnRegisterReq.Builder.class);
        }

        public final String getTargetId() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.targetId_ = s;
                return s;
            }
        }

        public final ByteString getTargetIdBytes() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.targetId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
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
            if (!this.getTargetIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.targetId_);
            }

            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getTargetIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.targetId_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TinyApp.TinyAppHandlerUnRegisterReq)) {
                return super.equals(obj);
            } else {
                TinyApp.TinyAppHandlerUnRegisterReq other = (TinyApp.TinyAppHandlerUnRegisterReq)obj;
                boolean result = true;
                result = result && this.getTargetId().equals(other.getTargetId());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public final int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getTargetId().hashCode();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseDelimitedFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(CodedInputStream input) throws IOException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppHandlerUnRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final TinyApp.TinyAppHandlerUnRegisterReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq.Builder newBuilder(TinyApp.TinyAppHandlerUnRegisterReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final TinyApp.TinyAppHandlerUnRegisterReq.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TinyApp.TinyAppHandlerUnRegisterReq.Builder() : (new TinyApp.TinyAppHandlerUnRegisterReq.Builder()).mergeFrom(this);
        }

        protected final TinyApp.TinyAppHandlerUnRegisterReq.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new TinyApp.TinyAppHandlerUnRegisterReq.Builder(parent);
        }

        public static TinyApp.TinyAppHandlerUnRegisterReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TinyApp.TinyAppHandlerUnRegisterReq> parser() {
            return PARSER;
        }

        public final Parser<TinyApp.TinyAppHandlerUnRegisterReq> getParserForType() {
            return PARSER;
        }

        public final TinyApp.TinyAppHandlerUnRegisterReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<TinyApp.TinyAppHandlerUnRegisterReq.Builder> implements TinyApp.TinyAppHandlerUnRegisterReqOrBuilder {
            private Object targetId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TinyApp.internal_static_TinyAppHandlerUnRegisterReq_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TinyApp.internal_static_TinyAppHandlerUnRegisterReq_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppHandlerUnRegisterReq.class, TinyApp.TinyAppHandlerUnRegisterReq.Builder.class);
            }

            private Builder() {
                this.targetId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.targetId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TinyApp.TinyAppHandlerUnRegisterReq.alwaysUseFieldBuilders) {
                }

            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder clear() {
                super.clear();
                this.targetId_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return TinyApp.internal_static_TinyAppHandlerUnRegisterReq_descriptor;
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq getDefaultInstanceForType() {
                return TinyApp.TinyAppHandlerUnRegisterReq.getDefaultInstance();
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq build() {
                TinyApp.TinyAppHandlerUnRegisterReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq buildPartial() {
                TinyApp.TinyAppHandlerUnRegisterReq result = new TinyApp.TinyAppHandlerUnRegisterReq(this);
                result.targetId_ = this.targetId_;
                this.onBuilt();
                return result;
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder clone() {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.clone();
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.setField(field, value);
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder clearField(Descriptors.FieldDescriptor field) {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.clearField(field);
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.clearOneof(oneof);
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.setRepeatedField(field, index, value);
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.addRepeatedField(field, value);
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder mergeFrom(Message other) {
                return other instanceof TinyApp.TinyAppHandlerUnRegisterReq ? this.mergeFrom((TinyApp.TinyAppHandlerUnRegisterReq)other) : (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.mergeFrom(other);
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder mergeFrom(TinyApp.TinyAppHandlerUnRegisterReq other) {
                if (other == TinyApp.TinyAppHandlerUnRegisterReq.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getTargetId().isEmpty()) {
                        this.targetId_ = other.targetId_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TinyApp.TinyAppHandlerUnRegisterReq parsedMessage = null;

                try {
                    parsedMessage = (TinyApp.TinyAppHandlerUnRegisterReq)TinyApp.TinyAppHandlerUnRegisterReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TinyApp.TinyAppHandlerUnRegisterReq)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final String getTargetId() {
                Object ref = this.targetId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.targetId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getTargetIdBytes() {
                Object ref = this.targetId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.targetId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder setTargetId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder clearTargetId() {
                this.targetId_ = TinyApp.TinyAppHandlerUnRegisterReq.getDefaultInstance().getTargetId();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder setTargetIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppHandlerUnRegisterReq.checkByteStringIsUtf8(value);
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final TinyApp.TinyAppHandlerUnRegisterReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppHandlerUnRegisterReq.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class TinyAppHandlerRegisterReq extends GeneratedMessageV3 implements TinyApp.TinyAppHandlerRegisterReqOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int TARGETID_FIELD_NUMBER = 1;
        private volatile Object targetId_;
        private byte memoizedIsInitialized;
        private static final TinyApp.TinyAppHandlerRegisterReq DEFAULT_INSTANCE = new TinyApp.TinyAppHandlerRegisterReq();
        private static final Parser<TinyApp.TinyAppHandlerRegisterReq> PARSER = new AbstractParser<TinyApp.TinyAppHandlerRegisterReq>() {
            public TinyApp.TinyAppHandlerRegisterReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TinyApp.TinyAppHandlerRegisterReq(input, extensionRegistry);
            }
        };

        private TinyAppHandlerRegisterReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TinyAppHandlerRegisterReq() {
            this.memoizedIsInitialized = -1;
            this.targetId_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TinyAppHandlerRegisterReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.targetId_ = input.readStringRequireUtf8();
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
            return TinyApp.internal_static_TinyAppHandlerRegisterReq_descriptor;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TinyApp.internal_static_TinyAppHandlerRegisterReq_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppHandlerRegisterReq.class, TinyApp.TinyAppHandlerRegisterReq.Builder.class);
        }

        public final String getTargetId() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.targetId_ = s;
                return s;
            }
        }

        public final ByteString getTargetIdBytes() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.targetId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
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
            if (!this.getTargetIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.targetId_);
            }

            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.getTargetIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(1, this.targetId_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TinyApp.TinyAppHandlerRegisterReq)) {
                return super.equals(obj);
            } else {
                TinyApp.TinyAppHandlerRegisterReq other = (TinyApp.TinyAppHandlerRegisterReq)obj;
                boolean result = true;
                result = result && this.getTargetId().equals(other.getTargetId());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public final int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getTargetId().hashCode();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerRegisterReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerRegisterReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerRegisterReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerRegisterReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerRegisterReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppHandlerRegisterReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppHandlerRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppHandlerRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseDelimitedFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppHandlerRegisterReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppHandlerRegisterReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(CodedInputStream input) throws IOException {
            return (TinyApp.TinyAppHandlerRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppHandlerRegisterReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppHandlerRegisterReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final TinyApp.TinyAppHandlerRegisterReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static TinyApp.TinyAppHandlerRegisterReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TinyApp.TinyAppHandlerRegisterReq.Builder newBuilder(TinyApp.TinyAppHandlerRegisterReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final TinyApp.TinyAppHandlerRegisterReq.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TinyApp.TinyAppHandlerRegisterReq.Builder() : (new TinyApp.TinyAppHandlerRegisterReq.Builder()).mergeFrom(this);
        }

        protected final TinyApp.TinyAppHandlerRegisterReq.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new TinyApp.TinyAppHandlerRegisterReq.Builder(parent);
        }

        public static TinyApp.TinyAppHandlerRegisterReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TinyApp.TinyAppHandlerRegisterReq> parser() {
            return PARSER;
        }

        public final Parser<TinyApp.TinyAppHandlerRegisterReq> getParserForType() {
            return PARSER;
        }

        public final TinyApp.TinyAppHandlerRegisterReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<TinyApp.TinyAppHandlerRegisterReq.Builder> implements TinyApp.TinyAppHandlerRegisterReqOrBuilder {
            private Object targetId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TinyApp.internal_static_TinyAppHandlerRegisterReq_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TinyApp.internal_static_TinyAppHandlerRegisterReq_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppHandlerRegisterReq.class, TinyApp.TinyAppHandlerRegisterReq.Builder.class);
            }

            private Builder() {
                this.targetId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.targetId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TinyApp.TinyAppHandlerRegisterReq.alwaysUseFieldBuilders) {
                }

            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder clear() {
                super.clear();
                this.targetId_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return TinyApp.internal_static_TinyAppHandlerRegisterReq_descriptor;
            }

            public final TinyApp.TinyAppHandlerRegisterReq getDefaultInstanceForType() {
                return TinyApp.TinyAppHandlerRegisterReq.getDefaultInstance();
            }

            public final TinyApp.TinyAppHandlerRegisterReq build() {
                TinyApp.TinyAppHandlerRegisterReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final TinyApp.TinyAppHandlerRegisterReq buildPartial() {
                TinyApp.TinyAppHandlerRegisterReq result = new TinyApp.TinyAppHandlerRegisterReq(this);
                result.targetId_ = this.targetId_;
                this.onBuilt();
                return result;
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder clone() {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.clone();
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.setField(field, value);
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder clearField(Descriptors.FieldDescriptor field) {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.clearField(field);
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.clearOneof(oneof);
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.setRepeatedField(field, index, value);
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.addRepeatedField(field, value);
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder mergeFrom(Message other) {
                return other instanceof TinyApp.TinyAppHandlerRegisterReq ? this.mergeFrom((TinyApp.TinyAppHandlerRegisterReq)other) : (TinyApp.TinyAppHandlerRegisterReq.Builder)super.mergeFrom(other);
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder mergeFrom(TinyApp.TinyAppHandlerRegisterReq other) {
                if (other == TinyApp.TinyAppHandlerRegisterReq.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getTargetId().isEmpty()) {
                        this.targetId_ = other.targetId_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TinyApp.TinyAppHandlerRegisterReq parsedMessage = null;

                try {
                    parsedMessage = (TinyApp.TinyAppHandlerRegisterReq)TinyApp.TinyAppHandlerRegisterReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TinyApp.TinyAppHandlerRegisterReq)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final String getTargetId() {
                Object ref = this.targetId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.targetId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getTargetIdBytes() {
                Object ref = this.targetId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.targetId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder setTargetId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder clearTargetId() {
                this.targetId_ = TinyApp.TinyAppHandlerRegisterReq.getDefaultInstance().getTargetId();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder setTargetIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppHandlerRegisterReq.checkByteStringIsUtf8(value);
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final TinyApp.TinyAppHandlerRegisterReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppHandlerRegisterReq.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class TinyAppRsp extends GeneratedMessageV3 implements TinyApp.TinyAppRspOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int RESULT_FIELD_NUMBER = 1;
        private int result_;
        private byte memoizedIsInitialized;
        private static final TinyApp.TinyAppRsp DEFAULT_INSTANCE = new TinyApp.TinyAppRsp();
        private static final Parser<TinyApp.TinyAppRsp> PARSER = new AbstractParser<TinyApp.TinyAppRsp>() {
            public TinyApp.TinyAppRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TinyApp.TinyAppRsp(input, extensionRegistry);
            }
        };

        private TinyAppRsp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TinyAppRsp() {
            this.memoizedIsInitialized = -1;
            this.result_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TinyAppRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.result_ = input.readInt32();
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
            return TinyApp.internal_static_TinyAppRsp_descriptor;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TinyApp.internal_static_TinyAppRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppRsp.class, TinyApp.TinyAppRsp.Builder.class);
        }

        public final int getResult() {
            return this.result_;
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
            if (this.result_ != 0) {
                output.writeInt32(1, this.result_);
            }

            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.result_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.result_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TinyApp.TinyAppRsp)) {
                return super.equals(obj);
            } else {
                TinyApp.TinyAppRsp other = (TinyApp.TinyAppRsp)obj;
                boolean result = true;
                result = result && this.getResult() == other.getResult();
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public final int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getResult();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static TinyApp.TinyAppRsp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRsp)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppRsp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRsp)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRsp)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRsp)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRsp)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRsp)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppRsp parseFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppRsp)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppRsp)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppRsp parseDelimitedFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppRsp)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppRsp)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppRsp parseFrom(CodedInputStream input) throws IOException {
            return (TinyApp.TinyAppRsp)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppRsp)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final TinyApp.TinyAppRsp.Builder newBuilderForType() {
            return newBuilder();
        }

        public static TinyApp.TinyAppRsp.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TinyApp.TinyAppRsp.Builder newBuilder(TinyApp.TinyAppRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final TinyApp.TinyAppRsp.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TinyApp.TinyAppRsp.Builder() : (new TinyApp.TinyAppRsp.Builder()).mergeFrom(this);
        }

        protected final TinyApp.TinyAppRsp.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new TinyApp.TinyAppRsp.Builder(parent);
        }

        public static TinyApp.TinyAppRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TinyApp.TinyAppRsp> parser() {
            return PARSER;
        }

        public final Parser<TinyApp.TinyAppRsp> getParserForType() {
            return PARSER;
        }

        public final TinyApp.TinyAppRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<TinyApp.TinyAppRsp.Builder> implements TinyApp.TinyAppRspOrBuilder {
            private int result_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TinyApp.internal_static_TinyAppRsp_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TinyApp.internal_static_TinyAppRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppRsp.class, TinyApp.TinyAppRsp.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TinyApp.TinyAppRsp.alwaysUseFieldBuilders) {
                }

            }

            public final TinyApp.TinyAppRsp.Builder clear() {
                super.clear();
                this.result_ = 0;
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return TinyApp.internal_static_TinyAppRsp_descriptor;
            }

            public final TinyApp.TinyAppRsp getDefaultInstanceForType() {
                return TinyApp.TinyAppRsp.getDefaultInstance();
            }

            public final TinyApp.TinyAppRsp build() {
                TinyApp.TinyAppRsp result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final TinyApp.TinyAppRsp buildPartial() {
                TinyApp.TinyAppRsp result = new TinyApp.TinyAppRsp(this);
                result.result_ = this.result_;
                this.onBuilt();
                return result;
            }

            public final TinyApp.TinyAppRsp.Builder clone() {
                return (TinyApp.TinyAppRsp.Builder)super.clone();
            }

            public final TinyApp.TinyAppRsp.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppRsp.Builder)super.setField(field, value);
            }

            public final TinyApp.TinyAppRsp.Builder clearField(Descriptors.FieldDescriptor field) {
                return (TinyApp.TinyAppRsp.Builder)super.clearField(field);
            }

            public final TinyApp.TinyAppRsp.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (TinyApp.TinyAppRsp.Builder)super.clearOneof(oneof);
            }

            public final TinyApp.TinyAppRsp.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (TinyApp.TinyAppRsp.Builder)super.setRepeatedField(field, index, value);
            }

            public final TinyApp.TinyAppRsp.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppRsp.Builder)super.addRepeatedField(field, value);
            }

            public final TinyApp.TinyAppRsp.Builder mergeFrom(Message other) {
                return other instanceof TinyApp.TinyAppRsp ? this.mergeFrom((TinyApp.TinyAppRsp)other) : (TinyApp.TinyAppRsp.Builder)super.mergeFrom(other);
            }

            public final TinyApp.TinyAppRsp.Builder mergeFrom(TinyApp.TinyAppRsp other) {
                if (other == TinyApp.TinyAppRsp.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getResult() != 0) {
                        this.setResult(other.getResult());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public final TinyApp.TinyAppRsp.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TinyApp.TinyAppRsp parsedMessage = null;

                try {
                    parsedMessage = (TinyApp.TinyAppRsp)TinyApp.TinyAppRsp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TinyApp.TinyAppRsp)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final int getResult() {
                return this.result_;
            }

            public final TinyApp.TinyAppRsp.Builder setResult(int value) {
                this.result_ = value;
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppRsp.Builder clearResult() {
                this.result_ = 0;
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppRsp.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppRsp.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final TinyApp.TinyAppRsp.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppRsp.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class TinyAppRunStateReportReq extends GeneratedMessageV3 implements TinyApp.TinyAppRunStateReportReqOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int RUNSTATE_FIELD_NUMBER = 1;
        private int runState_;
        public static final int STATUS_FIELD_NUMBER = 2;
        private int status_;
        public static final int APPID_FIELD_NUMBER = 3;
        private volatile Object appId_;
        public static final int VERSION_FIELD_NUMBER = 4;
        private volatile Object version_;
        public static final int MSG_FIELD_NUMBER = 5;
        private volatile Object msg_;
        public static final int TARGETID_FIELD_NUMBER = 6;
        private volatile Object targetId_;
        private byte memoizedIsInitialized;
        private static final TinyApp.TinyAppRunStateReportReq DEFAULT_INSTANCE = new TinyApp.TinyAppRunStateReportReq();
        private static final Parser<TinyApp.TinyAppRunStateReportReq> PARSER = new AbstractParser<TinyApp.TinyAppRunStateReportReq>() {
            public TinyApp.TinyAppRunStateReportReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TinyApp.TinyAppRunStateReportReq(input, extensionRegistry);
            }
        };

        private TinyAppRunStateReportReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TinyAppRunStateReportReq() {
            this.memoizedIsInitialized = -1;
            this.runState_ = 0;
            this.status_ = 0;
            this.appId_ = "";
            this.version_ = "";
            this.msg_ = "";
            this.targetId_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TinyAppRunStateReportReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while(!done) {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.runState_ = input.readEnum();
                                break;
                            case 16:
                                this.status_ = input.readInt32();
                                break;
                            case 26:
                                this.appId_ = input.readStringRequireUtf8();
                                break;
                            case 34:
                                this.version_ = input.readStringRequireUtf8();
                                break;
                            case 42:
                                this.msg_ = input.readStringRequireUtf8();
                                break;
                            case 50:
                                this.targetId_ = input.readStringRequireUtf8();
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
            return TinyApp.internal_static_TinyAppRunStateReportReq_descriptor;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TinyApp.internal_static_TinyAppRunStateReportReq_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppRunStateReportReq.class, TinyApp.TinyAppRunStateReportReq.Builder.class);
        }

        public final int getRunStateValue() {
            return this.runState_;
        }

        public final TinyApp.RunState getRunState() {
            TinyApp.RunState result = TinyApp.RunState.valueOf(this.runState_);
            return result == null ? TinyApp.RunState.UNRECOGNIZED : result;
        }

        public final int getStatus() {
            return this.status_;
        }

        public final String getAppId() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.appId_ = s;
                return s;
            }
        }

        public final ByteString getAppIdBytes() {
            Object ref = this.appId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.appId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final String getVersion() {
            Object ref = this.version_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.version_ = s;
                return s;
            }
        }

        public final ByteString getVersionBytes() {
            Object ref = this.version_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.version_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final String getMsg() {
            Object ref = this.msg_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.msg_ = s;
                return s;
            }
        }

        public final ByteString getMsgBytes() {
            Object ref = this.msg_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.msg_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final String getTargetId() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.targetId_ = s;
                return s;
            }
        }

        public final ByteString getTargetIdBytes() {
            Object ref = this.targetId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.targetId_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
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
            if (this.runState_ != TinyApp.RunState.START.getNumber()) {
                output.writeEnum(1, this.runState_);
            }

            if (this.status_ != 0) {
                output.writeInt32(2, this.status_);
            }

            if (!this.getAppIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.appId_);
            }

            if (!this.getVersionBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.version_);
            }

            if (!this.getMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.msg_);
            }

            if (!this.getTargetIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, this.targetId_);
            }

            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.runState_ != TinyApp.RunState.START.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(1, this.runState_);
                }

                if (this.status_ != 0) {
                    size += CodedOutputStream.computeInt32Size(2, this.status_);
                }

                if (!this.getAppIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(3, this.appId_);
                }

                if (!this.getVersionBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(4, this.version_);
                }

                if (!this.getMsgBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(5, this.msg_);
                }

                if (!this.getTargetIdBytes().isEmpty()) {
                    size += GeneratedMessageV3.computeStringSize(6, this.targetId_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TinyApp.TinyAppRunStateReportReq)) {
                return super.equals(obj);
            } else {
                TinyApp.TinyAppRunStateReportReq other = (TinyApp.TinyAppRunStateReportReq)obj;
                boolean result = true;
                result = result && this.runState_ == other.runState_;
                result = result && this.getStatus() == other.getStatus();
                result = result && this.getAppId().equals(other.getAppId());
                result = result && this.getVersion().equals(other.getVersion());
                result = result && this.getMsg().equals(other.getMsg());
                result = result && this.getTargetId().equals(other.getTargetId());
                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public final int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = getDescriptor().hashCode() + 779;
                hash = hash * 37 + 1;
                hash = hash * 53 + this.runState_;
                hash = hash * 37 + 2;
                hash = hash * 53 + this.getStatus();
                hash = hash * 37 + 3;
                hash = hash * 53 + this.getAppId().hashCode();
                hash = hash * 37 + 4;
                hash = hash * 53 + this.getVersion().hashCode();
                hash = hash * 37 + 5;
                hash = hash * 53 + this.getMsg().hashCode();
                hash = hash * 37 + 6;
                hash = hash * 53 + this.getTargetId().hashCode();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRunStateReportReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRunStateReportReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRunStateReportReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRunStateReportReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRunStateReportReq)PARSER.parseFrom(data);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TinyApp.TinyAppRunStateReportReq)PARSER.parseFrom(data, extensionRegistry);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppRunStateReportReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppRunStateReportReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppRunStateReportReq parseDelimitedFrom(InputStream input) throws IOException {
            return (TinyApp.TinyAppRunStateReportReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppRunStateReportReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppRunStateReportReq)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(CodedInputStream input) throws IOException {
            return (TinyApp.TinyAppRunStateReportReq)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TinyApp.TinyAppRunStateReportReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (TinyApp.TinyAppRunStateReportReq)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final TinyApp.TinyAppRunStateReportReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static TinyApp.TinyAppRunStateReportReq.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TinyApp.TinyAppRunStateReportReq.Builder newBuilder(TinyApp.TinyAppRunStateReportReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public final TinyApp.TinyAppRunStateReportReq.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TinyApp.TinyAppRunStateReportReq.Builder() : (new TinyApp.TinyAppRunStateReportReq.Builder()).mergeFrom(this);
        }

        protected final TinyApp.TinyAppRunStateReportReq.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new TinyApp.TinyAppRunStateReportReq.Builder(parent);
        }

        public static TinyApp.TinyAppRunStateReportReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TinyApp.TinyAppRunStateReportReq> parser() {
            return PARSER;
        }

        public final Parser<TinyApp.TinyAppRunStateReportReq> getParserForType() {
            return PARSER;
        }

        public final TinyApp.TinyAppRunStateReportReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<TinyApp.TinyAppRunStateReportReq.Builder> implements TinyApp.TinyAppRunStateReportReqOrBuilder {
            private int runState_;
            private int status_;
            private Object appId_;
            private Object version_;
            private Object msg_;
            private Object targetId_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TinyApp.internal_static_TinyAppRunStateReportReq_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TinyApp.internal_static_TinyAppRunStateReportReq_fieldAccessorTable.ensureFieldAccessorsInitialized(TinyApp.TinyAppRunStateReportReq.class, TinyApp.TinyAppRunStateReportReq.Builder.class);
            }

            private Builder() {
                this.runState_ = 0;
                this.appId_ = "";
                this.version_ = "";
                this.msg_ = "";
                this.targetId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.runState_ = 0;
                this.appId_ = "";
                this.version_ = "";
                this.msg_ = "";
                this.targetId_ = "";
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TinyApp.TinyAppRunStateReportReq.alwaysUseFieldBuilders) {
                }

            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clear() {
                super.clear();
                this.runState_ = 0;
                this.status_ = 0;
                this.appId_ = "";
                this.version_ = "";
                this.msg_ = "";
                this.targetId_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return TinyApp.internal_static_TinyAppRunStateReportReq_descriptor;
            }

            public final TinyApp.TinyAppRunStateReportReq getDefaultInstanceForType() {
                return TinyApp.TinyAppRunStateReportReq.getDefaultInstance();
            }

            public final TinyApp.TinyAppRunStateReportReq build() {
                TinyApp.TinyAppRunStateReportReq result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq buildPartial() {
                TinyApp.TinyAppRunStateReportReq result = new TinyApp.TinyAppRunStateReportReq(this);
                result.runState_ = this.runState_;
                result.status_ = this.status_;
                result.appId_ = this.appId_;
                result.version_ = this.version_;
                result.msg_ = this.msg_;
                result.targetId_ = this.targetId_;
                this.onBuilt();
                return result;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clone() {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.clone();
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.setField(field, value);
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearField(Descriptors.FieldDescriptor field) {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.clearField(field);
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.clearOneof(oneof);
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.setRepeatedField(field, index, value);
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.addRepeatedField(field, value);
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder mergeFrom(Message other) {
                return other instanceof TinyApp.TinyAppRunStateReportReq ? this.mergeFrom((TinyApp.TinyAppRunStateReportReq)other) : (TinyApp.TinyAppRunStateReportReq.Builder)super.mergeFrom(other);
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder mergeFrom(TinyApp.TinyAppRunStateReportReq other) {
                if (other == TinyApp.TinyAppRunStateReportReq.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.runState_ != 0) {
                        this.setRunStateValue(other.getRunStateValue());
                    }

                    if (other.getStatus() != 0) {
                        this.setStatus(other.getStatus());
                    }

                    if (!other.getAppId().isEmpty()) {
                        this.appId_ = other.appId_;
                        this.onChanged();
                    }

                    if (!other.getVersion().isEmpty()) {
                        this.version_ = other.version_;
                        this.onChanged();
                    }

                    if (!other.getMsg().isEmpty()) {
                        this.msg_ = other.msg_;
                        this.onChanged();
                    }

                    if (!other.getTargetId().isEmpty()) {
                        this.targetId_ = other.targetId_;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TinyApp.TinyAppRunStateReportReq parsedMessage = null;

                try {
                    parsedMessage = (TinyApp.TinyAppRunStateReportReq)TinyApp.TinyAppRunStateReportReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TinyApp.TinyAppRunStateReportReq)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public final int getRunStateValue() {
                return this.runState_;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setRunStateValue(int value) {
                this.runState_ = value;
                this.onChanged();
                return this;
            }

            public final TinyApp.RunState getRunState() {
                TinyApp.RunState result = TinyApp.RunState.valueOf(this.runState_);
                return result == null ? TinyApp.RunState.UNRECOGNIZED : result;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setRunState(TinyApp.RunState value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.runState_ = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearRunState() {
                this.runState_ = 0;
                this.onChanged();
                return this;
            }

            public final int getStatus() {
                return this.status_;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setStatus(int value) {
                this.status_ = value;
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearStatus() {
                this.status_ = 0;
                this.onChanged();
                return this;
            }

            public final String getAppId() {
                Object ref = this.appId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.appId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getAppIdBytes() {
                Object ref = this.appId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.appId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setAppId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.appId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearAppId() {
                this.appId_ = TinyApp.TinyAppRunStateReportReq.getDefaultInstance().getAppId();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setAppIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppRunStateReportReq.checkByteStringIsUtf8(value);
                    this.appId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final String getVersion() {
                Object ref = this.version_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.version_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getVersionBytes() {
                Object ref = this.version_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.version_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.version_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearVersion() {
                this.version_ = TinyApp.TinyAppRunStateReportReq.getDefaultInstance().getVersion();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setVersionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppRunStateReportReq.checkByteStringIsUtf8(value);
                    this.version_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final String getMsg() {
                Object ref = this.msg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.msg_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getMsgBytes() {
                Object ref = this.msg_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.msg_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setMsg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.msg_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearMsg() {
                this.msg_ = TinyApp.TinyAppRunStateReportReq.getDefaultInstance().getMsg();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setMsgBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppRunStateReportReq.checkByteStringIsUtf8(value);
                    this.msg_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final String getTargetId() {
                Object ref = this.targetId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.targetId_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public final ByteString getTargetIdBytes() {
                Object ref = this.targetId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.targetId_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setTargetId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder clearTargetId() {
                this.targetId_ = TinyApp.TinyAppRunStateReportReq.getDefaultInstance().getTargetId();
                this.onChanged();
                return this;
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setTargetIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    TinyApp.TinyAppRunStateReportReq.checkByteStringIsUtf8(value);
                    this.targetId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.setUnknownFieldsProto3(unknownFields);
            }

            public final TinyApp.TinyAppRunStateReportReq.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (TinyApp.TinyAppRunStateReportReq.Builder)super.mergeUnknownFields(unknownFields);
            }
        }
    }

    static {
        String[] descriptorData = new String[]{"\n\u000etiny_app.proto\";\n\u000bTinyAppInfo\u0012\r\n\u0005appId\u0018\u0001 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0002 \u0001(\t\u0012\f\n\u0004name\u0018\u0003 \u0001(\t\"\u0086\u0001\n\u0018TinyAppRunStateReportReq\u0012\u001b\n\brunState\u0018\u0001 \u0001(\u000e2\t.RunState\u0012\u000e\n\u0006status\u0018\u0002 \u0001(\u0005\u0012\r\n\u0005appId\u0018\u0003 \u0001(\t\u0012\u000f\n\u0007version\u0018\u0004 \u0001(\t\u0012\u000b\n\u0003msg\u0018\u0005 \u0001(\t\u0012\u0010\n\btargetId\u0018\u0006 \u0001(\t\"-\n\u0019TinyAppHandlerRegisterReq\u0012\u0010\n\btargetId\u0018\u0001 \u0001(\t\"/\n\u001bTinyAppHandlerUnRegisterReq\u0012\u0010\n\btargetId\u0018\u0001 \u0001(\t\"\u001c\n\nTinyAppRsp\u0012\u000e\n\u0006result\u0018\u0001 \u0001(\u0005\"c\n\u000bTinyAppList\u0012\u000e\n\u0006biztid\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006taskId\u0018\u0002 \u0001(\t\u0012\u0010\n\btargetId\u0018\u0003 \u0001(\t\u0012\"\n\ftinyAppInfos\u0018\u0004 \u0003(\u000b2\f.TinyAppInfo", "*\u001f\n\bRunState\u0012\t\n\u0005START\u0010\u0000\u0012\b\n\u0004STOP\u0010\u0001B\u001e\n\u001ccom.alipay.iot.service.protob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                TinyApp.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_TinyAppInfo_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_TinyAppInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TinyAppInfo_descriptor, new String[]{"AppId", "Version", "Name"});
        internal_static_TinyAppRunStateReportReq_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        internal_static_TinyAppRunStateReportReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TinyAppRunStateReportReq_descriptor, new String[]{"RunState", "Status", "AppId", "Version", "Msg", "TargetId"});
        internal_static_TinyAppHandlerRegisterReq_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
        internal_static_TinyAppHandlerRegisterReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TinyAppHandlerRegisterReq_descriptor, new String[]{"TargetId"});
        internal_static_TinyAppHandlerUnRegisterReq_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(3);
        internal_static_TinyAppHandlerUnRegisterReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TinyAppHandlerUnRegisterReq_descriptor, new String[]{"TargetId"});
        internal_static_TinyAppRsp_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(4);
        internal_static_TinyAppRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TinyAppRsp_descriptor, new String[]{"Result"});
        internal_static_TinyAppList_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(5);
        internal_static_TinyAppList_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_TinyAppList_descriptor, new String[]{"Biztid", "TaskId", "TargetId", "TinyAppInfos"});
    }
}
