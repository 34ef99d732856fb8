/*
 * Defines a protobuf-lite message with three fields: an int command (field 1), a UTF-8 string
 * content (field 2) and a UTF-8 string reserve (field 3). Values are set only through the nested
 * Builder, whose setters copy the wrapped instance before changing it. writeTo and
 * getSerializedSize emit only non-default fields in field-number order, then any unknown fields
 * kept from parsing. The static parse methods hand DEFAULT_INSTANCE to the library, which calls
 * back into dynamicMethod to create, fill and freeze instances and to fetch the shared parser.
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

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class IoTGeneralMessagePB {

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface IoTGeneralMessageOrBuilder extends MessageLiteOrBuilder {
        int getCmd();

        String getContent();

        ByteString getContentBytes();

        String getReserve();

        ByteString getReserveBytes();
    }

    /**
     * There is nothing to register here, because no extensions are declared alongside this
     * message.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    private IoTGeneralMessagePB() {
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public static final class IoTGeneralMessage extends GeneratedMessageLite<IoTGeneralMessage, IoTGeneralMessage.Builder> implements IoTGeneralMessageOrBuilder {
        public static final int CMD_FIELD_NUMBER = 1;
        public static final int CONTENT_FIELD_NUMBER = 2;
        /**
         * Built lazily in the GET_PARSER branch of dynamicMethod. It is volatile so the unlocked
         * first null check there sees a fully constructed parser.
         */
        private static volatile Parser<IoTGeneralMessage> PARSER;
        public static final int RESERVE_FIELD_NUMBER = 3;
        /**
         * This is the prototype for every builder and parser. Its fields keep their defaults (0
         * and ""), and the static block at the end of the class freezes it.
         */
        private static final IoTGeneralMessage DEFAULT_INSTANCE = new IoTGeneralMessage();
        private int cmd_;
        /**
         * content_ and reserve_ start as "" and their setters reject null, so the isEmpty checks
         * in writeTo, getSerializedSize and dynamicMethod never see null.
         */
        private String content_ = "";
        private String reserve_ = "";

        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageLite.Builder<IoTGeneralMessage, Builder> implements IoTGeneralMessageOrBuilder {
            private Builder() {
                // The builder begins by wrapping the shared default instance. The copyOnWrite call
                // before each mutation gives it a private copy first, so neither the frozen
                // default nor a message already handed out is changed.
                super(IoTGeneralMessage.DEFAULT_INSTANCE);
            }

            @Override
            public final int getCmd() {
                // The builder's getters read straight through to the instance the builder
                // currently wraps, so they reflect every earlier set or clear.
                return ((IoTGeneralMessage) this.instance).getCmd();
            }

            public final Builder setCmd(int i) {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).setCmd(i);
                return this;
            }

            public final Builder clearCmd() {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).clearCmd();
                return this;
            }

            @Override
            public final String getContent() {
                return ((IoTGeneralMessage) this.instance).getContent();
            }

            @Override
            public final ByteString getContentBytes() {
                return ((IoTGeneralMessage) this.instance).getContentBytes();
            }

            public final Builder setContent(String str) {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).setContent(str);
                return this;
            }

            public final Builder clearContent() {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).clearContent();
                return this;
            }

            public final Builder setContentBytes(ByteString byteString) {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).setContentBytes(byteString);
                return this;
            }

            @Override
            public final String getReserve() {
                return ((IoTGeneralMessage) this.instance).getReserve();
            }

            @Override
            public final ByteString getReserveBytes() {
                return ((IoTGeneralMessage) this.instance).getReserveBytes();
            }

            public final Builder setReserve(String str) {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).setReserve(str);
                return this;
            }

            public final Builder clearReserve() {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).clearReserve();
                return this;
            }

            public final Builder setReserveBytes(ByteString byteString) {
                copyOnWrite();
                ((IoTGeneralMessage) this.instance).setReserveBytes(byteString);
                return this;
            }
        }

        private IoTGeneralMessage() {
        }

        @Override
        public final int getCmd() {
            return this.cmd_;
        }

        /**
         * The message's setters and clears are private, so only the Builder, after copyOnWrite,
         * can change a field.
         */
        private void setCmd(int i) {
            this.cmd_ = i;
        }

        private void clearCmd() {
            // Resetting to 0 makes the field absent on the wire, because writeTo skips a cmd of 0.
            this.cmd_ = 0;
        }

        @Override
        public final String getContent() {
            return this.content_;
        }

        @Override
        public final ByteString getContentBytes() {
            // A new ByteString is encoded on every call. For example, the one-character string "é"
            // yields two bytes.
            return ByteString.copyFromUtf8(this.content_);
        }

        private void setContent(String str) {
            // Rejecting null keeps the invariant that content_ is always a real string.
            if (str == null) {
                throw new NullPointerException();
            }
            this.content_ = str;
        }

        private void clearContent() {
            // This resets to the default instance's value, which is "", so the field is again left
            // out when serialized.
            this.content_ = getDefaultInstance().getContent();
        }

        private void setContentBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before decoding, rather than being
            // silently turned into replacement characters by toStringUtf8.
            checkByteStringIsUtf8(byteString);
            this.content_ = byteString.toStringUtf8();
        }

        @Override
        public final String getReserve() {
            return this.reserve_;
        }

        @Override
        public final ByteString getReserveBytes() {
            return ByteString.copyFromUtf8(this.reserve_);
        }

        private void setReserve(String str) {
            if (str == null) {
                throw new NullPointerException();
            }
            this.reserve_ = str;
        }

        private void clearReserve() {
            this.reserve_ = getDefaultInstance().getReserve();
        }

        /**
         * This follows the same rules as setContentBytes: null is refused and the bytes must be
         * valid UTF-8.
         */
        private void setReserveBytes(ByteString byteString) {
            if (byteString == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(byteString);
            this.reserve_ = byteString.toStringUtf8();
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Default values are omitted. For example, cmd 0 writes nothing, while cmd 5 writes
            // tag byte 8 followed by varint 5, which is two bytes.
            if (this.cmd_ != 0) {
                codedOutputStream.writeInt32(1, this.cmd_);
            }
            if (!this.content_.isEmpty()) {
                codedOutputStream.writeString(2, getContent());
            }
            if (!this.reserve_.isEmpty()) {
                codedOutputStream.writeString(3, getReserve());
            }
            // Unknown fields kept from an earlier parse are written after the known fields, so a
            // round trip keeps them.
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public final int getSerializedSize() {
            // The value -1 means the size has not been computed yet. Any other value is the cached
            // result of an earlier call and is returned unchanged.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int cmd = this.cmd_;
            // Worked sizes: cmd 5 takes 1 tag byte and 1 value byte, so 2. A negative cmd is
            // sign-extended to a 10-byte varint, so 11. Content "hi" takes 1 tag byte, 1 length
            // byte and 2 data bytes, so 4. Together, cmd 5 and content "hi" give 6.
            int size = cmd != 0 ? 0 + CodedOutputStream.computeInt32Size(1, this.cmd_) : 0;
            if (!this.content_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getContent());
            }
            int totalSize = size;
            if (!this.reserve_.isEmpty()) {
                totalSize = size + CodedOutputStream.computeStringSize(3, getReserve());
            }
            // The bytes of retained unknown fields are added, matching what writeTo emits after
            // the known fields.
            int serializedSize = totalSize + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        public static IoTGeneralMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            // The library creates a fresh instance, fills it through the MERGE_FROM_STREAM branch
            // of dynamicMethod, and throws InvalidProtocolBufferException for malformed input. The
            // other overloads below differ only in their input source and in an optional extension
            // registry.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static IoTGeneralMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static IoTGeneralMessage parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static IoTGeneralMessage parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static IoTGeneralMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static IoTGeneralMessage parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        public static IoTGeneralMessage parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IoTGeneralMessage parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static IoTGeneralMessage parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            // The stream must begin with a varint length prefix, and only that many bytes are read
            // as the message. Per the library, a stream already at its end yields null instead of
            // a message.
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IoTGeneralMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static IoTGeneralMessage parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static IoTGeneralMessage parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            // Each call returns an independent builder that starts from the empty default message.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(IoTGeneralMessage ioTGeneralMessage) {
            // The new builder starts as a copy of the given message, so later setter calls do not
            // alter that message.
            return (Builder) DEFAULT_INSTANCE.createBuilder(ioTGeneralMessage);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object argument, Object extraArgument) {
            boolean thisHasCmd;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // This fresh, mutable, all-default instance is the target that parsing and
                    // merging fill in.
                    return new IoTGeneralMessage();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // Each field is merged through the visitor, which receives both values
                    // together with a presence flag. Because presence means "not the default
                    // value", a cmd of 0 or an empty string on either side counts as unset.
                    Visitor visitor = (Visitor) argument;
                    IoTGeneralMessage other = (IoTGeneralMessage) extraArgument;
                    int thisCmd = this.cmd_;
                    if (thisCmd != 0) {
                        thisHasCmd = true;
                    } else {
                        thisHasCmd = false;
                    }
                    int otherCmd = other.cmd_;
                    this.cmd_ = visitor.visitInt(thisHasCmd, thisCmd, otherCmd != 0, otherCmd);
                    this.content_ = visitor.visitString(!this.content_.isEmpty(), this.content_, !other.content_.isEmpty(), other.content_);
                    this.reserve_ = visitor.visitString(!this.reserve_.isEmpty(), this.reserve_, !other.reserve_.isEmpty(), other.reserve_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    boolean done = false;
                    CodedInputStream codedInputStream = (CodedInputStream) argument;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) extraArgument;
                    // A registry must be supplied even though this message declares no extensions.
                    // The parseFrom overloads without one pass an empty registry.
                    if (extensionRegistryLite == null) {
                        throw new NullPointerException();
                    }
                    while (!done) {
                        try {
                            // readTag returns 0 once the input is exhausted, which ends the loop
                            // normally.
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                this.cmd_ = codedInputStream.readInt32();
                            } else if (readTag == 18) {
                                // Invalid UTF-8 in the data makes this read throw
                                // InvalidProtocolBufferException instead of storing a damaged
                                // string.
                                this.content_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.reserve_ = codedInputStream.readStringRequireUtf8();
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The checked exception is wrapped in a RuntimeException so it can
                            // leave this method. The partially filled message is attached to the
                            // exception for whoever handles it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O errors are converted to InvalidProtocolBufferException, so
                            // both failure kinds leave through the same wrapped form.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Parsing finished: falls through to return the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // This is double-checked locking. The second check inside the lock stops two
                    // racing threads from each creating a parser.
                    if (PARSER == null) {
                        synchronized (IoTGeneralMessage.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // The constant 1 reports the message as initialized, since none of its three
                    // fields is required.
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // The shared prototype is frozen as soon as the class loads, before any builder or
            // parser can use it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static IoTGeneralMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<IoTGeneralMessage> parser() {
            // This returns the single lazily created parser from the GET_PARSER branch of
            // dynamicMethod.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
