package com.alipay.iot.framework.soldetec.biz.task;

/** Result of an app config pull: fromCache when the stored config stays in use. */
public interface TaskCallback {
    void onSuccess(boolean fromCache);

    void onFailed(String subCode, String subMessage);

    void onTimeout();
}
