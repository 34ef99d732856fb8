/*
 * Receives each mini-app HTTP response body as text and hands it, with the page it came from, to
 * TinyAppEdgeRiskEnter for a text risk check. The container supplies the page through setNode; the
 * lifecycle callbacks do nothing.
 */
package com.alipay.edge.contentsecurity.extension;

import com.alibaba.ariver.engine.api.point.network.HttpRequestResponseHandlePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class HttpRequestResHandleExtension implements HttpRequestResponseHandlePoint, NodeAware<H5Page> {
    private static final String TAG = "HttpRequestResHandleExtension";

    /**
     * Set by setNode, and held weakly so that a closed page can still be collected.
     */
    private WeakReference<H5Page> mPageWeakReference;

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onHandleResponse(String url, String content, JSONObject extraData) {

        // If the page has been collected, get() yields null, and checkTextRiskNow logs this and
        // returns without a check.
        TinyAppEdgeRiskEnter.getInstance().checkTextRiskNow(mPageWeakReference.get(), url, content, extraData);

    }

    @Override
    public void setNode(WeakReference<H5Page> mPageWeakReference) {
        this.mPageWeakReference = mPageWeakReference;
    }

    @Override
    public Class<H5Page> getNodeType() {
        // Tells the container that setNode should receive the H5Page this extension is attached
        // to.
        return H5Page.class;
    }
}
