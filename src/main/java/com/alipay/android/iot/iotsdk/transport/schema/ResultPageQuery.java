/*
 * Defines five protocol buffer lite messages: a request of five identifying strings plus a
 * string-to-string map, two response shapes that carry a success flag, codes, message texts and a
 * repeated list of type/data modules, and a nested configuration holding one integer. Each message
 * keeps a frozen default instance that seeds its parser and its builders, and builders forward
 * each change, after copyOnWrite, to private mutators on their own instance. Parsing reads wire
 * tags in a loop and assigns or appends fields, while getSerializedSize and writeTo walk the
 * fields in the same order, skip default values and cache the computed size. The OrBuilder
 * interfaces give messages and builders one shared read-only view.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Serves only as an outer holder for the nested message, builder and view types; it carries no
 * state of its own and cannot be instantiated.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")

public final class ResultPageQuery {
    /**
     * Private so the holder is never instantiated; every member is a static nested type.
     */
    private ResultPageQuery() {
    }

    /**
     * Adds nothing to the given registry because none of the messages here declares extensions, so
     * calling it leaves the registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Response message with a success flag, a code, a message text and a repeated list of
     * ModuleView entries, numbered 1 to 4. It shares fields 1 to 3 with ResultPageQueryRes but
     * puts the module list at field 4, where ResultPageQueryRes keeps a string, so bytes of one do
     * not read as the other.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class ResultPageQueryContentInfoRes extends
            GeneratedMessageLite<
                    ResultPageQueryContentInfoRes, ResultPageQueryContentInfoRes.Builder> implements
            ResultPageQueryContentInfoResOrBuilder {
        /**
         * Field numbers fix the wire tags used in parsing: tag = number << 3 | wire type, so field
         * 1 as a varint is 8, and fields 2, 3 and 4 as length-delimited values are 18, 26 and 34.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;
        public static final int RETCODE_FIELD_NUMBER = 2;
        public static final int RETMESSAGE_FIELD_NUMBER = 3;
        public static final int MODULES_FIELD_NUMBER = 4;
        /**
         * Frozen template instance: every parse starts from it, every builder is seeded from it,
         * and the clear methods read their reset values from it.
         */
        private static final ResultPageQueryContentInfoRes DEFAULT_INSTANCE;
        /**
         * Created on the first GET_PARSER request and reused afterwards; volatile so the
         * double-checked lock in dynamicMethod publishes a fully built parser to other threads.
         */
        private static volatile com.google.protobuf.Parser<ResultPageQueryContentInfoRes> PARSER;
        private int bitField0_;
        private boolean success_;
        /**
         * Never null; the empty string doubles as absent, so an empty code is neither written nor
         * counted in the size.
         */
        private String retCode_ = "";
        private String retMessage_ = "";
        /**
         * Starts as the shared empty list, which cannot be modified; any writer must first swap in
         * a mutable copy, through ensureModulesIsMutable or the matching check in stream parsing.
         */
        private com.google.protobuf.Internal.ProtobufList<ModuleView> modules_ =
                emptyProtobufList();

        static {
            // Builds the template once at class load and freezes it so parsers, builders and
            // getDefaultInstance callers can share it without changing it.
            DEFAULT_INSTANCE = new ResultPageQueryContentInfoRes();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResultPageQueryContentInfoRes() {
        }

        /**
         * Returns the shared frozen template: success false, both strings empty and no modules.
         */
        public static ResultPageQueryContentInfoRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the lazily created parser held in PARSER, obtained through the GET_PARSER branch
         * of dynamicMethod.
         */
        public static com.google.protobuf.Parser<ResultPageQueryContentInfoRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean getSuccess() {
            return success_;
        }

        /**
         * Reachable only through the Builder, which copies the instance first; false is the
         * default and is not serialized.
         */
        private void setSuccess(boolean value) {

            success_ = value;
        }

        private void clearSuccess() {

            success_ = false;
        }

        @Override
        public String getRetCode() {
            return retCode_;
        }

        /**
         * Encodes the stored string to UTF-8 on every call, producing a new ByteString each time,
         * so callers that need the bytes repeatedly should keep the result.
         */
        @Override
        public ByteString
        getRetCodeBytes() {
            return ByteString.copyFromUtf8(retCode_);
        }

        /**
         * Rejects null with NullPointerException; an empty string is accepted and makes the field
         * count as unset for serialization and merging.
         */
        private void setRetCode(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retCode_ = value;
        }

        /**
         * Resets to the default instance's value, the empty string, rather than to null, so the
         * getter never returns null.
         */
        private void clearRetCode() {

            retCode_ = getDefaultInstance().getRetCode();
        }

        /**
         * Checks that the bytes are well-formed UTF-8 before decoding, so malformed input is
         * rejected here instead of being stored with replacement characters.
         */
        private void setRetCodeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retCode_ = value.toStringUtf8();
        }

        @Override
        public String getRetMessage() {
            return retMessage_;
        }

        @Override
        public ByteString
        getRetMessageBytes() {
            return ByteString.copyFromUtf8(retMessage_);
        }

        private void setRetMessage(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retMessage_ = value;
        }

        private void clearRetMessage() {

            retMessage_ = getDefaultInstance().getRetMessage();
        }

        private void setRetMessageBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retMessage_ = value.toStringUtf8();
        }

        /**
         * Returns the backing list itself, not a copy; once the message is frozen the list refuses
         * modification, and Builder wraps it in an unmodifiable view.
         */
        @Override
        public List<ModuleView> getModulesList() {
            return modules_;
        }

        /**
         * Same backing list, typed for callers that accept either messages or builders; ModuleView
         * implements ModuleViewOrBuilder.
         */
        public List<? extends ModuleViewOrBuilder>
        getModulesOrBuilderList() {
            return modules_;
        }

        @Override
        public int getModulesCount() {
            return modules_.size();
        }

        @Override
        public ModuleView getModules(int index) {
            return modules_.get(index);
        }

        public ModuleViewOrBuilder getModulesOrBuilder(
                int index) {
            return modules_.get(index);
        }

        /**
         * Copy-on-write guard: a frozen or shared list is replaced by a mutable copy before the
         * first change, leaving the original list untouched for any message that still refers to
         * it.
         */
        private void ensureModulesIsMutable() {
            if (!modules_.isModifiable()) {
                modules_ =
                        mutableCopy(modules_);
            }
        }

        /**
         * Replaces the element at index; null is refused before the list is copied, and an index
         * outside 0..size-1 fails in the list's own set.
         */
        private void setModules(
                int index, ModuleView value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureModulesIsMutable();
            modules_.set(index, value);
        }

        /**
         * Stores the message produced by the builder's build() at index.
         */
        private void setModules(
                int index, ModuleView.Builder builderForValue) {
            ensureModulesIsMutable();
            modules_.set(index, builderForValue.build());
        }

        /**
         * Appends at the end after the null check and the copy step; duplicates are allowed and
         * list order is kept on the wire.
         */
        private void addModules(ModuleView value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureModulesIsMutable();
            modules_.add(value);
        }

        /**
         * Inserts at index and shifts later elements right; an index equal to the current size
         * appends.
         */
        private void addModules(
                int index, ModuleView value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureModulesIsMutable();
            modules_.add(index, value);
        }

        private void addModules(
                ModuleView.Builder builderForValue) {
            ensureModulesIsMutable();
            modules_.add(builderForValue.build());
        }

        private void addModules(
                int index, ModuleView.Builder builderForValue) {
            ensureModulesIsMutable();
            modules_.add(index, builderForValue.build());
        }

        /**
         * Makes the list mutable, then copies every element of the iterable into it in iteration
         * order through the library helper.
         */
        private void addAllModules(
                Iterable<? extends ModuleView> values) {
            ensureModulesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, modules_);
        }

        /**
         * Swaps in the shared empty list instead of clearing in place, so a list still referenced
         * by another message is not emptied.
         */
        private void clearModules() {
            modules_ = emptyProtobufList();
        }

        /**
         * Removes the element at index after making the list mutable; later elements shift left by
         * one.
         */
        private void removeModules(int index) {
            ensureModulesIsMutable();
            modules_.remove(index);
        }

        /**
         * Each parseFrom overload hands DEFAULT_INSTANCE to the library as the template, which
         * fills a new mutable instance through MERGE_FROM_STREAM; malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static ResultPageQueryContentInfoRes parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Registry variant; no extensions are defined, so the registry only has to be non-null for
         * the merge step.
         */
        public static ResultPageQueryContentInfoRes parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryContentInfoRes parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryContentInfoRes parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryContentInfoRes parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryContentInfoRes parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryContentInfoRes parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryContentInfoRes parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read back to back from one stream; at the end of the stream it yields null rather
         * than a message.
         */
        public static ResultPageQueryContentInfoRes parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryContentInfoRes parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from an already positioned coded stream; parsing stops at tag 0, the end of input,
         * or at an end-group tag.
         */
        public static ResultPageQueryContentInfoRes parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryContentInfoRes parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder seeded from the default instance, so every field starts at its default.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Builder starting from prototype's field values; the prototype itself is not changed by
         * later builder calls.
         */
        public static Builder newBuilder(ResultPageQueryContentInfoRes prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Single dispatch point through which the library base class asks for instances, builders,
         * merging, parsing, freezing and the parser; each case returns the object that operation
         * expects.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Fresh instance with default field values, used by builders and parsers as the
                // object they fill.
                case NEW_MUTABLE_INSTANCE: {
                    return new ResultPageQueryContentInfoRes();
                }
                // No field here is required, so the initialization check is answered with a
                // non-null object in every case.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the module list so a parsed or built message cannot be changed through
                // it; the strings and the boolean need no freezing.
                case MAKE_IMMUTABLE: {
                    modules_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Field-by-field visit used for merging: for each field the visitor receives
                // whether this side and the other side hold a value, plus both values, and returns
                // the value to keep.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResultPageQueryContentInfoRes other = (ResultPageQueryContentInfoRes) arg1;
                    // The boolean serves as its own presence flag, so a false in other counts as
                    // absent; merging can turn success to true but never back to false.
                    success_ = visitor.visitBoolean(success_, success_,
                            other.success_,
                            other.success_);
                    // Empty strings count as absent: merging other's empty code into "A" keeps
                    // "A", while other's "B" replaces it.
                    retCode_ = visitor.visitString(!retCode_.isEmpty(), retCode_,
                            !other.retCode_.isEmpty(), other.retCode_);
                    retMessage_ = visitor.visitString(!retMessage_.isEmpty(), retMessage_,
                            !other.retMessage_.isEmpty(), other.retMessage_);
                    // Merging combines both lists, this message's elements first and then other's,
                    // with no removal of duplicates.
                    modules_ = visitor.visitList(modules_, other.modules_);
                    // Only the merge visitor combines the presence bits; other visitors leave them
                    // as they are.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Reads tags until the input ends, assigning the scalar fields and appending
                // modules; a scalar field seen twice keeps its last value, while the module list
                // grows.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // The registry is passed on for nested module parsing, so a null one is
                    // rejected up front.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, which ends the loop through
                            // case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Any tag not listed, including a known field number with an
                                // unexpected wire type such as tag 10, is kept as an unknown
                                // field; a false return marks an end-group tag and stops the loop.
                                // The default branch sits before the cases, but Java matches case
                                // labels by value, not position.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 encoded as a varint; any nonzero varint reads
                                // as true.
                                case 8: {

                                    success_ = input.readBool();
                                    break;
                                }
                                // Tag 18 is field 2, length-delimited; readStringRequireUtf8
                                // rejects invalid UTF-8 with InvalidProtocolBufferException
                                // instead of substituting characters.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    retCode_ = s;
                                    break;
                                }
                                // Tag 26 is field 3, read under the same UTF-8 rule as the code.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    retMessage_ = s;
                                    break;
                                }
                                // Tag 34 is field 4; each occurrence holds one embedded
                                // ModuleView, read through its parser and appended, so three
                                // occurrences give a list of three in wire order.
                                case 34: {
                                    if (!modules_.isModifiable()) {
                                        modules_ =
                                                mutableCopy(modules_);
                                    }
                                    modules_.add(
                                            input.readMessage(ModuleView.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse failures
                            // travel wrapped in RuntimeException, with the partly filled message
                            // attached to the inner InvalidProtocolBufferException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are first converted into
                            // InvalidProtocolBufferException carrying the same message, so callers
                            // see a single exception type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging ends by returning the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the class object: the unsynchronized read is cheap
                    // once the parser exists, and the second check under the lock stops two
                    // threads from each creating one.
                    if (PARSER == null) {
                        synchronized (ResultPageQueryContentInfoRes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                // Reports the message as already initialized, which matches the absence of
                // required fields.
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached only for an operation constant that none of the cases above handles.
            throw new UnsupportedOperationException();
        }

        /**
         * Sums the encoded size of each non-default field and caches it in memoizedSerializedSize,
         * where -1 means not yet computed; later calls return the cached value. Example: success
         * true and retCode "OK" give 2 bytes (tag plus value) plus 4 bytes (tag, length 2 and two
         * characters), 6 in total.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // False is the default and is omitted, mirroring writeTo.
            if (success_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(1, success_);
            }
            if (!retCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getRetMessage());
            }
            // Each module costs one tag byte, a length varint and the module's own serialized
            // size; a 7-byte module adds 1 + 1 + 7 = 9.
            for (int i = 0; i < modules_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(4, modules_.get(i));
            }
            // Unknown fields kept during parsing are counted so the size matches what writeTo
            // emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes the fields in ascending number order with the same skip rules as
         * getSerializedSize; the two must stay in step because an enclosing message's length
         * prefix is taken from the computed size.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (success_ != false) {
                output.writeBool(1, success_);
            }
            if (!retCode_.isEmpty()) {
                output.writeString(2, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                output.writeString(3, getRetMessage());
            }
            for (int i = 0; i < modules_.size(); i++) {
                output.writeMessage(4, modules_.get(i));
            }
            // Re-emits fields that parsing did not recognize, so a parse and write round trip does
            // not drop them.
            unknownFields.writeTo(output);
        }

        /**
         * Mutable front end for the message: getters read the wrapped instance, and each mutator
         * calls copyOnWrite before forwarding to the private method of the same name, then returns
         * this for chaining.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResultPageQueryContentInfoRes, Builder> implements
                ResultPageQueryContentInfoResOrBuilder {
            /**
             * Starts from the default instance; the base builder keeps the instance being edited
             * in its inherited instance field.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean getSuccess() {
                return instance.getSuccess();
            }

            /**
             * copyOnWrite runs before every change, so a message already returned by build() is
             * left unchanged by later builder calls.
             */
            public Builder setSuccess(boolean value) {
                copyOnWrite();
                instance.setSuccess(value);
                return this;
            }

            public Builder clearSuccess() {
                copyOnWrite();
                instance.clearSuccess();
                return this;
            }

            @Override
            public String getRetCode() {
                return instance.getRetCode();
            }

            @Override
            public ByteString
            getRetCodeBytes() {
                return instance.getRetCodeBytes();
            }

            /**
             * Null is refused by the message's setter after the copy step, throwing
             * NullPointerException.
             */
            public Builder setRetCode(
                    String value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            /**
             * Invalid UTF-8 in the bytes is rejected by the message's setter after the copy step.
             */
            public Builder setRetCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setRetCodeBytes(value);
                return this;
            }

            @Override
            public String getRetMessage() {
                return instance.getRetMessage();
            }

            @Override
            public ByteString
            getRetMessageBytes() {
                return instance.getRetMessageBytes();
            }

            public Builder setRetMessage(
                    String value) {
                copyOnWrite();
                instance.setRetMessage(value);
                return this;
            }

            public Builder clearRetMessage() {
                copyOnWrite();
                instance.clearRetMessage();
                return this;
            }

            public Builder setRetMessageBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setRetMessageBytes(value);
                return this;
            }

            /**
             * Wraps the instance's list so callers cannot add or remove modules except through the
             * builder's own methods, which take care of copying.
             */
            @Override
            public List<ModuleView> getModulesList() {
                return Collections.unmodifiableList(
                        instance.getModulesList());
            }

            @Override
            public int getModulesCount() {
                return instance.getModulesCount();
            }

            @Override
            public ModuleView getModules(int index) {
                return instance.getModules(index);
            }

            /**
             * The index must already exist; addModules is the way to grow the list.
             */
            public Builder setModules(
                    int index, ModuleView value) {
                copyOnWrite();
                instance.setModules(index, value);
                return this;
            }

            public Builder setModules(
                    int index, ModuleView.Builder builderForValue) {
                copyOnWrite();
                instance.setModules(index,
                        builderForValue);
                return this;
            }

            public Builder addModules(ModuleView value) {
                copyOnWrite();
                instance.addModules(value);
                return this;
            }

            public Builder addModules(
                    int index, ModuleView value) {
                copyOnWrite();
                instance.addModules(index, value);
                return this;
            }

            public Builder addModules(
                    ModuleView.Builder builderForValue) {
                copyOnWrite();
                instance.addModules(builderForValue);
                return this;
            }

            public Builder addModules(
                    int index, ModuleView.Builder builderForValue) {
                copyOnWrite();
                instance.addModules(index,
                        builderForValue);
                return this;
            }

            /**
             * All elements are appended after the current ones, in iteration order.
             */
            public Builder addAllModules(
                    Iterable<? extends ModuleView> values) {
                copyOnWrite();
                instance.addAllModules(values);
                return this;
            }

            /**
             * Resets the list to the shared empty list on the copied instance.
             */
            public Builder clearModules() {
                copyOnWrite();
                instance.clearModules();
                return this;
            }

            /**
             * Index must refer to an existing module; later modules move up by one.
             */
            public Builder removeModules(int index) {
                copyOnWrite();
                instance.removeModules(index);
                return this;
            }
        }
    }

    /**
     * Request message carrying five string fields numbered 1 to 5 and a string-to-string map at
     * field 6; every string defaults to empty, and empty ones are left off the wire.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class ResultPageQueryReq extends
            GeneratedMessageLite<
                    ResultPageQueryReq, ResultPageQueryReq.Builder> implements
            ResultPageQueryReqOrBuilder {
        /**
         * Fields 1 to 5 are strings, giving tags 10, 18, 26, 34 and 42; field 6 is the map, tag
         * 50, with each entry encoded as its own embedded message.
         */
        public static final int DYNAMICIDTYPE_FIELD_NUMBER = 1;
        public static final int BARCODE_FIELD_NUMBER = 2;
        public static final int FTOKEN_FIELD_NUMBER = 3;
        public static final int APPID_FIELD_NUMBER = 4;
        public static final int TRADENO_FIELD_NUMBER = 5;
        public static final int EXTPARAMS_FIELD_NUMBER = 6;
        private static final ResultPageQueryReq DEFAULT_INSTANCE;
        private static volatile com.google.protobuf.Parser<ResultPageQueryReq> PARSER;
        private int bitField0_;
        /**
         * Starts as the shared empty map field, which is immutable; internalGetMutableExtParams
         * swaps in a mutable copy before the first change.
         */
        private MapFieldLite<
                String, String> extParams_ =
                MapFieldLite.emptyMapField();
        /**
         * Each of these is never null; empty means unset for serialization and merging.
         */
        private String dynamicIdType_ = "";
        private String barCode_ = "";
        private String ftoken_ = "";
        private String appId_ = "";
        private String tradeNo_ = "";

        static {
            // Creates and freezes the template used by parser(), newBuilder() and the clear
            // methods.
            DEFAULT_INSTANCE = new ResultPageQueryReq();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResultPageQueryReq() {
        }

        public static ResultPageQueryReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ResultPageQueryReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public String getDynamicIdType() {
            return dynamicIdType_;
        }

        @Override
        public ByteString
        getDynamicIdTypeBytes() {
            // Produces a new UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8(dynamicIdType_);
        }

        /**
         * Refuses null; reachable only through Builder.setDynamicIdType, which copies first.
         */
        private void setDynamicIdType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            dynamicIdType_ = value;
        }

        /**
         * Resets to the empty string held by the default instance.
         */
        private void clearDynamicIdType() {

            dynamicIdType_ = getDefaultInstance().getDynamicIdType();
        }

        /**
         * Accepts raw bytes only when they are valid UTF-8, then stores the decoded string.
         */
        private void setDynamicIdTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            dynamicIdType_ = value.toStringUtf8();
        }

        @Override
        public String getBarCode() {
            return barCode_;
        }

        @Override
        public ByteString
        getBarCodeBytes() {
            return ByteString.copyFromUtf8(barCode_);
        }

        /**
         * Refuses null; an empty string is stored but then skipped when writing.
         */
        private void setBarCode(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            barCode_ = value;
        }

        private void clearBarCode() {

            barCode_ = getDefaultInstance().getBarCode();
        }

        /**
         * Same UTF-8 check as the other byte setters before replacing barCode_.
         */
        private void setBarCodeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            barCode_ = value.toStringUtf8();
        }

        @Override
        public String getFtoken() {
            return ftoken_;
        }

        @Override
        public ByteString
        getFtokenBytes() {
            return ByteString.copyFromUtf8(ftoken_);
        }

        /**
         * Refuses null; stored as given, with empty meaning unset.
         */
        private void setFtoken(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            ftoken_ = value;
        }

        private void clearFtoken() {

            ftoken_ = getDefaultInstance().getFtoken();
        }

        private void setFtokenBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            ftoken_ = value.toStringUtf8();
        }

        @Override
        public String getAppId() {
            return appId_;
        }

        @Override
        public ByteString
        getAppIdBytes() {
            return ByteString.copyFromUtf8(appId_);
        }

        /**
         * Refuses null; stored as given, with empty meaning unset.
         */
        private void setAppId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appId_ = value;
        }

        private void clearAppId() {

            appId_ = getDefaultInstance().getAppId();
        }

        private void setAppIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appId_ = value.toStringUtf8();
        }

        @Override
        public String getTradeNo() {
            return tradeNo_;
        }

        @Override
        public ByteString
        getTradeNoBytes() {
            return ByteString.copyFromUtf8(tradeNo_);
        }

        /**
         * Refuses null; stored as given, with empty meaning unset.
         */
        private void setTradeNo(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            tradeNo_ = value;
        }

        private void clearTradeNo() {

            tradeNo_ = getDefaultInstance().getTradeNo();
        }

        /**
         * Rejects bytes that are not valid UTF-8 before decoding them into tradeNo_.
         */
        private void setTradeNoBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            tradeNo_ = value.toStringUtf8();
        }

        /**
         * Counts the entries of the current map, zero for a request that never received any.
         */
        @Override
        public int getExtParamsCount() {
            return internalGetExtParams().size();
        }

        /**
         * Null keys are refused with NullPointerException rather than answered with false.
         */
        @Override

        public boolean containsExtParams(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetExtParams().containsKey(key);
        }

        /**
         * Use {@link #getExtParamsMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getExtParams() {
            return getExtParamsMap();
        }

        /**
         * Read-only view over the live map field, not a snapshot; changes cannot be made through
         * it.
         */
        @Override
        public Map<String, String> getExtParamsMap() {
            return Collections.unmodifiableMap(
                    internalGetExtParams());
        }

        /**
         * Checks presence first, then reads the value; an absent key gives defaultValue, so a
         * lookup of "x" with default "" on an empty map returns "".
         */
        @Override

        public String getExtParamsOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map = internalGetExtParams();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * Throws IllegalArgumentException when the key is absent, so callers that require an entry
         * fail at once instead of receiving null.
         */
        @Override

        public String getExtParamsOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map = internalGetExtParams();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Read access to the map field without forcing a copy.
         */
        private MapFieldLite<String, String>
        internalGetExtParams() {
            return extParams_;
        }

        /**
         * Copy-on-write for the map: a frozen or shared map field is replaced by a mutable copy
         * before any change, leaving the original intact.
         */
        private MapFieldLite<String, String>
        internalGetMutableExtParams() {
            if (!extParams_.isMutable()) {
                extParams_ = extParams_.mutableCopy();
            }
            return extParams_;
        }

        /**
         * Mutable Map used by Builder for put, remove and clear; obtaining it already performs the
         * copy step.
         */
        private Map<String, String> getMutableExtParamsMap() {
            return internalGetMutableExtParams();
        }

        /**
         * The parse overloads mirror those of the other messages; map entries arrive through case
         * 50 of MERGE_FROM_STREAM.
         */
        public static ResultPageQueryReq parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryReq parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryReq parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultPageQueryReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultPageQueryReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResultPageQueryReq prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Same operation dispatch as the other messages, differing in how the map field is frozen,
         * merged and parsed.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResultPageQueryReq();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the map field so later puts on a parsed or built request fail; the
                // strings need no freezing.
                case MAKE_IMMUTABLE: {
                    extParams_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Strings merge by emptiness: a non-empty value in other replaces this one, an
                // empty one leaves it.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResultPageQueryReq other = (ResultPageQueryReq) arg1;
                    dynamicIdType_ = visitor.visitString(!dynamicIdType_.isEmpty(), dynamicIdType_,
                            !other.dynamicIdType_.isEmpty(), other.dynamicIdType_);
                    barCode_ = visitor.visitString(!barCode_.isEmpty(), barCode_,
                            !other.barCode_.isEmpty(), other.barCode_);
                    ftoken_ = visitor.visitString(!ftoken_.isEmpty(), ftoken_,
                            !other.ftoken_.isEmpty(), other.ftoken_);
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    tradeNo_ = visitor.visitString(!tradeNo_.isEmpty(), tradeNo_,
                            !other.tradeNo_.isEmpty(), other.tradeNo_);
                    // Map merge puts other's entries into this map, so for a key on both sides
                    // other's value wins: {a=1} merged with {a=2, b=3} gives {a=2, b=3}.
                    extParams_ = visitor.visitMap(
                            extParams_, other.internalGetExtParams());
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Parses the five strings and the map entries; a string field sent twice keeps its
                // last occurrence, while map entries accumulate.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited, checked for valid UTF-8.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    dynamicIdType_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    barCode_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    ftoken_ = s;
                                    break;
                                }
                                // Tag 34 is field 4 here; the same tag is a module in
                                // ResultPageQueryContentInfoRes and a string in
                                // ResultPageQueryRes.
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    appId_ = s;
                                    break;
                                }
                                // Tag 42 is field 5, the last plain string field.
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    tradeNo_ = s;
                                    break;
                                }
                                // Tag 50 carries one map entry; the map field is made mutable
                                // first because it may still be the shared empty instance.
                                case 50: {
                                    if (!extParams_.isMutable()) {
                                        extParams_ =
                                                extParams_.mutableCopy();
                                    }
                                    // Decodes one entry message, key as field 1 and value as field
                                    // 2, and puts it into the map, so a key sent twice keeps the
                                    // later value; a missing key or value falls back to the empty
                                    // default in the entry descriptor.
                                    ExtParamsDefaultEntryHolder.defaultEntry.parseInto(extParams_, input, extensionRegistry);
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging ends by returning the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ResultPageQueryReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
         * Caches the summed size as in the other messages; each non-empty string costs a tag, a
         * length varint and its bytes, so barCode "12345" adds 1 + 1 + 5 = 7.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!dynamicIdType_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getDynamicIdType());
            }
            if (!barCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getBarCode());
            }
            if (!ftoken_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getFtoken());
            }
            if (!appId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getAppId());
            }
            if (!tradeNo_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getTradeNo());
            }
            // Each entry is sized as an embedded message: key "k" and value "v" make an entry body
            // of 3 + 3 = 6 bytes, and with its tag and length the entry costs 8.
            for (Map.Entry<String, String> entry
                    : internalGetExtParams().entrySet()) {
                size += ExtParamsDefaultEntryHolder.defaultEntry.computeMessageSize(6, entry.getKey(), entry.getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes fields 1 to 6 in order with the same skip rules as getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (!dynamicIdType_.isEmpty()) {
                output.writeString(1, getDynamicIdType());
            }
            if (!barCode_.isEmpty()) {
                output.writeString(2, getBarCode());
            }
            if (!ftoken_.isEmpty()) {
                output.writeString(3, getFtoken());
            }
            if (!appId_.isEmpty()) {
                output.writeString(4, getAppId());
            }
            if (!tradeNo_.isEmpty()) {
                output.writeString(5, getTradeNo());
            }
            // Entries are written in the map's iteration order, each as a separate field-6 entry
            // message.
            for (Map.Entry<String, String> entry
                    : internalGetExtParams().entrySet()) {
                ExtParamsDefaultEntryHolder.defaultEntry.serializeTo(output, 6, entry.getKey(), entry.getValue());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Builder for the request; besides per-field setters it offers map operations that copy
         * the instance and then edit the instance's mutable map.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResultPageQueryReq, Builder> implements
                ResultPageQueryReqOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getDynamicIdType() {
                return instance.getDynamicIdType();
            }

            @Override
            public ByteString
            getDynamicIdTypeBytes() {
                return instance.getDynamicIdTypeBytes();
            }

            /**
             * Copies the instance before the change; null throws from the message's setter.
             */
            public Builder setDynamicIdType(
                    String value) {
                copyOnWrite();
                instance.setDynamicIdType(value);
                return this;
            }

            public Builder clearDynamicIdType() {
                copyOnWrite();
                instance.clearDynamicIdType();
                return this;
            }

            public Builder setDynamicIdTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDynamicIdTypeBytes(value);
                return this;
            }

            @Override
            public String getBarCode() {
                return instance.getBarCode();
            }

            @Override
            public ByteString
            getBarCodeBytes() {
                return instance.getBarCodeBytes();
            }

            public Builder setBarCode(
                    String value) {
                copyOnWrite();
                instance.setBarCode(value);
                return this;
            }

            public Builder clearBarCode() {
                copyOnWrite();
                instance.clearBarCode();
                return this;
            }

            public Builder setBarCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setBarCodeBytes(value);
                return this;
            }

            @Override
            public String getFtoken() {
                return instance.getFtoken();
            }

            @Override
            public ByteString
            getFtokenBytes() {
                return instance.getFtokenBytes();
            }

            public Builder setFtoken(
                    String value) {
                copyOnWrite();
                instance.setFtoken(value);
                return this;
            }

            public Builder clearFtoken() {
                copyOnWrite();
                instance.clearFtoken();
                return this;
            }

            public Builder setFtokenBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setFtokenBytes(value);
                return this;
            }

            @Override
            public String getAppId() {
                return instance.getAppId();
            }

            @Override
            public ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }

            public Builder setAppId(
                    String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }

            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }

            public Builder setAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            @Override
            public String getTradeNo() {
                return instance.getTradeNo();
            }

            @Override
            public ByteString
            getTradeNoBytes() {
                return instance.getTradeNoBytes();
            }

            public Builder setTradeNo(
                    String value) {
                copyOnWrite();
                instance.setTradeNo(value);
                return this;
            }

            public Builder clearTradeNo() {
                copyOnWrite();
                instance.clearTradeNo();
                return this;
            }

            public Builder setTradeNoBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTradeNoBytes(value);
                return this;
            }

            /**
             * Counts through the instance's read-only map view.
             */
            @Override
            public int getExtParamsCount() {
                return instance.getExtParamsMap().size();
            }

            /**
             * Null keys are refused before the lookup.
             */
            @Override

            public boolean containsExtParams(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return instance.getExtParamsMap().containsKey(key);
            }

            /**
             * Empties the map after copying the instance, so a message built earlier keeps its
             * entries.
             */
            public Builder clearExtParams() {
                copyOnWrite();
                instance.getMutableExtParamsMap().clear();
                return this;
            }

            /**
             * Null keys are refused before copying; removing an absent key changes nothing.
             */
            public Builder removeExtParams(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableExtParamsMap().remove(key);
                return this;
            }

            /**
             * Use {@link #getExtParamsMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getExtParams() {
                return getExtParamsMap();
            }

            /**
             * Wraps the instance's read-only view again; edits go only through put, remove and
             * clear.
             */
            @Override
            public Map<String, String> getExtParamsMap() {
                return Collections.unmodifiableMap(
                        instance.getExtParamsMap());
            }

            /**
             * Same presence-then-value lookup as the message's version, on the instance's map.
             */
            @Override

            public String getExtParamsOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        instance.getExtParamsMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * Throws IllegalArgumentException for an absent key, as the message does.
             */
            @Override

            public String getExtParamsOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        instance.getExtParamsMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * Both key and value are checked for null before the instance is copied, so a refused
             * call leaves the builder's contents unchanged; an existing key is overwritten.
             */
            public Builder putExtParams(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableExtParamsMap().put(key, value);
                return this;
            }

            /**
             * Adds every entry of values after copying, overwriting keys that already exist.
             */
            public Builder putAllExtParams(
                    Map<String, String> values) {
                copyOnWrite();
                instance.getMutableExtParamsMap().putAll(values);
                return this;
            }
        }

        /**
         * Keeps the entry descriptor in its own class, so it is created only when the map field is
         * first sized, written or parsed.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class ExtParamsDefaultEntryHolder {
            /**
             * Describes each map entry as a string key and a string value, both defaulting to
             * empty; it parses, sizes and writes the entries of field 6.
             */
            public static final MapEntryLite<
                    String, String> defaultEntry =
                    MapEntryLite
                            .<String, String>newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");

            private ExtParamsDefaultEntryHolder() {
            }
        }
    }

    /**
     * Fuller response message: success flag, code and message text, a second code and message at
     * fields 4 and 5, the module list at field 6 and an optional PageConfig at field 7.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class ResultPageQueryRes extends
            GeneratedMessageLite<
                    ResultPageQueryRes, ResultPageQueryRes.Builder> implements
            ResultPageQueryResOrBuilder {
        /**
         * Tags derived from these numbers: 8 for the boolean, 18, 26, 34 and 42 for the four
         * strings, 50 for modules and 58 for the page configuration.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;
        public static final int RETCODE_FIELD_NUMBER = 2;
        public static final int RETMESSAGE_FIELD_NUMBER = 3;
        public static final int RETCODESUB_FIELD_NUMBER = 4;
        public static final int RETMESSAGESUB_FIELD_NUMBER = 5;
        public static final int MODULES_FIELD_NUMBER = 6;
        public static final int PAGECONFIG_FIELD_NUMBER = 7;
        private static final ResultPageQueryRes DEFAULT_INSTANCE;
        private static volatile com.google.protobuf.Parser<ResultPageQueryRes> PARSER;
        private int bitField0_;
        private boolean success_;
        private String retCode_ = "";
        private String retMessage_ = "";
        private String retCodeSub_ = "";
        private String retMessageSub_ = "";
        private com.google.protobuf.Internal.ProtobufList<ModuleView> modules_ =
                emptyProtobufList();
        /**
         * Null means the configuration is absent; getPageConfig hides the null behind the default
         * instance and hasPageConfig reports it.
         */
        private PageConfig pageConfig_;

        static {
            // Creates and freezes the template used by the parser and builders.
            DEFAULT_INSTANCE = new ResultPageQueryRes();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ResultPageQueryRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ResultPageQueryRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public boolean getSuccess() {
            return success_;
        }

        /**
         * Stores the flag directly; false is the default and is not written.
         */
        public void setSuccess(boolean value) {

            success_ = value;
        }

        /**
         * Restores the default false, which is left off the wire.
         */
        private void clearSuccess() {

            success_ = false;
        }

        @Override
        public String getRetCode() {
            return retCode_;
        }

        @Override
        public ByteString
        getRetCodeBytes() {
            return ByteString.copyFromUtf8(retCode_);
        }

        /**
         * Refuses null; an empty string leaves the code off the wire.
         */
        public void setRetCode(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retCode_ = value;
        }

        private void clearRetCode() {

            retCode_ = getDefaultInstance().getRetCode();
        }

        /**
         * Decodes the bytes into retCode_ only after they pass the UTF-8 check.
         */
        private void setRetCodeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retCode_ = value.toStringUtf8();
        }

        @Override
        public String getRetMessage() {
            return retMessage_;
        }

        @Override
        public ByteString
        getRetMessageBytes() {
            return ByteString.copyFromUtf8(retMessage_);
        }

        private void setRetMessage(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retMessage_ = value;
        }

        private void clearRetMessage() {

            retMessage_ = getDefaultInstance().getRetMessage();
        }

        private void setRetMessageBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retMessage_ = value.toStringUtf8();
        }

        @Override
        public String getRetCodeSub() {
            return retCodeSub_;
        }

        @Override
        public ByteString
        getRetCodeSubBytes() {
            return ByteString.copyFromUtf8(retCodeSub_);
        }

        /**
         * Refuses null; stored as given, with empty meaning unset.
         */
        public void setRetCodeSub(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retCodeSub_ = value;
        }

        private void clearRetCodeSub() {

            retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        /**
         * Decodes the bytes into retCodeSub_ only after they pass the UTF-8 check.
         */
        private void setRetCodeSubBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retCodeSub_ = value.toStringUtf8();
        }

        @Override
        public String getRetMessageSub() {
            return retMessageSub_;
        }

        @Override
        public ByteString
        getRetMessageSubBytes() {
            return ByteString.copyFromUtf8(retMessageSub_);
        }

        /**
         * Same rule as setRetCodeSub, for the secondary message text.
         */
        public void setRetMessageSub(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            retMessageSub_ = value;
        }

        private void clearRetMessageSub() {

            retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        private void setRetMessageSubBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            retMessageSub_ = value.toStringUtf8();
        }

        @Override
        public List<ModuleView> getModulesList() {
            return modules_;
        }

        public List<? extends ModuleViewOrBuilder>
        getModulesOrBuilderList() {
            return modules_;
        }

        @Override
        public int getModulesCount() {
            return modules_.size();
        }

        @Override
        public ModuleView getModules(int index) {
            return modules_.get(index);
        }

        public ModuleViewOrBuilder getModulesOrBuilder(
                int index) {
            return modules_.get(index);
        }

        /**
         * Replaces a frozen or shared module list with a mutable copy before any change.
         */
        private void ensureModulesIsMutable() {
            if (!modules_.isModifiable()) {
                modules_ =
                        mutableCopy(modules_);
            }
        }

        private void setModules(
                int index, ModuleView value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureModulesIsMutable();
            modules_.set(index, value);
        }

        private void setModules(
                int index, ModuleView.Builder builderForValue) {
            ensureModulesIsMutable();
            modules_.set(index, builderForValue.build());
        }

        private void addModules(ModuleView value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureModulesIsMutable();
            modules_.add(value);
        }

        private void addModules(
                int index, ModuleView value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureModulesIsMutable();
            modules_.add(index, value);
        }

        private void addModules(
                ModuleView.Builder builderForValue) {
            ensureModulesIsMutable();
            modules_.add(builderForValue.build());
        }

        private void addModules(
                int index, ModuleView.Builder builderForValue) {
            ensureModulesIsMutable();
            modules_.add(index, builderForValue.build());
        }

        /**
         * Appends every element of values after making the list mutable, keeping iteration order.
         */
        public void addAllModules(
                Iterable<? extends ModuleView> values) {
            ensureModulesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, modules_);
        }

        private void clearModules() {
            modules_ = emptyProtobufList();
        }

        private void removeModules(int index) {
            ensureModulesIsMutable();
            modules_.remove(index);
        }

        /**
         * True only after a configuration was set, merged or parsed; clearPageConfig makes it
         * false again.
         */
        @Override
        public boolean hasPageConfig() {
            return pageConfig_ != null;
        }

        /**
         * Never returns null: an absent configuration reads as the default instance, whose
         * countDownTime is 0.
         */
        @Override
        public PageConfig getPageConfig() {
            return pageConfig_ == null ? PageConfig.getDefaultInstance() :
                    pageConfig_;
        }

        /**
         * Null is refused; clearPageConfig is the way to remove the value.
         */
        private void setPageConfig(PageConfig value) {
            if (value == null) {
                throw new NullPointerException();
            }
            pageConfig_ = value;

        }

        /**
         * Stores the message built from the given builder.
         */
        private void setPageConfig(
                PageConfig.Builder builderForValue) {
            pageConfig_ = builderForValue.build();

        }

        /**
         * Merges field by field when a non-default configuration is already present, otherwise
         * takes value as it is. Example: an existing countDownTime 10 merged with a value holding
         * 0 keeps 10, because 0 counts as unset, while a value holding 5 gives 5.
         */
        private void mergePageConfig(PageConfig value) {
            if (pageConfig_ != null &&
                    pageConfig_ != PageConfig.getDefaultInstance()) {
                pageConfig_ =
                        PageConfig.newBuilder(pageConfig_).mergeFrom(value).buildPartial();
            } else {
                pageConfig_ = value;
            }

        }

        /**
         * Returns the field to absent, so it is no longer written or counted.
         */
        private void clearPageConfig() {
            pageConfig_ = null;
        }

        public static ResultPageQueryRes parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryRes parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryRes parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryRes parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryRes parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResultPageQueryRes parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResultPageQueryRes parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryRes parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultPageQueryRes parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryRes parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResultPageQueryRes parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResultPageQueryRes parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResultPageQueryRes prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Operation dispatch like the other messages, with extra handling for the nested page
         * configuration when merging and parsing.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResultPageQueryRes();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the module list; the flag and strings are plain values that need no
                // freezing.
                case MAKE_IMMUTABLE: {
                    modules_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResultPageQueryRes other = (ResultPageQueryRes) arg1;
                    // Merge rules: success can only turn true, non-empty strings from other
                    // replace these, and module lists concatenate.
                    success_ = visitor.visitBoolean(success_, success_,
                            other.success_,
                            other.success_);
                    retCode_ = visitor.visitString(!retCode_.isEmpty(), retCode_,
                            !other.retCode_.isEmpty(), other.retCode_);
                    retMessage_ = visitor.visitString(!retMessage_.isEmpty(), retMessage_,
                            !other.retMessage_.isEmpty(), other.retMessage_);
                    retCodeSub_ = visitor.visitString(!retCodeSub_.isEmpty(), retCodeSub_,
                            !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    retMessageSub_ = visitor.visitString(!retMessageSub_.isEmpty(), retMessageSub_,
                            !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    modules_ = visitor.visitList(modules_, other.modules_);
                    // Nested configurations are merged field by field when both sides have one;
                    // when only one side has one, that one is kept.
                    pageConfig_ = (PageConfig) visitor.visitMessage(pageConfig_, other.pageConfig_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Parses all seven fields; strings and the flag keep their last occurrence,
                // modules accumulate, and repeated page configurations merge.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    success_ = input.readBool();
                                    break;
                                }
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
                                // Tag 34 is field 4 here, the secondary code, not a module list as
                                // in ResultPageQueryContentInfoRes.
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    retCodeSub_ = s;
                                    break;
                                }
                                // Tag 42 is field 5, the secondary message text.
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    retMessageSub_ = s;
                                    break;
                                }
                                // Tag 50 is field 6; each occurrence appends one ModuleView.
                                case 50: {
                                    if (!modules_.isModifiable()) {
                                        modules_ =
                                                mutableCopy(modules_);
                                    }
                                    modules_.add(
                                            input.readMessage(ModuleView.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 58 is field 7. When a configuration was already read, the
                                // new one is merged into a builder of the old one, so occurrences
                                // carrying countDownTime 3 and then 0 yield 3, while 3 and then 7
                                // yield 7.
                                case 58: {
                                    PageConfig.Builder subBuilder = null;
                                    if (pageConfig_ != null) {
                                        subBuilder = pageConfig_.toBuilder();
                                    }
                                    pageConfig_ = input.readMessage(PageConfig.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(pageConfig_);
                                        pageConfig_ = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging ends by returning the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ResultPageQueryRes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
         * Same cached summation as the other messages, now including the secondary code, secondary
         * message and configuration.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (success_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(1, success_);
            }
            if (!retCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getRetMessage());
            }
            if (!retCodeSub_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getRetCodeSub());
            }
            if (!retMessageSub_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getRetMessageSub());
            }
            for (int i = 0; i < modules_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, modules_.get(i));
            }
            // Presence, not content, decides: an empty configuration still costs 2 bytes, a tag
            // plus a zero length.
            if (pageConfig_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(7, getPageConfig());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes fields 1 to 7 in order with the same skip rules as getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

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
            for (int i = 0; i < modules_.size(); i++) {
                output.writeMessage(6, modules_.get(i));
            }
            if (pageConfig_ != null) {
                output.writeMessage(7, getPageConfig());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Builder for the full response; every mutator copies the instance first and returns this.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResultPageQueryRes, Builder> implements
                ResultPageQueryResOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean getSuccess() {
                return instance.getSuccess();
            }

            public Builder setSuccess(boolean value) {
                copyOnWrite();
                instance.setSuccess(value);
                return this;
            }

            public Builder clearSuccess() {
                copyOnWrite();
                instance.clearSuccess();
                return this;
            }

            @Override
            public String getRetCode() {
                return instance.getRetCode();
            }

            @Override
            public ByteString
            getRetCodeBytes() {
                return instance.getRetCodeBytes();
            }

            public Builder setRetCode(
                    String value) {
                copyOnWrite();
                instance.setRetCode(value);
                return this;
            }

            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            public Builder setRetCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setRetCodeBytes(value);
                return this;
            }

            @Override
            public String getRetMessage() {
                return instance.getRetMessage();
            }

            @Override
            public ByteString
            getRetMessageBytes() {
                return instance.getRetMessageBytes();
            }

            public Builder setRetMessage(
                    String value) {
                copyOnWrite();
                instance.setRetMessage(value);
                return this;
            }

            public Builder clearRetMessage() {
                copyOnWrite();
                instance.clearRetMessage();
                return this;
            }

            public Builder setRetMessageBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setRetMessageBytes(value);
                return this;
            }

            @Override
            public String getRetCodeSub() {
                return instance.getRetCodeSub();
            }

            @Override
            public ByteString
            getRetCodeSubBytes() {
                return instance.getRetCodeSubBytes();
            }

            public Builder setRetCodeSub(
                    String value) {
                copyOnWrite();
                instance.setRetCodeSub(value);
                return this;
            }

            public Builder clearRetCodeSub() {
                copyOnWrite();
                instance.clearRetCodeSub();
                return this;
            }

            public Builder setRetCodeSubBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setRetCodeSubBytes(value);
                return this;
            }

            @Override
            public String getRetMessageSub() {
                return instance.getRetMessageSub();
            }

            @Override
            public ByteString
            getRetMessageSubBytes() {
                return instance.getRetMessageSubBytes();
            }

            public Builder setRetMessageSub(
                    String value) {
                copyOnWrite();
                instance.setRetMessageSub(value);
                return this;
            }

            public Builder clearRetMessageSub() {
                copyOnWrite();
                instance.clearRetMessageSub();
                return this;
            }

            public Builder setRetMessageSubBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setRetMessageSubBytes(value);
                return this;
            }

            @Override
            public List<ModuleView> getModulesList() {
                return Collections.unmodifiableList(
                        instance.getModulesList());
            }

            @Override
            public int getModulesCount() {
                return instance.getModulesCount();
            }

            @Override
            public ModuleView getModules(int index) {
                return instance.getModules(index);
            }

            public Builder setModules(
                    int index, ModuleView value) {
                copyOnWrite();
                instance.setModules(index, value);
                return this;
            }

            public Builder setModules(
                    int index, ModuleView.Builder builderForValue) {
                copyOnWrite();
                instance.setModules(index,
                        builderForValue);
                return this;
            }

            public Builder addModules(ModuleView value) {
                copyOnWrite();
                instance.addModules(value);
                return this;
            }

            public Builder addModules(
                    int index, ModuleView value) {
                copyOnWrite();
                instance.addModules(index, value);
                return this;
            }

            public Builder addModules(
                    ModuleView.Builder builderForValue) {
                copyOnWrite();
                instance.addModules(builderForValue);
                return this;
            }

            public Builder addModules(
                    int index, ModuleView.Builder builderForValue) {
                copyOnWrite();
                instance.addModules(index,
                        builderForValue);
                return this;
            }

            public Builder addAllModules(
                    Iterable<? extends ModuleView> values) {
                copyOnWrite();
                instance.addAllModules(values);
                return this;
            }

            public Builder clearModules() {
                copyOnWrite();
                instance.clearModules();
                return this;
            }

            public Builder removeModules(int index) {
                copyOnWrite();
                instance.removeModules(index);
                return this;
            }

            /**
             * Reports whether the instance holds a configuration, not whether it differs from the
             * default.
             */
            @Override
            public boolean hasPageConfig() {
                return instance.hasPageConfig();
            }

            @Override
            public PageConfig getPageConfig() {
                return instance.getPageConfig();
            }

            /**
             * Copies the instance, then stores value; null throws from the message's setter.
             */
            public Builder setPageConfig(PageConfig value) {
                copyOnWrite();
                instance.setPageConfig(value);
                return this;
            }

            public Builder setPageConfig(
                    PageConfig.Builder builderForValue) {
                copyOnWrite();
                instance.setPageConfig(builderForValue);
                return this;
            }

            /**
             * Merges into an existing configuration, or adopts value when none is set.
             */
            public Builder mergePageConfig(PageConfig value) {
                copyOnWrite();
                instance.mergePageConfig(value);
                return this;
            }

            /**
             * Removes the configuration so hasPageConfig turns false.
             */
            public Builder clearPageConfig() {
                copyOnWrite();
                instance.clearPageConfig();
                return this;
            }
        }
    }

    /**
     * Nested configuration with a single int32 field, countDownTime, numbered 1 and read from tag
     * 8.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class PageConfig extends
            GeneratedMessageLite<
                    PageConfig, PageConfig.Builder> implements
            PageConfigOrBuilder {
        public static final int COUNTDOWNTIME_FIELD_NUMBER = 1;
        private static final PageConfig DEFAULT_INSTANCE;
        private static volatile com.google.protobuf.Parser<PageConfig> PARSER;
        /**
         * Zero is the default and means unset; negative values are stored and sent as given.
         */
        private int countDownTime_;

        static {
            // Creates and freezes the template that getPageConfig falls back to when no
            // configuration is set.
            DEFAULT_INSTANCE = new PageConfig();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private PageConfig() {
        }

        public static PageConfig getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<PageConfig> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public int getCountDownTime() {
            return countDownTime_;
        }

        /**
         * Reachable only through the Builder, which copies first.
         */
        private void setCountDownTime(int value) {

            countDownTime_ = value;
        }

        private void clearCountDownTime() {

            countDownTime_ = 0;
        }

        public static PageConfig parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PageConfig parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PageConfig parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PageConfig parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PageConfig parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PageConfig parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PageConfig parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PageConfig parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PageConfig parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PageConfig parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PageConfig parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PageConfig parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(PageConfig prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Operation dispatch for this small message; with no list or map there is nothing to
         * freeze.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PageConfig();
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
                // Zero counts as absent, so merging a configuration holding 0 into one holding 10
                // keeps 10.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    PageConfig other = (PageConfig) arg1;
                    countDownTime_ = visitor.visitInt(countDownTime_ != 0, countDownTime_,
                            other.countDownTime_ !=
                                    0, other.countDownTime_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 as a varint; readInt32 keeps the low 32 bits,
                                // so negative numbers sent as 10-byte varints read back correctly.
                                case 8: {

                                    countDownTime_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging ends by returning the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (PageConfig.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
         * Size is the tag byte plus the varint: 5 gives 2 bytes, 300 gives 3, and a negative value
         * such as -1 gives 11 because int32 negatives encode in 10 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (countDownTime_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, countDownTime_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes the value only when nonzero, then any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (countDownTime_ != 0) {
                output.writeInt32(1, countDownTime_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Builder exposing the single field; each mutator copies the instance first.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        PageConfig, Builder> implements
                PageConfigOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public int getCountDownTime() {
                return instance.getCountDownTime();
            }

            public Builder setCountDownTime(int value) {
                copyOnWrite();
                instance.setCountDownTime(value);
                return this;
            }

            public Builder clearCountDownTime() {
                copyOnWrite();
                instance.clearCountDownTime();
                return this;
            }
        }
    }

    /**
     * Repeated element of both response messages: a type string at field 1 and a data string at
     * field 2, both empty by default.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public static final class ModuleView extends
            GeneratedMessageLite<
                    ModuleView, ModuleView.Builder> implements
            ModuleViewOrBuilder {
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int DATA_FIELD_NUMBER = 2;
        private static final ModuleView DEFAULT_INSTANCE;
        private static volatile com.google.protobuf.Parser<ModuleView> PARSER;
        /**
         * Never null; empty means unset and is skipped when writing.
         */
        private String type_ = "";
        private String data_ = "";

        static {
            // Creates and freezes the template that module parsing in both responses starts from.
            DEFAULT_INSTANCE = new ModuleView();
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ModuleView() {
        }

        public static ModuleView getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ModuleView> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public String getType() {
            return type_;
        }

        @Override
        public ByteString
        getTypeBytes() {
            return ByteString.copyFromUtf8(type_);
        }

        /**
         * Refuses null; stores the string as given.
         */
        public void setType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            type_ = value;
        }

        private void clearType() {

            type_ = getDefaultInstance().getType();
        }

        /**
         * Validates UTF-8 before decoding the bytes into type_.
         */
        private void setTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            type_ = value.toStringUtf8();
        }

        @Override
        public String getData() {
            return data_;
        }

        @Override
        public ByteString
        getDataBytes() {
            return ByteString.copyFromUtf8(data_);
        }

        /**
         * Refuses null; an empty string leaves the field off the wire.
         */
        public void setData(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            data_ = value;
        }

        private void clearData() {

            data_ = getDefaultInstance().getData();
        }

        /**
         * Validates UTF-8 before decoding the bytes into data_.
         */
        private void setDataBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            data_ = value.toStringUtf8();
        }

        public static ModuleView parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ModuleView parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ModuleView parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ModuleView parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ModuleView parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ModuleView parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ModuleView parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ModuleView parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ModuleView parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ModuleView parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ModuleView parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ModuleView parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ModuleView prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Dispatch for the two-string message; there is no collection to freeze.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ModuleView();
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
                // Non-empty strings in other replace these during a merge; empty ones leave them.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ModuleView other = (ModuleView) arg1;
                    type_ = visitor.visitString(!type_.isEmpty(), type_,
                            !other.type_.isEmpty(), other.type_);
                    data_ = visitor.visitString(!data_.isEmpty(), data_,
                            !other.data_.isEmpty(), other.data_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    type_ = s;
                                    break;
                                }
                                // Tag 18 is field 2; invalid UTF-8 aborts parsing with
                                // InvalidProtocolBufferException.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    data_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // fall through: merging ends by returning the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (ModuleView.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
         * Example: type "a" and data "bc" give 3 + 4 = 7 bytes, which is the body length the
         * responses count when they embed the module.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!type_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getType());
            }
            if (!data_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getData());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes type before data, skipping empty strings, then any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (!type_.isEmpty()) {
                output.writeString(1, getType());
            }
            if (!data_.isEmpty()) {
                output.writeString(2, getData());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Builder with setters and clearers for the two strings; each copies the instance first.
         */
        @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ModuleView, Builder> implements
                ModuleViewOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public String getType() {
                return instance.getType();
            }

            @Override
            public ByteString
            getTypeBytes() {
                return instance.getTypeBytes();
            }

            /**
             * Copies the instance before the change; null throws from the message's setter.
             */
            public Builder setType(
                    String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            public Builder setTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            @Override
            public String getData() {
                return instance.getData();
            }

            @Override
            public ByteString
            getDataBytes() {
                return instance.getDataBytes();
            }

            public Builder setData(
                    String value) {
                copyOnWrite();
                instance.setData(value);
                return this;
            }

            public Builder clearData() {
                copyOnWrite();
                instance.clearData();
                return this;
            }

            public Builder setDataBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDataBytes(value);
                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both ResultPageQueryContentInfoRes and its Builder, so callers
     * can read fields without knowing which one they hold.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface ResultPageQueryContentInfoResOrBuilder extends
            MessageLiteOrBuilder {

        boolean getSuccess();

        String getRetCode();

        ByteString
        getRetCodeBytes();

        String getRetMessage();

        ByteString
        getRetMessageBytes();

        /**
         * Message implementations return the backing list; the builder returns an unmodifiable
         * wrapper.
         */
        List<ModuleView>
        getModulesList();

        ModuleView getModules(int index);

        int getModulesCount();
    }

    /**
     * Read-only view shared by ResultPageQueryReq and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface ResultPageQueryReqOrBuilder extends
            MessageLiteOrBuilder {

        String getDynamicIdType();

        ByteString
        getDynamicIdTypeBytes();

        String getBarCode();

        ByteString
        getBarCodeBytes();

        String getFtoken();

        ByteString
        getFtokenBytes();

        String getAppId();

        ByteString
        getAppIdBytes();

        String getTradeNo();

        ByteString
        getTradeNoBytes();

        int getExtParamsCount();

        boolean containsExtParams(
                String key);

        /**
         * Returns the same view as getExtParamsMap in both implementations.
         */
        @Deprecated
        Map<String, String>
        getExtParams();

        Map<String, String>
        getExtParamsMap();

        String getExtParamsOrDefault(
                String key,
                String defaultValue);

        /**
         * Throws IllegalArgumentException for an absent key in both implementations.
         */
        String getExtParamsOrThrow(
                String key);
    }

    /**
     * Read-only view shared by ResultPageQueryRes and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface ResultPageQueryResOrBuilder extends
            MessageLiteOrBuilder {

        boolean getSuccess();

        String getRetCode();

        ByteString
        getRetCodeBytes();

        String getRetMessage();

        ByteString
        getRetMessageBytes();

        String getRetCodeSub();

        ByteString
        getRetCodeSubBytes();

        String getRetMessageSub();

        ByteString
        getRetMessageSubBytes();

        List<ModuleView>
        getModulesList();

        ModuleView getModules(int index);

        int getModulesCount();

        /**
         * Lets callers tell an absent configuration from a present default one, which
         * getPageConfig alone cannot.
         */
        boolean hasPageConfig();

        PageConfig getPageConfig();
    }

    /**
     * Read-only view shared by PageConfig and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface PageConfigOrBuilder extends
            MessageLiteOrBuilder {

        int getCountDownTime();
    }

    /**
     * Read-only view shared by ModuleView and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface ModuleViewOrBuilder extends
            MessageLiteOrBuilder {

        String getType();

        ByteString
        getTypeBytes();

        String getData();

        ByteString
        getDataBytes();
    }
}
