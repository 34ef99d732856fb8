/*
 * Gathers the parameters of one picture operation in public fields. These cover the source (file
 * path, byte array or copied bitmap pixels), the output (picture format, color format, data type,
 * file or stream) and the transforms: scale, crop, ROI, rotation, flip, mirror and quality.
 * Setters only write fields, and the output setters also copy the requested format and type into
 * the mOrg fields. paramsCheck turns a WEBP request into raw bitmap output. After that,
 * resultPostProc compresses the bitmap of a PictureResult into mDstStream when WEBP was originally
 * requested.
 */
package com.alipay.streammedia.mmengine.picture;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.streammedia.mmengine.MMNativeException;
import com.alipay.streammedia.mmengine.picture.jpg.JpgFilePictureCompressConfig;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PictureConfig{
	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public enum CompressLevel{
		MID(0),
		HIGH(1),
		AR(2);
		/**
		 * Each constant carries its integer in nativeInt, and the setters store that integer
		 * rather than the enum.
		 */
		final public int nativeInt;
		CompressLevel(int v) {
			nativeInt = v;
		}
	};

	/// 图片格式
	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public enum  PictureFormat {
    	AUTO(0),		///< 自动检测模式
    	JPEG(1),        ///< JPEG格式
    	PNG(2),         ///< PNG格式
    	WEBP(3),        ///< WEBP格式
    	H264(4),		///< H264格式
		HEVC(5),		///< HEVC格式
    	HEIC(6),		///< HEIC格式
		BMP(7),			///< BMP格式
		RAW(8),		    ///< RAW图像格式(Byte Array)
    	MAX(9);

		final public int nativeInt;
		PictureFormat(int v) {
			nativeInt = v;
		}
    };

    /// 输入输出图像类型ENUM
	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public enum  DataType {
    	Byte_Data(0),		///< Byte数组格式
    	File_PATH(1),       ///< 文件路径格式
    	Graphic_Bitmap(2),  ///< Bitmap图片格式
		OutputStream(3),	///< 输出流格式
    	Native_Ptr(4);

		final public int nativeInt;
		DataType(int v) {
			nativeInt = v;
		}
    };

	/**
	 * 缩放：设置输出宽和高
	 *
	 * @param width - 宽度
	 * @param height - 高度
	 */
	public void setScale(int width, int height) {
		mDstWidth = width;
		mDstHeight = height;
	}

	/**
	 * 裁剪：设置左、右、上、下的裁剪值
	 */
	public void setCrop(int left, int right, int top, int bottom) {
		// Stores the four margins without touching mCropMode, which defaults to Manual but is
		// MaxVisibility after setInputSrc(Bitmap).
		mCropLeft = left;
		mCropRight = right;

		mCropTop = top;
		mCropBottom = bottom;
	}

	/**
	 * 裁剪：设置裁剪模式
	 */
	public void setCrop(CropMode mode) {
		mCropMode = mode.nativeInt;
	}

	/**
	 * 设置最小和最大边长
	 *
	 * @param min - 最小边长
	 * @param max - 最大边长
	 */
	public void setDimension(int min, int max) {
		// Writes the same two fields as setScaleRange, which takes its arguments in the same min,
		// max order.
		mMaxDimension = max;
		mMinDimension = min;
	}

	/**
	 * 设置在原始图像中的感兴趣区域。
	 *
	 * @param x - 左上角x
	 * @param y - 左上角y
	 * @param width - 抠图宽度
	 * @param height - 抠图高度
	 */
	public void setRoiRect(int x, int y, int width, int height) {
		mRoiX = x;
		mRoiY = y;
		mRoiWidth = width;
		mRoiHeight = height;
	}

	/**
	 * 设置旋转角度
	 */
	public void setRotateAngle(PictureRotate rotate) {
		mRotate = rotate.nativeInt;
	}

	/**
	 * 设置翻转和镜像
	 */
	public void setFlipMirror(boolean flip, boolean mirror) {
		mFlip = flip;
		mMirror = mirror;
	}

	/**
	 * 设置EXIF中的GPS信息
	 */
	public void setExifGPS(String exifgps) {
		mExifGPS = exifgps;
	}

	/**
	 * 设置输入文件路径
	 */
	public void setInputSrc(String src) {
		mSrcFile = src;
		mSrcType = DataType.File_PATH.nativeInt;
	}

	/**
	 * src must be non-null because its length is read; width, height and color are stored as given
	 * and are not checked against the array size.
	 */
	public void setInputSrc(byte[] src, int width, int height, int color, PictureFormat fmt) {
		mSrcData = src;
		mSrcDataSize = src.length;
		mSrcWidth = width;
		mSrcHeight = height;
		mSrcColorFmt = color;
		mSrcPictureFmt = fmt.nativeInt;
		mSrcType = DataType.Byte_Data.nativeInt;
	}

	// 将Bitmap的像素拷贝为原始数据输入
	public void setInputSrc(Bitmap bmp) {
		// The byte count is rowBytes times height, so row padding is included. For example, a
		// 100x50 ARGB_8888 bitmap with 400 row bytes gives 20000 bytes.
		int height = bmp.getHeight();
		ByteBuffer bf = ByteBuffer.allocate(mSrcDataSize = bmp.getRowBytes() * height);
		bmp.copyPixelsToBuffer(bf);
		((Buffer) bf).rewind();
		// Copies the heap buffer's backing array into a new array of exactly mSrcDataSize bytes,
		// so mSrcData holds a snapshot of the pixels.
		mSrcData = new byte[mSrcDataSize];
		System.arraycopy(bf.array(), 0, mSrcData, 0, mSrcDataSize);
		mSrcType = DataType.Byte_Data.nativeInt;
		mSrcPictureFmt = PictureFormat.RAW.nativeInt;
		mSrcWidth = bmp.getWidth();
		mSrcHeight = bmp.getHeight();
		mSrcColorFmt = Bitmap2MediaCodec_ColorFmt(bmp.getConfig());
		// Overrides any earlier setCrop(CropMode), so a different crop mode must be set after this
		// call.
		mCropMode = CropMode.MaxVisibility.nativeInt;
	}

	/**
	 * Maps three bitmap configs to integer color codes; any other config, including null from
	 * getConfig, yields 16.
	 */
	public static int Bitmap2MediaCodec_ColorFmt(Bitmap.Config cfg) {
		int colorfmt = 16;
		if(cfg == Bitmap.Config.ARGB_8888) {
			colorfmt = 1094862674;
		}else if(cfg == Bitmap.Config.RGB_565) {
			colorfmt = 6;
		}else if(cfg == Bitmap.Config.ALPHA_8) {
			colorfmt = 35;
		}
		return colorfmt;
	}

	/**
	 * Writes both the working and the mOrg copies of format and type, so paramsCheck can later
	 * rewrite the working ones while the request stays readable.
	 */
	public void setOutputFmt(int fmt_cv, PictureFormat pictureFmt, DataType dataType) {
		mDstColorFmt = fmt_cv;
		mDstPictureFmt = mOrgDstPictureFmt = pictureFmt.nativeInt;
		mDstType = mOrgDstType = dataType.nativeInt;
	}

	/**
	 * 设置输出文件
	 *
	 */
	public void setOutputFile(String dst) {
		// Changes mDstType only, so mOrgDstType keeps whatever type was requested earlier.
		mDstFile = dst;
		mDstType = DataType.File_PATH.nativeInt;
	}

	public void setOutColorFmt(int fmt) {
		mDstColorFmt = fmt;
	}

	public void  setOutPictureFmt(PictureFormat dstFmt) {
		mDstPictureFmt = mOrgDstPictureFmt = dstFmt.nativeInt;
	}

	/**
	 * The type is stored before validation, so File_PATH and OutputStream leave the fields changed
	 * when PARAM_ERROR is thrown; those two types go through the overloads taking a stream or
	 * path.
	 */
	public void setOutDataType(DataType type) throws MMNativeException {
		mDstType = mOrgDstType = type.nativeInt;
		if((type == DataType.File_PATH) ||
        (type == DataType.OutputStream)) {
			throw new MMNativeException(MMNativeException.NativeExceptionCode.PARAM_ERROR);
		}
	}

	/**
	 * A null stream throws PARAM_ERROR only for OutputStream; other types ignore the stream
	 * argument.
	 */
	public void setOutDataType(DataType type, OutputStream stream) throws MMNativeException {
		mDstType = mOrgDstType = type.nativeInt;
		if((type == DataType.OutputStream)) {
			if(stream == null) {
				throw new MMNativeException(MMNativeException.NativeExceptionCode.PARAM_ERROR);
			}
			mDstStream = stream;
		}
	}

	/**
	 * For File_PATH an empty path throws PARAM_ERROR, and a null path throws NullPointerException
	 * at isEmpty; other types ignore dst.
	 */
	public void setOutDataType(DataType type, String dst) throws MMNativeException {
		mDstType = mOrgDstType = type.nativeInt;
		if((type == DataType.File_PATH)) {
			if(dst.isEmpty()) {
				throw new MMNativeException(MMNativeException.NativeExceptionCode.PARAM_ERROR);
			}
			mDstFile = dst;
		}
	}

	/**
	 * Passed as the compression quality to Bitmap.compress in resultPostProc for WEBP output; the
	 * default is 80.
	 */
	public void setQuality(int quality) {
		mQuality = quality;
	}

	public void setQualityLevel(int level) {
	}

	public void setScaleRange(int min, int max) {
		mMinDimension = min;
		mMaxDimension = max;
	}

	public void setProgressLayer(ProgLayers layer) {
		mProLayer = layer.nativeInt;
	}

	public String mSrcFile;
	public String mDstFile;
	public OutputStream mDstStream;
	public int mSrcHeight = 0;
	public int mSrcWidth = 0;

	public int mDstHeight = 0;
	public int mDstWidth = 0;
	public int mDstColorFmt = 0;

	public int mSrcColorFmt = 0;
	public int mDstPictureFmt = PictureFormat.AUTO.nativeInt;
	public int mSrcPictureFmt = PictureFormat.AUTO.nativeInt;

	/**
	 * Both default to 0, which matches Byte_Data.
	 */
	public int mSrcType, mDstType;
	/**
	 * The caller's requested output format and type; paramsCheck rewrites mDstPictureFmt and
	 * mDstType but only reads these.
	 */
	public int mOrgDstPictureFmt, mOrgDstType;

	public byte[] mSrcData;
	public int mSrcDataSize = 0;
	public Bitmap mSrcBmp;
	public InputStream mSrcStream;


	public int mCropBottom = 0;
	public int mCropTop = 0;
	public int mCropRight = 0;
	public int mCropLeft = 0;
	public int mCropMode = CropMode.Manual.nativeInt;

	public int mMaxDimension = 0;
	public int mMinDimension = 0;
	public int mRoiHeight = 0;
	public int mRoiWidth = 0;
	public int mRoiY = 0;
	public int mRoiX = 0;
	public int mRotate = PictureRotate.Angle_0.nativeInt;
	public boolean mFlip = false;
	public boolean mMirror = false;
	public String mExifGPS;
	public String mExifInfo2;

	public int mQualityLevel = CompressLevel.HIGH.nativeInt;
	public int mQuality = 80;//default=80
	public boolean mUseAshMem = false;
	public boolean mDebugLog = true;
	public boolean mPerfLog = false;//print performance log
	public int mProLayer = ProgLayers.LAYERS_NONE.nativeInt;

	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public enum CropMode {
		MaxVisibility(0),
        TopAlign(1),
        DownAlign(2),
        LeftAlign(3),
        RightAlign(4),
        Manual(5);

        final public int nativeInt;
		CropMode(int v) {
			nativeInt = v;
		}
	}

	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public enum PictureRotate {
		Angle_0(0),
        Angle_90(90),
        Angle_180(180),
        Angle_270(270),
		Angle_In_Info(1000);

        final public int nativeInt;
		PictureRotate(int v) {
			nativeInt = v;
		}
	}

	@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public enum ProgLayers {
        LAYERS_NONE(0),
        LAYERS4(4),
        LAYERS10(10);

        final public int nativeInt;
		ProgLayers(int v) {
			nativeInt = v;
		}
	}

	/**
	 * Bitmap output always becomes RAW with the ARGB_8888 code, overwriting any chosen color
	 * format. Otherwise defaults are applied only when mDstColorFmt is 0. For example,
	 * setOutputFmt(0, WEBP, OutputStream) with a stream leaves mDstType Graphic_Bitmap and
	 * mDstPictureFmt RAW, while mOrgDstPictureFmt stays WEBP.
	 */
	public void paramsCheck() throws MMNativeException {
		if (mDstType == DataType.Graphic_Bitmap.nativeInt) {
			mDstPictureFmt = PictureFormat.RAW.nativeInt;
			mDstColorFmt = 1094862674;
		}else {
			if (mDstColorFmt == 0) {
				if ((mDstPictureFmt == PictureFormat.JPEG.nativeInt) ||
					(mDstPictureFmt == PictureFormat.HEVC.nativeInt)) {
					mDstColorFmt = 19;
				}else if (mDstPictureFmt == PictureFormat.WEBP.nativeInt) {
					if (this.mDstStream == null) {
						throw new MMNativeException(MMNativeException.NativeExceptionCode.PARAM_ERROR);
					}
					// WEBP输出先生成Bitmap，再在resultPostProc中压缩到输出流
					mDstColorFmt = 1094862674;
					mDstType = DataType.Graphic_Bitmap.nativeInt;
					mDstPictureFmt = PictureFormat.RAW.nativeInt;
				}else {
					mDstColorFmt = 19;
				}
			}
		}

		// Checked again from the mOrg field because the WEBP branch above is skipped when a color
		// format was already set or bitmap output was requested. A second call still passes, since
		// the first call already rewrote the working fields.
		if(mOrgDstPictureFmt == PictureFormat.WEBP.nativeInt){
			if (this.mDstStream == null) {
				throw new MMNativeException(MMNativeException.NativeExceptionCode.PARAM_ERROR);
			}
		}
	}

	/**
	 * Acts only when WEBP was originally requested and the result holds a bitmap. It ignores the
	 * boolean returned by compress and leaves the stream open; other formats leave the result
	 * untouched.
	 */
	public void resultPostProc(PictureResult result) {
		if(mOrgDstPictureFmt == PictureFormat.WEBP.nativeInt) {
			if(result.mBmp != null) {
				result.mBmp.compress(Bitmap.CompressFormat.WEBP, mQuality, mDstStream);
			}
		}
	}

	public PictureConfig() {
	}

	/**
	 * Destination size is set equal to the source size, cropX and cropY become the left and top
	 * margins with right and bottom zeroed, and cropMode and rotate are copied as raw integers.
	 */
	@Deprecated
	public PictureConfig(JpgFilePictureCompressConfig legacyConfig) {
		this();
		mRotate = legacyConfig.rotate;
		mMirror = legacyConfig.needMirror;
		mDebugLog = legacyConfig.debugLog;
		mPerfLog = legacyConfig.perfLog;
		mUseAshMem = legacyConfig.useAshMem;

		mSrcWidth = legacyConfig.srcWidth;
		mSrcHeight = legacyConfig.srcHeight;
		mDstWidth = legacyConfig.srcWidth;
		mDstHeight = legacyConfig.srcHeight;
		mCropLeft = legacyConfig.cropX;
		mCropRight = 0;
		mCropBottom = 0;
		mCropTop = legacyConfig.cropY;
		mCropMode = legacyConfig.cropMode;
		mMinDimension = legacyConfig.minDimension;
		mMaxDimension = legacyConfig.maxDimension;
		mSrcFile = legacyConfig.srcFile;

		mQualityLevel = legacyConfig.qualityLevel;
	}
}
