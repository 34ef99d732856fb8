/*
 * Customizes the inherited account selection dialog for the Thunder screen: its overrides supply
 * the dialog's layout resource, an AccountListItem adapter, list indicator settings and a
 * full-screen window. The constructor passes every argument to the base class unchanged.
 */
package com.alipay.zoloz.zface.orange.thunder;

import app.countdown2.AccountListItem;
import app.quavorio.ui.AccountAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.general.ui.AccountSelectDialog;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ThunderAccountSelectDialog extends AccountSelectDialog {

    public ThunderAccountSelectDialog(Context context, Display display, DisplayData displayData, List<SelectAccount.Account> accounts, String bizId, boolean hasCancleButton, SelectAccount.Account selectedAccount, AccountSelectDialog.AccountSelectListener accountSelectListener, boolean verifyPwdWhenSwitchSelectAccount) {
        super(context, display, displayData, accounts, bizId, hasCancleButton, selectedAccount, accountSelectListener, verifyPwdWhenSwitchSelectAccount);
    }

    /**
     * Builds a new AccountListItem from the inherited mContext on each call, so each caller gets
     * its own adapter instance.
     */
    @Override
    public AccountAdapter getAdapter() {
        return new AccountListItem(mContext);
    }

    @Override
    public void initViews() {
        // Base view setup runs first so that mList is ready before its indicators change. Passing
        // null clears the expand and collapse icons for both group and child rows.
        super.initViews();

        // 属性扩展
        mList.setGroupIndicator(null);
        mList.setChildIndicator(null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        //去除标题必须在setContentView()之前处理
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The size is set after super.onCreate so that the dialog window covers the full width and
        // height of the display instead of keeping the default dialog size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.thunder_select_account_dialog;
    }
}
