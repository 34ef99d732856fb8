package com.alipay.zoloz.zface.orange;

import app.facescan.ui.BizLocalConfig;
import app.facescan.ui.RocketModeConfig;
import app.quavorio.observer.ResultDispatcher;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.presentation.PresentationFactory2;
import app.quavorio.takephoto.CacheActivityManager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.IFinishInterface;

import java.util.Map;

/**
 * Base of the face-scan screens the verify flow opens (BaseVerifier). It shows the presentation for
 * the startup data the flow left in the face provider's description ("startup_data",
 * "auto_test_data"), as the second-screen service does; the presentation's finish ends the screen.
 * While the stop-exit is ignored, stopping the screen does not end the flow.
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class OrangeActivity extends Activity implements IFinishInterface {
    private static final String TAG = "OrangeActivity";
    public Dialog mPresentation;
    public boolean mIgnoreOnStopExit;
    public boolean mDismissFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The foremost screen is the top of the stack (SmileToPayActivityCallbacks); the flow
        // finishes the stacked ones when the cached screen is not reused (BaseVerifier).
        CacheActivityManager.getInstance().activityStack.push(this);
        try {
            QuavoRioProviderService provider = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            BioAppDescription description = provider.getCurrentBioAppDescription();
            Map<String, Object> extProperty = description.getExtProperty();
            StartupData startupData = (StartupData) extProperty.get("startup_data");
            AutoTestData autoTestData = (AutoTestData) extProperty.get("auto_test_data");
            QuavoRioBasePresentation presentation;
            if (RocketModeConfig.instance.enabled) {
                presentation = PresentationFactory2.createRocketPresentation(this, startupData, autoTestData, this);
            } else {
                presentation = PresentationFactory2.createPresentation(this,
                        BizLocalConfig.instance.isSequentialRecognize(), startupData, autoTestData, this);
            }
            presentation.setOwnerActivity(this);
            UIFlowHelper.fixWindowType(presentation.getWindow());
            mPresentation = presentation;
            presentation.show();
        } catch (Exception e) {
            // As the second-screen service: a presentation that can't be shown ends the verify
            // with a system error.
            BioLog.e(TAG, "presentation show exeption:" + e);
            SmileObserverData data = new SmileObserverData();
            data.action = 1001;
            data.subCode = ZcodeConstants.ZCODE_PRESENTATION_SHOW_EXCEPTION;
            data.msg = ZcodeConstants.getMessage(data.subCode);
            ResultDispatcher.getInstance().dispatch(data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CacheActivityManager.getInstance().activityStack.remove(this);
        if (mPresentation != null && mPresentation.isShowing()) {
            mPresentation.dismiss();
        }
    }

    /** The presentation's finish (BasePresentation.finishActivity, forceFinishActivity). */
    @Override
    public void finishComponent() {
        mDismissFlag = true;
        finish();
    }

    public boolean isIgnoreOnStopExit() {
        return mIgnoreOnStopExit;
    }
}
