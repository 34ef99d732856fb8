/*
 * Converts data between Android Bundles, HashMaps and fastjson JSON objects, and reads typed
 * values from Bundles with a fallback default. wrap is the core of the JSON direction: it calls
 * bundle2Json for nested Bundles and toJSONArray for arrays, and both of those call wrap again on
 * each element. putBundle and putMap handle the opposite nesting by recursing into nested maps or
 * Bundles. Most methods catch every Throwable, log it through ComLog and return a default or
 * partial result instead of throwing.
 */
package com.alipay.zoloz.common.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName="iot-common-common")
public class Converter {
	
    /**
     * Keys with null values are skipped, and a key whose conversion fails is logged and dropped
     * while the remaining keys are still copied.
     */
    public static JSONObject bundle2Json(Bundle bundle){
        if(bundle==null)
            return null;
        JSONObject jo=new JSONObject();
        Set<String> keySet=bundle.keySet();
        for(String key:keySet){
            try {
                Object o=bundle.get(key);
                if(o==null)
                    continue;
                // wrap returns null for unsupported types, such as objects from packages outside
                // java.*, so such keys end up with a null value.
                jo.put(key, wrap(o));
            }catch (Throwable ex){
                ComLog.e(ex);
            }
        }
        return jo;
    }
    
    /**
     * Unlike bundle2Json, a single exception stops the loop and the partial map is returned; null
     * values are kept as entries.
     */
    public static Map<String, Object> bundleToMap(Bundle bundle){
        if(bundle==null)
            return null;
        Map<String,Object> jo=new HashMap<String,Object>();
        try{
            Set<String> keySet=bundle.keySet();
            for(String key:keySet){
                Object o=bundle.get(key);
                putMap(jo,key,o);
            }
        }catch (Throwable ex){
            ComLog.e(ex);
        }
        return jo;
    }

    /**
     * Each value goes through putBundle, so values matching none of its type checks, null
     * included, are silently left out.
     */
    public static Bundle json2Bundle(JSONObject jo){
        if(jo==null)
            return null;
        Bundle bundle=new Bundle();
        try {
            Set<String> keySet=jo.keySet();
            for(String key:keySet){
                putBundle(bundle,key,jo.get(key));
            }
        }catch (Throwable ex){
            ComLog.e(ex);
        }
        return bundle;
    }

    public static Bundle mapToBundle(Map<String,Object> jo){
        if(jo==null)
            return null;
        Bundle bundle=new Bundle();
        try {
            Set<String> keySet=jo.keySet();
            for(String key:keySet){
                putBundle(bundle,key,jo.get(key));
            }
        }catch (Throwable ex){
        }
        return bundle;
    }
    
    /**
     * A null bundle throws inside the try and yields the default. Any String other than "true"
     * (ignoring case) gives false rather than the default, e.g. "yes" becomes false.
     */
    public static Boolean parseBoolean(Bundle bundle,String key,Boolean defaultValue){
        Boolean v=defaultValue;
        try {
            Object o=bundle.get(key);
            if (o instanceof String) {
                v = Boolean.parseBoolean((String) o);
            } else if (o instanceof Boolean) {
                v = (Boolean) o;
            }
        }catch (Throwable ex){
            ComLog.e(ex);
        }
        return v;
    }

    public static int parseInt(Bundle bundle,String key,int defaultValue){
        int v=defaultValue;
        try {
            Object o=bundle.get(key);
            if (o instanceof String) {
                // A malformed string such as "12a" throws NumberFormatException, which is caught,
                // leaving the default. A Long or Short stored under the key also falls back to the
                // default.
                v = Integer.parseInt((String) o);
            } else if (o instanceof Integer) {
                v = (Integer) o;
            }
        }catch (Throwable ex){
            ComLog.e(ex);
        }
        return v;
    }
    
    public static Long parseLong(Bundle bundle,String key,Long defaultValue){
        Long v=defaultValue;
        try {
            Object o=bundle.get(key);
            if (o instanceof String) {
                // Only String and Long values are read; an Integer stored under the key leaves the
                // default.
                v = Long.parseLong((String) o);
            } else if (o instanceof Long) {
                v = (Long) o;
            }
        }catch (Throwable ex){
            ComLog.e(ex);
        }
        return v;
    }

    public static String parseString(Bundle bundle,String key,String defaultValue){
        String v=defaultValue;
        try {
            Object o=bundle.get(key);
            if (o instanceof String) {
                v = (String) o;
            } else {
            	// Any other non-null value is converted with String.valueOf, e.g. an Integer 5
            	// becomes "5"; a missing key keeps the default.
            	if(o!=null) {
            		v = String.valueOf(o);
            	}
            }
        }catch (Throwable ex){
            ComLog.e(ex);
        }
        return v;
    }

