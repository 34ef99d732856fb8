/*
 * A mutable holder for sticker state: an on/off switch, cached file items, personal resources, raw
 * configs, and path, file id and tag strings. The strings start empty and the lists start empty
 * rather than null.
 */
package app.capture.pay;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.midator.cache.CacheFileItem;
import app.midator.cache.PersonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸状态.
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class StickerState {

    //贴纸开关
    public boolean enabled = false;

    //贴纸文件信息
    public List<CacheFileItem> stickerInfos = new ArrayList<>();

    //个性化素材资源
    public List<PersonInfo> personInfos = new ArrayList<>();

    public String stickerPath = "";

    public String stickerFileId = "";

    //贴纸配置
    public List<JSONObject> configs = new ArrayList<>();

    public String stickerTag = "";

}
