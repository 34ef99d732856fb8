// Stand-in for the ad content client SDK: one display of a position's content in a view.
package com.alipay.mapp.content.client.api;

import android.content.Context;
import android.view.ViewGroup;

public class DisplayParam {
    public final Context context;
    public ViewGroup targetView;
    public String posType;
    public boolean audible;
    public ContentInvokeCallback callback;
    public OnContentChangeListener onContentChangeListener;

    public DisplayParam(Context context) {
        this.context = context;
    }
}
