/*
 * Holds display geometry plus a show-animation flag and a background resource id. setDisplayData
 * copies the placement fields from another DisplayData so this object can reuse an existing
 * layout.
 */
package com.alipay.bizoperation.framework.view.module;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
public class EasterDisplayData extends DisplayData {
    public boolean showAnimIn;
    /**
     * Starts at -1 and stays there until a caller assigns a resource id.
     */
    public int displayBgResId = -1;

    public EasterDisplayData() {

    }

    public void setDisplayData(DisplayData displayData) {
        // A null source leaves every field unchanged; showAnimIn and displayBgResId are never
        // copied, so they keep their own values either way.
        if (displayData != null) {
            this.displayWidth = displayData.displayWidth;
            this.displayHeight = displayData.displayHeight;
            this.displayMode = displayData.displayMode;
            this.displayId = displayData.displayId;
            this.displayX = displayData.displayX;
            this.displayY = displayData.displayY;
            this.isFloat = displayData.isFloat;
            this.offscreen = displayData.offscreen;
        }
    }

}
