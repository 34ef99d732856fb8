/*
 * Holds three final collections: a list of lists and two maps keyed by Long. The references never
 * change; only their contents do.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class FaceSeriesTaskData {

    public final ArrayList<ArrayList> faceSeries = new ArrayList<>();

    public final HashMap<Long, HashMap> faceTime = new HashMap<>();

    public final HashMap<Long, Long> timestap = new HashMap<>();
}
