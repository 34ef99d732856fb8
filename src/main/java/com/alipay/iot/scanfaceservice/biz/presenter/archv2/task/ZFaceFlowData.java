/*
 * Holds the mutable state of one face-capture flow, which the task managers share. Each task's
 * sub-object is created with the flow, so managers can use data.xxxTaskData without a null check.
 * Most fields are plain public fields without synchronization. The exceptions are
 * isCaptureEndComplete and the fields marked volatile in the sub-objects.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import android.graphics.Bitmap;

import com.alipay.iot.scanfaceservice.api.zface.local.GroupResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api", Level = "product", Product = "业务组件")
public class ZFaceFlowData {
    public boolean isPreCapture;

    public int mFaceSearchMode;

    public GroupResult mGroupResult;

    public Local4TaskData local4TaskData = new Local4TaskData();
    public FaceDetectFpsTaskData faceDetectFpsTaskData = new FaceDetectFpsTaskData();
    /**
     * ShortPersonTaskManager reads and resets this state.
     */
    public ShortPersonTaskData shortPersonTaskData = new ShortPersonTaskData();
    public FrameStateTaskData frameStateTaskData = new FrameStateTaskData();
    public LivenessFailTaskData livenessFailTaskData = new LivenessFailTaskData();
    /**
     * PerfTaskManager stores its per-flow timestamps here.
     */
    public PerfTaskData perfTaskData = new PerfTaskData();
    public FaceSeriesTaskData faceSeriesTaskData = new FaceSeriesTaskData();
    public FaceAttrTipTaskData faceAttrTipTaskData = new FaceAttrTipTaskData();
    public QuavoRio1V1TaskData quavoRio1V1TaskData = new QuavoRio1V1TaskData();

    public boolean mOfflineTokenEnabled;
    public boolean mIsLadybird = false;
    /**
     * When this is true, PerfTaskManager.onComplete logs nothing.
     */
    public boolean mOnlyDetectEntry = false;
    public boolean mNeedOptimize3DLight = false;
    public boolean mDowngradeDepth = false;

    public int mRecordTgResult = 1;

    public CountDownLatch mReleaseLatch;

    /**
     * PerfTaskManager.onUploadResponse sends this size with its network report when an RPC takes
     * more than 1500 ms.
     */
    public long mBlobSize = 0;

    public boolean mHasFace = false;
    public boolean mHasIrFrame = false;
    public boolean isMask = false;

    public PelsafenFaceAttr mLastAttr;

    public long tgFrameCount = 0;

    /**
     * Being an AtomicBoolean, it can be read and set atomically from different threads.
     */
    public final AtomicBoolean isCaptureEndComplete = new AtomicBoolean(false);

    public ArrayList<TGFrame> tgFrames = new ArrayList<>();

    public ByteBuffer mTempRgbBbf = null;

    public TGDepthFrame mTGDepthFrame = null;

    public Bitmap mGoodRgbBitmap = null;
}
