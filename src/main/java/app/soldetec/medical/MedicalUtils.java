/*
 * Holds a process-wide instance that passes tasks to ThreadUtils.executeSeriallyDelayed. Every
 * call uses the same fixed task name and group, so every caller shares one scheduling identity.
 */
package app.soldetec.medical;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product", ExportJarName = "unknown")
public class MedicalUtils {
    public static final String TAG = "SoldeTecMedicalUtils";
    public long lastRunTime = 0;

    public static MedicalUtils instance = new MedicalUtils();

    public void executeDelayed(Runnable task, int delay) {
        // The delay is passed through unchanged, so its unit is whatever ThreadUtils expects.
        ThreadUtils.executeSeriallyDelayed(task, "initMedicalLocalService", "initMedicalLocalService_group", delay);
    }
}
