/*
 * Turns each voice call into a protobuf request sent over the IPC client held by APIManager, names
 * the remote method by string, and reads one field of the reply. Every overridden method except
 * the two-argument initialize and finallize first checks the static changeQuickRedirect; when it
 * is set and PatchProxy reports the call supported, the proxy's result is used instead of the
 * body. Exceptions from the IPC path are printed and become null, false or a plain return.
 * initialize must run before the two-argument play, which reads the stored context for certain
 * event ids.
 */
package com.alipay.iot.sdk.voice;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.sdk.InitFinishCallback;
import com.alipay.iot.sdk.utils.SdkUtils;
import com.alipay.iot.service.proto.VoicePb;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "\u57fa\u7840\u7ec4\u4ef6")
public class VoiceAPIImpl implements VoiceAPI {
    private static final String TAG = "VoiceAPIImpl";
    /**
     * Passed as the timeout argument of every NanoIpcCallWithPb call in this class.
     */
    private static final int NANO_IPC_CALL_TIMEOUT = 500;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored by initialize and read only by play(eventId, numin) for the guarded event ids, where
     * it is handed to SdkUtils and asked for its application package name.
     */
    private Context context;

    @Override
    public void initialize(Context context, String partnerId) {
        // partnerId is not kept; this class needs only the context.
        this.context = context;

    }

    @Override
    public void initialize(Context context, String partnerId, InitFinishCallback callback) {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[]{context, partnerId, callback}, this, changeQuickRedirect, false, "initialize(android.content.Context,java.lang.String,com.alipay.iot.sdk.InitFinishCallback)", new Class[]{Context.class, String.class, InitFinishCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // When the body runs, initialization is just storing the context, so a non-null callback
        // is then told true.
        initialize(context, partnerId);
        if (callback != null) {
            callback.initFinished(true);
        }
    }

    /**
     * Nothing is held that needs releasing, so there is nothing to do here.
     */
    @Override
    public void finallize() {
    }


    @Override
    public List<String> getEventList() {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getEventList()", new Class[0], List.class);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            // The list call takes no parameters, so the request is null; a null reply falls
            // through to the final return null.
            VoicePb.GetEventIdListRsp rsp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcGetEventIdList",null, VoicePb.GetEventIdListRsp.class,NANO_IPC_CALL_TIMEOUT);
            if (rsp != null) {
                return rsp.getEventsList();
            }

        } catch (NoSuchMethodException e) {
            e.getMessage();
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            e.getMessage();
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            e.getMessage();
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            e.getMessage();
            ThrowableExtension.printStackTrace(e);
        }
        // Reached on a null reply and after any caught exception, so a null result does not say
        // which of the two happened.
        return null;

    }

    @Override
    public boolean play(String eventId) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventId}, this, changeQuickRedirect, false, "play(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Stays false when the reply is null or the call throws, so false means either a refusal
        // or a failure.
        boolean ret = false;
        try {
            VoicePb.PlayVoiceReq req = VoicePb.PlayVoiceReq.newBuilder().setPlayEventId(eventId).build();
            VoicePb.PlayVoiceRsp rsp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcPlayVoice", req, VoicePb.PlayVoiceRsp.class,NANO_IPC_CALL_TIMEOUT);
            if (rsp != null) {
                // The result is the flag the service returns in PlayVoiceRsp.
                ret = rsp.getPlayRspret();
            }
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }

    @Override
    public boolean play(String eventId,String numin) {
        if (changeQuickRedirect != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventId, numin}, this, changeQuickRedirect, false, "play(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = false;
        try {
            // Event ids equal to the names ZFBDZ or ZFDZ, or to "f40" or "f41", take the guarded
            // branch; any other id, including a null or empty one, goes to the else branch. For
            // example "ZFBDZ" with numin "12.50" is guarded, while "BATTERY" is sent directly.
            if (!TextUtils.isEmpty(eventId) && (eventId.equals(VoiceAPI.EventIdName.ZFBDZ.name()) || eventId.equals(VoiceAPI.EventIdName.ZFDZ.name()) || eventId.equals("f40") || eventId.equals("f41"))) {
                // A guarded id is sent only if the package named here is not installed, or the
                // calling app is that package; otherwise no request is made and ret stays false.
                if (!SdkUtils.appInstalledOrNot(context, "com.alipay.iot.kit") || context.getApplicationContext().getPackageName().equals("com.alipay.iot.kit")){
                    VoicePb.PlayCompoundReq req = VoicePb.PlayCompoundReq.newBuilder().setEventId(eventId).setNumin(numin).build();
                    VoicePb.PlayCompoundRsp rsp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcPlayCompound", req, VoicePb.PlayCompoundRsp.class,NANO_IPC_CALL_TIMEOUT);
                    if (rsp != null) {
                        ret = rsp.getCompoundRet();
                    }
                }
            } else {
                // Same request and call as the guarded branch, sent without the package check.
                VoicePb.PlayCompoundReq req = VoicePb.PlayCompoundReq.newBuilder().setEventId(eventId).setNumin(numin).build();
                VoicePb.PlayCompoundRsp rsp = APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcPlayCompound", req, VoicePb.PlayCompoundRsp.class,NANO_IPC_CALL_TIMEOUT);
                if (rsp != null) {
                    ret = rsp.getCompoundRet();
                }
            }
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // True only when the service answered and set the compound result flag.
        return ret;
    }

    @Override
    public void stop() {
        if (changeQuickRedirect != null && PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "stop()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The StopPlayRsp reply is discarded; stop gives the caller no result, and failures
            // are only printed.
            APIManager.getInstance().getIpcClientAPI().NanoIpcCallWithPb("rpcStopPlay", null, VoicePb.StopPlayRsp.class,NANO_IPC_CALL_TIMEOUT);

        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
