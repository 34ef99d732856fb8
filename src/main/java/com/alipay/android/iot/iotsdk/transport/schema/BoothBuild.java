/*
 * Defines two protocol-buffer lite message types used as a request and response pair, each with a
 * Builder and a read-only interface that both the message and its Builder implement. Callers start
 * from newBuilder(), set fields through Builder methods that copy-on-write the wrapped instance
 * and then call the message's private setters. writeTo and getSerializedSize turn a message into
 * wire bytes. The static parseFrom overloads hand bytes to the protobuf runtime, which calls back
 * into dynamicMethod's MERGE_FROM_STREAM branch to fill a fresh instance tag by tag. Each message
 * class keeps one immutable DEFAULT_INSTANCE as prototype and clear value, plus one lazily created
 * shared PARSER.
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
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class BoothBuild {
	/**
	 * The outer class only groups the nested types; its private constructor means it is never
	 * instantiated.
	 */
	private BoothBuild() {
	}

	/**
	 * No extensions are declared here, so this leaves the given registry unchanged; it exists so
	 * callers can treat this holder like any other message container.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
	}

	@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class BoothBuildReq extends GeneratedMessageLite<BoothBuildReq, BoothBuildReq.Builder> implements BoothBuildReqOrBuilder {
		/**
		 * Only read and written by the VISIT branch of dynamicMethod, where the merge visitor ORs
		 * in the other message's bits; no setter in this class changes it.
		 */
		private int bitField0_;
		/**
		 * Each FIELD_NUMBER constant must match the literal numbers passed to writeTo and the tags
		 * decoded in MERGE_FROM_STREAM. A tag is the field number shifted left three bits OR the
		 * wire type, so field 1 as a length-delimited string (type 2) becomes 1<<3|2 = 10.
		 */
		public static final int SPACECODE_FIELD_NUMBER = 1;
		private String spaceCode_ = "";
		public static final int FTOKEN_FIELD_NUMBER = 2;
		private String ftoken_ = "";
		public static final int BARCODE_FIELD_NUMBER = 3;
		private String barcode_ = "";
		public static final int TRADENO_FIELD_NUMBER = 4;
		private String tradeNo_ = "";
		public static final int APPINFO_FIELD_NUMBER = 5;
		private String appInfo_ = "";
		public static final int MERCHANTPLANID_FIELD_NUMBER = 6;
		private String merchantPlanId_ = "";
		public static final int SYNC_FIELD_NUMBER = 7;
		/**
		 * Plain boolean with no separate presence bit, so false is indistinguishable from never
		 * set.
		 */
		private boolean sync_;
		public static final int APPID_FIELD_NUMBER = 8;
		private String appId_ = "";
		public static final int ISVPID_FIELD_NUMBER = 9;
		private String isvPid_ = "";
		public static final int MERCHANTID_FIELD_NUMBER = 10;
		private String merchantId_ = "";
		public static final int EXTINFO_FIELD_NUMBER = 11;
		/**
		 * Starts as the shared empty map field, which is not mutable; every write path must first
		 * replace it with a mutable copy, as internalGetMutableExtInfo and the field 11 parse
		 * branch do.
		 */
		private MapFieldLite<String, String> extInfo_ = MapFieldLite.emptyMapField();
		public static final int ACTIVITYIDLIST_FIELD_NUMBER = 12;
		/**
		 * Starts as the shared empty list; ensureActivityIdListIsMutable or the field 12 parse
		 * branch swap in a modifiable copy before any add or set.
		 */
		private Internal.ProtobufList<String> activityIdList_ = emptyProtobufList();
		/**
		 * Built once in the static block and frozen; it serves as the prototype handed to every
		 * parse call, the starting point of every Builder, and the source of the reset value in
		 * each clear method.
		 */
		private static final BoothBuildReq DEFAULT_INSTANCE;
		/**
		 * Volatile so the double-checked lazy creation in GET_PARSER publishes a fully built
		 * parser to other threads.
		 */
		private static volatile Parser<BoothBuildReq> PARSER;

		/**
		 * Private so new instances only come from the runtime via NEW_MUTABLE_INSTANCE, from
		 * builders, or from parsing.
		 */
		private BoothBuildReq() {
		}

		public String getSpaceCode() {
			return spaceCode_;
		}

		/**
		 * Encodes the current string to UTF-8 on every call rather than caching bytes; for "ab" it
		 * returns a two-byte ByteString, and for an unset field an empty one.
		 */
		public ByteString getSpaceCodeBytes() {
			return ByteString.copyFromUtf8(spaceCode_);
		}

		/**
		 * Reachable only through Builder.setSpaceCode. Null is rejected because the field uses the
		 * empty string, not null, to mean unset, and writeTo calls isEmpty on it.
		 */
		private void setSpaceCode(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			spaceCode_ = string;
		}

		private void clearSpaceCode() {
			// Resets to the default instance's value, which is the empty string, so writeTo will
			// omit field 1 afterwards.
			spaceCode_ = getDefaultInstance().getSpaceCode();
		}

		/**
		 * Checks that the bytes are valid UTF-8 before decoding, so a string field never holds
		 * text that readStringRequireUtf8 would refuse on the way back in.
		 */
		private void setSpaceCodeBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			spaceCode_ = byteString.toStringUtf8();
		}

		/**
		 * The remaining string fields of this class follow the same get, getBytes, set, clear and
		 * setBytes pattern as spaceCode, each guarding null and UTF-8 the same way.
		 */
		public String getFtoken() {
			return ftoken_;
		}

		public ByteString getFtokenBytes() {
			return ByteString.copyFromUtf8(ftoken_);
		}

		private void setFtoken(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			ftoken_ = string;
		}

		private void clearFtoken() {
			ftoken_ = getDefaultInstance().getFtoken();
		}

		private void setFtokenBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			ftoken_ = byteString.toStringUtf8();
		}

		public String getBarcode() {
			return barcode_;
		}

		public ByteString getBarcodeBytes() {
			return ByteString.copyFromUtf8(barcode_);
		}

		private void setBarcode(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			barcode_ = string;
		}

		private void clearBarcode() {
			barcode_ = getDefaultInstance().getBarcode();
		}

		private void setBarcodeBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			barcode_ = byteString.toStringUtf8();
		}

		public String getTradeNo() {
			return tradeNo_;
		}

		public ByteString getTradeNoBytes() {
			return ByteString.copyFromUtf8(tradeNo_);
		}

		private void setTradeNo(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			tradeNo_ = string;
		}

		private void clearTradeNo() {
			tradeNo_ = getDefaultInstance().getTradeNo();
		}

		private void setTradeNoBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			tradeNo_ = byteString.toStringUtf8();
		}

		public String getAppInfo() {
			return appInfo_;
		}

		public ByteString getAppInfoBytes() {
			return ByteString.copyFromUtf8(appInfo_);
		}

		private void setAppInfo(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			appInfo_ = string;
		}

		private void clearAppInfo() {
			appInfo_ = getDefaultInstance().getAppInfo();
		}

		private void setAppInfoBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			appInfo_ = byteString.toStringUtf8();
		}

		public String getMerchantPlanId() {
			return merchantPlanId_;
		}

		public ByteString getMerchantPlanIdBytes() {
			return ByteString.copyFromUtf8(merchantPlanId_);
		}

		private void setMerchantPlanId(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			merchantPlanId_ = string;
		}

		private void clearMerchantPlanId() {
			merchantPlanId_ = getDefaultInstance().getMerchantPlanId();
		}

		private void setMerchantPlanIdBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			merchantPlanId_ = byteString.toStringUtf8();
		}

		/**
		 * Returns false until set; because writeTo only writes field 7 when true, a parsed message
		 * also reports false whether the sender sent false or nothing.
		 */
		public boolean getSync() {
			return sync_;
		}

		private void setSync(boolean bl) {
			sync_ = bl;
		}

		/**
		 * Reset to false directly, which matches the default instance and removes field 7 from the
		 * output.
		 */
		private void clearSync() {
			sync_ = false;
		}

		public String getAppId() {
			return appId_;
		}

		public ByteString getAppIdBytes() {
			return ByteString.copyFromUtf8(appId_);
		}

		private void setAppId(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			appId_ = string;
		}

		private void clearAppId() {
			appId_ = getDefaultInstance().getAppId();
		}

		private void setAppIdBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			appId_ = byteString.toStringUtf8();
		}

		public String getIsvPid() {
			return isvPid_;
		}

		public ByteString getIsvPidBytes() {
			return ByteString.copyFromUtf8(isvPid_);
		}

		private void setIsvPid(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			isvPid_ = string;
		}

		private void clearIsvPid() {
			isvPid_ = getDefaultInstance().getIsvPid();
		}

		private void setIsvPidBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			isvPid_ = byteString.toStringUtf8();
		}

		public String getMerchantId() {
			return merchantId_;
		}

		public ByteString getMerchantIdBytes() {
			return ByteString.copyFromUtf8(merchantId_);
		}

		private void setMerchantId(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			merchantId_ = string;
		}

		private void clearMerchantId() {
			merchantId_ = getDefaultInstance().getMerchantId();
		}

		private void setMerchantIdBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			merchantId_ = byteString.toStringUtf8();
		}

		/**
		 * Returns the live map field, which may still be the immutable shared empty map or a map
		 * frozen by MAKE_IMMUTABLE, so callers here only read it.
		 */
		private MapFieldLite<String, String> internalGetExtInfo() {
			return extInfo_;
		}

		/**
		 * Copy-on-first-write: if the current map is frozen it is replaced by a mutable copy, and
		 * later writes reuse that copy. Writing without this step would hit a map that refuses
		 * changes.
		 */
		private MapFieldLite<String, String> internalGetMutableExtInfo() {
			if (!extInfo_.isMutable()) {
				extInfo_ = extInfo_.mutableCopy();
			}
			return extInfo_;
		}

		/**
		 * Counts entries in the current map; an empty map field gives 0.
		 */
		public int getExtInfoCount() {
			return internalGetExtInfo().size();
		}

		/**
		 * A null key is rejected before lookup, matching the rule that map keys and values here
		 * are never null.
		 */
		public boolean containsExtInfo(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			return internalGetExtInfo().containsKey(string);
		}

		/**
		 * Kept only as an alias; it returns exactly what getExtInfoMap returns.
		 */
		@Deprecated
		public Map<String, String> getExtInfo() {
			return getExtInfoMap();
		}

		/**
		 * Wraps the current map in a read-only view so callers cannot bypass the copy-on-write
		 * path above.
		 */
		public Map<String, String> getExtInfoMap() {
			return Collections.unmodifiableMap(internalGetExtInfo());
		}

		/**
		 * Checks containsKey first and only then reads, so a present key always yields its stored
		 * value. Example: with {"a":"1"}, asking for "b" with default "x" returns "x", and asking
		 * for "a" returns "1".
		 */
		public String getExtInfoOrDefault(String string, String string2) {
			if (string == null) {
				throw new NullPointerException();
			}
			Map<String, String> map = internalGetExtInfo();
			return map.containsKey(string) ? map.get(string) : string2;
		}

		/**
		 * Unlike the OrDefault variant, an absent key throws IllegalArgumentException instead of
		 * returning a fallback, so callers must check containsExtInfo when the key may be missing.
		 */
		public String getExtInfoOrThrow(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			Map<String, String> map = internalGetExtInfo();
			if (!map.containsKey(string)) {
				throw new IllegalArgumentException();
			}
			return map.get(string);
		}

		/**
		 * Private entry point used by the Builder's put, remove and clear methods after
		 * copyOnWrite; it always returns a mutable map.
		 */
		private Map<String, String> getMutableExtInfoMap() {
			return internalGetMutableExtInfo();
		}

		/**
		 * Returns the list field itself; the Builder's version wraps it in an unmodifiable view.
		 */
		public List<String> getActivityIdListList() {
			return activityIdList_;
		}

		public int getActivityIdListCount() {
			return activityIdList_.size();
		}

		/**
		 * Index must be between 0 and count minus 1; any other value fails in the list's get.
		 */
		public String getActivityIdList(int n) {
			return (String) activityIdList_.get(n);
		}

		/**
		 * Encodes the element at that index to UTF-8 on each call, with the same index rules as
		 * getActivityIdList.
		 */
		public ByteString getActivityIdListBytes(int n) {
			return ByteString.copyFromUtf8((String) activityIdList_.get(n));
		}

		/**
		 * A list that is the shared empty one, or that MAKE_IMMUTABLE froze, reports not
		 * modifiable and is replaced by a mutable copy holding the same elements.
		 */
		private void ensureActivityIdListIsMutable() {
			if (!activityIdList_.isModifiable()) {
				activityIdList_ = GeneratedMessageLite.mutableCopy(activityIdList_);
			}
		}

		/**
		 * Replaces an existing element, so the index must already exist; it cannot grow the list.
		 */
		private void setActivityIdList(int n, String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			ensureActivityIdListIsMutable();
			activityIdList_.set(n, string);
		}

		/**
		 * Appends at the end; element order is kept and written in that order by writeTo.
		 */
		private void addActivityIdList(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			ensureActivityIdListIsMutable();
			activityIdList_.add(string);
		}

		/**
		 * Elements pass through AbstractMessageLite.addAll into the list after it has been made
		 * mutable.
		 */
		private void addAllActivityIdList(Iterable<String> iterable) {
			ensureActivityIdListIsMutable();
			AbstractMessageLite.addAll(iterable, activityIdList_);
		}

		/**
		 * Swaps in the shared empty list instead of clearing in place, so the next add makes a
		 * fresh mutable copy rather than touching a list another message may share.
		 */
		private void clearActivityIdList() {
			activityIdList_ = emptyProtobufList();
		}

		/**
		 * Validates UTF-8 before making the list mutable, so a rejected input leaves the list
		 * untouched.
		 */
		private void addActivityIdListBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			ensureActivityIdListIsMutable();
			activityIdList_.add(byteString.toStringUtf8());
		}

		/**
		 * Writes fields in ascending field-number order, skipping empty strings and a false sync,
		 * then every map entry, then every list element, then any unknown fields kept from parsing
		 * so they survive a parse and rewrite.
		 */
		@Override
		public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
			if (!spaceCode_.isEmpty()) {
				codedOutputStream.writeString(1, getSpaceCode());
			}
			if (!ftoken_.isEmpty()) {
				codedOutputStream.writeString(2, getFtoken());
			}
			if (!barcode_.isEmpty()) {
				codedOutputStream.writeString(3, getBarcode());
			}
			if (!tradeNo_.isEmpty()) {
				codedOutputStream.writeString(4, getTradeNo());
			}
			if (!appInfo_.isEmpty()) {
				codedOutputStream.writeString(5, getAppInfo());
			}
			if (!merchantPlanId_.isEmpty()) {
				codedOutputStream.writeString(6, getMerchantPlanId());
			}
			if (sync_) {
				codedOutputStream.writeBool(7, sync_);
			}
			if (!appId_.isEmpty()) {
				codedOutputStream.writeString(8, getAppId());
			}
			if (!isvPid_.isEmpty()) {
				codedOutputStream.writeString(9, getIsvPid());
			}
			if (!merchantId_.isEmpty()) {
				codedOutputStream.writeString(10, getMerchantId());
			}
			// Each map entry is written as its own length-delimited record under field 11, with
			// key as field 1 and value as field 2 inside it; entry order follows the map's
			// iteration order.
			for (Map.Entry<String, String> entry : internalGetExtInfo().entrySet()) {
				ExtInfoDefaultEntryHolder.defaultEntry.serializeTo(codedOutputStream, 11, entry.getKey(), entry.getValue());
			}
			// List elements are written one tag and one length each, and unlike scalar fields an
			// empty string element is still written.
			for (int i = 0; i < activityIdList_.size(); ++i) {
				codedOutputStream.writeString(12, (String) activityIdList_.get(i));
			}
			unknownFields.writeTo(codedOutputStream);
		}

		/**
		 * Computes the exact byte count writeTo will emit and caches it in memoizedSerializedSize,
		 * where -1 means not yet computed. The two locals n and n2 take turns as the running
		 * total, each step carrying the previous total forward whether or not that field is
		 * present.
		 */
		@Override
		public int getSerializedSize() {
			int n;
			int n2 = memoizedSerializedSize;
			if (n2 != -1) {
				return n2;
			}
			n2 = 0;
			// Example: spaceCode "abc" adds 5 bytes, one for tag 10, one for the length 3, and
			// three for the text.
			if (!spaceCode_.isEmpty()) {
				n2 = n = n2 + CodedOutputStream.computeStringSize(1, getSpaceCode());
			}
			n = n2;
			if (!ftoken_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(2, getFtoken());
			}
			n2 = n;
			if (!barcode_.isEmpty()) {
				n2 = n + CodedOutputStream.computeStringSize(3, getBarcode());
			}
			n = n2;
			if (!tradeNo_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(4, getTradeNo());
			}
			n2 = n;
			if (!appInfo_.isEmpty()) {
				n2 = n + CodedOutputStream.computeStringSize(5, getAppInfo());
			}
			n = n2;
			if (!merchantPlanId_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(6, getMerchantPlanId());
			}
			n2 = n;
			// A true sync adds 2 bytes, one for tag 56 and one for the varint value 1.
			if (sync_) {
				n2 = n + CodedOutputStream.computeBoolSize(7, sync_);
			}
			n = n2;
			if (!appId_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(8, getAppId());
			}
			n2 = n;
			if (!isvPid_.isEmpty()) {
				n2 = n + CodedOutputStream.computeStringSize(9, getIsvPid());
			}
			n = n2;
			if (!merchantId_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(10, getMerchantId());
			}
			// Each entry's size comes from the map entry helper and includes the tag, length
			// prefix and nested key and value fields, mirroring the serializeTo call in writeTo.
			for (Map.Entry<String, String> entry : internalGetExtInfo().entrySet()) {
				n += ExtInfoDefaultEntryHolder.defaultEntry.computeMessageSize(11, entry.getKey(), entry.getValue());
			}
			// n2 is reused here as a fresh total for the list payloads alone, after n already
			// holds everything before field 12.
			n2 = 0;
			for (int i = 0; i < activityIdList_.size(); ++i) {
				n2 += CodedOutputStream.computeStringSizeNoTag((String) activityIdList_.get(i));
			}
			// Tag 98 fits in one varint byte, so each element adds exactly one tag byte. Example:
			// ["x","yz"] gives payloads (1+1)+(1+2)=5, plus 2 tag bytes, adding 7 in all.
			n = n + n2 + 1 * getActivityIdListList().size();
			n += unknownFields.getSerializedSize();
			// Cached so later calls return the stored total without walking the fields again.
			memoizedSerializedSize = n;
			return n;
		}

		/**
		 * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype; the runtime makes a
		 * new instance from it and fills it through dynamicMethod's MERGE_FROM_STREAM branch.
		 */
		public static BoothBuildReq parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
		}

		public static BoothBuildReq parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
		}

		public static BoothBuildReq parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
		}

		public static BoothBuildReq parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
		}

		public static BoothBuildReq parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray);
		}

		public static BoothBuildReq parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray, extensionRegistryLite);
		}

		public static BoothBuildReq parseFrom(InputStream inputStream) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
		}

		public static BoothBuildReq parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
		}

		/**
		 * Reads a varint length prefix from the stream first, then parses exactly that many bytes
		 * as one message, so several messages can share a stream.
		 */
		public static BoothBuildReq parseDelimitedFrom(InputStream inputStream) throws IOException {
			return (BoothBuildReq) BoothBuildReq.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
		}

		public static BoothBuildReq parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return (BoothBuildReq) BoothBuildReq.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
		}

		public static BoothBuildReq parseFrom(CodedInputStream codedInputStream) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
		}

		public static BoothBuildReq parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
		}

		/**
		 * A Builder made here starts from the empty default instance; its first mutation copies
		 * before writing.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		/**
		 * Starts a Builder holding the default values merged with the given message's fields,
		 * leaving the given message itself unchanged.
		 */
		public static Builder newBuilder(BoothBuildReq boothBuildReq) {
			return DEFAULT_INSTANCE.createBuilder(boothBuildReq);
		}

		@Override
		protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
			switch (methodToInvoke) {
				case NEW_MUTABLE_INSTANCE: {
					return new BoothBuildReq();
				}
				// The message declares no required fields, so this case just returns the default
				// instance without checking any field.
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				// Freezes the map and list so a built or default message cannot be changed through
				// them; strings and the boolean need no freezing.
				case MAKE_IMMUTABLE: {
					extInfo_.makeImmutable();
					activityIdList_.makeImmutable();
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				// Applies a visitor field by field against another message; each string is visited
				// with a flag that is true when non-empty. With the merge visitor a non-empty
				// incoming value replaces the current one, while the map and list are combined.
				case VISIT: {
					Visitor visitor = (Visitor) arg0;
					BoothBuildReq boothBuildReq = (BoothBuildReq) arg1;
					spaceCode_ = visitor.visitString(!spaceCode_.isEmpty(), spaceCode_, !boothBuildReq.spaceCode_.isEmpty(), boothBuildReq.spaceCode_);
					ftoken_ = visitor.visitString(!ftoken_.isEmpty(), ftoken_, !boothBuildReq.ftoken_.isEmpty(), boothBuildReq.ftoken_);
					barcode_ = visitor.visitString(!barcode_.isEmpty(), barcode_, !boothBuildReq.barcode_.isEmpty(), boothBuildReq.barcode_);
					tradeNo_ = visitor.visitString(!tradeNo_.isEmpty(), tradeNo_, !boothBuildReq.tradeNo_.isEmpty(), boothBuildReq.tradeNo_);
					appInfo_ = visitor.visitString(!appInfo_.isEmpty(), appInfo_, !boothBuildReq.appInfo_.isEmpty(), boothBuildReq.appInfo_);
					merchantPlanId_ = visitor.visitString(!merchantPlanId_.isEmpty(), merchantPlanId_, !boothBuildReq.merchantPlanId_.isEmpty(), boothBuildReq.merchantPlanId_);
					// The boolean is passed as its own presence flag, so a false on either side
					// counts as unset.
					sync_ = visitor.visitBoolean(sync_, sync_, boothBuildReq.sync_, boothBuildReq.sync_);
					appId_ = visitor.visitString(!appId_.isEmpty(), appId_, !boothBuildReq.appId_.isEmpty(), boothBuildReq.appId_);
					isvPid_ = visitor.visitString(!isvPid_.isEmpty(), isvPid_, !boothBuildReq.isvPid_.isEmpty(), boothBuildReq.isvPid_);
					merchantId_ = visitor.visitString(!merchantId_.isEmpty(), merchantId_, !boothBuildReq.merchantId_.isEmpty(), boothBuildReq.merchantId_);
					extInfo_ = visitor.visitMap(extInfo_, boothBuildReq.internalGetExtInfo());
					activityIdList_ = visitor.visitList(activityIdList_, boothBuildReq.activityIdList_);
					// Only the merge visitor ORs in the other message's bitfield, so other
					// visitors leave bitField0_ unchanged.
					if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						bitField0_ |= boothBuildReq.bitField0_;
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					CodedInputStream codedInputStream = (CodedInputStream) arg0;
					ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
					// The registry must be non-null even though no field here uses extensions;
					// null fails before any byte is read.
					if (extensionRegistryLite == null) {
						throw new NullPointerException();
					}
					boolean done = false;
					// Reads one tag per pass until input ends or an end-group tag is met; a field
					// seen twice simply overwrites the earlier scalar value, so the last
					// occurrence wins.
					while (!done) {
						try {
							int tag = codedInputStream.readTag();
							switch (tag) {
								// Tag 0 is what readTag returns at end of input, which ends the
								// loop normally.
								case 0:
									done = true;
									break;
								// Each case value is field number shifted left three bits OR wire
								// type 2; for example 18 = 2<<3|2 for field 2.
								// readStringRequireUtf8 rejects invalid UTF-8, which surfaces
								// through the catch blocks below.
								case 10:
									spaceCode_ = codedInputStream.readStringRequireUtf8();
									break;
								case 18:
									ftoken_ = codedInputStream.readStringRequireUtf8();
									break;
								case 26:
									barcode_ = codedInputStream.readStringRequireUtf8();
									break;
								case 34:
									tradeNo_ = codedInputStream.readStringRequireUtf8();
									break;
								case 42:
									appInfo_ = codedInputStream.readStringRequireUtf8();
									break;
								case 50:
									merchantPlanId_ = codedInputStream.readStringRequireUtf8();
									break;
								// 56 = 7<<3|0, a varint; any non-zero varint reads as true.
								case 56:
									sync_ = codedInputStream.readBool();
									break;
								case 66:
									appId_ = codedInputStream.readStringRequireUtf8();
									break;
								case 74:
									isvPid_ = codedInputStream.readStringRequireUtf8();
									break;
								case 82:
									merchantId_ = codedInputStream.readStringRequireUtf8();
									break;
								// 90 = 11<<3|2. The map is made mutable first, then one entry
								// record is parsed into it; a key already present gets the newer
								// value.
								case 90:
									if (!extInfo_.isMutable()) {
										extInfo_ = extInfo_.mutableCopy();
									}
									ExtInfoDefaultEntryHolder.defaultEntry.parseInto(extInfo_, codedInputStream, extensionRegistryLite);
									break;
								// 98 = 12<<3|2. Each occurrence appends one element, so repeated
								// tags build the list in arrival order.
								case 98: {
									String activityId = codedInputStream.readStringRequireUtf8();
									if (!activityIdList_.isModifiable()) {
										activityIdList_ = GeneratedMessageLite.mutableCopy(activityIdList_);
									}
									activityIdList_.add(activityId);
									break;
								}
								// Unrecognised tags are stored in unknownFields for writeTo to
								// replay; parseUnknownField returns false on an end-group tag,
								// which also ends the loop.
								default:
									if (!parseUnknownField(tag, codedInputStream)) {
										done = true;
									}
									break;
							}
						} catch (InvalidProtocolBufferException invalidProtocolBufferException) {
							throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
						} catch (IOException iOException) {
							throw new RuntimeException(new InvalidProtocolBufferException(iOException.getMessage()).setUnfinishedMessage(this));
						}
					}
					// Falls through to GET_DEFAULT_INSTANCE.
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				// Double-checked locking: the unsynchronised check keeps the common path
				// lock-free, and the second check inside the lock stops two threads each creating
				// a parser.
				case GET_PARSER: {
					if (PARSER == null) {
						synchronized (BoothBuildReq.class) {
							if (PARSER == null) {
								PARSER = (Parser) new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
							}
						}
					}
					return PARSER;
				}
				// Always reports initialized, since the message has no required fields.
				case GET_MEMOIZED_IS_INITIALIZED: {
					return (byte) 1;
				}
				// Nothing is stored, matching the constant answer above.
				case SET_MEMOIZED_IS_INITIALIZED: {
					return null;
				}
				// Any operation kind not listed above is refused rather than silently returning
				// null.
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}

		public static BoothBuildReq getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Returns the same shared parser instance that GET_PARSER creates on first use.
		 */
		public static Parser<BoothBuildReq> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			// Must run before any parse or newBuilder call, since both read DEFAULT_INSTANCE;
			// makeImmutable routes to MAKE_IMMUTABLE and freezes the empty map and list.
			DEFAULT_INSTANCE = new BoothBuildReq();
			DEFAULT_INSTANCE.makeImmutable();
		}

		@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
		private static final class ExtInfoDefaultEntryHolder {
			static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
		}

		@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
		public static final class Builder extends GeneratedMessageLite.Builder<BoothBuildReq, Builder> implements BoothBuildReqOrBuilder {
			/**
			 * Starts out sharing DEFAULT_INSTANCE; the first mutation replaces it with a private
			 * copy, so the frozen default is never written.
			 */
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			public String getSpaceCode() {
				return ((BoothBuildReq) instance).getSpaceCode();
			}

			public ByteString getSpaceCodeBytes() {
				return ((BoothBuildReq) instance).getSpaceCodeBytes();
			}

			/**
			 * copyOnWrite runs before the message's setter performs its null check, so a rejected
			 * null still leaves the Builder on its own copy.
			 */
			public Builder setSpaceCode(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setSpaceCode(string);
				return this;
			}

			public Builder clearSpaceCode() {
				copyOnWrite();
				((BoothBuildReq) instance).clearSpaceCode();
				return this;
			}

			public Builder setSpaceCodeBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setSpaceCodeBytes(byteString);
				return this;
			}

			public String getFtoken() {
				return ((BoothBuildReq) instance).getFtoken();
			}

			public ByteString getFtokenBytes() {
				return ((BoothBuildReq) instance).getFtokenBytes();
			}

			public Builder setFtoken(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setFtoken(string);
				return this;
			}

			public Builder clearFtoken() {
				copyOnWrite();
				((BoothBuildReq) instance).clearFtoken();
				return this;
			}

			public Builder setFtokenBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setFtokenBytes(byteString);
				return this;
			}

			public String getBarcode() {
				return ((BoothBuildReq) instance).getBarcode();
			}

			public ByteString getBarcodeBytes() {
				return ((BoothBuildReq) instance).getBarcodeBytes();
			}

			public Builder setBarcode(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setBarcode(string);
				return this;
			}

			public Builder clearBarcode() {
				copyOnWrite();
				((BoothBuildReq) instance).clearBarcode();
				return this;
			}

			public Builder setBarcodeBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setBarcodeBytes(byteString);
				return this;
			}

			public String getTradeNo() {
				return ((BoothBuildReq) instance).getTradeNo();
			}

			public ByteString getTradeNoBytes() {
				return ((BoothBuildReq) instance).getTradeNoBytes();
			}

			public Builder setTradeNo(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setTradeNo(string);
				return this;
			}

			public Builder clearTradeNo() {
				copyOnWrite();
				((BoothBuildReq) instance).clearTradeNo();
				return this;
			}

			public Builder setTradeNoBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setTradeNoBytes(byteString);
				return this;
			}

			public String getAppInfo() {
				return ((BoothBuildReq) instance).getAppInfo();
			}

			public ByteString getAppInfoBytes() {
				return ((BoothBuildReq) instance).getAppInfoBytes();
			}

			public Builder setAppInfo(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setAppInfo(string);
				return this;
			}

			public Builder clearAppInfo() {
				copyOnWrite();
				((BoothBuildReq) instance).clearAppInfo();
				return this;
			}

			public Builder setAppInfoBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setAppInfoBytes(byteString);
				return this;
			}

			public String getMerchantPlanId() {
				return ((BoothBuildReq) instance).getMerchantPlanId();
			}

			public ByteString getMerchantPlanIdBytes() {
				return ((BoothBuildReq) instance).getMerchantPlanIdBytes();
			}

			public Builder setMerchantPlanId(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setMerchantPlanId(string);
				return this;
			}

			public Builder clearMerchantPlanId() {
				copyOnWrite();
				((BoothBuildReq) instance).clearMerchantPlanId();
				return this;
			}

			public Builder setMerchantPlanIdBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setMerchantPlanIdBytes(byteString);
				return this;
			}

			public boolean getSync() {
				return ((BoothBuildReq) instance).getSync();
			}

			public Builder setSync(boolean bl) {
				copyOnWrite();
				((BoothBuildReq) instance).setSync(bl);
				return this;
			}

			public Builder clearSync() {
				copyOnWrite();
				((BoothBuildReq) instance).clearSync();
				return this;
			}

			public String getAppId() {
				return ((BoothBuildReq) instance).getAppId();
			}

			public ByteString getAppIdBytes() {
				return ((BoothBuildReq) instance).getAppIdBytes();
			}

			public Builder setAppId(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setAppId(string);
				return this;
			}

			public Builder clearAppId() {
				copyOnWrite();
				((BoothBuildReq) instance).clearAppId();
				return this;
			}

			public Builder setAppIdBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setAppIdBytes(byteString);
				return this;
			}

			public String getIsvPid() {
				return ((BoothBuildReq) instance).getIsvPid();
			}

			public ByteString getIsvPidBytes() {
				return ((BoothBuildReq) instance).getIsvPidBytes();
			}

			public Builder setIsvPid(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setIsvPid(string);
				return this;
			}

			public Builder clearIsvPid() {
				copyOnWrite();
				((BoothBuildReq) instance).clearIsvPid();
				return this;
			}

			public Builder setIsvPidBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setIsvPidBytes(byteString);
				return this;
			}

			public String getMerchantId() {
				return ((BoothBuildReq) instance).getMerchantId();
			}

			public ByteString getMerchantIdBytes() {
				return ((BoothBuildReq) instance).getMerchantIdBytes();
			}

			public Builder setMerchantId(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setMerchantId(string);
				return this;
			}

			public Builder clearMerchantId() {
				copyOnWrite();
				((BoothBuildReq) instance).clearMerchantId();
				return this;
			}

			public Builder setMerchantIdBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).setMerchantIdBytes(byteString);
				return this;
			}

			/**
			 * Reads the size through the read-only map view, so counting never triggers a copy.
			 */
			public int getExtInfoCount() {
				return ((BoothBuildReq) instance).getExtInfoMap().size();
			}

			public boolean containsExtInfo(String string) {
				if (string == null) {
					throw new NullPointerException();
				}
				return ((BoothBuildReq) instance).getExtInfoMap().containsKey(string);
			}

			/**
			 * Empties the map in place after copying; the map field stays mutable for later puts.
			 */
			public Builder clearExtInfo() {
				copyOnWrite();
				((BoothBuildReq) instance).getMutableExtInfoMap().clear();
				return this;
			}

			/**
			 * A null key fails before copyOnWrite; removing a key that is absent changes nothing.
			 */
			public Builder removeExtInfo(String string) {
				if (string == null) {
					throw new NullPointerException();
				}
				copyOnWrite();
				((BoothBuildReq) instance).getMutableExtInfoMap().remove(string);
				return this;
			}

			@Deprecated
			public Map<String, String> getExtInfo() {
				return getExtInfoMap();
			}

			/**
			 * Wraps the message's already read-only view in a second unmodifiable view; either way
			 * callers must use put and remove to change entries.
			 */
			public Map<String, String> getExtInfoMap() {
				return Collections.unmodifiableMap(((BoothBuildReq) instance).getExtInfoMap());
			}

			/**
			 * Same lookup rule as the message's own method, reading through the current instance's
			 * map.
			 */
			public String getExtInfoOrDefault(String string, String string2) {
				if (string == null) {
					throw new NullPointerException();
				}
				Map<String, String> map = ((BoothBuildReq) instance).getExtInfoMap();
				return map.containsKey(string) ? map.get(string) : string2;
			}

			public String getExtInfoOrThrow(String string) {
				if (string == null) {
					throw new NullPointerException();
				}
				Map<String, String> map = ((BoothBuildReq) instance).getExtInfoMap();
				if (!map.containsKey(string)) {
					throw new IllegalArgumentException();
				}
				return map.get(string);
			}

			/**
			 * Both key and value are null-checked before copying, since the map has no way to
			 * store null; a key already present gets its value replaced.
			 */
			public Builder putExtInfo(String string, String string2) {
				if (string == null) {
					throw new NullPointerException();
				}
				if (string2 == null) {
					throw new NullPointerException();
				}
				copyOnWrite();
				((BoothBuildReq) instance).getMutableExtInfoMap().put(string, string2);
				return this;
			}

			/**
			 * Unlike putExtInfo, no null checks happen here; entries go straight to the mutable
			 * map's putAll after copyOnWrite, and later keys overwrite earlier ones.
			 */
			public Builder putAllExtInfo(Map<String, String> map) {
				copyOnWrite();
				((BoothBuildReq) instance).getMutableExtInfoMap().putAll(map);
				return this;
			}

			/**
			 * Read-only view of the current list; adding through it is not possible, so use
			 * addActivityIdList.
			 */
			public List<String> getActivityIdListList() {
				return Collections.unmodifiableList(((BoothBuildReq) instance).getActivityIdListList());
			}

			public int getActivityIdListCount() {
				return ((BoothBuildReq) instance).getActivityIdListCount();
			}

			public String getActivityIdList(int n) {
				return ((BoothBuildReq) instance).getActivityIdList(n);
			}

			public ByteString getActivityIdListBytes(int n) {
				return ((BoothBuildReq) instance).getActivityIdListBytes(n);
			}

			/**
			 * Replaces an existing element; the index rules and null check are those of the
			 * message's setter.
			 */
			public Builder setActivityIdList(int n, String string) {
				copyOnWrite();
				((BoothBuildReq) instance).setActivityIdList(n, string);
				return this;
			}

			public Builder addActivityIdList(String string) {
				copyOnWrite();
				((BoothBuildReq) instance).addActivityIdList(string);
				return this;
			}

			public Builder addAllActivityIdList(Iterable<String> iterable) {
				copyOnWrite();
				((BoothBuildReq) instance).addAllActivityIdList(iterable);
				return this;
			}

			/**
			 * Replaces the list with the shared empty one; the next add copies it again.
			 */
			public Builder clearActivityIdList() {
				copyOnWrite();
				((BoothBuildReq) instance).clearActivityIdList();
				return this;
			}

			public Builder addActivityIdListBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildReq) instance).addActivityIdListBytes(byteString);
				return this;
			}
		}
	}

	@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public interface BoothBuildReqOrBuilder extends MessageLiteOrBuilder {
		String getSpaceCode();

		ByteString getSpaceCodeBytes();

		String getFtoken();

		ByteString getFtokenBytes();

		String getBarcode();

		ByteString getBarcodeBytes();

		String getTradeNo();

		ByteString getTradeNoBytes();

		String getAppInfo();

		ByteString getAppInfoBytes();

		String getMerchantPlanId();

		ByteString getMerchantPlanIdBytes();

		boolean getSync();

		String getAppId();

		ByteString getAppIdBytes();

		String getIsvPid();

		ByteString getIsvPidBytes();

		String getMerchantId();

		ByteString getMerchantIdBytes();

		int getExtInfoCount();

		boolean containsExtInfo(String string);

		@Deprecated
		Map<String, String> getExtInfo();

		Map<String, String> getExtInfoMap();

		String getExtInfoOrDefault(String string, String string2);

		String getExtInfoOrThrow(String string);

		List<String> getActivityIdListList();

		int getActivityIdListCount();

		String getActivityIdList(int index);

		ByteString getActivityIdListBytes(int index);
	}

	@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static final class BoothBuildRes extends GeneratedMessageLite<BoothBuildRes, BoothBuildRes.Builder> implements BoothBuildResOrBuilder {
		public static final int SUCCESS_FIELD_NUMBER = 1;
		private boolean success_;
		public static final int RETCODE_FIELD_NUMBER = 2;
		private String retCode_ = "";
		public static final int RETMESSAGE_FIELD_NUMBER = 3;
		private String retMessage_ = "";
		public static final int RETCODESUB_FIELD_NUMBER = 4;
		private String retCodeSub_ = "";
		public static final int RETMESSAGESUB_FIELD_NUMBER = 5;
		private String retMessageSub_ = "";
		public static final int BOOTHCONTENT_FIELD_NUMBER = 6;
		private String boothContent_ = "";
		public static final int BOOTHTOKEN_FIELD_NUMBER = 7;
		private String boothToken_ = "";
		public static final int SPACECODE_FIELD_NUMBER = 8;
		private String spaceCode_ = "";
		public static final int LOOPTIME_FIELD_NUMBER = 9;
		/**
		 * Plain int32 whose default 0 is treated as unset, so a sent 0 and an absent field read
		 * back the same.
		 */
		private int loopTime_;
		private static final BoothBuildRes DEFAULT_INSTANCE;
		private static volatile Parser<BoothBuildRes> PARSER;

		private BoothBuildRes() {
		}

		public boolean getSuccess() {
			// Returns false until set; writeTo only writes field 1 when true.
			return success_;
		}

		private void setSuccess(boolean bl) {
			success_ = bl;
		}

		private void clearSuccess() {
			success_ = false;
		}

		public String getRetCode() {
			return retCode_;
		}

		public ByteString getRetCodeBytes() {
			return ByteString.copyFromUtf8(retCode_);
		}

		private void setRetCode(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			retCode_ = string;
		}

		/**
		 * Resets to the default instance's empty string, so field 2 drops out of the output.
		 */
		private void clearRetCode() {
			retCode_ = getDefaultInstance().getRetCode();
		}

		private void setRetCodeBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			// Rejects bytes that are not valid UTF-8 before storing, same rule as every bytes
			// setter here.
			checkByteStringIsUtf8(byteString);
			retCode_ = byteString.toStringUtf8();
		}

		public String getRetMessage() {
			return retMessage_;
		}

		public ByteString getRetMessageBytes() {
			return ByteString.copyFromUtf8(retMessage_);
		}

		private void setRetMessage(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			retMessage_ = string;
		}

		private void clearRetMessage() {
			retMessage_ = getDefaultInstance().getRetMessage();
		}

		private void setRetMessageBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			retMessage_ = byteString.toStringUtf8();
		}

		/**
		 * The remaining string fields follow the same get, getBytes, set, clear and setBytes
		 * pattern as retCode.
		 */
		public String getRetCodeSub() {
			return retCodeSub_;
		}

		public ByteString getRetCodeSubBytes() {
			return ByteString.copyFromUtf8(retCodeSub_);
		}

		private void setRetCodeSub(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			retCodeSub_ = string;
		}

		private void clearRetCodeSub() {
			retCodeSub_ = getDefaultInstance().getRetCodeSub();
		}

		private void setRetCodeSubBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			retCodeSub_ = byteString.toStringUtf8();
		}

		public String getRetMessageSub() {
			return retMessageSub_;
		}

		public ByteString getRetMessageSubBytes() {
			return ByteString.copyFromUtf8(retMessageSub_);
		}

		private void setRetMessageSub(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			retMessageSub_ = string;
		}

		private void clearRetMessageSub() {
			retMessageSub_ = getDefaultInstance().getRetMessageSub();
		}

		private void setRetMessageSubBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			retMessageSub_ = byteString.toStringUtf8();
		}

		public String getBoothContent() {
			return boothContent_;
		}

		public ByteString getBoothContentBytes() {
			return ByteString.copyFromUtf8(boothContent_);
		}

		private void setBoothContent(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			boothContent_ = string;
		}

		private void clearBoothContent() {
			boothContent_ = getDefaultInstance().getBoothContent();
		}

		private void setBoothContentBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			boothContent_ = byteString.toStringUtf8();
		}

		public String getBoothToken() {
			return boothToken_;
		}

		public ByteString getBoothTokenBytes() {
			return ByteString.copyFromUtf8(boothToken_);
		}

		private void setBoothToken(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			boothToken_ = string;
		}

		private void clearBoothToken() {
			boothToken_ = getDefaultInstance().getBoothToken();
		}

		private void setBoothTokenBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			boothToken_ = byteString.toStringUtf8();
		}

		public String getSpaceCode() {
			return spaceCode_;
		}

		public ByteString getSpaceCodeBytes() {
			return ByteString.copyFromUtf8(spaceCode_);
		}

		private void setSpaceCode(String string) {
			if (string == null) {
				throw new NullPointerException();
			}
			spaceCode_ = string;
		}

		private void clearSpaceCode() {
			spaceCode_ = getDefaultInstance().getSpaceCode();
		}

		private void setSpaceCodeBytes(ByteString byteString) {
			if (byteString == null) {
				throw new NullPointerException();
			}
			checkByteStringIsUtf8(byteString);
			spaceCode_ = byteString.toStringUtf8();
		}

		/**
		 * Returns 0 until set; negative values are allowed and kept as given.
		 */
		public int getLoopTime() {
			return loopTime_;
		}

		private void setLoopTime(int n) {
			loopTime_ = n;
		}

		private void clearLoopTime() {
			loopTime_ = 0;
		}

		/**
		 * Writes fields in field-number order, skipping false, empty strings and a zero loopTime,
		 * then any unknown fields retained from parsing.
		 */
		@Override
		public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
			if (success_) {
				codedOutputStream.writeBool(1, success_);
			}
			if (!retCode_.isEmpty()) {
				codedOutputStream.writeString(2, getRetCode());
			}
			if (!retMessage_.isEmpty()) {
				codedOutputStream.writeString(3, getRetMessage());
			}
			if (!retCodeSub_.isEmpty()) {
				codedOutputStream.writeString(4, getRetCodeSub());
			}
			if (!retMessageSub_.isEmpty()) {
				codedOutputStream.writeString(5, getRetMessageSub());
			}
			if (!boothContent_.isEmpty()) {
				codedOutputStream.writeString(6, getBoothContent());
			}
			if (!boothToken_.isEmpty()) {
				codedOutputStream.writeString(7, getBoothToken());
			}
			if (!spaceCode_.isEmpty()) {
				codedOutputStream.writeString(8, getSpaceCode());
			}
			// Written as a varint; for example 300 takes two value bytes after the one-byte tag
			// 72, and a negative value takes ten.
			if (loopTime_ != 0) {
				codedOutputStream.writeInt32(9, loopTime_);
			}
			unknownFields.writeTo(codedOutputStream);
		}

		/**
		 * Same memoized sum as the request's version, with n and n2 alternating as running totals
		 * and -1 meaning not yet computed.
		 */
		@Override
		public int getSerializedSize() {
			int n;
			int n2 = memoizedSerializedSize;
			if (n2 != -1) {
				return n2;
			}
			n2 = 0;
			if (success_) {
				// A true success adds 2 bytes, one for tag 8 and one for the value.
				n2 = 0 + CodedOutputStream.computeBoolSize(1, success_);
			}
			n = n2;
			if (!retCode_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(2, getRetCode());
			}
			n2 = n;
			if (!retMessage_.isEmpty()) {
				n2 = n + CodedOutputStream.computeStringSize(3, getRetMessage());
			}
			n = n2;
			if (!retCodeSub_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(4, getRetCodeSub());
			}
			n2 = n;
			if (!retMessageSub_.isEmpty()) {
				n2 = n + CodedOutputStream.computeStringSize(5, getRetMessageSub());
			}
			n = n2;
			if (!boothContent_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(6, getBoothContent());
			}
			n2 = n;
			if (!boothToken_.isEmpty()) {
				n2 = n + CodedOutputStream.computeStringSize(7, getBoothToken());
			}
			n = n2;
			if (!spaceCode_.isEmpty()) {
				n = n2 + CodedOutputStream.computeStringSize(8, getSpaceCode());
			}
			n2 = n;
			if (loopTime_ != 0) {
				// Example: loopTime 300 adds 3 bytes, matching the writeTo example.
				n2 = n + CodedOutputStream.computeInt32Size(9, loopTime_);
			}
			// Unknown fields kept from parsing are counted last so the total matches what writeTo
			// emits.
			n = n2 + unknownFields.getSerializedSize();
			memoizedSerializedSize = n;
			return n;
		}

		public static BoothBuildRes parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
		}

		public static BoothBuildRes parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
		}

		public static BoothBuildRes parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
		}

		public static BoothBuildRes parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
		}

		public static BoothBuildRes parseFrom(byte[] byArray) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray);
		}

		public static BoothBuildRes parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byArray, extensionRegistryLite);
		}

		public static BoothBuildRes parseFrom(InputStream inputStream) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
		}

		public static BoothBuildRes parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
		}

		public static BoothBuildRes parseDelimitedFrom(InputStream inputStream) throws IOException {
			return (BoothBuildRes) BoothBuildRes.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
		}

		public static BoothBuildRes parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return (BoothBuildRes) BoothBuildRes.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
		}

		public static BoothBuildRes parseFrom(CodedInputStream codedInputStream) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
		}

		public static BoothBuildRes parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.createBuilder();
		}

		public static Builder newBuilder(BoothBuildRes boothBuildRes) {
			return DEFAULT_INSTANCE.createBuilder(boothBuildRes);
		}

		@Override
		protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object object, Object object2) {
			switch (methodToInvoke) {
				case NEW_MUTABLE_INSTANCE: {
					return new BoothBuildRes();
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				// Nothing to freeze, since every field is a primitive or an immutable String.
				case MAKE_IMMUTABLE: {
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				// With the merge visitor, a non-empty string or non-zero int from the other
				// message replaces the current one; empty or zero values leave this message's
				// value alone.
				case VISIT: {
					Visitor visitor = (Visitor) object;
					BoothBuildRes boothBuildRes = (BoothBuildRes) object2;
					success_ = visitor.visitBoolean(success_, success_, boothBuildRes.success_, boothBuildRes.success_);
					retCode_ = visitor.visitString(!retCode_.isEmpty(), retCode_, !boothBuildRes.retCode_.isEmpty(), boothBuildRes.retCode_);
					retMessage_ = visitor.visitString(!retMessage_.isEmpty(), retMessage_, !boothBuildRes.retMessage_.isEmpty(), boothBuildRes.retMessage_);
					retCodeSub_ = visitor.visitString(!retCodeSub_.isEmpty(), retCodeSub_, !boothBuildRes.retCodeSub_.isEmpty(), boothBuildRes.retCodeSub_);
					retMessageSub_ = visitor.visitString(!retMessageSub_.isEmpty(), retMessageSub_, !boothBuildRes.retMessageSub_.isEmpty(), boothBuildRes.retMessageSub_);
					boothContent_ = visitor.visitString(!boothContent_.isEmpty(), boothContent_, !boothBuildRes.boothContent_.isEmpty(), boothBuildRes.boothContent_);
					boothToken_ = visitor.visitString(!boothToken_.isEmpty(), boothToken_, !boothBuildRes.boothToken_.isEmpty(), boothBuildRes.boothToken_);
					spaceCode_ = visitor.visitString(!spaceCode_.isEmpty(), spaceCode_, !boothBuildRes.spaceCode_.isEmpty(), boothBuildRes.spaceCode_);
					// Presence for the int is taken as non-zero, so merging in a 0 never
					// overwrites a set loopTime.
					loopTime_ = visitor.visitInt(loopTime_ != 0, loopTime_, boothBuildRes.loopTime_ != 0, boothBuildRes.loopTime_);
					return this;
				}
				case MERGE_FROM_STREAM: {
					CodedInputStream codedInputStream = (CodedInputStream) object;
					// The registry must be non-null even though no field here uses it.
					if ((ExtensionRegistryLite) object2 == null) {
						throw new NullPointerException();
					}
					boolean done = false;
					while (!done) {
						try {
							int tag = codedInputStream.readTag();
							switch (tag) {
								case 0:
									done = true;
									break;
								// 8 = 1<<3|0, a varint boolean; the string cases use wire type 2,
								// as in 18 = 2<<3|2.
								case 8:
									success_ = codedInputStream.readBool();
									break;
								case 18:
									retCode_ = codedInputStream.readStringRequireUtf8();
									break;
								case 26:
									retMessage_ = codedInputStream.readStringRequireUtf8();
									break;
								case 34:
									retCodeSub_ = codedInputStream.readStringRequireUtf8();
									break;
								case 42:
									retMessageSub_ = codedInputStream.readStringRequireUtf8();
									break;
								case 50:
									boothContent_ = codedInputStream.readStringRequireUtf8();
									break;
								case 58:
									boothToken_ = codedInputStream.readStringRequireUtf8();
									break;
								case 66:
									spaceCode_ = codedInputStream.readStringRequireUtf8();
									break;
								// 72 = 9<<3|0, read as a varint int32; a repeated tag overwrites
								// the earlier value.
								case 72:
									loopTime_ = codedInputStream.readInt32();
									break;
								default:
									// Unknown tags are stored for later rewriting; an end-group
									// tag ends the loop.
									if (!parseUnknownField(tag, codedInputStream)) {
										done = true;
									}
									break;
							}
						} catch (InvalidProtocolBufferException invalidProtocolBufferException) {
							throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
						} catch (IOException iOException) {
							throw new RuntimeException(new InvalidProtocolBufferException(iOException.getMessage()).setUnfinishedMessage(this));
						}
					}
					// Falls through to GET_DEFAULT_INSTANCE.
				}
				case GET_DEFAULT_INSTANCE: {
					return DEFAULT_INSTANCE;
				}
				// Double-checked lazy creation, as in the request class, so all threads share one
				// parser.
				case GET_PARSER: {
					if (PARSER == null) {
						synchronized (BoothBuildRes.class) {
							if (PARSER == null) {
								PARSER = (Parser) new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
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
				default: {
					throw new UnsupportedOperationException();
				}
			}
		}

		public static BoothBuildRes getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static Parser<BoothBuildRes> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}

		static {
			// Runs before any parse or Builder use; freezing is a no-op here but keeps the default
			// consistent with the request.
			DEFAULT_INSTANCE = new BoothBuildRes();
			DEFAULT_INSTANCE.makeImmutable();
		}

		@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
		public static final class Builder extends GeneratedMessageLite.Builder<BoothBuildRes, Builder> implements BoothBuildResOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			public boolean getSuccess() {
				return ((BoothBuildRes) instance).getSuccess();
			}

			/**
			 * copyOnWrite runs before the change so the shared default instance is never written.
			 */
			public Builder setSuccess(boolean bl) {
				copyOnWrite();
				((BoothBuildRes) instance).setSuccess(bl);
				return this;
			}

			public Builder clearSuccess() {
				copyOnWrite();
				((BoothBuildRes) instance).clearSuccess();
				return this;
			}

			public String getRetCode() {
				return ((BoothBuildRes) instance).getRetCode();
			}

			public ByteString getRetCodeBytes() {
				return ((BoothBuildRes) instance).getRetCodeBytes();
			}

			public Builder setRetCode(String string) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetCode(string);
				return this;
			}

			public Builder clearRetCode() {
				copyOnWrite();
				((BoothBuildRes) instance).clearRetCode();
				return this;
			}

			public Builder setRetCodeBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetCodeBytes(byteString);
				return this;
			}

			public String getRetMessage() {
				return ((BoothBuildRes) instance).getRetMessage();
			}

			public ByteString getRetMessageBytes() {
				return ((BoothBuildRes) instance).getRetMessageBytes();
			}

			public Builder setRetMessage(String string) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetMessage(string);
				return this;
			}

			public Builder clearRetMessage() {
				copyOnWrite();
				((BoothBuildRes) instance).clearRetMessage();
				return this;
			}

			public Builder setRetMessageBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetMessageBytes(byteString);
				return this;
			}

			public String getRetCodeSub() {
				return ((BoothBuildRes) instance).getRetCodeSub();
			}

			public ByteString getRetCodeSubBytes() {
				return ((BoothBuildRes) instance).getRetCodeSubBytes();
			}

			public Builder setRetCodeSub(String string) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetCodeSub(string);
				return this;
			}

			public Builder clearRetCodeSub() {
				copyOnWrite();
				((BoothBuildRes) instance).clearRetCodeSub();
				return this;
			}

			public Builder setRetCodeSubBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetCodeSubBytes(byteString);
				return this;
			}

			public String getRetMessageSub() {
				return ((BoothBuildRes) instance).getRetMessageSub();
			}

			public ByteString getRetMessageSubBytes() {
				return ((BoothBuildRes) instance).getRetMessageSubBytes();
			}

			public Builder setRetMessageSub(String string) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetMessageSub(string);
				return this;
			}

			public Builder clearRetMessageSub() {
				copyOnWrite();
				((BoothBuildRes) instance).clearRetMessageSub();
				return this;
			}

			public Builder setRetMessageSubBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildRes) instance).setRetMessageSubBytes(byteString);
				return this;
			}

			public String getBoothContent() {
				return ((BoothBuildRes) instance).getBoothContent();
			}

			public ByteString getBoothContentBytes() {
				return ((BoothBuildRes) instance).getBoothContentBytes();
			}

			public Builder setBoothContent(String string) {
				copyOnWrite();
				((BoothBuildRes) instance).setBoothContent(string);
				return this;
			}

			public Builder clearBoothContent() {
				copyOnWrite();
				((BoothBuildRes) instance).clearBoothContent();
				return this;
			}

			public Builder setBoothContentBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildRes) instance).setBoothContentBytes(byteString);
				return this;
			}

			public String getBoothToken() {
				return ((BoothBuildRes) instance).getBoothToken();
			}

			public ByteString getBoothTokenBytes() {
				return ((BoothBuildRes) instance).getBoothTokenBytes();
			}

			public Builder setBoothToken(String string) {
				copyOnWrite();
				((BoothBuildRes) instance).setBoothToken(string);
				return this;
			}

			public Builder clearBoothToken() {
				copyOnWrite();
				((BoothBuildRes) instance).clearBoothToken();
				return this;
			}

			public Builder setBoothTokenBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildRes) instance).setBoothTokenBytes(byteString);
				return this;
			}

			public String getSpaceCode() {
				return ((BoothBuildRes) instance).getSpaceCode();
			}

			public ByteString getSpaceCodeBytes() {
				return ((BoothBuildRes) instance).getSpaceCodeBytes();
			}

			public Builder setSpaceCode(String string) {
				copyOnWrite();
				((BoothBuildRes) instance).setSpaceCode(string);
				return this;
			}

			public Builder clearSpaceCode() {
				copyOnWrite();
				((BoothBuildRes) instance).clearSpaceCode();
				return this;
			}

			public Builder setSpaceCodeBytes(ByteString byteString) {
				copyOnWrite();
				((BoothBuildRes) instance).setSpaceCodeBytes(byteString);
				return this;
			}

			public int getLoopTime() {
				return ((BoothBuildRes) instance).getLoopTime();
			}

			/**
			 * Any int, including negatives and 0, is accepted; 0 makes field 9 disappear on write.
			 */
			public Builder setLoopTime(int n) {
				copyOnWrite();
				((BoothBuildRes) instance).setLoopTime(n);
				return this;
			}

			public Builder clearLoopTime() {
				copyOnWrite();
				((BoothBuildRes) instance).clearLoopTime();
				return this;
			}
		}
	}

	@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public interface BoothBuildResOrBuilder extends MessageLiteOrBuilder {
		boolean getSuccess();

		String getRetCode();

		ByteString getRetCodeBytes();

		String getRetMessage();

		ByteString getRetMessageBytes();

		String getRetCodeSub();

		ByteString getRetCodeSubBytes();

		String getRetMessageSub();

		ByteString getRetMessageSubBytes();

		String getBoothContent();

		ByteString getBoothContentBytes();

		String getBoothToken();

		ByteString getBoothTokenBytes();

		String getSpaceCode();

		ByteString getSpaceCodeBytes();

		int getLoopTime();
	}
}
