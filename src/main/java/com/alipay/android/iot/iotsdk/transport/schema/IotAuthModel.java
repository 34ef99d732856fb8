/*
 * Defines three protocol-buffer-lite message types, each with a Builder and a read interface that
 * the message and its Builder share. IotAuthReq holds three strings plus an optional nested
 * IotAuthDeviceInfo of eight strings, and IotAuthRes holds a boolean and two strings. The setters
 * are private, so callers change fields only through a Builder, which copies the message before
 * its first edit and leaves built messages unchanged. getSerializedSize and writeTo encode fields
 * in field-number order and skip any field at its default. Creating, merging, parsing and parser
 * lookup all go through each type's dynamicMethod switch, which the protobuf runtime calls, and
 * each type shares one frozen default instance and one lazily made parser.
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
 * Holder for the IotAuth messages and their read interfaces. It has no state and cannot be
 * instantiated.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public final class IotAuthModel {
    private IotAuthModel() {
    }

    /**
     * No extensions are declared in this file, so there is nothing to register.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Response message with field 1 success (bool), field 2 resultCode and field 3 authToken
     * (strings). Instances do not change after build(); make changes through Builder.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class IotAuthRes extends GeneratedMessageLite<IotAuthRes, IotAuthRes.Builder> implements IotAuthResOrBuilder {
        /**
         * Field numbers are part of the wire format. Changing one makes already encoded data read
         * into the wrong field or into unknownFields.
         */
        public static final int AUTHTOKEN_FIELD_NUMBER = 3;
        /**
         * Shared empty instance. It is the prototype for builders and the parser, and the value
         * the clear methods reset to. The static block below freezes it before any caller can get
         * it.
         */
        private static final IotAuthRes DEFAULT_INSTANCE = new IotAuthRes();
        /**
         * Set lazily by the GET_PARSER case of dynamicMethod and then shared by every later parse
         * of this type. It starts null and, once set, is never replaced.
         */
        private static volatile Parser<IotAuthRes> PARSER = null;
        /**
         * The parse loop in dynamicMethod matches tag 18, which is this number times 8 plus wire
         * type 2, so changing this number means changing that tag too.
         */
        public static final int RESULTCODE_FIELD_NUMBER = 2;
        /**
         * Field 1 pairs with tag 8 in the parse loop: 1 × 8 plus wire type 0, the varint form that
         * readBool and writeBool use.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;
        /**
         * Strings start as "" and are never null, because the setters refuse null. isEmpty() is
         * therefore the presence test used throughout.
         */
        private String authToken_ = "";
        /**
         * Field 2, with the same never-null rule as authToken_. Like every string here, it must
         * hold text that encodes to valid UTF-8, because the parser and the Bytes setters both
         * reject anything else.
         */
        private String resultCode_ = "";
        /**
         * Defaults to false, which is also what an absent field 1 reads back as.
         */
        private boolean success_;

        static {
            // Freezing the shared default keeps builders and parsing from changing it in place.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private, so instances are made only inside this class: once for DEFAULT_INSTANCE and
         * once per NEW_MUTABLE_INSTANCE request. Each one starts with both strings at "" and
         * success at false.
         */
        private IotAuthRes() {
        }

        private void clearAuthToken() {
            // The default's value is always "", so this resets the field to the empty string,
            // which writeTo then skips.
            this.authToken_ = getDefaultInstance().getAuthToken();
        }

        private void clearResultCode() {
            // Same reset as clearAuthToken, but for field 2: the field becomes "" and is then
            // skipped by both getSerializedSize and writeTo.
            this.resultCode_ = getDefaultInstance().getResultCode();
        }

        /**
         * Called only from Builder.clearSuccess, after copyOnWrite has made the builder's own
         * copy.
         */
        private void clearSuccess() {
            // false is the default, so field 1 drops out of the encoding.
            this.success_ = false;
        }

        /**
         * Returns the one frozen instance itself, not a copy. Every field is at its default and
         * there are no unknown fields, so it encodes to zero bytes, and parsing empty input yields
         * a message equal to it.
         */
        public static IotAuthRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The builder starts from the empty default; each build() gives a separate message.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Reads a varint length prefix and then that many bytes, so several messages can share one
         * stream. Returns null if the stream is already at its end.
         */
        public static IotAuthRes parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Treats everything from the buffer's position to its limit as one message, with no length
         * prefix. Use parseDelimitedFrom for data that carries a prefix.
         */
        public static IotAuthRes parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        /**
         * Returns the same parser instance that GET_PARSER creates lazily.
         */
        public static Parser<IotAuthRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Reached only through Builder.setAuthToken, after copyOnWrite. An empty string is
         * accepted and has the same effect as clearAuthToken, since "" is never encoded.
         */
        private void setAuthToken(String str) {
            if (str != null) {
                this.authToken_ = str;
                return;
            }
            // A null argument throws NullPointerException and leaves the field unchanged.
            throw null;
        }

        /**
         * Decodes the bytes into the stored String, so a later getAuthTokenBytes re-encodes it and
         * returns equal bytes. A null ByteString throws NullPointerException, as in setAuthToken.
         */
        private void setAuthTokenBytes(ByteString byteString) {
            if (byteString != null) {
                // Bytes that are not valid UTF-8 are rejected before the field changes, matching
                // what the parser accepts.
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.authToken_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Same rules as setAuthToken, for field 2: null throws, and "" behaves like clearing.
         */
        private void setResultCode(String str) {
            if (str != null) {
                this.resultCode_ = str;
                return;
            }
            throw null;
        }

        /**
         * Same UTF-8 check as setAuthTokenBytes. The check throws before the assignment, so
         * rejected bytes leave resultCode_ as it was.
         */
        private void setResultCodeBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.resultCode_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * A primitive needs no null check. Passing false is the same as clearSuccess, because
         * false is never encoded.
         */
        private void setSuccess(boolean value) {
            this.success_ = value;
        }

        /**
         * This is the single entry point the protobuf-lite runtime uses for creating, merging and
         * parsing messages and for looking up the parser; methodToInvoke selects the case.
         */
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object first, Object second) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // Returns a fresh, writable instance with every field at its default. Builders
                    // and parsing fill this copy, never the shared default.
                    return new IotAuthRes();
                case IS_INITIALIZED:
                    // Any non-null result reports the message as initialized. With no required
                    // fields, nothing can be missing.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // There is nothing to freeze: every field is an immutable String or a boolean.
                    return null;
                // Each call returns a new Builder over the shared default. The default is not
                // copied until the first mutator calls copyOnWrite.
                case NEW_BUILDER:
                    return new Builder();
                // The runtime passes a visitor as first and another IotAuthRes as second. Each
                // field below is replaced by what the visitor returns, given this side's value and
                // presence and the other side's, in field-number order 1, 2, 3.
                case VISIT:
                    // If first or second has the wrong type, this fails here with
                    // ClassCastException before any field changes.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) first;
                    IotAuthRes iotAuthRes = (IotAuthRes) second;
                    // The boolean is passed as its own presence flag, so false counts as unset.
                    // Merging in a message whose success is false leaves a true value here
                    // unchanged.
                    boolean thisSuccess = this.success_;
                    boolean otherSuccess = iotAuthRes.success_;
                    this.success_ = visitor.visitBoolean(thisSuccess, thisSuccess, otherSuccess, otherSuccess);
                    // Strings use "non-empty" as their presence test. During a merge, an empty
                    // string in the other message never overwrites a value held here.
                    this.resultCode_ = visitor.visitString(!this.resultCode_.isEmpty(), this.resultCode_, !iotAuthRes.resultCode_.isEmpty(), iotAuthRes.resultCode_);
                    // Field 3 uses the same non-empty presence test as field 2. Example with a
                    // merging visitor: merging resultCode "" and authToken "t2" into resultCode
                    // "E1" and authToken "t1" leaves resultCode "E1" and authToken "t2".
                    this.authToken_ = visitor.visitString(!this.authToken_.isEmpty(), this.authToken_, !iotAuthRes.authToken_.isEmpty(), iotAuthRes.authToken_);
                    // Returns this instance, which now holds the visited values.
                    return this;
                // Reads tag and value pairs straight into this instance's fields, so it may only
                // run on a mutable copy, never on the frozen DEFAULT_INSTANCE. Values already here
                // stay unless the stream carries that field again.
                case MERGE_FROM_STREAM:
                    // The stream arrives as first and the registry as second. The registry is only
                    // checked for null, since this message declares no extensions.
                    CodedInputStream codedInputStream = (CodedInputStream) first;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) second;
                    // A null registry ends in a NullPointerException before any byte is read.
                    if (extensionRegistryLite != null) {
                        // done becomes true only after tag 0 or a tag that parseUnknownField
                        // declines. Every handled field goes back to readTag through continue.
                        boolean done = false;
                        while (!done) {
                            try {
                                try {
                                    // readTag returns 0 at the end of input, which ends the loop.
                                    // A tag is the field number shifted left by three, ORed with
                                    // the wire type.
                                    int readTag = codedInputStream.readTag();
                                    // A valid field tag is never 0, because field numbers start at
                                    // 1, so 0 can serve as the end marker.
                                    if (readTag != 0) {
                                        // 8 = (1 << 3) | 0, i.e. field 1 as a varint. If field 1
                                        // appears more than once, the last value wins.
                                        if (readTag == 8) {
                                            this.success_ = codedInputStream.readBool();
                                            // continue skips the done assignment at the bottom and
                                            // reads the next tag. Example: the bytes 08 01 set
                                            // success to true, then readTag returns 0 and the loop
                                            // ends.
                                            continue;
                                        } else if (readTag == 18) {
                                            // 18 = (2 << 3) | 2, i.e. field 2, length-delimited.
                                            // Invalid UTF-8 is rejected with
                                            // InvalidProtocolBufferException rather than replaced.
                                            // The last occurrence wins.
                                            this.resultCode_ = codedInputStream.readStringRequireUtf8();
                                            // Example: the bytes 12 02 4F 4B give tag 18, a length
                                            // of 2 and the text "OK" in resultCode_.
                                            continue;
                                        } else if (readTag == 26) {
                                            // 26 = (3 << 3) | 2, i.e. field 3, length-delimited.
                                            this.authToken_ = codedInputStream.readStringRequireUtf8();
                                            // Any occurrence of field 3 replaces the previous
                                            // token, even an empty one, so the last occurrence on
                                            // the wire decides the value.
                                            continue;
                                        } else if (super.parseUnknownField(readTag, codedInputStream)) {
                                            // A tag for an unknown field is stored with its value
                                            // in unknownFields, so getSerializedSize counts it and
                                            // writeTo writes it again. A known field number sent
                                            // with an unexpected wire type does not match any tag
                                            // above and also ends up here.
                                            continue;
                                        }
                                    }
                                    // Reached on tag 0, or when parseUnknownField declines the
                                    // tag.
                                    done = true;
                                } catch (InvalidProtocolBufferException e) {
                                    // dynamicMethod declares no checked exceptions, so parse
                                    // errors leave wrapped in a RuntimeException. The cause
                                    // carries this partly filled message.
                                    throw new RuntimeException(e.setUnfinishedMessage(this));
                                } catch (IOException e) {
                                    // Plain I/O errors are first turned into
                                    // InvalidProtocolBufferException, so the wrapped cause is
                                    // always of that one type.
                                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                                }
                            } finally {
                            }
                        }
                        // This falls through to return DEFAULT_INSTANCE. The parsed values live in
                        // this instance, not in the return value.
                        break;
                    } else {
                        throw null;
                    }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and only one parser is made per
                    // class.
                    if (PARSER == null) {
                        // Locks on the class object. The second null check inside stops a thread
                        // that waited for the lock from building another parser.
                        synchronized (IotAuthRes.class) {
                            if (PARSER == null) {
                                // The parser is built around DEFAULT_INSTANCE, from which it
                                // creates the new messages it fills through NEW_MUTABLE_INSTANCE.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // 1 means "initialized". With no required fields this answer never changes, so
                    // the SET case has nothing to store.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    // Any operation not listed here is not supported by this message type.
                    throw new UnsupportedOperationException();
            }
            // GET_DEFAULT_INSTANCE and a finished MERGE_FROM_STREAM both end here.
            return DEFAULT_INSTANCE;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
        public String getAuthToken() {
            // Returns the stored String, never null. "" means either unset or set to empty; the
            // wire format cannot tell the two apart.
            return this.authToken_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
        public ByteString getAuthTokenBytes() {
            // Encodes a new ByteString on every call; keep the result if it is needed more than
            // once.
            return ByteString.copyFromUtf8(this.authToken_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
        public String getResultCode() {
            // Never null, so test with isEmpty() rather than comparing with null.
            return this.resultCode_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
        public ByteString getResultCodeBytes() {
            // Like getAuthTokenBytes, encodes the String to UTF-8 anew on every call.
            return ByteString.copyFromUtf8(this.resultCode_);
        }

        /**
         * This must test exactly the same conditions as writeTo. A mismatch would give any
         * enclosing message a wrong length prefix.
         */
        @Override
        public int getSerializedSize() {
            // -1 marks the size as not yet computed. The cached value stays correct only because a
            // message is not changed after build(); the private setters run only on a builder's
            // own copy.
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                // Returns the cached total at once; the fields are read only on the first call.
                return memoized;
            }
            boolean success = this.success_;
            int size = 0;
            // Fields at their default are not counted, matching writeTo. success=true costs 2
            // bytes (tag 8, value 1); false costs nothing.
            if (success) {
                size = 0 + CodedOutputStream.computeBoolSize(1, success);
            }
            if (!this.resultCode_.isEmpty()) {
                // Example: resultCode "OK" costs 1 tag byte + 1 length byte + 2 data bytes = 4
                // bytes.
                size += CodedOutputStream.computeStringSize(2, getResultCode());
            }
            if (!this.authToken_.isEmpty()) {
                // Example: a 20-character ASCII token costs 1 tag byte + 1 length byte + 20 = 22
                // bytes. At 128 encoded bytes or more, the length varint takes 2 bytes, so the
                // cost becomes tag + 2 + length.
                size += CodedOutputStream.computeStringSize(3, getAuthToken());
            }
            // Unknown fields kept from parsing are added in, so the message re-encodes at its full
            // length.
            int serializedSize = size + this.unknownFields.getSerializedSize();
            // Stored so that later calls return at once instead of walking the fields again.
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
        public boolean getSuccess() {
            // Returns false both when field 1 was absent and when it arrived as false; the two
            // cases cannot be told apart.
            return this.success_;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fields go out in field-number order, and only when they are not at their default. An
            // empty string and an unset string therefore encode the same and both read back as "".
            boolean success = this.success_;
            if (success) {
                // writeBool emits tag 8 followed by the single byte 1, which are the 2 bytes
                // getSerializedSize counted.
                codedOutputStream.writeBool(1, success);
            }
            if (!this.resultCode_.isEmpty()) {
                // Writes tag 18, then the UTF-8 length, then the bytes, matching computeStringSize
                // for field 2.
                codedOutputStream.writeString(2, getResultCode());
            }
            if (!this.authToken_.isEmpty()) {
                codedOutputStream.writeString(3, getAuthToken());
            }
            // Unknown fields go last, after the known ones, so data from fields this class does
            // not know survives a round trip.
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * The builder starts with the values of the given message; the argument itself is not
         * changed by later edits.
         */
        public static Builder newBuilder(IotAuthRes iotAuthRes) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(iotAuthRes);
        }

        /**
         * Delimited read with a registry the caller supplies. A null registry reaching
         * MERGE_FROM_STREAM throws NullPointerException. Since no extensions exist, the registry's
         * contents make no difference.
         */
        public static IotAuthRes parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Registry variant of parseFrom(ByteBuffer). The remaining bytes are still read as one
         * message without a prefix.
         */
        public static IotAuthRes parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        /**
         * Parses the whole ByteString as one message with no length prefix. Input that does not
         * decode, such as invalid UTF-8 in field 2 or 3, fails the call instead of returning a
         * partial message.
         */
        public static IotAuthRes parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static IotAuthRes parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        /**
         * Parses the whole array as one message. For an empty array, readTag returns 0 at once, so
         * every field of the result is at its default.
         */
        public static IotAuthRes parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static IotAuthRes parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        /**
         * Reads the stream to its end as one message, so nothing after it can be read as another
         * message. Use parseDelimitedFrom for several messages on one stream.
         */
        public static IotAuthRes parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IotAuthRes parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Continues from the CodedInputStream's current position and stops at tag 0, which readTag
         * returns at the end of input.
         */
        public static IotAuthRes parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        /**
         * Same as the overload above, with a registry that must not be null when it reaches
         * MERGE_FROM_STREAM.
         */
        public static IotAuthRes parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        /**
         * Each mutator first calls copyOnWrite, then edits the builder's own copy, so a message
         * already returned by build() is not affected. The getters read that copy.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends GeneratedMessageLite.Builder<IotAuthRes, Builder> implements IotAuthResOrBuilder {
            /**
             * Private; builders come from newBuilder or the NEW_BUILDER case. The builder starts
             * on the frozen default and leaves it alone until its first mutator.
             */
            private Builder() {
                super(IotAuthRes.DEFAULT_INSTANCE);
            }

            public Builder clearAuthToken() {
                // This must come before the edit; otherwise the change would land in an instance
                // that may already be shared.
                copyOnWrite();
                ((IotAuthRes) this.instance).clearAuthToken();
                return this;
            }

            /**
             * Same copy-then-edit order as clearAuthToken, resetting field 2 to "".
             */
            public Builder clearResultCode() {
                copyOnWrite();
                ((IotAuthRes) this.instance).clearResultCode();
                return this;
            }

            /**
             * Resets success to false on the builder's copy; a message already built keeps its
             * value.
             */
            public Builder clearSuccess() {
                copyOnWrite();
                ((IotAuthRes) this.instance).clearSuccess();
                return this;
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
            public String getAuthToken() {
                // Reads the builder's current copy, so it shows edits made so far that have not
                // been built yet.
                return ((IotAuthRes) this.instance).getAuthToken();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
            public ByteString getAuthTokenBytes() {
                return ((IotAuthRes) this.instance).getAuthTokenBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
            public String getResultCode() {
                return ((IotAuthRes) this.instance).getResultCode();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
            public ByteString getResultCodeBytes() {
                return ((IotAuthRes) this.instance).getResultCodeBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthResOrBuilder
            public boolean getSuccess() {
                // Reads the builder's copy, which stays false until setSuccess(true) is called.
                return ((IotAuthRes) this.instance).getSuccess();
            }

            /**
             * A null argument throws NullPointerException after copyOnWrite has run, so the
             * builder then has its own copy but no field has changed.
             */
            public Builder setAuthToken(String str) {
                copyOnWrite();
                ((IotAuthRes) this.instance).setAuthToken(str);
                return this;
            }

            /**
             * Invalid UTF-8 makes the private setter's check throw, leaving the builder's
             * authToken unchanged.
             */
            public Builder setAuthTokenBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthRes) this.instance).setAuthTokenBytes(byteString);
                return this;
            }

            public Builder setResultCode(String str) {
                copyOnWrite();
                ((IotAuthRes) this.instance).setResultCode(str);
                return this;
            }

            /**
             * Byte form of setResultCode, with the same UTF-8 check and the same null rule.
             */
            public Builder setResultCodeBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthRes) this.instance).setResultCodeBytes(byteString);
                return this;
            }

            /**
             * Returns this builder so calls can be chained, each editing the same copy.
             */
            public Builder setSuccess(boolean value) {
                copyOnWrite();
                ((IotAuthRes) this.instance).setSuccess(value);
                return this;
            }
        }
    }

    /**
     * Read view shared by IotAuthRes and its Builder, so code can read either one the same way.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface IotAuthResOrBuilder extends MessageLiteOrBuilder {
        /**
         * Implemented by both IotAuthRes and its Builder; in both, the value returned is never
         * null.
         */
        String getAuthToken();

        /**
         * The UTF-8 encoding of getAuthToken(); both implementations build a new ByteString on
         * every call.
         */
        ByteString getAuthTokenBytes();

        String getResultCode();

        ByteString getResultCodeBytes();

        /**
         * False when field 1 was not set.
         */
        boolean getSuccess();
    }

    /**
     * Device description sent as IotAuthReq field 3. It holds eight string fields numbered 1 to 8,
     * all empty by default and all left out of the encoding when empty.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class IotAuthDeviceInfo  extends GeneratedMessageLite<IotAuthDeviceInfo, IotAuthDeviceInfo.Builder> implements IotAuthDeviceInfoOrBuilder {
        /**
         * The tags used when parsing are field number × 8 + 2, e.g. field 8 gives tag 66.
         */
        public static final int APDIDTOKEN_FIELD_NUMBER = 8;
        /**
         * Tag 42 (5 × 8 + 2) in the parse loop; changing this number requires changing that tag as
         * well.
         */
        public static final int BLUETOOTHMAC_FIELD_NUMBER = 5;
        /**
         * Shared frozen empty instance; IotAuthReq.getIotAuthDeviceInfo returns it when field 3 is
         * absent.
         */
        private static final IotAuthDeviceInfo DEFAULT_INSTANCE = new IotAuthDeviceInfo();
        /**
         * Tag 58 (7 × 8 + 2) in the parse loop.
         */
        public static final int EXTINFO_FIELD_NUMBER = 7;
        /**
         * Tag 10 (1 × 8 + 2). It is the first tag the parse loop checks and the first field
         * writeTo emits.
         */
        public static final int IOTDEVICEID_FIELD_NUMBER = 1;
        /**
         * Created lazily by GET_PARSER, with the same double-checked locking as in IotAuthRes.
         */
        private static volatile Parser<IotAuthDeviceInfo> PARSER = null;
        /**
         * Tag 18 (2 × 8 + 2). Tags are scoped to each message type, so the same value stands for a
         * different field in IotAuthRes and IotAuthReq.
         */
        public static final int PRODUCTKEY_FIELD_NUMBER = 2;
        /**
         * Tag 50 (6 × 8 + 2) in the parse loop.
         */
        public static final int SN_FIELD_NUMBER = 6;
        /**
         * Tag 26 (3 × 8 + 2) in the parse loop.
         */
        public static final int SOURCEID_FIELD_NUMBER = 3;
        /**
         * Tag 34 (4 × 8 + 2) in the parse loop.
         */
        public static final int WIFIMAC_FIELD_NUMBER = 4;
        /**
         * Field 1. All eight strings start as "", are never set to null by the setters or the
         * parser, and use isEmpty() as their presence test in VISIT, getSerializedSize and
         * writeTo.
         */
        private String iotDeviceId_ = "";
        private String productKey_ = "";
        private String sourceId_ = "";
        private String wifiMac_ = "";
        private String bluetoothMac_ = "";
        private String sn_ = "";
        private String extInfo_ = "";
        /**
         * Field 8, the last field counted and written.
         */
        private String apdidToken_ = "";

        static {
            // Frozen before any caller can reach it. IotAuthReq hands out this same object
            // whenever its field 3 is null, so it must not change.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private, so new instances come only from DEFAULT_INSTANCE and NEW_MUTABLE_INSTANCE.
         */
        private IotAuthDeviceInfo() {
        }

        private void clearApdidToken() {
            // Resets field 8 to "", read from the frozen default, so the field drops out of the
            // encoding.
            this.apdidToken_ = getDefaultInstance().getApdidToken();
        }

        private void clearBluetoothMac() {
            // Each clear method here follows the same pattern for its own field, and each runs
            // only on a builder's copy after copyOnWrite.
            this.bluetoothMac_ = getDefaultInstance().getBluetoothMac();
        }

        private void clearExtInfo() {
            this.extInfo_ = getDefaultInstance().getExtInfo();
        }

        private void clearIotDeviceId() {
            this.iotDeviceId_ = getDefaultInstance().getIotDeviceId();
        }

        private void clearProductKey() {
            this.productKey_ = getDefaultInstance().getProductKey();
        }

        private void clearSn() {
            this.sn_ = getDefaultInstance().getSn();
        }

        private void clearSourceId() {
            this.sourceId_ = getDefaultInstance().getSourceId();
        }

        private void clearWifiMac() {
            this.wifiMac_ = getDefaultInstance().getWifiMac();
        }

        /**
         * Returns the one frozen instance, not a copy. IotAuthReq.mergeIotAuthDeviceInfo compares
         * against this exact object, so an equal but separate empty instance is handled
         * differently there.
         */
        public static IotAuthDeviceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The builder starts from the empty default; its first mutator makes the private copy.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Length-prefixed read, as for IotAuthRes, so several device infos can follow one another
         * on one stream.
         */
        public static IotAuthDeviceInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Reads the buffer's remaining bytes as one message, without a length prefix.
         */
        public static IotAuthDeviceInfo parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        /**
         * Returns the parser that GET_PARSER creates on first use; IotAuthReq's parse loop uses it
         * to read field 3.
         */
        public static Parser<IotAuthDeviceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Reached only through Builder.setApdidToken, after copyOnWrite. Null throws
         * NullPointerException and leaves the field alone. "" is accepted and acts like clearing,
         * since empty strings are not encoded.
         */
        private void setApdidToken(String str) {
            if (str != null) {
                this.apdidToken_ = str;
                return;
            }
            throw null;
        }

        /**
         * Checks that the bytes are valid UTF-8 before assigning, so rejected input leaves
         * apdidToken_ unchanged.
         */
        private void setApdidTokenBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.apdidToken_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Same null rule as setApdidToken, for field 5; each String setter below follows it for
         * its own field.
         */
        private void setBluetoothMac(String str) {
            if (str != null) {
                this.bluetoothMac_ = str;
                return;
            }
            throw null;
        }

        /**
         * Same check-then-assign order as setApdidTokenBytes, for field 5; the other Bytes setters
         * below do the same.
         */
        private void setBluetoothMacBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.bluetoothMac_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setExtInfo(String str) {
            if (str != null) {
                this.extInfo_ = str;
                return;
            }
            throw null;
        }

        private void setExtInfoBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.extInfo_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Setter for field 1, whose value writeTo emits first when it is non-empty.
         */
        private void setIotDeviceId(String str) {
            if (str != null) {
                this.iotDeviceId_ = str;
                return;
            }
            throw null;
        }

        private void setIotDeviceIdBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.iotDeviceId_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setProductKey(String str) {
            if (str != null) {
                this.productKey_ = str;
                return;
            }
            throw null;
        }

        private void setProductKeyBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.productKey_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setSn(String str) {
            if (str != null) {
                this.sn_ = str;
                return;
            }
            throw null;
        }

        private void setSnBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.sn_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setSourceId(String str) {
            if (str != null) {
                this.sourceId_ = str;
                return;
            }
            throw null;
        }

        private void setSourceIdBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.sourceId_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setWifiMac(String str) {
            if (str != null) {
                this.wifiMac_ = str;
                return;
            }
            throw null;
        }

        private void setWifiMacBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.wifiMac_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Same protocol as IotAuthRes.dynamicMethod, with eight string fields and no boolean.
         */
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object first, Object second) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // Returns a fresh instance with all eight strings at "", for builders and
                    // parsing to fill.
                    return new IotAuthDeviceInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    // Each call returns a new Builder resting on the shared default.
                    return new Builder();
                // Same visitor protocol as IotAuthRes; the eight strings are visited in
                // field-number order.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) first;
                    IotAuthDeviceInfo iotAuthDeviceInfo = (IotAuthDeviceInfo) second;
                    // All eight strings use "non-empty" as presence; an empty value in the other
                    // message never clears one here.
                    this.iotDeviceId_ = visitor.visitString(!this.iotDeviceId_.isEmpty(), this.iotDeviceId_, !iotAuthDeviceInfo.iotDeviceId_.isEmpty(), iotAuthDeviceInfo.iotDeviceId_);
                    this.productKey_ = visitor.visitString(!this.productKey_.isEmpty(), this.productKey_, !iotAuthDeviceInfo.productKey_.isEmpty(), iotAuthDeviceInfo.productKey_);
                    this.sourceId_ = visitor.visitString(!this.sourceId_.isEmpty(), this.sourceId_, !iotAuthDeviceInfo.sourceId_.isEmpty(), iotAuthDeviceInfo.sourceId_);
                    this.wifiMac_ = visitor.visitString(!this.wifiMac_.isEmpty(), this.wifiMac_, !iotAuthDeviceInfo.wifiMac_.isEmpty(), iotAuthDeviceInfo.wifiMac_);
                    this.bluetoothMac_ = visitor.visitString(!this.bluetoothMac_.isEmpty(), this.bluetoothMac_, !iotAuthDeviceInfo.bluetoothMac_.isEmpty(), iotAuthDeviceInfo.bluetoothMac_);
                    this.sn_ = visitor.visitString(!this.sn_.isEmpty(), this.sn_, !iotAuthDeviceInfo.sn_.isEmpty(), iotAuthDeviceInfo.sn_);
                    this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !iotAuthDeviceInfo.extInfo_.isEmpty(), iotAuthDeviceInfo.extInfo_);
                    // Example with a merging visitor: this side has sn "A"; the other side has sn
                    // "" and extInfo "e". The result keeps sn "A" and takes extInfo "e".
                    this.apdidToken_ = visitor.visitString(!this.apdidToken_.isEmpty(), this.apdidToken_, !iotAuthDeviceInfo.apdidToken_.isEmpty(), iotAuthDeviceInfo.apdidToken_);
                    return this;
                // Reads fields straight into this instance, which must be a mutable copy. A null
                // registry leads to the else branch and a NullPointerException.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) first;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) second;
                    if (extensionRegistryLite != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                try {
                                    // Returns 0 at the end of input or at the length limit set by
                                    // an enclosing readMessage, which is how IotAuthReq's nested
                                    // read of field 3 stops.
                                    int readTag = codedInputStream.readTag();
                                    if (readTag != 0) {
                                        // 10 = (1 << 3) | 2, i.e. field 1, length-delimited. The
                                        // remaining fields follow in steps of 8, up to 66 for
                                        // field 8. The last occurrence of each wins.
                                        if (readTag == 10) {
                                            // Field 1. readStringRequireUtf8 rejects invalid UTF-8
                                            // with InvalidProtocolBufferException instead of
                                            // replacing bad bytes.
                                            this.iotDeviceId_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 18) {
                                            this.productKey_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 26) {
                                            this.sourceId_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 34) {
                                            this.wifiMac_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 42) {
                                            this.bluetoothMac_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 50) {
                                            this.sn_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 58) {
                                            this.extInfo_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 66) {
                                            // Field 8, the highest tag this loop recognises; any
                                            // higher or unmatched tag falls to parseUnknownField.
                                            this.apdidToken_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (super.parseUnknownField(readTag, codedInputStream)) {
                                            // The unknown field is kept in unknownFields and is
                                            // written again by writeTo.
                                            continue;
                                        }
                                    }
                                    // Ends the loop on tag 0 or on a tag that parseUnknownField
                                    // declined.
                                    done = true;
                                } catch (InvalidProtocolBufferException e) {
                                    // The cause carries this partly filled message.
                                    throw new RuntimeException(e.setUnfinishedMessage(this));
                                } catch (IOException e) {
                                    // An I/O error is turned into InvalidProtocolBufferException
                                    // carrying this partly filled message, then wrapped, as in
                                    // IotAuthRes.
                                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                                }
                            } finally {
                            }
                        }
                        break;
                    } else {
                        throw null;
                    }
                case GET_DEFAULT_INSTANCE:
                    break;
                // Same double-checked creation as in IotAuthRes, locking on this class.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (IotAuthDeviceInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    // Once the parser exists, every caller gets this same object.
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getApdidToken() {
            // Returns the stored String, never null; it is "" when field 8 is unset.
            return this.apdidToken_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getApdidTokenBytes() {
            // Makes a fresh UTF-8 encoding of apdidToken_ on every call.
            return ByteString.copyFromUtf8(this.apdidToken_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getBluetoothMac() {
            return this.bluetoothMac_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getBluetoothMacBytes() {
            return ByteString.copyFromUtf8(this.bluetoothMac_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getExtInfo() {
            return this.extInfo_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getExtInfoBytes() {
            return ByteString.copyFromUtf8(this.extInfo_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getIotDeviceId() {
            // Field 1's value, or "" when absent.
            return this.iotDeviceId_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getIotDeviceIdBytes() {
            return ByteString.copyFromUtf8(this.iotDeviceId_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getProductKey() {
            return this.productKey_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getProductKeyBytes() {
            return ByteString.copyFromUtf8(this.productKey_);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. The result is cached on the assumption that a built
            // message does not change.
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                // Returns the cached total; the eight fields are examined only on the first call.
                return memoized;
            }
            // Example: only iotDeviceId set, to a 10-character ASCII string, gives 1 + 1 + 10 = 12
            // bytes.
            int size = 0;
            if (!this.iotDeviceId_.isEmpty()) {
                // size is still 0 here, so the first present field is simply assigned and the rest
                // add to it.
                size = 0 + CodedOutputStream.computeStringSize(1, getIotDeviceId());
            }
            if (!this.productKey_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getProductKey());
            }
            if (!this.sourceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getSourceId());
            }
            if (!this.wifiMac_.isEmpty()) {
                // Example: a 10-character ASCII iotDeviceId plus a 17-character ASCII wifiMac
                // gives 12 + 19 = 31 bytes before unknown fields.
                size += CodedOutputStream.computeStringSize(4, getWifiMac());
            }
            if (!this.bluetoothMac_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getBluetoothMac());
            }
            if (!this.sn_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getSn());
            }
            if (!this.extInfo_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getExtInfo());
            }
            if (!this.apdidToken_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getApdidToken());
            }
            // Unknown fields from parsing are counted so the re-encoded length matches writeTo.
            int serializedSize = size + this.unknownFields.getSerializedSize();
            // Cached so that IotAuthReq can ask for this size more than once: when it computes its
            // own size and when writeMessage writes the length prefix.
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getSn() {
            return this.sn_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getSnBytes() {
            return ByteString.copyFromUtf8(this.sn_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getSourceId() {
            return this.sourceId_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getSourceIdBytes() {
            return ByteString.copyFromUtf8(this.sourceId_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public String getWifiMac() {
            return this.wifiMac_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
        public ByteString getWifiMacBytes() {
            return ByteString.copyFromUtf8(this.wifiMac_);
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // This uses the same order and the same empty-string tests as getSerializedSize; the
            // two must stay in step.
            if (!this.iotDeviceId_.isEmpty()) {
                // Field 1 goes out first with tag 10, and each following field keeps field-number
                // order.
                codedOutputStream.writeString(1, getIotDeviceId());
            }
            if (!this.productKey_.isEmpty()) {
                codedOutputStream.writeString(2, getProductKey());
            }
            if (!this.sourceId_.isEmpty()) {
                codedOutputStream.writeString(3, getSourceId());
            }
            if (!this.wifiMac_.isEmpty()) {
                codedOutputStream.writeString(4, getWifiMac());
            }
            if (!this.bluetoothMac_.isEmpty()) {
                codedOutputStream.writeString(5, getBluetoothMac());
            }
            if (!this.sn_.isEmpty()) {
                codedOutputStream.writeString(6, getSn());
            }
            if (!this.extInfo_.isEmpty()) {
                codedOutputStream.writeString(7, getExtInfo());
            }
            if (!this.apdidToken_.isEmpty()) {
                codedOutputStream.writeString(8, getApdidToken());
            }
            // Unknown fields kept from parsing are written after the eight known ones.
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Use this to change one field of an existing device info: the builder holds that
         * message's values, and build() gives a new object.
         */
        public static Builder newBuilder(IotAuthDeviceInfo iotAuthDeviceInfo) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(iotAuthDeviceInfo);
        }

        /**
         * Length-prefixed read with a registry, which must be non-null when it reaches
         * MERGE_FROM_STREAM.
         */
        public static IotAuthDeviceInfo parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static IotAuthDeviceInfo parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        /**
         * Parses the whole ByteString as one device info; an empty ByteString gives "" for all
         * eight fields.
         */
        public static IotAuthDeviceInfo parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static IotAuthDeviceInfo parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        /**
         * Parses the whole array as one device info; invalid UTF-8 in any of the eight fields
         * fails the call.
         */
        public static IotAuthDeviceInfo parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static IotAuthDeviceInfo parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        /**
         * Reads the stream to its end as a single message.
         */
        public static IotAuthDeviceInfo parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IotAuthDeviceInfo parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Continues from the stream's current position and stops at tag 0.
         */
        public static IotAuthDeviceInfo parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static IotAuthDeviceInfo parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends GeneratedMessageLite.Builder<IotAuthDeviceInfo, Builder> implements IotAuthDeviceInfoOrBuilder {
            /**
             * Like IotAuthRes.Builder: each mutator copies before it edits, so built messages stay
             * unchanged.
             */
            private Builder() {
                // Starts on the frozen default; no copy exists until the first mutator runs.
                super(IotAuthDeviceInfo.DEFAULT_INSTANCE);
            }

            /**
             * Copies first, then clears field 8 on the copy, so built messages keep their value.
             */
            public Builder clearApdidToken() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearApdidToken();
                return this;
            }

            public Builder clearBluetoothMac() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearBluetoothMac();
                return this;
            }

            public Builder clearExtInfo() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearExtInfo();
                return this;
            }

            /**
             * Clears field 1 on the builder's copy only.
             */
            public Builder clearIotDeviceId() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearIotDeviceId();
                return this;
            }

            public Builder clearProductKey() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearProductKey();
                return this;
            }

            public Builder clearSn() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearSn();
                return this;
            }

            public Builder clearSourceId() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearSourceId();
                return this;
            }

            public Builder clearWifiMac() {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).clearWifiMac();
                return this;
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getApdidToken() {
                // Reads the builder's current copy, including edits that have not been built yet.
                return ((IotAuthDeviceInfo) this.instance).getApdidToken();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getApdidTokenBytes() {
                return ((IotAuthDeviceInfo) this.instance).getApdidTokenBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getBluetoothMac() {
                return ((IotAuthDeviceInfo) this.instance).getBluetoothMac();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getBluetoothMacBytes() {
                return ((IotAuthDeviceInfo) this.instance).getBluetoothMacBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getExtInfo() {
                return ((IotAuthDeviceInfo) this.instance).getExtInfo();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getExtInfoBytes() {
                return ((IotAuthDeviceInfo) this.instance).getExtInfoBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getIotDeviceId() {
                return ((IotAuthDeviceInfo) this.instance).getIotDeviceId();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getIotDeviceIdBytes() {
                return ((IotAuthDeviceInfo) this.instance).getIotDeviceIdBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getProductKey() {
                return ((IotAuthDeviceInfo) this.instance).getProductKey();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getProductKeyBytes() {
                return ((IotAuthDeviceInfo) this.instance).getProductKeyBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getSn() {
                return ((IotAuthDeviceInfo) this.instance).getSn();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getSnBytes() {
                return ((IotAuthDeviceInfo) this.instance).getSnBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getSourceId() {
                return ((IotAuthDeviceInfo) this.instance).getSourceId();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getSourceIdBytes() {
                return ((IotAuthDeviceInfo) this.instance).getSourceIdBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public String getWifiMac() {
                return ((IotAuthDeviceInfo) this.instance).getWifiMac();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthDeviceInfoOrBuilder
            public ByteString getWifiMacBytes() {
                return ((IotAuthDeviceInfo) this.instance).getWifiMacBytes();
            }

            /**
             * A null argument throws NullPointerException after copyOnWrite, leaving field 8
             * unchanged on the copy.
             */
            public Builder setApdidToken(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setApdidToken(str);
                return this;
            }

            /**
             * Invalid UTF-8 throws before the copy's field changes.
             */
            public Builder setApdidTokenBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setApdidTokenBytes(byteString);
                return this;
            }

            public Builder setBluetoothMac(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setBluetoothMac(str);
                return this;
            }

            public Builder setBluetoothMacBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setBluetoothMacBytes(byteString);
                return this;
            }

            public Builder setExtInfo(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setExtInfo(str);
                return this;
            }

            public Builder setExtInfoBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setExtInfoBytes(byteString);
                return this;
            }

            /**
             * Sets field 1 on the copy; writeTo emits any non-empty value first.
             */
            public Builder setIotDeviceId(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setIotDeviceId(str);
                return this;
            }

            public Builder setIotDeviceIdBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setIotDeviceIdBytes(byteString);
                return this;
            }

            public Builder setProductKey(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setProductKey(str);
                return this;
            }

            public Builder setProductKeyBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setProductKeyBytes(byteString);
                return this;
            }

            public Builder setSn(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setSn(str);
                return this;
            }

            public Builder setSnBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setSnBytes(byteString);
                return this;
            }

            public Builder setSourceId(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setSourceId(str);
                return this;
            }

            public Builder setSourceIdBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setSourceIdBytes(byteString);
                return this;
            }

            public Builder setWifiMac(String str) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setWifiMac(str);
                return this;
            }

            public Builder setWifiMacBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthDeviceInfo) this.instance).setWifiMacBytes(byteString);
                return this;
            }
        }
    }

    /**
     * Read view shared by IotAuthDeviceInfo and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface IotAuthDeviceInfoOrBuilder extends MessageLiteOrBuilder {
        /**
         * Implemented by IotAuthDeviceInfo and its Builder; every String and ByteString getter
         * here returns a non-null value in both.
         */
        String getApdidToken();

        ByteString getApdidTokenBytes();

        String getBluetoothMac();

        ByteString getBluetoothMacBytes();

        String getExtInfo();

        ByteString getExtInfoBytes();

        String getIotDeviceId();

        ByteString getIotDeviceIdBytes();

        String getProductKey();

        ByteString getProductKeyBytes();

        String getSn();

        ByteString getSnBytes();

        String getSourceId();

        ByteString getSourceIdBytes();

        String getWifiMac();

        /**
         * Like the other Bytes getters, returns the UTF-8 form of getWifiMac(), built anew on each
         * call.
         */
        ByteString getWifiMacBytes();
    }

    /**
     * Request message with recType (1), recToken (2), the nested IotAuthDeviceInfo (3) and
     * sdkVersion (4).
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class IotAuthReq  extends GeneratedMessageLite<IotAuthReq, IotAuthReq.Builder> implements IotAuthReqOrBuilder {
        /**
         * Tag 26 (3 × 8 + 2) in the parse loop; a nested message uses the same length-delimited
         * wire type as a string.
         */
        public static final int IOTAUTHDEVICEINFO_FIELD_NUMBER = 3;
        /**
         * Frozen default with field 3 null, so hasIotAuthDeviceInfo() is false on it.
         */
        private static final IotAuthReq DEFAULT_INSTANCE = new IotAuthReq();
        /**
         * Created lazily by GET_PARSER, like the parsers of the other two messages.
         */
        private static volatile Parser<IotAuthReq> PARSER = null;
        /**
         * Tag 18 in this message's parse loop.
         */
        public static final int RECTOKEN_FIELD_NUMBER = 2;
        /**
         * Tag 10 in the parse loop, and the first field writeTo emits.
         */
        public static final int RECTYPE_FIELD_NUMBER = 1;
        /**
         * Tag 34 (4 × 8 + 2), the last known field in both parsing and writing.
         */
        public static final int SDKVERSION_FIELD_NUMBER = 4;
        /**
         * Null means field 3 is absent. It is the only field here whose presence is separate from
         * its value.
         */
        private IotAuthDeviceInfo iotAuthDeviceInfo_;
        /**
         * Field 1. The three strings start as "", are never null, and count as present only when
         * non-empty.
         */
        private String recType_ = "";
        private String recToken_ = "";
        /**
         * Field 4, written after the nested device info.
         */
        private String sdkVersion_ = "";

        static {
            // Frozen before anyone can get it, so builders and parsing must work on a copy before
            // writing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Private; instances come only from DEFAULT_INSTANCE and NEW_MUTABLE_INSTANCE, with field
         * 3 null and the strings empty.
         */
        private IotAuthReq() {
        }

        private void clearIotAuthDeviceInfo() {
            // After this, hasIotAuthDeviceInfo() is false and field 3 is left out of the encoding.
            this.iotAuthDeviceInfo_ = null;
        }

        private void clearRecToken() {
            // Resets field 2 to "", which then drops out of the encoding.
            this.recToken_ = getDefaultInstance().getRecToken();
        }

        private void clearRecType() {
            this.recType_ = getDefaultInstance().getRecType();
        }

        private void clearSdkVersion() {
            this.sdkVersion_ = getDefaultInstance().getSdkVersion();
        }

        /**
         * Returns the frozen instance itself. Its getIotAuthDeviceInfo() returns the device-info
         * default, and it encodes to zero bytes.
         */
        public static IotAuthReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Merge rule for field 3. With no value yet, or with the shared default instance, the
         * argument is taken as it is. Otherwise its non-empty strings overwrite the existing ones
         * and its empty strings leave them alone.
         */
        private void mergeIotAuthDeviceInfo(IotAuthDeviceInfo iotAuthDeviceInfo) {
            // Example: the existing value has iotDeviceId "a" and sn "x", and the argument has
            // iotDeviceId "b" and sn "". The merged result has iotDeviceId "b" and sn "x".
            IotAuthDeviceInfo existing = this.iotAuthDeviceInfo_;
            // This is an identity comparison: only the shared default instance counts here, not an
            // equal but separate empty copy.
            if (existing == null || existing == IotAuthDeviceInfo.getDefaultInstance()) {
                // The argument object itself is stored, not a copy.
                this.iotAuthDeviceInfo_ = iotAuthDeviceInfo;
            } else {
                // newBuilder copies the existing sub-message, so that object itself is not
                // changed. buildPartial skips the initialization check, which cannot fail because
                // no field is required.
                this.iotAuthDeviceInfo_ = IotAuthDeviceInfo.newBuilder(this.iotAuthDeviceInfo_).mergeFrom(iotAuthDeviceInfo).buildPartial();
            }
        }

        /**
         * Starts from the frozen default, with field 3 absent.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Length-prefixed read of one request; returns null when the stream is already at its end.
         */
        public static IotAuthReq parseDelimitedFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IotAuthReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        /**
         * Returns the parser that GET_PARSER builds on first use.
         */
        public static Parser<IotAuthReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * A null message throws NullPointerException; use clearIotAuthDeviceInfo to remove the
         * field instead.
         */
        private void setIotAuthDeviceInfo(IotAuthDeviceInfo iotAuthDeviceInfo) {
            // Stores the object itself. Even an empty device info makes field 3 present and costs
            // 2 bytes on the wire.
            if (iotAuthDeviceInfo != null) {
                this.iotAuthDeviceInfo_ = iotAuthDeviceInfo;
                return;
            }
            throw null;
        }

        /**
         * Reached only through Builder.setRecToken, after copyOnWrite. Null throws
         * NullPointerException, and "" acts like clearing.
         */
        private void setRecToken(String str) {
            if (str != null) {
                this.recToken_ = str;
                return;
            }
            throw null;
        }

        /**
         * UTF-8 is checked before assigning, so rejected bytes leave recToken_ unchanged.
         */
        private void setRecTokenBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.recToken_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Same rules as setRecToken, for field 1.
         */
        private void setRecType(String str) {
            if (str != null) {
                this.recType_ = str;
                return;
            }
            throw null;
        }

        private void setRecTypeBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.recType_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Same rules as setRecToken, for field 4.
         */
        private void setSdkVersion(String str) {
            if (str != null) {
                this.sdkVersion_ = str;
                return;
            }
            throw null;
        }

        private void setSdkVersionBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.sdkVersion_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Same protocol as the other two messages. The differences lie in field 3: VISIT treats it
         * as a nested message, and MERGE_FROM_STREAM merges repeated occurrences instead of
         * replacing them.
         */
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object first, Object second) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    // Returns a fresh instance with field 3 null and the three strings empty.
                    return new IotAuthReq();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) first;
                    IotAuthReq iotAuthReq = (IotAuthReq) second;
                    // Strings use the non-empty presence test, as in the other messages; field 1
                    // comes first.
                    this.recType_ = visitor.visitString(!this.recType_.isEmpty(), this.recType_, !iotAuthReq.recType_.isEmpty(), iotAuthReq.recType_);
                    this.recToken_ = visitor.visitString(!this.recToken_.isEmpty(), this.recToken_, !iotAuthReq.recToken_.isEmpty(), iotAuthReq.recToken_);
                    // Null means field 3 is absent on that side; the nested message has no other
                    // presence marker.
                    this.iotAuthDeviceInfo_ = (IotAuthDeviceInfo) visitor.visitMessage(this.iotAuthDeviceInfo_, iotAuthReq.iotAuthDeviceInfo_);
                    // Field 4 is visited last, keeping field-number order.
                    this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !iotAuthReq.sdkVersion_.isEmpty(), iotAuthReq.sdkVersion_);
                    return this;
                // Reads straight into this instance, which must be a mutable copy; the registry is
                // also passed down to the nested read of field 3.
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) first;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) second;
                    if (extensionRegistryLite != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                try {
                                    // Returns 0 at the end of input, which ends the loop below.
                                    int readTag = codedInputStream.readTag();
                                    if (readTag != 0) {
                                        // 10 = (1 << 3) | 2, i.e. field 1 recType,
                                        // length-delimited. 18 and 26 follow for fields 2 and 3.
                                        if (readTag == 10) {
                                            this.recType_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 18) {
                                            // Field 2; as with every string field, the last
                                            // occurrence wins.
                                            this.recToken_ = codedInputStream.readStringRequireUtf8();
                                            continue;
                                        } else if (readTag == 26) {
                                            // A second occurrence of field 3 is merged into the
                                            // sub-message read so far; it does not replace it. The
                                            // earlier value becomes a builder, the new bytes are
                                            // parsed on their own, and then they are merged on
                                            // top. Non-empty strings from the later occurrence
                                            // win, and its empty strings keep the earlier values.
                                            IotAuthDeviceInfo iotAuthDeviceInfo = this.iotAuthDeviceInfo_;
                                            IotAuthDeviceInfo.Builder builder = iotAuthDeviceInfo != null ? iotAuthDeviceInfo.toBuilder() : null;
                                            // The length prefix in front of field 3 limits how far
                                            // this nested read can go. The same registry is passed
                                            // down.
                                            IotAuthDeviceInfo parsed = (IotAuthDeviceInfo) codedInputStream.readMessage(IotAuthDeviceInfo.parser(), extensionRegistryLite);
                                            this.iotAuthDeviceInfo_ = parsed;
                                            // With no earlier value, the freshly parsed
                                            // sub-message is kept as it is.
                                            if (builder != null) {
                                                // Example: a first occurrence with productKey "p"
                                                // and a second with sn "s" give one device info
                                                // holding both values.
                                                builder.mergeFrom(parsed);
                                                // buildPartial makes a new instance, so the object
                                                // read from the first occurrence is not changed.
                                                this.iotAuthDeviceInfo_ = (IotAuthDeviceInfo) builder.buildPartial();
                                            }
                                            continue;
                                        } else if (readTag == 34) {
                                            // 34 = (4 << 3) | 2, i.e. field 4 sdkVersion.
                                            this.sdkVersion_ = codedInputStream.readStringRequireUtf8();
                                            // Field 4, the last field this loop recognises.
                                            continue;
                                        } else if (super.parseUnknownField(readTag, codedInputStream)) {
                                            // Unknown tags go to unknownFields and are written
                                            // again after the known fields.
                                            continue;
                                        }
                                    }
                                    // Reached on tag 0 or on a tag that parseUnknownField
                                    // declined.
                                    done = true;
                                } catch (InvalidProtocolBufferException e) {
                                    // The cause carries this partly filled message, including any
                                    // sub-message already read.
                                    throw new RuntimeException(e.setUnfinishedMessage(this));
                                } catch (IOException e) {
                                    // Plain I/O errors become InvalidProtocolBufferException
                                    // before being wrapped, as in the other messages.
                                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                                }
                            } finally {
                            }
                        }
                        break;
                    } else {
                        throw null;
                    }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Same double-checked locking as the other messages, on this class's lock.
                    if (PARSER == null) {
                        synchronized (IotAuthReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    // Once the parser exists, every caller gets this same object.
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Fixed answer of 1: the nested message has no required fields either, so
                    // nothing can be missing at any depth.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public IotAuthDeviceInfo getIotAuthDeviceInfo() {
            IotAuthDeviceInfo iotAuthDeviceInfo = this.iotAuthDeviceInfo_;
            // This never returns null; an absent field reads as the shared empty default. Use
            // hasIotAuthDeviceInfo to tell "absent" from "present but empty".
            return iotAuthDeviceInfo == null ? IotAuthDeviceInfo.getDefaultInstance() : iotAuthDeviceInfo;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public String getRecToken() {
            // Never null; it is "" when field 2 is absent.
            return this.recToken_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public ByteString getRecTokenBytes() {
            // Makes a new UTF-8 encoding on each call.
            return ByteString.copyFromUtf8(this.recToken_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public String getRecType() {
            // Field 1's value, or "" when absent.
            return this.recType_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public ByteString getRecTypeBytes() {
            return ByteString.copyFromUtf8(this.recType_);
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public String getSdkVersion() {
            // Field 4's value, or "" when absent.
            return this.sdkVersion_;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public ByteString getSdkVersionBytes() {
            return ByteString.copyFromUtf8(this.sdkVersion_);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed. The nested message's size is part of this total, so the
            // cache relies on neither message changing after build.
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                // Returns the cached total. On a first call, computeMessageSize below uses the
                // nested message's own cached size.
                return memoized;
            }
            int size = 0;
            if (!this.recType_.isEmpty()) {
                // First counted field; size is still 0 here, so it is assigned rather than added.
                size = 0 + CodedOutputStream.computeStringSize(1, getRecType());
            }
            if (!this.recToken_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getRecToken());
            }
            // Presence is tested on the reference, not on the contents. A set but empty
            // sub-message still costs 2 bytes: tag 26 plus a length byte of 0.
            if (this.iotAuthDeviceInfo_ != null) {
                // Example: a device info holding only a 12-byte wifiMac is 14 bytes inside, so
                // field 3 costs 1 tag byte + 1 length byte + 14 = 16 bytes.
                size += CodedOutputStream.computeMessageSize(3, getIotAuthDeviceInfo());
            }
            if (!this.sdkVersion_.isEmpty()) {
                // Example: an sdkVersion of 5 ASCII characters costs 1 + 1 + 5 = 7 bytes.
                size += CodedOutputStream.computeStringSize(4, getSdkVersion());
            }
            int serializedSize = size + this.unknownFields.getSerializedSize();
            // Cached so that repeated calls return at once.
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        @Override
        // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
        public boolean hasIotAuthDeviceInfo() {
            // True for any non-null value, including an empty device info.
            return this.iotAuthDeviceInfo_ != null;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!this.recType_.isEmpty()) {
                // Field 1 goes first, with tag 10.
                codedOutputStream.writeString(1, getRecType());
            }
            if (!this.recToken_.isEmpty()) {
                codedOutputStream.writeString(2, getRecToken());
            }
            // This uses the same test as getSerializedSize, so an empty but present device info is
            // still written and reads back as present.
            if (this.iotAuthDeviceInfo_ != null) {
                // writeMessage writes tag 26, then the nested message's size, then its fields; the
                // size comes from the nested message's own cached getSerializedSize.
                codedOutputStream.writeMessage(3, getIotAuthDeviceInfo());
            }
            if (!this.sdkVersion_.isEmpty()) {
                // Field 4 and then the unknown fields close the encoding.
                codedOutputStream.writeString(4, getSdkVersion());
            }
            this.unknownFields.writeTo(codedOutputStream);
        }

        /**
         * The builder starts with the given request's values; edits made through it do not reach
         * the argument.
         */
        public static Builder newBuilder(IotAuthReq iotAuthReq) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(iotAuthReq);
        }

        /**
         * Delimited read with a registry, which is also handed to the nested read of field 3.
         */
        public static IotAuthReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static IotAuthReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        /**
         * Parses the whole ByteString as one request, nested device info included.
         */
        public static IotAuthReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        private void setIotAuthDeviceInfo(IotAuthDeviceInfo.Builder builder) {
            // build() takes the builder's state at this moment; later changes to that builder do
            // not reach this message. A null builder throws NullPointerException.
            this.iotAuthDeviceInfo_ = builder.build();
        }

        public static IotAuthReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        /**
         * Parses the whole array. An empty array gives "" for recType, recToken and sdkVersion,
         * and leaves field 3 absent.
         */
        public static IotAuthReq parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static IotAuthReq parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        /**
         * Reads the stream to its end as a single request.
         */
        public static IotAuthReq parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static IotAuthReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Continues from the stream's current position until tag 0.
         */
        public static IotAuthReq parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static IotAuthReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends GeneratedMessageLite.Builder<IotAuthReq, Builder> implements IotAuthReqOrBuilder {
            /**
             * Starts on the frozen default; the first mutator makes the private copy.
             */
            private Builder() {
                super(IotAuthReq.DEFAULT_INSTANCE);
            }

            /**
             * Clears field 3 on the builder's copy only; requests already built keep their device
             * info.
             */
            public Builder clearIotAuthDeviceInfo() {
                copyOnWrite();
                ((IotAuthReq) this.instance).clearIotAuthDeviceInfo();
                return this;
            }

            /**
             * Resets field 2 on the copy after copyOnWrite.
             */
            public Builder clearRecToken() {
                copyOnWrite();
                ((IotAuthReq) this.instance).clearRecToken();
                return this;
            }

            public Builder clearRecType() {
                copyOnWrite();
                ((IotAuthReq) this.instance).clearRecType();
                return this;
            }

            public Builder clearSdkVersion() {
                copyOnWrite();
                ((IotAuthReq) this.instance).clearSdkVersion();
                return this;
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public IotAuthDeviceInfo getIotAuthDeviceInfo() {
                // Never null. When field 3 is unset, this is the frozen device-info default, so
                // use hasIotAuthDeviceInfo to check presence.
                return ((IotAuthReq) this.instance).getIotAuthDeviceInfo();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public String getRecToken() {
                return ((IotAuthReq) this.instance).getRecToken();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public ByteString getRecTokenBytes() {
                return ((IotAuthReq) this.instance).getRecTokenBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public String getRecType() {
                return ((IotAuthReq) this.instance).getRecType();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public ByteString getRecTypeBytes() {
                return ((IotAuthReq) this.instance).getRecTypeBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public String getSdkVersion() {
                return ((IotAuthReq) this.instance).getSdkVersion();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public ByteString getSdkVersionBytes() {
                return ((IotAuthReq) this.instance).getSdkVersionBytes();
            }

            @Override
            // com.alipay.android.iot.iotsdk.transport.schema.IotAuthModel.IotAuthReqOrBuilder
            public boolean hasIotAuthDeviceInfo() {
                // Reads presence from the builder's copy, so it turns true right after
                // setIotAuthDeviceInfo, or after mergeIotAuthDeviceInfo with a non-null value.
                return ((IotAuthReq) this.instance).hasIotAuthDeviceInfo();
            }

            /**
             * Merges into the current field 3 using the rule on the private
             * mergeIotAuthDeviceInfo; the message passed in is not modified.
             */
            public Builder mergeIotAuthDeviceInfo(IotAuthDeviceInfo iotAuthDeviceInfo) {
                copyOnWrite();
                ((IotAuthReq) this.instance).mergeIotAuthDeviceInfo(iotAuthDeviceInfo);
                return this;
            }

            /**
             * Stores the given message object on the copy. Null throws NullPointerException after
             * copyOnWrite, leaving field 3 as it was.
             */
            public Builder setIotAuthDeviceInfo(IotAuthDeviceInfo iotAuthDeviceInfo) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setIotAuthDeviceInfo(iotAuthDeviceInfo);
                return this;
            }

            /**
             * Sets field 2 on the copy; null throws and "" clears.
             */
            public Builder setRecToken(String str) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setRecToken(str);
                return this;
            }

            public Builder setRecTokenBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setRecTokenBytes(byteString);
                return this;
            }

            /**
             * Sets field 1 on the copy, with the same null and empty rules.
             */
            public Builder setRecType(String str) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setRecType(str);
                return this;
            }

            public Builder setRecTypeBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setRecTypeBytes(byteString);
                return this;
            }

            /**
             * Sets field 4 on the copy, with the same null and empty rules.
             */
            public Builder setSdkVersion(String str) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setSdkVersion(str);
                return this;
            }

            /**
             * Byte form of setSdkVersion; invalid UTF-8 throws before the copy changes.
             */
            public Builder setSdkVersionBytes(ByteString byteString) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setSdkVersionBytes(byteString);
                return this;
            }

            /**
             * The builder's current state is copied in; later edits to that builder are not seen
             * here.
             */
            public Builder setIotAuthDeviceInfo(IotAuthDeviceInfo.Builder builder) {
                copyOnWrite();
                ((IotAuthReq) this.instance).setIotAuthDeviceInfo(builder);
                return this;
            }
        }
    }

    /**
     * Read view shared by IotAuthReq and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface IotAuthReqOrBuilder extends MessageLiteOrBuilder {
        /**
         * Both implementations return a non-null value; use hasIotAuthDeviceInfo to learn whether
         * field 3 is set.
         */
        IotAuthDeviceInfo getIotAuthDeviceInfo();

        public String getRecToken();

        public ByteString getRecTokenBytes();

        public String getRecType();

        public ByteString getRecTypeBytes();

        public String getSdkVersion();

        public ByteString getSdkVersionBytes();

        /**
         * True whenever field 3 holds a message, even an empty one.
         */
        public boolean hasIotAuthDeviceInfo();
    }
}
