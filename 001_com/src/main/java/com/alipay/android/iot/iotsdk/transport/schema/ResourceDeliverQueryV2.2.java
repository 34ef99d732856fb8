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
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResRpcInfoOrBuilder extends MessageLiteOrBuilder {
        String getIdentify();

        ByteString getIdentifyBytes();

        String getTaskId();

        ByteString getTaskIdBytes();

        int getTaskType();

        boolean hasResInfo();

        ResourceRpcInfo getResInfo();

        String getUsingVersion();

        ByteString getUsingVersionBytes();

        List<TaskExtInfo> getTaskExtInfoListList();

        TaskExtInfo getTaskExtInfoList(int i);

        int getTaskExtInfoListCount();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResRpcInfo extends GeneratedMessageLite<ResRpcInfo, ResRpcInfo.Builder> implements ResRpcInfoOrBuilder {
        /**
         * Field numbers fix the wire tags. For example, field 4 with a nested message is written
         * as tag 4 << 3 | 2 = 34, so these numbers must not change once data exists.
         */
        public static final int IDENTIFY_FIELD_NUMBER = 1;
        public static final int TASKID_FIELD_NUMBER = 2;
        public static final int TASKTYPE_FIELD_NUMBER = 3;
        public static final int RESINFO_FIELD_NUMBER = 4;
        public static final int USINGVERSION_FIELD_NUMBER = 5;
        public static final int TASKEXTINFOLIST_FIELD_NUMBER = 6;
        /**
         * This is the shared empty message. Parsers and builders start from it, and it is frozen
         * below so it can never be mutated.
         */
        private static final ResRpcInfo DEFAULT_INSTANCE = new ResRpcInfo();
        private static volatile Parser<ResRpcInfo> PARSER;
        private int bitField0_;
        /**
         * An empty string stands for an unset field and is not written on serialization.
         */
        private String identify_ = "";
        private String taskId_ = "";
        /**
         * A value of 0 is the unset default for taskType_.
         */
        private int taskType_;
        /**
         * This stays null until it is set, and hasResInfo is the way to tell a missing message
         * from one that was set.
         */
        private ResourceRpcInfo resInfo_;
        private String usingVersion_ = "";
        /**
         * This starts as the shared empty list, and a mutable copy is made only on the first
         * addition.
         */
        private Internal.ProtobufList<TaskExtInfo> taskExtInfoList_ = emptyProtobufList();

        static {
            // Freezing here makes the shared default safe to hand out from every
            // getDefaultInstance call.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResRpcInfo() {
        }

    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorRpcInfoOrBuilder extends MessageLiteOrBuilder {
        String getPlatform();

        ByteString getPlatformBytes();

        String getActuatorId();

        ByteString getActuatorIdBytes();

        String getActuatorVersion();

        ByteString getActuatorVersionBytes();

        String getPackageName();

        ByteString getPackageNameBytes();

        List<ResRpcInfo> getResRpcInfoListList();

        ResRpcInfo getResRpcInfoList(int i);

        int getResRpcInfoListCount();

        List<ResRpcInfo> getBaseRpcInfoListList();

        ResRpcInfo getBaseRpcInfoList(int i);

        int getBaseRpcInfoListCount();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorRpcInfo extends GeneratedMessageLite<ActuatorRpcInfo, ActuatorRpcInfo.Builder> implements ActuatorRpcInfoOrBuilder {
        private static final ActuatorRpcInfo DEFAULT_INSTANCE = new ActuatorRpcInfo();
        private static volatile Parser<ActuatorRpcInfo> PARSER;
        private int bitField0_;
        private String platform_ = "";
        private String actuatorId_ = "";
        private String actuatorVersion_ = "";
        private String packageName_ = "";
        private Internal.ProtobufList<ResRpcInfo> resRpcInfoList_ = emptyProtobufList();
        private Internal.ProtobufList<ResRpcInfo> baseRpcInfoList_ = emptyProtobufList();

        @Override
        public final int getSerializedSize() {
            // The value -1 means the size has not been computed yet. Once stored, the size is
            // returned without being recomputed until memoizedSerializedSize is set back to -1.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                // Empty strings are skipped and never written. For example, platform "ab" adds 1
                // tag byte + 1 length byte + 2 data bytes = 4.
                if (!this.platform_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.getPlatform());
                }

                if (!this.actuatorId_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.getActuatorId());
                }

                if (!this.actuatorVersion_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.getActuatorVersion());
                }

                if (!this.packageName_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, this.getPackageName());
                }

                int i;
                // Every element is sized with its own tag and length prefix. An empty list adds
                // nothing.
                for(i = 0; i < this.resRpcInfoList_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(5, this.resRpcInfoList_.get(i));
                }

                for(i = 0; i < this.baseRpcInfoList_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(6, this.baseRpcInfoList_.get(i));
                }

                // Unknown fields kept from parsing are counted, so re-serializing does not lose
                // them.
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public static ActuatorRpcInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This reads a varint length prefix first and then exactly that many bytes as one message.
         * That lets several messages be read in a row from one stream.
         */
        public static ActuatorRpcInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The new builder starts from prototype's fields and leaves prototype itself unchanged.
         */
        public static Builder newBuilder(ActuatorRpcInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            Object result = null;
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    result = new ActuatorRpcInfo();
                    break;
                // A non-null result reports the message as initialized. This message has no
                // required fields, so the check always passes.
                case IS_INITIALIZED:
                    result = DEFAULT_INSTANCE;
                    break;
                case MAKE_IMMUTABLE:
                    // Only the lists need freezing, because the string fields are already
                    // immutable.
                    this.resRpcInfoList_.makeImmutable();
                    this.baseRpcInfoList_.makeImmutable();
                    break;
                case NEW_BUILDER:
                    result = new Builder();
                    break;
                case VISIT:
                    Visitor visitor = (Visitor)arg0;
                    ActuatorRpcInfo other = (ActuatorRpcInfo)arg1;
                    // The "has" flags count an empty string as unset. On merge, a non-empty value
                    // from other replaces this one, while an empty one leaves this value as it
                    // was.
                    this.platform_ = visitor.visitString(!this.platform_.isEmpty(), this.platform_, !other.platform_.isEmpty(), other.platform_);
                    this.actuatorId_ = visitor.visitString(!this.actuatorId_.isEmpty(), this.actuatorId_, !other.actuatorId_.isEmpty(), other.actuatorId_);
                    this.actuatorVersion_ = visitor.visitString(!this.actuatorVersion_.isEmpty(), this.actuatorVersion_, !other.actuatorVersion_.isEmpty(), other.actuatorVersion_);
                    this.packageName_ = visitor.visitString(!this.packageName_.isEmpty(), this.packageName_, !other.packageName_.isEmpty(), other.packageName_);
                    // For repeated fields, a merge appends other's elements after this message's
                    // elements.
                    this.resRpcInfoList_ = visitor.visitList(this.resRpcInfoList_, other.resRpcInfoList_);
                    this.baseRpcInfoList_ = visitor.visitList(this.baseRpcInfoList_, other.baseRpcInfoList_);
                    // Presence bits are combined only for a merge. Other visitors leave bitField0_
                    // alone.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    // Nested messages are parsed with this registry, so a null one is refused at
                    // once instead of failing deeper in.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }

                    boolean done = false;

                    while(!done) {
                        try {
                            int tag = input.readTag();
                            switch(tag) {
                                // A tag of 0 means the input is used up, so parsing ends normally.
                                case 0:
                                    done = true;
                                    break;
                                // Each case value is a wire tag, (field number << 3) | wire type,
                                // and type 2 means length-delimited. For example, platform is
                                // field 1, so its tag is 1 << 3 | 2 = 10, and baseRpcInfoList is
                                // field 6, so its tag is 6 << 3 | 2 = 50. Renumbering a field
                                // means changing both its tag here and its number in
                                // getSerializedSize.
                                case 10:
                                    // Bytes that are not valid UTF-8 make the read throw, and that
                                    // error is wrapped below. A repeated tag overwrites the
                                    // earlier value, so the last one wins.
                                    this.platform_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.actuatorId_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.actuatorVersion_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.packageName_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    // The list starts as the shared empty list, which cannot be
                                    // modified, so the first element read forces a mutable copy.
                                    // Later elements reuse that copy.
                                    if (!this.resRpcInfoList_.isModifiable()) {
                                        this.resRpcInfoList_ = GeneratedMessageLite.mutableCopy(this.resRpcInfoList_);
                                    }

                                    // Each repeated entry arrives under its own tag and is
                                    // appended in wire order. Duplicate entries are kept, not
                                    // merged.
                                    this.resRpcInfoList_.add(input.readMessage(ResRpcInfo.parser(), extensionRegistry));
                                    break;
                                case 50:
                                    if (!this.baseRpcInfoList_.isModifiable()) {
                                        this.baseRpcInfoList_ = GeneratedMessageLite.mutableCopy(this.baseRpcInfoList_);
                                    }

                                    this.baseRpcInfoList_.add(input.readMessage(ResRpcInfo.parser(), extensionRegistry));
                                    break;
                                default:
                                    // Fields this class does not know are kept in unknownFields,
                                    // so they are written out again on serialization. A false
                                    // return means an end-group tag was read, which also ends this
                                    // message.
                                    if (!this.parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so parse errors leave
                            // wrapped in a RuntimeException. The exception carries the partly
                            // filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException so
                            // callers see a single parse error type.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // once parsing ends, falls through to return the default instance
                case GET_DEFAULT_INSTANCE:
                    result = DEFAULT_INSTANCE;
                    break;
                case GET_PARSER:
                    // This is double-checked locking on the volatile PARSER, so only one parser is
                    // ever installed even when several threads race on the first call.
                    if (PARSER == null) {
                        synchronized(ActuatorRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                // This always reports 1, meaning initialized, which is consistent with
                // IS_INITIALIZED above. Storing the flag is therefore a no-op.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            return result;
        }

        /**
         * This is the same frozen instance every time, and it has empty strings and empty lists.
         */
        public static ActuatorRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The parser is created lazily once and shared by all threads.
         */
        public static Parser<ActuatorRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ActuatorRpcInfo, Builder> implements ActuatorRpcInfoOrBuilder {
            /**
             * Only NEW_BUILDER and newBuilder create builders, and each one starts from the empty
             * default instance.
             */
            private Builder() {
                super(ActuatorRpcInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getPlatform() {
                return ((ActuatorRpcInfo)this.instance).getPlatform();
            }

            @Override
            public final ByteString getPlatformBytes() {
                return ((ActuatorRpcInfo)this.instance).getPlatformBytes();
            }

            public final Builder setPlatform(String value) {
                // The copy happens before the write, so a message already built from this builder
                // is never changed afterwards.
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setPlatform(value);
                return this;
            }

            public final Builder clearPlatform() {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).clearPlatform();
                return this;
            }

            public final Builder setPlatformBytes(ByteString value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setPlatformBytes(value);
                return this;
            }

            @Override
            public final String getActuatorId() {
                return ((ActuatorRpcInfo)this.instance).getActuatorId();
            }

            @Override
            public final ByteString getActuatorIdBytes() {
                return ((ActuatorRpcInfo)this.instance).getActuatorIdBytes();
            }

            public final Builder setActuatorId(String value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setActuatorId(value);
                return this;
            }

            public final Builder clearActuatorId() {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).clearActuatorId();
                return this;
            }

            public final Builder setActuatorIdBytes(ByteString value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setActuatorIdBytes(value);
                return this;
            }

            @Override
            public final String getActuatorVersion() {
                return ((ActuatorRpcInfo)this.instance).getActuatorVersion();
            }

            @Override
            public final ByteString getActuatorVersionBytes() {
                return ((ActuatorRpcInfo)this.instance).getActuatorVersionBytes();
            }

            public final Builder setActuatorVersion(String value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setActuatorVersion(value);
                return this;
            }

            public final Builder clearActuatorVersion() {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).clearActuatorVersion();
                return this;
            }

            public final Builder setActuatorVersionBytes(ByteString value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setActuatorVersionBytes(value);
                return this;
            }

            @Override
            public final String getPackageName() {
                return ((ActuatorRpcInfo)this.instance).getPackageName();
            }

            @Override
            public final ByteString getPackageNameBytes() {
                return ((ActuatorRpcInfo)this.instance).getPackageNameBytes();
            }

            public final Builder setPackageName(String value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setPackageName(value);
                return this;
            }

            public final Builder clearPackageName() {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).clearPackageName();
                return this;
            }

            public final Builder setPackageNameBytes(ByteString value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setPackageNameBytes(value);
                return this;
            }

            @Override
            public final List<ResRpcInfo> getResRpcInfoListList() {
                // The view is wrapped so callers cannot change the list behind the builder's
                // copy-on-write.
                return Collections.unmodifiableList(((ActuatorRpcInfo)this.instance).getResRpcInfoListList());
            }

            @Override
            public final int getResRpcInfoListCount() {
                return ((ActuatorRpcInfo)this.instance).getResRpcInfoListCount();
            }

            @Override
            public final ResRpcInfo getResRpcInfoList(int index) {
                return ((ActuatorRpcInfo)this.instance).getResRpcInfoList(index);
            }

            public final Builder setResRpcInfoList(int index, ResRpcInfo value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setResRpcInfoList(index, value);
                return this;
            }

            public final Builder setResRpcInfoList(int index, ResRpcInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setResRpcInfoList(index, builderForValue);
                return this;
            }

            public final Builder addResRpcInfoList(ResRpcInfo value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addResRpcInfoList(value);
                return this;
            }

            public final Builder addResRpcInfoList(int index, ResRpcInfo value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addResRpcInfoList(index, value);
                return this;
            }

            public final Builder addResRpcInfoList(ResRpcInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addResRpcInfoList(builderForValue);
                return this;
            }

            public final Builder addResRpcInfoList(int index, ResRpcInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addResRpcInfoList(index, builderForValue);
                return this;
            }

            public final Builder addAllResRpcInfoList(Iterable<? extends ResRpcInfo> values) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addAllResRpcInfoList(values);
                return this;
            }

            public final Builder clearResRpcInfoList() {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).clearResRpcInfoList();
                return this;
            }

            public final Builder removeResRpcInfoList(int index) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).removeResRpcInfoList(index);
                return this;
            }

            @Override
            public final List<ResRpcInfo> getBaseRpcInfoListList() {
                return Collections.unmodifiableList(((ActuatorRpcInfo)this.instance).getBaseRpcInfoListList());
            }

            @Override
            public final int getBaseRpcInfoListCount() {
                return ((ActuatorRpcInfo)this.instance).getBaseRpcInfoListCount();
            }

            @Override
            public final ResRpcInfo getBaseRpcInfoList(int index) {
                return ((ActuatorRpcInfo)this.instance).getBaseRpcInfoList(index);
            }

            public final Builder setBaseRpcInfoList(int index, ResRpcInfo value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setBaseRpcInfoList(index, value);
                return this;
            }

            public final Builder setBaseRpcInfoList(int index, ResRpcInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).setBaseRpcInfoList(index, builderForValue);
                return this;
            }

            public final Builder addBaseRpcInfoList(ResRpcInfo value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addBaseRpcInfoList(value);
                return this;
            }

            public final Builder addBaseRpcInfoList(int index, ResRpcInfo value) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addBaseRpcInfoList(index, value);
                return this;
            }

            public final Builder addBaseRpcInfoList(ResRpcInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addBaseRpcInfoList(builderForValue);
                return this;
            }

            public final Builder addBaseRpcInfoList(int index, ResRpcInfo.Builder builderForValue) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addBaseRpcInfoList(index, builderForValue);
                return this;
            }

            public final Builder addAllBaseRpcInfoList(Iterable<? extends ResRpcInfo> values) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).addAllBaseRpcInfoList(values);
                return this;
            }

            public final Builder clearBaseRpcInfoList() {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).clearBaseRpcInfoList();
                return this;
            }

            public final Builder removeBaseRpcInfoList(int index) {
                this.copyOnWrite();
                ((ActuatorRpcInfo)this.instance).removeBaseRpcInfoList(index);
                return this;
            }
        }
    }
}
