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
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
public final class ResourceDeliverQuery {
    @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
    public static final class ResourceDeliverQueryRequest extends GeneratedMessageLite<ResourceDeliverQueryRequest, ResourceDeliverQueryRequest.Builder> implements ResourceDeliverQueryRequestOrBuilder {
        /**
         * Shared prototype with every field empty. It is returned for GET_DEFAULT_INSTANCE and
         * seeds every Builder and the parser, so it must never be mutated.
         */
        private static final ResourceDeliverQueryRequest DEFAULT_INSTANCE = new ResourceDeliverQueryRequest();
        private static volatile Parser<ResourceDeliverQueryRequest> PARSER;
        private int bitField0_;
        /**
         * Strings start as "" and never null, so the isEmpty calls in VISIT need no null check.
         */
        private String sdkVersion_ = "";
        private String osType_ = "";
        private String osVersion_ = "";
        private String timestamp_ = "";
        /**
         * Repeated fields start as the shared immutable empty list. Parsing swaps in a mutable
         * copy before the first add.
         */
        private Internal.ProtobufList<ResInfo> resInfos_ = emptyProtobufList();
        private Internal.ProtobufList<ExtraInfo> extras_ = emptyProtobufList();
        private Internal.ProtobufList<ActuatorReqInfo> infoList_ = emptyProtobufList();
        private Internal.ProtobufList<ContextInfo> contexts_ = emptyProtobufList();

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Single entry point through which the lite runtime asks for construction, parsing,
            // merging, freezing and the parser. Each case answers one MethodToInvoke.
            switch (method) {
                // Returns a fresh empty message, not the shared default, so the caller may fill
                // it.
                case NEW_MUTABLE_INSTANCE:
                    return new ResourceDeliverQueryRequest();
                // Any non-null result counts as initialized. Nothing is checked here, so the check
                // always passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Strings are already immutable, so only the four lists need freezing. Afterwards,
                // any code that adds to a list must first replace it with a mutable copy, as the
                // parse cases do.
                case MAKE_IMMUTABLE:
                    this.resInfos_.makeImmutable();
                    this.extras_.makeImmutable();
                    this.infoList_.makeImmutable();
                    this.contexts_.makeImmutable();
                    return null;
                // The Builder is created here because its constructor is private.
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // Presence of a string is judged by non-emptiness. With the merge visitor, an
                    // empty string in other therefore never overwrites a value here, and a merge
                    // cannot reset a field to empty. Lists are combined by visitList.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ResourceDeliverQueryRequest other = (ResourceDeliverQueryRequest) arg1;
                    this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    this.osType_ = visitor.visitString(!this.osType_.isEmpty(), this.osType_, !other.osType_.isEmpty(), other.osType_);
                    this.osVersion_ = visitor.visitString(!this.osVersion_.isEmpty(), this.osVersion_, !other.osVersion_.isEmpty(), other.osVersion_);
                    this.timestamp_ = visitor.visitString(!this.timestamp_.isEmpty(), this.timestamp_, !other.timestamp_.isEmpty(), other.timestamp_);
                    this.resInfos_ = visitor.visitList(this.resInfos_, other.resInfos_);
                    this.extras_ = visitor.visitList(this.extras_, other.extras_);
                    this.infoList_ = visitor.visitList(this.infoList_, other.infoList_);
                    this.contexts_ = visitor.visitList(this.contexts_, other.contexts_);
                    // bitField0_ is OR-ed in only for a merge; any other visitor leaves it as it
                    // is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                        return this;
                    }
                    return this;
                // Reads fields into this mutable instance in place. The parsed values live here,
                // not in whatever the case finally returns.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensions = (ExtensionRegistryLite) arg1;
                    // The registry is only handed on to nested messages, but a null one is refused
                    // before any bytes are read.
                    if (extensions == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag packs a field number and a wire type as (field << 3) |
                            // type. All eight fields here are length-delimited (type 2), so field
                            // 1 reads as 1*8+2 = 10 and field 8 as 8*8+2 = 66. Changing a field
                            // number or type means changing these case labels.
                            int heavyTag = input.readTag();
                            switch (heavyTag) {
                                // readTag gives 0 only at the end of the input or of the current
                                // length limit. That is the normal way out of the loop.
                                case 0:
                                    done = true;
                                    break;
                                // A string field that appears more than once keeps the last value
                                // read. readStringRequireUtf8 rejects malformed UTF-8 by throwing
                                // InvalidProtocolBufferException.
                                case 10:
                                    this.sdkVersion_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.osType_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.osVersion_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.timestamp_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    // The list may still be the shared empty list or one frozen by
                                    // MAKE_IMMUTABLE, so it is copied before the first add. Later
                                    // entries in the same parse reuse that copy. Entries are
                                    // appended in wire order, so repeated occurrences accumulate
                                    // rather than replace.
                                    if (!this.resInfos_.isModifiable()) {
                                        this.resInfos_ = GeneratedMessageLite.mutableCopy(this.resInfos_);
                                    }
                                    this.resInfos_.add(input.readMessage(ResInfo.parser(), extensions));
                                    break;
                                case 50:
                                    if (!this.extras_.isModifiable()) {
                                        this.extras_ = GeneratedMessageLite.mutableCopy(this.extras_);
                                    }
                                    this.extras_.add(input.readMessage(ExtraInfo.parser(), extensions));
                                    break;
                                case 58:
                                    if (!this.infoList_.isModifiable()) {
                                        this.infoList_ = GeneratedMessageLite.mutableCopy(this.infoList_);
                                    }
                                    this.infoList_.add(input.readMessage(ActuatorReqInfo.parser(), extensions));
                                    break;
                                case 66:
                                    if (!this.contexts_.isModifiable()) {
                                        this.contexts_ = GeneratedMessageLite.mutableCopy(this.contexts_);
                                    }
                                    this.contexts_.add(input.readMessage(ContextInfo.parser(), extensions));
                                    break;
                                // parseUnknownField keeps fields it does not recognise so they can
                                // be written out again. A false result (an end-group tag) stops
                                // parsing this message.
                                default:
                                    if (!parseUnknownField(heavyTag, input)) {
                                        done = true;
                                        break;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    // Parsing finished: fall through and return the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked lazy creation. PARSER is volatile, so a thread that sees it
                    // non-null also sees a fully built parser. The lock ensures only one parser is
                    // ever assigned.
                    if (PARSER == null) {
                        synchronized (ResourceDeliverQueryRequest.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Initialization never depends on content, so the memoized value is always 1 and a
                // request to store a new one is ignored.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    // Any operation not listed here is refused rather than given a silent default.
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Returns the same instance on every call. It has all fields empty and is shared, so it
         * must not be changed.
         */
        public static ResourceDeliverQueryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through GET_PARSER, so the parser is created on first use and then shared.
         */
        public static Parser<ResourceDeliverQueryRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
        public static final class Builder extends GeneratedMessageLite.Builder<ResourceDeliverQueryRequest, Builder> implements ResourceDeliverQueryRequestOrBuilder {
            /**
             * Starts from the empty default instance. Outside code cannot construct it directly.
             */
            private Builder() {
                super(ResourceDeliverQueryRequest.DEFAULT_INSTANCE);
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getSdkVersion() {
                return ((ResourceDeliverQueryRequest) this.instance).getSdkVersion();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getSdkVersionBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getSdkVersionBytes();
            }

            /**
             * copyOnWrite must stay ahead of the write. Without it the change would land in an
             * instance that build() may already have handed out.
             */
            public final Builder setSdkVersion(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setSdkVersion(value);
                return this;
            }

            public final Builder clearSdkVersion() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearSdkVersion();
                return this;
            }

            public final Builder setSdkVersionBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setSdkVersionBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getOsType() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsType();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getOsTypeBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsTypeBytes();
            }

            public final Builder setOsType(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsType(value);
                return this;
            }

            public final Builder clearOsType() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearOsType();
                return this;
            }

            public final Builder setOsTypeBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsTypeBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getOsVersion() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsVersion();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getOsVersionBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getOsVersionBytes();
            }

            public final Builder setOsVersion(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsVersion(value);
                return this;
            }

            public final Builder clearOsVersion() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearOsVersion();
                return this;
            }

            public final Builder setOsVersionBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setOsVersionBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final String getTimestamp() {
                return ((ResourceDeliverQueryRequest) this.instance).getTimestamp();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ByteString getTimestampBytes() {
                return ((ResourceDeliverQueryRequest) this.instance).getTimestampBytes();
            }

            public final Builder setTimestamp(String value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setTimestamp(value);
                return this;
            }

            public final Builder clearTimestamp() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearTimestamp();
                return this;
            }

            public final Builder setTimestampBytes(ByteString value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setTimestampBytes(value);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ResInfo> getResInfosList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getResInfosList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getResInfosCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getResInfosCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ResInfo getResInfos(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getResInfos(index);
            }

            public final Builder setResInfos(int index, ResInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setResInfos(index, value);
                return this;
            }

            public final Builder setResInfos(int index, ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setResInfos(index, builderForValue);
                return this;
            }

            /**
             * Appends to the end. As with every mutator here, copyOnWrite comes first.
             */
            public final Builder addResInfos(ResInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(value);
                return this;
            }

            public final Builder addResInfos(int index, ResInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(index, value);
                return this;
            }

            public final Builder addResInfos(ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(builderForValue);
                return this;
            }

            public final Builder addResInfos(int index, ResInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addResInfos(index, builderForValue);
                return this;
            }

            public final Builder addAllResInfos(Iterable<? extends ResInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllResInfos(values);
                return this;
            }

            /**
             * Empties the list in the builder's copy only. Messages already built keep their
             * entries.
             */
            public final Builder clearResInfos() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearResInfos();
                return this;
            }

            public final Builder removeResInfos(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeResInfos(index);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ExtraInfo> getExtrasList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getExtrasList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getExtrasCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getExtrasCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ExtraInfo getExtras(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getExtras(index);
            }

            public final Builder setExtras(int index, ExtraInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setExtras(index, value);
                return this;
            }

            public final Builder setExtras(int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setExtras(index, builderForValue);
                return this;
            }

            public final Builder addExtras(ExtraInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(value);
                return this;
            }

            public final Builder addExtras(int index, ExtraInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(index, value);
                return this;
            }

            public final Builder addExtras(ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(builderForValue);
                return this;
            }

            public final Builder addExtras(int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addExtras(index, builderForValue);
                return this;
            }

            public final Builder addAllExtras(Iterable<? extends ExtraInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllExtras(values);
                return this;
            }

            public final Builder clearExtras() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearExtras();
                return this;
            }

            public final Builder removeExtras(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeExtras(index);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ActuatorReqInfo> getInfoListList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getInfoListList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getInfoListCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getInfoListCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ActuatorReqInfo getInfoList(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getInfoList(index);
            }

            public final Builder setInfoList(int index, ActuatorReqInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setInfoList(index, value);
                return this;
            }

            public final Builder setInfoList(int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setInfoList(index, builderForValue);
                return this;
            }

            public final Builder addInfoList(ActuatorReqInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(value);
                return this;
            }

            public final Builder addInfoList(int index, ActuatorReqInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(index, value);
                return this;
            }

            public final Builder addInfoList(ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(builderForValue);
                return this;
            }

            public final Builder addInfoList(int index, ActuatorReqInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addInfoList(index, builderForValue);
                return this;
            }

            public final Builder addAllInfoList(Iterable<? extends ActuatorReqInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllInfoList(values);
                return this;
            }

            public final Builder clearInfoList() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearInfoList();
                return this;
            }

            public final Builder removeInfoList(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeInfoList(index);
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final List<ContextInfo> getContextsList() {
                return Collections.unmodifiableList(((ResourceDeliverQueryRequest) this.instance).getContextsList());
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final int getContextsCount() {
                return ((ResourceDeliverQueryRequest) this.instance).getContextsCount();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.ResourceDeliverQuery.ResourceDeliverQueryRequestOrBuilder
            public final ContextInfo getContexts(int index) {
                return ((ResourceDeliverQueryRequest) this.instance).getContexts(index);
            }

            public final Builder setContexts(int index, ContextInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setContexts(index, value);
                return this;
            }

            public final Builder setContexts(int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).setContexts(index, builderForValue);
                return this;
            }

            public final Builder addContexts(ContextInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(value);
                return this;
            }

            public final Builder addContexts(int index, ContextInfo value) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(index, value);
                return this;
            }

            public final Builder addContexts(ContextInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(builderForValue);
                return this;
            }

            public final Builder addContexts(int index, ContextInfo.Builder builderForValue) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addContexts(index, builderForValue);
                return this;
            }

            public final Builder addAllContexts(Iterable<? extends ContextInfo> values) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).addAllContexts(values);
                return this;
            }

            public final Builder clearContexts() {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).clearContexts();
                return this;
            }

            public final Builder removeContexts(int index) {
                copyOnWrite();
                ((ResourceDeliverQueryRequest) this.instance).removeContexts(index);
                return this;
            }
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = "框架", BundleName = "iot-middleware-dynamicrelease")
    public interface ResourceDeliverQueryRequestOrBuilder extends MessageLiteOrBuilder {
        ContextInfo getContexts(int i);

        int getContextsCount();

        List<ContextInfo> getContextsList();

        ExtraInfo getExtras(int i);

        int getExtrasCount();

        List<ExtraInfo> getExtrasList();

        ActuatorReqInfo getInfoList(int i);

        int getInfoListCount();

        List<ActuatorReqInfo> getInfoListList();

        String getOsType();

        /**
         * The ByteString getters return the UTF-8 bytes of the same value as the matching String
         * getter.
         */
        ByteString getOsTypeBytes();

        String getOsVersion();

        ByteString getOsVersionBytes();

        ResInfo getResInfos(int i);

        int getResInfosCount();

        List<ResInfo> getResInfosList();

        String getSdkVersion();

        ByteString getSdkVersionBytes();

        String getTimestamp();

        ByteString getTimestampBytes();
    }
}
