/*
 * Abstract presentation base that adds a countdown to the page presentation it extends and listens
 * to that countdown itself. startCountDown stops any running countdown before creating a new one,
 * so the countDown field holds at most one controller. stopCountDown destroys the controller and
 * clears the field, and does nothing when none exists. Subclasses override the tick and finish
 * hooks to react.
 */
package com.alipay.zoloz.component.ui;

import app.countdown.CountDownController;

import android.content.Context;
import android.view.Display;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public abstract class CountTickPresentation<T extends BaseData> extends CompBasePresentation<T> implements CountDownController.TickListener {
    public CountDownController countDown;

    public CountTickPresentation(Context context, Display display, T data, PageProxy pageProxy) {
        // Delegates with theme 0.
        this(context, display, data, pageProxy, 0);
    }

    /**
     * Empty by default; the controller calls these because this presentation is passed as its
     * listener.
     */
    public void onCountDownTick(int secondsLeft) {
    }

    public void onCountDownFinish() {
    }

    public void startCountDown(int seconds) {
        BioLog.d(this.TAG, "startCountDown() time=" + seconds);
        stopCountDown();
        // seconds is multiplied by 1000, so startCountDown(5) passes 5000 as the first argument.
        CountDownController countDownController = new CountDownController(seconds * 1000, 1000, 1000, this, null);
        this.countDown = countDownController;
        countDownController.start();
    }

    public void stopCountDown() {
        BioLog.d(this.TAG, "stopCountDown() : mCountDown=" + this.countDown);
        CountDownController countDownController = this.countDown;
        if (countDownController != null) {
            countDownController.destroy();
            this.countDown = null;
        }
    }

    public CountTickPresentation(Context context, Display display, T data, PageProxy pageProxy, int theme) {
        super(context, display, data, pageProxy, theme);
    }

}