    /**
     * The order of checks matters: String, the boxed numbers and Map are all Serializable, so they
     * must be tested before the Serializable branch or they would be stored as serialized objects
     * instead of typed entries or nested Bundles.
     */
    public static void putBundle(Bundle bundle,String key,Object o){
    	if(bundle==null)
    		return;
        if (o instanceof String) {
            bundle.putString(key,(String)o);
        }else if (o instanceof Integer) {
            bundle.putInt(key,(Integer)o);
        }else if (o instanceof Float) {
            bundle.putFloat(key,(Float)o);
        }else if (o instanceof Double) {
            bundle.putDouble(key,(Double)o);
        }else if (o instanceof Boolean) {
            bundle.putBoolean(key,(Boolean)o);
        }else if (o instanceof Long) {
            bundle.putLong(key,(Long)o);
        }else if (o instanceof Bundle) {
            bundle.putBundle(key,(Bundle)o);
        }else if (o instanceof Character) {
            bundle.putChar(key,(Character)o);
        }else if (o instanceof Short) {
            bundle.putShort(key,(Short)o);
        }else if (o instanceof Map) {
            Map<?,?> tmp=(Map<?,?>)o;
            Bundle tmpBundle=new Bundle();
            bundle.putBundle(key, tmpBundle);
            try{
                Set<?> tmpSet=tmp.keySet();
                for(Object tmpKey:tmpSet){
                    Object val=tmp.get(tmpKey);
                    // Entries with non-String keys are skipped because Bundle keys must be
                    // Strings.
                    if(tmpKey instanceof String){
                        String tmpKeyInString=(String)tmpKey;
                        putBundle(tmpBundle,tmpKeyInString,val);
                    }
                }
            }catch (Throwable exc){
                ComLog.e(exc);
            }
        }else if (o instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) o);
        }else if (o instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) o);
        }
    }

    /**
     * Nested Bundles become nested HashMaps recursively; every other value, null included, is
     * stored as it is.
     */
    public static void putMap(Map<String, Object> map,String key,Object o){
        if (map == null)
            return;
        if (o instanceof Bundle) {
            Map<String, Object> cMap = new HashMap<String, Object>();
            map.put(key, cMap);
            try {
                Bundle bundle = (Bundle) o;
                Set<String> keys = bundle.keySet();
                for (String tmpKey : keys) {
                    Object val = bundle.get(tmpKey);
                    putMap(cMap, tmpKey, val);
                }
            } catch (Throwable ex) {
                ComLog.e(ex);
            }
        }else{
            map.put(key, o);
        }
    }

    public static double toDouble(String val, double defaultDouble) {
        // Null or empty input returns the default at once; a parse failure is logged and also
        // returns the default.
        if (StringUtils.isEmpty(val)) {
            return defaultDouble;
        }
        try {
            return Double.parseDouble(val);
        } catch (Throwable e) {
            ComLog.e(e);
        }
        return defaultDouble;
    }

    public static float toFloat(String val, float defaultFloat) {
        if (StringUtils.isEmpty(val)) {
            return defaultFloat;
        }
        try {
            return Float.parseFloat(val);
        } catch (Throwable e) {
            ComLog.e(e);
        }
        return defaultFloat;
    }

    public static int toInt(String val, int defaultInt) {
        if (StringUtils.isEmpty(val)) {
            return defaultInt;
        }
        try {
            // A decimal such as "3.5" fails Integer.parseInt and yields the default.
            return Integer.parseInt(val);
        } catch (Throwable e) {
            ComLog.e(e);
        }
        return defaultInt;
    }

    /**
     * A null argument throws NullPointerException and a non-array throws JSONException. Array.get
     * boxes primitive elements. Null elements are skipped, so the result can be shorter than the
     * input, e.g. [1, null, 2] becomes [1, 2].
     */
    public static JSONArray toJSONArray(Object array) {
        JSONArray result = new JSONArray();
        if (!array.getClass().isArray()) {
            throw new JSONException("Not a primitive array: " + array.getClass());
        }
        final int length = Array.getLength(array);
        for (int i = 0; i < length; ++i) {
            Object object = Array.get(array, i);
            if (object != null) {
                result.add(wrap(object));
            }
        }
        return result;
    }

    public static long toLong(String val, long defaultLong) {
        if (StringUtils.isEmpty(val)) {
            return defaultLong;
        }
        try {
            return Long.parseLong(val);
        } catch (Throwable e) {
            ComLog.e(e);
        }
        return defaultLong;
    }

    /**
     * 封装JSON数组或JSONOBJECT达到兼容
     */
    public static Object wrap(Object o) {
        if (o == null)
        	return o;
        if(o instanceof Bundle){
            return bundle2Json((Bundle)o);
        }
        if(o instanceof JSONArray||o instanceof JSONObject)
            return o;
        // The org.json NULL sentinel is passed through unchanged.
        if(o.equals(org.json.JSONObject.NULL))
            return o;
        try {
            if (o instanceof List) {
                // The list is handed to the JSONArray constructor as is; unlike in toJSONArray,
                // its elements are not passed through wrap.
                return new JSONArray((List)o);
            } else if (o.getClass().isArray()) {
                return toJSONArray(o);
            }
            if (o instanceof Map) {
                return new JSONObject((Map)o);
            }
            if (o instanceof Boolean ||
                    o instanceof Byte ||
                    o instanceof Character ||
                    o instanceof Double ||
                    o instanceof Float ||
                    o instanceof Integer ||
                    o instanceof Long ||
                    o instanceof Short ||
                    o instanceof String) {
                return o;
            }
            // Other java.* objects become their toString form, e.g. a java.util.Date. An exception
            // here is logged and the method returns null.
            String pname = o.getClass().getPackage().getName();
            if (pname.startsWith("java."))
                return o.toString();
        }catch (Exception ex){
            ComLog.e(ex);
        }
        // Objects from packages outside java.*, such as application classes, map to null.
        return null;
    }
	
}
