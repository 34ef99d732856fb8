/*
 * A plain holder for the outcome of a picture operation: bitmap or byte data, return code, report
 * message, crop offsets, and source and destination sizes.
 */
package com.alipay.streammedia.mmengine.picture;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PictureResult {
	public Bitmap mBmp;
	public int mCropX;
	public int mCropY;
	public String mReportMsg;
	public byte[] mData;
	public int mRetCode;
	public int mDstHeight;
	public int mDstWidth;
	public int mSrcHeight;
	public int mSrcWidth;
}
