/*
 * Abstract local service that builds container views from either an OperationParam or a
 * ResultParam and declares a cube availability check and a cube failure recorder for
 * implementations to supply. It also holds the shared constants: result codes, each failure code
 * paired with a _VALUE message string that ends with that same code in parentheses, the engineType
 * key name and the two engine type values cube and h5.
 */
package com.alipay.bizoperation.framework.inside.api;

import android.content.Context;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public abstract class OperationManager extends LocalService {
    /**
     * Only the success code has no _VALUE message partner.
     */
    public static final String RETCODE_CREATE_SUCCESS = "Q40100";
    public static final String RETCODE_CREATE_VIEW_FAIL = "Q40109";
    public static final String RETCODE_CREATE_VIEW_FAIL_VALUE = "容器创建View失败(Q40109)";
    public static final String RETCODE_INIT_FAIL = "Q40108";
    public static final String RETCODE_INIT_FAIL_VALUE = "容器初始化失败(Q40108)";
    public static final String RETCODE_UNKNONW_FAIL = "Q40110";
    public static final String RETCODE_UNKNONW_FAIL_VALUE = "容器内部异常(Q40110)";
    public static final String RETCODE_CUBE_OVER_LIMIT_FAIL = "Q40111";
    public static final String RETCODE_CUBE_OVER_LIMIT_FAIL_VALUE = "Cube容器不可用(Q40111)";

    public static final String DOT_KEY_TYPE = "engineType";

    public static final String TYPE_CUBE = "cube";
    public static final String TYPE_H5 = "h5";

    /**
     * 初始化容器
     */
    public abstract void init();

    /**
     * 创建容器view
     * @param context
     * @param operationParam
     * @return
     */
    public abstract OperationView createView(Context context, OperationParam operationParam);

    /**
     * 创建容器view
     * @param context
     * @param resultParam
     * @return
     */
    public abstract OperationView createView(Context context, ResultParam resultParam);

    public abstract boolean isCubeAvailable();

    public abstract void addCubeFailEvent();
}
