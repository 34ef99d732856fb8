/*
 * Gathers facts about the app and its process for device identification. It reads Android's
 * package and activity managers for the signing key's hash, version name, label and running task
 * packages, and scans this process's memory maps for mapped files whose paths contain certain
 * substrings. A single instance holds no state. The maps scan is reached through getMapsModule,
 * which goes through the nested _lancet class; there an installed patch redirect may supply the
 * result, and otherwise the same scan runs. Most getters catch failures and return an empty or
 * default string.
 */
package com.alipay.deviceid.apdid.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alipay.deviceid.tool.crypto.TDigest;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.PmsAndTool;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.dcpc.core.utils.FileUtils;
import com.alipay.iot.middleware.device.biz.lancet.AppInfoWeaver;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Eager, stateless singleton. Every getter swallows exceptions and returns a default instead of
 * throwing.
 */
@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class AppInfo {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static AppInfo instance = new AppInfo();

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * 获取集成应用的包名和签名信息
     */
    private byte[] getAppSignature(Context context, String appPkgName) {
        try {
            List<PackageInfo> packages =
                    context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
            // Walks every installed package and returns the first signature of the first package
            // whose name matches. It returns null if none matches or if the lookup throws.
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(appPkgName)) {
                    // Only the first signer is used. An empty signatures array throws, is caught,
                    // and yields null.
                    return packageInfo.signatures[0].toByteArray();
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * 获取公钥Hash
     *
     * @return 公钥的hash值
     */
    public String getPublicKey(Context context) {
        String sign = "";
        try {
            // A null signature makes the ByteArrayInputStream constructor throw
            // NullPointerException; this is caught below, so the result stays the empty string.
            byte[] signature = getAppSignature(context, context.getPackageName());
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(signature));
            // Only the encoded public key is hashed, not the whole certificate, so certificates
            // that share a key give the same value.
            sign = TDigest.sha12string(cert.getPublicKey().getEncoded());
        } catch (Exception e) {
        }
        return sign;
    }

    /**
     * 获取App的版本号
     *
     * @return App的版本号
     */
    public String getAppVersion(Context context) {
        // Returned when the package lookup fails.
        String appVer = "0.0.0";
        try {
            // versionName can itself be null, and then null is returned instead of "0.0.0".
            appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_INSTRUMENTATION).versionName;
        } catch (Exception e) {
        }
        return appVer;
    }

    /**
     * 获取App的名称
     *
     * @return App的名称
     */
    public String getAppName(Context context) {
        // Returned when the package or its label cannot be read.
        String appName = "";
        try {
            PackageManager manager = context.getPackageManager();
            appName = manager.getApplicationLabel(manager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * 获取运行的包名
     */
    public String getRunningPackages(Context context) {
        String result = "";
        // When the service is missing or GET_TASKS is not granted, this returns the empty string
        // rather than "[]", so callers see two different forms of "nothing".
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return result;
        }

        if (!PmsAndTool.hasPms(context, "android.permission.GET_TASKS")) {
            return result;
        }

        JSONArray jsonArray = new JSONArray();
        // No try block surrounds this loop, so an exception from the manager or from a task's
        // baseActivity reaches the caller. Passing Integer.MAX_VALUE asks for every task.
        for (ActivityManager.RunningTaskInfo info : manager.getRunningTasks(Integer.MAX_VALUE)) {
            // One entry is added per task, so a package with several tasks is listed several
            // times.
            jsonArray.put(info.baseActivity.getPackageName());
        }
        Logger.d("running app:", jsonArray.toString());

        return jsonArray.toString();
    }

    /**
     * Scans this process's /proc/<pid>/maps. Returns a JSON array of unique lower-cased mapping
     * paths that contain any listed substring, or "[]" when the file is absent or nothing matches.
     * Errors are logged, and whatever was gathered so far is returned.
     */
    private String scanMapsModules(Context context) {
        int pid = android.os.Process.myPid();
        String maps = "/proc/" + pid + "/maps";

        String line = null;
        Scanner ss = null;
        List<String> modules = new ArrayList<String>();
        String address, perms, offset, dev, inode, pathName;
        BufferedReader br = null;
        try {
            if((new File(maps)).exists()) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(maps)));
                while ((line = br.readLine()) != null) {
                    // Columns are address, perms, offset, dev, inode and path. Anonymous mappings
                    // have no path column and are skipped. A path containing spaces keeps only its
                    // first token.
                    ss = new Scanner(line).useDelimiter("\\s+");
                    address = ss.hasNext() ? ss.next() : "";
                    perms = ss.hasNext() ? ss.next() : "";
                    offset = ss.hasNext() ? ss.next() : "";
                    dev = ss.hasNext() ? ss.next() : "";
                    inode = ss.hasNext() ? ss.next() : "";
                    pathName = ss.hasNext() ? ss.next() : "";
                    // Lower-casing comes before the duplicate and substring tests, so matching
                    // ignores case.
                    pathName = pathName.toLowerCase();

                    if (pathName.isEmpty()) {
                        continue;
                    }

                    // The same file is usually mapped several times; only its first occurrence is
                    // kept.
                    if (modules.contains(pathName)) {
                        continue;
                    }

                    // Font mappings and the zygote ashmem region are dropped before the substring
                    // test. For example, a .ttf path that contains "got" is never reported.
                    if (pathName.contains(".ttf")) {
                        continue;
                    }

                    if (pathName.contains("/dev/ashmem/dalvik-zygote")) {
                        continue;
                    }

                    // Plain substring tests, so "got" or "inline" also match any path that merely
                    // contains those letters.
                    if(pathName.contains("hook")
                            || pathName.contains("inject")
                            || pathName.contains("xposed")
                            || pathName.contains("cydia")
                            || pathName.contains("frida")
                            || pathName.contains("got")
                            || pathName.contains("inline")
                            || pathName.contains("lldb")
                            || pathName.contains("gdb")
                            || pathName.contains("virtual")) {
                        // Only matched paths are stored, so the earlier duplicate check skips only
                        // paths already reported; a path that does not match is tested again every
                        // time it appears. That check is a linear search of this list.
                        modules.add(pathName);
                        Logger.d("%s %s %s %s %s %s", address, perms, offset, dev, inode, pathName);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.e(e);
        }

        return new JSONArray(modules).toString();
    }

    /**
     * Package-level bridge that lets code outside the class reach the private scanner.
     */
    static String invokeScanMapsModules(AppInfo info, Context context) {
        return info.scanMapsModules(context);
    }

    /**
     * 获取运行的模块
     */
    public String getMapsModule(Context context) {
        // Routed through _lancet rather than calling scanMapsModules directly.
        return _lancet.com_alipay_iot_middleware_device_biz_lancet_AppInfoWeaver_getMapsModule(this, context);
    }

    /**
     * Holds the woven body of AppInfo.getMapsModule.
     */
    static class _lancet {
        /**
         * Private: the class exists only to hold the static method below.
         */
        private _lancet(){}
        /**
         * The method is static, so the AppInfo comes in as a parameter; it is used only as the
         * receiver handed to the patch proxy.
         */
        static String com_alipay_iot_middleware_device_biz_lancet_AppInfoWeaver_getMapsModule
                (com.alipay.deviceid.apdid.collector.AppInfo app, android.content.Context context){
            // When a patch redirect is installed and reports the method as supported, its result
            // replaces the whole body below.
            if(AppInfoWeaver.支Asm != null){
                // The patch is given the arguments, their parameter types, the signature string of
                // getMapsModule(Context) and its String return type, so it can match and run its
                // replacement.
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{
                        context
                }, app, AppInfoWeaver.支Asm, false, "getMapsModule(android.content.Context)", new Class[]{
                        android.content.Context.class
                }, java.lang.String.class);
                if(localPatchProxyResult.isSupported){
                    // The patch's result is cast to String without a check, so a result of another
                    // type throws ClassCastException here.
                    return(java.lang.String)localPatchProxyResult.result;
                }
            }
            // Otherwise this is the same scan as AppInfo.scanMapsModules, with a log line marking that
            // the woven path ran.
            BioLog.d("IoTLancet" , "AppInfoWeaver getMapsModule insert");
            int pid = android.os.Process.myPid();
            String maps = "/proc/" + pid + "/maps";
            String line = null;
            Scanner ss = null;
            List<String> modules = new ArrayList<String>();
            String address;
            String perms;
            String offset;
            String dev;
            String inode;
            String pathName;
            BufferedReader br = null;
            try{
                if (new File(maps).exists()){
                    br = new BufferedReader(new InputStreamReader(
                            new FileInputStream(maps)));
                    while ((line = br.readLine()) != null){
                        // Fields are split on runs of whitespace. A line such as "7f00-7f10 r-xp
                        // 00000000 fd:00 123 /system/lib/libx.so" gives six tokens, the last being
                        // the path; a line with five tokens leaves pathName empty.
                        ss = new Scanner(line).useDelimiter("\\s+");
                        address = ss.hasNext() ? ss.next() : "";
                        perms = ss.hasNext() ? ss.next() : "";
                        offset = ss.hasNext() ? ss.next() : "";
                        dev = ss.hasNext() ? ss.next() : "";
                        inode = ss.hasNext() ? ss.next() : "";
                        pathName = ss.hasNext() ? ss.next() : "";
                        pathName = pathName.toLowerCase();
                        if(pathName.isEmpty()) {
                            continue;
                        }
                        if(modules.contains(pathName)) {
                            continue;
                        }
                        if(pathName.contains(".ttf")) {
                            continue;
                        }
                        if(pathName.contains("/dev/ashmem/dalvik-zygote")) {
                            continue;
                        }
                        // This list of substrings has to stay in step with the one in
                        // scanMapsModules; otherwise getMapsModule and the direct scan give
                        // different results for the same maps file.
                        if(pathName.contains("hook") || (pathName.contains("inject")
                                || (pathName.contains("xposed")
                                || (pathName.contains("cydia")
                                || (pathName.contains("frida")
                                || (pathName.contains("got")
                                || (pathName.contains("inline")
                                || (pathName.contains("lldb")
                                || (pathName.contains("gdb") || pathName.contains("virtual")
                        ))))))))){
                            modules.add(pathName);
                            Logger.d("%s %s %s %s %s %s", address, perms, offset, dev, inode, pathName);
                        }
                    }
                }
            }catch (Throwable e){
                // An error ends the loop early, but the paths already matched are still returned.
                Logger.e(e);
            }finally{
                // The reader is closed whether the loop finishes normally or throws.
                FileUtils.close(br);
            }
            // If the maps file is missing or nothing matched, the list is empty and this returns
            // "[]".
            return new JSONArray(modules).toString();
        }
    }
}
