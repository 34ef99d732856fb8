/*
 * Handles the page's pushWindow action. It pulls url, appId, subUrl and data from the event
 * parameters, plus titleContent from a nested param object. All five strings go to the
 * WindowPushListener supplied at construction, which does the actual opening.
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

/**
 * H5页面中pushWindow功能的具体实现
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class WindowPushPlugin extends H5SimplePlugin {

    public static final String TAG = WindowPushPlugin.class.getSimpleName();

    /**
     * May be null; pushWindow events are then still consumed, but nothing is opened.
     */
    public WindowPushListener listener;

    public WindowPushPlugin(WindowPushListener listener) {
        this.listener = listener;
    }

    /**
     * pushWindow回调
     */
    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface WindowPushListener {

        /**
         * @param url  pushWindow参数里的url字段
         * @param appId  pushWindow参数里的appId字段
         * @param subUrl  pushWindow参数里的subUrl字段
         * @param extraData  pushWindow参数里的data字段
         * @param titleContent  pushWindow参数param里的titleContent字段
         */
        void openWindow(String url, String appId, String subUrl, String extraData, String titleContent);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.getAction();
        BioLog.i(TAG, "handleEvent action=" + action);
        if (TextUtils.equals(action, "pushWindow")) {
            JSONObject param = h5Event.getParam();
            BioLog.i(TAG, "handleEvent param=" + param);
            String url = H5Utils.getString(param, "url");
            String appId = H5Utils.getString(param, "appId");
            String subUrl = H5Utils.getString(param, "subUrl");
            String extraData = H5Utils.getString(param, "data");
            // titleContent sits one level down under param, so it is null when that object is
            // absent, while the other four fields are read from the top level.
            JSONObject extraParam = param != null ? param.getJSONObject("param") : null;
            String titleContent = null;
            if (extraParam != null) {
                titleContent = H5Utils.getString(extraParam, "titleContent");
            }
            if (listener != null) {
                listener.openWindow(url, appId, subUrl, extraData, titleContent);
            }
            // Returns true whether or not a listener exists; any other action returns false,
            // marking it as not handled by this plugin.
            return true;
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        // Subscribes this plugin to pushWindow, the only action it registers.
        h5EventFilter.addAction("pushWindow");
    }
}
