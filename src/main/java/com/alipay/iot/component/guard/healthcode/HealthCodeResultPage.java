package com.alipay.iot.component.guard.healthcode;

/**
 * The result page's own report: its state (1 shown, 2 refreshed, else none) and type (1 card
 * scan, 3 self-service smile, else the plain result page).
 */
public final class HealthCodeResultPage {
    private HealthCodeResultPage() {
    }

    public static String getStateName(int state) {
        switch (state) {
            case 1:
                return "shown(1)";
            case 2:
                return "refreshed(2)";
            default:
                return "none(" + state + ")";
        }
    }

    public static String getResultPageName(int type) {
        switch (type) {
            case 1:
                return "scanCard(1)";
            case 3:
                return "smileSelf(3)";
            default:
                return "result(" + type + ")";
        }
    }
}
