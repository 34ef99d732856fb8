/*
 * Shows the outer-pay error result page on a secondary display. onCreate binds the title, message,
 * tip and countdown views, and makes both the countdown button and the result_btn_close button
 * call onBtnClose. show() passes mMainResult to the presenter, whose results come back through the
 * error setters. showCloseTime rewrites the close button's label with the seconds left. Each close
 * tap records closeType before dismissal, and dismiss() frees the shared NebulaPreload instance.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.presenter.ErrorPayResultOuterPayPresenter;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ErrorResultOuterPayPresentation extends BaseResultPresentation {
    //第三方支付错误结果页面
    private static final String TAG = ErrorResultOuterPayPresentation.class.getSimpleName();
    /**
     * These public views are null until onCreate binds them, and every setter below needs them
     * bound.
     */
    public TextView mResultTitle;
    public TextView mResultSubTip;
    public TextView mResultMessage;
    public Button mResultCountdown;

    public ErrorResultOuterPayPresentation(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public ErrorResultOuterPayPresentation(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new ErrorPayResultOuterPayPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_error_outer_pay_layout);
        mResultCountdown = findViewById(R.id.result_widget_countdown);
        mResultMessage = findViewById(R.id.result_message);
        mResultTitle = findViewById(R.id.result_title);
        // The sub-tip goes into the view with id result_tip, not result_message.
        mResultSubTip = findViewById(R.id.result_tip);
        mBaseResultCountdown = mResultCountdown;
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
        // The close button is not kept in a field. showCloseTime looks it up again each time it
        // runs.
        findViewById(R.id.result_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
        // Tags the page as an error page in inherited state.
        mPageType="Error";
        FLog.i(TAG, "onCreate");
    }


    @Override
    public void show() {
        super.show();
        //获取支付结果信息
        PayResultPresenter presenter = getPresenter();
        // The base show() runs first, then the presenter renders the inherited result.
        presenter.showMainResult(mMainResult);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The shared preload is released after the base dismissal on every dismiss path.
        NebulaPreload.getInstance().release();
    }

    @Override
    public void showCloseTime(int closeTime) {
        //关闭剩余时间
        super.showCloseTime(closeTime);
        // The lookup is checked for null, so the layout may leave out the button.
        Button btnClose = findViewById(R.id.result_btn_close);
        if (btnClose != null) {
            // For example, closeTime 5 produces the label "关闭（5秒）". A negative count would be
            // shown as is.
            btnClose.setText("关闭（" + String.valueOf(closeTime) + "秒）");
        }

    }

    @Override
    public void showErrorSubTip(String tip) {
        mResultSubTip.setText(tip);
    }

    @Override
    public void showErrorSubTitle(String subTitle) {
        // The sub-title and showPayMsg both write mResultMessage, so whichever is called last
        // stays on screen.
        mResultMessage.setText(subTitle);
    }

    @Override
    public void showErrorTitle(String title) {
        // The title is also stored in the inherited baseTitle field for base-class use.
        baseTitle=title;
        mResultTitle.setText(title);
    }

    @Override
    public void showPayMsg(String msg) {
        mResultMessage.setText(msg);
    }
    @Override
    public void onBtnClose() {
        // Records "clickClose" for both close buttons before the presenter dismisses.
        closeType = "clickClose";
        getPresenter().dissmiss();
    }
}
