package com.alipay.android.iot.iotsdk.transport.schema;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.Collections;
import java.util.List;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import com.google.protobuf.Internal;
import com.google.protobuf.AbstractMessageLite;

/**
 * Holder for the two message types below. It has no instances or state of its own.
 *
 * Groups the message types of this schema; the nested classes carry all the behavior.
 *
 * Outer holder for the resource delivery messages. It only groups nested types and carries no
 * state of its own.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public final class ResourceDeliverQuery {

    /**
     * Wire-schema response message; instances are immutable, so every change goes through Builder
     * and each build yields a new value.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public static final class ResourceDeliverQueryResponse extends GeneratedMessageLite<ResourceDeliverQueryResponse, ResourceDeliverQueryResponse.Builder> implements ResourceDeliverQueryResponseOrBuilder {
        /**
         * Shared empty message that every Builder starts from. It must never be mutated, because
         * all users of the default would see the change.
         */
        private static final ResourceDeliverQueryResponse DEFAULT_INSTANCE = new ResourceDeliverQueryResponse();

        private static volatile Parser<ResourceDeliverQueryResponse> PARSER;
        public static final int CODE_FIELD_NUMBER = 1;
        private int code_;
        public static final int MSG_FIELD_NUMBER = 2;
        private String msg_ = "";
        public static final int TRACEID_FIELD_NUMBER = 3;
        private String traceId_ = "";
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private String timestamp_ = "";
        public static final int DELIVERINFO_FIELD_NUMBER = 5;
        private Internal.ProtobufList<ResDeliveRpcInfo> deliverInfo_ = emptyProtobufList();
        public static final int CONTEXTS_FIELD_NUMBER = 6;
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();

        private ResourceDeliverQueryResponse() {
        }

        @Override
        public final int getCode() {
            return code_;
        }

        private void setCode(int value) {
            code_ = value;
        }

        private void clearCode() {
            code_ = 0;
        }

        @Override
        public final String getMsg() {
            return msg_;
        }

        @Override
        public final ByteString getMsgBytes() {
            return ByteString.copyFromUtf8(msg_);
        }

        private void setMsg(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            msg_ = value;
        }

        private void clearMsg() {
            msg_ = getDefaultInstance().getMsg();
        }

        private void setMsgBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();
        }

        @Override
        public final String getTraceId() {
            return traceId_;
        }

        @Override
        public final ByteString getTraceIdBytes() {
            return ByteString.copyFromUtf8(traceId_);
        }

        private void setTraceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            traceId_ = value;
        }

        private void clearTraceId() {
            traceId_ = getDefaultInstance().getTraceId();
        }

        private void setTraceIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            traceId_ = value.toStringUtf8();
        }

        @Override
        public final String getTimestamp() {
            return timestamp_;
        }

        @Override
        public final ByteString getTimestampBytes() {
            return ByteString.copyFromUtf8(timestamp_);
        }

        private void setTimestamp(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            timestamp_ = value;
        }

        private void clearTimestamp() {
            timestamp_ = getDefaultInstance().getTimestamp();
        }

        private void setTimestampBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            timestamp_ = value.toStringUtf8();
        }

        @Override
        public final List<ResDeliveRpcInfo> getDeliverInfoList() {
            return deliverInfo_;
        }

        @Override
        public final int getDeliverInfoCount() {
            return deliverInfo_.size();
        }

        @Override
        public final ResDeliveRpcInfo getDeliverInfo(int index) {
            return deliverInfo_.get(index);
        }

        private void ensureDeliverInfoIsMutable() {
            if (!deliverInfo_.isModifiable()) {
                deliverInfo_ = GeneratedMessageLite.mutableCopy(deliverInfo_);
            }
        }

        private void setDeliverInfo(int index, ResDeliveRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureDeliverInfoIsMutable();
            deliverInfo_.set(index, value);
        }

        private void setDeliverInfo(int index, ResDeliveRpcInfo.Builder builderForValue) {
            ensureDeliverInfoIsMutable();
            deliverInfo_.set(index, builderForValue.build());
        }

        private void addDeliverInfo(ResDeliveRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureDeliverInfoIsMutable();
            deliverInfo_.add(value);
        }

        private void addDeliverInfo(int index, ResDeliveRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureDeliverInfoIsMutable();
            deliverInfo_.add(index, value);
        }

        private void addDeliverInfo(ResDeliveRpcInfo.Builder builderForValue) {
            ensureDeliverInfoIsMutable();
            deliverInfo_.add(builderForValue.build());
        }

        private void addDeliverInfo(int index, ResDeliveRpcInfo.Builder builderForValue) {
            ensureDeliverInfoIsMutable();
            deliverInfo_.add(index, builderForValue.build());
        }

        private void addAllDeliverInfo(Iterable<? extends ResDeliveRpcInfo> values) {
            ensureDeliverInfoIsMutable();
            AbstractMessageLite.addAll(values, deliverInfo_);
        }

        private void clearDeliverInfo() {
            deliverInfo_ = emptyProtobufList();
        }

        private void removeDeliverInfo(int index) {
            ensureDeliverInfoIsMutable();
            deliverInfo_.remove(index);
        }

        @Override
        public final List<ContextInfo> getContextsList() {
            return contexts_;
        }

        @Override
        public final int getContextsCount() {
            return contexts_.size();
        }

        @Override
        public final ContextInfo getContexts(int index) {
            return contexts_.get(index);
        }

        private void ensureContextsIsMutable() {
            if (!contexts_.isModifiable()) {
                contexts_ = GeneratedMessageLite.mutableCopy(contexts_);
            }
        }

        private void setContexts(int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.set(index, value);
        }

        private void setContexts(int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.set(index, builderForValue.build());
        }

        private void addContexts(ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(value);
        }

        private void addContexts(int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(index, value);
        }

        private void addContexts(ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(builderForValue.build());
        }

        private void addContexts(int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(index, builderForValue.build());
        }

        private void addAllContexts(Iterable<? extends ContextInfo> values) {
            ensureContextsIsMutable();
            AbstractMessageLite.addAll(values, contexts_);
        }

        private void clearContexts() {
            contexts_ = emptyProtobufList();
        }

        private void removeContexts(int index) {
            ensureContextsIsMutable();
            contexts_.remove(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (code_ != 0) {
                output.writeInt32(1, code_);
            }
            if (!msg_.isEmpty()) {
                output.writeString(2, msg_);
            }
            if (!traceId_.isEmpty()) {
                output.writeString(3, traceId_);
            }
            if (!timestamp_.isEmpty()) {
                output.writeString(4, timestamp_);
            }
            for (int i = 0; i < deliverInfo_.size(); i++) {
                output.writeMessage(5, deliverInfo_.get(i));
            }
            for (int i = 0; i < contexts_.size(); i++) {
                output.writeMessage(6, contexts_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (code_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, code_);
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, msg_);
            }
            if (!traceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, traceId_);
            }
            if (!timestamp_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, timestamp_);
            }
            for (int i = 0; i < deliverInfo_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(5, deliverInfo_.get(i));
            }
            for (int i = 0; i < contexts_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(6, contexts_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ResourceDeliverQueryResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ResourceDeliverQueryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResourceDeliverQueryResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ResourceDeliverQueryResponse();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    deliverInfo_.makeImmutable();
                    contexts_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ResourceDeliverQueryResponse other = (ResourceDeliverQueryResponse) arg1;
                    code_ = visitor.visitInt(code_ != 0, code_, other.code_ != 0, other.code_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_, !other.msg_.isEmpty(), other.msg_);
                    traceId_ = visitor.visitString(!traceId_.isEmpty(), traceId_, !other.traceId_.isEmpty(), other.traceId_);
                    timestamp_ = visitor.visitString(!timestamp_.isEmpty(), timestamp_, !other.timestamp_.isEmpty(), other.timestamp_);
                    deliverInfo_ = visitor.visitList(deliverInfo_, other.deliverInfo_);
                    contexts_ = visitor.visitList(contexts_, other.contexts_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    code_ = input.readInt32();
                                    break;
                                case 18:
                                    msg_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    traceId_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    timestamp_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    ensureDeliverInfoIsMutable();
                                    deliverInfo_.add(input.readMessage(ResDeliveRpcInfo.parser(), extensions));
                                    break;
                                case 50:
                                    ensureContextsIsMutable();
                                    contexts_.add(input.readMessage(ContextInfo.parser(), extensions));
                                    break;
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ResourceDeliverQueryResponse.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        // Builder for the response message: code, message, trace id, timestamp, deliver infos and contexts.
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
        public static final class Builder extends GeneratedMessageLite.Builder<ResourceDeliverQueryResponse, Builder> implements ResourceDeliverQueryResponseOrBuilder {
            private Builder() {
                // The base builder works on its own mutable instance created from the default, so
                // edits never touch DEFAULT_INSTANCE.
                super(DEFAULT_INSTANCE);
            }

            /**
             * Reads come straight from the instance being built and need no copy, since they
             * change nothing.
             */
            @Override
            public final int getCode() {
                return ((ResourceDeliverQueryResponse) this.instance).getCode();
            }

            public final Builder setCode(int i) {
                // copyOnWrite must run before any mutation: it copies the instance if it is shared
                // with an already built message, so that message stays unchanged. Every setter,
                // adder, remover and clearer below follows this order; a new mutator that skips it
                // could alter messages already handed out.
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setCode(i);
                return this;
            }

            public final Builder clearCode() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearCode();
                return this;
            }

            @Override
            public final String getMsg() {
                return ((ResourceDeliverQueryResponse) this.instance).getMsg();
            }

            @Override
            public final ByteString getMsgBytes() {
                return ((ResourceDeliverQueryResponse) this.instance).getMsgBytes();
            }

            /**
             * Sets the string form of the field; setMsgBytes sets the same field from raw bytes,
             * and the most recent call wins.
             */
            public final Builder setMsg(String str) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setMsg(str);
                return this;
            }

            public final Builder clearMsg() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearMsg();
                return this;
            }

            public final Builder setMsgBytes(ByteString byteString) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setMsgBytes(byteString);
                return this;
            }

            @Override
            public final String getTraceId() {
                return ((ResourceDeliverQueryResponse) this.instance).getTraceId();
            }

            @Override
            public final ByteString getTraceIdBytes() {
                return ((ResourceDeliverQueryResponse) this.instance).getTraceIdBytes();
            }

            public final Builder setTraceId(String str) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTraceId(str);
                return this;
            }

            public final Builder clearTraceId() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearTraceId();
                return this;
            }

            public final Builder setTraceIdBytes(ByteString byteString) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTraceIdBytes(byteString);
                return this;
            }

            @Override
            public final String getTimestamp() {
                return ((ResourceDeliverQueryResponse) this.instance).getTimestamp();
            }

            @Override
            public final ByteString getTimestampBytes() {
                return ((ResourceDeliverQueryResponse) this.instance).getTimestampBytes();
            }

            public final Builder setTimestamp(String str) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTimestamp(str);
                return this;
            }

            public final Builder clearTimestamp() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearTimestamp();
                return this;
            }

            public final Builder setTimestampBytes(ByteString byteString) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTimestampBytes(byteString);
                return this;
            }

            @Override
            public final List<ResDeliveRpcInfo> getDeliverInfoList() {
                // The view is wrapped read-only so callers cannot add to the list directly and
                // bypass copyOnWrite. It reads through to the current instance, so it can show
                // later builder changes.
                return Collections.unmodifiableList(((ResourceDeliverQueryResponse) this.instance).getDeliverInfoList());
            }

            @Override
            public final int getDeliverInfoCount() {
                return ((ResourceDeliverQueryResponse) this.instance).getDeliverInfoCount();
            }

            @Override
            public final ResDeliveRpcInfo getDeliverInfo(int i) {
                return ((ResourceDeliverQueryResponse) this.instance).getDeliverInfo(i);
            }

            /**
             * Replaces an existing entry; the index must be within 0 to count minus 1, as with
             * List.set.
             */
            public final Builder setDeliverInfo(int i, ResDeliveRpcInfo resDeliveRpcInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setDeliverInfo(i, resDeliveRpcInfo);
                return this;
            }

            /**
             * Takes a snapshot of the builder, as in addDeliverInfo with a builder; the index must
             * point to an existing entry.
             */
            public final Builder setDeliverInfo(int i, ResDeliveRpcInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setDeliverInfo(i, builder);
                return this;
            }

            public final Builder addDeliverInfo(ResDeliveRpcInfo resDeliveRpcInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(resDeliveRpcInfo);
                return this;
            }

            /**
             * Inserts at the index and shifts later entries up; an index equal to the count
             * appends.
             */
            public final Builder addDeliverInfo(int i, ResDeliveRpcInfo resDeliveRpcInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(i, resDeliveRpcInfo);
                return this;
            }

            /**
             * The builder is built at call time; later edits to that builder do not reach the
             * entry already stored here.
             */
            public final Builder addDeliverInfo(ResDeliveRpcInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(builder);
                return this;
            }

            public final Builder addDeliverInfo(int i, ResDeliveRpcInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(i, builder);
                return this;
            }

            /**
             * Appends every element in iteration order after the current entries; an empty
             * iterable leaves the list unchanged.
             */
            public final Builder addAllDeliverInfo(Iterable<? extends ResDeliveRpcInfo> iterable) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addAllDeliverInfo(iterable);
                return this;
            }

            public final Builder clearDeliverInfo() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearDeliverInfo();
                return this;
            }

            /**
             * Later entries move down by one, so indexes held from before the call may point to a
             * different entry afterwards.
             */
            public final Builder removeDeliverInfo(int i) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).removeDeliverInfo(i);
                return this;
            }

            @Override
            public final List<ContextInfo> getContextsList() {
                // Read-only for the same reason as getDeliverInfoList: list edits must go through
                // the builder methods.
                return Collections.unmodifiableList(((ResourceDeliverQueryResponse) this.instance).getContextsList());
            }

            @Override
            public final int getContextsCount() {
                return ((ResourceDeliverQueryResponse) this.instance).getContextsCount();
            }

            @Override
            public final ContextInfo getContexts(int i) {
                return ((ResourceDeliverQueryResponse) this.instance).getContexts(i);
            }

            public final Builder setContexts(int i, ContextInfo contextInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setContexts(i, contextInfo);
                return this;
            }

            public final Builder setContexts(int i, ContextInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setContexts(i, builder);
                return this;
            }

            public final Builder addContexts(ContextInfo contextInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(contextInfo);
                return this;
            }

            public final Builder addContexts(int i, ContextInfo contextInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(i, contextInfo);
                return this;
            }

            public final Builder addContexts(ContextInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(builder);
                return this;
            }

            public final Builder addContexts(int i, ContextInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(i, builder);
                return this;
            }

            public final Builder addAllContexts(Iterable<? extends ContextInfo> iterable) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addAllContexts(iterable);
                return this;
            }

            public final Builder clearContexts() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearContexts();
                return this;
            }

            public final Builder removeContexts(int i) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).removeContexts(i);
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read either one without
     * building first.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public interface ResourceDeliverQueryResponseOrBuilder extends MessageLiteOrBuilder {
        int getCode();

        ContextInfo getContexts(int i);

        int getContextsCount();

        List<ContextInfo> getContextsList();

        ResDeliveRpcInfo getDeliverInfo(int i);

        int getDeliverInfoCount();

        List<ResDeliveRpcInfo> getDeliverInfoList();

        String getMsg();

        ByteString getMsgBytes();

        String getTimestamp();

        ByteString getTimestampBytes();

        String getTraceId();

        ByteString getTraceIdBytes();
    }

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

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorRpcInfoOrBuilder extends MessageLiteOrBuilder {

        /**
         * <code>string platform = 1;</code>
         */
        String getPlatform();

        /**
         * <code>string platform = 1;</code>
         */
        ByteString
        getPlatformBytes();

        /**
         * <code>string appid = 2;</code>
         */
        String getAppid();

        /**
         * <code>string appid = 2;</code>
         */
        ByteString
        getAppidBytes();

        /**
         * <code>string version = 3;</code>
         */
        String getVersion();

        /**
         * <code>string version = 3;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <code>string packageName = 4;</code>
         */
        String getPackageName();

        /**
         * <code>string packageName = 4;</code>
         */
        ByteString
        getPackageNameBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorRpcInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    ActuatorRpcInfo, ActuatorRpcInfo.Builder> implements
            ActuatorRpcInfoOrBuilder {
        /**
         * Every field starts as "" and the setters reject null, so no field is ever null. writeTo,
         * getSerializedSize and the merge visitor call isEmpty() on the fields without a null
         * check.
         */
        private ActuatorRpcInfo() {
            platform_ = "";
            appid_ = "";
            version_ = "";
            packageName_ = "";
        }

        public static final int PLATFORM_FIELD_NUMBER = 1;
        private String platform_;

        /**
         * <code>string platform = 1;</code>
         */
        @Override
        public final String getPlatform() {
            return platform_;
        }

        /**
         * <code>string platform = 1;</code>
         */
        @Override
        public final ByteString
        getPlatformBytes() {
            // A new ByteString is encoded from the String on every call, so the cost grows with
            // the string's length.
            return ByteString.copyFromUtf8(platform_);
        }

        /**
         * <code>string platform = 1;</code>
         */
        private void setPlatform(
                String value) {
            // Null is rejected before assignment, so the field is never left null. An empty string
            // is accepted and then reads the same as unset.
            if (value == null) {
                throw new NullPointerException();
            }

            platform_ = value;
        }

        /**
         * <code>string platform = 1;</code>
         */
        private void clearPlatform() {

            // The default instance holds "" for this field, so clearing is the same as setting the
            // empty string.
            platform_ = getDefaultInstance().getPlatform();
        }

        /**
         * <code>string platform = 1;</code>
         */
        private void setPlatformBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before assignment, so a failed call leaves the old value
            // in place.
            checkByteStringIsUtf8(value);

            platform_ = value.toStringUtf8();
        }

        public static final int APPID_FIELD_NUMBER = 2;
        private String appid_;

        /**
         * <code>string appid = 2;</code>
         */
        @Override
        public final String getAppid() {
            return appid_;
        }

        /**
         * <code>string appid = 2;</code>
         */
        @Override
        public final ByteString
        getAppidBytes() {
            return ByteString.copyFromUtf8(appid_);
        }

        /**
         * <code>string appid = 2;</code>
         */
        private void setAppid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appid_ = value;
        }

        /**
         * <code>string appid = 2;</code>
         */
        private void clearAppid() {

            appid_ = getDefaultInstance().getAppid();
        }

        /**
         * <code>string appid = 2;</code>
         */
        private void setAppidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appid_ = value.toStringUtf8();
        }

        public static final int VERSION_FIELD_NUMBER = 3;
        private String version_;

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final String getVersion() {
            return version_;
        }

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        /**
         * <code>string version = 3;</code>
         */
        private void setVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }

        /**
         * <code>string version = 3;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }

        /**
         * <code>string version = 3;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();
        }

        public static final int PACKAGENAME_FIELD_NUMBER = 4;
        private String packageName_;

        /**
         * <code>string packageName = 4;</code>
         */
        @Override
        public final String getPackageName() {
            return packageName_;
        }

        /**
         * <code>string packageName = 4;</code>
         */
        @Override
        public final ByteString
        getPackageNameBytes() {
            return ByteString.copyFromUtf8(packageName_);
        }

        /**
         * <code>string packageName = 4;</code>
         */
        private void setPackageName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            packageName_ = value;
        }

        /**
         * <code>string packageName = 4;</code>
         */
        private void clearPackageName() {

            packageName_ = getDefaultInstance().getPackageName();
        }

        /**
         * <code>string packageName = 4;</code>
         */
        private void setPackageNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            packageName_ = value.toStringUtf8();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // A field is written only when it is non-empty, so an empty string and an unset field
            // produce the same bytes. Fields go out in field-number order.
            if (!platform_.isEmpty()) {
                output.writeString(1, getPlatform());
            }
            if (!appid_.isEmpty()) {
                output.writeString(2, getAppid());
            }
            if (!version_.isEmpty()) {
                output.writeString(3, getVersion());
            }
            if (!packageName_.isEmpty()) {
                output.writeString(4, getPackageName());
            }
            // Unknown fields collected while parsing are written last, after every known field.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. Fields change only through
            // the Builder, which calls copyOnWrite first, so a cached size stays valid for the
            // instance that holds it.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Empty strings are skipped, matching writeTo, so a message with every field empty has
            // size 0 apart from its unknown fields. For example, platform "ios" alone costs 1 tag
            // byte + 1 length byte + 3 bytes = 5.
            if (!platform_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getPlatform());
            }
            if (!appid_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getAppid());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getVersion());
            }
            if (!packageName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getPackageName());
            }
            // This must match the unknown-field bytes written by writeTo, or a caller sizing a
            // buffer from this value would be short.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ActuatorRpcInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // All parseFrom overloads use DEFAULT_INSTANCE as the template that a new mutable
            // instance is created from.
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This reads a varint length prefix first and then exactly that many bytes. It is the
         * counterpart of a length-delimited write.
         */
        public static ActuatorRpcInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The cast holds because NEW_BUILDER in dynamicMethod always creates this Builder
            // type.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ActuatorRpcInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Every getter reads the builder's current instance. Every setter copies that instance
         * first and then mutates the copy through the message's private setters.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ActuatorRpcInfo, Builder> implements
                ActuatorRpcInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string platform = 1;</code>
             */
            @Override
            public final String getPlatform() {
                return instance.getPlatform();
            }

            /**
             * <code>string platform = 1;</code>
             */
            @Override
            public final ByteString
            getPlatformBytes() {
                return instance.getPlatformBytes();
            }

            /**
             * <code>string platform = 1;</code>
             */
            public final Builder setPlatform(
                    String value) {
                // copyOnWrite runs before the change, so a message already returned from this
                // builder is not altered by later setter calls.
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }

            /**
             * <code>string platform = 1;</code>
             */
            public final Builder clearPlatform() {
                copyOnWrite();
                instance.clearPlatform();
                return this;
            }

            /**
             * <code>string platform = 1;</code>
             */
            public final Builder setPlatformBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPlatformBytes(value);
                return this;
            }

            /**
             * <code>string appid = 2;</code>
             */
            @Override
            public final String getAppid() {
                return instance.getAppid();
            }

            /**
             * <code>string appid = 2;</code>
             */
            @Override
            public final ByteString
            getAppidBytes() {
                return instance.getAppidBytes();
            }

            /**
             * <code>string appid = 2;</code>
             */
            public final Builder setAppid(
                    String value) {
                copyOnWrite();
                instance.setAppid(value);
                return this;
            }

            /**
             * <code>string appid = 2;</code>
             */
            public final Builder clearAppid() {
                copyOnWrite();
                instance.clearAppid();
                return this;
            }

            /**
             * <code>string appid = 2;</code>
             */
            public final Builder setAppidBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppidBytes(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final String getVersion() {
                return instance.getVersion();
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string packageName = 4;</code>
             */
            @Override
            public final String getPackageName() {
                return instance.getPackageName();
            }

            /**
             * <code>string packageName = 4;</code>
             */
            @Override
            public final ByteString
            getPackageNameBytes() {
                return instance.getPackageNameBytes();
            }

            /**
             * <code>string packageName = 4;</code>
             */
            public final Builder setPackageName(
                    String value) {
                copyOnWrite();
                instance.setPackageName(value);
                return this;
            }

            /**
             * <code>string packageName = 4;</code>
             */
            public final Builder clearPackageName() {
                copyOnWrite();
                instance.clearPackageName();
                return this;
            }

            /**
             * <code>string packageName = 4;</code>
             */
            public final Builder setPackageNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPackageNameBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ActuatorRpcInfo();
                }
                // Any non-null result here means the message is initialized. There are no required
                // fields, so every instance passes.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // All fields are immutable Strings, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ActuatorRpcInfo other = (ActuatorRpcInfo) arg1;
                    // Each string counts as present only when it is non-empty. For a merge, a
                    // non-empty value in other replaces this one. An empty value in other never
                    // clears a value that is already set.
                    platform_ = visitor.visitString(
                            !platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    appid_ = visitor.visitString(
                            !appid_.isEmpty(), appid_,
                            !other.appid_.isEmpty(), other.appid_);
                    version_ = visitor.visitString(
                            !version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    packageName_ = visitor.visitString(
                            !packageName_.isEmpty(), packageName_,
                            !other.packageName_.isEmpty(), other.packageName_);
                    MergeFromVisitor mergeFromVisitor
                            = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is rejected before any byte is read, so the message is left
                    // untouched in that case.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 only at the end of the input, so this is the
                                // normal exit from the loop.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // An unrecognised tag is kept in unknownFields so that writeTo
                                    // can emit it again. A false result ends the loop just as the
                                    // end of input does.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // The case labels are wire tags, not field numbers: (field << 3) |
                                // 2, where 2 marks a length-delimited value. Field 1 gives 10,
                                // field 2 gives 18, field 3 gives 26 and field 4 gives 34.
                                // Changing a field number in the schema means changing this label
                                // too.
                                case 10: {
                                    // Input that is not valid UTF-8 fails here with
                                    // InvalidProtocolBufferException, and the catch below rethrows
                                    // it unchecked.
                                    String s = input.readStringRequireUtf8();

                                    // If a field number appears more than once in the input, each
                                    // occurrence overwrites the previous one, so the last value
                                    // wins.
                                    platform_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    appid_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    packageName_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors travel
                            // wrapped in a RuntimeException. The message as filled so far is
                            // attached to the exception as the unfinished message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // first, so every failure from this loop has the same shape.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after the stream is read, falls through and returns the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking builds the parser at most once. The check before the
                    // lock relies on PARSER being volatile, declared below.
                    if (PARSER == null) {
                        synchronized (ActuatorRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // The initialized state is fixed at 1 (true) rather than memoized, for the
                    // same reason: there are no required fields to check.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Any MethodToInvoke value not handled above ends up here.
            throw new UnsupportedOperationException();
        }


        private static final ActuatorRpcInfo DEFAULT_INSTANCE;

        static {
            // The default instance is frozen before any parser or builder can use it. It supplies
            // the "" values that the clear methods read.
            DEFAULT_INSTANCE = new ActuatorRpcInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ActuatorRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ActuatorRpcInfo> PARSER;

        public static Parser<ActuatorRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by ResourceRpcInfo and its Builder, so callers can read fields without
     * knowing which one they hold.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceRpcInfoOrBuilder extends MessageLiteOrBuilder {

        /**
         * <code>string type = 1;</code>
         */
        String getType();

        /**
         * <code>string type = 1;</code>
         */
        ByteString
        getTypeBytes();

        /**
         * <code>string name = 2;</code>
         */
        String getName();

        /**
         * <code>string name = 2;</code>
         */
        ByteString
        getNameBytes();

        /**
         * <code>string version = 3;</code>
         */
        String getVersion();

        /**
         * <code>string version = 3;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <code>string identify = 4;</code>
         */
        String getIdentify();

        /**
         * <code>string identify = 4;</code>
         */
        ByteString
        getIdentifyBytes();

        /**
         * Field 5, a string; empty when unset.
         */
        /**
         * <code>string downloadUrl = 5;</code>
         */
        String getDownloadUrl();

        /**
         * <code>string downloadUrl = 5;</code>
         */
        ByteString
        getDownloadUrlBytes();

        /**
         * Field 6, written as an unsigned 64-bit varint; zero when unset.
         */
        /**
         * Field 6 is a primitive long, so it has no null state; 0 means unset.
         */
        long getPackageSize();

        /**
         * <code>string digest = 7;</code>
         */
        String getDigest();

        /**
         * <code>string digest = 7;</code>
         */
        ByteString
        getDigestBytes();

        /**
         * Field 8, a string; empty when unset.
         */
        /**
         * <code>string digestSign = 8;</code>
         */
        String getDigestSign();

        /**
         * <code>string digestSign = 8;</code>
         */
        ByteString
        getDigestSignBytes();

        /**
         * Field 9, a string; empty when unset.
         */
        /**
         * <code>string extInfo = 9;</code>
         */
        String getExtInfo();

        /**
         * <code>string extInfo = 9;</code>
         */
        ByteString
        getExtInfoBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceRpcInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    ResourceRpcInfo, ResourceRpcInfo.Builder> implements
            ResourceRpcInfoOrBuilder {
        /**
         * Every string field starts as "", so no field is null even when the input left it out.
         * packageSize_ keeps the Java default of 0.
         */
        private ResourceRpcInfo() {
            type_ = "";
            name_ = "";
            version_ = "";
            identify_ = "";
            downloadUrl_ = "";
            digest_ = "";
            digestSign_ = "";
            extInfo_ = "";
        }

        public static final int TYPE_FIELD_NUMBER = 1;
        private String type_;

        /**
         * <code>string type = 1;</code>
         */
        @Override
        public final String getType() {
            return type_;
        }

        /**
         * <code>string type = 1;</code>
         */
        @Override
        public final ByteString
        getTypeBytes() {
            return ByteString.copyFromUtf8(type_);
        }

        /**
         * <code>string type = 1;</code>
         */
        private void setType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            type_ = value;
        }

        /**
         * <code>string type = 1;</code>
         */
        private void clearType() {

            type_ = getDefaultInstance().getType();
        }

        /**
         * <code>string type = 1;</code>
         */
        private void setTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            type_ = value.toStringUtf8();
        }

        public static final int NAME_FIELD_NUMBER = 2;
        private String name_;

        /**
         * <code>string name = 2;</code>
         */
        @Override
        public final String getName() {
            return name_;
        }

        /**
         * <code>string name = 2;</code>
         */
        @Override
        public final ByteString
        getNameBytes() {
            return ByteString.copyFromUtf8(name_);
        }

        /**
         * <code>string name = 2;</code>
         */
        private void setName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            name_ = value;
        }

        /**
         * <code>string name = 2;</code>
         */
        private void clearName() {

            name_ = getDefaultInstance().getName();
        }

        /**
         * <code>string name = 2;</code>
         */
        private void setNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            name_ = value.toStringUtf8();
        }

        public static final int VERSION_FIELD_NUMBER = 3;
        private String version_;

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final String getVersion() {
            return version_;
        }

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }

        /**
         * <code>string version = 3;</code>
         */
        private void setVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }

        /**
         * <code>string version = 3;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }

        /**
         * <code>string version = 3;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();
        }

        public static final int IDENTIFY_FIELD_NUMBER = 4;
        private String identify_;

        /**
         * <code>string identify = 4;</code>
         */
        @Override
        public final String getIdentify() {
            return identify_;
        }

        /**
         * <code>string identify = 4;</code>
         */
        @Override
        public final ByteString
        getIdentifyBytes() {
            return ByteString.copyFromUtf8(identify_);
        }

        /**
         * <code>string identify = 4;</code>
         */
        private void setIdentify(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            identify_ = value;
        }

        /**
         * <code>string identify = 4;</code>
         */
        private void clearIdentify() {

            identify_ = getDefaultInstance().getIdentify();
        }

        /**
         * <code>string identify = 4;</code>
         */
        private void setIdentifyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            identify_ = value.toStringUtf8();
        }

        public static final int DOWNLOADURL_FIELD_NUMBER = 5;
        private String downloadUrl_;

        /**
         * <code>string downloadUrl = 5;</code>
         */
        @Override
        public final String getDownloadUrl() {
            return downloadUrl_;
        }

        /**
         * <code>string downloadUrl = 5;</code>
         */
        @Override
        public final ByteString
        getDownloadUrlBytes() {
            return ByteString.copyFromUtf8(downloadUrl_);
        }

        /**
         * <code>string downloadUrl = 5;</code>
         */
        private void setDownloadUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            downloadUrl_ = value;
        }

        /**
         * <code>string downloadUrl = 5;</code>
         */
        private void clearDownloadUrl() {

            downloadUrl_ = getDefaultInstance().getDownloadUrl();
        }

        /**
         * <code>string downloadUrl = 5;</code>
         */
        private void setDownloadUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            downloadUrl_ = value.toStringUtf8();
        }

        /**
         * The field number here is 6, which sits between downloadUrl (5) and digest (7).
         */
        public static final int PACKAGESIZE_FIELD_NUMBER = 6;
        private long packageSize_;

        @Override
        public final long getPackageSize() {
            return packageSize_;
        }

        /**
         * A primitive long cannot be null, so no check is needed before assignment.
         */
        private void setPackageSize(long value) {

            packageSize_ = value;
        }

        private void clearPackageSize() {

            // Clearing sets 0, the same value an unset field reads as.
            packageSize_ = 0L;
        }

        public static final int DIGEST_FIELD_NUMBER = 7;
        private String digest_;

        /**
         * <code>string digest = 7;</code>
         */
        @Override
        public final String getDigest() {
            return digest_;
        }

        /**
         * <code>string digest = 7;</code>
         */
        @Override
        public final ByteString
        getDigestBytes() {
            return ByteString.copyFromUtf8(digest_);
        }

        /**
         * <code>string digest = 7;</code>
         */
        private void setDigest(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            digest_ = value;
        }

        /**
         * <code>string digest = 7;</code>
         */
        private void clearDigest() {

            digest_ = getDefaultInstance().getDigest();
        }

        /**
         * <code>string digest = 7;</code>
         */
        private void setDigestBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            digest_ = value.toStringUtf8();
        }

        public static final int DIGESTSIGN_FIELD_NUMBER = 8;
        private String digestSign_;

        /**
         * <code>string digestSign = 8;</code>
         */
        @Override
        public final String getDigestSign() {
            return digestSign_;
        }

        public static final int EXTINFO_FIELD_NUMBER = 9;
        private String extInfo_;

        private static final ResourceRpcInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ResourceRpcInfo();
            // Frozen at class load, like ActuatorRpcInfo's default instance, so the shared
            // instance cannot be changed through a builder.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Created lazily in GET_PARSER.
         */
        /**
         * Volatile, so a parser published by one thread is seen fully built by the others.
         */
        private static volatile Parser<ResourceRpcInfo> PARSER;

        @Override
        public final ByteString getDigestSignBytes() {
            // Builds a new ByteString from the UTF-8 encoding on every call; nothing is cached.
            return ByteString.copyFromUtf8(this.digestSign_);
        }

        /**
         * Reached through Builder.setDigestSign after copyOnWrite. Null is rejected with
         * NullPointerException, so use clearDigestSign or an empty string to unset the field.
         */
        private void setDigestSign(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.digestSign_ = value;
        }

        private void clearDigestSign() {
            // Resets to the default instance's value, the empty string, which writeTo then skips.
            this.digestSign_ = getDefaultInstance().getDigestSign();
        }

        private void setDigestSignBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException on bytes that are not valid UTF-8, before the field
            // is changed.
            checkByteStringIsUtf8(value);
            this.digestSign_ = value.toStringUtf8();
        }

        @Override
        public final String getExtInfo() {
            return this.extInfo_;
        }

        @Override
        public final ByteString getExtInfoBytes() {
            return ByteString.copyFromUtf8(this.extInfo_);
        }

        /**
         * Null is rejected. An empty string counts as unset and is not serialised.
         */
        private void setExtInfo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.extInfo_ = value;
        }

        private void clearExtInfo() {
            this.extInfo_ = getDefaultInstance().getExtInfo();
        }

        private void setExtInfoBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.extInfo_ = value.toStringUtf8();
        }

        /**
         * Fields at their default, an empty string or zero, are not written at all. An empty
         * message serialises to no bytes apart from unknown fields. Fields go out in field-number
         * order.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.type_.isEmpty()) {
                output.writeString(1, getType());
            }
            if (!this.name_.isEmpty()) {
                output.writeString(2, getName());
            }
            if (!this.version_.isEmpty()) {
                output.writeString(3, getVersion());
            }
            if (!this.identify_.isEmpty()) {
                output.writeString(4, getIdentify());
            }
            if (!this.downloadUrl_.isEmpty()) {
                output.writeString(5, getDownloadUrl());
            }
            // A negative packageSize_ is still written, and as an unsigned varint it takes the
            // full ten bytes.
            if (this.packageSize_ != 0) {
                output.writeUInt64(6, this.packageSize_);
            }
            if (!this.digest_.isEmpty()) {
                output.writeString(7, getDigest());
            }
            if (!this.digestSign_.isEmpty()) {
                output.writeString(8, getDigestSign());
            }
            if (!this.extInfo_.isEmpty()) {
                output.writeString(9, getExtInfo());
            }
            // Unknown fields kept from parsing go out last, after all known fields.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks the size as not yet computed. Each skip condition below must match writeTo,
            // or the length computed here will not agree with the bytes written.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.type_.isEmpty()) {
                    // The count covers the tag, the varint length and the UTF-8 bytes: "abc" in
                    // field 1 costs 1 + 1 + 3 = 5 bytes.
                    size += CodedOutputStream.computeStringSize(1, getType());
                }
                if (!this.name_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, getName());
                }
                if (!this.version_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, getVersion());
                }
                if (!this.identify_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, getIdentify());
                }
                if (!this.downloadUrl_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(5, getDownloadUrl());
                }
                if (this.packageSize_ != 0) {
                    // For example, a size of 300 costs one tag byte plus a two-byte varint, three
                    // bytes in all.
                    size += CodedOutputStream.computeUInt64Size(6, this.packageSize_);
                }
                if (!this.digest_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(7, getDigest());
                }
                if (!this.digestSign_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(8, getDigestSign());
                }
                if (!this.extInfo_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(9, getExtInfo());
                }
                size += this.unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Each parseFrom overload fills a fresh instance made from DEFAULT_INSTANCE. It throws
         * InvalidProtocolBufferException on malformed input or on invalid UTF-8 in a string field.
         */
        public static ResourceRpcInfo parseFrom(
                ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(
                ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The InputStream overloads read to the end of the stream. Use parseDelimitedFrom to read
         * one message from a stream that carries several.
         */
        public static ResourceRpcInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes, so several messages can
         * share one stream. At the end of the stream it returns null instead of throwing.
         */
        public static ResourceRpcInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(
                CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an empty message. The builder copies before its first write, so
            // DEFAULT_INSTANCE itself is never changed.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResourceRpcInfo prototype) {
            // Starts with the prototype's field values, and the prototype is not changed by later
            // setters.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Mutable front for ResourceRpcInfo. Each setter calls copyOnWrite before touching
         * instance, so a message returned by an earlier build does not see later changes.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ResourceRpcInfo, Builder> implements
                ResourceRpcInfoOrBuilder {
            // Construct using ResourceDeliverQuery.ResourceRpcInfo.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string type = 1;</code>
             */
            @Override
            public final String getType() {
                return instance.getType();
            }

            /**
             * <code>string type = 1;</code>
             */
            @Override
            public final ByteString getTypeBytes() {
                return instance.getTypeBytes();
            }

            /**
             * <code>string type = 1;</code>
             */
            public final Builder setType(String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            /**
             * <code>string type = 1;</code>
             */
            public final Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            /**
             * <code>string type = 1;</code>
             */
            public final Builder setTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            /**
             * <code>string name = 2;</code>
             */
            @Override
            public final String getName() {
                return instance.getName();
            }

            /**
             * <code>string name = 2;</code>
             */
            @Override
            public final ByteString getNameBytes() {
                return instance.getNameBytes();
            }

            /**
             * <code>string name = 2;</code>
             */
            public final Builder setName(String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            /**
             * <code>string name = 2;</code>
             */
            public final Builder clearName() {
                copyOnWrite();
                instance.clearName();
                return this;
            }

            /**
             * <code>string name = 2;</code>
             */
            public final Builder setNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final String getVersion() {
                return instance.getVersion();
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string identify = 4;</code>
             */
            @Override
            public final String getIdentify() {
                return instance.getIdentify();
            }

            /**
             * <code>string identify = 4;</code>
             */
            @Override
            public final ByteString getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }

            /**
             * <code>string identify = 4;</code>
             */
            public final Builder setIdentify(String value) {
                copyOnWrite();
                instance.setIdentify(value);
                return this;
            }

            /**
             * <code>string identify = 4;</code>
             */
            public final Builder clearIdentify() {
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }

            /**
             * <code>string identify = 4;</code>
             */
            public final Builder setIdentifyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setIdentifyBytes(value);
                return this;
            }

            @Override
            public final String getDownloadUrl() {
                return instance.getDownloadUrl();
            }

            @Override
            public final ByteString getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }

            /**
             * A null value throws NullPointerException; use clearDownloadUrl to unset the field.
             */
            public final Builder setDownloadUrl(String value) {
                copyOnWrite();
                instance.setDownloadUrl(value);
                return this;
            }

            public final Builder clearDownloadUrl() {
                copyOnWrite();
                instance.clearDownloadUrl();
                return this;
            }

            public final Builder setDownloadUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDownloadUrlBytes(value);
                return this;
            }

            @Override
            public final long getPackageSize() {
                return instance.getPackageSize();
            }

            /**
             * Any long is accepted. Zero is the same as unset and is not serialised.
             */
            public final Builder setPackageSize(long value) {
                copyOnWrite();
                instance.setPackageSize(value);
                return this;
            }

            public final Builder clearPackageSize() {
                copyOnWrite();
                instance.clearPackageSize();
                return this;
            }

            /**
             * <code>string digest = 7;</code>
             */
            @Override
            public final String getDigest() {
                return instance.getDigest();
            }

            /**
             * <code>string digest = 7;</code>
             */
            @Override
            public final ByteString getDigestBytes() {
                return instance.getDigestBytes();
            }

            /**
             * <code>string digest = 7;</code>
             */
            public final Builder setDigest(String value) {
                copyOnWrite();
                instance.setDigest(value);
                return this;
            }

            /**
             * <code>string digest = 7;</code>
             */
            public final Builder clearDigest() {
                copyOnWrite();
                instance.clearDigest();
                return this;
            }

            /**
             * <code>string digest = 7;</code>
             */
            public final Builder setDigestBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDigestBytes(value);
                return this;
            }

            @Override
            public final String getDigestSign() {
                return instance.getDigestSign();
            }

            @Override
            public final ByteString getDigestSignBytes() {
                return instance.getDigestSignBytes();
            }

            public final Builder setDigestSign(String value) {
                copyOnWrite();
                instance.setDigestSign(value);
                return this;
            }

            public final Builder clearDigestSign() {
                copyOnWrite();
                instance.clearDigestSign();
                return this;
            }

            public final Builder setDigestSignBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDigestSignBytes(value);
                return this;
            }

            @Override
            public final String getExtInfo() {
                return instance.getExtInfo();
            }

            @Override
            public final ByteString getExtInfoBytes() {
                return instance.getExtInfoBytes();
            }

            public final Builder setExtInfo(String value) {
                copyOnWrite();
                instance.setExtInfo(value);
                return this;
            }

            public final Builder clearExtInfo() {
                copyOnWrite();
                instance.clearExtInfo();
                return this;
            }

            public final Builder setExtInfoBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setExtInfoBytes(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResourceRpcInfo();
                }
                // A non-null return reports the message as initialized. Every field here has a
                // default, so the check passes, matching the memoized value of 1 below.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are no repeated fields or sub-messages to freeze, so nothing is done here.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges other into this. A string counts as set only when it is non-empty, and
                // the size only when it is non-zero. An empty or zero value in other therefore
                // never overwrites a value held here.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResourceRpcInfo other = (ResourceRpcInfo) arg1;
                    this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !other.type_.isEmpty(), other.type_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                    this.identify_ = visitor.visitString(!this.identify_.isEmpty(), this.identify_, !other.identify_.isEmpty(), other.identify_);
                    this.downloadUrl_ = visitor.visitString(!this.downloadUrl_.isEmpty(), this.downloadUrl_, !other.downloadUrl_
                            .isEmpty(), other.downloadUrl_);
                    this.packageSize_ = visitor.visitLong(this.packageSize_ != 0L, this.packageSize_, other.packageSize_ != 0L, other.packageSize_);
                    this.digest_ = visitor.visitString(!this.digest_.isEmpty(), this.digest_, !other.digest_.isEmpty(), other.digest_);
                    this.digestSign_ = visitor.visitString(!this.digestSign_.isEmpty(), this.digestSign_, !other.digestSign_.isEmpty(),
                            other.digestSign_);
                    this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !other.extInfo_.isEmpty(), other.extInfo_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // arg1 is the extension registry, and a null one is refused even though this
                    // message reads no extensions.
                    if (arg1 == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                default: {
                                    // Unrecognised tags are kept in unknownFields and written back
                                    // out by writeTo. A false return ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // readTag returns 0 at the end of input, which ends the loop
                                // normally.
                                case 0: {
                                    done = true;
                                    break;
                                }
                                // A tag is the field number shifted left three bits plus the wire
                                // type. Field 1 as a length-delimited string is 1 << 3 | 2 = 10,
                                // and so on up to field 9 as 74. These tags must match the field
                                // numbers that writeTo passes to writeString.
                                case 10: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on invalid UTF-8, and the handler below catches it.
                                    this.type_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 18: {
                                    this.name_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 26: {
                                    this.version_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    this.identify_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    this.downloadUrl_ = input.readStringRequireUtf8();
                                    break;
                                }
                                // Field 6 is a varint, wire type 0, so its tag is 6 << 3 | 0 = 48.
                                // readUInt64 keeps all 64 bits, so a size above Long.MAX_VALUE
                                // comes back negative.
                                case 48: {

                                    this.packageSize_ = input.readUInt64();
                                    break;
                                }
                                case 58: {
                                    this.digest_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 66: {
                                    this.digestSign_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 74: {
                                    this.extInfo_ = input.readStringRequireUtf8();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the parse error in an unchecked exception so it can leave
                            // dynamicMethod, which declares no checked exceptions. The partly
                            // filled message is attached to it for the caller.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                }
                // When the read loop ends, MERGE_FROM_STREAM has no return of its own and falls
                // into this case. It therefore returns the default instance, and the parsed values
                // stay in this object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and the lock lets at most one be
                    // created.
                    if (PARSER == null) {
                        synchronized (ResourceRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ResourceRpcInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static ResourceRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResourceRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * The request message with wire fields 1 to 8: four strings, then four repeated nested
     * messages. Its setters and list mutators are private, so changes go through the Builder.
     */
    /**
     * Request message. The FIELD_NUMBER constants are the wire field numbers; fields 1 to 4 are
     * strings and fields 5 to 8 are repeated messages.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceDeliverQueryRequest extends
            GeneratedMessageLite<ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements
            ResourceDeliverQueryRequestOrBuilder {

        private static volatile Parser<ResourceDeliverQueryRequest> PARSER;
        /**
         * Shared prototype with every field empty. It is returned for GET_DEFAULT_INSTANCE and
         * seeds every Builder and the parser, so it must never be mutated.
         */
        /**
         * A single shared instance with all fields at their defaults. It serves as the prototype
         * for parsing and building.
         */
        /**
         * This initialiser sits before the static block below, and static initialisers run in
         * textual order. The instance therefore exists when makeImmutable runs on it, and moving
         * the block above this line would call it on null.
         */
        private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE;
        static {
            // The default instance must exist before any parse or newBuilder call, since they all
            // read DEFAULT_INSTANCE. Its field initializers leave every string "" and every list
            // empty.
            DEFAULT_INSTANCE = new ResourceDeliverQueryRequest();
        }

        private int bitField0_;
        public static final int SDKVERSION_FIELD_NUMBER = 1;
        /**
         * Strings start as "" and never null, so the isEmpty calls in VISIT need no null check.
         */
        // SDK版本
        private String sdkVersion_ = "";
        public static final int OSTYPE_FIELD_NUMBER = 2;
        // 操作系统
        private String osType_ = "";
        public static final int OSVERSION_FIELD_NUMBER = 3;
        // 系统版本
        private String osVersion_ = "";
        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        // 时间戳
        private String timestamp_ = "";
        public static final int RESINFOS_FIELD_NUMBER = 5;
        /**
         * Repeated fields start as the shared immutable empty list. Parsing swaps in a mutable
         * copy before the first add.
         */
        // 资源信息
        private Internal.ProtobufList<ResInfo> resInfos_ = emptyProtobufList();
        public static final int EXTRAS_FIELD_NUMBER = 6;
        // 扩展字段
        private Internal.ProtobufList<ExtraInfo> extras_ = emptyProtobufList();
        public static final int INFOLIST_FIELD_NUMBER = 7;
        // 执行器信息列表
        private Internal.ProtobufList<ActuatorReqInfo> infoList_ = emptyProtobufList();
        public static final int CONTEXTS_FIELD_NUMBER = 8;
        // 上下文信息列表
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();

        static {
            // Freezes the shared default so its lists cannot be changed through it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        @Override
        public final String getSdkVersion() {
            return this.sdkVersion_;
        }

        /**
         * Strings start empty, meaning unset. Lists start as the shared empty ProtobufList, which
         * is immutable, so adding to one needs a mutable copy first.
         */
        private ResourceDeliverQueryRequest() {
            this.sdkVersion_ = "";
            this.osType_ = "";
            this.osVersion_ = "";
            this.timestamp_ = "";
            this.resInfos_ = emptyProtobufList();
            this.extras_ = emptyProtobufList();
            this.infoList_ = emptyProtobufList();
            this.contexts_ = emptyProtobufList();
        }

        /**
         * <pre>
         * SDK版本
         * </pre>
         *
         * <code>string sdkVersion = 1;</code>
         */
        @Override
        public final ByteString getSdkVersionBytes() {
            // A new ByteString is encoded from the stored String on every call; the class keeps no
            // cached bytes.
            return ByteString.copyFromUtf8(sdkVersion_);
        }

        private void setSdkVersion(
                String value) {
            // A null is rejected here because a String field always holds a value; "" stands for
            // unset.
            if (value == null) {
                throw new NullPointerException();
            }
            sdkVersion_ = value;
        }

        private void clearSdkVersion() {

            // Resets to the default instance's value, the empty string, which writeTo then leaves
            // off the wire.
            sdkVersion_ = getDefaultInstance().getSdkVersion();
        }

        private void setSdkVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before the assignment, so the field
            // keeps its old value when the check throws.
            checkByteStringIsUtf8(value);
            sdkVersion_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 操作系统
         * </pre>
         *
         * <code>string osType = 2;</code>
         */
        @Override
        public final String getOsType() {
            return osType_;
        }

        /**
         * <pre>
         * 操作系统
         * </pre>
         *
         * <code>string osType = 2;</code>
         */
        @Override
        public final ByteString getOsTypeBytes() {
            return ByteString.copyFromUtf8(osType_);
        }

        private void setOsType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            osType_ = value;
        }

        private void clearOsType() {

            osType_ = getDefaultInstance().getOsType();
        }

        private void setOsTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            osType_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 系统版本
         * </pre>
         *
         * <code>string osVersion = 3;</code>
         */
        @Override
        public final String getOsVersion() {
            return osVersion_;
        }

        /**
         * <pre>
         * 系统版本
         * </pre>
         *
         * <code>string osVersion = 3;</code>
         */
        @Override
        public final ByteString getOsVersionBytes() {
            return ByteString.copyFromUtf8(osVersion_);
        }

        private void setOsVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            osVersion_ = value;
        }

        private void clearOsVersion() {

            osVersion_ = getDefaultInstance().getOsVersion();
        }

        private void setOsVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            osVersion_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>string timestamp = 4;</code>
         */
        @Override
        public final String getTimestamp() {
            return timestamp_;
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>string timestamp = 4;</code>
         */
        @Override
        public final ByteString getTimestampBytes() {
            return ByteString.copyFromUtf8(timestamp_);
        }

        private void setTimestamp(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            timestamp_ = value;
        }

        private void clearTimestamp() {

            timestamp_ = getDefaultInstance().getTimestamp();
        }

        private void setTimestampBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            timestamp_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public final List<ResInfo> getResInfosList() {
            // This returns the backing list itself, not a copy. A caller holding it sees later
            // in-place changes, but not a list swapped in by the copy step or by clear.
            return resInfos_;
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public final List<? extends ResInfoOrBuilder> getResInfosOrBuilderList() {
            return resInfos_;
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public final int getResInfosCount() {
            return resInfos_.size();
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public final ResInfo getResInfos(int index) {
            return resInfos_.get(index);
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public final ResInfoOrBuilder getResInfosOrBuilder(
                int index) {
            return resInfos_.get(index);
        }

        /**
         * Lists start as the shared empty list and may be immutable after a parse. This copies the
         * list before the first change, so the shared or parsed list is never altered in place.
         * Every mutator below calls this before touching resInfos_.
         */
        private void ensureResInfosIsMutable() {
            if (!resInfos_.isModifiable()) {
                resInfos_ =
                        GeneratedMessageLite.mutableCopy(resInfos_);
            }
        }

        private void setResInfos(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResInfosIsMutable();
            resInfos_.set(index, value);
        }

        /**
         * There is no null check on the builder; a null builder fails with a NullPointerException
         * when build is called. The index must already exist in the list, in the range [0, size).
         */
        private void setResInfos(
                int index, ResInfo.Builder builderForValue) {
            ensureResInfosIsMutable();
            resInfos_.set(index, builderForValue.build());
        }

        private void addResInfos(ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResInfosIsMutable();
            resInfos_.add(value);
        }

        /**
         * The index may be anywhere from 0 to size inclusive; elements at or after it move up by
         * one.
         */
        private void addResInfos(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResInfosIsMutable();
            resInfos_.add(index, value);
        }

        private void addResInfos(
                ResInfo.Builder builderForValue) {
            ensureResInfosIsMutable();
            resInfos_.add(builderForValue.build());
        }

        private void addResInfos(
                int index, ResInfo.Builder builderForValue) {
            ensureResInfosIsMutable();
            resInfos_.add(index, builderForValue.build());
        }

        /**
         * The copy step runs first so the bulk add never writes into the shared or parsed list.
         * The library call rejects null elements.
         */
        private void addAllResInfos(
                Iterable<? extends ResInfo> values) {
            ensureResInfosIsMutable();
            AbstractMessageLite.addAll(
                    values, resInfos_);
        }

        /**
         * Clearing swaps in the shared empty list instead of removing elements, so a list returned
         * earlier by getResInfosList keeps its old contents.
         */
        private void clearResInfos() {
            resInfos_ = emptyProtobufList();
        }

        /**
         * Later elements move down by one. An index outside [0, size) throws, per the List
         * contract.
         */
        private void removeResInfos(int index) {
            ensureResInfosIsMutable();
            resInfos_.remove(index);
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public final List<ExtraInfo> getExtrasList() {
            return extras_;
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public final List<? extends ExtraInfoOrBuilder> getExtrasOrBuilderList() {
            return extras_;
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public final int getExtrasCount() {
            return extras_.size();
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public final ExtraInfo getExtras(int index) {
            return extras_.get(index);
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public final ExtraInfoOrBuilder getExtrasOrBuilder(
                int index) {
            return extras_.get(index);
        }

        /**
         * Same copy-on-write rule as for resInfos_, applied to extras_.
         */
        private void ensureExtrasIsMutable() {
            if (!extras_.isModifiable()) {
                extras_ =
                        GeneratedMessageLite.mutableCopy(extras_);
            }
        }

        private void setExtras(
                int index, ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.set(index, value);
        }

        private void setExtras(
                int index, ExtraInfo.Builder builderForValue) {
            ensureExtrasIsMutable();
            extras_.set(index, builderForValue.build());
        }

        private void addExtras(ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.add(value);
        }

        private void addExtras(
                int index, ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.add(index, value);
        }

        private void addExtras(
                ExtraInfo.Builder builderForValue) {
            ensureExtrasIsMutable();
            extras_.add(builderForValue.build());
        }

        private void addExtras(
                int index, ExtraInfo.Builder builderForValue) {
            ensureExtrasIsMutable();
            extras_.add(index, builderForValue.build());
        }

        private void addAllExtras(
                Iterable<? extends ExtraInfo> values) {
            ensureExtrasIsMutable();
            AbstractMessageLite.addAll(
                    values, extras_);
        }

        /**
         * Clearing replaces the list rather than emptying it, as with resInfos_.
         */
        private void clearExtras() {
            extras_ = emptyProtobufList();
        }

        private void removeExtras(int index) {
            ensureExtrasIsMutable();
            extras_.remove(index);
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        @Override
        public final List<ActuatorReqInfo> getInfoListList() {
            return infoList_;
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        public final List<? extends ActuatorReqInfoOrBuilder> getInfoListOrBuilderList() {
            return infoList_;
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        @Override
        public final int getInfoListCount() {
            return infoList_.size();
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        @Override
        public final ActuatorReqInfo getInfoList(int index) {
            return infoList_.get(index);
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        public final ActuatorReqInfoOrBuilder getInfoListOrBuilder(
                int index) {
            return infoList_.get(index);
        }

        /**
         * Same copy-on-write rule as for resInfos_, applied to infoList_.
         */
        private void ensureInfoListIsMutable() {
            if (!infoList_.isModifiable()) {
                infoList_ =
                        GeneratedMessageLite.mutableCopy(infoList_);
            }
        }

        private void setInfoList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.set(index, value);
        }

        private void setInfoList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.set(index, builderForValue.build());
        }

        private void addInfoList(ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(value);
        }

        private void addInfoList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(index, value);
        }

        private void addInfoList(
                ActuatorReqInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(builderForValue.build());
        }

        private void addInfoList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(index, builderForValue.build());
        }

        private void addAllInfoList(
                Iterable<? extends ActuatorReqInfo> values) {
            ensureInfoListIsMutable();
            AbstractMessageLite.addAll(
                    values, infoList_);
        }

        /**
         * Clearing replaces the list rather than emptying it, as with resInfos_.
         */
        private void clearInfoList() {
            infoList_ = emptyProtobufList();
        }

        private void removeInfoList(int index) {
            ensureInfoListIsMutable();
            infoList_.remove(index);
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        @Override
        public final List<ContextInfo> getContextsList() {
            return contexts_;
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        public final List<? extends ContextInfoOrBuilder> getContextsOrBuilderList() {
            return contexts_;
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        @Override
        public final int getContextsCount() {
            return contexts_.size();
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        @Override
        public final ContextInfo getContexts(int index) {
            return contexts_.get(index);
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        public final ContextInfoOrBuilder getContextsOrBuilder(
                int index) {
            return contexts_.get(index);
        }

        /**
         * Same copy-on-write rule as for resInfos_, applied to contexts_.
         */
        private void ensureContextsIsMutable() {
            if (!contexts_.isModifiable()) {
                contexts_ =
                        GeneratedMessageLite.mutableCopy(contexts_);
            }
        }

        private void setContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.set(index, value);
        }

        private void setContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.set(index, builderForValue.build());
        }

        private void addContexts(ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(value);
        }

        private void addContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(index, value);
        }

        private void addContexts(
                ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(builderForValue.build());
        }

        private void addContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(index, builderForValue.build());
        }

        private void addAllContexts(
                Iterable<? extends ContextInfo> values) {
            ensureContextsIsMutable();
            AbstractMessageLite.addAll(
                    values, contexts_);
        }

        /**
         * Clearing replaces the list rather than emptying it, as with resInfos_.
         */
        private void clearContexts() {
            contexts_ = emptyProtobufList();
        }

        private void removeContexts(int index) {
            ensureContextsIsMutable();
            contexts_.remove(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Empty strings are skipped, so a field holding "" is absent on the wire and reads
            // back as "" again. Keep these conditions matching the ones in getSerializedSize, or
            // the computed size will not match the bytes written.
            if (!sdkVersion_.isEmpty()) {
                output.writeString(1, getSdkVersion());
            }
            if (!osType_.isEmpty()) {
                output.writeString(2, getOsType());
            }
            if (!osVersion_.isEmpty()) {
                output.writeString(3, getOsVersion());
            }
            if (!timestamp_.isEmpty()) {
                output.writeString(4, getTimestamp());
            }
            // Each element of a repeated field is written as its own length-delimited record with
            // the same field number, in list order. An empty list writes nothing.
            for (int i = 0; i < resInfos_.size(); i++) {
                output.writeMessage(5, resInfos_.get(i));
            }
            for (int i = 0; i < extras_.size(); i++) {
                output.writeMessage(6, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                output.writeMessage(7, infoList_.get(i));
            }
            for (int i = 0; i < contexts_.size(); i++) {
                output.writeMessage(8, contexts_.get(i));
            }
            // Unknown fields are written last, after every known field, so fields this class does
            // not declare but which were read by a parse are sent out again instead of being
            // dropped.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // The size is computed once and then read back from memoizedSerializedSize; -1 means
            // it has not been computed yet. Later calls do not walk the fields again.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Each non-empty string costs one tag byte plus a length varint plus its UTF-8 bytes.
            // For example, sdkVersion "1.0" adds 1 + 1 + 3 = 5 bytes.
            if (!sdkVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getSdkVersion());
            }
            if (!osType_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getOsType());
            }
            if (!osVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getOsVersion());
            }
            if (!timestamp_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getTimestamp());
            }
            // A nested message costs its tag, a varint holding its own serialized size, and that
            // size. The loops must visit the same lists and use the same field numbers as writeTo.
            for (int i = 0; i < resInfos_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, resInfos_.get(i));
            }
            for (int i = 0; i < extras_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(7, infoList_.get(i));
            }
            for (int i = 0; i < contexts_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(8, contexts_.get(i));
            }
            // Unknown fields are counted here because writeTo also appends them.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse overload starts from DEFAULT_INSTANCE as the type prototype. Malformed input
         * ends in InvalidProtocolBufferException instead of a partly filled message.
         */
        public static ResourceDeliverQueryRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResourceDeliverQueryRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResourceDeliverQueryRequest parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * This reads a varint length prefix, then exactly that many bytes, so several messages can
         * share one stream. It returns null if the stream is already at its end.
         */
        public static ResourceDeliverQueryRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ResourceDeliverQueryRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts from the default instance, with every string "" and every list empty.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * The builder starts with a copy of the prototype's field values, so later builder calls
         * leave the prototype unchanged.
         */
        public static Builder newBuilder(ResourceDeliverQueryRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        /**
         * Parses the bytes remaining in the buffer, using the same prototype as the other
         * overloads.
         */
        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Single entry point through which the lite runtime asks for construction, parsing,
            // merging, freezing and the parser. Each case answers one MethodToInvoke.
            switch (method) {
                // Returns a fresh empty message, not the shared default, so the caller may fill
                // it.
                case NEW_MUTABLE_INSTANCE:
                    return new ResourceDeliverQueryRequest();
                // Any non-null result counts as initialized. Nothing is checked here, so the check
                // always passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Strings are already immutable, so only the four lists need freezing. Afterwards,
                // any code that adds to a list must first replace it with a mutable copy, as the
                // parse cases do.
                case MAKE_IMMUTABLE:
                    this.resInfos_.makeImmutable();
                    this.extras_.makeImmutable();
                    this.infoList_.makeImmutable();
                    this.contexts_.makeImmutable();
                    return null;
                // The Builder is created here because its constructor is private.
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // Presence of a string is judged by non-emptiness. With the merge visitor, an
                    // empty string in other therefore never overwrites a value here, and a merge
                    // cannot reset a field to empty. Lists are combined by visitList.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ResourceDeliverQueryRequest other = (ResourceDeliverQueryRequest) arg1;
                    this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    this.osType_ = visitor.visitString(!this.osType_.isEmpty(), this.osType_, !other.osType_.isEmpty(), other.osType_);
                    this.osVersion_ = visitor.visitString(!this.osVersion_.isEmpty(), this.osVersion_, !other.osVersion_.isEmpty(), other.osVersion_);
                    this.timestamp_ = visitor.visitString(!this.timestamp_.isEmpty(), this.timestamp_, !other.timestamp_.isEmpty(), other.timestamp_);
                    this.resInfos_ = visitor.visitList(this.resInfos_, other.resInfos_);
                    this.extras_ = visitor.visitList(this.extras_, other.extras_);
                    this.infoList_ = visitor.visitList(this.infoList_, other.infoList_);
                    this.contexts_ = visitor.visitList(this.contexts_, other.contexts_);
                    // bitField0_ is OR-ed in only for a merge; any other visitor leaves it as it
                    // is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                        return this;
                    }
                    return this;
                // Reads fields into this mutable instance in place. The parsed values live here,
                // not in whatever the case finally returns.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg1;
                    // The registry is only handed on to nested messages, but a null one is refused
                    // before any bytes are read.
                    if (extensions == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag packs a field number and a wire type as (field << 3) |
                            // type. All eight fields here are length-delimited (type 2), so field
                            // 1 reads as 1*8+2 = 10 and field 8 as 8*8+2 = 66. Changing a field
                            // number or type means changing these case labels.
                            int heavyTag = input.readTag();
                            switch (heavyTag) {
                                // readTag gives 0 only at the end of the input or of the current
                                // length limit. That is the normal way out of the loop.
                                case 0:
                                    done = true;
                                    break;
                                // A string field that appears more than once keeps the last value
                                // read. readStringRequireUtf8 rejects malformed UTF-8 by throwing
                                // InvalidProtocolBufferException.
                                case 10:
                                    this.sdkVersion_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.osType_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.osVersion_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.timestamp_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    // The list may still be the shared empty list or one frozen by
                                    // MAKE_IMMUTABLE, so it is copied before the first add. Later
                                    // entries in the same parse reuse that copy. Entries are
                                    // appended in wire order, so repeated occurrences accumulate
                                    // rather than replace.
                                    if (!this.resInfos_.isModifiable()) {
                                        this.resInfos_ = GeneratedMessageLite.mutableCopy(this.resInfos_);
                                    }
                                    this.resInfos_.add(input.readMessage(ResInfo.parser(), extensions));
                                    break;
                                case 50:
                                    if (!this.extras_.isModifiable()) {
                                        this.extras_ = GeneratedMessageLite.mutableCopy(this.extras_);
                                    }
                                    this.extras_.add(input.readMessage(ExtraInfo.parser(), extensions));
                                    break;
                                case 58:
                                    if (!this.infoList_.isModifiable()) {
                                        this.infoList_ = GeneratedMessageLite.mutableCopy(this.infoList_);
                                    }
                                    this.infoList_.add(input.readMessage(ActuatorReqInfo.parser(), extensions));
                                    break;
                                case 66:
                                    if (!this.contexts_.isModifiable()) {
                                        this.contexts_ = GeneratedMessageLite.mutableCopy(this.contexts_);
                                    }
                                    this.contexts_.add(input.readMessage(ContextInfo.parser(), extensions));
                                    break;
                                // parseUnknownField keeps fields it does not recognise so they can
                                // be written out again. A false result (an end-group tag) stops
                                // parsing this message.
                                default:
                                    if (!parseUnknownField(heavyTag, input)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Parsing finished: fall through and return the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser. The lock ensures only one parser is
                    // ever assigned.
                    if (PARSER == null) {
                        synchronized (ResourceDeliverQueryRequest.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Initialization never depends on content, so the memoized value is always 1 and a
                // request to store a new one is ignored.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    // Any operation not listed here is refused rather than given a silent default.
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Returns the same instance on every call. It has all fields empty and is shared, so it
         * must not be changed.
         */
        public static ResourceDeliverQueryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through GET_PARSER, so the parser is created on first use and then shared.
         */
        public static Parser<ResourceDeliverQueryRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
        public static final class Builder extends GeneratedMessageLite.Builder<ResourceDeliverQueryRequest, Builder> implements ResourceDeliverQueryRequestOrBuilder {
            /**
             * Starts from the empty default instance. Outside code cannot construct it directly.
             */
            private Builder() {
                super(ResourceDeliverQueryRequest.DEFAULT_INSTANCE);
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getSdkVersion() {
                return ((ResourceDeliverQueryRequest) this.instance).getSdkVersion();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getSdkVersionBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getSdkVersionBytes();
            }

            /**
             * copyOnWrite must stay ahead of the write. Without it the change would land in an
             * instance that build() may already have handed out.
             */
            public final Builder setSdkVersion(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setSdkVersion(value);
                return this;
            }

            public final Builder clearSdkVersion() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearSdkVersion();
                return this;
            }

            public final Builder setSdkVersionBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setSdkVersionBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getOsType() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsType();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getOsTypeBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsTypeBytes();
            }

            public final Builder setOsType(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsType(value);
                return this;
            }

            public final Builder clearOsType() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearOsType();
                return this;
            }

            public final Builder setOsTypeBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsTypeBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getOsVersion() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsVersion();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getOsVersionBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsVersionBytes();
            }

            public final Builder setOsVersion(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsVersion(value);
                return this;
            }

            public final Builder clearOsVersion() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearOsVersion();
                return this;
            }

            public final Builder setOsVersionBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsVersionBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getTimestamp() {
                return ((ResourceDeliverQueryRequest) this.instance).getTimestamp();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getTimestampBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getTimestampBytes();
            }

            public final Builder setTimestamp(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setTimestamp(value);
                return this;
            }

            public final Builder clearTimestamp() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearTimestamp();
                return this;
            }

            public final Builder setTimestampBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setTimestampBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ResInfo> getResInfosList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getResInfosList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getResInfosCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getResInfosCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ResInfo getResInfos(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getResInfos(index);
            }

            public final Builder setResInfos(int index, ResInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setResInfos(index, value);
                return this;
            }

            public final Builder setResInfos(int index, ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setResInfos(index, builderForValue);
                return this;
            }

            /**
             * Appends to the end. As with every mutator here, copyOnWrite comes first.
             */
            public final Builder addResInfos(ResInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(value);
                return this;
            }

            public final Builder addResInfos(int index, ResInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(index, value);
                return this;
            }

            public final Builder addResInfos(ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(builderForValue);
                return this;
            }

            public final Builder addResInfos(int index, ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(index, builderForValue);
                return this;
            }

            public final Builder addAllResInfos(Iterable<? extends ResInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllResInfos(values);
                return this;
            }

            /**
             * Empties the list in the builder's copy only. Messages already built keep their
             * entries.
             */
            public final Builder clearResInfos() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearResInfos();
                return this;
            }

            public final Builder removeResInfos(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeResInfos(index);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ExtraInfo> getExtrasList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getExtrasList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getExtrasCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getExtrasCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ExtraInfo getExtras(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getExtras(index);
            }

            public final Builder setExtras(int index, ExtraInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setExtras(index, value);
                return this;
            }

            public final Builder setExtras(int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setExtras(index, builderForValue);
                return this;
            }

            public final Builder addExtras(ExtraInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(value);
                return this;
            }

            public final Builder addExtras(int index, ExtraInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(index, value);
                return this;
            }

            public final Builder addExtras(ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(builderForValue);
                return this;
            }

            public final Builder addExtras(int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(index, builderForValue);
                return this;
            }

            public final Builder addAllExtras(Iterable<? extends ExtraInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllExtras(values);
                return this;
            }

            public final Builder clearExtras() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearExtras();
                return this;
            }

            public final Builder removeExtras(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeExtras(index);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ActuatorReqInfo> getInfoListList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getInfoListList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getInfoListCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getInfoListCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ActuatorReqInfo getInfoList(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getInfoList(index);
            }

            public final Builder setInfoList(int index, ActuatorReqInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setInfoList(index, value);
                return this;
            }

            public final Builder setInfoList(int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setInfoList(index, builderForValue);
                return this;
            }

            public final Builder addInfoList(ActuatorReqInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(value);
                return this;
            }

            public final Builder addInfoList(int index, ActuatorReqInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(index, value);
                return this;
            }

            public final Builder addInfoList(ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(builderForValue);
                return this;
            }

            public final Builder addInfoList(int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(index, builderForValue);
                return this;
            }

            public final Builder addAllInfoList(Iterable<? extends ActuatorReqInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllInfoList(values);
                return this;
            }

            public final Builder clearInfoList() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearInfoList();
                return this;
            }

            public final Builder removeInfoList(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeInfoList(index);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ContextInfo> getContextsList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getContextsList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getContextsCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getContextsCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ContextInfo getContexts(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getContexts(index);
            }

            public final Builder setContexts(int index, ContextInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setContexts(index, value);
                return this;
            }

            public final Builder setContexts(int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setContexts(index, builderForValue);
                return this;
            }

            public final Builder addContexts(ContextInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(value);
                return this;
            }

            public final Builder addContexts(int index, ContextInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(index, value);
                return this;
            }

            public final Builder addContexts(ContextInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(builderForValue);
                return this;
            }

            public final Builder addContexts(int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(index, builderForValue);
                return this;
            }

            public final Builder addAllContexts(Iterable<? extends ContextInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllContexts(values);
                return this;
            }

            public final Builder clearContexts() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearContexts();
                return this;
            }

            public final Builder removeContexts(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeContexts(index);
                return this;
            }
        }
    }

  /**
   * This is a read-only view shared by ActuatorReqInfo and its Builder. Callers can read fields
   * without knowing which of the two they hold.
   */
    /**
     * Read view of an actuator entry: two strings plus a repeated list of ResInfo entries.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorReqInfoOrBuilder extends MessageLiteOrBuilder {
    /**
     * <code>string actuatorId = 1;</code>
     * @return The actuatorId.
     */
        String getActuatorId();

    /**
     * <code>string actuatorId = 1;</code>
     * @return The bytes for actuatorId.
     */
        /**
         * The UTF-8 encoded form of getActuatorId.
         */
        ByteString getActuatorIdBytes();

    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The actuatorVersion.
     */
        String getActuatorVersion();

    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The bytes for actuatorVersion.
     */
        ByteString getActuatorVersionBytes();

    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
        /**
         * The index must lie in [0, getIndexInfoListCount()).
         */
        ResInfo getIndexInfoList(int index);

    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
        int getIndexInfoListCount();

    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
        List<ResInfo> getIndexInfoListList();
    }

    /**
     * Read-only view shared by ContextInfo and its Builder, so code that only reads key and value
     * can take either.
     */
    /**
     * Read view of one key/value pair carried in the request's contexts list.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ContextInfoOrBuilder extends MessageLiteOrBuilder {
        /**
         * <code>string key = 1;</code>
         */
        String getKey();

        /**
         * <code>string key = 1;</code>
         */
        ByteString getKeyBytes();

        /**
         * <code>string value = 2;</code>
         */
        String getValue();

        /**
         * <code>string value = 2;</code>
         */
        ByteString getValueBytes();
    }

  /**
   * This is a read-only view of the identify and version strings, shared by a message and its
   * builder.
   */
    /**
     * Read view of one resource entry: an identifier string and a version string.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResInfoOrBuilder extends MessageLiteOrBuilder {
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
    /**
     * @return The identify.
     */
        String getIdentify();

        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
    /**
     * @return The bytes for identify.
     */
        ByteString getIdentifyBytes();

        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
    /**
     * @return The version.
     */
        String getVersion();

        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
    /**
     * @return The bytes for version.
     */
        ByteString getVersionBytes();
    }

    /**
     * Read view of one key/value pair carried in the request's extras list.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ExtraInfoOrBuilder extends MessageLiteOrBuilder {
        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
    public interface ResourceDeliverQueryRequestOrBuilder extends MessageLiteOrBuilder {
        ContextInfo getContexts(int i);

        int getContextsCount();

        List<ContextInfo> getContextsList();

        ExtraInfo getExtras(int i);

        int getExtrasCount();

        List<ExtraInfo> getExtrasList();

        ActuatorReqInfo getInfoList(int i);

        int getInfoListCount();

        List<ActuatorReqInfo> getInfoListList();

        String getOsType();

        /**
         * The ByteString getters return the UTF-8 bytes of the same value as the matching String
         * getter.
         */
        ByteString getOsTypeBytes();

        String getOsVersion();

        ByteString getOsVersionBytes();

        ResInfo getResInfos(int i);

        int getResInfosCount();

        List<ResInfo> getResInfosList();

        String getSdkVersion();

        ByteString getSdkVersionBytes();

        String getTimestamp();

        ByteString getTimestampBytes();
    }
  /**
   * This message carries an actuator id, an actuator version and a repeated list of ResInfo. It
   * cannot be changed once built. Changes go through Builder.
   */
  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public static final class ActuatorReqInfo extends
      com.google.protobuf.GeneratedMessageLite<
          ActuatorReqInfo, ActuatorReqInfo.Builder> implements
      ActuatorReqInfoOrBuilder {
    /**
     * Fields start as "" and an empty list, never null. writeTo and getSerializedSize call isEmpty
     * and size on them with no null check.
     */
    private ActuatorReqInfo() {
      actuatorId_ = "";
      actuatorVersion_ = "";
      indexInfoList_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int ACTUATORID_FIELD_NUMBER = 1;
    private String actuatorId_;
    /**
     * <code>string actuatorId = 1;</code>
     * @return The actuatorId.
     */
    @Override
    public final String getActuatorId() {
      return actuatorId_;
    }
    /**
     * <code>string actuatorId = 1;</code>
     * @return The bytes for actuatorId.
     */
    @Override
    public final com.google.protobuf.ByteString
        getActuatorIdBytes() {
      // Each call encodes the string again into a new ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(actuatorId_);
    }
    /**
     * <code>string actuatorId = 1;</code>
     * @param value The actuatorId to set.
     */
    private void setActuatorId(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      actuatorId_ = value;
    }
    /**
     * <code>string actuatorId = 1;</code>
     */
    private void clearActuatorId() {

      // This resets the field to the default instance's value, which is "".
      actuatorId_ = getDefaultInstance().getActuatorId();
    }
    /**
     * <code>string actuatorId = 1;</code>
     * @param value The bytes for actuatorId to set.
     */
    private void setActuatorIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 throws here, before assignment, so the field keeps its old value.
      checkByteStringIsUtf8(value);
      actuatorId_ = value.toStringUtf8();
    }

    public static final int ACTUATORVERSION_FIELD_NUMBER = 2;
    private String actuatorVersion_;
    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The actuatorVersion.
     */
    @Override
    public final String getActuatorVersion() {
      return actuatorVersion_;
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The bytes for actuatorVersion.
     */
    @Override
    public final com.google.protobuf.ByteString
        getActuatorVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(actuatorVersion_);
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     * @param value The actuatorVersion to set.
     */
    private void setActuatorVersion(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      actuatorVersion_ = value;
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     */
    private void clearActuatorVersion() {

      actuatorVersion_ = getDefaultInstance().getActuatorVersion();
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     * @param value The bytes for actuatorVersion to set.
     */
    private void setActuatorVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      actuatorVersion_ = value.toStringUtf8();
    }

    public static final int INDEXINFOLIST_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList<ResInfo> indexInfoList_;
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    @Override
    public final List<ResInfo> getIndexInfoListList() {
      // The list is returned as it is, with no wrapping. Once the message is built, the list has
      // been frozen by MAKE_IMMUTABLE.
      return indexInfoList_;
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    public final List<? extends ResInfoOrBuilder>
        getIndexInfoListOrBuilderList() {
      return indexInfoList_;
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    @Override
    public final int getIndexInfoListCount() {
      return indexInfoList_.size();
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    @Override
    public final ResInfo getIndexInfoList(int index) {
      // An index outside 0..size-1 throws IndexOutOfBoundsException.
      return indexInfoList_.get(index);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    public final ResInfoOrBuilder getIndexInfoListOrBuilder(
        int index) {
      return indexInfoList_.get(index);
    }
    /**
     * The list is copied on the first write, because the current list may be frozen or shared with
     * the default instance.
     */
    private void ensureIndexInfoListIsMutable() {
      if (!indexInfoList_.isModifiable()) {
        indexInfoList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(indexInfoList_);
       }
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void setIndexInfoList(
        int index, ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIndexInfoListIsMutable();
      indexInfoList_.set(index, value);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void setIndexInfoList(
        int index, ResInfo.Builder builderForValue) {
      ensureIndexInfoListIsMutable();
      // The builder is built at call time. Later changes to that builder do not reach this list.
      indexInfoList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIndexInfoListIsMutable();
      indexInfoList_.add(value);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(
        int index, ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIndexInfoListIsMutable();
      // The index may range from 0 to size. Inserting at size appends.
      indexInfoList_.add(index, value);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(
        ResInfo.Builder builderForValue) {
      ensureIndexInfoListIsMutable();
      indexInfoList_.add(builderForValue.build());
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(
        int index, ResInfo.Builder builderForValue) {
      ensureIndexInfoListIsMutable();
      indexInfoList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addAllIndexInfoList(
        Iterable<? extends ResInfo> values) {
      ensureIndexInfoListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, indexInfoList_);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void clearIndexInfoList() {
      // The list is replaced instead of emptied in place, so no mutable copy is needed.
      indexInfoList_ = emptyProtobufList();
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void removeIndexInfoList(int index) {
      ensureIndexInfoListIsMutable();
      indexInfoList_.remove(index);
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Empty strings are the proto3 default and are not written. On the wire, an empty value and
      // an unset value look the same.
      if (!actuatorId_.isEmpty()) {
        output.writeString(1, getActuatorId());
      }
      if (!actuatorVersion_.isEmpty()) {
        output.writeString(2, getActuatorVersion());
      }
      // Each element is written as its own field-3 record, in list order. An empty list writes
      // nothing.
      for (int i = 0; i < indexInfoList_.size(); i++) {
        output.writeMessage(3, indexInfoList_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. The cached value stays valid
      // because the setters are private, and Builder calls copyOnWrite before reaching them.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!actuatorId_.isEmpty()) {
        // An actuatorId of "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getActuatorId());
      }
      if (!actuatorVersion_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getActuatorVersion());
      }
      for (int i = 0; i < indexInfoList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, indexInfoList_.get(i));
      }
      // Unknown fields are counted too, so the size matches what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ActuatorReqInfo parseFrom(
        ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ActuatorReqInfo parseFrom(
        ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ActuatorReqInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ActuatorReqInfo parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The message is preceded by a varint length, which is read first.
     */
    public static ActuatorReqInfo parseDelimitedFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ActuatorReqInfo parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * The new builder starts with the prototype's field values.
     */
    public static Builder newBuilder(ActuatorReqInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Each mutator copies the instance when needed, then delegates to the instance's private
     * setter, and returns this so calls can be chained.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ActuatorReqInfo, Builder> implements
        ActuatorReqInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string actuatorId = 1;</code>
       * @return The actuatorId.
       */
      @Override
      public final String getActuatorId() {
        return instance.getActuatorId();
      }
      /**
       * <code>string actuatorId = 1;</code>
       * @return The bytes for actuatorId.
       */
      @Override
      public final com.google.protobuf.ByteString
          getActuatorIdBytes() {
        return instance.getActuatorIdBytes();
      }
      /**
       * <code>string actuatorId = 1;</code>
       * @param value The actuatorId to set.
       */
      public final Builder setActuatorId(
          String value) {
        // A built message is copied before the change, so messages already handed out stay
        // unchanged.
        copyOnWrite();
        instance.setActuatorId(value);
        return this;
      }
      /**
       * <code>string actuatorId = 1;</code>
       */
      public final Builder clearActuatorId() {
        copyOnWrite();
        instance.clearActuatorId();
        return this;
      }
      /**
       * <code>string actuatorId = 1;</code>
       * @param value The bytes for actuatorId to set.
       */
      public final Builder setActuatorIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setActuatorIdBytes(value);
        return this;
      }

      /**
       * <code>string actuatorVersion = 2;</code>
       * @return The actuatorVersion.
       */
      @Override
      public final String getActuatorVersion() {
        return instance.getActuatorVersion();
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       * @return The bytes for actuatorVersion.
       */
      @Override
      public final com.google.protobuf.ByteString
          getActuatorVersionBytes() {
        return instance.getActuatorVersionBytes();
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       * @param value The actuatorVersion to set.
       */
      public final Builder setActuatorVersion(
          String value) {
        copyOnWrite();
        instance.setActuatorVersion(value);
        return this;
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       */
      public final Builder clearActuatorVersion() {
        copyOnWrite();
        instance.clearActuatorVersion();
        return this;
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       * @param value The bytes for actuatorVersion to set.
       */
      public final Builder setActuatorVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setActuatorVersionBytes(value);
        return this;
      }

      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      @Override
      public final List<ResInfo> getIndexInfoListList() {
        // The view is read-only, so callers cannot change the list without going through
        // copyOnWrite.
        return Collections.unmodifiableList(
            instance.getIndexInfoListList());
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      @Override
      public final int getIndexInfoListCount() {
        return instance.getIndexInfoListCount();
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      @Override
      public final ResInfo getIndexInfoList(int index) {
        return instance.getIndexInfoList(index);
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder setIndexInfoList(
          int index, ResInfo value) {
        copyOnWrite();
        instance.setIndexInfoList(index, value);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder setIndexInfoList(
          int index, ResInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setIndexInfoList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(ResInfo value) {
        copyOnWrite();
        instance.addIndexInfoList(value);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(
          int index, ResInfo value) {
        copyOnWrite();
        instance.addIndexInfoList(index, value);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(
          ResInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addIndexInfoList(builderForValue);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(
          int index, ResInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addIndexInfoList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addAllIndexInfoList(
          Iterable<? extends ResInfo> values) {
        copyOnWrite();
        instance.addAllIndexInfoList(values);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder clearIndexInfoList() {
        copyOnWrite();
        instance.clearIndexInfoList();
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder removeIndexInfoList(int index) {
        copyOnWrite();
        instance.removeIndexInfoList(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ActuatorReqInfo();
        }
        case IS_INITIALIZED: {
          // The message has no required fields, so it always reports as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only the list needs freezing, because String fields are already immutable.
          indexInfoList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ActuatorReqInfo other = (ActuatorReqInfo) arg1;
          // A string counts as present only when it is non-empty. In a merge, a non-empty value
          // from other replaces this one, and an empty one leaves it unchanged.
          actuatorId_ = visitor.visitString(!actuatorId_.isEmpty(), actuatorId_,
              !other.actuatorId_.isEmpty(), other.actuatorId_);
          actuatorVersion_ = visitor.visitString(!actuatorVersion_.isEmpty(), actuatorVersion_,
              !other.actuatorVersion_.isEmpty(), other.actuatorVersion_);
          // In a merge, other's entries are added after this message's entries.
          indexInfoList_ = visitor.visitList(indexInfoList_, other.indexInfoList_);
          // Presence bits are combined only when merging. Other visitors leave bitField0_ as it
          // is.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // A registry is required even when the message has no extensions.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 means the input has ended, so the loop stops here.
                case 0:
                  done = true;
                  break;
                // Each tag packs the field number and the wire type as (field << 3) | type.
                // Length-delimited data is type 2, so field 1 gives (1 << 3) | 2 = 10, field 2
                // gives 18 and field 3 gives 26. Renumbering a field changes these constants.
                case 10: {
                  // Input that is not valid UTF-8 makes this throw, so a string field never holds
                  // malformed text.
                  String s = input.readStringRequireUtf8();

                  actuatorId_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  actuatorVersion_ = s;
                  break;
                }
                case 26: {
                  // The list may be the shared empty list or a frozen one. It is copied before the
                  // first append, so the default instance is never changed.
                  if (!indexInfoList_.isModifiable()) {
                    indexInfoList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(indexInfoList_);
                  }
                  indexInfoList_.add(
                      input.readMessage(ResInfo.parser(), extensionRegistry));
                  break;
                }
                default: {
                  // Fields with other tags are kept as unknown fields and written back out by
                  // writeTo. When parseUnknownField returns false, an end-group tag was read, and
                  // the loop stops.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The message filled in so far is attached to the exception, and the exception is
            // wrapped so it can leave dynamicMethod. The caller unwraps it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // after merging, falls through to return the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created lazily with double-checked locking. PARSER is volatile, so a
          // thread that sees it as non-null sees a fully built parser.
          if (PARSER == null) {            synchronized (ActuatorReqInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ActuatorReqInfo>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // The message always counts as initialized, so the cached flag is always 1.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // Nothing is stored, because the answer never changes.
          return null;
        }
      }
      // Any method kind not handled above is rejected.
      throw new UnsupportedOperationException();
    }


    private static final ActuatorReqInfo DEFAULT_INSTANCE;
    static {
      // Every builder and parser starts from this shared instance, and every clear method resets
      // to it. It is made immutable before anyone else can reach it.
      DEFAULT_INSTANCE = new ActuatorReqInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ActuatorReqInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ActuatorReqInfo> PARSER;

    public static com.google.protobuf.Parser<ActuatorReqInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
    /**
     * <pre>
     * ContextInfo
     * </pre>
     *
     * Protobuf type {@code ContextInfo}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public  static final class ContextInfo extends
            GeneratedMessageLite<
                    ContextInfo, ContextInfo.Builder> implements
            ContextInfoOrBuilder {
        /**
         * This is a key/value string pair. Both fields start as "" rather than null, and every
         * writer keeps them non-null, so the isEmpty() checks in writeTo, getSerializedSize and
         * VISIT never meet null.
         */
        private ContextInfo() {
            key_ = "";
            value_ = "";
        }
        /**
         * This must match tag 10 in MERGE_FROM_STREAM and the number passed in writeTo. Changing
         * it breaks reading of bytes written before the change.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private String key_;
        /**
         * <code>string key = 1;</code>
         */
        @Override
        public final String getKey() {
            return key_;
        }
        /**
         * <code>string key = 1;</code>
         */
        @Override
        public final ByteString getKeyBytes() {
            // A fresh UTF-8 ByteString is built on every call and nothing is cached, so callers in
            // a loop should keep the result.
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKey(
                String value) {
            // Null is refused, because the empty string is what stands for unset. Use clearKey()
            // to unset.
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
        }
        /**
         * <code>string key = 1;</code>
         */
        private void clearKey() {

            // This resets to the default instance's value, which the constructor sets to "".
            key_ = getDefaultInstance().getKey();
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKeyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Byte strings that are not valid UTF-8 are rejected before anything is stored, so a
            // failed call leaves key_ unchanged.
            checkByteStringIsUtf8(value);

            key_ = value.toStringUtf8();
        }

        public static final int VALUE_FIELD_NUMBER = 2;
        private String value_;
        /**
         * <code>string value = 2;</code>
         */
        @Override
        public final String getValue() {
            return value_;
        }
        /**
         * <code>string value = 2;</code>
         */
        @Override
        public final ByteString getValueBytes() {
            return ByteString.copyFromUtf8(value_);
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValue(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            value_ = value;
        }
        /**
         * <code>string value = 2;</code>
         */
        private void clearValue() {

            value_ = getDefaultInstance().getValue();
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValueBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            value_ = value.toStringUtf8();
        }

        /**
         * Fields go out in field-number order, then any unknown fields kept from parsing, so data
         * this class does not know survives a read-then-write. An empty string is not written at
         * all, and a reader gets "" back, the same value.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size is not computed yet. Caching is sound only because a
            // built message is not changed afterwards: every mutation goes through a Builder that
            // copies first.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // This must skip exactly what writeTo skips, or the size and the written bytes
            // disagree. Example: key "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in
            // all.
            if (!key_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getKey());
            }
            if (!value_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands off to the library with DEFAULT_INSTANCE as the type
         * template. Malformed input surfaces as InvalidProtocolBufferException.
         */
        public static ContextInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ContextInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ContextInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ContextInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ContextInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * This expects a varint length before the message bytes, so several messages can share one
         * stream.
         */
        public static ContextInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ContextInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ContextInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ContextInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This starts from the empty default; the second form starts from a copy of the
         * prototype's fields.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ContextInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * ContextInfo
         * </pre>
         *
         * Protobuf type {@code ContextInfo}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public  static final class Builder extends
                GeneratedMessageLite.Builder<
                        ContextInfo, Builder> implements
                ContextInfoOrBuilder {
            /**
             * Construct using
             * com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ContextInfo.newBuilder()
             */
            private Builder() {
                // The builder starts on the shared immutable default. Nothing is written to that
                // default because every setter calls copyOnWrite() first.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string key = 1;</code>
             */
            @Override
            public final String getKey() {
                return instance.getKey();
            }
            /**
             * <code>string key = 1;</code>
             */
            @Override
            public final ByteString getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder setKey(String value) {
                // This must come before the mutation. It swaps in a private copy, so a message
                // already returned by build() does not change under its holder.
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>string value = 2;</code>
             */
            @Override
            public final String getValue() {
                return instance.getValue();
            }
            /**
             * <code>string value = 2;</code>
             */
            @Override
            public final ByteString getValueBytes() {
                return instance.getValueBytes();
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder setValue(String value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder setValueBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ContextInfo();
                }
                // No field is required, so this message is always initialized; a non-null return
                // reports that.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There is nothing to freeze, because the only fields are Strings, which are
                // already immutable.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // This is the merge step. For each field, a non-empty value in other replaces this
                // one and an empty one leaves it as is, so a merge never clears a field.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ContextInfo other = (ContextInfo) arg1;
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                            !other.key_.isEmpty(), other.key_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                            !other.value_.isEmpty(), other.value_);
                    MergeFromVisitor
                            mergeVisitor = MergeFromVisitor.INSTANCE;

                    return this;
                }
                // This reads tag by tag into a mutable instance. A field that appears twice keeps
                // the last value read.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A null registry is refused before any byte is read.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input.
                                case 0:
                                    done = true;
                                    break;
                                // Unknown fields are kept so writeTo can emit them again. A false
                                // return means an end-group tag, which also ends this message.
                                // Java matches cases by value, so listing default first does not
                                // hide cases 10 and 18.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a
                                // length-delimited string. Invalid UTF-8 fails the whole parse
                                // rather than storing a damaged key.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    key_ = s;
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2).
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    value_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Checked exceptions cannot leave dynamicMethod, so they are wrapped. The
                        // partly read message is attached so the caller can see what was read
                        // before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first turned into InvalidProtocolBufferException,
                        // so callers unwrap only one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // MERGE_FROM_STREAM also falls through into this case when its loop ends, so a
                // stream merge returns the default instance while the merged data stays in this
                // instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // This is double-checked lazy creation. PARSER is volatile so another thread never
                // sees a half-built parser, and at most one parser is created.
                case GET_PARSER: {
                    if (PARSER == null) {    synchronized (ContextInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ContextInfo>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                // This is always 1: with no required fields the initialized state never changes,
                // so the set case has nothing to record.
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * This is the shared, immutable empty message. Builders start from it and parsing uses it
         * as the type template, so it must never be mutated.
         */
        private static final ContextInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ContextInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ContextInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ContextInfo> PARSER;

        public static Parser<ContextInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    /**
     * <pre>
     * ResInfo
     * </pre>
     *
     * Protobuf type {@code ResInfo}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public  static final class ResInfo extends
            GeneratedMessageLite<
                    ResInfo, ResInfo.Builder> implements
            ResInfoOrBuilder {
        /**
         * A resource identifier and version pair. Both start as "" and stay non-null, so an unset
         * identify or version reads as "", the same as one set to empty.
         */
        private ResInfo() {
            identify_ = "";
            version_ = "";
        }
        /**
         * Field numbers are part of the wire format. Tags 10 and 18 in MERGE_FROM_STREAM and the
         * numbers in writeTo must agree with these.
         */
        public static final int IDENTIFY_FIELD_NUMBER = 1;
        private String identify_;
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        @Override
        public final String getIdentify() {
            return identify_;
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        @Override
        public final ByteString getIdentifyBytes() {
            return ByteString.copyFromUtf8(identify_);
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        private void setIdentify(
                String value) {
            // Null is refused; clearIdentify() is the way to unset.
            if (value == null) {
                throw new NullPointerException();
            }

            identify_ = value;
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        private void clearIdentify() {

            identify_ = getDefaultInstance().getIdentify();
        }
        /**
         * <pre>
         * 资源标识符
         * </pre>
         *
         * <code>string identify = 1;</code>
         */
        private void setIdentifyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 throws before the assignment, leaving identify_ unchanged.
            checkByteStringIsUtf8(value);

            identify_ = value.toStringUtf8();
        }

        public static final int VERSION_FIELD_NUMBER = 2;
        private String version_;
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        @Override
        public final String getVersion() {
            return version_;
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        @Override
        public final ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        private void setVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <pre>
         * 版本号
         * </pre>
         *
         * <code>string version = 2;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();
        }

        /**
         * The same order and empty-skipping rule as ContextInfo apply: identify, then version,
         * then unknown fields. Example: version "1.0" is written as tag 18, length 3, then 3
         * bytes.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!identify_.isEmpty()) {
                output.writeString(1, getIdentify());
            }
            if (!version_.isEmpty()) {
                output.writeString(2, getVersion());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // This must skip exactly what writeTo skips. With identify "" and version "1.0" the
            // size is 1 + 1 + 3 = 5 bytes, cached for later calls.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!identify_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getIdentify());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getVersion());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ResInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ResInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ResInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ResInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <pre>
         * ResInfo
         * </pre>
         *
         * Protobuf type {@code ResInfo}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public  static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResInfo, Builder> implements
                ResInfoOrBuilder {
            /**
             * Construct using
             * com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResInfo.newBuilder()
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            @Override
            public final String getIdentify() {
                return instance.getIdentify();
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            @Override
            public final ByteString getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentify(String value) {
                // copyOnWrite() comes first, so a ResInfo already built from this builder keeps
                // its old identify.
                copyOnWrite();
                instance.setIdentify(value);
                return this;
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            public final Builder clearIdentify() {
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }
            /**
             * <pre>
             * 资源标识符
             * </pre>
             *
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentifyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setIdentifyBytes(value);
                return this;
            }

            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            @Override
            public final String getVersion() {
                return instance.getVersion();
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            @Override
            public final ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            public final Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <pre>
             * 版本号
             * </pre>
             *
             * <code>string version = 2;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Non-empty fields of other win, and empty ones leave this unchanged.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResInfo other = (ResInfo) arg1;
                    identify_ = visitor.visitString(!identify_.isEmpty(), identify_,
                            !other.identify_.isEmpty(), other.identify_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    MergeFromVisitor
                            mergeVisitor = MergeFromVisitor.INSTANCE;

                    return this;
                }
                // This is the same loop as ContextInfo: tag 10 reads identify, tag 18 reads
                // version, tag 0 ends, and anything else is kept as unknown. A later duplicate
                // field replaces an earlier one.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    identify_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures are wrapped with the partly read message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // MERGE_FROM_STREAM also falls through into this case when its loop ends; the
                // merged identify and version stay in this instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // The volatile field plus the double-checked lock give one parser, seen fully
                    // built by every thread.
                    if (PARSER == null) {    synchronized (ResInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ResInfo>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Immutable empty ResInfo shared by all builders and parsers; never mutate it.
         */
        private static final ResInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ResInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ResInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ResInfo> PARSER;

        public static Parser<ResInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public static final class ExtraInfo extends GeneratedMessageLite<ExtraInfo, ExtraInfo.Builder> implements ExtraInfoOrBuilder {
        private static final ExtraInfo DEFAULT_INSTANCE = new ExtraInfo();
        public static final int KEY_FIELD_NUMBER = 1;

        private static volatile Parser<ExtraInfo> PARSER;
        public static final int VALUE_FIELD_NUMBER = 2;
        private String key_ = "";
        private String value_ = "";

        private ExtraInfo() {
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
        public static final class Builder extends GeneratedMessageLite.Builder<ExtraInfo, Builder> implements ExtraInfoOrBuilder {
            private Builder() {
                super(ExtraInfo.DEFAULT_INSTANCE);
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final String getKey() {
                return ((ExtraInfo) this.instance).getKey();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final ByteString getKeyBytes() {
                return ((ExtraInfo) this.instance).getKeyBytes();
            }

            public final Builder setKey(String str) {
                // The instance is copied first, so messages already returned by build() are not
                // changed by this setter.
                copyOnWrite();
                ((ExtraInfo) this.instance).setKey(str);
                return this;
            }

            public final Builder clearKey() {
                copyOnWrite();
                ((ExtraInfo) this.instance).clearKey();
                return this;
            }

            public final Builder setKeyBytes(ByteString byteString) {
                copyOnWrite();
                ((ExtraInfo) this.instance).setKeyBytes(byteString);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final String getValue() {
                return ((ExtraInfo) this.instance).getValue();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ExtraInfoOrBuilder
            public final ByteString getValueBytes() {
                return ((ExtraInfo) this.instance).getValueBytes();
            }

            public final Builder setValue(String str) {
                copyOnWrite();
                ((ExtraInfo) this.instance).setValue(str);
                return this;
            }

            public final Builder clearValue() {
                copyOnWrite();
                ((ExtraInfo) this.instance).clearValue();
                return this;
            }

            public final Builder setValueBytes(ByteString byteString) {
                copyOnWrite();
                ((ExtraInfo) this.instance).setValueBytes(byteString);
                return this;
            }
        }

        private void setKey(String str) {
            // Null is rejected with NullPointerException. Use clearKey to reset the field to the
            // empty string.
            if (str != null) {
                this.key_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearKey() {
            // Resets the key to the default's empty string, which writeTo then skips.
            this.key_ = getDefaultInstance().getKey();
        }

        private void setKeyBytes(ByteString byteString) {
            if (byteString != null) {
                // Invalid UTF-8 is refused here, so key_ always holds text that can be encoded
                // back to the same bytes.
                checkByteStringIsUtf8(byteString);
                this.key_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setValue(String str) {
            if (str != null) {
                this.value_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        private void setValueBytes(ByteString byteString) {
            // Same UTF-8 check as setKeyBytes, applied to the value.
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.value_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final String getKey() {
            return this.key_;
        }

        @Override
        public final ByteString getKeyBytes() {
            // Encodes the string again on every call. Callers that need the bytes repeatedly
            // should keep the result.
            return ByteString.copyFromUtf8(this.key_);
        }

        @Override
        public final String getValue() {
            return this.value_;
        }

        @Override
        public final ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fields are written in field-number order, followed by any unknown fields kept from
            // parsing.
            if (!this.key_.isEmpty()) {
                codedOutputStream.writeString(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                codedOutputStream.writeString(2, getValue());
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. The cache is only valid
            // because a built message is never mutated. Builders call copyOnWrite before every
            // change.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int i2 = 0;
            if (!this.key_.isEmpty()) {
                // For a key of "ab" this adds 4 bytes: 1 tag byte, 1 length byte and 2 data bytes.
                i2 = 0 + CodedOutputStream.computeStringSize(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                i2 += CodedOutputStream.computeStringSize(2, getValue());
            }
            int serializedSize = i2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static ExtraInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static ExtraInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static ExtraInfo parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static ExtraInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ExtraInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static ExtraInfo parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            // Reads a varint length prefix first, then exactly that many bytes as one message.
            return (ExtraInfo) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ExtraInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static ExtraInfo parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static ExtraInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            return (ExtraInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ExtraInfo extraInfo) {
            // The builder starts as a copy of the given message. Later changes do not affect that
            // message.
            return (Builder) DEFAULT_INSTANCE.createBuilder(extraInfo);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            Parser<ExtraInfo> parser;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ExtraInfo();
                case NEW_BUILDER:
                    return new Builder();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing needs freezing, because both fields are immutable strings.
                    return null;
                case VISIT:
                    ExtraInfo extraInfo = (ExtraInfo) obj2;
                    // A field counts as present only when it is non-empty, which matches how
                    // writeTo decides what to emit.
                    this.key_ = ((GeneratedMessageLite.Visitor) obj).visitString(!this.key_.isEmpty(), this.key_, !extraInfo.key_.isEmpty(), extraInfo.key_);
                    this.value_ = ((GeneratedMessageLite.Visitor) obj).visitString(!this.value_.isEmpty(), this.value_, true ^ extraInfo.value_.isEmpty(), extraInfo.value_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    // A null registry is rejected outright, even though these fields need no
                    // extensions.
                    if (extensionRegistryLite != null) {
                        boolean z = false;
                        while (!z) {
                            try {
                                int readTag = codedInputStream.readTag();
                                // A tag of 0 means the input is exhausted, so the loop ends.
                                if (readTag != 0) {
                                    // A tag packs the field number and wire type as (number << 3)
                                    // | type. Here 10 = (1 << 3) | 2 means field 1,
                                    // length-delimited, and 18 = (2 << 3) | 2 means field 2. Any
                                    // other tag for these fields goes through the unknown-field
                                    // path.
                                    if (readTag == 10) {
                                        // Bytes that are not valid UTF-8 make this throw rather
                                        // than produce a mangled string.
                                        this.key_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 18) {
                                        this.value_ = codedInputStream.readStringRequireUtf8();
                                    } else if (!parseUnknownField(readTag, codedInputStream)) {
                                        z = true;
                                    }
                                } else {
                                    z = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The partly filled message is attached so callers can inspect
                                // what was read before the failure.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Plain I/O errors are rewrapped as
                                // InvalidProtocolBufferException, so callers only see one
                                // exception type.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                    } else {
                        throw new NullPointerException();
                    }
                    // after the stream is merged, falls through to return the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser.
                    Parser<ExtraInfo> parser2 = PARSER;
                    if (parser2 != null) {
                        return parser2;
                    }
                    synchronized (ExtraInfo.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                        parser = PARSER;
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // There are no required fields, so every instance reports itself initialised.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ExtraInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ExtraInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            // The shared default must be frozen before any builder or parser copies from it.
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
