/*
 * Describes one scan-code easter request: a token, an easter type and an extInfo JSON string. The
 * three-argument constructor parses layout and token fields from the JSON and then picks a
 * spaceCode slot. For tokenType "tradeNo" the slot comes from channel; for "barCode" it comes from
 * the token's digit pattern. The scene predicates classify that slot as user-scan or scan-code and
 * as Alipay or not, and isEasterEnable maps each case to a BoothConfig switch. isDuplicate and
 * getBuildResp ask the ScanEasterManager service and fall back to false or null when it is absent.
 * getDisplayData builds its EasterDisplayData on first use and caches it.
 */
package com.alipay.bizoperation.framework.booth.module.scancode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.bizoperation.framework.booth.api.ScanEasterManager;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.util.regex.Pattern;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ScanCodeEasterInput {
    private static final String TAG = "ScanCodeEasterInput";
    private static final String KEY_GRAVITY = "gravity";
    private static final String KEY_SCALE = "scale";
    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";

    /**
     * One digit followed by any number of digits, so the token must be all digits and non-empty;
     * "0012" matches, "12a" does not.
     */
    private final String mPattern = "^[0-9]\\d*$";

    public String token;
    public String easterType;
    public String channel;
    /**
     * Default, so without a tokenType in extInfo the token's digit pattern decides the slot.
     */
    public String tokenType = "barCode";
    public String engineTypeTest = "";
    /**
     * "0" centers the view when no x or y is given (see ScanCodeEasterView.adjustLayout).
     */
    public String gravity = "0";
    public float scale = 1f;
    /**
     * -1 marks an unset coordinate; the view counts as positioned only when x or y is at least 0.
     */
    public int x = -1;
    public int y = -1;

    public String extInfo;
    public EasterDisplayData displayData;
    public BoothCallback renderCallback;
    public String lottieJsonPath;
    public String resourceMd5;
    public String resourceUrl;
    public String spaceCode;
    public String content;

    /**
     * Skips parsing and slot selection, so spaceCode stays null and isLegal returns false until it
     * is set.
     */
    public ScanCodeEasterInput() {

    }

    public ScanCodeEasterInput(String easterType, String token, String extInfo) {
        this.easterType = easterType;
        this.token = token;
        this.extInfo = extInfo;
        setScanCode();
    }

    private void setScanCode() {
        try {
            if (!TextUtils.isEmpty(extInfo)) {
                // A parse error is logged below, and slot selection after the try still runs with
                // whatever fields were set.
                JSONObject jsonObject = JSONObject.parseObject(extInfo);
                if (jsonObject.containsKey("tokenType")) {
                    tokenType = jsonObject.getString("tokenType");
                }
                if (jsonObject.containsKey("channel")) {
                    channel = jsonObject.getString("channel");
                }
                if (jsonObject.containsKey(KEY_GRAVITY)) {
                    gravity = jsonObject.getString(KEY_GRAVITY);
                }
                if (jsonObject.containsKey(KEY_SCALE)) {
                    scale = jsonObject.getFloat(KEY_SCALE);
                }
                if (jsonObject.containsKey(KEY_X)) {
                    x = jsonObject.getIntValue(KEY_X);
                }
                if (jsonObject.containsKey(KEY_Y)) {
                    y = jsonObject.getIntValue(KEY_Y);
                }
            }
        } catch (Exception e) {
            BioLog.e(TAG,e);
        }

        // For "tradeNo", a channel other than "alipay" or "noAlipay" leaves spaceCode null; any
        // other tokenType does too.
        if ("tradeNo".equals(tokenType)) {
            if (TextUtils.equals(channel, "alipay")) {
                spaceCode = "D_ZOO_QRRESULT_SLOTS";
            } else if (TextUtils.equals(channel, "noAlipay")) {
                spaceCode = "D_ZOO_WX_QRRESULT_SLOTS";
            }
        } else if ("barCode".equals(tokenType)) {
            // Example: "281234567890123456" (18 digits, starts "28") gives D_SCANRESULT_SLOTS;
            // "131234567890123456" gives D_WX_SCANRESULT_SLOTS.
            if (isAlipayQrCode()) {
                spaceCode = "D_SCANRESULT_SLOTS";
            } else if (isWeChatCode()) {
                spaceCode = "D_WX_SCANRESULT_SLOTS";
            }
        }
        BioLog.i(TAG, "spaceCode:" + spaceCode);
    }

    public boolean isInnerApp() {
        return TextUtils.equals("DF", easterType);
    }

    public boolean isWeChatCode() {
        // && binds tighter than ?:, so this reads (valid && length 18) ? startsWith("13") : false.
        return checkTokenValid() && token.length() == 18 ? token.startsWith("13") : false;
    }

    public boolean isAlipayQrCode() {
        // Accepts 18 or 19 digits, so an 18-digit token is told apart from a WeChat one only by
        // its prefix.
        return checkTokenValid() && ((token.length() >= 18 && token.length() <= 19) ? token.startsWith("28") : false);
    }

    public boolean isUserScanScene() {
        // These two slots come only from "tradeNo" tokens in setScanCode.
        return TextUtils.equals(spaceCode, "D_ZOO_WX_QRRESULT_SLOTS") || TextUtils.equals(spaceCode, "D_ZOO_QRRESULT_SLOTS");
    }

    /**
     * These two slots come only from "barCode" tokens in setScanCode.
     */
    public boolean isScanCodeScene() {
        return TextUtils.equals(spaceCode, "D_WX_SCANRESULT_SLOTS") || TextUtils.equals(spaceCode, "D_SCANRESULT_SLOTS");
    }

    public boolean isAlipayScene() {
        return TextUtils.equals(spaceCode, "D_SCANRESULT_SLOTS") || TextUtils.equals(spaceCode, "D_ZOO_QRRESULT_SLOTS");
    }

    private boolean checkTokenValid() {
        // The empty check runs first, so a null token returns false before the pattern is tried.
        return !TextUtils.isEmpty(token) && Pattern.matches(mPattern, token);
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public boolean isLegal() {
        return !TextUtils.isEmpty(spaceCode);
    }

    /**
     * Returns true when the manager already holds this token; with no service registered the
     * request counts as new.
     */
    public boolean isDuplicate() {
        ScanEasterManager easterManager = ServiceManager.getInstance().getService(ScanEasterManager.class);
        if (easterManager == null) {
            return false;
        }
        return easterManager.contain(token);
    }

    /**
     * The lookup is by slot, not by token; null when the service is absent.
     */
    public ScanCodeRespCache.ScanCodeBuildResp getBuildResp() {
        ScanEasterManager easterManager = ServiceManager.getInstance().getService(ScanEasterManager.class);
        if (easterManager == null) {
            return null;
        }
        return easterManager.getScanCodeBuildResp(spaceCode);
    }

    /**
     * Built once; later calls return the same instance even if extInfo changes, and a displayData
     * assigned from outside is returned as is. If DisplayData parsing fails, the wrapper is kept
     * without inner data.
     */
    public EasterDisplayData getDisplayData() {
        if (displayData == null) {
            displayData = new EasterDisplayData();
            displayData.showAnimIn = true;
            if (!TextUtils.isEmpty(extInfo)) {
                try {
                    DisplayData toolDisplayData = DisplayData.getDisplayData(extInfo);
                    displayData.setDisplayData(toolDisplayData);
                } catch (Exception e) {
                    BioLog.e(TAG,e);
                }
            }
        }
        return displayData;
    }

    /**
     * User-scan slots split by slot name, but scan-code slots split by re-testing the token. A
     * spaceCode matching neither group returns false.
     */
    public boolean isEasterEnable() {
        boolean ret;
        if (isUserScanScene()) {
            if (isAlipayScene()) {
                ret = BoothConfig.getInstance().isAlipayUserScanCodeEasterEnable();
            } else {
                ret = BoothConfig.getInstance().isVxUserScanCodeEasterEnable();
            }
        } else if (isScanCodeScene()) {
            if (isAlipayQrCode()) {
                ret = BoothConfig.getInstance().isAlipayScanCodeEasterEnable();
            } else {
                ret = BoothConfig.getInstance().isVxScanCodeEasterEnable();
            }
        } else {
            BioLog.e(TAG,"no found match?");
            ret = false;
        }
        return ret;
    }

    @Override
    public String toString() {
        return "ScanCodeEasterInput{" +
                "token='" + token + '\'' +
                ", easterType='" + easterType + '\'' +
                ", channel='" + channel + '\'' +
                ", tokenType='" + tokenType + '\'' +
                ", gravity='" + gravity + '\'' +
                ", scale=" + scale +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
