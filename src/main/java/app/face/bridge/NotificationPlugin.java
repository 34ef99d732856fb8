/*
 * Bridges a web page's postNotification calls to native code. The plugin registers that one action
 * and reads the notification name and an optional data object from each event. When the name is
 * RENDER_SUCCESS, it forwards the data's hideBackBtn flag to the listener passed in at
 * construction.
 */
package app.face.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

//通知的具体实现
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class NotificationPlugin extends H5SimplePlugin {

    public static final String TAG = NotificationPlugin.class.getSimpleName();

    public RenderSuccessListener listener;

    public NotificationPlugin(RenderSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        BioLog.i(TAG, "handleEvent action=" + action);
        if ("postNotification".equals(action)) {
            JSONObject param = h5Event.getParam();
            BioLog.i(TAG, "handleEvent param=" + param);
            String name = H5Utils.getString(param, "name");
            JSONObject data = param != null ? param.getJSONObject("data") : null;
            // Defaults to false, so a missing data object or an unreadable flag passes false to
            // the listener.
            boolean hide = false;
            if (data != null) {
                // getBoolean yields a boxed value, so a missing key unboxes null and throws; the
                // exception is logged and hide stays false.
                try {
                    hide = data.getBoolean("hideBackBtn");
                } catch (Throwable t) {
                    BioLog.e(TAG, t);
                }
            }
            if (TextUtils.equals(name, "RENDER_SUCCESS")) {
                if (listener != null) {
                    listener.onRenderSuccess(hide);
                }
            }
            // Every postNotification is reported as handled, even when the name is not
            // RENDER_SUCCESS or no listener is set.
            return true;
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction("postNotification");
    }
}
