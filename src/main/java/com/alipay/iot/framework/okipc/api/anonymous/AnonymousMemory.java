package com.alipay.iot.framework.okipc.api.anonymous;

import android.os.ParcelFileDescriptor;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Closeable;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-framework-okipc", Level = "framework", Product = "容器")
public interface AnonymousMemory extends Closeable {

    int getBufferSize();

    /**
     * Copy read bytes
     * @param buffer destination buffer
     * @param srcOffset from memory[srcOffset]
     * @param destOffset to buffer[destOffset]
     * @param count how many bytes read
     * @return number of bytes read
     */
    int readBytes(byte[] buffer, int srcOffset, int destOffset, int count);

    /**
     * write bytes.
     * @param buffer
     * @param srcOffset from buffer[srcOffset]
     * @param destOffset to memory[destOffset]
     * @param count how many bytes write
     */
    void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count);

    /**
     * get a parcelable file descriptor obj for ipc
     */
    ParcelFileDescriptor getParcelFileDescriptor();

    @Override
    void close();
}
