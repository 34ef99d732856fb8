/*
 * Marks a booth token whose number has just been issued. Like LoopState, its enableLoop returns
 * true. None of the BoothState transition methods builds this state.
 */
package com.alipay.dragonfly.booth.state;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * @desc：第一次给出仓门号的状态
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public class CreatedState extends BoothState{

    @Override
    public boolean enableLoop() {
        return true;
    }

    public CreatedState(String boothToken){
        // Stores the token that any later transition uses as its manager key.
        this.boothToken = boothToken;
    }
    /**
     * The manager's log lines show this text when they concatenate the state.
     */
    @Override
    public String toString() {
        return "CreatedState{" +
                "boothToken='" + boothToken + '\'' +
                '}';
    }
}
