/*
 * Sets up a face automation run from a broadcast's string extras. Each receive first puts data,
 * try count, last-frame date and blue df back to defaults, reads every extra with an empty string
 * when absent, stores bizId and videoid in static fields for other code, and passes the rgb, ir
 * and depth values to DowngradeParamManager. A numeric trycount then overrides the default, and
 * the action picks collect with mock off, replay with mock on and the replay parameters, or
 * neither with mock off and enum none.
 */
package com.alipay.android.auto.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.auto.automation.AlipayAutomationService;
import com.alipay.android.auto.automation.AutomationConfig;
import com.alipay.android.auto.automation.AutomationEnum;
import com.alipay.android.auto.automation.AutomationUtils;
import com.alipay.android.auto.automation.DowngradeParamManager;
import com.alipay.android.auto.utils.Utils;

public class QuavoRioBroadcastReceiver extends BroadcastReceiver {
    /**
     * Public and non-final; its value is not used within this class.
     */
    public static String SCAN_FACE_ACTION = "android.intent.aliapy.auto.SCAN_FACE";
    /**
     * Shared static state overwritten on each broadcast, with an empty string when the extra is
     * missing, so a later broadcast without bizId clears an earlier value.
     */
    public static String AUTO_BIZ_ID;
    public static String VIDEO_ID;

    @Override
    public void onReceive(Context context, Intent intent) {
        AutomationConfig.initWorkspace(context);

        if (intent != null) {
            // Defaults are restored before any extra is parsed, so settings from an earlier
            // broadcast don't carry over when this one omits them.
            AutomationUtils.defaultData();
            AutomationUtils.defaultTryCount();
            AutomationUtils.initLastFrameDate(context);
            AutomationUtils.defaultBlueDF();

            // The hasExtra guards turn absent extras into empty strings; an extra present with a
            // non-string type still reads as null from getStringExtra.
            String action = intent.hasExtra("action") ? intent.getStringExtra("action") : "";
            String data = intent.hasExtra("data") ? intent.getStringExtra("data") : "";
            String strtrycount = intent.hasExtra("trycount") ? intent.getStringExtra("trycount") : "";

            String strMockBlueDF = intent.hasExtra("bluedf") ? intent.getStringExtra("bluedf") : "";

            String index = intent.hasExtra("index") ? intent.getStringExtra("index") : "";

            String str_start = intent.hasExtra("start") ? intent.getStringExtra("start") : "";
            String str_step = intent.hasExtra("step") ? intent.getStringExtra("step") : "";
            String str_repeatcount = intent.hasExtra("repeatcount") ? intent
                    .getStringExtra("repeatcount") : "";
            String str_videoid = intent.hasExtra("videoid") ? intent.getStringExtra("videoid") : "";

            String str_rgb = intent.hasExtra("rgb") ? intent.getStringExtra("rgb") : "";
            String str_ir = intent.hasExtra("ir") ? intent.getStringExtra("ir") : "";
            String str_depth = intent.hasExtra("depth") ? intent.getStringExtra("depth") : "";


            AUTO_BIZ_ID = intent.hasExtra("bizId") ? intent.getStringExtra("bizId") : "";
            VIDEO_ID = intent.hasExtra("videoid") ? intent.getStringExtra("videoid") : "";

            AutomationUtils.logInfo(String.format("QuavoRioBroadcastReceiver AUTO_BIZ_ID : %s", AUTO_BIZ_ID));
            AutomationUtils.logInfo(String.format("QuavoRioBroadcastReceiver videoid : %s", VIDEO_ID));
            AutomationUtils.logInfo(String.format("workspace : %s", AutomationConfig.workspace));
            AutomationUtils.logInfo(String.format("onReceive......action:%s, data:%s, strtrycount:%s, strMockBlueDF:%s, index:%s", action, data, strtrycount, strMockBlueDF, index));
            AutomationUtils.logInfo(String.format("onReceive......str_start : %s, str_step : %s, str_repeatcount : %s, videoid : %s", str_start, str_step, str_repeatcount, str_videoid));
            AutomationUtils.logInfo(String.format("str_rgb : %s, str_ir : %s, str_depth : %s", str_rgb, str_ir, str_depth));

            //convert raw size param
            DowngradeParamManager.getInstance().convertRawParam(str_rgb,str_ir,str_depth);

            // isDigitsOnly rejects signs and spaces, so "-2" or " 5" keep the default; "0" passes
            // and, not being positive, resets the default again, while "7" sets seven tries.
            // Digits too large for an int reach Utils.parseInteger, whose result decides the
            // branch.
            if (!TextUtils.isEmpty(strtrycount) && TextUtils.isDigitsOnly(strtrycount)) {
                int trycount = Utils.parseInteger(strtrycount);

                if (trycount <= 0) {
                    AutomationUtils.defaultTryCount();
                } else {
                    AutomationUtils.setTrycount(trycount);
                }
            }

            AutomationUtils.logInfo(String.format("AutomationUtils.getTrycount : %s", AutomationUtils.getTrycount()));

            // Action matching ignores case; an empty or unknown action turns mock off and sets the
            // enum to none.
            if ("collect".equalsIgnoreCase(action)) {
                AlipayAutomationService.setAutomationMockOff();
                Utils.handleCollectProcess();
            } else if ("replay".equalsIgnoreCase(action)) {
                AlipayAutomationService.setAutomationMockOn();
                // Only the replay branch uses data, bluedf, start, step and repeatcount; collect
                // ignores them.
                Utils.handleReplayProcess(data, strMockBlueDF, str_start, str_step, str_repeatcount);
            } else {
                AlipayAutomationService.setAutomationMockOff();

                AutomationUtils.setAutomationEnum(AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID());
            }
        }
    }
}
