/*
 * Version record with four integer parts set at construction and an optional display string. The
 * private constructor leaves the string null, so getVersion returns null for objects built that
 * way. The public constructor stores the caller's string as given, without checking that it
 * matches the numbers.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 *  Holds information about the DrameDex version.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware",ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class Version
{
    /**
     * 主要版本
     */
    public int getMajor()
    {
        return major;
    }
    /**
    *  次要版本
    */
    public int getMinor()
    {
        return minor;
    }
    /**
     *  维护版本
     */
    public int getMaintenance()
    {
        return maintenance;
    }
    /**
     *  构建版本
     */
    public int getBuild()
    {
        return build;
    }
    /**
     *  版本字符串
     */
    public String getVersion()
    {
        return versionString;
    }

    private final int major;
    private final int minor;
    private final int maintenance;
    private final int build;
    private String versionString;

    private Version(int major, int minor, int maintenance, int build)
    {
        super();
        this.major = major;
        this.minor = minor;
        this.maintenance = maintenance;
        this.build = build;
        this.versionString = null;
    }

    /**
     * str is stored as-is, so a null or empty string passes through to getVersion; no string is
     * ever built from the numbers.
     */
    public Version(String str, int major, int minor, int maintenance, int build)
    {
        this.versionString = str;
        this.maintenance = maintenance;
        this.major = major;
        this.minor = minor;
        this.build = build;
    }
}
