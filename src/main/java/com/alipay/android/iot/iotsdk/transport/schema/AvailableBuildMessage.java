/*
 * Defines two protocol buffer lite messages, a request and a response. Each has a builder and a
 * read-only interface that both the message and the builder implement. Callers fill a builder,
 * whose setters call copyOnWrite and then the message's private mutators, and the runtime's
 * build() freezes the result. writeTo and getSerializedSize then encode the message field by field
 * in ascending number order, skipping default values. Decoding starts in the static parseFrom
 * overloads, which give the shared DEFAULT_INSTANCE to the runtime; the runtime calls
 * dynamicMethod for a fresh instance and for the MERGE_FROM_STREAM tag loop. The request also
 * holds a string-to-string map and three repeated string lists, which are copied before their
 * first change and frozen with the message.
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
import java.util.Set;

/**
 * The annotation carries only descriptive bundle metadata. Nothing in the message code here reads
 * it, so it has no effect on encoding or parsing.
 */
@MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="unknown", Level="product", Product="业务组件")
public final class AvailableBuildMessage {
    /**
     * Private and never called here, so the outer class is only a namespace for the two messages,
     * their builders, their read-only interfaces and the registry hook.
     */
    private AvailableBuildMessage() {
    }

    /**
     * Empty because no extensions are declared here.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Response message with one boolean, one int and nine strings, numbered 1 to 11. Every mutator
     * is private, so outside code changes values only through the nested Builder, and an instance
     * returned by build() or by parsing is not changed afterwards.
     */
    @MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="unknown", Level="product", Product="业务组件")
    public static final class BoothBuildRes extends GeneratedMessageLite<BoothBuildRes, BoothBuildRes.Builder> implements BoothBuildResOrBuilder {
        /**
         * Field numbers are part of the wire format; changing one breaks reading of data already
         * encoded with the old number.
         */
        public static final int RETCODE_FIELD_NUMBER = 2;
        /**
         * Starts as the empty string and is never null. Every setter rejects null, and writeTo,
         * getSerializedSize and the merge code call isEmpty on the field without a null check, so
         * a null here would fail with NullPointerException there.
         */
        private String retCode_ = "";

        /**
         * Private, so instances come only from DEFAULT_INSTANCE, from NEW_MUTABLE_INSTANCE in
         * dynamicMethod, and from the parsers built on them. The field initializers give every
         * string "" and the scalars false and 0.
         */
        private BoothBuildRes() {
        }

        /**
         * Returns false both for a field never set and for one set to false. No separate presence
         * bit is kept for this field, so the two cases cannot be told apart, on the wire or here.
         */
        public final boolean getSuccess() {
            return this.success_;
        }

        /**
         * Field 1 with wire type 0 gives tag 8, the value the parse loop in MERGE_FROM_STREAM
         * matches for this field.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;
        /**
         * Java initializes it to false, which is also the value that is left off the wire.
         */
        private boolean success_;

        /**
         * Private, and reached only through Builder.setSuccess, which calls copyOnWrite first so
         * that a message handed out by build() keeps its value.
         */
        private void setSuccess(boolean value) {
            this.success_ = value;
        }

        private void clearSuccess() {
            // false is the default and is never written, so a cleared flag and an unset one look
            // the same on the wire.
            this.success_ = false;
        }

        /**
         * Returns the stored String itself. Strings are immutable, so the caller cannot change the
         * message through it. The result is "" when the field was never set.
         */
        public final String getRetCode() {
            return this.retCode_;
        }

        /**
         * Encodes the string afresh on every call, so callers that need the bytes more than once
         * should keep the result.
         */
        public final ByteString getRetCodeBytes() {
            return ByteString.copyFromUtf8(this.retCode_);
        }

        /**
         * Null is rejected. "" is allowed, but it reads back the same as unset and is not written
         * to the wire.
         */
        private void setRetCode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.retCode_ = value;
        }

        private void clearRetCode() {
            // Resets to the default instance's value, the empty string, which is serialized as
            // absent.
            this.retCode_ = getDefaultInstance().getRetCode();
        }

        /**
         * The bytes must be valid UTF-8. checkByteStringIsUtf8 throws IllegalArgumentException
         * otherwise, and the field keeps its old value.
         */
        private void setRetCodeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.retCode_ = value.toStringUtf8();
        }

        /**
         * Same contract as getRetCode: "" when unset, otherwise the last value set, parsed or
         * merged in.
         */
        public final String getRetMessage() {
            return this.retMessage_;
        }

        /**
         * UTF-8 encodes on every call. Characters outside ASCII take more than one byte each, so a
         * three-character CJK string gives a nine-byte ByteString.
         */
        public final ByteString getRetMessageBytes() {
            return ByteString.copyFromUtf8(this.retMessage_);
        }

        /**
         * Null throws NullPointerException before the assignment, so the previous value survives a
         * rejected call.
         */
        private void setRetMessage(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.retMessage_ = value;
        }

        /**
         * Reading the default from getDefaultInstance makes a cleared field equal to a never-set
         * one, both "", so neither is written.
         */
        private void clearRetMessage() {
            this.retMessage_ = getDefaultInstance().getRetMessage();
        }

        /**
         * checkByteStringIsUtf8 runs before the assignment, so a failing call never leaves part of
         * the new text in the field.
         */
        private void setRetMessageBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.retMessage_ = value.toStringUtf8();
        }

        /**
         * Field 4. Like the other strings it is written only when non-empty, under tag 34 (4 << 3
         * | 2).
         */
        public final String getRetCodeSub() {
            return this.retCodeSub_;
        }

        /**
         * Returns a new ByteString each time; two calls give equal but separate objects.
         */
        public final ByteString getRetCodeSubBytes() {
            return ByteString.copyFromUtf8(this.retCodeSub_);
        }

        /**
         * Null is rejected with NullPointerException; "" is accepted and has the same effect as
         * clearRetCodeSub.
         */
        private void setRetCodeSub(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.retCodeSub_ = value;
        }

        /**
         * Restores "" from the default instance; the next getSerializedSize of a new message no
         * longer counts field 4.
         */
        private void clearRetCodeSub() {
            this.retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        /**
         * The bytes are checked as UTF-8 and then decoded with toStringUtf8; only the decoded
         * String is kept, not the ByteString.
         */
        private void setRetCodeSubBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.retCodeSub_ = value.toStringUtf8();
        }

        /**
         * Field 5, tag 42 on the wire. An empty value is never written and reads back as "".
         */
        public final String getRetMessageSub() {
            return this.retMessageSub_;
        }

        public final ByteString getRetMessageSubBytes() {
            return ByteString.copyFromUtf8(this.retMessageSub_);
        }

        /**
         * Same null rule as the other string setters; the value is stored unchanged, with no
         * trimming or length limit.
         */
        private void setRetMessageSub(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.retMessageSub_ = value;
        }

        /**
         * Clearing sets the field back to "", which writeTo skips.
         */
        private void clearRetMessageSub() {
            this.retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        /**
         * Invalid UTF-8 throws IllegalArgumentException from checkByteStringIsUtf8, and
         * retMessageSub_ keeps its old value.
         */
        private void setRetMessageSubBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.retMessageSub_ = value.toStringUtf8();
        }

        /**
         * The message code treats this text as opaque: it only tests it for emptiness when
         * writing, sizing and merging.
         */
        public final String getBoothContent() {
            return this.boothContent_;
        }

        /**
         * Re-encodes the whole content on every call, so for long content the result is worth
         * keeping rather than fetching again.
         */
        public final ByteString getBoothContentBytes() {
            return ByteString.copyFromUtf8(this.boothContent_);
        }

        /**
         * Stores the String reference; no copy is made, which is fine because Java strings cannot
         * change.
         */
        private void setBoothContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.boothContent_ = value;
        }

        /**
         * After clearing, field 6 is absent from the output, the same as for a message that never
         * set it.
         */
        private void clearBoothContent() {
            this.boothContent_ = getDefaultInstance().getBoothContent();
        }

        /**
         * As with every Bytes setter here, null fails first, then the UTF-8 check, and only then
         * is the field replaced.
         */
        private void setBoothContentBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.boothContent_ = value.toStringUtf8();
        }

        /**
         * Field 7, tag 58. Returns "" when unset.
         */
        public final String getBoothToken() {
            return this.boothToken_;
        }

        public final ByteString getBoothTokenBytes() {
            return ByteString.copyFromUtf8(this.boothToken_);
        }

        /**
         * Null throws NullPointerException. Any other string, "" included, replaces the old value.
         */
        private void setBoothToken(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.boothToken_ = value;
        }

        /**
         * Resets to the default instance's empty string.
         */
        private void clearBoothToken() {
            this.boothToken_ = getDefaultInstance().getBoothToken();
        }

        /**
         * The ByteString must hold valid UTF-8. The decoded text becomes the new value, and a
         * failed check leaves the old one.
         */
        private void setBoothTokenBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.boothToken_ = value.toStringUtf8();
        }

        /**
         * Field 8, tag 66. This response's spaceCode is independent of the request's spaceCode
         * field; nothing in this code copies one into the other.
         */
        public final String getSpaceCode() {
            return this.spaceCode_;
        }

        public final ByteString getSpaceCodeBytes() {
            return ByteString.copyFromUtf8(this.spaceCode_);
        }

        /**
         * Same null rule as the other string setters.
         */
        private void setSpaceCode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.spaceCode_ = value;
        }

        /**
         * Cleared value is "", so field 8 drops out of writeTo and getSerializedSize.
         */
        private void clearSpaceCode() {
            this.spaceCode_ = getDefaultInstance().getSpaceCode();
        }

        /**
         * UTF-8 is checked before the field is replaced.
         */
        private void setSpaceCodeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.spaceCode_ = value.toStringUtf8();
        }

        /**
         * Returns 0 when unset. Negative values set through setLoopTime or parsed from the wire
         * come back as they were.
         */
        public final int getLoopTime() {
            return this.loopTime_;
        }

        /**
         * Any int is accepted with no range check; only 0 is treated as the default and left off
         * the wire.
         */
        private void setLoopTime(int value) {
            this.loopTime_ = value;
        }

        private void clearLoopTime() {
            // 0 is the default, so a cleared loopTime is left out of the output.
            this.loopTime_ = 0;
        }

        /**
         * Field 10, tag 82. Returns "" when unset.
         */
        public final String getTraceId() {
            return this.traceId_;
        }

        public final ByteString getTraceIdBytes() {
            return ByteString.copyFromUtf8(this.traceId_);
        }

        /**
         * Null throws NullPointerException; the value is kept as given.
         */
        private void setTraceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.traceId_ = value;
        }

        /**
         * Back to the empty-string default, so field 10 is no longer written.
         */
        private void clearTraceId() {
            this.traceId_ = getDefaultInstance().getTraceId();
        }

        /**
         * UTF-8 check first, then assignment of the decoded string.
         */
        private void setTraceIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.traceId_ = value.toStringUtf8();
        }

        /**
         * Field 11, the highest field number in the response, tag 90.
         */
        public final String getOffscreenBoothContent() {
            return this.offscreenBoothContent_;
        }

        /**
         * Encodes the stored string as UTF-8 on each call.
         */
        public final ByteString getOffscreenBoothContentBytes() {
            return ByteString.copyFromUtf8(this.offscreenBoothContent_);
        }

        /**
         * Null throws NullPointerException; "" behaves like clearOffscreenBoothContent.
         */
        private void setOffscreenBoothContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.offscreenBoothContent_ = value;
        }

        /**
         * Resets to "", so field 11 is dropped from the encoding.
         */
        private void clearOffscreenBoothContent() {
            this.offscreenBoothContent_ = getDefaultInstance().getOffscreenBoothContent();
        }

        /**
         * The bytes must be valid UTF-8, or the old value stays and IllegalArgumentException is
         * thrown.
         */
        private void setOffscreenBoothContentBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.offscreenBoothContent_ = value.toStringUtf8();
        }

        /**
         * Fields 3 to 11 are declared after the accessors. Java declaration order has no effect on
         * the wire; only these numbers and the order of the writeTo branches do.
         */
        public static final int RETMESSAGE_FIELD_NUMBER = 3;
        /**
         * Empty by default, like every string field in the message, so a new instance writes none
         * of them.
         */
        private String retMessage_ = "";

        public static final int RETCODESUB_FIELD_NUMBER = 4;
        private String retCodeSub_ = "";

        public static final int RETMESSAGESUB_FIELD_NUMBER = 5;
        private String retMessageSub_ = "";

        public static final int BOOTHCONTENT_FIELD_NUMBER = 6;
        private String boothContent_ = "";

        public static final int BOOTHTOKEN_FIELD_NUMBER = 7;
        private String boothToken_ = "";

        public static final int SPACECODE_FIELD_NUMBER = 8;
        private String spaceCode_ = "";

        /**
         * Field 9 with wire type 0 gives tag 72, the only int field in the response.
         */
        public static final int LOOPTIME_FIELD_NUMBER = 9;
        /**
         * Defaults to 0 through Java field initialization; 0 is never written.
         */
        private int loopTime_;

        public static final int TRACEID_FIELD_NUMBER = 10;
        /**
         * Empty by default; set through the builder or filled when tag 82 is parsed.
         */
        private String traceId_ = "";

        public static final int OFFSCREENBOOTHCONTENT_FIELD_NUMBER = 11;
        /**
         * Empty by default; filled from tag 90 while parsing.
         */
        private String offscreenBoothContent_ = "";

        /**
         * Fields go out in ascending field number, and a field holding its default (false, 0 or
         * empty string) is skipped. So setting "" and never setting a value give the same bytes.
         * getSerializedSize must count exactly the same fields, because the memoized size is
         * trusted when a buffer of that length is filled.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Only true is written. writeBool then emits tag 8 and the value byte 1, 2 bytes in
            // all.
            if (this.success_) {
                output.writeBool(1, this.success_);
            }

            // Presence is decided by isEmpty on the field itself; the getter passed to writeString
            // returns that same string.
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

            if (!this.boothToken_.isEmpty()) {
                output.writeString(7, getBoothToken());
            }

            if (!this.spaceCode_.isEmpty()) {
                output.writeString(8, getSpaceCode());
            }

            // A loopTime of 0 is skipped; parsing then finds no tag 72, so the field reads back as
            // 0 again.
            if (this.loopTime_ != 0) {
                // writeInt32 sign-extends negatives, so a negative loopTime takes 10 bytes on the
                // wire; non-negative values take at most 5.
                output.writeInt32(9, this.loopTime_);
            }

            if (!this.traceId_.isEmpty()) {
                output.writeString(10, getTraceId());
            }

            // Last declared field, so its bytes come just before any unknown fields kept from
            // parsing.
            if (!this.offscreenBoothContent_.isEmpty()) {
                output.writeString(11, getOffscreenBoothContent());
            }

            // Re-emits fields that were not recognized while parsing, so a parse-then-write round
            // trip keeps them.
            this.unknownFields.writeTo(output);
        }

        /**
         * Follows writeTo branch by branch. Example: success true, retCode "OK" and nothing else
         * gives 2 + 4 = 6 bytes, plus any kept unknown fields.
         */
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached total is reused on every
            // later call, so it holds only while the message is not changed after the first size
            // query. The private setters are reached only through a Builder, whose copyOnWrite
            // keeps a built message from changing.
            int size = this.memoizedSerializedSize;
            // A cached 0, for an empty message, is returned too; only -1 means the size is still
            // to be computed.
            if (size != -1) {
                return size;
            }

            // Restarts from 0, replacing the -1 read from the cache.
            size = 0;
            if (this.success_) {
                // A true bool costs 2 bytes: tag 8 (1 << 3 | 0) and the value byte 1.
                size += CodedOutputStream.computeBoolSize(1, this.success_);
            }

            if (!this.retCode_.isEmpty()) {
                // computeStringSize counts the tag, the length prefix and the UTF-8 bytes. "OK"
                // under field 2 is 1 + 1 + 2 = 4.
                size += CodedOutputStream.computeStringSize(2, getRetCode());
            }

            // Same rule for fields 3 to 8 and 10 to 11: 1 tag byte, a varint length, then the
            // UTF-8 bytes. "done" under field 3 costs 1 + 1 + 4 = 6.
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

            if (!this.boothToken_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getBoothToken());
            }

            if (!this.spaceCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getSpaceCode());
            }

            if (this.loopTime_ != 0) {
                // Must use the same int32 encoding as writeTo. A value of 300 takes 1 tag byte
                // plus 2 varint bytes, 3 in all.
                size += CodedOutputStream.computeInt32Size(9, this.loopTime_);
            }

            if (!this.traceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getTraceId());
            }

            if (!this.offscreenBoothContent_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(11, getOffscreenBoothContent());
            }
            // Unknown fields kept from parsing count toward the size, just as writeTo re-emits
            // them.
            size += this.unknownFields.getSerializedSize();
            // Stores the total, so later size queries on this instance return it at once without
            // walking the fields again.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the whole buffer as one message. Bytes that do not form a valid message raise
         * InvalidProtocolBufferException.
         */
        public static BoothBuildRes parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            // Hands DEFAULT_INSTANCE to the runtime, which gets a fresh instance through
            // dynamicMethod, fills it with MERGE_FROM_STREAM and freezes it before returning.
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The registry reaches MERGE_FROM_STREAM, which only checks it for null, since no
         * extensions are declared for this message.
         */
        public static BoothBuildRes parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the ByteString from start to end; trailing bytes are not allowed to belong to
         * another message.
         */
        public static BoothBuildRes parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothBuildRes parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The array is read as exactly one message; an empty array yields a message with every
         * field at its default.
         */
        public static BoothBuildRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothBuildRes parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as a single message.
         */
        public static BoothBuildRes parseFrom(InputStream input) throws IOException {
            // Consumes the stream to its end, so only one message can be read this way per stream.
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothBuildRes parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes, so several messages can
         * share one stream. Returns null if the stream is already at its end.
         */
        public static BoothBuildRes parseDelimitedFrom(InputStream input) throws IOException {
            return (BoothBuildRes)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothBuildRes parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothBuildRes)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from the stream's current position until tag 0 or an end-group tag, so any length
         * limit is up to the caller.
         */
        public static BoothBuildRes parseFrom(CodedInputStream input) throws IOException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothBuildRes parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothBuildRes)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a fresh builder around the shared default instance.
         */
        public static BoothBuildRes.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with prototype's field values; prototype itself is never changed.
         */
        public static BoothBuildRes.Builder newBuilder(BoothBuildRes prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * The single entry point the protobuf-lite runtime uses to create, merge, parse and freeze
         * messages and to look up the parser.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Cases return directly, except MERGE_FROM_STREAM, whose tag loop ends and then falls
            // into GET_DEFAULT_INSTANCE.
            switch (method) {
                // Gives the runtime a fresh instance with all defaults, separate from
                // DEFAULT_INSTANCE, to fill by parsing or merging.
                case NEW_MUTABLE_INSTANCE:
                    return new BoothBuildRes();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze here: every field is a String, boolean or int, and none of
                // these can be changed in place.
                case MAKE_IMMUTABLE:
                    return null;
                // Backs createBuilder, which both newBuilder overloads use.
                case NEW_BUILDER:
                    return new Builder();
                // arg0 is the visitor and arg1 the other message. Each field is passed with a
                // presence flag, and the visitor picks the resulting value.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    BoothBuildRes other = (BoothBuildRes)arg1;
                    // With the merge visitor a boolean counts as set only when true. Merging false
                    // into true keeps true, so merging can never clear the field.
                    this.success_ = visitor.visitBoolean(this.success_, this.success_, other.success_, other.success_);
                    // A string from other replaces this one only when it is non-empty. Merging an
                    // empty string leaves the current value unchanged.
                    this.retCode_ = visitor.visitString(!this.retCode_.isEmpty(), this.retCode_, !other.retCode_.isEmpty(), other.retCode_);
                    this.retMessage_ = visitor.visitString(!this.retMessage_.isEmpty(), this.retMessage_, !other.retMessage_.isEmpty(), other.retMessage_);
                    this.retCodeSub_ = visitor.visitString(!this.retCodeSub_.isEmpty(), this.retCodeSub_, !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    this.retMessageSub_ = visitor.visitString(!this.retMessageSub_.isEmpty(), this.retMessageSub_, !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    this.boothContent_ = visitor.visitString(!this.boothContent_.isEmpty(), this.boothContent_, !other.boothContent_.isEmpty(), other.boothContent_);
                    this.boothToken_ = visitor.visitString(!this.boothToken_.isEmpty(), this.boothToken_, !other.boothToken_.isEmpty(), other.boothToken_);
                    this.spaceCode_ = visitor.visitString(!this.spaceCode_.isEmpty(), this.spaceCode_, !other.spaceCode_.isEmpty(), other.spaceCode_);
                    // A loopTime of 0 counts as unset, so merging 0 never overwrites a non-zero
                    // value.
                    this.loopTime_ = visitor.visitInt(this.loopTime_ != 0, this.loopTime_, other.loopTime_ != 0, other.loopTime_);
                    this.traceId_ = visitor.visitString(!this.traceId_.isEmpty(), this.traceId_, !other.traceId_.isEmpty(), other.traceId_);
                    this.offscreenBoothContent_ = visitor.visitString(!this.offscreenBoothContent_.isEmpty(), this.offscreenBoothContent_, !other.offscreenBoothContent_.isEmpty(), other.offscreenBoothContent_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    // The stream merge always expects a registry, possibly an empty one, even
                    // though no extensions are declared here. Null is rejected before any bytes
                    // are read.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    // Both catch blocks below attach this partly filled instance, so a caller can
                    // still see the fields read before the failure.
                    try {
                        // The loop ends when readTag returns 0 or when parseUnknownField reports
                        // an end-group tag.
                        boolean done = false;
                        while (!done) {
                            // readTag returns 0 at end of input. Otherwise the tag is (field
                            // number << 3) | wire type, so 8 is field 1 as a varint and 18 is
                            // field 2 as a length-delimited string.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1, bool: readBool turns any non-zero varint into true.
                                case 8:
                                    this.success_ = input.readBool();
                                    break;
                                case 18:
                                    // If a singular field appears more than once, the last value
                                    // in the stream wins. readStringRequireUtf8 rejects invalid
                                    // UTF-8 with InvalidProtocolBufferException.
                                    this.retCode_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 26 is field 3, length-delimited (3 << 3 | 2); the same
                                // pattern gives 34, 42, 50, 58 and 66 for fields 4 to 8.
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
                                case 58:
                                    this.boothToken_ = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    this.spaceCode_ = input.readStringRequireUtf8();
                                    break;
                                // loopTime is read as a signed int32 varint, matching the
                                // writeInt32 used in writeTo.
                                case 72:
                                    // Tag 72 is field 9 with wire type 0 (9 << 3 | 0).
                                    this.loopTime_ = input.readInt32();
                                    break;
                                // Tag 82 is field 10, length-delimited (10 << 3 | 2).
                                case 82:
                                    this.traceId_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 90 is field 11 (11 << 3 | 2), the last known tag of the
                                // response.
                                case 90:
                                    this.offscreenBoothContent_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Every other tag is kept as an unknown field, including a
                                    // known field number that arrives with an unexpected wire
                                    // type. parseUnknownField returns false on an end-group tag,
                                    // which ends this message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception. It is wrapped in
                        // RuntimeException because dynamicMethod cannot throw checked exceptions,
                        // and the protobuf runtime unwraps it again for the caller.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures become InvalidProtocolBufferException, so parser
                        // callers see one exception type with the partial message attached.
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                    // falls through: a finished parse returns the default instance
                case GET_DEFAULT_INSTANCE:
                    // Also the value returned after a finished stream merge; the runtime keeps
                    // using the instance it passed in, not this return value.
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazy creation with double-checked locking. PARSER is volatile, so a thread
                    // that skips the lock still sees a fully built parser. The parser is built
                    // from DEFAULT_INSTANCE, so the static initializer must already have run.
                    if (PARSER == null) {
                        synchronized (BoothBuildRes.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Returns 1 (initialized) because the message has no required fields, so every
                    // instance passes the check. The matching set request below has nothing to
                    // store.
                    return Byte.valueOf((byte)1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }

            // Reached only for a request that none of the cases above handles.
            throw new UnsupportedOperationException();
        }

        /**
         * Shared empty message, used as the template for parsing and for new builders. It is
         * declared before the static block, so makeImmutable has an instance to freeze.
         */
        private static final BoothBuildRes DEFAULT_INSTANCE = new BoothBuildRes();
        /**
         * Stays null until the first parser() call or GET_PARSER request creates it; after that
         * every caller gets the same object.
         */
        private static volatile Parser<BoothBuildRes> PARSER;

        /**
         * Returns the frozen empty message. The clear methods read their defaults from it, so it
         * must never change.
         */
        public static BoothBuildRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Must come after the DEFAULT_INSTANCE declaration. Placed above it, makeImmutable
            // would be called on null during class initialization.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Parser<BoothBuildRes> parser() {
            // Returns the parser created once in the GET_PARSER branch and shared by every caller.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for building a BoothBuildRes. Getters read the wrapped instance, and every
         * setter or clear calls copyOnWrite before delegating to the message's private mutator,
         * then returns this for chaining.
         */
        @MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="unknown", Level="product", Product="业务组件")
        public static final class Builder
                extends GeneratedMessageLite.Builder<BoothBuildRes, Builder>
                implements BoothBuildResOrBuilder {
            /**
             * Starts from the shared default instance. copyOnWrite swaps in a private copy before
             * the first change.
             */
            private Builder() {
                super(BoothBuildRes.DEFAULT_INSTANCE);
            }

            /**
             * Reads the builder's current instance, so it reflects every change made so far,
             * including ones after an earlier build().
             */
            public final boolean getSuccess() {
                return ((BoothBuildRes)this.instance).getSuccess();
            }

            public final BoothBuildRes.Builder setSuccess(boolean value) {
                // copyOnWrite must come first, so a message already returned by build() is not
                // changed by later setter calls.
                copyOnWrite();
                ((BoothBuildRes)this.instance).setSuccess(value);
                return this;
            }

            /**
             * copyOnWrite first, so a message already built keeps its true value when this builder
             * clears it.
             */
            public final BoothBuildRes.Builder clearSuccess() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearSuccess();
                return this;
            }

            /**
             * Delegates to the wrapped instance; "" until a value is set or merged in.
             */
            public final String getRetCode() {
                return ((BoothBuildRes)this.instance).getRetCode();
            }

            public final ByteString getRetCodeBytes() {
                return ((BoothBuildRes)this.instance).getRetCodeBytes();
            }

            /**
             * The copy is made before the message setter checks for null. A rejected null still
             * leaves a copy, but the previous value stays in place.
             */
            public final BoothBuildRes.Builder setRetCode(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetCode(value);
                return this;
            }

            public final BoothBuildRes.Builder clearRetCode() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearRetCode();
                return this;
            }

            /**
             * Invalid UTF-8 throws IllegalArgumentException from the message setter after
             * copyOnWrite has already run; the field keeps its previous value.
             */
            public final BoothBuildRes.Builder setRetCodeBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetCodeBytes(value);
                return this;
            }

            public final String getRetMessage() {
                return ((BoothBuildRes)this.instance).getRetMessage();
            }

            public final ByteString getRetMessageBytes() {
                return ((BoothBuildRes)this.instance).getRetMessageBytes();
            }

            /**
             * Returns this, so setters can be chained, for example
             * setSuccess(true).setRetMessage("x").
             */
            public final BoothBuildRes.Builder setRetMessage(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetMessage(value);
                return this;
            }

            public final BoothBuildRes.Builder clearRetMessage() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearRetMessage();
                return this;
            }

            /**
             * Same order as setRetCodeBytes: copy first, then null check, UTF-8 check and
             * assignment inside the message.
             */
            public final BoothBuildRes.Builder setRetMessageBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetMessageBytes(value);
                return this;
            }

            public final String getRetCodeSub() {
                return ((BoothBuildRes)this.instance).getRetCodeSub();
            }

            public final ByteString getRetCodeSubBytes() {
                return ((BoothBuildRes)this.instance).getRetCodeSubBytes();
            }

            public final BoothBuildRes.Builder setRetCodeSub(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetCodeSub(value);
                return this;
            }

            public final BoothBuildRes.Builder clearRetCodeSub() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearRetCodeSub();
                return this;
            }

            public final BoothBuildRes.Builder setRetCodeSubBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetCodeSubBytes(value);
                return this;
            }

            public final String getRetMessageSub() {
                return ((BoothBuildRes)this.instance).getRetMessageSub();
            }

            public final ByteString getRetMessageSubBytes() {
                return ((BoothBuildRes)this.instance).getRetMessageSubBytes();
            }

            /**
             * Delegates after copyOnWrite; null throws NullPointerException from the message
             * setter.
             */
            public final BoothBuildRes.Builder setRetMessageSub(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetMessageSub(value);
                return this;
            }

            public final BoothBuildRes.Builder clearRetMessageSub() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearRetMessageSub();
                return this;
            }

            public final BoothBuildRes.Builder setRetMessageSubBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setRetMessageSubBytes(value);
                return this;
            }

            public final String getBoothContent() {
                return ((BoothBuildRes)this.instance).getBoothContent();
            }

            public final ByteString getBoothContentBytes() {
                return ((BoothBuildRes)this.instance).getBoothContentBytes();
            }

            /**
             * The builder adds no checks of its own; null and UTF-8 rules all sit in the message's
             * private setter.
             */
            public final BoothBuildRes.Builder setBoothContent(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setBoothContent(value);
                return this;
            }

            public final BoothBuildRes.Builder clearBoothContent() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearBoothContent();
                return this;
            }

            public final BoothBuildRes.Builder setBoothContentBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setBoothContentBytes(value);
                return this;
            }

            public final String getBoothToken() {
                return ((BoothBuildRes)this.instance).getBoothToken();
            }

            public final ByteString getBoothTokenBytes() {
                return ((BoothBuildRes)this.instance).getBoothTokenBytes();
            }

            /**
             * Chained setter: copy, delegate, return this.
             */
            public final BoothBuildRes.Builder setBoothToken(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setBoothToken(value);
                return this;
            }

            public final BoothBuildRes.Builder clearBoothToken() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearBoothToken();
                return this;
            }

            public final BoothBuildRes.Builder setBoothTokenBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setBoothTokenBytes(value);
                return this;
            }

            public final String getSpaceCode() {
                return ((BoothBuildRes)this.instance).getSpaceCode();
            }

            public final ByteString getSpaceCodeBytes() {
                return ((BoothBuildRes)this.instance).getSpaceCodeBytes();
            }

            /**
             * Sets the response's field 8, written under tag 66.
             */
            public final BoothBuildRes.Builder setSpaceCode(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setSpaceCode(value);
                return this;
            }

            public final BoothBuildRes.Builder clearSpaceCode() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearSpaceCode();
                return this;
            }

            public final BoothBuildRes.Builder setSpaceCodeBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setSpaceCodeBytes(value);
                return this;
            }

            public final int getLoopTime() {
                return ((BoothBuildRes)this.instance).getLoopTime();
            }

            /**
             * Any int, negatives included, is stored. Only 0 is later left off the wire.
             */
            public final BoothBuildRes.Builder setLoopTime(int value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setLoopTime(value);
                return this;
            }

            /**
             * Back to 0, which writeTo skips.
             */
            public final BoothBuildRes.Builder clearLoopTime() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearLoopTime();
                return this;
            }

            public final String getTraceId() {
                return ((BoothBuildRes)this.instance).getTraceId();
            }

            public final ByteString getTraceIdBytes() {
                return ((BoothBuildRes)this.instance).getTraceIdBytes();
            }

            /**
             * Copy-on-write first, then the message's null check.
             */
            public final BoothBuildRes.Builder setTraceId(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setTraceId(value);
                return this;
            }

            public final BoothBuildRes.Builder clearTraceId() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearTraceId();
                return this;
            }

            public final BoothBuildRes.Builder setTraceIdBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setTraceIdBytes(value);
                return this;
            }

            /**
             * Reads the builder's current value for field 11.
             */
            public final String getOffscreenBoothContent() {
                return ((BoothBuildRes)this.instance).getOffscreenBoothContent();
            }

            public final ByteString getOffscreenBoothContentBytes() {
                return ((BoothBuildRes)this.instance).getOffscreenBoothContentBytes();
            }

            /**
             * Sets field 11; "" has the same effect as clearOffscreenBoothContent.
             */
            public final BoothBuildRes.Builder setOffscreenBoothContent(String value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setOffscreenBoothContent(value);
                return this;
            }

            public final BoothBuildRes.Builder clearOffscreenBoothContent() {
                copyOnWrite();
                ((BoothBuildRes)this.instance).clearOffscreenBoothContent();
                return this;
            }

            /**
             * The last builder mutator. Like the others, it copies first and returns this.
             */
            public final BoothBuildRes.Builder setOffscreenBoothContentBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildRes)this.instance).setOffscreenBoothContentBytes(value);
                return this;
            }
        }
    }

    /**
     * Read-only accessors shared by BoothBuildRes and its Builder, so code that only reads fields
     * can accept either one.
     */
    @MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="unknown", Level="product", Product="业务组件")
    public static interface BoothBuildResOrBuilder extends MessageLiteOrBuilder {
        public abstract boolean getSuccess();

        /**
         * Each string field has a String getter and a Bytes getter; the Bytes form is the UTF-8
         * encoding of the same value.
         */
        public abstract String getRetCode();

        public abstract ByteString getRetCodeBytes();

        public abstract String getRetMessage();

        public abstract ByteString getRetMessageBytes();

        public abstract String getRetCodeSub();

        public abstract ByteString getRetCodeSubBytes();

        public abstract String getRetMessageSub();

        public abstract ByteString getRetMessageSubBytes();

        public abstract String getBoothContent();

        public abstract ByteString getBoothContentBytes();

        public abstract String getBoothToken();

        public abstract ByteString getBoothTokenBytes();

        public abstract String getSpaceCode();

        public abstract ByteString getSpaceCodeBytes();

        /**
         * The only int accessor; 0 means the field is unset.
         */
        public abstract int getLoopTime();

        public abstract String getTraceId();

        public abstract ByteString getTraceIdBytes();

        public abstract String getOffscreenBoothContent();

        public abstract ByteString getOffscreenBoothContentBytes();
    }

    /**
     * Request message with seventeen singular string or boolean fields, one string-to-string map
     * and three repeated string lists, numbered 1 to 20. The collections add copy-before-write and
     * freezing steps that the response lacks.
     */
    @MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="unknown", Level="product", Product="业务组件")
    public static final class BoothBuildReq extends GeneratedMessageLite<BoothBuildReq, BoothBuildReq.Builder> implements BoothBuildReqOrBuilder {
        private int bitField0_;
        /**
         * Starts as the shared empty map from the constructor. It is replaced by a mutable copy on
         * first write and frozen by MAKE_IMMUTABLE.
         */
        private MapFieldLite<String, String> extInfo_;
        /**
         * Field numbers are part of the wire format and must stay the same for data already
         * encoded to be read back.
         */
        public static final int SPACECODE_FIELD_NUMBER = 1;
        /**
         * Field 1 of the request, tag 10 on the wire (1 << 3 | 2).
         */
        private String spaceCode_ = "";
        public static final int FTOKEN_FIELD_NUMBER = 2;
        /**
         * Field 2, tag 18.
         */
        private String ftoken_ = "";
        public static final int BARCODE_FIELD_NUMBER = 3;
        /**
         * Field 3, tag 26.
         */
        private String barcode_ = "";
        public static final int TRADENO_FIELD_NUMBER = 4;
        /**
         * Field 4, tag 34.
         */
        private String tradeNo_ = "";
        public static final int APPINFO_FIELD_NUMBER = 5;
        /**
         * Field 5, tag 42.
         */
        private String appInfo_ = "";
        public static final int MERCHANTPLANID_FIELD_NUMBER = 6;
        /**
         * Field 6, tag 50.
         */
        private String merchantPlanId_ = "";
        public static final int SYNC_FIELD_NUMBER = 7;
        /**
         * Field 7 with wire type 0, tag 56. Only true is written.
         */
        private boolean sync_;
        public static final int APPID_FIELD_NUMBER = 8;
        /**
         * Field 8, tag 66.
         */
        private String appId_ = "";
        public static final int ISVPID_FIELD_NUMBER = 9;
        /**
         * Field 9, tag 74.
         */
        private String isvPid_ = "";
        public static final int MERCHANTID_FIELD_NUMBER = 10;
        /**
         * Field 10, tag 82.
         */
        private String merchantId_ = "";
        /**
         * Each map entry is written as its own nested message under tag 90 (11 << 3 | 2), with the
         * key as entry field 1 and the value as entry field 2.
         */
        public static final int EXTINFO_FIELD_NUMBER = 11;
        /**
         * Field 12 is a repeated string. Each element gets its own tag 98.
         */
        public static final int ACTIVITYIDLIST_FIELD_NUMBER = 12;
        /**
         * Assigned in the constructor; replaced by a mutable copy before the first add or set.
         */
        private Internal.ProtobufList<String> activityIdList_;
        /**
         * Field 13, repeated, one tag 106 per element.
         */
        public static final int SUBMODULES_FIELD_NUMBER = 13;
        /**
         * Same life cycle as activityIdList_: empty shared list, copied on first write, frozen on
         * build.
         */
        private Internal.ProtobufList<String> subModules_;

        /**
         * The map and the three lists have no field initializer, so they must be set here. Left
         * null, writeTo, getSerializedSize and the count getters would throw NullPointerException.
         * The shared empty containers start immutable and are copied before the first write.
         */
        private BoothBuildReq() {
            this.extInfo_ = MapFieldLite.emptyMapField();
            this.activityIdList_ = emptyProtobufList();

            this.subModules_ = emptyProtobufList();
            this.paytraceId_ = "";
            this.bizTid_ = "";
            this.sn_ = "";
            this.dynamicIdType_ = "";

            this.boothToken_ = "";
            this.offscreenSubModules_ = emptyProtobufList();
        }

        /**
         * Read-only access: returns the field as it is, without copying.
         */
        private MapFieldLite<String, String> internalGetExtInfo() {
            return this.extInfo_;
        }

        /**
         * The map from the constructor or from a built message cannot be changed. A private copy
         * is made before the first change, so the shared empty map and any built message stay as
         * they were.
         */
        private MapFieldLite<String, String> internalGetMutableExtInfo() {
            if (!this.extInfo_.isMutable()) {
                // mutableCopy returns a new modifiable map holding the same entries, so the map it
                // came from is left as it was.
                this.extInfo_ = this.extInfo_.mutableCopy();
            }
            return this.extInfo_;
        }

        /**
         * Returns "" when unset; otherwise the last value set, parsed or merged in.
         */
        public final String getSpaceCode() {
            return this.spaceCode_;
        }

        /**
         * UTF-8 encodes the stored string on every call.
         */
        public final ByteString getSpaceCodeBytes() {
            return ByteString.copyFromUtf8(this.spaceCode_);
        }

        /**
         * Null is rejected. "" is accepted and then omitted when writing, like every singular
         * string here.
         */
        private void setSpaceCode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.spaceCode_ = value;
        }

        /**
         * Restores the default "", so field 1 is left out of writeTo.
         */
        private void clearSpaceCode() {
            this.spaceCode_ = getDefaultInstance().getSpaceCode();
        }

        /**
         * Invalid UTF-8 throws IllegalArgumentException before the field is touched.
         */
        private void setSpaceCodeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.spaceCode_ = value.toStringUtf8();
        }

        /**
         * Field 2; "" when unset.
         */
        public final String getFtoken() {
            return this.ftoken_;
        }

        public final ByteString getFtokenBytes() {
            return ByteString.copyFromUtf8(this.ftoken_);
        }

        /**
         * Null throws NullPointerException and keeps the old value; any other string is stored as
         * is.
         */
        private void setFtoken(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.ftoken_ = value;
        }

        /**
         * Cleared back to "".
         */
        private void clearFtoken() {
            this.ftoken_ = getDefaultInstance().getFtoken();
        }

        /**
         * Null check, then UTF-8 check, then assignment, so a rejected call changes nothing.
         */
        private void setFtokenBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.ftoken_ = value.toStringUtf8();
        }

        /**
         * Field 3; "" when unset.
         */
        public final String getBarcode() {
            return this.barcode_;
        }

        public final ByteString getBarcodeBytes() {
            return ByteString.copyFromUtf8(this.barcode_);
        }

        /**
         * Same null rule as every singular string setter here.
         */
        private void setBarcode(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.barcode_ = value;
        }

        /**
         * Cleared value is "", which writeTo skips.
         */
        private void clearBarcode() {
            this.barcode_ = getDefaultInstance().getBarcode();
        }

        /**
         * UTF-8 is checked before the field changes.
         */
        private void setBarcodeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.barcode_ = value.toStringUtf8();
        }

        /**
         * Field 4; "" when unset.
         */
        public final String getTradeNo() {
            return this.tradeNo_;
        }

        public final ByteString getTradeNoBytes() {
            return ByteString.copyFromUtf8(this.tradeNo_);
        }

        /**
         * Null is rejected; "" is accepted and means absent on the wire.
         */
        private void setTradeNo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.tradeNo_ = value;
        }

        /**
         * Back to the empty default.
         */
        private void clearTradeNo() {
            this.tradeNo_ = getDefaultInstance().getTradeNo();
        }

        /**
         * Rejects null and invalid UTF-8 before assigning.
         */
        private void setTradeNoBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.tradeNo_ = value.toStringUtf8();
        }

        /**
         * Field 5; "" when unset.
         */
        public final String getAppInfo() {
            return this.appInfo_;
        }

        public final ByteString getAppInfoBytes() {
            return ByteString.copyFromUtf8(this.appInfo_);
        }

        /**
         * Stores the reference as given.
         */
        private void setAppInfo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.appInfo_ = value;
        }

        /**
         * Restores "" from the default instance.
         */
        private void clearAppInfo() {
            this.appInfo_ = getDefaultInstance().getAppInfo();
        }

        /**
         * UTF-8 check precedes assignment.
         */
        private void setAppInfoBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.appInfo_ = value.toStringUtf8();
        }

        /**
         * Field 6; "" when unset.
         */
        public final String getMerchantPlanId() {
            return this.merchantPlanId_;
        }

        public final ByteString getMerchantPlanIdBytes() {
            return ByteString.copyFromUtf8(this.merchantPlanId_);
        }

        /**
         * Null throws NullPointerException.
         */
        private void setMerchantPlanId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.merchantPlanId_ = value;
        }

        /**
         * Cleared to "", so field 6 is dropped from the encoding.
         */
        private void clearMerchantPlanId() {
            this.merchantPlanId_ = getDefaultInstance().getMerchantPlanId();
        }

        /**
         * Invalid UTF-8 leaves the old value and throws IllegalArgumentException.
         */
        private void setMerchantPlanIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.merchantPlanId_ = value.toStringUtf8();
        }

        /**
         * false both when unset and when set to false; only true reaches the wire, as field 7.
         */
        public final boolean getSync() {
            return this.sync_;
        }

        /**
         * Private; reached through Builder.setSync after copyOnWrite.
         */
        private void setSync(boolean value) {
            this.sync_ = value;
        }

        private void clearSync() {
            // false is the default and is not written.
            this.sync_ = false;
        }

        /**
         * Field 8; "" when unset.
         */
        public final String getAppId() {
            return this.appId_;
        }

        public final ByteString getAppIdBytes() {
            return ByteString.copyFromUtf8(this.appId_);
        }

        /**
         * Null is rejected before assignment.
         */
        private void setAppId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.appId_ = value;
        }

        /**
         * Cleared to "".
         */
        private void clearAppId() {
            this.appId_ = getDefaultInstance().getAppId();
        }

        /**
         * UTF-8 check, then assignment.
         */
        private void setAppIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.appId_ = value.toStringUtf8();
        }

        /**
         * Field 9; "" when unset.
         */
        public final String getIsvPid() {
            return this.isvPid_;
        }

        public final ByteString getIsvPidBytes() {
            return ByteString.copyFromUtf8(this.isvPid_);
        }

        /**
         * Null throws NullPointerException; the old value stays.
         */
        private void setIsvPid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.isvPid_ = value;
        }

        /**
         * Restores the empty default.
         */
        private void clearIsvPid() {
            this.isvPid_ = getDefaultInstance().getIsvPid();
        }

        /**
         * Rejects null and invalid UTF-8 before changing the field.
         */
        private void setIsvPidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.isvPid_ = value.toStringUtf8();
        }

        /**
         * Field 10; "" when unset.
         */
        public final String getMerchantId() {
            return this.merchantId_;
        }

        public final ByteString getMerchantIdBytes() {
            return ByteString.copyFromUtf8(this.merchantId_);
        }

        /**
         * Same null rule as the other singular strings.
         */
        private void setMerchantId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.merchantId_ = value;
        }

        /**
         * Cleared to "", so field 10 is no longer written.
         */
        private void clearMerchantId() {
            this.merchantId_ = getDefaultInstance().getMerchantId();
        }

        /**
         * UTF-8 check first.
         */
        private void setMerchantIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.merchantId_ = value.toStringUtf8();
        }

        /**
         * Read-only view of the current map; callers cannot change entries through it.
         */
        public final Map<String, String> getExtInfoMap() {
            return Collections.unmodifiableMap(internalGetExtInfo());
        }

        /**
         * Counts entries in the current map; 0 for a message without ext info.
         */
        public final int getExtInfoCount() {
            return internalGetExtInfo().size();
        }

        /**
         * A null key throws NullPointerException, as in every ext-info lookup.
         */
        public final boolean containsExtInfo(String key) {
            if (key == null) {
                throw new NullPointerException();
            }

            return internalGetExtInfo().containsKey(key);
        }

        /**
         * Alias of getExtInfoMap, returning the same read-only view.
         */
        @Deprecated
        public final Map<String, String> getExtInfo() {
            return getExtInfoMap();
        }

        /**
         * When key is absent, defaultValue is returned exactly as given, including null.
         */
        public final String getExtInfoOrDefault(String key, String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }

            // Checking containsKey first means a present key always yields its stored value and
            // never defaultValue.
            Map<String, String> map = internalGetExtInfo();
            return map.containsKey(key) ? (String)map.get(key) : defaultValue;
        }

        /**
         * A missing key throws IllegalArgumentException instead of returning null.
         */
        public final String getExtInfoOrThrow(String key) {
            if (key == null) {
                throw new NullPointerException();
            }

            Map<String, String> map = internalGetExtInfo();
            // Absence is tested with containsKey, so the exception fires only for a key that was
            // never stored.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }

            return (String)map.get(key);
        }

        /**
         * Used only by the Builder after copyOnWrite, so changes land in the builder's own
         * instance.
         */
        private Map<String, String> getMutableExtInfoMap() {
            return internalGetMutableExtInfo();
        }

        /**
         * Returns the internal list itself. Once the message is immutable, any write through it
         * throws UnsupportedOperationException.
         */
        public final List<String> getActivityIdListList() {
            return this.activityIdList_;
        }

        public final int getActivityIdListCount() {
            // Size of the current list; duplicates and empty strings each count once.
            return this.activityIdList_.size();
        }

        /**
         * An index outside 0..size-1 throws IndexOutOfBoundsException.
         */
        public final String getActivityIdList(int index) {
            return (String)this.activityIdList_.get(index);
        }

        /**
         * Encodes the element afresh on each call.
         */
        public final ByteString getActivityIdListBytes(int index) {
            return ByteString.copyFromUtf8((String)this.activityIdList_.get(index));
        }

        /**
         * The shared empty list and frozen lists are copied before the first write. Later writes
         * reuse the copy, since it reports itself as modifiable.
         */
        private void ensureActivityIdListIsMutable() {
            if (!this.activityIdList_.isModifiable()) {
                // mutableCopy from the runtime returns a new modifiable list with the same
                // elements; the shared or frozen list it came from is left as it was.
                this.activityIdList_ = GeneratedMessageLite.mutableCopy(this.activityIdList_);
            }
        }

        /**
         * index must lie in 0..size-1, or the list throws IndexOutOfBoundsException. A null value
         * is rejected before the list is copied.
         */
        private void setActivityIdList(int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ensureActivityIdListIsMutable();
            // Replaces in place; the list size does not change.
            this.activityIdList_.set(index, value);
        }

        /**
         * A null value is rejected before any copy is made. Empty strings and duplicates are
         * accepted and later written as they are.
         */
        private void addActivityIdList(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ensureActivityIdListIsMutable();
            // Appends at the end, so writeTo emits elements in the order they were added.
            this.activityIdList_.add(value);
        }

        /**
         * Elements are appended in the iterable's order, after the existing ones.
         */
        private void addAllActivityIdList(Iterable<String> values) {
            // The list is copied even if values is empty. AbstractMessageLite.addAll rejects null
            // elements with NullPointerException.
            ensureActivityIdListIsMutable();
            AbstractMessageLite.addAll(values, this.activityIdList_);
        }

        /**
         * Replaces the list with the shared empty list instead of clearing it in place, so a list
         * still shared with a built message is left as it was.
         */
        private void clearActivityIdList() {
            this.activityIdList_ = emptyProtobufList();
        }

        /**
         * The bytes must be valid UTF-8; the check runs before the list is copied, so a rejected
         * value leaves the list untouched.
         */
        private void addActivityIdListBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            ensureActivityIdListIsMutable();
            this.activityIdList_.add(value.toStringUtf8());
        }

        /**
         * Returns the internal list without wrapping. On a frozen message, any write through it
         * throws UnsupportedOperationException.
         */
        public final List<String> getSubModulesList() {
            return this.subModules_;
        }

        /**
         * Number of elements written under field 13.
         */
        public final int getSubModulesCount() {
            return this.subModules_.size();
        }

        /**
         * An index outside 0..size-1 throws IndexOutOfBoundsException.
         */
        public final String getSubModules(int index) {
            return (String)this.subModules_.get(index);
        }

        /**
         * Encodes the element as UTF-8 on each call.
         */
        public final ByteString getSubModulesBytes(int index) {
            return ByteString.copyFromUtf8((String)this.subModules_.get(index));
        }

        /**
         * Copies before the first write, as for activityIdList_.
         */
        private void ensureSubModulesIsMutable() {
            if (!this.subModules_.isModifiable()) {
                this.subModules_ = GeneratedMessageLite.mutableCopy(this.subModules_);
            }
        }

        /**
         * Null is rejected before the copy, then the element at index is replaced.
         */
        private void setSubModules(int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ensureSubModulesIsMutable();
            this.subModules_.set(index, value);
        }

        /**
         * Appends after existing elements; duplicates are kept.
         */
        private void addSubModules(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ensureSubModulesIsMutable();
            this.subModules_.add(value);
        }

        /**
         * Copies first, then appends every element of values in iteration order.
         */
        private void addAllSubModules(Iterable<String> values) {
            ensureSubModulesIsMutable();
            AbstractMessageLite.addAll(values, this.subModules_);
        }

        /**
         * Swaps in the shared empty list rather than clearing, for the same reason as
         * clearActivityIdList.
         */
        private void clearSubModules() {
            this.subModules_ = emptyProtobufList();
        }

        /**
         * UTF-8 is checked before the list is copied, so a rejected value changes nothing.
         */
        private void addSubModulesBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            ensureSubModulesIsMutable();
            this.subModules_.add(value.toStringUtf8());
        }

        /**
         * Field 14; "" when unset.
         */
        public final String getPaytraceId() {
            return this.paytraceId_;
        }

        public final ByteString getPaytraceIdBytes() {
            return ByteString.copyFromUtf8(this.paytraceId_);
        }

        /**
         * Null throws NullPointerException.
         */
        private void setPaytraceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.paytraceId_ = value;
        }

        /**
         * Cleared back to "".
         */
        private void clearPaytraceId() {
            this.paytraceId_ = getDefaultInstance().getPaytraceId();
        }

        /**
         * Null check, UTF-8 check, then assignment.
         */
        private void setPaytraceIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.paytraceId_ = value.toStringUtf8();
        }

        /**
         * Field 15; "" when unset.
         */
        public final String getBizTid() {
            return this.bizTid_;
        }

        public final ByteString getBizTidBytes() {
            return ByteString.copyFromUtf8(this.bizTid_);
        }

        /**
         * Stores the string as given; null is rejected.
         */
        private void setBizTid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.bizTid_ = value;
        }

        /**
         * Restores the empty default.
         */
        private void clearBizTid() {
            this.bizTid_ = getDefaultInstance().getBizTid();
        }

        /**
         * Invalid UTF-8 leaves the old value.
         */
        private void setBizTidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.bizTid_ = value.toStringUtf8();
        }

        /**
         * Field 16; "" when unset. Its tag 130 is the first in the request to need two varint
         * bytes.
         */
        public final String getSn() {
            return this.sn_;
        }

        public final ByteString getSnBytes() {
            return ByteString.copyFromUtf8(this.sn_);
        }

        /**
         * Null is rejected; the value is stored as given.
         */
        private void setSn(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.sn_ = value;
        }

        /**
         * Cleared to "".
         */
        private void clearSn() {
            this.sn_ = getDefaultInstance().getSn();
        }

        /**
         * UTF-8 check precedes assignment.
         */
        private void setSnBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.sn_ = value.toStringUtf8();
        }

        /**
         * Field 17, tag 138; "" when unset.
         */
        public final String getDynamicIdType() {
            return this.dynamicIdType_;
        }

        public final ByteString getDynamicIdTypeBytes() {
            return ByteString.copyFromUtf8(this.dynamicIdType_);
        }

        /**
         * Null throws NullPointerException.
         */
        private void setDynamicIdType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.dynamicIdType_ = value;
        }

        /**
         * Back to the empty default.
         */
        private void clearDynamicIdType() {
            this.dynamicIdType_ = getDefaultInstance().getDynamicIdType();
        }

        /**
         * Rejects null and invalid UTF-8.
         */
        private void setDynamicIdTypeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.dynamicIdType_ = value.toStringUtf8();
        }

        /**
         * false when unset or set to false; only true is written, as field 18.
         */
        public final boolean getFromServer() {
            return this.fromServer_;
        }

        /**
         * Private; reached through Builder.setFromServer after copyOnWrite.
         */
        private void setFromServer(boolean value) {
            this.fromServer_ = value;
        }

        private void clearFromServer() {
            // false is the default and is not written.
            this.fromServer_ = false;
        }

        /**
         * Field 19; "" when unset. Its tag 154 takes two bytes on the wire.
         */
        public final String getBoothToken() { return this.boothToken_; }

        public final ByteString getBoothTokenBytes() {
            return ByteString.copyFromUtf8(this.boothToken_);
        }

        /**
         * Null is rejected before assignment.
         */
        private void setBoothToken(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.boothToken_ = value;
        }

        /**
         * Restores "".
         */
        private void clearBoothToken() {
            this.boothToken_ = getDefaultInstance().getBoothToken();
        }

        /**
         * UTF-8 check, then assignment.
         */
        private void setBoothTokenBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            this.boothToken_ = value.toStringUtf8();
        }

        /**
         * Returns the internal list without wrapping; on a frozen message, writes through it throw
         * UnsupportedOperationException.
         */
        public final List<String> getOffscreenSubModulesList() {
            return this.offscreenSubModules_;
        }

        /**
         * Number of elements written under field 20.
         */
        public final int getOffscreenSubModulesCount() {
            return this.offscreenSubModules_.size();
        }

        /**
         * Index must lie in 0..size-1.
         */
        public final String getOffscreenSubModules(int index) {
            return (String)this.offscreenSubModules_.get(index);
        }

        /**
         * UTF-8 encodes the element on each call.
         */
        public final ByteString getOffscreenSubModulesBytes(int index) {
            return ByteString.copyFromUtf8((String)this.offscreenSubModules_.get(index));
        }

        /**
         * Copies before the first write, as for activityIdList_.
         */
        private void ensureOffscreenSubModulesIsMutable() {
            if (!this.offscreenSubModules_.isModifiable()) {
                this.offscreenSubModules_ = GeneratedMessageLite.mutableCopy(this.offscreenSubModules_);
            }
        }

        /**
         * Null check first, then the copy, then the replacement at index.
         */
        private void setOffscreenSubModules(int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ensureOffscreenSubModulesIsMutable();
            this.offscreenSubModules_.set(index, value);
        }

        /**
         * Appends; duplicates and empty strings are kept and each is written.
         */
        private void addOffscreenSubModules(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ensureOffscreenSubModulesIsMutable();
            this.offscreenSubModules_.add(value);
        }

        /**
         * Copies before appending all of values in iteration order.
         */
        private void addAllOffscreenSubModules(Iterable<String> values) {
            ensureOffscreenSubModulesIsMutable();
            AbstractMessageLite.addAll(values, this.offscreenSubModules_);
        }

        /**
         * Swaps in the shared empty list rather than clearing, for the same reason as
         * clearActivityIdList.
         */
        private void clearOffscreenSubModules() {
            this.offscreenSubModules_ = emptyProtobufList();
        }

        /**
         * UTF-8 is validated before the list is copied or changed.
         */
        private void addOffscreenSubModulesBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }

            checkByteStringIsUtf8(value);
            ensureOffscreenSubModulesIsMutable();
            this.offscreenSubModules_.add(value.toStringUtf8());
        }

        /**
         * Fields 14 to 20 are declared here, after the accessors; the wire order still follows the
         * numbers. Field 14 uses tag 114.
         */
        public static final int PAYTRACEID_FIELD_NUMBER = 14;
        private String paytraceId_ = "";

        /**
         * Field 15, tag 122.
         */
        public static final int BIZTID_FIELD_NUMBER = 15;
        private String bizTid_ = "";

        /**
         * Field 16, tag 130.
         */
        public static final int SN_FIELD_NUMBER = 16;
        private String sn_ = "";

        /**
         * Field 17, tag 138.
         */
        public static final int DYNAMICIDTYPE_FIELD_NUMBER = 17;
        private String dynamicIdType_ = "";

        /**
         * Field 18, varint tag 144.
         */
        public static final int FROMSERVER_FIELD_NUMBER = 18;
        private boolean fromServer_;

        /**
         * Field 19, tag 154.
         */
        public static final int BOOTHTOKEN_FIELD_NUMBER = 19;
        private String boothToken_ = "";

        /**
         * Field 20, repeated, one tag 162 per element.
         */
        public static final int OFFSCREENSUBMODULES_FIELD_NUMBER = 20;
        private Internal.ProtobufList<String> offscreenSubModules_;

        /**
         * Same rules as the response: defaults are skipped, fields go out in ascending number, and
         * every branch here has a matching branch in getSerializedSize.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            // A request with only spaceCode set writes just tag 10, a length and its UTF-8 bytes.
            if (!this.spaceCode_.isEmpty()) {
                output.writeString(1, getSpaceCode());
            }

            if (!this.ftoken_.isEmpty()) {
                output.writeString(2, getFtoken());
            }

            if (!this.barcode_.isEmpty()) {
                output.writeString(3, getBarcode());
            }

            if (!this.tradeNo_.isEmpty()) {
                output.writeString(4, getTradeNo());
            }

            if (!this.appInfo_.isEmpty()) {
                output.writeString(5, getAppInfo());
            }

            if (!this.merchantPlanId_.isEmpty()) {
                output.writeString(6, getMerchantPlanId());
            }

            // Only true is written, as tag 56 followed by the byte 1.
            if (this.sync_) {
                output.writeBool(7, this.sync_);
            }

            if (!this.appId_.isEmpty()) {
                output.writeString(8, getAppId());
            }

            if (!this.isvPid_.isEmpty()) {
                output.writeString(9, getIsvPid());
            }

            if (!this.merchantId_.isEmpty()) {
                output.writeString(10, getMerchantId());
            }

            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)internalGetExtInfo().entrySet()) {
                // Every entry is written as a separate nested message under field 11. An empty map
                // writes nothing, and entries go out in the map's iteration order.
                ExtInfoDefaultEntryHolder.defaultEntry.serializeTo(output, 11, entry.getKey(), entry.getValue());
            }

            for (int i = 0; i < this.activityIdList_.size(); i++) {
                // Repeated strings get one tag per element and nothing is skipped. An empty string
                // inside the list is still written, unlike the singular fields above, and
                // duplicates keep their order.
                output.writeString(12, (String)this.activityIdList_.get(i));
            }

            // Every element is written, empty strings included, one tag 106 each.
            for (int i = 0; i < this.subModules_.size(); i++) {
                output.writeString(13, (String)this.subModules_.get(i));
            }

            if (!this.paytraceId_.isEmpty()) {
                output.writeString(14, getPaytraceId());
            }

            if (!this.bizTid_.isEmpty()) {
                output.writeString(15, getBizTid());
            }

            if (!this.sn_.isEmpty()) {
                output.writeString(16, getSn());
            }

            if (!this.dynamicIdType_.isEmpty()) {
                output.writeString(17, getDynamicIdType());
            }

            // Only true is written, as tag 144 (two bytes) plus the value byte.
            if (this.fromServer_) {
                output.writeBool(18, this.fromServer_);
            }

            if (!this.boothToken_.isEmpty()) {
                output.writeString(19, getBoothToken());
            }

            // Each element is written with its two-byte tag 162.
            for (int i = 0; i < this.offscreenSubModules_.size(); i++) {
                output.writeString(20, (String)this.offscreenSubModules_.get(i));
            }
            // Unknown fields kept from parsing come last, after field 20.
            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            // -1 means not yet computed; after the first call the cached value is returned
            // unchanged, so it relies on the message no longer changing.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Same branch order and conditions as writeTo, so the two always agree on which fields
            // are present.
            if (!this.spaceCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getSpaceCode());
            }

            if (!this.ftoken_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getFtoken());
            }

            if (!this.barcode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getBarcode());
            }

            if (!this.tradeNo_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getTradeNo());
            }

            if (!this.appInfo_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getAppInfo());
            }

            if (!this.merchantPlanId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getMerchantPlanId());
            }

            // A true sync costs 2 bytes: tag 56 and the value byte 1.
            if (this.sync_) {
                size += CodedOutputStream.computeBoolSize(7, this.sync_);
            }

            if (!this.appId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getAppId());
            }

            if (!this.isvPid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, getIsvPid());
            }

            if (!this.merchantId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getMerchantId());
            }

            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>)internalGetExtInfo().entrySet()) {
                // Each map entry counts as its own length-delimited message under field 11, with
                // the key and value as its fields 1 and 2. This must stay in step with serializeTo
                // in writeTo.
                size += ExtInfoDefaultEntryHolder.defaultEntry.computeMessageSize(11, entry.getKey(), entry.getValue());
            }

            // dataSize sums only length prefixes and UTF-8 bytes; the tags are added after each
            // loop.
            int dataSize = 0;
            for (int i = 0; i < this.activityIdList_.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag((String)this.activityIdList_.get(i));
            }
            size += dataSize;
            // computeStringSizeNoTag leaves out the tag, so one tag byte per element is added
            // here, since tag 98 (12 << 3 | 2) fits in one varint byte. Example: ["a","bc"] gives
            // 2 + 3 = 5 data bytes plus 2 tag bytes, 7 in all.
            size += getActivityIdListList().size() * 1;

            // Reset before counting subModules_, so the activityIdList_ bytes are not added twice.
            dataSize = 0;
            for (int i = 0; i < this.subModules_.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag((String)this.subModules_.get(i));
            }
            size += dataSize;
            // Same one-byte tag per element, 106 = 13 << 3 | 2.
            size += getSubModulesList().size() * 1;
            // Field 14 and upward have tags from 114 on. 114 and 122 still fit in one byte, and
            // from field 16 the tag takes two.
            if (!this.paytraceId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(14, getPaytraceId());
            }

            if (!this.bizTid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(15, getBizTid());
            }

            if (!this.sn_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(16, getSn());
            }

            if (!this.dynamicIdType_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(17, getDynamicIdType());
            }

            // Field 18's tag 144 needs two varint bytes, so a true fromServer costs 3 bytes.
            if (this.fromServer_) {
                size += CodedOutputStream.computeBoolSize(18, this.fromServer_);
            }

            // Field 19's tag takes two bytes, so a five-character ASCII token costs 2 + 1 + 5 = 8.
            if (!this.boothToken_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(19, getBoothToken());
            }

            // Reset again before the last list.
            dataSize = 0;
            for (int i = 0; i < this.offscreenSubModules_.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag((String)this.offscreenSubModules_.get(i));
            }
            size += dataSize;
            // Each element here costs 2 tag bytes. The tag for field 20 is 162 (20 << 3 | 2),
            // which needs two varint bytes, while fields 12 and 13 give 98 and 106, which fit in
            // one. Example: ["x"] adds 2 data bytes (length byte plus one UTF-8 byte) plus 2 tag
            // bytes, 4 in all.
            size += getOffscreenSubModulesList().size() * 2;
            // Counts the unknown fields that writeTo re-emits at the end.
            size += this.unknownFields.getSerializedSize();
            // Cached until the instance is discarded; a built request is frozen, so the value
            // stays correct.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the whole buffer as one message; malformed input raises
         * InvalidProtocolBufferException.
         */
        public static BoothBuildReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            // The runtime gets a fresh instance through dynamicMethod, fills it with
            // MERGE_FROM_STREAM and freezes its map and lists before returning it.
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothBuildReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BoothBuildReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothBuildReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static BoothBuildReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static BoothBuildReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as one request.
         */
        public static BoothBuildReq parseFrom(InputStream input) throws IOException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothBuildReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a length prefix first, so messages can follow one another in a stream. Returns
         * null at a clean end of stream.
         */
        public static BoothBuildReq parseDelimitedFrom(InputStream input) throws IOException {
            return (BoothBuildReq)parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothBuildReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothBuildReq)parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from the current position of the coded stream until tag 0.
         */
        public static BoothBuildReq parseFrom(CodedInputStream input) throws IOException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static BoothBuildReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (BoothBuildReq)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static BoothBuildReq.Builder newBuilder() {
            // Returns a fresh builder around the shared default instance.
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static BoothBuildReq.Builder newBuilder(BoothBuildReq prototype) {
            // The builder starts with prototype's field values and leaves prototype unchanged.
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Same dispatch as the response message, with the extra work of freezing and merging the
         * map and list fields.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Cases return directly, except MERGE_FROM_STREAM, whose tag loop falls through into
            // GET_DEFAULT_INSTANCE.
            switch (method) {
                // A fresh instance whose constructor assigns the shared empty map and lists.
                case NEW_MUTABLE_INSTANCE:
                    return new BoothBuildReq();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the map and the three lists, because getters hand these collections
                    // out directly. After this, every change has to go through a mutable copy.
                    this.extInfo_.makeImmutable();
                    this.activityIdList_.makeImmutable();
                    this.subModules_.makeImmutable();
                    this.offscreenSubModules_.makeImmutable();
                    return null;
                // Backs createBuilder, used by both newBuilder overloads.
                case NEW_BUILDER:
                    return new Builder();
                // arg0 is the visitor and arg1 the other request. Singular fields use presence
                // flags, while the map and lists are handed to the visitor whole.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    BoothBuildReq other = (BoothBuildReq)arg1;
                    this.spaceCode_ = visitor.visitString(!this.spaceCode_.isEmpty(), this.spaceCode_, !other.spaceCode_.isEmpty(), other.spaceCode_);
                    this.ftoken_ = visitor.visitString(!this.ftoken_.isEmpty(), this.ftoken_, !other.ftoken_.isEmpty(), other.ftoken_);
                    this.barcode_ = visitor.visitString(!this.barcode_.isEmpty(), this.barcode_, !other.barcode_.isEmpty(), other.barcode_);
                    this.tradeNo_ = visitor.visitString(!this.tradeNo_.isEmpty(), this.tradeNo_, !other.tradeNo_.isEmpty(), other.tradeNo_);
                    this.appInfo_ = visitor.visitString(!this.appInfo_.isEmpty(), this.appInfo_, !other.appInfo_.isEmpty(), other.appInfo_);
                    this.merchantPlanId_ = visitor.visitString(!this.merchantPlanId_.isEmpty(), this.merchantPlanId_, !other.merchantPlanId_.isEmpty(), other.merchantPlanId_);
                    // With the merge visitor, a true sync in either message gives true.
                    this.sync_ = visitor.visitBoolean(this.sync_, this.sync_, other.sync_, other.sync_);
                    this.appId_ = visitor.visitString(!this.appId_.isEmpty(), this.appId_, !other.appId_.isEmpty(), other.appId_);
                    this.isvPid_ = visitor.visitString(!this.isvPid_.isEmpty(), this.isvPid_, !other.isvPid_.isEmpty(), other.isvPid_);
                    this.merchantId_ = visitor.visitString(!this.merchantId_.isEmpty(), this.merchantId_, !other.merchantId_.isEmpty(), other.merchantId_);
                    // When merging, entries from other are added, and a key present in both takes
                    // other's value.
                    this.extInfo_ = visitor.visitMap(this.extInfo_, other.internalGetExtInfo());
                    // When merging, other's elements are appended after this list's elements, and
                    // duplicates are kept.
                    this.activityIdList_ = visitor.visitList(this.activityIdList_, other.activityIdList_);
                    this.subModules_ = visitor.visitList(this.subModules_, other.subModules_);
                    // Fields 14 to 19 follow the same rules as fields 1 to 10: a non-empty string
                    // or a true flag from other wins.
                    this.paytraceId_ = visitor.visitString(!this.paytraceId_.isEmpty(), this.paytraceId_, !other.paytraceId_.isEmpty(), other.paytraceId_);
                    this.bizTid_ = visitor.visitString(!this.bizTid_.isEmpty(), this.bizTid_, !other.bizTid_.isEmpty(), other.bizTid_);
                    this.sn_ = visitor.visitString(!this.sn_.isEmpty(), this.sn_, !other.sn_.isEmpty(), other.sn_);
                    this.dynamicIdType_ = visitor.visitString(!this.dynamicIdType_.isEmpty(), this.dynamicIdType_, !other.dynamicIdType_.isEmpty(), other.dynamicIdType_);
                    this.fromServer_ = visitor.visitBoolean(this.fromServer_, this.fromServer_, other.fromServer_, other.fromServer_);
                    this.boothToken_ = visitor.visitString(!this.boothToken_.isEmpty(), this.boothToken_, !other.boothToken_.isEmpty(), other.boothToken_);
                    // The last list is merged like the other two, other's elements after this
                    // one's.
                    this.offscreenSubModules_ = visitor.visitList(this.offscreenSubModules_, other.offscreenSubModules_);
                    // Presence bits are ORed together only when merging; for any other visitor
                    // this instance's bits are left as they are.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Fills this instance in place. arg0 is the input stream and arg1 the extension
                // registry, which must not be null.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            // Tags are compared as decoded ints, so a two-byte tag such as 130
                            // needs no special handling.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1, length-delimited. The text must be valid UTF-8, or
                                // InvalidProtocolBufferException ends the parse.
                                case 10:
                                    this.spaceCode_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.ftoken_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.barcode_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.tradeNo_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.appInfo_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.merchantPlanId_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 56 is field 7 as a varint; any non-zero value reads as true.
                                case 56:
                                    this.sync_ = input.readBool();
                                    break;
                                case 66:
                                    this.appId_ = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    this.isvPid_ = input.readStringRequireUtf8();
                                    break;
                                case 82:
                                    this.merchantId_ = input.readStringRequireUtf8();
                                    break;
                                case 90:
                                    // The map is copied before the first entry is parsed into it.
                                    // An entry whose key repeats an earlier one replaces it.
                                    if (!this.extInfo_.isMutable()) {
                                        this.extInfo_ = this.extInfo_.mutableCopy();
                                    }
                                    // A missing key or value in an entry takes the entry default,
                                    // the empty string.
                                    ExtInfoDefaultEntryHolder.defaultEntry.parseInto(this.extInfo_, input, extensionRegistry);
                                    break;
                                case 98:
                                    // Each occurrence appends one element, so duplicates and
                                    // stream order are preserved.
                                    String s = input.readStringRequireUtf8();
                                    // The list is copied only for its first element in this parse;
                                    // later elements reuse the modifiable copy.
                                    if (!this.activityIdList_.isModifiable()) {
                                        this.activityIdList_ = GeneratedMessageLite.mutableCopy(this.activityIdList_);
                                    }
                                    this.activityIdList_.add(s);
                                    break;
                                // Tag 106 is field 13; elements are appended in stream order.
                                case 106:
                                    s = input.readStringRequireUtf8();
                                    if (!this.subModules_.isModifiable()) {
                                        this.subModules_ = GeneratedMessageLite.mutableCopy(this.subModules_);
                                    }
                                    this.subModules_.add(s);
                                    break;
                                // Tag 114 is field 14 (14 << 3 | 2).
                                case 114:
                                    this.paytraceId_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 122 is field 15.
                                case 122:
                                    this.bizTid_ = input.readStringRequireUtf8();
                                    break;
                                // Tags from 130 upward take two varint bytes on the wire, but
                                // readTag returns the decoded value, so they compare as plain
                                // ints. For example, 130 = 16 << 3 | 2.
                                case 130:
                                    this.sn_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 138 is field 17.
                                case 138:
                                    this.dynamicIdType_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 144 is field 18 as a varint (18 << 3 | 0).
                                case 144:
                                    this.fromServer_ = input.readBool();
                                    break;
                                // Tag 154 is field 19 (19 << 3 | 2).
                                case 154:
                                    this.boothToken_ = input.readStringRequireUtf8();
                                    break;
                                case 162:
                                    // Tag 162 is field 20, length-delimited: 20 << 3 | 2.
                                    s = input.readStringRequireUtf8();
                                    if (!this.offscreenSubModules_.isModifiable()) {
                                        this.offscreenSubModules_ = GeneratedMessageLite.mutableCopy(this.offscreenSubModules_);
                                    }
                                    this.offscreenSubModules_.add(s);
                                    break;
                                // Unknown tags, and known field numbers with an unexpected wire
                                // type, are kept as unknown fields and written back by writeTo.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod cannot throw checked exceptions. The
                        // partly filled request travels with the exception.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    }
                    // falls through: a finished parse returns the default instance
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Lazily created under the class lock; the second null check stops two threads
                    // from each building a parser.
                    if (PARSER == null) {
                        synchronized (BoothBuildReq.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                // The request has no required fields, so every instance counts as initialized.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte)1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }

            // Any method kind without a case above ends here, rather than returning null.
            throw new UnsupportedOperationException();
        }

        /**
         * Shared empty message. It must be created before the static block below freezes it.
         */
        private static final BoothBuildReq DEFAULT_INSTANCE = new BoothBuildReq();
        /**
         * Null until the first parser() call or GET_PARSER request.
         */
        private static volatile Parser<BoothBuildReq> PARSER;

        /**
         * The frozen empty request. The clear methods read their defaults from it, and parsing
         * starts from it.
         */
        public static BoothBuildReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Order matters: this block runs after DEFAULT_INSTANCE is assigned, which freezes its
            // empty map and lists.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the one parser shared by every caller.
         */
        public static Parser<BoothBuildReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * The nested class is initialized only on first access, so the default entry is built the
         * first time a map entry is written, sized or parsed. For the entry ("k", "v"),
         * computeMessageSize gives 3 + 3 = 6 inner bytes, plus a tag byte and a length byte, 8 in
         * all.
         */
        @MpaasClassInfo(BundleName="iot-component-bizoperation",
                ExportJarName="unknown",
                Level="product",
                Product="业务组件")
        private static final class ExtInfoDefaultEntryHolder {
            /**
             * Key and value are both strings that default to "". The default fills in a key or
             * value missing from a parsed entry.
             */
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
        }

        /**
         * Mutable front for building a BoothBuildReq. Every mutator calls copyOnWrite, delegates
         * to the message's private method and returns this; getters read the current instance.
         */
        @MpaasClassInfo(BundleName="iot-component-bizoperation",
                ExportJarName="unknown",
                Level="product",
                Product="业务组件")
        public static final class Builder
                extends GeneratedMessageLite.Builder<BoothBuildReq, Builder>
                implements AvailableBuildMessage.BoothBuildReqOrBuilder {
            private Builder() {
                // Starts from the shared default instance. Each mutator calls copyOnWrite, so that
                // instance is never changed.
                super(BoothBuildReq.DEFAULT_INSTANCE);
            }

            /**
             * Reads the builder's current value for field 1.
             */
            public final String getSpaceCode() {
                return ((BoothBuildReq)this.instance).getSpaceCode();
            }

            public final ByteString getSpaceCodeBytes() {
                return ((BoothBuildReq)this.instance).getSpaceCodeBytes();
            }

            public final BoothBuildReq.Builder setSpaceCode(String value) {
                // copyOnWrite comes first, so messages already built from this builder keep their
                // values.
                copyOnWrite();
                ((BoothBuildReq)this.instance).setSpaceCode(value);
                return this;
            }

            public final BoothBuildReq.Builder clearSpaceCode() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearSpaceCode();
                return this;
            }

            /**
             * Null and UTF-8 checks happen in the message setter, after copyOnWrite.
             */
            public final BoothBuildReq.Builder setSpaceCodeBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setSpaceCodeBytes(value);
                return this;
            }

            public final String getFtoken() {
                return ((BoothBuildReq)this.instance).getFtoken();
            }

            public final ByteString getFtokenBytes() {
                return ((BoothBuildReq)this.instance).getFtokenBytes();
            }

            /**
             * Chained setter: copy, delegate, return this.
             */
            public final BoothBuildReq.Builder setFtoken(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setFtoken(value);
                return this;
            }

            public final BoothBuildReq.Builder clearFtoken() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearFtoken();
                return this;
            }

            public final BoothBuildReq.Builder setFtokenBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setFtokenBytes(value);
                return this;
            }

            public final String getBarcode() {
                return ((BoothBuildReq)this.instance).getBarcode();
            }

            public final ByteString getBarcodeBytes() {
                return ((BoothBuildReq)this.instance).getBarcodeBytes();
            }

            /**
             * The builder adds no checks of its own; the message setter rejects null.
             */
            public final BoothBuildReq.Builder setBarcode(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setBarcode(value);
                return this;
            }

            public final BoothBuildReq.Builder clearBarcode() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearBarcode();
                return this;
            }

            public final BoothBuildReq.Builder setBarcodeBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setBarcodeBytes(value);
                return this;
            }

            public final String getTradeNo() {
                return ((BoothBuildReq)this.instance).getTradeNo();
            }

            public final ByteString getTradeNoBytes() {
                return ((BoothBuildReq)this.instance).getTradeNoBytes();
            }

            /**
             * Same pattern: copyOnWrite, then the message's setter.
             */
            public final BoothBuildReq.Builder setTradeNo(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setTradeNo(value);
                return this;
            }

            public final BoothBuildReq.Builder clearTradeNo() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearTradeNo();
                return this;
            }

            public final BoothBuildReq.Builder setTradeNoBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setTradeNoBytes(value);
                return this;
            }

            public final String getAppInfo() {
                return ((BoothBuildReq)this.instance).getAppInfo();
            }

            public final ByteString getAppInfoBytes() {
                return ((BoothBuildReq)this.instance).getAppInfoBytes();
            }

            /**
             * Sets field 5, written under tag 42 when non-empty.
             */
            public final BoothBuildReq.Builder setAppInfo(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setAppInfo(value);
                return this;
            }

            public final BoothBuildReq.Builder clearAppInfo() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearAppInfo();
                return this;
            }

            public final BoothBuildReq.Builder setAppInfoBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setAppInfoBytes(value);
                return this;
            }

            public final String getMerchantPlanId() {
                return ((BoothBuildReq)this.instance).getMerchantPlanId();
            }

            public final ByteString getMerchantPlanIdBytes() {
                return ((BoothBuildReq)this.instance).getMerchantPlanIdBytes();
            }

            /**
             * Sets field 6; "" has the same effect as clearMerchantPlanId.
             */
            public final BoothBuildReq.Builder setMerchantPlanId(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setMerchantPlanId(value);
                return this;
            }

            public final BoothBuildReq.Builder clearMerchantPlanId() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearMerchantPlanId();
                return this;
            }

            public final BoothBuildReq.Builder setMerchantPlanIdBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setMerchantPlanIdBytes(value);
                return this;
            }

            public final boolean getSync() {
                return ((BoothBuildReq)this.instance).getSync();
            }

            /**
             * A false value has the same effect as clearSync: nothing is written for field 7.
             */
            public final BoothBuildReq.Builder setSync(boolean value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setSync(value);
                return this;
            }

            public final BoothBuildReq.Builder clearSync() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearSync();
                return this;
            }

            public final String getAppId() {
                return ((BoothBuildReq)this.instance).getAppId();
            }

            public final ByteString getAppIdBytes() {
                return ((BoothBuildReq)this.instance).getAppIdBytes();
            }

            /**
             * Copy-on-write first, then the message's null check.
             */
            public final BoothBuildReq.Builder setAppId(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setAppId(value);
                return this;
            }

            public final BoothBuildReq.Builder clearAppId() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearAppId();
                return this;
            }

            public final BoothBuildReq.Builder setAppIdBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setAppIdBytes(value);
                return this;
            }

            public final String getIsvPid() {
                return ((BoothBuildReq)this.instance).getIsvPid();
            }

            public final ByteString getIsvPidBytes() {
                return ((BoothBuildReq)this.instance).getIsvPidBytes();
            }

            /**
             * Sets field 9, tag 74.
             */
            public final BoothBuildReq.Builder setIsvPid(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setIsvPid(value);
                return this;
            }

            public final BoothBuildReq.Builder clearIsvPid() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearIsvPid();
                return this;
            }

            public final BoothBuildReq.Builder setIsvPidBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setIsvPidBytes(value);
                return this;
            }

            public final String getMerchantId() {
                return ((BoothBuildReq)this.instance).getMerchantId();
            }

            public final ByteString getMerchantIdBytes() {
                return ((BoothBuildReq)this.instance).getMerchantIdBytes();
            }

            /**
             * Sets field 10, tag 82.
             */
            public final BoothBuildReq.Builder setMerchantId(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setMerchantId(value);
                return this;
            }

            public final BoothBuildReq.Builder clearMerchantId() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearMerchantId();
                return this;
            }

            public final BoothBuildReq.Builder setMerchantIdBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setMerchantIdBytes(value);
                return this;
            }

            /**
             * Read-only view of the builder's current entries; writes must go through putExtInfo,
             * removeExtInfo or clearExtInfo.
             */
            public final Map<String, String> getExtInfoMap() {
                return Collections.unmodifiableMap(((BoothBuildReq)this.instance).getExtInfoMap());
            }

            /**
             * Entry count of the builder's current map.
             */
            public final int getExtInfoCount() {
                return ((BoothBuildReq)this.instance).getExtInfoMap().size();
            }

            /**
             * A null key is rejected before the lookup, as in the message's own ext-info methods.
             */
            public final boolean containsExtInfo(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }

                return ((BoothBuildReq)this.instance).getExtInfoMap().containsKey(key);
            }

            /**
             * Clears through the builder's own copy, so an earlier built message keeps its
             * entries.
             */
            public final BoothBuildReq.Builder clearExtInfo() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).getMutableExtInfoMap().clear();
                return this;
            }

            /**
             * A null key is rejected before copying. Removing a key that is not present changes
             * nothing.
             */
            public final BoothBuildReq.Builder removeExtInfo(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }

                // copyOnWrite runs even when key is absent, so the removal always acts on the
                // builder's own instance.
                copyOnWrite();
                ((BoothBuildReq)this.instance).getMutableExtInfoMap().remove(key);
                return this;
            }

            @Deprecated
            public final Map<String, String> getExtInfo() {
                return getExtInfoMap();
            }

            /**
             * When key is missing, defaultValue comes back as given, null included.
             */
            public final String getExtInfoOrDefault(String key, String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }

                Map<String, String> map = ((BoothBuildReq)this.instance).getExtInfoMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * A missing key throws IllegalArgumentException; a null key throws
             * NullPointerException first.
             */
            public final String getExtInfoOrThrow(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }

                Map<String, String> map = ((BoothBuildReq)this.instance).getExtInfoMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }

                return map.get(key);
            }

            /**
             * Both null checks run before copyOnWrite, so a rejected put leaves the builder's
             * instance untouched.
             */
            public final BoothBuildReq.Builder putExtInfo(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                }

                if (value == null) {
                    throw new NullPointerException();
                }

                copyOnWrite();
                ((BoothBuildReq)this.instance).getMutableExtInfoMap().put(key, value);
                return this;
            }

            /**
             * An entry whose key already exists replaces the old value.
             */
            public final BoothBuildReq.Builder putAllExtInfo(Map<String, String> values) {
                // copyOnWrite runs first, then the entries of values are put into the builder's
                // own map, replacing any value stored under the same key.
                copyOnWrite();
                ((BoothBuildReq)this.instance).getMutableExtInfoMap().putAll(values);
                return this;
            }

            /**
             * Wrapped so callers cannot change the builder's list without going through
             * copyOnWrite.
             */
            public final List<String> getActivityIdListList() {
                return Collections.unmodifiableList(((BoothBuildReq)this.instance).getActivityIdListList());
            }

            /**
             * Counts the builder's current elements for field 12.
             */
            public final int getActivityIdListCount() {
                return ((BoothBuildReq)this.instance).getActivityIdListCount();
            }

            public final String getActivityIdList(int index) {
                return ((BoothBuildReq)this.instance).getActivityIdList(index);
            }

            public final ByteString getActivityIdListBytes(int index) {
                return ((BoothBuildReq)this.instance).getActivityIdListBytes(index);
            }

            /**
             * Index rules match List.set: an index outside 0..size-1 throws
             * IndexOutOfBoundsException.
             */
            public final BoothBuildReq.Builder setActivityIdList(int index, String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setActivityIdList(index, value);
                return this;
            }

            /**
             * Null throws NullPointerException. Any other value is appended, duplicates included.
             */
            public final BoothBuildReq.Builder addActivityIdList(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addActivityIdList(value);
                return this;
            }

            /**
             * Copies first, then appends every element of values in iteration order.
             */
            public final BoothBuildReq.Builder addAllActivityIdList(Iterable<String> values) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addAllActivityIdList(values);
                return this;
            }

            /**
             * Swaps in the shared empty list, so a list still shared with a built message keeps
             * its elements.
             */
            public final BoothBuildReq.Builder clearActivityIdList() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearActivityIdList();
                return this;
            }

            /**
             * Invalid UTF-8 throws IllegalArgumentException and leaves the list as it was.
             */
            public final BoothBuildReq.Builder addActivityIdListBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addActivityIdListBytes(value);
                return this;
            }

            /**
             * Read-only wrapper around the builder's current list for field 13.
             */
            public final List<String> getSubModulesList() {
                return Collections.unmodifiableList(((BoothBuildReq)this.instance).getSubModulesList());
            }

            public final int getSubModulesCount() {
                return ((BoothBuildReq)this.instance).getSubModulesCount();
            }

            public final String getSubModules(int index) {
                return ((BoothBuildReq)this.instance).getSubModules(index);
            }

            public final ByteString getSubModulesBytes(int index) {
                return ((BoothBuildReq)this.instance).getSubModulesBytes(index);
            }

            /**
             * An index outside 0..size-1 throws IndexOutOfBoundsException.
             */
            public final BoothBuildReq.Builder setSubModules(int index, String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setSubModules(index, value);
                return this;
            }

            /**
             * Null throws NullPointerException; any other value is appended.
             */
            public final BoothBuildReq.Builder addSubModules(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addSubModules(value);
                return this;
            }

            /**
             * Appends all of values after the existing elements.
             */
            public final BoothBuildReq.Builder addAllSubModules(Iterable<String> values) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addAllSubModules(values);
                return this;
            }

            /**
             * Replaces the list with the shared empty one rather than clearing in place.
             */
            public final BoothBuildReq.Builder clearSubModules() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearSubModules();
                return this;
            }

            public final BoothBuildReq.Builder addSubModulesBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addSubModulesBytes(value);
                return this;
            }

            public final String getPaytraceId() {
                return ((BoothBuildReq)this.instance).getPaytraceId();
            }

            public final ByteString getPaytraceIdBytes() {
                return ((BoothBuildReq)this.instance).getPaytraceIdBytes();
            }

            /**
             * Sets field 14, tag 114.
             */
            public final BoothBuildReq.Builder setPaytraceId(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setPaytraceId(value);
                return this;
            }

            public final BoothBuildReq.Builder clearPaytraceId() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearPaytraceId();
                return this;
            }

            public final BoothBuildReq.Builder setPaytraceIdBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setPaytraceIdBytes(value);
                return this;
            }

            public final String getBizTid() {
                return ((BoothBuildReq)this.instance).getBizTid();
            }

            public final ByteString getBizTidBytes() {
                return ((BoothBuildReq)this.instance).getBizTidBytes();
            }

            /**
             * Sets field 15, tag 122.
             */
            public final BoothBuildReq.Builder setBizTid(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setBizTid(value);
                return this;
            }

            public final BoothBuildReq.Builder clearBizTid() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearBizTid();
                return this;
            }

            public final BoothBuildReq.Builder setBizTidBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setBizTidBytes(value);
                return this;
            }

            public final String getSn() {
                return ((BoothBuildReq)this.instance).getSn();
            }

            public final ByteString getSnBytes() {
                return ((BoothBuildReq)this.instance).getSnBytes();
            }

            /**
             * Sets field 16. Its two-byte tag 130 is counted by computeStringSize.
             */
            public final BoothBuildReq.Builder setSn(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setSn(value);
                return this;
            }

            public final BoothBuildReq.Builder clearSn() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearSn();
                return this;
            }

            public final BoothBuildReq.Builder setSnBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setSnBytes(value);
                return this;
            }

            public final String getDynamicIdType() {
                return ((BoothBuildReq)this.instance).getDynamicIdType();
            }

            public final ByteString getDynamicIdTypeBytes() {
                return ((BoothBuildReq)this.instance).getDynamicIdTypeBytes();
            }

            /**
             * Sets field 17, tag 138.
             */
            public final BoothBuildReq.Builder setDynamicIdType(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setDynamicIdType(value);
                return this;
            }

            public final BoothBuildReq.Builder clearDynamicIdType() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearDynamicIdType();
                return this;
            }

            public final BoothBuildReq.Builder setDynamicIdTypeBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setDynamicIdTypeBytes(value);
                return this;
            }

            public final boolean getFromServer() {
                return ((BoothBuildReq)this.instance).getFromServer();
            }

            /**
             * A true value adds 3 bytes to the encoding, because tag 144 needs two varint bytes.
             */
            public final BoothBuildReq.Builder setFromServer(boolean value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setFromServer(value);
                return this;
            }

            public final BoothBuildReq.Builder clearFromServer() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearFromServer();
                return this;
            }

            public final String getBoothToken() {
                return ((BoothBuildReq)this.instance).getBoothToken();
            }

            public final ByteString getBoothTokenBytes() {
                return ((BoothBuildReq)this.instance).getBoothTokenBytes();
            }

            /**
             * Sets field 19, tag 154.
             */
            public final BoothBuildReq.Builder setBoothToken(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setBoothToken(value);
                return this;
            }

            public final BoothBuildReq.Builder clearBoothToken() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearBoothToken();
                return this;
            }

            public final BoothBuildReq.Builder setBoothTokenBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setBoothTokenBytes(value);
                return this;
            }

            /**
             * Read-only wrapper around the builder's current list for field 20.
             */
            public final List<String> getOffscreenSubModulesList() {
                return Collections.unmodifiableList(((BoothBuildReq)this.instance).getOffscreenSubModulesList());
            }

            public final int getOffscreenSubModulesCount() {
                return ((BoothBuildReq)this.instance).getOffscreenSubModulesCount();
            }

            public final String getOffscreenSubModules(int index) {
                return ((BoothBuildReq)this.instance).getOffscreenSubModules(index);
            }

            public final ByteString getOffscreenSubModulesBytes(int index) {
                return ((BoothBuildReq)this.instance).getOffscreenSubModulesBytes(index);
            }

            /**
             * Replaces the element at index, which must lie in 0..size-1.
             */
            public final BoothBuildReq.Builder setOffscreenSubModules(int index, String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).setOffscreenSubModules(index, value);
                return this;
            }

            /**
             * Each element appended here costs 2 tag bytes plus its length prefix and UTF-8 bytes
             * when written.
             */
            public final BoothBuildReq.Builder addOffscreenSubModules(String value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addOffscreenSubModules(value);
                return this;
            }

            /**
             * Appends all of values; null elements are rejected by AbstractMessageLite.addAll.
             */
            public final BoothBuildReq.Builder addAllOffscreenSubModules(Iterable<String> values) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addAllOffscreenSubModules(values);
                return this;
            }

            /**
             * Swaps in the shared empty list, leaving a built message's list as it was.
             */
            public final BoothBuildReq.Builder clearOffscreenSubModules() {
                copyOnWrite();
                ((BoothBuildReq)this.instance).clearOffscreenSubModules();
                return this;
            }

            /**
             * The last builder mutator: copy, check UTF-8, append, return this.
             */
            public final BoothBuildReq.Builder addOffscreenSubModulesBytes(ByteString value) {
                copyOnWrite();
                ((BoothBuildReq)this.instance).addOffscreenSubModulesBytes(value);
                return this;
            }
        }
    }

    /**
     * Read-only accessors shared by BoothBuildReq and its Builder, so code that only reads a
     * request can accept either one.
     */
    @MpaasClassInfo(BundleName="iot-component-bizoperation", ExportJarName="unknown", Level="product", Product="业务组件")
    public static interface BoothBuildReqOrBuilder extends MessageLiteOrBuilder {
        public abstract String getSpaceCode();

        public abstract ByteString getSpaceCodeBytes();

        public abstract String getFtoken();

        public abstract ByteString getFtokenBytes();

        public abstract String getBarcode();

        public abstract ByteString getBarcodeBytes();

        public abstract String getTradeNo();

        public abstract ByteString getTradeNoBytes();

        public abstract String getAppInfo();

        public abstract ByteString getAppInfoBytes();

        public abstract String getMerchantPlanId();

        public abstract ByteString getMerchantPlanIdBytes();

        public abstract boolean getSync();

        public abstract String getAppId();

        public abstract ByteString getAppIdBytes();

        public abstract String getIsvPid();

        public abstract ByteString getIsvPidBytes();

        public abstract String getMerchantId();

        public abstract ByteString getMerchantIdBytes();

        /**
         * Kept beside getExtInfoMap; both return a read-only map view.
         */
        @Deprecated
        public abstract Map<String, String> getExtInfo();

        /**
         * The view cannot be changed through this interface; the builder changes entries only
         * through its own methods.
         */
        public abstract Map<String, String> getExtInfoMap();

        public abstract int getExtInfoCount();

        public abstract boolean containsExtInfo(String key);

        public abstract String getExtInfoOrDefault(String key, String defaultValue);

        public abstract String getExtInfoOrThrow(String key);

        /**
         * The list may be the internal one (message) or a read-only wrapper (builder); callers
         * should not write to it in either case.
         */
        public abstract List<String> getActivityIdListList();

        public abstract int getActivityIdListCount();

        public abstract String getActivityIdList(int index);

        public abstract ByteString getActivityIdListBytes(int index);

        public abstract List<String> getSubModulesList();

        public abstract int getSubModulesCount();

        public abstract String getSubModules(int index);

        public abstract ByteString getSubModulesBytes(int index);

        public abstract String getPaytraceId();

        public abstract ByteString getPaytraceIdBytes();

        public abstract String getBizTid();

        public abstract ByteString getBizTidBytes();

        public abstract String getSn();

        public abstract ByteString getSnBytes();

        public abstract String getDynamicIdType();

        public abstract ByteString getDynamicIdTypeBytes();

        public abstract boolean getFromServer();

        public abstract String getBoothToken();

        public abstract ByteString getBoothTokenBytes();

        /**
         * Elements come back in the order they were added or parsed.
         */
        public abstract List<String> getOffscreenSubModulesList();

        public abstract int getOffscreenSubModulesCount();

        public abstract String getOffscreenSubModules(int index);

        public abstract ByteString getOffscreenSubModulesBytes(int index);
    }
}
