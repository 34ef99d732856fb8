/*
 * Runnable that applies a sticker choice to the workspace unless the workspace frame is frozen. A
 * CacheFileItem is attached and played. A String only shows the sticker view. Null attaches and
 * plays with no item, unless the sticker view already reports ready. Any other type is ignored.
 */
package app.quavorio.takephoto;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import app.midator.cache.CacheFileItem;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StickerUpdateTask implements Runnable {
    public final TakePhotoCaptureWorkspace owner;
    public final Object stickerItem;

    public StickerUpdateTask(TakePhotoCaptureWorkspace owner, Object stickerItem) {
        this.owner = owner;
        this.stickerItem = stickerItem;
    }

    @Override
    public void run() {
        BioLog.e("isCapture", "setMidaTor-isCapture:" + owner.frameFrozen + " stickerItem:" + stickerItem);
        // Once the frame is frozen, every update is skipped, so a task that runs late leaves the
        // frozen frame unchanged.
        if (owner.frameFrozen) {
            return;
        }
        if (stickerItem instanceof CacheFileItem) {
            TakePhotoCaptureWorkspace.attachMidaTor(owner, (CacheFileItem) stickerItem);
            TakePhotoCaptureWorkspace.playMidaTor(owner);
        } else if (stickerItem instanceof String) {
            TakePhotoCaptureWorkspace.showMidaTorView(owner);
        } else if (stickerItem == null) {
            // A missing view counts as not ready, so it also takes the attach-and-play path.
            boolean stickerReady = owner.midaTorView != null && owner.midaTorView.stickerReady;
            if (!stickerReady) {
                TakePhotoCaptureWorkspace.attachMidaTor(owner, null);
                TakePhotoCaptureWorkspace.playMidaTor(owner);
            }
        }
    }
}
