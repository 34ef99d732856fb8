/*
 * Holds one ScanCodeBuildResp per space code: the last fetched booth content, parsed into several
 * forms, together with the time it was stored and its expiry in seconds. Content arrives either as
 * a full ContentData JSON string or as a BoothResult whose content is ModuleItem JSON, which is
 * wrapped into a one-module ContentData so that both paths fill the same fields.
 */
package com.alipay.bizoperation.framework.booth.module.scancode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.module.bean.BoothResult;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.booth.module.bean.ModuleItem;
import com.alipay.iot.framework.tiny.api.LottieCache;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
public class ScanCodeRespCache {
    private static final String TAG = "ScanCodeRespCache";
    /**
     * Entries are created on first lookup and never removed, so repeated lookups of a space code
     * share one instance.
     */
    private Map<String, ScanCodeBuildResp> buildRespMap = new HashMap<>();//spacecode -》 buildrep

    /**
     * Returns null for a null or empty spaceCode; otherwise it returns the existing entry or
     * creates and stores an empty one.
     */
    public ScanCodeBuildResp getBuildResp(String spaceCode) {
        ScanCodeBuildResp buildResp = null;
        if (TextUtils.isEmpty(spaceCode)) {
            BioLog.e(TAG, "getBuildResp spaceCode is empty");
        } else {
            buildResp = buildRespMap.get(spaceCode);
            if (buildResp == null) {
                buildResp = new ScanCodeBuildResp();
                buildRespMap.put(spaceCode, buildResp);
            }
            BioLog.i(TAG,"getBuildResp spaceCode:"+spaceCode+",resp:"+buildResp);
        }
        return buildResp;
    }

    /**
     * All content fields start null; the two updateContent methods fill them, and reset and
     * activeEnd clear them.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Product = "业务组件", Level = "product")
    public static class ScanCodeBuildResp {
        /**
         * Milliseconds of the last update or activeEnd call; it starts at 0, so a fresh instance
         * reports isExpire() true.
         */
        public long respTimeStamp;
        public String content;//ContentData json串
        public ModuleItem moduleItem;//透出内容
        public ContentModule contentModule;//彩蛋模块
        public ContentData contentData;//完整保存透出内容字段
        /**
         * In seconds and starts at 3600. Only updateContent(BoothResult) and updateExpireTime
         * change it; activeEnd and reset leave it as it is.
         */
        public long EXPIRE_TIME = FINAL_EXPIRE_TIME;//过期秒数
        public static final long FINAL_EXPIRE_TIME = 60*60;//最终过期时间

        /**
         * For example, with EXPIRE_TIME 600 the content counts as expired once more than 600000 ms
         * have passed since respTimeStamp.
         */
        public boolean isExpire() {
            return (System.currentTimeMillis() - respTimeStamp) > EXPIRE_TIME * 1000;
        }

        /**
         * Stores data even when it is empty, but then leaves the timestamp and parsed fields
         * unchanged. It does not touch EXPIRE_TIME.
         */
        public void updateContent(String data) {
            this.content = data;
            if (!TextUtils.isEmpty(content)) {
                respTimeStamp = System.currentTimeMillis();
                try {
                    contentData = JSONObject.parseObject(content, ContentData.class);
                    // Only the first module is used; a null or empty module list throws here, and
                    // reset then clears all four fields while the new timestamp stays.
                    contentModule = contentData.contentModuleList.get(0);
                    moduleItem = JSONObject.parseObject(contentModule.data, ModuleItem.class);
                    BioLog.i(TAG,"moduleItem:"+moduleItem);
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                    reset();
                }
            }
        }

        /**
         * A null result or empty content changes nothing. On a parse failure there is no reset, so
         * fields assigned before the failing step keep their new values.
         */
        public void updateContent(BoothResult boothResult) {
            if (boothResult != null) {
                if (!TextUtils.isEmpty(boothResult.content)) {
                    respTimeStamp = System.currentTimeMillis();
                    try {
                        //组装成 ContentData
                        moduleItem = JSONObject.parseObject(boothResult.content, ModuleItem.class);
                        contentModule = new ContentModule();
                        contentModule.data = boothResult.content;
                        contentModule.timeoutCache = moduleItem.timeoutCache;
                        // EXPIRE_TIME is copied as is, so a timeoutCache of 0 makes isExpire()
                        // true as soon as any time passes.
                        EXPIRE_TIME = moduleItem.timeoutCache;
                        contentModule.timeout = moduleItem.timeout;
                        contentData = new ContentData();
                        contentData.contentModuleList = new CopyOnWriteArrayList<>();
                        contentData.contentModuleList.add(contentModule);
                        // content is rebuilt as ContentData JSON so it has the same shape that
                        // updateContent(String) parses.
                        content = JSON.toJSONString(contentData);
                    } catch (Throwable e) {
                        BioLog.e(TAG, e);
                    }
                } else {
                    BioLog.e(TAG, "boothResult.content is null");
                }
            } else {
                BioLog.e(TAG, "boothResult is null");
            }
        }

        private void reset() {
            content = null;
            contentModule = null;
            contentData = null;
            moduleItem = null;
        }

        /**
         * The timestamp is set to now, so isExpire() counts from the moment the content was
         * cleared.
         */
        public void activeEnd() {
            respTimeStamp = System.currentTimeMillis();
            reset();
            BioLog.i(TAG,"activeEnd");
        }

        public void updateExpireTime(long timeout) {
            EXPIRE_TIME = timeout;
            BioLog.i(TAG, "updateExpireTime ret:" + timeout);
        }

        /**
         * Returns false only when both imgUrl and imgSign are present and LottieCache gives no
         * existing file. A missing item, missing fields or a parse error all return true, and
         * input is filled only when the file is found.
         */
        public boolean staticResourceReady(ScanCodeEasterInput input) {
            boolean result = true;
            if (moduleItem != null && !TextUtils.isEmpty(moduleItem.staticResource)) {
                try {
                    JSONObject staticResource = JSONObject.parseObject(moduleItem.staticResource);
                    String url = staticResource.getString("imgUrl");
                    String md5 = staticResource.getString("imgSign");
                    BioLog.i(TAG, "staticResourceReady url:" + url + ",md5:" + md5);
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                        String jsonPath = LottieCache.getJsonPath(url, md5);
                        if (!TextUtils.isEmpty(jsonPath) && new File(jsonPath).exists()) {
                            input.resourceUrl = url;
                            input.resourceMd5 = md5;
                            input.lottieJsonPath = jsonPath;
                        } else {
                            BioLog.i(TAG, "resource not downloaded");
                            result = false;
                        }
                    }
                } catch (Exception e) {
                    BioLog.e(TAG, e);
                }
            }
            return result;
        }

        /**
         * Clears ftoken and barCode in contentData only; the content string and moduleItem keep
         * their values.
         */
        public void update() {
            if (contentData != null) {
                contentData.ftoken = null;
                contentData.barCode = null;
            }
        }


    }
}
