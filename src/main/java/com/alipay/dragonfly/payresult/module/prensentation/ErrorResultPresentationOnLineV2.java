/*
 * Shows the online 2.0 error result page on a secondary display. onCreate binds the icon, title,
 * message, tip and countdown views, makes the countdown and close buttons dismiss through the
 * presenter, and tags the page as "Error" with activity type "2.0". show() passes mMainResult to
 * the presenter. The setters fill the bound views, while empty titles and missing or unknown icon
 * types are blanked or hidden and reported through PaySpmReportUtils. dismiss() frees the shared
 * NebulaPreload instance.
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
import com.alipay.dragonfly.payresult.module.presenter.ErrorPayResultPresenterOnLineV2;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.utils.PaySpmReportUtils;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ErrorResultPresentationOnLineV2 extends BaseResultPresentation {
    private static final String TAG = ErrorResultPresentationOnLineV2.class.getSimpleName();
    /**
     * These public views are null until onCreate binds them, so every setter needs onCreate to
     * have run.
     */
    public TextView mResultTitle;
    public ImageView mResultIcon;
    public TextView mResultMessage;
    public TextView mResultTip;
    public Button mResultCountdown;

    public ErrorResultPresentationOnLineV2(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public ErrorResultPresentationOnLineV2(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
    }

    /**
     * 只要使用Presenter，就需要实现创建Presenter的方法
     */
    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new ErrorPayResultPresenterOnLineV2();
    }

    /**
     * 负责页面初始化工作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_error_layout_online_v2);
        mResultCountdown = findViewById(R.id.result_widget_countdown);
        mResultIcon = findViewById(R.id.result_icon);
        mResultTitle = findViewById(R.id.result_title);
        mResultMessage = findViewById(R.id.result_message);
        // The tip view is separate from the message view, so the sub-tip and the sub-title do not
        // overwrite each other here.
        mResultTip = findViewById(R.id.result_tip);
        //关闭按钮
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
        // The close button is not null-checked, so the layout must contain result_btn_close.
        findViewById(R.id.result_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClose();
            }
        });
        mBaseResultCountdown = mResultCountdown;
        mPageType = "Error";
        // Marks this page as a 2.0 page.
        mActivityType = "2.0";
        FLog.i(TAG, "onCreate");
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

    /**
     * This only defers to the base class and does not put the seconds on the close button, unlike
     * the other error pages.
     */
    @Override
    public void showCloseTime(int closeTime) {
        //关闭剩余时间
        super.showCloseTime(closeTime);
    }

    @Override
    public void showErrorSubTip(String subTip) {
        // Written as given, with no empty check or report.
        mResultTip.setText(subTip);
    }


    @Override
    public void showErrorSubTitle(String subTitle) {
        // Written as given, with no empty check or report.
        mResultMessage.setText(subTitle);
    }

    /**
     * The parameter hides the inherited baseTitle field, so this method never updates that field.
     */
    @Override
    public void showErrorTitle(String baseTitle) {
        // Null and "" both clear the title and send a Q30220 report.
        if (!TextUtils.isEmpty(baseTitle)) {
            mResultTitle.setText(baseTitle);
        } else {
            mResultTitle.setText("");
            PaySpmReportUtils.reportException("payresult", "Q30220", "title \u662f\u7a7a(Q30220)");
        }
    }

    @Override
    public void onBtnClose() {
        // Dismisses without setting closeType.
        getPresenter().dissmiss();
    }


    /**
     * Only "FORK" and "ANT_FAIL" show an icon, each with its own drawable. Any other non-empty
     * value, such as "ANT_UNKNOWN", hides the icon and reports Q30219. Null or "" also hides it
     * and reports under the same code with a different message.
     */
    @Override
    public void showIconType(String iconType) {
        if (!TextUtils.isEmpty(iconType)) {
            mResultIcon.setVisibility(View.VISIBLE);
            if (iconType.equals("FORK")) {
                mResultIcon.setImageResource(R.drawable.payresult_error_fork_v2);
            } else if (iconType.equals("ANT_FAIL")) {
                mResultIcon.setImageResource(R.drawable.payresult_error_ant_v2);
            } else {
                // Resource id 0 clears any earlier drawable before the view is hidden.
                mResultIcon.setImageResource(0);
                mResultIcon.setVisibility(View.GONE);
                PaySpmReportUtils.reportException("payresult", "Q30219", "icon \u5f02\u5e38(Q30219)");
            }

        } else {
            mResultIcon.setImageResource(0);
            mResultIcon.setVisibility(View.GONE);
            PaySpmReportUtils.reportException("payresult", "Q30219", "icon \u662f\u7a7a(Q30219)");

        }

    }
}
