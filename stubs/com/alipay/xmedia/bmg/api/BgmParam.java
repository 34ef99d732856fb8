// Stand-in for the media SDK (xmedia) BgmParam: background-music settings (times in microseconds).
package com.alipay.xmedia.bmg.api;

public class BgmParam {
    public static class CutSection {
        public int start;
        public int end;
    }

    private String bgmPath;
    private long playDuration;
    private boolean loop;
    private final CutSection cutSection = new CutSection();

    public String bgmPath() {
        return bgmPath;
    }

    public long playDuration() {
        return playDuration;
    }

    public boolean isLoop() {
        return loop;
    }

    public CutSection cutSection() {
        return cutSection;
    }
}
