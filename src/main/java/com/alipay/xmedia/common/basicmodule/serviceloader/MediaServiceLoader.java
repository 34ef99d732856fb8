/*
 * Maps service interfaces to implementations and hands out instances on request, creating them
 * when first needed. Registration records an implementation class, or in the deprecated form a
 * ready instance, in a ServicePool. getService first returns any stored instance. Otherwise
 * fromServiceApi tries, in order, the registered class's XMediaService annotation, the default
 * class named by the interface's XMediaServiceApi annotation, an empty proxy, and the caller's
 * default, and throws if all of them fail. Singletons are built under a lock and cached in the
 * pool, so later calls get the stored instance directly.
 */
package com.alipay.xmedia.common.basicmodule.serviceloader;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.common.basicmodule.configloader.config.APMConfigService;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.serviceapi.anonation.XMediaService;
import com.alipay.xmedia.serviceapi.anonation.XMediaServiceApi;
import com.alipay.xmedia.serviceapi.log.APMLogger;
import com.alipay.xmedia.serviceapi.report.APMReport;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义服务管理, 在第一次业务层拿到service的时候初始化该service
 */
@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
public class MediaServiceLoader {

    private static final String TAG = "MediaServiceLoader";

    /**
     * Limit on failed class lookups for one default implementation name; once a name reaches it,
     * createService stops loading that name and returns null.
     */
    private static final int TRY_CREATE_DEFAULT_INS_MAX_COUNT = 3;

    private ServicePool mServicePool = new ServicePool();

    // 用以标记defaultImpl实例的创建次数，当实例的创建次数超过TRY_CREATE_DEFAULT_INS_MAX_COUNT时，不再尝试创建该实例
    private Map<String, Integer> mServiceDefaultCreateCountMap = new ConcurrentHashMap<>();
    /**
     * Interfaces in this set are never resolved through their default implementation name; every
     * access synchronizes on the set itself.
     */
    private Set<Class> mIgnoreCheckDefaultInsSet = new HashSet<>();
    /**
     * mLock serializes creation of registered singletons and mDefaultLock creation of
     * default-named ones, so the two paths don't block each other.
     */
    private final Object mLock = new Object();
    private final Object mDefaultLock = new Object();

    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InnerClass {
        /**
         * The JVM initializes this holder once, on the first getIns call, so the loader is created
         * lazily and one instance is shared by every caller.
         */
        private static MediaServiceLoader mIns = new MediaServiceLoader();

        private InnerClass() {
        }
    }

    private MediaServiceLoader() {

    }

    public static MediaServiceLoader getIns() {
        return InnerClass.mIns;
    }

    // 支持暴露service
    private <T, E extends T> void registerService(Class<T> interf, Class<E> impl, boolean nowCreate) {
        // Throws NullPointerException for a null impl; in debug builds it also throws
        // IllegalArgumentException when impl lacks XMediaService, while release builds still
        // register it.
        checkValidServiceApiImpl(impl);
        printMsgD("registerService interf:" + interf.getSimpleName() + ",impl:" + impl.getSimpleName());

        // The first registration of an interface wins; a later call for it, by class or by
        // instance, is ignored.
        if (mServicePool.containsInterf(interf)) {
            printMsgD(interf.getCanonicalName()+" has been registered");
            return;
        }
        // 当批量注册的时候,注册立刻创建使用的
        if(nowCreate){
            // Only classes that carry XMediaService, are not lazyLoad and are singletons get an
            // instance here; it is stored before the class is recorded.
            createServiceApiImpl(interf,impl); //直接生成单例
        }
        mServicePool.putInterfAndImplKVCls(interf, impl);
    }

    /**
     * Records only the class; the instance is built on the first getService for interf.
     */
    public <T, E extends T> void registerService(Class<T> interf, Class<E> impl) {
        registerService(interf,impl,false);
    }

    private void createServiceApiImpl(Class apiClass, Class impl){
        if (!isServiceApiImpl(impl)) {
            return;
        }
        XMediaService annotation = (XMediaService)impl.getAnnotation(XMediaService.class);
        // Lazy or non-singleton services are left for getService, which builds them on demand.
        if (annotation.lazyLoad() || !annotation.isSingleton()) {
            return;
        }
        printMsgD("createServiceApiImpl" + " service:"+impl.getSimpleName());
        Object object = createSingleton(apiClass, impl);
        if (object != null) { //object as impl
            mServicePool.putInterfAndImplKV(apiClass, object);
        }
    }

