/*
 * Wraps a native camera-module library behind a Java object holding one native handle. Each method
 * passes that handle into a static native method, covering camera init and teardown, exposure and
 * gain reads, device string queries, DSP register access, flash reads and writes, and calibration
 * parsing. Every method that calls native code first checks the handle; when it is zero it skips
 * the call and returns an empty string, 0, null, or nothing for void methods. Flash data moves
 * between device and files through file2Byte and byte2File, and calibration data is parsed from
 * flash bytes or from a file path into freshly built parameter objects. The native-calling methods
 * are synchronized, so calls on one instance run one at a time.
 */
package com.selvalix.sdk;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.selvalix.sdk.bean.MarioI1StereoCameraCalibParams;
import com.selvalix.sdk.bean.SelvalixCameraExtrinsicParams;
import com.selvalix.sdk.bean.SelvalixCameraIntrinsicParams;
import com.selvalix.sdk.bean.SelvalixLensGeometricDistortionParams;
import com.selvalix.sdk.bean.SelvalixSingleCameraCalibParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UVCCameraHelper {
    private static final String TAG = UVCCameraHelper.class.getSimpleName();
    /**
     * Guards the static initializer and is set true only after all six loads return. A static
     * block runs once per class loading, so the guard never sees true there.
     */
    private static boolean isLoaded = false;
    private static final boolean USE_DEBUG_LIBS = false;
    /**
     * Native handle passed as the first argument to every native call. A value of 0 turns each
     * native-backed method into a no-op. It is set only in the constructor.
     */
    private long mNativePtr;

    /**
     * Stores the handle as given with no check, so an instance built with 0 does nothing in any
     * native-backed method.
     */
    public UVCCameraHelper(long nativePtr) {
        mNativePtr = nativePtr;
    }

    static {
        // Loads six native libraries in the listed order, with UVCCameraHelper last. If any load
        // throws UnsatisfiedLinkError, class initialization fails and isLoaded stays false.
        if (! isLoaded) {
            System.loadLibrary("burnApi");
            System.loadLibrary("ctrlUsb");
            System.loadLibrary("crystax");
            System.loadLibrary("obRgbApi");
            System.loadLibrary("convert_calib_params_to_bin");
            System.loadLibrary("UVCCameraHelper");
            isLoaded = true;
        }
    }

    /**
     * 初始化打标
     */
    public synchronized void initCamera() {
        // The int status returned by nativeInitCamera is discarded, so callers cannot tell whether
        // initialization succeeded.
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            nativeInitCamera(mNativePtr);
            new StringBuilder().append("initCamera() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms.").toString();
        }
    }

    /**
     * Init RGB Camera
     */
    public synchronized void initRgbCamera() {
        // As with initCamera, the native status is dropped and the method returns nothing.
        if (mNativePtr != 0) {
            nativeInitRgbCamera(mNativePtr);
        }
    }

    /**
     * 结束打标
     */
    public synchronized void uninitCamera() {
        // Only the handle is passed to teardown; mNativePtr keeps its value afterwards, so later
        // calls still reach native code with the same handle.
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            nativeUninitCamera(mNativePtr);
            new StringBuilder().append("uninitCamera() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms.").toString();
        }
    }

    /**
     * 读取ae、gain、dgain
     */
    public synchronized int readMxAeGain(int regAddr, Integer ae, Integer gain, Integer dGain) {
        // Returns the native status unchanged. It returns 0 when the handle is zero, so a 0 result
        // alone does not show that a read took place.
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            int result = 0;
            // The Integer arguments are handed to native code as objects; this method reads
            // nothing back from them apart from building text.
            result = nativeReadMxAeGain(mNativePtr, regAddr, ae, gain, dGain);
            new StringBuilder().append("readMxAeGain() ae：").append(ae).append(" gain:").append(gain).append(" dGain:").append(dGain).toString();
            new StringBuilder().append("readMxAeGain() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms.").toString();
            return result;
        }
        return 0;
    }

    /**
     * 读取 rgb 模组的 ae 和 gain
     */
    public synchronized int readRgbAeGain(int regAddr, Float ae, Float gain) {
        // Same shape as readMxAeGain but for the RGB module, with Float arguments and the native
        // status as result.
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            int result = 0;
            result = nativeReadRgbAeGain(mNativePtr, regAddr, ae, gain);
            new StringBuilder().append("readRgbAeGain() ae：").append(ae).append(" gain:").append(gain).toString();
            new StringBuilder().append("readRgbAeGain() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms.").toString();
            return result;
        }
        return 0;
    }

    /**
     * Get Serial Number
     */
    public synchronized String getSerialNumber() {
        // Starts from an empty string so that a zero handle, a null array or an empty array all
        // yield "" rather than null.
        String result = "";
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            byte[] tempByte = nativeGetSerialNumber(mNativePtr);
            if (tempByte != null && tempByte.length > 0) {
                // new String uses the platform default charset, and trim strips leading and
                // trailing characters up to U+0020, which includes NUL padding from a fixed-size
                // buffer.
                result = new String(tempByte).trim();
            }
            new StringBuilder().append("getSerialNumber() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append(result).toString();
        }
        return result;
    }

    /**
     * Same pattern as getSerialNumber: native bytes become a trimmed string, or "" when the handle
     * is zero or nothing came back.
     */
    public synchronized String getManufacturer() {
        String result = "";
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            byte[] tempByte = nativeGetManufacturer(mNativePtr);
            if (tempByte != null && tempByte.length > 0) {
                result = new String(tempByte).trim();
            }
            new StringBuilder().append("getManufacturer() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append(result).toString();
        }
        return result;
    }

    /**
     * Same pattern as getSerialNumber, fed by nativeGetProduct.
     */
    public synchronized String getProduct() {
        String result = "";
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            byte[] tempByte = nativeGetProduct(mNativePtr);
            if (tempByte != null && tempByte.length > 0) {
                result = new String(tempByte).trim();
            }
            new StringBuilder().append("getProduct() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append(result).toString();
        }
        return result;
    }

    /**
     * Same pattern as getSerialNumber, fed by nativeGetFWVersion.
     */
    public synchronized String getFWVersion() {
        String result = "";
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            byte[] tempByte = nativeGetFWVersion(mNativePtr);
            if (tempByte != null && tempByte.length > 0) {
                result = new String(tempByte).trim();
            }
            new StringBuilder().append("getFWVersion() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append(result).toString();
        }
        return result;
    }

    /**
     * Builds lowercase hex digits least significant first, then reverses them. For 255: 255 % 16 =
     * 15 gives 'f', then 15 gives 'f' and n becomes 0, so the result is "ff".
     */
    private static String intToHex(int n)  {
        StringBuffer s = new StringBuffer();
        String a;
        char[] b = {'0', '1','2','3',
        '4','5','6','7',
        '8','9','a','b','c',
        'd','e','f'};
        // Loops until n reaches 0, taking one digit per division by 16.
        while (n != 0)    { s = s.append(b[n % 16]); n = n / 16; }
        a = s.reverse().toString();
        return a;
    }

    /**
     * Reads one register and reports it as an int. It gives 0 both when the handle is zero and
     * when nothing came back, so 0 does not by itself mean the register holds zero.
     */
    public synchronized int getDspRegData(int regAddr) {
        char result = 0;
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            byte[] tempByte = nativeGetDspRegData(mNativePtr, regAddr);
            if (tempByte != null && tempByte.length > 0) {
                // Only the first byte is returned, as its unsigned value. A null or empty
                // array leaves the result at 0.
                result = (char) (tempByte[0] & 0xFF);
            }
            new StringBuilder().append("getDspRegData() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append((int) result).toString();
        }
        return result;
    }

    public synchronized int writeDspRegData(int regAddr, int regData) {
        int result = 0;
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            // The decimal text of regData is parsed as hex, so 25 becomes 0x25 = 37. Digits that
            // exceed the int range when read as hex, such as 99999999, make parseInt throw
            // NumberFormatException, which this method does not catch.
            int convert = Integer.parseInt(String.valueOf(regData), 16);
            // The converted value is passed as its low eight bits, so a regData such as 80 reads
            // as 0x80 = 128 and is sent as that byte.
            result = nativeWriteDspRegData(mNativePtr, regAddr, (byte) convert);
            new StringBuilder().append("writeDspRegData() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms：").append(result).toString();
        }
        return result;
    }

    /**
     * 读取flash
     */
    private synchronized String readFlashData() {
        // Reads flash at the normal address (false) and returns its bytes as trimmed text, or ""
        // when the handle is zero or the read is empty.
        String result = "";
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            byte[] tempByte = nativeReadFlashData(mNativePtr, false);
            if (tempByte != null && tempByte.length > 0) {
                result = new String(tempByte).trim();
            }
            new StringBuilder().append("readFlashData() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append(result).toString();
        }
        return result;
    }
    /**
     * 写入flash
     */
    private synchronized int writeFlashData(String writeData) {
        // Returns the native status, or 0 when the handle is zero.
        int result = 0;
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();

            byte[] writeByte = null;
            // A null or empty string, or a failed encoding, leaves writeByte null, and that null
            // is still passed to nativeWriteFlashData.
            if (writeData != null && writeData.length() > 0) {
                try {
                    writeByte = writeData.getBytes("utf-8");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            result = nativeWriteFlashData(mNativePtr, writeByte);
            new StringBuilder().append("writeFlashData() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append(result).toString();
        }
        return result;
    }
    /**
     * 写入flash
     */
    public synchronized int writeFlashDataFromFile(String filePath) {
        // Sends the file's raw bytes to flash. If the file cannot be read, file2Byte gives null,
        // no native call is made and 0 is returned.
        int result = 0;
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();

            byte[] writeByte = file2Byte(filePath);
            if (writeByte != null) {
                result = nativeWriteFlashData(mNativePtr, writeByte);
            }
            new StringBuilder().append("writeFlashDataFromFile() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. result：").append(result).toString();
        }
        return result;
    }
    /**
     * Not synchronized and needs no handle. It returns the whole file as bytes, or null on any
     * failure.
     */
    public byte[] file2Byte(String filePath) {
        ByteArrayOutputStream output = null;
        BufferedInputStream in = null;
        byte[] data = null;
        try {
            File file = new File(filePath);
            // A missing file is turned into an exception so that it falls into the same catch as
            // read errors and yields null.
            if (! file.exists()) {
                throw new FileNotFoundException("file not exists");
            }
            // Presizes the buffer to the file length cast to int; the stream still grows if more
            // bytes arrive.
            output = new ByteArrayOutputStream((int) file.length());
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            // Copies in 1024-byte chunks until read returns -1. Each write uses len, not the
            // buffer size, so a short final chunk is not padded.
            while (- 1 != (len = in.read(buffer, 0, buf_size))) {
                output.write(buffer, 0, len);
            }
            data = output.toByteArray();
        } catch (Exception e) {
            // any read failure yields null
        } finally {
            // Both closes share one try, so if in.close throws, output.close is skipped; neither
            // affects the returned data.
            try {
                if (in != null) {
                    in.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception e) {
            }
        }
        return data;
    }
    /**
     * 从flash读取数据并写入到文件
     * @param destFileDir 目标文件路径
     * @param destFileName 目标文件名称
     */
    public synchronized void readFlashData2File(String destFileDir, String destFileName) {
        // Reads flash at the normal address and saves the raw bytes unchanged, without the trim
        // applied by readFlashData.
        if (mNativePtr != 0) {
            long startTime = System.currentTimeMillis();
            byte[] tempByte = nativeReadFlashData(mNativePtr, false);
            // Nothing is written, and no file is created, when the handle is zero or the read is
            // empty.
            if (tempByte != null && tempByte.length > 0) {
                byte2File(tempByte, destFileDir, destFileName);
            }
            new StringBuilder().append("readFlashData2File() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms.").toString();
        }
    }
    /**
     * Writes buf to filePath/fileName, creating missing parent directories first and replacing any
     * existing file. Errors are printed, not thrown, so callers get no failure signal.
     */
    private void byte2File(byte[] buf, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File newFilePath = null;
        File dir = null;
        try {
            dir = new File(filePath);
            // 文件夹不存在则自动创建
            if (! dir.exists()) {
                dir.mkdirs();
            }
            // The path is joined with File.separator, so a filePath that already ends in a
            // separator gives a doubled separator, which File tolerates.
            newFilePath = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(newFilePath);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // The buffered stream is closed first so its buffer is flushed into fos. fos is then
            // closed separately, which is harmless after bos has closed it.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            }
        }
    }
    /**
     * 从flash读取数据并解析出标定参数
     * @param calibType calibration parameter type
     * @param optArgs Optional Args
     *                Parameter(optArgs[0]): use_old_flash_addr
     *                "1" - read from the old flash address
     *                Others - Read data normally
     * @return result
     */
    public synchronized MarioI1StereoCameraCalibParams readCalbinParams(int calibType, Bundle... optArgs) {
        // result starts at -1 and changes only when the native parser runs, so a zero handle or an
        // empty flash read makes the method return null.
        int result = - 1;
        long startTime = System.currentTimeMillis();
        MarioI1StereoCameraCalibParams params = new MarioI1StereoCameraCalibParams();
        if (mNativePtr != 0) {
            String useOldFlashAddrStatus = "0";
            if (optArgs != null && optArgs.length > 0) {
                // Only the first Bundle is read. A missing key defaults to "0", and any value but
                // "1" reads the normal flash address.
                useOldFlashAddrStatus = optArgs[0].getString("use_old_flash_addr", "0");
            }
            // "1".equals is null-safe, so a null string from the Bundle also selects the normal
            // address.
            byte[] tempByte = nativeReadFlashData(mNativePtr, "1".equals(useOldFlashAddrStatus));
            if (tempByte != null && tempByte.length > 0) {
                // Fresh nested objects are built before the native call because their arrays and
                // intrinsic-parameter objects are passed in as the targets the parser fills.
                params.irCameraCalibParams = new SelvalixSingleCameraCalibParams();
                params.irCameraCalibParams.lensGeometricDistortionParams = new SelvalixLensGeometricDistortionParams();
                params.irCameraCalibParams.cameraIntrinsicParams = new SelvalixCameraIntrinsicParams();
                params.rgbCameraCalibParams = new SelvalixSingleCameraCalibParams();
                params.rgbCameraCalibParams.lensGeometricDistortionParams = new SelvalixLensGeometricDistortionParams();
                params.rgbCameraCalibParams.cameraIntrinsicParams = new SelvalixCameraIntrinsicParams();
                params.ir2rgbExtrinsicParams = new SelvalixCameraExtrinsicParams();
                // The flash bytes themselves are parsed here, in contrast to
                // readCalbinParamsFromFile, which passes a path.
                result = nativeReadCalbinParams(mNativePtr, tempByte, calibType,
                        params.irCameraCalibParams.lensGeometricDistortionParams.radialCoeffs,
                        params.irCameraCalibParams.lensGeometricDistortionParams.tangentialCoeffs, params.irCameraCalibParams.cameraIntrinsicParams,
                        params.rgbCameraCalibParams.lensGeometricDistortionParams.radialCoeffs,
                        params.rgbCameraCalibParams.lensGeometricDistortionParams.tangentialCoeffs, params.rgbCameraCalibParams.cameraIntrinsicParams,
                        params.ir2rgbExtrinsicParams.rotationMatrix, params.ir2rgbExtrinsicParams.translationVector);
            }
        }
        new StringBuilder().append("readCalbinParams() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. params：").append(params).toString();
        // Only a native status of exactly 0 returns the filled object; any other status returns
        // null and discards it.
        return result == 0 ? params : null;
    }
    /**
     * 从文件解析出标定参数
     * @param paramFilePath 标定参数文件路径
     * @param calibType calibration parameter type
     * @return result
     */
    public synchronized MarioI1StereoCameraCalibParams readCalbinParamsFromFile(String paramFilePath, int calibType) {
        // Same structure as readCalbinParams, but the native side is given a file path instead of
        // data already read from flash.
        long startTime = System.currentTimeMillis();
        MarioI1StereoCameraCalibParams params = new MarioI1StereoCameraCalibParams();
        int result = - 1;
        if (mNativePtr != 0) {
            byte[] readByte = null;
            if (paramFilePath != null && paramFilePath.length() > 0) {
                try {
                    // Only the UTF-8 bytes of the path string are produced here; the file's
                    // contents are never read in Java.
                    readByte = paramFilePath.getBytes("utf-8");
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // A null or empty path, or a failed encoding, skips the native call, so result stays
            // -1 and the method returns null.
            if (readByte != null) {
                params.irCameraCalibParams = new SelvalixSingleCameraCalibParams();
                params.irCameraCalibParams.lensGeometricDistortionParams = new SelvalixLensGeometricDistortionParams();
                params.irCameraCalibParams.cameraIntrinsicParams = new SelvalixCameraIntrinsicParams();
                params.rgbCameraCalibParams = new SelvalixSingleCameraCalibParams();
                params.rgbCameraCalibParams.lensGeometricDistortionParams = new SelvalixLensGeometricDistortionParams();
                params.rgbCameraCalibParams.cameraIntrinsicParams = new SelvalixCameraIntrinsicParams();
                params.ir2rgbExtrinsicParams = new SelvalixCameraExtrinsicParams();
                result = nativeReadCalbinParamsFromFile(mNativePtr, readByte, calibType,
                        params.irCameraCalibParams.lensGeometricDistortionParams.radialCoeffs,
                        params.irCameraCalibParams.lensGeometricDistortionParams.tangentialCoeffs, params.irCameraCalibParams.cameraIntrinsicParams,
                        params.rgbCameraCalibParams.lensGeometricDistortionParams.radialCoeffs,
                        params.rgbCameraCalibParams.lensGeometricDistortionParams.tangentialCoeffs, params.rgbCameraCalibParams.cameraIntrinsicParams,
                        params.ir2rgbExtrinsicParams.rotationMatrix, params.ir2rgbExtrinsicParams.translationVector);
            }
        }
        new StringBuilder().append("readCalbinParamsFromFile() end. cost ").append(System.currentTimeMillis() - startTime).append(" ms. params：").append(params).toString();
        // As in readCalbinParams, a non-zero native status discards the partly filled object and
        // returns null.
        return result == 0 ? params : null;
    }

    /**
     * 初始化打标
     */
    private static native int nativeInitCamera(long nativePtr);

    /**
     * Init RGB Camera
     */
    private static native int nativeInitRgbCamera(long nativePtr);

    /**
     * 结束打标
     */
    private static native int nativeUninitCamera(long nativePtr);

    /**
     * 读取ae、gain、dgain
     */
    private static native int nativeReadMxAeGain(long nativePtr, int regAddr, Integer ae, Integer gain, Integer dGain);

    /**
     * 读取 rgb 模组的 ae 和 gain
     */
    private static native int nativeReadRgbAeGain(long nativePtr, int regAddr, Float ae, Float gain);

    /**
     * Get Serial Number
     */
    private static native byte[] nativeGetSerialNumber(long nativePtr);

    /**
     * Like nativeGetSerialNumber, this returns raw bytes that the Java wrapper trims into a
     * string.
     */
    private static native byte[] nativeGetManufacturer(long nativePtr);

    private static native byte[] nativeGetProduct(long nativePtr);

    private static native byte[] nativeGetFWVersion(long nativePtr);

    /**
     * Its Java wrapper reads only the first byte of the returned array.
     */
    private static native byte[] nativeGetDspRegData(long nativePtr, int regAddr);

    /**
     * Receives the low eight bits of the hex-parsed value built in writeDspRegData.
     */
    private static native int nativeWriteDspRegData(long nativePtr, int regAddr, byte regData);

    /**
     * The boolean is true only when readCalbinParams is given "1" for use_old_flash_addr; every
     * other caller passes false.
     */
    private static native byte[] nativeReadFlashData(long nativePtr, boolean use_old_Flash_Addr);

    /**
     * May receive null from writeFlashData; writeFlashDataFromFile never passes null.
     */
    private static native int nativeWriteFlashData(long nativePtr, byte[] writeByte);

    /**
     * Takes the flash bytes and the parameter objects' arrays and intrinsic objects as outputs.
     * The Java callers treat a return of 0 as success.
     */
    private static native int nativeReadCalbinParams(long nativePtr, byte[] calbinData, int calibType,
                                                     double[] irLensGeometricDistortionParamsRadialCoeffs, double[] irLensGeometricDistortionParamsTangentialCoeffs,
                                                     SelvalixCameraIntrinsicParams irCameraIntrinsicParams, double[] rgbLensGeometricDistortionParamsRadialCoeffs,
                                                     double[] rgbLensGeometricDistortionParamsTangentialCoeffs, SelvalixCameraIntrinsicParams rgbCameraIntrinsicParams,
                                                     double[] rotationMatrix, double[] translationVector);

    /**
     * Same outputs as nativeReadCalbinParams, but its second argument holds UTF-8 path bytes
     * rather than calibration data.
     */
    private static native int nativeReadCalbinParamsFromFile(long nativePtr, byte[] calbinFilePath, int calibType,
                                                             double[] irLensGeometricDistortionParamsRadialCoeffs, double[] irLensGeometricDistortionParamsTangentialCoeffs,
                                                             SelvalixCameraIntrinsicParams irCameraIntrinsicParams, double[] rgbLensGeometricDistortionParamsRadialCoeffs,
                                                             double[] rgbLensGeometricDistortionParamsTangentialCoeffs, SelvalixCameraIntrinsicParams rgbCameraIntrinsicParams,
                                                             double[] rotationMatrix, double[] translationVector);
}
