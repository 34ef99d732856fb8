/*
 * Answers the page's "getSmileData" request with a JSON object holding a JPEG-compressed avatar,
 * phone number, scene text, app version name and device model. The data comes either straight from
 * the first constructor or, with the session-id constructor, from SmileDataManager, which is
 * queried the first time the page asks and then cached in the bitmap field.
 */
package app.h5.plugin;

import app.quavorio.alert.SmileDataManager;
import app.quavorio.util.AvatarImageUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.zoloz.common.app.AppInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SmileDataPlugin extends H5SimplePlugin {
    public static final String TAG = "SmileDataPlugin";
    public Bitmap bitmap;
    public String phoneNumber;
    public String sceneText;
    public String sessionId;

    public SmileDataPlugin(Context context, Bitmap bitmap, String phoneNumber, String sceneText) {
        this.bitmap = bitmap;
        this.phoneNumber = phoneNumber;
        this.sceneText = sceneText;
    }

    /**
     * This form leaves bitmap, phoneNumber and sceneText null, so phoneNumber and sceneText stay
     * null in every reply.
     */
    public SmileDataPlugin(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        BioLog.i(TAG, "action=" + action);
        if (!"getSmileData".equals(action)) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        // The lookup happens once, because the fetched bitmap is stored; with the other
        // constructor, a null bitmap leads to a lookup with a null sessionId.
        if (this.bitmap == null) {
            this.bitmap = SmileDataManager.getInstance().getAvatar(this.sessionId);
        }
        jsonObject.put("header", AvatarImageUtils.compressToJpeg(this.bitmap));
        jsonObject.put("phoneNumber", this.phoneNumber);
        jsonObject.put("sceneText", this.sceneText);
        jsonObject.put("clientVersion", AppInfo.getInstance().getVersionName());
        jsonObject.put("deviceModel", Build.MODEL);
        h5BridgeContext.sendBridgeResult(jsonObject);
        return true;
    }

    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction("getSmileData");
    }
}
