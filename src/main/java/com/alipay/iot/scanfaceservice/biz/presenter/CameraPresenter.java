/*
 * Connects one consumer to the shared camera interface. The constructor builds camera settings
 * from the "camera" config group plus a token and a performance level, and pushes them to the
 * camera. connect then registers this callback for a frame-type mask, and the camera's connect,
 * frame and error callbacks are passed on to an optional CameraListener. The volatile flags track
 * the state: connect sets connectRequested, and connected becomes true only when the camera
 * reports a connection while a request is pending. turnOn3DLight and turnOff3DLight re-register
 * with another mask and clear connectRequested first, while disconnect unregisters and resets
 * every flag.
 */
package com.alipay.iot.scanfaceservice.biz.presenter;

import app.quavorio.config2.DetectConfig;
import face.config.FaceDeviceSetting;
import app.text.LogHelper2;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceMonitorLogService;
import com.alipay.iot.scanfaceservice.zim.service.BioAppDescription;
import com.alipay.iot.scanfaceservice.zim.service.BioServiceManager;
import com.alipay.iot.scanfaceservice.zim.service.ConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.hardware.camera.CameraCallback;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.data.CameraDatas;
import com.alipay.zoloz.hardware.camera.param.CameraParams;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class CameraPresenter extends CameraCallback {
    /**
     * Set by connect; getColorScanMode reports it as -1 when true and 0 when false.
     */
    public boolean colorScanEnabled;
    public CameraListener cameraListener;
    /**
     * Stays 0.0f unless the "renderScale" extension property is a Float, and is handed to the
     * camera when the render region is computed.
     */
    public float renderScale;
    /**
     * Bit mask of the frame types currently registered: 0 after disconnect, 1 after
     * turnOff3DLight, and the device's full mask after turnOn3DLight. Bit value 2 is the 3D-light
     * frame flag in this class.
     */
    public int frameTypes = 0;
    /**
     * onCameraConnected marks the presenter connected and notifies the listener only while this is
     * true, so clearing it makes later connect callbacks silent.
     */
    public volatile boolean connectRequested = false;
    /**
     * Becomes true only inside onCameraConnected; disconnect and both 3D-light methods do nothing
     * until it is set.
     */
    public volatile boolean connected = false;
    public volatile boolean light3DOpened = false;
    /**
     * Counts frames since construction or the last disconnect; it is a plain int updated from the
     * frame callback without locking.
     */
    public int frameCount;
    /**
     * Filled by the connect callback or lazily by getCameraParams, and dropped on disconnect so
     * the next session fetches fresh values.
     */
    public CameraParams cameraParams;
    public boolean cameraNativeCom = false;
    /**
     * Stays 1 unless the first per-camera settings map carries "mMaxFramePoolSize".
     */
    public int maxFramePoolSize = 1;


    public CameraPresenter(BioAppDescription bioAppDescription) {
        long time = System.currentTimeMillis();
        // The config lookup and the settings push are timed together, and the cost is logged
        // below.
        Map<String, Object> configMap = BioServiceManager.getInstance().getBioService(ConfigService.class)
                .getConfigGroup("camera");
        // A missing camera group becomes an empty map, so the token and perfLevel keys can still
        // be added.
        if (configMap == null) {
            configMap = new HashMap<>();
        }
        // The token is added only outside verify mode one; an empty token from the description
        // falls back to the remote log id.
        if (!DetectConfig.instance.isVerifyModeOne()) {
            String bisToken = bioAppDescription.getBistoken();
            if (TextUtils.isEmpty(bisToken)) {
                bisToken = ServiceManager.getInstance().getService(SequenceMonitorLogService.class).getRemoteLogId();
            }
            configMap.put("bisToken", bisToken);
        }
        configMap.put("perfLevel", BioServiceManager.getInstance().getBioService(ConfigService.class)
                .getConfig("business", "perfLevel", 0));
        // splitByCamera returns one settings map per camera; only the first map is read for the
        // native-com flag and the pool size below.
        Map<String, Object>[] settings = FaceDeviceSetting.instance.splitByCamera(configMap);
        if (settings.length > 0) {
            CameraInterface.getInstance().setDeviceSetting(settings);
        }
        BioLog.i("AbsCameraCallback", LogHelper2.create("time setCameraSettings cost:").append(System.currentTimeMillis() - time).toString());
        if (settings[0].containsKey("mUseCameraNativeCom")) {
            // The cast unboxes directly, so a stored value of another type throws
            // ClassCastException here.
            cameraNativeCom = (boolean) settings[0].get("mUseCameraNativeCom");
        } else {
            cameraNativeCom = false;
        }
        if (settings[0].containsKey("mMaxFramePoolSize")) {
            maxFramePoolSize = (int) settings[0].get("mMaxFramePoolSize");
        }
        Object objScale = bioAppDescription.getExtProperty("renderScale");
        if (objScale instanceof Float) {
            renderScale = (float) objScale;
        }
        BioLog.i("AbsCameraCallback", LogHelper2.create("mUseCameraNativeCom=").append(cameraNativeCom)
                .append(", mMaxFramePoolSize=").append(maxFramePoolSize).append(", renderScale:").append(renderScale).toString());
        frameCount = 0;
    }

    public int getColorScanMode() {
        if (colorScanEnabled) {
            return -1;
        } else {
            return 0;
        }
    }

    public float getRenderScale() {
        return renderScale;
    }

    public boolean exist3DLight() {
        return (FaceDeviceSetting.instance.getFrameTypes() & 2) == 2;
    }

    public boolean is3DLightOpened() {
        return this.light3DOpened;
    }

    public boolean isConnected() {
        return connected;
    }


    /**
     * Synchronized so that two connect calls cannot interleave their flag updates. A repeat call
     * while connected throws in debuggable builds, but release builds only warn and still
     * re-register with the new mask. connected itself waits for onCameraConnected.
     */
    public synchronized void connect(boolean isColorScanEnable, int frameTypes) {
        if (connected) {
            if (AppInfo.getInstance().isDebuggable()) {
                throw new IllegalStateException("Has already connected");
            } else {
                BioLog.w("AbsCameraCallback", "camera has already connected, frameTypes:" + frameTypes);
            }
        }
        this.colorScanEnabled = isColorScanEnable;
        connectRequested = true;
        this.frameTypes = frameTypes;
        // Derived from the requested mask: for example, 3 & 2 == 2 marks the light open, while 1 &
        // 2 == 0 leaves it closed.
        this.light3DOpened = (frameTypes & 2) == 2;
        CameraInterface.getInstance().register(this, frameTypes);
    }

    /**
     * Only warns while the connect callback has not yet arrived, so a pending connectRequested is
     * left set in that case.
     */
    public void disconnect() {
        if (!connected) {
            BioLog.w("AbsCameraCallback", "not connect yet");
            return;
        }
        connected = false;
        connectRequested = false;
        frameTypes = 0;
        light3DOpened = false;
        CameraInterface.getInstance().unregister(this);
        cameraParams = null;
        frameCount = 0;
    }


    public int getFrameCount() {
        return frameCount;
    }

    /**
     * When nothing is cached, asks the camera with argument 1 and keeps the answer until
     * disconnect clears it.
     */
    public CameraParams getCameraParams() {
        if (cameraParams == null) {
            cameraParams = CameraInterface.getInstance().getCameraParams(1);
        }
        return cameraParams;
    }

    public int getMaxFramePoolSize() {
        return this.maxFramePoolSize;
    }

    public Rect getRenderRoi() {
        return CameraInterface.getInstance().getRenderRoi(renderScale);
    }

    public boolean useCameraNativeCom() {
        return this.cameraNativeCom;
    }

    public int getCurrentFrameTypes() {
        return frameTypes;
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }


    @Override
    public boolean onCameraConnected(CameraParams cameraParams) {

        // Writes the connected event to the behavior log before anything else.
        AlipayLoggerFactory.getBehaviorLogger().addBehavior("zf_camera_connected");
        this.cameraParams = cameraParams;
        // The serial number is written on a background thread into the default SharedPreferences
        // under "cameraSN" with apply, so this callback does not wait for storage; an empty serial
        // is skipped.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String sn = cameraParams.cameraSN;
                if (!TextUtils.isEmpty(sn)) {
                    SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(
                            BioServiceManager.getInstance().getBioApplicationContext()).edit();
                    pref.putString("cameraSN", sn);
                    BioLog.d("AbsCameraCallback","put cameraSN: "+ sn);
                    pref.apply();
                }
            }
        });
        // A connect that follows the 3D-light re-registration finds connectRequested false, so
        // connected is left unchanged and the listener is not called again. The method returns
        // true whenever no request is pending or no listener is set.
        if (connectRequested) {
            connected = true;
            if (cameraListener != null) {
                return cameraListener.onCameraConnected(cameraParams);
            }
        }
        return true;
    }


    @Override
    public void onCameraFrame(CameraDatas cameraDatas) {
        // Counted even when no listener is attached.
        frameCount++;
        if (cameraListener != null) {
            cameraListener.onCameraFrame(cameraDatas);
        }
    }

    @Override
    public void onCameraError(int i, String s) {
        if (cameraListener != null) {
            cameraListener.onCameraError(i, s);
        }
    }




    /**
     * Debuggable builds throw when the camera is not connected; release builds log a sequence
     * event and an error, then return. The method also returns early if the device lacks the 3D
     * light or the light is already on.
     */
    public void turnOn3DLight() {
        if (!connected) {
            if (AppInfo.getInstance().isDebuggable()) {
                throw new IllegalStateException("turn on 3D light failed, not connect camera yet");
            }
            AlipayLoggerFactory.getSequenceLogger().add("turnOn3DLightError").submit();
            BioLog.e("AbsCameraCallback", "turn on 3D light failed, not connect camera yet");
            return;
        }
        if (!exist3DLight()) {
            BioLog.w("AbsCameraCallback", "not exist 3D light");
            return;
        }
        if (is3DLightOpened()) {
            BioLog.w("AbsCameraCallback", "3D light has already opened");
            return;
        }
        // Switches to the device's full frame-type mask and calls register again without
        // unregistering first.
        this.frameTypes = FaceDeviceSetting.instance.getFrameTypes();
        // Cleared so that the connect callback from this re-registration is not passed to the
        // listener as a new connection.
        this.connectRequested = false;
        CameraInterface.getInstance().register(this, this.frameTypes);
        this.light3DOpened = true;
    }

    /**
     * Checks the registered mask instead of light3DOpened. It then unregisters and registers again
     * with mask 1 only, which drops the 3D-light frames.
     */
    public void turnOff3DLight() {
        if (!connected) {
            BioLog.e("AbsCameraCallback", "turn off 3D light ignored, not connect yet");
            return;
        }
        if (!exist3DLight()) {
            BioLog.d("AbsCameraCallback", "not exist 3D light");
            return;
        }
        if ((frameTypes & 2) != 2) {
            BioLog.w("AbsCameraCallback", "ignored, not open yet");
            return;
        }
        connectRequested = false;
        this.frameTypes = 1;
        CameraInterface.getInstance().unregister(this);
        CameraInterface.getInstance().register(this, this.frameTypes);
        light3DOpened = false;
    }

    public String getIrType() {
        return "";
    }

}
