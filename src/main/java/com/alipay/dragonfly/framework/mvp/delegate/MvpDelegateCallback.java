package com.alipay.dragonfly.framework.mvp.delegate;

import com.alipay.dragonfly.framework.mvp.MvpPresenter;
import com.alipay.dragonfly.framework.mvp.MvpView;

/**
 * What a delegate asks of the view it serves: the presenter it creates and holds, and the view.
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

    P createPresenter();

    P getPresenter();

    void setPresenter(P presenter);

    V getMvpView();
}
