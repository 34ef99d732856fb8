/*
 * Publishes color camera frames into a single shared-memory region whose descriptor is handed out
 * through CameraParams, and gates camera registration behind a merchant config check. initCamera2
 * may ask the gateway whether image authorization is on, then pushes device settings to
 * CameraInterface. It then registers this callback, either at once when color parameters already
 * exist or after blocking until onCameraConnected or onCameraError releases the latch.
 * initCameraParams2 creates or resizes the static sCameraAshmem and fills the caller's
 * CameraParams with a duplicated descriptor and the frame geometry. onCameraFrame copies each
 * frame behind a one-byte header under the optional lock, and stops the camera once too many
 * frames go unread.
 */
package app.camera;

import android.content.Context;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.iot.middleware.network.api.rpc.RpcProxyContext;
import com.alipay.iot.scanfaceservice.api.zface.api.SmileMetaInfoHelper;
import com.alipay.iot.scanfaceservice.api.zface.api.metainfo.MerchantInfo;
import com.alipay.iot.scanfaceservice.zim.rpc.bizconfig.SmileFaceBizConfigGwRequest;
import com.alipay.iot.scanfaceservice.zim.rpc.bizconfig.SmileFaceBizConfigGwResponse;
import com.alipay.iot.scanfaceservice.zim.rpc.bizconfig.SmileFaceGwFacade;
import com.alipay.iot.scanfaceservice.zim.rpc.ldc.RpcLdc;
import com.alipay.mobile.common.utils.IOUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraCallback;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.abs.AbsCamera;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.fps.FpsCallback;
import com.alipay.zoloz.hardware.camera.fps.FpsMonitor;
import com.alipay.zoloz.hardware.camera.fps.FpsTask;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;
import com.alipay.zoloz.hardware.log.Log;
import com.alipay.iot.soldetec.api.utils.largeChannel.CameraParams;
import com.alipay.zoloz.smile2pay.camera.ICameraCallback;
import com.alipay.zoloz.smile2pay.service.SmileToPayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ColorCameraDataSharer extends CameraCallback {
    private static final String TAG = "Ashmen";
    /**
     * Shared by all instances. It is created or replaced only inside initCameraParams2, under the
     * CameraAshmem.class monitor. It stays null until a region with a nonzero length is created
     * successfully.
     */
    public static CameraAshmem sCameraAshmem;
    /**
     * -1 means no scan mode was given; every initCamera2 call resets it.
     */
    public int scanMode = -1;
    /**
     * Caller's params, held only while initCamera2 waits so that onCameraConnected can fill them;
     * null otherwise.
     */
    public CameraParams cameraParams;
    /**
     * Created for each wait with a count of one; either onCameraConnected or onCameraError
     * releases it.
     */
    public CountDownLatch latch;
    public ICameraCallback callback = null;
    public FpsTask fpsTask;
    /**
     * Written by onCameraError before the latch is released and read by the waiting thread;
     * volatile makes that write visible to it.
     */
    private volatile boolean cameraError;

    /**
     * Reaches the application Context by reflection on ActivityThread.currentApplication, so no
     * Context parameter is needed. Any failure is logged and null is returned.
     */
    public static Context getContext() {
        Context context = null;
        try {
            Class<?> clz = Class.forName("android.app.ActivityThread");
            Method currentApplication = clz.getMethod("currentApplication");
            context = (Context) currentApplication.invoke(null);
        } catch (Throwable t) {
            Log.w(TAG, "[getContext] context from ActivityThread exception", t);
        }
        return context;
    }

    /**
     * Keeps one shared region sized to the current color frame. A region is created when none
     * exists, or replaced when AbsCamera.length differs from the stored bufferLength. A computed
     * length of 0 leaves the current state untouched. For example, with bufferLength 100 and a new
     * length of 200, the old instance's handles are cleared and a new 201-byte region is made. A
     * failed creation leaves sCameraAshmem null. When a region exists and params is given, a dup
     * of its descriptor plus width, height, format, mirror and rotate are written into params.
     */
    public static void initCameraParams2(com.alipay.zoloz.hardware.camera.param.CameraParams cameraParams, CameraParams params) {
        ColorCameraParam colorParam = cameraParams.colorParam;
        synchronized (CameraAshmem.class) {
            if (sCameraAshmem == null) {
                int length = AbsCamera.length(colorParam.width, colorParam.height, colorParam.format);
                if (length != 0) {
                    Context context = getContext();
                    CameraAshmem.bufferLength = length;
                    CameraAshmem cameraAshmem = new CameraAshmem(context, "zoloz_color_camera_ashmen", length);
                    // The constructor reports failure by leaving memoryFile null, so only a usable
                    // region is published.
                    sCameraAshmem = cameraAshmem.memoryFile == null ? null : cameraAshmem;
                } else {
                    BioLog.w(TAG, "AbsCamera.length() : length==0, sCameraAshmem==" + sCameraAshmem);
                }
            } else {
                int lengthOly = CameraAshmem.bufferLength;
                int length = AbsCamera.length(colorParam.width, colorParam.height, colorParam.format);
                //检查大小是否跟Ashmem大小一致
                if (lengthOly != length) {
                    if (length != 0) {
                        CameraAshmem cameraAshmem = sCameraAshmem;
                        // A frame that reads the old instance after this point finds memoryFile
                        // null and skips it.
                        cameraAshmem.memoryFile = null;
                        cameraAshmem.fileDescriptor = null;
                        cameraAshmem.dataBuffer = null;

                        Context context = getContext();
                        CameraAshmem.bufferLength = length;
                        CameraAshmem newCameraAshmem = new CameraAshmem(context, "zoloz_color_camera_ashmen", length);
                        sCameraAshmem = newCameraAshmem.memoryFile == null ? null : newCameraAshmem;
                    } else {
                        BioLog.w(TAG, "AbsCamera.length() : length==0, sCameraAshmem==" + sCameraAshmem);
                    }
                }
            }
        }

        BioLog.d(TAG, "initCameraParams() : sCameraAshmem=" + sCameraAshmem + ", cameraParams=" + cameraParams);

        ParcelFileDescriptor pfd = null;
        if (sCameraAshmem != null && params != null) {
            try {
                // dup gives the caller its own descriptor, so closing it does not close the
                // region's own descriptor.
                pfd = ParcelFileDescriptor.dup(sCameraAshmem.fileDescriptor);
            } catch (IOException e) {
                BioLog.w(TAG, e);
            }

            BioLog.d(TAG, "initCamera() : pfd=" + pfd);
            // If the dup fails, params stays unfilled while sCameraAshmem remains set.
            if (pfd == null) {
                BioLog.w(TAG, "ParcelFileDescriptor pfd==null");
            } else {
                params.setParcelFileDescriptor(pfd);
                params.setWidth(colorParam.width);
                params.setHeight(colorParam.height);
                params.setFrameFormat(colorParam.format);
                params.setMirror(colorParam.isMirror);
                params.setRotate(colorParam.rotate);
            }
        }
    }

    /**
     * Returns -5 when the merchant config check fails, the camera reports an error during the wait
     * or no shared region exists, and 0 once the camera is registered. May
     * block until the camera connects.
     */
    public int initCamera2(int requestType, Map extInfo, CameraParams params, ICameraCallback callback) {
        Log.d(TAG, ColorCameraDataSharer.class.getSimpleName() + ".initCamera: frameType=" + requestType + ",extInfo=" + extInfo);
        // Resetting scanMode keeps a value from an earlier call from carrying over when extInfo
        // omits it.
        scanMode = -1;
        this.callback = callback;

        // Gateway timeout in seconds. Values outside 1 to 40 fall back to 40 further down.
        int timeout = 40;
        String merchantId = null;
        if (extInfo != null) {
            Object merchantIdObj;
            // Each extInfo entry is used only when present with the expected type; otherwise the
            // default stays.
            if (extInfo.containsKey("merchantId")
                    && ((merchantIdObj = extInfo.get("merchantId")) instanceof String)) {
                merchantId = (String) merchantIdObj;
            }
            Object outdTimeoutObj;
            if (extInfo.containsKey("merchantReqRpcTimeout") && ((outdTimeoutObj = extInfo.get("merchantReqRpcTimeout")) instanceof Integer)) {
                timeout = (Integer) outdTimeoutObj;
            }
            if (extInfo.containsKey("setCurrentScanMode")) {
                Object modeObj = extInfo.get("setCurrentScanMode");
                if (modeObj instanceof Integer) {
                    scanMode = (Integer) modeObj;
                }
            }
        }
        boolean needConfig = true;
        // A true ABCPRegister2D skips the merchant config check. The value must be a non-null
        // Boolean, because it is cast and unboxed directly.
        if (extInfo != null && extInfo.containsKey("ABCPRegister2D")) {
            needConfig = !(Boolean) extInfo.get("ABCPRegister2D");
        }
        // The check runs only when CameraInterface.isDebuggable() is false, and a missing or empty
        // merchantId fails at once.
        if (!CameraInterface.isDebuggable() && needConfig) {
            if (TextUtils.isEmpty(merchantId)) {
                return -5;
            }
            String metaInfo = SmileMetaInfoHelper.getMetaInfo(getContext());

            // The metaInfo JSON is made to carry the requested merchantId. A merchantInfo object
            // is added when none is known, or its merchantId is overwritten when it differs.
            MerchantInfo merchantInfo = SmileMetaInfoHelper.getMerchantInfo();
            if (merchantInfo == null) {
                JSONObject metaInfoJO = JSON.parseObject(metaInfo);
                merchantInfo = new MerchantInfo();
                merchantInfo.setMerchantId(merchantId);
                metaInfoJO.put("merchantInfo", merchantInfo);
                metaInfo = metaInfoJO.toJSONString();
            } else if (!TextUtils.equals(merchantInfo.getMerchantId(), merchantId)) {
                JSONObject metaInfoJO = JSON.parseObject(metaInfo);
                JSONObject jsonObject = metaInfoJO.getJSONObject("merchantInfo");
                jsonObject.put("merchantId", merchantId);
                metaInfo = metaInfoJO.toJSONString();
            }

            SmileFaceBizConfigGwRequest request = new SmileFaceBizConfigGwRequest();
            request.configType = "authImage";
            request.metaInfo = metaInfo;
            Log.d(TAG, "request=" + JSON.toJSONString(request));
            SmileFaceBizConfigGwResponse response = null;
            try {
                RpcProxyContext proxyContext = ServiceManager.getInstance().getService(BioRPCService.class).getRpcProxyContext(
                        "dual",
                        SmileFaceGwFacade.class);
                // Example: a timeout of 15 gives 15000 ms, while 0, a negative value or 60 all
                // give 40000 ms.
                int timeInMS = 40 * 1000;
                if (timeout > 0 && timeout <= 40) {
                    timeInMS = timeout * 1000;
                }
                RpcLdc.setInitRpcLdc(proxyContext, false, timeInMS);
                // Any exception from the proxy lookup or the call is logged and leaves response
                // null, which leads to -5.
                response = ((SmileFaceGwFacade) proxyContext.rpcProxy).config(request);
            } catch (Throwable e) {
                Log.w(TAG, e);
            } finally {
                Log.d(TAG, "response=" + response);
            }

            if (response == null) {
                return -5;
            }

            // authImage is text, and only true in any letter case lets registration continue; a
            // null value counts as false.
            if (response.result == null
                    || !Boolean.parseBoolean(response.result.authImage)) {
                return -5;
            }
        }

        // The rest runs under this instance's monitor, including the latch wait, so a second
        // initCamera2 on the same sharer blocks until this one finishes.
        synchronized (this) {
            final CameraInterface cameraInterface = CameraInterface.getInstance();
            final com.alipay.zoloz.hardware.camera.param.CameraParams cameraParams0 = cameraInterface.getCameraParams(1);
            Map<String, Object> deviceSetting = new HashMap<>();
            if (null != extInfo) {
                deviceSetting = putDeviceSettings(extInfo, deviceSetting);
            }

            // This first call always sends a single map, even an empty one. A non-empty map is
            // then sent again, with an IR copy added when requestType is above 1.
            cameraInterface.setDeviceSetting(new Map[]{deviceSetting});
            if (deviceSetting.size() > 0) {
                Map<String, Object> deviceSettingIR = null;
                if (requestType > 1) {
                    // The IR copy gets a cameraID one higher when one was given; for example,
                    // cameraID 0 yields 1.
                    deviceSettingIR = new HashMap<>(deviceSetting);
                    if (deviceSetting.containsKey("cameraID")) {
                        deviceSettingIR.put("cameraID", (int)deviceSetting.get("cameraID") + 1);
                    }
                }
                Map[] settings = new Map[deviceSettingIR == null ? 1 : 2];
                settings[0] = deviceSetting;
                if (deviceSettingIR != null) {
                    settings[1] = deviceSettingIR;
                }
                CameraInterface.getInstance().setDeviceSetting(settings);
            }
            if (this.scanMode != -1) {
                cameraInterface.setScanMode(this.scanMode);
            }
            Log.i(TAG, ColorCameraDataSharer.class.getSimpleName() + ": cameraParams=" + params + ", params=" + cameraParams0);
            // Registration is immediate, using requestType, when the camera already has color
            // parameters and no scan mode was set. Otherwise it uses frame type 1 and the thread
            // blocks until the camera connects or fails.
            if (params != null && cameraParams0.colorParam != null && this.scanMode < 0) {
                //预先启动了相机
                initCameraParams2(cameraParams0, params);
                CameraInterface.getInstance().register(ColorCameraDataSharer.this, requestType);
            } else {
                //没有预先启动相机，等待相机连接
                Log.i(TAG, ColorCameraDataSharer.class.getSimpleName() +
                        ": call CameraInterface.register(CameraCallback, FRAME_TYPE_COLOR)");
                cameraParams = params;
                cameraError = false;
                // The error flag is cleared and the latch created before register, so a callback
                // arriving right after registration finds them ready. The wait has no time limit.
                latch = new CountDownLatch(1);
                CameraInterface.getInstance().register(this, 1);
                try {
                    // An interrupt is only logged, and the method then carries on as if released,
                    // checking cameraError and sCameraAshmem.
                    latch.await();
                } catch (InterruptedException e) {
                    BioLog.w(TAG, e);
                }
                cameraParams = null;
                latch = null;
                if (cameraError) {
                    return -5;
                }
            }

            // Both paths end here: without a shared region nothing can be published, so the
            // callback is removed.
            if (sCameraAshmem == null) {
                CameraInterface.getInstance().unregister(this);
                return -5;
            }

            // Linking the region back to this sharer lets onCameraFrame call stopCamera on it.
            // Clearing noReadCount starts the unread streak from zero.
            sCameraAshmem.sharer = ColorCameraDataSharer.this;
            sCameraAshmem.noReadCount.set(0);

            BioLog.d(TAG, CameraAshmem.class.getSimpleName() + "=" + ColorCameraDataSharer.this);
            return 0;
        }
    }

    /**
     * Copies each recognized extInfo key into deviceSetting and, for most keys, adds a matching
     * Auto flag set to false. zoom and enableSelfRender get no flag, and solutionHeight and
     * solutionWidth share solutionAuto. Values are cast directly, so each must be a non-null
     * Integer or Boolean of the listed kind. The map passed in is the one filled and returned.
     */
    public final Map<String, Object> putDeviceSettings(Map extInfo, Map<String, Object> deviceSetting) {
        if (extInfo.containsKey("displayAngle")) {
            deviceSetting.put("displayAngle", (int) extInfo.get("displayAngle"));
            deviceSetting.put("displayAuto", Boolean.FALSE);
        }
        if (extInfo.containsKey("cameraID")) {
            deviceSetting.put("cameraID", (int) extInfo.get("cameraID"));
            deviceSetting.put("cameraAuto", Boolean.FALSE);
        }
        if (extInfo.containsKey("algorithmAngle")) {
            deviceSetting.put("algorithmAngle", (int) extInfo.get("algorithmAngle"));
            deviceSetting.put("algorithmAuto", Boolean.FALSE);
        }
        if (extInfo.containsKey("solutionHeight")) {
            deviceSetting.put("solutionHeight", (int) extInfo.get("solutionHeight"));
            deviceSetting.put("solutionAuto", Boolean.FALSE);
        }
        if (extInfo.containsKey("solutionWidth")) {
            deviceSetting.put("solutionWidth", (int) extInfo.get("solutionWidth"));
            deviceSetting.put("solutionAuto", Boolean.FALSE);
        }
        if (extInfo.containsKey("isMirror")) {
            deviceSetting.put("isMirror", (boolean) extInfo.get("isMirror"));
            deviceSetting.put("mirrorAuto", Boolean.FALSE);
        }
        if (extInfo.containsKey("isDisplayMirror")) {
            deviceSetting.put("isDisplayMirror", (boolean) extInfo.get("isDisplayMirror"));
            deviceSetting.put("displayMirrorAuto", Boolean.FALSE);
        }

        if (extInfo.containsKey("zoom")) {
            deviceSetting.put("zoom", (int) extInfo.get("zoom"));
        }

        if (extInfo.containsKey("enableSelfRender")) {
            deviceSetting.put("enableSelfRender", (boolean) extInfo.get("enableSelfRender"));
        }

        return deviceSetting;
    }

    /**
     * Stops the frame-rate monitor if one is running, then unregisters this callback. Returns 0 in
     * every case.
     */
    public int stopCamera() {
        if (fpsTask != null) {
            FpsMonitor.getInstance().stopFpsMonitor(fpsTask);
            fpsTask = null;
        }
        CameraInterface.getInstance().unregister(this);
        return 0;
    }

    /**
     * Both branches yield the field's value, since the fallback is the same -1 that means unset.
     */
    public int getColorScanMode() {
        if (this.scanMode != -1) {
            return this.scanMode;
        }
        return -1;
    }

    @Override
    public boolean onCameraConnected(com.alipay.zoloz.hardware.camera.param.CameraParams cameraParams) {
        BioLog.d(TAG, ColorCameraDataSharer.class.getSimpleName() + ".onCameraConnected() : cameraParams=" + cameraParams);

        initCameraParams2(cameraParams, this.cameraParams);

        if (latch != null) {
            latch.countDown();
        }
        fpsTask = new FpsTask(new FpsCallback() {

            @Override
            public void onFps(String name, int fpsTotal, int times) {
                BioLog.d(TAG, "onFps(" + name + ") : times=" + fpsTotal + ", fps=" + times);
            }

            @Override
            public String name() {
                return CameraAshmem.class.getSimpleName();
            }
        });
        FpsMonitor.getInstance().startFpsMonitor(fpsTask);
        return true;
    }

    @Override
    public void onCameraError(int i, String s) {
        cameraError = true;
        if (latch != null) {
            latch.countDown();
        }
        if (fpsTask != null) {
            FpsMonitor.getInstance().stopFpsMonitor(fpsTask);
            fpsTask = null;
        }
        if (callback != null) {
            try {
                callback.onCameraError(i, s, null);
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }
        CameraInterface.getInstance().unregister(this);
    }

    @Override
    public void onCameraFrame(CameraDatas cameraDatas) {
        CameraAshmem position0 = sCameraAshmem;
        // Frames are dropped when no region exists or SmileToPayUtil.isRunning() reports true.
        if (position0 == null || SmileToPayUtil.isRunning()) {
            return;
        }
        boolean fullPixels = false;
        MemoryFile mf = position0.memoryFile;
        ByteBuffer buffer = cameraDatas.colorData.data;
        if (mf != null) {
            // Without a lock, which happens when storage permission was not granted, frames are
            // written with no cross-process exclusion. With a lock, a busy lock drops this frame
            // rather than waiting.
            if (position0.lock != null) {
                boolean ok = position0.lock.tryLock();
                if (!ok) {
                    BioLog.d(TAG, "mPLockMem.tryLock failed! ! mPLockMem=" + position0.lock);
                    return;
                }
            }
            // The first byte of the region is a status header; -1 remains if reading it fails.
            int val = -1;
            InputStream is = null;
            try {
                is = position0.memoryFile.getInputStream();
                val = is.read();
            } catch (Throwable t) {
                BioLog.w(TAG, t);
            } finally {
                IOUtil.closeStream(is);
            }


            try {
            // Header 0 clears the unread streak and falls through to the copy, while 1 copies too
            // but counts toward the streak. Any other value, such as 2 during a write or -1,
            // leaves the region untouched.
            switch (val) {
                case 0:
                    position0.noReadCount.set(0);
                    // fall through
                case 1: {
                    ((Buffer) buffer).rewind();
                    // A frame whose capacity differs from the copy buffer gets a new buffer of
                    // that capacity.
                    if (buffer.capacity() != position0.dataBuffer.length) {
                        BioLog.w(TAG, "buffer.capacity=" + buffer.capacity()
                                + "， but mCameraDataBuffer.length="
                                + position0.dataBuffer.length);
                        position0.dataBuffer = new byte[buffer.capacity()];
                    }

                    // The rewind after the bulk get returns the camera buffer's position to 0.
                    buffer.get(position0.dataBuffer);
                    ((Buffer) buffer).rewind();

                    // Example: with the header still at 1, the 21st such frame in a row makes
                    // addAndGet return 21, which stops the camera instead of writing and resets
                    // the count. Without a linked sharer, frames keep being written.
                    if (val == 1 && position0.noReadCount.addAndGet(1) > 20 && position0.sharer != null) {
                        BioLog.d(TAG, "continuous 20 frams noRead, so close camera!");
                        position0.sharer.stopCamera();
                        position0.noReadCount.set(0);
                    } else {
                        // The header is set to 2 at offset 0 and the frame bytes follow from
                        // offset 1 on the same stream. That is why the region is one byte larger
                        // than the frame, and why the header reads 2 throughout the copy.
                        OutputStream os = null;
                        try {
                            os = position0.memoryFile.getOutputStream();
                            os.write(2);
                            os.flush();
                        } catch (Throwable t) {
                            BioLog.w(TAG, t);
                        }
                        if (os == null) {
                            BioLog.w(TAG, "null == os");
                        } else {
                            try {
                                os.write(position0.dataBuffer);
                                os.flush();
                                fullPixels = true;
                                BioLog.d(TAG, "write: count=" + position0.dataBuffer.length);
                            } catch (Throwable t) {
                                BioLog.w(TAG, t);
                            } finally {
                                IOUtil.closeStream(os);
                            }
                        }
                        os = null;

                        // A fresh stream starts again at offset 0 and sets the header to 1, even
                        // when the frame write failed.
                        try {
                            os = position0.memoryFile.getOutputStream();
                            os.write(1);
                            os.flush();
                        } catch (Throwable t) {
                            BioLog.w(TAG, t);
                        } finally {
                            IOUtil.closeStream(os);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            } finally {
            // Releasing in finally keeps an exception during the copy from leaving the lock held.
            if (position0.lock != null) {
                position0.lock.unlock();
            }
            }
        }
        // Only frames whose bytes were fully written count toward the FPS rate.
        if (fullPixels && fpsTask != null) {
            fpsTask.update();
        }
    }
}
