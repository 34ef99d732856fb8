/*
 * Protocol buffer lite message for the group check request, whose only fields are five
 * string-keyed maps, one with int values and four with string values, filled through the Builder's
 * putAll calls. Each map starts as a shared empty field, and its getter swaps in a mutable copy on
 * first write, so a builder changes only its own instance. The protobuf runtime drives parsing,
 * merging, freezing and parser creation through dynamicMethod. writeTo and getSerializedSize walk
 * the maps in the same order, fields 1 to 5, then the unknown fields.
 */
package app.renrazo.model;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
public final class GroupCheckRequest extends GeneratedMessageLite<GroupCheckRequest, GroupCheckRequest.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared, immutable empty message built in the static block. Every builder starts from it.
     */
    public static final GroupCheckRequest DEFAULT_INSTANCE;
    /**
     * createBuilder reaches dynamicMethod with NEW_BUILDER, which returns this class's Builder, so
     * the cast holds.
     */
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

    /**
     * The Builder declares no fields of its own. Every change goes to the inherited instance, and
     * each setter calls copyOnWrite before touching it.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product",Product = "业务组件")
    public static final class Builder extends GeneratedMessageLite.Builder<GroupCheckRequest, Builder> implements MessageLiteOrBuilder {

        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * An empty values map still leaves scores as a mutable copy, because getScores runs before
         * putAll.
         */
        public Builder putAllScores(Map<String, Integer> values) {
            // copyOnWrite must come before every write, so that the builder's own instance is
            // changed and the shared default or an already built message is not. Keys that are
            // already present take the new values.
            copyOnWrite();
            ((GroupCheckRequest) instance).getScores().putAll(values);
            return this;
        }

        /**
         * Extras go on the wire as field 2, after every scores entry.
         */
        public Builder putAllExtras(Map<String, String> values) {
            copyOnWrite();
            ((GroupCheckRequest) instance).getExtras().putAll(values);
            return this;
        }

        /**
         * Headers are field 5, the last map written by writeTo and counted by getSerializedSize.
         */
        public Builder putAllHeaders(Map<String, String> values) {
            copyOnWrite();
            ((GroupCheckRequest) instance).getHeaders().putAll(values);
            return this;
        }

        /**
         * Options are field 4 and share the string entry type with extras, labels and headers.
         */
        public Builder putAllOptions(Map<String, String> values) {
            copyOnWrite();
            ((GroupCheckRequest) instance).getOptions().putAll(values);
            return this;
        }


        /**
         * Labels are field 3 and are parsed from tag 26.
         */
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
            // The copy replaces the field, so the frozen map it came from stays as it was for any
            // other message that shares it.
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

    /**
     * This is the only getter with Integer values. Parsing through SCORES_ENTRY also writes
     * through it.
     */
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

    /**
     * The parser is created lazily on the first GET_PARSER. The field is volatile so that the
     * double-checked lock in dynamicMethod publishes a fully built parser.
     */
    private static volatile Parser<GroupCheckRequest> PARSER;

    // The five maps are fields 1 to 5 in declaration order: scores, extras, labels, options,
    // headers. Each entry goes out as a nested key/value message.
    private static final MapEntryLite<String, Integer> SCORES_ENTRY =
            MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT32, 0);
    /**
     * One entry type serves all four string maps. The field number is supplied at each serialize
     * or size call, and parsing picks the target map by tag.
     */
    private static final MapEntryLite<String, String> STRING_ENTRY =
            MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

    /**
     * The runtime calls this for each lifecycle step. For VISIT the two arguments carry the
     * visitor and the other message, and for MERGE_FROM_STREAM they carry the input stream and the
     * extension registry.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object firstArg, Object secondArg) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new GroupCheckRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // DEFAULT_INSTANCE is frozen through this case from the static block. After that, any
            // write through a getter copies the map first.
            case MAKE_IMMUTABLE:
                scores_.makeImmutable();
                extras_.makeImmutable();
                labels_.makeImmutable();
                options_.makeImmutable();
                headers_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            // For each field the visitor returns the map to keep, so the fields are reassigned
            // rather than edited in place.
            case VISIT: {
                Visitor visitor = (Visitor) firstArg;
                GroupCheckRequest other = (GroupCheckRequest) secondArg;
                scores_ = visitor.visitMap(scores_, other.scores_);
                extras_ = visitor.visitMap(extras_, other.extras_);
                labels_ = visitor.visitMap(labels_, other.labels_);
                options_ = visitor.visitMap(options_, other.options_);
                headers_ = visitor.visitMap(headers_, other.headers_);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) firstArg;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) secondArg;
                try {
                    boolean done = false;
                    // Tags are read until the input ends, which gives tag 0, or until
                    // parseUnknownField returns false. Each map entry arrives as one
                    // length-delimited record.
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // A tag is the field number shifted left by three, plus wire type 2.
                            // So 10 is (1 << 3) | 2 for scores, and 42 is (5 << 3) | 2 for
                            // headers.
                            case 10:
                                SCORES_ENTRY.parseInto(getScores(), input, registry);
                                break;
                            case 18:
                                STRING_ENTRY.parseInto(getExtras(), input, registry);
                                break;
                            case 26:
                                STRING_ENTRY.parseInto(getLabels(), input, registry);
                                break;
                            case 34:
                                STRING_ENTRY.parseInto(getOptions(), input, registry);
                                break;
                            case 42:
                                STRING_ENTRY.parseInto(getHeaders(), input, registry);
                                break;
                            // Tags for any other field are kept as unknown fields, and writeTo
                            // writes them back.
                            default:
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A parse failure surfaces as a RuntimeException that wraps the
                    // InvalidProtocolBufferException, with this partly filled message attached.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain IO errors are first turned into an InvalidProtocolBufferException with
                    // the same message, so both failure kinds reach the caller with the same cause
                    // type.
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
                return DEFAULT_INSTANCE;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Once PARSER is set, the unsynchronised read skips the lock. The second check
                // inside the lock stops two threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (GroupCheckRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            // The message is always reported as initialized, because its only fields are maps and
            // none of them is required.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Every field written here must also be counted in getSerializedSize, or the size reported
        // before writing will not match the bytes written.
        for (Map.Entry<String, Integer> entry : scores_.entrySet()) {
            SCORES_ENTRY.serializeTo(output, 1, entry.getKey(), entry.getValue());
        }
        writeStringMap(output, 2, extras_);
        writeStringMap(output, 3, labels_);
        writeStringMap(output, 4, options_);
        writeStringMap(output, 5, headers_);
        unknownFields.writeTo(output);
    }

    /**
     * Each entry is written as its own record under the given field number. An empty map writes
     * nothing and costs no bytes.
     */
    private static void writeStringMap(CodedOutputStream output, int field, Map<String, String> map) throws IOException {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            STRING_ENTRY.serializeTo(output, field, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final int getSerializedSize() {
        // The size is cached on the instance after the first call, and -1 means it has not been
        // computed yet.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (Map.Entry<String, Integer> entry : scores_.entrySet()) {
            size += SCORES_ENTRY.computeMessageSize(1, entry.getKey(), entry.getValue());
        }
        // Example: one extras entry with key "a" and value "b" costs 8 bytes. That is tag 18 (1
        // byte), length 6 (1 byte), then the entry: key tag, length and 'a', followed by value
        // tag, length and 'b', 6 bytes.
        size += stringMapSize(2, extras_) + stringMapSize(3, labels_) + stringMapSize(4, options_)
                + stringMapSize(5, headers_) + unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * This sums the same entries that writeStringMap writes, under the same field number, so the
     * two stay in step.
     */
    private static int stringMapSize(int field, Map<String, String> map) {
        int size = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            size += STRING_ENTRY.computeMessageSize(field, entry.getKey(), entry.getValue());
        }
        return size;
    }

    static {
        // This must run before any builder is created. makeImmutable freezes the default so that
        // getters copy it rather than change it.
        DEFAULT_INSTANCE = new GroupCheckRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * NEW_MUTABLE_INSTANCE and the static block both create messages through this constructor, so
     * every instance begins with all five maps frozen and empty.
     */
    public GroupCheckRequest() {
        scores_ = MapFieldLite.emptyMapField();
        extras_ = MapFieldLite.emptyMapField();
        labels_ = MapFieldLite.emptyMapField();
        options_ = MapFieldLite.emptyMapField();
        headers_ = MapFieldLite.emptyMapField();
    }

}
