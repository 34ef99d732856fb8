// Stand-in for the UVC camera library's frame size (library not served).
package com.serenegiant.usb;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
