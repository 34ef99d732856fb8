/*
 * Sound-bank client that forwards each operation to another process as a protobuf request over the
 * IPC client from APIManager. Each public method first checks the static redirectTarget hook. If
 * PatchProxy reports the call as supported, its result replaces the method body. Otherwise a
 * request is built from the app id and bank name given to the constructor, plus the event id or
 * parameter where the method needs one. It is sent under a fixed rpc name, and the typed response
 * is unpacked. Handled failures become a default value: null, 0 or false.
 */
package com.alipay.iot.sdk.sound;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.iot.sdk.APIManager;
import com.alipay.iot.service.proto.SoundPb;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-middleware-device", Product = "\u57fa\u7840\u7ec4\u4ef6", Level = "framework")
public class SoundBankImpl implements SoundBank{

    /**
     * Static hook shared by every instance. While it is null, each method skips PatchProxy and
     * goes straight to IPC.
     */
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Set once by the constructor and sent as the bank name in every request, so one instance
     * always addresses the same bank.
     */
    private String name;
    /**
     * Paired with name in every request to say which app owns the bank.
     */
    private String appId;
    private static final String TAG = "SoundBankImpl";

    public SoundBankImpl(String appId, String bankName)
    {
        this.appId = appId;
        this.name = bankName;
    }
    @Override
    public List<String> getEventList() {
        if (redirectTarget != null) {
            // The signature string and the empty argument and type arrays describe this method to
            // PatchProxy. When isSupported is false, the IPC path below runs.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getEventList()",
                    new Class[0], List.class);
            if (result.isSupported) {
                // The cast is unchecked, so a patch must return a list of strings.
                return (List<String>) result.result;
            }
        }
        try
        {
            SoundPb.GetEventListReq getEventListReq = SoundPb.GetEventListReq.newBuilder()
                    .setAppId(appId).setBankName(name).build();
            SoundPb.GetEventListRsp getEventListRsp =
                APIManager.getInstance().getIpcClientAPI()
                    .IpcCallWithPb("rpcGetEventList", getEventListReq, SoundPb.GetEventListRsp.class);
            // A null response falls through to the final return null.
            if (getEventListRsp != null)
            {
                // Returns the repeated event list field from the protobuf response.
                return getEventListRsp.getEventListList();
            }
        }
        catch (NoSuchMethodException e){e.printStackTrace();}
        catch(InvocationTargetException e){e.printStackTrace();}
        catch (IllegalAccessException e){e.printStackTrace();}
        catch (Exception e){e.printStackTrace();}
        // Reached on a null response or on any caught exception, so callers must handle null
        // rather than an empty list.
        return null;
    }

    @Override
    public int getEventParamNumber(String eventID) {
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventID}, this, redirectTarget, false,
                    "getEventParamNumber(java.lang.String)", new Class[]{String.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Stays 0 when the response is null or a reflective exception is caught. A real count of 0
        // cannot be told apart from a failure.
        int num = 0;
        // Built before the try, so anything the builder throws, such as a null eventID rejected by
        // the protobuf setter, reaches the caller. Unlike getEventList, this method has no catch
        // for general Exception, so runtime errors from the call also propagate.
        SoundPb.GetEventParamNumberReq getEventParamNumberReq = SoundPb.GetEventParamNumberReq.
                newBuilder().setAppId(appId).setBankName(name).setEventId(eventID).build();
        try
        {
            SoundPb.GetEventParamNumberRsp getEventParamNumberRsp =
                     APIManager.getInstance().getIpcClientAPI().
                            IpcCallWithPb("rpcGetEventParamNumber",
                                    getEventParamNumberReq,
                                    SoundPb.GetEventParamNumberRsp.class);
            if (getEventParamNumberRsp != null)
            {
                num = getEventParamNumberRsp.getNum();
                new StringBuilder("The event param num is : ").append(getEventParamNumberRsp.getNum());
            }
        }
        catch (NoSuchMethodException e){e.printStackTrace();}
        catch(InvocationTargetException e){e.printStackTrace();}
        catch (IllegalAccessException e){e.printStackTrace();}
        return num;
    }

    @Override
    public boolean play(String eventID) {
        // Default result. It stays false unless a non-null response says playback started.
        boolean ret = false;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventID}, this, redirectTarget, false,
                    "play(java.lang.String)", new Class[]{String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Built outside the try, so a null eventID rejected by the protobuf setter is thrown to
        // the caller instead of yielding false.
        SoundPb.PlayReq playReq = SoundPb.PlayReq.newBuilder().setAppId(appId).setBankName(name)
                .setEventId(eventID).build();
        try {
            SoundPb.PlayRsp playRsp = APIManager.getInstance().getIpcClientAPI()
                    .IpcCallWithPb("rpcPlay", playReq, SoundPb.PlayRsp.class);
            if (playRsp != null) {
                new StringBuilder("The Play rsp is : ").append(playRsp.getStartPlayOk());
                // True only means the other side reported that playback started, not that it
                // finished.
                ret = playRsp.getStartPlayOk();
            }
        }
        catch (NoSuchMethodException e){e.printStackTrace();}
        catch(InvocationTargetException e){e.printStackTrace();}
        catch (IllegalAccessException e){e.printStackTrace();}
        return ret;
    }

    @Override
    public boolean play(String eventID, String eventParam) {
        boolean ret = false;
        if (redirectTarget != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{eventID, eventParam}, this, redirectTarget, false,
                    "play(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, boolean.class);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Same shape as play(String), but it also carries eventParam and uses a separate rpc name.
        // The reply type is the same PlayRsp.
        SoundPb.PlayWithParamReq playReq = SoundPb.PlayWithParamReq.newBuilder().setAppId(appId)
                .setBankName(name).setEventId(eventID).setParam(eventParam).build();
        try {
            SoundPb.PlayRsp playRsp = APIManager.getInstance().getIpcClientAPI()
                    .IpcCallWithPb("rpcPlayWithParam", playReq, SoundPb.PlayRsp.class);
            if (playRsp != null) {
                new StringBuilder("The Play rsp is : ").append(playRsp.getStartPlayOk());
                ret = playRsp.getStartPlayOk();
            }
        }
        catch (NoSuchMethodException e){e.printStackTrace();}
        catch(InvocationTargetException e){e.printStackTrace();}
        catch (IllegalAccessException e){e.printStackTrace();}
        return ret;
    }
    @Override
    public void stop() {
        // The && short-circuits, so PatchProxy is only consulted when a hook is set. For a void
        // method only isSupported matters.
        if (redirectTarget != null
                && PatchProxy.proxy(new Object[0], this, redirectTarget, false, "stop()", new Class[0], void.class).isSupported) {
            return;
        }
        SoundPb.StopReq stopReq = SoundPb.StopReq.newBuilder().setAppId(appId).setBankName(name)
                .build();
        try {
            SoundPb.StopRsp stopRsp = APIManager.getInstance().getIpcClientAPI()
                    .IpcCallWithPb("rpcStop", stopReq, SoundPb.StopRsp.class);
            // The stop result is read but not returned, so callers of stop cannot tell whether it
            // succeeded.
            if(stopRsp != null) {
                new StringBuilder("The Stop rsp is : ").append(stopRsp.getStartStopOk());
            }
        }
        catch (NoSuchMethodException e){e.printStackTrace();}
        catch(InvocationTargetException e){e.printStackTrace();}
        catch (IllegalAccessException e){e.printStackTrace();}
    }
}
