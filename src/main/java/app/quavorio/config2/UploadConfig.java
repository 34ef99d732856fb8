/*
 * Holds the settings for uploading captured face images: compression rate, target width, image
 * type, a list of capture types and a log classifier. The two collection checks read the
 * capture-type list, and toString includes their results.
 */
package app.quavorio.config2;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

import java.util.ArrayList;
import java.util.List;

//上传设置
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class UploadConfig {
    public static final String TAG = "b";
    /**
     * 上传图片的压缩比
     */
    public float uploadCompressRate = 0.7f;
    public int desiredWidth = 480;
    /**
     * 活体采集类型列表
     */
    public List<String> collection;
    /**
     * 上传图片的类型，默认值 jpeg
     */
    public String uploadImageType;
    public String logClassifier;

    public UploadConfig() {
        // By default Depth, Pano and NIR are collected with jpeg images, so both collection checks
        // start out true.
        collection = new ArrayList<String>();
        collection.add("Depth");
        collection.add("Pano");
        collection.add("NIR");
        uploadImageType = "jpeg";
    }

    /**
     * Returns false when the list is null; otherwise it is true only if the list holds Depth.
     */
    public boolean isDepthCollection() {
        if (collection == null) {
            return false;
        }
        return collection.contains("Depth");
    }

    /**
     * Any one of SLIR, NIR or SLIRG counts as IR. For example, a list holding only Pano gives
     * false, and any list containing NIR gives true.
     */
    public boolean isIrCollection() {
        if (collection == null) {
            return false;
        }
        if (collection.contains("SLIR")) {
            return true;
        } else if (collection.contains("NIR")) {
            return true;
        } else if (collection.contains("SLIRG")) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = LogHelper2.create("UploadConfig{");
        sb.append("upload_compress_rate=").append(uploadCompressRate);
        sb.append(", desiredWidth=").append(desiredWidth);
        sb.append(", collection=").append(collection);
        sb.append(", uploadImageType=").append(uploadImageType);
        sb.append(", log_classifier=").append(logClassifier);
        sb.append(", isDepthCollection=").append(isDepthCollection());
        sb.append(", isIrCollection=").append(isIrCollection());
        sb.append(",}");
        return sb.toString();
    }
}
