// Stand-in for the ad content client SDK: told whether a position has content to show.
package com.alipay.mapp.content.client.api;

public interface OnContentChangeListener {
    void onChange(boolean hasContent);
}
