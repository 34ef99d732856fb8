/*
 * Builds one upload record: the request is assembled as protobuf messages in one of two shadow
 * objects and then serialized into the data byte array, which OrmLite stores together with the
 * timing and routing fields. The Builder fills the ZIM-validate shadow through setData or the
 * upload-gateway shadow through setUploadData, each from a BioUploadItem and a biz-data map.
 * build() then picks which shadow to pack by operationType and nulls the shadow it packed.
 * convert() turns a BioUploadItem into a BisUploadGwRequest, using SM4 when a key id and key
 * cipher are available and otherwise falling back to AES with an RSA-encrypted key. The lite paths
 * add signType, kid, sig and an encrypted signCode entry to the biz data.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.upload;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.j256.ormlite.field.DataType;
import com.alibaba.j256.ormlite.field.DatabaseField;
import com.alibaba.j256.ormlite.table.DatabaseTable;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.BisUploadGwRequest;
import com.alipay.bis.common.service.facade.gw.pbmodel.upload.UploadDataPB;
import com.alipay.bis.common.service.facade.gw.zim.ZimValidatePbGwRequestPB;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.device.api.AesEncryptService;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.device.api.RsaEncryptService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.InvokeType;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioAppManager;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadCallBack;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.scanfaceservice.zim.service.Sm4EncryptService;
import com.alipay.iot.scanfaceservice.zim.service.local.apsecurity.ExtEncryptService;
import com.alipay.iotface.endpoint.gwfacade.request.UploadPbGwRequestPB;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.commpb.EntryStringString;
import com.alipay.mobile.framework.service.ext.commpb.MapStringString;
import com.alipay.zoloz.common.app.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import okio.ByteString;

/**
 * UploadItem代表了一个上传Item.
 * 初始化步骤: new Builder() -> Builder.setData() -> Builder.build()
 * <br>
 * UploadItem is an upload Item.
 * Init steps: new Builder() -> Builder.setData() -> Builder.build()
 */
