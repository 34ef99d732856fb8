/*
 * Contract for a title bar that a container can drive: read or set the title text, color and
 * visibility, set the bar's background and visibility, and hand over the IFireEventInterface used
 * to report user actions.
 */
package com.alipay.iot.framework.tiny.api.ui;

import com.alipay.iot.framework.tiny.api.jsapi.IFireEventInterface;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Title: 标题栏接口
 */
@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "api", Level = "container", Product = "容器")
public interface TinyTitleView {

    String getTitle();

    void setFireEventInterface(IFireEventInterface fireEventInterface);

    void setTitle(String title);

    void setTitleColor(int color);

    void setTitleVisible(boolean isVisible);

    void setToolBarBackground(int color);

    void setToolBarVisible(boolean isVisible);
}
