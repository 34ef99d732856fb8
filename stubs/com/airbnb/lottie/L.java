// Stand-in for the animation library's debug switch.
package com.airbnb.lottie;

public final class L {
    public static boolean DBG = false;

    private L() {
    }
}
