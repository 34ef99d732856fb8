package com.alipay.tianyan.mobilesdk.coco;

import android.app.IntentService;

/** Base of the program's IntentServices that background processes start. */
public abstract class OreoServiceUnlimitedIntentService extends IntentService {

    public OreoServiceUnlimitedIntentService(String name) {
        super(name);
    }
}
