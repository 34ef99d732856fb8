/*
 * Defines four protocol-buffer lite message types (BoothContent, MultipleBoothRes,
 * MultipleBoothBuildReq and MultipleBoothQueryReq), each with a read-only view interface and a
 * nested Builder. Each message keeps its fields in private members: public getters read them,
 * while the private setters are reached only through the Builder, which calls copyOnWrite before
 * delegating so a message already built is not changed. writeTo and getSerializedSize walk the
 * fields in field-number order and leave out scalar fields that hold the empty string, zero or
 * false, so such values are never put on the wire. Parsing goes from the static parseFrom methods
 * into GeneratedMessageLite, which calls back into the MERGE_FROM_STREAM branch of dynamicMethod
 * to read tags one at a time. Each type builds a DEFAULT_INSTANCE in a static block and makes it
 * immutable; that instance is the prototype for builders and parsers and the source of default
 * values for the clear methods.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.util.Map;

/**
 * Outer holder for the nested message types and their view interfaces. Its private constructor
 * blocks instances, so only its static members are used.
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class MultipleBooth {
    private MultipleBooth() {}

    /**
     * Adds nothing to the registry, because none of the messages here declare extensions. Calling
     * it has no effect.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * A single booth entry made of four status strings, a content string, a token string, a space
     * code and an int loop time, numbered 1 to 8 on the wire. It is used on its own and as the
     * element type of the contentList of MultipleBoothRes, where the parser reads each entry
     * through BoothContent.parser().
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class BoothContent extends
            GeneratedMessageLite<BoothContent, BoothContent.Builder> implements
            BoothContentOrBuilder {
        /**
         * Every string field starts as the empty string rather than null, and the isEmpty checks
         * in writeTo, getSerializedSize and VISIT depend on that. loopTime_ keeps Java's default
         * of 0.
         */
        private BoothContent() {
            retCode_ = "";
            retMessage_ = "";
            retCodeSub_ = "";
            retMessageSub_ = "";
            boothContent_ = "";
            boothToken_ = "";
            spaceCode_ = "";
        }
        /**
         * The field number is 1 in this message. MultipleBoothRes gives its retCode the number 2,
         * so these constants belong to each message and are not shared between them.
         */
        public static final int RETCODE_FIELD_NUMBER = 1;
        private java.lang.String retCode_;
        public  java.lang.String getRetCode() {
            return retCode_;
        }
        /**
         * Encodes the stored String to UTF-8 on every call and returns a new ByteString each time.
         * No encoded bytes are cached.
         */
        public  com.google.protobuf.ByteString
        getRetCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCode_);
        }
        /**
         * Private, and reached only through Builder.setRetCode after copyOnWrite. Null is rejected
         * with NullPointerException before the assignment, so retCode_ is never null. An empty
         * string is accepted, but writeTo then omits field 1, so a reader cannot tell it from an
         * unset field.
         */
        private void setRetCode(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retCode_ = value;
        }
        /**
         * Restores the value held by the default instance, which is the empty string from the
         * constructor, so after clearing, writeTo leaves field 1 out.
         */
        private void clearRetCode() {

            retCode_ = getDefaultInstance().getRetCode();
        }
        /**
         * checkByteStringIsUtf8 throws before the assignment when the bytes are not valid UTF-8,
         * so on failure retCode_ keeps its previous value.
         */
        private void setRetCodeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retCode_ = value.toStringUtf8();

        }
        /**
         * retMessage_ follows the same rules as retCode_: a non-null String, empty by default,
         * carried as field 2. Its wire tag is 18, which is 2 << 3 | 2 for the length-delimited
         * wire type.
         */
        public static final int RETMESSAGE_FIELD_NUMBER = 2;
        private java.lang.String retMessage_;
        public  java.lang.String getRetMessage() {
            return retMessage_;
        }
        public  com.google.protobuf.ByteString
        getRetMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessage_);
        }
        private void setRetMessage(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retMessage_ = value;
        }
        private void clearRetMessage() {

            retMessage_ = getDefaultInstance().getRetMessage();
        }
        private void setRetMessageBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retMessage_ = value.toStringUtf8();

        }
        /**
         * Field 3, whose length-delimited tag is 26 (3 << 3 | 2). The setters and the clear method
         * behave like those of retCode_: null is rejected, and clearing restores the empty string.
         */
        public static final int RETCODESUB_FIELD_NUMBER = 3;
        private java.lang.String retCodeSub_;
        public  java.lang.String getRetCodeSub() {
            return retCodeSub_;
        }
        public  com.google.protobuf.ByteString
        getRetCodeSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCodeSub_);
        }
        private void setRetCodeSub(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retCodeSub_ = value;
        }
        private void clearRetCodeSub() {

            retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }
        private void setRetCodeSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retCodeSub_ = value.toStringUtf8();

        }
        /**
         * Field 4, with tag 34 (4 << 3 | 2). An empty value is not written by writeTo, and a merge
         * does not copy it over a non-empty one.
         */
        public static final int RETMESSAGESUB_FIELD_NUMBER = 4;
        private java.lang.String retMessageSub_;
        public  java.lang.String getRetMessageSub() {
            return retMessageSub_;
        }
        public  com.google.protobuf.ByteString
        getRetMessageSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessageSub_);
        }
        private void setRetMessageSub(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retMessageSub_ = value;
        }
        private void clearRetMessageSub() {

            retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }
        private void setRetMessageSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retMessageSub_ = value.toStringUtf8();

        }
        /**
         * Field 5, with tag 42 (5 << 3 | 2). Its content is an opaque string to this class. No
         * length or format is checked beyond UTF-8 validity in the Bytes setter and when parsing.
         */
        public static final int BOOTHCONTENT_FIELD_NUMBER = 5;
        private java.lang.String boothContent_;
        public  java.lang.String getBoothContent() {
            return boothContent_;
        }
        public  com.google.protobuf.ByteString
        getBoothContentBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(boothContent_);
        }
        private void setBoothContent(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            boothContent_ = value;
        }
        private void clearBoothContent() {

            boothContent_ = getDefaultInstance().getBoothContent();
        }
        private void setBoothContentBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            boothContent_ = value.toStringUtf8();

        }
        /**
         * Field 6, with tag 50 (6 << 3 | 2). It has the same null rejection and empty-string
         * default as the other string fields.
         */
        public static final int BOOTHTOKEN_FIELD_NUMBER = 6;
        private java.lang.String boothToken_;
        public  java.lang.String getBoothToken() {
            return boothToken_;
        }
        public  com.google.protobuf.ByteString
        getBoothTokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(boothToken_);
        }
        private void setBoothToken(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            boothToken_ = value;
        }
        private void clearBoothToken() {

            boothToken_ = getDefaultInstance().getBoothToken();
        }
        private void setBoothTokenBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            boothToken_ = value.toStringUtf8();

        }
        /**
         * Field 7, with tag 58 (7 << 3 | 2). This message has a single spaceCode. The build
         * request further down has both a single spaceCode and a repeated spaceCodeList.
         */
        public static final int SPACECODE_FIELD_NUMBER = 7;
        private java.lang.String spaceCode_;
        public  java.lang.String getSpaceCode() {
            return spaceCode_;
        }
        public  com.google.protobuf.ByteString
        getSpaceCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(spaceCode_);
        }
        private void setSpaceCode(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            spaceCode_ = value;
        }
        private void clearSpaceCode() {

            spaceCode_ = getDefaultInstance().getSpaceCode();
        }
        private void setSpaceCodeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            spaceCode_ = value.toStringUtf8();

        }
        /**
         * Field 8, stored as a plain int with no range check and sent as an int32 varint under tag
         * 64 (8 << 3 | 0). Small positive values take one byte after the tag. A negative value is
         * encoded by int32 rules as a ten-byte varint.
         */
        public static final int LOOPTIME_FIELD_NUMBER = 8;
        private int loopTime_;
        public  int getLoopTime() {
            return loopTime_;
        }
        /**
         * No null check is needed for a primitive. Setting 0 has the same wire result as clearing,
         * because writeTo skips a zero loopTime_.
         */
        private void setLoopTime(int value) {

            loopTime_ = value;
        }
        private void clearLoopTime() {

            loopTime_ = 0;
        }

        /**
         * Writes the fields in ascending field-number order, skipping each empty string and a zero
         * loopTime_. Each condition here matches one in getSerializedSize; changing one without
         * the other makes the cached size disagree with the bytes actually written.
         */
        public  void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (!retCode_.isEmpty()) {
                output.writeString(1, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                output.writeString(2, getRetMessage());
            }
            if (!retCodeSub_.isEmpty()) {
                output.writeString(3, getRetCodeSub());
            }
            if (!retMessageSub_.isEmpty()) {
                output.writeString(4, getRetMessageSub());
            }
            if (!boothContent_.isEmpty()) {
                output.writeString(5, getBoothContent());
            }
            if (!boothToken_.isEmpty()) {
                output.writeString(6, getBoothToken());
            }
            if (!spaceCode_.isEmpty()) {
                output.writeString(7, getSpaceCode());
            }
            if (loopTime_ != 0) {
                output.writeInt32(8, loopTime_);
            }
            // Unknown fields kept from parsing are written last, after all known fields, so a
            // message read and written again still carries data this type does not model.
            unknownFields.writeTo(output);
        }

        /**
         * Caches the result in memoizedSerializedSize, where -1 means not yet computed. Nothing in
         * this class resets the cache, so it stays correct only while the message is not changed
         * after its size is first taken. The Builder keeps that true by copying before each
         * change.
         */
        public  int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: with retCode_ "OK" and loopTime_ 3, computeStringSize(1, "OK") is 1 tag
            // byte + 1 length byte + 2 data bytes = 4, and computeInt32Size(8, 3) is 1 + 1 = 2.
            // With no unknown fields the result is 6.
            size = 0;
            if (!retCode_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getRetMessage());
            }
            if (!retCodeSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getRetCodeSub());
            }
            if (!retMessageSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getRetMessageSub());
            }
            if (!boothContent_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getBoothContent());
            }
            if (!boothToken_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getBoothToken());
            }
            if (!spaceCode_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getSpaceCode());
            }
            if (loopTime_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(8, loopTime_);
            }
            // Unknown fields add their own encoded length, matching what writeTo appends at the
            // end.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to GeneratedMessageLite, which creates a
         * fresh instance through NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM. The
         * cast is needed because the library returns the base message type. Malformed input
         * surfaces as InvalidProtocolBufferException.
         */
        public static BoothContent parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        /**
         * The registry is passed down to MERGE_FROM_STREAM, which throws NullPointerException for
         * a null registry. Since this message declares no extensions, the registry has no other
         * effect on the fields read.
         */
        public static BoothContent parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Parses from an immutable ByteString. The result is the same as for the byte[] and
         * ByteBuffer overloads holding the same bytes.
         */
        public static BoothContent parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static BoothContent parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Parses the whole array as one message. Trailing bytes of another message are not told
         * apart and would be read as more fields.
         */
        public static BoothContent parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static BoothContent parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as a single message. To read several messages from one
         * stream, use parseDelimitedFrom.
         */
        public static BoothContent parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BoothContent parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then parses only that many bytes, so several
         * messages can follow one another on one stream. At the end of the stream the library
         * returns null instead of a message.
         */
        public static BoothContent parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (BoothContent) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        /**
         * Delimited parse with an explicit registry. It has the same null-at-end-of-stream
         * behavior as the overload above.
         */
        public static BoothContent parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (BoothContent) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Parses from a CodedInputStream the caller already holds. Reading continues until that
         * stream reports the end of its input or its current limit.
         */
        public static BoothContent parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BoothContent parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (BoothContent) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts a builder from DEFAULT_INSTANCE, so every field begins at its default: empty
         * strings and a loopTime of 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * Returns a builder preloaded with the fields of prototype through the VISIT merge. The
         * prototype is only read, so it is left as it was.
         */
        public static Builder newBuilder(BoothContent prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * The single dispatch point through which GeneratedMessageLite asks for type-specific
         * behavior: creating instances and builders, merging, parsing, and getting the default
         * instance and the parser. A MethodToInvoke not handled in the switch falls out to the
         * UnsupportedOperationException at the end.
         */
        @Override

        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Gives parsing and copyOnWrite a fresh instance whose strings are empty and whose
                // loopTime_ is 0.
                case NEW_MUTABLE_INSTANCE: {
                    return new BoothContent();
                }
                // A non-null result reports the message as initialized. There are no required
                // fields, so nothing is checked.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There is nothing to freeze, because every field is a String or an int and
                // neither can be changed in place.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Applies the visitor field by field, passing for each side whether it holds a
                // non-default value. With the merge visitor, a non-empty string from other
                // replaces this object's value and an empty one leaves it alone, so a merge cannot
                // clear a field.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BoothContent other = (BoothContent) arg1;
                    retCode_ = visitor.visitString(
                            !retCode_.isEmpty(), retCode_,
                            !other.retCode_.isEmpty(), other.retCode_);
                    retMessage_ = visitor.visitString(
                            !retMessage_.isEmpty(), retMessage_,
                            !other.retMessage_.isEmpty(), other.retMessage_);
                    retCodeSub_ = visitor.visitString(
                            !retCodeSub_.isEmpty(), retCodeSub_,
                            !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    retMessageSub_ = visitor.visitString(
                            !retMessageSub_.isEmpty(), retMessageSub_,
                            !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    boothContent_ = visitor.visitString(
                            !boothContent_.isEmpty(), boothContent_,
                            !other.boothContent_.isEmpty(), other.boothContent_);
                    boothToken_ = visitor.visitString(
                            !boothToken_.isEmpty(), boothToken_,
                            !other.boothToken_.isEmpty(), other.boothToken_);
                    spaceCode_ = visitor.visitString(
                            !spaceCode_.isEmpty(), spaceCode_,
                            !other.spaceCode_.isEmpty(), other.spaceCode_);
                    // Example: merging with this.loopTime_ 5 and other.loopTime_ 0 keeps 5; with
                    // other.loopTime_ 7 the result is 7.
                    loopTime_ = visitor.visitInt(loopTime_ != 0, loopTime_,
                            other.loopTime_ != 0, other.loopTime_);
                    return this;
                }
                // Reads tags until readTag returns 0 at the end of input or an unknown end-group
                // tag stops the loop. Each tag is the field number shifted left three bits, ORed
                // with the wire type, so 10 is field 1 length-delimited (1 << 3 | 2) and 64 is
                // field 8 as a varint. A field that appears twice keeps the last value read.
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // This check sits before the try block, so its NullPointerException reaches
                    // the caller unwrapped instead of being turned into a RuntimeException.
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
                                // Tags not listed below go to parseUnknownField, which stores them
                                // in unknownFields so writeTo can reproduce them. It returns false
                                // on an end-group tag, and that ends the loop.
                                default: {
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // readStringRequireUtf8 rejects malformed UTF-8 with
                                    // InvalidProtocolBufferException instead of substituting
                                    // characters, which matches the checks in the Bytes setters.
                                    String s = input.readStringRequireUtf8();

                                    retCode_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    retMessage_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    retCodeSub_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    retMessageSub_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    boothContent_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    boothToken_ = s;
                                    break;
                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    spaceCode_ = s;
                                    break;
                                }
                                // Tag 64 is field 8 as a varint. readInt32 takes the low 32 bits,
                                // so a ten-byte negative encoding reads back as the same negative
                                // int.
                                case 64: {

                                    loopTime_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // A parse error is rethrown inside a RuntimeException, carrying this
                        // partly filled message through setUnfinishedMessage so the fields read so
                        // far can still be inspected.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Other IOExceptions are first wrapped into an
                        // InvalidProtocolBufferException with the same message, so both catch
                        // paths give a RuntimeException with the same cause type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // MERGE_FROM_STREAM has no return or break after its loop, so a finished parse
                // falls through into this case and returns DEFAULT_INSTANCE. The parsed values
                // stay in the fields of this object.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates one shared parser lazily with double-checked locking. Because PARSER is
                // volatile, the unsynchronized first read sees a fully built parser, and the
                // second null test inside the lock stops two threads from each creating one.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (BoothContent.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                // Returns 1, meaning initialized, because no field is required and nothing has to
                // be remembered.
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                // Nothing is cached, so a request to store the initialized state is ignored.
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * A shared, immutable, empty message. It is the prototype for builders and parsers and the
         * source of default values for the clear methods.
         */
        private static final BoothContent DEFAULT_INSTANCE;
        static {
            // Created and made immutable during class initialization, before any builder or parser
            // can reach it, so sharing it between threads and builders never exposes a change.
            DEFAULT_INSTANCE = new BoothContent();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BoothContent getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER request, and volatile for the double-checked locking
         * there.
         */
        private static volatile com.google.protobuf.Parser<BoothContent> PARSER;

        /**
         * Goes through getParserForType, which dispatches to GET_PARSER, so it returns the same
         * cached parser that the parseFrom methods use.
         */
        public static com.google.protobuf.Parser<BoothContent> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for BoothContent. Reads go straight to the held instance. Each change
         * calls copyOnWrite first, which copies the instance if build has already handed it out,
         * and then calls the private setter of the message.
         */
        @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        BoothContent, Builder> implements
                BoothContentOrBuilder {

            /**
             * Starts from DEFAULT_INSTANCE. The library makes a mutable copy before the first
             * change, so the shared default is never written.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public  java.lang.String getRetCode() {
                return instance.getRetCode();
            }
            public  com.google.protobuf.ByteString
            getRetCodeBytes() {
                return instance.getRetCodeBytes();
            }
            /**
             * copyOnWrite runs before the null check inside the message setter. setRetCode(null)
             * may therefore copy the instance and then throw NullPointerException with the value
             * unchanged.
             */
            public  Builder setRetCode(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }
            /**
             * After clearing, the instance holds the empty string, so build produces a message
             * whose field 1 is not written.
             */
            public  Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }
            /**
             * Bytes that are not valid UTF-8 make the message setter throw after copyOnWrite, and
             * the stored value is kept.
             */
            public  Builder setRetCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetCodeBytes(value);
                return this;
            }
            public  java.lang.String getRetMessage() {
                return instance.getRetMessage();
            }
            public  com.google.protobuf.ByteString
            getRetMessageBytes() {
                return instance.getRetMessageBytes();
            }
            /**
             * Sets field 2. A null value throws after copyOnWrite, the same as setRetCode.
             */
            public  Builder setRetMessage(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetMessage(value);
                return this;
            }
            public  Builder clearRetMessage() {
                copyOnWrite();
                instance.clearRetMessage();
                return this;
            }
            public  Builder setRetMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageBytes(value);
                return this;
            }
            public  java.lang.String getRetCodeSub() {
                return instance.getRetCodeSub();
            }
            public  com.google.protobuf.ByteString
            getRetCodeSubBytes() {
                return instance.getRetCodeSubBytes();
            }
            /**
             * Sets field 3. Setting the empty string has the same effect as clearRetCodeSub on the
             * wire.
             */
            public  Builder setRetCodeSub(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetCodeSub(value);
                return this;
            }
            public  Builder clearRetCodeSub() {
                copyOnWrite();
                instance.clearRetCodeSub();
                return this;
            }
            public  Builder setRetCodeSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetCodeSubBytes(value);
                return this;
            }
            public  java.lang.String getRetMessageSub() {
                return instance.getRetMessageSub();
            }
            public  com.google.protobuf.ByteString
            getRetMessageSubBytes() {
                return instance.getRetMessageSubBytes();
            }
            /**
             * Sets field 4 through copyOnWrite and then the private setter, and returns this
             * builder so calls can be chained.
             */
            public  Builder setRetMessageSub(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetMessageSub(value);
                return this;
            }
            public  Builder clearRetMessageSub() {
                copyOnWrite();
                instance.clearRetMessageSub();
                return this;
            }
            public  Builder setRetMessageSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageSubBytes(value);
                return this;
            }
            public  java.lang.String getBoothContent() {
                return instance.getBoothContent();
            }
            public  com.google.protobuf.ByteString
            getBoothContentBytes() {
                return instance.getBoothContentBytes();
            }
            /**
             * Sets field 5. Any UTF-8 string is stored as given, with no length limit.
             */
            public  Builder setBoothContent(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBoothContent(value);
                return this;
            }
            public  Builder clearBoothContent() {
                copyOnWrite();
                instance.clearBoothContent();
                return this;
            }
            public  Builder setBoothContentBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBoothContentBytes(value);
                return this;
            }
            public  java.lang.String getBoothToken() {
                return instance.getBoothToken();
            }
            public  com.google.protobuf.ByteString
            getBoothTokenBytes() {
                return instance.getBoothTokenBytes();
            }
            /**
             * Sets field 6. The token is stored and sent as given; this class does not inspect it.
             */
            public  Builder setBoothToken(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBoothToken(value);
                return this;
            }
            public  Builder clearBoothToken() {
                copyOnWrite();
                instance.clearBoothToken();
                return this;
            }
            public  Builder setBoothTokenBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBoothTokenBytes(value);
                return this;
            }
            public  java.lang.String getSpaceCode() {
                return instance.getSpaceCode();
            }
            public  com.google.protobuf.ByteString
            getSpaceCodeBytes() {
                return instance.getSpaceCodeBytes();
            }
            /**
             * Sets field 7. The BoothContent entries inside a MultipleBoothRes each carry their
             * own space code.
             */
            public  Builder setSpaceCode(
                    java.lang.String value) {
                copyOnWrite();
                instance.setSpaceCode(value);
                return this;
            }
            public  Builder clearSpaceCode() {
                copyOnWrite();
                instance.clearSpaceCode();
                return this;
            }
            public  Builder setSpaceCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSpaceCodeBytes(value);
                return this;
            }
            public  int getLoopTime() {
                return instance.getLoopTime();
            }
            /**
             * Accepts any int, negatives included. The value 0 is not sent on the wire.
             */
            public  Builder setLoopTime(int value) {
                copyOnWrite();
                instance.setLoopTime(value);
                return this;
            }
            /**
             * Resets loopTime to 0, which writeTo then omits.
             */
            public  Builder clearLoopTime() {
                copyOnWrite();
                instance.clearLoopTime();
                return this;
            }


        }

    }

    /**
     * Read-only view shared by BoothContent and its Builder, so code that only reads can accept
     * either one. Each String getter has a Bytes twin that returns the UTF-8 encoding.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface BoothContentOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        public   String getRetCode();
        public   com.google.protobuf.ByteString
        getRetCodeBytes();

        public   String getRetMessage();
        public   com.google.protobuf.ByteString
        getRetMessageBytes();

        public   String getRetCodeSub();
        public   com.google.protobuf.ByteString
        getRetCodeSubBytes();

        public   String getRetMessageSub();
        public   com.google.protobuf.ByteString
        getRetMessageSubBytes();

        public   String getBoothContent();
        public   com.google.protobuf.ByteString
        getBoothContentBytes();

        public   String getBoothToken();
        public   com.google.protobuf.ByteString
        getBoothTokenBytes();

        public   String getSpaceCode();
        public   com.google.protobuf.ByteString
        getSpaceCodeBytes();

        /**
         * Returns 0 both when the field was never set and when it was sent as 0; the two cases
         * cannot be told apart.
         */
        public   int getLoopTime();
    }

    /**
     * A response carrying a success flag, four status strings and a repeated list of BoothContent
     * entries under field 6. The list is a ProtobufList that may be shared or frozen, so each
     * write path makes a mutable copy first.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class MultipleBoothRes extends
            GeneratedMessageLite<MultipleBoothRes, MultipleBoothRes.Builder> implements
            MultipleBoothResOrBuilder {
        /**
         * contentList_ starts as the shared empty list from emptyProtobufList, which cannot be
         * changed, so the first add goes through a copy. success_ keeps Java's default of false.
         */
        private MultipleBoothRes() {
            retCode_ = "";
            retMessage_ = "";
            retCodeSub_ = "";
            retMessageSub_ = "";
            contentList_ = emptyProtobufList();
        }
        private int bitField0_;
        /**
         * Field 1 is a varint bool. false is the default and is not written, so a response with
         * success false carries no field 1.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;
        private boolean success_;
        public  boolean getSuccess() {
            return success_;
        }
        /**
         * Private, reached through Builder.setSuccess. Setting false has the same wire result as
         * clearSuccess.
         */
        private void setSuccess(boolean value) {

            success_ = value;
        }
        private void clearSuccess() {

            success_ = false;
        }
        /**
         * Numbered 2 here, one higher than the retCode of BoothContent, so the tags differ between
         * the two types: 18 here and 10 there.
         */
        public static final int RETCODE_FIELD_NUMBER = 2;
        private java.lang.String retCode_;
        public  java.lang.String getRetCode() {
            return retCode_;
        }
        public  com.google.protobuf.ByteString
        getRetCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCode_);
        }
        private void setRetCode(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retCode_ = value;
        }
        private void clearRetCode() {

            retCode_ = getDefaultInstance().getRetCode();
        }
        private void setRetCodeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retCode_ = value.toStringUtf8();

        }
        /**
         * Field 3, with tag 26. It is a non-null String with an empty default, following the same
         * rules as retCode_.
         */
        public static final int RETMESSAGE_FIELD_NUMBER = 3;
        private java.lang.String retMessage_;
        public  java.lang.String getRetMessage() {
            return retMessage_;
        }
        public  com.google.protobuf.ByteString
        getRetMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessage_);
        }
        private void setRetMessage(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retMessage_ = value;
        }
        private void clearRetMessage() {

            retMessage_ = getDefaultInstance().getRetMessage();
        }
        private void setRetMessageBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retMessage_ = value.toStringUtf8();

        }
        /**
         * Field 4, with tag 34. An empty value is omitted by writeTo and does not overwrite a
         * non-empty value during a merge.
         */
        public static final int RETCODESUB_FIELD_NUMBER = 4;
        private java.lang.String retCodeSub_;
        public  java.lang.String getRetCodeSub() {
            return retCodeSub_;
        }
        public  com.google.protobuf.ByteString
        getRetCodeSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCodeSub_);
        }
        private void setRetCodeSub(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retCodeSub_ = value;
        }
        private void clearRetCodeSub() {

            retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }
        private void setRetCodeSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retCodeSub_ = value.toStringUtf8();

        }
        /**
         * Field 5, with tag 42 (5 << 3 | 2). The setters reject null, and the Bytes setter also
         * rejects invalid UTF-8.
         */
        public static final int RETMESSAGESUB_FIELD_NUMBER = 5;
        private java.lang.String retMessageSub_;
        public  java.lang.String getRetMessageSub() {
            return retMessageSub_;
        }
        public  com.google.protobuf.ByteString
        getRetMessageSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessageSub_);
        }
        private void setRetMessageSub(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retMessageSub_ = value;
        }
        private void clearRetMessageSub() {

            retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }
        private void setRetMessageSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retMessageSub_ = value.toStringUtf8();

        }
        /**
         * Repeated BoothContent entries kept in insertion order. writeTo emits each one as its own
         * field-6 record in that same order.
         */
        public static final int CONTENTLIST_FIELD_NUMBER = 6;
        private com.google.protobuf.Internal.ProtobufList<BoothContent> contentList_;
        /**
         * Returns the field itself, not a copy. On a parsed or built message MAKE_IMMUTABLE has
         * frozen it, so changes through the returned list throw.
         */
        public  java.util.List<BoothContent> getContentListList() {
            return contentList_;
        }
        /**
         * The same list object, typed as read-only views of its entries.
         */
        public  java.util.List<? extends BoothContentOrBuilder>
        getContentListOrBuilderList() {
            return contentList_;
        }
        public  int getContentListCount() {
            return contentList_.size();
        }
        /**
         * Indexes into the list and throws IndexOutOfBoundsException outside 0 to size - 1.
         */
        public  BoothContent getContentList(int index) {
            return contentList_.get(index);
        }
        public  BoothContentOrBuilder getContentListOrBuilder(
                int index) {
            return contentList_.get(index);
        }
        /**
         * Replaces a shared or frozen list with a mutable copy before the first write. Later
         * writes find the list already modifiable and reuse it. Without this step, add or set on
         * the shared empty list or on a frozen list would throw.
         */
        private void ensureContentListIsMutable() {
            if (!contentList_.isModifiable()) {
                contentList_ =
                        GeneratedMessageLite.mutableCopy(contentList_);
            }
        }
        /**
         * Null is rejected before any copy is made. index must name an existing position; the
         * entry there is replaced, not shifted.
         */
        private void setContentList(
                int index, BoothContent value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContentListIsMutable();
            contentList_.set(index, value);
        }
        /**
         * build() is called once, here, so later changes to builderForValue do not reach the
         * stored entry. A null builder fails with NullPointerException at build().
         */
        private void setContentList(
                int index, BoothContent.Builder builderForValue) {
            ensureContentListIsMutable();
            contentList_.set(index, builderForValue.build());
        }
        /**
         * Appends at the end after the null check. The entry is stored by reference, and it cannot
         * be changed because BoothContent has no public setters.
         */
        private void addContentList(BoothContent value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContentListIsMutable();
            contentList_.add(value);
        }
        /**
         * Inserts at index and shifts the later entries up by one. index may range from 0 to size;
         * index equal to size appends.
         */
        private void addContentList(
                int index, BoothContent value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContentListIsMutable();
            contentList_.add(index, value);
        }
        /**
         * Builds the entry at call time and appends it. Later changes to the passed builder are
         * not seen.
         */
        private void addContentList(
                BoothContent.Builder builderForValue) {
            ensureContentListIsMutable();
            contentList_.add(builderForValue.build());
        }
        /**
         * Builds the entry at call time and inserts it at index, shifting the later entries.
         */
        private void addContentList(
                int index, BoothContent.Builder builderForValue) {
            ensureContentListIsMutable();
            contentList_.add(index, builderForValue.build());
        }
        /**
         * Makes the list mutable, then appends each value from values in iteration order through
         * AbstractMessageLite.addAll.
         */
        private void addAllContentList(
                Iterable<? extends BoothContent> values) {
            ensureContentListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, contentList_);
        }
        /**
         * Swaps in the shared empty list instead of clearing in place. That needs no copy and
         * drops the reference to the old entries.
         */
        private void clearContentList() {
            contentList_ = emptyProtobufList();
        }
        /**
         * Removes the entry at index and shifts the later entries down. The list is copied first
         * if it is frozen.
         */
        private void removeContentList(int index) {
            ensureContentListIsMutable();
            contentList_.remove(index);
        }

        /**
         * Each list element is written as a length-delimited field 6 with tag 50, one record per
         * entry, even when the entry itself serializes to zero bytes. An empty list writes
         * nothing.
         */
        public  void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (success_ != false) {
                output.writeBool(1, success_);
            }
            if (!retCode_.isEmpty()) {
                output.writeString(2, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                output.writeString(3, getRetMessage());
            }
            if (!retCodeSub_.isEmpty()) {
                output.writeString(4, getRetCodeSub());
            }
            if (!retMessageSub_.isEmpty()) {
                output.writeString(5, getRetMessageSub());
            }
            for (int i = 0; i < contentList_.size(); i++) {
                output.writeMessage(6, contentList_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: success_ true costs computeBoolSize(1, true) = 1 tag byte + 1 value byte = 2.
         * One entry whose own size is 4 costs 1 tag byte + 1 length byte + 4 = 6, so the total is
         * 8 with no unknown fields.
         */
        public  int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (success_ != false) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(1, success_);
            }
            if (!retCode_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getRetMessage());
            }
            if (!retCodeSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getRetCodeSub());
            }
            if (!retMessageSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getRetMessageSub());
            }
            // computeMessageSize asks each entry for its own getSerializedSize, so the cached size
            // of every entry is also filled in here.
            for (int i = 0; i < contentList_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(6, contentList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same parse path as the BoothContent overloads. The nested entries are parsed with
         * BoothContent.parser() inside MERGE_FROM_STREAM.
         */
        public static MultipleBoothRes parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothRes parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothRes parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothRes parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothRes parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothRes parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothRes parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothRes parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads one length-prefixed response from a stream that may hold several. It returns null
         * at the end of the stream.
         */
        public static MultipleBoothRes parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (MultipleBoothRes) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothRes parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothRes) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MultipleBoothRes parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothRes parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothRes) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder starting from an empty response: success false, empty strings and no entries.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * Copies the fields of prototype into a new builder through the merge visitor, so the
         * content list of prototype is appended to an empty one.
         */
        public static Builder newBuilder(MultipleBoothRes prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Dispatch point for the library, like the one in BoothContent, with extra handling for
         * the repeated list in MAKE_IMMUTABLE, VISIT and parsing.
         */
        @Override

        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MultipleBoothRes();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes contentList_. Later writes on this instance go through
                    // ensureContentListIsMutable or the parse branch, and both copy before
                    // writing.
                    contentList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MultipleBoothRes other = (MultipleBoothRes) arg1;
                    // With the merge visitor, true from other sets success_ to true. false from
                    // other leaves this value alone, so a merge cannot turn true back to false.
                    success_ = visitor.visitBoolean(
                            success_ != false, success_,
                            other.success_ != false, other.success_);
                    retCode_ = visitor.visitString(
                            !retCode_.isEmpty(), retCode_,
                            !other.retCode_.isEmpty(), other.retCode_);
                    retMessage_ = visitor.visitString(
                            !retMessage_.isEmpty(), retMessage_,
                            !other.retMessage_.isEmpty(), other.retMessage_);
                    retCodeSub_ = visitor.visitString(
                            !retCodeSub_.isEmpty(), retCodeSub_,
                            !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    retMessageSub_ = visitor.visitString(
                            !retMessageSub_.isEmpty(), retMessageSub_,
                            !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    // With the merge visitor, the entries of other are appended after this
                    // object's entries, so merging two responses concatenates their content lists
                    // instead of replacing one with the other.
                    contentList_ = visitor.visitList(
                            contentList_, other.contentList_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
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
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint (1 << 3 | 0). readBool treats any
                                // non-zero varint as true.
                                case 8: {

                                    success_ = input.readBool();
                                    break;
                                }
                                // Tag 18 is field 2 here, the retCode of this response.
                                // BoothContent reads the same tag as its retMessage.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    retCode_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    retMessage_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    retCodeSub_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    retMessageSub_ = s;
                                    break;
                                }
                                case 50: {
                                    // Each field-6 record is parsed as a complete BoothContent
                                    // within its own length limit and then appended, so entries
                                    // arrive in wire order. The copy is needed because the list
                                    // starts as the shared empty list, or as the frozen list of a
                                    // merged message.
                                    if (!contentList_.isModifiable()) {
                                        contentList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(contentList_);
                                    }
                                    contentList_.add(
                                            input.readMessage(BoothContent.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // A completed parse falls through into this case from MERGE_FROM_STREAM. The
                // returned default instance is not the parsed message.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy, double-checked creation of the single shared parser for this type, guarded
                // by the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MultipleBoothRes.class) {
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

        /**
         * The immutable empty response used as prototype and for the default values of the clear
         * methods.
         */
        private static final MultipleBoothRes DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MultipleBoothRes();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MultipleBoothRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<MultipleBoothRes> PARSER;

        public static com.google.protobuf.Parser<MultipleBoothRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for MultipleBoothRes. Each change runs copyOnWrite before the private
         * setter, so a response already built keeps its fields and list.
         */
        @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MultipleBoothRes, Builder> implements
                MultipleBoothResOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public  boolean getSuccess() {
                return instance.getSuccess();
            }
            /**
             * Sets field 1. false is not written, so setSuccess(false) and clearSuccess produce
             * the same bytes.
             */
            public  Builder setSuccess(boolean value) {
                copyOnWrite();
                instance.setSuccess(value);
                return this;
            }
            public  Builder clearSuccess() {
                copyOnWrite();
                instance.clearSuccess();
                return this;
            }
            public  java.lang.String getRetCode() {
                return instance.getRetCode();
            }
            public  com.google.protobuf.ByteString
            getRetCodeBytes() {
                return instance.getRetCodeBytes();
            }
            /**
             * Sets field 2. A null value throws after copyOnWrite has run, and the field is left
             * unchanged.
             */
            public  Builder setRetCode(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }
            public  Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }
            public  Builder setRetCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetCodeBytes(value);
                return this;
            }
            public  java.lang.String getRetMessage() {
                return instance.getRetMessage();
            }
            public  com.google.protobuf.ByteString
            getRetMessageBytes() {
                return instance.getRetMessageBytes();
            }
            public  Builder setRetMessage(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetMessage(value);
                return this;
            }
            public  Builder clearRetMessage() {
                copyOnWrite();
                instance.clearRetMessage();
                return this;
            }
            public  Builder setRetMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageBytes(value);
                return this;
            }
            public  java.lang.String getRetCodeSub() {
                return instance.getRetCodeSub();
            }
            public  com.google.protobuf.ByteString
            getRetCodeSubBytes() {
                return instance.getRetCodeSubBytes();
            }
            public  Builder setRetCodeSub(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetCodeSub(value);
                return this;
            }
            public  Builder clearRetCodeSub() {
                copyOnWrite();
                instance.clearRetCodeSub();
                return this;
            }
            public  Builder setRetCodeSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetCodeSubBytes(value);
                return this;
            }
            public  java.lang.String getRetMessageSub() {
                return instance.getRetMessageSub();
            }
            public  com.google.protobuf.ByteString
            getRetMessageSubBytes() {
                return instance.getRetMessageSubBytes();
            }
            public  Builder setRetMessageSub(
                    java.lang.String value) {
                copyOnWrite();
                instance.setRetMessageSub(value);
                return this;
            }
            public  Builder clearRetMessageSub() {
                copyOnWrite();
                instance.clearRetMessageSub();
                return this;
            }
            public  Builder setRetMessageSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageSubBytes(value);
                return this;
            }
            /**
             * Wrapped as unmodifiable so a caller cannot add entries to the instance held by the
             * builder without copyOnWrite. Use the add and set methods instead.
             */
            public  java.util.List<BoothContent> getContentListList() {
                return java.util.Collections.unmodifiableList(
                        instance.getContentListList());
            }
            public  int getContentListCount() {
                return instance.getContentListCount();
            }
            public  BoothContent getContentList(int index) {
                return instance.getContentList(index);
            }
            /**
             * Replaces the entry at index. The null check happens in the message method, after
             * copyOnWrite.
             */
            public  Builder setContentList(
                    int index, BoothContent value) {
                copyOnWrite();
                instance.setContentList(index, value);
                return this;
            }
            /**
             * Calls build() on builderForValue at this point; later edits to that builder are not
             * reflected.
             */
            public  Builder setContentList(
                    int index, BoothContent.Builder builderForValue) {
                copyOnWrite();
                instance.setContentList(index, builderForValue);
                return this;
            }
            /**
             * Appends one entry. Null throws NullPointerException from the message method.
             */
            public  Builder addContentList(BoothContent value) {
                copyOnWrite();
                instance.addContentList(value);
                return this;
            }
            /**
             * Inserts at index, which may range from 0 to the current count.
             */
            public  Builder addContentList(
                    int index, BoothContent value) {
                copyOnWrite();
                instance.addContentList(index, value);
                return this;
            }
            public  Builder addContentList(
                    BoothContent.Builder builderForValue) {
                copyOnWrite();
                instance.addContentList(builderForValue);
                return this;
            }
            public  Builder addContentList(
                    int index, BoothContent.Builder builderForValue) {
                copyOnWrite();
                instance.addContentList(index, builderForValue);
                return this;
            }
            /**
             * Appends every element of values in order. The list is copied first if it is frozen.
             */
            public  Builder addAllContentList(
                    Iterable<? extends BoothContent> values) {
                copyOnWrite();
                instance.addAllContentList(values);
                return this;
            }
            /**
             * Resets to the shared empty list. The next add copies it before writing.
             */
            public  Builder clearContentList() {
                copyOnWrite();
                instance.clearContentList();
                return this;
            }
            /**
             * Removes one entry by position and shifts the later entries down.
             */
            public  Builder removeContentList(int index) {
                copyOnWrite();
                instance.removeContentList(index);
                return this;
            }


        }

    }

    /**
     * Read view shared by MultipleBoothRes and its Builder. Code that only reads the flag, the
     * strings or the entries can take either one.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface MultipleBoothResOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        public   boolean getSuccess();

        public   String getRetCode();
        public   com.google.protobuf.ByteString
        getRetCodeBytes();

        public   String getRetMessage();
        public   com.google.protobuf.ByteString
        getRetMessageBytes();

        public   String getRetCodeSub();
        public   com.google.protobuf.ByteString
        getRetCodeSubBytes();

        public   String getRetMessageSub();
        public   com.google.protobuf.ByteString
        getRetMessageSubBytes();

        public   java.util.List<BoothContent>
        getContentListList();
        public   MultipleBooth.BoothContent getContentList(int index);
        public   int getContentListCount();
    }

    /**
     * A request with nine scalar strings and a bool in fields 1 to 10, a string-to-string map
     * extInfo in field 11, and two repeated string lists in fields 12 and 13. The map is a
     * MapFieldLite that, like the lists, starts as a shared immutable empty value and is copied
     * before the first write.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class MultipleBoothBuildReq extends
            GeneratedMessageLite<MultipleBoothBuildReq, MultipleBoothBuildReq.Builder> implements
            MultipleBoothBuildReqOrBuilder {
        /**
         * extInfo_ starts as the shared empty map field, and both lists as shared empty lists, so
         * none of them can be written until copied. Every scalar string starts empty, and sync_
         * starts false.
         */
        private MultipleBoothBuildReq() {
            extInfo_ = com.google.protobuf.MapFieldLite.emptyMapField();
            spaceCode_ = "";
            ftoken_ = "";
            barcode_ = "";
            tradeNo_ = "";
            appInfo_ = "";
            merchantPlanId_ = "";
            appId_ = "";
            isvPid_ = "";
            merchantId_ = "";
            activityIdList_ = emptyProtobufList();
            spaceCodeList_ = emptyProtobufList();
        }
        private int bitField0_;
        /**
         * Field 1, with tag 10. This single spaceCode is separate from the repeated spaceCodeList
         * in field 13, and both can be set and sent together.
         */
        public static final int SPACECODE_FIELD_NUMBER = 1;
        private java.lang.String spaceCode_;
        public  java.lang.String getSpaceCode() {
            return spaceCode_;
        }
        public  com.google.protobuf.ByteString
        getSpaceCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(spaceCode_);
        }
        private void setSpaceCode(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            spaceCode_ = value;
        }
        private void clearSpaceCode() {

            spaceCode_ = getDefaultInstance().getSpaceCode();
        }
        private void setSpaceCodeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            spaceCode_ = value.toStringUtf8();

        }
        /**
         * Field 2, with tag 18 (2 << 3 | 2). It is non-null and empty by default; an empty value
         * is not written.
         */
        public static final int FTOKEN_FIELD_NUMBER = 2;
        private java.lang.String ftoken_;
        public  java.lang.String getFtoken() {
            return ftoken_;
        }
        public  com.google.protobuf.ByteString
        getFtokenBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(ftoken_);
        }
        private void setFtoken(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ftoken_ = value;
        }
        private void clearFtoken() {

            ftoken_ = getDefaultInstance().getFtoken();
        }
        private void setFtokenBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            ftoken_ = value.toStringUtf8();

        }
        /**
         * Field 3, with tag 26. The string is stored as given; no check beyond UTF-8 is made here.
         */
        public static final int BARCODE_FIELD_NUMBER = 3;
        private java.lang.String barcode_;
        public  java.lang.String getBarcode() {
            return barcode_;
        }
        public  com.google.protobuf.ByteString
        getBarcodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(barcode_);
        }
        private void setBarcode(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            barcode_ = value;
        }
        private void clearBarcode() {

            barcode_ = getDefaultInstance().getBarcode();
        }
        private void setBarcodeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            barcode_ = value.toStringUtf8();

        }
        /**
         * Field 4, with tag 34. The setters reject null, and the clear method restores the empty
         * string.
         */
        public static final int TRADENO_FIELD_NUMBER = 4;
        private java.lang.String tradeNo_;
        public  java.lang.String getTradeNo() {
            return tradeNo_;
        }
        public  com.google.protobuf.ByteString
        getTradeNoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(tradeNo_);
        }
        private void setTradeNo(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tradeNo_ = value;
        }
        private void clearTradeNo() {

            tradeNo_ = getDefaultInstance().getTradeNo();
        }
        private void setTradeNoBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            tradeNo_ = value.toStringUtf8();

        }
        /**
         * Field 5, with tag 42. The string is opaque to this class and is sent unchanged.
         */
        public static final int APPINFO_FIELD_NUMBER = 5;
        private java.lang.String appInfo_;
        public  java.lang.String getAppInfo() {
            return appInfo_;
        }
        public  com.google.protobuf.ByteString
        getAppInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appInfo_);
        }
        private void setAppInfo(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appInfo_ = value;
        }
        private void clearAppInfo() {

            appInfo_ = getDefaultInstance().getAppInfo();
        }
        private void setAppInfoBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appInfo_ = value.toStringUtf8();

        }
        /**
         * Field 6, with tag 50. Like the other string fields, it is omitted when empty.
         */
        public static final int MERCHANTPLANID_FIELD_NUMBER = 6;
        private java.lang.String merchantPlanId_;
        public  java.lang.String getMerchantPlanId() {
            return merchantPlanId_;
        }
        public  com.google.protobuf.ByteString
        getMerchantPlanIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(merchantPlanId_);
        }
        private void setMerchantPlanId(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            merchantPlanId_ = value;
        }
        private void clearMerchantPlanId() {

            merchantPlanId_ = getDefaultInstance().getMerchantPlanId();
        }
        private void setMerchantPlanIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            merchantPlanId_ = value.toStringUtf8();

        }
        /**
         * Field 7, a varint bool with tag 56 (7 << 3 | 0). false is the default and is not
         * written.
         */
        public static final int SYNC_FIELD_NUMBER = 7;
        private boolean sync_;
        public  boolean getSync() {
            return sync_;
        }
        private void setSync(boolean value) {

            sync_ = value;
        }
        private void clearSync() {

            sync_ = false;
        }
        /**
         * Field 8, with tag 66 (8 << 3 | 2).
         */
        public static final int APPID_FIELD_NUMBER = 8;
        private java.lang.String appId_;
        public  java.lang.String getAppId() {
            return appId_;
        }
        public  com.google.protobuf.ByteString
        getAppIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appId_);
        }
        private void setAppId(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appId_ = value;
        }
        private void clearAppId() {

            appId_ = getDefaultInstance().getAppId();
        }
        private void setAppIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appId_ = value.toStringUtf8();

        }
        /**
         * Field 9, with tag 74 (9 << 3 | 2). It is non-null and empty by default.
         */
        public static final int ISVPID_FIELD_NUMBER = 9;
        private java.lang.String isvPid_;
        public  java.lang.String getIsvPid() {
            return isvPid_;
        }
        public  com.google.protobuf.ByteString
        getIsvPidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(isvPid_);
        }
        private void setIsvPid(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            isvPid_ = value;
        }
        private void clearIsvPid() {

            isvPid_ = getDefaultInstance().getIsvPid();
        }
        private void setIsvPidBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            isvPid_ = value.toStringUtf8();

        }
        /**
         * Field 10, with tag 82 (10 << 3 | 2). It is the last scalar field before the map.
         */
        public static final int MERCHANTID_FIELD_NUMBER = 10;
        private java.lang.String merchantId_;
        public  java.lang.String getMerchantId() {
            return merchantId_;
        }
        public  com.google.protobuf.ByteString
        getMerchantIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(merchantId_);
        }
        private void setMerchantId(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            merchantId_ = value;
        }
        private void clearMerchantId() {

            merchantId_ = getDefaultInstance().getMerchantId();
        }
        private void setMerchantIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            merchantId_ = value.toStringUtf8();

        }
        /**
         * Field 11 holds the map. Each entry travels as its own length-delimited record with tag
         * 90 (11 << 3 | 2).
         */
        public static final int EXTINFO_FIELD_NUMBER = 11;
        /**
         * Lazy holder: the JVM initializes this nested class, and with it defaultEntry, only when
         * extInfo is first written, sized or parsed. defaultEntry describes each map entry as a
         * string key and a string value, both defaulting to the empty string.
         */
        @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        private static final class ExtInfoDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }
        private com.google.protobuf.MapFieldLite<
                String, String> extInfo_;
        /**
         * Returns the field itself. Public readers wrap it, and writers go through
         * internalGetMutableExtInfo.
         */
        private com.google.protobuf.MapFieldLite<String, String>
        internalGetExtInfo() {
            return extInfo_;
        }
        /**
         * Copies the map when it cannot be changed, whether it is the shared empty map or one
         * frozen by MAKE_IMMUTABLE, and reuses it otherwise. The Builder reaches this through
         * getMutableExtInfoMap after copyOnWrite.
         */
        private com.google.protobuf.MapFieldLite<String, String>
        internalGetMutableExtInfo() {
            if (!extInfo_.isMutable()) {
                extInfo_ = extInfo_.mutableCopy();
            }
            return extInfo_;
        }

        public  int getExtInfoCount() {
            return internalGetExtInfo().size();
        }
        /**
         * A null key throws NullPointerException instead of returning false.
         */
        public  boolean containsExtInfo(
                String key) {
            if (key == null) { throw new NullPointerException(); }
            return internalGetExtInfo().containsKey(key);
        }
        /**
         * Kept only as a deprecated alias; it returns the same unmodifiable view as getExtInfoMap.
         */
        @Deprecated
        public  java.util.Map<String, String> getExtInfo() {
            return getExtInfoMap();
        }
        /**
         * Returns an unmodifiable view over the live map. Writes through the view throw, but
         * changes to the underlying map would show through it.
         */
        public  java.util.Map<String, String> getExtInfoMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetExtInfo());
        }
        /**
         * Uses containsKey rather than a null test on get. Example: with {"a": "1"}, key "a" gives
         * "1", while key "b" with default "x" gives "x". defaultValue may be null, in which case
         * null is returned for a missing key.
         */
        public  String getExtInfoOrDefault(
                String key,
                 String defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<String, String> map =
                    internalGetExtInfo();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         * A missing key throws IllegalArgumentException with no message. A null key throws
         * NullPointerException before the lookup.
         */
        public  String getExtInfoOrThrow(
                String key) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<String, String> map =
                    internalGetExtInfo();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Private bridge used only by the Builder. It returns the mutable map, copying the map
         * first if it is frozen.
         */
        private java.util.Map<String, String>
        getMutableExtInfoMap() {
            return internalGetMutableExtInfo();
        }
        /**
         * Field 12, repeated strings with tag 98 (12 << 3 | 2). Each element is sent as its own
         * record, empty strings included.
         */
        public static final int ACTIVITYIDLIST_FIELD_NUMBER = 12;
        private com.google.protobuf.Internal.ProtobufList<String> activityIdList_;
        /**
         * Returns the list itself, not a copy. On a built or parsed message it is frozen and
         * rejects changes.
         */
        public  java.util.List<String>
        getActivityIdListList() {
            return activityIdList_;
        }
        public  int getActivityIdListCount() {
            return activityIdList_.size();
        }
        public  java.lang.String getActivityIdList(int index) {
            return activityIdList_.get(index);
        }
        /**
         * Encodes the element at index to UTF-8 anew on each call. A bad index throws
         * IndexOutOfBoundsException.
         */
        public  com.google.protobuf.ByteString
        getActivityIdListBytes(int index) {
            return com.google.protobuf.ByteString.copyFromUtf8(
                    activityIdList_.get(index));
        }
        /**
         * Copies the shared or frozen list before the first write and reuses the copy afterwards.
         */
        private void ensureActivityIdListIsMutable() {
            if (!activityIdList_.isModifiable()) {
                activityIdList_ =
                        GeneratedMessageLite.mutableCopy(activityIdList_);
            }
        }
        /**
         * Replaces the element at an existing index. Null is rejected before the list is copied.
         */
        private void setActivityIdList(
                int index, java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActivityIdListIsMutable();
            activityIdList_.set(index, value);
        }
        /**
         * Appends one string after the null check. Duplicates are kept; the list does not
         * deduplicate.
         */
        private void addActivityIdList(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActivityIdListIsMutable();
            activityIdList_.add(value);
        }
        /**
         * Copies the list if needed, then appends the values in iteration order.
         */
        private void addAllActivityIdList(
                Iterable<String> values) {
            ensureActivityIdListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, activityIdList_);
        }
        /**
         * Swaps in the shared empty list, so no copy is made just to clear.
         */
        private void clearActivityIdList() {
            activityIdList_ = emptyProtobufList();
        }
        /**
         * Validates UTF-8 before making the list mutable, so a rejected value leaves the list
         * untouched and not copied.
         */
        private void addActivityIdListBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            ensureActivityIdListIsMutable();
            activityIdList_.add(value.toStringUtf8());
        }
        /**
         * Field 13, repeated strings with tag 106 (13 << 3 | 2). It is independent of the single
         * spaceCode_ in field 1.
         */
        public static final int SPACECODELIST_FIELD_NUMBER = 13;
        private com.google.protobuf.Internal.ProtobufList<String> spaceCodeList_;
        public  java.util.List<String>
        getSpaceCodeListList() {
            return spaceCodeList_;
        }
        public  int getSpaceCodeListCount() {
            return spaceCodeList_.size();
        }
        public  java.lang.String getSpaceCodeList(int index) {
            return spaceCodeList_.get(index);
        }
        public  com.google.protobuf.ByteString
        getSpaceCodeListBytes(int index) {
            return com.google.protobuf.ByteString.copyFromUtf8(
                    spaceCodeList_.get(index));
        }
        /**
         * The same copy-before-write step as for activityIdList_, applied to spaceCodeList_.
         */
        private void ensureSpaceCodeListIsMutable() {
            if (!spaceCodeList_.isModifiable()) {
                spaceCodeList_ =
                        GeneratedMessageLite.mutableCopy(spaceCodeList_);
            }
        }
        /**
         * Replaces the element at index. The index must already exist.
         */
        private void setSpaceCodeList(
                int index, java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSpaceCodeListIsMutable();
            spaceCodeList_.set(index, value);
        }
        /**
         * Appends one string. Null throws NullPointerException before any copy is made.
         */
        private void addSpaceCodeList(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureSpaceCodeListIsMutable();
            spaceCodeList_.add(value);
        }
        /**
         * Appends each value in iteration order after making the list mutable.
         */
        private void addAllSpaceCodeList(
                Iterable<String> values) {
            ensureSpaceCodeListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, spaceCodeList_);
        }
        /**
         * Resets to the shared empty list. The next add copies it.
         */
        private void clearSpaceCodeList() {
            spaceCodeList_ = emptyProtobufList();
        }
        /**
         * Rejects null and invalid UTF-8 before touching the list, then appends the decoded
         * string.
         */
        private void addSpaceCodeListBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            ensureSpaceCodeListIsMutable();
            spaceCodeList_.add(value.toStringUtf8());
        }

        /**
         * Writes scalar fields 1 to 10 in order, skipping empty strings and a false sync_. Then it
         * writes the map and the two lists, then the unknown fields. This order matches the field
         * numbers, and getSerializedSize follows the same cases.
         */
        public  void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (!spaceCode_.isEmpty()) {
                output.writeString(1, getSpaceCode());
            }
            if (!ftoken_.isEmpty()) {
                output.writeString(2, getFtoken());
            }
            if (!barcode_.isEmpty()) {
                output.writeString(3, getBarcode());
            }
            if (!tradeNo_.isEmpty()) {
                output.writeString(4, getTradeNo());
            }
            if (!appInfo_.isEmpty()) {
                output.writeString(5, getAppInfo());
            }
            if (!merchantPlanId_.isEmpty()) {
                output.writeString(6, getMerchantPlanId());
            }
            if (sync_ != false) {
                output.writeBool(7, sync_);
            }
            if (!appId_.isEmpty()) {
                output.writeString(8, getAppId());
            }
            if (!isvPid_.isEmpty()) {
                output.writeString(9, getIsvPid());
            }
            if (!merchantId_.isEmpty()) {
                output.writeString(10, getMerchantId());
            }
            // One field-11 record is written per map entry, in the map's iteration order, each
            // encoded through defaultEntry with the key and the value as its two fields.
            for (java.util.Map.Entry<String, String> entry
                    : internalGetExtInfo().entrySet()) {
                com.google.protobuf.MapEntryLite<
                        String, String>
                        extInfo = ExtInfoDefaultEntryHolder.defaultEntry;
                extInfo.serializeTo(output, 11, entry.getKey(), entry.getValue());
            }
            // Each string becomes its own record with tag 98, empty strings included, in list
            // order.
            for (int i = 0; i < activityIdList_.size(); i++) {
                output.writeString(12, activityIdList_.get(i));
            }
            for (int i = 0; i < spaceCodeList_.size(); i++) {
                output.writeString(13, spaceCodeList_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: activityIdList_ ["ab", "c"] gives computeStringSizeNoTag values of 1 + 2 = 3
         * and 1 + 1 = 2, so dataSize is 5. Adding one tag byte per element gives 7 bytes.
         */
        public  int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!spaceCode_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getSpaceCode());
            }
            if (!ftoken_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getFtoken());
            }
            if (!barcode_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getBarcode());
            }
            if (!tradeNo_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getTradeNo());
            }
            if (!appInfo_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getAppInfo());
            }
            if (!merchantPlanId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getMerchantPlanId());
            }
            if (sync_ != false) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(7, sync_);
            }
            if (!appId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(8, getAppId());
            }
            if (!isvPid_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(9, getIsvPid());
            }
            if (!merchantId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(10, getMerchantId());
            }
            for (java.util.Map.Entry<String, String> entry
                    : internalGetExtInfo().entrySet()) {
                com.google.protobuf.MapEntryLite<
                        String, String>
                        extInfo = ExtInfoDefaultEntryHolder.defaultEntry;
                // computeMessageSize covers the tag, the length prefix, and the key and value
                // fields of each entry.
                size += extInfo.computeMessageSize(11, entry.getKey(), entry.getValue());
            }
            {
                int dataSize = 0;
                for (int i = 0; i < activityIdList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(activityIdList_.get(i));
                }
                size += dataSize;
                // One byte per element for the tag, because tag 98 fits in a single varint byte.
                // getActivityIdListList returns the same list as activityIdList_, so the count
                // matches the loop above.
                size += 1 * getActivityIdListList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < spaceCodeList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(spaceCodeList_.get(i));
                }
                size += dataSize;
                // Tag 106 is also below 128, so each element of field 13 adds exactly one tag
                // byte.
                size += 1 * getSpaceCodeListList().size();
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The same parse path as the other messages. Map and list records are collected in
         * MERGE_FROM_STREAM as they arrive.
         */
        public static MultipleBoothBuildReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothBuildReq parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothBuildReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothBuildReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothBuildReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothBuildReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothBuildReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothBuildReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MultipleBoothBuildReq parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (MultipleBoothBuildReq) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothBuildReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothBuildReq) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MultipleBoothBuildReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothBuildReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothBuildReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder starting from an empty request: empty strings, sync false, an empty map and
         * empty lists.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * Merges prototype into a new builder. Its map entries are put into an empty map and its
         * lists are appended to empty ones.
         */
        public static Builder newBuilder(MultipleBoothBuildReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override

        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MultipleBoothBuildReq();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the map and both lists so a built or parsed request rejects changes
                    // through its getters. Scalar fields need no freezing.
                    extInfo_.makeImmutable();
                    activityIdList_.makeImmutable();
                    spaceCodeList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MultipleBoothBuildReq other = (MultipleBoothBuildReq) arg1;
                    spaceCode_ = visitor.visitString(
                            !spaceCode_.isEmpty(), spaceCode_,
                            !other.spaceCode_.isEmpty(), other.spaceCode_);
                    ftoken_ = visitor.visitString(
                            !ftoken_.isEmpty(), ftoken_,
                            !other.ftoken_.isEmpty(), other.ftoken_);
                    barcode_ = visitor.visitString(
                            !barcode_.isEmpty(), barcode_,
                            !other.barcode_.isEmpty(), other.barcode_);
                    tradeNo_ = visitor.visitString(
                            !tradeNo_.isEmpty(), tradeNo_,
                            !other.tradeNo_.isEmpty(), other.tradeNo_);
                    appInfo_ = visitor.visitString(
                            !appInfo_.isEmpty(), appInfo_,
                            !other.appInfo_.isEmpty(), other.appInfo_);
                    merchantPlanId_ = visitor.visitString(
                            !merchantPlanId_.isEmpty(), merchantPlanId_,
                            !other.merchantPlanId_.isEmpty(), other.merchantPlanId_);
                    // With the merge visitor, true from other sets sync_ to true, and false leaves
                    // it as it was.
                    sync_ = visitor.visitBoolean(
                            sync_ != false, sync_,
                            other.sync_ != false, other.sync_);
                    appId_ = visitor.visitString(
                            !appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    isvPid_ = visitor.visitString(
                            !isvPid_.isEmpty(), isvPid_,
                            !other.isvPid_.isEmpty(), other.isvPid_);
                    merchantId_ = visitor.visitString(
                            !merchantId_.isEmpty(), merchantId_,
                            !other.merchantId_.isEmpty(), other.merchantId_);
                    // With the merge visitor, the entries of other are put into this map, so on a
                    // shared key the value from other wins and keys found only here are kept.
                    extInfo_ = visitor.visitMap(
                            extInfo_, other.internalGetExtInfo());
                    // With the merge visitor, the elements of other are appended after this
                    // object's elements, so duplicates across the two requests remain.
                    activityIdList_ = visitor.visitList(
                            activityIdList_, other.activityIdList_);
                    spaceCodeList_ = visitor.visitList(
                            spaceCodeList_, other.spaceCodeList_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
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
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    spaceCode_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    ftoken_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    barcode_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    tradeNo_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    appInfo_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    merchantPlanId_ = s;
                                    break;
                                }
                                // Tag 56 is field 7 as a varint (7 << 3 | 0). Any non-zero value
                                // reads as true.
                                case 56: {

                                    sync_ = input.readBool();
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    appId_ = s;
                                    break;
                                }
                                case 74: {
                                    String s = input.readStringRequireUtf8();

                                    isvPid_ = s;
                                    break;
                                }
                                case 82: {
                                    String s = input.readStringRequireUtf8();

                                    merchantId_ = s;
                                    break;
                                }
                                case 90: {
                                    // Each field-11 record holds one key/value pair. parseInto
                                    // reads it with the types of defaultEntry and puts it into
                                    // extInfo_, so a key sent twice ends with the later value. The
                                    // copy is needed because the map starts as the shared empty
                                    // one.
                                    if (!extInfo_.isMutable()) {
                                        extInfo_ = extInfo_.mutableCopy();
                                    }
                                    com.google.protobuf.MapEntryLite<
                                            String, String>
                                            extInfo = ExtInfoDefaultEntryHolder.defaultEntry;
                                    extInfo.parseInto(extInfo_, input, extensionRegistry);
                                    break;
                                }
                                // Each record adds one string, so repeated records build up in
                                // order instead of replacing each other as they do in the scalar
                                // cases.
                                case 98: {
                                    String s = input.readStringRequireUtf8();
                                    if (!activityIdList_.isModifiable()) {
                                        activityIdList_ =
                                                GeneratedMessageLite.mutableCopy(activityIdList_);
                                    }
                                    activityIdList_.add(s);
                                    break;
                                }
                                // Tag 106 is field 13. Like field 12, each record is appended to
                                // the list after a copy-before-write check.
                                case 106: {
                                    String s = input.readStringRequireUtf8();
                                    if (!spaceCodeList_.isModifiable()) {
                                        spaceCodeList_ =
                                                GeneratedMessageLite.mutableCopy(spaceCodeList_);
                                    }
                                    spaceCodeList_.add(s);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // A finished parse falls through into this case, and the parsed request stays in
                // this object's fields.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy, double-checked creation of the single parser for this type, guarded by the
                // class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MultipleBoothBuildReq.class) {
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

        /**
         * The immutable empty request whose map and lists are the shared frozen empties.
         */
        private static final MultipleBoothBuildReq DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MultipleBoothBuildReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MultipleBoothBuildReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<MultipleBoothBuildReq> PARSER;

        public static com.google.protobuf.Parser<MultipleBoothBuildReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for MultipleBoothBuildReq. Each change runs copyOnWrite before touching
         * the instance, including the map operations, which reach the map through
         * getMutableExtInfoMap.
         */
        @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MultipleBoothBuildReq, Builder> implements
                MultipleBoothBuildReqOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public  java.lang.String getSpaceCode() {
                return instance.getSpaceCode();
            }
            public  com.google.protobuf.ByteString
            getSpaceCodeBytes() {
                return instance.getSpaceCodeBytes();
            }
            public  Builder setSpaceCode(
                    java.lang.String value) {
                copyOnWrite();
                instance.setSpaceCode(value);
                return this;
            }
            public  Builder clearSpaceCode() {
                copyOnWrite();
                instance.clearSpaceCode();
                return this;
            }
            public  Builder setSpaceCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSpaceCodeBytes(value);
                return this;
            }
            public  java.lang.String getFtoken() {
                return instance.getFtoken();
            }
            public  com.google.protobuf.ByteString
            getFtokenBytes() {
                return instance.getFtokenBytes();
            }
            public  Builder setFtoken(
                    java.lang.String value) {
                copyOnWrite();
                instance.setFtoken(value);
                return this;
            }
            public  Builder clearFtoken() {
                copyOnWrite();
                instance.clearFtoken();
                return this;
            }
            public  Builder setFtokenBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFtokenBytes(value);
                return this;
            }
            public  java.lang.String getBarcode() {
                return instance.getBarcode();
            }
            public  com.google.protobuf.ByteString
            getBarcodeBytes() {
                return instance.getBarcodeBytes();
            }
            public  Builder setBarcode(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBarcode(value);
                return this;
            }
            public  Builder clearBarcode() {
                copyOnWrite();
                instance.clearBarcode();
                return this;
            }
            public  Builder setBarcodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBarcodeBytes(value);
                return this;
            }
            public  java.lang.String getTradeNo() {
                return instance.getTradeNo();
            }
            public  com.google.protobuf.ByteString
            getTradeNoBytes() {
                return instance.getTradeNoBytes();
            }
            public  Builder setTradeNo(
                    java.lang.String value) {
                copyOnWrite();
                instance.setTradeNo(value);
                return this;
            }
            public  Builder clearTradeNo() {
                copyOnWrite();
                instance.clearTradeNo();
                return this;
            }
            public  Builder setTradeNoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTradeNoBytes(value);
                return this;
            }
            public  java.lang.String getAppInfo() {
                return instance.getAppInfo();
            }
            public  com.google.protobuf.ByteString
            getAppInfoBytes() {
                return instance.getAppInfoBytes();
            }
            public  Builder setAppInfo(
                    java.lang.String value) {
                copyOnWrite();
                instance.setAppInfo(value);
                return this;
            }
            public  Builder clearAppInfo() {
                copyOnWrite();
                instance.clearAppInfo();
                return this;
            }
            public  Builder setAppInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppInfoBytes(value);
                return this;
            }
            public  java.lang.String getMerchantPlanId() {
                return instance.getMerchantPlanId();
            }
            public  com.google.protobuf.ByteString
            getMerchantPlanIdBytes() {
                return instance.getMerchantPlanIdBytes();
            }
            public  Builder setMerchantPlanId(
                    java.lang.String value) {
                copyOnWrite();
                instance.setMerchantPlanId(value);
                return this;
            }
            public  Builder clearMerchantPlanId() {
                copyOnWrite();
                instance.clearMerchantPlanId();
                return this;
            }
            public  Builder setMerchantPlanIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMerchantPlanIdBytes(value);
                return this;
            }
            public  boolean getSync() {
                return instance.getSync();
            }
            /**
             * Sets field 7. setSync(false) writes the same bytes as clearSync.
             */
            public  Builder setSync(boolean value) {
                copyOnWrite();
                instance.setSync(value);
                return this;
            }
            public  Builder clearSync() {
                copyOnWrite();
                instance.clearSync();
                return this;
            }
            public  java.lang.String getAppId() {
                return instance.getAppId();
            }
            public  com.google.protobuf.ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            public  Builder setAppId(
                    java.lang.String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            public  Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            public  Builder setAppIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }
            public  java.lang.String getIsvPid() {
                return instance.getIsvPid();
            }
            public  com.google.protobuf.ByteString
            getIsvPidBytes() {
                return instance.getIsvPidBytes();
            }
            public  Builder setIsvPid(
                    java.lang.String value) {
                copyOnWrite();
                instance.setIsvPid(value);
                return this;
            }
            public  Builder clearIsvPid() {
                copyOnWrite();
                instance.clearIsvPid();
                return this;
            }
            public  Builder setIsvPidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setIsvPidBytes(value);
                return this;
            }
            public  java.lang.String getMerchantId() {
                return instance.getMerchantId();
            }
            public  com.google.protobuf.ByteString
            getMerchantIdBytes() {
                return instance.getMerchantIdBytes();
            }
            public  Builder setMerchantId(
                    java.lang.String value) {
                copyOnWrite();
                instance.setMerchantId(value);
                return this;
            }
            public  Builder clearMerchantId() {
                copyOnWrite();
                instance.clearMerchantId();
                return this;
            }
            public  Builder setMerchantIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMerchantIdBytes(value);
                return this;
            }

            /**
             * Counts through the unmodifiable view of the current instance, which equals the count
             * on the map itself.
             */
            public  int getExtInfoCount() {
                return instance.getExtInfoMap().size();
            }
            public  boolean containsExtInfo(
                    String key) {
                // A null key throws before the lookup. Otherwise it reports whether the current
                // instance holds the key.
                if (key == null) { throw new NullPointerException(); }
                return instance.getExtInfoMap().containsKey(key);
            }
            /**
             * Clears through the mutable map, which copies the map first if it is frozen; the copy
             * is then emptied.
             */
            public  Builder clearExtInfo() {
                copyOnWrite();
                instance.getMutableExtInfoMap().clear();
                return this;
            }
            /**
             * The null key check runs before copyOnWrite, so a null key throws without copying.
             * Removing a key that is absent leaves the map unchanged.
             */
            public  Builder removeExtInfo(
                    String key) {
                if (key == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableExtInfoMap().remove(key);
                return this;
            }
            @Deprecated
            public  java.util.Map<String, String> getExtInfo() {
                return getExtInfoMap();
            }
            /**
             * Wraps the instance's already unmodifiable view a second time. Neither layer accepts
             * writes.
             */
            public  java.util.Map<String, String> getExtInfoMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getExtInfoMap());
            }
            /**
             * Same lookup as the message method, read from the current instance of the builder.
             */
            public  String getExtInfoOrDefault(
                    String key,
                     String defaultValue) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, String> map =
                        instance.getExtInfoMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }
            /**
             * Throws IllegalArgumentException for a missing key, the same as the message method.
             */
            public  String getExtInfoOrThrow(
                    String key) {
                if (key == null) { throw new NullPointerException(); }
                java.util.Map<String, String> map =
                        instance.getExtInfoMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }
            /**
             * Both the key and the value are checked for null before copyOnWrite, so a null
             * argument throws without touching the builder. An existing key has its value
             * replaced.
             */
            public  Builder putExtInfo(
                    String key,
                    String value) {
                if (key == null) { throw new NullPointerException(); }
                if (value == null) { throw new NullPointerException(); }
                copyOnWrite();
                instance.getMutableExtInfoMap().put(key, value);
                return this;
            }
            /**
             * Unlike putExtInfo, no null checks run here before copyOnWrite. Keys already present
             * take the new values.
             */
            public  Builder putAllExtInfo(
                    Map<String, String> values) {
                copyOnWrite();
                instance.getMutableExtInfoMap().putAll(values);
                return this;
            }
            /**
             * Unmodifiable wrapper, so the list can be changed only through the methods below,
             * which copy first.
             */
            public  java.util.List<String> getActivityIdListList() {
                return java.util.Collections.unmodifiableList(
                        instance.getActivityIdListList());
            }
            public  int getActivityIdListCount() {
                return instance.getActivityIdListCount();
            }
            public  java.lang.String getActivityIdList(int index) {
                return instance.getActivityIdList(index);
            }
            public  com.google.protobuf.ByteString
            getActivityIdListBytes(int index) {
                return instance.getActivityIdListBytes(index);
            }
            /**
             * Replaces the element at index. A null value throws from the message method after
             * copyOnWrite.
             */
            public  Builder setActivityIdList(
                    int index, java.lang.String value) {
                copyOnWrite();
                instance.setActivityIdList(index, value);
                return this;
            }
            /**
             * Appends one activity id. Duplicates are kept and sent as separate records.
             */
            public  Builder addActivityIdList(
                    java.lang.String value) {
                copyOnWrite();
                instance.addActivityIdList(value);
                return this;
            }
            /**
             * Appends all values in iteration order after copyOnWrite.
             */
            public  Builder addAllActivityIdList(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllActivityIdList(values);
                return this;
            }
            public  Builder clearActivityIdList() {
                copyOnWrite();
                instance.clearActivityIdList();
                return this;
            }
            /**
             * Appends after UTF-8 validation. Invalid bytes throw, and the list keeps its previous
             * contents.
             */
            public  Builder addActivityIdListBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.addActivityIdListBytes(value);
                return this;
            }
            /**
             * Read-only view of field 13 from the current instance.
             */
            public  java.util.List<String> getSpaceCodeListList() {
                return java.util.Collections.unmodifiableList(
                        instance.getSpaceCodeListList());
            }
            public  int getSpaceCodeListCount() {
                return instance.getSpaceCodeListCount();
            }
            public  java.lang.String getSpaceCodeList(int index) {
                return instance.getSpaceCodeList(index);
            }
            public  com.google.protobuf.ByteString
            getSpaceCodeListBytes(int index) {
                return instance.getSpaceCodeListBytes(index);
            }
            /**
             * Replaces the element at index in field 13.
             */
            public  Builder setSpaceCodeList(
                    int index, java.lang.String value) {
                copyOnWrite();
                instance.setSpaceCodeList(index, value);
                return this;
            }
            /**
             * Appends one space code to field 13. It does not affect the single spaceCode in field
             * 1.
             */
            public  Builder addSpaceCodeList(
                    java.lang.String value) {
                copyOnWrite();
                instance.addSpaceCodeList(value);
                return this;
            }
            public  Builder addAllSpaceCodeList(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllSpaceCodeList(values);
                return this;
            }
            /**
             * Empties field 13 by swapping in the shared empty list.
             */
            public  Builder clearSpaceCodeList() {
                copyOnWrite();
                instance.clearSpaceCodeList();
                return this;
            }
            public  Builder addSpaceCodeListBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.addSpaceCodeListBytes(value);
                return this;
            }


        }

    }

    /**
     * Read view shared by MultipleBoothBuildReq and its Builder, covering the scalar fields, the
     * map lookups and both lists.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface MultipleBoothBuildReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        public   String getSpaceCode();
        public   com.google.protobuf.ByteString
        getSpaceCodeBytes();

        public   String getFtoken();
        public   com.google.protobuf.ByteString
        getFtokenBytes();

        public   String getBarcode();
        public   com.google.protobuf.ByteString
        getBarcodeBytes();

        public   String getTradeNo();
        public   com.google.protobuf.ByteString
        getTradeNoBytes();

        public   String getAppInfo();
        public   com.google.protobuf.ByteString
        getAppInfoBytes();

        public   String getMerchantPlanId();
        public   com.google.protobuf.ByteString
        getMerchantPlanIdBytes();

        public   boolean getSync();

        public   String getAppId();
        public   com.google.protobuf.ByteString
        getAppIdBytes();

        public   String getIsvPid();
        public   com.google.protobuf.ByteString
        getIsvPidBytes();

        public   java.lang.String getMerchantId();
        public   com.google.protobuf.ByteString
        getMerchantIdBytes();

        public   int getExtInfoCount();
        public   boolean containsExtInfo(
                String key);
        @Deprecated
        public   java.util.Map<String, String>
        getExtInfo();
        public   java.util.Map<String, String>
        getExtInfoMap();
        public   String getExtInfoOrDefault(
                String key,
                String defaultValue);
        public   String getExtInfoOrThrow(
                String key);

        public   java.util.List<String>
        getActivityIdListList();
        public   int getActivityIdListCount();
        public   String getActivityIdList(int index);
        public   com.google.protobuf.ByteString
        getActivityIdListBytes(int index);

        public   java.util.List<String>
        getSpaceCodeListList();
        public   int getSpaceCodeListCount();
        public   String getSpaceCodeList(int index);
        public   com.google.protobuf.ByteString
        getSpaceCodeListBytes(int index);
    }

    /**
     * A query made of a repeated list of booth token strings in field 1 and a single bizTid string
     * in field 2.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class MultipleBoothQueryReq extends
            GeneratedMessageLite<MultipleBoothQueryReq, MultipleBoothQueryReq.Builder> implements
            MultipleBoothQueryReqOrBuilder {
        /**
         * The token list starts as the shared empty list and is copied before the first write.
         * bizTid_ starts empty.
         */
        private MultipleBoothQueryReq() {
            boothTokenList_ = emptyProtobufList();
            bizTid_ = "";
        }
        private int bitField0_;
        /**
         * Field 1, repeated strings with tag 10 (1 << 3 | 2). Each token is sent as its own
         * record.
         */
        public static final int BOOTHTOKENLIST_FIELD_NUMBER = 1;
        private com.google.protobuf.Internal.ProtobufList<String> boothTokenList_;
        public  java.util.List<String>
        getBoothTokenListList() {
            // Returns the list itself. On a built or parsed query it is frozen and rejects
            // changes.
            return boothTokenList_;
        }
        public  int getBoothTokenListCount() {
            return boothTokenList_.size();
        }
        public  java.lang.String getBoothTokenList(int index) {
            return boothTokenList_.get(index);
        }
        public  com.google.protobuf.ByteString
        getBoothTokenListBytes(int index) {
            // Encodes the token at index to UTF-8 on each call. A bad index throws
            // IndexOutOfBoundsException.
            return com.google.protobuf.ByteString.copyFromUtf8(
                    boothTokenList_.get(index));
        }
        /**
         * Copies a shared or frozen list before the first write. Without this, add and set would
         * throw on the shared empty list.
         */
        private void ensureBoothTokenListIsMutable() {
            if (!boothTokenList_.isModifiable()) {
                boothTokenList_ =
                        GeneratedMessageLite.mutableCopy(boothTokenList_);
            }
        }
        /**
         * Replaces the token at an existing index after the null check.
         */
        private void setBoothTokenList(
                int index, java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBoothTokenListIsMutable();
            boothTokenList_.set(index, value);
        }
        /**
         * Appends one token. The list does not remove duplicates.
         */
        private void addBoothTokenList(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBoothTokenListIsMutable();
            boothTokenList_.add(value);
        }
        /**
         * Appends every value in iteration order after making the list mutable.
         */
        private void addAllBoothTokenList(
                Iterable<String> values) {
            ensureBoothTokenListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, boothTokenList_);
        }
        /**
         * Swaps in the shared empty list instead of clearing in place.
         */
        private void clearBoothTokenList() {
            boothTokenList_ = emptyProtobufList();
        }
        /**
         * Validates UTF-8 before copying the list, so a rejected value leaves the list as it was.
         */
        private void addBoothTokenListBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            ensureBoothTokenListIsMutable();
            boothTokenList_.add(value.toStringUtf8());
        }

        /**
         * Field 2, with tag 18. It is non-null and empty by default, and omitted from writeTo when
         * empty.
         */
        public static final int BIZTID_FIELD_NUMBER = 2;
        private java.lang.String bizTid_;
        public  java.lang.String getBizTid() {
            return bizTid_;
        }
        public  com.google.protobuf.ByteString
        getBizTidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bizTid_);
        }
        private void setBizTid(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            bizTid_ = value;
        }
        private void clearBizTid() {

            bizTid_ = getDefaultInstance().getBizTid();
        }
        private void setBizTidBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            bizTid_ = value.toStringUtf8();

        }
        /**
         * Writes the tokens first because they are field 1, then bizTid when it is not empty, then
         * the unknown fields.
         */
        public  void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            for (int i = 0; i < boothTokenList_.size(); i++) {
                output.writeString(1, boothTokenList_.get(i));
            }
            if (!bizTid_.isEmpty()) {
                output.writeString(2, getBizTid());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Example: tokens ["t1", "t2"] each take 1 length byte + 2 bytes = 3, so dataSize is 6,
         * plus 2 tag bytes. bizTid "x" adds computeStringSize(2, "x") = 1 + 1 + 1 = 3, so the
         * total is 11.
         */
        public  int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < boothTokenList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(boothTokenList_.get(i));
                }
                size += dataSize;
                // One tag byte per token, since tag 10 fits in a single varint byte.
                size += 1 * getBoothTokenListList().size();
            }
            if (!bizTid_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getBizTid());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static MultipleBoothQueryReq parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothQueryReq parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothQueryReq parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothQueryReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothQueryReq parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MultipleBoothQueryReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MultipleBoothQueryReq parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothQueryReq parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MultipleBoothQueryReq parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return (MultipleBoothQueryReq) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothQueryReq parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothQueryReq) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MultipleBoothQueryReq parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MultipleBoothQueryReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return (MultipleBoothQueryReq) GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A builder starting from an empty query with no tokens and an empty bizTid.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(MultipleBoothQueryReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override

        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MultipleBoothQueryReq();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the token list. The bizTid String needs no freezing.
                    boothTokenList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MultipleBoothQueryReq other = (MultipleBoothQueryReq) arg1;
                    // With the merge visitor, the tokens of other are appended after this object's
                    // tokens.
                    boothTokenList_ = visitor.visitList(
                            boothTokenList_, other.boothTokenList_);
                    // With the merge visitor, a non-empty bizTid from other replaces this object's
                    // value, and an empty one leaves it.
                    bizTid_ = visitor.visitString(
                            !bizTid_.isEmpty(), bizTid_,
                            !other.bizTid_.isEmpty(), other.bizTid_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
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
                                    if (!parseUnknownField(
                                            tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1. Each record appends one token in wire order,
                                // after a copy if the list is the shared empty or frozen one.
                                case 10: {
                                    String s = input.readStringRequireUtf8();
                                    if (!boothTokenList_.isModifiable()) {
                                        boothTokenList_ =
                                                GeneratedMessageLite.mutableCopy(boothTokenList_);
                                    }
                                    boothTokenList_.add(s);
                                    break;
                                }
                                // Tag 18 is field 2. A bizTid that appears more than once keeps
                                // the last value read.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    bizTid_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // A finished parse falls through into this case. The parsed values stay in this
                // object's fields.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Lazy, double-checked creation of the shared parser, guarded by the class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (MultipleBoothQueryReq.class) {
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

        /**
         * The immutable empty query used as prototype and for defaults.
         */
        private static final MultipleBoothQueryReq DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new MultipleBoothQueryReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MultipleBoothQueryReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<MultipleBoothQueryReq> PARSER;

        public static com.google.protobuf.Parser<MultipleBoothQueryReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for MultipleBoothQueryReq. Each change runs copyOnWrite before the private
         * setter.
         */
        @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MultipleBoothQueryReq, Builder> implements
                MultipleBoothQueryReqOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Unmodifiable wrapper over the tokens of the current instance.
             */
            public  java.util.List<String> getBoothTokenListList() {
                return java.util.Collections.unmodifiableList(
                        instance.getBoothTokenListList());
            }
            public  int getBoothTokenListCount() {
                return instance.getBoothTokenListCount();
            }
            public  java.lang.String getBoothTokenList(int index) {
                return instance.getBoothTokenList(index);
            }
            public  com.google.protobuf.ByteString
            getBoothTokenListBytes(int index) {
                return instance.getBoothTokenListBytes(index);
            }
            /**
             * Replaces the token at index. A null value throws after copyOnWrite.
             */
            public  Builder setBoothTokenList(
                    int index, java.lang.String value) {
                copyOnWrite();
                instance.setBoothTokenList(index, value);
                return this;
            }
            /**
             * Appends one token to the query.
             */
            public  Builder addBoothTokenList(
                    java.lang.String value) {
                copyOnWrite();
                instance.addBoothTokenList(value);
                return this;
            }
            /**
             * Appends all values in order after copyOnWrite.
             */
            public  Builder addAllBoothTokenList(
                    Iterable<String> values) {
                copyOnWrite();
                instance.addAllBoothTokenList(values);
                return this;
            }
            /**
             * Empties the token list by swapping in the shared empty list.
             */
            public  Builder clearBoothTokenList() {
                copyOnWrite();
                instance.clearBoothTokenList();
                return this;
            }
            /**
             * Appends a token given as bytes. Invalid UTF-8 throws and leaves the list unchanged.
             */
            public  Builder addBoothTokenListBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.addBoothTokenListBytes(value);
                return this;
            }
            public  java.lang.String getBizTid() {
                return instance.getBizTid();
            }
            public  com.google.protobuf.ByteString
            getBizTidBytes() {
                return instance.getBizTidBytes();
            }
            /**
             * Sets field 2. The empty string has the same wire result as clearBizTid.
             */
            public  Builder setBizTid(
                    java.lang.String value) {
                copyOnWrite();
                instance.setBizTid(value);
                return this;
            }
            public  Builder clearBizTid() {
                copyOnWrite();
                instance.clearBizTid();
                return this;
            }
            public  Builder setBizTidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setBizTidBytes(value);
                return this;
            }


        }

    }

    /**
     * Read view shared by MultipleBoothQueryReq and its Builder, covering the token list and
     * bizTid.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface MultipleBoothQueryReqOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        public   java.util.List<String>
        getBoothTokenListList();
        public   int getBoothTokenListCount();
        public   String getBoothTokenList(int index);
        public   com.google.protobuf.ByteString
        getBoothTokenListBytes(int index);

        public   java.lang.String getBizTid();
        public   com.google.protobuf.ByteString
        getBizTidBytes();
    }

}
