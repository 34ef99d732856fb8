/*
 * Offers a mobile-side entry to the apdid token client without the native security bridge. It is a
 * lazily created singleton whose constructor registers logging and initializes ApdidTokenClient.
 * initNetwork selects the RPC environment in the shared RpcConf. initToken reads the host from
 * that config at call time, so an environment chosen later does not affect that call's RPC setup.
 * Token results from ApdidTokenClient are converted into this class's SecToken, both for the
 * asynchronous listener and for getToken.
 */
package com.alipay.deviceid.apdid;

import android.content.Context;

import com.alipay.deviceid.apdid.apdid.ApdidTokenClient;
import com.alipay.deviceid.apdid.logger.LogClient;
import com.alipay.deviceid.apdid.network.service.impl.RpcService;
import com.alipay.deviceid.apdid.network.tool.RpcConf;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Mobile端Apdid管理主入口
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
public class MobileClient {

    //全局Context
    private Context mContext = null;

    //APDID
    private ApdidTokenClient mApdidTokenClient = null;

    private static MobileClient mInstance = null;


    /**
     * 获取MobileClient实例
     *
     * @param  context
     *            安全上下文
     */
    public static MobileClient getInstance(Context context) {
        // Double-checked creation; only the first caller's context is used, and later context
        // arguments are ignored.
        if(mInstance == null) {
            synchronized (MobileClient.class) {
                if(mInstance == null) {
                    mInstance = new MobileClient(context);
                }
            }
        }
        return mInstance;
    }

    //初始化Apdid
    private MobileClient(Context context) {
        // Rejects a null context before any module is touched.
        if(context == null) {
            throw new IllegalArgumentException("MobileClient initialization error: context is null.");
        }
        mContext = context;

        //注册日志客户端
        LogClient.register();
        //初始化apdid模块
        mApdidTokenClient = ApdidTokenClient.getInstance(mContext);
        mApdidTokenClient.init();
    }

    /**
     * 获取Apdid
     * @param iotKey 应用标识
     * @param iotType 设备类型标识
     * @param listener Token异步回调接口
     */
    public void initToken(final String iotKey, final String iotType, final TokenListener listener){
         // Delegates with null params.
         initToken(iotKey, iotType,null,listener);
    }

    /**
     * 获取Apdid
     *
     * @param listener Apdid异步回调
     */
    public void initToken(final String iotKey, final String iotType, Map<String, String> params, final TokenListener listener){
        // 初始化网络请求
        RpcConf.RpcHost rpcHost = RpcConf.getInstance().getHost();
        // Configures the RpcService singleton on every initToken call, with iotKey and empty
        // strings, the chosen host and an empty initMdap call, before the token request that uses
        // it.
        RpcService rpcService = RpcService.getInstance(mContext);
        rpcService.init(iotKey, "", "", "");
        rpcService.initRpc(rpcHost);
        rpcService.initMdap("", null);


        // The boolean argument is passed as false here. The callback copies token.token and
        // token.code into a SecToken, so listener must be non-null when the result arrives.
        mApdidTokenClient.initToken(iotKey, iotType,params, false, new ApdidTokenClient.TokenListener() {
            @Override
            public void onResult(ApdidTokenClient.Token token) {
                //Apdid获取
                listener.onResult(new SecToken(token.token, token.code));
            }
        });
    }

    /**获取Apdid
     */
    public SecToken getToken() {
        ApdidTokenClient.Token token = mApdidTokenClient.getToken();
        // Converts the apdid client's current token directly into this class's SecToken.
        return new SecToken(token.token, token.code);
    }


    /**
     * 设置网络环境
     * @param env 0:线上环境 1:预发环境 2:沙箱环境 3:测试环境 4:stable环境
     */
    public void initNetwork(int env){
        // env values correspond to TokenParam.ENV_ONLINE through ENV_STABLE (0 to 4).
        RpcConf rpcConf = RpcConf.getInstance();
        rpcConf.setConfig(env);
    }

    //Apdid请求结果
    @MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
    public static class SecToken {
        /**
         * Takes the token first and the code second, the reverse of IoTClient.SecToken's
         * constructor.
         */
        public SecToken(String token, int code) {
            this.apdidToken = token;
            this.code = code;
        }
        public String apdidToken;
        public int code;
    }

    //用以接收Token变化的回调
    @MpaasClassInfo(ExportJarName = "unknown", Product = "基础组件", Level = "framework", BundleName = "iot-middleware-device")
    public interface TokenListener {
        void onResult(final SecToken token);
    }
}
