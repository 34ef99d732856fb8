/*
 * Answers only the key "perfLevel" in the group "business", deriving an integer level in which -1
 * means no answer. resolvePerfLevel combines a device class cached in static fields, the parent
 * provider's value and a ClientAI query, and returns the highest of the three. getConfig also
 * records the last level it returned in currentLevel and notifies listeners when that level
 * changes; the other lookups only compute it.
 */
package app.scan.config;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Display;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.clientai.api.ClientAI;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.CpuUtils;
import com.alipay.zoloz.common.utils.SystemUtils;
import app.quavorio.config.BaseConfigProvider;
import app.quavorio.config.ConfigProvider2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PerfLevelConfigProvider extends BaseConfigProvider{
    private static final String TAG = "PerfLevelConfigProvider";
    /**
     * Static caches shared by all instances, filled by a resolvePerfLevel call that gets -1; once
     * both are set, this class never recomputes them.
     */
    public static Boolean isBcDevice;
    public static Boolean isLowEndDevice;
    public final Context context;
    /**
     * The last level handed out by getConfig. It starts at -1, so the first real level always
     * triggers a notification.
     */
    public AtomicInteger currentLevel = new AtomicInteger(-1);

    public PerfLevelConfigProvider(Context context) {
        super(TAG, null);
        this.context = context;
    }

    public PerfLevelConfigProvider(Context context, ConfigProvider2 parentProvider) {
        super(TAG, parentProvider);
        this.context = context;
    }
    @Override
    public boolean hasConfig(String group, String key) {
        return "business".equals(group) && "perfLevel".equals(key);
    }

    @Override
    public <T> Object getConfig(String group, String key, T defValue) {
        if ("business".equals(group) && "perfLevel".equals(key)) {
            int perfLevel;
            // resolvePerfLevel returns a numeric default other than -1 unchanged; for example,
            // defValue 3 yields 3 without probing. A non-numeric default, or -1, triggers full
            // resolution.
            if (defValue instanceof Number) {
                perfLevel = resolvePerfLevel(((Number) defValue).intValue());
            } else {
                perfLevel = resolvePerfLevel(-1);
            }
            // A result of -1 means no source had a level, so the caller's default is returned and
            // currentLevel stays as it was.
            if (perfLevel != -1) {
                if (perfLevel != currentLevel.get()) {
                    currentLevel.set(perfLevel);
                    notifyListeners("business", "perfLevel");
                }
                return perfLevel;
            }
        }
        return defValue;
    }

    @Override
    public <T> Object getConfigOrDefault(String group, String key, T defValue) {
        if ("business".equals(group) && "perfLevel".equals(key)) {
            // defValue is ignored here; when there is no level the result is null rather than the
            // default.
            int perfLevel = resolvePerfLevel(-1);
            if (perfLevel != -1) {
                return perfLevel;
            }
        }
        return null;
    }

    @Override
    public Map<String, Object> getGroupConfigs(String group) {
        if ("business".equals(group)) {
            Map<String, Object> map = new HashMap<>();
            int perfLevel = resolvePerfLevel(-1);
            // As in getConfig, -1 leaves the level to the other layers.
            if (perfLevel != -1) {
                map.put("perfLevel", perfLevel);
            }
            return map;
        }
        // Groups other than business give null, not an empty map.
        return null;
    }
    public final int resolvePerfLevel(int defPerfLevel) {
        if (defPerfLevel != -1) {
            return defPerfLevel;
        }
        // The device class is detected only while either static flag is null. After that, each
        // call reuses the flags and re-reads only the parent and ClientAI levels.
        boolean needUpdateBcDevice = true;
        if (isBcDevice != null && isLowEndDevice != null) {
            needUpdateBcDevice = false;
        }
        if (needUpdateBcDevice) {
            int coreNum = CpuUtils.getCPUNum();
            // Four or fewer CPU cores mark the device as low end.
            if(coreNum <= 4){
                isLowEndDevice = true;
            }else{
                isLowEndDevice = false;
            }
            // The device-class flag is set true by the first test that matches: a listed model on
            // the ROM that SystemUtils checks, then two or more displays, then the item id found
            // in the comma-joined id string. If none matches, it ends as false.
            if(SystemUtils.isSunMiRom()){
                String device = Build.MODEL;
                if ("S2_CC-Ant".equalsIgnoreCase(device) || "D2s-Ant".equalsIgnoreCase(device) ||
                        "D2s_PLUS-Ant".equalsIgnoreCase(device) || "D1s_d-Ant".equalsIgnoreCase(device) ||
                        "D2_d-Ant".equalsIgnoreCase(device) || "T2-Alipay-KX".equalsIgnoreCase(device)) {
                    isBcDevice = true;
                }
            }

            // more than one display also counts as such a device
            if (isBcDevice == null) {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                if (displayManager != null) {
                    Display[] displays = displayManager.getDisplays();
                    if (displays != null && displays.length >= 2) {
                        isBcDevice = true;
                    }
                }
            }

            if (isBcDevice == null) {
                String bcdevices = "2022040223224704,2022040223228017,2022040223230441,2022033023116987,2022040823348375,2022033023119000,2022033023135305,2022033023131315,2022033023128293,2022040223218647,2022033023161891";
                String itemId = DeviceInfo.getInstance().getItemId();

                // contains searches the joined string, so an empty or missing item id is ruled out
                // first.
                if (!TextUtils.isEmpty(itemId) && bcdevices.contains(itemId)) {
                    isBcDevice = true;
                }
            }

            if (isBcDevice == null) {
                isBcDevice = false;
            }

            String msg = providerName + "update, sIsBCDevice " + isBcDevice + ", sIsLowEndDevice " + isLowEndDevice;
        }

        // Level 2 needs both flags, level 1 needs only the low-end flag, and otherwise the result
        // is -1. For example, 4 cores on a device that matches no device-class test gives 1.
        int perfLevel0 = isBcDevice && isLowEndDevice? 2: (isLowEndDevice? 1: -1);
        // The parent is consulted only when it reports having the key, and its value is cast to
        // Integer.
        int perfLevel1 = parentProvider != null && parentProvider.hasConfig("business", "perfLevel")? ((Integer) parentProvider.getConfig("business", "perfLevel", -1)).intValue(): -1;
        int perfLevel2 = -1;
        {
            ServiceManager.ServiceInfo serviceInfo = ServiceManager.getInstance().getServiceInfo("com.alipay.iot.middleware.clientai.api.ClientAI");
            // 检查服务是否加载
            if (serviceInfo != null && serviceInfo.isLoaded) {
                ClientAI clientAI = (ClientAI) ServiceManager.getInstance().getService2("com.alipay.iot.middleware.clientai.api.ClientAI");
                if (clientAI != null) {
                    try {
                        String result = clientAI.query("perflevel_downgrade", "GetResult", 0L, false);
                        perfLevel2 = Integer.parseInt(result);
                    } catch (Throwable e) {
                        e.getMessage();
                    }
                }
            }
        }
        // the highest of the three levels wins
        List<Pair<String, Integer>> list = new ArrayList<>();
        list.add(new Pair<>("deviceType", perfLevel0));
        list.add(new Pair<>("debugConfig", perfLevel1));
        list.add(new Pair<>("clientAI", perfLevel2));
        Collections.sort(list, new Comparator<Pair<String, Integer>>() {
            @Override
            public int compare(Pair<String, Integer> o1, Pair<String, Integer> o2) {
                return Integer.compare(o1.second, o2.second);
            }
        });
        // Sorting by level in ascending order makes the last element the maximum. For example,
        // device 1, parent -1 and ClientAI 2 give 2; the result is -1 only if all three are -1.
        int result = list.get(list.size() - 1).second;
        String msg = Arrays.toString(list.toArray());
        return result;
    }
}
