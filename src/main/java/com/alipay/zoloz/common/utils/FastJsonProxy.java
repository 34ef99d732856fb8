/*
 * Wraps fastjson's static JSON parse and serialize calls so that anything fastjson throws is
 * logged and turned into a null return. Every public method follows the same two steps. First,
 * when the shared static patchRedirect is non-null, it passes its arguments, a signature string,
 * the parameter classes and the expected return class to PatchProxy.proxy, and returns that result
 * whenever isSupported is true. Otherwise it calls the JSON method with the same parameter list,
 * inside a try block whose catch sends the Throwable to processThrowable2 and returns null. A null
 * result can therefore come either from fastjson itself or from a caught failure.
 */
package com.alipay.zoloz.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Declares only static members, so every caller in the process shares the single patchRedirect
 * field and the same logging path.
 */
@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "\u5e93")
public class FastJsonProxy {
    /**
     * Read by every method below before any other work. While it is null, PatchProxy is never
     * consulted and each call goes straight to fastjson. Once it is set, each call first offers
     * its arguments to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Logging sink for every catch block in the class. It writes the throwable to ComLog.e under
     * the tag FastJsonProxy and never rethrows, so the only signal a caller gets is the null
     * returned after it.
     */
    public static void processThrowable2(Throwable th) {
        // The condition short-circuits. PatchProxy.proxy runs only when patchRedirect is set, and
        // a supported result skips the local log call entirely.
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{th}, null, patchRedirect, true, "processThrowable(java.lang.Throwable)", new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            ComLog.e("FastJsonProxy", th);
        }
    }

    /**
     * Parses arbitrary JSON text into whatever value fastjson builds for it, which may be an
     * object, an array or a scalar. A null return does not by itself show whether the parse
     * failed.
     */
    public static Object parse(String text) {
        if (patchRedirect != null) {
            // Arguments are packed into an Object array in declaration order. The signature string
            // and the Class array describe this exact overload, so both must be kept in step if
            // the parameter list ever changes.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, "parse(java.lang.String)", new Class[]{String.class}, Object.class);
            if (proxy.isSupported) {
                // No cast is needed here because the return type is Object. The methods below cast
                // proxy.result to their return type, and that cast sits outside the try block, so
                // a mismatched type would propagate instead of becoming null.
                return proxy.result;
            }
        }
        // Catching Throwable rather than Exception means Errors raised inside fastjson are also
        // logged and turned into null instead of reaching the caller.
        try {
            return JSON.parse(text);
        } catch (Throwable th) {
            processThrowable2(th);
            // The caught throwable is not stored anywhere, so a caller that needs the cause has to
            // read the log.
            return null;
        }
    }

    /**
     * Untyped array parse that yields a JSONArray. Any exception from fastjson, for malformed text
     * or otherwise, becomes a logged null.
     */
    public static JSONArray parseArray(String text) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, "parseArray(java.lang.String)", new Class[]{String.class}, JSONArray.class);
            if (proxy.isSupported) {
                return (JSONArray) proxy.result;
            }
        }
        try {
            return JSON.parseArray(text);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * The features varargs array is passed unchanged: as one element of the redirect's argument
     * array, and directly to JSON.parseObject.
     */
    public static JSONObject parseObject(String text, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, features}, null, patchRedirect, true, "parseObject(java.lang.String,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Feature[].class}, JSONObject.class);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Serializes to a byte array instead of a String. Callers that write the result to a stream
     * must handle a null return before use.
     */
    public static byte[] toJSONBytes(Object object, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, features}, null, patchRedirect, true, "toJSONBytes(java.lang.Object,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializerFeature[].class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        try {
            return JSON.toJSONBytes(object, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Serialization with fastjson's default settings. A Java null result here always means the
     * serializer threw and the failure was logged.
     */
    public static String toJSONString(Object object) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object}, null, patchRedirect, true, "toJSONString(java.lang.Object)", new Class[]{Object.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * The dateFormat pattern is not checked here. If fastjson rejects it while formatting a date
     * value, the caller sees only a logged null.
     */
    public static String toJSONStringWithDateFormat(Object object, String dateFormat, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, dateFormat, features}, null, patchRedirect, true, "toJSONStringWithDateFormat(java.lang.Object,java.lang.String,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, String.class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONStringWithDateFormat(object, dateFormat, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Forwards to JSON.toJSONStringZ with the caller's SerializeConfig mapping and features. Apart
     * from the redirect and catch wrapper, the behaviour is whatever that fastjson method does.
     */
    public static String toJSONStringZ(Object object, SerializeConfig mapping, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, mapping, features}, null, patchRedirect, true, "toJSONStringZ(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONStringZ(object, mapping, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Lets the caller supply the ParserConfig that fastjson consults while building the result,
     * instead of fastjson's default configuration.
     */
    public static Object parse(String text, ParserConfig config) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, config}, null, patchRedirect, true, "parse(java.lang.String,com.alibaba.fastjson.parser.ParserConfig)", new Class[]{String.class, ParserConfig.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        try {
            return JSON.parse(text, config);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Typed array parse that binds each element to clazz. The redirect branch casts to the raw
     * List, so the element type of a redirected result is not checked at this point.
     */
    public static <T> List<T> parseArray(String str, Class<T> clazz) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, clazz}, null, patchRedirect, true, "parseArray(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        try {
            return JSON.parseArray(str, clazz);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Untyped object parse. The result is a JSONObject whose values are then read through
     * JSONObject accessors, as opposed to the bean binding of parseObject(String, Class).
     */
    public static JSONObject parseObject(String text) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, "parseObject(java.lang.String)", new Class[]{String.class}, JSONObject.class);
            if (proxy.isSupported) {
                return (JSONObject) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Byte serialization with a caller-chosen SerializeConfig, which decides how each type is
     * written, plus extra SerializerFeature flags.
     */
    public static byte[] toJSONBytes(Object object, SerializeConfig config, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, config, features}, null, patchRedirect, true, "toJSONBytes(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, SerializerFeature[].class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        try {
            return JSON.toJSONBytes(object, config, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * String serialization with extra SerializerFeature flags. Called with no flags, Java binds
     * toJSONString(object) to the single-argument overload instead of this one.
     */
    public static String toJSONString(Object object, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, features}, null, patchRedirect, true, "toJSONString(java.lang.Object,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Here features is an int bit mask rather than Feature values. It is boxed into an Integer for
     * the redirect argument array, while Integer.TYPE in the class array keeps the recorded
     * parameter type as int.
     */
    public static Object parse(String text, ParserConfig config, int features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, config, new Integer(features)}, null, patchRedirect, true, "parse(java.lang.String,com.alibaba.fastjson.parser.ParserConfig,int)", new Class[]{String.class, ParserConfig.class, Integer.TYPE}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        try {
            return JSON.parse(text, config, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Binds array elements by position: the first element to types[0], the second to types[1], and
     * so on. The bound values are returned as a List of Object.
     */
    public static List<Object> parseArray(String text, Type[] types) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, types}, null, patchRedirect, true, "parseArray(java.lang.String,java.lang.reflect.Type[])", new Class[]{String.class, Type[].class}, List.class);
            if (proxy.isSupported) {
                return (List) proxy.result;
            }
        }
        try {
            return JSON.parseArray(text, types);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * A TypeReference lets generic targets keep their type arguments, for example a list of a bean
     * type. The redirect is told TypeReference as the parameter class and Object as the return
     * class, and the result is cast unchecked to T.
     */
    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, type, features}, null, patchRedirect, true, "parseObject(java.lang.String,com.alibaba.fastjson.TypeReference,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, TypeReference.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, type, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Combines a SerializeConfig with an int mask of default features and extra SerializerFeature
     * flags. The int is boxed for the redirect exactly as in the other int overloads.
     */
    public static byte[] toJSONBytes(Object object, SerializeConfig config, int defaultFeatures, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, config, new Integer(defaultFeatures), features}, null, patchRedirect, true, "toJSONBytes(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,int,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, Integer.TYPE, SerializerFeature[].class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        try {
            return JSON.toJSONBytes(object, config, defaultFeatures, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * The defaultFeatures mask and the features array both go to fastjson, in that order. How the
     * two are combined is decided inside JSON.toJSONString.
     */
    public static String toJSONString(Object object, int defaultFeatures, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, new Integer(defaultFeatures), features}, null, patchRedirect, true, "toJSONString(java.lang.Object,int,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, Integer.TYPE, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, defaultFeatures, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Parses with an int feature mask in place of Feature values. As in every overload, a null
     * result may also mean the parse threw.
     */
    public static Object parse(String text, int features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, new Integer(features)}, null, patchRedirect, true, "parse(java.lang.String,int)", new Class[]{String.class, Integer.TYPE}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        try {
            return JSON.parse(text, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Binds the parsed object to clazz with extra parser features. The unchecked cast of a
     * redirected result to T is deferred, so a wrong type fails only where the caller uses the
     * value.
     */
    public static <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, clazz, features}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.Class,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Class.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, clazz, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Applies an array of SerializeFilter instances while writing bytes. The filters array is
     * passed by reference both to the redirect and to fastjson.
     */
    public static byte[] toJSONBytes(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, filters, features}, null, patchRedirect, true, "toJSONBytes(java.lang.Object,com.alibaba.fastjson.serializer.SerializeFilter[],com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeFilter[].class, SerializerFeature[].class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        try {
            return JSON.toJSONBytes(object, filters, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Same as the filter-array form but takes a single SerializeFilter. Java picks between the two
     * overloads by the static type of the second argument.
     */
    public static String toJSONString(Object object, SerializeFilter filter, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, filter, features}, null, patchRedirect, true, "toJSONString(java.lang.Object,com.alibaba.fastjson.serializer.SerializeFilter,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeFilter.class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, filter, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Parses raw bytes directly. Decoding them to characters is left entirely to fastjson, and
     * nothing here checks for a null or empty array.
     */
    public static Object parse(byte[] input, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input, features}, null, patchRedirect, true, "parse(byte[],com.alibaba.fastjson.parser.Feature[])", new Class[]{byte[].class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        try {
            return JSON.parse(input, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Adds a ParseProcess hook that fastjson consults during binding to clazz. Exceptions thrown
     * from inside that hook are also caught and logged, and they also produce a null result.
     */
    public static <T> T parseObject(String text, Class<T> clazz, ParseProcess processor, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, clazz, processor, features}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.Class,com.alibaba.fastjson.parser.deserializer.ParseProcess,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Class.class, ParseProcess.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, clazz, processor, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * The broadest byte overload. It takes mapping, filters, a default feature mask and extra
     * features, and each of these reaches JSON.toJSONBytes in the same order.
     */
    public static byte[] toJSONBytes(Object object, SerializeConfig mapping, SerializeFilter[] filters, int defaultFeatures, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, mapping, filters, new Integer(defaultFeatures), features}, null, patchRedirect, true, "toJSONBytes(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,com.alibaba.fastjson.serializer.SerializeFilter[],int,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, SerializeFilter[].class, Integer.TYPE, SerializerFeature[].class}, byte[].class);
            if (proxy.isSupported) {
                return (byte[]) proxy.result;
            }
        }
        try {
            return JSON.toJSONBytes(object, mapping, filters, defaultFeatures, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * String serialization with several filters. It forwards to its own JSON method rather than to
     * the broader overloads in this class, so changes to those do not affect it.
     */
    public static String toJSONString(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, filters, features}, null, patchRedirect, true, "toJSONString(java.lang.Object,com.alibaba.fastjson.serializer.SerializeFilter[],com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeFilter[].class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, filters, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * A call of parse(text) with no features binds to the single-argument parse(String), not to
     * this varargs form, because Java prefers the non-varargs match.
     */
    public static Object parse(String text, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, features}, null, patchRedirect, true, "parse(java.lang.String,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        try {
            return JSON.parse(text, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Binds to a reflective Type, such as a parameterized type, rather than a Class. The result is
     * cast unchecked to T.
     */
    public static <T> T parseObject(String text, Type type, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, type, features}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.reflect.Type,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Type.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, type, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * String serialization with a caller-chosen SerializeConfig mapping and extra
     * SerializerFeature flags.
     */
    public static String toJSONString(Object object, SerializeConfig mapping, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, mapping, features}, null, patchRedirect, true, "toJSONString(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, mapping, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Type-based binding with a ParseProcess hook. It takes the same arguments as the Class-based
     * hook variant, but the target is expressed as a Type.
     */
    public static <T> T parseObject(String text, Type type, ParseProcess processor, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, type, processor, features}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.reflect.Type,com.alibaba.fastjson.parser.deserializer.ParseProcess,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Type.class, ParseProcess.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, type, processor, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Uses one filter together with a mapping. The redirect records SerializeFilter rather than
     * SerializeFilter[] as the parameter class, which keeps it apart from the filter-array
     * overload below.
     */
    public static String toJSONString(Object object, SerializeConfig mapping, SerializeFilter filter, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, mapping, filter, features}, null, patchRedirect, true, "toJSONString(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,com.alibaba.fastjson.serializer.SerializeFilter,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, SerializeFilter.class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, mapping, filter, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Takes two feature inputs: features is an int mask and features1 is a Feature array. Both go
     * to fastjson in that order, and only the int is boxed for the redirect.
     */
    public static <T> T parseObject(String text, Type type, int features, Feature... features1) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, type, new Integer(features), features1}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.reflect.Type,int,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Type.class, Integer.TYPE, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, type, features, features1);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Combines a mapping with a filter array and extra flags. A null mapping or filters value is
     * passed through unchanged, and any exception it causes inside fastjson becomes a logged null.
     */
    public static String toJSONString(Object object, SerializeConfig mapping, SerializeFilter[] filters, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, mapping, filters, features}, null, patchRedirect, true, "toJSONString(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,com.alibaba.fastjson.serializer.SerializeFilter[],com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, SerializeFilter[].class, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, mapping, filters, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Type-based binding that also takes a custom ParserConfig, so lookups for deserializers go
     * through that config instead of fastjson's default.
     */
    public static <T> T parseObject(String text, Type type, ParserConfig config, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, type, config, features}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.reflect.Type,com.alibaba.fastjson.parser.ParserConfig,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Type.class, ParserConfig.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, type, config, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * The broadest string overload, taking mapping, filters, date pattern, default feature mask
     * and extra flags. The other toJSONString variants call their own JSON methods, so changing
     * this one does not affect them.
     */
    public static String toJSONString(Object object, SerializeConfig mapping, SerializeFilter[] filters, String dateFormat, int defaultFeatures, SerializerFeature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, mapping, filters, dateFormat, new Integer(defaultFeatures), features}, null, patchRedirect, true, "toJSONString(java.lang.Object,com.alibaba.fastjson.serializer.SerializeConfig,com.alibaba.fastjson.serializer.SerializeFilter[],java.lang.String,int,com.alibaba.fastjson.serializer.SerializerFeature[])", new Class[]{Object.class, SerializeConfig.class, SerializeFilter[].class, String.class, Integer.TYPE, SerializerFeature[].class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, mapping, filters, dateFormat, defaultFeatures, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Adds an int feature mask to the Type and ParserConfig form. The mask is boxed as an Integer
     * for the redirect and passed as an int to fastjson.
     */
    public static <T> T parseObject(String text, Type type, ParserConfig config, int features, Feature... features1) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, type, config, new Integer(features), features1}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.reflect.Type,com.alibaba.fastjson.parser.ParserConfig,int,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Type.class, ParserConfig.class, Integer.TYPE, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, type, config, features, features1);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * For the redirect argument array, prettyFormat is boxed as a Byte holding 1 for true and 0
     * for false, while Boolean.TYPE is recorded as its parameter class. Fastjson receives the
     * boolean itself.
     */
    public static String toJSONString(Object object, boolean prettyFormat) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{object, new Byte(prettyFormat ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "toJSONString(java.lang.Object,boolean)", new Class[]{Object.class, Boolean.TYPE}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        try {
            return JSON.toJSONString(object, prettyFormat);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * The broadest parse overload, taking Type, ParserConfig, ParseProcess, an int mask and a
     * Feature array. Six values are packed, in order, for the redirect.
     */
    public static <T> T parseObject(String text, Type type, ParserConfig config, ParseProcess processor, int features, Feature... features1) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, type, config, processor, new Integer(features), features1}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.reflect.Type,com.alibaba.fastjson.parser.ParserConfig,com.alibaba.fastjson.parser.deserializer.ParseProcess,int,com.alibaba.fastjson.parser.Feature[])", new Class[]{String.class, Type.class, ParserConfig.class, ParseProcess.class, Integer.TYPE, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, type, config, processor, features, features1);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Binds raw bytes to a Type. Character decoding is left to fastjson, and the result is cast
     * unchecked to T on both paths.
     */
    public static <T> T parseObject(byte[] input, Type type, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input, type, features}, null, patchRedirect, true, "parseObject(byte[],java.lang.reflect.Type,com.alibaba.fastjson.parser.Feature[])", new Class[]{byte[].class, Type.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(input, type, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * Parses only the first length characters of input, which lets a caller reuse a larger buffer.
     * The length is not checked against the array size here, so any resulting exception becomes a
     * logged null.
     */
    public static <T> T parseObject(char[] input, int length, Type type, Feature... features) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input, new Integer(length), type, features}, null, patchRedirect, true, "parseObject(char[],int,java.lang.reflect.Type,com.alibaba.fastjson.parser.Feature[])", new Class[]{char[].class, Integer.TYPE, Type.class, Feature[].class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(input, length, type, features);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }

    /**
     * The most common typed form: it binds the text to clazz with no extra features. A null return
     * may mean the parse threw or that fastjson itself produced null.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (patchRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{text, clazz}, null, patchRedirect, true, "parseObject(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
            if (proxy.isSupported) {
                return (T) proxy.result;
            }
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (Throwable th) {
            processThrowable2(th);
            return null;
        }
    }
}
