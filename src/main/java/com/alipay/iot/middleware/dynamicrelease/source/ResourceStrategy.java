/*
 * Defines the hooks that mark the verify, download and install stages of a resource. Every hook is
 * an empty default, so a subclass overrides only what it needs, and checkSign alone must be
 * implemented.
 */
package com.alipay.iot.middleware.dynamicrelease.source;

import com.alipay.iot.middleware.dynamicrelease.api.model.ResourceItem;

/**
 * 资源安全策略抽象
 * 便于扩展
 */
public abstract class ResourceStrategy {
    protected String TAG = "DL_" + getClass().getSimpleName();

    /**
     * 校验前
     *
     * @param resourceItem
     */
    public void onPreVerify(ResourceItem resourceItem) {

    }

    /**
     * 校验失败
     */
    public void onVerifyFailed(ResourceItem resourceItem, int errorCode, String errorInfo) {

    }

    /**
     * 校验成功
     */
    public void onVerifySuccess(ResourceItem resourceItem) {

    }


    public void onPreDownload(ResourceItem resourceItem) {

    }

    /**
     * 下载成功后回调，可以做一些回调业务方等
     *
     * @param resourceItem
     */
    public void onDownloadFinished(ResourceItem resourceItem) {

    }

    public void onDownloadFailed(ResourceItem resourceItem, int errorCode, String errorInfo) {

    }

    /**
     * 安装前
     *
     * @param resourceItem
     */
    public void onPreInstall(ResourceItem resourceItem) {

    }

    public void onInstallFinished(ResourceItem resourceItem) {

    }

    public void onInstallFailed(ResourceItem resourceItem, String filePath, String errorInfo) {

    }

    /**
     * Receives the item's fileSign and fileMD5; returning false makes ResourceItemHandler report a
     * sign error and delete the stored row.
     */
    public abstract boolean checkSign(String sighJson, String md5);
}
