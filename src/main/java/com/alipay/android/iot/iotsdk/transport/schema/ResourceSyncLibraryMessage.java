/*
 * Defines lite protocol-buffer messages for a resource-library sync exchange. SynclibraryRequest
 * carries repeated ContextInfo key/value pairs, repeated ResReqInfo identify/version pairs and two
 * actuator strings. SynclibraryResponse carries repeated ContextInfo and repeated ResRspInfo
 * entries that describe each resource: download URL, package size, digest and more. Every message
 * keeps a frozen DEFAULT_INSTANCE and passes bytes from its static parseFrom methods to the
 * GeneratedMessageLite base class, which calls back into dynamicMethod, whose MERGE_FROM_STREAM
 * case turns wire tags into fields. Output goes the other way through writeTo, and
 * getSerializedSize computes and caches the matching byte count. Fields change only through each
 * message's Builder; empty strings, zero and empty lists count as unset and are not written.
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
 * Holder type only: the private constructor keeps it from being instantiated, and its job is to
 * group the five message classes and their read-only interfaces under one name.
 */
@MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
public final class ResourceSyncLibraryMessage
{
  private ResourceSyncLibraryMessage() {}
  
  /**
   * Does nothing because none of the messages here declares extensions, so there is nothing to add
   * to the registry; callers may pass any registry and it is left unchanged.
   */
  public static void registerAllExtensions(ExtensionRegistryLite paramExtensionRegistryLite) {}
  
  /**
   * One key/value pair of strings, on the wire as field 1 (key) and field 2 (value), both
   * length-delimited UTF-8. It is used as repeated field 1 of both SynclibraryRequest and
   * SynclibraryResponse. Its setters are private, so outside code can change it only through
   * Builder.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static final class ContextInfo
    extends GeneratedMessageLite<ContextInfo, ContextInfo.Builder>
    implements ResourceSyncLibraryMessage.ContextInfoOrBuilder
  {
    /**
     * Shared empty message with both strings empty. It is the prototype for new builders and for
     * the parser, and the clear methods copy its values back into a field.
     */
    private static final ContextInfo DEFAULT_INSTANCE;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Created lazily in the GET_PARSER case of dynamicMethod; volatile so the double-checked lock
     * there publishes a fully built parser to other threads.
     */
    private static volatile Parser<ContextInfo> PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 2;
    /**
     * Never null: the setters throw on null, and parsing only ever stores decoded strings. An
     * empty string counts as unset, so writeTo skips it and getSerializedSize adds nothing for it.
     */
    private String key_ = "";
    private String value_ = "";
    
    /**
     * The instance is stored in DEFAULT_INSTANCE before makeImmutable runs, and this block
     * completes before any static method can use the field. makeImmutable goes through
     * dynamicMethod MAKE_IMMUTABLE, which has nothing to freeze here because both fields are Java
     * strings.
     */
    static
    {
      ContextInfo defaultInstance = new ContextInfo();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }
    
    private ContextInfo() {}
    
    /**
     * Returns the same singleton that GET_PARSER creates. Each parse through it starts from a
     * fresh mutable instance, so the shared default is never written into.
     */
    public static Parser<ContextInfo> parser()
    {
      return DEFAULT_INSTANCE.getParserForType();
    }
    
    public static ContextInfo getDefaultInstance()
    {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Treats everything up to the end of the stream as one message. To read several messages from
     * one stream use parseDelimitedFrom, which expects a varint byte count in front of each.
     */
    public static ContextInfo parseFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static ContextInfo parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    /**
     * Reads a varint byte count first and then exactly that many bytes, so the stream is left
     * positioned at the next record. In the lite library a stream that is already at its end
     * yields null here instead of an exception.
     */
    public static ContextInfo parseDelimitedFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static ContextInfo parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static ContextInfo parseFrom(CodedInputStream paramCodedInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
    }
    
    public static ContextInfo parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
    }
    
