/*
 * Builds a transparent width-by-height bitmap. When asked, it first decodes a generated empty JPEG
 * with inMutable set. If that step is skipped or decoding returns null, it allocates an ARGB_8888
 * bitmap directly.
 */
package com.alipay.streammedia.mmengine.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class NativeEngineApiCreateBitmap {

	public static Bitmap createBitmap(int width, int height, boolean bFromEmptyJpeg){
		Bitmap bmpResult = null;
		try {
			if(bFromEmptyJpeg) {
				byte []emptyjpeg = EmptyJpegGenerator.generate((short)width,(short)height);
	    		BitmapFactory.Options options = new BitmapFactory.Options();
	    		options.inInputShareable = true;
	    		options.inPurgeable = true;
	    		options.inDither = true;
	    		options.inMutable = true;
	    		bmpResult = BitmapFactory.decodeByteArray(emptyjpeg,0,emptyjpeg.length,options);
			}
			// Reached when JPEG decoding was skipped or returned null, so a bitmap exists before
			// eraseColor.
			if(bmpResult == null) {
				bmpResult = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
			}
			bmpResult.eraseColor(Color.TRANSPARENT);
		}catch (Throwable t) {
    		t.printStackTrace();
    		bmpResult = null;
		}
		return bmpResult;
	}
}
