package com.alipay.dragonfly.framework.mvp.delegate;

import android.os.Bundle;

import com.alipay.dragonfly.framework.mvp.MvpPresenter;
import com.alipay.dragonfly.framework.mvp.MvpView;

/**
 * The lifecycle calls of a presentation that its presenter follows.
 */
public interface PresentationMvpDelegate<V extends MvpView, P extends MvpPresenter<V>> {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onStop();

    void dismiss();
}
