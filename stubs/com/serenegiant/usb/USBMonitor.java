// Stand-in for the UVC camera library's USB monitor: attached devices through android UsbManager.
package com.serenegiant.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

public class USBMonitor {
    private final Context context;
    private final OnDeviceConnectListener listener;
    private final UsbManager usbManager;
    private BroadcastReceiver receiver;

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** Reports attach and detach of USB devices to the listener. */
    public synchronized void register() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null || listener == null) {
                    return;
                }
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                    listener.onAttach(device);
                } else {
                    listener.onDettach(device);
                }
            }
        };
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public synchronized void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** Opens the attached device with this product id; throws when none is attached or allowed. */
    public UsbControlBlock openDevice(int productId) {
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getProductId() == productId) {
                // No permission is ever requested in this stub, so onCancel is never called; the
                // library asks UsbManager and reports a refusal through onCancel.
                if (!usbManager.hasPermission(device)) {
                    throw new SecurityException("no permission for usb device 0x" + Integer.toHexString(productId));
                }
                UsbDeviceConnection connection = usbManager.openDevice(device);
                // A new block is made on every call and onConnect always says createNew is true;
                // the library keeps one block per device.
                UsbControlBlock block = new UsbControlBlock(device, connection);
                if (listener != null) {
                    listener.onConnect(device, block, true);
                }
                return block;
            }
        }
        throw new IllegalStateException("usb device 0x" + Integer.toHexString(productId) + " not attached");
    }

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public static class UsbControlBlock {
        private final UsbDevice device;
        private UsbDeviceConnection connection;

        public UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        public UsbDevice getDevice() {
            return device;
        }

        public UsbDeviceConnection getConnection() {
            return connection;
        }

        public synchronized void close() {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        }
    }
}
