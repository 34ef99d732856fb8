// Stand-in for the mini-program engine's network extension point (not served by any registry).
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Told the body of each response to a page's request. */
public interface HttpRequestResponseHandlePoint extends Extension {

    void onHandleResponse(String url, String content, JSONObject extraData);
}
