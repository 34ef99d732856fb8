/*
 * Reflection helpers that collect interfaces, create instances, invoke instance and static
 * methods, set fields, and fill in default values for primitive arguments and returns. The plain
 * variants (newInstance, methodInvoke, staticMethodInvoke, setField) catch every Throwable, log
 * it, and return null or nothing. The WithException variants let failures escape unchecked through
 * rethrow, so checked reflection exceptions reach callers without a throws clause.
 * staticMethodInvoke delegates to the String-based WithException overload, which loads the class
 * and hands off to the Class-based one. Each public method first consults the static patch
 * redirect and returns its result instead whenever the proxy reports support.
 */
package com.alipay.iot.sdk.squirrel.open.util;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.squirrel.open.logger.SLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Class 包装
 */
public final class ClassUtils {
    /**
     * While this is null, each method runs its own body without consulting PatchProxy.
     */
    public static ChangeQuickRedirect redirectTarget;

    public static Class<?>[] getAllInterface(Class<?> cls) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{cls}, null, redirectTarget, true,
                    "getAllInterface(java.lang.Class)", new Class[]{Class.class}, Class[].class);
            if (result.isSupported) {
                return (Class<?>[]) result.result;
            }
        }
        // The HashSet drops interfaces that appear on several classes of the hierarchy; the array
        // order follows set iteration and is unspecified.
        HashSet<Class<?>> interfaceSet = new HashSet<Class<?>>();
        getAllInterfaces(cls, interfaceSet);

        Class<?>[] interfaces = new Class<?>[interfaceSet.size()];
        interfaceSet.toArray(interfaces);

        return interfaces;
    }

    public static void getAllInterfaces(Class<?> cls, HashSet<Class<?>> interfaceSet) {
        do {
            ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
            // The patch check sits inside the loop, so it is repeated for every superclass
            // visited.
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{cls, interfaceSet}, null, redirectTarget, true,
                    "getAllInterfaces(java.lang.Class,java.util.HashSet)", new Class[]{Class.class, HashSet.class},
                    void.class).isSupported) {
                return;
            }
            // getInterfaces returns only directly declared interfaces, so their super-interfaces
            // are not added: for a class implementing java.util.List, the set gets List but not
            // Collection.
            Class<?>[] interfaceArray = cls.getInterfaces();
            if (interfaceArray.length != 0) {
                interfaceSet.addAll(Arrays.asList(interfaceArray));
            }

            // For an interface or primitive argument, getSuperclass is null and the loop ends
            // after one pass; otherwise it stops on reaching Object without processing it.
            cls = cls.getSuperclass();
            if (cls == null) {
                break;
            }
        } while (cls != Object.class);
    }

    public static <T> T newInstance(String className) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{className}, null, redirectTarget, true,
                    "newInstance(java.lang.String)", new Class[]{String.class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        try {
            // Loads through ClassUtils' own class loader and needs an accessible no-argument
            // constructor; because the cast is unchecked, a wrong T only fails with
            // ClassCastException at the caller's assignment.
            Class clazz = Class.forName(className);
            return (T) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            // A missing class logs only its name at info level, while every other failure logs the
            // throwable as a warning; both fall through to return null.
            SLogger.i("newInstance fail class not found " + className);
        } catch (Throwable t) {
            SLogger.w(t);
        }

        return null;
    }

    public static <T> T methodInvoke(Object object, String methodName, Class<?>[] paramTypes, Object... params) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{object, methodName, paramTypes, params}, null,
                    redirectTarget, true,
                    "methodInvoke(java.lang.Object,java.lang.String,java.lang.Class[],java.lang.Object[])",
                    new Class[]{Object.class, String.class, Class[].class, Object[].class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // A null target or method name returns null without logging.
        if (object == null || methodName == null) {
            return null;
        }

        try {
            // getDeclaredMethod searches only the object's runtime class, not its superclasses,
            // and paramTypes must match exactly; accessibility is not changed, so methods not
            // accessible from ClassUtils fail with IllegalAccessException, which is logged and
            // yields null.
            Method method = object.getClass().getDeclaredMethod(methodName, paramTypes);
            return (T) method.invoke(object, params);
        } catch (Throwable e) {
            SLogger.w(e);
            return null;
        }
    }

    public static <T> T staticMethodInvoke(String className, String method,
                                           Class<?>[] argTypes, Object... args) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{className, method, argTypes, args}, null,
                    redirectTarget, true,
                    "staticMethodInvoke(java.lang.String,java.lang.String,java.lang.Class[],java.lang.Object[])",
                    new Class[]{String.class, String.class, Class[].class, Object[].class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        try {
            // A missing class, a missing method, or an exception thrown by the target is swallowed
            // and reported as null, which callers cannot tell apart from a method that returns
            // null.
            return staticMethodInvokeWithException(className, method, argTypes, args);
        } catch (Throwable t) {
            SLogger.w(t);
            return null;
        }
    }

    public static <T> T staticMethodInvokeWithException(String className, String method,
                                                        Class<?>[] argTypes, Object... args) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{className, method, argTypes, args}, null,
                    redirectTarget, true,
                    "staticMethodInvokeWithException(java.lang.String,java.lang.String,java.lang.Class[],java.lang.Object[])",
                    new Class[]{String.class, String.class, Class[].class, Object[].class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // A null className or method skips loading and reaches the IllegalArgumentException below.
        if (className != null && method != null) {
            try {
                Class clazz = Class.forName(className);
                return staticMethodInvokeWithException(clazz, method, argTypes, args);
            } catch (Throwable t) {
                // Class.forName failures and anything thrown by the Class overload escape
                // unchanged; rethrow is written after throw so the compiler accepts the branch as
                // ending.
                throw rethrow(t);
            }
        }
        throw new IllegalArgumentException("className=" + className + "; methodName=" + method);
    }

    public static <T> T staticMethodInvokeWithException(Class<?> clazz, String method,
                                                        Class<?>[] argTypes, Object... args) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{clazz, method, argTypes, args}, null,
                    redirectTarget, true,
                    "staticMethodInvokeWithException(java.lang.Class,java.lang.String,java.lang.Class[],java.lang.Object[])",
                    new Class[]{Class.class, String.class, Class[].class, Object[].class}, Object.class);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (clazz != null && method != null) {
            try {
                Method declaredMethod = clazz.getDeclaredMethod(method, argTypes);
                // setAccessible lets private static methods be called; invoke receives null as its
                // target, so naming an instance method here fails with NullPointerException.
                declaredMethod.setAccessible(true);
                return (T) declaredMethod.invoke(null, args);
            } catch (Throwable t) {
                // An exception thrown by the target method arrives wrapped in
                // InvocationTargetException, and rethrow passes it on still wrapped.
                throw rethrow(t);
            }
        } else {
            throw new IllegalArgumentException("clazz=" + clazz + "; methodName=" + method);
        }
    }

    public static void setField(Class<?> cls, Object obj, String fieldName, Object value) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{cls, obj, fieldName, value}, null, redirectTarget,
                true, "setField(java.lang.Class,java.lang.Object,java.lang.String,java.lang.Object)",
                new Class[]{Class.class, Object.class, String.class, Object.class}, void.class).isSupported) {
            return;
        }
        try {
            // Validation errors, missing fields and type mismatches from the WithException variant
            // are logged and dropped, so the caller cannot tell whether the field changed.
            setFieldWithException(cls, obj, fieldName, value);
        } catch (Throwable t) {
            SLogger.w(t);
        }
    }

    public static void setFieldWithException(Class<?> cls, Object obj, String fieldName, Object value) {
        try {
            ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
            if (redirectTarget != null && PatchProxy.proxy(new Object[]{cls, obj, fieldName, value}, null,
                    redirectTarget, true,
                    "setFieldWithException(java.lang.Class,java.lang.Object,java.lang.String,java.lang.Object)",
                    new Class[]{Class.class, Object.class, String.class, Object.class}, void.class).isSupported) {
                return;
            }
            if (cls == null) {
                throw new IllegalArgumentException("clazz null");
            } else if (TextUtils.isEmpty(fieldName)) {
                throw new IllegalArgumentException("fieldName null");
            } else {
                // Only fields declared on cls itself are found, not inherited ones; obj may be
                // null for a static field, and field.set unboxes value for primitive fields,
                // failing on null or mismatched types.
                Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(obj, value);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * 对于反射，避免基本类型传入null 值
     */
    public static void fixArgs(Class<?>[] parameterTypes, Object[] args) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null && PatchProxy.proxy(new Object[]{parameterTypes, args}, null, redirectTarget, true,
                "fixArgs(java.lang.Class[],java.lang.Object[])", new Class[]{Class[].class, Object[].class},
                void.class).isSupported) {
            return;
        }
        // Updates args in place and expects it to be at least as long as parameterTypes. For
        // example, types {int, String, boolean} with args {null, null, null} become {0, null,
        // false}; other primitives such as long stay null.
        for (int i = 0; i < parameterTypes.length; i++) {
            if (parameterTypes[i] == int.class && args[i] == null) {
                args[i] = 0;
            } else if (parameterTypes[i] == boolean.class && args[i] == null) {
                args[i] = false;
            }
        }
    }

    public static Object safeReturn(Class<?> type) {
        ChangeQuickRedirect redirectTarget = ClassUtils.redirectTarget;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, redirectTarget, true,
                    "safeReturn(java.lang.Class)", new Class[]{Class.class}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
        }
        // Each primitive type maps to a boxed zero or false, so the result can be unboxed into
        // that type; char maps to the character '0', and reference and void types get null.
        if (type == short.class) {
            return (short) 0;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == char.class) {
            return '0';
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return (long) 0;
        } else if (type == float.class) {
            return (float) 0;
        } else if (type == double.class) {
            return (double) 0;
        } else if (type == boolean.class) {
            return false;
        }
        return null;
    }

    /**
     * Rethrows any throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // At the call sites E is inferred as RuntimeException, so checked exceptions pass through
        // without a throws clause; the method never returns normally.
        throw (E) thrown;
    }
}
