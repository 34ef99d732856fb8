/*
 * Decides at run time, from business config, whether a SmileEvent reaches
 * SmileEventDispatcher.dispatch. When ConfigService is absent or dispatcherControlModeEnabled is
 * false, every event is dispatched. Otherwise only events whose status appears in the JSON string
 * array stored under dispaterEvents are dispatched.
 */
package app.calling;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.event.SmileEvent;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class SmileEventTask implements Runnable {

    public final SmileEventDispatcher dispatcher;
    public final SmileEvent event;

    public SmileEventTask(SmileEventDispatcher dispatcher, SmileEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    @Override
    public void run() {
        ConfigService configService = (ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class);
        boolean mode = false;
        if (configService != null) {
            // The default false applies when the key is not set.
            mode = (Boolean)configService.getConfig("business", "dispatcherControlModeEnabled", false);
        }
        if (mode) {
            // only dispatch events listed in the "dispaterEvents" config
            boolean shouldDispatch = false;
            String config = (String) ((ConfigService) BioServiceManager.getInstance().getBioService(ConfigService.class))
                    .getConfig("business", "dispaterEvents", "");
            // An empty or missing list leaves shouldDispatch false, so with control mode on, no
            // event is dispatched.
            if (!TextUtils.isEmpty(config)) {
                try {
                    List<String> list = JSONArray.parseArray(config, String.class);
                    // Example: with config ["a","b"], status "b" is dispatched, while status "c",
                    // or a config that fails to parse, drops the event, leaving only the log line.
                    if (list.size() > 0 && list.contains(event.status)) {
                        shouldDispatch = true;
                    }
                } catch (Exception e) {
                    BioLog.e("SmileEvent", "parse Array error: " + config);
                }
            }
            if (shouldDispatch) {
                SmileEventDispatcher.dispatch(dispatcher, event);
            }
        } else {
            SmileEventDispatcher.dispatch(dispatcher, event);
        }
    }
}
