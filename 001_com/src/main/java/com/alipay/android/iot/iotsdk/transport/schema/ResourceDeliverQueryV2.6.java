package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Holder class only. The message types and their read-only interfaces are nested inside it.
 */
@MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
public final class ResourceDeliverQueryV2 {
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public interface ResourceDeliverQueryRequestOrBuilder extends MessageLiteOrBuilder {
        ActuatorReqInfo getActuatorList(int index);
        int getActuatorListCount();
        List<ActuatorReqInfo> getActuatorListList();

        ContextInfo getContexts(int index);
        int getContextsCount();
        List<ContextInfo> getContextsList();

        String getOsType();
        ByteString getOsTypeBytes();

        String getOsVersion();
        ByteString getOsVersionBytes();

        String getSdkVersion();
        ByteString getSdkVersionBytes();

        String getTimestamp();
        ByteString getTimestampBytes();
    }

    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public interface ContextInfoOrBuilder extends MessageLiteOrBuilder {
        String getKey();
        ByteString getKeyBytes();

        String getValue();
        ByteString getValueBytes();
    }

    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public static final class ResourceRpcInfo extends GeneratedMessageLite<ResourceRpcInfo, ResourceRpcInfo.Builder>
            implements ResourceRpcInfoOrBuilder {

        private static final ResourceRpcInfo DEFAULT_INSTANCE = new ResourceRpcInfo();

        @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
        public static final class Builder extends
                GeneratedMessageLite.Builder<ResourceRpcInfo, ResourceRpcInfo.Builder> implements
                ResourceRpcInfoOrBuilder {
            /**
             * Every builder starts from the shared default instance. It must not write to it
             * before copyOnWrite has made a private copy.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final String getType() {
                return instance.getType();
            }

            @Override
            public final ByteString
            getTypeBytes() {
                return instance.getTypeBytes();
            }

            public final Builder setType(
                    String value) {
                // copyOnWrite comes before each change so that a message already returned by
                // build() is never changed through this builder afterwards.
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public final Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            public final Builder setTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            @Override
            public final String getName() {
                return instance.getName();
            }

            @Override
            public final ByteString
            getNameBytes() {
                return instance.getNameBytes();
            }

            public final Builder setName(
                    String value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            public final Builder clearName() {
                copyOnWrite();
                instance.clearName();
                return this;
            }

            public final Builder setNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setNameBytes(value);
                return this;
            }

            @Override
            public final String getVersion() {
                return instance.getVersion();
            }

            @Override
            public final ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            public final Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            @Override
            public final String getIdentify() {
                return instance.getIdentify();
            }

            @Override
            public final ByteString
            getIdentifyBytes() {
                return instance.getIdentifyBytes();
            }

            public final Builder setIdentify(
                    String value) {
                copyOnWrite();
                instance.setIdentify(value);
                return this;
            }

            public final Builder clearIdentify() {
                copyOnWrite();
                instance.clearIdentify();
                return this;
            }

            public final Builder setIdentifyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setIdentifyBytes(value);
                return this;
            }

            @Override
            public final String getDownloadUrl() {
                return instance.getDownloadUrl();
            }

            @Override
            public final ByteString
            getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }

            public final Builder setDownloadUrl(
                    String value) {
                copyOnWrite();
                instance.setDownloadUrl(value);
                return this;
            }

            public final Builder clearDownloadUrl() {
                copyOnWrite();
                instance.clearDownloadUrl();
                return this;
            }

            public final Builder setDownloadUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDownloadUrlBytes(value);
                return this;
            }

            /**
             * Unset reads as 0, so a size of zero cannot be told apart from an absent size.
             */
            @Override
            public final long getPackageSize() {
                return instance.getPackageSize();
            }

            /**
             * Any long is accepted, including negative values; nothing here checks the range.
             */
            public final Builder setPackageSize(long value) {
                copyOnWrite();
                instance.setPackageSize(value);
                return this;
            }

            public final Builder clearPackageSize() {
                copyOnWrite();
                instance.clearPackageSize();
                return this;
            }

            @Override
            public final String getDigest() {
                return instance.getDigest();
            }

            @Override
            public final ByteString
            getDigestBytes() {
                return instance.getDigestBytes();
            }

            public final Builder setDigest(
                    String value) {
                copyOnWrite();
                instance.setDigest(value);
                return this;
            }

            public final Builder clearDigest() {
                copyOnWrite();
                instance.clearDigest();
                return this;
            }

            public final Builder setDigestBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDigestBytes(value);
                return this;
            }

            @Override
            public final String getDigestSign() {
                return instance.getDigestSign();
            }

            @Override
            public final ByteString
            getDigestSignBytes() {
                return instance.getDigestSignBytes();
            }

            public final Builder setDigestSign(
                    String value) {
                copyOnWrite();
                instance.setDigestSign(value);
                return this;
            }

            public final Builder clearDigestSign() {
                copyOnWrite();
                instance.clearDigestSign();
                return this;
            }

            public final Builder setDigestSignBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDigestSignBytes(value);
                return this;
            }

