/*
 * Describes one upload, either a file path or an in-memory byte array depending on the constructor
 * used, together with the business type, optional sub-type, trace id, headers, timeout and the
 * callback that receives results. The memoryData flag records which constructor ran and tells the
 * service which source to validate. The setters for bizType and filePath reject null or empty
 * values. The constructors accept those values without checking and leave that check to
 * addUploadTask.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.upload.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * <b>描述: </b>: 创建文件上传任务，IoTUploadRequest请求的实体类
 * <p>
 */
@MpaasClassInfo(BundleName = "iot-middleware-network", ExportJarName="api", Level="framework", Product = "基础组件")
public class IoTUploadRequest {

    private String bizType;

    private String subBizType;

    private String traceid;

    /**
     * False for the path constructor and set true only by the byte-array constructor; there is no
     * setter, so the source kind is fixed at construction.
     */
    private boolean memoryData =false;

    private byte[] content;

    private String filePath;

    private Map<String, String> headersMap;

    /**
     * Zero unless setTimeout is called; no range check is made here.
     */
    private int timeout;

    private IoTUploadCallback uploadCallback;

    /**
     * 通过文件路径 创建上传任务
     * @param filePath 待上传文件路径
     */
    public IoTUploadRequest(String filePath, String bizType) {
        // Content stays null here, so this request is treated as file-based.
        this.filePath = filePath;
        this.bizType = bizType;
    }

    /**
     * 通过内存数据 创建上传任务
     * @param content 待上传的内存数据
     */
    public IoTUploadRequest(byte[] content, String bizType) {
        this.content = content;
        this.bizType = bizType;
        this.memoryData = true;
    }

    /**
     * 添加请求header头信息
     */
    public void addHeader(String key, String value) {
        // Created lazily with room for four entries, so getHeadersMap returns null until the first
        // addHeader; a repeated key overwrites the earlier value.
        if (headersMap == null){
            headersMap = new HashMap<>(4);
        }
        headersMap.put(key, value);
    }


    /**
     * 获取业务标识
     */
    public String getBizType() {
        return bizType;
    }

    /**
     * 设置业务标识
     */
    public void setBizType(String bizType) {
        // Unlike the constructors, this setter refuses null or empty input. For example,
        // setBizType("") throws IllegalArgumentException and keeps the old value.
        if(bizType == null || bizType.length() == 0) {
            throw new IllegalArgumentException("MUST set your bizType");
        }
        this.bizType = bizType;
    }


    /**
     * 获取子业务标识
     */
    public String getSubBizType() {
        return subBizType;
    }

    /**
     * 设置子业务标识
     */
    public void setSubBizType(String subBizType) {
        this.subBizType = subBizType;
    }


    /**
     * 获取上传traceid值
     */
    public String getTraceid() {
        return traceid;
    }

    /**
     * 调用方设置用于追踪请求的traceid
     */
    public void setTraceid(String traceid) {
        this.traceid = traceid;
    }

    /**
     * 获取待上传文件的全路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 设置待上传文件的全路径
     */
    public void setFilePath(String filePath) {
        // Changing the path does not reset memoryData, so on a byte-array request addUploadTask
        // still validates the content, not this path.
        if(filePath == null || filePath.length() == 0) {
            throw new IllegalArgumentException("Not set valid path.");
        }
        this.filePath = filePath;
    }


    /**
     * 上传的文件数据，是内存数据吗？
     */
    public boolean isMemoryData() {
        return memoryData;
    }

    /**
     * 获取内存上传的数据
     */
    public byte[] getContent() {
        return content;
    }

    /**
     * 自定义请求header头信息
     */
    public Map<String, String> getHeadersMap() {
        return headersMap;
    }

    /**
     * 文件上传超时时间
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置文件上传的超时时间
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 获取文件上传，状态通知的接口
     */
    public IoTUploadCallback getUploadCallback() {
        return uploadCallback;
    }

    /**
     * 设置上传状态回调接口
     */
    public void setUploadCallback(IoTUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }
}
