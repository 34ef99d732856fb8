/*
 * Launches another app or page from an H5 "startApp" request: the page supplies a URL and an
 * autoLogin value, the plugin notifies the PayCallback2, then fires a VIEW intent for that URL
 * through the context given at construction. The bridge context of the latest launch is kept in a
 * public field.
 */
package app.h5.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StartAppPlugin extends H5SimplePlugin {
    public static final String TAG = "StartAppPlugin";
    public String appName;
    public PayCallback2 callback;
    public H5BridgeContext bridgeContext;
    public Context context;

    public StartAppPlugin(Context context, String appName, PayCallback2 callback) {
        this.context = context;
        this.appName = appName;
        this.callback = callback;
    }

    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        if ("startApp".equals(action)) {
            JSONObject param = h5Event.getParam();
            String url = param.getString("url");
            // fastjson's getIntValue yields 0 when the key is absent, so autoLogin defaults to 0.
            int autoLogin = param.getIntValue("autoLogin");
            // An empty or missing URL skips the launch but still returns true, so the event counts
            // as handled.
            if (!TextUtils.isEmpty(url)) {
                String payTag = SmileToPayUtil.TAG;
                this.bridgeContext = h5BridgeContext;
                if (this.callback != null) {
                    // Called before startActivity, so the callback runs before the new screen is
                    // requested.
                    this.callback.onStartApp();
                }
                Context startContext = this.context;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // Extras for the receiving activity: ftoken is always false and autoLogin is
                // forwarded as given.
                intent.putExtra("ftoken", false);
                intent.putExtra("autoLogin", autoLogin);
                intent.setFlags(537034752);
                startContext.startActivity(intent);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction("startApp");
    }
}
