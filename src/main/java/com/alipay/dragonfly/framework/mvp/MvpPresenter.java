package com.alipay.dragonfly.framework.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Defines the bare minimum of methods a Presenter Operates on.
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public interface MvpPresenter<V extends MvpView> {

    /**
     * Set the view to which the presenter can now send events.
     *
     * @param view The view to attach.
     */
    @UiThread
    void attachView(@NonNull V view);

    /**
     * Release the presenter's resources.
     */
    @UiThread
    void destroy();

    /**
     * Detach the view from the presenter.
     */
    @UiThread
    void detachView();

    /**
     * Detach a view from the presenter.
     * 通过retainInstance参数来确定是否保留对view的引用。
     *
     * Override {@link #detachView()} instead, if you do not want to know whether or not the instance state is retained.
     */
    @Deprecated
    @UiThread
    void detachView(boolean retainInstance);
}
