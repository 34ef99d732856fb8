/*
 * Carries one device property request or reply: the property and its key, a value stored as an
 * Object, an integer result, a handle id, a time and a Bundle of extra parameters addressed by the
 * PARAMS_KEY constants. The numeric getters each parse value.toString() and return -1 when parsing
 * fails, so a stored -1 and a failed parse look the same to the caller. getProperty and getParams
 * swap a null field for a default when read, so callers never get null from them.
 */
package com.selvalix;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.selvalix.Logger.Log;

import java.io.Serializable;

/**
 * Device properties ,data context.
 */
@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class ObData implements Serializable {
    private static final String logTag = ObData.class.getSimpleName();
    private String key;//property type
    private Object value = "";//data
    /**
     * Used until setHandleId replaces it.
     */
    private long handleId = 0x01000001;//default handleId
    private Bundle params = new Bundle();
    private ObProperties property;//current property type
    /**
     * -9999 stays until setResult is called, which marks a reply that has not been filled in.
     */
    private int result = -9999;//operate result
    private long time = 0;

    /**
     * Only the first varargs string is kept; with none the value stays "". A null property makes
     * getKey throw, and the catch swallows it, leaving key null and property null, which
     * getProperty later maps to PROPERTY_NONE.
     */
    public ObData(ObProperties property, String... value) {
        try
        {
            this.property = property;
            this.key = property.getKey();
            if (value!=null && value.length > 0)
            {
                this.value = value[0];
            }
        }
        catch(Throwable t) {}
    }

    @Deprecated
    public void setValue(Object value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Deprecated
    public void setValue(int value) {
        this.value = value;
    }

    @Deprecated
    public void setValue(float value) {
        this.value = value;
    }

    @Deprecated
    public void setValue(double value) {
        this.value = value;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public static final String PARAMS_KEY_DEBUG_MODE = "PARAMS_KEY_DEBUG_MODE";
    public static final String PARAMS_KEY_WIDTH = "PARAMS_KEY_WIDTH"; //帧数据的宽度
    public static final String PARAMS_KEY_HEIGHT = "PARAMS_KEY_HEIGHT";//帧数据的高度
    public static final String PARAMS_KEY_IMAGE = "PARAMS_KEY_IMAGE";
    public static final String PARAMS_KEY_SUPPORT_NDK_CAMERA = "PARAMS_KEY_SUPPORT_NDK_CAMERA";
    public static final String PARAMS_KEY_SUPPORT_VIRTUAL_CHANNEL = "PARAMS_KEY_SUPPORT_VIRTUAL_CHANNEL";

    @Override
    public String toString() {
        return "key:"+key+", value:"+value+", result:"+result;
    }

    @Deprecated
    public Object getValue() {
        return value;
    }

    public long getHandleId() {
        return handleId;
    }

    public void setHandleId(long handleId) {
        this.handleId = handleId;
    }

    public int getIntValue()
    {
        // The value "12" gives 12, while "1.5" fails parseInt, is logged and gives -1; a null
        // value set through setValue(Object) also ends in -1 because its exception is caught too.
        int v = -1;
        try
        {
            v = Integer.parseInt(value.toString());
        }
        catch (Exception e)
        {
            Log.w(logTag,e);
        }
        return v;
    }

    public long getLongValue()
    {
        long v = -1;
        try
        {
            v = Long.parseLong(value.toString());
        }
        catch (Exception e)
        {
            Log.w(logTag,e);
        }
        return v;
    }

    public float getFloatValue()
    {
        // "2.5" gives 2.5f and "abc" gives -1.
        float v = -1;
        try
        {
            v= Float.parseFloat(value.toString());
        }
        catch (Exception e)
        {
            Log.w(logTag,e);
        }
        return v;
    }

    public SwitchType getSwitchType()
    {
        // Only text equal to SwitchType.OFF.toString() yields OFF; every other value, including
        // the default "", yields ON.
        return SwitchType.OFF.toString().equals(value.toString()) ? SwitchType.OFF : SwitchType.ON;
    }

    public String getStringValue()
    {
        return value.toString();
    }

    public String getKey() {
        return key;
    }

    public int getResult() {
        return result;
    }

    public ObProperties getProperty() {
        // Caches PROPERTY_NONE in the field, so later calls return the same default.
        if(property == null)//Prevent property from being null
            property = ObProperties.PROPERTY_NONE;
        return property;
    }

    public Bundle getParams() {
        // setParams(null) is allowed because this replaces the null with an empty Bundle on the
        // next read.
        if(params == null)//Prevent params from being null
            params = new Bundle();
        return params;
    }

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Object getParam(String key) {
        // A missing key gives "" rather than null, so an absent key and a stored empty string look
        // alike.
        return this.getParams().containsKey(key) ? this.getParams().get(key) : "";
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
