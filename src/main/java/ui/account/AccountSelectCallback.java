/*
 * Handles the server reply to an account choice made in AccountSelectDialog. It checks four
 * failures in order: network loss or an unsuccessful response, a retcode other than OK_SUCCESS,
 * and an empty result. Each one hides the loading dialog, restarts the dialog countdown at 20 and
 * shows a toast. A reply that passes all checks records the chosen account on the dialog, then
 * passes the result string and account to the dialog's callback before hiding the loading dialog.
 */
package ui.account;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.rpc.action.ActionResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.action.BaseRequest;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.ui.AccountSelectDialog;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AccountSelectCallback implements BaseRequest.ResponseCallback {

    public final AccountSelectDialog dialog;
    public final SelectAccount.Account account;

    public AccountSelectCallback(AccountSelectDialog dialog, SelectAccount.Account account) {
        this.dialog = dialog;
        this.account = account;
    }

    @Override
    public void onResponse(ActionResponse response) {
        BioLog.i(dialog.TAG, "requestSelectAccount.onResponse response=" + response);
        if (response.isNetworkDisconnect || !response.isSuccess) {
            dialog.dismissLoadingDialog();
            dialog.startCountDown(20);
            Toast.makeText(dialog.mContext, dialog.mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.equals(response.retcode, "OK_SUCCESS")) {
            dialog.dismissLoadingDialog();
            dialog.startCountDown(20);
            // This case shows the server's retmessage instead of a local string.
            Toast.makeText(dialog.mContext, response.retmessage, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(response.result)) {
            dialog.dismissLoadingDialog();
            dialog.startCountDown(20);
            Toast.makeText(dialog.mContext, dialog.mContext.getString(R.string.system_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The account is stored before the callback runs, so the callback sees the dialog already
        // set to this account.
        dialog.initialAccount = account;
        if (dialog.mCallback != null) {
            dialog.mCallback.onAccountSelected(response.result, dialog.initialAccount);
        }
        dialog.dismissLoadingDialog();
    }
}
