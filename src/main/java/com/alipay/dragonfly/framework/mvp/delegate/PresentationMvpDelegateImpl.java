package com.alipay.dragonfly.framework.mvp.delegate;

import android.app.Dialog;
import android.os.Bundle;

import com.alipay.dragonfly.framework.mvp.MvpPresenter;
import com.alipay.dragonfly.framework.mvp.MvpView;

/**
 * Creates the presenter when the presentation is created and attaches the view to it (again on
 * each start, as a dismissed page is shown again); on dismiss the view is detached, and the
 * presenter destroyed unless it is kept. A destroyed presenter stays readable until the next
 * start, which creates a new one.
 */
public class PresentationMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>>
        implements PresentationMvpDelegate<V, P> {

    protected final MvpDelegateCallback<V, P> delegateCallback;
    protected final boolean keepPresenterInstance;
    private boolean presenterDestroyed;

    public PresentationMvpDelegateImpl(Dialog presentation, MvpDelegateCallback<V, P> delegateCallback,
                                       boolean keepPresenterInstance) {
        if (delegateCallback == null) {
            throw new NullPointerException("callback must not be null");
        }
        this.delegateCallback = delegateCallback;
        this.keepPresenterInstance = keepPresenterInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        P presenter = delegateCallback.getPresenter();
        if (presenter == null) {
            presenter = delegateCallback.createPresenter();
            if (presenter == null) {
                throw new NullPointerException("Presenter returned from createPresenter() is null");
            }
            delegateCallback.setPresenter(presenter);
        }
        presenter.attachView(delegateCallback.getMvpView());
    }

    @Override
    public void onStart() {
        P presenter = delegateCallback.getPresenter();
        if (presenter == null || presenterDestroyed) {
            presenter = delegateCallback.createPresenter();
            if (presenter == null) {
                throw new NullPointerException("Presenter returned from createPresenter() is null");
            }
            delegateCallback.setPresenter(presenter);
            presenterDestroyed = false;
        }
        presenter.attachView(delegateCallback.getMvpView());
    }

    @Override
    public void onStop() {
    }

    @Override
    public void dismiss() {
        P presenter = delegateCallback.getPresenter();
        if (presenter == null) {
            return;
        }
        presenter.detachView();
        if (!keepPresenterInstance) {
            presenter.destroy();
            presenterDestroyed = true;
        }
    }
}
