/*
 * Instance wrapper over static NativeMethods calls. Each method forwards its arguments unchanged
 * and returns the native int. The instance holds no fields, so separate instances share whatever
 * state NativeMethods keeps.
 */
package com.selvalix;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class SelvalixDevice {
    public SelvalixDevice() {
    }

    /**
     * Passes the JSON path straight through. NativeMethods defines what the returned int means.
     */
    public int init(String jsonPath) {
        return NativeMethods.init(jsonPath);
    }

    public void release() {
        NativeMethods.release();
    }

    /**
     * Forwards width, height and type unchanged, with no range checks here.
     */
    public int refreshWorldConversionCache(int width, int height, int type) {
        return NativeMethods.refreshWorldConversionCache(width, height, type);
    }

    /**
     * The lengths are passed alongside the buffers and are not checked against their capacities
     * here, so the caller must size both buffers to match.
     */
    public int unPackRaw10(ByteBuffer raw, ByteBuffer depth,int nInputLength,int nOutLength) {
        return NativeMethods.UnPackRaw10(raw, depth,nInputLength,nOutLength);            
    }

    public int unPackRaw12(ByteBuffer raw, ByteBuffer depth,int nInputLength,int nOutLength) {
        return NativeMethods.UnPackRaw12(raw, depth,nInputLength,nOutLength);            
    }
    /**
     * Overload for raw data held in a byte array. It forwards to the matching NativeMethods
     * overload.
     */
    public int unPackRaw12(byte [] raw, ByteBuffer depth,int nInputLength,int nOutLength) {
        return NativeMethods.UnPackRaw12(raw, depth,nInputLength,nOutLength);            
    }

    /**
     * Calls raw10_2_Depth, a separate native routine from UnPackRaw10 that takes the same argument
     * shape.
     */
    public int raw10Data2Depth(ByteBuffer raw, ByteBuffer depth, int nInputLength,int nOutLength) {
        return NativeMethods.raw10_2_Depth(raw,depth,nInputLength,nOutLength);
    }

    public int raw12Data2Depth(ByteBuffer raw, ByteBuffer depth, int nInputLength,int nOutLength) {
        return NativeMethods.raw12_2_Depth(raw,depth,nInputLength,nOutLength);
    }

    /**
     * Byte-array variant that forwards to the byte-array raw12_2_Depth overload.
     */
    public int raw12Data2Depth(byte[] raw, ByteBuffer depth, int nInputLength,int nOutLength) {
        return NativeMethods.raw12_2_Depth(raw,depth,nInputLength,nOutLength);
    }


    /**
     * Takes a single length plus a divisor instead of separate input and output lengths. The
     * divisor is forwarded unchanged, with no check for zero here.
     */
    public int shift9_2ToDepth(ByteBuffer raw, ByteBuffer depth, int nLength,int divisor) {
        return NativeMethods.shift9_2ToDepth(raw, depth, nLength,divisor);
    }

}
