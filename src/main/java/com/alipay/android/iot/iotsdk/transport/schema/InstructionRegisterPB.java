/*
 * Defines a protobuf-lite message that holds a uint64 business type, two strings (a signing
 * algorithm and a signing key) and a repeated list of instruction-name strings. Callers set fields
 * through the nested Builder. Each Builder mutator calls copyOnWrite before reaching the message's
 * private setters, which do the null and UTF-8 checks. Output goes through writeTo and a memoized
 * getSerializedSize, and both skip fields left at 0 or empty. Input goes through the static
 * parseFrom overloads, which hand the shared frozen default instance to the library, and the
 * library then dispatches into dynamicMethod to create a fresh instance and decode tags. A
 * read-only interface is implemented by both the message and its Builder, so readers can accept
 * either.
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
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Holder type only; its private constructor keeps it from being instantiated, and all real content
 * lives in the nested message, builder and interface.
 */
@MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class InstructionRegisterPB {
    private InstructionRegisterPB() {
    }

    /**
     * Immutable once built: every field change reaches it through a Builder that works on a
     * private copy, and parsing fills a fresh instance before returning it.
     */
    @MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class InstructionRegisterRequest extends GeneratedMessageLite<InstructionRegisterRequest, InstructionRegisterRequest.Builder> implements InstructionRegisterRequestOrBuilder {
        /**
         * Each field number combines with a wire type to form the tag read in MERGE_FROM_STREAM;
         * for example, field 1 with varint type 0 gives (1 << 3) | 0 = 8.
         */
        public static final int BIZ_TYPE_FIELD_NUMBER = 1;
        private long bizType_;
        public static final int SIGN_ALGORITHM_FIELD_NUMBER = 2;
        private String signAlgorithm_;
        public static final int SIGN_KEY_FIELD_NUMBER = 3;
        private String signKey_;
        public static final int CUSTOMIZED_INSTRUCTION_NAMES_FIELD_NUMBER = 4;
        /**
         * Starts as the library's shared empty list, which cannot be modified; the first add
         * replaces it with a mutable copy.
         */
        private Internal.ProtobufList<String> customizedInstructionNames_ = GeneratedMessageLite.emptyProtobufList();
        /**
         * Serves as the template for every parser and builder of this type, and its field values
         * are the defaults that the clear methods restore.
         */
        private static final InstructionRegisterRequest DEFAULT_INSTANCE = new InstructionRegisterRequest();
        /**
         * Volatile so that the double-checked lazy creation in GET_PARSER publishes a fully built
         * parser to other threads.
         */
        private static volatile Parser<InstructionRegisterRequest> PARSER;
        /**
         * Read and written only in the VISIT branch, where a merge ORs in the other message's
         * bits.
         */
        private int bitField0_;

        static {
            // Freezes the shared default's list, so any instance or builder that still shares it
            // must copy the list before adding to it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private InstructionRegisterRequest() {
            // The strings start as "" rather than null, so the isEmpty checks in writeTo,
            // getSerializedSize and VISIT never meet a null.
            this.signAlgorithm_ = "";
            this.signKey_ = "";
        }

        /**
         * <pre>
         *业务类型
         * </pre>
         *
         * <code>optional uint64 bizType = 1;</code>
         */
        public final long getBizType() {
            return this.bizType_;
        }

        /**
         * <pre>
         *业务类型
         * </pre>
         *
         * <code>optional uint64 bizType = 1;</code>
         */
        private void setBizType(long value) {
            this.bizType_ = value;
        }

        /**
         * <pre>
         *业务类型
         * </pre>
         *
         * <code>optional uint64 bizType = 1;</code>
         */
        private void clearBizType() {
            this.bizType_ = 0L;
        }

        /**
         * <pre>
         *签名算法
         * </pre>
         *
         * <code>optional string signAlgorithm = 2;</code>
         */
        public final String getSignAlgorithm() {
            return this.signAlgorithm_;
        }

        /**
         * <pre>
         *签名算法
         * </pre>
         *
         * <code>optional string signAlgorithm = 2;</code>
         */
        public final ByteString getSignAlgorithmBytes() {
            // Encodes a new ByteString on every call; nothing is cached, so repeated calls repeat
            // the UTF-8 encoding.
            return ByteString.copyFromUtf8(this.signAlgorithm_);
        }

        /**
         * <pre>
         *签名算法
         * </pre>
         *
         * <code>optional string signAlgorithm = 2;</code>
         */
        private void setSignAlgorithm(String value) {
            // Rejects null. An empty string is accepted, but writeTo then omits the field, so on
            // the wire it looks the same as an unset field.
            if (value == null) {
                throw new NullPointerException();
            }
            this.signAlgorithm_ = value;
        }

        /**
         * <pre>
         *签名算法
         * </pre>
         *
         * <code>optional string signAlgorithm = 2;</code>
         */
        private void clearSignAlgorithm() {
            // Restores the default instance's value, which its constructor sets to "".
            this.signAlgorithm_ = getDefaultInstance().getSignAlgorithm();
        }

        /**
         * <pre>
         *签名算法
         * </pre>
         *
         * <code>optional string signAlgorithm = 2;</code>
         */
        private void setSignAlgorithmBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates the bytes before converting them, so malformed UTF-8 is never stored and
            // the field keeps its old value when the check fails.
            checkByteStringIsUtf8(value);
            this.signAlgorithm_ = value.toStringUtf8();
        }

        /**
         * <pre>
         *签名密钥
         * </pre>
         *
         * <code>optional string signKey = 3;</code>
         */
        public final String getSignKey() {
            return this.signKey_;
        }

        /**
         * <pre>
         *签名密钥
         * </pre>
         *
         * <code>optional string signKey = 3;</code>
         */
        public final ByteString getSignKeyBytes() {
            return ByteString.copyFromUtf8(this.signKey_);
        }

        /**
         * <pre>
         *签名密钥
         * </pre>
         *
         * <code>optional string signKey = 3;</code>
         */
        private void setSignKey(String value) {
            // Same rule as setSignAlgorithm: null is rejected, and "" is stored but not written
            // out.
            if (value == null) {
                throw new NullPointerException();
            }
            this.signKey_ = value;
        }

        /**
         * <pre>
         *签名密钥
         * </pre>
         *
         * <code>optional string signKey = 3;</code>
         */
        private void clearSignKey() {
            this.signKey_ = getDefaultInstance().getSignKey();
        }

        /**
         * <pre>
         *签名密钥
         * </pre>
         *
         * <code>optional string signKey = 3;</code>
         */
        private void setSignKeyBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            // Stored as a decoded String; the ByteString itself is not kept.
            this.signKey_ = value.toStringUtf8();
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        public final List<String> getCustomizedInstructionNamesList() {
            // Returns the backing list without wrapping it; the Builder's version of this getter
            // adds an unmodifiable view.
            return this.customizedInstructionNames_;
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        public final int getCustomizedInstructionNamesCount() {
            return this.customizedInstructionNames_.size();
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        public final String getCustomizedInstructionNames(int index) {
            // The index must be in [0, size); otherwise the list's get throws.
            return this.customizedInstructionNames_.get(index);
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        public final ByteString getCustomizedInstructionNamesBytes(int index) {
            return ByteString.copyFromUtf8(this.customizedInstructionNames_.get(index));
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        private void ensureCustomizedInstructionNamesIsMutable() {
            // Copies only when the current list is frozen, so many adds on the same instance pay
            // for a single copy.
            if (!this.customizedInstructionNames_.isModifiable()) {
                this.customizedInstructionNames_ = GeneratedMessageLite.mutableCopy(this.customizedInstructionNames_);
            }
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        private void setCustomizedInstructionNames(int index, String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureCustomizedInstructionNamesIsMutable();
            // Replaces an existing entry only; an index outside [0, size) throws from the list
            // after the copy has already been made.
            this.customizedInstructionNames_.set(index, value);
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        private void addCustomizedInstructionNames(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureCustomizedInstructionNamesIsMutable();
            this.customizedInstructionNames_.add(value);
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        private void addAllCustomizedInstructionNames(Iterable<String> values) {
            ensureCustomizedInstructionNamesIsMutable();
            // Appends the values in iteration order after any existing entries; duplicates are
            // kept.
            AbstractMessageLite.addAll(values, this.customizedInstructionNames_);
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        private void clearCustomizedInstructionNames() {
            // Replaces the reference instead of clearing in place, so a list shared with another
            // instance is left untouched.
            this.customizedInstructionNames_ = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        private void addCustomizedInstructionNamesBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The UTF-8 check runs before the list is copied or changed, so invalid input leaves
            // the list exactly as it was.
            checkByteStringIsUtf8(value);
            ensureCustomizedInstructionNamesIsMutable();
            this.customizedInstructionNames_.add(value.toStringUtf8());
        }

        /**
         * Writes the fields in ascending field-number order and skips scalars that hold their
         * default value, so neither 0 nor "" is ever emitted.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.bizType_ != 0) {
                output.writeUInt64(1, this.bizType_);
            }
            if (!this.signAlgorithm_.isEmpty()) {
                output.writeString(2, getSignAlgorithm());
            }
            if (!this.signKey_.isEmpty()) {
                output.writeString(3, getSignKey());
            }
            // Each element becomes its own tag-4 record in list order, including empty strings,
            // because the default-skip rule applies only to singular fields.
            for (int i = 0; i < this.customizedInstructionNames_.size(); i++) {
                output.writeString(4, this.customizedInstructionNames_.get(i));
            }
            // Unknown fields kept from an earlier parse are written last, so data from
            // unrecognised tags survives a parse-then-write round trip.
            this.unknownFields.writeTo(output);
        }

        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet; after the first call the
            // cached size is returned, which holds only while the fields stay unchanged.
            int i = this.memoizedSerializedSize;
            if (i != -1) {
                return i;
            }
            int size;
            if (this.bizType_ != 0) {
                // For example, bizType 5 costs computeUInt64Size(1, 5) = 1 tag byte + 1 varint
                // byte = 2.
                size = CodedOutputStream.computeUInt64Size(1, this.bizType_) + 0;
            } else {
                size = 0;
            }
            if (!this.signAlgorithm_.isEmpty()) {
                // For a three-character ASCII value this is 1 tag byte + 1 length byte + 3 payload
                // bytes = 5.
                size += CodedOutputStream.computeStringSize(2, getSignAlgorithm());
            }
            if (!this.signKey_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getSignKey());
            }
            // The variable i is reused here as a running total of the element payload sizes, each
            // counted with its length prefix but without its tag.
            i = 0;
            for (int i2 = 0; i2 < this.customizedInstructionNames_.size(); i2++) {
                i += CodedOutputStream.computeStringSizeNoTag(this.customizedInstructionNames_.get(i2));
            }
            // Tag 34 fits in one varint byte, so each element adds exactly 1 byte of tag. For
            // example, the list ["a", "bc"] gives payloads 2 + 3 = 5, plus 2 tags, for 7 bytes.
            size = (size + i) + (getCustomizedInstructionNamesList().size() * 1);
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse overload passes DEFAULT_INSTANCE as the type template; the library throws
         * InvalidProtocolBufferException on malformed input instead of returning a partial
         * message.
         */
        public static InstructionRegisterRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InstructionRegisterRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InstructionRegisterRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InstructionRegisterRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InstructionRegisterRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InstructionRegisterRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InstructionRegisterRequest parseFrom(InputStream input) throws IOException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionRegisterRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The delimited variants first read a varint length prefix and then parse exactly that
         * many bytes, so several messages can follow one another on the same stream.
         */
        public static InstructionRegisterRequest parseDelimitedFrom(InputStream input) throws IOException {
            return (InstructionRegisterRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionRegisterRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (InstructionRegisterRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InstructionRegisterRequest parseFrom(CodedInputStream input) throws IOException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionRegisterRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (InstructionRegisterRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Starts the builder from the prototype's field values instead of from the defaults.
         */
        public static Builder newBuilder(InstructionRegisterRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            MethodToInvoke methodToInvoke = method;
            boolean z;
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new InstructionRegisterRequest();
                case IS_INITIALIZED:
                    // Returning a non-null value signals that the message is initialized; no field
                    // here is required, so the answer never depends on the field values.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Only the list needs freezing, because the scalar and String fields are
                    // replaced rather than changed in place.
                    this.customizedInstructionNames_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // A field counts as present when it differs from its default (non-zero, or
                    // non-empty), and the visitor uses those flags to pick or compare values; for
                    // a merge, a non-default value in other replaces the one held here.
                    Visitor visitor2 = (Visitor) arg0;
                    InstructionRegisterRequest other2 = (InstructionRegisterRequest) arg1;
                    boolean z2 = this.bizType_ != 0;
                    long j = this.bizType_;
                    if (other2.bizType_ != 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    this.bizType_ = visitor2.visitLong(z2, j, z, other2.bizType_);
                    this.signAlgorithm_ = visitor2.visitString(!this.signAlgorithm_.isEmpty(), this.signAlgorithm_, !other2.signAlgorithm_.isEmpty(), other2.signAlgorithm_);
                    this.signKey_ = visitor2.visitString(!this.signKey_.isEmpty(), this.signKey_, !other2.signKey_.isEmpty(), other2.signKey_);
                    // The visitor decides how the two lists combine; during a merge, the other
                    // message's entries are added to this one's.
                    this.customizedInstructionNames_ = visitor2.visitList(this.customizedInstructionNames_, other2.customizedInstructionNames_);
                    // The presence bits are ORed together only during a merge; other visitors
                    // leave them unchanged.
                    if (visitor2 == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other2.bitField0_;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is rejected up front, even though this message declares no
                    // extensions.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, and that ends the loop
                            // normally.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // The tags are (field << 3) | wireType: 8 is field 1 as a varint,
                                // and 18, 26 and 34 are fields 2, 3 and 4 as length-delimited
                                // values.
                                case 8:
                                    this.bizType_ = input.readUInt64();
                                    break;
                                case 18:
                                    // If a singular field appears more than once in the input, the
                                    // last value read wins.
                                    this.signAlgorithm_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.signKey_ = input.readStringRequireUtf8();
                                    break;
                                // Every tag-34 record appends one element, so duplicates and
                                // records spread across the input are all kept in the order they
                                // arrive.
                                case 34:
                                    String readStringRequireUtf8 = input.readStringRequireUtf8();
                                    // The list may still be the frozen shared empty list, so it is
                                    // copied before the first append.
                                    if (!this.customizedInstructionNames_.isModifiable()) {
                                        this.customizedInstructionNames_ = GeneratedMessageLite.mutableCopy(this.customizedInstructionNames_);
                                    }
                                    this.customizedInstructionNames_.add(readStringRequireUtf8);
                                    break;
                                default:
                                    // Unrecognised tags are stored in unknownFields; a false
                                    // return ends the loop, as happens when an end-group tag
                                    // arrives.
                                    if (parseUnknownField(tag, input)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped in an unchecked exception because dynamicMethod declares no
                            // checked exceptions; setUnfinishedMessage attaches the fields read so
                            // far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Other I/O failures are turned into InvalidProtocolBufferException
                            // with the same message, so callers see one exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                // The parse branch has no return of its own, so when the loop finishes control
                // falls through to here; the parsed data stays in this instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronised read skips the lock once the
                    // parser exists, and the second check stops two threads from each creating
                    // one.
                    if (PARSER == null) {
                        synchronized (InstructionRegisterRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // The answer is fixed at 1 (initialized) because no field is required, so the
                    // matching setter has nothing to store.
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    // Any other operation kind is unsupported for this type.
                    throw new UnsupportedOperationException();
            }
        }

        public static InstructionRegisterRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<InstructionRegisterRequest> parser() {
            // Returns the same lazily created parser that GET_PARSER builds.
            return (Parser) DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Each mutator calls copyOnWrite before changing the working instance, so a message
         * already returned by build stays unchanged. The getters read the working instance
         * directly.
         */
        @MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<InstructionRegisterRequest, Builder> implements InstructionRegisterRequestOrBuilder {
            private Builder() {
                // Starts from the default instance, so a builder with no setters called yields an
                // all-default message.
                super(InstructionRegisterRequest.DEFAULT_INSTANCE);
            }

            /**
             * <pre>
             *业务类型
             * </pre>
             *
             * <code>optional uint64 bizType = 1;</code>
             */
            public final long getBizType() {
                return ((InstructionRegisterRequest) this.instance).getBizType();
            }

            public final Builder setBizType(long value) {
                // copyOnWrite must run before the setter; without it, the change would reach a
                // message that has already been built.
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).setBizType(value);
                return this;
            }

            public final Builder clearBizType() {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).clearBizType();
                return this;
            }

            /**
             * <pre>
             *签名算法
             * </pre>
             *
             * <code>optional string signAlgorithm = 2;</code>
             */
            public final String getSignAlgorithm() {
                return ((InstructionRegisterRequest) this.instance).getSignAlgorithm();
            }

            /**
             * <pre>
             *签名算法
             * </pre>
             *
             * <code>optional string signAlgorithm = 2;</code>
             */
            public final ByteString getSignAlgorithmBytes() {
                return ((InstructionRegisterRequest) this.instance).getSignAlgorithmBytes();
            }

            public final Builder setSignAlgorithm(String value) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).setSignAlgorithm(value);
                return this;
            }

            public final Builder clearSignAlgorithm() {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).clearSignAlgorithm();
                return this;
            }

            public final Builder setSignAlgorithmBytes(ByteString value) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).setSignAlgorithmBytes(value);
                return this;
            }

            /**
             * <pre>
             *签名密钥
             * </pre>
             *
             * <code>optional string signKey = 3;</code>
             */
            public final String getSignKey() {
                return ((InstructionRegisterRequest) this.instance).getSignKey();
            }

            /**
             * <pre>
             *签名密钥
             * </pre>
             *
             * <code>optional string signKey = 3;</code>
             */
            public final ByteString getSignKeyBytes() {
                return ((InstructionRegisterRequest) this.instance).getSignKeyBytes();
            }

            public final Builder setSignKey(String value) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).setSignKey(value);
                return this;
            }

            public final Builder clearSignKey() {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).clearSignKey();
                return this;
            }

            public final Builder setSignKeyBytes(ByteString value) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).setSignKeyBytes(value);
                return this;
            }

            /**
             * <pre>
             *自定义的IoT消息通道下发指令类型列表
             * </pre>
             *
             * <code>repeated string customizedInstructionNames = 4;</code>
             */
            public final List<String> getCustomizedInstructionNamesList() {
                // Wrapped as unmodifiable so callers cannot change the list directly and skip
                // copyOnWrite.
                return Collections.unmodifiableList(((InstructionRegisterRequest) this.instance).getCustomizedInstructionNamesList());
            }

            /**
             * <pre>
             *自定义的IoT消息通道下发指令类型列表
             * </pre>
             *
             * <code>repeated string customizedInstructionNames = 4;</code>
             */
            public final int getCustomizedInstructionNamesCount() {
                return ((InstructionRegisterRequest) this.instance).getCustomizedInstructionNamesCount();
            }

            /**
             * <pre>
             *自定义的IoT消息通道下发指令类型列表
             * </pre>
             *
             * <code>repeated string customizedInstructionNames = 4;</code>
             */
            public final String getCustomizedInstructionNames(int index) {
                return ((InstructionRegisterRequest) this.instance).getCustomizedInstructionNames(index);
            }

            /**
             * <pre>
             *自定义的IoT消息通道下发指令类型列表
             * </pre>
             *
             * <code>repeated string customizedInstructionNames = 4;</code>
             */
            public final ByteString getCustomizedInstructionNamesBytes(int index) {
                return ((InstructionRegisterRequest) this.instance).getCustomizedInstructionNamesBytes(index);
            }

            /**
             * The copy is made before the index is checked, so an out-of-range index still leaves
             * the builder with a fresh but unchanged copy.
             */
            public final Builder setCustomizedInstructionNames(int index, String value) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).setCustomizedInstructionNames(index, value);
                return this;
            }

            public final Builder addCustomizedInstructionNames(String value) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).addCustomizedInstructionNames(value);
                return this;
            }

            public final Builder addAllCustomizedInstructionNames(Iterable<String> values) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).addAllCustomizedInstructionNames(values);
                return this;
            }

            public final Builder clearCustomizedInstructionNames() {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).clearCustomizedInstructionNames();
                return this;
            }

            public final Builder addCustomizedInstructionNamesBytes(ByteString value) {
                copyOnWrite();
                ((InstructionRegisterRequest) this.instance).addCustomizedInstructionNamesBytes(value);
                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code can read the fields
     * from either one.
     */
    @MpaasClassInfo(BundleName = "iot-component-cloudcmd", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface InstructionRegisterRequestOrBuilder extends MessageLiteOrBuilder {

        /**
         * <pre>
         *业务类型
         * </pre>
         *
         * <code>optional uint64 bizType = 1;</code>
         */
        long getBizType();

        /**
         * <pre>
         *签名算法
         * </pre>
         *
         * <code>optional string signAlgorithm = 2;</code>
         */
        String getSignAlgorithm();

        /**
         * <pre>
         *签名算法
         * </pre>
         *
         * <code>optional string signAlgorithm = 2;</code>
         */
        ByteString getSignAlgorithmBytes();

        /**
         * <pre>
         *签名密钥
         * </pre>
         *
         * <code>optional string signKey = 3;</code>
         */
        String getSignKey();

        /**
         * <pre>
         *签名密钥
         * </pre>
         *
         * <code>optional string signKey = 3;</code>
         */
        ByteString getSignKeyBytes();

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        List<String> getCustomizedInstructionNamesList();

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        int getCustomizedInstructionNamesCount();

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        String getCustomizedInstructionNames(int index);

        /**
         * <pre>
         *自定义的IoT消息通道下发指令类型列表
         * </pre>
         *
         * <code>repeated string customizedInstructionNames = 4;</code>
         */
        ByteString getCustomizedInstructionNamesBytes(int index);
    }

    /**
     * Does nothing; this schema declares no extensions, so there is nothing to add to the
     * registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
