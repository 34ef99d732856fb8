/*
 * Fetches H5 page data for a presentation through the GroupCheckService RPC proxy and hands the
 * outcome back on the main looper. run builds an initialize request from the pid, the
 * presentation's H5Data appId and the app version. On success it passes url, appId, subUrl and
 * data to createH5View; on failure it shows the return code in errorView. It then logs event
 * 102472 with isSuccess and ret_code; a missing RPC proxy ends run before that event.
 */
package quavorio.ui.request;

import android.view.View;

import com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel.PandoraLightAppInitializeRequest;
import com.alipay.android.iot.iotsdk.transport.schema.PandoraLightAppInitializeModel.PandoraLightAppInitializeResponse;
import com.alipay.bizoperation.framework.zoloz.component.data.H5Data;
import com.alipay.dragonfly.framework.manager.ThreadManager;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.rpc.BioRPCService;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.app.AppInfo;
import com.alipay.zoloz.component.ui.H5Presentation;

import app.renrazo.api.GroupCheckService;
import app.text.LogHelper2;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求Pandora接口获取H5页面数据
 * 
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product="业务组件", BundleName="iot-component-scanfaceui")
public class H5DataRequestTask implements Runnable{

	public final H5Presentation presentation;
	public final String pid;
	public final H5Presentation.RequestCallback listener;

	public H5DataRequestTask(H5Presentation presentation, String pid, H5Presentation.RequestCallback listener) {
		this.presentation = presentation;
		this.pid = pid;
		this.listener = listener;
	}

	@Override
	public void run() {
		// Stays UNKNOW when no response arrives or the call throws before a response is read.
		String retCode = "UNKNOW";
		ServiceManager serviceManager = ServiceManager.getInstance();
		BioRPCService rpcService;
		GroupCheckService facade;
		// The proxy is null when ServiceManager or BioRPCService is unavailable, or when
		// getRpcProxy returns null.
		if (serviceManager != null
				&& (rpcService = (BioRPCService) serviceManager.getService(BioRPCService.class)) != null) {
			facade = (GroupCheckService) rpcService.getRpcProxy(GroupCheckService.class);
		} else {
			facade = null;
		}
		if (facade == null) {
			BioLog.e(presentation.TAG, "requestH5Data facade is null");
			return;
		}
		PandoraLightAppInitializeResponse result = null;
		boolean isRequestSuccess = false;
		try {
			 // The cast requires the presentation's data to be an H5Data; a ClassCastException is
			 // caught below like any other failure.
			 result = facade.initialize(PandoraLightAppInitializeRequest.newBuilder()
					 .setPid(pid)
					 .putSdkInfo("appId", ((H5Data) presentation.getData()).appId)
					 .putSdkInfo("appVersion", AppInfo.getInstance().getVersionName())
					 .build());
			if (result != null) {
				isRequestSuccess = result.getSuccess();
				retCode = result.getRetCode();
			}
			if (result != null && result.getSuccess()) {
				// Copied into final locals so the main-looper runnable can use them; the view is
				// built there, not on the calling thread.
				final String url = result.getUrl();
				final String appId = result.getAppId();
				final String subUrl = result.getSubUrl();
				final String data = result.getData();
				ThreadManager.runMainLooper(new Runnable() {
					
					@Override
					public void run() {
						final String TAG = presentation.TAG;
						LogHelper2.appendAndLog(LogHelper2.newStringBuilder("requestH5Data url=").append(url).append(",appId=").append(appId)
						.append(",subUrl=").append(subUrl).append(",h5Data="), data, TAG);
						// listener is only checked for null; the page is built through
						// presentation, not through the callback.
						if (listener != null) {
							// 交给回调所属的H5Presentation处理页面数据
							presentation.createH5View(url, appId, subUrl, data);
						}
					}
				});
			}else {
				// A null response reports E_NULL, so the shown message reads 请求出错[E_NULL].
				String failCode = (result != null)?result.getRetCode()
								: "E_NULL";
				BioLog.i(presentation.TAG, "requestH5Data retCode="+failCode);
				final String errorCode = failCode;
				ThreadManager.runMainLooper(new Runnable() {
					
					@Override
					public void run() {
						if (listener != null) {
							String errorMessage = LogHelper2.newStringBuilder("请求出错[")
									.append(errorCode).append("]").toString();
							// 在回调所属的H5Presentation上显示错误信息
							presentation.errorView.setVisibility(View.VISIBLE);
							presentation.errorView.setText(errorMessage);
						}
					}
				});
			}
		} catch (Throwable e) {
			// Failures are only logged. The event below still records isSuccess false, unless the
			// response had already been read.
			BioLog.e(presentation.TAG, e);
		}
		Map<String, String> args = new HashMap<String, String>();
		args.put("isSuccess", String.valueOf(isRequestSuccess));
		args.put("ret_code", retCode);
		AlipayLoggerFactory.getEventLogger().event("102472", "smile", args);
	}
}
