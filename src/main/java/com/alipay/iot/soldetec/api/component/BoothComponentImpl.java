/*
 * Shows a SoldetecBoothView inside a caller-supplied ViewGroup passed under "bootRootView" and
 * relays the view's outcome to the caller's callback. startService checks the callback, the
 * container and a running flag. It then replaces the container's children with a new booth view on
 * the main thread. When the view responds, the flag is cleared, the container is emptied on
 * failure and the response is forwarded. stopService clears the flag and empties the container on
 * the main thread.
 */
package com.alipay.iot.soldetec.api.component;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alipay.iot.app.booth.module.SoldetecBoothView;
import com.alipay.iot.app.booth.module.SoldetecBoothViewListener;
import com.alipay.iot.soldetec.api.service.SoldeTecCallback;
import com.alipay.iot.soldetec.api.service.SoldeTecResponse;
import com.alipay.iot.soldetec.api.service.IBPaaSApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Booth组件实现类
 *
 */
@MpaasClassInfo(ExportJarName = "api", Level = "container", Product = "容器", BundleName = "iot-framework-soldetec")
public class BoothComponentImpl extends  SoldetecComponent  {
    // 主线程handler，此handler是在主线程执行
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IBPaaSApi mSoldeTecApiImpl;
    /**
     * Set before the view is posted and cleared by the view's response or by stopService.
     * ComponentFactory caches one booth instance, so this allows only one booth run at a time.
     */
    private boolean isRunning=false;

    public BoothComponentImpl(IBPaaSApi soldeTecApi, Map<String, Object> params) {
        mSoldeTecApiImpl = soldeTecApi;
    }

    @Override
    public void startService(final String appId, final String serviceCode, final Map<String, Object> params, final SoldeTecCallback callback) {
        // A missing callback is thrown rather than reported, since every other outcome travels
        // through it.
        if(callback == null){
            throw new RuntimeException("缺失参数BoothCallback。");
        }
        // params must be non-null. A missing key yields null and is reported as E69003.
        final ViewGroup rootView = (ViewGroup) params.get("bootRootView");
        if(rootView==null){
            String errorMsg = "缺失参数bootRootView。";
            String errorCode = "E69003";
            String resultErrorMsg = errorMsg + "("+errorCode+")";
            sendErrorResponse(1000, errorCode, resultErrorMsg, callback);
            return;
        }else if(isRunning){
            sendErrorResponse(1000, "E69004", "组件调用异常，禁止重复调用(E69004)", callback);
            return;
        }
        // A container that already has children is rejected even when the flag is false.
        if(rootView.getChildCount()>0){
            sendErrorResponse(1000, "E69004", "组件运行中，禁止重复调用(E69004)", callback);
            return;
        }else{
            // The flag is set synchronously, so a second call arriving before the posted runnable
            // runs is already rejected.
            isRunning=true;
        }

        // The runnable is placed at the front of the main queue, so the view is built ahead of
        // main-thread work already waiting.
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                final SoldetecBoothView soldetecBoothView= new SoldetecBoothView(rootView.getContext(),mSoldeTecApiImpl,appId,
                        serviceCode,params,new SoldeTecCallback() {
                    @Override
                    public void onResponse(SoldeTecResponse resp) {
                        isRunning=false;
                        // Code 1000 with success false, or any other code, clears the container.
                        // Code 1000 with success true leaves the booth view shown.
                        if(1000 == resp.getCode()){
                            if(!resp.getResult().getBoolean("success")){
                                removeChildView(rootView);
                            }
                        }else{
                            removeChildView(rootView);
                        }
                        if(callback != null){
                            callback.onResponse(resp);
                        }
                    }

                    @Override
                    public void onEvent(String event, String appId, Bundle bundle) {

                    }
                });
                if(rootView != null){
                    // Old children are removed first, and the new view takes the container's own
                    // layout params.
                    rootView.removeAllViews();
                    rootView.addView(soldetecBoothView,rootView.getLayoutParams());
                    soldetecBoothView.requestLayout();
                }
                // A disconnect empties the container but leaves isRunning unchanged. Only a
                // response or stopService resets the flag.
                soldetecBoothView.setSoldetecBoothViewListener(new SoldetecBoothViewListener() {
                    @Override
                    public void onDisconnected() {
                        removeChildView(rootView);
                    }
                });
            }
        });
    }

    /**
     * Posting keeps the removal on the main thread whatever thread the response or disconnect
     * arrives on.
     */
    private void removeChildView(final ViewGroup rootView) {
        if(mMainHandler != null){
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    rootView.removeAllViews();
                }
            });
        }
    }

    /**
     * The top-level code and message are fixed, so callers tell errors apart by the subCode in the
     * result bundle, for example E69003 for a missing container and E69004 for a repeated call.
     */
    private void sendErrorResponse(int code, String subCode, String subMsg, SoldeTecCallback callback){
        Bundle bundle = new Bundle();
        bundle.putString("subCode",subCode);
        bundle.putString("subMsg",subMsg);
        SoldeTecResponse soldetecResponse = new SoldeTecResponse(1000, "E00000", "成功(E00000)", bundle, null);
        if(callback != null){
            callback.onResponse(soldetecResponse);
        }
    }

    @Override
    public void stopService(String appId, String serviceCode, final Map<String, Object> params) {
        // A null params only resets the flag. Otherwise the "bootRootView" container is emptied.
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                isRunning=false;
                if(params!=null) {
                    ViewGroup rootView = (ViewGroup) params.get("bootRootView");
                    if (rootView != null) {
                        rootView.removeAllViews();
                    }
                }
            }
        });
    }

    @Override
    public ViewGroup getView() {
        // Always null: the booth container stays owned by the caller.
        return null;
    }

    @Override
    public void removeView() {

    }
}
