/*
 * Handles a Lottie load failure for a CaptureWorkspace. It logs the logger map and zeroes
 * failCount, then stops and hides the animation view. It asks RemoteResService to clear the
 * resource for the workspace item's downloadFileId and passes the map to recordFailure, which
 * keeps its "fail_reason".
 */
package app.capture.pay;

import android.view.View;

import app.quavorio.lottie.FailureCallback;

import com.alipay.android.phone.zoloz.gray.RemoteResService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LottieLoadErrorListener implements FailureCallback {


    public final CaptureWorkspace main;

    public LottieLoadErrorListener(CaptureWorkspace main) {
        this.main = main;
    }

    @Override
    public void reportFailure(Map<String, String> logger) {
        BioLog.d("TakePhotoCaptureWorkspace", "SpeedyCaptureSticker, loadLottieError, logger = " + logger);
        main.failCount = 0;
        main.lottieView.cancelAnimation();
        main.lottieView.setVisibility(View.INVISIBLE);

        List<String> fileIds = new ArrayList<>();
        fileIds.add(main.info.downloadFileId);
        RemoteResService.getInstance().clearResources(fileIds);

        main.recordFailure(logger);
    }
}
