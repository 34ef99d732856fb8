/*
 * Collects device health figures for a periodic heartbeat and applies the server's reply to decide
 * whether later collections happen. request() builds a string map: CPU usage parsed from one run
 * of the top command, available memory, used-memory ratio, the short name of the foreground
 * activity, and barometer pressure and temperature when they can be read. onExecute() reads the
 * "dataSwitch" value from each response into the shared enabled flag, and the next request()
 * returns an empty map when that flag is false.
 */
package app.barcode.sync;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.general.device.heartbeat.HeartBeatTask;

import app.text.LogHelper2;
import device.sensor.PressureService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceStatsTask extends HeartBeatTask {

    public DeviceStatsTask(Context context) {
        super(context);
        // The interval is stored in seconds: 180 for debuggable builds and 1800 otherwise.
        if (AppInfo.getInstance().isDebuggable()) {
            // 3 mins
            super.interval = TimeUnit.MINUTES.toSeconds(3);
        } else {
            // 30 mins
            super.interval = TimeUnit.MINUTES.toSeconds(30);
        }
    }

    /**
     * Starts true, so the first request() always collects figures; only onExecute() changes it
     * afterwards.
     */
    public boolean enabled = true;

    @Override
    public boolean onExecute(Context context, Map<String, String> response) {
        BioLog.d("BeatTask", LogHelper2.newStringBuilder("response=[").append(response == null ? "null" : TextUtils.join(", ", response.entrySet())).append("]").toString());
        // A null response leaves the enabled flag as it was.
        if (response == null) {
            return false;
        }
        Object dataSwitch = response.get("dataSwitch");
        if (dataSwitch != null) {
            // parseBoolean returns true only for "true" in any letter case, so any other value,
            // such as "1" or "yes", turns collection off.
            enabled = Boolean.parseBoolean(dataSwitch.toString());
        }
        // Returns false on every path, whatever the response holds.
        return false;
    }

    @Override
    public Map<String, String> request() {
        Map<String, String> params = new HashMap<String, String>();
        if (enabled) {

            int cpuRate = 0;
            StringBuilder stringBuilder = LogHelper2.newStringBuilder("");
            Process process = null;
            BufferedReader bufferedReader = null;
            try {
                try {
                    // A failed exec is only logged; process stays null, reading is skipped and
                    // cpu_rate is reported as 0.
                    process = Runtime.getRuntime().exec("top -n 1");
                } catch (Throwable t) {
                    BioLog.e(t);
                }
                if (null != process) {
                    String line = null;
                    bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // only the first line carrying CPU usage is evaluated
                    while ((line = bufferedReader.readLine()) != null) {
                        if (TextUtils.isEmpty(line.trim())) {
                            continue;
                        }

                        // Older top output, e.g. "User 5%, System 3%, ...": splitting on "%" gives
                        // "User 5" and ", System 3", splitting those on the labels gives 5 and 3,
                        // and cpuRate becomes 8.
                        if (line.contains("User") && line.contains("System")) {
                            String[] tokens = line.split("%");
                            if (tokens.length > 1) {
                                String[] userArr = tokens[0].split("User");
                                String[] systemArr = tokens[1].split("System");
                                if (userArr.length > 1 && systemArr.length > 1) {
                                    int user = Integer.parseInt(userArr[1].trim());
                                    int system = Integer.parseInt(systemArr[1].trim());
                                    cpuRate = user + system;
                                } else {
                                    BioLog.d("MonitorTimerTask", "invalid data " + line);
                                }
                            } else {
                                BioLog.d("MonitorTimerTask", "invalid data " + line);
                            }
                            // Stops after the first matching line even when its format was
                            // rejected, so cpuRate stays 0 in that case.
                            break;
                        } else if (line.contains("user") && line.contains("sys")) {
                            String[] cpuIndexTemp = line.split(" +");
                            int len = cpuIndexTemp.length;
                            for (int i = 0; i < len; i++) {
                                String[] userTemp = cpuIndexTemp[i].split("%");
                                if (userTemp.length > 1) {
                                    String first = userTemp[1];
                                    if ("user".equals(first) || "sys".equals(first)) {
                                        cpuRate = cpuRate + Integer.parseInt(userTemp[0]);
                                    }
                                } else {
                                    // Tokens with no "%" are logged but still do not stop the
                                    // loop.
                                    BioLog.d("MonitorTimerTask", "invalid data " + line);
                                }
                            }
                            break;
                        }
                    }
                }

            } catch (Throwable t) {
                // A non-numeric value makes parseInt throw here; cpuRate keeps whatever was summed
                // before the failing token.
                BioLog.e("MonitorTimerTask", t);
            } finally {
                IOUtil.closeStream(bufferedReader);
                if (null != process) {
                    try {
                        process.destroy();
                    } catch (Throwable t) {
                        BioLog.e("MonitorTimerTask", t);
                    }
                }
            }

            // Always written, even when top could not be read, so a value of 0 may mean "unknown".
            params.put("cpu_rate", stringBuilder.append(cpuRate).toString());

            ActivityManager am = (ActivityManager) super.context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            long nativeHeapFreeSize = memoryInfo.availMem;
            params.put("mem_avai", nativeHeapFreeSize + "");

            ActivityManager am2 = (ActivityManager) super.context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am2.getMemoryInfo(mi);//get memory
            long totalMemory = mi.totalMem;
            //result
            double a = (double) (totalMemory - mi.availMem) * 1.0;
            double b = (double) totalMemory * 1.0;
            // Truncates the used-memory ratio to two decimals instead of rounding: 3 GB used of 4
            // GB gives 0.75, and 0.7499 gives 0.74.
            double result = (double) ((int) (a / b * Math.pow(10, 2))) / Math.pow(10, 2);

            params.put("mem_rate", result + "");


            String topView = "";
            ActivityManager am3 = (ActivityManager) super.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rt = am3 != null ? am3.getRunningTasks(1) : null;
            if (rt != null && !rt.isEmpty()) {
                ActivityManager.RunningTaskInfo info = rt.get(0); //前台的
                // ComponentName.toString() yields "ComponentInfo{pkg/cls}"; after dropping "}" and
                // keeping the text after the last dot,
                // "ComponentInfo{com.example/com.example.ui.MainActivity}" becomes "MainActivity".
                topView = info.topActivity.toString().replace("}", "");
                String[] str = topView.split("\\.");
                // A name with no dot is sent whole; with no running task the value is an empty
                // string.
                if (str.length > 1) {
                    topView = str[str.length - 1];
                }
            }
            params.put("top_view", topView);

            // -1 marks "no reading"; a returned value that is not a Float throws
            // ClassCastException, is logged, and leaves the marker, so the key is left out.
            float pressure = -1;
            Object pressureObj = PressureService.getInstance(super.context).invokeNoArgMethod(PressureService.spl06Manager, "getPressure");
            try {
                if (pressureObj != null) {
                    pressure = (Float) pressureObj;
                }
            } catch (Exception ex) {
                BioLog.i("PressureService", "invokeMethod to float exception: " + ex);
            }

            BioLog.i("PressureService", "pressure is: " + pressure);
            if (pressure != -1) {
                params.put("pressure", pressure + "");
            }
            // -500 plays the same role for temperature, so a reading of exactly -500 is never
            // sent.
            float temperature = -500;
            pressureObj = PressureService.getInstance(super.context).invokeNoArgMethod(PressureService.spl06Manager, "getTemperature");
            try {
                if (pressureObj != null) {
                    temperature = (Float) pressureObj;
                }
            } catch (Exception ex) {
                BioLog.i("PressureService", "invokeMethod to float exception: " + ex);
            }

            BioLog.i("PressureService", "temperature is: " + temperature);
            if (temperature != -500) {
                params.put("temperature", temperature + "");
            }
        }
        return params;
    }

}
