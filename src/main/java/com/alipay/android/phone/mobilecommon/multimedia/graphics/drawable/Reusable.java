package com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable;

/** Something whose resources may be handed to a new user. */
public interface Reusable {

    void reuse();
}
