/*
 * Carries one automation mode as its integer ID. It starts at AUTOMATION_ENUM_NONE's ID, 0, and
 * the setter accepts any int.
 */
package com.alipay.android.auto.automation;

public class AutomationProtocol {
    int automationType = AutomationEnum.AUTOMATION_ENUM_NONE.getAutomationID();

    public int getAutomationType() {
        return automationType;
    }

    public void setAutomationType(int automationType) {
        this.automationType = automationType;
    }

}
