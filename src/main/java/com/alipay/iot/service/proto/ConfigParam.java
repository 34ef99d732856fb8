/*
 * Defines two single-field string messages in the proto3 wire format: a request holding a key and
 * a response holding a value, each with an immutable message class, a mutable Builder and a shared
 * PARSER. The static initializer builds the file descriptor from embedded serialized data, then
 * takes message types by position (0 for the request, 1 for the response) and builds the
 * reflection accessor tables that both messages and builders rely on. Data enters either through
 * PARSER, which runs a tag-reading constructor, or through a Builder whose buildPartial copies its
 * field into a new message. Both classes store their string as String or ByteString and convert
 * lazily on first access of the other form.
 */
package com.alipay.iot.service.proto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer holder class for the descriptor state; the private constructor blocks instances, so it is
 * used only through static members and the nested message types.
 */
@MpaasClassInfo(BundleName="iot-middleware-device" , ExportJarName="api", Level="framework" , Product="基础组件")
public final class ConfigParam {

    /**
     * Reflection table for the response, built after the descriptor exists; it binds the field
     * name "Value" to the accessor methods of GetConfigParamResp and its Builder.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GetConfigParamResp_fieldAccessorTable;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_GetConfigParamReq_fieldAccessorTable;
    /**
     * Not final because the anonymous assigner in the static block sets it from inside a callback
     * rather than by a direct assignment.
     */
    private static Descriptors.FileDescriptor descriptor;
    /**
     * Descriptor of message type index 1 in the file descriptor; every getDescriptor of the
     * response and its builder returns this same object.
     */
    private static final Descriptors.Descriptor internal_static_GetConfigParamResp_descriptor;
    private static final Descriptors.Descriptor internal_static_GetConfigParamReq_descriptor;

    private ConfigParam() {
    }

    /**
     * The descriptor declares no extensions, so there is nothing to add to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionregistrylite) {
    }

    /**
     * Widens to the lite overload, which is empty, so this call leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry extensionregistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionregistry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized file descriptor, kept as string literals and turned back into descriptor
        // objects by the library call below.
        String descriptorData[] = {
                "\n\022config_param.proto\" \n\021GetConfigParamReq\022\013\n\003key" +
                        "\030\001 \001(\t\"#\n\022GetConfigParamResp\022\r\n\005value\030\001 \001" +
                        "(\tB\036\n\034com.alipay.iot.service.protob\006proto3"
        };
        // The library calls this back once the file descriptor is built; storing it here is what
        // makes getDescriptor() non-null for the lookups that follow, and returning null means no
        // extension registry is needed afterwards.
        Descriptors.FileDescriptor.InternalDescriptorAssigner internaldescriptorassigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

            public final ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor filedescriptor) {
                ConfigParam.descriptor = filedescriptor;
                return null;
            }
        };
        // The empty array states that this descriptor depends on no other descriptor files.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0],
                internaldescriptorassigner);
        // Positional lookup: index 0 must be the request type in the descriptor data, or the
        // request accessors would be bound to the wrong message.
        internal_static_GetConfigParamReq_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        // The name "Key" is resolved by reflection to getKey, setKey and related methods on the
        // message and Builder classes, so renaming those accessors breaks reflective field access.
        internal_static_GetConfigParamReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GetConfigParamReq_descriptor,
                new String[]{
                        "Key"
                });
        internal_static_GetConfigParamResp_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_GetConfigParamResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_GetConfigParamResp_descriptor,
                new String[]{
                        "Value"
                });
    }

    /**
     * Read-only view shared by the response message and its Builder, so callers can read the value
     * from either.
     */
    @MpaasClassInfo(BundleName="iot-middleware-device" , ExportJarName="api", Level="framework" , Product="基础组件")
    public static interface GetConfigParamRespOrBuilder extends MessageOrBuilder {
        public abstract String getValue();

        public abstract ByteString getValueBytes();
    }


    
    /**
     * Immutable response message; after construction its value and unknown fields are not
     * reassigned, except for the lazy String/ByteString swap in the getters.
     */
    @MpaasClassInfo(BundleName="iot-middleware-device" , ExportJarName="api", Level="framework" , Product="基础组件")
    public static final class GetConfigParamResp extends GeneratedMessageV3 implements GetConfigParamRespOrBuilder {

