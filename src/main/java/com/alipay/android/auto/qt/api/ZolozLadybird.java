/*
 * Forwards each adapter operation, with its arguments unchanged, to the Zoloz instance fetched for
 * the context at construction. detect also writes an error-level log entry before forwarding.
 */
package com.alipay.android.auto.qt.api;

import android.content.Context;

import com.alipay.zoloz.smile2pay.MetaInfoCallback;
import com.alipay.zoloz.smile2pay.Zoloz;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.logger.Log;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.Map;

public class ZolozLadybird extends ZolozAdapter {

    private final Zoloz mTarget;

    /**
     * Package-private, so code outside this package gets instances only through
     * ZolozAdapter.create.
     */
    ZolozLadybird(Context context) {
        super(context);
        // The backend is fetched once here, and every later call reuses this reference.
        mTarget = Zoloz.getInstance(context);
    }

    @Override
    public void install(Map<String, Object> data) {
        mTarget.install(data);
    }

    @Override
    public void getMetaInfo(Map<String, Object> data, MetaInfoCallback callback) {
        mTarget.getMetaInfo(data, callback);
    }

    @Override
    public void detect(String requestData, Map<String, Object> uiData, DetectCallback callback) {
        // A new RuntimeException carries the class name and requestData into the error log before
        // the call is delegated.
        Log.e(TAG, new RuntimeException(getClass().getName() + ".detect() : zimId=" + requestData));
        mTarget.detect(requestData, uiData, callback);
    }

    @Override
    public void verify(String requestData, Map<String, Object> uiData, VerifyCallback callback) {
        mTarget.verify(requestData, uiData, callback);
    }
}
