// Stand-in for the animation library's task executor setting (compositions load on the caller's thread here).
package com.airbnb.lottie;

import java.util.concurrent.Executor;

public class LottieTask {
    public static Executor EXECUTOR;
}
