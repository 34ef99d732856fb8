package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
public final class ResourceDeliverQuery {

    /**
     * Wire-schema response message; instances are immutable, so every change goes through Builder
     * and each build yields a new value.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public static final class ResourceDeliverQueryResponse extends GeneratedMessageLite<ResourceDeliverQueryResponse, ResourceDeliverQueryResponse.Builder> implements ResourceDeliverQueryResponseOrBuilder {
        /**
         * Shared empty message that every Builder starts from. It must never be mutated, because
         * all users of the default would see the change.
         */
        private static final ResourceDeliverQueryResponse DEFAULT_INSTANCE = new ResourceDeliverQueryResponse();

        // Builder for the response message: code, message, trace id, timestamp, deliver infos and contexts.
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
        public static final class Builder extends GeneratedMessageLite.Builder<ResourceDeliverQueryResponse, Builder> implements ResourceDeliverQueryResponseOrBuilder {
            private Builder() {
                // The base builder works on its own mutable instance created from the default, so
                // edits never touch DEFAULT_INSTANCE.
                super(DEFAULT_INSTANCE);
            }

            /**
             * Reads come straight from the instance being built and need no copy, since they
             * change nothing.
             */
            @Override
            public final int getCode() {
                return ((ResourceDeliverQueryResponse) this.instance).getCode();
            }

            public final Builder setCode(int i) {
                // copyOnWrite must run before any mutation: it copies the instance if it is shared
                // with an already built message, so that message stays unchanged. Every setter,
                // adder, remover and clearer below follows this order; a new mutator that skips it
                // could alter messages already handed out.
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setCode(i);
                return this;
            }

            public final Builder clearCode() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearCode();
                return this;
            }

            @Override
            public final String getMsg() {
                return ((ResourceDeliverQueryResponse) this.instance).getMsg();
            }

            @Override
            public final ByteString getMsgBytes() {
                return ((ResourceDeliverQueryResponse) this.instance).getMsgBytes();
            }

