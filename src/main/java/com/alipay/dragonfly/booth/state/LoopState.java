/*
 * Marks a booth token that is being polled. Its enableLoop returns true, and toLoopState stores a
 * new instance of it under the same token.
 */
package com.alipay.dragonfly.booth.state;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc：进行轮询的状态
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class LoopState extends BoothState{

    @Override
    public boolean enableLoop() {
        return true;
    }

    public LoopState(String boothToken){
        // Keeps the token so that later transitions key the same manager entry.
        this.boothToken = boothToken;
    }

    /**
     * The manager's log lines show this text.
     */
    @Override
    public String toString() {
        return "LoopState{" +
                "boothToken='" + boothToken + '\'' +
                '}';
    }
}
