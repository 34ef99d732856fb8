/*
 * Holds one mutable current step string for the whole process behind a lazily created singleton;
 * callers record the step with setCurrentStep and read it back with getCurrentStep.
 */
package com.alipay.dragonfly.payresult.module.rocket;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class RocketResultStep {
    /**
     * Starts empty, so a read before the first set does not return null.
     */
    private String currentStep = "";

    public static RocketResultStep instance;

    private RocketResultStep() {
    }

    public static RocketResultStep getInstance() {
        if (instance == null) {
            synchronized (RocketResultStep.class) {
                if (instance == null) {
                    instance = new RocketResultStep();
                }
            }
        }
        return instance;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }
}
