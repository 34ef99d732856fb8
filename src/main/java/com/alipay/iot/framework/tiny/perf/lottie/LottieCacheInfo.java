/*
 * Holds one animation's cache key and the path of its JSON file. When that file exists at
 * construction time, it also holds the file's parent folder, which is where image assets are
 * looked up.
 */
package com.alipay.iot.framework.tiny.perf.lottie;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-framework-tiny", ExportJarName = "unknown", Level = "container", Product = "容器")
public class LottieCacheInfo {
    private String lottiePath;
    private String cacheKey;
    private String jsonPath;


    public LottieCacheInfo(String cacheKey, String path){
        this.cacheKey = cacheKey;
        this.jsonPath=path;
        File jsonFile=new File(path);
        if(jsonFile.exists()){
            // The folder is checked only once, here; it stays null if the JSON file is absent at
            // this moment.
            this.lottiePath=jsonFile.getParent();
        }
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public String getLottiePath() {
        return lottiePath;
    }

    @Override
    public String toString() {
        return "LottieCacheInfo{" +
                "cacheKey='" + cacheKey + '\'' +
                ", jsonPath='" + jsonPath + '\'' +
                ", lottiePath='" + lottiePath + '\'' +
                '}';
    }
}
