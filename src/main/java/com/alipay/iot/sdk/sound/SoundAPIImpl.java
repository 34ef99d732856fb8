/*
 * Starts a sound bank fetch on the IoT service through a protobuf IPC call. It then polls the
 * service for the fetch status every CHECK_INTERVAL milliseconds until the status reaches an end
 * state, and passes a SoundBankImpl or null to the caller's callback. The appId, bankName and
 * callback fields carry the request from fetchSoundBank to the polling runnable. isFetching
 * rejects a second fetch on the same instance while polling runs. Each poll does its IPC on a new
 * thread and hands the result back to the main looper.
 */
package com.alipay.iot.sdk.sound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.service.proto.SoundPb;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class SoundAPIImpl implements SoundAPI {
    private final static String TAG = "SoundAPIImpl";
    FetchSoundBankCallback callback;
    /**
     * Bound to the main looper, so callbacks, reposted polls and clearFetching all run on the main
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    String appId;
    String bankName;
    /**
     * Delay in milliseconds before the first poll and between polls while the status is still 2.
     */
    static long CHECK_INTERVAL = 100;
    // Polls the fetch status until the service reports it finished
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // isFetching stays set until the service reports an end state, so it blocks new
            // fetches while this instance polls.
            // The status IPC runs on a new thread to keep it off the main looper. The result is
            // posted back to the main thread, where the callback runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SoundPb.FetchSoundBankStatusReq req = SoundPb.FetchSoundBankStatusReq.newBuilder()
                                .setAppId(appId)
                                .setBankName(bankName)
                                .build();
                        final SoundPb.FetchSoundBankStatusRsp rsp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcFetchSoundBankStatus", req, SoundPb.FetchSoundBankStatusRsp.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only status 2 keeps the fetch marked active; any other status or
                                // a null response frees the instance before the callback runs, so
                                // the callback itself may start another fetch.
                                isFetching = rsp != null && rsp.getStatus() == 2;
                                if (rsp!=null) {
                                    // Status 0 hands over a new SoundBankImpl for the same appId
                                    // and bankName; status 1, any unlisted status and a null
                                    // response all deliver null.
                                    switch (rsp.getStatus()) {
                                        case 0:
                                            if (callback != null) {
                                                callback.Finished(new SoundBankImpl(appId, bankName));
                                            }
                                            break;
                                        case 1:
                                            if (callback != null) {
                                                callback.Finished(null);
                                            }
                                            break;
                                        case 2:
                                            // Reposting the same runnable keeps polling in 100 ms
                                            // steps, and each round starts a fresh thread for its
                                            // IPC.
                                            handler.postDelayed(runnable, CHECK_INTERVAL);
                                            break;
                                        default:
                                            if (callback != null) {
                                                callback.Finished(null);
                                            }
                                            break;
                                    }
                                }
                                else
                                {
                                    if (callback != null) {
                                        callback.Finished(null);
                                    }
                                }
                            }
                        });
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        // On a reflective IPC failure the flag is cleared but the callback is
                        // never called, so the caller gets no result for this fetch.
                        clearFetching();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        clearFetching();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        clearFetching();
                    }
                }
            }).start();

        }
    };
    boolean isFetching = false;

    /**
     * Posts the reset to the main thread so it is ordered with the flag writes made by the poll
     * results.
     */
    private void clearFetching() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                isFetching = false;
            }
        });
    }

    @Override
    public boolean fetchSoundBank(String appId, String bankName, FetchSoundBankCallback callback) {
        boolean success = false;
        // Returns false while a fetch started by this instance is still being polled.
        if (isFetching){return false;}
        // Every later poll for this request reads these fields.
        this.callback = callback;
        this.appId = appId;
        this.bankName = bankName;

        SoundPb.FetchSoundBankReq req = SoundPb.FetchSoundBankReq.newBuilder().setAppId(appId).setBankName(bankName).build();
        try {
            SoundPb.FetchSoundBankRsp rsp = APIManager.getInstance().getIpcClientAPI().IpcCallWithPb("rpcFetchSoundBank", req, SoundPb.FetchSoundBankRsp.class);
            if (rsp != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("The FetchSoundBank rsp is : ").append(rsp.getStartFetchOk());
                isFetching = true;
                // The first status poll runs 100 ms later on the main looper.
                handler.postDelayed(runnable,CHECK_INTERVAL);
                // Success needs only a non-null response, and the value of getStartFetchOk is not
                // checked; a failing call returns false without setting isFetching.
                success=true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return success;

    }

    @Override
    public void initialize(Context context, String appKey) {

    }

    @Override
    public void initialize(Context context, String appKey, InitFinishCallback callback) {
        // Initialization has no work to do, so the callback always receives true.
        initialize(context, appKey);
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    @Override
    public void finallize() {

    }
}
