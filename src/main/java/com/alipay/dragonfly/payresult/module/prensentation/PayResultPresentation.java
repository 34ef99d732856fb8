/*
 * Defines the base for a pay-result screen shown on a given Display, extending the framework's MVP
 * presentation and acting as its own PayResultView for a PayResultPresenter. Subclasses must
 * supply main-thread task posting, close-button handling and setters for the main result and H5
 * load info. Every other update and query method here is an empty or fixed default.
 */
package com.alipay.dragonfly.payresult.module.prensentation;

import android.content.Context;
import android.view.Display;

import com.alipay.bizoperation.framework.container.module.h5view.H5LoadInfo;
import com.alipay.dragonfly.framework.mvp.MvpPresentation;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.evenbus.ContentResultEvent;
import com.alipay.dragonfly.payresult.module.presenter.PayResultPresenter;
import com.alipay.dragonfly.payresult.module.view.PayResultView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-payresult", Level = "product", Product = ":iot-component-payresult")
public abstract class PayResultPresentation extends MvpPresentation<PayResultView, PayResultPresenter> implements PayResultView {

    /**
     * Stays 0 until setDisplayID is called; getDisplayId hands it back unchanged.
     */
    private int displayID = 0;


    public PayResultPresentation(Context context, Display display, DisplayData displayData) {
        super(context, display, displayData);
    }

    public PayResultPresentation(Context context, Display display, DisplayData displayData, int theme) {
        super(context, display, displayData, theme);
    }

    public int getDisplayId() {
        return displayID;
    }

    public void setDisplayID(int displayID) {
        this.displayID = displayID;
    }

    public abstract  void addMainTask(Runnable runnable);

    public  void updateResult(MainResult result){

    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing result.
     */
    public MainResult getMainResult(){
    	return null;
    }

    /**
     * Reports false by default; only a subclass that overrides this turns quick-result handling
     * on.
     */
    public boolean isQuickResult() {
        return false;
    }

    @Override
    public void loadDecals(String entry, boolean isFullScreen){

    }

    /**
     * All three updateContent overloads do nothing here, so a subclass overrides only the input
     * form it actually receives.
     */
    public  void updateContent(String result){

    }

    public  void updateContent(ContentResultEvent event){

    }

    public void updateContent(MainResult result){

    }

    public abstract  void onBtnClose();

    public abstract void setMainResult(MainResult result);

    public abstract void setH5LoadInfo(H5LoadInfo h5LoadInfo);

}
