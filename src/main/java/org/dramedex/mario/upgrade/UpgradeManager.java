/*
 * Front end for firmware, configuration and camera-parameter transfer through SPINativeMethods.
 * Each load method registers the caller's listener, starts a native load with a file path and
 * returns the native result code. The constants name error codes 0xF0 to 0xF5 and progress states
 * 1 to 4. Each read method fetches bytes from native code, optionally transforms them with
 * AESUtils.desEncrypt using the first key, and saves them under a bin folder in the external
 * cache, with a file name fixed per parameter type. The read methods absorb any Throwable and
 * return whatever buffer they hold at that point.
 */
package org.dramedex.mario.upgrade;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.SPINativeMethods;

import java.io.File;

import org.dramedex.mario.android.DrameDexHelper;
import org.dramedex.mario.utils.AESUtils;
import org.dramedex.mario.utils.FileUtils;

/**
 * @className: UpgradeManager
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UpgradeManager {

    /**
     * 打开固件文件失败
     */
    public static final int ERR_OPEN_FILE_FAILED = 0xF << 4;
    /**
     * 没有读写权限
     */
    public static final int ERR_NO_PERMISSION = 0xF << 4 | 0x1;
    /**
     * 固件校验错误
     */
    public static final int ERR_VERIFY_FAILED = 0xF << 4 | 0x2;
    /**
     * 读数据失败
     */
    public static final int ERR_READ_FAILED = 0xF << 4 | 0x3;
    /**
     * 写数据失败
     */
    public static final int ERR_WRITE_FAILED = 0xF << 4 | 0x4;
    /**
     * 参数文件路径无效
     */
    public static final int ERR_FILEPATH_INVALID = 0xF << 4 | 0x5;

    /**
     * 开始升级
     */
    public static final int UPGRADE_START = 1;
    /**
     * 升级中
     */
    public static final int UPGRADE_DURING = UPGRADE_START << 1;
    /**
     * 升级完成
     */
    public static final int UPGRADE_SUCCESS = 3;
    /**
     * 升级失败
     */
    public static final int UPGRADE_FAILED = 4;

    private IUpgradeListener listener;


    /**
     * 检查升级文件有效性
     * @param filePath
     * @return true:有效
     */
    public boolean isValidUpgradeFile(String filePath) {
        return false;
    }

    /**
     * 开始升级
     * @param filePath
     * @param listener
     * @return 结果码
     */
    public int startUpgrade(String filePath, IUpgradeListener listener) {
        // The listener is registered before the load starts. setListener is a static call, so the
        // registration is not tied to this manager instance; every load method below follows the
        // same order.
        SPINativeMethods.setListener(listener);
        // The path goes to native code unchecked, and the native result code is returned as is.
        return SPINativeMethods.loadfrimware(filePath);
    }

    /**
     * 开始app升级
     * @param filePath
     * @param listener
     * @return 结果码
     */
    public int startUpgradeApp(String filePath, IUpgradeListener listener) {
        SPINativeMethods.setListener(listener);
        // Same sequence as startUpgrade, but using the app loader.
        return SPINativeMethods.loadFrimwareApp(filePath);
    }

    /**
     * 开始config升级
     * @param filePath
     * @param listener
     * @return 结果码
     */
    public int startUpgradeConfig(String filePath, IUpgradeListener listener) {
        SPINativeMethods.setListener(listener);
        // Same sequence, using the config loader.
        return SPINativeMethods.loadFrimwareConfig(filePath);
    }


    /**
     * 获取固件版本
     * @param filePath 固件path
     * @return null
     */
    public String getFirmwareVersion(String filePath) {
        return null;
    }

    /**
     * 获取当前固件版本
     * @return null
     */
    public String getFirmwareVersion() {
        return null;
    }

    /**
     * 升级参考图像
     *
     * @param filePath      参考图像文件路径
     * @param listener      监听升级进度
     * @return 结果码
     */
    public int loadref(String filePath, IUpgradeListener listener) {
        SPINativeMethods.setListener(listener);
        // Same sequence, using the reference-image loader.
        return SPINativeMethods.loadref(filePath);
    }

    /**
     * 写红外相机内参
     *
     * @param filePath      参数文件路径
     * @param listener      监听升级进度
     * @return 结果码
     */
    public int loadOBCameraParam(String filePath, IUpgradeListener listener) {
        SPINativeMethods.setListener(listener);
        // Same sequence, using the loader for the infrared camera parameters.
        return SPINativeMethods.loadOBCameraParam(filePath);
    }

    /**
     * 获取文件保存路径
     * @return
     */
    private String getBinDir(){
        try {
            // getExternalCacheDir returns null when shared storage is unavailable; that case, and
            // any exception, give an empty string.
            File externalCacheDir = DrameDexHelper.getApplicationContext().getExternalCacheDir();
            if(externalCacheDir != null) {
                // A cache directory at /x gives /x/bin. This method only builds the path.
                return externalCacheDir.getAbsolutePath() + File.separator + "bin";
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * 读取红外相机内参到默认路径
     * @param keys not-null 且长度不为0，使用第一个字符串作密钥经AESUtils.desEncrypt处理后保存
     * @return byte[]
     */
    public byte[] readOBCameraParam(String... keys) {
        byte[] buffer = null;
        String binDir = getBinDir();
        // With no bin directory, the method returns null without reading from the device.
        if (TextUtils.isEmpty(binDir)) {
            return buffer;
        }
        try {
            buffer = SPINativeMethods.readOBCameraParam();
            // A null or empty buffer is returned unchanged, and no file is written.
            if (buffer != null && buffer.length > 0) {
                // With no keys, the raw bytes are saved and returned; with several keys, only
                // keys[0] is used.
                if (keys != null && keys.length > 0) {
                    buffer = AESUtils.desEncrypt(buffer, keys[0]);
                }
                // The name is always camera.bin in the bin directory, so repeated calls target the
                // same file.
                FileUtils.byte2File(buffer,binDir, "camera.bin");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return buffer;
    }

    /**
     * 写D2C内参
     *
     * @param filePath      参数文件路径
     * @param listener      监听升级进度
     * @return 结果码
     */
    public int loadHWD2CParam(String filePath, IUpgradeListener listener) {
        SPINativeMethods.setListener(listener);
        // Same sequence as the other load methods, for the D2C parameters.
        return SPINativeMethods.loadHWD2CParam(filePath);
    }

    /**
     * 读取硬件D2C到默认路径
     * @param keys not-null 且长度不为0，使用第一个字符串作密钥经AESUtils.desEncrypt处理后保存
     * @return byte[]
     */
    public byte[] readHWD2CParam(String... keys) {
        byte[] buffer = null;
        String binDir = getBinDir();
        if (TextUtils.isEmpty(binDir)) {
            return buffer;
        }
        try {
            // Same flow as readOBCameraParam, including the null return when there is no bin
            // directory, but the file is d2c.bin.
            buffer = SPINativeMethods.readHWD2CParam();
            if (buffer != null && buffer.length > 0) {
                if (keys != null && keys.length > 0) {
                    buffer = AESUtils.desEncrypt(buffer, keys[0]);
                }
                FileUtils.byte2File(buffer,binDir, "d2c.bin");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return buffer;
    }

    /**
     * 写畸变参数
     *
     * @param filePath      参数文件路径
     * @param listener      监听升级进度
     * @return 结果码
     */
    public int loadHWDistortionParam(String filePath, IUpgradeListener listener) {
        SPINativeMethods.setListener(listener);
        // Same sequence, for the distortion parameters.
        return SPINativeMethods.loadHWDistortionParam(filePath);
    }

    /**
     * 读取畸变参数到默认路径
     * @param keys not-null 且长度不为0，使用第一个字符串作密钥经AESUtils.desEncrypt处理后保存
     * @return  byte[]
     */
    public byte[] readHWDistortionParam(String... keys) {
        byte[] buffer = null;
        String binDir = getBinDir();
        if (TextUtils.isEmpty(binDir)) {
            return buffer;
        }
        try {
            // Same flow as readOBCameraParam, saving to rectify.bin.
            buffer = SPINativeMethods.readHWDistortionParam();
            if (buffer != null && buffer.length > 0) {
                if (keys != null && keys.length > 0) {
                    buffer = AESUtils.desEncrypt(buffer, keys[0]);
                }
                FileUtils.byte2File(buffer,binDir, "rectify.bin");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return buffer;
    }
    

    /**
     * 读取参考图像到默认路径
     */
    public void readCameraRef2File(String... keys) {
        String binDir = getBinDir();
        if (TextUtils.isEmpty(binDir)) {
            return;
        }
        try {
            // Unlike the other read methods, the buffer is local and nothing is returned, so
            // callers can see only the saved ref.bin.
            byte[] buffer = SPINativeMethods.readCameraRef();
            if (buffer != null && buffer.length > 0) {
                if (keys != null && keys.length > 0) {
                    buffer = AESUtils.desEncrypt(buffer, keys[0]);
                }
                FileUtils.byte2File(buffer,binDir, "ref.bin");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 读指定的 front128 到默认路径
     * @param keys not-null 且长度不为0，使用第一个字符串作密钥经AESUtils.desEncrypt处理后保存
     * @return  byte[]
     */
    public byte[] readFirmware128(String... keys) {
        byte[] buffer = null;
        String binDir = getBinDir();
        if (TextUtils.isEmpty(binDir)) {
            return buffer;
        }
        try {
            // Same flow, saving to firmware_128.bin.
            buffer = SPINativeMethods.readFirmware128();
            if (buffer != null && buffer.length > 0) {
                if (keys != null && keys.length > 0) {
                    buffer = AESUtils.desEncrypt(buffer, keys[0]);
                }
                FileUtils.byte2File(buffer,binDir, "firmware_128.bin");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return buffer;
    }

    /**
     * 读指定的 front256 到默认路径
     * @param keys not-null 且长度不为0，使用第一个字符串作密钥经AESUtils.desEncrypt处理后保存
     * @return  byte[]
     */
    public byte[] readFirmware256(String... keys) {
        byte[] buffer = null;
        String binDir = getBinDir();
        if (TextUtils.isEmpty(binDir)) {
            return buffer;
        }
        try {
            // Same flow, saving to firmware_256.bin.
            buffer = SPINativeMethods.readFirmware256();
            if (buffer != null && buffer.length > 0) {
                if (keys != null && keys.length > 0) {
                    buffer = AESUtils.desEncrypt(buffer, keys[0]);
                }
                FileUtils.byte2File(buffer,binDir, "firmware_256.bin");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return buffer;
    }

    /**
     * 检查SPI状态
     * @return 结果码
     */
    public int checkSpiEnable() {
        // Returns the native SPI check result directly; no listener or file is involved.
        return SPINativeMethods.checkSpiEnable();
    }
}
