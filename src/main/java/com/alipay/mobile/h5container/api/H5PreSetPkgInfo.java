/*
 * Mutable holder that pairs an app id and version with a stream of package content, a sync flag
 * and an optional download URL. The fields are package-private, so code in the same package can
 * read them directly as well as through the accessors.
 */
package com.alipay.mobile.h5container.api;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

/**
 * package info for preset
 *
 */
@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public class H5PreSetPkgInfo {
	String appId;
	String version;
	/**
	 * The stream is stored as given; this class never reads or closes it.
	 */
	InputStream inputStream;
	boolean forceSync;//if true will be synchronous,else will be asynchronous
	String downloadUrl;

	/**
	 * This constructor leaves downloadUrl null; use the five-argument constructor or
	 * setDownloadUrl to supply one.
	 */
	public H5PreSetPkgInfo(String appId, String version, InputStream inputStream, boolean forceSync){
		this.appId = appId;
		this.version = version;
		this.inputStream = inputStream;
		this.forceSync = forceSync;
	}
	
	public H5PreSetPkgInfo(String appId, String version, InputStream inputStream, boolean forceSync,String downloadUrl){
		this.appId = appId;
		this.version = version;
		this.inputStream = inputStream;
		this.forceSync = forceSync;
		this.downloadUrl = downloadUrl;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}

	
	public void setVersion(String version) {
		this.version = version;
	}

	

	public InputStream getInputStream() {
		return inputStream;
	}
	

	
	public String getAppId() {
		return appId;
	}
	

	public String getVersion() {
		return version;
	}

	public boolean getForceSync() {
		return forceSync;
	}

	public void setForceSync(boolean forceSync) {
		this.forceSync = forceSync;
	}
	
	
}
