/*
 * Base payload for observer broadcasts that holds three counters: the observer count stamped by
 * the sender, and receive and handle counts raised by receive() and handle(). One instance is
 * handed to every observer of a broadcast, so these counts add up across all of them.
 */
package com.alipay.zoloz.uiflow.observers;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api",
                Level = "lib", Product = "刷脸业务")
public class ObserverData {

    /**
     * observer count
     */
    private int countObservers;

    /**
     * 收到数量
     */
    private int receiveCount;

    /**
     * 处理数量
     */
    private int handleCount;

    /**
     * @param countObservers the countObservers to set
     */
    public void setCountObservers(int countObservers) {
        this.countObservers = countObservers;
    }

    /**
     * @return the countObservers
     */
    public int getCountObservers() {
        return countObservers;
    }

    /**
     * Each call adds one; nothing resets it, so reusing a payload keeps the old count.
     */
    public void receive() {
        receiveCount++;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void handle() {
        handleCount++;
    }

    public int getHandleCount() {
        return handleCount;
    }

}
