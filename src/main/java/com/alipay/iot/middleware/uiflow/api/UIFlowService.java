package com.alipay.iot.middleware.uiflow.api;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Window;

import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.iot.middleware.uiflow.api.flow.IFlow;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.uiflow.data.BaseData;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.CompBasePresentation;
import com.alipay.zoloz.uiflow.ui.PageProxy;

/**
 * Abstract contract for creating flows, presentation components and the displays they show on.
 * Every method here is abstract, so what happens on a null context or config is decided by the
 * implementing subclass. The two createComp overloads differ only in whether the caller names the
 * expected component class, which lets the typed form return T without a cast at the call site.
 */
@MpaasClassInfo(BundleName = "iot-middleware-uiflow", ExportJarName = "api", Level = "lib", Product = "刷脸业务")
public abstract class UIFlowService extends LocalService {
    /**
     * 创建流程对象
     * @param context 上下文
     * @param config 配置
     * @param flowHandler 流程回调
     * @param <T> 配置类型，参考 {@link com.alipay.zoloz.uiflow.data} 包配置
     * @return 流程对象
     */
    public abstract  <T extends BaseData> IFlow<T> createFlow(Context context, T config, IFlow.FlowHandler<T> flowHandler);

    /**
     * 创建UI组件对象，调用者可以使用该组件自己管理整个界面
     * @param context 上下文
     * @param config 组件配置，不同组件配置有所不同，参考 {@link com.alipay.zoloz.uiflow.data} 包配置
     * @param pageProxy 组件要求的界面显示代理
     * @return 显示组件对象，包含界面、声音等资源
     */
    public abstract CompBasePresentation createComp(Context context, BaseData config, PageProxy pageProxy);

    /**
     * 创建UI组件对象，调用者可以使用该组件自己管理整个界面
     * @param context 上下文
     * @param config 组件配置，不同组件配置有所不同，参考 {@link com.alipay.zoloz.uiflow.data} 包配置
     * @param pageProxy 组件要求的界面显示代理
     * @param compClass 组件类型
     * @param <T> 组件类型
     * @return 显示组件对象，包含界面、声音等资源
     */
    public abstract<T extends CompBasePresentation> T createComp(Context context, BaseData config, PageProxy pageProxy, Class<T> compClass);

    /**
     * 获取刷脸上屏处理显示器对象
     * @param context 上下文
     * @param isCardDisplay 是否使用卡片显示器
     * @return 显示器对象
     */
    public abstract Display getSmileDisplay(Context context, boolean isCardDisplay);

    /**
     * 获取自定义上屏处理显示器对象
     * @param context 上下文
     * @param displayData 自定义显示数据配置
     * @return 显示器对象
     */
    public abstract Display getDisplay(Context context, DisplayData displayData);

    /**
     * 自定义上屏处理注册表对象
     *
     * @return 注册表
     */
    public abstract IPresentationManager getPresentationManager();

    /**
     * 判断是否为上屏处理Activity，对于这些Activity需要特殊处理
     * @param activity activity对象
     * @return 是否为上屏处理Activity
     */
    public abstract boolean isCompActivity(Activity activity);

    /**
     * fix AlertDialog type
     * @param window AlertDialog对应的Window对象
     */
    public abstract void fixWindowType(Window window);
}
