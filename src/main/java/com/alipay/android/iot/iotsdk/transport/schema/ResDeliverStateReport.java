/*
 * Holds a Protocol Buffers lite message with seven fields, a read-only view interface shared by
 * the message and its builder, and an enum that maps the numbers 0 to 9 to named states. Callers
 * fill fields through Builder; each Builder setter makes sure its working instance is not shared
 * and then calls the matching private setter on that instance. writeTo and getSerializedSize
 * encode only fields that differ from zero or the empty string, in ascending field-number order.
 * The static parse methods pass DEFAULT_INSTANCE to the library, which calls dynamicMethod to
 * create an instance and read tags into it. One immutable DEFAULT_INSTANCE and one lazily created
 * PARSER are shared by all threads.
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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer holder class with no state of its own; it only groups the message, its view interface and
 * the enum under one name.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "框架")
public final class ResDeliverStateReport {
    /**
     * Private so the holder is never instantiated; all members are nested types and static
     * methods.
     */
    private ResDeliverStateReport() {
    }

    /**
     * Empty because no extension fields are declared here, so a registry passed in is left
     * unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Messages are filled only through Builder or by parsing, because every setter on this class
     * is private. A message that has been built or parsed is not meant to change afterwards.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
            ExportJarName = "unknown",
            Level = "framework",
            Product = "框架")
    public  static final class ResDeliverStateEventReport extends
            GeneratedMessageLite<
                    ResDeliverStateEventReport, ResDeliverStateEventReport.Builder> implements
            ResDeliverStateEventReportOrBuilder {
        /**
         * Private so new instances come only from the static initializer, from dynamicMethod for
         * NEW_MUTABLE_INSTANCE, or from the builder path; every field starts at 0 or "".
         */
        private ResDeliverStateEventReport() {
        }

        public static final int DELIVERSTATE_FIELD_NUMBER = 1;
        /**
         * Raw wire number, not the enum. This lets a number outside 0 to 9 read from the stream be
         * kept and written back unchanged.
         */
        private int deliverState_;
        /**
         * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
         */
        @Override
        public int getDeliverStateValue() {
            return deliverState_;
        }

        /**
         * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
         */
        @Override
        public DeliverState getDeliverState() {
            // forNumber returns null for any number it does not map, so a stored 12 or -3 is
            // reported as UNRECOGNIZED rather than as null.
            DeliverState result = DeliverState.forNumber(deliverState_);
            return result == null ? DeliverState.UNRECOGNIZED : result;
        }

        /**
         * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
         *
         * @param value The enum numeric value on the wire for deliverState to set.
         */
        private void setDeliverStateValue(int value) {
            // No range check: any int is accepted, including numbers the enum does not name, and
            // it is serialized exactly as given.
            deliverState_ = value;
        }

        /**
         * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
         *
         * @param value The deliverState to set.
         */
        private void setDeliverState(DeliverState value) {
            // Explicit null check so a null enum fails here with NullPointerException before the
            // field changes.
            if (value == null) {
                throw new NullPointerException();
            }

            // getNumber throws IllegalArgumentException for UNRECOGNIZED, so passing UNRECOGNIZED
            // also fails and leaves the old value in place.
            deliverState_ = value.getNumber();
        }

        /**
         * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
         */
        private void clearDeliverState() {
            // 0 is UNKNOWN's number, which writeTo treats as unset and skips.
            deliverState_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 2;
        /**
         * Plain int32; 0 means unset on the wire, so a status of 0 and an absent status look the
         * same after a round trip.
         */
        private int status_;
        /**
         * <code>int32 status = 2;</code>
         */
        @Override
        public int getStatus() {
            return status_;
        }

        /**
         * <code>int32 status = 2;</code>
         *
         * @param value The status to set.
         */
        private void setStatus(int value) {

            status_ = value;
        }

        /**
         * <code>int32 status = 2;</code>
         */
        private void clearStatus() {

            status_ = 0;
        }

        public static final int FLAG_FIELD_NUMBER = 3;
        private int flag_;
        /**
         * <code>int32 flag = 3;</code>
         */
        @Override
        public int getFlag() {
            return flag_;
        }

        /**
         * <code>int32 flag = 3;</code>
         *
         * @param value The flag to set.
         */
        private void setFlag(int value) {

            flag_ = value;
        }

        /**
         * <code>int32 flag = 3;</code>
         */
        private void clearFlag() {

            flag_ = 0;
        }

        public static final int TASKID_FIELD_NUMBER = 4;
        /**
         * Starts as "" rather than null, so isEmpty checks in writeTo, getSerializedSize and VISIT
         * need no null guard.
         */
        private String taskId_ = "";
        /**
         * <code>string taskId = 4;</code>
         */
        @Override
        public String getTaskId() {
            return taskId_;
        }

        /**
         * <code>string taskId = 4;</code>
         */
        @Override
        public ByteString getTaskIdBytes() {
            // Encodes to a new ByteString on each call rather than caching one, so repeated calls
            // pay the UTF-8 encoding cost each time.
            return ByteString.copyFromUtf8(taskId_);
        }

        /**
         * <code>string taskId = 4;</code>
         *
         * @param value The taskId to set.
         */
        private void setTaskId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            taskId_ = value;
        }

        /**
         * <code>string taskId = 4;</code>
         */
        private void clearTaskId() {

            // The default instance's taskId is "", so this restores the empty value that writeTo
            // skips.
            taskId_ = getDefaultInstance().getTaskId();
        }

        /**
         * <code>string taskId = 4;</code>
         *
         * @param value The bytes for taskId to set.
         */
        private void setTaskIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before converting. If the check throws,
            // taskId_ keeps its previous value.
            checkByteStringIsUtf8(value);
            taskId_ = value.toStringUtf8();
        }

        public static final int MSG_FIELD_NUMBER = 5;
        /**
         * Same rules as taskId_: never null, and "" means the field is omitted on the wire.
         */
        private String msg_ = "";
        /**
         * <code>string msg = 5;</code>
         */
        @Override
        public String getMsg() {
            return msg_;
        }

        /**
         * <code>string msg = 5;</code>
         */
        @Override
        public ByteString getMsgBytes() {
            return ByteString.copyFromUtf8(msg_);
        }

        /**
         * <code>string msg = 5;</code>
         *
         * @param value The msg to set.
         */
        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }

        /**
         * <code>string msg = 5;</code>
         */
        private void clearMsg() {

            // Resets to the default instance's "" value, so the field is no longer written.
            msg_ = getDefaultInstance().getMsg();
        }

        /**
         * <code>string msg = 5;</code>
         *
         * @param value The bytes for msg to set.
         */
        private void setMsgBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();
        }

        public static final int STATE_FIELD_NUMBER = 6;
        /**
         * Plain int32 with the same zero-means-unset rule as status_ and flag_.
         */
        private int state_;
        /**
         * <code>int32 state = 6;</code>
         */
        @Override
        public int getState() {
            return state_;
        }

        /**
         * <code>int32 state = 6;</code>
         *
         * @param value The state to set.
         */
        private void setState(int value) {

            state_ = value;
        }

        /**
         * <code>int32 state = 6;</code>
         */
        private void clearState() {

            state_ = 0;
        }

        public static final int VERSION_FIELD_NUMBER = 7;
        /**
         * Plain int32; a version of 0 is indistinguishable from an absent version after
         * serialization.
         */
        private int version_;
        /**
         * <code>int32 version = 7;</code>
         */
        @Override
        public int getVersion() {
            return version_;
        }

        /**
         * <code>int32 version = 7;</code>
         *
         * @param value The version to set.
         */
        private void setVersion(int value) {

            version_ = value;
        }

        /**
         * <code>int32 version = 7;</code>
         */
        private void clearVersion() {

            version_ = 0;
        }

        /**
         * Writes fields in ascending field-number order, then the unknown fields kept from
         * parsing, so tags read but not recognised survive a parse and write round trip.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Compared against UNKNOWN's number (0) and not the enum, so unrecognised raw numbers
            // are still written.
            if (deliverState_ != DeliverState.UNKNOWN.getNumber()) {
                output.writeEnum(1, deliverState_);
            }
            if (status_ != 0) {
                output.writeInt32(2, status_);
            }
            if (flag_ != 0) {
                output.writeInt32(3, flag_);
            }
            // Checks the field directly but writes through the getter; both read the same string.
            if (!taskId_.isEmpty()) {
                output.writeString(4, getTaskId());
            }
            if (!msg_.isEmpty()) {
                output.writeString(5, getMsg());
            }
            if (state_ != 0) {
                output.writeInt32(6, state_);
            }
            if (version_ != 0) {
                output.writeInt32(7, version_);
            }
            // Must come last so unrecognised tags follow the known fields, matching the size added
            // in getSerializedSize.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // The cached size is -1 until the first call fills it. It is not reset by the private
            // setters, so it stays correct only while the fields are unchanged after the first
            // call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (deliverState_ != DeliverState.UNKNOWN.getNumber()) {
                // Each term is tag size plus value size. For example, status = 150 adds 1 tag byte
                // plus 2 varint bytes, which is 3. A negative int32 such as -1 is a 10-byte
                // varint, so it adds 11.
                size += CodedOutputStream
                        .computeEnumSize(1, deliverState_);
            }
            if (status_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, status_);
            }
            if (flag_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, flag_);
            }
            if (!taskId_.isEmpty()) {
                // Counts the length prefix and the UTF-8 byte length, not the char count. For
                // example, taskId "ab" adds 1 tag byte, 1 length byte and 2 data bytes, which is
                // 4.
                size += CodedOutputStream
                        .computeStringSize(4, getTaskId());
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(5, getMsg());
            }
            if (state_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(6, state_);
            }
            if (version_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, version_);
            }
            // Unknown fields are counted so this total matches exactly what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype. The library then
         * reaches MERGE_FROM_STREAM in dynamicMethod to fill a fresh instance. Malformed input
         * surfaces as InvalidProtocolBufferException.
         */
        public static ResDeliverStateEventReport parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverStateEventReport parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliverStateEventReport parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverStateEventReport parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliverStateEventReport parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverStateEventReport parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliverStateEventReport parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverStateEventReport parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes as one message, so
         * several messages can be read one after another from a single stream.
         */
        public static ResDeliverStateEventReport parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverStateEventReport parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Works with a caller-supplied CodedInputStream, so a caller can share one stream or apply
         * its own limits across several reads.
         */
        public static ResDeliverStateEventReport parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverStateEventReport parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder starts from DEFAULT_INSTANCE, so every field begins at 0 or "".
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Seeds the builder with prototype's field values; later builder changes do not alter
         * prototype.
         */
        public static Builder newBuilder(ResDeliverStateEventReport prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Mutable front end: every setter and clear method calls copyOnWrite before touching
         * instance. This means a message already returned by build is never changed afterwards.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
                ExportJarName = "unknown",
                Level = "framework",
                Product = "框架")
        public  static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResDeliverStateEventReport, Builder> implements
                ResDeliverStateEventReportOrBuilder {
            // Construct using com.alipay.android.iot.iotsdk.transport.schema.ResDeliverStateReport.ResDeliverStateEventReport.newBuilder()
            private Builder() {
                // Passing DEFAULT_INSTANCE lets the base builder create its working instance from
                // that prototype.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
             */
            @Override
            public int getDeliverStateValue() {
                return instance.getDeliverStateValue();
            }

            /**
             * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
             *
             * @param value The enum numeric value on the wire for deliverState to set.
             */
            public Builder setDeliverStateValue(int value) {
                // Must run before the write so an instance already handed out is copied rather
                // than mutated.
                copyOnWrite();
                instance.setDeliverStateValue(value);
                return this;
            }

            /**
             * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
             */
            @Override
            public DeliverState getDeliverState() {
                return instance.getDeliverState();
            }

            /**
             * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
             *
             * @param value The deliverState to set.
             * @return This builder for chaining.
             */
            public Builder setDeliverState(DeliverState value) {
                // Null or UNRECOGNIZED makes the instance setter throw after copyOnWrite has run,
                // so the builder may hold a fresh copy but its field values are unchanged.
                copyOnWrite();
                instance.setDeliverState(value);
                return this;
            }

            /**
             * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearDeliverState() {
                copyOnWrite();
                instance.clearDeliverState();
                return this;
            }

            /**
             * <code>int32 status = 2;</code>
             */
            @Override
            public int getStatus() {
                return instance.getStatus();
            }

            /**
             * <code>int32 status = 2;</code>
             *
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            /**
             * <code>int32 status = 2;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            /**
             * <code>int32 flag = 3;</code>
             */
            @Override
            public int getFlag() {
                return instance.getFlag();
            }

            /**
             * <code>int32 flag = 3;</code>
             *
             * @param value The flag to set.
             * @return This builder for chaining.
             */
            public Builder setFlag(int value) {
                copyOnWrite();
                instance.setFlag(value);
                return this;
            }

            /**
             * <code>int32 flag = 3;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearFlag() {
                copyOnWrite();
                instance.clearFlag();
                return this;
            }

            /**
             * <code>string taskId = 4;</code>
             */
            @Override
            public String getTaskId() {
                return instance.getTaskId();
            }

            /**
             * <code>string taskId = 4;</code>
             */
            @Override
            public ByteString getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }

            /**
             * <code>string taskId = 4;</code>
             *
             * @param value The taskId to set.
             * @return This builder for chaining.
             */
            public Builder setTaskId(
                    String value) {
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }

            /**
             * <code>string taskId = 4;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }

            /**
             * <code>string taskId = 4;</code>
             *
             * @param value The bytes for taskId to set.
             * @return This builder for chaining.
             */
            public Builder setTaskIdBytes(
                    ByteString value) {
                copyOnWrite();
                // The UTF-8 check happens inside the instance setter, so invalid bytes throw here
                // and the builder keeps its previous taskId.
                instance.setTaskIdBytes(value);
                return this;
            }

            /**
             * <code>string msg = 5;</code>
             */
            @Override
            public String getMsg() {
                return instance.getMsg();
            }

            /**
             * <code>string msg = 5;</code>
             */
            @Override
            public ByteString getMsgBytes() {
                return instance.getMsgBytes();
            }

            /**
             * <code>string msg = 5;</code>
             *
             * @param value The msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            /**
             * <code>string msg = 5;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            /**
             * <code>string msg = 5;</code>
             *
             * @param value The bytes for msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                // Same path as setTaskIdBytes: copy first, then a UTF-8-checked conversion that
                // throws on invalid bytes.
                instance.setMsgBytes(value);
                return this;
            }

            /**
             * <code>int32 state = 6;</code>
             */
            @Override
            public int getState() {
                return instance.getState();
            }

            /**
             * <code>int32 state = 6;</code>
             *
             * @param value The state to set.
             * @return This builder for chaining.
             */
            public Builder setState(int value) {
                copyOnWrite();
                instance.setState(value);
                return this;
            }

            /**
             * <code>int32 state = 6;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearState() {
                copyOnWrite();
                instance.clearState();
                return this;
            }

            /**
             * <code>int32 version = 7;</code>
             */
            @Override
            public int getVersion() {
                return instance.getVersion();
            }

            /**
             * <code>int32 version = 7;</code>
             *
             * @param value The version to set.
             * @return This builder for chaining.
             */
            public Builder setVersion(int value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>int32 version = 7;</code>
             *
             * @return This builder for chaining.
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
        }

        /**
         * Single dispatch point the library uses for creating, building, merging, parsing and
         * fetching the parser. Any case not handled below reaches the
         * UnsupportedOperationException at the end.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh mutable instance with all fields at defaults; parsing and builders
                    // fill it afterwards.
                    return new ResDeliverStateEventReport();
                }
                case IS_INITIALIZED: {
                    // Any non-null value here means the message counts as initialized; no field is
                    // checked.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // No nested messages or lists, so there is nothing extra to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merge path: each field is passed with a flag that is true only when it differs
                // from 0 or "". So a zero or empty value in other is treated as absent and does
                // not overwrite the value here.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResDeliverStateEventReport other = (ResDeliverStateEventReport) arg1;
                    deliverState_ = visitor.visitInt(deliverState_ != 0, deliverState_,
                            other.deliverState_ != 0, other.deliverState_);
                    status_ = visitor.visitInt(status_ != 0, status_,
                            other.status_ != 0, other.status_);
                    flag_ = visitor.visitInt(flag_ != 0, flag_,
                            other.flag_ != 0, other.flag_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                            !other.taskId_.isEmpty(), other.taskId_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                            !other.msg_.isEmpty(), other.msg_);
                    state_ = visitor.visitInt(state_ != 0, state_,
                            other.state_ != 0, other.state_);
                    version_ = visitor.visitInt(version_ != 0, version_,
                            other.version_ != 0, other.version_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // The registry must be non-null even though no extensions are read; a null one
                    // fails before any bytes are consumed.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is the field number shifted left by 3, OR'd with the wire
                            // type. readTag returns 0 at the end of input, which stops the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 8 is field 1 with wire type 0 (1<<3 | 0). The raw number is
                                // stored even when the enum does not name it.
                                case 8:
                                    deliverState_ = input.readEnum();
                                    break;
                                case 16:
                                    status_ = input.readInt32();
                                    break;
                                case 24:
                                    flag_ = input.readInt32();
                                    break;
                                // 34 is field 4 with wire type 2 (4<<3 | 2), a length-delimited
                                // string. Invalid UTF-8 throws instead of being stored.
                                case 34:
                                    taskId_ = input.readStringRequireUtf8();
                                    break;
                                // 42 is field 5 as a length-delimited string (5<<3 | 2); 48 and 56
                                // below are fields 6 and 7 as varints.
                                case 42:
                                    msg_ = input.readStringRequireUtf8();
                                    break;
                                case 48:
                                    state_ = input.readInt32();
                                    break;
                                case 56:
                                    version_ = input.readInt32();
                                    break;
                                default:
                                    // Unmatched tags are kept as unknown fields. A false return,
                                    // as for an end-group tag, stops the loop without reading
                                    // further.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The exception keeps this partly filled instance attached, so a
                            // caller can inspect the fields read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException so
                            // callers see a single exception type, again carrying the partial
                            // instance.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Also reached after MERGE_FROM_STREAM finishes, through the fall-through; the
                    // parsed data stays in this instance, not in the returned object.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the class: the volatile PARSER is read once
                    // without a lock. The lock is taken only while it is still null, so at most
                    // one parser is stored.
                    com.google.protobuf.Parser<ResDeliverStateEventReport> parser = PARSER;
                    if (parser == null) {
                        synchronized (ResDeliverStateEventReport.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ResDeliverStateEventReport>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // 1 means already known to be initialized, which matches IS_INITIALIZED never
                    // checking a field.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    // Nothing to store, since the initialized state is fixed at 1.
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared, immutable prototype used by parsing, builders and the clear methods; all its
         * fields are 0 or "".
         */
        private static final ResDeliverStateEventReport DEFAULT_INSTANCE;

        static {
            ResDeliverStateEventReport defaultInstance = new ResDeliverStateEventReport();
            DEFAULT_INSTANCE = defaultInstance;
            // Made immutable in the static block before any parse or builder call can use it as a
            // prototype.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ResDeliverStateEventReport getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so a parser published under the lock in GET_PARSER is seen fully built by
         * threads that skip the lock.
         */
        private static volatile com.google.protobuf.Parser<ResDeliverStateEventReport> PARSER;

        public static com.google.protobuf.Parser<ResDeliverStateEventReport> parser() {
            // Goes through dynamicMethod's GET_PARSER case, which creates the shared parser on the
            // first call.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both the message and Builder, so code can read fields without
     * knowing whether it has a built message or one still being built.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
            ExportJarName = "unknown",
            Level = "framework",
            Product = "框架")
    public  interface ResDeliverStateEventReportOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
         */
        int getDeliverStateValue();

        /**
         * <code>ResDeliverStateReport.DeliverState deliverState = 1;</code>
         */
        DeliverState getDeliverState();

        /**
         * <code>int32 status = 2;</code>
         */
        int getStatus();

        /**
         * <code>int32 flag = 3;</code>
         */
        int getFlag();

        /**
         * <code>string taskId = 4;</code>
         */
        String getTaskId();

        /**
         * <code>string taskId = 4;</code>
         */
        ByteString
        getTaskIdBytes();

        /**
         * <code>string msg = 5;</code>
         */
        String getMsg();

        /**
         * <code>string msg = 5;</code>
         */
        ByteString
        getMsgBytes();

        /**
         * <code>int32 state = 6;</code>
         */
        int getState();

        /**
         * <code>int32 version = 7;</code>
         */
        int getVersion();
    }

    /**
     * Named states for field 1. Each constant carries its wire number, and numbers outside 0 to 9
     * have no constant except the UNRECOGNIZED marker.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",
            ExportJarName = "unknown",
            Level = "framework",
            Product = "框架")
    public enum DeliverState
            implements
            Internal.EnumLite {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * <code>TOUCH_DISPATCHER = 1;</code>
         */
        TOUCH_DISPATCHER(1),
        /**
         * <code>TOUCH_ACTUATOR = 2;</code>
         */
        TOUCH_ACTUATOR(2),
        /**
         * <code>RESOURCE_CHECK = 3;</code>
         */
        RESOURCE_CHECK(3),
        /**
         * <code>DOWNLOADING = 4;</code>
         */
        DOWNLOADING(4),
        /**
         * <code>DOWNLOADED = 5;</code>
         */
        DOWNLOADED(5),
        /**
         * <code>INSTALLING = 6;</code>
         */
        INSTALLING(6),
        /**
         * <code>INSTALLED = 7;</code>
         */
        INSTALLED(7),
        /**
         * <code>CHECKING = 8;</code>
         */
        CHECKING(8),
        /**
         * <code>CHECKED = 9;</code>
         */
        CHECKED(9),
        /**
         * Marker returned by getDeliverState for unmapped numbers; its -1 is never written,
         * because getNumber refuses it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * <code>TOUCH_DISPATCHER = 1;</code>
         */
        public static final int TOUCH_DISPATCHER_VALUE = 1;
        /**
         * <code>TOUCH_ACTUATOR = 2;</code>
         */
        public static final int TOUCH_ACTUATOR_VALUE = 2;
        /**
         * <code>RESOURCE_CHECK = 3;</code>
         */
        public static final int RESOURCE_CHECK_VALUE = 3;
        /**
         * <code>DOWNLOADING = 4;</code>
         */
        public static final int DOWNLOADING_VALUE = 4;
        /**
         * <code>DOWNLOADED = 5;</code>
         */
        public static final int DOWNLOADED_VALUE = 5;
        /**
         * <code>INSTALLING = 6;</code>
         */
        public static final int INSTALLING_VALUE = 6;
        /**
         * <code>INSTALLED = 7;</code>
         */
        public static final int INSTALLED_VALUE = 7;
        /**
         * <code>CHECKING = 8;</code>
         */
        public static final int CHECKING_VALUE = 8;
        /**
         * <code>CHECKED = 9;</code>
         */
        public static final int CHECKED_VALUE = 9;


        @Override
        public final int getNumber() {
            // Throws so the -1 marker can never be put on the wire or stored through
            // setDeliverState.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static DeliverState valueOf(int value) {
            // Same result as forNumber, including null for unmapped numbers.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static DeliverState forNumber(int value) {
            // Maps 0 to 9 to their constants. Any other number, including -1, returns null rather
            // than UNRECOGNIZED, so callers must handle null.
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return TOUCH_DISPATCHER;
                case 2:
                    return TOUCH_ACTUATOR;
                case 3:
                    return RESOURCE_CHECK;
                case 4:
                    return DOWNLOADING;
                case 5:
                    return DOWNLOADED;
                case 6:
                    return INSTALLING;
                case 7:
                    return INSTALLED;
                case 8:
                    return CHECKING;
                case 9:
                    return CHECKED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<DeliverState>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Adapter for library code that looks up enum values by number; it gives the same null for
         * unmapped numbers that forNumber gives.
         */
        private static final Internal.EnumLiteMap<
                DeliverState> internalValueMap =
                new Internal.EnumLiteMap<DeliverState>() {
                    @Override
                    public DeliverState findValueByNumber(int number) {
                        return DeliverState.forNumber(number);
                    }
                };


        /**
         * Wire number fixed per constant; getNumber returns it for every constant except
         * UNRECOGNIZED.
         */
        private final int value;

        private DeliverState(int value) {
            this.value = value;
        }
    }


}
