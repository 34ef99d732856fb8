/*
 * Supports applying an offline barcode upgrade file: it reads the file as text, checks the version
 * pair in the parsed JSON, builds an AES/CBC decrypting cipher, and turns the file's insert and
 * delete actions into barcode items and user ids. Failures go into a caller-supplied failReason
 * map under the key fail_reason instead of exceptions, and each step returns a flag or an empty
 * value the caller must check before the next. recordBehavior sends monitoring events when that
 * service exists, and sendFailureAck tells the registered upgrade callback that the upgrade
 * failed.
 */
package app.barcode;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.MonitorLogService;
import com.alipay.iot.scanfaceservice.api.barcode.BarcodeUpgradeService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.barcode.BarcodeItem;

import app.text.LogHelper2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class OfflineBarcodeHelper {
    /**
     * One shared instance, so the monitoring service lookup and the callback field are shared by
     * all users of this helper.
     */
    public static final OfflineBarcodeHelper instance = new OfflineBarcodeHelper();
    private static final String TAG = "OfflineBarcode";

    /**
     * Looked up once when the instance is built; it may be null, which recordBehavior checks
     * before use.
     */
    public final MonitorLogService monitorLogService = ServiceManager.getInstance().getService(MonitorLogService.class);
    /**
     * Set from outside; while it is null, sendFailureAck sends nothing.
     */
    public BarcodeUpgradeService.BarcodeUpgradeCallback callback;

    /**
     * 判断源文件，目标文件版本号校验是否通过
     */
    public final boolean checkVersionMatch(@NonNull JSONObject jsonObj, @NonNull String sourceVersion,
                              @NonNull String targetVersion, @NonNull Map<String, String> failReason) {
        JSONObject versionObj = jsonObj.getJSONObject("version");
        String sourceVersionFile = versionObj.getString("sourceVersion");
        String targetVersionFile = versionObj.getString("targetVersion");
        // Both values must match exactly, and a missing field reads as null, which never equals
        // the expected string. Example: expecting 3 to 4 against a file declaring 3 to 5 fails and
        // records all four values.
        boolean versionMatch = sourceVersion.equals(sourceVersionFile)
                && targetVersion.equals(targetVersionFile);
        if (!versionMatch) {
            BioLog.w(TAG, "version mismatch, sourceVersion = " + sourceVersion
                    + ", targetVersion = " + targetVersion
                    + ", sourceVersionFile = " + sourceVersionFile
                    + ", targetVersionFile = " + targetVersionFile);
            failReason.put("fail_reason", "versionMismatch");
            failReason.put("sourceVersion", sourceVersion);
            failReason.put("targetVersion", targetVersion);
            failReason.put("sourceVersionFile", sourceVersionFile);
            failReason.put("targetVersionFile", targetVersionFile);
        }
        BioLog.d(TAG, "checkVersionMatch, versionMatch = " + versionMatch);
        return versionMatch;
    }

    /**
     * 填充条码数据列表
     */
    public final boolean fillBarcodeItemList(@NonNull JSONObject jsonObj,
                                @NonNull Cipher cipher,
                                @NonNull List<BarcodeItem> barcodeItemList,
                                @NonNull List<String> deleteUidList,
                                @NonNull Map<String, String> failReason) {
        // One timestamp serves both the elapsed-time log and the clintTime of every item built in
        // this pass.
        long startTime = System.currentTimeMillis();
        boolean success = true;
        JSONArray dataArray = jsonObj.getJSONArray("actions");
        // The label lets the first bad entry end the whole pass. Items and uids added before that
        // stay in the lists, so a caller must discard them when false is returned.
        outer:
        for (int i = 0, s = dataArray.size(); i < s; i++) {
            JSONObject action = dataArray.getJSONObject(i);
            // Entries without an action key are skipped. Unknown action types, and actions with no
            // barCodes key, fall through both branches below and are ignored too.
            if (!action.containsKey("action")) {
                continue;
            }
            String actionType = action.getString("action");
            if ("insert".equals(actionType) && action.containsKey("barCodes")) {
                JSONArray barcodesJsonArray = action.getJSONArray("barCodes");
                if (barcodesJsonArray != null) {
                    for (int j = 0, t = barcodesJsonArray.size(); j < t; j++) {
                        BarcodeItem barcodeItem = new BarcodeItem();
                        JSONObject barcodeObj = barcodesJsonArray.getJSONObject(j);
                        barcodeItem.uid = barcodeObj.getString("userId");
                        barcodeItem.ftoken = barcodeObj.getString("ftoken");
                        barcodeItem.startTime = barcodeObj.getLong("barCodeStartTime");
                        barcodeItem.expireTime = barcodeObj.getLong("barCodeExpireTime");
                        String encBarcode = barcodeObj.getString("barCode");
                        // An empty barCode skips decryption and leaves barcode unset, so the
                        // validity check below rejects the item.
                        if (!TextUtils.isEmpty(encBarcode)) {
                            try {
                                // Base64 is decoded first, then the bytes are decrypted. doFinal
                                // returns the cipher to its initialized state, so the same cipher
                                // and IV decrypt the next item. The plaintext becomes a String
                                // with the platform default charset.
                                encBarcode = new String(cipher.doFinal(Base64.decode(encBarcode, Base64.DEFAULT)));
                                barcodeItem.barcode = encBarcode;
                            } catch (Throwable e) {
                                BioLog.w(TAG, e);
                                success = false;
                                failReason.put("fail_reason", "insertBarcodeDecryptError");
                                break outer;
                            }
                        }
                        barcodeItem.clintTime = startTime;
                        barcodeItem.consumed = false;
                        // An item needs a uid, ftoken, decrypted barcode and positive start and
                        // expire times. Example: expireTime 0 rejects the item and puts its
                        // toString into failReason.
                        if (TextUtils.isEmpty(barcodeItem.uid)
                                || TextUtils.isEmpty(barcodeItem.ftoken)
                                || TextUtils.isEmpty(barcodeItem.barcode)
                                || barcodeItem.startTime <= 0
                                || barcodeItem.expireTime <= 0) {
                            BioLog.w(TAG, "insertBarcodeItemInvalid, barcodeItem = " + barcodeItem);
                            success = false;
                            failReason.put("fail_reason", "insertBarcodeItemInvalid");
                            failReason.put("barcodeItem", barcodeItem.toString());
                            break outer;
                        }
                        barcodeItemList.add(barcodeItem);
                    }
                } else {
                    success = false;
                    failReason.put("fail_reason", "barcodesJsonArrayNull");
                    // This break sits outside the inner loop, so it ends the outer loop just like
                    // break outer.
                    break;
                }
            } else if ("delete".equals(actionType) && action.containsKey("barCodes")) {
                JSONArray deleteArray = action.getJSONArray("barCodes");
                for (int j = 0, t = deleteArray.size(); j < t; j++) {
                    JSONObject deleteObj = deleteArray.getJSONObject(j);
                    String uid = deleteObj.getString("userId");
                    // One empty userId fails the whole file, even after earlier uids were
                    // collected.
                    if (TextUtils.isEmpty(uid)) {
                        BioLog.w(TAG, "deleteUidNull");
                        failReason.put("fail_reason", "deleteUidNull");
                        success = false;
                        break outer;
                    }
                    deleteUidList.add(uid);
                }
            }
        }
        LogHelper2.logElapsed(startTime,
                new StringBuilder().append("fillBarcodeItemList result: ").append(success).append(", cost "),
                "ms", TAG);
        return success;
    }


    public final Cipher createCipher(@NonNull String barcodeEncrypt)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Below API 19 this returns null instead of a cipher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return null;
        }
        // The key is the string's bytes in the default charset. AES accepts only 16, 24 or 32
        // bytes, so any other length makes init throw InvalidKeyException.
        SecretKeySpec secretKeySpec = new SecretKeySpec(barcodeEncrypt.getBytes(), "AES");
        // CBC needs an IV the size of one AES block, 16 bytes. It is fixed here, so every file
        // must be encrypted with this same IV.
        IvParameterSpec iv = new IvParameterSpec("4306020520119888".getBytes(StandardCharsets.US_ASCII));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
        return cipher;
    }

    public final void recordBehavior(String behavior, String recordId, long perfTime, Map<String, String> param) {
        // A map the caller passes in is changed in place: recordId, and perfTime when given, are
        // added to it.
        Map<String, String> params = param;
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("recordId", recordId);
        // A perfTime of -1 means no timing, and the key is left out of the event.
        if (-1 != perfTime) {
            params.put("perfTime", perfTime + "");
        }
        if (monitorLogService != null) {
            monitorLogService.behavior(behavior, params);
        }
    }

    public final void sendFailureAck() {
        // The ack carries only success=false; no failure reason goes along with it.
        Bundle message = new Bundle();
        message.putBoolean("success", false);
        if (null != callback) {
            callback.notifyBarcodeAck(message);
        }
    }

    /**
     * 获取文件的内容，只支持UTF-8文件，如果文件不可读或者不存在则返回空字符串，读取时异常则返回已读取的内容
     *
     * @param filePath   文件路径
     * @param failReason 失败原因
     * @return 返回文件内容
     */
    public final String readFileContent(@NonNull String filePath, @NonNull Map<String, String> failReason) {
        StringBuilder content = new StringBuilder();
        File file = new File(filePath);
        // A missing or unreadable file returns an empty string and records invalidFile with the
        // path.
        if (!file.exists() || !file.canRead()) {
            failReason.put("fail_reason", "invalidFile");
            failReason.put("filePath", filePath);
            return "";
        }
        BufferedReader reader = null;
        try {
            FileInputStream is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line = null;
            // readLine drops line terminators, so lines are joined with nothing between them; a
            // two-line file "a" and "b" yields "ab".
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
        } catch (IOException e) {
            BioLog.w(e);
            failReason.put("fail_reason", "ioException");
            failReason.put("filePath", filePath);
        } finally {
            // reader is null only when opening the stream failed, and then nothing is closed here.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BioLog.w(e);
                }
            }
        }
        return content.toString();
    }
}
