/*
 * Runnable that passes a GroupResult's localVerifyData to the owner's onUploadSuccess, on
 * whichever thread runs the task.
 */
package app.quavorio.rocket;

import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UploadSuccessTask implements Runnable {
    public final QuavoRioService owner;
    public final GroupResult result;

    public UploadSuccessTask(QuavoRioService owner, GroupResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // result must be non-null, or this line throws.
        owner.onUploadSuccess(result.localVerifyData);
    }
}
