/*
 * Runnable that handles one pushed booth message. It unwraps the adapter JSON, parses the first
 * content parameter as a PayResultContent, then parses that result's boothContent string as a
 * BoothContent. On success the raw boothContent string is pushed under the booth token into
 * BoothLocalMemory and then BoothTCManage, with version "2.0". When it parses to null, an
 * exception report is sent instead. Any throwable inside run is caught and logged.
 */
package com.alipay.soldetec.payresult.impl.push;

import com.alibaba.fastjson.JSON;
import com.alipay.bizoperation.framework.mqtt.module.MqttAdapterContent;
import com.alipay.soldetec.payresult.impl.push.PayResultContent;
import com.alipay.bizoperation.framework.replays.api.SpmReportManager;
import com.alipay.soldetec.payresult.impl.booth.BoothLocalMemory;
import com.alipay.soldetec.payresult.impl.booth.BoothTCManage;
import com.alipay.soldetec.payresult.impl.booth.push.BoothContent;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 展位 mqtt消息处理类
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothMqttTask implements Runnable {
    final String TAG = BoothMqttTask.class.getSimpleName();

    private String content;

    public BoothMqttTask(String content) {
        this.content = content;
    }

    @Override
    public void run() {
        try {
            MqttAdapterContent adapterContent = JSON.parseObject(content, MqttAdapterContent.class);
            // A null or empty contentParams list ends the task silently; entries after the first
            // are ignored.
            if (null != adapterContent && null != adapterContent.contentParams && adapterContent.contentParams.size() > 0) {
                PayResultContent resultContent = JSON.parseObject(adapterContent.contentParams.get(0), PayResultContent.class);
                if (resultContent != null) {
                    //处理展位相关入参，并打开展位
                    BoothContent boothContent = JSON.parseObject(resultContent.boothContent, BoothContent.class);
                    // Null here means the boothContent text was missing or empty, which fastjson
                    // parses to null.
                    if (null != boothContent) {
                        // The raw string is stored, not the parsed object; the parse only supplies
                        // the token.
                        BoothLocalMemory.getInstance().push(boothContent.boothToken, resultContent.boothContent, "2.0");
                        BoothTCManage.getInstance().push(boothContent.boothToken, resultContent.boothContent, "2.0", true);

                    } else {
                        // If no report service is registered, the bad content is dropped without a
                        // report.
                        SpmReportManager reportManager = ServiceManager.getInstance().getService(SpmReportManager.class);
                        if (null != reportManager) {
                            //服务端返回的数据有误
                            reportManager.reportException("boothPushError", resultContent.boothContent);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            BioLog.e(TAG, e);
        }

    }
}
