/*
 * Holds the parameters of one download: source URL, target file path, extra headers, expected MD5
 * and SHA-256 digests, timeout, a business type tag and the callback that receives its events. The
 * service rejects a request whose callback is unset.
 */
package com.alipay.android.iot.iotsdk.transport.dtn.download.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : download request class used for download manager
 * Other :
 */
@MpaasClassInfo(BundleName="iot-middleware-network",ExportJarName="api",Level="framework",Product="基础组件")
public class IoTDownloadRequest {

	/**
	 * getHeaders returns this same map, so changes made through it reach the request. Calling
	 * addHeader again with an existing name replaces that name's value.
	 */
	private HashMap<String,String> headerMap;
	private String md5;
	private String sha256;
	private String path;
	private int timeout;
	private String bizType;
	protected IoTDownloadCallback mCallback;
	private String url;

	/**
	 * The constructor stores url and path without checks; only setPath rejects a null or empty
	 * path.
	 */
	public IoTDownloadRequest(String url, String path){
		this.url = url;
		this.path = path;
		headerMap = new HashMap<>();
	}

	public void addHeader(String name, String value){
        headerMap.put(name, value);
	}

	public Map<String, String> getHeaders(){
		return headerMap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		if(path==null||path.length()==0){
			throw new IllegalArgumentException("Not set valid path.");
		}
		this.path = path;
	}

	/**
	 * @return the mCallback
	 */
	public IoTDownloadCallback getDownloadCallback() {
		return mCallback;
	}

	/**
	 * @param callback the mCallback to set
	 */
	public void setDownloadCallback(IoTDownloadCallback callback) {
		this.mCallback = callback;
	}

	public String getMd5() {
		return md5;
	}

	/**
	 * md5 and sha256 stay null until set. Their setters throw IllegalArgumentException on null or
	 * empty input, so once a digest is set it can be replaced but not cleared.
	 */
	public void setMd5(String md5) {
		if(md5==null||md5.length()==0){
			throw new IllegalArgumentException("Not set valid md5.");
		}
		this.md5 = md5;
	}

	public String getSha256() {
		return sha256;
	}

	public void setSha256(String sha256) {
		if(sha256==null||sha256.length()==0){
			throw new IllegalArgumentException("Not set valid sha256.");
		}
		this.sha256 = sha256;
	}

	public int getTimeout() {
		return timeout;
	}

	/**
	 * Stored without a range check; it stays 0 if never set.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

}
