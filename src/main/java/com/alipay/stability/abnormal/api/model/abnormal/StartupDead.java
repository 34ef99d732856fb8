package com.alipay.stability.abnormal.api.model.abnormal;

import com.alipay.stability.abnormal.api.model.Abnormal;

/** The start hung on the main thread past its limit. */
public class StartupDead extends Abnormal {
}
