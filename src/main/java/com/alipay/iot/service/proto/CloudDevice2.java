/*
 * Defines three Protocol Buffers message types: CloudDeviceEntity2, CloudDeviceModelReq2 and
 * CloudDeviceModelRsp2. Each has a Builder and a read-only interface, and all three share one file
 * descriptor. A request carries a name, an integer scope and an ordered list of entities; each
 * entity holds two strings and an integer status; the response carries a single integer. The outer
 * static block builds the descriptor once and caches one descriptor and one accessor table per
 * message, which each nested class reads back for reflection. Data enters a message through a
 * Builder or through a PARSER that calls a private stream constructor, and leaves through writeTo,
 * whose byte count getSerializedSize computes and caches.
 */
package com.alipay.iot.service.proto;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public final class CloudDevice2 {
	/**
	 * Only static members live here, so the private constructor keeps the class from being
	 * instantiated.
	 */
	private CloudDevice2() {
	}

	/**
	 * The body is empty, so the registry passed in comes back unchanged.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
		// Casting to the lite type makes this call resolve to the empty overload above. Without
		// the cast, overload resolution would pick this same method and it would recurse until the
		// stack overflows.
		registerAllExtensions((ExtensionRegistryLite) registry);
	}

	/**
	 * Not final because it is assigned inside the assigner callback in the static block. It stays
	 * null until that block has run, so every descriptor accessor below depends on class
	 * initialization finishing first.
	 */
	private static Descriptors.FileDescriptor descriptor;
	/**
	 * Per-message descriptors and accessor tables are looked up by position in the static block.
	 * Each nested class's getDescriptor and internalGetFieldAccessorTable return these shared
	 * values.
	 */
	private static final Descriptors.Descriptor internal_static_CloudDeviceEntity2_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceEntity2_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_CloudDeviceModelReq2_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceModelReq2_fieldAccessorTable;
	private static final Descriptors.Descriptor internal_static_CloudDeviceModelRsp2_descriptor;
	private static final GeneratedMessageV3.FieldAccessorTable internal_static_CloudDeviceModelRsp2_fieldAccessorTable;

	static {
		// The serialized file descriptor is handed to the library as is. The message positions 0,
		// 1 and 2 used below depend on the order of messages inside it.
		String[] descriptorData = new String[] { "\n\026cloud_device_pb2.proto\"J\n\022CloudDeviceEntity2\022\020\n\bmodelkey\030\001 \001(\t\022\022\n\nmodelValue\030\002 \001(\t\022\016\n\006status\030\003 \001(\005\"_\n\024CloudDeviceModelReq2\022\021\n\tmodelName\030\001 \001(\t\022\r\n\005scope\030\002 \001(\005\022%\n\bentities\030\003 \003(\0132\023.CloudDeviceEntity2\"\"\n\024CloudDeviceModelRsp2\022\n\n\002rv\030\001 \001(\005B,\n\034com.alipay.iot.service.protoB\fCloudDevice2b\006proto3" };
		// The library calls this back with the built FileDescriptor. Storing the root here is what
		// makes getDescriptor non-null, and returning null tells the library there is no extension
		// registry to fill in.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				CloudDevice2.descriptor = root;
				return null;
			}
		};
		// The empty dependency array means the descriptor data must stand on its own. This call
		// runs the assigner above before returning, so the lookups that follow can use
		// getDescriptor.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
		// Index 0 is taken as CloudDeviceEntity2. Reordering messages in the descriptor data
		// without changing these indexes would pair a class with the wrong descriptor.
		internal_static_CloudDeviceEntity2_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
		// The name array is matched to the descriptor's fields in order and used to find accessor
		// methods by name. Renaming getModelkey, getModelValue or getStatus therefore requires
		// changing the matching entry here.
		internal_static_CloudDeviceEntity2_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CloudDeviceEntity2_descriptor, new String[] { "Modelkey", "ModelValue", "Status" });
		// Index 1 is the request; its names line up with getModelName, getScope and the entities
		// accessors.
		internal_static_CloudDeviceModelReq2_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
		internal_static_CloudDeviceModelReq2_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CloudDeviceModelReq2_descriptor, new String[] { "ModelName", "Scope", "Entities" });
		// Index 2 is the response, whose only accessor name resolves to getRv.
		internal_static_CloudDeviceModelRsp2_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
		internal_static_CloudDeviceModelRsp2_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_CloudDeviceModelRsp2_descriptor, new String[] { "Rv" });
	}

	/**
	 * Returns the descriptor cached by the static block; every nested getDescriptor resolves
	 * through the per-message fields set from it.
	 */
	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}


	/**
	 * Response message with one int32 field, rv, numbered 1. Instances come from the parser, a
	 * Builder or DEFAULT_INSTANCE. A zero rv is never written, so a default response serializes to
	 * no bytes unless unknown fields were kept from parsing.
	 */
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
	public static final class CloudDeviceModelRsp2 extends GeneratedMessageV3 implements CloudDeviceModelRsp2OrBuilder {
		/**
		 * Binds the cached accessor table to this class and its Builder on first use. Reflective
		 * getField and setField calls go through it.
		 */
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return CloudDevice2.internal_static_CloudDeviceModelRsp2_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelRsp2.class, Builder.class);
		}

		/**
		 * Holds fields with numbers this message does not know, kept during parsing. writeTo
		 * writes them back out, so they survive a parse-and-write round trip.
		 */
		public UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Parses straight from the stream, reading tags until readTag returns 0 at end of input.
		 * Field 1 is stored and anything else is kept as an unknown field. A null registry is
		 * rejected before any bytes are read.
		 */
		private CloudDeviceModelRsp2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();

			if (extensionRegistry == null) {
				throw new NullPointerException();
			}
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					// Each tag is the field number times 8 plus the wire type. Tag 8 is field 1
					// with varint type 0, so field 1 arriving with any other wire type falls to
					// default and is kept as unknown.
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						case 8:
							// A repeated field 1 overwrites the earlier value, so input carrying
							// rv=3 then rv=7 leaves 7.
							this.rv_ = input.readInt32();
							break;
						default:
							// Returns false on an end-group tag, which ends the loop just as end
							// of input does.
							if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly filled message so a caller such as Builder.mergeFrom can
				// still recover the fields read before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Plain I/O failures are wrapped so callers see a single exception type, which
				// also carries the partial message.
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			} finally {
				// Runs on success and failure alike, so even an unfinished message ends up with a
				// built unknown-field set.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		/**
		 * Called only from Builder.buildPartial, which copies the field values in after this
		 * returns.
		 */
		private CloudDeviceModelRsp2(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * Creates the all-default state used by DEFAULT_INSTANCE and as the starting point for the
		 * parse constructor.
		 */
		private CloudDeviceModelRsp2() {
			this.rv_ = 0;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return CloudDevice2.internal_static_CloudDeviceModelRsp2_descriptor;
		}

		/**
		 * Every parseFrom overload hands its input to PARSER. The byte-based forms throw
		 * InvalidProtocolBufferException on malformed data. The stream forms go through
		 * parseWithIOException, so read failures surface as IOException.
		 */
		public static CloudDeviceModelRsp2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
			return (CloudDeviceModelRsp2)PARSER.parseFrom(data);
		}

		public static CloudDeviceModelRsp2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceModelRsp2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceModelRsp2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return (CloudDeviceModelRsp2)PARSER.parseFrom(data);
		}

		public static CloudDeviceModelRsp2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceModelRsp2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceModelRsp2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return (CloudDeviceModelRsp2)PARSER.parseFrom(data);
		}

		public static CloudDeviceModelRsp2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceModelRsp2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceModelRsp2 parseFrom(InputStream input) throws IOException {
			return (CloudDeviceModelRsp2)GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CloudDeviceModelRsp2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceModelRsp2)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix and then exactly that many bytes, so several messages can
		 * be read one after another from one stream. Returns null when the stream is already at
		 * its end.
		 */
		public static CloudDeviceModelRsp2 parseDelimitedFrom(InputStream input) throws IOException {
			return (CloudDeviceModelRsp2)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static CloudDeviceModelRsp2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceModelRsp2)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static CloudDeviceModelRsp2 parseFrom(CodedInputStream input) throws IOException {
			return (CloudDeviceModelRsp2)GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CloudDeviceModelRsp2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceModelRsp2)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Starts from the default instance, which toBuilder turns into an empty Builder without a
		 * merge.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(CloudDeviceModelRsp2 prototype) {
			// Copies the prototype's non-default fields into a fresh builder. A zero rv is
			// skipped, which changes nothing because the builder already starts at zero.
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			// The default instance is not merged because it would copy nothing.
			return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
		}

		/**
		 * Used by the library when this message sits inside a parent builder, so edits here can
		 * notify that parent.
		 */
		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static CloudDeviceModelRsp2 getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<CloudDeviceModelRsp2> parser() {
			return PARSER;
		}

		public Parser<CloudDeviceModelRsp2> getParserForType() {
			return PARSER;
		}

		public CloudDeviceModelRsp2 getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}


		/**
		 * Written only by the parse constructor and by Builder.buildPartial; nothing changes it
		 * after construction.
		 */
		private int rv_;
		public static final int RV_FIELD_NUMBER = 1;
		private static final long serialVersionUID = 0L;
		/**
		 * Tri-state cache for isInitialized: -1 means not yet checked, 0 means false and 1 means
		 * true.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * Set in the static block below, before PARSER. It is shared by every caller of
		 * getDefaultInstance and compared by identity in toBuilder and Builder.mergeFrom.
		 */
		private static final CloudDeviceModelRsp2 DEFAULT_INSTANCE;

		public int getRv() {
			return this.rv_;
		}

		/**
		 * There are no required fields to test, so the first call records 1 and later calls return
		 * that cached value.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the fields in field-number order, then the unknown fields. A zero rv is left out,
		 * as proto3 does for default scalars.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if (this.rv_ != 0) {
				output.writeInt32(1, this.rv_);
			}
			this.unknownFields.writeTo(output);
		}

		/**
		 * Caches the size in memoizedSize, where -1 means not yet computed; this works because the
		 * fields do not change after construction. For example, rv=5 costs a 1-byte tag plus a
		 * 1-byte varint, size 2. rv=-1 is sign-extended to a 10-byte varint, size 11.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (this.rv_ != 0) {
				size += CodedOutputStream.computeInt32Size(1, this.rv_);
			}

			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}

		/**
		 * Two responses are equal when rv and the unknown fields match. Objects of any other type
		 * go to the superclass comparison.
		 */
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof CloudDeviceModelRsp2)) {
				return super.equals(obj);
			}
			CloudDeviceModelRsp2 other = (CloudDeviceModelRsp2)obj;

			boolean result = true;
			result = (result && getRv() == other.getRv());
			result = (result && this.unknownFields.equals(other.unknownFields));
			return result;
		}

		/**
		 * Caches the hash in memoizedHashCode, where 0 means not yet computed. The hash starts at
		 * 779 plus the descriptor's hash. For the field it adds 37 times the running value plus
		 * the field number, then 53 times that plus rv. It ends with 29 times the running value
		 * plus the unknown fields' hash.
		 */
		public int hashCode() {
			if (this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			}
			int hash = 779;
			hash = hash + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getRv();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		static {
			// The default instance must exist before anything calls getDefaultInstance or
			// newBuilder.
			DEFAULT_INSTANCE = new CloudDeviceModelRsp2();
			// Parsing is delegated to the private stream constructor. AbstractParser supplies the
			// byte array, ByteString, ByteBuffer and stream entry points on top of this one
			// method.
			PARSER = new AbstractParser<CloudDeviceModelRsp2>() {
				public CloudDeviceModelRsp2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
					return new CloudDeviceModelRsp2(input, extensionRegistry);
				}
			};
		}

		/**
		 * Mutable counterpart of the response. Setters call onChanged so a parent builder hears
		 * about edits when this one is nested. build copies the current value into a new message,
		 * so the builder can keep being used afterwards.
		 */
		@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CloudDeviceModelRsp2OrBuilder {

			public static final Descriptors.Descriptor getDescriptor() {
				return CloudDevice2.internal_static_CloudDeviceModelRsp2_descriptor;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return CloudDevice2.internal_static_CloudDeviceModelRsp2_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelRsp2.class, Builder.class);
			}


			/**
			 * Private, so builders come only from newBuilder, toBuilder or newBuilderForType.
			 */
			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				boolean allowFieldOrBuilder = CloudDeviceModelRsp2.alwaysUseFieldBuilders;
			}

			/**
			 * The superclass drops unknown fields and rv goes back to 0, returning the builder to
			 * the default state.
			 */
			public Builder clear() {
				super.clear();
				this.rv_ = 0;

				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return CloudDevice2.internal_static_CloudDeviceModelRsp2_descriptor;
			}

			public CloudDeviceModelRsp2 getDefaultInstanceForType() {
				return CloudDeviceModelRsp2.getDefaultInstance();
			}

			/**
			 * Throws if the result fails isInitialized. That check always passes here, so build
			 * returns what buildPartial returns.
			 */
			public CloudDeviceModelRsp2 build() {
				CloudDeviceModelRsp2 result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies rv into a fresh message. onBuilt marks this builder clean for a parent that
			 * tracks changes.
			 */
			public CloudDeviceModelRsp2 buildPartial() {
				CloudDeviceModelRsp2 result = new CloudDeviceModelRsp2(this);
				result.rv_ = this.rv_;

				onBuilt();
				return result;
			}

			public Builder clone() {
				return (Builder)super.clone();
			}

			public Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return (Builder)super.setField(field, value);
			}

			public Builder clearField(Descriptors.FieldDescriptor field) {
				return (Builder)super.clearField(field);
			}

			public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return (Builder)super.clearOneof(oneof);
			}

			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return (Builder)super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return (Builder)super.addRepeatedField(field, value);
			}

			/**
			 * A response takes the typed merge below; any other Message falls back to the
			 * reflective field-by-field merge.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof CloudDeviceModelRsp2) {
					return mergeFrom((CloudDeviceModelRsp2)other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Proto3 merge rules: a non-zero rv overwrites and a zero rv is ignored, so merging
			 * rv=0 into a builder holding 4 keeps 4. Unknown fields from both sides are combined.
			 */
			public Builder mergeFrom(CloudDeviceModelRsp2 other) {
				if (other == CloudDeviceModelRsp2.getDefaultInstance()) {
					return this;
				}
				if (other.getRv() != 0) {
					setRv(other.getRv());
				}
				mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Parses the stream into a new message and merges it in. On a parse error the partial
			 * message is still merged in the finally block before the error is rethrown, so the
			 * builder keeps every field read up to that point.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				CloudDeviceModelRsp2 parsedMessage = null;
				try {
					parsedMessage = (CloudDeviceModelRsp2)CloudDeviceModelRsp2.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (CloudDeviceModelRsp2)e.getUnfinishedMessage();
					// unwrapIOException rethrows the underlying IOException when the failure came
					// from I/O; otherwise it rethrows the parse error itself.
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}


			private int rv_;

			public int getRv() {
				return this.rv_;
			}

			/**
			 * Any int is accepted. Setting 0 has the same effect on the wire as clearRv, because
			 * zero is not serialized.
			 */
			public Builder setRv(int value) {
				this.rv_ = value;
				onChanged();
				return this;
			}

			public Builder clearRv() {
				this.rv_ = 0;
				onChanged();
				return this;
			}

			/**
			 * Routes through the proto3 variant of the superclass setter.
			 */
			public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
				return (Builder)super.setUnknownFieldsProto3(unknownFields);
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return (Builder)super.mergeUnknownFields(unknownFields);
			}
		}


		private static final Parser<CloudDeviceModelRsp2> PARSER;
	}


	/**
	 * Read-only view shared by the response and its Builder, so rv can be read from either without
	 * building first.
	 */
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
	public static interface CloudDeviceModelRsp2OrBuilder extends MessageOrBuilder {

		int getRv();
	}


	/**
	 * Request message with modelName (string, 1), scope (int32, 2) and entities (repeated
	 * CloudDeviceEntity2, 3). The name is held as either a String or a ByteString and converted on
	 * demand. The entity list cannot be changed once the message is built.
	 */
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
	public static final class CloudDeviceModelReq2 extends GeneratedMessageV3 implements CloudDeviceModelReq2OrBuilder {
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return CloudDevice2.internal_static_CloudDeviceModelReq2_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelReq2.class, Builder.class);
		}

		public UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Works like the response constructor, except that field 3 may appear many times; each
		 * occurrence appends one parsed entity in input order.
		 */
		private CloudDeviceModelReq2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();

			if (extensionRegistry == null) {
				throw new NullPointerException();
			}
			// Bit 0x4 records that entities_ has been replaced with a private ArrayList. It
			// ensures the list is created once, on the first entity, and wrapped once in finally.
			int mutable_bitField0_ = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						// Tag 10 is field 1 with length-delimited wire type 2, tag 16 is field 2
						// as a varint, and tag 26 is field 3 length-delimited.
						case 10:
							// Bytes that are not valid UTF-8 fail the parse here with
							// InvalidProtocolBufferException instead of being stored.
							this.modelName_ = input.readStringRequireUtf8();
							break;
						case 16:
							this.scope_ = input.readInt32();
							break;
						case 26:
							// Until the first entity arrives, entities_ is the shared empty list
							// from the default constructor, which rejects adds.
							if ((mutable_bitField0_ & 0x4) != 4) {
								this.entities_ = new ArrayList<>();
								mutable_bitField0_ |= 0x4;
							}
							// Each entity is read as a length-prefixed nested message by the
							// entity parser, and the same registry is passed down.
							this.entities_.add(input.readMessage(CloudDeviceEntity2.parser(), extensionRegistry));
							break;
						default:
							if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			} finally {
				// The list is wrapped even when parsing fails, so the partial message attached to
				// the exception also has a read-only list.
				if ((mutable_bitField0_ & 0x4) == 4) {
					this.entities_ = Collections.unmodifiableList(this.entities_);
				}
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		private CloudDeviceModelReq2(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}

		/**
		 * Empty name, zero scope and an empty list are also what a field missing from the input
		 * means.
		 */
		private CloudDeviceModelReq2() {
			this.modelName_ = "";
			this.scope_ = 0;
			this.entities_ = Collections.emptyList();
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return CloudDevice2.internal_static_CloudDeviceModelReq2_descriptor;
		}

		public static CloudDeviceModelReq2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
			return (CloudDeviceModelReq2)PARSER.parseFrom(data);
		}

		public static CloudDeviceModelReq2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceModelReq2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceModelReq2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return (CloudDeviceModelReq2)PARSER.parseFrom(data);
		}

		public static CloudDeviceModelReq2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceModelReq2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceModelReq2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return (CloudDeviceModelReq2)PARSER.parseFrom(data);
		}

		public static CloudDeviceModelReq2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceModelReq2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceModelReq2 parseFrom(InputStream input) throws IOException {
			return (CloudDeviceModelReq2)GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CloudDeviceModelReq2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceModelReq2)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static CloudDeviceModelReq2 parseDelimitedFrom(InputStream input) throws IOException {
			return (CloudDeviceModelReq2)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static CloudDeviceModelReq2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceModelReq2)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static CloudDeviceModelReq2 parseFrom(CodedInputStream input) throws IOException {
			return (CloudDeviceModelReq2)GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CloudDeviceModelReq2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceModelReq2)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(CloudDeviceModelReq2 prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static CloudDeviceModelReq2 getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<CloudDeviceModelReq2> parser() {
			return PARSER;
		}

		public Parser<CloudDeviceModelReq2> getParserForType() {
			return PARSER;
		}

		public CloudDeviceModelReq2 getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}


		private int bitField0_;
		public static final int MODELNAME_FIELD_NUMBER = 1;
		/**
		 * Holds a String or a ByteString, and the getters below swap in whichever form was last
		 * asked for. volatile makes the swapped-in reference visible to other threads reading the
		 * same message.
		 */
		private volatile Object modelName_;
		public static final int SCOPE_FIELD_NUMBER = 2;
		private int scope_;
		public static final int ENTITIES_FIELD_NUMBER = 3;
		/**
		 * Either the shared empty list, the list wrapped by the parse constructor, or the list
		 * supplied by Builder.buildPartial.
		 */
		private List<CloudDeviceEntity2> entities_;
		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized = -1;
		private static final CloudDeviceModelReq2 DEFAULT_INSTANCE;

		/**
		 * When a ByteString is stored, it is decoded as UTF-8 once and the String is cached, so
		 * later calls return that same object.
		 */
		public String getModelName() {
			Object ref = this.modelName_;
			if (ref instanceof String) {
				return (String)ref;
			}
			ByteString bs = (ByteString)ref;
			String s = bs.toStringUtf8();
			this.modelName_ = s;
			return s;
		}

		/**
		 * A stored String is encoded to UTF-8 once and the ByteString is cached. writeTo and
		 * getSerializedSize call this to test for emptiness, so a serialized message ends up
		 * holding the bytes form.
		 */
		public ByteString getModelNameBytes() {
			Object ref = this.modelName_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				this.modelName_ = b;
				return b;
			}
			return (ByteString)ref;
		}

		public int getScope() {
			return this.scope_;
		}

		/**
		 * Returns the stored list without copying it.
		 */
		public List<CloudDeviceEntity2> getEntitiesList() {
			return this.entities_;
		}

		/**
		 * The raw cast lets the entity list serve as a list of the read-only interface, which
		 * every entity implements.
		 */
		public List<? extends CloudDeviceEntity2OrBuilder> getEntitiesOrBuilderList() {
			return (List)this.entities_;
		}

		public int getEntitiesCount() {
			return this.entities_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for an index outside 0 to count minus one.
		 */
		public CloudDeviceEntity2 getEntities(int index) {
			return this.entities_.get(index);
		}

		public CloudDeviceEntity2OrBuilder getEntitiesOrBuilder(int index) {
			return this.entities_.get(index);
		}

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the name, then the scope, then each entity in list order as its own
		 * length-delimited field 3, then the unknown fields. An empty name and a zero scope are
		 * left out.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if (!getModelNameBytes().isEmpty()) {
				// writeString accepts either form held in modelName_, so bytes cached by the
				// emptiness check above are written directly.
				GeneratedMessageV3.writeString(output, 1, this.modelName_);
			}
			if (this.scope_ != 0) {
				output.writeInt32(2, this.scope_);
			}
			for (int i = 0; i < this.entities_.size(); i++) {
				output.writeMessage(3, this.entities_.get(i));
			}
			this.unknownFields.writeTo(output);
		}

		/**
		 * Sums the same parts writeTo writes and caches the result. For example, name "ab" costs 4
		 * bytes (tag, length and 2 bytes). Scope 1 costs 2 and one empty entity costs 2 (tag and
		 * zero length), for a total of 8.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1) return size;

			size = 0;
			if (!getModelNameBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(1, this.modelName_);
			}
			if (this.scope_ != 0) {
				size += CodedOutputStream.computeInt32Size(2, this.scope_);
			}
			for (int i = 0; i < this.entities_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(3, this.entities_.get(i));
			}
			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}

		/**
		 * Entity lists are compared element by element in order, so the same entities in a
		 * different order make two requests unequal.
		 */
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof CloudDeviceModelReq2)) {
				return super.equals(obj);
			}
			CloudDeviceModelReq2 other = (CloudDeviceModelReq2)obj;

			boolean result = true;
			result = (result && getModelName().equals(other.getModelName()));
			result = (result && getScope() == other.getScope());
			result = (result && getEntitiesList().equals(other.getEntitiesList()));
			result = (result && this.unknownFields.equals(other.unknownFields));
			return result;
		}

		/**
		 * The name and scope are always folded in, but the entity list only when it is non-empty.
		 * Otherwise the steps match the response's hash.
		 */
		public int hashCode() {
			if (this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			}
			int hash = 779;
			hash = hash + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getModelName().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getScope();
			if (getEntitiesCount() > 0) {
				hash = 37 * hash + 3;
				hash = 53 * hash + getEntitiesList().hashCode();
			}
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		static {
			// Created before PARSER, for the same reason as in the response.
			DEFAULT_INSTANCE = new CloudDeviceModelReq2();
			PARSER = new AbstractParser<CloudDeviceModelReq2>() {
				public CloudDeviceModelReq2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
					return new CloudDeviceModelReq2(input, extensionRegistry);
				}
			};
		}

		/**
		 * Holds entities in one of two modes. In list mode entitiesBuilder_ is null and entities_
		 * holds a plain list. In field-builder mode a RepeatedFieldBuilderV3 holds them, starting
		 * once a nested entity builder is requested. Every entity method checks entitiesBuilder_
		 * and takes the matching branch. The switch happens only in getEntitiesFieldBuilder, and
		 * clear does not undo it.
		 */
		@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CloudDeviceModelReq2OrBuilder {

			public static final Descriptors.Descriptor getDescriptor() {
				return CloudDevice2.internal_static_CloudDeviceModelReq2_descriptor;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return CloudDevice2.internal_static_CloudDeviceModelReq2_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceModelReq2.class, Builder.class);
			}


			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			/**
			 * When the library forces field builders, the entity field builder is created up
			 * front, so the builder starts in field-builder mode.
			 */
			private void maybeForceBuilderInitialization() {
				if (CloudDeviceModelReq2.alwaysUseFieldBuilders) {
					getEntitiesFieldBuilder();
				}
			}

			/**
			 * In field-builder mode only the field builder's contents are cleared, so the builder
			 * stays in that mode.
			 */
			public Builder clear() {
				super.clear();
				this.modelName_ = "";

				this.scope_ = 0;

				if (this.entitiesBuilder_ == null) {
					this.entities_ = Collections.emptyList();
					// 0xFFFFFFFB clears bit 0x4, marking the list as not owned, so the next edit
					// copies it first.
					this.bitField0_ &= 0xFFFFFFFB;
				} else {
					this.entitiesBuilder_.clear();
				}
				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return CloudDevice2.internal_static_CloudDeviceModelReq2_descriptor;
			}

			public CloudDeviceModelReq2 getDefaultInstanceForType() {
				return CloudDeviceModelReq2.getDefaultInstance();
			}

			public CloudDeviceModelReq2 build() {
				CloudDeviceModelReq2 result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * In list mode the owned list is wrapped as unmodifiable and ownership is given up.
			 * The message and the builder then share the list, and a later builder edit copies it
			 * instead of changing the built message.
			 */
			public CloudDeviceModelReq2 buildPartial() {
				CloudDeviceModelReq2 result = new CloudDeviceModelReq2(this);
				result.modelName_ = this.modelName_;
				result.scope_ = this.scope_;
				if (this.entitiesBuilder_ == null) {
					if ((this.bitField0_ & 0x4) == 4) {
						this.entities_ = Collections.unmodifiableList(this.entities_);
						this.bitField0_ &= 0xFFFFFFFB;
					}
					result.entities_ = this.entities_;
				} else {
					// The field builder produces the list of built entities handed to the message.
					result.entities_ = this.entitiesBuilder_.build();
				}
				result.bitField0_ = 0;
				onBuilt();
				return result;
			}

			public Builder clone() {
				return (Builder)super.clone();
			}

			public Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return (Builder)super.setField(field, value);
			}

			public Builder clearField(Descriptors.FieldDescriptor field) {
				return (Builder)super.clearField(field);
			}

			public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return (Builder)super.clearOneof(oneof);
			}

			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return (Builder)super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return (Builder)super.addRepeatedField(field, value);
			}

			/**
			 * A request takes the typed merge below; any other Message uses the reflective merge.
			 */
			public Builder mergeFrom(Message other) {
				if (other instanceof CloudDeviceModelReq2) {
					return mergeFrom((CloudDeviceModelReq2)other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * A non-empty name and a non-zero scope overwrite; entities are appended. For example,
			 * merging [b, c] into a builder holding [a] gives [a, b, c].
			 */
			public Builder mergeFrom(CloudDeviceModelReq2 other) {
				if (other == CloudDeviceModelReq2.getDefaultInstance()) {
					return this;
				}
				if (!other.getModelName().isEmpty()) {
					// The stored form is copied as is, String or ByteString, without converting
					// it.
					this.modelName_ = other.modelName_;
					onChanged();
				}
				if (other.getScope() != 0) {
					setScope(other.getScope());
				}
				if (this.entitiesBuilder_ == null) {
					if (!other.entities_.isEmpty()) {
						// When this builder's list is empty, it takes the other message's list
						// without copying and clears the ownership bit, putting off any copy until
						// an edit.
						if (this.entities_.isEmpty()) {
							this.entities_ = other.entities_;
							this.bitField0_ &= 0xFFFFFFFB;
						} else {
							ensureEntitiesIsMutable();
							this.entities_.addAll(other.entities_);
						}
						onChanged();
					}
				} else if (!other.entities_.isEmpty()) {
					// An empty field builder is disposed in favour of the other message's list. It
					// is recreated only when field builders are forced.
					if (this.entitiesBuilder_.isEmpty()) {
						this.entitiesBuilder_.dispose();
						this.entitiesBuilder_ = null;
						this.entities_ = other.entities_;
						this.bitField0_ &= 0xFFFFFFFB;
						this.entitiesBuilder_ = CloudDeviceModelReq2.alwaysUseFieldBuilders ? getEntitiesFieldBuilder() : null;
					} else {
						// A non-empty field builder appends the other message's entities after its
						// own.
						this.entitiesBuilder_.addAllMessages(other.entities_);
					}
				}
				mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Same partial-merge behaviour as the response builder: entities parsed before an
			 * error stay in this builder.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				CloudDeviceModelReq2 parsedMessage = null;
				try {
					parsedMessage = (CloudDeviceModelReq2)CloudDeviceModelReq2.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (CloudDeviceModelReq2)e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			/**
			 * Only bit 0x4 is used. It is set while entities_ is a private ArrayList this builder
			 * may change in place.
			 */
			private int bitField0_;

			/**
			 * Same String-or-ByteString storage as the message field, starting as an empty string.
			 */
			private Object modelName_ = "";

			public String getModelName() {
				Object ref = this.modelName_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString)ref;
					String s = bs.toStringUtf8();
					this.modelName_ = s;
					return s;
				}
				return (String)ref;
			}

			public ByteString getModelNameBytes() {
				Object ref = this.modelName_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String)ref);
					this.modelName_ = b;
					return b;
				}
				return (ByteString)ref;
			}

			/**
			 * Null throws NullPointerException; use clearModelName to reset the field.
			 */
			public Builder setModelName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}

				this.modelName_ = value;
				onChanged();
				return this;
			}

			/**
			 * Resets to the default instance's name, the empty string, which is not serialized.
			 */
			public Builder clearModelName() {
				this.modelName_ = CloudDeviceModelReq2.getDefaultInstance().getModelName();
				onChanged();
				return this;
			}

			/**
			 * Bytes that are not valid UTF-8 make checkByteStringIsUtf8 throw
			 * IllegalArgumentException, matching the check applied when parsing.
			 */
			public Builder setModelNameBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				CloudDeviceModelReq2.checkByteStringIsUtf8(value);

				this.modelName_ = value;
				onChanged();
				return this;
			}

			private int scope_;

			public int getScope() {
				return this.scope_;
			}

			/**
			 * Any int is accepted, and 0 is left out when written.
			 */
			public Builder setScope(int value) {
				this.scope_ = value;
				onChanged();
				return this;
			}

			public Builder clearScope() {
				this.scope_ = 0;
				onChanged();
				return this;
			}

			private List<CloudDeviceEntity2> entities_ = Collections.emptyList();

			/**
			 * Copy-on-write: makes a private ArrayList from the current list the first time an
			 * edit needs one, such as after buildPartial or after mergeFrom took another message's
			 * list.
			 */
			private void ensureEntitiesIsMutable() {
				if ((this.bitField0_ & 0x4) != 4) {
					this.entities_ = new ArrayList<>(this.entities_);
					this.bitField0_ |= 0x4;
				}
			}

			/**
			 * Null until a nested entity builder is needed. While it is set, entities_ is null and
			 * the list branches are not taken.
			 */
			private RepeatedFieldBuilderV3<CloudDeviceEntity2, CloudDeviceEntity2.Builder, CloudDeviceEntity2OrBuilder> entitiesBuilder_;

			/**
			 * List mode returns an unmodifiable view, so callers cannot change the builder's list
			 * outside these methods.
			 */
			public List<CloudDeviceEntity2> getEntitiesList() {
				if (this.entitiesBuilder_ == null) {
					return Collections.unmodifiableList(this.entities_);
				}
				return this.entitiesBuilder_.getMessageList();
			}

			/**
			 * Counts through whichever mode is active.
			 */
			public int getEntitiesCount() {
				if (this.entitiesBuilder_ == null) {
					return this.entities_.size();
				}
				return this.entitiesBuilder_.getCount();
			}

			public CloudDeviceEntity2 getEntities(int index) {
				if (this.entitiesBuilder_ == null) {
					return this.entities_.get(index);
				}
				return this.entitiesBuilder_.getMessage(index);
			}

			/**
			 * In list mode a null value throws NullPointerException before the list is touched.
			 */
			public Builder setEntities(int index, CloudDeviceEntity2 value) {
				if (this.entitiesBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureEntitiesIsMutable();
					this.entities_.set(index, value);
					onChanged();
				} else {
					this.entitiesBuilder_.setMessage(index, value);
				}
				return this;
			}

			/**
			 * The given builder is built at call time, so later changes to builderForValue do not
			 * reach this list.
			 */
			public Builder setEntities(int index, CloudDeviceEntity2.Builder builderForValue) {
				if (this.entitiesBuilder_ == null) {
					ensureEntitiesIsMutable();
					this.entities_.set(index, builderForValue.build());
					onChanged();
				} else {
					this.entitiesBuilder_.setMessage(index, builderForValue.build());
				}
				return this;
			}

			/**
			 * Appends at the end after making sure the list is owned, so a list shared with a
			 * built message is copied rather than changed.
			 */
			public Builder addEntities(CloudDeviceEntity2 value) {
				if (this.entitiesBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureEntitiesIsMutable();
					this.entities_.add(value);
					onChanged();
				} else {
					this.entitiesBuilder_.addMessage(value);
				}
				return this;
			}

			/**
			 * Inserts at index and shifts later entities up; an index above the current count
			 * throws IndexOutOfBoundsException.
			 */
			public Builder addEntities(int index, CloudDeviceEntity2 value) {
				if (this.entitiesBuilder_ == null) {
					if (value == null) {
						throw new NullPointerException();
					}
					ensureEntitiesIsMutable();
					this.entities_.add(index, value);
					onChanged();
				} else {
					this.entitiesBuilder_.addMessage(index, value);
				}
				return this;
			}

			/**
			 * Like the other builder overloads, stores a snapshot built from builderForValue.
			 */
			public Builder addEntities(CloudDeviceEntity2.Builder builderForValue) {
				if (this.entitiesBuilder_ == null) {
					ensureEntitiesIsMutable();
					this.entities_.add(builderForValue.build());
					onChanged();
				} else {
					this.entitiesBuilder_.addMessage(builderForValue.build());
				}
				return this;
			}

			public Builder addEntities(int index, CloudDeviceEntity2.Builder builderForValue) {
				if (this.entitiesBuilder_ == null) {
					ensureEntitiesIsMutable();
					this.entities_.add(index, builderForValue.build());
					onChanged();
				} else {
					this.entitiesBuilder_.addMessage(index, builderForValue.build());
				}
				return this;
			}

			/**
			 * Appends the values in iteration order after making the list owned.
			 */
			public Builder addAllEntities(Iterable<? extends CloudDeviceEntity2> values) {
				if (this.entitiesBuilder_ == null) {
					ensureEntitiesIsMutable();
					AbstractMessageLite.Builder.addAll(values, (List)this.entities_);
					onChanged();
				} else {
					this.entitiesBuilder_.addAllMessages(values);
				}
				return this;
			}

			/**
			 * In list mode this returns to the shared empty list rather than emptying the owned
			 * one.
			 */
			public Builder clearEntities() {
				if (this.entitiesBuilder_ == null) {
					this.entities_ = Collections.emptyList();
					this.bitField0_ &= 0xFFFFFFFB;
					onChanged();
				} else {
					this.entitiesBuilder_.clear();
				}
				return this;
			}

			/**
			 * Shifts later entities down by one.
			 */
			public Builder removeEntities(int index) {
				if (this.entitiesBuilder_ == null) {
					ensureEntitiesIsMutable();
					this.entities_.remove(index);
					onChanged();
				} else {
					this.entitiesBuilder_.remove(index);
				}
				return this;
			}

			/**
			 * Switches to field-builder mode, so the returned nested builder edits the entity in
			 * place and shows up in the next build.
			 */
			public CloudDeviceEntity2.Builder getEntitiesBuilder(int index) {
				return getEntitiesFieldBuilder().getBuilder(index);
			}

			public CloudDeviceEntity2OrBuilder getEntitiesOrBuilder(int index) {
				// In list mode the stored entity itself serves as the read-only view.
				if (this.entitiesBuilder_ == null) return this.entities_.get(index);
				return (CloudDeviceEntity2OrBuilder)this.entitiesBuilder_.getMessageOrBuilder(index);
			}


			/**
			 * The view comes from the field builder when one exists, otherwise from an
			 * unmodifiable view of the list.
			 */
			public List<? extends CloudDeviceEntity2OrBuilder> getEntitiesOrBuilderList() {
				if (this.entitiesBuilder_ != null) {
					return this.entitiesBuilder_.getMessageOrBuilderList();
				}
				return Collections.unmodifiableList((List)this.entities_);
			}

			/**
			 * Appends a new default entity and returns its builder for editing; this also switches
			 * to field-builder mode.
			 */
			public CloudDeviceEntity2.Builder addEntitiesBuilder() {
				return (CloudDeviceEntity2.Builder)getEntitiesFieldBuilder().addBuilder(CloudDeviceEntity2.getDefaultInstance());
			}

			public CloudDeviceEntity2.Builder addEntitiesBuilder(int index) {
				return (CloudDeviceEntity2.Builder)getEntitiesFieldBuilder().addBuilder(index, CloudDeviceEntity2.getDefaultInstance());
			}

			/**
			 * Switches to field-builder mode and returns builders for every entity, in list order.
			 */
			public List<CloudDeviceEntity2.Builder> getEntitiesBuilderList() {
				return getEntitiesFieldBuilder().getBuilderList();
			}

			/**
			 * Creates the field builder from the current list, passing whether this builder owns
			 * it, the parent hook and the clean flag. It then drops entities_, so all later access
			 * goes through entitiesBuilder_.
			 */
			private RepeatedFieldBuilderV3<CloudDeviceEntity2, CloudDeviceEntity2.Builder, CloudDeviceEntity2OrBuilder> getEntitiesFieldBuilder() {
				if (this.entitiesBuilder_ == null) {
					this.entitiesBuilder_ = new RepeatedFieldBuilderV3<CloudDeviceEntity2, CloudDeviceEntity2.Builder, CloudDeviceEntity2OrBuilder>(this.entities_, ((this.bitField0_ & 0x4) == 4), getParentForChildren(), isClean());
					this.entities_ = null;
				}
				return this.entitiesBuilder_;
			}

			public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
				return (Builder)super.setUnknownFieldsProto3(unknownFields);
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return (Builder)super.mergeUnknownFields(unknownFields);
			}
		}


		private static final Parser<CloudDeviceModelReq2> PARSER;
	}


	/**
	 * Read-only accessors shared by the request and its Builder.
	 */
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
	public static interface CloudDeviceModelReq2OrBuilder extends MessageOrBuilder {


		String getModelName();


		ByteString getModelNameBytes();


		int getScope();


		List<CloudDeviceEntity2> getEntitiesList();


		CloudDeviceEntity2 getEntities(int index);


		int getEntitiesCount();


		List<? extends CloudDeviceEntity2OrBuilder> getEntitiesOrBuilderList();


		CloudDeviceEntity2OrBuilder getEntitiesOrBuilder(int index);
	}


	/**
	 * Entity message with modelkey (string, 1), modelValue (string, 2) and status (int32, 3),
	 * carried inside requests as repeated field 3. It follows the request's parse, write and merge
	 * rules, but has no repeated fields.
	 */
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
	public static final class CloudDeviceEntity2 extends GeneratedMessageV3 implements CloudDeviceEntity2OrBuilder {
		protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
			return CloudDevice2.internal_static_CloudDeviceEntity2_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceEntity2.class, Builder.class);
		}

		public UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Reads until end of input. A field number that appears twice keeps the last value seen.
		 */
		private CloudDeviceEntity2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();

			if (extensionRegistry == null) {
				throw new NullPointerException();
			}
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						// Tags 10, 18 and 24 are fields 1, 2 and 3 times 8, plus wire type 2 for
						// the two strings and 0 for status.
						case 10:
							// Invalid UTF-8 fails the parse instead of being stored.
							this.modelkey_ = input.readStringRequireUtf8();
							break;
						case 18:
							this.modelValue_ = input.readStringRequireUtf8();
							break;
						case 24:
							this.status_ = input.readInt32();
							break;
						default:
							if (!parseUnknownFieldProto3(input, unknownFields, extensionRegistry, tag)) {
								done = true;
							}
							break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		private CloudDeviceEntity2(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}


		/**
		 * Empty key and value with zero status, the same state a missing field produces.
		 */
		private CloudDeviceEntity2() {
			this.modelkey_ = "";
			this.modelValue_ = "";
			this.status_ = 0;
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return CloudDevice2.internal_static_CloudDeviceEntity2_descriptor;
		}

		public static CloudDeviceEntity2 parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
			return (CloudDeviceEntity2)PARSER.parseFrom(data);
		}

		public static CloudDeviceEntity2 parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceEntity2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceEntity2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return (CloudDeviceEntity2)PARSER.parseFrom(data);
		}

		public static CloudDeviceEntity2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceEntity2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceEntity2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return (CloudDeviceEntity2)PARSER.parseFrom(data);
		}

		public static CloudDeviceEntity2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return (CloudDeviceEntity2)PARSER.parseFrom(data, extensionRegistry);
		}

		public static CloudDeviceEntity2 parseFrom(InputStream input) throws IOException {
			return (CloudDeviceEntity2)GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CloudDeviceEntity2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceEntity2)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public static CloudDeviceEntity2 parseDelimitedFrom(InputStream input) throws IOException {
			return (CloudDeviceEntity2)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}

		public static CloudDeviceEntity2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceEntity2)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}

		public static CloudDeviceEntity2 parseFrom(CodedInputStream input) throws IOException {
			return (CloudDeviceEntity2)GeneratedMessageV3.parseWithIOException(PARSER, input);
		}

		public static CloudDeviceEntity2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return (CloudDeviceEntity2)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(CloudDeviceEntity2 prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
		}

		protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		public static CloudDeviceEntity2 getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<CloudDeviceEntity2> parser() {
			return PARSER;
		}

		public Parser<CloudDeviceEntity2> getParserForType() {
			return PARSER;
		}

		public CloudDeviceEntity2 getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}


		/**
		 * Same String-or-ByteString storage as the request name; each field is converted and
		 * cached by its own pair of getters.
		 */
		private volatile Object modelkey_;
		private volatile Object modelValue_;
		private int status_;
		public static final int MODELKEY_FIELD_NUMBER = 1;
		public static final int MODELVALUE_FIELD_NUMBER = 2;
		public static final int STATUS_FIELD_NUMBER = 3;
		private static final long serialVersionUID = 0L;
		private byte memoizedIsInitialized = -1;
		private static final CloudDeviceEntity2 DEFAULT_INSTANCE;

		public String getModelkey() {
			Object ref = this.modelkey_;
			if (ref instanceof String) {
				return (String)ref;
			}
			ByteString bs = (ByteString)ref;
			String s = bs.toStringUtf8();
			this.modelkey_ = s;
			return s;
		}

		public ByteString getModelkeyBytes() {
			Object ref = this.modelkey_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				this.modelkey_ = b;
				return b;
			}
			return (ByteString)ref;
		}

		public String getModelValue() {
			Object ref = this.modelValue_;
			if (ref instanceof String) {
				return (String)ref;
			}
			ByteString bs = (ByteString)ref;
			String s = bs.toStringUtf8();
			this.modelValue_ = s;
			return s;
		}

		public ByteString getModelValueBytes() {
			Object ref = this.modelValue_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				this.modelValue_ = b;
				return b;
			}
			return (ByteString)ref;
		}

		public int getStatus() {
			return this.status_;
		}

		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}

			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Fields go out in number order. An empty key or value and a zero status are skipped, so
		 * an entity with only status 2 writes two bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			if (!getModelkeyBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 1, this.modelkey_);
			}
			if (!getModelValueBytes().isEmpty()) {
				GeneratedMessageV3.writeString(output, 2, this.modelValue_);
			}
			if (this.status_ != 0) {
				output.writeInt32(3, this.status_);
			}
			this.unknownFields.writeTo(output);
		}

		/**
		 * For example, key "k" with an empty value and zero status gives 3 bytes: the tag, length
		 * 1 and one byte of UTF-8.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSize;
			if (size != -1) return size;

			size = 0;
			if (!getModelkeyBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(1, this.modelkey_);
			}
			if (!getModelValueBytes().isEmpty()) {
				size += GeneratedMessageV3.computeStringSize(2, this.modelValue_);
			}
			if (this.status_ != 0) {
				size += CodedOutputStream.computeInt32Size(3, this.status_);
			}
			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}

		/**
		 * Equal when key, value, status and unknown fields all match.
		 */
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			}
			if (!(obj instanceof CloudDeviceEntity2)) {
				return super.equals(obj);
			}
			CloudDeviceEntity2 other = (CloudDeviceEntity2)obj;

			boolean result = true;
			result = (result && getModelkey().equals(other.getModelkey()));
			result = (result && getModelValue().equals(other.getModelValue()));
			result = (result && (getStatus() == other.getStatus()));
			result = (result && this.unknownFields.equals(other.unknownFields));
			return result;
		}

		/**
		 * Same scheme as the other messages, mixing in all three fields in field-number order.
		 */
		public int hashCode() {
			if (this.memoizedHashCode != 0) {
				return this.memoizedHashCode;
			}
			int hash = 779;
			hash = hash + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getModelkey().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getModelValue().hashCode();
			hash = 37 * hash + 3;
			hash = 53 * hash + getStatus();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}

		static {
			// Created before PARSER, for the same reason as in the other messages.
			DEFAULT_INSTANCE = new CloudDeviceEntity2();
			PARSER = new AbstractParser<CloudDeviceEntity2>() {
				public CloudDeviceEntity2 parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
					return new CloudDeviceEntity2(input, extensionRegistry);
				}
			};
		}

		/**
		 * Mutable entity builder with setters for all three fields. buildPartial copies the
		 * current values into a new message, so the builder can keep changing afterwards.
		 */
		@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements CloudDeviceEntity2OrBuilder {

			public static final Descriptors.Descriptor getDescriptor() {
				return CloudDevice2.internal_static_CloudDeviceEntity2_descriptor;
			}

			protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
				return CloudDevice2.internal_static_CloudDeviceEntity2_fieldAccessorTable.ensureFieldAccessorsInitialized(CloudDeviceEntity2.class, Builder.class);
			}


			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessageV3.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				boolean allowFieldOrBuilder = CloudDeviceEntity2.alwaysUseFieldBuilders;
			}

			/**
			 * Returns every field to its default after the superclass drops unknown fields.
			 */
			public Builder clear() {
				super.clear();
				this.modelkey_ = "";

				this.modelValue_ = "";

				this.status_ = 0;

				return this;
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return CloudDevice2.internal_static_CloudDeviceEntity2_descriptor;
			}

			public CloudDeviceEntity2 getDefaultInstanceForType() {
				return CloudDeviceEntity2.getDefaultInstance();
			}

			public CloudDeviceEntity2 build() {
				CloudDeviceEntity2 result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Strings are copied in whichever form is stored, String or ByteString.
			 */
			public CloudDeviceEntity2 buildPartial() {
				CloudDeviceEntity2 result = new CloudDeviceEntity2(this);
				result.modelkey_ = this.modelkey_;
				result.modelValue_ = this.modelValue_;
				result.status_ = this.status_;
				onBuilt();
				return result;
			}

			public Builder clone() {
				return (Builder)super.clone();
			}

			public Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return (Builder)super.setField(field, value);
			}

			public Builder clearField(Descriptors.FieldDescriptor field) {
				return (Builder)super.clearField(field);
			}

			public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return (Builder)super.clearOneof(oneof);
			}

			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return (Builder)super.setRepeatedField(field, index, value);
			}

			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return (Builder)super.addRepeatedField(field, value);
			}

			public Builder mergeFrom(Message other) {
				if (other instanceof CloudDeviceEntity2) {
					return mergeFrom((CloudDeviceEntity2)other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Non-empty strings and a non-zero status overwrite; empty or zero ones leave the
			 * builder's values. For example, merging an entity with only status 5 into one holding
			 * key "a" yields key "a" with status 5.
			 */
			public Builder mergeFrom(CloudDeviceEntity2 other) {
				if (other == CloudDeviceEntity2.getDefaultInstance()) {
					return this;
				}
				if (!other.getModelkey().isEmpty()) {
					this.modelkey_ = other.modelkey_;
					onChanged();
				}
				if (!other.getModelValue().isEmpty()) {
					this.modelValue_ = other.modelValue_;
					onChanged();
				}
				if (other.getStatus() != 0) {
					setStatus(other.getStatus());
				}
				mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}

			public final boolean isInitialized() {
				return true;
			}

			/**
			 * Entity fields read before a parse error are merged in before the error is rethrown.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				CloudDeviceEntity2 parsedMessage = null;
				try {
					parsedMessage = (CloudDeviceEntity2)CloudDeviceEntity2.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (CloudDeviceEntity2)e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null) {
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}


			private Object modelkey_ = "";

			public String getModelkey() {
				Object ref = this.modelkey_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString)ref;
					String s = bs.toStringUtf8();
					this.modelkey_ = s;
					return s;
				}
				return (String)ref;
			}

			public ByteString getModelkeyBytes() {
				Object ref = this.modelkey_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String)ref);
					this.modelkey_ = b;
					return b;
				}
				return (ByteString)ref;
			}

			/**
			 * Null throws NullPointerException. An empty string is allowed and means the field is
			 * not written.
			 */
			public Builder setModelkey(String value) {
				if (value == null) {
					throw new NullPointerException();
				}

				this.modelkey_ = value;
				onChanged();
				return this;
			}

			public Builder clearModelkey() {
				this.modelkey_ = CloudDeviceEntity2.getDefaultInstance().getModelkey();
				onChanged();
				return this;
			}

			/**
			 * Invalid UTF-8 throws IllegalArgumentException, matching the parse-time check.
			 */
			public Builder setModelkeyBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				CloudDeviceEntity2.checkByteStringIsUtf8(value);

				this.modelkey_ = value;
				onChanged();
				return this;
			}

			private Object modelValue_ = "";

			public String getModelValue() {
				Object ref = this.modelValue_;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString)ref;
					String s = bs.toStringUtf8();
					this.modelValue_ = s;
					return s;
				}
				return (String)ref;
			}

			public ByteString getModelValueBytes() {
				Object ref = this.modelValue_;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String)ref);
					this.modelValue_ = b;
					return b;
				}
				return (ByteString)ref;
			}

			/**
			 * Null throws NullPointerException; an empty string leaves the field unwritten.
			 */
			public Builder setModelValue(String value) {
				if (value == null) {
					throw new NullPointerException();
				}

				this.modelValue_ = value;
				onChanged();
				return this;
			}

			public Builder clearModelValue() {
				this.modelValue_ = CloudDeviceEntity2.getDefaultInstance().getModelValue();
				onChanged();
				return this;
			}

			/**
			 * Applies the same UTF-8 check as setModelkeyBytes.
			 */
			public Builder setModelValueBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				CloudDeviceEntity2.checkByteStringIsUtf8(value);

				this.modelValue_ = value;
				onChanged();
				return this;
			}

			private int status_;

			public int getStatus() {
				return this.status_;
			}

			/**
			 * Any int is accepted, and 0 is not written.
			 */
			public Builder setStatus(int value) {
				this.status_ = value;
				onChanged();
				return this;
			}

			public Builder clearStatus() {
				this.status_ = 0;
				onChanged();
				return this;
			}

			public final Builder setUnknownFields(final UnknownFieldSet unknownFields) {
				return (Builder)super.setUnknownFieldsProto3(unknownFields);
			}

			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return (Builder)super.mergeUnknownFields(unknownFields);
			}
		}


		private static final Parser<CloudDeviceEntity2> PARSER;
	}


	/**
	 * Read-only accessors shared by the entity and its Builder; the request builder's
	 * getEntitiesOrBuilder returns this type.
	 */
	@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
	public static interface CloudDeviceEntity2OrBuilder extends MessageOrBuilder {

		String getModelkey();

		ByteString getModelkeyBytes();

		String getModelValue();

		ByteString getModelValueBytes();

		int getStatus();
	}
}
