package com.alipay.zoloz.common.utils;

import android.content.Context;
import android.os.Build;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-common-common", ExportJarName = "api", Level = "lib", Product = "库")
public class ClassLoaderCompat {
    public static final String TAG = "ClassLoaderCompat";
    public static ChangeQuickRedirect 支Asm;

    /** Returns a new array holding the elements of the second array followed by those of the first. */
    public static Object combineArray(Object obj, Object obj2) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj, obj2}, null, 支Asm, true, "combineArray(java.lang.Object,java.lang.Object)", new Class[]{Object.class, Object.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        Class<?> componentType = obj.getClass().getComponentType();
        ComLog.i(TAG, "insertNativeLibrary localClass " + componentType);
        int length = Array.getLength(obj);
        int length2 = Array.getLength(obj2);
        int i = length + length2;
        Object newInstance = Array.newInstance(componentType, i);
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 < length2) {
                Array.set(newInstance, i2, Array.get(obj2, i2));
            } else {
                Array.set(newInstance, i2, Array.get(obj, i2 - length2));
            }
        }
        return newInstance;
    }

    public static Object getPathList(Object obj) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, null, 支Asm, true, "getPathList(java.lang.Object)", new Class[]{Object.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        try {
            Field declaredField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        } catch (Throwable th) {
            ComLog.e(TAG, "getPathList", th);
            return null;
        }
    }

    /** Puts the given directory in front of the class loader's native library path elements. */
    public static void hookNativeLibraryPathElements(File file, Context context) {
        if (支Asm == null || !PatchProxy.proxy(new Object[]{file, context}, null, 支Asm, true, "hookNativeLibraryPathElements(java.io.File,android.content.Context)", new Class[]{File.class, Context.class}, Void.TYPE).isSupported) {
            ComLog.i(TAG, "hookNativeLibraryPathElements soDirFil" + file);
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
            Object pathList = getPathList(pathClassLoader);
            if (pathList != null) {
                try {
                    boolean z = Build.VERSION.SDK_INT > 25;
                    Method declaredMethod = z ? pathList.getClass().getDeclaredMethod("makePathElements", List.class) : pathList.getClass().getDeclaredMethod("makePathElements", List.class, List.class, ClassLoader.class);
                    declaredMethod.setAccessible(true);
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(file);
                    ArrayList arrayList3 = new ArrayList(arrayList2);
                    Field declaredField = pathList.getClass().getDeclaredField("systemNativeLibraryDirectories");
                    declaredField.setAccessible(true);
                    List list = (List) declaredField.get(pathList);
                    ComLog.i(TAG, "hookNativeLibraryPathElements systemNativeLibraryDirectories " + list);
                    arrayList3.addAll(list);
                    Object obj = null;
                    if (z) {
                        obj = declaredMethod.invoke(pathClassLoader, arrayList3);
                    } else {
                        Object[] objArr = {arrayList3, arrayList, pathClassLoader};
                        obj = declaredMethod.invoke(pathClassLoader, objArr);
                    }
                    ComLog.i(TAG, "hookNativeLibraryPathElements makePathElements " + obj);
                    Field declaredField2 = pathList.getClass().getDeclaredField("nativeLibraryPathElements");
                    declaredField2.setAccessible(true);
                    Object obj2 = declaredField2.get(pathList);
                    ComLog.i(TAG, "hookNativeLibraryPathElements nativeLibraryPathElements " + obj2);
                    declaredField2.set(pathList, combineArray(obj2, obj));
                } catch (Throwable th) {
                    ComLog.e(TAG, "insertNativeLibraryPathElements", th);
                }
            }
        }
    }
}
