/*
 * Nothing runs until subscribe, which calls onStart and then runs the stored emitting code with
 * the subscriber. map builds a new Observable whose emitting code subscribes upstream through an
 * adapter subscriber that transforms each item and forwards errors and completion.
 */
package com.alipay.dragonfly.container.tinyjava;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A source of items run on the caller's thread when a subscriber subscribes: create() takes the
 * code that emits, map() turns each item with a Transformer (an exception it throws goes to
 * onError).
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Observable<T> {

    public interface OnSubscribe<T> {
        void call(Subscriber<? super T> subscriber);
    }

    public interface Transformer<T, R> {
        R call(T t);
    }

    /**
     * Runs again on every subscribe, so each subscriber triggers its own emission.
     */
    private final OnSubscribe<T> mOnSubscribe;

    protected Observable(OnSubscribe<T> onSubscribe) {
        this.mOnSubscribe = onSubscribe;
    }

    public static <T> Observable<T> create(OnSubscribe<T> onSubscribe) {
        return new Observable<T>(onSubscribe);
    }

    public <R> Observable<R> map(final Transformer<? super T, ? extends R> transformer) {
        return new Observable<R>(new OnSubscribe<R>() {
            @Override
            public void call(final Subscriber<? super R> subscriber) {
                // Upstream gets the adapter directly, not through subscribe, so onStart reaches
                // only the outermost subscriber, once.
                mOnSubscribe.call(new Subscriber<T>() {
                    @Override
                    public void onNext(T item) {
                        R result;
                        try {
                            result = transformer.call(item);
                        } catch (Throwable e) {
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onNext(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    public void subscribe(Subscriber<? super T> subscriber) {
        // onStart runs before any item is emitted, on the subscribing thread.
        subscriber.onStart();
        mOnSubscribe.call(subscriber);
    }
}
