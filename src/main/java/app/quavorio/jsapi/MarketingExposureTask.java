/*
 * A Runnable that records a marketing exposure for the log request's id. It goes through
 * MarketingConfigManager, obtained with the application context from AppInfo. LogJsApi runs it in
 * place or on its serial logging thread.
 */
package app.quavorio.jsapi;

import app.belnovio.LogRequest;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.marketing.MarketingConfigManager;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class MarketingExposureTask implements Runnable {
    public final LogRequest event;

    public MarketingExposureTask(LogJsApi logJsApi, LogRequest event) {
        this.event = event;
    }

    @Override
    public void run() {
        MarketingConfigManager.getInstance(AppInfo.getInstance().getContext()).logExposureEvent(event.id);
    }
}
