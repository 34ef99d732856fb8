/*
 * Translucent presentation that takes over from an existing BasePresentation and shows a keyboard
 * workspace beside the captured avatar. The constructor borrows that presentation's context,
 * display, startup and auto-test data, group result, upload result and workspace manager. onCreate
 * inflates the layout and builds the FloatKeyboardWorkspace2. onAttachedToWindow configures the
 * keyboard presenter and then hands it the avatar. onDetachedFromWindow detaches the workspace and
 * drops it and the avatar. The capture-related overrides do nothing or return false.
 */
package com.alipay.zoloz.zface.orange.floating;

import app.quavorio.capture.FloatKeyboardWorkspace2;
import ui.account.DialogActionListener;
import app.quavorio.observer.SmileObserverData;
import app.quavorio.result2.AssistantVerifier;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.ui.KeyboardParams;
import app.text.LogHelper2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FloatKeyboardPresentation_4_11 extends BasePresentation {
    public String action;
    public Bitmap avatar;
    public String faceToken;
    public FloatKeyboardWorkspace2 keyboardWorkspace;
    public int verifyType;

    /**
     * basePresentation must also be an AdaptivePresentation, or the cast throws
     * ClassCastException. The upload result and workspace manager are assigned by reference, so
     * both presentations work on the same objects.
     */
    public FloatKeyboardPresentation_4_11(BasePresentation basePresentation, Bitmap bitmap, int verifyType, String faceToken, String action) {
        super(basePresentation.getOwnerContext(), ((AdaptivePresentation) basePresentation).getDisplay(), basePresentation.getStartupData(), basePresentation.getAutoTestData(), android.R.style.Theme_Translucent_NoTitleBar);
        this.avatar = bitmap;
        this.verifyType = verifyType;
        this.faceToken = faceToken;
        this.action = action;
        setGroupResult(basePresentation.getGroupResult());
        this.mUploadResult = basePresentation.getUploadResult();
        this.mWorkspaceManager = basePresentation.getWorkspaceManager();
    }

    @Override
    public void attachKeyboard(AbstractWorkspace abstractWorkspace, Bitmap bitmap, KeyboardParams keyboardParams, String faceToken, String faceMode) {
    }

    @Override
    public void doCallback(SmileObserverData smileObserverData) {
    }

    @Override
    public boolean hasCaptureWorkspace() {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Null before onCreate runs and after detach. In that case only the end log is written.
        FloatKeyboardWorkspace2 floatKeyboardWorkspace2 = this.keyboardWorkspace;
        if (floatKeyboardWorkspace2 != null) {
            int i = this.verifyType;
            StartupData startupData = this.mStartupData;
            String sceneText = startupData.sceneText;
            String phoneNumber = startupData.autoPhoneNumber;
            // No preset number: fill in random digits, 4 for verify type 2, else 11
            if (floatKeyboardWorkspace2.autoTestData != null && TextUtils.isEmpty(phoneNumber)) {
                StringBuilder builder = new StringBuilder();
                int length = i == 2 ? 4 : 11;
                for (int index = 0; index < length; index++) {
                    // Math.random() times 10 lies in [0, 10), so the int cast gives one digit from
                    // 0 to 9 per step.
                    builder.append(String.valueOf((int) (Math.random() * 10.0)));
                }
                phoneNumber = builder.toString();
            }
            // The verify type doubles as the workspace's scene type.
            floatKeyboardWorkspace2.sceneType = i;
            int factorType;
            // With local verify, the factor type is parsed from the group result; otherwise the
            // value already on the workspace's presentation is used and logged.
            if (ServiceManager.getInstance().getService(QuavoRioProviderService.class).isLocalVerify()) {
                factorType = AssistantVerifier.parseFactorType(floatKeyboardWorkspace2.presentation.getGroupResult());
            } else {
                factorType = floatKeyboardWorkspace2.presentation.factorType;
                LogHelper2.appendIntAndLog(new StringBuilder("factorType is:"), floatKeyboardWorkspace2.presentation.factorType, "FloatKeyboardWorkspace_4_11");
            }
            // The workspace is passed as the last argument, together with its own needConfirmInput
            // answer.
            floatKeyboardWorkspace2.keyboardPresenter.setPhoneNumType(i, sceneText, phoneNumber, factorType, floatKeyboardWorkspace2.presentation.factorText, floatKeyboardWorkspace2.needConfirmInput(), floatKeyboardWorkspace2);
            // Runs only after the presenter is configured, so the avatar reaches a keyboard that
            // already has its number type and factor.
            this.keyboardWorkspace.onCaptureResult(false, this.avatar);
        }
        BioLog.i(this.TAG, "onAttachedToWindows end!");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.workspace_float_keyboard_4_11, null));
        this.keyboardWorkspace = new FloatKeyboardWorkspace2(this, this.faceToken, this.action);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AbstractWorkspace abstractWorkspace = this.keyboardWorkspace;
        if (abstractWorkspace != null) {
            // Detached and then nulled, so a second detach does not touch the workspace again. The
            // avatar bitmap is released as well.
            abstractWorkspace.detach(false);
            this.keyboardWorkspace = null;
        }
        this.avatar = null;
    }

    @Override
    public void onMessageEvent(Object obj) {
    }

    @Override
    public void reCapture() {
    }

    @Override
    public boolean showCustomDialog(AbstractWorkspace abstractWorkspace, AlertData alertData, Bitmap bitmap, DialogActionListener dialogActionListener) {
        return false;
    }
}
