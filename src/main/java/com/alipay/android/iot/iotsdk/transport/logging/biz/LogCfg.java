/*
 * Holds the settings passed to the native logger's init. Enum arguments are stored as their
 * ordinals, so the native side sees plain ints, and every constructor chains down to the
 * six-argument one. An optional BifrostHostInfo supplies hostPort, certificate and the SSL flag.
 * max_size stays 0 unless a size-taking constructor sets it.
 */
package com.alipay.android.iot.iotsdk.transport.logging.biz;

import com.alipay.android.iot.iotsdk.transport.bifrost.api.BifrostHostInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class LogCfg {

    public String  dir;
    public int sub_dir;
    public int platform;
    public int level;
    public boolean crypt;
    public boolean console;
    public long max_size = 0;
    private String hostPort;
    private String certificate = "";
    private String certificateName = "";
    private boolean needSSL = true;

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum LogSubDir {
        DLOG, // dlog 使用
        CLOG, // clog 使用
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum Platform {
        Linux,
        Android,
        Windows,
    }

    @MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public enum LogLevel {
        VBS,
        DBG,
        INF,
        WRN,
        ERR,
        FTL,
    }

    /**
     * All four enum arguments must be non-null, since ordinal() is called on each; for example,
     * Platform.Android is stored as 1.
     */
    public LogCfg(String dir, LogSubDir sub_dir, Platform platform, LogLevel level, boolean crypt, boolean console){
        this.dir = dir;
        this.sub_dir = sub_dir.ordinal();
        this.platform = platform.ordinal();
        this.level = level.ordinal();
        this.crypt = crypt;
        this.console = console;
    }

    public LogCfg(String dir, LogSubDir sub_dir, Platform platform, LogLevel level, boolean crypt, boolean console, long max_size){
        this(dir, sub_dir, platform, level, crypt, console);
        this.max_size = max_size;
    }

    public LogCfg(String dir, LogSubDir sub_dir, Platform platform, LogLevel level, boolean crypt, boolean console,
                  BifrostHostInfo hostInfo){
        this(dir, sub_dir, platform, level, crypt, console);
        this.max_size = 0;
        if (hostInfo != null){
            this.hostPort = hostInfo.getHostPort();
            this.certificate = hostInfo.getCertificate();
            this.needSSL = hostInfo.isNeedSSL();

            // hostPort must be non-null here. With "h:443" the split gives two parts and
            // certificateName becomes "h". With "h" or "h:" the split gives one part, because
            // trailing empty strings are dropped, and the constructor throws.
            String[] hostSplit = hostPort.split(":");
            if (hostSplit.length < 2) {
                throw new IllegalArgumentException("Missing host or port.  " + "hostPort = " + hostPort);
            }

            this.certificateName = hostSplit[0];
        }
    }

    public LogCfg(String dir, LogSubDir sub_dir, Platform platform, LogLevel level, boolean crypt, boolean console,
                  BifrostHostInfo hostInfo, long max_size){
        // Runs the host-info constructor first, which resets max_size to 0, so the size must be
        // assigned after this call.
        this(dir, sub_dir, platform, level, crypt, console, hostInfo);
        this.max_size = max_size;
    }
}
