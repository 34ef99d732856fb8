/*
 * Holds one snapshot of face-capture state as public mutable fields: per-frame state and
 * completion data, upload data, a preview bitmap, an alert, face attributes, a status message and
 * a group result. It has no behaviour of its own, so any field stays null until a caller assigns
 * it.
 */
package app.precapture;

import android.graphics.Bitmap;

import com.alipay.iot.scanfaceservice.api.zface.beans.AlertData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameCompleteData;
import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.iot.scanfaceservice.api.zface.beans.UploadData;
import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class FaceCaptureState {
    public FrameStateData frameState;
    public FrameCompleteData frameComplete;
    public UploadData uploadData;
    public Bitmap previewBitmap;
    public AlertData alertData;
    public PelsafenFaceAttr faceAttr;
    public String statusMessage;
    public GroupResult groupResult;
}
