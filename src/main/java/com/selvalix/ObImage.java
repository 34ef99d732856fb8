/*
 * Holds a picture's width and height with its pixels, either in the byte array data or in
 * dataBuffer, depending on which constructor was used. dataBuffer is transient, so custom
 * serialization writes a direct-buffer flag and the buffer's bytes after the default fields, and
 * reading rebuilds a buffer of the same kind.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Image data with its resolution.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class ObImage implements Serializable {
    private static final String logTag = ObImage.class.getSimpleName();
    /**
     * The width of the picture.
     */
    public int width;
    /**
     * The height of the picture.
     */
    public int height;
    /**
     * The data array of the picture.
     */
    public byte[] data;
    public transient ByteBuffer dataBuffer;

    /**
     * The flag is written before the bytes, and readObject must read them in that order. Copying
     * from a duplicate leaves the caller's buffer position untouched.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(dataBuffer != null && dataBuffer.isDirect());
        out.writeObject(dataBuffer == null ? null : copyData(dataBuffer.duplicate()));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        boolean direct = in.readBoolean();
        byte[] bytes = (byte[]) in.readObject();
        if (bytes != null) {
            // A null byte array leaves dataBuffer null, which matches a null buffer on the writing
            // side.
            dataBuffer = direct ? ByteBuffer.allocateDirect(bytes.length) : ByteBuffer.allocate(bytes.length);
            dataBuffer.put(bytes);
            // Puts the position back to 0, because put left it at the end and a reader would
            // otherwise see no remaining bytes.
            dataBuffer.rewind();
        }
    }

    public ObImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ObImage(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public ObImage(int width, int height, ByteBuffer dataBuffer) {
        this.width = width;
        this.height = height;
        this.dataBuffer = dataBuffer;
    }

    /**
     * Copies bytes 0 up to limit whatever the current position is, then leaves the given buffer's
     * position at its limit; null gives null.
     */
    public static byte[] copyData(ByteBuffer byteBuffer) {
        byte[] data = null;
        if(byteBuffer != null) {
            int limit = byteBuffer.limit();
            data = new byte[limit];
            byteBuffer.rewind();//指向byteBuffer头部,然后从头部拷贝至byte[]
            byteBuffer.get(data);
        }
        return data;
    }
}
