/*
 * Defines a protobuf-lite message that carries three string fields: traceId, timestamp and
 * actuatorId. Alongside it sit a read-only view interface, a Builder and static parse entry
 * points. Callers create instances with newBuilder(), set fields on the Builder (whose setters
 * copy-on-write into a private instance), and then call the library's build(). To decode bytes
 * instead, callers use a parseFrom overload, which hands DEFAULT_INSTANCE to the library; the
 * library then calls dynamicMethod to create a mutable instance and fill it from the stream.
 * writeTo and getSerializedSize both skip empty fields, and the size is cached on the message once
 * computed.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResDeliverNotify {
    /**
     * The outer class only groups the message types, so the private constructor keeps it from
     * being instantiated.
     */
    private ResDeliverNotify() {
    }

    /**
     * Deliberately empty because no extensions are declared here; a caller can pass any registry
     * without effect.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only contract shared by the immutable message and its Builder, so code that only reads
     * fields can accept either one.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResDeliverNotificationOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string traceId = 1;</code>
         */
        String getTraceId();

        /**
         * <code>string traceId = 1;</code>
         */
        com.google.protobuf.ByteString
        getTraceIdBytes();

        /**
         * <code>string timestamp = 2;</code>
         */
        String getTimestamp();

        /**
         * <code>string timestamp = 2;</code>
         */
        com.google.protobuf.ByteString
        getTimestampBytes();

        /**
         * <code>string actuatorId = 3;</code>
         */
        String getActuatorId();

        /**
         * <code>string actuatorId = 3;</code>
         */
        com.google.protobuf.ByteString
        getActuatorIdBytes();
    }

    /**
     * The message itself; its setters are private, so once built it can only change through a
     * Builder or through the library's merge and parse paths.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResDeliverNotification extends
            com.google.protobuf.GeneratedMessageLite<
                    ResDeliverNotification, ResDeliverNotification.Builder> implements
            ResDeliverNotificationOrBuilder {
        /**
         * Private so that instances come only from DEFAULT_INSTANCE, newBuilder or
         * dynamicMethod(NEW_MUTABLE_INSTANCE).
         */
        private ResDeliverNotification() {
        }

        /**
         * Field number used in the wire tag; tag = (1 << 3) | 2 = 10, which MERGE_FROM_STREAM
         * matches below.
         */
        public static final int TRACEID_FIELD_NUMBER = 1;
        /**
         * Starts as the empty string rather than null, so isEmpty() checks in writeTo and the size
         * calculation never need a null guard.
         */
        private String traceId_ = "";

        /**
         * <code>string traceId = 1;</code>
         */
        @Override
        public final String getTraceId() {
            return traceId_;
        }

        /**
         * <code>string traceId = 1;</code>
         */
        @Override
        public final com.google.protobuf.ByteString
        getTraceIdBytes() {
            // Encodes the string on every call, so each call returns a fresh ByteString and pays
            // the UTF-8 encoding cost.
            return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
        }

        /**
         * <code>string traceId = 1;</code>
         */
        private void setTraceId(
                String value) {
            // Rejects null so that the field keeps its non-null invariant; an unset field is
            // represented by "" instead.
            if (value == null) {
                throw new NullPointerException();
            }

            traceId_ = value;
        }

        /**
         * <code>string traceId = 1;</code>
         */
        private void clearTraceId() {

            // Restores the value held by the immutable default instance, which is the empty
            // string, so a cleared field is not written on serialization.
            traceId_ = getDefaultInstance().getTraceId();
        }

        /**
         * <code>string traceId = 1;</code>
         */
        private void setTraceIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws if the bytes are not valid UTF-8, so the string field can never hold
            // undecodable text that would later fail readStringRequireUtf8 on the receiving side.
            checkByteStringIsUtf8(value);

            traceId_ = value.toStringUtf8();
        }

        /**
         * Wire tag for this field is (2 << 3) | 2 = 18.
         */
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * Kept as text, not a numeric type; no format is checked here, so any string is accepted.
         */
        private String timestamp_ = "";

        /**
         * <code>string timestamp = 2;</code>
         */
        @Override
        public final String getTimestamp() {
            return timestamp_;
        }

        /**
         * <code>string timestamp = 2;</code>
         */
        @Override
        public final com.google.protobuf.ByteString
        getTimestampBytes() {
            // Like the other byte getters, this encodes anew on every call.
            return com.google.protobuf.ByteString.copyFromUtf8(timestamp_);
        }

        /**
         * <code>string timestamp = 2;</code>
         */
        private void setTimestamp(
                String value) {
            // Same null guard as the other setters, which keeps isEmpty() calls safe in writeTo.
            if (value == null) {
                throw new NullPointerException();
            }

            timestamp_ = value;
        }

        /**
         * <code>string timestamp = 2;</code>
         */
        private void clearTimestamp() {

            // Resets the field to "" via the default instance.
            timestamp_ = getDefaultInstance().getTimestamp();
        }

        /**
         * <code>string timestamp = 2;</code>
         */
        private void setTimestampBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 before decoding, so malformed input throws instead of being silently
            // replaced.
            checkByteStringIsUtf8(value);

            timestamp_ = value.toStringUtf8();
        }

        /**
         * Wire tag for this field is (3 << 3) | 2 = 26.
         */
        public static final int ACTUATORID_FIELD_NUMBER = 3;
        private String actuatorId_ = "";

        /**
         * <code>string actuatorId = 3;</code>
         */
        @Override
        public final String getActuatorId() {
            return actuatorId_;
        }

        /**
         * <code>string actuatorId = 3;</code>
         */
        @Override
        public final com.google.protobuf.ByteString
        getActuatorIdBytes() {
            // Returns a new UTF-8 encoded copy each time.
            return com.google.protobuf.ByteString.copyFromUtf8(actuatorId_);
        }

        /**
         * <code>string actuatorId = 3;</code>
         */
        private void setActuatorId(
                String value) {
            // Null is rejected; use clearActuatorId to unset the field.
            if (value == null) {
                throw new NullPointerException();
            }

            actuatorId_ = value;
        }

        /**
         * <code>string actuatorId = 3;</code>
         */
        private void clearActuatorId() {

            // Resets the field to "" via the default instance.
            actuatorId_ = getDefaultInstance().getActuatorId();
        }

        /**
         * <code>string actuatorId = 3;</code>
         */
        private void setActuatorIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked first, so an invalid byte sequence leaves actuatorId_ unchanged.
            checkByteStringIsUtf8(value);

            actuatorId_ = value.toStringUtf8();
        }

        /**
         * Writes fields in ascending field-number order and then appends any unknown fields that
         * were kept from parsing, so data from newer senders survives a round trip.
         */
        @Override
        public final void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Empty strings are the default and are omitted entirely, so a message with all three
            // fields empty serializes to only its unknown fields.
            if (!traceId_.isEmpty()) {
                output.writeString(1, getTraceId());
            }
            if (!timestamp_.isEmpty()) {
                output.writeString(2, getTimestamp());
            }
            if (!actuatorId_.isEmpty()) {
                output.writeString(3, getActuatorId());
            }
            // unknownFields holds tags that the parse loop did not recognise; writing them last
            // keeps them in the output.
            unknownFields.writeTo(output);
        }

        /**
         * Must agree byte for byte with writeTo: each field included here is written there under
         * the same emptiness test.
         */
        @Override
        public final int getSerializedSize() {
            // memoizedSerializedSize is -1 until first computed; later calls return the cached
            // value without re-encoding.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // For example, traceId "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4 bytes,
            // which is what computeStringSize(1, "ab") yields.
            if (!traceId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getTraceId());
            }
            if (!timestamp_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getTimestamp());
            }
            if (!actuatorId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getActuatorId());
            }
            // Unknown fields count toward the size because writeTo emits them too.
            size += unknownFields.getSerializedSize();
            // Caching is sound only while the message is not mutated afterwards; Builder setters
            // avoid that risk by copying before any change.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE as a template; the library creates a
         * fresh instance from it and runs MERGE_FROM_STREAM, throwing
         * InvalidProtocolBufferException on malformed data.
         */
        public static ResDeliverNotification parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The registry variant has no extra effect here because registerAllExtensions adds
         * nothing, but it must not be null, since MERGE_FROM_STREAM rejects a null registry.
         */
        public static ResDeliverNotification parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResDeliverNotification parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverNotification parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * An empty array parses successfully into a message whose three fields are all "".
         */
        public static ResDeliverNotification parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResDeliverNotification parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end, so the stream must contain exactly one message; use
         * parseDelimitedFrom when several messages share a stream.
         */
        public static ResDeliverNotification parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverNotification parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then only that many bytes, so several messages
         * can be read in sequence from one stream.
         */
        public static ResDeliverNotification parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverNotification parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from an already-positioned CodedInputStream until tag 0 or a stream end.
         */
        public static ResDeliverNotification parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResDeliverNotification parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from an empty message; every field reads "" until set.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Copies prototype's fields into the new Builder, so edits do not change prototype.
         */
        public static Builder newBuilder(ResDeliverNotification prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Mutable front for the message: reads pass through to the wrapped instance, and each
         * mutation calls copyOnWrite first.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ResDeliverNotification, Builder> implements
                ResDeliverNotificationOrBuilder {
            // Construct using com.alipay.android.iot.iotsdk.transport.schema.ResDeliverNotify.ResDeliverNotification.newBuilder()
            private Builder() {
                // Seeds the Builder from the shared immutable default, which the first copyOnWrite
                // replaces with a private copy.
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string traceId = 1;</code>
             */
            @Override
            public final String getTraceId() {
                // Reading does not copy; it returns whatever the current instance holds.
                return ((ResDeliverNotification) instance).getTraceId();
            }

            /**
             * <code>string traceId = 1;</code>
             */
            @Override
            public final com.google.protobuf.ByteString
            getTraceIdBytes() {
                return ((ResDeliverNotification) instance).getTraceIdBytes();
            }

            /**
             * <code>string traceId = 1;</code>
             */
            public final Builder setTraceId(
                    String value) {
                // copyOnWrite must run before the mutation; without it the setter could alter a
                // message already returned by build() or the shared default instance.
                copyOnWrite();
                ((ResDeliverNotification) instance).setTraceId(value);
                // Returning this lets calls be chained, for example
                // newBuilder().setTraceId(a).setTimestamp(b).
                return this;
            }

            /**
             * <code>string traceId = 1;</code>
             */
            public final Builder clearTraceId() {
                // Copies first, then resets traceId to "".
                copyOnWrite();
                ((ResDeliverNotification) instance).clearTraceId();
                return this;
            }

            /**
             * <code>string traceId = 1;</code>
             */
            public final Builder setTraceIdBytes(
                    com.google.protobuf.ByteString value) {
                // Invalid UTF-8 or null throws from the instance setter after the copy has been
                // made, leaving the copied value unchanged.
                copyOnWrite();
                ((ResDeliverNotification) instance).setTraceIdBytes(value);
                return this;
            }

            /**
             * <code>string timestamp = 2;</code>
             */
            @Override
            public final String getTimestamp() {
                return ((ResDeliverNotification) instance).getTimestamp();
            }

            /**
             * <code>string timestamp = 2;</code>
             */
            @Override
            public final com.google.protobuf.ByteString
            getTimestampBytes() {
                return ((ResDeliverNotification) instance).getTimestampBytes();
            }

            /**
             * <code>string timestamp = 2;</code>
             */
            public final Builder setTimestamp(
                    String value) {
                // Same copy-then-mutate order as setTraceId; null throws NullPointerException.
                copyOnWrite();
                ((ResDeliverNotification) instance).setTimestamp(value);
                return this;
            }

            /**
             * <code>string timestamp = 2;</code>
             */
            public final Builder clearTimestamp() {
                // Copies first, then resets timestamp to "".
                copyOnWrite();
                ((ResDeliverNotification) instance).clearTimestamp();
                return this;
            }

            /**
             * <code>string timestamp = 2;</code>
             */
            public final Builder setTimestampBytes(
                    com.google.protobuf.ByteString value) {
                // Bytes are checked as UTF-8 before being stored as a string.
                copyOnWrite();
                ((ResDeliverNotification) instance).setTimestampBytes(value);
                return this;
            }

            /**
             * <code>string actuatorId = 3;</code>
             */
            @Override
            public final String getActuatorId() {
                return ((ResDeliverNotification) instance).getActuatorId();
            }

            /**
             * <code>string actuatorId = 3;</code>
             */
            @Override
            public final com.google.protobuf.ByteString
            getActuatorIdBytes() {
                return ((ResDeliverNotification) instance).getActuatorIdBytes();
            }

            /**
             * <code>string actuatorId = 3;</code>
             */
            public final Builder setActuatorId(
                    String value) {
                // Copies the instance before writing, so earlier built messages keep their old
                // actuatorId.
                copyOnWrite();
                ((ResDeliverNotification) instance).setActuatorId(value);
                return this;
            }

            /**
             * <code>string actuatorId = 3;</code>
             */
            public final Builder clearActuatorId() {
                // Copies first, then resets actuatorId to "".
                copyOnWrite();
                ((ResDeliverNotification) instance).clearActuatorId();
                return this;
            }

            /**
             * <code>string actuatorId = 3;</code>
             */
            public final Builder setActuatorIdBytes(
                    com.google.protobuf.ByteString value) {
                // Bytes are checked as UTF-8 before being stored as a string.
                copyOnWrite();
                ((ResDeliverNotification) instance).setActuatorIdBytes(value);
                return this;
            }
        }

        /**
         * Single dispatch point through which the library asks the message for instances,
         * builders, merging, parsing and its parser.
         */
        @SuppressWarnings({"unchecked", "fallthrough"})
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Gives the parser and builders a fresh mutable message to fill, separate from the
                // shared default.
                case NEW_MUTABLE_INSTANCE: {
                    return new ResDeliverNotification();
                }
                // A non-null result tells the library the message is initialized; with no required
                // fields, this is always the case.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // No repeated or nested fields need freezing, so there is nothing to do.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges other into this through the visitor; with the library's merge visitor, a
                // non-empty field in other replaces the value here, while an empty one leaves it
                // unchanged.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResDeliverNotification other = (ResDeliverNotification) arg1;
                    // The boolean arguments tell the visitor which side holds a set (non-empty)
                    // value.
                    traceId_ = visitor.visitString(
                            !traceId_.isEmpty(), traceId_,
                            !other.traceId_.isEmpty(), other.traceId_);
                    timestamp_ = visitor.visitString(
                            !timestamp_.isEmpty(), timestamp_,
                            !other.timestamp_.isEmpty(), other.timestamp_);
                    actuatorId_ = visitor.visitString(
                            !actuatorId_.isEmpty(), actuatorId_,
                            !other.actuatorId_.isEmpty(), other.actuatorId_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                // Fills this instance from the wire; a field that repeats in the input keeps the
                // last value read.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // A null registry is rejected up front even though no extensions are looked
                    // up.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        // Loops tag by tag until end of input or an end-group marker that
                        // parseUnknownField reports.
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at end of input, which ends the message.
                                case 0:
                                    done = true;
                                    break;
                                // Unrecognised tags are kept in unknownFields so that writeTo can
                                // emit them again; a false return means an end-group tag was hit,
                                // which stops parsing.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // 10 = field 1 with wire type 2 (length-delimited), that is,
                                // traceId.
                                case 10: {
                                    // Throws InvalidProtocolBufferException if the bytes are not
                                    // valid UTF-8.
                                    String s = input.readStringRequireUtf8();


                                    traceId_ = s;
                                    break;
                                }
                                // 18 = field 2 with wire type 2, that is, timestamp.
                                case 18: {
                                    String s = input.readStringRequireUtf8();


                                    timestamp_ = s;
                                    break;
                                }
                                // 26 = field 3 with wire type 2, that is, actuatorId.
                                case 26: {
                                    String s = input.readStringRequireUtf8();


                                    actuatorId_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Wraps the error in a RuntimeException because dynamicMethod cannot throw
                        // checked exceptions, and attaches the partly filled message for the
                        // caller.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O failures are turned into InvalidProtocolBufferException first,
                        // so callers see a single exception type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // The merge case above has no return, so after a successful parse control falls
                // into this case and returns DEFAULT_INSTANCE; the filled data stays on this
                // instance.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates the parser lazily with double-checked locking; PARSER is volatile, so a
                // thread that sees it non-null also sees a fully built parser.
                case GET_PARSER: {
                    com.google.protobuf.Parser<ResDeliverNotification> parser = PARSER;
                    if (parser == null) {
                        synchronized (ResDeliverNotification.class) {
                            parser = PARSER;
                            // Rechecked under the lock so that two racing threads build only one
                            // parser.
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ResDeliverNotification>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                // Reports the message as initialized (1) because it has no required fields to
                // check.
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                // Nothing is cached, since initialization never changes.
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached only for a MethodToInvoke value that no case handles.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared empty message used as the template for parsing, building and clearing fields.
         */
        private static final ResDeliverNotification DEFAULT_INSTANCE = new ResDeliverNotification();

        static {
            // Frozen at class load so that the shared default cannot be changed through the
            // library's mutation paths.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared immutable instance with every field "", which is what clear methods
         * copy from.
         */
        public static ResDeliverNotification getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Set once by GET_PARSER and read without a lock afterwards.
         */
        private static volatile com.google.protobuf.Parser<ResDeliverNotification> PARSER;

        /**
         * Goes through getParserForType, which reaches GET_PARSER and so shares the single lazily
         * created parser.
         */
        public static com.google.protobuf.Parser<ResDeliverNotification> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
