/*
 * Collects attributes carried in InitParam: a media-scene string, a list of position-type strings,
 * a string map of extra info and a SpeechBizParam. The list and map are created once and never
 * replaced, so their getters return the live collections, which callers can modify.
 */
package com.alipay.iot.audio.client.api;

import android.text.TextUtils;

import com.alipay.iot.common.ipc.speech.SpeechBizParam;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-middleware-iotvoice", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
/**
 * 设备相关的属性
 */
public class DeviceAttributes {
    public String mediascene; //物料场景
    private List<String> adPosTypes = new ArrayList<String>();
    private Map<String, String> extInfo = new HashMap<String, String>();
    private SpeechBizParam speechBizParam;

    /**
     * 设置广告位类型，传入null时保持不变
     *
     * @param adPosTypes 广告位类型
     */
    public void setAdPosTypes(List<String> adPosTypes) {
        // Replaces the contents in place instead of keeping the caller's list. Later changes to
        // the argument do not reach this object, while a list earlier returned by getAdPosTypes
        // sees the new entries.
        if (adPosTypes != null) {
            this.adPosTypes.clear();
            this.adPosTypes.addAll(adPosTypes);
        }
    }

    public List<String> getAdPosTypes() {
        return adPosTypes;
    }

    /**
     * 添加一些扩展信息
     *
     * @param key   属性key
     * @param value 属性value
     */
    public void addExtInfo(String key, String value) {
        // TextUtils.isEmpty is true for null or "", so such a key or value is dropped without
        // notice; a non-empty value for an existing key overwrites it.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        this.extInfo.put(key, value);
    }

    public Map<String, String> getExtInfo() {
        return this.extInfo;
    }

    public void setSpeechBizParam(SpeechBizParam speechBizParam) {
        this.speechBizParam = speechBizParam;
    }

    public SpeechBizParam getSpeechBizParam() {
        return speechBizParam;
    }

    /**
     * Always true, so InitParam.valid never fails because of the attributes' contents.
     */
    public boolean valid() {
        return true;
    }
}
