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
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceRpcInfoOrBuilder extends MessageLiteOrBuilder {
        String getBundleName();

        ByteString getBundleNameBytes();

        String getDigest();

        ByteString getDigestBytes();

        String getDigestSign();

        ByteString getDigestSignBytes();

        String getDownloadUrl();

        ByteString getDownloadUrlBytes();

        String getExtInfo();

        ByteString getExtInfoBytes();

        String getIdentify();

        ByteString getIdentifyBytes();

        String getName();

        ByteString getNameBytes();

        long getPackageSize();

        String getType();

        ByteString getTypeBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResRpcInfo extends GeneratedMessageLite<ResRpcInfo, ResRpcInfo.Builder> implements ResRpcInfoOrBuilder {
        private static final ResRpcInfo DEFAULT_INSTANCE = new ResRpcInfo();

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<ResRpcInfo, ResRpcInfo.Builder> implements ResRpcInfoOrBuilder {
            private Builder() {
                super(ResRpcInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getIdentify() {
                return this.instance.getIdentify();
            }

            @Override
            public final ByteString getIdentifyBytes() {
                return this.instance.getIdentifyBytes();
            }

            public final Builder setIdentify(String value) {
                // copyOnWrite runs before every change, so a message already built from this
                // builder keeps its old values.
                copyOnWrite();
                ((ResRpcInfo) this.instance).setIdentify(value);
                return this;
            }

            public final Builder clearIdentify() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearIdentify();
                return this;
            }

            public final Builder setIdentifyBytes(ByteString value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setIdentifyBytes(value);
                return this;
            }

            @Override
            public final String getTaskId() {
                return this.instance.getTaskId();
            }

            @Override
            public final ByteString getTaskIdBytes() {
                return this.instance.getTaskIdBytes();
            }

            public final Builder setTaskId(String value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskId(value);
                return this;
            }

            public final Builder clearTaskId() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearTaskId();
                return this;
            }

            public final Builder setTaskIdBytes(ByteString value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskIdBytes(value);
                return this;
            }

            @Override
            public final int getTaskType() {
                return this.instance.getTaskType();
            }

            public final Builder setTaskType(int value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskType(value);
                return this;
            }

            public final Builder clearTaskType() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearTaskType();
                return this;
            }

            /**
             * hasResInfo tells an unset nested message apart from one set to its defaults. The
             * string and int fields have no such check and read as their defaults when absent.
             */
            @Override
            public final boolean hasResInfo() {
                return this.instance.hasResInfo();
            }

            @Override
            public final ResourceRpcInfo getResInfo() {
                return this.instance.getResInfo();
            }

            public final Builder setResInfo(ResourceRpcInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setResInfo(value);
                return this;
            }

            public final Builder setResInfo(ResourceRpcInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setResInfo(builderForValue);
                return this;
            }

            public final Builder mergeResInfo(ResourceRpcInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).mergeResInfo(value);
                return this;
            }

            public final Builder clearResInfo() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearResInfo();
                return this;
            }

            @Override
            public final String getUsingVersion() {
                return this.instance.getUsingVersion();
            }

            @Override
            public final ByteString getUsingVersionBytes() {
                return this.instance.getUsingVersionBytes();
            }

            public final Builder setUsingVersion(String value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setUsingVersion(value);
                return this;
            }

            public final Builder clearUsingVersion() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearUsingVersion();
                return this;
            }

            public final Builder setUsingVersionBytes(ByteString value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setUsingVersionBytes(value);
                return this;
            }

            @Override
            public final List<TaskExtInfo> getTaskExtInfoListList() {
                // Read-only view, so callers cannot change the list without going through the
                // builder's copyOnWrite.
                return Collections.unmodifiableList(this.instance.getTaskExtInfoListList());
            }

            @Override
            public final int getTaskExtInfoListCount() {
                return this.instance.getTaskExtInfoListCount();
            }

            @Override
            public final TaskExtInfo getTaskExtInfoList(int index) {
                return this.instance.getTaskExtInfoList(index);
            }

            public final Builder setTaskExtInfoList(int index, TaskExtInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskExtInfoList(index, value);
                return this;
            }

            public final Builder setTaskExtInfoList(int index, TaskExtInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).setTaskExtInfoList(index, builderForValue);
                return this;
            }

            public final Builder addTaskExtInfoList(TaskExtInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(value);
                return this;
            }

            public final Builder addTaskExtInfoList(int index, TaskExtInfo value) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(index, value);
                return this;
            }

            public final Builder addTaskExtInfoList(TaskExtInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(builderForValue);
                return this;
            }

            public final Builder addTaskExtInfoList(int index, TaskExtInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addTaskExtInfoList(index, builderForValue);
                return this;
            }

            public final Builder addAllTaskExtInfoList(Iterable<? extends TaskExtInfo> values) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).addAllTaskExtInfoList(values);
                return this;
            }

            public final Builder clearTaskExtInfoList() {
                copyOnWrite();
                ((ResRpcInfo) this.instance).clearTaskExtInfoList();
                return this;
            }

            public final Builder removeTaskExtInfoList(int index) {
                copyOnWrite();
                ((ResRpcInfo) this.instance).removeTaskExtInfoList(index);
                return this;
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResRpcInfoOrBuilder extends MessageLiteOrBuilder {
        String getIdentify();

        ByteString getIdentifyBytes();

        ResourceRpcInfo getResInfo();

        int getTaskExtInfoListCount();

        TaskExtInfo getTaskExtInfoList(int i);

        List<TaskExtInfo> getTaskExtInfoListList();

        String getTaskId();

        ByteString getTaskIdBytes();

        int getTaskType();

        String getUsingVersion();

        ByteString getUsingVersionBytes();

        boolean hasResInfo();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class TaskExtInfo extends GeneratedMessageLite<TaskExtInfo, TaskExtInfo.Builder> implements TaskExtInfoOrBuilder {
        private static final TaskExtInfo DEFAULT_INSTANCE = new TaskExtInfo();
        /**
         * Field numbers are the identifiers on the wire. Changing one breaks reading of data
         * written with the old number.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private static volatile Parser<TaskExtInfo> PARSER = null;
        public static final int VALUE_FIELD_NUMBER = 2;
        private String key_ = "";
        private String value_ = "";

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends GeneratedMessageLite.Builder<TaskExtInfo, TaskExtInfo.Builder> implements TaskExtInfoOrBuilder {
            /**
             * The builder starts out pointing at the shared default. copyOnWrite swaps in a
             * private copy on the first change.
             */
            private Builder() {
                super(TaskExtInfo.DEFAULT_INSTANCE);
            }

            @Override
            public final String getKey() {
                return this.instance.getKey();
            }

            @Override
            public final ByteString getKeyBytes() {
                return this.instance.getKeyBytes();
            }

            public final Builder setKey(String value) {
                // copyOnWrite runs before every change, so a message already returned by build()
                // is not altered by later setter calls.
                copyOnWrite();
                ((TaskExtInfo) this.instance).setKey(value);
                return this;
            }

            public final Builder clearKey() {
                copyOnWrite();
                ((TaskExtInfo) this.instance).clearKey();
                return this;
            }

            public final Builder setKeyBytes(ByteString value) {
                copyOnWrite();
                ((TaskExtInfo) this.instance).setKeyBytes(value);
                return this;
            }

            @Override
            public final String getValue() {
                return this.instance.getValue();
            }

            @Override
            public final ByteString getValueBytes() {
                return this.instance.getValueBytes();
            }

            public final Builder setValue(String value) {
                copyOnWrite();
                ((TaskExtInfo) this.instance).setValue(value);
                return this;
            }

            public final Builder clearValue() {
                copyOnWrite();
                ((TaskExtInfo) this.instance).clearValue();
                return this;
            }

            public final Builder setValueBytes(ByteString value) {
                copyOnWrite();
                ((TaskExtInfo) this.instance).setValueBytes(value);
                return this;
            }
        }

        static {
            // Freezes the shared default, so every builder that starts from it must copy before
            // its first change.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private TaskExtInfo() {
        }

        @Override
        public final String getKey() {
            return this.key_;
        }

        @Override
        public final ByteString getKeyBytes() {
            // The string is encoded on every call, so each call returns newly built bytes.
            return ByteString.copyFromUtf8(this.key_);
        }

        private void setKey(String value) {
            // Null is refused with NullPointerException. To reset the field, use clearKey.
            if (value != null) {
                this.key_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearKey() {
            // Resets to the default instance's value, which is the field's initial value.
            this.key_ = getDefaultInstance().getKey();
        }

        private void setKeyBytes(ByteString value) {
            if (value != null) {
                // Bytes that are not valid UTF-8 are rejected before anything is stored, so the
                // old key stays in place.
                checkByteStringIsUtf8(value);
                this.key_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final String getValue() {
            return this.value_;
        }

        @Override
        public final ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        private void setValue(String value) {
            if (value != null) {
                this.value_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        private void setValueBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.value_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Fields equal to the empty default are not written, so an empty string and an unset
            // field read back the same.
            if (!this.key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!this.value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            // Unknown fields kept from parsing are written back, so re-serializing preserves data
            // this schema does not define.
            this.unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size is not yet computed. Caching is sound because builders copy before
            // changing anything, so a built message never changes after its size is stored.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Empty strings are skipped here exactly as in writeTo. For key "ab": one tag byte,
            // one length byte and two data bytes give 4.
            int size2 = !this.key_.isEmpty() ? CodedOutputStream.computeStringSize(1, getKey()) + 0 : 0;
            if (!this.value_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(2, getValue());
            }
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        public static TaskExtInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaskExtInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaskExtInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static TaskExtInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TaskExtInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, then exactly that many bytes as one message.
         */
        public static TaskExtInfo parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TaskExtInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TaskExtInfo parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static TaskExtInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (TaskExtInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Builders start from the shared default, so creating one costs little until its first
            // change.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with the prototype's field values. The prototype itself is not
         * changed.
         */
        public static Builder newBuilder(TaskExtInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            boolean isInitialized = true;
            switch (method) {
                // The message has no required fields, so it always reports itself as initialized
                // and has nothing to memoize.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                case NEW_MUTABLE_INSTANCE:
                    return new TaskExtInfo();
                // Any non-null return means initialized. With no required fields there is nothing
                // to check.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    TaskExtInfo other = (TaskExtInfo) arg1;
                    // With the merge visitor, a non-empty string in other replaces this one's. An
                    // empty one leaves this string unchanged.
                    this.key_ = visitor.visitString(!this.key_.isEmpty(), this.key_, !other.key_.isEmpty(), other.key_);
                    boolean z = !this.value_.isEmpty();
                    String str = this.value_;
                    // The presence flag passed to the visitor for other's value is false only when
                    // other's value is empty.
                    if (other.value_.isEmpty()) {
                        isInitialized = false;
                    }
                    this.value_ = visitor.visitString(z, str, isInitialized, other.value_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // A null registry is refused before anything is read from the stream.
                    if (extensionRegistryLite != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                // readTag returns 0 at the end of input, which ends the loop
                                // without an error.
                                if (tag != 0) {
                                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), the
                                    // length-delimited key. Tag 18 is field 2 the same way (2 << 3
                                    // | 2 = 18). Any other tag is kept as an unknown field.
                                    if (tag == 10) {
                                        // readStringRequireUtf8 rejects malformed UTF-8, so key_
                                        // only ever holds text that getKeyBytes can encode back to
                                        // the same bytes.
                                        this.key_ = input.readStringRequireUtf8();
                                    } else if (tag != 18) {
                                        // parseUnknownField returns false on an end-group tag,
                                        // which also ends this message.
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                    } else {
                                        this.value_ = input.readStringRequireUtf8();
                                    }
                                } else {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The parse error is wrapped in an unchecked exception so it can
                                // leave dynamicMethod. The partly filled message is attached, so a
                                // caller can still see what was read before the failure.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Plain I/O failures become the same protobuf exception type, so
                                // callers handle only one kind of parse failure.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                    } else {
                        throw new NullPointerException();
                    }
                // When the read loop ends, MERGE_FROM_STREAM falls through to here. The parsed
                // fields were already written into this instance before the default instance is
                // returned.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and only one parser is ever stored.
                    if (PARSER == null) {
                        synchronized (TaskExtInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static TaskExtInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TaskExtInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface TaskExtInfoOrBuilder extends MessageLiteOrBuilder {
        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceRpcInfo extends GeneratedMessageLite<ResourceRpcInfo, ResourceRpcInfo.Builder> implements ResourceRpcInfoOrBuilder {
        /**
         * Field numbers follow the wire schema, not the declaration order here. Changing any of
         * them breaks compatibility with data already sent or stored.
         */
        public static final int BUNDLENAME_FIELD_NUMBER = 10;
        private static final ResourceRpcInfo DEFAULT_INSTANCE = new ResourceRpcInfo();
        public static final int DIGESTSIGN_FIELD_NUMBER = 8;
        public static final int DIGEST_FIELD_NUMBER = 7;
        public static final int DOWNLOADURL_FIELD_NUMBER = 5;
        public static final int EXTINFO_FIELD_NUMBER = 9;
        public static final int IDENTIFY_FIELD_NUMBER = 4;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int PACKAGESIZE_FIELD_NUMBER = 6;
        private static volatile Parser<ResourceRpcInfo> PARSER = null;
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int VERSION_FIELD_NUMBER = 3;
        private String bundleName_ = "";
        private String digestSign_ = "";
        private String digest_ = "";
        private String downloadUrl_ = "";
        private String extInfo_ = "";
        private String identify_ = "";
        private String name_ = "";
        private long packageSize_;
        private String type_ = "";
        private String version_ = "";

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResourceRpcInfo() {
        }

        @Override
        public final String getType() {
            return this.type_;
        }

        @Override
        public final ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        private void setType(String value) {
            if (value != null) {
                this.type_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        private void setTypeBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.type_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public final String getName() {
            return this.name_;
        }

        @Override
        public final ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name_);
        }

        private void setName(String value) {
            if (value != null) {
                this.name_ = value;
                return;
            }
            throw new NullPointerException();
        }
    }
}
