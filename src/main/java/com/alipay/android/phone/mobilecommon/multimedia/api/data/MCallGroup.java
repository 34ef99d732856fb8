/*
 * Integer call-group codes for multimedia, numbered one after another from 1000.
 */
package com.alipay.android.phone.mobilecommon.multimedia.api.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * part of multimedia constants 
 */

@MpaasClassInfo(BundleName = "iot-middleware-dynamicrelease",ExportJarName = "api",Level = "framework",Product = "框架")
public class MCallGroup {
    public static final int MCG_DEFAULT = 1000; //默认的类型
    /**
     * Each code is the previous one plus one, so image is 1001, audio 1002, video 1003 and file
     * 1004. Inserting a constant shifts every code after it.
     */
    public static final int MCG_INNER_IMAGE = MCG_DEFAULT+1; //图片
    public static final int MCG_INNER_AUDIO = MCG_INNER_IMAGE+1; //语音
    public static final int MCG_INNER_VIDEO = MCG_INNER_AUDIO+1; //视频
    public static final int MCG_INNER_FILE = MCG_INNER_VIDEO+1; //文件
}
