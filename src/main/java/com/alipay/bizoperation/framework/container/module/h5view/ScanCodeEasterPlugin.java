/*
 * Shared bridge plugin that lets an H5 page start smile face verification, end the scan-code
 * easter and drive a countdown on the native page. soldetecSmileVerify adds the current easter
 * display mode and fixed finish flags to the page parameters and calls
 * SmileIdentifyManager.startVerify. It answers the page asynchronously from the verify callback,
 * except that a user exit is routed to the ScanCodePageCallback. The callback is set through
 * setWeChatPageCallback and cleared on release, and all pages using the singleton share it.
 */
package com.alipay.bizoperation.framework.container.module.h5view;

import com.alibaba.fastjson.JSONObject;
import com.alipay.bizoperation.framework.booth.api.ScanEasterManager;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodeEasterInput;
import com.alipay.bizoperation.framework.booth.module.scancode.ScanCodePageCallback;
import com.alipay.bizoperation.framework.inside.api.OperationPlugin;
import com.alipay.bizoperation.framework.view.module.EasterDisplayData;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.zoloz.scanfaceui.api.SmileIdentifyManager;
import com.alipay.zoloz.scanfaceui.api.SmileVerifyCallback;

import java.util.Map;

@MpaasClassInfo(BundleName = "iot-component-bizoperation", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ScanCodeEasterPlugin extends H5SimplePlugin implements OperationPlugin {
    private static final String TAG = ScanCodeEasterPlugin.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so every getInstance call returns the same plugin and
     * the same callback field.
     */
    private static final ScanCodeEasterPlugin sInstance = new ScanCodeEasterPlugin();

    public static ScanCodeEasterPlugin getInstance() {
        return sInstance;
    }

    /**
     * Read inside the asynchronous verify callback, so onRelease can clear it before a result
     * arrives; the result then goes to the page instead.
     */
    private ScanCodePageCallback weChatPageCallback;

    private ScanCodeEasterPlugin() {

    }

    public void setWeChatPageCallback(ScanCodePageCallback callback) {
        weChatPageCallback = callback;
    }

    public static final String SOLDETEC_SMILE_VERIFY = "soldetecSmileVerify";
    public static final String DISABLE_VX_EASTER = "disableVXEaster";
    public static final String CONTROL_COUNT_DOWN = "controlCountDown";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(SOLDETEC_SMILE_VERIFY);
        filter.addAction(DISABLE_VX_EASTER);
        filter.addAction(CONTROL_COUNT_DOWN);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext context) {
        String action = h5Event.getAction();
        JSONObject param = h5Event.getParam();
        // Only the verify action sets this, so only that action returns true without reaching the
        // superclass.
        boolean preventDefault = false;
        BioLog.i(TAG, "PayResultLogPlugin [interceptEvent] action=" + action + ",param=" + param);

        if (SOLDETEC_SMILE_VERIFY.equals(action)) {
            preventDefault = true;
            SmileIdentifyManager smileIdentifyManager = ServiceManager.getInstance().getService(SmileIdentifyManager.class);
            if (smileIdentifyManager != null) {
                boolean showExitPage = false;
                ScanEasterManager scanEasterManager = ServiceManager.getInstance().getService(ScanEasterManager.class);
                ScanCodeEasterInput input = null;
                if (scanEasterManager != null) {
                    input = (ScanCodeEasterInput) scanEasterManager.getCurrentInput();
                }
                if (input != null) {
                    EasterDisplayData easterDisplayData = input.getDisplayData();
                    if (easterDisplayData != null) {
                        // Overwrites any smile_mode the page sent; without a current input or
                        // display data, the page's value stays.
                        param.put("smile_mode", easterDisplayData.displayMode);
                    }
                }
                // Defaults to false when the page omits the key.
                if (param.containsKey("showExitPage")) {
                    showExitPage = param.getBoolean("showExitPage");
                }
                // These values are put into the page's own parameter object, which is then passed
                // to startVerify.
                param.put("delayFinish", 300);
                param.put("shouldDismiss", true);

                // Copied into a final local so the anonymous callback can read it after
                // handleEvent returns.
                final boolean realShowExitPage = showExitPage;
                smileIdentifyManager.startVerify(param, new SmileVerifyCallback() {
                    public void verifyCallback(boolean success, Map map) {
                        BioLog.i(TAG, "verifySuccessCallback success:" + success + ",params:" + map + ",showExitPage:" + realShowExitPage);
                        boolean isUserExist = false;
                        if (!success) {
                            // Stays 0 when the callback gives no map.
                            int code = 0;
                            if (map != null) {
                                code = (Integer) (map.get("code"));
                            }
                            // 结果码为 1003 且不显示退出页时，交给页面回调处理
                            if (!realShowExitPage && code == 1003) {
                                isUserExist = true;
                            }
                        }
                        // For example, success false, code 1003, showExitPage false and a callback
                        // set leads to onSmileUserExit and no bridge result. Every other case
                        // sends success plus all map entries, and a "success" key in the map
                        // overwrites the one put first.
                        if (isUserExist && weChatPageCallback != null) {
                            weChatPageCallback.onSmileUserExit();
                        } else {
                            JSONObject resultMap = new JSONObject();
                            resultMap.put("success", success);
                            if (map != null) {
                                resultMap.putAll(map);
                            }
                            context.sendBridgeResult(resultMap);
                        }
                    }
                });
            } else {
                // This failure reply uses the key verifySuccess, not the success key of the
                // callback path.
                BioLog.e(TAG, "no SmileIdentifyManager found");
                JSONObject resultMap = new JSONObject();
                resultMap.put("verifySuccess", false);
                context.sendBridgeResult(resultMap);
            }
        } else if (DISABLE_VX_EASTER.equals(action)) {
            // No bridge result is sent for this action; the event still reaches the superclass.
            ScanEasterManager scanEasterManager = ServiceManager.getInstance().getService(ScanEasterManager.class);
            if (scanEasterManager != null) {
                scanEasterManager.activeEndScanCodeEaster();
            }
        } else if (CONTROL_COUNT_DOWN.equals(action)) {
            // Missing keys leave timeout 0 and the type strings empty, while action may be null.
            String countDownAction = param.getString("action");
            int timeout = 0;
            String pageType = "";
            String itemType = "";
            if (param.containsKey("timeout")) {
                timeout = param.getInteger("timeout");
            }
            if (param.containsKey("pageType")) {
                pageType = param.getString("pageType");
            }
            if (param.containsKey("itemType")) {
                itemType = param.getString("itemType");
            }
            // Without a registered page callback the countdown request is dropped silently.
            if (weChatPageCallback != null) {
                weChatPageCallback.controlCountDown(countDownAction, timeout, pageType, itemType);
            }
        }
        if (!preventDefault) {
            return super.handleEvent(h5Event, context);
        }
        return preventDefault;
    }


    @Override
    public void onRelease() {
        super.onRelease();
        // Clearing the shared callback affects every page using the singleton, not just the one
        // being released.
        weChatPageCallback = null;
        BioLog.d(TAG, " onRelease");
    }


}
