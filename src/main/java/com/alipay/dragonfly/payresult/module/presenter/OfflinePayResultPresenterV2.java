/*
 * Fills an offline pay-result screen from a JSON payload and, for face payments, fetches one booth
 * ad to show on it. showMainResult passes insideParams.data to showOfflineData, which parses it
 * into PayOfflineInfoV2 and drives the title, the amount with caption or subtitle, the detail rows
 * via showPayDetail and the amount voice via showVoicePlay. The parsed object stays in a field
 * that showVoicePlay reads back. getAds turns the face token into a booth token and then booth
 * content, Base64-decodes the first module, builds a BoothInfo with getBoothInfo and hands it to
 * the view. The isShowedAsd flag limits this to one attempt per showing, until hide clears it
 * along with the booth caches.
 */
package com.alipay.dragonfly.payresult.module.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.soldetec.payresult.impl.booth.BoothEntry;
import com.alipay.bizoperation.framework.booth.module.bean.ContentData;
import com.alipay.bizoperation.framework.booth.module.bean.ContentModule;
import com.alipay.dragonfly.framework.inside.model.InsideParams;
import com.alipay.dragonfly.framework.utils.AppUtils;
import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.MainResult;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.dragonfly.payresult.module.pay.PayOfflineInfoV2;
import com.alipay.dragonfly.payresult.server.VoiceTailService;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.h5.api.BoothInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class OfflinePayResultPresenterV2 extends BasePayResultPresenter {

    private PayOfflineInfoV2 payOfflineInfoV2; //线下支付金额回调结果
    private Context mContext;
    /**
     * Set once booth content is found and cleared only in hide, so getAds fetches at most once per
     * showing, even when later parsing fails.
     */
    private boolean isShowedAsd = false;

    /**
     * Copied from the latest booth entry and passed with the ad to showCubeAds.
     */
    private boolean isFromPush = false;

    /**
     * JSON keys in the decoded ad object that may hold the schema URI; getBoothInfo decides which
     * one is used.
     */
    private final String ENGINE_SCHEMA = "engineSchema";
    private final String SOLDETEC_SCHEMA = "soldeTecSchema";

    public OfflinePayResultPresenterV2() {

    }

    /**
     * Decodes URL-safe Base64 (using '-' and '_' in place of '+' and '/') and builds a String from
     * the bytes with the platform default charset. Returns null for null or empty input, or when
     * decoding throws, for example on malformed Base64; the error is logged, not rethrown.
     */
    private String decodeModuleData(String data) {
        String dataDec = null;
        if (!TextUtils.isEmpty(data)) {
            FLog.i(TAG, "[decodeModuleData ]dataDecdata=" + data);
            try {
                byte[] decode = Base64.decode(data, Base64.URL_SAFE);
                if (decode != null) {
                    FLog.i(TAG, "[decodeModuleData] dataDec=" + decode.length);
                } else {
                    FLog.i(TAG, "[decodeModuleData] dataDec=null");
                }

                dataDec = new String(decode);

            } catch (Exception e) {
                FLog.e(TAG, e);
            }
        }
        return dataDec;
    }


    /**
     * @param object parsed ad content json
     */
    private BoothInfo getBoothInfo(JSONObject object, String content, String url) {
        // engineSchema wins whenever the key exists, even with an empty value. In that case
        // soldeTecSchema is not read. Query parameters that are absent come back null, so appId and
        // appVersion may be null.
        String schemaProtocl;
        if (object.containsKey(ENGINE_SCHEMA)) {
            schemaProtocl = object.getString(ENGINE_SCHEMA);
        } else {
            schemaProtocl = object.getString(SOLDETEC_SCHEMA);
        }
        // These start empty so that, when no schema is present, BoothInfo gets empty strings
        // rather than null.
        String appId = "";
        String encodeStr = "";
        String engineType = "";
        String appVersion = "";
        if (!TextUtils.isEmpty(schemaProtocl)) {
            Uri mUri = Uri.parse(schemaProtocl);
            if (mUri != null) {
                // Reads app id, version, sub-URL and engine type from the schema's query string;
                // for example a schema ending in ?appId=x&subUrl=page yields appId x and subUrl
                // page.
                appId = mUri.getQueryParameter("appId");
                appVersion = mUri.getQueryParameter("appVersion");
                encodeStr = mUri.getQueryParameter("subUrl");
                engineType = mUri.getQueryParameter("type");
            } else {
                FLog.e(TAG, "mUri is null,schemaProtocl=" + schemaProtocl);
            }
        }

        BoothInfo boothInfo = new BoothInfo();
        boothInfo.content = content;
        boothInfo.url = url;
        boothInfo.appVersion = appVersion;
        boothInfo.appId = appId;
        boothInfo.schema = schemaProtocl;
        // engineType is written only when present, so BoothInfo keeps its own value otherwise.
        if (!TextUtils.isEmpty(engineType)) {
            boothInfo.engineType = engineType;
        }

        // subUrl is made to start with a slash: 'page/index' becomes '/page/index', while
        // '/page/index' is kept as is; an empty sub-URL leaves the field unset.
        if (!TextUtils.isEmpty(encodeStr)) {
            if (encodeStr.startsWith("/")) {
                boothInfo.subUrl = encodeStr;
            } else {
                boothInfo.subUrl = "/" + encodeStr;
            }

        }

        return boothInfo;
    }

    /**
     * Synchronized so concurrent calls from showMainResult and onUpdateContent cannot both pass
     * the isShowedAsd check. Returns early for non-face payments, an ad already handled this
     * showing, an empty face token, a missing BizOperationService, or an empty booth token or
     * booth content. Every service call passes 0, the same value hide passes when clearing the
     * caches.
     */
    public synchronized void getAds(InsideParams insideParams) {
        if (!insideParams.isFace || isShowedAsd) {
            return;
        }

        String ftoken = insideParams.ftoken;
        if (TextUtils.isEmpty(ftoken)) {
            FLog.i(TAG, "[getAds] ftoken is  null");
            return;
        }

        BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);
        if (bizOperationService == null) {
            FLog.i(TAG, "[getAds] bizOperationService is null");
            return;
        }

        String boothToken = bizOperationService.getBoothToken(0, ftoken);
        if (TextUtils.isEmpty(boothToken)) {
            FLog.i(TAG, "[getAds] boothToken is null");
            return;
        }


        BoothEntry boothEntry = bizOperationService.getBoothContent(0, boothToken);
        String contentDataStr = null;
        if (boothEntry != null) {
            contentDataStr = boothEntry.boothContent;
            isFromPush = boothEntry.isFromPush;
        }

        FLog.i(TAG, "[getAds] contentDataStr:" + contentDataStr);

        if (TextUtils.isEmpty(contentDataStr)) {
            return;
        }
        // Marked before parsing, so malformed content still blocks further attempts until hide
        // resets the flag.
        isShowedAsd = true;
        ContentData contentData = null;
        ContentModule contentModule = null;
        try {

            if (contentDataStr == null) {
                FLog.i(TAG, "[getAds] contentDataStr is null");
                return;
            }

            contentData = JSON.parseObject(contentDataStr, ContentData.class);
            if (contentData == null) {
                FLog.i(TAG, "[getAds] contentData is null");
                return;
            }

            List<ContentModule> contentModuleList = contentData.contentModuleList;
            if (contentModuleList == null) {
                FLog.i(TAG, "[getAds] contentData.contentModuleList  is null");
                return;
            }

            // Only the first module is used; an empty list throws here, the catch logs it, and
            // contentModule stays null so the method returns below.
            contentModule = contentModuleList.get(0);

        } catch (Throwable throwable) {
            FLog.e(TAG, throwable);
        }

        if(contentModule==null){
            FLog.i(TAG, "[getAds] contentModule is null ");
            return;
        }

        String ads = decodeModuleData(contentModule.data);

        FLog.i(TAG, "[getAds] ads content:" + ads);

        if (TextUtils.isEmpty(ads)) {
            return;
        }
        try {
            JSONObject object = JSONObject.parseObject(ads);
            if (object == null) {
                FLog.i(TAG, "[getAds] object is null");
                return;
            }

            // The whole decoded JSON text becomes the BoothInfo content, and its url field becomes
            // the BoothInfo url.
            BoothInfo boothInfo = getBoothInfo(object, ads, object.getString("url"));

            int showAdsLimit = PayResultConfig.getInstance().getshowAdsLimit();

            FLog.i(TAG, "[getAds] mLeftTime:" + mLeftTime + "  ,showAdsLimit:" + showAdsLimit);

            // The ad is dropped when the configured limit exceeds the inherited mLeftTime: with a
            // limit of 3, mLeftTime 5 shows the ad and mLeftTime 2 skips it. isShowedAsd stays
            // true either way.
            if (showAdsLimit > mLeftTime) {
                FLog.i(TAG, "[getAds] return showAds");
                return;
            }
            mPayResultView.showCubeAds(boothInfo,isFromPush);

        } catch (Throwable throwable) {
            FLog.e(TAG, throwable);
        }

    }

    /**
     * Besides the base hide, clears the booth token and booth content caches and resets
     * isShowedAsd so the next showing can fetch an ad again.
     */
    @Override
    public void hide() {
        super.hide();
        BizOperationService bizOperationService = ServiceManager.getInstance().getService(BizOperationService.class);
        if (bizOperationService != null) {
            bizOperationService.clearBoothTokenCache(0);
            bizOperationService.clearBoothCache(0);
        } else {
            FLog.i(TAG, "[getAds] bizOperationService is null");
        }
        isShowedAsd = false;
    }

    /**
     * The pushed content string is only logged; ads are fetched again from the inherited
     * mMainResult's insideParams, which must be non-null because getAds reads its fields directly.
     */
    @Override
    public void onUpdateContent(String content) {
        FLog.i(TAG, "[onUpDataContent] content:" + content);
        getAds(mMainResult.insideParams);
    }

    /**
     * Does nothing unless insideParams is present; the screen is filled first, then ads are
     * fetched only when enablePreBuildPayResult is set. This method does not assign mMainResult,
     * which showVoicePlay and onUpdateContent read.
     */
    @Override
    public void showMainResult(MainResult mainResult) {

        if (mainResult != null && mainResult.insideParams != null) {
            if (!TextUtils.isEmpty(mainResult.insideParams.data)) {
                showOfflineData(mainResult.insideParams.data);
            }
            if (mainResult.insideParams.enablePreBuildPayResult) {
                getAds(mainResult.insideParams);
            }
        }


    }


    /**
     * Parses the payload into the payOfflineInfoV2 field, which becomes null on a parse failure;
     * nothing more is rendered in that case or for null data. The extends flag is true only when
     * the first outer-extends entry has at least one detail.
     */
    public void showOfflineData(String data) {

        FLog.i(TAG, "[showOfflineData] data:" + data);
        if (data != null) {
            try {
                payOfflineInfoV2 = JSON.parseObject(data, PayOfflineInfoV2.class);
            } catch (Throwable e) {
                FLog.i(TAG, "[showOfflineData] throwable:" + e);
                payOfflineInfoV2 = null;
            }

            if (payOfflineInfoV2 != null) {

                if (payOfflineInfoV2.getOuterExtends() != null && payOfflineInfoV2.getOuterExtends().size() > 0
                        && payOfflineInfoV2.getOuterExtends().get(0).getDetail() != null && payOfflineInfoV2.getOuterExtends().get(0).getDetail().size() > 0) {
                    mPayResultView.showIsExtends(true);
                } else {
                    mPayResultView.showIsExtends(false);
                }

                if (payOfflineInfoV2.getOuterSummary() != null) {
                    String title = payOfflineInfoV2.getOuterSummary().getTitle();
                    String actualAmount = payOfflineInfoV2.getOuterSummary().getActualAmount();
                    String subTitle = payOfflineInfoV2.getOuterSummary().getSubTitle();

                    if (!TextUtils.isEmpty(title)) {
                        mPayResultView.showResultTitle(title);
                    } else {
                        mPayResultView.showResultTitle("");
                    }

                    // The amount takes priority: with an amount, the caption is shown (null when
                    // empty) and the subtitle is left alone; without one, the subtitle is shown,
                    // or an empty string.
                    if (!TextUtils.isEmpty(actualAmount)) {
                        mPayResultView.showActualAmount(actualAmount);

                        String caption = payOfflineInfoV2.getOuterSummary().getCaption();
                        if (!TextUtils.isEmpty(caption)) {
                            mPayResultView.showCaption(caption);
                        } else {
                            mPayResultView.showCaption(null);
                        }
                    } else if (!TextUtils.isEmpty(subTitle)) {
                        mPayResultView.showSubTitle(subTitle);
                    } else {
                        mPayResultView.showSubTitle("");
                    }

                    // Voice plays only when the summary enables it; otherwise the voice service's
                    // amount is reset. Nothing in this block runs when the summary is missing.
                    if (payOfflineInfoV2.getOuterSummary().isEnablePaymentVoice()) {
                        showVoicePlay();
                    } else {
                        VoiceTailService.getInstance().resetPlayAmount();
                    }
                }
                // Detail rows are rendered whenever parsing succeeded, even without a summary.
                showPayDetail(payOfflineInfoV2);
            }
        }
    }

    /**
     * show detail data
     *
     * @param payOfflineInfo payOfflineInfo
     */

    public void showPayDetail(PayOfflineInfoV2 payOfflineInfo) {
        // Rows are built only if the first outer-extends entry has details; then every entry is
        // walked and each of its details becomes a row with that entry's color. For example,
        // entries with two details (red) and one detail (blue) give three rows, two red and one
        // blue. Any exception is logged and the rows gathered so far are still shown, so the view
        // always gets a list, possibly empty.
        ArrayList<ResultDetail> resultDetails = new ArrayList<>();

        String name, content, tvColor = null;

        try {
            if (payOfflineInfo.getOuterExtends() != null && payOfflineInfo.getOuterExtends().size() > 0
                    && payOfflineInfo.getOuterExtends().get(0).getDetail() != null && payOfflineInfo.getOuterExtends().get(0).getDetail().size() > 0) {
                List<PayOfflineInfoV2.OuterExtendsBean> outerExtends = payOfflineInfo.getOuterExtends();
                if (outerExtends != null && outerExtends.size() > 0) {
                    for (int j = 0; j < outerExtends.size(); j++) {
                        List<PayOfflineInfoV2.OuterExtendsBean.DetailBean> detail = outerExtends.get(j).getDetail();
                        tvColor = outerExtends.get(j).getColor();
                        if (detail != null && detail.size() > 0) {
                            for (int k = 0; k < detail.size(); k++) {
                                ResultDetail resultDetail = new ResultDetail();
                                name = detail.get(k).getName();
                                content = detail.get(k).getValue();
                                resultDetail.name = name;
                                resultDetail.content = content;
                                resultDetail.tvColor = tvColor;
                                resultDetails.add(resultDetail);
                            }
                        }
                    }

                }
            }
        } catch (Throwable e) {
            FLog.i(TAG, "[showPayDetail]  datail error throwable:" + e);
        }
        mPayResultView.showResultDetail(resultDetails);

    }


    /**
     * Plays the actual amount from the stored payOfflineInfoV2 through VoiceTailService. isFace
     * and isJumpCode default to false when mMainResult or its insideParams is missing; isJumpCode
     * is what AppUtils.isAlipayCode reports for the barToken. An empty amount plays nothing.
     */
    public void showVoicePlay() {

        if (payOfflineInfoV2 == null || payOfflineInfoV2.getOuterSummary() == null) {
            FLog.i(TAG, "[showVoicePlay] payOfflineInfoV2  is null or payOfflineInfoV2.getOuterSummary() is null");
            return;
        }

        boolean isFace = false;
        boolean isJumpCode = false;
        if (mMainResult != null && mMainResult.insideParams != null) {
            isFace = mMainResult.insideParams.isFace;
            isJumpCode = AppUtils.isAlipayCode(mMainResult.insideParams.barToken);
        }
        if (!TextUtils.isEmpty(payOfflineInfoV2.getOuterSummary().getActualAmount())) {
            FLog.i(TAG, "[showVoicePlay] start voice");
            VoiceTailService.getInstance().playAmount(payOfflineInfoV2.getOuterSummary().getActualAmount(), isFace, isJumpCode);
        } else {
            FLog.i(TAG, "[showVoicePlay] payOfflineInfoV2.getOuterSummary().getActualAmount()) ==null");
        }

    }
}
