/*
 * Holds the version strings of the face SDK's code and models, plus a maximum face count, and
 * carries them between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two sequences must stay aligned field for field, or every later value lands in the
 * wrong field. The copy constructor duplicates all fields, while the eight-value constructor fills
 * only some of them. toString lists the fields for logging.
 */
package com.alipay.zoloz.eagle;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceSDKInfo implements Parcelable {

    ////////////////////////////////////////////field///////////////////

    public int    maxFaceCount;
    public String codeVersion;
    public String zSearchVersion;
    public String modelVersion;
    public String model3DVersion;
    public String localModel3DVersion;
    public String modelIRVersion;
    public String modelIrisVersion;
    public String cancelableVersion;
    public String dctBehaviorVersion;
    public String localDctBehaviorVersion;
    public String riskControlVersion;
    public String localRiskControlVersion;
    public String gFaceVersion;
    public String working2DModelVersion;
    public String working3DModelVersion;
    public String workingDctBehaviorVersion;
    public String workingRiskControlVersion;


    ////////////////////////////////////////////field end///////////////////

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors; only Strings and one int are written.
        return 0;
    }

    @Override
    public String toString() {
        // super.toString() inserts Object's class-name@hash text right after the opening brace,
        // before codeVersion. Some values are wrapped in single quotes and others are not, so a
        // null shows either as null or as 'null'.
        String sb = "FaceSDKInfo{" + super.toString() +
            "codeVersion=" + codeVersion +
            ", modelVersion=" + modelVersion +
            ", model3DVersion=" + model3DVersion +
            ", locaLModel3DVersion=" + localModel3DVersion +
            ", modelIRVersion='" + modelIRVersion + '\'' +
            ", modelIrisVersion='" + modelIrisVersion + '\'' +
            ", cancelableVersion='" + cancelableVersion + '\'' +
            ", dctBehaviorVersion='" + dctBehaviorVersion + '\'' +
            ", localDctBehaviorVersion=" + localDctBehaviorVersion +
            ", riskControlVersion='" + riskControlVersion + '\'' +
            ", localRiskControlVersion='" + localRiskControlVersion + '\'' +
            ", maxFaceCount='" + maxFaceCount + '\'' +
            ", zSearchVersion='" + zSearchVersion + '\'' +
            ", gFaceVersion='" + gFaceVersion + '\'' +
            ", working2DModelVersion='" + working2DModelVersion + '\'' +
            ", working3DModelVersion='" + working3DModelVersion + '\'' +
            ", workingDctBehaviorVersion='" + workingDctBehaviorVersion + '\'' +
            ", workingRiskControlVersion='" + workingRiskControlVersion + '\'' +
            "} ";
        return sb;
    }

    /**
     * Constructor
     */
    public FaceSDKInfo() {
    }

    /**
     * Sets only the seven version strings and maxFaceCount named in its parameters. The DCT
     * behavior, risk control, zSearch, gFace and working-version fields stay null.
     */
    public FaceSDKInfo(String codeVersion, String modelVersion, String model3DVersion, String localModel3DVersion, String modelIRVersion, String modelIrisVersion, String cancelableVersion, int maxFaceCount) {

        this.codeVersion = codeVersion;
        this.modelVersion = modelVersion;
        this.model3DVersion = model3DVersion;
        this.localModel3DVersion = localModel3DVersion;
        this.modelIRVersion = modelIRVersion;
        this.modelIrisVersion = modelIrisVersion;
        this.cancelableVersion = cancelableVersion;
        this.maxFaceCount = maxFaceCount;
    }

    /**
     * Copies all eighteen fields; the Strings are shared, which is harmless because they are
     * immutable. A null info throws NullPointerException on the first read.
     */
    public FaceSDKInfo(FaceSDKInfo info) {
        this.codeVersion = info.codeVersion;
        this.modelVersion = info.modelVersion;
        this.model3DVersion = info.model3DVersion;
        this.localModel3DVersion = info.localModel3DVersion;
        this.modelIRVersion = info.modelIRVersion;
        this.modelIrisVersion = info.modelIrisVersion;
        this.cancelableVersion = info.cancelableVersion;
        this.dctBehaviorVersion = info.dctBehaviorVersion;
        this.localDctBehaviorVersion = info.localDctBehaviorVersion;
        this.riskControlVersion = info.riskControlVersion;
        this.localRiskControlVersion = info.localRiskControlVersion;
        this.maxFaceCount = info.maxFaceCount;
        this.zSearchVersion = info.zSearchVersion;
        this.gFaceVersion = info.gFaceVersion;
        this.working2DModelVersion = info.working2DModelVersion;
        this.working3DModelVersion = info.working3DModelVersion;
        this.workingDctBehaviorVersion = info.workingDctBehaviorVersion;
        this.workingRiskControlVersion = info.workingRiskControlVersion;
    }

    /**
     * Must mirror writeToParcel exactly: eleven strings, then maxFaceCount as an int, then six
     * more strings. readString gives back null where a null was written, so null fields survive
     * the round trip.
     */
    public FaceSDKInfo(Parcel in) {
        codeVersion = in.readString();
        modelVersion = in.readString();
        model3DVersion = in.readString();
        localModel3DVersion = in.readString();
        modelIRVersion = in.readString();
        modelIrisVersion = in.readString();
        cancelableVersion = in.readString();
        dctBehaviorVersion = in.readString();
        localDctBehaviorVersion = in.readString();
        riskControlVersion = in.readString();
        localRiskControlVersion = in.readString();
        maxFaceCount = in.readInt();
        zSearchVersion = in.readString();
        gFaceVersion = in.readString();
        working2DModelVersion = in.readString();
        working3DModelVersion = in.readString();
        workingDctBehaviorVersion = in.readString();
        workingRiskControlVersion = in.readString();
    }


    /**
     * This write order defines the layout that the Parcel constructor reads. flags goes unused
     * because no field is itself Parcelable. A new field has to be written here and read in the
     * Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeVersion);
        dest.writeString(modelVersion);
        dest.writeString(model3DVersion);
        dest.writeString(localModel3DVersion);
        dest.writeString(modelIRVersion);
        dest.writeString(modelIrisVersion);
        dest.writeString(cancelableVersion);
        dest.writeString(dctBehaviorVersion);
        dest.writeString(localDctBehaviorVersion);
        dest.writeString(riskControlVersion);
        dest.writeString(localRiskControlVersion);
        dest.writeInt(maxFaceCount);
        dest.writeString(zSearchVersion);
        dest.writeString(gFaceVersion);
        dest.writeString(working2DModelVersion);
        dest.writeString(working3DModelVersion);
        dest.writeString(workingDctBehaviorVersion);
        dest.writeString(workingRiskControlVersion);
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild instances. newArray returns
     * an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<FaceSDKInfo> CREATOR = new Creator<FaceSDKInfo>() {
        @Override
        public FaceSDKInfo createFromParcel(Parcel source) {
            return new FaceSDKInfo(source);
        }

        @Override
        public FaceSDKInfo[] newArray(int size) {
            return new FaceSDKInfo[size];
        }
    };
}
