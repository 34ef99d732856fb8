/*
 * Holds the algorithm components' meta-info objects. createModuleDesc fills the list by loading
 * ZFaceMetaInfo by name through MetaInfoRuntime.loadMetaInfoClass and creating it with its no-arg
 * constructor.
 */
package app.quavorio.meta;

import android.content.Context;

import app.text.LogHelper2;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.zim.api.ZFaceMetaInfo;
import com.alipay.iot.scanfaceservice.zim.service.BioMetaInfo;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceDescription;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 生物模块元信息
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ModuleDesc {
    /**
     * 各个业务算法模块的元信息
     */
    public List<BioMetaInfo> bioMetaInfoList = new ArrayList<BioMetaInfo>();
    /**
     * Not filled by createModuleDesc; only toString reads it here.
     */
    public List<BioServiceDescription> bioServiceDescription = new ArrayList<BioServiceDescription>();

    public static ModuleDesc createModuleDesc(Context context){
        ModuleDesc moduleDesc = new ModuleDesc();
        // ZFaceMetaInfo
        String clazzName = ZFaceMetaInfo.class.getName();
        BioMetaInfo bioMetaInfo = null;
        try {
            // A null Class from loadMetaInfoClass makes newInstance throw. That, like any
            // instantiation or cast failure, is caught and logged, leaving the list empty rather
            // than failing creation.
            bioMetaInfo = (BioMetaInfo) MetaInfoRuntime.loadMetaInfoClass(context, clazzName).newInstance();
        } catch (Throwable t) {
            BioLog.e("Runtime", "Failed to createMetaInfo: " + clazzName, t);
        }
        if (bioMetaInfo != null) {
            moduleDesc.bioMetaInfoList.add(bioMetaInfo);
        }

        return moduleDesc;
    }

    @Override
    public String toString() {
        return LogHelper2.create("ModuleDesc{" +
                "mBioMetaInfoList=").append(bioMetaInfoList).
                append(", mBioServiceDescription=").append(bioServiceDescription).
                append('}').toString();
    }
}
