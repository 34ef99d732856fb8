/*
 * Defines two protocol-buffer-lite messages and the code that reads them from and writes them to
 * the wire format. The request carries five strings, three string-to-string maps and a body
 * string. The response carries five strings and one string map. Each message keeps one frozen
 * empty default instance, which serves as the template for builders, the prototype for parsing and
 * the source of cleared values. Callers change values only through a Builder, which calls
 * copyOnWrite before every change. Parsing runs through the MERGE_FROM_STREAM branch of
 * dynamicMethod, which dispatches on wire tags, and serialization leaves out empty strings and
 * caches its computed size.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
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
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

/**
 * Holder for the two message types and their read-only interfaces; it has no instances of its own
 * because its only constructor is private.
 */
@MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
public final class SoldetecServiceModel {
    private SoldetecServiceModel() {
    }

    /**
     * Left empty because neither message declares extensions, so a registry passed here gains
     * nothing.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read-only view shared by SoldetecServiceRequest and its Builder, so code that only reads a
     * request can accept either one.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface SoldetecServiceRequestOrBuilder extends MessageLiteOrBuilder {
        String getAppId();

        /**
         * Raw UTF-8 form of getAppId; implementations encode it on each call.
         */
        ByteString getAppIdBytes();

        String getAppVersion();

        ByteString getAppVersionBytes();

        String getServiceCode();

        ByteString getServiceCodeBytes();

        String getServiceVersion();

        ByteString getServiceVersionBytes();

        String getSdkVersion();

        ByteString getSdkVersionBytes();

        /**
         * Returns the same map as getBizParamsMap under an older name that is marked deprecated.
         */
        @Deprecated
        Map<String, String> getBizParams();

        Map<String, String> getBizParamsMap();

        /**
         * Returns defaultValue when the key is absent; the implementations below reject a null key
         * with NullPointerException.
         */
        String getBizParamsOrDefault(String key, String defaultValue);

        /**
         * Unlike the OrDefault form, an absent key is an error here: the implementations throw
         * IllegalArgumentException rather than return null.
         */
        String getBizParamsOrThrow(String key);

        int getBizParamsCount();

        boolean containsBizParams(String key);

        /**
         * Deprecated alias of getExtParamsMap with the same content.
         */
        @Deprecated
        Map<String, String> getExtParams();

        Map<String, String> getExtParamsMap();

        String getExtParamsOrDefault(String key, String defaultValue);

        String getExtParamsOrThrow(String key);

        int getExtParamsCount();

        boolean containsExtParams(String key);

        /**
         * Deprecated alias of getProtocalParamsMap; the spelling of the name is kept as it is in
         * the wire schema.
         */
        @Deprecated
        Map<String, String> getProtocalParams();

        Map<String, String> getProtocalParamsMap();

        String getProtocalParamsOrDefault(String key, String defaultValue);

        String getProtocalParamsOrThrow(String key);

        int getProtocalParamsCount();

        boolean containsProtocalParams(String key);

        /**
         * Body string sent as field 9; empty means it is left out when the message is written.
         */
        String getBizContent();

