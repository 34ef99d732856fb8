/*
 * Plain mutable data holder for booth content: a list of modules, each a ModulesBean of four
 * strings, plus a list of failed modules.
 */
package com.alipay.bizoperation.framework.booth.module.bean;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-bizoperation",
        ExportJarName = "api",
        Level = "product",
        Product = "业务组件")
public class BoothContentBean {

    /**
     * The element type is left as Object, so entries are whatever the deserializer produced;
     * nothing here inspects them.
     */
    private List<Object> failModules;
    /**
     * Null until set, and the getters return the stored list itself, so callers share it.
     */
    private List<ModulesBean> modules;

    public List<Object> getFailModules() {
        return failModules;
    }

    public void setFailModules(List<Object> failModules) {
        this.failModules = failModules;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        // ModulesBean has no toString of its own, so each module prints as its default class name
        // and hash code rather than its fields.
        return "BoothContentBean{" + "failModules=" + failModules + ", modules=" + modules + '}';
    }

    /**
     * One module entry; displayTime and status stay plain strings here and are neither parsed nor
     * checked.
     */
    @MpaasClassInfo(BundleName = "iot-component-bizoperation",
            ExportJarName = "api",
            Level = "product",
            Product = "业务组件")
    public static class ModulesBean {

        private String displayTime;
        private String itemType;
        private String data;
        private String status;

        public String getDisplayTime() {
            return displayTime;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
