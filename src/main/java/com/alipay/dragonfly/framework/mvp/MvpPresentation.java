/*
 * A screen bound to a given Display that acts as its own MVP view and hands its lifecycle to a
 * PresentationMvpDelegate. The delegate is created lazily on first use. onCreate, onStart and
 * onStop call the superclass first and then the delegate, while dismiss calls the delegate before
 * the superclass. Subclasses build the presenter in createPresenter, and it is kept in a public
 * field exposed through getPresenter and setPresenter.
 */
package com.alipay.dragonfly.framework.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;

import com.alipay.dragonfly.framework.mvp.delegate.MvpDelegateCallback;
import com.alipay.dragonfly.framework.mvp.delegate.PresentationMvpDelegate;
import com.alipay.dragonfly.framework.mvp.delegate.PresentationMvpDelegateImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

/**
 * 基MVP的Presentation
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public abstract class MvpPresentation<V extends MvpView, P extends MvpPresenter<V>> extends
        AdaptivePresentation implements MvpView, MvpDelegateCallback<V, P> {

    public PresentationMvpDelegate mvpDelegate;

    public P presenter;

    public MvpPresentation(Context outerContext, Display display, DisplayData displayData, int theme) {
        super(outerContext, display, displayData, theme);
    }

    public MvpPresentation(Context outerContext, Display display, DisplayData displayData) {
        this(outerContext, display, displayData, 0);
    }

    @Override
    public void dismiss() {
        getMvpDelegate().dismiss();
        super.dismiss();
    }

    /**
     * @return The current delegate or creates a new one if it doesn't exist.
     */
    @NonNull
    public PresentationMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            // Passes itself as both callback arguments. Because the field is checked first, every
            // lifecycle call after this one reuses the same delegate instance.
            mvpDelegate = new PresentationMvpDelegateImpl<>(this, this, false);
        }

        return mvpDelegate;
    }

    /**
     * @return The {@link MvpPresenter} set via {@link #setPresenter(MvpPresenter)}.
     */
    @NonNull
    @Override
    public P getPresenter() {
        // Returns null until setPresenter has stored a presenter.
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @NonNull
    @Override
    public abstract P createPresenter();

    @Override
    @NonNull
    public V getMvpView() {
        // Unchecked cast that holds only when the concrete subclass implements V.
        return (V) this;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }
}
