/*
 * Reads manifest.json from the app's unpacked folder and turns each entry of its preload_lotties
 * array into a LottieCacheInfo, which is passed to setCompleted. A missing folder, a missing or
 * empty manifest, an absent or empty array, or a parse error each end in FAIL. Entries whose
 * assetsPath is empty or lacks a leading "/" are skipped.
 */
package com.alipay.iot.framework.tiny.perf.lottie;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.tiny.api.model.TinyAppInfo;
import com.alipay.iot.framework.tiny.perf.OptimizationStep;
import com.alipay.iot.framework.tiny.perf.OptimizationTask;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class FindLottieStep extends OptimizationStep {

    private static final String MANIFEST_FILE_NAME="manifest.json";
    /**
     * Manifest key for the array of animations to preload; each element needs assetsPath and may
     * give cacheKeyPrefix.
     */
    private static final String LOTTIE_PRE_LOAD_TAG="preload_lotties";

    public FindLottieStep(TinyAppInfo tinyAppInfo, OptimizationTask task) {
        super(tinyAppInfo, task);
    }


    //不能随意改变格式、字段等信息，否则无法识别应用需要预加载的资源
    //解析manifest.json 元数据，需要预加载的动画资源
    @Override
    public Pair<Boolean, Object> processInner(Object pre) {
        String unTarFolder = mAppInfo.getUnTarFolder();
        if(TextUtils.isEmpty(unTarFolder)||!new File(unTarFolder).exists()){
            return FAIL;
        }

        File manifestFile = new File(unTarFolder, MANIFEST_FILE_NAME);
        if (!manifestFile.exists()) {
            BioLog.w(TAG,mAppInfo.resName+" manifest not exist");
            return FAIL;
        }

        String manifestContent = FileUtils.readFile(manifestFile.getAbsolutePath());
        if(TextUtils.isEmpty(manifestContent)){
            BioLog.w(TAG,mAppInfo.resName+" manifest content is empty");
            return FAIL;
        }

        try {
            JSONObject jsonObject = JSONObject.parseObject(manifestContent);
            if(!jsonObject.containsKey(LOTTIE_PRE_LOAD_TAG)){
                return FAIL;
            }

            JSONArray preLoadList = jsonObject.getJSONArray(LOTTIE_PRE_LOAD_TAG);
            BioLog.i(TAG,"manifest content:"+preLoadList);
            if(preLoadList==null||preLoadList.size()==0){
                return FAIL;
            }

            List<LottieCacheInfo> cacheInfoList = new ArrayList<>();
            for (int i = 0; i < preLoadList.size(); i++) {
                JSONObject obj = preLoadList.getJSONObject(i);
                String assets = obj.getString("assetsPath");
                // If cacheKeyPrefix is absent this is null, and string concatenation then puts the
                // text "null" in front of the key.
                String extField = obj.getString("cacheKeyPrefix");
                if(!isLegal(assets)){
                    BioLog.i(TAG,"");
                    continue;
                }
                // Paths are joined by plain concatenation, which is why assets must start with
                // "/". For example, folder "/data/x" and assets "/anim/a.json" give
                // "/data/x/anim/a.json", and the key is the prefix followed by that same path.
                cacheInfoList.add(new LottieCacheInfo(extField+mAppInfo.getUnTarFolder()+assets,mAppInfo.getUnTarFolder()+assets));
            }

            // The list may be empty if every entry was skipped.
            setCompleted(true,cacheInfoList);

        } catch (Exception e) {
            BioLog.w(TAG,e);
            return FAIL;
        }
        return FAIL;
    }

    /**
     * Accepts only non-empty paths beginning with "/", as the concatenation above needs.
     */
    private boolean isLegal(String assets){
        if(TextUtils.isEmpty(assets)){
            return false;
        }
        return assets.startsWith("/")?true:false;
    }
}
