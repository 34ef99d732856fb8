/*
 * Defines a protocol buffer lite message with five string fields (traceId, timestamp, bizName,
 * productName, messageContent) and a Builder for it. Callers fill a message through the Builder.
 * Each Builder setter first copies on write, then calls the message's private setter. A built
 * message serializes through writeTo and getSerializedSize, which emit only non-empty fields, in
 * ascending field-number order. Parsing goes through the static parseFrom family, which hands
 * DEFAULT_INSTANCE to the lite runtime as a prototype. The runtime calls back into dynamicMethod
 * to create instances, merge wire data tag by tag and obtain the shared parser.
 */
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
 * The private constructor below stops instantiation, so this class only groups the message type,
 * its read interface and the extension hook.
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class IotCmdMsgPush {

    /**
     * Both the message and its Builder implement this interface, so read-only code can take either
     * one. Each field has a String accessor and a ByteString accessor that returns the same text
     * as UTF-8 bytes.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface IotCmdMsgPushReqOrBuilder extends MessageLiteOrBuilder {
        String getBizName();

        ByteString getBizNameBytes();

        String getMessageContent();

        ByteString getMessageContentBytes();

        String getProductName();

        ByteString getProductNameBytes();

        String getTimestamp();

        ByteString getTimestampBytes();

        String getTraceId();

        ByteString getTraceIdBytes();
    }

    private IotCmdMsgPush() {
    }

    /**
     * Adds nothing to the registry because no extension fields are declared here, so calling it
     * has no effect.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class IotCmdMsgPushReq extends GeneratedMessageLite<IotCmdMsgPushReq, IotCmdMsgPushReq.Builder>
            implements IotCmdMsgPushReqOrBuilder {
        /**
         * Shared prototype with every field empty. newBuilder, the parse methods and the clear
         * methods all start from it, and the static initializer at the end makes it immutable.
         */
        private static final IotCmdMsgPushReq DEFAULT_INSTANCE = new IotCmdMsgPushReq();
        /**
         * These wire field numbers must match the tags decoded in dynamicMethod. A
         * length-delimited string has tag number * 8 + 2, so field 3 (bizName) is read as tag 26.
         */
        public static final int BIZNAME_FIELD_NUMBER = 3;
        public static final int MESSAGECONTENT_FIELD_NUMBER = 5;
        /**
         * Built lazily in the GET_PARSER case. It is volatile so the double-checked locking there
         * publishes a fully constructed parser to other threads.
         */
        private static volatile Parser<IotCmdMsgPushReq> PARSER = null;
        public static final int PRODUCTNAME_FIELD_NUMBER = 4;
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        public static final int TRACEID_FIELD_NUMBER = 1;
        /**
         * The setters reject null and the parser assigns only decoded strings. An empty string
         * counts as unset: writeTo and getSerializedSize skip it, and VISIT treats it as not
         * present.
         */
        private String bizName_ = "";
        private String messageContent_ = "";
        private String productName_ = "";
        private String timestamp_ = "";
        private String traceId_ = "";

        /**
         * Instances come only from DEFAULT_INSTANCE and from the NEW_MUTABLE_INSTANCE case of
         * dynamicMethod.
         */
        private IotCmdMsgPushReq() {
        }

        /**
         * Resets the field by copying the default instance's value rather than a literal, so a
         * cleared field and a fresh message agree. It is reached only through
         * Builder.clearBizName, which copies on write first.
         */
        private void clearBizName() {
            this.bizName_ = getDefaultInstance().getBizName();
        }

        private void clearMessageContent() {
            this.messageContent_ = getDefaultInstance().getMessageContent();
        }

        private void clearProductName() {
            this.productName_ = getDefaultInstance().getProductName();
        }

        private void clearTimestamp() {
            this.timestamp_ = getDefaultInstance().getTimestamp();
        }

        private void clearTraceId() {
            this.traceId_ = getDefaultInstance().getTraceId();
        }

        public static IotCmdMsgPushReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * A null argument throws NullPointerException with no message and leaves the field
         * unchanged.
         */
        private void setBizName(String str) {
            if (str != null) {
                this.bizName_ = str;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
         * UTF-8, before the field is touched. Valid bytes are then decoded and stored as a String.
         */
        private void setBizNameBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.bizName_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Same null rule as setBizName.
         */
        private void setMessageContent(String str) {
            if (str != null) {
                this.messageContent_ = str;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Same UTF-8 check as setBizNameBytes, applied to messageContent.
         */
        private void setMessageContentBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.messageContent_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setProductName(String str) {
            if (str != null) {
                this.productName_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void setProductNameBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.productName_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * The timestamp is kept as free text. Nothing here parses or validates its format.
         */
        private void setTimestamp(String str) {
            if (str != null) {
                this.timestamp_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void setTimestampBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.timestamp_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void setTraceId(String str) {
            if (str != null) {
                this.traceId_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void setTraceIdBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.traceId_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * The new Builder wraps DEFAULT_INSTANCE, which is not modified in place. The builder's
         * first mutation makes a private copy.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Starts a builder with the given message's fields merged in. The argument itself is not
         * modified, because mutations go to the builder's own copy.
         */
        public static Builder newBuilder(IotCmdMsgPushReq iotCmdMsgPushReq) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(iotCmdMsgPushReq);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes. Several messages can
         * therefore sit back to back on one stream.
         */
        public static IotCmdMsgPushReq parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IotCmdMsgPushReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE to the runtime as a prototype. The
         * runtime then drives NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM in dynamicMethod.
         * Malformed input surfaces as InvalidProtocolBufferException.
         */
        public static IotCmdMsgPushReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static IotCmdMsgPushReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static IotCmdMsgPushReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static IotCmdMsgPushReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static IotCmdMsgPushReq parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static IotCmdMsgPushReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static IotCmdMsgPushReq parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IotCmdMsgPushReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static IotCmdMsgPushReq parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static IotCmdMsgPushReq parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        /**
         * Returns the same lazily created parser that the GET_PARSER case caches.
         */
        public static Parser<IotCmdMsgPushReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final String getBizName() {
            return this.bizName_;
        }

        @Override
        public final ByteString getBizNameBytes() {
            // Encodes the field to UTF-8 on every call, so each call returns a new ByteString
            // built from the current String.
            return ByteString.copyFromUtf8(this.bizName_);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
            // The lite runtime calls this single entry point for instance creation, merging,
            // stream parsing and parser lookup. The meaning of firstArg and secondArg depends on
            // the case.
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new IotCmdMsgPushReq();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing needs freezing, because every field is an immutable String.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merges another message into this one field by field. The second argument is the
                // other message. Presence for each field is computed as "non-empty", so an empty
                // string on either side counts as absent.
                case VISIT:
                    Visitor visitor = (Visitor) firstArg;
                    IotCmdMsgPushReq iotCmdMsgPushReq = (IotCmdMsgPushReq) secondArg;
                    // With the merging visitor, if this traceId is empty and the other is "t1",
                    // then visitString yields "t1". A value that is non-empty on both sides takes
                    // the other message's value.
                    boolean hasTraceId = !this.traceId_.isEmpty();
                    String traceId = this.traceId_;
                    boolean otherHasTraceId = !iotCmdMsgPushReq.traceId_.isEmpty();
                    this.traceId_ = visitor.visitString(hasTraceId, traceId, otherHasTraceId, iotCmdMsgPushReq.traceId_);
                    this.timestamp_ = visitor.visitString(!this.timestamp_.isEmpty(), this.timestamp_, !iotCmdMsgPushReq.timestamp_.isEmpty(), iotCmdMsgPushReq.timestamp_);
                    this.bizName_ = visitor.visitString(!this.bizName_.isEmpty(), this.bizName_, !iotCmdMsgPushReq.bizName_.isEmpty(), iotCmdMsgPushReq.bizName_);
                    this.productName_ = visitor.visitString(!this.productName_.isEmpty(), this.productName_, !iotCmdMsgPushReq.productName_.isEmpty(), iotCmdMsgPushReq.productName_);
                    this.messageContent_ = visitor.visitString(!this.messageContent_.isEmpty(), this.messageContent_, !iotCmdMsgPushReq.messageContent_.isEmpty(), iotCmdMsgPushReq.messageContent_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                // Reads tags until end of input or a stop signal from parseUnknownField. A field
                // seen twice is overwritten each time, so the last occurrence on the wire wins.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) firstArg;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) secondArg;
                    if (extensionRegistryLite != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                int readTag = codedInputStream.readTag();
                                // readTag returns 0 once the input is exhausted, which ends the
                                // loop normally.
                                if (readTag == 0) {
                                    done = true;
                                } else if (readTag == 10) {
                                    this.traceId_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag != 18) {
                                    if (readTag != 26) {
                                        if (readTag != 34) {
                                            if (readTag != 42) {
                                                // Unrecognised tags are kept in unknownFields, so
                                                // they survive re-serialization. A false result,
                                                // such as for an end-group tag, stops the loop.
                                                if (!parseUnknownField(readTag, codedInputStream)) {
                                                    done = true;
                                                }
                                            } else {
                                                this.messageContent_ = codedInputStream.readStringRequireUtf8();
                                            }
                                        } else {
                                            this.productName_ = codedInputStream.readStringRequireUtf8();
                                        }
                                    } else {
                                        this.bizName_ = codedInputStream.readStringRequireUtf8();
                                    }
                                } else {
                                    this.timestamp_ = codedInputStream.readStringRequireUtf8();
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The parse error is wrapped in an unchecked exception with the
                                // partially filled message attached, because dynamicMethod cannot
                                // throw checked exceptions. The runtime's parse methods unwrap it
                                // again.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException ioException) {
                                // A plain IOException is turned into
                                // InvalidProtocolBufferException with the same message, so callers
                                // see one exception type for stream failures.
                                throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                            } catch (Throwable throwable) {
                                throw throwable;
                            }
                        }
                    } else {
                        // A null registry is refused before any bytes are read.
                        throw new NullPointerException();
                    }
                    // Merging from a stream falls through and returns the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized check avoids taking the lock once
                    // the parser exists. The second check inside the lock stops two threads from
                    // each creating one.
                    if (PARSER == null) {
                        synchronized (IotCmdMsgPushReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Reports the message as initialized unconditionally, since no field here has a
                // presence requirement to check. For the same reason the SET case has nothing to
                // store.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public final String getMessageContent() {
            return this.messageContent_;
        }

        @Override
        public final ByteString getMessageContentBytes() {
            return ByteString.copyFromUtf8(this.messageContent_);
        }

        @Override
        public final String getProductName() {
            return this.productName_;
        }

        @Override
        public final ByteString getProductNameBytes() {
            return ByteString.copyFromUtf8(this.productName_);
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. After the first call the
            // result is cached. Builder's copy-on-write keeps a built message's fields from
            // changing afterward.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            // Worked example: traceId "abc" gives 1 tag byte + 1 length byte + 3 data bytes = 5.
            // An empty field adds 0, matching writeTo, which skips it.
            int computeStringSize = this.traceId_.isEmpty() ? 0 : 0 + CodedOutputStream.computeStringSize(1, getTraceId());
            if (!this.timestamp_.isEmpty()) {
                computeStringSize += CodedOutputStream.computeStringSize(2, getTimestamp());
            }
            if (!this.bizName_.isEmpty()) {
                computeStringSize += CodedOutputStream.computeStringSize(3, getBizName());
            }
            if (!this.productName_.isEmpty()) {
                computeStringSize += CodedOutputStream.computeStringSize(4, getProductName());
            }
            if (!this.messageContent_.isEmpty()) {
                computeStringSize += CodedOutputStream.computeStringSize(5, getMessageContent());
            }
            // Unknown fields retained from parsing are counted too, because writeTo emits them
            // after the known fields.
            int serializedSize = computeStringSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        @Override
        public final String getTimestamp() {
            return this.timestamp_;
        }

        @Override
        public final ByteString getTimestampBytes() {
            return ByteString.copyFromUtf8(this.timestamp_);
        }

        @Override
        public final String getTraceId() {
            return this.traceId_;
        }

        @Override
        public final ByteString getTraceIdBytes() {
            return ByteString.copyFromUtf8(this.traceId_);
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // The non-empty conditions here must stay identical to those in getSerializedSize.
            // Otherwise the computed size would disagree with the bytes written, which breaks
            // length-prefixed output.
            if (!this.traceId_.isEmpty()) {
                codedOutputStream.writeString(1, getTraceId());
            }
            if (!this.timestamp_.isEmpty()) {
                codedOutputStream.writeString(2, getTimestamp());
            }
            if (!this.bizName_.isEmpty()) {
                codedOutputStream.writeString(3, getBizName());
            }
            if (!this.productName_.isEmpty()) {
                codedOutputStream.writeString(4, getProductName());
            }
            if (!this.messageContent_.isEmpty()) {
                codedOutputStream.writeString(5, getMessageContent());
            }
            // Retained unknown fields go last, after field 5, so unrecognised data passes through
            // a parse-then-write round trip.
            this.unknownFields.writeTo(codedOutputStream);
        }

        @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageLite.Builder<IotCmdMsgPushReq, Builder> implements IotCmdMsgPushReqOrBuilder {
            private Builder() {
                // Starts from the shared default instance without copying it. The first mutation
                // triggers the copy.
                super(IotCmdMsgPushReq.DEFAULT_INSTANCE);
            }

            public final Builder clearBizName() {
                // copyOnWrite runs before every mutation, so a message previously returned by
                // build() or shared as the default is never changed by this builder.
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).clearBizName();
                return this;
            }

            public final Builder clearMessageContent() {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).clearMessageContent();
                return this;
            }

            public final Builder clearProductName() {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).clearProductName();
                return this;
            }

            public final Builder clearTimestamp() {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).clearTimestamp();
                return this;
            }

            public final Builder clearTraceId() {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).clearTraceId();
                return this;
            }

            /**
             * Getters read the builder's current instance directly and make no copy.
             */
            @Override
            public final String getBizName() {
                return this.instance.getBizName();
            }

            @Override
            public final ByteString getBizNameBytes() {
                return this.instance.getBizNameBytes();
            }

            @Override
            public final String getMessageContent() {
                return this.instance.getMessageContent();
            }

            @Override
            public final ByteString getMessageContentBytes() {
                return this.instance.getMessageContentBytes();
            }

            @Override
            public final String getProductName() {
                return this.instance.getProductName();
            }

            @Override
            public final ByteString getProductNameBytes() {
                return this.instance.getProductNameBytes();
            }

            @Override
            public final String getTimestamp() {
                return this.instance.getTimestamp();
            }

            @Override
            public final ByteString getTimestampBytes() {
                return this.instance.getTimestampBytes();
            }

            @Override
            public final String getTraceId() {
                return this.instance.getTraceId();
            }

            @Override
            public final ByteString getTraceIdBytes() {
                return this.instance.getTraceIdBytes();
            }

            /**
             * Returns this for chaining. A null argument still throws NullPointerException, after
             * the copy has been made, and leaves the copied field unchanged.
             */
            public final Builder setBizName(String str) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setBizName(str);
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 throw IllegalArgumentException from the message's
             * setter, so the field keeps its previous value.
             */
            public final Builder setBizNameBytes(ByteString byteString) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setBizNameBytes(byteString);
                return this;
            }

            public final Builder setMessageContent(String str) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setMessageContent(str);
                return this;
            }

            public final Builder setMessageContentBytes(ByteString byteString) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setMessageContentBytes(byteString);
                return this;
            }

            public final Builder setProductName(String str) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setProductName(str);
                return this;
            }

            public final Builder setProductNameBytes(ByteString byteString) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setProductNameBytes(byteString);
                return this;
            }

            public final Builder setTimestamp(String str) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setTimestamp(str);
                return this;
            }

            public final Builder setTimestampBytes(ByteString byteString) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setTimestampBytes(byteString);
                return this;
            }

            public final Builder setTraceId(String str) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setTraceId(str);
                return this;
            }

            /**
             * Same UTF-8 rule as setBizNameBytes, applied to traceId.
             */
            public final Builder setTraceIdBytes(ByteString byteString) {
                copyOnWrite();
                ((IotCmdMsgPushReq) this.instance).setTraceIdBytes(byteString);
                return this;
            }
        }

        static {
            // Static initializers run in textual order, so DEFAULT_INSTANCE is already assigned
            // when this block freezes it for sharing.
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
