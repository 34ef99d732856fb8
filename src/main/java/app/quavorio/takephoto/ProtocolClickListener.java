/*
 * Click listener that passes its owning workspace and stored URL to the workspace's static
 * showProtocolDialog; the clicked view is not used.
 */
package app.quavorio.takephoto;

import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProtocolClickListener implements View.OnClickListener {
    public final TakePhotoCaptureWorkspace owner;
    /**
     * The URL handed to the protocol dialog on every click.
     */
    public final String url;

    public ProtocolClickListener(TakePhotoCaptureWorkspace owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        TakePhotoCaptureWorkspace.showProtocolDialog(owner, url);
    }
}
