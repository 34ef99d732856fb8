package com.alipay.iot.scanfaceservice.zim.service;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What an algorithm module of the face flow declares: the products it serves (bits of the meta
 * info string), its revision, and the services it brings.
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-scanfaceservice", Level = "product", Product = "业务组件")
public class BioMetaInfo {
    private final List<Long> productIDs = new ArrayList<>();
    private final List<BioServiceDescription> extServices = new ArrayList<>();

    public void addProductID(long productID) {
        productIDs.add(productID);
    }

    public List<Long> getProductIDs() {
        return productIDs;
    }

    /**
     * Products that depend on the running device; none by default.
     */
    public List<Long> getProductIDs(Context context) {
        return null;
    }

    public List<Integer> getRuntimeInfoIDs(Context context, Map<String, Object> env) {
        return null;
    }

    public String getRevision(Context context) {
        return "";
    }

    public void addExtService(BioServiceDescription description) {
        extServices.add(description);
    }

    public List<BioServiceDescription> getExtServices() {
        return extServices;
    }
}
