/*
 * Contract for building and managing H5 views. The three createH5View overloads take a BoothInfo,
 * a Bundle with id, token, user and extra data, or a URL or content with an engine type. The other
 * methods expose the page, app availability, plugin registration, RPC headers and teardown.
 */
package com.alipay.iot.framework.h5.api;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-framework-h5container", ExportJarName = "api", Level = "container", Product = "容器")
public interface H5Factory {
    View createH5View(BoothInfo boothInfo);
    View createH5View(Bundle boothInfo, String id, String token, String userId, Map<String, String> extData);
    View createH5View(String url, String content, String engineType, Map<String, String> token);
    H5Page getH5Page();
    Pair<Boolean, String> isH5AppAvaiable();
    void registerPlugin(H5SimplePlugin plugin);
    void destroy();
    void addRpcHeader(Map<String,String> header);
}
