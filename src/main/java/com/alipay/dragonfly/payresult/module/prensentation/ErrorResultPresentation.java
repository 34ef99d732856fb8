/*
 * Shows the basic error result page on a secondary display. onCreate binds the message view and
 * countdown button, and makes both the countdown and the result_btn_close button call onBtnClose,
 * which asks the presenter to dismiss. show() passes mMainResult to the presenter, and showPayMsg
 * fills the message. showCloseTime rewrites the close button's label with the seconds left, and
 * dismiss() frees the shared NebulaPreload instance.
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
import com.alipay.dragonfly.payresult.module.presenter.ErrorPayResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ErrorResultPresentation extends BaseResultPresentation {
    private static final String TAG = ErrorResultPresentation.class.getSimpleName();
    /**
     * These views are null until onCreate binds them, and showPayMsg needs mResultMessage bound.
     */
    public TextView mResultMessage;
    public Button mResultCountdown;
    public ErrorResultPresentation(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public ErrorResultPresentation(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new ErrorPayResultPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_error_layout);
        mResultCountdown = findViewById(R.id.result_widget_countdown);
        mResultMessage = findViewById(R.id.result_message);
        // The close button is a local here. onCreate needs the layout to contain result_btn_close,
        // because the listener is set on it without a null check.
        Button btnClose = findViewById(R.id.result_btn_close);
        mBaseResultCountdown = mResultCountdown;
        // The page kind and the log are set before the listeners, and no click can arrive before
        // onCreate returns.
        mPageType="Error";
        FLog.i(TAG, "onCreate");
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
    }


    @Override
    public void show() {
        super.show();
        //获取支付结果信息
        PayResultPresenter presenter = getPresenter();
        // Renders the inherited result after the base show() has run.
        presenter.showMainResult(mMainResult);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The shared preload is released after every dismissal.
        NebulaPreload.getInstance().release();
    }

    @Override
    public void showCloseTime(int closeTime) {
        //关闭剩余时间
        super.showCloseTime(closeTime);
        // This looks the button up again and checks for null, unlike the unchecked lookup in
        // onCreate.
        Button btnClose = findViewById(R.id.result_btn_close);
        if (btnClose != null) {
            // For example, closeTime 3 produces the label "关闭（3秒）".
            btnClose.setText("关闭（" + String.valueOf(closeTime) + "秒）");
        }

    }

    @Override
    public void showPayMsg(String msg) {
        mResultMessage.setText(msg);
    }


    @Override
    public void onBtnClose() {
        // Dismisses without setting closeType.
        getPresenter().dissmiss();
    }
}
