/*
 * Decides which scanned codes are accepted by combining three scan-type settings with fixed
 * priority. A JSON switch object (yuPan) comes first, then an out scan type, then a zmng scan
 * type; each of the last two is "-1", "0", "1" or "2". Setters validate and store these values,
 * and getScanTypeJson reports the active setting as JSON with zfb, wx, union and other flags.
 * isAllowed checks a code against the active setting and, in yuPan mode, records the matched
 * channel for consumePayChannel. reset clears the three settings but leaves the four parsed flags
 * as they were.
 */
package com.alipay.zoloz.scancode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.AppUtils;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-component-scancode", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class ScanTypeConfig {

    private final String TAG = getClass().getSimpleName();

    //每个扫码条的标识key
    private final String zfbKey = "zfb";
    private final String wxKey = "wx";
    private final String unionKey = "union";
    private final String otherKey = "other";

    //当前模式下的扫描指令
    private final int yuPanMode = 1;
    private final int outMode = 2;
    private final int zmngMode = 3;
    private final int defaultMode = 4;


    /**
     * Set only by isAllowed in yuPan mode, and cleared by consumePayChannel or reset.
     */
    private String payChannel = "";
    private volatile String outScanType;
    private volatile String zmngScanType;
    /**
     * Raw yuPan JSON string; the four AtomicBooleans below hold the flags parsed from it.
     */
    private String yuPanScanType;


    /**
     * Each flag keeps its last parsed value until a new JSON sets that key to a Boolean. A missing
     * or non-Boolean key leaves it unchanged, and setting yuPanScanType to null does not reset it.
     */
    private final AtomicBoolean zfbEnabled = new AtomicBoolean(false);

    private final AtomicBoolean wxEnabled = new AtomicBoolean(false);

    private final AtomicBoolean unionEnabled = new AtomicBoolean(false);

    private final AtomicBoolean otherEnabled = new AtomicBoolean(false);

    private static final ScanTypeConfig instance;

    static {
        instance = new ScanTypeConfig();
    }

    public static ScanTypeConfig getInstance() {
        return instance;
    }

    /**
     * Public, so callers can create instances apart from the shared one returned by getInstance.
     */
    public ScanTypeConfig(){

    }


    public final synchronized void setOutScanType(String scanType) {
        // Invalid input, such as null, empty or "5", is stored as "0", which allows every code.
        // Because "0" is non-empty, even invalid input makes out mode active when no yuPan JSON is
        // set.
        if (isValidScanType(scanType)) {
            outScanType = scanType;
        } else {
            outScanType = "0";
        }

        BioLog.d(TAG, String.format("setOutScanType. scanType : %s , realOutScanType :  %s", scanType, outScanType));
    }

    public final synchronized void setZmngScanType(String scanType) {
        // Same validation as setOutScanType; zmng takes effect only when the yuPan and out
        // settings are both empty.
        if (isValidScanType(scanType)) {
            zmngScanType = scanType;
        } else {
            zmngScanType = "0";
        }

        BioLog.d(TAG, String.format("setZmngScanType. scanType : %s , realZmngScanType :  %s", scanType, zmngScanType));
    }

    public final synchronized void setYuPanScanType(String scanType) {
        BioLog.d(TAG, "setYuPanScanType. scanType : " + scanType);

        if(scanType == null){
            yuPanScanType = null;
        }else {
            // An unchanged string is skipped, so the flags are reparsed only when the JSON differs
            // from the stored one.
            if(!(yuPanScanType != null && yuPanScanType.equals(scanType))){
                // Stored before parsing, so malformed JSON still becomes the active yuPan setting
                // and selects yuPan mode, while the flags keep their old values.
                this.yuPanScanType = scanType;

                try {
                    JSONObject jsonObject = JSON.parseObject(this.yuPanScanType);
                    if (jsonObject.containsKey(zfbKey) && jsonObject.get(zfbKey) instanceof Boolean) {
                        zfbEnabled.set(jsonObject.getBoolean(zfbKey));
                    }

                    if (jsonObject.containsKey(wxKey) && jsonObject.get(wxKey) instanceof Boolean) {
                        wxEnabled.set(jsonObject.getBoolean(wxKey));
                    }

                    if (jsonObject.containsKey(unionKey) && jsonObject.get(unionKey) instanceof Boolean) {
                        unionEnabled.set(jsonObject.getBoolean(unionKey));
                    }

                    if (jsonObject.containsKey(otherKey) && jsonObject.get(otherKey) instanceof Boolean) {
                        otherEnabled.set(jsonObject.getBoolean(otherKey));
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }

            }
        }
    }

    public final synchronized String getScanTypeJson() {

        String payCode = "";
        // yuPan JSON is returned as given; otherwise the active numeric type is converted, and
        // with nothing set the result is that of type "0", with all four flags true.
        if (!TextUtils.isEmpty(yuPanScanType)) {
            payCode = yuPanScanType;
        } else if (!TextUtils.isEmpty(outScanType)) {
            payCode = transformScanType(outScanType);
        } else if (!TextUtils.isEmpty(zmngScanType)) {
            payCode = transformScanType(zmngScanType);
        } else{
            payCode = transformScanType("0");
        }

        return payCode;
    }

    private String transformScanType(String type) {

        JSONObject jsonObject = new JSONObject();

        // "0" enables all four flags, "1" enables zfb, wx and union, "2" enables only zfb, and
        // "-1" or any other value enables none; e.g. "1" gives other=false, union=true, wx=true,
        // zfb=true.
        boolean otherCode = TextUtils.equals(type, "0");
        boolean unionCode = TextUtils.equals(type, "0") || TextUtils.equals(type, "1");
        boolean wxCode = TextUtils.equals(type, "0") || TextUtils.equals(type, "1");
        boolean zfbCode = TextUtils.equals(type, "0") || TextUtils.equals(type, "1") || TextUtils.equals(type, "2");

        jsonObject.put(otherKey, otherCode);
        jsonObject.put(unionKey, unionCode);
        jsonObject.put(wxKey, wxCode);
        jsonObject.put(zfbKey, zfbCode);

        BioLog.d(TAG, "transformScanType.  type is " + type + " , transform to " + jsonObject);

        return jsonObject.toJSONString();
    }

    /**
     * Same priority as getScanTypeJson: yuPan, then out, then zmng; defaultMode means none is set.
     */
    private synchronized int getCurrentMode(){
        int currentMode = defaultMode;
        if(!TextUtils.isEmpty(yuPanScanType)){
            currentMode = yuPanMode;
        }else if(!TextUtils.isEmpty(outScanType)){
            currentMode = outMode;
        }else if(!TextUtils.isEmpty(zmngScanType)){
            currentMode = zmngMode;
        }

        return currentMode;
    }

    /**
     * True if at least one of the four known keys has a Boolean value. Empty input, unknown keys
     * only, non-Boolean values or unparsable JSON give false; e.g. {"wx":"yes","zfb":true} is true
     * because of zfb.
     */
    public final Boolean containsValidKey(String scanType){

        boolean result = false;
        if(TextUtils.isEmpty(scanType)){
            result = false;
        }else {
            try {
                JSONObject jsonObject = JSON.parseObject(scanType);
                Set <String> keys = jsonObject.keySet();

                for(String key : keys) {
                    boolean isValidKey = key.equals(zfbKey) || key.equals(wxKey) || key.equals(unionKey) || key.equals(otherKey);
                    if(isValidKey && jsonObject.get(key) instanceof Boolean){
                        result = true;
                        break;
                    }
                }
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }

        return result;
    }

    private boolean isValidScanType(String scanType){

        boolean validScanType = false;
        if(!TextUtils.isEmpty(scanType)){
            // "-1" is accepted at once; other values must pass AppUtils.isNumeric and parse to 0,
            // 1 or 2. A digit string too long for an int throws in parseInt, is logged and stays
            // invalid.
            if (scanType.equals("-1")) {
                validScanType = true;
            } else if (AppUtils.isNumeric(scanType)) {
                try {
                    final int scanTypeValue = Integer.parseInt(scanType);
                    if (scanTypeValue == 0 || scanTypeValue == 1 || scanTypeValue == 2 || scanTypeValue == -1) {
                        validScanType = true;
                    }else{
                        BioLog.e(TAG, "scanType : " + scanType + " is invalidate...");
                    }
                } catch (Throwable throwable) {
                    BioLog.e(TAG, throwable);
                }
            }
        }

        return validScanType;
    }

    public final synchronized boolean isAllDisabled() {
        boolean isAllDisabled = false;
        // In the numeric modes only "-1" counts as all disabled. yuPan mode needs all four flags
        // false, and with no setting nothing is disabled.
        switch (getCurrentMode()) {
            case yuPanMode:
                isAllDisabled = !zfbEnabled.get() && !wxEnabled.get() && !unionEnabled.get() && !otherEnabled.get();
                break;
            case outMode:
                isAllDisabled = outScanType.equals("-1");
                break;
            case zmngMode:
                isAllDisabled = zmngScanType.equals("-1");
                break;
            default:
                break;
        }

        return isAllDisabled;
    }

    public final boolean isAllowed(String qrCode) {

        boolean isAllowed = false;
        // The default branch covers zmng mode and the no-setting mode; in the latter zmngScanType
        // is null, so matchesType allows every code.
        switch (getCurrentMode()) {
            case yuPanMode:
                // Checks run in the order zfb, wx, union, other and stop at the first enabled
                // match, so an Alipay code starting with 62 is reported as zfb when zfb is
                // enabled.
                final boolean isZfb = AppUtils.isAlipayCode(qrCode);
                if (zfbEnabled.get() && isZfb) {
                    isAllowed = true;
                    payChannel = zfbKey;
                    break;
                }

                // The wx check is isIdCardNumber: an 18-character code whose first two characters
                // parse to a number from 10 to 15.
                final boolean isWx = isIdCardNumber(qrCode);
                if (wxEnabled.get() && isWx) {
                    payChannel = wxKey;
                    isAllowed = true;
                    break;
                }

                final boolean isUnion = TextUtils.isEmpty(qrCode) ? false : qrCode.startsWith("62");
                if (unionEnabled.get() && isUnion) {
                    isAllowed = true;
                    payChannel = unionKey;
                    break;
                }

                // "other" means none of the three detectors matched, whichever are enabled; e.g. a
                // code starting with 62 is never "other", even with union disabled.
                final boolean isOther = !isZfb && !isWx && !isUnion;
                if (otherEnabled.get() && isOther) {
                    payChannel = otherKey;
                    isAllowed = true;
                    break;
                }
                break;
            case outMode:
                isAllowed = matchesType(outScanType, qrCode);
                break;
            default:
                isAllowed = matchesType(zmngScanType, qrCode);
                break;
        }

        return isAllowed;
    }


    /**
     * Returns the channel of the last successful yuPan match and clears it, so a second call
     * returns an empty string.
     */
    public final String consumePayChannel() {
        final String channel = payChannel;
        if (!TextUtils.isEmpty(payChannel)) {
            payChannel = "";
        }
        return channel;
    }

    private boolean isIdCardNumber(String qrCode) {
        boolean isIdCard = false;
        if (!TextUtils.isEmpty(qrCode) && qrCode.length() == 18) {
            try {
                final int idPrefixNumber = Integer.parseInt(qrCode.substring(0, 2));
                // E.g. an 18-character code starting "11" counts; one starting "16" does not, and
                // a non-numeric prefix like "ab" is logged and rejected.
                isIdCard = idPrefixNumber >= 10 && idPrefixNumber <= 15;
            } catch (Exception e) {
                BioLog.e(TAG, e);
            }
        }
        return isIdCard;
    }


    private static boolean matchesType(String type, String qrCode) {
        boolean isAllowed;
        // 未设置扫码类型时按 "0"（全部允许）处理
        if (type == null || type.equals("0")) {
            isAllowed = true;
        } else {
            // Any type other than "0" first requires a code made only of digits. Then "1" accepts
            // it, "2" also requires an Alipay code, and "-1" or anything else rejects it; e.g.
            // type "1" rejects "abc" and allows "123".
            isAllowed = Pattern.matches("^[0-9]\\d*$", qrCode);
            if (isAllowed) {
                if (type.equals("1")) {
                    isAllowed = true;
                } else if (type.equals("2")) {
                    isAllowed = AppUtils.isAlipayCode(qrCode);
                } else {
                    isAllowed = false;
                }
            }
        }
        return isAllowed;
    }

    /**
     * Clears all three settings, so getCurrentMode falls back to the default mode, but leaves the
     * four yuPan flags untouched; an identical yuPan string set later is parsed again because the
     * stored copy is now null.
     */
    public final void reset() {
        yuPanScanType = null;
        outScanType = null;
        zmngScanType = null;
        payChannel = "";
    }

}
