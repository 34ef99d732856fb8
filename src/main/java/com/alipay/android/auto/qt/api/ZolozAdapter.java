/*
 * Abstract wrapper exposing install, meta-info, detect and verify operations over a Zoloz backend.
 * Subclasses receive the Context through the protected constructor, and callers obtain instances
 * from create.
 */
package com.alipay.android.auto.qt.api;

import android.content.Context;

import com.alipay.zoloz.smile2pay.MetaInfoCallback;
import com.alipay.zoloz.smile2pay.detect.DetectCallback;
import com.alipay.zoloz.smile2pay.verify.VerifyCallback;

import java.util.Map;

public abstract class ZolozAdapter {
    public static final String TAG = "Zoloz";
    /**
     * Type codes meant for create, which does not read them.
     */
    public static final int ZOLOZ_TYPE_SMILE2PAY = 0;
    public static final int ZOLOZ_TYPE_LADYBIRD = 1;

    protected final Context mContext;

    protected ZolozAdapter(final Context context) {
        mContext = context;
    }

    /**
     * The type argument is ignored, so every call returns a new ZolozLadybird, even for
     * ZOLOZ_TYPE_SMILE2PAY.
     */
    public static ZolozAdapter create(Context context, int type) {
        return new ZolozLadybird(context);
    }

    public abstract void install(Map<String, Object> data);

    public abstract void getMetaInfo(Map<String, Object> data, MetaInfoCallback callback);

    public abstract void detect(String requestData, Map<String, Object> uiData, DetectCallback callback);

    public abstract void verify(String requestData, Map<String, Object> uiData, VerifyCallback callback);
}
