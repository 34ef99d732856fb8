/*
 * Declares the Binder interface behind IFAAServiceProxy: its descriptor, the transaction codes for
 * its three calls, and result codes split into service, CA and TA groups, each code being its
 * group's base plus a small offset.
 */
package camera.ifaa.org.api;

import android.hardware.HardwareBuffer;
import android.os.IInterface;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public interface IIFAAService extends IInterface {
    public static final String DESCRIPTOR = "org.ifaa.service";
    public static final int IFAA_ERR_CA_BASE = 1895825408;
    public static final int IFAA_ERR_CA_OPEN_TIPC_DEVICE = 1895825409;
    public static final int IFAA_ERR_CA_TIPC_CONNECT = 1895825410;
    public static final int IFAA_ERR_CA_TIPC_READ = 1895825412;
    public static final int IFAA_ERR_CA_TIPC_WRITE = 1895825411;
    /**
     * E.g. IFAA_ERR_SERVICE_CONNECT is this base plus 5; the proxy's ping returns that value when
     * the call fails.
     */
    public static final int IFAA_ERR_SERVICE_BASE = 1879048192;
    public static final int IFAA_ERR_SERVICE_CONNECT = 1879048197;
    public static final int IFAA_ERR_SERVICE_GET_HANDLE = 1879048193;
    public static final int IFAA_ERR_SERVICE_GET_PHYS_ADDR = 1879048196;
    public static final int IFAA_ERR_SERVICE_ION_IMPORT = 1879048195;
    public static final int IFAA_ERR_SERVICE_OPEN_ION_DEVICE = 1879048194;
    public static final int IFAA_ERR_TA_BASE = 1912602624;
    public static final int IFAA_ERR_TA_ENCRYPT = 1912602628;
    public static final int IFAA_ERR_TA_HASH = 1912602627;
    public static final int IFAA_ERR_TA_MAP = 1912602626;
    public static final int IFAA_ERR_TA_READ_MSG = 1912602625;
    /**
     * Also the reply status value after which the proxy reads a payload.
     */
    public static final int IFAA_SUCCESS = 1;
    /**
     * These match the codes the proxy passes to transact.
     */
    public static final int TRANSACTION_GET_VERSION = 4;
    public static final int TRANSACTION_PING = 5;
    public static final int TRANSACTION_SEND_BUFFER = 3;

    int getVersion();

    int ping(int input);

    /**
     * The proxy returns null when the call fails or the returned payload is empty.
     */
    byte[] sendBuffer(HardwareBuffer hardwareBuffer, byte[] firstBytes, byte[] secondBytes);
}
