// Stand-in for the mini-program engine's resource extension point (not served by any registry).
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Told the bytes of each resource a page loads. */
public interface WebResourceResponseHandlePoint extends Extension {

    void onHandleResponse(String url, boolean isText, boolean isGzipped, byte[] content, String charset, JSONObject extraData);
}
