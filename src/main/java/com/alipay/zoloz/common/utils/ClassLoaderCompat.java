/*
 * Makes the app's class loader search an extra directory for native libraries before its existing
 * ones, using reflection on the private fields and methods of the loader's path list.
 * hookNativeLibraryPathElements gets the path list through getPathList and builds new native path
 * elements for the given directory followed by the system library directories. It then uses
 * combineArray to place those elements ahead of the current nativeLibraryPathElements array. Each
 * method first returns the 支Asm proxy result when PatchProxy reports it supported.
 */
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
    public static Object combineArray(Object original, Object prepended) {
        if (支Asm != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{original, prepended}, null, 支Asm, true, "combineArray(java.lang.Object,java.lang.Object)", new Class[]{Object.class, Object.class}, Object.class);
            if (proxy.isSupported) {
                return proxy.result;
            }
        }
        // The new array keeps the component type of original, so both arrays must hold elements of
        // that type. For example, original [a, b, c] and prepended [x, y] give length 5: indexes 0
        // and 1 copy x and y, and indexes 2 to 4 copy original[index - 2], giving [x, y, a, b, c].
        Class<?> componentType = original.getClass().getComponentType();
        ComLog.i(TAG, "insertNativeLibrary localClass " + componentType);
        int originalLength = Array.getLength(original);
        int prependedLength = Array.getLength(prepended);
        int totalLength = originalLength + prependedLength;
        Object newInstance = Array.newInstance(componentType, totalLength);
        for (int index = 0; index < totalLength; index++) {
            if (index < prependedLength) {
                Array.set(newInstance, index, Array.get(prepended, index));
            } else {
                Array.set(newInstance, index, Array.get(original, index - prependedLength));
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
            // Reads the private pathList field declared on BaseDexClassLoader; any Throwable,
            // including one from a missing field, is logged and null is returned, which makes the
            // hook skip its work.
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
            // The cast lies outside the try block, so a context class loader that is not a
            // PathClassLoader throws ClassCastException to the caller.
            PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
            Object pathList = getPathList(pathClassLoader);
            if (pathList != null) {
                try {
                    // SDK_INT above 25 means API 26 or later, where makePathElements is looked up
                    // with one List parameter; older levels use the three-parameter form taking
                    // the directories, a list for suppressed exceptions and the loader.
                    boolean isOreoOrLater = Build.VERSION.SDK_INT > 25;
                    Method declaredMethod = isOreoOrLater ? pathList.getClass().getDeclaredMethod("makePathElements", List.class) : pathList.getClass().getDeclaredMethod("makePathElements", List.class, List.class, ClassLoader.class);
                    declaredMethod.setAccessible(true);
                    ArrayList suppressedExceptions = new ArrayList();
                    ArrayList soDirs = new ArrayList();
                    soDirs.add(file);
                    // The given directory comes first in libraryDirs and the system native library
                    // directories follow it, so the built elements search it before the system
                    // ones.
                    ArrayList libraryDirs = new ArrayList(soDirs);
                    Field systemDirsField = pathList.getClass().getDeclaredField("systemNativeLibraryDirectories");
                    systemDirsField.setAccessible(true);
                    List list = (List) systemDirsField.get(pathList);
                    ComLog.i(TAG, "hookNativeLibraryPathElements systemNativeLibraryDirectories " + list);
                    libraryDirs.addAll(list);
                    Object newElements = null;
                    if (isOreoOrLater) {
                        newElements = declaredMethod.invoke(pathClassLoader, libraryDirs);
                    } else {
                        Object[] objArr = {libraryDirs, suppressedExceptions, pathClassLoader};
                        newElements = declaredMethod.invoke(pathClassLoader, objArr);
                    }
                    ComLog.i(TAG, "hookNativeLibraryPathElements makePathElements " + newElements);
                    Field elementsField = pathList.getClass().getDeclaredField("nativeLibraryPathElements");
                    elementsField.setAccessible(true);
                    Object oldElements = elementsField.get(pathList);
                    ComLog.i(TAG, "hookNativeLibraryPathElements nativeLibraryPathElements " + oldElements);
                    // combineArray places the newly built elements before the old ones; a
                    // Throwable in any earlier reflective step is logged, and because this set is
                    // the last step the field then keeps its old array.
                    elementsField.set(pathList, combineArray(oldElements, newElements));
                } catch (Throwable th) {
                    ComLog.e(TAG, "insertNativeLibraryPathElements", th);
                }
            }
        }
    }
}
