// Stand-in for the media SDK (xmedia) PictureResult: a taken picture.
package com.alipay.xmedia.capture.api.video.bean;

public class PictureResult {
}
