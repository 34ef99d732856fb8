/*
 * Handles the result of the account selection dialog for an AdsWorkspace, reading and writing that
 * workspace's fields directly. On a selection it closes the dialogs and parses the result JSON. It
 * then stores the account, face token and render params, and routes on nextType to an H5 render, a
 * server error page or the default page. Cancel only closes the dialogs, while a timeout also
 * hands off to the presentation's count-out.
 */
package app.ads.workspace;

import android.text.TextUtils;
import android.view.ViewGroup;

import app.quavorio.util.MaskUtils;
import app.quavorio.data2.AdsOnError;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.ui.AccountSelectDialog;
import com.alipay.zoloz.uiflow.layout.PercentLinearLayout;

/** 账户选择回调
 *
 * 用于处理账户选择结果，完成账户选择流程。
 * 相对复杂的地方：
 * 1. 多回调处理：处理confirm、cancel、timeout三种回调结果
 * 2. 结果验证：结果为空时直接返回
 * 3. 状态同步：将选择结果同步到渲染数据和UI显示
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AccountSelectCallback implements AccountSelectDialog.AccountSelectListener {

    public final AdsWorkspace workspace;

    public AccountSelectCallback(AdsWorkspace a1) {
        this.workspace = a1;
    }

    @Override
    public void onAccountSelected(String result, SelectAccount.Account selectedAccount) {
        BioLog.i(workspace.TAG, "showSelectAccountDialog selectedAccount=" + selectedAccount + ",onConfirm result=" + result);

        // Both dialogs are closed before the result is parsed, so they are gone even when the
        // result yields no JSON object and the method returns early.
        AdsWorkspace.dismissSelectAccountDialog(this.workspace);
        this.workspace.dismissLoadingDialog();

        JSONObject resultJson = JSON.parseObject(result);
        if (resultJson == null) {
            BioLog.i(workspace.TAG, "showSelectAccountDialog resultJson==null!!!");
            return;
        }

        // The account is stored only after a successful parse; its name is masked for display
        // further down.
        workspace.selectedAccount = selectedAccount;

        workspace.mRenderData.params = resultJson;

        // An empty or missing ftoken leaves the earlier upload face token and bridge appName
        // untouched; the upload result is written only if one exists.
        String faceToken = resultJson.getString("ftoken");
        BioLog.i(workspace.TAG, "showSelectAccountDialog onConfirm faceToken=" + faceToken);
        if (!TextUtils.isEmpty(faceToken)) {
            if (this.workspace.presentation.getUploadResult() != null) {
                this.workspace.presentation.getUploadResult().faceToken = faceToken;
            }
            workspace.mBridgePlugin.appName = faceToken;
        }

        workspace.mAccountNameView.setText(MaskUtils.maskAccount(workspace.selectedAccount.name));

        String nextType = resultJson.getString("nextType");

        if (TextUtils.equals(nextType, "html5")
                || TextUtils.equals(nextType, "html5_offline")) {

            workspace.mRenderData.parseRender(resultJson);
            workspace.resetState();

            // A preloaded H5 view keeps the current timeout. Otherwise the server loadTimeout
            // replaces it only when it is at least 1000: for example 800 leaves mTimeoutMillis as
            // it was, while 3000 sets it to 3000.
            if (workspace.mPreH5View == null) {
                long loadTimeout = workspace.mRenderData.loadTimeout;
                if (loadTimeout >= 1000) {
                    workspace.mTimeoutMillis = loadTimeout;
                }
            }

            // Message 1001 is scheduled only for a timeout of at least 1000 ms, so a smaller or
            // zero value arms no timeout.
            if (workspace.mTimeoutMillis >= 1000) {
                workspace.mHandler.sendEmptyMessageDelayed(1001, workspace.mTimeoutMillis);
            }

            workspace.startCountDown2(workspace.mCountDownSeconds);

            // Template "1" gets a fixed page height; any other template lets the container wrap
            // its content, which needs PercentLinearLayout params for the cast.
            if (TextUtils.equals(workspace.mRenderData.tplId, "1")) {
                workspace.fixPageHeight();
            } else {
                ((PercentLinearLayout.LayoutParams)workspace.mContainer.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            workspace.renderView();

        } else if (TextUtils.equals(nextType, "errorPage")) {

            // The whole result JSON feeds the error page, which is tagged SERVER_ERROR and shown
            // over the last captured bitmap.
            AdsOnError params = new AdsOnError(workspace.context, resultJson);
            workspace.workspaceManager.showAdsErrorPage(workspace, workspace.lastBitmap, params, null, "SERVER_ERROR");

        } else {
            //非预期的情况展示默认页
            workspace.showDefaultPage("ADS_NULL");
        }
    }

    @Override
    public void onCancel() {
        this.workspace.dismissLoadingDialog();
        AdsWorkspace.dismissSelectAccountDialog(this.workspace);
    }

    @Override
    public void onCountDownFinish() {
        AdsWorkspace.dismissSelectAccountDialog(this.workspace);
        // A timeout counts out with true as the first argument, where the ads error page passes
        // false.
        this.workspace.presentation.doCountOut(true, "", 0, "", "");
    }
}
