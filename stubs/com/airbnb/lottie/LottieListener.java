// Stand-in for the animation library's result listener.
package com.airbnb.lottie;

public interface LottieListener<T> {
    void onResult(T result);
}
