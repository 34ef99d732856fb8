/*
 * Marks a booth token whose polling has timed out. Its enableLoop returns false, and
 * toLoopTimeoutState stores a new instance under the same token.
 */
package com.alipay.dragonfly.booth.state;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @descr: 已经轮询超时的状态
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class LoopTimeoutState extends BoothState{

    public LoopTimeoutState(String boothToken){
        // Keeps the token so that a later transition replaces the same manager entry.
        this.boothToken = boothToken;
    }
    @Override
    public boolean enableLoop() {
        return false;
    }

    /**
     * The manager's log lines show this text.
     */
    @Override
    public String toString() {
        return "LoopTimeoutState{" +
                "boothToken='" + boothToken + '\'' +
                '}';
    }
}