@DatabaseTable(tableName = "upload_item")
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public final class UploadItem {
    private static final String TAG_ENCRYPT_SERVICE = "EncryptService";
    /**
     * OrmLite assigns this on insert because generatedId is set; until then it keeps INVALID_ID,
     * which UploadFuture.cancel uses to skip UploadCenter.
     */
    @DatabaseField(columnName = "id", dataType = DataType.LONG, generatedId = true)
    public long id = INVALID_ID;
    public static final long INVALID_ID = -1;
    /**
     * URL-safe alphabet with no line breaks; used for the encrypted signCode and for the debug
     * output in convert.
     */
    public static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    /**
     * Copied from the BioUploadItem by setData or setUploadData; not a stored column.
     */
    public String picIndex;

    /**
     * 在需要标记session的场景，给每一次上传增加一个sessionId
     */
    public String sessionId;


    /**
     * Serialized request bytes written by build() from whichever shadow is packed. It is the only
     * payload column, because neither shadow field is annotated for storage.
     */
    @DatabaseField(columnName = "name", dataType = DataType.BYTE_ARRAY)
    public byte[] data;

    /**
     * Holds the ZIM-validate request until build() packs it; build() then sets this to null,
     * except on the lite path, where packing is skipped and the shadow is kept.
     */
    public DataShadow dataShadow = new DataShadow();
    /**
     * Used only when operationType is the upload.pb type; build() serializes it into data and then
     * sets it to null.
     */
    public UploadDataShadow uploadDataShadow = new UploadDataShadow();

    /**
     * If true, upload item immediately.
     */
    @DatabaseField(columnName = "realtime", dataType = DataType.BOOLEAN)
    public boolean realtime = true;

    /**
     * When this item is committed to upload. unit: ms.
     */
    @DatabaseField(columnName = "startTime", dataType = DataType.LONG)
    public long startTime = 0;

    /**
     * Upload expire time. If you want to upload this item, must begin to upload it before this
     * expire time.
     */
    @DatabaseField(columnName = "expiredTime", dataType = DataType.LONG)
    public long expiredTime = 0;

    /**
     * Not stored; UploadFuture.cancel sets this to null so a cancelled upload no longer holds it.
     */
    public BioUploadCallBack callback;

    /**
     * Rpc operationType. Default is "com.zoloz.zhub.zim.verify.pb".
     */
    @DatabaseField(columnName = "operationType", dataType = DataType.STRING)
    public String operationType = "com.zoloz.zhub.zim.verify.pb";

    /**
     * Used for mobile-gw have multiplex for this item. From BioUploadItem#postMultiplex.
     */
    @DatabaseField(columnName = "postMultiplex", dataType = DataType.BOOLEAN)
    public boolean postMultiplex = false;

    /**
     * Set from BioUploadItem.tag and then overridden by a "tag" biz-data entry if one is present;
     * compared case-insensitively with InvokeType.NORMAL to decide whether the lite signing
     * entries are added.
     */
    public String tag = "unknown";

    /**
     * Callback expire time. Default is -1.
     */
    public long callbackExpiredTime = -1;

    /**
     * Taken from a "concurrent" biz-data entry through Boolean.parseBoolean, so any text other
     * than "true" (ignoring case) gives false; when true, "_1" is appended to the signCode.
     */
    public boolean isConcurrent = false;

    /**
     * Returns id boxed as a Long; an unstored item gives -1.
     */
    public Long getId() {
        return id;
    }

    /**
     * Prints only the length of data, not its bytes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UploadItem{");
        sb.append("id=").append(id);
        sb.append(", tag=").append(tag);
        sb.append(", data=").append(data == null ? "null" : "[" + data.length + "]");
        sb.append(", dataShadow=").append(dataShadow);
        sb.append(", uploadDataShadow=").append(uploadDataShadow);
        sb.append(", realtime=").append(realtime);
        sb.append(", startTime=").append(startTime);
        sb.append(", expiredTime=").append(expiredTime);
        sb.append(", operationType='").append(operationType).append('\'');
        sb.append(", postMultiplex=").append(postMultiplex);
        sb.append(", callback=").append(callback);
        sb.append(", sessionId=").append(sessionId);
        sb.append(", isConcurrent=").append(isConcurrent);
        sb.append(", picIndex=").append(picIndex);
        sb.append(", sessionId=").append(sessionId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Wraps a ZIM-validate request together with the nested BisUploadGwRequest that convert()
     * produced; the nested request is kept as an object until pack() embeds it.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class DataShadow {
        public ZimValidatePbGwRequestPB data = new ZimValidatePbGwRequestPB();

        public BisUploadGwRequest zimData;

        /**
         * Serializes the nested request into zimData first, so the outer message carries it as
         * bytes. When there is no nested request, zimData is reset to null, which drops any value
         * left from an earlier pack.
         */
        public byte[] pack() {
            if (zimData != null) {
                data.zimData = ByteString.of(zimData.toByteArray());
            } else {
                data.zimData = null;
            }
            return data.toByteArray();
        }

        @Override
        public String toString() {
            return "DataShadow{" +
                    "data=" + data +
                    ", zimData=" + zimData +
                    '}';
        }
    }

    /**
     * Same pattern as DataShadow, for the upload-gateway request: the nested request goes into the
     * uploadData bytes.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class UploadDataShadow {
        public UploadPbGwRequestPB data = new UploadPbGwRequestPB();

        public BisUploadGwRequest uploadData;

        /**
         * Sets uploadData to null when no nested request exists, then serializes the outer
         * message.
         */
        public byte[] pack() {
            if (uploadData != null) {
                data.uploadData = ByteString.of(uploadData.toByteArray());
            } else {
                data.uploadData = null;
            }
            return data.toByteArray();
        }

        @Override
        public String toString() {
            return "UploadDataShadow{" +
                    "data=" + data +
                    ", uploadData=" + uploadData +
                    '}';
        }
    }

    /**
     * Every setter writes straight into the single item, and build() packs that same instance in
     * place and returns it. setData or setUploadData should run before build(), because build()
     * only serializes what the shadows hold at that moment.
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class Builder {
        public final UploadItem item = new UploadItem();

        /**
         * Set whether upload item immediately.
         *
         * @param value true means upload item immediately.
         * @return Builder
         */
        public Builder setRealtime(boolean value) {
            item.realtime = value;
            return this;
        }

        /**
         * Set expired time of this upload item.
         *
         * @param value expired time, unit: ms
         * @return Builder
         */
        public Builder setExpiredTime(long value) {
            item.expiredTime = value;
            return this;
        }

        /**
         * Set Rpc operation type.
         *
         * @param value rpc operation type
         * @return Builder
         */
        public Builder setRpcOperationType(String value) {
            item.operationType = value;
            return this;
        }

        /**
         * Set post multiplex.
         *
         * @param value ture if multiplex
         * @return Builder
         */
        public Builder setPostMultiplex(boolean value) {
            item.postMultiplex = value;
            return this;
        }

        /**
         * Set callback expired time.
         *
         * @param value expired time, unit: ms
         * @return Builder
         */
        public Builder setCallbackExpiredTime(long value) {
            item.callbackExpiredTime = value;
            return this;
        }

        /**
         * Fill the upload request from the upload item and the biz data maps.
         * "tag" and "concurrent" are taken out of commBizData; liteBizData is only used for
         * NORMAL invocations and adds the signature entries.
         *
         * @return Builder
         */
        public Builder setUploadData(BioUploadItem data, Map<String, String> commBizData, Map<String, String> liteBizData) {
            // Refuses the case where neither a BioUploadItem nor a non-empty map is given, since
            // nothing would be uploaded.
            if (data == null && (commBizData == null || commBizData.isEmpty())) {
                throw new IllegalArgumentException("zimData & bizData can't both empty.");
            }

            UploadDataShadow shadow = item.uploadDataShadow;
            UploadPbGwRequestPB shadowData = shadow.data;
            // An empty bizId is used when only biz data is supplied.
            shadowData.bizId = (data == null) ? "" : data.bizId;

            if (data != null) {
                item.tag = data.tag;
                item.postMultiplex = data.postMultiplex;
                // convert encrypts the content and log here, so the chosen cipher and sigType are
                // fixed when this builder method runs.
                shadow.uploadData = convert(data);

                item.picIndex = data.picIndex;
                item.sessionId = data.sessionId;
            }

            // commBizData is the caller's map and is modified: "tag" and "concurrent" are removed
            // from it, so they do not reach bizData. A "tag" value here overrides the one copied
            // from data.
            if (commBizData != null && !commBizData.isEmpty()) {
                BioLog.d("UploadItem", "commBizData.size:" + commBizData.size());

                Object tag = commBizData.remove("tag");
                if (tag != null) {
                    item.tag = tag.toString();
                }
                Object isConcurrent = commBizData.remove("concurrent");
                if (isConcurrent != null) {
                    item.isConcurrent = Boolean.parseBoolean(isConcurrent.toString());
                }

                // bizData is created once and then appended to, so calling this method again adds
                // entries instead of replacing them.
                if (shadowData.bizData == null) {
                    shadowData.bizData = new MapStringString();
                    shadowData.bizData.entries = new ArrayList<EntryStringString>(commBizData.size());
                }

                for (Map.Entry<String, String> entry : commBizData.entrySet()) {
                    EntryStringString entryStringString = new EntryStringString();
                    entryStringString.key = entry.getKey();
                    entryStringString.value = entry.getValue();

                    shadowData.bizData.entries.add(entryStringString);
                }

            }

            if (liteBizData != null && !liteBizData.isEmpty()) {
                BioLog.d("UploadItem", "liteBizData.size:" + liteBizData.size());

                BisUploadGwRequest uploadData = item.uploadDataShadow.uploadData;
                // Uses the tag as it stands after the commBizData override, so a map tag of
                // "normal" in any case can switch this on.
                boolean isLite = InvokeType.NORMAL.value.equalsIgnoreCase(item.tag);

                // Reads sigType, kid and contentSig from uploadData, which is only set when data
                // was non-null, so these entries are only added when uploadData is set.
                if (isLite && uploadData != null) {
                    if (shadowData.bizData == null) {
                        shadowData.bizData = new MapStringString();
                        shadowData.bizData.entries = new ArrayList<EntryStringString>();
                    }

                    for (Map.Entry<String, String> entry : liteBizData.entrySet()) {
                        EntryStringString entryStringString = new EntryStringString();
                        entryStringString.key = entry.getKey();
                        entryStringString.value = entry.getValue();

                        shadowData.bizData.entries.add(entryStringString);
                    }

                    // signType, kid and sig mirror the fields convert chose, so the receiver can
                    // tell which cipher produced the content.
                    EntryStringString signType = new EntryStringString();
                    signType.key = "signType";
                    signType.value = uploadData.sigType;
                    shadowData.bizData.entries.add(signType);

                    EntryStringString kid = new EntryStringString();
                    kid.key = "kid";
                    kid.value = uploadData.kid;
                    shadowData.bizData.entries.add(kid);

                    EntryStringString sig = new EntryStringString();
                    sig.key = "sig";
                    // okio base64() gives standard Base64 here, unlike the URL-safe flags used for
                    // signCode.
                    sig.value = uploadData.contentSig.base64();
                    shadowData.bizData.entries.add(sig);

                    EntryStringString signCode = new EntryStringString();
                    signCode.key = "signCode";
                    StringBuilder sb = new StringBuilder();

                    // Format is remoteLogID_bizTid_currentMillis. For example, remoteLogID "abc",
                    // tid "T1" and time 1000 give "abc_T1_1000", or "abc_T1_1000_1" when
                    // isConcurrent is true.
                    sb.append(liteBizData.get("remoteLogID"))
                            .append("_")
                            .append(DeviceInfo.getInstance().getBizTid())
                            .append("_")
                            .append(System.currentTimeMillis());
                    if (item.isConcurrent) {
                        sb.append("_1");
                    }

                    String signCodeString = sb.toString();
                    // The signCode uses the same cipher that convert used for the log: sigType "0"
                    // means AES and "1" means SM4. Any other value leaves the signCode as plain
                    // text.
                    if (TextUtils.equals(uploadData.sigType, "0")) {
                        byte[] encrypt = ServiceManager.getInstance()
                                .getService(AesEncryptService.class).encrypt(signCodeString.getBytes());
                        signCodeString = Base64.encodeToString(encrypt, UploadItem.BASE64_FLAGS);
                    } else if (TextUtils.equals(uploadData.sigType, "1")) {
                        byte[] encrypt = ((Sm4EncryptService) ServiceManager.getInstance()
                                .getService(Sm4EncryptService.class)).encrypt(signCodeString.getBytes());
                        signCodeString = Base64.encodeToString(encrypt, UploadItem.BASE64_FLAGS);
                    }

                    signCode.value = signCodeString;
                    shadowData.bizData.entries.add(signCode);
                }
            }

            return this;
        }

        /**
         * setData
         *
         * @param data 图片或数据
         * @param bizData biz data, "tag" and "concurrent" are taken out of it
         * @return Builder
         */
        public Builder setData(BioUploadItem data, Map<String, String> bizData) {
            // At least one of data or a non-empty bizData is required, otherwise there is nothing
            // to send.
            if (data == null && (bizData == null || bizData.isEmpty())) {
                throw new IllegalArgumentException("zimData & bizData can't both empty.");
            }

            DataShadow shadow = item.dataShadow;
            ZimValidatePbGwRequestPB shadowData = shadow.data;
            // An empty zimId matters later: build() considers lite mode only when zimId is empty.
            shadowData.zimId = (data == null) ? "" : data.zimId;

            if (data != null) {
                item.tag = data.tag;
                item.postMultiplex = data.postMultiplex;
                // convert runs the encryption now and stores the result as zimData, which pack()
                // or the lite branch of build() reads.
                shadow.zimData = convert(data);

                item.picIndex = data.picIndex;
                item.sessionId = data.sessionId;
            }

            if (bizData != null && !bizData.isEmpty()) {
                // Removes "tag" and "concurrent" from the caller's map; the "tag" value overrides
                // data.tag.
                Object tag = bizData.remove("tag");
                if (tag != null) {
                    item.tag = tag.toString();
                }
                Object isConcurrent = bizData.remove("concurrent");
                if (isConcurrent != null) {
                    item.isConcurrent = Boolean.parseBoolean(isConcurrent.toString());
                }

                // Creates bizData only if it is absent, so repeated calls append to the same entry
                // list.
                if (shadowData.bizData == null) {
                    shadowData.bizData = new MapStringString();
                    shadowData.bizData.entries = new ArrayList<EntryStringString>(bizData.size());
                }

                for (Map.Entry<String, String> entry : bizData.entrySet()) {
                    EntryStringString entryStringString = new EntryStringString();
                    entryStringString.key = entry.getKey();
                    entryStringString.value = entry.getValue();

                    shadowData.bizData.entries.add(entryStringString);
                }
            }

            return this;
        }

        /**
         * build
         *
         * @return the built UploadItem
         */
        public UploadItem build() {
            // Stays true unless the lite branch takes over; when it is false, the ZIM shadow is
            // neither serialized nor cleared.
            boolean pack = true;
            // For the upload.pb operation type, only the gateway shadow is packed, and dataShadow
            // is left untouched.
            if ("com.alipay.iotface.upload.pb".equals(item.operationType)) {
                item.data = item.uploadDataShadow.pack();
                item.uploadDataShadow = null;
            } else {
                DataShadow shadow = item.dataShadow;
                ZimValidatePbGwRequestPB shadowData = shadow.data;

                // Lite handling needs an empty zimId and a converted request, which means setData
                // was called with a BioUploadItem whose zimId is empty.
                if (TextUtils.isEmpty(shadowData.zimId) && shadow.zimData != null) {
                    BioAppDescription appDescription = BioServiceManager.getInstance().getBioService(BioAppManager.class).getBioAppDescription();
                    // All three conditions must hold: a NORMAL tag, a registered app description,
                    // and a "zimMode" extension property whose string form is "lite". A missing
                    // property becomes "null" through String.valueOf and does not match.
                    boolean liteMode = InvokeType.NORMAL.value.equalsIgnoreCase(item.tag)
                            && appDescription != null
                            && TextUtils.equals("lite", String.valueOf(appDescription.getExtProperty().get("zimMode")));
                    if (liteMode) {
                        // The app description's "bizData" extension property is expected to be a
                        // String-to-String map; without it, the item is packed normally.
                        Object bizData = appDescription.getExtProperty().get("bizData");
                        if (bizData != null) {
                            // Forces immediate upload and skips packing, so item.data is not set
                            // here and dataShadow remains available.
                            item.realtime = true;
                            pack = false;
                            Map<String, String> bisBizData = (Map<String, String>) bizData;

                            if (shadowData.bizData == null) {
                                shadowData.bizData = new MapStringString();
                                shadowData.bizData.entries = new ArrayList<EntryStringString>(bisBizData.size());
                            }

                            for (Map.Entry<String, String> entry : bisBizData.entrySet()) {
                                EntryStringString entryStringString = new EntryStringString();
                                entryStringString.key = entry.getKey();
                                entryStringString.value = entry.getValue();

                                shadowData.bizData.entries.add(entryStringString);
                            }

                            // The same signType, kid and sig entries as in setUploadData, taken
                            // here from the ZIM shadow's request.
                            EntryStringString signType = new EntryStringString();
                            signType.key = "signType";
                            signType.value = shadow.zimData.sigType;
                            shadowData.bizData.entries.add(signType);

                            EntryStringString kid = new EntryStringString();
                            kid.key = "kid";
                            kid.value = shadow.zimData.kid;
                            shadowData.bizData.entries.add(kid);

                            EntryStringString sig = new EntryStringString();
                            sig.key = "sig";
                            sig.value = shadow.zimData.contentSig.base64();
                            shadowData.bizData.entries.add(sig);

                            EntryStringString signCode = new EntryStringString();
                            signCode.key = "signCode";
                            StringBuilder sb = new StringBuilder();
                            // Same signCode format as in setUploadData (remoteLogID_bizTid_millis,
                            // plus "_1" when concurrent), with remoteLogID read from the app-level
                            // bizData.
                            sb.append((String) bisBizData.get("remoteLogID"))
                                    .append("_")
                                    .append(DeviceInfo.getInstance().getBizTid())
                                    .append("_")
                                    .append(System.currentTimeMillis());

                            if (item.isConcurrent) {
                                sb.append("_1");
                            }
                            String signCodeString = sb.toString();
                            // "0" means AES and "1" means SM4, matching the sigType that convert
                            // wrote, and the result is encoded with the URL-safe Base64 flags.
                            if (TextUtils.equals(shadow.zimData.sigType, "0")) {
                                byte[] encrypt = ServiceManager.getInstance()
                                        .getService(AesEncryptService.class).encrypt(signCodeString.getBytes());
                                signCodeString = Base64.encodeToString(encrypt, UploadItem.BASE64_FLAGS);
                            } else if (TextUtils.equals(shadow.zimData.sigType, "1")) {
                                byte[] encrypt = ((Sm4EncryptService) ServiceManager.getInstance()
                                        .getService(Sm4EncryptService.class)).encrypt(signCodeString.getBytes());
                                signCodeString = Base64.encodeToString(encrypt, UploadItem.BASE64_FLAGS);
                            }
                            signCode.value = signCodeString;
                            shadowData.bizData.entries.add(signCode);
                        }
                    }
                }
                // After packing, the shadow is set to null, so callers must read the request from
                // data from then on.
                if (pack) {
                    item.data = item.dataShadow.pack();
                    item.dataShadow = null;
                }
            }
            return item;
        }
    }

    /**
     * Chooses SM4 only when ExtEncryptService reports a non-empty kid and the SM4 service returns
     * a non-null, non-empty key cipher and key id. In every other case, sm4Flag stays false and
     * the AES branch fills the request. Content is copied as given in both branches; only the log
     * is encrypted here.
     */
    public static BisUploadGwRequest convert(BioUploadItem uploadItem) {
        BisUploadGwRequest request = new BisUploadGwRequest();
        request.bisToken = uploadItem.bisToken;

        // Debug builds additionally log the key signature bytes.
        boolean debugable = AppInfo.getInstance().isDebuggable();

        boolean sm4Flag = false;
        ExtEncryptService rpcEncryptService = (ExtEncryptService) ServiceManager.getInstance().getService(ExtEncryptService.class);
        if (rpcEncryptService != null) {
            byte[] kid = rpcEncryptService.getKid();
            if (kid != null && kid.length > 0) {
                Sm4EncryptService sm4EncryptService = (Sm4EncryptService) ServiceManager.getInstance().getService(Sm4EncryptService.class);
                request.bisToken = uploadItem.bisToken;
                // The SM4 key cipher serves as the signature for both the content and the log.
                byte[] sig = sm4EncryptService.getSm4KeyCipher();
                byte[] currentKid = sm4EncryptService.getKid();
                if (sig != null && currentKid != null) {
                    // Empty arrays only produce an error log; sm4Flag stays false, so the AES
                    // branch runs.
                    if (sig.length == 0 || currentKid.length ==0) {
                        BioLog.e(TAG_ENCRYPT_SERVICE, "sm4KeySig.length == 0 or currentKid.length ==0 ");
                    } else {
                        sm4Flag = true;
                        if (debugable) {
                            BioLog.d(TAG_ENCRYPT_SERVICE, "sm4KeySig=" + Arrays.toString(sig) + ", base64.decode : " + Arrays.toString(Base64.decode(sig, BASE64_FLAGS)));
                        }

                        byte[] content = uploadItem.content;
                        if (content != null) {
                            request.content = ByteString.of(content);
                            request.contentSig = ByteString.of(sig);
                        }

                        byte[] log = uploadItem.log;
                        if (log != null) {
                            byte[] cipher = sm4EncryptService.encrypt(log);
                            request.behavLog = ByteString.of(cipher);
                            request.behavLogSig = ByteString.of(sig);
                        }
                        request.sigType = "1";
                        // kid is built from the key-id bytes with the platform default charset.
                        request.kid = new String(currentKid);

                        // The pano digest is attached only on the SM4 path; the AES path sets it
                        // to ByteString.EMPTY instead.
                        byte[] digest = uploadItem.panoDigest;
                        if (digest != null) {
                            request.panoDigestSig = ByteString.of(digest);
                        }

                    }
                } else {
                    BioLog.e(TAG_ENCRYPT_SERVICE, "null == sm4KeySig or null == currentKid)");
                }
            }
        }

        // Fallback: the AES key is encrypted with RSA, and that cipher becomes the signature for
        // the content and the log. sigType is set to "0" and kid to null, so receivers can tell
        // this path apart from SM4.
        if (!sm4Flag) {
            AesEncryptService aesEncryptService = ServiceManager.getInstance().getService(AesEncryptService.class);
            byte[] aesKey = aesEncryptService.getAesKey();
            if (debugable) {
                // only the key length is logged, never the key itself
                BioLog.d(TAG_ENCRYPT_SERVICE, "aesKey.length=" + (aesKey == null ? 0 : aesKey.length));
            }
            RsaEncryptService rsaEncryptService = ServiceManager.getInstance().getService(RsaEncryptService.class);
            byte[] aesKeySig = rsaEncryptService.encrypt(aesKey);

            if (debugable) {
                BioLog.d(TAG_ENCRYPT_SERVICE, "aesKeySig=" + Arrays.toString(aesKeySig) + ", base64.encode : " + Base64.encodeToString(aesKeySig, BASE64_FLAGS));
            }

            byte[] content = uploadItem.content;
            if (content != null) {
                request.content = ByteString.of(content);
                request.contentSig = ByteString.of(aesKeySig);
            }

            byte[] log = uploadItem.log;
            if (log != null) {
                byte[] cipher = aesEncryptService.encrypt(log);
                request.behavLog = ByteString.of(cipher);
                request.behavLogSig = ByteString.of(aesKeySig);
            }

            request.sigType = "0";
            request.kid = null;
            request.panoDigestSig = ByteString.EMPTY;
        }

        // Logs the whole request, including its content and signature bytes, through the request's
        // toString.
        BioLog.d(TAG_ENCRYPT_SERVICE, "bisUploadGwRequest=" + request);

        return request;
    }

    /**
     * Runs convert and copies the resulting fields into an UploadDataPB by tag number, so it
     * chooses its cipher the same way that method does.
     */
    public static UploadDataPB convertUploadData(BioUploadItem uploadItem) {
        BisUploadGwRequest bisUploadGwRequest = convert(uploadItem);
        UploadDataPB pb = new UploadDataPB();
        // tags 1..7: content, contentSig, behavLog, behavLogSig, sigType, kid, panoDigestSig
        pb.fillTagValue(1, bisUploadGwRequest.content)
                .fillTagValue(2, bisUploadGwRequest.contentSig)
                .fillTagValue(3, bisUploadGwRequest.behavLog)
                .fillTagValue(4, bisUploadGwRequest.behavLogSig)
                .fillTagValue(5, bisUploadGwRequest.sigType)
                .fillTagValue(6, bisUploadGwRequest.kid)
                .fillTagValue(7, bisUploadGwRequest.panoDigestSig);

        BioLog.d(TAG_ENCRYPT_SERVICE, "UploadDataPB=" + pb);
        return pb;
    }

}
