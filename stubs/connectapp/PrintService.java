// Stand-in for the peripheral-connect app's print service (IPrinterService): it prints what a client sends to the printers
// a run attaches (keeps the bytes per printer), answers their status, and tells its clients each job's outcome.
package connectapp;

import com.alipay.iot.peripheral.device.DeviceInfo;
import com.alipay.iot.peripheral.printer.Printer;
import com.alipay.iot.peripheral.service.IPrinterCallback;
import com.alipay.iot.peripheral.service.IPrinterService;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** status holds each printer's Printer status code (SUCCESS, ERROR_NO_PAPER, ...); printed its output. */
public class PrintService extends IPrinterService.Stub {
    public final Map<Integer, ByteArrayOutputStream> printed = new ConcurrentHashMap<>();
    public final Map<Integer, Integer> status = new ConcurrentHashMap<>();

    private final Map<Integer, DeviceInfo> mPrinters = new ConcurrentHashMap<>();
    private final List<IPrinterCallback> mCallbacks = new CopyOnWriteArrayList<>();

    public void attach(DeviceInfo printer) {
        mPrinters.put(printer.getId(), printer);
        status.put(printer.getId(), Printer.SUCCESS);
    }

    @Override
    public DeviceInfo getDeviceInfo(int id) {
        return mPrinters.get(id);
    }

    private int print(int id, int commandType, byte[] data) throws RemoteException {
        DeviceInfo printer = mPrinters.get(id);
        int result;
        if (printer == null) {
            result = Printer.ERROR_NOT_FOUND;
        } else if (data == null || data.length == 0) {
            result = Printer.ERROR_INVALID_ARGUMENT;
        } else if (printer.getCmdType() != commandType) {
            result = Printer.ERROR_CMD_TYPE_ERR;
        } else {
            result = status.get(id);
        }
        if (result == Printer.SUCCESS) {
            printed.computeIfAbsent(id, k -> new ByteArrayOutputStream()).write(data, 0, data.length);
        }
        for (IPrinterCallback callback : mCallbacks) {
            callback.onResult(result, "printer " + id);
        }
        return result;
    }

    private static byte[] join(String[] commands) {
        return commands == null ? null : String.join("\n", commands).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int sendEscData(int id, byte[] data) throws RemoteException {
        return print(id, Printer.COMMAND_TYPE_ESC, data);
    }

    @Override
    public int sendEscCommand(int id, String[] commands) throws RemoteException {
        return print(id, Printer.COMMAND_TYPE_ESC, join(commands));
    }

    @Override
    public int sendLabelData(int id, byte[] data) throws RemoteException {
        return print(id, Printer.COMMAND_TYPE_LABEL, data);
    }

    @Override
    public int sendLabelCommand(int id, String[] commands) throws RemoteException {
        return print(id, Printer.COMMAND_TYPE_LABEL, join(commands));
    }

    @Override
    public int getCommandType(int id) {
        DeviceInfo printer = mPrinters.get(id);
        return printer == null ? Printer.COMMAND_TYPE_UNKNOWN : printer.getCmdType();
    }

    @Override
    public int queryStatus(int id, int count) {
        Integer current = status.get(id);
        return current == null ? Printer.ERROR_NOT_FOUND : current;
    }

    @Override
    public void registerCallback(IPrinterCallback callback) {
        mCallbacks.add(callback);
    }
}
