/*
 * Defines two proto3 message types. The request holds an int32 master device type and a UTF-8
 * string. The response holds one int32 value. The outer static block builds the file descriptor
 * from its serialized form and gives each message a descriptor and a reflective field-accessor
 * table, which the nested messages and builders read through static fields. Bytes enter through
 * each message's PARSER into a private stream constructor and leave through writeTo, which
 * getSerializedSize mirrors. Builders gather field values and pass them to a new message in
 * buildPartial. Zero ints and empty strings are left off the wire.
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

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class CloudDeviceMeshInfo {
    /**
     * Descriptor of the request type, taken as message index 0 of the file descriptor; the request
     * class and its builder both return it from their getDescriptor methods.
     */
    private static final Descriptors.Descriptor internal_static_CloudDeviceMeshInfoReq_descriptor;

    /**
     * Maps the request's field names to accessor methods for reflective get and set; it is built
     * in the static block and its methods are resolved on first use through
     * ensureFieldAccessorsInitialized.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceMeshInfoReq_fieldAccessorTable;

    /**
     * Descriptor of the response type, taken as message index 1 of the file descriptor.
     */
    private static final Descriptors.Descriptor internal_static_CloudDeviceMeshInfoRsp_descriptor;

    /**
     * Reflective accessor table for the response, keyed by its single field name Rv.
     */
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceMeshInfoRsp_fieldAccessorTable;
    /**
     * Assigned once during static initialisation by the assigner callback below; it cannot be
     * final because the assignment happens inside an anonymous class rather than directly in the
     * static block.
     */
    private static Descriptors.FileDescriptor descriptor;

    /**
     * Private so the holder class is never instantiated; it only carries static descriptor state
     * and the nested types.
     */
    private CloudDeviceMeshInfo() {
    }

    /**
     * The body is empty, so calling it adds nothing to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * The cast selects the lite overload, so both overloads share one body instead of this method
     * calling itself.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Returns the descriptor stored by the assigner in the static block; the message descriptors
     * below are looked up from it by position, so it must be set before those lines run.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized form of the proto file descriptor, split into concatenated literals; the
        // message positions and field names used below must agree with its contents.
        String[] descriptorData =
                {"\n\022mesh_info_pb.proto\"I\n\026CloudDeviceMeshIn"
                        + "foReq\022\030\n\020masterDeviceType\030\001 \001(\005\022\025\n\rmesh"
                        + "InfoValue\030\002 \001(\t\"$\n\026CloudDeviceMeshInfoRs"
                        + "p\022\n\n\002rv\030\001 \001(\005B3\n\034com.alipay.iot.service.p"
                        + "rotoB\023CloudDeviceMeshInfob\006proto3"};
        // The protobuf runtime calls this with the built descriptor; storing it in the static
        // field is what lets getDescriptor work in the following lines, and returning null
        // supplies no extension registry.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the descriptor with an empty dependency array and calls the assigner before
        // returning, so descriptor is non-null from here on.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{}, assigner);
        // Index 0 must be the request and index 1 the response; swapping them would pair each
        // class with the other message's fields.
        internal_static_CloudDeviceMeshInfoReq_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // These camel-case names are what the runtime uses to find getX, setX and related methods
        // by reflection, so they must match the accessor names on CloudDeviceMeshInfoReq and its
        // builder, in field order.
        internal_static_CloudDeviceMeshInfoReq_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_CloudDeviceMeshInfoReq_descriptor,
                        new String[]{"MasterDeviceType", "MeshInfoValue",});
        internal_static_CloudDeviceMeshInfoRsp_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_CloudDeviceMeshInfoRsp_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(internal_static_CloudDeviceMeshInfoRsp_descriptor,
                        new String[]{"Rv",});
    }

    /**
     * Response message with one int32 field, rv, at field number 1.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class CloudDeviceMeshInfoRsp extends GeneratedMessageV3 implements CloudDeviceMeshInfoRspOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * The field number is encoded in the wire tag: tag 8, read by the parser, is (1 << 3) | 0
         * for a varint.
         */
        public static final int RV_FIELD_NUMBER = 1;
        /**
         * Shared empty instance created in the static block; toBuilder and newBuilder compare
         * against it by identity to skip merging.
         */
        private static final CloudDeviceMeshInfoRsp DEFAULT_INSTANCE;
        /**
         * Parser whose parsePartialFrom calls the private stream constructor; every static
         * parseFrom overload delegates to it.
         */
        private static final Parser<CloudDeviceMeshInfoRsp> PARSER;
        /**
         * Cache for isInitialized where -1 means not yet checked and 1 means true; the response
         * has no required fields, so the shown code only ever sets it to 1.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Zero counts as unset in proto3 and is not written by writeTo.
         */
        private int rv_;

        /**
         * Used by the builder's buildPartial, which then copies rv_ into the new instance.
         */
        private CloudDeviceMeshInfoRsp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Starting point for DEFAULT_INSTANCE and for parsing; rv_ starts at 0, so input lacking
         * field 1 leaves it zero.
         */
        private CloudDeviceMeshInfoRsp() {
            rv_ = 0;
        }

        /**
         * Holds fields the parser did not recognise, or that a builder merged in, so they are
         * written back out by writeTo.
         */
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Reads tags until the input ends or an end-group tag is met. Unrecognised tags go into
         * the unknown field set so they survive re-serialisation. If field 1 appears twice, the
         * later value overwrites the earlier one.
         */
        private CloudDeviceMeshInfoRsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected at once rather than failing later when an unknown field
            // is parsed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    // readTag returns 0 at the end of the input, which ends the loop through case
                    // 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0 (varint); for example, the bytes 08 05
                        // set rv_ to 5.
                        case 8:
                            rv_ = input.readInt32();
                            break;
                        default:
                            // Stores or skips any unrecognised field; a false return means an
                            // end-group tag was read, which also ends this message.
                            if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so a builder's mergeFrom can keep the fields
                // read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped so callers see one exception type, again carrying
                // the partial message.
                throw (new InvalidProtocolBufferException(e))
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even the partial message passed out on
                // error has a built unknown field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoRsp_descriptor;
        }

        /**
         * Resolves the reflective accessors against this class and its Builder on first use; the
         * table is one static object shared by every instance.
         */
        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceMeshInfoRsp.class, Builder.class);
        }

        public final int getRv() {
            return rv_;
        }

        /**
         * Because the cache never becomes 0 in the shown code, this always returns true, and build
         * never throws for this type.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * A zero rv_ is skipped, so a default response writes only its unknown fields; writeTo and
         * getSerializedSize must skip exactly the same fields or the computed size would not match
         * the bytes written.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (rv_ != 0)
                output.writeInt32(1, rv_);
            unknownFields.writeTo(output);
        }

        /**
         * The size is cached in memoizedSize, where -1 means not yet computed. For rv_ = 5 the
         * size is 1 tag byte plus 1 varint byte, giving 2. For rv_ = -1 it is 1 + 10 = 11, because
         * negative int32 values are sign-extended to ten varint bytes. The cache holds because
         * fields are not changed after construction.
         */
        public final int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (rv_ != 0)
                size += CodedOutputStream.computeInt32Size(1, rv_);
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two responses are equal when rv and the unknown fields both match; any object of another
         * type falls through to the superclass comparison.
         */
        public final boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof CloudDeviceMeshInfoRsp))
                return super.equals(obj);
            CloudDeviceMeshInfoRsp other = (CloudDeviceMeshInfoRsp) obj;
            boolean result = true;
            result = (result && (getRv() == other.getRv()));
            result = (result && this.unknownFields.equals(other.unknownFields));
            return result;
        }

        /**
         * Cached in memoizedHashCode, where 0 means not yet computed. The hash is seeded from the
         * descriptor's hash. Each field then adds 37 * hash + field number, followed by 53 * hash
         * + value.
         */
        public final int hashCode() {
            if (memoizedHashCode != 0)
                return memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getRv();
            hash = 29 * hash + this.unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each parseFrom overload treats the whole input as one message; a missing field keeps its
         * default.
         */
        public static CloudDeviceMeshInfoRsp parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream variants go through parseWithIOException, so a failure in the underlying
         * stream reaches the caller as its original IOException.
         */
        public static CloudDeviceMeshInfoRsp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint byte count first and then only that many bytes, so several messages can
         * follow one another in the same stream.
         */
        public static CloudDeviceMeshInfoRsp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CloudDeviceMeshInfoRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceMeshInfoRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Goes through toBuilder on the default instance, which returns a plain new Builder
         * without merging.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies each non-default field of the prototype into a fresh builder.
         */
        public static Builder newBuilder(CloudDeviceMeshInfoRsp prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The identity check avoids a pointless merge when the source is the default instance,
         * whose fields are all defaults.
         */
        public final Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ?
                    new Builder() : (new Builder()).mergeFrom(this);
        }

        /**
         * Creates a builder attached to a parent, so that edits can notify the enclosing builder
         * through onChanged.
         */
        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static CloudDeviceMeshInfoRsp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CloudDeviceMeshInfoRsp> parser() {
            return PARSER;
        }

        public final Parser<CloudDeviceMeshInfoRsp> getParserForType() {
            return PARSER;
        }

        public final CloudDeviceMeshInfoRsp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Must be assigned before any call to newBuilder or getDefaultInstance, since both
            // dereference it.
            DEFAULT_INSTANCE = new CloudDeviceMeshInfoRsp();
            // parsePartialFrom returns the message without an initialisation check; the parseFrom
            // methods of AbstractParser run that check afterwards.
            PARSER = new AbstractParser<CloudDeviceMeshInfoRsp>() {
                public CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp(input, extensionRegistry);
                }
            };
        }

        /**
         * Mutable builder for the response; keeps its own rv_ until buildPartial copies it into a
         * message.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements CloudDeviceMeshInfo.CloudDeviceMeshInfoRspOrBuilder {
            /**
             * Builder-side value; 0 until it is set or merged.
             */
            private int rv_;

            public static final Descriptors.Descriptor getDescriptor() {
                return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoRsp_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoRsp_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.alwaysUseFieldBuilders);
            }

            /**
             * super.clear drops the unknown fields, and this line then restores rv_ to its
             * default.
             */
            public final Builder clear() {
                super.clear();
                rv_ = 0;
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoRsp_descriptor;
            }

            public final CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp getDefaultInstanceForType() {
                return CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.getDefaultInstance();
            }

            /**
             * Throws only if the result reports itself uninitialised, which the response never
             * does.
             */
            public final CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp build() {
                CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            /**
             * Creates the message from this builder, copies rv_ across, then calls onBuilt so the
             * runtime can track that this state has been handed out.
             */
            public final CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp buildPartial() {
                CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp result = new CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp(this);
                result.rv_ = rv_;
                onBuilt();
                return result;
            }

            public final Builder clone() {
                return (Builder) super.clone();
            }

            public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public final Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            /**
             * A message of the same type takes the direct field-by-field merge; any other message
             * goes through the descriptor-based merge in the superclass.
             */
            public final Builder mergeFrom(Message other) {
                if (other instanceof CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp)
                    return mergeFrom((CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp) other);
                super.mergeFrom(other);
                return this;
            }

            /**
             * Only a non-zero rv overwrites. A builder holding 7 keeps 7 when merged with rv 0,
             * and becomes 3 when merged with rv 3. Unknown fields from the other message are
             * merged in.
             */
            public final Builder mergeFrom(CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp other) {
                if (other == CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.getDefaultInstance())
                    return this;
                if (other.getRv() != 0)
                    setRv(other.getRv());
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * On a parse failure, the finally block still merges the partly parsed message before
             * the exception propagates, so fields read before the error are kept;
             * unwrapIOException rethrows the stream's own IOException when that was the cause.
             */
            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp parsedMessage = null;
                try {
                    parsedMessage = (CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp) CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CloudDeviceMeshInfo.CloudDeviceMeshInfoRsp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public final int getRv() {
                return rv_;
            }

            /**
             * Any int is accepted, including 0, which leaves the field off the wire.
             */
            public final Builder setRv(int value) {
                rv_ = value;
                onChanged();
                return this;
            }

            public final Builder clearRv() {
                rv_ = 0;
                onChanged();
                return this;
            }

            /**
             * Uses the proto3 form of the superclass setter.
             */
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Read-only view shared by the response and its builder, so callers can read rv from either.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface CloudDeviceMeshInfoRspOrBuilder extends MessageOrBuilder {
        int getRv();
    }

    /**
     * Request message with an int32 masterDeviceType at field number 1 and a UTF-8 string
     * meshInfoValue at field number 2.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public static final class CloudDeviceMeshInfoReq extends GeneratedMessageV3 implements CloudDeviceMeshInfoReqOrBuilder {
        private static final long serialVersionUID = 0L;
        public static final int MASTERDEVICETYPE_FIELD_NUMBER = 1;
        /**
         * Field 2 is length-delimited, so its tag is (2 << 3) | 2 = 18, the value the parser
         * matches.
         */
        public static final int MESHINFOVALUE_FIELD_NUMBER = 2;
        private static final CloudDeviceMeshInfoReq DEFAULT_INSTANCE;
        private static final Parser<CloudDeviceMeshInfoReq> PARSER;
        private byte memoizedIsInitialized = -1;
        /**
         * Zero counts as unset and is not written.
         */
        private int masterDeviceType_;
        /**
         * Holds either a String or a UTF-8 ByteString, swapped to whichever form was last asked
         * for; volatile so that another thread reading the same message sees the swapped
         * reference.
         */
        private volatile Object meshInfoValue_;

        private CloudDeviceMeshInfoReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Both fields start at proto3 defaults, which parsing keeps for any field missing from the
         * input.
         */
        private CloudDeviceMeshInfoReq() {
            masterDeviceType_ = 0;
            meshInfoValue_ = "";
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Same loop as the response parser with one more known tag; the string is checked as UTF-8
         * while it is read, so malformed bytes fail the parse with the partial message attached.
         */
        private CloudDeviceMeshInfoReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 as a varint; a repeated occurrence overwrites the
                        // earlier value.
                        case 8:
                            masterDeviceType_ = input.readInt32();
                            break;
                        // Tag 18 (hex 12) is field 2, length-delimited; for example, the bytes 12
                        // 02 68 69 set the value to "hi".
                        case 18:
                            // Stores a decoded String and throws InvalidProtocolBufferException on
                            // malformed UTF-8.
                            meshInfoValue_ = input.readStringRequireUtf8();
                            break;
                        default:
                            if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e))
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoReq_descriptor;
        }

        protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoReq_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceMeshInfoReq.class, Builder.class);
        }

        public final int getMasterDeviceType() {
            return masterDeviceType_;
        }

        /**
         * Decodes a stored ByteString on the first call and caches the String in the field, so
         * later calls return it without decoding again.
         */
        public final String getMeshInfoValue() {
            Object ref = meshInfoValue_;
            if (ref instanceof String)
                return (String) ref;
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            meshInfoValue_ = s;
            return s;
        }

        /**
         * The reverse of getMeshInfoValue: encodes a stored String once and caches the bytes, so
         * writeTo and getSerializedSize do not encode it again on each call.
         */
        public final ByteString getMeshInfoValueBytes() {
            Object ref = meshInfoValue_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                meshInfoValue_ = b;
                return b;
            }
            return (ByteString) ref;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes field 1 and then field 2, in field-number order. The emptiness check calls
         * getMeshInfoValueBytes, which leaves meshInfoValue_ holding a ByteString, so writeString
         * writes those bytes without encoding again.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (masterDeviceType_ != 0)
                output.writeInt32(1, masterDeviceType_);
            if (!getMeshInfoValueBytes().isEmpty())
                GeneratedMessageV3.writeString(output, 2, this.meshInfoValue_);
            unknownFields.writeTo(output);
        }

        /**
         * For masterDeviceType_ = 2 and meshInfoValue "hi", field 1 takes 1 tag byte plus 1 varint
         * byte, giving 2. Field 2 takes 1 tag byte, 1 length byte and 2 data bytes, giving 4. The
         * total is 6 plus any unknown fields, and it is cached like the response's size.
         */
        public final int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (masterDeviceType_ != 0)
                size += CodedOutputStream.computeInt32Size(1, masterDeviceType_);
            if (!getMeshInfoValueBytes().isEmpty())
                size += GeneratedMessageV3.computeStringSize(2, this.meshInfoValue_);
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares the string in its String form, so a message holding bytes and one holding the
         * equal String still compare as equal.
         */
        public final boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof CloudDeviceMeshInfoReq))
                return super.equals(obj);
            CloudDeviceMeshInfoReq other = (CloudDeviceMeshInfoReq) obj;
            boolean result = true;
            result = (result && (getMasterDeviceType() == other.getMasterDeviceType()));
            result = (result && getMeshInfoValue().equals(other.getMeshInfoValue()));
            result = (result && this.unknownFields.equals(other.unknownFields));
            return result;
        }

        /**
         * Adds field 1 and then field 2, each as 37 * hash + number followed by 53 * hash + value
         * hash, and caches the result in memoizedHashCode.
         */
        public final int hashCode() {
            if (memoizedHashCode != 0)
                return memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getMasterDeviceType();
            hash = 37 * hash + 2;
            hash = 53 * hash + getMeshInfoValue().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * As with the response, each parseFrom overload reads one whole message, and missing
         * fields keep their defaults.
         */
        public static CloudDeviceMeshInfoReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceMeshInfoReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceMeshInfoReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceMeshInfoReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceMeshInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static CloudDeviceMeshInfoReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static CloudDeviceMeshInfoReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceMeshInfoReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then only that many bytes for the message.
         */
        public static CloudDeviceMeshInfoReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static CloudDeviceMeshInfoReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static CloudDeviceMeshInfoReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static CloudDeviceMeshInfoReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public final Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from the default instance, which toBuilder turns into a plain new Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CloudDeviceMeshInfoReq prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Identity with the default instance skips the merge, since every field there is a
         * default.
         */
        public final Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ?
                    new Builder() : (new Builder()).mergeFrom(this);
        }

        protected final Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static CloudDeviceMeshInfoReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CloudDeviceMeshInfoReq> parser() {
            return PARSER;
        }

        public final Parser<CloudDeviceMeshInfoReq> getParserForType() {
            return PARSER;
        }

        public final CloudDeviceMeshInfoReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            // Assigned first so newBuilder and getDefaultInstance never see null.
            DEFAULT_INSTANCE = new CloudDeviceMeshInfoReq();
            PARSER = new AbstractParser<CloudDeviceMeshInfoReq>() {
                public CloudDeviceMeshInfo.CloudDeviceMeshInfoReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return new CloudDeviceMeshInfo.CloudDeviceMeshInfoReq(input, extensionRegistry);
                }
            };
        }

        /**
         * Mutable builder for the request; holds its own field values until buildPartial passes
         * them to a new message.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
        public static final class Builder extends GeneratedMessageV3.Builder<Builder>
                implements CloudDeviceMeshInfo.CloudDeviceMeshInfoReqOrBuilder {
            private int masterDeviceType_;
            /**
             * Like the message field, holds either a String or a ByteString and switches form on
             * demand; it starts empty, so an untouched builder builds a message with the default
             * value.
             */
            private Object meshInfoValue_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoReq_descriptor;
            }

            protected final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoReq_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.alwaysUseFieldBuilders);
            }

            /**
             * super.clear drops unknown fields; both declared fields then return to their
             * defaults.
             */
            public final Builder clear() {
                super.clear();
                masterDeviceType_ = 0;
                meshInfoValue_ = "";
                return this;
            }

            public final Descriptors.Descriptor getDescriptorForType() {
                return CloudDeviceMeshInfo.internal_static_CloudDeviceMeshInfoReq_descriptor;
            }

            public final CloudDeviceMeshInfo.CloudDeviceMeshInfoReq getDefaultInstanceForType() {
                return CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.getDefaultInstance();
            }

            public final CloudDeviceMeshInfo.CloudDeviceMeshInfoReq build() {
                CloudDeviceMeshInfo.CloudDeviceMeshInfoReq result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }

            /**
             * Passes the current String or ByteString reference to the new message; both types are
             * immutable, so the builder and the message cannot change each other through it.
             */
            public final CloudDeviceMeshInfo.CloudDeviceMeshInfoReq buildPartial() {
                CloudDeviceMeshInfo.CloudDeviceMeshInfoReq result = new CloudDeviceMeshInfo.CloudDeviceMeshInfoReq(this);
                result.masterDeviceType_ = masterDeviceType_;
                result.meshInfoValue_ = meshInfoValue_;
                onBuilt();
                return result;
            }

            public final Builder clone() {
                return (Builder) super.clone();
            }

            public final Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public final Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public final Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public final Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public final Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public final Builder mergeFrom(Message other) {
                if (other instanceof CloudDeviceMeshInfo.CloudDeviceMeshInfoReq)
                    return mergeFrom((CloudDeviceMeshInfo.CloudDeviceMeshInfoReq) other);
                super.mergeFrom(other);
                return this;
            }

            /**
             * Only non-default fields overwrite: masterDeviceType when non-zero, and meshInfoValue
             * when non-empty, taken in whatever form the other message stores it. For example, a
             * builder holding 4 and "a", merged with 0 and "b", ends with 4 and "b".
             */
            public final Builder mergeFrom(CloudDeviceMeshInfo.CloudDeviceMeshInfoReq other) {
                if (other == CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.getDefaultInstance())
                    return this;
                if (other.getMasterDeviceType() != 0)
                    setMasterDeviceType(other.getMasterDeviceType());
                if (!other.getMeshInfoValue().isEmpty()) {
                    meshInfoValue_ = other.meshInfoValue_;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * If parsing fails, the partly parsed message is still merged in the finally block
             * before the exception is thrown, so fields read before the error are kept.
             */
            public final Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                CloudDeviceMeshInfo.CloudDeviceMeshInfoReq parsedMessage = null;
                try {
                    parsedMessage = (CloudDeviceMeshInfo.CloudDeviceMeshInfoReq) CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (CloudDeviceMeshInfo.CloudDeviceMeshInfoReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public final int getMasterDeviceType() {
                return masterDeviceType_;
            }

            /**
             * Any int is accepted, and 0 leaves the field off the wire.
             */
            public final Builder setMasterDeviceType(int value) {
                masterDeviceType_ = value;
                onChanged();
                return this;
            }

            public final Builder clearMasterDeviceType() {
                masterDeviceType_ = 0;
                onChanged();
                return this;
            }

            /**
             * Mirrors the message getter: decodes stored bytes once and caches the String.
             */
            public final String getMeshInfoValue() {
                Object ref = meshInfoValue_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    meshInfoValue_ = s;
                    return s;
                }
                return (String) ref;
            }

            /**
             * Encodes a stored String once and keeps the bytes for later calls.
             */
            public final ByteString getMeshInfoValueBytes() {
                Object ref = meshInfoValue_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    meshInfoValue_ = b;
                    return b;
                }
                return (ByteString) ref;
            }

            /**
             * Null is rejected; an empty string is accepted and leaves the field off the wire.
             */
            public final Builder setMeshInfoValue(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                meshInfoValue_ = value;
                onChanged();
                return this;
            }

            /**
             * Restores the default instance's value rather than writing a literal here.
             */
            public final Builder clearMeshInfoValue() {
                meshInfoValue_ = CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.getDefaultInstance().getMeshInfoValue();
                onChanged();
                return this;
            }

            /**
             * Rejects null first, then checks the bytes as UTF-8 before storing them, so only
             * decodable bytes can reach getMeshInfoValue.
             */
            public final Builder setMeshInfoValueBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                CloudDeviceMeshInfo.CloudDeviceMeshInfoReq.checkByteStringIsUtf8(value);
                meshInfoValue_ = value;
                onChanged();
                return this;
            }

            /**
             * Uses the proto3 form of the superclass setter.
             */
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFieldsProto3(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Read-only view shared by the request and its builder, so callers can read both fields from
     * either, as a String or as raw UTF-8 bytes.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public interface CloudDeviceMeshInfoReqOrBuilder extends MessageOrBuilder {
        int getMasterDeviceType();

        String getMeshInfoValue();

        ByteString getMeshInfoValueBytes();
    }
}
