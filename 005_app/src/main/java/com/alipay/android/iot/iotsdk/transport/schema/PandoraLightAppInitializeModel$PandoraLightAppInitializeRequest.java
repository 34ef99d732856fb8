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
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Immutable message with three fields: serviceId (1), sdkInfo (2, a string-to-string map) and pid
 * (3). Instances are changed only through Builder, which copies before each write. So a built or
 * parsed message can be shared once it is made immutable.
 */
@MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
public final class PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest extends GeneratedMessageLite<PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest, PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.Builder> implements PandoraLightAppInitializeModel$PandoraLightAppInitializeRequestOrBuilder
{
  public static final int PID_FIELD_NUMBER = 3;
  public static final int SDKINFO_FIELD_NUMBER = 2;
  public static final int SERVICEID_FIELD_NUMBER = 1;
  private static final PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest DEFAULT_INSTANCE;
  private static volatile Parser<PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest> PARSER;
  private int bitField0_;
  private String pid_ = "";
  private MapFieldLite<String, String> sdkInfo_ = MapFieldLite.emptyMapField();
  private String serviceId_ = "";
  
  static
  {
    // The shared default is frozen at class load. Every parse and builder starts from it, so it
    // must never be changed.
    DEFAULT_INSTANCE = new PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest();
    DEFAULT_INSTANCE.makeImmutable();
  }
  
  private PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest() {}
  
  private void clearPid()
  {
    this.pid_ = getDefaultInstance().getPid();
  }
  
  private void clearServiceId()
  {
    this.serviceId_ = getDefaultInstance().getServiceId();
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest getDefaultInstance()
  {
    return DEFAULT_INSTANCE;
  }
  
  private Map<String, String> getMutableSdkInfoMap()
  {
    return internalGetMutableSdkInfo();
  }
  
  /**
   * Copy-on-write for the map. Without the copy, a put would hit the frozen map, which may be
   * shared with the default instance.
   */
  private MapFieldLite<String, String> internalGetMutableSdkInfo()
  {
    if (!this.sdkInfo_.isMutable()) {
      this.sdkInfo_ = this.sdkInfo_.mutableCopy();
    }
    return this.sdkInfo_;
  }
  
  private MapFieldLite<String, String> internalGetSdkInfo()
  {
    return this.sdkInfo_;
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.Builder newBuilder()
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.Builder)DEFAULT_INSTANCE.createBuilder();
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseDelimitedFrom(InputStream paramInputStream)
    throws IOException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(ByteBuffer paramByteBuffer)
    throws InvalidProtocolBufferException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
  }
  
  public static Parser<PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest> parser()
  {
    return DEFAULT_INSTANCE.getParserForType();
  }
  
  private void setPid(String paramString)
  {
    // Throws NullPointerException for a null value before the field is touched.
    paramString.getClass();
    this.pid_ = paramString;
  }
  
  private void setPidBytes(ByteString paramByteString)
  {
    paramByteString.getClass();
    // Rejects bytes that are not valid UTF-8 before they can be stored as text.
    GeneratedMessageLite.checkByteStringIsUtf8(paramByteString);
    this.pid_ = paramByteString.toStringUtf8();
  }
  
  private void setServiceId(String paramString)
  {
    paramString.getClass();
    this.serviceId_ = paramString;
  }
  
  private void setServiceIdBytes(ByteString paramByteString)
  {
    paramByteString.getClass();
    GeneratedMessageLite.checkByteStringIsUtf8(paramByteString);
    this.serviceId_ = paramByteString.toStringUtf8();
  }
  
