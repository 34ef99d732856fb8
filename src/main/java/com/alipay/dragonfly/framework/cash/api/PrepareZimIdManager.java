/*
 * Declares an abstract local service that prepares and hands out a ZimInfo. An implementation is
 * set up with init, refreshed with update, and read through either getZimId overload; clearZimid,
 * clearFeatures and initSmileFeatures reset or prime its state. No method here declares a checked
 * exception, and failure details are read back through getError and getErrorMessage.
 */
package com.alipay.dragonfly.framework.cash.api;

import com.alipay.dragonfly.framework.LocalService;
import com.alipay.dragonfly.framework.cash.module.ZimInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public abstract class PrepareZimIdManager extends LocalService {

    public abstract void init(Map<String, Object> params);
    public abstract void update();
    public abstract ZimInfo getZimId();
    public abstract void clearZimid();
    /**
     * This overload takes a loosely typed parameter map, and its keys are left to the
     * implementation.
     */
    public abstract ZimInfo getZimId(Map<String, Object> params);
    public abstract void setAppId(String appId);
    public abstract void setFaceTerBizType(String str);
    public abstract String getError();
    public abstract void clearFeatures();
    public abstract void initSmileFeatures();
    public abstract List<String> getSupportedCapture();

    public abstract String getErrorMessage();

    public static int SOURCE_DEFAULT = 0;
    public static String KEY_SOURCE = "source";

    public static int SOURCE_XPAAS = 1;

    /**
     * The three .Speedy tags are their base tags with that suffix appended, so code comparing tags
     * must match the whole string.
     */
    public static final String FACE_TYPE_POS ="dragonflyPos";
    public static final String FACE_TYPE_XPAAS = "dragonflyXpaas";
    public static final String FACE_TYPE_POS_HOST ="dragonflyPosHost";
    public static final String FACE_TYPE_PERSONAL = "dragonflyPersonal";
    public static final String FACE_TYPE_COMPONENT = "dragonflyComponent";
    public static final String FACE_TYPE_XPAAS_SPEEDY = "dragonflyXpaas.Speedy";
    public static final String FACE_TYPE_PERSONAL_SPEEDY = "dragonflyPersonal.Speedy";
    public static final String FACE_TYPE_POS_HOST_SPEEDY ="dragonflyPosHost.Speedy";
    public static final String FACE_TYPE_EMPTY = "";
}
