/*
 * Mutable holder for one control entry: four string fields and a list of service ids, filled field
 * by field after the no-argument constructor or all at once through the five-argument one.
 */
package com.alipay.zoloz.security;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class DCEntry {
    public DCEntry(){
    }
    public DCEntry(String controlType,String controlLevel,String controlAction,String controlContent,List<String> serviceIds){
        this.controlType = controlType;
        this.controlLevel = controlLevel;
        this.controlAction = controlAction;
        this.controlContent = controlContent;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show through serviceIds.
        this.serviceIds = serviceIds;
    }
    public String controlType;
    public String controlLevel;
    public String controlAction;
    public String controlContent;
    public List<String> serviceIds;
}
