/*
 * Marks a booth whose current work is complete. Its enableLoop returns false, and toReadyState
 * stores a new instance under the same token.
 */
package com.alipay.dragonfly.booth.state;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc：当前仓门完成状态
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class ReadyState extends BoothState{
    @Override
    public boolean enableLoop() {
        return false;
    }


    public ReadyState(String boothToken){
        // Keeps the token so that a later transition replaces the same manager entry.
        this.boothToken = boothToken;
    }

    /**
     * The manager's log lines show this text.
     */
    @Override
    public String toString() {
        return "ReadyState{" +
                "boothToken='" + boothToken + '\'' +
                '}';
    }
}
