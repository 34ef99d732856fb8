/*
 * Shows a face-code easter panel and relays how it ended to the host through IBoothCallback.
 * createView inflates the layout and registers this view as FaceCodeCallback on a
 * PayResultCubeView result view. It then sizes and places the view_group container from the bean's
 * gravity, scale and x/y. A timeout, the exit button or a JSON response in onCallback becomes
 * event 1001, and dismiss may add event 1002; each send here is skipped when BoothConfig's
 * closeEnableOnEvent is true. The root view is shown on H5 show and hidden on dismiss.
 */
package com.alipay.bizoperation.framework.booth.module.facecode;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.BoothConfig;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.booth.module.facecode.bean.FaceCodeEasterBean;
import com.alipay.bizoperation.framework.container.module.cubeview.PayResultCubeView;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.dragonfly.booth.module.view.EasterView;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.component.bizoperation.biz.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.Converter;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;
import com.alipay.zoloz.uiflow.layout.PercentLayoutInfo;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceCodeEasterView extends EasterView implements FaceCodeCallback {
    private String TAG = FaceCodeEasterView.class.getSimpleName();

    /**
     * Container inside the inflated layout; found in createView and scaled, moved and aligned by
     * setPosition, so setPosition must not run before it is set.
     */
    private View mEasterViewGroup;
    /**
     * Must be non-null, since the constructor calls getEasterDisplayData on it before storing it.
     */
    protected FaceCodeEasterBean faceCodeEasterBean;

    public FaceCodeEasterView(Context context, int openType, ContentData contentData, ContentModule module, FaceCodeEasterBean faceCodeEasterBean, IBoothCallback boothCallback) {
        super(context, openType, contentData, module, boothCallback, faceCodeEasterBean.getEasterDisplayData());
        this.faceCodeEasterBean = faceCodeEasterBean;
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
        SpmReportUtils.pageTimeout("smileEggbox", "");
        // With closeEnableOnEvent false and floatView set, the host gets 1001 for the timeout and
        // then 1002 from dismiss.
        if (!BoothConfig.getInstance().closeEnableOnEvent()) {
            closeEaterViewCallBack("超时退出");
        }
        dismiss();
    }

    /**
     * Sends event 1001 with the fixed subCode Q70110 and status TINYAPP_EXIT, appending the code
     * to the message, so "正常退出" becomes "正常退出(Q70110)". Does nothing when events are disabled or
     * there is no boothCallback.
     */
    public void closeEaterViewCallBack(String subMsg){
        if (!BoothConfig.getInstance().closeEnableOnEvent()) {
            if (boothCallback != null) {
                try {
                    Bundle data = new Bundle();
                    data.putString("subCode", "Q70110");
                    data.putString("subMessage", subMsg+"(Q70110)");
                    data.putString("status", "TINYAPP_EXIT");
                    boothCallback.onEvent(1001, data);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // The root view is changed only on the main thread; off-main callers post the hide to
        // mMainHandler, so it runs later.
        if(Looper.getMainLooper() != Looper.myLooper()){
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(mRootView != null) {
                        mRootView.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            if(mRootView != null) {
                mRootView.setVisibility(View.GONE);
            }
        }

        // Event 1002 carries no data and is sent only while a floatView exists; super.dismiss then
        // runs the base teardown.
        if (!BoothConfig.getInstance().closeEnableOnEvent() && floatView != null) {
            if (boothCallback != null) {
                try {
                    boothCallback.onEvent(1002, null);
                } catch (RemoteException e) {
                    BioLog.e(TAG, e);
                }
            }
        }
        super.dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_easter_v2;
    }

    @Override
    public void onCallback(String response) {
        // Forwards a result-view response as event 1001. subCode, subMessage and status go to the
        // report, with empty strings for absent keys, and the whole object goes to the host as a
        // Bundle. A null or empty response, or one that parses to null, sends nothing.
        if (!BoothConfig.getInstance().closeEnableOnEvent()) {
            BioLog.i("FaceCodeEasterView", "[onCallback] data=" + response);
            if (boothCallback != null) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject extendInfo = JSONObject.parseObject(response);
                        if (extendInfo != null) {
                            String sub_code = "";
                            String sub_msg = "";
                            String status = "";
                            if (extendInfo.containsKey("subCode")) {
                                sub_code = extendInfo.getString("subCode");
                            }
                            if (extendInfo.containsKey("subMessage")) {
                                sub_msg = extendInfo.getString("subMessage");
                            }
                            if (extendInfo.containsKey("status")) {
                                status = extendInfo.getString("status");
                            }
                            SpmReportUtils.receiveBoothAction(status, sub_code, sub_msg);
                            Bundle data = Converter.json2Bundle(extendInfo);
                            boothCallback.onEvent(1001, data);
                        }
                    }
                } catch (RemoteException e) {
                    BioLog.e(TAG, e);
                }
            }
        }
    }

    @Override
    protected View createView() {
        View view = super.createView();
        new StringBuilder("[createView] view=").append(view);
        if (view != null) {
            mEasterViewGroup = view.findViewById(R.id.view_group);
            // Order matters: the callback and position are applied only after the base view is
            // inflated and view_group is found.
            addCallBack();
            setPosition();

            if (mExitBtn != null) {
                mExitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    	if (!BoothConfig.getInstance().closeEnableOnEvent()) {
                            closeEaterViewCallBack("正常退出");
                        }
                        SpmReportUtils.pageUserExit( "smileEggbox", "");
                        dismiss();
                    }
                });
            }
        }
        return view;
    }

    /**
     *   设置刷脸回调
     */
    private void addCallBack() {
        try {
            View operationView = mOperationView.getView();
            // Only a PayResultCubeView gets this view as its callback, so onCallback runs only for
            // that result view; an OperationException is logged and no callback is set.
            if (operationView != null && operationView instanceof PayResultCubeView) {
                ((PayResultCubeView)operationView).setFaceCodeCallback(this);
            }
        } catch (OperationException e) {
            BioLog.e(TAG, e);
        }
    }

    /**
     * Places view_group from the bean. A gravity other than "-1", "0" or "1" falls back to "1",
     * and a scale outside 0.5 to 1.0 falls back to 1.0. If x or y is at least 0, the group goes to
     * exact coordinates; otherwise it is aligned by gravity. Nothing happens when the bean is
     * null.
     */
    protected void setPosition() {
        if (faceCodeEasterBean != null) {
            boolean isLandScape = isScreenLandScape(context);
            String gravity = faceCodeEasterBean.gravity; //位置：-1,0,1
            float scale = faceCodeEasterBean.scale; //缩放
            int x = faceCodeEasterBean.x; //精细化位置
            int y = faceCodeEasterBean.y;
            if (!(TextUtils.equals(gravity, "1") || TextUtils.equals(gravity, "0") || TextUtils.equals(gravity, "-1"))) {
                BioLog.e(TAG, "gravity error:" + gravity);
                gravity = "1";
            }
            if (Float.compare(0.5F, scale) > 0 || Float.compare(scale, 1.0F) > 0) {
                BioLog.e(TAG, "scale error:" + scale);
                scale = 1.0F;
            }
            boolean isPositioned = false;
            // One non-negative coordinate is enough for exact placement, and the other is then
            // treated as 0; with x = y = -1, gravity is used.
            if (x >= 0 || y >= 0) {
                isPositioned = true;
            }
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }

            int xoffset = 0;
            int yoffset = 0;
            int realEasterViewX = 0; //EasterView现在的坐标
            int realEasterViewY = 0;
            Pair<Integer, Integer> screenSize = SizeUtils.getScreenSize(mEasterViewGroup);
            int width;
            int height;
            // Estimated unscaled size of the group, taken from the shorter screen side: 58.3% by
            // 66.1% in landscape, 78% by 86% in portrait, e.g. a portrait width of 1080 gives 842
            // by 928.
            if (isLandScape) {
                width = (int) (screenSize.second * 0.583F);
                height = (int) (screenSize.second * 0.661F);
            } else {
                width = (int) (screenSize.first * 0.78F);
                height = (int) (screenSize.first * 0.86F);
            }

            // Scaling is about the view's centre, so the visible top-left corner moves inward by
            // half the size times (1 - scale); e.g. 842 wide at 0.8 gives 421 × 0.2, about 84.
            if (Float.compare(scale, 1.0F) != 0) {
                xoffset = (int) (width / 2 * (1.0F - scale));
                yoffset = (int) (height / 2 * (1.0F - scale));
                realEasterViewX = 0 + xoffset;
                realEasterViewY = 0 + yoffset;
            }

            //根据屏幕大小调整x，y值
            if (isPositioned) { //需要精细定位坐标x，y
                //判断x，y是否超出屏幕，不能>= (screen - width) 情况下，否则滑出屏幕
                x = (int)Math.max(Math.min(screenSize.first - width * scale, x), 0);
                // Like x above, y is kept between 0 and the screen size minus the scaled size so
                // the box stays on screen; for x, 1080 - 842 × 0.8 = 406.4, so x = 500 becomes
                // 406.
                y = (int)Math.max(Math.min(screenSize.second - height * scale, y), 0);
            }

            BioLog.i(TAG, "layout params,positioned:" + isPositioned + ",gravity:" + gravity + ",scale:" + scale + ",x:" + x + ",y:" + y + ",xoffset:" + xoffset + ",yoffset:" + yoffset + ",easterX:" + realEasterViewX + ",easterY:" + realEasterViewY);

            if (Float.compare(scale, 1.0F) !=  0) {
                mEasterViewGroup.setScaleX(scale);
                mEasterViewGroup.setScaleY(scale);
            }

            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) mEasterViewGroup.getLayoutParams();
            // Starts from clean parameters so rules from the layout do not combine with those
            // added below.
            resetLayoutParams(layoutParams);

            if (isPositioned) {
                // Subtracting the scale shift puts the visible corner at (x, y): x = 406 with
                // xoffset 84 gives a translation of 322.
                mEasterViewGroup.setTranslationX(x - realEasterViewX);
                mEasterViewGroup.setTranslationY(y - realEasterViewY);
            } else {
                mEasterViewGroup.setTranslationX(0);
                mEasterViewGroup.setTranslationY(0);
                if (TextUtils.equals(gravity, "0")) { //居中
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                } else if (TextUtils.equals(gravity, "-1")) { //左（横屏），上（竖屏）
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    if (isLandScape) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        // Subtracting xoffset keeps a visible 60 px gap after the inward shrink
                        // from scaling; at scale 1.0 the margin is exactly 60.
                        layoutParams.leftMargin = (60 - xoffset);
                    } else {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        layoutParams.topMargin = (60 - yoffset);
                    }
                } else if (TextUtils.equals(gravity, "1")) { //右（横屏），下（竖屏）
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                    if (isLandScape) {
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        layoutParams.rightMargin = (60 - xoffset);
                    } else {
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.bottomMargin = (60 - yoffset);
                    }
                }
            }
            mEasterViewGroup.setLayoutParams(layoutParams); //刷新参数
        }
    }

    /**
     * Removes the seven alignment rules, zeroes the pixel margins and nulls the percent margins,
     * so only what setPosition sets afterwards takes effect.
     */
    private void resetLayoutParams(PercentRelativeLayout.LayoutParams layoutParams) {
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        layoutParams.rightMargin = 0;

        PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
        percentLayoutInfo.leftMarginPercent = null;
        percentLayoutInfo.rightMarginPercent = null;
        percentLayoutInfo.topMarginPercent = null;
        percentLayoutInfo.bottomMarginPercent = null;
    }

    /**
     * 是否是横屏
     */
    private boolean isScreenLandScape(Context context) {
        // A square screen counts as portrait.
        Pair<Integer, Integer> size = SizeUtils.getScreenSize(context);
        return size.first > size.second;
    }
}