        ByteString getBizContentBytes();
    }

    /**
     * Immutable-once-built request message holding three string maps and six strings. Values are
     * set through Builder; instances come from building, parsing or NEW_MUTABLE_INSTANCE.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class SoldetecServiceRequest extends GeneratedMessageLite<SoldetecServiceRequest, SoldetecServiceRequest.Builder> implements SoldetecServiceRequestOrBuilder {
        /**
         * Field numbers on the wire. Each one also fixes the parse tag as number times 8 plus wire
         * type 2 for length-delimited data, so field 1 becomes tag 10 and field 9 becomes tag 74
         * in MERGE_FROM_STREAM below.
         */
        public static final int APPID_FIELD_NUMBER = 1;
        public static final int APPVERSION_FIELD_NUMBER = 2;
        public static final int BIZCONTENT_FIELD_NUMBER = 9;
        public static final int BIZPARAMS_FIELD_NUMBER = 6;
        /**
         * The single frozen empty request, set up in the static block; builders, parse calls and
         * the clear methods all start from it.
         */
        private static final SoldetecServiceRequest DEFAULT_INSTANCE;
        public static final int EXTPARAMS_FIELD_NUMBER = 7;
        /**
         * Created lazily in the GET_PARSER branch under a class lock; volatile so that the
         * unlocked null test sees either null or a fully constructed parser.
         */
        private static volatile Parser<SoldetecServiceRequest> PARSER = null;
        public static final int PROTOCALPARAMS_FIELD_NUMBER = 8;
        public static final int SDKVERSION_FIELD_NUMBER = 5;
        public static final int SERVICECODE_FIELD_NUMBER = 3;
        public static final int SERVICEVERSION_FIELD_NUMBER = 4;
        /**
         * Only written in the VISIT branch, where a merge ORs in the other message's bits; nothing
         * in this class sets an individual bit.
         */
        private int bitField0_;
        /**
         * Maps start as the library's shared empty map field, which is frozen; each write path
         * swaps in a mutable copy before changing it.
         */
        private MapFieldLite<String, String> bizParams_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, String> extParams_ = MapFieldLite.emptyMapField();
        private MapFieldLite<String, String> protocalParams_ = MapFieldLite.emptyMapField();
        /**
         * Strings default to empty, which is also the "not present" state: writeTo and
         * getSerializedSize skip any string field that is empty.
         */
        private String appId_ = "";
        private String appVersion_ = "";
        private String serviceCode_ = "";
        private String serviceVersion_ = "";
        private String sdkVersion_ = "";
        private String bizContent_ = "";

        static {
            // Builds and freezes the default before any builder or parser can reach it; freezing
            // runs the MAKE_IMMUTABLE branch, which locks the three maps.
            SoldetecServiceRequest defaultInstance = new SoldetecServiceRequest();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * Private, so new requests come only from NEW_MUTABLE_INSTANCE, the builder and the
         * parser.
         */
        private SoldetecServiceRequest() {
        }

        /**
         * Never null: the field starts empty and every setter refuses null.
         */
        public String getAppId() {
            return this.appId_;
        }

        /**
         * Encodes the current string to a new UTF-8 ByteString on each call; nothing is cached.
         */
        public ByteString getAppIdBytes() {
            return ByteString.copyFromUtf8(this.appId_);
        }

        /**
         * Reached only from Builder.setAppId, after the builder has made its private copy. A null
         * value throws NullPointerException and leaves the old value in place.
         */
        private void setAppId(String value) {
            if (value != null) {
                this.appId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Resets to the default instance's value, the empty string, so the next writeTo leaves
         * field 1 out.
         */
        private void clearAppId() {
            this.appId_ = getDefaultInstance().getAppId();
        }

        /**
         * The UTF-8 check comes before the assignment, so invalid bytes throw from
         * checkByteStringIsUtf8 and the stored string stays as it was; null throws
         * NullPointerException.
         */
        private void setAppIdBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.appId_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 2; holds a non-null string for the same reasons as appId.
         */
        public String getAppVersion() {
            return this.appVersion_;
        }

        public ByteString getAppVersionBytes() {
            // New UTF-8 encoding of the app version on each call.
            return ByteString.copyFromUtf8(this.appVersion_);
        }

        /**
         * Null is refused, which keeps the isEmpty tests in writeTo and getSerializedSize from
         * failing.
         */
        private void setAppVersion(String value) {
            if (value != null) {
                this.appVersion_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Clearing copies the default's empty string, which drops field 2 from the output.
         */
        private void clearAppVersion() {
            this.appVersion_ = getDefaultInstance().getAppVersion();
        }

        /**
         * Validates the bytes before storing their decoded text; failure leaves appVersion_
         * unchanged.
         */
        private void setAppVersionBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.appVersion_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 3, the service code; starts empty and cannot become null.
         */
        public String getServiceCode() {
            return this.serviceCode_;
        }

        public ByteString getServiceCodeBytes() {
            return ByteString.copyFromUtf8(this.serviceCode_);
        }

        /**
         * Used by the builder; rejects null before assigning.
         */
        private void setServiceCode(String value) {
            if (value != null) {
                this.serviceCode_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Back to empty, so field 3 is omitted when writing.
         */
        private void clearServiceCode() {
            this.serviceCode_ = getDefaultInstance().getServiceCode();
        }

        /**
         * Decodes only bytes that pass the UTF-8 check; the parser applies a matching rule through
         * readStringRequireUtf8.
         */
        private void setServiceCodeBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.serviceCode_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 4; an empty value means it is not written.
         */
        public String getServiceVersion() {
            return this.serviceVersion_;
        }

        public ByteString getServiceVersionBytes() {
            return ByteString.copyFromUtf8(this.serviceVersion_);
        }

        /**
         * Null throws NullPointerException with no change to serviceVersion_.
         */
        private void setServiceVersion(String value) {
            if (value != null) {
                this.serviceVersion_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Resets field 4 to the default instance's empty string.
         */
        private void clearServiceVersion() {
            this.serviceVersion_ = getDefaultInstance().getServiceVersion();
        }

        /**
         * Invalid UTF-8 throws before serviceVersion_ is touched.
         */
        private void setServiceVersionBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.serviceVersion_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 5; read directly with no copy.
         */
        public String getSdkVersion() {
            return this.sdkVersion_;
        }

        public ByteString getSdkVersionBytes() {
            return ByteString.copyFromUtf8(this.sdkVersion_);
        }

        /**
         * Assigns only a non-null value, which keeps the later isEmpty calls from meeting null.
         */
        private void setSdkVersion(String value) {
            if (value != null) {
                this.sdkVersion_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Clears field 5 to empty, removing it from the wire output.
         */
        private void clearSdkVersion() {
            this.sdkVersion_ = getDefaultInstance().getSdkVersion();
        }

        /**
         * Stores the decoded text only after checkByteStringIsUtf8 accepts the bytes.
         */
        private void setSdkVersionBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.sdkVersion_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Returns the live map field, frozen or not; read paths use it without copying.
         */
        private MapFieldLite<String, String> internalGetBizParams() {
            return this.bizParams_;
        }

        /**
         * Copy-on-first-write: a frozen map, either the shared empty one or one frozen when the
         * message was built, is replaced by a mutable copy before being handed out, so writes
         * never reach a map that another message shares.
         */
        private MapFieldLite<String, String> internalGetMutableBizParams() {
            if (!this.bizParams_.isMutable()) {
                this.bizParams_ = this.bizParams_.mutableCopy();
            }
            return this.bizParams_;
        }

        /**
         * Entry count of field 6; 0 for a fresh request.
         */
        public int getBizParamsCount() {
            return internalGetBizParams().size();
        }

        /**
         * Null keys are rejected up front with NullPointerException rather than passed to the map.
         */
        public boolean containsBizParams(String key) {
            if (key != null) {
                return internalGetBizParams().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getBizParams() {
            return getBizParamsMap();
        }

        /**
         * Unmodifiable wrapper, so callers cannot change the message through the returned map.
         */
        public Map<String, String> getBizParamsMap() {
            return Collections.unmodifiableMap(internalGetBizParams());
        }

        /**
         * containsKey is tested before get, so a present key returns its stored value and an
         * absent one returns defaultValue. For example, with {"a":"1"}, a lookup of "b" with
         * default "x" gives "x", and a lookup of "a" gives "1".
         */
        public String getBizParamsOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetBizParams();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            } else {
                throw new NullPointerException();
            }
        }

        /**
         * A present key returns its value; an absent one throws IllegalArgumentException, and a
         * null key throws NullPointerException before the lookup.
         */
        public String getBizParamsOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetBizParams();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Gives the builder a writable map for put, remove and clear; the builder calls
         * copyOnWrite before using it.
         */
        private Map<String, String> getMutableBizParamsMap() {
            return internalGetMutableBizParams();
        }

        /**
         * Direct access to the extParams field, which may still be frozen.
         */
        private MapFieldLite<String, String> internalGetExtParams() {
            return this.extParams_;
        }

        /**
         * Unfreezes extParams on first write by replacing it with a mutable copy; later calls
         * reuse that copy because isMutable is then true.
         */
        private MapFieldLite<String, String> internalGetMutableExtParams() {
            if (!this.extParams_.isMutable()) {
                this.extParams_ = this.extParams_.mutableCopy();
            }
            return this.extParams_;
        }

        /**
         * Number of field 7 entries.
         */
        public int getExtParamsCount() {
            return internalGetExtParams().size();
        }

        /**
         * Throws NullPointerException for a null key; otherwise a plain key test.
         */
        public boolean containsExtParams(String key) {
            if (key != null) {
                return internalGetExtParams().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getExtParams() {
            return getExtParamsMap();
        }

        /**
         * Read-only wrapper over extParams; writes must go through the builder.
         */
        public Map<String, String> getExtParamsMap() {
            return Collections.unmodifiableMap(internalGetExtParams());
        }

        /**
         * Returns defaultValue only when the key is missing, not when the stored value is empty,
         * so "k"→"" returns "" for key "k".
         */
        public String getExtParamsOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetExtParams();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            } else {
                throw new NullPointerException();
            }
        }

        /**
         * Missing keys throw IllegalArgumentException, so callers must check with
         * containsExtParams first if absence is normal for them.
         */
        public String getExtParamsOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetExtParams();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Writable extParams for Builder; the builder's copyOnWrite must come first.
         */
        private Map<String, String> getMutableExtParamsMap() {
            return internalGetMutableExtParams();
        }

        /**
         * Live protocalParams field, frozen or mutable.
         */
        private MapFieldLite<String, String> internalGetProtocalParams() {
            return this.protocalParams_;
        }

        /**
         * Same copy-on-first-write rule as the other maps, applied to field 8.
         */
        private MapFieldLite<String, String> internalGetMutableProtocalParams() {
            if (!this.protocalParams_.isMutable()) {
                this.protocalParams_ = this.protocalParams_.mutableCopy();
            }
            return this.protocalParams_;
        }

        /**
         * Size of the field 8 map.
         */
        public int getProtocalParamsCount() {
            return internalGetProtocalParams().size();
        }

        /**
         * Key presence in protocalParams; a null key throws NullPointerException.
         */
        public boolean containsProtocalParams(String key) {
            if (key != null) {
                return internalGetProtocalParams().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getProtocalParams() {
            return getProtocalParamsMap();
        }

        /**
         * The returned view cannot be changed; changes go through putProtocalParams and the
         * related builder methods.
         */
        public Map<String, String> getProtocalParamsMap() {
            return Collections.unmodifiableMap(internalGetProtocalParams());
        }

        /**
         * A missing key gives defaultValue; a present key with an empty value gives the empty
         * string.
         */
        public String getProtocalParamsOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetProtocalParams();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            } else {
                throw new NullPointerException();
            }
        }

        /**
         * Throws IllegalArgumentException when the key is absent and NullPointerException when the
         * key is null.
         */
        public String getProtocalParamsOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetProtocalParams();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Mutable protocalParams for the builder's write methods.
         */
        private Map<String, String> getMutableProtocalParamsMap() {
            return internalGetMutableProtocalParams();
        }

        /**
         * Field 9, the body string; starts empty.
         */
        public String getBizContent() {
            return this.bizContent_;
        }

        public ByteString getBizContentBytes() {
            return ByteString.copyFromUtf8(this.bizContent_);
        }

        /**
         * Rejects null before storing the body text.
         */
        private void setBizContent(String value) {
            if (value != null) {
                this.bizContent_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Empties the body, so field 9 is no longer written.
         */
        private void clearBizContent() {
            this.bizContent_ = getDefaultInstance().getBizContent();
        }

        /**
         * UTF-8 validation first; on failure bizContent_ keeps its previous value.
         */
        private void setBizContentBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.bizContent_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            if (!this.appId_.isEmpty()) {
                output.writeString(1, getAppId());
            }
            if (!this.appVersion_.isEmpty()) {
                output.writeString(2, getAppVersion());
            }
            if (!this.serviceCode_.isEmpty()) {
                output.writeString(3, getServiceCode());
            }
            if (!this.serviceVersion_.isEmpty()) {
                output.writeString(4, getServiceVersion());
            }
            if (!this.sdkVersion_.isEmpty()) {
                output.writeString(5, getSdkVersion());
            }
            // One entry record per key, in the map's iteration order; an empty map writes nothing
            // for field 6.
            for (Map.Entry<String, String> entry : internalGetBizParams().entrySet()) {
                BizParamsDefaultEntryHolder.defaultEntry.serializeTo(output, 6, entry.getKey(), entry.getValue());
            }
            // Field 7 entries are encoded the same way, with the extParams entry codec.
            for (Map.Entry<String, String> entry2 : internalGetExtParams().entrySet()) {
                ExtParamsDefaultEntryHolder.defaultEntry.serializeTo(output, 7, entry2.getKey(), entry2.getValue());
            }
            // Field 8 entries follow the two earlier maps.
            for (Map.Entry<String, String> entry3 : internalGetProtocalParams().entrySet()) {
                ProtocalParamsDefaultEntryHolder.defaultEntry.serializeTo(output, 8, entry3.getKey(), entry3.getValue());
            }
            // The body comes after the maps because output follows field numbers, and it has
            // number 9.
            if (!this.bizContent_.isEmpty()) {
                output.writeString(9, getBizContent());
            }
            // Re-emits the raw bytes of tags the parser did not recognise.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!this.appId_.isEmpty()) {
                // The first non-empty field seeds the sum. For appId "ab" alone the result is one
                // tag byte, one length byte and two data bytes, which is 4.
                size2 = 0 + CodedOutputStream.computeStringSize(1, getAppId());
            }
            if (!this.appVersion_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(2, getAppVersion());
            }
            if (!this.serviceCode_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(3, getServiceCode());
            }
            if (!this.serviceVersion_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(4, getServiceVersion());
            }
            if (!this.sdkVersion_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(5, getSdkVersion());
            }
            // Each entry costs its field tag, its length prefix and the encoded key and value. For
            // {"k":"v"} the key and value take 3 bytes each, and tag plus length add 2, which is
            // 8.
            for (Map.Entry<String, String> entry : internalGetBizParams().entrySet()) {
                size2 += BizParamsDefaultEntryHolder.defaultEntry.computeMessageSize(6, entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, String> entry2 : internalGetExtParams().entrySet()) {
                size2 += ExtParamsDefaultEntryHolder.defaultEntry.computeMessageSize(7, entry2.getKey(), entry2.getValue());
            }
            for (Map.Entry<String, String> entry3 : internalGetProtocalParams().entrySet()) {
                size2 += ProtocalParamsDefaultEntryHolder.defaultEntry.computeMessageSize(8, entry3.getKey(), entry3.getValue());
            }
            if (!this.bizContent_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(9, getBizContent());
            }
            // Unknown fields are counted too, so the total matches what writeTo emits.
            int size3 = size2 + this.unknownFields.getSerializedSize();
            // No setter in this class resets the cache, so it stays correct only while the message
            // is not changed after this call.
            this.memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * Parse entry points hand DEFAULT_INSTANCE to the library as the prototype; the library
         * makes a fresh instance and fills it through MERGE_FROM_STREAM.
         */
        public static SoldetecServiceRequest parseFrom(ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Same as above; the registry is passed through, and the merge loop requires it to be
         * non-null.
         */
        public static SoldetecServiceRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses an already-buffered ByteString; malformed data raises
         * InvalidProtocolBufferException.
         */
        public static SoldetecServiceRequest parseFrom(ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SoldetecServiceRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a whole byte array as one request.
         */
        public static SoldetecServiceRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SoldetecServiceRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Treats everything up to the end of the stream as one message; use parseDelimitedFrom
         * when several messages share a stream.
         */
        public static SoldetecServiceRequest parseFrom(InputStream input) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SoldetecServiceRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length before the message bytes and returns null when the stream is
         * already at its end.
         */
        public static SoldetecServiceRequest parseDelimitedFrom(InputStream input) throws java.io.IOException {
            return (SoldetecServiceRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        /**
         * Length-prefixed form with an explicit registry.
         */
        public static SoldetecServiceRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (SoldetecServiceRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from a CodedInputStream the caller already owns, sharing its position and limits.
         */
        public static SoldetecServiceRequest parseFrom(CodedInputStream input) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SoldetecServiceRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder over the empty default; its first change triggers the copy.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Builder preloaded with the prototype's values, which are merged into a copy so the
         * prototype is left unchanged.
         */
        public static Builder newBuilder(SoldetecServiceRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // Blank, unfrozen request for builders and the parser to fill.
                case NEW_MUTABLE_INSTANCE:
                    return new SoldetecServiceRequest();
                // A non-null answer means initialized; the request has no required fields, so
                // every instance passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the three maps so any later write must go through mutableCopy; the
                // strings need nothing here because Java strings cannot change.
                case MAKE_IMMUTABLE:
                    this.bizParams_.makeImmutable();
                    this.extParams_.makeImmutable();
                    this.protocalParams_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Visitor step used for merging and comparison. Each string is passed with flags
                // saying whether each side is non-empty, and each map is passed in full. With the
                // merge visitor, a non-empty string from other replaces this one and other's map
                // entries are added.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    SoldetecServiceRequest other = (SoldetecServiceRequest) arg1;
                    this.appId_ = visitor.visitString(!this.appId_.isEmpty(), this.appId_, !other.appId_.isEmpty(), other.appId_);
                    this.appVersion_ = visitor.visitString(!this.appVersion_.isEmpty(), this.appVersion_, !other.appVersion_.isEmpty(), other.appVersion_);
                    this.serviceCode_ = visitor.visitString(!this.serviceCode_.isEmpty(), this.serviceCode_, !other.serviceCode_.isEmpty(), other.serviceCode_);
                    this.serviceVersion_ = visitor.visitString(!this.serviceVersion_.isEmpty(), this.serviceVersion_, !other.serviceVersion_.isEmpty(), other.serviceVersion_);
                    this.sdkVersion_ = visitor.visitString(!this.sdkVersion_.isEmpty(), this.sdkVersion_, !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    this.bizParams_ = visitor.visitMap(this.bizParams_, other.internalGetBizParams());
                    this.extParams_ = visitor.visitMap(this.extParams_, other.internalGetExtParams());
                    this.protocalParams_ = visitor.visitMap(this.protocalParams_, other.internalGetProtocalParams());
                    this.bizContent_ = visitor.visitString(!this.bizContent_.isEmpty(), this.bizContent_, !other.bizContent_.isEmpty(), other.bizContent_);
                    // Only a plain merge combines the presence bits; other visitors leave
                    // bitField0_ as it is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Merges wire data into this instance until end of input. Known tags overwrite
                // their string fields, so a field sent twice keeps its last value, and each map
                // tag adds one entry.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // The registry must be non-null even though the request has no extensions; a
                    // null registry ends in the NullPointerException at the else.
                    if (extensionRegistry != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                // Tag 0 is returned at end of input and ends the loop.
                                if (tag != 0) {
                                    // Tag 10 is field 1 with wire type 2 (1 × 8 + 2);
                                    // readStringRequireUtf8 throws on bytes that are not valid
                                    // UTF-8.
                                    if (tag == 10) {
                                        this.appId_ = input.readStringRequireUtf8();
                                    } else if (tag == 18) {
                                        this.appVersion_ = input.readStringRequireUtf8();
                                    } else if (tag == 26) {
                                        this.serviceCode_ = input.readStringRequireUtf8();
                                    } else if (tag == 34) {
                                        this.serviceVersion_ = input.readStringRequireUtf8();
                                    } else if (tag == 42) {
                                        this.sdkVersion_ = input.readStringRequireUtf8();
                                    } else if (tag == 50) {
                                        if (!this.bizParams_.isMutable()) {
                                            this.bizParams_ = this.bizParams_.mutableCopy();
                                        }
                                        BizParamsDefaultEntryHolder.defaultEntry.parseInto(this.bizParams_, input, extensionRegistry);
                                    } else if (tag == 58) {
                                        if (!this.extParams_.isMutable()) {
                                            this.extParams_ = this.extParams_.mutableCopy();
                                        }
                                        ExtParamsDefaultEntryHolder.defaultEntry.parseInto(this.extParams_, input, extensionRegistry);
                                    } else if (tag == 66) {
                                        if (!this.protocalParams_.isMutable()) {
                                            this.protocalParams_ = this.protocalParams_.mutableCopy();
                                        }
                                        ProtocalParamsDefaultEntryHolder.defaultEntry.parseInto(this.protocalParams_, input, extensionRegistry);
                                    } else if (tag == 74) {
                                        this.bizContent_ = input.readStringRequireUtf8();
                                    } else if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                } else {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // Wraps the parse error in a RuntimeException with the partly
                                // filled message attached; the library's parse entry points unwrap
                                // it back into the checked exception.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Other I/O failures become InvalidProtocolBufferException with
                                // the same message, so callers see a single exception type.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                        // Leaves the switch and reaches the shared return of DEFAULT_INSTANCE
                        // below.
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                // Also breaks to the shared return, which yields the frozen default.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked creation of one parser for the type; only the first caller to
                    // take the lock builds it.
                    if (PARSER == null) {
                        synchronized (SoldetecServiceRequest.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Always 1, matching the answer from IS_INITIALIZED.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    // Nothing to store, because the answer never changes.
                    return null;
                default:
                    // Any method kind not handled above is refused.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Frozen shared empty request. Its setters are private and reached only through a Builder
         * that copies first.
         */
        public static SoldetecServiceRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser supplied by the GET_PARSER branch, created on first request.
         */
        public static Parser<SoldetecServiceRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for SoldetecServiceRequest. It holds one instance; every change first
         * calls copyOnWrite, so an instance already returned by build() or shared as the default
         * stays unchanged. Getters read straight from the held instance.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        public static final class Builder extends GeneratedMessageLite.Builder<SoldetecServiceRequest, Builder> implements SoldetecServiceRequestOrBuilder {
            /**
             * Starts on the frozen default; the first change copies it.
             */
            private Builder() {
                super(SoldetecServiceRequest.DEFAULT_INSTANCE);
            }

            /**
             * Reads through to the held instance without copying.
             */
            public String getAppId() {
                return ((SoldetecServiceRequest) this.instance).getAppId();
            }

            public ByteString getAppIdBytes() {
                return ((SoldetecServiceRequest) this.instance).getAppIdBytes();
            }

            /**
             * copyOnWrite runs before the null check in the instance setter, so a null value
             * throws after the builder has already switched to its own copy.
             */
            public Builder setAppId(String value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setAppId(value);
                return this;
            }

            /**
             * Empties appId on the builder's copy, so field 1 is not written.
             */
            public Builder clearAppId() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).clearAppId();
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 throw from the instance setter and leave appId
             * unchanged.
             */
            public Builder setAppIdBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setAppIdBytes(value);
                return this;
            }

            public String getAppVersion() {
                return ((SoldetecServiceRequest) this.instance).getAppVersion();
            }

            public ByteString getAppVersionBytes() {
                return ((SoldetecServiceRequest) this.instance).getAppVersionBytes();
            }

            /**
             * Sets field 2 on a private copy; a null value throws NullPointerException.
             */
            public Builder setAppVersion(String value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setAppVersion(value);
                return this;
            }

            /**
             * Restores the empty default for the app version.
             */
            public Builder clearAppVersion() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).clearAppVersion();
                return this;
            }

            /**
             * Byte form; the UTF-8 check happens inside the instance setter.
             */
            public Builder setAppVersionBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setAppVersionBytes(value);
                return this;
            }

            public String getServiceCode() {
                return ((SoldetecServiceRequest) this.instance).getServiceCode();
            }

            public ByteString getServiceCodeBytes() {
                return ((SoldetecServiceRequest) this.instance).getServiceCodeBytes();
            }

            /**
             * Stores the service code on the builder's own instance.
             */
            public Builder setServiceCode(String value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setServiceCode(value);
                return this;
            }

            /**
             * Service code back to empty.
             */
            public Builder clearServiceCode() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).clearServiceCode();
                return this;
            }

            /**
             * Validated byte form of setServiceCode.
             */
            public Builder setServiceCodeBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setServiceCodeBytes(value);
                return this;
            }

            public String getServiceVersion() {
                return ((SoldetecServiceRequest) this.instance).getServiceVersion();
            }

            public ByteString getServiceVersionBytes() {
                return ((SoldetecServiceRequest) this.instance).getServiceVersionBytes();
            }

            /**
             * Writes field 4 after copyOnWrite.
             */
            public Builder setServiceVersion(String value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setServiceVersion(value);
                return this;
            }

            /**
             * Empties field 4.
             */
            public Builder clearServiceVersion() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).clearServiceVersion();
                return this;
            }

            /**
             * Accepts only valid UTF-8 bytes.
             */
            public Builder setServiceVersionBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setServiceVersionBytes(value);
                return this;
            }

            public String getSdkVersion() {
                return ((SoldetecServiceRequest) this.instance).getSdkVersion();
            }

            public ByteString getSdkVersionBytes() {
                return ((SoldetecServiceRequest) this.instance).getSdkVersionBytes();
            }

            /**
             * Sets the SDK version on the copied instance.
             */
            public Builder setSdkVersion(String value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setSdkVersion(value);
                return this;
            }

            /**
             * Empties the SDK version, dropping field 5 from the output.
             */
            public Builder clearSdkVersion() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).clearSdkVersion();
                return this;
            }

            /**
             * UTF-8-checked byte form for field 5.
             */
            public Builder setSdkVersionBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setSdkVersionBytes(value);
                return this;
            }

            /**
             * Reads the instance's map size without copying, since reads need no copyOnWrite.
             */
            public int getBizParamsCount() {
                return ((SoldetecServiceRequest) this.instance).getBizParamsMap().size();
            }

            /**
             * A null key is rejected here before the map is consulted.
             */
            public boolean containsBizParams(String key) {
                if (key != null) {
                    return ((SoldetecServiceRequest) this.instance).getBizParamsMap().containsKey(key);
                }
                throw new NullPointerException();
            }

            /**
             * Copies first, then empties the mutable map, so a frozen map shared with a built
             * message is left untouched.
             */
            public Builder clearBizParams() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).getMutableBizParamsMap().clear();
                return this;
            }

            /**
             * The null check comes before copyOnWrite, so a bad call leaves the builder as it was;
             * removing an absent key changes nothing.
             */
            public Builder removeBizParams(String key) {
                if (key != null) {
                    copyOnWrite();
                    ((SoldetecServiceRequest) this.instance).getMutableBizParamsMap().remove(key);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public Map<String, String> getBizParams() {
                return getBizParamsMap();
            }

            /**
             * Wraps the instance's already unmodifiable view once more; changes must go through
             * the put and remove methods.
             */
            public Map<String, String> getBizParamsMap() {
                return Collections.unmodifiableMap(((SoldetecServiceRequest) this.instance).getBizParamsMap());
            }

            /**
             * Same lookup as on the message: a missing key gives defaultValue.
             */
            public String getBizParamsOrDefault(String key, String defaultValue) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceRequest) this.instance).getBizParamsMap();
                    return map.containsKey(key) ? map.get(key) : defaultValue;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Missing keys throw IllegalArgumentException and null keys throw
             * NullPointerException.
             */
            public String getBizParamsOrThrow(String key) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceRequest) this.instance).getBizParamsMap();
                    if (map.containsKey(key)) {
                        return map.get(key);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Key and value are both checked for null before any copy. Putting an existing key
             * replaces its value: put("a","1") then put("a","2") leaves one entry, "a"→"2".
             */
            public Builder putBizParams(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((SoldetecServiceRequest) this.instance).getMutableBizParamsMap().put(key, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Adds every entry of values, replacing the value of keys already present; this method
             * itself does no null checks.
             */
            public Builder putAllBizParams(Map<String, String> values) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).getMutableBizParamsMap().putAll(values);
                return this;
            }

            /**
             * Count of extParams entries on the held instance.
             */
            public int getExtParamsCount() {
                return ((SoldetecServiceRequest) this.instance).getExtParamsMap().size();
            }

            /**
             * Rejects a null key, then checks the instance's map.
             */
            public boolean containsExtParams(String key) {
                if (key != null) {
                    return ((SoldetecServiceRequest) this.instance).getExtParamsMap().containsKey(key);
                }
                throw new NullPointerException();
            }

            /**
             * Empties extParams on the builder's own copy.
             */
            public Builder clearExtParams() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).getMutableExtParamsMap().clear();
                return this;
            }

            /**
             * A null key is refused before the copy is made; absent keys are ignored.
             */
            public Builder removeExtParams(String key) {
                if (key != null) {
                    copyOnWrite();
                    ((SoldetecServiceRequest) this.instance).getMutableExtParamsMap().remove(key);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public Map<String, String> getExtParams() {
                return getExtParamsMap();
            }

            /**
             * Read-only view of the held extParams.
             */
            public Map<String, String> getExtParamsMap() {
                return Collections.unmodifiableMap(((SoldetecServiceRequest) this.instance).getExtParamsMap());
            }

            /**
             * A missing key returns the supplied default.
             */
            public String getExtParamsOrDefault(String key, String defaultValue) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceRequest) this.instance).getExtParamsMap();
                    return map.containsKey(key) ? map.get(key) : defaultValue;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Throws IllegalArgumentException when the key is missing.
             */
            public String getExtParamsOrThrow(String key) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceRequest) this.instance).getExtParamsMap();
                    if (map.containsKey(key)) {
                        return map.get(key);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Null key or null value throws before copyOnWrite; an existing key gets the new
             * value.
             */
            public Builder putExtParams(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((SoldetecServiceRequest) this.instance).getMutableExtParamsMap().put(key, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Bulk insert into extParams after copyOnWrite; later values win for duplicate keys.
             */
            public Builder putAllExtParams(Map<String, String> values) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).getMutableExtParamsMap().putAll(values);
                return this;
            }

            /**
             * Size of protocalParams on the held instance.
             */
            public int getProtocalParamsCount() {
                return ((SoldetecServiceRequest) this.instance).getProtocalParamsMap().size();
            }

            /**
             * Null-checked key test against the held protocalParams.
             */
            public boolean containsProtocalParams(String key) {
                if (key != null) {
                    return ((SoldetecServiceRequest) this.instance).getProtocalParamsMap().containsKey(key);
                }
                throw new NullPointerException();
            }

            /**
             * Clears every protocalParams entry on the private copy.
             */
            public Builder clearProtocalParams() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).getMutableProtocalParamsMap().clear();
                return this;
            }

            /**
             * Removes one protocalParams key; a missing key is a no-op and a null key throws.
             */
            public Builder removeProtocalParams(String key) {
                if (key != null) {
                    copyOnWrite();
                    ((SoldetecServiceRequest) this.instance).getMutableProtocalParamsMap().remove(key);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public Map<String, String> getProtocalParams() {
                return getProtocalParamsMap();
            }

            /**
             * Unmodifiable view; changes go through the builder's put methods.
             */
            public Map<String, String> getProtocalParamsMap() {
                return Collections.unmodifiableMap(((SoldetecServiceRequest) this.instance).getProtocalParamsMap());
            }

            /**
             * Lookup with a fallback for a missing key.
             */
            public String getProtocalParamsOrDefault(String key, String defaultValue) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceRequest) this.instance).getProtocalParamsMap();
                    return map.containsKey(key) ? map.get(key) : defaultValue;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Strict lookup; an absent key throws IllegalArgumentException.
             */
            public String getProtocalParamsOrThrow(String key) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceRequest) this.instance).getProtocalParamsMap();
                    if (map.containsKey(key)) {
                        return map.get(key);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Both arguments must be non-null; the check happens before the builder copies its
             * instance.
             */
            public Builder putProtocalParams(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((SoldetecServiceRequest) this.instance).getMutableProtocalParamsMap().put(key, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Merges all given entries into protocalParams, overwriting same-named keys.
             */
            public Builder putAllProtocalParams(Map<String, String> values) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).getMutableProtocalParamsMap().putAll(values);
                return this;
            }

            public String getBizContent() {
                return ((SoldetecServiceRequest) this.instance).getBizContent();
            }

            public ByteString getBizContentBytes() {
                return ((SoldetecServiceRequest) this.instance).getBizContentBytes();
            }

            /**
             * Sets the body string on the copied instance; null throws.
             */
            public Builder setBizContent(String value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setBizContent(value);
                return this;
            }

            /**
             * Empties the body so field 9 is omitted.
             */
            public Builder clearBizContent() {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).clearBizContent();
                return this;
            }

            /**
             * Body from raw bytes, accepted only when they are valid UTF-8.
             */
            public Builder setBizContentBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceRequest) this.instance).setBizContentBytes(value);
                return this;
            }
        }

        /**
         * Holds the entry codec for bizParams: string keys and string values, both defaulting to
         * empty. writeTo, getSerializedSize and the parser use it to encode and decode one entry,
         * and the nested class delays building it until first use.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        static final class BizParamsDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

            private BizParamsDefaultEntryHolder() {
            }
        }

        /**
         * Codec with the same string-to-string layout, used only for extParams on field 7.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        static final class ExtParamsDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

            private ExtParamsDefaultEntryHolder() {
            }
        }

        /**
         * Entry codec for protocalParams on field 8, with empty-string defaults for key and value.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        static final class ProtocalParamsDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

            private ProtocalParamsDefaultEntryHolder() {
            }
        }
    }

    /**
     * Read-only view shared by SoldetecServiceResponse and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public interface SoldetecServiceResponseOrBuilder extends MessageLiteOrBuilder {
        /**
         * Implementations throw NullPointerException for a null key.
         */
        boolean containsExtInfo(String key);

        String getCode();

        ByteString getCodeBytes();

        String getData();

        ByteString getDataBytes();

        /**
         * Deprecated alias returning the same map as getExtInfoMap.
         */
        @Deprecated
        Map<String, String> getExtInfo();

        int getExtInfoCount();

        Map<String, String> getExtInfoMap();

        String getExtInfoOrDefault(String key, String defaultValue);

        /**
         * Implementations throw IllegalArgumentException when the key is absent.
         */
        String getExtInfoOrThrow(String key);

        String getMsg();

        ByteString getMsgBytes();

        String getSubCode();

        ByteString getSubCodeBytes();

        String getSubMessage();

        ByteString getSubMessageBytes();
    }

    /**
     * Response message with five string fields and one string map, set through its Builder and
     * read from the wire in the same way as the request.
     */
    @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
    public static final class SoldetecServiceResponse extends GeneratedMessageLite<SoldetecServiceResponse, SoldetecServiceResponse.Builder> implements SoldetecServiceResponseOrBuilder {
        /**
         * Field numbers 1 to 6; the parse tags are number times 8 plus 2, so 10 through 50.
         */
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int DATA_FIELD_NUMBER = 5;
        /**
         * Frozen empty response used as the builder template, the parse prototype and the source
         * of cleared values.
         */
        private static final SoldetecServiceResponse DEFAULT_INSTANCE;
        public static final int EXTINFO_FIELD_NUMBER = 6;
        public static final int MSG_FIELD_NUMBER = 2;
        /**
         * Parser built lazily under the class lock; volatile for the double-checked test.
         */
        private static volatile Parser<SoldetecServiceResponse> PARSER = null;
        public static final int SUBCODE_FIELD_NUMBER = 3;
        public static final int SUBMESSAGE_FIELD_NUMBER = 4;
        /**
         * Changed only by the merge in VISIT; nothing here sets its bits.
         */
        private int bitField0_;
        /**
         * Starts as the frozen shared empty map and is copied on the first write.
         */
        private MapFieldLite<String, String> extInfo_ = MapFieldLite.emptyMapField();
        /**
         * All strings start empty, and empty ones are not written.
         */
        private String code_ = "";
        private String msg_ = "";
        private String subCode_ = "";
        private String subMessage_ = "";
        private String data_ = "";

        static {
            // Creates and freezes the default response, locking extInfo through MAKE_IMMUTABLE.
            SoldetecServiceResponse defaultInstance = new SoldetecServiceResponse();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * Private; instances come only from the builder, the parser and NEW_MUTABLE_INSTANCE.
         */
        private SoldetecServiceResponse() {
        }

        /**
         * Field 1; never null because the setters refuse null.
         */
        public String getCode() {
            return this.code_;
        }

        /**
         * Fresh UTF-8 encoding of the code on each call.
         */
        public ByteString getCodeBytes() {
            return ByteString.copyFromUtf8(this.code_);
        }

        /**
         * Used only by the builder after copyOnWrite; null throws NullPointerException.
         */
        private void setCode(String value) {
            if (value != null) {
                this.code_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Resets the code to the empty default so field 1 is skipped.
         */
        private void clearCode() {
            this.code_ = getDefaultInstance().getCode();
        }

        /**
         * Stores the decoded text only after the UTF-8 check passes.
         */
        private void setCodeBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.code_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 2, the message text.
         */
        public String getMsg() {
            return this.msg_;
        }

        public ByteString getMsgBytes() {
            return ByteString.copyFromUtf8(this.msg_);
        }

        /**
         * Null values are refused, so msg_ always holds a string.
         */
        private void setMsg(String value) {
            if (value != null) {
                this.msg_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Empties field 2.
         */
        private void clearMsg() {
            this.msg_ = getDefaultInstance().getMsg();
        }

        /**
         * Invalid UTF-8 throws and leaves msg_ as it was.
         */
        private void setMsgBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.msg_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 3; empty when not set.
         */
        public String getSubCode() {
            return this.subCode_;
        }

        public ByteString getSubCodeBytes() {
            return ByteString.copyFromUtf8(this.subCode_);
        }

        /**
         * Rejects null before storing the sub code.
         */
        private void setSubCode(String value) {
            if (value != null) {
                this.subCode_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Restores the empty sub code.
         */
        private void clearSubCode() {
            this.subCode_ = getDefaultInstance().getSubCode();
        }

        /**
         * Byte form with UTF-8 validation for field 3.
         */
        private void setSubCodeBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.subCode_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 4, read without copying.
         */
        public String getSubMessage() {
            return this.subMessage_;
        }

        public ByteString getSubMessageBytes() {
            return ByteString.copyFromUtf8(this.subMessage_);
        }

        /**
         * Assigns only a non-null sub message.
         */
        private void setSubMessage(String value) {
            if (value != null) {
                this.subMessage_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Clears field 4 to empty.
         */
        private void clearSubMessage() {
            this.subMessage_ = getDefaultInstance().getSubMessage();
        }

        /**
         * Invalid bytes throw before subMessage_ changes.
         */
        private void setSubMessageBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.subMessage_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Field 5, the data string.
         */
        public String getData() {
            return this.data_;
        }

        public ByteString getDataBytes() {
            return ByteString.copyFromUtf8(this.data_);
        }

        /**
         * Null is refused so the isEmpty checks in writeTo cannot fail.
         */
        private void setData(String value) {
            if (value != null) {
                this.data_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Empties field 5 so it is not serialized.
         */
        private void clearData() {
            this.data_ = getDefaultInstance().getData();
        }

        /**
         * Decodes only bytes that pass the UTF-8 check.
         */
        private void setDataBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.data_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Live extInfo field, which may be frozen.
         */
        private MapFieldLite<String, String> internalGetExtInfo() {
            return this.extInfo_;
        }

        /**
         * Replaces a frozen extInfo with a mutable copy before returning it, so writes never touch
         * the shared empty map.
         */
        private MapFieldLite<String, String> internalGetMutableExtInfo() {
            if (!this.extInfo_.isMutable()) {
                this.extInfo_ = this.extInfo_.mutableCopy();
            }
            return this.extInfo_;
        }

        /**
         * Number of field 6 entries.
         */
        public int getExtInfoCount() {
            return internalGetExtInfo().size();
        }

        /**
         * Null keys throw NullPointerException before the map is checked.
         */
        public boolean containsExtInfo(String key) {
            if (key != null) {
                return internalGetExtInfo().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getExtInfo() {
            return getExtInfoMap();
        }

        /**
         * Read-only wrapper over extInfo.
         */
        public Map<String, String> getExtInfoMap() {
            return Collections.unmodifiableMap(internalGetExtInfo());
        }

        /**
         * A missing key gives defaultValue; a present key with an empty value gives the empty
         * string.
         */
        public String getExtInfoOrDefault(String key, String defaultValue) {
            if (key != null) {
                Map<String, String> map = internalGetExtInfo();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            } else {
                throw new NullPointerException();
            }
        }

        /**
         * An absent key throws IllegalArgumentException instead of returning null.
         */
        public String getExtInfoOrThrow(String key) {
            if (key != null) {
                Map<String, String> map = internalGetExtInfo();
                if (map.containsKey(key)) {
                    return map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Writable extInfo for the builder's put, remove and clear.
         */
        private Map<String, String> getMutableExtInfoMap() {
            return internalGetMutableExtInfo();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            if (!this.code_.isEmpty()) {
                output.writeString(1, getCode());
            }
            if (!this.msg_.isEmpty()) {
                output.writeString(2, getMsg());
            }
            if (!this.subCode_.isEmpty()) {
                output.writeString(3, getSubCode());
            }
            if (!this.subMessage_.isEmpty()) {
                output.writeString(4, getSubMessage());
            }
            if (!this.data_.isEmpty()) {
                output.writeString(5, getData());
            }
            // An empty map writes nothing; each key becomes its own length-delimited entry.
            for (Map.Entry<String, String> entry : internalGetExtInfo().entrySet()) {
                ExtInfoDefaultEntryHolder.defaultEntry.serializeTo(output, 6, entry.getKey(), entry.getValue());
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!this.code_.isEmpty()) {
                size2 = 0 + CodedOutputStream.computeStringSize(1, getCode());
            }
            if (!this.msg_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(2, getMsg());
            }
            if (!this.subCode_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(3, getSubCode());
            }
            if (!this.subMessage_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(4, getSubMessage());
            }
            if (!this.data_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(5, getData());
            }
            // An entry {"k":"v"} adds 8 bytes: 3 for the key, 3 for the value, and 2 for the field
            // 6 tag and the length.
            for (Map.Entry<String, String> entry : internalGetExtInfo().entrySet()) {
                size2 += ExtInfoDefaultEntryHolder.defaultEntry.computeMessageSize(6, entry.getKey(), entry.getValue());
            }
            // Unknown fields are added so the total matches writeTo exactly.
            int size3 = size2 + this.unknownFields.getSerializedSize();
            // No setter in this class clears the cache, so it holds only while the message is left
            // unchanged afterwards.
            this.memoizedSerializedSize = size3;
            return size3;
        }

        /**
         * Every parse overload passes DEFAULT_INSTANCE as the prototype to the library, which
         * fills a fresh instance through MERGE_FROM_STREAM.
         */
        public static SoldetecServiceResponse parseFrom(ByteBuffer data) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SoldetecServiceResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static SoldetecServiceResponse parseFrom(ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SoldetecServiceResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a byte array as a single response; bad data raises
         * InvalidProtocolBufferException.
         */
        public static SoldetecServiceResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static SoldetecServiceResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Consumes the stream to its end as one message.
         */
        public static SoldetecServiceResponse parseFrom(InputStream input) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SoldetecServiceResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length and then that many bytes; returns null if the stream is already at
         * its end.
         */
        public static SoldetecServiceResponse parseDelimitedFrom(InputStream input) throws java.io.IOException {
            return (SoldetecServiceResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static SoldetecServiceResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return (SoldetecServiceResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Continues from the caller's CodedInputStream position.
         */
        public static SoldetecServiceResponse parseFrom(CodedInputStream input) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static SoldetecServiceResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Builder on the empty default, copied at its first change.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Builder preloaded from the prototype by merging into a copy.
         */
        public static Builder newBuilder(SoldetecServiceResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            // Declared ahead of the switch but assigned and read only in the VISIT branch.
            SoldetecServiceResponse other;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SoldetecServiceResponse();
                // Non-null means initialized; with no required fields every response passes.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Only extInfo needs freezing; the strings cannot change.
                case MAKE_IMMUTABLE:
                    this.extInfo_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merge or comparison step: strings are passed with non-empty flags and the map in
                // full, so with the merge visitor a non-empty string from other wins and other's
                // entries are added.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    other = (SoldetecServiceResponse) arg1;
                    this.code_ = visitor.visitString(!this.code_.isEmpty(), this.code_, !other.code_.isEmpty(), other.code_);
                    this.msg_ = visitor.visitString(!this.msg_.isEmpty(), this.msg_, !other.msg_.isEmpty(), other.msg_);
                    this.subCode_ = visitor.visitString(!this.subCode_.isEmpty(), this.subCode_, !other.subCode_.isEmpty(), other.subCode_);
                    this.subMessage_ = visitor.visitString(!this.subMessage_.isEmpty(), this.subMessage_, !other.subMessage_.isEmpty(), other.subMessage_);
                    this.data_ = visitor.visitString(!this.data_.isEmpty(), this.data_, !other.data_.isEmpty(), other.data_);
                    this.extInfo_ = visitor.visitMap(this.extInfo_, other.internalGetExtInfo());
                    // Presence bits are combined only during a plain merge.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until tag 0 or until parseUnknownField returns false. Repeated string
                // fields keep their last value, and each tag 50 adds one extInfo entry.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry ends in the NullPointerException at the else, even though no
                    // extensions exist.
                    if (extensionRegistry != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                if (tag != 0) {
                                    // Tags 10, 18, 26, 34 and 42 are fields 1 to 5 as
                                    // length-delimited strings that must be valid UTF-8.
                                    if (tag == 10) {
                                        this.code_ = input.readStringRequireUtf8();
                                    } else if (tag == 18) {
                                        this.msg_ = input.readStringRequireUtf8();
                                    } else if (tag == 26) {
                                        this.subCode_ = input.readStringRequireUtf8();
                                    } else if (tag == 34) {
                                        this.subMessage_ = input.readStringRequireUtf8();
                                    } else if (tag == 42) {
                                        this.data_ = input.readStringRequireUtf8();
                                    } else if (tag == 50) {
                                        if (!this.extInfo_.isMutable()) {
                                            this.extInfo_ = this.extInfo_.mutableCopy();
                                        }
                                        ExtInfoDefaultEntryHolder.defaultEntry.parseInto(this.extInfo_, input, extensionRegistry);
                                    } else if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                } else {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // Attaches the partly read response and rethrows it wrapped in a
                                // RuntimeException for the library to unwrap.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // Turns any other IOException into InvalidProtocolBufferException
                                // with the same text.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                        // Reaches the shared return of DEFAULT_INSTANCE after the switch.
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                // Breaks to the same return of the frozen default.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // One parser per type, created on first use inside the class lock.
                    if (PARSER == null) {
                        synchronized (SoldetecServiceResponse.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Always 1, matching IS_INITIALIZED.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    // Nothing is stored because the answer never changes.
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Frozen shared empty response; changes go through a Builder that copies first.
         */
        public static SoldetecServiceResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parser obtained through GET_PARSER.
         */
        public static Parser<SoldetecServiceResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Mutable front for SoldetecServiceResponse: every change first calls copyOnWrite, so
         * built or default instances stay unchanged, and reads go straight to the held instance.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        public static final class Builder extends GeneratedMessageLite.Builder<SoldetecServiceResponse, Builder> implements SoldetecServiceResponseOrBuilder {
            /**
             * Begins on the frozen default response.
             */
            private Builder() {
                super(SoldetecServiceResponse.DEFAULT_INSTANCE);
            }

            public String getCode() {
                return ((SoldetecServiceResponse) this.instance).getCode();
            }

            public ByteString getCodeBytes() {
                return ((SoldetecServiceResponse) this.instance).getCodeBytes();
            }

            /**
             * Copies first, then sets the code; a null value throws from the instance setter.
             */
            public Builder setCode(String value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setCode(value);
                return this;
            }

            /**
             * Empties the code on the builder's copy.
             */
            public Builder clearCode() {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).clearCode();
                return this;
            }

            /**
             * Byte form; invalid UTF-8 throws and keeps the old code.
             */
            public Builder setCodeBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setCodeBytes(value);
                return this;
            }

            public String getMsg() {
                return ((SoldetecServiceResponse) this.instance).getMsg();
            }

            public ByteString getMsgBytes() {
                return ((SoldetecServiceResponse) this.instance).getMsgBytes();
            }

            /**
             * Sets field 2 on the private copy.
             */
            public Builder setMsg(String value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setMsg(value);
                return this;
            }

            /**
             * Empties field 2.
             */
            public Builder clearMsg() {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).clearMsg();
                return this;
            }

            /**
             * UTF-8-checked byte form of setMsg.
             */
            public Builder setMsgBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setMsgBytes(value);
                return this;
            }

            public String getSubCode() {
                return ((SoldetecServiceResponse) this.instance).getSubCode();
            }

            public ByteString getSubCodeBytes() {
                return ((SoldetecServiceResponse) this.instance).getSubCodeBytes();
            }

            /**
             * Stores the sub code after copyOnWrite.
             */
            public Builder setSubCode(String value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setSubCode(value);
                return this;
            }

            /**
             * Resets the sub code to empty.
             */
            public Builder clearSubCode() {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).clearSubCode();
                return this;
            }

            /**
             * Byte form of setSubCode with validation.
             */
            public Builder setSubCodeBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setSubCodeBytes(value);
                return this;
            }

            public String getSubMessage() {
                return ((SoldetecServiceResponse) this.instance).getSubMessage();
            }

            public ByteString getSubMessageBytes() {
                return ((SoldetecServiceResponse) this.instance).getSubMessageBytes();
            }

            /**
             * Sets field 4 on the builder's instance.
             */
            public Builder setSubMessage(String value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setSubMessage(value);
                return this;
            }

            /**
             * Empties field 4.
             */
            public Builder clearSubMessage() {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).clearSubMessage();
                return this;
            }

            /**
             * Invalid bytes leave the sub message unchanged.
             */
            public Builder setSubMessageBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setSubMessageBytes(value);
                return this;
            }

            public String getData() {
                return ((SoldetecServiceResponse) this.instance).getData();
            }

            public ByteString getDataBytes() {
                return ((SoldetecServiceResponse) this.instance).getDataBytes();
            }

            /**
             * Sets field 5; null is refused.
             */
            public Builder setData(String value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setData(value);
                return this;
            }

            /**
             * Empties field 5 so it is not written.
             */
            public Builder clearData() {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).clearData();
                return this;
            }

            /**
             * Data from raw bytes, accepted only as valid UTF-8.
             */
            public Builder setDataBytes(ByteString value) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).setDataBytes(value);
                return this;
            }

            /**
             * Size read from the held instance without copying.
             */
            public int getExtInfoCount() {
                return ((SoldetecServiceResponse) this.instance).getExtInfoMap().size();
            }

            /**
             * Rejects a null key before checking the held map.
             */
            public boolean containsExtInfo(String key) {
                if (key != null) {
                    return ((SoldetecServiceResponse) this.instance).getExtInfoMap().containsKey(key);
                }
                throw new NullPointerException();
            }

            /**
             * Empties extInfo on the builder's copy only.
             */
            public Builder clearExtInfo() {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).getMutableExtInfoMap().clear();
                return this;
            }

            /**
             * Null check first, so a bad call makes no copy; an absent key is ignored.
             */
            public Builder removeExtInfo(String key) {
                if (key != null) {
                    copyOnWrite();
                    ((SoldetecServiceResponse) this.instance).getMutableExtInfoMap().remove(key);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public Map<String, String> getExtInfo() {
                return getExtInfoMap();
            }

            /**
             * Unmodifiable view over the instance's extInfo.
             */
            public Map<String, String> getExtInfoMap() {
                return Collections.unmodifiableMap(((SoldetecServiceResponse) this.instance).getExtInfoMap());
            }

            /**
             * Falls back to defaultValue for a missing key.
             */
            public String getExtInfoOrDefault(String key, String defaultValue) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceResponse) this.instance).getExtInfoMap();
                    return map.containsKey(key) ? map.get(key) : defaultValue;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Throws IllegalArgumentException for a missing key and NullPointerException for a
             * null one.
             */
            public String getExtInfoOrThrow(String key) {
                if (key != null) {
                    Map<String, String> map = ((SoldetecServiceResponse) this.instance).getExtInfoMap();
                    if (map.containsKey(key)) {
                        return map.get(key);
                    }
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            /**
             * Key and value must both be non-null; an existing key gets the new value.
             */
            public Builder putExtInfo(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((SoldetecServiceResponse) this.instance).getMutableExtInfoMap().put(key, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            /**
             * Adds all given entries after copyOnWrite, replacing values of matching keys; this
             * method does no null checks of its own.
             */
            public Builder putAllExtInfo(Map<String, String> values) {
                copyOnWrite();
                ((SoldetecServiceResponse) this.instance).getMutableExtInfoMap().putAll(values);
                return this;
            }
        }

        /**
         * Entry codec for extInfo on field 6, with string keys and values that default to empty;
         * it is built on first use of the holder class.
         */
        @MpaasClassInfo(BundleName = "iot-framework-soldetec", ExportJarName = "unknown", Level = "container", Product = "容器")
        static final class ExtInfoDefaultEntryHolder {
            static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");

            private ExtInfoDefaultEntryHolder() {
            }
        }
    }
}
