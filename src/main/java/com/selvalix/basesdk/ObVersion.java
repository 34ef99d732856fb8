/*
 * Four-part version number held in public int fields, set by the constructor and rendered by
 * toString.
 */
package com.selvalix.basesdk;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ObVersion {
    //Creat the following data structure corresponding with the native
    public int major;
    public int minor;
    public int maintenance;
    public int build;

    public ObVersion(int major, int minor, int maintenance, int build) {
        this.major = major;
        this.minor = minor;
        this.maintenance = maintenance;
        this.build = build;
    }

    /**
     * new ObVersion(1, 2, 3, 4) gives "major:1 , minor:2 , maintenance:3 , build:4". The fields
     * are public, so they can change after construction.
     */
    @Override
    public String toString() {
        return "major:" + major +
                " , minor:" + minor +
                " , maintenance:" + maintenance +
                " , build:" + build;
    }
}
