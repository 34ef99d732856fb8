/*
 * Ties this activity's lifetime to one presentation page. After showComp succeeds, the data id
 * becomes the page id. A listener registered with the PresentationManager singleton then reacts
 * only to presentations carrying that id: a pop ends the activity through handleFinish(false), an
 * error finishes it unless it is already finishing, and a push is only logged. Before any
 * successful showComp, mPageId is null, and TextUtils.equals treats two nulls as equal.
 */
package com.alipay.iot.middleware.uiflow.biz.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PresentationListenerAdapter;

/**
 * 基于{@link CompBasePresentation}的Activity, 负责业务组件的状态控制
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "unknown", Level = "lib", Product = "刷脸业务")
public class StandardCompActivity extends AbstractCompActivity {

    /**
     * Null until the first successful showComp; a later successful call replaces it, so only the
     * newest page's events are acted on.
     */
    protected String mPageId;

    private final PresentationListenerAdapter mPresentationListener = new PresentationListenerAdapter() {
        @Override
        public void onPush(CompBasePresentation<?> presentation) {
            if (presentation != null && TextUtils.equals(mPageId, presentation.getPageId())) {
                BioLog.i(TAG, getLogTag() + " onPush " + mPageId);
            }
        }

        @Override
        public void onPop(CompBasePresentation<?> presentation) {
            if (presentation != null && TextUtils.equals(mPageId, presentation.getPageId())) {
                BioLog.i(TAG, getLogTag() + " onPop " + mPageId);
                // Only the pop of this activity's own page ends it; pops of other pages pass
                // through untouched.
                handleFinish(false);
            }
        }

        @Override
        public void onShowError(AdaptivePresentation presentation, String errorMsg) {
            // Errors arrive as AdaptivePresentation; only the CompBasePresentation subtype carries
            // a page id, so other kinds are ignored.
            if (presentation instanceof CompBasePresentation
                    && TextUtils.equals(mPageId, ((CompBasePresentation) presentation).getPageId())) {
                BioLog.i(TAG, getLogTag() + " onShowError " + mPageId  + "; isFinishing=" + isFinishing());
                // Skips finish() when the activity is already finishing, for example after an
                // earlier event.
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous listener holds a reference to this activity, so this registration must
        // stay paired with the unregister in onDestroy.
        PresentationManager.getInstance().registerIPresentationListener(mPresentationListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PresentationManager.getInstance().unregisterIPresentationListener(mPresentationListener);
    }

    @Override
    protected boolean showComp(BaseData data) {
        boolean ret = super.showComp(data);
        if (ret) {
            // Records the id only on success; a failed showComp keeps the previous page id.
            mPageId = data.getDataId();
        }
        return ret;
    }

}
