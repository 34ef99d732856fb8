// Stand-in for the web container engine: a page is a WebView whose JS bridge ("H5Bridge".call(action,
// params, callbackId)) hands calls to the page's and the service's plug-ins; answers go back through
// window.H5BridgeCallback(callbackId, result), events through window.H5BridgeEvent(name, data).
package com.alipay.mobile.nebulacore;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebSettings;
import com.alipay.mobile.nebula.webview.APWebView;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class H5PageImpl implements H5Page, H5Bridge {
    private static final String TAG = "H5PageImpl";
    public static final String JS_BRIDGE_NAME = "H5Bridge";
    public static final int ERROR_INVALID_ACTION = 1;
    public static final int ERROR_FORBIDDEN = 4;

    private final Bundle params;
    private final H5ContainerService service;
    private final H5PluginManagerImpl pluginManager = new H5PluginManagerImpl(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final H5PageData pageData = new H5PageData(UUID.randomUUID().toString());
    private final String startUrl;
    private boolean exited;

    H5PageImpl(Context context, H5Bundle bundle, H5ContainerService service) {
        this.params = bundle.getParams();
        this.service = service;
        this.webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        H5UaProvider uaProvider = service.getProviderManager().getProvider(H5UaProvider.class.getName());
        if (uaProvider != null) {
            settings.setUserAgentString(uaProvider.getUa(settings.getUserAgentString()));
        }
        webView.addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        startUrl = startUrl();
        if (!TextUtils.isEmpty(startUrl)) {
            webView.loadUrl(startUrl);
        }
    }

    /**
     * The "url" parameter; for an offline app without one, the main url of its description.
     */
    private String startUrl() {
        String url = H5Utils.getString(params, "url");
        String appId = H5Utils.getString(params, "appId");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(appId)) {
            H5AppProvider appProvider = service.getProviderManager().getProvider(H5AppProvider.class.getName());
            AppInfo appInfo = appProvider == null ? null : appProvider.getAppInfo(appId);
            url = appInfo == null ? null : appInfo.main_url;
        }
        return url;
    }

    /**
     * A page call: permission, then interception, then the plug-ins that take the action (the
     * page's first, then the service's).
     */
    public void onJsCall(String action, String paramJson, String callbackId) {
        H5Event event = new H5Event(action, H5Utils.parseObject(paramJson), this);
        BridgeContext context = new BridgeContext(callbackId);
        H5JSApiPermissionProvider permission =
                service.getProviderManager().getProvider(H5JSApiPermissionProvider.class.getName());
        if (permission != null && !permission.hasDomainPermission(action, getUrl())) {
            H5Log.w(TAG, "no permission for " + action + " on " + getUrl());
            context.sendError(ERROR_FORBIDDEN, "forbidden");
            return;
        }
        H5PluginManager servicePlugins = service.getPluginManager();
        if (pluginManager.interceptEvent(event, context) || servicePlugins.interceptEvent(event, context)) {
            return;
        }
        if (pluginManager.handleEvent(event, context) || servicePlugins.handleEvent(event, context)) {
            return;
        }
        if (!pluginManager.canHandle(action) && !servicePlugins.canHandle(action)) {
            context.sendError(ERROR_INVALID_ACTION, "invalid action " + action);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void evaluate(final String script, final ValueCallback<String> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!exited) {
                    webView.evaluateJavascript(script, callback);
                }
            }
        });
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        String url = webView.getUrl();
        return url == null ? startUrl : url;
    }

    @Override
    public void loadUrl(final String url) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public View getContentView() {
        return webView;
    }

    @Override
    public APWebView getWebView() {
        return new WebViewWrapper();
    }

    @Override
    public H5Bridge getBridge() {
        return this;
    }

    @Override
    public H5PageData getPageData() {
        return pageData;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public boolean exitPage() {
        if (exited) {
            return false;
        }
        exited = true;
        pluginManager.onRelease();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.destroy();
            }
        });
        return true;
    }

    @Override
    public void sendDataWarpToWeb(String eventName, JSONObject data, final H5BridgeContext callback) {
        String script = "window.H5BridgeEvent && window.H5BridgeEvent(" + JSON.toJSONString(eventName) + ","
                + (data == null ? "{}" : data.toJSONString()) + ")";
        evaluate(script, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.sendBridgeResult(H5Utils.parseObject(value));
            }
        });
    }

    private final class JsBridge {
        @JavascriptInterface
        public void call(final String action, final String paramJson, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    onJsCall(action, paramJson, callbackId);
                }
            });
        }
    }

    private final class BridgeContext implements H5BridgeContext {
        private final String callbackId;
        private final AtomicBoolean sent = new AtomicBoolean();

        BridgeContext(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public boolean sendBridgeResult(JSONObject result) {
            if (!sent.compareAndSet(false, true)) {
                return false;
            }
            evaluate("window.H5BridgeCallback && window.H5BridgeCallback(" + JSON.toJSONString(callbackId) + ","
                    + (result == null ? "{}" : result.toJSONString()) + ")", null);
            return true;
        }

        @Override
        public boolean sendBridgeResult(String key, Object value) {
            JSONObject result = new JSONObject();
            result.put(key, value);
            return sendBridgeResult(result);
        }

        @Override
        public boolean sendSuccess() {
            JSONObject result = new JSONObject();
            result.put("success", true);
            return sendBridgeResult(result);
        }

        @Override
        public boolean sendError(int error, String errorMessage) {
            JSONObject result = new JSONObject();
            result.put("error", error);
            result.put("errorMessage", errorMessage);
            return sendBridgeResult(result);
        }
    }

    private final class WebViewWrapper implements APWebView {
        @Override
        public APWebSettings getSettings() {
            final WebSettings settings = webView.getSettings();
            return new APWebSettings() {
                @Override
                public void setBuiltInZoomControls(boolean enabled) {
                    settings.setBuiltInZoomControls(enabled);
                }

                @Override
                public void setSupportZoom(boolean support) {
                    settings.setSupportZoom(support);
                }

                @Override
                public void setDisplayZoomControls(boolean enabled) {
                    settings.setDisplayZoomControls(enabled);
                }

                @Override
                public void setAppCacheEnabled(boolean enabled) {
                    // the platform dropped its app cache
                }

                @Override
                public void setLoadsImagesAutomatically(boolean flag) {
                    settings.setLoadsImagesAutomatically(flag);
                }

                @Override
                public void setCacheMode(int mode) {
                    settings.setCacheMode(mode);
                }
            };
        }

        @Override
        public void loadUrl(String url) {
            H5PageImpl.this.loadUrl(url);
        }

        @Override
        public String getUrl() {
            return H5PageImpl.this.getUrl();
        }

        @Override
        public void stopLoading() {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    webView.stopLoading();
                }
            });
        }
    }
}
