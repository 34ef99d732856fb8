package com.alipay.iot.component.guard.verifyid;

/**
 * The states of the verify-ID flow as the monitor knows them: -2 to 4 the face verification,
 * 10 to 12 the result pages, 14 the self-service smile page, 15 the card scan.
 */
public final class GuardState {
    private GuardState() {
    }

    public static String getStateName(int state) {
        String name;
        if (state >= -2 && state <= 4) {
            name = "faceVerify";
        } else if (state >= 10 && state <= 12) {
            name = "resultPage";
        } else if (state == 14) {
            name = "smileSelf";
        } else if (state == 15) {
            name = "scanCard";
        } else {
            name = "unknown";
        }
        return name + "(" + state + ")";
    }
}
