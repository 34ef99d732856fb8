/*
 * Click listener that opens the account selection dialog for the given AdsWorkspace through its
 * static showSelectAccountDialog.
 */
package app.ads.workspace;

import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class RetryClickListener implements View.OnClickListener {

    public final AdsWorkspace workspace;

    public RetryClickListener(AdsWorkspace a1) {
        this.workspace = a1;
    }

    @Override
    public void onClick(View view) {
        AdsWorkspace.showSelectAccountDialog(this.workspace);
    }
}