            /**
             * Sets the string form of the field; setMsgBytes sets the same field from raw bytes,
             * and the most recent call wins.
             */
            public final Builder setMsg(String str) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setMsg(str);
                return this;
            }

            public final Builder clearMsg() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearMsg();
                return this;
            }

            public final Builder setMsgBytes(ByteString byteString) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setMsgBytes(byteString);
                return this;
            }

            @Override
            public final String getTraceId() {
                return ((ResourceDeliverQueryResponse) this.instance).getTraceId();
            }

            @Override
            public final ByteString getTraceIdBytes() {
                return ((ResourceDeliverQueryResponse) this.instance).getTraceIdBytes();
            }

            public final Builder setTraceId(String str) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTraceId(str);
                return this;
            }

            public final Builder clearTraceId() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearTraceId();
                return this;
            }

            public final Builder setTraceIdBytes(ByteString byteString) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTraceIdBytes(byteString);
                return this;
            }

            @Override
            public final String getTimestamp() {
                return ((ResourceDeliverQueryResponse) this.instance).getTimestamp();
            }

            @Override
            public final ByteString getTimestampBytes() {
                return ((ResourceDeliverQueryResponse) this.instance).getTimestampBytes();
            }

            public final Builder setTimestamp(String str) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTimestamp(str);
                return this;
            }

            public final Builder clearTimestamp() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearTimestamp();
                return this;
            }

            public final Builder setTimestampBytes(ByteString byteString) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setTimestampBytes(byteString);
                return this;
            }

            @Override
            public final List<ResDeliveRpcInfo> getDeliverInfoList() {
                // The view is wrapped read-only so callers cannot add to the list directly and
                // bypass copyOnWrite. It reads through to the current instance, so it can show
                // later builder changes.
                return Collections.unmodifiableList(((ResourceDeliverQueryResponse) this.instance).getDeliverInfoList());
            }

            @Override
            public final int getDeliverInfoCount() {
                return ((ResourceDeliverQueryResponse) this.instance).getDeliverInfoCount();
            }

            @Override
            public final ResDeliveRpcInfo getDeliverInfo(int i) {
                return ((ResourceDeliverQueryResponse) this.instance).getDeliverInfo(i);
            }

            /**
             * Replaces an existing entry; the index must be within 0 to count minus 1, as with
             * List.set.
             */
            public final Builder setDeliverInfo(int i, ResDeliveRpcInfo resDeliveRpcInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setDeliverInfo(i, resDeliveRpcInfo);
                return this;
            }

            /**
             * Takes a snapshot of the builder, as in addDeliverInfo with a builder; the index must
             * point to an existing entry.
             */
            public final Builder setDeliverInfo(int i, ResDeliveRpcInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setDeliverInfo(i, builder);
                return this;
            }

            public final Builder addDeliverInfo(ResDeliveRpcInfo resDeliveRpcInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(resDeliveRpcInfo);
                return this;
            }

            /**
             * Inserts at the index and shifts later entries up; an index equal to the count
             * appends.
             */
            public final Builder addDeliverInfo(int i, ResDeliveRpcInfo resDeliveRpcInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(i, resDeliveRpcInfo);
                return this;
            }

            /**
             * The builder is built at call time; later edits to that builder do not reach the
             * entry already stored here.
             */
            public final Builder addDeliverInfo(ResDeliveRpcInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(builder);
                return this;
            }

            public final Builder addDeliverInfo(int i, ResDeliveRpcInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addDeliverInfo(i, builder);
                return this;
            }

            /**
             * Appends every element in iteration order after the current entries; an empty
             * iterable leaves the list unchanged.
             */
            public final Builder addAllDeliverInfo(Iterable<? extends ResDeliveRpcInfo> iterable) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addAllDeliverInfo(iterable);
                return this;
            }

            public final Builder clearDeliverInfo() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearDeliverInfo();
                return this;
            }

            /**
             * Later entries move down by one, so indexes held from before the call may point to a
             * different entry afterwards.
             */
            public final Builder removeDeliverInfo(int i) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).removeDeliverInfo(i);
                return this;
            }

            @Override
            public final List<ContextInfo> getContextsList() {
                // Read-only for the same reason as getDeliverInfoList: list edits must go through
                // the builder methods.
                return Collections.unmodifiableList(((ResourceDeliverQueryResponse) this.instance).getContextsList());
            }

            @Override
            public final int getContextsCount() {
                return ((ResourceDeliverQueryResponse) this.instance).getContextsCount();
            }

            @Override
            public final ContextInfo getContexts(int i) {
                return ((ResourceDeliverQueryResponse) this.instance).getContexts(i);
            }

            public final Builder setContexts(int i, ContextInfo contextInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setContexts(i, contextInfo);
                return this;
            }

            public final Builder setContexts(int i, ContextInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).setContexts(i, builder);
                return this;
            }

            public final Builder addContexts(ContextInfo contextInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(contextInfo);
                return this;
            }

            public final Builder addContexts(int i, ContextInfo contextInfo) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(i, contextInfo);
                return this;
            }

            public final Builder addContexts(ContextInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(builder);
                return this;
            }

            public final Builder addContexts(int i, ContextInfo.Builder builder) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addContexts(i, builder);
                return this;
            }

            public final Builder addAllContexts(Iterable<? extends ContextInfo> iterable) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).addAllContexts(iterable);
                return this;
            }

            public final Builder clearContexts() {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).clearContexts();
                return this;
            }

            public final Builder removeContexts(int i) {
                copyOnWrite();
                ((ResourceDeliverQueryResponse) this.instance).removeContexts(i);
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read either one without
     * building first.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "\u6846\u67b6")
    public interface ResourceDeliverQueryResponseOrBuilder extends MessageLiteOrBuilder {
        int getCode();

        ContextInfo getContexts(int i);

        int getContextsCount();

        List<ContextInfo> getContextsList();

        ResDeliveRpcInfo getDeliverInfo(int i);

        int getDeliverInfoCount();

        List<ResDeliveRpcInfo> getDeliverInfoList();

        String getMsg();

        ByteString getMsgBytes();

        String getTimestamp();

        ByteString getTimestampBytes();

        String getTraceId();

        ByteString getTraceIdBytes();
    }
}
