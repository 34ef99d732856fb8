package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Response message with nine fields: a success flag, a return code and message with sub variants,
 * and the url, appId, subUrl and data strings. Strings start empty and success starts false. A
 * field at its default is never written, and the setters never store null.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse extends GeneratedMessageLite<PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse, Builder> implements PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder {
    /**
     * Field numbers must match both the tags read in MERGE_FROM_STREAM and the numbers passed in
     * writeTo. For example, APPID_FIELD_NUMBER 7 pairs with tag 58 = 7 << 3 | 2.
     */
    public static final int APPID_FIELD_NUMBER = 7;
    private static final PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse DEFAULT_INSTANCE;
    public static final int DATA_FIELD_NUMBER = 9;
    /**
     * Created lazily in the GET_PARSER case and then reused.
     */
    private static volatile Parser<PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse> PARSER = null;
    public static final int RETCODESUB_FIELD_NUMBER = 4;
    public static final int RETCODE_FIELD_NUMBER = 2;
    public static final int RETMESSAGESUB_FIELD_NUMBER = 5;
    public static final int RETMESSAGE_FIELD_NUMBER = 3;
    public static final int SUBURL_FIELD_NUMBER = 8;
    public static final int SUCCESS_FIELD_NUMBER = 1;
    public static final int URL_FIELD_NUMBER = 6;
    private String appId_ = "";
    private String data_ = "";
    private String retCodeSub_ = "";
    private String retCode_ = "";
    private String retMessageSub_ = "";
    private String retMessage_ = "";
    private boolean success_;
    private String subUrl_ = "";
    private String url_ = "";

    /**
     * Mutable builder. Every setter and clear calls copyOnWrite first, so the instance it edits is
     * not shared with the default instance or with a message that was already built. Getters read
     * the current instance directly without copying.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class Builder extends GeneratedMessageLite.Builder<PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse, Builder> implements PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder {
        /**
         * Starts from the shared default instance. The first change makes a private copy.
         */
        private Builder() {
            super(PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse.DEFAULT_INSTANCE);
        }

        public final Builder clearAppId() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearAppId();
            return this;
        }

        public final Builder clearData() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearData();
            return this;
        }

        public final Builder clearRetCode() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearRetCode();
            return this;
        }

        public final Builder clearRetCodeSub() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearRetCodeSub();
            return this;
        }

        public final Builder clearRetMessage() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearRetMessage();
            return this;
        }

        public final Builder clearRetMessageSub() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearRetMessageSub();
            return this;
        }

        public final Builder clearSubUrl() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearSubUrl();
            return this;
        }

        public final Builder clearSuccess() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearSuccess();
            return this;
        }

        public final Builder clearUrl() {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).clearUrl();
            return this;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getAppId() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getAppId();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getAppIdBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getAppIdBytes();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getData() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getData();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getDataBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getDataBytes();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getRetCode() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetCode();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetCodeBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetCodeBytes();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getRetCodeSub() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetCodeSub();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetCodeSubBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetCodeSubBytes();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getRetMessage() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetMessage();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetMessageBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetMessageBytes();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getRetMessageSub() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetMessageSub();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetMessageSubBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getRetMessageSubBytes();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getSubUrl() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getSubUrl();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getSubUrlBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getSubUrlBytes();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final boolean getSuccess() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getSuccess();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final String getUrl() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getUrl();
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getUrlBytes() {
            return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).getUrlBytes();
        }

        public final Builder setAppId(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setAppId(str);
            return this;
        }

        public final Builder setAppIdBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setAppIdBytes(byteString);
            return this;
        }

        public final Builder setData(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setData(str);
            return this;
        }

        public final Builder setDataBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setDataBytes(byteString);
            return this;
        }

        public final Builder setRetCode(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetCode(str);
            return this;
        }

        public final Builder setRetCodeBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetCodeBytes(byteString);
            return this;
        }

        public final Builder setRetCodeSub(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetCodeSub(str);
            return this;
        }

        public final Builder setRetCodeSubBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetCodeSubBytes(byteString);
            return this;
        }

        public final Builder setRetMessage(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetMessage(str);
            return this;
        }

        public final Builder setRetMessageBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetMessageBytes(byteString);
            return this;
        }

        public final Builder setRetMessageSub(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetMessageSub(str);
            return this;
        }

        public final Builder setRetMessageSubBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setRetMessageSubBytes(byteString);
            return this;
        }

        public final Builder setSubUrl(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setSubUrl(str);
            return this;
        }

        public final Builder setSubUrlBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setSubUrlBytes(byteString);
            return this;
        }

        public final Builder setSuccess(boolean value) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setSuccess(value);
            return this;
        }

        public final Builder setUrl(String str) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setUrl(str);
            return this;
        }

        public final Builder setUrlBytes(ByteString byteString) {
            copyOnWrite();
            ((PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) this.instance).setUrlBytes(byteString);
            return this;
        }
    }

    static {
        // Built once when the class loads. DEFAULT_INSTANCE must be assigned here, because the
        // Builder constructor, the parsers and every clear method read it.
        PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse instance = new PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse();
        DEFAULT_INSTANCE = instance;
        instance.makeImmutable();
    }

    /**
     * Private, so instances come only from the Builder, the parsers and the NEW_MUTABLE_INSTANCE
     * case.
     */
    private PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse() {
    }

    /**
     * Resets the field to the default instance's value, which is the initial empty string. The
     * same holds for every string clear below.
     */
    private void clearAppId() {
        this.appId_ = getDefaultInstance().getAppId();
    }

    private void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    private void clearRetCode() {
        this.retCode_ = getDefaultInstance().getRetCode();
    }

    private void clearRetCodeSub() {
        this.retCodeSub_ = getDefaultInstance().getRetCodeSub();
    }

    private void clearRetMessage() {
        this.retMessage_ = getDefaultInstance().getRetMessage();
    }

    private void clearRetMessageSub() {
        this.retMessageSub_ = getDefaultInstance().getRetMessageSub();
    }

    private void clearSubUrl() {
        this.subUrl_ = getDefaultInstance().getSubUrl();
    }

    /**
     * false is the default for the boolean and matches the initial value of success_.
     */
    private void clearSuccess() {
        this.success_ = false;
    }

    private void clearUrl() {
        this.url_ = getDefaultInstance().getUrl();
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The builder starts with the field values of the given message.
     */
    public static Builder newBuilder(PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse response) {
        return DEFAULT_INSTANCE.createBuilder(response);
    }

    /**
     * Reads a varint length first and then only that many bytes, so several messages can follow
     * one another in one stream.
     */
    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    /**
     * Malformed input throws InvalidProtocolBufferException. Fields missing from the input keep
     * their defaults.
     */
    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
    }

    public static Parser<PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * A null argument throws NullPointerException and leaves the field unchanged. Every string
     * setter below follows this rule.
     */
    private void setAppId(String str) {
        if (str != null) {
            this.appId_ = str;
            return;
        }
        throw null;
    }

    /**
     * The bytes must be valid UTF-8. checkByteStringIsUtf8 throws before anything is stored, so
     * invalid input leaves the old value in place. This matches the strict check used while
     * parsing.
     */
    private void setAppIdBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.appId_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setData(String str) {
        if (str != null) {
            this.data_ = str;
            return;
        }
        throw null;
    }

    private void setDataBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.data_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setRetCode(String str) {
        if (str != null) {
            this.retCode_ = str;
            return;
        }
        throw null;
    }

    private void setRetCodeBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.retCode_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setRetCodeSub(String str) {
        if (str != null) {
            this.retCodeSub_ = str;
            return;
        }
        throw null;
    }

    private void setRetCodeSubBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.retCodeSub_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setRetMessage(String str) {
        if (str != null) {
            this.retMessage_ = str;
            return;
        }
        throw null;
    }

    private void setRetMessageBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.retMessage_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setRetMessageSub(String str) {
        if (str != null) {
            this.retMessageSub_ = str;
            return;
        }
        throw null;
    }

    private void setRetMessageSubBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.retMessageSub_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setSubUrl(String str) {
        if (str != null) {
            this.subUrl_ = str;
            return;
        }
        throw null;
    }

    private void setSubUrlBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.subUrl_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    /**
     * A primitive cannot be null, so no check is needed.
     */
    private void setSuccess(boolean value) {
        this.success_ = value;
    }

    private void setUrl(String str) {
        if (str != null) {
            this.url_ = str;
            return;
        }
        throw null;
    }

    private void setUrlBytes(ByteString byteString) {
        if (byteString != null) {
            GeneratedMessageLite.checkByteStringIsUtf8(byteString);
            this.url_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            // A fresh instance holding all defaults, used as the target when a builder copies
            // before its first change.
            case NEW_MUTABLE_INSTANCE:
                return new PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse();
            case IS_INITIALIZED:
                // Any non-null result marks the message as initialized. No field here is required,
                // so this check cannot fail.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // The message holds only a boolean and strings, so there is no nested list or map
                // to freeze.
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse other = (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse) obj2;
                // Each visit call takes a presence flag next to each value. The boolean serves as
                // its own flag, and a string counts as present only when it is non-empty. So false
                // and empty strings in either message are treated as unset, the same rule that
                // writeTo uses.
                this.success_ = visitor.visitBoolean(this.success_, this.success_, other.success_, other.success_);
                this.retCode_ = visitor.visitString(!this.retCode_.isEmpty(), this.retCode_, !other.retCode_.isEmpty(), other.retCode_);
                this.retMessage_ = visitor.visitString(!this.retMessage_.isEmpty(), this.retMessage_, !other.retMessage_.isEmpty(), other.retMessage_);
                this.retCodeSub_ = visitor.visitString(!this.retCodeSub_.isEmpty(), this.retCodeSub_, !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                this.retMessageSub_ = visitor.visitString(!this.retMessageSub_.isEmpty(), this.retMessageSub_, !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                this.appId_ = visitor.visitString(!this.appId_.isEmpty(), this.appId_, !other.appId_.isEmpty(), other.appId_);
                this.subUrl_ = visitor.visitString(!this.subUrl_.isEmpty(), this.subUrl_, !other.subUrl_.isEmpty(), other.subUrl_);
                this.data_ = visitor.visitString(!this.data_.isEmpty(), this.data_, !other.data_.isEmpty(), other.data_);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                if (extensionRegistryLite != null) {
                    // Reads fields until the end of input or a tag that cannot be skipped.
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, which ends the loop. Any
                            // other value packs the field number and the wire type as (field << 3)
                            // | type.
                            int readTag = codedInputStream.readTag();
                            if (readTag != 0) {
                                // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. The
                                // string fields use wire type 2 (length-delimited), so field 2
                                // gives 2 << 3 | 2 = 18 and field 9 gives 9 << 3 | 2 = 74. If a
                                // *_FIELD_NUMBER constant changes, these tags must change with it
                                // or the field will no longer be read.
                                if (readTag == 8) {
                                    // When a field appears more than once in the input, each read
                                    // overwrites the last, so the final occurrence wins.
                                    this.success_ = codedInputStream.readBool();
                                } else if (readTag == 18) {
                                    // readStringRequireUtf8 rejects invalid UTF-8 with
                                    // InvalidProtocolBufferException rather than replacing bad
                                    // bytes. The same rule holds for every string field below.
                                    this.retCode_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 26) {
                                    this.retMessage_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 34) {
                                    this.retCodeSub_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 42) {
                                    this.retMessageSub_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 50) {
                                    this.url_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 58) {
                                    this.appId_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 66) {
                                    this.subUrl_ = codedInputStream.readStringRequireUtf8();
                                } else if (readTag == 74) {
                                    this.data_ = codedInputStream.readStringRequireUtf8();
                                } else if (!parseUnknownField(readTag, codedInputStream)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse failures
                            // leave as a RuntimeException. The wrapped cause carries this partly
                            // filled message through setUnfinishedMessage.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are first turned into
                            // InvalidProtocolBufferException, so the wrapped cause always has the
                            // same type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Leaving the switch here falls through to the final return of
                    // DEFAULT_INSTANCE. The parsed values are already stored in this instance.
                    break;
                } else {
                    // A null registry throws NullPointerException before any byte is read.
                    throw null;
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking. PARSER is volatile, so a parser created inside the lock
                // is fully visible to threads that read it without the lock. One parser is shared
                // by all callers.
                if (PARSER == null) {
                    synchronized (PandoraLightAppInitializeModel$PandoraLightAppInitializeResponse.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                // 1 reports the message as already known to be initialized. No field can change
                // that, so SET_MEMOIZED_IS_INITIALIZED has nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getAppId() {
        return this.appId_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getAppIdBytes() {
        // A new ByteString is encoded from the string on every call. Nothing is cached, so
        // repeated calls repeat the encoding.
        return ByteString.copyFromUtf8(this.appId_);
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getData() {
        return this.data_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getDataBytes() {
        return ByteString.copyFromUtf8(this.data_);
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getRetCode() {
        return this.retCode_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getRetCodeBytes() {
        return ByteString.copyFromUtf8(this.retCode_);
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getRetCodeSub() {
        return this.retCodeSub_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getRetCodeSubBytes() {
        return ByteString.copyFromUtf8(this.retCodeSub_);
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getRetMessage() {
        return this.retMessage_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getRetMessageBytes() {
        return ByteString.copyFromUtf8(this.retMessage_);
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getRetMessageSub() {
        return this.retMessageSub_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getRetMessageSubBytes() {
        return ByteString.copyFromUtf8(this.retMessageSub_);
    }

    @Override
    public final int getSerializedSize() {
        // -1 means the size has not been computed yet. Once cached, the value is returned without
        // looking at the fields again. It is only valid while the fields stay as they were at the
        // first call.
        int memoizedSize = this.memoizedSerializedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        boolean success = this.success_;
        // A false boolean is not written and adds no bytes. Example: success = true costs 2 bytes,
        // one tag byte and one value byte. A retCode of "OK" then adds computeStringSize(2, "OK")
        // = 1 tag + 1 length + 2 data = 4 bytes, for a total of 6.
        int size = success ? CodedOutputStream.computeBoolSize(1, success) + 0 : 0;
        if (!this.retCode_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(2, getRetCode());
        }
        if (!this.retMessage_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(3, getRetMessage());
        }
        if (!this.retCodeSub_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getRetCodeSub());
        }
        if (!this.retMessageSub_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getRetMessageSub());
        }
        if (!this.url_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getUrl());
        }
        if (!this.appId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(7, getAppId());
        }
        if (!this.subUrl_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(8, getSubUrl());
        }
        if (!this.data_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(9, getData());
        }
        // Unknown fields kept from parsing are counted as well, so this size matches what writeTo
        // produces.
        int serializedSize = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getSubUrl() {
        return this.subUrl_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getSubUrlBytes() {
        return ByteString.copyFromUtf8(this.subUrl_);
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final boolean getSuccess() {
        return this.success_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final String getUrl() {
        return this.url_;
    }

    @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel$PandoraLightAppInitializeResponseOrBuilder
    public final ByteString getUrlBytes() {
        return ByteString.copyFromUtf8(this.url_);
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Fields are written in ascending field number and skipped under the same conditions as in
        // getSerializedSize. The two methods must change together, or a length prefix taken from
        // the size will not match the bytes written.
        boolean success = this.success_;
        if (success) {
            codedOutputStream.writeBool(1, success);
        }
        // A string at its default is not written. After a round trip, a field set to its default
        // cannot be told apart from a cleared one.
        if (!this.retCode_.isEmpty()) {
            codedOutputStream.writeString(2, getRetCode());
        }
        if (!this.retMessage_.isEmpty()) {
            codedOutputStream.writeString(3, getRetMessage());
        }
        if (!this.retCodeSub_.isEmpty()) {
            codedOutputStream.writeString(4, getRetCodeSub());
        }
        if (!this.retMessageSub_.isEmpty()) {
            codedOutputStream.writeString(5, getRetMessageSub());
        }
        if (!this.url_.isEmpty()) {
            codedOutputStream.writeString(6, getUrl());
        }
        if (!this.appId_.isEmpty()) {
            codedOutputStream.writeString(7, getAppId());
        }
        if (!this.subUrl_.isEmpty()) {
            codedOutputStream.writeString(8, getSubUrl());
        }
        if (!this.data_.isEmpty()) {
            codedOutputStream.writeString(9, getData());
        }
        // Unknown fields are written last, so data from fields this class does not define survives
        // a parse-and-write round trip.
        this.unknownFields.writeTo(codedOutputStream);
    }
}
