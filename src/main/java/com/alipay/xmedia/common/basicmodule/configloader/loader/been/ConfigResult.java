/*
 * Holds the outcome of parseKey in immutable fields: the resolved key, whether it came from the
 * XMediaConfig annotation or an explicit key, the sync flag, and whether a default value is
 * needed.
 */
package com.alipay.xmedia.common.basicmodule.configloader.loader.been;

import com.alipay.mobile.framework.MpaasClassInfo;

/*注册配置项的信息*/
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class ConfigResult {


    public final String key;
    public final boolean isAnno; //是来自注解还是key
    public final boolean sync;
    public final boolean needDefaultValue;

    public  ConfigResult(String k,boolean anno,boolean isSync,boolean valueKey){
        this.key = k;
        this.isAnno = anno;
        this.sync = isSync;
        this.needDefaultValue = valueKey;
    }
}
