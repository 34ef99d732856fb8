/*
 * Defines two protobuf-lite message types, DeviceConfigServiceSyncReq and
 * DeviceConfigServiceSyncRes, along with the ResCodeEnum enum and the read-only interfaces that
 * each message shares with its Builder. The first message holds four UTF-8 string fields numbered
 * 1 to 4; the second holds an enum code in field 1, an unsigned 32-bit hb in field 2 and a string
 * in field 3. Callers get a Builder from newBuilder; its setters copy on write and then call the
 * message's private setters, which reject null. Serialization runs through writeTo and the
 * memoized getSerializedSize, and both skip fields that hold their default value. Parsing runs
 * through the static parseFrom overloads into the library, which reaches each class's tag loop
 * through dynamicMethod; each class keeps one immutable DEFAULT_INSTANCE and a lazily built PARSER
 * as shared static state.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public final class SyncSoldeTecServiceConfigModel {
    /**
     * The outer class only groups the nested types, so its private constructor leaves it with no
     * instances.
     */
    private SyncSoldeTecServiceConfigModel() {
    }

    /**
     * No extensions are declared here, so calling this leaves the registry unchanged. It exists so
     * callers can register every schema in the same uniform way.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * This is the read view shared by the request message and its Builder, so code that only reads
     * fields can accept either one. Every string field has a String getter and a ByteString
     * getter; the ByteString getter returns the UTF-8 encoding of the same value.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface DeviceConfigServiceSyncReqOrBuilder extends MessageLiteOrBuilder {
        String getDeviceId();

        ByteString getDeviceIdBytes();

        String getDeviceSn();

        ByteString getDeviceSnBytes();

        String getSdkVersion();

        ByteString getSdkVersionBytes();

        String getBizParam();

        ByteString getBizParamBytes();
    }

    /**
     * getCodeValue returns the raw wire integer, while getCode maps it onto ResCodeEnum. The two
     * differ only when the stored number has no named constant.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface DeviceConfigServiceSyncResOrBuilder extends MessageLiteOrBuilder {
        int getCodeValue();

        ResCodeEnum getCode();

        int getHb();

        String getData();

        ByteString getDataBytes();
    }

    /**
     * These are wire numbers for the response's code field. NONE (0) is the default, so a response
     * whose code is NONE writes no bytes for field 1.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public enum ResCodeEnum
            implements Internal.EnumLite {
        NONE(0),
        NEED_UPDATE(1),
        /**
         * forNumber never returns this constant. Only getCode on the response produces it, as a
         * substitute for null when the stored number is unknown.
         */
        UNRECOGNIZED(-1);

        public static final int NEED_UPDATE_VALUE = 1;
        public static final int NONE_VALUE = 0;
        /**
         * This lookup table is built once in the static block and simply delegates to forNumber,
         * so any number outside 0 and 1 maps to null through it too.
         */
        private static final Internal.EnumLiteMap<ResCodeEnum> internalValueMap;

        static {
            internalValueMap = new Internal.EnumLiteMap<ResCodeEnum>() {
                public ResCodeEnum findValueByNumber(int number) {
                    return ResCodeEnum.forNumber(number);
                }
            };
        }

        private final int value;

        ResCodeEnum(int value) {
            this.value = value;
        }

        @Deprecated
        public static ResCodeEnum valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Only 0 and 1 resolve to a constant. Every other number yields null, including -1, so
         * UNRECOGNIZED cannot be recovered through this method; for example, forNumber(2) is null.
         */
        public static ResCodeEnum forNumber(int value) {
            switch (value) {
                case 0:
                    return NONE;
                case 1:
                    return NEED_UPDATE;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResCodeEnum> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Asking UNRECOGNIZED for its number throws. As a result, passing UNRECOGNIZED to the
         * response Builder's setCode fails before anything is stored.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return this.value;
        }
    }

    /**
     * The message object is immutable once published. All changes go through Builder, which
     * mutates a private copy and reaches the private setters below.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class DeviceConfigServiceSyncReq
            extends GeneratedMessageLite<DeviceConfigServiceSyncReq, DeviceConfigServiceSyncReq.Builder>
            implements
            DeviceConfigServiceSyncReqOrBuilder {
        public static final int BIZ_PARAM_FIELD_NUMBER = 4;
        public static final int DEVICE_ID_FIELD_NUMBER = 1;
        public static final int DEVICE_SN_FIELD_NUMBER = 2;
        public static final int SDK_VERSION_FIELD_NUMBER = 3;
        /**
         * This shared empty message is the starting point for parsing, builders and clear
         * operations. Its four fields are the empty string.
         */
        private static final DeviceConfigServiceSyncReq DEFAULT_INSTANCE = new DeviceConfigServiceSyncReq();
        /**
         * The field is volatile so that the double-checked creation under GET_PARSER publishes a
         * fully built parser to other threads.
         */
        private static volatile Parser<DeviceConfigServiceSyncReq> PARSER;
        /**
         * An empty string counts as "not set": writeTo, getSerializedSize and VISIT all test
         * isEmpty(), so a field holding "" never goes on the wire.
         */
        private String bizParam_ = "";
        private String deviceId_ = "";
        private String deviceSn_ = "";
        private String sdkVersion_ = "";

        static {
            // This runs once at class load, so every caller of getDefaultInstance sees a frozen
            // instance.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private DeviceConfigServiceSyncReq() {
        }

        /**
         * The Builder is the only caller. A null argument throws NullPointerException and leaves
         * the field unchanged, so the field can never hold null and isEmpty() calls elsewhere
         * cannot fail.
         */
        private void setDeviceId(String value) {
            if (value != null) {
                this.deviceId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * This resets the field to the default instance's value, which is the empty string, so the
         * field is omitted from the next serialization.
         */
        private void clearDeviceId() {
            this.deviceId_ = getDefaultInstance().getDeviceId();
        }

        /**
         * The bytes are validated as UTF-8 before anything is assigned. Invalid input therefore
         * throws and leaves the previous value in place; valid input is stored decoded as a
         * String.
         */
        private void setDeviceIdBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.deviceId_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * This follows the same null rule as setDeviceId and affects field 2 only.
         */
        private void setDeviceSn(String value) {
            if (value != null) {
                this.deviceSn_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearDeviceSn() {
            this.deviceSn_ = getDefaultInstance().getDeviceSn();
        }

        /**
         * This follows the same UTF-8 check as setDeviceIdBytes; the stored value is the decoded
         * String, not the ByteString.
         */
        private void setDeviceSnBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.deviceSn_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setSdkVersion(String value) {
            if (value != null) {
                this.sdkVersion_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearSdkVersion() {
            this.sdkVersion_ = getDefaultInstance().getSdkVersion();
        }

        /**
         * This validates UTF-8 before storing, so a failed call does not change sdkVersion_.
         */
        private void setSdkVersionBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.sdkVersion_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setBizParam(String value) {
            if (value != null) {
                this.bizParam_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearBizParam() {
            this.bizParam_ = getDefaultInstance().getBizParam();
        }

        /**
         * This validates UTF-8 before storing, so a failed call does not change bizParam_.
         */
        private void setBizParamBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.bizParam_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public static DeviceConfigServiceSyncReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parser is created on first use under GET_PARSER in dynamicMethod and reused
         * afterwards.
         */
        public static Parser<DeviceConfigServiceSyncReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * All parseFrom overloads pass DEFAULT_INSTANCE as the prototype, so the library can
         * create a fresh mutable instance and feed the bytes through MERGE_FROM_STREAM. Malformed
         * input surfaces as InvalidProtocolBufferException.
         */
        public static DeviceConfigServiceSyncReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DeviceConfigServiceSyncReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static DeviceConfigServiceSyncReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DeviceConfigServiceSyncReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static DeviceConfigServiceSyncReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DeviceConfigServiceSyncReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static DeviceConfigServiceSyncReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceConfigServiceSyncReq parseFrom(InputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        /**
         * This reads a varint length prefix and then exactly that many bytes as one message, which
         * allows several messages to be read one after another from the same stream.
         */
        public static DeviceConfigServiceSyncReq parseDelimitedFrom(InputStream input) throws IOException {
            return (DeviceConfigServiceSyncReq) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceConfigServiceSyncReq parseDelimitedFrom(InputStream input,
                                                                    ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (DeviceConfigServiceSyncReq) parseDelimitedFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        /**
         * This overload lets a caller that already has a CodedInputStream, such as one positioned
         * inside a larger buffer, parse without wrapping the input again.
         */
        public static DeviceConfigServiceSyncReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceConfigServiceSyncReq parseFrom(CodedInputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        /**
         * A new Builder starts from the empty default instance, so any field the caller does not
         * set serializes as absent.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The Builder starts from the prototype's field values, so the caller only needs to set
         * the fields that should differ.
         */
        public static Builder newBuilder(DeviceConfigServiceSyncReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public String getDeviceId() {
            return this.deviceId_;
        }

        public ByteString getDeviceIdBytes() {
            // The UTF-8 bytes are encoded from the String again on each call; the ByteString is
            // not stored.
            return ByteString.copyFromUtf8(this.deviceId_);
        }

        public String getDeviceSn() {
            return this.deviceSn_;
        }

        public ByteString getDeviceSnBytes() {
            return ByteString.copyFromUtf8(this.deviceSn_);
        }

        public String getSdkVersion() {
            return this.sdkVersion_;
        }

        public ByteString getSdkVersionBytes() {
            return ByteString.copyFromUtf8(this.sdkVersion_);
        }

        public String getBizParam() {
            return this.bizParam_;
        }

        public ByteString getBizParamBytes() {
            return ByteString.copyFromUtf8(this.bizParam_);
        }

        /**
         * Fields are written in ascending field-number order, and empty strings are skipped.
         * Because of this, an all-default message writes only its unknown fields, which is zero
         * bytes when none were parsed.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.deviceId_.isEmpty()) {
                output.writeString(1, getDeviceId());
            }
            if (!this.deviceSn_.isEmpty()) {
                output.writeString(2, getDeviceSn());
            }
            if (!this.sdkVersion_.isEmpty()) {
                output.writeString(3, getSdkVersion());
            }
            if (!this.bizParam_.isEmpty()) {
                output.writeString(4, getBizParam());
            }
            // Fields that an earlier parse did not recognize are written back after the known
            // ones, so a parse-then-write round trip keeps them.
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            // -1 means the size has not been computed yet. Once set, the cached value is returned
            // without recomputing, which relies on the fields not changing afterwards.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if (!this.deviceId_.isEmpty()) {
                // Example: for deviceId "abc", the size is 1 tag byte plus 1 length byte plus 3
                // data bytes, which is 5. With no unknown fields and all other fields empty,
                // totalSize is 5.
                fieldsSize = 0 + CodedOutputStream.computeStringSize(1, getDeviceId());
            }
            if (!this.deviceSn_.isEmpty()) {
                fieldsSize += CodedOutputStream.computeStringSize(2, getDeviceSn());
            }
            if (!this.sdkVersion_.isEmpty()) {
                fieldsSize += CodedOutputStream.computeStringSize(3, getSdkVersion());
            }
            if (!this.bizParam_.isEmpty()) {
                fieldsSize += CodedOutputStream.computeStringSize(4, getBizParam());
            }
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * The library dispatches its lifecycle operations here (creation, builders, merging,
         * parsing, parser lookup) instead of calling per-class virtual methods.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DeviceConfigServiceSyncReq();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // Each field's presence flag is its non-emptiness, so the visitor sees an
                    // empty string on either side as unset when it combines the two messages.
                    Visitor visitor = (Visitor) arg0;
                    DeviceConfigServiceSyncReq other = (DeviceConfigServiceSyncReq) arg1;
                    this.deviceId_ = visitor.visitString(!this.deviceId_.isEmpty(), this.deviceId_,
                            !other.deviceId_.isEmpty(), other.deviceId_);
                    this.deviceSn_ = visitor.visitString(!this.deviceSn_.isEmpty(), this.deviceSn_,
                            !other.deviceSn_.isEmpty(), other.deviceSn_);
                    this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_,
                            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    this.bizParam_ = visitor.visitString(!this.bizParam_.isEmpty(), this.bizParam_,
                            !other.bizParam_.isEmpty(), other.bizParam_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // A null registry throws NullPointerException before any bytes are read.
                    if (extensionRegistryLite != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                // Each tag is (field number << 3) | wire type
                                int tag = input.readTag();
                                // A tag of 0 means the input is exhausted, which ends the loop
                                // normally.
                                if (tag == 0) {
                                    done = true;
                                } else if (tag == 10) {
                                    // Tag 10 is field 1 with wire type 2: (1 << 3) | 2 = 10.
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on bytes that are not valid UTF-8.
                                    this.deviceId_ = input.readStringRequireUtf8();
                                } else {
                                    if (tag == 18) {
                                        // Tag 18 is field 2 with wire type 2: (2 << 3) | 2 = 18.
                                        // When a field repeats in the input, the later value
                                        // replaces the earlier one.
                                        this.deviceSn_ = input.readStringRequireUtf8();
                                    } else {
                                        if (tag == 26) {
                                            // Tag 26 is field 3 with wire type 2: (3 << 3) | 2 =
                                            // 26.
                                            this.sdkVersion_ = input.readStringRequireUtf8();
                                        } else {
                                            if (tag == 34) {
                                                // Tag 34 is field 4 with wire type 2: (4 << 3) | 2 =
                                                // 34. Any other tag is stored as an unknown field so
                                                // that writeTo can emit it again.
                                                this.bizParam_ = input.readStringRequireUtf8();
                                            } else if (!parseUnknownField(tag, input)) {
                                                // When parseUnknownField returns false, reading
                                                // stops at this point, and the fields read so far
                                                // are kept.
                                                done = true;
                                            }
                                        }
                                    }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The checked exception is wrapped in a RuntimeException with the
                                // partly filled message attached, so callers up the stack can
                                // unwrap it and inspect what was parsed before the failure.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // A plain IOException is converted into
                                // InvalidProtocolBufferException so that every read failure
                                // carries the unfinished message in the same way.
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                            } catch (Throwable t) {
                                throw t;
                            }
                        }
                        return DEFAULT_INSTANCE;
                    } else {
                        throw new NullPointerException();
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked creation: the first check avoids taking the lock on later
                    // calls, and the second check, made under the class lock, stops two threads
                    // from each building a parser.
                    if (PARSER == null) {
                        synchronized (DeviceConfigServiceSyncReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // A byte of 1 reports the message as initialized, whatever its field values.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Each setter calls copyOnWrite first, so the builder changes its own copy of instance
         * rather than one that a previous build may already have handed out. Each setter returns
         * this so calls can be chained.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        public static final class Builder extends GeneratedMessageLite.Builder<DeviceConfigServiceSyncReq, Builder> implements
                DeviceConfigServiceSyncReqOrBuilder {
            private Builder() {
                // The builder starts from DEFAULT_INSTANCE; the library's copyOnWrite replaces it
                // with a mutable copy before the first change.
                super(DeviceConfigServiceSyncReq.DEFAULT_INSTANCE);
            }

            public String getDeviceId() {
                return ((DeviceConfigServiceSyncReq) this.instance).getDeviceId();
            }

            public ByteString getDeviceIdBytes() {
                return ((DeviceConfigServiceSyncReq) this.instance).getDeviceIdBytes();
            }

            /**
             * A null argument throws NullPointerException from the message's setter after the copy
             * has been made, and the field keeps its old value.
             */
            public Builder setDeviceId(String value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setDeviceId(value);
                return this;
            }

            /**
             * After this call the field is "", so writeTo omits field 1.
             */
            public Builder clearDeviceId() {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).clearDeviceId();
                return this;
            }

            /**
             * Invalid UTF-8 throws, and the builder's deviceId stays as it was.
             */
            public Builder setDeviceIdBytes(ByteString value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setDeviceIdBytes(value);
                return this;
            }

            public String getDeviceSn() {
                return ((DeviceConfigServiceSyncReq) this.instance).getDeviceSn();
            }

            public ByteString getDeviceSnBytes() {
                return ((DeviceConfigServiceSyncReq) this.instance).getDeviceSnBytes();
            }

            public Builder setDeviceSn(String value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setDeviceSn(value);
                return this;
            }

            public Builder clearDeviceSn() {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).clearDeviceSn();
                return this;
            }

            public Builder setDeviceSnBytes(ByteString value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setDeviceSnBytes(value);
                return this;
            }

            public String getSdkVersion() {
                return ((DeviceConfigServiceSyncReq) this.instance).getSdkVersion();
            }

            public ByteString getSdkVersionBytes() {
                return ((DeviceConfigServiceSyncReq) this.instance).getSdkVersionBytes();
            }

            /**
             * This has the same null behaviour as setDeviceId; it applies to field 3.
             */
            public Builder setSdkVersion(String value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setSdkVersion(value);
                return this;
            }

            public Builder clearSdkVersion() {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).clearSdkVersion();
                return this;
            }

            public Builder setSdkVersionBytes(ByteString value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setSdkVersionBytes(value);
                return this;
            }

            public String getBizParam() {
                return ((DeviceConfigServiceSyncReq) this.instance).getBizParam();
            }

            public ByteString getBizParamBytes() {
                return ((DeviceConfigServiceSyncReq) this.instance).getBizParamBytes();
            }

            /**
             * This has the same null behaviour as setDeviceId; it applies to field 4.
             */
            public Builder setBizParam(String value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setBizParam(value);
                return this;
            }

            public Builder clearBizParam() {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).clearBizParam();
                return this;
            }

            /**
             * Invalid UTF-8 throws, and bizParam stays as it was.
             */
            public Builder setBizParamBytes(ByteString value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncReq) this.instance).setBizParamBytes(value);
                return this;
            }
        }
    }

    /**
     * The code is stored as a raw int rather than as an enum, so numbers this build does not name
     * still survive parsing and re-serialization.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class DeviceConfigServiceSyncRes
            extends GeneratedMessageLite<DeviceConfigServiceSyncRes, DeviceConfigServiceSyncRes.Builder>
            implements
            DeviceConfigServiceSyncResOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int DATA_FIELD_NUMBER = 3;
        public static final int HB_FIELD_NUMBER = 2;
        /**
         * This shared empty response is used by parsing, builders and clearData. Its code is 0
         * (NONE), its hb is 0, and its data is "".
         */
        private static final DeviceConfigServiceSyncRes DEFAULT_INSTANCE = new DeviceConfigServiceSyncRes();
        private static volatile Parser<DeviceConfigServiceSyncRes> PARSER;
        /**
         * This holds the wire number of the code, not a ResCodeEnum. Any int can be stored,
         * including numbers that forNumber cannot map.
         */
        private int code_;
        /**
         * The value is written as an unsigned 32-bit varint, and 0 counts as unset, so a zero is
         * never written.
         */
        private int hb_;
        private String data_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private DeviceConfigServiceSyncRes() {
        }

        public int getCodeValue() {
            return this.code_;
        }

        /**
         * An unknown stored number gives UNRECOGNIZED instead of null. For example, after
         * setCodeValue(7), getCode returns UNRECOGNIZED while getCodeValue still returns 7.
         */
        public ResCodeEnum getCode() {
            ResCodeEnum result = ResCodeEnum.forNumber(this.code_);
            return result == null ? ResCodeEnum.UNRECOGNIZED : result;
        }

        /**
         * No range check is made: any int is accepted and is later written to the wire as stored.
         */
        private void setCodeValue(int value) {
            this.code_ = value;
        }

        /**
         * A null argument throws NullPointerException. UNRECOGNIZED throws
         * IllegalArgumentException from getNumber, so it can never be stored this way.
         */
        private void setCode(ResCodeEnum value) {
            if (value != null) {
                this.code_ = value.getNumber();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Resetting to 0 makes the code NONE, which writeTo omits.
         */
        private void clearCode() {
            this.code_ = 0;
        }

        private void setHb(int value) {
            this.hb_ = value;
        }

        private void clearHb() {
            this.hb_ = 0;
        }

        private void setData(String value) {
            if (value != null) {
                this.data_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * This resets data to the default instance's value, the empty string.
         */
        private void clearData() {
            this.data_ = getDefaultInstance().getData();
        }

        /**
         * The bytes are validated as UTF-8 before assignment, so invalid input throws and data_ is
         * left unchanged.
         */
        private void setDataBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.data_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public static DeviceConfigServiceSyncRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceConfigServiceSyncRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * This uses the same library path as the request's parseFrom, ending in this class's
         * MERGE_FROM_STREAM tag loop.
         */
        public static DeviceConfigServiceSyncRes parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DeviceConfigServiceSyncRes parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static DeviceConfigServiceSyncRes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DeviceConfigServiceSyncRes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static DeviceConfigServiceSyncRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DeviceConfigServiceSyncRes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static DeviceConfigServiceSyncRes parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceConfigServiceSyncRes parseFrom(InputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        /**
         * This reads a varint length prefix and then that many bytes as one response.
         */
        public static DeviceConfigServiceSyncRes parseDelimitedFrom(InputStream input) throws IOException {
            return (DeviceConfigServiceSyncRes) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceConfigServiceSyncRes parseDelimitedFrom(InputStream input,
                                                                    ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return (DeviceConfigServiceSyncRes) parseDelimitedFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        public static DeviceConfigServiceSyncRes parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DeviceConfigServiceSyncRes parseFrom(CodedInputStream input,
                                                           ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The Builder starts from the prototype's code, hb and data.
         */
        public static Builder newBuilder(DeviceConfigServiceSyncRes prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public int getHb() {
            return this.hb_;
        }

        public String getData() {
            return this.data_;
        }

        /**
         * The UTF-8 bytes are encoded from data_ again on each call.
         */
        public ByteString getDataBytes() {
            return ByteString.copyFromUtf8(this.data_);
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // The check compares against NONE's number, 0, so the default code produces no bytes;
            // any other stored int, named or not, is written as an enum varint.
            if (this.code_ != ResCodeEnum.NONE.getNumber()) {
                output.writeEnum(1, this.code_);
            }
            int i = this.hb_;
            if (i != 0) {
                // Zero is skipped. A value such as 300 takes 1 tag byte plus 2 varint bytes.
                output.writeUInt32(2, i);
            }
            if (!this.data_.isEmpty()) {
                output.writeString(3, getData());
            }
            // Unknown fields kept from parsing are written last, after fields 1 to 3.
            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // The cached value is reused once computed. -1 means it has not been computed yet.
            if (size != -1) {
                return size;
            }
            int fieldsSize = 0;
            if (this.code_ != ResCodeEnum.NONE.getNumber()) {
                // Example: code NEED_UPDATE (1) adds 2 bytes, hb 300 adds 3, and data "ok" adds 1
                // + 1 + 2 = 4. With no unknown fields, totalSize is 9.
                fieldsSize = 0 + CodedOutputStream.computeEnumSize(1, this.code_);
            }
            int i = this.hb_;
            if (i != 0) {
                fieldsSize += CodedOutputStream.computeUInt32Size(2, i);
            }
            if (!this.data_.isEmpty()) {
                fieldsSize += CodedOutputStream.computeStringSize(3, getData());
            }
            int totalSize = fieldsSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = totalSize;
            return totalSize;
        }

        /**
         * This has the same dispatch as the request's dynamicMethod, applied to the three response
         * fields.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DeviceConfigServiceSyncRes();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    DeviceConfigServiceSyncRes other = (DeviceConfigServiceSyncRes) arg1;
                    // Numeric fields use non-zero as their presence flag, so a code of NONE or an
                    // hb of 0 on either side is treated as unset.
                    this.code_ = visitor.visitInt(this.code_ != 0, this.code_, other.code_ != 0, other.code_);
                    this.hb_ = visitor.visitInt(this.hb_ != 0, this.hb_, other.hb_ != 0, other.hb_);
                    this.data_ = visitor.visitString(!this.data_.isEmpty(), this.data_,
                            !other.data_.isEmpty(), other.data_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // A null registry throws NullPointerException before reading begins.
                    if (extensionRegistryLite != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                // Each tag is (field number << 3) | wire type
                                int tag = input.readTag();
                                if (tag == 0) {
                                    done = true;
                                } else if (tag == 8) {
                                    // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 =
                                    // 8. The number is stored raw, so values that are not in
                                    // ResCodeEnum are kept as they are.
                                    this.code_ = input.readEnum();
                                } else if (tag == 16) {
                                    // Tag 16 is field 2 with wire type 0: (2 << 3) | 0 = 16.
                                    this.hb_ = input.readUInt32();
                                } else if (tag == 26) {
                                    // Tag 26 is field 3 with wire type 2: (3 << 3) | 2 = 26.
                                    // Invalid UTF-8 throws InvalidProtocolBufferException.
                                    this.data_ = input.readStringRequireUtf8();
                                } else if (!parseUnknownField(tag, input)) {
                                    // When parseUnknownField returns false, reading ends, and the
                                    // fields read so far are kept.
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The error is rethrown unchecked with the partly parsed response
                                // attached.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                            } catch (Throwable t) {
                                throw t;
                            }
                        }
                        return DEFAULT_INSTANCE;
                    } else {
                        throw new NullPointerException();
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked creation under the class lock ensures that only one parser is
                    // ever built for this type.
                    if (PARSER == null) {
                        synchronized (DeviceConfigServiceSyncRes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Every mutating method calls copyOnWrite before delegating, so a previously built
         * response is not changed through this builder.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        public static final class Builder extends GeneratedMessageLite.Builder<DeviceConfigServiceSyncRes, Builder> implements
                DeviceConfigServiceSyncResOrBuilder {
            private Builder() {
                super(DeviceConfigServiceSyncRes.DEFAULT_INSTANCE);
            }

            public int getCodeValue() {
                return ((DeviceConfigServiceSyncRes) this.instance).getCodeValue();
            }

            /**
             * Any int is accepted, which is the only way to store a code number that ResCodeEnum
             * does not name.
             */
            public Builder setCodeValue(int value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).setCodeValue(value);
                return this;
            }

            public ResCodeEnum getCode() {
                return ((DeviceConfigServiceSyncRes) this.instance).getCode();
            }

            /**
             * Passing UNRECOGNIZED throws IllegalArgumentException after the copy has been made,
             * and the code keeps its previous value.
             */
            public Builder setCode(ResCodeEnum value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).setCode(value);
                return this;
            }

            public Builder clearCode() {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).clearCode();
                return this;
            }

            public int getHb() {
                return ((DeviceConfigServiceSyncRes) this.instance).getHb();
            }

            /**
             * The int is stored as given and written with writeUInt32. A value of 0 is the same as
             * clearHb and is not serialized.
             */
            public Builder setHb(int value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).setHb(value);
                return this;
            }

            public Builder clearHb() {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).clearHb();
                return this;
            }

            public String getData() {
                return ((DeviceConfigServiceSyncRes) this.instance).getData();
            }

            public ByteString getDataBytes() {
                return ((DeviceConfigServiceSyncRes) this.instance).getDataBytes();
            }

            /**
             * A null argument throws NullPointerException, and data keeps its old value.
             */
            public Builder setData(String value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).setData(value);
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).clearData();
                return this;
            }

            /**
             * Invalid UTF-8 throws, and data stays as it was.
             */
            public Builder setDataBytes(ByteString value) {
                copyOnWrite();
                ((DeviceConfigServiceSyncRes) this.instance).setDataBytes(value);
                return this;
            }
        }
    }
}
