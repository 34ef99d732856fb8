/*
 * Takes each web resource response of a mini-app page and sends it for a risk check through
 * TinyAppEdgeRiskEnter. Text bodies are gunzipped when flagged and decoded with the given charset,
 * then checked as text. Any other body goes as raw bytes to the image check. The page comes from
 * the weak reference set by setNode, and may be null, in which case the enter class logs and skips
 * the check.
 */
package com.alipay.edge.contentsecurity.extension;

import com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.GzipUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;

import java.lang.ref.WeakReference;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class WebResourceResHandleExtension implements WebResourceResponseHandlePoint, NodeAware<H5Page> {
    private static final String TAG = "WebResourceResHandleExtension";

    private WeakReference<H5Page> mPageWeakReference;

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onHandleResponse(String url, boolean isText, boolean isGzipped, byte[] content, String charset, JSONObject extraData) {
        H5Log.d(TAG, "WebResourceResHandleExtension onHandleResponse");

        // A null reference, before setNode, or a collected page both leave h5Page null rather than
        // failing here.
        H5Page h5Page = null;
        if (mPageWeakReference != null) {
            h5Page = mPageWeakReference.get();
        }


        TinyAppEdgeRiskEnter securityEnter = TinyAppEdgeRiskEnter.getInstance();
        try {
            // Only the isText flag decides text versus image; every non-text body is checked as a
            // picture.
            if (isText) {
                if (isGzipped) {
                    // The body must be gunzipped before decoding, or the charset would be applied
                    // to compressed bytes.
                    final byte[] decompressedData = GzipUtils.unGzip(content);
                    // A null or unknown charset makes the String constructor throw, which is
                    // caught below and logged.
                    securityEnter.checkTextRiskNow(h5Page, url, new String(decompressedData, charset), extraData);
                } else {
                    securityEnter.checkTextRiskNow(h5Page, url, new String(content, charset), extraData);
                }
            } else {
                // The bytes are passed as they arrive; isGzipped is not checked on this path.
                securityEnter.checkImageRiskNow(h5Page, url, content, extraData);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a failed decode or check from reaching the container's
            // response handling.
            H5Log.e(TAG, "onHandleResponse, ", e);
        }

    }

    @Override
    public void setNode(WeakReference<H5Page> weakReference) {
        // Called by the container with the page this extension is attached to, as declared by
        // getNodeType.
        mPageWeakReference = weakReference;
    }

    @Override
    public Class<H5Page> getNodeType() {
        return H5Page.class;
    }
}
