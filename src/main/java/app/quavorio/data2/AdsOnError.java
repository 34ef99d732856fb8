/*
 * Describes the error screen shown when an ad fails: title, text, button label, timeout, and a
 * next type and action. There are three ways to build one. Localized string resources give the
 * defaults with a 20000 timeout. A bare onError JSON object fills only the keys it has. A full
 * result object uses render.onError when present and otherwise falls back to the same resource
 * defaults. The fallback is all-or-nothing: an onError object that is present never gets defaults
 * mixed in.
 */
package app.quavorio.data2;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.text.LogHelper2;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class AdsOnError {

    public String title;
    public String text;
    public String buttonText;
    public long timeout;
    public String nextType;
    public String nextAction;

    /**
     * nextType and nextAction stay null here, since no resource supplies them.
     */
    public AdsOnError(Context context) {
        this.title = context.getString(R.string.ads_error_title);
        this.text = context.getString(R.string.ads_error_subtitle);
        this.buttonText = context.getString(R.string.ads_error_button);
        this.timeout = 20000;
    }

    @Override
    public String toString() {
        // The "type" entry always prints null, because a null String is appended.
        StringBuilder builder = LogHelper2.newStringBuilder("AdsOnError{title='");
        LogHelper2.appendValue(builder, this.title, '\'', ", text='");
        LogHelper2.appendValue(builder, this.text, '\'', ", buttonText='");
        LogHelper2.appendValue(builder, this.buttonText, '\'', ", timeout=");
        builder.append(this.timeout);
        builder.append(", nextType='");
        LogHelper2.appendValue(builder, this.nextType, '\'', ", nextAction='");
        return builder.append(this.nextAction).append('\'')
                .append(", type='").append((String) null).append('\'')
                .append('}').toString();
    }

    /**
     * Missing keys leave fields null, and timeout stays 0 rather than the 20000 used with resource
     * defaults. A null params, or a bad value such as a non-numeric timeout, is caught and only
     * logged. That leaves the object filled up to the failing key.
     */
    public AdsOnError(JSONObject params) {
        try {
            if (params.containsKey("title")) {
                this.title = params.getString("title");
            }

            if (params.containsKey("text")) {
                this.text = params.getString("text");
            }

            if (params.containsKey("buttonText")) {
                this.buttonText = params.getString("buttonText");
            }

            if (params.containsKey("timeout")) {
                this.timeout = params.getLong("timeout");
            }

            if (params.containsKey("nextType")) {
                this.nextType = params.getString("nextType");
            }

            if (params.containsKey("nextAction")) {
                this.nextAction = params.getString("nextAction");
            }
        } catch (Throwable t) {
            BioLog.e(t);
        }
    }

    /**
     * A missing render or render.onError selects the resource defaults. A present onError is used
     * alone. For example, {"render":{"onError":{"title":"X"}}} gives title X, null text and
     * button, and timeout 0. A null result throws inside the try, so everything stays null or 0.
     */
    public AdsOnError(Context context, JSONObject result) {
        try {
            JSONObject render = result.getJSONObject("render");
            JSONObject onError = null;
            if (render != null) {
                onError = render.getJSONObject("onError");
            }

            if (onError != null) {
                if (onError.containsKey("title")) {
                    this.title = onError.getString("title");
                }

                if (onError.containsKey("text")) {
                    this.text = onError.getString("text");
                }

                if (onError.containsKey("buttonText")) {
                    this.buttonText = onError.getString("buttonText");
                }

                if (onError.containsKey("timeout")) {
                    this.timeout = onError.getLong("timeout");
                }

                if (onError.containsKey("nextType")) {
                    this.nextType = onError.getString("nextType");
                }

                if (onError.containsKey("nextAction")) {
                    this.nextAction = onError.getString("nextAction");
                }
            } else {
                this.title = context.getString(R.string.ads_error_title);
                this.text = context.getString(R.string.ads_error_subtitle);
                this.buttonText = context.getString(R.string.ads_error_button);
                this.timeout = 20000L;
            }
        } catch (Throwable t) {
            BioLog.e(t);
        }

    }
}
