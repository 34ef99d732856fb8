// Stand-in for the access-control device SDK's platform selection: the board type handed to the device library (members in the SDK's shrunk names).
package com.sollerio.devsdk.platform;

public class PlatformManager {
    public static PlatformManager a;
    public PLATFORM_WEDS b;

    public enum PLATFORM_WEDS {
        WEDS_MSM8953(1);

        private final int type;

        PLATFORM_WEDS(int type) {
            this.type = type;
        }

        /** The board type number of the platform. */
        public static int _access$000(PLATFORM_WEDS platform) {
            return platform.type;
        }
    }
}
