/*
 * Connects an H5 page to the face-verify SDK. onPrepare subscribes the plugin to the
 * "beginFaceVerify" action, and handleEvent answers it. handleEvent builds the SDK's extension
 * parameters from the page's serviceId and serviceParams, the merchant and partner ids, and the
 * device serial number. It then starts verification with a SmileVerifyCallback2, which carries the
 * outcome back to flow. The Context, the ids and flow are set at construction and shared with that
 * callback.
 */
package app.face.bridge;

import android.content.Context;
import android.text.TextUtils;

import app.text.LogHelper2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.zoloz.smile2pay.Zoloz;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileVerifyPlugin extends H5SimplePlugin {
    public static final String TAG = "SmileVerifyPlugin";
    /**
     * SmileVerifyCallback2 reads this field and casts it to CompBasePresentation to finish the
     * page flow.
     */
    public PluginMarker flow;
    public Context context;

    public String merchantId;
    public String partnerId;
    
    public SmileVerifyPlugin(Context context, String merchantId, String partnerId, PluginMarker flow) {
        this.context = context;
        this.flow = flow;

        this.merchantId = merchantId;
        this.partnerId = partnerId;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        String action = event.getAction();
        BioLog.i(TAG, "action=" + action);
        if (TextUtils.equals(action, "beginFaceVerify")) {
            JSONObject jsonObject = event.getParam();
            String serviceId = jsonObject.getString("serviceId");
            String serviceParams = jsonObject.getString("serviceParams");

            BioLog.i(TAG, LogHelper2.newStringBuilder("mockConfigInfo merchantId=").append(merchantId).append(",partnerId=").append(partnerId).toString());

            // verifyInitConfig and prepareZimIdConfig are stored inside zimExtParams as JSON
            // strings, not as nested objects.
            JSONObject zimExtParams = new JSONObject();
            zimExtParams.put("prepareZimIdEnabled", true);

            JSONObject verifyInitConfig = new JSONObject();
            verifyInitConfig.put("merchantId", merchantId);
            verifyInitConfig.put("partnerId", partnerId);
            verifyInitConfig.put("deviceNum", DeviceInfo.getInstance().getSn());
            zimExtParams.put("verifyInitConfig", verifyInitConfig.toJSONString());

            JSONObject prepareZimIdConfig = new JSONObject();
            // A null or empty serviceId or serviceParams is left out of the config instead of
            // being sent empty. source is always set.
            if (!TextUtils.isEmpty(serviceId)) {
                prepareZimIdConfig.put("serviceId", serviceId);
            }
            if (!TextUtils.isEmpty(serviceParams)) {
                prepareZimIdConfig.put("serviceParams", serviceParams);
            }
            prepareZimIdConfig.put("source", "soldetec");
            zimExtParams.put("prepareZimIdConfig", prepareZimIdConfig.toJSONString());

            Zoloz zoloz = Zoloz.getInstance(context);

            // This call does not return the result; it arrives through the callback, which
            // finishes the page flow.
            zoloz.verify("", zimExtParams, new SmileVerifyCallback2(this));

            AlipayLoggerFactory.getEventLogger().event("101155", "smile", null);

            // Returning true marks the event as handled. Any other action falls through to return
            // false and is left unhandled.
            return true;
        }

        return false;
    }
    
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Registers the only action that handleEvent acts on.
        filter.addAction("beginFaceVerify");
    }    
}
