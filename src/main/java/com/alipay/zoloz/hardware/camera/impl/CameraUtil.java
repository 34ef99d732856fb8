/*
 * Locates and describes USB camera devices attached to the Android device. getUsbDeviceList2 asks
 * UsbManager for the attached devices and keeps only those whose vendor id is 0x2bc5, 0x581 or in
 * AbsCameraImpl.getUsbDualVids(). findColorUsbDevice, findDepthUsbDevice and
 * findUsbDeviceByProductId then search that filtered map by product id. The color search checks a
 * built-in id table first and falls back to the color pids in AbsCameraImpl.mCameraDefines.
 * printUsbDevices and the three toString overloads only build log text.
 */
package com.alipay.zoloz.hardware.camera.impl;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.AbsCameraImpl;
import com.alipay.zoloz.hardware.log.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.dramedex.mario.DeviceInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class CameraUtil {
    private static final String TAG = "CameraUtil";
    // 热修复补丁入口，由补丁框架按名称设置
    public static ChangeQuickRedirect 支Asm;

    // 彩色Product Id
    private static final Integer[] colorProductIds =
            new Integer[] {
                    0x00000505,
                    0x0000051f,
                    0x00000620,
                    0x00000621,
                    0x00000529,
                    0x00001380,
                    0x00000501,
                    0x00000509,
                    0x0000051e,
                    0x00000522,
                    0x00000523,
                    0x0000050e,
                    0x00000404,
                    0x00000619,
                    };

    // 深度Product Id
    private static final Integer[] depthProductIds =
            new Integer[] {
                    0x0000060d,
                    0x0000061f,
                    0x00000403,
                    0x00000609,
                    0x0000061e,
                    0x00000622,
                    0x00000623,
                    0x0000060e,
                    0x00000404,
                    0x00000619,
                };

    /**
     * Returns null when no vendor-matched device is attached; otherwise returns the first device,
     * in the map's iteration order, whose product id matches the color table or a camera define.
     */
    public static UsbDevice findColorUsbDevice(Context context) {
        // Static methods pass null as the target and true as the static flag; a redirect that
        // reports the call as supported supplies the return value and the body below is skipped.
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                    "findColorUsbDevice(android.content.Context)", new Class[]{Context.class}, UsbDevice.class);
            if (result.isSupported) {
                return (UsbDevice) result.result;
            }
        }
        Map<String, UsbDevice> usbDeviceList = getUsbDeviceList2(context);
        // getUsbDeviceList2 returns null when there is no manager, the query fails or no device is
        // attached, but returns an empty map when devices exist and none pass the vendor filter,
        // so both cases are checked.
        if (usbDeviceList == null || usbDeviceList.isEmpty()) {
            return null;
        }
        UsbDevice colorUsbDevice = getColorUsbDevice(usbDeviceList.values());
        return colorUsbDevice;
    }

    /**
     * Same lookup as findColorUsbDevice but against depthProductIds only, with no fallback to the
     * camera defines.
     */
    public static UsbDevice findDepthUsbDevice(Context context) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                    "findDepthUsbDevice(android.content.Context)", new Class[]{Context.class}, UsbDevice.class);
            if (result.isSupported) {
                return (UsbDevice) result.result;
            }
        }
        Map<String, UsbDevice> usbDeviceList = getUsbDeviceList2(context);
        if (usbDeviceList == null || usbDeviceList.isEmpty()) {
            return null;
        }
        UsbDevice usbDevice = getDepthUsbDevice(usbDeviceList.values());
        return usbDevice;
    }

    /**
     * Logs every attached device, not just the vendor-filtered ones, because it reads UsbManager
     * directly rather than going through getUsbDeviceList2.
     */
    public static void printUsbDevices(Context context) {
        if (支Asm != null && PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                "printUsbDevices(android.content.Context)", new Class[]{Context.class}, void.class).isSupported) {
            return;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            Log.e(TAG, "UsbManager manager == null");
            return;
        }
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        if (deviceList == null) {
            Log.e(TAG, "deviceList == null");
            return;
        }
        if (deviceList.isEmpty()) {
            Log.e(TAG, "deviceList.isEmpty() == true");
            return;
        }
        for (Map.Entry<String, UsbDevice> kv : deviceList.entrySet()) {
            UsbDevice usbDevice = kv.getValue();
            String usbDeviceString = kv.getKey() + " : " + toString(usbDevice);
            int vid = usbDevice.getVendorId();
            // Devices with vendor id 0x2bc5 are logged at warning level and all others at verbose
            // level; for example, vendor 0x2bc5 with product 0x505 goes to Log.w.
            if (0x2bc5 == vid || 0x2bc5 == vid) {
                Log.w(TAG, usbDeviceString);
            } else {
                Log.v(TAG, usbDeviceString);
            }
        }
    }

    /**
     * Searches only the vendor-filtered devices, so a device with the requested pid but an
     * unaccepted vendor id yields null; otherwise the first match in the map's iteration order is
     * returned.
     */
    public static UsbDevice findUsbDeviceByProductId(Context context, int pid) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, pid}, null, 支Asm, true,
                    "findUsbDeviceByProductId(android.content.Context,int)", new Class[]{Context.class, int.class},
                    UsbDevice.class);
            if (result.isSupported) {
                return (UsbDevice) result.result;
            }
        }
        Map<String, UsbDevice> usbDeviceList = getUsbDeviceList2(context);
        if (usbDeviceList == null || usbDeviceList.isEmpty()) {
            return null;
        }
        for (UsbDevice device : usbDeviceList.values()) {
            if (pid == device.getProductId()) {
                return device;
            }
        }
        return null;
    }

    public static String toString(UsbDeviceConnection connection) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{connection}, null, 支Asm, true,
                    "toString(android.hardware.usb.UsbDeviceConnection)", new Class[]{UsbDeviceConnection.class},
                    String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null connection yields an empty string rather than the text "null".
        if (connection == null) {
            return "";
        }
        int fileDescriptor = connection.getFileDescriptor();
        // Only the length of the raw descriptor bytes is printed; fd 42, 18 descriptor bytes and a
        // null serial give "UsbDeviceConnection: {fileDescriptor=42, rawDescriptors=[length=18],
        // serial=null}".
        byte[] rawDescriptors = connection.getRawDescriptors();
        String serial = connection.getSerial();
        StringBuilder sb = new StringBuilder();
        sb.append("UsbDeviceConnection: {");
        sb.append("fileDescriptor=");
        sb.append(fileDescriptor);
        sb.append(", rawDescriptors=");
        if (rawDescriptors == null) {
            sb.append("null");
        } else {
            sb.append("[length=" + rawDescriptors.length + "]");
        }
        sb.append(", serial=");
        sb.append(serial);
        sb.append("}");
        return sb.toString();
    }

    public static String toString(UsbDevice usbDevice) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{usbDevice}, null, 支Asm, true,
                    "toString(android.hardware.usb.UsbDevice)", new Class[]{UsbDevice.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (usbDevice == null) {
            return "";
        }
        String productName = "";
        String manufacturerName = "";
        String serialNumber = "";
        String version = "";
        // The name and serial getters exist only from API 21 and getVersion only from API 23, so
        // on older releases those fields print as empty strings; a getter that returns null prints
        // as null.
        if (Build.VERSION.SDK_INT >= 21) {
            productName = usbDevice.getProductName();
            manufacturerName = usbDevice.getManufacturerName();
            serialNumber = usbDevice.getSerialNumber();
        }
        if (Build.VERSION.SDK_INT >= 23) {
            version = usbDevice.getVersion();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("UsbDevice: {");
        sb.append("vendorId=0x");
        // Integer.toHexString drops leading zeros, so product 0x00000505 prints as 0x505.
        sb.append(Integer.toHexString(usbDevice.getVendorId()));
        sb.append(", productId=0x");
        sb.append(Integer.toHexString(usbDevice.getProductId()));
        sb.append(", deviceName=");
        sb.append(usbDevice.getDeviceName());
        sb.append(", productName=");
        sb.append(productName);
        sb.append(", manufacturerName=");
        sb.append(manufacturerName);
        sb.append(", serialNumber=");
        sb.append(serialNumber);
        sb.append(", version=");
        sb.append(version);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Formats the DeviceInfo fields on one line, with the USB vendor and product ids in unpadded
     * hex as in toString(UsbDevice); a null argument yields an empty string.
     */
    public static String toString(DeviceInfo deviceInfo) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{deviceInfo}, null, 支Asm, true,
                    "toString(org.dramedex.DeviceInfo)", new Class[]{DeviceInfo.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (deviceInfo == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("UsbDeviceInfo: {");
        sb.append("mVendor=");
        sb.append(deviceInfo.getVendor());
        sb.append(", mName=");
        sb.append(deviceInfo.getName());
        sb.append(", mUsbVendorId=0x");
        sb.append(Integer.toHexString(deviceInfo.getUsbVendorId()));
        sb.append(", mUsbProductId=0x");
        sb.append(Integer.toHexString(deviceInfo.getUsbProductId()));
        sb.append(", mUri=");
        sb.append(deviceInfo.getUri());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Builds a new map keyed the same way as UsbManager.getDeviceList, holding only the devices
     * whose vendor id passes the filter below.
     */
    private static Map<String, UsbDevice> getUsbDeviceList2(Context context) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, 支Asm, true,
                    "getUsbDeviceList(android.content.Context)", new Class[]{Context.class}, Map.class);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return null;
        }
        HashMap<String, UsbDevice> deviceList;
        // Any Throwable from the device query is logged and treated like an empty list, so the
        // method returns null instead of propagating it.
        try {
            deviceList = usbManager.getDeviceList();
        } catch (Throwable e) {
            Log.w(TAG, e);
            deviceList = null;
        }
        if (deviceList == null || deviceList.isEmpty()) {
            return null;
        }
        Map<String, UsbDevice> map = new HashMap<String, UsbDevice>();
        for (Map.Entry<String, UsbDevice> kv : deviceList.entrySet()) {
            UsbDevice usbDevice = kv.getValue();
            // A device with vendor 0x581 is kept whatever its product id is, while a device with
            // vendor 0x1234 is dropped unless the dual vid list contains it.
            int vid = usbDevice.getVendorId();
            // 只保留指定厂商的设备
            if (0x2bc5 == vid
                    || 0x2bc5 == vid
                    || 0x2bc5 == vid
                    || 0x581 == vid
                    || AbsCameraImpl.getUsbDualVids().contains(vid)) {
                map.put(kv.getKey(), usbDevice);
            }
        }
        return map;
    }

    /**
     * Returns the first device, in collection order, whose product id appears in depthProductIds;
     * because the outer loop runs over devices, device order rather than table order decides
     * between two matches.
     */
    private static UsbDevice getDepthUsbDevice(Collection<UsbDevice> usbDevices) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{usbDevices}, null, 支Asm, true,
                    "getDepthUsbDevice(java.util.Collection)", new Class[]{Collection.class}, UsbDevice.class);
            if (result.isSupported) {
                return (UsbDevice) result.result;
            }
        }
        for (UsbDevice usbDevice : usbDevices) {
            for (int i = 0; i < depthProductIds.length; i++) {
                // The Integer element is unboxed, so values are compared numerically. 0x00000404
                // and 0x00000619 are also in colorProductIds, so a device with either id is
                // returned by both the color lookup and the depth lookup.
                if (depthProductIds[i] == usbDevice.getProductId()) {
                    return usbDevice;
                }
            }
        }
        return null;
    }

    private static UsbDevice getColorUsbDevice(Collection<UsbDevice> usbDevices) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{usbDevices}, null, 支Asm, true,
                    "getColorUsbDevice(java.util.Collection)", new Class[]{Collection.class}, UsbDevice.class);
            if (result.isSupported) {
                return (UsbDevice) result.result;
            }
        }
        // The built-in color table is tried first; a match there returns immediately and the
        // camera defines are never read.
        for (UsbDevice usbDevice : usbDevices) {
            for (int i = 0; i < colorProductIds.length; i++) {
                if (colorProductIds[i] == usbDevice.getProductId()) {
                    return usbDevice;
                }
            }
        }
        // Fallback: for each device in turn, every define in AbsCameraImpl.mCameraDefines is
        // compared by its color pid; a match overwrites usbDevice with that device, and a mismatch
        // keeps the previous value.
        UsbDevice usbDevice = null;
        for (UsbDevice device : usbDevices) {
            for (int i = 0; i < AbsCameraImpl.mCameraDefines.size(); i++) {
                usbDevice =
                        AbsCameraImpl.mCameraDefines.valueAt(i).getColorMeta().pid == device.getProductId() ? device
                                : usbDevice;
            }
            // Stops at the first device that matched any define. With devices A (pid 0x100) and B
            // (pid 0x200) and one define whose color pid is 0x200, A leaves usbDevice null, B sets
            // it, and B is returned; if nothing matches, the result stays null.
            if (usbDevice != null) {
                break;
            }
        }
        return usbDevice;
    }
}
