/*
 * Reads typed values out of nested JSONObject trees by a delimited key path, and converts loosely
 * typed JSON values to Double, Integer, Long, Boolean or String. Each path getter resolves the raw
 * value through getValueByPathWithDelimiter and then converts it. getDoubleFromJson converts with
 * canCastToDouble and doCastToDouble; the others use a package-private toX helper that returns
 * null when conversion fails. A null result, an unconvertible value or a JSONException during the
 * walk yields the caller's default, or null for strings. The class keeps no state beyond its log
 * tag.
 */
package com.alipay.zoloz.middleware.health.perfstat.utils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.middleware.health.base.Checker;
import com.alipay.zoloz.middleware.health.base.HM_LOG;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "iot-middleware-healthmonitor", ExportJarName = "biz", Level = "base-component", Product = "基础组件")
public class Util {
    private static final String TAG = "Util";

    /**
     * Splits on "/", unlike getStringFromJsonObject, which splits on ".". With {"a":{"b":"2.5"}},
     * "a/b" gives 2.5 while "a/c" gives defaultValue. The canCastToDouble test first keeps
     * doCastToDouble's invalid-type logging from firing.
     */
    public static double getDoubleFromJson(JSONObject dictionary, String key, double defaultValue) {
        try {
            Object valueObj = getValueByPathWithDelimiter(dictionary, key, "/");
            if (canCastToDouble(valueObj)) {
                return doCastToDouble(valueObj);
            }
        } catch (JSONException ignore) {
        }
        return defaultValue;
    }

    /**
     * Accepts any Number and any String that Double.valueOf parses, including forms such as "1e3",
     * "NaN" and "Infinity". Null and other types, such as Boolean, give false.
     */
    public static boolean canCastToDouble(Object object) {
        if (object instanceof Double) {
            return true;
        }
        if (object instanceof Number) {
            return true;
        }
        if (object instanceof String) {
            try {
                Double ret = Double.valueOf((String) object);
                if (ret != null) {
                    return true;
                }
            } catch (NumberFormatException e) {
            }
        }

        return false;
    }