    /**
     * The builder's working instance is made from the empty default; the default itself is never
     * modified by builder calls.
     */
    public static Builder newBuilder()
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
    }
    
    /**
     * The new builder starts with the argument's field values merged in. Later setters change only
     * the builder's own instance, so the argument stays as it was.
     */
    public static Builder newBuilder(ContextInfo paramContextInfo)
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder(paramContextInfo);
    }
    
    /**
     * Returns the stored string itself; an unset key reads as the empty string, never null.
     */
    public final String getKey()
    {
      return this.key_;
    }
    
    /**
     * Encodes key_ as UTF-8 into a new ByteString on every call, so the result can be longer than
     * the string: "ab" gives 2 bytes, while a single "é" also gives 2 bytes.
     */
    public final ByteString getKeyBytes()
    {
      return ByteString.copyFromUtf8(this.key_);
    }
    
    /**
     * Reached only through Builder.setKey, after copyOnWrite has run. Null is refused with
     * NullPointerException instead of being stored, which keeps getKey from ever returning null.
     */
    private void setKey(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.key_ = paramString;
    }
    
    /**
     * Copies the default's value, the empty string, back in; writeTo then leaves field 1 out
     * entirely, so the message serializes as if the key had never been set.
     */
    private void clearKey()
    {
      this.key_ = getDefaultInstance().getKey();
    }
    
    /**
     * checkByteStringIsUtf8 throws IllegalArgumentException for byte sequences that are not valid
     * UTF-8, and it runs before key_ is assigned, so a failed call leaves the old key in place.
     */
    private void setKeyBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.key_ = paramByteString.toStringUtf8();
    }
    
    public final String getValue()
    {
      return this.value_;
    }
    
    public final ByteString getValueBytes()
    {
      return ByteString.copyFromUtf8(this.value_);
    }
    
    /**
     * Same contract as setKey: null throws NullPointerException and the old value stays.
     */
    private void setValue(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.value_ = paramString;
    }
    
    private void clearValue()
    {
      this.value_ = getDefaultInstance().getValue();
    }
    
    /**
     * Validates the bytes as UTF-8 before decoding; invalid input throws IllegalArgumentException
     * and value_ keeps its previous content.
     */
    private void setValueBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.value_ = paramByteString.toStringUtf8();
    }
    
    /**
     * Writes field 1, then field 2, each only when non-empty, then the unknown fields. The order
     * and the skip rules must stay the same as in getSerializedSize, because the library sizes
     * output buffers from that count before calling this method.
     */
    public final void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      if (!this.key_.isEmpty()) {
        paramCodedOutputStream.writeString(1, getKey());
      }
      if (!this.value_.isEmpty()) {
        paramCodedOutputStream.writeString(2, getValue());
      }
      // Fields with other numbers that were read during parsing are written back as they came, so
      // a message passing through this code keeps data it does not itself understand.
      this.unknownFields.writeTo(paramCodedOutputStream);
    }
    
    /**
     * Caches the result in memoizedSerializedSize, where -1 means not yet computed. Caching holds
     * because a built message is not changed afterwards; builders copy before writing. Example:
     * key "abc", value "" gives 1 tag byte + 1 length byte + 3 data bytes = 5, and the empty value
     * adds nothing.
     */
    public final int getSerializedSize()
    {
      int i = this.memoizedSerializedSize;
      if (i != -1) {
        return i;
      }
      i = 0;
      if (!this.key_.isEmpty()) {
        i = 0 + CodedOutputStream.computeStringSize(1, getKey());
      }
      int j = i;
      if (!this.value_.isEmpty()) {
        j = i + CodedOutputStream.computeStringSize(2, getValue());
      }
      i = j + this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = i;
      return i;
    }
    
    public static ContextInfo parseFrom(ByteBuffer paramByteBuffer)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
    }
    
    public static ContextInfo parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
    }
    
    public static ContextInfo parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
    }
    
    public static ContextInfo parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
    }
    
    public static ContextInfo parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
    }
    
    public static ContextInfo parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
    }
    
    /**
     * Single callback the GeneratedMessageLite base class uses for every operation it cannot do
     * generically; each case handles one MethodToInvoke value, and the two Object arguments mean
     * different things per case.
     */
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
    {
      switch (paramMethodToInvoke)
      {
      // Fresh empty instance that the library fills while parsing or uses when a builder must copy
      // before writing.
      case NEW_MUTABLE_INSTANCE: 
        return new ContextInfo();
      // Neither field is required, so this returns a non-null value whatever the content.
      case IS_INITIALIZED: 
        return DEFAULT_INSTANCE;
      // Nothing to freeze: both fields are Java strings, which are already immutable.
      case MAKE_IMMUTABLE: 
        return null;
      case NEW_BUILDER: 
        return new Builder();
      // Field-by-field pass used for merging and other visits. Under the merge visitor each string
      // takes the other message's value when that is non-empty and otherwise keeps its own: own
      // key "a" with other key "" stays "a", while other key "b" gives "b".
      case VISIT: 
      {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)paramObject1;
        ContextInfo other = (ContextInfo)paramObject2;
        this.key_ = visitor.visitString(!this.key_.isEmpty(), this.key_, !other.key_.isEmpty(), other.key_);
        this.value_ = visitor.visitString(!this.value_.isEmpty(), this.value_, !other.value_.isEmpty(), other.value_);
        paramObject1 = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      }
      // Reads tag after tag until end of input, which readTag reports as 0. A tag is the field
      // number shifted left three bits OR the wire type, so 10 is field 1 and 18 is field 2, both
      // wire type 2, length-delimited.
      case MERGE_FROM_STREAM: 
      {
        CodedInputStream input = (CodedInputStream)paramObject1;
        // A null registry is refused up front even though no extension is looked up for this
        // message.
        if ((ExtensionRegistryLite)paramObject2 == null) {
          throw new NullPointerException();
        }
        boolean done = false;
        while (!done) {
          try
          {
            int tag = input.readTag();
            if (tag == 0) {
              done = true;
            } else if (tag == 10)
            {
              // readStringRequireUtf8 throws InvalidProtocolBufferException for malformed UTF-8.
              // If field 1 occurs more than once, each read overwrites the previous one, so the
              // last value wins.
              this.key_ = input.readStringRequireUtf8();
            }
            else if (tag == 18)
            {
              this.value_ = input.readStringRequireUtf8();
            }
            else if (!parseUnknownField(tag, input))
            {
              // Any other tag, including field 1 or 2 with a wrong wire type, goes to
              // parseUnknownField, which keeps the bytes in unknownFields; it returns false only
              // for an end-group tag, which ends this message.
              done = true;
            }
          }
          catch (InvalidProtocolBufferException e)
          {
            // dynamicMethod cannot throw checked exceptions, so the error is wrapped in
            // RuntimeException; the partly filled instance is attached so callers can see what was
            // read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          }
          catch (IOException e)
          {
            // Plain I/O errors are first turned into InvalidProtocolBufferException so callers see
            // one exception type, with the same partial message attached.
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // after parsing, falls through to return the default instance
      case GET_DEFAULT_INSTANCE: 
        return DEFAULT_INSTANCE;
      case GET_PARSER: 
        // Double-checked locking: the unlocked test keeps later calls cheap, and the second test
        // inside the lock stops two threads that both saw null from each creating a parser.
        if (PARSER == null) {
          synchronized (ContextInfo.class)
          {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      // Always reports initialized (1); the SET case below has nothing to remember and returns
      // null.
      case GET_MEMOIZED_IS_INITIALIZED: 
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED: 
        return null;
      default: 
        throw new UnsupportedOperationException();
      }
    }
    
    /**
     * Mutable front for ContextInfo. Each setter calls copyOnWrite first, which gives the builder
     * a fresh copy if its current instance was already handed out by build(), so built messages
     * are not changed by later setter calls.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
    public static final class Builder
      extends GeneratedMessageLite.Builder<ResourceSyncLibraryMessage.ContextInfo, Builder>
      implements ResourceSyncLibraryMessage.ContextInfoOrBuilder
    {
      private Builder()
      {
        // The default is the prototype from which the builder's working instance is made; it is
        // never written through the builder.
        super(ResourceSyncLibraryMessage.ContextInfo.DEFAULT_INSTANCE);
      }
      
      public final String getKey()
      {
        // Reads from the builder's current instance, so it reflects every setter called so far.
        return this.instance.getKey();
      }
      
      public final ByteString getKeyBytes()
      {
        return this.instance.getKeyBytes();
      }
      
      public final Builder setKey(String paramString)
      {
        // Must run before the private setter; skipping it would let the write land in an instance
        // that build() has already returned to a caller.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ContextInfo)this.instance).setKey(paramString);
        return this;
      }
      
      public final Builder clearKey()
      {
        // Clearing also goes through copyOnWrite, so a cleared builder does not empty a message it
        // built earlier.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ContextInfo)this.instance).clearKey();
        return this;
      }
      
      public final Builder setKeyBytes(ByteString paramByteString)
      {
        // Invalid UTF-8 throws IllegalArgumentException from the message's setter after the copy;
        // the builder's key then keeps its previous value.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ContextInfo)this.instance).setKeyBytes(paramByteString);
        return this;
      }
      
      public final String getValue()
      {
        return this.instance.getValue();
      }
      
      public final ByteString getValueBytes()
      {
        return this.instance.getValueBytes();
      }
      
      public final Builder setValue(String paramString)
      {
        // Null throws NullPointerException from the message's setter, and the builder's value is
        // left unchanged.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ContextInfo)this.instance).setValue(paramString);
        return this;
      }
      
      public final Builder clearValue()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ContextInfo)this.instance).clearValue();
        return this;
      }
      
      public final Builder setValueBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ContextInfo)this.instance).setValueBytes(paramByteString);
        return this;
      }
    }
  }
  
  /**
   * Read-only view shared by ContextInfo and its Builder, so code can read either one without
   * knowing which it has.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static abstract interface ContextInfoOrBuilder
    extends MessageLiteOrBuilder
  {
    public abstract String getKey();
    
    public abstract ByteString getKeyBytes();
    
    public abstract String getValue();
    
    public abstract ByteString getValueBytes();
  }
  
  /**
   * Pair of strings, identify as field 1 and version as field 2, both length-delimited UTF-8. It
   * is used as repeated field 2 of SynclibraryRequest, and its layout and rules follow
   * ContextInfo.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static final class ResReqInfo
    extends GeneratedMessageLite<ResReqInfo, ResReqInfo.Builder>
    implements ResourceSyncLibraryMessage.ResReqInfoOrBuilder
  {
    /**
     * Frozen empty instance: prototype for builders and the parser, and the source of values for
     * the clear methods.
     */
    private static final ResReqInfo DEFAULT_INSTANCE;
    public static final int IDENTIFY_FIELD_NUMBER = 1;
    private static volatile Parser<ResReqInfo> PARSER = null;
    public static final int VERSION_FIELD_NUMBER = 2;
    /**
     * Empty means unset and is left out when writing; setters refuse null, so neither string is
     * ever null.
     */
    private String identify_ = "";
    private String version_ = "";
    
    /**
     * Stores the default before freezing it; MAKE_IMMUTABLE has nothing to freeze because both
     * fields are strings.
     */
    static
    {
      ResReqInfo defaultInstance = new ResReqInfo();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }
    
    private ResReqInfo() {}
    
    public static Parser<ResReqInfo> parser()
    {
      return DEFAULT_INSTANCE.getParserForType();
    }
    
    public static ResReqInfo getDefaultInstance()
    {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Parses the whole array as one message; trailing bytes belonging to another record would be
     * read as fields of this one.
     */
    public static ResReqInfo parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
    }
    
    public static ResReqInfo parseFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static ResReqInfo parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    /**
     * Expects a varint byte count first, so several ResReqInfo records can follow each other on
     * one stream.
     */
    public static ResReqInfo parseDelimitedFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static ResReqInfo parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static ResReqInfo parseFrom(CodedInputStream paramCodedInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
    }
    
    public static ResReqInfo parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
    }
    
    /**
     * The builder's working instance is made from the empty default, so identify and version start
     * as "".
     */
    public static Builder newBuilder()
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
    }
    
    /**
     * Copies the argument's fields into the new builder; the argument itself is not changed by
     * later setters.
     */
    public static Builder newBuilder(ResReqInfo paramResReqInfo)
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder(paramResReqInfo);
    }
    
    public final String getIdentify()
    {
      return this.identify_;
    }
    
    public final ByteString getIdentifyBytes()
    {
      // Builds a new UTF-8 ByteString on each call; the byte length can exceed the character count
      // for non-ASCII text.
      return ByteString.copyFromUtf8(this.identify_);
    }
    
    /**
     * Null throws NullPointerException before identify_ is touched, keeping getIdentify non-null.
     */
    private void setIdentify(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.identify_ = paramString;
    }
    
    /**
     * Resets to the default's empty string, which writeTo then omits from the output.
     */
    private void clearIdentify()
    {
      this.identify_ = getDefaultInstance().getIdentify();
    }
    
    /**
     * Rejects invalid UTF-8 with IllegalArgumentException before assignment, so the old identify
     * is kept on failure.
     */
    private void setIdentifyBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.identify_ = paramByteString.toStringUtf8();
    }
    
    public final String getVersion()
    {
      return this.version_;
    }
    
    public final ByteString getVersionBytes()
    {
      return ByteString.copyFromUtf8(this.version_);
    }
    
    /**
     * Any non-null string is accepted; no format is checked for the version text.
     */
    private void setVersion(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.version_ = paramString;
    }
    
    private void clearVersion()
    {
      this.version_ = getDefaultInstance().getVersion();
    }
    
    /**
     * Same check as setIdentifyBytes: bytes must be valid UTF-8 or IllegalArgumentException is
     * thrown and version_ stays as it was.
     */
    private void setVersionBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.version_ = paramByteString.toStringUtf8();
    }
    
    /**
     * Writes identify as field 1 and version as field 2, in that order and only when non-empty,
     * then the unknown fields kept from parsing.
     */
    public final void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      if (!this.identify_.isEmpty()) {
        paramCodedOutputStream.writeString(1, getIdentify());
      }
      if (!this.version_.isEmpty()) {
        paramCodedOutputStream.writeString(2, getVersion());
      }
      this.unknownFields.writeTo(paramCodedOutputStream);
    }
    
    /**
     * Caches its result in memoizedSerializedSize (-1 means not yet computed). Example: identify
     * "x1", version "2.0" gives (1 + 1 + 2) + (1 + 1 + 3) = 9 bytes.
     */
    public final int getSerializedSize()
    {
      int i = this.memoizedSerializedSize;
      if (i != -1) {
        return i;
      }
      i = 0;
      if (!this.identify_.isEmpty()) {
        i = 0 + CodedOutputStream.computeStringSize(1, getIdentify());
      }
      int j = i;
      if (!this.version_.isEmpty()) {
        j = i + CodedOutputStream.computeStringSize(2, getVersion());
      }
      i = j + this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = i;
      return i;
    }
    
    public static ResReqInfo parseFrom(ByteBuffer paramByteBuffer)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
    }
    
    public static ResReqInfo parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
    }
    
    public static ResReqInfo parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
    }
    
    public static ResReqInfo parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
    }
    
    public static ResReqInfo parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
    }
    
    /**
     * Callback for the base class; each case serves one MethodToInvoke value, in the same way as
     * for ContextInfo.
     */
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
    {
      switch (paramMethodToInvoke)
      {
      case NEW_MUTABLE_INSTANCE: 
        return new ResReqInfo();
      case IS_INITIALIZED: 
        return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE: 
        return null;
      case NEW_BUILDER: 
        return new Builder();
      // Under the merge visitor a non-empty string from the other message replaces this one; an
      // empty one leaves this value as it is.
      case VISIT: 
      {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)paramObject1;
        ResReqInfo other = (ResReqInfo)paramObject2;
        this.identify_ = visitor.visitString(!this.identify_.isEmpty(), this.identify_, !other.identify_.isEmpty(), other.identify_);
        this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
        paramObject1 = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      }
      // Tag 10 is field 1 and tag 18 is field 2, both wire type 2; readTag returning 0 marks the
      // end of input.
      case MERGE_FROM_STREAM: 
      {
        CodedInputStream input = (CodedInputStream)paramObject1;
        if ((ExtensionRegistryLite)paramObject2 == null) {
          throw new NullPointerException();
        }
        boolean done = false;
        while (!done) {
          try
          {
            int tag = input.readTag();
            if (tag == 0) {
              done = true;
            } else if (tag == 10)
            {
              // Repeated occurrences overwrite the previous value, so the last identify in the
              // input wins; malformed UTF-8 throws InvalidProtocolBufferException.
              this.identify_ = input.readStringRequireUtf8();
            }
            else if (tag == 18)
            {
              this.version_ = input.readStringRequireUtf8();
            }
            else if (!parseUnknownField(tag, input))
            {
              done = true;
            }
          }
          catch (InvalidProtocolBufferException e)
          {
            // Wrapped unchecked with the partial instance attached, because dynamicMethod cannot
            // declare checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          }
          catch (IOException e)
          {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // after parsing, falls through to return the default instance
      case GET_DEFAULT_INSTANCE: 
        return DEFAULT_INSTANCE;
      case GET_PARSER: 
        // Lazily creates one parser; the volatile field and the second null check under the lock
        // make sure only one is ever published.
        if (PARSER == null) {
          synchronized (ResReqInfo.class)
          {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      case GET_MEMOIZED_IS_INITIALIZED: 
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED: 
        return null;
      default: 
        throw new UnsupportedOperationException();
      }
    }
    
    /**
     * Mutable front for ResReqInfo; every setter and clear calls copyOnWrite first so messages
     * already returned by build() keep their values.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
    public static final class Builder
      extends GeneratedMessageLite.Builder<ResourceSyncLibraryMessage.ResReqInfo, Builder>
      implements ResourceSyncLibraryMessage.ResReqInfoOrBuilder
    {
      private Builder()
      {
        super(ResourceSyncLibraryMessage.ResReqInfo.DEFAULT_INSTANCE);
      }
      
      public final String getIdentify()
      {
        return this.instance.getIdentify();
      }
      
      public final ByteString getIdentifyBytes()
      {
        return this.instance.getIdentifyBytes();
      }
      
      public final Builder setIdentify(String paramString)
      {
        // copyOnWrite has to come before the setter; otherwise the change could reach a message
        // already handed to a caller.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResReqInfo)this.instance).setIdentify(paramString);
        return this;
      }
      
      public final Builder clearIdentify()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResReqInfo)this.instance).clearIdentify();
        return this;
      }
      
      public final Builder setIdentifyBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResReqInfo)this.instance).setIdentifyBytes(paramByteString);
        return this;
      }
      
      public final String getVersion()
      {
        return this.instance.getVersion();
      }
      
      public final ByteString getVersionBytes()
      {
        return this.instance.getVersionBytes();
      }
      
      public final Builder setVersion(String paramString)
      {
        // Null throws NullPointerException from the message's setter and the builder keeps its
        // previous version.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResReqInfo)this.instance).setVersion(paramString);
        return this;
      }
      
      public final Builder clearVersion()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResReqInfo)this.instance).clearVersion();
        return this;
      }
      
      public final Builder setVersionBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResReqInfo)this.instance).setVersionBytes(paramByteString);
        return this;
      }
    }
  }
  
  /**
   * Read-only view shared by ResReqInfo and its Builder.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static abstract interface ResReqInfoOrBuilder
    extends MessageLiteOrBuilder
  {
    public abstract String getIdentify();
    
    public abstract ByteString getIdentifyBytes();
    
    public abstract String getVersion();
    
    public abstract ByteString getVersionBytes();
  }
  
  /**
   * One resource entry returned in SynclibraryResponse field 2: nine UTF-8 strings and one
   * unsigned 64-bit size, on field numbers 1 to 10. It follows the same frozen-default and
   * copy-on-write builder rules as ContextInfo.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static final class ResRspInfo
    extends GeneratedMessageLite<ResRspInfo, ResRspInfo.Builder>
    implements ResourceSyncLibraryMessage.ResRspInfoOrBuilder
  {
    /**
     * Field numbers as written on the wire; changing any of them makes data written with the old
     * number read as an unknown field. They are declared in name order, not number order.
     */
    public static final int BUNDLENAME_FIELD_NUMBER = 10;
    private static final ResRspInfo DEFAULT_INSTANCE;
    public static final int DIGESTSIGN_FIELD_NUMBER = 8;
    public static final int DIGEST_FIELD_NUMBER = 7;
    public static final int DOWNLOADURL_FIELD_NUMBER = 5;
    public static final int EXTINFO_FIELD_NUMBER = 9;
    public static final int IDENTIFY_FIELD_NUMBER = 1;
    public static final int NAME_FIELD_NUMBER = 4;
    public static final int PACKAGESIZE_FIELD_NUMBER = 6;
    private static volatile Parser<ResRspInfo> PARSER = null;
    public static final int TYPE_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 2;
    private String bundleName_ = "";
    private String digestSign_ = "";
    private String digest_ = "";
    private String downloadUrl_ = "";
    private String extInfo_ = "";
    private String identify_ = "";
    private String name_ = "";
    /**
     * Zero counts as unset and is not written. It goes on the wire as a uint64 varint, so a
     * negative long is sent as a large unsigned value and takes ten bytes.
     */
    private long packageSize_;
    private String type_ = "";
    private String version_ = "";
    
    /**
     * Stores the default before freezing it; there are no lists to freeze, only strings and a
     * long.
     */
    static
    {
      ResRspInfo defaultInstance = new ResRspInfo();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }
    
    private ResRspInfo() {}
    
    public static Parser<ResRspInfo> parser()
    {
      return DEFAULT_INSTANCE.getParserForType();
    }
    
    public static ResRspInfo getDefaultInstance()
    {
      return DEFAULT_INSTANCE;
    }
    
    public static ResRspInfo parseFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    /**
     * Parses the whole array as one ResRspInfo using the given registry; this message declares no
     * extensions, so the registry does not change the result.
     */
    public static ResRspInfo parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
    }
    
    public static ResRspInfo parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static ResRspInfo parseDelimitedFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static ResRspInfo parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static ResRspInfo parseFrom(CodedInputStream paramCodedInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
    }
    
    public static ResRspInfo parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
    }
    
    /**
     * The builder starts with all nine strings empty and packageSize 0.
     */
    public static Builder newBuilder()
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
    }
    
    public static Builder newBuilder(ResRspInfo paramResRspInfo)
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder(paramResRspInfo);
    }
    
    public final String getIdentify()
    {
      return this.identify_;
    }
    
    public final ByteString getIdentifyBytes()
    {
      // New UTF-8 ByteString per call; for multibyte text its size exceeds the character count.
      return ByteString.copyFromUtf8(this.identify_);
    }
    
    /**
     * Null throws NullPointerException, so none of the string getters can return null.
     */
    private void setIdentify(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.identify_ = paramString;
    }
    
    private void clearIdentify()
    {
      this.identify_ = getDefaultInstance().getIdentify();
    }
    
    /**
     * checkByteStringIsUtf8 throws IllegalArgumentException on invalid bytes before identify_
     * changes.
     */
    private void setIdentifyBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.identify_ = paramByteString.toStringUtf8();
    }
    
    public final String getVersion()
    {
      return this.version_;
    }
    
    public final ByteString getVersionBytes()
    {
      return ByteString.copyFromUtf8(this.version_);
    }
    
    private void setVersion(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.version_ = paramString;
    }
    
    private void clearVersion()
    {
      this.version_ = getDefaultInstance().getVersion();
    }
    
    private void setVersionBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.version_ = paramByteString.toStringUtf8();
    }
    
    public final String getType()
    {
      return this.type_;
    }
    
    public final ByteString getTypeBytes()
    {
      return ByteString.copyFromUtf8(this.type_);
    }
    
    /**
     * Same null rule as the other string setters; no check is made on what the type text contains.
     */
    private void setType(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.type_ = paramString;
    }
    
    private void clearType()
    {
      this.type_ = getDefaultInstance().getType();
    }
    
    private void setTypeBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.type_ = paramByteString.toStringUtf8();
    }
    
    public final String getName()
    {
      return this.name_;
    }
    
    public final ByteString getNameBytes()
    {
      return ByteString.copyFromUtf8(this.name_);
    }
    
    private void setName(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.name_ = paramString;
    }
    
    private void clearName()
    {
      this.name_ = getDefaultInstance().getName();
    }
    
    private void setNameBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.name_ = paramByteString.toStringUtf8();
    }
    
    public final String getDownloadUrl()
    {
      return this.downloadUrl_;
    }
    
    public final ByteString getDownloadUrlBytes()
    {
      return ByteString.copyFromUtf8(this.downloadUrl_);
    }
    
    /**
     * Only null is rejected; the string is stored as given, with no URL syntax check.
     */
    private void setDownloadUrl(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.downloadUrl_ = paramString;
    }
    
    private void clearDownloadUrl()
    {
      this.downloadUrl_ = getDefaultInstance().getDownloadUrl();
    }
    
    private void setDownloadUrlBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.downloadUrl_ = paramByteString.toStringUtf8();
    }
    
    /**
     * Returns 0 when the field was never set or was cleared, since 0 is also what an absent field
     * 6 parses to.
     */
    public final long getPackageSize()
    {
      return this.packageSize_;
    }
    
    /**
     * Any long is stored, negative values included; no range check is made.
     */
    private void setPackageSize(long paramLong)
    {
      this.packageSize_ = paramLong;
    }
    
    /**
     * Back to 0, which writeTo treats as unset and skips.
     */
    private void clearPackageSize()
    {
      this.packageSize_ = 0L;
    }
    
    public final String getDigest()
    {
      return this.digest_;
    }
    
    public final ByteString getDigestBytes()
    {
      return ByteString.copyFromUtf8(this.digest_);
    }
    
    /**
     * Stored as text; no length or character check beyond refusing null.
     */
    private void setDigest(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.digest_ = paramString;
    }
    
    private void clearDigest()
    {
      this.digest_ = getDefaultInstance().getDigest();
    }
    
    private void setDigestBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.digest_ = paramByteString.toStringUtf8();
    }
    
    public final String getDigestSign()
    {
      return this.digestSign_;
    }
    
    public final ByteString getDigestSignBytes()
    {
      return ByteString.copyFromUtf8(this.digestSign_);
    }
    
    /**
     * Null is rejected with NullPointerException; any other string is stored unchanged.
     */
    private void setDigestSign(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.digestSign_ = paramString;
    }
    
    private void clearDigestSign()
    {
      this.digestSign_ = getDefaultInstance().getDigestSign();
    }
    
    private void setDigestSignBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.digestSign_ = paramByteString.toStringUtf8();
    }
    
    public final String getExtInfo()
    {
      return this.extInfo_;
    }
    
    public final ByteString getExtInfoBytes()
    {
      return ByteString.copyFromUtf8(this.extInfo_);
    }
    
    private void setExtInfo(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.extInfo_ = paramString;
    }
    
    private void clearExtInfo()
    {
      this.extInfo_ = getDefaultInstance().getExtInfo();
    }
    
    /**
     * Valid UTF-8 is required; otherwise IllegalArgumentException is thrown and extInfo_ is left
     * as before.
     */
    private void setExtInfoBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.extInfo_ = paramByteString.toStringUtf8();
    }
    
    public final String getBundleName()
    {
      return this.bundleName_;
    }
    
    public final ByteString getBundleNameBytes()
    {
      return ByteString.copyFromUtf8(this.bundleName_);
    }
    
    private void setBundleName(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.bundleName_ = paramString;
    }
    
    private void clearBundleName()
    {
      this.bundleName_ = getDefaultInstance().getBundleName();
    }
    
    /**
     * Bytes must be valid UTF-8 or IllegalArgumentException is thrown; bundleName_ is only
     * assigned after the check passes.
     */
    private void setBundleNameBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.bundleName_ = paramByteString.toStringUtf8();
    }
    
    /**
     * Writes fields in ascending number order, 1 to 10, each only when set, then unknown fields.
     * getSerializedSize must apply the same skip rules or the buffer sized from it will not match
     * what is written here.
     */
    public final void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      if (!this.identify_.isEmpty()) {
        paramCodedOutputStream.writeString(1, getIdentify());
      }
      if (!this.version_.isEmpty()) {
        paramCodedOutputStream.writeString(2, getVersion());
      }
      if (!this.type_.isEmpty()) {
        paramCodedOutputStream.writeString(3, getType());
      }
      if (!this.name_.isEmpty()) {
        paramCodedOutputStream.writeString(4, getName());
      }
      if (!this.downloadUrl_.isEmpty()) {
        paramCodedOutputStream.writeString(5, getDownloadUrl());
      }
      // Example: packageSize 300 writes tag byte 48 (field 6 shifted left three, wire type 0) and
      // then the varint bytes 0xAC 0x02, three bytes in all.
      if (this.packageSize_ != 0L) {
        paramCodedOutputStream.writeUInt64(6, this.packageSize_);
      }
      if (!this.digest_.isEmpty()) {
        paramCodedOutputStream.writeString(7, getDigest());
      }
      if (!this.digestSign_.isEmpty()) {
        paramCodedOutputStream.writeString(8, getDigestSign());
      }
      if (!this.extInfo_.isEmpty()) {
        paramCodedOutputStream.writeString(9, getExtInfo());
      }
      if (!this.bundleName_.isEmpty()) {
        paramCodedOutputStream.writeString(10, getBundleName());
      }
      this.unknownFields.writeTo(paramCodedOutputStream);
    }
    
    /**
     * Adds one term per set field in the same order as writeTo and caches the total in
     * memoizedSerializedSize, where -1 means not yet computed. The alternating i and j only carry
     * the running sum.
     */
    public final int getSerializedSize()
    {
      int i = this.memoizedSerializedSize;
      if (i != -1) {
        return i;
      }
      i = 0;
      if (!this.identify_.isEmpty()) {
        i = 0 + CodedOutputStream.computeStringSize(1, getIdentify());
      }
      int j = i;
      if (!this.version_.isEmpty()) {
        j = i + CodedOutputStream.computeStringSize(2, getVersion());
      }
      i = j;
      if (!this.type_.isEmpty()) {
        i = j + CodedOutputStream.computeStringSize(3, getType());
      }
      j = i;
      if (!this.name_.isEmpty()) {
        j = i + CodedOutputStream.computeStringSize(4, getName());
      }
      i = j;
      if (!this.downloadUrl_.isEmpty()) {
        i = j + CodedOutputStream.computeStringSize(5, getDownloadUrl());
      }
      j = i;
      // computeUInt64Size counts the tag plus the varint: 300 gives 1 + 2 = 3 bytes, while -1
      // gives 1 + 10 = 11.
      if (this.packageSize_ != 0L) {
        j = i + CodedOutputStream.computeUInt64Size(6, this.packageSize_);
      }
      i = j;
      if (!this.digest_.isEmpty()) {
        i = j + CodedOutputStream.computeStringSize(7, getDigest());
      }
      j = i;
      if (!this.digestSign_.isEmpty()) {
        j = i + CodedOutputStream.computeStringSize(8, getDigestSign());
      }
      i = j;
      if (!this.extInfo_.isEmpty()) {
        i = j + CodedOutputStream.computeStringSize(9, getExtInfo());
      }
      j = i;
      if (!this.bundleName_.isEmpty()) {
        j = i + CodedOutputStream.computeStringSize(10, getBundleName());
      }
      i = j + this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = i;
      return i;
    }
    
    public static ResRspInfo parseFrom(ByteBuffer paramByteBuffer)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
    }
    
    public static ResRspInfo parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
    }
    
    public static ResRspInfo parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
    }
    
    public static ResRspInfo parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
    }
    
    public static ResRspInfo parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
    }
    
    /**
     * Base-class callback for ResRspInfo; each case handles one MethodToInvoke value.
     */
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
    {
      switch (paramMethodToInvoke)
      {
      case NEW_MUTABLE_INSTANCE: 
        return new ResRspInfo();
      case IS_INITIALIZED: 
        return DEFAULT_INSTANCE;
      case MAKE_IMMUTABLE: 
        return null;
      case NEW_BUILDER: 
        return new Builder();
      // Each field goes through the visitor in turn; under the merge visitor a non-empty string or
      // non-zero size from the other message replaces this one.
      case VISIT: 
      {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)paramObject1;
        ResRspInfo other = (ResRspInfo)paramObject2;
        this.identify_ = visitor.visitString(!this.identify_.isEmpty(), this.identify_, !other.identify_.isEmpty(), other.identify_);
        this.version_ = visitor.visitString(!this.version_.isEmpty(), this.version_, !other.version_.isEmpty(), other.version_);
        this.type_ = visitor.visitString(!this.type_.isEmpty(), this.type_, !other.type_.isEmpty(), other.type_);
        this.name_ = visitor.visitString(!this.name_.isEmpty(), this.name_, !other.name_.isEmpty(), other.name_);
        this.downloadUrl_ = visitor.visitString(!this.downloadUrl_.isEmpty(), this.downloadUrl_, !other.downloadUrl_.isEmpty(), other.downloadUrl_);
        // visitLong uses "non-zero" as "present": own 100 with other 0 stays 100; other 250 gives
        // 250.
        this.packageSize_ = visitor.visitLong(this.packageSize_ != 0L, this.packageSize_, other.packageSize_ != 0L, other.packageSize_);
        this.digest_ = visitor.visitString(!this.digest_.isEmpty(), this.digest_, !other.digest_.isEmpty(), other.digest_);
        this.digestSign_ = visitor.visitString(!this.digestSign_.isEmpty(), this.digestSign_, !other.digestSign_.isEmpty(), other.digestSign_);
        this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !other.extInfo_.isEmpty(), other.extInfo_);
        this.bundleName_ = visitor.visitString(!this.bundleName_.isEmpty(), this.bundleName_, !other.bundleName_.isEmpty(), other.bundleName_);
        paramObject1 = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      }
      // Decodes fields until readTag returns 0 or an end-group tag is met; a repeated field number
      // overwrites the earlier value.
      case MERGE_FROM_STREAM: 
      {
        CodedInputStream input = (CodedInputStream)paramObject1;
        if ((ExtensionRegistryLite)paramObject2 == null) {
          throw new NullPointerException();
        }
        boolean done = false;
        while (!done) {
          try
          {
            int tag = input.readTag();
            // Cases are tags, field number times 8 plus wire type: 10 through 82 in steps of 8 are
            // fields 1 to 10 as wire type 2, except 48, field 6 as a wire type 0 varint.
            switch (tag)
            {
            // Unknown tags, and known numbers arriving with another wire type, are kept in
            // unknownFields; only an end-group tag makes parseUnknownField return false and stop
            // the loop.
            default: 
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
              break;
            case 82: 
              this.bundleName_ = input.readStringRequireUtf8();
              break;
            case 74: 
              this.extInfo_ = input.readStringRequireUtf8();
              break;
            case 66: 
              this.digestSign_ = input.readStringRequireUtf8();
              break;
            case 58: 
              this.digest_ = input.readStringRequireUtf8();
              break;
            case 48: 
              // readUInt64 returns the raw 64 bits in a long, so values above Long.MAX_VALUE
              // appear negative here.
              this.packageSize_ = input.readUInt64();
              break;
            case 42: 
              this.downloadUrl_ = input.readStringRequireUtf8();
              break;
            case 34: 
              this.name_ = input.readStringRequireUtf8();
              break;
            case 26: 
              this.type_ = input.readStringRequireUtf8();
              break;
            case 18: 
              this.version_ = input.readStringRequireUtf8();
              break;
            case 10: 
              this.identify_ = input.readStringRequireUtf8();
              break;
            // readTag returns 0 only at end of input, which ends the loop normally.
            case 0: 
              done = true;
            }
          }
          catch (InvalidProtocolBufferException e)
          {
            // Wrapped unchecked with the partial instance attached; fields decoded before the
            // failure are visible on it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          }
          catch (IOException e)
          {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // after parsing, falls through to return the default instance
      case GET_DEFAULT_INSTANCE: 
        return DEFAULT_INSTANCE;
      case GET_PARSER: 
        // Lazily creates the single parser under the class lock; volatile makes the published
        // instance visible to all threads.
        if (PARSER == null) {
          synchronized (ResRspInfo.class)
          {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      case GET_MEMOIZED_IS_INITIALIZED: 
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED: 
        return null;
      default: 
        throw new UnsupportedOperationException();
      }
    }
    
    /**
     * Mutable front for ResRspInfo; every change calls copyOnWrite first so messages already
     * returned by build() are left untouched.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
    public static final class Builder
      extends GeneratedMessageLite.Builder<ResourceSyncLibraryMessage.ResRspInfo, Builder>
      implements ResourceSyncLibraryMessage.ResRspInfoOrBuilder
    {
      private Builder()
      {
        super(ResourceSyncLibraryMessage.ResRspInfo.DEFAULT_INSTANCE);
      }
      
      public final String getIdentify()
      {
        return this.instance.getIdentify();
      }
      
      public final ByteString getIdentifyBytes()
      {
        return this.instance.getIdentifyBytes();
      }
      
      public final Builder setIdentify(String paramString)
      {
        // copyOnWrite must run first so a message already built from this builder does not see the
        // new identify.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setIdentify(paramString);
        return this;
      }
      
      public final Builder clearIdentify()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearIdentify();
        return this;
      }
      
      public final Builder setIdentifyBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setIdentifyBytes(paramByteString);
        return this;
      }
      
      public final String getVersion()
      {
        return this.instance.getVersion();
      }
      
      public final ByteString getVersionBytes()
      {
        return this.instance.getVersionBytes();
      }
      
      public final Builder setVersion(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setVersion(paramString);
        return this;
      }
      
      public final Builder clearVersion()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearVersion();
        return this;
      }
      
      public final Builder setVersionBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setVersionBytes(paramByteString);
        return this;
      }
      
      public final String getType()
      {
        return this.instance.getType();
      }
      
      public final ByteString getTypeBytes()
      {
        return this.instance.getTypeBytes();
      }
      
      public final Builder setType(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setType(paramString);
        return this;
      }
      
      public final Builder clearType()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearType();
        return this;
      }
      
      public final Builder setTypeBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setTypeBytes(paramByteString);
        return this;
      }
      
      public final String getName()
      {
        return this.instance.getName();
      }
      
      public final ByteString getNameBytes()
      {
        return this.instance.getNameBytes();
      }
      
      public final Builder setName(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setName(paramString);
        return this;
      }
      
      public final Builder clearName()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearName();
        return this;
      }
      
      public final Builder setNameBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setNameBytes(paramByteString);
        return this;
      }
      
      public final String getDownloadUrl()
      {
        return this.instance.getDownloadUrl();
      }
      
      public final ByteString getDownloadUrlBytes()
      {
        return this.instance.getDownloadUrlBytes();
      }
      
      public final Builder setDownloadUrl(String paramString)
      {
        // Null throws NullPointerException from the message's setter after the copy; the builder
        // keeps its old URL.
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setDownloadUrl(paramString);
        return this;
      }
      
      public final Builder clearDownloadUrl()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearDownloadUrl();
        return this;
      }
      
      public final Builder setDownloadUrlBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setDownloadUrlBytes(paramByteString);
        return this;
      }
      
      /**
       * Reads the builder's current instance, so 0 can mean either never set or cleared.
       */
      public final long getPackageSize()
      {
        return this.instance.getPackageSize();
      }
      
      /**
       * Stores any long, negative values included; writeTo skips only 0.
       */
      public final Builder setPackageSize(long paramLong)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setPackageSize(paramLong);
        return this;
      }
      
      public final Builder clearPackageSize()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearPackageSize();
        return this;
      }
      
      public final String getDigest()
      {
        return this.instance.getDigest();
      }
      
      public final ByteString getDigestBytes()
      {
        return this.instance.getDigestBytes();
      }
      
      public final Builder setDigest(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setDigest(paramString);
        return this;
      }
      
      public final Builder clearDigest()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearDigest();
        return this;
      }
      
      public final Builder setDigestBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setDigestBytes(paramByteString);
        return this;
      }
      
      public final String getDigestSign()
      {
        return this.instance.getDigestSign();
      }
      
      public final ByteString getDigestSignBytes()
      {
        return this.instance.getDigestSignBytes();
      }
      
      public final Builder setDigestSign(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setDigestSign(paramString);
        return this;
      }
      
      public final Builder clearDigestSign()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearDigestSign();
        return this;
      }
      
      public final Builder setDigestSignBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setDigestSignBytes(paramByteString);
        return this;
      }
      
      public final String getExtInfo()
      {
        return this.instance.getExtInfo();
      }
      
      public final ByteString getExtInfoBytes()
      {
        return this.instance.getExtInfoBytes();
      }
      
      public final Builder setExtInfo(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setExtInfo(paramString);
        return this;
      }
      
      public final Builder clearExtInfo()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearExtInfo();
        return this;
      }
      
      public final Builder setExtInfoBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setExtInfoBytes(paramByteString);
        return this;
      }
      
      public final String getBundleName()
      {
        return this.instance.getBundleName();
      }
      
      public final ByteString getBundleNameBytes()
      {
        return this.instance.getBundleNameBytes();
      }
      
      public final Builder setBundleName(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setBundleName(paramString);
        return this;
      }
      
      public final Builder clearBundleName()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).clearBundleName();
        return this;
      }
      
      public final Builder setBundleNameBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.ResRspInfo)this.instance).setBundleNameBytes(paramByteString);
        return this;
      }
    }
  }
  
  /**
   * Read-only view shared by ResRspInfo and its Builder, covering all ten fields.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static abstract interface ResRspInfoOrBuilder
    extends MessageLiteOrBuilder
  {
    public abstract String getBundleName();
    
    public abstract ByteString getBundleNameBytes();
    
    public abstract String getDigest();
    
    public abstract ByteString getDigestBytes();
    
    public abstract String getDigestSign();
    
    public abstract ByteString getDigestSignBytes();
    
    public abstract String getDownloadUrl();
    
    public abstract ByteString getDownloadUrlBytes();
    
    public abstract String getExtInfo();
    
    public abstract ByteString getExtInfoBytes();
    
    public abstract String getIdentify();
    
    public abstract ByteString getIdentifyBytes();
    
    public abstract String getName();
    
    public abstract ByteString getNameBytes();
    
    public abstract long getPackageSize();
    
    public abstract String getType();
    
    public abstract ByteString getTypeBytes();
    
    public abstract String getVersion();
    
    public abstract ByteString getVersionBytes();
  }
  
  /**
   * Request message: repeated ContextInfo (field 1), repeated ResReqInfo (field 2), and actuator
   * id (field 3) and actuator version (field 4) strings. Its lists are frozen once the message is
   * built, and its Builder copies before writing.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static final class SynclibraryRequest
    extends GeneratedMessageLite<SynclibraryRequest, SynclibraryRequest.Builder>
    implements ResourceSyncLibraryMessage.SynclibraryRequestOrBuilder
  {
    public static final int ACTUATORID_FIELD_NUMBER = 3;
    public static final int ACTUATORVERSION_FIELD_NUMBER = 4;
    public static final int CONTEXTINFO_FIELD_NUMBER = 1;
    private static final SynclibraryRequest DEFAULT_INSTANCE;
    private static volatile Parser<SynclibraryRequest> PARSER;
    public static final int RESREQINFO_FIELD_NUMBER = 2;
    private int bitField0_;
    /**
     * Starts as the shared empty unmodifiable list; ensureContextInfoIsMutable swaps in a private
     * modifiable copy before any change, and MAKE_IMMUTABLE freezes it again when the message is
     * finished.
     */
    private Internal.ProtobufList<ResourceSyncLibraryMessage.ContextInfo> contextInfo_ = emptyProtobufList();
    private String actuatorId_ = "";
    private String actuatorVersion_ = "";
    private Internal.ProtobufList<ResourceSyncLibraryMessage.ResReqInfo> resReqInfo_ = emptyProtobufList();
    
    /**
     * Builds the default, stores it, then makeImmutable, which reaches MAKE_IMMUTABLE and freezes
     * both lists so the shared default cannot gain elements.
     */
    static
    {
      SynclibraryRequest defaultInstance = new SynclibraryRequest();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }
    
    private SynclibraryRequest() {}
    
    public static Parser<SynclibraryRequest> parser()
    {
      return DEFAULT_INSTANCE.getParserForType();
    }
    
    public static SynclibraryRequest getDefaultInstance()
    {
      return DEFAULT_INSTANCE;
    }
    
    public static SynclibraryRequest parseFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    /**
     * Parses from an existing CodedInputStream; the registry passed here is also handed to each
     * nested ContextInfo and ResReqInfo read.
     */
    public static SynclibraryRequest parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
    }
    
    public static SynclibraryRequest parseDelimitedFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static SynclibraryRequest parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static SynclibraryRequest parseFrom(CodedInputStream paramCodedInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
    }
    
    public static Builder newBuilder()
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
    }
    
    /**
     * Copies the argument's lists and strings into the new builder; adding to the builder later
     * does not change the argument.
     */
    public static Builder newBuilder(SynclibraryRequest paramSynclibraryRequest)
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder(paramSynclibraryRequest);
    }
    
    /**
     * Returns the internal list itself; on a built message it is frozen, so trying to modify it
     * throws instead of changing the message.
     */
    public final List<ResourceSyncLibraryMessage.ContextInfo> getContextInfoList()
    {
      return this.contextInfo_;
    }
    
    public final List<? extends ResourceSyncLibraryMessage.ContextInfoOrBuilder> getContextInfoOrBuilderList()
    {
      return this.contextInfo_;
    }
    
    public final int getContextInfoCount()
    {
      return this.contextInfo_.size();
    }
    
    /**
     * Out-of-range indexes throw IndexOutOfBoundsException from the list.
     */
    public final ResourceSyncLibraryMessage.ContextInfo getContextInfo(int paramInt)
    {
      return this.contextInfo_.get(paramInt);
    }
    
    public final ResourceSyncLibraryMessage.ContextInfoOrBuilder getContextInfoOrBuilder(int paramInt)
    {
      return this.contextInfo_.get(paramInt);
    }
    
    /**
     * Lists can be the shared empty list or a frozen one; the mutable copy is made only when
     * needed, so repeated edits on the same instance copy at most once.
     */
    private void ensureContextInfoIsMutable()
    {
      if (!this.contextInfo_.isModifiable()) {
        this.contextInfo_ = GeneratedMessageLite.mutableCopy(this.contextInfo_);
      }
    }
    
    /**
     * Replaces the element at an existing index (0 to size - 1); null is rejected before the list
     * is touched.
     */
    private void setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
    {
      if (paramContextInfo == null) {
        throw new NullPointerException();
      }
      ensureContextInfoIsMutable();
      this.contextInfo_.set(paramInt, paramContextInfo);
    }
    
    /**
     * Stores the builder's build() result, a snapshot, so later changes to that builder do not
     * reach this list.
     */
    private void setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.set(paramInt, paramBuilder.build());
    }
    
    private void addContextInfo(ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
    {
      if (paramContextInfo == null) {
        throw new NullPointerException();
      }
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramContextInfo);
    }
    
    /**
     * Index may run from 0 to size; later elements shift right. Example: [a, b] with add at 1 of c
     * becomes [a, c, b].
     */
    private void addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
    {
      if (paramContextInfo == null) {
        throw new NullPointerException();
      }
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramInt, paramContextInfo);
    }
    
    private void addContextInfo(ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramBuilder.build());
    }
    
    private void addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramInt, paramBuilder.build());
    }
    
    /**
     * Appends the elements in iteration order after the existing ones.
     */
    private void addAllContextInfo(Iterable<? extends ResourceSyncLibraryMessage.ContextInfo> paramIterable)
    {
      ensureContextInfoIsMutable();
      AbstractMessageLite.addAll(paramIterable, this.contextInfo_);
    }
    
    /**
     * Replaces the list reference with the shared empty list instead of emptying the current list
     * in place.
     */
    private void clearContextInfo()
    {
      this.contextInfo_ = emptyProtobufList();
    }
    
    /**
     * Later elements shift left; an index outside 0 to size - 1 throws IndexOutOfBoundsException.
     */
    private void removeContextInfo(int paramInt)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.remove(paramInt);
    }
    
    public final List<ResourceSyncLibraryMessage.ResReqInfo> getResReqInfoList()
    {
      return this.resReqInfo_;
    }
    
    public final List<? extends ResourceSyncLibraryMessage.ResReqInfoOrBuilder> getResReqInfoOrBuilderList()
    {
      return this.resReqInfo_;
    }
    
    public final int getResReqInfoCount()
    {
      return this.resReqInfo_.size();
    }
    
    public final ResourceSyncLibraryMessage.ResReqInfo getResReqInfo(int paramInt)
    {
      return this.resReqInfo_.get(paramInt);
    }
    
    public final ResourceSyncLibraryMessage.ResReqInfoOrBuilder getResReqInfoOrBuilder(int paramInt)
    {
      return this.resReqInfo_.get(paramInt);
    }
    
    /**
     * Same copy-before-change rule as for contextInfo_, applied to the ResReqInfo list.
     */
    private void ensureResReqInfoIsMutable()
    {
      if (!this.resReqInfo_.isModifiable()) {
        this.resReqInfo_ = GeneratedMessageLite.mutableCopy(this.resReqInfo_);
      }
    }
    
    private void setResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo paramResReqInfo)
    {
      if (paramResReqInfo == null) {
        throw new NullPointerException();
      }
      ensureResReqInfoIsMutable();
      this.resReqInfo_.set(paramInt, paramResReqInfo);
    }
    
    private void setResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo.Builder paramBuilder)
    {
      ensureResReqInfoIsMutable();
      this.resReqInfo_.set(paramInt, paramBuilder.build());
    }
    
    /**
     * Null is refused before the list is made mutable, so a failed call changes nothing.
     */
    private void addResReqInfo(ResourceSyncLibraryMessage.ResReqInfo paramResReqInfo)
    {
      if (paramResReqInfo == null) {
        throw new NullPointerException();
      }
      ensureResReqInfoIsMutable();
      this.resReqInfo_.add(paramResReqInfo);
    }
    
    private void addResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo paramResReqInfo)
    {
      if (paramResReqInfo == null) {
        throw new NullPointerException();
      }
      ensureResReqInfoIsMutable();
      // Inserts at the index and shifts later entries right; the index must lie between 0 and
      // size.
      this.resReqInfo_.add(paramInt, paramResReqInfo);
    }
    
    private void addResReqInfo(ResourceSyncLibraryMessage.ResReqInfo.Builder paramBuilder)
    {
      ensureResReqInfoIsMutable();
      this.resReqInfo_.add(paramBuilder.build());
    }
    
    private void addResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo.Builder paramBuilder)
    {
      ensureResReqInfoIsMutable();
      this.resReqInfo_.add(paramInt, paramBuilder.build());
    }
    
    /**
     * Adds every element in iteration order to the end of the list.
     */
    private void addAllResReqInfo(Iterable<? extends ResourceSyncLibraryMessage.ResReqInfo> paramIterable)
    {
      ensureResReqInfoIsMutable();
      AbstractMessageLite.addAll(paramIterable, this.resReqInfo_);
    }
    
    private void clearResReqInfo()
    {
      // Points the field at the shared empty list; the old list object is left as it was.
      this.resReqInfo_ = emptyProtobufList();
    }
    
    private void removeResReqInfo(int paramInt)
    {
      ensureResReqInfoIsMutable();
      this.resReqInfo_.remove(paramInt);
    }
    
    public final String getActuatorId()
    {
      return this.actuatorId_;
    }
    
    public final ByteString getActuatorIdBytes()
    {
      return ByteString.copyFromUtf8(this.actuatorId_);
    }
    
    /**
     * Null throws NullPointerException; the empty string is allowed and means unset.
     */
    private void setActuatorId(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.actuatorId_ = paramString;
    }
    
    private void clearActuatorId()
    {
      this.actuatorId_ = getDefaultInstance().getActuatorId();
    }
    
    /**
     * Requires valid UTF-8, else IllegalArgumentException and actuatorId_ is unchanged.
     */
    private void setActuatorIdBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.actuatorId_ = paramByteString.toStringUtf8();
    }
    
    public final String getActuatorVersion()
    {
      return this.actuatorVersion_;
    }
    
    public final ByteString getActuatorVersionBytes()
    {
      return ByteString.copyFromUtf8(this.actuatorVersion_);
    }
    
    private void setActuatorVersion(String paramString)
    {
      if (paramString == null) {
        throw new NullPointerException();
      }
      this.actuatorVersion_ = paramString;
    }
    
    private void clearActuatorVersion()
    {
      this.actuatorVersion_ = getDefaultInstance().getActuatorVersion();
    }
    
    /**
     * Bytes must be valid UTF-8 or IllegalArgumentException is thrown and actuatorVersion_ stays
     * as it was.
     */
    private void setActuatorVersionBytes(ByteString paramByteString)
    {
      if (paramByteString == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(paramByteString);
      this.actuatorVersion_ = paramByteString.toStringUtf8();
    }
    
    /**
     * Each list element is written as its own field-1 or field-2 record (tag, byte count, bytes)
     * in list order, so parsing rebuilds the lists in the same order. Empty lists write nothing;
     * the strings follow as fields 3 and 4 when non-empty.
     */
    public final void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      for (int i = 0; i < this.contextInfo_.size(); i++) {
        paramCodedOutputStream.writeMessage(1, this.contextInfo_.get(i));
      }
      for (int i = 0; i < this.resReqInfo_.size(); i++) {
        paramCodedOutputStream.writeMessage(2, this.resReqInfo_.get(i));
      }
      if (!this.actuatorId_.isEmpty()) {
        paramCodedOutputStream.writeString(3, getActuatorId());
      }
      if (!this.actuatorVersion_.isEmpty()) {
        paramCodedOutputStream.writeString(4, getActuatorVersion());
      }
      this.unknownFields.writeTo(paramCodedOutputStream);
    }
    
    /**
     * Sums every nested record, then the strings and unknown fields, and caches the total in
     * memoizedSerializedSize. Example: one ContextInfo "k"/"v" (6 bytes inside, 8 as a record),
     * one ResReqInfo "id"/"1" (7 inside, 9 as a record) and actuatorId "a1" (4) give 21.
     */
    public final int getSerializedSize()
    {
      int j = this.memoizedSerializedSize;
      if (j != -1) {
        return j;
      }
      int i = 0;
      j = 0;
      while (j < this.contextInfo_.size())
      {
        i += CodedOutputStream.computeMessageSize(1, this.contextInfo_.get(j));
        j++;
      }
      for (j = 0; j < this.resReqInfo_.size(); j++) {
        i += CodedOutputStream.computeMessageSize(2, this.resReqInfo_.get(j));
      }
      j = i;
      if (!this.actuatorId_.isEmpty()) {
        j = i + CodedOutputStream.computeStringSize(3, getActuatorId());
      }
      i = j;
      if (!this.actuatorVersion_.isEmpty()) {
        i = j + CodedOutputStream.computeStringSize(4, getActuatorVersion());
      }
      j = i + this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = j;
      return j;
    }
    
    public static SynclibraryRequest parseFrom(ByteBuffer paramByteBuffer)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
    }
    
    public static SynclibraryRequest parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
    }
    
    public static SynclibraryRequest parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
    }
    
    public static SynclibraryRequest parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
    }
    
    public static SynclibraryRequest parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
    }
    
    public static SynclibraryRequest parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
    }
    
    public static SynclibraryRequest parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
    {
      switch (paramMethodToInvoke)
      {
      case NEW_MUTABLE_INSTANCE: 
        return new SynclibraryRequest();
      case IS_INITIALIZED: 
        return DEFAULT_INSTANCE;
      // Freezes both lists so the finished message and its default cannot be changed through the
      // list getters; the strings need nothing.
      case MAKE_IMMUTABLE: 
        this.contextInfo_.makeImmutable();
        this.resReqInfo_.makeImmutable();
        return null;
      case NEW_BUILDER: 
        return new Builder();
      // Under the merge visitor, visitList appends the other message's elements after this one's:
      // [a] merged with [b, c] gives [a, b, c]. Strings follow the non-empty-wins rule.
      case VISIT: 
      {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)paramObject1;
        SynclibraryRequest other = (SynclibraryRequest)paramObject2;
        this.contextInfo_ = visitor.visitList(this.contextInfo_, other.contextInfo_);
        this.resReqInfo_ = visitor.visitList(this.resReqInfo_, other.resReqInfo_);
        this.actuatorId_ = visitor.visitString(!this.actuatorId_.isEmpty(), this.actuatorId_, !other.actuatorId_.isEmpty(), other.actuatorId_);
        this.actuatorVersion_ = visitor.visitString(!this.actuatorVersion_.isEmpty(), this.actuatorVersion_, !other.actuatorVersion_.isEmpty(), other.actuatorVersion_);
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          this.bitField0_ |= other.bitField0_;
        }
        return this;
      }
      // Decodes until end of input or an end-group tag. Tags 10 and 18 are the two repeated
      // message fields and 26 and 34 the two strings, all wire type 2.
      case MERGE_FROM_STREAM: 
      {
        CodedInputStream input = (CodedInputStream)paramObject1;
        ExtensionRegistryLite registry = (ExtensionRegistryLite)paramObject2;
        if (registry == null) {
          throw new NullPointerException();
        }
        boolean done = false;
        while (!done) {
          try
          {
            int tag = input.readTag();
            switch (tag)
            {
            default: 
              if (!parseUnknownField(tag, input)) {
                done = true;
              }
              break;
            // A repeated actuatorVersion field overwrites the earlier value, so the last one wins.
            case 34: 
              this.actuatorVersion_ = input.readStringRequireUtf8();
              break;
            case 26: 
              this.actuatorId_ = input.readStringRequireUtf8();
              break;
            // Each occurrence appends one ResReqInfo: readMessage reads the byte count, limits
            // reading to that many bytes and parses them with ResReqInfo's parser, passing the
            // same registry on.
            case 18: 
              // The list can still be the frozen shared empty list, so a modifiable copy is made
              // before the first append.
              if (!this.resReqInfo_.isModifiable()) {
                this.resReqInfo_ = GeneratedMessageLite.mutableCopy(this.resReqInfo_);
              }
              this.resReqInfo_.add(input.readMessage(ResourceSyncLibraryMessage.ResReqInfo.parser(), registry));
              break;
            // Each tag-10 record adds one ContextInfo, so the list order matches the order in the
            // input.
            case 10: 
              if (!this.contextInfo_.isModifiable()) {
                this.contextInfo_ = GeneratedMessageLite.mutableCopy(this.contextInfo_);
              }
              this.contextInfo_.add(input.readMessage(ResourceSyncLibraryMessage.ContextInfo.parser(), registry));
              break;
            case 0: 
              done = true;
            }
          }
          catch (InvalidProtocolBufferException e)
          {
            // Wrapped unchecked with the partly read message attached, including any list entries
            // already appended.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          }
          catch (IOException e)
          {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // after parsing, falls through to return the default instance
      case GET_DEFAULT_INSTANCE: 
        return DEFAULT_INSTANCE;
      case GET_PARSER: 
        // Single parser created on first use; the second null check under the lock keeps two
        // threads from both creating one.
        if (PARSER == null) {
          synchronized (SynclibraryRequest.class)
          {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      case GET_MEMOIZED_IS_INITIALIZED: 
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED: 
        return null;
      default: 
        throw new UnsupportedOperationException();
      }
    }
    
    /**
     * Mutable front for SynclibraryRequest; each change runs copyOnWrite first so lists and
     * strings in messages already built stay as they were.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
    public static final class Builder
      extends GeneratedMessageLite.Builder<ResourceSyncLibraryMessage.SynclibraryRequest, Builder>
      implements ResourceSyncLibraryMessage.SynclibraryRequestOrBuilder
    {
      private Builder()
      {
        super(ResourceSyncLibraryMessage.SynclibraryRequest.DEFAULT_INSTANCE);
      }
      
      /**
       * Wrapped in an unmodifiable view so callers cannot add to the builder's list without going
       * through copyOnWrite.
       */
      public final List<ResourceSyncLibraryMessage.ContextInfo> getContextInfoList()
      {
        return Collections.unmodifiableList(((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).getContextInfoList());
      }
      
      public final int getContextInfoCount()
      {
        return this.instance.getContextInfoCount();
      }
      
      public final ResourceSyncLibraryMessage.ContextInfo getContextInfo(int paramInt)
      {
        return this.instance.getContextInfo(paramInt);
      }
      
      public final Builder setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setContextInfo(paramInt, paramContextInfo);
        return this;
      }
      
      /**
       * Builds the given builder at call time; later edits to that builder are not seen here.
       */
      public final Builder setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setContextInfo(paramInt, paramBuilder);
        return this;
      }
      
      public final Builder addContextInfo(ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addContextInfo(paramContextInfo);
        return this;
      }
      
      public final Builder addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addContextInfo(paramInt, paramContextInfo);
        return this;
      }
      
      public final Builder addContextInfo(ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addContextInfo(paramBuilder);
        return this;
      }
      
      public final Builder addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addContextInfo(paramInt, paramBuilder);
        return this;
      }
      
      /**
       * copyOnWrite runs before the elements are appended, so a message built earlier keeps its
       * old list.
       */
      public final Builder addAllContextInfo(Iterable<? extends ResourceSyncLibraryMessage.ContextInfo> paramIterable)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addAllContextInfo(paramIterable);
        return this;
      }
      
      public final Builder clearContextInfo()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).clearContextInfo();
        return this;
      }
      
      /**
       * Removes by index after copyOnWrite; a bad index throws IndexOutOfBoundsException from the
       * list.
       */
      public final Builder removeContextInfo(int paramInt)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).removeContextInfo(paramInt);
        return this;
      }
      
      public final List<ResourceSyncLibraryMessage.ResReqInfo> getResReqInfoList()
      {
        // Unmodifiable view; changes go through addResReqInfo, setResReqInfo or removeResReqInfo
        // so they run copyOnWrite.
        return Collections.unmodifiableList(((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).getResReqInfoList());
      }
      
      public final int getResReqInfoCount()
      {
        return this.instance.getResReqInfoCount();
      }
      
      public final ResourceSyncLibraryMessage.ResReqInfo getResReqInfo(int paramInt)
      {
        return this.instance.getResReqInfo(paramInt);
      }
      
      public final Builder setResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo paramResReqInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setResReqInfo(paramInt, paramResReqInfo);
        return this;
      }
      
      public final Builder setResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setResReqInfo(paramInt, paramBuilder);
        return this;
      }
      
      public final Builder addResReqInfo(ResourceSyncLibraryMessage.ResReqInfo paramResReqInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addResReqInfo(paramResReqInfo);
        return this;
      }
      
      public final Builder addResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo paramResReqInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addResReqInfo(paramInt, paramResReqInfo);
        return this;
      }
      
      public final Builder addResReqInfo(ResourceSyncLibraryMessage.ResReqInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addResReqInfo(paramBuilder);
        return this;
      }
      
      public final Builder addResReqInfo(int paramInt, ResourceSyncLibraryMessage.ResReqInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addResReqInfo(paramInt, paramBuilder);
        return this;
      }
      
      public final Builder addAllResReqInfo(Iterable<? extends ResourceSyncLibraryMessage.ResReqInfo> paramIterable)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).addAllResReqInfo(paramIterable);
        return this;
      }
      
      /**
       * Resets to the shared empty list; a message built earlier keeps its entries.
       */
      public final Builder clearResReqInfo()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).clearResReqInfo();
        return this;
      }
      
      public final Builder removeResReqInfo(int paramInt)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).removeResReqInfo(paramInt);
        return this;
      }
      
      public final String getActuatorId()
      {
        return this.instance.getActuatorId();
      }
      
      public final ByteString getActuatorIdBytes()
      {
        return this.instance.getActuatorIdBytes();
      }
      
      /**
       * Null throws NullPointerException from the message's setter and the builder keeps its
       * previous id.
       */
      public final Builder setActuatorId(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setActuatorId(paramString);
        return this;
      }
      
      public final Builder clearActuatorId()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).clearActuatorId();
        return this;
      }
      
      public final Builder setActuatorIdBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setActuatorIdBytes(paramByteString);
        return this;
      }
      
      public final String getActuatorVersion()
      {
        return this.instance.getActuatorVersion();
      }
      
      public final ByteString getActuatorVersionBytes()
      {
        return this.instance.getActuatorVersionBytes();
      }
      
      public final Builder setActuatorVersion(String paramString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setActuatorVersion(paramString);
        return this;
      }
      
      public final Builder clearActuatorVersion()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).clearActuatorVersion();
        return this;
      }
      
      public final Builder setActuatorVersionBytes(ByteString paramByteString)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryRequest)this.instance).setActuatorVersionBytes(paramByteString);
        return this;
      }
    }
  }
  
  /**
   * Read-only view shared by SynclibraryRequest and its Builder; only the plain list getters are
   * declared, not the per-element OrBuilder ones.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static abstract interface SynclibraryRequestOrBuilder
    extends MessageLiteOrBuilder
  {
    public abstract String getActuatorId();
    
    public abstract ByteString getActuatorIdBytes();
    
    public abstract String getActuatorVersion();
    
    public abstract ByteString getActuatorVersionBytes();
    
    public abstract ResourceSyncLibraryMessage.ContextInfo getContextInfo(int paramInt);
    
    public abstract int getContextInfoCount();
    
    public abstract List<ResourceSyncLibraryMessage.ContextInfo> getContextInfoList();
    
    public abstract ResourceSyncLibraryMessage.ResReqInfo getResReqInfo(int paramInt);
    
    public abstract int getResReqInfoCount();
    
    public abstract List<ResourceSyncLibraryMessage.ResReqInfo> getResReqInfoList();
  }
  
  /**
   * Response message with two repeated message fields: ContextInfo as field 1 and ResRspInfo as
   * field 2. It has no scalar fields, and its lists follow the same freeze-when-built and
   * copy-before-change rules as the request.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static final class SynclibraryResponse
    extends GeneratedMessageLite<SynclibraryResponse, SynclibraryResponse.Builder>
    implements ResourceSyncLibraryMessage.SynclibraryResponseOrBuilder
  {
    public static final int CONTEXTINFO_FIELD_NUMBER = 1;
    private static final SynclibraryResponse DEFAULT_INSTANCE;
    private static volatile Parser<SynclibraryResponse> PARSER = null;
    public static final int RESRSPINFO_FIELD_NUMBER = 2;
    /**
     * Both lists start as the shared empty unmodifiable list and are copied before the first
     * change.
     */
    private Internal.ProtobufList<ResourceSyncLibraryMessage.ContextInfo> contextInfo_ = emptyProtobufList();
    private Internal.ProtobufList<ResourceSyncLibraryMessage.ResRspInfo> resRspInfo_ = emptyProtobufList();
    
    /**
     * Stores the default, then freezes it through MAKE_IMMUTABLE so both of its lists stay empty.
     */
    static
    {
      SynclibraryResponse defaultInstance = new SynclibraryResponse();
      DEFAULT_INSTANCE = defaultInstance;
      defaultInstance.makeImmutable();
    }
    
    private SynclibraryResponse() {}
    
    public static Parser<SynclibraryResponse> parser()
    {
      return DEFAULT_INSTANCE.getParserForType();
    }
    
    public static SynclibraryResponse getDefaultInstance()
    {
      return DEFAULT_INSTANCE;
    }
    
    public static SynclibraryResponse parseFrom(ByteBuffer paramByteBuffer)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
    }
    
    public static SynclibraryResponse parseFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static SynclibraryResponse parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
    }
    
    public static SynclibraryResponse parseFrom(byte[] paramArrayOfByte)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
    }
    
    /**
     * Reads one varint-prefixed response, leaving the stream at the start of the next record.
     */
    public static SynclibraryResponse parseDelimitedFrom(InputStream paramInputStream)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
    }
    
    public static SynclibraryResponse parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    public static SynclibraryResponse parseFrom(CodedInputStream paramCodedInputStream)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
    }
    
    public static Builder newBuilder()
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
    }
    
    /**
     * Copies the given response's lists into the new builder, which then changes only its own
     * copy.
     */
    public static Builder newBuilder(SynclibraryResponse paramSynclibraryResponse)
    {
      return (Builder)DEFAULT_INSTANCE.createBuilder(paramSynclibraryResponse);
    }
    
    /**
     * Returns the internal list itself; once the message is built it is frozen and modifying it
     * throws.
     */
    public final List<ResourceSyncLibraryMessage.ContextInfo> getContextInfoList()
    {
      return this.contextInfo_;
    }
    
    public final List<? extends ResourceSyncLibraryMessage.ContextInfoOrBuilder> getContextInfoOrBuilderList()
    {
      return this.contextInfo_;
    }
    
    public final int getContextInfoCount()
    {
      return this.contextInfo_.size();
    }
    
    public final ResourceSyncLibraryMessage.ContextInfo getContextInfo(int paramInt)
    {
      return this.contextInfo_.get(paramInt);
    }
    
    public final ResourceSyncLibraryMessage.ContextInfoOrBuilder getContextInfoOrBuilder(int paramInt)
    {
      return this.contextInfo_.get(paramInt);
    }
    
    /**
     * Copies the list into a modifiable one only when it is the shared or frozen list.
     */
    private void ensureContextInfoIsMutable()
    {
      if (!this.contextInfo_.isModifiable()) {
        this.contextInfo_ = GeneratedMessageLite.mutableCopy(this.contextInfo_);
      }
    }
    
    private void setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
    {
      if (paramContextInfo == null) {
        throw new NullPointerException();
      }
      ensureContextInfoIsMutable();
      this.contextInfo_.set(paramInt, paramContextInfo);
    }
    
    private void setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.set(paramInt, paramBuilder.build());
    }
    
    private void addContextInfo(ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
    {
      if (paramContextInfo == null) {
        throw new NullPointerException();
      }
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramContextInfo);
    }
    
    private void addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
    {
      if (paramContextInfo == null) {
        throw new NullPointerException();
      }
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramInt, paramContextInfo);
    }
    
    private void addContextInfo(ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramBuilder.build());
    }
    
    private void addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.add(paramInt, paramBuilder.build());
    }
    
    private void addAllContextInfo(Iterable<? extends ResourceSyncLibraryMessage.ContextInfo> paramIterable)
    {
      ensureContextInfoIsMutable();
      AbstractMessageLite.addAll(paramIterable, this.contextInfo_);
    }
    
    /**
     * Points the field at the shared empty list rather than clearing the current list in place.
     */
    private void clearContextInfo()
    {
      this.contextInfo_ = emptyProtobufList();
    }
    
    private void removeContextInfo(int paramInt)
    {
      ensureContextInfoIsMutable();
      this.contextInfo_.remove(paramInt);
    }
    
    /**
     * Internal list, frozen on a built message; entries are ResRspInfo messages, which are
     * themselves unchangeable from outside.
     */
    public final List<ResourceSyncLibraryMessage.ResRspInfo> getResRspInfoList()
    {
      return this.resRspInfo_;
    }
    
    public final List<? extends ResourceSyncLibraryMessage.ResRspInfoOrBuilder> getResRspInfoOrBuilderList()
    {
      return this.resRspInfo_;
    }
    
    public final int getResRspInfoCount()
    {
      return this.resRspInfo_.size();
    }
    
    public final ResourceSyncLibraryMessage.ResRspInfo getResRspInfo(int paramInt)
    {
      return this.resRspInfo_.get(paramInt);
    }
    
    public final ResourceSyncLibraryMessage.ResRspInfoOrBuilder getResRspInfoOrBuilder(int paramInt)
    {
      return this.resRspInfo_.get(paramInt);
    }
    
    /**
     * Same lazy copy as for contextInfo_, applied to the resource list.
     */
    private void ensureResRspInfoIsMutable()
    {
      if (!this.resRspInfo_.isModifiable()) {
        this.resRspInfo_ = GeneratedMessageLite.mutableCopy(this.resRspInfo_);
      }
    }
    
    /**
     * Index must refer to an existing entry; null is rejected before any copy is made.
     */
    private void setResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo paramResRspInfo)
    {
      if (paramResRspInfo == null) {
        throw new NullPointerException();
      }
      ensureResRspInfoIsMutable();
      this.resRspInfo_.set(paramInt, paramResRspInfo);
    }
    
    private void setResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo.Builder paramBuilder)
    {
      ensureResRspInfoIsMutable();
      this.resRspInfo_.set(paramInt, paramBuilder.build());
    }
    
    private void addResRspInfo(ResourceSyncLibraryMessage.ResRspInfo paramResRspInfo)
    {
      if (paramResRspInfo == null) {
        throw new NullPointerException();
      }
      ensureResRspInfoIsMutable();
      this.resRspInfo_.add(paramResRspInfo);
    }
    
    private void addResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo paramResRspInfo)
    {
      if (paramResRspInfo == null) {
        throw new NullPointerException();
      }
      ensureResRspInfoIsMutable();
      this.resRspInfo_.add(paramInt, paramResRspInfo);
    }
    
    private void addResRspInfo(ResourceSyncLibraryMessage.ResRspInfo.Builder paramBuilder)
    {
      ensureResRspInfoIsMutable();
      this.resRspInfo_.add(paramBuilder.build());
    }
    
    /**
     * Stores a snapshot from build(); later edits to that builder do not change this entry.
     */
    private void addResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo.Builder paramBuilder)
    {
      ensureResRspInfoIsMutable();
      this.resRspInfo_.add(paramInt, paramBuilder.build());
    }
    
    private void addAllResRspInfo(Iterable<? extends ResourceSyncLibraryMessage.ResRspInfo> paramIterable)
    {
      ensureResRspInfoIsMutable();
      AbstractMessageLite.addAll(paramIterable, this.resRspInfo_);
    }
    
    private void clearResRspInfo()
    {
      this.resRspInfo_ = emptyProtobufList();
    }
    
    private void removeResRspInfo(int paramInt)
    {
      ensureResRspInfoIsMutable();
      this.resRspInfo_.remove(paramInt);
    }
    
    /**
     * Writes every ContextInfo as a field-1 record and then every ResRspInfo as a field-2 record,
     * each as tag, byte count and bytes; empty lists add nothing.
     */
    public final void writeTo(CodedOutputStream paramCodedOutputStream)
      throws IOException
    {
      for (int i = 0; i < this.contextInfo_.size(); i++) {
        paramCodedOutputStream.writeMessage(1, this.contextInfo_.get(i));
      }
      for (int i = 0; i < this.resRspInfo_.size(); i++) {
        paramCodedOutputStream.writeMessage(2, this.resRspInfo_.get(i));
      }
      this.unknownFields.writeTo(paramCodedOutputStream);
    }
    
    /**
     * Sums each nested record's size and caches it in memoizedSerializedSize. Example: two
     * ResRspInfo entries that each set only packageSize 300 are 3 bytes inside and 5 as a record,
     * 10 bytes in all.
     */
    public final int getSerializedSize()
    {
      int j = this.memoizedSerializedSize;
      if (j != -1) {
        return j;
      }
      int i = 0;
      j = 0;
      while (j < this.contextInfo_.size())
      {
        i += CodedOutputStream.computeMessageSize(1, this.contextInfo_.get(j));
        j++;
      }
      for (j = 0; j < this.resRspInfo_.size(); j++) {
        i += CodedOutputStream.computeMessageSize(2, this.resRspInfo_.get(j));
      }
      j = i + this.unknownFields.getSerializedSize();
      this.memoizedSerializedSize = j;
      return j;
    }
    
    public static SynclibraryResponse parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
    }
    
    public static SynclibraryResponse parseFrom(ByteString paramByteString)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
    }
    
    public static SynclibraryResponse parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
    }
    
    public static SynclibraryResponse parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
    }
    
    public static SynclibraryResponse parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
      throws InvalidProtocolBufferException
    {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
    }
    
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
    {
      switch (paramMethodToInvoke)
      {
      case NEW_MUTABLE_INSTANCE: 
        return new SynclibraryResponse();
      case IS_INITIALIZED: 
        return DEFAULT_INSTANCE;
      // Freezes both lists; there are no other fields to prepare.
      case MAKE_IMMUTABLE: 
        this.contextInfo_.makeImmutable();
        this.resRspInfo_.makeImmutable();
        return null;
      case NEW_BUILDER: 
        return new Builder();
      // Under the merge visitor the other response's entries are appended after this one's in both
      // lists, and nothing is replaced.
      case VISIT: 
      {
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)paramObject1;
        SynclibraryResponse other = (SynclibraryResponse)paramObject2;
        this.contextInfo_ = visitor.visitList(this.contextInfo_, other.contextInfo_);
        this.resRspInfo_ = visitor.visitList(this.resRspInfo_, other.resRspInfo_);
        paramObject1 = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      }
      // Tag 10 appends a ContextInfo, tag 18 appends a ResRspInfo, 0 ends the input, and other
      // tags go to unknownFields.
      case MERGE_FROM_STREAM: 
      {
        CodedInputStream input = (CodedInputStream)paramObject1;
        ExtensionRegistryLite registry = (ExtensionRegistryLite)paramObject2;
        if (registry == null) {
          throw new NullPointerException();
        }
        boolean done = false;
        while (!done) {
          try
          {
            int tag = input.readTag();
            if (tag == 0) {
              done = true;
            } else if (tag == 10)
            {
              // The list may still be the frozen empty list, so a modifiable copy is made before
              // the first append.
              if (!this.contextInfo_.isModifiable()) {
                this.contextInfo_ = GeneratedMessageLite.mutableCopy(this.contextInfo_);
              }
              this.contextInfo_.add(input.readMessage(ResourceSyncLibraryMessage.ContextInfo.parser(), registry));
            }
            else if (tag == 18)
            {
              if (!this.resRspInfo_.isModifiable()) {
                this.resRspInfo_ = GeneratedMessageLite.mutableCopy(this.resRspInfo_);
              }
              // readMessage limits reading to the record's byte count and parses it with
              // ResRspInfo's parser, passing the same registry down.
              this.resRspInfo_.add(input.readMessage(ResourceSyncLibraryMessage.ResRspInfo.parser(), registry));
            }
            else if (!parseUnknownField(tag, input))
            {
              done = true;
            }
          }
          catch (InvalidProtocolBufferException e)
          {
            // Wrapped unchecked with the partly filled response attached, including entries
            // already appended.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          }
          catch (IOException e)
          {
            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // after parsing, falls through to return the default instance
      case GET_DEFAULT_INSTANCE: 
        return DEFAULT_INSTANCE;
      case GET_PARSER: 
        // Lazily creates the single parser; volatile plus the second check under the lock publish
        // exactly one.
        if (PARSER == null) {
          synchronized (SynclibraryResponse.class)
          {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      case GET_MEMOIZED_IS_INITIALIZED: 
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED: 
        return null;
      default: 
        throw new UnsupportedOperationException();
      }
    }
    
    /**
     * Mutable front for SynclibraryResponse; each change calls copyOnWrite first, so responses
     * already returned by build() keep their lists.
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
    public static final class Builder
      extends GeneratedMessageLite.Builder<ResourceSyncLibraryMessage.SynclibraryResponse, Builder>
      implements ResourceSyncLibraryMessage.SynclibraryResponseOrBuilder
    {
      private Builder()
      {
        super(ResourceSyncLibraryMessage.SynclibraryResponse.DEFAULT_INSTANCE);
      }
      
      public final List<ResourceSyncLibraryMessage.ContextInfo> getContextInfoList()
      {
        // Unmodifiable view, so list changes have to go through the builder's methods and their
        // copyOnWrite.
        return Collections.unmodifiableList(((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).getContextInfoList());
      }
      
      public final int getContextInfoCount()
      {
        return this.instance.getContextInfoCount();
      }
      
      public final ResourceSyncLibraryMessage.ContextInfo getContextInfo(int paramInt)
      {
        return this.instance.getContextInfo(paramInt);
      }
      
      public final Builder setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).setContextInfo(paramInt, paramContextInfo);
        return this;
      }
      
      public final Builder setContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).setContextInfo(paramInt, paramBuilder);
        return this;
      }
      
      public final Builder addContextInfo(ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addContextInfo(paramContextInfo);
        return this;
      }
      
      public final Builder addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo paramContextInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addContextInfo(paramInt, paramContextInfo);
        return this;
      }
      
      public final Builder addContextInfo(ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addContextInfo(paramBuilder);
        return this;
      }
      
      public final Builder addContextInfo(int paramInt, ResourceSyncLibraryMessage.ContextInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addContextInfo(paramInt, paramBuilder);
        return this;
      }
      
      /**
       * Appends all elements after copyOnWrite, in iteration order.
       */
      public final Builder addAllContextInfo(Iterable<? extends ResourceSyncLibraryMessage.ContextInfo> paramIterable)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addAllContextInfo(paramIterable);
        return this;
      }
      
      public final Builder clearContextInfo()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).clearContextInfo();
        return this;
      }
      
      public final Builder removeContextInfo(int paramInt)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).removeContextInfo(paramInt);
        return this;
      }
      
      public final List<ResourceSyncLibraryMessage.ResRspInfo> getResRspInfoList()
      {
        // Read-only view of the builder's current resource list; edits go through the add, set and
        // remove methods.
        return Collections.unmodifiableList(((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).getResRspInfoList());
      }
      
      public final int getResRspInfoCount()
      {
        return this.instance.getResRspInfoCount();
      }
      
      public final ResourceSyncLibraryMessage.ResRspInfo getResRspInfo(int paramInt)
      {
        return this.instance.getResRspInfo(paramInt);
      }
      
      public final Builder setResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo paramResRspInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).setResRspInfo(paramInt, paramResRspInfo);
        return this;
      }
      
      public final Builder setResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).setResRspInfo(paramInt, paramBuilder);
        return this;
      }
      
      public final Builder addResRspInfo(ResourceSyncLibraryMessage.ResRspInfo paramResRspInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addResRspInfo(paramResRspInfo);
        return this;
      }
      
      public final Builder addResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo paramResRspInfo)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addResRspInfo(paramInt, paramResRspInfo);
        return this;
      }
      
      public final Builder addResRspInfo(ResourceSyncLibraryMessage.ResRspInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addResRspInfo(paramBuilder);
        return this;
      }
      
      public final Builder addResRspInfo(int paramInt, ResourceSyncLibraryMessage.ResRspInfo.Builder paramBuilder)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addResRspInfo(paramInt, paramBuilder);
        return this;
      }
      
      /**
       * copyOnWrite runs before the append, so earlier built responses keep their old resource
       * lists.
       */
      public final Builder addAllResRspInfo(Iterable<? extends ResourceSyncLibraryMessage.ResRspInfo> paramIterable)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).addAllResRspInfo(paramIterable);
        return this;
      }
      
      public final Builder clearResRspInfo()
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).clearResRspInfo();
        return this;
      }
      
      /**
       * Removes one entry after copyOnWrite; later entries shift left, and a bad index throws
       * IndexOutOfBoundsException.
       */
      public final Builder removeResRspInfo(int paramInt)
      {
        copyOnWrite();
        ((ResourceSyncLibraryMessage.SynclibraryResponse)this.instance).removeResRspInfo(paramInt);
        return this;
      }
    }
  }
  
  /**
   * Read-only view shared by SynclibraryResponse and its Builder, covering the two lists and their
   * counts.
   */
  @MpaasClassInfo(ExportJarName="unknown", Level="framework", Product="框架", BundleName="iot-middleware-dynamicrelease")
  public static abstract interface SynclibraryResponseOrBuilder
    extends MessageLiteOrBuilder
  {
    public abstract ResourceSyncLibraryMessage.ContextInfo getContextInfo(int paramInt);
    
    public abstract int getContextInfoCount();
    
    public abstract List<ResourceSyncLibraryMessage.ContextInfo> getContextInfoList();
    
    public abstract ResourceSyncLibraryMessage.ResRspInfo getResRspInfo(int paramInt);
    
    public abstract int getResRspInfoCount();
    
    public abstract List<ResourceSyncLibraryMessage.ResRspInfo> getResRspInfoList();
  }
}
