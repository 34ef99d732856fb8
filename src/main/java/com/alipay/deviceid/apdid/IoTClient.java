/*
 * Provides a process-wide client for device authentication. It is a lazily created singleton whose
 * constructor registers logging, obtains the native export bridge and initializes the apdid token
 * client. initToken merges caller parameters with defaults and stores them in the shared
 * MemoryConfig. It then registers the listener and passes the resulting option JSON to the native
 * secInit. getToken reads back whatever the apdid token client currently holds and wraps it in
 * SecToken. The Context from the first getInstance call is kept for every later call.
 */
package com.alipay.deviceid.apdid;

import android.content.Context;

import com.alipay.deviceid.apdid.apdid.ApdidTokenClient;
import com.alipay.deviceid.apdid.collector.AppInfo;
import com.alipay.deviceid.apdid.config.MemoryConfig;
import com.alipay.deviceid.apdid.javani.IoTExport;
import com.alipay.deviceid.apdid.logger.LogClient;
import com.alipay.deviceid.apdid.storage.StorageManager;
import com.alipay.deviceid.edge.EdgeClient;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * IOT设备端鉴权框架Client端主入口
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
@SuppressWarnings("all")
public class IoTClient {

    /**
     * Context captured once at construction; initToken uses it for supplier-number storage, app
     * name and version lookups and the files directory, and getToken uses it to reach the apdid
     * client.
     */
    private Context mContext = null;
    /**
     * Native bridge used for library loading, listener registration, secInit and logcat
     * registration.
     */
    private IoTExport mIoTExport = null;

    // 单例对象
    private static volatile IoTClient mInstance = null;

    /**
     * Rejects a null context, so every later use of mContext in this class is non-null.
     */
    private IoTClient(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("IoTClient initialization error: context is null.");
        }
        mContext = context;

        //注册日志客户端
        LogClient.register();
        //初始化Client端Javani
        mIoTExport = IoTExport.getInstance(context);
        //初始化apdid模块
        ApdidTokenClient.getInstance(mContext).init();
        if("niot".equals("siot")){
            //siot环境下，初始化edge
            EdgeClient.getInstance(mContext).init();
        }
    }

    /**
     * 获取IoTClient实例
     * 
     * @param context
     * @return
     */
    public static IoTClient getInstance(Context context) {
        // Double-checked locking: the volatile field lets this unsynchronized check see a fully
        // built instance, and the second check inside the lock stops two threads that both saw
        // null from creating two clients. Later calls ignore their context argument.
        if(mInstance == null) {
            synchronized (IoTClient.class) {
                if(mInstance == null) {
                    mInstance = new IoTClient(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 安全模块初始化
     */
    public void loadLibrary() {
        mIoTExport.loadLibrary();
    }

    /**
     * 安全模块网络通道初始化
     */
    public void initNetwork(int spareName, String appKey, String checkCode, String DataServerAddr, String DccServerAddr) {
        // A static wrapper call, so it does not go through the mIoTExport instance obtained in the
        // constructor.
        IoTExport.initNetworkWrap(spareName, appKey, checkCode, DataServerAddr, DccServerAddr);
    }

    //用以接收Token变化的回调
    @MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
    public interface TokenListener {
        /**
         * In this class the listener is invoked directly only when secInit returns a nonzero code;
         * other results reach it through the native bridge it is registered with.
         */
        void onResult(final SecToken token);
    }

    public int initToken(String iotKey, String iotType, TokenListener tokenListener) {
        // Passes null params, so every optional value falls back to the defaults computed in the
        // overload below.
        return initToken(iotKey, iotType, null, tokenListener);
    }

    public int initToken(String iotKey, String iotType, Map<String, String> params,
                         TokenListener tokenListener) {
        // Only iotKey and iotType are mandatory; a blank value in either throws before any
        // configuration or storage happens.
        if(StringTool.isBlank(iotKey) || StringTool.isBlank(iotType)) {
            throw new IllegalArgumentException("initToken input param error");
        }
        //辅助信息：供应商标识，应用标识，应用版本，持久化设备ID的文件目录(绝对路径)，摄像头标识（为空时传空字符串），隐私数据采集开关
        //请注意输入参数，尤其是iotKey，直接代表应用的安全，请求关注字段必填项与要求
        String supplierNo = StringTool.getValue(params, TokenParam.KEY_SUP_NO, StorageManager.getSupplierNo(mContext));
        String appId = StringTool.getValue(params, TokenParam.KEY_APP_ID, AppInfo.getInstance().getAppName(mContext));
        String appVersion = StringTool.getValue(params, TokenParam.KEY_APP_VER, AppInfo.getInstance().getAppVersion(mContext));
        String storePath = StringTool.getValue(params, TokenParam.KEY_STORE_DIR, mContext.getFilesDir().getAbsolutePath());
        // 设为默认值空字符串
        String cameraId = StringTool.getValue(params, TokenParam.KEY_CAMERA_ID, "");
        String privacyAvoid = StringTool.getValue(params, TokenParam.KEY_PRIVACY_AVOID, "0");

        MemoryConfig memoryConfig = MemoryConfig.getInstance();
        // Stores all eight values in the shared MemoryConfig singleton; getOptionJson on that same
        // object produces the string secInit receives below.
        memoryConfig.setOption(iotKey, iotType, supplierNo, appId, appVersion,
                storePath, cameraId, privacyAvoid);

        // Saves whichever supplier number was chosen, whether supplied or the one read from
        // StorageManager above.
        StorageManager.saveSupplierNo(mContext, supplierNo);
        // The listener is set before secInit runs, and the same listener receives the failure
        // callback below.
        mIoTExport.setListener(tokenListener);
        Logger.d("config json set");
        int returnInt = mIoTExport.secInit(memoryConfig.getOptionJson());
        // A nonzero result is reported twice: synchronously to the listener as a SecToken with
        // empty desc and token, and as the return value. tokenListener must be non-null for this
        // path.
        if(returnInt != 0) {
            //初始化失败时回调错误码
            SecToken secToken = new SecToken(returnInt, "", "");
            tokenListener.onResult(secToken);
        }
        return returnInt;
    }

    public SecToken getToken() {
        SecToken secToken;
        // Reads from ApdidTokenClient rather than from the native bridge.
        ApdidTokenClient.Token token = ApdidTokenClient.getInstance(mContext).getToken();
        if(token != null) {
            secToken = new SecToken(token.code,"", token.token);
        } else {
            // Instead of returning null, a missing token yields a SecToken with this fixed
            // negative code and a descriptive desc.
            secToken = new SecToken(-2097151660,"apdidToken not initialized","");
        }
        return secToken;
    }

    /**
     * 安全模块Token结果
     */
    @MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
    public static class SecToken {
        /**
         * Plain result holder; desc is empty on every path in this class except the uninitialized
         * case in getToken.
         */
        public SecToken(int code, String desc,String apdidToken) {
            this.code = code;
            this.desc = desc;
            this.apdidToken = apdidToken;

        }
        public int code;
        public String desc;
        public String apdidToken;
    }


    /////////////////////////////////////////////////////////// logcat interface
    public void regLogcatInside() {
        // Forwards logcat registration to the native bridge.
        mIoTExport.secRegLogcat();
    }

}
