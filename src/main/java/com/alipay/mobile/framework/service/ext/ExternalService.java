package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

/**
 * A service of the framework, created and destroyed with a parameter bundle.
 */
public abstract class ExternalService {

    protected abstract void onCreate(Bundle bundle);

    protected abstract void onDestroy(Bundle bundle);
}
