/*
 * Wraps an H5View web page as an OperationView. The constructor sets the component name, using an
 * empty name when it is missing, copies the extra params into extInfos and initializes the H5View
 * with the callback taken from them. getView builds the page on first use from the url and content
 * in extInfos, and caches it until destroy clears it. getView and destroy are synchronized so they
 * cannot interleave. Web events reach the page through its bridge; tiny app events are ignored.
 */
package com.alipay.bizoperation.framework.container.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.container.module.h5view.H5View;
import com.alipay.bizoperation.framework.container.module.h5view.H5ViewCallback;
import com.alipay.bizoperation.framework.container.module.presenter.H5Presenter;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationPlugin;
import com.alipay.bizoperation.framework.inside.api.OperationPresenter;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.framework.h5.api.H5Factory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Page;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product",
                Product = "业务组件")
public class IotH5View implements OperationView {
  /**
   * Taken from the runtime class, so a subclass logs under its own name.
   */
  private final String TAG = this.getClass().getSimpleName();
  H5View mH5Webview;
  /**
   * Copy of the extra params that getView and createH5Page read after construction.
   */
  Map<String, Object> extInfos = new HashMap<>();
  View mContentView;
  Context mContext;

  public IotH5View(Context context, OperationParam oparam) {
    mH5Webview = new H5View();
    String componentName = (String) oparam.extParams.get("componentName");
    componentName = TextUtils.isEmpty(componentName) ? "" : componentName;
    mH5Webview.setComponentName(componentName);
    H5ViewCallback h5ViewCallback = (H5ViewCallback) oparam.extParams.get("H5ViewCallback");
    extInfos.putAll(oparam.extParams);
    mH5Webview.init(context, h5ViewCallback, oparam.extParams);
    // The application context is kept, so the page built later in getView uses it rather than the
    // caller's context.
    this.mContext = context.getApplicationContext();
  }

  @Override
  public synchronized View getView() {
    // A null page is not cached, so the next call tries to build it again.
    if (mContentView != null) {
      return mContentView;
    }
    String url = (String) extInfos.get("url");
    Map<String, String> cubeInitData = new HashMap<>(30);
    cubeInitData.put("content", (String) extInfos.get("content"));
    // createH5Page reads only content from this map; ftoken and barCode are read again from
    // extInfos there, and a missing timeout becomes the text "null".
    cubeInitData.put("timeout", String.valueOf(extInfos.get("timeout")));
    cubeInitData.put("ftoken", (String) extInfos.get("ftoken"));
    cubeInitData.put("barCode", (String) extInfos.get("barCode"));
    mContentView = createH5Page(mContext, url, cubeInitData);
    return mContentView;
  }

  @Override
  public void addPlugins(OperationPlugin plugin) {
  }

  @Override
  public void addRpcHeader(Map<String, String> rpcHeader) {
    if(mH5Webview != null){
      mH5Webview.addRpcHeader(rpcHeader);
    }
  }

  @Override
  public synchronized void destroy() {
    if (mH5Webview != null) {
      mH5Webview.destroy();
      mH5Webview = null;
    }
    mContentView = null;
  }

  @Override
  public OperationPresenter getPresenter() {
    H5Presenter presenter = new H5Presenter(this);
    return presenter;
  }

  @Override
  public void sendEventToWeb(String event, JSONObject data) {
    // The bridge is found only when the H5View, its factory and its page all exist; otherwise the
    // event is only logged as failed.
    H5Bridge bridge = null;
    if (mH5Webview != null) {
      H5Factory h5Factory = mH5Webview.getH5Factory();
      if (h5Factory != null) {
        H5Page h5Page = h5Factory.getH5Page();
        if (h5Page != null) {
          bridge = h5Page.getBridge();
        }
      }
    }
    if (bridge != null) {
      bridge.sendDataWarpToWeb(event, data, null);
      BioLog.i(TAG, "sendEventToWeb event:" + event + ",params:" + data + ",send success");
    } else {
      BioLog.i(TAG, "sendEventToWeb event:" + event + ",params:" + data + ",send fail");
    }
  }

  @Override
  public void sendEventToTinyApp(String eventCode, String eventDataJsonStr) {
  }

  @Override
  public void sendEventToTinyAppAtFront(String eventCode, String eventDataJsonStr) {
  }

  /**
   * Returns null when cubeInitData is null. Otherwise content is parsed as JSON, and a soldeTecSchema
   * entry supplies appVersion, appId and subUrl from its query string. Any parse error is logged,
   * and the page is still created with the plain url.
   */
  protected View createH5Page(Context context, String url, Map<String, String> cubeInitData) {
    View contentView = null;
    BoothInfo boothInfo = new BoothInfo();
    boothInfo.url = url;
    if (cubeInitData != null) {
      boothInfo.content = cubeInitData.get("content");
      if(boothInfo.content != null) {
        try {
          org.json.JSONObject jsonObj = new org.json.JSONObject(boothInfo.content);
          // A soldeTecSchema query such as ?appId=A&appVersion=1&subUrl=index.html gives appId A,
          // appVersion 1 and subUrl "/index.html".
          if (jsonObj.has("soldeTecSchema")) {
            String soldeTecSchema = jsonObj.getString("soldeTecSchema");
            String subUrl = "";
            if (!TextUtils.isEmpty(soldeTecSchema)) {
              Uri uri = Uri.parse(soldeTecSchema);
              if(uri != null){
                boothInfo.appVersion = uri.getQueryParameter("appVersion");
                boothInfo.appId = uri.getQueryParameter("appId");
                subUrl = uri.getQueryParameter("subUrl");
              }else {
                BioLog.e(TAG, "mUri is null,soldeTecSchema="+soldeTecSchema);
              }
            }
            // The sub URL is made to start with a slash: "pages/a" becomes "/pages/a", while
            // "/pages/a" is kept as is.
            if (!TextUtils.isEmpty(subUrl)) {
              if (subUrl.startsWith("/")) {
                boothInfo.subUrl = subUrl;
              } else {
                boothInfo.subUrl = "/" + subUrl;
              }
            }
          }
        } catch (Throwable e) {
          BioLog.e(TAG, e);
        }
      }
      // ftoken and barCode are put even when null, while channel and tradeNo are added only when
      // non-empty.
      boothInfo.extData.put("ftoken", (String) extInfos.get("ftoken"));
      boothInfo.extData.put("barCode", (String) extInfos.get("barCode"));
      String channel = (String)extInfos.get("channel");
      if(!TextUtils.isEmpty(channel)){
        boothInfo.extData.put("channel", channel);
      }
      String tradeNo = (String)extInfos.get("tradeNo");
      if(!TextUtils.isEmpty(tradeNo)){
        boothInfo.extData.put("tradeNo", tradeNo);
      }
      contentView = mH5Webview.createH5Page(context, boothInfo);
    }
    return contentView;
  }
}
