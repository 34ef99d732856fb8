/*
 * Defines two protocol buffer lite messages: a request carrying boothToken and bizTid strings, and
 * a response carrying a success flag, a retCode and retMessage pair, a retCodeSub and
 * retMessageSub pair, and a boothContent string. Each message class keeps one frozen default
 * instance. Builders start from it, parsing fills a fresh copy of it, and clear methods read their
 * values from it. Public getters read fields directly, while every change goes through a Builder,
 * which copies its wrapped instance before calling the private setters. Serialization writes only
 * non-default fields, in field-number order, and caches the byte size, while parsing runs the
 * MERGE_FROM_STREAM loop in dynamicMethod until tag 0.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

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
 * Holder for the request type, the response type and their read-only interfaces. It has a private
 * constructor and an empty extension hook, so callers only use the nested types.
 */
@com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BoothQuery {

    /**
     * Response message with one bool and five string fields. Every string field holds "" rather
     * than null in every instance, because the constructor sets "", the setters reject null and
     * parsing only stores decoded strings.
     */
    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class BoothQueryRes extends GeneratedMessageLite<BoothQueryRes, BoothQueryRes.Builder> implements BoothQueryResOrBuilder {
        /**
         * These field numbers fix the wire tags read in MERGE_FROM_STREAM. Changing one breaks
         * compatibility with peers that use the old numbers.
         */
        public static final int BOOTHCONTENT_FIELD_NUMBER = 6;
        /**
         * Assigned once in the static block and frozen there. It serves as the builder starting
         * point, the parse prototype and the source of the values that the clear methods restore.
         */
        private static final BoothQueryRes DEFAULT_INSTANCE;
        /**
         * Starts null and is filled at most once by GET_PARSER under the class lock. The volatile
         * keyword lets the unlocked first check see a completed parser.
         */
        private static volatile Parser<BoothQueryRes> PARSER = null;
        /**
         * writeTo, getSerializedSize and the tag cases in MERGE_FROM_STREAM use literal numbers
         * rather than these constants, so all of them must agree with the constants by hand. For
         * example, tag 34 must stay (RETCODESUB_FIELD_NUMBER << 3) | 2.
         */
        public static final int RETCODESUB_FIELD_NUMBER = 4;
        public static final int RETCODE_FIELD_NUMBER = 2;
        public static final int RETMESSAGESUB_FIELD_NUMBER = 5;
        public static final int RETMESSAGE_FIELD_NUMBER = 3;
        public static final int SUCCESS_FIELD_NUMBER = 1;
        /**
         * The five string fields are never null. An empty value means unset on the wire, because
         * writeTo skips "" and VISIT treats "" as absent.
         */
        private String boothContent_;
        private String retCodeSub_;
        private String retCode_;
        private String retMessageSub_;
        private String retMessage_;
        /**
         * Defaults to false. Only true is ever written, as field 1, so a parsed message with no
         * tag 8 reads as false.
         */
        private boolean success_;

        /**
         * Mutable front for building a response. Getters read the wrapped instance without
         * copying, and every setter and clear method copies first and then delegates to the
         * matching private method. Each setter returns this, so calls can be chained before the
         * message is built.
         */
        @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<BoothQueryRes, Builder> implements BoothQueryResOrBuilder {
            private Builder() {
                // The Builder wraps a copy-on-write instance that starts as the default instance.
                super(BoothQueryRes.DEFAULT_INSTANCE);
            }

            /**
             * This reads the current wrapped instance, which may still be the shared default when
             * nothing has been set yet. A read never needs a copy.
             */
            public final boolean getSuccess() {
                return ((BoothQueryRes) this.instance).getSuccess();
            }

            public final Builder setSuccess(boolean value) {
                // copyOnWrite runs before every change, so the default instance and any message
                // already built are left untouched.
                copyOnWrite();
                ((BoothQueryRes) this.instance).setSuccess(value);
                return this;
            }

            /**
             * Resets the flag to false, so a message built afterwards omits field 1 entirely.
             */
            public final Builder clearSuccess() {
                copyOnWrite();
                ((BoothQueryRes) this.instance).clearSuccess();
                return this;
            }

            /**
             * Returns "" rather than null when no retCode was set or parsed.
             */
            public final String getRetCode() {
                return ((BoothQueryRes) this.instance).getRetCode();
            }

            public final ByteString getRetCodeBytes() {
                return ((BoothQueryRes) this.instance).getRetCodeBytes();
            }

            /**
             * A null value makes the instance setter throw after copyOnWrite has run. The builder
             * then holds a fresh copy whose retCode is unchanged.
             */
            public final Builder setRetCode(String value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetCode(value);
                return this;
            }

            public final Builder clearRetCode() {
                copyOnWrite();
                ((BoothQueryRes) this.instance).clearRetCode();
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 are rejected by the instance setter after the copy is
             * made. No field changes in that case, and the exception reaches the caller.
             */
            public final Builder setRetCodeBytes(ByteString value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetCodeBytes(value);
                return this;
            }

            /**
             * The retMessage accessors below follow the retCode pattern: the getter returns ""
             * when unset, and the Bytes getter encodes the String on each call.
             */
            public final String getRetMessage() {
                return ((BoothQueryRes) this.instance).getRetMessage();
            }

            public final ByteString getRetMessageBytes() {
                return ((BoothQueryRes) this.instance).getRetMessageBytes();
            }

            public final Builder setRetMessage(String value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetMessage(value);
                return this;
            }

            /**
             * Restores "", which drops field 3 from the next serialization.
             */
            public final Builder clearRetMessage() {
                copyOnWrite();
                ((BoothQueryRes) this.instance).clearRetMessage();
                return this;
            }

            public final Builder setRetMessageBytes(ByteString value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetMessageBytes(value);
                return this;
            }

            /**
             * The retCodeSub and retMessageSub accessors pair up the same way as retCode and
             * retMessage, on fields 4 and 5.
             */
            public final String getRetCodeSub() {
                return ((BoothQueryRes) this.instance).getRetCodeSub();
            }

            public final ByteString getRetCodeSubBytes() {
                return ((BoothQueryRes) this.instance).getRetCodeSubBytes();
            }

            public final Builder setRetCodeSub(String value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetCodeSub(value);
                return this;
            }

            public final Builder clearRetCodeSub() {
                copyOnWrite();
                ((BoothQueryRes) this.instance).clearRetCodeSub();
                return this;
            }

            public final Builder setRetCodeSubBytes(ByteString value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetCodeSubBytes(value);
                return this;
            }

            /**
             * Field 5 on the wire. Like the other strings, it reads "" until something is set or
             * parsed.
             */
            public final String getRetMessageSub() {
                return ((BoothQueryRes) this.instance).getRetMessageSub();
            }

            public final ByteString getRetMessageSubBytes() {
                return ((BoothQueryRes) this.instance).getRetMessageSubBytes();
            }

            public final Builder setRetMessageSub(String value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetMessageSub(value);
                return this;
            }

            public final Builder clearRetMessageSub() {
                copyOnWrite();
                ((BoothQueryRes) this.instance).clearRetMessageSub();
                return this;
            }

            public final Builder setRetMessageSubBytes(ByteString value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setRetMessageSubBytes(value);
                return this;
            }

            /**
             * boothContent is field 6 and uses the same UTF-8 and null rules as the other strings.
             * An empty value is never written.
             */
            public final String getBoothContent() {
                return ((BoothQueryRes) this.instance).getBoothContent();
            }

            public final ByteString getBoothContentBytes() {
                return ((BoothQueryRes) this.instance).getBoothContentBytes();
            }

            public final Builder setBoothContent(String value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setBoothContent(value);
                return this;
            }

            public final Builder clearBoothContent() {
                copyOnWrite();
                ((BoothQueryRes) this.instance).clearBoothContent();
                return this;
            }

            /**
             * The UTF-8 check runs before decoding. The string is assigned only after the whole
             * ByteString validates.
             */
            public final Builder setBoothContentBytes(ByteString value) {
                copyOnWrite();
                ((BoothQueryRes) this.instance).setBoothContentBytes(value);
                return this;
            }
        }

        static {
            // makeImmutable freezes the shared default instance, which every parse and every
            // newBuilder starts from.
            DEFAULT_INSTANCE = new BoothQueryRes();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Strings start as "" rather than null, so the isEmpty checks in writeTo,
         * getSerializedSize and VISIT never meet null.
         */
        private BoothQueryRes() {
            this.retCode_ = "";
            this.retMessage_ = "";
            this.retCodeSub_ = "";
            this.retMessageSub_ = "";
            this.boothContent_ = "";
        }

        /**
         * Returns the stored flag. It is true only after setSuccess(true) or after parsing a tag 8
         * whose varint is non-zero.
         */
        public final boolean getSuccess() {
            return this.success_;
        }

        /**
         * This is private and is reached only through the Builder after copyOnWrite. The shared
         * default instance and built messages are therefore never mutated.
         */
        private void setSuccess(boolean value) {
            this.success_ = value;
        }

        /**
         * false equals the default, so writeTo skips field 1 afterwards.
         */
        private void clearSuccess() {
            this.success_ = false;
        }

        /**
         * The String is returned directly. The field is stored only as a String, and this read
         * does no encoding.
         */
        public final String getRetCode() {
            return this.retCode_;
        }

        public final ByteString getRetCodeBytes() {
            // A new ByteString is encoded on every call; the field itself is stored only as a
            // String.
            return ByteString.copyFromUtf8(this.retCode_);
        }

        private void setRetCode(String value) {
            // Null is rejected. Use the clear method instead, which stores "".
            if (value == null) {
                throw new NullPointerException();
            }
            this.retCode_ = value;
        }

        private void clearRetCode() {
            // The default instance holds "", so clearing is the same as setting "". The field is
            // then left out of the wire form.
            this.retCode_ = getDefaultInstance().getRetCode();
        }

        private void setRetCodeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected with IllegalArgumentException before
            // decoding. The stored String therefore never comes from a lossy decode.
            checkByteStringIsUtf8(value);
            this.retCode_ = value.toStringUtf8();
        }

        /**
         * Never null. An empty result means the sender left field 3 out or wrote it empty.
         */
        public final String getRetMessage() {
            return this.retMessage_;
        }

        public final ByteString getRetMessageBytes() {
            return ByteString.copyFromUtf8(this.retMessage_);
        }

        /**
         * Same null rule as setRetCode. The NullPointerException is thrown before assignment, so
         * the old value stays.
         */
        private void setRetMessage(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.retMessage_ = value;
        }

        /**
         * Copies "" from the default instance, the same value the constructor sets.
         */
        private void clearRetMessage() {
            this.retMessage_ = getDefaultInstance().getRetMessage();
        }

        /**
         * A null value throws first. The UTF-8 check then throws IllegalArgumentException for
         * malformed bytes, and only a valid sequence is decoded and stored.
         */
        private void setRetMessageBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.retMessage_ = value.toStringUtf8();
        }

        /**
         * Never null. The value is "" until field 4 is set or parsed.
         */
        public final String getRetCodeSub() {
            return this.retCodeSub_;
        }

        public final ByteString getRetCodeSubBytes() {
            return ByteString.copyFromUtf8(this.retCodeSub_);
        }

        /**
         * Same null rule as the other string setters.
         */
        private void setRetCodeSub(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.retCodeSub_ = value;
        }

        /**
         * Restores "", so field 4 is dropped from the wire form.
         */
        private void clearRetCodeSub() {
            this.retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        /**
         * The null and UTF-8 checks both run before the assignment, so a failing call leaves
         * retCodeSub_ unchanged.
         */
        private void setRetCodeSubBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.retCodeSub_ = value.toStringUtf8();
        }

        /**
         * Never null. The value is "" until field 5 is set or parsed.
         */
        public final String getRetMessageSub() {
            return this.retMessageSub_;
        }

        public final ByteString getRetMessageSubBytes() {
            return ByteString.copyFromUtf8(this.retMessageSub_);
        }

        private void setRetMessageSub(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.retMessageSub_ = value;
        }

        /**
         * Restores "", so field 5 is dropped from the wire form.
         */
        private void clearRetMessageSub() {
            this.retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        private void setRetMessageSubBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.retMessageSub_ = value.toStringUtf8();
        }

        /**
         * Never null. An empty value means field 6 was absent or empty.
         */
        public final String getBoothContent() {
            return this.boothContent_;
        }

        public final ByteString getBoothContentBytes() {
            return ByteString.copyFromUtf8(this.boothContent_);
        }

        private void setBoothContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.boothContent_ = value;
        }

        /**
         * Restores "", so field 6 is dropped from the wire form.
         */
        private void clearBoothContent() {
            this.boothContent_ = getDefaultInstance().getBoothContent();
        }

        private void setBoothContentBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.boothContent_ = value.toStringUtf8();
        }

        /**
         * A field still at its default (false or "") is not written at all, so a reader cannot
         * tell an empty string from an unset one. Fields go out in ascending field number,
         * followed by any unknown fields kept from parsing.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            // writeBool(1, true) emits tag 8 followed by the value byte 1, which is the two bytes
            // counted in getSerializedSize.
            if (this.success_) {
                output.writeBool(1, this.success_);
            }
            if (!this.retCode_.isEmpty()) {
                output.writeString(2, getRetCode());
            }
            if (!this.retMessage_.isEmpty()) {
                output.writeString(3, getRetMessage());
            }
            if (!this.retCodeSub_.isEmpty()) {
                output.writeString(4, getRetCodeSub());
            }
            if (!this.retMessageSub_.isEmpty()) {
                output.writeString(5, getRetMessageSub());
            }
            if (!this.boothContent_.isEmpty()) {
                output.writeString(6, getBoothContent());
            }
            // Bytes kept by parseUnknownField during parsing are written back last. A response
            // parsed and re-serialized therefore keeps fields this class does not know about,
            // though after the known ones.
            this.unknownFields.writeTo(output);
        }

        /**
         * The result is cached in memoizedSerializedSize, where -1 means not yet computed. The
         * cache stays valid because fields change only through the Builder. The Builder copies
         * first, and the new copy starts at -1.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // This must skip exactly the fields writeTo skips, or the size would not match the
            // bytes written. Example: success true costs computeBoolSize(1, true) = 2 bytes, one
            // tag byte and one value byte. retCode "abc" costs 1 tag + 1 length + 3 = 5 bytes.
            if (this.success_) {
                size = 0 + CodedOutputStream.computeBoolSize(1, this.success_);
            }
            if (!this.retCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getRetCode());
            }
            if (!this.retMessage_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getRetMessage());
            }
            if (!this.retCodeSub_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getRetCodeSub());
            }
            if (!this.retMessageSub_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getRetMessageSub());
            }
            if (!this.boothContent_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getBoothContent());
            }
            // Unknown-field bytes are counted too, so the total matches what writeTo writes,
            // including bytes from tags that MERGE_FROM_STREAM did not recognise.
            size += this.unknownFields.getSerializedSize();
            // The size is cached only after every field is counted. A later call returns it at
            // once until a Builder copy starts again at -1.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload fills a new message through MERGE_FROM_STREAM, starting from
         * DEFAULT_INSTANCE.
         */
        public static BoothQueryRes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // The whole ByteString is taken as one message with no length prefix. Malformed bytes,
            // such as invalid UTF-8 in a string field or a truncated field, surface as
            // InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is passed on to the parse. MERGE_FROM_STREAM rejects a null registry with
         * NullPointerException even though no field uses extensions.
         */
        public static BoothQueryRes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The array is read from start to end as a single message. Trailing bytes would be read as
         * further tags, not ignored.
         */
        public static BoothQueryRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothQueryRes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message. A stream carrying several messages needs
         * parseDelimitedFrom, which reads a length prefix first.
         */
        public static BoothQueryRes parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothQueryRes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The input must start with a varint length, followed by exactly that many message bytes.
         */
        public static BoothQueryRes parseDelimitedFrom(InputStream input) throws IOException {
            return (BoothQueryRes) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothQueryRes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothQueryRes) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parsing stops at tag 0, meaning end of input or the current limit of the
         * CodedInputStream, or at an end-group tag.
         */
        public static BoothQueryRes parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothQueryRes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The buffer's remaining bytes are parsed as one message, with the same error rules as the
         * byte array form.
         */
        public static BoothQueryRes parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothQueryRes parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The new Builder wraps DEFAULT_INSTANCE until its first setter copies it, so an untouched
         * builder builds a response with all defaults.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The Builder starts with the prototype's field values. Later builder calls do not change
         * the prototype.
         */
        public static Builder newBuilder(BoothQueryRes prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Single dispatch point the protobuf lite runtime calls for creating, freezing, merging,
         * parsing and fetching the parser. Each MethodToInvoke case returns the object that the
         * runtime expects for it.
         */
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                // This returns a fresh instance with every field at its default, used as the
                // target for copies and parsing.
                case NEW_MUTABLE_INSTANCE:
                    return new BoothQueryRes();
                // There are no required fields, so every instance counts as initialized. The
                // non-null return signals that.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // There are no repeated or nested message fields to freeze, so nothing else needs
                // doing.
                case MAKE_IMMUTABLE:
                    return null;
                // The Builder constructor wraps DEFAULT_INSTANCE. Copying happens lazily on the
                // first change.
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    // arg0 is the visitor and arg1 the other response. The visitor decides each
                    // field from the two presence flags and two values passed to it.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    BoothQueryRes other = (BoothQueryRes) arg1;
                    // Each value is marked present only in its non-default state: success only
                    // when true, strings only when non-empty. When merging, a present value in
                    // other replaces this one. An absent value in other leaves this one unchanged,
                    // so an empty string or false never overwrites.
                    this.success_ = visitor.visitBoolean(this.success_, this.success_, other.success_, other.success_);
                    this.retCode_ = visitor.visitString(!this.retCode_.isEmpty(), this.retCode_, !other.retCode_.isEmpty(), other.retCode_);
                    this.retMessage_ = visitor.visitString(!this.retMessage_.isEmpty(), this.retMessage_, !other.retMessage_.isEmpty(), other.retMessage_);
                    this.retCodeSub_ = visitor.visitString(!this.retCodeSub_.isEmpty(), this.retCodeSub_, !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    this.retMessageSub_ = visitor.visitString(!this.retMessageSub_.isEmpty(), this.retMessageSub_, !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    this.boothContent_ = visitor.visitString(!this.boothContent_.isEmpty(), this.boothContent_, !other.boothContent_.isEmpty(), other.boothContent_);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    // The merged result is this instance itself, whose fields were just
                    // reassigned.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input to read and arg1 the extension registry.
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry must be non-null even though no field here uses extensions.
                    if ((ExtensionRegistryLite) arg1 == null) {
                        throw new NullPointerException();
                    }
                    // Parsing merges into the fields already held. A field whose tag never appears
                    // keeps its current value, so a fresh instance keeps its defaults.
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input. Any other tag packs the field
                            // number and wire type as (field << 3) | type.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 8 = (1 << 3) | 0, meaning field 1 with the varint wire type: the
                                // success bool.
                                case 8:
                                    // readBool treats any non-zero varint as true. A false on the
                                    // wire sets the field back to false, which writeTo then omits.
                                    this.success_ = input.readBool();
                                    break;
                                // 18 = (2 << 3) | 2, meaning field 2 as a length-delimited string.
                                // 26, 34, 42 and 50 are fields 3 to 6 the same way. A known field
                                // number that arrives with another wire type falls to default and
                                // is kept as an unknown field.
                                case 18:
                                    // readStringRequireUtf8 throws on invalid UTF-8, so these
                                    // fields never hold undecodable bytes. If a tag repeats, the
                                    // later value overwrites the earlier one.
                                    this.retCode_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.retMessage_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.retCodeSub_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.retMessageSub_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.boothContent_ = input.readStringRequireUtf8();
                                    break;
                                // Unrecognised tags are stored in unknownFields, so writeTo emits
                                // them again. parseUnknownField returns false on an end-group tag,
                                // which ends this message.
                                default:
                                    // parseUnknownField keeps the tag and its payload in
                                    // unknownFields and returns true for ordinary unknown fields,
                                    // so the loop continues.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so a parse error
                            // leaves wrapped in a RuntimeException. It carries the partly filled
                            // message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is first turned into
                            // InvalidProtocolBufferException, so callers unwrap a single exception
                            // type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through: merging returns the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // This is double-checked locking. PARSER is volatile, so a thread that reads
                    // it as non-null also sees a fully built parser.
                    if (PARSER == null) {
                        synchronized (BoothQueryRes.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<BoothQueryRes>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // The answer is always 1, meaning initialized, and SET is ignored. Both follow
                // from having no required fields.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                // Any MethodToInvoke value not listed above throws UnsupportedOperationException
                // instead of returning a wrong type.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Shared frozen instance with false and "" in every field. The clear methods read their
         * reset values from it.
         */
        public static BoothQueryRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same lazily created parser as GET_PARSER.
         */
        public static Parser<BoothQueryRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so callers can read fields
     * from either one.
     */
    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface BoothQueryResOrBuilder extends MessageLiteOrBuilder {
        /**
         * Each String getter is paired with a Bytes getter that returns the same value encoded as
         * UTF-8.
         */
        String getBoothContent();

        ByteString getBoothContentBytes();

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
     * Request message with two string fields, boothToken as field 1 and bizTid as field 2. It
     * follows the same default-instance, Builder and parse structure as the response.
     */
    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class BoothQueryReq extends GeneratedMessageLite<BoothQueryReq, BoothQueryReq.Builder> implements BoothQueryReqOrBuilder {
        /**
         * These numbers set the parse tags 10 and 18, which are (1 << 3) | 2 and (2 << 3) | 2, and
         * the literal numbers used in writeTo.
         */
        public static final int BIZTID_FIELD_NUMBER = 2;
        public static final int BOOTHTOKEN_FIELD_NUMBER = 1;
        /**
         * Frozen in the static block and shared by every builder, parse and clear call for
         * requests.
         */
        private static final BoothQueryReq DEFAULT_INSTANCE;
        /**
         * Created once by GET_PARSER. It is volatile for the unlocked null check.
         */
        private static volatile Parser<BoothQueryReq> PARSER = null;
        /**
         * Both strings start as "" and never become null, so the isEmpty checks in writeTo,
         * getSerializedSize and VISIT are always safe to call.
         */
        private String bizTid_;
        private String boothToken_;

        /**
         * Mutable front for building a request. Changes copy the wrapped instance first, and then
         * the private setters of BoothQueryReq run on the copy.
         */
        @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<BoothQueryReq, Builder> implements BoothQueryReqOrBuilder {
            /**
             * The Builder starts from the frozen default. The first setter call copies it before
             * any field is changed.
             */
            private Builder() {
                super(BoothQueryReq.DEFAULT_INSTANCE);
            }

            /**
             * Reads the wrapped instance directly. The value is "" when no token has been set.
             */
            public final String getBoothToken() {
                return ((BoothQueryReq) this.instance).getBoothToken();
            }

            public final ByteString getBoothTokenBytes() {
                return ((BoothQueryReq) this.instance).getBoothTokenBytes();
            }

            /**
             * copyOnWrite runs first, so a null value throws only after the copy is made, and the
             * existing token is kept.
             */
            public final Builder setBoothToken(String value) {
                copyOnWrite();
                ((BoothQueryReq) this.instance).setBoothToken(value);
                return this;
            }

            /**
             * Restores "", so field 1 is omitted when the request is serialized.
             */
            public final Builder clearBoothToken() {
                copyOnWrite();
                ((BoothQueryReq) this.instance).clearBoothToken();
                return this;
            }

            /**
             * Malformed UTF-8 is rejected before decoding, so the builder's token stays as it was.
             */
            public final Builder setBoothTokenBytes(ByteString value) {
                copyOnWrite();
                ((BoothQueryReq) this.instance).setBoothTokenBytes(value);
                return this;
            }

            public final String getBizTid() {
                return ((BoothQueryReq) this.instance).getBizTid();
            }

            public final ByteString getBizTidBytes() {
                return ((BoothQueryReq) this.instance).getBizTidBytes();
            }

            /**
             * Null is rejected after the copy, and bizTid_ keeps its old value.
             */
            public final Builder setBizTid(String value) {
                copyOnWrite();
                ((BoothQueryReq) this.instance).setBizTid(value);
                return this;
            }

            /**
             * Restores "", so field 2 is omitted from the wire form.
             */
            public final Builder clearBizTid() {
                copyOnWrite();
                ((BoothQueryReq) this.instance).clearBizTid();
                return this;
            }

            /**
             * The same UTF-8 check as setBoothTokenBytes applies before the value is stored.
             */
            public final Builder setBizTidBytes(ByteString value) {
                copyOnWrite();
                ((BoothQueryReq) this.instance).setBizTidBytes(value);
                return this;
            }
        }

        static {
            // makeImmutable must run before the default is handed out, since builders and parsers
            // all start from this instance.
            DEFAULT_INSTANCE = new BoothQueryReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Both strings start as "" so that every presence check can call isEmpty without a null
         * check.
         */
        private BoothQueryReq() {
            this.boothToken_ = "";
            this.bizTid_ = "";
        }

        /**
         * Returns "" when the token was never set or parsed.
         */
        public final String getBoothToken() {
            return this.boothToken_;
        }

        /**
         * A new ByteString is built on each call from the stored String.
         */
        public final ByteString getBoothTokenBytes() {
            return ByteString.copyFromUtf8(this.boothToken_);
        }

        /**
         * Reached only through the Builder after its copy. A null value throws before assignment.
         */
        private void setBoothToken(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.boothToken_ = value;
        }

        /**
         * Copies "" from the default instance.
         */
        private void clearBoothToken() {
            this.boothToken_ = getDefaultInstance().getBoothToken();
        }

        /**
         * The null check runs first, then the UTF-8 check, and only then the decode and
         * assignment.
         */
        private void setBoothTokenBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.boothToken_ = value.toStringUtf8();
        }

        /**
         * Returns "" when field 2 was absent or empty.
         */
        public final String getBizTid() {
            return this.bizTid_;
        }

        public final ByteString getBizTidBytes() {
            return ByteString.copyFromUtf8(this.bizTid_);
        }

        /**
         * A null value throws NullPointerException and leaves the field untouched.
         */
        private void setBizTid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.bizTid_ = value;
        }

        /**
         * Restores "", which drops field 2 from the wire form.
         */
        private void clearBizTid() {
            this.bizTid_ = getDefaultInstance().getBizTid();
        }

        /**
         * Both checks run before assignment, so a failing call leaves bizTid_ unchanged.
         */
        private void setBizTidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.bizTid_ = value.toStringUtf8();
        }

        /**
         * Fields go out in ascending number, boothToken and then bizTid, followed by any unknown
         * fields kept from parsing.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            // A field set to "" is skipped, so a request with both fields empty writes only its
            // unknown fields, if any.
            if (!this.boothToken_.isEmpty()) {
                output.writeString(1, getBoothToken());
            }
            if (!this.bizTid_.isEmpty()) {
                output.writeString(2, getBizTid());
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * The size is cached in memoizedSerializedSize, where -1 means not yet computed. It stays
         * valid because only a Builder's fresh copy can change fields.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Uses the same skip rule as writeTo. Example: boothToken "t1" costs 1 tag + 1 length
            // + 2 = 4 bytes.
            if (!this.boothToken_.isEmpty()) {
                size = 0 + CodedOutputStream.computeStringSize(1, getBoothToken());
            }
            if (!this.bizTid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getBizTid());
            }
            // Unknown-field bytes are added so that the size matches writeTo exactly.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fills a fresh request through MERGE_FROM_STREAM. Invalid UTF-8 in either field makes the
         * parse fail with InvalidProtocolBufferException.
         */
        public static BoothQueryReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * MERGE_FROM_STREAM rejects a null registry with NullPointerException.
         */
        public static BoothQueryReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BoothQueryReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothQueryReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The whole remaining stream is read as one request, with no length prefix.
         */
        public static BoothQueryReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothQueryReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length first and then exactly that many bytes. This suits streams that
         * carry several requests back to back.
         */
        public static BoothQueryReq parseDelimitedFrom(InputStream input) throws IOException {
            return (BoothQueryReq) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothQueryReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothQueryReq) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parsing ends at tag 0, meaning end of input or the current limit of the
         * CodedInputStream.
         */
        public static BoothQueryReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothQueryReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BoothQueryReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothQueryReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The returned Builder wraps the default until its first change, so building it untouched
         * gives a request with both fields "".
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The prototype's values are copied into the Builder. Later setter calls leave the
         * prototype as it was.
         */
        public static Builder newBuilder(BoothQueryReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Runtime dispatch for the request, laid out case for case like the response's
         * dynamicMethod.
         */
        @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
        protected final java.lang.Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, java.lang.Object arg0, java.lang.Object arg1) {
            switch (method) {
                // A new instance with both strings at "" is the target for parsing and for copies.
                case NEW_MUTABLE_INSTANCE:
                    return new BoothQueryReq();
                // No field is required, so the non-null result reports the request as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Only string fields exist, so there is nothing further to freeze.
                case MAKE_IMMUTABLE:
                    return null;
                // The new Builder wraps DEFAULT_INSTANCE until its first change.
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    // arg0 is the visitor and arg1 the request whose values may be merged in.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    BoothQueryReq other = (BoothQueryReq) arg1;
                    // Same presence rule as the response: an empty boothToken or bizTid in other
                    // never overwrites a value here.
                    this.boothToken_ = visitor.visitString(!this.boothToken_.isEmpty(), this.boothToken_, !other.boothToken_.isEmpty(), other.boothToken_);
                    this.bizTid_ = visitor.visitString(!this.bizTid_.isEmpty(), this.bizTid_, !other.bizTid_.isEmpty(), other.bizTid_);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    // Returns this, now holding the merged values.
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // arg0 is the input and arg1 the registry, which must be non-null.
                    CodedInputStream input = (CodedInputStream) arg0;
                    if ((ExtensionRegistryLite) arg1 == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    // Fields already set keep their values unless their tag appears. A repeated
                    // tag leaves the last value read.
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, and case 0 below ends the
                            // loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 = (1 << 3) | 2, meaning field 1, boothToken,
                                // length-delimited. 18 is field 2, bizTid.
                                case 10:
                                    this.boothToken_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.bizTid_ = input.readStringRequireUtf8();
                                    break;
                                // Unknown tags, including field 1 or 2 sent with a
                                // non-length-delimited wire type, go into unknownFields. A false
                                // return on an end-group tag ends this request.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Same wrapping as the response parser: parse errors travel in a
                            // RuntimeException together with the partly filled request.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // An I/O failure becomes an InvalidProtocolBufferException carrying
                            // the partly filled request, wrapped in a RuntimeException because
                            // dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through: merging returns the default instance
                case GET_DEFAULT_INSTANCE:
                    // Also reached by fall-through after a finished merge, which returns the
                    // default instance.
                    return DEFAULT_INSTANCE;
                // Double-checked locking on the class, so at most one parser is ever stored, even
                // under concurrent first calls.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (BoothQueryReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<BoothQueryReq>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Always 1, meaning initialized. Setting it is ignored, since the request has no
                // required fields.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                // Any other MethodToInvoke value throws UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Shared frozen request with both fields "". The clear methods copy their values from it.
         */
        public static BoothQueryReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same lazily created parser as GET_PARSER.
         */
        public static Parser<BoothQueryReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both the request and its Builder.
     */
    @com.alipay.mobile.framework.MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface BoothQueryReqOrBuilder extends MessageLiteOrBuilder {
        /**
         * Each String getter has a Bytes counterpart that returns the same value encoded as UTF-8.
         */
        String getBizTid();

        ByteString getBizTidBytes();

        String getBoothToken();

        ByteString getBoothTokenBytes();
    }

    /**
     * Never instantiated; the class only holds the nested types.
     */
    private BoothQuery() {
    }

    /**
     * No extensions are declared here, so there is nothing to register.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
