package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer holder for the resource delivery messages. It only groups nested types and carries no
 * state of its own.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQuery {

    /**
     * This is a protobuf-lite message with a string task id, an int task type and three optional
     * sub-messages. Instances handed out by a builder or parser are not mutated afterwards.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResDeliveRpcInfo extends
        GeneratedMessageLite<ResDeliveRpcInfo, ResDeliveRpcInfo.Builder> implements
        ResDeliveRpcInfoOrBuilder {
        /**
         * These field numbers match the tags decoded in dynamicMethod and the numbers passed in
         * writeTo.
         */
        public static final int ACTUATORINFO_FIELD_NUMBER = 4;
        public static final int BASERESINFO_FIELD_NUMBER = 5;
        public static final int RESINFO_FIELD_NUMBER = 3;
        public static final int TASKID_FIELD_NUMBER = 1;
        public static final int TASKTYPE_FIELD_NUMBER = 2;
        /**
         * This is the shared empty message returned by every get*Info on an unset field and used
         * as the prototype for builders and the parser.
         */
        private static final ResDeliveRpcInfo DEFAULT_INSTANCE = new ResDeliveRpcInfo();
        /**
         * This field is volatile so that double-checked locking in GET_PARSER publishes a fully
         * built parser to other threads.
         */
        private static volatile Parser<ResDeliveRpcInfo> PARSER;
        private ActuatorRpcInfo actuatorInfo_;
        private ResourceRpcInfo baseResInfo_;
        private ResourceRpcInfo resInfo_;
        private int taskType_;
        private String taskId_ = "";

        static {
            // It is frozen here because the single instance is shared by every caller and must
            // never be changed.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResDeliveRpcInfo() {
        }

        @Override
        public final String getTaskId() {
            return this.taskId_;
        }

        @Override
        public final ByteString getTaskIdBytes() {
            // The string is encoded again on every call, so callers that need the bytes repeatedly
            // should keep the result.
            return ByteString.copyFromUtf8(this.taskId_);
        }

        private void setTaskId(String taskId) {
            if (taskId != null) {
                this.taskId_ = taskId;
                return;
            }
            // A null taskId is rejected. Use clearTaskId to return the field to the empty string.
            throw new NullPointerException();
        }

        private void clearTaskId() {
            // Clearing restores the empty string, so the field is omitted from the encoded output.
            this.taskId_ = getDefaultInstance().getTaskId();
        }

        private void setTaskIdBytes(ByteString byteString) {
            if (byteString != null) {
                // Bytes that are not valid UTF-8 are rejected, so taskId_ always holds text that
                // writeString can encode.
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.taskId_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final int getTaskType() {
            return this.taskType_;
        }

        private void setTaskType(int value) {
            this.taskType_ = value;
        }

        private void clearTaskType() {
            // Zero is the default, so after clearing the field is no longer written.
            this.taskType_ = 0;
        }

        @Override
        public final boolean hasResInfo() {
            if (this.resInfo_ != null) {
                return true;
            }
            return false;
        }

        @Override
        public final ResourceRpcInfo getResInfo() {
            ResourceRpcInfo resourceRpcInfo = this.resInfo_;
            // The default instance is returned instead of null, so callers can chain getters
            // without a null check. Use hasResInfo to tell the two apart.
            return resourceRpcInfo == null ? ResourceRpcInfo.getDefaultInstance() : resourceRpcInfo;
        }

        private void setResInfo(ResourceRpcInfo value) {
            if (value != null) {
                this.resInfo_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setResInfo(ResourceRpcInfo.Builder builderForValue) {
            // The builder is built at this moment. Later changes to that builder do not reach this
            // message.
            this.resInfo_ = builderForValue.build();
        }

        private void mergeResInfo(ResourceRpcInfo value) {
            ResourceRpcInfo resourceRpcInfo = this.resInfo_;
            // This is a reference comparison with the shared default instance. An unset field, or
            // one holding the default, is replaced outright instead of merged, which avoids
            // building a copy of an empty message.
            if (resourceRpcInfo == null || resourceRpcInfo == ResourceRpcInfo.getDefaultInstance()) {
                this.resInfo_ = value;
                return;
            }
            // buildPartial is used so the merge does not reject a result that is missing required
            // fields.
            this.resInfo_ = ResourceRpcInfo.newBuilder(this.resInfo_).mergeFrom(value).buildPartial();
        }

        private void clearResInfo() {
            // Null, rather than the default instance, marks the field as unset for hasResInfo and
            // writeTo.
            this.resInfo_ = null;
        }

        @Override
        public final boolean hasActuatorInfo() {
            if (this.actuatorInfo_ != null) {
                return true;
            }
            return false;
        }

        @Override
        public final ActuatorRpcInfo getActuatorInfo() {
            ActuatorRpcInfo actuatorRpcInfo = this.actuatorInfo_;
            return actuatorRpcInfo == null ? ActuatorRpcInfo.getDefaultInstance() : actuatorRpcInfo;
        }

        private void setActuatorInfo(ActuatorRpcInfo value) {
            if (value != null) {
                this.actuatorInfo_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setActuatorInfo(ActuatorRpcInfo.Builder builderForValue) {
            this.actuatorInfo_ = builderForValue.build();
        }

        private void mergeActuatorInfo(ActuatorRpcInfo value) {
            ActuatorRpcInfo actuatorRpcInfo = this.actuatorInfo_;
            if (actuatorRpcInfo == null || actuatorRpcInfo == ActuatorRpcInfo.getDefaultInstance()) {
                this.actuatorInfo_ = value;
                return;
            }
            this.actuatorInfo_ = ActuatorRpcInfo.newBuilder(this.actuatorInfo_).mergeFrom(value).buildPartial();
        }

        private void clearActuatorInfo() {
            this.actuatorInfo_ = null;
        }

        @Override
        public final boolean hasBaseResInfo() {
            if (this.baseResInfo_ != null) {
                return true;
            }
            return false;
        }

        @Override
        public final ResourceRpcInfo getBaseResInfo() {
            ResourceRpcInfo resourceRpcInfo = this.baseResInfo_;
            return resourceRpcInfo == null ? ResourceRpcInfo.getDefaultInstance() : resourceRpcInfo;
        }

        private void setBaseResInfo(ResourceRpcInfo value) {
            if (value != null) {
                this.baseResInfo_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setBaseResInfo(ResourceRpcInfo.Builder builderForValue) {
            this.baseResInfo_ = builderForValue.build();
        }

        private void mergeBaseResInfo(ResourceRpcInfo value) {
            ResourceRpcInfo resourceRpcInfo = this.baseResInfo_;
            if (resourceRpcInfo == null || resourceRpcInfo == ResourceRpcInfo.getDefaultInstance()) {
                this.baseResInfo_ = value;
                return;
            }
            this.baseResInfo_ = ResourceRpcInfo.newBuilder(this.baseResInfo_).mergeFrom(value).buildPartial();
        }

        private void clearBaseResInfo() {
            this.baseResInfo_ = null;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Scalars equal to their default, an empty taskId or a taskType of 0, are never
            // written. A reader therefore cannot tell "set to default" from "not set". Fields are
            // written in ascending field-number order.
            if (!this.taskId_.isEmpty()) {
                output.writeString(1, getTaskId());
            }
            int i = this.taskType_;
            if (i != 0) {
                output.writeInt32(2, i);
            }
            // Message fields are written whenever the reference is non-null, even if the message
            // is empty, so hasResInfo survives a round trip.
            if (this.resInfo_ != null) {
                output.writeMessage(3, getResInfo());
            }
            if (this.actuatorInfo_ != null) {
                output.writeMessage(4, getActuatorInfo());
            }
            if (this.baseResInfo_ != null) {
                output.writeMessage(5, getBaseResInfo());
            }
            // Unknown fields go last so that data from newer writers round-trips unchanged.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // A value of -1 means the size has not been computed yet. Caching is only sound
            // because a built message no longer changes, and the builder works on its own copy.
            if (size != -1) {
                return size;
            }
            // Every condition here must mirror writeTo exactly. Otherwise the length prefix that a
            // parent writes for this message would not match the bytes that follow it.
            int size2 = 0;
            if (!this.taskId_.isEmpty()) {
                // For example, a taskId of "abc" costs 5 bytes: one tag byte, one length byte and
                // three data bytes.
                size2 = 0 + CodedOutputStream.computeStringSize(1, getTaskId());
            }
            int i = this.taskType_;
            if (i != 0) {
                // For example, a taskType of 5 costs 2 bytes: one for the tag and one for the
                // value. A negative taskType is sign-extended and costs 11 bytes.
                size2 += CodedOutputStream.computeInt32Size(2, i);
            }
            if (this.resInfo_ != null) {
                size2 += CodedOutputStream.computeMessageSize(3, getResInfo());
            }
            if (this.actuatorInfo_ != null) {
                size2 += CodedOutputStream.computeMessageSize(4, getActuatorInfo());
            }
            if (this.baseResInfo_ != null) {
                size2 += CodedOutputStream.computeMessageSize(5, getBaseResInfo());
            }
            int serializedSize = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static ResDeliveRpcInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliveRpcInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliveRpcInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliveRpcInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliveRpcInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliveRpcInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliveRpcInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliveRpcInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResDeliveRpcInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliveRpcInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResDeliveRpcInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliveRpcInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResDeliveRpcInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * The builder mutates a private copy of the message. copyOnWrite runs before every change,
         * so messages already built from this builder stay unchanged.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<ResDeliveRpcInfo, Builder> implements ResDeliveRpcInfoOrBuilder {
            private Builder() {
                super(ResDeliveRpcInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getTaskId() {
                return this.instance.getTaskId();
            }

            @Override
            public final ByteString getTaskIdBytes() {
                return this.instance.getTaskIdBytes();
            }

            public final Builder setTaskId(String taskId) {
                // The copy must happen before the change, or a message previously returned by
                // build would be altered.
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setTaskId(taskId);
                return this;
            }

            public final Builder clearTaskId() {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).clearTaskId();
                return this;
            }

            public final Builder setTaskIdBytes(ByteString value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setTaskIdBytes(value);
                return this;
            }

            @Override
            public final int getTaskType() {
                return this.instance.getTaskType();
            }

            public final Builder setTaskType(int value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setTaskType(value);
                return this;
            }

            public final Builder clearTaskType() {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).clearTaskType();
                return this;
            }

            @Override
            public final boolean hasResInfo() {
                return this.instance.hasResInfo();
            }

            @Override
            public final ResourceRpcInfo getResInfo() {
                return this.instance.getResInfo();
            }

            public final Builder setResInfo(ResourceRpcInfo value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setResInfo(value);
                return this;
            }

            public final Builder setResInfo(ResourceRpcInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setResInfo(builderForValue);
                return this;
            }

            public final Builder mergeResInfo(ResourceRpcInfo value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).mergeResInfo(value);
                return this;
            }

            public final Builder clearResInfo() {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).clearResInfo();
                return this;
            }

            @Override
            public final boolean hasActuatorInfo() {
                return this.instance.hasActuatorInfo();
            }

            @Override
            public final ActuatorRpcInfo getActuatorInfo() {
                return this.instance.getActuatorInfo();
            }

            public final Builder setActuatorInfo(ActuatorRpcInfo value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setActuatorInfo(value);
                return this;
            }

            public final Builder setActuatorInfo(ActuatorRpcInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setActuatorInfo(builderForValue);
                return this;
            }

            public final Builder mergeActuatorInfo(ActuatorRpcInfo value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).mergeActuatorInfo(value);
                return this;
            }

            public final Builder clearActuatorInfo() {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).clearActuatorInfo();
                return this;
            }

            @Override
            public final boolean hasBaseResInfo() {
                return this.instance.hasBaseResInfo();
            }

            @Override
            public final ResourceRpcInfo getBaseResInfo() {
                return this.instance.getBaseResInfo();
            }

            public final Builder setBaseResInfo(ResourceRpcInfo value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setBaseResInfo(value);
                return this;
            }

            public final Builder setBaseResInfo(ResourceRpcInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).setBaseResInfo(builderForValue);
                return this;
            }

            public final Builder mergeBaseResInfo(ResourceRpcInfo value) {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).mergeBaseResInfo(value);
                return this;
            }

            public final Builder clearBaseResInfo() {
                copyOnWrite();
                ((ResDeliveRpcInfo) this.instance).clearBaseResInfo();
                return this;
            }
        }

        /**
         * This single dispatch point supplies the protobuf-lite runtime with construction,
         * merging, parsing and parser access for this type.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            boolean z = true;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ResDeliveRpcInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ResDeliveRpcInfo other = (ResDeliveRpcInfo) arg1;
                    // Presence for the scalars is taken from their values: a non-empty string or a
                    // non-zero int counts as set.
                    this.taskId_ = visitor.visitString(!this.taskId_.isEmpty(), this.taskId_, !other.taskId_.isEmpty(), other.taskId_);
                    int i = this.taskType_;
                    if (other.taskType_ == 0) {
                        z = false;
                    }
                    this.taskType_ = visitor.visitInt(i != 0, i, z, other.taskType_);
                    this.resInfo_ = visitor.visitMessage(this.resInfo_, other.resInfo_);
                    this.actuatorInfo_ = visitor.visitMessage(this.actuatorInfo_, other.actuatorInfo_);
                    this.baseResInfo_ = visitor.visitMessage(this.baseResInfo_, other.baseResInfo_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // A registry is required even when no extensions are used. Passing null fails
                    // here before any input is read.
                    if (extensionRegistryLite == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            try {
                                int tag = input.readTag();
                                // Each tag packs the field number and wire type as (field << 3) |
                                // type: 10 is field 1 length-delimited, 16 is field 2 varint, and
                                // 26, 34 and 42 are fields 3, 4 and 5 length-delimited. A tag of 0
                                // means the input is exhausted.
                                if (tag == 0) {
                                    done = true;
                                } else if (tag == 10) {
                                    this.taskId_ = input.readStringRequireUtf8();
                                } else if (tag == 16) {
                                    this.taskType_ = input.readInt32();
                                } else if (tag == 26) {
                                    // If field 3 appears more than once on the wire, the
                                    // occurrences are merged into one message rather than the last
                                    // one replacing the earlier ones. Scalar fields 1 and 2 simply
                                    // take the last value read.
                                    ResourceRpcInfo.Builder subBuilder = null;
                                    if (this.resInfo_ != null) {
                                        subBuilder = this.resInfo_.toBuilder();
                                    }
                                    this.resInfo_ = input.readMessage(ResourceRpcInfo.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.resInfo_);
                                        this.resInfo_ = subBuilder.buildPartial();
                                    }
                                } else if (tag == 34) {
                                    ActuatorRpcInfo.Builder subBuilder2 = null;
                                    if (this.actuatorInfo_ != null) {
                                        subBuilder2 = this.actuatorInfo_.toBuilder();
                                    }
                                    this.actuatorInfo_ = input.readMessage(ActuatorRpcInfo.parser(), extensionRegistryLite);
                                    if (subBuilder2 != null) {
                                        subBuilder2.mergeFrom(this.actuatorInfo_);
                                        this.actuatorInfo_ = subBuilder2.buildPartial();
                                    }
                                } else if (tag == 42) {
                                    ResourceRpcInfo.Builder subBuilder3 = null;
                                    if (this.baseResInfo_ != null) {
                                        subBuilder3 = this.baseResInfo_.toBuilder();
                                    }
                                    this.baseResInfo_ = input.readMessage(ResourceRpcInfo.parser(), extensionRegistryLite);
                                    if (subBuilder3 != null) {
                                        subBuilder3.mergeFrom(this.baseResInfo_);
                                        this.baseResInfo_ = subBuilder3.buildPartial();
                                    }
                                } else if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e2) {
                                // The partly filled message is attached to the exception so a
                                // caller can inspect what was read before the failure. This also
                                // covers a taskId that is not valid UTF-8.
                                throw new RuntimeException(e2.setUnfinishedMessage(this));
                            } catch (IOException e3) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e3.getMessage()).setUnfinishedMessage(this));
                            }
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // after merging, the result is the default instance, as for GET_DEFAULT_INSTANCE
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking creates the parser at most once, even when first
                    // accessed from several threads.
                    if (PARSER == null) {
                        synchronized (ResDeliveRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // The message has no required fields, so it always reports itself as
                    // initialised.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ResDeliveRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResDeliveRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * This interface holds the read accessors shared by the message and its builder, so code can
     * read from either.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResDeliveRpcInfoOrBuilder extends MessageLiteOrBuilder {
        ActuatorRpcInfo getActuatorInfo();

        ResourceRpcInfo getBaseResInfo();

        ResourceRpcInfo getResInfo();

        String getTaskId();

        ByteString getTaskIdBytes();

        int getTaskType();

        boolean hasActuatorInfo();

        boolean hasBaseResInfo();

        boolean hasResInfo();
    }

}
