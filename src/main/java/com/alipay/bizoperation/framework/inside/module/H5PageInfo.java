/*
 * Plain data holder describing an H5 page to open: its link, app id, a timeout that starts at 10,
 * whether to close when the flow ends (true by default) and a mutable map of extra parameters.
 */
package com.alipay.bizoperation.framework.inside.module;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(
        ExportJarName = "api",
        Product = "业务组件",
        BundleName = "iot-component-bizoperation",
        Level = "product"
)
public class H5PageInfo {
    /**
     * h5 的跳转链接
     */
    public String url = "";
    /**
     * h5 的appId
     */
    public String appid;
    /**
     * h5 流程的超时时间
     */

    public int timeout = 10;

    /**
     * 流程完毕后是直接关闭页面还是返回到前一个页面
     */
    public boolean closeAndExit = true;

    /**
     * h5 需要的扩展参数
     */
    public Map extra = new HashMap();
}
