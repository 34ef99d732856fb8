// Stand-in for the ad content client SDK: what init takes.
package com.alipay.mapp.content.client.api;

import android.content.Context;

public class InitParam {
    public String invokerId;
    public DeviceAttributes attributes;
    public Context context;
    public ContentInvokeCallback callback;
}
