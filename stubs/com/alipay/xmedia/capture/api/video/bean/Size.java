// Stand-in for the media SDK (xmedia) Size: a preview size.
package com.alipay.xmedia.capture.api.video.bean;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
