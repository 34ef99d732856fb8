/*
 * Provides shared helpers for a face-processing service: a bounded cache of per-frame extra info
 * keyed by frame type and id, settings kept in a private shared-preferences file, reflective
 * lookups of the application context, debug flag and BuildConfig values, file and asset reading,
 * and deep copies of RGB, IR and depth frames into buffers obtained from a native interface. A
 * replaceable singleton gives access to the instance methods, while the cache and the lazily
 * computed flags live in static fields that all instances share. Each copy method takes the buffer
 * returned by its previous call, reuses it when its capacity matches the source frame, and
 * otherwise releases it and allocates a new one. It then hands the copied data to the native side.
 * The preference methods dereference the result of getApplicationContext, so they need that lookup
 * to succeed.
 */
package com.alipay.zoloz.pelsafen.face;

import iot.alg.pelsafen.ComboKey;
import iot.alg.pelsafen.SimpleKey;
import iot.alg.pelsafen.PelsafenLibraryLoader;
import lib.path.LibPathResolver;
import iot.alg.pelsafen.util.PelsafenEnv;
import app.text.LogHelper2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenLog;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.algorithm.nativeInterface.PelsafenNativeInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 ******************************************************************************
 * @file	PelsafenFaceServiceUtility.java
 * @brief	本类提供一些工具方法，如深copy一帧，读取文件，获取运行上下文环境。
 ******************************************************************************
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product="业务组件")
public class PelsafenFaceServiceUtility {
    
    /**
     * Immutable value key identifying a frame by type and id; two keys are equal only when both
     * fields match, so frames of different types that share an id get separate cache slots.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product="业务组件")
    public static class FrameInfoCacheKey {
        public final int frameType;
        public final long frameId;

        public FrameInfoCacheKey(int frameType, long frameId) {
            this.frameType = frameType;
            this.frameId = frameId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing getClass rather than using instanceof means an instance of a subclass
            // never equals a plain FrameInfoCacheKey.
            if (o == null || getClass() != o.getClass()) return false;

            FrameInfoCacheKey that = (FrameInfoCacheKey) o;

            if (frameType != that.frameType) return false;
            return frameId == that.frameId;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits with a high-half XOR and mixes it with the type.
            // Example: frameType 1 and frameId 5 give 31*1 + (5 ^ 0) = 36.
            int result = frameType;
            result = 31 * result + (int) (frameId ^ (frameId >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "FrameInfoCacheKey{" +
                    "frameType=" + frameType +
                    ", frameId=" + frameId +
                    '}';
        }
    }

    private static final String TAG = "PELSAFEN_FLOW_ANDROID";

    /**
     * Name of the private preferences file shared by the local-model flag and the two GPU
     * settings.
     */
    private static final String SP_NAME = "pelsafen";
    /**
     * These key names are public so other code can read the same GPU preferences that
     * saveEnableGPUFlag writes.
     */
    public static final String SP_KEY_BOOLEAN_useGPU = "useGPU";
    public static final String SP_KEY_INT_gpuMask = "gpuMask";
    /**
     * Upper bound on cached ext-info entries; the map drops its oldest insertion as soon as a put
     * leaves it larger than this.
     */
    private static final int MAX_CACHE_INFO_SIZE = 200;
   
    /**
     * Eagerly created default instance. setInstance can swap it, and every instance still shares
     * the static caches below.
     */
    private static PelsafenFaceServiceUtility sInstance = new PelsafenFaceServiceUtility();
    private static Context sAppContext = null;
    /**
     * Filled on the first call to hostAppIsDebugBuild and never recomputed, so later calls ignore
     * the context they pass.
     */
    private static Boolean mCurrentHostAppIsDebugBuild = null;
    /**
     * A null value means not yet probed; isUnitTest sets it once from a class-presence check.
     */
    private static Boolean mIsRunningInUnitTest = null;
    /**
     * Synchronized wrapper over an insertion-ordered LinkedHashMap (accessOrder false), so reads
     * do not refresh an entry and eviction is first-in first-out. Example: after 201 distinct
     * frames are cached, the first one is removed. Putting an existing key again replaces its
     * value without moving it to the end.
     */
    private static Map<FrameInfoCacheKey, Map<String, Object>> sCachedFrameExtInfos = Collections.synchronizedMap(new LinkedHashMap<FrameInfoCacheKey, Map<String, Object>>(100,0.75f,false){
        @Override
        public boolean removeEldestEntry(Map.Entry<FrameInfoCacheKey, Map<String, Object>> eldest) {
            // Called after every put; because each put adds at most one entry, removing one eldest
            // entry keeps the size at 200 or below.
            return this.size() > MAX_CACHE_INFO_SIZE;
        }
    });

