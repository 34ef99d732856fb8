/*
 * Holds one cached piece of booth material keyed by its booth token; BoothLocalMemory stores and
 * hands out these entries and passes them to push listeners. The token and push version are fixed
 * at construction, while the on-screen content, off-screen content, remaining time and push flag
 * stay writable.
 */
package com.alipay.soldetec.payresult.impl.booth;

import com.alipay.bizoperation.framework.booth.BoothConst;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class BoothEntry {
    /**
     * boothToken
     */
    public final String boothToken;

    /**
     * 素材内容
     */
    public String boothContent;

    /**
     * pushVersion
     */
    public final String pushVersion;

    /**
     * 不上屏素材内容
     */
    public String offscreenBoothContent;

    /**
     * leftTime
     */
    public long leftTime = BoothConst.BOOTH_LEFT_TIME;

    /**
     * Pushed by the server rather than fetched.
     */
    public boolean isFromPush;

    /**
     *
     * @param boothToken boothToken
     * @param boothContent boothContent
     * @param pushVersion pushVersion
     */
    BoothEntry(String boothToken, String boothContent, String pushVersion) {
        this.boothToken = boothToken;
        this.boothContent = boothContent;
        this.pushVersion = pushVersion;
    }

    /**
     *
     * @param boothToken boothToken
     * @param boothContent boothContent
     * @param pushVersion pushVersion
     * @param leftTime leftTime
     */
    BoothEntry(String boothToken, String boothContent, String pushVersion, long leftTime) {
        this.boothToken = boothToken;
        this.boothContent = boothContent;
        this.pushVersion = pushVersion;
        this.leftTime = leftTime;
    }

    /**
     *
     * @param boothToken boothToken
     * @param boothContent boothContent
     * @param offscreenBoothContent offscreenBoothContent
     * @param pushVersion pushVersion
     */
    BoothEntry(String boothToken, String boothContent, String offscreenBoothContent,String pushVersion) {
        // This form is used for off-screen entries: BoothLocalMemory.pushOffscreenContent passes
        // an empty boothContent argument and the material as offscreenBoothContent.
        this.boothToken = boothToken;
        this.offscreenBoothContent = offscreenBoothContent;
        this.pushVersion = pushVersion;
    }

    /**
     * The only public constructor. It reuses the three-argument form, so leftTime keeps its
     * default.
     */
    public BoothEntry(String boothToken, String boothContent, String pushVersion, boolean isFromPush) {
        this(boothToken, boothContent, pushVersion);
        this.isFromPush = isFromPush;
    }

    @Override
    public String toString() {
        // isFromPush is not part of this text.
        return "BoothEntry{" +
                "boothToken='" + boothToken + '\'' +
                ", boothContent='" + boothContent + '\'' +
                ", pushVersion='" + pushVersion + '\'' +
                ", offscreenBoothContent='" + offscreenBoothContent + '\'' +
                ", leftTime=" + leftTime +
                '}';
    }

}
