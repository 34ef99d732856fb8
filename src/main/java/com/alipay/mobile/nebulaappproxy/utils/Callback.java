/*
 * Single-method callback that receives one result of type T.
 */
package com.alipay.mobile.nebulaappproxy.utils;

public interface Callback<T> {

    void callback(T result);
}
