/*
 * Extends InsideParams with one status integer and replaces the inherited toString with its own
 * log line that starts with that status. The method writes out every inherited field itself
 * instead of calling super.toString. It must therefore be kept in step with InsideParams by hand
 * whenever fields are added or renamed there.
 */
package com.alipay.dragonfly.framework.inside.model;

import app.text.LogHelper2;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class ThirdInsideParams extends InsideParams {
    /**
     * Defaults to -1 until a caller assigns it; this class reads it only in toString and nothing
     * here checks its range.
     */
    public int PayStatus = -1;


    /**
     * Output order is PayStatus, delayedTime, isFace, then the parent's sequence from barToken on,
     * without delayedTime, which has moved to the front.
     */
    @Override
    public String toString() {
        StringBuilder sb = LogHelper2.newBuilder("ThirdInsideParams{PayStatus=");
        sb.append(PayStatus);
        sb.append(", delayedTime=");
        sb.append(delayedTime);
        sb.append(", isFace=");
        sb.append(isFace);
        sb.append(", barToken='");
        // As in the parent, each helper call receives the field, its closing quote and the next
        // label, so inserting a field means changing the label argument of the call before it.
        LogHelper2.appendSeparated2(sb, barToken, '\'', ", userId='");
        LogHelper2.appendSeparated2(sb, userId, '\'', ", btnName='");
        LogHelper2.appendSeparated2(sb, btnName, '\'', ", btnAction='");
        LogHelper2.appendSeparated2(sb, btnAction, '\'', ", payTimeOut=");
        sb.append(payTimeOut);
        sb.append(", resultTimeOut=");
        sb.append(resultTimeOut);
        sb.append(", showLoading=");
        sb.append(showLoading);
        sb.append(", doubleDisplays=");
        sb.append(doubleDisplays);
        sb.append(", uuid='");
        LogHelper2.appendSeparated2(sb, uuid, '\'', ", appId='");
        LogHelper2.appendSeparated2(sb, appId, '\'', ", mainDataId=");
        sb.append(mainDataId);
        sb.append(", contentDataId=");
        sb.append(contentDataId);
        sb.append(", subMsg='");
        LogHelper2.appendSeparated2(sb, subMsg, '\'', ", subCode='");
        LogHelper2.appendSeparated2(sb, subCode, '\'', ", channel='");
        LogHelper2.appendSeparated2(sb, channel, '\'', ", ftoken='");
        LogHelper2.appendSeparated2(sb, ftoken, '\'', ", timestamp=");
        sb.append(timestamp);
        sb.append(", tradeNo='");
        LogHelper2.appendSeparated2(sb, tradeNo, '\'', ", data='");
        LogHelper2.appendSeparated2(sb, data, '\'', ", debugData=");
        // A null debugData prints as the text null through StringBuilder.append(Object).
        sb.append(debugData);
        sb.append(", type=");
        sb.append(type);
        sb.append(", isFromPush=");
        sb.append(isFromPush);
        sb.append(", pushChannel='");
        LogHelper2.appendSeparated2(sb, pushChannel, '\'', ", bizId='");
        LogHelper2.appendSeparated2(sb, bizId, '\'', ", payTraceId='");
        LogHelper2.appendSeparated2(sb, payTraceId, '\'', ", displayWidth=");
        sb.append(displayWidth);
        sb.append(", displayHeight=");
        sb.append(displayHeight);
        sb.append(", displayX=");
        sb.append(displayX);
        sb.append(", displayY=");
        sb.append(displayY);
        sb.append(", isFloat=");
        sb.append(isFloat);
        sb.append(", enablePreBuildPayResult=");
        sb.append(enablePreBuildPayResult);
        sb.append(", isKeyForward=");
        sb.append(isKeyForward);
        sb.append(", validateBarCode=");
        sb.append(validateBarCode);
        sb.append(", dynamicIdType='");
        LogHelper2.appendSeparated2(sb, dynamicIdType, '\'', ", dynamicId='");
        LogHelper2.appendSeparated2(sb, dynamicId, '\'', ", source='");
        LogHelper2.appendSeparated2(sb, source, '\'', ", isPolling=");
        sb.append(isPolling);
        sb.append(", callFrom='");
        LogHelper2.appendSeparated2(sb, callFrom, '\'', ", online=");
        sb.append(online);
        sb.append(", enablePlayVoice=");
        sb.append(enablePlayVoice);
        sb.append(", enableBackgroundForCountdown=");
        sb.append(enableBackgroundForCountdown);
        sb.append(", userLogo='");
        LogHelper2.appendSeparated2(sb, userLogo, '\'', ", account='");
        LogHelper2.appendSeparated2(sb, account, '\'', ", backgroudLogo='");
        LogHelper2.appendSeparated2(sb, backgroudLogo, '\'', ", extInfo=");
        // extInfo here is the inherited map, since this class declares no field of that name, and
        // its entries print in HashMap order, which is not fixed.
        return sb.append(extInfo).append('}').toString();
    }
}
