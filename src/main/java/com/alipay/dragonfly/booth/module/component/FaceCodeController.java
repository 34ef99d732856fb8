/*
 * Face-easter booth component that drives its work as transactions queued under the name
 * "BoothController". preload stores the callback in the parameter map and adds an input
 * transaction and then a build transaction that report to one shared FacePreloadTransSubscriber.
 * render adds a single render transaction with its own subscriber. clearAll moves the token's
 * booth state to its quit state and reports the close. It then posts the clearing of tokens,
 * queued transactions and float-view cache to the main looper, and answers the callback with an
 * empty map.
 */
package com.alipay.dragonfly.booth.module.component;

import android.content.Context;

import com.alipay.bizoperation.framework.booth.api.BoothCallback;
import com.alipay.dragonfly.booth.manager.BoothFloatViewManager;
import com.alipay.dragonfly.booth.state.BoothState;
import com.alipay.dragonfly.booth.state.BoothStateManager;
import com.alipay.dragonfly.booth.transaction.FaceEasterBuildTransaction;
import com.alipay.dragonfly.booth.transaction.FaceEasterInputTransaction;
import com.alipay.dragonfly.booth.transaction.FaceEasterRenderTransaction;
import com.alipay.dragonfly.booth.transaction.module.BoothTokenManager;
import com.alipay.dragonfly.booth.transaction.module.FacePreloadTransSubscriber;
import com.alipay.dragonfly.booth.transaction.module.RenderTransSubscriber;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceCodeController extends IotComponent {
    @Override
    public void preload(Context context, Map<String, Object> tmpParam, BoothCallback boothCallback) {
        if (tmpParam != null) {
            // Stored under "callback" so the queued transactions, which get only the map, can
            // reach the caller; with a null map nothing is stored but the transactions are still
            // queued.
            tmpParam.put("callback", boothCallback);
        }
        BioLog.i(this.TAG, "preload");
        FacePreloadTransSubscriber preloadTransSubscriber = new FacePreloadTransSubscriber(boothCallback);
        // Both transactions share the queue name and the subscriber, and the input transaction is
        // added before the build one.
        ThreadUtils.addTransaction(new FaceEasterInputTransaction(context, tmpParam, preloadTransSubscriber), "BoothController", "BoothController");
        ThreadUtils.addTransaction(new FaceEasterBuildTransaction(tmpParam, preloadTransSubscriber), "BoothController", "BoothController");
    }

    @Override
    public void render(Context context, Map<String, Object> tmpParam, BoothCallback boothCallback) {
        BioLog.i(this.TAG, "face render");
        // FaceCodeController does not override this, so the inherited empty method runs.
        sendOpenRanderMessage(context);
        if (tmpParam != null) {
            tmpParam.put("callback", boothCallback);
        }
        ThreadUtils.addTransaction(new FaceEasterRenderTransaction(context, tmpParam, new RenderTransSubscriber(boothCallback)), "BoothController", "BoothController");
    }

    @Override
    public void clearAll(Context context, Map<String, Object> tmpParam, final BoothCallback boothCallback) {
        super.clearAll(context, tmpParam, boothCallback);
        // Unlike preload and render, tmpParam is not null-checked here, so a null map throws on
        // this line.
        String token = (String) tmpParam.get("token");
        String caller = (String) tmpParam.get("caller");
        BoothState state = BoothStateManager.getInstance().getBoothState(token);
        // A token with no registered state skips the quit step but still reports and clears.
        if (state != null) {
            state.toQuiteState();
        }
        SpmReportUtils.payActionClose("face", token, "eggbox", caller);
        // The clearing is handed to the main looper instead of running inline on the calling
        // thread.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                BoothTokenManager.getInstance().clear();
                ThreadUtils.clearTransactions("BoothController");
                BoothFloatViewManager.getInstance(ServiceManager.getInstance().getApplicationContext()).clearCache();
            }
        });
        if (boothCallback != null) {
            // Replies with an empty map, created with initial capacity 30, whenever a callback is
            // given.
            boothCallback.onResponse(new HashMap(30));
        }
    }

    private boolean isDuplicateInput() {
        return false;
    }
}
