/*
 * Defines the protobuf-lite message for a downward instruction: an execution id, business type,
 * extra info, down time, signature and instruction content, with a builder and a read-only
 * interface shared by both. Callers build through newBuilder, whose setters copy-on-write and then
 * call the message's private setters, or decode bytes through the parseFrom family, which hands
 * DEFAULT_INSTANCE to the lite runtime. The runtime calls back into dynamicMethod to create
 * instances, merge, read the stream and get the parser. writeTo and getSerializedSize encode only
 * fields that differ from their default, and the cached size assumes the message is not changed
 * afterward.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件",
		Level = "product", BundleName = "iot-component-cloudcmd")
public final class InstructionDownPB {
	private InstructionDownPB() {
	}

	/**
	 * No extensions are declared for this message, so there is nothing to add to the registry.
	 */
	public static void registerAllExtensions(
			com.google.protobuf.ExtensionRegistryLite registry) {
	}

	/**
	 * <pre>
	 * 云端到设备端的下行指令
	 * </pre>
	 * <p>
	 * Protobuf type {@code InstructionDownRequest}
	 */
	@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件",
			Level = "product", BundleName = "iot-component-cloudcmd")
	public static final class InstructionDownRequest extends
			GeneratedMessageLite<InstructionDownRequest, InstructionDownRequest.Builder> implements
			InstructionDownRequestOrBuilder {
		/**
		 * Strings start as "" rather than null, so the isEmpty tests in writeTo, getSerializedSize
		 * and VISIT never meet null; the two longs stay 0, their default.
		 */
		private InstructionDownRequest() {
			executionId_ = "";
			extInfo_ = "";
			sign_ = "";
			instructionContent_ = "";
		}

		/**
		 * Field number 1; with wire type 2 for length-delimited text its tag byte is 1<<3|2 = 10,
		 * the case matched in MERGE_FROM_STREAM.
		 */
		public static final int EXECUTION_ID_FIELD_NUMBER = 1;
		private String executionId_;

		public final String getExecutionId() {
			return executionId_;
		}

		/**
		 * Encodes the string to UTF-8 anew on every call; nothing is cached.
		 */
		public final com.google.protobuf.ByteString getExecutionIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(executionId_);
		}

		/**
		 * Private, so only the Builder reaches it, after copyOnWrite. Null is refused with
		 * NullPointerException; the empty string is accepted and means unset.
		 */
		private void setExecutionId(String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			executionId_ = value;
		}

		/**
		 * Resets to the default instance's value, which is "" from the constructor, so the field
		 * is again left out of the encoding.
		 */
		private void clearExecutionId() {
			executionId_ = getDefaultInstance().getExecutionId();
		}

		private void setExecutionIdBytes(
				com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			// Rejects bytes that are not valid UTF-8 before decoding, matching the check
			// readStringRequireUtf8 makes when parsing.
			checkByteStringIsUtf8(value);

			executionId_ = value.toStringUtf8();
		}

		/**
		 * Field 2, a varint with tag 2<<3|0 = 16. Stored in a signed long but written as uint64,
		 * so a negative value goes out as a large unsigned number taking ten bytes.
		 */
		public static final int BIZ_TYPE_FIELD_NUMBER = 2;
		private long bizType_;

		public final long getBizType() {
			return bizType_;
		}

		/**
		 * Any long is accepted; 0 equals unset and is not written.
		 */
		private void setBizType(long value) {

			bizType_ = value;
		}

		private void clearBizType() {

			bizType_ = 0L;
		}

		public static final int EXT_INFO_FIELD_NUMBER = 3;
		private String extInfo_;

		public final String getExtInfo() {
			return extInfo_;
		}

		public final com.google.protobuf.ByteString getExtInfoBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(extInfo_);
		}

		private void setExtInfo(String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			extInfo_ = value;
		}

		private void clearExtInfo() {
			extInfo_ = getDefaultInstance().getExtInfo();
		}

		private void setExtInfoBytes(
				com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(value);

			extInfo_ = value.toStringUtf8();
		}

		/**
		 * Field 4, tag 4<<3|0 = 32, with the same uint64 handling as bizType.
		 */
		public static final int DOWN_TIME_FIELD_NUMBER = 4;
		private long downTime_;

		public final long getDownTime() {
			return downTime_;
		}

		private void setDownTime(long value) {

			downTime_ = value;
		}

		private void clearDownTime() {

			downTime_ = 0L;
		}

		/**
		 * Field 5, length-delimited text, tag 5<<3|2 = 42.
		 */
		public static final int SIGN_FIELD_NUMBER = 5;
		private String sign_;

		public final String getSign() {
			return sign_;
		}

		public final com.google.protobuf.ByteString getSignBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(sign_);
		}

		private void setSign(String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			sign_ = value;
		}

		private void clearSign() {
			sign_ = getDefaultInstance().getSign();
		}

		private void setSignBytes(
				com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(value);

			sign_ = value.toStringUtf8();
		}

		/**
		 * Field 6, tag 6<<3|2 = 50, the highest field number in the message.
		 */
		public static final int INSTRUCTION_CONTENT_FIELD_NUMBER = 6;
		private String instructionContent_;

		public final String getInstructionContent() {
			return instructionContent_;
		}

		public final com.google.protobuf.ByteString getInstructionContentBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(instructionContent_);
		}

		private void setInstructionContent(String value) {
			if (value == null) {
				throw new NullPointerException();
			}

			instructionContent_ = value;
		}

		private void clearInstructionContent() {
			instructionContent_ = getDefaultInstance().getInstructionContent();
		}

		private void setInstructionContentBytes(
				com.google.protobuf.ByteString value) {
			if (value == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(value);

			instructionContent_ = value.toStringUtf8();
		}

		/**
		 * Writes fields in ascending field number and skips any equal to its default ("" or 0), so
		 * an all-default message encodes to just its unknown fields. The conditions must stay
		 * identical to those in getSerializedSize or the cached size will disagree with the bytes
		 * written.
		 */
		public final void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			if (!executionId_.isEmpty()) {
				output.writeString(1, getExecutionId());
			}
			if (bizType_ != 0L) {
				output.writeUInt64(2, bizType_);
			}
			if (!extInfo_.isEmpty()) {
				output.writeString(3, getExtInfo());
			}
			if (downTime_ != 0L) {
				output.writeUInt64(4, downTime_);
			}
			if (!sign_.isEmpty()) {
				output.writeString(5, getSign());
			}
			if (!instructionContent_.isEmpty()) {
				output.writeString(6, getInstructionContent());
			}
			// Appending the fields kept during parsing lets a message carrying tags this code does
			// not know round-trip without losing them.
			unknownFields.writeTo(output);
		}

		/**
		 * Caches the total in memoizedSerializedSize, where -1 means not yet computed. Example:
		 * executionId "ab" and bizType 5 give 1 tag + 1 length + 2 chars = 4 bytes plus 1 tag + 1
		 * varint = 2 bytes, so 6 in all.
		 */
		public final int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (!executionId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(1, getExecutionId());
			}
			if (bizType_ != 0L) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(2, bizType_);
			}
			if (!extInfo_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(3, getExtInfo());
			}
			if (downTime_ != 0L) {
				size += com.google.protobuf.CodedOutputStream
						.computeUInt64Size(4, downTime_);
			}
			if (!sign_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(5, getSign());
			}
			if (!instructionContent_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(6, getInstructionContent());
			}
			size += unknownFields.getSerializedSize();
			// The cache is not reset anywhere in this class, so it stays correct only while the
			// instance is not changed after this call; the builder's copyOnWrite is what keeps an
			// already built message from being altered.
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Each parseFrom overload passes DEFAULT_INSTANCE so the lite runtime can make a fresh
		 * mutable instance through dynamicMethod and fill it via MERGE_FROM_STREAM; malformed
		 * input is reported as InvalidProtocolBufferException.
		 */
		public static InstructionDownRequest parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}

		public static InstructionDownRequest parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static InstructionDownRequest parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
		}

		public static InstructionDownRequest parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static InstructionDownRequest parseFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}

		public static InstructionDownRequest parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix first and then exactly that many bytes, so several messages
		 * can share one stream; at a clean end of stream before any prefix it returns null.
		 */
		public static InstructionDownRequest parseDelimitedFrom(
				java.io.InputStream input)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static InstructionDownRequest parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static InstructionDownRequest parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws java.io.IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
		}

		public static InstructionDownRequest parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws java.io.IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static InstructionDownRequest parseFrom(java.nio.ByteBuffer byteBuffer)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseFrom(DEFAULT_INSTANCE, byteBuffer);
		}

		public static InstructionDownRequest parseFrom(java.nio.ByteBuffer byteBuffer,
													   com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
		}

		/**
		 * Starts from an empty message whose fields all hold the defaults.
		 */
		public static Builder newBuilder() {
			return (Builder) DEFAULT_INSTANCE.createBuilder();
		}

		/**
		 * The builder starts with the prototype's field values merged in; later builder changes do
		 * not touch the prototype.
		 */
		public static Builder newBuilder(InstructionDownRequest prototype) {
			return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
		}

		/**
		 * Mutable front end: every setter and clear calls copyOnWrite before touching instance,
		 * then delegates to the message's private method of the same name and returns this for
		 * chaining; getters read instance directly.
		 */
		@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件",
				Level = "product", BundleName = "iot-component-cloudcmd")
		public final static class Builder extends
				GeneratedMessageLite.Builder<
						InstructionDownRequest, Builder> implements
				InstructionDownRequestOrBuilder {

			/**
			 * The base builder takes DEFAULT_INSTANCE as the template for the instance it edits.
			 */
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			public final String getExecutionId() {
				return ((InstructionDownRequest) instance).getExecutionId();
			}

			public final com.google.protobuf.ByteString getExecutionIdBytes() {
				return ((InstructionDownRequest) instance).getExecutionIdBytes();
			}

			public final Builder setExecutionId(
					String value) {
				// Must come before the write: if the current instance has already been returned by
				// build, it gives the builder its own copy, so that message stays unchanged.
				copyOnWrite();
				((InstructionDownRequest) instance).setExecutionId(value);
				return this;
			}

			public final Builder clearExecutionId() {
				copyOnWrite();
				((InstructionDownRequest) instance).clearExecutionId();
				return this;
			}

			public final Builder setExecutionIdBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setExecutionIdBytes(value);
				return this;
			}

			public final long getBizType() {
				return ((InstructionDownRequest) instance).getBizType();
			}

			public final Builder setBizType(long value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setBizType(value);
				return this;
			}

			public final Builder clearBizType() {
				copyOnWrite();
				((InstructionDownRequest) instance).clearBizType();
				return this;
			}

			public final String getExtInfo() {
				return ((InstructionDownRequest) instance).getExtInfo();
			}

			public final com.google.protobuf.ByteString getExtInfoBytes() {
				return ((InstructionDownRequest) instance).getExtInfoBytes();
			}

			public final Builder setExtInfo(
					String value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setExtInfo(value);
				return this;
			}

			public final Builder clearExtInfo() {
				copyOnWrite();
				((InstructionDownRequest) instance).clearExtInfo();
				return this;
			}

			public final Builder setExtInfoBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setExtInfoBytes(value);
				return this;
			}

			public final long getDownTime() {
				return ((InstructionDownRequest) instance).getDownTime();
			}

			public final Builder setDownTime(long value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setDownTime(value);
				return this;
			}

			public final Builder clearDownTime() {
				copyOnWrite();
				((InstructionDownRequest) instance).clearDownTime();
				return this;
			}

			public final String getSign() {
				return ((InstructionDownRequest) instance).getSign();
			}

			public final com.google.protobuf.ByteString getSignBytes() {
				return ((InstructionDownRequest) instance).getSignBytes();
			}

			public final Builder setSign(
					String value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setSign(value);
				return this;
			}

			public final Builder clearSign() {
				copyOnWrite();
				((InstructionDownRequest) instance).clearSign();
				return this;
			}

			public final Builder setSignBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setSignBytes(value);
				return this;
			}

			public final String getInstructionContent() {
				return ((InstructionDownRequest) instance).getInstructionContent();
			}

			public final com.google.protobuf.ByteString getInstructionContentBytes() {
				return ((InstructionDownRequest) instance).getInstructionContentBytes();
			}

			public final Builder setInstructionContent(
					String value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setInstructionContent(value);
				return this;
			}

			public final Builder clearInstructionContent() {
				copyOnWrite();
				((InstructionDownRequest) instance).clearInstructionContent();
				return this;
			}

			public final Builder setInstructionContentBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				((InstructionDownRequest) instance).setInstructionContentBytes(value);
				return this;
			}
		}

		/**
		 * The single entry point the lite runtime uses for per-type work; each MethodToInvoke
		 * constant selects one branch, and any constant not handled leaves the switch and ends in
		 * UnsupportedOperationException.
		 */
		@SuppressWarnings("unchecked")
		protected final Object dynamicMethod(
				GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new InstructionDownRequest();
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
					Visitor visitor = (Visitor) arg0;
					InstructionDownRequest other = (InstructionDownRequest) arg1;
					// For each field, passes whether this and other hold a non-default value plus
					// the two values, and stores what the visitor returns; a merging visitor thus
					// takes other's value where other's is set.
					executionId_ = visitor.visitString(!executionId_.isEmpty(), executionId_,
							!other.executionId_.isEmpty(), other.executionId_);
					bizType_ = visitor.visitLong(bizType_ != 0L, bizType_,
							other.bizType_ != 0L, other.bizType_);
					extInfo_ = visitor.visitString(!extInfo_.isEmpty(), extInfo_,
							!other.extInfo_.isEmpty(), other.extInfo_);
					downTime_ = visitor.visitLong(downTime_ != 0L, downTime_,
							other.downTime_ != 0L, other.downTime_);
					sign_ = visitor.visitString(!sign_.isEmpty(), sign_,
							!other.sign_.isEmpty(), other.sign_);
					instructionContent_ = visitor.visitString(!instructionContent_.isEmpty(), instructionContent_,
							!other.instructionContent_.isEmpty(), other.instructionContent_);
					return this;
				}
				// Reads tags until tag 0 (end of input) or an end-group tag that parseUnknownField
				// declines. Example: bytes 0A 02 61 62 give tag 10, field 1 length-delimited,
				// length 2, so executionId becomes "ab".
				case MERGE_FROM_STREAM: {
					CodedInputStream input = (CodedInputStream) arg0;
					ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
					// A null registry is refused even though no field here uses extensions.
					if (extensionRegistry == null) {
						throw new NullPointerException();
					}
					boolean done = false;
					while (!done) {
						try {

							int tag = input.readTag();
							switch (tag) {
								case 0:
									done = true;
									break;
								default: {
									// Unrecognised tags are kept in unknownFields so writeTo can
									// emit them again; a false return marks an end-group tag and
									// stops the loop.
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
								case 10: {
									String s = input.readStringRequireUtf8();

									// Fields are assigned straight onto this instance, so if a tag
									// repeats in the input the last value read wins.
									executionId_ = s;
									break;
								}
								case 16: {

									// readUInt64 returns the raw 64 bits; values above
									// Long.MAX_VALUE arrive as negative longs.
									bizType_ = input.readUInt64();
									break;
								}
								case 26: {
									String s = input.readStringRequireUtf8();

									extInfo_ = s;
									break;
								}
								case 32: {

									downTime_ = input.readUInt64();
									break;
								}
								case 42: {
									String s = input.readStringRequireUtf8();

									sign_ = s;
									break;
								}
								case 50: {
									String s = input.readStringRequireUtf8();

									instructionContent_ = s;
									break;
								}
							}
						} catch (com.google.protobuf.InvalidProtocolBufferException e) {
							// Errors are wrapped in RuntimeException because dynamicMethod
							// declares no checked exceptions; setUnfinishedMessage attaches the
							// partly filled instance for the caller to inspect.
							throw new RuntimeException(e.setUnfinishedMessage(this));
						} catch (java.io.IOException e) {
							// Other I/O failures are recast as InvalidProtocolBufferException so
							// callers see a single protocol error type.
							throw new RuntimeException(
									new com.google.protobuf.InvalidProtocolBufferException(
											e.getMessage()).setUnfinishedMessage(this));
						}
					}
					// once parsing is done, fall through and return the default instance
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					// Check again in synchronized block in case of a race
					if (PARSER == null) {
						synchronized (InstructionDownRequest.class) {
							if (PARSER == null) {
								// PARSER is volatile, which makes the instance stored here visible
								// to threads that pass the unsynchronized null check.
								PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
							}
						}
					}
					return PARSER;
				}
				// There are no required fields, so the message always reports itself as
				// initialized.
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
		 * Shared immutable template: builders and parsers start from it, and the clear methods
		 * copy their values from it.
		 */
		private static final InstructionDownRequest DEFAULT_INSTANCE;

		static {
			DEFAULT_INSTANCE = new InstructionDownRequest();
			// Frozen so the values the clear methods read and builders start from cannot be
			// changed.
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static InstructionDownRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private static volatile com.google.protobuf.Parser<InstructionDownRequest> PARSER;

		/**
		 * The parser is created through GET_PARSER on the first request, and the same one is
		 * returned after that.
		 */
		public static com.google.protobuf.Parser<InstructionDownRequest> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read-only view implemented by both the message and its Builder, so code can read the six
	 * fields without caring which of the two it holds.
	 */
	@MpaasClassInfo(ExportJarName = "unknown", Product = "业务组件",
			Level = "product", BundleName = "iot-component-cloudcmd")
	public interface InstructionDownRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

		String getExecutionId();

		com.google.protobuf.ByteString
		getExecutionIdBytes();

		long getBizType();

		String getExtInfo();

		com.google.protobuf.ByteString
		getExtInfoBytes();

		long getDownTime();

		String getSign();

		com.google.protobuf.ByteString
		getSignBytes();

		String getInstructionContent();

		com.google.protobuf.ByteString
		getInstructionContentBytes();
	}
}
