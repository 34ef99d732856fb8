/*
 * Carries one face-algorithm result: a type code, the detected persons, up to four frames and a
 * lazily created map of string extras. The constructors set the type and, optionally, the persons
 * and frames; the frame-list constructor sorts frames into the RGB and IR slots by frameType, and
 * setters fill the other slots afterwards. toCharSequence builds a multi-line debug text from the
 * first person's face attribute and state, plus the quality settings of PelsafenFaceService's
 * working config. PelsafenFaceSearchResultManager reads the persons and the session id from this
 * object to build its cache key.
 */
package com.alipay.zoloz.pelsafen.face;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.pelsafen.PelsafenData;
import com.alipay.zoloz.pelsafen.algorithm.TGDepthFrame;
import com.alipay.zoloz.pelsafen.algorithm.TGFaceAttr;
import com.alipay.zoloz.pelsafen.algorithm.TGFaceState;
import com.alipay.zoloz.pelsafen.algorithm.TGFrame;
import com.alipay.zoloz.pelsafen.algorithm.PelsafenQualityConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Payload of one algorithm callback: a dataType from PelsafenFaceDataType, the detected persons,
 * optional frames and string extras. Any of these may still be null or 0 when read.
 */
@MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class PelsafenFaceData implements PelsafenData {

    private int dataType;

    /**
     * Stays 0 unless setSessionId is called. PelsafenFaceSearchResultManager keys its cache on this
     * value, so data that never gets an id all shares session 0.
     */
    private int sessionId;

    private int retCode;

    private ArrayList<PelsafenPersonInfo> personInfos;

    private TGFrame rgbFrame;

    private TGFrame irFrame;

    private TGDepthFrame depthFrame;

    private TGFrame dispFrame;

    private HashMap<String, String> extraInfo;

    /**
     * Maps a face state's messageCode to the fail code that toCharSequence prints. Codes missing
     * from this map print as -1 there.
     */
    private static final HashMap<Integer, Integer> codeMap = new HashMap<Integer, Integer>() {
        {
            put(1, 1);
            put(13, 2);
            put(2, 3);
            put(3, 4);
            put(4, 5);
            put(5, 6);
            put(6, 7);
            put(7, 8);
            put(8, 9);
            put(9, 10);
            put(10, 11);
            put(11, 12);
            put(12, 1);
            put(0, 14);
        }
    };

    public PelsafenFaceData(int dataType) {
        this.dataType = dataType;
    }

    public PelsafenFaceData(int dataType, ArrayList<PelsafenPersonInfo> personInfos) {
        this.dataType = dataType;
        this.personInfos = personInfos;
    }

    /**
     * Each frame goes to a slot by its frameType: 0 fills rgbFrame, 3 and 4 both fill irFrame, and
     * any other type is dropped. When several frames share a slot, the last one in the list wins,
     * so types [0, 3, 4] leave irFrame holding the type-4 frame. dispFrame is never set here, and
     * frames must not be null because its size is read directly.
     */
    public PelsafenFaceData(int dataType, ArrayList<PelsafenPersonInfo> personInfos, ArrayList<TGFrame> frames, TGDepthFrame depthFrame) {
        this.dataType = dataType;
        this.personInfos = personInfos;
        for (int i = 0; i < frames.size(); i++) {
            TGFrame frame = frames.get(i);
            switch (frame.frameType) {
                case 0:
                    rgbFrame = frame;
                    break;
                case 3:
                case 4:
                    irFrame = frame;
                    break;
                default:
                    break;
            }
        }
        this.depthFrame = depthFrame;
    }

    public int getDataType() {
        return dataType;
    }

    public int getSessionId() {
        return sessionId;
    }

    /** The algorithm's result code for this data (0 when it reports none). */
    public int getRetCode() {
        return retCode;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in later key
     * building and debug text.
     */
    public ArrayList<PelsafenPersonInfo> getPersonInfo() {
        return personInfos;
    }

    public TGFrame getRgbFrame() {
        return rgbFrame;
    }

    public TGFrame getIrFrame() {
        return irFrame;
    }

    public TGDepthFrame getDepthFrame() {
        return depthFrame;
    }

    public TGFrame getDispFrame() {
        return dispFrame;
    }

    public void setIrFrame(TGFrame irFrame) {
        this.irFrame = irFrame;
    }

    public void setDepthFrame(TGDepthFrame depthFrame) {
        this.depthFrame = depthFrame;
    }

    public void setDispFrame(TGFrame dispFrame) {
        this.dispFrame = dispFrame;
    }

    public void setRgbFrame(TGFrame rgbFrame) {
        this.rgbFrame = rgbFrame;
    }

    public void setPersonInfo(ArrayList<PelsafenPersonInfo> personInfos) {
        this.personInfos = personInfos;
    }

    /**
     * The session id is half of PelsafenFaceSearchResultManager's cache key. Set it before storing
     * a search result, because changing it afterwards makes a lookup build a different key and
     * miss.
     */
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Type codes for getDataType. Most are single bits, but DETECT_PHASE_DETECT_ALGORITHM_RESULT
     * is 0, so a bitwise test can never match it. ID_VERIFY_COMPLETE and
     * WAKEUP_WILLINGNESS_RAW_BLOB share the 0x40000000 bit with GAZE_DETECT_RAW_BLOB_READY, so
     * those three can only be told apart by comparing the whole value.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public static final class PelsafenFaceDataType {
        //*********************detect**********************
        public static final int DETECT_PHASE_DETECT_ALGORITHM_RESULT = 0x0;
        public static final int DETECT_PHASE_FACE_SELECTED = 0x1;
        public static final int DETECT_PHASE_STATE_UPDATE = 0x2;
        public static final int DETECT_PHASE_DEPTH_QUALITY_LOW = 0x4;
        public static final int DETECT_PHASE_RGB_PANO_READY = 0x8;
        public static final int DETECT_PHASE_RANDOM_RGB_FRAME_READY = 0x10;

        //*********************state**********************
        public static final int FACE_SEARCH_PHASE_FACE_NOT_FOUND = 0x4000;
        public static final int FACE_SEARCH_PHASE_FACE_FOUND = 0x8000;
        public static final int FACE_PROCESS_COMPLETE = 0x10000;

        //*********************feature****************************
        public static final int FEATURE_PHASE_2D_SUCCESS = 0x400;
        public static final int FEATURE_PHASE_2D_FAILED = 0x800;
        public static final int FEATURE_PHASE_3D_SUCCESS = 0x1000;
        public static final int FEATURE_PHASE_3D_FAILED = 0x2000;

        //*********************liveness phase****************************
        public static final int LIVENSS_PHASE_DRAGONFLY_SUCCESS = 0x80;
        public static final int LIVENSS_PHASE_DRAGONFLY_FAILED = 0x100;
        public static final int LIVENESS_PHASE_BAT_SUCCESS = 0x20;
        public static final int LIVENESS_PHASE_BAT_FAILED = 0x40;
        public static final int LIVENESS_SUCCESS_IR_CROPPED_READY = 0x200;
        public static final int LIVENESS_SUCCESS_DEPTH_BLOB_READY = 0x20000;
        public static final int MULTI_FACE_RISK_DEPTH_BLOB_READY = 0x40000;
        public static final int DETECT_PHASE_ORIGIN_RESULT = 0x80000;
        public static final int DETECT_PHASE_SUCCESS_INFO = 0x100000;
        public static final int CUSTOMER_FLOW_INFO = 0x200000;
        public static final int REE_TEE_MODE_SWITCH_INFO =
                0x400000;

        //*********************others****************************
        public static final int BRIGHTNESS_UPDATE = 0x2000000;


        public static final int DEPTH_WHOLE_IMAGE = 0x800000;

        public static final int DETECT_PHASE_FETCH_CACHED_FRAMES = 0x1000000;

        public static final int GAZE_DETECT_RAW_BLOB_READY = 0x40000000;

        public static final int CACHED_IR_BLOB_READY = 0x04000000;

        public static final int CACHED_DEPTH_BLOB_READY = 0x08000000;

        public static final int ID_CARD_RGB = 0x20000000;

        public static final int RAW_BLOB_READY = 0x10000000;

        public static final int ID_VERIFY_COMPLETE = 0x40000001;

        public static final int WAKEUP_WILLINGNESS_RAW_BLOB = 0x40000002;
    }

    /**
     * Fixed spellings for keys passed to setExtra, getExtra and hasExtra. The map itself accepts
     * any string key.
     */
    @MpaasClassInfo(BundleName = "iot-component-alg", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public interface ExtraInfoKey {
        // eye openness
        String eyeOpennessInfo = "eye_openness";
        String customer_flow_info = "customer_flow_info";
        String perfStat = "perfStat";
        String zfaceSessionInfo = "zfaceSessionInfo";
        String tailoredResult = "tailoredResult";
        String mfrv2 = "mfrv2";

        @Deprecated
        String detectSuccessInfo = "detectSuccessInfo";
    }

    /**
     * Tests for the key rather than the value, so a key stored with a null value still counts as
     * present. getExtra returns null for such a key, just as it does for a missing one.
     */
    public boolean hasExtra(String extraInfoKey) {
        return extraInfo != null && extraInfo.containsKey(extraInfoKey);
    }

    /**
     * Returns null both when no extra was ever set, leaving the map null, and when the key is
     * absent.
     */
    public String getExtra(String extraInfoKey) {
        if (extraInfo != null && extraInfo.containsKey(extraInfoKey)) {
            return extraInfo.get(extraInfoKey);
        } else {
            return null;
        }
    }

    /**
     * Creates the map on first use, so data with no extras keeps extraInfo null. A second call
     * with the same key replaces the earlier value.
     */
    public void setExtra(String extraInfoKey, String extraInfo) {
        if (this.extraInfo == null) {
            this.extraInfo = new HashMap<>();
        }
        this.extraInfo.put(extraInfoKey, extraInfo);
    }

    /**
     * Returns the fallback text when faceData is null or has no persons. Otherwise only the first
     * person is read, and its RGB face attribute and face state must not be null because their
     * fields are read directly. The three quality numbers fall back to -1 when the service has no
     * working config or that config has no qualityConfig, so -1 in the text means no config rather
     * than a configured value.
     */
    public static CharSequence toCharSequence(PelsafenFaceData faceData) {
        if (faceData != null) {
            ArrayList<PelsafenPersonInfo> personInfos = faceData.getPersonInfo();
            if (personInfos != null && personInfos.size() > 0) {
                PelsafenQualityConfig configMap = null;
                PelsafenFaceServiceConfig workingConfig = PelsafenFaceService.sharedInstance().getWorkingConfig();
                if (workingConfig != null) {
                    configMap = workingConfig.qualityConfig;
                }

                float stack_time = configMap != null ? configMap.stack_time : -1.0f;
                int depth_cache_num = configMap != null ? configMap.depth_cache_num : -1;
                float depth_stack_time = configMap != null ? configMap.depth_cache_max_time : -1.0f;

                int curFailCode = -1;
                //人脸属性信息
                TGFaceAttr faceAttr = personInfos.get(0).getRgbFaceAttr();
                //faceInfo流程相关信息
                TGFaceState faceState = personInfos.get(0).getFaceState();
                // Example: messageCode 13 prints Cur fail Code 2, while a code missing from
                // codeMap, such as 99, leaves it at -1.
                if (codeMap.containsKey(faceState.messageCode)) {
                    curFailCode = codeMap.get(faceState.messageCode);
                }

                return new StringBuilder("FrameID:").append(faceAttr.frameId)
                        .append("\nFaceID:").append(faceAttr.faceId)
                        .append("\ncurrent Code:").append(faceState.messageCode)
                        .append("\nCur fail Code:").append(curFailCode)
                        .append("\n Zero Code Num:")
                        .append("\nstack_time:").append(stack_time).append("\ndepth_cache_num:").append(depth_cache_num)
                        .append("\ndepth_stack_time").append(depth_stack_time)
                        .toString();
            }

            return "\n数据为空";
        }

        return "\n数据为空";
    }

    @Override
    public String toString() {
        return new StringBuilder("PelsafenFaceData{")
                .append("dataType=").append(dataType)
                .append(", sessionId=").append(sessionId)
                .append(", personInfos=").append(personInfos)
                .append(", rgbFrame=").append(rgbFrame)
                .append(", depthFrame=").append(depthFrame)
                .append(", irFrame=").append(irFrame)
                .append(", dispFrame=").append(dispFrame)
                .append(", extraInfo=").append(extraInfo)
                .append('}')
                .toString();
    }
}
