/*
 * Account list adapter that reuses AccountAdapter, setting its visibleLimit to 6 and supplying the
 * thunder account item layout for each row.
 */
package app.countdown2;

import android.content.Context;

import app.quavorio.ui.AccountAdapter;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AccountListItem extends AccountAdapter {

    public AccountListItem(Context context) {
        super(context);
        // Set after super(context), so this value replaces whatever the base constructor assigned.
        visibleLimit=6;
    }

    @Override
    public int getItemLayout() {
        return R.layout.thunder_item_account_list;
    }
}