    private <T> void checkValidServiceApiImpl(Class<T> apiImpl) {
        checkNullPointer(apiImpl);

        // An exception from the annotation check is logged and counted as a missing annotation.
        boolean annotationPresent = false;
        try {
            annotationPresent = apiImpl.isAnnotationPresent(XMediaService.class);
        } catch (Throwable e) {
            printMsgE("checkValidServiceApiImpl", e);
        }
        if(AppUtils.isDebug() && !annotationPresent){
            throw new IllegalArgumentException(apiImpl.getCanonicalName() + " isn't xmediaService");
        }
    }

    /**
     * Reflection failures here and in needDefaultImplServiceApi count as "not annotated", so a
     * lookup falls through to its next source instead of failing.
     */
    private static boolean isServiceApiImpl(Class cls) {
        boolean annotationPresent = false;
        try {
            annotationPresent = cls.isAnnotationPresent(XMediaService.class);
        } catch (Throwable e) {
            // ignore
        }
        return annotationPresent;
    }

    private static boolean needDefaultImplServiceApi(Class cls) {
        boolean annotationPresent = false;
        try {
            annotationPresent = cls.isAnnotationPresent(XMediaServiceApi.class);
        } catch (Throwable e) {
        }
        return annotationPresent;
    }

    private static void checkNullPointer(Object ob) {
        if (ob == null) {
            throw new NullPointerException("obj = null");
        }
    }

    @Deprecated
    public <T, E extends T> void registerService(Class<T> interf, E impl) {
        // Checked before the null test, so a null impl for an interface already registered returns
        // quietly instead of throwing.
        if (mServicePool.containsInterf(interf)) {
            printMsgD(interf.getCanonicalName()+" has been registered object");
            return;
        }
        checkNullPointer(impl);
        printMsgD("registerService interf:" + interf.getSimpleName() + ",impl:" + impl.getClass().getSimpleName());
        // Stored straight in the instance map, so getService returns this exact object and no
        // annotation is consulted.
        mServicePool.putInterfAndImplKV(interf, impl);
    }

    /**
     * Counts only registered classes and stored instances; an interface served only by a
     * default-named instance reports false.
     */
    public <T> boolean hasRegister(Class<T> interf){
        return mServicePool.containsInterf(interf);
    }


    /**
     * A stored instance, registered or default-built, comes first; anything else goes through
     * fromServiceApi, which throws NullPointerException when nothing can be produced.
     */
    public <T> T getService(Class<T> interf) {
        Object result = getImpl(interf);

        if (result != null) {
            return interf.cast(result);
        }
        //返回的可能是实例
        return fromServiceApi(interf, false, null, false);
    }

    //可能返回的是实例
    private <T> Object getImpl(Class<T> interf) {
        return mServicePool.getImplObj(interf);
    }

    //needEmptyObj专门用于配置,具备临时生成对象的能力
    public <T> T getService(Class<T> interf, boolean needEmptyObj) {
        Object result = getImpl(interf);
        if (result != null) {
            return interf.cast(result);
        }

        return fromServiceApi(interf, needEmptyObj, null, false);
    }

    //防止出现空指针,取不到时返回defaultObj
    public <T> T getService(Class<T> interf, T defaultObj) {
        Object result = getImpl(interf);
        if (result != null ){
            return interf.cast(result);
        }
        return fromServiceApi(interf, false, defaultObj, true);

    }

    /**
     * Double-checked: the unlocked read serves the common case, and the second read under mLock
     * keeps two threads from both creating and storing an instance. A null from createService is
     * not cached, so a later call tries again.
     */
    private Object createSingleton(Class interf, Class impl) {
        Object serviceInstance = mServicePool.getImplForImplKV(interf);
        if (serviceInstance == null) {
            synchronized (mLock) {
                serviceInstance = mServicePool.getImplForImplKV(interf);
                if (serviceInstance == null) {
                    serviceInstance = createService(impl);
                    if (serviceInstance != null) {
                        mServicePool.putInterfAndImplKV(interf, serviceInstance);
                    }
                }
            }
        }

        return serviceInstance;
    }

    /**
     * Same double-checked pattern as createSingleton, but the result goes to the default-instance
     * map, which getImplObj reads after the instance map.
     */
    private Object createDefaultSingleton(Class interf, String defaultImplName) {
        Object result = mServicePool.getImplForDefaultImplKV(interf);
        if (result == null) {
            synchronized (mDefaultLock) {
                result = mServicePool.getImplForDefaultImplKV(interf);
                if (result == null) {
                    result = createService(interf, defaultImplName);
                    if (result != null) {// put 默认
                        mServicePool.putInterfAndDefaultImplKV(interf, result);
                    }
                }
                return result;
            }
        }
        return result;
    }

