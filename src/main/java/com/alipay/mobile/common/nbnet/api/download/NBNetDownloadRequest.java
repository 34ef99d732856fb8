/*
 * Caller-filled description of one download. The worker reads fileId, savePath and reqTimeOut once
 * at its start but polls the cancel flag for every chunk, so cancel is the one field that takes
 * effect mid-transfer.
 */
package com.alipay.mobile.common.nbnet.api.download;

import com.alipay.mobile.common.nbnet.api.download.proto.MMDPCmdType;
import com.alipay.mobile.common.nbnet.api.download.proto.MMDPExtraData;
import com.alipay.mobile.common.nbnet.api.download.proto.MMDPResType;
import com.alipay.mobile.common.nbnet.api.download.proto.MMDPSourceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Fetches the file fileId into savePath. */
public class NBNetDownloadRequest {
    /**
     * These three are read only by toString in this class.
     */
    private MMDPCmdType cmdType;
    private MMDPSourceType sourceType;
    private MMDPResType resType;
    /**
     * Sent as the fileIds query value.
     */
    private String fileId;
    /**
     * Parent directories are created as needed and an existing file is overwritten.
     */
    private String savePath;
    private String bizType;
    private int reqTimeOut;
    private List<MMDPExtraData> extList;
    private final Map<String, String> extInfo = new HashMap<String, String>();
    /**
     * volatile so that cancel() from the caller's thread is seen by the worker's loop.
     */
    private volatile boolean canceled;

    public void setCmdType(MMDPCmdType cmdType) {
        this.cmdType = cmdType;
    }

    public void setSourceType(MMDPSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setResType(MMDPResType resType) {
        this.resType = resType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /** In milliseconds; 0 keeps the client's default. */
    public int getReqTimeOut() {
        return reqTimeOut;
    }

    /**
     * Negative values also leave the defaults, since the download applies only positive ones.
     */
    public void setReqTimeOut(int reqTimeOut) {
        this.reqTimeOut = reqTimeOut;
    }

    public List<MMDPExtraData> getExtList() {
        return extList;
    }

    public void setExtList(List<MMDPExtraData> extList) {
        this.extList = extList;
    }

    public void setExtInfo(String key, String value) {
        extInfo.put(key, value);
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Nothing here clears the flag, so resubmitting a canceled request ends in onCancled.
     */
    public void cancel() {
        canceled = true;
    }

    @Override
    public String toString() {
        // Omits timeout, extras and the cancel flag; appears in the download failure log.
        return "NBNetDownloadRequest{cmd=" + cmdType + ", source=" + sourceType + ", res=" + resType + ", fileId='" + fileId
                + "', savePath='" + savePath + "', bizType='" + bizType + "'}";
    }
}
