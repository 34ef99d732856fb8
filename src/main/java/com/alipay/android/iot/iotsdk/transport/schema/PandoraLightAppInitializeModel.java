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
import java.util.Iterator;
import java.util.Map;

/**
 * Messages of the light-app initialize RPC (com.alipay.iotbsp.pandrola.lightapp.initialize).
 */
@MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
public final class PandoraLightAppInitializeModel {

    /**
     * Immutable message with three fields: serviceId (1), sdkInfo (2, a string-to-string map) and pid
     * (3). Instances are changed only through Builder, which copies before each write. So a built or
     * parsed message can be shared once it is made immutable.
     */
    public static final class PandoraLightAppInitializeRequest extends GeneratedMessageLite<PandoraLightAppInitializeRequest, PandoraLightAppInitializeRequest.Builder> implements PandoraLightAppInitializeRequestOrBuilder
    {
      public static final int PID_FIELD_NUMBER = 3;
      public static final int SDKINFO_FIELD_NUMBER = 2;
      public static final int SERVICEID_FIELD_NUMBER = 1;
      private static final PandoraLightAppInitializeRequest DEFAULT_INSTANCE;
      private static volatile Parser<PandoraLightAppInitializeRequest> PARSER;
      private int bitField0_;
      private String pid_ = "";
      private MapFieldLite<String, String> sdkInfo_ = MapFieldLite.emptyMapField();
      private String serviceId_ = "";

      static
      {
        // The shared default is frozen at class load. Every parse and builder starts from it, so it
        // must never be changed.
        DEFAULT_INSTANCE = new PandoraLightAppInitializeRequest();
        DEFAULT_INSTANCE.makeImmutable();
      }

      private PandoraLightAppInitializeRequest() {}

      private void clearPid()
      {
        this.pid_ = getDefaultInstance().getPid();
      }

      private void clearServiceId()
      {
        this.serviceId_ = getDefaultInstance().getServiceId();
      }

      public static PandoraLightAppInitializeRequest getDefaultInstance()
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

      public static PandoraLightAppInitializeRequest.Builder newBuilder()
      {
        return (PandoraLightAppInitializeRequest.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static PandoraLightAppInitializeRequest parseDelimitedFrom(InputStream paramInputStream)
        throws IOException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream);
      }

