/*
 * Both constructors hand the main bitmap to BitmapDrawable and build the fallback up front, so
 * draw only has to check the bitmap's state each time it runs.
 */
package com.alipay.mobile.common.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An image drawable which draws a fallback when its bitmap is missing or recycled.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-network", Level = "framework", Product = "基础组件")
public class ImageDrawable extends BitmapDrawable {
    @SuppressWarnings("deprecation")
	private Drawable fallbackDrawable;

    @SuppressWarnings("deprecation")
	public ImageDrawable(Resources res, Bitmap bitmap, Bitmap fallbackBitmap) {
        super(res, bitmap);
        fallbackDrawable = new BitmapDrawable(res, fallbackBitmap);
    }

    @SuppressWarnings("deprecation")
	public ImageDrawable(Resources res, Bitmap bitmap, int fallbackResId) {
        super(res, bitmap);
        // Resources.getDrawable(int) is deprecated, hence the suppression, and it throws
        // Resources.NotFoundException for an unknown id.
        fallbackDrawable = res.getDrawable(fallbackResId);
    }

    @Override
    public void draw(Canvas canvas) {
        if (null == getBitmap() || getBitmap().isRecycled()) {
            // The fallback gets a fresh copy of this drawable's bounds on every draw, so it fills
            // the same area even after the bounds change.
            fallbackDrawable.setBounds(this.copyBounds());
            fallbackDrawable.draw(canvas);
        } else
            super.draw(canvas);
    }
}
