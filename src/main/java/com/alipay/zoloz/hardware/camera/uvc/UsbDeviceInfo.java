/*
 * Keeps an opened USB device's vendor and product ids, device path, connection file descriptor,
 * bus number and device address in final fields behind getters. The requester builds it once a
 * device opens, parsing the bus number and address from the path. toString prints the ids in hex
 * for logs.
 */
package com.alipay.zoloz.hardware.camera.uvc;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * USB 设备信息
 *
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class UsbDeviceInfo {
    private final int    vendorId;

    private final int    productId;

    private final String uri;

    /**
     * Taken from the UsbDeviceConnection that was open when this object was built. It is only a
     * number and does not keep the connection open.
     */
    private final int    fileDescriptor;

    /**
     * -1 when the device path has fewer than two segments or its second-to-last segment is not an
     * integer.
     */
    private final int    busNum;

    /**
     * -1 when the device path has fewer than two segments or its last segment is not an integer.
     */
    private final int    devAddr;

    public UsbDeviceInfo(int vendorId, int productId, String uri, int fileDescriptor, int busNum,
                         int devAddr) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.uri = uri;
        this.fileDescriptor = fileDescriptor;
        this.busNum = busNum;
        this.devAddr = devAddr;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public String getUri() {
        return uri;
    }

    public int getFileDescriptor() {
        return fileDescriptor;
    }

    public int getBusNum() {
        return busNum;
    }

    public int getDevAddr() {
        return devAddr;
    }

    /**
     * The ids print in hex, so a vendorId of 4660 appears as vendorId=0x1234.
     */
    @Override
    public String toString() {
        return "UsbDeviceInfo{"
               + "vendorId=0x"
               + Integer.toHexString(vendorId)
               + ", productId=0x"
               + Integer.toHexString(productId)
               + ", uri='"
               + uri
               + '\''
               + ", fileDescriptor="
               + fileDescriptor
               + ", busNum="
               + busNum
               + ", devAddr="
               + devAddr
               + '}';
    }
}
