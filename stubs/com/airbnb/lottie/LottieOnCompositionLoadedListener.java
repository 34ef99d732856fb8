// Stand-in for the animation library's composition listener.
package com.airbnb.lottie;

public interface LottieOnCompositionLoadedListener {
    void onCompositionLoaded(LottieComposition composition);
}
