/*
 * Builds identifiers from a random UUID followed by a random integer plus 100.
 */
package app.barcode.sync;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Random;
import java.util.UUID;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class IdGenerator {
    public static final Random random = new Random();

    public static String generateId() {
        // Every "-" is removed, including the sign of a negative suffix, so the id is UUID hex
        // digits followed by decimal digits.
        return (UUID.randomUUID().toString() + (random.nextInt() + 100)).replace("-", "").toLowerCase();
    }
}
