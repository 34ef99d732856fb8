/*
 * Holds the per-frame face result that the native pipeline writes into public fields, and exposes
 * some of those fields through the PelsafenAttr accessors. The copy constructor makes an
 * independent snapshot. It copies every field, including frameId and faceId inherited from
 * TGFaceAttr, and gives the RectF and float array fields new objects, so later writes to the
 * source do not reach the copy. The accessors return the live fields, so they always report the
 * current values.
 */
package com.alipay.zoloz.pelsafen.face;

import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenAttr;
import com.alipay.zoloz.pelsafen.algorithm.TGFaceAttr;

/**
 * Attributes of the face found in one frame (RGB, IR, depth or display), filled by the native
 * pipeline: region and key points, pose, quality scores, liveness and attribute scores.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceAttr extends TGFaceAttr implements PelsafenAttr {
    /**
     * hasTarget returns this field as is, which is how code working through PelsafenAttr learns
     * whether a face was found.
     */
    public boolean hasFace;
    public boolean isAttr_ok;
    public boolean isDisp;
    public boolean isBangs;
    public boolean isGlasses;
    public boolean isHat;
    public boolean isMask;
    /**
     * convertFaceRegion in FaceBlobManager multiplies left and right by the image width and top
     * and bottom by the height, so it reads this region as fractions of the frame.
     */
    public RectF faceRegion;
    public RectF roiRect;
    public float[] keypts10;
    public float[] multiKeypts;
    public float[] euler;
    public float quality;
    public float depthQuality;
    public float distance;
    public float confidence;
    public float normScale;
    public float integrity;
    public float iodRatio;
    public float brightness;
    /**
     * Of the three pose angles, only pitch and yaw have accessors; roll can be read only through
     * the field.
     */
    public float roll;
    public float pitch;
    public float yaw;
    public int eyeBlink;
    public int eyeOpen;
    public float gaussian;
    public float motion;
    public float leftEyeBlinkRatio;
    public float rightEyeBlinkRatio;
    public float deepLiveness;
    public float deepblur;
    public float deeplight;
    public float deepocclusion;
    public int detectStage;
    public int tip_message;
    public int gaze_detect_state;
    public int gaze_detect_error_code;
    public int pw_res;
    public int age;
    public float gender;
    public float bangs;
    public float glasses;
    public float hat;
    public float mask_score;
    public float attr1;
    public float attr2;
    public float face_position_score;
    public float face_hor_pos_score;
    public float face_ver_pos_score;
    public float face_willness_risk;
    public float face_multiface_risk;
    public float normal_gaze_risk_score;
    public float normalPoseProb;

    public PelsafenFaceAttr() {
    }

    /**
     * A copy of other; the region, rectangles and arrays are copied too, so the two do not share
     * them.
     */
    public PelsafenFaceAttr(PelsafenFaceAttr other) {
        // Any field added to the class must also be copied here, or the copy will hold that
        // field's default value.
        frameId = other.frameId;
        faceId = other.faceId;
        hasFace = other.hasFace;
        isAttr_ok = other.isAttr_ok;
        isDisp = other.isDisp;
        isBangs = other.isBangs;
        isGlasses = other.isGlasses;
        isHat = other.isHat;
        isMask = other.isMask;
        // RectF's copy constructor copies the four edges, so moving the source region later leaves
        // this one unchanged; a null stays null.
        faceRegion = other.faceRegion == null ? null : new RectF(other.faceRegion);
        roiRect = other.roiRect == null ? null : new RectF(other.roiRect);
        // Cloning a float array copies every element, which makes a full copy because floats hold
        // no references.
        keypts10 = other.keypts10 == null ? null : other.keypts10.clone();
        multiKeypts = other.multiKeypts == null ? null : other.multiKeypts.clone();
        euler = other.euler == null ? null : other.euler.clone();
        quality = other.quality;
        depthQuality = other.depthQuality;
        distance = other.distance;
        confidence = other.confidence;
        normScale = other.normScale;
        integrity = other.integrity;
        iodRatio = other.iodRatio;
        brightness = other.brightness;
        roll = other.roll;
        pitch = other.pitch;
        yaw = other.yaw;
        eyeBlink = other.eyeBlink;
        eyeOpen = other.eyeOpen;
        gaussian = other.gaussian;
        motion = other.motion;
        leftEyeBlinkRatio = other.leftEyeBlinkRatio;
        rightEyeBlinkRatio = other.rightEyeBlinkRatio;
        deepLiveness = other.deepLiveness;
        deepblur = other.deepblur;
        deeplight = other.deeplight;
        deepocclusion = other.deepocclusion;
        detectStage = other.detectStage;
        tip_message = other.tip_message;
        gaze_detect_state = other.gaze_detect_state;
        gaze_detect_error_code = other.gaze_detect_error_code;
        pw_res = other.pw_res;
        age = other.age;
        gender = other.gender;
        bangs = other.bangs;
        glasses = other.glasses;
        hat = other.hat;
        mask_score = other.mask_score;
        attr1 = other.attr1;
        attr2 = other.attr2;
        face_position_score = other.face_position_score;
        face_hor_pos_score = other.face_hor_pos_score;
        face_ver_pos_score = other.face_ver_pos_score;
        face_willness_risk = other.face_willness_risk;
        face_multiface_risk = other.face_multiface_risk;
        normal_gaze_risk_score = other.normal_gaze_risk_score;
        normalPoseProb = other.normalPoseProb;
    }

    public boolean hasTarget() {
        return hasFace;
    }

    public RectF region() {
        // Returns the region object itself, so a caller that changes it also changes this
        // attribute.
        return faceRegion;
    }

    public float quality() {
        return quality;
    }

    public float distance() {
        return distance;
    }

    public float pitch() {
        return pitch;
    }

    public float yaw() {
        return yaw;
    }

    @Override
    public String toString() {
        // Prints only the ids, presence, quality, region and distance; the pose, liveness and
        // attribute scores do not appear.
        return "PelsafenFaceAttr{frameId=" + frameId + ", faceId=" + faceId + ", hasFace=" + hasFace
                + ", quality=" + quality + ", faceRegion=" + faceRegion + ", distance=" + distance + '}';
    }
}
