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
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorReqInfoOrBuilder extends
            MessageLiteOrBuilder {

        String getActuatorId();

        ByteString getActuatorIdBytes();

        String getActuatorVersion();

        ByteString getActuatorVersionBytes();

        List<ExtraInfo> getExtrasList();

        ExtraInfo getExtras(int index);

        int getExtrasCount();

        List<ResInfo> getInfoListList();

        ResInfo getInfoList(int index);

        int getInfoListCount();

        List<ResInfo> getUsingListList();

        ResInfo getUsingList(int index);

        int getUsingListCount();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResInfoOrBuilder extends
            MessageLiteOrBuilder {

        String getIdentify();

        ByteString getIdentifyBytes();

        String getVersion();

        ByteString getVersionBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ExtraInfoOrBuilder extends
            MessageLiteOrBuilder {

        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    /**
     * This is a protobuf-lite message with two string fields (1 and 2) and three repeated
     * sub-message fields (3 to 5). Instances are built through Builder or parsed from the wire.
     * The shared DEFAULT_INSTANCE carries every field at its default value.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorReqInfo extends
            GeneratedMessageLite<
                    ActuatorReqInfo, ActuatorReqInfo.Builder> implements
            ActuatorReqInfoOrBuilder {

        private int bitField0_;
        private String actuatorId_ = "";

        private String actuatorVersion_ = "";

        private Internal.ProtobufList<ExtraInfo> extras_ = emptyProtobufList();

        public final ExtraInfoOrBuilder getExtrasOrBuilder(
                int index) {
            return extras_.get(index);
        }

        /**
         * Lists start as the shared empty list or become frozen after MAKE_IMMUTABLE. Every
         * mutation therefore copies on first write instead of editing a list that others may hold.
         */
        private void ensureExtrasIsMutable() {
            if (!extras_.isModifiable()) {
                extras_ = mutableCopy(extras_);
            }
        }

        /**
         * A null element is refused here so that writeTo and getSerializedSize never meet a null
         * entry.
         */
        private void setExtras(
                int index, ExtraInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.set(index, value);
        }

        /**
         * This variant has no explicit null check. A null builder fails when build() is called on
         * it.
         */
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
         * Clearing swaps in the shared empty list instead of emptying in place, because the
         * current list may be frozen or shared.
         */
        private void clearExtras() {
            extras_ = emptyProtobufList();
        }

        /**
         * An index outside 0 to size-1 throws, because the call goes straight to the list.
         */
        private void removeExtras(int index) {
            ensureExtrasIsMutable();
            extras_.remove(index);
        }

        private Internal.ProtobufList<ResInfo> infoList_ = emptyProtobufList();

        /**
         * This returns the backing list itself, not a copy. After MAKE_IMMUTABLE it cannot be
         * modified through this reference.
         */
        @Override
        public final List<ResInfo> getInfoListList() {
            return infoList_;
        }

        public final List<? extends ResInfoOrBuilder>
        getInfoListOrBuilderList() {
            return infoList_;
        }

        @Override
        public final int getInfoListCount() {
            return infoList_.size();
        }

        @Override
        public final ResInfo getInfoList(int index) {
            return infoList_.get(index);
        }

        public final ResInfoOrBuilder getInfoListOrBuilder(
                int index) {
            return infoList_.get(index);
        }

        /**
         * This is the same copy-on-first-write rule as ensureExtrasIsMutable, applied to
         * infoList_.
         */
        private void ensureInfoListIsMutable() {
            if (!infoList_.isModifiable()) {
                infoList_ = mutableCopy(infoList_);
            }
        }

        private void setInfoList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.set(index, value);
        }

        private void setInfoList(
                int index, ResInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.set(index, builderForValue.build());
        }

        private void addInfoList(ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(value);
        }

        private void addInfoList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureInfoListIsMutable();
            infoList_.add(index, value);
        }

        private void addInfoList(
                ResInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(builderForValue.build());
        }

        private void addInfoList(
                int index, ResInfo.Builder builderForValue) {
            ensureInfoListIsMutable();
            infoList_.add(index, builderForValue.build());
        }

        private void addAllInfoList(
                Iterable<? extends ResInfo> values) {
            ensureInfoListIsMutable();
            AbstractMessageLite.addAll(
                    values, infoList_);
        }

        /**
         * Clearing resets to the shared empty list for the same reason as clearExtras.
         */
        private void clearInfoList() {
            infoList_ = emptyProtobufList();
        }

        private void removeInfoList(int index) {
            ensureInfoListIsMutable();
            infoList_.remove(index);
        }

        private Internal.ProtobufList<ResInfo> usingList_ = emptyProtobufList();

        @Override
        public final List<ResInfo> getUsingListList() {
            return usingList_;
        }

        public final List<? extends ResInfoOrBuilder>
        getUsingListOrBuilderList() {
            return usingList_;
        }

        @Override
        public final int getUsingListCount() {
            return usingList_.size();
        }

        @Override
        public final ResInfo getUsingList(int index) {
            return usingList_.get(index);
        }

        public final ResInfoOrBuilder getUsingListOrBuilder(
                int index) {
            return usingList_.get(index);
        }

        /**
         * This is the same copy-on-first-write rule, applied to usingList_.
         */
        private void ensureUsingListIsMutable() {
            if (!usingList_.isModifiable()) {
                usingList_ = mutableCopy(usingList_);
            }
        }

        private void setUsingList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUsingListIsMutable();
            usingList_.set(index, value);
        }

        private void setUsingList(
                int index, ResInfo.Builder builderForValue) {
            ensureUsingListIsMutable();
            usingList_.set(index, builderForValue.build());
        }

        private void addUsingList(ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUsingListIsMutable();
            usingList_.add(value);
        }

        private void addUsingList(
                int index, ResInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureUsingListIsMutable();
            usingList_.add(index, value);
        }

        private void addUsingList(
                ResInfo.Builder builderForValue) {
            ensureUsingListIsMutable();
            usingList_.add(builderForValue.build());
        }

        private void addUsingList(
                int index, ResInfo.Builder builderForValue) {
            ensureUsingListIsMutable();
            usingList_.add(index, builderForValue.build());
        }

        private void addAllUsingList(
                Iterable<? extends ResInfo> values) {
            ensureUsingListIsMutable();
            AbstractMessageLite.addAll(
                    values, usingList_);
        }

        /**
         * Clearing resets to the shared empty list for the same reason as clearExtras.
         */
        private void clearUsingList() {
            usingList_ = emptyProtobufList();
        }

        private void removeUsingList(int index) {
            ensureUsingListIsMutable();
            usingList_.remove(index);
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are written in field-number order, 1 to 5, and empty strings are skipped.
            // Each element of a repeated field is written as its own length-delimited record with
            // the same field number. Unknown fields go last.
            if (!actuatorId_.isEmpty()) {
                output.writeString(1, getActuatorId());
            }
            if (!actuatorVersion_.isEmpty()) {
                output.writeString(2, getActuatorVersion());
            }
            for (int i = 0; i < extras_.size(); i++) {
                output.writeMessage(3, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                output.writeMessage(4, infoList_.get(i));
            }
            for (int i = 0; i < usingList_.size(); i++) {
                output.writeMessage(5, usingList_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // The value -1 means not yet computed. The cached size is reused, so any change to the
            // fields after the first call would leave it stale. The skip conditions and field
            // order below must stay identical to writeTo, or the reported size will not match the
            // bytes written.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // An empty string is the default and takes no bytes. For example, an empty actuatorId
            // with actuatorVersion "1.0" adds only 1 tag byte, 1 length byte and 3 data bytes,
            // which is 5.
            if (!actuatorId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getActuatorId());
            }
            if (!actuatorVersion_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getActuatorVersion());
            }
            for (int i = 0; i < extras_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, extras_.get(i));
            }
            for (int i = 0; i < infoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(4, infoList_.get(i));
            }
            for (int i = 0; i < usingList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, usingList_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ActuatorReqInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // All parseFrom overloads delegate to the runtime with DEFAULT_INSTANCE as the
            // prototype. Malformed input surfaces as InvalidProtocolBufferException.
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorReqInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorReqInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorReqInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorReqInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This reads a varint length prefix first and then exactly that many bytes, so several
         * messages can share one stream.
         */
        public static ActuatorReqInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorReqInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ActuatorReqInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorReqInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builders start from DEFAULT_INSTANCE, meaning empty strings and empty lists.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The new builder starts with a copy of prototype's field values.
         */
        public static Builder newBuilder(ActuatorReqInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        // Dispatches the protobuf-lite runtime operations for this message.
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ActuatorReqInfo();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // No field here is required, so this case and the memoized check below always
                // report the message as initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezing the lists makes later edits go through the ensure methods, which copy
                // first. Without this, a message already handed out could change under its
                // holders.
                case MAKE_IMMUTABLE: {
                    extras_.makeImmutable();
                    infoList_.makeImmutable();
                    usingList_.makeImmutable();
                    return null;
                }
                // When merging, a string is taken from other only if other's is non-empty, so an
                // empty value never clears a set one. The three lists are combined by the visitor
                // rather than replaced.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ActuatorReqInfo other = (ActuatorReqInfo) arg1;
                    actuatorId_ = visitor.visitString(
                            !actuatorId_.isEmpty(), actuatorId_,
                            !other.actuatorId_.isEmpty(), other.actuatorId_);
                    actuatorVersion_ = visitor.visitString(
                            !actuatorVersion_.isEmpty(), actuatorVersion_,
                            !other.actuatorVersion_.isEmpty(), other.actuatorVersion_);
                    extras_= visitor.visitList(extras_, other.extras_);
                    infoList_= visitor.visitList(infoList_, other.infoList_);
                    usingList_= visitor.visitList(usingList_, other.usingList_);
                    // The presence bits are merged only for a merge. Any other visitor leaves
                    // bitField0_ as it is.
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A null registry is rejected before any input is consumed.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        // Read fields by tag until end of input or an unknown field that cannot be kept.
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 ((1 << 3) | 2). A repeated
                                // occurrence overwrites the earlier value, so the last one in the
                                // stream wins. Text that is not valid UTF-8 makes the read throw
                                // rather than decode lossily.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    actuatorId_ = s;
                                    break;
                                }
                                // Tag 18 is field 2, length-delimited ((2 << 3) | 2). As with
                                // field 1, the last occurrence wins.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    actuatorVersion_ = s;
                                    break;
                                }
                                // Tag 26 is field 3 ((3 << 3) | 2). Each occurrence appends one
                                // ExtraInfo, so the order on the wire is the list order. The list
                                // is copied first if it is still the shared empty or a frozen
                                // list.
                                case 26: {
                                    if (!extras_.isModifiable()) {
                                        extras_ =
                                                mutableCopy(extras_);
                                    }
                                    extras_.add(
                                            input.readMessage(ExtraInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 34 is field 4 ((4 << 3) | 2). Each occurrence appends one
                                // ResInfo to infoList_.
                                case 34: {
                                    if (!infoList_.isModifiable()) {
                                        infoList_ =
                                                mutableCopy(infoList_);
                                    }
                                    infoList_.add(
                                            input.readMessage(ResInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 42 is field 5 ((5 << 3) | 2). It carries the same ResInfo
                                // type as field 4 but goes to a separate list.
                                case 42: {
                                    if (!usingList_.isModifiable()) {
                                        usingList_ =
                                                mutableCopy(usingList_);
                                    }
                                    usingList_.add(
                                            input.readMessage(ResInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Unrecognised tags are kept in unknownFields, and writeTo emits
                                // them again after the known fields. A false return, as for an
                                // end-group tag, ends this message's input.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(
                                e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // This is double-checked locking on a volatile field, so at most one parser is
                    // published and later reads skip the lock.
                    if (PARSER == null) {
                        synchronized (ActuatorReqInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ActuatorReqInfo>(
                                        DEFAULT_INSTANCE);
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
         * This is created once in the static initializer. It is the template for parsing and
         * building, and it is also what the merge path returns.
         */
        private static final ActuatorReqInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ActuatorReqInfo();
        }

        public static ActuatorReqInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ActuatorReqInfo> PARSER;

        /**
         * This goes through getParserForType, which reaches the GET_PARSER case and its lazily
         * created parser.
         */
        public static Parser<ActuatorReqInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