    /**
     * Replaces the shared instance that getInstance returns, for example with a subclass; passing
     * null makes getInstance return null.
     */
    public static void setInstance(PelsafenFaceServiceUtility instance) {
        sInstance = instance;
    }
    
    public static PelsafenFaceServiceUtility getInstance() {
        return sInstance;
    }

    /**
     * Looks up the map cached by cacheFrameExtInfo for a frame with the same type and id. Returns
     * null when the frame is null, was never cached, or its entry was evicted or cleared.
     */
    public static Map<String, Object> getFrameExtInfo(TGFrame frame) {
        FrameInfoCacheKey key = createFrameInfoKey(frame);
        if (key == null) {
            return null;
        }

        return sCachedFrameExtInfos.get(key);
    }

    /**
     * Removes the entry for this frame's type and id; a null frame or an absent key leaves the
     * cache unchanged.
     */
    public void clearFrameExtInfoCache(TGFrame frame) {
        FrameInfoCacheKey key = createFrameInfoKey(frame);
        if (key == null) {
            return;
        }
        sCachedFrameExtInfos.remove(key);
    }

    /**
     * Stores the frame's own extInfo map, not a copy, so later changes made to that map through
     * the frame show up in getFrameExtInfo.
     */
    public static void cacheFrameExtInfo(TGFrame frame) {
        PelsafenLog.i(TAG, "cacheFrameExtInfo() called with frame " + frame);
        if (frame == null) {
            return;
        }
        // Frames without extInfo are skipped rather than stored, so a cached entry never holds a
        // null value.
        if (frame.extInfo == null) {
            PelsafenLog.i(TAG, "cacheFrameExtInfo() failed with null extInfo");
            return;
        }

        FrameInfoCacheKey key = createFrameInfoKey(frame);
        sCachedFrameExtInfos.put(key, frame.extInfo);
    }

    /**
     * Builds the lookup key from frame type and id only; other frame fields do not affect cache
     * identity.
     */
    public static FrameInfoCacheKey createFrameInfoKey(TGFrame frame) {
        if (frame == null) {
            return null;
        }

        return new FrameInfoCacheKey(frame.frameType, frame.frameId);
    }

    /**
     * apply() writes to disk asynchronously, but the new value is visible to
     * getNeedLocalModelOnBoot in this process right away.
     */
    public void saveNeedLocalModelOnBoot(boolean needLocalModel) {
        PelsafenLog.e(TAG, "saveNeedLocalModelOnBoot() called with: needLocalModel = " + needLocalModel);
        getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().
                putBoolean("needLocalModel", needLocalModel).
                apply();
    }

    public boolean getNeedLocalModelOnBoot() {
        // Defaults to true when nothing has been saved yet.
        boolean needLocalModel = getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("needLocalModel", true);
        PelsafenLog.e(TAG, "getNeedLocalModelOnBoot() called with,needLocalModel = " + needLocalModel);
        return needLocalModel;
    }
    
    /**
     * Returns the byte size the frame data should have. A color frame wins when both are given, a
     * depth frame counts two bytes per pixel, and -1 means no frame. Example: a 640x480 depth
     * frame gives 640*480*2 = 614400.
     */
    public int calculateNeedSize(TGFrame colorFrame, TGDepthFrame depthFrame)
    {
        if(colorFrame != null) {
            return colorFrame.getNeededSize();
        } else if(depthFrame != null) {
            return depthFrame.width * depthFrame.height * 2;
        } else {
            return -1;
        }
    }
    
    /**
     * Resolves the application context reflectively through ActivityThread.currentApplication and
     * caches it in a static field. When the lookup throws or yields null, nothing useful is cached
     * and the next call tries again.
     */
    public Context getApplicationContext() {
        if (sAppContext != null) {
            return sAppContext;
        }
        Context resultContext = null;
        // get context of application by Activity Thread.
        try {
            Class<?> actClz = Class.forName("android.app.ActivityThread");
            Method actCurrApp = actClz.getMethod("currentApplication");
            resultContext = (Context)actCurrApp.invoke(null);
        } catch (Throwable t) {
            PelsafenLog.w(TAG, "[getContext] context from ActivityThread exception", t);
        }
        sAppContext = resultContext;
        return sAppContext;
    }
    
