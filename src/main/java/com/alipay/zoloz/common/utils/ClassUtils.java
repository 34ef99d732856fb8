/*
 * Finds methods and fields by reflection, walking from a starting class up through its
 * superclasses and making each match accessible before returning it. The lookups taking an
 * instance or a Class throw a checked NoSuchMethodException or NoSuchFieldException when the whole
 * chain lacks the member, while the lookups taking a class name log any failure through ComLog and
 * return null. invoke and getStaticProperty also log failures and return null.
 */
package com.alipay.zoloz.common.utils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.log.ComLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import lombok.SneakyThrows;

/**
 * Simple utility class for working with the reflection API and handling reflection exceptions.
 */
@MpaasClassInfo(ExportJarName="api", Level="lib", Product="库", BundleName="iot-common-common")
public class ClassUtils{
	/**
	 * SneakyThrows lets the checked NoSuchMethodException escape without a throws clause. The
	 * search starts at the runtime class of o, so a subclass declaration is found before a
	 * superclass one, and private methods are included. Parameter types must match exactly, and a
	 * null o throws NullPointerException.
	 */
	@SneakyThrows
	public static Method findMethod(Object o,String name,Class<?>... parameterTypes){
		for (Class<?> clazz = o.getClass() ; clazz != null ; clazz = clazz.getSuperclass()) {
			try {
				Method dm= clazz.getDeclaredMethod(name, parameterTypes);
				if(!dm.isAccessible()){
					dm.setAccessible(true);
				}
				return dm;
			}
			catch (NoSuchMethodException ex){
			}
		}
		// Reached only after every class up to Object lacked the method; the message lists the
		// requested parameter types.
		throw new NoSuchMethodException("Method " + name +" with parameters "+Arrays.asList(parameterTypes)+" not found in "+o.getClass());
	}

    /**
     * No-argument variant that returns null instead of throwing when no class in the chain
     * declares the method.
     */
    public static Method findMethod(Object o,String name){
        Method result = null;
        for (Class<?> clazz = o.getClass() ; clazz != null ; clazz = clazz.getSuperclass()) {
            try {
                result = clazz.getDeclaredMethod(name);
                if(!result.isAccessible()){
                    result.setAccessible(true);
                    return result;
                }
            }
            catch (NoSuchMethodException ex){
            }
        }
        return result;
    }

    /**
     * Field lookup that starts at o's runtime class, so private fields declared in superclasses
     * are reachable as well.
     */
    @SneakyThrows
    public static Field findField(Object o,String name){
        for (Class<?> clazz = o.getClass() ; clazz != null ; clazz = clazz.getSuperclass()) {
            try {
                Field dm= clazz.getDeclaredField(name);
                if(!dm.isAccessible()){
                    dm.setAccessible(true);
                }
                return dm;
            }
            catch (NoSuchFieldException ex){
            }
        }
        throw new NoSuchFieldException("Field " + name+" not found in "+o.getClass());
    }

    /**
     * Takes a Class rather than an instance, so static fields can be looked up without an object.
     */
    @SneakyThrows
    public static Field findField(Class<?> clazz,String name){
        for (Class<?> clp = clazz ; clp != null ; clp = clp.getSuperclass()) {
            try {
                Field dm= clp.getDeclaredField(name);
                if(!dm.isAccessible()){
                    dm.setAccessible(true);
                }
                return dm;
            }
            catch (NoSuchFieldException ex){
            }
        }
        // The message names the starting class, not the last superclass searched.
        throw new NoSuchFieldException("Field " + name+" not found in "+clazz);
    }

    /**
     * The class is loaded with Class.forName; a ClassNotFoundException or any other failure is
     * logged and null is returned, never thrown.
     */
    public static Method findMethod(String clsName,String name,Class<?>... parameterTypes){
        Method result = null;
        try {
            Class<?> clazz = Class.forName(clsName);
            while (clazz != null) {
                try {
                    result = clazz.getDeclaredMethod(name, parameterTypes);
                } catch (NoSuchMethodException e) {
                    result = null;
                }
                if(result!=null){
                    if(!result.isAccessible()){
                        result.setAccessible(true);
                        break;
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return result;
        }catch(Exception ex){
            ComLog.e(ex);
        }
        return result;
    }

    public static Method findMethod(String clsName,String name){
        Method result = null;
        try {
            Class<?> clazz = Class.forName(clsName);
            while (clazz != null) {
                try {
                    result = clazz.getDeclaredMethod(name);
                } catch (NoSuchMethodException e) {
                    result = null;
                }
                if(result!=null){
                    if(!result.isAccessible()){
                        result.setAccessible(true);
                        break;
                    }
                }
                clazz = clazz.getSuperclass();
            }
            return result;
        }catch(Exception ex){
            ComLog.e(ex);
        }
        return result;
    }

	/**
	 * Any exception, including one thrown by the target method, is logged and turns into null, so
	 * a failure looks the same as a void or null-returning method. Pass null as obj for static
	 * methods.
	 */
	public static Object invoke(Method m,Object obj,Object... args){
		Object result=null;
		try {
			if(!m.isAccessible())m.setAccessible(true);
			result = m.invoke(obj, args);
		}catch(Exception ex){
			ComLog.e(ex);
		}
		return result;
	}
	
	/**
	 * getField sees only public fields, including inherited ones; for a static field, Field.get
	 * ignores its argument, so passing the Class is harmless.
	 */
	public static Object getStaticProperty(String clsName, String propertyName) {
		Object result=null;
		try {
			Class<?> clz=Class.forName(clsName);
			Field field = clz.getField(propertyName);
			result=field.get(clz);
		} catch (Exception ex) {
			ComLog.e(ex);
		}
		// Logged at debug level even when the lookup failed, so a failure shows here as null.
		ComLog.d("getStaticProperty:"+result);
		return result;
	}
	
}
