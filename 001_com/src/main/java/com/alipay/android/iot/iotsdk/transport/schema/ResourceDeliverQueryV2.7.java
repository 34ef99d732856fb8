package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {

    /**
     * Read view that both ActuatorReqInfo and its builder implement, so callers can read either
     * one without building.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorReqInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string actuatorId = 1;</code>
         */
        public String getActuatorId();

        /**
         * <code>string actuatorId = 1;</code>
         */
        public ByteString
        getActuatorIdBytes();

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        public String getActuatorVersion();

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        public ByteString
        getActuatorVersionBytes();

        /**
         * Valid indexes run from 0 to getExtrasCount() - 1.
         */
        public ExtraInfo getExtras(int index);

        public int getExtrasCount();

        public List<ExtraInfo> getExtrasList();

        /**
         * infoList and usingList hold the same element type, ResInfo, and differ only in which
         * field they are.
         */
        public ResInfo getInfoList(int index);

        public int getInfoListCount();

        public List<ResInfo> getInfoListList();

        public ResInfo getUsingList(int index);

        public int getUsingListCount();

        public List<ResInfo> getUsingListList();

    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ExtraInfoOrBuilder extends
            MessageLiteOrBuilder {

        public String getKey();

        public ByteString
        getKeyBytes();

        public String getValue();

        public ByteString
        getValueBytes();

    }

    /**
     * Request message: four string fields (1–4) and two repeated message fields (5 and 6). It is
     * parsed through dynamicMethod, and changes go through its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceDeliverQueryRequest extends
            GeneratedMessageLite<ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements
            ResourceDeliverQueryRequestOrBuilder {
        private static volatile Parser<ResourceDeliverQueryRequest> PARSER;
        private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE = new ResourceDeliverQueryRequest();
        /**
         * OR-ed with other's bits during a merge.
         */
        private int bitField0_;
        private String sdkVersion_ = "";
        private String osType_ = "";
        private String osVersion_ = "";
        private String timestamp_ = "";
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();
        private Internal.ProtobufList<ActuatorReqInfo> actuatorList_ = emptyProtobufList();

        /**
         * Every parseFrom overload goes through the parser built from DEFAULT_INSTANCE and throws
         * InvalidProtocolBufferException on malformed or truncated input.
         */
        public static ResourceDeliverQueryRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ResourceDeliverQueryRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceDeliverQueryRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * sit back to back in one stream. Returns null if the stream is already at its end.
         */
        public static ResourceDeliverQueryRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceDeliverQueryRequest parseDelimitedFrom(InputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResourceDeliverQueryRequest parseFrom(CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ResourceDeliverQueryRequest parseFrom(CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder starts from the default instance, so every field begins empty.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ResourceDeliverQueryRequest prototype) {
            // Starts from prototype's field values. Later edits to the builder do not alter
            // prototype.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ResourceDeliverQueryRequest();
                }
                // No field here is required, so the message always counts as initialized. A
                // non-null result means initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the repeated fields need freezing, since the string fields already hold
                    // immutable values. Afterwards both lists reject changes.
                    contexts_.makeImmutable();
                    actuatorList_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ResourceDeliverQueryRequest other = (ResourceDeliverQueryRequest) arg1;
                    // Merging treats an empty string as unset: other's value replaces this one
                    // only when other's value is non-empty.
                    sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
                            !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    osType_ = visitor.visitString(!osType_.isEmpty(), osType_,
                            !other.osType_.isEmpty(), other.osType_);
                    osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
                            !other.osVersion_.isEmpty(), other.osVersion_);
                    timestamp_ = visitor.visitString(!timestamp_.isEmpty(), timestamp_,
                            !other.timestamp_.isEmpty(), other.timestamp_);
                    // For a merge, other's entries are appended after this message's entries.
                    contexts_ = visitor.visitList(contexts_, other.contexts_);
                    actuatorList_ = visitor.visitList(actuatorList_, other.actuatorList_);
                    // Presence bits are combined only for a merge; other visitors leave bitField0_
                    // unchanged.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is refused up front instead of failing later inside a nested
                    // readMessage call.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of input, which ends the loop with
                                // whatever was read so far. An empty stream leaves every field at
                                // its default.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3)
                                // | 2 = 10. Every field of this message is a string or a message,
                                // so field n arrives as tag 8n + 2.
                                case 10: {
                                    // Bytes that are not valid UTF-8 raise
                                    // InvalidProtocolBufferException. If a string field appears
                                    // twice, the later value overwrites the earlier one, so the
                                    // last occurrence wins.
                                    String s = input.readStringRequireUtf8();

                                    sdkVersion_ = s;
                                    break;
                                }
                                // Tag 18 = (2 << 3) | 2, the osType field.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    osType_ = s;
                                    break;
                                }
                                // Tag 26 = (3 << 3) | 2, the osVersion field.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    osVersion_ = s;
                                    break;
                                }
                                // Tag 34 = (4 << 3) | 2, the timestamp field.
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    timestamp_ = s;
                                    break;
                                }
                                // Tag 42 = (5 << 3) | 2. Each occurrence appends one ContextInfo,
                                // so entries keep their wire order and duplicates are kept.
                                case 42: {
                                    // The list may still be the shared empty list or one frozen by
                                    // MAKE_IMMUTABLE, and adding to either would throw. A
                                    // modifiable copy is taken on first use only, since after that
                                    // isModifiable is true.
                                    if (!contexts_.isModifiable()) {
                                        contexts_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(contexts_);
                                    }
                                    contexts_.add(
                                            input.readMessage(ContextInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Tag 50 = (6 << 3) | 2. Each occurrence appends one
                                // ActuatorReqInfo in wire order.
                                case 50: {
                                    if (!actuatorList_.isModifiable()) {
                                        actuatorList_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(actuatorList_);
                                    }
                                    actuatorList_.add(
                                            input.readMessage(ActuatorReqInfo.parser(), extensionRegistry));
                                    break;
                                }
                                // Unrecognised field numbers are kept as unknown fields rather
                                // than dropped. parseUnknownField returns false on an end-group
                                // tag, which also ends this message.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Errors leave through RuntimeException because dynamicMethod declares
                            // no checked exceptions. The partly filled message is attached, so the
                            // caller can see what was read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is recast as InvalidProtocolBufferException, so
                            // callers deal with a single parse error type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Once the stream is consumed, falls through to return the default instance.
                }
                // MERGE_FROM_STREAM also falls through into this case. Adding a break or return
                // after that loop changes what that case returns.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser, and only one parser is ever
                    // created.
                    if (PARSER == null) {
                        synchronized (ResourceDeliverQueryRequest.class) {
                            if (PARSER == null) {
                                PARSER =
                                        new DefaultInstanceBasedParser<ResourceDeliverQueryRequest>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // Always 1 because nothing in this message can be uninitialized. The SET case
                    // below therefore has nothing to store.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached for any MethodToInvoke value this class does not handle.
            throw new UnsupportedOperationException();
        }

        public static ResourceDeliverQueryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ResourceDeliverQueryRequest> parser() {
            // This is the parser the request uses for nested messages, as ContextInfo.parser() and
            // ActuatorReqInfo.parser() are in the cases above.
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ResourceDeliverQueryRequest, Builder> implements
                ResourceDeliverQueryRequestOrBuilder {
            /**
             * Each mutator below calls copyOnWrite before it writes, so a message already returned
             * by build() is not changed by later edits.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string sdkVersion = 1;</code>
             */
            @Override
            public final String getSdkVersion() {
                // Reads the builder's working instance, so edits not yet built are visible.
                return instance.getSdkVersion();
            }

            /**
             * <code>string sdkVersion = 1;</code>
             */
            @Override
            public final ByteString
            getSdkVersionBytes() {
                return instance.getSdkVersionBytes();
            }

            /**
             * <code>string sdkVersion = 1;</code>
             *
             * @param value The sdkVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setSdkVersion(String value) {
                // copyOnWrite has to run before the write; without it the change could reach a
                // message already built from this builder.
                copyOnWrite();
                instance.setSdkVersion(value);
                return this;
            }

            /**
             * <code>string sdkVersion = 1;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearSdkVersion() {
                copyOnWrite();
                instance.clearSdkVersion();
                return this;
            }

            /**
             * <code>string sdkVersion = 1;</code>
             *
             * @param value The bytes for sdkVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setSdkVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSdkVersionBytes(value);
                return this;
            }

            /**
             * <code>string osType = 2;</code>
             */
            @Override
            public final String getOsType() {
                return instance.getOsType();
            }

            /**
             * <code>string osType = 2;</code>
             */
            @Override
            public final ByteString
            getOsTypeBytes() {
                return instance.getOsTypeBytes();
            }

            /**
             * <code>string osType = 2;</code>
             *
             * @param value The osType to set.
             * @return This builder for chaining.
             */
            public final Builder setOsType(String value) {
                copyOnWrite();
                instance.setOsType(value);
                return this;
            }

            /**
             * <code>string osType = 2;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearOsType() {
                copyOnWrite();
                instance.clearOsType();
                return this;
            }

            /**
             * <code>string osType = 2;</code>
             *
             * @param value The bytes for osType to set.
             * @return This builder for chaining.
             */
            public final Builder setOsTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setOsTypeBytes(value);
                return this;
            }

            /**
             * <code>string osVersion = 3;</code>
             */
            @Override
            public final String getOsVersion() {
                return instance.getOsVersion();
            }

            /**
             * <code>string osVersion = 3;</code>
             */
            @Override
            public final ByteString
            getOsVersionBytes() {
                return instance.getOsVersionBytes();
            }

            /**
             * <code>string osVersion = 3;</code>
             *
             * @param value The osVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setOsVersion(String value) {
                copyOnWrite();
                instance.setOsVersion(value);
                return this;
            }

            /**
             * <code>string osVersion = 3;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearOsVersion() {
                copyOnWrite();
                instance.clearOsVersion();
                return this;
            }

            /**
             * <code>string osVersion = 3;</code>
             *
             * @param value The bytes for osVersion to set.
             * @return This builder for chaining.
             */
            public final Builder setOsVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setOsVersionBytes(value);
                return this;
            }

            /**
             * <code>string timestamp = 4;</code>
             */
            @Override
            public final String getTimestamp() {
                return instance.getTimestamp();
            }

            /**
             * <code>string timestamp = 4;</code>
             */
            @Override
            public final ByteString
            getTimestampBytes() {
                return instance.getTimestampBytes();
            }

            /**
             * <code>string timestamp = 4;</code>
             *
             * @param value The timestamp to set.
             * @return This builder for chaining.
             */
            public final Builder setTimestamp(String value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }

            /**
             * <code>string timestamp = 4;</code>
             *
             * @return This builder for chaining.
             */
            public final Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }

            /**
             * <code>string timestamp = 4;</code>
             *
             * @param value The bytes for timestamp to set.
             * @return This builder for chaining.
             */
            public final Builder setTimestampBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTimestampBytes(value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            @Override
            public final List<ContextInfo> getContextsList() {
                // Wrapped so callers cannot change the builder's list and bypass copyOnWrite.
                return Collections.unmodifiableList(
                        instance.getContextsList());
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            @Override
            public final int getContextsCount() {
                return instance.getContextsCount();
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            @Override
            public final ContextInfo getContexts(int index) {
                return instance.getContexts(index);
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder setContexts(
                    int index, ContextInfo value) {
                copyOnWrite();
                instance.setContexts(index, value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder setContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setContexts(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(ContextInfo value) {
                copyOnWrite();
                instance.addContexts(value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(
                    int index, ContextInfo value) {
                // Inserts at index, shifting the entry already there and all after it up by one.
                copyOnWrite();
                instance.addContexts(index, value);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(
                    ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(builderForValue);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addContexts(
                    int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addContexts(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder addAllContexts(
                    Iterable<? extends ContextInfo> values) {
                copyOnWrite();
                instance.addAllContexts(values);
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder clearContexts() {
                copyOnWrite();
                instance.clearContexts();
                return this;
            }

            /**
             * <code>repeated ContextInfo contexts = 5;</code>
             */
            public final Builder removeContexts(int index) {
                // Later entries shift down by one. index must lie between 0 and count - 1.
                copyOnWrite();
                instance.removeContexts(index);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            @Override
            public final List<ActuatorReqInfo> getActuatorListList() {
                return Collections.unmodifiableList(
                        instance.getActuatorListList());
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            @Override
            public final int getActuatorListCount() {
                return instance.getActuatorListCount();
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            @Override
            public final ActuatorReqInfo getActuatorList(int index) {
                return instance.getActuatorList(index);
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder setActuatorList(
                    int index, ActuatorReqInfo value) {
                copyOnWrite();
                instance.setActuatorList(index, value);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder setActuatorList(
                    int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setActuatorList(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(ActuatorReqInfo value) {
                copyOnWrite();
                instance.addActuatorList(value);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(
                    int index, ActuatorReqInfo value) {
                copyOnWrite();
                instance.addActuatorList(index, value);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(
                    ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(builderForValue);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addActuatorList(
                    int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addActuatorList(index, builderForValue);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder addAllActuatorList(
                    Iterable<? extends ActuatorReqInfo> values) {
                copyOnWrite();
                instance.addAllActuatorList(values);
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder clearActuatorList() {
                copyOnWrite();
                instance.clearActuatorList();
                return this;
            }

            /**
             * <code>repeated ActuatorReqInfo actuatorList = 6;</code>
             */
            public final Builder removeActuatorList(int index) {
                copyOnWrite();
                instance.removeActuatorList(index);
                return this;
            }

        }
    }

    /**
     * Read view that both ResourceDeliverQueryRequest and its Builder implement.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceDeliverQueryRequestOrBuilder extends
            MessageLiteOrBuilder {

        public ActuatorReqInfo getActuatorList(int index);

        public int getActuatorListCount();

        public List<ActuatorReqInfo> getActuatorListList();

        public ContextInfo getContexts(int index);

        public int getContextsCount();

        public List<ContextInfo> getContextsList();

        public String getOsType();

        public ByteString
        getOsTypeBytes();

        public String getOsVersion();

        public ByteString
        getOsVersionBytes();

        public String getSdkVersion();

        public ByteString
        getSdkVersionBytes();

        public String getTimestamp();

        public ByteString
        getTimestampBytes();

    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorReqInfo extends
            GeneratedMessageLite<
                    ActuatorReqInfo, ActuatorReqInfo.Builder> implements
            ActuatorReqInfoOrBuilder {
        /**
         * Both are repeated message fields, so on the wire fields 4 and 5 appear as tags (4 << 3)
         * | 2 = 34 and (5 << 3) | 2 = 42.
         */
        public static final int INFOLIST_FIELD_NUMBER = 4;
        private static volatile Parser<ActuatorReqInfo> PARSER;
        public static final int USINGLIST_FIELD_NUMBER = 5;
        private static final ActuatorReqInfo DEFAULT_INSTANCE = new ActuatorReqInfo();
        private int bitField0_;
        private Internal.ProtobufList<ResInfo> infoList_ = emptyProtobufList();
        private Internal.ProtobufList<ResInfo> usingList_ = emptyProtobufList();

        static {
            // Freezes the shared default's lists, so nothing can append to them through
            // getDefaultInstance().
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ActuatorReqInfo() {
        }

        public static final int ACTUATORID_FIELD_NUMBER = 1;
        private String actuatorId_ = "";

        /**
         * <code>string actuatorId = 1;</code>
         */
        @Override
        public final String getActuatorId() {
            return actuatorId_;
        }

        /**
         * <code>string actuatorId = 1;</code>
         */
        @Override
        public final ByteString
        getActuatorIdBytes() {
            // Encodes the string afresh on every call.
            return ByteString.copyFromUtf8(actuatorId_);
        }

        /**
         * <code>string actuatorId = 1;</code>
         *
         * @param value The actuatorId to set.
         */
        private void setActuatorId(
                String value) {
            // Null is refused; clearActuatorId resets the field instead.
            if (value == null) {
                throw new NullPointerException();
            }

            actuatorId_ = value;
        }

        /**
         * <code>string actuatorId = 1;</code>
         */
        private void clearActuatorId() {

            // Takes the value from the default instance rather than a literal, so the cleared
            // value and the default always agree.
            actuatorId_ = getDefaultInstance().getActuatorId();
        }

        /**
         * <code>string actuatorId = 1;</code>
         *
         * @param value The bytes for actuatorId to set.
         */
        private void setActuatorIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are refused before decoding, so toStringUtf8 never
            // has to replace malformed input with substitute characters.
            checkByteStringIsUtf8(value);
            actuatorId_ = value.toStringUtf8();

        }

        public static final int ACTUATORVERSION_FIELD_NUMBER = 2;
        private String actuatorVersion_ = "";

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        @Override
        public final String getActuatorVersion() {
            return actuatorVersion_;
        }

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        @Override
        public final ByteString
        getActuatorVersionBytes() {
            return ByteString.copyFromUtf8(actuatorVersion_);
        }

        /**
         * <code>string actuatorVersion = 2;</code>
         *
         * @param value The actuatorVersion to set.
         */
        private void setActuatorVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            actuatorVersion_ = value;
        }

        /**
         * <code>string actuatorVersion = 2;</code>
         */
        private void clearActuatorVersion() {

            actuatorVersion_ = getDefaultInstance().getActuatorVersion();
        }

        /**
         * <code>string actuatorVersion = 2;</code>
         *
         * @param value The bytes for actuatorVersion to set.
         */
        private void setActuatorVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The same UTF-8 check as for actuatorId applies to actuatorVersion.
            checkByteStringIsUtf8(value);
            actuatorVersion_ = value.toStringUtf8();

        }

        public static final int EXTRAS_FIELD_NUMBER = 3;
        private Internal.ProtobufList<ExtraInfo> extras_ = emptyProtobufList();

        @Override
        public final List<ExtraInfo> getExtrasList() {
            // Returns the backing list itself, not a copy.
            return extras_;
        }

        /**
         * The same list as getExtrasList, exposed through the read-only element type.
         */
        public final List<? extends ExtraInfoOrBuilder>
        getExtrasOrBuilderList() {
            return extras_;
        }

        @Override
        public final int getExtrasCount() {
            return extras_.size();
        }

        @Override
        public final ExtraInfo getExtras(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getExtrasCount() - 1.
            return extras_.get(index);
        }

    }
}
