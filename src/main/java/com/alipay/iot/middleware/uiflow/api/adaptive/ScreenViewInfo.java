/*
 * Pairs a ViewPositionInfo with the card flag it was computed for. ScreenAdaptiveManager caches
 * these per display id and reuses an entry only when its cardDisplay matches the requested flag.
 */
package com.alipay.iot.middleware.uiflow.api.adaptive;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
public class ScreenViewInfo {

    public boolean cardDisplay;
    public ViewPositionInfo viewPositionInfo;

    public ScreenViewInfo() {
    }

    public ScreenViewInfo(boolean cardDisplay, ViewPositionInfo viewPositionInfo) {
        this.cardDisplay = cardDisplay;
        this.viewPositionInfo = viewPositionInfo;
    }

    @Override
    public String toString() {
        return "ScreenViewInfo{" +
                "cardDisplay=" + cardDisplay +
                ", viewPositionInfo=" + viewPositionInfo +
                '}';
    }
}
