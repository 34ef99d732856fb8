// Robolectric stand-in for the depth SDK's image library (libNativeMethods): the MIPI RAW12 unpacking the camera devices call; its other natives keep Robolectric's defaults.
package com.selvalix.host;

import com.selvalix.NativeMethods;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeMethods.class)
public class ShadowSelvalixNativeMethods {
    /**
     * MIPI RAW12: each pair of pixels is three bytes (P0 bits 11-4, P1 bits 11-4, then P1 bits 3-0
     * in the high nibble and P0 bits 3-0 in the low one). Writes width*height 16-bit pixels in the
     * native byte order from dst's start.
     */
    @Implementation
    protected static int UnPackRaw12(ByteBuffer src, ByteBuffer dst, int width, int height) {
        int pixels = width * height;
        if (src == null || dst == null || src.remaining() < pixels * 3 / 2 || dst.capacity() < pixels * 2) {
            return -1;
        }
        ByteBuffer in = src.duplicate();
        ByteBuffer out = dst.duplicate().order(ByteOrder.nativeOrder());
        out.clear();
        for (int i = 0; i < pixels; i += 2) {
            int hi0 = in.get() & 0xff;
            int hi1 = in.get() & 0xff;
            int lo = in.get() & 0xff;
            out.putShort((short) ((hi0 << 4) | (lo & 0x0f)));
            out.putShort((short) ((hi1 << 4) | (lo >> 4)));
        }
        return 0;
    }

    @Implementation
    protected static int UnPackRaw12(byte[] src, ByteBuffer dst, int width, int height) {
        return src == null ? -1 : UnPackRaw12(ByteBuffer.wrap(src), dst, width, height);
    }
}