    /**
     * Uses the same type rules as canCastToDouble. Falling through means the value could not be
     * converted, so it logs, reports through Checker and returns null.
     */
    private static Double doCastToDouble(Object object) {
        if (object instanceof Double) {
            return (Double) object;
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        if (object instanceof String) {
            try {
                return Double.valueOf((String) object);
            } catch (NumberFormatException e) {
            }
        }
        HM_LOG.e(TAG, "castToDouble called with invalid type");
        Checker.HM_CHECK_UNREACHED("castToDouble called with invalid type");
        return null;
    }

    /**
     * Turns the null from an unconvertible input, including null itself, into 0.0 after
     * doCastToDouble has logged it, so the result is never null.
     */
    public static Double castToDouble(Object object) {
        Double result = doCastToDouble(object);
        return result != null ? result : Double.valueOf(0);
    }

    /**
     * Null stays null; any other object, a Double included, comes back as its toString() text.
     */
    public static String castToString(Object object) {
        if (object instanceof Double) {
            return object.toString();
        }
        if (object instanceof String) {
            return (String) object;
        }
        return object != null ? object.toString() : null;
    }

    /**
     * Splits on "." rather than the "/" used by getDoubleFromJson and contains, so "a.b" reads
     * {"a":{"b":...}}. A missing path or a thrown read gives null.
     */
    public static String getStringFromJsonObject(JSONObject dictionary, String key) {
        return getStringByDelimitedPath(dictionary, key, ".");
    }

    public static String getStringByDelimitedPath(JSONObject dictionary, String key, String delimeter) {
        String result = null;
        try {
            Object valueObj = getValueByPathWithDelimiter(dictionary, key, delimeter);
            result = toString(valueObj);
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static double getDoubleByDelimitedPath(JSONObject dictionary, String key, String delimeter, double defaultValue) {
        try {
            Double tmp = toDouble(getValueByPathWithDelimiter(dictionary, key, delimeter));
            return tmp != null ? tmp.doubleValue() : defaultValue;
        } catch (JSONException ignore) {
        }
        return defaultValue;
    }

    public static long getLongByDelimitedPath(JSONObject dictionary, String key, String delimeter, long defaultValue) {
        try {
            Long tmp = toLong(getValueByPathWithDelimiter(dictionary, key, delimeter));
            return tmp != null ? tmp.longValue() : defaultValue;
        } catch (JSONException ignore) {
        }
        return defaultValue;
    }

    public static boolean getBooleanByDelimitedPath(JSONObject dictionary, String key, String delimeter, boolean defaultValue) {
        try {
            Boolean tmp = toBoolean(getValueByPathWithDelimiter(dictionary, key, delimeter));
            return tmp != null ? tmp.booleanValue() : defaultValue;
        } catch (JSONException ignore) {
        }
        return defaultValue;
    }

    public static int getIntByDelimitedPath(JSONObject dictionary, String key, String delimeter, int defaultValue) {
        try {
            Integer tmp = toInteger(getValueByPathWithDelimiter(dictionary, key, delimeter));
            return tmp != null ? tmp.intValue() : defaultValue;
        } catch (JSONException ignore) {
        }
        return defaultValue;
    }

    /**
     * Returns a String unchanged and passes any other non-null value through String.valueOf, so a
     * JSONObject.NULL value becomes the text "null".
     */
    static String toString(Object object) {
        String result = null;
        if (object instanceof String) {
            result = (String) object;
        } else if (object != null) {
            result = String.valueOf(object);
        }
        return result;
    }

    /**
     * Only a Boolean or a case-insensitive "true"/"false" string converts. "1", "yes" or a number
     * give null, which makes getBooleanByDelimitedPath fall back to its default.
     */
    static Boolean toBoolean(Object object) {
        Boolean result = null;
        if (object instanceof Boolean) {
            result = (Boolean) object;
        } else if (object instanceof String) {
            if ("true".equalsIgnoreCase((String) object)) {
                result = Boolean.valueOf(true);
            } else if ("false".equalsIgnoreCase((String) object)) {
                result = Boolean.valueOf(false);
            }
        }
        return result;
    }

    static Double toDouble(Object object) {
        Double result = null;
        if (object instanceof Double) {
            result = (Double) object;
        } else if (object instanceof Number) {
            result = Double.valueOf(((Number) object).doubleValue());
        } else if (object instanceof String) {
            try {
                result = Double.parseDouble((String) object);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * A String is parsed as a double and then narrowed, so "3.9" gives 3 and "1e10" saturates to
     * Integer.MAX_VALUE. Other Numbers go through intValue(), which drops fractions and, for a
     * Long, keeps only the low 32 bits.
     */
    static Integer toInteger(Object object) {
        Integer result = null;
        if (object instanceof Integer) {
            result = (Integer) object;
        } else if (object instanceof Number) {
            result = Integer.valueOf(((Number) object).intValue());
        } else if (object instanceof String) {
            try {
                result = Integer.valueOf((int) Double.parseDouble((String) object));
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Same rules as toInteger at 64-bit width: "7.8" gives 7, and a non-numeric string gives null.
     */
    static Long toLong(Object object) {
        Long result = null;
        if (object instanceof Long) {
            result = (Long) object;
        } else if (object instanceof Number) {
            result = Long.valueOf(((Number) object).longValue());
        } else if (object instanceof String) {
            try {
                result = Long.valueOf((long) Double.parseDouble((String) object));
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Walks the same "/" path as the getters but reports only presence, so a key mapped to JSON
     * null counts as contained; a JSONException gives false.
     */
    public static boolean contains(JSONObject dictionary, String key) {
        try {
            return checkContainsWithDelimiter(dictionary, key, "/");
        } catch (JSONException e) {
            return false;
        }
    }

    private static boolean checkContainsWithDelimiter(JSONObject dictionary, String key, String delimeter) throws JSONException {
        while (dictionary != null) {
            if (dictionary.has(key)) {
                return true;
            }
            if (!key.contains(delimeter)) {
                return false;
            }
            int index = key.indexOf(delimeter);
            String keyTrimmed = key.substring(0, index);
            if (!dictionary.has(keyTrimmed)) {
                return false;
            }
            Object nextDir = dictionary.get(keyTrimmed);
            if (!(nextDir instanceof JSONObject)) {
                return false;
            }
            dictionary = (JSONObject) nextDir;
            key = key.substring(index + 1);
        }
        return false;
    }

    /**
     * At each level the whole remaining key is tried literally first; only if it is absent is the
     * key split at the first delimiter to descend into the child object. For {"a":{"b/c":1}} and
     * "a/b/c": the top level lacks "a/b/c", "a" is an object, and the remainder "b/c" then matches
     * directly, giving 1. A missing prefix, a prefix that is not an object, or a null dictionary
     * returns null, the same as an absent key.
     */
    private static Object getValueByPathWithDelimiter(JSONObject dictionary, String key, String delimeter) throws JSONException {
        while (dictionary != null) {
            if (dictionary.has(key)) {
                return dictionary.get(key);
            }
            if (!key.contains(delimeter)) {
                return null;
            }
            int index = key.indexOf(delimeter);
            String keyTrimmed = key.substring(0, index);
            if (!dictionary.has(keyTrimmed)) {
                return null;
            }
            Object nextDir = dictionary.get(keyTrimmed);
            if (!(nextDir instanceof JSONObject)) {
                return null;
            }
            dictionary = (JSONObject) nextDir;
            key = key.substring(index + 1);
        }
        return null;
    }
}
