package com.alipay.iot.framework.soldetec.biz.app;

import java.util.Map;

/** Adds an app's own entries to the ext params of the bus's server calls made for it. */
public interface ExtParamsInterceptor {
    void afterExtParams(AppModel appModel, Map<String, String> extParams);
}
