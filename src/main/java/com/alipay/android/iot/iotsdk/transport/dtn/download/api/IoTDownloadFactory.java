/*
 * Supplies the download service by loading a named implementation class through reflection and
 * keeping it in a static field, so later calls return the same object. If loading or constructing
 * that class throws, the error is logged and a fallback is returned whose addTask gives -1 and
 * whose cancelTask does nothing. The field then stays null, so the next call tries the load again.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.download.api;

import com.alipay.android.iot.iotsdk.transport.common.LogUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description : download class used for download manager
 * Other : dtn下载入口工厂类，用于创建IoTDownloadService句柄
 */
@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public class IoTDownloadFactory {
	private static final String K_DTN_SERVICE_CLASS = "com.alipay.android.iot.iotsdk.transport.dtn.download.biz.IoTDownloadServiceImpl";
	private static IoTDownloadService mDownloadService = null;

    /**
     * 获取IoTDownloadService实例
     * @return IoTDownloadService实例
     */
	public static IoTDownloadService getInstance(){
		if(null!=mDownloadService){
			return mDownloadService;
		}else{
			// The second null check inside the class lock stops two threads that both saw null
			// from each building an instance; only the first one in creates it.
			synchronized (IoTDownloadFactory.class) {
				if(null!=mDownloadService){
					return mDownloadService;
				}else{
					try{
                        // newInstance needs an accessible no-argument constructor. The
                        // implementation's constructor also registers its native callback
                        // listener, so loading it has that side effect.
                        mDownloadService = (IoTDownloadService) Class.forName(K_DTN_SERVICE_CLASS).newInstance();
					}catch(Throwable e){
                        LogUtil.error("IoTDownloadFactory", "[getInstance] Exception: " + e.getClass());
                        return EmptyDownloadSerevice.getInstance();
                    }
                    return mDownloadService;
                }
            }
        }
	}

	/**
	 * 空的DownloadSerevice
	 */
	@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
	static class EmptyDownloadSerevice implements IoTDownloadService{
        private static EmptyDownloadSerevice ins = null;
        public final static EmptyDownloadSerevice getInstance(){
            if(null != ins){
                return ins;
            }else{
                ins = new EmptyDownloadSerevice();
                return ins;
            }
        }

        @Override
        public int addTask(IoTDownloadRequest request) {
            // Returns -1, the same value the real service returns when it rejects or fails a
            // request, so callers can handle both the same way.
            return -1;
        }

        @Override
        public void cancelTask(int taskId) {
        }
    }
}
