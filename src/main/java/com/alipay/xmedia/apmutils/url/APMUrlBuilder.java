package com.alipay.xmedia.apmutils.url;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * url 构建器
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public interface APMUrlBuilder {
    /**
     * 是否匹配该 builder
     * @param id 唯一标志
     * @param request 动态信息, zoom, bizid, type
     * @return 是否匹配
     */
    boolean matchBuild(String id, Request request);

    /**
     * 构建 url，由各实现类具体实现
     * <p>
     *    当指定的 sourceType 没有对应的构造器时，须抛 IllegalArgumentException 异常
     * </p>
     * @param id 唯一标志
     * @param request 动态信息, zoom, bizid, type
     * @return 地址
     */
    String buildUrl(String id, Request request);
}
