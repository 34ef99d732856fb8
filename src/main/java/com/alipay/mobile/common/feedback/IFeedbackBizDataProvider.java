/*
 * Declares a single method through which callers get a FeedbackBizData object from whatever class
 * implements this provider.
 */
package com.alipay.mobile.common.feedback;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName = "api", Level = "framework", Product = "基础组件")
public interface IFeedbackBizDataProvider {

    /**
     * 返回FeedbackBizData
     */
    FeedbackBizData getFeedbackBizData();

}
