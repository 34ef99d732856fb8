/*
 * Builds a view rendered by a PayResultCubeView from either operation or result parameters: it
 * serializes the init data to JSON with fastjson and starts rendering from the engine schema URI.
 * Each constructor keeps either the rendered view or the CubeException it caused, and getView
 * later returns the one or throws from the other. The send methods forward events to the cube view
 * and only log when none exists. After a successful render the instance listens on the default
 * EventBus and passes matching ad plugin events to the H5ViewCallback until destroy unregisters
 * it.
 */
package com.alipay.bizoperation.framework.container.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.container.module.cubeview.PayResultCubeView;
import com.alipay.bizoperation.framework.container.module.h5view.H5ViewCallback;
import com.alipay.bizoperation.framework.container.module.presenter.CubePresenter;
import com.alipay.bizoperation.framework.evenbus.module.AdsPluginEvent;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationPlugin;
import com.alipay.bizoperation.framework.inside.api.OperationPresenter;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.inside.api.ResultParam;
import com.alipay.bizoperation.framework.utils.AppUtils;
import com.alipay.soldetec.payresult.api.PayResultReportService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.CubeException;
import com.alipay.iot.framework.tiny.api.ui.CubeView;
import com.alipay.iot.middleware.device.api.DeviceInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product",
                Product = "业务组件")
