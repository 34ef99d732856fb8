/*
 * Builds a FrameStateData for each tracking callback from the first person's face state and RGB
 * attributes. Gaze, distance, message code, face id and a face pair are copied every frame. Age,
 * gender and the accessory flags come from the FrameStateTaskData cache, which is only refreshed
 * when the face id changes or the cached result was not yet marked OK. init restores that cache to
 * its empty values for a new flow.
 */
package com.alipay.iot.scanfaceservice.biz.presenter.archv2.task;

import com.alipay.iot.scanfaceservice.api.zface.beans.FrameStateData;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceAttr;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceData;
import com.alipay.zoloz.pelsafen.face.PelsafenFacePair;
import com.alipay.zoloz.pelsafen.face.PelsafenFaceState;
import com.alipay.zoloz.pelsafen.face.PelsafenPersonInfo;

import java.util.ArrayList;

@MpaasClassInfo(BundleName = "iot-component-scanfaceservice", ExportJarName = "api",
        Level = "product", Product = "业务组件")
public class FrameStateTaskManager {
    /**
     * Stateless shared instance; all cached attributes live in the ZFaceFlowData passed in.
     */
    public static final FrameStateTaskManager instance = new FrameStateTaskManager();

    public static FrameStateTaskManager getInstance() {
        return instance;
    }

    public FrameStateData getFrameStateData(PelsafenFaceData pelsafenData, ZFaceFlowData facePresenterData) {
        FrameStateTaskData frameStateTaskData = facePresenterData.frameStateTaskData;
        // Reads person 0 only, so the person list must be non-empty.
        PelsafenFaceState faceState = ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getFaceState();
        PelsafenFaceAttr pelsafenFaceAttr = ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getRgbFaceAttr();
        FrameStateData frameState = new FrameStateData();
        frameState.gazeDetectState = pelsafenFaceAttr.gaze_detect_state;
        frameState.gazeDetectErrorCode = pelsafenFaceAttr.gaze_detect_error_code;
        frameState.distance = pelsafenFaceAttr.distance;

        frameState.uiDesState = faceState.getMessageCode();
        frameState.hasFace = faceState.hasFace;
        frameState.faceId = pelsafenFaceAttr.faceId;

        // The list is created only if the new FrameStateData left it null, so that one face pair
        // can be added below.
        if (frameState.tgDataList == null) {
            frameState.tgDataList = new ArrayList<>();
        }
        if (frameState.hasFace) {
            // The pair uses the RGB attributes when the RGB image found a face, and otherwise the
            // IR attributes of the same person.
            PelsafenFacePair pelsafenFacePair = new PelsafenFacePair(faceState, pelsafenFaceAttr.hasFace ? pelsafenFaceAttr : ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getIrFaceAttr());
            frameState.tgDataList.add(pelsafenFacePair);
        }
        int faceId = pelsafenFaceAttr.faceId;
        // Once a face yields an OK attribute result, later frames of that face reuse it. For
        // example, face 7 with isAttr_ok false refreshes the cache on every frame; after one OK
        // frame, further face-7 frames keep those values, and a switch to face 8 refreshes again.
        if (faceId != frameStateTaskData.mFaceId || !frameStateTaskData.mPreIsOk) {
            frameStateTaskData.mFaceId = faceId;
            frameStateTaskData.mPreAge = pelsafenFaceAttr.age;
            frameStateTaskData.mPreGender = pelsafenFaceAttr.gender;
            frameStateTaskData.mPreWithGlasses = pelsafenFaceAttr.isGlasses;
            frameStateTaskData.mPreWithHat = pelsafenFaceAttr.isHat;
            frameStateTaskData.mPreWithBangs = pelsafenFaceAttr.isBangs;
            frameStateTaskData.mPreWithMask = pelsafenFaceAttr.isMask;
            frameStateTaskData.mPreIsOk = pelsafenFaceAttr.isAttr_ok;

            frameStateTaskData.glassesScore = pelsafenFaceAttr.glasses;
            frameStateTaskData.bangsScore = pelsafenFaceAttr.bangs;
            frameStateTaskData.maskScore = pelsafenFaceAttr.mask_score;
            frameStateTaskData.hatScore = pelsafenFaceAttr.hat;
        }
        // Attribute fields always come from the cache, so a frame whose own attributes differ
        // still reports the values cached for this face.
        frameState.age = frameStateTaskData.mPreAge;
        frameState.gender = frameStateTaskData.mPreGender;
        frameState.isAttr_ok = frameStateTaskData.mPreIsOk;
        frameState.withGlasses = frameStateTaskData.mPreWithGlasses;
        frameState.withHat = frameStateTaskData.mPreWithHat;
        frameState.withBangs = frameStateTaskData.mPreWithBangs;
        frameState.withMask = frameStateTaskData.mPreWithMask;

        return frameState;
    }

    /**
     * Same per-frame fields and face pair as getFrameStateData, but it reads and writes no cache,
     * so age, gender and accessory fields keep whatever FrameStateData starts with.
     */
    public FrameStateData getFrameStateDataWithoutAttr(PelsafenFaceData pelsafenData) {
        PelsafenFaceState faceState = ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getFaceState();
        PelsafenFaceAttr pelsafenFaceAttr = ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getRgbFaceAttr();
        FrameStateData frameState = new FrameStateData();
        frameState.gazeDetectState = pelsafenFaceAttr.gaze_detect_state;
        frameState.gazeDetectErrorCode = pelsafenFaceAttr.gaze_detect_error_code;
        frameState.distance = pelsafenFaceAttr.distance;


        frameState.uiDesState = faceState.getMessageCode();
        frameState.hasFace = faceState.hasFace;
        frameState.faceId = pelsafenFaceAttr.faceId;

        if (frameState.tgDataList == null) {
            frameState.tgDataList = new ArrayList<>();
        }
        if (frameState.hasFace) {
            PelsafenFacePair pelsafenFacePair = new PelsafenFacePair(faceState, pelsafenFaceAttr.hasFace ? pelsafenFaceAttr : ((PelsafenPersonInfo) pelsafenData.getPersonInfo().get(0)).getIrFaceAttr());
            frameState.tgDataList.add(pelsafenFacePair);
        }
        return frameState;
    }

    public void init(ZFaceFlowData facePresenterData) {
        FrameStateTaskData frameStateTaskData = facePresenterData.frameStateTaskData;
        // Restores the empty-cache markers so the next frame's face id differs from -1 and forces
        // a refresh; the four scores are not touched here.
        frameStateTaskData.mFaceId = -1;
        frameStateTaskData.mPreAge = -1;
        frameStateTaskData.mPreGender = -1;
        frameStateTaskData.mPreIsOk = false;
        frameStateTaskData.mPreWithGlasses = false;
        frameStateTaskData.mPreWithHat = false;
        frameStateTaskData.mPreWithBangs = false;
        frameStateTaskData.mPreWithMask = false;
    }
}
