/*
 * WebView client that loads each requested URL back into the same WebView. The constructor keeps
 * no reference to its dialog.
 */
package ui.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.ui.ProtocolDialog;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProtocolWebViewClient extends WebViewClient {

    public ProtocolWebViewClient(ProtocolDialog dialog) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the URL here, then returns the default WebViewClient answer.
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
