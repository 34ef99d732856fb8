package app.scan.callback;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.drarara.serialportlib.listener.Status;

/**
 * 状态回调接口
 */
@MpaasClassInfo(BundleName="iot-component-alg", ExportJarName="unknown", Level="product", Product="业务组件")
public interface StatusCallback {

    /**
     * 操作成功回调
     */
    void onSuccess();

    /**
     * 操作失败回调
     * @param status 状态信息
     */
    void onFail(Status status);

}
