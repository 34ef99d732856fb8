/*
 * Drives the Thunder face-capture screen: it supplies its own content layout, installs a
 * ThunderCaptureWorkspace as the current workspace, and decides how verification continues once a
 * face is captured. attachKeyboard records the face token and action on the shared mUploadResult.
 * It then either opens a keyboard through mWorkspaceManager or, when no local verify is needed,
 * answers at once with the capture response. Static fields hold default margins and frame size
 * next to string keys with matching names.
 */
package com.alipay.zoloz.zface.orange.thunder;

import app.text.LogHelper2;
import app.facescan.ui.UiConfig;
import app.quavorio.takephoto.AbstractWorkspace;
import app.quavorio.takephoto.WorkspaceManager;
import app.quavorio.ui.KeyboardParams;
import app.countdown2.ThunderCaptureWorkspace;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.QuavoRioProviderService;
import com.alipay.iot.scanfaceservice.zim.constants.ZcodeConstants;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.BasePresentation;
import com.alipay.zoloz.zface.orange.OrangePresentation;
import com.alipay.zoloz.zface.orange.StartupData;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderPresentation extends OrangePresentation {
    public static final int THUNDER_CAPTURE_MODE = 3;

    // Thunder人脸界面左侧与边缘距离
    public static final String THUNDER_LAYOUT_LEFT_MARGIN = "thunder_layout_left_margin";

    // Thunder人脸界面顶部与边缘距离
    public static final String THUNDER_LAYOUT_TOP_MARGIN = "thunder_layout_top_margin";

    // Thunder人脸界面框高度
    public static final String THUNDER_LAYOUT_HEIGHT = "thunder_layout_height";

    // Thunder人脸界面宽度
    public static final String THUNDER_LAYOUT_WIDTH = "thunder_layout_width";

    // Thunder人脸界面左侧与边缘距离
    public static int thunderLayoutLeftMargin = 30;

    // Thunder人脸界面顶部与边缘距离
    public static int thunderLayoutTopMargin = 30;

    // Thunder人脸界面框高度
    public static int thunderLayoutHeight = 800;

    // Thunder人脸界面宽度
    public static int thunderLayoutWidth = 740;

    public ThunderPresentation(Context context, Display display, StartupData startupData, AutoTestData autoTestData, int systemUiVisibility) {
        super(context, display, startupData, autoTestData, systemUiVisibility);
    }

    @Override
    public void attachKeyboard(AbstractWorkspace workspace, Bitmap avatarBitmap, KeyboardParams params,
                                 String faceToken, String action){
        LogHelper2.appendAndLog(new StringBuilder().append("attachKeyboard_0 workspace=").append(workspace).append(",avatar=").append(avatarBitmap)
                .append(",params=").append(params).append(",faceToken=").append(faceToken).append(",action="), action, TAG);
        // The token and mode are stored before branching. Both the keyboard path and the remote
        // path below therefore work from the same upload result, and the remote path reads the
        // token back from it.
        mUploadResult.faceToken = faceToken;
        mUploadResult.mode = action;

        // For local verify, the face mode is compared without regard to case. "facepay" or
        // "FacePay" gets the Thunder keyboard. Any other value, including null, falls through to
        // the non-pay keyboard.
        if (UiConfig.instance.isLocalVerifyNeeded()) {// local verify
            QuavoRioProviderService quavoRioProviderService = ServiceManager.getInstance().getService(QuavoRioProviderService.class);
            String faceMode = quavoRioProviderService.getFaceMode();

            if ("facepay".equalsIgnoreCase(faceMode)) {
                mWorkspaceManager.attachThunderKeyboard(workspace, avatarBitmap, params);
            } else {
                mWorkspaceManager.attachNonPayKeyboard(workspace, avatarBitmap, params);
            }
        } else {// remote verify
            // For remote verify, no keyboard is shown. The response is sent immediately with the
            // return code and message already carried in params, and params.result is converted
            // with toJSONString, so params.result must not be null on this path.
            responseCapture(1000, params.retCode, params.retMessage, mUploadResult.faceToken,params.result.toJSONString());
        }
    }

    /**
     * 初始化预览界面
     */
    @Override
    public void createCaptureWorkspace() {
        // Builds the workspace against the manager's own presentation and then makes it current.
        // Any Exception, from the constructor or from setCurrentWorkspace, is logged and reported
        // through that presentation as the capture UI exception code with its message instead of
        // being thrown. The result flag only feeds the final log line.
        WorkspaceManager workspaceManager = mWorkspaceManager;
        boolean result;
        try {
            workspaceManager.captureWorkspace = new ThunderCaptureWorkspace(workspaceManager.presentation);
            workspaceManager.setCurrentWorkspace(workspaceManager.captureWorkspace);
            result = true;
        } catch (Exception e) {
            BioLog.e("WorkspaceManager", e);
            BasePresentation presentation = workspaceManager.presentation;
            String code = ZcodeConstants.ZCODE_CAPTURE_UI_EXCEPTION;
            presentation.responseException(code, ZcodeConstants.getMessage(code));
            result = false;
        }
        LogHelper2.logWithFlag("createThunderCaptureWorkspace()...result:", result, "WorkspaceManager");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.thunder_half_card_layout);
    }

    /**
     * Supplies the Thunder content layout in place of the one the parent presentation would use.
     */
    @Override
    public int getViewContentRes() {
        return R.layout.display_thunder;
    }
}
