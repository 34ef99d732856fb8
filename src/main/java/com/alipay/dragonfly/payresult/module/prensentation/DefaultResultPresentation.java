/*
 * Shows the default payment result page on a secondary display and picks one of two layouts in
 * onCreate. If mMainResult.insideParams.enableBackgroundForCountdown is true it uses the v2
 * layout, with a text countdown and a tappable close area. Otherwise it uses a layout with a
 * countdown button. Either close control asks the presenter to dismiss, and the chosen countdown
 * view is published in the matching inherited field for base countdown handling. show() passes
 * mMainResult to the presenter, and dismiss() frees the shared NebulaPreload instance.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.presenter.DefaultPayResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DefaultResultPresentation extends BaseResultPresentation {
    private static final String TAG = DefaultResultPresentation.class.getSimpleName();
    /**
     * Only one set of views is assigned, depending on the layout branch taken in onCreate. The
     * fields of the other branch stay null.
     */
    private Button mResultCountdown;
    private LinearLayout mLayoutClose;

    private TextView mtxResultCountdown;

    public DefaultResultPresentation(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public DefaultResultPresentation(Context outerContext, Display display, DisplayData displayData) {
        super(outerContext, display, displayData);
    }

    /**
     * 只要使用Presenter，就需要实现创建Presenter的方法
     */
    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new DefaultPayResultPresenter();
    }

    /**
     * 负责页面初始化工作
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 倒计时带背景时使用v2布局，关闭区域为整个layout_close
        if (mMainResult != null && mMainResult.insideParams != null && mMainResult.insideParams.enableBackgroundForCountdown) {
            setContentView(R.layout.payresult_default_layout_v2);

            // In this layout the same id result_widget_countdown is read as a TextView, while in
            // the other layout it is a Button.
            mtxResultCountdown = findViewById(R.id.result_widget_countdown);
            mLayoutClose = findViewById(R.id.layout_close);

            // Only the TextView field and the close-area field are filled on this path, and
            // mBaseResultCountdown stays unset. The else branch does the reverse.
            mTvBaseResultCountdown = mtxResultCountdown;
            mBaseLayoutClose = mLayoutClose;

            mLayoutClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on this page dismisses without setting closeType, unlike the outer-pay
                    // pages.
                    getPresenter().dissmiss();
                }
            });
        } else {
            setContentView(R.layout.payresult_default_layout);
            mResultCountdown = findViewById(R.id.result_widget_countdown);
            mBaseResultCountdown = mResultCountdown;
            mResultCountdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayResultPresenter presenter = getPresenter();
                    presenter.dissmiss();
                }
            });
        }
        // Both layout branches tag the page as "Default".
        mPageType = "Default";

        FLog.i(TAG, "onCreate");
    }

    @Override
    public void show() {
        super.show();
        //获取支付结果信息
        PayResultPresenter presenter = getPresenter();
        // The inherited mMainResult was already read in onCreate to choose the layout, and here it
        // goes to the presenter for rendering.
        presenter.showMainResult(mMainResult);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The release happens after the base dismissal, on every dismiss path.
        NebulaPreload.getInstance().release();
    }

    @Override
    public void showCountTime(int countTime, int type) {
        //结果页关闭剩余时间
        super.showCountTime(countTime, type);
    }

}
