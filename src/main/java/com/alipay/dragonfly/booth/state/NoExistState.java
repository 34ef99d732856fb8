/*
 * Marks a booth token that does not exist. Its enableLoop returns false, and toNoExistState stores
 * a new instance under the same token.
 */
package com.alipay.dragonfly.booth.state;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @descr: 仓门不存在的状态
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class NoExistState extends BoothState{

    public NoExistState(String boothToken){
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
        return "NoExistState{" +
                "boothToken='" + boothToken + '\'' +
                '}';
    }
}
