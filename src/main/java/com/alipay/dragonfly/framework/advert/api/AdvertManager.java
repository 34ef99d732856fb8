package com.alipay.dragonfly.framework.advert.api;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * Extends the iot framework LocalService, not com.alipay.dragonfly.framework.LocalService. Each
 * start call returns a request id that the other abstract methods take, so it must stay usable
 * until destroy(requestId).
 */
@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public abstract class AdvertManager extends LocalService {

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public enum ContentOrientation {
        /**
         * 内容自动适配模式
         */
        AUTO,

        /**
         * 内容垂直模式
         */
        PORTRAIT,

        /**
         * 内容水平模式
         */
        LANDSCAPE
    }

    /**
     * Receives results of one start call.
     */
    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public interface AdvertEventListener {
        /**
         * params is a raw Map; which keys and value types it carries depends on eventId.
         */
        void onEvent(int eventId, Map params);
    }

    /**
     * 设置内容播放模式
     */
    public void setContentOrientation(ContentOrientation orientation) {}

    /**
     * 开始广告流程
     * @param container      内容展示容器
     * @param countDownImg   创建的倒计时ImageView对象
     * @param requestContext 内容曝光场景
     * @param isSilent       是否静默
     * @param isCloseable       是否允许用户手动关闭
     * @param listener       数据结果监听
     * @return 广告内容展示对象的唯一id
     */
    public abstract int start(ViewGroup container, ImageView countDownImg, String requestContext,
                              boolean isSilent, boolean isCloseable, AdvertEventListener listener);

    /**
     * 通知人脸状态
     */
    public abstract void notifyFaceState(int requestId, int status);

    /**
     * 触控事件传递
     * @param requestId 广告内容展示对象的唯一id
     * @param event     触控事件内容
     */
    public abstract void touchEventTransfer(int requestId, MotionEvent event);

    /**
     * 暂停广告活动
     * @param requestId 广告内容展示对象的唯一id
     */
    public abstract void pause(int requestId);

    /**
     * 恢复广告活动
     * @param requestId 广告内容展示对象的唯一id
     */
    public abstract void resume(int requestId);

    /**
     * 配置内容静音
     * @param requestId  广告内容展示对象的唯一id
     * @param volumeOpen 是否开启声音
     */
    public abstract void setAudibility(int requestId, boolean volumeOpen);

    /**
     * 销毁广告内容展示对象
     * @param requestId 广告内容展示对象的唯一id
     */
    public abstract void destroy(int requestId);

}
