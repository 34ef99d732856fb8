/*
 * Defines a protobuf-lite message that carries the outcome of running an instruction. It holds an
 * execution id, step and status codes, start and end times, a result string and a sign string,
 * numbered 1 to 7 on the wire. Callers build an instance through the nested Builder, whose setters
 * make a private copy and then delegate to the message's private setters. Values are read back
 * through getters that the message and Builder share via the OrBuilder interface.
 * getSerializedSize and writeTo both skip zero and empty fields, and every static parse overload
 * hands DEFAULT_INSTANCE to the library, which calls back into dynamicMethod to create and fill an
 * instance.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Acts only as a holder for the message type and its accessor interface; the private constructor
 * keeps it from being instantiated.
 */
@MpaasClassInfo(BundleName="iot-component-cloudcmd", ExportJarName="unknown", Level="product", Product="业务组件")
public final class InstructionExecResultReportPB
{
  private InstructionExecResultReportPB() {}
  
  /**
   * Does nothing, because the schema declares no extensions; callers may still pass a registry
   * without effect.
   */
  public static void registerAllExtensions(ExtensionRegistryLite paramExtensionRegistryLite) {}
  
  /**
   * Immutable once built: the only way to change values is through a Builder, which copies before
   * writing, so an instance handed out is never altered afterwards.
   */
  @MpaasClassInfo(BundleName="iot-component-cloudcmd", ExportJarName="unknown", Level="product", Product="业务组件")
  public static final class InstructionExecResultReportRequest
    extends GeneratedMessageLite<InstructionExecResultReportRequest, InstructionExecResultReportRequest.Builder>
    implements InstructionExecResultReportPB.InstructionExecResultReportRequestOrBuilder
  {
    /**
     * These constants fix the wire numbers; each must match the tag values in the
     * MERGE_FROM_STREAM switch and the numbers passed in getSerializedSize and writeTo, or encoded
     * data would be read back into the wrong field.
     */
    public static final int EXECRESULT_FIELD_NUMBER = 6;
    public static final int EXECUTION_ID_FIELD_NUMBER = 1;
    public static final int EXEC_END_TIME_FIELD_NUMBER = 5;
    public static final int EXEC_START_TIME_FIELD_NUMBER = 4;
    public static final int EXEC_STATUS_FIELD_NUMBER = 3;
    public static final int EXEC_STEP_FIELD_NUMBER = 2;
    /**
     * Shared prototype used by every parse overload, newBuilder and the clear methods; it is made
     * immutable in the static block right after construction.
     */
    private static final InstructionExecResultReportRequest DEFAULT_INSTANCE = new InstructionExecResultReportRequest();
    /**
     * Volatile so that the lazily created parser published under the class lock in GET_PARSER is
     * seen fully built by other threads.
     */
    private static volatile Parser<InstructionExecResultReportRequest> PARSER;
    public static final int SIGN_FIELD_NUMBER = 7;
    /**
     * Both time fields are unsigned 64-bit values on the wire held in a signed long, so a value at
     * or above 2^63 reads back as negative.
     */
    private long execEndTime_;
    private String execResult_ = "";
    private long execStartTime_;
    /**
     * Unsigned 32-bit on the wire but stored in an int; a wire value such as 3000000000 shows up
     * here as a negative number.
     */
    private int execStatus_;
    private int execStep_;
    /**
     * String fields start as the empty string rather than null, and the setters reject null, so
     * the isEmpty checks in serialization never meet a null.
     */
    private String executionId_ = "";
    private String sign_ = "";
    
    static
    {
      DEFAULT_INSTANCE.makeImmutable();
    }
    
    private InstructionExecResultReportRequest() {}
    
    /**
     * Zero is also the value that marks the field as absent on the wire, so clearing it and
     * setting it to 0 produce identical bytes.
     */
    private void clearExecEndTime()
    {
      this.execEndTime_ = 0L;
    }
    
    /**
     * Resets to the default instance's value rather than a literal, keeping the cleared state
     * equal to what a parse of empty input yields.
     */
    private void clearExecResult()
    {
      this.execResult_ = getDefaultInstance().getExecResult();
    }
    
    private void clearExecStartTime()
    {
      this.execStartTime_ = 0L;
    }
    
    private void clearExecStatus()
    {
      this.execStatus_ = 0;
    }
    
    private void clearExecStep()
    {
      this.execStep_ = 0;
    }
    
    private void clearExecutionId()
    {
      this.executionId_ = getDefaultInstance().getExecutionId();
    }
    
    private void clearSign()
    {
      this.sign_ = getDefaultInstance().getSign();
    }
    
    public static InstructionExecResultReportRequest getDefaultInstance()
    {
      return DEFAULT_INSTANCE;
    }
    
    public static Builder newBuilder()
    {
      // The builder starts from the default instance, so every field begins at zero or empty until
      // set.
      return (Builder)DEFAULT_INSTANCE.createBuilder();
    }
    
    public static Builder newBuilder(InstructionExecResultReportRequest paramInstructionExecResultReportRequest)
    {
      // Seeds the builder with the given message's values; later setter calls copy first, so the
      // argument itself is left unchanged.
      return (Builder)DEFAULT_INSTANCE.createBuilder(paramInstructionExecResultReportRequest);
    }
    
    /**
     * Reads a varint length prefix first and then only that many bytes, which allows several
     * messages to follow one another on one stream.
     */
    public static InstructionExecResultReportRequest parseDelimitedFrom(InputStream paramInputStream)
      throws IOException
    {
      return (InstructionExecResultReportRequest)parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static InstructionExecResultReportRequest parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return (InstructionExecResultReportRequest)parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static InstructionExecResultReportRequest parseFrom(ByteBuffer paramByteBuffer)
      throws InvalidProtocolBufferException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
    }
    
    public static InstructionExecResultReportRequest parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
    }
    
