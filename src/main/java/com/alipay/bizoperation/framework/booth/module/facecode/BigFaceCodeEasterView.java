/*
 * Full-screen variant of the face-code easter view that adds a render watchdog and reports
 * JavaScript exits to the host. showWindows arms a 5000 ms timer on the main handler. onH5Show
 * disarms it once the H5 content reports it is shown, and onDestroy disarms it on teardown; if
 * neither comes first, the view fails with code 3. Countdown handling and positioning are turned
 * off.
 */
package com.alipay.bizoperation.framework.booth.module.facecode;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.booth.module.facecode.bean.FaceCodeEasterBean;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BigFaceCodeEasterView extends FaceCodeEasterView implements FaceCodeCallback{
    private String TAG = BigFaceCodeEasterView.class.getSimpleName();

    public BigFaceCodeEasterView(Context context, int openType, ContentData contentData, ContentModule module, FaceCodeEasterBean faceCodeEasterBean, IBoothCallback boothCallback) {
        super(context, openType, contentData, module, faceCodeEasterBean, boothCallback);
    }

    @Override
    protected void showWindows(EasterDisplayData easterDisplayData) {
        super.showWindows(easterDisplayData);
        // Armed after the parent has shown the window; only onH5Show or onDestroy cancel it.
        mMainHandler.postDelayed(mRenderWatchDog, 5000);
    }

    @Override
    protected void onH5Show(JSONObject extendInfo) {
        super.onH5Show(extendInfo);
        mMainHandler.removeCallbacks(mRenderWatchDog);
    }

    /**
     * Runs only if neither onH5Show nor onDestroy removed it within the delay.
     */
    private Runnable mRenderWatchDog = new Runnable() {
        @Override
        public void run() {
            BioLog.e(TAG, "render error");
            fatal(3, "render timeout");
        }
    };
    /**
     * Left empty, so the full-screen view neither reports a timeout exit nor dismisses itself when
     * the countdown ends, unlike the parent.
     */
    @Override
    public void onCountDownFinish() {
    }

    @Override
    public void onCountDownTick(int timeout) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMainHandler.removeCallbacks(mRenderWatchDog);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_big_easter;
    }

    /**
     * Skips the parent's gravity, scale and coordinate placement, so the layout keeps its own
     * position.
     */
    @Override
    protected void setPosition() {
        BioLog.i(TAG, "full easter view not support set position");
    }

    /**
     * 业务js回调退出
     */
    @Override
    protected void exitByJs(JSONObject extendInfo) {
        super.exitByJs(extendInfo);
        if (boothCallback != null) {
            try {
                Bundle data = new Bundle();
                if (extendInfo != null) {
                    // A null extendInfo still sends an empty Bundle rather than null.
                    data = Converter.json2Bundle(extendInfo);
                }
                boothCallback.onEvent(1002, data);
            } catch (RemoteException e) {
                BioLog.e(TAG, e);
            }
        }

        // Posted, so dismiss runs after event 1002 was sent; the parent's dismiss can send a
        // second 1002 with null data when closeEnableOnEvent is false and floatView is set.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }
}
