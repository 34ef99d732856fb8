/*
 * Easter view that only dismisses itself and sends no events to the host. Its countdown comes from
 * the module's timeout when that is positive and is 5 otherwise. When the countdown ends or the
 * exit button is pressed, it logs the matching page event, removes the offscreen easter view from
 * BoothUtils and dismisses. The root view is shown when the H5 content reports show.
 */
package com.alipay.bizoperation.framework.booth.module.facecode;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.booth.module.facecode.bean.FaceCodeEasterBean;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.dragonfly.booth.module.view.EasterView;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class OffscreenFaceCodeEasterView extends EasterView {
    private String TAG = OffscreenFaceCodeEasterView.class.getSimpleName();

    public OffscreenFaceCodeEasterView(Context context, int openType, ContentData contentData, ContentModule module, FaceCodeEasterBean faceCodeEasterBean, IBoothCallback boothCallback) {
        super(context, openType, contentData, module, boothCallback, faceCodeEasterBean.getEasterDisplayData());
        // A zero or negative module timeout still gives a countdown of 5.
        if (module.timeout > 0) {
            mTimeout = module.timeout;
        } else {
            mTimeout = 5;
        }
    }

    @Override
    protected void onH5Show(JSONObject extendInfo) {
        super.onH5Show(extendInfo);
        BioLog.i(TAG, "postNotication show:" + extendInfo);
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCountDownFinish() {
        BioLog.i(TAG, "onCountDownFinish");
        // Passes true to pageTimeout, unlike FaceCodeEasterView, and clears the BoothUtils
        // reference before dismissing.
        SpmReportUtils.pageTimeout("smileEggbox", "", true);
        BoothUtils.getInstance().removeOffscreenEasterView();
        dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_easter_offscreen;
    }

    @Override
    protected View createView() {
        View view = super.createView();
        if (view != null) {
            if (mExitBtn != null) {
                mExitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same teardown as the timeout path, but logged as a user exit.
                        SpmReportUtils.pageUserExit("smileEggbox", "");
                        BoothUtils.getInstance().removeOffscreenEasterView();
                        dismiss();
                    }
                });
            }
        }
        return view;
    }
}
