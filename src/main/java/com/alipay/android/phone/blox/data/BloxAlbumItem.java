/*
 * Describes one album entry, photo or video: id, file path, type, offset, duration and a
 * normalized crop rectangle that native code reads through getCropRectObject. Every constructor
 * first installs a default full-frame CropRect, so crop_rect is non-null unless a caller later
 * assigns null to the public field.
 */
package com.alipay.android.phone.blox.data;

import com.alipay.android.phone.blox.framework.InvokeByNative;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class BloxAlbumItem {
    public String id;
    public String path;
    /**
     * TYPE_PHOTO is 1 and TYPE_VIDEO is 0; they are static but not final, so they can be
     * reassigned at run time.
     */
    public static int TYPE_PHOTO = 1;
    public static int TYPE_VIDEO = 0;
    /**
     * Defaults to TYPE_VIDEO, but every constructor overwrites it with its type argument.
     */
    public int type = TYPE_VIDEO;
    public int offset = 0;
    public int duration = 0;

    /**
     * Crop corners as fractions of the frame: the default 0,0 to 1,1 keeps the whole image, and
     * the four-argument constructor stores its values without range checks.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
    public static class CropRect {
        public float left_top_x = 0.0f;
        public float left_top_y = 0.0f;
        public float right_bottom_x = 1.0f;
        public float right_bottom_y = 1.0f;

        public CropRect() {
        }

        public CropRect(float left_top_x, float left_top_y, float right_bottom_x, float right_bottom_y) {
            this.left_top_x = left_top_x;
            this.left_top_y = left_top_y;
            this.right_bottom_x = right_bottom_x;
            this.right_bottom_y = right_bottom_y;
        }
    }
    public CropRect crop_rect;

    /**
     * 创建相册元素类
     * @param id ID
     * @param path 路径
     * @param type 类型
     */
    public BloxAlbumItem(String id, String path, int type) {
        crop_rect = new CropRect();
        this.id = id;
        this.path = path;
        this.type = type;
    }

    /**
     * Offset and duration are stored as given; the constructors without them leave both at zero.
     */
    public BloxAlbumItem(String id, String path, int type, int offset, int duration) {
        crop_rect = new CropRect();
        this.id = id;
        this.path = path;
        this.type = type;
        this.offset = offset;
        this.duration = duration;
    }

    /**
     * A null rect keeps the default full-frame crop; a non-null rect is stored by reference, so
     * later edits to it change this item.
     */
    public BloxAlbumItem(String id, String path, int type, CropRect rect) {
        crop_rect = new CropRect();
        this.id = id;
        this.path = path;
        this.type = type;
        if (rect != null){
            this.crop_rect = rect;
        }
    }


    public BloxAlbumItem(String id, String path, int type, int offset, int duration, CropRect rect) {
        crop_rect = new CropRect();
        this.id = id;
        this.path = path;
        this.type = type;
        this.offset = offset;
        this.duration = duration;
        if (rect != null){
            this.crop_rect = rect;
        }
    }

    /**
     * 获取ID
     * @return ID
     */
    public String getId() {
        return id;
    }

    /**
     * 获取文件路径
     * @return 文件路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取元素类型，视频或图片
     * @return 元素类型
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the crop as Object for native callers, who read its four float fields.
     */
    @InvokeByNative
    public Object getCropRectObject() { return crop_rect; }
}
