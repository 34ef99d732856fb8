/*
 * Presents the thunder no-feel face-scan screen on a given display, using its own layout in place
 * of the superclass's. After a face is captured, attachKeyboard either hands over to a pay or
 * non-pay keyboard workspace when local verification is needed, or returns the capture result
 * directly. createCaptureWorkspace installs a NofeelWorkspace as the capture workspace and makes
 * it current. If that fails, it reports a system exception through the presentation.
 */
package com.alipay.zoloz.zface.orange.nofeel;

import app.facescan.ui.UiConfig;
import app.quavorio.animation.NofeelWorkspace;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.KeyboardParams;
import app.text.LogHelper2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.OrangePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui",
ExportJarName = "unknown",
Level = "product",
Product = "业务组件")
public class ThunderNoFeelPresentation extends OrangePresentation {
    public static final int THUNDER_CAPTURE_MODE = 3;

    /**
     * captureMode is passed to OrangePresentation unchanged.
     */
    public ThunderNoFeelPresentation(Context context, Display display, StartupData startupData, AutoTestData autoTestData, int captureMode) {
        super(context, display, startupData, autoTestData, captureMode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.thunder_half_card_layout);
    }

    @Override
    public int getViewRootRes() {
        // The superclass builds the window from this layout resource.
        return R.layout.display_thunder_nofeel;
    }

    @Override
    public void inflateToContentView(View contentView) {
    }

    @Override
    public void attachKeyboard(AbstractWorkspace workspace, Bitmap avatar, KeyboardParams params, String faceToken, String action) {
        // Logs every argument, with action appended last through appendAndLog under this class's
        // TAG.
        LogHelper2.appendAndLog(new StringBuilder().append("attachKeyboard_0 workspace=").append(workspace)
                .append(",avatar=").append(avatar)
                .append(",params=").append(params)
                .append(",faceToken=").append(faceToken)
                .append(",action=")
                , action, TAG);
        // Token and mode are stored before either branch, since responseCapture below reads the
        // token back from mUploadResult.
        mUploadResult.faceToken = faceToken;
        mUploadResult.mode = action;
        if (UiConfig.instance.isLocalVerifyNeeded()) {
            QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            String faceMode = quavoRioProviderService.getFaceMode();
            // The match ignores case; any other value, including null, goes to the non-pay
            // keyboard.
            if("facepay".equalsIgnoreCase(faceMode)){
                mWorkspaceManager.attachPayKeyboard(workspace, avatar, params);
            }else{
                mWorkspaceManager.attachNonPayKeyboard(workspace, avatar, params);
            }
        } else {
            // Without local verification the capture answers immediately with code 1000, the
            // params' return code and message, the stored token and the result serialized to a
            // JSON string.
            this.responseCapture(1000, params.retCode, params.retMessage, mUploadResult.faceToken, params.result.toJSONString());
        }
    }

    @Override
    public void createCaptureWorkspace() {
        WorkspaceManager workspaceManager = mWorkspaceManager;
        boolean created;
        // Any exception from building the workspace or switching to it is caught. The presentation
        // then reports a system exception, and created is logged as false.
        try {
            // The no-feel page is the capture page: setCurrentWorkspace needs it there.
            workspaceManager.setCurrentWorkspace(workspaceManager.captureWorkspace = new NofeelWorkspace(workspaceManager.presentation));
            created = true;
        } catch (Exception e) {
            BioLog.e("WorkspaceManager", e);
            workspaceManager.presentation.responseSystemExc();
            created = false;
        }
        // Logs the outcome under the WorkspaceManager tag, matching the error log above.
        LogHelper2.logWithValue("createThunderCaptureWorkspace()...result:", created, "WorkspaceManager");
    }
}