    private Object createIns(Class cls) {
        return createService(cls);
    }

    //根据impl上的注解获取实例
    private Object obtainInsFromImplByAno(Class interf,Class impl){
        Object result = null;
        if(isServiceApiImpl(impl)){
            XMediaService annotation = (XMediaService)impl.getAnnotation(XMediaService.class);
            boolean isSingleton = annotation.isSingleton();
            result = isSingleton ? createSingleton(interf, impl):createIns(impl);
        }
        //其他不处理
        return result;
    }

    /**
     * Skipped for interfaces in the ignore set or without XMediaServiceApi; otherwise the
     * annotation's defaultImpl class name is loaded, and the instance is cached only when
     * isSingleton is set.
     */
    private Object obtainDefaultIns(Class interf){
        Object result = null;
        if(!ignoreCheckDefaultIns(interf) && needDefaultImplServiceApi(interf)){
            XMediaServiceApi apiAnno = (XMediaServiceApi)interf.getAnnotation(XMediaServiceApi.class);
            String defaultImpl = apiAnno.defaultImpl();
            result = apiAnno.isSingleton() ? createDefaultSingleton(interf, defaultImpl) : createService(interf,defaultImpl);
        } //其他不处理
        return result;
    }

    private <T> T fromServiceApi(Class<T> interf, boolean needEmptyObj, T defaultValue, boolean defaultObjExist){

        // fromType names the last source tried, for the debug log only, even when that source also
        // gave null.
        Object result = null;
        String fromType = null;
        Class impl = mServicePool.getImplClsForImplKVCls(interf); //可能存在impl
        if(impl != null){
            fromType = "from_impl_ano";
            result  = obtainInsFromImplByAno(interf,impl);
        }
        if(result == null){
            fromType = "from_default_ano";
            result = obtainDefaultIns(interf);
        }

        // The empty proxy is tried before the caller's default, so with needEmptyObj true the
        // default would never be used; no public overload sets both flags.
        if(result == null && needEmptyObj){
            fromType = "from_empty_obj";
            result = InterfaceWrapper.bind(null,interf);
        }
        printMsgD("fromServiceApi"+" fromType="+fromType+",fromDefaultType="+defaultObjExist+",needEmptyObj="+needEmptyObj+", api:" + interf+",defaultValue="+defaultValue+",result:"+result);
        if (defaultObjExist && result == null) {
            return defaultValue;
        }
        if (result == null) {
            throw new NullPointerException("failed to getService "+interf.getCanonicalName()); //直接抛出异常
        }
        return interf.cast(result);
    }

    /**
     * Needs an accessible no-argument constructor; any exception is logged and gives null.
     */
    private static <T> T createService(Class<T> implClass) {
        T result = null;
        if (implClass != null) {
            try {
                result = implClass.newInstance();
            } catch (Exception e) {
                printMsgE("createService fail",e);
            }
        }
        return result;
    }

    /**
     * A blank name gives null. Only ClassNotFoundException raises the failure count: a missing
     * class fails on the first three calls (count 1, 2, 3), and from the fourth call on null is
     * returned without loading. A class that loads but lacks XMediaService or doesn't implement
     * apiClass throws IllegalArgumentException to the caller, since no catch here handles it.
     */
    private Object createService(Class apiClass,String name) {
        Object result = null;
        if (name != null && !"".equals(name.trim())) {
            int count = getServiceDefaultCreateCount(name);
            if (count >= TRY_CREATE_DEFAULT_INS_MAX_COUNT) {
                printMsgD("createService " + name + " over 3");
                return result;
            } else {
                try {
                    Class implClass = Class.forName(name);
                    boolean serviceApiImpl = isServiceApiImpl(implClass);
                    boolean implement = apiClass.isAssignableFrom(implClass);
                    if(!serviceApiImpl || !implement){
                        throw new IllegalArgumentException(!serviceApiImpl ? name + " isn't xmediaservice" : name + " should implement " + apiClass.getCanonicalName());
                    }
                    result = implClass.newInstance();
                } catch (IllegalAccessException e) {
                    printMsgE("createService IllegalAccessException>", e);
                } catch (InstantiationException e) {
                    printMsgE("createService InstantiationException>", e);
                } catch (ClassNotFoundException e) {
                    printMsgE("createService ClassNotFoundException>", e);
                    count++;
                    mServiceDefaultCreateCountMap.put(name,count);
                }
            }
        }

        return result;
    }

    private int getServiceDefaultCreateCount(String name) {
        Integer count = mServiceDefaultCreateCountMap.get(name);
        return count == null ? 0 : count.intValue();
    }

