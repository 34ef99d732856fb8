/*
 * Takes the LottieCacheInfo list received as pre and trims it to at most MAX_SIZE entries. On the
 * main looper, it then shows a LottiePreLoadPresentation on the first display to play them.
 * Success is reported as soon as the work is posted, with no result value, so playback does not
 * affect the step's outcome.
 */
package com.alipay.iot.framework.tiny.perf.lottie;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.Pair;
import android.view.Display;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.perf.OptimizationStep;
import com.alipay.iot.framework.tiny.perf.OptimizationTask;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class PreLoadLottieStep extends OptimizationStep {

    /**
     * Cap on animations played; extra entries are dropped from the end, so 13 entries leave the
     * first 10.
     */
    private static final int MAX_SIZE=10;

    public PreLoadLottieStep(TinyAppInfo tinyAppInfo, OptimizationTask task) {
        super(tinyAppInfo, task);
    }

    @Override
    public Pair<Boolean, Object> processInner(Object pre) {
        if(pre==null){
            return FAIL;
        }

        try{
            // A value that is not a List throws here and ends in FAIL through the catch below.
            final List<LottieCacheInfo> infoList=(List<LottieCacheInfo>)pre;

            while(infoList.size()>MAX_SIZE){
                // This trims the received list in place, and the presentation later reads that
                // same list.
                infoList.remove(infoList.size()-1);
            }

            //执行缓存预加载
            ThreadUtils.runMainLooper(new Runnable() {
                @Override
                public void run() {
                    try {
                        Context context = ServiceManager.getInstance().getApplicationContext();
                        DisplayManager displayManager = (DisplayManager) context.getApplicationContext()
                                .getSystemService(Context.DISPLAY_SERVICE);
                        // The presentation uses index 0 of getDisplays(), the first display the
                        // manager reports.
                        Display display = displayManager.getDisplays()[0];
                        LottiePreLoadPresentation presentation = new LottiePreLoadPresentation(context, display, infoList);
                        presentation.show();

                    } catch (Exception e) {
                        BioLog.w(TAG, e);
                    }
                }
            });

            return new Pair<Boolean, Object>(true, null);

        }catch (Exception e){
            BioLog.e(TAG,e);
        }

        return FAIL;
    }
}
