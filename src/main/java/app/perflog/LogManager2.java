/*
 * Holds one shared, static log level for the Log, BioRPCService and AlgLog outputs. setLogLevel
 * stores a configured level, reads the "business"/"perfLevel" config and registers for its changes
 * once, then pushes the resolved level out. Later perfLevel changes come in through
 * PerfLevelCallback and go to applyPerfLevel. mapAndApply turns a perfLevel into activeLevel, and
 * the presence of /sdcard/keeplog overrides both paths.
 */
package app.perflog;

import com.alipay.iot.component.alg.api.AlgLog;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

import java.io.File;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class LogManager2 {
    private static final String TAG = "LogManager";

    public static int configuredLevel = 2;

    public static volatile int activeLevel = 2;

    public static volatile ConfigService.ConfigChangedCallback<?> perfLevelCallback;

    // 存在 /sdcard/keeplog 时固定返回 2，否则取两者中较大的值
    public static int resolveLevel() {
        if (new File("/sdcard/keeplog").exists()) {
            return 2;
        }

        return Math.max(configuredLevel, activeLevel);
    }

    public static void syncPerfLevel() {
        BioServiceManager serviceManager = BioServiceManager.getInstance();
        ConfigService configService = serviceManager != null ? (ConfigService) serviceManager.getBioService(ConfigService.class) : null;
        if (configService != null) {
            // Registration happens only on the first call; later calls reuse the stored callback.
            if (perfLevelCallback == null) {
                perfLevelCallback = new PerfLevelCallback();
                configService.register("business", "perfLevel", perfLevelCallback);
            }

            int ret = (Integer) configService.getConfig("business", "perfLevel", Integer.valueOf(-1));
            // A return of -1 means the entry is absent, so the current levels stay unchanged.
            if (ret != -1) {
                applyPerfLevel(ret);
            }
        }

    }

    public static void applyPerfLevel(int value) {
        // While keeplog exists, every perfLevel is treated as 0, which sets activeLevel to 2.
        if (new File("/sdcard/keeplog").exists()) {
            mapAndApply(0);
        } else {
            mapAndApply(value);
        }
    }

    public static void applyLogLevel(int activeLevel) {
        // Example: with configuredLevel 2 and activeLevel set to 6, resolveLevel gives max(2, 6) =
        // 6.
        LogManager2.activeLevel = activeLevel;
        int newLevel = resolveLevel();

        Log.setLogLevel(newLevel);

        BioRPCService service = ServiceManager.getInstance().getService(BioRPCService.class);
        if (service != null) {
            service.setLogLevel(newLevel);
        }

        newLevel = resolveLevel();
        // Without keeplog, AlgLog is raised to at least 6. For example, perfLevel 0 gives Log
        // level 2 but AlgLog level 6.
        if (!new File("/sdcard/keeplog").exists() && newLevel <= 6) {
            newLevel = 6;
        }

        AlgLog.setLogLevel(newLevel);
    }

    // perfLevel 映射为日志级别
    public static void mapAndApply(int perfLevel) {
        switch (perfLevel) {
            case 0: {
                applyLogLevel(2);
                break;
            }

            case 1: {
                applyLogLevel(6);
                break;
            }

            case 2: {
                applyLogLevel(7);
                break;
            }

            // Values above 2 map to 7, and negative values such as -1 map to 2.
            default: {
                if (perfLevel >= 3) {
                    applyLogLevel(7);
                } else {
                    applyLogLevel(2);
                }
            }

        }
    }

    public static void setLogLevel(int configLevel) {
        configuredLevel = configLevel;
        BioLog.d(TAG, "setLogLevel:" + configLevel);

        // This may already push levels through applyLogLevel; the lines below then push the
        // resolved level again using the new configuredLevel.
        syncPerfLevel();

        int newLevel = resolveLevel();

        Log.setLogLevel(newLevel);

        BioRPCService service = ServiceManager.getInstance().getService(BioRPCService.class);
        if (service != null) {
            service.setLogLevel(newLevel);
        }
    }
}
