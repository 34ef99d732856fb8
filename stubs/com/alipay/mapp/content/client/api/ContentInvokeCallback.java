// Stand-in for the ad content client SDK: the result of a call.
package com.alipay.mapp.content.client.api;

public interface ContentInvokeCallback {
    void onFinish(boolean success, String message);
}
