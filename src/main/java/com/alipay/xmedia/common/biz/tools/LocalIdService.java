/*
 * Singleton that implements APMLocalId by forwarding each of its five calls, unchanged, to the
 * APMLocalId implementation returned by AppUtils.getMediaService. It holds no state of its own
 * beyond the instance, so results depend entirely on that media service implementation.
 */
package com.alipay.xmedia.common.biz.tools;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.local.APMLocalId;

/**
 * 资源ID管理组件（APMLocalId）的单例代理，负责资源路径与资源ID的映射，所有调用均转发给媒体服务中的实现
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class LocalIdService implements APMLocalId {
    /**
     * 单例模式
     */
    private LocalIdService() {
    }

    /**
     * The instance is created when InnerClass is first loaded, which happens on the first call
     * here; class loading makes that creation happen once even across threads.
     */
    public static LocalIdService getInstance() {
        return InnerClass.mIns;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {
        private static LocalIdService mIns = new LocalIdService();

        private InnerClass() {
        }
    }

    public static final String PREFIX = "apml";

    @Override
    public String encodeToLocalId(String source) {
        return getIns().encodeToLocalId(source);
    }

    @Override
    public String decodeToPath(String localId) {
        return getIns().decodeToPath(localId);
    }

    @Override
    public void saveIdWithPath(String sourceId, String path) {
        getIns().saveIdWithPath(sourceId, path);
    }

    @Override
    public boolean isLocalIdRes(String path) {
        return getIns().isLocalIdRes(path);
    }

    @Override
    public void clean() {
        getIns().clean();
    }

    /**
     * Looked up again on every forwarded call rather than cached, so each call reaches whatever
     * implementation the media service returns at that moment.
     */
    private static APMLocalId getIns() {
        return AppUtils.getMediaService(APMLocalId.class, true);
    }
}