        /**
         * Field number 1 with the length-delimited wire type gives tag (1 << 3) | 2 = 10, the case
         * matched in the parsing loop.
         */
        public static final int VALUE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        /**
         * Holds either a String or a ByteString; volatile so that a form cached by one thread's
         * getter call is fully visible to others.
         */
        private volatile Object value_;
        /**
         * Tri-state cache for isInitialized: -1 not yet computed, 1 initialized, 0 not
         * initialized.
         */
        private byte memoizedIsInitialized;
        /**
         * Built by the no-arg constructor with an empty value; toBuilder and mergeFrom compare
         * against this exact reference to skip work.
         */
        private static final GetConfigParamResp DEFAULT_INSTANCE = new GetConfigParamResp();
        /**
         * All parseFrom overloads route through this parser, whose only task is to run the
         * stream-reading constructor; the library's AbstractParser wraps byte arrays, buffers and
         * streams into a CodedInputStream first.
         */
        private static final Parser<GetConfigParamResp> PARSER = new AbstractParser<GetConfigParamResp>() {

            public final GetConfigParamResp parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
                return new GetConfigParamResp(codedinputstream, extensionregistrylite);
            }
        };

        /**
         * Used only by buildPartial; the superclass takes the builder's unknown fields, and the
         * caller assigns value_ right after.
         */
        private GetConfigParamResp(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        /**
         * Starts from the proto3 default so that an input without tag 10 yields an empty value,
         * not null.
         */
        private GetConfigParamResp() {
            memoizedIsInitialized = -1;
            value_ = "";
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        /**
         * Reads tags until the end of input (tag 0) or until an end-group tag makes the
         * unknown-field helper return false. Tag 10 reads a UTF-8 checked string; if the tag
         * repeats, the last occurrence wins. Any other tag is kept in the unknown-field set so it
         * is written back out unchanged. A null registry is rejected up front with
         * NullPointerException.
         */
        private GetConfigParamResp(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            this();
            if (extensionregistrylite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean flag = false;
            try {
                while (!flag) {
                    int i = codedinputstream.readTag();
                    switch (i) {
                        case 0:
                            flag = true;
                            break;
                        case 10:
                            value_ = codedinputstream.readStringRequireUtf8();
                            break;
                        default:
                            // parseUnknownFieldProto3 stores the field in builder and returns
                            // false only for an end-group tag, which ends this message.
                            if (!parseUnknownFieldProto3(codedinputstream, builder, extensionregistrylite, i)) {
                                flag = true;
                            }
                            break;
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException invalidprotocolbufferexception) {
                // Attaches the half-filled message so Builder.mergeFrom can recover what was read
                // before the error.
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                // Plain I/O failures are wrapped so that callers see a single exception type that
                // carries the unfinished message.
                throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
            }
            finally {
                // Runs on success and on failure alike, so even the unfinished message attached to
                // an exception has its unknown fields set.
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Same descriptor object as the outer class's index-1 lookup; it is only valid after the
         * outer static initializer has finished.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_GetConfigParamResp_descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized resolves the reflective accessors on first use, so the
         * table is usable only after this call.
         */
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_GetConfigParamResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetConfigParamResp.class, Builder.class);
        }

        /**
         * On the first call after parsing value_ holds a ByteString; it is decoded as UTF-8 and
         * the String replaces it, so later calls return the cached String without decoding again.
         */
        public final String getValue() {
            Object obj = value_;
            if (obj instanceof String) {
                return (String) obj;
            } else {
                com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString) obj;
                String s = bytestring.toStringUtf8();
                value_ = s;
                return s;
            }
        }

        /**
         * Inverse of getValue: encodes a String once and caches the bytes. writeTo and
         * getSerializedSize call this, so serializing leaves value_ in ByteString form.
         */
        public final ByteString getValueBytes() {
            Object obj = value_;
            if (obj instanceof String) {
                com.google.protobuf.ByteString bytestring = ByteString.copyFromUtf8((String) obj);
                value_ = bytestring;
                return bytestring;
            } else {
                return (com.google.protobuf.ByteString) obj;
            }
        }

        /**
         * The message has no required fields, so the first call records 1 and returns true; later
         * calls read the cached byte.
         */
        public final boolean isInitialized() {
            byte state = memoizedIsInitialized;
            if (state == 1) {
                return true;
            }
            if (state == 0) {
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        public final void writeTo(CodedOutputStream codedoutputstream) throws IOException {
            // Proto3 default rule: an empty value is not written. For example, value "ab" writes
            // tag byte 10, length byte 2 and the two characters, 4 bytes in all, while value ""
            // writes only the unknown fields.
            if (!getValueBytes().isEmpty())
            {
                writeString(codedoutputstream, 1, value_);
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * memoizedSize is -1 until the first computation; caching is valid because the message
         * does not change. Example: value "ab" with no unknown fields gives computeStringSize(1,
         * "ab") = 1 tag byte + 1 length byte + 2 data bytes = 4.
         */
        public final int getSerializedSize() {
            int i = memoizedSize;
            byte i1 = -1;
            if (i != i1) {
                return i;
            }
            i = 0;
            if (!getValueBytes().isEmpty()) {
                i += computeStringSize(1, value_);
            }
            i += unknownFields.getSerializedSize();
            memoizedSize = i;
            return i;
        }

        /**
         * Two responses are equal when their decoded values and unknown-field sets are equal; a
         * String and a ByteString holding the same text compare equal because both sides go
         * through getValue. Other message types fall back to the superclass comparison.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetConfigParamResp)) {
                return super.equals(obj);
            } else {
                GetConfigParamResp getconfigparamresp = (GetConfigParamResp) obj;
                boolean flag = true && getValue().equals(getconfigparamresp.getValue());
                flag = flag && unknownFields.equals(getconfigparamresp.unknownFields);
                return flag;
            }
        }

        @Override
        public final int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int k = getDescriptor().hashCode() + 779;
            k = (k * 37 + 1) * 53;
            k = k + getValue().hashCode();
            k = (k * 29 + unknownFields.hashCode());
            memoizedHashCode = k;
            return k;
        }

        /**
         * The byte-source overloads report malformed input as InvalidProtocolBufferException
         * straight from the parser.
         */
        public static GetConfigParamResp parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
            return (GetConfigParamResp) PARSER.parseFrom(bytebuffer);
        }

        public static GetConfigParamResp parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return (GetConfigParamResp) PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static GetConfigParamResp parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
            return (GetConfigParamResp) PARSER.parseFrom(bytestring);
        }

        public static GetConfigParamResp parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return (GetConfigParamResp) PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static GetConfigParamResp parseFrom(byte bytes[]) throws InvalidProtocolBufferException {
            return (GetConfigParamResp) PARSER.parseFrom(bytes);
        }

        public static GetConfigParamResp parseFrom(byte bytes[], ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return (GetConfigParamResp) PARSER.parseFrom(bytes, extensionregistrylite);
        }

        /**
         * Stream overloads go through parseWithIOException, which lets the underlying IOException
         * of a read failure reach the caller instead of the protocol wrapper.
         */
        public static GetConfigParamResp parseFrom(InputStream inputstream) throws IOException {
            return (GetConfigParamResp) GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static GetConfigParamResp parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
        {
            return (GetConfigParamResp) GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can be read one after another from the same stream.
         */
        public static GetConfigParamResp parseDelimitedFrom(InputStream inputstream) throws IOException {
            return (GetConfigParamResp) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static GetConfigParamResp parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
        {
            return (GetConfigParamResp) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        /**
         * Parses from an existing coded stream, continuing from its current position.
         */
        public static GetConfigParamResp parseFrom(CodedInputStream codedinputstream) throws IOException {
            return (GetConfigParamResp) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static GetConfigParamResp parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
        {
            return (GetConfigParamResp) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        /**
         * Instance entry point for generic code; it gives the same empty builder as the static
         * newBuilder().
         */
        public final Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Because DEFAULT_INSTANCE is the receiver, toBuilder returns a new empty Builder without
         * merging anything.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the given message into a fresh builder through mergeFrom, so an empty value in
         * the source leaves the builder's "" in place.
         */
        public static Builder newBuilder(GetConfigParamResp getconfigparamresp) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(getconfigparamresp);
        }

        public final Builder toBuilder() {
            // The default instance short-circuits to an empty builder; any other message is merged
            // into a fresh one, so the builder never shares state with this message.
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        /**
         * Lets a parent builder receive onChanged notifications from this nested builder.
         */
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        public static GetConfigParamResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetConfigParamResp> parser() {
            return PARSER;
        }

        public final Parser<GetConfigParamResp> getParserForType() {
            return PARSER;
        }

        public final GetConfigParamResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        
        /**
         * Mutable counterpart of the response; build and buildPartial produce new immutable
         * messages and leave the builder usable.
         */
        @MpaasClassInfo(BundleName="iot-middleware-device" , ExportJarName="api", Level="framework" , Product="基础组件")
        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements GetConfigParamRespOrBuilder {

            /**
             * Same String-or-ByteString storage as the message, not volatile since a builder is
             * not meant to be shared between threads.
             */
            private Object value_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_GetConfigParamResp_descriptor;
            }

            protected final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_GetConfigParamResp_fieldAccessorTable.ensureFieldAccessorsInitialized(GetConfigParamResp.class, Builder.class);
            }

            private Builder() {
                value_ = "";
                maybeForceBuilderInitialization();
            }

            /**
             * Same as the no-arg constructor, but change notifications go to builderparent.
             */
            private Builder(GeneratedMessageV3.BuilderParent builderparent) {
                super(builderparent);
                value_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean flag = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            /**
             * super.clear() resets the unknown fields; the value is set back to the proto3 default
             * here.
             */
            public final Builder clear() {
                super.clear();
                value_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return internal_static_GetConfigParamResp_descriptor;
            }

            public final GetConfigParamResp getDefaultInstanceForType() {
                return GetConfigParamResp.getDefaultInstance();
            }

            /**
             * With no required fields the check passes, so build returns the same result as
             * buildPartial.
             */
            public final GetConfigParamResp build() {
                GetConfigParamResp getconfigparamresp = buildPartial();
                if (!getconfigparamresp.isInitialized()) {
                    throw newUninitializedMessageException(getconfigparamresp);
                } else {
                    return getconfigparamresp;
                }
            }

            /**
             * Hands value_ over in whichever form it currently has; both String and ByteString are
             * immutable, so later setValue calls on the builder do not affect the built message.
             */
            public final GetConfigParamResp buildPartial() {
                GetConfigParamResp getconfigparamresp = new GetConfigParamResp(this);
                getconfigparamresp.value_ = value_;
                onBuilt();
                return getconfigparamresp;
            }

            public final Builder clone() {
                return (Builder) super.clone();
            }

            public final Builder setField(Descriptors.FieldDescriptor fielddescriptor, Object obj) {
                return (Builder) super.setField(fielddescriptor, obj);
            }

            public final Builder clearField(Descriptors.FieldDescriptor fielddescriptor) {
                return (Builder) super.clearField(fielddescriptor);
            }

            public final Builder clearOneof(Descriptors.OneofDescriptor oneofdescriptor) {
                return (Builder) super.clearOneof(oneofdescriptor);
            }

            public final Builder setRepeatedField(Descriptors.FieldDescriptor fielddescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fielddescriptor, i, obj);
            }

            public final Builder addRepeatedField(Descriptors.FieldDescriptor fielddescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fielddescriptor, obj);
            }

            /**
             * Fast path for the same type; any other message is merged field by field by
             * descriptor in the superclass.
             */
            public final Builder mergeFrom(Message message) {
                if (message instanceof GetConfigParamResp) {
                    return mergeFrom((GetConfigParamResp) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            /**
             * Proto3 merge rule: only a non-empty source value overwrites. Example: with builder
             * value "a", merging a message with "" keeps "a", and merging one with "b" gives "b".
             * Unknown fields from the source are appended. Merging the default instance returns at
             * once with no change.
             */
            public final Builder mergeFrom(GetConfigParamResp getconfigparamresp) {
                if (getconfigparamresp == GetConfigParamResp.getDefaultInstance()) {
                    return this;
                }
                if (!getconfigparamresp.getValue().isEmpty()) {
                    value_ = getconfigparamresp.value_;
                    onChanged();
                }
                mergeUnknownFields(getconfigparamresp.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * The whole message is parsed before anything is merged, so a successful read replaces
             * fields only by the mergeFrom rules above; on failure the exception is rethrown after
             * the partial data is merged.
             */
            public final Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                    throws IOException
            {
                GetConfigParamResp unfinished = null;
                GetConfigParamResp parsed;
                try {
                    parsed = (GetConfigParamResp) GetConfigParamResp.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    unfinished = (GetConfigParamResp) invalidprotocolbufferexception.getUnfinishedMessage();
                    throw invalidprotocolbufferexception.unwrapIOException();
                } finally {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                }
                // Reached only on success, because the catch always rethrows.
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            /**
             * Same lazy decoding as the message getter; the String replaces a ByteString stored by
             * setValueBytes or by a merge.
             */
            public final String getValue() {
                Object obj = value_;
                if (!(obj instanceof String)) {
                    com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString) obj;
                    String s = bytestring.toStringUtf8();
                    value_ = s;
                    return s;
                } else {
                    return (String) obj;
                }
            }

            public final ByteString getValueBytes() {
                Object obj = value_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytestring = ByteString.copyFromUtf8((String) obj);
                    value_ = bytestring;
                    return bytestring;
                } else {
                    return (com.google.protobuf.ByteString) obj;
                }
            }

            /**
             * Null is rejected with NullPointerException; onChanged notifies any parent builder
             * that this one changed.
             */
            public final Builder setValue(String s) {
                if (s == null) {
                    throw new NullPointerException();
                } else {
                    value_ = s;
                    onChanged();
                    return this;
                }
            }

            /**
             * Resets to the default instance's value, which is the empty string, so the field is
             * left out on serialization.
             */
            public final Builder clearValue() {
                value_ = GetConfigParamResp.getDefaultInstance().getValue();
                onChanged();
                return this;
            }

            /**
             * Rejects bytes that are not valid UTF-8 before storing them, matching the UTF-8 check
             * the parser applies to tag 10.
             */
            public final Builder setValueBytes(ByteString bytestring) {
                if (bytestring == null) {
                    throw new NullPointerException();
                } else {
                    GetConfigParamResp.checkByteStringIsUtf8(bytestring);
                    value_ = bytestring;
                    onChanged();
                    return this;
                }
            }

            /**
             * Uses the proto3 setter from the superclass, which replaces the unknown fields with
             * the given set.
             */
            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.setUnknownFieldsProto3(unknownfieldset);
            }

            /**
             * Combines the given set with the fields already held; mergeFrom(GetConfigParamResp)
             * uses this to carry unknown fields over.
             */
            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.mergeUnknownFields(unknownfieldset);
            }

        }

    }

    /**
     * Read-only view of the request key, shared by GetConfigParamReq and its Builder.
     */
    @MpaasClassInfo(BundleName="iot-middleware-device" , ExportJarName="api", Level="framework" , Product="基础组件")
    public static interface GetConfigParamReqOrBuilder extends MessageOrBuilder {
        public abstract String getKey();

        public abstract ByteString getKeyBytes();
    }


    
    /**
     * Immutable request message; it mirrors the response in structure, with key_ in place of
     * value_ and the index-0 descriptor.
     */
    @MpaasClassInfo(BundleName="iot-middleware-device" , ExportJarName="api", Level="framework" , Product="基础组件")
    public static final class GetConfigParamReq extends GeneratedMessageV3 implements GetConfigParamReqOrBuilder {

        /**
         * Field 1, length-delimited, so the key is also matched by tag 10 in its parsing loop.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        /**
         * String or ByteString, swapped lazily by getKey and getKeyBytes; volatile for
         * cross-thread visibility of the cached form.
         */
        private volatile Object key_;
        private byte memoizedIsInitialized;
        /**
         * Empty-key instance that toBuilder and mergeFrom detect by reference.
         */
        private static final GetConfigParamReq DEFAULT_INSTANCE = new GetConfigParamReq();
        /**
         * Shared parser for all request parseFrom overloads; it delegates to the stream
         * constructor.
         */
        private static final Parser<GetConfigParamReq> PARSER = new AbstractParser<GetConfigParamReq>() {

            public final GetConfigParamReq parsePartialFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
                return new GetConfigParamReq(codedinputstream, extensionregistrylite);
            }
        };

        /**
         * Used by buildPartial, which assigns key_ after the superclass has taken the unknown
         * fields.
         */
        private GetConfigParamReq(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
        }

        /**
         * An input without tag 10 leaves the key as "".
         */
        private GetConfigParamReq() {
            memoizedIsInitialized = -1;
            key_ = "";
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return unknownFields;
        }

        /**
         * Same loop as the response: tag 0 ends input, tag 10 reads a UTF-8 checked key (the last
         * occurrence wins), other tags go into unknown fields, and a null registry throws
         * NullPointerException.
         */
        private GetConfigParamReq(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite) throws InvalidProtocolBufferException {
            this();
            if (extensionregistrylite == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
            boolean flag = false;
            try {
                while (!flag) {
                    int i = codedinputstream.readTag();
                    switch (i) {
                        case 0:
                            flag = true;
                            break;
                        case 10:
                            key_ = codedinputstream.readStringRequireUtf8();
                            break;
                        default:
                            if (!parseUnknownFieldProto3(codedinputstream, builder, extensionregistrylite, i)) {
                                flag = true;
                            }
                            break;
                    }
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException invalidprotocolbufferexception) {
                // The partial request travels with the exception so Builder.mergeFrom can keep it.
                throw invalidprotocolbufferexception.setUnfinishedMessage(this);
            } catch (IOException ioexception) {
                throw (new InvalidProtocolBufferException(ioexception)).setUnfinishedMessage(this);
            }
            finally {
                // Ensures the partial request has its unknown fields even when parsing stops with
                // an error.
                unknownFields = builder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_GetConfigParamReq_descriptor;
        }

        /**
         * Resolves the "Key" accessors reflectively on first use.
         */
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_GetConfigParamReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetConfigParamReq.class, Builder.class);
        }

        /**
         * Decodes a parsed ByteString once and caches the String.
         */
        public final String getKey() {
            Object obj = key_;
            if (obj instanceof String) {
                return (String) obj;
            } else {
                com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString) obj;
                String s = bytestring.toStringUtf8();
                key_ = s;
                return s;
            }
        }

        /**
         * Encodes a String key once and caches the bytes for serialization.
         */
        public final ByteString getKeyBytes() {
            Object obj = key_;
            if (obj instanceof String) {
                com.google.protobuf.ByteString bytestring = ByteString.copyFromUtf8((String) obj);
                key_ = bytestring;
                return bytestring;
            } else {
                return (com.google.protobuf.ByteString) obj;
            }
        }

        /**
         * No required fields, so the state becomes 1 on the first call.
         */
        public final boolean isInitialized() {
            byte state = memoizedIsInitialized;
            if (state == 1) {
                return true;
            }
            if (state == 0) {
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * An empty key is left out; a key "k" writes 10, 1, 'k', which is 3 bytes.
         */
        public final void writeTo(CodedOutputStream codedoutputstream) throws IOException {
            if (!getKeyBytes().isEmpty())
            {
                writeString(codedoutputstream, 1, key_);
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * Cached after the first computation; for key "k" with no unknown fields the size is 1 + 1
         * + 1 = 3.
         */
        public final int getSerializedSize() {
            int i = memoizedSize;
            byte i1 = -1;
            if (i != i1) {
                return i;
            }
            i = 0;
            if (!getKeyBytes().isEmpty()) {
                i += computeStringSize(1, key_);
            }
            i += unknownFields.getSerializedSize();
            memoizedSize = i;
            return i;
        }

        /**
         * Compares decoded keys and unknown fields; other types go to the superclass comparison.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof GetConfigParamReq)) {
                return super.equals(obj);
            } else {
                GetConfigParamReq getconfigparamreq = (GetConfigParamReq) obj;
                boolean flag = true && getKey().equals(getconfigparamreq.getKey());
                flag = flag && unknownFields.equals(getconfigparamreq.unknownFields);
                return flag;
            }
        }

        /**
         * Same memoized mixing as the response hash, with the request descriptor and key hash; 0
         * means not computed.
         */
        @Override
        public final int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int k = getDescriptor().hashCode() + 779;
            k = (k * 37 + 1) * 53;
            k = k + getKey().hashCode();
            k = (k * 29 + unknownFields.hashCode());
            memoizedHashCode = k;
            return k;
        }

        /**
         * Byte-source overloads throw InvalidProtocolBufferException on malformed input.
         */
        public static GetConfigParamReq parseFrom(ByteBuffer bytebuffer) throws InvalidProtocolBufferException {
            return (GetConfigParamReq) PARSER.parseFrom(bytebuffer);
        }

        public static GetConfigParamReq parseFrom(ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return (GetConfigParamReq) PARSER.parseFrom(bytebuffer, extensionregistrylite);
        }

        public static GetConfigParamReq parseFrom(ByteString bytestring) throws InvalidProtocolBufferException {
            return (GetConfigParamReq) PARSER.parseFrom(bytestring);
        }

        public static GetConfigParamReq parseFrom(ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return (GetConfigParamReq) PARSER.parseFrom(bytestring, extensionregistrylite);
        }

        public static GetConfigParamReq parseFrom(byte bytes[]) throws InvalidProtocolBufferException {
            return (GetConfigParamReq) PARSER.parseFrom(bytes);
        }

        public static GetConfigParamReq parseFrom(byte bytes[], ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return (GetConfigParamReq) PARSER.parseFrom(bytes, extensionregistrylite);
        }

        /**
         * Stream overloads let the underlying IOException of a read failure reach the caller.
         */
        public static GetConfigParamReq parseFrom(InputStream inputstream) throws IOException {
            return (GetConfigParamReq) GeneratedMessageV3.parseWithIOException(PARSER, inputstream);
        }

        public static GetConfigParamReq parseFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
        {
            return (GetConfigParamReq) GeneratedMessageV3.parseWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        /**
         * Reads a varint length prefix before the message bytes.
         */
        public static GetConfigParamReq parseDelimitedFrom(InputStream inputstream) throws IOException {
            return (GetConfigParamReq) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream);
        }

        public static GetConfigParamReq parseDelimitedFrom(InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
        {
            return (GetConfigParamReq) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputstream, extensionregistrylite);
        }

        public static GetConfigParamReq parseFrom(CodedInputStream codedinputstream) throws IOException {
            return (GetConfigParamReq) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream);
        }

        public static GetConfigParamReq parseFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws IOException
        {
            return (GetConfigParamReq) GeneratedMessageV3.parseWithIOException(PARSER, codedinputstream, extensionregistrylite);
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Returns an empty builder, since the receiver is the default instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the given request in; an empty key in it leaves the builder's key unchanged.
         */
        public static Builder newBuilder(GetConfigParamReq getconfigparamreq) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(getconfigparamreq);
        }

        /**
         * The default instance gets a plain new Builder; others are merged into a fresh one.
         */
        public final Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderparent) {
            return new Builder(builderparent);
        }

        public static GetConfigParamReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GetConfigParamReq> parser() {
            return PARSER;
        }

        public final Parser<GetConfigParamReq> getParserForType() {
            return PARSER;
        }

        public final GetConfigParamReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Mutable request builder; the built messages do not share state with it afterwards.
         */
        @MpaasClassInfo(BundleName="iot-middleware-device" , ExportJarName="api", Level="framework" , Product="基础组件")
        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements GetConfigParamReqOrBuilder {

            /**
             * Holds the key as String or ByteString, starting as "".
             */
            private Object key_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_GetConfigParamReq_descriptor;
            }

            protected final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return internal_static_GetConfigParamReq_fieldAccessorTable.ensureFieldAccessorsInitialized(GetConfigParamReq.class, Builder.class);
            }

            private Builder() {
                key_ = "";
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent builderparent) {
                super(builderparent);
                key_ = "";
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean flag = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            /**
             * Clears the unknown fields through the superclass and resets the key to "".
             */
            public final Builder clear() {
                super.clear();
                key_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return internal_static_GetConfigParamReq_descriptor;
            }

            public final GetConfigParamReq getDefaultInstanceForType() {
                return GetConfigParamReq.getDefaultInstance();
            }

            /**
             * Always delegates to buildPartial, and the initialization check passes because there
             * are no required fields.
             */
            public final GetConfigParamReq build() {
                GetConfigParamReq getconfigparamreq = buildPartial();
                if (!getconfigparamreq.isInitialized()) {
                    throw newUninitializedMessageException(getconfigparamreq);
                } else {
                    return getconfigparamreq;
                }
            }

            /**
             * Copies key_ in its current immutable form, so later builder edits leave the result
             * unchanged.
             */
            public final GetConfigParamReq buildPartial() {
                GetConfigParamReq getconfigparamreq = new GetConfigParamReq(this);
                getconfigparamreq.key_ = key_;
                onBuilt();
                return getconfigparamreq;
            }

            public final Builder clone() {
                return (Builder) super.clone();
            }

            public final Builder setField(Descriptors.FieldDescriptor fielddescriptor, Object obj) {
                return (Builder) super.setField(fielddescriptor, obj);
            }

            public final Builder clearField(Descriptors.FieldDescriptor fielddescriptor) {
                return (Builder) super.clearField(fielddescriptor);
            }

            public final Builder clearOneof(Descriptors.OneofDescriptor oneofdescriptor) {
                return (Builder) super.clearOneof(oneofdescriptor);
            }

            public final Builder setRepeatedField(Descriptors.FieldDescriptor fielddescriptor, int i, Object obj) {
                return (Builder) super.setRepeatedField(fielddescriptor, i, obj);
            }

            public final Builder addRepeatedField(Descriptors.FieldDescriptor fielddescriptor, Object obj) {
                return (Builder) super.addRepeatedField(fielddescriptor, obj);
            }

            /**
             * Same-type messages take the typed merge; others are merged through descriptor
             * reflection.
             */
            public final Builder mergeFrom(Message message) {
                if (message instanceof GetConfigParamReq) {
                    return mergeFrom((GetConfigParamReq) message);
                } else {
                    super.mergeFrom(message);
                    return this;
                }
            }

            /**
             * A non-empty source key overwrites; an empty one keeps the builder's key. Unknown
             * fields are appended, and the default instance is skipped.
             */
            public final Builder mergeFrom(GetConfigParamReq getconfigparamreq) {
                if (getconfigparamreq == GetConfigParamReq.getDefaultInstance()) {
                    return this;
                }
                if (!getconfigparamreq.getKey().isEmpty()) {
                    key_ = getconfigparamreq.key_;
                    onChanged();
                }
                mergeUnknownFields(getconfigparamreq.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses fully before merging; on error the partial request is merged in and the
             * exception is rethrown.
             */
            public final Builder mergeFrom(CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                    throws IOException
            {
                GetConfigParamReq unfinished = null;
                GetConfigParamReq parsed;
                try {
                    parsed = (GetConfigParamReq) GetConfigParamReq.PARSER.parsePartialFrom(codedinputstream, extensionregistrylite);
                } catch (InvalidProtocolBufferException invalidprotocolbufferexception) {
                    unfinished = (GetConfigParamReq) invalidprotocolbufferexception.getUnfinishedMessage();
                    throw invalidprotocolbufferexception.unwrapIOException();
                } finally {
                    // keep whatever was read before the failure
                    if (unfinished != null) {
                        mergeFrom(unfinished);
                    }
                }
                // Reached only when parsing succeeded, because the catch always rethrows.
                if (parsed != null) {
                    mergeFrom(parsed);
                }
                return this;
            }

            /**
             * Decodes and caches a ByteString key as a String.
             */
            public final String getKey() {
                Object obj = key_;
                if (!(obj instanceof String)) {
                    com.google.protobuf.ByteString bytestring = (com.google.protobuf.ByteString) obj;
                    String s = bytestring.toStringUtf8();
                    key_ = s;
                    return s;
                } else {
                    return (String) obj;
                }
            }

            public final ByteString getKeyBytes() {
                Object obj = key_;
                if (obj instanceof String) {
                    com.google.protobuf.ByteString bytestring = ByteString.copyFromUtf8((String) obj);
                    key_ = bytestring;
                    return bytestring;
                } else {
                    return (com.google.protobuf.ByteString) obj;
                }
            }

            /**
             * Rejects null and notifies the parent builder of the change.
             */
            public final Builder setKey(String s) {
                if (s == null) {
                    throw new NullPointerException();
                } else {
                    key_ = s;
                    onChanged();
                    return this;
                }
            }

            /**
             * Restores the empty default key.
             */
            public final Builder clearKey() {
                key_ = GetConfigParamReq.getDefaultInstance().getKey();
                onChanged();
                return this;
            }

            /**
             * Checks that the bytes are valid UTF-8 before storing them, as the parser does for
             * tag 10.
             */
            public final Builder setKeyBytes(ByteString bytestring) {
                if (bytestring == null) {
                    throw new NullPointerException();
                } else {
                    GetConfigParamReq.checkByteStringIsUtf8(bytestring);
                    key_ = bytestring;
                    onChanged();
                    return this;
                }
            }

            /**
             * Replaces the unknown fields using the proto3 setter.
             */
            public final Builder setUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.setUnknownFieldsProto3(unknownfieldset);
            }

            /**
             * Merges the given unknown fields into those already held.
             */
            public final Builder mergeUnknownFields(UnknownFieldSet unknownfieldset) {
                return (Builder) super.mergeUnknownFields(unknownfieldset);
            }

        }

    }

}
