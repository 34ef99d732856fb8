/*
 * Mutable state for the face currently selected in a session: its id, avatar quality, attributes
 * and two bitmaps. reset drops the attributes and bitmaps but keeps the selection. clear does the
 * same and also returns the id and quality to their starting values.
 */
package app.face.session.model;

import android.graphics.Bitmap;

import app.text.LogHelper2;

import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ContextData {
    private static final String TAG = "Ladybird";

    public int selectedFaceId;
    public float selectedFaceAvatarQuality;
    public PelsafenFaceAttr faceAttr;
    public Bitmap avatar;
    public Bitmap bestImage;

    public ContextData() {
        // Integer.MIN_VALUE marks that no face is selected yet; clear restores it.
        this.selectedFaceId = Integer.MIN_VALUE;
        this.selectedFaceAvatarQuality = 0f;
    }

    public void clear() {
        BioLog.d(TAG, ContextData.class.getSimpleName() + ".clear()");
        this.reset();
        this.selectedFaceId = Integer.MIN_VALUE;
        this.selectedFaceAvatarQuality = 0f;
    }

    public void reset() {
        BioLog.d(TAG, ContextData.class.getSimpleName() + ".reset()");
        this.faceAttr = null;
        this.avatar = null;
        this.bestImage = null;
    }

    @Override
    public String toString() {
        // Face attributes are masked as "*" in logs, while the bitmaps print through their own
        // toString.
        return LogHelper2.newStringBuilder("ContextData{mSelectedFaceId=").append(selectedFaceId)
                .append(", mSelectedFaceAvatarQuality=").append(selectedFaceAvatarQuality)
                .append(", mFaceAttr=").append(faceAttr == null ? "null" : "*")
                .append(", mAvatar=").append(avatar)
                .append(", mBestImage=").append(bestImage)
                .append(
                        '}').toString();
    }
}
