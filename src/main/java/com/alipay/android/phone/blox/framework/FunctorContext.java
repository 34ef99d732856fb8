/*
 * Wraps a native functor handle so Java code can read its named inputs, write its named outputs
 * and signal execution state. Each public method reads the handle through getNativeHandle and
 * forwards it, with its arguments, to a matching private native method. The get and pop methods of
 * each type share one native call and differ only in the pop flag, false for get and true for pop.
 * The has methods take no flag, and the set methods write a value under an output key. The handle
 * is the only state; reset clears it to 0, and after that every call still goes to native with 0
 * after logging an error.
 */
package com.alipay.android.phone.blox.framework;

import com.alipay.android.phone.blox.data.BloxAudioFrame;
import com.alipay.android.phone.blox.data.NativeGLFrame;
import com.alipay.android.phone.blox.data.NativeImageFrame;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FunctorContext {

    private static final String TAG = "FunctorContext";
    /**
     * Index passed by the two-argument setOutputObject; the three-argument overload lets the
     * caller choose the index instead.
     */
    private static final int ALL_INDEX = -1;
    /**
     * Handle given at construction and cleared only by reset; Java code reads it only through
     * getNativeHandle so that reads and the clear share one lock.
     */
    @InvokeByNative
    private long mNativeHandle;

    /**
     * Stores the handle as given, with no check; a 0 here makes every later call log an error.
     */
    public FunctorContext(long nativeHandle) {
        mNativeHandle = nativeHandle;
    }

    public void completeExecuting() {
        nativeCompleteExecuting(getNativeHandle());
    }

    /**
     * Uses bPop false; popAudioFrame makes the same native call with true.
     */
    public BloxAudioFrame getAudioFrame(String key, int index) {
        return nativeGetAudioFrame(getNativeHandle(), key, index, false);
    }

    /**
     * convertToTexture2D is forwarded as the native bOESTexture argument, and the pop flag is
     * false, unlike popGLFrame.
     */
    public NativeGLFrame getGLFrame(String key, int index, boolean convertToTexture2D){
        return nativeGetGLFrame(getNativeHandle(), key, index, false, convertToTexture2D);
    }

    /**
     * Returns the native boolean result, not an input value; popInput makes the same call with the
     * pop flag set.
     */
    public boolean getInput(String key,int index){
        return nativeGetInputData(getNativeHandle(), key, index, false);
    }

    public boolean getInputBool(String key, int index) {
        return nativeGetInputBool(getNativeHandle(), key, index, false);
    }

    /**
     * The native byte is widened to short by the cast, keeping its sign, so a native -1 comes back
     * as -1, not 255.
     */
    public short getInputByte(String key, int index) {
        return (short) nativeGetInputInt8(getNativeHandle(), key, index, false);
    }

    public double getInputDouble(String key, int index) {
        return nativeGetInputFloat64(getNativeHandle(), key, index, false);
    }

    public float getInputFloat(String key, int index) {
        return nativeGetInputFloat32(getNativeHandle(), key, index, false);
    }

    public int getInputInt(String key, int index) {
        return nativeGetInputInt32(getNativeHandle(), key, index, false);
    }

    public long getInputLong(String key, int index) {
        return nativeGetInputInt64(getNativeHandle(), key, index, false);
    }

    public Object getInputObject(String key, int index) {
        return nativeGetInputObject(getNativeHandle(), key, index, false);
    }

    public short getInputShort(String key, int index) {
        return nativeGetInputInt16(getNativeHandle(), key, index, false);
    }

    public String getInputString(String key, int index) {
        return nativeGetInputString(getNativeHandle(), key, index, false);
    }

    /**
     * Synchronized with reset, so a caller sees either the live handle or 0, never a half-written
     * long. A 0 handle is logged with a RuntimeException only to capture a stack trace; nothing is
     * thrown and 0 is still returned and passed on.
     */
    @InvokeByNative
    public synchronized long getNativeHandle() {
        if (mNativeHandle == 0) {
            BloxLog.LogE(TAG, "nativeHandle is 0", new RuntimeException("warning"));
        }
        return mNativeHandle;
    }

    /**
     * Presence checks take no pop flag, so callers can test a key and index before choosing get or
     * pop.
     */
    public boolean hasInputBool(String key, int index) {
        return nativeHasInputBool(getNativeHandle(), key, index);
    }

    public boolean hasInputByte(String key, int index) {
        return nativeHasInputInt8(getNativeHandle(), key, index);
    }

    public boolean hasInputDouble(String key, int index) {
        return nativeHasInputFloat64(getNativeHandle(), key, index);
    }

    public boolean hasInputFloat(String key, int index) {
        return nativeHasInputFloat32(getNativeHandle(), key, index);
    }

    public boolean hasInputInt(String key, int index) {
        return nativeHasInputInt32(getNativeHandle(), key, index);
    }

    public boolean hasInputLong(String key, int index) {
        return nativeHasInputInt64(getNativeHandle(), key, index);
    }

    public boolean hasInputObject(String key, int index) {
        return nativeHasInputObject(getNativeHandle(), key, index);
    }

    public boolean hasInputShort(String key, int index) {
        return nativeHasInputInt16(getNativeHandle(), key, index);
    }

    public boolean hasInputString(String key, int index) {
        return nativeHasInputString(getNativeHandle(), key, index);
    }

    /**
     * Counts entries for the key on the input side; outputEntryNum does the same for outputs.
     */
    public int inputEntryNum(String key) {
        return nativeInputEntryNum(getNativeHandle(), key);
    }

    public int outputEntryNum(String key) {
        return nativeOutputEntryNum(getNativeHandle(), key);
    }

    /**
     * Same native call as getAudioFrame, with bPop set to true.
     */
    public BloxAudioFrame popAudioFrame(String key,int index){
        return nativeGetAudioFrame(getNativeHandle(), key, index, true);
    }

    public NativeGLFrame popGLFrame(String key, int index, boolean convertToTexture2D) {
        return nativeGetGLFrame(getNativeHandle(), key, index, true, convertToTexture2D);
    }

    public boolean popInput(String key,int index){
        return nativeGetInputData(getNativeHandle(), key, index, true);
    }

    public boolean popInputBool(String key, int index) {
        return nativeGetInputBool(getNativeHandle(), key, index, true);
    }

    /**
     * Same cast as getInputByte, widening the native byte to short with its sign.
     */
    public short popInputByte(String key, int index) {
        return (short) nativeGetInputInt8(getNativeHandle(), key, index, true);
    }

    public double popInputDouble(String key, int index) {
        return nativeGetInputFloat64(getNativeHandle(), key, index, true);
    }

    public float popInputFloat(String key, int index) {
        return nativeGetInputFloat32(getNativeHandle(), key, index, true);
    }

    public int popInputInt(String key, int index) {
        return nativeGetInputInt32(getNativeHandle(), key, index, true);
    }

    public long popInputLong(String key, int index) {
        return nativeGetInputInt64(getNativeHandle(), key, index, true);
    }

    public Object popInputObject(String key, int index) {
        return nativeGetInputObject(getNativeHandle(), key, index, true);
    }

    public short popInputShort(String key, int index) {
        return nativeGetInputInt16(getNativeHandle(), key, index, true);
    }

    public String popInputString(String key, int index) {
        return nativeGetInputString(getNativeHandle(), key, index, true);
    }

    /**
     * Forwards to nativeReayToExcute; both names are spelled as declared, and the native binding
     * depends on the native method's spelling.
     */
    public void readyToExcute() {
        nativeReayToExcute(getNativeHandle());
    }

    /**
     * After this every method still calls native, but with handle 0, and getNativeHandle logs an
     * error on each call.
     */
    public synchronized void reset() {
        mNativeHandle = 0;
    }

    /**
     * Hands the Runnable to native together with the handle and returns the native boolean result.
     */
    public boolean runOnGLThread(Runnable runnable){
        return nativeRunOnGLThread(getNativeHandle(), runnable);
    }

    public void setAsynchronize(){
        nativeAsynchronize(getNativeHandle());
    }

    /**
     * The setOuput spelling is kept in these public method names, so callers must use it as
     * written.
     */
    public void setOuputAudioFrame(String key, BloxAudioFrame bloxAudioFrame) {
        nativeSetOuputAudioFrame(getNativeHandle(), key, bloxAudioFrame);
    }

    public void setOuputBufferFrame(String str, NativeImageFrame nativeImageFrame) {
        nativeSetOuputBufferFrame(getNativeHandle(), str, nativeImageFrame);
    }

    public void setOuputOESGLFrame(String key, NativeGLFrame nativeGLFrame) {
        nativeSetOuputOESGLFrame(getNativeHandle(), key, nativeGLFrame);
    }

    public void setOutputBool(String key, boolean boolValue) {
        nativeSetOuputBool(getNativeHandle(), key, boolValue);
    }

    /**
     * Takes a byte directly, while getInputByte and popInputByte return a short.
     */
    public void setOutputByte(String key, byte byteValue) {
        nativeSetOuputInt8(getNativeHandle(), key, byteValue);
    }

    public void setOutputDouble(String key, double doubleValue) {
        nativeSetOuputFloat64(getNativeHandle(), key, doubleValue);
    }

    public void setOutputFloat(String key, float floatValue) {
        nativeSetOuputFloat32(getNativeHandle(), key, floatValue);
    }

    public void setOutputInt(String key, int intValue) {
        nativeSetOuputInt32(getNativeHandle(), key, intValue);
    }

    public void setOutputLong(String key, long longValue) {
        nativeSetOuputInt64(getNativeHandle(), key, longValue);
    }


    /**
     * Writes with index ALL_INDEX (-1); use the three-argument overload to target a single index.
     */
    public void setOutputObject(String key, Object object) {
        nativeSetOuputObject(getNativeHandle(), key, object, ALL_INDEX);
    }

    public void setOutputShort(String key, short shortValue) {
        nativeSetOuputInt16(getNativeHandle(), key, shortValue);
    }

    public void setOutputString(String key, String s) {
        nativeSetOuputString(getNativeHandle(), key, s);
    }

    public void setOutputObject(String key, Object object, int index) {
        nativeSetOuputObject(getNativeHandle(), key, object, index);
    }

    /**
     * Native entry points; each takes the handle first, and the get variants take the pop flag
     * last.
     */
    private native void nativeAsynchronize(long nativeHandle);

    private native void nativeCompleteExecuting(long nativeHandle);

    private native BloxAudioFrame nativeGetAudioFrame(long nativeHandle, String key, int index,
                                                      boolean bPop);

    private native NativeGLFrame nativeGetGLFrame(long nativeHandle, String str, int i,
                                                  boolean bPop, boolean bOESTexture);

    private native boolean nativeGetInputBool(long nativeHandle, String str, int i, boolean isPop);

    private native boolean nativeGetInputData(long nativeHandle, String str, int i, boolean isPop);

    private native float nativeGetInputFloat32(long nativeHandle, String str, int i, boolean isPop);

    private native double nativeGetInputFloat64(long nativeHandle, String str, int i, boolean isPop);

    private native short nativeGetInputInt16(long nativeHandle, String str, int i, boolean isPop);

    private native int nativeGetInputInt32(long nativeHandle, String str, int i, boolean isPop);

    private native long nativeGetInputInt64(long nativeHandle, String str, int i, boolean isPop);

    private native byte nativeGetInputInt8(long nativeHandle, String str, int i, boolean isPop);

    private native Object nativeGetInputObject(long nativeHandle, String str, int i, boolean isPop);

    private native String nativeGetInputString(long nativeHandle, String str, int i, boolean isPop);

    private native boolean nativeHasInputBool(long nativeHandle, String str, int i);

    private native boolean nativeHasInputFloat32(long nativeHandle, String str, int i);

    private native boolean nativeHasInputFloat64(long nativeHandle, String str, int i);

    private native boolean nativeHasInputInt16(long nativeHandle, String str, int i);

    private native boolean nativeHasInputInt32(long nativeHandle, String str, int i);

    private native boolean nativeHasInputInt64(long nativeHandle, String str, int i);

    private native boolean nativeHasInputInt8(long nativeHandle, String str, int i);

    private native boolean nativeHasInputObject(long nativeHandle, String str, int i);

    private native boolean nativeHasInputString(long nativeHandle, String str, int i);

    private native int nativeInputEntryNum(long nativeHandle, String customName);

    private native int nativeOutputEntryNum(long nativeHandle, String customName);

    private native void nativeReayToExcute(long nativeHandle);

    private native boolean nativeRunOnGLThread(long nativeHandle, Runnable runnable);

    private native void nativeSetOuputAudioFrame(long nativeHandle, String str, BloxAudioFrame bloxAudioFrame);

    private native void nativeSetOuputBool(long nativeHandle, String str, boolean boolValue);

    private native void nativeSetOuputBufferFrame(long nativeHandle, String buffername, NativeImageFrame nativeImageFrame);

    private native void nativeSetOuputFloat32(long nativeHandle, String str, float floatValue);

    private native void nativeSetOuputFloat64(long nativeHandle, String str, double doubleValue);

    private native void nativeSetOuputInt16(long nativeHandle, String str, short byteValue);

    private native void nativeSetOuputInt32(long nativeHandle, String str, int intValue);

    private native void nativeSetOuputInt64(long nativeHandle, String str, long longValue);

    private native void nativeSetOuputInt8(long nativeHandle, String str, byte byteValue);

    private native void nativeSetOuputOESGLFrame(long nativeHandle, String str, NativeGLFrame nativeGLFrame);

    /**
     * The index is -1 from the two-argument setOutputObject, or the caller's value from the
     * three-argument one.
     */
    private native void nativeSetOuputObject(long nativeHandle, String str, Object object, int index);

    private native void nativeSetOuputString(long nativeHandle, String str, String s);

}
