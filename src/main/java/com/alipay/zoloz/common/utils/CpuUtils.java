/*
 * Reads processor details on an Android device: the core count, /proc/cpuinfo fields, per-core
 * frequencies from sysfs, and usage text from the dumpsys and top shell commands. Every public
 * method first checks the static 支Asm redirect and, when the proxy reports the call as supported,
 * returns the proxy's result instead of running its own body. Each frequency getter builds a sysfs
 * path pattern with a %s slot for the core index. It passes that pattern to one of two readers:
 * one runs /system/bin/cat and the other opens the file directly. The aggregate frequency methods
 * combine getCPUNum with the file reader across cores, and the model and name getters reparse
 * /proc/cpuinfo through getCPUInfo on every call.
 */
package com.alipay.zoloz.common.utils;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class CpuUtils {
    private static final String TAG = "CpuUtils";

    /**
     * Cached core count, where -1 means not yet computed. getCPUNum fills it on its first call and
     * returns the stored value afterward. Because the field is public, any value other than -1
     * written from outside is returned as is.
     */
    public static int cpuCount = -1;
    // Accepts only directories named "cpu" followed by digits
    public static final FileFilter cpuDirFilter = new FileFilter() {
        // Checked by accept in the same way the class-level field is checked by the static
        // methods.
        public static ChangeQuickRedirect 支Asm;

        @Override
        public boolean accept(File pathname) {
            ChangeQuickRedirect redirectTarget = 支Asm;
            if (redirectTarget != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pathname}, this, redirectTarget, false, "accept(java.io.File)", new Class[]{File.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            String fileName = pathname.getName();
            if (!fileName.startsWith("cpu")) {
                return false;
            }
            // Index 3 is the first character after the "cpu" prefix. A name of exactly "cpu" also
            // passes, because the loop then runs zero times. "cpu7" and "cpu12" pass, while
            // "cpufreq" fails at the 'f'.
            for (int nStartIndex = 3; nStartIndex < fileName.length(); nStartIndex++) {
                if (fileName.charAt(nStartIndex) < '0' || fileName.charAt(nStartIndex) > '9') {
                    return false;
                }
            }
            return true;
        }
    };
    /**
     * Checked at the top of each static method below; while it is null, every method runs its own
     * body.
     */
    public static ChangeQuickRedirect 支Asm;

    /**
     * Runs cmd through Runtime.exec, which splits it on whitespace without a shell, so pipes and
     * quoting are not interpreted. Only standard output is read, and each line gets a "\n"
     * appended: output "a" then "b" yields "a\nb\n". If starting or reading fails, the method
     * returns null, because resultStr is assigned only after the whole stream is read. A command
     * that prints nothing returns "".
     */
    public static String execCmd2(String cmd) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cmd}, null, redirectTarget, true, "execCmd(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "execCmd()...cmd:" + cmd);
        String resultStr = null;
        Process p = null;
        BufferedReader reader = null;
        try {
            p = Runtime.getRuntime().exec(cmd);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append("\n");
            }
            resultStr = sb.toString();
        } catch (Exception e) {
            ComLog.e(TAG, e.toString());
        } finally {
            try {
                if (p != null) {
                    p.destroy();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
                ComLog.e(TAG, e2.toString());
            }
        }
        ComLog.d(TAG, "execCmd()...end");
        return resultStr;
    }

    /**
     * Parses /proc/cpuinfo lines of the form "key : value" into a map. Keys are trimmed and inner
     * spaces become underscores, and "model_name" is renamed "cpu_model", so "model name : X" is
     * stored under cpu_model. When a key repeats in each processor block, later blocks overwrite
     * earlier ones, so the last block's values remain.
     */
    public static Map<String, String> getCPUInfo() {
        try {
            ChangeQuickRedirect redirectTarget = 支Asm;
            if (redirectTarget != null) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getCPUInfo()", new Class[0], Map.class);
                if (proxyResult.isSupported) {
                    return (Map<String, String>) proxyResult.result;
                }
            }
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            Map<String, String> map = new HashMap<>();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    reader.close();
                    return map;
                }
                // Only info[1] is kept, so a value that itself contains ':' is cut at that colon:
                // "a : b:c" stores "b".
                String[] info = line.split(":");
                // String.split drops trailing empty strings, so "flags :" with nothing after the
                // colon gives length 1 and is skipped, as are blank lines.
                if (info.length > 1) {
                    String key = info[0].trim().replace(" ", "_");
                    if (key.equals("model_name")) {
                        key = "cpu_model";
                    }
                    map.put(key, info[1].trim());
                }
            }
        } catch (IOException e) {
            // The I/O error reaches the caller without a declared checked exception
            throw sneakyThrow(e);
        }
    }

    /**
     * Counts the cpuN entries under /sys/devices/system/cpu using cpuDirFilter. If the directory
     * cannot be listed, listFiles returns null, the resulting NullPointerException is caught, and
     * availableProcessors is used instead. Either result is cached in cpuCount. A count of 0 from
     * an empty listing is cached as well, since only -1 triggers a recount.
     */
    public static int getCPUNum() {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getCPUNum()", new Class[0], Integer.TYPE);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (cpuCount == -1) {
            try {
                cpuCount = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
            } catch (Exception e) {
                ComLog.e(TAG, e.toString());
                cpuCount = Runtime.getRuntime().availableProcessors();
            }
        }
        return cpuCount;
    }

    /**
     * Returns the "Hardware" field of /proc/cpuinfo, or "" when that field is absent. The catch
     * also receives the IOException that getCPUInfo rethrows undeclared, so an unreadable file
     * yields "" too.
     */
    public static String getCpuModel() {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getCpuModel()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            Map<String, String> cpuInfo = getCPUInfo();
            if (cpuInfo.containsKey("Hardware")) {
                return cpuInfo.get("Hardware");
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same lookup as getCpuModel, but for the "cpu_model" key, which getCPUInfo produces from the
     * "model name" line.
     */
    public static String getCpuName() {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getCpuName()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            Map<String, String> cpuInfo = getCPUInfo();
            if (cpuInfo.containsKey("cpu_model")) {
                return cpuInfo.get("cpu_model");
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps only the lines of dumpsys cpuinfo output that contain packageName, each followed by
     * "\n". Returns null when the command fails and "" when no line matches. An empty packageName
     * matches every line.
     */
    public static String getCpuUsage(String packageName) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{packageName}, null, redirectTarget, true, "getCpuUsage(java.lang.String)", new Class[]{String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getCpuUsage()...packageName:" + packageName);
        String cpuInfo = execCmd2("dumpsys cpuinfo");
        if (cpuInfo == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : cpuInfo.split("\n")) {
            if (line.contains(packageName)) {
                sb.append(line);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Reads the current frequency of one core by substituting index into the %s slot: index 2
     * reads /sys/devices/system/cpu/cpu2/cpufreq/scaling_cur_freq through the cat-based reader.
     */
    public static String getCurCpuFreq(int index) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, null, redirectTarget, true, "getCurCpuFreq(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getCurCpuFreq()...");
        return getCpuFreqByCmd2(index, "/sys/devices/system/cpu/cpu%s/cpufreq/scaling_cur_freq");
    }

    /**
     * Reads the same file as getCurCpuFreq, but opens it directly instead of running cat. Both
     * return the first line trimmed, or "" on failure.
     */
    public static String getCurCpuFreqByFile(int index) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, null, redirectTarget, true, "getCurCpuFreqByFile(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getCurCpuFreqByFile()...");
        return getCpuFreqByFile2(index, "/sys/devices/system/cpu/cpu%s/cpufreq/scaling_cur_freq");
    }

    /**
     * The max and min getters follow the same split between getCpuFreqByCmd2 and getCpuFreqByFile2
     * and differ only in the sysfs file they name.
     */
    public static String getMaxCpuFreq(int index) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, null, redirectTarget, true, "getMaxCpuFreq(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getMaxCpuFreq()...");
        return getCpuFreqByCmd2(index, "/sys/devices/system/cpu/cpu%s/cpufreq/cpuinfo_max_freq");
    }

    public static String getMaxCpuFreqByFile(int index) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, null, redirectTarget, true, "getMaxCpuFreqByFile(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getMaxCpuFreqByFile()...");
        return getCpuFreqByFile2(index, "/sys/devices/system/cpu/cpu%s/cpufreq/cpuinfo_max_freq");
    }

    public static String getMinCpuFreq(int index) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, null, redirectTarget, true, "getMinCpuFreq(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getMinCpuFreq()...");
        return getCpuFreqByCmd2(index, "/sys/devices/system/cpu/cpu%s/cpufreq/cpuinfo_min_freq");
    }

    public static String getMinCpuFreqByFile(int index) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(index)}, null, redirectTarget, true, "getMinCpuFreqByFile(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getMinCpuFreqByFile()...");
        return getCpuFreqByFile2(index, "/sys/devices/system/cpu/cpu%s/cpufreq/cpuinfo_min_freq");
    }

    /**
     * Runs top for a single iteration with topN passed as the -m argument, so 5 becomes "top -n 1
     * -m 5". Returns the full output, or null on failure, as execCmd2 does.
     */
    public static String getCpuUsage(int topN) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(topN)}, null, redirectTarget, true, "getCpuUsage(int)", new Class[]{Integer.TYPE}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getCpuUsage()...topN:" + topN);
        return execCmd2(String.format("top -n 1 -m %s", new Object[]{Integer.valueOf(topN)}));
    }

    /**
     * Substitutes cur into the %s slot of path and runs /system/bin/cat with the result as a
     * separate argument, so the path is not split on whitespace. Only the first output line is
     * read and trimmed. The method returns "" when cat prints nothing, prints an empty first line,
     * or fails to start.
     */
    public static String getCpuFreqByCmd2(int cur, String path) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(cur), path}, null, redirectTarget, true, "getCpuFreqByCmd(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getCpuFreqByCmd()...index:" + cur + " path:" + path);
        String resultStr = "";
        Process p = null;
        BufferedReader reader = null;
        try {
            p = new ProcessBuilder(new String[]{"/system/bin/cat", String.format(path, new Object[]{Integer.valueOf(cur)})}).start();
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                resultStr = line.trim();
            }
        } catch (Exception e) {
            ComLog.e(TAG, e.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (p != null) {
                    p.destroy();
                }
            } catch (Exception ignored) {
                ComLog.e(TAG, ignored.toString());
            }
        }
        ComLog.d(TAG, "getCpuFreqByCmd()...end");
        return resultStr;
    }

    /**
     * Reads the same formatted path as getCpuFreqByCmd2, but opens it directly in this process. An
     * empty file makes readLine return null, so the trim call throws, and the catch turns that
     * into "", just as it does for a missing file.
     */
    public static String getCpuFreqByFile2(int cur, String path) {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(cur), path}, null, redirectTarget, true, "getCpuFreqByFile(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getCpuFreqByFile()...index:" + cur + " path:" + path);
        FileReader fReader = null;
        BufferedReader bReader = null;
        String resultStr;
        try {
            fReader = new FileReader(String.format(path, new Object[]{Integer.valueOf(cur)}));
            bReader = new BufferedReader(fReader);
            resultStr = bReader.readLine().trim();
        } catch (Exception e4) {
            ComLog.e(TAG, e4.toString());
            resultStr = "";
        } finally {
            // Each reader is closed inside its own try, so a failure closing one does not stop the
            // other from being closed.
            if (fReader != null) {
                try {
                    fReader.close();
                } catch (Exception e5) {
                    ComLog.e(TAG, e5.toString());
                }
            }
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (Exception e6) {
                    ComLog.e(TAG, e6.toString());
                }
            }
        }
        ComLog.d(TAG, "getCpuFreqByFile()...end");
        return resultStr;
    }

    /**
     * Takes the largest cpuinfo_max_freq across cores 0 to getCPUNum()-1, skipping cores whose
     * file reads as "". With readings "1804800" and "2419200" the result is "2419200"; with no
     * readable core it is "0". A non-numeric reading makes Long.parseLong throw
     * NumberFormatException, which this method does not catch.
     */
    public static String getMaxCpuFreq() {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getMaxCpuFreq()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int cpuNum = getCPUNum();
        long maxFreq = 0;
        for (int i = 0; i < cpuNum; i++) {
            String profMaxFreq = getMaxCpuFreqByFile(i);
            if (!TextUtils.isEmpty(profMaxFreq)) {
                long maxFreq2 = Long.parseLong(profMaxFreq);
                if (0 == maxFreq || maxFreq <= maxFreq2) {
                    maxFreq = maxFreq2;
                }
            }
        }
        return String.valueOf(maxFreq);
    }

    /**
     * Takes the smallest cpuinfo_min_freq across cores, using 0 to mean no reading yet, so the
     * first reading is always taken. Readings "576000" then "300000" give "300000". A core that
     * reports 0 leaves minFreq at 0, and the next core's reading then replaces it. "0" is returned
     * when no core can be read.
     */
    public static String getMinCpuFreq() {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getMinCpuFreq()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int cpuNum = getCPUNum();
        long minFreq = 0;
        for (int i = 0; i < cpuNum; i++) {
            String profMinFreq = getMinCpuFreqByFile(i);
            if (!TextUtils.isEmpty(profMinFreq)) {
                long minFreq2 = Long.parseLong(profMinFreq);
                if (0 == minFreq || minFreq >= minFreq2) {
                    minFreq = minFreq2;
                }
            }
        }
        return String.valueOf(minFreq);
    }

    /**
     * Returns the full dumpsys cpuinfo output, or null when the command fails. getCpuUsage(String)
     * filters this same output.
     */
    public static String getCpuUsage() {
        ChangeQuickRedirect redirectTarget = 支Asm;
        if (redirectTarget != null) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, redirectTarget, true, "getCpuUsage()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        ComLog.d(TAG, "getCpuUsage()...");
        return execCmd2("dumpsys cpuinfo");
    }

    /**
     * The cast to T is unchecked and erased, so a checked exception is thrown without being
     * declared. The RuntimeException return type lets callers write throw sneakyThrow(e), so the
     * compiler treats that branch as ending; the method never actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
