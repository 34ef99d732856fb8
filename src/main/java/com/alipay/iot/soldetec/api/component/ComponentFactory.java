/*
 * A process-wide singleton that caches at most one component per type key, "booth" or "AdContent",
 * chosen by the "type" entry in params. getComponent builds a component on the first request for a
 * type and afterwards returns the cached one, ignoring the api and params passed later.
 * removeComponent drops only the booth entry. getComponentView and removeComponentView act only on
 * the cached AdContent component. All four methods lock the same instance.
 */
package com.alipay.iot.soldetec.api.component;

import android.view.ViewGroup;

import com.alipay.iot.soldetec.api.log.Log;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.iot.soldetec.api.utils.StringUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * bPaaS组件工厂类
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class ComponentFactory {
    private static final String TAG=ComponentFactory.class.getSimpleName();
    public static ComponentFactory _instance = null;
    /**
     * Keyed by the type strings; reads and writes go through the synchronized methods.
     */
    public volatile Map<String,SoldetecComponent> mComponent = new HashMap<String, SoldetecComponent>();
    private ComponentFactory(){
    }
    public static ComponentFactory getInstance() {
        // The outer test skips locking once created; the inner test stops two racing threads from
        // each constructing an instance.
        if(null==_instance){
            synchronized(ComponentFactory.class){
                if(null==_instance){
                    _instance=new ComponentFactory();
                }
            }
        }
        return _instance;
    }

    /**
     * 获取组件。组件类型为“booth”或“AdContent”
     * @param soldeTecApiImpl IBPaaSApi实现类
     * @return SoldetecComponent子类
     */
    public synchronized SoldetecComponent getComponent(IBPaaSApi soldeTecApiImpl, Map<String, Object> params) {
        Log.i(TAG,"[getComponent] soldeTecApiImpl="+soldeTecApiImpl+" params="+params);
        // Null params, a missing type or an unknown type makes the method return null. A
        // non-String "type" value throws ClassCastException at the cast.
        String componentType = null;
        if(params!=null){
            componentType = (String) params.get("type");
        }
        SoldetecComponent component = null;
        if("booth".equals(componentType)){
            // The first "booth" request builds BoothComponentImpl with these arguments, and a
            // later request with a different api gets the same object.
            if(!mComponent.containsKey("booth")){
                component = new BoothComponentImpl(soldeTecApiImpl,params);
                mComponent.put("booth",component);
            }else{
                component = mComponent.get("booth");
            }
        }else if("AdContent".equals(componentType)){
            if(!mComponent.containsKey("AdContent")){
                component = new ContentComponentImpl(soldeTecApiImpl,params);
                mComponent.put("AdContent", component);
            }else{
                component = mComponent.get("AdContent");
            }
        }
        return component;
    }

    /**
     * 移除去组件.
     * @param params 参数
     * @return SoldetecComponent子类
     */
    public synchronized SoldetecComponent removeComponent(Map<String, Object> params) {
        Log.i(TAG, "[removeComponent] params=" + params);
        SoldetecComponent component = null;
        String componentType = null;
        if (params != null) {
            componentType = (String) params.get("type");
        }
        // Any other type, including "AdContent", returns null and leaves the map unchanged.
        if ("booth".equals(componentType)) {
            component = mComponent.remove("booth");
        }
        return component;
    }

    /**
     * 获取组件视图.
     * @param componentKey 组件类型标识
     * @return ViewGroup
     */
    public synchronized ViewGroup getComponentView(String componentKey) {
        ViewGroup componentView = null;
        // A null or empty key, or any key other than "AdContent", yields null.
        if (StringUtil.isEmpty(componentKey)) {
            return componentView;
        }

        if (componentKey.equals("AdContent")) {
            SoldetecComponent component = mComponent.get("AdContent");
            if (component != null) {
                componentView = component.getView();
            }
        }
        return componentView;
    }

    /**
     * 移除组件视图.
     * @param componentKey 组件类型标识
     */
    public synchronized void removeComponentView(String componentKey) {
        if (StringUtil.isEmpty(componentKey)) {
            return;
        }

        if (componentKey.equals("AdContent")) {
            SoldetecComponent component = mComponent.get("AdContent");
            if (component != null) {
                Log.i(TAG,"componentView removed");
                // ContentComponentImpl posts the removal to the main thread, so the views are gone
                // only after that runnable runs.
                component.removeView();
            }
        }
    }

}
