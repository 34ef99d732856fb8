/*
 * Plain holder for one sticker configuration group. EffectStickerManager.refreshConfig fills it,
 * and applyGroup copies it into the active fields only if TimeUtils.isValidTime accepts startTime
 * and endTime.
 */
package app.capture.pay;

import app.midator.cache.EffectCacheFileItem;
import app.midator.cache.PersonInfo;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class EffectGroup {
    public boolean showBreathingBox = true;
    public boolean is3DSticker = false;
    public boolean isAgeGender = false;
    public List<EffectCacheFileItem> effectCacheFileItems = new ArrayList<>();
    public List<PersonInfo> personInfos = new ArrayList<>();
    public String startTime = "";
    public String endTime = "";
}
