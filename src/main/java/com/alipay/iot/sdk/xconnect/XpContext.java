/*
 * Holds the routing details of one request as a Parcelable so it can cross process boundaries:
 * request and session ids, headers, source and destination ids, service key and method. It is
 * built either from an XpMessage, copying its seven fields, or from a Parcel through CREATOR.
 * writeToParcel and the Parcel constructor must agree on field order, and switchId swaps source
 * and destination in place.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class XpContext implements Parcelable {
    public static ChangeQuickRedirect 支Asm;
    private long requestId;
    private long sessionId;
    private String headers;
    private String srcXpId;
    private String dstXpId;
    private String serviceKey;
    private String method;

    /**
     * The platform rebuilds an XpContext from a Parcel through this creator, and createFromParcel
     * hands the parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<XpContext> CREATOR = new Parcelable.Creator<XpContext>() {

        public static ChangeQuickRedirect 支Asm;

        public final XpContext createFromParcel(Parcel in) {
            if (支Asm != null) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, 支Asm, false, "createFromParcel(android.os.Parcel)", new Class[]{Parcel.class}, XpContext.class);
                if (result.isSupported) {
                    return (XpContext) result.result;
                }
            }
            return new XpContext(in);
        }

        public final XpContext[] newArray(int size) {
            return new XpContext[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        if (支Asm != null) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{dest, flags}, this, 支Asm, false, "writeToParcel(android.os.Parcel,int)", new Class[]{Parcel.class, int.class}, void.class);
            if (result.isSupported) {
                return;
            }
        }
        // The order is fixed: two longs, then headers, srcXpId, dstXpId, serviceKey and method.
        // The Parcel constructor reads them back in this order, so any new field must be added at
        // the same place in both.
        dest.writeLong(requestId);
        dest.writeLong(sessionId);
        dest.writeString(headers);
        dest.writeString(srcXpId);
        dest.writeString(dstXpId);
        dest.writeString(serviceKey);
        dest.writeString(method);
    }

    public int describeContents() {
        return 0;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getSrcXpId() {
        return srcXpId;
    }

    public void setSrcXpId(String srcXpId) {
        this.srcXpId = srcXpId;
    }

    public String getDstXpId() {
        return dstXpId;
    }

    public void setDstXpId(String dstXpId) {
        this.dstXpId = dstXpId;
    }

    /**
     * serviceKey and method have no setters, so they stay as the constructor set them.
     */
    public String getServiceKey() {
        return serviceKey;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Exchanges srcXpId and dstXpId, so src "a" and dst "b" become src "b" and dst "a"; calling it
     * twice restores the original pair.
     */
    public void switchId() {
        String tmpId = srcXpId;
        srcXpId = dstXpId;
        dstXpId = tmpId;
    }

    public XpContext(Parcel in) {
        requestId = in.readLong();
        sessionId = in.readLong();
        headers = in.readString();
        srcXpId = in.readString();
        dstXpId = in.readString();
        serviceKey = in.readString();
        method = in.readString();
    }

    /**
     * Copies the message's values at construction, so later setter calls on the message are not
     * seen here.
     */
    public XpContext(XpMessage message) {
        requestId = message.getRequestId();
        sessionId = message.getSessionId();
        headers = message.getHeaders();
        srcXpId = message.getSrcXpId();
        dstXpId = message.getDstXpId();
        serviceKey = message.getServiceKey();
        method = message.getMethod();
    }
}