    /**
     * Reads FLAG_DEBUGGABLE from the given context's ApplicationInfo on the first call only; ctx
     * must be non-null on that call.
     */
    public boolean hostAppIsDebugBuild(Context ctx) {
        if (mCurrentHostAppIsDebugBuild == null) {
            mCurrentHostAppIsDebugBuild = (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        return mCurrentHostAppIsDebugBuild;
    }
    
    public boolean hostAppIsDebugBuild() {
        return hostAppIsDebugBuild(getApplicationContext());
    }
    
    /**
     * Reads a public static field named key from the class named by the context's package name
     * plus ".BuildConfig". A missing class, a missing field or an access failure is logged, and
     * defaultValue is returned instead.
     */
    public Object getBuildConfigValue(Context ctx, String key, Object defaultValue) {
        try {
            Class<?> buildConfigClass = Class.forName(ctx.getPackageName() + ".BuildConfig");
            Field f = buildConfigClass.getField(key);
            Object ret = f.get(null);
            return ret;
        }
        catch (ClassNotFoundException e) {
            PelsafenLog.w(TAG, e);
        }
        catch (NoSuchFieldException e) {
            PelsafenLog.w(TAG, e);
        }
        catch (IllegalAccessException e) {
            PelsafenLog.w(TAG, e);
        }
        return defaultValue;
    }
    
    /**
     * Detects a test run by whether a marker class can be loaded, then caches the answer for the
     * life of the process.
     */
    public boolean isUnitTest() {
        if (mIsRunningInUnitTest != null) {
            return mIsRunningInUnitTest.booleanValue();
        }
        try {
            Class.forName("com.alipay.zoloz.general.abtest.UnitTestFlag");
            mIsRunningInUnitTest = true;
        }
        catch (ClassNotFoundException e) {
            mIsRunningInUnitTest = false;
        }
        return mIsRunningInUnitTest;
    }
    
    /**
     * Opens either a bundled asset named key or, when isBuiltIn is false, a file at the path key,
     * and reads it into a new array sized by available(). Returns null when the source cannot be
     * opened, when available() reports 0, or when an IOException occurs before the array is
     * allocated.
     */
    public byte[] readFile(Context ctx, String key, boolean isBuiltIn) {
        PelsafenLog.d(TAG, "PelsafenFaceService readFile with key " + key);
        InputStream inputStream = null;
        byte[] ret = null;
        try {
            if (isBuiltIn) {
                PelsafenLog.d(TAG, "PelsafenFaceServiceUtility.readFile open model file from builtin assets for " + key);
                inputStream = ctx.getAssets().open(key);
            }
            else {
                // A failure to open the file path is logged and swallowed here, so control falls
                // through to the null-stream branch below rather than to the outer catch.
                try {
                    inputStream = new FileInputStream(key);
                    PelsafenLog.d(TAG, "PelsafenFaceServiceUtility.readfile open model file for " + key + " from dynamic model folder at " + key);
                } catch (IOException e) {
                    PelsafenLog.d(TAG, "PelsafenFaceServiceUtility.readfile failed to open model file for " + key + "from dynamic model folder at " + key + ",exception = " + e);
                }
            }
            int nlen;
            // The value of available() is taken as the full length; a 4096-byte asset yields a
            // 4096-byte array.
            if (inputStream != null && (nlen = inputStream.available()) != 0) {
                ret = new byte[nlen];
                int index = 0;
                // A read may return fewer bytes than requested, so index advances until nlen bytes
                // are in. If the stream ends first (-1), the loop stops and the rest of the array
                // stays zero.
                do {
                    int size = inputStream.read(ret, index, nlen - index);
                    if (size == -1) {
                        break;
                    } else {
                        index += size;
                    }
                } while (index != nlen);
            } else {
                PelsafenLog.e(TAG,"PelsafenFaceServiceUtility.readFile:asset length = 0");
            }
        } catch (IOException e2) {
            PelsafenLog.e(TAG,"PelsafenFaceServiceUtility.readFile: InputStream read model exeception: " + e2);
        } finally {
            // The stream is closed on every path, including after read failures; a failure to
            // close is only logged.
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch(Exception e){
                    PelsafenLog.w(TAG,e);
                }
            }
        }
        return ret;
    }
    
    /**
     * alloc memory for input depth frame and deep copy data
     * @param allocatedBuffer caller passin an old buffer, if null passed in, will allocate a new one, if we detect size mismatch, will reallocate
     * @param depthFrame source TGDepthFrame, which buffer has depth data
     */
    public ByteBuffer deepCopyTGDepthFrame(ByteBuffer allocatedBuffer, TGDepthFrame depthFrame, PelsafenNativeInterface nativeInterface) 
    {
        // When depthFrame is null, the passed buffer is returned untouched.
        if (depthFrame != null) {
            // The expected size from width*height*2 is used for the first allocation and as the
            // upper bound of the copy.
            int len = calculateNeedSize(null, depthFrame);
            ByteBuffer buffer = depthFrame.byteBuffer;
            if (null == allocatedBuffer) {
                allocatedBuffer = nativeInterface.allocDepthFrameData(len);
            }
            if (null != buffer) {
                int depthLen = buffer.limit();
                // The target is matched to the source's limit, not to len, so after this step its
                // capacity equals depthLen even if the allocation above used len.
                if(allocatedBuffer.capacity() != depthLen) {
                    nativeInterface.releaseDepthFrameData(allocatedBuffer);
                    allocatedBuffer = nativeInterface.allocDepthFrameData(depthLen);
                }
                // A source left at a non-zero position, for example by an earlier put that read
                // from it, is logged and rewound so the copy starts at byte 0.
                if (buffer.position() != 0) {
                    PelsafenLog.e(TAG, LogHelper2.newBuilder("PelsafenFaceService.deepCopyTGDepthFrame")
                    .append(" position ").append(buffer.position())
                    .append(", limit ").append(buffer.limit())
                    .append(", remaining").append(buffer.remaining()).toString());
                    buffer.rewind();
                }
                // Example: limit 614400 with len 614400 gives copyLen 614400 and a whole-buffer
                // put. Limit 614404 with len 614400 copies only the first 614400 bytes, taken from
                // the source's backing array.
                int copyLen = Math.min(depthLen, len);
                allocatedBuffer.rewind();
                if (depthLen != len) {
                    // This path reads the backing array from index 0 and leaves the source
                    // position where it was.
                    allocatedBuffer.put(buffer.array(), 0, copyLen);
                } else {
                    // put(buffer) consumes the source, leaving its position at its limit.
                    allocatedBuffer.put(buffer);
                }
                // Rewinding again lets the native side read from the start; copyLen, a byte count,
                // is passed along as the length.
                allocatedBuffer.rewind();
                nativeInterface.fetchDepthFrameData(allocatedBuffer.asShortBuffer(), copyLen);
            } else {
                // With no source data the target is released and null is returned. Passing that
                // null back on a later call triggers a new allocation.
                nativeInterface.releaseDepthFrameData(allocatedBuffer);
                allocatedBuffer = null;
                PelsafenLog.e(TAG,"PelsafenFaceService.deepCopyTGDepthFrame buffer = null");
            }
        }
        return allocatedBuffer;
    }
    
    /**
     * alloc memory for input RGB frame and deep copy data
     * @param allocatedBuffer caller passin an old buffer, if null passed in, will allocate a new one, if we detect size mismatch, will reallocate
     * @param colorFrame source TGFrame, which buffer has rgb data
     */
    public ByteBuffer deepCopyRGBFrame(ByteBuffer allocatedBuffer, TGFrame colorFrame, PelsafenNativeInterface nativeInterface) {
        // When colorFrame is null, nothing is copied, no hash is sent, and the passed buffer is
        // returned unchanged.
        if (colorFrame != null) {
            int len = calculateNeedSize(colorFrame, null);
            ByteBuffer buffer = colorFrame.byteBuffer;
            if (allocatedBuffer == null) {
                allocatedBuffer = nativeInterface.allocRGBFrameData(len);
            }
            if (buffer != null) {
                // The whole source is copied, and rgbLen rather than len is the length handed to
                // the native side. The expected size only affects the first allocation.
                final int rgbLen = buffer.limit();
                if (allocatedBuffer.capacity() != rgbLen) {
                    nativeInterface.releaseRGBFrameData(allocatedBuffer);
                    allocatedBuffer = nativeInterface.allocRGBFrameData(rgbLen);
                }
                if (buffer.position() != 0) {
                    PelsafenLog.e(TAG, LogHelper2.newBuilder("PelsafenFaceService.deepCopyRGBFrame")
                    .append(" position ").append(buffer.position())
                    .append(", limit ").append(buffer.limit())
                    .append(", remaining").append(buffer.remaining()).toString());
                    buffer.rewind();
                }
                allocatedBuffer.rewind();
                allocatedBuffer.put(buffer);
                allocatedBuffer.rewind();
                nativeInterface.fetchRGBFrameData(allocatedBuffer, rgbLen);
            } else {
                // The target is released and null is returned; a later call that passes null gets
                // a fresh allocation.
                nativeInterface.releaseRGBFrameData(allocatedBuffer);
                allocatedBuffer = null;
                PelsafenLog.e(TAG,"PelsafenFaceService.deepCopyRGBFrame buffer = null");
            }
            // The frame hash is sent even when the pixel buffer is null; a null hash is passed
            // with length 0.
            nativeInterface.fetchRGBFrameHash(colorFrame.hash, colorFrame.hash != null ? colorFrame.hash.length : 0);
        }
        return allocatedBuffer;
    }
    
    /**
     * alloc memory for input IR frame and deep copy data.
     * A new IR buffer is allocated when its capacity differs from the source buffer's limit.
     * @param allocatedBuffer caller passin an old IR Buffer, if null passed in, will allocate a new IRBuffer
     * @param irFrame source TGFrame, which buffer has ir data
     */
    public ByteBuffer deepCopyIRFrame(ByteBuffer allocatedBuffer, TGFrame irFrame, PelsafenNativeInterface nativeInterface) {
        if (irFrame != null) {
            // The expected size is used for the first allocation and to cap the copy length below.
            int len = calculateNeedSize(irFrame, null);
            if (allocatedBuffer == null) {
                allocatedBuffer = nativeInterface.allocIRFrameData(len);
            }
            ByteBuffer buffer = irFrame.byteBuffer;
            if (buffer != null) {
                int irLen = buffer.limit();
                if (allocatedBuffer.capacity() != irLen) {
                    nativeInterface.releaseIRFrameData(allocatedBuffer);
                    allocatedBuffer = nativeInterface.allocIRFrameData(irLen);
                }
                // copyLen caps the copy at the expected size. When limit and len differ, the bytes
                // come from the backing array starting at index 0, so the position check only
                // applies on the equal-size path.
                int copyLen = Math.min(len, irLen);
                allocatedBuffer.rewind();
                if (irLen != len) {
                    allocatedBuffer.put(buffer.array(), 0, copyLen);
                } else {
                    if (buffer.position() != 0) {
                        PelsafenLog.e(TAG, LogHelper2.newBuilder("PelsafenFaceService.deepCopyIRFrame")
                        .append(" position ").append(buffer.position())
                        .append(", limit ").append(buffer.limit())
                        .append(", remaining").append(buffer.remaining()).toString());
                        buffer.rewind();
                    }
                    allocatedBuffer.put(buffer);
                }
                allocatedBuffer.rewind();
                // The native side receives copyLen bytes from the start of the rewound target.
                nativeInterface.fetchIRFrameData(allocatedBuffer, copyLen);
            } else {
                // The target is released and null is returned; passing null back later leads to a
                // fresh allocation.
                nativeInterface.releaseIRFrameData(allocatedBuffer);
                allocatedBuffer = null;
                PelsafenLog.e(TAG,"PelsafenFaceService.deepCopyIRFrame buffer = null");
            }
        }
        return allocatedBuffer;
    }

    /**
     * Turns on bad-case saving only in a debuggable host app and only when the marker path exists
     * on external storage; otherwise the config is left as given.
     */
    public void reviseConfig(PelsafenFaceServiceConfig config) {
        if (hostAppIsDebugBuild()) {
            File saveAllButStingerFail = new File("/sdcard/saveAll");
            if (saveAllButStingerFail.exists()) {
                PelsafenLog.i(TAG, "configed to save all image to /sdcard/Download folder");
                config.taskFlowConfig.needSaveBadCase = true;
            }
        }
    }

    /**
     * Both values are written through one editor and one apply, so they reach the preferences
     * together.
     */
    public void saveEnableGPUFlag(boolean enableFlag, int gpuMask) {
        PelsafenLog.i(TAG, "saveEnableGPUFlag() called with: enableFlag = [" + enableFlag + "], gpuMask=[" + gpuMask + "]");
        getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().
                putBoolean(SP_KEY_BOOLEAN_useGPU, enableFlag).
                putInt(SP_KEY_INT_gpuMask, gpuMask).
                apply();
    }

    /**
     * Defaults to 0 when no mask has been saved.
     */
    public int getGpuMask() {
        return getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).
                getInt(SP_KEY_INT_gpuMask, 0);
    }

