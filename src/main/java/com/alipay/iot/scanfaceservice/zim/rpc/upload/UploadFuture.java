/*
 * Pairs the Future of a running upload with the UploadItem it was created for, so that cancelling
 * the future also withdraws the stored item from UploadCenter and detaches its callback.
 */
package com.alipay.iot.scanfaceservice.zim.rpc.upload;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.Future;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class UploadFuture {
    public final Future<BioUploadResult> future;
    public final UploadItem uploadItem;

    public UploadFuture(Future<BioUploadResult> future, UploadItem uploadItem) {
        this.future = future;
        this.uploadItem = uploadItem;
    }

    /**
     * The future is cancelled first, and UploadCenter is asked to cancel only when that succeeds
     * and the item has a generated id other than INVALID_ID. The callback is cleared in every
     * case, so a cancelled item no longer holds a reference to its caller.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean ret = future.cancel(mayInterruptIfRunning);
        long id = uploadItem.id;
        if (ret && UploadItem.INVALID_ID != id) {
            UploadCenter.getInstance().cancel(id);
        }

        uploadItem.callback = null;
        BioLog.w("UploadFuture.cancel(mayInterruptIfRunning=" + mayInterruptIfRunning + ") failed: ret=" + ret + ", id=" + id);
        return ret;
    }

    /**
     * Returns an empty string when no item is attached.
     */
    public String getSessionId() {
        UploadItem item = uploadItem;
        if (item != null) {
            return item.sessionId;
        }
        return "";
    }
}