    public static InstructionExecResultReportRequest parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
    }
    
    public static InstructionExecResultReportRequest parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
    }
    
    public static InstructionExecResultReportRequest parseFrom(CodedInputStream paramCodedInputStream)
      throws IOException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
    }
    
    public static InstructionExecResultReportRequest parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
    }
    
    public static InstructionExecResultReportRequest parseFrom(InputStream paramInputStream)
      throws IOException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static InstructionExecResultReportRequest parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws IOException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static InstructionExecResultReportRequest parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
    }
    
    public static InstructionExecResultReportRequest parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return (InstructionExecResultReportRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
    }
    
    /**
     * Returns the same lazily created parser that GET_PARSER in dynamicMethod caches in PARSER.
     */
    public static Parser<InstructionExecResultReportRequest> parser()
    {
      return DEFAULT_INSTANCE.getParserForType();
    }
    
    private void setExecEndTime(long paramLong)
    {
      this.execEndTime_ = paramLong;
    }
    
    private void setExecResult(String paramString)
    {
      // Null is refused with NullPointerException instead of being stored, because a null here
      // would later break the isEmpty checks in getSerializedSize and writeTo.
      if (paramString != null)
      {
        this.execResult_ = paramString;
        return;
      }
      throw new NullPointerException();
    }
    
    private void setExecResultBytes(ByteString paramByteString)
    {
      if (paramByteString != null)
      {
        // Fails on bytes that are not valid UTF-8 before decoding, so the field never holds a
        // string that would not survive a round trip through the wire.
        checkByteStringIsUtf8(paramByteString);
        this.execResult_ = paramByteString.toStringUtf8();
      }
      else
      {
        throw new NullPointerException();
      }
    }
    
    private void setExecStartTime(long paramLong)
    {
      this.execStartTime_ = paramLong;
    }
    
    private void setExecStatus(int paramInt)
    {
      this.execStatus_ = paramInt;
    }
    
    private void setExecStep(int paramInt)
    {
      this.execStep_ = paramInt;
    }
    
    private void setExecutionId(String paramString)
    {
      if (paramString != null)
      {
        this.executionId_ = paramString;
        return;
      }
      throw new NullPointerException();
    }
    
    private void setExecutionIdBytes(ByteString paramByteString)
    {
      if (paramByteString != null)
      {
        checkByteStringIsUtf8(paramByteString);
        this.executionId_ = paramByteString.toStringUtf8();
      }
      else
      {
        throw new NullPointerException();
      }
    }
    
    private void setSign(String paramString)
    {
      if (paramString != null)
      {
        this.sign_ = paramString;
        return;
      }
      throw new NullPointerException();
    }
    
    private void setSignBytes(ByteString paramByteString)
    {
      if (paramByteString != null)
      {
        checkByteStringIsUtf8(paramByteString);
        this.sign_ = paramByteString.toStringUtf8();
      }
      else
      {
        throw new NullPointerException();
      }
    }
    
    /**
     * Single dispatch point that the library calls for every generic operation, such as making
     * instances, building, merging, parsing and fetching the parser; the operation is chosen by
     * paramMethodToInvoke.
     */
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
    {
      switch (paramMethodToInvoke)
      {
      // Gives the parser a fresh mutable instance to merge stream data into before it is frozen.
      case NEW_MUTABLE_INSTANCE: 
        return new InstructionExecResultReportRequest();
      case IS_INITIALIZED: 
        return DEFAULT_INSTANCE;
      // Nothing to freeze here because all fields are scalars or strings with no nested lists or
      // messages.
      case MAKE_IMMUTABLE: 
        return null;
      case NEW_BUILDER: 
        return new Builder();
      // Used when merging or comparing two messages: the visitor is given, for each field, whether
      // this side and the other side hold a non-default value, together with both values.
      case VISIT: 
      {
        GeneratedMessageLite.Visitor localVisitor = (GeneratedMessageLite.Visitor)paramObject1;
        InstructionExecResultReportRequest localRequest = (InstructionExecResultReportRequest)paramObject2;
        // The `isEmpty() ^ true` test treats an empty string as unset, so with a merge visitor a
        // non-empty value in the other message replaces this one and an empty one leaves it alone.
        this.executionId_ = localVisitor.visitString(this.executionId_.isEmpty() ^ true, this.executionId_, localRequest.executionId_.isEmpty() ^ true, localRequest.executionId_);
        this.execStep_ = localVisitor.visitInt(this.execStep_ != 0, this.execStep_, localRequest.execStep_ != 0, localRequest.execStep_);
        this.execStatus_ = localVisitor.visitInt(this.execStatus_ != 0, this.execStatus_, localRequest.execStatus_ != 0, localRequest.execStatus_);
        this.execStartTime_ = localVisitor.visitLong(this.execStartTime_ != 0L, this.execStartTime_, localRequest.execStartTime_ != 0L, localRequest.execStartTime_);
        this.execEndTime_ = localVisitor.visitLong(this.execEndTime_ != 0L, this.execEndTime_, localRequest.execEndTime_ != 0L, localRequest.execEndTime_);
        this.execResult_ = localVisitor.visitString(this.execResult_.isEmpty() ^ true, this.execResult_, localRequest.execResult_.isEmpty() ^ true, localRequest.execResult_);
        this.sign_ = localVisitor.visitString(this.sign_.isEmpty() ^ true, this.sign_, localRequest.sign_.isEmpty() ^ true, localRequest.sign_);
        return this;
      }
      case MERGE_FROM_STREAM: 
      {
        CodedInputStream localCodedInputStream = (CodedInputStream)paramObject1;
        // A null registry is refused up front even though this message reads no extensions.
        if ((ExtensionRegistryLite)paramObject2 == null) {
          throw new NullPointerException();
        }
        int i = 0;
        // Loops until readTag reports the end of input with 0, or an unknown tag tells it to stop;
        // each tag is (field number << 3) | wire type.
        while (i == 0) {
          try
          {
            int j = localCodedInputStream.readTag();
            switch (j)
            {
            case 0: 
              i = 1;
              break;
            // 10 is field 1 with wire type 2 (length-delimited), i.e. (1 << 3) | 2.
            case 10: 
              this.executionId_ = localCodedInputStream.readStringRequireUtf8();
              break;
            // 16 is field 2 with wire type 0 (varint); tags 24, 32 and 40 follow the same pattern
            // for fields 3, 4 and 5.
            case 16: 
              this.execStep_ = localCodedInputStream.readUInt32();
              break;
            case 24: 
              this.execStatus_ = localCodedInputStream.readUInt32();
              break;
            case 32: 
              this.execStartTime_ = localCodedInputStream.readUInt64();
              break;
            case 40: 
              this.execEndTime_ = localCodedInputStream.readUInt64();
              break;
            // 50 and 58 are fields 6 and 7 as length-delimited strings; a repeated tag overwrites
            // the earlier value, so the last one on the wire wins.
            case 50: 
              this.execResult_ = localCodedInputStream.readStringRequireUtf8();
              break;
            case 58: 
              this.sign_ = localCodedInputStream.readStringRequireUtf8();
              break;
            default: 
              // Unrecognized fields are kept in unknownFields so they are written back out by
              // writeTo; a false return, as for an end-group tag, ends the loop.
              if (!parseUnknownField(j, localCodedInputStream)) {
                i = 1;
              }
              break;
            }
          }
          catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
          {
            // The checked exception is wrapped in a RuntimeException because dynamicMethod cannot
            // throw it, and the partly filled message is attached through setUnfinishedMessage.
            throw new RuntimeException(localInvalidProtocolBufferException.setUnfinishedMessage(this));
          }
          catch (IOException localIOException)
          {
            // Plain I/O errors are first converted into InvalidProtocolBufferException so that
            // callers see a single failure type with the partial message attached.
            throw new RuntimeException(new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // falls through to return the default instance after merging
      case GET_DEFAULT_INSTANCE: 
        return DEFAULT_INSTANCE;
      case GET_PARSER: 
        // Double-checked locking: the unsynchronized read skips the lock once PARSER is set, and
        // the second check inside the lock stops two threads from each creating one.
        if (PARSER == null) {
          synchronized (InstructionExecResultReportRequest.class)
          {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      case GET_MEMOIZED_IS_INITIALIZED: 
        // Reports the message as always initialized, since the schema has no required fields to
        // check.
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED: 
        return null;
      default: 
        throw new UnsupportedOperationException();
      }
    }
    
    public final long getExecEndTime()
    {
      return this.execEndTime_;
    }
    
    public final String getExecResult()
    {
      return this.execResult_;
    }
    
    /**
     * Encodes the string anew on each call, so callers that need the bytes repeatedly should keep
     * the result.
     */
    public final ByteString getExecResultBytes()
    {
      return ByteString.copyFromUtf8(this.execResult_);
    }
    
    public final long getExecStartTime()
    {
      return this.execStartTime_;
    }
    
    public final int getExecStatus()
    {
      return this.execStatus_;
    }
    
    public final int getExecStep()
    {
      return this.execStep_;
    }
    
    public final String getExecutionId()
    {
      return this.executionId_;
    }
    
    public final ByteString getExecutionIdBytes()
    {
      return ByteString.copyFromUtf8(this.executionId_);
    }
    
    public final String getSign()
    {
      return this.sign_;
    }
    
    public final ByteString getSignBytes()
    {
      return ByteString.copyFromUtf8(this.sign_);
    }
    
    /**
     * Caches the size in memoizedSerializedSize, where -1 means not yet computed; caching holds
     * because the instance does not change after it is built.
     */
    public final int getSerializedSize()
    {
      int i = this.memoizedSerializedSize;
      if (i != -1) {
        return i;
      }
      int j = 0;
      // A field contributes only when it holds a non-default value. For example, executionId "abc"
      // costs 1 tag byte + 1 length byte + 3 = 5 bytes, and execStep 5 costs 1 + 1 = 2, giving 7
      // before unknown fields.
      if (!this.executionId_.isEmpty()) {
        j = 0 + CodedOutputStream.computeStringSize(1, getExecutionId());
      }
      // The size is carried through i and k alternately, each step adding to the running total
      // only when its field is present.
      i = j;
      if (this.execStep_ != 0) {
        i = j + CodedOutputStream.computeUInt32Size(2, this.execStep_);
      }
      int k = i;
      if (this.execStatus_ != 0) {
        k = i + CodedOutputStream.computeUInt32Size(3, this.execStatus_);
      }
      i = k;
      if (this.execStartTime_ != 0L) {
        i = k + CodedOutputStream.computeUInt64Size(4, this.execStartTime_);
      }
      k = i;
      if (this.execEndTime_ != 0L) {
        k = i + CodedOutputStream.computeUInt64Size(5, this.execEndTime_);
      }
      i = k;
      if (!this.execResult_.isEmpty()) {
        i = k + CodedOutputStream.computeStringSize(6, getExecResult());
      }
      k = i;
      if (!this.sign_.isEmpty()) {
        k = i + CodedOutputStream.computeStringSize(7, getSign());
      }
      // Unknown fields kept from parsing are counted too, matching what writeTo emits at its end.
      i = k + this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = i;
      return i;
    }
    
    /**
     * Writes fields in ascending number order and with the same presence tests as
     * getSerializedSize; the two must agree, or the cached size will not match the bytes written.
     */
    public final void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      if (!this.executionId_.isEmpty()) {
        paramCodedOutputStream.writeString(1, getExecutionId());
      }
      if (this.execStep_ != 0) {
        paramCodedOutputStream.writeUInt32(2, this.execStep_);
      }
      if (this.execStatus_ != 0) {
        paramCodedOutputStream.writeUInt32(3, this.execStatus_);
      }
      if (this.execStartTime_ != 0L) {
        paramCodedOutputStream.writeUInt64(4, this.execStartTime_);
      }
      if (this.execEndTime_ != 0L) {
        paramCodedOutputStream.writeUInt64(5, this.execEndTime_);
      }
      if (!this.execResult_.isEmpty()) {
        paramCodedOutputStream.writeString(6, getExecResult());
      }
      if (!this.sign_.isEmpty()) {
        paramCodedOutputStream.writeString(7, getSign());
      }
      // Re-emits fields this schema does not know, so data read from a newer sender passes through
      // unchanged.
      this.unknownFields.writeTo(paramCodedOutputStream);
    }
    
    /**
     * Mutable front end for the message: each setter or clear calls copyOnWrite first and then
     * delegates to the private method of the same name on the wrapped instance.
     */
    @MpaasClassInfo(BundleName="iot-component-cloudcmd", ExportJarName="unknown", Level="product", Product="业务组件")
    public static final class Builder
      extends GeneratedMessageLite.Builder<InstructionExecResultReportRequest, InstructionExecResultReportPB.InstructionExecResultReportRequest.Builder>
      implements InstructionExecResultReportPB.InstructionExecResultReportRequestOrBuilder
    {
      private Builder()
      {
        // Starts out wrapping the shared default instance; the first write replaces it with a
        // private copy.
        super(InstructionExecResultReportRequest.DEFAULT_INSTANCE);
      }
      
      public final Builder clearExecEndTime()
      {
        // Needed before every change: without it the write would land on the shared default
        // instance or on a message already returned to a caller.
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).clearExecEndTime();
        return this;
      }
      
      public final Builder clearExecResult()
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).clearExecResult();
        return this;
      }
      
      public final Builder clearExecStartTime()
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).clearExecStartTime();
        return this;
      }
      
      public final Builder clearExecStatus()
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).clearExecStatus();
        return this;
      }
      
      public final Builder clearExecStep()
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).clearExecStep();
        return this;
      }
      
      public final Builder clearExecutionId()
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).clearExecutionId();
        return this;
      }
      
      public final Builder clearSign()
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).clearSign();
        return this;
      }
      
      /**
       * Getters read the wrapped instance directly without copying, so they reflect every write
       * made so far.
       */
      public final long getExecEndTime()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecEndTime();
      }
      
      public final String getExecResult()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecResult();
      }
      
      public final ByteString getExecResultBytes()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecResultBytes();
      }
      
      public final long getExecStartTime()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecStartTime();
      }
      
      public final int getExecStatus()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecStatus();
      }
      
      public final int getExecStep()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecStep();
      }
      
      public final String getExecutionId()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecutionId();
      }
      
      public final ByteString getExecutionIdBytes()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getExecutionIdBytes();
      }
      
      public final String getSign()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getSign();
      }
      
      public final ByteString getSignBytes()
      {
        return ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).getSignBytes();
      }
      
      public final Builder setExecEndTime(long paramLong)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecEndTime(paramLong);
        return this;
      }
      
      /**
       * A null argument passes through copyOnWrite and then throws NullPointerException in the
       * message's setter, leaving the other fields as they were.
       */
      public final Builder setExecResult(String paramString)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecResult(paramString);
        return this;
      }
      
      /**
       * Invalid UTF-8 is refused by the message's setter through checkByteStringIsUtf8 before
       * anything is stored.
       */
      public final Builder setExecResultBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecResultBytes(paramByteString);
        return this;
      }
      
      public final Builder setExecStartTime(long paramLong)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecStartTime(paramLong);
        return this;
      }
      
      public final Builder setExecStatus(int paramInt)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecStatus(paramInt);
        return this;
      }
      
      public final Builder setExecStep(int paramInt)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecStep(paramInt);
        return this;
      }
      
      public final Builder setExecutionId(String paramString)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecutionId(paramString);
        return this;
      }
      
      public final Builder setExecutionIdBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setExecutionIdBytes(paramByteString);
        return this;
      }
      
      public final Builder setSign(String paramString)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setSign(paramString);
        return this;
      }
      
      public final Builder setSignBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((InstructionExecResultReportPB.InstructionExecResultReportRequest)this.instance).setSignBytes(paramByteString);
        return this;
      }
    }
  }
  
  /**
   * Read-only view shared by the message and its Builder, so code that only reads values can
   * accept either one.
   */
  @MpaasClassInfo(BundleName="iot-component-cloudcmd", ExportJarName="unknown", Level="product", Product="业务组件")
  public static abstract interface InstructionExecResultReportRequestOrBuilder
    extends MessageLiteOrBuilder
  {
    public abstract long getExecEndTime();
    
    public abstract String getExecResult();
    
    public abstract ByteString getExecResultBytes();
    
    public abstract long getExecStartTime();
    
    public abstract int getExecStatus();
    
    public abstract int getExecStep();
    
    public abstract String getExecutionId();
    
    public abstract ByteString getExecutionIdBytes();
    
    public abstract String getSign();
    
    public abstract ByteString getSignBytes();
  }
}
