/*
 * Reads the current process's memory map and returns, as a JSON array string, the distinct
 * lowercased mapped paths that contain any of a fixed set of keywords. The method carries
 * annotations that match it against the collector class named in @MatchClassName, and a patch hook
 * can supply the result first. A missing maps file gives an empty array, and a read error returns
 * whatever matched before it.
 */
package com.alipay.iot.middleware.device.biz.lancet;

import android.content.Context;

import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.android.lancet.base.annotations.AOPInsert;
import com.alipay.iot.android.lancet.base.annotations.MatchClassName;
import com.alipay.iot.android.lancet.base.annotations.ScopeWidthClass;
import com.alipay.iot.android.lancet.base.annotations.Weaver;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.iot.dcpc.core.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;

@Weaver
@MpaasClassInfo(BundleName = "iot-middleware-device",
        ExportJarName = "api,biz",
        Level = "framework",
        Product = "基础组件")
public class AppInfoWeaver {

    public static ChangeQuickRedirect 支Asm;

    @AOPInsert
    @MatchClassName(value = "com.alipay.deviceid.apdid.collector.AppInfo")
    @ScopeWidthClass("com.alipay.deviceid.apdid.collector.AppInfo")
    public String getMapsModule(final Context context) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, 支Asm, false, "getMapsModule(android.content.Context)", new Class[]{Context.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        BioLog.d("IoTLancet", "AppInfoWeaver getMapsModule insert");

        // myPid() points this at the caller's own map, for example "/proc/1234/maps" for pid 1234.
        String maps_location = "/proc/" + android.os.Process.myPid() + "/maps";
        JSONArray mapsJa = new JSONArray();
        List<String> tmpList = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            File mapsFile = new File(maps_location);
            if (!mapsFile.exists()) {
                return mapsJa.toString();
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(maps_location)));
            String line;
            while ((line = reader.readLine()) != null) {
                String addr = "";
                String perm = "";
                String offset = "";
                String dev = "";
                String inode = "";
                String pathname = "";

                // Splits on runs of whitespace; the six guarded reads leave missing fields empty
                // on short lines, and only the sixth token becomes pathname, so a path containing
                // a space is cut at the space.
                Scanner scanner = new Scanner(line).useDelimiter("\\s+");
                if (scanner.hasNext()) {
                    addr = scanner.next();
                }
                if (scanner.hasNext()) {
                    perm = scanner.next();
                }
                if (scanner.hasNext()) {
                    offset = scanner.next();
                }
                if (scanner.hasNext()) {
                    dev = scanner.next();
                }
                if (scanner.hasNext()) {
                    inode = scanner.next();
                }
                if (scanner.hasNext()) {
                    pathname = scanner.next();
                }
                // Lowercasing lets the keyword and duplicate checks ignore case, so
                // "/system/lib/LibHook.so" becomes "/system/lib/libhook.so".
                pathname = pathname.toLowerCase();

                // Mappings with no sixth field have an empty pathname and are dropped here.
                if (pathname.isEmpty()) {
                    continue;
                }

                // tmpList holds only recorded paths, so this skips repeats of a recorded path,
                // while repeated unmatched paths are checked and dropped again.
                if (tmpList.contains(pathname)) {
                    continue;
                }

                if (pathname.contains(".ttf")) {
                    continue;
                }

                if (pathname.contains("/dev/ashmem/dalvik-zygote")) {
                    continue;
                }

                // Any keyword substring records the path and logs all six fields;
                // "/system/lib/libhook.so" is kept, while "/system/lib/libc.so" matches none and
                // is left out.
                if (pathname.contains("hook") ||
                        pathname.contains("inject") ||
                        pathname.contains("xposed") ||
                        pathname.contains("cydia") ||
                        pathname.contains("frida") ||
                        pathname.contains("got") ||
                        pathname.contains("inline") ||
                        pathname.contains("lldb") ||
                        pathname.contains("gdb") ||
                        pathname.contains("virtual")) {
                    tmpList.add(pathname);
                    Logger.d("%s %s %s %s %s %s", addr, perm, offset, dev, inode, pathname);
                    continue;
                }

            }
        } catch (Throwable e) {
            // Catching Throwable ends the scan without propagating, and the partial list below is
            // still returned.
            Logger.e(e);
        } finally {
            FileUtils.close(reader);
        }

        mapsJa = new JSONArray(tmpList);
        return mapsJa.toString();
    }
}
