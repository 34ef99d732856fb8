/*
 * Handles the keyboard workspace's account selection dialog. Cancelling closes the dialog and
 * stops the countdown. Selecting an account stores it, and outside downgrade mode it takes an
 * ftoken from the result JSON and passes it on. When the countdown runs out, a count-out is
 * reported through the presentation after the animation delay.
 */
package app.quavorio.ui;

import quavorio.reflow.FaceTokenState;
import app.quavorio.util.MaskUtils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.ui.AccountSelectDialog;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class KeyboardAccountSelectListener implements AccountSelectDialog.AccountSelectListener {

    public final KeyboardWorkspace2 workspace;

    public KeyboardAccountSelectListener(KeyboardWorkspace2 workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onCancel() {
        workspace.dismissSelectAccountDialog();
        workspace.stopCountDown2();
    }

    @Override
    public void onAccountSelected(String result, SelectAccount.Account selectedAccount) {
        BioLog.i("KeyboardWorkspace_0", "showSelectAccountDialog selectedAccount=" + selectedAccount + ",onConfirm result=" + result);
        workspace.stopCountDown2();
        workspace.dismissSelectAccountDialog();
        workspace.selectedAccount = selectedAccount;
        // Outside downgrade mode, keyboardParams.result is replaced by the parsed JSON. A
        // non-empty ftoken is written to the upload result when present, clears downgraded and
        // becomes the remote face token; an empty ftoken changes none of these.
        if (!workspace.keyboardParams.downgrade) {
            workspace.keyboardParams.result = JSON.parseObject(result);
            String fToken = "";
            if (workspace.keyboardParams.result != null) {
                fToken = workspace.keyboardParams.result.getString("ftoken");
            }
            if (!TextUtils.isEmpty(fToken)) {
                if (workspace.presentation.getUploadResult() != null) {
                    workspace.presentation.getUploadResult().faceToken = fToken;
                }
                workspace.keyboardParams.downgraded = false;

                FaceTokenState.getInstance().setRemoteFaceToken(fToken);
            }
        }
        // The masked name of the newly stored account is shown in both modes.
        workspace.accountView.setText(MaskUtils.maskAccount(workspace.selectedAccount.name));
    }

    @Override
    public void onCountDownFinish() {
        workspace.stopCountDown2();
        ThreadUtils.runMainLooper(new Runnable() {
            public void run() {
                workspace.presentation.doCountOut(true, "", 0, "", "");
            }
        }, workspace.getAnimationDelay());
    }

}
