/*
 * Wraps BitmapDrawable with the same constructor set, each one passing straight to its parent. The
 * forms without Resources pass null, so no display metrics set the target density.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/** The media module's bitmap drawable. */
public class APMBitmapDrawable extends BitmapDrawable {

    /**
     * Calls the parent's no-argument constructor, leaving the drawable with no bitmap.
     */
    public APMBitmapDrawable() {
        super();
    }

    public APMBitmapDrawable(Resources res) {
        // The cast picks the Bitmap overload; a bare null would match the Bitmap, InputStream and
        // String forms alike.
        super(res, (Bitmap) null);
    }

    public APMBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public APMBitmapDrawable(Resources res, InputStream is) {
        super(res, is);
    }

    public APMBitmapDrawable(Resources res, String filepath) {
        super(res, filepath);
    }

    public APMBitmapDrawable(Bitmap bitmap) {
        super(null, bitmap);
    }

    public APMBitmapDrawable(InputStream is) {
        super(null, is);
    }

    public APMBitmapDrawable(String filepath) {
        super(null, filepath);
    }
}
