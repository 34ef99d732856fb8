/*
 * Wraps a bitmap drawable so that its bitmap can be taken out for reuse once. An atomic flag makes
 * the first getReusableBitmap call win, even across threads.
 */
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.APMBitmapDrawable;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.drawable.Reusable;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class ReusableBitmapDrawable extends APMBitmapDrawable implements Reusable {

    /**
     * False until the bitmap is handed out, then true for the rest of the object's life.
     */
    private AtomicBoolean mReused = new AtomicBoolean(false);

    /**
     * Every constructor only delegates to the parent class, and each instance starts with the flag
     * false.
     */
    public ReusableBitmapDrawable() {
    }

    public ReusableBitmapDrawable(Resources res) {
        super(res);
    }

    public ReusableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public ReusableBitmapDrawable(Resources res, InputStream is) {
        super(res, is);
    }

    public ReusableBitmapDrawable(Resources res, String filepath) {
        super(res, filepath);
    }

    public ReusableBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public ReusableBitmapDrawable(InputStream is) {
        super(is);
    }

    public ReusableBitmapDrawable(String filepath) {
        super(filepath);
    }

    public final Bitmap getReusableBitmap() {
        // compareAndSet succeeds for exactly one caller, which receives getBitmap(). Every later
        // or concurrent call gets null.
        return mReused.compareAndSet(false, true) ? getBitmap() : null;
    }

    @Override
    public void reuse() {

    }
}
