/*
 * Service base that can give its display contexts a width and height taken from setDisplayData
 * instead of the display's own metrics. Without that data, createDisplayContext returns the
 * platform display context unchanged.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public abstract class AdaptiveService extends Service {
    /**
     * Target size in pixels, or null for no override. createDisplayContext writes sizes it fills
     * in back into this same object, so later calls reuse them.
     */
    private DisplayData mDisplayData;

    public void setDisplayData(DisplayData displayData) {
        this.mDisplayData = displayData;
    }

    @Override
    public Context createDisplayContext(Display display) {
        BioLog.i("createDisplayContext size info:" + mDisplayData);

        Context displayContext = super.createDisplayContext(display);

        if (mDisplayData != null) {

            // -1 means the size is not set yet, take it from the display
            if (mDisplayData.displayWidth == -1) {
                mDisplayData.displayWidth = SizeUtils.getScreenSizeFromDisplay(display).first;
            }
            if (mDisplayData.displayHeight == -1) {
                mDisplayData.displayHeight = SizeUtils.getScreenSizeFromDisplay(display).second;
            }

            Configuration configuration = new Configuration();

            // Orientation follows the target size, not the device. A 1280x800 target gives
            // landscape, and equal sides give portrait because the comparison is strict.
            configuration.orientation = (mDisplayData.displayWidth > mDisplayData.displayHeight)
                    ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

            // Sizes are stored in pixels but Configuration takes dp, so they are converted with
            // this service's density.
            configuration.screenWidthDp = SizeUtils.px2dip(this, mDisplayData.displayWidth);
            configuration.screenHeightDp = SizeUtils.px2dip(this, mDisplayData.displayHeight);

            // Only the orientation and the two dp sizes set above override the display context's
            // configuration.
            displayContext = displayContext.createConfigurationContext(configuration);
        }

        return displayContext;
    }
}
