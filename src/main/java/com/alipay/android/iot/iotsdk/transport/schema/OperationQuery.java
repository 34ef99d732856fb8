/*
 * Defines three protocol-buffer lite message types, OperationQueryReq, OperationQueryRes and
 * Config, each with a read-only OrBuilder interface, a Builder, static parse entry points and its
 * own wire encoding. OperationQueryReq carries a list of strings, five string fields and two
 * string-to-string maps; OperationQueryRes carries a boolean, a map from string keys to Config
 * messages, five strings and a string-to-string map; Config holds two booleans and five strings. A
 * Builder keeps one working instance, calls copyOnWrite before each change, then delegates to
 * private setters on that instance. Parsing runs through the MERGE_FROM_STREAM case of
 * dynamicMethod into a fresh instance, writing runs through writeTo, and getSerializedSize caches
 * its total. Each type shares one frozen DEFAULT_INSTANCE that serves as parser prototype, builder
 * seed and source of cleared values.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Outer holder with no fields of its own; it groups the three message classes and their read-only
 * interfaces, and the private constructor below means it is never instantiated.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
public final class OperationQuery {

    private OperationQuery() {
    }

    /**
     * The body is empty: none of the nested messages declares extensions, so the registry passed
     * in is left as it was. Parse overloads that take a registry still need it to be non-null,
     * because MERGE_FROM_STREAM checks for null before reading.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only contract that both OperationQueryReq and its Builder implement, so a caller can
     * read fields from a finished message or from a builder part way through without caring which
     * it holds. String fields come in pairs: the String form and a ByteString that is the UTF-8
     * encoding of the same text. Map fields offer a count, a membership test, a whole-map view and
     * two single-key lookups that differ only in how an absent key is reported.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
    public interface OperationQueryReqOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * repeated string configTagList = 1;
         */
        java.util.List<String>
        getConfigTagListList();

        /**
         * repeated string configTagList = 1;
         */
        int getConfigTagListCount();

        /**
         * repeated string configTagList = 1;
         */
        String getConfigTagList(int index);

        /**
         * repeated string configTagList = 1;
         */
        com.google.protobuf.ByteString
        getConfigTagListBytes(int index);

        /**
         * <code>string bizTid = 2;</code>
         */
        String getBizTid();

        /**
         * <code>string bizTid = 2;</code>
         */
        com.google.protobuf.ByteString
        getBizTidBytes();

        /**
         * <code>string apdid = 3;</code>
         */
        String getApdid();

        /**
         * <code>string apdid = 3;</code>
         */
        com.google.protobuf.ByteString
        getApdidBytes();

        /**
         * <code>string sn = 4;</code>
         */
        String getSn();

        /**
         * <code>string sn = 4;</code>
         */
        com.google.protobuf.ByteString
        getSnBytes();

        /**
         * <code>string appName = 5;</code>
         */
        String getAppName();

        /**
         * <code>string appName = 5;</code>
         */
        com.google.protobuf.ByteString
        getAppNameBytes();

        /**
         * <code>string appVersion = 6;</code>
         */
        String getAppVersion();

        /**
         * <code>string appVersion = 6;</code>
         */
        com.google.protobuf.ByteString
        getAppVersionBytes();

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */
        int getExtInfoCount();

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */
        boolean containsExtInfo(
                String key);

        /**
         * Use {@link #getExtInfoMap()} instead.
         */
        @Deprecated
        java.util.Map<String, String>
        getExtInfo();

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */
        java.util.Map<String, String>
        getExtInfoMap();

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */

        String getExtInfoOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */

        String getExtInfoOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        int getSchemeInfoMapCount();

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        boolean containsSchemeInfoMap(
                String key);

        /**
         * Use {@link #getSchemeInfoMapMap()} instead.
         */
        @Deprecated
        java.util.Map<String, String>
        getSchemeInfoMap();

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        java.util.Map<String, String>
        getSchemeInfoMapMap();

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        String getSchemeInfoMapOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        String getSchemeInfoMapOrThrow(
                String key);
    }

    /**
     * Request message. Once a value leaves its Builder it is treated as fixed: every setter on the
     * class is private and is reached only through Builder, which copies the instance first if it
     * has already been built. Absent strings read as "", the absent list as empty and absent maps
     * as empty, never as null.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
    public static final class OperationQueryReq extends
            com.google.protobuf.GeneratedMessageLite<
                    OperationQueryReq, OperationQueryReq.Builder> implements
            OperationQueryReqOrBuilder {
        /**
         * Starts every string at "" and the list at the library's shared empty list, so getters
         * never return null; writeTo treats "" as nothing to send, so a fresh instance encodes to
         * zero bytes apart from unknown fields.
         */
        private OperationQueryReq() {
            configTagList_ = emptyProtobufList();
            bizTid_ = "";
            apdid_ = "";
            sn_ = "";
            appName_ = "";
            appVersion_ = "";
        }

        /**
         * Field numbers on the wire. All eight fields here are length-delimited, so the tag that
         * MERGE_FROM_STREAM switches on is number times 8 plus 2: field 1 gives 10, field 2 gives
         * 18, and so on up to field 8 giving 66.
         */
        public static final int CONFIGTAGLIST_FIELD_NUMBER = 1;
        public static final int BIZTID_FIELD_NUMBER = 2;
        public static final int APDID_FIELD_NUMBER = 3;
        public static final int SN_FIELD_NUMBER = 4;
        public static final int APPNAME_FIELD_NUMBER = 5;
        public static final int APPVERSION_FIELD_NUMBER = 6;
        public static final int EXTINFO_FIELD_NUMBER = 7;
        public static final int SCHEMEINFOMAP_FIELD_NUMBER = 8;
        /**
         * Single shared instance with every field at its default. It is the prototype handed to
         * the library parse calls, the seed for newBuilder, and the place each clear method reads
         * its default value from.
         */
        private static final OperationQueryReq DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new OperationQueryReq();
            // makeImmutable runs the MAKE_IMMUTABLE case of dynamicMethod, freezing the empty list
            // and both maps of this shared instance; anything that later writes into a copy of it
            // must first swap in writable containers, which is what the ensure and
            // internalGetMutable helpers do.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private int bitField0_;
        /**
         * May hold a frozen list, either the shared empty one or one frozen by MAKE_IMMUTABLE;
         * every write path checks isModifiable and copies first.
         */
        private com.google.protobuf.Internal.ProtobufList<String> configTagList_;
        private String bizTid_;
        private String apdid_;
        private String sn_;
        private String appName_;
        private String appVersion_;
        /**
         * Begins as the library's shared empty map field, which is not mutable, so the first put
         * goes through internalGetMutableExtInfo and receives its own copy.
         */
        private com.google.protobuf.MapFieldLite<
                String, String> extInfo_ =
                com.google.protobuf.MapFieldLite.emptyMapField();
        private com.google.protobuf.MapFieldLite<
                String, String> schemeInfoMap_ =
                com.google.protobuf.MapFieldLite.emptyMapField();
        /**
         * Created lazily in the GET_PARSER case under a lock on the class; volatile so a thread
         * taking the unlocked fast path sees a fully constructed parser.
         */
        private static volatile com.google.protobuf.Parser<OperationQueryReq> PARSER;

        public static OperationQueryReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through getParserForType, which lands in the GET_PARSER case, so the first call
         * creates the parser and later calls get the same object.
         */
        public static com.google.protobuf.Parser<OperationQueryReq> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Throws the given Throwable as it is: the unchecked cast to T lets checked exceptions
         * such as IOException or InvalidProtocolBufferException leave methods that declare none.
         * The RuntimeException return type only lets callers write throw rethrow(e), giving each
         * catch block a throw statement; the method never returns normally.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
            throw (T) e;
        }

        /**
         * Decodes the buffer's remaining bytes as one message. A failure, for example bytes that
         * are not valid UTF-8 in a string field, reaches the caller as the original exception
         * through rethrow even though nothing is declared.
         */
        public static OperationQueryReq parseFrom(ByteBuffer data) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        /**
         * Same as the overload above, but the registry becomes the second argument of
         * MERGE_FROM_STREAM; passing null ends there in a NullPointerException before any byte is
         * read.
         */
        public static OperationQueryReq parseFrom(
                ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        /**
         * Parses the whole ByteString as one message; any bytes after the first message's fields
         * are read as further fields of the same message, not as a second message.
         */
        public static OperationQueryReq parseFrom(com.google.protobuf.ByteString data) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryReq parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        /**
         * Parses the entire array. Because list elements are appended and single string fields
         * keep the last value, two encodings joined end to end decode as one merged message.
         */
        public static OperationQueryReq parseFrom(byte[] data) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryReq parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        /**
         * Reads until the stream ends, so the stream must hold only this message;
         * parseDelimitedFrom is the choice when several messages share one stream.
         */
        public static OperationQueryReq parseFrom(InputStream input) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryReq parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        /**
         * Reads a varint length first and then exactly that many bytes, for example a prefix of 5
         * followed by five message bytes, leaving the stream at the start of whatever follows.
         */
        public static OperationQueryReq parseDelimitedFrom(InputStream input) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryReq parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryReq parseFrom(
                com.google.protobuf.CodedInputStream input) {
            // Reads from a caller-owned CodedInputStream until readTag returns 0, at end of input
            // or at a limit the caller has set, so the caller decides how many bytes belong to
            // this message.
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryReq parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryReq) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Builder newBuilder() {
            // The Builder constructor obtains a fresh working instance through
            // NEW_MUTABLE_INSTANCE, so edits never reach DEFAULT_INSTANCE.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(
                OperationQueryReq prototype) {
            // Seeds the builder by merging prototype into an empty instance through the VISIT
            // case; starting from empty, every non-empty string, list element and map entry of
            // prototype is carried over.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * repeated string configTagList = 1;
         */

        public java.util.List<String>
        getConfigTagListList() {
            // Returns the live list, not a copy. On a built message that list is frozen, so a
            // caller's add or set fails with UnsupportedOperationException; the Builder hands out
            // a wrapped view instead.
            return configTagList_;
        }

        /**
         * repeated string configTagList = 1;
         */
        public int getConfigTagListCount() {
            return configTagList_.size();
        }

        /**
         * repeated string configTagList = 1;
         */
        public String getConfigTagList(int index) {
            // index must lie from 0 to count minus 1; anything else raises
            // IndexOutOfBoundsException from the list.
            return configTagList_.get(index);
        }

        /**
         * repeated string configTagList = 1;
         */
        public com.google.protobuf.ByteString
        getConfigTagListBytes(int index) {
            // Encodes to UTF-8 on every call and returns a new ByteString each time, so a caller
            // that needs the bytes repeatedly should keep the result.
            return com.google.protobuf.ByteString.copyFromUtf8(configTagList_.get(index));
        }

        /**
         * Makes the list writable on demand. While the field points at a frozen list, isModifiable
         * is false and mutableCopy replaces it with a writable copy holding the same elements;
         * later calls find the copy and do nothing. Without this step add or set on the frozen
         * list would throw UnsupportedOperationException.
         */
        private void ensureConfigTagListIsMutable() {
            if (!configTagList_.isModifiable()) {
                configTagList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(configTagList_);
            }
        }

        /**
         * repeated string configTagList = 1;
         */
        private void setConfigTagList(
                int index, String value) {
            // Null is refused before the list is touched, so a failed call leaves it unchanged.
            // The index must already exist; set replaces an element and never grows the list.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConfigTagListIsMutable();
            configTagList_.set(index, value);
        }

        /**
         * repeated string configTagList = 1;
         */
        private void addConfigTagList(
                String value) {
            // Appends at the end and keeps duplicates: adding "x" twice gives a count of 2 and two
            // field-1 records on the wire.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConfigTagListIsMutable();
            configTagList_.add(value);
        }

        /**
         * repeated string configTagList = 1;
         */
        private void addAllConfigTagList(
                Iterable<String> values) {
            // Copies the list if needed, then appends values in their iteration order after any
            // existing elements. Unlike addConfigTagList there is no null check here; null
            // elements are left to the library's addAll.
            ensureConfigTagListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, configTagList_);
        }

        /**
         * repeated string configTagList = 1;
         */
        private void clearConfigTagList() {
            // Points the field back at the shared empty list instead of clearing in place; the
            // next add copies it again through ensureConfigTagListIsMutable.
            configTagList_ = emptyProtobufList();
        }

        /**
         * repeated string configTagList = 1;
         */
        private void addConfigTagListBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validation comes first: bytes that are not UTF-8 raise IllegalArgumentException
            // before the list is copied or changed. The stored element is the decoded String, so
            // getConfigTagListBytes encodes it again later.
            checkByteStringIsUtf8(value);
            ensureConfigTagListIsMutable();
            configTagList_.add(value.toStringUtf8());
        }

        /**
         * <code>string bizTid = 2;</code>
         */
        public String getBizTid() {
            // Returns "" both when the field was never set and when it arrived as an empty string;
            // the two cases cannot be told apart.
            return bizTid_;
        }

        /**
         * <code>string bizTid = 2;</code>
         */
        public com.google.protobuf.ByteString
        getBizTidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(bizTid_);
        }

        /**
         * <code>string bizTid = 2;</code>
         */
        private void setBizTid(
                String value) {
            // Null is rejected with NullPointerException; an empty string is accepted but acts
            // like clearBizTid, since writeTo skips empty strings.
            if (value == null) {
                throw new NullPointerException();
            }

            bizTid_ = value;
        }

        /**
         * <code>string bizTid = 2;</code>
         */
        private void clearBizTid() {

            // Resets to the default instance's value, which the constructor set to "".
            bizTid_ = getDefaultInstance().getBizTid();
        }

        /**
         * <code>string bizTid = 2;</code>
         */
        private void setBizTidBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The UTF-8 check runs before the assignment, so invalid input raises
            // IllegalArgumentException and bizTid_ keeps its old value.
            checkByteStringIsUtf8(value);

            bizTid_ = value.toStringUtf8();
        }

        /**
         * <code>string apdid = 3;</code>
         */
        public String getApdid() {
            // Field 3, read in MERGE_FROM_STREAM under tag 26; "" when absent.
            return apdid_;
        }

        /**
         * <code>string apdid = 3;</code>
         */
        public com.google.protobuf.ByteString
        getApdidBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(apdid_);
        }

        /**
         * <code>string apdid = 3;</code>
         */
        private void setApdid(
                String value) {
            // Rejects null; like each string setter here it stores the reference given, and ""
            // means the field is left out of the encoding.
            if (value == null) {
                throw new NullPointerException();
            }

            apdid_ = value;
        }

        /**
         * <code>string apdid = 3;</code>
         */
        private void clearApdid() {

            // Same default as the constructor leaves, "".
            apdid_ = getDefaultInstance().getApdid();
        }

        /**
         * <code>string apdid = 3;</code>
         */
        private void setApdidBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is refused here, so apdid_ only ever holds text decoded from valid
            // UTF-8.
            checkByteStringIsUtf8(value);

            apdid_ = value.toStringUtf8();
        }

        /**
         * <code>string sn = 4;</code>
         */
        public String getSn() {
            // Field 4, tag 34 in MERGE_FROM_STREAM; a later occurrence on the wire replaces an
            // earlier one.
            return sn_;
        }

        /**
         * <code>string sn = 4;</code>
         */
        public com.google.protobuf.ByteString
        getSnBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(sn_);
        }

        /**
         * <code>string sn = 4;</code>
         */
        private void setSn(
                String value) {
            // Null fails with NullPointerException and leaves sn_ as it was.
            if (value == null) {
                throw new NullPointerException();
            }

            sn_ = value;
        }

        /**
         * <code>string sn = 4;</code>
         */
        private void clearSn() {

            // Restores "" from the default instance.
            sn_ = getDefaultInstance().getSn();
        }

        /**
         * <code>string sn = 4;</code>
         */
        private void setSnBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Decodes only after the UTF-8 check passes; on failure sn_ is untouched.
            checkByteStringIsUtf8(value);

            sn_ = value.toStringUtf8();
        }

        /**
         * <code>string appName = 5;</code>
         */
        public String getAppName() {
            // Field 5, tag 42 in MERGE_FROM_STREAM; "" when absent.
            return appName_;
        }

        /**
         * <code>string appName = 5;</code>
         */
        public com.google.protobuf.ByteString
        getAppNameBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appName_);
        }

        /**
         * <code>string appName = 5;</code>
         */
        private void setAppName(
                String value) {
            // Null fails before assignment; "" is stored but never written by writeTo.
            if (value == null) {
                throw new NullPointerException();
            }

            appName_ = value;
        }

        /**
         * <code>string appName = 5;</code>
         */
        private void clearAppName() {

            // Restores "" from the default instance.
            appName_ = getDefaultInstance().getAppName();
        }

        /**
         * <code>string appName = 5;</code>
         */
        private void setAppNameBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 raises IllegalArgumentException and appName_ keeps its value.
            checkByteStringIsUtf8(value);

            appName_ = value.toStringUtf8();
        }

        /**
         * <code>string appVersion = 6;</code>
         */
        public String getAppVersion() {
            // Field 6, tag 50 in MERGE_FROM_STREAM; "" when absent.
            return appVersion_;
        }

        /**
         * <code>string appVersion = 6;</code>
         */
        public com.google.protobuf.ByteString
        getAppVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(appVersion_);
        }

        /**
         * <code>string appVersion = 6;</code>
         */
        private void setAppVersion(
                String value) {
            // Null fails before assignment; "" clears the field in effect.
            if (value == null) {
                throw new NullPointerException();
            }

            appVersion_ = value;
        }

        /**
         * <code>string appVersion = 6;</code>
         */
        private void clearAppVersion() {

            // Restores "" from the default instance.
            appVersion_ = getDefaultInstance().getAppVersion();
        }

        /**
         * <code>string appVersion = 6;</code>
         */
        private void setAppVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before the decoded text replaces appVersion_.
            checkByteStringIsUtf8(value);

            appVersion_ = value.toStringUtf8();
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetExtInfo() {
            // Read path: returns the field as stored, frozen or not; every reader and writeTo use
            // it, and none of them changes it.
            return extInfo_;
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetMutableExtInfo() {
            // Write path: when the map is frozen, isMutable is false and mutableCopy swaps in a
            // writable copy with the same entries. Only Builder put, remove and clear reach it,
            // through getMutableExtInfoMap, after copyOnWrite.
            if (!extInfo_.isMutable()) {
                extInfo_ = extInfo_.mutableCopy();
            }
            return extInfo_;
        }

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */
        public int getExtInfoCount() {
            // Counts distinct keys; a key received twice on the wire counts once, because the
            // second entry replaces the first.
            return internalGetExtInfo().size();
        }

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */

        public boolean containsExtInfo(
                String key) {
            // Map keys are never null, so a null key is refused outright with NullPointerException
            // instead of returning false.
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetExtInfo().containsKey(key);
        }

        /**
         * Use {@link #getExtInfoMap()} instead.
         */
        @Deprecated
        public java.util.Map<String, String> getExtInfo() {
            return getExtInfoMap();
        }

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */

        public java.util.Map<String, String> getExtInfoMap() {
            // Wraps the stored map in an unmodifiable view rather than copying it; a put or remove
            // through the view throws UnsupportedOperationException.
            return java.util.Collections.unmodifiableMap(
                    internalGetExtInfo());
        }

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */

        public String getExtInfoOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetExtInfo();
            // Chooses by containsKey, so an absent key returns defaultValue, which may itself be
            // null, and a present key returns its stored value.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; extInfo = 7;</code>
         */

        public String getExtInfoOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetExtInfo();
            // An absent key raises IllegalArgumentException with no message; containsExtInfo can
            // be asked first to avoid it.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<String, String>
        getMutableExtInfoMap() {
            // Only the Builder calls this, always after copyOnWrite, so any copy it creates
            // belongs to the builder's own working instance.
            return internalGetMutableExtInfo();
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetSchemeInfoMap() {
            // Read path for field 8, used the same way as internalGetExtInfo.
            return schemeInfoMap_;
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetMutableSchemeInfoMap() {
            // Copies a frozen schemeInfoMap before its first change; later calls reuse the copy.
            if (!schemeInfoMap_.isMutable()) {
                schemeInfoMap_ = schemeInfoMap_.mutableCopy();
            }
            return schemeInfoMap_;
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        public int getSchemeInfoMapCount() {
            // Number of distinct field-8 keys; repeated keys from the wire count once.
            return internalGetSchemeInfoMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public boolean containsSchemeInfoMap(
                String key) {
            // Null keys are refused with NullPointerException rather than answered with false.
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetSchemeInfoMap().containsKey(key);
        }

        /**
         * Use {@link #getSchemeInfoMapMap()} instead.
         */
        @Deprecated
        public java.util.Map<String, String> getSchemeInfoMap() {
            return getSchemeInfoMapMap();
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public java.util.Map<String, String> getSchemeInfoMapMap() {
            // Unmodifiable view over the stored map, not a snapshot.
            return java.util.Collections.unmodifiableMap(
                    internalGetSchemeInfoMap());
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public String getSchemeInfoMapOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetSchemeInfoMap();
            // Absent key yields defaultValue; present key yields the stored string.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public String getSchemeInfoMapOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetSchemeInfoMap();
            // An absent key raises IllegalArgumentException with no message.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<String, String>
        getMutableSchemeInfoMapMap() {
            // Reached only from Builder mutators after copyOnWrite.
            return internalGetMutableSchemeInfoMap();
        }

        /**
         * Emits fields in ascending number order, 1 to 8, then any unknown fields kept from
         * parsing. Empty strings are skipped, while every list element and map entry is written.
         * An IOException from output leaves through rethrow even though the method declares none.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {

                // Each element gets its own tag-10 record, empty strings included, so ["", "a"]
                // decodes back to two elements.
                for (int i = 0; i < configTagList_.size(); i++) {
                    output.writeString(1, configTagList_.get(i));
                }
                // Default values are omitted: an empty bizTid produces no bytes, and a reader then
                // sees "" exactly as if the field had been cleared.
                if (!bizTid_.isEmpty()) {
                    output.writeString(2, getBizTid());
                }
                if (!apdid_.isEmpty()) {
                    output.writeString(3, getApdid());
                }
                if (!sn_.isEmpty()) {
                    output.writeString(4, getSn());
                }
                if (!appName_.isEmpty()) {
                    output.writeString(5, getAppName());
                }
                if (!appVersion_.isEmpty()) {
                    output.writeString(6, getAppVersion());
                }
                // Each map entry is written as its own field-7 record whose body is a small
                // message with the key as field 1 and the value as field 2; entries follow the
                // map's iteration order.
                for (java.util.Map.Entry<String, String> entry
                        : internalGetExtInfo().entrySet()) {
                    com.google.protobuf.MapEntryLite
                            <String, String>
                            extInfo = ExtInfoDefaultEntryHolder.defaultEntry;
                    extInfo.serializeTo(output, 7, entry.getKey(), entry.getValue());
                }
                for (java.util.Map.Entry<String, String> entry
                        : internalGetSchemeInfoMap().entrySet()) {
                    com.google.protobuf.MapEntryLite
                            <String, String>
                            schemeInfoMap = SchemeInfoMapDefaultEntryHolder.defaultEntry;
                    schemeInfoMap.serializeTo(output, 8, entry.getKey(), entry.getValue());
                }
                // Fields whose numbers this class does not know were saved by parseUnknownField
                // during parsing and are written back here, so decoding and encoding again keeps
                // them.
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public int getSerializedSize() {
            // Returns the cached total when one exists; -1 marks not yet computed. The cache is
            // never reset in this class, so it depends on the message not changing after the first
            // call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            {
                // Each element costs its length varint plus its UTF-8 bytes, and each also needs
                // one tag byte. For ["ab", "c"], dataSize is (1+2)+(1+1)=5 and the tags add 2,
                // giving 7.
                int dataSize = 0;
                for (int i = 0; i < configTagList_.size(); i++) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(configTagList_.get(i));
                }
                size += dataSize;
                // The multiplier is 1 because tag 10 for field 1 fits in a single varint byte.
                size += 1 * getConfigTagListList().size();
            }
            if (!bizTid_.isEmpty()) {
                // computeStringSize counts tag, length and bytes together: bizTid "abc" costs
                // 1+1+3=5, while a 200-byte value needs a two-byte length and costs 1+2+200=203.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getBizTid());
            }
            if (!apdid_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getApdid());
            }
            if (!sn_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getSn());
            }
            if (!appName_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getAppName());
            }
            if (!appVersion_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getAppVersion());
            }
            for (java.util.Map.Entry<String, String> entry
                    : internalGetExtInfo().entrySet()) {
                com.google.protobuf.MapEntryLite
                        <String, String>
                        extInfo = ExtInfoDefaultEntryHolder.defaultEntry;
                // Each entry costs a tag byte, a length varint and the entry body. Key "k" with
                // value "v" gives a body of (1+1+1)+(1+1+1)=6, so the entry adds 1+1+6=8.
                size += extInfo.computeMessageSize(7, entry.getKey(), entry.getValue());
            }
            for (java.util.Map.Entry<String, String> entry
                    : internalGetSchemeInfoMap().entrySet()) {
                com.google.protobuf.MapEntryLite
                        <String, String>
                        schemeInfoMap = SchemeInfoMapDefaultEntryHolder.defaultEntry;
                size += schemeInfoMap.computeMessageSize(8, entry.getKey(), entry.getValue());
            }
            // Unknown fields count too, matching what writeTo appends after the known fields.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The library calls this one method for each type-specific operation; method picks the
         * case, and arg0 and arg1 carry that case's inputs, such as a visitor and another message,
         * or a stream and a registry.
         */
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh empty instance; the library uses it as the target when parsing and
                    // when a Builder must copy a message it has already built.
                    return new OperationQueryReq();
                }
                case IS_INITIALIZED: {
                    // No field is required, so there is nothing to check; the non-null result
                    // reports the message as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes only the containers, because strings need nothing. After this every
                    // write path must copy the list or a map before changing it.
                    configTagList_.makeImmutable();
                    extInfo_.makeImmutable();
                    schemeInfoMap_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // Combines other into this field by field according to the visitor. With the
                    // merge visitor a string takes other's value only when other's is non-empty,
                    // the list gains other's elements at its end, and each map takes other's
                    // entries, replacing equal keys. For bizTid, "a" merged with "" stays "a", and
                    // merged with "b" becomes "b".
                    Visitor visitor = (Visitor) arg0;
                    OperationQueryReq other = (OperationQueryReq) arg1;
                    configTagList_ = visitor.visitList(configTagList_, other.configTagList_);
                    bizTid_ = visitor.visitString(!bizTid_.isEmpty(), bizTid_, !other.bizTid_.isEmpty(), other.bizTid_);
                    apdid_ = visitor.visitString(!apdid_.isEmpty(), apdid_, !other.apdid_.isEmpty(), other.apdid_);
                    sn_ = visitor.visitString(!sn_.isEmpty(), sn_, !other.sn_.isEmpty(), other.sn_);
                    appName_ = visitor.visitString(!appName_.isEmpty(), appName_, !other.appName_.isEmpty(), other.appName_);
                    appVersion_ = visitor.visitString(!appVersion_.isEmpty(), appVersion_, !other.appVersion_.isEmpty(), other.appVersion_);
                    extInfo_ = visitor.visitMap(extInfo_, other.internalGetExtInfo());
                    schemeInfoMap_ = visitor.visitMap(schemeInfoMap_, other.internalGetSchemeInfoMap());
                    // The bit field is combined only for the merge visitor; other visitors passed
                    // to VISIT leave it alone.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tag after tag and stores each known field, keeping the last value for
                    // single strings, appending to the list and putting into the maps. The loop
                    // stops when readTag returns 0 at end of input or when parseUnknownField
                    // reports an end-group tag.
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // A null registry is refused before any byte is read.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Listed ahead of the numbered cases, but case labels match by
                                // value, so this runs only for tags none of them lists. The
                                // unknown field is kept for writeTo; a false result means an
                                // end-group tag, which ends this message.
                                default: {
                                    if (!parseUnknownField( tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1 with wire type 2, that is 1 times 8 plus 2.
                                // readStringRequireUtf8 throws InvalidProtocolBufferException when
                                // the bytes are not valid UTF-8.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    // The list may be frozen, for example the shared empty list,
                                    // so it is copied before the first add, as
                                    // ensureConfigTagListIsMutable does on the builder path.
                                    if (!configTagList_.isModifiable()) {
                                        configTagList_ =
                                                com.google.protobuf.GeneratedMessageLite
                                                        .mutableCopy(configTagList_);
                                    }
                                    configTagList_.add(s);
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    // A second field-2 record simply overwrites the first, so the
                                    // last one read wins.
                                    bizTid_ = s;
                                    break;
                                }
                                // Tags 26, 34, 42 and 50 in this and the next three cases are
                                // fields 3 to 6, each number times 8 plus 2, and each keeps the
                                // last value read.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    apdid_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    sn_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    appName_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    appVersion_ = s;
                                    break;
                                }
                                // Tag 58 is field 7. parseInto reads one length-delimited entry
                                // and puts its key and value into the map, so a repeated key keeps
                                // the later value; a key or value missing from the entry takes ""
                                // from ExtInfoDefaultEntryHolder.
                                case 58: {
                                    if (!extInfo_.isMutable()) {
                                        extInfo_ = extInfo_.mutableCopy();
                                    }
                                    com.google.protobuf.MapEntryLite
                                            <String, String>
                                            extInfo = ExtInfoDefaultEntryHolder.defaultEntry;
                                    extInfo.parseInto(extInfo_, input, extensionRegistry);
                                    break;
                                }
                                // Tag 66 is field 8, handled like field 7 but stored in
                                // schemeInfoMap_.
                                case 66: {
                                    if (!schemeInfoMap_.isMutable()) {
                                        schemeInfoMap_ = schemeInfoMap_.mutableCopy();
                                    }
                                    com.google.protobuf.MapEntryLite
                                            <String, String>
                                            schemeInfoMap = SchemeInfoMapDefaultEntryHolder.defaultEntry;
                                    schemeInfoMap.parseInto(schemeInfoMap_, input, extensionRegistry);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the parse error is
                        // wrapped in a RuntimeException; setUnfinishedMessage attaches this
                        // instance with whatever fields were read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Any other I/O error becomes an InvalidProtocolBufferException with the
                        // same message, then is wrapped the same way.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM once its loop ends, since
                // that case has no return; a stream merge therefore returns DEFAULT_INSTANCE while
                // the parsed values stay in this.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation: the unlocked read serves the common case, and the
                    // second check under the class lock keeps two threads from each building a
                    // parser.
                    if (PARSER == null) {
                        synchronized (OperationQueryReq.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // Reports 1, meaning initialized, without memoizing anything; the SET case
                    // below has nothing to store and returns null.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached for any MethodToInvoke value not listed above.
            throw new UnsupportedOperationException();
        }

        /**
         * Holds one working instance. Getters read it directly, and each mutator first calls
         * copyOnWrite, which swaps in a fresh copy when the current instance has already been
         * returned by build, so a built message never changes afterward. Mutators return this for
         * chaining.
         */
        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OperationQueryReq, Builder> implements
                OperationQueryReqOrBuilder {
            // Construct using com.alipay.android.iot.iotsdk.transport.schema.OperationQuery.OperationQueryReq.newBuilder()
            private Builder() {
                // The library keeps DEFAULT_INSTANCE as the prototype and creates the working
                // instance through NEW_MUTABLE_INSTANCE.
                super(DEFAULT_INSTANCE);
            }

            /**
             * repeated string configTagList = 1;
             */
            public java.util.List<String>
            getConfigTagListList() {
                // Wrapped so callers cannot change the working list behind the builder's back; all
                // edits go through the methods below.
                return java.util.Collections.unmodifiableList(
                        instance.getConfigTagListList());
            }

            /**
             * repeated string configTagList = 1;
             */
            public int getConfigTagListCount() {
                return instance.getConfigTagListCount();
            }

            /**
             * repeated string configTagList = 1;
             */
            public String getConfigTagList(int index) {
                // Same index range as on the message: 0 to count minus 1.
                return instance.getConfigTagList(index);
            }

            /**
             * repeated string configTagList = 1;
             */
            public com.google.protobuf.ByteString
            getConfigTagListBytes(int index) {
                return instance.getConfigTagListBytes(index);
            }

            /**
             * repeated string configTagList = 1;
             */
            public Builder setConfigTagList(
                    int index, String value) {
                // copyOnWrite must come before the edit; reversing the two would change a message
                // already handed out by build.
                copyOnWrite();
                instance.setConfigTagList(index, value);
                return this;
            }

            /**
             * repeated string configTagList = 1;
             */
            public Builder addConfigTagList(
                    String value) {
                // Null is refused inside the instance method, after copyOnWrite has run; the copy
                // is harmless and the list stays as it was.
                copyOnWrite();
                instance.addConfigTagList(value);
                return this;
            }

            /**
             * repeated string configTagList = 1;
             */
            public Builder addAllConfigTagList(
                    Iterable<String> values) {
                // Appends after any elements already present rather than replacing them; clear
                // first for a fresh list.
                copyOnWrite();
                instance.addAllConfigTagList(values);
                return this;
            }

            /**
             * repeated string configTagList = 1;
             */
            public Builder clearConfigTagList() {
                copyOnWrite();
                // Leaves the working instance pointing at the shared empty list; a later add
                // copies it.
                instance.clearConfigTagList();
                return this;
            }

            /**
             * repeated string configTagList = 1;
             */
            public Builder addConfigTagListBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // The bytes are checked for UTF-8 and decoded before they join the list.
                instance.addConfigTagListBytes(value);
                return this;
            }

            /**
             * <code>string bizTid = 2;</code>
             */
            public String getBizTid() {
                return instance.getBizTid();
            }

            /**
             * <code>string bizTid = 2;</code>
             */
            public com.google.protobuf.ByteString
            getBizTidBytes() {
                return instance.getBizTidBytes();
            }

            /**
             * <code>string bizTid = 2;</code>
             */
            public Builder setBizTid(
                    String value) {
                copyOnWrite();
                // A null value fails only after copyOnWrite, leaving bizTid unchanged.
                instance.setBizTid(value);
                return this;
            }

            /**
             * <code>string bizTid = 2;</code>
             */
            public Builder clearBizTid() {
                copyOnWrite();
                instance.clearBizTid();
                return this;
            }

            /**
             * <code>string bizTid = 2;</code>
             */
            public Builder setBizTidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 raises IllegalArgumentException after the copy; the old value
                // remains.
                instance.setBizTidBytes(value);
                return this;
            }

            /**
             * <code>string apdid = 3;</code>
             */
            public String getApdid() {
                return instance.getApdid();
            }

            /**
             * <code>string apdid = 3;</code>
             */
            public com.google.protobuf.ByteString
            getApdidBytes() {
                return instance.getApdidBytes();
            }

            /**
             * <code>string apdid = 3;</code>
             */
            public Builder setApdid(
                    String value) {
                copyOnWrite();
                // Sets field 3; null raises NullPointerException from the instance setter.
                instance.setApdid(value);
                return this;
            }

            /**
             * <code>string apdid = 3;</code>
             */
            public Builder clearApdid() {
                copyOnWrite();
                instance.clearApdid();
                return this;
            }

            /**
             * <code>string apdid = 3;</code>
             */
            public Builder setApdidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setApdidBytes(value);
                return this;
            }

            /**
             * <code>string sn = 4;</code>
             */
            public String getSn() {
                return instance.getSn();
            }

            /**
             * <code>string sn = 4;</code>
             */
            public com.google.protobuf.ByteString
            getSnBytes() {
                return instance.getSnBytes();
            }

            /**
             * <code>string sn = 4;</code>
             */
            public Builder setSn(
                    String value) {
                copyOnWrite();
                // Sets field 4; "" is stored but not written.
                instance.setSn(value);
                return this;
            }

            /**
             * <code>string sn = 4;</code>
             */
            public Builder clearSn() {
                copyOnWrite();
                instance.clearSn();
                return this;
            }

            /**
             * <code>string sn = 4;</code>
             */
            public Builder setSnBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSnBytes(value);
                return this;
            }

            /**
             * <code>string appName = 5;</code>
             */
            public String getAppName() {
                return instance.getAppName();
            }

            /**
             * <code>string appName = 5;</code>
             */
            public com.google.protobuf.ByteString
            getAppNameBytes() {
                return instance.getAppNameBytes();
            }

            /**
             * <code>string appName = 5;</code>
             */
            public Builder setAppName(
                    String value) {
                copyOnWrite();
                // Sets field 5; null is rejected by the instance setter.
                instance.setAppName(value);
                return this;
            }

            /**
             * <code>string appName = 5;</code>
             */
            public Builder clearAppName() {
                copyOnWrite();
                instance.clearAppName();
                return this;
            }

            /**
             * <code>string appName = 5;</code>
             */
            public Builder setAppNameBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppNameBytes(value);
                return this;
            }

            /**
             * <code>string appVersion = 6;</code>
             */
            public String getAppVersion() {
                return instance.getAppVersion();
            }

            /**
             * <code>string appVersion = 6;</code>
             */
            public com.google.protobuf.ByteString
            getAppVersionBytes() {
                return instance.getAppVersionBytes();
            }

            /**
             * <code>string appVersion = 6;</code>
             */
            public Builder setAppVersion(
                    String value) {
                copyOnWrite();
                // Sets field 6; "" acts like clearAppVersion.
                instance.setAppVersion(value);
                return this;
            }

            /**
             * <code>string appVersion = 6;</code>
             */
            public Builder clearAppVersion() {
                copyOnWrite();
                instance.clearAppVersion();
                return this;
            }

            /**
             * <code>string appVersion = 6;</code>
             */
            public Builder setAppVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppVersionBytes(value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; extInfo = 7;</code>
             */
            public int getExtInfoCount() {
                // Counts through the map view of the working instance; reading never copies.
                return instance.getExtInfoMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; extInfo = 7;</code>
             */

            public boolean containsExtInfo(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                // Null keys fail here, before the map is consulted.
                return instance.getExtInfoMap().containsKey(key);
            }

            public Builder clearExtInfo() {
                copyOnWrite();
                // Forces a writable map even when it is already empty, then empties it; afterwards
                // writeTo emits no field-7 records.
                instance.getMutableExtInfoMap().clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; extInfo = 7;</code>
             */

            public Builder removeExtInfo(
                    String key) {
                // The key is checked before copyOnWrite, so a null key leaves the builder
                // untouched; removing an absent key changes nothing.
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableExtInfoMap().remove(key);
                return this;
            }

            /**
             * Use {@link #getExtInfoMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, String> getExtInfo() {
                return getExtInfoMap();
            }

            /**
             * <code>map&lt;string, string&gt; extInfo = 7;</code>
             */
            public java.util.Map<String, String> getExtInfoMap() {
                // instance.getExtInfoMap is already unmodifiable and this wraps it once more;
                // either way writes throw UnsupportedOperationException.
                return java.util.Collections.unmodifiableMap(
                        instance.getExtInfoMap());
            }

            /**
             * <code>map&lt;string, string&gt; extInfo = 7;</code>
             */

            public String getExtInfoOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        instance.getExtInfoMap();
                // Absent key yields defaultValue without touching the map.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; extInfo = 7;</code>
             */

            public String getExtInfoOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        instance.getExtInfoMap();
                // Absent key raises IllegalArgumentException, as on the message.
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putExtInfo(
                    String key,
                    String value) {
                // Both checks run before copyOnWrite, so a rejected call makes no copy. An
                // existing key is overwritten: putting "a" to "1" then "a" to "2" leaves one
                // entry, "a" to "2".
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableExtInfoMap().put(key, value);
                return this;
            }

            public Builder putAllExtInfo(
                    Map<String, String> values) {
                copyOnWrite();
                // No null checks of its own; each entry of values is put in turn, replacing any
                // existing entry with the same key.
                instance.getMutableExtInfoMap().putAll(values);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */
            public int getSchemeInfoMapCount() {
                // Counts distinct field-8 keys on the working instance.
                return instance.getSchemeInfoMapMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public boolean containsSchemeInfoMap(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return instance.getSchemeInfoMapMap().containsKey(key);
            }

            public Builder clearSchemeInfoMap() {
                copyOnWrite();
                // Makes the map writable, then empties it; no field-8 records are written
                // afterwards.
                instance.getMutableSchemeInfoMapMap().clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public Builder removeSchemeInfoMap(
                    String key) {
                // Null key is refused before any copy is made.
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableSchemeInfoMapMap().remove(key);
                return this;
            }

            /**
             * Use {@link #getSchemeInfoMapMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, String> getSchemeInfoMap() {
                return getSchemeInfoMapMap();
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */
            public java.util.Map<String, String> getSchemeInfoMapMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getSchemeInfoMapMap());
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public String getSchemeInfoMapOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        instance.getSchemeInfoMapMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public String getSchemeInfoMapOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        instance.getSchemeInfoMapMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putSchemeInfoMap(
                    String key,
                    String value) {
                // Key and value are checked before copyOnWrite; a repeated key replaces the stored
                // value.
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableSchemeInfoMapMap().put(key, value);
                return this;
            }

            public Builder putAllSchemeInfoMap(
                    Map<String, String> values) {
                // Puts every entry of values, replacing equal keys, with no null checks here.
                copyOnWrite();
                instance.getMutableSchemeInfoMapMap().putAll(values);
                return this;
            }
        }

        /**
         * Lazy holder: defaultEntry is built the first time writeTo, getSerializedSize or a
         * field-7 parse touches this class. It fixes both key and value as STRING, with "" as the
         * value used when an entry on the wire leaves one out.
         */
        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
        private static final class ExtInfoDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }

        /**
         * Same shape as ExtInfoDefaultEntryHolder, serving field 8.
         */
        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
        private static final class SchemeInfoMapDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }
    }

    /**
     * Read-only contract for OperationQueryRes and its Builder. Besides string pairs and a string
     * map it exposes success as a plain boolean and configMap, whose values are Config messages.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
    public interface OperationQueryResOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>bool success = 1;</code>
         */
        boolean getSuccess();

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */
        int getConfigMapCount();

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */
        boolean containsConfigMap(
                String key);

        /**
         * Use {@link #getConfigMapMap()} instead.
         */
        @Deprecated
        java.util.Map<String, Config>
        getConfigMap();

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */
        java.util.Map<String, Config>
        getConfigMapMap();

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */

        Config getConfigMapOrDefault(
                String key,
                Config defaultValue);

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */

        Config getConfigMapOrThrow(
                String key);

        /**
         * <code>string retCode = 3;</code>
         */
        String getRetCode();

        /**
         * <code>string retCode = 3;</code>
         */
        com.google.protobuf.ByteString
        getRetCodeBytes();

        /**
         * <code>string retMessage = 4;</code>
         */
        String getRetMessage();

        /**
         * <code>string retMessage = 4;</code>
         */
        com.google.protobuf.ByteString
        getRetMessageBytes();

        /**
         * <code>string retCodeSub = 5;</code>
         */
        String getRetCodeSub();

        /**
         * <code>string retCodeSub = 5;</code>
         */
        com.google.protobuf.ByteString
        getRetCodeSubBytes();

        /**
         * <code>string retMessageSub = 6;</code>
         */
        String getRetMessageSub();

        /**
         * <code>string retMessageSub = 6;</code>
         */
        com.google.protobuf.ByteString
        getRetMessageSubBytes();

        /**
         * <code>string tag = 7;</code>
         */
        String getTag();

        /**
         * <code>string tag = 7;</code>
         */
        com.google.protobuf.ByteString
        getTagBytes();

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        int getSchemeInfoMapCount();

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        boolean containsSchemeInfoMap(
                String key);

        /**
         * Use {@link #getSchemeInfoMapMap()} instead.
         */
        @Deprecated
        java.util.Map<String, String>
        getSchemeInfoMap();

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        java.util.Map<String, String>
        getSchemeInfoMapMap();

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        String getSchemeInfoMapOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        String getSchemeInfoMapOrThrow(
                String key);
    }

    /**
     * Response message with the same lifecycle as OperationQueryReq: private setters reached
     * through a copying Builder, a shared frozen default, a cached size, and parsing inside
     * dynamicMethod. The boolean reads false and strings "" when absent.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
    public static final class OperationQueryRes extends
            com.google.protobuf.GeneratedMessageLite<
                    OperationQueryRes, OperationQueryRes.Builder> implements
            OperationQueryResOrBuilder {
        /**
         * Only the strings need setting; success_ starts false as any boolean field does, and both
         * maps start from the shared empty map field.
         */
        private OperationQueryRes() {
            retCode_ = "";
            retMessage_ = "";
            retCodeSub_ = "";
            retMessageSub_ = "";
            tag_ = "";
        }

        /**
         * Field 1 is a varint, so its tag is 1 times 8 plus 0, which is 8; the other seven fields
         * are length-delimited with tags 18 to 66.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;
        public static final int CONFIGMAP_FIELD_NUMBER = 2;
        public static final int RETCODE_FIELD_NUMBER = 3;
        public static final int RETMESSAGE_FIELD_NUMBER = 4;
        public static final int RETCODESUB_FIELD_NUMBER = 5;
        public static final int RETMESSAGESUB_FIELD_NUMBER = 6;
        public static final int TAG_FIELD_NUMBER = 7;
        public static final int SCHEMEINFOMAP_FIELD_NUMBER = 8;
        private static final OperationQueryRes DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new OperationQueryRes();
            // Freezes both maps of the shared default through MAKE_IMMUTABLE.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Map from string keys to Config messages; its entry layout comes from
         * ConfigMapDefaultEntryHolder.
         */
        private com.google.protobuf.MapFieldLite<
                String, Config> configMap_ =
                com.google.protobuf.MapFieldLite.emptyMapField();
        private com.google.protobuf.MapFieldLite<
                String, String> schemeInfoMap_ =
                com.google.protobuf.MapFieldLite.emptyMapField();
        private int bitField0_;
        /**
         * false when absent, and writeTo omits it when false.
         */
        private boolean success_;
        private String retCode_;
        private String retMessage_;
        private String retCodeSub_;
        private String retMessageSub_;
        private String tag_;
        private static volatile com.google.protobuf.Parser<OperationQueryRes> PARSER;

        public static OperationQueryRes getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<OperationQueryRes> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
            // Same unchecked rethrow as in OperationQueryReq; each message class carries its own
            // copy.
            throw (T) e;
        }

        public static OperationQueryRes parseFrom(ByteBuffer data) {
            // Like the request's parse overloads, each of these decodes with DEFAULT_INSTANCE as
            // prototype and lets failures escape unchanged through rethrow.
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(
                ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(com.google.protobuf.ByteString data) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(byte[] data) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(InputStream input) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseDelimitedFrom(InputStream input) {
            try {
                // Length-prefixed read, so several responses can follow one another on one stream.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static OperationQueryRes parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (OperationQueryRes) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(
                OperationQueryRes prototype) {
            // Copies the prototype's non-default fields into the new builder, including every
            // configMap entry.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <code>bool success = 1;</code>
         */
        public boolean getSuccess() {
            // An absent field and an explicit false read the same, because false is never written.
            return success_;
        }

        /**
         * <code>bool success = 1;</code>
         */
        private void setSuccess(boolean value) {

            // A primitive needs no null check; false here has the same effect as clearSuccess.
            success_ = value;
        }

        /**
         * <code>bool success = 1;</code>
         */
        private void clearSuccess() {

            success_ = false;
        }

        private com.google.protobuf.MapFieldLite<String, Config>
        internalGetConfigMap() {
            // Read path for every configMap reader and for writeTo.
            return configMap_;
        }

        private com.google.protobuf.MapFieldLite<String, Config>
        internalGetMutableConfigMap() {
            // Copies a frozen map before its first change, as internalGetMutableExtInfo does in
            // the request.
            if (!configMap_.isMutable()) {
                configMap_ = configMap_.mutableCopy();
            }
            return configMap_;
        }

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */
        public int getConfigMapCount() {
            // Number of distinct keys; a key repeated on the wire counts once.
            return internalGetConfigMap().size();
        }

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */

        public boolean containsConfigMap(
                String key) {
            // Null keys are refused with NullPointerException.
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetConfigMap().containsKey(key);
        }

        /**
         * Use {@link #getConfigMapMap()} instead.
         */
        @Deprecated
        public java.util.Map<String, Config> getConfigMap() {
            return getConfigMapMap();
        }

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */

        public java.util.Map<String, Config> getConfigMapMap() {
            // Read-only view over the stored map; the Config values in it are the objects that
            // parsing or put stored.
            return java.util.Collections.unmodifiableMap(
                    internalGetConfigMap());
        }

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */

        public Config getConfigMapOrDefault(
                String key,
                Config defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, Config> map =
                    internalGetConfigMap();
            // An absent key returns defaultValue; passing Config.getDefaultInstance() gives
            // callers an all-default Config instead of null.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, Config&gt; configMap = 2;</code>
         */

        public Config getConfigMapOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, Config> map =
                    internalGetConfigMap();
            // An absent key raises IllegalArgumentException with no message.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<String, Config>
        getMutableConfigMapMap() {
            // Used only by Builder mutators after copyOnWrite.
            return internalGetMutableConfigMap();
        }

        /**
         * <code>string retCode = 3;</code>
         */
        public String getRetCode() {
            // Field 3, tag 26; "" when absent.
            return retCode_;
        }

        /**
         * <code>string retCode = 3;</code>
         */
        public com.google.protobuf.ByteString
        getRetCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCode_);
        }

        /**
         * <code>string retCode = 3;</code>
         */
        private void setRetCode(
                String value) {
            // Null fails before assignment; "" is stored but never written.
            if (value == null) {
                throw new NullPointerException();
            }

            retCode_ = value;
        }

        /**
         * <code>string retCode = 3;</code>
         */
        private void clearRetCode() {

            retCode_ = getDefaultInstance().getRetCode();
        }

        /**
         * <code>string retCode = 3;</code>
         */
        private void setRetCodeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 raises IllegalArgumentException and retCode_ keeps its value.
            checkByteStringIsUtf8(value);

            retCode_ = value.toStringUtf8();
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        public String getRetMessage() {
            // Field 4, tag 34; "" when absent.
            return retMessage_;
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        public com.google.protobuf.ByteString
        getRetMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessage_);
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        private void setRetMessage(
                String value) {
            // Null fails before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            retMessage_ = value;
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        private void clearRetMessage() {

            retMessage_ = getDefaultInstance().getRetMessage();
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        private void setRetMessageBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before the decoded text replaces retMessage_.
            checkByteStringIsUtf8(value);

            retMessage_ = value.toStringUtf8();
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        public String getRetCodeSub() {
            // Field 5, tag 42; "" when absent.
            return retCodeSub_;
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        public com.google.protobuf.ByteString
        getRetCodeSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCodeSub_);
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        private void setRetCodeSub(
                String value) {
            // Null fails before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            retCodeSub_ = value;
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        private void clearRetCodeSub() {

            retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        private void setRetCodeSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before assignment.
            checkByteStringIsUtf8(value);

            retCodeSub_ = value.toStringUtf8();
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        public String getRetMessageSub() {
            // Field 6, tag 50; "" when absent.
            return retMessageSub_;
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        public com.google.protobuf.ByteString
        getRetMessageSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessageSub_);
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        private void setRetMessageSub(
                String value) {
            // Null fails before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            retMessageSub_ = value;
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        private void clearRetMessageSub() {

            retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        private void setRetMessageSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before assignment.
            checkByteStringIsUtf8(value);

            retMessageSub_ = value.toStringUtf8();
        }

        /**
         * <code>string tag = 7;</code>
         */
        public String getTag() {
            // Field 7, tag 58 on the wire; distinct from the local variable tag in
            // MERGE_FROM_STREAM, which holds the wire tag being dispatched.
            return tag_;
        }

        /**
         * <code>string tag = 7;</code>
         */
        public com.google.protobuf.ByteString
        getTagBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(tag_);
        }

        /**
         * <code>string tag = 7;</code>
         */
        private void setTag(
                String value) {
            // Null fails before assignment; "" is not written.
            if (value == null) {
                throw new NullPointerException();
            }

            tag_ = value;
        }

        /**
         * <code>string tag = 7;</code>
         */
        private void clearTag() {

            tag_ = getDefaultInstance().getTag();
        }

        /**
         * <code>string tag = 7;</code>
         */
        private void setTagBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before assignment.
            checkByteStringIsUtf8(value);

            tag_ = value.toStringUtf8();
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetSchemeInfoMap() {
            // Read path for field 8 of the response.
            return schemeInfoMap_;
        }

        private com.google.protobuf.MapFieldLite<String, String>
        internalGetMutableSchemeInfoMap() {
            // Copies a frozen map before its first change.
            if (!schemeInfoMap_.isMutable()) {
                schemeInfoMap_ = schemeInfoMap_.mutableCopy();
            }
            return schemeInfoMap_;
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */
        public int getSchemeInfoMapCount() {
            return internalGetSchemeInfoMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public boolean containsSchemeInfoMap(
                String key) {
            // Null keys are refused with NullPointerException.
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetSchemeInfoMap().containsKey(key);
        }

        /**
         * Use {@link #getSchemeInfoMapMap()} instead.
         */
        @Deprecated
        public java.util.Map<String, String> getSchemeInfoMap() {
            return getSchemeInfoMapMap();
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public java.util.Map<String, String> getSchemeInfoMapMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetSchemeInfoMap());
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public String getSchemeInfoMapOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetSchemeInfoMap();
            // Absent key yields defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
         */

        public String getSchemeInfoMapOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetSchemeInfoMap();
            // Absent key raises IllegalArgumentException.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<String, String>
        getMutableSchemeInfoMapMap() {
            return internalGetMutableSchemeInfoMap();
        }

        /**
         * Writes fields 1 to 8 in order, then unknown fields. success appears only when true,
         * empty strings are left out, and each configMap entry becomes a field-2 record whose
         * value part is the encoded Config.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {

                // A false success produces no bytes; true produces tag 8 followed by the byte 1.
                if (success_ != false) {
                    output.writeBool(1, success_);
                }
                for (java.util.Map.Entry<String, Config> entry
                        : internalGetConfigMap().entrySet()) {
                    com.google.protobuf.MapEntryLite
                            <String, Config>
                            configMap = ConfigMapDefaultEntryHolder.defaultEntry;
                    // The entry's value is written as a nested length-delimited Config, using the
                    // MESSAGE value type set in ConfigMapDefaultEntryHolder.
                    configMap.serializeTo(output, 2, entry.getKey(), entry.getValue());
                }
                if (!retCode_.isEmpty()) {
                    output.writeString(3, getRetCode());
                }
                if (!retMessage_.isEmpty()) {
                    output.writeString(4, getRetMessage());
                }
                if (!retCodeSub_.isEmpty()) {
                    output.writeString(5, getRetCodeSub());
                }
                if (!retMessageSub_.isEmpty()) {
                    output.writeString(6, getRetMessageSub());
                }
                if (!tag_.isEmpty()) {
                    output.writeString(7, getTag());
                }
                for (java.util.Map.Entry<String, String> entry
                        : internalGetSchemeInfoMap().entrySet()) {
                    com.google.protobuf.MapEntryLite
                            <String, String>
                            schemeInfoMap = SchemeInfoMapDefaultEntryHolder.defaultEntry;
                    schemeInfoMap.serializeTo(output, 8, entry.getKey(), entry.getValue());
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public int getSerializedSize() {
            // Same cached scheme as the request: -1 means not computed yet, and the stored total
            // includes unknown fields.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (success_ != false) {
                // A true boolean costs two bytes, one for tag 8 and one for the value.
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(1, success_);
            }
            for (java.util.Map.Entry<String, Config> entry
                    : internalGetConfigMap().entrySet()) {
                com.google.protobuf.MapEntryLite
                        <String, Config>
                        configMap = ConfigMapDefaultEntryHolder.defaultEntry;
                // Entry cost includes the nested Config. Key "a" with a Config whose only set
                // field is success true: the Config body is 2, the value part 1+1+2=4, the key
                // part 1+1+1=3, the entry body 7, so the entry adds 1+1+7=9.
                size += configMap.computeMessageSize(2, entry.getKey(), entry.getValue());
            }
            if (!retCode_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getRetMessage());
            }
            if (!retCodeSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getRetCodeSub());
            }
            if (!retMessageSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getRetMessageSub());
            }
            if (!tag_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getTag());
            }
            for (java.util.Map.Entry<String, String> entry
                    : internalGetSchemeInfoMap().entrySet()) {
                com.google.protobuf.MapEntryLite
                        <String, String>
                        schemeInfoMap = SchemeInfoMapDefaultEntryHolder.defaultEntry;
                size += schemeInfoMap.computeMessageSize(8, entry.getKey(), entry.getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new OperationQueryRes();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes both maps; the Config values themselves are not visited here.
                    configMap_.makeImmutable();
                    schemeInfoMap_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    OperationQueryRes other = (OperationQueryRes) arg1;
                    // visitBoolean receives the value itself as its presence flag, so with the
                    // merge visitor success becomes true only when other's is true; merging in
                    // false never turns a true back to false.
                    success_ = visitor.visitBoolean(success_, success_, other.success_, other.success_);
                    // Other's configMap entries are merged in, and an equal key takes other's
                    // Config whole rather than combining the two Configs.
                    configMap_ = visitor.visitMap(configMap_, other.internalGetConfigMap());
                    retCode_ = visitor.visitString(!retCode_.isEmpty(), retCode_, !other.retCode_.isEmpty(), other.retCode_);
                    retMessage_ = visitor.visitString(!retMessage_.isEmpty(), retMessage_, !other.retMessage_.isEmpty(), other.retMessage_);
                    retCodeSub_ = visitor.visitString(!retCodeSub_.isEmpty(), retCodeSub_, !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    retMessageSub_ = visitor.visitString(!retMessageSub_.isEmpty(), retMessageSub_, !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    tag_ = visitor.visitString(!tag_.isEmpty(), tag_, !other.tag_.isEmpty(), other.tag_);
                    schemeInfoMap_ = visitor.visitMap(schemeInfoMap_, other.internalGetSchemeInfoMap());
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Same loop as the request's, with success read as a varint under tag 8 and
                    // configMap entries under tag 18.
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField( tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    // readBool treats any nonzero varint as true; a later tag-8
                                    // record overrides an earlier one.
                                    success_ = input.readBool();
                                    break;
                                }
                                case 18: {
                                    // Copies a frozen map before inserting. parseInto decodes the
                                    // entry's value as a Config; an entry with no value stores
                                    // Config.getDefaultInstance().
                                    if (!configMap_.isMutable()) {
                                        configMap_ = configMap_.mutableCopy();
                                    }
                                    com.google.protobuf.MapEntryLite
                                            <String, Config>
                                            configMap = ConfigMapDefaultEntryHolder.defaultEntry;
                                    configMap.parseInto(configMap_, input, extensionRegistry);
                                    break;
                                }
                                // Tags 26, 34, 42 and 50 carry fields 3 to 6; each keeps the last
                                // value read.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    retCode_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    retMessage_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    retCodeSub_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    retMessageSub_ = s;
                                    break;
                                }
                                // Tag 58 is field 7, stored in tag_; the local variable tag is
                                // only the wire tag being switched on.
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    tag_ = s;
                                    break;
                                }
                                // Tag 66 is field 8, parsed like any string-to-string entry.
                                case 66: {
                                    if (!schemeInfoMap_.isMutable()) {
                                        schemeInfoMap_ = schemeInfoMap_.mutableCopy();
                                    }
                                    com.google.protobuf.MapEntryLite
                                            <String, String>
                                            schemeInfoMap = SchemeInfoMapDefaultEntryHolder.defaultEntry;
                                    schemeInfoMap.parseInto(schemeInfoMap_, input, extensionRegistry);
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by fall-through after the MERGE_FROM_STREAM loop, as in the
                // request.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (OperationQueryRes.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
         * Working-copy builder for the response, with the same copyOnWrite rule as the request's
         * Builder.
         */
        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OperationQueryRes, Builder> implements
                OperationQueryResOrBuilder {
            // Construct using com.alipay.android.iot.iotsdk.transport.schema.OperationQuery.OperationQueryRes.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>bool success = 1;</code>
             */
            public boolean getSuccess() {
                return instance.getSuccess();
            }

            /**
             * <code>bool success = 1;</code>
             */
            public Builder setSuccess(boolean value) {
                // Sets field 1; false is equivalent to clearing it.
                copyOnWrite();
                instance.setSuccess(value);
                return this;
            }

            /**
             * <code>bool success = 1;</code>
             */
            public Builder clearSuccess() {
                copyOnWrite();
                instance.clearSuccess();
                return this;
            }

            /**
             * <code>map&lt;string, Config&gt; configMap = 2;</code>
             */
            public int getConfigMapCount() {
                // Counts through the map view; reading never copies.
                return instance.getConfigMapMap().size();
            }

            /**
             * <code>map&lt;string, Config&gt; configMap = 2;</code>
             */

            public boolean containsConfigMap(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return instance.getConfigMapMap().containsKey(key);
            }

            public Builder clearConfigMap() {
                // Empties configMap on the working instance; afterwards no field-2 records are
                // written.
                copyOnWrite();
                instance.getMutableConfigMapMap().clear();
                return this;
            }

            /**
             * <code>map&lt;string, Config&gt; configMap = 2;</code>
             */

            public Builder removeConfigMap(
                    String key) {
                // The key is checked before copyOnWrite; removing an absent key changes nothing.
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableConfigMapMap().remove(key);
                return this;
            }

            /**
             * Use {@link #getConfigMapMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, Config> getConfigMap() {
                return getConfigMapMap();
            }

            /**
             * <code>map&lt;string, Config&gt; configMap = 2;</code>
             */
            public java.util.Map<String, Config> getConfigMapMap() {
                // Wrapped again over an already unmodifiable view; writes through it throw.
                return java.util.Collections.unmodifiableMap(
                        instance.getConfigMapMap());
            }

            /**
             * <code>map&lt;string, Config&gt; configMap = 2;</code>
             */

            public Config getConfigMapOrDefault(
                    String key,
                    Config defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, Config> map =
                        instance.getConfigMapMap();
                // Absent key yields defaultValue.
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, Config&gt; configMap = 2;</code>
             */

            public Config getConfigMapOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, Config> map =
                        instance.getConfigMapMap();
                // Absent key raises IllegalArgumentException.
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putConfigMap(
                    String key,
                    Config value) {
                // Key and value are checked before copyOnWrite; the Config is stored as given, so
                // a later put with the same key replaces it entirely.
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableConfigMapMap().put(key, value);
                return this;
            }

            public Builder putAllConfigMap(
                    Map<String, Config> values) {
                // No null checks of its own, unlike putConfigMap; entries replace existing ones
                // with equal keys.
                copyOnWrite();
                instance.getMutableConfigMapMap().putAll(values);
                return this;
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public String getRetCode() {
                return instance.getRetCode();
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public com.google.protobuf.ByteString
            getRetCodeBytes() {
                return instance.getRetCodeBytes();
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public Builder setRetCode(
                    String value) {
                copyOnWrite();
                // Null is rejected by the instance setter after the copy; retCode keeps its old
                // value.
                instance.setRetCode(value);
                return this;
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public Builder setRetCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 raises IllegalArgumentException after the copy.
                instance.setRetCodeBytes(value);
                return this;
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public String getRetMessage() {
                return instance.getRetMessage();
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public com.google.protobuf.ByteString
            getRetMessageBytes() {
                return instance.getRetMessageBytes();
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public Builder setRetMessage(
                    String value) {
                copyOnWrite();
                // Sets field 4; "" is stored but not written.
                instance.setRetMessage(value);
                return this;
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public Builder clearRetMessage() {
                copyOnWrite();
                instance.clearRetMessage();
                return this;
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public Builder setRetMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageBytes(value);
                return this;
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public String getRetCodeSub() {
                return instance.getRetCodeSub();
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public com.google.protobuf.ByteString
            getRetCodeSubBytes() {
                return instance.getRetCodeSubBytes();
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public Builder setRetCodeSub(
                    String value) {
                copyOnWrite();
                // Sets field 5; null is rejected by the instance setter.
                instance.setRetCodeSub(value);
                return this;
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public Builder clearRetCodeSub() {
                copyOnWrite();
                instance.clearRetCodeSub();
                return this;
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public Builder setRetCodeSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetCodeSubBytes(value);
                return this;
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public String getRetMessageSub() {
                return instance.getRetMessageSub();
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public com.google.protobuf.ByteString
            getRetMessageSubBytes() {
                return instance.getRetMessageSubBytes();
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public Builder setRetMessageSub(
                    String value) {
                copyOnWrite();
                // Sets field 6; "" acts like clearing it.
                instance.setRetMessageSub(value);
                return this;
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public Builder clearRetMessageSub() {
                copyOnWrite();
                instance.clearRetMessageSub();
                return this;
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public Builder setRetMessageSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageSubBytes(value);
                return this;
            }

            /**
             * <code>string tag = 7;</code>
             */
            public String getTag() {
                return instance.getTag();
            }

            /**
             * <code>string tag = 7;</code>
             */
            public com.google.protobuf.ByteString
            getTagBytes() {
                return instance.getTagBytes();
            }

            /**
             * <code>string tag = 7;</code>
             */
            public Builder setTag(
                    String value) {
                copyOnWrite();
                // Sets field 7; null is rejected by the instance setter.
                instance.setTag(value);
                return this;
            }

            /**
             * <code>string tag = 7;</code>
             */
            public Builder clearTag() {
                copyOnWrite();
                instance.clearTag();
                return this;
            }

            /**
             * <code>string tag = 7;</code>
             */
            public Builder setTagBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTagBytes(value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */
            public int getSchemeInfoMapCount() {
                return instance.getSchemeInfoMapMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public boolean containsSchemeInfoMap(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return instance.getSchemeInfoMapMap().containsKey(key);
            }

            public Builder clearSchemeInfoMap() {
                // Makes the map writable, then empties it; no field-8 records follow.
                copyOnWrite();
                instance.getMutableSchemeInfoMapMap().clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public Builder removeSchemeInfoMap(
                    String key) {
                // Null key is refused before any copy.
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableSchemeInfoMapMap().remove(key);
                return this;
            }

            /**
             * Use {@link #getSchemeInfoMapMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, String> getSchemeInfoMap() {
                return getSchemeInfoMapMap();
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */
            public java.util.Map<String, String> getSchemeInfoMapMap() {
                return java.util.Collections.unmodifiableMap(
                        instance.getSchemeInfoMapMap());
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public String getSchemeInfoMapOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        instance.getSchemeInfoMapMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; schemeInfoMap = 8;</code>
             */

            public String getSchemeInfoMapOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        instance.getSchemeInfoMapMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putSchemeInfoMap(
                    String key,
                    String value) {
                // Key and value are checked before copyOnWrite; a repeated key replaces the stored
                // value.
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                instance.getMutableSchemeInfoMapMap().put(key, value);
                return this;
            }

            public Builder putAllSchemeInfoMap(
                    Map<String, String> values) {
                // Puts every entry of values, replacing equal keys, with no null checks here.
                copyOnWrite();
                instance.getMutableSchemeInfoMapMap().putAll(values);
                return this;
            }
        }

        /**
         * Lazy holder for the configMap entry layout: STRING keys defaulting to "" and MESSAGE
         * values defaulting to Config.getDefaultInstance(). Keeping it in its own class defers
         * building the entry until a configMap entry is first written, sized or parsed.
         */
        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
        private static final class ConfigMapDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, Config> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, Config>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.MESSAGE,
                                    Config.getDefaultInstance());
        }

        /**
         * Entry layout for the response's field 8, the same as the request's schemeInfoMap holder.
         */
        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
        private static final class SchemeInfoMapDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }
    }

    /**
     * Read-only contract for Config and its Builder: two booleans plus five string fields with
     * ByteString forms, and no lists or maps.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
    public interface ConfigOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>bool success = 1;</code>
         */
        boolean getSuccess();

        /**
         * <code>string finalConfig = 2;</code>
         */
        String getFinalConfig();

        /**
         * <code>string finalConfig = 2;</code>
         */
        com.google.protobuf.ByteString
        getFinalConfigBytes();

        /**
         * <code>string retCode = 3;</code>
         */
        String getRetCode();

        /**
         * <code>string retCode = 3;</code>
         */
        com.google.protobuf.ByteString
        getRetCodeBytes();

        /**
         * <code>string retMessage = 4;</code>
         */
        String getRetMessage();

        /**
         * <code>string retMessage = 4;</code>
         */
        com.google.protobuf.ByteString
        getRetMessageBytes();

        /**
         * <code>string retCodeSub = 5;</code>
         */
        String getRetCodeSub();

        /**
         * <code>string retCodeSub = 5;</code>
         */
        com.google.protobuf.ByteString
        getRetCodeSubBytes();

        /**
         * <code>string retMessageSub = 6;</code>
         */
        String getRetMessageSub();

        /**
         * <code>string retMessageSub = 6;</code>
         */
        com.google.protobuf.ByteString
        getRetMessageSubBytes();

        /**
         * <code>bool enable = 7;</code>
         */
        boolean getEnable();
    }

    /**
     * Value type stored in OperationQueryRes.configMap. With only booleans and strings it has no
     * containers to copy or freeze, so its setters write fields directly and MAKE_IMMUTABLE does
     * nothing.
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
    public static final class Config extends
            com.google.protobuf.GeneratedMessageLite<
                    Config, Config.Builder> implements
            ConfigOrBuilder {
        /**
         * success_ and enable_ start false; the five strings start "".
         */
        private Config() {
            finalConfig_ = "";
            retCode_ = "";
            retMessage_ = "";
            retCodeSub_ = "";
            retMessageSub_ = "";
        }

        /**
         * success and enable are varints with tags 8 and 56 (7 times 8 plus 0); the others are
         * length-delimited with tags 18 to 50.
         */
        public static final int SUCCESS_FIELD_NUMBER = 1;
        public static final int FINALCONFIG_FIELD_NUMBER = 2;
        public static final int RETCODE_FIELD_NUMBER = 3;
        public static final int RETMESSAGE_FIELD_NUMBER = 4;
        public static final int RETCODESUB_FIELD_NUMBER = 5;
        public static final int RETMESSAGESUB_FIELD_NUMBER = 6;
        public static final int ENABLE_FIELD_NUMBER = 7;
        private static final Config DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Config();
            // makeImmutable has nothing to freeze here but keeps the same lifecycle as the other
            // messages.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private boolean success_;
        private String finalConfig_;
        private String retCode_;
        private String retMessage_;
        private String retCodeSub_;
        private String retMessageSub_;
        private boolean enable_;
        private static volatile com.google.protobuf.Parser<Config> PARSER;

        public static Config getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<Config> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
            throw (T) e;
        }

        public static Config parseFrom(ByteBuffer data) {
            try {
                // Decodes one Config from the buffer using DEFAULT_INSTANCE as prototype; failures
                // escape unchanged through rethrow.
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(
                ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(com.google.protobuf.ByteString data) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(byte[] data) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(InputStream input) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseDelimitedFrom(InputStream input) {
            try {
                // Length-prefixed read, so several Config messages can follow one another on one
                // stream.
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(
                com.google.protobuf.CodedInputStream input) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Config parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
            try {
                return (Config) com.google.protobuf.GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Config prototype) {
            // Copies the prototype's true booleans and non-empty strings into a new builder.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * <code>bool success = 1;</code>
         */
        public boolean getSuccess() {
            // Field 1; false when absent.
            return success_;
        }

        /**
         * <code>bool success = 1;</code>
         */
        private void setSuccess(boolean value) {

            // Stores the value directly; there is no container that would need copying first.
            success_ = value;
        }

        /**
         * <code>bool success = 1;</code>
         */
        private void clearSuccess() {

            success_ = false;
        }

        /**
         * <code>string finalConfig = 2;</code>
         */
        public String getFinalConfig() {
            // Field 2, tag 18; "" when absent.
            return finalConfig_;
        }

        /**
         * <code>string finalConfig = 2;</code>
         */
        public com.google.protobuf.ByteString
        getFinalConfigBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(finalConfig_);
        }

        /**
         * <code>string finalConfig = 2;</code>
         */
        private void setFinalConfig(
                String value) {
            // Null fails before assignment; "" is stored but never written.
            if (value == null) {
                throw new NullPointerException();
            }

            finalConfig_ = value;
        }

        /**
         * <code>string finalConfig = 2;</code>
         */
        private void clearFinalConfig() {

            // Restores "" from the default instance.
            finalConfig_ = getDefaultInstance().getFinalConfig();
        }

        /**
         * <code>string finalConfig = 2;</code>
         */
        private void setFinalConfigBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 raises IllegalArgumentException and finalConfig_ keeps its value.
            checkByteStringIsUtf8(value);

            finalConfig_ = value.toStringUtf8();
        }

        /**
         * <code>string retCode = 3;</code>
         */
        public String getRetCode() {
            // Field 3, tag 26; "" when absent.
            return retCode_;
        }

        /**
         * <code>string retCode = 3;</code>
         */
        public com.google.protobuf.ByteString
        getRetCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCode_);
        }

        /**
         * <code>string retCode = 3;</code>
         */
        private void setRetCode(
                String value) {
            // Null fails before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            retCode_ = value;
        }

        /**
         * <code>string retCode = 3;</code>
         */
        private void clearRetCode() {

            retCode_ = getDefaultInstance().getRetCode();
        }

        /**
         * <code>string retCode = 3;</code>
         */
        private void setRetCodeBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before assignment.
            checkByteStringIsUtf8(value);

            retCode_ = value.toStringUtf8();
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        public String getRetMessage() {
            // Field 4, tag 34; "" when absent.
            return retMessage_;
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        public com.google.protobuf.ByteString
        getRetMessageBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessage_);
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        private void setRetMessage(
                String value) {
            // Null fails before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            retMessage_ = value;
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        private void clearRetMessage() {

            retMessage_ = getDefaultInstance().getRetMessage();
        }

        /**
         * <code>string retMessage = 4;</code>
         */
        private void setRetMessageBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before assignment.
            checkByteStringIsUtf8(value);

            retMessage_ = value.toStringUtf8();
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        public String getRetCodeSub() {
            // Field 5, tag 42; "" when absent.
            return retCodeSub_;
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        public com.google.protobuf.ByteString
        getRetCodeSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retCodeSub_);
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        private void setRetCodeSub(
                String value) {
            // Null fails before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            retCodeSub_ = value;
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        private void clearRetCodeSub() {

            retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        /**
         * <code>string retCodeSub = 5;</code>
         */
        private void setRetCodeSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before assignment.
            checkByteStringIsUtf8(value);

            retCodeSub_ = value.toStringUtf8();
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        public String getRetMessageSub() {
            // Field 6, tag 50; "" when absent.
            return retMessageSub_;
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        public com.google.protobuf.ByteString
        getRetMessageSubBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(retMessageSub_);
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        private void setRetMessageSub(
                String value) {
            // Null fails before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            retMessageSub_ = value;
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        private void clearRetMessageSub() {

            retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        /**
         * <code>string retMessageSub = 6;</code>
         */
        private void setRetMessageSubBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checked for UTF-8 before assignment.
            checkByteStringIsUtf8(value);

            retMessageSub_ = value.toStringUtf8();
        }

        /**
         * <code>bool enable = 7;</code>
         */
        public boolean getEnable() {
            // Field 7, tag 56; false when absent and never written when false.
            return enable_;
        }

        /**
         * <code>bool enable = 7;</code>
         */
        private void setEnable(boolean value) {

            // Stores the value directly; false has the same effect as clearEnable.
            enable_ = value;
        }

        /**
         * <code>bool enable = 7;</code>
         */
        private void clearEnable() {

            enable_ = false;
        }

        /**
         * Writes only non-default fields, in order 1 to 7, then unknown fields; a Config with
         * every field at its default encodes to nothing except unknown fields.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output) {
            try {

                if (success_ != false) {
                    output.writeBool(1, success_);
                }
                if (!finalConfig_.isEmpty()) {
                    output.writeString(2, getFinalConfig());
                }
                if (!retCode_.isEmpty()) {
                    output.writeString(3, getRetCode());
                }
                if (!retMessage_.isEmpty()) {
                    output.writeString(4, getRetMessage());
                }
                if (!retCodeSub_.isEmpty()) {
                    output.writeString(5, getRetCodeSub());
                }
                if (!retMessageSub_.isEmpty()) {
                    output.writeString(6, getRetMessageSub());
                }
                // true becomes tag 56 followed by the byte 1.
                if (enable_ != false) {
                    output.writeBool(7, enable_);
                }
                unknownFields.writeTo(output);
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }

        public int getSerializedSize() {
            // Example: success true and finalConfig "ab" give 2 for the boolean plus 1+1+2=4 for
            // the string, 6 in all before unknown fields.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (success_ != false) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(1, success_);
            }
            if (!finalConfig_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getFinalConfig());
            }
            if (!retCode_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getRetCode());
            }
            if (!retMessage_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getRetMessage());
            }
            if (!retCodeSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getRetCodeSub());
            }
            if (!retMessageSub_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getRetMessageSub());
            }
            if (enable_ != false) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(7, enable_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Config();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: every field is a boolean or a String.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // Merge rules as in the response: strings come from other only when non-empty
                    // and booleans only when other's is true; Config has no bit field to combine.
                    Visitor visitor = (Visitor) arg0;
                    Config other = (Config) arg1;
                    success_ = visitor.visitBoolean(success_, success_, other.success_, other.success_);
                    finalConfig_ = visitor.visitString(!finalConfig_.isEmpty(), finalConfig_, !other.finalConfig_.isEmpty(), other.finalConfig_);
                    retCode_ = visitor.visitString(!retCode_.isEmpty(), retCode_, !other.retCode_.isEmpty(), other.retCode_);
                    retMessage_ = visitor.visitString(!retMessage_.isEmpty(), retMessage_, !other.retMessage_.isEmpty(), other.retMessage_);
                    retCodeSub_ = visitor.visitString(!retCodeSub_.isEmpty(), retCodeSub_, !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    retMessageSub_ = visitor.visitString(!retMessageSub_.isEmpty(), retMessageSub_, !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    enable_ = visitor.visitBoolean(enable_, enable_, other.enable_, other.enable_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Same loop shape as the other messages, with two varint cases, 8 and 56, and
                    // five string cases.
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField( tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    // Any nonzero varint reads as true; a later tag-8 record
                                    // overrides an earlier one.
                                    success_ = input.readBool();
                                    break;
                                }
                                case 18: {
                                    // Tags 18 to 50 in this and the next four cases carry fields 2
                                    // to 6; invalid UTF-8 raises InvalidProtocolBufferException.
                                    String s = input.readStringRequireUtf8();

                                    finalConfig_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    retCode_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    retMessage_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    retCodeSub_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    retMessageSub_ = s;
                                    break;
                                }
                                // Tag 56 is field 7 as a varint, 7 times 8 plus 0.
                                case 56: {

                                    enable_ = input.readBool();
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // Also reached by fall-through once the MERGE_FROM_STREAM loop ends, so a stream
                // merge returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Config.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
         * Builder for Config; each setter and clear calls copyOnWrite first, so a Config already
         * built, perhaps stored in a response map, stays unchanged.
         */
        @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-middleware-remoteconfig", Level = "framework", Product = "框架")
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        Config, Builder> implements
                ConfigOrBuilder {
            // Construct using com.alipay.android.iot.iotsdk.transport.schema.OperationQuery.Config.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>bool success = 1;</code>
             */
            public boolean getSuccess() {
                return instance.getSuccess();
            }

            /**
             * <code>bool success = 1;</code>
             */
            public Builder setSuccess(boolean value) {
                copyOnWrite();
                // Sets field 1; false is equivalent to clearSuccess.
                instance.setSuccess(value);
                return this;
            }

            /**
             * <code>bool success = 1;</code>
             */
            public Builder clearSuccess() {
                copyOnWrite();
                instance.clearSuccess();
                return this;
            }

            /**
             * <code>string finalConfig = 2;</code>
             */
            public String getFinalConfig() {
                return instance.getFinalConfig();
            }

            /**
             * <code>string finalConfig = 2;</code>
             */
            public com.google.protobuf.ByteString
            getFinalConfigBytes() {
                return instance.getFinalConfigBytes();
            }

            /**
             * <code>string finalConfig = 2;</code>
             */
            public Builder setFinalConfig(
                    String value) {
                copyOnWrite();
                // Null is rejected in the instance setter after the copy; the field keeps its old
                // value.
                instance.setFinalConfig(value);
                return this;
            }

            /**
             * <code>string finalConfig = 2;</code>
             */
            public Builder clearFinalConfig() {
                copyOnWrite();
                instance.clearFinalConfig();
                return this;
            }

            /**
             * <code>string finalConfig = 2;</code>
             */
            public Builder setFinalConfigBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 raises IllegalArgumentException after the copy.
                instance.setFinalConfigBytes(value);
                return this;
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public String getRetCode() {
                return instance.getRetCode();
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public com.google.protobuf.ByteString
            getRetCodeBytes() {
                return instance.getRetCodeBytes();
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public Builder setRetCode(
                    String value) {
                copyOnWrite();
                // Sets field 3; null is rejected by the instance setter.
                instance.setRetCode(value);
                return this;
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public Builder clearRetCode() {
                copyOnWrite();
                instance.clearRetCode();
                return this;
            }

            /**
             * <code>string retCode = 3;</code>
             */
            public Builder setRetCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetCodeBytes(value);
                return this;
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public String getRetMessage() {
                return instance.getRetMessage();
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public com.google.protobuf.ByteString
            getRetMessageBytes() {
                return instance.getRetMessageBytes();
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public Builder setRetMessage(
                    String value) {
                copyOnWrite();
                // Sets field 4; "" is stored but not written.
                instance.setRetMessage(value);
                return this;
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public Builder clearRetMessage() {
                copyOnWrite();
                instance.clearRetMessage();
                return this;
            }

            /**
             * <code>string retMessage = 4;</code>
             */
            public Builder setRetMessageBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageBytes(value);
                return this;
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public String getRetCodeSub() {
                return instance.getRetCodeSub();
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public com.google.protobuf.ByteString
            getRetCodeSubBytes() {
                return instance.getRetCodeSubBytes();
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public Builder setRetCodeSub(
                    String value) {
                copyOnWrite();
                // Sets field 5; null is rejected by the instance setter.
                instance.setRetCodeSub(value);
                return this;
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public Builder clearRetCodeSub() {
                copyOnWrite();
                instance.clearRetCodeSub();
                return this;
            }

            /**
             * <code>string retCodeSub = 5;</code>
             */
            public Builder setRetCodeSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetCodeSubBytes(value);
                return this;
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public String getRetMessageSub() {
                return instance.getRetMessageSub();
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public com.google.protobuf.ByteString
            getRetMessageSubBytes() {
                return instance.getRetMessageSubBytes();
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public Builder setRetMessageSub(
                    String value) {
                copyOnWrite();
                // Sets field 6; "" acts like clearing it.
                instance.setRetMessageSub(value);
                return this;
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public Builder clearRetMessageSub() {
                copyOnWrite();
                instance.clearRetMessageSub();
                return this;
            }

            /**
             * <code>string retMessageSub = 6;</code>
             */
            public Builder setRetMessageSubBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRetMessageSubBytes(value);
                return this;
            }

            /**
             * <code>bool enable = 7;</code>
             */
            public boolean getEnable() {
                return instance.getEnable();
            }

            /**
             * <code>bool enable = 7;</code>
             */
            public Builder setEnable(boolean value) {
                copyOnWrite();
                // Sets field 7; false is equivalent to clearEnable and is not written.
                instance.setEnable(value);
                return this;
            }

            /**
             * <code>bool enable = 7;</code>
             */
            public Builder clearEnable() {
                copyOnWrite();
                // Resets enable to false on the working copy.
                instance.clearEnable();
                return this;
            }
        }
    }
}
