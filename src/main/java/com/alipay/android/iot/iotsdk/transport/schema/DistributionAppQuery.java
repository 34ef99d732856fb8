/*
 * Defines a request message and its response message as immutable protobuf-lite types, each paired
 * with a read-only interface and a Builder. A caller fills a DistributionAppQueryRequest through
 * its Builder, then calls build(); getSerializedSize measures and caches the length that writeTo
 * then emits. Bytes go through a static parseFrom, which lets the runtime call dynamicMethod to
 * make an empty instance and fill it in a tag loop. The response nests lists of TinyApp,
 * NativeApp, LiteTinyApp and BaseInfo, each read with its own parser. Every type keeps one frozen
 * DEFAULT_INSTANCE and a lazily made PARSER.
 */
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
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types only: it has no fields, its private constructor keeps it from being
 * created, and all behavior lives in the nested classes. Those classes refer to one another by
 * simple name, so moving a type out of this holder means updating those references as well.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public final class DistributionAppQuery{
    private DistributionAppQuery() {}
    /**
     * Adds nothing to the registry; the parse loops in this holder treat any tag they do not
     * recognise as an unknown field, never as an extension to look up.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented both by the request and by its Builder, so code that only reads
     * fields can accept either one; each string field has one getter for the Java String and one
     * for its UTF-8 bytes.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface DistributionAppQueryRequestOrBuilder extends
          MessageLiteOrBuilder {

        /**
         * <code>int32 scope = 1;</code>
         */
        int getScope();

        /**
         * <code>string scopeId = 2;</code>
         */
        String getScopeId();
        /**
         * <code>string scopeId = 2;</code>
         */
        ByteString
        getScopeIdBytes();

        /**
         * <code>string sdkVersion = 3;</code>
         */
        String getSdkVersion();
        /**
         * <code>string sdkVersion = 3;</code>
         */
        ByteString
        getSdkVersionBytes();

        /**
         * <code>string osVersion = 4;</code>
         */
        String getOsVersion();
        /**
         * <code>string osVersion = 4;</code>
         */
        ByteString
        getOsVersionBytes();

        /**
         * <code>string osType = 5;</code>
         */
        String getOsType();
        /**
         * <code>string osType = 5;</code>
         */
        ByteString
        getOsTypeBytes();
    }
    /**
     * Protobuf type {@code DistributionAppQueryRequest}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public  static final class DistributionAppQueryRequest extends
          GeneratedMessageLite<
                  DistributionAppQueryRequest, DistributionAppQueryRequest.Builder> implements
          DistributionAppQueryRequestOrBuilder {
        /**
         * Every string field starts as the empty string, never null. writeTo, getSerializedSize
         * and the merge visitor call isEmpty() on these fields with no null check, and every
         * setter refuses null, so the fields can never hold null. An unset field and one set to ""
         * are therefore the same value.
         */
        private DistributionAppQueryRequest() {
            scopeId_ = "";
            sdkVersion_ = "";
            osVersion_ = "";
            osType_ = "";
        }
        /**
         * Field numbers identify fields on the wire, not their order in this class; renumbering
         * one breaks every peer that reads or writes this message. The parse loop sees the number
         * inside the tag, computed as number << 3 | wire type, so scope, a varint, arrives as 1 <<
         * 3 | 0 = 8.
         */
        public static final int SCOPE_FIELD_NUMBER = 1;
        private int scope_;

        /**
         * <code>int32 scope = 1;</code>
         */

        @Override
        public int getScope() {
            // Returns 0 both for a scope set to 0 and for one never set: writeTo skips zero, so
            // the two cases cannot be told apart after a round trip.
            return scope_;
        }

        /**
         * <code>int32 scope = 1;</code>
         */
        private void setScope(int value) {

            // Private, so only the Builder reaches it, and only after copyOnWrite; a message
            // already returned by build() is never changed through this path.
            scope_ = value;
        }
        /**
         * <code>int32 scope = 1;</code>
         */
        private void clearScope() {

            // Zero is the default, so once cleared the field is left out by writeTo and adds
            // nothing in getSerializedSize.
            scope_ = 0;
        }

        /**
         * Strings travel as wire type 2, length-delimited, so field 2 appears in the parse loop as
         * tag 2 << 3 | 2 = 18.
         */
        public static final int SCOPEID_FIELD_NUMBER = 2;
        private String scopeId_;
        /**
         * <code>string scopeId = 2;</code>
         */

        @Override
        public String getScopeId() {
            // Hands out the stored String itself; Java Strings are immutable, so a caller holding
            // it cannot change the message.
            return scopeId_;
        }
        /**
         * <code>string scopeId = 2;</code>
         */

        @Override
        public ByteString
        getScopeIdBytes() {
            // Encodes anew on each call instead of caching: a scopeId of "é" yields a two-byte
            // ByteString although the String length is 1, so byte length and character count can
            // differ.
            return ByteString.copyFromUtf8(scopeId_);
        }
        /**
         * <code>string scopeId = 2;</code>
         */
        private void setScopeId(
                String value) {
            // Null is refused before anything is stored, keeping the empty-string invariant set up
            // in the constructor; pass "" to mean not set.
            if (value == null) {
                throw new NullPointerException();
            }

            scopeId_ = value;
        }
        /**
         * <code>string scopeId = 2;</code>
         */
        private void clearScopeId() {

            // Takes the default instance's value, which its constructor made "", so a cleared
            // scopeId is skipped by writeTo like one never set.
            scopeId_ = getDefaultInstance().getScopeId();
        }
        /**
         * <code>string scopeId = 2;</code>
         */
        private void setScopeIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validation comes before conversion: toStringUtf8 alone would replace malformed
            // sequences with substitute characters, so invalid input would be stored as different
            // text and later re-encoded as different bytes.
            checkByteStringIsUtf8(value);

            scopeId_ = value.toStringUtf8();
        }

        /**
         * sdkVersion is field 3 and length-delimited, so the parse loop matches it as tag 3 << 3 |
         * 2 = 26.
         */
        public static final int SDKVERSION_FIELD_NUMBER = 3;
        private String sdkVersion_;
        /**
         * <code>string sdkVersion = 3;</code>
         */

        @Override
        public String getSdkVersion() {
            return sdkVersion_;
        }
        /**
         * <code>string sdkVersion = 3;</code>
         */

        @Override
        public ByteString
        getSdkVersionBytes() {
            return ByteString.copyFromUtf8(sdkVersion_);
        }
        /**
         * <code>string sdkVersion = 3;</code>
         */
        private void setSdkVersion(
                String value) {
            // As with every string setter here, the null check runs before the assignment, so the
            // NullPointerException leaves the previous value in place.
            if (value == null) {
                throw new NullPointerException();
            }

            sdkVersion_ = value;
        }
        /**
         * <code>string sdkVersion = 3;</code>
         */
        private void clearSdkVersion() {

            sdkVersion_ = getDefaultInstance().getSdkVersion();
        }
        /**
         * <code>string sdkVersion = 3;</code>
         */
        private void setSdkVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // An empty ByteString passes the UTF-8 check and becomes "", which writeTo then omits
            // exactly as if the field had never been set.
            checkByteStringIsUtf8(value);

            sdkVersion_ = value.toStringUtf8();
        }

        /**
         * osVersion is field 4, so the parse loop matches it as tag 4 << 3 | 2 = 34.
         */
        public static final int OSVERSION_FIELD_NUMBER = 4;
        private String osVersion_;
        /**
         * <code>string osVersion = 4;</code>
         */

        @Override
        public String getOsVersion() {
            return osVersion_;
        }
        /**
         * <code>string osVersion = 4;</code>
         */

        @Override
        public ByteString
        getOsVersionBytes() {
            // Each call returns a fresh ByteString built from the current String, so two calls
            // give equal contents but not the same object.
            return ByteString.copyFromUtf8(osVersion_);
        }
        /**
         * <code>string osVersion = 4;</code>
         */
        private void setOsVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            osVersion_ = value;
        }
        /**
         * <code>string osVersion = 4;</code>
         */
        private void clearOsVersion() {

            osVersion_ = getDefaultInstance().getOsVersion();
        }
        /**
         * <code>string osVersion = 4;</code>
         */
        private void setOsVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            osVersion_ = value.toStringUtf8();
        }

        /**
         * osType is field 5, tag 5 << 3 | 2 = 42. The same tag value means a different field
         * inside other message types in this holder, since a tag only has meaning within one type.
         */
        public static final int OSTYPE_FIELD_NUMBER = 5;
        private String osType_;
        /**
         * <code>string osType = 5;</code>
         */

        @Override
        public String getOsType() {
            return osType_;
        }
        /**
         * <code>string osType = 5;</code>
         */

        @Override
        public ByteString
        getOsTypeBytes() {
            return ByteString.copyFromUtf8(osType_);
        }
        /**
         * <code>string osType = 5;</code>
         */
        private void setOsType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // Any String is accepted; nothing in this class checks the content, format or length
            // of osType.
            osType_ = value;
        }
        /**
         * <code>string osType = 5;</code>
         */
        private void clearOsType() {

            osType_ = getDefaultInstance().getOsType();
        }
        /**
         * <code>string osType = 5;</code>
         */
        private void setOsTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            osType_ = value.toStringUtf8();
        }

        /**
         * Writes the known fields in ascending field-number order and skips each one still at its
         * default, so an all-default request writes only its retained unknown fields, possibly
         * zero bytes. The runtime sizes its output buffer from getSerializedSize before calling
         * this, so the bytes written here must add up to exactly that number.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each guard here must match the one in getSerializedSize; if this method wrote a
            // field the size did not count, the buffer sized from getSerializedSize would be too
            // small, and the reverse would leave unused bytes at its end.
            if (scope_ != 0) {
                output.writeInt32(1, scope_);
            }
            if (!scopeId_.isEmpty()) {
                output.writeString(2, getScopeId());
            }
            if (!sdkVersion_.isEmpty()) {
                output.writeString(3, getSdkVersion());
            }
            if (!osVersion_.isEmpty()) {
                output.writeString(4, getOsVersion());
            }
            if (!osType_.isEmpty()) {
                output.writeString(5, getOsType());
            }
            // Re-emits fields that parsing did not recognise, so a request read and written back
            // keeps them; they always follow the known fields, whatever their position in the
            // original input.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first call, which computes the total and
            // stores it; later calls return the stored value at once. The cache stays correct only
            // because a built or parsed message no longer changes.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // A varint carries 7 bits per byte: scope 300 needs 9 bits, so it costs two value
            // bytes plus one tag byte, 3 in all. A negative scope is sign-extended to 64 bits on
            // the wire and costs 10 value bytes, 11 with the tag.
            if (scope_ != 0) {
                size += CodedOutputStream
                          .computeInt32Size(1, scope_);
            }
            // A string costs tag + length prefix + UTF-8 bytes: scopeId "abc" gives 1 + 1 + 3 = 5
            // bytes, and a 200-byte string needs a two-byte length prefix, giving 1 + 2 + 200 =
            // 203.
            if (!scopeId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(2, getScopeId());
            }
            if (!sdkVersion_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(3, getSdkVersion());
            }
            if (!osVersion_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(4, getOsVersion());
            }
            if (!osType_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(5, getOsType());
            }
            // Unknown fields add their own stored byte count, matching the unknownFields.writeTo
            // call at the end of writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom passes DEFAULT_INSTANCE only as a prototype: the runtime asks it,
         * through dynamicMethod, for a fresh mutable instance and parses into that, so the shared
         * default is never filled. Malformed input, including invalid UTF-8 in any string field,
         * ends in InvalidProtocolBufferException.
         */
        public static DistributionAppQueryRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        /**
         * The registry must not be null: the parse loop in dynamicMethod throws
         * NullPointerException for a null one before reading any tag.
         */
        public static DistributionAppQueryRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Treats the whole ByteString as one request; no length prefix is expected here, unlike
         * the parseDelimitedFrom forms.
         */
        public static DistributionAppQueryRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static DistributionAppQueryRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Bytes of two requests joined into one array are read as a single request: a scalar
         * present in both keeps the later value, so scope 1 followed by scope 2 yields 2.
         */
        public static DistributionAppQueryRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static DistributionAppQueryRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads until the stream ends, so the stream must hold exactly one request; several
         * messages on one stream need the delimited form, with each one written by
         * writeDelimitedTo.
         */
        public static DistributionAppQueryRequest parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static DistributionAppQueryRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length first and then exactly that many bytes, leaving the stream at the
         * start of the next message; when the stream is already at its end it returns null instead
         * of throwing.
         */
        public static DistributionAppQueryRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static DistributionAppQueryRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads from the caller's CodedInputStream and advances its position; parsing stops at tag
         * 0, which marks the end of the input or of a limit the caller has pushed.
         */
        public static DistributionAppQueryRequest parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static DistributionAppQueryRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Goes through the NEW_BUILDER case of dynamicMethod, which constructs the private Builder
         * below; the builder then edits its own instance, never DEFAULT_INSTANCE.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * The new builder starts with prototype's values merged into a fresh instance; prototype
         * itself is immutable, so later builder changes never reach it.
         */
        public static Builder newBuilder(DistributionAppQueryRequest prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code DistributionAppQueryRequest}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
        public static final class Builder extends
              GeneratedMessageLite.Builder<
                      DistributionAppQueryRequest, Builder> implements
              DistributionAppQueryRequestOrBuilder {
            /**
             * Hands DEFAULT_INSTANCE to the runtime, which uses it to obtain the mutable instance
             * this builder edits; private so that builders come only from newBuilder.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>int32 scope = 1;</code>
             */

            @Override
            public int getScope() {
                // Reads straight from the instance being edited, so the value reflects every set
                // or clear done so far on this builder.
                return instance.getScope();
            }

            /**
             * <code>int32 scope = 1;</code>
             */
            public Builder setScope(int value) {
                // copyOnWrite must come before the change: once build() has returned a message,
                // that message shares this builder's instance, and this call swaps in a private
                // copy so the built message keeps its values.
                copyOnWrite();
                instance.setScope(value);
                return this;
            }
            /**
             * <code>int32 scope = 1;</code>
             */
            public Builder clearScope() {
                // Clearing copies first too, even when scope is already 0, so no change method on
                // this builder can alter a message it built earlier.
                copyOnWrite();
                instance.clearScope();
                return this;
            }

            /**
             * <code>string scopeId = 2;</code>
             */

            @Override
            public String getScopeId() {
                return instance.getScopeId();
            }
            /**
             * <code>string scopeId = 2;</code>
             */

            @Override
            public ByteString
            getScopeIdBytes() {
                return instance.getScopeIdBytes();
            }
            /**
             * <code>string scopeId = 2;</code>
             */
            public Builder setScopeId(
                    String value) {
                // A null argument makes the message setter throw after copyOnWrite has run; the
                // builder keeps its old scopeId, though it may now hold its own copy of the
                // instance.
                copyOnWrite();
                instance.setScopeId(value);
                return this;
            }
            /**
             * <code>string scopeId = 2;</code>
             */
            public Builder clearScopeId() {
                copyOnWrite();
                instance.clearScopeId();
                return this;
            }
            /**
             * <code>string scopeId = 2;</code>
             */
            public Builder setScopeIdBytes(
                    ByteString value) {
                // Malformed UTF-8 makes the message setter throw before any assignment, so the
                // builder's previous scopeId survives the failed call.
                copyOnWrite();
                instance.setScopeIdBytes(value);
                return this;
            }

            /**
             * <code>string sdkVersion = 3;</code>
             */

            @Override
            public String getSdkVersion() {
                return instance.getSdkVersion();
            }
            /**
             * <code>string sdkVersion = 3;</code>
             */

            @Override
            public ByteString
            getSdkVersionBytes() {
                return instance.getSdkVersionBytes();
            }
            /**
             * <code>string sdkVersion = 3;</code>
             */
            public Builder setSdkVersion(
                    String value) {
                copyOnWrite();
                // Every change method returns this, so calls chain, for example
                // newBuilder().setScope(1).setSdkVersion("2").build().
                instance.setSdkVersion(value);
                return this;
            }
            /**
             * <code>string sdkVersion = 3;</code>
             */
            public Builder clearSdkVersion() {
                copyOnWrite();
                instance.clearSdkVersion();
                return this;
            }
            /**
             * <code>string sdkVersion = 3;</code>
             */
            public Builder setSdkVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setSdkVersionBytes(value);
                return this;
            }

            /**
             * <code>string osVersion = 4;</code>
             */

            @Override
            public String getOsVersion() {
                return instance.getOsVersion();
            }
            /**
             * <code>string osVersion = 4;</code>
             */

            @Override
            public ByteString
            getOsVersionBytes() {
                return instance.getOsVersionBytes();
            }
            /**
             * <code>string osVersion = 4;</code>
             */
            public Builder setOsVersion(
                    String value) {
                copyOnWrite();
                instance.setOsVersion(value);
                return this;
            }
            /**
             * <code>string osVersion = 4;</code>
             */
            public Builder clearOsVersion() {
                copyOnWrite();
                instance.clearOsVersion();
                return this;
            }
            /**
             * <code>string osVersion = 4;</code>
             */
            public Builder setOsVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setOsVersionBytes(value);
                return this;
            }

            /**
             * <code>string osType = 5;</code>
             */

            @Override
            public String getOsType() {
                return instance.getOsType();
            }
            /**
             * <code>string osType = 5;</code>
             */

            @Override
            public ByteString
            getOsTypeBytes() {
                return instance.getOsTypeBytes();
            }
            /**
             * <code>string osType = 5;</code>
             */
            public Builder setOsType(
                    String value) {
                copyOnWrite();
                instance.setOsType(value);
                return this;
            }
            /**
             * <code>string osType = 5;</code>
             */
            public Builder clearOsType() {
                copyOnWrite();
                instance.clearOsType();
                return this;
            }
            /**
             * <code>string osType = 5;</code>
             */
            public Builder setOsTypeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setOsTypeBytes(value);
                return this;
            }
        }
        /**
         * Single entry point through which the protobuf-lite runtime performs generic work on this
         * type: creating instances and builders, freezing, merging, parsing, and handing out the
         * default instance and parser. Each case handles one MethodToInvoke value; a value with no
         * case reaches the throw at the end.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // A fresh instance with the constructor's empty defaults; parsing and builders
                // both start from one of these rather than from DEFAULT_INSTANCE itself.
                case NEW_MUTABLE_INSTANCE: {
                    return new DistributionAppQueryRequest();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Nothing to freeze: every request field is an int or a String, both already
                // immutable, whereas the response has lists that need freezing.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                // The private Builder constructor is reachable only inside this class, and this
                // case is the route newBuilder takes to it.
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Applies one visitor to each field pair of this and other. For a merge, a field
                // takes other's value only when other's is not the default: merging other.scope 0
                // into scope 7 keeps 7, while other.scopeId "b" replaces "a". The presence flags
                // passed are simply the non-default tests.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DistributionAppQueryRequest other = (DistributionAppQueryRequest) arg1;
                    scope_ = visitor.visitInt(scope_ != 0, scope_,
                                              other.scope_ != 0, other.scope_);
                    scopeId_ = visitor.visitString(!scopeId_.isEmpty(), scopeId_,
                                                   !other.scopeId_.isEmpty(), other.scopeId_);
                    sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
                                                      !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
                                                     !other.osVersion_.isEmpty(), other.osVersion_);
                    osType_ = visitor.visitString(!osType_.isEmpty(), osType_,
                                                  !other.osType_.isEmpty(), other.osType_);
                    if (visitor == MergeFromVisitor
                          .INSTANCE) {
                    }
                    return this;
                }
                // Parses into this instance, which the runtime supplies either fresh or as a
                // builder's copy, so fields already set survive unless the input carries them
                // again.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry fails before any byte is consumed, so the stream position is
                    // unchanged by that failure.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    // done becomes true only at end of input or when parseUnknownField reports an
                    // end-group tag; every other iteration consumes one field, so the loop always
                    // moves forward.
                    boolean done = false;
                    try {
                        while (!done) {
                            // Fields may arrive in any order, and a field seen twice keeps the
                            // last value read; the tag carries both field number and wire type, so
                            // 8 is field 1 as a varint and 18 is field 2 as length-delimited.
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 once the input is used up, ending the loop
                                // normally; an empty byte array therefore parses to an all-default
                                // request.
                                case 0:
                                    done = true;
                                    break;
                                // Unrecognised tags are stored in unknownFields, including a known
                                // number sent with a different wire type, such as tag 10 (1 << 3 |
                                // 2) for field 1; parseUnknownField returns false only for an
                                // end-group tag.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    // readInt32 reads a varint and keeps its low 32 bits, so a
                                    // 10-byte negative sent by a peer comes back as the same
                                    // negative int.
                                    scope_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    // readStringRequireUtf8 fails the whole parse on malformed
                                    // UTF-8 instead of substituting characters, matching the check
                                    // the Bytes setters make.
                                    String s = input.readStringRequireUtf8();

                                    scopeId_ = s;
                                    break;
                                }
                                // An empty string on the wire is stored as "", indistinguishable
                                // from a field that was never sent.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    sdkVersion_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    osVersion_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    osType_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the parse failure is
                        // wrapped in an unchecked one; setUnfinishedMessage attaches this partly
                        // filled instance so the fields read before the failure can still be
                        // inspected.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures, such as a stream that breaks mid-message, are first
                        // turned into InvalidProtocolBufferException with the same text, so
                        // callers face a single failure type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // once parsing is done, falls through to return the default instance
                }
                // Reached both directly and by fall-through after parsing; after a parse the
                // parsed values live in the instance that was merged into, not in the default
                // returned here.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates the parser lazily with double-checked locking: PARSER is volatile, so a
                // thread that sees it non-null also sees a fully built parser, and the class lock
                // ensures only one parser is ever stored.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (DistributionAppQueryRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
                                      DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                // Always reports initialized: no field in the request is required, so build() and
                // parsing need no completeness check.
                case GET_MEMOIZED_IS_INITIALIZED: {
                    return (byte) 1;
                }
                // Nothing to remember, since the answer above never changes.
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached only by a MethodToInvoke value that has no case above.
            throw new UnsupportedOperationException();
        }

        /**
         * Shared, frozen instance with every field at its default; it is the prototype for parsing
         * and builders and the value the clear methods copy from, so it must never be modified.
         */
        private static final DistributionAppQueryRequest DEFAULT_INSTANCE;

        static {
            // Created in the static initializer so it exists before any parse or builder call;
            // makeImmutable runs the MAKE_IMMUTABLE case of dynamicMethod.
            DEFAULT_INSTANCE = new DistributionAppQueryRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the shared frozen instance without allocating; every getter on it gives "" or 0.
         */
        public static DistributionAppQueryRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Assigned only inside the synchronized block of the GET_PARSER case; volatile so other
         * threads see the finished parser.
         */
        private static volatile Parser<DistributionAppQueryRequest> PARSER;

        public static Parser<DistributionAppQueryRequest> parser() {
            // getParserForType reaches the GET_PARSER case, so every call returns the same lazily
            // created parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of the response shared with its Builder; for each repeated field it offers
     * the whole list, one element by index and the element count.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface DistributionAppQueryResponseOrBuilder extends
          MessageLiteOrBuilder {

        /**
         * <code>int32 code = 1;</code>
         */
        int getCode();

        /**
         * <code>string msg = 2;</code>
         */
        String getMsg();
        /**
         * <code>string msg = 2;</code>
         */
        ByteString
        getMsgBytes();

        /**
         * <code>int32 mainAppType = 3;</code>
         */
        int getMainAppType();

        /**
         * <code>string mainAppId = 4;</code>
         */
        String getMainAppId();
        /**
         * <code>string mainAppId = 4;</code>
         */
        ByteString
        getMainAppIdBytes();

        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        List<TinyApp> 
        getTinyAppsList();
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        TinyApp getTinyApps(int index);
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        int getTinyAppsCount();

        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        List<NativeApp> 
        getNativeAppsList();
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        NativeApp getNativeApps(int index);
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        int getNativeAppsCount();

        /**
         * <code>string bootConfig = 7;</code>
         */
        String getBootConfig();
        /**
         * <code>string bootConfig = 7;</code>
         */
        ByteString
        getBootConfigBytes();

        /**
         * <code>int32 nextSyncInterval = 8;</code>
         */
        int getNextSyncInterval();

        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        List<LiteTinyApp> 
        getLiteTinyAppsList();
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        LiteTinyApp getLiteTinyApps(int index);
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        int getLiteTinyAppsCount();

        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        List<BaseInfo> 
        getBaseInfosList();
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        BaseInfo getBaseInfos(int index);
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        int getBaseInfosCount();
    }
    /**
     * Protobuf type {@code DistributionAppQueryResponse}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public  static final class DistributionAppQueryResponse extends
          GeneratedMessageLite<
                  DistributionAppQueryResponse, DistributionAppQueryResponse.Builder> implements
          DistributionAppQueryResponseOrBuilder {
        /**
         * Lists start as the runtime's shared empty list, which cannot be modified; the first add
         * copies it, through the ensure methods or the parse loop, so a response with no entries
         * in a list allocates nothing for it.
         */
        private DistributionAppQueryResponse() {
            msg_ = "";
            mainAppId_ = "";
            tinyApps_ = emptyProtobufList();
            nativeApps_ = emptyProtobufList();
            bootConfig_ = "";
            liteTinyApps_ = emptyProtobufList();
            baseInfos_ = emptyProtobufList();
        }
        private int bitField0_;
        /**
         * code is field 1, a varint, tag 1 << 3 | 0 = 8; a zero code is never written, so readers
         * see 0 both for an explicit 0 and for an absent field.
         */
        public static final int CODE_FIELD_NUMBER = 1;
        private int code_;
        /**
         * <code>int32 code = 1;</code>
         */

        @Override
        public int getCode() {
            return code_;
        }

        /**
         * <code>int32 code = 1;</code>
         */
        private void setCode(int value) {

            code_ = value;
        }
        /**
         * <code>int32 code = 1;</code>
         */
        private void clearCode() {

            code_ = 0;
        }

        /**
         * msg is field 2, length-delimited, tag 2 << 3 | 2 = 18; an empty msg adds nothing to the
         * output.
         */
        public static final int MSG_FIELD_NUMBER = 2;
        private String msg_;
        /**
         * <code>string msg = 2;</code>
         */

        @Override
        public String getMsg() {
            return msg_;
        }
        /**
         * <code>string msg = 2;</code>
         */

        @Override
        public ByteString
        getMsgBytes() {
            return ByteString.copyFromUtf8(msg_);
        }
        /**
         * <code>string msg = 2;</code>
         */
        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }
        /**
         * <code>string msg = 2;</code>
         */
        private void clearMsg() {

            msg_ = getDefaultInstance().getMsg();
        }
        /**
         * <code>string msg = 2;</code>
         */
        private void setMsgBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            // The bytes are validated just above, so the String stored here always re-encodes to
            // exactly the bytes passed in.
            msg_ = value.toStringUtf8();
        }

        /**
         * mainAppType is field 3 as a varint, so the parse loop matches it as tag 3 << 3 | 0 = 24.
         */
        public static final int MAINAPPTYPE_FIELD_NUMBER = 3;
        private int mainAppType_;
        /**
         * <code>int32 mainAppType = 3;</code>
         */

        @Override
        public int getMainAppType() {
            return mainAppType_;
        }

        /**
         * <code>int32 mainAppType = 3;</code>
         */
        private void setMainAppType(int value) {

            mainAppType_ = value;
        }
        /**
         * <code>int32 mainAppType = 3;</code>
         */
        private void clearMainAppType() {

            mainAppType_ = 0;
        }

        /**
         * mainAppId is field 4, length-delimited, tag 4 << 3 | 2 = 34.
         */
        public static final int MAINAPPID_FIELD_NUMBER = 4;
        private String mainAppId_;
        /**
         * <code>string mainAppId = 4;</code>
         */

        @Override
        public String getMainAppId() {
            return mainAppId_;
        }
        /**
         * <code>string mainAppId = 4;</code>
         */

        @Override
        public ByteString
        getMainAppIdBytes() {
            return ByteString.copyFromUtf8(mainAppId_);
        }
        /**
         * <code>string mainAppId = 4;</code>
         */
        private void setMainAppId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            mainAppId_ = value;
        }
        /**
         * <code>string mainAppId = 4;</code>
         */
        private void clearMainAppId() {

            mainAppId_ = getDefaultInstance().getMainAppId();
        }
        /**
         * <code>string mainAppId = 4;</code>
         */
        private void setMainAppIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            mainAppId_ = value.toStringUtf8();
        }

        /**
         * A repeated message field: each element is written as its own tag 5 << 3 | 2 = 42 record,
         * followed by the element's length and bytes, so three TinyApps produce three tag-42
         * records in list order.
         */
        public static final int TINYAPPS_FIELD_NUMBER = 5;
        private Internal.ProtobufList<TinyApp> tinyApps_;
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */

        @Override
        public List<TinyApp> getTinyAppsList() {
            // Returns the internal list, not a copy; on a built or parsed response the list has
            // been frozen, so a caller's add or remove throws instead of changing the message.
            return tinyApps_;
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        public List<? extends TinyAppOrBuilder>
        getTinyAppsOrBuilderList() {
            // Same list object as getTinyAppsList, only typed as the read-only view; every element
            // is a built TinyApp.
            return tinyApps_;
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */

        @Override
        public int getTinyAppsCount() {
            // Counts elements only; the serialized size is not consulted.
            return tinyApps_.size();
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */

        @Override
        public TinyApp getTinyApps(int index) {
            // An index outside 0 to count - 1 throws IndexOutOfBoundsException; no default element
            // is substituted.
            return tinyApps_.get(index);
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        public TinyAppOrBuilder getTinyAppsOrBuilder(
                int index) {
            return tinyApps_.get(index);
        }
        /**
         * Replaces a frozen or shared empty list with a modifiable copy before any change; every
         * setter, adder and remover calls it first, so a list already held by a built message is
         * never changed.
         */
        private void ensureTinyAppsIsMutable() {
            if (!tinyApps_.isModifiable()) {
                tinyApps_ =
                        GeneratedMessageLite.mutableCopy(tinyApps_);
            }
        }

        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void setTinyApps(
                int index, TinyApp value) {
            // A null element is rejected before the list is touched, so the list never holds null,
            // which writeTo and getSerializedSize depend on when they visit each element.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureTinyAppsIsMutable();
            tinyApps_.set(index, value);
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void setTinyApps(
                int index, TinyApp.Builder builderForValue) {
            ensureTinyAppsIsMutable();
            // build() runs on the given builder now and stores the snapshot; later edits to that
            // builder do not reach the element kept in this list.
            tinyApps_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void addTinyApps(TinyApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureTinyAppsIsMutable();
            // Appends at the end; list order is the order in which writeTo emits the tag-42
            // records.
            tinyApps_.add(value);
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void addTinyApps(
                int index, TinyApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureTinyAppsIsMutable();
            // Later elements shift up by one; index may equal the current size, which appends, and
            // anything outside 0 to size throws.
            tinyApps_.add(index, value);
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void addTinyApps(
                TinyApp.Builder builderForValue) {
            ensureTinyAppsIsMutable();
            tinyApps_.add(builderForValue.build());
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void addTinyApps(
                int index, TinyApp.Builder builderForValue) {
            ensureTinyAppsIsMutable();
            tinyApps_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void addAllTinyApps(
                Iterable<? extends TinyApp> values) {
            ensureTinyAppsIsMutable();
            // AbstractMessageLite.addAll appends the values in iteration order and rejects null
            // elements with a NullPointerException.
            AbstractMessageLite.addAll(
                    values, tinyApps_);
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void clearTinyApps() {
            // Swaps in the shared empty list instead of clearing in place, so a list still
            // referenced by an earlier built message keeps its contents.
            tinyApps_ = emptyProtobufList();
        }
        /**
         * <code>repeated .TinyApp tinyApps = 5;</code>
         */
        private void removeTinyApps(int index) {
            // Later elements shift down by one; an index outside 0 to count - 1 throws.
            ensureTinyAppsIsMutable();
            tinyApps_.remove(index);
        }

        /**
         * nativeApps is field 6, so each element is its own record with tag 6 << 3 | 2 = 50.
         */
        public static final int NATIVEAPPS_FIELD_NUMBER = 6;
        private Internal.ProtobufList<NativeApp> nativeApps_;
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */

        @Override
        public List<NativeApp> getNativeAppsList() {
            return nativeApps_;
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        public List<? extends NativeAppOrBuilder>
        getNativeAppsOrBuilderList() {
            return nativeApps_;
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */

        @Override
        public int getNativeAppsCount() {
            return nativeApps_.size();
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */

        @Override
        public NativeApp getNativeApps(int index) {
            return nativeApps_.get(index);
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        public NativeAppOrBuilder getNativeAppsOrBuilder(
                int index) {
            return nativeApps_.get(index);
        }
        private void ensureNativeAppsIsMutable() {
            // Same copy-before-write rule as for tinyApps; each list has its own guard, so copying
            // one leaves the other three untouched.
            if (!nativeApps_.isModifiable()) {
                nativeApps_ =
                        GeneratedMessageLite.mutableCopy(nativeApps_);
            }
        }

        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void setNativeApps(
                int index, NativeApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNativeAppsIsMutable();
            nativeApps_.set(index, value);
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void setNativeApps(
                int index, NativeApp.Builder builderForValue) {
            ensureNativeAppsIsMutable();
            nativeApps_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void addNativeApps(NativeApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNativeAppsIsMutable();
            nativeApps_.add(value);
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void addNativeApps(
                int index, NativeApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNativeAppsIsMutable();
            // index may equal the current size, which appends; a larger or negative index throws
            // IndexOutOfBoundsException from the list.
            nativeApps_.add(index, value);
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void addNativeApps(
                NativeApp.Builder builderForValue) {
            ensureNativeAppsIsMutable();
            nativeApps_.add(builderForValue.build());
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void addNativeApps(
                int index, NativeApp.Builder builderForValue) {
            ensureNativeAppsIsMutable();
            nativeApps_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void addAllNativeApps(
                Iterable<? extends NativeApp> values) {
            ensureNativeAppsIsMutable();
            AbstractMessageLite.addAll(
                    values, nativeApps_);
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void clearNativeApps() {
            nativeApps_ = emptyProtobufList();
        }
        /**
         * <code>repeated .NativeApp nativeApps = 6;</code>
         */
        private void removeNativeApps(int index) {
            ensureNativeAppsIsMutable();
            // Elements after index shift down by one, so an index a caller saved before the
            // removal may now point at a different NativeApp.
            nativeApps_.remove(index);
        }

        /**
         * bootConfig is field 7, length-delimited, tag 7 << 3 | 2 = 58; it is kept as opaque text
         * and nothing in this class parses it.
         */
        public static final int BOOTCONFIG_FIELD_NUMBER = 7;
        private String bootConfig_;
        /**
         * <code>string bootConfig = 7;</code>
         */

        @Override
        public String getBootConfig() {
            return bootConfig_;
        }
        /**
         * <code>string bootConfig = 7;</code>
         */

        @Override
        public ByteString
        getBootConfigBytes() {
            return ByteString.copyFromUtf8(bootConfig_);
        }
        /**
         * <code>string bootConfig = 7;</code>
         */
        private void setBootConfig(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            bootConfig_ = value;
        }
        /**
         * <code>string bootConfig = 7;</code>
         */
        private void clearBootConfig() {

            bootConfig_ = getDefaultInstance().getBootConfig();
        }
        /**
         * <code>string bootConfig = 7;</code>
         */
        private void setBootConfigBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            bootConfig_ = value.toStringUtf8();
        }

        /**
         * nextSyncInterval is field 8 as a varint, tag 8 << 3 | 0 = 64; no unit is recorded in
         * this class.
         */
        public static final int NEXTSYNCINTERVAL_FIELD_NUMBER = 8;
        private int nextSyncInterval_;
        /**
         * <code>int32 nextSyncInterval = 8;</code>
         */

        @Override
        public int getNextSyncInterval() {
            return nextSyncInterval_;
        }

        /**
         * <code>int32 nextSyncInterval = 8;</code>
         */
        private void setNextSyncInterval(int value) {

            // Stored as given; nothing here rejects negative values, and zero is simply not sent.
            nextSyncInterval_ = value;
        }
        /**
         * <code>int32 nextSyncInterval = 8;</code>
         */
        private void clearNextSyncInterval() {

            nextSyncInterval_ = 0;
        }

        /**
         * liteTinyApps is field 9, each element a tag 9 << 3 | 2 = 74 record.
         */
        public static final int LITETINYAPPS_FIELD_NUMBER = 9;
        private Internal.ProtobufList<LiteTinyApp> liteTinyApps_;
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */

        @Override
        public List<LiteTinyApp> getLiteTinyAppsList() {
            return liteTinyApps_;
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        public List<? extends LiteTinyAppOrBuilder>
        getLiteTinyAppsOrBuilderList() {
            return liteTinyApps_;
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */

        @Override
        public int getLiteTinyAppsCount() {
            return liteTinyApps_.size();
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */

        @Override
        public LiteTinyApp getLiteTinyApps(int index) {
            return liteTinyApps_.get(index);
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        public LiteTinyAppOrBuilder getLiteTinyAppsOrBuilder(
                int index) {
            return liteTinyApps_.get(index);
        }
        private void ensureLiteTinyAppsIsMutable() {
            if (!liteTinyApps_.isModifiable()) {
                liteTinyApps_ =
                        GeneratedMessageLite.mutableCopy(liteTinyApps_);
            }
        }

        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void setLiteTinyApps(
                int index, LiteTinyApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLiteTinyAppsIsMutable();
            liteTinyApps_.set(index, value);
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void setLiteTinyApps(
                int index, LiteTinyApp.Builder builderForValue) {
            ensureLiteTinyAppsIsMutable();
            liteTinyApps_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void addLiteTinyApps(LiteTinyApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLiteTinyAppsIsMutable();
            liteTinyApps_.add(value);
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void addLiteTinyApps(
                int index, LiteTinyApp value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureLiteTinyAppsIsMutable();
            liteTinyApps_.add(index, value);
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void addLiteTinyApps(
                LiteTinyApp.Builder builderForValue) {
            ensureLiteTinyAppsIsMutable();
            liteTinyApps_.add(builderForValue.build());
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void addLiteTinyApps(
                int index, LiteTinyApp.Builder builderForValue) {
            ensureLiteTinyAppsIsMutable();
            liteTinyApps_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void addAllLiteTinyApps(
                Iterable<? extends LiteTinyApp> values) {
            ensureLiteTinyAppsIsMutable();
            AbstractMessageLite.addAll(
                    values, liteTinyApps_);
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void clearLiteTinyApps() {
            liteTinyApps_ = emptyProtobufList();
        }
        /**
         * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
         */
        private void removeLiteTinyApps(int index) {
            ensureLiteTinyAppsIsMutable();
            liteTinyApps_.remove(index);
        }

        /**
         * baseInfos is field 10, each element a tag 10 << 3 | 2 = 82 record; every field number up
         * to 15 still fits in a one-byte tag.
         */
        public static final int BASEINFOS_FIELD_NUMBER = 10;
        private Internal.ProtobufList<BaseInfo> baseInfos_;
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */

        @Override
        public List<BaseInfo> getBaseInfosList() {
            return baseInfos_;
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        public List<? extends BaseInfoOrBuilder>
        getBaseInfosOrBuilderList() {
            return baseInfos_;
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */

        @Override
        public int getBaseInfosCount() {
            return baseInfos_.size();
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */

        @Override
        public BaseInfo getBaseInfos(int index) {
            return baseInfos_.get(index);
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        public BaseInfoOrBuilder getBaseInfosOrBuilder(
                int index) {
            return baseInfos_.get(index);
        }
        private void ensureBaseInfosIsMutable() {
            if (!baseInfos_.isModifiable()) {
                baseInfos_ =
                        GeneratedMessageLite.mutableCopy(baseInfos_);
            }
        }

        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void setBaseInfos(
                int index, BaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseInfosIsMutable();
            baseInfos_.set(index, value);
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void setBaseInfos(
                int index, BaseInfo.Builder builderForValue) {
            ensureBaseInfosIsMutable();
            baseInfos_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void addBaseInfos(BaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseInfosIsMutable();
            // baseInfos is a list, not a map: adding a BaseInfo whose key is already present keeps
            // both entries, in insertion order.
            baseInfos_.add(value);
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void addBaseInfos(
                int index, BaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureBaseInfosIsMutable();
            baseInfos_.add(index, value);
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void addBaseInfos(
                BaseInfo.Builder builderForValue) {
            ensureBaseInfosIsMutable();
            baseInfos_.add(builderForValue.build());
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void addBaseInfos(
                int index, BaseInfo.Builder builderForValue) {
            ensureBaseInfosIsMutable();
            baseInfos_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void addAllBaseInfos(
                Iterable<? extends BaseInfo> values) {
            ensureBaseInfosIsMutable();
            AbstractMessageLite.addAll(
                    values, baseInfos_);
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void clearBaseInfos() {
            baseInfos_ = emptyProtobufList();
        }
        /**
         * <code>repeated .BaseInfo baseInfos = 10;</code>
         */
        private void removeBaseInfos(int index) {
            ensureBaseInfosIsMutable();
            baseInfos_.remove(index);
        }

        /**
         * Repeated fields sit inside the same ascending field-number sequence, so bootConfig (7)
         * and nextSyncInterval (8) fall between nativeApps (6) and liteTinyApps (9). An empty list
         * writes nothing, exactly like an absent field.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (code_ != 0) {
                output.writeInt32(1, code_);
            }
            if (!msg_.isEmpty()) {
                output.writeString(2, getMsg());
            }
            if (mainAppType_ != 0) {
                output.writeInt32(3, mainAppType_);
            }
            if (!mainAppId_.isEmpty()) {
                output.writeString(4, getMainAppId());
            }
            for (int i = 0; i < tinyApps_.size(); i++) {
                // writeMessage writes the tag, then the element's own serialized size as a varint
                // prefix, then the element, which is why each element's getSerializedSize must
                // agree with its writeTo.
                output.writeMessage(5, tinyApps_.get(i));
            }
            for (int i = 0; i < nativeApps_.size(); i++) {
                output.writeMessage(6, nativeApps_.get(i));
            }
            if (!bootConfig_.isEmpty()) {
                output.writeString(7, getBootConfig());
            }
            if (nextSyncInterval_ != 0) {
                output.writeInt32(8, nextSyncInterval_);
            }
            for (int i = 0; i < liteTinyApps_.size(); i++) {
                output.writeMessage(9, liteTinyApps_.get(i));
            }
            for (int i = 0; i < baseInfos_.size(); i++) {
                output.writeMessage(10, baseInfos_.get(i));
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // The first measurement walks every element of all four lists, and each element caches
            // its own size, so later calls on this response cost nothing.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (code_ != 0) {
                size += CodedOutputStream
                          .computeInt32Size(1, code_);
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(2, getMsg());
            }
            if (mainAppType_ != 0) {
                size += CodedOutputStream
                          .computeInt32Size(3, mainAppType_);
            }
            if (!mainAppId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(4, getMainAppId());
            }
            // Each element costs tag + length prefix + body: a TinyApp whose only set field is
            // appId "a1" has a 4-byte body (tag, length, two characters), so it adds 1 + 1 + 4 = 6
            // bytes here.
            for (int i = 0; i < tinyApps_.size(); i++) {
                size += CodedOutputStream
                          .computeMessageSize(5, tinyApps_.get(i));
            }
            for (int i = 0; i < nativeApps_.size(); i++) {
                size += CodedOutputStream
                          .computeMessageSize(6, nativeApps_.get(i));
            }
            if (!bootConfig_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(7, getBootConfig());
            }
            if (nextSyncInterval_ != 0) {
                size += CodedOutputStream
                          .computeInt32Size(8, nextSyncInterval_);
            }
            for (int i = 0; i < liteTinyApps_.size(); i++) {
                size += CodedOutputStream
                          .computeMessageSize(9, liteTinyApps_.get(i));
            }
            for (int i = 0; i < baseInfos_.size(); i++) {
                size += CodedOutputStream
                          .computeMessageSize(10, baseInfos_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Nested lists are parsed in the same pass; a malformed element in any list fails the
         * whole response rather than being skipped.
         */
        public static DistributionAppQueryResponse parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static DistributionAppQueryResponse parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static DistributionAppQueryResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static DistributionAppQueryResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static DistributionAppQueryResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static DistributionAppQueryResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static DistributionAppQueryResponse parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static DistributionAppQueryResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * The length prefix covers the whole response, nested elements included, so the stream is
         * left at the next message even when the lists are large.
         */
        public static DistributionAppQueryResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static DistributionAppQueryResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static DistributionAppQueryResponse parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static DistributionAppQueryResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(DistributionAppQueryResponse prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code DistributionAppQueryResponse}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
        public static final class Builder extends
              GeneratedMessageLite.Builder<
                      DistributionAppQueryResponse, Builder> implements
              DistributionAppQueryResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>int32 code = 1;</code>
             */

            @Override
            public int getCode() {
                return instance.getCode();
            }
            /**
             * <code>int32 code = 1;</code>
             */
            public Builder setCode(int value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }
            /**
             * <code>int32 code = 1;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            /**
             * <code>string msg = 2;</code>
             */

            @Override
            public String getMsg() {
                return instance.getMsg();
            }
            /**
             * <code>string msg = 2;</code>
             */

            @Override
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }
            /**
             * <code>string msg = 2;</code>
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            /**
             * <code>string msg = 2;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            /**
             * <code>string msg = 2;</code>
             */
            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            /**
             * <code>int32 mainAppType = 3;</code>
             */

            @Override
            public int getMainAppType() {
                return instance.getMainAppType();
            }
            /**
             * <code>int32 mainAppType = 3;</code>
             */
            public Builder setMainAppType(int value) {
                copyOnWrite();
                instance.setMainAppType(value);
                return this;
            }
            /**
             * <code>int32 mainAppType = 3;</code>
             */
            public Builder clearMainAppType() {
                copyOnWrite();
                instance.clearMainAppType();
                return this;
            }

            /**
             * <code>string mainAppId = 4;</code>
             */

            @Override
            public String getMainAppId() {
                return instance.getMainAppId();
            }
            /**
             * <code>string mainAppId = 4;</code>
             */

            @Override
            public ByteString
            getMainAppIdBytes() {
                return instance.getMainAppIdBytes();
            }
            /**
             * <code>string mainAppId = 4;</code>
             */
            public Builder setMainAppId(
                    String value) {
                copyOnWrite();
                instance.setMainAppId(value);
                return this;
            }
            /**
             * <code>string mainAppId = 4;</code>
             */
            public Builder clearMainAppId() {
                copyOnWrite();
                instance.clearMainAppId();
                return this;
            }
            /**
             * <code>string mainAppId = 4;</code>
             */
            public Builder setMainAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMainAppIdBytes(value);
                return this;
            }

            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */

            @Override
            public List<TinyApp> getTinyAppsList() {
                // Wrapped as unmodifiable so list changes must go through the Builder's own
                // methods, which copy on write; changing the list directly would bypass that step.
                return Collections.unmodifiableList(
                          instance.getTinyAppsList());
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */

            @Override
            public int getTinyAppsCount() {
                return instance.getTinyAppsCount();
            }/**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */

            @Override
            public TinyApp getTinyApps(int index) {
                return instance.getTinyApps(index);
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder setTinyApps(
                    int index, TinyApp value) {
                copyOnWrite();
                instance.setTinyApps(index, value);
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder setTinyApps(
                    int index, TinyApp.Builder builderForValue) {
                copyOnWrite();
                instance.setTinyApps(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder addTinyApps(TinyApp value) {
                copyOnWrite();
                instance.addTinyApps(value);
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder addTinyApps(
                    int index, TinyApp value) {
                copyOnWrite();
                instance.addTinyApps(index, value);
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder addTinyApps(
                    TinyApp.Builder builderForValue) {
                copyOnWrite();
                instance.addTinyApps(builderForValue);
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder addTinyApps(
                    int index, TinyApp.Builder builderForValue) {
                copyOnWrite();
                instance.addTinyApps(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder addAllTinyApps(
                    Iterable<? extends TinyApp> values) {
                // Takes any Iterable, such as another response's getTinyAppsList(), and appends
                // its elements after the ones already present.
                copyOnWrite();
                instance.addAllTinyApps(values);
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder clearTinyApps() {
                copyOnWrite();
                instance.clearTinyApps();
                return this;
            }
            /**
             * <code>repeated .TinyApp tinyApps = 5;</code>
             */
            public Builder removeTinyApps(int index) {
                copyOnWrite();
                instance.removeTinyApps(index);
                return this;
            }

            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */

            @Override
            public List<NativeApp> getNativeAppsList() {
                return Collections.unmodifiableList(
                          instance.getNativeAppsList());
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */

            @Override
            public int getNativeAppsCount() {
                return instance.getNativeAppsCount();
            }/**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */

            @Override
            public NativeApp getNativeApps(int index) {
                return instance.getNativeApps(index);
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder setNativeApps(
                    int index, NativeApp value) {
                copyOnWrite();
                instance.setNativeApps(index, value);
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder setNativeApps(
                    int index, NativeApp.Builder builderForValue) {
                copyOnWrite();
                instance.setNativeApps(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder addNativeApps(NativeApp value) {
                copyOnWrite();
                instance.addNativeApps(value);
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder addNativeApps(
                    int index, NativeApp value) {
                copyOnWrite();
                instance.addNativeApps(index, value);
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder addNativeApps(
                    NativeApp.Builder builderForValue) {
                copyOnWrite();
                instance.addNativeApps(builderForValue);
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder addNativeApps(
                    int index, NativeApp.Builder builderForValue) {
                copyOnWrite();
                instance.addNativeApps(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder addAllNativeApps(
                    Iterable<? extends NativeApp> values) {
                copyOnWrite();
                instance.addAllNativeApps(values);
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder clearNativeApps() {
                copyOnWrite();
                instance.clearNativeApps();
                return this;
            }
            /**
             * <code>repeated .NativeApp nativeApps = 6;</code>
             */
            public Builder removeNativeApps(int index) {
                copyOnWrite();
                instance.removeNativeApps(index);
                return this;
            }

            /**
             * <code>string bootConfig = 7;</code>
             */

            @Override
            public String getBootConfig() {
                return instance.getBootConfig();
            }
            /**
             * <code>string bootConfig = 7;</code>
             */

            @Override
            public ByteString
            getBootConfigBytes() {
                return instance.getBootConfigBytes();
            }
            /**
             * <code>string bootConfig = 7;</code>
             */
            public Builder setBootConfig(
                    String value) {
                copyOnWrite();
                instance.setBootConfig(value);
                return this;
            }
            /**
             * <code>string bootConfig = 7;</code>
             */
            public Builder clearBootConfig() {
                copyOnWrite();
                instance.clearBootConfig();
                return this;
            }
            /**
             * <code>string bootConfig = 7;</code>
             */
            public Builder setBootConfigBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setBootConfigBytes(value);
                return this;
            }

            /**
             * <code>int32 nextSyncInterval = 8;</code>
             */

            @Override
            public int getNextSyncInterval() {
                return instance.getNextSyncInterval();
            }
            /**
             * <code>int32 nextSyncInterval = 8;</code>
             */
            public Builder setNextSyncInterval(int value) {
                copyOnWrite();
                instance.setNextSyncInterval(value);
                return this;
            }
            /**
             * <code>int32 nextSyncInterval = 8;</code>
             */
            public Builder clearNextSyncInterval() {
                copyOnWrite();
                instance.clearNextSyncInterval();
                return this;
            }

            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */

            @Override
            public List<LiteTinyApp> getLiteTinyAppsList() {
                return Collections.unmodifiableList(
                          instance.getLiteTinyAppsList());
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */

            @Override
            public int getLiteTinyAppsCount() {
                return instance.getLiteTinyAppsCount();
            }/**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */

            @Override
            public LiteTinyApp getLiteTinyApps(int index) {
                return instance.getLiteTinyApps(index);
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder setLiteTinyApps(
                    int index, LiteTinyApp value) {
                copyOnWrite();
                instance.setLiteTinyApps(index, value);
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder setLiteTinyApps(
                    int index, LiteTinyApp.Builder builderForValue) {
                copyOnWrite();
                instance.setLiteTinyApps(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder addLiteTinyApps(LiteTinyApp value) {
                copyOnWrite();
                instance.addLiteTinyApps(value);
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder addLiteTinyApps(
                    int index, LiteTinyApp value) {
                copyOnWrite();
                instance.addLiteTinyApps(index, value);
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder addLiteTinyApps(
                    LiteTinyApp.Builder builderForValue) {
                copyOnWrite();
                instance.addLiteTinyApps(builderForValue);
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder addLiteTinyApps(
                    int index, LiteTinyApp.Builder builderForValue) {
                copyOnWrite();
                instance.addLiteTinyApps(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder addAllLiteTinyApps(
                    Iterable<? extends LiteTinyApp> values) {
                copyOnWrite();
                instance.addAllLiteTinyApps(values);
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder clearLiteTinyApps() {
                copyOnWrite();
                instance.clearLiteTinyApps();
                return this;
            }
            /**
             * <code>repeated .LiteTinyApp liteTinyApps = 9;</code>
             */
            public Builder removeLiteTinyApps(int index) {
                copyOnWrite();
                instance.removeLiteTinyApps(index);
                return this;
            }

            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */

            @Override
            public List<BaseInfo> getBaseInfosList() {
                return Collections.unmodifiableList(
                          instance.getBaseInfosList());
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */

            @Override
            public int getBaseInfosCount() {
                return instance.getBaseInfosCount();
            }/**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */

            @Override
            public BaseInfo getBaseInfos(int index) {
                return instance.getBaseInfos(index);
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder setBaseInfos(
                    int index, BaseInfo value) {
                copyOnWrite();
                instance.setBaseInfos(index, value);
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder setBaseInfos(
                    int index, BaseInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setBaseInfos(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder addBaseInfos(BaseInfo value) {
                copyOnWrite();
                instance.addBaseInfos(value);
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder addBaseInfos(
                    int index, BaseInfo value) {
                copyOnWrite();
                instance.addBaseInfos(index, value);
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder addBaseInfos(
                    BaseInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addBaseInfos(builderForValue);
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder addBaseInfos(
                    int index, BaseInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addBaseInfos(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder addAllBaseInfos(
                    Iterable<? extends BaseInfo> values) {
                copyOnWrite();
                instance.addAllBaseInfos(values);
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder clearBaseInfos() {
                copyOnWrite();
                instance.clearBaseInfos();
                return this;
            }
            /**
             * <code>repeated .BaseInfo baseInfos = 10;</code>
             */
            public Builder removeBaseInfos(int index) {
                copyOnWrite();
                instance.removeBaseInfos(index);
                return this;
            }
        }
        /**
         * Same dispatch as in the request; the differences are that MAKE_IMMUTABLE freezes the
         * four lists, VISIT merges lists by appending, and the parse loop reads nested messages
         * with each element type's own parser.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DistributionAppQueryResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Freezes the four lists so a built or parsed response cannot change through its
                // list getters; scalar and string fields need nothing here.
                case MAKE_IMMUTABLE: {
                    tinyApps_.makeImmutable();
                    nativeApps_.makeImmutable();
                    liteTinyApps_.makeImmutable();
                    baseInfos_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // For a merge, visitList appends other's elements after this response's own,
                // copying first when this list is frozen: merging a response with two tinyApps
                // into one with one yields three, the existing one first. Scalars and strings
                // follow the non-default rule.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    DistributionAppQueryResponse other = (DistributionAppQueryResponse) arg1;
                    code_ = visitor.visitInt(code_ != 0, code_,
                                             other.code_ != 0, other.code_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                                               !other.msg_.isEmpty(), other.msg_);
                    mainAppType_ = visitor.visitInt(mainAppType_ != 0, mainAppType_,
                                                    other.mainAppType_ != 0, other.mainAppType_);
                    mainAppId_ = visitor.visitString(!mainAppId_.isEmpty(), mainAppId_,
                                                     !other.mainAppId_.isEmpty(), other.mainAppId_);
                    tinyApps_= visitor.visitList(tinyApps_, other.tinyApps_);
                    nativeApps_= visitor.visitList(nativeApps_, other.nativeApps_);
                    bootConfig_ = visitor.visitString(!bootConfig_.isEmpty(), bootConfig_,
                                                      !other.bootConfig_.isEmpty(), other.bootConfig_);
                    nextSyncInterval_ = visitor.visitInt(nextSyncInterval_ != 0, nextSyncInterval_,
                                                         other.nextSyncInterval_ != 0, other.nextSyncInterval_);
                    liteTinyApps_= visitor.visitList(liteTinyApps_, other.liteTinyApps_);
                    baseInfos_= visitor.visitList(baseInfos_, other.baseInfos_);
                    if (visitor == MergeFromVisitor
                          .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Repeated fields accumulate across the input: every tag-42 record adds one more
                // TinyApp, while a repeated code simply overwrites the earlier value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    code_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                                // mainAppType from tag 24 (3 << 3 | 0), read as a varint like
                                // code.
                                case 24: {

                                    mainAppType_ = input.readInt32();
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    mainAppId_ = s;
                                    break;
                                }
                                case 42: {
                                    // The list may still be the shared empty list or a frozen one
                                    // when its first element arrives, so it is copied once; later
                                    // elements of the same field reuse that copy.
                                    if (!tinyApps_.isModifiable()) {
                                        tinyApps_ = mutableCopy(tinyApps_);
                                    }
                                    // readMessage reads a length prefix and parses that many bytes
                                    // with TinyApp's parser, so an element's unknown fields stay
                                    // inside that element.
                                    tinyApps_.add(
                                          input.readMessage(TinyApp.parser(), extensionRegistry));
                                    break;
                                }
                                // Records of different fields may be interleaved on the wire, yet
                                // each list keeps the order in which its own records came.
                                case 50: {
                                    if (!nativeApps_.isModifiable()) {
                                        nativeApps_ = mutableCopy(nativeApps_);
                                    }
                                    nativeApps_.add(
                                          input.readMessage(NativeApp.parser(), extensionRegistry));
                                    break;
                                }
                                // bootConfig from tag 58; a later occurrence replaces an earlier
                                // one.
                                case 58: {
                                    String s = input.readStringRequireUtf8();

                                    bootConfig_ = s;
                                    break;
                                }
                                // nextSyncInterval from tag 64, a plain varint.
                                case 64: {

                                    nextSyncInterval_ = input.readInt32();
                                    break;
                                }
                                // liteTinyApps from tag 74, parsed with LiteTinyApp's own parser.
                                case 74: {
                                    if (!liteTinyApps_.isModifiable()) {
                                        liteTinyApps_ = mutableCopy(liteTinyApps_);
                                    }
                                    liteTinyApps_.add(
                                          input.readMessage(LiteTinyApp.parser(), extensionRegistry));
                                    break;
                                }
                                // baseInfos from tag 82; entries whose keys repeat are all kept.
                                case 82: {
                                    if (!baseInfos_.isModifiable()) {
                                        baseInfos_ = mutableCopy(baseInfos_);
                                    }
                                    baseInfos_.add(
                                          input.readMessage(BaseInfo.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The unfinished message attached is this response, so elements parsed
                        // before the failure remain in its lists.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // once parsing is done, falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (DistributionAppQueryResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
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
         * Its lists are the frozen empty lists left by makeImmutable, so the default response
         * reports a count of 0 for each of them.
         */
        private static final DistributionAppQueryResponse DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new DistributionAppQueryResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static DistributionAppQueryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<DistributionAppQueryResponse> PARSER;

        public static Parser<DistributionAppQueryResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of one key and value pair, shared by BaseInfo and its Builder.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface BaseInfoOrBuilder extends
          MessageLiteOrBuilder {

        /**
         * <code>string key = 1;</code>
         */
        String getKey();
        /**
         * <code>string key = 1;</code>
         */
        ByteString
        getKeyBytes();

        /**
         * <code>string value = 2;</code>
         */
        String getValue();
        /**
         * <code>string value = 2;</code>
         */
        ByteString
        getValueBytes();
    }
    /**
     * Protobuf type {@code BaseInfo}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public  static final class BaseInfo extends
          GeneratedMessageLite<
                  BaseInfo, BaseInfo.Builder> implements
          BaseInfoOrBuilder {
        /**
         * Both fields start as "", so an all-default BaseInfo serializes to zero bytes of its own.
         */
        private BaseInfo() {
            key_ = "";
            value_ = "";
        }
        /**
         * key is field 1, length-delimited, tag 1 << 3 | 2 = 10.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        private String key_;
        /**
         * <code>string key = 1;</code>
         */

        @Override
        public String getKey() {
            return key_;
        }
        /**
         * <code>string key = 1;</code>
         */

        @Override
        public ByteString
        getKeyBytes() {
            return ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKey(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
        }
        /**
         * <code>string key = 1;</code>
         */
        private void clearKey() {

            key_ = getDefaultInstance().getKey();
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKeyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            key_ = value.toStringUtf8();
        }

        /**
         * value is field 2, tag 2 << 3 | 2 = 18.
         */
        public static final int VALUE_FIELD_NUMBER = 2;
        private String value_;
        /**
         * <code>string value = 2;</code>
         */

        @Override
        public String getValue() {
            return value_;
        }
        /**
         * <code>string value = 2;</code>
         */

        @Override
        public ByteString
        getValueBytes() {
            return ByteString.copyFromUtf8(value_);
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValue(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            // The parameter shares the name value with this field, hence the trailing underscore
            // on the field; the assignment targets the field.
            value_ = value;
        }
        /**
         * <code>string value = 2;</code>
         */
        private void clearValue() {

            value_ = getDefaultInstance().getValue();
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValueBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            value_ = value.toStringUtf8();
        }

        /**
         * With key "os" and value "linux" this writes 1 + 1 + 2 bytes for the key and 1 + 1 + 5
         * for the value, 11 in all; with an empty value only the key record is written.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Each set field costs tag + length + UTF-8 bytes, so the size grows by exactly the
         * encoded length of the texts plus two bytes per short field.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!key_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(1, getKey());
            }
            if (!value_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(2, getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * BaseInfo is usually read as part of a response, but these entry points parse a
         * standalone encoding with the same rules.
         */
        public static BaseInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static BaseInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static BaseInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static BaseInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static BaseInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static BaseInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static BaseInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BaseInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static BaseInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static BaseInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static BaseInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static BaseInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(BaseInfo prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code BaseInfo}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
        public static final class Builder extends
              GeneratedMessageLite.Builder<
                      BaseInfo, Builder> implements
              BaseInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string key = 1;</code>
             */

            @Override
            public String getKey() {
                return instance.getKey();
            }
            /**
             * <code>string key = 1;</code>
             */

            @Override
            public ByteString
            getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>string key = 1;</code>
             */
            public Builder setKey(
                    String value) {
                // key accepts any String, including ""; an empty key is simply not sent.
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>string value = 2;</code>
             */

            @Override
            public String getValue() {
                return instance.getValue();
            }
            /**
             * <code>string value = 2;</code>
             */

            @Override
            public ByteString
            getValueBytes() {
                return instance.getValueBytes();
            }
            /**
             * <code>string value = 2;</code>
             */
            public Builder setValue(
                    String value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public Builder setValueBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }
        }
        /**
         * Same dispatch pattern as the other types, with two string fields and nothing to freeze.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new BaseInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merging other with key "k2" and value "" into key "k1", value "v1" gives key
                // "k2", value "v1", because an empty string never replaces a value.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    BaseInfo other = (BaseInfo) arg1;
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                                               !other.key_.isEmpty(), other.key_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                                                 !other.value_.isEmpty(), other.value_);
                    if (visitor == MergeFromVisitor
                          .INSTANCE) {
                    }
                    return this;
                }
                // A BaseInfo nested in a response arrives here through readMessage, which limits
                // this loop to the element's own bytes.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 10 is field 1, length-delimited.
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    key_ = s;
                                    break;
                                }
                                // Tag 18 also appears in other loops in this holder; each type
                                // maps it to its own field 2, here value.
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    value_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // once parsing is done, falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (BaseInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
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
         * Frozen default with key and value both "".
         */
        private static final BaseInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new BaseInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static BaseInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<BaseInfo> PARSER;

        public static Parser<BaseInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of one TinyApp entry: three strings and an int action.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface TinyAppOrBuilder extends
          MessageLiteOrBuilder {

        /**
         * <code>string appId = 1;</code>
         */
        String getAppId();
        /**
         * <code>string appId = 1;</code>
         */
        ByteString
        getAppIdBytes();

        /**
         * <code>string versionCode = 2;</code>
         */
        String getVersionCode();
        /**
         * <code>string versionCode = 2;</code>
         */
        ByteString
        getVersionCodeBytes();

        /**
         * <code>string taskId = 3;</code>
         */
        String getTaskId();
        /**
         * <code>string taskId = 3;</code>
         */
        ByteString
        getTaskIdBytes();

        /**
         * <code>int32 action = 4;</code>
         */
        int getAction();
    }
    /**
     * Protobuf type {@code TinyApp}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public  static final class TinyApp extends
          GeneratedMessageLite<
                  TinyApp, TinyApp.Builder> implements
          TinyAppOrBuilder {
        /**
         * The three strings start as ""; action starts at 0 as any int field does.
         */
        private TinyApp() {
            appId_ = "";
            versionCode_ = "";
            taskId_ = "";
        }
        /**
         * appId is field 1, tag 10.
         */
        public static final int APPID_FIELD_NUMBER = 1;
        private String appId_;
        /**
         * <code>string appId = 1;</code>
         */

        @Override
        public String getAppId() {
            return appId_;
        }
        /**
         * <code>string appId = 1;</code>
         */

        @Override
        public ByteString
        getAppIdBytes() {
            return ByteString.copyFromUtf8(appId_);
        }
        /**
         * <code>string appId = 1;</code>
         */
        private void setAppId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appId_ = value;
        }
        /**
         * <code>string appId = 1;</code>
         */
        private void clearAppId() {

            appId_ = getDefaultInstance().getAppId();
        }
        /**
         * <code>string appId = 1;</code>
         */
        private void setAppIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appId_ = value.toStringUtf8();
        }

        /**
         * versionCode is field 2, tag 18; it is held as a string, so "10" and "010" are different
         * values and nothing here compares versions.
         */
        public static final int VERSIONCODE_FIELD_NUMBER = 2;
        private String versionCode_;
        /**
         * <code>string versionCode = 2;</code>
         */

        @Override
        public String getVersionCode() {
            return versionCode_;
        }
        /**
         * <code>string versionCode = 2;</code>
         */

        @Override
        public ByteString
        getVersionCodeBytes() {
            return ByteString.copyFromUtf8(versionCode_);
        }
        /**
         * <code>string versionCode = 2;</code>
         */
        private void setVersionCode(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            versionCode_ = value;
        }
        /**
         * <code>string versionCode = 2;</code>
         */
        private void clearVersionCode() {

            versionCode_ = getDefaultInstance().getVersionCode();
        }
        /**
         * <code>string versionCode = 2;</code>
         */
        private void setVersionCodeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            versionCode_ = value.toStringUtf8();
        }

        /**
         * taskId is field 3, tag 3 << 3 | 2 = 26.
         */
        public static final int TASKID_FIELD_NUMBER = 3;
        private String taskId_;
        /**
         * <code>string taskId = 3;</code>
         */

        @Override
        public String getTaskId() {
            return taskId_;
        }
        /**
         * <code>string taskId = 3;</code>
         */

        @Override
        public ByteString
        getTaskIdBytes() {
            return ByteString.copyFromUtf8(taskId_);
        }
        /**
         * <code>string taskId = 3;</code>
         */
        private void setTaskId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            taskId_ = value;
        }
        /**
         * <code>string taskId = 3;</code>
         */
        private void clearTaskId() {

            taskId_ = getDefaultInstance().getTaskId();
        }
        /**
         * <code>string taskId = 3;</code>
         */
        private void setTaskIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            taskId_ = value.toStringUtf8();
        }

        /**
         * action is field 4 as a varint, tag 4 << 3 | 0 = 32.
         */
        public static final int ACTION_FIELD_NUMBER = 4;
        private int action_;
        /**
         * <code>int32 action = 4;</code>
         */

        @Override
        public int getAction() {
            return action_;
        }

        /**
         * <code>int32 action = 4;</code>
         */
        private void setAction(int value) {

            action_ = value;
        }
        /**
         * <code>int32 action = 4;</code>
         */
        private void clearAction() {

            action_ = 0;
        }

        /**
         * With appId "a1", versionCode "3" and action 2 this writes 4 + 3 + 2 = 9 bytes: tag,
         * length and text for each string, tag and one varint byte for the int.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!appId_.isEmpty()) {
                output.writeString(1, getAppId());
            }
            if (!versionCode_.isEmpty()) {
                output.writeString(2, getVersionCode());
            }
            if (!taskId_.isEmpty()) {
                output.writeString(3, getTaskId());
            }
            // An action of 0 is not written, so a reader sees 0 for it whether or not it was set.
            if (action_ != 0) {
                output.writeInt32(4, action_);
            }
            unknownFields.writeTo(output);
        }

        /**
         * The cached size is what the response uses for this element's length prefix when it
         * writes the list.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!appId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(1, getAppId());
            }
            if (!versionCode_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(2, getVersionCode());
            }
            if (!taskId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(3, getTaskId());
            }
            if (action_ != 0) {
                size += CodedOutputStream
                          .computeInt32Size(4, action_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * A TinyApp parsed alone follows the same rules as one read from a response's tag-42
         * record.
         */
        public static TinyApp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TinyApp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TinyApp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TinyApp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TinyApp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TinyApp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TinyApp parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TinyApp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TinyApp parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TinyApp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TinyApp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static TinyApp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(TinyApp prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code TinyApp}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
        public static final class Builder extends
              GeneratedMessageLite.Builder<
                      TinyApp, Builder> implements
              TinyAppOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string appId = 1;</code>
             */

            @Override
            public String getAppId() {
                return instance.getAppId();
            }
            /**
             * <code>string appId = 1;</code>
             */

            @Override
            public ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            /**
             * <code>string appId = 1;</code>
             */
            public Builder setAppId(
                    String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            /**
             * <code>string appId = 1;</code>
             */
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            /**
             * <code>string appId = 1;</code>
             */
            public Builder setAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            /**
             * <code>string versionCode = 2;</code>
             */

            @Override
            public String getVersionCode() {
                return instance.getVersionCode();
            }
            /**
             * <code>string versionCode = 2;</code>
             */

            @Override
            public ByteString
            getVersionCodeBytes() {
                return instance.getVersionCodeBytes();
            }
            /**
             * <code>string versionCode = 2;</code>
             */
            public Builder setVersionCode(
                    String value) {
                copyOnWrite();
                instance.setVersionCode(value);
                return this;
            }
            /**
             * <code>string versionCode = 2;</code>
             */
            public Builder clearVersionCode() {
                copyOnWrite();
                instance.clearVersionCode();
                return this;
            }
            /**
             * <code>string versionCode = 2;</code>
             */
            public Builder setVersionCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionCodeBytes(value);
                return this;
            }

            /**
             * <code>string taskId = 3;</code>
             */

            @Override
            public String getTaskId() {
                return instance.getTaskId();
            }
            /**
             * <code>string taskId = 3;</code>
             */

            @Override
            public ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }
            /**
             * <code>string taskId = 3;</code>
             */
            public Builder setTaskId(
                    String value) {
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }
            /**
             * <code>string taskId = 3;</code>
             */
            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }
            /**
             * <code>string taskId = 3;</code>
             */
            public Builder setTaskIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTaskIdBytes(value);
                return this;
            }

            /**
             * <code>int32 action = 4;</code>
             */

            @Override
            public int getAction() {
                return instance.getAction();
            }
            /**
             * <code>int32 action = 4;</code>
             */
            public Builder setAction(int value) {
                // Any int is accepted; nothing here limits action to particular values.
                copyOnWrite();
                instance.setAction(value);
                return this;
            }
            /**
             * <code>int32 action = 4;</code>
             */
            public Builder clearAction() {
                copyOnWrite();
                instance.clearAction();
                return this;
            }
        }
        /**
         * Same dispatch pattern as the other types: four plain fields, nothing to freeze.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TinyApp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merging takes each of other's non-default fields: other.action 0 keeps this
                // action, other.taskId "t2" replaces this taskId.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TinyApp other = (TinyApp) arg1;
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                                                 !other.appId_.isEmpty(), other.appId_);
                    versionCode_ = visitor.visitString(!versionCode_.isEmpty(), versionCode_,
                                                       !other.versionCode_.isEmpty(), other.versionCode_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                                                  !other.taskId_.isEmpty(), other.taskId_);
                    action_ = visitor.visitInt(action_ != 0, action_,
                                               other.action_ != 0, other.action_);
                    if (visitor == MergeFromVisitor
                          .INSTANCE) {
                    }
                    return this;
                }
                // Unknown tags inside a TinyApp stay with this element and are written back with
                // it.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    appId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    versionCode_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    taskId_ = s;
                                    break;
                                }
                                // Tag 32 is field 4 as a varint; tag 34, field 4 as
                                // length-delimited, would instead land in unknownFields.
                                case 32: {

                                    action_ = input.readInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // once parsing is done, falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TinyApp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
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
         * Frozen default: three empty strings and action 0.
         */
        private static final TinyApp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TinyApp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TinyApp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<TinyApp> PARSER;

        public static Parser<TinyApp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of one NativeApp entry; its twelve fields include a 64-bit fileSize.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface NativeAppOrBuilder extends
          MessageLiteOrBuilder {

        /**
         * <code>string targetId = 1;</code>
         */
        String getTargetId();
        /**
         * <code>string targetId = 1;</code>
         */
        ByteString
        getTargetIdBytes();

        /**
         * <code>string appid = 2;</code>
         */
        String getAppid();
        /**
         * <code>string appid = 2;</code>
         */
        ByteString
        getAppidBytes();

        /**
         * <code>string version = 3;</code>
         */
        String getVersion();
        /**
         * <code>string version = 3;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <code>string downloadUrl = 4;</code>
         */
        String getDownloadUrl();
        /**
         * <code>string downloadUrl = 4;</code>
         */
        ByteString
        getDownloadUrlBytes();

        /**
         * <code>string msg = 5;</code>
         */
        String getMsg();
        /**
         * <code>string msg = 5;</code>
         */
        ByteString
        getMsgBytes();

        /**
         * <code>string taskId = 6;</code>
         */
        String getTaskId();
        /**
         * <code>string taskId = 6;</code>
         */
        ByteString
        getTaskIdBytes();

        /**
         * <code>int32 action = 7;</code>
         */
        int getAction();

        /**
         * <code>string flag = 8;</code>
         */
        String getFlag();
        /**
         * <code>string flag = 8;</code>
         */
        ByteString
        getFlagBytes();

        /**
         * <code>int64 fileSize = 9;</code>
         */
        long getFileSize();

        /**
         * <code>string md5 = 10;</code>
         */
        String getMd5();
        /**
         * <code>string md5 = 10;</code>
         */
        ByteString
        getMd5Bytes();

        /**
         * <code>string appAction = 11;</code>
         */
        String getAppAction();
        /**
         * <code>string appAction = 11;</code>
         */
        ByteString
        getAppActionBytes();

        /**
         * <code>string appName = 12;</code>
         */
        String getAppName();
        /**
         * <code>string appName = 12;</code>
         */
        ByteString
        getAppNameBytes();
    }
    /**
     * Protobuf type {@code NativeApp}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public  static final class NativeApp extends
          GeneratedMessageLite<
                  NativeApp, NativeApp.Builder> implements
          NativeAppOrBuilder {
        /**
         * All ten string fields start as ""; action and fileSize start at 0 as numeric fields do.
         */
        private NativeApp() {
            targetId_ = "";
            appid_ = "";
            version_ = "";
            downloadUrl_ = "";
            msg_ = "";
            taskId_ = "";
            flag_ = "";
            md5_ = "";
            appAction_ = "";
            appName_ = "";
        }
        /**
         * targetId is field 1, tag 10.
         */
        public static final int TARGETID_FIELD_NUMBER = 1;
        private String targetId_;
        /**
         * <code>string targetId = 1;</code>
         */

        @Override
        public String getTargetId() {
            return targetId_;
        }
        /**
         * <code>string targetId = 1;</code>
         */

        @Override
        public ByteString
        getTargetIdBytes() {
            return ByteString.copyFromUtf8(targetId_);
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void setTargetId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            targetId_ = value;
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void clearTargetId() {

            targetId_ = getDefaultInstance().getTargetId();
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void setTargetIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            targetId_ = value.toStringUtf8();
        }

        /**
         * appid is field 2, tag 18.
         */
        public static final int APPID_FIELD_NUMBER = 2;
        private String appid_;
        /**
         * <code>string appid = 2;</code>
         */

        @Override
        public String getAppid() {
            return appid_;
        }
        /**
         * <code>string appid = 2;</code>
         */

        @Override
        public ByteString
        getAppidBytes() {
            return ByteString.copyFromUtf8(appid_);
        }
        /**
         * <code>string appid = 2;</code>
         */
        private void setAppid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appid_ = value;
        }
        /**
         * <code>string appid = 2;</code>
         */
        private void clearAppid() {

            appid_ = getDefaultInstance().getAppid();
        }
        /**
         * <code>string appid = 2;</code>
         */
        private void setAppidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appid_ = value.toStringUtf8();
        }

        /**
         * version is field 3, tag 26; it is plain text, and nothing here compares versions.
         */
        public static final int VERSION_FIELD_NUMBER = 3;
        private String version_;
        /**
         * <code>string version = 3;</code>
         */

        @Override
        public String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 3;</code>
         */

        @Override
        public ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }
        /**
         * <code>string version = 3;</code>
         */
        private void setVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }
        /**
         * <code>string version = 3;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <code>string version = 3;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();
        }

        /**
         * downloadUrl is field 4, tag 34; it is stored as plain text, and nothing in this class
         * parses or checks it as a URL.
         */
        public static final int DOWNLOADURL_FIELD_NUMBER = 4;
        private String downloadUrl_;
        /**
         * <code>string downloadUrl = 4;</code>
         */

        @Override
        public String getDownloadUrl() {
            return downloadUrl_;
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */

        @Override
        public ByteString
        getDownloadUrlBytes() {
            return ByteString.copyFromUtf8(downloadUrl_);
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */
        private void setDownloadUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            downloadUrl_ = value;
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */
        private void clearDownloadUrl() {

            downloadUrl_ = getDefaultInstance().getDownloadUrl();
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */
        private void setDownloadUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            downloadUrl_ = value.toStringUtf8();
        }

        /**
         * msg is field 5, tag 42.
         */
        public static final int MSG_FIELD_NUMBER = 5;
        private String msg_;
        /**
         * <code>string msg = 5;</code>
         */

        @Override
        public String getMsg() {
            return msg_;
        }
        /**
         * <code>string msg = 5;</code>
         */

        @Override
        public ByteString
        getMsgBytes() {
            return ByteString.copyFromUtf8(msg_);
        }
        /**
         * <code>string msg = 5;</code>
         */
        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }
        /**
         * <code>string msg = 5;</code>
         */
        private void clearMsg() {

            msg_ = getDefaultInstance().getMsg();
        }
        /**
         * <code>string msg = 5;</code>
         */
        private void setMsgBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            msg_ = value.toStringUtf8();
        }

        /**
         * taskId is field 6, tag 50.
         */
        public static final int TASKID_FIELD_NUMBER = 6;
        private String taskId_;
        /**
         * <code>string taskId = 6;</code>
         */

        @Override
        public String getTaskId() {
            return taskId_;
        }
        /**
         * <code>string taskId = 6;</code>
         */

        @Override
        public ByteString
        getTaskIdBytes() {
            return ByteString.copyFromUtf8(taskId_);
        }
        /**
         * <code>string taskId = 6;</code>
         */
        private void setTaskId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            taskId_ = value;
        }
        /**
         * <code>string taskId = 6;</code>
         */
        private void clearTaskId() {

            taskId_ = getDefaultInstance().getTaskId();
        }
        /**
         * <code>string taskId = 6;</code>
         */
        private void setTaskIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            taskId_ = value.toStringUtf8();
        }

        /**
         * action is field 7 as a varint, tag 7 << 3 | 0 = 56.
         */
        public static final int ACTION_FIELD_NUMBER = 7;
        private int action_;
        /**
         * <code>int32 action = 7;</code>
         */

        @Override
        public int getAction() {
            return action_;
        }

        /**
         * <code>int32 action = 7;</code>
         */
        private void setAction(int value) {

            action_ = value;
        }
        /**
         * <code>int32 action = 7;</code>
         */
        private void clearAction() {

            action_ = 0;
        }

        /**
         * flag is field 8, tag 8 << 3 | 2 = 66; it is a string, not a boolean.
         */
        public static final int FLAG_FIELD_NUMBER = 8;
        private String flag_;
        /**
         * <code>string flag = 8;</code>
         */

        @Override
        public String getFlag() {
            return flag_;
        }
        /**
         * <code>string flag = 8;</code>
         */

        @Override
        public ByteString
        getFlagBytes() {
            return ByteString.copyFromUtf8(flag_);
        }
        /**
         * <code>string flag = 8;</code>
         */
        private void setFlag(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            flag_ = value;
        }
        /**
         * <code>string flag = 8;</code>
         */
        private void clearFlag() {

            flag_ = getDefaultInstance().getFlag();
        }
        /**
         * <code>string flag = 8;</code>
         */
        private void setFlagBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            flag_ = value.toStringUtf8();
        }

        /**
         * fileSize is field 9 as a 64-bit varint, tag 9 << 3 | 0 = 72.
         */
        public static final int FILESIZE_FIELD_NUMBER = 9;
        private long fileSize_;
        /**
         * <code>int64 fileSize = 9;</code>
         */

        @Override
        public long getFileSize() {
            return fileSize_;
        }

        /**
         * <code>int64 fileSize = 9;</code>
         */
        private void setFileSize(long value) {

            // Any long is accepted, negative values included; zero is simply not sent.
            fileSize_ = value;
        }
        /**
         * <code>int64 fileSize = 9;</code>
         */
        private void clearFileSize() {

            fileSize_ = 0L;
        }

        /**
         * md5 is field 10, tag 82; it is held as text, and nothing here checks its length or
         * compares it with any data.
         */
        public static final int MD5_FIELD_NUMBER = 10;
        private String md5_;
        /**
         * <code>string md5 = 10;</code>
         */

        @Override
        public String getMd5() {
            return md5_;
        }
        /**
         * <code>string md5 = 10;</code>
         */

        @Override
        public ByteString
        getMd5Bytes() {
            return ByteString.copyFromUtf8(md5_);
        }
        /**
         * <code>string md5 = 10;</code>
         */
        private void setMd5(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            md5_ = value;
        }
        /**
         * <code>string md5 = 10;</code>
         */
        private void clearMd5() {

            md5_ = getDefaultInstance().getMd5();
        }
        /**
         * <code>string md5 = 10;</code>
         */
        private void setMd5Bytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            md5_ = value.toStringUtf8();
        }

        /**
         * appAction is field 11, tag 11 << 3 | 2 = 90.
         */
        public static final int APPACTION_FIELD_NUMBER = 11;
        private String appAction_;
        /**
         * <code>string appAction = 11;</code>
         */

        @Override
        public String getAppAction() {
            return appAction_;
        }
        /**
         * <code>string appAction = 11;</code>
         */

        @Override
        public ByteString
        getAppActionBytes() {
            return ByteString.copyFromUtf8(appAction_);
        }
        /**
         * <code>string appAction = 11;</code>
         */
        private void setAppAction(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appAction_ = value;
        }
        /**
         * <code>string appAction = 11;</code>
         */
        private void clearAppAction() {

            appAction_ = getDefaultInstance().getAppAction();
        }
        /**
         * <code>string appAction = 11;</code>
         */
        private void setAppActionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appAction_ = value.toStringUtf8();
        }

        /**
         * appName is field 12, tag 12 << 3 | 2 = 98, still a one-byte tag since field numbers up
         * to 15 fit in one byte.
         */
        public static final int APPNAME_FIELD_NUMBER = 12;
        private String appName_;
        /**
         * <code>string appName = 12;</code>
         */

        @Override
        public String getAppName() {
            return appName_;
        }
        /**
         * <code>string appName = 12;</code>
         */

        @Override
        public ByteString
        getAppNameBytes() {
            return ByteString.copyFromUtf8(appName_);
        }
        /**
         * <code>string appName = 12;</code>
         */
        private void setAppName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appName_ = value;
        }
        /**
         * <code>string appName = 12;</code>
         */
        private void clearAppName() {

            appName_ = getDefaultInstance().getAppName();
        }
        /**
         * <code>string appName = 12;</code>
         */
        private void setAppNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appName_ = value.toStringUtf8();
        }

        /**
         * Same ordered, default-skipping output as the other types; fileSize is the only field
         * written as a 64-bit varint.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!targetId_.isEmpty()) {
                output.writeString(1, getTargetId());
            }
            if (!appid_.isEmpty()) {
                output.writeString(2, getAppid());
            }
            if (!version_.isEmpty()) {
                output.writeString(3, getVersion());
            }
            if (!downloadUrl_.isEmpty()) {
                output.writeString(4, getDownloadUrl());
            }
            if (!msg_.isEmpty()) {
                output.writeString(5, getMsg());
            }
            if (!taskId_.isEmpty()) {
                output.writeString(6, getTaskId());
            }
            if (action_ != 0) {
                output.writeInt32(7, action_);
            }
            if (!flag_.isEmpty()) {
                output.writeString(8, getFlag());
            }
            // writeInt64 uses a plain varint, so small sizes stay short and a negative fileSize
            // costs the full 10 bytes.
            if (fileSize_ != 0L) {
                output.writeInt64(9, fileSize_);
            }
            if (!md5_.isEmpty()) {
                output.writeString(10, getMd5());
            }
            if (!appAction_.isEmpty()) {
                output.writeString(11, getAppAction());
            }
            if (!appName_.isEmpty()) {
                output.writeString(12, getAppName());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Twelve independent guards, each mirroring its counterpart in writeTo.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!targetId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(1, getTargetId());
            }
            if (!appid_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(2, getAppid());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(3, getVersion());
            }
            if (!downloadUrl_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(4, getDownloadUrl());
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(5, getMsg());
            }
            if (!taskId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(6, getTaskId());
            }
            if (action_ != 0) {
                size += CodedOutputStream
                          .computeInt32Size(7, action_);
            }
            if (!flag_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(8, getFlag());
            }
            // fileSize 1,000,000 needs 20 bits, so three 7-bit varint bytes plus one tag byte, 4
            // bytes in all; 100 would need only 2.
            if (fileSize_ != 0L) {
                size += CodedOutputStream
                          .computeInt64Size(9, fileSize_);
            }
            if (!md5_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(10, getMd5());
            }
            if (!appAction_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(11, getAppAction());
            }
            if (!appName_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(12, getAppName());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * A NativeApp parsed alone follows the same rules as one read from a response's tag-50
         * record.
         */
        public static NativeApp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NativeApp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NativeApp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NativeApp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NativeApp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static NativeApp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static NativeApp parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static NativeApp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NativeApp parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static NativeApp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static NativeApp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static NativeApp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(NativeApp prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code NativeApp}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
        public static final class Builder extends
              GeneratedMessageLite.Builder<
                      NativeApp, Builder> implements
              NativeAppOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string targetId = 1;</code>
             */

            @Override
            public String getTargetId() {
                return instance.getTargetId();
            }
            /**
             * <code>string targetId = 1;</code>
             */

            @Override
            public ByteString
            getTargetIdBytes() {
                return instance.getTargetIdBytes();
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder setTargetId(
                    String value) {
                copyOnWrite();
                instance.setTargetId(value);
                return this;
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder clearTargetId() {
                copyOnWrite();
                instance.clearTargetId();
                return this;
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder setTargetIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTargetIdBytes(value);
                return this;
            }

            /**
             * <code>string appid = 2;</code>
             */

            @Override
            public String getAppid() {
                return instance.getAppid();
            }
            /**
             * <code>string appid = 2;</code>
             */

            @Override
            public ByteString
            getAppidBytes() {
                return instance.getAppidBytes();
            }
            /**
             * <code>string appid = 2;</code>
             */
            public Builder setAppid(
                    String value) {
                copyOnWrite();
                instance.setAppid(value);
                return this;
            }
            /**
             * <code>string appid = 2;</code>
             */
            public Builder clearAppid() {
                copyOnWrite();
                instance.clearAppid();
                return this;
            }
            /**
             * <code>string appid = 2;</code>
             */
            public Builder setAppidBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppidBytes(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */

            @Override
            public String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 3;</code>
             */

            @Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 3;</code>
             */
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 3;</code>
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 3;</code>
             */
            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string downloadUrl = 4;</code>
             */

            @Override
            public String getDownloadUrl() {
                return instance.getDownloadUrl();
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */

            @Override
            public ByteString
            getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */
            public Builder setDownloadUrl(
                    String value) {
                copyOnWrite();
                instance.setDownloadUrl(value);
                return this;
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */
            public Builder clearDownloadUrl() {
                copyOnWrite();
                instance.clearDownloadUrl();
                return this;
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */
            public Builder setDownloadUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDownloadUrlBytes(value);
                return this;
            }

            /**
             * <code>string msg = 5;</code>
             */

            @Override
            public String getMsg() {
                return instance.getMsg();
            }
            /**
             * <code>string msg = 5;</code>
             */

            @Override
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }
            /**
             * <code>string msg = 5;</code>
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            /**
             * <code>string msg = 5;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            /**
             * <code>string msg = 5;</code>
             */
            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            /**
             * <code>string taskId = 6;</code>
             */

            @Override
            public String getTaskId() {
                return instance.getTaskId();
            }
            /**
             * <code>string taskId = 6;</code>
             */

            @Override
            public ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }
            /**
             * <code>string taskId = 6;</code>
             */
            public Builder setTaskId(
                    String value) {
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }
            /**
             * <code>string taskId = 6;</code>
             */
            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }
            /**
             * <code>string taskId = 6;</code>
             */
            public Builder setTaskIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTaskIdBytes(value);
                return this;
            }

            /**
             * <code>int32 action = 7;</code>
             */

            @Override
            public int getAction() {
                return instance.getAction();
            }
            /**
             * <code>int32 action = 7;</code>
             */
            public Builder setAction(int value) {
                copyOnWrite();
                instance.setAction(value);
                return this;
            }
            /**
             * <code>int32 action = 7;</code>
             */
            public Builder clearAction() {
                copyOnWrite();
                instance.clearAction();
                return this;
            }

            /**
             * <code>string flag = 8;</code>
             */

            @Override
            public String getFlag() {
                return instance.getFlag();
            }
            /**
             * <code>string flag = 8;</code>
             */

            @Override
            public ByteString
            getFlagBytes() {
                return instance.getFlagBytes();
            }
            /**
             * <code>string flag = 8;</code>
             */
            public Builder setFlag(
                    String value) {
                copyOnWrite();
                instance.setFlag(value);
                return this;
            }
            /**
             * <code>string flag = 8;</code>
             */
            public Builder clearFlag() {
                copyOnWrite();
                instance.clearFlag();
                return this;
            }
            /**
             * <code>string flag = 8;</code>
             */
            public Builder setFlagBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setFlagBytes(value);
                return this;
            }

            /**
             * <code>int64 fileSize = 9;</code>
             */

            @Override
            public long getFileSize() {
                return instance.getFileSize();
            }
            /**
             * <code>int64 fileSize = 9;</code>
             */
            public Builder setFileSize(long value) {
                copyOnWrite();
                instance.setFileSize(value);
                return this;
            }
            /**
             * <code>int64 fileSize = 9;</code>
             */
            public Builder clearFileSize() {
                copyOnWrite();
                instance.clearFileSize();
                return this;
            }

            /**
             * <code>string md5 = 10;</code>
             */

            @Override
            public String getMd5() {
                return instance.getMd5();
            }
            /**
             * <code>string md5 = 10;</code>
             */

            @Override
            public ByteString
            getMd5Bytes() {
                return instance.getMd5Bytes();
            }
            /**
             * <code>string md5 = 10;</code>
             */
            public Builder setMd5(
                    String value) {
                copyOnWrite();
                instance.setMd5(value);
                return this;
            }
            /**
             * <code>string md5 = 10;</code>
             */
            public Builder clearMd5() {
                copyOnWrite();
                instance.clearMd5();
                return this;
            }
            /**
             * <code>string md5 = 10;</code>
             */
            public Builder setMd5Bytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMd5Bytes(value);
                return this;
            }

            /**
             * <code>string appAction = 11;</code>
             */

            @Override
            public String getAppAction() {
                return instance.getAppAction();
            }
            /**
             * <code>string appAction = 11;</code>
             */

            @Override
            public ByteString
            getAppActionBytes() {
                return instance.getAppActionBytes();
            }
            /**
             * <code>string appAction = 11;</code>
             */
            public Builder setAppAction(
                    String value) {
                copyOnWrite();
                instance.setAppAction(value);
                return this;
            }
            /**
             * <code>string appAction = 11;</code>
             */
            public Builder clearAppAction() {
                copyOnWrite();
                instance.clearAppAction();
                return this;
            }
            /**
             * <code>string appAction = 11;</code>
             */
            public Builder setAppActionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppActionBytes(value);
                return this;
            }

            /**
             * <code>string appName = 12;</code>
             */

            @Override
            public String getAppName() {
                return instance.getAppName();
            }
            /**
             * <code>string appName = 12;</code>
             */

            @Override
            public ByteString
            getAppNameBytes() {
                return instance.getAppNameBytes();
            }
            /**
             * <code>string appName = 12;</code>
             */
            public Builder setAppName(
                    String value) {
                copyOnWrite();
                instance.setAppName(value);
                return this;
            }
            /**
             * <code>string appName = 12;</code>
             */
            public Builder clearAppName() {
                copyOnWrite();
                instance.clearAppName();
                return this;
            }
            /**
             * <code>string appName = 12;</code>
             */
            public Builder setAppNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppNameBytes(value);
                return this;
            }
        }
        /**
         * Same dispatch pattern as the other types, over twelve plain fields; nothing to freeze.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new NativeApp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Each field pair is visited in field-number order, every string and int by the
                // non-default rule.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    NativeApp other = (NativeApp) arg1;
                    targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
                                                    !other.targetId_.isEmpty(), other.targetId_);
                    appid_ = visitor.visitString(!appid_.isEmpty(), appid_,
                                                 !other.appid_.isEmpty(), other.appid_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                                                   !other.version_.isEmpty(), other.version_);
                    downloadUrl_ = visitor.visitString(!downloadUrl_.isEmpty(), downloadUrl_,
                                                       !other.downloadUrl_.isEmpty(), other.downloadUrl_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                                               !other.msg_.isEmpty(), other.msg_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                                                  !other.taskId_.isEmpty(), other.taskId_);
                    action_ = visitor.visitInt(action_ != 0, action_,
                                               other.action_ != 0, other.action_);
                    flag_ = visitor.visitString(!flag_.isEmpty(), flag_,
                                                !other.flag_.isEmpty(), other.flag_);
                    // fileSize uses visitLong with 0L as its default test, so a merge never
                    // replaces a size with 0.
                    fileSize_ = visitor.visitLong(fileSize_ != 0L, fileSize_,
                                                  other.fileSize_ != 0L, other.fileSize_);
                    md5_ = visitor.visitString(!md5_.isEmpty(), md5_,
                                               !other.md5_.isEmpty(), other.md5_);
                    appAction_ = visitor.visitString(!appAction_.isEmpty(), appAction_,
                                                     !other.appAction_.isEmpty(), other.appAction_);
                    appName_ = visitor.visitString(!appName_.isEmpty(), appName_,
                                                   !other.appName_.isEmpty(), other.appName_);
                    if (visitor == MergeFromVisitor
                          .INSTANCE) {
                    }
                    return this;
                }
                // Fields can come in any order; each tag below is the field number shifted left
                // three bits plus the wire type.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    targetId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    appid_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    downloadUrl_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    taskId_ = s;
                                    break;
                                }
                                case 56: {

                                    action_ = input.readInt32();
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    flag_ = s;
                                    break;
                                }
                                // Tag 72 reads fileSize as a 64-bit varint, so no truncation
                                // happens at 32 bits.
                                case 72: {

                                    fileSize_ = input.readInt64();
                                    break;
                                }
                                case 82: {
                                    String s = input.readStringRequireUtf8();

                                    md5_ = s;
                                    break;
                                }
                                case 90: {
                                    String s = input.readStringRequireUtf8();

                                    appAction_ = s;
                                    break;
                                }
                                // Tag 98 is the highest tag this loop knows; higher tags go to
                                // unknownFields.
                                case 98: {
                                    String s = input.readStringRequireUtf8();

                                    appName_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // once parsing is done, falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (NativeApp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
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
         * Frozen default with ten empty strings and both numbers at 0.
         */
        private static final NativeApp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new NativeApp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static NativeApp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<NativeApp> PARSER;

        public static Parser<NativeApp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view of one LiteTinyApp entry: the same first eleven fields as NativeApp, but no
     * appName.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public interface LiteTinyAppOrBuilder extends
          MessageLiteOrBuilder {

        /**
         * <code>string targetId = 1;</code>
         */
        String getTargetId();
        /**
         * <code>string targetId = 1;</code>
         */
        ByteString
        getTargetIdBytes();

        /**
         * <code>string appId = 2;</code>
         */
        String getAppId();
        /**
         * <code>string appId = 2;</code>
         */
        ByteString
        getAppIdBytes();

        /**
         * <code>string version = 3;</code>
         */
        String getVersion();
        /**
         * <code>string version = 3;</code>
         */
        ByteString
        getVersionBytes();

        /**
         * <code>string downloadUrl = 4;</code>
         */
        String getDownloadUrl();
        /**
         * <code>string downloadUrl = 4;</code>
         */
        ByteString
        getDownloadUrlBytes();

        /**
         * <code>string msg = 5;</code>
         */
        String getMsg();
        /**
         * <code>string msg = 5;</code>
         */
        ByteString
        getMsgBytes();

        /**
         * <code>string taskId = 6;</code>
         */
        String getTaskId();
        /**
         * <code>string taskId = 6;</code>
         */
        ByteString
        getTaskIdBytes();

        /**
         * <code>int32 action = 7;</code>
         */
        int getAction();

        /**
         * <code>string flag = 8;</code>
         */
        String getFlag();
        /**
         * <code>string flag = 8;</code>
         */
        ByteString
        getFlagBytes();

        /**
         * <code>int64 fileSize = 9;</code>
         */
        long getFileSize();

        /**
         * <code>string md5 = 10;</code>
         */
        String getMd5();
        /**
         * <code>string md5 = 10;</code>
         */
        ByteString
        getMd5Bytes();

        /**
         * <code>string appAction = 11;</code>
         */
        String getAppAction();
        /**
         * <code>string appAction = 11;</code>
         */
        ByteString
        getAppActionBytes();
    }
    /**
     * Protobuf type {@code LiteTinyApp}
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public  static final class LiteTinyApp extends
          GeneratedMessageLite<
                  LiteTinyApp, LiteTinyApp.Builder> implements
          LiteTinyAppOrBuilder {
        /**
         * The nine string fields start as ""; action and fileSize start at 0.
         */
        private LiteTinyApp() {
            targetId_ = "";
            appId_ = "";
            version_ = "";
            downloadUrl_ = "";
            msg_ = "";
            taskId_ = "";
            flag_ = "";
            md5_ = "";
            appAction_ = "";
        }
        /**
         * targetId is field 1, tag 10; the numbering matches NativeApp field for field up to 11.
         */
        public static final int TARGETID_FIELD_NUMBER = 1;
        private String targetId_;
        /**
         * <code>string targetId = 1;</code>
         */

        @Override
        public String getTargetId() {
            return targetId_;
        }
        /**
         * <code>string targetId = 1;</code>
         */

        @Override
        public ByteString
        getTargetIdBytes() {
            return ByteString.copyFromUtf8(targetId_);
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void setTargetId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            targetId_ = value;
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void clearTargetId() {

            targetId_ = getDefaultInstance().getTargetId();
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void setTargetIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            targetId_ = value.toStringUtf8();
        }

        /**
         * appId is field 2, tag 18.
         */
        public static final int APPID_FIELD_NUMBER = 2;
        private String appId_;
        /**
         * <code>string appId = 2;</code>
         */

        @Override
        public String getAppId() {
            return appId_;
        }
        /**
         * <code>string appId = 2;</code>
         */

        @Override
        public ByteString
        getAppIdBytes() {
            return ByteString.copyFromUtf8(appId_);
        }
        /**
         * <code>string appId = 2;</code>
         */
        private void setAppId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appId_ = value;
        }
        /**
         * <code>string appId = 2;</code>
         */
        private void clearAppId() {

            appId_ = getDefaultInstance().getAppId();
        }
        /**
         * <code>string appId = 2;</code>
         */
        private void setAppIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appId_ = value.toStringUtf8();
        }

        public static final int VERSION_FIELD_NUMBER = 3;
        private String version_;
        /**
         * <code>string version = 3;</code>
         */

        @Override
        public String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 3;</code>
         */

        @Override
        public ByteString
        getVersionBytes() {
            return ByteString.copyFromUtf8(version_);
        }
        /**
         * <code>string version = 3;</code>
         */
        private void setVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
        }
        /**
         * <code>string version = 3;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <code>string version = 3;</code>
         */
        private void setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value.toStringUtf8();
        }

        /**
         * downloadUrl is field 4, tag 34, held as plain text with no URL checks.
         */
        public static final int DOWNLOADURL_FIELD_NUMBER = 4;
        private String downloadUrl_;
        /**
         * <code>string downloadUrl = 4;</code>
         */

        @Override
        public String getDownloadUrl() {
            return downloadUrl_;
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */

        @Override
        public ByteString
        getDownloadUrlBytes() {
            return ByteString.copyFromUtf8(downloadUrl_);
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */
        private void setDownloadUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            downloadUrl_ = value;
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */
        private void clearDownloadUrl() {

            downloadUrl_ = getDefaultInstance().getDownloadUrl();
        }
        /**
         * <code>string downloadUrl = 4;</code>
         */
        private void setDownloadUrlBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            downloadUrl_ = value.toStringUtf8();
        }

        public static final int MSG_FIELD_NUMBER = 5;
        private String msg_;
        /**
         * <code>string msg = 5;</code>
         */

        @Override
        public String getMsg() {
            return msg_;
        }
        /**
         * <code>string msg = 5;</code>
         */

        @Override
        public ByteString
        getMsgBytes() {
            return ByteString.copyFromUtf8(msg_);
        }
        /**
         * <code>string msg = 5;</code>
         */
        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            msg_ = value;
        }
        /**
         * <code>string msg = 5;</code>
         */
        private void clearMsg() {

            msg_ = getDefaultInstance().getMsg();
        }
        /**
         * <code>string msg = 5;</code>
         */
        private void setMsgBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            msg_ = value.toStringUtf8();
        }

        public static final int TASKID_FIELD_NUMBER = 6;
        private String taskId_;
        /**
         * <code>string taskId = 6;</code>
         */

        @Override
        public String getTaskId() {
            return taskId_;
        }
        /**
         * <code>string taskId = 6;</code>
         */

        @Override
        public ByteString
        getTaskIdBytes() {
            return ByteString.copyFromUtf8(taskId_);
        }
        /**
         * <code>string taskId = 6;</code>
         */
        private void setTaskId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            taskId_ = value;
        }
        /**
         * <code>string taskId = 6;</code>
         */
        private void clearTaskId() {

            taskId_ = getDefaultInstance().getTaskId();
        }
        /**
         * <code>string taskId = 6;</code>
         */
        private void setTaskIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            taskId_ = value.toStringUtf8();
        }

        public static final int ACTION_FIELD_NUMBER = 7;
        private int action_;
        /**
         * <code>int32 action = 7;</code>
         */

        @Override
        public int getAction() {
            return action_;
        }

        /**
         * <code>int32 action = 7;</code>
         */
        private void setAction(int value) {

            action_ = value;
        }
        /**
         * <code>int32 action = 7;</code>
         */
        private void clearAction() {

            action_ = 0;
        }

        public static final int FLAG_FIELD_NUMBER = 8;
        private String flag_;
        /**
         * <code>string flag = 8;</code>
         */

        @Override
        public String getFlag() {
            return flag_;
        }
        /**
         * <code>string flag = 8;</code>
         */

        @Override
        public ByteString
        getFlagBytes() {
            return ByteString.copyFromUtf8(flag_);
        }
        /**
         * <code>string flag = 8;</code>
         */
        private void setFlag(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            flag_ = value;
        }
        /**
         * <code>string flag = 8;</code>
         */
        private void clearFlag() {

            flag_ = getDefaultInstance().getFlag();
        }
        /**
         * <code>string flag = 8;</code>
         */
        private void setFlagBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            flag_ = value.toStringUtf8();
        }

        /**
         * fileSize is field 9, a 64-bit varint, tag 72.
         */
        public static final int FILESIZE_FIELD_NUMBER = 9;
        private long fileSize_;
        /**
         * <code>int64 fileSize = 9;</code>
         */

        @Override
        public long getFileSize() {
            return fileSize_;
        }

        /**
         * <code>int64 fileSize = 9;</code>
         */
        private void setFileSize(long value) {

            // Any long is stored, including negatives; nothing here validates it against a
            // downloaded file.
            fileSize_ = value;
        }
        /**
         * <code>int64 fileSize = 9;</code>
         */
        private void clearFileSize() {

            fileSize_ = 0L;
        }

        public static final int MD5_FIELD_NUMBER = 10;
        private String md5_;
        /**
         * <code>string md5 = 10;</code>
         */

        @Override
        public String getMd5() {
            return md5_;
        }
        /**
         * <code>string md5 = 10;</code>
         */

        @Override
        public ByteString
        getMd5Bytes() {
            return ByteString.copyFromUtf8(md5_);
        }
        /**
         * <code>string md5 = 10;</code>
         */
        private void setMd5(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            md5_ = value;
        }
        /**
         * <code>string md5 = 10;</code>
         */
        private void clearMd5() {

            md5_ = getDefaultInstance().getMd5();
        }
        /**
         * <code>string md5 = 10;</code>
         */
        private void setMd5Bytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            md5_ = value.toStringUtf8();
        }

        /**
         * appAction is field 11, tag 90, the highest field this type defines.
         */
        public static final int APPACTION_FIELD_NUMBER = 11;
        private String appAction_;
        /**
         * <code>string appAction = 11;</code>
         */

        @Override
        public String getAppAction() {
            return appAction_;
        }
        /**
         * <code>string appAction = 11;</code>
         */

        @Override
        public ByteString
        getAppActionBytes() {
            return ByteString.copyFromUtf8(appAction_);
        }
        /**
         * <code>string appAction = 11;</code>
         */
        private void setAppAction(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appAction_ = value;
        }
        /**
         * <code>string appAction = 11;</code>
         */
        private void clearAppAction() {

            appAction_ = getDefaultInstance().getAppAction();
        }
        /**
         * <code>string appAction = 11;</code>
         */
        private void setAppActionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appAction_ = value.toStringUtf8();
        }

        /**
         * Same ordered, default-skipping output as NativeApp without field 12, so a LiteTinyApp's
         * bytes can be read by NativeApp's parser with appName left empty.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!targetId_.isEmpty()) {
                output.writeString(1, getTargetId());
            }
            if (!appId_.isEmpty()) {
                output.writeString(2, getAppId());
            }
            if (!version_.isEmpty()) {
                output.writeString(3, getVersion());
            }
            if (!downloadUrl_.isEmpty()) {
                output.writeString(4, getDownloadUrl());
            }
            if (!msg_.isEmpty()) {
                output.writeString(5, getMsg());
            }
            if (!taskId_.isEmpty()) {
                output.writeString(6, getTaskId());
            }
            if (action_ != 0) {
                output.writeInt32(7, action_);
            }
            if (!flag_.isEmpty()) {
                output.writeString(8, getFlag());
            }
            if (fileSize_ != 0L) {
                output.writeInt64(9, fileSize_);
            }
            if (!md5_.isEmpty()) {
                output.writeString(10, getMd5());
            }
            if (!appAction_.isEmpty()) {
                output.writeString(11, getAppAction());
            }
            unknownFields.writeTo(output);
        }

        /**
         * An md5 of 32 characters costs 1 + 1 + 32 = 34 bytes; every string here adds tag, length
         * and text in the same way.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!targetId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(1, getTargetId());
            }
            if (!appId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(2, getAppId());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(3, getVersion());
            }
            if (!downloadUrl_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(4, getDownloadUrl());
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(5, getMsg());
            }
            if (!taskId_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(6, getTaskId());
            }
            if (action_ != 0) {
                size += CodedOutputStream
                          .computeInt32Size(7, action_);
            }
            if (!flag_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(8, getFlag());
            }
            if (fileSize_ != 0L) {
                size += CodedOutputStream
                          .computeInt64Size(9, fileSize_);
            }
            if (!md5_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(10, getMd5());
            }
            if (!appAction_.isEmpty()) {
                size += CodedOutputStream
                          .computeStringSize(11, getAppAction());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * A LiteTinyApp parsed alone follows the same rules as one read from a response's tag-74
         * record.
         */
        public static LiteTinyApp parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static LiteTinyApp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static LiteTinyApp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static LiteTinyApp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static LiteTinyApp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static LiteTinyApp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static LiteTinyApp parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static LiteTinyApp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static LiteTinyApp parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static LiteTinyApp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static LiteTinyApp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static LiteTinyApp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(LiteTinyApp prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code LiteTinyApp}
         */
        @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
        public static final class Builder extends
              GeneratedMessageLite.Builder<
                      LiteTinyApp, Builder> implements
              LiteTinyAppOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>string targetId = 1;</code>
             */

            @Override
            public String getTargetId() {
                return instance.getTargetId();
            }
            /**
             * <code>string targetId = 1;</code>
             */

            @Override
            public ByteString
            getTargetIdBytes() {
                return instance.getTargetIdBytes();
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder setTargetId(
                    String value) {
                copyOnWrite();
                instance.setTargetId(value);
                return this;
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder clearTargetId() {
                copyOnWrite();
                instance.clearTargetId();
                return this;
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder setTargetIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTargetIdBytes(value);
                return this;
            }

            /**
             * <code>string appId = 2;</code>
             */

            @Override
            public String getAppId() {
                return instance.getAppId();
            }
            /**
             * <code>string appId = 2;</code>
             */

            @Override
            public ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            /**
             * <code>string appId = 2;</code>
             */
            public Builder setAppId(
                    String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            /**
             * <code>string appId = 2;</code>
             */
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            /**
             * <code>string appId = 2;</code>
             */
            public Builder setAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */

            @Override
            public String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 3;</code>
             */

            @Override
            public ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 3;</code>
             */
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 3;</code>
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 3;</code>
             */
            public Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string downloadUrl = 4;</code>
             */

            @Override
            public String getDownloadUrl() {
                return instance.getDownloadUrl();
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */

            @Override
            public ByteString
            getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */
            public Builder setDownloadUrl(
                    String value) {
                copyOnWrite();
                instance.setDownloadUrl(value);
                return this;
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */
            public Builder clearDownloadUrl() {
                copyOnWrite();
                instance.clearDownloadUrl();
                return this;
            }
            /**
             * <code>string downloadUrl = 4;</code>
             */
            public Builder setDownloadUrlBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setDownloadUrlBytes(value);
                return this;
            }

            /**
             * <code>string msg = 5;</code>
             */

            @Override
            public String getMsg() {
                return instance.getMsg();
            }
            /**
             * <code>string msg = 5;</code>
             */

            @Override
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }
            /**
             * <code>string msg = 5;</code>
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            /**
             * <code>string msg = 5;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            /**
             * <code>string msg = 5;</code>
             */
            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            /**
             * <code>string taskId = 6;</code>
             */

            @Override
            public String getTaskId() {
                return instance.getTaskId();
            }
            /**
             * <code>string taskId = 6;</code>
             */

            @Override
            public ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }
            /**
             * <code>string taskId = 6;</code>
             */
            public Builder setTaskId(
                    String value) {
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }
            /**
             * <code>string taskId = 6;</code>
             */
            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }
            /**
             * <code>string taskId = 6;</code>
             */
            public Builder setTaskIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTaskIdBytes(value);
                return this;
            }

            /**
             * <code>int32 action = 7;</code>
             */

            @Override
            public int getAction() {
                return instance.getAction();
            }
            /**
             * <code>int32 action = 7;</code>
             */
            public Builder setAction(int value) {
                copyOnWrite();
                instance.setAction(value);
                return this;
            }
            /**
             * <code>int32 action = 7;</code>
             */
            public Builder clearAction() {
                copyOnWrite();
                instance.clearAction();
                return this;
            }

            /**
             * <code>string flag = 8;</code>
             */

            @Override
            public String getFlag() {
                return instance.getFlag();
            }
            /**
             * <code>string flag = 8;</code>
             */

            @Override
            public ByteString
            getFlagBytes() {
                return instance.getFlagBytes();
            }
            /**
             * <code>string flag = 8;</code>
             */
            public Builder setFlag(
                    String value) {
                copyOnWrite();
                instance.setFlag(value);
                return this;
            }
            /**
             * <code>string flag = 8;</code>
             */
            public Builder clearFlag() {
                copyOnWrite();
                instance.clearFlag();
                return this;
            }
            /**
             * <code>string flag = 8;</code>
             */
            public Builder setFlagBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setFlagBytes(value);
                return this;
            }

            /**
             * <code>int64 fileSize = 9;</code>
             */

            @Override
            public long getFileSize() {
                return instance.getFileSize();
            }
            /**
             * <code>int64 fileSize = 9;</code>
             */
            public Builder setFileSize(long value) {
                copyOnWrite();
                instance.setFileSize(value);
                return this;
            }
            /**
             * <code>int64 fileSize = 9;</code>
             */
            public Builder clearFileSize() {
                copyOnWrite();
                instance.clearFileSize();
                return this;
            }

            /**
             * <code>string md5 = 10;</code>
             */

            @Override
            public String getMd5() {
                return instance.getMd5();
            }
            /**
             * <code>string md5 = 10;</code>
             */

            @Override
            public ByteString
            getMd5Bytes() {
                return instance.getMd5Bytes();
            }
            /**
             * <code>string md5 = 10;</code>
             */
            public Builder setMd5(
                    String value) {
                copyOnWrite();
                instance.setMd5(value);
                return this;
            }
            /**
             * <code>string md5 = 10;</code>
             */
            public Builder clearMd5() {
                copyOnWrite();
                instance.clearMd5();
                return this;
            }
            /**
             * <code>string md5 = 10;</code>
             */
            public Builder setMd5Bytes(
                    ByteString value) {
                copyOnWrite();
                instance.setMd5Bytes(value);
                return this;
            }

            /**
             * <code>string appAction = 11;</code>
             */

            @Override
            public String getAppAction() {
                return instance.getAppAction();
            }
            /**
             * <code>string appAction = 11;</code>
             */

            @Override
            public ByteString
            getAppActionBytes() {
                return instance.getAppActionBytes();
            }
            /**
             * <code>string appAction = 11;</code>
             */
            public Builder setAppAction(
                    String value) {
                copyOnWrite();
                instance.setAppAction(value);
                return this;
            }
            /**
             * <code>string appAction = 11;</code>
             */
            public Builder clearAppAction() {
                copyOnWrite();
                instance.clearAppAction();
                return this;
            }
            /**
             * <code>string appAction = 11;</code>
             */
            public Builder setAppActionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppActionBytes(value);
                return this;
            }
        }
        /**
         * Same dispatch pattern as NativeApp over eleven fields; nothing to freeze.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new LiteTinyApp();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merging works as in NativeApp: other's non-default values win, defaults leave
                // this instance's values in place.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    LiteTinyApp other = (LiteTinyApp) arg1;
                    targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
                                                    !other.targetId_.isEmpty(), other.targetId_);
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                                                 !other.appId_.isEmpty(), other.appId_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                                                   !other.version_.isEmpty(), other.version_);
                    downloadUrl_ = visitor.visitString(!downloadUrl_.isEmpty(), downloadUrl_,
                                                       !other.downloadUrl_.isEmpty(), other.downloadUrl_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                                               !other.msg_.isEmpty(), other.msg_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                                                  !other.taskId_.isEmpty(), other.taskId_);
                    action_ = visitor.visitInt(action_ != 0, action_,
                                               other.action_ != 0, other.action_);
                    flag_ = visitor.visitString(!flag_.isEmpty(), flag_,
                                                !other.flag_.isEmpty(), other.flag_);
                    fileSize_ = visitor.visitLong(fileSize_ != 0L, fileSize_,
                                                  other.fileSize_ != 0L, other.fileSize_);
                    md5_ = visitor.visitString(!md5_.isEmpty(), md5_,
                                               !other.md5_.isEmpty(), other.md5_);
                    appAction_ = visitor.visitString(!appAction_.isEmpty(), appAction_,
                                                     !other.appAction_.isEmpty(), other.appAction_);
                    if (visitor == MergeFromVisitor
                          .INSTANCE) {
                    }
                    return this;
                }
                // Tags this loop does not know, including 98 for an appName sent by a NativeApp
                // writer, are kept in unknownFields and written back.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    String s = input.readStringRequireUtf8();

                                    targetId_ = s;
                                    break;
                                }
                                case 18: {
                                    String s = input.readStringRequireUtf8();

                                    appId_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    downloadUrl_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();

                                    msg_ = s;
                                    break;
                                }
                                case 50: {
                                    String s = input.readStringRequireUtf8();

                                    taskId_ = s;
                                    break;
                                }
                                case 56: {

                                    action_ = input.readInt32();
                                    break;
                                }
                                case 66: {
                                    String s = input.readStringRequireUtf8();

                                    flag_ = s;
                                    break;
                                }
                                // Tag 72 reads fileSize as a 64-bit varint.
                                case 72: {

                                    fileSize_ = input.readInt64();
                                    break;
                                }
                                case 82: {
                                    String s = input.readStringRequireUtf8();

                                    md5_ = s;
                                    break;
                                }
                                // Tag 90 carries appAction, the last field this loop maps.
                                case 90: {
                                    String s = input.readStringRequireUtf8();

                                    appAction_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // once parsing is done, falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (LiteTinyApp.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(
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
         * Frozen default with nine empty strings and both numbers at 0.
         */
        private static final LiteTinyApp DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new LiteTinyApp();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static LiteTinyApp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<LiteTinyApp> PARSER;

        /**
         * Returns the single parser created in the GET_PARSER case, the one the response's parse
         * loop passes to readMessage for each tag-74 record.
         */
        public static Parser<LiteTinyApp> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
