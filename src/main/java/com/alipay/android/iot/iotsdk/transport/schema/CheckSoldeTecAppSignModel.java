/*
 * Defines two protobuf-lite message types, a request and a reply for checking an application
 * signature, plus the status enum the reply carries. The request holds four UTF-8 string fields
 * and the reply holds an enum code and a text message. Callers build instances through each type's
 * Builder, which copies the wrapped message before a change, and then serialize with writeTo and
 * getSerializedSize. Parsing goes through static parseFrom overloads that hand the bytes to the
 * library along with the shared immutable DEFAULT_INSTANCE, and the library then drives
 * dynamicMethod to create, fill and freeze instances. Fields equal to their defaults (the empty
 * string, or code 0) are left off the wire.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder class that is never instantiated; it only groups the message, builder, interface and enum
 * types.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
public final class CheckSoldeTecAppSignModel {
  /**
   * The private constructor keeps the holder from being instantiated.
   */
  private CheckSoldeTecAppSignModel() {}
  /**
   * No extensions are declared for these messages, so registering them into a registry does
   * nothing.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code CheckSoldeTecAppSignReq}
   */
  @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
  public  static final class CheckSoldeTecAppSignReq extends
      com.google.protobuf.GeneratedMessageLite<
          CheckSoldeTecAppSignReq, CheckSoldeTecAppSignReq.Builder> implements
      CheckSoldeTecAppSignReqOrBuilder {
    /**
     * Every string field starts as the empty string, never null, which the isEmpty checks in
     * writeTo, getSerializedSize and VISIT depend on.
     */
    private CheckSoldeTecAppSignReq() {
      deviceId_ = "";
      appId_ = "";
      appVersion_ = "";
      sign_ = "";
    }
    /**
     * Field number 1 combined with wire type 2 (length-delimited) gives tag (1 << 3) | 2 = 10, the
     * value MERGE_FROM_STREAM matches for deviceId.
     */
    public static final int DEVICE_ID_FIELD_NUMBER = 1;
    private String deviceId_;
    /**
     * <code>string deviceId = 1;</code>
     */
    public String getDeviceId() {
      return deviceId_;
    }
    /**
     * <code>string deviceId = 1;</code>
     */
    public com.google.protobuf.ByteString
        getDeviceIdBytes() {
      // Encodes the current string on every call, so each call produces a new ByteString rather
      // than a cached one.
      return com.google.protobuf.ByteString.copyFromUtf8(deviceId_);
    }
    /**
     * <code>string deviceId = 1;</code>
     */
    private void setDeviceId(
        String value) {
      // Null is rejected up front so the field never holds null; use clearDeviceId to return to
      // the empty default.
      if (value == null) { throw new NullPointerException(); }
      deviceId_ = value;
    }
    /**
     * <code>string deviceId = 1;</code>
     */
    private void clearDeviceId() {

      // Resets to the default instance's value, which is the empty string set in the constructor,
      // so the field is then omitted from serialization.
      deviceId_ = getDefaultInstance().getDeviceId();
    }
    /**
     * <code>string deviceId = 1;</code>
     */
    private void setDeviceIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Invalid UTF-8 is rejected before assignment, which keeps the field readable by the
      // parser's readStringRequireUtf8 on the other side.
      checkByteStringIsUtf8(value);
      deviceId_ = value.toStringUtf8();

    }

    /**
     * On the wire, appId uses tag (2 << 3) | 2 = 18.
     */
    public static final int APP_ID_FIELD_NUMBER = 2;
    private String appId_;
    /**
     * <pre>
     *需要校验签名的应用
     * </pre>
     *
     * <code>string appId = 2;</code>
     */
    public String getAppId() {
      return appId_;
    }
    /**
     * <pre>
     *需要校验签名的应用
     * </pre>
     *
     * <code>string appId = 2;</code>
     */
    public com.google.protobuf.ByteString
        getAppIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appId_);
    }
    /**
     * <pre>
     *需要校验签名的应用
     * </pre>
     *
     * <code>string appId = 2;</code>
     */
    private void setAppId(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      appId_ = value;
    }
    /**
     * <pre>
     *需要校验签名的应用
     * </pre>
     *
     * <code>string appId = 2;</code>
     */
    private void clearAppId() {

      appId_ = getDefaultInstance().getAppId();
    }
    /**
     * <pre>
     *需要校验签名的应用
     * </pre>
     *
     * <code>string appId = 2;</code>
     */
    private void setAppIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      appId_ = value.toStringUtf8();

    }

    /**
     * On the wire, appVersion uses tag (3 << 3) | 2 = 26.
     */
    public static final int APP_VERSION_FIELD_NUMBER = 3;
    private String appVersion_;
    /**
     * <pre>
     *需要校验签名的应用版本
     * </pre>
     *
     * <code>string appVersion = 3;</code>
     */
    public String getAppVersion() {
      return appVersion_;
    }
    /**
     * <pre>
     *需要校验签名的应用版本
     * </pre>
     *
     * <code>string appVersion = 3;</code>
     */
    public com.google.protobuf.ByteString
        getAppVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(appVersion_);
    }
    /**
     * <pre>
     *需要校验签名的应用版本
     * </pre>
     *
     * <code>string appVersion = 3;</code>
     */
    private void setAppVersion(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      appVersion_ = value;
    }
    /**
     * <pre>
     *需要校验签名的应用版本
     * </pre>
     *
     * <code>string appVersion = 3;</code>
     */
    private void clearAppVersion() {

      appVersion_ = getDefaultInstance().getAppVersion();
    }
    /**
     * <pre>
     *需要校验签名的应用版本
     * </pre>
     *
     * <code>string appVersion = 3;</code>
     */
    private void setAppVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      appVersion_ = value.toStringUtf8();

    }

    /**
     * On the wire, sign uses tag (4 << 3) | 2 = 34.
     */
    public static final int SIGN_FIELD_NUMBER = 4;
    private String sign_;
    /**
     * <pre>
     *签名
     * </pre>
     *
     * <code>string sign = 4;</code>
     */
    public String getSign() {
      return sign_;
    }
    /**
     * <pre>
     *签名
     * </pre>
     *
     * <code>string sign = 4;</code>
     */
    public com.google.protobuf.ByteString
        getSignBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(sign_);
    }
    /**
     * <pre>
     *签名
     * </pre>
     *
     * <code>string sign = 4;</code>
     */
    private void setSign(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      sign_ = value;
    }
    /**
     * <pre>
     *签名
     * </pre>
     *
     * <code>string sign = 4;</code>
     */
    private void clearSign() {

      sign_ = getDefaultInstance().getSign();
    }
    /**
     * <pre>
     *签名
     * </pre>
     *
     * <code>string sign = 4;</code>
     */
    private void setSignBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      sign_ = value.toStringUtf8();

    }

    /**
     * Writes fields in ascending field-number order and skips any empty string, because proto3
     * treats "" as absent. A message with all four fields empty and no unknown fields writes zero
     * bytes.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      if (!deviceId_.isEmpty()) {
        output.writeString(1, getDeviceId());
      }
      if (!appId_.isEmpty()) {
        output.writeString(2, getAppId());
      }
      if (!appVersion_.isEmpty()) {
        output.writeString(3, getAppVersion());
      }
      if (!sign_.isEmpty()) {
        output.writeString(4, getSign());
      }
      // Unknown fields kept from parsing are written back after the known fields, so data from
      // other schema fields survives a parse and re-serialize round trip.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first computation, and later calls return the
      // cached total without recomputing it.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present string costs one tag byte, a varint length and its UTF-8 bytes. For deviceId
      // "ab" that is 1 + 1 + 2 = 4 bytes.
      if (!deviceId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDeviceId());
      }
      if (!appId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getAppId());
      }
      if (!appVersion_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getAppVersion());
      }
      if (!sign_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getSign());
      }
      // Unknown fields are counted as well, matching what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload delegates to the library with DEFAULT_INSTANCE as the prototype.
     * The library creates a new instance and fills it through the MERGE_FROM_STREAM case of
     * dynamicMethod. Malformed input surfaces as InvalidProtocolBufferException, or as IOException
     * for streams.
     */
    public static CheckSoldeTecAppSignReq parseFrom(
        ByteBuffer buffer) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, buffer);
    }
    public static CheckSoldeTecAppSignReq parseFrom(
        ByteBuffer buffer,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, buffer, extensionRegistry);
    }
    public static CheckSoldeTecAppSignReq parseFrom(
        com.google.protobuf.ByteString data)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CheckSoldeTecAppSignReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CheckSoldeTecAppSignReq parseFrom(byte[] data)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CheckSoldeTecAppSignReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CheckSoldeTecAppSignReq parseFrom(InputStream input)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckSoldeTecAppSignReq parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read in turn from one stream.
     */
    public static CheckSoldeTecAppSignReq parseDelimitedFrom(InputStream input)
         throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CheckSoldeTecAppSignReq parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CheckSoldeTecAppSignReq parseFrom(
        com.google.protobuf.CodedInputStream input)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckSoldeTecAppSignReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start from DEFAULT_INSTANCE, and the builder's copyOnWrite gives it a separate
     * mutable instance before the first change.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * Starts a builder preloaded with the fields of prototype.
     */
    public static Builder newBuilder(CheckSoldeTecAppSignReq prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code CheckSoldeTecAppSignReq}
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CheckSoldeTecAppSignReq, Builder> implements
        CheckSoldeTecAppSignReqOrBuilder {
      // Construct using com.alipay.android.iot.iotsdk.transport.schema.CheckSoldeTecAppSignModel.CheckSoldeTecAppSignReq.newBuilder()
      private Builder() {
        // The builder wraps DEFAULT_INSTANCE. Every setter and clear method calls copyOnWrite
        // first, so the shared default and any message already handed out stay unchanged.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string deviceId = 1;</code>
       */
      public String getDeviceId() {
        // Getters read straight from the wrapped instance and do not trigger a copy.
        return instance.getDeviceId();
      }
      /**
       * <code>string deviceId = 1;</code>
       */
      public com.google.protobuf.ByteString
          getDeviceIdBytes() {
        return instance.getDeviceIdBytes();
      }
      /**
       * <code>string deviceId = 1;</code>
       */
      public Builder setDeviceId(
          String value) {
        // copyOnWrite must run before the private setter; without it, the change could land on an
        // instance that other code still holds. A null value makes the setter throw
        // NullPointerException after the copy.
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }
      /**
       * <code>string deviceId = 1;</code>
       */
      public Builder clearDeviceId() {
        copyOnWrite();
        instance.clearDeviceId();
        return this;
      }
      /**
       * <code>string deviceId = 1;</code>
       */
      public Builder setDeviceIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setDeviceIdBytes(value);
        return this;
      }

      /**
       * <pre>
       *需要校验签名的应用
       * </pre>
       *
       * <code>string appId = 2;</code>
       */
      public String getAppId() {
        return instance.getAppId();
      }
      /**
       * <pre>
       *需要校验签名的应用
       * </pre>
       *
       * <code>string appId = 2;</code>
       */
      public com.google.protobuf.ByteString
          getAppIdBytes() {
        return instance.getAppIdBytes();
      }
      /**
       * <pre>
       *需要校验签名的应用
       * </pre>
       *
       * <code>string appId = 2;</code>
       */
      public Builder setAppId(
          String value) {
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }
      /**
       * <pre>
       *需要校验签名的应用
       * </pre>
       *
       * <code>string appId = 2;</code>
       */
      public Builder clearAppId() {
        copyOnWrite();
        instance.clearAppId();
        return this;
      }
      /**
       * <pre>
       *需要校验签名的应用
       * </pre>
       *
       * <code>string appId = 2;</code>
       */
      public Builder setAppIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppIdBytes(value);
        return this;
      }

      /**
       * <pre>
       *需要校验签名的应用版本
       * </pre>
       *
       * <code>string appVersion = 3;</code>
       */
      public String getAppVersion() {
        return instance.getAppVersion();
      }
      /**
       * <pre>
       *需要校验签名的应用版本
       * </pre>
       *
       * <code>string appVersion = 3;</code>
       */
      public com.google.protobuf.ByteString
          getAppVersionBytes() {
        return instance.getAppVersionBytes();
      }
      /**
       * <pre>
       *需要校验签名的应用版本
       * </pre>
       *
       * <code>string appVersion = 3;</code>
       */
      public Builder setAppVersion(
          String value) {
        copyOnWrite();
        instance.setAppVersion(value);
        return this;
      }
      /**
       * <pre>
       *需要校验签名的应用版本
       * </pre>
       *
       * <code>string appVersion = 3;</code>
       */
      public Builder clearAppVersion() {
        copyOnWrite();
        instance.clearAppVersion();
        return this;
      }
      /**
       * <pre>
       *需要校验签名的应用版本
       * </pre>
       *
       * <code>string appVersion = 3;</code>
       */
      public Builder setAppVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setAppVersionBytes(value);
        return this;
      }

      /**
       * <pre>
       *签名
       * </pre>
       *
       * <code>string sign = 4;</code>
       */
      public String getSign() {
        return instance.getSign();
      }
      /**
       * <pre>
       *签名
       * </pre>
       *
       * <code>string sign = 4;</code>
       */
      public com.google.protobuf.ByteString
          getSignBytes() {
        return instance.getSignBytes();
      }
      /**
       * <pre>
       *签名
       * </pre>
       *
       * <code>string sign = 4;</code>
       */
      public Builder setSign(
          String value) {
        copyOnWrite();
        instance.setSign(value);
        return this;
      }
      /**
       * <pre>
       *签名
       * </pre>
       *
       * <code>string sign = 4;</code>
       */
      public Builder clearSign() {
        copyOnWrite();
        instance.clearSign();
        return this;
      }
      /**
       * <pre>
       *签名
       * </pre>
       *
       * <code>string sign = 4;</code>
       */
      public Builder setSignBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setSignBytes(value);
        return this;
      }

    }
    /**
     * Single entry point the GeneratedMessageLite base class calls for each lifecycle operation.
     * The MethodToInvoke value selects the case, and arg0 and arg1 carry that operation's inputs.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with all fields empty, used by parsing and by builders.
          return new CheckSoldeTecAppSignReq();
        }
        // The message has no required fields, so any non-null result reports it as initialized,
        // and DEFAULT_INSTANCE serves as that non-null marker.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // The only fields are immutable String objects, so there is nothing to freeze and null is
        // returned.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Lets a library visitor combine this message with other field by field. Each visitString
        // call receives the presence flag (non-empty) and the value of both sides. With the
        // library's merge visitor, a non-empty field in other replaces the field here, and an
        // empty one leaves it unchanged.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          CheckSoldeTecAppSignReq other = (CheckSoldeTecAppSignReq) arg1;
          deviceId_ = visitor.visitString(
              !deviceId_.isEmpty(), deviceId_,
              !other.deviceId_.isEmpty(), other.deviceId_);
          appId_ = visitor.visitString(
              !appId_.isEmpty(), appId_,
              !other.appId_.isEmpty(), other.appId_);
          appVersion_ = visitor.visitString(
              !appVersion_.isEmpty(), appVersion_,
              !other.appVersion_.isEmpty(), other.appVersion_);
          sign_ = visitor.visitString(
              !sign_.isEmpty(), sign_,
              !other.sign_.isEmpty(), other.sign_);
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE;

          // Returns this so the caller gets back the visited instance.
          return this;
        }
        // Reads tag and value pairs into this instance until the input ends. arg0 is the input
        // stream and arg1 is the extension registry.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // None of the field cases use the registry, but it must still be non-null.
          if (extensionRegistry == null) { throw new NullPointerException(); }
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of the input, which ends the loop through the case
              // below.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // parseUnknownField keeps unrecognized fields for writeTo to emit again. It
                  // returns false on an end-group tag, which also stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1, length-delimited. If field 1 appears twice, the later value
                // overwrites the earlier one. Bytes that are not valid UTF-8 fail with
                // InvalidProtocolBufferException.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  deviceId_ = s;
                  break;
                }
                // Tag 18 is field 2, appId, read the same way; the last occurrence wins.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  appId_ = s;
                  break;
                }
                // Tag 26 is field 3, appVersion; the last occurrence wins.
                case 26: {
                  String s = input.readStringRequireUtf8();

                  appVersion_ = s;
                  break;
                }
                // Tag 34 is field 4, sign; the last occurrence wins.
                case 34: {
                  String s = input.readStringRequireUtf8();

                  sign_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so parse errors travel inside a
            // RuntimeException. The partly filled message is attached so the library can unwrap
            // the error and expose what was read.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O failures are converted to InvalidProtocolBufferException with the same
            // message, so callers see one exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // When the read loop ends without an exception, control continues into this case, so a
        // MERGE_FROM_STREAM call also returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so the unlocked check is cheap once set,
          // and the check inside the lock stops two threads from each creating a parser.
          if (PARSER == null) {    synchronized (CheckSoldeTecAppSignReq.class) {
              if (PARSER == null) {
                // The parser creates each new message by asking DEFAULT_INSTANCE for a mutable
                // instance.
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        // Always reports 1 (initialized), since no field is required.
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        // There is nothing to record, because the answer above is fixed.
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      // Any operation not handled by a case above is rejected.
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty prototype, frozen in the static block. Parsers, builders and the clear methods
     * all read from it.
     */
    private static final CheckSoldeTecAppSignReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CheckSoldeTecAppSignReq();
      // Freezing lets this single instance be shared by every builder and parser.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CheckSoldeTecAppSignReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<CheckSoldeTecAppSignReq> PARSER;

    /**
     * Returns the same lazily created parser as the GET_PARSER case.
     */
    public static com.google.protobuf.Parser<CheckSoldeTecAppSignReq> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code can accept either.
   */
  @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
  public interface CheckSoldeTecAppSignReqOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string deviceId = 1;</code>
     */
    String getDeviceId();
    /**
     * <code>string deviceId = 1;</code>
     */
    com.google.protobuf.ByteString
        getDeviceIdBytes();

    /**
     * <pre>
     *需要校验签名的应用
     * </pre>
     *
     * <code>string appId = 2;</code>
     */
    String getAppId();
    /**
     * <pre>
     *需要校验签名的应用
     * </pre>
     *
     * <code>string appId = 2;</code>
     */
    com.google.protobuf.ByteString
        getAppIdBytes();

    /**
     * <pre>
     *需要校验签名的应用版本
     * </pre>
     *
     * <code>string appVersion = 3;</code>
     */
    String getAppVersion();
    /**
     * <pre>
     *需要校验签名的应用版本
     * </pre>
     *
     * <code>string appVersion = 3;</code>
     */
    com.google.protobuf.ByteString
        getAppVersionBytes();

    /**
     * <pre>
     *签名
     * </pre>
     *
     * <code>string sign = 4;</code>
     */
    String getSign();
    /**
     * <pre>
     *签名
     * </pre>
     *
     * <code>string sign = 4;</code>
     */
    com.google.protobuf.ByteString
        getSignBytes();
  }
  /**
   * Protobuf type {@code CheckSoldeTecAppSignRes}
   */
  @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
  public  static final class CheckSoldeTecAppSignRes extends
      com.google.protobuf.GeneratedMessageLite<
          CheckSoldeTecAppSignRes, CheckSoldeTecAppSignRes.Builder> implements
      CheckSoldeTecAppSignResOrBuilder {
    /**
     * Only message_ needs setting here; code_ is an int that starts at 0, the number of SUCCESS.
     */
    private CheckSoldeTecAppSignRes() {
      message_ = "";
    }
    /**
     * Field 1 is a varint, so its tag is (1 << 3) | 0 = 8.
     */
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    /**
     * <pre>
     * 返回校验成功与否
     * </pre>
     *
     * <code>.ResCodeEnum code = 1;</code>
     */
    public int getCodeValue() {
      // Returns the raw stored number, including numbers that ResCodeEnum does not define.
      return code_;
    }
    /**
     * <pre>
     * 返回校验成功与否
     * </pre>
     *
     * <code>.ResCodeEnum code = 1;</code>
     */
    public ResCodeEnum getCode() {
      // Maps the raw number to a constant. A number with no constant, such as 7, yields
      // UNRECOGNIZED, while getCodeValue still returns 7.
      ResCodeEnum result = ResCodeEnum.forNumber(code_);
      return result == null ? ResCodeEnum.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 返回校验成功与否
     * </pre>
     *
     * <code>.ResCodeEnum code = 1;</code>
     */
    private void setCodeValue(int value) {
      // Accepts any int, so numbers unknown to ResCodeEnum can be stored and sent.
      code_ = value;
    }
    /**
     * <pre>
     * 返回校验成功与否
     * </pre>
     *
     * <code>.ResCodeEnum code = 1;</code>
     */
    private void setCode(ResCodeEnum value) {
      if (value == null) { throw new NullPointerException(); }
      // getNumber throws IllegalArgumentException for UNRECOGNIZED, so only SUCCESS and
      // UNAUTHORIZED get through this setter.
      code_ = value.getNumber();
    }
    /**
     * <pre>
     * 返回校验成功与否
     * </pre>
     *
     * <code>.ResCodeEnum code = 1;</code>
     */
    private void clearCode() {

      // 0 is the number of SUCCESS, the field's default.
      code_ = 0;
    }

    public static final int MESSAGE_FIELD_NUMBER = 2;
    private String message_;
    /**
     * <pre>
     * 返回校验信息
     * </pre>
     *
     * <code>string message = 2;</code>
     */
    public String getMessage() {
      return message_;
    }
    /**
     * <pre>
     * 返回校验信息
     * </pre>
     *
     * <code>string message = 2;</code>
     */
    public com.google.protobuf.ByteString
        getMessageBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(message_);
    }
    /**
     * <pre>
     * 返回校验信息
     * </pre>
     *
     * <code>string message = 2;</code>
     */
    private void setMessage(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      message_ = value;
    }
    /**
     * <pre>
     * 返回校验信息
     * </pre>
     *
     * <code>string message = 2;</code>
     */
    private void clearMessage() {

      message_ = getDefaultInstance().getMessage();
    }
    /**
     * <pre>
     * 返回校验信息
     * </pre>
     *
     * <code>string message = 2;</code>
     */
    private void setMessageBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      message_ = value.toStringUtf8();

    }

    public void writeTo(com.google.protobuf.CodedOutputStream output) throws java.io.IOException {
      // The code is omitted when it equals SUCCESS (0), so a SUCCESS reply with an empty message
      // writes nothing beyond its unknown fields. Any other number, including one ResCodeEnum does
      // not define, is written as stored.
      if (code_ != ResCodeEnum.SUCCESS.getNumber()) {
        output.writeEnum(1, code_);
      }
      if (!message_.isEmpty()) {
        output.writeString(2, getMessage());
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // An enum costs one tag byte plus the varint of its number, so UNAUTHORIZED (1) adds 2
      // bytes.
      if (code_ != ResCodeEnum.SUCCESS.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!message_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getMessage());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * As for the request, all parse overloads hand DEFAULT_INSTANCE to the library, which fills a
     * new instance through dynamicMethod.
     */
    public static CheckSoldeTecAppSignRes parseFrom(
        ByteBuffer buffer) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, buffer);
    }
    public static CheckSoldeTecAppSignRes parseFrom(
        ByteBuffer buffer,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, buffer, extensionRegistry);
    }
    public static CheckSoldeTecAppSignRes parseFrom(
        com.google.protobuf.ByteString data)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CheckSoldeTecAppSignRes parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CheckSoldeTecAppSignRes parseFrom(byte[] data)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static CheckSoldeTecAppSignRes parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CheckSoldeTecAppSignRes parseFrom(InputStream input)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckSoldeTecAppSignRes parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so replies can be read in
     * turn from one stream.
     */
    public static CheckSoldeTecAppSignRes parseDelimitedFrom(InputStream input)
         throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static CheckSoldeTecAppSignRes parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CheckSoldeTecAppSignRes parseFrom(
        com.google.protobuf.CodedInputStream input)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static CheckSoldeTecAppSignRes parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
         throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start from the shared empty reply and copy it on the first change.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(CheckSoldeTecAppSignRes prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code CheckSoldeTecAppSignRes}
     */
    @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CheckSoldeTecAppSignRes, Builder> implements
        CheckSoldeTecAppSignResOrBuilder {
      // Construct using com.alipay.android.iot.iotsdk.transport.schema.CheckSoldeTecAppSignModel.CheckSoldeTecAppSignRes.newBuilder()
      private Builder() {
        // Same copy-before-write pattern as the request builder: each setter and clear method
        // below calls copyOnWrite before changing the wrapped instance.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 返回校验成功与否
       * </pre>
       *
       * <code>.ResCodeEnum code = 1;</code>
       */
      public int getCodeValue() {
        return instance.getCodeValue();
      }
      /**
       * <pre>
       * 返回校验成功与否
       * </pre>
       *
       * <code>.ResCodeEnum code = 1;</code>
       */
      public Builder setCodeValue(int value) {
        copyOnWrite();
        instance.setCodeValue(value);
        return this;
      }
      /**
       * <pre>
       * 返回校验成功与否
       * </pre>
       *
       * <code>.ResCodeEnum code = 1;</code>
       */
      public ResCodeEnum getCode() {
        return instance.getCode();
      }
      /**
       * <pre>
       * 返回校验成功与否
       * </pre>
       *
       * <code>.ResCodeEnum code = 1;</code>
       */
      public Builder setCode(ResCodeEnum value) {
        // After the copy, the private setCode throws on null or UNRECOGNIZED; use setCodeValue to
        // store an arbitrary number.
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <pre>
       * 返回校验成功与否
       * </pre>
       *
       * <code>.ResCodeEnum code = 1;</code>
       */
      public Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }

      /**
       * <pre>
       * 返回校验信息
       * </pre>
       *
       * <code>string message = 2;</code>
       */
      public String getMessage() {
        return instance.getMessage();
      }
      /**
       * <pre>
       * 返回校验信息
       * </pre>
       *
       * <code>string message = 2;</code>
       */
      public com.google.protobuf.ByteString
          getMessageBytes() {
        return instance.getMessageBytes();
      }
      /**
       * <pre>
       * 返回校验信息
       * </pre>
       *
       * <code>string message = 2;</code>
       */
      public Builder setMessage(
          String value) {
        copyOnWrite();
        instance.setMessage(value);
        return this;
      }
      /**
       * <pre>
       * 返回校验信息
       * </pre>
       *
       * <code>string message = 2;</code>
       */
      public Builder clearMessage() {
        copyOnWrite();
        instance.clearMessage();
        return this;
      }
      /**
       * <pre>
       * 返回校验信息
       * </pre>
       *
       * <code>string message = 2;</code>
       */
      public Builder setMessageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setMessageBytes(value);
        return this;
      }

    }
    /**
     * Same lifecycle dispatch as the request's dynamicMethod, here over one int field and one
     * string field.
     */
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CheckSoldeTecAppSignRes();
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
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          CheckSoldeTecAppSignRes other = (CheckSoldeTecAppSignRes) arg1;
          // For the code, present means non-zero. A merge therefore never replaces an existing
          // code with SUCCESS, because SUCCESS is 0 and counts as absent.
          code_ = visitor.visitInt(
              code_ != 0, code_,
              other.code_ != 0, other.code_);
          message_ = visitor.visitString(
              !message_.isEmpty(), message_,
              !other.message_.isEmpty(), other.message_);
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE;

          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          if (extensionRegistry == null) { throw new NullPointerException(); }
          try {
            boolean done = false;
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
                // Tag 8 is field 1 as a varint. The raw number is stored without checking it
                // against ResCodeEnum, so an unknown value stays in code_ rather than going to the
                // unknown fields.
                case 8: {
                  int rawValue = input.readEnum();

                  code_ = rawValue;
                  break;
                }
                // Tag 18 is field 2, length-delimited, and must be valid UTF-8; the last
                // occurrence wins.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  message_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // The stream-reading case above also ends here after its loop and returns
        // DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates one parser for the reply type, using the same double-checked locking as
          // the request.
          if (PARSER == null) {    synchronized (CheckSoldeTecAppSignRes.class) {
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
     * Shared, frozen empty reply used by parsers, builders and clearMessage.
     */
    private static final CheckSoldeTecAppSignRes DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CheckSoldeTecAppSignRes();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static CheckSoldeTecAppSignRes getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<CheckSoldeTecAppSignRes> PARSER;

    public static com.google.protobuf.Parser<CheckSoldeTecAppSignRes> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * Read-only view implemented by both the reply and its Builder.
   */
  @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
  public interface CheckSoldeTecAppSignResOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 返回校验成功与否
     * </pre>
     *
     * <code>.ResCodeEnum code = 1;</code>
     */
    int getCodeValue();
    /**
     * <pre>
     * 返回校验成功与否
     * </pre>
     *
     * <code>.ResCodeEnum code = 1;</code>
     */
    ResCodeEnum getCode();

    /**
     * <pre>
     * 返回校验信息
     * </pre>
     *
     * <code>string message = 2;</code>
     */
    String getMessage();
    /**
     * <pre>
     * 返回校验信息
     * </pre>
     *
     * <code>string message = 2;</code>
     */
    com.google.protobuf.ByteString
        getMessageBytes();
  }
  /**
   * <pre>
   *返回状态码
   * </pre>
   *
   * Protobuf enum {@code ResCodeEnum}
   */
  @MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-soldetec", Level = "container", Product = "容器")
  public enum ResCodeEnum
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <pre>
     *成功
     * </pre>
     *
     * <code>SUCCESS = 0;</code>
     */
    SUCCESS(0),
    /**
     * <pre>
     *未授权
     * </pre>
     *
     * <code>UNAUTHORIZED = 1;</code>
     */
    UNAUTHORIZED(1),
    /**
     * UNRECOGNIZED only stands for numbers outside the defined set. Its -1 is never returned,
     * because getNumber throws for it.
     */
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     *成功
     * </pre>
     *
     * <code>SUCCESS = 0;</code>
     */
    public static final int SUCCESS_VALUE = 0;
    /**
     * <pre>
     *未授权
     * </pre>
     *
     * <code>UNAUTHORIZED = 1;</code>
     */
    public static final int UNAUTHORIZED_VALUE = 1;


    /**
     * Returns the wire number. It throws for UNRECOGNIZED, so compare against UNRECOGNIZED before
     * calling it on a value taken from getCode.
     */
    public final int getNumber() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ResCodeEnum valueOf(int value) {
      // Alias for forNumber with the same null result for unknown numbers.
      return forNumber(value);
    }

    /**
     * Maps a wire number to a constant: 0 gives SUCCESS, 1 gives UNAUTHORIZED, and anything else
     * gives null rather than UNRECOGNIZED, so callers such as getCode must handle null.
     */
    public static ResCodeEnum forNumber(int value) {
      switch (value) {
        case 0: return SUCCESS;
        case 1: return UNAUTHORIZED;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ResCodeEnum>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup table the library uses to resolve numbers. It delegates to forNumber, so unknown
     * numbers give null.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ResCodeEnum> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ResCodeEnum>() {
            @Override
            public ResCodeEnum findValueByNumber(int number) {
              return ResCodeEnum.forNumber(number);
            }
          };

    /**
     * Wire number fixed for each constant when the enum is created.
     */
    private final int value;

    private ResCodeEnum(int value) {
      this.value = value;
    }

  }
}