  public boolean containsSdkInfo(String paramString)
  {
    paramString.getClass();
    return internalGetSdkInfo().containsKey(paramString);
  }
  
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke paramMethodToInvoke, Object paramObject1, Object paramObject2)
  {
    switch (paramMethodToInvoke)
    {
    case NEW_MUTABLE_INSTANCE: 
      return new PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest();
    case IS_INITIALIZED: 
      return DEFAULT_INSTANCE;
    case MAKE_IMMUTABLE: 
      // Freezes the map so later writes must go through internalGetMutableSdkInfo, which copies
      // first.
      this.sdkInfo_.makeImmutable();
      return null;
    case NEW_BUILDER: 
      return new PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.Builder();
    case VISIT: 
    {
      GeneratedMessageLite.Visitor localVisitor = (GeneratedMessageLite.Visitor)paramObject1;
      PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest localOther = (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)paramObject2;
      // Merge rule: a non-empty string from the other message overwrites this one, while an empty
      // one leaves this value alone. Map entries are combined by key.
      this.serviceId_ = localVisitor.visitString(!this.serviceId_.isEmpty(), this.serviceId_, !localOther.serviceId_.isEmpty(), localOther.serviceId_);
      this.sdkInfo_ = localVisitor.visitMap(this.sdkInfo_, localOther.internalGetSdkInfo());
      this.pid_ = localVisitor.visitString(!this.pid_.isEmpty(), this.pid_, !localOther.pid_.isEmpty(), localOther.pid_);
      // Presence bits are only combined for a real merge, not for other visitors.
      if (localVisitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
        this.bitField0_ |= localOther.bitField0_;
      }
      return this;
    }
    case MERGE_FROM_STREAM: 
    {
      CodedInputStream localCodedInputStream = (CodedInputStream)paramObject1;
      ExtensionRegistryLite localExtensionRegistryLite = (ExtensionRegistryLite)paramObject2;
      localExtensionRegistryLite.getClass();
      boolean done = false;
      while (!done)
      {
        try
        {
          int tag = localCodedInputStream.readTag();
          // tag 10: serviceId, tag 18: one sdkInfo entry, tag 26: pid
          if (tag != 0)
          {
            if (tag == 10)
            {
              // Throws InvalidProtocolBufferException on invalid UTF-8, which is then wrapped
              // below.
              this.serviceId_ = localCodedInputStream.readStringRequireUtf8();
              continue;
            }
            if (tag == 18)
            {
              // A parsed instance may still hold the shared, frozen empty map, so it must be
              // copied before the first entry is put into it.
              if (!this.sdkInfo_.isMutable()) {
                this.sdkInfo_ = this.sdkInfo_.mutableCopy();
              }
              // Each map entry arrives as its own tag-18 record. If a key repeats, the later
              // record replaces the earlier value.
              SdkInfoDefaultEntryHolder.defaultEntry.parseInto(this.sdkInfo_, localCodedInputStream, localExtensionRegistryLite);
              continue;
            }
            if (tag == 26)
            {
              this.pid_ = localCodedInputStream.readStringRequireUtf8();
              continue;
            }
            // Unrecognised fields are kept so writeTo can emit them again. A false result, such as
            // on an end-group tag, stops the loop just like tag 0, which marks end of input.
            if (parseUnknownField(tag, localCodedInputStream)) {
              continue;
            }
          }
          done = true;
        }
        catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
        {
          // Parse errors leave this method as RuntimeException. The partly filled message is
          // attached so the caller can inspect what was read before the failure.
          throw new RuntimeException(localInvalidProtocolBufferException.setUnfinishedMessage(this));
        }
        catch (IOException localIOException)
        {
          throw new RuntimeException(new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this));
        }
      }
      break;
    }
    case GET_DEFAULT_INSTANCE: 
      break;
    case GET_PARSER: 
      // Double-checked lazy init. PARSER is volatile, so a thread that sees it non-null also sees
      // a fully built parser.
      if (PARSER == null) {
        synchronized (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.class)
        {
          if (PARSER == null) {
            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest>(DEFAULT_INSTANCE);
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
    return DEFAULT_INSTANCE;
  }
  
  public String getPid()
  {
    return this.pid_;
  }
  
  public ByteString getPidBytes()
  {
    // Encodes a new ByteString on every call; it is not cached.
    return ByteString.copyFromUtf8(this.pid_);
  }
  
  @Deprecated
  public Map<String, String> getSdkInfo()
  {
    return getSdkInfoMap();
  }
  
  public int getSdkInfoCount()
  {
    return internalGetSdkInfo().size();
  }
  
  public Map<String, String> getSdkInfoMap()
  {
    // Read-only view. Callers must go through Builder to change entries.
    return Collections.unmodifiableMap(internalGetSdkInfo());
  }
  
  /**
   * The fallback is returned as given, even if it is null. A null key throws NullPointerException.
   */
  public String getSdkInfoOrDefault(String paramString1, String paramString2)
  {
    paramString1.getClass();
    Map localMap = internalGetSdkInfo();
    if (localMap.containsKey(paramString1)) {
      paramString2 = (String)localMap.get(paramString1);
    }
    return paramString2;
  }
  
  /**
   * Throws IllegalArgumentException when the key is absent, so callers can tell a missing key from
   * a stored value.
   */
  public String getSdkInfoOrThrow(String paramString)
  {
    paramString.getClass();
    Map localMap = internalGetSdkInfo();
    if (localMap.containsKey(paramString)) {
      return (String)localMap.get(paramString);
    }
    throw new IllegalArgumentException();
  }
  
  public int getSerializedSize()
  {
    // -1 means the size has not been computed yet. The cached value stays valid only because a
    // built message is never changed in place.
    int j = this.memoizedSerializedSize;
    if (j != -1) {
      return j;
    }
    j = 0;
    // Empty strings are not written, so "" and an absent field look the same on the wire. The
    // checks here must match those in writeTo, or the size will not match the bytes.
    if (!this.serviceId_.isEmpty()) {
      j = 0 + CodedOutputStream.computeStringSize(1, getServiceId());
    }
    Iterator<Map.Entry<String, String>> localIterator = internalGetSdkInfo().entrySet().iterator();
    int i = j;
    while (localIterator.hasNext())
    {
      Map.Entry<String, String> localEntry = localIterator.next();
      i += SdkInfoDefaultEntryHolder.defaultEntry.computeMessageSize(2, localEntry.getKey(), localEntry.getValue());
    }
    int k = i;
    if (!this.pid_.isEmpty()) {
      k = i + CodedOutputStream.computeStringSize(3, getPid());
    }
    // Unknown fields kept from parsing are part of the size, just as writeTo emits them.
    j = k + this.unknownFields.getSerializedSize();
    this.memoizedSerializedSize = j;
    return j;
  }
  
  public String getServiceId()
  {
    return this.serviceId_;
  }
  
  public ByteString getServiceIdBytes()
  {
    return ByteString.copyFromUtf8(this.serviceId_);
  }
  
  public void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // Fields are written in field-number order: 1, then every map entry under 2, then 3.
    if (!this.serviceId_.isEmpty()) {
      paramCodedOutputStream.writeString(1, getServiceId());
    }
    Iterator<Map.Entry<String, String>> localIterator = internalGetSdkInfo().entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry<String, String> localEntry = localIterator.next();
      SdkInfoDefaultEntryHolder.defaultEntry.serializeTo(paramCodedOutputStream, 2, localEntry.getKey(), localEntry.getValue());
    }
    if (!this.pid_.isEmpty()) {
      paramCodedOutputStream.writeString(3, getPid());
    }
    this.unknownFields.writeTo(paramCodedOutputStream);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.Builder newBuilder(PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest paramRequest)
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.Builder)DEFAULT_INSTANCE.createBuilder(paramRequest);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws IOException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(ByteString paramByteString)
    throws InvalidProtocolBufferException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(InputStream paramInputStream)
    throws IOException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws IOException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(CodedInputStream paramCodedInputStream)
    throws IOException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
  }
  
  public static PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws IOException
  {
    return (PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
  }
  
  /**
   * Each setter calls copyOnWrite first, so messages already returned by build() are never changed
   * by later calls.
   */
  @MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
  public static final class Builder
    extends GeneratedMessageLite.Builder<PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest, PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.Builder>
    implements PandoraLightAppInitializeModel$PandoraLightAppInitializeRequestOrBuilder
  {
    private Builder()
    {
      super(PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest.DEFAULT_INSTANCE);
    }
    
    public Builder clearPid()
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).clearPid();
      return this;
    }
    
    public Builder clearSdkInfo()
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().clear();
      return this;
    }
    
    public Builder clearServiceId()
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).clearServiceId();
      return this;
    }
    
    public boolean containsSdkInfo(String paramString)
    {
      paramString.getClass();
      return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap().containsKey(paramString);
    }
    
    public String getPid()
    {
      return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getPid();
    }
    
    public ByteString getPidBytes()
    {
      return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getPidBytes();
    }
    
    @Deprecated
    public Map<String, String> getSdkInfo()
    {
      return getSdkInfoMap();
    }
    
    public int getSdkInfoCount()
    {
      return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap().size();
    }
    
    public Map<String, String> getSdkInfoMap()
    {
      return Collections.unmodifiableMap(((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap());
    }
    
    public String getSdkInfoOrDefault(String paramString1, String paramString2)
    {
      paramString1.getClass();
      Map localMap = ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap();
      if (localMap.containsKey(paramString1)) {
        paramString2 = (String)localMap.get(paramString1);
      }
      return paramString2;
    }
    
    public String getSdkInfoOrThrow(String paramString)
    {
      paramString.getClass();
      Map localMap = ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap();
      if (localMap.containsKey(paramString)) {
        return (String)localMap.get(paramString);
      }
      throw new IllegalArgumentException();
    }
    
    public String getServiceId()
    {
      return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getServiceId();
    }
    
    public ByteString getServiceIdBytes()
    {
      return ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getServiceIdBytes();
    }
    
    public Builder putAllSdkInfo(Map<String, String> paramMap)
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().putAll(paramMap);
      return this;
    }
    
    public Builder putSdkInfo(String paramString1, String paramString2)
    {
      // Both arguments are checked before copyOnWrite, so a null leaves the builder's state as it
      // was.
      paramString1.getClass();
      paramString2.getClass();
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().put(paramString1, paramString2);
      return this;
    }
    
    /**
     * Removing a key that is absent leaves the map as it was, but the instance is still copied.
     */
    public Builder removeSdkInfo(String paramString)
    {
      paramString.getClass();
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().remove(paramString);
      return this;
    }
    
    public Builder setPid(String paramString)
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).setPid(paramString);
      return this;
    }
    
    public Builder setPidBytes(ByteString paramByteString)
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).setPidBytes(paramByteString);
      return this;
    }
    
    public Builder setServiceId(String paramString)
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).setServiceId(paramString);
      return this;
    }
    
    public Builder setServiceIdBytes(ByteString paramByteString)
    {
      copyOnWrite();
      ((PandoraLightAppInitializeModel$PandoraLightAppInitializeRequest)this.instance).setServiceIdBytes(paramByteString);
      return this;
    }
  }
  
  @MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
  public static final class SdkInfoDefaultEntryHolder
  {
    /**
     * Prototype used to read, size and write each sdkInfo entry. Both key and value are strings,
     * and an entry missing either one reads it as "".
     */
    public static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    
    private SdkInfoDefaultEntryHolder() {}
  }
}
