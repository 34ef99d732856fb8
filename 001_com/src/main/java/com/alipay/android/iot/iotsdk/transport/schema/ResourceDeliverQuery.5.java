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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Groups the message types of this schema; the nested classes carry all the behavior.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQuery {

    /**
     * Read view of an actuator entry: two strings plus a repeated list of ResInfo entries.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorReqInfoOrBuilder extends MessageLiteOrBuilder {
        String getActuatorId();

        /**
         * The UTF-8 encoded form of getActuatorId.
         */
        ByteString getActuatorIdBytes();

        String getActuatorVersion();

        ByteString getActuatorVersionBytes();

        /**
         * The index must lie in [0, getIndexInfoListCount()).
         */
        ResInfo getIndexInfoList(int index);

        int getIndexInfoListCount();

        List<ResInfo> getIndexInfoListList();
    }

    /**
     * Read view of one key/value pair carried in the request's contexts list.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ContextInfoOrBuilder extends MessageLiteOrBuilder {
        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    /**
     * Read view of one resource entry: an identifier string and a version string.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResInfoOrBuilder extends MessageLiteOrBuilder {
        String getIdentify();

        ByteString getIdentifyBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    /**
     * Read view of one key/value pair carried in the request's extras list.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ExtraInfoOrBuilder extends MessageLiteOrBuilder {
        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    /**
     * The request message with wire fields 1 to 8: four strings, then four repeated nested
     * messages. Its setters and list mutators are private, so changes go through the Builder.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceDeliverQueryRequest extends
            GeneratedMessageLite<ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements
            ResourceDeliverQueryRequestOrBuilder {
        /**
         * A single shared instance with all fields at their defaults. It serves as the prototype
         * for parsing and building.
         */
        private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE;
        // SDK版本
        private String sdkVersion_ = "";
        // 操作系统
        private String osType_ = "";
        // 系统版本
        private String osVersion_ = "";
        // 时间戳
        private String timestamp_ = "";
        // 资源信息
        private Internal.ProtobufList<ResInfo> resInfos_ = emptyProtobufList();
        // 扩展字段
        private Internal.ProtobufList<ExtraInfo> extras_ = emptyProtobufList();
        // 执行器信息列表
        private Internal.ProtobufList<ActuatorReqInfo> infoList_ = emptyProtobufList();
        // 上下文信息列表
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();

        /**
         * <pre>
         * SDK版本
         * </pre>
         *
         * <code>string sdkVersion = 1;</code>
         */
        @Override
        public final ByteString getSdkVersionBytes() {
            // A new ByteString is encoded from the stored String on every call; the class keeps no
            // cached bytes.
            return ByteString.copyFromUtf8(sdkVersion_);
        }

        private void setSdkVersion(
                String value) {
            // A null is rejected here because a String field always holds a value; "" stands for
            // unset.
            if (value == null) {
                throw new NullPointerException();
            }
            sdkVersion_ = value;
        }

        private void clearSdkVersion() {

            // Resets to the default instance's value, the empty string, which writeTo then leaves
            // off the wire.
            sdkVersion_ = getDefaultInstance().getSdkVersion();
        }

        private void setSdkVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected before the assignment, so the field
            // keeps its old value when the check throws.
            checkByteStringIsUtf8(value);
            sdkVersion_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 操作系统
         * </pre>
         *
         * <code>string osType = 2;</code>
         */
        @Override
        public final String getOsType() {
            return osType_;
        }

        /**
         * <pre>
         * 操作系统
         * </pre>
         *
         * <code>string osType = 2;</code>
         */
        @Override
        public final ByteString getOsTypeBytes() {
            return ByteString.copyFromUtf8(osType_);
        }

        private void setOsType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            osType_ = value;
        }

        private void clearOsType() {

            osType_ = getDefaultInstance().getOsType();
        }

        private void setOsTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            osType_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 系统版本
         * </pre>
         *
         * <code>string osVersion = 3;</code>
         */
        @Override
        public final String getOsVersion() {
            return osVersion_;
        }

        /**
         * <pre>
         * 系统版本
         * </pre>
         *
         * <code>string osVersion = 3;</code>
         */
        @Override
        public final ByteString getOsVersionBytes() {
            return ByteString.copyFromUtf8(osVersion_);
        }

        private void setOsVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            osVersion_ = value;
        }

        private void clearOsVersion() {

            osVersion_ = getDefaultInstance().getOsVersion();
        }

        private void setOsVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            osVersion_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>string timestamp = 4;</code>
         */
        @Override
        public final String getTimestamp() {
            return timestamp_;
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>string timestamp = 4;</code>
         */
        @Override
        public final ByteString getTimestampBytes() {
            return ByteString.copyFromUtf8(timestamp_);
        }

        private void setTimestamp(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            timestamp_ = value;
        }

        private void clearTimestamp() {

            timestamp_ = getDefaultInstance().getTimestamp();
        }

        private void setTimestampBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            timestamp_ = value.toStringUtf8();
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public final List<ResInfo> getResInfosList() {
            // This returns the backing list itself, not a copy. A caller holding it sees later
            // in-place changes, but not a list swapped in by the copy step or by clear.
            return resInfos_;
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public final List<? extends ResInfoOrBuilder> getResInfosOrBuilderList() {
            return resInfos_;
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public final int getResInfosCount() {
            return resInfos_.size();
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        @Override
        public final ResInfo getResInfos(int index) {
            return resInfos_.get(index);
        }

        /**
         * <pre>
         * 资源信息
         * </pre>
         *
         * <code>repeated .ResInfo resInfos = 5;</code>
         */
        public final ResInfoOrBuilder getResInfosOrBuilder(
                int index) {
            return resInfos_.get(index);
        }

        /**
         * Lists start as the shared empty list and may be immutable after a parse. This copies the
         * list before the first change, so the shared or parsed list is never altered in place.
         * Every mutator below calls this before touching resInfos_.
         */
        private void ensureResInfosIsMutable() {
            if (!resInfos_.isModifiable()) {
                resInfos_ =
                        GeneratedMessageLite.mutableCopy(resInfos_);
            }
        }

        private void setResInfos(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResInfosIsMutable();
            resInfos_.set(index, value);
        }

        /**
         * There is no null check on the builder; a null builder fails with a NullPointerException
         * when build is called. The index must already exist in the list, in the range [0, size).
         */
        private void setResInfos(
                int index, ResInfo.Builder builderForValue) {
            ensureResInfosIsMutable();
            resInfos_.set(index, builderForValue.build());
        }

        private void addResInfos(ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResInfosIsMutable();
            resInfos_.add(value);
        }

        /**
         * The index may be anywhere from 0 to size inclusive; elements at or after it move up by
         * one.
         */
        private void addResInfos(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResInfosIsMutable();
            resInfos_.add(index, value);
        }

        private void addResInfos(
                ResInfo.Builder builderForValue) {
            ensureResInfosIsMutable();
            resInfos_.add(builderForValue.build());
        }

        private void addResInfos(
                int index, ResInfo.Builder builderForValue) {
            ensureResInfosIsMutable();
            resInfos_.add(index, builderForValue.build());
        }

        /**
         * The copy step runs first so the bulk add never writes into the shared or parsed list.
         * The library call rejects null elements.
         */
        private void addAllResInfos(
                Iterable<? extends ResInfo> values) {
            ensureResInfosIsMutable();
            AbstractMessageLite.addAll(
                    values, resInfos_);
        }

        /**
         * Clearing swaps in the shared empty list instead of removing elements, so a list returned
         * earlier by getResInfosList keeps its old contents.
         */
        private void clearResInfos() {
            resInfos_ = emptyProtobufList();
        }

        /**
         * Later elements move down by one. An index outside [0, size) throws, per the List
         * contract.
         */
        private void removeResInfos(int index) {
            ensureResInfosIsMutable();
            resInfos_.remove(index);
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public final List<ExtraInfo> getExtrasList() {
            return extras_;
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public final List<? extends ExtraInfoOrBuilder> getExtrasOrBuilderList() {
            return extras_;
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public final int getExtrasCount() {
            return extras_.size();
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        @Override
        public final ExtraInfo getExtras(int index) {
            return extras_.get(index);
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 6;</code>
         */
        public final ExtraInfoOrBuilder getExtrasOrBuilder(
                int index) {
            return extras_.get(index);
        }

        /**
         * Same copy-on-write rule as for resInfos_, applied to extras_.
         */
        private void ensureExtrasIsMutable() {
            if (!extras_.isModifiable()) {
                extras_ =
                        GeneratedMessageLite.mutableCopy(extras_);
            }
        }

        private void setExtras(
                int index, ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.set(index, value);
        }

        private void setExtras(
                int index, ExtraInfo.Builder builderForValue) {
            ensureExtrasIsMutable();
            extras_.set(index, builderForValue.build());
        }

        private void addExtras(ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.add(value);
        }

        private void addExtras(
                int index, ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.add(index, value);
        }

        private void addExtras(
                ExtraInfo.Builder builderForValue) {
            ensureExtrasIsMutable();
            extras_.add(builderForValue.build());
        }

        private void addExtras(
                int index, ExtraInfo.Builder builderForValue) {
            ensureExtrasIsMutable();
            extras_.add(index, builderForValue.build());
        }

        private void addAllExtras(
                Iterable<? extends ExtraInfo> values) {
            ensureExtrasIsMutable();
            AbstractMessageLite.addAll(
                    values, extras_);
        }

        /**
         * Clearing replaces the list rather than emptying it, as with resInfos_.
         */
        private void clearExtras() {
            extras_ = emptyProtobufList();
        }

        private void removeExtras(int index) {
            ensureExtrasIsMutable();
            extras_.remove(index);
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        @Override
        public final List<ActuatorReqInfo> getInfoListList() {
            return infoList_;
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        public final List<? extends ActuatorReqInfoOrBuilder> getInfoListOrBuilderList() {
            return infoList_;
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        @Override
        public final int getInfoListCount() {
            return infoList_.size();
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        @Override
        public final ActuatorReqInfo getInfoList(int index) {
            return infoList_.get(index);
        }

        /**
         * <pre>
         * 执行器信息列表
         * </pre>
         *
         * <code>repeated .ActuatorReqInfo infoList = 7;</code>
         */
        public final ActuatorReqInfoOrBuilder getInfoListOrBuilder(
                int index) {
            return infoList_.get(index);
        }

        /**
         * Same copy-on-write rule as for resInfos_, applied to infoList_.
         */
        private void ensureInfoListIsMutable() {
            if (!infoList_.isModifiable()) {
                infoList_ =
                        GeneratedMessageLite.mutableCopy(infoList_);
            }
        }

        private void setInfoList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.set(index, value);
        }

        private void setInfoList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.set(index, builderForValue.build());
        }

        private void addInfoList(ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(value);
        }

        private void addInfoList(
                int index, ActuatorReqInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(index, value);
        }

        private void addInfoList(
                ActuatorReqInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(builderForValue.build());
        }

        private void addInfoList(
                int index, ActuatorReqInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(index, builderForValue.build());
        }

        private void addAllInfoList(
                Iterable<? extends ActuatorReqInfo> values) {
            ensureInfoListIsMutable();
            AbstractMessageLite.addAll(
                    values, infoList_);
        }

        /**
         * Clearing replaces the list rather than emptying it, as with resInfos_.
         */
        private void clearInfoList() {
            infoList_ = emptyProtobufList();
        }

        private void removeInfoList(int index) {
            ensureInfoListIsMutable();
            infoList_.remove(index);
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        @Override
        public final List<ContextInfo> getContextsList() {
            return contexts_;
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        public final List<? extends ContextInfoOrBuilder> getContextsOrBuilderList() {
            return contexts_;
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        @Override
        public final int getContextsCount() {
            return contexts_.size();
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        @Override
        public final ContextInfo getContexts(int index) {
            return contexts_.get(index);
        }

        /**
         * <pre>
         * 上下文信息列表
         * </pre>
         *
         * <code>repeated .ContextInfo contexts = 8;</code>
         */
        public final ContextInfoOrBuilder getContextsOrBuilder(
                int index) {
            return contexts_.get(index);
        }

        /**
         * Same copy-on-write rule as for resInfos_, applied to contexts_.
         */
        private void ensureContextsIsMutable() {
            if (!contexts_.isModifiable()) {
                contexts_ =
                        GeneratedMessageLite.mutableCopy(contexts_);
            }
        }

        private void setContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.set(index, value);
        }

        private void setContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.set(index, builderForValue.build());
        }

        private void addContexts(ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(value);
        }

        private void addContexts(
                int index, ContextInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureContextsIsMutable();
            contexts_.add(index, value);
        }

        private void addContexts(
                ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(builderForValue.build());
        }

        private void addContexts(
                int index, ContextInfo.Builder builderForValue) {
            ensureContextsIsMutable();
            contexts_.add(index, builderForValue.build());
        }

        private void addAllContexts(
                Iterable<? extends ContextInfo> values) {
            ensureContextsIsMutable();
            AbstractMessageLite.addAll(
                    values, contexts_);
        }

        /**
         * Clearing replaces the list rather than emptying it, as with resInfos_.
         */
        private void clearContexts() {
            contexts_ = emptyProtobufList();
        }

        private void removeContexts(int index) {
            ensureContextsIsMutable();
            contexts_.remove(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Empty strings are skipped, so a field holding "" is absent on the wire and reads
            // back as "" again. Keep these conditions matching the ones in getSerializedSize, or
            // the computed size will not match the bytes written.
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
            // Each element of a repeated field is written as its own length-delimited record with
            // the same field number, in list order. An empty list writes nothing.
            for (int i = 0; i < resInfos_.size(); i++) {
                output.writeMessage(5, resInfos_.get(i));
            }
            for (int i = 0; i < extras_.size(); i++) {
                output.writeMessage(6, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                output.writeMessage(7, infoList_.get(i));
            }
            for (int i = 0; i < contexts_.size(); i++) {
                output.writeMessage(8, contexts_.get(i));
            }
            // Unknown fields are written last, after every known field, so fields this class does
            // not declare but which were read by a parse are sent out again instead of being
            // dropped.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // The size is computed once and then read back from memoizedSerializedSize; -1 means
            // it has not been computed yet. Later calls do not walk the fields again.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Each non-empty string costs one tag byte plus a length varint plus its UTF-8 bytes.
            // For example, sdkVersion "1.0" adds 1 + 1 + 3 = 5 bytes.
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
            // A nested message costs its tag, a varint holding its own serialized size, and that
            // size. The loops must visit the same lists and use the same field numbers as writeTo.
            for (int i = 0; i < resInfos_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, resInfos_.get(i));
            }
            for (int i = 0; i < extras_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(7, infoList_.get(i));
            }
            for (int i = 0; i < contexts_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(8, contexts_.get(i));
            }
            // Unknown fields are counted here because writeTo also appends them.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse overload starts from DEFAULT_INSTANCE as the type prototype. Malformed input
         * ends in InvalidProtocolBufferException instead of a partly filled message.
         */
        public static ResourceDeliverQueryRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResourceDeliverQueryRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ResourceDeliverQueryRequest parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * This reads a varint length prefix, then exactly that many bytes, so several messages can
         * share one stream. It returns null if the stream is already at its end.
         */
        public static ResourceDeliverQueryRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ResourceDeliverQueryRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ResourceDeliverQueryRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts from the default instance, with every string "" and every list empty.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * The builder starts with a copy of the prototype's field values, so later builder calls
         * leave the prototype unchanged.
         */
        public static Builder newBuilder(ResourceDeliverQueryRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        static {
            // The default instance must exist before any parse or newBuilder call, since they all
            // read DEFAULT_INSTANCE. Its field initializers leave every string "" and every list
            // empty.
            DEFAULT_INSTANCE = new ResourceDeliverQueryRequest();
        }

        /**
         * Parses the bytes remaining in the buffer, using the same prototype as the other
         * overloads.
         */
        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
    }

}
