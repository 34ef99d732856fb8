/*
 * Receives the raw verify reply for a typed number, logs its outcome, and hands it to the
 * workspace's dispatchResponse. A VerifyResponseListener then routes the reply by action or by
 * error code. In debuggable builds, a stored JSON result can overwrite the reply fields before
 * dispatch. The face token and number are kept so the listener can pass them on.
 */
package app.quavorio.ui;

import quavorio.ads.SmileData;
import quavorio.ads.AdsManager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class VerifyCallback2 implements BaseRequest.ResponseCallback
{
    public final KeyboardWorkspace workspace;
    public final String faceToken;
    public final String phoneNumber;

    public VerifyCallback2(KeyboardWorkspace workspace, String faceToken, String phoneNumber)
    {
        this.workspace = workspace;
        this.faceToken = faceToken;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(ActionResponse response)
    {
        BioLog.i(workspace.TAG, "verifyRequest.onResult() : response=" + response);

        // Logged before the debug override, so the log shows the reply as it was received.
        AlipayLoggerFactory.getSequenceLogger()
                .add("FullPhoneNumber_uploadend")
                .param("retCode", response.retcode)
                .param("retmessage", response.retmessage)
                .param("extInfo", response.result)
                .param("detail_subcode", String.valueOf(response.rpcSubCode))
                .submit();

        // Only in debuggable apps, and only when a non-empty stored result exists, are the four
        // reply fields replaced from that JSON; keys missing from it become null.
        if (AppInfo.getInstance().isDebuggable())
        {
            SmileData smileData = AdsManager.getInstance().smileData;
            if (smileData != null && !TextUtils.isEmpty(smileData.result))
            {
                JSONObject smileDataJson = JSONObject.parseObject(smileData.result);
                response.result = smileDataJson.getString("result");
                response.retcode = smileDataJson.getString("retcode");
                response.retmessage = smileDataJson.getString("retmessage");
                response.retSubCode = smileDataJson.getString("retSubCode");
            }
        }

        workspace.dispatchResponse(response, new VerifyResponseListener(this));
    }
}
