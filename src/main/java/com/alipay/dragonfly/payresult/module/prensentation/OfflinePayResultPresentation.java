/*
 * Shows a successful offline payment on a presentation display, with amount, title, a detail list
 * and a countdown button. onCreate inflates the animated success layout and binds the views; the
 * countdown button closes through the presenter on a background pool. show first lets the base
 * class show the dialog, then passes the main result to an OfflinePayResultPresenter and sets the
 * placeholder and logo images. The show* overrides fill in the bound views, and dismiss releases
 * the NebulaPreload instance after the base dismiss.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.bizoperation.framework.container.module.h5view.NebulaPreload;
import com.alipay.dragonfly.framework.manager.ThreadManager;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.presenter.OfflinePayResultPresenter;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.module.view.DetailAdapter;
import com.alipay.dragonfly.payresult.module.view.widget.AScrollListView;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

import java.util.List;

@MpaasClassInfo( ExportJarName ="unknown",BundleName = "iot-component-payresult",Product = ":iot-component-payresult",Level ="product")
public class OfflinePayResultPresentation extends BaseResultPresentation {
    private static final String TAG = OfflinePayResultPresentation.class.getSimpleName();
    public LinearLayout mAdContainer;
    public RelativeLayout mResultAmountRl;
    public RelativeLayout rlCloseAnim;
    public RelativeLayout rlOpenAnim;
    public LinearLayout resultSuccesslogo;
    public AScrollListView mLvDetails;
    public Button mResultCountdown;
    public Button btnAction;


    public TextView mResultTitle;
    public TextView mResultAmount;
    /**
     * Holds the amount text inside the close-animation layout, which is the one showActualAmount
     * makes visible.
     */
    public TextView mResultAmountColseAnim;

    public ImageView resultLogo;
    public ImageView resultLogoAnim;


    /**
     * Created on the first showResultDetail call and reused for every later detail list.
     */
    private DetailAdapter mAdapter;


    public OfflinePayResultPresentation(Context context, Display display, DisplayData displayData) {
        super(context, display, displayData);
    }

    public OfflinePayResultPresentation(Context context, Display display, DisplayData displayData,
                                        int themeResId) {
        super(context, display, displayData, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_success_layout_anim);
        mResultCountdown = (Button) findViewById(R.id.result_widget_countdown);
        mAdContainer = (LinearLayout) findViewById(R.id.result_ad_container);
        mResultAmount = (TextView) findViewById(R.id.result_amount);
        mResultAmountRl = (RelativeLayout) findViewById(R.id.result_amount_rl);
        resultSuccesslogo = (LinearLayout) findViewById(R.id.result_success_logo);
        mResultTitle = (TextView) findViewById(R.id.result_title);
        mLvDetails = (AScrollListView) findViewById(R.id.result_detail_list);
        btnAction = (Button) findViewById(R.id.result_btn_action);

        mResultAmountColseAnim = (TextView) findViewById(R.id.result_amount_close_anim);
        rlCloseAnim = (RelativeLayout) findViewById(R.id.rl_colse_anim);
        rlOpenAnim = (RelativeLayout) findViewById(R.id.rl_open_anim);
        resultLogo = (ImageView) findViewById(R.id.result_logo);
        resultLogoAnim= (ImageView) findViewById(R.id.result_logo_anim);


        mBaseResultCountdown = mResultCountdown;
        mPageType = "Success";
        FLog.i(TAG, "onCreate");
        mResultCountdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnClose();

            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void show() {
        super.show();



        // Runs after super.show so the views bound in onCreate exist before the presenter fills
        // them from the main result.
        getPresenter().showMainResult(mMainResult);

        // The placeholder may be missing from the layout, so it is looked up on each show and only
        // set when found.
        ImageView mResultAdPlaceholder = (ImageView) findViewById(R.id.result_ad_placeholder);
        if(mResultAdPlaceholder!=null){
            mResultAdPlaceholder.setImageResource(R.drawable.payresult_success_result_placeholder);
            mResultAdPlaceholder.setVisibility(View.VISIBLE);
        }

        // Both the static and the animated logo get the same success drawable, and only when both
        // views exist.
        if(resultLogo!=null && resultLogoAnim!=null) {
            resultLogo.setImageResource(R.drawable.payresult_ic_success_page_logo);
            resultLogoAnim.setImageResource(R.drawable.payresult_ic_success_page_logo);
        }

    }

    @Override
    public void showResultTitle(String resultTitle) {
        super.showResultTitle(resultTitle);
        mResultTitle.setText(resultTitle);
    }

    @Override
    public void showActualAmount(String amount) {
        super.showActualAmount(amount);
        // The logged isQuickPay flag is always the literal false.
        FLog.i(TAG,"[showActualAmount] showActualAmount"+amount +"isQuickPay="+false);
        // The close-animation block becomes visible and the open-animation block becomes
        // INVISIBLE, which hides it but keeps its layout space.
        rlCloseAnim.setVisibility(View.VISIBLE);
        rlOpenAnim.setVisibility( View.INVISIBLE);
        mResultAmountColseAnim.setText(amount);

    }

    /**
     * Left empty, so the pay channel is not shown on this screen.
     */
    @Override
    public void showResulPayChannel(String payChannel) {
    }

    @Override
    public void showCountTime(int currentTime, int totalTime) {
        super.showCountTime(currentTime, totalTime);
    }

    @Override
    public void showResultDetail(List<ResultDetail> details) {
        super.showResultDetail(details);
        if (mAdapter == null) {
            mAdapter = new DetailAdapter(getContext());
        }
        // New data replaces the old list, and the adapter is set again on each call before the
        // list is made visible.
        mAdapter.setData(details);
        mLvDetails.setAdapter(mAdapter);
        mLvDetails.setVisibility(View.VISIBLE);

    }

    @NonNull
    @Override
    public PayResultPresenter createPresenter() {
        return new OfflinePayResultPresenter();
    }

    @Override
    public void onBtnClose() {
        // The presenter's dissmiss runs on the download pool thread, not on the click thread.
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                getPresenter().dissmiss();
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The preload is released after the base dismiss, on every dismiss of this screen.
        NebulaPreload.getInstance().release();
    }
}
