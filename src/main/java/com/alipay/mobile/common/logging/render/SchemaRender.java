/*
 * Turns one tracking event into a Base64 record ending in "$$", and later rebuilds a batch of
 * stored records into one upload message. doRender calls buildPayload, which fills the caller's
 * common-fields message with device and app context. buildPayload then nests the serialized event
 * and biz messages as raw bytes in an all-fields message and serializes the whole. applyFloodInfo
 * reads stored text back: it splits on the "$$" separator, decodes each record, and stamps flood
 * rate and flood event into its common fields. The decoded records are then packed into one
 * report-datas message, which is returned as Base64.
 */
package com.alipay.mobile.common.logging.render;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.anttracker.common.AntTrackerAllFieldsPB;
import com.alipay.anttracker.common.AntTrackerCommonFieldsPB;
import com.alipay.anttracker.common.AntTrackerReportDatasPB;
import com.alipay.fulllink.msg.ProtobufUtil;
import com.alipay.mobile.common.logging.api.DeviceInfo;
import com.alipay.mobile.common.logging.api.IRender;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.helper.DeviceHWRenderHelper;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.strategy.StoreFloodManager;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.logging.util.DeviceUtil;
import com.alipay.mobile.common.logging.util.NetUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

import okio.ByteString;

/**
 * PB编码
 */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class SchemaRender implements IRender {

    /**
     * The three messages given at creation. commonFields must be an AntTrackerCommonFieldsPB and
     * is filled in place at each render, while the other two may be null.
     */
    private Message commonFields;
    private Message eventFields;
    private Message bizFields;

    /**
     * Static factory; the constructor is private, so instances come only from here.
     */
    public static SchemaRender create(Message commonFields, Message eventFields, Message bizFields) {
        return new SchemaRender(commonFields, eventFields, bizFields);
    }

    private SchemaRender(Message commonFields, Message eventFields, Message bizFields) {
        this.commonFields = commonFields;
        this.eventFields = eventFields;
        this.bizFields = bizFields;
    }

    /**
     * A failure anywhere in building the payload yields an empty string instead of an exception,
     * so callers must read "" as no record. The trailing "$$" is the separator that applyFloodInfo
     * splits on once records are stored together.
     */
    @Override
    public String doRender() {
        try {
            byte[] encoded_msg = buildPayload();
            return Base64.encode(encoded_msg) + "$$";
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().warn("SchemaRender", "doRender ex: " + e.toString());
            return "";
        }
    }

    /**
     * The event and biz messages are serialized on their own and carried as opaque bytes, so the
     * outer message does not depend on their types; a null one leaves its field null.
     */
    private byte[] buildPayload() {
        // If filling throws, this is null and the outer message is still built, just without
        // common fields.
        AntTrackerCommonFieldsPB commonFields = fillCommonFields(this.commonFields);

        AntTrackerAllFieldsPB baggage = new AntTrackerAllFieldsPB();
        baggage.commonFields = commonFields;
        if (eventFields != null) {
            baggage.eventFields = ByteString.of(ProtobufUtil.serialize(eventFields));
        } else {
            baggage.eventFields = null;
        }
        if (bizFields != null) {
            baggage.bizFields = ByteString.of(ProtobufUtil.serialize(bizFields));
        } else {
            baggage.bizFields = null;
        }
        byte[] encoded_msg = ProtobufUtil.serialize(baggage);
        return encoded_msg;
    }

    /**
     * Casts the caller's message and writes into that same object. Fields the caller set
     * beforehand are kept, while those assigned here are overwritten on every render. Returns null
     * if the cast or any lookup throws.
     */
    private static AntTrackerCommonFieldsPB fillCommonFields(Message commonFields) {
        try {
            AntTrackerCommonFieldsPB baggage = (AntTrackerCommonFieldsPB) commonFields;            // set common fields
            baggage.eventTime = System.currentTimeMillis();
            baggage.platformId = LoggerFactory.getLogContext().getProductId();
            baggage.clientVersion = LoggerFactory.getLogContext().getProductVersion();
            baggage.clientId = LoggerFactory.getLogContext().getClientId();
            baggage.sessionId = LoggerFactory.getLogContext().getSessionId();
            baggage.userId = LoggerFactory.getLogContext().getUserId();
            // Reads bizType and sampleLevel from the message itself, so the caller must set them
            // before rendering.
            baggage.sampleRate = LogStrategyManager.getInstance().getHitTestRate(baggage.bizType, baggage.sampleLevel);
            baggage.sysVersion = Build.VERSION.RELEASE;
            baggage.sysType = "android";
            baggage.netType = NetUtil.getNetworkTypeOptimizedV2AfterStartup(LoggerFactory.getLogContext().getApplicationContext());
            baggage.carrier = NetUtil.getCarrier(LoggerFactory.getLogContext().getApplicationContext());
            baggage.deviceModel = Build.MODEL;
            baggage.channelId = LoggerFactory.getLogContext().getChannelId();
            baggage.utdid = LoggerFactory.getLogContext().getDeviceId();
            baggage.language = LoggerFactory.getLogContext().getLanguage();
            baggage.cpuCoreNum = DeviceHWRenderHelper.getNumCoresOfCPUAfterStartup();
            baggage.cpuMaxFreq = DeviceHWRenderHelper.getCPUMaxFreqMHzAfterStartup();
            baggage.totalMem = (int) DeviceHWRenderHelper.getTotalMemAfterStartup(LoggerFactory.getLogContext().getApplicationContext());
            baggage.hpVersion = LoggerFactory.getLogContext().getHotpatchVersion();
            baggage.hpDesc = LoggerFactory.getLogContext().getHotpatchDesc();
            baggage.hpBundleVersion = LoggerFactory.getLogContext().getHotpatchBundleVersion();
            baggage.resolution = DeviceInfo.getResolutionAfterStartup(LoggerFactory.getLogContext().getApplicationContext());
            baggage.processName = LoggerFactory.getProcessInfo().getProcessAlias();
            // Each render takes the next number from BaseRender's sequence.
            baggage.seqId = BaseRender.nextSequence();
            baggage.adId = DeviceUtil.getAndroidId(LoggerFactory.getLogContext().getApplicationContext());
            baggage.innerVersion = LoggerFactory.getLogContext().getReleaseCode();
            baggage.timeZone = TimeZone.getDefault().getID();
            baggage.voiceOver = DeviceInfo.getInstance(LoggerFactory.getLogContext().getApplicationContext()).getIsAccessibilityEnabled();
            baggage.romVersion = LoggerFactory.getDeviceProperty().getRomVersion();
            baggage.brand = LoggerFactory.getDeviceProperty().getBrandName();
            // The app ID comes from the context params first; a null or empty value falls back to
            // the stored param under the same key.
            String appId = LoggerFactory.getLogContext().getContextParam("appID");
            if (TextUtils.isEmpty(appId)) {
                appId = LoggerFactory.getLogContext().getStorageParam("appID");
            }
            baggage.appId = appId;
			return baggage;
		} catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("SchemaRender", "setCommonFields ex:" + e.toString());
            return null;
        }
    }

    /**
     * Without an encrypt client the content is returned unchanged, not re-encoded. Example:
     * "A$$1_B$$" splits into "A" and "1_B", since Java's split drops trailing empty strings. "A"
     * is Base64-decoded directly, while "B" is decrypted first. f serves only to name the file in
     * error logs.
     */
    public static String applyFloodInfo(String content, File f, String floodDischargeDesc) {
        LogEncryptClient encryptClient = LoggerFactory.getLogContext().getLogEncryptClient();
        if (encryptClient == null) {
            return content;
        }
        String[] pbArr = content.split("\\$\\$");
        int size = pbArr.length;
        try {
            AntTrackerReportDatasPB pbAllDatas = new AntTrackerReportDatasPB();
            pbAllDatas.pdatas = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                String pdatasPb = pbArr[i];
                // Empty pieces, such as the one before a leading separator, are skipped.
                if (!TextUtils.isEmpty(pdatasPb)) {
                    AntTrackerAllFieldsPB v1AllDatas = null;
                    // A "1_" prefix marks an encrypted record: the rest decrypts to Base64 text.
                    // Other records are Base64 text. A record that fails to decrypt or parse is
                    // logged and dropped, and the rest of the batch goes on.
                    if (pdatasPb.startsWith("1_")) {
                        try {
                            String decodedData = encryptClient.decrypt(pdatasPb.substring(2));
                            // An empty decrypt result leaves the record null, so it is dropped
                            // without a log line.
                            if (!TextUtils.isEmpty(decodedData)) {
                                v1AllDatas = (AntTrackerAllFieldsPB) ProtobufUtil.deserialize(AntTrackerAllFieldsPB.class, Base64.decode(decodedData));
                            }
                        } catch (Throwable e) {
                            Log.e("SchemaRender", "decodeSchema ex1:" + e.toString() + ",fileName = " + f.getName());
                        }
                    } else {
                        try {
                            v1AllDatas = (AntTrackerAllFieldsPB) ProtobufUtil.deserialize(AntTrackerAllFieldsPB.class, Base64.decode(pdatasPb));
                        } catch (Throwable e) {
                            Log.e("SchemaRender", "decodeSchema ex1:" + e.toString() + ",fileName = " + f.getName());
                        }
                    }
                    if (v1AllDatas != null) {
                        // Flood rate is looked up per bizType, and only when the delay-upload
                        // config enables it.
                        if (v1AllDatas.commonFields != null && StoreFloodManager.getInstance().getDelayUploadConfig().isFloodRateEnabled()) {
                            v1AllDatas.commonFields.floodRate = StoreFloodManager.getInstance().getFloodRate(v1AllDatas.commonFields.bizType);
                        }
                        // The discharge description is attached only when it contains the text
                        // floodDischarge.
                        if (v1AllDatas.commonFields != null && !TextUtils.isEmpty(floodDischargeDesc) && floodDischargeDesc.contains("floodDischarge")) {
                            v1AllDatas.commonFields.floodEvent = floodDischargeDesc;
                        }
                        pbAllDatas.pdatas.add(v1AllDatas);
                    }
                }
            }
            // Records that failed to decode are absent, so the batch can hold fewer records than
            // there were pieces.
            return Base64.encode(ProtobufUtil.serialize(pbAllDatas));
        } catch (Throwable e) {
            // An exception outside a single record's decoding, such as in the flood lookups or in
            // serialization, abandons the whole batch and yields an empty string.
            LoggerFactory.getTraceLogger().error("SchemaRender", "decodeSchema ex2:" + e.toString());
        }
        return "";
    }
}
