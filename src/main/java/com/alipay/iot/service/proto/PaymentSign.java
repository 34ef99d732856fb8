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

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
public final class PaymentSign {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_PaymentSignPassiveReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_PaymentSignPassiveReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_PaymentSignPassiveRsp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_PaymentSignPassiveRsp_fieldAccessorTable;

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public interface PaymentSignPassiveReqOrBuilder extends MessageOrBuilder {
        String getAmount();

        ByteString getAmountBytes();

        String getCode();

        ByteString getCodeBytes();

        int getMode();
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public interface PaymentSignPassiveRspOrBuilder extends MessageOrBuilder {
        RVCode getRvCode();

        int getRvCodeValue();

        String getSignedValue();

        ByteString getSignedValueBytes();
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    private PaymentSign() {
    }

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public static final class PaymentSignPassiveReq extends GeneratedMessageV3 implements PaymentSignPassiveReqOrBuilder {
        public static final int AMOUNT_FIELD_NUMBER = 2;
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int MODE_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        private volatile Object amount_;
        private volatile Object code_;
        private int mode_;
        private byte memoizedIsInitialized;
        private static final PaymentSignPassiveReq DEFAULT_INSTANCE = new PaymentSignPassiveReq();
        private static final Parser<PaymentSignPassiveReq> PARSER = new AbstractParser<PaymentSignPassiveReq>() {
            @Override
            public final PaymentSignPassiveReq parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new PaymentSignPassiveReq(codedInputStream, extensionRegistryLite);
            }
        };

        private PaymentSignPassiveReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private PaymentSignPassiveReq() {
            this.memoizedIsInitialized = (byte) -1;
            this.code_ = "";
            this.amount_ = "";
            this.mode_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private PaymentSignPassiveReq(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        switch (readTag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.code_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 18:
                                this.amount_ = codedInputStream.readStringRequireUtf8();
                                break;
                            case 24:
                                this.mode_ = codedInputStream.readInt32();
                                break;
                            default:
                                if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                    done = true;
                                }
                                break;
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
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PaymentSign.internal_static_PaymentSignPassiveReq_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PaymentSign.internal_static_PaymentSignPassiveReq_fieldAccessorTable.ensureFieldAccessorsInitialized(PaymentSignPassiveReq.class, Builder.class);
        }

        @Override
        public final String getCode() {
            Object obj = this.code_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            this.code_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public final ByteString getCodeBytes() {
            Object obj = this.code_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.code_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        @Override
        public final String getAmount() {
            Object obj = this.amount_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            this.amount_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public final ByteString getAmountBytes() {
            Object obj = this.amount_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.amount_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        @Override
        public final int getMode() {
            return this.mode_;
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
            if (!getCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 1, this.code_);
            }
            if (!getAmountBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.amount_);
            }
            int i = this.mode_;
            if (i != 0) {
                codedOutputStream.writeInt32(3, i);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeStringSize = !getCodeBytes().isEmpty() ? 0 + GeneratedMessageV3.computeStringSize(1, this.code_) : 0;
            if (!getAmountBytes().isEmpty()) {
                computeStringSize += GeneratedMessageV3.computeStringSize(2, this.amount_);
            }
            int i2 = this.mode_;
            if (i2 != 0) {
                computeStringSize += CodedOutputStream.computeInt32Size(3, i2);
            }
            int serializedSize = computeStringSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PaymentSignPassiveReq)) {
                return super.equals(obj);
            }
            PaymentSignPassiveReq paymentSignPassiveReq = (PaymentSignPassiveReq) obj;
            return (getCode().equals(paymentSignPassiveReq.getCode())) && (getAmount().equals(paymentSignPassiveReq.getAmount())) && (getMode() == paymentSignPassiveReq.getMode()) && this.unknownFields.equals(paymentSignPassiveReq.unknownFields);
        }

        @Override
        public final int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = ((((((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + getCode().hashCode()) * 37) + 2) * 53) + getAmount().hashCode()) * 37) + 3;
            int mode = (((hashCode * 53) + getMode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = mode;
            return mode;
        }

        public static PaymentSignPassiveReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static PaymentSignPassiveReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static PaymentSignPassiveReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static PaymentSignPassiveReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static PaymentSignPassiveReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PaymentSignPassiveReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static PaymentSignPassiveReq parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static PaymentSignPassiveReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static PaymentSignPassiveReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static PaymentSignPassiveReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static PaymentSignPassiveReq parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static PaymentSignPassiveReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PaymentSignPassiveReq paymentSignPassiveReq) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(paymentSignPassiveReq);
        }

        @Override
        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static PaymentSignPassiveReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PaymentSignPassiveReq> parser() {
            return PARSER;
        }

        @Override
        public final Parser<PaymentSignPassiveReq> getParserForType() {
            return PARSER;
        }

        @Override
        public final PaymentSignPassiveReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PaymentSignPassiveReqOrBuilder {
            private Object amount_;
            private Object code_;
            private int mode_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PaymentSign.internal_static_PaymentSignPassiveReq_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PaymentSign.internal_static_PaymentSignPassiveReq_fieldAccessorTable.ensureFieldAccessorsInitialized(PaymentSignPassiveReq.class, Builder.class);
            }

            private Builder() {
                this.code_ = "";
                this.amount_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.code_ = "";
                this.amount_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = PaymentSignPassiveReq.alwaysUseFieldBuilders;
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.code_ = "";
                this.amount_ = "";
                this.mode_ = 0;
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return PaymentSign.internal_static_PaymentSignPassiveReq_descriptor;
            }

            @Override
            public final PaymentSignPassiveReq getDefaultInstanceForType() {
                return PaymentSignPassiveReq.getDefaultInstance();
            }

            @Override
            public final PaymentSignPassiveReq build() {
                PaymentSignPassiveReq buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public final PaymentSignPassiveReq buildPartial() {
                PaymentSignPassiveReq paymentSignPassiveReq = new PaymentSignPassiveReq(this);
                paymentSignPassiveReq.code_ = this.code_;
                paymentSignPassiveReq.amount_ = this.amount_;
                paymentSignPassiveReq.mode_ = this.mode_;
                onBuilt();
                return paymentSignPassiveReq;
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
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                if (message instanceof PaymentSignPassiveReq) {
                    return mergeFrom((PaymentSignPassiveReq) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder mergeFrom(PaymentSignPassiveReq paymentSignPassiveReq) {
                if (paymentSignPassiveReq == PaymentSignPassiveReq.getDefaultInstance()) {
                    return this;
                }
                if (!paymentSignPassiveReq.getCode().isEmpty()) {
                    this.code_ = paymentSignPassiveReq.code_;
                    onChanged();
                }
                if (!paymentSignPassiveReq.getAmount().isEmpty()) {
                    this.amount_ = paymentSignPassiveReq.amount_;
                    onChanged();
                }
                if (paymentSignPassiveReq.getMode() != 0) {
                    setMode(paymentSignPassiveReq.getMode());
                }
                mergeUnknownFields(paymentSignPassiveReq.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                PaymentSignPassiveReq paymentSignPassiveReq = null;
                try {
                    try {
                        PaymentSignPassiveReq parsePartialFrom = PaymentSignPassiveReq.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                        if (parsePartialFrom != null) {
                            mergeFrom(parsePartialFrom);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        paymentSignPassiveReq = (PaymentSignPassiveReq) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (paymentSignPassiveReq != null) {
                        mergeFrom(paymentSignPassiveReq);
                    }
                    throw t;
                }
            }

            @Override
            public final String getCode() {
                Object obj = this.code_;
                if (!(obj instanceof String)) {
                    String stringUtf8 = ((ByteString) obj).toStringUtf8();
                    this.code_ = stringUtf8;
                    return stringUtf8;
                }
                return (String) obj;
            }

            @Override
            public final ByteString getCodeBytes() {
                Object obj = this.code_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.code_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString) obj;
            }

            public final Builder setCode(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.code_ = str;
                onChanged();
                return this;
            }

            public final Builder clearCode() {
                this.code_ = PaymentSignPassiveReq.getDefaultInstance().getCode();
                onChanged();
                return this;
            }

            public final Builder setCodeBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                PaymentSignPassiveReq.checkByteStringIsUtf8(byteString);
                this.code_ = byteString;
                onChanged();
                return this;
            }

            @Override
            public final String getAmount() {
                Object obj = this.amount_;
                if (!(obj instanceof String)) {
                    String stringUtf8 = ((ByteString) obj).toStringUtf8();
                    this.amount_ = stringUtf8;
                    return stringUtf8;
                }
                return (String) obj;
            }

            @Override
            public final ByteString getAmountBytes() {
                Object obj = this.amount_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.amount_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString) obj;
            }

            public final Builder setAmount(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.amount_ = str;
                onChanged();
                return this;
            }

            public final Builder clearAmount() {
                this.amount_ = PaymentSignPassiveReq.getDefaultInstance().getAmount();
                onChanged();
                return this;
            }

            public final Builder setAmountBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                PaymentSignPassiveReq.checkByteStringIsUtf8(byteString);
                this.amount_ = byteString;
                onChanged();
                return this;
            }

            @Override
            public final int getMode() {
                return this.mode_;
            }

            public final Builder setMode(int i) {
                this.mode_ = i;
                onChanged();
                return this;
            }

            public final Builder clearMode() {
                this.mode_ = 0;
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

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public static final class PaymentSignPassiveRsp extends GeneratedMessageV3 implements PaymentSignPassiveRspOrBuilder {
        public static final int RVCODE_FIELD_NUMBER = 1;
        public static final int SIGNEDVALUE_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0;
        private byte memoizedIsInitialized;
        private int rvCode_;
        private volatile Object signedValue_;
        private static final PaymentSignPassiveRsp DEFAULT_INSTANCE = new PaymentSignPassiveRsp();
        private static final Parser<PaymentSignPassiveRsp> PARSER = new AbstractParser<PaymentSignPassiveRsp>() {
            @Override
            public final PaymentSignPassiveRsp parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                return new PaymentSignPassiveRsp(codedInputStream, extensionRegistryLite);
            }
        };

        private PaymentSignPassiveRsp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private PaymentSignPassiveRsp() {
            this.memoizedIsInitialized = (byte) -1;
            this.rvCode_ = 0;
            this.signedValue_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private PaymentSignPassiveRsp(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistryLite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder newBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            if (readTag == 8) {
                                this.rvCode_ = codedInputStream.readEnum();
                            } else if (readTag == 18) {
                                this.signedValue_ = codedInputStream.readStringRequireUtf8();
                            } else if (!parseUnknownFieldProto3(codedInputStream, newBuilder, extensionRegistryLite, readTag)) {
                                done = true;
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
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return PaymentSign.internal_static_PaymentSignPassiveRsp_descriptor;
        }

        @Override
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return PaymentSign.internal_static_PaymentSignPassiveRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(PaymentSignPassiveRsp.class, Builder.class);
        }

        @Override
        public final int getRvCodeValue() {
            return this.rvCode_;
        }

        @Override
        public final RVCode getRvCode() {
            RVCode valueOf = RVCode.valueOf(this.rvCode_);
            return valueOf == null ? RVCode.UNRECOGNIZED : valueOf;
        }

        @Override
        public final String getSignedValue() {
            Object obj = this.signedValue_;
            if (obj instanceof String) {
                return (String) obj;
            }
            ByteString byteString = (ByteString) obj;
            String stringUtf8 = byteString.toStringUtf8();
            this.signedValue_ = stringUtf8;
            return stringUtf8;
        }

        @Override
        public final ByteString getSignedValueBytes() {
            Object obj = this.signedValue_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.signedValue_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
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
            if (this.rvCode_ != RVCode.RVCODE__RV_UNKNOWN.getNumber()) {
                codedOutputStream.writeEnum(1, this.rvCode_);
            }
            if (!getSignedValueBytes().isEmpty()) {
                GeneratedMessageV3.writeString(codedOutputStream, 2, this.signedValue_);
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int computeEnumSize = this.rvCode_ != RVCode.RVCODE__RV_UNKNOWN.getNumber() ? 0 + CodedOutputStream.computeEnumSize(1, this.rvCode_) : 0;
            if (!getSignedValueBytes().isEmpty()) {
                computeEnumSize += GeneratedMessageV3.computeStringSize(2, this.signedValue_);
            }
            int serializedSize = computeEnumSize + this.unknownFields.getSerializedSize();
            this.memoizedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PaymentSignPassiveRsp)) {
                return super.equals(obj);
            }
            PaymentSignPassiveRsp paymentSignPassiveRsp = (PaymentSignPassiveRsp) obj;
            return (this.rvCode_ == paymentSignPassiveRsp.rvCode_) && getSignedValue().equals(paymentSignPassiveRsp.getSignedValue()) && this.unknownFields.equals(paymentSignPassiveRsp.unknownFields);
        }

        @Override
        public final int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hashCode = ((((((((getDescriptor().hashCode() + 779) * 37) + 1) * 53) + this.rvCode_) * 37) + 2) * 53) + getSignedValue().hashCode();
            int hashCode2 = (hashCode * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hashCode2;
            return hashCode2;
        }

        public static PaymentSignPassiveRsp parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer);
        }

        public static PaymentSignPassiveRsp parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
        }

        public static PaymentSignPassiveRsp parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString);
        }

        public static PaymentSignPassiveRsp parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(byteString, extensionRegistryLite);
        }

        public static PaymentSignPassiveRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PaymentSignPassiveRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistryLite);
        }

        public static PaymentSignPassiveRsp parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
        }

        public static PaymentSignPassiveRsp parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static PaymentSignPassiveRsp parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
        }

        public static PaymentSignPassiveRsp parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
        }

        public static PaymentSignPassiveRsp parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
        }

        public static PaymentSignPassiveRsp parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
        }

        @Override
        public final Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PaymentSignPassiveRsp paymentSignPassiveRsp) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(paymentSignPassiveRsp);
        }

        @Override
        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
            return new Builder(builderParent);
        }

        public static PaymentSignPassiveRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PaymentSignPassiveRsp> parser() {
            return PARSER;
        }

        @Override
        public final Parser<PaymentSignPassiveRsp> getParserForType() {
            return PARSER;
        }

        @Override
        public final PaymentSignPassiveRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PaymentSignPassiveRspOrBuilder {
            private int rvCode_;
            private Object signedValue_;

            public static final Descriptors.Descriptor getDescriptor() {
                return PaymentSign.internal_static_PaymentSignPassiveRsp_descriptor;
            }

            @Override
            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return PaymentSign.internal_static_PaymentSignPassiveRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(PaymentSignPassiveRsp.class, Builder.class);
            }

            private Builder() {
                this.rvCode_ = 0;
                this.signedValue_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderParent) {
                super(builderParent);
                this.rvCode_ = 0;
                this.signedValue_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = PaymentSignPassiveRsp.alwaysUseFieldBuilders;
            }

            @Override
            public final Builder clear() {
                super.clear();
                this.rvCode_ = 0;
                this.signedValue_ = "";
                return this;
            }

            @Override
            public final Descriptors.Descriptor getDescriptorForType() {
                return PaymentSign.internal_static_PaymentSignPassiveRsp_descriptor;
            }

            @Override
            public final PaymentSignPassiveRsp getDefaultInstanceForType() {
                return PaymentSignPassiveRsp.getDefaultInstance();
            }

            @Override
            public final PaymentSignPassiveRsp build() {
                PaymentSignPassiveRsp buildPartial = buildPartial();
                if (buildPartial.isInitialized()) {
                    return buildPartial;
                }
                throw newUninitializedMessageException(buildPartial);
            }

            @Override
            public final PaymentSignPassiveRsp buildPartial() {
                PaymentSignPassiveRsp paymentSignPassiveRsp = new PaymentSignPassiveRsp(this);
                paymentSignPassiveRsp.rvCode_ = this.rvCode_;
                paymentSignPassiveRsp.signedValue_ = this.signedValue_;
                onBuilt();
                return paymentSignPassiveRsp;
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
            public final Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i, Object obj) {
                return super.setRepeatedField(fieldDescriptor, i, obj);
            }

            @Override
            public final Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
                return super.addRepeatedField(fieldDescriptor, obj);
            }

            @Override
            public final Builder mergeFrom(Message message) {
                if (message instanceof PaymentSignPassiveRsp) {
                    return mergeFrom((PaymentSignPassiveRsp) message);
                }
                super.mergeFrom(message);
                return this;
            }

            public final Builder mergeFrom(PaymentSignPassiveRsp paymentSignPassiveRsp) {
                if (paymentSignPassiveRsp == PaymentSignPassiveRsp.getDefaultInstance()) {
                    return this;
                }
                if (paymentSignPassiveRsp.rvCode_ != 0) {
                    setRvCodeValue(paymentSignPassiveRsp.getRvCodeValue());
                }
                if (!paymentSignPassiveRsp.getSignedValue().isEmpty()) {
                    this.signedValue_ = paymentSignPassiveRsp.signedValue_;
                    onChanged();
                }
                mergeUnknownFields(paymentSignPassiveRsp.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public final Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
                PaymentSignPassiveRsp paymentSignPassiveRsp = null;
                try {
                    try {
                        PaymentSignPassiveRsp parsePartialFrom = PaymentSignPassiveRsp.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
                        if (parsePartialFrom != null) {
                            mergeFrom(parsePartialFrom);
                        }
                        return this;
                    } catch (InvalidProtocolBufferException e) {
                        paymentSignPassiveRsp = (PaymentSignPassiveRsp) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable t) {
                    if (paymentSignPassiveRsp != null) {
                        mergeFrom(paymentSignPassiveRsp);
                    }
                    throw t;
                }
            }

            @Override
            public final int getRvCodeValue() {
                return this.rvCode_;
            }

            public final Builder setRvCodeValue(int i) {
                this.rvCode_ = i;
                onChanged();
                return this;
            }

            @Override
            public final RVCode getRvCode() {
                RVCode valueOf = RVCode.valueOf(this.rvCode_);
                return valueOf == null ? RVCode.UNRECOGNIZED : valueOf;
            }

            public final Builder setRvCode(RVCode rvCode) {
                if (rvCode == null) {
                    throw new NullPointerException();
                }
                this.rvCode_ = rvCode.getNumber();
                onChanged();
                return this;
            }

            public final Builder clearRvCode() {
                this.rvCode_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final String getSignedValue() {
                Object obj = this.signedValue_;
                if (!(obj instanceof String)) {
                    String stringUtf8 = ((ByteString) obj).toStringUtf8();
                    this.signedValue_ = stringUtf8;
                    return stringUtf8;
                }
                return (String) obj;
            }

            @Override
            public final ByteString getSignedValueBytes() {
                Object obj = this.signedValue_;
                if (obj instanceof String) {
                    ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                    this.signedValue_ = copyFromUtf8;
                    return copyFromUtf8;
                }
                return (ByteString) obj;
            }

            public final Builder setSignedValue(String str) {
                if (str == null) {
                    throw new NullPointerException();
                }
                this.signedValue_ = str;
                onChanged();
                return this;
            }

            public final Builder clearSignedValue() {
                this.signedValue_ = PaymentSignPassiveRsp.getDefaultInstance().getSignedValue();
                onChanged();
                return this;
            }

            public final Builder setSignedValueBytes(ByteString byteString) {
                if (byteString == null) {
                    throw new NullPointerException();
                }
                PaymentSignPassiveRsp.checkByteStringIsUtf8(byteString);
                this.signedValue_ = byteString;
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

    @MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "基础组件", Level = "framework")
    public enum RVCode implements ProtocolMessageEnum {
        RVCODE__RV_UNKNOWN(0),
        RVCODE__RV_OK(1),
        RVCODE__RV_PARAM_ERROR(2),
        RVCODE__RV_IO_ERROR(3),
        RVCODE__RV_SEC_INTERNAL_ERROR(4),
        RVCODE__RV_SIGN_ERROR(5),
        UNRECOGNIZED(-1);

        public static final int RVCODE__RV_IO_ERROR_VALUE = 3;
        public static final int RVCODE__RV_OK_VALUE = 1;
        public static final int RVCODE__RV_PARAM_ERROR_VALUE = 2;
        public static final int RVCODE__RV_SEC_INTERNAL_ERROR_VALUE = 4;
        public static final int RVCODE__RV_SIGN_ERROR_VALUE = 5;
        public static final int RVCODE__RV_UNKNOWN_VALUE = 0;
        private final int value;
        private static final Internal.EnumLiteMap<RVCode> internalValueMap = new Internal.EnumLiteMap<RVCode>() {
            @Override
            public final RVCode findValueByNumber(int i) {
                return RVCode.forNumber(i);
            }
        };
        private static final RVCode[] VALUES = values();

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        @Deprecated
        public static RVCode valueOf(int i) {
            return forNumber(i);
        }

        public static RVCode forNumber(int i) {
            if (i == 0) {
                return RVCODE__RV_UNKNOWN;
            }
            if (i == 1) {
                return RVCODE__RV_OK;
            }
            if (i == 2) {
                return RVCODE__RV_PARAM_ERROR;
            }
            if (i == 3) {
                return RVCODE__RV_IO_ERROR;
            }
            if (i == 4) {
                return RVCODE__RV_SEC_INTERNAL_ERROR;
            }
            if (i != 5) {
                return null;
            }
            return RVCODE__RV_SIGN_ERROR;
        }

        public static Internal.EnumLiteMap<RVCode> internalGetValueMap() {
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
            return PaymentSign.getDescriptor().getEnumTypes().get(0);
        }

        public static RVCode valueOf(Descriptors.EnumValueDescriptor enumValueDescriptor) {
            if (enumValueDescriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            }
            if (enumValueDescriptor.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[enumValueDescriptor.getIndex()];
        }

        RVCode(int i) {
            this.value = i;
        }
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0012payment_sign.proto\"C\n\u0015PaymentSignPassiveReq\u0012\f\n\u0004code\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006amount\u0018\u0002 \u0001(\t\u0012\f\n\u0004mode\u0018\u0003 \u0001(\u0005\"E\n\u0015PaymentSignPassiveRsp\u0012\u0017\n\u0006rvCode\u0018\u0001 \u0001(\u000e2\u0007.RVCode\u0012\u0013\n\u000bsignedValue\u0018\u0002 \u0001(\t*¦\u0001\n\u0006RVCode\u0012\u0016\n\u0012RVCODE__RV_UNKNOWN\u0010\u0000\u0012\u0011\n\rRVCODE__RV_OK\u0010\u0001\u0012\u001a\n\u0016RVCODE__RV_PARAM_ERROR\u0010\u0002\u0012\u0017\n\u0013RVCODE__RV_IO_ERROR\u0010\u0003\u0012!\n\u001dRVCODE__RV_SEC_INTERNAL_ERROR\u0010\u0004\u0012\u0019\n\u0015RVCODE__RV_SIGN_ERROR\u0010\u0005B\u001e\n\u001ccom.alipay.iot.service.protob\u0006proto3"}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor fileDescriptor) {
                PaymentSign.descriptor = fileDescriptor;
                return null;
            }
        });
        Descriptors.Descriptor reqDescriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_PaymentSignPassiveReq_descriptor = reqDescriptor;
        internal_static_PaymentSignPassiveReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(reqDescriptor, new String[]{"Code", "Amount", "Mode"});
        Descriptors.Descriptor rspDescriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_PaymentSignPassiveRsp_descriptor = rspDescriptor;
        internal_static_PaymentSignPassiveRsp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(rspDescriptor, new String[]{"RvCode", "SignedValue"});
    }
}
