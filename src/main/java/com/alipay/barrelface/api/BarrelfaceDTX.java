/*
 * A client for a native system binder service: each instance method writes the interface token,
 * any adopted file descriptor and int arguments into a request Parcel, then calls
 * isServiceAvailable. That call re-resolves the binder into the static sService, and the method
 * then sends one numbered command through transact and reads ints from the reply. Exceptions are
 * swallowed, so an unreachable service or a failed call yields the zero-filled default result. The
 * static initializer tries to load a native library once, and getDTXStatus also checks the
 * service's version numbers against the expected major versions.
 */
package com.alipay.barrelface.api;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;

/**

 *  桶面客户端
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
public class BarrelfaceDTX {
    private static final String TAG = "BarrelfaceDTX";
    private static final String VERSION = "4.0.0";
    /**
     * Shared binder reference, overwritten by every isServiceAvailable call; instance methods use
     * it right after that call returns true.
     */
    private static IBinder sService;

    public static volatile boolean isSoLoaded = false; // to ensure so is loaded

    static {
        if(!isSoLoaded) {
            try {
                System.loadLibrary("barrfaceclient");
                isSoLoaded = true;
            } catch (Throwable throwable) {
            }
        }
    }

    private static final String SERVICE_NAME = "ant.barrelface";
    public static final String DESCRIPTOR = "ant.barrelface";
    /**
     * Command codes are passed as the transaction code to IBinder.transact, so each value must
     * equal the code the service dispatches on.
     */
    public static final int COMMAND_GET_STATUS = 1;
    public static final int COMMAND_INIT_CONFIG = 2;
    public static final int COMMAND_LOAD_SEARCH_TABLE = 3;
    public static final int COMMAND_UPDATE_KEY = 4;
    public static final int COMMAND_INSERT_FEATURE = 5;
    public static final int COMMAND_REMOVE_FEATURE = 6;
    public static final int COMMAND_SEARCH_FEATURE = 7;
    public static final int COMMAND_RESET = 8;
    public static final int COMMAND_LOAD_MODEL = 9;
    public static final int COMMAND_GET_FEATURE_NUM = 10;
    public static final int COMMAND_SET_SEARCH_CONFIG = 11;

    // Looks up the service binder through the hidden android.os.ServiceManager via reflection
    private static synchronized IBinder getService() {
        // Stays null, and null is returned, when lookup fails or throws, so callers must
        // null-check.
        IBinder barrelfaceService = null;
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method serviceManagerMethod = serviceManagerClass.getMethod("getService",
                    String.class);
            Object serviceManagerObj = serviceManagerClass.newInstance();
            barrelfaceService = (IBinder) serviceManagerMethod.invoke(serviceManagerObj,
                    SERVICE_NAME);
            if (barrelfaceService != null) {
                return barrelfaceService;
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    public static boolean isJNILoaded() {
        return BarrelfaceDTX.isSoLoaded;
    }

    /**
     * Re-resolves the binder on every call and stores it in sService; returns true only when the
     * binder exists, is alive and answers a ping, and false on any exception.
     */
    public static boolean isServiceAvailable() {
        try {
            sService = getService();
            if (sService != null && sService.isBinderAlive() && sService.pingBinder()) {
                return true;
            }
        } catch (Exception throwable) {
            throwable.toString();
        }
        return false;
    }

    /**
     * Sends the descriptor and offset with COMMAND_SEARCH_FEATURE and returns the first two reply
     * ints in the order written; stays {0, 0} when the service is unreachable or the call throws.
     */
    public int[] doDTXSearch(int lightSensorFd, int offSet) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result[] = { 0, 0 };
        // adoptFd wraps the caller's raw descriptor so it can be written to the Parcel; detachFd
        // in finally releases it again, so this wrapper does not close it and the caller keeps
        // ownership.
        ParcelFileDescriptor lightSensorPfd = ParcelFileDescriptor.adoptFd(lightSensorFd);
        try {
            // The token must be written first and the arguments in the order the service reads
            // them, or the service will misparse the request.
            data.writeInterfaceToken(DESCRIPTOR);
            lightSensorPfd.writeToParcel(data, 0);
            data.writeInt(offSet);

            if (isServiceAvailable()) {
                sService.transact(COMMAND_SEARCH_FEATURE, data, reply, 0);
                result[0] = reply.readInt();
                result[1] = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            lightSensorPfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * The reply starts with a status int that is skipped, followed by an int array copied into the
     * eight-slot result; all zeros come back when the service is unreachable or the call fails.
     */
    public int[] getDTXFeatNum() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int[] result = { 0, 0, 0, 0, 0, 0, 0, 0 };
        try {
            data.writeInterfaceToken(DESCRIPTOR);

            if (isServiceAvailable()) {
                sService.transact(COMMAND_GET_FEATURE_NUM, data, reply, 0);

                reply.readInt(); // read the return value, which we don't care in this method
                reply.readIntArray(result); // read the output array
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Success on the service side is signalled by a leading reply int of 0, after which a support
     * flag, a long memory figure and two version strings follow in that order; support is then
     * kept only when both major versions match.
     */
    public DTXStatus getDTXStatus(String modelVersion) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Defaults are unsupported with versions "None"; this object is returned unchanged when
        // the service is unreachable or reports a non-zero status.
        DTXStatus ret = new DTXStatus();
        if (isServiceAvailable()) {
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(modelVersion);

                sService.transact(COMMAND_GET_STATUS, data, reply, 0);

                if (reply.readInt() == 0) {
                    ret.supportDTX = reply.readInt() != 0;
                    ret.maxMem = reply.readLong();

                    ret.dtx_version = reply.readString();

                    ret.z_version = reply.readString();

                    if (ret.supportDTX == true) {
                        if (ret.dtx_version != "None") {
                            try {
                                // Compares the text before the first dot of each version as an
                                // integer, e.g. service "4.2.1" gives 4 and VERSION gives 4, so
                                // support stays true, while "3.9" gives 3 and clears it; a
                                // non-numeric part throws and also clears it.
                                if (Integer.valueOf(ret.dtx_version.split("\\.")[0]).intValue()
                                        != Integer.valueOf(VERSION.split("\\.")[0]).intValue()) {
                                    ret.supportDTX = false;
                                } else {
                                    ret.supportDTX = true;
                                }
                            } catch (Exception e) {
                                ret.supportDTX = false;
                            }
                        } else {
                            ret.supportDTX = false;
                        }
                    }

                    if (ret.supportDTX == true) {
                        try {
                            // Takes the text after the first 'v' up to the first dot, e.g.
                            // z_version "v12.3" splits into "" and "12.3", giving 12, so it
                            // matches modelVersion "v12.0"; a string without 'v' throws on index 1
                            // and clears support.
                            if (Integer.valueOf(ret.z_version.split("v")[1].split("\\.")[0]).intValue()
                                    != Integer.valueOf(modelVersion.split("v")[1].split("\\.")[0]).intValue()) {
                                ret.supportDTX = false;
                            } else {
                                ret.supportDTX = true;
                            }
                        } catch (Exception e) {
                            ret.supportDTX = false;
                        }
                    }
                }

            } catch (Exception throwable) {
                throwable.toString();
                // Any failure while writing, transacting or reading marks the status as
                // unsupported.
                ret.supportDTX = false;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        return ret;
    }

    /**
     * Sends the descriptor and context_size with COMMAND_INIT_CONFIG and returns the first reply
     * int; 0 is also returned when the service is unreachable or the call throws, so 0 alone does
     * not prove the service ran.
     */
    public int initDTXSearch(int readKeyFd, int context_size) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        ParcelFileDescriptor readKeyfpfd = ParcelFileDescriptor.adoptFd(readKeyFd);

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            readKeyfpfd.writeToParcel(data, 0);
            data.writeInt(context_size);

            if (isServiceAvailable()) {
                sService.transact(COMMAND_INIT_CONFIG, data, reply, 0);

                result = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            readKeyfpfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Sends the descriptor and the MemOnly int with COMMAND_INSERT_FEATURE and returns the first
     * two reply ints, or {0, 0} when nothing was read.
     */
    public int[] insertDTXFeature(int stafeIndFd, int MemOnly) {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result[] = { 0, 0 };
        ParcelFileDescriptor stafeIndpfd = ParcelFileDescriptor.adoptFd(stafeIndFd);

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            stafeIndpfd.writeToParcel(data, 0);
            data.writeInt(MemOnly);

            if (isServiceAvailable()) {
                sService.transact(COMMAND_INSERT_FEATURE, data, reply, 0);

                result[0] = reply.readInt();
                result[1] = reply.readInt();

            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            stafeIndpfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Sends the descriptor and isFull with COMMAND_LOAD_MODEL and returns the first reply int, or
     * 0 when the service is unreachable or fails.
     */
    public int loadDTXModel(int zipFd, int isFull) {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        ParcelFileDescriptor zipfpfd = ParcelFileDescriptor.adoptFd(zipFd);

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            zipfpfd.writeToParcel(data, 0);
            data.writeInt(isFull);

            if (isServiceAvailable()) {
                sService.toString();
                sService.transact(COMMAND_LOAD_MODEL, data, reply, 0);
                result = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            zipfpfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Only the first descriptor is adopted and sent as a file descriptor; stafeLibFd is written as
     * a plain int. The result is the first reply int, or 0.
     */
    public int loadDTXSearchTable(int stafeIndFd, int stafeLibFd) {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        ParcelFileDescriptor stafeIndFdpfd = ParcelFileDescriptor.adoptFd(stafeIndFd);

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            stafeIndFdpfd.writeToParcel(data, 0);
            data.writeInt(stafeLibFd);

            if (isServiceAvailable()) {
                sService.toString();
                sService.transact(COMMAND_LOAD_SEARCH_TABLE, data, reply, 0);
                result = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            stafeIndFdpfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Mirrors insertDTXFeature with COMMAND_REMOVE_FEATURE: it sends the descriptor and MemOnly
     * and returns two reply ints, or {0, 0}.
     */
    public int[] removeDTXFeature(int stafeIndFd, int MemOnly) {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result[] = { 0, 0 };
        ParcelFileDescriptor stafeIndFdpfd = ParcelFileDescriptor.adoptFd(stafeIndFd);

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            stafeIndFdpfd.writeToParcel(data, 0);
            data.writeInt(MemOnly);

            if (isServiceAvailable()) {
                sService.transact(COMMAND_REMOVE_FEATURE, data, reply, 0);

                result[0] = reply.readInt();
                result[1] = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            stafeIndFdpfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Sends only the interface token with COMMAND_RESET and returns the first reply int, or 0 when
     * nothing was read.
     */
    public int resetDTXFeature() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;

        try {
            data.writeInterfaceToken(DESCRIPTOR);

            if (isServiceAvailable()) {
                sService.toString();
                sService.transact(COMMAND_RESET, data, reply, 0);
                result = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Sends the config descriptor and context_size with COMMAND_SET_SEARCH_CONFIG and returns the
     * first reply int, or 0 on an unreachable service or an exception.
     */
    public int setDTXSearchConfig(int configFD, int context_size) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        ParcelFileDescriptor readKeyfpfd = ParcelFileDescriptor.adoptFd(configFD);

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            readKeyfpfd.writeToParcel(data, 0);
            data.writeInt(context_size);

            if (isServiceAvailable()) {
                sService.toString();
                sService.transact(COMMAND_SET_SEARCH_CONFIG, data, reply, 0);
                result = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            readKeyfpfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    /**
     * Same request layout as initDTXSearch but with COMMAND_UPDATE_KEY; returns the first reply
     * int, or 0.
     */
    public int updateDTXKey(int readKeyFd, int context_size) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result = 0;
        ParcelFileDescriptor readKeyfpfd = ParcelFileDescriptor.adoptFd(readKeyFd);

        try {
            data.writeInterfaceToken(DESCRIPTOR);
            readKeyfpfd.writeToParcel(data, 0);
            data.writeInt(context_size);

            if (isServiceAvailable()) {
                sService.transact(COMMAND_UPDATE_KEY, data, reply, 0);

                result = reply.readInt();
            }

        } catch (Exception throwable) {
            throwable.toString();
        } finally {
            readKeyfpfd.detachFd();
            reply.recycle();
            data.recycle();
        }
        return result;
    }
    /**
     * Holds the values getDTXStatus reads from the reply. As a non-static inner class, each
     * instance needs an enclosing BarrelfaceDTX, which getDTXStatus supplies implicitly.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-alg")
    public class DTXStatus {
        public boolean supportDTX = false;
        public long maxMem = 0;
        public String dtx_version = "None";
        public String z_version = "None";
    }
}
