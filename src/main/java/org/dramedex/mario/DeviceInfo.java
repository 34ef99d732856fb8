/*
 * Immutable holder for a device's URI, vendor, name, and USB vendor and product ids. All five
 * values are fixed by the constructor, and none is checked, so null strings are kept as given.
 */
package org.dramedex.mario;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class DeviceInfo {

    /**
     * The two ints come in vendor-then-product order. Swapping them still compiles and silently
     * stores the wrong ids.
     */
    public DeviceInfo(String uri, String vendor, String name, int usbVendorId, int usbProductId) {
        this.uri = uri;
        this.vendor = vendor;
        this.name = name;
        this.usbVendorId = usbVendorId;
        this.usbProductId = usbProductId;
    }

    public final String getUri() {
        return uri;
    }

    public final String getVendor() {
        return vendor;
    }

    public final String getName() {
        return name;
    }

    public int getUsbVendorId() {
        return usbVendorId;
    }

    public int getUsbProductId() {
        return usbProductId;
    }

    private final String uri;
    private final String vendor;
    private final String name;
    private final int usbVendorId;
    private final int usbProductId;
}