public class IotCubeView implements OperationView {
  private static final String TAG = IotCubeView.class.getSimpleName();
  /**
   * Null when rendering failed; every method that touches it checks for null first.
   */
  CubeView cubeView = null;
  H5ViewCallback mH5ViewCallback;
  /**
   * Makes cubeView.destroy run at most once however often destroy is called; the EventBus
   * unregister still runs on each call.
   */
  private boolean isDestroyed = false;
  /**
   * Render failure kept for getView, which copies its code and message into the OperationException
   * it throws.
   */
  CubeException mCubeException;
  public IotCubeView(Context context, OperationParam oparam) {
    String uri = oparam.engineSchema;
    Map<String, String> cubeInitData = new HashMap<>();
    cubeInitData.put("content", oparam.content);
    cubeInitData.put("remoteLogID", oparam.remoteLogId);
    cubeInitData.put("ftoken", oparam.ftoken);
    cubeInitData.put("barCode", oparam.barCode);
    cubeInitData.put("smileVersion", AppUtils.getInstance().getAppVersionName(context));
    cubeInitData.put("sn", DeviceInfo.getInstance().getSn());
    // extParams values are cast to String, so a non-String value fails here with
    // ClassCastException. An empty channel, tradeNo or soldetecParams is left out of the init data.
    String channel = (String) oparam.extParams.get("channel");
    if (!TextUtils.isEmpty(channel)) {
      cubeInitData.put("channel", channel);
    }
    String tradeNo = (String) oparam.extParams.get("tradeNo");
    if (!TextUtils.isEmpty(tradeNo)) {
      cubeInitData.put("tradeNo", tradeNo);
    }
    String soldetecParams = (String) oparam.extParams.get("soldetecParams");
    if(!TextUtils.isEmpty(soldetecParams)){
      cubeInitData.put("soldetecParams",soldetecParams);
    }
    // Any value type is accepted here, e.g. Integer 30 becomes "30", and a key mapped to null
    // becomes the text "null".
    if (oparam.extParams.containsKey("timeout")) {
      cubeInitData.put("timeout", String.valueOf(oparam.extParams.get("timeout")));
    }
    // bizid is only added when a PayResultReportService is registered.
    PayResultReportService payResultReportService =
            ServiceManager.getInstance().getService(PayResultReportService.class);
    if (payResultReportService != null) {
      cubeInitData.put("bizid", payResultReportService.getRemoteLogID());
    }
    // Unlike channel or tradeNo, componentName is put even when it is null or empty.
    cubeInitData.put("componentName", (String) oparam.extParams.get("componentName"));
    mH5ViewCallback =
        (H5ViewCallback) oparam.extParams.get("H5ViewCallback");
    cubeInitData.put("component",oparam.component);
    cubeInitData.put("orientation",oparam.orientation);
    cubeInitData.put("config",oparam.config);
    String initDataStr = JSON.toJSONString(cubeInitData);
    BioLog.i(TAG, "IotCubeView() appId = " + oparam.appId + ", jsonStr=" + initDataStr);
    try {
      // cubeView is assigned before rendering; a failing startRenderUseSchema resets it to null,
      // and getView then throws.
      cubeView = new PayResultCubeView(context);
      cubeView.startRenderUseSchema(uri, initDataStr, null);
      mCubeException = null;
      // Registration happens only after rendering succeeds, so an instance whose render failed
      // receives no AdsPluginEvents.
      EventBus.getDefault().register(IotCubeView.this);
    } catch (CubeException e) {
      mCubeException = e;
      cubeView = null;
      BioLog.e(TAG, e);
    }
  }
  /**
   * The whole ResultParam is serialized as the init data, instead of the chosen fields the other
   * constructor builds.
   */
  public IotCubeView(Context context, ResultParam resultParam) {
    String uri = resultParam.engineSchema;
    mH5ViewCallback =
        (H5ViewCallback) resultParam.extParams.get("H5ViewCallback");
    String initDataStr = JSON.toJSONString(resultParam);
    BioLog.i(TAG, "IotCubeView() appId = " + resultParam.appId + ", jsonStr=" + initDataStr);
    try {
      cubeView = new PayResultCubeView(context);
      cubeView.startRenderUseSchema(uri, initDataStr, null);
      mCubeException = null;
      EventBus.getDefault().register(IotCubeView.this);
    } catch (CubeException e) {
      mCubeException = e;
      cubeView = null;
      BioLog.e(TAG, e);
    }
  }
  @Override
  public OperationPresenter getPresenter() {
    // A new presenter is created on each call and bound to this view.
    CubePresenter presenter = new CubePresenter(this);
    return presenter;
  }
  @Override
  public void sendEventToWeb(String event, JSONObject data) {
    // A null data object is sent as an empty JSON object, "{}".
    String params = data != null ? data.toJSONString() : new JSONObject().toJSONString();
    if (cubeView != null) {
      cubeView.fireEvent(event, params);
      BioLog.i(TAG, "sendEventToWeb event:" + event + ",params:" + data + ",send success");
    } else {
      BioLog.i(TAG, "sendEventToWeb event:" + event + ",params:" + data + ",send fail");
    }
  }
  @Override
  public void sendEventToTinyApp(String eventCode, String eventDataJsonStr) {
    if (cubeView != null) {
      cubeView.fireEvent(eventCode, eventDataJsonStr);
      BioLog.i(TAG, "[sendEventToTinyApp] event:" + eventCode + ",params:" + eventDataJsonStr
          + ",send success");
    } else {
      BioLog.i(TAG, "[sendEventToTinyApp] event:" + eventCode + ",params:" + eventDataJsonStr
          + ",send fail");
    }
  }
  @Override
  public void sendEventToTinyAppAtFront(String eventCode, String eventDataJsonStr) {
    if (cubeView != null) {
      // Same as sendEventToTinyApp, but the event goes ahead of those already queued.
      cubeView.fireEventAtFrontOfQueue(eventCode, eventDataJsonStr);
      BioLog.i(TAG, "[sendEventToTinyAppAtFront] event:" + eventCode + ",params:"
          + eventDataJsonStr + ",send success");
    } else {
      BioLog.i(TAG, "[sendEventToTinyAppAtFront] event:" + eventCode + ",params:"
          + eventDataJsonStr + ",send fail");
    }
  }
  @Override
  @SneakyThrows
  public View getView() {
    BioLog.i(TAG, "[getView] cubeView=" + cubeView);
    if (cubeView != null) {
      return cubeView;
    } else {
      // Each call throws again with code Q40109; the render error's code and message are attached
      // only when a CubeException was caught.
      if (mCubeException != null) {
        throw new OperationException("Q40109",
            "容器创建View失败(Q40109)", mCubeException.getCode(),
            mCubeException.getMessage());
      } else {
        throw new OperationException("Q40109",
            "容器创建View失败(Q40109)");
      }
    }
  }
  @Override
  public void addPlugins(OperationPlugin plugin) {
  }
  @Override
  public void addRpcHeader(Map<String, String> rpcHeader) {
    BioLog.i(TAG, "[addRpcHeader] rpcHeader=" + rpcHeader);
    if (cubeView != null) {
      // Headers given while no cube view exists are dropped, not kept for later.
      cubeView.addRpcHeader(rpcHeader);
    }
  }
  @Override
  public void destroy() {
    BioLog.i(TAG, "[destroy] isDestroyed=" + isDestroyed + ",cubeView=" + cubeView);
    if (!isDestroyed) {
      isDestroyed = true;
      if (cubeView != null) {
        cubeView.destroy();
      }
    }
    EventBus.getDefault().unregister(this);
  }

  /**
   * With BACKGROUND mode, events posted on the main thread are delivered on a background thread,
   * and events posted elsewhere on the posting thread.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onAdsPluginEvent(AdsPluginEvent adsPluginEvent) {
    if (mH5ViewCallback != null && adsPluginEvent != null) {
      // A viewId of 0 reaches every registered instance; any other viewId reaches only the
      // instance whose cubeView.hashCode() equals it.
      if (adsPluginEvent.viewId == 0 || (cubeView != null && adsPluginEvent.viewId == cubeView.hashCode())) {
        mH5ViewCallback.onEvent(adsPluginEvent.action, adsPluginEvent.eventParams);
      }
    }
  }
}
