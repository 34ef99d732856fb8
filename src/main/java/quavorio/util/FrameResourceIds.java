/*
 * Holds eight tables of Android resource ids and, once during class initialization, rewrites each
 * entry in place. The arrays are filled before the static block runs, so code in other classes
 * reading them sees only the rewritten values. The arrays stay mutable, so a later write anywhere
 * changes what every reader sees.
 */
package quavorio.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public final class FrameResourceIds {
    public static final int[] sceneIconIds = {0x7f020003, 0x7f020004, 0x7f02000a, 0x7f020027, 0x7f020028, 0x7f020029, 0x7f02002a, 0x7f02002b};
    public static final int[] scanTipIconIds = {0x7f02000c, 0x7f02000d, 0x7f02000e, 0x7f02000f, 0x7f020010, 0x7f020011, 0x7f020012, 0x7f020013, 0x7f020014, 0x7f020015, 0x7f020016, 0x7f020017, 0x7f020018, 0x7f020019};
    public static final int[] successIconIds = {0x7f020022, 0x7f020023, 0x7f020024, 0x7f020025, 0x7f020026};
    public static final int[] warningIconIds = {0x7f020005, 0x7f020006, 0x7f020007, 0x7f020008, 0x7f020009};
    public static final int[] faceIconIds = {0x7f020002, 0x7f02000b, 0x7f02001b, 0x7f02001c, 0x7f02001d, 0x7f02001e, 0x7f02001f, 0x7f020020, 0x7f020021};
    public static final int[] closeIconIds = {0x7f020000, 0x7f020001};
    public static final int[] flashIconIds = {0x7f02001a};
    public static final int[] hintIconIds = {0x7f02002c, 0x7f02002d, 0x7f02002e, 0x7f02002f, 0x7f020030, 0x7f020031, 0x7f020032, 0x7f020033, 0x7f020034, 0x7f020035, 0x7f020036, 0x7f020037, 0x7f020038};

    // Moves ids of the app package (0x7f) into package 0x40, keeping type and entry.
    static {
        // packageId holds each full id read from the array, and resId is the array index.
        int packageId;
        for (int resId = 0; resId < sceneIconIds.length; resId++) {
            packageId = sceneIconIds[resId];
            // The unsigned shift yields the top byte as 0 to 255, so only ids whose package byte
            // is 0x7f match; others are left untouched and a second pass would change nothing.
            if (0x7f == (packageId >>> 24)) {
                // Masking before the shift keeps only the type byte, 0x02 for every literal in
                // these tables.
                int type = (packageId & 0xff0000) >> 16;
                // Example: 0x7f020003 has type 0x02 and entry 0x0003, giving 0x00020000 |
                // 0x40000000 | 0x0003 = 0x40020003.
                sceneIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

        // The remaining loops repeat the same rewrite for the other tables.
        for (int resId = 0; resId < scanTipIconIds.length; resId++) {
            packageId = scanTipIconIds[resId];
            if (0x7f == (packageId >>> 24)) {
                int type = (packageId & 0xff0000) >> 16;
                scanTipIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

        for (int resId = 0; resId < successIconIds.length; resId++) {
            packageId = successIconIds[resId];
            if (0x7f == (packageId >>> 24)) {
                int type = (packageId & 0xff0000) >> 16;
                successIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

        for (int resId = 0; resId < warningIconIds.length; resId++) {
            packageId = warningIconIds[resId];
            if (0x7f == (packageId >>> 24)) {
                int type = (packageId & 0xff0000) >> 16;
                warningIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

        for (int resId = 0; resId < faceIconIds.length; resId++) {
            packageId = faceIconIds[resId];
            if (0x7f == (packageId >>> 24)) {
                int type = (packageId & 0xff0000) >> 16;
                faceIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

        for (int resId = 0; resId < closeIconIds.length; resId++) {
            packageId = closeIconIds[resId];
            if (0x7f == (packageId >>> 24)) {
                int type = (packageId & 0xff0000) >> 16;
                closeIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

        // flashIconIds holds a single id, so this loop runs once.
        for (int resId = 0; resId < flashIconIds.length; resId++) {
            packageId = flashIconIds[resId];
            if (0x7f == (packageId >>> 24)) {
                int type = (packageId & 0xff0000) >> 16;
                flashIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

        // Last table; after this loop every entry in all eight arrays carries package byte 0x40.
        for (int resId = 0; resId < hintIconIds.length; resId++) {
            packageId = hintIconIds[resId];
            if (0x7f == (packageId >>> 24)) {
                int type = (packageId & 0xff0000) >> 16;
                hintIconIds[resId] = (type + 0) << 16 | 0x40000000 | (packageId & 0xffff);
            }
        }

    }
}
