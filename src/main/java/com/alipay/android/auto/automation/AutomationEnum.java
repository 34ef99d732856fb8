/*
 * Lists automation modes with integer IDs spaced by hundreds: 0 for none, then face collect, local
 * liveness and remote match, then QR collect and replay.
 */
package com.alipay.android.auto.automation;

public enum AutomationEnum {
    //自动化的枚举类型
    AUTOMATION_ENUM_NONE(0),
    AUTOMATION_ENUM_COLLECT(100),
    AUTOMATION_ENUM_LOCAL_LIVENESS(200),
    AUTOMATION_ENUM_REMOTE_MATCH(300),

    AUTOMATION_QR_COLLECT(400),
    AUTOMATION_QR_REPLAY(500),
    ;

    private int automationID;

    AutomationEnum(int automationID) {
        this.automationID = automationID;
    }

    public final int getAutomationID() {
        return automationID;
    }

    /**
     * This changes a shared enum constant, so the new ID is seen by every user of that constant
     * for the rest of the process.
     */
    public final void setAutomationID(int automationID) {
        this.automationID = automationID;
    }
}
