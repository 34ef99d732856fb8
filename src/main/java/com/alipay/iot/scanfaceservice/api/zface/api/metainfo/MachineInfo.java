/*
 * Collects device and camera metadata into one shared instance. The private constructor reads the
 * device half once, when the class initialises sInstance: Android release, model, utdid, serial
 * number and screen size. The camera half is re-read from CameraInterface on every getInstance
 * call, so each caller gets the latest camera parameters on the same object. Getters and setters
 * take no lock; only getInstance holds the lock on sInstance while it refreshes. toString builds a
 * quoted key/value dump through LogHelper2.
 */
package com.alipay.iot.scanfaceservice.api.zface.api.metainfo;

import app.text.LogHelper2;

import android.os.Build;

import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.camera.CameraInterface;
import com.alipay.zoloz.hardware.camera.param.CameraParams;
import com.alipay.zoloz.hardware.camera.param.ColorCameraParam;

/**
 * 机器信息
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class MachineInfo {

    /**
     * 摄像头版本号
     */
    private String cameraVer = "";

    /**
     * 摄像头型号
     */
    private String cameraModel = "";

    /**
     * 摄像头名称
     */
    private String cameraName = "";

    /**
     * 摄像头驱动版本
     */
    private String cameraDriveVer = "";

    /**
     * RGB Camera firmware version
     */
    private String cameraRgbFwVer = "";

    /**
     * 摄像头的彩色分辨率
     */
    private String cameraColorResolution = "";

    /**
     * android 版本号
     */
    private String machineVer;

    /**
     * 机器型号
     */
    private String machineModel;

    /**
     * 机器码，默认是utdid
     */
    private String machineCode = "";

    /**
     * 设备组别
     */
    private String group = "";

    /**
     * 设备序列号
     */
    private String sn;

    /**
     * Stored as text and filled from the default display's pixel width in the constructor; neither
     * screen field appears in toString.
     */
    private String screenWidth;

    private String screenHigh;

    private String ext = "";

    /**
     * Created eagerly during class initialisation, so DeviceInfo.getInstance() must be usable by
     * the time MachineInfo is first touched.
     */
    private static final MachineInfo sInstance = new MachineInfo();

    @SuppressWarnings("WeakerAccess")
    public static MachineInfo getInstance() {
        // Locking on the instance keeps two concurrent refreshes from interleaving camera fields;
        // plain setter calls elsewhere do not take this lock.
        synchronized (sInstance) {
            // Camera index 1 is queried, and the result is dereferenced right away, so this relies
            // on getCameraParams returning an object.
            CameraParams cameraParams = CameraInterface.getInstance().getCameraParams(1);
            sInstance.setCameraModel(cameraParams.name);
            // Model and name both come from cameraParams.name, so they hold the same value right
            // after a refresh.
            sInstance.setCameraName(cameraParams.name);
            ColorCameraParam colorParam = cameraParams.colorParam;
            // When colorParam is absent, the previous resolution is kept; that is the initial
            // empty string until a refresh finds color parameters.
            if (colorParam != null) {
                // A rotation of 0 keeps width first, and any other value swaps the axes. For
                // example, width 640 and height 480 give "640*480" at rotate 0 and "480*640" at
                // rotate 90.
                if(colorParam.rotate == 0) {
                    sInstance.setCameraColorResolution(cameraParams.colorParam.width + "*" + cameraParams.colorParam.height);
                }else{
                    sInstance.setCameraColorResolution(cameraParams.colorParam.height + "*" + cameraParams.colorParam.width);
                }
            }
            sInstance.setCameraDriveVer(cameraParams.firmwareVersion);
            sInstance.setCameraRgbFwVer(cameraParams.rgbFwVersion);
            // cameraVer is filled from the camera serial number field cameraSN.
            sInstance.setCameraVer(cameraParams.cameraSN);

            return sInstance;
        }
    }

    /**
     * Runs once, from the static initialiser; device values do not change afterwards unless a
     * setter is called.
     */
    private MachineInfo() {
        machineVer = Build.VERSION.RELEASE;
        machineModel = Build.MODEL;
        // These empty defaults are immediately replaced for machineCode, which takes the device
        // utdid just below.
        machineCode = "";
        group = "";
        ext = "";

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        setMachineCode(deviceInfo.getUtdid());
        setMachineModel(machineModel);
        setMachineVer(machineVer);

        setSn(deviceInfo.getSn());

        // Pixel counts are turned into text with String.valueOf, so 1280 becomes "1280".
        setScreenWidth(String.valueOf(deviceInfo.getDefaultDisplayWidthPixels()));
        setScreenHigh(String.valueOf(deviceInfo.getDefaultDisplayHeightPixels()));
    }

    public String getCameraColorResolution() {
        return cameraColorResolution;
    }

    public String getCameraDriveVer() {
        return cameraDriveVer;
    }

    public String getCameraModel() {
        return cameraModel;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getCameraRgbFwVer() {
        return cameraRgbFwVer;
    }

    public String getCameraVer() {
        return cameraVer;
    }

    public String getExt() {
        return ext;
    }

    public String getGroup() {
        return group;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getMachineModel() {
        return machineModel;
    }

    public String getMachineVer() {
        return machineVer;
    }

    public String getScreenHigh() {
        return screenHigh;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getSn() {
        return sn;
    }

    public void setCameraColorResolution(String cameraColorResolution) {
        this.cameraColorResolution = cameraColorResolution;
    }

    public void setCameraDriveVer(String cameraDriveVer) {
        this.cameraDriveVer = cameraDriveVer;
    }

    public void setCameraModel(String cameraModel) {
        this.cameraModel = cameraModel;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setCameraRgbFwVer(String cameraRgbFwVer) {
        this.cameraRgbFwVer = cameraRgbFwVer;
    }

    public void setCameraVer(String cameraVer) {
        this.cameraVer = cameraVer;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public void setMachineModel(String machineModel) {
        this.machineModel = machineModel;
    }

    public void setMachineVer(String machineVer) {
        this.machineVer = machineVer;
    }

    public void setScreenHigh(String screenHigh) {
        this.screenHigh = screenHigh;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        // Each appendSeparated call passes a field value, the closing quote and the label of the
        // next field, chaining the labels in order. The last value, ext, is closed by hand on the
        // return line.
        final StringBuilder sb = LogHelper2.create("MachineInfo{cameraVer='");
        LogHelper2.appendSeparated(sb, cameraVer, '\'', ", cameraModel='");
        LogHelper2.appendSeparated(sb, cameraModel, '\'', ", cameraName='");
        LogHelper2.appendSeparated(sb, cameraName, '\'', ", cameraDriveVer='");
        LogHelper2.appendSeparated(sb, cameraDriveVer, '\'', ", cameraRgbFwVer='");
        LogHelper2.appendSeparated(sb, cameraRgbFwVer, '\'', ", cameraColorResolution='");
        LogHelper2.appendSeparated(sb, cameraColorResolution, '\'', ", machineVer='");
        LogHelper2.appendSeparated(sb, machineVer, '\'', ", machineModel='");
        LogHelper2.appendSeparated(sb, machineModel, '\'', ", machineCode='");
        LogHelper2.appendSeparated(sb, machineCode, '\'', ", group='");
        LogHelper2.appendSeparated(sb, group, '\'', ", sn='");
        LogHelper2.appendSeparated(sb, sn, '\'', ", ext='");
        return sb.append(ext).append('\'').append('}').toString();
    }
}
