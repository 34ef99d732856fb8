/*
 * Carries what an error screen shows: type, sub code and message, subtitle, and the labels of the
 * retry and other-way buttons. fromAlertData copies an AlertData with retry turned off.
 * fillButtons then sets canRetry and picks button labels. It uses either ScanErrorHelper's
 * sub-code rule or a legacy rule based on the error code and the retry count.
 */
package app.quavorio.data2;

import android.content.Context;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scan.util.ScanErrorHelper;
import app.text.LogHelper2;

import java.util.Arrays;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = "业务组件", BundleName = "iot-component-scanfaceui")
public class ErrorData {
    public int type;
    public String subCode;
    public String subMsg;
    public String retryText;
    public String otherWayText;
    public boolean canRetry;
    public String subTitle;

    /**
     * A null input returns null. The right button text maps to retry and the left to other-way.
     */
    public static ErrorData fromAlertData(AlertData alertData) {
        if (alertData == null) {
            return null;
        }
        ErrorData data = new ErrorData();
        data.type = alertData.type;
        data.subCode = alertData.subCode;
        data.subMsg = alertData.subMsg;
        data.retryText = alertData.rightBtnText;
        data.otherWayText = alertData.leftBtnText;
        data.canRetry = false;
        data.subTitle = alertData.subTitle;
        return data;
    }

    /**
     * canRetry becomes true on every path, even when no retry label is set. Branches that skip
     * retryText keep whatever value it already had, for example from fromAlertData. otherWayText
     * is the format argument for the use_other_way string.
     */
    public void fillButtons(Context context, String code, int errorRetryCount, String otherWayText, String subCode) {
        this.canRetry = true;
        if (ScanErrorHelper.isErrorRefactorEnabled()) {
            if (ScanErrorHelper.parseAllowRetry(subCode)) {
                this.retryText = context.getString(R.string.try_again);
                this.otherWayText = context.getString(R.string.use_other_way, otherWayText);
            } else {
                this.otherWayText = context.getString(R.string.use_other_way, otherWayText);
            }
        } else {
            // Legacy rule for codes in ScanErrorHelper.errorCodes. A count below 1, including
            // negatives, sets only the retry label, so otherWayText keeps its old value. A count
            // of 1 to 3 sets both labels. A count of 4 or more sets only the other-way label. For
            // example, a count of 2 sets both.
            if (Arrays.asList(ScanErrorHelper.errorCodes).contains(code)) {

                if (errorRetryCount < 1) {
                    this.retryText = context.getString(R.string.try_again);
                } else if (errorRetryCount < 4) {
                    this.retryText = context.getString(R.string.try_again);
                    this.otherWayText = context.getString(R.string.use_other_way, otherWayText);
                } else {
                    this.otherWayText = context.getString(R.string.use_other_way, otherWayText);
                }
            } else {
                this.otherWayText = context.getString(R.string.use_other_way, otherWayText);
            }
        }
    }

    @Override
    public String toString() {
        return LogHelper2.newStringBuilder("ErrorData{type=").append(this.type)
                .append(",subCode='").append(this.subCode)
                .append(",subMsg='").append(this.subMsg)
                .append(",btnText='").append(this.retryText)
                .append(",subBtnText=").append(this.otherWayText)
                .append(",canRetry=").append(this.canRetry)
                .append('}').toString();
    }
}
