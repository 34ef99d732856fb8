package com.alipay.xmedia.serviceapi.local;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;

/**
 *@desc 本地资源ID抽象接口定义
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "\u6846\u67b6")
@XMediaServiceApi(defaultImpl = "com.alipay.xmedia.dbuser.tools.LocalIdTool")
public interface APMLocalId {
    /**
     * 删除所有LocalId映射关系
     */
    public void clean();

    /**
     * 保存localID和文件路径的的映射关系
     * @param localId
     * @param path
     */
    public void saveIdWithPath(String localId, String path);

    /**
     * 创建localId
     * @param path
     */
    public String encodeToLocalId(String path);

    /**
     * 根据localId获取对应的文件路径
     * @param localId 本地ID
     * @return
     */
    public String decodeToPath(String localId);

    /**
     * 判断是否为本地资源ID
     * @param localId 本地资源ID
     * @return
     */
    public boolean isLocalIdRes(String localId);

}