      public static PandoraLightAppInitializeRequest parseFrom(ByteBuffer paramByteBuffer)
        throws InvalidProtocolBufferException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer);
      }

      public static Parser<PandoraLightAppInitializeRequest> parser()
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
          return new PandoraLightAppInitializeRequest();
        case IS_INITIALIZED: 
          return DEFAULT_INSTANCE;
        case MAKE_IMMUTABLE: 
          // Freezes the map so later writes must go through internalGetMutableSdkInfo, which copies
          // first.
          this.sdkInfo_.makeImmutable();
          return null;
        case NEW_BUILDER: 
          return new PandoraLightAppInitializeRequest.Builder();
        case VISIT: 
        {
          GeneratedMessageLite.Visitor localVisitor = (GeneratedMessageLite.Visitor)paramObject1;
          PandoraLightAppInitializeRequest localOther = (PandoraLightAppInitializeRequest)paramObject2;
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
            synchronized (PandoraLightAppInitializeRequest.class)
            {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<PandoraLightAppInitializeRequest>(DEFAULT_INSTANCE);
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

      public static PandoraLightAppInitializeRequest.Builder newBuilder(PandoraLightAppInitializeRequest paramRequest)
      {
        return (PandoraLightAppInitializeRequest.Builder)DEFAULT_INSTANCE.createBuilder(paramRequest);
      }

      public static PandoraLightAppInitializeRequest parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
        throws IOException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
      }

      public static PandoraLightAppInitializeRequest parseFrom(ByteBuffer paramByteBuffer, ExtensionRegistryLite paramExtensionRegistryLite)
        throws InvalidProtocolBufferException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteBuffer, paramExtensionRegistryLite);
      }

      public static PandoraLightAppInitializeRequest parseFrom(ByteString paramByteString)
        throws InvalidProtocolBufferException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString);
      }

      public static PandoraLightAppInitializeRequest parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite)
        throws InvalidProtocolBufferException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramByteString, paramExtensionRegistryLite);
      }

      public static PandoraLightAppInitializeRequest parseFrom(byte[] paramArrayOfByte)
        throws InvalidProtocolBufferException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte);
      }

      public static PandoraLightAppInitializeRequest parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite)
        throws InvalidProtocolBufferException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramArrayOfByte, paramExtensionRegistryLite);
      }

      public static PandoraLightAppInitializeRequest parseFrom(InputStream paramInputStream)
        throws IOException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream);
      }

      public static PandoraLightAppInitializeRequest parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
        throws IOException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramInputStream, paramExtensionRegistryLite);
      }

      public static PandoraLightAppInitializeRequest parseFrom(CodedInputStream paramCodedInputStream)
        throws IOException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream);
      }

      public static PandoraLightAppInitializeRequest parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
        throws IOException
      {
        return (PandoraLightAppInitializeRequest)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, paramCodedInputStream, paramExtensionRegistryLite);
      }

      /**
       * Each setter calls copyOnWrite first, so messages already returned by build() are never changed
       * by later calls.
       */
      @MpaasClassInfo(BundleName="iot-component-scanfaceui", ExportJarName="unknown", Level="product", Product="业务组件")
      public static final class Builder
        extends GeneratedMessageLite.Builder<PandoraLightAppInitializeRequest, PandoraLightAppInitializeRequest.Builder>
        implements PandoraLightAppInitializeRequestOrBuilder
      {
        private Builder()
        {
          super(PandoraLightAppInitializeRequest.DEFAULT_INSTANCE);
        }

        public Builder clearPid()
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).clearPid();
          return this;
        }

        public Builder clearSdkInfo()
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().clear();
          return this;
        }

        public Builder clearServiceId()
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).clearServiceId();
          return this;
        }

        public boolean containsSdkInfo(String paramString)
        {
          paramString.getClass();
          return ((PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap().containsKey(paramString);
        }

        public String getPid()
        {
          return ((PandoraLightAppInitializeRequest)this.instance).getPid();
        }

        public ByteString getPidBytes()
        {
          return ((PandoraLightAppInitializeRequest)this.instance).getPidBytes();
        }

        @Deprecated
        public Map<String, String> getSdkInfo()
        {
          return getSdkInfoMap();
        }

        public int getSdkInfoCount()
        {
          return ((PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap().size();
        }

        public Map<String, String> getSdkInfoMap()
        {
          return Collections.unmodifiableMap(((PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap());
        }

        public String getSdkInfoOrDefault(String paramString1, String paramString2)
        {
          paramString1.getClass();
          Map localMap = ((PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap();
          if (localMap.containsKey(paramString1)) {
            paramString2 = (String)localMap.get(paramString1);
          }
          return paramString2;
        }

        public String getSdkInfoOrThrow(String paramString)
        {
          paramString.getClass();
          Map localMap = ((PandoraLightAppInitializeRequest)this.instance).getSdkInfoMap();
          if (localMap.containsKey(paramString)) {
            return (String)localMap.get(paramString);
          }
          throw new IllegalArgumentException();
        }

        public String getServiceId()
        {
          return ((PandoraLightAppInitializeRequest)this.instance).getServiceId();
        }

        public ByteString getServiceIdBytes()
        {
          return ((PandoraLightAppInitializeRequest)this.instance).getServiceIdBytes();
        }

        public Builder putAllSdkInfo(Map<String, String> paramMap)
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().putAll(paramMap);
          return this;
        }

        public Builder putSdkInfo(String paramString1, String paramString2)
        {
          // Both arguments are checked before copyOnWrite, so a null leaves the builder's state as it
          // was.
          paramString1.getClass();
          paramString2.getClass();
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().put(paramString1, paramString2);
          return this;
        }

        /**
         * Removing a key that is absent leaves the map as it was, but the instance is still copied.
         */
        public Builder removeSdkInfo(String paramString)
        {
          paramString.getClass();
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).getMutableSdkInfoMap().remove(paramString);
          return this;
        }

        public Builder setPid(String paramString)
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).setPid(paramString);
          return this;
        }

        public Builder setPidBytes(ByteString paramByteString)
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).setPidBytes(paramByteString);
          return this;
        }

        public Builder setServiceId(String paramString)
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).setServiceId(paramString);
          return this;
        }

        public Builder setServiceIdBytes(ByteString paramByteString)
        {
          copyOnWrite();
          ((PandoraLightAppInitializeRequest)this.instance).setServiceIdBytes(paramByteString);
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

    public interface PandoraLightAppInitializeRequestOrBuilder
      extends MessageLiteOrBuilder
    {
      public abstract boolean containsSdkInfo(String paramString);

      public abstract String getPid();

      public abstract ByteString getPidBytes();

      @Deprecated
      public abstract Map<String, String> getSdkInfo();

      public abstract int getSdkInfoCount();

      public abstract Map<String, String> getSdkInfoMap();

      public abstract String getSdkInfoOrDefault(String paramString1, String paramString2);

      /**
       * Implementations throw IllegalArgumentException for a missing key rather than returning null.
       */
      public abstract String getSdkInfoOrThrow(String paramString);

      public abstract String getServiceId();

      public abstract ByteString getServiceIdBytes();
    }

    /**
     * Response message with nine fields: a success flag, a return code and message with sub variants,
     * and the url, appId, subUrl and data strings. Strings start empty and success starts false. A
     * field at its default is never written, and the setters never store null.
     */
    public static final class PandoraLightAppInitializeResponse extends GeneratedMessageLite<PandoraLightAppInitializeResponse, PandoraLightAppInitializeResponse.Builder> implements PandoraLightAppInitializeResponseOrBuilder {
        /**
         * Field numbers must match both the tags read in MERGE_FROM_STREAM and the numbers passed in
         * writeTo. For example, APPID_FIELD_NUMBER 7 pairs with tag 58 = 7 << 3 | 2.
         */
        public static final int APPID_FIELD_NUMBER = 7;
        private static final PandoraLightAppInitializeResponse DEFAULT_INSTANCE;
        public static final int DATA_FIELD_NUMBER = 9;
        /**
         * Created lazily in the GET_PARSER case and then reused.
         */
        private static volatile Parser<PandoraLightAppInitializeResponse> PARSER = null;
        public static final int RETCODESUB_FIELD_NUMBER = 4;
        public static final int RETCODE_FIELD_NUMBER = 2;
        public static final int RETMESSAGESUB_FIELD_NUMBER = 5;
        public static final int RETMESSAGE_FIELD_NUMBER = 3;
        public static final int SUBURL_FIELD_NUMBER = 8;
        public static final int SUCCESS_FIELD_NUMBER = 1;
        public static final int URL_FIELD_NUMBER = 6;
        private String appId_ = "";
        private String data_ = "";
        private String retCodeSub_ = "";
        private String retCode_ = "";
        private String retMessageSub_ = "";
        private String retMessage_ = "";
        private boolean success_;
        private String subUrl_ = "";
        private String url_ = "";

        /**
         * Mutable builder. Every setter and clear calls copyOnWrite first, so the instance it edits is
         * not shared with the default instance or with a message that was already built. Getters read
         * the current instance directly without copying.
         */
        @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
        public static final class Builder extends GeneratedMessageLite.Builder<PandoraLightAppInitializeResponse, Builder> implements PandoraLightAppInitializeResponseOrBuilder {
            /**
             * Starts from the shared default instance. The first change makes a private copy.
             */
            private Builder() {
                super(PandoraLightAppInitializeResponse.DEFAULT_INSTANCE);
            }

            public final Builder clearAppId() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearAppId();
                return this;
            }

            public final Builder clearData() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearData();
                return this;
            }

            public final Builder clearRetCode() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearRetCode();
                return this;
            }

            public final Builder clearRetCodeSub() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearRetCodeSub();
                return this;
            }

            public final Builder clearRetMessage() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearRetMessage();
                return this;
            }

            public final Builder clearRetMessageSub() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearRetMessageSub();
                return this;
            }

            public final Builder clearSubUrl() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearSubUrl();
                return this;
            }

            public final Builder clearSuccess() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearSuccess();
                return this;
            }

            public final Builder clearUrl() {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).clearUrl();
                return this;
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getAppId() {
                return ((PandoraLightAppInitializeResponse) this.instance).getAppId();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getAppIdBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getAppIdBytes();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getData() {
                return ((PandoraLightAppInitializeResponse) this.instance).getData();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getDataBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getDataBytes();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getRetCode() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetCode();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getRetCodeBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetCodeBytes();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getRetCodeSub() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetCodeSub();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getRetCodeSubBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetCodeSubBytes();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getRetMessage() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetMessage();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getRetMessageBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetMessageBytes();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getRetMessageSub() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetMessageSub();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getRetMessageSubBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getRetMessageSubBytes();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getSubUrl() {
                return ((PandoraLightAppInitializeResponse) this.instance).getSubUrl();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getSubUrlBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getSubUrlBytes();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final boolean getSuccess() {
                return ((PandoraLightAppInitializeResponse) this.instance).getSuccess();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final String getUrl() {
                return ((PandoraLightAppInitializeResponse) this.instance).getUrl();
            }

            @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
            public final ByteString getUrlBytes() {
                return ((PandoraLightAppInitializeResponse) this.instance).getUrlBytes();
            }

            public final Builder setAppId(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setAppId(str);
                return this;
            }

            public final Builder setAppIdBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setAppIdBytes(byteString);
                return this;
            }

            public final Builder setData(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setData(str);
                return this;
            }

            public final Builder setDataBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setDataBytes(byteString);
                return this;
            }

            public final Builder setRetCode(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetCode(str);
                return this;
            }

            public final Builder setRetCodeBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetCodeBytes(byteString);
                return this;
            }

            public final Builder setRetCodeSub(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetCodeSub(str);
                return this;
            }

            public final Builder setRetCodeSubBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetCodeSubBytes(byteString);
                return this;
            }

            public final Builder setRetMessage(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetMessage(str);
                return this;
            }

            public final Builder setRetMessageBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetMessageBytes(byteString);
                return this;
            }

            public final Builder setRetMessageSub(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetMessageSub(str);
                return this;
            }

            public final Builder setRetMessageSubBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setRetMessageSubBytes(byteString);
                return this;
            }

            public final Builder setSubUrl(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setSubUrl(str);
                return this;
            }

            public final Builder setSubUrlBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setSubUrlBytes(byteString);
                return this;
            }

            public final Builder setSuccess(boolean value) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setSuccess(value);
                return this;
            }

            public final Builder setUrl(String str) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setUrl(str);
                return this;
            }

            public final Builder setUrlBytes(ByteString byteString) {
                copyOnWrite();
                ((PandoraLightAppInitializeResponse) this.instance).setUrlBytes(byteString);
                return this;
            }
        }

        static {
            // Built once when the class loads. DEFAULT_INSTANCE must be assigned here, because the
            // Builder constructor, the parsers and every clear method read it.
            PandoraLightAppInitializeResponse instance = new PandoraLightAppInitializeResponse();
            DEFAULT_INSTANCE = instance;
            instance.makeImmutable();
        }

        /**
         * Private, so instances come only from the Builder, the parsers and the NEW_MUTABLE_INSTANCE
         * case.
         */
        private PandoraLightAppInitializeResponse() {
        }

        /**
         * Resets the field to the default instance's value, which is the initial empty string. The
         * same holds for every string clear below.
         */
        private void clearAppId() {
            this.appId_ = getDefaultInstance().getAppId();
        }

        private void clearData() {
            this.data_ = getDefaultInstance().getData();
        }

        private void clearRetCode() {
            this.retCode_ = getDefaultInstance().getRetCode();
        }

        private void clearRetCodeSub() {
            this.retCodeSub_ = getDefaultInstance().getRetCodeSub();
        }

        private void clearRetMessage() {
            this.retMessage_ = getDefaultInstance().getRetMessage();
        }

        private void clearRetMessageSub() {
            this.retMessageSub_ = getDefaultInstance().getRetMessageSub();
        }

        private void clearSubUrl() {
            this.subUrl_ = getDefaultInstance().getSubUrl();
        }

        /**
         * false is the default for the boolean and matches the initial value of success_.
         */
        private void clearSuccess() {
            this.success_ = false;
        }

        private void clearUrl() {
            this.url_ = getDefaultInstance().getUrl();
        }

        public static PandoraLightAppInitializeResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with the field values of the given message.
         */
        public static Builder newBuilder(PandoraLightAppInitializeResponse response) {
            return DEFAULT_INSTANCE.createBuilder(response);
        }

        /**
         * Reads a varint length first and then only that many bytes, so several messages can follow
         * one another in one stream.
         */
        public static PandoraLightAppInitializeResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PandoraLightAppInitializeResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PandoraLightAppInitializeResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static PandoraLightAppInitializeResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static PandoraLightAppInitializeResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static PandoraLightAppInitializeResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static PandoraLightAppInitializeResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PandoraLightAppInitializeResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static PandoraLightAppInitializeResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PandoraLightAppInitializeResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Malformed input throws InvalidProtocolBufferException. Fields missing from the input keep
         * their defaults.
         */
        public static PandoraLightAppInitializeResponse parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static PandoraLightAppInitializeResponse parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return (PandoraLightAppInitializeResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        public static Parser<PandoraLightAppInitializeResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * A null argument throws NullPointerException and leaves the field unchanged. Every string
         * setter below follows this rule.
         */
        private void setAppId(String str) {
            if (str != null) {
                this.appId_ = str;
                return;
            }
            throw null;
        }

        /**
         * The bytes must be valid UTF-8. checkByteStringIsUtf8 throws before anything is stored, so
         * invalid input leaves the old value in place. This matches the strict check used while
         * parsing.
         */
        private void setAppIdBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.appId_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setData(String str) {
            if (str != null) {
                this.data_ = str;
                return;
            }
            throw null;
        }

        private void setDataBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.data_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setRetCode(String str) {
            if (str != null) {
                this.retCode_ = str;
                return;
            }
            throw null;
        }

        private void setRetCodeBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.retCode_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setRetCodeSub(String str) {
            if (str != null) {
                this.retCodeSub_ = str;
                return;
            }
            throw null;
        }

        private void setRetCodeSubBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.retCodeSub_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setRetMessage(String str) {
            if (str != null) {
                this.retMessage_ = str;
                return;
            }
            throw null;
        }

        private void setRetMessageBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.retMessage_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setRetMessageSub(String str) {
            if (str != null) {
                this.retMessageSub_ = str;
                return;
            }
            throw null;
        }

        private void setRetMessageSubBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.retMessageSub_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setSubUrl(String str) {
            if (str != null) {
                this.subUrl_ = str;
                return;
            }
            throw null;
        }

        private void setSubUrlBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.subUrl_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * A primitive cannot be null, so no check is needed.
         */
        private void setSuccess(boolean value) {
            this.success_ = value;
        }

        private void setUrl(String str) {
            if (str != null) {
                this.url_ = str;
                return;
            }
            throw null;
        }

        private void setUrlBytes(ByteString byteString) {
            if (byteString != null) {
                GeneratedMessageLite.checkByteStringIsUtf8(byteString);
                this.url_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
            switch (methodToInvoke) {
                // A fresh instance holding all defaults, used as the target when a builder copies
                // before its first change.
                case NEW_MUTABLE_INSTANCE:
                    return new PandoraLightAppInitializeResponse();
                case IS_INITIALIZED:
                    // Any non-null result marks the message as initialized. No field here is required,
                    // so this check cannot fail.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // The message holds only a boolean and strings, so there is no nested list or map
                    // to freeze.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                    PandoraLightAppInitializeResponse other = (PandoraLightAppInitializeResponse) obj2;
                    // Each visit call takes a presence flag next to each value. The boolean serves as
                    // its own flag, and a string counts as present only when it is non-empty. So false
                    // and empty strings in either message are treated as unset, the same rule that
                    // writeTo uses.
                    this.success_ = visitor.visitBoolean(this.success_, this.success_, other.success_, other.success_);
                    this.retCode_ = visitor.visitString(!this.retCode_.isEmpty(), this.retCode_, !other.retCode_.isEmpty(), other.retCode_);
                    this.retMessage_ = visitor.visitString(!this.retMessage_.isEmpty(), this.retMessage_, !other.retMessage_.isEmpty(), other.retMessage_);
                    this.retCodeSub_ = visitor.visitString(!this.retCodeSub_.isEmpty(), this.retCodeSub_, !other.retCodeSub_.isEmpty(), other.retCodeSub_);
                    this.retMessageSub_ = visitor.visitString(!this.retMessageSub_.isEmpty(), this.retMessageSub_, !other.retMessageSub_.isEmpty(), other.retMessageSub_);
                    this.url_ = visitor.visitString(!this.url_.isEmpty(), this.url_, !other.url_.isEmpty(), other.url_);
                    this.appId_ = visitor.visitString(!this.appId_.isEmpty(), this.appId_, !other.appId_.isEmpty(), other.appId_);
                    this.subUrl_ = visitor.visitString(!this.subUrl_.isEmpty(), this.subUrl_, !other.subUrl_.isEmpty(), other.subUrl_);
                    this.data_ = visitor.visitString(!this.data_.isEmpty(), this.data_, !other.data_.isEmpty(), other.data_);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) obj;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                    if (extensionRegistryLite != null) {
                        // Reads fields until the end of input or a tag that cannot be skipped.
                        boolean done = false;
                        while (!done) {
                            try {
                                // readTag returns 0 at the end of input, which ends the loop. Any
                                // other value packs the field number and the wire type as (field << 3)
                                // | type.
                                int readTag = codedInputStream.readTag();
                                if (readTag != 0) {
                                    // Tag 8 is field 1 with wire type 0 (varint): 1 << 3 | 0 = 8. The
                                    // string fields use wire type 2 (length-delimited), so field 2
                                    // gives 2 << 3 | 2 = 18 and field 9 gives 9 << 3 | 2 = 74. If a
                                    // *_FIELD_NUMBER constant changes, these tags must change with it
                                    // or the field will no longer be read.
                                    if (readTag == 8) {
                                        // When a field appears more than once in the input, each read
                                        // overwrites the last, so the final occurrence wins.
                                        this.success_ = codedInputStream.readBool();
                                    } else if (readTag == 18) {
                                        // readStringRequireUtf8 rejects invalid UTF-8 with
                                        // InvalidProtocolBufferException rather than replacing bad
                                        // bytes. The same rule holds for every string field below.
                                        this.retCode_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 26) {
                                        this.retMessage_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 34) {
                                        this.retCodeSub_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 42) {
                                        this.retMessageSub_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 50) {
                                        this.url_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 58) {
                                        this.appId_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 66) {
                                        this.subUrl_ = codedInputStream.readStringRequireUtf8();
                                    } else if (readTag == 74) {
                                        this.data_ = codedInputStream.readStringRequireUtf8();
                                    } else if (!parseUnknownField(readTag, codedInputStream)) {
                                        done = true;
                                    }
                                } else {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // dynamicMethod declares no checked exceptions, so parse failures
                                // leave as a RuntimeException. The wrapped cause carries this partly
                                // filled message through setUnfinishedMessage.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // Plain I/O failures are first turned into
                                // InvalidProtocolBufferException, so the wrapped cause always has the
                                // same type.
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        // Leaving the switch here falls through to the final return of
                        // DEFAULT_INSTANCE. The parsed values are already stored in this instance.
                        break;
                    } else {
                        // A null registry throws NullPointerException before any byte is read.
                        throw null;
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking. PARSER is volatile, so a parser created inside the lock
                    // is fully visible to threads that read it without the lock. One parser is shared
                    // by all callers.
                    if (PARSER == null) {
                        synchronized (PandoraLightAppInitializeResponse.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // 1 reports the message as already known to be initialized. No field can change
                    // that, so SET_MEMOIZED_IS_INITIALIZED has nothing to store.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getAppId() {
            return this.appId_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getAppIdBytes() {
            // A new ByteString is encoded from the string on every call. Nothing is cached, so
            // repeated calls repeat the encoding.
            return ByteString.copyFromUtf8(this.appId_);
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getData() {
            return this.data_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getDataBytes() {
            return ByteString.copyFromUtf8(this.data_);
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getRetCode() {
            return this.retCode_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetCodeBytes() {
            return ByteString.copyFromUtf8(this.retCode_);
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getRetCodeSub() {
            return this.retCodeSub_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetCodeSubBytes() {
            return ByteString.copyFromUtf8(this.retCodeSub_);
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getRetMessage() {
            return this.retMessage_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetMessageBytes() {
            return ByteString.copyFromUtf8(this.retMessage_);
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getRetMessageSub() {
            return this.retMessageSub_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getRetMessageSubBytes() {
            return ByteString.copyFromUtf8(this.retMessageSub_);
        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size has not been computed yet. Once cached, the value is returned without
            // looking at the fields again. It is only valid while the fields stay as they were at the
            // first call.
            int memoizedSize = this.memoizedSerializedSize;
            if (memoizedSize != -1) {
                return memoizedSize;
            }
            boolean success = this.success_;
            // A false boolean is not written and adds no bytes. Example: success = true costs 2 bytes,
            // one tag byte and one value byte. A retCode of "OK" then adds computeStringSize(2, "OK")
            // = 1 tag + 1 length + 2 data = 4 bytes, for a total of 6.
            int size = success ? CodedOutputStream.computeBoolSize(1, success) + 0 : 0;
            if (!this.retCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getRetCode());
            }
            if (!this.retMessage_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getRetMessage());
            }
            if (!this.retCodeSub_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getRetCodeSub());
            }
            if (!this.retMessageSub_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getRetMessageSub());
            }
            if (!this.url_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getUrl());
            }
            if (!this.appId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getAppId());
            }
            if (!this.subUrl_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getSubUrl());
            }
            if (!this.data_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, getData());
            }
            // Unknown fields kept from parsing are counted as well, so this size matches what writeTo
            // produces.
            int serializedSize = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getSubUrl() {
            return this.subUrl_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getSubUrlBytes() {
            return ByteString.copyFromUtf8(this.subUrl_);
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final boolean getSuccess() {
            return this.success_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final String getUrl() {
            return this.url_;
        }

        @Override // com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeResponseOrBuilder
        public final ByteString getUrlBytes() {
            return ByteString.copyFromUtf8(this.url_);
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Fields are written in ascending field number and skipped under the same conditions as in
            // getSerializedSize. The two methods must change together, or a length prefix taken from
            // the size will not match the bytes written.
            boolean success = this.success_;
            if (success) {
                codedOutputStream.writeBool(1, success);
            }
            // A string at its default is not written. After a round trip, a field set to its default
            // cannot be told apart from a cleared one.
            if (!this.retCode_.isEmpty()) {
                codedOutputStream.writeString(2, getRetCode());
            }
            if (!this.retMessage_.isEmpty()) {
                codedOutputStream.writeString(3, getRetMessage());
            }
            if (!this.retCodeSub_.isEmpty()) {
                codedOutputStream.writeString(4, getRetCodeSub());
            }
            if (!this.retMessageSub_.isEmpty()) {
                codedOutputStream.writeString(5, getRetMessageSub());
            }
            if (!this.url_.isEmpty()) {
                codedOutputStream.writeString(6, getUrl());
            }
            if (!this.appId_.isEmpty()) {
                codedOutputStream.writeString(7, getAppId());
            }
            if (!this.subUrl_.isEmpty()) {
                codedOutputStream.writeString(8, getSubUrl());
            }
            if (!this.data_.isEmpty()) {
                codedOutputStream.writeString(9, getData());
            }
            // Unknown fields are written last, so data from fields this class does not define survives
            // a parse-and-write round trip.
            this.unknownFields.writeTo(codedOutputStream);
        }
    }

    public interface PandoraLightAppInitializeResponseOrBuilder
      extends MessageLiteOrBuilder
    {
      public abstract String getAppId();

      public abstract ByteString getAppIdBytes();

      public abstract String getData();

      public abstract ByteString getDataBytes();

      public abstract String getRetCode();

      public abstract ByteString getRetCodeBytes();

      public abstract String getRetCodeSub();

      public abstract ByteString getRetCodeSubBytes();

      public abstract String getRetMessage();

      public abstract ByteString getRetMessageBytes();

      public abstract String getRetMessageSub();

      public abstract ByteString getRetMessageSubBytes();

      public abstract String getSubUrl();

      public abstract ByteString getSubUrlBytes();

      public abstract boolean getSuccess();

      public abstract String getUrl();

      public abstract ByteString getUrlBytes();
    }
}
