package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceDeliverQueryResponse extends
            GeneratedMessageLite<ResourceDeliverQueryResponse, ResourceDeliverQueryResponse.Builder> implements
            ResourceDeliverQueryResponseOrBuilder {
        /**
         * Every Builder starts from this shared default. Builders copy it before any write, so it
         * is never changed.
         */
        private static final ResourceDeliverQueryResponse DEFAULT_INSTANCE = new ResourceDeliverQueryResponse();

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResourceDeliverQueryResponse, Builder> implements
                ResourceDeliverQueryResponseOrBuilder {
            /**
             * Private, so a builder can only be obtained through the message class.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public final int getCode() {
                return instance.getCode();
            }

            /**
             * Each setter returns this, so calls can be chained before build().
             */
            public final Builder setCode(int value) {
                // Copies the message before the change, so a message already returned by build()
                // never sees later edits through this builder.
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public final Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            @Override
            public final String getMsg() {
                return instance.getMsg();
            }

            @Override
            public final ByteString getMsgBytes() {
                return instance.getMsgBytes();
            }

            public final Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            public final Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            public final Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            @Override
            public final String getTraceId() {
                return instance.getTraceId();
            }

            @Override
            public final ByteString getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }

            public final Builder setTraceId(
                    String value) {
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }

            public final Builder clearTraceId() {
                copyOnWrite();
                instance.clearTraceId();
                return this;
            }

            public final Builder setTraceIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTraceIdBytes(value);
                return this;
            }

            @Override
            public final String getTimestamp() {
                return instance.getTimestamp();
            }

            @Override
            public final ByteString getTimestampBytes() {
                return instance.getTimestampBytes();
            }

            public final Builder setTimestamp(
                    String value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            public final Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

            public final Builder setTimestampBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTimestampBytes(value);
                return this;
            }

            @Override
            public final List<ContextInfo> getContextsList() {
                // Wrapped as read-only so callers cannot change the list directly and skip
                // copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getContextsList());
            }

            @Override
            public final int getContextsCount() {
                return instance.getContextsCount();
            }

            @Override
            public final ContextInfo getContexts(int index) {
                return instance.getContexts(index);
            }

            /**
             * An index outside the current contexts list throws from the underlying list. The
             * builder has already copied the message by then, but nothing else changes.
             */
            public final Builder setContexts(
                    int index, ContextInfo value) {
                copyOnWrite();
                instance.setContexts(index, value);
                return this;
            }

            public final Builder setContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setContexts(index, builderForValue);
                return this;
            }

            public final Builder addContexts(ContextInfo value) {
                copyOnWrite();
                instance.addContexts(value);
                return this;
            }

            public final Builder addContexts(
                    int index, ContextInfo value) {
                copyOnWrite();
                instance.addContexts(index, value);
                return this;
            }

            public final Builder addContexts(
                    ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(builderForValue);
                return this;
            }

            public final Builder addContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(index, builderForValue);
                return this;
            }

            public final Builder addAllContexts(
                    Iterable<? extends ContextInfo> values) {
                copyOnWrite();
                instance.addAllContexts(values);
                return this;
            }

            public final Builder clearContexts() {
                copyOnWrite();
                instance.clearContexts();
                return this;
            }

            /**
             * Later elements shift down by one, so indexes already taken from this list become
             * stale.
             */
            public final Builder removeContexts(int index) {
                copyOnWrite();
                instance.removeContexts(index);
                return this;
            }

            @Override
            public final List<ActuatorRpcInfo> getActuatorListList() {
                // Wrapped as read-only so callers cannot change the list directly and skip
                // copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getActuatorListList());
            }

            @Override
            public final int getActuatorListCount() {
                return instance.getActuatorListCount();
            }

            @Override
            public final ActuatorRpcInfo getActuatorList(int index) {
                return instance.getActuatorList(index);
            }

            public final Builder setActuatorList(
                    int index, ActuatorRpcInfo value) {
                copyOnWrite();
                instance.setActuatorList(index, value);
                return this;
            }

            public final Builder setActuatorList(
                    int index, ActuatorRpcInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setActuatorList(index, builderForValue);
                return this;
            }

            public final Builder addActuatorList(ActuatorRpcInfo value) {
                copyOnWrite();
                instance.addActuatorList(value);
                return this;
            }

            public final Builder addActuatorList(
                    int index, ActuatorRpcInfo value) {
                copyOnWrite();
                instance.addActuatorList(index, value);
                return this;
            }

            public final Builder addActuatorList(
                    ActuatorRpcInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(builderForValue);
                return this;
            }

            public final Builder addActuatorList(
                    int index, ActuatorRpcInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(index, builderForValue);
                return this;
            }

            public final Builder addAllActuatorList(
                    Iterable<? extends ActuatorRpcInfo> values) {
                copyOnWrite();
                instance.addAllActuatorList(values);
                return this;
            }

            public final Builder clearActuatorList() {
                copyOnWrite();
                instance.clearActuatorList();
                return this;
            }

            /**
             * Later elements shift down by one, so indexes already taken from this list become
             * stale.
             */
            public final Builder removeActuatorList(int index) {
                copyOnWrite();
                instance.removeActuatorList(index);
                return this;
            }
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceDeliverQueryResponseOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * An unset code reads back as 0, so a caller cannot tell it apart from a code that was
         * sent as 0.
         */
        int getCode();

        String getMsg();

        ByteString
        getMsgBytes();

        String getTraceId();

        ByteString
        getTraceIdBytes();

        String getTimestamp();

        ByteString
        getTimestampBytes();

        List<ContextInfo>
        getContextsList();

        ContextInfo getContexts(int index);

        int getContextsCount();

        List<ActuatorRpcInfo>
        getActuatorListList();

        ActuatorRpcInfo getActuatorList(int index);

        int getActuatorListCount();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorRpcInfo
            extends GeneratedMessageLite<
            ActuatorRpcInfo, ActuatorRpcInfo.Builder> implements
            ActuatorRpcInfoOrBuilder {
        private int bitField0_;

        /**
         * Every string starts as "" and every list as the shared empty list, so getters never
         * return null and writeTo can call isEmpty and size without a null check.
         */
        private ActuatorRpcInfo() {
            platform_ = "";
            actuatorId_ = "";
            actuatorVersion_ = "";
            packageName_ = "";
            resRpcInfoList_ = emptyProtobufList();
            baseRpcInfoList_ = emptyProtobufList();
        }

        /**
         * Field numbers are the wire tags. Changing one breaks reading of data already encoded
         * with the old number.
         */
        public static final int PLATFORM_FIELD_NUMBER = 1;
        private String platform_;

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        @Override
        public final String getPlatform() {
            return platform_;
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        @Override
        public final ByteString getPlatformBytes() {
            // Encodes a new ByteString on every call, so cache the result if it is used more than
            // once.
            return ByteString.copyFromUtf8(platform_);
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        private void setPlatform(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearPlatform to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            platform_ = value;
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        private void clearPlatform() {

            // The default instance holds "", so this puts the field back to its unset value, which
            // writeTo then skips.
            platform_ = getDefaultInstance().getPlatform();
        }

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        private void setPlatformBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            platform_ = value.toStringUtf8();

        }

        public static final int ACTUATORID_FIELD_NUMBER = 2;
        private String actuatorId_;

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        @Override
        public final String getActuatorId() {
            return actuatorId_;
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        @Override
        public final ByteString getActuatorIdBytes() {
            return ByteString.copyFromUtf8(actuatorId_);
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        private void setActuatorId(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearActuatorId to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            actuatorId_ = value;
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        private void clearActuatorId() {

            actuatorId_ = getDefaultInstance().getActuatorId();
        }

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        private void setActuatorIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            actuatorId_ = value.toStringUtf8();

        }

        public static final int ACTUATORVERSION_FIELD_NUMBER = 3;
        private String actuatorVersion_;

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        @Override
        public final String getActuatorVersion() {
            return actuatorVersion_;
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        @Override
        public final ByteString getActuatorVersionBytes() {
            return ByteString.copyFromUtf8(actuatorVersion_);
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        private void setActuatorVersion(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearActuatorVersion to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            actuatorVersion_ = value;
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        private void clearActuatorVersion() {

            actuatorVersion_ = getDefaultInstance().getActuatorVersion();
        }

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        private void setActuatorVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            actuatorVersion_ = value.toStringUtf8();

        }

        public static final int PACKAGENAME_FIELD_NUMBER = 4;
        private String packageName_;

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        @Override
        public final String getPackageName() {
            return packageName_;
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        @Override
        public final ByteString getPackageNameBytes() {
            return ByteString.copyFromUtf8(packageName_);
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        private void setPackageName(
                String value) {
            // Null is rejected so the field is never null, which writeTo's isEmpty call relies on.
            // Use clearPackageName to reset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            packageName_ = value;
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        private void clearPackageName() {

            packageName_ = getDefaultInstance().getPackageName();
        }

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        private void setPackageNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on bytes that are not valid UTF-8. It runs before the assignment, so a failed
            // call leaves the field unchanged.
            checkByteStringIsUtf8(value);
            packageName_ = value.toStringUtf8();

        }

        /**
         * Field numbers are the wire tags. Changing one breaks reading of data already encoded
         * with the old number.
         */
        public static final int RESRPCINFOLIST_FIELD_NUMBER = 5;
        private Internal.ProtobufList<ResRpcInfo> resRpcInfoList_;

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        @Override
        public final List<ResRpcInfo> getResRpcInfoListList() {
            // Returns the backing list itself, not a copy. Changes must go through the private
            // mutators, which copy the list first when it is frozen.
            return resRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        public final List<? extends ResRpcInfoOrBuilder>
        getResRpcInfoListOrBuilderList() {
            // The same backing list as getResRpcInfoListList, only typed as the read interface.
            return resRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        @Override
        public final int getResRpcInfoListCount() {
            return resRpcInfoList_.size();
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        @Override
        public final ResRpcInfo getResRpcInfoList(int index) {
            return resRpcInfoList_.get(index);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        public final ResRpcInfoOrBuilder getResRpcInfoListOrBuilder(
                int index) {
            return resRpcInfoList_.get(index);
        }

        /**
         * Lists start as the shared empty list or are frozen by makeImmutable. Any add, set or
         * remove must go through here first, or it would throw or alter a list another message
         * still holds.
         */
        private void ensureResRpcInfoListIsMutable() {
            if (!resRpcInfoList_.isModifiable()) {
                // mutableCopy gives this message its own list, so a list shared with the frozen
                // default or another message is left alone.
                resRpcInfoList_ = GeneratedMessageLite.mutableCopy(resRpcInfoList_);
            }
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void setResRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResRpcInfoListIsMutable();
            // An index outside 0 to size-1 throws IndexOutOfBoundsException and leaves the list as
            // it was.
            resRpcInfoList_.set(index, value);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void setResRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureResRpcInfoListIsMutable();
            // The builder is built at this moment, so later edits to that builder do not reach
            // this list.
            resRpcInfoList_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResRpcInfoListIsMutable();
            resRpcInfoList_.add(value);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureResRpcInfoListIsMutable();
            // The index may equal size, which appends. A larger index throws.
            resRpcInfoList_.add(index, value);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(
                ResRpcInfo.Builder builderForValue) {
            ensureResRpcInfoListIsMutable();
            resRpcInfoList_.add(builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addResRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureResRpcInfoListIsMutable();
            resRpcInfoList_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void addAllResRpcInfoList(
                Iterable<? extends ResRpcInfo> values) {
            ensureResRpcInfoListIsMutable();
            // The list is made mutable first so the copied values are added to a list that only
            // this message owns.
            AbstractMessageLite.addAll(
                    values, resRpcInfoList_);
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void clearResRpcInfoList() {
            // Swaps in the shared empty list rather than emptying the current one, because the
            // current list may still be held by another message.
            resRpcInfoList_ = emptyProtobufList();
        }

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        private void removeResRpcInfoList(int index) {
            ensureResRpcInfoListIsMutable();
            // Later elements shift down by one, so indexes already taken from this list become
            // stale.
            resRpcInfoList_.remove(index);
        }

        /**
         * Holds the same element type as field 5 but is kept and encoded apart, under tag 6.
         */
        public static final int BASERPCINFOLIST_FIELD_NUMBER = 6;
        private Internal.ProtobufList<ResRpcInfo> baseRpcInfoList_;

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        @Override
        public final List<ResRpcInfo> getBaseRpcInfoListList() {
            // Returns the backing list itself, not a copy. The same rules apply as for
            // resRpcInfoList.
            return baseRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        public final List<? extends ResRpcInfoOrBuilder>
        getBaseRpcInfoListOrBuilderList() {
            return baseRpcInfoList_;
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        @Override
        public final int getBaseRpcInfoListCount() {
            return baseRpcInfoList_.size();
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        @Override
        public final ResRpcInfo getBaseRpcInfoList(int index) {
            return baseRpcInfoList_.get(index);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        public final ResRpcInfoOrBuilder getBaseRpcInfoListOrBuilder(
                int index) {
            return baseRpcInfoList_.get(index);
        }

        private void ensureBaseRpcInfoListIsMutable() {
            if (!baseRpcInfoList_.isModifiable()) {
                // mutableCopy gives this message its own list, so a list shared with the frozen
                // default or another message is left alone.
                baseRpcInfoList_ = GeneratedMessageLite.mutableCopy(baseRpcInfoList_);
            }
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void setBaseRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.set(index, value);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void setBaseRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(value);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(
                int index, ResRpcInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(index, value);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(
                ResRpcInfo.Builder builderForValue) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addBaseRpcInfoList(
                int index, ResRpcInfo.Builder builderForValue) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void addAllBaseRpcInfoList(
                Iterable<? extends ResRpcInfo> values) {
            ensureBaseRpcInfoListIsMutable();
            AbstractMessageLite.addAll(
                    values, baseRpcInfoList_);
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void clearBaseRpcInfoList() {
            // Swaps in the shared empty list rather than emptying the current one, because the
            // current list may still be held by another message.
            baseRpcInfoList_ = emptyProtobufList();
        }

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        private void removeBaseRpcInfoList(int index) {
            ensureBaseRpcInfoListIsMutable();
            baseRpcInfoList_.remove(index);
        }


        /**
         * Empty strings are skipped, so a reader cannot tell an empty field from an absent one;
         * both read back as "". Each list element becomes its own record. For example, with
         * platform "" and two resRpcInfoList entries, the output has no field 1 and two field-5
         * records. The numbers written must stay equal to the *_FIELD_NUMBER constants.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!platform_.isEmpty()) {
                output.writeString(1, getPlatform());
            }
            if (!actuatorId_.isEmpty()) {
                output.writeString(2, getActuatorId());
            }
            if (!actuatorVersion_.isEmpty()) {
                output.writeString(3, getActuatorVersion());
            }
            if (!packageName_.isEmpty()) {
                output.writeString(4, getPackageName());
            }
            for (int i = 0; i < resRpcInfoList_.size(); i++) {
                output.writeMessage(5, resRpcInfoList_.get(i));
            }
            for (int i = 0; i < baseRpcInfoList_.size(); i++) {
                output.writeMessage(6, baseRpcInfoList_.get(i));
            }
            // Fields this class does not know, kept from parsing, are written last so they survive
            // a decode and re-encode.
            unknownFields.writeTo(output);
        }

        private static final ActuatorRpcInfo DEFAULT_INSTANCE;

        static {
            // The shared default is frozen once it is made, so builders and clear methods that
            // start from it must copy it before any change.
            DEFAULT_INSTANCE = new ActuatorRpcInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Volatile so a parser stored by one thread is seen whole by other threads.
         */
        private static volatile Parser<ActuatorRpcInfo> PARSER;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorRpcInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        String getPlatform();

        /**
         * <pre>
         * 平台标识
         * </pre>
         *
         * <code>string platform = 1;</code>
         */
        ByteString
        getPlatformBytes();

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        String getActuatorId();

        /**
         * <pre>
         * 执行器ID
         * </pre>
         *
         * <code>string actuatorId = 2;</code>
         */
        ByteString
        getActuatorIdBytes();

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        String getActuatorVersion();

        /**
         * <pre>
         * 执行器版本号
         * </pre>
         *
         * <code>string actuatorVersion = 3;</code>
         */
        ByteString
        getActuatorVersionBytes();

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        String getPackageName();

        /**
         * <pre>
         * 执行器包名
         * </pre>
         *
         * <code>string packageName = 4;</code>
         */
        ByteString
        getPackageNameBytes();

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        List<ResRpcInfo>
        getResRpcInfoListList();

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        ResRpcInfo getResRpcInfoList(int index);

        /**
         * <code>repeated ResRpcInfo resRpcInfoList = 5;</code>
         */
        int getResRpcInfoListCount();

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        List<ResRpcInfo>
        getBaseRpcInfoListList();

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        ResRpcInfo getBaseRpcInfoList(int index);

        /**
         * <code>repeated ResRpcInfo baseRpcInfoList = 6;</code>
         */
        int getBaseRpcInfoListCount();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResRpcInfoOrBuilder extends
            MessageLiteOrBuilder {

        String getIdentify();

        ByteString
        getIdentifyBytes();

        /**
         * Being a proto3 number, an unset taskType reads back as 0.
         */
        int getTaskType();

        String getTaskId();

        ByteString
        getTaskIdBytes();

        List<TaskExtInfo>
        getTaskExtInfoListList();

        TaskExtInfo getTaskExtInfoList(int index);

        int getTaskExtInfoListCount();

        String getUsingVersion();

        ByteString
        getUsingVersionBytes();

        /**
         * Message-typed fields have a presence check. Test hasResInfo to tell an unset resInfo
         * from one that is set but empty.
         */
        boolean hasResInfo();

        ResourceRpcInfo getResInfo();
    }
}
