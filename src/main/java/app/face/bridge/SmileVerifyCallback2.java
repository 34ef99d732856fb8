/*
 * Passes the face-verify SDK's response back to the page held by the plugin through a finishFlow
 * call. If the response code is 1000, the flow finishes with status 1000 and a map holding the
 * codes plus barCode, ftoken and alipayUid. Those three are parsed from the JSON string stored
 * under the extInfo key "result". Any other code finishes with status 1001 and only the codes. A
 * null response finishes with 1001, a system-error sub-code and a null map.
 */
package app.face.bridge;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.verify.Smile2PayResponse;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileVerifyCallback2 extends VerifyCallback {
    /**
     * plugin.flow must be the page (a CompBasePresentation, the H5 page that registers the plugin),
     * or every finishFlow call below throws ClassCastException.
     */
    public final SmileVerifyPlugin plugin;

    /**
     * Keeps the plugin so the result can go back to the page stored in its flow field.
     */
    public SmileVerifyCallback2(SmileVerifyPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onResponse(Smile2PayResponse response) {
        if (response != null) {
            int code = response.getCode();
            String subCode = response.getSubCode();
            String subMsg = response.getSubMsg();

            Map<String, Object> resultMap = null;
            BioLog.i(SmileVerifyPlugin.TAG, "localService onResponse code=" + code);
            // Only 1000 counts as success. Any other code, for example 2001, takes the failure
            // branch and reports status 1001.
            if (1000 == code) {
                resultMap = new HashMap<String, Object>();
                try {
                    resultMap.put("code", code);
                    resultMap.put("subCode", subCode);
                    resultMap.put("subMessage", subMsg);

                    Map<String, Object> extInfo = response.getExtInfo();
                    // Any failure from here on is caught below: no extInfo, no "result" entry, or
                    // JSON that cannot be parsed. The map may then hold only code, subCode and
                    // subMessage, and the flow still finishes with 1000.
                    String result = (String) extInfo.get("result");
                    JSONObject jsonObject = JSON.parseObject(result);
                    String barCode = jsonObject.getString("barCode");
                    String ftoken = jsonObject.getString("ftoken");
                    String alipayUid = jsonObject.getString("alipayUid");

                    resultMap.put("barCode", barCode);
                    resultMap.put("ftoken", ftoken);
                    resultMap.put("alipayUid", alipayUid);
                } catch (Throwable t) {
                    // The error is logged and swallowed, so finishFlow still runs in every success
                    // case.
                    BioLog.e(SmileVerifyPlugin.TAG, t);
                }
                ((CompBasePresentation) plugin.flow).finishFlow(1000, subCode, subMsg, resultMap);
            } else {
                // In a failure result the map carries the SDK's raw code, while the status passed
                // to finishFlow is fixed at 1001.
                resultMap = new HashMap<String, Object>();
                resultMap.put("code", code);
                resultMap.put("subCode", subCode);
                resultMap.put("subMessage", subMsg);
                ((CompBasePresentation) plugin.flow).finishFlow(1001, subCode, subMsg, resultMap);
            }
        } else {
            ((CompBasePresentation) plugin.flow).finishFlow(1001, ZcodeConstants.ZCODE_SYSTEM_ERROR, "刷脸失败(response is null)", null);
        }
    }
}
