/*
 * Handles page-type notifications, toast requests and loading-dialog requests coming from JS. A
 * page-type notice without a page type is rejected with -1. Otherwise the speedy precapture page
 * also resets the shared sticker state, several page types run a MemoryReporter labelled with a
 * page name, and every accepted notice is answered with an empty JSON object. The context field is
 * used by both the sticker reset and the toast. The loading-dialog methods have empty bodies and
 * do not invoke their callbacks.
 */
package app.quavorio.jsapi;

import android.content.Context;
import android.widget.Toast;

import app.belnovio.QuavoRioOptions2;
import app.belnovio.PageTypeInfo;
import app.belnovio.ShowLoadingRequest;
import app.belnovio.UiJsApi;

import app.capture.pay.EffectStickerManager;
import app.perf.logging.MemoryReporter;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;

import org.json.JSONObject;

import tiny.jsapi.UiApi;

/**
 * UI 接口的实现，管理界面显示。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PageNavigationJsApi extends UiJsApi {

    // 显示 Toast 及重置贴纸状态所需的 context
    public Context context;

    public PageNavigationJsApi(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public void performNotifyPageType(PageTypeInfo params, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback) {
        // The hasPageType flag, not a null check, decides whether a type was sent, and
        // getPageType() is read only after that check passes.
        if (!params.hasPageType) {
            callback.errorCallback(-1);
            return;
        }
        UiApi.PageType type = params.getPageType();
        if (type == UiApi.PageType.PAGE_TYPE_SPEEDY_PRECAPTURE) {
            // 进入预采集页时重置贴纸状态
            EffectStickerManager stickerManager = EffectStickerManager.getInstance(context);
            // Entering the precapture page clears sticker state, so age, gender and score from an
            // earlier capture do not carry over. -1 marks "none".
            stickerManager.isAgeGender = false;
            stickerManager.age = -1;
            stickerManager.gender = -1;
            stickerManager.genderScore = -1.0F;
            // Pages that share a label are reported alike: precapture and capture both use
            // ImageCapturePage, both upload pages use validatePage, and keyboards 4 and 11 use
            // fullNumberPage. run() is called directly, so it executes on the calling thread.
            new MemoryReporter("ImageCapturePage").run();
        } else if (type == UiApi.PageType.PAGE_TYPE_SPEEDY_CAPTURE) {
            // do nothing
        } else if (type == UiApi.PageType.PAGE_TYPE_SPEEDY_UPLOAD) {
            new MemoryReporter("validatePage").run();
        } else if (type == UiApi.PageType.PAGE_TYPE_CAPTURE) {
            new MemoryReporter("ImageCapturePage").run();
        } else if (type == UiApi.PageType.PAGE_TYPE_UPLOAD) {
            new MemoryReporter("validatePage").run();
        } else if (type == UiApi.PageType.PAGE_TYPE_KEYBOARD_0) {
            new MemoryReporter("confirmatePage").run();
        } else if (type == UiApi.PageType.PAGE_TYPE_KEYBOARD_4) {
            new MemoryReporter("fullNumberPage").run();
        } else if (type == UiApi.PageType.PAGE_TYPE_KEYBOARD_11) {
            new MemoryReporter("fullNumberPage").run();
        }


        // Reached for every notice that has a page type, including PAGE_TYPE_SPEEDY_CAPTURE and
        // types not matched above.
        callback.successCallback(new JSONObject().toString());
    }

    @Override
    public void performShowLoadingDialog(ShowLoadingRequest request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback) {

    }

    @Override
    public void performHideLoadingDialog(BaseCubeJsApi.AsyncCallback<?> callback) {

    }

    @Override
    public void performShowToast(QuavoRioOptions2 request, JSONObject object, BaseCubeJsApi.AsyncCallback<?> callback) {
        if (!request.hasLabel) {
            callback.errorCallback(-1);
            return;
        }
        // The label is checked before posting, so a missing label fails at once. The toast and the
        // success callback both run on the main looper.
        ThreadUtils.runMainLooper(new Runnable() {
            @Override
            public void run() {
                // Duration is request.count when present, else 0, which equals Toast.LENGTH_SHORT;
                // 1 equals LENGTH_LONG.
                Toast.makeText(context, request.hasLabel ? request.label : null, request.hasCount ? request.count : 0).show();
                callback.successCallback(new JSONObject().toString());
            }
        });

    }
}