            @Override
            public final String getExtInfo() {
                return instance.getExtInfo();
            }

            @Override
            public final ByteString
            getExtInfoBytes() {
                return instance.getExtInfoBytes();
            }

            public final Builder setExtInfo(
                    String value) {
                copyOnWrite();
                instance.setExtInfo(value);
                return this;
            }

            public final Builder clearExtInfo() {
                copyOnWrite();
                instance.clearExtInfo();
                return this;
            }

            public final Builder setExtInfoBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setExtInfoBytes(value);
                return this;
            }

            @Override
            public final String getBundleName() {
                return instance.getBundleName();
            }

            @Override
            public final ByteString
            getBundleNameBytes() {
                return instance.getBundleNameBytes();
            }

            public final Builder setBundleName(
                    String value) {
                copyOnWrite();
                instance.setBundleName(value);
                return this;
            }

            public final Builder clearBundleName() {
                copyOnWrite();
                instance.clearBundleName();
                return this;
            }

            public final Builder setBundleNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setBundleNameBytes(value);
                return this;
            }
        }

    }

    /**
     * Read-only view shared by ResourceRpcInfo and its builder. Each string field has both a
     * String getter and a UTF-8 ByteString getter.
     */
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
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

    /**
     * Read-only view of an actuator entry: two strings plus three repeated lists, each of which
     * reads as empty when unset.
     */
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public interface ActuatorReqInfoOrBuilder extends MessageLiteOrBuilder {
        String getActuatorId();
        ByteString getActuatorIdBytes();

        String getActuatorVersion();
        ByteString getActuatorVersionBytes();

        ExtraInfo getExtras(int index);
        int getExtrasCount();
        List<ExtraInfo> getExtrasList();

        ResInfo getInfoList(int index);
        int getInfoListCount();
        List<ResInfo> getInfoListList();

        ResInfo getUsingList(int index);
        int getUsingListCount();
        List<ResInfo> getUsingListList();
    }

    /**
     * Protobuf type {@code ResourceDeliverQueryRequest}
     */
    @MpaasClassInfo(ExportJarName="unknown",Level="framework",Product="框架",BundleName="iot-middleware-dynamicrelease")
    public static final class ResourceDeliverQueryRequest extends
            GeneratedMessageLite<ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements
            ResourceDeliverQueryRequestOrBuilder
    {

        private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE = new ResourceDeliverQueryRequest();
        private static volatile Parser<ResourceDeliverQueryRequest> PARSER;
        private int bitField0_;

        static {
            // The default instance is shared by every builder, every clear method and parsing.
            // Freezing it makes its lists unmodifiable, so no caller can change the defaults that
            // everyone else sees.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ResourceDeliverQueryRequest() {}

        /**
         * Field numbers are the wire tags used in writeTo and getSerializedSize. Changing one
         * breaks compatibility with any peer that still uses the old number.
         */
        public static final int SDKVERSION_FIELD_NUMBER = 1;
        private String sdkVersion_ = "";

        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        @Override
        public final String getSdkVersion() {
            return sdkVersion_;
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        @Override
        public final ByteString
        getSdkVersionBytes() {
            // The bytes are encoded fresh from the String on each call. Repeated calls on large
            // values cost an encoding each time.
            return ByteString.copyFromUtf8(sdkVersion_);
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        private void setSdkVersion(
                String value) {
            // Null is refused for every string field; "" is the value that means "unset".
            if (value == null) {
                throw new NullPointerException();
            }

            sdkVersion_ = value;
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        private void clearSdkVersion() {

            // This resets to the default instance's value, which is "" here, so clearing and never
            // setting serialize the same way.
            sdkVersion_ = getDefaultInstance().getSdkVersion();
        }
        /**
         * <code>optional string sdkVersion = 1;</code>
         */
        private void setSdkVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected here. Without this check toStringUtf8 would quietly
            // replace bad sequences with replacement characters and store altered text.
            checkByteStringIsUtf8(value);

            sdkVersion_ = value.toStringUtf8();
        }

        public static final int OSTYPE_FIELD_NUMBER = 2;
        private String osType_ = "";
        /**
         * <code>optional string osType = 2;</code>
         */
        @Override
        public final String getOsType() {
            return osType_;
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        @Override
        public final ByteString
        getOsTypeBytes() {
            return ByteString.copyFromUtf8(osType_);
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        private void setOsType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            osType_ = value;
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        private void clearOsType() {

            osType_ = getDefaultInstance().getOsType();
        }
        /**
         * <code>optional string osType = 2;</code>
         */
        private void setOsTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            osType_ = value.toStringUtf8();
        }

        public static final int OSVERSION_FIELD_NUMBER = 3;
        private String osVersion_ = "";
        /**
         * <code>optional string osVersion = 3;</code>
         */
        @Override
        public final String getOsVersion() {
            return osVersion_;
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        @Override
        public final ByteString
        getOsVersionBytes() {
            return ByteString.copyFromUtf8(osVersion_);
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        private void setOsVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            osVersion_ = value;
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        private void clearOsVersion() {

            osVersion_ = getDefaultInstance().getOsVersion();
        }
        /**
         * <code>optional string osVersion = 3;</code>
         */
        private void setOsVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            osVersion_ = value.toStringUtf8();
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 4;
        private String timestamp_ = "";
        /**
         * <code>optional string timestamp = 4;</code>
         */
        @Override
        public final String getTimestamp() {
            return timestamp_;
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        @Override
        public final ByteString
        getTimestampBytes() {
            return ByteString.copyFromUtf8(timestamp_);
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        private void setTimestamp(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            timestamp_ = value;
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        private void clearTimestamp() {

            timestamp_ = getDefaultInstance().getTimestamp();
        }
        /**
         * <code>optional string timestamp = 4;</code>
         */
        private void setTimestampBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            timestamp_ = value.toStringUtf8();
        }

        /**
         * Repeated message field. Entries are kept in insertion order and duplicates are allowed.
         */
        public static final int CONTEXTS_FIELD_NUMBER = 5;
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        @Override
        public final List<ContextInfo> getContextsList() {
            // The backing list itself is returned, not a copy. On a built or parsed message it is
            // frozen, so callers must copy it before changing it.
            return contexts_;
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        public final List<? extends ContextInfoOrBuilder>
        getContextsOrBuilderList() {
            return contexts_;
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        @Override
        public final int getContextsCount() {
            return contexts_.size();
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        @Override
        public final ContextInfo getContexts(int index) {
            // Out-of-range indices throw IndexOutOfBoundsException rather than returning a default
            // element.
            return contexts_.get(index);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        public final ContextInfoOrBuilder getContextsOrBuilder(
                int index) {
            return contexts_.get(index);
        }
        /**
         * Lists start out as the shared empty list or as a frozen list from a built or parsed
         * message. Both are unmodifiable, so every mutator calls this first to swap in a private
         * mutable copy before writing.
         */
        private void ensureContextsIsMutable() {
            if (!contexts_.isModifiable()) {
                contexts_ =
                        GeneratedMessageLite.mutableCopy(contexts_);
            }
        }

        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void setContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            // index must already exist (0 to size-1), otherwise the list throws
            // IndexOutOfBoundsException.
            contexts_.set(index, value);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void setContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            // build() takes a snapshot, so later changes to builderForValue do not reach the
            // stored element. There is no explicit null check here; a null builder fails when
            // build() is called on it.
            contexts_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(value);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            // index may range from 0 to size inclusive; elements at and after it shift one place
            // right.
            contexts_.add(index, value);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(
                ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(builderForValue.build());
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void addAllContexts(
                Iterable<? extends ContextInfo> values) {
            ensureContextsIsMutable();
            // Elements are appended after any existing ones. Checking each element for null is
            // left to AbstractMessageLite.addAll.
            AbstractMessageLite.addAll(
                    values, contexts_);
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void clearContexts() {
            // The field is pointed back at the shared empty list rather than cleared in place. A
            // list that another instance may still hold is therefore left untouched.
            contexts_ = emptyProtobufList();
        }
        /**
         * <code>repeated .ContextInfo contexts = 5;</code>
         */
        private void removeContexts(int index) {
            ensureContextsIsMutable();
            // Later elements shift one place left, so indices held by callers past this point move
            // down by one.
            contexts_.remove(index);
        }

        /**
         * Repeated message field. Like contexts, an empty list is the default and is not written.
         */
        public static final int ACTUATORLIST_FIELD_NUMBER = 6;
        private Internal.ProtobufList<ActuatorReqInfo> actuatorList_ = emptyProtobufList();
        @Override
        public final List<ActuatorReqInfo> getActuatorListList() {
            return actuatorList_;
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        public final List<? extends ActuatorReqInfoOrBuilder>
        getActuatorListOrBuilderList() {
            return actuatorList_;
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        @Override
        public final int getActuatorListCount() {
            return actuatorList_.size();
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        @Override
        public final ActuatorReqInfo getActuatorList(int index) {
            return actuatorList_.get(index);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        public final ActuatorReqInfoOrBuilder getActuatorListOrBuilder(
                int index) {
            return actuatorList_.get(index);
        }
        private void ensureActuatorListIsMutable() {
            if (!actuatorList_.isModifiable()) {
                actuatorList_ =
                        GeneratedMessageLite.mutableCopy(actuatorList_);
            }
        }

        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void setActuatorList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.set(index, value);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void setActuatorList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.add(value);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureActuatorListIsMutable();
            actuatorList_.add(index, value);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(
                ActuatorReqInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.add(builderForValue.build());
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addActuatorList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureActuatorListIsMutable();
            actuatorList_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void addAllActuatorList(
                Iterable<? extends ActuatorReqInfo> values) {
            ensureActuatorListIsMutable();
            AbstractMessageLite.addAll(
                    values, actuatorList_);
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void clearActuatorList() {
            // Same as for contexts. The old list is replaced, not emptied, so other holders of it
            // keep their elements.
            actuatorList_ = emptyProtobufList();
        }
        /**
         * <code>repeated .ActuatorReqInfo actuatorList = 6;</code>
         */
        private void removeActuatorList(int index) {
            ensureActuatorListIsMutable();
            actuatorList_.remove(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // A field holding the empty string is left off the wire entirely. A reader therefore
            // cannot tell "set to empty" apart from "never set"; both come back as "".
            if (!sdkVersion_.isEmpty()) {
                output.writeString(1, getSdkVersion());
            }
            if (!osType_.isEmpty()) {
                output.writeString(2, getOsType());
            }
            if (!osVersion_.isEmpty()) {
                output.writeString(3, getOsVersion());
            }
            if (!timestamp_.isEmpty()) {
                output.writeString(4, getTimestamp());
            }
            // Repeated fields get one tag per element, written in list order. A parser rebuilds
            // the list in that same order. An empty list writes nothing.
            for (int i = 0; i < contexts_.size(); i++) {
                output.writeMessage(5, contexts_.get(i));
            }

            for (int i = 0; i < actuatorList_.size(); i++) {
                output.writeMessage(6, actuatorList_.get(i));
            }
            // Fields this schema does not know, kept from an earlier parse, are written back last
            // so they survive a read-then-write round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. Any other value is returned as is,
            // because the private setters never reset this cache. A cached size stays valid only
            // while this instance is not changed after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Each condition below must mirror the matching one in writeTo exactly. If a field is
            // written but not counted, or counted but not written, length-prefixed embedding of
            // this message gets a wrong length.
            size = 0;
            if (!sdkVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getSdkVersion());
            }
            if (!osType_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getOsType());
            }
            if (!osVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getOsVersion());
            }
            if (!timestamp_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getTimestamp());
            }
            for (int i = 0; i < contexts_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, contexts_.get(i));
            }

            for (int i = 0; i < actuatorList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, actuatorList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            // The result is kept so repeated calls, such as one per enclosing message during
            // nested serialization, do not walk the lists again.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a {@code ResourceDeliverQueryRequest} from the specified {@code ByteBuffer}.
         *
         * @param data a {@code ByteBuffer}.
         *
         * @return a {@code ResourceDeliverQueryRequest}.
         */
        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // The default instance serves as the prototype for the parse. Malformed input throws
            // InvalidProtocolBufferException instead of returning a partial message.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The extension registry only matters if the data carries extensions; other fields
            // parse the same as without it.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Unknown tags in data are kept as unknown fields and are written back out by writeTo.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
    }
}
