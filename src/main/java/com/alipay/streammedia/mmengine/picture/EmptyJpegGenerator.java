package com.alipay.streammedia.mmengine.picture;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;

/**
 * A JPEG of the given size whose pixels are all black, as a template to decode bitmaps from.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class EmptyJpegGenerator {
    public static byte[] generate(short width, short height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), Math.max(1, (int) height), Bitmap.Config.RGB_565);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
