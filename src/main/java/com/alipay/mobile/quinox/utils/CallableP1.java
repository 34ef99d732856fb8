package com.alipay.mobile.quinox.utils;

/** A call with one parameter and a result. */
public interface CallableP1<P, R> {
    R call(P p);
}
