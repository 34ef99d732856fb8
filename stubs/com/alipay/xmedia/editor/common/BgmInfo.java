// Stand-in for the media SDK (xmedia) BgmInfo: the track of a background-music file.
package com.alipay.xmedia.editor.common;

public class BgmInfo {
    public int sampleRate;
    public int numberOfChannel;
}
