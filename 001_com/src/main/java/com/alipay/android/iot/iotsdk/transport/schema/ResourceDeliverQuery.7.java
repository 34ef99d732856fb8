package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQuery {
  /**
   * This is a read-only view of the identify and version strings, shared by a message and its
   * builder.
   */
  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public interface ResInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * @return The identify.
     */
    String getIdentify();
    /**
     * @return The bytes for identify.
     */
    com.google.protobuf.ByteString
        getIdentifyBytes();

    /**
     * @return The version.
     */
    String getVersion();
    /**
     * @return The bytes for version.
     */
    com.google.protobuf.ByteString
        getVersionBytes();
  }
  /**
   * This message carries an actuator id, an actuator version and a repeated list of ResInfo. It
   * cannot be changed once built. Changes go through Builder.
   */
  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public static final class ActuatorReqInfo extends
      com.google.protobuf.GeneratedMessageLite<
          ActuatorReqInfo, ActuatorReqInfo.Builder> implements
      ActuatorReqInfoOrBuilder {
    /**
     * Fields start as "" and an empty list, never null. writeTo and getSerializedSize call isEmpty
     * and size on them with no null check.
     */
    private ActuatorReqInfo() {
      actuatorId_ = "";
      actuatorVersion_ = "";
      indexInfoList_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int ACTUATORID_FIELD_NUMBER = 1;
    private String actuatorId_;
    /**
     * <code>string actuatorId = 1;</code>
     * @return The actuatorId.
     */
    @Override
    public final String getActuatorId() {
      return actuatorId_;
    }
    /**
     * <code>string actuatorId = 1;</code>
     * @return The bytes for actuatorId.
     */
    @Override
    public final com.google.protobuf.ByteString
        getActuatorIdBytes() {
      // Each call encodes the string again into a new ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(actuatorId_);
    }
    /**
     * <code>string actuatorId = 1;</code>
     * @param value The actuatorId to set.
     */
    private void setActuatorId(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      actuatorId_ = value;
    }
    /**
     * <code>string actuatorId = 1;</code>
     */
    private void clearActuatorId() {

      // This resets the field to the default instance's value, which is "".
      actuatorId_ = getDefaultInstance().getActuatorId();
    }
    /**
     * <code>string actuatorId = 1;</code>
     * @param value The bytes for actuatorId to set.
     */
    private void setActuatorIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 throws here, before assignment, so the field keeps its old value.
      checkByteStringIsUtf8(value);
      actuatorId_ = value.toStringUtf8();
    }

    public static final int ACTUATORVERSION_FIELD_NUMBER = 2;
    private String actuatorVersion_;
    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The actuatorVersion.
     */
    @Override
    public final String getActuatorVersion() {
      return actuatorVersion_;
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The bytes for actuatorVersion.
     */
    @Override
    public final com.google.protobuf.ByteString
        getActuatorVersionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(actuatorVersion_);
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     * @param value The actuatorVersion to set.
     */
    private void setActuatorVersion(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      actuatorVersion_ = value;
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     */
    private void clearActuatorVersion() {

      actuatorVersion_ = getDefaultInstance().getActuatorVersion();
    }
    /**
     * <code>string actuatorVersion = 2;</code>
     * @param value The bytes for actuatorVersion to set.
     */
    private void setActuatorVersionBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      actuatorVersion_ = value.toStringUtf8();
    }

    public static final int INDEXINFOLIST_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList<ResInfo> indexInfoList_;
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    @Override
    public final List<ResInfo> getIndexInfoListList() {
      // The list is returned as it is, with no wrapping. Once the message is built, the list has
      // been frozen by MAKE_IMMUTABLE.
      return indexInfoList_;
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    public final List<? extends ResInfoOrBuilder>
        getIndexInfoListOrBuilderList() {
      return indexInfoList_;
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    @Override
    public final int getIndexInfoListCount() {
      return indexInfoList_.size();
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    @Override
    public final ResInfo getIndexInfoList(int index) {
      // An index outside 0..size-1 throws IndexOutOfBoundsException.
      return indexInfoList_.get(index);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    public final ResInfoOrBuilder getIndexInfoListOrBuilder(
        int index) {
      return indexInfoList_.get(index);
    }
    /**
     * The list is copied on the first write, because the current list may be frozen or shared with
     * the default instance.
     */
    private void ensureIndexInfoListIsMutable() {
      if (!indexInfoList_.isModifiable()) {
        indexInfoList_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(indexInfoList_);
       }
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void setIndexInfoList(
        int index, ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIndexInfoListIsMutable();
      indexInfoList_.set(index, value);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void setIndexInfoList(
        int index, ResInfo.Builder builderForValue) {
      ensureIndexInfoListIsMutable();
      // The builder is built at call time. Later changes to that builder do not reach this list.
      indexInfoList_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIndexInfoListIsMutable();
      indexInfoList_.add(value);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(
        int index, ResInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureIndexInfoListIsMutable();
      // The index may range from 0 to size. Inserting at size appends.
      indexInfoList_.add(index, value);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(
        ResInfo.Builder builderForValue) {
      ensureIndexInfoListIsMutable();
      indexInfoList_.add(builderForValue.build());
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addIndexInfoList(
        int index, ResInfo.Builder builderForValue) {
      ensureIndexInfoListIsMutable();
      indexInfoList_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void addAllIndexInfoList(
        Iterable<? extends ResInfo> values) {
      ensureIndexInfoListIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, indexInfoList_);
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void clearIndexInfoList() {
      // The list is replaced instead of emptied in place, so no mutable copy is needed.
      indexInfoList_ = emptyProtobufList();
    }
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    private void removeIndexInfoList(int index) {
      ensureIndexInfoListIsMutable();
      indexInfoList_.remove(index);
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws IOException {
      // Empty strings are the proto3 default and are not written. On the wire, an empty value and
      // an unset value look the same.
      if (!actuatorId_.isEmpty()) {
        output.writeString(1, getActuatorId());
      }
      if (!actuatorVersion_.isEmpty()) {
        output.writeString(2, getActuatorVersion());
      }
      // Each element is written as its own field-3 record, in list order. An empty list writes
      // nothing.
      for (int i = 0; i < indexInfoList_.size(); i++) {
        output.writeMessage(3, indexInfoList_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. The cached value stays valid
      // because the setters are private, and Builder calls copyOnWrite before reaching them.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!actuatorId_.isEmpty()) {
        // An actuatorId of "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getActuatorId());
      }
      if (!actuatorVersion_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getActuatorVersion());
      }
      for (int i = 0; i < indexInfoList_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, indexInfoList_.get(i));
      }
      // Unknown fields are counted too, so the size matches what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ActuatorReqInfo parseFrom(
        ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ActuatorReqInfo parseFrom(
        ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ActuatorReqInfo parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ActuatorReqInfo parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The message is preceded by a varint length, which is read first.
     */
    public static ActuatorReqInfo parseDelimitedFrom(InputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ActuatorReqInfo parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ActuatorReqInfo parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * The new builder starts with the prototype's field values.
     */
    public static Builder newBuilder(ActuatorReqInfo prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Each mutator copies the instance when needed, then delegates to the instance's private
     * setter, and returns this so calls can be chained.
     */
    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ActuatorReqInfo, Builder> implements
        ActuatorReqInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string actuatorId = 1;</code>
       * @return The actuatorId.
       */
      @Override
      public final String getActuatorId() {
        return instance.getActuatorId();
      }
      /**
       * <code>string actuatorId = 1;</code>
       * @return The bytes for actuatorId.
       */
      @Override
      public final com.google.protobuf.ByteString
          getActuatorIdBytes() {
        return instance.getActuatorIdBytes();
      }
      /**
       * <code>string actuatorId = 1;</code>
       * @param value The actuatorId to set.
       */
      public final Builder setActuatorId(
          String value) {
        // A built message is copied before the change, so messages already handed out stay
        // unchanged.
        copyOnWrite();
        instance.setActuatorId(value);
        return this;
      }
      /**
       * <code>string actuatorId = 1;</code>
       */
      public final Builder clearActuatorId() {
        copyOnWrite();
        instance.clearActuatorId();
        return this;
      }
      /**
       * <code>string actuatorId = 1;</code>
       * @param value The bytes for actuatorId to set.
       */
      public final Builder setActuatorIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setActuatorIdBytes(value);
        return this;
      }

      /**
       * <code>string actuatorVersion = 2;</code>
       * @return The actuatorVersion.
       */
      @Override
      public final String getActuatorVersion() {
        return instance.getActuatorVersion();
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       * @return The bytes for actuatorVersion.
       */
      @Override
      public final com.google.protobuf.ByteString
          getActuatorVersionBytes() {
        return instance.getActuatorVersionBytes();
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       * @param value The actuatorVersion to set.
       */
      public final Builder setActuatorVersion(
          String value) {
        copyOnWrite();
        instance.setActuatorVersion(value);
        return this;
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       */
      public final Builder clearActuatorVersion() {
        copyOnWrite();
        instance.clearActuatorVersion();
        return this;
      }
      /**
       * <code>string actuatorVersion = 2;</code>
       * @param value The bytes for actuatorVersion to set.
       */
      public final Builder setActuatorVersionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setActuatorVersionBytes(value);
        return this;
      }

      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      @Override
      public final List<ResInfo> getIndexInfoListList() {
        // The view is read-only, so callers cannot change the list without going through
        // copyOnWrite.
        return Collections.unmodifiableList(
            instance.getIndexInfoListList());
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      @Override
      public final int getIndexInfoListCount() {
        return instance.getIndexInfoListCount();
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      @Override
      public final ResInfo getIndexInfoList(int index) {
        return instance.getIndexInfoList(index);
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder setIndexInfoList(
          int index, ResInfo value) {
        copyOnWrite();
        instance.setIndexInfoList(index, value);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder setIndexInfoList(
          int index, ResInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setIndexInfoList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(ResInfo value) {
        copyOnWrite();
        instance.addIndexInfoList(value);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(
          int index, ResInfo value) {
        copyOnWrite();
        instance.addIndexInfoList(index, value);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(
          ResInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addIndexInfoList(builderForValue);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addIndexInfoList(
          int index, ResInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addIndexInfoList(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder addAllIndexInfoList(
          Iterable<? extends ResInfo> values) {
        copyOnWrite();
        instance.addAllIndexInfoList(values);
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder clearIndexInfoList() {
        copyOnWrite();
        instance.clearIndexInfoList();
        return this;
      }
      /**
       * <code>repeated ResInfo indexInfoList = 3;</code>
       */
      public final Builder removeIndexInfoList(int index) {
        copyOnWrite();
        instance.removeIndexInfoList(index);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ActuatorReqInfo();
        }
        case IS_INITIALIZED: {
          // The message has no required fields, so it always reports as initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only the list needs freezing, because String fields are already immutable.
          indexInfoList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ActuatorReqInfo other = (ActuatorReqInfo) arg1;
          // A string counts as present only when it is non-empty. In a merge, a non-empty value
          // from other replaces this one, and an empty one leaves it unchanged.
          actuatorId_ = visitor.visitString(!actuatorId_.isEmpty(), actuatorId_,
              !other.actuatorId_.isEmpty(), other.actuatorId_);
          actuatorVersion_ = visitor.visitString(!actuatorVersion_.isEmpty(), actuatorVersion_,
              !other.actuatorVersion_.isEmpty(), other.actuatorVersion_);
          // In a merge, other's entries are added after this message's entries.
          indexInfoList_ = visitor.visitList(indexInfoList_, other.indexInfoList_);
          // Presence bits are combined only when merging. Other visitors leave bitField0_ as it
          // is.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // A registry is required even when the message has no extensions.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 means the input has ended, so the loop stops here.
                case 0:
                  done = true;
                  break;
                // Each tag packs the field number and the wire type as (field << 3) | type.
                // Length-delimited data is type 2, so field 1 gives (1 << 3) | 2 = 10, field 2
                // gives 18 and field 3 gives 26. Renumbering a field changes these constants.
                case 10: {
                  // Input that is not valid UTF-8 makes this throw, so a string field never holds
                  // malformed text.
                  String s = input.readStringRequireUtf8();

                  actuatorId_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  actuatorVersion_ = s;
                  break;
                }
                case 26: {
                  // The list may be the shared empty list or a frozen one. It is copied before the
                  // first append, so the default instance is never changed.
                  if (!indexInfoList_.isModifiable()) {
                    indexInfoList_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(indexInfoList_);
                  }
                  indexInfoList_.add(
                      input.readMessage(ResInfo.parser(), extensionRegistry));
                  break;
                }
                default: {
                  // Fields with other tags are kept as unknown fields and written back out by
                  // writeTo. When parseUnknownField returns false, an end-group tag was read, and
                  // the loop stops.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The message filled in so far is attached to the exception, and the exception is
            // wrapped so it can leave dynamicMethod. The caller unwraps it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
          // after merging, falls through to return the default instance
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created lazily with double-checked locking. PARSER is volatile, so a
          // thread that sees it as non-null sees a fully built parser.
          if (PARSER == null) {            synchronized (ActuatorReqInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ActuatorReqInfo>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // The message always counts as initialized, so the cached flag is always 1.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // Nothing is stored, because the answer never changes.
          return null;
        }
      }
      // Any method kind not handled above is rejected.
      throw new UnsupportedOperationException();
    }


    private static final ActuatorReqInfo DEFAULT_INSTANCE;
    static {
      // Every builder and parser starts from this shared instance, and every clear method resets
      // to it. It is made immutable before anyone else can reach it.
      DEFAULT_INSTANCE = new ActuatorReqInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ActuatorReqInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ActuatorReqInfo> PARSER;

    public static com.google.protobuf.Parser<ActuatorReqInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
  /**
   * This is a read-only view shared by ActuatorReqInfo and its Builder. Callers can read fields
   * without knowing which of the two they hold.
   */
  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public interface ActuatorReqInfoOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string actuatorId = 1;</code>
     * @return The actuatorId.
     */
    String getActuatorId();
    /**
     * <code>string actuatorId = 1;</code>
     * @return The bytes for actuatorId.
     */
    com.google.protobuf.ByteString
        getActuatorIdBytes();

    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The actuatorVersion.
     */
    String getActuatorVersion();
    /**
     * <code>string actuatorVersion = 2;</code>
     * @return The bytes for actuatorVersion.
     */
    com.google.protobuf.ByteString
        getActuatorVersionBytes();

    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    List<ResInfo>
        getIndexInfoListList();
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    ResInfo getIndexInfoList(int index);
    /**
     * <code>repeated ResInfo indexInfoList = 3;</code>
     */
    int getIndexInfoListCount();
  }
}