    /**
     * Drops interf from all three pool maps, so the next getService resolves it again from
     * scratch; ignore-set entries and failure counts are kept.
     */
    public void unregisterService(Class interf) {
        try {
            mServicePool.remove(interf);
        } catch (Throwable e) {
            //压制异常
            printMsgE("unregisterService service="+interf,e);
        }
    }


    /**
     * 跳过校验的服务,该服务不会创建defaultImpl实例
     */
    public void addIgnoreCheckDefaultInsClass(Class interf) {
        synchronized(mIgnoreCheckDefaultInsSet){
            mIgnoreCheckDefaultInsSet.add(interf);
        }
    }

    /**
     * Unless registered, these four interfaces then resolve only through the empty-proxy,
     * caller-default or exception steps of fromServiceApi.
     */
    public void addDefaultIgnoreCheckDefaultInsSet(){
        synchronized(mIgnoreCheckDefaultInsSet){
            mIgnoreCheckDefaultInsSet.add(APMReport.class);
            mIgnoreCheckDefaultInsSet.add(APMTaskService.class);
            mIgnoreCheckDefaultInsSet.add(APMLogger.class);
            mIgnoreCheckDefaultInsSet.add(APMConfigService.class);
        }
    }

    /**
     * Removes only these four; other entries added through addIgnoreCheckDefaultInsClass stay.
     */
    public void removeDefaultIgnoreCheckDefaultInsSet(){
        synchronized(mIgnoreCheckDefaultInsSet){
            mIgnoreCheckDefaultInsSet.remove(APMReport.class);
            mIgnoreCheckDefaultInsSet.remove(APMTaskService.class);
            mIgnoreCheckDefaultInsSet.remove(APMLogger.class);
            mIgnoreCheckDefaultInsSet.remove(APMConfigService.class);
        }
    }

    /**
     * 清理所有检查的实例class
     */
    public void removeAllIgnoreCheckIns(){
        synchronized(mIgnoreCheckDefaultInsSet){
            mIgnoreCheckDefaultInsSet.clear();
        }
    }

    public void removeIgnoreCheckDefaultInsClass(Class interf) {
        synchronized(mIgnoreCheckDefaultInsSet){
            mIgnoreCheckDefaultInsSet.remove(interf);
        }
    }

    private boolean ignoreCheckDefaultIns(Class interf) {
        synchronized(mIgnoreCheckDefaultInsSet){
            return mIgnoreCheckDefaultInsSet.contains(interf);
        }
    }


    private static void printMsgD(String msg){
        AppUtils.printLog(TAG,msg);
    }

    private static void printMsgE(String msg,Throwable e){
        AppUtils.printError(TAG, msg, e);
    }


    @MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease", ExportJarName = "api", Level = "framework", Product = "框架")
    static class InterfaceWrapper implements InvocationHandler {
        /**
         * obj is the target that calls are forwarded to; when it is null, calls are only logged.
         */
        private Object obj;
        private Class interf;

        private InterfaceWrapper(Object obj, Class interf) {
            this.obj = obj;
            this.interf = interf;
        }

        public static Object bind(Object impl, Class<?> interf) {
            InvocationHandler invocationHandler = new InterfaceWrapper(impl, interf);
            // For an interface, the proxy implements just that type; for a class, it implements
            // that class's directly declared interfaces.
            Class[] interfaces = interf.isInterface() ? new Class[]{interf} : interf.getInterfaces();
            return Proxy.newProxyInstance(interf.getClassLoader(), interfaces, invocationHandler);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            // With no target, every call is logged and returns null, or zero/false for a primitive return type.
            if (obj != null) {
                return method.invoke(obj, args);
            } else {
                // mock
                printMsgD("invoke="+method+",interf = "+interf);
            }
            return emptyValue(method.getReturnType());
        }

        /**
         * A proxy method with a primitive return type can't hand back null, because unboxing null
         * would throw NullPointerException, so each primitive gets its zero; every other type gets
         * null.
         */
        private static Object emptyValue(Class<?> type) {
            if (type == boolean.class) return Boolean.FALSE;
            if (type == char.class) return Character.valueOf('\0');
            if (type == byte.class) return Byte.valueOf((byte) 0);
            if (type == short.class) return Short.valueOf((short) 0);
            if (type == int.class) return Integer.valueOf(0);
            if (type == long.class) return Long.valueOf(0L);
            if (type == float.class) return Float.valueOf(0f);
            if (type == double.class) return Double.valueOf(0d);
            return null;
        }

    }

}
