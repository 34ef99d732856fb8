package com.alipay.android.iot.iotsdk.transport.schema;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the nested message types only. It has no fields or methods of its own.
 *
 * Holder class only. The message types and their read-only interfaces are nested inside it.
 *
 * Holder for the ResRpcInfo message and the TaskExtInfo accessor interface; it has no state of its
 * own.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceDeliverQueryResponse extends
            GeneratedMessageLite<ResourceDeliverQueryResponse, ResourceDeliverQueryResponse.Builder> implements
            ResourceDeliverQueryResponseOrBuilder {
        /**
         * Every Builder starts from this shared default. Builders copy it before any write, so it
         * is never changed.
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
        public static final int CONTEXTS_FIELD_NUMBER = 5;
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();
        public static final int ACTUATORLIST_FIELD_NUMBER = 6;
        private Internal.ProtobufList<ActuatorRpcInfo> actuatorList_ = emptyProtobufList();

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
        public final List<ActuatorRpcInfo> getActuatorListList() {
            return actuatorList_;
        }

        @Override
        public final int getActuatorListCount() {
            return actuatorList_.size();
        }

        @Override
        public final ActuatorRpcInfo getActuatorList(int index) {
            return actuatorList_.get(index);
        }

        private void ensureActuatorListIsMutable() {
            if (!actuatorList_.isModifiable()) {
                actuatorList_ = GeneratedMessageLite.mutableCopy(actuatorList_);
            }
        }

        private void setActuatorList(int index, ActuatorRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.set(index, value);
        }

        private void setActuatorList(int index, ActuatorRpcInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.set(index, builderForValue.build());
        }

        private void addActuatorList(ActuatorRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.add(value);
        }

        private void addActuatorList(int index, ActuatorRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.add(index, value);
        }

        private void addActuatorList(ActuatorRpcInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.add(builderForValue.build());
        }

        private void addActuatorList(int index, ActuatorRpcInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.add(index, builderForValue.build());
        }

        private void addAllActuatorList(Iterable<? extends ActuatorRpcInfo> values) {
            ensureActuatorListIsMutable();
            AbstractMessageLite.addAll(values, actuatorList_);
        }

        private void clearActuatorList() {
            actuatorList_ = emptyProtobufList();
        }

        private void removeActuatorList(int index) {
            ensureActuatorListIsMutable();
            actuatorList_.remove(index);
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
            for (int i = 0; i < contexts_.size(); i++) {
                output.writeMessage(5, contexts_.get(i));
            }
            for (int i = 0; i < actuatorList_.size(); i++) {
                output.writeMessage(6, actuatorList_.get(i));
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
            for (int i = 0; i < contexts_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(5, contexts_.get(i));
            }
            for (int i = 0; i < actuatorList_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(6, actuatorList_.get(i));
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
                    contexts_.makeImmutable();
                    actuatorList_.makeImmutable();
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
                    contexts_ = visitor.visitList(contexts_, other.contexts_);
                    actuatorList_ = visitor.visitList(actuatorList_, other.actuatorList_);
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
                                    ensureContextsIsMutable();
                                    contexts_.add(input.readMessage(ContextInfo.parser(), extensions));
                                    break;
                                case 50:
                                    ensureActuatorListIsMutable();
                                    actuatorList_.add(input.readMessage(ActuatorRpcInfo.parser(), extensions));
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

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResourceDeliverQueryResponse, Builder> implements
                ResourceDeliverQueryResponseOrBuilder {
            /**
             * Private, so a builder can only be obtained through the message class.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final int getCode() {
                return instance.getCode();
            }

            /**
             * Each setter returns this, so calls can be chained before build().
             */
            public final Builder setCode(int value) {
                // Copies the message before the change, so a message already returned by build()
                // never sees later edits through this builder.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public final Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            @Override
            public final String getMsg() {
                return instance.getMsg();
            }

            @Override
            public final ByteString getMsgBytes() {
                return instance.getMsgBytes();
            }

            public final Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            public final Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            public final Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            @Override
            public final String getTraceId() {
                return instance.getTraceId();
            }

            @Override
            public final ByteString getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }

            public final Builder setTraceId(
                    String value) {
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            public final Builder clearTraceId() {
                copyOnWrite();
                instance.clearTraceId();
                return this;
            }

            public final Builder setTraceIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTraceIdBytes(value);
                return this;
            }

            @Override
            public final String getTimestamp() {
                return instance.getTimestamp();
            }

            @Override
            public final ByteString getTimestampBytes() {
                return instance.getTimestampBytes();
            }

            public final Builder setTimestamp(
                    String value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            public final Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

            public final Builder setTimestampBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTimestampBytes(value);
                return this;
            }

            @Override
            public final List<ContextInfo> getContextsList() {
                // Wrapped as read-only so callers cannot change the list directly and skip
                // copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getContextsList());
            }

            @Override
            public final int getContextsCount() {
                return instance.getContextsCount();
            }

            @Override
            public final ContextInfo getContexts(int index) {
                return instance.getContexts(index);
            }

            /**
             * An index outside the current contexts list throws from the underlying list. The
             * builder has already copied the message by then, but nothing else changes.
             */
            public final Builder setContexts(
                    int index, ContextInfo value) {
                copyOnWrite();
                instance.setContexts(index, value);
                return this;
            }

            public final Builder setContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setContexts(index, builderForValue);
                return this;
            }

            public final Builder addContexts(ContextInfo value) {
                copyOnWrite();
                instance.addContexts(value);
                return this;
            }

            public final Builder addContexts(
                    int index, ContextInfo value) {
                copyOnWrite();
                instance.addContexts(index, value);
                return this;
            }

            public final Builder addContexts(
                    ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(builderForValue);
                return this;
            }

            public final Builder addContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(index, builderForValue);
                return this;
            }

            public final Builder addAllContexts(
                    Iterable<? extends ContextInfo> values) {
                copyOnWrite();
                instance.addAllContexts(values);
                return this;
            }

            public final Builder clearContexts() {
                copyOnWrite();
                instance.clearContexts();
                return this;
            }

            /**
             * Later elements shift down by one, so indexes already taken from this list become
             * stale.
             */
            public final Builder removeContexts(int index) {
                copyOnWrite();
                instance.removeContexts(index);
                return this;
            }

            @Override
            public final List<ActuatorRpcInfo> getActuatorListList() {
                // Wrapped as read-only so callers cannot change the list directly and skip
                // copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getActuatorListList());
            }

            @Override
            public final int getActuatorListCount() {
                return instance.getActuatorListCount();
            }

            @Override
            public final ActuatorRpcInfo getActuatorList(int index) {
                return instance.getActuatorList(index);
            }

            public final Builder setActuatorList(
                    int index, ActuatorRpcInfo value) {
                copyOnWrite();
                instance.setActuatorList(index, value);
                return this;
            }

            public final Builder setActuatorList(
                    int index, ActuatorRpcInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setActuatorList(index, builderForValue);
                return this;
            }

            public final Builder addActuatorList(ActuatorRpcInfo value) {
                copyOnWrite();
                instance.addActuatorList(value);
                return this;
            }

            public final Builder addActuatorList(
                    int index, ActuatorRpcInfo value) {
                copyOnWrite();
                instance.addActuatorList(index, value);
                return this;
            }

            public final Builder addActuatorList(
                    ActuatorRpcInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(builderForValue);
                return this;
            }

            public final Builder addActuatorList(
                    int index, ActuatorRpcInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(index, builderForValue);
                return this;
            }

            public final Builder addAllActuatorList(
                    Iterable<? extends ActuatorRpcInfo> values) {
                copyOnWrite();
                instance.addAllActuatorList(values);
                return this;
            }

            public final Builder clearActuatorList() {
                copyOnWrite();
                instance.clearActuatorList();
                return this;
            }

            /**
             * Later elements shift down by one, so indexes already taken from this list become
             * stale.
             */
            public final Builder removeActuatorList(int index) {
                copyOnWrite();
                instance.removeActuatorList(index);
                return this;
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceDeliverQueryResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * An unset code reads back as 0, so a caller cannot tell it apart from a code that was
         * sent as 0.
         */
        int getCode();

        String getMsg();

        ByteString
        getMsgBytes();

        String getTraceId();

        ByteString
        getTraceIdBytes();

        String getTimestamp();

        ByteString
        getTimestampBytes();

        List<ContextInfo>
        getContextsList();

        ContextInfo getContexts(int index);

        int getContextsCount();

        List<ActuatorRpcInfo>
        getActuatorListList();

        ActuatorRpcInfo getActuatorList(int index);

        int getActuatorListCount();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorRpcInfo
            extends GeneratedMessageLite<
            ActuatorRpcInfo, ActuatorRpcInfo.Builder> implements
            ActuatorRpcInfoOrBuilder {
        private int bitField0_;

        /**
         * Every string starts as "" and every list as the shared empty list, so getters never
         * return null and writeTo can call isEmpty and size without a null check.
         */
        private ActuatorRpcInfo() {
            platform_ = "";
            actuatorId_ = "";
            actuatorVersion_ = "";
            packageName_ = "";
            resRpcInfoList_ = emptyProtobufList();
            baseRpcInfoList_ = emptyProtobufList();
        }

        /**
         * Field numbers are the wire tags. Changing one breaks reading of data already encoded
         * with the old number.
         */
        public static final int PLATFORM_FIELD_NUMBER = 1;
        private String platform_;

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        @Override
        public final String getPlatform() {
            return platform_;
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        @Override
        public final ByteString getPlatformBytes() {
            // Encodes a new ByteString on every call, so cache the result if it is used more than
            // once.
            return ByteString.copyFromUtf8(platform_);
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        private void setPlatform(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearPlatform to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            platform_ = value;
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        private void clearPlatform() {

            // The default instance holds "", so this puts the field back to its unset value, which
            // writeTo then skips.
            platform_ = getDefaultInstance().getPlatform();
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        private void setPlatformBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            platform_ = value.toStringUtf8();

        }

        public static final int ACTUATORID_FIELD_NUMBER = 2;
        private String actuatorId_;

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        @Override
        public final String getActuatorId() {
            return actuatorId_;
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        @Override
        public final ByteString getActuatorIdBytes() {
            return ByteString.copyFromUtf8(actuatorId_);
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        private void setActuatorId(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearActuatorId to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            actuatorId_ = value;
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        private void clearActuatorId() {

            actuatorId_ = getDefaultInstance().getActuatorId();
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        private void setActuatorIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            actuatorId_ = value.toStringUtf8();

        }

        public static final int ACTUATORVERSION_FIELD_NUMBER = 3;
        private String actuatorVersion_;

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        @Override
        public final String getActuatorVersion() {
            return actuatorVersion_;
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        @Override
        public final ByteString getActuatorVersionBytes() {
            return ByteString.copyFromUtf8(actuatorVersion_);
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        private void setActuatorVersion(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearActuatorVersion to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            actuatorVersion_ = value;
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        private void clearActuatorVersion() {

            actuatorVersion_ = getDefaultInstance().getActuatorVersion();
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        private void setActuatorVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            actuatorVersion_ = value.toStringUtf8();

        }

        public static final int PACKAGENAME_FIELD_NUMBER = 4;
        private String packageName_;

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        @Override
        public final String getPackageName() {
            return packageName_;
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        @Override
        public final ByteString getPackageNameBytes() {
            return ByteString.copyFromUtf8(packageName_);
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        private void setPackageName(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearPackageName to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            packageName_ = value;
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        private void clearPackageName() {

            packageName_ = getDefaultInstance().getPackageName();
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        private void setPackageNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            packageName_ = value.toStringUtf8();

        }

        /**
         * Field numbers are the wire tags. Changing one breaks reading of data already encoded
         * with the old number.
         */
        public static final int RESRPCINFOLIST_FIELD_NUMBER = 5;
        private Internal.ProtobufList<ResRpcInfo> resRpcInfoList_;

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        @Override
        public final List<ResRpcInfo> getResRpcInfoListList() {
            // Returns the backing list itself, not a copy. Changes must go through the private
            // mutators, which copy the list first when it is frozen.
            return resRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        public final List<? extends ResRpcInfoOrBuilder>
        getResRpcInfoListOrBuilderList() {
            // The same backing list as getResRpcInfoListList, only typed as the read interface.
            return resRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        @Override
        public final int getResRpcInfoListCount() {
            return resRpcInfoList_.size();
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        @Override
        public final ResRpcInfo getResRpcInfoList(int index) {
            return resRpcInfoList_.get(index);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        public final ResRpcInfoOrBuilder getResRpcInfoListOrBuilder(
                int index) {
            return resRpcInfoList_.get(index);
        }

        /**
         * Lists start as the shared empty list or are frozen by makeImmutable. Any add, set or
         * remove must go through here first, or it would throw or alter a list another message
         * still holds.
         */
        private void ensureResRpcInfoListIsMutable() {
            if (!resRpcInfoList_.isModifiable()) {
                // mutableCopy gives this message its own list, so a list shared with the frozen
                // default or another message is left alone.
                resRpcInfoList_ = GeneratedMessageLite.mutableCopy(resRpcInfoList_);
            }
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void setResRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResRpcInfoListIsMutable();
            // An index outside 0 to size-1 throws IndexOutOfBoundsException and leaves the list as
            // it was.
            resRpcInfoList_.set(index, value);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void setResRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureResRpcInfoListIsMutable();
            // The builder is built at this moment, so later edits to that builder do not reach
            // this list.
            resRpcInfoList_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResRpcInfoListIsMutable();
            resRpcInfoList_.add(value);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResRpcInfoListIsMutable();
            // The index may equal size, which appends. A larger index throws.
            resRpcInfoList_.add(index, value);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(
                ResRpcInfo.Builder builderForValue) {
            ensureResRpcInfoListIsMutable();
            resRpcInfoList_.add(builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureResRpcInfoListIsMutable();
            resRpcInfoList_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addAllResRpcInfoList(
                Iterable<? extends ResRpcInfo> values) {
            ensureResRpcInfoListIsMutable();
            // The list is made mutable first so the copied values are added to a list that only
            // this message owns.
            AbstractMessageLite.addAll(
                    values, resRpcInfoList_);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void clearResRpcInfoList() {
            // Swaps in the shared empty list rather than emptying the current one, because the
            // current list may still be held by another message.
            resRpcInfoList_ = emptyProtobufList();
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void removeResRpcInfoList(int index) {
            ensureResRpcInfoListIsMutable();
            // Later elements shift down by one, so indexes already taken from this list become
            // stale.
            resRpcInfoList_.remove(index);
        }

        /**
         * Holds the same element type as field 5 but is kept and encoded apart, under tag 6.
         */
        public static final int BASERPCINFOLIST_FIELD_NUMBER = 6;
        private Internal.ProtobufList<ResRpcInfo> baseRpcInfoList_;

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        @Override
        public final List<ResRpcInfo> getBaseRpcInfoListList() {
            // Returns the backing list itself, not a copy. The same rules apply as for
            // resRpcInfoList.
            return baseRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        public final List<? extends ResRpcInfoOrBuilder>
        getBaseRpcInfoListOrBuilderList() {
            return baseRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        @Override
        public final int getBaseRpcInfoListCount() {
            return baseRpcInfoList_.size();
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        @Override
        public final ResRpcInfo getBaseRpcInfoList(int index) {
            return baseRpcInfoList_.get(index);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        public final ResRpcInfoOrBuilder getBaseRpcInfoListOrBuilder(
                int index) {
            return baseRpcInfoList_.get(index);
        }

        private void ensureBaseRpcInfoListIsMutable() {
            if (!baseRpcInfoList_.isModifiable()) {
                // mutableCopy gives this message its own list, so a list shared with the frozen
                // default or another message is left alone.
                baseRpcInfoList_ = GeneratedMessageLite.mutableCopy(baseRpcInfoList_);
            }
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void setBaseRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.set(index, value);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void setBaseRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(value);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(index, value);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(
                ResRpcInfo.Builder builderForValue) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addAllBaseRpcInfoList(
                Iterable<? extends ResRpcInfo> values) {
            ensureBaseRpcInfoListIsMutable();
            AbstractMessageLite.addAll(
                    values, baseRpcInfoList_);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void clearBaseRpcInfoList() {
            // Swaps in the shared empty list rather than emptying the current one, because the
            // current list may still be held by another message.
            baseRpcInfoList_ = emptyProtobufList();
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void removeBaseRpcInfoList(int index) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.remove(index);
        }


        /**
         * Empty strings are skipped, so a reader cannot tell an empty field from an absent one;
         * both read back as "". Each list element becomes its own record. For example, with
         * platform "" and two resRpcInfoList entries, the output has no field 1 and two field-5
         * records. The numbers written must stay equal to the *_FIELD_NUMBER constants.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!platform_.isEmpty()) {
                output.writeString(1, getPlatform());
            }
            if (!actuatorId_.isEmpty()) {
                output.writeString(2, getActuatorId());
            }
            if (!actuatorVersion_.isEmpty()) {
                output.writeString(3, getActuatorVersion());
            }
            if (!packageName_.isEmpty()) {
                output.writeString(4, getPackageName());
            }
            for (int i = 0; i < resRpcInfoList_.size(); i++) {
                output.writeMessage(5, resRpcInfoList_.get(i));
            }
            for (int i = 0; i < baseRpcInfoList_.size(); i++) {
                output.writeMessage(6, baseRpcInfoList_.get(i));
            }
            // Fields this class does not know, kept from parsing, are written last so they survive
            // a decode and re-encode.
            unknownFields.writeTo(output);
        }

        private static final ActuatorRpcInfo DEFAULT_INSTANCE;

        static {
            // The shared default is frozen once it is made, so builders and clear methods that
            // start from it must copy it before any change.
            DEFAULT_INSTANCE = new ActuatorRpcInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Volatile so a parser stored by one thread is seen whole by other threads.
         */
        private static volatile Parser<ActuatorRpcInfo> PARSER;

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

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorRpcInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        String getPlatform();

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        ByteString
        getPlatformBytes();

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        String getActuatorId();

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        ByteString
        getActuatorIdBytes();

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        String getActuatorVersion();

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        ByteString
        getActuatorVersionBytes();

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        String getPackageName();

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        ByteString
        getPackageNameBytes();

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        List<ResRpcInfo>
        getResRpcInfoListList();

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        ResRpcInfo getResRpcInfoList(int index);

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        int getResRpcInfoListCount();

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        List<ResRpcInfo>
        getBaseRpcInfoListList();

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        ResRpcInfo getBaseRpcInfoList(int index);

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        int getBaseRpcInfoListCount();
    }

  /**
   * Read-only view shared by the message and its builder; string getters never return null and
   * fall back to "".
   */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResRpcInfoOrBuilder extends
            MessageLiteOrBuilder {

        String getIdentify();

        ByteString
        getIdentifyBytes();

        /**
         * Being a proto3 number, an unset taskType reads back as 0.
         */
        int getTaskType();

        String getTaskId();

        ByteString
        getTaskIdBytes();

        List<TaskExtInfo>
        getTaskExtInfoListList();

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count-1, since it delegates to
     * List.get.
     */
        TaskExtInfo getTaskExtInfoList(int index);

        int getTaskExtInfoListCount();

        String getUsingVersion();

        ByteString
        getUsingVersionBytes();

        /**
         * Message-typed fields have a presence check. Test hasResInfo to tell an unset resInfo
         * from one that is set but empty.
         */
        boolean hasResInfo();

        ResourceRpcInfo getResInfo();
    }

  /**
   * Protobuf type {@code ResRpcInfo}
   */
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
    /**
     * Copied on merge in VISIT but never read or set elsewhere here.
     */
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
     * Starts as the shared immutable empty list and is only copied when a mutator first runs.
     */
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
    @Override
    public final String getIdentify() {
      return identify_;
    }
    @Override
    public final ByteString
        getIdentifyBytes() {
      // Encodes a new ByteString on every call, so callers that need the bytes repeatedly should
      // keep the result.
      return ByteString.copyFromUtf8(identify_);
    }
    private void setIdentify(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      identify_ = value;
    }
    private void clearIdentify() {
      
      // The default instance's identify is "", so clearing makes the field look unset and writeTo
      // skips it.
      identify_ = getDefaultInstance().getIdentify();
    }
    private void setIdentifyBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8 before storing, so getIdentify always returns a decoded
  // string.
  checkByteStringIsUtf8(value);
      
      identify_ = value.toStringUtf8();
    }
    @Override
    public final String getTaskId() {
      return taskId_;
    }
    @Override
    public final ByteString
        getTaskIdBytes() {
      return ByteString.copyFromUtf8(taskId_);
    }
    private void setTaskId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      taskId_ = value;
    }
    private void clearTaskId() {
      
      taskId_ = getDefaultInstance().getTaskId();
    }
    private void setTaskIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      taskId_ = value.toStringUtf8();
    }
    @Override
    public final int getTaskType() {
      return taskType_;
    }
    private void setTaskType(int value) {
      
      taskType_ = value;
    }
    private void clearTaskType() {
      
      taskType_ = 0;
    }
    @Override
    public final boolean hasResInfo() {
      // Only a null reference counts as absent, so an explicitly set empty ResourceRpcInfo still
      // reports true and is still written.
      return resInfo_ != null;
    }
    @Override
    public final ResourceRpcInfo getResInfo() {
      return resInfo_ == null ? ResourceRpcInfo.getDefaultInstance() : resInfo_;
    }
    private void setResInfo(ResourceRpcInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  resInfo_ = value;
      
      }
    private void setResInfo(
        ResourceRpcInfo.Builder builderForValue) {
      // There is no null check; a null builder fails on the build call instead.
      resInfo_ = builderForValue.build();
      
    }
    private void mergeResInfo(ResourceRpcInfo value) {
      // A set value is merged field by field, while an unset or default value is simply replaced
      // by the argument.
      if (resInfo_ != null &&
          resInfo_ != ResourceRpcInfo.getDefaultInstance()) {
        resInfo_ =
          ResourceRpcInfo.newBuilder(resInfo_).mergeFrom(value).buildPartial();
      } else {
        resInfo_ = value;
      }
      
    }
    private void clearResInfo() {  
      resInfo_ = null;
      
    }
    @Override
    public final String getUsingVersion() {
      return usingVersion_;
    }
    @Override
    public final ByteString
        getUsingVersionBytes() {
      return ByteString.copyFromUtf8(usingVersion_);
    }
    private void setUsingVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      usingVersion_ = value;
    }
    private void clearUsingVersion() {
      
      usingVersion_ = getDefaultInstance().getUsingVersion();
    }
    private void setUsingVersionBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      usingVersion_ = value.toStringUtf8();
    }
    @Override
    public final List<TaskExtInfo> getTaskExtInfoListList() {
      return taskExtInfoList_;
    }
    public final List<? extends TaskExtInfoOrBuilder>
        getTaskExtInfoListOrBuilderList() {
      return taskExtInfoList_;
    }
    @Override
    public final int getTaskExtInfoListCount() {
      return taskExtInfoList_.size();
    }
    @Override
    public final TaskExtInfo getTaskExtInfoList(int index) {
      return taskExtInfoList_.get(index);
    }
    public final TaskExtInfoOrBuilder getTaskExtInfoListOrBuilder(
        int index) {
      return taskExtInfoList_.get(index);
    }
    /**
     * Copy-on-write, because the current list may be immutable after MAKE_IMMUTABLE or shared with
     * the empty list.
     */
    private void ensureTaskExtInfoListIsMutable() {
      if (!taskExtInfoList_.isModifiable()) {
        taskExtInfoList_ =
            GeneratedMessageLite.mutableCopy(taskExtInfoList_);
       }
    }

    private void setTaskExtInfoList(
        int index, TaskExtInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.set(index, value);
    }
    private void setTaskExtInfoList(
        int index, TaskExtInfo.Builder builderForValue) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.set(index, builderForValue.build());
    }
    private void addTaskExtInfoList(TaskExtInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(value);
    }
    private void addTaskExtInfoList(
        int index, TaskExtInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(index, value);
    }
    private void addTaskExtInfoList(
        TaskExtInfo.Builder builderForValue) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(builderForValue.build());
    }
    private void addTaskExtInfoList(
        int index, TaskExtInfo.Builder builderForValue) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(index, builderForValue.build());
    }
    private void addAllTaskExtInfoList(
        Iterable<? extends TaskExtInfo> values) {
      ensureTaskExtInfoListIsMutable();
      AbstractMessageLite.addAll(
          values, taskExtInfoList_);
    }
    private void clearTaskExtInfoList() {
      // Swaps in the shared empty list rather than clearing in place, since the current list may
      // not be modifiable.
      taskExtInfoList_ = emptyProtobufList();
    }
    private void removeTaskExtInfoList(int index) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.remove(index);
    }

    @Override
    public final void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields go out in ascending number order, and zero, empty or null values are omitted. A
      // field set to "" or 0 therefore reads back exactly like an unset one.
      if (!identify_.isEmpty()) {
        output.writeString(1, getIdentify());
      }
      if (!taskId_.isEmpty()) {
        output.writeString(2, getTaskId());
      }
      if (taskType_ != 0) {
        output.writeInt32(3, taskType_);
      }
      if (resInfo_ != null) {
        output.writeMessage(4, getResInfo());
      }
      if (!usingVersion_.isEmpty()) {
        output.writeString(5, getUsingVersion());
      }
      // Each element is written as its own field 6 record, so order is preserved and an empty list
      // writes nothing.
      for (int i = 0; i < taskExtInfoList_.size(); i++) {
        output.writeMessage(6, taskExtInfoList_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // -1 means not yet computed. The cached size is only valid while the message is unchanged
      // after build, and the conditions below must match writeTo exactly.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!identify_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getIdentify());
      }
      if (!taskId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getTaskId());
      }
      if (taskType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, taskType_);
      }
      if (resInfo_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getResInfo());
      }
      if (!usingVersion_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getUsingVersion());
      }
      for (int i = 0; i < taskExtInfoList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(6, taskExtInfoList_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ResRpcInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ResRpcInfo parseFrom(
        ByteBuffer data, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ResRpcInfo parseFrom(
        ByteString data, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ResRpcInfo parseFrom(
        byte[] data, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ResRpcInfo parseFrom(
        InputStream input, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ResRpcInfo parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ResRpcInfo parseDelimitedFrom(
        InputStream input, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ResRpcInfo parseFrom(
        CodedInputStream input, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ResRpcInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ResRpcInfo();
        }
        case IS_INITIALIZED: {
          // Any non-null result means initialized; this message has no required fields.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // After this, the list must be copied before any further change; see
          // ensureTaskExtInfoListIsMutable.
          taskExtInfoList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ResRpcInfo other = (ResRpcInfo) arg1;
          identify_ = visitor.visitString(!identify_.isEmpty(), identify_,
              !other.identify_.isEmpty(), other.identify_);
          taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
              !other.taskId_.isEmpty(), other.taskId_);
          taskType_ = visitor.visitInt(taskType_ != 0, taskType_,
              other.taskType_ != 0, other.taskType_);
          resInfo_ = visitor.visitMessage(resInfo_, other.resInfo_);
          usingVersion_ = visitor.visitString(!usingVersion_.isEmpty(), usingVersion_,
              !other.usingVersion_.isEmpty(), other.usingVersion_);
          taskExtInfoList_= visitor.visitList(taskExtInfoList_, other.taskExtInfoList_);
          // The bit field is combined only for a merge, not for other visitors such as equality
          // checks.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          // The registry is required even though this message declares no extensions.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 marks the end of the input.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised fields are kept in unknownFields so they survive
                  // re-serialisation. A false return, as on an end-group tag, stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag = field number << 3 | wire type. For example, 10 = 1<<3|2 (identify,
                // length-delimited), 18 = field 2, 24 = 3<<3|0 (taskType, varint), 34 = field 4,
                // 42 = field 5 and 50 = field 6.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  identify_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  taskId_ = s;
                  break;
                }
                case 24: {

                  taskType_ = input.readInt32();
                  break;
                }
                // A repeated field 4 in the stream is merged into the earlier value instead of
                // replacing it.
                case 34: {
                  ResourceRpcInfo.Builder subBuilder = null;
                  if (resInfo_ != null) {
                    subBuilder = resInfo_.toBuilder();
                  }
                  resInfo_ = input.readMessage(ResourceRpcInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(resInfo_);
                    resInfo_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  usingVersion_ = s;
                  break;
                }
                case 50: {
                  // Every field 6 record appends one element, so duplicates are kept.
                  if (!taskExtInfoList_.isModifiable()) {
                    taskExtInfoList_ =
                        GeneratedMessageLite.mutableCopy(taskExtInfoList_);
                  }
                  taskExtInfoList_.add(
                      input.readMessage(TaskExtInfo.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped with the
            // partly read message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through to here after parsing and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation; PARSER is volatile so the second check sees a fully
          // built parser.
          if (PARSER == null) {    synchronized (ResRpcInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ResRpcInfo>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Always reports initialized, matching IS_INITIALIZED.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    public static ResRpcInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<ResRpcInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<ResRpcInfo, ResRpcInfo.Builder> implements ResRpcInfoOrBuilder {
            private Builder() {
                super(ResRpcInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getIdentify() {
                return this.instance.getIdentify();
            }

            @Override
            public final ByteString getIdentifyBytes() {
                return this.instance.getIdentifyBytes();
            }

            public final Builder setIdentify(String value) {
                // copyOnWrite runs before every change, so a message already built from this
                // builder keeps its old values.
                copyOnWrite();
                ((ResRpcInfo) this.instance).setIdentify(value);
                return this;
            }

            public final Builder clearIdentify() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearIdentify();
                return this;
            }

            public final Builder setIdentifyBytes(ByteString value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setIdentifyBytes(value);
                return this;
            }

            @Override
            public final String getTaskId() {
                return this.instance.getTaskId();
            }

            @Override
            public final ByteString getTaskIdBytes() {
                return this.instance.getTaskIdBytes();
            }

            public final Builder setTaskId(String value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskId(value);
                return this;
            }

            public final Builder clearTaskId() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearTaskId();
                return this;
            }

            public final Builder setTaskIdBytes(ByteString value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskIdBytes(value);
                return this;
            }

            @Override
            public final int getTaskType() {
                return this.instance.getTaskType();
            }

            public final Builder setTaskType(int value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskType(value);
                return this;
            }

            public final Builder clearTaskType() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearTaskType();
                return this;
            }

            /**
             * hasResInfo tells an unset nested message apart from one set to its defaults. The
             * string and int fields have no such check and read as their defaults when absent.
             */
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
                ((ResRpcInfo) this.instance).setResInfo(value);
                return this;
            }

            public final Builder setResInfo(ResourceRpcInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setResInfo(builderForValue);
                return this;
            }

            public final Builder mergeResInfo(ResourceRpcInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).mergeResInfo(value);
                return this;
            }

            public final Builder clearResInfo() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearResInfo();
                return this;
            }

            @Override
            public final String getUsingVersion() {
                return this.instance.getUsingVersion();
            }

            @Override
            public final ByteString getUsingVersionBytes() {
                return this.instance.getUsingVersionBytes();
            }

            public final Builder setUsingVersion(String value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setUsingVersion(value);
                return this;
            }

            public final Builder clearUsingVersion() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearUsingVersion();
                return this;
            }

            public final Builder setUsingVersionBytes(ByteString value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setUsingVersionBytes(value);
                return this;
            }

            @Override
            public final List<TaskExtInfo> getTaskExtInfoListList() {
                // Read-only view, so callers cannot change the list without going through the
                // builder's copyOnWrite.
                return Collections.unmodifiableList(this.instance.getTaskExtInfoListList());
            }

            @Override
            public final int getTaskExtInfoListCount() {
                return this.instance.getTaskExtInfoListCount();
            }

            @Override
            public final TaskExtInfo getTaskExtInfoList(int index) {
                return this.instance.getTaskExtInfoList(index);
            }

            public final Builder setTaskExtInfoList(int index, TaskExtInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskExtInfoList(index, value);
                return this;
            }

            public final Builder setTaskExtInfoList(int index, TaskExtInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskExtInfoList(index, builderForValue);
                return this;
            }

            public final Builder addTaskExtInfoList(TaskExtInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(value);
                return this;
            }

            public final Builder addTaskExtInfoList(int index, TaskExtInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(index, value);
                return this;
            }

            public final Builder addTaskExtInfoList(TaskExtInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(builderForValue);
                return this;
            }

            public final Builder addTaskExtInfoList(int index, TaskExtInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(index, builderForValue);
                return this;
            }

            public final Builder addAllTaskExtInfoList(Iterable<? extends TaskExtInfo> values) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addAllTaskExtInfoList(values);
                return this;
            }

            public final Builder clearTaskExtInfoList() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearTaskExtInfoList();
                return this;
            }

            public final Builder removeTaskExtInfoList(int index) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).removeTaskExtInfoList(index);
                return this;
            }
        }

    }

  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public interface TaskExtInfoOrBuilder extends
      MessageLiteOrBuilder {

    String getKey();
    ByteString
        getKeyBytes();

    String getValue();
    ByteString
        getValueBytes();
  }
    /**
     * Read-only view shared by ResourceRpcInfo and its builder. Each string field has both a
     * String getter and a UTF-8 ByteString getter.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceRpcInfoOrBuilder extends MessageLiteOrBuilder {
        String getBundleName();

        ByteString getBundleNameBytes();

        String getDigest();

        ByteString getDigestBytes();

        String getDigestSign();

        ByteString getDigestSignBytes();

        String getDownloadUrl();

        ByteString getDownloadUrlBytes();

        String getExtInfo();

        ByteString getExtInfoBytes();

        String getIdentify();

        ByteString getIdentifyBytes();

        String getName();

        ByteString getNameBytes();

        long getPackageSize();

        String getType();

        ByteString getTypeBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class TaskExtInfo extends GeneratedMessageLite<TaskExtInfo, TaskExtInfo.Builder> implements TaskExtInfoOrBuilder {
        private static final TaskExtInfo DEFAULT_INSTANCE = new TaskExtInfo();
        /**
         * Field numbers are the identifiers on the wire. Changing one breaks reading of data
         * written with the old number.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private static volatile Parser<TaskExtInfo> PARSER = null;
        public static final int VALUE_FIELD_NUMBER = 2;
        private String key_ = "";
        private String value_ = "";

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<TaskExtInfo, TaskExtInfo.Builder> implements TaskExtInfoOrBuilder {
            /**
             * The builder starts out pointing at the shared default. copyOnWrite swaps in a
             * private copy on the first change.
             */
            private Builder() {
                super(TaskExtInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getKey() {
                return this.instance.getKey();
            }

            @Override
            public final ByteString getKeyBytes() {
                return this.instance.getKeyBytes();
            }

            public final Builder setKey(String value) {
                // copyOnWrite runs before every change, so a message already returned by build()
                // is not altered by later setter calls.
                copyOnWrite();
                ((TaskExtInfo) this.instance).setKey(value);
                return this;
            }

            public final Builder clearKey() {
                copyOnWrite();
                ((TaskExtInfo) this.instance).clearKey();
                return this;
            }

            public final Builder setKeyBytes(ByteString value) {
                copyOnWrite();
                ((TaskExtInfo) this.instance).setKeyBytes(value);
                return this;
            }

            @Override
            public final String getValue() {
                return this.instance.getValue();
            }

            @Override
            public final ByteString getValueBytes() {
                return this.instance.getValueBytes();
            }

            public final Builder setValue(String value) {
                copyOnWrite();
                ((TaskExtInfo) this.instance).setValue(value);
                return this;
            }

            public final Builder clearValue() {
                copyOnWrite();
                ((TaskExtInfo) this.instance).clearValue();
                return this;
            }

            public final Builder setValueBytes(ByteString value) {
                copyOnWrite();
                ((TaskExtInfo) this.instance).setValueBytes(value);
                return this;
            }
        }

        static {
            // Freezes the shared default, so every builder that starts from it must copy before
            // its first change.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TaskExtInfo() {
        }

        @Override
        public final String getKey() {
            return this.key_;
        }

        @Override
        public final ByteString getKeyBytes() {
            // The string is encoded on every call, so each call returns newly built bytes.
            return ByteString.copyFromUtf8(this.key_);
        }

        private void setKey(String value) {
            // Null is refused with NullPointerException. To reset the field, use clearKey.
            if (value != null) {
                this.key_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearKey() {
            // Resets to the default instance's value, which is the field's initial value.
            this.key_ = getDefaultInstance().getKey();
        }

        private void setKeyBytes(ByteString value) {
            if (value != null) {
                // Bytes that are not valid UTF-8 are rejected before anything is stored, so the
                // old key stays in place.
                checkByteStringIsUtf8(value);
                this.key_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final String getValue() {
            return this.value_;
        }

        @Override
        public final ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        private void setValue(String value) {
            if (value != null) {
                this.value_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        private void setValueBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.value_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields equal to the empty default are not written, so an empty string and an unset
            // field read back the same.
            if (!this.key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            // Unknown fields kept from parsing are written back, so re-serializing preserves data
            // this schema does not define.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size is not yet computed. Caching is sound because builders copy before
            // changing anything, so a built message never changes after its size is stored.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Empty strings are skipped here exactly as in writeTo. For key "ab": one tag byte,
            // one length byte and two data bytes give 4.
            int size2 = !this.key_.isEmpty() ? CodedOutputStream.computeStringSize(1, getKey()) + 0 : 0;
            if (!this.value_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(2, getValue());
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        public static TaskExtInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaskExtInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaskExtInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaskExtInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TaskExtInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then exactly that many bytes as one message.
         */
        public static TaskExtInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TaskExtInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TaskExtInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Builders start from the shared default, so creating one costs little until its first
            // change.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with the prototype's field values. The prototype itself is not
         * changed.
         */
        public static Builder newBuilder(TaskExtInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean isInitialized = true;
            switch (method) {
                // The message has no required fields, so it always reports itself as initialized
                // and has nothing to memoize.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_MUTABLE_INSTANCE:
                    return new TaskExtInfo();
                // Any non-null return means initialized. With no required fields there is nothing
                // to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    TaskExtInfo other = (TaskExtInfo) arg1;
                    // With the merge visitor, a non-empty string in other replaces this one's. An
                    // empty one leaves this string unchanged.
                    this.key_ = visitor.visitString(!this.key_.isEmpty(), this.key_, !other.key_.isEmpty(), other.key_);
                    boolean z = !this.value_.isEmpty();
                    String str = this.value_;
                    // The presence flag passed to the visitor for other's value is false only when
                    // other's value is empty.
                    if (other.value_.isEmpty()) {
                        isInitialized = false;
                    }
                    this.value_ = visitor.visitString(z, str, isInitialized, other.value_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // A null registry is refused before anything is read from the stream.
                    if (extensionRegistryLite != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                // readTag returns 0 at the end of input, which ends the loop
                                // without an error.
                                if (tag != 0) {
                                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), the
                                    // length-delimited key. Tag 18 is field 2 the same way (2 << 3
                                    // | 2 = 18). Any other tag is kept as an unknown field.
                                    if (tag == 10) {
                                        // readStringRequireUtf8 rejects malformed UTF-8, so key_
                                        // only ever holds text that getKeyBytes can encode back to
                                        // the same bytes.
                                        this.key_ = input.readStringRequireUtf8();
                                    } else if (tag != 18) {
                                        // parseUnknownField returns false on an end-group tag,
                                        // which also ends this message.
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                    } else {
                                        this.value_ = input.readStringRequireUtf8();
                                    }
                                } else {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The parse error is wrapped in an unchecked exception so it can
                                // leave dynamicMethod. The partly filled message is attached, so a
                                // caller can still see what was read before the failure.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Plain I/O failures become the same protobuf exception type, so
                                // callers handle only one kind of parse failure.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                    } else {
                        throw new NullPointerException();
                    }
                // When the read loop ends, MERGE_FROM_STREAM falls through to here. The parsed
                // fields were already written into this instance before the default instance is
                // returned.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and only one parser is ever stored.
                    if (PARSER == null) {
                        synchronized (TaskExtInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static TaskExtInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TaskExtInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceRpcInfo extends GeneratedMessageLite<ResourceRpcInfo, ResourceRpcInfo.Builder> implements ResourceRpcInfoOrBuilder {
        /**
         * Field numbers follow the wire schema, not the declaration order here. Changing any of
         * them breaks compatibility with data already sent or stored.
         */
        public static final int BUNDLENAME_FIELD_NUMBER = 10;
        private static final ResourceRpcInfo DEFAULT_INSTANCE = new ResourceRpcInfo();
        public static final int DIGESTSIGN_FIELD_NUMBER = 8;
        public static final int DIGEST_FIELD_NUMBER = 7;
        public static final int DOWNLOADURL_FIELD_NUMBER = 5;
        public static final int EXTINFO_FIELD_NUMBER = 9;
        public static final int IDENTIFY_FIELD_NUMBER = 4;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int PACKAGESIZE_FIELD_NUMBER = 6;
        private static volatile Parser<ResourceRpcInfo> PARSER = null;
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int VERSION_FIELD_NUMBER = 3;
        private String bundleName_ = "";
        private String digestSign_ = "";
        private String digest_ = "";
        private String downloadUrl_ = "";
        private String extInfo_ = "";
        private String identify_ = "";
        private String name_ = "";
        private long packageSize_;
        private String type_ = "";
        private String version_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResourceRpcInfo() {
        }

        @Override
        public final String getType() {
            return this.type_;
        }

        @Override
        public final ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        private void setType(String value) {
            if (value != null) {
                this.type_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        private void setTypeBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.type_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final String getName() {
            return this.name_;
        }

        @Override
        public final ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
        }

        private void setName(String value) {
            if (value != null) {
                this.name_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * The default instance holds "" in every string field, so clearing makes the field equal
         * to its default, and writeTo will then omit it.
         */
        private void clearName() {
            this.name_ = DEFAULT_INSTANCE.getName();
        }

        /**
         * This accepts only bytes that are valid UTF-8, so the getters can always re-encode the
         * stored String. A null value throws a NullPointerException and leaves the field
         * unchanged. The other *Bytes setters follow the same rules.
         */
        private void setNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.name_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getVersion() {
            return this.version_;
        }

        /**
         * A new UTF-8 ByteString is built from the stored String on every call. Nothing is cached
         * here.
         */
        public final ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
        }

        /**
         * A null value is rejected and never stored, so every string field stays non-null, with ""
         * as its empty state. writeTo relies on this when it calls isEmpty().
         */
        private void setVersion(String value) {
            if (value != null) {
                this.version_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearVersion() {
            this.version_ = DEFAULT_INSTANCE.getVersion();
        }

        private void setVersionBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.version_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getIdentify() {
            return this.identify_;
        }

        public final ByteString getIdentifyBytes() {
            return ByteString.copyFromUtf8(this.identify_);
        }

        private void setIdentify(String value) {
            if (value != null) {
                this.identify_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearIdentify() {
            this.identify_ = DEFAULT_INSTANCE.getIdentify();
        }

        private void setIdentifyBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.identify_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getDownloadUrl() {
            return this.downloadUrl_;
        }

        public final ByteString getDownloadUrlBytes() {
            return ByteString.copyFromUtf8(this.downloadUrl_);
        }

        private void setDownloadUrl(String value) {
            if (value != null) {
                this.downloadUrl_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearDownloadUrl() {
            this.downloadUrl_ = DEFAULT_INSTANCE.getDownloadUrl();
        }

        private void setDownloadUrlBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.downloadUrl_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final long getPackageSize() {
            return this.packageSize_;
        }

        /**
         * Any long is accepted, including negative values. Zero is the default, and writeTo omits
         * it.
         */
        private void setPackageSize(long value) {
            this.packageSize_ = value;
        }

        private void clearPackageSize() {
            this.packageSize_ = 0;
        }

        public final String getDigest() {
            return this.digest_;
        }

        public final ByteString getDigestBytes() {
            return ByteString.copyFromUtf8(this.digest_);
        }

        private void setDigest(String value) {
            if (value != null) {
                this.digest_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearDigest() {
            this.digest_ = DEFAULT_INSTANCE.getDigest();
        }

        private void setDigestBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.digest_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getDigestSign() {
            return this.digestSign_;
        }

        public final ByteString getDigestSignBytes() {
            return ByteString.copyFromUtf8(this.digestSign_);
        }

        private void setDigestSign(String value) {
            if (value != null) {
                this.digestSign_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearDigestSign() {
            this.digestSign_ = DEFAULT_INSTANCE.getDigestSign();
        }

        private void setDigestSignBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.digestSign_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getExtInfo() {
            return this.extInfo_;
        }

        public final ByteString getExtInfoBytes() {
            return ByteString.copyFromUtf8(this.extInfo_);
        }

        private void setExtInfo(String value) {
            if (value != null) {
                this.extInfo_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearExtInfo() {
            this.extInfo_ = DEFAULT_INSTANCE.getExtInfo();
        }

        private void setExtInfoBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.extInfo_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getBundleName() {
            return this.bundleName_;
        }

        public final ByteString getBundleNameBytes() {
            return ByteString.copyFromUtf8(this.bundleName_);
        }

        private void setBundleName(String value) {
            if (value != null) {
                this.bundleName_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearBundleName() {
            this.bundleName_ = DEFAULT_INSTANCE.getBundleName();
        }

        private void setBundleNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.bundleName_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Proto3 style: empty strings and a zero size are left out of the output, so an
         * all-default message serializes to no bytes apart from unknown fields. The fields are
         * written in ascending field number. getSerializedSize must apply the same skip rules, or
         * the cached size will not match the bytes written.
         */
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
            // packageSize_ is written as an unsigned 64-bit varint. A negative long still encodes,
            // but it takes the full 10 bytes and reads back as the same long bit pattern.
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
            if (!this.bundleName_.isEmpty()) {
                output.writeString(10, getBundleName());
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * The result is cached in memoizedSerializedSize, and -1 means not yet computed. Any
         * change to a field after the first call is not reflected in the cached value.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (!this.type_.isEmpty()) {
                size = CodedOutputStream.computeStringSize(1, getType()) + 0;
            } else {
                size = 0;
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
            if (!this.bundleName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getBundleName());
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        public static ResourceRpcInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceRpcInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This reads a varint length prefix first and then exactly that many bytes. It is the
         * counterpart of writing messages one after another on a single stream.
         */
        public static ResourceRpcInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResourceRpcInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceRpcInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ResourceRpcInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with a copy of the prototype's field values, so changes made through
         * it do not alter the prototype.
         */
        public static Builder newBuilder(ResourceRpcInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean z = true;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ResourceRpcInfo();
                // The result is always non-null, so every instance counts as initialized. This
                // message has no required fields to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // There are no repeated or map fields to freeze, so there is nothing to do here.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Each field takes the other message's value only as the visitor's presence flags
                // decide. A flag is true for a non-empty string or a non-zero size. When merging,
                // an empty or zero value in other leaves this message's value unchanged.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ResourceRpcInfo other = (ResourceRpcInfo) arg1;
                    this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !other.type_.isEmpty(), other.type_);
                    this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
                    this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
                    this.identify_ = visitor.visitString(!this.identify_.isEmpty(), this.identify_, !other.identify_.isEmpty(), other.identify_);
                    this.downloadUrl_ = visitor.visitString(!this.downloadUrl_.isEmpty(), this.downloadUrl_, !other.downloadUrl_.isEmpty(), other.downloadUrl_);
                    this.packageSize_ = visitor.visitLong(this.packageSize_ != 0, this.packageSize_, other.packageSize_ != 0, other.packageSize_);
                    this.digest_ = visitor.visitString(!this.digest_.isEmpty(), this.digest_, !other.digest_.isEmpty(), other.digest_);
                    this.digestSign_ = visitor.visitString(!this.digestSign_.isEmpty(), this.digestSign_, !other.digestSign_.isEmpty(), other.digestSign_);
                    this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !other.extInfo_.isEmpty(), other.extInfo_);
                    this.bundleName_ = visitor.visitString(!this.bundleName_.isEmpty(), this.bundleName_, other.bundleName_.isEmpty() ? false : z, other.bundleName_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null extension registry is rejected with a NullPointerException further
                    // down, even though this message declares no extensions.
                    if (extensionRegistry != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                // The tag packs field number and wire type as (field << 3) | type.
                                // So string field 1 gives (1 << 3) | 2 = 10, field 10 gives 82,
                                // and varint field 6 gives (6 << 3) | 0 = 48. A case value must
                                // change whenever a field number or type changes. A tag of 0 means
                                // the input has ended.
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    // If a field appears more than once in the input, the last
                                    // value read replaces the earlier ones.
                                    case 10:
                                        this.type_ = input.readStringRequireUtf8();
                                        break;
                                    case 18:
                                        this.name_ = input.readStringRequireUtf8();
                                        break;
                                    case 26:
                                        this.version_ = input.readStringRequireUtf8();
                                        break;
                                    case 34:
                                        this.identify_ = input.readStringRequireUtf8();
                                        break;
                                    case 42:
                                        this.downloadUrl_ = input.readStringRequireUtf8();
                                        break;
                                    case 48:
                                        this.packageSize_ = input.readUInt64();
                                        break;
                                    case 58:
                                        this.digest_ = input.readStringRequireUtf8();
                                        break;
                                    case 66:
                                        this.digestSign_ = input.readStringRequireUtf8();
                                        break;
                                    case 74:
                                        this.extInfo_ = input.readStringRequireUtf8();
                                        break;
                                    case 82:
                                        this.bundleName_ = input.readStringRequireUtf8();
                                        break;
                                    // Tags not listed above are kept in unknownFields, so they are
                                    // written back out by writeTo. parseUnknownField returns false
                                    // on an end-group tag, which stops this loop.
                                    default:
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                            break;
                                        }
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        // merged in place; like GET_DEFAULT_INSTANCE, the default instance is returned
                        return DEFAULT_INSTANCE;
                    }
                    throw new NullPointerException();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // The parser is created lazily with double-checked locking. PARSER is
                    // volatile, so other threads see a fully built instance. Every call after the
                    // first returns the same parser.
                    if (PARSER == null) {
                        synchronized (ResourceRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Always reports 1 (initialized), which matches IS_INITIALIZED above, so the set
                // request below can be ignored.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ResourceRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResourceRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ResourceRpcInfo, ResourceRpcInfo.Builder> implements
                ResourceRpcInfoOrBuilder {
            /**
             * Every builder starts from the shared default instance. It must not write to it
             * before copyOnWrite has made a private copy.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final String getType() {
                return instance.getType();
            }

            @Override
            public final ByteString
            getTypeBytes() {
                return instance.getTypeBytes();
            }

            public final Builder setType(
                    String value) {
                // copyOnWrite comes before each change so that a message already returned by
                // build() is never changed through this builder afterwards.
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public final Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            public final Builder setTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            @Override
            public final String getName() {
                return instance.getName();
            }

            @Override
            public final ByteString
            getNameBytes() {
                return instance.getNameBytes();
            }

            public final Builder setName(
                    String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            public final Builder clearName() {
                copyOnWrite();
                instance.clearName();
                return this;
            }

            public final Builder setNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }

            @Override
            public final String getVersion() {
                return instance.getVersion();
            }

            @Override
            public final ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            public final Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            @Override
            public final String getIdentify() {
                return instance.getIdentify();
            }

            @Override
            public final ByteString
            getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }

            public final Builder setIdentify(
                    String value) {
                copyOnWrite();
                instance.setIdentify(value);
                return this;
            }

            public final Builder clearIdentify() {
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }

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
            public final ByteString
            getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }

            public final Builder setDownloadUrl(
                    String value) {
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

            /**
             * Unset reads as 0, so a size of zero cannot be told apart from an absent size.
             */
            @Override
            public final long getPackageSize() {
                return instance.getPackageSize();
            }

            /**
             * Any long is accepted, including negative values; nothing here checks the range.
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

            @Override
            public final String getDigest() {
                return instance.getDigest();
            }

            @Override
            public final ByteString
            getDigestBytes() {
                return instance.getDigestBytes();
            }

            public final Builder setDigest(
                    String value) {
                copyOnWrite();
                instance.setDigest(value);
                return this;
            }

            public final Builder clearDigest() {
                copyOnWrite();
                instance.clearDigest();
                return this;
            }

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
            public final ByteString
            getDigestSignBytes() {
                return instance.getDigestSignBytes();
            }

            public final Builder setDigestSign(
                    String value) {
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
            public final ByteString
            getExtInfoBytes() {
                return instance.getExtInfoBytes();
            }

            public final Builder setExtInfo(
                    String value) {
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

            @Override
            public final String getBundleName() {
                return instance.getBundleName();
            }

            @Override
            public final ByteString
            getBundleNameBytes() {
                return instance.getBundleNameBytes();
            }

            public final Builder setBundleName(
                    String value) {
                copyOnWrite();
                instance.setBundleName(value);
                return this;
            }

            public final Builder clearBundleName() {
                copyOnWrite();
                instance.clearBundleName();
                return this;
            }

            public final Builder setBundleNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setBundleNameBytes(value);
                return this;
            }
        }
    }
    /**
     * Read view that both ResourceDeliverQueryRequest and its Builder implement.
     */
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public interface ResourceDeliverQueryRequestOrBuilder extends MessageLiteOrBuilder {
        ActuatorReqInfo getActuatorList(int index);
        int getActuatorListCount();
        List<ActuatorReqInfo> getActuatorListList();

        ContextInfo getContexts(int index);
        int getContextsCount();
        List<ContextInfo> getContextsList();

        String getOsType();
        ByteString getOsTypeBytes();

        String getOsVersion();
        ByteString getOsVersionBytes();

        String getSdkVersion();
        ByteString getSdkVersionBytes();

        String getTimestamp();
        ByteString getTimestampBytes();
    }

    /**
     * Both the message and its Builder implement this, so read-only code can accept either.
     */
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public interface ContextInfoOrBuilder extends MessageLiteOrBuilder {
        String getKey();
        ByteString getKeyBytes();

        String getValue();
        ByteString getValueBytes();
    }

    /**
     * Both the message and its Builder implement this, so read-only code can accept either.
     */
    /**
     * Read view that both ActuatorReqInfo and its builder implement, so callers can read either
     * one without building.
     */
    /**
     * Read-only view of an actuator entry: two strings plus three repeated lists, each of which
     * reads as empty when unset.
     */
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public interface ActuatorReqInfoOrBuilder extends MessageLiteOrBuilder {
        /**
         * <code>string actuatorId = 1;</code>
         */
        String getActuatorId();
        /**
         * <code>string actuatorId = 1;</code>
         */
        ByteString getActuatorIdBytes();

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        String getActuatorVersion();
        /**
         * <code>string actuatorVersion = 2;</code>
         */
        ByteString getActuatorVersionBytes();

        /**
         * Valid indexes run from 0 to getExtrasCount() - 1.
         */
        ExtraInfo getExtras(int index);
        int getExtrasCount();
        List<ExtraInfo> getExtrasList();

        /**
         * infoList and usingList hold the same element type, ResInfo, and differ only in which
         * field they are.
         */
        ResInfo getInfoList(int index);
        int getInfoListCount();
        List<ResInfo> getInfoListList();

        ResInfo getUsingList(int index);
        int getUsingListCount();
        List<ResInfo> getUsingListList();
    }

    /**
     * Request message: four string fields (1–4) and two repeated message fields (5 and 6). It is
     * parsed through dynamicMethod, and changes go through its Builder.
     */
    /**
     * Protobuf type {@code ResourceDeliverQueryRequest}
     */
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public static final class ResourceDeliverQueryRequest extends
            GeneratedMessageLite<ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements
            ResourceDeliverQueryRequestOrBuilder
    {

        private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE = new ResourceDeliverQueryRequest();
        private static volatile Parser<ResourceDeliverQueryRequest> PARSER;
        /**
         * OR-ed with other's bits during a merge.
         */
        private int bitField0_;

        static {
            // The default instance is shared by every builder, every clear method and parsing.
            // Freezing it makes its lists unmodifiable, so no caller can change the defaults that
            // everyone else sees.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResourceDeliverQueryRequest() {}

        /**
         * Field numbers are the wire tags used in writeTo and getSerializedSize. Changing one
         * breaks compatibility with any peer that still uses the old number.
         */
        public static final int SDKVERSION_FIELD_NUMBER = 1;
        private String sdkVersion_ = "";

        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        @Override
        public final String getSdkVersion() {
            return sdkVersion_;
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        @Override
        public final ByteString
        getSdkVersionBytes() {
            // The bytes are encoded fresh from the String on each call. Repeated calls on large
            // values cost an encoding each time.
            return ByteString.copyFromUtf8(sdkVersion_);
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        private void setSdkVersion(
                String value) {
            // Null is refused for every string field; "" is the value that means "unset".
            if (value == null) {
                throw new NullPointerException();
            }

            sdkVersion_ = value;
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        private void clearSdkVersion() {

            // This resets to the default instance's value, which is "" here, so clearing and never
            // setting serialize the same way.
            sdkVersion_ = getDefaultInstance().getSdkVersion();
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        private void setSdkVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected here. Without this check toStringUtf8 would quietly
            // replace bad sequences with replacement characters and store altered text.
            checkByteStringIsUtf8(value);

            sdkVersion_ = value.toStringUtf8();
        }

        public static final int OSTYPE_FIELD_NUMBER = 2;
        private String osType_ = "";
        /**
         * <code>optional string osType = 2;</code>
         */
        @Override
        public final String getOsType() {
            return osType_;
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        @Override
        public final ByteString
        getOsTypeBytes() {
            return ByteString.copyFromUtf8(osType_);
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        private void setOsType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            osType_ = value;
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        private void clearOsType() {

            osType_ = getDefaultInstance().getOsType();
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        private void setOsTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            osType_ = value.toStringUtf8();
        }

        public static final int OSVERSION_FIELD_NUMBER = 3;
        private String osVersion_ = "";
        /**
         * <code>optional string osVersion = 3;</code>
         */
        @Override
        public final String getOsVersion() {
            return osVersion_;
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        @Override
        public final ByteString
        getOsVersionBytes() {
            return ByteString.copyFromUtf8(osVersion_);
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        private void setOsVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            osVersion_ = value;
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        private void clearOsVersion() {

            osVersion_ = getDefaultInstance().getOsVersion();
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        private void setOsVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            osVersion_ = value.toStringUtf8();
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private String timestamp_ = "";
        /**
         * <code>optional string timestamp = 4;</code>
         */
        @Override
        public final String getTimestamp() {
            return timestamp_;
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        @Override
        public final ByteString
        getTimestampBytes() {
            return ByteString.copyFromUtf8(timestamp_);
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        private void setTimestamp(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            timestamp_ = value;
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        private void clearTimestamp() {

            timestamp_ = getDefaultInstance().getTimestamp();
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        private void setTimestampBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            timestamp_ = value.toStringUtf8();
        }

        /**
         * Repeated message field. Entries are kept in insertion order and duplicates are allowed.
         */
        public static final int CONTEXTS_FIELD_NUMBER = 5;
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        @Override
        public final List<ContextInfo> getContextsList() {
            // The backing list itself is returned, not a copy. On a built or parsed message it is
            // frozen, so callers must copy it before changing it.
            return contexts_;
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        public final List<? extends ContextInfoOrBuilder>
        getContextsOrBuilderList() {
            return contexts_;
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        @Override
        public final int getContextsCount() {
            return contexts_.size();
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        @Override
        public final ContextInfo getContexts(int index) {
            // Out-of-range indices throw IndexOutOfBoundsException rather than returning a default
            // element.
            return contexts_.get(index);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        public final ContextInfoOrBuilder getContextsOrBuilder(
                int index) {
            return contexts_.get(index);
        }
        /**
         * Lists start out as the shared empty list or as a frozen list from a built or parsed
         * message. Both are unmodifiable, so every mutator calls this first to swap in a private
         * mutable copy before writing.
         */
        private void ensureContextsIsMutable() {
            if (!contexts_.isModifiable()) {
                contexts_ =
                        GeneratedMessageLite.mutableCopy(contexts_);
            }
        }

        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void setContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            // index must already exist (0 to size-1), otherwise the list throws
            // IndexOutOfBoundsException.
            contexts_.set(index, value);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void setContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            // build() takes a snapshot, so later changes to builderForValue do not reach the
            // stored element. There is no explicit null check here; a null builder fails when
            // build() is called on it.
            contexts_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(value);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            // index may range from 0 to size inclusive; elements at and after it shift one place
            // right.
            contexts_.add(index, value);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(
                ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(builderForValue.build());
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addAllContexts(
                Iterable<? extends ContextInfo> values) {
            ensureContextsIsMutable();
            // Elements are appended after any existing ones. Checking each element for null is
            // left to AbstractMessageLite.addAll.
            AbstractMessageLite.addAll(
                    values, contexts_);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void clearContexts() {
            // The field is pointed back at the shared empty list rather than cleared in place. A
            // list that another instance may still hold is therefore left untouched.
            contexts_ = emptyProtobufList();
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void removeContexts(int index) {
            ensureContextsIsMutable();
            // Later elements shift one place left, so indices held by callers past this point move
            // down by one.
            contexts_.remove(index);
        }

        /**
         * Repeated message field. Like contexts, an empty list is the default and is not written.
         */
        public static final int ACTUATORLIST_FIELD_NUMBER = 6;
        private Internal.ProtobufList<ActuatorReqInfo> actuatorList_ = emptyProtobufList();
        @Override
        public final List<ActuatorReqInfo> getActuatorListList() {
            return actuatorList_;
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        public final List<? extends ActuatorReqInfoOrBuilder>
        getActuatorListOrBuilderList() {
            return actuatorList_;
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        @Override
        public final int getActuatorListCount() {
            return actuatorList_.size();
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        @Override
        public final ActuatorReqInfo getActuatorList(int index) {
            return actuatorList_.get(index);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        public final ActuatorReqInfoOrBuilder getActuatorListOrBuilder(
                int index) {
            return actuatorList_.get(index);
        }
        private void ensureActuatorListIsMutable() {
            if (!actuatorList_.isModifiable()) {
                actuatorList_ =
                        GeneratedMessageLite.mutableCopy(actuatorList_);
            }
        }

        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void setActuatorList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.set(index, value);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void setActuatorList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.add(value);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.add(index, value);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(
                ActuatorReqInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.add(builderForValue.build());
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addAllActuatorList(
                Iterable<? extends ActuatorReqInfo> values) {
            ensureActuatorListIsMutable();
            AbstractMessageLite.addAll(
                    values, actuatorList_);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void clearActuatorList() {
            // Same as for contexts. The old list is replaced, not emptied, so other holders of it
            // keep their elements.
            actuatorList_ = emptyProtobufList();
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void removeActuatorList(int index) {
            ensureActuatorListIsMutable();
            actuatorList_.remove(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // A field holding the empty string is left off the wire entirely. A reader therefore
            // cannot tell "set to empty" apart from "never set"; both come back as "".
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
            // Repeated fields get one tag per element, written in list order. A parser rebuilds
            // the list in that same order. An empty list writes nothing.
            for (int i = 0; i < contexts_.size(); i++) {
                output.writeMessage(5, contexts_.get(i));
            }

            for (int i = 0; i < actuatorList_.size(); i++) {
                output.writeMessage(6, actuatorList_.get(i));
            }
            // Fields this schema does not know, kept from an earlier parse, are written back last
            // so they survive a read-then-write round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. Any other value is returned as is,
            // because the private setters never reset this cache. A cached size stays valid only
            // while this instance is not changed after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each condition below must mirror the matching one in writeTo exactly. If a field is
            // written but not counted, or counted but not written, length-prefixed embedding of
            // this message gets a wrong length.
            size = 0;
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
            for (int i = 0; i < contexts_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, contexts_.get(i));
            }

            for (int i = 0; i < actuatorList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, actuatorList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            // The result is kept so repeated calls, such as one per enclosing message during
            // nested serialization, do not walk the lists again.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a {@code ResourceDeliverQueryRequest} from the specified {@code ByteBuffer}.
         *
         * @param data a {@code ByteBuffer}.
         *
         * @return a {@code ResourceDeliverQueryRequest}.
         */
        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // The default instance serves as the prototype for the parse. Malformed input throws
            // InvalidProtocolBufferException instead of returning a partial message.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The extension registry only matters if the data carries extensions; other fields
            // parse the same as without it.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Unknown tags in data are kept as unknown fields and are written back out by writeTo.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Every parseFrom overload goes through the parser built from DEFAULT_INSTANCE and throws
         * InvalidProtocolBufferException on malformed or truncated input.
         */
        public static ResourceDeliverQueryRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceDeliverQueryRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * sit back to back in one stream. Returns null if the stream is already at its end.
         */
        public static ResourceDeliverQueryRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceDeliverQueryRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceDeliverQueryRequest parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder starts from the default instance, so every field begins empty.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResourceDeliverQueryRequest prototype) {
            // Starts from prototype's field values. Later edits to the builder do not alter
            // prototype.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResourceDeliverQueryRequest();
                }
                // No field here is required, so the message always counts as initialized. A
                // non-null result means initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the repeated fields need freezing, since the string fields already hold
                    // immutable values. Afterwards both lists reject changes.
                    contexts_.makeImmutable();
                    actuatorList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResourceDeliverQueryRequest other = (ResourceDeliverQueryRequest) arg1;
                    // Merging treats an empty string as unset: other's value replaces this one
                    // only when other's value is non-empty.
                    sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
                            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    osType_ = visitor.visitString(!osType_.isEmpty(), osType_,
                            !other.osType_.isEmpty(), other.osType_);
                    osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
                            !other.osVersion_.isEmpty(), other.osVersion_);
                    timestamp_ = visitor.visitString(!timestamp_.isEmpty(), timestamp_,
                            !other.timestamp_.isEmpty(), other.timestamp_);
                    // For a merge, other's entries are appended after this message's entries.
                    contexts_ = visitor.visitList(contexts_, other.contexts_);
                    actuatorList_ = visitor.visitList(actuatorList_, other.actuatorList_);
                    // Presence bits are combined only for a merge; other visitors leave bitField0_
                    // unchanged.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is refused up front instead of failing later inside a nested
                    // readMessage call.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of input, which ends the loop with
                                // whatever was read so far. An empty stream leaves every field at
                                // its default.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3)
                                // | 2 = 10. Every field of this message is a string or a message,
                                // so field n arrives as tag 8n + 2.
                                case 10: {
                                    // Bytes that are not valid UTF-8 raise
                                    // InvalidProtocolBufferException. If a string field appears
                                    // twice, the later value overwrites the earlier one, so the
                                    // last occurrence wins.
                                    String s = input.readStringRequireUtf8();

                                    sdkVersion_ = s;
                                    break;
                                }
                                // Tag 18 = (2 << 3) | 2, the osType field.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    osType_ = s;
                                    break;
                                }
                                // Tag 26 = (3 << 3) | 2, the osVersion field.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    osVersion_ = s;
                                    break;
                                }
                                // Tag 34 = (4 << 3) | 2, the timestamp field.
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    timestamp_ = s;
                                    break;
                                }
                                // Tag 42 = (5 << 3) | 2. Each occurrence appends one ContextInfo,
                                // so entries keep their wire order and duplicates are kept.
                                case 42: {
                                    // The list may still be the shared empty list or one frozen by
                                    // MAKE_IMMUTABLE, and adding to either would throw. A
                                    // modifiable copy is taken on first use only, since after that
                                    // isModifiable is true.
                                    if (!contexts_.isModifiable()) {
                                        contexts_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(contexts_);
                                    }
                                    contexts_.add(
                                            input.readMessage(ContextInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 50 = (6 << 3) | 2. Each occurrence appends one
                                // ActuatorReqInfo in wire order.
                                case 50: {
                                    if (!actuatorList_.isModifiable()) {
                                        actuatorList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(actuatorList_);
                                    }
                                    actuatorList_.add(
                                            input.readMessage(ActuatorReqInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Unrecognised field numbers are kept as unknown fields rather
                                // than dropped. parseUnknownField returns false on an end-group
                                // tag, which also ends this message.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Errors leave through RuntimeException because dynamicMethod declares
                            // no checked exceptions. The partly filled message is attached, so the
                            // caller can see what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is recast as InvalidProtocolBufferException, so
                            // callers deal with a single parse error type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Once the stream is consumed, falls through to return the default instance.
                }
                // MERGE_FROM_STREAM also falls through into this case. Adding a break or return
                // after that loop changes what that case returns.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and only one parser is ever
                    // created.
                    if (PARSER == null) {
                        synchronized (ResourceDeliverQueryRequest.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ResourceDeliverQueryRequest>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // Always 1 because nothing in this message can be uninitialized. The SET case
                    // below therefore has nothing to store.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached for any MethodToInvoke value this class does not handle.
            throw new UnsupportedOperationException();
        }

        public static ResourceDeliverQueryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResourceDeliverQueryRequest> parser() {
            // This is the parser the request uses for nested messages, as ContextInfo.parser() and
            // ActuatorReqInfo.parser() are in the cases above.
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResourceDeliverQueryRequest, Builder> implements
                ResourceDeliverQueryRequestOrBuilder {
            /**
             * Each mutator below calls copyOnWrite before it writes, so a message already returned
             * by build() is not changed by later edits.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string sdkVersion = 1;</code>
             */
            @Override
            public final String getSdkVersion() {
                // Reads the builder's working instance, so edits not yet built are visible.
                return instance.getSdkVersion();
            }

            /**
             * <code>string sdkVersion = 1;</code>
             */
            @Override
            public final ByteString
            getSdkVersionBytes() {
                return instance.getSdkVersionBytes();
            }

            /**
             * <code>string sdkVersion = 1;</code>
             *
             * @param value The sdkVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setSdkVersion(String value) {
                // copyOnWrite has to run before the write; without it the change could reach a
                // message already built from this builder.
                copyOnWrite();
                instance.setSdkVersion(value);
                return this;
            }

            /**
             * <code>string sdkVersion = 1;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearSdkVersion() {
                copyOnWrite();
                instance.clearSdkVersion();
                return this;
            }

            /**
             * <code>string sdkVersion = 1;</code>
             *
             * @param value The bytes for sdkVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setSdkVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSdkVersionBytes(value);
                return this;
            }

            /**
             * <code>string osType = 2;</code>
             */
            @Override
            public final String getOsType() {
                return instance.getOsType();
            }

            /**
             * <code>string osType = 2;</code>
             */
            @Override
            public final ByteString
            getOsTypeBytes() {
                return instance.getOsTypeBytes();
            }

            /**
             * <code>string osType = 2;</code>
             *
             * @param value The osType to set.
             * @return This builder for chaining.
             */
            public final Builder setOsType(String value) {
                copyOnWrite();
                instance.setOsType(value);
                return this;
            }

            /**
             * <code>string osType = 2;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearOsType() {
                copyOnWrite();
                instance.clearOsType();
                return this;
            }

            /**
             * <code>string osType = 2;</code>
             *
             * @param value The bytes for osType to set.
             * @return This builder for chaining.
             */
            public final Builder setOsTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setOsTypeBytes(value);
                return this;
            }

            /**
             * <code>string osVersion = 3;</code>
             */
            @Override
            public final String getOsVersion() {
                return instance.getOsVersion();
            }

            /**
             * <code>string osVersion = 3;</code>
             */
            @Override
            public final ByteString
            getOsVersionBytes() {
                return instance.getOsVersionBytes();
            }

            /**
             * <code>string osVersion = 3;</code>
             *
             * @param value The osVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setOsVersion(String value) {
                copyOnWrite();
                instance.setOsVersion(value);
                return this;
            }

            /**
             * <code>string osVersion = 3;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearOsVersion() {
                copyOnWrite();
                instance.clearOsVersion();
                return this;
            }

            /**
             * <code>string osVersion = 3;</code>
             *
             * @param value The bytes for osVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setOsVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setOsVersionBytes(value);
                return this;
            }

            /**
             * <code>string timestamp = 4;</code>
             */
            @Override
            public final String getTimestamp() {
                return instance.getTimestamp();
            }

            /**
             * <code>string timestamp = 4;</code>
             */
            @Override
            public final ByteString
            getTimestampBytes() {
                return instance.getTimestampBytes();
            }

            /**
             * <code>string timestamp = 4;</code>
             *
             * @param value The timestamp to set.
             * @return This builder for chaining.
             */
            public final Builder setTimestamp(String value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            /**
             * <code>string timestamp = 4;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

            /**
             * <code>string timestamp = 4;</code>
             *
             * @param value The bytes for timestamp to set.
             * @return This builder for chaining.
             */
            public final Builder setTimestampBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTimestampBytes(value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            @Override
            public final List<ContextInfo> getContextsList() {
                // Wrapped so callers cannot change the builder's list and bypass copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getContextsList());
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            @Override
            public final int getContextsCount() {
                return instance.getContextsCount();
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            @Override
            public final ContextInfo getContexts(int index) {
                return instance.getContexts(index);
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder setContexts(
                    int index, ContextInfo value) {
                copyOnWrite();
                instance.setContexts(index, value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder setContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setContexts(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(ContextInfo value) {
                copyOnWrite();
                instance.addContexts(value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(
                    int index, ContextInfo value) {
                // Inserts at index, shifting the entry already there and all after it up by one.
                copyOnWrite();
                instance.addContexts(index, value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(
                    ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(builderForValue);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addAllContexts(
                    Iterable<? extends ContextInfo> values) {
                copyOnWrite();
                instance.addAllContexts(values);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder clearContexts() {
                copyOnWrite();
                instance.clearContexts();
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder removeContexts(int index) {
                // Later entries shift down by one. index must lie between 0 and count - 1.
                copyOnWrite();
                instance.removeContexts(index);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            @Override
            public final List<ActuatorReqInfo> getActuatorListList() {
                return Collections.unmodifiableList(
                        instance.getActuatorListList());
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            @Override
            public final int getActuatorListCount() {
                return instance.getActuatorListCount();
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            @Override
            public final ActuatorReqInfo getActuatorList(int index) {
                return instance.getActuatorList(index);
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder setActuatorList(
                    int index, ActuatorReqInfo value) {
                copyOnWrite();
                instance.setActuatorList(index, value);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder setActuatorList(
                    int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setActuatorList(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(ActuatorReqInfo value) {
                copyOnWrite();
                instance.addActuatorList(value);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(
                    int index, ActuatorReqInfo value) {
                copyOnWrite();
                instance.addActuatorList(index, value);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(
                    ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(builderForValue);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(
                    int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addAllActuatorList(
                    Iterable<? extends ActuatorReqInfo> values) {
                copyOnWrite();
                instance.addAllActuatorList(values);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder clearActuatorList() {
                copyOnWrite();
                instance.clearActuatorList();
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder removeActuatorList(int index) {
                copyOnWrite();
                instance.removeActuatorList(index);
                return this;
            }

        }
    }

    /**
     * Read access shared by ExtraInfo and its Builder. Getters return "" rather than null for
     * unset fields.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ExtraInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string key = 1;</code>
         */
        public String getKey();

        /**
         * <code>string key = 1;</code>
         */
        public ByteString
        getKeyBytes();

        /**
         * <code>string value = 2;</code>
         */
        public String getValue();

        /**
         * <code>string value = 2;</code>
         */
        public ByteString
        getValueBytes();

    }

    /**
     * This message has an actuator id and version plus three repeated lists. The Builder delegates
     * every read to the current instance and every write to it after copyOnWrite.
     */
    /**
     * This is a protobuf-lite message with two string fields (1 and 2) and three repeated
     * sub-message fields (3 to 5). Instances are built through Builder or parsed from the wire.
     * The shared DEFAULT_INSTANCE carries every field at its default value.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorReqInfo extends
            GeneratedMessageLite<
                    ActuatorReqInfo, ActuatorReqInfo.Builder> implements
            ActuatorReqInfoOrBuilder {
        /**
         * Both are repeated message fields, so on the wire fields 4 and 5 appear as tags (4 << 3)
         * | 2 = 34 and (5 << 3) | 2 = 42.
         */
        public static final int INFOLIST_FIELD_NUMBER = 4;
        private static volatile Parser<ActuatorReqInfo> PARSER;
        public static final int USINGLIST_FIELD_NUMBER = 5;
        /**
         * This is the shared starting prototype for every ActuatorReqInfo builder.
         */
        /**
         * This is created once in the static initializer. It is the template for parsing and
         * building, and it is also what the merge path returns.
         */
        private static final ActuatorReqInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ActuatorReqInfo();
        }
        private int bitField0_;
        private Internal.ProtobufList<ResInfo> infoList_ = emptyProtobufList();
        private Internal.ProtobufList<ResInfo> usingList_ = emptyProtobufList();

        static {
            // Freezes the shared default's lists, so nothing can append to them through
            // getDefaultInstance().
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ActuatorReqInfo() {
        }

        public static final int ACTUATORID_FIELD_NUMBER = 1;
        private String actuatorId_ = "";

        /**
         * <code>string actuatorId = 1;</code>
         */
        @Override
        public final String getActuatorId() {
            return actuatorId_;
        }

        /**
         * <code>string actuatorId = 1;</code>
         */
        @Override
        public final ByteString
        getActuatorIdBytes() {
            // Encodes the string afresh on every call.
            return ByteString.copyFromUtf8(actuatorId_);
        }

        /**
         * <code>string actuatorId = 1;</code>
         *
         * @param value The actuatorId to set.
         */
        private void setActuatorId(
                String value) {
            // Null is refused; clearActuatorId resets the field instead.
            if (value == null) {
                throw new NullPointerException();
            }

            actuatorId_ = value;
        }

        /**
         * <code>string actuatorId = 1;</code>
         */
        private void clearActuatorId() {

            // Takes the value from the default instance rather than a literal, so the cleared
            // value and the default always agree.
            actuatorId_ = getDefaultInstance().getActuatorId();
        }

        /**
         * <code>string actuatorId = 1;</code>
         *
         * @param value The bytes for actuatorId to set.
         */
        private void setActuatorIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are refused before decoding, so toStringUtf8 never
            // has to replace malformed input with substitute characters.
            checkByteStringIsUtf8(value);
            actuatorId_ = value.toStringUtf8();

        }

        public static final int ACTUATORVERSION_FIELD_NUMBER = 2;
        private String actuatorVersion_ = "";

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        @Override
        public final String getActuatorVersion() {
            return actuatorVersion_;
        }

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        @Override
        public final ByteString
        getActuatorVersionBytes() {
            return ByteString.copyFromUtf8(actuatorVersion_);
        }

        /**
         * <code>string actuatorVersion = 2;</code>
         *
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
         *
         * @param value The bytes for actuatorVersion to set.
         */
        private void setActuatorVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The same UTF-8 check as for actuatorId applies to actuatorVersion.
            checkByteStringIsUtf8(value);
            actuatorVersion_ = value.toStringUtf8();

        }

        public static final int EXTRAS_FIELD_NUMBER = 3;
        private Internal.ProtobufList<ExtraInfo> extras_ = emptyProtobufList();

        @Override
        public final List<ExtraInfo> getExtrasList() {
            // Returns the backing list itself, not a copy.
            return extras_;
        }

        /**
         * The same list as getExtrasList, exposed through the read-only element type.
         */
        public final List<? extends ExtraInfoOrBuilder>
        getExtrasOrBuilderList() {
            return extras_;
        }

        @Override
        public final int getExtrasCount() {
            return extras_.size();
        }

        @Override
        public final ExtraInfo getExtras(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getExtrasCount() - 1.
            return extras_.get(index);
        }

        public final ExtraInfoOrBuilder getExtrasOrBuilder(
                int index) {
            return extras_.get(index);
        }

        /**
         * Lists start as the shared empty list or become frozen after MAKE_IMMUTABLE. Every
         * mutation therefore copies on first write instead of editing a list that others may hold.
         */
        private void ensureExtrasIsMutable() {
            if (!extras_.isModifiable()) {
                extras_ = mutableCopy(extras_);
            }
        }

        /**
         * A null element is refused here so that writeTo and getSerializedSize never meet a null
         * entry.
         */
        private void setExtras(
                int index, ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.set(index, value);
        }

        /**
         * This variant has no explicit null check. A null builder fails when build() is called on
         * it.
         */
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
         * Clearing swaps in the shared empty list instead of emptying in place, because the
         * current list may be frozen or shared.
         */
        private void clearExtras() {
            extras_ = emptyProtobufList();
        }

        /**
         * An index outside 0 to size-1 throws, because the call goes straight to the list.
         */
        private void removeExtras(int index) {
            ensureExtrasIsMutable();
            extras_.remove(index);
        }

        /**
         * This returns the backing list itself, not a copy. After MAKE_IMMUTABLE it cannot be
         * modified through this reference.
         */
        @Override
        public final List<ResInfo> getInfoListList() {
            return infoList_;
        }

        public final List<? extends ResInfoOrBuilder>
        getInfoListOrBuilderList() {
            return infoList_;
        }

        @Override
        public final int getInfoListCount() {
            return infoList_.size();
        }

        @Override
        public final ResInfo getInfoList(int index) {
            return infoList_.get(index);
        }

        public final ResInfoOrBuilder getInfoListOrBuilder(
                int index) {
            return infoList_.get(index);
        }

        /**
         * This is the same copy-on-first-write rule as ensureExtrasIsMutable, applied to
         * infoList_.
         */
        private void ensureInfoListIsMutable() {
            if (!infoList_.isModifiable()) {
                infoList_ = mutableCopy(infoList_);
            }
        }

        private void setInfoList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.set(index, value);
        }

        private void setInfoList(
                int index, ResInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.set(index, builderForValue.build());
        }

        private void addInfoList(ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(value);
        }

        private void addInfoList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(index, value);
        }

        private void addInfoList(
                ResInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(builderForValue.build());
        }

        private void addInfoList(
                int index, ResInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(index, builderForValue.build());
        }

        private void addAllInfoList(
                Iterable<? extends ResInfo> values) {
            ensureInfoListIsMutable();
            AbstractMessageLite.addAll(
                    values, infoList_);
        }

        /**
         * Clearing resets to the shared empty list for the same reason as clearExtras.
         */
        private void clearInfoList() {
            infoList_ = emptyProtobufList();
        }

        private void removeInfoList(int index) {
            ensureInfoListIsMutable();
            infoList_.remove(index);
        }

        @Override
        public final List<ResInfo> getUsingListList() {
            return usingList_;
        }

        public final List<? extends ResInfoOrBuilder>
        getUsingListOrBuilderList() {
            return usingList_;
        }

        @Override
        public final int getUsingListCount() {
            return usingList_.size();
        }

        @Override
        public final ResInfo getUsingList(int index) {
            return usingList_.get(index);
        }

        public final ResInfoOrBuilder getUsingListOrBuilder(
                int index) {
            return usingList_.get(index);
        }

        /**
         * This is the same copy-on-first-write rule, applied to usingList_.
         */
        private void ensureUsingListIsMutable() {
            if (!usingList_.isModifiable()) {
                usingList_ = mutableCopy(usingList_);
            }
        }

        private void setUsingList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUsingListIsMutable();
            usingList_.set(index, value);
        }

        private void setUsingList(
                int index, ResInfo.Builder builderForValue) {
            ensureUsingListIsMutable();
            usingList_.set(index, builderForValue.build());
        }

        private void addUsingList(ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUsingListIsMutable();
            usingList_.add(value);
        }

        private void addUsingList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUsingListIsMutable();
            usingList_.add(index, value);
        }

        private void addUsingList(
                ResInfo.Builder builderForValue) {
            ensureUsingListIsMutable();
            usingList_.add(builderForValue.build());
        }

        private void addUsingList(
                int index, ResInfo.Builder builderForValue) {
            ensureUsingListIsMutable();
            usingList_.add(index, builderForValue.build());
        }

        private void addAllUsingList(
                Iterable<? extends ResInfo> values) {
            ensureUsingListIsMutable();
            AbstractMessageLite.addAll(
                    values, usingList_);
        }

        /**
         * Clearing resets to the shared empty list for the same reason as clearExtras.
         */
        private void clearUsingList() {
            usingList_ = emptyProtobufList();
        }

        private void removeUsingList(int index) {
            ensureUsingListIsMutable();
            usingList_.remove(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are written in field-number order, 1 to 5, and empty strings are skipped.
            // Each element of a repeated field is written as its own length-delimited record with
            // the same field number. Unknown fields go last.
            if (!actuatorId_.isEmpty()) {
                output.writeString(1, getActuatorId());
            }
            if (!actuatorVersion_.isEmpty()) {
                output.writeString(2, getActuatorVersion());
            }
            for (int i = 0; i < extras_.size(); i++) {
                output.writeMessage(3, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                output.writeMessage(4, infoList_.get(i));
            }
            for (int i = 0; i < usingList_.size(); i++) {
                output.writeMessage(5, usingList_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // The value -1 means not yet computed. The cached size is reused, so any change to the
            // fields after the first call would leave it stale. The skip conditions and field
            // order below must stay identical to writeTo, or the reported size will not match the
            // bytes written.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // An empty string is the default and takes no bytes. For example, an empty actuatorId
            // with actuatorVersion "1.0" adds only 1 tag byte, 1 length byte and 3 data bytes,
            // which is 5.
            if (!actuatorId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getActuatorId());
            }
            if (!actuatorVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getActuatorVersion());
            }
            for (int i = 0; i < extras_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(4, infoList_.get(i));
            }
            for (int i = 0; i < usingList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, usingList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ActuatorReqInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // All parseFrom overloads delegate to the runtime with DEFAULT_INSTANCE as the
            // prototype. Malformed input surfaces as InvalidProtocolBufferException.
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorReqInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorReqInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorReqInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorReqInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This reads a varint length prefix first and then exactly that many bytes, so several
         * messages can share one stream.
         */
        public static ActuatorReqInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorReqInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorReqInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builders start from DEFAULT_INSTANCE, meaning empty strings and empty lists.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The new builder starts with a copy of prototype's field values.
         */
        public static Builder newBuilder(ActuatorReqInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        // Dispatches the protobuf-lite runtime operations for this message.
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ActuatorReqInfo();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // No field here is required, so this case and the memoized check below always
                // report the message as initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezing the lists makes later edits go through the ensure methods, which copy
                // first. Without this, a message already handed out could change under its
                // holders.
                case MAKE_IMMUTABLE: {
                    extras_.makeImmutable();
                    infoList_.makeImmutable();
                    usingList_.makeImmutable();
                    return null;
                }
                // When merging, a string is taken from other only if other's is non-empty, so an
                // empty value never clears a set one. The three lists are combined by the visitor
                // rather than replaced.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ActuatorReqInfo other = (ActuatorReqInfo) arg1;
                    actuatorId_ = visitor.visitString(
                            !actuatorId_.isEmpty(), actuatorId_,
                            !other.actuatorId_.isEmpty(), other.actuatorId_);
                    actuatorVersion_ = visitor.visitString(
                            !actuatorVersion_.isEmpty(), actuatorVersion_,
                            !other.actuatorVersion_.isEmpty(), other.actuatorVersion_);
                    extras_= visitor.visitList(extras_, other.extras_);
                    infoList_= visitor.visitList(infoList_, other.infoList_);
                    usingList_= visitor.visitList(usingList_, other.usingList_);
                    // The presence bits are merged only for a merge. Any other visitor leaves
                    // bitField0_ as it is.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A null registry is rejected before any input is consumed.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        // Read fields by tag until end of input or an unknown field that cannot be kept.
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 ((1 << 3) | 2). A repeated
                                // occurrence overwrites the earlier value, so the last one in the
                                // stream wins. Text that is not valid UTF-8 makes the read throw
                                // rather than decode lossily.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    actuatorId_ = s;
                                    break;
                                }
                                // Tag 18 is field 2, length-delimited ((2 << 3) | 2). As with
                                // field 1, the last occurrence wins.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    actuatorVersion_ = s;
                                    break;
                                }
                                // Tag 26 is field 3 ((3 << 3) | 2). Each occurrence appends one
                                // ExtraInfo, so the order on the wire is the list order. The list
                                // is copied first if it is still the shared empty or a frozen
                                // list.
                                case 26: {
                                    if (!extras_.isModifiable()) {
                                        extras_ =
                                                mutableCopy(extras_);
                                    }
                                    extras_.add(
                                            input.readMessage(ExtraInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 34 is field 4 ((4 << 3) | 2). Each occurrence appends one
                                // ResInfo to infoList_.
                                case 34: {
                                    if (!infoList_.isModifiable()) {
                                        infoList_ =
                                                mutableCopy(infoList_);
                                    }
                                    infoList_.add(
                                            input.readMessage(ResInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 42 is field 5 ((5 << 3) | 2). It carries the same ResInfo
                                // type as field 4 but goes to a separate list.
                                case 42: {
                                    if (!usingList_.isModifiable()) {
                                        usingList_ =
                                                mutableCopy(usingList_);
                                    }
                                    usingList_.add(
                                            input.readMessage(ResInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Unrecognised tags are kept in unknownFields, and writeTo emits
                                // them again after the known fields. A false return, as for an
                                // end-group tag, ends this message's input.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(
                                e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // This is double-checked locking on a volatile field, so at most one parser is
                    // published and later reads skip the lock.
                    if (PARSER == null) {
                        synchronized (ActuatorReqInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ActuatorReqInfo>(
                                        DEFAULT_INSTANCE);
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


        public static ActuatorReqInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * This goes through getParserForType, which reaches the GET_PARSER case and its lazily
         * created parser.
         */
        public static Parser<ActuatorReqInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ActuatorReqInfo, ActuatorReqInfo.Builder> implements
                ActuatorReqInfoOrBuilder {
            private Builder() {
                // The builder starts from the shared default instance. copyOnWrite replaces it
                // with a private copy before the first change.
                super(ActuatorReqInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getActuatorId() {
                return instance.getActuatorId();
            }

            @Override
            public final ByteString
            getActuatorIdBytes() {
                return instance.getActuatorIdBytes();
            }

            public final Builder setActuatorId(final String value) {
                // copyOnWrite must come before every mutation, so neither the shared default nor
                // an already built message is changed.
                copyOnWrite();
                ((ActuatorReqInfo) instance).setActuatorId(value);
                return this;
            }

            public final Builder clearActuatorId() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearActuatorId();
                return this;
            }

            public final Builder setActuatorIdBytes(final ByteString value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance)
                        .setActuatorIdBytes(value);
                return this;
            }

            @Override
            public final String getActuatorVersion() {
                return instance.getActuatorVersion();
            }

            @Override
            public final ByteString
            getActuatorVersionBytes() {
                return instance.getActuatorVersionBytes();
            }

            public final Builder setActuatorVersion(final String value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setActuatorVersion(value);
                return this;
            }

            public final Builder clearActuatorVersion() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearActuatorVersion();
                return this;
            }

            public final Builder setActuatorVersionBytes(final ByteString value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance)
                        .setActuatorVersionBytes(value);
                return this;
            }

            @Override
            public final List<ExtraInfo> getExtrasList() {
                // The list is wrapped so callers cannot edit it directly and bypass copyOnWrite.
                return Collections.unmodifiableList(((ActuatorReqInfo) instance).getExtrasList());
            }

            @Override
            public final int getExtrasCount() {
                return instance.getExtrasCount();
            }

            @Override
            public final ExtraInfo getExtras(final int index) {
                return instance.getExtras(index);
            }

            public final Builder setExtras(final int index,
                    final ExtraInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setExtras(index, value);
                return this;
            }

            public final Builder setExtras(final int index,
                    final ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setExtras(index,
                    builderForValue);
                return this;
            }

            public final Builder addExtras(final ExtraInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(value);
                return this;
            }

            public final Builder addExtras(final int index,
                    final ExtraInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(index, value);
                return this;
            }

            public final Builder addExtras(final ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(builderForValue);
                return this;
            }

            public final Builder addExtras(final int index,
                    final ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addExtras(index,
                    builderForValue);
                return this;
            }

            public final Builder addAllExtras(final Iterable<? extends ExtraInfo> values) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addAllExtras(values);
                return this;
            }

            public final Builder clearExtras() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearExtras();
                return this;
            }

            public final Builder removeExtras(final int index) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).removeExtras(index);
                return this;
            }

            @Override
            public final List<ResInfo> getInfoListList() {
                // The list is wrapped so edits must go through the builder methods, which call
                // copyOnWrite.
                return Collections.unmodifiableList(((ActuatorReqInfo) instance).getInfoListList());
            }

            @Override
            public final int getInfoListCount() {
                return instance.getInfoListCount();
            }

            @Override
            public final ResInfo getInfoList(final int index) {
                return instance.getInfoList(index);
            }

            public final Builder setInfoList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setInfoList(index, value);
                return this;
            }

            public final Builder setInfoList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setInfoList(index,
                    builderForValue);
                return this;
            }

            public final Builder addInfoList(final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(value);
                return this;
            }

            public final Builder addInfoList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(index, value);
                return this;
            }

            public final Builder addInfoList(final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(builderForValue);
                return this;
            }

            public final Builder addInfoList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addInfoList(index,
                    builderForValue);
                return this;
            }

            public final Builder addAllInfoList(final Iterable<? extends ResInfo> values) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addAllInfoList(values);
                return this;
            }

            public final Builder clearInfoList() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearInfoList();
                return this;
            }

            public final Builder removeInfoList(final int index) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).removeInfoList(index);
                return this;
            }

            @Override
            public final List<ResInfo> getUsingListList() {
                // The list is wrapped so edits must go through the builder methods, which call
                // copyOnWrite.
                return Collections.unmodifiableList(((ActuatorReqInfo) instance).getUsingListList());
            }

            @Override
            public final int getUsingListCount() {
                return instance.getUsingListCount();
            }

            @Override
            public final ResInfo getUsingList(final int index) {
                return instance.getUsingList(index);
            }

            public final Builder setUsingList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setUsingList(index, value);
                return this;
            }

            public final Builder setUsingList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).setUsingList(index,
                    builderForValue);
                return this;
            }

            public final Builder addUsingList(final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(value);
                return this;
            }

            public final Builder addUsingList(final int index,
                    final ResInfo value) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(index, value);
                return this;
            }

            public final Builder addUsingList(final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(builderForValue);
                return this;
            }

            public final Builder addUsingList(final int index,
                    final ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addUsingList(index,
                    builderForValue);
                return this;
            }

            public final Builder addAllUsingList(final Iterable<? extends ResInfo> values) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).addAllUsingList(values);
                return this;
            }

            public final Builder clearUsingList() {
                copyOnWrite();
                ((ActuatorReqInfo) instance).clearUsingList();
                return this;
            }

            public final Builder removeUsingList(final int index) {
                copyOnWrite();
                ((ActuatorReqInfo) instance).removeUsingList(index);
                return this;
            }
        }

    }

    /**
     * Read access shared by ResInfo and its Builder. Getters return "" rather than null for unset
     * fields.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string identify = 1;</code>
         */
        String getIdentify();

        /**
         * <code>string identify = 1;</code>
         */
        ByteString getIdentifyBytes();

        /**
         * <code>string version = 2;</code>
         */
        String getVersion();

        /**
         * <code>string version = 2;</code>
         */
        ByteString getVersionBytes();
    }

    /**
     * This is a key/value pair of UTF-8 strings. Both default to "" and are left out of the
     * encoding when empty.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ContextInfo extends
            GeneratedMessageLite<ContextInfo, ContextInfo.Builder> implements
            ContextInfoOrBuilder {
        private static final ContextInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ContextInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Instances come only from the default instance, builders and parsing.
         */
        private ContextInfo() {
        }

        @Override
        public final String getKey() {
            return this.key_;
        }

        @Override
        public final ByteString
        getKeyBytes() {
            // The bytes are encoded fresh on every call and nothing is cached.
            return ByteString.copyFromUtf8(this.key_);
        }

        private void setKey(final String value) {
            // Null is refused. Use clearKey to return to the empty default.
            if (value == null) {
                throw new NullPointerException();
            }
            this.key_ = value;
        }

        private void clearKey() {
            // This resets key_ to the default instance's key, which is the empty string, so the
            // field is then omitted from output.
            this.key_ = getDefaultInstance().getKey();
        }

        private void setKeyBytes(final ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 is rejected here, before key_ is touched. On failure the old value
            // is kept.
            checkByteStringIsUtf8(value);
            this.key_ = value.toStringUtf8();
        }

        /**
         * This must equal the field number in tag 10 used when parsing.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private String key_ = "";

        @Override
        public final String getValue() {
            return this.value_;
        }

        @Override
        public final ByteString
        getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        private void setValue(final String value) {
            // Null is refused. Use clearValue to return to the empty default.
            if (value == null) {
                throw new NullPointerException();
            }
            this.value_ = value;
        }

        private void clearValue() {
            // This resets value_ to the default's empty string, so the field is omitted from
            // output.
            this.value_ = getDefaultInstance().getValue();
        }

        private void setValueBytes(final ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 is rejected before value_ is changed.
            checkByteStringIsUtf8(value);
            this.value_ = value.toStringUtf8();
        }

        /**
         * This must equal the field number in tag 18 used when parsing.
         */
        public static final int VALUE_FIELD_NUMBER = 2;
        private String value_ = "";

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ContextInfo, ContextInfo.Builder> implements
                ContextInfoOrBuilder {
            /**
             * The builder starts from the shared frozen default. Each setter calls copyOnWrite
             * first, so the default is never written.
             */
            private Builder() {
                super(ContextInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getKey() {
                return instance.getKey();
            }

            @Override
            public final ByteString
            getKeyBytes() {
                return instance.getKeyBytes();
            }

            public final Builder setKey(final String value) {
                copyOnWrite();
                ((ContextInfo) instance).setKey(value);
                return this;
            }

            public final Builder clearKey() {
                copyOnWrite();
                ((ContextInfo) instance).clearKey();
                return this;
            }

            public final Builder setKeyBytes(final ByteString value) {
                copyOnWrite();
                ((ContextInfo) instance)
                        .setKeyBytes(value);
                return this;
            }

            @Override
            public final String getValue() {
                return instance.getValue();
            }

            @Override
            public final ByteString
            getValueBytes() {
                return instance.getValueBytes();
            }

            public final Builder setValue(final String value) {
                copyOnWrite();
                ((ContextInfo) instance)
                        .setValue(value);
                return this;
            }

            public final Builder clearValue() {
                copyOnWrite();
                ((ContextInfo) instance)
                        .clearValue();
                return this;
            }

            public final Builder setValueBytes(final ByteString value) {
                copyOnWrite();
                ((ContextInfo) instance)
                        .setValueBytes(value);
                return this;
            }
        }

        @Override
        public final void writeTo(final CodedOutputStream output)
                throws IOException {
            // An empty string is the default value and is not written. On the wire, "" and an
            // unset key look the same.
            if (!this.key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            // Unknown fields go out last so a parsed message re-serializes with everything it was
            // given.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks the size as not yet computed. The cached value stays valid because a built
            // message is never changed; setters are private and only reached through the Builder
            // after copyOnWrite.
            int memoizedSerializedSize = this.memoizedSerializedSize;
            if (memoizedSerializedSize != -1) {
                return memoizedSerializedSize;
            }
            memoizedSerializedSize = 0;
            // These conditions must mirror writeTo exactly, or the size will not match the bytes
            // written.
            if (!this.key_.isEmpty()) {
                // For example, key "ab" costs 1 tag byte, 1 length byte and 2 data bytes, which is
                // 4 bytes.
                memoizedSerializedSize += CodedOutputStream
                        .computeStringSize(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                memoizedSerializedSize += CodedOutputStream
                        .computeStringSize(2, getValue());
            }

            // Unknown fields count toward the size because writeTo emits them too.
            memoizedSerializedSize += unknownFields
                    .getSerializedSize();
            this.memoizedSerializedSize = memoizedSerializedSize;
            return memoizedSerializedSize;
        }

        /**
         * Every parseFrom overload starts from DEFAULT_INSTANCE and fills a new mutable copy,
         * never the shared default.
         */
        public static ContextInfo parseFrom(final ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContextInfo parseFrom(final ByteBuffer data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContextInfo parseFrom(final ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContextInfo parseFrom(final ByteString data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContextInfo parseFrom(final byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ContextInfo parseFrom(final byte[] data,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ContextInfo parseFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContextInfo parseFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The input must begin with a varint length prefix. Only that many bytes are read, so
         * several messages can follow one another on one stream.
         */
        public static ContextInfo parseDelimitedFrom(final InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ContextInfo parseDelimitedFrom(final InputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ContextInfo parseFrom(final CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ContextInfo parseFrom(final CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite
                    .parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The new builder starts with a copy of the prototype's fields. Later edits do not affect
         * the prototype.
         */
        public static Builder newBuilder(final ContextInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * This is the single dispatch point through which GeneratedMessageLite reaches the
         * generated code for building, parsing, merging and the parser.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                final MethodToInvoke method,
                final Object arg0, final Object arg1) {
            switch (method) {
                // A fresh mutable instance is what copyOnWrite and parsing write into.
                case NEW_MUTABLE_INSTANCE:
                    return new ContextInfo();
                // Any non-null answer means initialized. Both fields are plain strings with
                // defaults, so this message can never be uninitialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // There is nothing to freeze, because the only fields are immutable Strings.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new ContextInfo.Builder();
                // Presence is judged only by non-emptiness. An empty string in other therefore
                // counts as unset, and the visitor treats it as such when merging or comparing.
                case VISIT: {
                    final ContextInfo other = (ContextInfo) arg1;
                    this.key_ = ((Visitor) arg0).visitString(!this.key_
                            .isEmpty(), this.key_, !other.key_.isEmpty(), other.key_);
                    this.value_ = ((Visitor) arg0).visitString(!this.value_
                            .isEmpty(), this.value_, !other.value_.isEmpty(), other.value_);
                    return this;
                }
                // This merges into the current instance and does not reset it first. Fields absent
                // from the stream keep their existing values.
                case MERGE_FROM_STREAM: {
                    final CodedInputStream input = (CodedInputStream) arg0;
                    final ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Parsing requires a registry. Callers with no extensions pass the empty
                    // registry, not null.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            final int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input, and that is the only
                                // normal way out of the loop.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), which means a
                                // length-delimited value. It must stay in step with
                                // KEY_FIELD_NUMBER.
                                case 10: {
                                    // readStringRequireUtf8 rejects malformed UTF-8 and throws
                                    // InvalidProtocolBufferException, which the catch below wraps.
                                    final String key_ = input
                                            .readStringRequireUtf8();

                                    // If the stream holds field 1 more than once, each read
                                    // overwrites the last, so the final occurrence wins.
                                    this.key_ = key_;
                                    break;
                                }
                                // Tag 18 is field 2 with wire type 2 (2 << 3 | 2). It must stay in
                                // step with VALUE_FIELD_NUMBER.
                                case 18: {
                                    final String value_ = input
                                            .readStringRequireUtf8();

                                    this.value_ = value_;
                                    break;
                                }
                                // Fields with numbers this class does not know are kept in
                                // unknownFields rather than dropped, so writeTo re-emits them. A
                                // false result ends parsing of this message.
                                default: {
                                    if (!parseUnknownField(tag,
                                            input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (final InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so the parse error is
                            // wrapped in a RuntimeException. setUnfinishedMessage attaches the
                            // partly filled message so whatever was read before the failure stays
                            // reachable.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (final IOException e) {
                            // A plain I/O failure is turned into an InvalidProtocolBufferException
                            // first, so callers see a single error type either way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                    .setUnfinishedMessage(this));
                        }
                    }
                    // after parsing, falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking creates the parser only once across threads. It
                    // relies on PARSER being volatile.
                    if (PARSER == null) {
                        synchronized (ContextInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // The message is always initialized (see IS_INITIALIZED), so the memoized flag is
                // fixed at 1 and setting it is ignored.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    break;
            }
            // Only unlisted method kinds reach this point. MERGE_FROM_STREAM falls through to
            // return DEFAULT_INSTANCE, and every other listed case returns directly.
            throw new UnsupportedOperationException();
        }

        public static ContextInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile is needed for the double-checked creation in GET_PARSER to publish a fully
         * built parser.
         */
        private static volatile Parser<ContextInfo> PARSER;

        public static Parser<ContextInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResInfo extends GeneratedMessageLite<ResInfo, ResInfo.Builder> implements ResInfoOrBuilder {
        /**
         * Fields start as "" and never hold null. writeTo, getSerializedSize and VISIT call
         * isEmpty on them without a null check.
         */
        private ResInfo() {
            identify_ = "";
            version_ = "";
        }

        public final static int IDENTIFY_FIELD_NUMBER = 1;
        private String identify_;
        /**
         * <code>string identify = 1;</code>
         */
        public final String getIdentify() {
            return identify_;
        }
        /**
         * <code>string identify = 1;</code>
         */
        public final ByteString getIdentifyBytes() {
            // Encodes a fresh ByteString on every call. Callers that need the bytes repeatedly
            // should keep the result.
            return ByteString.copyFromUtf8(identify_);
        }
        /**
         * <code>string identify = 1;</code>
         */
        private void setIdentify(
            String value) {
            // Null is rejected so the non-null rule above holds. To reset the field, use
            // clearIdentify instead.
            if (value == null) {
                throw new NullPointerException();
            }

            identify_ = value;
        }
        /**
         * <code>string identify = 1;</code>
         */
        private void clearIdentify() {

            // Resets to the default instance's value, which is "", so the field is omitted when
            // written.
            identify_ = getDefaultInstance().getIdentify();
        }
        /**
         * <code>string identify = 1;</code>
         */
        private void setIdentifyBytes(
            ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 before they are decoded into the String
            // field.
            checkByteStringIsUtf8(value);

            identify_ = value.toStringUtf8();
        }

        public final static int VERSION_FIELD_NUMBER = 2;
        private String version_;
        /**
         * <code>string version = 2;</code>
         */
        public final String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 2;</code>
         */
        public final ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }
        /**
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
         * <code>string version = 2;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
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

        @java.lang.Override
        public final void writeTo(CodedOutputStream output)
                                throws java.io.IOException {
            // Empty strings are the field default and are left off the wire, so an all-default
            // message serializes to zero bytes plus any unknown fields. A parser reads a missing
            // field back as "".
            if (!identify_.isEmpty()) {
                output.writeString(1, getIdentify());
            }
            if (!version_.isEmpty()) {
                output.writeString(2, getVersion());
            }
            // Unknown fields go last, after the known ones, matching the order getSerializedSize
            // counts them.
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value stays correct because
            // a built message is never mutated: the setters are private, and Builder copies before
            // writing.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!identify_.isEmpty()) {
                // For example, identify "abc" costs 1 tag byte + 1 length byte + 3 bytes of UTF-8
                // = 5 bytes.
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

        /**
         * Every parseFrom overload delegates to the base class with DEFAULT_INSTANCE as the
         * prototype. Each returns a new message and throws InvalidProtocolBufferException on
         * malformed input.
         */
        public static ResInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ResInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, then exactly that many bytes. This allows several
         * messages to be read one after another from the same stream.
         */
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
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ResInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an empty message. The cast holds because NEW_BUILDER always returns this
            // class's Builder.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ResInfo prototype) {
            // Starts from a copy of prototype. Later builder changes do not affect prototype.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResInfo();
                }
                // A non-null result means the message is initialized. With no required fields,
                // every instance always is.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are no repeated or map fields to freeze, so making the message immutable
                // needs no work beyond the base class.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges other into this instance field by field. A field counts as present only
                // when it is non-empty, so an empty string in other never overwrites a value
                // already set here.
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
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A registry is required even though this message has no extensions.
                    if (extensionRegistry == null) {
                      throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            // Each tag packs the field number and wire type as (field << 3) |
                            // type. Both fields are length-delimited strings (type 2), so identify
                            // is 1 << 3 | 2 = 10 and version is 2 << 3 | 2 = 18. Renumbering a
                            // field in the schema means changing these constants and the writeTo
                            // field numbers together.
                            switch (tag) {
                                // readTag returns 0 only at the end of the input, so this is the
                                // normal end of a message.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Tags this message does not know are kept in unknownFields
                                    // and written back out by writeTo, so data from a newer schema
                                    // survives a parse and reserialize. A false return means an
                                    // end-group tag, which also ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // If a field appears more than once in the input, the last value
                                // wins because each occurrence overwrites identify_.
                                case 10: {
                                    // Invalid UTF-8 throws InvalidProtocolBufferException here
                                    // rather than producing a mangled string.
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
                        // The checked parse error is wrapped in an unchecked one because
                        // dynamicMethod cannot throw checked exceptions. setUnfinishedMessage
                        // attaches whatever was merged before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure is converted into the same protobuf exception
                        // type, so callers only need to handle one kind of error.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through
                }
                // MERGE_FROM_STREAM falls through to here after a successful parse. The parsed
                // values are already in this instance, and the returned default instance is only a
                // non-null result.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null outside the lock also sees a fully built parser. Only one parser is
                    // ever created per class.
                    if (PARSER == null) {
                        synchronized (ResInfo.class) {
                        if (PARSER == null) {
                            PARSER =
                                new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                        }
                    }
                    return PARSER;
                }
                // Always reports 1 (initialized), consistent with IS_INITIALIZED above. That makes
                // SET_MEMOIZED_IS_INITIALIZED a no-op.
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
         * The shared empty message. It acts as the prototype for builders and parsers and as the
         * source of field defaults.
         */
        private static final ResInfo DEFAULT_INSTANCE = new ResInfo();
        static {
            // Frozen once at class load. Builders start from this instance, so it must never be
            // mutated through them.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ResInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Created lazily on the first GET_PARSER request.
         */
        private static volatile Parser<ResInfo> PARSER;

        public static Parser<ResInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                ResInfo, Builder> implements
        ResInfoOrBuilder {

            /**
             * Private, so builders are obtained only through newBuilder.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string identify = 1;</code>
             */
            public final String getIdentify() {
                return instance.getIdentify();
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final ByteString getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentify(
                    String value) {
                // copyOnWrite runs before every mutation. A message already returned by build
                // stays unchanged, which keeps its cached size valid.
                copyOnWrite();
                // Throws NullPointerException on null, before any field changes.
                instance.setIdentify(value);
                return this;
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final Builder clearIdentify() {
                // Like the setters, this copies first so earlier built messages keep their value.
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }
            /**
             * <code>string identify = 1;</code>
             */
            public final Builder setIdentifyBytes(
                    ByteString value) {
                // The UTF-8 check runs on the copy. If it throws, the builder holds an unchanged
                // copy of its previous state.
                copyOnWrite();
                instance.setIdentifyBytes(value);
                return this;
            }

            /**
             * <code>string version = 2;</code>
             */
            public final String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 2;</code>
             */
            public final ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 2;</code>
             */
            public final Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 2;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 2;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }
        }
    }

    /**
     * Same wire layout and rules as ResInfo: two proto3 string fields, key and value. Empty values
     * are omitted on write, and fields never hold null.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ExtraInfo extends GeneratedMessageLite<ExtraInfo, ExtraInfo.Builder> implements ExtraInfoOrBuilder {
        /**
         * Both fields start as "" and never hold null. writeTo, getSerializedSize and VISIT rely
         * on this.
         */
        private ExtraInfo() {
            key_ = "";
            value_ = "";
        }

        public final static int KEY_FIELD_NUMBER = 1;
        private String key_;
        /**
         * <code>string key = 1;</code>
         */
        public final String getKey() {
            return key_;
        }
        /**
         * <code>string key = 1;</code>
         */
        public final ByteString getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKey(
            String value) {
            // Null is rejected so the non-null rule holds. Use clearKey to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
        }
        /**
         * <code>string key = 1;</code>
         */
        private void clearKey() {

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
            // Rejects bytes that are not valid UTF-8 before they become the String field.
            checkByteStringIsUtf8(value);

            key_ = value.toStringUtf8();
        }

        public final static int VALUE_FIELD_NUMBER = 2;
        private String value_;
        /**
         * <code>string value = 2;</code>
         */
        public final String getValue() {
            return value_;
        }
        /**
         * <code>string value = 2;</code>
         */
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

        @java.lang.Override
        public final void writeTo(CodedOutputStream output)
                                throws java.io.IOException {
            // Empty strings are the default and are not written, so a message with both fields
            // empty serializes to zero bytes plus any unknown fields.
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cache stays valid because mutation
            // happens only on builder copies.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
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

        public static ExtraInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ExtraInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ExtraInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ExtraInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @java.lang.Override
        protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ExtraInfo();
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
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ExtraInfo other = (ExtraInfo) arg1;
                    // A field counts as present only when non-empty, so an empty value in other
                    // never replaces a set value here.
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                         !other.key_.isEmpty(), other.key_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                         !other.value_.isEmpty(), other.value_);
                    MergeFromVisitor
                        mergeVisitor = MergeFromVisitor.INSTANCE;

                    return this;
                }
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
                            // key uses tag 10 (1 << 3 | 2) and value uses tag 18 (2 << 3 | 2). A
                            // repeated field keeps its last value.
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept and written back by writeTo. A false
                                    // return means an end-group tag and ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    key_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    value_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped unchecked, with the partially merged message attached, because
                        // dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // fall through
                }
                // A successful MERGE_FROM_STREAM falls through to here. The result is only a
                // non-null marker.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation on the volatile PARSER field, so only one
                    // parser instance is ever created.
                    if (PARSER == null) {
                        synchronized (ExtraInfo.class) {
                        if (PARSER == null) {
                            PARSER =
                                new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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


        private static final ExtraInfo DEFAULT_INSTANCE = new ExtraInfo();
        static {
            // Frozen at class load, because every builder starts from this shared instance.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ExtraInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ExtraInfo> PARSER;

        public static Parser<ExtraInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                ExtraInfo, Builder> implements
        ExtraInfoOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string key = 1;</code>
             */
            public final String getKey() {
                return instance.getKey();
            }
            /**
             * <code>string key = 1;</code>
             */
            public final ByteString getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>string key = 1;</code>
             */
            public final Builder setKey(
                    String value) {
                // Copies first, so messages already built from this builder keep their values.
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
            public final String getValue() {
                return instance.getValue();
            }
            /**
             * <code>string value = 2;</code>
             */
            public final ByteString getValueBytes() {
                return instance.getValueBytes();
            }
            /**
             * <code>string value = 2;</code>
             */
            public final Builder setValue(
                    String value) {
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
    }
}
