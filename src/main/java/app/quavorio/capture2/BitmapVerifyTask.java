/*
 * Preload callback that keeps the capture workspace, captured bitmap, ZIM parse result and ads
 * data, and opens the ads page once the ads workspace finishes preloading. It reaches
 * workspaceManager by casting the owner to AbstractWorkspace, so the owner must be one at runtime.
 */
package app.quavorio.capture2;

import app.ads.workspace.AdsWorkspace;
import app.quavorio.data2.AdsData;
import app.quavorio.takephoto.AbstractWorkspace;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.general.logic.ZimRequestParseResult;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BitmapVerifyTask implements AdsWorkspace.PreLoadCallback{

    public final CaptureWorkspace owner;
    public final Bitmap bitmap;
    public final ZimRequestParseResult parseResult;
    public final AdsData handler;

    /**
     * Only references are stored, so the bitmap has to remain valid until the preload callback
     * fires.
     */
    public BitmapVerifyTask(CaptureWorkspace owner, Bitmap bitmap, ZimRequestParseResult parseResult, AdsData handler){
        this.owner = owner;
        this.bitmap = bitmap;
        this.parseResult = parseResult;
        this.handler = handler;
    }

    /**
     * Shows the page with the captured bitmap, the parse result's ftoken and the ads handler. The body is the
     * same as BitmapRetryTask.
     */
    @Override
    public void onPreLoad() {
        ((AbstractWorkspace) owner).workspaceManager.showAdsPage(owner, bitmap, parseResult.ftoken, handler);
    }
}
