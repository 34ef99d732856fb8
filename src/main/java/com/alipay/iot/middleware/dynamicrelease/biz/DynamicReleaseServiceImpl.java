/*
 * Implements the dynamic release service inside the mPaaS service lifecycle. onCreate first
 * prepares the resource database and the multimedia environment. init then sets up the resource
 * adapter, reports the init state, builds an IoTResourceFacade that registers for dispatched
 * resources and starts its looping resource task, and finally deletes stored image resources.
 * Callers register callbacks per resource type; each is kept in a map here and, when valid, also
 * handed to the FileExplorer. Other getters expose the image loader, file explorer and resource
 * DAO.
 */
package com.alipay.iot.middleware.dynamicrelease.biz;

import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.dynamicrelease.adapter.ResourceAdapter;
import com.alipay.iot.middleware.dynamicrelease.api.DynamicReleaseService;
import com.alipay.iot.middleware.dynamicrelease.api.facade.GetResourceCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IDynamicCallback;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IFileInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IResourceItemInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.ImageLoaderInterface;
import com.alipay.iot.middleware.dynamicrelease.api.facade.IoTConfigInterface;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResType;
import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;
import com.alipay.iot.middleware.dynamicrelease.explorer.FileExplorer;
import com.alipay.iot.middleware.dynamicrelease.multimedia.MultimediaService;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceFacade;
import com.alipay.iot.middleware.dynamicrelease.source.resource.IoTResourceStateReporter;
import com.alipay.iot.middleware.dynamicrelease.storage.ImageLoader;
import com.alipay.iot.middleware.dynamicrelease.storage.ResourceItemDao;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName="unknown",Product="框架",Level="framework",BundleName="iot-middleware-dynamicrelease")


public class DynamicReleaseServiceImpl extends DynamicReleaseService{

    public static final String TAG_PREFIX = "DL_";

    public static final String TAG = TAG_PREFIX + DynamicReleaseServiceImpl.class.getSimpleName();

    /**
     * 注册资源回调
     */
    private Map<String, IDynamicCallback> mDlMap = new HashMap<>();
    /**
     * 资源链接功能抽象
     */
    private IoTResourceFacade mIoTResourceFace;

    /**
     * 图片加载器
     */
    private ImageLoader mImageLoader;

    private final FileExplorer mFileExplore = new FileExplorer();

    @Override
    public boolean isInited() {
        // Stays false until init has created the facade and the facade reports a successful init.
        return (mIoTResourceFace != null && mIoTResourceFace.isInitSuccess());
    }

    @Override
    public void init() {
        ResourceAdapter.getInstance().initResourceAdapter();
        // 资源下发状态上报
        IoTResourceStateReporter.reportInitState(mContext);

        // 组件化资源下载并监听下载状态
        mIoTResourceFace = new IoTResourceFacade(mContext);
        mIoTResourceFace.registerResourceDispatch();
        mIoTResourceFace.startLoopResourceTask();

        // Runs on every init, so image-type resources left from earlier runs are removed each
        // time.
        autoClear();
    }

    // ******************************************
    // mpaas service 生命周期,init方法在生命周期管理中
    // ******************************************

    @Override
    public void onCreate(ServiceManager manager) {
        //资源数据库及多音频环境初始化
        ResourceItemDao.ins(mContext);
        MultimediaService.initEnv(mContext);
    }

    @Override
    public void onDestroy() {
    }


    /**
     * 注册资源类型的回调
     *
     */
    @Override
    public void register(String type, IDynamicCallback l) {
        BioLog.i(TAG, "register type:" + type + ",interface:" + l);
        // The put happens before the check, so an empty type or a null callback is still stored in
        // the map. Only a non-empty type with a non-null callback reaches the FileExplorer.
        mDlMap.put(type, l);
        //记录所有type,存增删改查type接口
        if (!TextUtils.isEmpty(type) && l != null) {
            mFileExplore.register(type, l);
        }

    }

    @Override
    public IDynamicCallback getDynamicCallback(String type) {
        return mDlMap.get(type);
    }

    @Override
    public void getNewestResourceInfo(ResourceItem resourceItem, GetResourceCallback l) {
        // Before init the request is dropped and the callback is never invoked.
        if (mIoTResourceFace != null){
            mIoTResourceFace.getNewestResourceInfo(resourceItem, l);
        }
    }

    @Override
    public ImageLoaderInterface getImageLoader() {
        // Created on the first request and the same instance is returned afterwards.
        if (mImageLoader == null){
            mImageLoader = new ImageLoader();
        }
        return mImageLoader;
    }

    @Override
    @Deprecated
    public IoTConfigInterface getIoTConfig() {
        // Each call returns a new object whose two methods ignore their arguments and do nothing.
        return new IoTConfigInterface() {
            @Override
            public void listenToIotSdkConfig(long timeInterval) {

            }

            @Override
            public void setPollingIoTConfigInterval(long timeinterval) {

            }
        };
    }

    @Override
    public IFileInterface getFileExplorer() {
        return mFileExplore;
    }

    @Override
    public IResourceItemInterface getResourceItemInterface() {
        // Returns ResourceItemDao's shared instance; onCreate calls ResourceItemDao.ins with the
        // context before this is reached.
        return ResourceItemDao.getInstance();
    }

    private void autoClear () {
        mFileExplore.deleteResType(ResType.KEY_IMG);
    }

}
