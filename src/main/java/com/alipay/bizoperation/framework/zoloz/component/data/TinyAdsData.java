/*
 * Extends the tiny-app startup data with an auth token, extra info, a trace id and an optional
 * background bitmap, and parcels these after the superclass fields. parse fills a given or new
 * instance from a Bundle: the app id, schema and startup params go into a fresh TinyAppData and
 * the title into a fresh TinyControlData. fillData then runs, and ftoken decides whether auth is
 * needed and whether a bitmap is fetched through BizOperationService's H5 flow interface. Finally
 * uiMode is taken from the extInfo JSON. A failure returns null after logging.
 */
package com.alipay.bizoperation.framework.zoloz.component.data;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.iot.component.bizoperation.api.BizOperationService;
import com.alipay.iot.component.bizoperation.api.H5FlowInterface;
import com.alipay.iot.framework.api.ServiceManager;
import com.alipay.iot.framework.tiny.api.model.TinyAppData;
import com.alipay.iot.framework.tiny.api.model.TinyControlData;
import com.alipay.iot.framework.tiny.api.model.TinyStartupData;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.FastJsonProxy;
import com.alipay.zoloz.uiflow.data.BaseData;

@MpaasClassInfo(ExportJarName = "api", BundleName = "iot-component-bizoperation", Level = "product", Product = "业务组件")
public class TinyAdsData extends TinyStartupData {
    public String ftoken;
    public boolean needAuth = true;
    public String extInfo;
    public String soldeTecTraceId;
    public Bitmap bitmap;

    public TinyAdsData() {
    }

    /**
     * The reads mirror writeToParcel's order; a bitmap written as null reads back as null.
     */
    public TinyAdsData(Parcel in) {
        super(in);
        this.ftoken = in.readString();
        this.needAuth = in.readByte() == 0x01;
        this.extInfo = in.readString();
        this.soldeTecTraceId = in.readString();
        this.bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(this.ftoken);
        out.writeByte(this.needAuth ? (byte) 0x01 : 0x00);
        out.writeString(this.extInfo);
        out.writeString(this.soldeTecTraceId);
        out.writeParcelable(this.bitmap, 0);
    }

    public static final Parcelable.Creator<BaseData> CREATOR = new Parcelable.Creator<BaseData>() {
        @Override
        public BaseData createFromParcel(Parcel in) {
            return new TinyAdsData(in);
        }

        @Override
        public BaseData[] newArray(int size) {
            return new TinyAdsData[size];
        }
    };

    /**
     * Compares the appId query parameters of the stored schema and the argument. For example,
     * "a?appId=1" and "b?appId=1" match, and two schemas without appId also match because both
     * sides are null. Any exception, such as one from a missing stored schema, yields false.
     */
    public boolean isSameAppId(String schema1) {
        boolean result = false;
        try {
            Uri uri1 = Uri.parse(mTinyAppData != null ? mTinyAppData.mSchema : null);
            Uri uri2 = Uri.parse(schema1);
            result = TextUtils.equals(uri1.getQueryParameter("appId"), uri2.getQueryParameter("appId"));
        } catch (Throwable tr) {
            BioLog.e(tr);
        }
        return result;
    }

    /**
     * With a null bundle the passed instance is ignored and a fresh one is returned; otherwise the
     * passed instance, or a new one, is mutated in place and returned, and its app and control
     * data are replaced.
     */
    public static TinyAdsData parse(String appId, String serviceCode, Bundle data, TinyAdsData tinyAdsData) {
        TinyAdsData result = null;
        try {
            if (null == data) {
                result = new TinyAdsData();
            } else {
                if (tinyAdsData == null) {
                    tinyAdsData = new TinyAdsData();
                }

                tinyAdsData.mTinyAppData = new TinyAppData();
                tinyAdsData.mTinyAppData.mAppId = data.getString("cubeAppId");
                tinyAdsData.mTinyAppData.mSchema = data.getString("cubeScheme");
                tinyAdsData.mTinyAppData.mStartupParams = data.getString("data");

                tinyAdsData.mTinyControlData = new TinyControlData();
                tinyAdsData.mTinyControlData.mTitleBarTitle = data.getString("titleContent");
                // The title bar is shown only when titleContent is non-empty.
                tinyAdsData.mTinyControlData.isShowTitleBar = !TextUtils.isEmpty(tinyAdsData.mTinyControlData.mTitleBarTitle);
                fillData(tinyAdsData, appId, serviceCode, data);

                tinyAdsData.serviceCode = serviceCode;
                // When the key is absent, a reused instance keeps its earlier ftoken. needAuth is
                // only ever cleared here, never set back to true.
                if (data.containsKey("ftoken")) {
                    tinyAdsData.ftoken = data.getString("ftoken");
                }
                if (TextUtils.isEmpty(tinyAdsData.ftoken)) {
                    tinyAdsData.needAuth = false;
                } else {
                    // The bitmap is fetched only when ftoken is non-empty and both the service and
                    // its H5 flow interface exist; a missing service skips silently, while a
                    // missing interface is logged.
                    BizOperationService service = ServiceManager.getInstance().getService(BizOperationService.class);
                    if (null != service) {
                        H5FlowInterface h5FlowInterface = service.getH5FlowInterface();
                        if (null != h5FlowInterface) {
                            tinyAdsData.bitmap = h5FlowInterface.getSmileFaceBg(tinyAdsData.ftoken);
                        } else {
                            BioLog.e("TinyAdsData", "no h5flow interface found");
                        }
                    }
                }

                if (data.containsKey("extInfo")) {
                    tinyAdsData.extInfo = data.getString("extInfo");
                }

                // This runs after extInfo is assigned, so uiMode reflects the bundle's extInfo, or
                // the earlier value on a reused instance.
                setUIMode(tinyAdsData.extInfo, tinyAdsData);

                result = tinyAdsData;
            }
        } catch (Throwable tr) {
            result = null;
            BioLog.e(tr);
        }
        return result;
    }

    /**
     * Sets uiMode only when extInfo is non-empty JSON that holds a "uiMode" key. Parse errors are
     * logged and leave the instance unchanged, and the same instance is returned.
     */
    private static TinyAdsData setUIMode(String extInfo, TinyAdsData result) {
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject jsonObject = FastJsonProxy.parseObject(extInfo);
                if (jsonObject.containsKey("uiMode")) {
                    result.uiMode = jsonObject.getString("uiMode");
                }
            } catch (Throwable tr) {
                BioLog.e("TinyAdsData", tr);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // The bitmap is left out of the printed text.
        final StringBuilder sb = new StringBuilder("TinyAdsData{");
        sb.append("appId='").append(appId);
        sb.append(", ftoken='").append(ftoken);
        sb.append(", needAuth='").append(needAuth);
        sb.append(", extInfo='").append(extInfo);
        sb.append(", soldeTecTraceId='").append(soldeTecTraceId);
        sb.append('}');
        return sb.toString();
    }
}
