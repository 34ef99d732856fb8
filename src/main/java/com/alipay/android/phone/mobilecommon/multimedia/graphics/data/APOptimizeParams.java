package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 此类是对第一步的优化，当前只作用于ListView、GridView等滑动控件 禁止滑动过程中，不展示任何图片
 */
@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-dynamicrelease", Level = "framework", Product = "框架")
public class APOptimizeParams {
    /**
     * 务必设置为OnScrollListener或者AbsListView.OnScrollListener
     * 
     * By the way:使用系统控件的原因是，版本兼容
     */
    public Object mListener;

    /**
     * 当前滑动的时候是否暂停展示图片，当滑到停止的时候将停止
     */
    public boolean pauseOnScroll = true;
}
