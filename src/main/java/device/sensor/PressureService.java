/*
 * Lazily creates a singleton that holds a pressure-sensor manager built by reflection, and offers
 * a helper that calls a no-argument method on an object by name.
 */
package device.sensor;

import android.content.Context;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PressureService {
    private static final String TAG = "PressureService";

    public static PressureService instance;
    public static Object spl06Manager;

    /**
     * The Context is used only by the first call, which also builds spl06Manager; later calls
     * ignore it.
     */
    public static PressureService getInstance(Context context) {
        if (instance == null) {
            synchronized (PressureService.class) {
                if (instance == null) {
                    instance = new PressureService();
                    spl06Manager = createSpl06Manager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the manager class by name and calls its Context constructor. Any failure, such as an
     * absent class, is logged and yields null.
     */
    public static Object createSpl06Manager(Context context) {
        try {
            Class<?> managerClass = Class.forName("com.SPl06test.Spl06Manager");
            Constructor<?> ctor = managerClass.getConstructor(Context.class);
            return ctor.newInstance(context);
        } catch (Exception e) {
            BioLog.e(TAG, "getSpInstance:" + e);
            return null;
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on the target's own class, not inherited ones,
     * and setAccessible allows private ones. A null target, any exception and a void method all
     * return null.
     */
    public final Object invokeNoArgMethod(Object target, String methodName) {
        if (target == null) {
            return null;
        }
        try {
            Method method = target.getClass().getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception e) {
            BioLog.e(TAG, "invokeMethod exception:" + e);
            return null;
        }
    }
}
