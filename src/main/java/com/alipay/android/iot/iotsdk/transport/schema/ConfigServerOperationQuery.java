/*
 * Defines three protocol buffer lite messages for a configuration query.
 * ConfigServerOperationQueryReq holds a repeated string list, several single strings and two
 * string-to-string maps. ConfigServerOperationQueryRes holds status strings, a tag, a string map
 * and a map from string keys to ConfigServerConfig values, and ConfigServerConfig carries its own
 * status strings, a finalConfig string and two flags. Each message keeps a frozen DEFAULT_INSTANCE
 * that seeds parsing, builders and cleared values, and its fields change only through private
 * mutators that its Builder calls after copyOnWrite(). Bytes leave through
 * writeTo/getSerializedSize and arrive through parseFrom, which ends in the MERGE_FROM_STREAM loop
 * of dynamicMethod.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ConfigServerOperationQuery {
    /**
     * The outer class only groups the nested message types and their read interfaces, so a private
     * constructor keeps it from being instantiated outside itself.
     */
    private ConfigServerOperationQuery() {
    }

    /**
     * Registers nothing because none of the messages shown declares extensions; the method exists
     * so callers can treat this holder like any other message file and pass it a registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Per-entry result message: two booleans and five strings. ConfigServerOperationQueryRes
     * stores instances of it as values of its configMap, keyed by string.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ConfigServerConfig extends GeneratedMessageLite<ConfigServerConfig, ConfigServerConfig.Builder> implements ConfigServerConfigOrBuilder {
        /**
         * Field numbers are combined with a wire type to form the tags in the parse loop, as
         * (number << 3) | type: field 7 is a varint bool, so its tag is 7 << 3 | 0 = 56, while
         * string field 2 is length-delimited, giving 2 << 3 | 2 = 18.
         */
        public static final int ENABLE_FIELD_NUMBER = 7;
        public static final int FINALCONFIG_FIELD_NUMBER = 2;
        /**
         * Created and frozen once in the static block; parseFrom uses it as the prototype,
         * newBuilder starts from it, and each clear method copies its value back into a field.
         */
        private static final ConfigServerConfig DEFAULT_INSTANCE;
        public static final int RETCODESUB_FIELD_NUMBER = 5;
        public static final int RETCODE_FIELD_NUMBER = 3;
        public static final int RETMESSAGESUB_FIELD_NUMBER = 6;
        public static final int RETMESSAGE_FIELD_NUMBER = 4;
        public static final int SUCCESS_FIELD_NUMBER = 1;
        /**
         * Created lazily by dynamicMethod(GET_PARSER); volatile so a parser published by one
         * thread is seen fully built by others on the unlocked first check.
         */
        private static volatile Parser<ConfigServerConfig> PARSER;
        /**
         * Both flags default to false, and false is never written by writeTo, so a parsed message
         * cannot tell an explicit false from a missing field.
         */
        private boolean enable_;
        private boolean success_;
        /**
         * The string fields start as the empty string and stay non-null, because every String and
         * ByteString setter below throws NullPointerException on null; an empty value is treated
         * as absent when serializing.
         */
        private String finalConfig_ = "";
        private String retCode_ = "";
        private String retMessage_ = "";
        private String retCodeSub_ = "";
        private String retMessageSub_ = "";

        /**
         * Private so instances come only from the static block, from NEW_MUTABLE_INSTANCE during
         * parsing, and from builders.
         */
        private ConfigServerConfig() {
        }

        static {
            // The empty instance is published and then frozen; from then on it is shared, so it
            // must not be changed, or every clear method and every fresh builder would pick up the
            // altered values.
            ConfigServerConfig configServerConfig = new ConfigServerConfig();
            DEFAULT_INSTANCE = configServerConfig;
            configServerConfig.makeImmutable();
        }

        public final boolean getSuccess() {
            return this.success_;
        }

        /**
         * Private: outside code reaches it only through Builder.setSuccess, which calls
         * copyOnWrite() first so a message that was already built is not altered.
         */
        private void setSuccess(boolean value) {
            this.success_ = value;
        }

        /**
         * Resetting to false makes writeTo and getSerializedSize skip field 1 entirely.
         */
        private void clearSuccess() {
            this.success_ = false;
        }

        public final String getFinalConfig() {
            return this.finalConfig_;
        }

        /**
         * Encodes a new ByteString from the stored String on each call rather than caching bytes;
         * a one-character string such as "é" gives a two-byte result.
         */
        public final ByteString getFinalConfigBytes() {
            return ByteString.copyFromUtf8(this.finalConfig_);
        }

        /**
         * The null check comes before the assignment, so a rejected call leaves the old value in
         * place.
         */
        private void setFinalConfig(String str) {
            if (str != null) {
                this.finalConfig_ = str;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Reads the value from the frozen default (the empty string) rather than using a literal,
         * so the cleared state matches what a freshly built message holds.
         */
        private void clearFinalConfig() {
            this.finalConfig_ = getDefaultInstance().getFinalConfig();
        }

        /**
         * checkByteStringIsUtf8 throws before the field is touched when the bytes are not valid
         * UTF-8, which keeps the field decodable by readStringRequireUtf8 on the other side.
         */
        private void setFinalConfigBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.finalConfig_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getRetCode() {
            return this.retCode_;
        }

        /**
         * Like the other Bytes getters, an empty retCode_ yields a zero-length ByteString, never
         * null.
         */
        public final ByteString getRetCodeBytes() {
            return ByteString.copyFromUtf8(this.retCode_);
        }

        /**
         * Same rule as setFinalConfig: null is refused with NullPointerException and the stored
         * code is kept.
         */
        private void setRetCode(String str) {
            if (str != null) {
                this.retCode_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearRetCode() {
            this.retCode_ = getDefaultInstance().getRetCode();
        }

        /**
         * Valid UTF-8 bytes are decoded once here and stored as a String, so later getRetCode
         * calls do no decoding.
         */
        private void setRetCodeBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retCode_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getRetMessage() {
            return this.retMessage_;
        }

        public final ByteString getRetMessageBytes() {
            return ByteString.copyFromUtf8(this.retMessage_);
        }

        /**
         * Only the builder calls this; an empty string is accepted and behaves on the wire exactly
         * like clearRetMessage.
         */
        private void setRetMessage(String str) {
            if (str != null) {
                this.retMessage_ = str;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * After this, writeTo omits field 4 because the value equals the default's empty string.
         */
        private void clearRetMessage() {
            this.retMessage_ = getDefaultInstance().getRetMessage();
        }

        private void setRetMessageBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retMessage_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getRetCodeSub() {
            return this.retCodeSub_;
        }

        /**
         * Encodes retCodeSub_ as UTF-8 on demand; the returned ByteString does not stay linked to
         * the field.
         */
        public final ByteString getRetCodeSubBytes() {
            return ByteString.copyFromUtf8(this.retCodeSub_);
        }

        /**
         * Null is rejected before assignment; empty is allowed and simply not serialized.
         */
        private void setRetCodeSub(String str) {
            if (str != null) {
                this.retCodeSub_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearRetCodeSub() {
            this.retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        /**
         * Invalid UTF-8 throws before assignment, so the previous retCodeSub_ survives a failed
         * call.
         */
        private void setRetCodeSubBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retCodeSub_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getRetMessageSub() {
            return this.retMessageSub_;
        }

        /**
         * Returns the UTF-8 form of retMessageSub_; calling it twice builds two separate
         * ByteStrings.
         */
        public final ByteString getRetMessageSubBytes() {
            return ByteString.copyFromUtf8(this.retMessageSub_);
        }

        /**
         * Null throws NullPointerException; the field is never left null.
         */
        private void setRetMessageSub(String str) {
            if (str != null) {
                this.retMessageSub_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearRetMessageSub() {
            this.retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        /**
         * Validation precedes the write, so a failure leaves retMessageSub_ untouched.
         */
        private void setRetMessageSubBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retMessageSub_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final boolean getEnable() {
            return this.enable_;
        }

        /**
         * Private setter for field 7; setting false has the same wire effect as clearEnable.
         */
        private void setEnable(boolean value) {
            this.enable_ = value;
        }

        /**
         * Resets to the default false, so field 7 disappears from the serialized form.
         */
        private void clearEnable() {
            this.enable_ = false;
        }

        /**
         * Writes fields in ascending number order 1 through 7, skipping each one still at its
         * default, then appends unknown fields kept from parsing so they survive a parse-and-write
         * round trip.
         */
        public final void writeTo(CodedOutputStream codedOutputStream) {
            try {
                // A false bool is skipped, so a default message writes nothing for field 1.
                if (this.success_) {
                    codedOutputStream.writeBool(1, this.success_);
                }
                // Empty strings are skipped; the check uses the field directly while the write
                // goes through the getter, which returns the same value.
                if (!this.finalConfig_.isEmpty()) {
                    codedOutputStream.writeString(2, getFinalConfig());
                }
                if (!this.retCode_.isEmpty()) {
                    codedOutputStream.writeString(3, getRetCode());
                }
                if (!this.retMessage_.isEmpty()) {
                    codedOutputStream.writeString(4, getRetMessage());
                }
                if (!this.retCodeSub_.isEmpty()) {
                    codedOutputStream.writeString(5, getRetCodeSub());
                }
                if (!this.retMessageSub_.isEmpty()) {
                    codedOutputStream.writeString(6, getRetMessageSub());
                }
                // Field 7 is written after the five strings to keep ascending order, matching the
                // size sum in getSerializedSize.
                if (this.enable_) {
                    codedOutputStream.writeBool(7, this.enable_);
                }
                // Unknown fields go last; their byte count is added in getSerializedSize so the
                // two methods agree.
                this.unknownFields.writeTo(codedOutputStream);
            } catch (Throwable th) {
                // rethrow passes an IOException from the stream up unchanged even though writeTo
                // declares no checked exceptions.
                throw rethrow(th);
            }
        }

        /**
         * Computes the encoded length once and caches it in memoizedSerializedSize; the sum must
         * follow exactly the same skip rules as writeTo or length prefixes written from it would
         * not match the bytes.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // -1 marks a size not yet computed; any other value is returned at once without
            // walking the fields.
            if (size != -1) {
                return size;
            }
            int enableSize = 0;
            // A true flag costs a one-byte tag plus a one-byte varint, so computeBoolSize(1, true)
            // is 2; a false flag adds 0.
            int computedSize = this.success_ ? CodedOutputStream.computeBoolSize(1, this.success_) + 0 : 0;
            if (!this.finalConfig_.isEmpty()) {
                // Each string costs tag, length varint and UTF-8 bytes: "abc" in field 2 is 1 + 1
                // + 3 = 5 bytes.
                computedSize += CodedOutputStream.computeStringSize(2, getFinalConfig());
            }
            if (!this.retCode_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(3, getRetCode());
            }
            if (!this.retMessage_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(4, getRetMessage());
            }
            if (!this.retCodeSub_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(5, getRetCodeSub());
            }
            if (!this.retMessageSub_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(6, getRetMessageSub());
            }
            if (this.enable_) {
                // Tag 56 for field 7 still fits in one byte, so a true enable adds 2; with success
                // true, finalConfig "abc" and enable true the fields total 2 + 5 + 2 = 9.
                enableSize = CodedOutputStream.computeBoolSize(7, this.enable_);
            }
            int fieldsSize = computedSize + enableSize;
            // Unknown fields are included so the cached size equals what writeTo actually emits.
            this.memoizedSerializedSize = fieldsSize + this.unknownFields.getSerializedSize();
            return this.memoizedSerializedSize;
        }

        /**
         * Parses a whole ByteBuffer using DEFAULT_INSTANCE as the prototype; rethrow lets
         * InvalidProtocolBufferException escape unwrapped despite the missing throws clause.
         */
        public static ConfigServerConfig parseFrom(ByteBuffer byteBuffer) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Same as the single-argument form but hands the registry to the parse loop, which throws
         * NullPointerException if it is null.
         */
        public static ConfigServerConfig parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Parses from an immutable ByteString; malformed input surfaces as
         * InvalidProtocolBufferException through rethrow.
         */
        public static ConfigServerConfig parseFrom(ByteString byteString) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerConfig parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Parses a complete byte array; the array must hold exactly one message, since trailing
         * bytes would be read as more fields.
         */
        public static ConfigServerConfig parseFrom(byte[] bytes) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerConfig parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Reads the stream to its end and treats everything read as one message, so it cannot be
         * used for several messages in one stream.
         */
        public static ConfigServerConfig parseFrom(InputStream inputStream) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerConfig parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so messages written back
         * to back with a length prefix can be read one at a time from a single stream.
         */
        public static ConfigServerConfig parseDelimitedFrom(InputStream inputStream) {
            try {
                return (ConfigServerConfig) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Length-prefixed read as above, with the registry passed through to the field loop.
         */
        public static ConfigServerConfig parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerConfig) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Consumes tags from the coded stream until tag 0 or an end-group tag stops the loop in
         * MERGE_FROM_STREAM.
         */
        public static ConfigServerConfig parseFrom(CodedInputStream codedInputStream) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerConfig parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerConfig) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Starts an empty builder seeded from DEFAULT_INSTANCE; its first mutation copies before
         * writing.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Starts from the default and merges the given message's fields in, so the result can be
         * edited without touching the argument.
         */
        public static Builder newBuilder(ConfigServerConfig configServerConfig) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(configServerConfig);
        }

        /**
         * Single entry point the message library calls for per-type operations; each
         * MethodToInvoke case supplies one behaviour and the meaning of arg0/arg1 depends on the
         * case.
         */
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConfigServerConfig();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze here because this message has no list or map fields; its
                // strings and booleans are already immutable values.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Combines this message with arg1 field by field under the visitor's rules; with
                // the merge visitor a field from the other message replaces this one only when its
                // presence flag is true, so empty strings and false never overwrite.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ConfigServerConfig configServerConfig = (ConfigServerConfig) arg1;
                    // For a bool the value itself is the presence flag, since a false field is
                    // indistinguishable from an absent one.
                    this.success_ = visitor.visitBoolean(this.success_, this.success_, configServerConfig.success_, configServerConfig.success_);
                    this.finalConfig_ = visitor.visitString(!this.finalConfig_.isEmpty(), this.finalConfig_, !configServerConfig.finalConfig_.isEmpty(), configServerConfig.finalConfig_);
                    this.retCode_ = visitor.visitString(!this.retCode_.isEmpty(), this.retCode_, !configServerConfig.retCode_.isEmpty(), configServerConfig.retCode_);
                    this.retMessage_ = visitor.visitString(!this.retMessage_.isEmpty(), this.retMessage_, !configServerConfig.retMessage_.isEmpty(), configServerConfig.retMessage_);
                    this.retCodeSub_ = visitor.visitString(!this.retCodeSub_.isEmpty(), this.retCodeSub_, !configServerConfig.retCodeSub_.isEmpty(), configServerConfig.retCodeSub_);
                    this.retMessageSub_ = visitor.visitString(!this.retMessageSub_.isEmpty(), this.retMessageSub_, !configServerConfig.retMessageSub_.isEmpty(), configServerConfig.retMessageSub_);
                    // otherEnable always ends up equal to the other message's enable_; it is
                    // passed as the other side's presence flag, so merging a false enable keeps
                    // this message's value.
                    boolean thisEnable = this.enable_;
                    boolean otherEnable = true;
                    if (!configServerConfig.enable_) {
                        otherEnable = false;
                    }
                    this.enable_ = visitor.visitBoolean(thisEnable, thisEnable, otherEnable, configServerConfig.enable_);
                    return this;
                // Reads tags until end of input; a field number seen twice keeps its last value,
                // while unknown tags are stored rather than dropped.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // The registry is checked before any byte is read, so a null registry fails
                    // without consuming input.
                    if (extensionRegistryLite == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            // readTag returns 0 at the end of input, which ends the loop normally.
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                this.success_ = codedInputStream.readBool();
                            } else if (readTag == 18) {
                                this.finalConfig_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.retCode_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 34) {
                                this.retMessage_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 42) {
                                this.retCodeSub_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 50) {
                                this.retMessageSub_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 56) {
                                this.enable_ = codedInputStream.readBool();
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped in an unchecked exception because dynamicMethod declares
                            // none; setUnfinishedMessage attaches the partly filled instance to
                            // the cause.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are converted to InvalidProtocolBufferException
                            // with the same message, so callers see a single parse exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Falls through: merging returns the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked creation: the unlocked read avoids locking once the parser
                    // exists, and the second check under the class lock keeps two threads from
                    // each creating one.
                    if (PARSER == null) {
                        synchronized (ConfigServerConfig.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Reports the message as initialized because it has no required fields to
                    // check.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    // Any operation without a case here is not supported by this message.
                    throw new UnsupportedOperationException();
            }
        }

        public static ConfigServerConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConfigServerConfig> parser() {
            // Returns the parser lazily created in GET_PARSER, so repeated calls share one
            // instance.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Generic rethrow trick: the cast to T is unchecked, so any Throwable, checked or not,
         * leaves unchanged; the RuntimeException return type only lets callers write throw
         * rethrow(th) so the compiler sees the branch end.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }

        /**
         * Mutable front for ConfigServerConfig; it edits an internal instance and each mutator
         * calls copyOnWrite() first so a message already returned by build() is not changed
         * underneath its holder.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<ConfigServerConfig, ConfigServerConfig.Builder> implements ConfigServerConfigOrBuilder {
            /**
             * The builder begins pointing at the shared default instance; the first copyOnWrite()
             * replaces it with a private copy before any write.
             */
            private Builder() {
                super(ConfigServerConfig.DEFAULT_INSTANCE);
            }

            /**
             * Getters read the current internal instance directly and need no copy.
             */
            public final boolean getSuccess() {
                return ((ConfigServerConfig) this.instance).getSuccess();
            }

            /**
             * copyOnWrite() must come before the private setter; calling the setter on the shared
             * default would alter the frozen instance.
             */
            public final Builder setSuccess(boolean value) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setSuccess(value);
                return this;
            }

            /**
             * Clearing also copies first, even when the field is already false.
             */
            public final Builder clearSuccess() {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).clearSuccess();
                return this;
            }

            public final String getFinalConfig() {
                return ((ConfigServerConfig) this.instance).getFinalConfig();
            }

            /**
             * Returns fresh UTF-8 bytes of the current finalConfig value.
             */
            public final ByteString getFinalConfigBytes() {
                return ((ConfigServerConfig) this.instance).getFinalConfigBytes();
            }

            /**
             * A null argument throws NullPointerException from the instance setter after the copy
             * is made, so the builder keeps its earlier value.
             */
            public final Builder setFinalConfig(String str) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setFinalConfig(str);
                return this;
            }

            public final Builder clearFinalConfig() {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).clearFinalConfig();
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 are rejected by the instance setter before
             * finalConfig changes.
             */
            public final Builder setFinalConfigBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setFinalConfigBytes(byteString);
                return this;
            }

            public final String getRetCode() {
                return ((ConfigServerConfig) this.instance).getRetCode();
            }

            public final ByteString getRetCodeBytes() {
                return ((ConfigServerConfig) this.instance).getRetCodeBytes();
            }

            /**
             * Replaces retCode on the builder's own copy; null throws NullPointerException.
             */
            public final Builder setRetCode(String str) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetCode(str);
                return this;
            }

            /**
             * Restores the empty default, so retCode is left out of the next serialized form.
             */
            public final Builder clearRetCode() {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).clearRetCode();
                return this;
            }

            /**
             * Accepts only valid UTF-8 bytes; they are decoded to a String before being stored.
             */
            public final Builder setRetCodeBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetCodeBytes(byteString);
                return this;
            }

            public final String getRetMessage() {
                return ((ConfigServerConfig) this.instance).getRetMessage();
            }

            public final ByteString getRetMessageBytes() {
                return ((ConfigServerConfig) this.instance).getRetMessageBytes();
            }

            /**
             * Sets retMessage on the builder's private copy; null is refused.
             */
            public final Builder setRetMessage(String str) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetMessage(str);
                return this;
            }

            /**
             * Returns retMessage to the empty default taken from DEFAULT_INSTANCE.
             */
            public final Builder clearRetMessage() {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).clearRetMessage();
                return this;
            }

            /**
             * UTF-8 is validated before assignment, so a bad byte sequence leaves retMessage as it
             * was.
             */
            public final Builder setRetMessageBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetMessageBytes(byteString);
                return this;
            }

            public final String getRetCodeSub() {
                return ((ConfigServerConfig) this.instance).getRetCodeSub();
            }

            public final ByteString getRetCodeSubBytes() {
                return ((ConfigServerConfig) this.instance).getRetCodeSubBytes();
            }

            /**
             * Sets retCodeSub; empty is allowed and is then omitted when serializing.
             */
            public final Builder setRetCodeSub(String str) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetCodeSub(str);
                return this;
            }

            /**
             * Resets retCodeSub to empty so field 5 is skipped on write.
             */
            public final Builder clearRetCodeSub() {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).clearRetCodeSub();
                return this;
            }

            /**
             * Stores retCodeSub from UTF-8 bytes after validation.
             */
            public final Builder setRetCodeSubBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetCodeSubBytes(byteString);
                return this;
            }

            public final String getRetMessageSub() {
                return ((ConfigServerConfig) this.instance).getRetMessageSub();
            }

            public final ByteString getRetMessageSubBytes() {
                return ((ConfigServerConfig) this.instance).getRetMessageSubBytes();
            }

            /**
             * Sets retMessageSub on the copy; null throws.
             */
            public final Builder setRetMessageSub(String str) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetMessageSub(str);
                return this;
            }

            /**
             * Resets retMessageSub to the default empty string.
             */
            public final Builder clearRetMessageSub() {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).clearRetMessageSub();
                return this;
            }

            /**
             * Decodes validated UTF-8 bytes into retMessageSub.
             */
            public final Builder setRetMessageSubBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setRetMessageSubBytes(byteString);
                return this;
            }

            public final boolean getEnable() {
                return ((ConfigServerConfig) this.instance).getEnable();
            }

            /**
             * Sets field 7; false has the same wire effect as clearEnable.
             */
            public final Builder setEnable(boolean value) {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).setEnable(value);
                return this;
            }

            /**
             * Resets enable to false after copying, so field 7 is dropped from output.
             */
            public final Builder clearEnable() {
                copyOnWrite();
                ((ConfigServerConfig) this.instance).clearEnable();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by ConfigServerConfig and its Builder, letting code accept either
     * without caring whether the value is still being built.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ConfigServerConfigOrBuilder extends MessageLiteOrBuilder {
        boolean getEnable();

        String getFinalConfig();

        ByteString getFinalConfigBytes();

        String getRetCode();

        ByteString getRetCodeBytes();

        String getRetCodeSub();

        ByteString getRetCodeSubBytes();

        String getRetMessage();

        ByteString getRetMessageBytes();

        String getRetMessageSub();

        ByteString getRetMessageSubBytes();

        boolean getSuccess();
    }

    /**
     * Query response message: a success flag, four status strings, a tag, and two maps, one from
     * string keys to ConfigServerConfig messages and one from strings to strings.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ConfigServerOperationQueryRes extends GeneratedMessageLite<ConfigServerOperationQueryRes, ConfigServerOperationQueryRes.Builder> implements ConfigServerOperationQueryResOrBuilder {
        /**
         * Map fields 2 and 8 are encoded as repeated length-delimited entries, giving tags 18 and
         * 66 in the parse loop.
         */
        public static final int CONFIGMAP_FIELD_NUMBER = 2;
        private static final ConfigServerOperationQueryRes DEFAULT_INSTANCE;
        private static volatile Parser<ConfigServerOperationQueryRes> PARSER;
        public static final int RETCODESUB_FIELD_NUMBER = 5;
        public static final int RETCODE_FIELD_NUMBER = 3;
        public static final int RETMESSAGESUB_FIELD_NUMBER = 6;
        public static final int RETMESSAGE_FIELD_NUMBER = 4;
        public static final int SCHEMEINFOMAP_FIELD_NUMBER = 8;
        public static final int SUCCESS_FIELD_NUMBER = 1;
        public static final int TAG_FIELD_NUMBER = 7;
        private int bitField0_;
        /**
         * Starts as the shared empty map returned by emptyMapField(); the first write replaces it
         * with a mutable copy rather than changing the shared one.
         */
        private MapFieldLite<String, ConfigServerConfig> configMap_ = MapFieldLite.emptyMapField();
        /**
         * Same copy-on-first-write rule as configMap_, with String values instead of messages.
         */
        private MapFieldLite<String, String> schemeInfoMap_ = MapFieldLite.emptyMapField();
        private boolean success_;
        private String retCode_ = "";
        private String retMessage_ = "";
        private String retCodeSub_ = "";
        private String retMessageSub_ = "";
        /**
         * Field 7, a string; tag 58 in the parse loop.
         */
        private String tag_ = "";

        private ConfigServerOperationQueryRes() {
        }

        static {
            // Freezes the default instance, including its two empty maps through MAKE_IMMUTABLE,
            // before anything can share it.
            ConfigServerOperationQueryRes configServerOperationQueryRes = new ConfigServerOperationQueryRes();
            DEFAULT_INSTANCE = configServerOperationQueryRes;
            configServerOperationQueryRes.makeImmutable();
        }

        /**
         * Entry template for configMap: key type STRING with default "", value type MESSAGE with
         * ConfigServerConfig's default. Kept in a nested holder so it is built on first use of the
         * map code; writeTo, getSerializedSize and parsing all use it.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
        private static final class ConfigMapDefaultEntryHolder {
            static final MapEntryLite<String, ConfigServerConfig> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, ConfigServerConfig.getDefaultInstance());
        }

        /**
         * Entry template for schemeInfoMap, string keys and string values both defaulting to "";
         * initialized lazily through the holder class like the config map template.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
        private static final class SchemeInfoMapDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        public final boolean getSuccess() {
            return this.success_;
        }

        /**
         * Private; reached only through Builder.setSuccess after copyOnWrite().
         */
        private void setSuccess(boolean value) {
            this.success_ = value;
        }

        private void clearSuccess() {
            this.success_ = false;
        }

        /**
         * Returns the live map field without copying; used only for reads and for visitMap.
         */
        private MapFieldLite<String, ConfigServerConfig> internalGetConfigMap() {
            return this.configMap_;
        }

        /**
         * Copies the map the first time a write needs it, for example after parsing, when
         * MAKE_IMMUTABLE has frozen it; later writes reuse the copy.
         */
        private MapFieldLite<String, ConfigServerConfig> internalGetMutableConfigMap() {
            if (!this.configMap_.isMutable()) {
                this.configMap_ = this.configMap_.mutableCopy();
            }
            return this.configMap_;
        }

        /**
         * Counts entries without wrapping the map in a view.
         */
        public final int getConfigMapCount() {
            return internalGetConfigMap().size();
        }

        /**
         * A null key throws NullPointerException instead of returning false.
         */
        public final boolean containsConfigMap(String str) {
            if (str != null) {
                return internalGetConfigMap().containsKey(str);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public final Map<String, ConfigServerConfig> getConfigMap() {
            return getConfigMapMap();
        }

        /**
         * Read-only view of the map object held at call time; if the field is later swapped for a
         * mutable copy, the view keeps showing the old map.
         */
        public final Map<String, ConfigServerConfig> getConfigMapMap() {
            return Collections.unmodifiableMap(internalGetConfigMap());
        }

        /**
         * Looks the key up with containsKey before get, so a missing key returns the caller's
         * default, which may be null; for example, a missing key "x" with default d returns d.
         */
        public final ConfigServerConfig getConfigMapOrDefault(String str, ConfigServerConfig configServerConfig) {
            if (str != null) {
                MapFieldLite internalGetConfigMap = internalGetConfigMap();
                return internalGetConfigMap.containsKey(str) ? (ConfigServerConfig) internalGetConfigMap.get(str) : configServerConfig;
            }
            throw new NullPointerException();
        }

        /**
         * A missing key throws IllegalArgumentException; a null key throws NullPointerException
         * before the lookup.
         */
        public final ConfigServerConfig getConfigMapOrThrow(String str) {
            if (str != null) {
                MapFieldLite internalGetConfigMap = internalGetConfigMap();
                if (internalGetConfigMap.containsKey(str)) {
                    return (ConfigServerConfig) internalGetConfigMap.get(str);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Private mutable access used by the builder's put, remove and clear methods; always goes
         * through the copy-on-first-write step.
         */
        private Map<String, ConfigServerConfig> getMutableConfigMapMap() {
            return internalGetMutableConfigMap();
        }

        public final String getRetCode() {
            return this.retCode_;
        }

        /**
         * UTF-8 bytes of retCode, built anew per call.
         */
        public final ByteString getRetCodeBytes() {
            return ByteString.copyFromUtf8(this.retCode_);
        }

        /**
         * Null is rejected; the assignment happens only after the check.
         */
        private void setRetCode(String str) {
            if (str != null) {
                this.retCode_ = str;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Restores the default empty code so field 3 is omitted.
         */
        private void clearRetCode() {
            this.retCode_ = getDefaultInstance().getRetCode();
        }

        /**
         * Rejects non-UTF-8 bytes before storing.
         */
        private void setRetCodeBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retCode_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getRetMessage() {
            return this.retMessage_;
        }

        public final ByteString getRetMessageBytes() {
            return ByteString.copyFromUtf8(this.retMessage_);
        }

        /**
         * Private setter for field 4; null throws NullPointerException.
         */
        private void setRetMessage(String str) {
            if (str != null) {
                this.retMessage_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearRetMessage() {
            this.retMessage_ = getDefaultInstance().getRetMessage();
        }

        /**
         * Validates, then decodes and stores retMessage.
         */
        private void setRetMessageBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retMessage_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getRetCodeSub() {
            return this.retCodeSub_;
        }

        public final ByteString getRetCodeSubBytes() {
            return ByteString.copyFromUtf8(this.retCodeSub_);
        }

        /**
         * Private setter for field 5 with the same null rule.
         */
        private void setRetCodeSub(String str) {
            if (str != null) {
                this.retCodeSub_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearRetCodeSub() {
            this.retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        /**
         * The UTF-8 check guards retCodeSub against bytes the parse side would reject.
         */
        private void setRetCodeSubBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retCodeSub_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getRetMessageSub() {
            return this.retMessageSub_;
        }

        public final ByteString getRetMessageSubBytes() {
            return ByteString.copyFromUtf8(this.retMessageSub_);
        }

        /**
         * Private setter for field 6; an empty value is allowed and left out on write.
         */
        private void setRetMessageSub(String str) {
            if (str != null) {
                this.retMessageSub_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearRetMessageSub() {
            this.retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        /**
         * Decodes validated bytes into retMessageSub.
         */
        private void setRetMessageSubBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.retMessageSub_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getTag() {
            return this.tag_;
        }

        /**
         * UTF-8 form of tag_ for callers that need bytes.
         */
        public final ByteString getTagBytes() {
            return ByteString.copyFromUtf8(this.tag_);
        }

        /**
         * Private setter for field 7; null throws and leaves tag_ unchanged.
         */
        private void setTag(String str) {
            if (str != null) {
                this.tag_ = str;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Restores the empty default so field 7 is skipped.
         */
        private void clearTag() {
            this.tag_ = getDefaultInstance().getTag();
        }

        /**
         * Only valid UTF-8 can become the tag.
         */
        private void setTagBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.tag_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private MapFieldLite<String, String> internalGetSchemeInfoMap() {
            return this.schemeInfoMap_;
        }

        /**
         * Copy-on-first-write for schemeInfoMap_, so the frozen empty map and any map frozen after
         * parsing are never written to.
         */
        private MapFieldLite<String, String> internalGetMutableSchemeInfoMap() {
            if (!this.schemeInfoMap_.isMutable()) {
                this.schemeInfoMap_ = this.schemeInfoMap_.mutableCopy();
            }
            return this.schemeInfoMap_;
        }

        public final int getSchemeInfoMapCount() {
            return internalGetSchemeInfoMap().size();
        }

        /**
         * A null key throws rather than answering false.
         */
        public final boolean containsSchemeInfoMap(String str) {
            if (str != null) {
                return internalGetSchemeInfoMap().containsKey(str);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public final Map<String, String> getSchemeInfoMap() {
            return getSchemeInfoMapMap();
        }

        /**
         * Read-only view; the caller cannot change the message through it.
         */
        public final Map<String, String> getSchemeInfoMapMap() {
            return Collections.unmodifiableMap(internalGetSchemeInfoMap());
        }

        /**
         * Returns defaultValue when the key is absent, including when defaultValue is null.
         */
        public final String getSchemeInfoMapOrDefault(String str, String defaultValue) {
            if (str != null) {
                MapFieldLite internalGetSchemeInfoMap = internalGetSchemeInfoMap();
                return internalGetSchemeInfoMap.containsKey(str) ? (String) internalGetSchemeInfoMap.get(str) : defaultValue;
            }
            throw new NullPointerException();
        }

        /**
         * Absent key gives IllegalArgumentException; null key gives NullPointerException.
         */
        public final String getSchemeInfoMapOrThrow(String str) {
            if (str != null) {
                MapFieldLite internalGetSchemeInfoMap = internalGetSchemeInfoMap();
                if (internalGetSchemeInfoMap.containsKey(str)) {
                    return (String) internalGetSchemeInfoMap.get(str);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Private hook used by the builder to modify schemeInfoMap.
         */
        private Map<String, String> getMutableSchemeInfoMapMap() {
            return internalGetMutableSchemeInfoMap();
        }

        /**
         * Writes field 1, then one entry per configMap element under field 2, then strings 3 to 7,
         * then one entry per schemeInfoMap element under field 8, then unknown fields; an empty
         * map writes nothing.
         */
        public final void writeTo(CodedOutputStream codedOutputStream) {
            try {
                if (this.success_) {
                    codedOutputStream.writeBool(1, this.success_);
                }
                for (Map.Entry<String, ConfigServerConfig> entry : internalGetConfigMap().entrySet()) {
                    // Each entry is framed as its own length-delimited record with the key as
                    // field 1 and the value message as field 2; the entry order follows the map's
                    // iteration order.
                    ConfigMapDefaultEntryHolder.defaultEntry.serializeTo(codedOutputStream, 2, entry.getKey(), entry.getValue());
                }
                if (!this.retCode_.isEmpty()) {
                    codedOutputStream.writeString(3, getRetCode());
                }
                if (!this.retMessage_.isEmpty()) {
                    codedOutputStream.writeString(4, getRetMessage());
                }
                if (!this.retCodeSub_.isEmpty()) {
                    codedOutputStream.writeString(5, getRetCodeSub());
                }
                if (!this.retMessageSub_.isEmpty()) {
                    codedOutputStream.writeString(6, getRetMessageSub());
                }
                if (!this.tag_.isEmpty()) {
                    codedOutputStream.writeString(7, getTag());
                }
                for (Map.Entry<String, String> entry2 : internalGetSchemeInfoMap().entrySet()) {
                    // String-to-string entries use the same framing under field 8.
                    SchemeInfoMapDefaultEntryHolder.defaultEntry.serializeTo(codedOutputStream, 8, entry2.getKey(), entry2.getValue());
                }
                this.unknownFields.writeTo(codedOutputStream);
            } catch (Throwable th) {
                // Lets an IOException from the output stream leave unchanged.
                throw rethrow(th);
            }
        }

        /**
         * Sums the same parts writeTo emits and caches the total; -1 in memoizedSerializedSize
         * means not yet computed.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // A true success adds 2 bytes; false adds none.
            int computedSize = this.success_ ? CodedOutputStream.computeBoolSize(1, this.success_) + 0 : 0;
            for (Map.Entry<String, ConfigServerConfig> entry : internalGetConfigMap().entrySet()) {
                // Entry key "a" with a default ConfigServerConfig value: key costs 1 + 1 + 1 = 3,
                // the empty value message 1 + 1 + 0 = 2, so the entry body is 5 and the framed
                // entry 1 + 1 + 5 = 7 bytes.
                computedSize += ConfigMapDefaultEntryHolder.defaultEntry.computeMessageSize(2, entry.getKey(), entry.getValue());
            }
            if (!this.retCode_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(3, getRetCode());
            }
            if (!this.retMessage_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(4, getRetMessage());
            }
            if (!this.retCodeSub_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(5, getRetCodeSub());
            }
            if (!this.retMessageSub_.isEmpty()) {
                computedSize += CodedOutputStream.computeStringSize(6, getRetMessageSub());
            }
            if (!this.tag_.isEmpty()) {
                // Tag 58 still fits in one byte, so a tag string "ab" adds 1 + 1 + 2 = 4.
                computedSize += CodedOutputStream.computeStringSize(7, getTag());
            }
            for (Map.Entry<String, String> entry2 : internalGetSchemeInfoMap().entrySet()) {
                // Entry "k" to "v": each side costs 3 bytes, body 6, framed 1 + 1 + 6 = 8.
                computedSize += SchemeInfoMapDefaultEntryHolder.defaultEntry.computeMessageSize(8, entry2.getKey(), entry2.getValue());
            }
            // Adding unknown-field bytes keeps the cache equal to the length writeTo produces.
            this.memoizedSerializedSize = computedSize + this.unknownFields.getSerializedSize();
            return this.memoizedSerializedSize;
        }

        /**
         * Parses a whole ByteBuffer into a response, rethrowing parse failures unwrapped.
         */
        public static ConfigServerOperationQueryRes parseFrom(ByteBuffer byteBuffer) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Registry variant; the registry must be non-null or the parse loop throws
         * NullPointerException.
         */
        public static ConfigServerOperationQueryRes parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Parses a response from a ByteString holding exactly one message.
         */
        public static ConfigServerOperationQueryRes parseFrom(ByteString byteString) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryRes parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * The whole array is one message; bytes past it would be read as further fields.
         */
        public static ConfigServerOperationQueryRes parseFrom(byte[] bytes) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryRes parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Consumes the entire stream as one response.
         */
        public static ConfigServerOperationQueryRes parseFrom(InputStream inputStream) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryRes parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Reads a varint length prefix first, allowing several responses in one stream.
         */
        public static ConfigServerOperationQueryRes parseDelimitedFrom(InputStream inputStream) {
            try {
                return (ConfigServerOperationQueryRes) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryRes parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryRes) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Reads until end of input or an end-group tag.
         */
        public static ConfigServerOperationQueryRes parseFrom(CodedInputStream codedInputStream) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryRes parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryRes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Empty builder seeded from the frozen default.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Builder pre-filled by merging the given response into a fresh copy.
         */
        public static Builder newBuilder(ConfigServerOperationQueryRes configServerOperationQueryRes) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(configServerOperationQueryRes);
        }

        /**
         * Library dispatch for the response type; the cases mirror ConfigServerConfig's but also
         * handle the two map fields.
         */
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConfigServerOperationQueryRes();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes both maps so later writes must go through mutableCopy(); this is what
                // keeps a built response from changing.
                case MAKE_IMMUTABLE:
                    this.configMap_.makeImmutable();
                    this.schemeInfoMap_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merges arg1 into this message field by field; for maps the merge visitor adds
                // the other message's entries, replacing values of keys that exist in both.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ConfigServerOperationQueryRes configServerOperationQueryRes = (ConfigServerOperationQueryRes) arg1;
                    this.success_ = visitor.visitBoolean(this.success_, this.success_, configServerOperationQueryRes.success_, configServerOperationQueryRes.success_);
                    this.configMap_ = visitor.visitMap(this.configMap_, configServerOperationQueryRes.internalGetConfigMap());
                    this.retCode_ = visitor.visitString(!this.retCode_.isEmpty(), this.retCode_, !configServerOperationQueryRes.retCode_.isEmpty(), configServerOperationQueryRes.retCode_);
                    this.retMessage_ = visitor.visitString(!this.retMessage_.isEmpty(), this.retMessage_, !configServerOperationQueryRes.retMessage_.isEmpty(), configServerOperationQueryRes.retMessage_);
                    this.retCodeSub_ = visitor.visitString(!this.retCodeSub_.isEmpty(), this.retCodeSub_, !configServerOperationQueryRes.retCodeSub_.isEmpty(), configServerOperationQueryRes.retCodeSub_);
                    this.retMessageSub_ = visitor.visitString(!this.retMessageSub_.isEmpty(), this.retMessageSub_, !configServerOperationQueryRes.retMessageSub_.isEmpty(), configServerOperationQueryRes.retMessageSub_);
                    this.tag_ = visitor.visitString(!this.tag_.isEmpty(), this.tag_, !configServerOperationQueryRes.tag_.isEmpty(), configServerOperationQueryRes.tag_);
                    this.schemeInfoMap_ = visitor.visitMap(this.schemeInfoMap_, configServerOperationQueryRes.internalGetSchemeInfoMap());
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= configServerOperationQueryRes.bitField0_;
                    }
                    return this;
                // Same loop shape as in ConfigServerConfig, plus map entries that accumulate
                // across repeated tags.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    if (extensionRegistryLite == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 8) {
                                this.success_ = codedInputStream.readBool();
                            } else if (readTag == 18) {
                                if (!this.configMap_.isMutable()) {
                                    this.configMap_ = this.configMap_.mutableCopy();
                                }
                                ConfigMapDefaultEntryHolder.defaultEntry.parseInto(this.configMap_, codedInputStream, extensionRegistryLite);
                            } else if (readTag == 26) {
                                this.retCode_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 34) {
                                this.retMessage_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 42) {
                                this.retCodeSub_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 50) {
                                this.retMessageSub_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 58) {
                                this.tag_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 66) {
                                if (!this.schemeInfoMap_.isMutable()) {
                                    this.schemeInfoMap_ = this.schemeInfoMap_.mutableCopy();
                                }
                                SchemeInfoMapDefaultEntryHolder.defaultEntry.parseInto(this.schemeInfoMap_, codedInputStream, extensionRegistryLite);
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Carries the partly parsed response with the wrapped exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Falls through: merging returns the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazy, double-checked creation of the shared parser under the class lock.
                    if (PARSER == null) {
                        synchronized (ConfigServerOperationQueryRes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // No required fields, so the response always counts as initialized.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ConfigServerOperationQueryRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConfigServerOperationQueryRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Sneaky rethrow: any Throwable leaves unchanged; the return type exists only so callers
         * can write throw rethrow(th).
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }

        /**
         * Builder for the response; it copies its internal instance before each write so a built
         * response does not change.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<ConfigServerOperationQueryRes, ConfigServerOperationQueryRes.Builder> implements ConfigServerOperationQueryResOrBuilder {
            /**
             * Begins on the shared default; the first write replaces it with a private copy.
             */
            private Builder() {
                super(ConfigServerOperationQueryRes.DEFAULT_INSTANCE);
            }

            public final boolean getSuccess() {
                return ((ConfigServerOperationQueryRes) this.instance).getSuccess();
            }

            /**
             * Copies before setting field 1.
             */
            public final Builder setSuccess(boolean value) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setSuccess(value);
                return this;
            }

            public final Builder clearSuccess() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).clearSuccess();
                return this;
            }

            /**
             * Counts through the instance's read-only view; no copy is made.
             */
            public final int getConfigMapCount() {
                return ((ConfigServerOperationQueryRes) this.instance).getConfigMapMap().size();
            }

            /**
             * Null key throws before any lookup.
             */
            public final boolean containsConfigMap(String str) {
                if (str != null) {
                    return ((ConfigServerOperationQueryRes) this.instance).getConfigMapMap().containsKey(str);
                }
                throw new NullPointerException();
            }

            /**
             * Copies first, then clears; if the map is still the frozen one,
             * getMutableConfigMapMap swaps in a mutable copy before clear runs.
             */
            public final Builder clearConfigMap() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).getMutableConfigMapMap().clear();
                return this;
            }

            /**
             * The null check comes before copyOnWrite(), so a null key costs no copy; removing an
             * absent key changes nothing.
             */
            public final Builder removeConfigMap(String str) {
                if (str != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryRes) this.instance).getMutableConfigMapMap().remove(str);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public final Map<String, ConfigServerConfig> getConfigMap() {
                return getConfigMapMap();
            }

            public final Map<String, ConfigServerConfig> getConfigMapMap() {
                // Wraps the instance's already unmodifiable view again; the result is still
                // read-only.
                return Collections.unmodifiableMap(((ConfigServerOperationQueryRes) this.instance).getConfigMapMap());
            }

            /**
             * Missing key returns the given default, which may be null.
             */
            public final ConfigServerConfig getConfigMapOrDefault(String str, ConfigServerConfig configServerConfig) {
                if (str != null) {
                    Map configMapMap = ((ConfigServerOperationQueryRes) this.instance).getConfigMapMap();
                    return configMapMap.containsKey(str) ? (ConfigServerConfig) configMapMap.get(str) : configServerConfig;
                }
                throw new NullPointerException();
            }

            /**
             * Missing key throws IllegalArgumentException; null key throws NullPointerException.
             */
            public final ConfigServerConfig getConfigMapOrThrow(String str) {
                if (str != null) {
                    Map configMapMap = ((ConfigServerOperationQueryRes) this.instance).getConfigMapMap();
                    if (configMapMap.containsKey(str)) {
                        return (ConfigServerConfig) configMapMap.get(str);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Key is checked first, then value, both before any copy; an existing key has its
             * value replaced.
             */
            public final Builder putConfigMap(String str, ConfigServerConfig configServerConfig) {
                if (str == null) {
                    throw new NullPointerException();
                } else if (configServerConfig != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryRes) this.instance).getMutableConfigMapMap().put(str, configServerConfig);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Copies every entry of the argument into the builder's map; keys already present take
             * the new values.
             */
            public final Builder putAllConfigMap(Map<String, ConfigServerConfig> map) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).getMutableConfigMapMap().putAll(map);
                return this;
            }

            public final String getRetCode() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetCode();
            }

            public final ByteString getRetCodeBytes() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetCodeBytes();
            }

            /**
             * Sets field 3 on the builder's copy; null throws.
             */
            public final Builder setRetCode(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetCode(str);
                return this;
            }

            /**
             * Clears field 3 back to empty.
             */
            public final Builder clearRetCode() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).clearRetCode();
                return this;
            }

            /**
             * Accepts only valid UTF-8 bytes for retCode.
             */
            public final Builder setRetCodeBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetCodeBytes(byteString);
                return this;
            }

            public final String getRetMessage() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetMessage();
            }

            public final ByteString getRetMessageBytes() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetMessageBytes();
            }

            /**
             * Sets field 4; an empty string is stored and later omitted from output.
             */
            public final Builder setRetMessage(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetMessage(str);
                return this;
            }

            public final Builder clearRetMessage() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).clearRetMessage();
                return this;
            }

            /**
             * Decodes validated bytes into retMessage.
             */
            public final Builder setRetMessageBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetMessageBytes(byteString);
                return this;
            }

            public final String getRetCodeSub() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetCodeSub();
            }

            public final ByteString getRetCodeSubBytes() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetCodeSubBytes();
            }

            /**
             * Sets field 5 after copying.
             */
            public final Builder setRetCodeSub(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetCodeSub(str);
                return this;
            }

            public final Builder clearRetCodeSub() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).clearRetCodeSub();
                return this;
            }

            /**
             * UTF-8 is checked before retCodeSub changes.
             */
            public final Builder setRetCodeSubBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetCodeSubBytes(byteString);
                return this;
            }

            public final String getRetMessageSub() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetMessageSub();
            }

            public final ByteString getRetMessageSubBytes() {
                return ((ConfigServerOperationQueryRes) this.instance).getRetMessageSubBytes();
            }

            /**
             * Sets field 6 after copying.
             */
            public final Builder setRetMessageSub(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetMessageSub(str);
                return this;
            }

            public final Builder clearRetMessageSub() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).clearRetMessageSub();
                return this;
            }

            /**
             * Stores retMessageSub from validated UTF-8.
             */
            public final Builder setRetMessageSubBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setRetMessageSubBytes(byteString);
                return this;
            }

            public final String getTag() {
                return ((ConfigServerOperationQueryRes) this.instance).getTag();
            }

            public final ByteString getTagBytes() {
                return ((ConfigServerOperationQueryRes) this.instance).getTagBytes();
            }

            /**
             * Sets field 7, the tag, after copying; null throws.
             */
            public final Builder setTag(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setTag(str);
                return this;
            }

            /**
             * Empties the tag so field 7 is skipped.
             */
            public final Builder clearTag() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).clearTag();
                return this;
            }

            /**
             * Only valid UTF-8 bytes become the tag.
             */
            public final Builder setTagBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).setTagBytes(byteString);
                return this;
            }

            /**
             * Entry count read through the instance's view.
             */
            public final int getSchemeInfoMapCount() {
                return ((ConfigServerOperationQueryRes) this.instance).getSchemeInfoMapMap().size();
            }

            public final boolean containsSchemeInfoMap(String str) {
                if (str != null) {
                    return ((ConfigServerOperationQueryRes) this.instance).getSchemeInfoMapMap().containsKey(str);
                }
                throw new NullPointerException();
            }

            /**
             * Copies, then empties schemeInfoMap in the builder's own map.
             */
            public final Builder clearSchemeInfoMap() {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).getMutableSchemeInfoMapMap().clear();
                return this;
            }

            /**
             * Rejects a null key before copying; an absent key is a no-op.
             */
            public final Builder removeSchemeInfoMap(String str) {
                if (str != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryRes) this.instance).getMutableSchemeInfoMapMap().remove(str);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public final Map<String, String> getSchemeInfoMap() {
                return getSchemeInfoMapMap();
            }

            /**
             * Read-only double view of the builder instance's map.
             */
            public final Map<String, String> getSchemeInfoMapMap() {
                return Collections.unmodifiableMap(((ConfigServerOperationQueryRes) this.instance).getSchemeInfoMapMap());
            }

            /**
             * Returns defaultValue for an absent key.
             */
            public final String getSchemeInfoMapOrDefault(String str, String defaultValue) {
                if (str != null) {
                    Map schemeInfoMapMap = ((ConfigServerOperationQueryRes) this.instance).getSchemeInfoMapMap();
                    return schemeInfoMapMap.containsKey(str) ? (String) schemeInfoMapMap.get(str) : defaultValue;
                }
                throw new NullPointerException();
            }

            /**
             * Throws IllegalArgumentException when the key is missing.
             */
            public final String getSchemeInfoMapOrThrow(String str) {
                if (str != null) {
                    Map schemeInfoMapMap = ((ConfigServerOperationQueryRes) this.instance).getSchemeInfoMapMap();
                    if (schemeInfoMapMap.containsKey(str)) {
                        return (String) schemeInfoMapMap.get(str);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Both key and value must be non-null; a repeated key overwrites its value.
             */
            public final Builder putSchemeInfoMap(String str, String value) {
                if (str == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryRes) this.instance).getMutableSchemeInfoMapMap().put(str, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Bulk insert into the builder's mutable copy; later duplicates win.
             */
            public final Builder putAllSchemeInfoMap(Map<String, String> map) {
                copyOnWrite();
                ((ConfigServerOperationQueryRes) this.instance).getMutableSchemeInfoMapMap().putAll(map);
                return this;
            }
        }
    }

    /**
     * Read interface shared by the response and its builder.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ConfigServerOperationQueryResOrBuilder extends MessageLiteOrBuilder {
        boolean containsConfigMap(String str);

        boolean containsSchemeInfoMap(String str);

        @Deprecated
        Map<String, ConfigServerConfig> getConfigMap();

        int getConfigMapCount();

        Map<String, ConfigServerConfig> getConfigMapMap();

        ConfigServerConfig getConfigMapOrDefault(String str, ConfigServerConfig configServerConfig);

        ConfigServerConfig getConfigMapOrThrow(String str);

        String getRetCode();

        ByteString getRetCodeBytes();

        String getRetCodeSub();

        ByteString getRetCodeSubBytes();

        String getRetMessage();

        ByteString getRetMessageBytes();

        String getRetMessageSub();

        ByteString getRetMessageSubBytes();

        @Deprecated
        Map<String, String> getSchemeInfoMap();

        int getSchemeInfoMapCount();

        Map<String, String> getSchemeInfoMapMap();

        String getSchemeInfoMapOrDefault(String str, String defaultValue);

        String getSchemeInfoMapOrThrow(String str);

        boolean getSuccess();

        String getTag();

        ByteString getTagBytes();
    }

    /**
     * Query request message: a repeated string list, six single strings and two string-to-string
     * maps, encoded as fields 1 through 10.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ConfigServerOperationQueryReq extends GeneratedMessageLite<ConfigServerOperationQueryReq, ConfigServerOperationQueryReq.Builder> implements ConfigServerOperationQueryReqOrBuilder {
        public static final int APDID_FIELD_NUMBER = 3;
        public static final int APPNAME_FIELD_NUMBER = 5;
        public static final int APPVERSION_FIELD_NUMBER = 6;
        public static final int BIZTID_FIELD_NUMBER = 2;
        public static final int BUSINESSTYPE_FIELD_NUMBER = 10;
        /**
         * Field 1 is repeated: each element is written with its own tag 10 rather than packed,
         * since strings cannot be packed.
         */
        public static final int CONFIGTAGLIST_FIELD_NUMBER = 1;
        private static final ConfigServerOperationQueryReq DEFAULT_INSTANCE;
        public static final int EXTINFO_FIELD_NUMBER = 7;
        private static volatile Parser<ConfigServerOperationQueryReq> PARSER;
        public static final int SCHEMEINFOMAP_FIELD_NUMBER = 8;
        public static final int SN_FIELD_NUMBER = 4;
        public static final int TARGETSERVER_FIELD_NUMBER = 9;

        /**
         * Starts as the shared empty list; ensureConfigTagListIsMutable() or the parse loop swaps
         * in a modifiable copy before the first add.
         */
        private Internal.ProtobufList<String> configTagList_ = GeneratedMessageLite.emptyProtobufList();
        private String bizTid_ = "";
        private String apdid_ = "";
        private String sn_ = "";
        private String appName_ = "";
        private String appVersion_ = "";
        /**
         * Starts as the shared empty map and is copied on first write, like schemeInfoMap_ below.
         */
        private MapFieldLite<String, String> extInfo_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, String> schemeInfoMap_ = MapFieldLite.emptyMapField();
        /**
         * Fields 9 and 10; both are single strings, skipped on write while empty.
         */
        private String targetServer_ = "";
        private String businessType_ = "";
        private int bitField0_;

        /**
         * Entry template for extInfo, string keys and values defaulting to "". It is separate from
         * the response's schemeInfoMap holder, though both build the same kind of template.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
        private static final class ExtInfoDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        /**
         * This request-side holder builds its own string-to-string template for field 8.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
        private static final class SchemeInfoMapDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        private ConfigServerOperationQueryReq() {
        }

        static {
            // Freezes the default request, including its list and both maps via MAKE_IMMUTABLE.
            ConfigServerOperationQueryReq configServerOperationQueryReq = new ConfigServerOperationQueryReq();
            DEFAULT_INSTANCE = configServerOperationQueryReq;
            configServerOperationQueryReq.makeImmutable();
        }

        /**
         * Returns the live list, not a copy; on a built message it is frozen, while the builder
         * hands out an unmodifiable wrapper instead.
         */
        public final List<String> getConfigTagListList() {
            return this.configTagList_;
        }

        public final int getConfigTagListCount() {
            return this.configTagList_.size();
        }

        /**
         * Normal List indexing: an index below 0 or at least getConfigTagListCount() throws
         * IndexOutOfBoundsException.
         */
        public final String getConfigTagList(int index) {
            return this.configTagList_.get(index);
        }

        /**
         * UTF-8 bytes of one element; the same index rule applies.
         */
        public final ByteString getConfigTagListBytes(int index) {
            return ByteString.copyFromUtf8(this.configTagList_.get(index));
        }

        /**
         * Makes the list modifiable first, then appends every element of the iterable in order.
         */
        private void addAllConfigTagList(Iterable<String> iterable) {
            ensureConfigTagListIsMutable();
            AbstractMessageLite.addAll(iterable, this.configTagList_);
        }

        /**
         * Replaces the list with the shared empty list rather than clearing in place, so a list
         * shared with another message is not emptied.
         */
        private void clearConfigTagList() {
            this.configTagList_ = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * Replaces an existing element; the index must already exist, and null is refused before
         * the list is copied.
         */
        private void setConfigTagList(int index, String str) {
            if (str != null) {
                ensureConfigTagListIsMutable();
                this.configTagList_.set(index, str);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Appends one tag after the null check; the list is copied first if it is still frozen.
         */
        private void addConfigTagList(String str) {
            if (str != null) {
                ensureConfigTagListIsMutable();
                this.configTagList_.add(str);
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Validates UTF-8 before ensuring mutability, so a failed call neither copies nor changes
         * the list.
         */
        private void addConfigTagListBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                ensureConfigTagListIsMutable();
                this.configTagList_.add(byteString.toStringUtf8());
                return;
            }
            throw new NullPointerException();
        }

        /**
         * isModifiable() is false for the shared empty list and for lists frozen by
         * MAKE_IMMUTABLE; both are replaced by a copy here.
         */
        private void ensureConfigTagListIsMutable() {
            if (!this.configTagList_.isModifiable()) {
                this.configTagList_ = GeneratedMessageLite.mutableCopy(this.configTagList_);
            }
        }

        public final String getBizTid() {
            return this.bizTid_;
        }

        public final ByteString getBizTidBytes() {
            return ByteString.copyFromUtf8(this.bizTid_);
        }

        /**
         * Private setter for field 2; null throws and keeps the old value.
         */
        private void setBizTid(String str) {
            if (str != null) {
                this.bizTid_ = str;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Restores the empty default so field 2 is omitted.
         */
        private void clearBizTid() {
            this.bizTid_ = getDefaultInstance().getBizTid();
        }

        /**
         * Only valid UTF-8 bytes are accepted for field 2.
         */
        private void setBizTidBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.bizTid_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getApdid() {
            return this.apdid_;
        }

        public final ByteString getApdidBytes() {
            return ByteString.copyFromUtf8(this.apdid_);
        }

        /**
         * Private setter for field 3; same null rule.
         */
        private void setApdid(String str) {
            if (str != null) {
                this.apdid_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearApdid() {
            this.apdid_ = getDefaultInstance().getApdid();
        }

        /**
         * Rejects bytes that are not UTF-8 before field 3 changes.
         */
        private void setApdidBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.apdid_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getSn() {
            return this.sn_;
        }

        public final ByteString getSnBytes() {
            return ByteString.copyFromUtf8(this.sn_);
        }

        /**
         * Private setter for field 4; null is refused.
         */
        private void setSn(String str) {
            if (str != null) {
                this.sn_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearSn() {
            this.sn_ = getDefaultInstance().getSn();
        }

        /**
         * UTF-8 is checked, then field 4 is stored as a String.
         */
        private void setSnBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.sn_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getAppName() {
            return this.appName_;
        }

        public final ByteString getAppNameBytes() {
            return ByteString.copyFromUtf8(this.appName_);
        }

        /**
         * Private setter for field 5.
         */
        private void setAppName(String str) {
            if (str != null) {
                this.appName_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearAppName() {
            this.appName_ = getDefaultInstance().getAppName();
        }

        /**
         * Validated bytes become field 5.
         */
        private void setAppNameBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.appName_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getAppVersion() {
            return this.appVersion_;
        }

        public final ByteString getAppVersionBytes() {
            return ByteString.copyFromUtf8(this.appVersion_);
        }

        /**
         * Private setter for field 6.
         */
        private void setAppVersion(String str) {
            if (str != null) {
                this.appVersion_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearAppVersion() {
            this.appVersion_ = getDefaultInstance().getAppVersion();
        }

        /**
         * Validated bytes become field 6.
         */
        private void setAppVersionBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.appVersion_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private MapFieldLite<String, String> internalGetExtInfo() {
            return this.extInfo_;
        }

        /**
         * Copy-on-first-write for extInfo_, so frozen maps are never modified.
         */
        private MapFieldLite<String, String> internalGetMutableExtInfo() {
            if (!this.extInfo_.isMutable()) {
                this.extInfo_ = this.extInfo_.mutableCopy();
            }
            return this.extInfo_;
        }

        public final int getExtInfoCount() {
            return internalGetExtInfo().size();
        }

        /**
         * A null key throws instead of returning false.
         */
        public final boolean containsExtInfo(String str) {
            if (str != null) {
                return internalGetExtInfo().containsKey(str);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public final Map<String, String> getExtInfo() {
            return getExtInfoMap();
        }

        /**
         * Read-only view of the current extInfo map.
         */
        public final Map<String, String> getExtInfoMap() {
            return Collections.unmodifiableMap(internalGetExtInfo());
        }

        /**
         * Returns defaultValue for an absent key, even when it is null.
         */
        public final String getExtInfoOrDefault(String str, String defaultValue) {
            if (str != null) {
                MapFieldLite internalGetExtInfo = internalGetExtInfo();
                return internalGetExtInfo.containsKey(str) ? (String) internalGetExtInfo.get(str) : defaultValue;
            }
            throw new NullPointerException();
        }

        /**
         * Missing key throws IllegalArgumentException.
         */
        public final String getExtInfoOrThrow(String str) {
            if (str != null) {
                MapFieldLite internalGetExtInfo = internalGetExtInfo();
                if (internalGetExtInfo.containsKey(str)) {
                    return (String) internalGetExtInfo.get(str);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Private mutable access used by the builder's extInfo mutators.
         */
        private Map<String, String> getMutableExtInfoMap() {
            return internalGetMutableExtInfo();
        }

        private MapFieldLite<String, String> internalGetSchemeInfoMap() {
            return this.schemeInfoMap_;
        }

        /**
         * Copy-on-first-write for the request's schemeInfoMap_.
         */
        private MapFieldLite<String, String> internalGetMutableSchemeInfoMap() {
            if (!this.schemeInfoMap_.isMutable()) {
                this.schemeInfoMap_ = this.schemeInfoMap_.mutableCopy();
            }
            return this.schemeInfoMap_;
        }

        public final int getSchemeInfoMapCount() {
            return internalGetSchemeInfoMap().size();
        }

        public final boolean containsSchemeInfoMap(String str) {
            if (str != null) {
                return internalGetSchemeInfoMap().containsKey(str);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public final Map<String, String> getSchemeInfoMap() {
            return getSchemeInfoMapMap();
        }

        public final Map<String, String> getSchemeInfoMapMap() {
            return Collections.unmodifiableMap(internalGetSchemeInfoMap());
        }

        /**
         * Absent key yields the supplied default.
         */
        public final String getSchemeInfoMapOrDefault(String str, String defaultValue) {
            if (str != null) {
                MapFieldLite internalGetSchemeInfoMap = internalGetSchemeInfoMap();
                return internalGetSchemeInfoMap.containsKey(str) ? (String) internalGetSchemeInfoMap.get(str) : defaultValue;
            }
            throw new NullPointerException();
        }

        /**
         * Absent key throws IllegalArgumentException; null key throws NullPointerException.
         */
        public final String getSchemeInfoMapOrThrow(String str) {
            if (str != null) {
                MapFieldLite internalGetSchemeInfoMap = internalGetSchemeInfoMap();
                if (internalGetSchemeInfoMap.containsKey(str)) {
                    return (String) internalGetSchemeInfoMap.get(str);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        private Map<String, String> getMutableSchemeInfoMapMap() {
            return internalGetMutableSchemeInfoMap();
        }

        public final String getTargetServer() {
            return this.targetServer_;
        }

        public final ByteString getTargetServerBytes() {
            return ByteString.copyFromUtf8(this.targetServer_);
        }

        /**
         * Private setter for field 9; null throws.
         */
        private void setTargetServer(String str) {
            if (str != null) {
                this.targetServer_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearTargetServer() {
            this.targetServer_ = getDefaultInstance().getTargetServer();
        }

        /**
         * Validated UTF-8 bytes become field 9.
         */
        private void setTargetServerBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.targetServer_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public final String getBusinessType() {
            return this.businessType_;
        }

        public final ByteString getBusinessTypeBytes() {
            return ByteString.copyFromUtf8(this.businessType_);
        }

        /**
         * Private setter for field 10; its tag 82 still fits in one byte.
         */
        private void setBusinessType(String str) {
            if (str != null) {
                this.businessType_ = str;
                return;
            }
            throw new NullPointerException();
        }

        private void clearBusinessType() {
            this.businessType_ = getDefaultInstance().getBusinessType();
        }

        /**
         * Validated UTF-8 bytes become field 10.
         */
        private void setBusinessTypeBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                this.businessType_ = byteString.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Writes fields 1 to 10 in order, then unknown fields; list elements are written one per
         * tag, and maps one entry per element.
         */
        public final void writeTo(CodedOutputStream codedOutputStream) {
            try {
                for (int i = 0; i < this.configTagList_.size(); i++) {
                    // Unlike the singular strings, list elements are written even when empty, so
                    // [""] still produces tag 10 with length 0.
                    codedOutputStream.writeString(1, this.configTagList_.get(i));
                }
                if (!this.bizTid_.isEmpty()) {
                    codedOutputStream.writeString(2, getBizTid());
                }
                if (!this.apdid_.isEmpty()) {
                    codedOutputStream.writeString(3, getApdid());
                }
                if (!this.sn_.isEmpty()) {
                    codedOutputStream.writeString(4, getSn());
                }
                if (!this.appName_.isEmpty()) {
                    codedOutputStream.writeString(5, getAppName());
                }
                if (!this.appVersion_.isEmpty()) {
                    codedOutputStream.writeString(6, getAppVersion());
                }
                for (Map.Entry<String, String> entry : internalGetExtInfo().entrySet()) {
                    // Each extInfo entry is framed under field 7 with key as field 1 and value as
                    // field 2.
                    ExtInfoDefaultEntryHolder.defaultEntry.serializeTo(codedOutputStream, 7, entry.getKey(), entry.getValue());
                }
                for (Map.Entry<String, String> entry2 : internalGetSchemeInfoMap().entrySet()) {
                    // schemeInfoMap entries follow under field 8, after all extInfo entries.
                    SchemeInfoMapDefaultEntryHolder.defaultEntry.serializeTo(codedOutputStream, 8, entry2.getKey(), entry2.getValue());
                }
                if (!this.targetServer_.isEmpty()) {
                    codedOutputStream.writeString(9, getTargetServer());
                }
                if (!this.businessType_.isEmpty()) {
                    codedOutputStream.writeString(10, getBusinessType());
                }
                this.unknownFields.writeTo(codedOutputStream);
            } catch (Throwable th) {
                // Passes output stream I/O errors through unchanged.
                throw rethrow(th);
            }
        }

        /**
         * Same caching scheme as the other messages: -1 means not yet computed.
         */
        public final int getSerializedSize() {
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            int listSize = 0;
            for (int i = 0; i < this.configTagList_.size(); i++) {
                // Sizes each element without its tag, as length varint plus UTF-8 bytes; the tags
                // are added in one step below.
                listSize += CodedOutputStream.computeStringSizeNoTag(this.configTagList_.get(i));
            }
            // Each element's tag 10 takes exactly one byte, so the count is added once per
            // element: for ["a", "bc"], listSize is 2 + 3 = 5, plus 2 tags gives 7.
            int size = listSize + 0 + (getConfigTagListList().size() * 1);
            if (!this.bizTid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getBizTid());
            }
            if (!this.apdid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getApdid());
            }
            if (!this.sn_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getSn());
            }
            if (!this.appName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getAppName());
            }
            if (!this.appVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getAppVersion());
            }
            for (Map.Entry<String, String> entry : internalGetExtInfo().entrySet()) {
                // Each extInfo entry adds its framed size; "k" to "v" adds 8 bytes.
                size += ExtInfoDefaultEntryHolder.defaultEntry.computeMessageSize(7, entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry2 : internalGetSchemeInfoMap().entrySet()) {
                size += SchemeInfoMapDefaultEntryHolder.defaultEntry.computeMessageSize(8, entry2.getKey(), entry2.getValue());
            }
            if (!this.targetServer_.isEmpty()) {
                // Field 9, for example "ab", adds 1 + 1 + 2 = 4 bytes.
                size += CodedOutputStream.computeStringSize(9, getTargetServer());
            }
            if (!this.businessType_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getBusinessType());
            }
            // Adds unknown fields so the cached size matches writeTo's output.
            this.memoizedSerializedSize = size + this.unknownFields.getSerializedSize();
            return this.memoizedSerializedSize;
        }

        /**
         * Parses a whole ByteBuffer into a request; failures rethrow unwrapped.
         */
        public static ConfigServerOperationQueryReq parseFrom(ByteBuffer byteBuffer) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Registry variant; a null registry fails in the parse loop before any byte is read.
         */
        public static ConfigServerOperationQueryReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Parses a request from a complete ByteString.
         */
        public static ConfigServerOperationQueryReq parseFrom(ByteString byteString) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * The array must contain exactly one request.
         */
        public static ConfigServerOperationQueryReq parseFrom(byte[] bytes) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryReq parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Treats the entire stream as one request.
         */
        public static ConfigServerOperationQueryReq parseFrom(InputStream inputStream) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Reads a length prefix and then that many bytes, so several requests can share one
         * stream.
         */
        public static ConfigServerOperationQueryReq parseDelimitedFrom(InputStream inputStream) {
            try {
                return (ConfigServerOperationQueryReq) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryReq) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Reads fields from the coded stream until it ends.
         */
        public static ConfigServerOperationQueryReq parseFrom(CodedInputStream codedInputStream) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        public static ConfigServerOperationQueryReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
            try {
                return (ConfigServerOperationQueryReq) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Empty request builder starting from the frozen default.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Builder pre-filled by merging the given request.
         */
        public static Builder newBuilder(ConfigServerOperationQueryReq configServerOperationQueryReq) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(configServerOperationQueryReq);
        }

        /**
         * Library dispatch for the request type; unlike the other messages it also freezes and
         * merges a repeated list.
         */
        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConfigServerOperationQueryReq();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list and both maps; this is why the builder and the parse loop
                    // check isModifiable()/isMutable() before writing.
                    this.configTagList_.makeImmutable();
                    this.extInfo_.makeImmutable();
                    this.schemeInfoMap_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ConfigServerOperationQueryReq configServerOperationQueryReq = (ConfigServerOperationQueryReq) arg1;
                    // With the merge visitor the other request's tags are appended after this
                    // one's, not replaced, so merging ["a"] into ["b"] gives ["b", "a"].
                    this.configTagList_ = visitor.visitList(this.configTagList_, configServerOperationQueryReq.configTagList_);
                    this.bizTid_ = visitor.visitString(!this.bizTid_.isEmpty(), this.bizTid_, !configServerOperationQueryReq.bizTid_.isEmpty(), configServerOperationQueryReq.bizTid_);
                    this.apdid_ = visitor.visitString(!this.apdid_.isEmpty(), this.apdid_, !configServerOperationQueryReq.apdid_.isEmpty(), configServerOperationQueryReq.apdid_);
                    this.sn_ = visitor.visitString(!this.sn_.isEmpty(), this.sn_, !configServerOperationQueryReq.sn_.isEmpty(), configServerOperationQueryReq.sn_);
                    this.appName_ = visitor.visitString(!this.appName_.isEmpty(), this.appName_, !configServerOperationQueryReq.appName_.isEmpty(), configServerOperationQueryReq.appName_);
                    this.appVersion_ = visitor.visitString(!this.appVersion_.isEmpty(), this.appVersion_, !configServerOperationQueryReq.appVersion_.isEmpty(), configServerOperationQueryReq.appVersion_);
                    // Maps merge by key, with the other request's values winning for shared keys.
                    this.extInfo_ = visitor.visitMap(this.extInfo_, configServerOperationQueryReq.internalGetExtInfo());
                    this.schemeInfoMap_ = visitor.visitMap(this.schemeInfoMap_, configServerOperationQueryReq.internalGetSchemeInfoMap());
                    this.targetServer_ = visitor.visitString(!this.targetServer_.isEmpty(), this.targetServer_, !configServerOperationQueryReq.targetServer_.isEmpty(), configServerOperationQueryReq.targetServer_);
                    this.businessType_ = visitor.visitString(!this.businessType_.isEmpty(), this.businessType_, !configServerOperationQueryReq.businessType_.isEmpty(), configServerOperationQueryReq.businessType_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= configServerOperationQueryReq.bitField0_;
                    }
                    return this;
                // Reads tags until input ends; list and map fields accumulate, single strings keep
                // their last value.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    if (extensionRegistryLite == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                String readStringRequireUtf8 = codedInputStream.readStringRequireUtf8();
                                if (!this.configTagList_.isModifiable()) {
                                    this.configTagList_ = GeneratedMessageLite.mutableCopy(this.configTagList_);
                                }
                                this.configTagList_.add(readStringRequireUtf8);
                            } else if (readTag == 18) {
                                this.bizTid_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 26) {
                                this.apdid_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 34) {
                                this.sn_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 42) {
                                this.appName_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 50) {
                                this.appVersion_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 58) {
                                if (!this.extInfo_.isMutable()) {
                                    this.extInfo_ = this.extInfo_.mutableCopy();
                                }
                                ExtInfoDefaultEntryHolder.defaultEntry.parseInto(this.extInfo_, codedInputStream, extensionRegistryLite);
                            } else if (readTag == 66) {
                                if (!this.schemeInfoMap_.isMutable()) {
                                    this.schemeInfoMap_ = this.schemeInfoMap_.mutableCopy();
                                }
                                SchemeInfoMapDefaultEntryHolder.defaultEntry.parseInto(this.schemeInfoMap_, codedInputStream, extensionRegistryLite);
                            } else if (readTag == 74) {
                                this.targetServer_ = codedInputStream.readStringRequireUtf8();
                            } else if (readTag == 82) {
                                this.businessType_ = codedInputStream.readStringRequireUtf8();
                            } else if (!parseUnknownField(readTag, codedInputStream)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly parsed request travels with the wrapped exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Falls through: merging returns the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazy, double-checked parser creation under the class lock.
                    if (PARSER == null) {
                        synchronized (ConfigServerOperationQueryReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // No required fields, so the request always counts as initialized.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ConfigServerOperationQueryReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConfigServerOperationQueryReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Rethrows any Throwable unchanged behind an unchecked cast.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }

        /**
         * Builder for the request; each mutator copies the internal instance before writing so
         * built requests stay unchanged.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<ConfigServerOperationQueryReq, ConfigServerOperationQueryReq.Builder> implements ConfigServerOperationQueryReqOrBuilder {
            private Builder() {
                super(ConfigServerOperationQueryReq.DEFAULT_INSTANCE);
            }

            /**
             * Wraps the instance list so callers cannot add to it and bypass copyOnWrite().
             */
            public final List<String> getConfigTagListList() {
                return Collections.unmodifiableList(((ConfigServerOperationQueryReq) this.instance).getConfigTagListList());
            }

            public final int getConfigTagListCount() {
                return ((ConfigServerOperationQueryReq) this.instance).getConfigTagListCount();
            }

            public final String getConfigTagList(int i) {
                return ((ConfigServerOperationQueryReq) this.instance).getConfigTagList(i);
            }

            public final ByteString getConfigTagListBytes(int i) {
                return ((ConfigServerOperationQueryReq) this.instance).getConfigTagListBytes(i);
            }

            /**
             * Replaces the element at index i; a missing index throws IndexOutOfBoundsException
             * and null throws NullPointerException.
             */
            public final Builder setConfigTagList(int i, String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setConfigTagList(i, str);
                return this;
            }

            /**
             * Appends one tag; null is refused.
             */
            public final Builder addConfigTagList(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).addConfigTagList(str);
                return this;
            }

            /**
             * Appends all elements of the iterable in iteration order.
             */
            public final Builder addAllConfigTagList(Iterable<String> iterable) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).addAllConfigTagList(iterable);
                return this;
            }

            /**
             * Points the list back at the shared empty list.
             */
            public final Builder clearConfigTagList() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearConfigTagList();
                return this;
            }

            /**
             * Appends after checking the bytes are valid UTF-8.
             */
            public final Builder addConfigTagListBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).addConfigTagListBytes(byteString);
                return this;
            }

            public final String getBizTid() {
                return ((ConfigServerOperationQueryReq) this.instance).getBizTid();
            }

            public final ByteString getBizTidBytes() {
                return ((ConfigServerOperationQueryReq) this.instance).getBizTidBytes();
            }

            /**
             * Sets field 2 on the builder's copy.
             */
            public final Builder setBizTid(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setBizTid(str);
                return this;
            }

            public final Builder clearBizTid() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearBizTid();
                return this;
            }

            /**
             * Field 2 from validated UTF-8 bytes.
             */
            public final Builder setBizTidBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setBizTidBytes(byteString);
                return this;
            }

            public final String getApdid() {
                return ((ConfigServerOperationQueryReq) this.instance).getApdid();
            }

            public final ByteString getApdidBytes() {
                return ((ConfigServerOperationQueryReq) this.instance).getApdidBytes();
            }

            /**
             * Sets field 3; null throws.
             */
            public final Builder setApdid(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setApdid(str);
                return this;
            }

            public final Builder clearApdid() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearApdid();
                return this;
            }

            /**
             * Field 3 from validated bytes.
             */
            public final Builder setApdidBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setApdidBytes(byteString);
                return this;
            }

            public final String getSn() {
                return ((ConfigServerOperationQueryReq) this.instance).getSn();
            }

            public final ByteString getSnBytes() {
                return ((ConfigServerOperationQueryReq) this.instance).getSnBytes();
            }

            /**
             * Sets field 4 after copying.
             */
            public final Builder setSn(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setSn(str);
                return this;
            }

            public final Builder clearSn() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearSn();
                return this;
            }

            /**
             * Field 4 from validated bytes.
             */
            public final Builder setSnBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setSnBytes(byteString);
                return this;
            }

            public final String getAppName() {
                return ((ConfigServerOperationQueryReq) this.instance).getAppName();
            }

            public final ByteString getAppNameBytes() {
                return ((ConfigServerOperationQueryReq) this.instance).getAppNameBytes();
            }

            /**
             * Sets field 5 after copying.
             */
            public final Builder setAppName(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setAppName(str);
                return this;
            }

            public final Builder clearAppName() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearAppName();
                return this;
            }

            /**
             * Field 5 from validated bytes.
             */
            public final Builder setAppNameBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setAppNameBytes(byteString);
                return this;
            }

            public final String getAppVersion() {
                return ((ConfigServerOperationQueryReq) this.instance).getAppVersion();
            }

            public final ByteString getAppVersionBytes() {
                return ((ConfigServerOperationQueryReq) this.instance).getAppVersionBytes();
            }

            /**
             * Sets field 6 after copying.
             */
            public final Builder setAppVersion(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setAppVersion(str);
                return this;
            }

            public final Builder clearAppVersion() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearAppVersion();
                return this;
            }

            /**
             * Field 6 from validated bytes.
             */
            public final Builder setAppVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setAppVersionBytes(byteString);
                return this;
            }

            /**
             * Counts extInfo entries through the instance's view.
             */
            public final int getExtInfoCount() {
                return ((ConfigServerOperationQueryReq) this.instance).getExtInfoMap().size();
            }

            public final boolean containsExtInfo(String str) {
                if (str != null) {
                    return ((ConfigServerOperationQueryReq) this.instance).getExtInfoMap().containsKey(str);
                }
                throw new NullPointerException();
            }

            /**
             * Copies, then empties extInfo in the builder's own map.
             */
            public final Builder clearExtInfo() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).getMutableExtInfoMap().clear();
                return this;
            }

            /**
             * The null check runs before copying; removing a missing key has no effect.
             */
            public final Builder removeExtInfo(String str) {
                if (str != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryReq) this.instance).getMutableExtInfoMap().remove(str);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public final Map<String, String> getExtInfo() {
                return getExtInfoMap();
            }

            public final Map<String, String> getExtInfoMap() {
                // Read-only view of the builder instance's extInfo.
                return Collections.unmodifiableMap(((ConfigServerOperationQueryReq) this.instance).getExtInfoMap());
            }

            /**
             * Absent key returns defaultValue.
             */
            public final String getExtInfoOrDefault(String str, String defaultValue) {
                if (str != null) {
                    Map extInfoMap = ((ConfigServerOperationQueryReq) this.instance).getExtInfoMap();
                    return extInfoMap.containsKey(str) ? (String) extInfoMap.get(str) : defaultValue;
                }
                throw new NullPointerException();
            }

            /**
             * Absent key throws IllegalArgumentException.
             */
            public final String getExtInfoOrThrow(String str) {
                if (str != null) {
                    Map extInfoMap = ((ConfigServerOperationQueryReq) this.instance).getExtInfoMap();
                    if (extInfoMap.containsKey(str)) {
                        return (String) extInfoMap.get(str);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Key and value must both be non-null; an existing key gets the new value.
             */
            public final Builder putExtInfo(String str, String value) {
                if (str == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryReq) this.instance).getMutableExtInfoMap().put(str, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Copies all entries in; keys already present are overwritten.
             */
            public final Builder putAllExtInfo(Map<String, String> map) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).getMutableExtInfoMap().putAll(map);
                return this;
            }

            public final int getSchemeInfoMapCount() {
                return ((ConfigServerOperationQueryReq) this.instance).getSchemeInfoMapMap().size();
            }

            public final boolean containsSchemeInfoMap(String str) {
                if (str != null) {
                    return ((ConfigServerOperationQueryReq) this.instance).getSchemeInfoMapMap().containsKey(str);
                }
                throw new NullPointerException();
            }

            /**
             * Copies, then empties schemeInfoMap.
             */
            public final Builder clearSchemeInfoMap() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).getMutableSchemeInfoMapMap().clear();
                return this;
            }

            /**
             * Null key is rejected before any copy.
             */
            public final Builder removeSchemeInfoMap(String str) {
                if (str != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryReq) this.instance).getMutableSchemeInfoMapMap().remove(str);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public final Map<String, String> getSchemeInfoMap() {
                return getSchemeInfoMapMap();
            }

            public final Map<String, String> getSchemeInfoMapMap() {
                return Collections.unmodifiableMap(((ConfigServerOperationQueryReq) this.instance).getSchemeInfoMapMap());
            }

            /**
             * Absent key returns defaultValue.
             */
            public final String getSchemeInfoMapOrDefault(String str, String defaultValue) {
                if (str != null) {
                    Map schemeInfoMapMap = ((ConfigServerOperationQueryReq) this.instance).getSchemeInfoMapMap();
                    return schemeInfoMapMap.containsKey(str) ? (String) schemeInfoMapMap.get(str) : defaultValue;
                }
                throw new NullPointerException();
            }

            /**
             * Absent key throws IllegalArgumentException.
             */
            public final String getSchemeInfoMapOrThrow(String str) {
                if (str != null) {
                    Map schemeInfoMapMap = ((ConfigServerOperationQueryReq) this.instance).getSchemeInfoMapMap();
                    if (schemeInfoMapMap.containsKey(str)) {
                        return (String) schemeInfoMapMap.get(str);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Null key or value throws; a repeated key replaces its value.
             */
            public final Builder putSchemeInfoMap(String str, String value) {
                if (str == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((ConfigServerOperationQueryReq) this.instance).getMutableSchemeInfoMapMap().put(str, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Bulk insert into schemeInfoMap; later values win on key clashes.
             */
            public final Builder putAllSchemeInfoMap(Map<String, String> map) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).getMutableSchemeInfoMapMap().putAll(map);
                return this;
            }

            public final String getTargetServer() {
                return ((ConfigServerOperationQueryReq) this.instance).getTargetServer();
            }

            public final ByteString getTargetServerBytes() {
                return ((ConfigServerOperationQueryReq) this.instance).getTargetServerBytes();
            }

            /**
             * Sets field 9 after copying; null throws.
             */
            public final Builder setTargetServer(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setTargetServer(str);
                return this;
            }

            /**
             * Field 9 from validated UTF-8 bytes.
             */
            public final Builder setTargetServerBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setTargetServerBytes(byteString);
                return this;
            }

            /**
             * Clears field 9 so it is left out of output.
             */
            public final Builder clearTargetServer() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearTargetServer();
                return this;
            }

            public final String getBusinessType() {
                return ((ConfigServerOperationQueryReq) this.instance).getBusinessType();
            }

            public final ByteString getBusinessTypeBytes() {
                return ((ConfigServerOperationQueryReq) this.instance).getBusinessTypeBytes();
            }

            /**
             * Sets field 10 after copying.
             */
            public final Builder setBusinessType(String str) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setBusinessType(str);
                return this;
            }

            /**
             * Field 10 from validated UTF-8 bytes.
             */
            public final Builder setBusinessTypeBytes(ByteString byteString) {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).setBusinessTypeBytes(byteString);
                return this;
            }

            /**
             * Clears field 10 back to empty.
             */
            public final Builder clearBusinessType() {
                copyOnWrite();
                ((ConfigServerOperationQueryReq) this.instance).clearBusinessType();
                return this;
            }
        }
    }

    /**
     * Read interface shared by the request and its builder, so code can read either one the same
     * way.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-remoteconfig", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ConfigServerOperationQueryReqOrBuilder extends MessageLiteOrBuilder {
        boolean containsExtInfo(String str);

        boolean containsSchemeInfoMap(String str);

        String getApdid();

        ByteString getApdidBytes();

        String getAppName();

        ByteString getAppNameBytes();

        String getAppVersion();

        ByteString getAppVersionBytes();

        String getBizTid();

        ByteString getBizTidBytes();

        String getBusinessType();

        ByteString getBusinessTypeBytes();

        String getConfigTagList(int i);

        ByteString getConfigTagListBytes(int i);

        int getConfigTagListCount();

        List<String> getConfigTagListList();

        @Deprecated
        Map<String, String> getExtInfo();

        int getExtInfoCount();

        Map<String, String> getExtInfoMap();

        String getExtInfoOrDefault(String str, String defaultValue);

        String getExtInfoOrThrow(String str);

        @Deprecated
        Map<String, String> getSchemeInfoMap();

        int getSchemeInfoMapCount();

        Map<String, String> getSchemeInfoMapMap();

        String getSchemeInfoMapOrDefault(String str, String defaultValue);

        String getSchemeInfoMapOrThrow(String str);

        String getSn();

        ByteString getSnBytes();

        String getTargetServer();

        ByteString getTargetServerBytes();
    }
}
