/*
 * Holds the scan-face UI settings as public fields on one shared instance, filled from a JSON
 * string passed in a parameter map. load first restores every field to the defaults in reset, then
 * copies each key present in the JSON into its field, so keys left out of a later call fall back
 * to defaults rather than keeping earlier values. isLocalVerifyNeeded combines countDownTime with
 * modes read from the provider service. Callers read the fields directly after load, and nothing
 * here synchronizes that access.
 */
package app.facescan.ui;

import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * UI可配置化
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UiConfig {
    private static final String TAG = "UIConfig";
    /**
     * Created when the class loads; the constructor runs reset, so this instance already carries
     * the defaults before any load.
     */
    public static UiConfig instance = new UiConfig();
    /**
     * Parsed form of uiConfigJson from the last load whose parse succeeded; null after reset or
     * when parsing threw.
     */
    public JSONObject config;
    public float payAmount;
    public boolean showPayAmount;
    public boolean showClockTime;
    public boolean enableTimeout;
    public int surfaceDelayedTime;
    public boolean showPaymentCode;
    public String confirmText;
    public Rect guestScreenRect;
    public Rect operationScreenRect;
    public boolean showBodyOutline;
    public int floatCaptureDecorator;
    public int captureFreezeTime;
    /**
     * These initializers match what reset assigns, and the constructor calls reset anyway, so a
     * default changed only here has no effect.
     */
    public boolean thunder0WaitEnabled = true;
    public long thunder0WaitTimeout = 1500;
    public boolean thunderHideConfirm = false;
    public String thunderCaptureText = "";
    public String thunderUploadText = "";
    public String thunderKeyboard0Text = "";
    public String thunderManualClickText = "";
    public int countDownTime;
    public String uiConfigJson;
    public int uploadTimeOutSecs;
    public int readIdcardWay;

    public UiConfig() {
        reset();
    }

    /**
     * Returns false whenever the provider's verify mode is 3. Otherwise it returns true if the
     * provider is not in local verify, or if its face mode is "facepay" in any case with a server
     * UI mode other than 2, or if countDownTime is positive. Because reset sets countDownTime to
     * 2, the result is true by default unless the JSON sets countDownTime to 0 or less. Example:
     * mode 1, local verify on, face mode "scan", countDownTime 0 gives false.
     */
    public boolean isLocalVerifyNeeded() {
        QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
        return (3 != quavoRioProviderService.getVerifyMode())
                && (!quavoRioProviderService.isLocalVerify()
                || ("facepay".equalsIgnoreCase(quavoRioProviderService.getFaceMode())
                && 2 != BizLocalConfig.instance.getServerUiMode())
                || countDownTime > 0);
    }

    /**
     * Does nothing when params lacks "uiConfig", leaving earlier values in place. An exception
     * after reset, such as a non-String value or malformed JSON, is logged and ends parsing.
     * Fields set before the failure keep their new values, and the rest keep the defaults.
     */
    public void load(Map params) {
        if (params.containsKey("uiConfig")) {
            reset();
            try {
                uiConfigJson = (String) params.get("uiConfig");

                config = JSON.parseObject(uiConfigJson);
                if (config.containsKey("payAmount")) {
                    payAmount = config.getFloatValue("payAmount");
                }
                // tradeAmount 存在且不为空时覆盖 json 中的 payAmount
                if (params.containsKey("tradeAmount")) {
                    try {
                        // A null tradeAmount keeps the JSON amount, and a non-numeric one is
                        // logged and also keeps it. Example: JSON payAmount 10.5 with tradeAmount
                        // "12.00" gives 12.0, and with tradeAmount "abc" it stays 10.5.
                        payAmount = null != params.get("tradeAmount") ?
                                Float.parseFloat(params.get("tradeAmount").toString()) :
                                payAmount;
                    } catch (NumberFormatException e) {
                        BioLog.e(TAG, e);
                    }
                }
                // Derived from the final amount. With neither key present, payAmount stays at -1
                // from reset, so the amount is hidden. Any positive amount shows it, and exactly 0
                // hides it.
                showPayAmount = payAmount > 0.0f;

                if (config.containsKey("showClockTime")) {
                    showClockTime = config.getBooleanValue("showClockTime");
                }
                if (config.containsKey("enableTimeout")) {
                    enableTimeout = config.getBooleanValue("enableTimeout");
                }

                if (config.containsKey("countDownTime")) {
                    // Also read by isLocalVerifyNeeded, where any positive value makes that method
                    // true unless the verify mode is 3.
                    countDownTime = config.getIntValue("countDownTime");
                }
                if (config.containsKey("showPaymentCode")) {
                    showPaymentCode = config.getBooleanValue("showPaymentCode");
                }
                if (config.containsKey("confirmText")) {
                    confirmText = config.getString("confirmText");
                }
                if (config.containsKey("guestScreenRect")) {
                    // fastjson converts the nested object to a Rect; without the key, the field
                    // stays null from reset.
                    guestScreenRect = (Rect) config.getObject("guestScreenRect", Rect.class);
                }
                if (config.containsKey("operationScreenRect")) {
                    operationScreenRect = (Rect) config.getObject("operationScreenRect", Rect.class);
                }
                if (config.containsKey("showBodyOutline")) {
                    showBodyOutline = config.getBooleanValue("showBodyOutline");
                }
                if (config.containsKey("floatCaptureDecorator")) {
                    floatCaptureDecorator = config.getIntValue("floatCaptureDecorator");
                }
                if (config.containsKey("captureFreezeTime")) {
                    captureFreezeTime = config.getIntValue("captureFreezeTime");
                }
                if (config.containsKey("surfaceDelayedTime")) {
                    surfaceDelayedTime = config.getIntValue("surfaceDelayedTime");
                }
                // The thunder keys use snake_case names, unlike the other keys, so the JSON must
                // spell them this way for them to be picked up.
                if (config.containsKey("thunder_capture_text")) {
                    thunderCaptureText = config.getString("thunder_capture_text");
                }
                if (config.containsKey("thunder_upload_text")) {
                    thunderUploadText = config.getString("thunder_upload_text");
                }
                if (config.containsKey("thunder_0_wait_enabled")) {
                    thunder0WaitEnabled = config.getBoolean("thunder_0_wait_enabled");
                }
                if (config.containsKey("thunder_0_wait_timeout")) {
                    thunder0WaitTimeout = config.getLong("thunder_0_wait_timeout");
                }
                if (config.containsKey("thunder_keyboard0_text")) {
                    thunderKeyboard0Text = config.getString("thunder_keyboard0_text");
                }
                if (config.containsKey("thunder_manual_click_text")) {
                    thunderManualClickText = config.getString("thunder_manual_click_text");
                }
                if (config.containsKey("thunder_hide_confirm")) {
                    thunderHideConfirm = config.getBooleanValue("thunder_hide_confirm");
                }
                if (config.containsKey("uploadTimeOutSecs")) {
                    // Only a positive value is taken; 0 or a negative number leaves the -1 from
                    // reset. Example: 30 sets 30, and 0 keeps -1.
                    int timeout = config.getIntValue("uploadTimeOutSecs");
                    if (timeout > 0) {
                        uploadTimeOutSecs = timeout;
                    }
                }
                if (config.containsKey("readIdcardWay")) {
                    readIdcardWay = config.getIntValue("readIdcardWay");
                }
            } catch (Exception e) {
                // Logged only, with no rethrow, so a caller can tell a failed parse only from the
                // field values.
                BioLog.e(TAG, "parse JSONObject UIConfig Exception:", e);
            }
        }
    }

    /**
     * Restores every field, including config and uiConfigJson, and runs from both the constructor
     * and load. payAmount, captureFreezeTime and uploadTimeOutSecs start at -1, and countDownTime
     * starts at 2, not 0.
     */
    public void reset() {
        payAmount = -1.0f;
        showPayAmount = false;
        showClockTime = false;
        enableTimeout = true;
        showPaymentCode = false;
        confirmText = null;
        countDownTime = 2;
        guestScreenRect = null;
        operationScreenRect = null;
        surfaceDelayedTime = 0;
        showBodyOutline = false;
        floatCaptureDecorator = 0;
        captureFreezeTime = -1;
        thunder0WaitEnabled = true;
        thunder0WaitTimeout = 1500;
        thunderCaptureText = "";
        thunderUploadText = "";
        thunderKeyboard0Text = "";
        thunderManualClickText = "";
        thunderHideConfirm = false;
        uiConfigJson = null;
        uploadTimeOutSecs = -1;
        config = null;
        readIdcardWay = 0;
    }

    @Override
    public String toString() {
        // Lists only part of the state. config, uiConfigJson, both screen rects, showBodyOutline,
        // surfaceDelayedTime, thunderHideConfirm and uploadTimeOutSecs don't appear, so check
        // those fields directly.
        return new StringBuilder("UIConfig{")
                .append("payAmount=").append(payAmount)
                .append(", showPayAmount=").append(showPayAmount)
                .append(", showClockTime=").append(showClockTime)
                .append(", enableTimeout=").append(enableTimeout)
                .append(", countDownTime=").append(countDownTime)
                .append(", showPaymentCode=").append(showPaymentCode)
                .append(", confirmText='").append(confirmText).append('\'')
                .append(", floatCaptureDecorator=").append(floatCaptureDecorator)
                .append(", captureFreezeTime=").append(captureFreezeTime)
                .append(", thunder0WaitEnabled=").append(thunder0WaitEnabled)
                .append(", thunder0WaitTimeout=").append(thunder0WaitTimeout)
                .append(", thunderCaptureText='").append(thunderCaptureText).append('\'')
                .append(", thunderUploadText='").append(thunderUploadText).append('\'')
                .append(", thunderKeyboard0Text='").append(thunderKeyboard0Text).append('\'')
                .append(", thunderManualClickText='").append(thunderManualClickText).append('\'')
                .append(",readIdcardWay=").append(readIdcardWay)
                .append('}').toString();
    }
}
