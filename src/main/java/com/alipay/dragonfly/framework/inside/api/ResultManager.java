/*
 * Declares an abstract local service for a result screen. It can pay and show, show default,
 * error, scan and plain results, close the screen, and open H5 pages; these flows report through
 * an InsideCallBack, except the H5 ones. Query control and screen state are exposed through
 * stopQuery, isShowing and isLoading.
 */
package com.alipay.dragonfly.framework.inside.api;

import com.alipay.bizoperation.framework.inside.module.H5PageInfo;
import com.alipay.dragonfly.framework.inside.model.InsideCloseParams;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.inside.model.InsidePayParams;
import com.alipay.dragonfly.framework.inside.model.ThirdInsideParams;
import com.alipay.iot.framework.api.service.LocalService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName= "unknown", BundleName = "iot-component-payresult", Level = "product", Product= ":iot-component-payresult")
public abstract class ResultManager extends LocalService {

    public abstract void payAndShowResult(InsidePayParams insideParams, InsideCallBack insideCallBack); //支付并展示
    public abstract void showDialogAndStopQuery(InsideParams initParams, InsideCallBack insideCallBack); //弹窗提醒并停止查询
    public abstract void showDefaultResult(InsideParams insideParams, InsideCallBack insideCallBack); //生成指定模板
    public abstract void showErrorResult(String errorCode, String errorMessage, InsideParams insideParams, InsideCallBack insideCallBack); //展示错误结果
    public abstract void showResult(InsideParams insideParams, InsideCallBack insideCallBack); //显示结果页
    public abstract void showScanResult(InsideParams insideParams, InsideCallBack insideCallBack); //扫码
    public abstract void closeResult(InsideCloseParams closeParams, InsideCallBack insideCallBack); //关闭
    /**
     * The overloads widen step by step: a page-info object, a URL alone, a URL with a host
     * activity typed as Object, and finally that plus a config map.
     */
    public abstract void showH5Page(H5PageInfo h5PageInfo); //展示h5
    public abstract void showH5Page(String url);
    public abstract void showH5Page(Object activity, String url);
    public abstract void showH5Page(Object activity, String url, Map<String, Object> config);

    public abstract boolean isShowing();

    /**
     * Unlike the abstract members, this method, andSession and both showPushResult overloads have
     * empty bodies. They ignore their arguments and never invoke the callback unless a subclass
     * overrides them.
     */
    public void showPosResult(ThirdInsideParams insideParams, InsideCallBack insideCallBack){}

    public void andSession(InsideParams insideParams, InsideCallBack insideCallBack){}

    public abstract String getAuthToken();

    public abstract void stopQuery();

    public abstract void updateBoothContent(String content);

    /**
     * Always false in this base class, so a subclass that does not override it reports that it is
     * not loading.
     */
    public boolean isLoading(){
        return false;
    }

    public void showPushResult(String supplierId, String orderId, InsideCallBack insideCallBack){}
    /**
     * Same as the overload above with an added uid; the base version also does nothing.
     */
    public void showPushResult(String supplierId, String orderId, String uid, InsideCallBack insideCallBack){}
}