    // GPU is used only on the listed device models and only when enabled in the settings
    public boolean getEnableGPUConfig() {
        // Model names are compared ignoring case, so an upper- or lower-case variant of a listed
        // name also matches.
        boolean someDevice = false;
        String model = Build.MODEL;
        if ("AlipayBoxF4".equalsIgnoreCase(model)
                || "AlipayBoxF4Plus".equalsIgnoreCase(model)
                || "AlipayBoxF1".equalsIgnoreCase(model)
                || "AlipayBoxF6".equalsIgnoreCase(model)
                || "AlipayBoxF6E".equalsIgnoreCase(model)
                || "AlipayBoxP1".equalsIgnoreCase(model)
                || "S2-Alipay".equalsIgnoreCase(model)
                || "D2_LITE-Alipay".equalsIgnoreCase(model)
                || "FT2MINI".equalsIgnoreCase(model)
                || "TPS650T".equalsIgnoreCase(model)
                || "T3B00".equalsIgnoreCase(model)
                || "hqfs036".equalsIgnoreCase(model)
                || "T1D11".equalsIgnoreCase(model)
                || "AlipayBox_F4H".equalsIgnoreCase(model)
                || "AlipayVisionVend".equalsIgnoreCase(model)
                || "T1-Lite-L".equalsIgnoreCase(model)
                || "T1D10".equalsIgnoreCase(model)
        ) {
            someDevice = true;
        }
        // The setting defaults to false, so a listed device still reports false until
        // saveEnableGPUFlag has stored true.
        boolean useGPU = getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(SP_KEY_BOOLEAN_useGPU, false);
        boolean result = someDevice && useGPU;
        PelsafenLog.i(TAG, "getEnableGPUConfig() called with: isTargetDevice " + someDevice + ", isEnabledBySetting " + useGPU + ", result is " + result);
        return result;
    }

