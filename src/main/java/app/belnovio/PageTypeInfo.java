/*
 * Holds an optional page type parsed by notifyPageType, with hasPageType marking whether the
 * request carried one.
 */
package app.belnovio;

import com.alipay.mobile.framework.MpaasClassInfo;

import tiny.jsapi.UiApi;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PageTypeInfo {
    public boolean hasPageType;
    public UiApi.PageType pageType;

    /**
     * Returns null whenever the flag is false, even if pageType was assigned, so the flag alone
     * decides presence.
     */
    public UiApi.PageType getPageType() {
        if (!this.hasPageType) {
            return null;
        }
        return this.pageType;
    }
}
