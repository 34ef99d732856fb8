/*
 * Scan-code booth component that queues its work as transactions under the name "BoothController".
 * preload adds input, check and build transactions that share one PreloadTransSubscriber. render
 * adds a single render transaction reporting to a RenderTransSubscriber. The callback goes into
 * the map under "boothCallback", not the "callback" key the face controller uses.
 */
package com.alipay.dragonfly.booth.module.component;

import android.content.Context;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.dragonfly.booth.transaction.CheckTransaction;
import com.alipay.dragonfly.booth.transaction.InputTransaction;
import com.alipay.dragonfly.booth.transaction.ScanCodeEasterBuildTransaction;
import com.alipay.dragonfly.booth.transaction.ScanCodeRenderTransaction;
import com.alipay.dragonfly.booth.transaction.module.PreloadTransSubscriber;
import com.alipay.dragonfly.booth.transaction.module.RenderTransSubscriber;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ScanCodeController extends IotComponent {
    @Override
    public void preload(Context context, Map<String, Object> tmpParam, BoothCallback boothCallback) {
        // tmpParam must be non-null here; a null map throws before anything is queued.
        tmpParam.put("boothCallback", boothCallback);
        PreloadTransSubscriber preloadTransSubscriber = new PreloadTransSubscriber(boothCallback);
        // The three transactions share one map and one subscriber and are added in input, check,
        // build order.
        ThreadUtils.addTransaction(new InputTransaction(tmpParam, preloadTransSubscriber), "BoothController", "BoothController");
        ThreadUtils.addTransaction(new CheckTransaction(tmpParam, preloadTransSubscriber), "BoothController", "BoothController");
        ThreadUtils.addTransaction(new ScanCodeEasterBuildTransaction(tmpParam, preloadTransSubscriber), "BoothController", "BoothController");
    }

    @Override
    public void render(Context context, Map<String, Object> tmpParam, BoothCallback boothCallback) {
        BioLog.i(this.TAG, "scan render");
        // Inherited empty method, since this class does not override it.
        sendOpenRanderMessage(context);
        RenderTransSubscriber subscriber = new RenderTransSubscriber(boothCallback);
        ThreadUtils.addTransaction(new ScanCodeRenderTransaction(context, tmpParam, subscriber), "BoothController", "BoothController");
    }
}
