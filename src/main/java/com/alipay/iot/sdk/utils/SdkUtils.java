/*
 * Gathers static helpers used around the SDK: a shared thread pool, reading a short configuration
 * line from the logger root, checking whether a package is installed, and turning alternating key
 * and value strings into a map. The thread pool is chosen once at class initialization: the SDK's
 * configured executor when one exists, otherwise a cached pool. Every method first lets 支Asm
 * provide the result through PatchProxy, running its own body only when that is not supported.
 */
package com.alipay.iot.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.executor.SDKThreadConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * 工具类。
 * </p>
 *
 */

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SdkUtils {

    public static ChangeQuickRedirect 支Asm;

    /**
     * TAG
     */
    private static final String TAG = SdkUtils.class.getSimpleName();

    /**
     * iot 客户端事件id
     */
    public static final String SDK_CLIENT_EVENT_ID = "iotsdkClientEvent";

    /**
     * SDK 线程池,使用SDK定义的线程池配置
     */
    public static ExecutorService threadPool = SDKThreadConfig.getSdkThreadExecutor()!=null ? SDKThreadConfig.getSdkThreadExecutor().getExecuteService(1002)
            : Executors.newCachedThreadPool();

    /**
     * 读取.sofa_config文件的首行内容，去除其中的空白字符
     *
     * @return 配置内容，读取失败时返回空串
     */
    public static String getSofaConfig() {
        if (支Asm != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getSofaConfig()",
                new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            String loggerRoot = SystemUtils.getLoggerRoot();
            // The file is .sofa_config directly under the directory that SystemUtils reports as
            // the logger root.
            String sofaConfigFile = loggerRoot + "/.sofa_config";
            BufferedReader br = new BufferedReader(new FileReader(sofaConfigFile));
            String line = br.readLine();
            //控制文件长度
            if (line == null || line.length() > 128) {
                return result;
            }
            br.close();
            // The pattern removes every whitespace character, so " ab c" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(line);
            result = m.replaceAll("");

        } catch (IOException e) {
        }
        return result;
    }

    /**
     * 直接通过包名判断目标包用户是否的安装
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] {context, packageName}, null, 支Asm, true,
                "appInstalledOrNot(android.content.Context,java.lang.String)",
                new Class[] {Context.class, String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        PackageManager pm = context.getPackageManager();// 获取packagemanager
        boolean installed = false;
        try {
            // The lookup succeeding is the only test, so any package the PackageManager knows
            // counts as installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);// 通过包名获取应用包信息
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {// 找不到包名抛异常说明没安装
            installed = false;
        }
        return installed;
    }

    /**
     * 将String数组转化为MAP对象
     * 
     * @param requestParams 输入的String参数
     * @return 返回MAP对象
     */
    public static Map<String, String> stringValues2Map(String... requestParams) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[] {requestParams}, null, 支Asm, true,
                "stringValues2Map(java.lang.String[])", new Class[] {String[].class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        Map<String, String> rpcParam = new HashMap<String, String>();
        // Values pair up as key, value, key, value; an empty or odd-length array returns an empty
        // map, e.g. ("a","1","b","2") gives {a=1, b=2} while ("a","1","b") gives {}. A null array
        // throws NullPointerException on length.
        if (requestParams.length > 0 && requestParams.length % 2 == 0) {
            try {
                for (int i = 0; i < requestParams.length; i += 2) {
                    // A repeated key keeps its last value because HashMap.put overwrites.
                    rpcParam.put(requestParams[i], requestParams[i + 1]);
                }
            } catch (Exception e) {
            }
        }
        return rpcParam;
    }

}
