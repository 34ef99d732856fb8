package com.alipay.zoloz.scanfaceui.api.observers;

/**
 * Base of what the face-scan UI hands to its result observers; counts the observers it reached
 * and how many received and handled it.
 */
public class ObserverData {

    private int countObservers;

    private int receiveCount;

    private int handleCount;

    public void setCountObservers(int countObservers) {
        this.countObservers = countObservers;
    }

    public int getCountObservers() {
        return countObservers;
    }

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
