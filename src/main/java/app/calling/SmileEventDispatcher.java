/*
 * Fans a SmileEvent out to every registered remote callback, then republishes it as a generic
 * Event with its content serialized to JSON, through EventDispatcher. dispatchSerially copies the
 * event and queues a SmileEventTask with ThreadUtils.executeSerially, and that task decides
 * whether dispatch runs at all. The callbacks list is static, so all callers share it.
 */
package app.calling;

import android.os.RemoteCallbackList;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.event.Event;
import com.alipay.zoloz.common.event.EventDispatcher;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.smile2pay.event.ISmileEventCallback;
import com.alipay.zoloz.smile2pay.event.SmileEvent;

@MpaasClassInfo(ExportJarName = "unknown", BundleName = "iot-component-scanfaceui", Product = "业务组件", Level = "product")
public class SmileEventDispatcher {
    private static final String TAG = "SmileEvent";

    public static SmileEventDispatcher instance = new SmileEventDispatcher();
    /**
     * RemoteCallbackList holds the remote ISmileEventCallback registrations, and beginBroadcast
     * and finishBroadcast must bracket each pass over it.
     */
    public static RemoteCallbackList<ISmileEventCallback> callbacks = new RemoteCallbackList<>();

    public static void dispatch(SmileEventDispatcher dispatcher, SmileEvent event) {
        int broadcastCallbacks = callbacks.beginBroadcast();
        BioLog.d(TAG, "SmileEventDispatcher.dispatch() : " + event + ", callback count:" + broadcastCallbacks);
        for (int i = 0; i < broadcastCallbacks; i++) {
            try {
                ISmileEventCallback callback = callbacks.getBroadcastItem(i);
                callback.onSmileEvent(event);
            } catch (Exception e) {
                BioLog.w(TAG, e);
            }
        }
        // finishBroadcast must follow beginBroadcast before another broadcast can start, and it is
        // always reached because each exception is caught inside the loop.
        callbacks.finishBroadcast();
        Event event2 = new Event();
        event2.setModule("QuavoRio");
        event2.setContent(JSONObject.toJSONString(event));
        EventDispatcher.getInstance().dispatchEvent(event2);
    }

    public void dispatchSerially(SmileEvent event) {
        // The copy takes status, code, message and ext, so later changes to the caller's event do
        // not reach the queued task.
        final SmileEvent copy = new SmileEvent(event.status, event.code, event.message, event.ext);
        SmileEventTask runnable = new SmileEventTask(this, copy);
        ThreadUtils.executeSerially(runnable,TAG,TAG);
    }

}
