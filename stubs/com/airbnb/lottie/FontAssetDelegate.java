// Stand-in for the animation library's font delegate.
package com.airbnb.lottie;

import android.graphics.Typeface;

public class FontAssetDelegate {

    public Typeface fetchFont(String fontFamily) {
        return null;
    }

    public String getFontPath(String fontFamily) {
        return null;
    }
}
