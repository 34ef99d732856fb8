/*
 * Shows the online 2.0 default result page on a secondary display. onCreate binds the icon, title,
 * message and countdown views, wires the countdown button to close, and tags the page as "Default"
 * with activity type "2.0". show() gives mMainResult to the presenter. The setters below update
 * the bound views, so they depend on onCreate having run. Empty titles and missing or unknown icon
 * types are blanked or hidden and reported through PaySpmReportUtils, and dismiss() frees the
 * shared NebulaPreload instance.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.presenter.DefaultPayResultPresenterOnLineV2;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DefaultResultPresentationOnlineV2 extends BaseResultPresentation {
    private static final String TAG = DefaultResultPresentationOnlineV2.class.getSimpleName();


    /**
     * These public view fields are null until onCreate binds them.
     */
    public ImageView mResultIcon;
    public TextView mResultTitle;
    public TextView mResultMessage;
    public Button mResultCountdown;
    public DefaultResultPresentationOnlineV2(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public DefaultResultPresentationOnlineV2(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
    }

    /**
     * 只要使用Presenter，就需要实现创建Presenter的方法
     */
    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new DefaultPayResultPresenterOnLineV2();
    }

    /**
     * 负责页面初始化工作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_default_layout_online_v2);
        mResultCountdown = findViewById(R.id.result_widget_countdown);
        mResultIcon = findViewById(R.id.result_icon);
        mResultTitle = findViewById(R.id.result_title);
        mResultMessage = findViewById(R.id.result_message);
        //关闭
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
        // The button is published to the base class after its click listener is set, so base-class
        // code sees a fully wired button.
        mBaseResultCountdown = mResultCountdown;
        // Marks this page as a 2.0 page, which the older default pages do not set.
        mActivityType = "2.0";
        mPageType = "Default";
        FLog.i(TAG, "onCreate");
    }

    @Override
    public void show() {
        super.show();
        //获取支付结果信息
        PayResultPresenter presenter = getPresenter();
        presenter.showMainResult(mMainResult);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        NebulaPreload.getInstance().release();
    }

    @Override
    public void showCountTime(int countTime, int type) {
        //结果页关闭剩余时间
        super.showCountTime(countTime, type);
    }

    @Override
    public void showDefatltTitle(String title) {
        // TextUtils.isEmpty is true for both null and "", so either one clears the title and sends
        // a Q30222 report. This method never writes the inherited baseTitle.
        if (!TextUtils.isEmpty(title)) {
            mResultTitle.setText(title);
        } else {
            // The title is cleared instead of left as it was, so text from an earlier result
            // cannot remain on screen.
            mResultTitle.setText("");
            PaySpmReportUtils.reportException("payresult", "Q30222", "title \u662f\u7a7a(Q30222)");
        }

    }

    @Override
    public void showDefaultSubTip(String subTip) {
        // The sub-tip is written with no empty check and no report.
        mResultMessage.setText(subTip);
    }

    @Override
    public void onBtnClose() {
        // Dismisses without setting closeType.
        getPresenter().dissmiss();
    }

    @Override
    public void showIconType(String iconType) {
        // Only "ANT_UNKNOWN" and "UNKNOWN" show an icon, each with its own drawable. Any other
        // non-empty value, such as "FAIL", hides the icon and reports Q30221. Null or "" also
        // hides it and reports under the same code with a different message.
        if (!TextUtils.isEmpty(iconType)) {
            mResultIcon.setVisibility(View.VISIBLE);
            if (iconType.equals("ANT_UNKNOWN")) {
                mResultIcon.setImageResource(R.drawable.payresult_default_ant_v2);
            } else if (iconType.equals("UNKNOWN")) {
                mResultIcon.setImageResource(R.drawable.payresult_default_nown_v2);
            } else {
                // Resource id 0 clears the drawable before the view is hidden.
                mResultIcon.setImageResource(0);
                mResultIcon.setVisibility(View.GONE);
                PaySpmReportUtils.reportException("payresult", "Q30221", "icon \u5f02\u5e38(Q30221)");
            }

        } else {
            mResultIcon.setImageResource(0);
            mResultIcon.setVisibility(View.GONE);
            PaySpmReportUtils.reportException("payresult", "Q30221", "icon \u662f\u7a7a(Q30221)");

        }
    }
}
