package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQuery {

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ActuatorRpcInfoOrBuilder extends MessageLiteOrBuilder {

        /**
         * <code>string platform = 1;</code>
         */
        String getPlatform();

        /**
         * <code>string platform = 1;</code>
         */
        ByteString
        getPlatformBytes();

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
         * <code>string packageName = 4;</code>
         */
        String getPackageName();

        /**
         * <code>string packageName = 4;</code>
         */
        ByteString
        getPackageNameBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ActuatorRpcInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    ActuatorRpcInfo, ActuatorRpcInfo.Builder> implements
            ActuatorRpcInfoOrBuilder {
        /**
         * Every field starts as "" and the setters reject null, so no field is ever null. writeTo,
         * getSerializedSize and the merge visitor call isEmpty() on the fields without a null
         * check.
         */
        private ActuatorRpcInfo() {
            platform_ = "";
            appid_ = "";
            version_ = "";
            packageName_ = "";
        }

        public static final int PLATFORM_FIELD_NUMBER = 1;
        private String platform_;

        /**
         * <code>string platform = 1;</code>
         */
        @Override
        public final String getPlatform() {
            return platform_;
        }

        /**
         * <code>string platform = 1;</code>
         */
        @Override
        public final ByteString
        getPlatformBytes() {
            // A new ByteString is encoded from the String on every call, so the cost grows with
            // the string's length.
            return ByteString.copyFromUtf8(platform_);
        }

        /**
         * <code>string platform = 1;</code>
         */
        private void setPlatform(
                String value) {
            // Null is rejected before assignment, so the field is never left null. An empty string
            // is accepted and then reads the same as unset.
            if (value == null) {
                throw new NullPointerException();
            }

            platform_ = value;
        }

        /**
         * <code>string platform = 1;</code>
         */
        private void clearPlatform() {

            // The default instance holds "" for this field, so clearing is the same as setting the
            // empty string.
            platform_ = getDefaultInstance().getPlatform();
        }

        /**
         * <code>string platform = 1;</code>
         */
        private void setPlatformBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before assignment, so a failed call leaves the old value
            // in place.
            checkByteStringIsUtf8(value);

            platform_ = value.toStringUtf8();
        }

        public static final int APPID_FIELD_NUMBER = 2;
        private String appid_;

        /**
         * <code>string appid = 2;</code>
         */
        @Override
        public final String getAppid() {
            return appid_;
        }

        /**
         * <code>string appid = 2;</code>
         */
        @Override
        public final ByteString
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

        public static final int VERSION_FIELD_NUMBER = 3;
        private String version_;

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final String getVersion() {
            return version_;
        }

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final ByteString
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

        public static final int PACKAGENAME_FIELD_NUMBER = 4;
        private String packageName_;

        /**
         * <code>string packageName = 4;</code>
         */
        @Override
        public final String getPackageName() {
            return packageName_;
        }

        /**
         * <code>string packageName = 4;</code>
         */
        @Override
        public final ByteString
        getPackageNameBytes() {
            return ByteString.copyFromUtf8(packageName_);
        }

        /**
         * <code>string packageName = 4;</code>
         */
        private void setPackageName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            packageName_ = value;
        }

        /**
         * <code>string packageName = 4;</code>
         */
        private void clearPackageName() {

            packageName_ = getDefaultInstance().getPackageName();
        }

        /**
         * <code>string packageName = 4;</code>
         */
        private void setPackageNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            packageName_ = value.toStringUtf8();
        }

        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            // A field is written only when it is non-empty, so an empty string and an unset field
            // produce the same bytes. Fields go out in field-number order.
            if (!platform_.isEmpty()) {
                output.writeString(1, getPlatform());
            }
            if (!appid_.isEmpty()) {
                output.writeString(2, getAppid());
            }
            if (!version_.isEmpty()) {
                output.writeString(3, getVersion());
            }
            if (!packageName_.isEmpty()) {
                output.writeString(4, getPackageName());
            }
            // Unknown fields collected while parsing are written last, after every known field.
            unknownFields.writeTo(output);
        }

        @Override
        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. Fields change only through
            // the Builder, which calls copyOnWrite first, so a cached size stays valid for the
            // instance that holds it.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Empty strings are skipped, matching writeTo, so a message with every field empty has
            // size 0 apart from its unknown fields. For example, platform "ios" alone costs 1 tag
            // byte + 1 length byte + 3 bytes = 5.
            if (!platform_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, getPlatform());
            }
            if (!appid_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getAppid());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getVersion());
            }
            if (!packageName_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getPackageName());
            }
            // This must match the unknown-field bytes written by writeTo, or a caller sizing a
            // buffer from this value would be short.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ActuatorRpcInfo parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // All parseFrom overloads use DEFAULT_INSTANCE as the template that a new mutable
            // instance is created from.
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ActuatorRpcInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * This reads a varint length prefix first and then exactly that many bytes. It is the
         * counterpart of a length-delimited write.
         */
        public static ActuatorRpcInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ActuatorRpcInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ActuatorRpcInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The cast holds because NEW_BUILDER in dynamicMethod always creates this Builder
            // type.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ActuatorRpcInfo prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Every getter reads the builder's current instance. Every setter copies that instance
         * first and then mutates the copy through the message's private setters.
         */
        @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ActuatorRpcInfo, Builder> implements
                ActuatorRpcInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string platform = 1;</code>
             */
            @Override
            public final String getPlatform() {
                return instance.getPlatform();
            }

            /**
             * <code>string platform = 1;</code>
             */
            @Override
            public final ByteString
            getPlatformBytes() {
                return instance.getPlatformBytes();
            }

            /**
             * <code>string platform = 1;</code>
             */
            public final Builder setPlatform(
                    String value) {
                // copyOnWrite runs before the change, so a message already returned from this
                // builder is not altered by later setter calls.
                copyOnWrite();
                instance.setPlatform(value);
                return this;
            }

            /**
             * <code>string platform = 1;</code>
             */
            public final Builder clearPlatform() {
                copyOnWrite();
                instance.clearPlatform();
                return this;
            }

            /**
             * <code>string platform = 1;</code>
             */
            public final Builder setPlatformBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPlatformBytes(value);
                return this;
            }

            /**
             * <code>string appid = 2;</code>
             */
            @Override
            public final String getAppid() {
                return instance.getAppid();
            }

            /**
             * <code>string appid = 2;</code>
             */
            @Override
            public final ByteString
            getAppidBytes() {
                return instance.getAppidBytes();
            }

            /**
             * <code>string appid = 2;</code>
             */
            public final Builder setAppid(
                    String value) {
                copyOnWrite();
                instance.setAppid(value);
                return this;
            }

            /**
             * <code>string appid = 2;</code>
             */
            public final Builder clearAppid() {
                copyOnWrite();
                instance.clearAppid();
                return this;
            }

            /**
             * <code>string appid = 2;</code>
             */
            public final Builder setAppidBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppidBytes(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final String getVersion() {
                return instance.getVersion();
            }

            /**
             * <code>string version = 3;</code>
             */
            @Override
            public final ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>string version = 3;</code>
             */
            public final Builder setVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string packageName = 4;</code>
             */
            @Override
            public final String getPackageName() {
                return instance.getPackageName();
            }

            /**
             * <code>string packageName = 4;</code>
             */
            @Override
            public final ByteString
            getPackageNameBytes() {
                return instance.getPackageNameBytes();
            }

            /**
             * <code>string packageName = 4;</code>
             */
            public final Builder setPackageName(
                    String value) {
                copyOnWrite();
                instance.setPackageName(value);
                return this;
            }

            /**
             * <code>string packageName = 4;</code>
             */
            public final Builder clearPackageName() {
                copyOnWrite();
                instance.clearPackageName();
                return this;
            }

            /**
             * <code>string packageName = 4;</code>
             */
            public final Builder setPackageNameBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setPackageNameBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ActuatorRpcInfo();
                }
                // Any non-null result here means the message is initialized. There are no required
                // fields, so every instance passes.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // All fields are immutable Strings, so there is nothing to freeze.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ActuatorRpcInfo other = (ActuatorRpcInfo) arg1;
                    // Each string counts as present only when it is non-empty. For a merge, a
                    // non-empty value in other replaces this one. An empty value in other never
                    // clears a value that is already set.
                    platform_ = visitor.visitString(
                            !platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    appid_ = visitor.visitString(
                            !appid_.isEmpty(), appid_,
                            !other.appid_.isEmpty(), other.appid_);
                    version_ = visitor.visitString(
                            !version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    packageName_ = visitor.visitString(
                            !packageName_.isEmpty(), packageName_,
                            !other.packageName_.isEmpty(), other.packageName_);
                    MergeFromVisitor mergeFromVisitor
                            = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is rejected before any byte is read, so the message is left
                    // untouched in that case.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 only at the end of the input, so this is the
                                // normal exit from the loop.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // An unrecognised tag is kept in unknownFields so that writeTo
                                    // can emit it again. A false result ends the loop just as the
                                    // end of input does.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // The case labels are wire tags, not field numbers: (field << 3) |
                                // 2, where 2 marks a length-delimited value. Field 1 gives 10,
                                // field 2 gives 18, field 3 gives 26 and field 4 gives 34.
                                // Changing a field number in the schema means changing this label
                                // too.
                                case 10: {
                                    // Input that is not valid UTF-8 fails here with
                                    // InvalidProtocolBufferException, and the catch below rethrows
                                    // it unchecked.
                                    String s = input.readStringRequireUtf8();

                                    // If a field number appears more than once in the input, each
                                    // occurrence overwrites the previous one, so the last value
                                    // wins.
                                    platform_ = s;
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

                                    packageName_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors travel
                            // wrapped in a RuntimeException. The message as filled so far is
                            // attached to the exception as the unfinished message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException
                            // first, so every failure from this loop has the same shape.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // after the stream is read, falls through and returns the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking builds the parser at most once. The check before the
                    // lock relies on PARSER being volatile, declared below.
                    if (PARSER == null) {
                        synchronized (ActuatorRpcInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // The initialized state is fixed at 1 (true) rather than memoized, for the
                    // same reason: there are no required fields to check.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Any MethodToInvoke value not handled above ends up here.
            throw new UnsupportedOperationException();
        }


        private static final ActuatorRpcInfo DEFAULT_INSTANCE;

        static {
            // The default instance is frozen before any parser or builder can use it. It supplies
            // the "" values that the clear methods read.
            DEFAULT_INSTANCE = new ActuatorRpcInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ActuatorRpcInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ActuatorRpcInfo> PARSER;

        public static Parser<ActuatorRpcInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public interface ResourceRpcInfoOrBuilder extends MessageLiteOrBuilder {

        /**
         * <code>string type = 1;</code>
         */
        String getType();

        /**
         * <code>string type = 1;</code>
         */
        ByteString
        getTypeBytes();

        /**
         * <code>string name = 2;</code>
         */
        String getName();

        /**
         * <code>string name = 2;</code>
         */
        ByteString
        getNameBytes();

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
         * <code>string identify = 4;</code>
         */
        String getIdentify();

        /**
         * <code>string identify = 4;</code>
         */
        ByteString
        getIdentifyBytes();

        /**
         * <code>string downloadUrl = 5;</code>
         */
        String getDownloadUrl();

        /**
         * <code>string downloadUrl = 5;</code>
         */
        ByteString
        getDownloadUrlBytes();

        /**
         * Field 6 is a primitive long, so it has no null state; 0 means unset.
         */
        long getPackageSize();

        /**
         * <code>string digest = 7;</code>
         */
        String getDigest();

        /**
         * <code>string digest = 7;</code>
         */
        ByteString
        getDigestBytes();

        /**
         * <code>string digestSign = 8;</code>
         */
        String getDigestSign();

        /**
         * <code>string digestSign = 8;</code>
         */
        ByteString
        getDigestSignBytes();

        /**
         * <code>string extInfo = 9;</code>
         */
        String getExtInfo();

        /**
         * <code>string extInfo = 9;</code>
         */
        ByteString
        getExtInfoBytes();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class ResourceRpcInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    ResourceRpcInfo, ResourceRpcInfo.Builder> implements
            ResourceRpcInfoOrBuilder {
        /**
         * Every string field starts as "", so no field is null even when the input left it out.
         * packageSize_ keeps the Java default of 0.
         */
        private ResourceRpcInfo() {
            type_ = "";
            name_ = "";
            version_ = "";
            identify_ = "";
            downloadUrl_ = "";
            digest_ = "";
            digestSign_ = "";
            extInfo_ = "";
        }

        public static final int TYPE_FIELD_NUMBER = 1;
        private String type_;

        /**
         * <code>string type = 1;</code>
         */
        @Override
        public final String getType() {
            return type_;
        }

        /**
         * <code>string type = 1;</code>
         */
        @Override
        public final ByteString
        getTypeBytes() {
            return ByteString.copyFromUtf8(type_);
        }

        /**
         * <code>string type = 1;</code>
         */
        private void setType(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            type_ = value;
        }

        /**
         * <code>string type = 1;</code>
         */
        private void clearType() {

            type_ = getDefaultInstance().getType();
        }

        /**
         * <code>string type = 1;</code>
         */
        private void setTypeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            type_ = value.toStringUtf8();
        }

        public static final int NAME_FIELD_NUMBER = 2;
        private String name_;

        /**
         * <code>string name = 2;</code>
         */
        @Override
        public final String getName() {
            return name_;
        }

        /**
         * <code>string name = 2;</code>
         */
        @Override
        public final ByteString
        getNameBytes() {
            return ByteString.copyFromUtf8(name_);
        }

        /**
         * <code>string name = 2;</code>
         */
        private void setName(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            name_ = value;
        }

        /**
         * <code>string name = 2;</code>
         */
        private void clearName() {

            name_ = getDefaultInstance().getName();
        }

        /**
         * <code>string name = 2;</code>
         */
        private void setNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            name_ = value.toStringUtf8();
        }

        public static final int VERSION_FIELD_NUMBER = 3;
        private String version_;

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final String getVersion() {
            return version_;
        }

        /**
         * <code>string version = 3;</code>
         */
        @Override
        public final ByteString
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

        public static final int IDENTIFY_FIELD_NUMBER = 4;
        private String identify_;

        /**
         * <code>string identify = 4;</code>
         */
        @Override
        public final String getIdentify() {
            return identify_;
        }

        /**
         * <code>string identify = 4;</code>
         */
        @Override
        public final ByteString
        getIdentifyBytes() {
            return ByteString.copyFromUtf8(identify_);
        }

        /**
         * <code>string identify = 4;</code>
         */
        private void setIdentify(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            identify_ = value;
        }

        /**
         * <code>string identify = 4;</code>
         */
        private void clearIdentify() {

            identify_ = getDefaultInstance().getIdentify();
        }

        /**
         * <code>string identify = 4;</code>
         */
        private void setIdentifyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            identify_ = value.toStringUtf8();
        }

        public static final int DOWNLOADURL_FIELD_NUMBER = 5;
        private String downloadUrl_;

        /**
         * <code>string downloadUrl = 5;</code>
         */
        @Override
        public final String getDownloadUrl() {
            return downloadUrl_;
        }

        /**
         * <code>string downloadUrl = 5;</code>
         */
        @Override
        public final ByteString
        getDownloadUrlBytes() {
            return ByteString.copyFromUtf8(downloadUrl_);
        }

        /**
         * <code>string downloadUrl = 5;</code>
         */
        private void setDownloadUrl(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            downloadUrl_ = value;
        }

        /**
         * <code>string downloadUrl = 5;</code>
         */
        private void clearDownloadUrl() {

            downloadUrl_ = getDefaultInstance().getDownloadUrl();
        }

        /**
         * <code>string downloadUrl = 5;</code>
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
         * The field number here is 6, which sits between downloadUrl (5) and digest (7).
         */
        public static final int PACKAGESIZE_FIELD_NUMBER = 6;
        private long packageSize_;

        @Override
        public final long getPackageSize() {
            return packageSize_;
        }

        /**
         * A primitive long cannot be null, so no check is needed before assignment.
         */
        private void setPackageSize(long value) {

            packageSize_ = value;
        }

        private void clearPackageSize() {

            // Clearing sets 0, the same value an unset field reads as.
            packageSize_ = 0L;
        }

        public static final int DIGEST_FIELD_NUMBER = 7;
        private String digest_;

        /**
         * <code>string digest = 7;</code>
         */
        @Override
        public final String getDigest() {
            return digest_;
        }

        /**
         * <code>string digest = 7;</code>
         */
        @Override
        public final ByteString
        getDigestBytes() {
            return ByteString.copyFromUtf8(digest_);
        }

        /**
         * <code>string digest = 7;</code>
         */
        private void setDigest(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            digest_ = value;
        }

        /**
         * <code>string digest = 7;</code>
         */
        private void clearDigest() {

            digest_ = getDefaultInstance().getDigest();
        }

        /**
         * <code>string digest = 7;</code>
         */
        private void setDigestBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            digest_ = value.toStringUtf8();
        }

        public static final int DIGESTSIGN_FIELD_NUMBER = 8;
        private String digestSign_;

        /**
         * <code>string digestSign = 8;</code>
         */
        @Override
        public final String getDigestSign() {
            return digestSign_;
        }

        public static final int EXTINFO_FIELD_NUMBER = 9;
        private String extInfo_;

        private static final ResourceRpcInfo DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ResourceRpcInfo();
            // Frozen at class load, like ActuatorRpcInfo's default instance, so the shared
            // instance cannot be changed through a builder.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Volatile, so a parser published by one thread is seen fully built by the others.
         */
        private static volatile Parser<ResourceRpcInfo> PARSER;
    }
}
