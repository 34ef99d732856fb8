/*
 * Shows booth content rendered by an OperationView engine inside a system-alert overlay window.
 * The constructor decodes the content module and derives the booth info and schema. onCreate
 * reports lifecycle events and flags empty content or schema as an error. onLayoutChanged hands
 * each layout to the main thread. There, any window added before is removed, the view is created
 * once through createCubeView, then positioned and added again. onPause destroys the OperationView
 * on the main thread. Every failure goes through callbackException, which reports an SPM failure
 * and forwards it to the booth callback.
 */
package com.alipay.dragonfly.booth.module.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.bizoperation.framework.inside.api.OperationException;
import com.alipay.bizoperation.framework.inside.api.OperationManager;
import com.alipay.bizoperation.framework.inside.api.OperationParam;
import com.alipay.bizoperation.framework.inside.api.OperationView;
import com.alipay.bizoperation.framework.utils.BoothUtils;
import com.alipay.bizoperation.framework.utils.LoggerUtils;
import com.alipay.dragonfly.payresult.utils.ContentModuleUtil;
import com.alipay.dragonfly.payresult.utils.SpmReportUtils;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.booth.IBoothCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗展开页面
 *
 */
@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class BoothFloatViewCube extends BoothFloatView {

	private static final String TAG = "BoothFloatViewCube";

	/**
	 * Set after each addView attempt, so the next layout pass removes the earlier window before
	 * adding it again; it is only read and written on the main thread.
	 */
	protected boolean       isAddFloatView   = false;
	protected int           mDisplayIndex    = 0;
	/**
	 * Created on the first createCubeView call, reused by later calls, and released and cleared by
	 * onPauseOnUI.
	 */
	public    OperationView mOperationView;
	public    String        mContent;
	public    String        mSchema;

	public BoothFloatViewCube(Context context, ContentData contentData, ContentModule contentModule, IBoothCallback boothCallback) {
		super(context, contentData, contentModule, boothCallback);
		this.mContent = ContentModuleUtil.getDecodeData(contentModule);
		mBoothInfo = ContentModuleUtil.getBoothInfo(mContent);
		// The schema comes from the parsed booth info when there is one; otherwise it is extracted
		// directly from the decoded content.
		mSchema = (mBoothInfo != null) ? mBoothInfo.schema : ContentModuleUtil.getCubeSchema(mContent);
	}

	@Override
	public BoothInfo getBoothInfo() {
		return mBoothInfo;
	}

	@Override
	protected View createView() {
		return null;
	}

	@Override
	public void onCreate(final String ftoken) {
		super.onCreate(ftoken);
		report("BoothCreate", token, "cube", null);
		// The method does not return here: the error is reported, BoothRenderStart is still sent,
		// and onLayoutChanged later drops layouts for the same empty state.
		if (TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mSchema)) {
			// Content is checked first, so when both are empty the message names the content.
			String msg = "onCreate fail: " + (TextUtils.isEmpty(mContent) ? "contentModule.data decode result is empty" : "schema is empty");
			callbackException(3, msg);
			BioLog.e(TAG, msg);
		}
		report("BoothRenderStart", token, "cube", null);
	}

	@Override
	public void onLayoutChanged(final Rect layout, final Rect oldLayout, final Point locationOnScreen, final int displayIndex) {
		// With nothing to render, layouts are dropped with only a log and nothing is posted to the
		// main thread.
		if (TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mSchema)) {
			String msg = "onLayoutChanged ignore: " + (TextUtils.isEmpty(mContent) ? "contentModule.data decode result is empty" : "schema is empty");
			BioLog.e(TAG, msg);
			return;
		}

		// Window and view work must run on the UI thread (createCubeView is @UiThread), so it is
		// posted to the main handler.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				onLayoutChangedOnUI(layout, oldLayout, locationOnScreen, displayIndex);
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();

		// Posted to the same handler as layout work, so destruction runs after any layout runnable
		// queued before it.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				onPauseOnUI();
			}
		});
	}

	private void onLayoutChangedOnUI(Rect layout, Rect oldLayout, Point locationOnScreen, int displayIndex) {
		// A view can be attached to only one window at a time, so it is detached before being
		// added with new params; the catch tolerates a view that failed to attach earlier.
		if (isAddFloatView) {
			try {
				// This context is still the one chosen on the previous layout pass, so removal
				// goes through the window manager the view was added with.
				WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				wm.removeViewImmediate(floatView);
			} catch (Throwable e) {
				BioLog.e(TAG, e);
			}
		}

		// The view is built only once and kept for later layout passes; a null result means the
		// engine or its view could not be created.
		if (floatView == null) {
			BoothUtils.getInstance().touchStartCreateBoothEvent();
			floatView = createCubeView();
			if (floatView == null) {
				callbackException(3, "createCubePage failed");
				BioLog.d(TAG, "createCubePage failed");
				return;
			}
		}

		// No-limits lets the window extend past the screen edges; not-focusable keeps key input
		// going to the windows behind it.
		int flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = flags;
		params.format = PixelFormat.RGBA_8888;
		params.gravity = Gravity.START | Gravity.TOP;
		params.width = layout.width();
		params.height = layout.height();
		params.x = locationOnScreen.x;
		params.y = locationOnScreen.y;

		// The gravity set above is replaced here, and x and y then count from the chosen edges.
		// For example, location (0, 0) gives BOTTOM|RIGHT and (100, 200) gives TOP|LEFT.
		if (params.y == 0) {
			params.gravity = Gravity.BOTTOM;
		} else {
			params.gravity = Gravity.TOP;
		}

		if (params.x == 0) {
			params.gravity |= Gravity.RIGHT;
		} else {
			params.gravity |= Gravity.LEFT;
		}

		// 悬浮离开屏幕框
		if (mBoothInfo != null && mBoothInfo.offscreen) {
			// Uses the default display width. For example, with width 1280, x = 100 becomes 1380,
			// and x = 0 becomes 1280, placing the window past the right edge.
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			if (params.x > 0) {
				params.x = params.x + wm.getDefaultDisplay().getWidth();
			} else {
				params.x = wm.getDefaultDisplay().getWidth();
			}
		}

		mMainDisplay = chooseDisplay(displayIndex);
		// Switching context makes the window manager fetched below belong to the chosen display.
		context = getAdaptiveContext(context, mMainDisplay);
		mDisplayIndex = displayIndex;

		BioLog.d(TAG, "onLayoutChanged(): layout=" + layout + ", oldLayout=" + oldLayout + ", locationOnScreen=" + locationOnScreen + ", floatView=" + floatView + "，displayIndex=" + displayIndex);

		try {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wm.addView(floatView, params);
		} catch (Throwable e) {
			BioLog.e(TAG, e);
			// Every addView failure is reported as a missing overlay permission.
			callbackException(3, "no permission of windows floatview");
		}

		isAddFloatView = true;
	}

	@UiThread
	private void onPauseOnUI() {
		if (mOperationView != null) {
			try {
				mOperationView.destroy();
			} catch (Throwable e) {
				BioLog.e(TAG, e);
			}
			mOperationView = null;
		}
	}

	@UiThread
	public View createCubeView() {
		View view = null;
		if (mOperationView != null) {
			try {
				view = mOperationView.getView();
			} catch (Throwable e) {
				BioLog.e(TAG, e);
			}
		} else {
			OperationManager operationManager = ServiceManager.getInstance().getService(OperationManager.class);
			if (operationManager != null) {
				try {
					OperationParam operationParam = new OperationParam();
					operationParam.ftoken = ftoken;
					operationParam.engineSchema = mSchema;
					operationParam.content = mContent;

					mOperationView = operationManager.createView(context, operationParam);

					String payTraceId = LoggerUtils.getBizExternValue("payTraceId");
					Map<String, String> extParams = new HashMap<>();

					if (!TextUtils.isEmpty(payTraceId)) {
						extParams.put("payTraceId", payTraceId);
					}

					mOperationView.addRpcHeader(extParams);
					view = mOperationView.getView();
				} catch (OperationException e) {
					operationManager.addCubeFailEvent();
					BioLog.e(TAG, e);
				}
			}
		}
		return view;
	}

	/**
	 * Every failure is reported under code Q30128. A RemoteException from the callback is logged
	 * and not rethrown.
	 */
	public void callbackException(int errorCode, String errorMsg) {
		SpmReportUtils.boothCreateFail("Q30128", errorMsg + "(Q30128)");
		if (boothCallback != null) {
			try {
				boothCallback.onError(errorCode, errorMsg, null);
			} catch (RemoteException e1) {
				BioLog.e(TAG, e1);
			}
		}
	}

}
