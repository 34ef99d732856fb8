/*
 * String constants: resource type keys held in ResourceItem.resType, and the file suffixes that
 * ResourceItem.getFileSuffix maps those keys to.
 */
package com.alipay.iot.middleware.dynamicrelease.api.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 定义支持的资源类型
 * 用来描述模板、导航等各资源的类型信息
 * 用户不需要处理此类
 * 增加一个资源类型 需要说明此资源文件后缀
 * 以及修改getFileSuffix#
 *
 */
@MpaasClassInfo(ExportJarName="api",Product="框架",Level="framework",BundleName="iot-middleware-dynamicrelease")



public class ResType {

    //新增的资源类型 api文档一起更新
    public final static String KEY_TINY = "tiny";
    /**
     * getFileSuffix gives this type the same suffix as tiny.
     */
    public final static String KEY_JSERVICE = "jservice";
    public final static String KEY_BUNDLE = "bundle";
    public final static String KEY_PATCH = "patch";
    public final static String KEY_IMG = "img";

    //后缀名 需要实现
    public final static String TINY_FILE_SUFFIX = "amr";
    /**
     * getFileSuffix uses this suffix for both bundle and patch types.
     */
    public final static String PATCH_FILE_SUFFIX = "jar";
    public final static String IMG_FILE_SUFFIX = "png";

}
