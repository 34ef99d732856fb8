/*
 * Carries one request or reply between xp endpoints: request and session ids, a service key and
 * method, a timestamp, header and payload strings, source and destination xp ids, and a success
 * flag with an error code and message. Instances come from the Builder or from a Parcel, and
 * setters can change them afterwards. writeToParcel writes the twelve fields in a fixed order, and
 * the Parcel constructor reads them back in that same order, so the two must be edited together.
 * switchId swaps source and destination in place.
 */
package com.alipay.iot.sdk.xconnect;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
public class XpMessage implements Parcelable {

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel;
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<XpMessage> CREATOR = new Creator<XpMessage>() {
        @Override
        public XpMessage createFromParcel(Parcel in) {
            return new XpMessage(in);
        }

        @Override
        public XpMessage[] newArray(int size) {
            return new XpMessage[size];
        }
    };

    private long    requestId;
    private long    sessionId;
    private String  serviceKey;
    private String  method;
    private long    timeStamp;
    private String  headers;
    private String  payload;
    private String  srcXpId;    // Src xp id.
    private String  dstXpId;    // Dst xp id.
    private boolean success;    // true if success, else false.
    private String  errorCode;
    private String  errorMsg;

    /**
     * Copies each builder field. Fields never set on the builder keep Java defaults: 0 for the
     * longs, null for the strings and false for success.
     */
    private XpMessage(Builder builder) {
        requestId = builder.requestId;
        sessionId = builder.sessionId;
        serviceKey = builder.serviceKey;
        method = builder.method;
        timeStamp = builder.timeStamp;
        headers = builder.headers;
        payload = builder.payload;
        srcXpId = builder.srcXpId;
        dstXpId = builder.dstXpId;
        success = builder.success;
        errorCode = builder.errorCode;
        errorMsg = builder.errorMsg;
    }


    /**
     * Reads must follow writeToParcel exactly, since a Parcel stores values without field names;
     * reading one value out of place shifts every later field.
     */
    public XpMessage(Parcel in) {
        requestId = in.readLong();
        sessionId = in.readLong();
        serviceKey = in.readString();
        method = in.readString();
        timeStamp = in.readLong();
        headers = in.readString();
        payload = in.readString();
        srcXpId = in.readString();
        dstXpId = in.readString();
        // Any non-zero byte counts as true; writeToParcel only writes 1 or 0.
        success = in.readByte() != 0;
        errorCode = in.readString();
        errorMsg = in.readString();
    }

    public long getRequestId() {
        return requestId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getMethod() {
        return method;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getHeaders() {
        return headers;
    }

    public String getPayload() {
        return payload;
    }

    public String getSrcXpId() {
        return srcXpId;
    }

    public String getDstXpId() {
        return dstXpId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSrcXpId(String srcXpId) {
        this.srcXpId = srcXpId;
    }

    public void setDstXpId(String dstXpId) {
        this.dstXpId = dstXpId;
    }

    /**
     * Example: src "A" and dst "B" become src "B" and dst "A"; calling it twice restores the
     * original pair.
     */
    public void switchId() {
        String tmp = srcXpId;
        srcXpId = dstXpId;
        dstXpId = tmp;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(requestId);
        dest.writeLong(sessionId);
        dest.writeString(serviceKey);
        dest.writeString(method);
        dest.writeLong(timeStamp);
        dest.writeString(headers);
        dest.writeString(payload);
        dest.writeString(srcXpId);
        dest.writeString(dstXpId);
        // The boolean travels as a single byte, which the Parcel constructor decodes with a
        // non-zero test.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
    }

    /**
     * Static factory named like the nested class. XpMessage.Builder() returns a fresh builder with
     * every field at its default, and each setter returns that same builder so calls can chain
     * before build().
     */
    public static Builder Builder() {
        return new Builder();
    }

    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "api", Level = "framework", Product = "基础组件")
    public final static class Builder {
        private long    requestId;
        private long    sessionId;
        private String  serviceKey;
        private String  method;
        private long    timeStamp;
        private String  headers;
        private String  payload;
        private String  srcXpId;    // Src xp id.
        private String  dstXpId;    // Dst xp id.
        private boolean success;    // true if success, else false.
        private String  errorCode;
        private String  errorMsg;

        public final Builder requestId(long requestId) {
            this.requestId = requestId;
            return this;
        }

        public final Builder sessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public final Builder serviceKey(String serviceKey) {
            this.serviceKey = serviceKey;
            return this;
        }

        public final Builder method(String method) {
            this.method = method;
            return this;
        }

        public final Builder timeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public final Builder headers(String headers) {
            this.headers = headers;
            return this;
        }

        public final Builder payload(String payload) {
            this.payload = payload;
            return this;
        }

        public final Builder srcXpId(String srcXpId) {
            this.srcXpId = srcXpId;
            return this;
        }

        public final Builder dstXpId(String dstXpId) {
            this.dstXpId = dstXpId;
            return this;
        }

        public final Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public final Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public final Builder errorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current values, so one builder can
         * produce several messages, and later builder changes do not reach messages already built.
         */
        public final XpMessage build() {
            return new XpMessage(this);
        }
    }

    @Override
    public String toString() {
        return "XpMessage{" +
                "requestId=" + requestId +
                ", sessionId=" + sessionId +
                ", serviceKey='" + serviceKey + '\'' +
                ", method='" + method + '\'' +
                ", timeStamp=" + timeStamp +
                ", headers='" + headers + '\'' +
                ", payload='" + payload + '\'' +
                ", srcXpId='" + srcXpId + '\'' +
                ", dstXpId='" + dstXpId + '\'' +
                ", success=" + success +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
