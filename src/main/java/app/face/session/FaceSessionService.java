/*
 * Abstract base for a face-capture service built on BioService that also acts as a ZFaceCallback
 * and is resettable. It gives default bodies for three callback hooks: one empty and two that only
 * log. Starting verification and handling commands are left to subclasses, so each subclass must
 * implement startVerify and handleCommand.
 */
package app.face.session;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.iot.scanfaceservice.api.zface.presenter.ZFaceCallback;
import com.alipay.iot.scanfaceservice.zim.service.BioService;
import com.alipay.iot.scanfaceservice.zim.service.BioUploadItem;
import com.alipay.iot.framework.api.service.IResettable;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile2pay.detect.IDetectCallback;
import com.alipay.zoloz.zface.orange.AutoTestData;
import com.alipay.zoloz.zface.orange.StartupData;

import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public abstract class FaceSessionService extends BioService implements ZFaceCallback, IResettable {
    public static final String TAG = "Ladybird";

    /**
     * 1000 ms, taken from TimeUnit.
     */
    public static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1);

    /**
     * Frame state updates are ignored by default; a subclass can override this to react to them.
     */
    @Override
    public void onDispatchFrameStateUpdate(FrameStateData frameStateData) {
    }

    @Override
    public void onDataReflux(BioUploadItem bioUploadItem) {
        // Logged at verbose level only; the item is neither uploaded nor stored here.
        BioLog.v(TAG, "onDataReflux() : bioUploadItem=" + bioUploadItem);
    }

    @Override
    public void onGroupMealResult(GroupResult groupResult) {
        BioLog.v(TAG, "onGroupMealResult() : groupResult=" + groupResult);
    }

    /**
     * 启动刷脸流程
     *
     * @param startupData  刷脸的环境参数
     * @param autoTestData 开关环境库参数
     * @param callback     实现刷脸结果的接收
     */
    public abstract void startVerify(StartupData startupData, AutoTestData autoTestData, IDetectCallback callback);

    /**
     * 执行命令，命令格式由各子类定义
     *
     * @param id     命令ID
     * @return 是否命令被识别并能进行处理
     */
    public abstract boolean handleCommand(int id, Map<String, String> params);
}