    // looks up a beta (remote) model file for the given key
    private SimpleKey getABTestModelFile(Context ctx, String key) {
        // The resource directory comes from the loader's shared cache under the key "pelsafen";
        // without that entry the method returns null.
        PelsafenLibraryLoader loader = PelsafenLibraryLoader.instance;
        PelsafenLog.d("PelsafenLibraryLoader", "getBetaResources called with pelsafen");
        Map<String, SimpleKey> models = new HashMap<>();
        List<ComboKey> libraries = new ArrayList<>();
        try {
            PelsafenEnv.init(null);
            // always fails here; the beta resources are collected in the handler
            throw null;
        } catch (Exception e) {
            PelsafenLog.w("PelsafenLibraryLoader", e);
            int abi;
            // Process.is64Bit exists only from API 23, so older devices are treated as 32-bit. The
            // value 8 selects arm64-v8a and 7 selects armeabi-v7a, both for the library search and
            // for the ABI name stored in each ComboKey.
            if (Build.VERSION.SDK_INT >= 23 ? android.os.Process.is64Bit() : false) {
                abi = 8;
            } else {
                abi = 7;
            }
            String abiName;
            if (abi == 8) {
                abiName = "arm64-v8a";
            } else {
                abiName = "armeabi-v7a";
            }
            Map<String, String> resourcePaths = loader.cache;
            if (resourcePaths != null && resourcePaths.containsKey("pelsafen")) {
                String resourcePath = loader.cache.get("pelsafen");
                if (TextUtils.isEmpty(resourcePath)) {
                    PelsafenLog.d("PelsafenLibraryLoader", "getBetaResource failed: no resource path found for " + "pelsafen");
                } else {
                    // The resolver looks up native libraries per ABI and asset files under the
                    // resource path. An empty result from findNativeLib means that library was not
                    // found, and it is skipped.
                    LibPathResolver resolver = new LibPathResolver(resourcePath);
                    String ompPath = resolver.findNativeLib(abi, "omp");
                    String zfacePath = resolver.findNativeLib(abi, "zface");
                    String zsearchPath = resolver.findNativeLib(abi, "zsearch");
                    String eaglePath = resolver.findNativeLib(abi, "eagle");
                    String pelsafenPath = resolver.findNativeLib(abi, "pelsafen");
                    String pipelinePath = resolver.findNativeLib(abi, "pelsafen_pipeline");
                    if (!ompPath.isEmpty()) {
                        libraries.add(new ComboKey(false, "omp", abiName, ompPath));
                        PelsafenLog.d("PelsafenLibraryLoader", "Add omp so from remote: " + ompPath);
                    }
                    if (!zfacePath.isEmpty()) {
                        libraries.add(new ComboKey(false, "zface", abiName, zfacePath));
                        PelsafenLog.d("PelsafenLibraryLoader", "Add zface so from remote: " + zfacePath);
                    }
                    if (!zsearchPath.isEmpty()) {
                        libraries.add(new ComboKey(false, "zsearch", abiName, zsearchPath));
                        PelsafenLog.d("PelsafenLibraryLoader", "Add zsearch so from remote: " + zsearchPath);
                    }
                    if (!eaglePath.isEmpty()) {
                        libraries.add(new ComboKey(false, "eagle", abiName, eaglePath));
                        PelsafenLog.d("PelsafenLibraryLoader", "Add eagle so from remote: " + eaglePath);
                    }
                    if (!pelsafenPath.isEmpty()) {
                        libraries.add(new ComboKey(false, "pelsafen", abiName, pelsafenPath));
                        PelsafenLog.d("PelsafenLibraryLoader", "Add pelsafen so from remote: " + pelsafenPath);
                    }
                    if (!pipelinePath.isEmpty()) {
                        libraries.add(new ComboKey(false, "pelsafen_pipeline", abiName, pipelinePath));
                        PelsafenLog.d("PelsafenLibraryLoader", "Add pelsafen_pipeline so from remote: " + pipelinePath);
                    }
                    // Each known model asset name is resolved to a path; entries whose path is
                    // null or empty are dropped in the loop below.
                    Map<String, String> modelPaths = new HashMap<>();
                    modelPaths.put("pelsafen.face.dat", resolver.findAsset("pelsafen.face.dat"));
                    modelPaths.put("pelsafen.elastic.rgb.feature.dat", resolver.findAsset("pelsafen.elastic.rgb.feature.dat"));
                    modelPaths.put("pelsafen.local.rgb.feature.dat", resolver.findAsset("pelsafen.local.rgb.feature.dat"));
                    modelPaths.put("pelsafen.local.depth.feature.dat", resolver.findAsset("pelsafen.local.depth.feature.dat"));
                    modelPaths.put("pelsafen.elastic.depth.feature.dat", resolver.findAsset("pelsafen.elastic.depth.feature.dat"));
                    modelPaths.put("pelsafen.face.ir.dat", resolver.findAsset("pelsafen.face.ir.dat"));
                    modelPaths.put("pelsafen.ir.feature.dat", resolver.findAsset("pelsafen.ir.feature.dat"));
                    modelPaths.put("pelsafen.local.liveness.dat", resolver.findAsset("pelsafen.local.liveness.dat"));
                    modelPaths.put("pelsafen.elastic.liveness.dat", resolver.findAsset("pelsafen.elastic.liveness.dat"));
                    for (Map.Entry<String, String> entry : modelPaths.entrySet()) {
                        if (TextUtils.isEmpty(entry.getValue())) {
                            continue;
                        }
                        SimpleKey model = new SimpleKey(false, entry.getKey(), entry.getValue());
                        // Models are keyed by resolved path, not by asset name, so key must be the
                        // full path. Example: if pelsafen.face.dat resolves to
                        // /r/pelsafen.face.dat, only that exact path finds it.
                        models.put(entry.getValue(), model);
                        PelsafenLog.d("PelsafenLibraryLoader", "Add face model from remote: " + entry.getValue());
                    }
                }
            }
            // Returns null when no "pelsafen" path is registered or when the key matches no resolved
            // model path.
            if (!models.isEmpty() && models.containsKey(key)) {
                return models.get(key);
            }
            return null;
        }
    }
}
