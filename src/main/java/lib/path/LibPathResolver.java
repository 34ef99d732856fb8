/*
 * Builds absolute paths to native libraries and asset files under basePath, returning a path only
 * when the file exists and an empty string otherwise. findNativeLib and findAsset both build the
 * path by concatenation and then check it with fileExists, so callers test for "" rather than
 * null.
 */
package lib.path;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LibPathResolver {

    public String basePath = "";

    public LibPathResolver(String basePath) {
        this.basePath = basePath;
    }

    /**
     * 根据类型获取so文件路径
     * @param type  7表示armeabi-v7a  8表示arm64-v8a
     * @param cryptoFileName 需要加载的so的名字
     * @return 返回对应的so文件路径 eg. /xxx/xxx/xxx/lib/arm64-v8a/libxxxx.so，不存在时返回空串
     */
    public String findNativeLib(int type, String cryptoFileName) {
        String libFile = "";
        //根据类型获取so文件路径
        switch (type) {
            case 8:
                // With basePath "/data/app/x" and name "crypto", type 8 checks
                // "/data/app/x/lib/arm64-v8a/libcrypto.so".
                libFile = basePath + "/lib/arm64-v8a/lib" + cryptoFileName + ".so";
                if (!fileExists(libFile)) {
                    libFile = "";
                }
                break;
            case 7:
                libFile = basePath + "/lib/armeabi-v7a/lib" + cryptoFileName + ".so";
                if (!fileExists(libFile)) {
                    libFile = "";
                }
                break;
        }
        return libFile;
    }

    // 检查一个文件是不是存在的
    public final boolean fileExists(String filePath) {
        boolean exists = false;

        try {
            // new File throws NullPointerException for a null path. The catch turns that, or a
            // SecurityException from exists, into false.
            File f = new File(filePath);
            if (f.exists()) {
                exists = true;
            }
        } catch (Exception e) {
            exists = false;
        }

        return exists;
    }

    // 获取assets下文件的路径，不存在时返回空串
    public String findAsset(String assetFileName) {
        // Same contract as findNativeLib. For example, basePath "/x" and "model.bin" checks
        // "/x/assets/model.bin" and returns it only if the file is present.
        String assetFile = basePath + "/assets/" + assetFileName;
        if (fileExists(assetFile)) {
            return assetFile;
        }
        return "";
    }
}
