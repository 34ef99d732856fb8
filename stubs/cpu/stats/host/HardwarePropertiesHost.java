// Stand-in for the system's hardware_properties service (IHardwarePropertiesManager) under Robolectric: CPU usage per core read from this machine's /proc/stat; no temperature or fan sensors.
package cpu.stats.host;

import android.os.CpuUsageInfo;
import android.os.IHardwarePropertiesManager;

import org.robolectric.shadows.ShadowServiceManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HardwarePropertiesHost extends IHardwarePropertiesManager.Stub {
    /** Serves the stand-in as the hardware_properties system service. */
    public static void install() {
        ShadowServiceManager.addBinderService("hardware_properties", IHardwarePropertiesManager.class,
                new HardwarePropertiesHost());
    }

    @Override
    public float[] getDeviceTemperatures(String callingPackage, int type, int source) {
        return new float[0];
    }

    /** Active and total time of each core (cpuN lines of /proc/stat, in clock ticks). */
    @Override
    public CpuUsageInfo[] getCpuUsages(String callingPackage) {
        List<CpuUsageInfo> usages = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith("cpu") || line.startsWith("cpu ")) {
                    continue;
                }
                String[] fields = line.trim().split("\\s+");
                long total = 0;
                for (int i = 1; i < fields.length; i++) {
                    total += Long.parseLong(fields[i]);
                }
                // fields: user nice system idle iowait irq softirq steal ...
                long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
                usages.add(new CpuUsageInfo(total - idle, total));
            }
        } catch (IOException | RuntimeException e) {
            return new CpuUsageInfo[0];
        }
        return usages.toArray(new CpuUsageInfo[0]);
    }

    @Override
    public float[] getFanSpeeds(String callingPackage) {
        return new float[0];
    }
}
