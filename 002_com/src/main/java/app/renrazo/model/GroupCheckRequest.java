package app.renrazo.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public final class GroupCheckRequest extends GeneratedMessageLite<GroupCheckRequest, GroupCheckRequest.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared, immutable empty message built in the static block. Every builder starts from it.
     */
    public static final GroupCheckRequest DEFAULT_INSTANCE;
    public static Builder newRequestBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Each map starts as the shared empty map field and is replaced by a mutable copy on the first
     * write through its getter.
     */
    public MapFieldLite<String, Integer> scores_;

    //額外參數
    public MapFieldLite<String, String> extras_;

    //標籤参数
    public MapFieldLite<String, String> labels_;

    //詳細參數
    public MapFieldLite<String, String> options_;

    //請求頭
    public MapFieldLite<String, String> headers_;

    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
    public static final class Builder extends GeneratedMessageLite.Builder<GroupCheckRequest, Builder> implements MessageLiteOrBuilder {

        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder putAllScores(Map<String, Integer> values) {
            // copyOnWrite must come before every write, so that the builder's own instance is
            // changed and the shared default or an already built message is not. Keys that are
            // already present take the new values.
            copyOnWrite();
            ((GroupCheckRequest) instance).getScores().putAll(values);
            return this;
        }

        public Builder putAllExtras(Map<String, String> values) {
            copyOnWrite();
            ((GroupCheckRequest) instance).getExtras().putAll(values);
            return this;
        }

        public Builder putAllHeaders(Map<String, String> values) {
            copyOnWrite();
            ((GroupCheckRequest) instance).getHeaders().putAll(values);
            return this;
        }

        public Builder putAllOptions(Map<String, String> values) {
            copyOnWrite();
            ((GroupCheckRequest) instance).getOptions().putAll(values);
            return this;
        }


        public Builder putAllLabels(Map<String, String> values) {
            copyOnWrite();
            ((GroupCheckRequest) instance).getLabels().putAll(values);
            return this;
        }

        public Builder setEnabled(boolean value) {
            copyOnWrite();
            return this;
        }

        // Only null-checks the value; nothing is stored
        public Builder setAppId(String value) {
            copyOnWrite();
            value.getClass();
            return this;
        }

        /**
         * As with setAppId, a null value throws NullPointerException through getClass(), and the
         * value is otherwise dropped.
         */
        public Builder setBizId(String value) {
            copyOnWrite();
            value.getClass();
            return this;
        }

        public Builder setDeviceId(String value) {
            copyOnWrite();
            value.getClass();
            return this;
        }

        public Builder setSessionId(String value) {
            copyOnWrite();
            value.getClass();
            return this;
        }

        public Builder setTraceId(String value) {
            copyOnWrite();
            value.getClass();
            return this;
        }

        public Builder setUserId(String value) {
            copyOnWrite();
            value.getClass();
            return this;
        }

        public Builder setToken(String value) {
            copyOnWrite();
            value.getClass();
            return this;
        }

        public Builder setVerbose(boolean value) {
            copyOnWrite();
            return this;
        }


    }

    public final MapFieldLite<String, String> getHeaders() {
        // isMutable is false for the shared empty field and after makeImmutable, so the first
        // write swaps in a copy.
        if (!headers_.isMutable()) {
            headers_ = this.headers_.mutableCopy();
        }
        return headers_;
    }


    public final MapFieldLite<String, String> getOptions() {
        if (!options_.isMutable()) {
            options_ = this.options_.mutableCopy();
        }
        return options_;
    }


    public final MapFieldLite<String, String> getLabels() {
        if (!labels_.isMutable()) {
            labels_ = this.labels_.mutableCopy();
        }
        return labels_;
    }

    public final MapFieldLite<String, Integer> getScores() {
        if (!scores_.isMutable()) {
            scores_ = this.scores_.mutableCopy();
        }
        return scores_;
    }

    public final MapFieldLite<String, String> getExtras() {
        if (!extras_.isMutable()) {
            extras_ = this.extras_.mutableCopy();
        }
        return extras_;
    }

    static {
        // This must run before any builder is created. makeImmutable freezes the default so that
        // getters copy it rather than change it.
        DEFAULT_INSTANCE = new GroupCheckRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public GroupCheckRequest() {
        scores_ = MapFieldLite.emptyMapField();
        extras_ = MapFieldLite.emptyMapField();
        labels_ = MapFieldLite.emptyMapField();
        options_ = MapFieldLite.emptyMapField();
        headers_ = MapFieldLite.emptyMapField();
    }

}
