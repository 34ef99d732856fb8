/*
 * Shows the outer-pay success result page on a secondary display. onCreate inflates the layout,
 * keeps the title, sub-tip and countdown views, and makes the countdown button close the page.
 * show() then hands the inherited mMainResult to the presenter that createPresenter() supplies.
 * Every setter below writes to a view found in onCreate, so onCreate must run before any of them.
 * Closing records closeType and asks the presenter to dismiss, and dismiss() frees the shared
 * NebulaPreload instance after the base class has dismissed the page.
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
import com.alipay.dragonfly.payresult.module.presenter.DefaultPayResultOuterPayPresenter;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DefaultResultOuterPayPresentation extends BaseResultPresentation {
    //第三方支付结果页面
    private static final String TAG = DefaultResultOuterPayPresentation.class.getSimpleName();
    /**
     * These public view fields stay null until onCreate assigns them from the layout.
     */
    public TextView mResultTitle;
    public Button mResultCountdown;
    public TextView mResultSubTip;

    public DefaultResultOuterPayPresentation(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public DefaultResultOuterPayPresentation(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);

    }

    /**
     * 只要使用Presenter，就需要实现创建Presenter的方法
     */
    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new DefaultPayResultOuterPayPresenter();
    }

    /**
     * 负责页面初始化工作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_default_outer_pay_layout);
        mResultCountdown = findViewById(R.id.result_widget_countdown);
        mResultTitle = findViewById(R.id.result_title);
        mResultSubTip = findViewById(R.id.result_message);
        // Puts the button in the inherited mBaseResultCountdown field, so base-class code that
        // works through that field reaches this page's button.
        mBaseResultCountdown = mResultCountdown;
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
        // Tags the page kind in inherited state. Unlike the online v2 pages, mActivityType is not
        // set here.
        mPageType="Default";
        FLog.i(TAG, "onCreate");
    }

    @Override
    public void show() {
        super.show();
        //获取支付结果信息
        PayResultPresenter presenter = getPresenter();
        // super.show() runs first, so the page is already showing when the presenter receives the
        // result to render.
        presenter.showMainResult(mMainResult);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, whether it came from a tap or from another caller of dismiss().
        NebulaPreload.getInstance().release();
    }

    @Override
    public void showCountTime(int countTime, int type) {
        //结果页关闭剩余时间
        super.showCountTime(countTime, type);
    }

    @Override
    public void showDefatltTitle(String title) {
        // The title also goes into the inherited baseTitle field, so base-class code can read the
        // last title shown.
        baseTitle=title;
        mResultTitle.setText(title);
    }

    @Override
    public void showDefaultSubTip(String tip) {
        mResultSubTip.setText(tip);
    }
    @Override
    public void onBtnClose() {
        // Records that the user tapped before dismissal starts, so any code that reads closeType
        // during dismissal sees "clickClose".
        closeType = "clickClose";
        getPresenter().dissmiss();
    }
}
