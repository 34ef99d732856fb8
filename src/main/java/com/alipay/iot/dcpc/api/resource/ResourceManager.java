package com.alipay.iot.dcpc.api.resource;

import com.alipay.iot.dcpc.api.callback.ResourceProcessObserver;
import com.alipay.iot.dcpc.api.callback.ResourceRequireListener;
import com.alipay.iot.dcpc.api.proxy.IDownloadProxy;
import com.alipay.iot.dcpc.api.strategy.DownloadStrategy;
import com.alipay.iot.dcpc.common.biz.dynamic.model.ResourceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * <p>
 * 此类是提供资源管理能力的核心类
 * <p>
 * An api of class that is the resource manager of DCP
 */
@MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
public interface ResourceManager {

    /**
     * request resource by DCP resource center
     * @param identify the resource unique id
     * @param resourceType  resource type
     * @param listener  listener to receive notifications for request status
     * @return int   result code
     */
    int requireResource(String identify, ResourceType resourceType, ResourceRequireListener listener);

    /**
     * check resource available
     * @param identify the resource unique id
     * @param resourceVersion check resource version
     * @return boolean truly resource is ready
     */
    boolean isResourceExist(String identify, String resourceVersion);
    /**
     * register a resource-process-listener
     * @param identify the resource unique id
     * @param resourceProcessObserver the observer to observe resource process
     */
    void registerResourceProcessObserver(String identify, ResourceProcessObserver resourceProcessObserver);

    IDownloadProxy getDownloadProxy();

    /**
     * Returns ResourceInfo models, while ResourceExtraGetter supplies LocalResourceInfo;
     * LocalResourceInfo.equals compares the two.
     */
    List<ResourceInfo> getResource(String resourceName, String resourceVersion, String resourceInUse);

    /**
     * Takes identify and type together, the same pair that requireResource uses.
     */
    void setDownloadStrategy(String identify, ResourceType resourceType, DownloadStrategy generalStrategy);

    @MpaasClassInfo(BundleName="iot-middleware-dynamicrelease"  , ExportJarName= "api", Level="framework", Product = "框架")
    enum ResourceType {
        ALL(0),
        PATCH(1),
        BUNDLE(2),
        ROCKET(3),
        H5(4),
        /**
         * Code 5 is unused, so from SO on code() differs from ordinal(): SO has ordinal 5 but code
         * 6.
         */
        SO(6),
        TEXT(7),
        ZIP(8),

        //节点包
        JS_FLOW(9),
        //小应用
        LITE_APP(10),

        //资源组打包
        GROUP(11);

        private int code;

        ResourceType(int code) {
            this.code = code;
        }

        /**
         * Store or send code(), not ordinal(). Inserting a constant would shift the ordinals but
         * leave the codes fixed.
         */
        public final int code() {
            return code;
        }
    }
}
