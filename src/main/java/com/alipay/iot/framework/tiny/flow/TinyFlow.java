/*
 * Flow that shows a tiny app through a TinyPresentation and forwards flow events to it.
 * createPresentation builds a presentation or, when the app data allows caching, reuses one keyed
 * by the schema app id. flowEvent depends on that presentation and reports failure until
 * createPresentation has run.
 */
package com.alipay.iot.framework.tiny.flow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Display;

import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.framework.tiny.api.monitor.DurationManager;
import com.alipay.iot.framework.tiny.api.ui.TinyPresentation;
import com.alipay.iot.framework.tiny.api.ui.TinyPresentationCache;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.flow.BaseFlow;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

@MpaasClassInfo(Product = "容器", BundleName = "iot-framework-tiny", Level = "container", ExportJarName = "unknown")
public class TinyFlow extends BaseFlow<TinyStartupData> {

    /**
     * Set by createPresentation; stays null until then, and flowEvent checks for that.
     */
    private TinyPresentation mTinyPresentation = null;

    public TinyFlow(Context context, TinyStartupData data) {
        super(context, data);
    }

    @Override
    public CompBasePresentation createPresentation(Context context, Display display,
            TinyStartupData data, PageProxy pageProxy) {
        BioLog.i(TAG, "[createPresentation] tinyStartupData.mTinyAppData.enableTinyAppCache="
                + data.mTinyAppData.enableTinyAppCache);
        // Caching needs both the enable flag and a non-empty id; without either, a new
        // presentation is built and is not cached.
        if (data.mTinyAppData.enableTinyAppCache) {
            String url = DurationManager.getSchemaAppId(data);
            if (!TextUtils.isEmpty(url)) {
                if (TinyPresentationCache.getInstance().contain(url)) {
                    // A reused presentation keeps the context, display and pageProxy it was first
                    // built with; only its data is replaced by the new startup data.
                    mTinyPresentation = TinyPresentationCache.getInstance().get(url);
                    mTinyPresentation.setData(data);
                } else {
                    mTinyPresentation = new TinyPresentation(context, display, data, pageProxy);
                    // Pushed into the cache so a later flow with the same id reuses this instance.
                    TinyPresentationCache.getInstance().push(url, mTinyPresentation);
                }
            } else {
                mTinyPresentation = new TinyPresentation(context, display, data, pageProxy);
            }
        } else {
            mTinyPresentation = new TinyPresentation(context, display, data, pageProxy);
        }
        return mTinyPresentation;
    }

    @Override
    public boolean flowEvent(String event) {
        boolean ret = false;
        if (mTinyPresentation != null) {
            // Sends the event under the fixed name "SoldetecInvokeData"; a result code of 0 counts
            // as success.
            int resultCode = mTinyPresentation.fireEvent("SoldetecInvokeData", event);
            BioLog.i(TAG, "flowEvent ret:" + resultCode);
            ret = (resultCode == 0);
        } else {
            BioLog.e(TAG, "no tiny presentation found");
        }
        return ret;
    }

    @Override
    protected void stopFlow() {
        super.stopFlow();
    }
}
