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
import java.util.List;

/**
 * Holder for the ResRpcInfo message and the TaskExtInfo accessor interface; it has no state of its
 * own.
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
public final class ResourceDeliverQueryV2 {
  /**
   * Read-only view shared by the message and its builder; string getters never return null and
   * fall back to "".
   */
  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public interface ResRpcInfoOrBuilder extends
      MessageLiteOrBuilder {

    String getIdentify();
    ByteString
        getIdentifyBytes();

    String getTaskId();
    ByteString
        getTaskIdBytes();

    int getTaskType();

    boolean hasResInfo();
    ResourceRpcInfo getResInfo();

    String getUsingVersion();
    ByteString
        getUsingVersionBytes();

    List<TaskExtInfo> 
        getTaskExtInfoListList();
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count-1, since it delegates to
     * List.get.
     */
    TaskExtInfo getTaskExtInfoList(int index);
    int getTaskExtInfoListCount();
  }
  /**
   * Protobuf type {@code ResRpcInfo}
   */
  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public  static final class ResRpcInfo extends
      GeneratedMessageLite<
          ResRpcInfo, ResRpcInfo.Builder> implements
      ResRpcInfoOrBuilder {
    /**
     * Copied on merge in VISIT but never read or set elsewhere here.
     */
    private int bitField0_;
    private String identify_ = "";
    @Override
    public final String getIdentify() {
      return identify_;
    }
    @Override
    public final ByteString
        getIdentifyBytes() {
      // Encodes a new ByteString on every call, so callers that need the bytes repeatedly should
      // keep the result.
      return ByteString.copyFromUtf8(identify_);
    }
    private void setIdentify(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      identify_ = value;
    }
    private void clearIdentify() {
      
      // The default instance's identify is "", so clearing makes the field look unset and writeTo
      // skips it.
      identify_ = getDefaultInstance().getIdentify();
    }
    private void setIdentifyBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Rejects bytes that are not valid UTF-8 before storing, so getIdentify always returns a decoded
  // string.
  checkByteStringIsUtf8(value);
      
      identify_ = value.toStringUtf8();
    }

    private String taskId_ = "";
    @Override
    public final String getTaskId() {
      return taskId_;
    }
    @Override
    public final ByteString
        getTaskIdBytes() {
      return ByteString.copyFromUtf8(taskId_);
    }
    private void setTaskId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      taskId_ = value;
    }
    private void clearTaskId() {
      
      taskId_ = getDefaultInstance().getTaskId();
    }
    private void setTaskIdBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      taskId_ = value.toStringUtf8();
    }

    private int taskType_;
    @Override
    public final int getTaskType() {
      return taskType_;
    }
    private void setTaskType(int value) {
      
      taskType_ = value;
    }
    private void clearTaskType() {
      
      taskType_ = 0;
    }

    private ResourceRpcInfo resInfo_;
    @Override
    public final boolean hasResInfo() {
      // Only a null reference counts as absent, so an explicitly set empty ResourceRpcInfo still
      // reports true and is still written.
      return resInfo_ != null;
    }
    @Override
    public final ResourceRpcInfo getResInfo() {
      return resInfo_ == null ? ResourceRpcInfo.getDefaultInstance() : resInfo_;
    }
    private void setResInfo(ResourceRpcInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  resInfo_ = value;
      
      }
    private void setResInfo(
        ResourceRpcInfo.Builder builderForValue) {
      // There is no null check; a null builder fails on the build call instead.
      resInfo_ = builderForValue.build();
      
    }
    private void mergeResInfo(ResourceRpcInfo value) {
      // A set value is merged field by field, while an unset or default value is simply replaced
      // by the argument.
      if (resInfo_ != null &&
          resInfo_ != ResourceRpcInfo.getDefaultInstance()) {
        resInfo_ =
          ResourceRpcInfo.newBuilder(resInfo_).mergeFrom(value).buildPartial();
      } else {
        resInfo_ = value;
      }
      
    }
    private void clearResInfo() {  
      resInfo_ = null;
      
    }

    private String usingVersion_ = "";
    @Override
    public final String getUsingVersion() {
      return usingVersion_;
    }
    @Override
    public final ByteString
        getUsingVersionBytes() {
      return ByteString.copyFromUtf8(usingVersion_);
    }
    private void setUsingVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      usingVersion_ = value;
    }
    private void clearUsingVersion() {
      
      usingVersion_ = getDefaultInstance().getUsingVersion();
    }
    private void setUsingVersionBytes(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
      
      usingVersion_ = value.toStringUtf8();
    }

    /**
     * Starts as the shared immutable empty list and is only copied when a mutator first runs.
     */
    private Internal.ProtobufList<TaskExtInfo> taskExtInfoList_ = emptyProtobufList();
    @Override
    public final List<TaskExtInfo> getTaskExtInfoListList() {
      return taskExtInfoList_;
    }
    public final List<? extends TaskExtInfoOrBuilder>
        getTaskExtInfoListOrBuilderList() {
      return taskExtInfoList_;
    }
    @Override
    public final int getTaskExtInfoListCount() {
      return taskExtInfoList_.size();
    }
    @Override
    public final TaskExtInfo getTaskExtInfoList(int index) {
      return taskExtInfoList_.get(index);
    }
    public final TaskExtInfoOrBuilder getTaskExtInfoListOrBuilder(
        int index) {
      return taskExtInfoList_.get(index);
    }
    /**
     * Copy-on-write, because the current list may be immutable after MAKE_IMMUTABLE or shared with
     * the empty list.
     */
    private void ensureTaskExtInfoListIsMutable() {
      if (!taskExtInfoList_.isModifiable()) {
        taskExtInfoList_ =
            GeneratedMessageLite.mutableCopy(taskExtInfoList_);
       }
    }

    private void setTaskExtInfoList(
        int index, TaskExtInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.set(index, value);
    }
    private void setTaskExtInfoList(
        int index, TaskExtInfo.Builder builderForValue) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.set(index, builderForValue.build());
    }
    private void addTaskExtInfoList(TaskExtInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(value);
    }
    private void addTaskExtInfoList(
        int index, TaskExtInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(index, value);
    }
    private void addTaskExtInfoList(
        TaskExtInfo.Builder builderForValue) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(builderForValue.build());
    }
    private void addTaskExtInfoList(
        int index, TaskExtInfo.Builder builderForValue) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.add(index, builderForValue.build());
    }
    private void addAllTaskExtInfoList(
        Iterable<? extends TaskExtInfo> values) {
      ensureTaskExtInfoListIsMutable();
      AbstractMessageLite.addAll(
          values, taskExtInfoList_);
    }
    private void clearTaskExtInfoList() {
      // Swaps in the shared empty list rather than clearing in place, since the current list may
      // not be modifiable.
      taskExtInfoList_ = emptyProtobufList();
    }
    private void removeTaskExtInfoList(int index) {
      ensureTaskExtInfoListIsMutable();
      taskExtInfoList_.remove(index);
    }

    @Override
    public final void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields go out in ascending number order, and zero, empty or null values are omitted. A
      // field set to "" or 0 therefore reads back exactly like an unset one.
      if (!identify_.isEmpty()) {
        output.writeString(1, getIdentify());
      }
      if (!taskId_.isEmpty()) {
        output.writeString(2, getTaskId());
      }
      if (taskType_ != 0) {
        output.writeInt32(3, taskType_);
      }
      if (resInfo_ != null) {
        output.writeMessage(4, getResInfo());
      }
      if (!usingVersion_.isEmpty()) {
        output.writeString(5, getUsingVersion());
      }
      // Each element is written as its own field 6 record, so order is preserved and an empty list
      // writes nothing.
      for (int i = 0; i < taskExtInfoList_.size(); i++) {
        output.writeMessage(6, taskExtInfoList_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
      // -1 means not yet computed. The cached size is only valid while the message is unchanged
      // after build, and the conditions below must match writeTo exactly.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!identify_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getIdentify());
      }
      if (!taskId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getTaskId());
      }
      if (taskType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, taskType_);
      }
      if (resInfo_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getResInfo());
      }
      if (!usingVersion_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getUsingVersion());
      }
      for (int i = 0; i < taskExtInfoList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(6, taskExtInfoList_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static ResRpcInfo parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ResRpcInfo parseFrom(
        ByteBuffer data, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ResRpcInfo parseFrom(
        ByteString data, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ResRpcInfo parseFrom(
        byte[] data, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ResRpcInfo parseFrom(
        InputStream input, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ResRpcInfo parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ResRpcInfo parseDelimitedFrom(
        InputStream input, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ResRpcInfo parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ResRpcInfo parseFrom(
        CodedInputStream input, 
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ResRpcInfo prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ResRpcInfo();
        }
        case IS_INITIALIZED: {
          // Any non-null result means initialized; this message has no required fields.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // After this, the list must be copied before any further change; see
          // ensureTaskExtInfoListIsMutable.
          taskExtInfoList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ResRpcInfo other = (ResRpcInfo) arg1;
          identify_ = visitor.visitString(!identify_.isEmpty(), identify_,
              !other.identify_.isEmpty(), other.identify_);
          taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
              !other.taskId_.isEmpty(), other.taskId_);
          taskType_ = visitor.visitInt(taskType_ != 0, taskType_,
              other.taskType_ != 0, other.taskType_);
          resInfo_ = visitor.visitMessage(resInfo_, other.resInfo_);
          usingVersion_ = visitor.visitString(!usingVersion_.isEmpty(), usingVersion_,
              !other.usingVersion_.isEmpty(), other.usingVersion_);
          taskExtInfoList_= visitor.visitList(taskExtInfoList_, other.taskExtInfoList_);
          // The bit field is combined only for a merge, not for other visitors such as equality
          // checks.
          if (visitor == GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          // The registry is required even though this message declares no extensions.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 marks the end of the input.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unrecognised fields are kept in unknownFields so they survive
                  // re-serialisation. A false return, as on an end-group tag, stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag = field number << 3 | wire type. For example, 10 = 1<<3|2 (identify,
                // length-delimited), 18 = field 2, 24 = 3<<3|0 (taskType, varint), 34 = field 4,
                // 42 = field 5 and 50 = field 6.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  identify_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  taskId_ = s;
                  break;
                }
                case 24: {

                  taskType_ = input.readInt32();
                  break;
                }
                // A repeated field 4 in the stream is merged into the earlier value instead of
                // replacing it.
                case 34: {
                  ResourceRpcInfo.Builder subBuilder = null;
                  if (resInfo_ != null) {
                    subBuilder = resInfo_.toBuilder();
                  }
                  resInfo_ = input.readMessage(ResourceRpcInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(resInfo_);
                    resInfo_ = subBuilder.buildPartial();
                  }

                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  usingVersion_ = s;
                  break;
                }
                case 50: {
                  // Every field 6 record appends one element, so duplicates are kept.
                  if (!taskExtInfoList_.isModifiable()) {
                    taskExtInfoList_ =
                        GeneratedMessageLite.mutableCopy(taskExtInfoList_);
                  }
                  taskExtInfoList_.add(
                      input.readMessage(TaskExtInfo.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped with the
            // partly read message attached.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through to here after parsing and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation; PARSER is volatile so the second check sees a fully
          // built parser.
          if (PARSER == null) {    synchronized (ResRpcInfo.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<ResRpcInfo>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Always reports initialized, matching IS_INITIALIZED.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ResRpcInfo DEFAULT_INSTANCE = new ResRpcInfo();

    public static ResRpcInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ResRpcInfo> PARSER;

    public static Parser<ResRpcInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "unknown", Level = "framework", Product = "框架")
  public interface TaskExtInfoOrBuilder extends
      MessageLiteOrBuilder {

    String getKey();
    ByteString
        getKeyBytes();

    String getValue();
    ByteString
        getValueBytes();
  }
}
