/*
 * Gives each booth token a state object that reports, through enableLoop, whether the token may
 * enter polling. The to...State methods move the token to another state. A transition never edits
 * the current object: it builds a new state for the same token and stores it in the shared
 * BoothStateManager, so callers must fetch the state again afterwards.
 */
package com.alipay.dragonfly.booth.state;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 仓门的状态
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", Product = "\u4e1a\u52a1\u7ec4\u4ef6", ExportJarName = "unknown", Level = "product")
public abstract class BoothState {

    /**
     * Set by each subclass constructor and used as the manager key by every transition method
     * below.
     */
    public String boothToken;

    /**
     * 是否能够进入到轮询状态
     */
    public abstract boolean enableLoop();

    public void toLoopState(){
        BoothStateManager.getInstance().setBoothState(boothToken,new LoopState(boothToken));
    }

    public void toLoopTimeoutState(){
        BoothStateManager.getInstance().setBoothState(boothToken,new LoopTimeoutState(boothToken));
    }

    public void toReadyState(){
        BoothStateManager.getInstance().setBoothState(boothToken,new ReadyState(boothToken));
    }

    public void toNoExistState(){
        BoothStateManager.getInstance().setBoothState(boothToken,new NoExistState(boothToken));
    }
    public void toQuiteState(){
        BoothStateManager.getInstance().setBoothState(boothToken,new QuiteState(boothToken));
    }


}
