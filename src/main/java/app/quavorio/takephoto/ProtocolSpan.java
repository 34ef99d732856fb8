/*
 * Clickable span for a protocol link inside text. A click logs the span's text and URL, then opens
 * the workspace's protocol dialog for that URL.
 */
package app.quavorio.takephoto;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ProtocolSpan extends ClickableSpan {
    public final TakePhotoCaptureWorkspace owner;
    /**
     * Used only in the log line on click.
     */
    public final String text;
    public final String url;
    public final int color;

    public ProtocolSpan(TakePhotoCaptureWorkspace owner, String text, String url, int color) {
        this.owner = owner;
        this.text = text;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        BioLog.d("TakePhotoCaptureWorkspace", new StringBuilder().append("showProtocolDialog, text = ").append(text).append(", ref = ").append(url).toString());
        TakePhotoCaptureWorkspace.showProtocolDialog(owner, url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Does not call super, so the default link styling is replaced: the text takes the given
        // color and gets no underline.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }

}
