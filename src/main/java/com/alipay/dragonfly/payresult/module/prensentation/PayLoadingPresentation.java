/*
 * Shows a waiting screen while a payment result is pending: a looping Lottie animation, a title
 * set through showPayMsg and a countdown button. The animation starts in onStart and is cancelled
 * on the main looper in onStop. The presenter calls showCountTime on each tick. A non-zero count
 * updates the button text, and zero reports a page timeout. For a main result whose callFrom is
 * "canteen", a zero count asks the ResultManager service to show a dialog and stop querying; in
 * every other case it dismisses through the presenter.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.dragonfly.framework.inside.api.ResultManager;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.presenter.PayLoadingResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class PayLoadingPresentation extends BaseResultPresentation {

    private static final String     TAG = PayLoadingPresentation.class.getSimpleName();
    public TextView                 mTvTitle;
    public Button                   mResultCountdown;
    /**
     * Fetched lazily at the first canteen timeout and cached for later ones.
     */
    private ResultManager           mResultManager;
    public LottieAnimationView      viewLoadingAnimation;
    public PayLoadingCallBack       callBack;

    public PayLoadingPresentation(Context outerContext, Display display, DisplayData data, int theme) {
        super(outerContext, display, data, theme);
    }

    public PayLoadingPresentation(Context outerContext, Display display, DisplayData data) {
        super(outerContext, display, data);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FLog.i(TAG,"[dismiss] : PayLoadingPresentation--> dismiss ");
        // Preload resources are released right after the base dismiss.
        NebulaPreload.getInstance().release();
    }



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payloading_layout);

        viewLoadingAnimation = (LottieAnimationView) this.findViewById(R.id.view_loading_animation);
        // The asset is set to loop here but only starts playing in onStart.
        viewLoadingAnimation .setAnimation("payloading.json");
        viewLoadingAnimation .loop(true);

        mResultCountdown = (Button) this.findViewById(R.id.result_widget_countdown);
        mTvTitle = (TextView)this.findViewById(R.id.tv_loading_title);

        mResultCountdown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onBtnClose is empty in this class, so tapping the countdown button does nothing.
                onBtnClose();
            }
        });
        // mPageType "payLoading" is the page name passed to the timeout report.
        mPageType = "payLoading";
        FLog.i(TAG, "onCreate");
    }



    @Override
    public void onStart() {
        super.onStart();
        if(viewLoadingAnimation!= null){
            viewLoadingAnimation.playAnimation();
        }
    }

    @Override
    public void onStop(){
        super.onStop();
        // Cancelling is handed to ThreadUtils.runMainLooper rather than done directly in onStop.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                if(viewLoadingAnimation!= null){
                    viewLoadingAnimation.cancelAnimation();
                }
            }
        });

    }

    @Override
    public void onBtnClose() {

    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface PayLoadingCallBack{

        void timeout();
        void closeLayLoading();
    }

    @Override
    public void show() {
        super.show();
        // The main result is rendered only when a presenter exists.
        if(getPresenter() != null){
            getPresenter().showMainResult(mMainResult);
        }
    }

    @Override
    public void showCountTime(int count, final int total) {
        if(count == 0){

            PaySpmReportUtils.pageTimeout(mPageType, "");
            // All conditions must hold: a main result with insideParams whose callFrom is exactly
            // "canteen". Any other value, or missing data, falls to the dismiss branch.
            if(mMainResult != null && mMainResult.insideParams != null
                    && !TextUtils.isEmpty(mMainResult.insideParams.callFrom)
                    && mMainResult.insideParams.callFrom.equals("canteen")
                    )
            {
                FLog.i(TAG,"[showCountTime] :"+count
                        +"insideParams.isPolling:"+mMainResult.insideParams.isPolling);
                //超时后弹窗并停止查单
                if(isShowing()){
                    // Nothing happens unless the page is still showing and the service is
                    // available.
                    if(mResultManager == null){
                        mResultManager = ServiceManager.getInstance().getService(ResultManager.class);
                    }
                    if(mResultManager != null){
                        InsideParams insideParams = mMainResult.insideParams;
                        // The subCode and subMsg are written into the main result's own
                        // insideParams before it is passed on with the insideCallBack.
                        insideParams.subCode = "Q30406";
                        insideParams.subMsg = "canteen&rpcTimeOut";
                        mResultManager.showDialogAndStopQuery(insideParams, mMainResult.insideCallBack);
                    }
                }
            }else {
                getPresenter().dissmiss();
            }
        }else {
            // Non-zero ticks are posted as a main task. For example, count 5 shows "5秒" on a
            // visible button with all-caps turned off.
            addMainTask(new Runnable() {
                @Override
                public void run() {
                    if(null!= mResultCountdown){
                        mResultCountdown.setText(count+"秒");
                        mResultCountdown.setAllCaps(false);
                        mResultCountdown.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void showPayMsg(String msg) {
        //显示文字
        if(mTvTitle!=null){
            mTvTitle.setText(msg);
        }
    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new PayLoadingResultPresenter();
    }
}
